/*
 * Keeps chat history and received push notifications in a local SQLite database through
 * SQLiteOpenHelper, which calls onCreate when the file is first created and onUpgrade when
 * DATABASE_VERSION is higher than the stored one. onUpgrade adds any missing notification status
 * columns in place, so existing rows survive. Chat messages go both into the shared
 * Global.ChatMessages list and into their table, and GetChatMessage rebuilds that list from disk.
 * Notifications are inserted with display status 0, the newest such one is read by
 * getNotDisplayedNotification, and updateNorificationDisplayStatus sets it to 1, taking it out of
 * that query's results.
 */
package com.lanbefen.myrecharge;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ChatApp.db";
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade the next time a device with an
     * older database file opens it.
     */
    private static final int DATABASE_VERSION = 4;

    //Columns Chat
    public static String Db_Message = "ChatMessage";
    public static String Db_UserName = "UserName";
    public static String Db_FromKey = "FromKey";
    public static String Db_ToKey = "ToKey";
    public static String Db_SendTime = "SendTime";
    public static String Db_IsSelf = "IsSelf";

    //Columns Notification
    public static String Db_NotificationTitle = "NotificationTitle";
    public static String Db_NotificationDescription = "NotificationDescription";
    public static String Db_NotificationImage = "NotificationImage";
    public static String Db_NotificationId = "NotificationId";
    public static String Db_NotificationReadStatus = "NotificationReadStatus";
    public static String Db_NotificationDeliveryStatus = "NotificationDeliveryStatus";
    public static String Db_NotificationDisplayStatus = "NotificationDisplayStatus";

    public static final String Db_Table_ChatMaster = "ChatMessageMaster";
    public static final String Db_Table_Notification = "Notification";
    public static final String Db_ColumnId = "Id";


    /**
     * Every chat column, IsSelf included, is text, so values are stored and read back as strings.
     */
    private String DATABASE_TABLE_CHATMASTER = "create table " + Db_Table_ChatMaster + "("
            + Db_ColumnId + " integer primary key autoincrement,"
            + Db_Message + " text," + Db_UserName + " text,"
            + Db_FromKey + " text," + Db_ToKey + " text,"
            + Db_SendTime + " text," + Db_IsSelf + " text);";

    /**
     * NotificationId is a text column, yet every reader passes it to Integer.parseInt, so a stored
     * non-numeric or null id throws on read.
     */
    private String DATABASE_TABLE_NOTIFICATION = "create table " + Db_Table_Notification + "("
            + Db_ColumnId + " integer primary key autoincrement,"
            + Db_NotificationTitle + " text," + Db_NotificationDescription + " text,"
            + Db_NotificationImage + " text,"
            + Db_NotificationReadStatus + " integer,"
            + Db_NotificationDeliveryStatus + " integer,"
            + Db_NotificationDisplayStatus + " integer,"
            + Db_NotificationId + " text);";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, only when no database file exists; devices with an older file go through
     * onUpgrade instead.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("ChatMaster", DATABASE_TABLE_CHATMASTER);
        Log.d("NotificationMaster", DATABASE_TABLE_NOTIFICATION);
        db.execSQL(DATABASE_TABLE_CHATMASTER);
        db.execSQL(DATABASE_TABLE_NOTIFICATION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!isFieldExist(db, Db_Table_Notification, Db_NotificationReadStatus))
            alterTable(db, Db_Table_Notification, Db_NotificationReadStatus, "text", "");

        if (!isFieldExist(db, Db_Table_Notification, Db_NotificationDeliveryStatus))
            alterTable(db, Db_Table_Notification, Db_NotificationDeliveryStatus, "text", "0");

        if (!isFieldExist(db, Db_Table_Notification, Db_NotificationDisplayStatus))
            alterTable(db, Db_Table_Notification, Db_NotificationDisplayStatus, "integer", 0);
    }

    /**
     * A non-empty default is appended without quoting, so "0" becomes DEFAULT 0 and a text default
     * needs its own quotes from the caller. An empty default becomes the one-space text default.
     */
    public void alterTable(SQLiteDatabase db, String tablename, String field, String type, String DEFAULT) {
        String alterSql = "ALTER TABLE " + tablename + " ADD " + field + " " + type;
        if (!DEFAULT.isEmpty())
            alterSql += " DEFAULT " + DEFAULT;
        else {
            alterSql += " DEFAULT  ' ' ";
        }
        db.execSQL(alterSql);
    }

    /**
     * Only a positive default is written out; zero or a negative value such as -3 both produce
     * DEFAULT 0.
     */
    public void alterTable(SQLiteDatabase db, String tablename, String field, String type, int DEFAULT) {
        String alterSql = "ALTER TABLE " + tablename + " ADD " + field + " " + type;
        if (DEFAULT > 0)
            alterSql += " DEFAULT " + DEFAULT;
        else {
            alterSql += " DEFAULT  0 ";
        }
        db.execSQL(alterSql);
    }

    public boolean isFieldExist(SQLiteDatabase db, String tableName, String fieldName) {
        boolean isExist = false;

        Cursor res = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        if (res.moveToFirst()) {
            do {
                int value = res.getColumnIndex("name");
                if (value != -1) {
                    String currentColumn = res.getString(value);
                    if (currentColumn.equals(fieldName)) {
                        isExist = true;
                    }
                }
            } while (res.moveToNext());
        }
        res.close();
        return isExist;
    }


    /**
     * Updates the in-memory list and refreshes the chat adapter, if one exists, before writing, so
     * the screen shows the message even before the insert runs.
     */
    public void InsertChatMessage(ChatMessage chatMessage) {
        if (Global.ChatMessages == null) Global.ChatMessages = new ArrayList<>();
        Global.ChatMessages.add(chatMessage);
        if (LiveSupport.chatAdapter != null)
            LiveSupport.chatAdapter.notifyDataSetChanged();

        SQLiteDatabase sd = getWritableDatabase();
        ContentValues insertValues = new ContentValues();
        insertValues.put(Db_Message, chatMessage.Message);
        insertValues.put(Db_UserName, chatMessage.Username);
        insertValues.put(Db_FromKey, chatMessage.FromKey);
        insertValues.put(Db_ToKey, chatMessage.ToKey);
        insertValues.put(Db_SendTime, chatMessage.SendTime);
        insertValues.put(Db_IsSelf, chatMessage.IsSelf);
        // The insert result is not checked, so a failed write leaves the message only in memory.
        sd.insert(Db_Table_ChatMaster, null, insertValues);
    }


    /**
     * ReadStatus is not set here, so new rows take that column's default.
     */
    public void insertNotification(GetNotificationResponse notification) {
        Log.e("Database", "insertNotification // " + new Gson().toJson(notification));
        SQLiteDatabase sd = getWritableDatabase();
        ContentValues insertValues = new ContentValues();
        insertValues.put(Db_NotificationTitle, notification.getTitle());
        insertValues.put(Db_NotificationDescription, notification.getMessage());
        // Only an image status of 1 keeps the image address; any other status stores an empty
        // string.
        if (notification.getImgStatus() == 1)
            insertValues.put(Db_NotificationImage, notification.getImagesPush());
        else
            insertValues.put(Db_NotificationImage, "");
        insertValues.put(Db_NotificationId, notification.getNotificationID());
        insertValues.put(Db_NotificationDeliveryStatus, notification.getDeliveryStatus());
        // Display status 0 marks the row as not yet shown, which is what
        // getNotDisplayedNotification selects.
        insertValues.put(Db_NotificationDisplayStatus, 0);

        sd.insert(Db_Table_Notification, null, insertValues);
    }

    /**
     * Matches rows by the server's NotificationId, not the local Id, and sets their display status
     * to 1; every row sharing that id is updated.
     */
    public void updateNorificationDisplayStatus(int id) {
        Log.e("Database", "updateNorificationDisplayStatus // "+id);
        SQLiteDatabase sd = getWritableDatabase();
        String qry = "update "+Db_Table_Notification+" set "+Db_NotificationDisplayStatus+"=1 where "+Db_NotificationId+"="+id;
        Cursor c = sd.rawQuery(qry, null );
        Log.e("update","cursor size = "+c.getCount());
        c.close();
    }

    /**
     * Returns null when no row has that NotificationId; if several match, the loop overwrites the
     * result and the last row read wins.
     */
    public GetNotificationResponse getNotificationById(int notif_id){
        Log.e("Database", "getNotificationById // "+notif_id);
        GetNotificationResponse notificationResponse = null;
        String qry = "select * from "+Db_Table_Notification +" where "
                +Db_NotificationId+"='"+notif_id+"'";
        Cursor c = getWritableDatabase().rawQuery(qry, null );
        if (c.getCount()>0)
            while (c.moveToNext()){
                notificationResponse = new GetNotificationResponse();
                notificationResponse.setId(c.getInt(c.getColumnIndex("Id")));
                notificationResponse.setTitle(c.getString(c.getColumnIndex(Db_NotificationTitle)));
                notificationResponse.setMessage(c.getString(c.getColumnIndex(Db_NotificationDescription)));
                notificationResponse.setNotificationID(Integer.parseInt(c.getString(c.getColumnIndex(Db_NotificationId))));
                notificationResponse.setImagesPush(c.getString(c.getColumnIndex(Db_NotificationImage)));

                notificationResponse.setReadStatus(c.getInt(c.getColumnIndex(Db_NotificationReadStatus)));
                notificationResponse.setDeliveryStatus(c.getInt(c.getColumnIndex(Db_NotificationDeliveryStatus)));
                notificationResponse.setDisplayStatus(c.getInt(c.getColumnIndex(Db_NotificationDisplayStatus)));
            }
        c.close();
        return notificationResponse;
    }

    public GetNotificationResponse getNotDisplayedNotification()
    {
        Log.e("Database","getNotDisplayedNotification ");
        GetNotificationResponse notificationResponse = null;
        // Ordering by Id descending puts the most recently inserted undisplayed row first.
        String qry = "select * from "+Db_Table_Notification +" where "+Db_NotificationDisplayStatus+"=0 order by Id desc";
        Cursor c = getWritableDatabase().rawQuery(qry, null );
        Log.e("NotDisplayed", "count  = " + c.getCount());

        if (c.getCount()>0) {
            // Only the first row is read, so at most one notification is returned per call, and
            // null when none remain.
            if (c.moveToNext()) {
                notificationResponse = new GetNotificationResponse();

                notificationResponse.setId(c.getInt(c.getColumnIndex("Id")));
                notificationResponse.setTitle(c.getString(c.getColumnIndex(Db_NotificationTitle)));
                notificationResponse.setMessage(c.getString(c.getColumnIndex(Db_NotificationDescription)));
                notificationResponse.setNotificationID(Integer.parseInt(c.getString(c.getColumnIndex(Db_NotificationId))));
                notificationResponse.setReadStatus(c.getInt(c.getColumnIndex(Db_NotificationReadStatus)));
                notificationResponse.setImagesPush(c.getString(c.getColumnIndex(Db_NotificationImage)));
                notificationResponse.setDeliveryStatus(c.getInt(c.getColumnIndex(Db_NotificationDeliveryStatus)));
                notificationResponse.setDisplayStatus(c.getInt(c.getColumnIndex(Db_NotificationDisplayStatus)));
            }
        }
        c.close();
        return notificationResponse;
    }

    /**
     * Returns every stored notification, newest first by local Id, or an empty list, never null.
     */
    public ArrayList<GetNotificationResponse> GetNotification() {
        ArrayList<GetNotificationResponse> notifications = new ArrayList<>();
        SQLiteDatabase sd = getReadableDatabase();
        Cursor cursor = sd.query(Db_Table_Notification, null, null, null,
                null, null, "Id DESC");
        if (cursor.getCount() > 0)
            while (cursor.moveToNext()) {
                GetNotificationResponse notification = new GetNotificationResponse();

                notification.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                notification.setTitle(cursor.getString(cursor.getColumnIndex(Db_NotificationTitle)));
                notification.setMessage(cursor.getString(cursor.getColumnIndex(Db_NotificationDescription)));
                notification.setNotificationID(Integer.parseInt(cursor.getString(cursor.getColumnIndex(Db_NotificationId))));
                notification.setImagesPush(cursor.getString(cursor.getColumnIndex(Db_NotificationImage)));

                notification.setReadStatus(cursor.getInt(cursor.getColumnIndex(Db_NotificationReadStatus)));
                notification.setDeliveryStatus(cursor.getInt(cursor.getColumnIndex(Db_NotificationDeliveryStatus)));
                notification.setDisplayStatus(cursor.getInt(cursor.getColumnIndex(Db_NotificationDisplayStatus)));
                notifications.add(notification);
            }
        cursor.close();
        return notifications;
    }

    /**
     * Replaces Global.ChatMessages with a new list, so any earlier in-memory messages not in the
     * table are dropped; an empty table leaves an empty list.
     */
    public void GetChatMessage() {
        Global.ChatMessages = new ArrayList<>();
        SQLiteDatabase sd = getReadableDatabase();
        // No ORDER BY is given, so rows come back in whatever order SQLite returns them.
        Cursor cursor = sd.query(Db_Table_ChatMaster, null, null, null, null, null, null);
        if (cursor.getCount() > 0)
            while (cursor.moveToNext()) {
                ChatMessage chatMessage =
                        new ChatMessage(cursor.getString(cursor.getColumnIndex(Db_Message)),
                                cursor.getString(cursor.getColumnIndex(Db_UserName)),
                                cursor.getString(cursor.getColumnIndex(Db_FromKey)),
                                cursor.getString(cursor.getColumnIndex(Db_ToKey)),
                                cursor.getString(cursor.getColumnIndex(Db_SendTime)),
                                cursor.getString(cursor.getColumnIndex(Db_IsSelf)));
                Global.ChatMessages.add(chatMessage);
            }
        cursor.close();
    }

}
