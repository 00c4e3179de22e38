/*
 * Writes through DatabaseHandler and reads back to check that every column round-trips, and that
 * the display flag takes a notification out of getNotDisplayedNotification. The second test builds
 * a version 3 database by hand with the old tables and no status columns. It then lets the handler
 * open that database and checks the upgrade to version 4.
 */
package com.lanbefen.myrecharge;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import static org.junit.Assert.*;

/** Local store: both tables, chat messages and notifications, and the upgrade of an older database. */
public class DatabaseHandlerTest extends AppTest {

    @Test
    public void storesAndReadsChatMessagesAndNotifications() {
        DatabaseHandler db = new DatabaseHandler(host.app);
        db.InsertChatMessage(new ChatMessage("Hello", "Nick", "from-key", "agent-key", "10:15", "1"));
        // The messages are read from Global.ChatMessages, which GetChatMessage fills.
        db.GetChatMessage();
        assertEquals(1, Global.ChatMessages.size());
        ChatMessage read = Global.ChatMessages.get(0);
        assertEquals("Hello|Nick|from-key|agent-key|10:15|1",
                String.join("|", read.Message, read.Username, read.FromKey, read.ToKey, read.SendTime, read.IsSelf));

        GetNotificationResponse n = new GetNotificationResponse();
        n.setNotificationID(77); n.setTitle("Offer"); n.setMessage("Cashback"); n.setImgStatus(1); n.setImagesPush("/sdcard/x.png");
        db.insertNotification(n);
        GetNotificationResponse stored = db.GetNotification().get(0);
        assertEquals("Offer|Cashback|/sdcard/x.png|77", stored.getTitle() + "|" + stored.getMessage() + "|" + stored.getImagesPush() + "|" + stored.getNotificationID());
        // A newly inserted notification counts as not yet displayed.
        assertEquals(77, db.getNotDisplayedNotification().getNotificationID());
        db.updateNorificationDisplayStatus(77);
        assertEquals(1, db.getNotificationById(77).getDisplayStatus());
        // Once its only row is marked displayed, the store has no undisplayed notification left
        // and returns null.
        assertNull(db.getNotDisplayedNotification());
    }

    @Test
    public void upgradeAddsStatusColumnsAndKeepsRows() {
        // This is the file name the handler opens, so the handler finds this hand-built schema.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(host.app.getDatabasePath("ChatApp.db"), null);
        old.execSQL("create table ChatMessageMaster(Id integer primary key autoincrement, ChatMessage text, UserName text,"
                + " FromKey text, ToKey text, SendTime text, IsSelf text)");
        old.execSQL("create table Notification(Id integer primary key autoincrement, NotificationTitle text,"
                + " NotificationDescription text, NotificationImage text, NotificationId text)");
        ContentValues row = new ContentValues();
        row.put("NotificationTitle", "Old");
        row.put("NotificationDescription", "Kept");
        row.put("NotificationImage", "");
        row.put("NotificationId", "5");
        old.insert("Notification", null, row);
        // Version 3 is below the handler's 4, so opening the handler runs the upgrade.
        old.setVersion(3);
        old.close();

        DatabaseHandler db = new DatabaseHandler(host.app);
        SQLiteDatabase upgraded = db.getWritableDatabase();
        assertEquals(4, upgraded.getVersion());
        for (String column : new String[]{"NotificationReadStatus", "NotificationDeliveryStatus", "NotificationDisplayStatus"})
            assertTrue(column, db.isFieldExist(upgraded, "Notification", column));
        assertEquals(1, db.GetNotification().size());
        GetNotificationResponse kept = db.getNotDisplayedNotification();
        // The kept row counts as undisplayed, and its text id "5" is read back as the number 5.
        assertEquals("Old|Kept|5", kept.getTitle() + "|" + kept.getMessage() + "|" + kept.getNotificationID());
    }
}
