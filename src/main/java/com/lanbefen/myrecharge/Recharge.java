/*
 * Lets a logged-in user send a mobile, DTH or postpaid recharge, with the form shaped by the
 * "rtype" and "opcode" intent extras. onCreate reads saved credentials from the "MyRePreference"
 * preferences. onClick checks the form through Validate. The Recharge button then starts one of
 * three AsyncTask subclasses, which call EncryptionData and show the "MESSAGE" field of the JSON
 * reply on ResultScreen. The Resend button instead asks for a count, builds a GET URL and fetches
 * it on a plain Thread through threadTask and sendMessage, with a Handler bringing control back to
 * the UI thread. Fields such as title, result, address and the two progress dialogs are shared by
 * the click handlers, worker threads and callbacks, so title must be set before a request starts.
 */
package com.lanbefen.myrecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.freshchat.consumer.sdk.Freshchat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.json.JSONObject;

public class Recharge extends Activity implements View.OnClickListener  {
	
	/**
	 * Form inputs. Validate requires the receiver number to equal its confirm field and the amount
	 * to equal its confirm field, compared as exact strings.
	 */
	EditText txtRecvNumber, txtAmount,txtConfirmNumer,txtTransPassword,txtCAmount;
	TextView lblRecharge;
	
	ImageButton btnRecharge,btnResend,btnCancel,btnSetting,btnHome,btnMobile,
				btnDth,btnLive,btnLogout,btnPostpaid;
	
	Context mContext;
	/**
	 * rtype picks the layout, the validation, the endpoint and the navigation by exact string
	 * match against "Mobile Recharge", "DTH Recharge" and "PostPaid Recharge". opcode is passed
	 * unchanged into every request.
	 */
	String opcode,rtype;
	/**
	 * Dialog shown by the three AsyncTask subclasses; each onPreExecute replaces it with a new
	 * instance.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Holds the most recently started worker; each threadTask call overwrites it without waiting
	 * for an earlier thread.
	 */
	Thread callService;
	/**
	 * title is set on the UI thread before a request and read when ResultScreen is launched;
	 * result is written by the worker thread before it signals the Handler.
	 */
	String title = "", result = "";
	
