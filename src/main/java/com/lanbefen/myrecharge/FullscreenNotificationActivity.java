package com.lanbefen.myrecharge;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;

/**
 * Shows one notification (extra "notification", its JSON) over the whole screen and marks it
 * displayed.
 */
public class FullscreenNotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_notification);
        Constants.GoogleAnalytic("Fullscreen Notification Page");

        GetNotificationResponse notification = new Gson().fromJson(
                getIntent().getStringExtra("notification"), GetNotificationResponse.class);

        ((TextView) findViewById(R.id.txtNotificationTitle)).setText(notification.getTitle());
        ((TextView) findViewById(R.id.txtNotificationMessage)).setText(notification.getMessage());
        String image = notification.getImagesPush();
        if (image != null && new File(image).exists()) {
            ((ImageView) findViewById(R.id.imgNotification)).setImageBitmap(BitmapFactory.decodeFile(image));
        }

        new DatabaseHandler(this).updateNorificationDisplayStatus(notification.getNotificationID());

        ((ImageButton) findViewById(R.id.btnClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
