package org.dbtools.query.shared;

public abstract class QueryBuilder {

    /**
     * Return the query that was built
     * @return The query string
     */
    abstract public String buildQuery();

    /**
     * Return the parameterized version of the specified name. This method changes the
     * variable depending upon whether the query is built to statement (JDBC), or built to string
     *
     * @return parameterized string
     */
    abstract public String getQueryParameter();

    /**
     * Build a like clause using the specified fieldName and value parameters.
     * This will add wildcards to the value string as needed.
     *
     * @param fieldName The name of the field against which to place the where clause
     * @param value The value to use to check for a match
     * @return the like clause
     */
    public abstract String formatLikeClause(String fieldName, String value);

    /**
     * Build a case insensitive like clause using the specified fieldName and value parameters.
     * This will add wildcards to the value string as needed.
     *
     * @param fieldName The name of the field against which to place the where clause
     * @param value The value to use to check for a match
     * @return the like clause
     */
    public abstract String formatIgnoreCaseLikeClause(String fieldName, String value);

    /**
     * Format the value specified according to the rules of the query builder
     * This generally means putting single quotes around strings, but different
     * QueryBuilders may take different actions.
     *
     * @param value The value to be formatted
     * @return the query-safe value (object or string)
     */
    public abstract Object formatValue(Object value);
}
