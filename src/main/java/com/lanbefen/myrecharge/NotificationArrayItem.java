/*
 * Gson model for one notification entry: SerializedName maps the JSON keys ReadStatus, Message,
 * NotificationID, DeliveryStatus and Title onto private fields, which Gson fills by reflection
 * without calling the setters. A key missing from the JSON leaves its int field at 0 and its
 * String field at null.
 */
package com.lanbefen.myrecharge;

import com.google.gson.annotations.SerializedName;

public class NotificationArrayItem {

    @SerializedName("ReadStatus")
    private int readStatus;

    @SerializedName("Message")
    private String message;

    @SerializedName("NotificationID")
    private int notificationID;

    @SerializedName("DeliveryStatus")
    private int deliveryStatus;

    @SerializedName("Title")
    private String title;

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setNotificationID(int notificationID) {
        this.notificationID = notificationID;
    }

    public int getNotificationID() {
        return notificationID;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Prints all five fields, each value wrapped in single quotes, so a null string shows as
        // 'null'; useful for logging a parsed entry.
        return "NotificationArrayItem{" +
                        "readStatus = '" + readStatus + '\'' +
                        ",message = '" + message + '\'' +
                        ",notificationID = '" + notificationID + '\'' +
                        ",deliveryStatus = '" + deliveryStatus + '\'' +
                        ",title = '" + title + '\'' +
                        "}";
    }
}
