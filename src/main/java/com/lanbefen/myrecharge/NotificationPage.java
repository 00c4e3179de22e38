/*
 * Loads every stored notification from the local database into Global.Notifications, shows that
 * list through NotificationAdapter, and opens NotificationDetail for a tapped row. The list is
 * reloaded each time the screen is created, so rows stored since the last visit appear.
 */
package com.lanbefen.myrecharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Lists the stored notifications, newest first; a row opens its detail.
 */
public class NotificationPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_page);
        Constants.GoogleAnalytic("Notification Page");

        Global.Notifications = new DatabaseHandler(this).GetNotification();
        ListView lvNotification = (ListView) findViewById(R.id.lvNotification);
        lvNotification.setAdapter(new NotificationAdapter(this, Global.Notifications));
        lvNotification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent detail = new Intent(NotificationPage.this, NotificationDetail.class);
                // The extra named notificationId carries the row's position in
                // Global.Notifications, which is the list the adapter shows. It is not the
                // notification's own id.
                detail.putExtra("notificationId", position);
                startActivity(detail);
            }
        });
    }
}
