/*
 * Account settings screen that fills edit fields from the "MyRePreference" preferences and saves
 * them back when the save button is pressed. A bottom bar of image buttons moves to other screens,
 * and onClick tells them apart by comparing the clicked view with the stored button fields.
 * threadTask and sendMessage form a background GET path. threadTask shows a progress dialog and
 * runs sendMessage on a new thread, which stores the response body. A Handler then dismisses the
 * dialog, and for code 5 it opens LiveSupport only when the body is "Valid<".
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.freshchat.consumer.sdk.Freshchat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AccountSettings extends Activity implements View.OnClickListener{
	EditText txtSUsername,txtSPassword,txtNickName,txtLiveNumber;
	Button btnSettingSave;
	
	Context mContext;
	
	/**
	 * onCreate loads the stored "username" into usernumber, while the save path writes the
	 * username field; usernumber and password also go into error reports.
	 */
	private String username = "",password = "",usernumber = "",servicetype = "",livenumber = "",nickname = "";
	SharedPreferences prefs;
	EChargeBDApplication app;
	ProgressDialog dialog;
	Thread callService;
	/**
	 * Both are written on the worker thread and read in the handler: isChat holds the trimmed body
	 * from a 200 response, and result holds what sendMessage returns.
	 */
	String isChat, result;
	
	ImageButton btnHome,btnLive,btnSetting,btnLogout,btnMobile,btnPostpaid,btnDth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any setup exception is only printed, so the views and buttons after the failing step
		// stay unassigned.
		try
		{
			setContentView(R.layout.accountsettings);
			Constants.GoogleAnalytic("Setting Page");
			
			app = (EChargeBDApplication)getApplication();
	
			//Initialise the controls
			btnSettingSave = (Button) findViewById(R.id.btnSettingSave);
			txtSUsername = (EditText) findViewById(R.id.txtAccUsername);
			txtSPassword = (EditText) findViewById(R.id.txtAccPassword);
			txtNickName = (EditText) findViewById(R.id.txtNickName);
			txtLiveNumber = (EditText) findViewById(R.id.txtLiveNumber);
			mContext = this;
			//READ DATA FROM PREFERENCE
			prefs = getSharedPreferences("MyRePreference", Context.MODE_PRIVATE); 
			// Each key defaults to "" when it is absent, so the fields start empty before the
			// first save.
			usernumber = prefs.getString("username", "");
			password = prefs.getString("password", "");
			livenumber = prefs.getString("livenumber", "");
			nickname = prefs.getString("nickname", "");
			
			txtSUsername.setText(usernumber);
			txtSPassword.setText(password);
			txtNickName.setText(nickname);
			txtLiveNumber.setText(livenumber);
			
			//Add Listener
			btnSettingSave.setOnClickListener(this);
			
			//BUTTON CONTROLS
			btnHome = (ImageButton) findViewById(R.id.btnSTHome);
			btnHome.setOnClickListener(this);
			btnLive = (ImageButton) findViewById(R.id.btnSTLive);
			btnLive.setOnClickListener(this);
			btnSetting = (ImageButton) findViewById(R.id.btnSTSetting);
			btnSetting.setOnClickListener(this);
			btnLogout = (ImageButton) findViewById(R.id.btnSTLogout);
			btnLogout.setOnClickListener(this);
			btnMobile = (ImageButton) findViewById(R.id.btnSTMobile);
			btnMobile.setOnClickListener(this);
			btnDth = (ImageButton) findViewById(R.id.btnSTDth);
			btnDth.setOnClickListener(this);
			btnPostpaid = (ImageButton) findViewById(R.id.btnSTPostpaid);
			btnPostpaid.setOnClickListener(this);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	private void threadTask(final String address, final int code){
		
		dialog = ProgressDialog.show(this, "www.mobiletopup.example","Processing...", true);
		// The Handler is built on the thread that calls threadTask, so handleMessage, with its
		// dialog dismissal and startActivity, runs there rather than on the worker thread.
		final Handler handler = new Handler(){
			  @Override
			  public void handleMessage(Message msg) {
			        if(dialog!=null)
			        	dialog.dismiss();
			        // Only code 5 has follow-up work; any other code just dismisses the dialog.
			        if(code==5)
			        {
			        	Log.d("CHECK", result);
			        	// Matches the trimmed body, so a response of "Valid<" plus trailing
			        	// newlines still matches, because sendMessage stored "Valid<" in isChat.
			        	if(isChat.equals("Valid<"))
				       	{
				        	Intent inetIcash = new Intent(mContext, LiveSupport.class);
					        inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				            startActivity(inetIcash);
				       	}
				       	else
				       		Toast.makeText(mContext,"Invalid Authentication.", Toast.LENGTH_LONG).show();
			        }
			  }
		};
		
		callService = new Thread() {
			    public void run() {
			    	try{

			    		result = sendMessage(address);//get service
			    		// The empty message carries no data; it only signals that result and
			    		// isChat have been set.
			    		handler.sendEmptyMessage(0);
			        }catch(Exception ie){}
			     }
		};
		callService.start();
	}
	
	
	/**
	 * Returns "" for a non-200 status, because line keeps its initial value. For a 200 response it
	 * returns every line with "\n" appended, so a body "Valid<" becomes "Valid<\n".
	 */
	private String sendMessage(String address){
		
		  Log.d ( "Address", address);
		  String line = "";
		  try{
			  StringBuilder sb;
			  //Create URL
			  URL url = new URL(address);

			  //Open New URL connection channel.
			  HttpURLConnection con = (HttpURLConnection) url.openConnection();

			  //Set the request method
			  con.setRequestMethod("GET");

			  int status = con.getResponseCode();

			  Log.d("Response message", con.getResponseMessage());

			  BufferedReader rd;
			  if (status == HttpURLConnection.HTTP_OK)
			  {
				  rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
				      
				  sb = new StringBuilder();

				  while ((line = rd.readLine()) != null) {
				    sb.append(line + "\n");
				  }
				  
				  Log.d ( "SB", sb.toString());
				  // The read loop ends with line set to null, so line must be reassigned from the
				  // builder before it is returned.
				  line = sb.toString();
				  isChat = line.trim();
			  }					  
		    
		  }catch(Exception ie)
		  {
			  ie.printStackTrace();
			  // Sends the credentials, the requested URL and the exception message to
			  // Error_Report, and then returns whatever line held when the failure occurred.
			  new Error_Report().execute(usernumber, password, address, ie.getMessage());
		
		  }
		  return line;
	}

	@Override
	public void onClick(View v) {
		
		if(v==btnSettingSave)
		{
			username = txtSUsername.getText().toString();
			password = txtSPassword.getText().toString();
			nickname = txtNickName.getText().toString();
			livenumber = txtLiveNumber.getText().toString();

			SharedPreferences.Editor editPref = prefs.edit();
			// Only username and password are required; an empty nickname or live number is saved
			// as "".
			if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password))
			{
				 Toast.makeText(this, "Please enter Username and Password", Toast.LENGTH_LONG).show();
			}
			else
			{
				editPref.putString("username", username);
				editPref.putString("password", password);
				editPref.putString("nickname", nickname);
				editPref.putString("livenumber", livenumber);
				
				// commit writes the values synchronously, so they are stored before HomeActivity
				// starts and this screen finishes.
				editPref.commit();
				
				Intent inet = new Intent(this, HomeActivity.class);
				// CLEAR_TOP removes any activities above an existing HomeActivity in the task
				// instead of stacking another copy on top.
				inet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(inet);
				finish();
			}
		}
		if(v == btnLive)
		{
			Freshchat.showConversations(getApplicationContext());
		}
		else if(v==btnMobile)
	  	{
			Intent inetIcash = new Intent(AccountSettings.this, MobileScreen.class);
	        inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
	  	}
		else if(v == btnDth)
		{
			Intent inetIcash = new Intent(AccountSettings.this, DthScreen.class);
	        inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
		}
		else if(v == btnPostpaid)
		{
			Intent iRechargeScreen = new Intent(this, postpaid.class);
			// The postpaid screen receives its title text and an opcode of "0" as extras, and
			// without CLEAR_TOP it is pushed onto the stack.
			iRechargeScreen.putExtra("rtype", "PostPaid Recharge");
			iRechargeScreen.putExtra("opcode", "0");
			startActivity(iRechargeScreen);
		}
		else if(v == btnHome)
		{
			Intent inetIcash = new Intent(AccountSettings.this, HomeActivity.class);
	        inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
		}
		else if(v == btnLogout)
		{
			// Logout only navigates to Login; the saved username and password stay in preferences.
			Intent inetIcash = new Intent(AccountSettings.this, Login.class);
	        inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
		}
		
	}
    

}
