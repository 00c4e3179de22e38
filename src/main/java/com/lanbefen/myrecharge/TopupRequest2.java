/*
 * Collects the rest of a top-up credit request (depositor, reference number, branch name, remarks
 * and transaction password) for an amount, date, bank and payment mode passed in by the launching
 * intent, and submits it. onCreate reads those extras and the stored login, then fits the
 * reference field to the mode. The Recharge button runs Validate and hands the fields to the
 * CreditRequestTopUp task, whose JSON reply is shown as a toast and on ResultScreen. Both
 * threadTask variants run sendMessage on a worker thread and report back through a main-thread
 * Handler; they share the result, isChat and dialog fields.
 */
package com.lanbefen.myrecharge;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.freshchat.consumer.sdk.Freshchat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class TopupRequest2 extends Activity implements View.OnClickListener {

    Context mContext;
    EChargeBDApplication app;
    ProgressDialog dialog;
    /**
     * Worker thread started by either threadTask; it writes result before posting to that method's
     * handler.
     */
    Thread callService;
    /**
     * result and isChat are written on the worker thread by sendMessage and read in the handlers
     * only after the worker posts its message. title is copied from rtype when Recharge is pressed
     * and is sent to ResultScreen as its heading.
     */
    String title = "", result = "", usernumber = "", password = "", Transpwd = "",
            depositer = "", address = "", remarks = "",
            recieverID = "", beneMobile = "", livenumber = "", branchcode = "", branchName = "", depositerName = "", isChat = "";
    SharedPreferences prefs;
    ImageButton btnHome, btnLogout, btnMobile, btnDth, btnRecharge, btnCancel, btnLive, btnSetting, btnPostpaid;
    TextView lblRecharge;
    EditText txtDate, txtRemarks, txtTransPassword;
    /**
     * Fixed by the launching intent in onCreate; mode decides which reference number the
     * branch-code field asks for and how Validate checks it.
     */
    String amount, bank, mode;
    String rtype;
    private EditText txtDepositer, txtTopBranchcode, txtBranchName;
    private Calendar myCalendar;
    int date;
    private String _date = "";
    /**
     * Dialog for CreditRequestTopUp, separate from dialog, which belongs to threadTask; it is
     * created once and reused on later submissions.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topup_request2);
        mContext = this;
        app = (EChargeBDApplication) getApplication();
        Constants.GoogleAnalytic("Topup Request Page");
        rtype = "Topup Request";
        // The extras come from the previous screen. mode must be present because it is logged and
        // compared below; bank is compared only when mode is not Online.
        amount = getIntent().getStringExtra("amount");
        _date = getIntent().getStringExtra("date");
        bank = getIntent().getStringExtra("bank");
        mode = getIntent().getStringExtra("mode");
        txtDepositer = (EditText) findViewById(R.id.txtTopDepositer);
        txtTransPassword = (EditText) findViewById(R.id.txtTopTransPass);
        txtRemarks = (EditText) findViewById(R.id.txtTopRemark);
        txtDate = (EditText) findViewById(R.id.txtTopDate);
        // The date arrives with the intent, so the on-screen date field is hidden; the picker
        // listener attached below stays in place.
        txtDate.setVisibility(View.GONE);
        txtTopBranchcode = (EditText) findViewById(R.id.txtTopBranchcode);
        txtBranchName = (EditText) findViewById(R.id.txtBranchName);
        btnHome = (ImageButton) findViewById(R.id.btnTopHome);
        btnHome.setOnClickListener(this);
        btnLogout = (ImageButton) findViewById(R.id.btnTLogout);
        btnLogout.setOnClickListener(this);
        btnMobile = (ImageButton) findViewById(R.id.btnTopMobile);
        btnMobile.setOnClickListener(this);
        btnDth = (ImageButton) findViewById(R.id.btnTopDth);
        btnDth.setOnClickListener(this);
        btnLive = (ImageButton) findViewById(R.id.btnTopLive);
        btnLive.setOnClickListener(this);
        btnSetting = (ImageButton) findViewById(R.id.btnTopSetting);
        btnSetting.setOnClickListener(this);
        btnPostpaid = (ImageButton) findViewById(R.id.btnTopPostPaid);
        btnPostpaid.setOnClickListener(this);
        btnRecharge = (ImageButton) findViewById(R.id.btnTopRecharge);
        btnRecharge.setOnClickListener(this);
        btnCancel = (ImageButton) findViewById(R.id.btnTopCancel);
        btnCancel.setOnClickListener(this);
        lblRecharge = (TextView) findViewById(R.id.lblTopRecharge);
        lblRecharge.setText(rtype);

        String[] ss = {"SBI", "PNB", "BOB", "BOI"};

        Log.d("mode", mode);

        // Sets the prompt for the shared reference field: Cash asks for a branch code, Online for
        // a transaction id, and any other mode falls through to a cheque number. Validate reuses
        // this hint as its error message.
        if (mode.equals("Cash")) {
            txtTopBranchcode.setHint("Enter Branch Code");
        } else if (mode.equals("Online")) {
            txtTopBranchcode.setHint("Enter Transaction id");
        } else {
            txtTopBranchcode.setHint("Enter Cheque no");
        }

        myCalendar = Calendar.getInstance();

        // monthOfYear arrives zero-based, the same convention Calendar.MONTH uses, so it is stored
        // unchanged before updateLabel rewrites the field.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };
        // Stored login values; missing keys fall back to empty strings, which are then sent as-is
        // in the request.
        prefs = getSharedPreferences("MyRePreference", MODE_PRIVATE);
        usernumber = prefs.getString("username", "");
        password = prefs.getString("password", "");
        livenumber = prefs.getString("livenumber", "");

        txtTopBranchcode.requestFocus();

        // The picker opens whenever the date field gains focus and is seeded from myCalendar, so
        // reopening it shows the last chosen date.
        txtDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new DatePickerDialog(TopupRequest2.this, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            }
        });
        // In Online mode only the transaction id is asked for, so the branch-name field is hidden.
        if (mode.equals("Online"))
            txtBranchName.setVisibility(View.GONE);

        // For Online mode or bank BOB the reference field takes general text instead of the
        // layout's own input type.
        if (mode.equals("Online") || bank.equals("BOB"))
            txtTopBranchcode.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Writes the picked date as day/month/two-digit year; Locale.US keeps Western digits whatever
     * the device locale.
     */
    private void updateLabel() {
        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        txtDate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Sends a request on a background thread. For code 5 it opens LiveSupport when the reply text
     * equals the expected marker and otherwise shows an authentication toast; other codes only
     * dismiss the progress dialog.
     */
    private void threadTask(final String address, final int code) {
        // Data request from server
        try {
            // Showing the dialog can throw if the activity window is no longer valid; the request
            // still goes ahead without it.
            dialog = ProgressDialog.show(TopupRequest2.this,
                    "www.topup-service.example", "Processing...", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A Handler built without a Looper argument binds to the thread that creates it, so when
        // called from the UI thread handleMessage runs there and may use dialogs and start
        // activities.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // dialog is null if onPause has already dismissed it.
                if (dialog != null)
                    dialog.dismiss();
                if (code == 5) {
                    Log.d("CHECK", result);
                    // isChat holds the full response body that sendMessage stored just before the
                    // message was posted.
                    if (isChat.equals("Valid<")) {
                        // Starting a live chat screen
                        Intent inetIcash = new Intent(mContext,
                                LiveSupport.class);
                        inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(inetIcash);
                    } else {
                        Toast.makeText(mContext, "Invalid Authentication.",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        };

        // thread for sending requests
        callService = new Thread() {
            @Override
            public void run() {
                try {
                    // sendMessage catches its own failures and returns an empty string, so the
                    // handler is still signalled and the dialog dismissed.
                    result = sendMessage(address);
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {

                }
            }
        };
        callService.start();
    }

    /**
     * Checks the form and stops at the first empty field, toasting its prompt: remarks,
     * transaction password, reference field, then depositor name. In Online mode the reference
     * check fails only when the reference field and the branch-name field are both empty, so an
     * empty transaction id with a filled branch name passes.
     */
    private boolean Validate() {
        Date dt = new Date();
        dt.getDate();

        if (txtRemarks.getText().toString().length() == 0) {
            Toast.makeText(this, "Please Enter Remarks.", Toast.LENGTH_LONG)
                    .show();
            return false;
        }

        if (txtTransPassword.getText().toString().length() == 0) {
            Toast.makeText(this, "Please Enter Transaction Password",
                    Toast.LENGTH_LONG).show();
            return false;
        }

        if (mode.equals("Online")) {
            if (txtTopBranchcode.getText().toString().length() == 0 && txtBranchName.getText().toString().length() == 0) {
                Toast.makeText(this, txtTopBranchcode.getHint().toString(),
                        Toast.LENGTH_LONG).show();
                return false;
            }
        } else if (!mode.equals("Online")) {
            if (txtTopBranchcode.getText().toString().length() == 0) {
                Toast.makeText(this, txtTopBranchcode.getHint(),
                        Toast.LENGTH_LONG).show();
                return false;
            }
        }
        if (txtDepositer.getText().toString().length() == 0) {
            Toast.makeText(this, "Please Enter Depositer Name.",
                    Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Performs a blocking HTTP GET and returns the body with a newline after each line, so a
     * one-line reply OK comes back as "OK\n". Android rejects network calls on the main thread, so
     * this runs on the worker thread. On any failure it returns an empty string.
     */
    private String sendMessage(String address) {
        String result = "";
        // The request URL carries the user's credentials, so it is not logged
        Log.d("SV", "Sending request");
        try {
            URL url = new URL(address);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            BufferedReader rd = new BufferedReader(new InputStreamReader(
                    con.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line = "";
            while ((line = rd.readLine()) != null) {
                sb.append(line + '\n');
            }
            Log.d("SB", sb.toString());
            result = sb.toString();

            // Also kept in isChat for the code-5 check in threadTask.
            isChat = result;

        } catch (Exception e) {
            e.printStackTrace();
            String message = e.getMessage();

            // Error_Report receives the user number, password, request address and the exception
            // message prefixed with ERROR-.
            new Error_Report()
                    .execute(
                            new String[]{usernumber, password, address,
                                    "ERROR-" + message});
        }
        return result;
    }

    @Override
    protected void onPause() {
        // Dismisses the threadTask dialog so it does not outlive the visible activity; clearing
        // the field makes the pending handler skip its own dismiss.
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

    /**
     * Same worker-thread request as the two-argument form, but it always forwards title and the
     * raw reply to ResultScreen, including an empty string when the request failed.
     */
    private void threadTask(final String address) {
        // Data request from server
        try {
            dialog = ProgressDialog.show(TopupRequest2.this,
                    "www.topup-service.example", "Processing...", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    if (dialog != null)
                        dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // On resulting screen , showing what we requested. It may be
                // Sccuess or Failure.
                Intent iResult = new Intent(TopupRequest2.this, ResultScreen.class);
                iResult.putExtra("title", title);
                iResult.putExtra("result", result);
                startActivity(iResult);

            }
        };

        // thread for sending requests
        callService = new Thread() {
            @Override
            public void run() {
                try {
                    result = sendMessage(address);
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {

                }
            }
        };
        callService.start();

    }

    /**
     * Cancel clears only date, transaction password and remarks; the reference, branch name and
     * depositor fields keep their text.
     */
    private void resteval() {
        txtDate.setText("");
        txtTransPassword.setText("");
        txtRemarks.setText("");
        txtDate.requestFocus();
    }

    @Override
    public void onClick(View v) {
        Intent inetIcash;
        if (v == btnLive) {
            // Live support opens the Freshchat conversation list, not an activity of this app.
            Freshchat.showConversations(getApplicationContext());
        } else if (v == btnMobile) {
            inetIcash = new Intent(this, MobileScreen.class);
            // CLEAR_TOP removes any activities above an existing instance of the target in the
            // task instead of stacking another copy.
            inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
        } else if (v == btnDth) {
            inetIcash = new Intent(this, DthScreen.class);
            inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
        } else if (v == btnPostpaid) {
            // Postpaid is started with rtype and opcode extras and without CLEAR_TOP, so it stacks
            // above this screen.
            inetIcash = new Intent(this,
                    postpaid.class);
            inetIcash.putExtra("rtype", "PostPaid Recharge");
            inetIcash.putExtra("opcode", "0");
            startActivity(inetIcash);
        } else if (v == btnSetting) {
            inetIcash = new Intent(this, AccountSettings.class);
            inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
        } else if (v == btnHome) {
            inetIcash = new Intent(this, HomeActivity.class);
            inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
        } else if (v == btnLogout) {
            inetIcash = new Intent(this, Login.class);
            inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
        } else if (v == btnRecharge) {
            // Submission needs a valid form and an available network; if the network check fails,
            // nothing is shown to the user.
            if (Validate()) {
                if (app.isNetworkAvailable()) {
                    branchcode = txtTopBranchcode.getText().toString();
                    branchName = txtBranchName.getText().toString();
                    Transpwd = txtTransPassword.getText().toString();
                    remarks = txtRemarks.getText().toString();
                    // Fields are joined with %20 and only remarks have their spaces encoded: a
                    // remark "paid in full" becomes paid%20in%20full, while the other fields go in
                    // exactly as typed. The string is kept in the address field.
                    address = "http://www.topup-service.example/GPSMS/"
                            + "TopupCreditRequest.aspx?MD=" + usernumber + "%20"
                            + password + "%20" + Transpwd + "%20" + amount
                            + "%20" + bank + "%20" + branchcode + "%20" + _date
                            + "%20" + txtDepositer.getText().toString()
                            + "%20" + mode + "%20" + remarks.replace(" ", "%20");
                    title = rtype;
                    // The order must match the positional arguments CREDIT_REQUEST_TOPUP takes in
                    // doInBackground. A missing date extra is sent as the text "null", because
                    // concatenating null with an empty string yields "null"; GPRS is a fixed
                    // literal.
                    new CreditRequestTopUp().execute(new String[]{usernumber, password, Transpwd, (_date + ""), amount, mode, branchcode, txtDepositer.getText().toString(), (remarks.replace(" ", "%20")), bank, "GPRS", branchName});
                }
            }
        } else if (v == btnCancel) {
            resteval();
        } else if (v == btnHome) {
            // Intent for move to home screen on click of Home button
            // on header panel
            Intent inet = new Intent(this, HomeActivity.class);
            inet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inet);
            finish();
        } else if (v == btnLogout) {
        } else if (v == btnMobile) {
            // Intent for go to Mobile recharge screen
            Intent inet = new Intent(this, MobileScreen.class);
            inet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inet);
            finish();
        } else if (v == btnMobile) {
            // Intent for go to Dth recharge screen
            Intent inet = new Intent(this, DthScreen.class);
            inet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inet);
            finish();
        }
    }

    /**
     * Submits the top-up request off the main thread through EncryptionData and shows the server's
     * MESSAGE field.
     */
    private class CreditRequestTopUp extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // One dialog instance is reused across submissions; setCancelable(false) stops
                // back presses from closing it while the request runs.
                if (progressDialog == null)
                    progressDialog = new ProgressDialog(TopupRequest2.this);
                progressDialog.setMessage("Validating..");
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("Gprs2sp", result);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // An empty reply gets a retry message and leaves the user on the form.
            if (result.equals("")) {
                Toast.makeText(TopupRequest2.this,
                        "Sorry, we cannot serve you right now, please try after sometime...",
                        Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // The reply must be a JSON object with a MESSAGE string; invalid JSON or a
                    // missing key throws and falls to the same retry message. For example
                    // {"MESSAGE":"Request accepted"} shows Request accepted as a toast and on
                    // ResultScreen.
                    JSONObject jobjtopup = new JSONObject(result);
                    String message = jobjtopup.getString("MESSAGE");

                    Toast.makeText(TopupRequest2.this, message,
                            Toast.LENGTH_SHORT).show();
                    // On resulting screen , showing what we requested. It may
                    // be Sccuess or Failure.
                    Intent iResult = new Intent(TopupRequest2.this,
                            ResultScreen.class);
                    iResult.putExtra("title", title);
                    iResult.putExtra("result", message);
                    startActivity(iResult);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(TopupRequest2.this, "Sorry, we cannot serve you right now, please try after sometime...", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Blocking call on the task's worker thread; params must hold twelve entries in the
            // order built in onClick.
            return EncryptionData.CREDIT_REQUEST_TOPUP(params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7], params[8], params[9], params[10], params[11]);
        }

    }
}
