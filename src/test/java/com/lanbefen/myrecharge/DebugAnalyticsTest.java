/*
 * Starts the app, then opens a list of screens with the extras each one needs. It checks that each
 * screen sends its own analytics name to the tracker, that a debuggable build starts SQLiteOnWeb
 * from Splash, and that NewChatActivity shows its layout text.
 */
package com.lanbefen.myrecharge;

import android.content.Intent;
import android.content.pm.ApplicationInfo;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import io.github.pritavio.sqliteonweb.SQLiteOnWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DebugAnalyticsTest extends AppTest {

    /**
     * The tracker's list is shared and keeps growing, so checks look only at hits after a saved
     * position.
     */
    List<Map<String, String>> hits = EChargeBDApplication.tracker().hits;

    boolean tracked(int from, String action) {
        // Searches from index from to the end. A hit with no action never matches, because equals
        // on null is false.
        for (Map<String, String> hit : hits.subList(from, hits.size())) if (action.equals(hit.get("action"))) return true;
        return false;
    }

    @Test
    public void debugBuildStartsSQLiteOnWebScreensAreTrackedNewChatShowsItsLayout() throws Exception {
        int first = hits.size();
        host.start();
        // FLAG_DEBUGGABLE must be set in the running app's flags.
        assertTrue((host.app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        assertTrue(SQLiteOnWeb.last.started);
        assertTrue(SQLiteOnWeb.last.context instanceof Splash);
        // Launching passes through Splash to Login, and both names must appear after first.
        assertTrue(tracked(first, "Splash Screen Page") && tracked(first, "Login Page"));

        // A saved login lets each screen below open directly.
        saveUser("1001", "ravi1001");
        Object[][] screens = {
                {intent(HomeActivity.class), "Home Page"},
                {intent(MobileScreen.class), "Mobile Screen Page"},
                {intent(DthScreen.class), "DTH Screen Page"},
                {intent(postpaid.class).putExtra("rtype", "PostPaid Recharge").putExtra("opcode", "0"), "Postpaid Page"},
                {intent(Recharge.class).putExtra("rtype", "Mobile Recharge").putExtra("opcode", "ARTL"), "Recharge Page"},
                {intent(ResultScreen.class).putExtra("title", "Mobile Recharge").putExtra("result", "SUCCESS"), "Result Screen Page"},
                {intent(Topup.class).putExtra("top", "Top Request"), "TopUp Page"},
                {intent(TopupRequest1.class).putExtra("top", "Topup Credit Request"), "Topup Request Page"},
                {intent(TopupRequest2.class).putExtra("amount", "100").putExtra("date", "01/01/2024").putExtra("bank", "SBI")
                        .putExtra("mode", "CASH"), "Topup Request Page"},
                {intent(LastFiveTransactionResult.class), "Last Transaction Result Page"},
                {intent(LastTraxResult.class).putExtra("title", "Help Desk Requests"), "Last Transaction Result Page"},
                {intent(NotificationPage.class), "Notification Page"},
                {intent(FullscreenNotificationActivity.class).putExtra("notification",
                        "{\"Title\":\"Welcome\",\"Message\":\"Hello\",\"NotificationID\":101}"), "Fullscreen Notification Page"},
                {intent(AccountSettings.class), "Setting Page"},
                {intent(LiveSupport.class), "Live Support Page"}};
        // Each screen is opened on its own, and its name is looked for only among hits after from.
        // Two screens sharing a name, such as the two Topup request screens, are therefore each
        // proved to send it.
        for (Object[] screen : screens) {
            int from = hits.size();
            host.open((Intent) screen[0]);
            assertTrue(screen[1] + " not tracked", tracked(from, (String) screen[1]));
        }

        // This screen's analytics name is not checked here; its layout text is checked instead.
        host.open(intent(NewChatActivity.class));
        assertEquals(NewChatActivity.class, host.current().getClass());
        assertTrue(host.screen().contains("This is the new chat screen."));
    }
}
