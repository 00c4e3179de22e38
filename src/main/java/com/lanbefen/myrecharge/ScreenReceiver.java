package com.lanbefen.myrecharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

/**
 * When the user unlocks the device, shows the newest stored notification that has not been
 * displayed yet.
 */
public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            return;
        }
        GetNotificationResponse notification = new DatabaseHandler(context).getNotDisplayedNotification();
        if (notification != null) {
            Intent show = new Intent(context, FullscreenNotificationActivity.class);
            show.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            show.putExtra("notification", new Gson().toJson(notification));
            context.startActivity(show);
        }
    }
}
