/*
 * Shows the application's cached list of the last five transactions and a bar of buttons that jump
 * to other screens. onCreate reads the stored login values from the "MyRePreference" preferences,
 * wires every button to onClick, and binds the list through LastTransactionAdapter. threadTask and
 * sendMessage pair a background thread that performs an HTTP GET with a Handler that reacts on the
 * thread that created it. They share state through the result and isChat fields, which the worker
 * writes before it posts its message.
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
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.freshchat.consumer.sdk.Freshchat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class LastFiveTransactionResult extends Activity implements View.OnClickListener{

	EChargeBDApplication app;
	Context mContext;
	private TextView lblTitle;
	ImageButton btnHome,btnLive,btnSetting,btnLogout,btnMobile,btnDth,btnPostpaid;
	SharedPreferences prefs;
	String usernumber="";
	String password="";
	String livenumber="";
	ListView lvLastTrx;
	
	String result,isChat;
	Thread callService;
	/**
	 * Shown by threadTask and dismissed by its Handler once the worker thread posts.
	 */
	ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any failure while wiring views is printed and swallowed, so the activity stays open with
		// whatever was set up before the exception.
		try
		{
			setContentView(R.layout.lasttrxresult);
			app = (EChargeBDApplication) getApplication();
			Constants.GoogleAnalytic("Last Transaction Result Page");
			mContext = this;
			prefs = getSharedPreferences("MyRePreference", (MODE_PRIVATE));
			// Missing keys default to empty strings, so later requests and error reports get
			// non-null values.
			usernumber = prefs.getString("username", "");
			password = prefs.getString("password", "");
			livenumber = prefs.getString("livenumber", "");
			
			lblTitle = (TextView) findViewById(R.id.lblTitle);
			lblTitle.setText("5 Transaction Result");
			
			btnHome = (ImageButton) findViewById(R.id.btnTRHome);
			btnHome.setOnClickListener(this);
			
			btnLive = (ImageButton) findViewById(R.id.btnTRLive);
			btnLive.setOnClickListener(this);
			
			btnSetting = (ImageButton) findViewById(R.id.btnTRSetting);
			btnSetting.setOnClickListener(this);
			
			btnLogout = (ImageButton) findViewById(R.id.btnTRLogout);
			btnLogout.setOnClickListener(this);
			
			btnMobile = (ImageButton) findViewById(R.id.btnTRMobile);
			btnMobile.setOnClickListener(this);
			
			btnDth = (ImageButton) findViewById(R.id.btnTRDth);
			btnDth.setOnClickListener(this);
			
			btnPostpaid = (ImageButton) findViewById(R.id.btnTRPostpaid);
			btnPostpaid.setOnClickListener(this);
			
			lvLastTrx = (ListView)findViewById(R.id.lvLastTrx); 
			
			// The adapter is attached only when the shared list exists and has at least one entry;
			// otherwise the ListView has no adapter and stays empty.
			if (app.lastFiveTransaction!=null && app.lastFiveTransaction.size()>0) {
				LastTransactionAdapter lastTransactionAdapter = new LastTransactionAdapter(LastFiveTransactionResult.this, app, app.lastFiveTransaction);
				lvLastTrx.setAdapter(lastTransactionAdapter);
			}

		}catch(Exception e){e.printStackTrace();}

	}

	private void threadTask(final String address, final int code) 
	{
		try
		{
			dialog = ProgressDialog.show(this, "www.topupservice.example", "Processing...", true);
			// A Handler built without a Looper binds to the looper of the thread calling
			// threadTask, so handleMessage runs there and can dismiss the dialog and start
			// activities.
			final Handler handler = new Handler() 
			{ 
				@Override 
				public void handleMessage(Message msg) 
				{  
					if(dialog != null)
					{
						dialog.dismiss();
					}
				// Only code 5 acts on the reply: a trimmed body equal to "Valid<" opens
				// LiveSupport, anything else shows an authentication toast. Other codes just
				// dismiss the dialog.
				if(code==5)	{
					Log.d("CHECK",result);
					if (isChat.equals("Valid<")) {
						Intent inetIcash = new Intent(mContext, LiveSupport.class);
						inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(inetIcash);
					} else {
						Toast.makeText(mContext, "Invalid Authentication.", Toast.LENGTH_LONG).show();;
					}
				}
					
				} 
			}; 
			callService  =  new Thread() 
			{ 
				@Override 
				public void run() 
				{ 
					try
					{	
						// result is assigned before the message is sent, so handleMessage reads
						// the value fetched for this call.
						result = sendMessage(address);
						handler.sendEmptyMessage(0); 
					}
					catch (Exception e) 
					{ 

					} 
				}	
			};
			callService.start();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	
	/**
	 * Reads the whole body of a GET, appending a newline after each line, when the server answers
	 * 200. Any other status returns "". A thrown exception is printed and passed to Error_Report
	 * together with the stored credentials and the address.
	 */
	private String sendMessage(String address)
	{
		Log.d("Address",address);
		String line = "";
		try
		{

			URL url = new URL(address);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			int status=con.getResponseCode();
			Log.d("Response message",con.getResponseMessage());
			if (status==HttpURLConnection.HTTP_OK) {
				BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream())); 
				StringBuilder sb = new StringBuilder();
				while ((line = rd.readLine()) != null) {
					sb.append(line + '\n');
				}
				Log.d("SB",sb.toString());
				line = sb.toString();
				// isChat keeps the trimmed body, so a one-line reply "Valid<" read as "Valid<\n"
				// compares equal in the Handler.
				isChat=line.trim();
			}

		}catch (Exception e) {
			e.printStackTrace();
			new Error_Report().execute(usernumber,password,address,e.getMessage());
		}

		return line;
	}
	
	@Override
	public void onClick(View v) 
	{
		// Buttons are matched by reference. The live button opens the Freshchat conversation list
		// rather than a screen of this app.
		if (v == btnLive) 
		{
			Freshchat.showConversations(getApplicationContext());
		} 
		else if( v== btnMobile){
			Intent inetIcash=new Intent(LastFiveTransactionResult.this,MobileScreen.class);
			// If MobileScreen is already in the task, CLEAR_TOP removes the activities above it
			// instead of stacking another copy on top.
			inetIcash.setFlags(inetIcash.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		}
		else if( v== btnDth){
			Intent inetIcash=new Intent(this,DthScreen.class);
			inetIcash.setFlags(inetIcash.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		}
		else if( v== btnPostpaid){
			// Postpaid is started without CLEAR_TOP and receives its recharge label and an
			// operator code of "0" as extras.
			Intent iRechargeScreen =new Intent(LastFiveTransactionResult.this,postpaid.class);
			iRechargeScreen.putExtra("rtype", "PostPaid Recharge");
			iRechargeScreen.putExtra("opcode", "0");
			startActivity(iRechargeScreen);
		}
		else if( v== btnSetting){
			Intent inetIcash=new Intent(this,AccountSettings.class);
			inetIcash.setFlags(inetIcash.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		}
		else if( v== btnHome){
			Intent inetIcash=new Intent(this,HomeActivity.class);
			inetIcash.setFlags(inetIcash.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		}
		else if( v== btnLogout){
			// Logout only navigates to Login with CLEAR_TOP; this method leaves the stored
			// preferences untouched.
			Intent inetIcash=new Intent(this,Login.class);
			inetIcash.setFlags(inetIcash.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		}
	}
}
