/*
 * Holds one row of a member's recent transactions as five strings, set in the constructor and read
 * through getters. Amounts and dates stay as text, so nothing is parsed or checked here.
 */
package com.lanbefen.myrecharge;

public class SV_Last15Transaction {
    String mobile;
    String amount;
    String date;
    String trnxid;
    String status;

    public SV_Last15Transaction(String mobile, String amount, String date, String trnxid, String status) {
        this.mobile = mobile;
        this.amount = amount;
        this.date = date;
        this.trnxid = trnxid;
        this.status = status;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getTrnxid() {
        return trnxid;
    }

    public String getStatus() {
        return status;
    }
}
