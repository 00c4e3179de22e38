package com.lanbefen.myrecharge;

/**
 * Callback interface for when a contact is selected
 */

public interface OnContactSelectedListener {

    /**
     * Receives the picked contact's name and phone number.
     */
    public void onContactNumberSelected(String strContactName,String strContactNumber);
    /**
     * Receives only the contact's ID.
     */
    public void onContactNameSelected(long contactId);
}
