/*
 * A background service that owns the app-wide Pusher connection, kept in Global.Pusher. Each start
 * command first runs the teardown, then sets the started flag in preferences. It then creates a
 * Pusher with the stored app key and binds the channel and event both named by the stored FromKey.
 * START_STICKY asks the system to restart the service if it is killed. Teardown clears the started
 * flag, unsubscribes from a non-empty FromKey channel and disconnects.
 */
package pusher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.github.pwittchen.prefser.library.Prefser;
import com.lanbefen.myrecharge.Constants;
import com.lanbefen.myrecharge.Global;

public class PusherService extends Service {

    public static Context context;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Running the teardown first drops any earlier subscription and connection, so repeated
        // starts keep at most one; its errors are caught inside.
        onDestroy();

        try {
            context = this;

            if (Global.Prefser == null)
                Global.Prefser = new Prefser(context);

            Log.d("Service", "Start");
            Global.Prefser.put(Constants.Pref_IsPusherServiceStarted, true);

            // Appending "" turns a missing preference into the text "null" instead of passing null
            // on.
            Log.d("App_Key", Global.Prefser.get(Constants.Pref_AppKey, String.class) + "");
            Global.Pusher = new Pusher(context, Global.Prefser.get(Constants.Pref_AppKey, String.class) + "");
            Global.Pusher.BindPusherEvent(Global.Prefser.get(Constants.Pref_FromKey, String.class) + "", Global.Prefser.get(Constants.Pref_FromKey, String.class) + "");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();;
        }

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d("Service", "Destroy");
        try{
            Global.Prefser.put(Constants.Pref_IsPusherServiceStarted, false);

            if (!Global.Prefser.get(Constants.Pref_FromKey, String.class).equals("")) {
                Global.Pusher.pusher.unsubscribe(Global.Prefser.get(Constants.Pref_FromKey, String.class) + "");
            }
            Global.Pusher.pusher.disconnect();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();;
        }
        super.onDestroy();
    }
}
