/*
 * Drives one screen for three money flows, chosen by the "top" intent extra: a top-up credit
 * request, a top-up transfer and an e-wallet transfer. onCreate hides the inputs a flow doesn't
 * use and loads the stored login from shared preferences. The recharge button runs Validate and
 * then dispatches. A credit request is sent as one GET URL on a plain worker thread whose Handler
 * shows the raw reply in ResultScreen. The two transfers go through AsyncTasks that call
 * EncryptionData and show the JSON "MESSAGE" field. The fields result, title and isChat and the
 * two progress dialogs are shared between the click handler, the worker thread and the callbacks.
 */
package com.lanbefen.myrecharge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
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
import java.util.Date;

import org.json.JSONObject;

public class Topup extends Activity implements View.OnClickListener {

	TextView lblRecharge;
	/**
	 * rtype comes from the "top" extra and is matched against the three flow names in onCreate,
	 * Validate and onClick; each of those calls equals on it, so the extra has to be present.
	 */
	String rtype, opcode;
	EditText txtBranchCode, txtBeneficiaryMobile, txtAmount, txtDepositer,
			txtTransPassword, txtRemarks, txtRecieverID, txtCRecieverID,
			txtDate;
	ImageButton btnRecharge, btnLogout, btnHome, btnCancel, btnLive,
			btnMobile, btnDth, btnSetting, btnPostpaid;

	/**
	 * progressDialog serves the AsyncTask classes and dialog serves the worker-thread sends;
	 * onPause clears only dialog.
	 */
	private ProgressDialog progressDialog;
	String title = "";
	Context mContext;

