/*
 * Gets a push registration id for the sender id and caches it in a private preferences file named
 * after TAG. When an id is already stored, registerIfNeeded calls onSuccess(id, false) at once on
 * the caller's thread. Otherwise it registers on a background thread, then either saves the new id
 * and calls onSuccess(id, true), or calls onFailure with the error text.
 */
package pusher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Registers the app for push messages once and keeps the registration id; later starts hand the
 * stored id to the handler without registering again.
 */
public class GCMClientManager {
    private static final String TAG = "GCMClientManager";
    private static final String PROPERTY_REG_ID = "registration_id";

    private final Activity activity;
    private final String senderId;

    public static abstract class RegistrationCompletedHandler {
        public abstract void onSuccess(String registrationId, boolean isNewRegistration);

        /**
         * The default only logs the failure; handlers override it to react.
         */
        public void onFailure(String ex) {
            Log.e(TAG, "Registration failed: " + ex);
        }
    }

    public GCMClientManager(Activity activity, String senderId) {
        this.activity = activity;
        this.senderId = senderId;
    }

    public void registerIfNeeded(final RegistrationCompletedHandler handler) {
        final SharedPreferences prefs = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        // An empty string, the default for a missing key, means there is no registration yet.
        if (!registrationId.isEmpty()) {
            handler.onSuccess(registrationId, false);
            return;
        }
        new AsyncTask<Void, Void, String>() {
            String error;

            @Override
            protected String doInBackground(Void... params) {
                try {
                    return GoogleCloudMessaging.getInstance(activity).register(senderId);
                } catch (Exception e) {
                    // Prefixing with "" keeps the text non-null even when the exception has no
                    // message.
                    error = "" + e.getMessage();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String id) {
                if (id == null) {
                    handler.onFailure(error);
                } else {
                    // The id is saved before the handler runs, so a later call finds it and skips
                    // registering.
                    prefs.edit().putString(PROPERTY_REG_ID, id).apply();
                    handler.onSuccess(id, true);
                }
            }
        }.execute();
    }
}
