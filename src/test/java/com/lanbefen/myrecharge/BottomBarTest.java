/*
 * Checks each bottom-bar button of AccountSettings and ResultScreen. The screen is reopened before
 * every click, and the test asserts which activity ends up current. Postpaid must also pass rtype
 * "PostPaid Recharge", and Live is checked by the rise of Freshchat.showConversationsCount.
 */
package com.lanbefen.myrecharge;

import android.app.Activity;
import android.content.Intent;

import com.freshchat.consumer.sdk.Freshchat;

import org.junit.Test;

import static org.junit.Assert.*;

/** The bottom bar opens Home, Mobile, DTH, Postpaid, Settings and Login, and Live opens Freshchat. */
public class BottomBarTest extends AppTest {

    @Test
    public void barOfSettingsAndResultScreensOpensEachScreen() throws Exception {
        saveUser("1001", "ravi1001");
        // AccountSettings has no settings button, so passing null skips that check.
        bar(intent(AccountSettings.class), "btnST", "btnSTPostpaid", null);
        bar(intent(ResultScreen.class).putExtra("title", "Mobile Recharge").putExtra("result", "Done"),
                "btnRS", "btnRSPostPaid", "btnRSSetting");
    }

    private void bar(Intent screen, String prefix, String postpaid, String setting) throws Exception {
        opens(screen, prefix + "Home", HomeActivity.class);
        opens(screen, prefix + "Mobile", MobileScreen.class);
        opens(screen, prefix + "Dth", DthScreen.class);
        assertEquals("PostPaid Recharge", opens(screen, postpaid, postpaid.class).getIntent().getStringExtra("rtype"));
        if (setting != null) {
            opens(screen, setting, AccountSettings.class);
        }
        opens(screen, prefix + "Logout", Login.class);
        int live = Freshchat.showConversationsCount;
        // Live opens no activity to check, so the count before and after the click must differ by
        // exactly one.
        host.open(screen).click(prefix + "Live");
        assertEquals(live + 1, Freshchat.showConversationsCount);
    }

    private Activity opens(Intent screen, String button, Class<? extends Activity> target) throws Exception {
        Activity opened = host.open(screen).click(button).current();
        // The button id is the assertion message, so a failure names the button that opened the
        // wrong screen.
        assertEquals(button, target, opened.getClass());
        return opened;
    }
}