	/**
	 * Request values are copied from the form just before a send; usernumber, password and
	 * livenumber are loaded from preferences in onCreate. result is written by the worker thread
	 * in threadTask and read by its Handler.
	 */
	String result = "", usernumber = "", password = "", Transpwd = "",
			depositer = "", amount = "", address = "", branchcode = "",
			remarks = "", recieverID = "", beneMobile = "", livenumber = "";
	Thread callService;
	EChargeBDApplication app;
	SharedPreferences prefs;
	Spinner spBank;
	RadioGroup radiogroup;
	RadioButton rdCash, rdCheq, rdOnline;
	/**
	 * Ids given to the three payment-mode radio buttons in onCreate, so onClick can compare
	 * getCheckedRadioButtonId against fixed numbers.
	 */
	private static final int radio_id1 = 1;
	private static final int radio_id2 = 2;
	private static final int radio_id3 = 3;
	/**
	 * Day of month last sent with a request; Validate declares its own local of the same name.
	 */
	int date;
	ProgressDialog dialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topup);
		Constants.GoogleAnalytic("TopUp Page");
		this.radiogroup = (RadioGroup) findViewById(R.id.radioMode);
		this.rdCash = (RadioButton) findViewById(R.id.rdCach);
		// Replacing the layout id lets onClick match the checked button against radio_id1 to
		// radio_id3; cash starts checked, so a mode is selected by default.
		this.rdCash.setId(radio_id1);
		this.rdCash.setChecked(true);
		this.rdCheq = (RadioButton) findViewById(R.id.rdCheque);
		this.rdCheq.setId(radio_id2);
		this.rdOnline = (RadioButton) findViewById(R.id.rdOnline);
		this.rdOnline.setId(radio_id3);

		mContext = this;
		app = (EChargeBDApplication) this.getApplication();
		rtype = getIntent().getStringExtra("top");
		opcode = getIntent().getStringExtra("opcode");

		txtBranchCode = (EditText) findViewById(R.id.txtTopBranchcode);
		txtBeneficiaryMobile = (EditText) findViewById(R.id.txtTopBeneficiaryMobile);
		txtAmount = (EditText) findViewById(R.id.txtTopAmount);
		txtDepositer = (EditText) findViewById(R.id.txtTopDepositer);
		txtTransPassword = (EditText) findViewById(R.id.txtTopTransPass);
		txtRemarks = (EditText) findViewById(R.id.txtTopRemark);
		txtRecieverID = (EditText) findViewById(R.id.txtTopRecieverID);
		txtCRecieverID = (EditText) findViewById(R.id.txtTopCRecieverID);
		txtDate = (EditText) findViewById(R.id.txtTopDate);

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

		// Fixed bank names; the selected one goes into the credit-request URL unencoded, which
		// works because none of them holds a space or a reserved character.
		String[] spinnerArray = { "SBI", "PNB", "BOB", "AXIS", "BOI" };

		spBank = (Spinner) findViewById(R.id.spBank);
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_dropdown_item,
				spinnerArray);
		spBank.setAdapter(spinnerArrayAdapter);

		// The saved login is read with empty-string fallbacks, and these values are sent with each
		// request this screen makes.
		prefs = getSharedPreferences("MyRePreference", MODE_PRIVATE);
		usernumber = prefs.getString("username", "");
		password = prefs.getString("password", "");
		livenumber = prefs.getString("livenumber", "");
		// Top Request needs bank, branch, depositor, mode and date but no receiver or beneficiary
		// mobile; the length filter caps the amount at 6 characters, so with Validate's minimum of
		// 4, "1000" passes, "100" is rejected and a seventh digit cannot be typed.
		if (rtype.equals("Top Request")) {
			txtRecieverID.setVisibility(View.GONE);
			txtCRecieverID.setVisibility(View.GONE);
			txtBeneficiaryMobile.setVisibility(View.GONE);
			txtAmount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		} else if (rtype.equals("Topup Transfer")) {
			txtDepositer.setVisibility(View.GONE);
			txtBranchCode.setVisibility(View.GONE);
			spBank.setVisibility(View.GONE);
			radiogroup.setVisibility(View.GONE);
			txtDate.setVisibility(View.GONE);

		} else if (rtype.equals("Ewallet Transfer")) {
			txtDepositer.setVisibility(View.GONE);
			txtBranchCode.setVisibility(View.GONE);
			spBank.setVisibility(View.GONE);
			txtRecieverID.setHint("Beneficiary ID");
			txtCRecieverID.setHint("Confirm Beneficiary ID");
			radiogroup.setVisibility(View.GONE);
			txtDate.setVisibility(View.GONE);
			txtBeneficiaryMobile.setVisibility(View.GONE);
		}

	}

	/**
	 * Same worker-thread pattern as threadTask(String), but the reply is judged by code: with 5
	 * the handler opens LiveSupport when the body stored in isChat equals "Valid<" and otherwise
	 * shows an authentication toast; other codes only dismiss the dialog.
	 */
	private void threadTask(final String address, final int code) {

		try {
			dialog = ProgressDialog.show(Topup.this, "www.topup-service.example",
					"Processing...", true);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// new Handler() binds to the looper of the calling thread, which is the UI thread when
		// called from a click, so handleMessage can touch views and start activities.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {

				try {
					if (dialog != null)
						dialog.dismiss();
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

		// The blocking network call has to stay off the UI thread; result is assigned before
		// sendEmptyMessage, so the handler sees the new value.
		callService = new Thread() {
			public void run() {

				try {
					result = sendMessage(address);
					handler.sendEmptyMessage(0);
				} catch (Exception ec) {

				}
			}
		};
		callService.start();

	}

	/**
	 * Checks the visible fields of the current flow in a fixed order and stops at the first
	 * failure, showing a toast for it and returning false. An rtype matching none of the three
	 * flows returns true without any check.
	 */
	private boolean Validate() {
		boolean brtn = false;
		Date dt = new Date();

		// getDate gives the day of the month (1 to 31), not a full date.
		int date = dt.getDate();

		if (rtype.equals("Topup Transfer")) {
			if (txtRecieverID.getText().toString().length() == 0) {
				Toast.makeText(this, "Please enter Reciever ID",
						Toast.LENGTH_LONG).show();
				return brtn;
			}

			else if (txtBeneficiaryMobile.getText().toString().length() == 0) {
				Toast.makeText(this, "Please Enter Beneficiary Mobile Number.",
						Toast.LENGTH_LONG).show();
				return brtn;
			} else if (txtAmount.getText().toString().length() == 0) {
				Toast.makeText(this, "Please Enter Amount", Toast.LENGTH_LONG)
						.show();
				return brtn;
			} else if (txtRemarks.getText().toString().length() == 0) {
				Toast.makeText(this, "Please Enter Remarks.",
						Toast.LENGTH_LONG).show();
				return brtn;
			}

			else if (txtTransPassword.getText().toString().length() == 0) {
				Toast.makeText(this, "Please Enter Transaction Password",
						Toast.LENGTH_LONG).show();
				return brtn;
			} else if (!txtRecieverID.getText().toString()
					.equals(txtCRecieverID.getText().toString())) {
				Toast.makeText(this, "Confirm Reciver ID miss Match.",
						Toast.LENGTH_LONG).show();
				return brtn;
			} else {
				return true;
			}
		} else if (rtype.equals("Top Request")) {

			if (txtAmount.getText().toString().length() == 0) {
				Toast.makeText(this, "Please Enter Amount", Toast.LENGTH_LONG)
						.show();
				return brtn;
			} else if (txtAmount.getText().toString().length() < 4) {
				Toast.makeText(this, "Amount should be 4 digit.",
						Toast.LENGTH_LONG).show();
				return brtn;
			} else if (txtBranchCode.getText().toString().length() == 0) {
				Toast.makeText(this, "Please enter Branch Code",
						Toast.LENGTH_LONG).show();
				return brtn;
			} else if (txtDepositer.getText().toString().length() == 0) {
				Toast.makeText(this, "Please Enter Depositer Name.",
						Toast.LENGTH_LONG).show();
				return brtn;
			}

			else if (txtDate.getText().toString().length() == 0) {
				Toast.makeText(this, "Please Enter Date.", Toast.LENGTH_LONG)
						.show();
				return brtn;
			}

			else if (Integer.parseInt(txtDate.getText().toString()) > date) {
				Toast.makeText(this, "Please Enter Current/Previouse Date Only.",
						Toast.LENGTH_LONG).show();
				return brtn;
			}

			else if (txtRemarks.getText().toString().length() == 0) {
				Toast.makeText(this, "Please Enter Remarks.",
						Toast.LENGTH_LONG).show();
				return brtn;
			}

			else if (txtTransPassword.getText().toString().length() == 0) {
				Toast.makeText(this, "Please Enter Transaction Password",
						Toast.LENGTH_LONG).show();
				return brtn;
			}

			else {
				return true;
			}

		} else if (rtype.equals("Ewallet Transfer")) {

			if (txtRecieverID.getText().toString().length() == 0) {
				Toast.makeText(this, "Please enter Beneficiary ID",
						Toast.LENGTH_LONG).show();
				return brtn;
			} else if (txtAmount.getText().toString().length() == 0) {
				Toast.makeText(this, "Please Enter Amount", Toast.LENGTH_LONG)
						.show();
				return brtn;
			} else if (txtRemarks.getText().toString().length() == 0) {
				Toast.makeText(this, "Please Enter Remarks.",
						Toast.LENGTH_LONG).show();
				return brtn;
			} else if (txtTransPassword.getText().toString().length() == 0) {
				Toast.makeText(this, "Please Enter Transaction Password",
						Toast.LENGTH_LONG).show();
				return brtn;
			} else if (!txtRecieverID.getText().toString()
					.equals(txtCRecieverID.getText().toString())) {
				Toast.makeText(this, "Confirm Beneficiary ID miss Match.",
						Toast.LENGTH_LONG).show();
				return brtn;
			} else {

				return true;
			}

		}
		return true;

	}

	/**
	 * Holds the last body read by sendMessage; the code-5 handler in threadTask compares it.
	 */
	String isChat = "";

	/**
	 * Performs a blocking GET on address and returns the whole body with "\n" after each line, so
	 * a one-line reply "OK" comes back as "OK\n". On any exception it reports the username,
	 * password, address and message through Error_Report and returns line, which is still "" when
	 * the failure happens before reading starts.
	 */
	private String sendMessage(String address) {
		// Only the endpoint is logged; the query string carries the passwords
		Log.d("SV", "URL - " + String.valueOf(address).split("\\?")[0]);
		String line = "";
		try {

			URL url = new URL(address);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");

			BufferedReader rd = new BufferedReader(new InputStreamReader(
					con.getInputStream()));

			StringBuilder sb = new StringBuilder();
			while ((line = rd.readLine()) != null) {
				sb.append(line + "\n");
			}
			rd.close();
			con.disconnect();

			Log.d("SB", sb.toString());
			line = sb.toString();
			// This runs on the worker thread; the handler reads isChat only after the message
			// arrives.
			isChat = line;
			return line;

		} catch (Exception e) {
			e.printStackTrace();
			new Error_Report().execute(this.usernumber, this.password, address,
					e.getMessage());

		}

		return line;

	}

	/**
	 * Dismissing here keeps the progress window from outliving the activity, and setting it to
	 * null lets the handlers' null check skip a later dismiss.
	 */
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
	 * Sends the prebuilt URL on a worker thread under a progress dialog, then, on the UI thread,
	 * opens ResultScreen with title and the raw reply; an empty reply from a failed send is passed
	 * on as it is.
	 */
	private void threadTask(final String address) {

		try {
			dialog = ProgressDialog.show(Topup.this, "www.topup-service.example",
					"Processing...", true);

		} catch (Exception e) {
			e.printStackTrace();
		}

		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {

				try {
					if (dialog != null)
						dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

				Log.d("Title", title);

				Log.d("Result", result);

				Intent iResult = new Intent(Topup.this, ResultScreen.class);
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
				} catch (Exception ec) {

				}
			}
		};
		callService.start();

	}

	/**
	 * Clears the form for another entry; beneficiary mobile and date keep their text, and focus
	 * returns to amount.
	 */
	private void resteval() {
		txtBranchCode.setText("");
		txtAmount.setText("");
		txtTransPassword.setText("");
		txtDepositer.setText("");
		txtRemarks.setText("");
		txtRecieverID.setText("");
		txtCRecieverID.setText("");

		txtAmount.requestFocus();
	}

	/**
	 * Dispatches on which view was clicked; the first matching branch in the else-if chain wins.
	 */
	public void onClick(View v) {

		if (v == btnLive) {
			Freshchat.showConversations(getApplicationContext());

		} else if (v == btnMobile) {
			Intent inetIcash = new Intent(this, MobileScreen.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		} else if (v == btnDth) {
			Intent inetIcash = new Intent(this, DthScreen.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
		}

		else if (v == btnRecharge) {
			// Nothing is sent unless every shown field passes and the application reports a
			// network; a failing Validate has already shown its own toast.
			if (Validate() && app.isNetworkAvailable()) {
				// For Top Request both receiver fields are hidden and stay empty, so this check
				// passes; for the transfers Validate has already compared them.
				if (txtRecieverID.getText().toString()
						.equals(txtCRecieverID.getText().toString())) {
					if (rtype.equals("Top Request")) {
						String bankname = spBank.getSelectedItem().toString();
					
						// Any id other than cheque or online, including the default cash, gives
						// "Cash".
						int rdo = radiogroup.getCheckedRadioButtonId();
						String mode = "Cash";
						if (rdo == radio_id2) {
							mode = "Cheque";
						} else if (rdo == radio_id3) {
							mode = "Online";
						}
						branchcode = txtBranchCode.getText().toString();
						Transpwd = txtTransPassword.getText().toString();
						amount = txtAmount.getText().toString();
						date = Integer.parseInt(txtDate.getText().toString());
						depositer = txtDepositer.getText().toString();
						remarks = txtRemarks.getText().toString();
						// All values go into the single MD parameter, separated by %20 in a fixed
						// order: user, password, transaction password, amount, bank, branch, day,
						// depositor, mode, remarks. User-typed text and passwords go through
						// Uri.encode, so characters such as & or ? cannot end the parameter.
						address = "https://www.topup-service.example/GPSMS/TopupCreditRequest.aspx?MD="
								+ usernumber
								+ "%20"
								+ Uri.encode(password)
								+ "%20"
								+ Uri.encode(Transpwd)
								+ "%20"
								+ amount
								+ "%20"
								+ bankname
								+ "%20"
								+ Uri.encode(branchcode)
								+ "%20"
								+ date
								+ "%20"
								+ Uri.encode(depositer)
								+ "%20" + mode + "%20" + Uri.encode(remarks);

						// title is read later by the handler in threadTask when it opens
						// ResultScreen.
						title = rtype;
						threadTask(address);
					} else if (rtype.equals("Topup Transfer")) {
						Transpwd = txtTransPassword.getText().toString();
						recieverID = txtRecieverID.getText().toString();
						amount = txtAmount.getText().toString();
						beneMobile = txtBeneficiaryMobile.getText().toString();
						Date dt = new Date();

						// Transfers send today's day of month, for example "7" on the 7th, not a
						// date the user entered.
						date = dt.getDate();
						remarks = txtRemarks.getText().toString();
						
						title = rtype;

						// Argument order must match the params indexes in
						// Topuptransferv2.doInBackground: user, password, transaction password,
						// receiver, mobile, amount, day, remarks.
						new Topuptransferv2().execute(usernumber, password,
								Transpwd, recieverID, beneMobile, amount,
								date + "", remarks);

					} else if (rtype.equals("Ewallet Transfer")) {
						Transpwd = txtTransPassword.getText().toString();
						recieverID = txtRecieverID.getText().toString();
						amount = txtAmount.getText().toString();
						Date dt = new Date();

						date = dt.getDate();
						remarks = txtRemarks.getText().toString();
						
						title = rtype;

						// Seven arguments, in the order EwalletTransfer.doInBackground passes them
						// on to EncryptionData.WalletTransfer.
						new EwalletTransfer().execute(usernumber, password,
								Transpwd, recieverID, amount, date + "", remarks);

					}
				} else {
					Toast.makeText(this, "Reciever ID not match", Toast.LENGTH_SHORT).show();
				}

			}

		}

		else if (v == btnCancel) {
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

	/**
	 * Runs EncryptionData.CREDIT_REQUEST_TOPUP off the UI thread with twelve positional strings,
	 * so execute must be given at least twelve or doInBackground fails on the index.
	 */
	private class TopupRequest extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// progressDialog is created once and reused by all three task classes; making it
				// non-cancellable keeps back from dismissing it while the call runs.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(Topup.this);

				}
				progressDialog.setMessage("Validating..");
				progressDialog.setCancelable(false);
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {

			return EncryptionData.CREDIT_REQUEST_TOPUP(params[0], params[1],
					params[2], params[3], params[4], params[5], params[6],
					params[7], params[8], params[9], params[10], params[11]);
		}

		/**
		 * Runs on the UI thread, so it can dismiss the dialog, show toasts and start ResultScreen;
		 * title was set in onClick before the task started.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.d("WalletResponse", result);
			if (progressDialog.isShowing()){
				progressDialog.dismiss();
			}

			// An empty reply gets the apology toast. A non-empty one must be a JSON object with a
			// MESSAGE string, and anything else falls into the catch with the same toast.
			if (result.equals("")) {
				Toast.makeText(
						Topup.this,
						"Sorry, we cannot serve you right now, please try after sometime...",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					String response;

					JSONObject remarks_JOB = new JSONObject(result);
					response = remarks_JOB.getString("MESSAGE");
					Toast.makeText(Topup.this, response, Toast.LENGTH_SHORT)
							.show();

					Intent iResult = new Intent(Topup.this, ResultScreen.class);
					iResult.putExtra("title", title);
					iResult.putExtra("result", response);
					startActivity(iResult);

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(Topup.this, "Sorry, we cannot serve you right now, please try after sometime...", Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	/**
	 * Same dialog and reply handling as TopupRequest, calling EncryptionData.WalletTransfer with
	 * the seven strings from onClick.
	 */
	private class EwalletTransfer extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(Topup.this);

				}
				progressDialog.setMessage("Validating..");
				progressDialog.setCancelable(false);
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {

			return EncryptionData.WalletTransfer(params[0], params[1],
					params[2], params[3], params[4], params[5], params[6]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.d("WalletResponse", result);
			if (progressDialog.isShowing()){
				progressDialog.dismiss();
			}

			// For example, {"MESSAGE":"Success"} shows Success in a toast and passes it to
			// ResultScreen under the current title.
			if (result.equals("")) {
				Toast.makeText(
						Topup.this,
						"Sorry, we cannot serve you right now, please try after sometime...",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					String response;

					JSONObject remarks_JOB = new JSONObject(result);
					response = remarks_JOB.getString("MESSAGE");
					Toast.makeText(Topup.this, response, Toast.LENGTH_SHORT)
							.show();

					Intent iResult = new Intent(Topup.this, ResultScreen.class);
					iResult.putExtra("title", title);
					iResult.putExtra("result", response);
					startActivity(iResult);

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(Topup.this, "Sorry, we cannot serve you right now, please try after sometime...", Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	/**
	 * Same pattern as EwalletTransfer, passing the eight strings from onClick to
	 * EncryptionData.Topuptransferv2.
	 */
	private class Topuptransferv2 extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(Topup.this);

				}
				progressDialog.setMessage("Validating..");
				progressDialog.setCancelable(false);
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {

			return EncryptionData.Topuptransferv2(params[0], params[1],
					params[2], params[3], params[4], params[5], params[6],
					params[7]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.d("WalletResponse", result);
			if (progressDialog.isShowing()){
				progressDialog.dismiss();
			}

			if (result.equals("")) {
				Toast.makeText(
						Topup.this,
						"Sorry, we cannot serve you right now, please try after sometime...",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					String response;

					// Only MESSAGE is read; any other keys in the reply are ignored.
					JSONObject remarks_JOB = new JSONObject(result);
					response = remarks_JOB.getString("MESSAGE");
					Toast.makeText(Topup.this, response, Toast.LENGTH_SHORT)
							.show();

					Intent iResult = new Intent(Topup.this, ResultScreen.class);
					iResult.putExtra("title", title);
					iResult.putExtra("result", response);
					startActivity(iResult);

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(Topup.this, "Sorry, we cannot serve you right now, please try after sometime...", Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

}
