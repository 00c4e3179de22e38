package com.lanbefen.myrecharge;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Last five transactions and help-desk inquiry, transaction lists. */
public class TransactionHistoryTest extends AppTest {
    static final int RED = Color.rgb(240, 44, 14), GREEN = Color.rgb(44, 139, 14), BLUE = Color.rgb(77, 14, 240);

    /** Recharges the number on the Recharge screen, then opens Home. */
    void rechargeThenHome(String... numbers) throws Exception {
        saveUser("1001", "ravi1001");
        host.open(intent(Recharge.class).putExtra("rtype", "Mobile Recharge").putExtra("opcode", "ARTL"));
        for (String n : numbers) {
            host.type("txtmbrNumber", n).type("txtmbrConfirmNumber", n).type("txtmbrAmount", "10")
                    .type("txtmbrCAmount", "10").type("txtmbrTransPass", "7391").click("btnmbrRecharge").back();
        }
        host.open(intent(HomeActivity.class));
    }

    View row(int i, String id) {
        ListView list = (ListView) host.view("lvLastTrx");
        return list.getAdapter().getView(i, null, list).findViewById(
                host.app.getResources().getIdentifier(id, "id", host.app.getPackageName()));
    }

    String text(int i, String id) {
        return ((TextView) row(i, id)).getText().toString();
    }

    @Test
    public void lastFiveThenHelpDesk() throws Exception {
        rechargeThenHome("9876500031", "9876500032");
        host.row("Last 5 Transactions");
        List<Store.Txn> txns = Backend.state().transactionsOf("1001");
        assertEquals(LastFiveTransactionResult.class, host.current().getClass());
        assertEquals(Math.min(5, txns.size()), ((ListView) host.view("lvLastTrx")).getCount());
        assertTrue(text(0, "textView").startsWith("9876500032 ") && text(1, "textView").startsWith("9876500031 "));
        for (int i = 0; i < Math.min(5, txns.size()); i++) {
            assertEquals(txns.get(i).line(), text(i, "textView"));
            assertTrue(text(i, "textView").matches(".*\\(\\d{13}\\)"));
        }
        String id = txns.get(0).trnxid;

        host.click("button").dialogType("123456789012").dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Transaction Id should be 13 digit.", host.toast());
        assertEquals(LastFiveTransactionResult.class, host.current().getClass());

        host.click("button").dialogButton(DialogInterface.BUTTON_POSITIVE);
        Store.Req req = Backend.state().requestsOf("1001", "HELPDESK").get(0);
        assertEquals(id, req.data.get("TRNXID"));
        assertEquals("Helpdesk", host.text("lblTitle"));
        assertEquals("Complaint " + req.id + " registered for transaction " + id + " (Rs.10.00 to 9876500032), status PENDING",
                host.text("lblResult"));
    }

    @Test
    public void transactionListsByMobileAndHelpDesk() throws Exception {
        rechargeThenHome("9876500033");
        host.row("Transactions by Mobile").dialogType("9876500033").dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Transactions of 9876500033", host.text("lblTitle"));
        List<Store.Txn> mine = new ArrayList<>();
        for (Store.Txn t : Backend.state().transactionsOf("1001")) if (t.number.equals("9876500033")) mine.add(t);
        assertEquals(mine.size(), ((ListView) host.view("lvLastTrx")).getCount());
        assertEquals(mine.get(0).trnxid, text(0, "lblLastTrxId"));
        assertEquals("Rs.10.00 SUCCESS", text(0, "lblLastAmount") + " " + text(0, "lblLastReqId"));
        assertEquals(GREEN, ((TextView) row(0, "lblLastReqId")).getCurrentTextColor());

        EncryptionData.HelpDesk2("1001", "ravi1001", mine.get(0).trnxid);
        Store.Req req = Backend.state().requestsOf("1001", "HELPDESK").get(0);
        req.status = "REJECTED";
        host.click("btnTRHome").row("Help Desk Status");
        assertEquals("Help Desk Requests", host.text("lblTitle"));
        assertEquals(Backend.state().requestsOf("1001", "HELPDESK").size(), ((ListView) host.view("lvLastTrx")).getCount());
        assertEquals(mine.get(0).trnxid + " REJECTED", text(0, "lblLastTrxId") + " " + text(0, "lblLastReqId"));
        assertEquals(RED, ((TextView) row(0, "lblLastReqId")).getCurrentTextColor());

        EChargeBDApplication app = (EChargeBDApplication) host.app;
        app.lastTrxList = new ArrayList<>();
        String[] statuses = {"failed", "Rejected", "SUCCESS", "approved", "PENDING"};
        for (String s : statuses) app.lastTrxList.add(new SV_Last15Transaction("9876500033", "10", "today", "1", s));
        host.open(intent(LastTraxResult.class).putExtra("title", "Statuses"));
        int[] colours = {RED, RED, GREEN, GREEN, BLUE};
        for (int i = 0; i < statuses.length; i++) {
            assertEquals(statuses[i], colours[i], ((TextView) row(i, "lblLastReqId")).getCurrentTextColor());
        }
    }
}
