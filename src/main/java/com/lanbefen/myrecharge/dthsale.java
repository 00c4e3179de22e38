/*
 * Collects a DTH sale form, checks that every text field is filled in, and sends the sale to the
 * server as one pipe-separated, URL-encoded GET query parameter. The stored login number and
 * password are read from shared preferences in onCreate and placed in front of the form fields.
 * The request runs on a worker thread, which stores the response body in result and signals a
 * Handler on the UI thread. The Handler dismisses the progress dialog and opens ResultScreen with
 * the title and result. The remaining buttons open sibling screens or clear the form.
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
import android.widget.Spinner;
import android.widget.Toast;

import com.freshchat.consumer.sdk.Freshchat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class dthsale extends Activity implements View.OnClickListener {

	/**
	 * title is set in onClick before the request starts, and result is written by the worker
	 * thread; both are read in the Handler once the worker has signalled.
	 */
	String title = "";
	String result = "";
	String usernumber = "";
	String password = "";
	String Transpwd = "";
	String productamount = "";
	String firstproductamount = "";
	String address = "";
	String person = "";
	String paddress = "";
	String remarks = "";
	String mobile = "";
	String pincode = "";
	String livenumber = "";
	/**
	 * Holds the trimmed body of the last HTTP 200 response; the code-5 handler compares it exactly
	 * with "Valid<".
	 */
	String isChat = "";
	ImageButton btnHome, btnLogout, btnMobile, btnDth, btnCancel, btnLive,
			btnRecharge, btnSetting, btnPostpaid;
	SharedPreferences prefs;
	EChargeBDApplication app;
	Context mContext;
	Spinner spZone;
	ProgressDialog dialog;
	Thread callService;
	EditText txtfirstproductamount, txtproductamount, txtperson, txtmobile,
			txtpincode, txtAddress, txtTransPassword, txtRemarks;

	/**
	 * Read from the launching intent's "opcode" extra and sent as the fourth message field; if the
	 * extra is absent it is null and concatenates as the text "null".
	 */
	String opcode;
	DatePicker dtpk;
	/**
	 * Set by datePickerListener, then overwritten from dtpk in onClick just before the birth date
	 * string is built.
	 */
	private int year;
	private int month;
	private int day;

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			setContentView(R.layout.dthsale);
			app = (EChargeBDApplication) getApplication();
			mContext = this;
			opcode = getIntent().getStringExtra("opcode");

			txtproductamount = (EditText) findViewById(R.id.txtSaleProductAmount);
			txtfirstproductamount = (EditText) findViewById(R.id.txtSaleFirstProductAmount);
			txtperson = (EditText) findViewById(R.id.txtSalePersonName);
			txtTransPassword = (EditText) findViewById(R.id.txtSaleTransPass);
			txtpincode = (EditText) findViewById(R.id.txtSalePinCode);
			txtRemarks = (EditText) findViewById(R.id.txtSaleRemark);
			txtAddress = (EditText) findViewById(R.id.txtSaleAddress);
			txtmobile = (EditText) findViewById(R.id.txtSalePersonMobile);
			dtpk = (DatePicker) findViewById(R.id.dpResult);

			btnHome = (ImageButton) findViewById(R.id.btnSaleHome);
			btnHome.setOnClickListener(this);
			btnLogout = (ImageButton) findViewById(R.id.btnSaleLogout);
			btnLogout.setOnClickListener(this);
			btnMobile = (ImageButton) findViewById(R.id.btnSaleMobile);
			btnMobile.setOnClickListener(this);
			btnDth = (ImageButton) findViewById(R.id.btnSaleDth);
			btnDth.setOnClickListener(this);
			btnLive = (ImageButton) findViewById(R.id.btnSaleLive);
			btnLive.setOnClickListener(this);
			btnSetting = (ImageButton) findViewById(R.id.btnSaleSetting);
			btnSetting.setOnClickListener(this);
			btnPostpaid = (ImageButton) findViewById(R.id.btnSalePostPaid);
			btnPostpaid.setOnClickListener(this);

			btnRecharge = (ImageButton) findViewById(R.id.btnSaleRecharge);
			btnRecharge.setOnClickListener(this);
			btnCancel = (ImageButton) findViewById(R.id.btnSaleCancel);
			btnCancel.setOnClickListener(this);

			// The nine language names feed spZone, and the selected item's text is sent as the
			// Zone field.
			String[] spinnerArray = new String[9];

			spinnerArray[0] = "Hindi";
			spinnerArray[1] = "Tamil";
			spinnerArray[2] = "Telugu";
			spinnerArray[3] = "Kannada";

			spinnerArray[4] = "Marathi";
			spinnerArray[5] = "Gujarati";
			spinnerArray[6] = "Bangala";
			spinnerArray[7] = "Urdu";
			spinnerArray[8] = "English";

			spZone = (Spinner) findViewById(R.id.spZone);

			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_dropdown_item,
					spinnerArray);
			spZone.setAdapter(spinnerArrayAdapter);

			// An empty string is used when a key is missing, so a missing login sends empty
			// credential fields rather than failing.
			prefs = getSharedPreferences("MyRePreference", MODE_PRIVATE);
			usernumber = prefs.getString("username", "");
			password = prefs.getString("password", "");
			livenumber = prefs.getString("livenumber", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Checks fields top to bottom and toasts only the first empty one. Only length zero fails, so
	 * a field holding just spaces passes.
	 */
	private boolean Validate() {
		boolean valid = false;
		if (txtproductamount.getText().toString().length() == 0) {
			Toast.makeText(this, "Please Enter Product Amount.",
					Toast.LENGTH_LONG).show();
		} else if (txtfirstproductamount.getText().toString().length() == 0) {
			Toast.makeText(this, "Please enter First Product Amount.",
					Toast.LENGTH_LONG).show();
		} else if (txtperson.getText().toString().length() == 0) {
			Toast.makeText(this, "Please Enter Person Name.",
					Toast.LENGTH_LONG).show();
		} else if (txtmobile.getText().toString().length() == 0) {
			Toast.makeText(this, "Please Enter Mobile Number.",
					Toast.LENGTH_LONG).show();
		} else if (txtpincode.getText().toString().length() == 0) {
			Toast.makeText(this, "Please Enter Pin.", Toast.LENGTH_LONG).show();
		} else if (txtAddress.getText().toString().length() == 0) {
			Toast.makeText(this, "Please Enter Address.", Toast.LENGTH_LONG)
					.show();
		} else if (txtRemarks.getText().toString().length() == 0) {
			Toast.makeText(this, "Please Enter Remarks.", Toast.LENGTH_LONG)
					.show();
		} else if (txtTransPassword.getText().toString().length() == 0) {
			Toast.makeText(this, "Please Enter Transaction Password",
					Toast.LENGTH_LONG).show();
		} else
			valid = true;
		return valid;
	}

	@Override
	protected void onPause() {

		super.onPause();

		try {

			// Nulling dialog after dismissing makes the Handler's null check skip it if a response
			// arrives after the pause.
			if (dialog != null) {

				dialog.dismiss();

				dialog = null;

			}

		} catch (Exception ex) {

			ex.printStackTrace();

		}

	}

	/**
	 * Must be called on the UI thread, because the Handler below binds to the calling thread's
	 * looper and must touch views.
	 */
	private void threadTask(final String address) {
		try {
			dialog = ProgressDialog.show(this, "www.topup-service.example",
					"Processing...", true);
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {

					if (dialog != null) {
						dialog.dismiss();
					}
					Log.d("Title", title);
					Log.d("Result", result);
					Intent iResult = new Intent(dthsale.this, ResultScreen.class);
					iResult.putExtra("title", title);
					iResult.putExtra("result", result);
					startActivity(iResult);
					
				}
			};
			// sendMessage catches its own exceptions and returns "" on failure, so the Handler is
			// still signalled and ResultScreen opens with an empty result.
			callService = new Thread() {
				@Override
				public void run() {
					try {
						result = sendMessage(address);
						handler.sendEmptyMessage(0);
					} catch (Exception e) {

					}
				}
			};
			callService.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Clears only the text fields; the date picker and language spinner keep their current values.
	 */
	private void resteval() {
		txtproductamount.setText("");
		txtfirstproductamount.setText("");
		txtperson.setText("");
		txtTransPassword.setText("");
		txtmobile.setText("");
		txtRemarks.setText("");
		txtAddress.setText("");
		txtpincode.setText("");

		txtproductamount.requestFocus();
	}

	/**
	 * Same worker and Handler pattern as the one-argument threadTask, but the Handler acts only
	 * when code is 5: it opens LiveSupport if isChat is exactly "Valid<", otherwise it shows an
	 * authentication toast.
	 */
	private void threadTask(final String address, final int code) {

		try {

			dialog = ProgressDialog.show(this, "www.topup-service.example",

			"Processing...", true);

			final Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {

					if (dialog != null) {

						dialog.dismiss();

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

			callService = new Thread() {

				@Override
				public void run() {

					try {

						result = sendMessage(address);

						handler.sendEmptyMessage(0);

					} catch (Exception e) {

					}

				}

			};

			callService.start();

		} catch (Exception ex) {

			ex.printStackTrace();

		}

	}


	/**
	 * Performs a blocking GET, so it must run off the UI thread. It returns the body with each
	 * line followed by "\n", or "" when the status is not 200 or any exception occurs.
	 */
	private String sendMessage(String address) {
		String line = "";
		try {
			URL url = new URL(address);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			int status = con.getResponseCode();
			Log.d("Response message", con.getResponseMessage());
			if (status == HttpURLConnection.HTTP_OK) {
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						con.getInputStream()));
				StringBuilder sb = new StringBuilder();
				line = "";
				while ((line = rd.readLine()) != null) {
					sb.append(line + "\n");
				}
				rd.close();
				con.disconnect();
				Log.d("SB", sb.toString());
				line = sb.toString();
				// Trimming drops the trailing "\n": a body of "Valid<" gives line "Valid<\n" and
				// isChat "Valid<".
				isChat = line.trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On failure, the stored credentials, the request address and the exception message
			// are passed to Error_Report.
			new Error_Report().execute(usernumber, password, address,
					e.getMessage());
		}
		return line;
	}

	/**
	 * Branches are tested in order and only the first match runs.
	 */
	@Override
	public void onClick(View v) {
		if (v == btnLive) {
			Freshchat.showConversations(getApplicationContext());
		}
		else if (v == btnMobile) {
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
		}

		else if (v == btnHome) {
			Intent inetIcash = new Intent(this, HomeActivity.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		} else if (v == btnLogout) {
			Intent inetIcash = new Intent(this, Login.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		} else if (v == btnRecharge) {

			// Nothing is sent if validation fails or the application reports no network; no toast
			// is shown for the network case here.
			if (Validate()) {
				if (app.isNetworkAvailable()) {

					String Zone = spZone.getSelectedItem().toString();
					productamount = txtproductamount.getText().toString();
					Transpwd = txtTransPassword.getText().toString();
					firstproductamount = txtfirstproductamount.getText()
							.toString();

					person = txtperson.getText().toString();
					mobile = txtmobile.getText().toString();
					remarks = txtRemarks.getText().toString();
					pincode = txtpincode.getText().toString();
					day = dtpk.getDayOfMonth();
					// DatePicker months are zero-based, so one is added.
					month = dtpk.getMonth() + 1;
					year = dtpk.getYear();
					String addr = txtAddress.getText().toString();
					// The parts are not zero-padded: day 5, month 1, year 2000 gives "5.1.2000".
					String dob = day + "." + month + "." + year;
					// Field order is fixed: user, password, transaction password, opcode, product
					// amount, first product amount, person, mobile, pin, birth date, zone,
					// address, remarks. A "|" typed into any field would shift the later fields.
					String msg = usernumber + "|" + password + "|" + Transpwd + "|" + opcode + "|"
							+ productamount + "|" + firstproductamount + "|"
							+ person + "|" + mobile + "|" + pincode + "|" + dob
							+ "|" + Zone + "|" + addr + "|" + remarks;
					// For example, "a|b c" encodes to "a%7Cb+c". If encoding throws, msg is sent
					// unencoded.
					try {
						// the whole message travels as a single query parameter
						msg = URLEncoder.encode(msg, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					address = "https://www.topup-service.example/GPSMS/GPRS_Connection.aspx?msg="
							+ msg;

					// Set before threadTask so the Handler passes it to ResultScreen.
					title = "DTH Sale";
					threadTask(address);

				}
			}
		}

		else if (v == btnCancel) {
			// Only clears the form; no request is made.
			resteval();
		}

		else if (v == btnHome) {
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
