/*
 * Holds the app's preference keys and service endpoints, plus static helpers that screens call for
 * startup setup, a connectivity check, analytics events and notifications. InitializeGlobalData
 * must run before anything reads Global.Prefser or Global.displayImageOptions, since it creates
 * both. A notification is posted either directly by ShowNotification, or by
 * NotificationImageAsyncTask, which runs a download on a worker thread and then passes its text to
 * CustomNotification on the main thread. Both notification paths post under id 0, so a new one
 * replaces whichever is showing. UpdateClientTime reports the time elapsed since Global.startTime
 * to the server.
 */
package com.lanbefen.myrecharge;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.RemoteViews;

import com.github.pwittchen.prefser.library.Prefser;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

public class Constants {
    /**
     * Keys for values stored through Global.Prefser; renaming a string here leaves data saved
     * under the old key unreachable.
     */
    public static String Pref_ClientName = "ClientName";
    public static String Pref_AgentMessage = "AgentMessage";
    public static String Pref_FromKey = "FromKey";
    public static String Pref_ClientAvatar = "ClientAvatar";
    public static String Pref_AgentAvatar = "AgentAvatar";
    public static String Pref_AgentName = "AgentName";
    public static String Pref_ToGuid = "ToGuid";
    public static String Pref_Notification = "Notification";
    public static String Pref_AppVersion = "AppVersion";
    public static String Pref_RegId = "RegId";
    public static String Pref_AppId = "AppId";
    public static String Pref_AppKey = "AppKey";
    public static String Pref_SecrateKey = "SecrateKey";
    public static String Pref_IsPusherServiceStarted = "IsPusherServiceStarted";

    public static String ChannelName = "ChannelName";
    public static String EventName = "EventName";
    public static String EncryptionKey = "YOUR_ENCRYPTION_KEY";

    public static String ServiceUrl = "https://service.topup.example/Mobile.svc/json/";
    public static String RegistrationUrl = "https://service.topup.example/Registration.svc/";
    public static String DmtUrl = "https://service.topup.example/DMTService.svc/";

    public static String TestUrl = "https://203.0.113.18/TopupServices/Registration.svc/";

    public static String NAMESPACE = "http://chat.topup.example/";
    public static String URL = "https://chat.topup.example/webservice/chatservice.asmx";
    public static String AvatarPath = "http://chat.topup.example";
    public static String GCMKey = "YOUR_GCM_SENDER_ID";
    public static String GoogleAnalyticId = "YOUR_GA_TRACKING_ID";
    public static String pref_lastNumberCheck = "lastNumberCheck";
    public static String pref_allocatednumber = "allocatednumber";
    public static String pref_subscribed = "subscribed";
    public static String pref_subscription = "subscription";
    public static String pref_lastUpdatedNumberDate = "lastUpdatedNumberDate";

    /**
     * Shared by every CustomNotification call; each call replaces it with a fresh view for the
     * latest notification.
     */
    static RemoteViews remoteViews = null;

    /**
     * Sets the first-start flag, builds the preference store and the image options. Prefser gets
     * the application context, which lives as long as the process, so the stored instance does not
     * hold on to the calling screen.
     */
    public static void InitializeGlobalData(final Context context) {
        Global.IsAppStartFirst = true;
        Global.Prefser = new Prefser(context.getApplicationContext());

        initializeImageLoader();
    }

