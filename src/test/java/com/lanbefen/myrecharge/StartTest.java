/*
 * Runs the Splash launch under Robolectric and checks its effects: the push registration id stored
 * in preferences and passed to Hotline, the home shortcut broadcast, the isAppInstalled flag and
 * the next screen. The second test calls the permission result callback by hand, first with every
 * permission denied and then with every permission granted.
 */
package com.lanbefen.myrecharge;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.freshdesk.hotline.Hotline;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Splash asks its permissions, adds the shortcut once, registers for push, then opens Login or Home. */
public class StartTest extends AppTest {

    @Test
    public void splashRegistersForPushAndAddsShortcutThenOpensLogin() throws Exception {
        // Hotline's token and config are cleared so the assertions below show the splash set them
        // during this run.
        Hotline.getInstance(host.app).gcmRegistrationToken = null;
        Hotline.getInstance(host.app).config = null;
        host.start();

        assertEquals(Login.class, host.current().getClass());
        String token = GoogleCloudMessaging.getInstance(host.app).registrationId;
        assertNotNull(token);
        assertEquals(token, Global.Prefser.get(Constants.Pref_RegId, String.class));
        assertEquals(token, Hotline.getInstance(host.app).gcmRegistrationToken);
        assertNotNull(Hotline.getInstance(host.app).config);
        assertEquals(1, shortcuts());
        assertTrue(prefs().getBoolean("isAppInstalled", false));
    }

    @Test
    public void refusedPermissionsKeepSplashAndGrantedOnesOpenHomeForSavedUser() throws Exception {
        saveUser("1001", "ravi1001");
        // The app is marked installed up front, so no shortcut is expected in this test.
        prefs().edit().putBoolean("isAppInstalled", true).commit();
        host.open(host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName()));
        Splash splash = (Splash) host.current();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_PHONE_STATE));

        int[] results = new int[asked.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // Request code 1 with every result denied must keep the splash open and show a toast.
        splash.onRequestPermissionsResult(1, asked, results);
        host.settle();
        assertEquals("Please allow permission", host.toast());
        assertSame(splash, host.current());
        assertEquals(0, shortcuts());

        // A 1 ms splash time keeps the wait short; the loop below settles the host up to 50 times
        // until the screen changes.
        splash._splashTime = 1;
        shadowOf(host.app).grantPermissions(asked);
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(1, asked, results);
        for (int i = 0; i < 50 && host.current() == splash; i++) {
            host.settle();
        }
        assertEquals(HomeActivity.class, host.current().getClass());
    }

    /**
     * Counts install-shortcut broadcasts labelled MyRecharge; the first test expects exactly one.
     */
    private int shortcuts() {
        int count = 0;
        for (Intent intent : shadowOf(host.app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())
                    && "MyRecharge".equals(intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME))) {
                count++;
            }
        }
        return count;
    }

    private SharedPreferences prefs() {
        return host.app.getSharedPreferences(AppConfig.PREFERENCE, Context.MODE_PRIVATE);
    }
}
