/*
 * Tests the Topup screen, which serves three modes chosen by its top extra: a credit request, a
 * Topup wallet transfer and an E-wallet transfer. Results are checked against the backend's
 * in-memory state: pending credit requests, sender and receiver balances, and the cleartext log.
 * Field checks are walked one toast at a time, and refused transfers must leave all four balances
 * as they were.
 */
package com.lanbefen.myrecharge;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

import backend.Backend;
import backend.Store;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Topup screen's Top Request, Topup Transfer and Ewallet Transfer. */
public class TopupTest extends AppTest {
    /**
     * Today's day of the month as text; the date field takes a day number, and using today's day
     * passes the current-or-previous-day check.
     */
    static final String DAY = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    Store.Member member(String id) {
        return Backend.state().member(id);
    }

    List<Store.Req> credits() {
        return Backend.state().requestsOf("1001", "CREDIT");
    }

    /**
     * Types the same value into the receiver id and its confirmation, and types the beneficiary
     * mobile only when one is given, since the Ewallet mode does not check it.
     */
    AppHost transfer(String to, String mobile, String amount, String tpwd) throws Exception {
        host.type("txtTopRecieverID", to).type("txtTopCRecieverID", to).type("txtTopAmount", amount)
                .type("txtTopRemark", "stock float").type("txtTopTransPass", tpwd);
        if (mobile != null) host.type("txtTopBeneficiaryMobile", mobile);
        return host.click("btnTopRecharge");
    }

    /**
     * Asserts the screen moved to ResultScreen before reading its text.
     */
    String result() {
        assertEquals(ResultScreen.class, host.current().getClass());
        return host.text("lblResult");
    }

    @Test
    public void homeRowsRequestTopupAndMoveBothBalances() throws Exception {
        logIn("1001", "ravi1001").row("Topup Request");
        // Bank and mode are not entered here, and the result shows SBI and Cash.
        host.type("txtTopAmount", "2500").type("txtTopBranchcode", "00123").type("txtTopDepositer", "Asha Rao")
                .type("txtTopDate", DAY).type("txtTopRemark", "paid at counter").type("txtTopTransPass", "7391")
                .click("btnTopRecharge");
        assertEquals("Top Request", host.text("lblTitle"));
        assertTrue(result(), result().contains("Rs.2500.00 (SBI, Cash) registered"));
        Store.Req r = credits().get(0);
        assertEquals("PENDING", r.status);
        // spaces in the depositor and the remarks no longer cut the request short
        assertEquals("Asha Rao", r.data.get("DEPOSITOR"));
        assertEquals("paid at counter", r.data.get("REMARKS"));
        assertEquals(DAY, r.data.get("DATE"));
        assertEquals("[]", Backend.cleartext().toString());   // the passwords in its query travel over TLS

        // Both sides are captured so the test shows the money reached the receiver, not only that
        // it left the sender.
        double top = member("1001").TOPUP, toTop = member("1002").TOPUP;
        // btnRSHome goes from the result screen back to Home, where the next row opens the
        // transfer mode.
        host.click("btnRSHome").row("Topup Transfer");
        transfer("1002", "9820012345", "300", "7391");
        assertTrue(result(), result().startsWith("Rs.300.00 transferred to Sunita Sharma (1002)"));
        assertEquals(top - 300, member("1001").TOPUP, 0.001);
        assertEquals(toTop + 300, member("1002").TOPUP, 0.001);

        double ew = member("1001").EWALLET, toEw = member("1002").EWALLET;
        host.click("btnRSHome").row("E-wallet Transfer");
        assertEquals("Ewallet Transfer", host.text("lblTopRecharge"));
        transfer("1002", null, "200", "7391");
        assertTrue(result(), result().startsWith("Rs.200.00 transferred to Sunita Sharma (1002)"));
        assertEquals(ew - 200, member("1001").EWALLET, 0.001);
        assertEquals(toEw + 200, member("1002").EWALLET, 0.001);
    }

    /**
     * Saves the login first, then opens Topup in the mode named by top.
     */
    AppHost open(String top) throws Exception {
        saveUser("1001", "ravi1001");
        return host.open(intent(Topup.class).putExtra("top", top));
    }

