/*
 * Shows a title and result text passed in the launching Intent, with a row of buttons that open
 * other screens or chat conversations. onCreate reads stored credentials from the "MyRePreference"
 * preferences, fills both labels and makes this activity the click listener of every button, and
 * onClick tells them apart by comparing view references. threadTask shows a progress dialog and
 * runs sendMessage on a worker thread; a Handler then dismisses the dialog and, for code 5, checks
 * the isChat field that sendMessage fills. That field and result are written on the worker thread
 * and read by the Handler.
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
import android.widget.TextView;
import android.widget.Toast;

import com.freshchat.consumer.sdk.Freshchat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResultScreen extends Activity implements View.OnClickListener
{	
	String title; 
	/**
	 * Starts as the Intent's result text; threadTask's worker thread replaces it with the HTTP
	 * response body, which the handler then logs.
	 */
	String result; 
	TextView lblTitle; 
	TextView lblResult; 
	/**
	 * Used as the log tag for the title and result.
	 */
	String appName = "www.topup-portal.example"; 
	ImageButton btnHome,btnMobile,btnDth,btnLive,btnSetting,btnLogout,btnPostpaid;
	SharedPreferences prefs;
	Thread callService;
	ProgressDialog dialog;
	String usernumber;
	Context mContext;
	EChargeBDApplication app;
	String password;
	/**
	 * Holds the trimmed body of the last successful response; it starts empty so the equals check
	 * in the handler has a value before any response.
	 */
	String isChat="";
	String livenumber="";
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resultscreen);
		Constants.GoogleAnalytic("Result Screen Page");
		lblTitle  = (TextView)findViewById(R.id.lblTitle); 
		lblResult = (TextView)findViewById(R.id.lblResult);
		// Same preferences file that Splash reads, and missing keys come back as empty strings.
		prefs=getSharedPreferences("MyRePreference",MODE_PRIVATE);
		usernumber=prefs.getString("username", "");
		password=prefs.getString("password", "");
		livenumber=prefs.getString("livenumber", "");
		app=(EChargeBDApplication)getApplication();
		mContext=this; 
		title = getIntent().getStringExtra("title");
		result = getIntent().getStringExtra("result");  
		Log.d(appName, title);  
		Log.d(appName, result);  
	     
		lblTitle.setText(title); 
			// Autolinking is applied when setText runs, so clearing the mask first keeps numbers
			// and addresses in the result as plain text.
			lblResult.setAutoLinkMask(0);
			lblResult.setText(result);
				 
		btnLogout = (ImageButton)findViewById(R.id.btnRSLogout); 
		btnHome = (ImageButton)findViewById(R.id.btnRSHome); 
		btnMobile = (ImageButton)findViewById(R.id.btnRSMobile); 
		btnDth = (ImageButton)findViewById(R.id.btnRSDth); 
		btnLive = (ImageButton)findViewById(R.id.btnRSLive); 
		btnSetting= (ImageButton)findViewById(R.id.btnRSSetting);
		btnPostpaid = (ImageButton)findViewById(R.id.btnRSPostPaid); 
		// All seven buttons share this listener; onClick picks the branch by comparing the clicked
		// view with each field.
		btnLive.setOnClickListener(this); 
		btnSetting.setOnClickListener(this);
		btnPostpaid.setOnClickListener(this);
		btnLogout.setOnClickListener(this); 
		btnHome.setOnClickListener(this); 
		btnMobile.setOnClickListener(this); 
		btnDth.setOnClickListener(this); 
		
	} 
	
		
	/////// Thread Start Here //////
	private void threadTask(final String address,final int code) 
	{
		  	// A failure to create the dialog is only printed and the request still goes ahead;
		  	// dialog may then stay null, which the handler checks before dismissing.
		  	try 
		   	{
		   		dialog = ProgressDialog.show( this, "www.topup-portal.example","Processing...", true);
			} 
		   	 catch (Exception e)
		    {
		    	   e.printStackTrace();
			}
		   	    
		   	// The Handler is bound to the looper of the thread calling threadTask, so
		   	// handleMessage runs there; it ignores the message content and uses the captured code.
		   	final Handler handler = new Handler()
		   	{
		        @Override
		        public void handleMessage(Message msg)
		        {
		        	try
		        	{
		        		if (dialog != null)
		        		{
		        			dialog.dismiss();
		        		}
		    		} 
		        	catch (Exception e) 
		        	{
		    			e.printStackTrace();
		    		}
		        	
		        	// Only code 5 has a follow-up; any other code just dismisses the dialog.
		        	if(code == 5)
					{
						Log.d("CHECK", result);
												
						// Exact match on the trimmed body, e.g. "Valid<\n" trims to "Valid<" and
						// opens LiveSupport; an empty or different body shows the toast.
						if(isChat.equals("Valid<"))
						{	
							Intent inetIcash  = new Intent(mContext, LiveSupport.class);
							inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(inetIcash); 
						}
						else
						{
							Toast.makeText(mContext,"Invalid Authentication.", Toast.LENGTH_LONG).show();	
						}																	
					}					
		       }
		    };
		   	  
	        this.callService = new Thread()
	        {
		       @Override
	           public void run() 
	           {
		              try 
		              {
		            	  // sendMessage also sets isChat before returning, so both fields are in
		            	  // place when the message reaches the handler.
		            	  result = sendMessage(address);
		                  handler.sendEmptyMessage(0);  // Notify the UI thread
		              }
		              catch (Exception e) 
		              { 
		            	 
		              }
		       }
		   };
		   this.callService.start();
    }
	
	////////////////// Thread End Here /////////////////////////////////  
	    
	  	private String sendMessage(String address) 
	  	{ 
	  		Log.d("Address", address);
	  		// Returned unchanged when the status isn't 200 or when an exception is thrown before
	  		// the body is read.
	  		String line = ""; 
    		try
    		{
    			URL url = new URL(address); 
	  			HttpURLConnection con = (HttpURLConnection)url.openConnection();
	  			con.setRequestMethod("GET");
	  			// getResponseCode sends the request and waits for the status line.
	  			int status = con.getResponseCode(); 
	  			
	  			Log.d("Response message", con.getResponseMessage());
	  			
	  			// Only a 200 response is read; otherwise isChat keeps its previous value.
	  			if(status==HttpURLConnection.HTTP_OK)
	  			{
	  				BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
	  					  				  			
	  				StringBuilder sb = new StringBuilder();
	  				while ((line = rd.readLine()) != null) 
	  				{
	  					// Each line gets a '\n', so the returned text ends with a newline, which
	  					// trim removes for isChat.
	  					sb.append(line + '\n');
	  				}
	  				rd.close();
	  				con.disconnect();
	  				
	  				Log.d("SB", sb.toString());
	  				
	  				line = sb.toString(); 
	  				isChat = line.trim();
	  			}
	  		}
	  		catch(Exception ex)
	  		{
	  			ex.printStackTrace();
					
	  			// Reports the failure by passing the stored username, password, request address
	  			// and exception message to Error_Report.
	  			new Error_Report().execute(usernumber,password,address,ex.getMessage());
	  		} 
		      return line;
		   }
	
	@Override
	public void onClick(View v) 
	{
		// The Live button opens the chat SDK's conversation list with the application context
		// instead of starting one of this app's activities.
		if(v ==  btnLive)
		{
			//Freshdesk Live Chat
			Freshchat.showConversations(getApplicationContext());
		}
		else if(v == btnMobile)
		{
			Intent inetIcash  = new Intent(this, MobileScreen.class);
			// With CLEAR_TOP, if MobileScreen is already in the task, the activities above it are
			// finished instead of a new copy being stacked.
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(inetIcash);
		}
		else if(v == btnDth)
		{
			Intent inetIcash  = new Intent(this, DthScreen.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(inetIcash);
		}
		else if(v == btnPostpaid)
		{
			// No CLEAR_TOP here, so a new postpaid screen is stacked, with rtype and opcode "0" as
			// extras.
			Intent iRechargeScreen  = new Intent(this, postpaid.class);	
			iRechargeScreen.putExtra("rtype","PostPaid Recharge");
			iRechargeScreen.putExtra("opcode","0");
			startActivity(iRechargeScreen);		
		}
		else if(v == btnSetting)
		{
			Intent inetIcash  = new Intent(this, AccountSettings.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		}
		else if(v ==  btnHome)
		{
			Intent inetIcash  = new Intent(this, HomeActivity.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		}
		else if(v ==  btnLogout)
		{
			// Only navigates; the stored username and password in preferences are left unchanged.
			Intent inetIcash  = new Intent(this, Login.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		}
	}
	
}
