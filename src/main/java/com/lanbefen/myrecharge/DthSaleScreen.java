/*
 * A DTH operator picker: each of the five operator buttons calls recharge, which opens dthsale
 * with that operator's opcode, and the other buttons navigate as on the sibling screens.
 * threadTask shows a progress dialog and runs sendMessage on a new thread. It then posts to a
 * Handler that dismisses the dialog and, for code 5, opens LiveSupport only when the trimmed
 * response equals a fixed string. The worker thread writes result and isChat, and the main thread
 * reads them after the message arrives. onPause dismisses and clears the dialog.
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

public class DthSaleScreen extends Activity implements View.OnClickListener {
	static String retVal = "";
	ProgressDialog dialog;
	Thread callService;
	Context mContext;
	SharedPreferences prefs;
	private String usernumber, number = "", password = "";
	private String result = "";
	private String title = "";
	private String amount = "";
	EChargeBDApplication app;

	private ImageButton btnHome, btnLive, btnSetting, btnLogout, btnMobile,
			btnDth, btnPostpaid,btnAirtell,btnBigTv,btnDishTv,btnSunDirect,btnTatasky;

	String rtype;

	private int operatorcode;
	private int servicecode = 0;
	
	
	@Override
	protected void onPause() {
		super.onPause();
		if (dialog != null) {
			dialog.dismiss();
			// Nulling the field makes the handler's later null check skip a dialog that has
			// already been dismissed.
			dialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dthsalescreen);
		mContext = this;
		prefs = getSharedPreferences("MyRePreference", MODE_PRIVATE);
		usernumber = prefs.getString("username", "");
		 // Read from the same preference file as the credentials; it is empty when absent.
		 livenumber = prefs.getString("livenumber", "");
		app = (EChargeBDApplication) getApplication();

		rtype = getIntent().getStringExtra("sale");

		btnHome = (ImageButton) findViewById(R.id.btnDthSaleSHome);
		btnHome.setOnClickListener(this);

		btnLive = (ImageButton) findViewById(R.id.btnDthSaleSLive);
		btnLive.setOnClickListener(this);

		btnMobile = (ImageButton) findViewById(R.id.btnDthSaleSMobile);
		btnMobile.setOnClickListener(this);

		btnDth = (ImageButton) findViewById(R.id.btnDthSaleSDth);
		btnDth.setOnClickListener(this);

		btnPostpaid = (ImageButton) findViewById(R.id.btnDthSaleSPostpaid);
		btnPostpaid.setOnClickListener(this);

		btnSetting = (ImageButton) findViewById(R.id.btnDthSaleSSetting);
		btnSetting.setOnClickListener(this);

		btnLogout = (ImageButton) findViewById(R.id.btnDthSaleSLogout);
		btnLogout.setOnClickListener(this);
		
		//DAS
		btnAirtell = (ImageButton) findViewById(R.id.btnDthSaleSAirtel);
		btnAirtell.setOnClickListener(this);
		
		//DBS
		btnBigTv = (ImageButton) findViewById(R.id.btnDthSaleSBigTv);
		btnBigTv.setOnClickListener(this);
		
		//DSS
		btnSunDirect = (ImageButton) findViewById(R.id.btnDthSaleSSunDirect);
		btnSunDirect.setOnClickListener(this);
		
		//DTS
		btnTatasky = (ImageButton) findViewById(R.id.btnDthSaleSTataSky);
		btnTatasky.setOnClickListener(this);
		
		//DDS
		btnDishTv = (ImageButton) findViewById(R.id.btnDthSaleSDishTv);
		btnDishTv.setOnClickListener(this);
	}

	/**
	 * Must be called on the main thread, because the dialog is shown here and new Handler() binds
	 * to the calling thread's Looper.
	 */
	private void threadTask(final String address, final int code) {
		dialog = ProgressDialog.show(DthSaleScreen.this, "www.topup-service.example",
				"Processing...", true);
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (dialog != null) {
					dialog.dismiss();
				}

				// Only code 5 has follow-up work; any other code just dismisses the dialog.
				if (code == 5) { //check is live chat is true or false
					Log.d("CHECK", result);
					// isChat holds the trimmed body of the last HTTP 200 response. A failed
					// request leaves it unchanged, so the previous value is compared.
					if (isChat.equals("Valid<")) {
						Intent inetIcash = new Intent(DthSaleScreen.this,
								LiveSupport.class);
						inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(inetIcash);
					} else {
						Toast.makeText(DthSaleScreen.this,
								"Invalid Authentication.", Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		};

		callService = new Thread() {
			public void run() {
				try {
					// result is assigned before the message is sent, so handleMessage sees the new
					// value.
					result = sendMessage(address);
					// If run throws before this line, no message is posted and the dialog stays
					// until onPause dismisses it.
					handler.sendEmptyMessage(0);
				} catch (Exception e) {

				}
			}
		};
		callService.start();
	}

	String isChat = "";
	int maxLengthMobile = 11;
	/**
	 * Built once per instance with a cap of 11 characters, taken from maxLengthMobile.
	 */
	InputFilter lengthFilter = new InputFilter.LengthFilter(maxLengthMobile);
	private String livenumber = "";

	private String sendMessage(String address) {
		Log.d("Address", address);
		// Returned unchanged as "" when the status is not 200 or the request throws. For example,
		// a 404 gives "" and leaves isChat as it was.
		String line = "";
		try {
			// Create a URL for the desired page
			URL url = new URL(address);

			// Read all the text returned by the server
			 HttpURLConnection con = (HttpURLConnection) url
			 .openConnection();
			 con.setRequestMethod("GET");
			 int status = con.getResponseCode();
			 Log.d("Response message", con.getResponseMessage());

			 if (status == HttpURLConnection.HTTP_OK) {
				 BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
				 StringBuilder sb = new StringBuilder();
				 while ((line = rd.readLine()) != null) {
					 // The newline is added back after each line, so the returned body ends with
					 // "\n"; only isChat is trimmed.
					 sb.append(line + "\n");
				 }

				 Log.d("SB", sb.toString());
				 line = sb.toString();
				 isChat = line.trim();

			 }
		} catch (Exception e) {
			e.printStackTrace();
			// Each failure is reported through Error_Report with the credentials, the address and
			// the exception message, which may be null.
			new Error_Report().execute(new String[]{usernumber, password, address, e.getMessage()});
		}

		return line;
	}

	@Override
	public void onClick(View v) {
		 if (v == btnLive) {
			 Freshchat.showConversations(getApplicationContext());

		} else if (v == btnMobile) {

			Intent inetIcash = new Intent(DthSaleScreen.this, MobileScreen.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);

		} else if (v == btnDth) {

			Intent inetIcash = new Intent(DthSaleScreen.this, DthScreen.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Opens DthScreen without the "sale" extra that DittoRecharge adds.
			startActivity(inetIcash);

		} else if (v == btnPostpaid) {

			Intent iRechargeScreen = new Intent(DthSaleScreen.this, postpaid.class);
			iRechargeScreen.putExtra("rtype", "PostPaid Recharge");
			iRechargeScreen.putExtra("opcode", "0");
			startActivity(iRechargeScreen);

		} else if (v == btnSetting) {

			Intent inetIcash = new Intent(DthSaleScreen.this, AccountSettings.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);

		} else if (v == btnHome) {

			Intent inetIcash = new Intent(DthSaleScreen.this, HomeActivity.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);

		} else if (v == btnLogout) {

			Intent inetIcash = new Intent(DthSaleScreen.this, Login.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);

		} 
		 
		 //DAS
		 else if (v == btnAirtell) {
			 // Each operator button maps to one fixed opcode string, and recharge passes it on as
			 // the "opcode" extra.
			 recharge("DAS"); 
		 }
		 
		 //DBS
		 else if (v == btnBigTv) {
			 recharge("DBS"); 
		 }
		 
		 //DDS
		 else if(v==btnDishTv ){
			 recharge("DDS");
		 }
		 
		 //DSS
		 else if(v==btnSunDirect){
			 recharge("DSS");
		 }
		 
		 //DTS
		 else if(v==btnTatasky){
			 recharge("DTS");
		 }
	}
	
	/**
	 * The "sale" extra read in onCreate is not used here.
	 */
	public void recharge(final String opcode) {

		// Opened without CLEAR_TOP, so dthsale is stacked above this screen, and back returns
		// here.
		Intent iRechargeScreen = new Intent(DthSaleScreen.this, dthsale.class);
		iRechargeScreen.putExtra("opcode", opcode);
		startActivity(iRechargeScreen);
	}

}
