/*
 * Postpaid operator picker: each operator button opens Recharge with rtype "PostPaid Recharge" and
 * a two-letter operator code. The navigation buttons open sibling screens with
 * FLAG_ACTIVITY_CLEAR_TOP, and the live button opens the Freshchat conversations screen. Every
 * click first stores the clicked button's drawable in Global.Drawable. A worker-thread request
 * helper, threadTask with sendMessage, uses the same pattern as in dthsale. When called with code
 * 5, its Handler opens LiveSupport only when the trimmed response equals "Valid<".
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

public class postpaid extends Activity implements View.OnClickListener {

	ImageButton btnHome, btnLogout, btnMobile, btnDth, btnLive, btnPostpaid,
			btnSetting, btnLoop;
	ImageButton btnVodafone, btnTataindicom, btnRim, btnIdea, btnAirtell,
			btnBsnl, btnDocomo, btnRimGsm;
	Context mContext;
	SharedPreferences prefs;
	ProgressDialog dialog;
	private String number = "", livenumber = "", password = "", result = "", title = "", amount = "";
	private String usernumber;
	private int servicecode = 0;
	private int operatorcode;

	Thread callService;
	static String retVal = "";
	EChargeBDApplication app;
	String isChat = "";
	/**
	 * A LengthFilter built from maxLengthMobile allows at most 11 characters in any EditText it is
	 * applied to.
	 */
	int maxLengthMobile = 11;
	InputFilter lengthFilter = new InputFilter.LengthFilter(maxLengthMobile);
	private ImageButton btnPAircell;
	private ImageButton btnPMts;

	@Override
	protected void onPause() {

		super.onPause();

		try {

			// Nulling dialog after dismissing lets the Handler's null check skip it if the worker
			// finishes after the pause.
			if (dialog != null) {

				dialog.dismiss();

				dialog = null;

			}

		} catch (Exception ex) {

			ex.printStackTrace();

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postpaid);
		Constants.GoogleAnalytic("Postpaid Page");
		mContext = this;

		prefs = getSharedPreferences("MyRePreference", MODE_PRIVATE);
		usernumber = prefs.getString("username", "");
		livenumber = prefs.getString("livenumber", "");
		app = (EChargeBDApplication) getApplication();

		btnHome = (ImageButton) findViewById(R.id.btnPHome);
		btnHome.setOnClickListener(this);
		btnLive = (ImageButton) findViewById(R.id.btnPLive);
		btnLive.setOnClickListener(this);
		btnMobile = (ImageButton) findViewById(R.id.btnPMobile);
		btnMobile.setOnClickListener(this);
		btnDth = (ImageButton) findViewById(R.id.btnPDth);
		btnDth.setOnClickListener(this);
		btnPostpaid = (ImageButton) findViewById(R.id.btnPPostpaid);
		btnPostpaid.setOnClickListener(this);

		btnSetting = (ImageButton) findViewById(R.id.btnPSetting);
		btnSetting.setOnClickListener(this);
		btnLogout = (ImageButton) findViewById(R.id.btnPLogout);
		btnLogout.setOnClickListener(this);

		btnAirtell = (ImageButton) findViewById(R.id.btnPAirtel);
		btnAirtell.setOnClickListener(this);
		btnAirtell = (ImageButton) findViewById(R.id.btnPAirtel);
		btnAirtell.setOnClickListener(this);
		btnDocomo = (ImageButton) findViewById(R.id.btnPDocomo);
		btnDocomo.setOnClickListener(this);
		btnIdea = (ImageButton) findViewById(R.id.btnPIdea);
		btnIdea.setOnClickListener(this);
		btnRim = (ImageButton) findViewById(R.id.btnPReliance);
		btnRim.setOnClickListener(this);
		btnRimGsm = (ImageButton) findViewById(R.id.btnPRelianceGSM);
		btnRimGsm.setOnClickListener(this);
		btnTataindicom = (ImageButton) findViewById(R.id.btnPTataIndicom);
		btnTataindicom.setOnClickListener(this);
		btnVodafone = (ImageButton) findViewById(R.id.btnPVodafone);
		btnVodafone.setOnClickListener(this);
		btnBsnl = (ImageButton) findViewById(R.id.btnPBsnlSpacial);
		btnBsnl.setOnClickListener(this);
		btnPAircell = (ImageButton) findViewById(R.id.btnPAircell);
		btnPAircell.setOnClickListener(this);
		btnPMts = (ImageButton) findViewById(R.id.btnPMts);
		btnPMts.setOnClickListener(this);
		 

	}

	/**
	 * Must be called on the UI thread, since the Handler binds to the caller's looper. The worker
	 * stores sendMessage's result, and sendEmptyMessage then runs handleMessage on the UI thread.
	 */
	private void threadTask(final String address, final int code) {

		dialog = ProgressDialog.show(this, "www.topup-service.example",

		"Processing...", true);

		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				try {

					if (dialog != null) {

						dialog.dismiss();

					}

				} catch (Exception ex) {

					ex.printStackTrace();

				}
				// Any code other than 5 only dismisses the dialog. With code 5, isChat must be
				// exactly "Valid<" after trimming to open LiveSupport.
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

	}

	/**
	 * Blocking GET that returns the body with "\n" after each line, or "" on a non-200 status or
	 * any exception. An exception is also reported through Error_Report.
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
				Log.d("SB", sb.toString());
				line = sb.toString();
				// isChat keeps the trimmed body, so surrounding whitespace and the appended
				// newlines do not affect the "Valid<" comparison.
				isChat = line.trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
			new Error_Report().execute(usernumber, password, address,
					e.getMessage());
		}
		return line;
	}

	public void onClick(View v) {

		// The cast holds because every view given this listener in onCreate is an ImageButton.
		// Navigation clicks also overwrite Global.Drawable.
		Global.Drawable = ((ImageButton) v).getDrawable();
		if (v == btnLive) {
			Freshchat.showConversations(getApplicationContext());
		} else if (v == btnMobile) {
			Intent inetIcash = new Intent(mContext, MobileScreen.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		} else if (v == btnDth) {
			Intent inetIcash = new Intent(mContext, DthScreen.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		} else if (v == btnSetting) {
			Intent inetIcash = new Intent(mContext, AccountSettings.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		} else if (v == btnHome) {
			Intent inetIcash = new Intent(mContext, HomeActivity.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		} else if (v == btnLogout) {
			Intent inetIcash = new Intent(mContext, Login.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		} else if (v == btnAirtell) {

			// Each operator button maps to a fixed code; btnRim and btnRimGsm both send "PR".
			recharge("PA");

		} else if (v == btnDocomo) {

			recharge("PD");

		} else if (v == btnIdea) {

			recharge("PI");

		} else if (v == btnRim) {

			recharge("PR");

		} else if (v == btnRimGsm) {

			recharge("PR");

		} else if (v == btnTataindicom) {

			recharge("PT");

		} else if (v == btnVodafone) {

			recharge("PV");

		} else if (v == btnBsnl) {

			recharge("PB");
		} else if (v == btnPAircell) {

			recharge("PC");
		} else if (v == btnPMts) {

			recharge("PM");
		}
	}

	/**
	 * Passes the operator code as the "opcode" extra, the same key dthsale reads from its own
	 * intent.
	 */
	public void recharge(String code) {

		Intent iRechargeScreen = new Intent(this, Recharge.class);
		iRechargeScreen.putExtra("rtype", "PostPaid Recharge");
		iRechargeScreen.putExtra("opcode", code);
		startActivity(iRechargeScreen);
	}
}
