package com.lanbefen.myrecharge;

import com.github.pwittchen.prefser.library.Prefser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Date;

/**
 * State shared by the screens, the services and the chat.
 */
public class Global {
    public static Prefser Prefser;
    public static pusher.Pusher Pusher;

    // Start and end of the current chat session; a start time of 0 means no session is running
    public static Date startTime = new Date(0);
    public static Date endTime = new Date(0);

    public static boolean IsAppStartFirst = false;
    public static boolean isUpdateAvail = false;
    public static boolean isVisibleChat = false;

    public static DisplayImageOptions displayImageOptions;
    public static ArrayList<ChatMessage> ChatMessages = new ArrayList<>();
    public static ArrayList<GetNotificationResponse> Notifications = new ArrayList<>();

    // The operator image tapped last, shown by the Recharge screen
    public static android.graphics.drawable.Drawable Drawable;
}
