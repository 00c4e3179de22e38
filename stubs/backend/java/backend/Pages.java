// Backend stand-in: the plain-text GET pages under /GPSMS/ - recharges (gprs2sp, gprs2spd, gprs2spd2,
// GPRS_PostPaid: msg=MRMC|MRDC user pwd tpwd opcode number amount day [count]), the quick DTH sale
// (GPRS_Connection: msg=user|pwd|tpwd|opcode|prodamount|firstamount|name|mobile|pin|dob|zone|address|remarks)
// and the credit request (TopupCreditRequest: MD=user pwd tpwd amount bank branch day depositor mode remarks).
package backend;

import backend.Store.Member;
import backend.Store.Refused;
import backend.Store.Txn;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static backend.Store.amount;
import static backend.Store.money;

class Pages {
    /** The page's text, or null for an unknown page. page is the lower-case name after /GPSMS/. */
    static String answer(Store store, String page, Map<String, String> q) {
        try {
            switch (page) {
                case "gprs2sp.aspx": return recharge(store, "MOBILE", "MRMC", q.get("MSG"));
                case "gprs2spd.aspx": case "gprs2spd2.aspx": return recharge(store, "DTH", "MRDC", q.get("MSG"));
                case "gprs_postpaid.aspx": return recharge(store, "POSTPAID", "MRMC", q.get("MSG"));
                case "gprs_connection.aspx": return dthSale(store, q.get("MSG"));
                case "topupcreditrequest.aspx": return creditRequest(store, q.get("MD"));
                default: return null;
            }
        } catch (Refused r) {
            return r.getMessage();
        }
    }

    private static String recharge(Store store, String kind, String command, String msg) {
        String[] t = msg == null ? new String[0] : msg.trim().split("\\s+");
        if (t.length < 8 || !t[0].equals(command)) throw new Refused("Invalid request");
        Member m = store.login(t[1], t[2], t[3]);
        int count;
        try { count = t.length > 8 ? Integer.parseInt(t[8]) : 1; } catch (NumberFormatException e) { throw new Refused("Invalid count " + t[8]); }
        return store.recharge(m, kind, t[4], t[5], t[6], count);
    }

    private static String dthSale(Store store, String msg) {
        String[] p = msg == null ? new String[0] : msg.split("\\|", -1);
        if (p.length < 13) throw new Refused("Invalid request");
        Member m = store.login(p[0], p[1], p[2]);
        String operator = store.dthOperators.get(p[3]);
        if (operator == null) throw new Refused("Invalid Operator " + p[3]);
        double total = amount(p[4]) + amount(p[5]);
        if (p[6].trim().isEmpty()) throw new Refused("Please Enter Name");
        if (!p[7].matches("\\d{10}")) throw new Refused("Please Enter Valid Mobile No.");
        if (!p[8].matches("\\d{6}")) throw new Refused("Please Enter Valid Pin Code");
        store.debit(m, "TW", total);
        Txn t = store.record(m, "DTH SALE", p[3], p[7], total, "SUCCESS", "TW",
                operator + " for " + p[6] + ", " + p[11] + " " + p[8] + ", dob " + p[9] + ", " + p[10] + ", " + p[12]);
        return "DTH Sale SUCCESS: " + operator + " for " + p[6] + " (" + p[7] + "), Rs." + money(total) + ". TxnID " + t.trnxid
                + ". Balance Rs." + money(m.TOPUP);
    }

    private static String creditRequest(Store store, String md) {
        List<String> t = Arrays.asList(md == null ? new String[0] : md.split(" ", -1));
        if (t.size() < 8) throw new Refused("Invalid request");
        // The depositor and remarks may hold spaces: the payment mode after the depositor tells them apart.
        int mode = t.size();
        for (int i = t.size() - 1; i >= 8; i--) if (t.get(i).matches("Cash|Cheque|Online")) mode = i;
        Member m = store.login(t.get(0), t.get(1), t.get(2));
        return JsonApi.creditRequest(store, m, t.get(3), t.get(4), mode < t.size() ? t.get(mode) : "", t.get(6),
                String.join(" ", t.subList(7, mode)).trim(), mode < t.size() ? String.join(" ", t.subList(mode + 1, t.size())).trim() : "",
                t.get(5), "GPRS");
    }
}