	/**
	 * usernumber, password and livenumber come from preferences in onCreate; the other strings are
	 * copied from the form when a request is built.
	 */
	String usernumber = "";
	String password = "";
	String Transpwd = "";
	String receuverID = "";
	String amount = "";
	String address = "";
	String servicetype = "";
	/**
	 * Raw body of the last successful sendMessage call; the code 5 branch of threadTask compares
	 * it with "Valid<".
	 */
	String isChat = "";
	String livenumber = "";
	/**
	 * Progress dialog owned by threadTask; onPause dismisses and clears it.
	 */
	ProgressDialog dialog;
	SharedPreferences prefs;
	/**
	 * Request code for the contact picker, matched again in onActivityResult.
	 */
	static final int PICK_CONTACT=1;
	EChargeBDApplication app;
	private ImageButton btnContactNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mobilerecharge);
		
		Constants.GoogleAnalytic("Recharge Page");
		
		app = (EChargeBDApplication) getApplication();
		rtype = getIntent().getStringExtra("rtype");
		opcode = getIntent().getStringExtra("opcode");    

		txtRecvNumber = (EditText) findViewById(R.id.txtmbrNumber);
		txtAmount = (EditText) findViewById(R.id.txtmbrAmount);
		txtConfirmNumer = (EditText) findViewById(R.id.txtmbrConfirmNumber);
		txtTransPassword = (EditText) findViewById(R.id.txtmbrTransPass);
		txtCAmount = (EditText) findViewById(R.id.txtmbrCAmount);
		 
		 btnContactNo = (ImageButton) findViewById(R.id.btnContactNo);
		 btnContactNo.setOnClickListener(this);
		mContext = this;
		
		btnLogout = (ImageButton) findViewById(R.id.btnRLogout);
		btnLogout.setOnClickListener(this);
		
		btnHome = (ImageButton) findViewById(R.id.btnRHome);
		btnHome.setOnClickListener(this);
		
		btnMobile = (ImageButton) findViewById(R.id.btnRMobile);
		btnMobile.setOnClickListener(this);
		
		btnDth = (ImageButton) findViewById(R.id.btnRDth);
		btnDth.setOnClickListener(this);
		 
		btnLive = (ImageButton) findViewById(R.id.btnRLive);
		btnLive.setOnClickListener(this);
		 
		btnSetting = (ImageButton) findViewById(R.id.btnRSetting);
		btnSetting.setOnClickListener(this);
		
		btnPostpaid = (ImageButton) findViewById(R.id.btnRPostPaid);
		btnPostpaid.setOnClickListener(this);
		
		btnRecharge = (ImageButton) findViewById(R.id.btnmbrRecharge);
		btnRecharge.setOnClickListener(this);
		
		btnResend = (ImageButton) findViewById(R.id.btnmbrResend);
		btnResend.setOnClickListener(this);
		
		btnCancel = (ImageButton) findViewById(R.id.btnmbrCancel);
		btnCancel.setOnClickListener(this);
		
		lblRecharge = (TextView) findViewById(R.id.lblRecharge);
		lblRecharge.setText(rtype);
		
		String[] ss = { "AIRCEL", "AIRTEL", "BSNL", "DOCOMO", "IDEA", "LOOP",
				"MTNL", "MTS", "RELIANCE CDMA", "RELIANCE GSM", "T 24",
				"TATA INDICOM", "UNINOR", "VIDEOCON", "VIRGIN CDMA",
				"VIRGIN GSM", "VODAFONE" };

		// Missing keys default to empty strings, and those empty values go into requests
		// unchanged.
		prefs = getSharedPreferences("MyRePreference", MODE_PRIVATE);
		usernumber = prefs.getString("username", "");
		password = prefs.getString("password", "");
		livenumber = prefs.getString("livenumber", "");
		

		// Mobile and postpaid numbers are capped at 10 characters and get the contact picker,
		// while DTH IDs are capped at 13 and hide it. Any other rtype keeps the layout defaults.
		if (rtype.equals("Mobile Recharge")
				|| rtype.equals("PostPaid Recharge")) {
			txtRecvNumber.setVisibility(View.VISIBLE);
			txtRecvNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
			btnContactNo.setVisibility(View.VISIBLE);
			txtConfirmNumer.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		} else if (rtype.equals("DTH Recharge")) {
			txtRecvNumber.setVisibility(View.VISIBLE);
			btnContactNo.setVisibility(View.GONE);
			txtRecvNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(13) });
			txtConfirmNumer.setFilters(new InputFilter[] { new InputFilter.LengthFilter(13) });
		}
		
		ImageView imgView = (ImageView) findViewById(R.id.imageDrawable);
		imgView.setImageDrawable(Global.Drawable);
		

	}
	
	/**
	 * Toasts a message and returns false at the first failed check, in order: receiver present,
	 * numbers match, minimum length (mobile and postpaid only), amount present, confirm amount
	 * present, amounts match, transaction password present. Amounts are compared as text, so "100"
	 * and "100.0" fail the match.
	 */
	private boolean Validate() {
		
			if (rtype.equals("Mobile Recharge")
					|| rtype.equals("PostPaid Recharge")) {
				
				if (txtRecvNumber.getText().toString().length() == 0) {
					Toast.makeText(this, "Please enter Receiver Number",
							Toast.LENGTH_LONG).show();
					return false;
				}  else if(!txtRecvNumber.getText().toString().equals(txtConfirmNumer.getText().toString())){
					Toast.makeText(this, "Comfirm Number is miss Match.",
							Toast.LENGTH_LONG).show();
					return false;
				}else if (txtRecvNumber.getText().toString().length() < 10) {
					Toast.makeText(this, 
							"Please Enter Valid Reciever Number",
							Toast.LENGTH_LONG).show();
					return false;
				}
			} else {
				// DTH IDs only have to be non-empty and match the confirm field; there is no
				// minimum length.
				if (txtRecvNumber.getText().toString().length() == 0) {
					Toast.makeText(this, "Please enter Receiver Number",
							Toast.LENGTH_LONG).show();
					return false;
				}if(!txtRecvNumber.getText().toString().equals(txtConfirmNumer.getText().toString())){
					Toast.makeText(this, "Comfirm Number is miss Match.",
							Toast.LENGTH_LONG).show();
					return false;
				}
			} 
		
		 if (txtAmount.getText().toString().length() == 0) {
			Toast.makeText(this, "Please Enter Amount", Toast.LENGTH_LONG)
					.show();
			return false;
		} else if (txtCAmount.getText().toString().length() == 0) {
			Toast.makeText(this, "Please Enter Confirm Amount",
					Toast.LENGTH_LONG).show();
			return false;
		} else if(!txtAmount.getText().toString().equals(txtCAmount.getText().toString())){
			Toast.makeText(this, "Confirm Amount doesn't match",
					Toast.LENGTH_LONG).show();
			return false;
		} else if (txtTransPassword.getText().toString().length() == 0) {
			Toast.makeText(this, "Please Enter Transaction Password",
					Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	
	/**
	 * Blocking GET that returns the whole body, or a fixed apology string on any exception.
	 * Android rejects network calls on the main thread, so it is only called from the worker
	 * threads in threadTask. On failure it also starts Error_Report with the user number,
	 * password, URL and exception message.
	 */
	private String sendMessage(String URL) {
		
		// The URL carries the user's passwords, so it is not logged
		Log.d("SV","Sending request");
		HttpURLConnection con;
		String line = "";
		try {
			URL url = new URL(URL);
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					con.getInputStream()));
			StringBuilder sb = new StringBuilder();
			// Each line gets its "\n" back, so a two-line body "A", "B" comes back as "A\nB\n".
			while ((line = rd.readLine()) != null) {
				sb.append(line + "\n");
			}
			rd.close();
			con.disconnect();
			Log.d("SB", sb.toString());

			line = sb.toString();
			// Updated only on success, so after a failure isChat keeps the previous body.
			isChat = line;
		} catch (Exception e) {
			e.printStackTrace();
			line = "Sorry, we cannot serve you right now, please try after sometime...";
			new Error_Report().execute(new String[]{usernumber,password,URL,e.getMessage()});
		}
		return line;
	}
	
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
	
	/**
	 * Must be called on the UI thread: the Handler binds to the calling thread's Looper, so
	 * handleMessage later runs there. The worker stores the reply in result and sends an empty
	 * message. handleMessage then closes the dialog and opens ResultScreen with title and result.
	 */
	private void threadTask(final String address) {
		try {
			// The dialog is not cancelable, so it stays up until handleMessage or onPause
			// dismisses it.
			dialog = ProgressDialog.show(this, "www.topup.example",
					"Processing...", true);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		;
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				try {
					if (dialog != null) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.d("Title", title);
				Log.d("Result", result);

				Intent iResult = new Intent(Recharge.this, ResultScreen.class);
				iResult.putExtra("title", title);
				iResult.putExtra("result", result);
				startActivity(iResult);
			}
		};

		callService = new Thread() {
			@Override
			public void run() {
				try {
					
					result = sendMessage(address);
					// The message carries no data; it only signals that result is ready.
					handler.sendEmptyMessage(0);
				} catch (Exception ex) {
				}
			}
		};
		callService.start();
	}
	
	/**
	 * Same thread and Handler pattern as the single-argument overload. Here code decides what
	 * happens after the fetch: for 5, a body equal to "Valid<" opens LiveSupport and any other
	 * body shows an authentication toast. Any other code only closes the dialog.
	 */
	private void threadTask(final String address, final int code) {
		try {
			dialog = ProgressDialog.show(this, "www.topup.example", "Processing...", true);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		;
		final Handler handler = new Handler() {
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
					if (isChat.equals("Valid<")) {
						Intent inetIcash = new Intent(mContext, LiveSupport.class);
						inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(inetIcash);
					} else {
						Toast.makeText(mContext, "Invalid Authentication.",
								Toast.LENGTH_LONG).show();
					}
				} 

			}
		};

		callService = new Thread() {
			@Override
			public void run() {
				try {
					
					result = sendMessage(address);				
					handler.sendEmptyMessage(0);
				} catch (Exception ex) {
				}
			}
		};
		callService.start();
	}

	/**
	 * Clears the amount, confirm number and transaction password, then leaves for the screen
	 * matching rtype. The receiver number and confirm amount are left as they are.
	 */
	private void resteval() {
		txtAmount.setText("");
		txtConfirmNumer.setText("");
		txtTransPassword.setText("");
		if (rtype.equals("Mobile Recharge")) {
			Intent inetIcash = new Intent(this, MobileScreen.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		} else if (rtype.equals("DTH Recharge")) {
			Intent inetIcash = new Intent(this, DthScreen.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		} else if (rtype.equals("PostPaid Recharge")) {
			// The postpaid route passes its extras again and sets no CLEAR_TOP flag, unlike the
			// other two routes.
			Intent iRechargeScreen = new Intent(this, postpaid.class);
			iRechargeScreen.putExtra("rtype", "PostPaid Recharge");
			iRechargeScreen.putExtra("opcode", "0");
			startActivity(iRechargeScreen);
		}
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by reference to the stored fields, and the first matching branch
		// handles the click.
		if (v == btnLive) {
			Freshchat.showConversations(getApplicationContext());
		} else if (v == btnMobile) {
			Intent inetIcash = new Intent(this, MobileScreen.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		} else if (v == btnDth) {
			Intent inetIcash = new Intent(this, DthScreen.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			inetIcash.putExtra("sale", "recharge");
			startActivity(inetIcash);
		} else if (v == btnPostpaid) {
			Intent iRechargeScreen = new Intent(this, postpaid.class);
			iRechargeScreen.putExtra("rtype", "PostPaid Recharge");
			iRechargeScreen.putExtra("opcode", "0");
			startActivity(iRechargeScreen);
		} else if (v == btnSetting) {
			Intent inetIcash = new Intent(this, AccountSettings.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		} else if (v == btnHome) {
			Intent inetIcash = new Intent(this, HomeActivity.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		} else if (v == btnLogout) {
			Intent inetIcash = new Intent(this, Login.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		} else if (v == btnRecharge) {
			
			if (Validate()) {
				if (app.isNetworkAvailable()) {
					
					// Both branches read the same field, so every rtype takes the receiver from
					// txtRecvNumber.
					if (rtype.equals("Mobile Recharge")
							|| rtype.equals("PostPaid Recharge")) {
						receuverID = txtRecvNumber.getText().toString();
					} else {
						receuverID = txtRecvNumber.getText().toString();
					}
					Transpwd = txtTransPassword.getText().toString();
					amount = txtAmount.getText().toString();

					// Date.getDate gives the day of the month, 1 to 31; on the 7th the last
					// request token is "7".
					Date dt = new Date();
					int date = dt.getDate();

					if (rtype.equals("Mobile Recharge")) {
						// The request itself is made by Gprs2sp from the separate values passed to
						// execute, with "MRMC" as the command token; address only keeps this URL
						// in the field.
						address = "https://topup.example/GPSMS/gprs2sp.aspx?msg=MRMC%20"+ usernumber + "%20" + password + "%20" + Transpwd + "%20" + opcode + "%20"+ receuverID + "%20" + amount + "%20" + date;
						title = "Recharge";
						new Gprs2sp().execute(usernumber, password, Transpwd, "MRMC",opcode, receuverID, amount, date+"");
						
					} else if (rtype.equals("DTH Recharge")) {
						title = "DTH Recharge";
						address = "https://topup.example/GPSMS/gprs2spd2.aspx?msg=MRDC%20"
								+ usernumber
								+ "%20"
								+ password
								+ "%20"
								+ Transpwd
								+ "%20"
								+ opcode
								+ "%20"
								+ receuverID + "%20" + amount + "%20" + date;
						new gprs2spd().execute(usernumber, password, Transpwd, "MRDC",opcode, receuverID, amount, date+"");
					} else if (rtype.equals("PostPaid Recharge")) {
						title = "Recharge";
						// execute receives its own parameter copies, so starting the task before
						// address is built does not change what is sent.
						new GPRSPostPaid().execute(usernumber, password, Transpwd, "MRMC",opcode, receuverID, amount, date+"");
						address = "https://www.topup.example/GPSMS/GPRS_PostPaid.aspx?msg=MRMC%20"
								+ usernumber
								+ "%20"
								+ password
								+ "%20"
								+ Transpwd
								+ "%20"
								+ opcode
								+ "%20"
								+ receuverID
								+ "%20"
								+ amount
								+ "%20"
								+ date;
					}
				} else {
					Toast.makeText(
							this,
							"You are not connected to Internet, please check your internet connection.",
							Toast.LENGTH_LONG).show();
				}
			}

		} else if (v == btnResend) {
			// Resend asks for a count in a dialog. The OK listener rereads the form, adds the
			// count as a final token, Uri-encodes both passwords and fetches through threadTask.
			// For example, opcode "3", receiver "9876543210", amount "50", day 7 and count "2" end
			// the URL with "%203%209876543210%2050%207%202".
			if (Validate()) {

				AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

				LinearLayout layout = new LinearLayout(mContext);
				layout.setOrientation(LinearLayout.VERTICAL);

				// Set an EditText view to get user input
				final EditText txtCount = new EditText(mContext);
				txtCount.setInputType(InputType.TYPE_CLASS_NUMBER);
				txtCount.setHint("Count");
				layout.addView(txtCount);
				alert.setMessage("Recharge");
				alert.setView(layout);
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The count is trimmed but not checked; an empty count leaves a
								// trailing "%20" on the URL.
								String count = txtCount.getText().toString()
										.trim();
								// With no network the dialog just closes, with no request and no
								// toast.
								if (app.isNetworkAvailable()) {
									receuverID = txtRecvNumber.getText()
											.toString();
									Transpwd = txtTransPassword.getText()
											.toString();
									amount = txtAmount.getText().toString();

									Date dt = new Date();
									int date = dt.getDate();

									if (rtype.equals("Mobile Recharge")) {
										 address = "https://topup.example/GPSMS/gprs2sp.aspx?msg=MRMC%20"
															+ usernumber
															+ "%20"
															+ Uri.encode(password)
															+ "%20"
															+ Uri.encode(Transpwd)
															+ "%20"
															+ opcode
															+ "%20"
															+ receuverID
															+ "%20"
															+ amount
															+ "%20"
															+ date
															+ "%20"
															+ count + "";
									} else if (rtype.equals("DTH Recharge")) {
										 address = "https://topup.example/GPSMS/gprs2spd.aspx?msg=MRDC%20"+ usernumber+ "%20"+ Uri.encode(password)+ "%20"+ Uri.encode(Transpwd) + "%20"+ opcode+ "%20"+ receuverID+ "%20"+ amount + "%20"+ date+ "%20"+ count + "" ;
									} else if (rtype.equals("PostPaid Recharge")) {										
										address = "https://www.Topup.example/GPSMS/GPRS_PostPaid.aspx?msg=MRMC%20"
															+ usernumber
															+ "%20"
															+ Uri.encode(password)
															+ "%20"
															+ Uri.encode(Transpwd)
															+ "%20"
															+ opcode
															+ "%20"
															+ receuverID
															+ "%20"
															+ amount
															+ "%20"
															+ date
															+ "%20"
															+ count + "";
									}
									// Every Resend type uses the title "Recharge", DTH included.
									title = "Recharge";
									threadTask(address);
								}
							}
						});

				try {
					alert.show();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (!app.isNetworkAvailable()) {
				Toast.makeText(
						this,
						"You are not connected to Internet, please check your internet connection.",
						Toast.LENGTH_LONG).show();
			}

		} else if (v == btnHome) {
			Intent inet = new Intent(this, HomeActivity.class);
			inet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inet);
			finish();
		} else if (v == btnLogout) {
		} else if (v == btnMobile) {
			Intent inet = new Intent(this, MobileScreen.class);
			inet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inet);
			finish();
		}else if (v == btnMobile) {
			Intent inet = new Intent(this, DthScreen.class);
			inet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inet);
			finish();
		} else if (v == btnCancel) {
			resteval();
		} else if (v == btnContactNo) {
			// Opens the phone-number picker; the chosen row comes back to onActivityResult with
			// PICK_CONTACT.
			Intent i = new Intent(Intent.ACTION_PICK,ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
			startActivityForResult(i, PICK_CONTACT);
		}
	}
	
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		switch (reqCode) {
		case (PICK_CONTACT):
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				Cursor cursor = getContentResolver().query(contactData, null,null, null, null);
				if (cursor != null) {
					cursor.moveToFirst();
					int Idx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					String number = cursor.getString(Idx);
					System.out.println("number is:" + number);
					number = number.replace(" ", "").replace("(", "").replace(")", "").replace("-", "");
					
					// Strip the country code or the leading trunk zero
					if (number.contains("+")) {
						number = number.replace("+91", "");
					} else if (number.substring(0, 1).equals("0")) {
						number = number.substring(1);
					}
					
					// Mobile and postpaid fill both fields. For other types only the confirm field
					// is filled, and the line after this block sets it in every case.
					if (rtype.equals("Mobile Recharge") || rtype.equals("PostPaid Recharge")) {
						txtRecvNumber.setText(number);
						txtConfirmNumer.setText(number.trim());
					} 
					txtConfirmNumer.setText(number.trim());
					cursor.close();
				}
			}
			break;
		}
	}
	
	/**
	 * Mobile recharge request. onPreExecute shows a non-cancelable dialog. doInBackground passes
	 * the eight values in the order onClick supplies them: user, password, transaction password,
	 * command, opcode, receiver, amount and day. onPostExecute shows the reply's "MESSAGE" text.
	 */
	private class Gprs2sp extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				progressDialog = new ProgressDialog(Recharge.this);
				progressDialog.setMessage("Validating..");
				progressDialog.setCancelable(false);
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected String doInBackground(String... params) {			
			return EncryptionData.Gprs2sp(params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7]);
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			Log.d("Gprs2sp", s);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// An empty reply means no usable answer and gets the apology toast. A reply that is
			// not JSON or has no "MESSAGE" key lands in the catch below and gets the same toast.
			if (s.equals("")) {
				Toast.makeText(Recharge.this, "Sorry, we cannot serve you right now, please try after sometime...", Toast.LENGTH_SHORT).show();
			} else {
				try {
					
					JSONObject jsonObject = new JSONObject(s);
					String message = jsonObject.getString("MESSAGE");					
					Toast.makeText(Recharge.this, message, Toast.LENGTH_SHORT).show();
					// The title set in onClick before execute is read here on the UI thread.
					Intent iResult = new Intent(Recharge.this, ResultScreen.class);
					iResult.putExtra("title", title);
					iResult.putExtra("result", message);
					startActivity(iResult);
				
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(Recharge.this, "Sorry, we cannot serve you right now, please try after sometime...", Toast.LENGTH_SHORT).show();
				}

			}
		}

	}
	
	/**
	 * DTH request with the same dialog, parsing and ResultScreen flow as Gprs2sp; only the
	 * EncryptionData method called in doInBackground differs.
	 */
	private class gprs2spd extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {

				progressDialog = new ProgressDialog(Recharge.this);
				progressDialog.setMessage("Validating..");
				progressDialog.setCancelable(false);
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			Log.d("gprs2spd", s);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (s.equals("")) {
				Toast.makeText(Recharge.this, "Sorry, we cannot serve you right now, please try after sometime...", Toast.LENGTH_SHORT).show();
			} else {
				try {

					JSONObject jsonObject = new JSONObject(s);
					String message = jsonObject.getString("MESSAGE");
					Toast.makeText(Recharge.this, message, Toast.LENGTH_SHORT).show();
					Intent iResult = new Intent(Recharge.this, ResultScreen.class);
					iResult.putExtra("title", title);
					iResult.putExtra("result", message);
					startActivity(iResult);
				
				
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(Recharge.this, "Sorry, we cannot serve you right now, please try after sometime...", Toast.LENGTH_SHORT).show();
				}

			}
		}

		@Override
		protected String doInBackground(String... params) {			
			return EncryptionData.gprs2spd(params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7]);
		}

	}
	
	/**
	 * Postpaid request with the same flow as Gprs2sp. onClick passes "MRMC" as its command token,
	 * and doInBackground calls EncryptionData.GPRSPostPaid.
	 */
	private class GPRSPostPaid extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {

				progressDialog = new ProgressDialog(Recharge.this);
				progressDialog.setMessage("Validating..");
				progressDialog.setCancelable(false);
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			Log.d("GPRSPostPaid", s);
			// progressDialog is shared with the other tasks, so this dismisses the dialog created
			// by the task that ran onPreExecute most recently.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (s.equals("")) {
				Toast.makeText(Recharge.this, "Sorry, we cannot serve you right now, please try after sometime...", Toast.LENGTH_SHORT).show();
			} else {
				try {

					JSONObject jsonObject = new JSONObject(s);
					String message = jsonObject.getString("MESSAGE");
					Toast.makeText(Recharge.this, message, Toast.LENGTH_SHORT).show();
					Intent iResult = new Intent(Recharge.this, ResultScreen.class);
					iResult.putExtra("title", title);
					iResult.putExtra("result", message);
					startActivity(iResult);
				
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(Recharge.this, "Sorry, we cannot serve you right now, please try after sometime...", Toast.LENGTH_SHORT).show();
				}

			}
		}

		@Override
		protected String doInBackground(String... params) {			
			return EncryptionData.GPRSPostPaid(params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7]);
		}

	}

}
