/*
 * An Android screen for a balance top-up request: the user picks a date, amount, payment mode and
 * bank, and after validation the values are passed as intent extras to TopupRequest2. It also
 * holds two helpers that show a progress dialog, run an HTTP GET on a worker thread through
 * sendMessage, and handle the reply on a Handler. The worker thread writes the shared fields
 * result and isChat, and the Handler reads them after its message arrives. The dialog field is
 * shared by those helpers and onPause, which dismisses it.
 */
package com.lanbefen.myrecharge;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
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

/**
 * Implements View.OnClickListener so that one onClick method handles every button registered in
 * onCreate.
 */
public class TopupRequest1 extends Activity implements View.OnClickListener {
	Context mContext;
	ImageButton btnHome, btnLogout, btnMobile, btnDth, btnLive, btnSetting,
			btnPostpaid, btnRecharge, btnCancel;
	EChargeBDApplication app;
	String title = "";
	String result = "";
	/**
	 * Small fixed ids that onCreate assigns to the three payment-mode buttons, so onClick can
	 * compare the group's checked id against them.
	 */
	private static final int radio_id1 = 1;
	private static final int radio_id2 = 2;
	private static final int radio_id3 = 3;
	Thread callService;
	ProgressDialog dialog;
	/**
	 * Filled from shared preferences in onCreate; sendMessage passes the stored username and
	 * password to the error report when a request fails.
	 */
	String usernumber = "", password = "", Transpwd = "";
	SharedPreferences prefs;
	String depositer = "";
	String amount = "";
	String address = "";
	TextView lblRecharge;
	EditText txtBranchCode, txtDepositer;
	EditText txtAmount;
	private EditText txtDate;
	int date;
	String rtype;
	String branchcode = "";
	String remarks = "";
	Spinner spBank;
	String recieverID = "", beneMobile = "", livenumber = "", opcode;
	private RadioGroup radioBank;
	RadioGroup radiogroup;
	RadioButton rdCash, rdCheq, rdOnline;
	/**
	 * Holds the chosen date. It starts at the current time and is overwritten field by field in
	 * the date listener.
	 */
	private Calendar myCalendar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topup_request1);

		txtDate  = (EditText) findViewById(R.id.txtTopDate);
		myCalendar = Calendar.getInstance();
		
		Constants.GoogleAnalytic("Topup Request Page");

		radiogroup = (RadioGroup) findViewById(R.id.radioMode);
		radioBank = (RadioGroup) findViewById(R.id.radioBank);

		// Fixed ids so the checked payment mode can be mapped in onClick
		rdCash = (RadioButton) findViewById(R.id.rdCach);
		rdCash.setId(radio_id1);

		rdCheq = (RadioButton) findViewById(R.id.rdCheque);
		rdCheq.setId(radio_id2);

		rdOnline = (RadioButton) findViewById(R.id.rdOnline);
		rdOnline.setId(radio_id3);

		mContext = this;
		app = (EChargeBDApplication) getApplication();

		// The listener copies the picked year, month and day into myCalendar, then refreshes the
		// text field from it.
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
		
		// The picker opens only when the field gains focus and starts on whatever date myCalendar
		// currently holds.
		txtDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                	 new DatePickerDialog(TopupRequest1.this,date, myCalendar
                             .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                             myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            }
        });

		rtype = getIntent().getStringExtra("top");
		opcode = getIntent().getStringExtra("opcode");

		txtBranchCode = (EditText) findViewById(R.id.txtTopBranchcode);

		txtAmount = (EditText) findViewById(R.id.txtTopAmount);

		txtDepositer = (EditText) findViewById(R.id.txtTopDepositer);
		// Branch code and depositer fields are hidden, but onClick still reads their text and
		// sends it in the extras.
		txtDepositer.setVisibility(View.GONE);
		txtBranchCode.setVisibility(View.GONE);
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

		String[] spinnerArray = { "SBI", "PNB", "BOB", "BOI" };

		spBank = (Spinner) findViewById(R.id.spBank);
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_dropdown_item,
				spinnerArray);

		spBank.setAdapter(spinnerArrayAdapter);

		// This second setAdapter call replaces the plain adapter set just above; the plain adapter
		// is passed in wrapped.
		spBank.setAdapter(new HintSpinnerAdapter(spinnerArrayAdapter,
				R.layout.hint_row_item, this));
		
		// Same preference file and keys as the login data; missing keys yield empty strings.
		prefs = getSharedPreferences("MyRePreference", MODE_PRIVATE);

		usernumber = prefs.getString("username", "");
		password = prefs.getString("password", "");
		livenumber = prefs.getString("livenumber", "");
	}

	/**
	 * Formats myCalendar as two-digit day, two-digit month and four-digit year with slashes.
	 * Locale.US keeps the digits ASCII whatever the device locale.
	 */
	private void updateLabel() {
		String myFormat = "dd/MM/yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

		txtDate.setText(sdf.format(myCalendar.getTime()));
	}

	String isChat = "";

	/**
	 * Variant keyed by a request code: only code 5 acts on the reply, opening LiveSupport when the
	 * body stored in isChat equals a fixed token and showing a toast otherwise.
	 */
	private void threadTask(final String address, final int code) {
		try {
			dialog = ProgressDialog.show(this, "www.sampleshop.example",
					"Processing...", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A Handler made with no Looper argument binds to the calling thread, so handleMessage
		// runs on the UI thread when this is called from the activity.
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
					if (isChat.equals("Valid<")) {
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
		// sendMessage catches its own exceptions, so the empty message is posted even after a
		// failed request, and the handler then sees whatever result holds.
		callService = new Thread() {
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
	 * Checks run in a fixed order; the first failing check shows its toast and the method returns
	 * false, so only one message appears per tap.
	 */
	private boolean Validate() {

		boolean flag = false;

		int selectedId = radiogroup.getCheckedRadioButtonId();

		int selectedIdBank = radioBank.getCheckedRadioButtonId();
		Date dt = new Date();

		int dd = dt.getDate();
		
		if (txtDate.getText().toString().length() == 0) {
			Toast.makeText(TopupRequest1.this, "Please Enter Date.",
					Toast.LENGTH_LONG).show();
		} else if (txtAmount.getText().toString().length() == 0) {
			Toast.makeText(TopupRequest1.this, "Please Enter Amount",
					Toast.LENGTH_LONG).show();
		} else if (txtAmount.getText().toString().length() < 4) {
			Toast.makeText(TopupRequest1.this,
					"Amount should be 4 digit.", Toast.LENGTH_LONG)
					.show();
		}

		else if (selectedId < 0) {
			Toast.makeText(TopupRequest1.this, "Select Payment mode.",
					Toast.LENGTH_LONG).show();
		}else if (selectedIdBank < 0) {
			Toast.makeText(TopupRequest1.this, "Select Bank.",
					Toast.LENGTH_LONG).show();
		}
		else {
			flag = true;
		}

		return flag;
	}

	/**
	 * Issues a GET to the given URL, reads the body line by line and re-adds a newline after each
	 * line. The body is returned and also saved in isChat.
	 */
	private String sendMessage(String address) {

		String line = "";
		try {

			URL url = new URL(address);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();

			con.setRequestMethod("GET");

			BufferedReader rd = new BufferedReader(new InputStreamReader(
					con.getInputStream()));
			StringBuilder sb = new StringBuilder();

			while ((line = rd.readLine()) != null) {
				sb.append(line + '\n');
			}
			rd.close();
			con.disconnect();

			Log.d("SB", sb.toString());
			line = sb.toString();
			// isChat is what the code-5 handler compares, so the stored text includes the trailing
			// newlines.
			isChat = line;

		} catch (Exception ex) {
			ex.printStackTrace();
			// On any failure the credentials, address and exception message go to Error_Report.
			// The return value is then whatever line last held.
			new Error_Report().execute(usernumber, password, address,
					ex.getMessage());
		}
		return line;
	}

	/**
	 * Dismissing here keeps the dialog from outliving the activity window. Setting it to null
	 * makes the handlers skip their own dismiss.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Variant without a code: every reply opens ResultScreen with the title field and the response
	 * text as extras.
	 */
	private void threadTask(final String address) {

		try {
			dialog = ProgressDialog.show(this, "www.sampleshop.example",
					"Processing...", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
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

				Log.d("Title", title);
				Log.d("Result", result);
				Intent iResult = new Intent(TopupRequest1.this,
						ResultScreen.class);
				iResult.putExtra("title", title);
				iResult.putExtra("result", result);
				startActivity(iResult);

			}
		};
		callService = new Thread() {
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
	 * Clears the entry fields and puts focus on the amount. The date, mode and bank choices are
	 * kept.
	 */
	private void resteval() {
		txtBranchCode.setText("");
		txtAmount.setText("");
		txtDepositer.setText("");
		txtAmount.requestFocus();

	}

	/**
	 * Dispatches on view identity; the first branch whose button matches wins.
	 */
	@Override
	public void onClick(View v) {
		if (v == btnLive) {
			Freshchat.showConversations(getApplicationContext());
		} else if (v == btnMobile) {
			Intent iRechargeScreen = new Intent(this, MobileScreen.class);
			iRechargeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(iRechargeScreen);
		} else if (v == btnDth) {
			Intent iRechargeScreen = new Intent(this, DthScreen.class);
			iRechargeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(iRechargeScreen);
		} else if (v == btnPostpaid) {
			// Unlike the other navigation branches, this one sets no CLEAR_TOP flag and sends a
			// fixed type label and an opcode of "0".
			Intent iRechargeScreen = new Intent(this, postpaid.class);
			iRechargeScreen.putExtra("rtype", "PostPaid Recharge");
			iRechargeScreen.putExtra("opcode", "0");
			startActivity(iRechargeScreen);
		} else if (v == btnSetting) {
			Intent iRechargeScreen = new Intent(this, AccountSettings.class);
			iRechargeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(iRechargeScreen);
		} else if (v == btnHome) {
			Intent iRechargeScreen = new Intent(this, HomeActivity.class);
			iRechargeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(iRechargeScreen);
		} else if (v == btnLogout) {
			Intent iRechargeScreen = new Intent(this, Login.class);
			iRechargeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(iRechargeScreen);
		} else if (v == btnRecharge) {

			// Nothing happens when validation fails (a toast is already shown) or when the network
			// check is false.
			if (Validate()) {

				if (app.isNetworkAvailable()) {

					// Validate has already required a checked bank, so this lookup gets a real
					// button id.
					RadioButton radioBankButton = (RadioButton) findViewById(radioBank
							.getCheckedRadioButtonId());

					String bankname = radioBankButton.getText().toString();

					// Ids 2 and 3 map to Cheque and Online; id 1 keeps the default Cash.
					int rdo = radiogroup.getCheckedRadioButtonId();
					String mode = "Cash";
					if (rdo == radio_id2) {
						mode = "Cheque";
					} else if (rdo == radio_id3) {
						mode = "Online";
					}

					branchcode = txtBranchCode.getText().toString();
					amount = txtAmount.getText().toString();
					depositer = txtDepositer.getText().toString();

					// TopupRequest2 receives every value as a string under these keys, with the
					// date in the picker's dd/MM/yyyy text form.
					Intent topupIntent = new Intent(mContext,
							TopupRequest2.class);
					topupIntent.putExtra("amount", amount);
					topupIntent.putExtra("branchcode", branchcode);
					topupIntent.putExtra("depositerName", depositer);
					topupIntent.putExtra("date", txtDate.getText().toString());
					topupIntent.putExtra("bank", bankname);
					topupIntent.putExtra("mode", mode);
					startActivity(topupIntent);
				}
			}

		} else if (v == btnCancel) {
			// Cancel only clears the form and stays on this screen.
			resteval();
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
		} else if (v == btnMobile) {
			Intent inet = new Intent(this, DthScreen.class);
			inet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inet);
			finish();
		}

	}

}
