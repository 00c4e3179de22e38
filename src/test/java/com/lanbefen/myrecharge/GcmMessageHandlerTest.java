/*
 * Checks how the push handler routes incoming messages. A push carrying source=hotline is handed
 * to the Hotline singleton, which records the message and receives a notification config built by
 * the app. Any other push changes neither the Hotline message list nor its config.
 */
package com.lanbefen.myrecharge;

import com.freshdesk.hotline.Hotline;

import org.junit.Test;

import static org.junit.Assert.*;

/** Push: Hotline messages go to Hotline with the app's notification config; others are left alone. */
public class GcmMessageHandlerTest extends AppTest {

    @Test
    public void hotlineMessagesGoToHotlineOthersAreLeftAlone() throws Exception {
        // Hotline is a singleton whose handled list persists, so the test records a baseline
        // count, and it clears the config so setting it can be detected.
        Hotline hotline = Hotline.getInstance(host.app);
        hotline.notificationConfig = null;
        int handled = hotline.handledMessages.size();
        // A push without source=hotline must neither be handed over nor set a config.
        host.push("from=4242 message=hi");
        assertEquals(handled, hotline.handledMessages.size());
        assertNull(hotline.notificationConfig);

        host.push("from=4242 source=hotline message=Agent replied");
        assertEquals(handled + 1, hotline.handledMessages.size());
        assertEquals("Agent replied", hotline.handledMessages.get(handled).getString("message"));
        // The config set on hand-over uses the app logo, launches Home when finished, and enables
        // deep links and sound.
        assertEquals(R.drawable.logo, hotline.notificationConfig.smallIcon);
        assertEquals(HomeActivity.class.getName(), hotline.notificationConfig.activityToLaunchOnFinish);
        assertTrue(hotline.notificationConfig.launchDeepLinkTargetOnNotificationClick && hotline.notificationConfig.notificationSoundEnabled);
    }
}
