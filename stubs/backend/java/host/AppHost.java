// The host's part, for the start command and the tests: under Robolectric it launches the
// manifest's launcher activity with the real Application, starts what the app asks to start
// (activities, services), keeps the activity stack, and reads the screen back as text. It plays the
// device too: picks from its contacts and media store (DeviceProvider), the clock, system broadcasts,
// the status bar and push messages.
package host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lanbefen.myrecharge.Activity_KYC_Verification;
import com.lanbefen.myrecharge.Change_Mobile_With_ID_Proof;
import com.lanbefen.myrecharge.EncryptionData;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;
import pusher.GcmMessageHandler;

import static org.robolectric.Shadows.shadowOf;

public class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    String lastToast;
    Object seenToast;
    boolean providers;
    /** The class names of the services the app has started, in order. */
    public final List<String> startedServices = new ArrayList<>();

    /** Starts the backend stand-in (once per run) and points the app's fixed addresses at it. */
    public static void useBackend() {
        Backend.start();
        EncryptionData.RetailerServiceUrl = "https://127.0.0.1/Mobile.svc/json/";
        Activity_KYC_Verification.FTP_HOST = "127.0.0.1";
        Change_Mobile_With_ID_Proof.FTP_HOST = "127.0.0.1";
    }

    /** Grants the app's permissions, launches the launcher activity and waits until it has moved on. */
    public AppHost start() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Class<?> launcher = current().getClass();
        long deadline = System.currentTimeMillis() + 15000;
        while (current() != null && current().getClass() == launcher && System.currentTimeMillis() < deadline) {
            step();
            Thread.sleep(50);
        }
        return settle();
    }

    /** Runs the app until it is quiet: no main-thread work, nothing to start, no progress dialog. */
    public AppHost settle() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            if (step() || busy()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                break;
            }
            Thread.sleep(20);
        }
        return this;
    }

    /** A progress dialog is up, or an AsyncTask is still at work. */
    boolean busy() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog && dialog.isShowing()
                || ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
    }

    /** One round of host work; true when something happened. */
    boolean step() {
        boolean progressed = false;
        if (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).idle();
            progressed = true;
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                launch(intent);
                progressed = true;
            }
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            startService(intent);
            progressed = true;
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
                progressed = true;
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                stack.remove(i).pause().stop().destroy();
                if (top && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).resume();
                }
                progressed = true;
            }
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != seenToast) {
            seenToast = ShadowToast.getLatestToast();
            progressed = true;
        }
        return progressed;
    }

    /** Opens a screen with the intent the app itself would give it, as the app's next screen. */
    public AppHost open(Intent intent) throws InterruptedException {
        launch(intent);
        return settle();
    }

    @SuppressWarnings("unchecked")
    void launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (int i = 0; i < stack.size(); i++) {
                    if (stack.get(i).get().getClass() == type) {
                        while (stack.size() > i) {
                            stack.remove(stack.size() - 1).pause().stop().destroy();
                        }
                        break;
                    }
                }
            }
            if (!stack.isEmpty() && !current().isFinishing()) {
                stack.get(stack.size() - 1).pause();
            }
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    void startService(Intent intent) {
        try {
            String name = intent.getComponent().getClassName();
            startedServices.add(name.substring(name.lastIndexOf('.') + 1));
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> service = services.get(type.getName());
        return service == null ? null : type.cast(service.get());
    }

    /** A view of the current screen, or of the showing dialog, by its id name. */
    public View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View view = current().findViewById(id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (view == null && dialog != null && dialog.isShowing()) {
            view = dialog.findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + current().getClass().getSimpleName());
        }
        return view;
    }

    public AppHost type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
        return this;
    }

    /** Clicks the view with that id name, or else the first visible view that shows that text. */
    public AppHost click(String idOrText) throws InterruptedException {
        View view = find(idOrText, current().getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (view == null && dialog != null && dialog.isShowing()) {
            view = find(idOrText, dialog.getWindow().getDecorView());
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idOrText + " on " + current().getClass().getSimpleName());
        }
        return press(view);
    }

    /** Clicks, in the first list row that contains the row text, the view with that id name or text. */
    public AppHost click(String idOrText, String rowText) throws InterruptedException {
        return inRow(rowText, (list, position, row) -> {
            View view = find(idOrText, row);
            if (view == null) {
                throw new IllegalArgumentException("no view " + idOrText + " in the row with " + rowText);
            }
            return press(view);
        });
    }

    AppHost press(View view) throws InterruptedException {
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(true);
        } else {
            view.performClick();
        }
        return settle();
    }

    /** The view with that id name under root, else the first visible one there that shows that text, or null. */
    View find(String idOrText, View root) {
        int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
        View view = id == 0 ? null : root.findViewById(id);
        return view != null ? view : shows(root, idOrText);
    }

    View shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shows(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the first row, of the first list on the screen that has one, whose texts contain the given text. */
    public AppHost row(String text) throws InterruptedException {
        return inRow(text, (list, position, row) -> {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
            return settle();
        });
    }

    interface RowAction {
        AppHost on(ListView list, int position, View row) throws InterruptedException;
    }

    AppHost inRow(String text, RowAction action) throws InterruptedException {
        for (ListView list : find(current().getWindow().getDecorView(), ListView.class, new ArrayList<ListView>())) {
            for (int i = 0; i < list.getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (texts(row, new StringBuilder()).toString().contains(text)) {
                    return action.on(list, i, row);
                }
            }
        }
        throw new IllegalArgumentException("no row with " + text);
    }

    /** Answers the screen's open pick request as the device does: a contact's phone number, or an image file's path. */
    public AppHost pick(String value) throws InterruptedException {
        ShadowActivity.IntentForResult request = shadowOf(current()).peekNextStartedActivityForResult();   // the newest start
        Intent pick = request == null ? null : request.intent;
        if (pick != null && Intent.ACTION_CHOOSER.equals(pick.getAction())) {
            pick = pick.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        if (pick == null || !Intent.ACTION_PICK.equals(pick.getAction())) {
            throw new IllegalStateException("no pick request open on " + current().getClass().getSimpleName());
        }
        shadowOf(current()).getNextStartedActivityForResult();
        if (!providers) {
            Robolectric.setupContentProvider(DeviceProvider.class, ContactsContract.AUTHORITY);
            Robolectric.setupContentProvider(DeviceProvider.class, MediaStore.AUTHORITY);
            providers = true;
        }
        ContentValues row = new ContentValues();
        if (ContactsContract.AUTHORITY.equals(pick.getData().getAuthority())) {
            row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, value);
        } else {
            row.put(MediaStore.MediaColumns.DATA, new File(value).getAbsolutePath());
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(value).getName());
        }
        Uri uri = app.getContentResolver().insert(pick.getData(), row);
        shadowOf(current()).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return settle();
    }

    /** Runs the app's clock on by that many hours. */
    public AppHost passHours(double hours) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes((long) (hours * 60)));
        return settle();
    }

    /** Sends a system broadcast (Intent.ACTION_USER_PRESENT, ACTION_BOOT_COMPLETED) to the app's receivers. */
    public AppHost broadcast(String action) throws InterruptedException {
        app.sendBroadcast(new Intent(action));
        return settle();
    }

    /** The notices in the status bar, oldest first. */
    public List<Notification> notices() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps a status-bar notice. */
    public AppHost notice(int index) throws Exception {
        notices().get(index).contentIntent.send();
        return settle();
    }

    /** Hands a push message, its data as key=value pairs (a value may hold spaces), to the app's GCM listener. */
    public AppHost push(String data) throws InterruptedException {
        Intent message = new Intent(app, GcmMessageHandler.class);
        for (String pair : data.trim().split("\\s+(?=[^\\s=]+=)")) {
            String[] kv = pair.split("=", 2);
            message.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
        }
        app.startService(message);
        return settle();
    }

    /** Picks a spinner (or any adapter view's) position. */
    public AppHost select(String idName, int position) throws InterruptedException {
        ((AdapterView<?>) view(idName)).setSelection(position);
        return settle();
    }

    /** Types into the showing dialog's first text field. */
    public AppHost dialogType(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<EditText> fields = find(dialog.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>());
        fields.get(0).setText(text);
        return this;
    }

    /** Presses a button of the showing alert dialog: DialogInterface.BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL. */
    public AppHost dialogButton(int which) throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        return settle();
    }

    public AppHost back() throws InterruptedException {
        current().onBackPressed();
        return settle();
    }

    public String toast() {
        lastToast = ShadowToast.getTextOfLatestToast();
        return lastToast;
    }

    public String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** The current screen as text: its activity, its visible texts, list rows, a showing dialog and a new toast. */
    public String screen() {
        StringBuilder out = new StringBuilder("== " + current().getClass().getSimpleName() + "\n");
        texts(current().getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("-- dialog\n");
            if (dialog instanceof AlertDialog && shadowOf((AlertDialog) dialog).getMessage() != null) {
                out.append(shadowOf((AlertDialog) dialog).getMessage()).append('\n');
            }
            texts(dialog.getWindow().getDecorView(), out);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            out.append("-- toast: ").append(toast()).append('\n');
        }
        return out.toString();
    }

    StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? app.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            out.append(id).append(": ").append(list.getCount()).append(" rows\n");
            for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
                out.append("  [").append(i).append("] ");
                texts(list.getAdapter().getView(i, null, list), new StringBuilder())
                        .chars().forEach(c -> out.append(c == '\n' ? ' ' : (char) c));
                out.append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        } else if (view instanceof EditText) {
            EditText edit = (EditText) view;
            out.append(id).append(": [").append(edit.getText()).append("]")
                    .append(edit.getText().length() == 0 && edit.getHint() != null ? " (" + edit.getHint() + ")" : "").append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(id.isEmpty() ? "" : id + ": ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageButton && !id.isEmpty()) {
            out.append("(").append(id).append(")\n");
        }
        return out;
    }

    <T extends View> List<T> find(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }
}
