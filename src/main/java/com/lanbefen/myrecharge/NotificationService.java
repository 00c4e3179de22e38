/*
 * Polls a SOAP service every 8 hours for the logged-in user's push notifications and handles each
 * one in the reply. runNotification reads the user id and sends a request with code 0.
 * onTaskCompleted parses the JSON array that comes back and stores each item through
 * DatabaseHandler. For each item it reports delivery with a request using code 1. Items without an
 * image are shown at once as system notifications. Items with an image go to DownloadFile, which
 * saves the file to external storage and then opens FullscreenNotificationActivity.
 */
package com.lanbefen.myrecharge;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.ksoap2.serialization.SoapObject;

/**
 * RequestApiController reports each finished request through onTaskCompleted, passing back the
 * request code it was given. That code tells a poll reply (0) from a delivery-status reply (1).
 */
public class NotificationService extends Service implements RequestApiController.AsyncTaskCompleteListener{
    private static final String APP_TAG = "service";
    /**
     * Stays null until the first onStartCommand, so it also marks that the poll and the receiver
     * are already set up.
     */
    Handler handler;
    double latitude=0,longitude=0;
    /**
     * Written by each poll and read again in onTaskCompleted to build delivery updates, so a reply
     * is reported under the id read at the latest poll.
     */
    String userid="";
    DatabaseHandler databaseHandler;
    /**
     * Open only while a poll reply is being handled; the finally block in onTaskCompleted closes
     * it and sets it back to null.
     */
    public SQLiteDatabase db;

    @Override
    public IBinder onBind(Intent arg0)
    {
        // Returning null means no client can bind, so the service runs only as a started service.
        return null;
    }

    /**
     * Registered in onStartCommand and unregistered in onDestroy, so both calls act on the same
     * instance.
     */
    private BroadcastReceiver mReceiver;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.e(APP_TAG,"Service called : " + new Date().toString());
        // A later start keeps the poll and the receiver that the first start set up.
        if (handler != null) return START_STICKY;

        // poll for notifications every 8 hours
        handler = new Handler();
        // 28800000 ms is 8 h × 3600 s × 1000 ms. The first poll therefore runs eight hours after
        // start, not at once.
        handler.postDelayed(runNotification, 28800000L);

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mReceiver = new ScreenReceiver();
        // Screen on/off broadcasts can only be received by a receiver registered at runtime like
        // this, not one declared in the manifest.
        registerReceiver(mReceiver, filter);



        // START_STICKY asks the system to recreate the service after it is killed for memory.
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        // Removing the pending Runnable stops the self-rescheduling poll from running against a
        // destroyed service.
        handler.removeCallbacks(runNotification);
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    public Runnable runNotification = new Runnable()
    {
        @Override
        public void run()
        {
            // An empty default means a missing user id skips the request below.
            SharedPreferences sharedPreferences = getSharedPreferences("MyRePreference",MODE_PRIVATE);
            userid = sharedPreferences.getString("username","");
            Log.e(APP_TAG, "userid = "+ userid);
            // The stored value must be numeric text, because it is parsed with Integer.parseInt to
            // fill the UserID property.
            if (userid!=null && !userid.equalsIgnoreCase("") && userid.length()>0)
            {
                Map<String, Object> requestParams = new HashMap<>();
                String url = "GetAndroidPushNotification";
                requestParams.put("url", url);
                // The SOAP body is a GetNotificationObj carrying UserID; the method name travels
                // separately under the "url" key.
                SoapObject requests=new SoapObject(Constants.NAMESPACE,"GetNotificationObj" );
                requests.addProperty("UserID",Integer.parseInt(userid));
                requestParams.put("obj", requests);
                // Request code 0 sends the reply to the first case of onTaskCompleted.
                new RequestApiController(getApplicationContext(), requestParams, true, 0, "post", NotificationService.this);
            }
            // Reschedules whether or not a request was sent, so polling goes on every 8 hours even
            // with no user stored.
            handler.postDelayed(runNotification, 28800000L);
        }
    };

