/*
 * Exercises the mobile, DTH and postpaid recharge screens through the shared host, checking toasts
 * for bad input, the ResultScreen text, and member 1001's Topup balance and transactions in the
 * backend state. Most tests go through openRecharge, which saves the login and starts Recharge
 * with an rtype label and an operator code; others start from Home, DthScreen or postpaid and pick
 * an operator button. The fill helper types all five form fields in one call, so each case
 * replaces every field before a button is pressed.
 */
package com.lanbefen.myrecharge;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mobile, DTH and postpaid recharge and resend. */
public class RechargeTest extends AppTest {

    /**
     * Balance and transactions are read fresh on each call, so values captured before a click can
     * be compared with those after it.
     */
    static double topup() {
        return Backend.state().member("1001").TOPUP;
    }

    /**
     * Index 0 of this list is read as the newest transaction.
     */
    static List<Store.Txn> txns() {
        return Backend.state().transactionsOf("1001");
    }

    void fill(String number, String confirm, String amount, String cAmount, String tpwd) {
        host.type("txtmbrNumber", number).type("txtmbrConfirmNumber", confirm).type("txtmbrAmount", amount)
                .type("txtmbrCAmount", cAmount).type("txtmbrTransPass", tpwd);
    }

    /**
     * Returns the resource id the operator logo was created from, using Robolectric's drawable
     * shadow, so tests can compare it with R.drawable constants.
     */
    int image() {
        return shadowOf(((ImageView) host.view("imageDrawable")).getDrawable()).getCreatedFromResId();
    }

    /**
     * saveUser runs before open so the screen starts with a logged-in member.
     */
    Recharge openRecharge(String rtype, String opcode) throws Exception {
        saveUser("1001", "ravi1001");
        host.open(intent(Recharge.class).putExtra("rtype", rtype).putExtra("opcode", opcode));
        return (Recharge) host.current();
    }

    @Test
    public void mobileRechargeFromStart() throws Exception {
        // Idea, then back, then Airtel: the second pick must replace the logo shown for the first.
        logIn("1001", "ravi1001").row("Mobile Recharge").click("btnIdea");
        assertEquals(R.drawable.op_idea, image());
        host.back().click("btnAirtel");
        assertEquals("Mobile Recharge", host.text("lblRecharge"));
        assertEquals(R.drawable.op_airtel, image());
        double before = topup();
        fill("9876500011", "9876500011", "50", "50", "7391");
        host.click("btnmbrRecharge");
        Store.Txn t = txns().get(0);
        assertEquals(ResultScreen.class, host.current().getClass());
        assertEquals("Recharge", host.text("lblTitle"));
        assertTrue(host.text("lblResult"), host.text("lblResult").contains("SUCCESS. TxnID " + t.trnxid));
        // ARTL is the operator code the Airtel button sends, and MOBILE is the type the backend
        // records.
        assertEquals("MOBILE ARTL 9876500011", t.type + " " + t.operator + " " + t.number);
        assertEquals(before - 50, topup(), 0.001);
    }

    @Test
    public void eachCheckHasItsToastAndRefusalsShowOnResult() throws Exception {
        openRecharge("Mobile Recharge", "ARTL");
        int count = txns().size();
        // Each row holds number, confirm number, amount, confirm amount and transaction password,
        // then the expected toast; each row breaks one check, in the order the screen tests them.
        String[][] cases = {
                {"", "", "10", "10", "7391", "Please enter Receiver Number"},
                {"9876500011", "9876500012", "10", "10", "7391", "Comfirm Number is miss Match."},
                {"98765", "98765", "10", "10", "7391", "Please Enter Valid Reciever Number"},
                {"9876500011", "9876500011", "", "10", "7391", "Please Enter Amount"},
                {"9876500011", "9876500011", "10", "", "7391", "Please Enter Confirm Amount"},
                {"9876500011", "9876500011", "10", "20", "7391", "Confirm Amount doesn't match"},
                {"9876500011", "9876500011", "10", "10", "", "Please Enter Transaction Password"}};
        for (String[] c : cases) {
            fill(c[0], c[1], c[2], c[3], c[4]);
            // Recharge and Resend must run the same checks, so each row is tried with both
            // buttons.
            for (String button : new String[]{"btnmbrRecharge", "btnmbrResend"}) {
                // The toast shadow is reset before each click so the assertion cannot read a toast
                // left over from the previous button.
                ShadowToast.reset();
                assertEquals(button, c[5], host.click(button).toast());
            }
        }
        // No refused input may create a transaction.
        assertEquals(count, txns().size());

        double before = topup();
        fill("9876500011", "9876500011", "10", "10", "1111");
        host.click("btnmbrRecharge");
        // A wrong password passes the local checks and is refused by the backend, so it appears on
        // the result screen rather than as a toast.
        assertEquals("Invalid Transaction Password", host.text("lblResult"));
        host.back();
        // The cast applies to before alone, so a balance of 850.40 gives 1850, which is always
        // more than the member holds.
        String big = String.valueOf((int) before + 1000);
        fill("9876500011", "9876500011", big, big, "7391");
        host.click("btnmbrRecharge");
        assertTrue(host.text("lblResult"), host.text("lblResult").startsWith("Insufficient Topup Balance"));
        assertEquals(before, topup(), 0.001);
        assertEquals(count, txns().size());
    }

