/*
 * Keeps a shared static list of Sponser_Key records, each holding four strings (CARDNO, KEYNO, PV
 * and PRICE) that are set through the constructor or the setters.
 */
package com.lanbefen.myrecharge;

import java.util.ArrayList;

public class MyRecharge_Utils {

    /**
     * Static and not initialised here, so it stays null until some code assigns a list.
     */
    public static ArrayList<Sponser_Key> ARRAY_SPONSER_KEY;

    /**
     * Static nested class, so instances can be created without an instance of MyRecharge_Utils.
     */
    public static class Sponser_Key {
        String CARDNO, KEYNO, PV, PRICE;

        public Sponser_Key(String CARDNO, String KEYNO, String PV, String PRICE) {
            this.CARDNO = CARDNO;
            this.KEYNO = KEYNO;
            this.PV = PV;
            this.PRICE = PRICE;
        }

        public String getCARDNO() {
            return CARDNO;
        }

        public void setCARDNO(String CARDNO) {
            this.CARDNO = CARDNO;
        }

        public String getKEYNO() {
            return KEYNO;
        }

        public void setKEYNO(String KEYNO) {
            this.KEYNO = KEYNO;
        }

        public String getPV() {
            return PV;
        }

        public void setPV(String PV) {
            this.PV = PV;
        }

        public String getPRICE() {
            return PRICE;
        }

        public void setPRICE(String PRICE) {
            this.PRICE = PRICE;
        }
    }
}