    /**
     * Fills one field, submits, and expects the next check's toast while Topup stays open.
     */
    void toast(String id, String text, String expected) throws Exception {
        host.type(id, text).click("btnTopRecharge");
        assertEquals(expected, host.toast());
        assertEquals(Topup.class, host.current().getClass());
    }

    @Test
    public void topRequestChecksAndWrongPassword() throws Exception {
        open("Top Request");
        toast("txtTopAmount", "", "Please Enter Amount");
        toast("txtTopAmount", "999", "Amount should be 4 digit.");
        toast("txtTopAmount", "1000", "Please enter Branch Code");
        toast("txtTopBranchcode", "7", "Please Enter Depositer Name.");
        toast("txtTopDepositer", "Asha", "Please Enter Date.");
        // 33 is not a day of any month, so the date check refuses it.
        toast("txtTopDate", "33", "Please Enter Current/Previouse Date Only.");
        toast("txtTopDate", DAY, "Please Enter Remarks.");
        toast("txtTopRemark", "x", "Please Enter Transaction Password");
        int before = credits().size();
        host.type("txtTopTransPass", "0000").click("btnTopRecharge");
        assertEquals("Invalid Transaction Password", result().trim());
        assertEquals(before, credits().size());
    }

    @Test
    public void transferChecks() throws Exception {
        open("Topup Transfer");
        toast("txtTopRecieverID", "1002", "Please Enter Beneficiary Mobile Number.");
        toast("txtTopBeneficiaryMobile", "9820012345", "Please Enter Amount");
        toast("txtTopAmount", "10", "Please Enter Remarks.");
        toast("txtTopRemark", "x", "Please Enter Transaction Password");
        // Id and confirm are compared only after every other field passes, so the mismatch shows
        // last.
        toast("txtTopTransPass", "7391", "Confirm Reciver ID miss Match.");
        // Clearing the id brings up the empty-id message, which comes before the match check.
        toast("txtTopRecieverID", "", "Please enter Reciever ID");

        open("Ewallet Transfer");
        toast("txtTopRecieverID", "", "Please enter Beneficiary ID");
        toast("txtTopRecieverID", "1002", "Please Enter Amount");
        toast("txtTopAmount", "10", "Please Enter Remarks.");
        toast("txtTopRemark", "x", "Please Enter Transaction Password");
        toast("txtTopTransPass", "7391", "Confirm Beneficiary ID miss Match.");
    }

    @Test
    public void transfersRefuseUnknownReceiverShortBalanceAndWrongPassword() throws Exception {
        for (String top : new String[]{"Topup Transfer", "Ewallet Transfer"}) {
            // Only Topup Transfer takes a beneficiary mobile.
            String mobile = top.startsWith("Topup") ? "9876543210" : null;
            saveUser("1003", "arjun1003");
            Store.Member m = member("1003");
            double topup = m.TOPUP, ew = m.EWALLET, toTop = member("1001").TOPUP, toEw = member("1001").EWALLET;
            host.open(intent(Topup.class).putExtra("top", top));
            transfer("9999", mobile, "10", "5150");
            assertEquals("Invalid Receiver ID 9999", result());
            host.back();
            // The cast applies to balance plus one, so a balance of 40.75 gives 41, which is
            // always more than the chosen wallet (TW or EW) holds.
            transfer("1001", mobile, "" + (int) (m.balance(top.startsWith("Topup") ? "TW" : "EW") + 1), "5150");
            assertTrue(result(), result().startsWith("Insufficient"));
            host.back();
            transfer("1001", mobile, "1", "0000");
            assertEquals("Invalid Transaction Password", result());
            // m is the live record, so its fields would show any change the refused transfers
            // made.
            assertEquals(topup, m.TOPUP, 0.001);
            assertEquals(ew, m.EWALLET, 0.001);
            assertEquals(toTop, member("1001").TOPUP, 0.001);
            assertEquals(toEw, member("1001").EWALLET, 0.001);
        }
    }
}
