/*
 * Tests the Login screen with the in-process backend. Each test grants phone-state permission,
 * initializes global data and opens Login, then fills the four fields through fill. A successful
 * login saves credentials and the chat keys from the member record, and starts
 * NotificationService. Refused, incomplete or failed logins toast, dismiss their dialog and save
 * nothing.
 */
package com.lanbefen.myrecharge;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProgressDialog;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Login screen's checks, ValidateRetailer + ClientOnlyAuth, and what a login saves. */
public class LoginTest extends AppTest {

    @Before
    public void openLogin() throws Exception {
        // The permission is granted and global data initialized before Login opens, so the screen
        // starts with both in place.
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Constants.InitializeGlobalData(host.app);
        host.open(intent(Login.class));
    }

    @Test
    public void seededMemberReachesHomeWithLoginAndChatKeysSaved() throws Exception {
        fill("1001", "ravi1001", "Ravi", "9876543210").click("btnLogin");

        assertEquals(HomeActivity.class, host.current().getClass());
        SharedPreferences prefs = prefs();
        // The username, password, nickname and live number are saved to the preference file used
        // by prefs().
        assertEquals("1001", prefs.getString("username", ""));
        assertEquals("ravi1001", prefs.getString("password", ""));
        assertEquals("Ravi", prefs.getString("nickname", ""));
        assertEquals("9876543210", prefs.getString("livenumber", ""));
        Store.Member m = Backend.state().member("1001");
        // Chat name, from key and avatar come from the member's backend record.
        assertEquals(m.CHATNAME, Global.Prefser.get(Constants.Pref_ClientName, String.class));
        assertEquals(m.FROMKEY, Global.Prefser.get(Constants.Pref_FromKey, String.class));
        assertEquals(m.AVATAR, Global.Prefser.get(Constants.Pref_ClientAvatar, String.class));
        assertTrue(Global.Prefser.contains(Constants.Pref_Notification));
        assertEquals(Backend.state().appVersion, Global.Prefser.get(Constants.Pref_AppVersion, String.class));
        assertNotNull(host.service(NotificationService.class));
        // the login travels over TLS, and its encrypted credentials are not written to the log
        assertEquals("[]", Backend.cleartext().toString());
        // Each tag must have no log entries at all.
        for (String tag : new String[]{"Encrypt", "EncryptJson", "encryptData"})
            assertEquals(tag, 0, ShadowLog.getLogsForTag(tag).size());
    }

    @Test
    public void unreachableServiceGetsItsToastAndClosesTheDialog() throws Exception {
        EncryptionData.RetailerServiceUrl = "https://127.0.0.1:1/Mobile.svc/json/";   // the next test's useBackend resets it
        fill("1001", "ravi1001", "Ravi", "9876543210").click("btnLogin");
        assertEquals("Sorry, we cannot serve you right now, please try after sometime...", host.toast());
        // The progress dialog must be dismissed even when the service cannot be reached.
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertEquals(Login.class, host.current().getClass());
    }

    @Test
    public void missingFieldsAndRefusedLoginsGetTheirToastsAndSaveNothing() throws Exception {
        // An empty password is reported before the nickname check; an empty nickname then gets its
        // own toast.
        fill("1001", "", "Ravi", "9876543210").click("btnLogin");
        assertEquals("Please enter Username and Password", host.toast());
        fill("1001", "ravi1001", "", "9876543210").click("btnLogin");
        assertEquals("Please enter NickName and Live Support Mobile Number", host.toast());
        // An unknown user and a wrong password for a known user get different toasts.
        fill("9999", "nobody", "Ravi", "9876543210").click("btnLogin");
        assertEquals("Invalid User Detail..", host.toast());
        fill("1001", "wrong", "Ravi", "9876543210").click("btnLogin");
        assertEquals("Wrong Password..", host.toast());

        assertEquals(Login.class, host.current().getClass());
        // After four failures no username is saved and no notification service has started.
        assertEquals("", prefs().getString("username", ""));
        assertNull(host.service(NotificationService.class));
    }

    /**
     * Returns the host so a caller can chain the Login click.
     */
    private host.AppHost fill(String user, String pwd, String nick, String live) {
        return host.type("txtUsername", user).type("txtPassword", pwd).type("txtNickName", nick).type("txtLiveNumber", live);
    }

    private SharedPreferences prefs() {
        return host.app.getSharedPreferences(AppConfig.PREFERENCE, Context.MODE_PRIVATE);
    }
}