    /**
     * Returns true only when an active network is connected or connecting; a null network, a
     * missing service or any other exception falls through to the catch and ends at the final
     * return with false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean haveConnectedWifi = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // throws when there is no active network, which ends in false
            networkInfo.isConnectedOrConnecting();

            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                return true;
            }
        } catch (Exception ex) {
        }
        // haveConnectedWifi is never set to true, so reaching this line always yields false.
        return haveConnectedWifi;
    }

    /* Send an event to Google Analytics */
    public static void GoogleAnalytic(String title) {
        // The title becomes the event action; no category or label is set on the hit.
        Tracker mTracker = EChargeBDApplication.tracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setAction(title)
                .build());
    }


    public static void initializeImageLoader() {
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving memory for decoded
        // images at the cost of transparency. resetViewBeforeLoading clears a recycled view so an
        // old image is not shown while the new one loads, and the 300 ms fade-in runs when the
        // image is displayed.
        Global.displayImageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }


    /**
     * Posts a plain text notification whose tap opens one of two screens, depending on the source
     * of the message.
     */
    public static void ShowNotification(Context context, String message, boolean isGcm) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.logo)
                        .setContentTitle("Topup")
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentText(message);

        Intent resultIntent;

        // Push messages open NotificationPage; anything else, such as a chat message, opens
        // LiveSupport.
        if (isGcm)
            resultIntent = new Intent(context, NotificationPage.class);
        else
            resultIntent = new Intent(context, LiveSupport.class);
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Builds the back stack from the parents declared for LiveSupport, so pressing back from
        // the opened screen leads there rather than out of the app.
        stackBuilder.addParentStack(LiveSupport.class);

        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        // Gets a PendingIntent containing the entire back stack
        final PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is also used by CustomNotification, so posting here replaces any notification
        // either method posted before.
        mNotificationManager.notify(0, mBuilder.build());

    }


    /**
     * Shows a notification with a custom layout holding title, description and time; tapping it
     * opens NotificationPage and dismisses it because of setAutoCancel.
     */
    public static void CustomNotification(Context context, Bitmap bitmap, String title, String Desc, String time) {

        remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification);

        Intent intent = new Intent(context, NotificationPage.class);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.logo)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setTicker("Message in Topup")
                        .setAutoCancel(true)
                        .setContentIntent(pIntent)
                        .setStyle(new NotificationCompat.BigTextStyle())
                        .setContent(remoteViews);

        // The texts are set on the same RemoteViews object already handed to setContent, before
        // build() reads it, so they appear in the built notification.
        remoteViews.setTextViewText(R.id.notificationTitle, title);
        remoteViews.setTextViewText(R.id.notificationDesc, Desc);
        remoteViews.setTextViewText(R.id.notificationTime, time);

        NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationmanager.notify(0, builder.build());
    }

    /**
     * Run with the image URL as the first argument; extra arguments are ignored. The notification
     * is posted even when the download fails.
     */
    public static class NotificationImageAsyncTask extends AsyncTask<String, Void, Bitmap> {

        Context context;
        String title;
        String Desc;
        String time;

        public NotificationImageAsyncTask(Context context, String title, String Desc, String time) {
            this.context = context;
            this.title = title;
            this.Desc = Desc;
            this.time = time;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bm = null;
            try {
                // A malformed URL or a failed connection or read throws IOException, which is
                // logged, and bm stays null.
                URL aURL = new URL(params[0]);
                URLConnection conn = aURL.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                // decodeStream returns null if the bytes are not a decodable image, so a null
                // result can come from either this step or the catch.
                bm = BitmapFactory.decodeStream(bis);
                bis.close();
                is.close();
            } catch (IOException e) {
                Log.e("Error", "Error getting bitmap", e);
            }
            // The streams are only closed on success; when reading throws, control jumps to the
            // catch without closing them.
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread after doInBackground, so the notification is posted from
            // there.
            CustomNotification(context, result, title, Desc, time);
        }
    }


    //Send the session duration to the server
    public static class UpdateClientTime extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // s is the server reply returned by doInBackground.
            Log.d("Client-Time", s);
        }

        @Override
        protected String doInBackground(String... params) {

            // Global.startTime must already be set before execute, or the subtraction below
            // throws. Example: start at 10:00:00.000 and end at 10:02:30.500 gives 150500 ms.
            Global.endTime = new Date();
            Log.d("Time-Diff", "" + (Global.endTime.getTime() - Global.startTime.getTime()));
            // Both values are sent as strings; prefixing with "" turns a missing FromKey into the
            // text "null".
            return WebServices.UpdateClientTime("" + Global.Prefser.get(Constants.Pref_FromKey, String.class), "" + (Global.endTime.getTime() - Global.startTime.getTime()));

        }
    }

}
