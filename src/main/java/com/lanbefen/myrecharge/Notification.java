/*
 * Holder for a notification's title, description, image and id strings, all filled once through
 * the constructor.
 */
package com.lanbefen.myrecharge;

public class Notification {
	public String NotificationTitle;
	public String NotificationDescription;
	public String NotificationImage;
	public String NotificationId;
	/**
	 * The argument order is title, msg, image, id, and msg is stored as NotificationDescription.
	 */
	public Notification(String title, String msg,String image,String id) {
		this.NotificationDescription = msg;
		this.NotificationTitle = title;
		this.NotificationImage=image;
		this.NotificationId=id;
	}
}