    @Override
    public void onTaskCompleted(String response, boolean isSucess, int requestCode, int responceCode)
    {
        switch (requestCode)
        {
            case 0 :
                if (response!=null)
                {
                    try
                    {
                        Log.e("ServiceResponse", " : " + response);
                        // This literal reply is not JSON, so it is skipped instead of parsed; a
                        // parse failure on any other text lands in the outer catch.
                        if (!response.equalsIgnoreCase("Network connection not found"))
                        {
                            JSONArray jsonArray = new JSONArray(response);
                            try
                            {
                                if(jsonArray.length()>0)
                                {
                                    // Gives the reply its own DatabaseHandler, which the
                                    // insertNotification calls below use.
                                    databaseHandler = new DatabaseHandler(getApplicationContext());
                                    // Keeps the existing handle if one is already open; it is
                                    // closed and let go once the reply is handled.
                                    if(db==null)
                                    {
                                        db = databaseHandler.getWritableDatabase();
                                    }
                                    for(int i=0;i<jsonArray.length();i++)
                                    {
                                        Gson gson = new Gson();
                                        // Each array element is turned back into text and mapped
                                        // onto GetNotificationResponse by Gson.
                                        GetNotificationResponse notification = gson.fromJson(jsonArray.get(i).toString(),GetNotificationResponse.class);
                                        if (notification.getImgStatus()==1)
                                        {
                                            // Keeps the remote image URL, because the stored row
                                            // gets the local path instead.
                                            String dwnloadImg = notification.getImagesPush();
                                            int pos = notification.getImagesPush().split("/").length;
                                            // The file name is the current time in ms and the
                                            // notification's place in the reply, e.g.
                                            // 1500000000123_0, under /MyRecharge on external
                                            // storage.
                                            String targetFileName =""+Calendar.getInstance().getTimeInMillis()+"_"+i;
                                            String PATH = Environment.getExternalStorageDirectory() + "/MyRecharge/"+targetFileName;
                                            notification.setImagesPush(PATH);

                                            // The row is saved with the planned local path before
                                            // the download has even started.
                                            databaseHandler.insertNotification(notification);

                                            Map<String, Object> requestParams = new HashMap<>();
                                            String url = "UpdateDeliveryStatus";
                                            requestParams.put("url", url);
                                            SoapObject requests=new SoapObject(Constants.NAMESPACE,"UpdateDeliveredObj" );
                                            requests.addProperty("UserID",Integer.parseInt(userid));
                                            requests.addProperty("NotificationID",notification.getNotificationID());
                                            requestParams.put("obj", requests);
                                            // Delivery is reported as soon as the row is stored,
                                            // before the image download, using request code 1.
                                            new RequestApiController(getApplicationContext(), requestParams, true, 1, "post", NotificationService.this);

                                            // Restores the remote URL, so DownloadFile reads from
                                            // the server rather than the local path.
                                            notification.setImagesPush(dwnloadImg);

                                            // These two strings reach doInBackground as params[0]
                                            // (notification JSON) and params[1] (file name), so
                                            // the saved file matches the path stored in the
                                            // database.
                                            String downloadFie[] = {new Gson().toJson(notification),targetFileName};
                                            new DownloadFile().execute(downloadFie);
                                        }
                                        else
                                        {
                                            databaseHandler.insertNotification(notification);
                                            // Items without an image are shown at once, keyed by
                                            // their notification id.
                                            sendNotification(notification.getTitle(),notification.getMessage(),notification.getNotificationID());
                                            Map<String, Object> requestParams = new HashMap<>();
                                            String url = "UpdateDeliveryStatus";
                                            requestParams.put("url", url);
                                            SoapObject requests=new SoapObject(Constants.NAMESPACE,"UpdateDeliveredObj" );
                                            requests.addProperty("UserID",Integer.parseInt(userid));
                                            requests.addProperty("NotificationID",notification.getNotificationID());
                                            requestParams.put("obj", requests);
                                            new RequestApiController(getApplicationContext(), requestParams, true, 1, "post", NotificationService.this);
                                        }
                                    }
                                }
                                else
                                {
                                    Log.e("NOTIFICATION","There is no notification available.");
                                }
                            }
                            catch (Exception e)
                            {
                                // An exception here stops the loop, so later items are not stored
                                // or reported. Items already handled stay inserted and reported.
                                Log.e("ERROR",""+e.toString());
                            }
                            finally
                            {
                                if (db != null) db.close();
                                db = null;
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        try
                        {
                            e.printStackTrace();
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }
                break;

            case 1 :
                // Delivery-status replies are only logged; nothing depends on their content.
                if (response!=null)
                {
                    try
                    {
                        Log.e("Res", "update status response : " + response);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        // Runs when the user removes the app's task. It sets an alarm that starts this service
        // again after 8 hours.
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        restartServiceIntent.setPackage(getPackageName());
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, so the restart fires at the first awake
        // moment after the 8 hours pass.
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 28800000L, restartServicePendingIntent);
        Log.e("$$$$$$","In Method: onDestroy()");
        super.onTaskRemoved(rootIntent);
    }

    private void sendNotification(String title,String messageBody,int id)
    {
        // Tapping the notification opens NotificationPage; CLEAR_TOP reuses an instance already in
        // the back stack and drops any activities above it.
        Intent intent = new Intent(this, NotificationPage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification's id as request code gives each notice its own pending intent;
        // FLAG_ONE_SHOT lets it be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id /* Request code */, intent,PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_action_close)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        String idPrefix = "someString";
        // The ID comes from the notification's own id, so each notification gets its own ID and
        // does not replace another one.
        String idString = (idPrefix + id);
        // For example, id 5 gives the key "someString5", and its hashCode becomes the notification
        // ID.
        int requestID = idString.hashCode();
        notificationManager.notify(requestID /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Downloads one notification image off the main thread, then opens the fullscreen view on the
     * main thread.
     */
    class DownloadFile extends AsyncTask<String, Integer, String>
    {
        String strFolderName;
        /**
         * Starts as an empty instance, so onPostExecute always has an object to serialize even if
         * parsing in doInBackground fails.
         */
        GetNotificationResponse notif = new GetNotificationResponse();
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                notif = new Gson().fromJson(params[0],GetNotificationResponse.class);
                URL url = new URL(notif.getImagesPush());
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                String imgName[] = notif.getImagesPush().split("/");
                int pos = imgName.length;
                File folder = new File(Environment.getExternalStorageDirectory() + "/MyRecharge");

                // mkdir creates only the last folder level, which is enough here because external
                // storage root already exists.
                if (!folder.exists()) {
                    folder.mkdir();
                }
                // The name chosen by the service is reused, so this path equals the one already
                // saved in the database row.
                String targetFileName = params[1];
                String PATH = Environment.getExternalStorageDirectory() + "/MyRecharge/"+targetFileName+"";
                Log.e("path", "" + PATH);
                File file = new File(PATH);
                if (file.createNewFile())
                {
                    file.createNewFile();
                }

                // try-with-resources closes both streams, and the finally block then drops the
                // connection even if copying fails.
                try (FileOutputStream fileOutput = new FileOutputStream(file);
                     InputStream inputStream = urlConnection.getInputStream())
                {
                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;
                    // read returns -1 at end of stream, which ends the loop; each chunk holds at
                    // most 1024 bytes.
                    while ((bufferLength = inputStream.read(buffer)) > 0)
                    {
                        fileOutput.write(buffer, 0, bufferLength);
                    }
                }
                finally
                {
                    urlConnection.disconnect();
                }

                // The local path replaces the URL only after a full copy. The activity gets the
                // file path on success and the remote URL on failure.
                notif.setImagesPush(PATH);


            } catch (Exception e) {
                Log.e("Error", "" + e.toString());
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {

            // Runs whether or not the download succeeded, since doInBackground catches every
            // exception.
            Log.e("download", "onPostExecute");
            String data = new Gson().toJson(notif);
            Intent intent = new Intent(NotificationService.this, FullscreenNotificationActivity.class);
            // NEW_TASK is required to start an activity from a service context, which has no task
            // of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The activity receives the notification as JSON under the "notification" key.
            intent.putExtra("notification",data);
            startActivity(intent);
        }
    }
}