    @Test
    public void contactButtonFillsBothNumbers() throws Exception {
        openRecharge("PostPaid Recharge", "PV");
        // Each pair is a formatted contact and the ten digits expected in both fields once spaces,
        // dashes, brackets and the +91 or 0 prefix are dropped.
        String[][] picks = {{"+91 98765-12345", "9876512345"}, {"0 (98765) 43210", "9876543210"}};
        for (String[] pick : picks) {
            host.click("btnContactNo").pick(pick[0]);
            assertEquals(pick[1], host.text("txtmbrNumber"));
            assertEquals(pick[1], host.text("txtmbrConfirmNumber"));
        }
    }

    @Test
    public void dthRecharge() throws Exception {
        saveUser("1001", "ravi1001");
        host.open(intent(DthScreen.class)).click("btnDSTataSky");
        assertEquals("DTH Recharge", host.text("lblRecharge"));
        assertEquals(R.drawable.op_tata_sky, image());
        // The contact picker is hidden for DTH.
        assertEquals(View.GONE, host.view("btnContactNo").getVisibility());
        double before = topup();
        // The number field keeps only the first 13 of the 16 digits typed, which is why the
        // shorter confirm value still matches.
        fill("1234567890123456", "1234567890123", "300", "300", "7391");
        assertEquals("1234567890123", host.text("txtmbrNumber"));
        host.click("btnmbrRecharge");
        Store.Txn t = txns().get(0);
        assertEquals("DTH Recharge", host.text("lblTitle"));
        assertTrue(host.text("lblResult").contains("TATA SKY) SUCCESS. TxnID " + t.trnxid));
        assertEquals("DTH DTS 1234567890123", t.type + " " + t.operator + " " + t.number);
        assertEquals(before - 300, topup(), 0.001);
    }

    @Test
    public void postpaidRecharge() throws Exception {
        saveUser("1001", "ravi1001");
        // The operator comes from the Vodafone button, recorded as operator code PV.
        host.open(intent(postpaid.class).putExtra("rtype", "PostPaid Recharge").putExtra("opcode", "0")).click("btnPVodafone");
        assertEquals("PostPaid Recharge", host.text("lblRecharge"));
        assertEquals(R.drawable.op_vodafone, image());
        double before = topup();
        fill("9999012345", "9999012345", "499", "499", "7391");
        host.click("btnmbrRecharge");
        Store.Txn t = txns().get(0);
        assertTrue(host.text("lblResult").contains("(VODAFONE POSTPAID) SUCCESS. TxnID " + t.trnxid));
        assertEquals("POSTPAID PV 9999012345", t.type + " " + t.operator + " " + t.number);
        assertEquals(before - 499, topup(), 0.001);
    }

    @Test
    public void resendCarriesAPasswordHoldingAnAmpersand() throws Exception {
        // The shared member record is changed in place, so the finally block puts the old password
        // back for later tests.
        Store.Member m = Backend.state().member("1002");
        String pwd = m.PWD;
        m.PWD = "sunita&1002";
        try {
            saveUser("1002", m.PWD);
            host.open(intent(Recharge.class).putExtra("rtype", "Mobile Recharge").putExtra("opcode", "IDEA"));
            fill("9876500031", "9876500031", "15", "15", "2846");
            // Resend asks for a count in a dialog, and 1 sends a single recharge; it succeeds only
            // if the login password, & included, reaches the backend intact.
            host.click("btnmbrResend").dialogType("1").dialogButton(DialogInterface.BUTTON_POSITIVE);
            assertTrue(host.text("lblResult"), host.text("lblResult").contains("Rs.15.00 to 9876500031"));
        } finally {
            m.PWD = pwd;
        }
    }

    @Test
    public void resendSendsAgainByType() throws Exception {
        // Each row holds rtype, operator code, number and the transaction type the backend
        // records.
        String[][] cases = {{"Mobile Recharge", "IDEA", "9876500021", "MOBILE"},
                {"DTH Recharge", "DAS", "300111222", "DTH"}, {"PostPaid Recharge", "PA", "9876500022", "POSTPAID"}};
        for (String[] c : cases) {
            openRecharge(c[0], c[1]);
            double before = topup();
            fill(c[2], c[2], "20", "20", "7391");
            // A count of 2 must create two transactions of 20 each, so the balance falls by 40.
            host.click("btnmbrResend").dialogType("2").dialogButton(DialogInterface.BUTTON_POSITIVE);
            assertEquals(ResultScreen.class, host.current().getClass());
            List<Store.Txn> txns = txns();
            String result = host.text("lblResult");
            assertTrue(result, result.startsWith("2 recharges of Rs.20.00 to " + c[2]));
            // The two newest transactions must both appear in the result text and carry the same
            // type, operator and number.
            for (Store.Txn t : txns.subList(0, 2)) {
                assertTrue(result.contains(t.trnxid));
                assertEquals(c[3] + " " + c[1] + " " + c[2], t.type + " " + t.operator + " " + t.number);
            }
            assertEquals(before - 40, topup(), 0.001);
        }
    }
}
