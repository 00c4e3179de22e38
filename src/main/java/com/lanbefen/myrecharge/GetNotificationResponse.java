package com.lanbefen.myrecharge;

/**
 * A notification as the service sends it and the local store keeps it. imgStatus 1 means
 * imagesPush holds an image address (or, once downloaded, its local path).
 */
public class GetNotificationResponse extends NotificationArrayItem {
    private int id;
    private String imagesPush;
    private int imgStatus;
    private int displayStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImagesPush() {
        return imagesPush;
    }

    public void setImagesPush(String imagesPush) {
        this.imagesPush = imagesPush;
    }

    public int getImgStatus() {
        return imgStatus;
    }

    public void setImgStatus(int imgStatus) {
        this.imgStatus = imgStatus;
    }

    public int getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(int displayStatus) {
        this.displayStatus = displayStatus;
    }
}
