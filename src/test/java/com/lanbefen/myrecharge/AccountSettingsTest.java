/*
 * Checks the Account Settings screen against the four login values kept in the
 * AppConfig.PREFERENCE file. The screen opens from Home already filled with the saved login. It
 * writes edits back under username, password, nickname and livenumber before returning Home, and
 * it refuses to save while username or password is empty.
 */
package com.lanbefen.myrecharge;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/** AccountSettings shows the saved login, saves changes and returns Home; empty fields save nothing. */
public class AccountSettingsTest extends AppTest {

    @Before
    public void openSettings() throws Exception {
        // Seeds member 1001 with the nickname Nick and live number 9876543210 that saveUser
        // writes, which the first test expects to see in the fields.
        saveUser("1001", "ravi1001");
        host.open(intent(HomeActivity.class)).row("Account Settings");
    }

    @Test
    public void showsTheSavedLoginAndSavesChanges() throws Exception {
        assertEquals("1001", host.text("txtAccUsername"));
        assertEquals("ravi1001", host.text("txtAccPassword"));
        assertEquals("Nick", host.text("txtNickName"));
        assertEquals("9876543210", host.text("txtLiveNumber"));

        host.type("txtAccUsername", "1002").type("txtAccPassword", "sunita1002")
                .type("txtNickName", "Sunita").type("txtLiveNumber", "9123456780").click("btnSettingSave");

        assertEquals(HomeActivity.class, host.current().getClass());
        assertEquals("1002", prefs().getString("username", ""));
        assertEquals("sunita1002", prefs().getString("password", ""));
        assertEquals("Sunita", prefs().getString("nickname", ""));
        assertEquals("9123456780", prefs().getString("livenumber", ""));
    }

    @Test
    public void emptyUsernameOrPasswordGetsToastAndSavesNothing() throws Exception {
        // The nickname is changed as well, so the later check for Nick shows that a refused save
        // drops every edit, not only the empty field.
        host.type("txtAccUsername", "").type("txtNickName", "Other").click("btnSettingSave");
        assertEquals("Please enter Username and Password", host.toast());
        host.type("txtAccUsername", "1002").type("txtAccPassword", "").click("btnSettingSave");
        assertEquals("Please enter Username and Password", host.toast());

        // A refused save leaves the settings screen open rather than returning Home.
        assertEquals(AccountSettings.class, host.current().getClass());
        assertEquals("1001", prefs().getString("username", ""));
        assertEquals("ravi1001", prefs().getString("password", ""));
        assertEquals("Nick", prefs().getString("nickname", ""));
    }

    private SharedPreferences prefs() {
        return host.app.getSharedPreferences(AppConfig.PREFERENCE, Context.MODE_PRIVATE);
    }
}
