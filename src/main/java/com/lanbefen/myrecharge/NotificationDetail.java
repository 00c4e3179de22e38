/*
 * Shows one entry of Global.Notifications, chosen by the int extra notificationId used as a list
 * index, and shares its title and message as plain text with a single app. The share action reads
 * the list again at the same index, so the list must still hold that entry when the button is
 * tapped. A nested AsyncTask passes a value to WebServices.UpdateReadGCMNotification on a worker
 * thread and logs the reply.
 */
package com.lanbefen.myrecharge;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class NotificationDetail extends Activity {

    ImageView ivShare;
    EChargeBDApplication app;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        // getExtras returns null when the intent carries no extras, which makes this line throw; a
        // missing key yields 0. An index outside Global.Notifications throws
        // IndexOutOfBoundsException below.
        position = getIntent().getExtras().getInt("notificationId");
        Log.d("position", "" + position);
        app = (EChargeBDApplication) getApplication();


        TextView textNotificationTitle = (TextView) findViewById(R.id.textNotificationTitle);
        ImageView notificationImage = (ImageView) findViewById(R.id.notificationImage);
        TextView textNotificationDesc = (TextView) findViewById(R.id.textNotificationDesc);
        ivShare = (ImageView) findViewById(R.id.ivShare);

        textNotificationTitle.setText(Global.Notifications.get(position).getTitle());
        textNotificationDesc.setText(Global.Notifications.get(position).getMessage());

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });
    }

    private void openWhatsApp(){
        try {
            // The action given to the constructor is replaced by ACTION_SEND on the next line.
            Intent sendIntent = new Intent("android.intent.action.MAIN");
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TITLE,""+Global.Notifications.get(position).getTitle());
            // Concatenating with the empty string turns a null title or message into the text
            // "null" rather than passing null.
            sendIntent.putExtra(Intent.EXTRA_TEXT,""+Global.Notifications.get(position).getMessage());
            // setPackage limits the send to one app; if it is not installed, startActivity throws
            // ActivityNotFoundException, which the catch shows as a toast.
            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);
        }
        catch(Exception e) {
            Toast.makeText(this, "Error/n" + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private class UpdateReadGCMNotification extends AsyncTask<String, Void, String> {

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("UpgradeNotifStatus", s);
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread with the first argument only; onPostExecute then logs the
            // returned string on the main thread.
            return WebServices.UpdateReadGCMNotification(params[0]);
        }
    }
}
