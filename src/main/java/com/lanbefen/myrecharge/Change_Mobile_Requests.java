/*
 * Lets the logged-in user request a new mobile number: it loads the current member details, looks
 * up the operator for a typed new number, and submits the change. onCreate reads the stored
 * credentials and the txn_pwd extra, wires every button to onClick, and starts Get_Member_Details
 * at once, which fills in the current name, city, state, mobile, circle and provider. The Get
 * button runs Get_Mobile_Info to show the circle and provider for the new number, and Submit runs
 * ChangeMobileRequest with the displayed current number and the typed one. All three tasks share
 * one progressDialog field, and leaving by back or after a successful submit reopens
 * Change_Mobile_Screen with txn_pwd handed back.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.freshchat.consumer.sdk.Freshchat;

import org.json.JSONObject;

public class Change_Mobile_Requests extends Activity implements View.OnClickListener {

    private Context context;
    private ImageButton btnCancel, btnSubmit, btnHome, btnLive, btnSetting, btnLogout;
    private TextView txtHeader,txtUserid,txtCity,txtState, txtMobile,txtCircle,txtProvider,txtName;
    private TextView txtCircleNew,txtProviderNew;
    private ScrollView srcMain;
    private EditText txtNewMobile;
    private Button txtGet;
    /**
     * txn_pwd is only carried through so that onBackPressed can pass it back to
     * Change_Mobile_Screen; it is null if the extra was absent.
     */
    private String usernumber="", password="",token="",txn_pwd="";
    private SharedPreferences prefs;
    /**
     * Each task overwrites this field when it starts, so it always refers to the most recently
     * shown dialog, which is the one onPause and the tasks dismiss.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change__mobile__requests);

        context = this;

        prefs = getSharedPreferences("MyRePreference",MODE_PRIVATE);
        usernumber = prefs.getString("username","");
        password = prefs.getString("password","");

        txn_pwd = getIntent().getStringExtra("txn_pwd");

        txtUserid = (TextView) findViewById(R.id.txtUserid);
        txtName = (TextView) findViewById(R.id.txtName);
        txtCity = (TextView) findViewById(R.id.txtCity);
        txtState = (TextView) findViewById(R.id.txtState);
        txtMobile = (TextView) findViewById(R.id.txtMobile);
        txtCircle = (TextView) findViewById(R.id.txtCircle);
        txtProvider = (TextView) findViewById(R.id.txtProvider);
        txtCircleNew = (TextView) findViewById(R.id.txtCircleNew);
        txtProviderNew = (TextView) findViewById(R.id.txtProviderNew);
        srcMain = (ScrollView) findViewById(R.id.srcMain);
        txtNewMobile = (EditText) findViewById(R.id.txtNewMobile);

        //Header
        txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText("Change Mobile Request");

        btnSubmit = (ImageButton) findViewById(R.id.btnSubmit);
        btnCancel = (ImageButton) findViewById(R.id.btnCancel);
        txtGet = (Button) findViewById(R.id.txtGet);

        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        txtGet.setOnClickListener(this);

        //Header
        btnHome = (ImageButton) findViewById(R.id.btnTopHome);
        btnHome.setOnClickListener(this);
        btnLogout = (ImageButton) findViewById(R.id.btnTLogout);
        btnLogout.setOnClickListener(this);
        btnLive = (ImageButton) findViewById(R.id.btnTopLive);
        btnLive.setOnClickListener(this);
        btnSetting = (ImageButton) findViewById(R.id.btnTopSetting);
        btnSetting.setOnClickListener(this);

        txtUserid.setText(usernumber);

        // The details are fetched as soon as the screen opens; the current-mobile field stays at
        // its layout value until this task fills it.
        new Get_Member_Details().execute(usernumber,password);
    }

    @Override
    public void onClick(View v) {
        // Get only needs a non-empty number, and no format or length check is made before the
        // operator lookup.
        if(v== txtGet){
            if(txtNewMobile.getText().toString().equals("")){
                Toast.makeText(context,"Please Enter Mobile Number",Toast.LENGTH_LONG).show();
            }else {
                new Get_Mobile_Info().execute(txtNewMobile.getText().toString());
            }
        }else if(v== btnSubmit){
            if(txtNewMobile.getText().toString().equals("")){
                Toast.makeText(context,"Please Enter Mobile Number",Toast.LENGTH_LONG).show();
            }else {
                // The current number is read from txtMobile, so the request depends on
                // Get_Member_Details having filled it. Submit does not require a prior Get, so the
                // operator lookup is optional.
                new ChangeMobileRequest().execute(usernumber,password,txtMobile.getText().toString(),txtNewMobile.getText().toString());
            }
        }else if(v== btnCancel){
            onBackPressed();
        }else if(v== btnSetting){
            Intent inetIcash = new Intent(context, AccountSettings.class);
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

    /**
     * This replaces the default back behaviour with no super call: it finishes this screen and
     * starts Change_Mobile_Screen with txn_pwd, so Cancel, the back key and a successful submit
     * all return there.
     */
    @Override
    public void onBackPressed() {

        finish();
        Intent intent = new Intent(context,Change_Mobile_Screen.class);
        intent.putExtra("txn_pwd",txn_pwd);
        startActivity(intent);

    }


    class ChangeMobileRequest extends AsyncTask<String,String,String>{

        @Override
        protected String doInBackground(String... strings) {
            // Indexes follow the execute call in onClick: login, password, current mobile, new
            // mobile.
            return EncryptionData.ChangeMobileRequest(strings[0],strings[1],strings[2],strings[3]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(context, "www.sample-portal.example", "Processing...", true);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if(progressDialog!=null)
                progressDialog.dismiss();
            try{

                // A reply that fails to parse or lacks a key lands in the catch, which says so.
                // The screen stays open in that case.
                JSONObject obj = new JSONObject(s);
                Toast.makeText(context,obj.getString("MESSAGE"),Toast.LENGTH_LONG).show();
                // On success, onBackPressed sends the user back to Change_Mobile_Screen; any other
                // MSG only shows the server's MESSAGE.
                if(obj.getString("MSG").equals("SUCCESS")){
                    onBackPressed();
                }

            }catch (Exception e){
                Toast.makeText(context,"Something went wrong.",Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }


    class Get_Member_Details extends AsyncTask<String,String,String>{

        @Override
        protected String doInBackground(String... strings) {
            return EncryptionData.MemberDetailsMobile(strings[0],strings[1]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(context, "www.sample-portal.example", "Processing...", true);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if(progressDialog!=null)
                progressDialog.dismiss();
            try{
                JSONObject obj = new JSONObject(s);

                // Unlike the other two tasks, this reply signals success through the MESSAGE key,
                // so on failure that same key holds the error text shown in the toast.
                if(obj.getString("MESSAGE").equals("SUCCESS")){

                    txtName.setText(obj.getString("NAME"));
                    txtCity.setText(obj.getString("CITY"));
                    txtState.setText(obj.getString("STATE"));
                    txtMobile.setText(obj.getString("MOBILE"));
                    // The circle view is filled from the PROVIDERSTATE key, not from a CIRCLE key.
                    txtCircle.setText(obj.getString("PROVIDERSTATE"));
                    txtProvider.setText(obj.getString("PROVIDER"));



                }else{
                    Toast.makeText(context,obj.getString("MESSAGE"),Toast.LENGTH_LONG).show();
                }

            }catch (Exception e){
                Toast.makeText(context,"Something went wrong.",Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    class Get_Mobile_Info extends AsyncTask<String,String,String>{

        @Override
        protected String doInBackground(String... strings) {
            // Takes the single typed number and returns the operator lookup reply as a JSON
            // string.
            return EncryptionData.GetMobileOperator(strings[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(context, "www.sample-portal.example", "Processing...", true);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if(progressDialog!=null)
                progressDialog.dismiss();
            try{
                JSONObject obj = new JSONObject(s);

                // A non-success reply clears both new-number fields, so a failed lookup for a
                // second number does not leave the circle and provider of an earlier one on
                // screen.
                if(obj.getString("MSG").equals("SUCCESS")){

                    txtCircleNew.setText(obj.getString("CIRCLE"));
                    txtProviderNew.setText(obj.getString("PROVIDER"));

                }else{
                    txtCircleNew.setText("");
                    txtProviderNew.setText("");
                }

            }catch (Exception e){
                // Parse or key errors are only logged, with no toast, and the new circle and
                // provider fields keep whatever they showed before.
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        // The dialog is dismissed on pause so it does not stay up when the activity leaves the
        // foreground.
        if(progressDialog!=null)
            progressDialog.dismiss();
    }
}
