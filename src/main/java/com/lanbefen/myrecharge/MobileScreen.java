/*
 * Drives a screen of navigation buttons and a set of image buttons that each stand for one
 * recharge code. onCreate looks up every button, stores each code button's current drawable as its
 * tag and makes the activity the click listener for all of them. onClick saves the clicked
 * button's drawable in Global.Drawable, then either opens another screen, opens the chat SDK's
 * conversation list, or hands a code string to recharge, which starts Recharge. threadTask runs
 * sendMessage on a worker thread under a progress dialog and returns to the main thread through a
 * Handler; the worker fills the shared fields result and isChat that the handler then reads.
 * onPause dismisses any dialog still showing.
 */
package com.lanbefen.myrecharge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.freshchat.consumer.sdk.Freshchat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class MobileScreen extends Activity implements View.OnClickListener {
    ImageButton btnLive, btnHome, btnMobile, btnDth, btnPostpaid, btnSetting, btnLogout, btnLoop;
    /**
     * Each button in these three rows gets its drawable as tag in onCreate and is mapped in
     * onClick to exactly one code string passed to recharge.
     */
    ImageButton btnAirtell, btnAircell, btnDocomo, btnIdea, btnMtml, btnMts, btnRim, btnRimGsm;
    ImageButton btnTataindicom, btnUninor, btnVideocon, btnVirgin, btnVirginGsm, btnVodafone;
    ImageButton btnBsnlSpecial, btnBsnlTopup, btnDocomoSpecial, btnMtnlSpecial, btnUninorSpecial, btnVideoconSpecial, btnJio;
    /**
     * Holds the worker started by the latest threadTask call; each call creates a new thread and
     * overwrites this reference.
     */
    Thread callService;
    ProgressDialog dialog;
    Context mContext;
    /**
     * Trimmed body of the last HTTP 200 reply read by sendMessage; written on the worker thread
     * and read by the handler only after the worker posts its message. A non-200 reply leaves the
     * previous value in place.
     */
    String isChat = "";
    SharedPreferences prefs;
    private String number = "";
    /**
     * Sent to Error_Report together with usernumber whenever a request in sendMessage throws.
     */
    private String password = "";
    /**
     * usernumber comes from preferences in onCreate; result holds the untrimmed reply body, or an
     * empty string if the status was not 200 or the request threw.
     */
    private String usernumber, result = "";

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String title = "";
    private String amount = "";
    private String livenumber = "";
    private int servicecode = 0;
    private int operatorcode;
    int maxLengthMobile = 11;
    /**
     * LengthFilter(11) rejects the part of any edit that would push a field past 11 characters,
     * once the filter is attached to an input view.
     */
    InputFilter lengthFilter = new InputFilter.LengthFilter(maxLengthMobile);
    EChargeBDApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobilecreen);
        Constants.GoogleAnalytic("Mobile Screen Page");
        mContext = this;
        // A key that was never stored reads back as an empty string, not null.
        prefs = getSharedPreferences("MyRePreference", MODE_PRIVATE);
        usernumber = prefs.getString("username", "");
        livenumber = prefs.getString("livenumber", "");
        // The cast succeeds only when the manifest declares EChargeBDApplication as the
        // application class; otherwise it throws ClassCastException.
        app = (EChargeBDApplication) getApplication();
        btnHome = (ImageButton) findViewById(R.id.btnMBHome);
        btnHome.setOnClickListener(this);
        btnLive = (ImageButton) findViewById(R.id.btnMBLive);
        btnLive.setOnClickListener(this);
        btnMobile = (ImageButton) findViewById(R.id.btnMBMobile);
        btnMobile.setOnClickListener(this);
        btnDth = (ImageButton) findViewById(R.id.btnMBDth);
        btnDth.setOnClickListener(this);
        btnPostpaid = (ImageButton) findViewById(R.id.btnMBPostpaid);
        btnPostpaid.setOnClickListener(this);
        btnSetting = (ImageButton) findViewById(R.id.btnMBSetting);
        btnSetting.setOnClickListener(this);
        btnLogout = (ImageButton) findViewById(R.id.btnMBLogout);
        btnLogout.setOnClickListener(this);
        btnAirtell = (ImageButton) findViewById(R.id.btnAirtel);
        // The tag keeps the drawable the button had at creation; onClick reads getDrawable again
        // rather than this tag.
        btnAirtell.setTag(btnAirtell.getDrawable());
        btnAirtell.setOnClickListener(this);
        btnAircell = (ImageButton) findViewById(R.id.btnAircell);
        btnAircell.setTag(btnAircell.getDrawable());
        btnAircell.setOnClickListener(this);
        btnDocomo = (ImageButton) findViewById(R.id.btnDocomo);
        btnDocomo.setTag(btnDocomo.getDrawable());
        btnDocomo.setOnClickListener(this);
        btnIdea = (ImageButton) findViewById(R.id.btnIdea);
        btnIdea.setTag(btnIdea.getDrawable());
        btnIdea.setOnClickListener(this);
        btnMtml = (ImageButton) findViewById(R.id.btnMtnl);
        btnMtml.setTag(btnMtml.getDrawable());
        btnMtml.setOnClickListener(this);
        btnMts = (ImageButton) findViewById(R.id.btnMts);
        btnMts.setTag(btnMts.getDrawable());
        btnMts.setOnClickListener(this);
        btnRim = (ImageButton) findViewById(R.id.btnReliance);
        btnRim.setTag(btnRim.getDrawable());
        btnRim.setOnClickListener(this);
        btnRimGsm = (ImageButton) findViewById(R.id.btnRelianceGSM);
        btnRimGsm.setTag(btnRimGsm.getDrawable());
        btnRimGsm.setOnClickListener(this);
        btnTataindicom = (ImageButton) findViewById(R.id.btnTataIndicom);
        btnTataindicom.setTag(btnTataindicom.getDrawable());
        btnTataindicom.setOnClickListener(this);
        btnUninor = (ImageButton) findViewById(R.id.btnUninor);
        btnUninor.setTag(btnUninor.getDrawable());
        btnUninor.setOnClickListener(this);
        btnVideocon = (ImageButton) findViewById(R.id.btnVideocon);
        btnVideocon.setTag(btnVideocon.getDrawable());
        btnVideocon.setOnClickListener(this);
        btnVirgin = (ImageButton) findViewById(R.id.btnVirgin);
        btnVirgin.setTag(btnVirgin.getDrawable());
        btnVirgin.setOnClickListener(this);
        btnVirginGsm = (ImageButton) findViewById(R.id.btnVirginGSM);
        btnVirginGsm.setTag(btnVirginGsm.getDrawable());
        btnVirginGsm.setOnClickListener(this);
        btnVodafone = (ImageButton) findViewById(R.id.btnVodafone);
        btnVodafone.setTag(btnVodafone.getDrawable());
        btnVodafone.setOnClickListener(this);
        btnBsnlSpecial = (ImageButton) findViewById(R.id.btnBsnlSpacial);
        btnBsnlSpecial.setTag(btnBsnlSpecial.getDrawable());
        btnBsnlSpecial.setOnClickListener(this);
        btnBsnlTopup = (ImageButton) findViewById(R.id.btnBsnlTopup);
        btnBsnlTopup.setTag(btnBsnlTopup.getDrawable());
        btnBsnlTopup.setOnClickListener(this);
        btnDocomoSpecial = (ImageButton) findViewById(R.id.btnDocomoSpecial);
        btnDocomoSpecial.setTag(btnDocomoSpecial.getDrawable());
        btnDocomoSpecial.setOnClickListener(this);
        btnMtnlSpecial = (ImageButton) findViewById(R.id.btnMtnlSpecial);
        btnMtnlSpecial.setTag(btnMtnlSpecial.getDrawable());
        btnMtnlSpecial.setOnClickListener(this);
        btnUninorSpecial = (ImageButton) findViewById(R.id.btnUninorSpecial);
        btnUninorSpecial.setTag(btnUninorSpecial.getDrawable());
        btnUninorSpecial.setOnClickListener(this);
        btnVideoconSpecial = (ImageButton) findViewById(R.id.btnVideoconSpecial);
        btnVideoconSpecial.setTag(btnVideoconSpecial.getDrawable());
        btnVideoconSpecial.setOnClickListener(this);
        btnJio = (ImageButton) findViewById(R.id.btnJio);
        btnJio.setTag(btnJio.getDrawable());
        btnJio.setOnClickListener(this);
    }

    /**
     * Shows an indeterminate progress dialog, then fetches add on a worker thread. Only code 5
     * acts on the reply; any other code just dismisses the dialog.
     */
    private void threadTask(final String add, final int code) {
        dialog = ProgressDialog.show(this, "www.topupservice.example",
                "Processing...", true);
        // The no-argument Handler binds to the Looper of the thread calling threadTask, so
        // threadTask must be called on the main thread or construction throws.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (code == 5) {
                    Log.d("CHECK", result);
                    // Compares the trimmed body: a reply of "Valid<" followed by a newline trims
                    // to "Valid<" and opens LiveSupport; any other body, including an empty one,
                    // shows the toast.
                    if (isChat.equals("Valid<")) {
                        Intent inetIcash = new Intent(mContext, LiveSupport.class);
                        // FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing
                        // instance of the target instead of adding a second copy.
                        inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(inetIcash);

                    } else {
                        Toast.makeText(mContext, "Invalid Authentication.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        // The network call blocks, so it runs off the main thread, where Android would throw
        // NetworkOnMainThreadException. sendMessage catches its own errors and returns an empty
        // string, so the handler is still messaged on a failed request.
        callService = new Thread() {
            @Override
            public void run() {
                try {

                    result = sendMessage(add);
                    handler.sendEmptyMessage(0);

                } catch (Exception e) {
                }
            }
        };
        callService.start();

    }

    static String retVal = "";

    /**
     * Sends a GET and reads the body only on status 200, returning it with a newline after each
     * line. Other statuses return an empty string. Any exception is printed, reported through
     * Error_Report with the user, password, address and message, and also returns an empty string.
     */
    private String sendMessage(String address) {

        Log.d("Address", address);
        String response = "";
        URL url;
        try {
            url = new URL(address);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            int status = con.getResponseCode();
            Log.d("Response message", con.getResponseMessage());

            if (status == HttpURLConnection.HTTP_OK) {

                BufferedReader rd = new BufferedReader(new InputStreamReader(
                        con.getInputStream()));

                String line = "";
                StringBuilder sb = new StringBuilder();
                while ((line = rd.readLine()) != null) {
                    // readLine strips line terminators, so a body of A, CRLF, B comes back as A,
                    // newline, B, newline. The newline added after the last line is why isChat is
                    // trimmed.
                    sb.append(line + "\n");
                }
                Log.d("SB", sb.toString());
                isChat = sb.toString().trim();
                response = sb.toString();
            }

        } catch (Exception e1) {
            e1.printStackTrace();
            new Error_Report().execute(usernumber, password, address, e1.getMessage());
        }
        return response;
    }

    @Override
    public void onClick(View v) {
        // Runs for every registered view before the branches, so the cast holds: everything
        // registered in onCreate is an ImageButton. Branches compare by identity with the stored
        // fields.
        Global.Drawable = ((ImageButton) v).getDrawable();
        if (v == btnLive) {
            // Opens the Freshchat SDK's conversation screen using the application context.
            Freshchat.showConversations(getApplicationContext());
        } else if (v == btnDth) {
            Intent inetIcash = new Intent(mContext, DthScreen.class);
            inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
        } else if (v == btnPostpaid) {
            Intent iRechargeScreen = new Intent(mContext, postpaid.class);
            iRechargeScreen.putExtra("rtype", "PostPaid Recharge");
            // Postpaid passes opcode "0" to its own screen, while the code buttons below pass a
            // code string to Recharge.
            iRechargeScreen.putExtra("opcode", "0");
            startActivity(iRechargeScreen);
        } else if (v == btnSetting) {
            Intent inetIcash = new Intent(mContext, AccountSettings.class);
            inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
        } else if (v == btnHome) {
            Intent inetIcash = new Intent(mContext, HomeActivity.class);
            inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
        } else if (v == btnLogout) {
            Intent inetIcash = new Intent(mContext, Login.class);
            inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
        } else if (v == btnAircell) {
            // The code string reaches Recharge unchanged as the opcode extra, so its case matters:
            // the Jio button sends lowercase "jio" while the others send uppercase codes.
            recharge("ARCL");
        } else if (v == btnAirtell) {
            recharge("ARTL");
        } else if (v == btnDocomo) {
            recharge("DOCO");
        } else if (v == btnIdea) {
            recharge("IDEA");
        } else if (v == btnMtml) {
            recharge("MTNL");
        } else if (v == btnMts) {
            recharge("MTS");
        } else if (v == btnRim) {
            recharge("RIMC");
        } else if (v == btnRimGsm) {
            recharge("RIMG");
        } else if (v == btnTataindicom) {
            recharge("INDI");
        } else if (v == btnUninor) {
            recharge("UNR");
        } else if (v == btnVirgin) {
            recharge("VIRC");
        } else if (v == btnVideocon) {
            recharge("VCON");
        } else if (v == btnVirginGsm) {
            recharge("VIRG");
        } else if (v == btnVodafone) {
            recharge("VODA");
        } else if (v == btnBsnlSpecial) {
            recharge("BR");
        } else if (v == btnBsnlTopup) {
            recharge("BSNL");
        } else if (v == btnDocomoSpecial) {
            recharge("DOCOS");
        } else if (v == btnMtnlSpecial) {
            recharge("MTNLS");
        } else if (v == btnUninorSpecial) {
            recharge("UNRS");
        } else if (v == btnVideoconSpecial) {
            recharge("VCONS");
        } else if (v == btnJio) {
            recharge("jio");
        }
    }

    /**
     * Sets no intent flags, so every tap pushes a new Recharge screen onto the back stack with
     * rtype "Mobile Recharge".
     */
    public void recharge(String code) {
        Intent iRechargeScreen = new Intent(this, Recharge.class);
        iRechargeScreen.putExtra("rtype", "Mobile Recharge");
        iRechargeScreen.putExtra("opcode", code);
        startActivity(iRechargeScreen);
    }
}
