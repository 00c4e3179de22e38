/*
 * Drives the pamphlet order screen through the shared host helper, then checks the backend's
 * in-memory state: wallet balances, the newest transaction's remarks and the member's saved
 * addresses. Each test saves a member's login, opens the screen, sets spinners, radio buttons and
 * text fields, and reads the toast and the screen that follows. The tests call token after
 * choosing a wallet and typing the transaction password, just before submit, because it reads the
 * token the backend issued to that member for the PAMPHLET purpose.
 */
package com.lanbefen.myrecharge;

import android.widget.RadioGroup;

import org.junit.Test;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PamphletTest extends AppTest {

    /**
     * Reads the live member record from the backend state, so a balance read before a submit can
     * be compared with one read after it.
     */
    Store.Member member(String id) {
        return Backend.state().member(id);
    }

    /** Get Token, then types the token the stand-in sent to the member. */
    void token(String id) throws Exception {
        // The toast check shows the token request reached the backend before its stored token is
        // looked up by member id and the PAMPHLET purpose.
        host.click("btnGetToken");
        assertTrue(host.toast(), host.toast().startsWith("Token sent to your registered mobile"));
        host.type("txtToken", Backend.state().otp(id, "PAMPHLET").token);
    }

    @Test
    public void pamphletOrderToASavedAddressFromHome() throws Exception {
        saveUser("1001", "ravi1001");
        host.open(intent(HomeActivity.class)).row("Pamphlet Order");
        assertEquals(Pamphlet_Screen.class, host.current().getClass());
        assertEquals("Ravi Kumar 9876543210", host.text("txtName") + " " + host.text("txtMobile"));
        // Balance captured before ordering; the product at spinner position 1 costs 150.00, so a
        // Topup balance of 1000.00 must read 850.00 afterwards.
        double before = member("1001").TOPUP;
        assertEquals(String.format("%.2f", before), host.text("txtTopupBalance"));
        RadioGroup addresses = (RadioGroup) host.view("rgAddress");
        // At least two saved addresses must be offered as radio buttons before one is checked by
        // id.
        assertTrue(addresses.getChildCount() >= 2);
        host.select("spProduct", 1);
        // Picking a product fills the total straight away, before any wallet is chosen.
        assertEquals("150.00", host.text("txtTotalAmount"));
        addresses.check(12);
        host.select("spWallete", 1).type("txtTxnPwd", "7391");
        token("1001");
        host.click("btnSubmit");
        assertTrue(host.toast(), host.toast().startsWith("Order placed: Recharge Pamphlet A5 (100) x1, Rs.150.00 from Topup Wallet"));
        assertEquals(HomeActivity.class, host.current().getClass());
        // Balances are doubles, so the drop is compared with a 0.001 tolerance.
        assertEquals(before - 150, member("1001").TOPUP, 0.001);
        // Index 0 is read as the member's newest transaction; its remarks hold product, quantity
        // and the comma-joined delivery address.
        Store.Txn t = Backend.state().transactionsOf("1001").get(0);
        assertEquals("Recharge Pamphlet A5 (100) x1 to 4 Lake View,Gurgaon,Gurgaon,HARYANA,122001", t.remarks);
    }

    @Test
    public void pamphletChecksThenANewAddressFromTheEWallet() throws Exception {
        saveUser("1002", "sunita1002");
        // Submitting an empty form shows the first failing check, and each later step fills one
        // more field, so the toasts show the order in which the screen validates.
        host.open(intent(Pamphlet_Screen.class)).click("btnSubmit");
        assertEquals("Please select Product", host.toast());
        host.select("spProduct", 2).click("btnSubmit");
        assertEquals("Please Select Address", host.toast());
        host.click("chkNewAddress").click("btnSubmit");
        assertEquals("Please Enter Address", host.toast());
        host.type("txtNewAddress", "5 Park Street").click("btnSubmit");
        assertEquals("Please Enter City", host.toast());
        host.type("txtNewCity", "Kolkata").click("btnSubmit");
        assertEquals("Please Enter District", host.toast());
        host.type("txtNewDistrict", "Kolkata North").click("btnSubmit");
        assertEquals("Please select State", host.toast());
        // State spinner position 36 must give WEST BENGAL, as the stored address text below shows.
        host.select("spState", 36).click("btnSubmit");
        assertEquals("Please Enter PinCode", host.toast());
        host.type("txtNewPin", "700016").click("btnSubmit");
        assertEquals("Please select Wallete", host.toast());
        host.select("spWallete", 2).click("btnSubmit");
        assertEquals("Please Enter Txn Password", host.toast());
        host.type("txtTxnPwd", "2846").click("btnSubmit");
        assertEquals("Please Enter Token", host.toast());
        token("1002");
        String right = host.text("txtToken");
        // Types a token that always differs from the right one: if the right one is 000000, 111111
        // is used instead.
        host.type("txtToken", right.equals("000000") ? "111111" : "000000").click("btnSubmit");
        assertEquals("Token doesn't match", host.toast());
        // Balance is read only after the refused submit, so the check below also shows the
        // mismatch moved no money.
        double before = member("1002").EWALLET;
        host.type("txtToken", right).click("btnSubmit");
        assertTrue(host.toast(), host.toast().startsWith("Order placed: Recharge Poster A3 (10) x1, Rs.400.00 from E-Wallet"));
        assertEquals(before - 400, member("1002").EWALLET, 0.001);
        // The new address is expected at the end of the member's list, stored in the same
        // comma-joined form as saved ones.
        Store.Address added = member("1002").ADDRESSES.get(member("1002").ADDRESSES.size() - 1);
        assertEquals("5 Park Street,Kolkata,Kolkata North,WEST BENGAL,700016", added.text());
    }

    @Test
    public void pamphletOrderShortOfBalanceIsRefused() throws Exception {
        saveUser("1003", "arjun1003");
        // Member 1003's Topup balance must be below 150.00 for this refusal, and it must stay
        // unchanged afterwards.
        double before = member("1003").TOPUP;
        host.open(intent(Pamphlet_Screen.class)).select("spProduct", 1);
        ((RadioGroup) host.view("rgAddress")).check(31);
        host.select("spWallete", 1).type("txtTxnPwd", "5150");
        token("1003");
        host.click("btnSubmit");
        assertTrue(host.toast(), host.toast().startsWith("Insufficient Topup Balance"));
        assertEquals(before, member("1003").TOPUP, 0.001);
    }

    @Test
    public void pamphletListFailureIsShown() throws Exception {
        saveUser("1001", "ravi1001");
        Constants.ServiceUrl = "http://127.0.0.3/Mobile.svc/json/";   // the service can't be reached
        host.open(intent(Pamphlet_Screen.class));
        // The failed product list load is reported as soon as the screen opens, and no product can
        // be picked, so submit stops at the first check.
        assertEquals("Something went wrong.", host.toast());
        host.click("btnSubmit");
        assertEquals("Please select Product", host.toast());
    }
}
