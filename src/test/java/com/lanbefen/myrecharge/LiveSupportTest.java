/*
 * Drives the Live Support chat over the app's Pusher connection. The agent helper publishes to the
 * member's channel once the app has subscribed, then polls until a given condition holds. Messages
 * starting with # and a command word change saved preferences, the queue dialog or the chat state,
 * while a ChatMessage JSON is added to the chat list. Outgoing actions are checked through the
 * SendMessage and UpdateClientTime calls the Backend records.
 */
package com.lanbefen.myrecharge;

import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.Store;
import pusher.PusherService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveSupportTest extends AppTest {

    static String pref(String key) {
        // Reads a string preference through the app's Prefser, where chat state such as agent and
        // avatar keys is stored.
        return Global.Prefser.get(key, String.class);
    }

    /**
     * Counts recorded backend calls of one method; tests take a count before an action and compare
     * afterwards.
     */
    static int times(String method) {
        return Backend.state().calls(method).size();
    }

    /** Publishes to the member's channel as the agent does, once the app has subscribed; waits until the app has seen it. */
    void agent(String channel, String data, Callable<Boolean> seen) throws Exception {
        // Publish returns 0 while no subscriber exists, so it is retried with settle steps until
        // the app subscribes or 20 seconds pass.
        long deadline = System.currentTimeMillis() + 20000;
        while (Backend.publish(channel, channel, new Gson().toJson(data)) == 0 && System.currentTimeMillis() < deadline) host.settle();
        await(seen);
    }

    /**
     * Polls the condition with settle steps for up to 20 seconds, then asserts it so a timeout
     * fails the test.
     */
    void await(Callable<Boolean> seen) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!seen.call() && System.currentTimeMillis() < deadline) host.settle();
        assertTrue(seen.call());
    }

    @Test
    public void chatWithTheAgentFromHome() throws Exception {
        logIn("1001", "ravi1001").row("Live Support");
        assertEquals(LiveSupport.class, host.current().getClass());
        Store.Pusher app = Backend.state().pusher;
        // Logging in and opening the chat stores the backend's Pusher app id, key and secret in
        // preferences.
        assertEquals(app.APPID + "#" + app.KEY + "#" + app.SECRET,
                pref(Constants.Pref_AppId) + "#" + pref(Constants.Pref_AppKey) + "#" + pref(Constants.Pref_SecrateKey));
        assertTrue(Global.isVisibleChat);

        // "#DQUE#id#avatar" assigns an agent: its id becomes ToGuid and its avatar is saved.
        agent("ck1001", "#DQUE#agent7#/Avatar/agent7.png", () -> "agent7".equals(pref(Constants.Pref_ToGuid)));
        assertEquals(app.KEY, Backend.pusherAppKey());
        assertEquals("/Avatar/agent7.png", pref(Constants.Pref_AgentAvatar));

        // The message is sent with the member's from key, the agent's id, the text and the
        // nickname given at login.
        host.type("txtChatMessage", "Recharge to 9876543210 failed").click("btnChatSend");
        Map<String, String> args = Backend.state().calls("SendMessage").get(times("SendMessage") - 1).args;
        assertEquals("ck1001 agent7 Recharge to 9876543210 failed Ravi",
                args.get("FromGUID") + " " + args.get("ToGUID") + " " + args.get("Message") + " " + args.get("UserName"));

        String chat = new Gson().toJson(new ChatMessage("Please send the TxnID", "Agent Seven", "agent7", "ck1001", "01/01/2024 10:00 AM", null));
        // The list now holds two messages: the member's own and the agent's reply.
        agent("ck1001", chat, () -> Global.ChatMessages.size() == 2);
        ListView list = (ListView) host.view("lvChat");
        assertEquals(2, list.getCount());
        View own = list.getAdapter().getView(0, null, list), theirs = list.getAdapter().getView(1, null, list);
        assertTrue(((ViewGroup) own).getChildAt(1) instanceof ImageView);     // own message: avatar on the right
        assertTrue(((ViewGroup) theirs).getChildAt(0) instanceof ImageView);  // agent's message: avatar on the left
        // The own avatar URL is built from AvatarPath plus the member's avatar path.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) own.findViewById(R.id.imageAvatar))
                .startsWith(Constants.AvatarPath + "/Avatar/ravi.png"));
        // The agent's reply raises a notification; its saved intents are kept to reopen the chat
        // after logout.
        Notification notice = host.notices().get(0);
        assertEquals("Please send the TxnID", shadowOf(notice).getContentText());
        Intent[] fromNotice = shadowOf(notice.contentIntent).getSavedIntents();

        int timesBefore = times("UpdateClientTime");
        // "#ALOGOUT#text" shows an alert with the text, reports the client's time with its key and
        // stops the Pusher service.
        agent("ck1001", "#ALOGOUT#Agent closed the chat", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Agent closed the chat".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        await(() -> times("UpdateClientTime") > timesBefore);
        assertEquals("ck1001", Backend.state().calls("UpdateClientTime").get(timesBefore).args.get("ClientKey"));
        assertNull(host.service(PusherService.class));
        // Confirming the alert returns to Home and clears the chat-visible flag.
        host.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(HomeActivity.class, host.current().getClass());
        assertFalse(Global.isVisibleChat);

        host.open(fromNotice[fromNotice.length - 1]);   // the chat notification opens the stored chat
        assertEquals(LiveSupport.class, host.current().getClass());
        // The reopened chat still shows the two stored messages.
        assertEquals(2, ((ListView) host.view("lvChat")).getCount());
    }

    @Test
    public void agentEventsUpdateTheChat() throws Exception {
        saveUser("1002", "sunita1002");
        // No login happens here, so the chat name and from key are seeded directly.
        Global.Prefser.put(Constants.Pref_ClientName, "Sunita");
        Global.Prefser.put(Constants.Pref_FromKey, "ck1002");
        host.open(intent(LiveSupport.class));
        int sent = times("SendMessage");
        host.view("btnChatSend").performClick();   // (a click that toasts: read the toast before settling)
        assertEquals("Please enter a message", host.toast());
        assertEquals(sent, times("SendMessage"));

        // "#DTL#name#key#avatar" updates the client's name, from key and avatar.
        agent("ck1002", "#DTL#Sunita S#ck1002#/Avatar/s2.png", () -> "Sunita S".equals(pref(Constants.Pref_ClientName)));
        assertEquals("ck1002 /Avatar/s2.png", pref(Constants.Pref_FromKey) + " " + pref(Constants.Pref_ClientAvatar));
        // "#ACHANGE#" replaces the agent avatar and "#CSWITCH#" the agent id.
        agent("ck1002", "#ACHANGE#/Avatar/a9.png", () -> "/Avatar/a9.png".equals(pref(Constants.Pref_AgentAvatar)));
        agent("ck1002", "#CSWITCH#agent9", () -> "agent9".equals(pref(Constants.Pref_ToGuid)));
        // "#CSQUE#n" clears the agent and shows the queue dialog with position n; "#QCOUNT#n"
        // updates that position.
        agent("ck1002", "#CSQUE#2", () -> "".equals(pref(Constants.Pref_ToGuid)));
        assertTrue(LiveSupport.queueDialog.isShowing());
        assertEquals("All our agents are busy. Your position in the queue: 2", host.text("lblQueue"));
        agent("ck1002", "#QCOUNT#1", () -> host.text("lblQueue").endsWith("queue: 1"));
        // A later "#DQUE#" assigns an agent, dismisses and nulls the queue dialog and hides the
        // queue layout.
        agent("ck1002", "#DQUE#agent3#/Avatar/a3.png", () -> LiveSupport.queueDialog == null);
        assertEquals(View.GONE, host.view("layoutQueue").getVisibility());
        assertEquals("agent3 /Avatar/a3.png", pref(Constants.Pref_ToGuid) + " " + pref(Constants.Pref_AgentAvatar));

        String chat = new Gson().toJson(new ChatMessage("Order #4521 is done", "Agent Three", "agent3", "ck1002", "10:05 AM", null));
        agent("ck1002", chat, () -> Global.ChatMessages.size() == 1);   // a hash in a message makes it no command
        host.click("btnLSHome");   // leaving the chat: a client logout sends the time but shows nothing
        assertFalse(Global.isVisibleChat);
        int timesBefore = times("UpdateClientTime");
        // "#CLOGOUT#" only reports the client's time; unlike an agent logout it keeps the Pusher
        // service running.
        agent("ck1002", "#CLOGOUT#", () -> times("UpdateClientTime") > timesBefore);
        assertEquals(HomeActivity.class, host.current().getClass());
        assertNotNull(host.service(PusherService.class));
    }
}
