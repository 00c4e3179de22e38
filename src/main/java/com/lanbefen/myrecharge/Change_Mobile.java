/*
 * Shows a pending change of mobile number handed in by the launching intent and lets the user
 * confirm it with a token. onCreate reads the stored login from the "MyRePreference" preferences
 * and the detail fields from intent extras, fills the text views, and makes the activity the click
 * listener for every button. On submit, onClick checks the new number and token, then runs
 * Auth_Mobile_Req, which sends login, password, chid and token through
 * EncryptionData.AuthorizeMobileRqt off the main thread and reports the JSON reply. The shared
 * progressDialog field is shown by that task and dismissed either by the task itself or by
 * onPause.
 */
package com.lanbefen.myrecharge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.freshchat.consumer.sdk.Freshchat;

import org.json.JSONObject;

public class Change_Mobile extends Activity implements View.OnClickListener{

    private Context context;
    private ImageButton btnCancel, btnSubmit, btnHome, btnLive, btnSetting, btnLogout;
    private TextView txtHeader,txtUserid,txtCity,txtState, txtMobile,txtCircle,txtProvider,txtName;
    private TextView txtNewMobile;
    private EditText txtToken;
    /**
     * These start as empty strings, but getStringExtra returns null for an absent extra, so after
     * onCreate any of the intent-backed fields may hold null; chid is never displayed and is only
     * forwarded to the server.
     */
    private String usernumber="", password="",userid="",city="",state="",mobile="",circle="",provider="",newmobile="",name="", chid="";
    private SharedPreferences prefs;
    /**
     * Shared between Auth_Mobile_Req and onPause so that either can dismiss the dialog the task
     * opened.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change__mobile);

        context = this;

        // The stored login and password fall back to "" when nothing has been saved, and they are
        // then sent as empty strings.
        prefs = getSharedPreferences("MyRePreference",MODE_PRIVATE);
        usernumber = prefs.getString("username","");
        password = prefs.getString("password","");

        // Each detail comes from an extra set by the launching activity; a missing extra yields
        // null rather than "".
        userid = getIntent().getStringExtra("userid");
        city = getIntent().getStringExtra("city");
        state = getIntent().getStringExtra("state");
        mobile = getIntent().getStringExtra("mobile");
        circle = getIntent().getStringExtra("circle");
        provider = getIntent().getStringExtra("provider");
        newmobile = getIntent().getStringExtra("newmobile");
        name = getIntent().getStringExtra("name");
        chid = getIntent().getStringExtra("chid");

        txtUserid = (TextView) findViewById(R.id.txtUserid);
        txtName = (TextView) findViewById(R.id.txtName);
        txtCity = (TextView) findViewById(R.id.txtCity);
        txtState = (TextView) findViewById(R.id.txtState);
        txtMobile = (TextView) findViewById(R.id.txtMobile);
        txtCircle = (TextView) findViewById(R.id.txtCircle);
        txtProvider = (TextView) findViewById(R.id.txtProvider);
        txtNewMobile = (TextView) findViewById(R.id.txtNewMobile);
        txtToken = (EditText) findViewById(R.id.txtToken);

        //Header
        txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText("Change Mobile Request");

        txtUserid.setText(userid);
        txtCity.setText(city);
        txtState.setText(state);
        txtMobile.setText(mobile);
        txtCircle.setText(circle);
        txtProvider.setText(provider);
        txtNewMobile.setText(newmobile);
        txtName.setText(name);

        btnSubmit = (ImageButton) findViewById(R.id.btnSubmit);
        btnCancel = (ImageButton) findViewById(R.id.btnCancel);

        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        //Header
        btnHome = (ImageButton) findViewById(R.id.btnTopHome);
        btnHome.setOnClickListener(this);
        btnLogout = (ImageButton) findViewById(R.id.btnTLogout);
        btnLogout.setOnClickListener(this);
        btnLive = (ImageButton) findViewById(R.id.btnTopLive);
        btnLive.setOnClickListener(this);
        btnSetting = (ImageButton) findViewById(R.id.btnTopSetting);
        btnSetting.setOnClickListener(this);

        // This overwrites the userid extra shown earlier, so the user id field always ends up
        // showing the stored login name.
        txtUserid.setText(usernumber);

    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, and the branches are tried in order, so the first
        // matching button wins.
        if(v== btnSubmit){
            // The checks run in order: an empty new number, then a new number equal to the current
            // one, then an empty token. For example, with mobile and newmobile both "9000000000",
            // the second toast appears and no request is sent.
            if(txtNewMobile.getText().toString().equals("")){
                Toast.makeText(context,"Please Enter New Mobile Number.",Toast.LENGTH_LONG).show();
            }
            else if(txtMobile.getText().toString().equals(txtNewMobile.getText().toString())){
                Toast.makeText(context,"Already using this mobile number.",Toast.LENGTH_LONG).show();
            }else if(txtToken.getText().toString().equals("")){
                Toast.makeText(context,"Please Enter Token.",Toast.LENGTH_LONG).show();
            }
            else {
                // The argument order must match the indexes 0 to 3 that doInBackground passes to
                // AuthorizeMobileRqt.
                new Auth_Mobile_Req().execute(usernumber,password,chid,txtToken.getText().toString());
            }
        }else if(v== btnCancel){
            onBackPressed();
        }else if(v== btnSetting){
            Intent inetIcash = new Intent(context, AccountSettings.class);
            // CLEAR_TOP removes the activities above the target if it is already in the task,
            // rather than stacking a new copy on top.
            inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
        }else if(v== btnHome){
            Intent inetIcash = new Intent(context, HomeActivity.class);
            inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
        }else if(v== btnLogout){
            Intent inetIcash = new Intent(context, Login.class);
            inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
        }else if(v== btnLive){
            Freshchat.showConversations(getApplicationContext());
        }else if(v== btnHome){
            Intent inet = new Intent(context, HomeActivity.class);
            inet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inet);
            finish();
        }
    }


    class Auth_Mobile_Req extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is modal and indeterminate, and it is stored in the shared field so that
            // onPause can also close it.
            progressDialog = ProgressDialog.show(context, "www.sample-portal.example", "Processing...", true);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if(progressDialog!=null)
                progressDialog.dismiss();
            try{

                // A reply that fails to parse or lacks a key lands in the catch, which says so.
                JSONObject obj = new JSONObject(s);
                Toast.makeText(context,obj.getString("MESSAGE"),Toast.LENGTH_LONG).show();
                // Only an MSG of "SUCCESS" closes the screen; any other value just leaves the
                // MESSAGE toast up and keeps the form open for a retry.
                if(obj.getString("MSG").equals("SUCCESS")){
                    onBackPressed();
                }
            }catch (Exception e){
                Toast.makeText(context,"Something went wrong.",Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // This runs on a background thread; the returned string goes to onPostExecute on the
            // main thread, and a null result ends up in the catch there.
            return EncryptionData.AuthorizeMobileRqt(strings[0],strings[1],strings[2],strings[3]);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The dialog is closed when the activity leaves the foreground; if the task finishes
        // later, its own dismiss call repeats this on the same dialog.
        if(progressDialog!=null)
            progressDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Both Cancel and a successful submit route here, so either one closes this screen.
        super.onBackPressed();
        finish();
    }
}
