/*
 * Walks the Home menu: each row must open its target screen, and some must also pass the extra
 * that screen reads. Every test starts from Home with a saved user, and the opens helper clicks a
 * row, records the activity, then goes back and checks that Home is showing again. Rows guarded by
 * a transaction password are tested with an empty and a filled dialog.
 */
package com.lanbefen.myrecharge;

import android.app.Activity;
import android.content.DialogInterface;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/** Each Home row opens its screen with the extras that screen reads. */
public class HomeMenuTest extends AppTest {

    @Before
    public void openHome() throws Exception {
        // Stores the member's credentials and opens Home directly rather than logging in through
        // the Login screen.
        saveUser("1001", "ravi1001");
        host.open(intent(HomeActivity.class));
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        opens("Mobile Recharge", MobileScreen.class);
        // Several rows share one screen class and are told apart only by an extra, such as "rtype"
        // here or "top" for the three Topup rows.
        assertEquals("PostPaid Recharge", opens("Postpaid Recharge", postpaid.class).getIntent().getStringExtra("rtype"));
        opens("DTH Recharge", DthScreen.class);
        assertEquals("sale", opens("DTH Sale", DthSaleScreen.class).getIntent().getStringExtra("sale"));
        assertEquals("Top Request", opens("Topup Request", Topup.class).getIntent().getStringExtra("top"));
        assertEquals("Topup Transfer", opens("Topup Transfer", Topup.class).getIntent().getStringExtra("top"));
        assertEquals("Ewallet Transfer", opens("E-wallet Transfer", Topup.class).getIntent().getStringExtra("top"));
        opens("Topup Credit Request", TopupRequest1.class);
        opens("Ditto Recharge", DittoRecharge.class);
        opens("Pamphlet Order", Pamphlet_Screen.class);
        opens("KYC Verification", Activity_KYC_Verification.class);
        opens("Last 5 Transactions", LastFiveTransactionResult.class);
        opens("Help Desk Status", LastTraxResult.class);
        opens("Notifications", NotificationPage.class);
        opens("Account Settings", AccountSettings.class);
        opens("Live Support", LiveSupport.class);
        // This row first asks for a mobile number in a dialog; the number is typed before OK opens
        // the result list.
        host.row("Transactions by Mobile").dialogType("9876543210").dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LastTraxResult.class, host.current().getClass());
        host.back();
        opens("Logout", Login.class);
    }

    @Test
    public void transactionPasswordRowsAskForItAndHandItOn() throws Exception {
        // OK with an empty password field only toasts and stays on Home.
        host.row("DTH Sale (Full)").dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please Enter Transaction Password", host.toast());
        assertEquals(HomeActivity.class, host.current().getClass());

        host.row("DTH Sale (Full)").dialogType("7391").dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(DTH_SALE.class, host.current().getClass());
        // The typed password is handed to the screen as the "txn_pwd" extra.
        assertEquals("7391", host.current().getIntent().getStringExtra("txn_pwd"));
        host.back();

        host.row("Change Mobile").dialogType("7391").dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Change_Mobile_Screen.class, host.current().getClass());
        assertEquals("7391", host.current().getIntent().getStringExtra("txn_pwd"));
    }

    /**
     * Returns the opened activity so callers can read its intent extras after it has been closed.
     * The back step and Home check make each call start from Home; the row name is the assertion
     * message, so a failure names the row.
     */
    private Activity opens(String row, Class<? extends Activity> screen) throws Exception {
        Activity opened = host.row(row).current();
        assertEquals(row, screen, opened.getClass());
        host.back();
        assertEquals(HomeActivity.class, host.current().getClass());
        return opened;
    }
}
