/*
 * Holds a password and ID number, set once by the constructor.
 */
package com.lanbefen.myrecharge;

public class UserDetails {
    public String PWD;

    public String IDNO;

    public UserDetails(String pwd, String idNo){
        PWD = pwd;
        IDNO = idNo;
    }
}
