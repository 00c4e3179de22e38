/*
 * Exercises both DTH sale paths against the in-process Backend: the quick sale screen reached from
 * Home or opened with an opcode extra, and the full sale screen reached through a
 * transaction-password dialog or opened with a txn_pwd extra. Each test drives widgets through the
 * shared host, then checks three things: the screen it lands on, the toast or result text, and the
 * member's TOPUP balance taken before and after the sale. The helpers toastOf and fillQuickSale
 * let the validation tests walk the required fields in the order the screens check them.
 */
package com.lanbefen.myrecharge;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store.Txn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Quick DTH sale (DthSaleScreen -> dthsale -> GPRS_Connection.aspx) and full DTH sale (DTH_SALE). */
public class DthSaleTest extends AppTest {

    /**
     * Reads the live balance from Backend state, so a test takes it right before the sale and
     * compares afterwards.
     */
    private double topup(String id) {
        return Backend.state().member(id).TOPUP;
    }

    /** Clicks and answers the toast that click showed (null if none). */
    private String toastOf(String id) throws Exception {
        // Clears earlier toasts first, so a click that shows no toast yields null rather than a
        // stale message.
        ShadowToast.reset();
        host.click(id);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Fills every quick-sale field in one chain; the two amounts, 100 and 50, add up to the
     * Rs.150.00 the quick-sale test expects to be charged.
     */
    private void fillQuickSale(String tpwd) {
        host.type("txtSaleProductAmount", "100").type("txtSaleFirstProductAmount", "50")
                .type("txtSalePersonName", "Asha Rao").type("txtSalePersonMobile", "9812345678")
                .type("txtSalePinCode", "110001").type("txtSaleAddress", "5 Park Street")
                .type("txtSaleRemark", "new box").type("txtSaleTransPass", tpwd);
    }

    @Test
    public void quickSaleFromHomeShowsTheResult() throws Exception {
        // A full login through the Login screen lands on Home, which the row click below needs.
        logIn("1001", "ravi1001");
        double before = topup("1001");
        host.row("DTH Sale").click("btnDthSaleSDishTv");
        assertEquals(dthsale.class, host.current().getClass());
        fillQuickSale("7391");
        ((DatePicker) host.view("dpResult")).updateDate(1990, 2, 5);
        // Zone index 2 is the entry that shows up as "Telugu" in the stored remarks.
        host.select("spZone", 2).click("btnSaleRecharge");

        assertEquals(ResultScreen.class, host.current().getClass());
        assertEquals("DTH Sale", host.text("lblTitle"));
        // The charge is the product amount plus the first product amount: 100 + 50 = 150.
        assertTrue(host.text("lblResult"), host.text("lblResult").startsWith("DTH Sale SUCCESS: DISH TV for Asha Rao (9812345678), Rs.150.00"));
        assertEquals(before - 150, topup("1001"), 0.001);
        // The newest transaction is at index 0; its operator code is set by the button pressed on
        // the DTH Sale screen.
        Txn t = Backend.state().transactionsOf("1001").get(0);
        assertEquals("DDS", t.operator);
        assertEquals("DISH TV for Asha Rao, 5 Park Street 110001, dob 5.3.1990, Telugu, new box", t.remarks);
        assertEquals("[]", Backend.cleartext().toString());   // the passwords in its query travel over TLS
    }

    @Test
    public void quickSaleChecksEveryFieldAndRefusesAWrongTransactionPassword() throws Exception {
        saveUser("1001", "ravi1001");
        // Skips Home and opens the quick sale screen directly with an opcode; saveUser stores
        // credentials without going through Login.
        host.open(intent(dthsale.class).putExtra("opcode", "DTS"));
        String[][] steps = {
                {"txtSaleProductAmount", "100", "Please Enter Product Amount."},
                {"txtSaleFirstProductAmount", "50", "Please enter First Product Amount."},
                {"txtSalePersonName", "Asha", "Please Enter Person Name."},
                {"txtSalePersonMobile", "9812345678", "Please Enter Mobile Number."},
                {"txtSalePinCode", "110001", "Please Enter Pin."},
                {"txtSaleAddress", "5 Park Street", "Please Enter Address."},
                {"txtSaleRemark", "x", "Please Enter Remarks."},
                {"txtSaleTransPass", "0000", "Please Enter Transaction Password"}};
        // Each round clicks with the current field still empty and expects that field's toast
        // while staying on the screen, then fills it, so the array order must match the order the
        // screen validates in.
        for (String[] step : steps) {
            assertEquals(step[2], toastOf("btnSaleRecharge"));
            assertEquals(dthsale.class, host.current().getClass());
            host.type(step[0], step[1]);
        }
        // All fields are now filled but "0000" is not the member's transaction password, so the
        // sale reaches the service and must be refused without touching the balance.
        double before = topup("1001");
        host.click("btnSaleRecharge");
        assertEquals(ResultScreen.class, host.current().getClass());
        assertEquals("Invalid Transaction Password", host.text("lblResult").trim());
        assertEquals(before, topup("1001"), 0.001);
    }

    @Test
    public void fullSaleWithVoucherFromHome() throws Exception {
        saveUser("1001", "ravi1001");
        // The "DTH Sale (Full)" row asks for the transaction password in a dialog before opening
        // the screen.
        host.open(intent(HomeActivity.class)).row("DTH Sale (Full)").dialogType("7391")
                .dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(DTH_SALE.class, host.current().getClass());
        // Member details are loaded into the form when it opens; member 1001 has a voucher, so the
        // box is checked and labelled with its code.
        assertEquals("1001", host.text("txtIdNo"));
        assertEquals("Ravi Kumar", host.text("txtName"));
        CheckBox voucher = (CheckBox) host.view("chkVoucherCode");
        assertTrue(voucher.isChecked());
        assertEquals("VCH1001", voucher.getText().toString());
        assertEquals(5, ((Spinner) host.view("spZone")).getCount());

        // Proceed with a valid six-digit pin code loads the providers for that area; the spinner
        // count includes the entry at index 0.
        host.type("txtPinCode", "110001").click("btnProceed");
        assertEquals(4, ((Spinner) host.view("spProvider")).getCount());
        host.select("spProvider", 1);
        assertEquals(3, ((Spinner) host.view("spProduct")).getCount());
        host.select("spProduct", 1);
        // Choosing a product fills its amount (1500.00); choosing a first-recharge product fills
        // 250.00.
        assertEquals("1500.00", host.text("txtProductAmount"));
        host.select("spFirstRCProduct", 1);
        assertEquals("250.00", host.text("txtFirstProductAmount"));
        host.type("txtPersonName", "Asha Rao").type("txtMobileNo", "9812345678").type("txtAddress", "5 Park Street")
                .type("txtRemarks", "new box").type("txtAlternateMobileNo", "9811111111").select("spZone", 1);
        double before = topup("1001");
        // With a voucher only the first-recharge amount is charged: the balance drops by 250, not
        // 1500.
        host.click("btnSaleRecharge");

        assertTrue(host.toast(), host.toast().startsWith("DTH Sale of Airtel SD Box to Asha Rao (9812345678) SUCCESS. Amount Rs.250.00"));
        assertEquals(HomeActivity.class, host.current().getClass());
        assertEquals(before - 250, topup("1001"), 0.001);
        Txn t = Backend.state().transactionsOf("1001").get(0);
        // The remarks join the product, first-recharge product, name, the zone chosen at index 1
        // and the voucher code.
        assertEquals("Airtel SD Box + Airtel Value Pack 1 month for Asha Rao, NORTH, voucher VCH1001", t.remarks);
    }

    @Test
    public void fullSaleClosesItsDialogWhenMemberDetailsFail() throws Exception {
        // Points the member-details service at a closed local port so the call fails, and the
        // progress dialog must still be dismissed.
        Constants.ServiceUrl = "https://127.0.0.1:1/Mobile.svc/json/";
        saveUser("1003", "arjun1003");
        host.open(intent(DTH_SALE.class).putExtra("txn_pwd", "5150"));
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fullSaleChecksItsFieldsAndChargesTheBoxWithoutVoucher() throws Exception {
        saveUser("1003", "arjun1003");
        host.open(intent(DTH_SALE.class).putExtra("txn_pwd", "5150"));
        // Member 1003 has no voucher, so the checkbox is disabled and the full box price applies.
        assertFalse(((CheckBox) host.view("chkVoucherCode")).isEnabled());
        assertEquals("Please Select Provider", toastOf("btnSaleRecharge"));
        // A four-digit pin code is rejected before any provider lookup.
        host.type("txtPinCode", "4000");
        assertEquals("Please Enter Valid Pin Code", toastOf("btnProceed"));
        host.type("txtPinCode", "400001").click("btnProceed");
        // Pin 400001 gives a different provider list (3 entries) from 110001 (4).
        assertEquals(3, ((Spinner) host.view("spProvider")).getCount());
        host.select("spProvider", 2);
        // Before any product has been chosen, the first toast asks for the first product.
        assertEquals("Please Select First Product", toastOf("btnSaleRecharge"));
        // After a product is chosen and then reset to index 0, the toast changes to ask for the
        // product itself.
        host.select("spProduct", 1).select("spProduct", 0);
        assertEquals("Please Select Product", toastOf("btnSaleRecharge"));
        host.select("spProduct", 1);
        assertEquals("Please Select First Product", toastOf("btnSaleRecharge"));
        host.select("spFirstRCProduct", 1);
        String[][] steps = {
                {"txtPersonName", "Asha Rao", "Please Enter Name"},
                {"txtMobileNo", "9812345678", "Please Enter Mobile No."},
                {"txtAddress", "5 Park Street", "Please Enter Address"},
                {null, null, "Please Select Zone"},
                {"txtAlternateMobileNo", "9811111111", "Please Enter Alternate Mobile No."}};
        // A null field name marks the zone step: the spinner is selected instead of text being
        // typed.
        for (String[] step : steps) {
            assertEquals(step[2], toastOf("btnSaleRecharge"));
            if (step[0] == null) host.select("spZone", 2);
            else host.type(step[0], step[1]);
        }
        // Without a voucher the sale needs the 1500.00 box price; the toast reports the required
        // amount and nothing is debited.
        double before = topup("1003");
        host.click("btnSaleRecharge");
        assertTrue(host.toast(), host.toast().endsWith("required Rs.1500.00"));
        assertEquals(before, topup("1003"), 0.001);
    }
}
