// Stand-in for org.ksoap2.serialization.SoapObject (kSOAP2): a named element in a namespace with
// ordered properties (String, numbers, nested SoapObject, SoapPrimitive). Used for requests and
// for answer elements that have element children.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    private final String namespace;
    private final String name;
    final List<String> names = new ArrayList<>();
    final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() { return namespace; }
    public String getName() { return name; }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public int getPropertyCount() { return values.size(); }

    public Object getProperty(int index) { return values.get(index); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (int i = 0; i < values.size(); i++)
            sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
        return sb.append('}').toString();
    }
}
