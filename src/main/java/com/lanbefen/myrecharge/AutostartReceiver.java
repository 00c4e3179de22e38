/*
 * Starts NotificationService when it receives a broadcast, but only if a username is saved in the
 * preferences named by AppConfig.PREFERENCE.
 */
package com.lanbefen.myrecharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class AutostartReceiver extends BroadcastReceiver {
   SharedPreferences prefs;
    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = context.getSharedPreferences(AppConfig.PREFERENCE, Context.MODE_PRIVATE);

        // A blank stored username means nobody is logged in, so only a log line is written and no
        // service starts.
        if(prefs.getString("username","").equalsIgnoreCase("") || prefs.getString("username","") == null)
        {
            Log.e("Service->if","started from Boot receiver");

        }else {
            // a user is logged in, so start the notification service after boot
            Intent i = new Intent(context, NotificationService.class);
            context.startService(i);


        Log.e("Service->else","started from Boot receiver");
    }
    }
}
