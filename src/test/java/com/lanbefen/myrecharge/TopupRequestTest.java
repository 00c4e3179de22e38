/*
 * Drives the two-step credit request. TopupRequest1 collects date, amount, bank and payment mode;
 * TopupRequest2 collects the mode-specific details and the transaction password; the result screen
 * then shows the request registered in the backend. The tests check one field's toast at a time
 * and compare member 1001's credit requests before and after, to show that refused submits add
 * nothing.
 */
package com.lanbefen.myrecharge;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** TopupRequest1 -> TopupRequest2 -> CreditRequestTopUp, kept PENDING by the stand-in. */
public class TopupRequestTest extends AppTest {

    /**
     * Member 1001's credit requests; index 0 is read as the newest.
     */
    List<Store.Req> credits() {
        return Backend.state().requestsOf("1001", "CREDIT");
    }

    /**
     * Types one field, presses submit and expects that toast while the same screen stays open.
     */
    void toast(String id, String text, String expected) throws Exception {
        Class<?> screen = host.current().getClass();
        host.type(id, text).click("btnTopRecharge");
        assertEquals(expected, host.toast());
        assertEquals(screen, host.current().getClass());
    }

    @Test
    public void creditRequestIsSentAndKeptPending() throws Exception {
        saveUser("1001", "ravi1001");
        host.open(intent(TopupRequest1.class).putExtra("top", "Topup Credit Request"));
        // Focusing the date field opens a date picker, and confirming it unchanged fills today's
        // date as dd/MM/yyyy.
        host.view("txtTopDate").requestFocus();
        host.settle().dialogButton(DialogInterface.BUTTON_POSITIVE);
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
        assertEquals(today, host.text("txtTopDate"));
        host.type("txtTopAmount", "1500").click("rdPNB");
        ((TopupRequest1) host.current()).rdCheq.setChecked(true);
        host.click("btnTopRecharge");

        // With Cheque chosen, the second screen's branch code field asks for the cheque number
        // instead.
        assertEquals(TopupRequest2.class, host.current().getClass());
        assertEquals("Enter Cheque no", ((EditText) host.view("txtTopBranchcode")).getHint().toString());
        host.type("txtTopBranchcode", "445566").type("txtBranchName", "MG Road").type("txtTopDepositer", "Asha Rao")
                .type("txtTopTransPass", "7391").type("txtTopRemark", "cheque deposit").click("btnTopRecharge");

        assertEquals(ResultScreen.class, host.current().getClass());
        assertEquals("Topup Request", host.text("lblTitle"));
        // The backend assigns the request id, so only its digits are matched.
        assertTrue(host.text("lblResult"), host.text("lblResult").matches("Credit request of Rs.1500.00 \\(PNB, Cheque\\) registered, request \\d+ is PENDING"));
        Store.Req r = credits().get(0);
        assertEquals("PENDING", r.status);
        // BRANCH joins the branch name and code with a space, and VIA is GPRS.
        assertEquals("[1500.00, PNB, Cheque, " + today + ", Asha Rao, MG Road 445566, cheque deposit, GPRS]",
                List.of(r.data.get("AMOUNT"), r.data.get("BANK"), r.data.get("MODE"), r.data.get("DATE"),
                        r.data.get("DEPOSITOR"), r.data.get("BRANCH"), r.data.get("REMARKS"), r.data.get("VIA")).toString());
    }

    @Test
    public void firstScreenChecks() throws Exception {
        saveUser("1001", "ravi1001");
        host.open(intent(TopupRequest1.class).putExtra("top", "Topup Credit Request"));
        // Each call fills one more field so the toast shows the next check in order; 999 fails
        // because the amount needs four digits, while 1000 passes.
        toast("txtTopDate", "", "Please Enter Date.");
        toast("txtTopDate", "01/01/2030", "Please Enter Amount");
        toast("txtTopAmount", "999", "Amount should be 4 digit.");
        toast("txtTopAmount", "1000", "Select Payment mode.");
        ((TopupRequest1) host.current()).rdOnline.setChecked(true);
        // With a payment mode set, the bank is still missing.
        toast("txtTopAmount", "1000", "Select Bank.");
    }

    @Test
    public void secondScreenChecksByModeAndWrongPassword() throws Exception {
        saveUser("1001", "ravi1001");
        // The second screen is opened directly with the extras the first would pass, here for
        // Cash.
        host.open(intent(TopupRequest2.class).putExtra("amount", "2000").putExtra("branchcode", "")
                .putExtra("depositerName", "").putExtra("date", "01/01/2030").putExtra("bank", "SBI").putExtra("mode", "Cash"));
        toast("txtTopRemark", "", "Please Enter Remarks.");
        toast("txtTopRemark", "cash", "Please Enter Transaction Password");
        // For Cash, the branch code is checked after the transaction password.
        toast("txtTopTransPass", "0000", "Enter Branch Code");
        toast("txtTopBranchcode", "0042", "Please Enter Depositer Name.");
        int before = credits().size();
        host.type("txtTopDepositer", "Asha").click("btnTopRecharge");
        // Password 0000 passes every local check and is refused by the backend on the result
        // screen, and no credit request is added.
        assertEquals("Invalid Transaction Password", host.text("lblResult"));
        assertEquals(before, credits().size());

        host.open(intent(TopupRequest2.class).putExtra("amount", "2000").putExtra("branchcode", "")
                .putExtra("depositerName", "").putExtra("date", "01/01/2030").putExtra("bank", "SBI").putExtra("mode", "Online"));
        // Online hides the branch name and asks for a transaction id where Cash asked for a branch
        // code.
        assertEquals(View.GONE, host.view("txtBranchName").getVisibility());
        host.type("txtTopRemark", "neft").type("txtTopTransPass", "7391");
        toast("txtTopDepositer", "Asha", "Enter Transaction id");
    }
}
