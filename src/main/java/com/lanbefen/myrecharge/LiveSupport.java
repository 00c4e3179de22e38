package com.lanbefen.myrecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.freshchat.consumer.sdk.Freshchat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pusher.PusherService;

/**
 * The live support chat: the stored conversation, a send box, and the Pusher connection (started
 * through PusherService) that brings the agent's messages and queue events.
 */
public class LiveSupport extends Activity implements View.OnClickListener {
    public static Activity activity;
    public static ChatAdapter chatAdapter;
    public static View queueLayout;
    public static Dialog queueDialog;

    ImageButton btnSend, btnHome, btnMobile, btnDth, btnPostpaid, btnSetting, btnLive, btnLogout;
    EditText txtChatMessage;
    DatabaseHandler databaseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_support);
        Constants.GoogleAnalytic("Live Support Page");
        activity = this;
        Global.startTime = new Date();

        databaseHandler = new DatabaseHandler(this);
        databaseHandler.GetChatMessage();
        chatAdapter = new ChatAdapter(this, Global.ChatMessages);
        ((ListView) findViewById(R.id.lvChat)).setAdapter(chatAdapter);
        queueLayout = findViewById(R.id.layoutQueue);
        txtChatMessage = (EditText) findViewById(R.id.txtChatMessage);

        btnSend = button(R.id.btnChatSend);
        btnHome = button(R.id.btnLSHome);
        btnMobile = button(R.id.btnLSMobile);
        btnDth = button(R.id.btnLSDth);
        btnPostpaid = button(R.id.btnLSPostpaid);
        btnSetting = button(R.id.btnLSSetting);
        btnLive = button(R.id.btnLSLive);
        btnLogout = button(R.id.btnLSLogout);

        new AdminSettings().execute();
    }

    private ImageButton button(int id) {
        ImageButton button = (ImageButton) findViewById(id);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Global.isVisibleChat = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Global.isVisibleChat = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this) {
            activity = null;
            chatAdapter = null;
            queueLayout = null;
            queueDialog = null;
        }
    }

    /**
     * Shows, or updates, the dialog telling the user their place in the agents' queue.
     */
    public static void QueueDialoge(Context context, String count) {
        String message = "All our agents are busy. Your position in the queue: " + count;
        if (queueLayout != null) {
            queueLayout.setVisibility(View.VISIBLE);
            ((TextView) queueLayout.findViewById(R.id.lblQueue)).setText(message);
        }
        if (queueDialog != null && queueDialog.isShowing()) {
            ((AlertDialog) queueDialog).setMessage(message);
            return;
        }
        queueDialog = new AlertDialog.Builder(context).setMessage(message).setCancelable(true).create();
        queueDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v == btnSend) {
            String message = txtChatMessage.getText().toString().trim();
            if (message.length() == 0) {
                Toast.makeText(this, "Please enter a message", Toast.LENGTH_SHORT).show();
            } else {
                txtChatMessage.setText("");
                new SendMessage().execute(message);
            }
        } else if (v == btnLive) {
            Freshchat.showConversations(getApplicationContext());
        } else if (v == btnPostpaid) {
            Intent iRechargeScreen = new Intent(this, postpaid.class);
            iRechargeScreen.putExtra("rtype", "PostPaid Recharge");
            iRechargeScreen.putExtra("opcode", "0");
            startActivity(iRechargeScreen);
        } else {
            Class<?> screen = v == btnHome ? HomeActivity.class : v == btnMobile ? MobileScreen.class
                    : v == btnDth ? DthScreen.class : v == btnSetting ? AccountSettings.class : Login.class;
            Intent intent = new Intent(this, screen);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Reads the Pusher keys from the chat service, keeps them and starts the Pusher connection.
     */
    class AdminSettings extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            return WebServices.GiveAdminSettingToApp();
        }

        @Override
        protected void onPostExecute(String result) {
            String[] settings = result.split("#");
            if (settings.length < 3) {
                Toast.makeText(LiveSupport.this, "Live support is not available right now", Toast.LENGTH_LONG).show();
                return;
            }
            Global.Prefser.put(Constants.Pref_AppId, settings[0]);
            Global.Prefser.put(Constants.Pref_AppKey, settings[1]);
            Global.Prefser.put(Constants.Pref_SecrateKey, settings[2]);
            startService(new Intent(LiveSupport.this, PusherService.class));
        }
    }

    class SendMessage extends AsyncTask<String, Void, String> {
        ChatMessage chatMessage;

        @Override
        protected String doInBackground(String... params) {
            String fromKey = "" + Global.Prefser.get(Constants.Pref_FromKey, String.class);
            String toGuid = Global.Prefser.contains(Constants.Pref_ToGuid)
                    ? Global.Prefser.get(Constants.Pref_ToGuid, String.class) : "";
            String sendTime = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US).format(new Date());
            chatMessage = new ChatMessage(params[0], "" + Global.Prefser.get(Constants.Pref_ClientName, String.class),
                    fromKey, toGuid, sendTime, "1");
            return WebServices.SendMessage(fromKey, toGuid, params[0], chatMessage.Username, sendTime, toGuid);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("")) {
                Toast.makeText(LiveSupport.this, "Message not sent, please try again", Toast.LENGTH_SHORT).show();
            } else {
                databaseHandler.InsertChatMessage(chatMessage);
            }
        }
    }
}
