/*
 * Drives the Ditto Recharge screen against the backend's member records. It covers a full recharge
 * from Home, a failed service call, the order of the field checks, and refusals for a wrong login,
 * a wrong transaction password and too small a balance. Balance effects are read from each
 * member's TOPUP after the action.
 */
package com.lanbefen.myrecharge;

import android.widget.Spinner;

import org.junit.Test;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DittoRechargeTest extends AppTest {

    /**
     * Looks the member up in the backend state, so TOPUP can be read before and after an action.
     */
    Store.Member member(String id) {
        return Backend.state().member(id);
    }

    @Test
    public void dittoRechargeFromHomeChargesThePlanAndCloses() throws Exception {
        logIn("1001", "ravi1001").row("Ditto Recharge");
        assertEquals(DittoRecharge.class, host.current().getClass());
        // There are four entries. The first, left unchosen, gives the Item Code toast in
        // dittoChecksToastInOrder, and entries 1 to 3 are the plans these tests pick.
        assertEquals(4, ((Spinner) host.view("spItem")).getCount());
        host.select("spItem", 2);
        assertEquals("249", host.text("txtAmount"));
        double before = member("1001").TOPUP;
        host.type("txtMobile", "9812345678").type("txtEmail", "a@b.in").type("txtTxnPwd", "7391").click("btnDittoRecharge");
        assertTrue(host.toast(), host.toast().startsWith("TAPP plan TAPP Quarterly activated for 9812345678"));
        assertEquals(HomeActivity.class, host.current().getClass());
        // The plan price is taken from the balance once: 249 below the before value, to within
        // 0.001.
        assertEquals(before - 249, member("1001").TOPUP, 0.001);
        // get(0) is taken as this recharge. The plan name, number and email end up in operator,
        // number and remarks.
        Store.Txn t = Backend.state().transactionsOf("1001").get(0);
        assertEquals("TAPP Quarterly 9812345678 a@b.in", t.operator + " " + t.number + " " + t.remarks);
    }

    @Test
    public void failedRechargeIsToldAndTheScreenStays() throws Exception {
        logIn("1001", "ravi1001").row("Ditto Recharge").select("spItem", 1);
        // The plan is picked before DmtUrl is pointed at a closed port, so only the recharge call
        // fails. AppTest's @After puts the address back.
        Constants.DmtUrl = "https://127.0.0.1:1/DMTService.svc/";
        host.type("txtMobile", "9812345678").type("txtEmail", "a@b.in").type("txtTxnPwd", "7391").click("btnDittoRecharge");
        assertEquals("Sorry, we cannot serve you right now, please try after sometime...", host.toast());
        assertEquals(DittoRecharge.class, host.current().getClass());
    }

    @Test
    public void dittoChecksToastInOrder() throws Exception {
        saveUser("1001", "ravi1001");
        host.open(intent(DittoRecharge.class)).click("btnDittoRecharge");
        assertEquals("Please Enter Mobile", host.toast());
        // Nine digits are refused as an invalid mobile.
        host.type("txtMobile", "981234567").click("btnDittoRecharge");
        assertEquals("Please Enter Valid Mobile", host.toast());
        host.type("txtMobile", "9812345678").click("btnDittoRecharge");
        assertEquals("Please Enter Email", host.toast());
        host.type("txtEmail", "a@b.in").click("btnDittoRecharge");
        assertEquals("Please Enter Transaction Password", host.toast());
        host.type("txtTxnPwd", "7391").click("btnDittoRecharge");
        // The item check comes last; a spinner left at its first entry counts as no item chosen.
        assertEquals("Please Select Item Code", host.toast());
        assertEquals(DittoRecharge.class, host.current().getClass());
    }

    @Test
    public void dittoRefusalsLeaveTheBalance() throws Exception {
        saveUser("1001", "wrong");
        host.open(intent(DittoRecharge.class));
        assertEquals("Invalid ID or Password", host.toast());
        // A refused login loads no plans.
        assertEquals(0, ((Spinner) host.view("spItem")).getCount());

        saveUser("1001", "ravi1001");
        double before = member("1001").TOPUP;
        host.open(intent(DittoRecharge.class)).select("spItem", 1);
        host.type("txtMobile", "9812345678").type("txtEmail", "a@b.in").type("txtTxnPwd", "1111").click("btnDittoRecharge");
        assertEquals("Invalid Transaction Password", host.toast());
        assertEquals(before, member("1001").TOPUP, 0.001);

        saveUser("1003", "arjun1003");
        before = member("1003").TOPUP;
        host.open(intent(DittoRecharge.class)).select("spItem", 3);
        host.type("txtMobile", "9444012345").type("txtEmail", "a@b.in").type("txtTxnPwd", "5150").click("btnDittoRecharge");
        // 1003's balance is below the plan at index 3, and the refused recharge takes nothing from
        // it.
        assertTrue(host.toast(), host.toast().startsWith("Insufficient Topup Balance"));
        assertEquals(before, member("1003").TOPUP, 0.001);
    }
}
