/*
 * Tests the notification poll service and the boot receiver. NotificationService asks the backend
 * for the saved user's notifications every 8 hours, acknowledges each one and stores it locally.
 * An image notification is downloaded and shown full screen; a text notification goes to the
 * status bar and is shown when the device is unlocked. calls counts recorded SOAP calls by method
 * and UserID, with null matching every user.
 */
package com.lanbefen.myrecharge;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

import java.io.File;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Notifications and boot start. */
public class NotificationTest extends AppTest {

    long calls(String method, String user) {
        // A null user counts calls of the method for all users.
        return Backend.state().soapCalls.stream().filter(c -> c.method.equals(method) && (user == null || user.equals(c.args.get("UserID")))).count();
    }

    void until(java.util.function.BooleanSupplier done) throws Exception {
        // Settles for at most 60 rounds and asserts nothing; callers check the result afterwards.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) host.settle();
    }

    @Test
    public void pollStoresAcknowledgesShowsListsAndShares() throws Exception {
        // Backend state is shared across tests, so 1003's notifications are marked undelivered
        // again to be returned by this poll.
        for (Store.Notification n : Backend.state().notifications) if (n.IDNO.equals("1003")) n.DELIVERED = 0;
        long polls = calls("GetAndroidPushNotification", "1003"), acks = calls("UpdateDeliveryStatus", "1003");
        logIn("1003", "arjun1003");
        assertNotNull(host.service(NotificationService.class));
        // At 7.9 hours no poll has run; 0.1 more reaches the 8-hour interval and triggers exactly
        // one.
        host.passHours(7.9);
        assertEquals(polls, calls("GetAndroidPushNotification", "1003"));
        host.passHours(0.1);
        // Member 1003 has two notifications, so one poll brings two acknowledgements and marks
        // each delivered.
        until(() -> host.current() instanceof FullscreenNotificationActivity && calls("UpdateDeliveryStatus", "1003") == acks + 2);
        assertEquals(polls + 1, calls("GetAndroidPushNotification", "1003"));
        assertEquals(acks + 2, calls("UpdateDeliveryStatus", "1003"));
        for (Store.Notification n : Backend.state().notifications) if (n.IDNO.equals("1003")) assertEquals(1, n.DELIVERED);

        // the image one is downloaded and shown full screen, which marks it displayed
        DatabaseHandler db = new DatabaseHandler(host.app);
        // Notification 302 is the image one; its image was downloaded to a non-empty local file.
        GetNotificationResponse offer = db.getNotificationById(302);
        assertTrue(new File(offer.getImagesPush()).length() > 0);
        assertEquals(FullscreenNotificationActivity.class, host.current().getClass());
        assertEquals("Cashback on topup requests this week.", host.text("txtNotificationMessage"));
        assertNotNull(((ImageView) host.view("imgNotification")).getDrawable());
        // Being shown full screen sets its display status to 1.
        assertEquals(1, db.getNotificationById(302).getDisplayStatus());
        host.click("btnClose");
        assertEquals(HomeActivity.class, host.current().getClass());

        // the text one is in the status bar; unlocking shows it full screen
        assertEquals(1, host.notices().size());
        Notification bar = host.notices().get(0);
        assertEquals("Low balance", bar.extras.getString(Notification.EXTRA_TITLE));
        // Unlocking shows the not-yet-displayed text notification full screen, after which none
        // remain undisplayed.
        host.broadcast(Intent.ACTION_USER_PRESENT);
        assertEquals("Low balance", host.text("txtNotificationTitle"));
        assertNull(db.getNotDisplayedNotification());
        host.click("btnClose");

        // a tap on the status-bar notice lists them; a row opens its detail; share goes to WhatsApp
        host.notice(0);
        assertEquals(NotificationPage.class, host.current().getClass());
        assertEquals(2, ((ListView) host.view("lvNotification")).getCount());
        host.row("Low balance");
        assertEquals("Your topup balance is low.", host.text("textNotificationDesc"));
        // Sharing sends an ACTION_SEND to a fixed package with the title and text as extras.
        host.view("ivShare").performClick();
        Intent send = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("Low balance", send.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("Your topup balance is low.", send.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(host.app).checkActivities(true);   // no app takes it
        host.view("ivShare").performClick();
        // When no activity handles the intent, the exception surfaces in a toast.
        assertTrue(host.toast().contains("ActivityNotFoundException"));
    }

    @Test
    public void pollWithoutUserOrNetworkSendsNothingAndIsRescheduled() throws Exception {
        // The service is started with no saved user, so polls send nothing.
        host.app.startService(intent(NotificationService.class));
        host.settle();
        long polls = calls("GetAndroidPushNotification", null), user999 = calls("GetAndroidPushNotification", "999");
        host.passHours(8);
        assertEquals(polls, calls("GetAndroidPushNotification", null));
        // Once a user is saved, the next 8-hour poll carries that user.
        saveUser("999", "x");
        host.passHours(8);
        until(() -> calls("GetAndroidPushNotification", "999") == user999 + 1);
        assertEquals(user999 + 1, calls("GetAndroidPushNotification", "999"));
        // With no active network the poll sends nothing and nothing is stored.
        shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        host.passHours(8);
        assertEquals(user999 + 1, calls("GetAndroidPushNotification", "999"));
        assertTrue(new DatabaseHandler(host.app).GetNotification().isEmpty());
        saveUser("abc", "x");   // a non-numeric user makes the poll throw
        assertThrows(NumberFormatException.class, () -> host.passHours(8));
    }

    @Test
    public void bootStartsTheServiceOnlyWithASavedUser() throws Exception {
        // Boot with no saved user starts no service.
        host.broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertNull(host.service(NotificationService.class));
        saveUser("1003", "arjun1003");
        host.broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertNotNull(host.service(NotificationService.class));
        host.broadcast(Intent.ACTION_BOOT_COMPLETED);   // started again: still one poll every 8 hours
        // A second boot start must not add a poll: one 8-hour step still gives exactly one.
        long polls = calls("GetAndroidPushNotification", "1003");
        host.passHours(8);
        assertEquals(polls + 1, calls("GetAndroidPushNotification", "1003"));
    }
}
