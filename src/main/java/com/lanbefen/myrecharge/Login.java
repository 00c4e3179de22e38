/*
 * Signs a user in with four fields (username, password, nickname, live support number), which are
 * prefilled from a private preference file and saved back there. Sign-in runs as a chain.
 * validateUser checks the fields and the network. ValidateRetailer calls
 * EncryptionData.EncryptDataMethod off the UI thread and turns its STATUS into a "1" or "0" flag.
 * ClientOnlyAuth then sends that flag with device details to WebServices.ClientOnlyAuth, and its
 * reply decides the outcome: "0" and "2" show an error and keep this screen, while any other reply
 * ends by opening HomeActivity and finishing this screen.
 */
package com.lanbefen.myrecharge;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Login extends Activity  implements View.OnClickListener {
	/**
	 * The SOAP action is the namespace, a slash and the method name; all four values feed only the
	 * notification call in pushNotification.
	 */
	private static final String SOAP_ACTION = "http://www.topupservice.example/GetPushNotificationByUserCodeV2";

    private static final String METHOD_NAME = "GetPushNotificationByUserCodeV2";

    private static final String NAMESPACE = "http://www.topupservice.example";

    private static final String URL = "http://topupservice.example/rsupportservice.asmx";
	StringBuffer returnFromServer;
	EditText txtUsername,txtPassword,txtNickName,txtLiveNumber;
	ImageButton btnSignIn,btnCancel;
	TextView txtRegister;
	/**
	 * Used as the title of the progress dialog shown by pushNotification.
	 */
	String appName = "www.topupservice.example";
	private ProgressBar progressBar;
	/**
	 * Shared by ValidateRetailer and ClientOnlyAuth: the first task creates it once and reuses it
	 * on later attempts, and whichever step ends the chain dismisses it.
	 */
	ProgressDialog progressDialog;
	Context mContext;
	boolean isConntected;
	EChargeBDApplication app;
    BufferedReader in;
    SharedPreferences prefs;
	private TelephonyManager mngr;
	
	/**
	 * Refreshed from the text boxes before each save, and passed positionally to ClientOnlyAuth.
	 */
	private String username="", password="", usertype="", nickname="", livenumber="";
	private double balance = 0.0d;
	String retVal;
	Thread thread;
	Handler handler;
	Handler pushHandler;
	/**
	 * Written by the worker thread in pushNotification and read by pushHandler when it builds the
	 * alert; starts as "".
	 */
	private String NOTIFICATION_MESSAGE = "";
	/**
	 * Dismissed and cleared in onPause so no progress dialog stays attached once the activity is
	 * paused.
	 */
	private Dialog pDialog;
	
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		Constants.GoogleAnalytic("Login Page");
		
		app = (EChargeBDApplication) getApplication();
		mContext = this;  
		
		btnSignIn = (ImageButton)findViewById(R.id.btnLogin);
		btnCancel = (ImageButton)findViewById(R.id.btnCancel);
		txtUsername = (EditText)findViewById(R.id.txtUsername);
		txtPassword = (EditText)findViewById(R.id.txtPassword);
		txtNickName = (EditText)findViewById(R.id.txtNickName);
		txtLiveNumber = (EditText)findViewById(R.id.txtLiveNumber);
		txtRegister = (TextView)findViewById(R.id.txtRegister);
		
		Constants.InitializeGlobalData(this);
		
        // The same private file that every save and clear in this class writes to, under the keys
        // "username", "password", "nickname" and "livenumber".
        prefs = this.getSharedPreferences("MyRePreference", Context.MODE_PRIVATE);
		String uid = prefs.getString("username", "");
		String pwd = prefs.getString("password", "");
		String nick = prefs.getString("nickname", "");
		String num = prefs.getString("livenumber", "");
		
		// Cleared each time this screen is created, before any sign-in.
		prefs.edit().putString("allocatedNumber", "").commit();
		
		txtUsername.setText(uid);
		txtPassword.setText(pwd);
		txtNickName.setText(nick);
		txtLiveNumber.setText(num);

		// Focuses the first empty field in the order username, password, nickname, live number; if
		// all four were restored, no focus is requested.
		if(uid.equals("")){
			txtUsername.requestFocus();
		}else if (pwd.equals("")) {
			txtPassword.requestFocus();
		}else if (nick.equals("")) {
			txtNickName.requestFocus();
		}else if (num.equals("")) {
			txtLiveNumber.requestFocus();
		}
		
		btnSignIn.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		txtRegister.setOnClickListener(this);
	}
	
	/**
	 * Fetches a fixed invoice through EncryptionData.GetInvoice and closes the activity only when
	 * the JSON "MSG" equals "SUCCESS"; other messages and parse errors are only logged.
	 */
	class GetInvoice extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String inv = "INV8565212/2016/1/P";
			String bankid = "p";
			String result = EncryptionData.GetInvoice(inv, bankid);
			return result;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			
			// The progress dialog is dismissed only if one was already created.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			JSONObject jObj;
			try {
				jObj = new JSONObject(s);
				String msg = jObj.getString("MSG");
				if (msg.equals("SUCCESS")) {
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Shows a wait dialog, fetches the notification text for the typed user code over SOAP on a
	 * worker thread, then lets pushHandler show it in an alert whose Ok button saves the fields
	 * and opens HomeActivity.
	 */
	private void pushNotification() {
		pDialog = ProgressDialog.show(Login.this,
				appName, Html.fromHtml("<b>Please wait,</b><br/>Logging user..."));
		
		// A Handler built with no looper binds to the looper of the thread that calls
		// pushNotification, so handleMessage runs there rather than on the worker thread.
		pushHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					if (pDialog != null) {
						pDialog.dismiss();
					}
					
					AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1);

					LinearLayout layout = new LinearLayout(mContext);
					layout.setOrientation(LinearLayout.VERTICAL);
					TextView lblpushmessage = new TextView(mContext);

					lblpushmessage.setText(NOTIFICATION_MESSAGE);
					lblpushmessage.setGravity(Gravity.CENTER);
					layout.addView(lblpushmessage, param);

					alert.setMessage("Notification");
					alert.setView(layout);

					alert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											
											username = txtUsername.getText().toString();
											password = txtPassword.getText().toString();
											nickname = txtNickName.getText().toString();
											livenumber = txtLiveNumber.getText().toString();
											
											SharedPreferences.Editor editPref = prefs.edit();
											editPref.putString("username", username);
											editPref.putString("password", password);
											editPref.putString("nickname", nickname);
											editPref.putString("livenumber", livenumber);
											editPref.commit();
											
											// Perform Preparation to Move in
											// main screen
											Intent iMainScreen = new Intent(Login.this,HomeActivity.class);
											iMainScreen.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
											startActivity(iMainScreen);
											finish();
										}
									});
					alert.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
					request.addProperty("UserCode", txtUsername.getText().toString());
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					// The endpoint is an ASMX service, so the envelope is set up for .NET-style
					// encoding.
					envelope.dotNet = true;
					
					envelope.setOutputSoapObject(request);
					
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					androidHttpTransport.debug = true;
					
					androidHttpTransport.call(SOAP_ACTION, envelope);
					Log.d("NOTI", envelope.getResponse().toString());

					// If the response is not a SoapPrimitive, the cast throws and the catch below
					// still signals the handler.
					SoapPrimitive result = (SoapPrimitive) envelope
							.getResponse();
					NOTIFICATION_MESSAGE = result.toString();

					// The handler is signalled on success and in the catch, so the wait dialog
					// always closes; after a failure the alert shows whatever NOTIFICATION_MESSAGE
					// already held.
					pushHandler.sendEmptyMessage(0);

					Log.d("Category", result.toString());
				} catch (Exception e) {
					pushHandler.sendEmptyMessage(0);
				}
			}
		});
		thread.start();
	}
	
    /**
     * Compares the fully qualified class name with every running service the ActivityManager
     * reports, with Integer.MAX_VALUE as the limit, and returns true on the first match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
            	Log.e("isMyServiceRunning?", "true");
                return true;
            }
        }
        Log.e("isMyServiceRunning?", "false");
        return false;
    }
	
	@Override
	public void onClick(View v) {
		// Views are compared by identity against the fields set in onCreate.
		if (v == btnSignIn) {
			validateUser();
		} else if (v == btnCancel) {
			txtUsername.setText("");
			txtPassword.setText("");
			txtNickName.setText("");
			txtLiveNumber.setText("");
			
			txtUsername.requestFocus();
		}else if(v == txtRegister) {
			// Closes this screen, then opens the app's store listing through an ACTION_VIEW
			// intent.
			finish();
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.app.myrechargesimbio")));
		}
	}
	
	public String stripHtml(String html) {
		
		// Parses the markup and returns only its text, so tags are dropped and entities are
		// decoded.
		return Html.fromHtml(html).toString();
	}
	
	private void validateUser() {
		username = txtUsername.getText().toString();
		password = txtPassword.getText().toString();
		nickname = txtNickName.getText().toString();
		livenumber = txtLiveNumber.getText().toString();
		
		// Checks run in order. An empty username or password is reported before an empty nickname
		// or number, and whitespace-only values pass.
		if (username.equals("") || password.equals("")) {
			Toast.makeText(this, "Please enter Username and Password", Toast.LENGTH_LONG).show();
		} else if (nickname.equals("") || livenumber.equals("")) {
			Toast.makeText(this, "Please enter NickName and Live Support Mobile Number", Toast.LENGTH_LONG).show();
		} else if (app.isNetworkAvailable()) {
			// Stored for the chain: ValidateRetailer.onPostExecute reads the device id through
			// mngr.
			mngr = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
			
			// Only username and password go to the first task; nickname and live number are read
			// from the fields later.
			new ValidateRetailer().execute(username, password);
		} else {
			Toast.makeText(this, "Internet not available..!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Joins lines with no separator, so an input of "a\nb" gives "ab"; on an IOException the error
	 * is logged and the text read so far is returned.
	 */
	private StringBuilder inputStreamToString(InputStream is) {
		String rLine = "";
		StringBuilder answer = new StringBuilder();
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
		try {
			while ((rLine = rd.readLine()) != null) {
				answer.append(rLine);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return answer;
	}
	
	/**
	 * Builds the same centred notification alert as pushHandler, but its Ok button also resets the
	 * subscription, allocated-number and last-check preferences before opening HomeActivity.
	 */
	private void ShowNotification(String notification) {
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);

		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView lblpushmessage = new TextView(mContext);

		lblpushmessage.setText(notification);
		lblpushmessage.setGravity(Gravity.CENTER);
		layout.addView(lblpushmessage, param);

		alert.setMessage("Notification");
		alert.setView(layout);

		alert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								
								username = txtUsername.getText().toString();
								password = txtPassword.getText().toString();
								nickname = txtNickName.getText().toString();
								livenumber = txtLiveNumber.getText().toString();
								
								SharedPreferences.Editor editPref = prefs.edit();
								editPref.putString("username", username);
								editPref.putString("password", password);
								editPref.putString("nickname", nickname);
								editPref.putString("livenumber", livenumber);
								editPref.putString(Constants.pref_subscription, "");
								editPref.putBoolean(Constants.pref_subscribed, false);
								editPref.putString(Constants.pref_allocatednumber, "");
								editPref.putString(Constants.pref_lastNumberCheck, "");
								editPref.commit();
								
								// Perform Preparation to Move in main screen
								Intent iMainScreen = new Intent(Login.this,HomeActivity.class);
								iMainScreen.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
								startActivity(iMainScreen);
								finish();
							}
						});
		alert.show();
	}
	
	/**
	 * First step of sign-in: runs EncryptionData.EncryptDataMethod on the username and password,
	 * then starts ClientOnlyAuth with the resulting validity flag.
	 */
	private class ValidateRetailer extends AsyncTask<String, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// The dialog is created once and reused, so repeated sign-in attempts do not stack
				// new dialogs.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(Login.this);
				}
				
				progressDialog.setMessage("Logging..");
				// Not cancelable, so the user cannot dismiss it while the chain is still running.
				progressDialog.setCancelable(false);
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		@Override
		protected String doInBackground(String... params) {
			String result = "";
			try {
				result = EncryptionData.EncryptDataMethod(params[0], params[1]);
			} catch (Exception e) {
				e.printStackTrace();
				
				// On failure it clears the saved credentials and subscription keys, opens
				// HomeActivity and returns "", so onPostExecute also shows the sorry toast.
				SharedPreferences.Editor editPref = prefs.edit();
				editPref.putString("username", "");
				editPref.putString("password", "");
				editPref.putString("nickname", "");
				editPref.putString("livenumber", "");
				editPref.putString(Constants.pref_subscription, "");
				editPref.putBoolean(Constants.pref_subscribed, false);
				editPref.putString(Constants.pref_allocatednumber, "");
				editPref.putString(Constants.pref_lastNumberCheck, "");
				editPref.commit();		
				
				// Perform Preparation to Move in main screen
				Intent iMainScreen = new Intent(Login.this,HomeActivity.class);
				iMainScreen.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(iMainScreen);
				finish();
				result = "";
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.d("ValidateRetailer", result);
			
			// An empty result closes the dialog and shows a toast; this screen stays open with its
			// fields intact.
			if (result.equals("")) {
				progressDialog.dismiss();
				Toast.makeText(Login.this, "Sorry, we cannot serve you right now, please try after sometime...",Toast.LENGTH_SHORT).show();
			} else {
					try {
						
						JSONObject result_json = new JSONObject(result);
						String STATUS = result_json.getString("STATUS");
						
						Log.e("STATUS", STATUS);
						
						String isValid = "";
						
						// The status is trimmed and lowercased first: " OK " gives "1", and any
						// other value gives "0". Either way the server call below still runs and
						// receives the flag.
						if (STATUS.trim().toLowerCase().equals("ok")) {
							isValid = "1";
						} else {
							isValid = "0";
						}
						
						// Uses the stored registration id when present, otherwise "".
						String token = "" + (Global.Prefser.contains(Constants.Pref_RegId)
								? Global.Prefser.get(Constants.Pref_RegId,String.class)
								: "");
						String emailId = "test@gmail.com";
						// String concatenation turns a null device id into the text "null" rather
						// than throwing.
						String imei = "" + mngr.getDeviceId();
						
						// A manufacturer "maker" with release "10" gives "maker,10".
						String os = Build.MANUFACTURER + "," + Build.VERSION.RELEASE;
						
						// The nine values are passed in the exact order WebServices.ClientOnlyAuth
						// takes them, ending with the validity flag.
						new ClientOnlyAuth().execute(username, password, nickname, token, livenumber, emailId, imei, os, isValid);
						
					} catch (Exception e) {
						// A reply without STATUS or with malformed JSON only closes the dialog; no
						// message is shown and this screen stays.
						e.printStackTrace();
						progressDialog.dismiss();
					}
			}
		}
	}
	
	// ClientOnly WebMethod
		class ClientOnlyAuth extends AsyncTask<String, Void, String>{

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected String doInBackground(String... params) {
				String result = "";
				try {
					// Arguments are forwarded in the order ValidateRetailer supplied them.
					result = WebServices.ClientOnlyAuth(params[0], params[1],
									params[2], params[3],
									params[4], params[5],
									params[6], params[7], params[8]);
				} catch (Exception e) {
					e.printStackTrace();
					
					// Same cleanup as in ValidateRetailer: on failure, credentials and
					// subscription keys are cleared, HomeActivity opens and "" is returned.
					SharedPreferences.Editor editPref = prefs.edit();
					editPref.putString("username", "");
					editPref.putString("password", "");
					editPref.putString("nickname", "");
					editPref.putString("livenumber", "");
					editPref.putString(Constants.pref_subscription, "");
					editPref.putBoolean(Constants.pref_subscribed, false);
					editPref.putString(Constants.pref_allocatednumber, "");
					editPref.putString(Constants.pref_lastNumberCheck, "");
					editPref.commit();		
					
					// Perform Preparation to Move in main screen
					Intent iMainScreen = new Intent(Login.this,HomeActivity.class);
					iMainScreen.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivity(iMainScreen);
					finish();
					result = "";
				}
				
				return result;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				Log.d("LoginResponse", result);
				try {
					// Wrapped in try so a failure while dismissing cannot stop the reply handling
					// below.
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				// An empty reply clears only the four credential keys, keeps the subscription
				// keys, and still moves on to HomeActivity.
				if (result.equals("")) {
					Toast.makeText(Login.this, "Sorry, we cannot serve you right now, please try after sometime...",Toast.LENGTH_SHORT).show();
					
					SharedPreferences.Editor editPref = prefs.edit();
					editPref.putString("username", "");
					editPref.putString("password", "");
					editPref.putString("nickname", "");
					editPref.putString("livenumber", "");
					editPref.commit();		
					
					// Perform Preparation to Move in main screen
					Intent iMainScreen = new Intent(Login.this,HomeActivity.class);
					iMainScreen.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivity(iMainScreen);
					finish();
				} else if(result.equals("0")){
					
					// "0" and "2" keep this screen open with the typed values, so the user can
					// correct them.
					Toast.makeText(Login.this, "Invalid User Detail..", Toast.LENGTH_SHORT).show();
				} else if(result.equals("2")) {
					Toast.makeText(Login.this, "Wrong Password..", Toast.LENGTH_SHORT).show();
					
				} else if(result.contains("#")) {
					
					// The reply is read by position: 0 client name, 1 from key, 2 avatar, 4
					// notification and 5 app version; index 3 is skipped. For "A#B" only the first
					// two are stored, and split drops trailing empty parts, so "A#B##" also yields
					// two.
					String[] strings= result.split("#");
					
					String app_ver = "";
					
					try {
						PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
						app_ver=pinfo.versionName;
					} catch (PackageManager.NameNotFoundException e) {
						// On failure app_ver stays "", which later skips the update check.
						Log.e("AppVersion", e.getMessage());
					}
					
					if (strings.length>0)Global.Prefser.put(Constants.Pref_ClientName, strings[0]);
					if(strings.length>1) Global.Prefser.put(Constants.Pref_FromKey, strings[1]);
					if(strings.length>2) Global.Prefser.put(Constants.Pref_ClientAvatar, strings[2]);
					if(strings.length>4) Global.Prefser.put(Constants.Pref_Notification, strings[4]);
					if(strings.length>5) Global.Prefser.put(Constants.Pref_AppVersion, strings[5]);
					
					username = txtUsername.getText().toString();
					password = txtPassword.getText().toString();
					nickname = txtNickName.getText().toString();
					livenumber = txtLiveNumber.getText().toString();
					
					SharedPreferences.Editor editPref = prefs.edit();
					editPref.putString("username", username);
					editPref.putString("password", password);
					editPref.putString("nickname", nickname);
					editPref.putString("livenumber", livenumber);
					editPref.commit();
					
					// start the notification service if it is not running yet
					NotificationService notificationService = new NotificationService();
			        if(!isMyServiceRunning(notificationService.getClass())) {
					Intent i = new Intent(Login.this, NotificationService.class);
					startService(i);
			        }
					
					if(Global.Prefser.contains(Constants.Pref_AppVersion) && !app_ver.equals(""))
						Global.isUpdateAvail = Double.parseDouble(""+Global.Prefser.get(Constants.Pref_AppVersion,	String.class)) > Double.parseDouble(app_ver);

					// Perform Preparation to Move in main screen
					Intent iMainScreen = new Intent(Login.this,HomeActivity.class);
					iMainScreen.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivity(iMainScreen);
					finish();
					
				} else {
					// Any other reply clears the credentials plus the subscription,
					// allocated-number and last-check keys before opening HomeActivity.
					SharedPreferences.Editor editPref = prefs.edit();
					editPref.putString("username", "");
					editPref.putString("password", "");
					editPref.putString("nickname", "");
					editPref.putString("livenumber", "");
					editPref.putString(Constants.pref_subscription, "");
					editPref.putBoolean(Constants.pref_subscribed, false);
					editPref.putString(Constants.pref_allocatednumber, "");
					editPref.putString(Constants.pref_lastNumberCheck, "");
					editPref.commit();

					// Perform Preparation to Move in main screen
					Intent iMainScreen = new Intent(Login.this,
							HomeActivity.class);
					iMainScreen
							.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivity(iMainScreen);
					finish();

				}
			}
		}
}
