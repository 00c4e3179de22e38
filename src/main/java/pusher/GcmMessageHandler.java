/*
 * Receives GCM push messages and passes on only those that Hotline recognizes as its own; every
 * other message is dropped without any action. Before each Hotline message is handed over, the
 * notification settings are built and applied again: sound on, the logo as both icons, and deep
 * links opened on tap, with HomeActivity launched when the target finishes.
 */
package pusher;

import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.freshdesk.hotline.Hotline;
import com.freshdesk.hotline.HotlineNotificationConfig;
import com.google.android.gms.gcm.GcmListenerService;
import com.lanbefen.myrecharge.DatabaseHandler;
import com.lanbefen.myrecharge.HomeActivity;
import com.lanbefen.myrecharge.R;

public class GcmMessageHandler extends GcmListenerService {

    DatabaseHandler databaseHandler;
    @Override
    public void onMessageReceived(String from, Bundle data){

        if (databaseHandler == null)
            databaseHandler = new DatabaseHandler(getApplicationContext());

        Hotline hotline = Hotline.getInstance(this);
        // Only Hotline notifications are handled here
        if(Hotline.isHotlineNotification(data)){
            // The config is rebuilt and set for every Hotline message, so the settings are in
            // place before the payload is handed to Hotline below.
            HotlineNotificationConfig notificationConfig = new HotlineNotificationConfig()
                    .setNotificationSoundEnabled(true)
                    .setSmallIcon(R.drawable.logo)
                    .setLargeIcon(R.drawable.logo)
                    .launchDeepLinkTargetOnNotificationClick(true)
                    .launchActivityOnFinish(HomeActivity.class.getName())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            Hotline.getInstance(getApplicationContext()).setNotificationConfig(notificationConfig);
            hotline.handleGcmMessage(data);
        }

    }
}
