/*
 * Lists the user's pending change-mobile requests and leads to the screens that act on them.
 * onCreate reads the stored login and the transaction password from the launching intent, wires
 * the buttons, then starts Get_Change_Mobile_Req, which fetches the report off the main thread
 * and, on a "SUCCESS" reply, rebuilds ARRAY_REQUEST from it. Set_Request shows that list in the
 * ListView, and each row's authorize button passes its request's fields to Change_Mobile. The
 * progressDialog field is shared by the task and onPause, so the dialog closes when results arrive
 * or when the screen leaves the foreground.
 */
package com.lanbefen.myrecharge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.freshchat.consumer.sdk.Freshchat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Change_Mobile_Screen extends Activity implements View.OnClickListener {

	private SharedPreferences prefs;
	/**
	 * Credentials come from the "MyRePreference" store and default to "" when absent; txn_pwd is
	 * passed on unchanged to the report call and to the two request screens.
	 */
	private String usernumber = "", password = "", txn_pwd = "";
	private ScrollView SrcInfo;
	private ImageButton btnHome, btnLive, btnLogout, btnSetting;
	private TextView txtHeader;
	private Button txtNewRequest, txtWithIDProof;
	private ListView lstRequest;
	/**
	 * Stays null until a "SUCCESS" reply is parsed, and the adapter is only attached after it is
	 * filled, so Set_Request never reads it while it is null.
	 */
	private ArrayList<Request> ARRAY_REQUEST;

	private Context context;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change__mobile__screen);
		context = this;

		prefs = getSharedPreferences("MyRePreference", Context.MODE_PRIVATE);
		usernumber = prefs.getString("username", "");
		password = prefs.getString("password", "");

		// getStringExtra returns null when the launching intent carries no "txn_pwd", and that
		// null is then sent to the server and forwarded as is.
		txn_pwd = getIntent().getStringExtra("txn_pwd");

		txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText("Pending Change Mobile Request");

		SrcInfo = (ScrollView) findViewById(R.id.SrcInfo);

		txtNewRequest = (Button) findViewById(R.id.txtNewRequest);
		txtNewRequest.setOnClickListener(this);

		lstRequest = (ListView) findViewById(R.id.lstRequest);

		btnHome = (ImageButton) findViewById(R.id.btnTopHome);
		btnHome.setOnClickListener(this);

		btnLogout = (ImageButton) findViewById(R.id.btnTLogout);
		btnLogout.setOnClickListener(this);

		btnLive = (ImageButton) findViewById(R.id.btnTopLive);
		btnLive.setOnClickListener(this);

		btnSetting = (ImageButton) findViewById(R.id.btnTopSetting);
		btnSetting.setOnClickListener(this);

		txtWithIDProof = (Button) findViewById(R.id.txtWithIDProof);
		txtWithIDProof.setOnClickListener(this);

		// The three parameters arrive in doInBackground as param[0..2] in this order: user number,
		// password, transaction password.
		new Get_Change_Mobile_Req().execute(new String[] { usernumber, password, txn_pwd });
	}

	@Override
	public void onClick(View v) {
		// Every navigation branch finishes this screen before starting the next one, so Back does
		// not return here; only the live-chat button keeps it open.
		if (v == txtNewRequest) {
			finish();
			Intent intent = new Intent(context, Change_Mobile_Requests.class);
			intent.putExtra("txn_pwd", txn_pwd);
			startActivity(intent);
		} else if (v == btnSetting) {
			finish();
			Intent inetIcash = new Intent(context, AccountSettings.class);
			// CLEAR_TOP removes any activities above an existing instance of the target, so
			// Settings, Home and Login reuse the one already on the stack.
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		} else if (v == btnHome) {
			finish();
			Intent inetIcash = new Intent(context, HomeActivity.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		} else if (v == btnLogout) {
			finish();
			Intent inetIcash = new Intent(context, Login.class);
			inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inetIcash);
		} else if (v == btnHome) {
			finish();
			Intent inet = new Intent(context, HomeActivity.class);
			inet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inet);

			finish();
		} else if (v == txtWithIDProof) {
			finish();
			Intent inet = new Intent(context, Change_Mobile_With_ID_Proof.class);
			inet.putExtra("txn_pwd", txn_pwd);
			startActivity(inet);
		}else if (v == btnLive) {
		// Opens the support conversations screen on top of this one without leaving it.
		Freshchat.showConversations(getApplicationContext());
	}
	}

	/**
	 * Fetches the pending-request report in the background, then builds the list and switches
	 * views on the main thread.
	 */
	class Get_Change_Mobile_Req extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			// Indeterminate and shown before the network call; it is dismissed in onPostExecute or
			// in onPause.
			progressDialog = ProgressDialog.show(context, "www.topupportal.example", "Processing...", true);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null) progressDialog.dismiss();
			try {
				JSONObject jsonObject = new JSONObject(result);

				// getString throws if "MSG" is missing or the reply is not JSON; the catch then
				// shows a generic toast instead of crashing.
				String msg = jsonObject.getString("MSG");

				// Any other MSG value is ignored silently: no toast, and the views keep whatever
				// visibility they had.
				if (msg.equals("SUCCESS")) {
					ARRAY_REQUEST = new ArrayList<Request>();
					JSONArray jarr = jsonObject.getJSONArray("REPORT");
					for (int i = 0; i < jarr.length(); i++) {
						JSONObject obj = jarr.getJSONObject(i);

						// Each of the ten keys must be present; one missing key in any entry
						// throws and abandons the whole list, leaving the catch's toast.
						Request req = new Request(obj.getString("CIRCLE"), obj.getString("CITY"),
									obj.getString("CLID"), obj.getString("IDNO"),
									obj.getString("NAME"), obj.getString("NEWMOBILE"),
									obj.getString("OLDMOBILE"), obj.getString("PROVIDER"),
									obj.getString("REMARKS"), obj.getString("STATUS"));
						ARRAY_REQUEST.add(req);
					}
					// An empty REPORT shows the ScrollView info panel instead of the list; one or
					// more entries hide the panel and show the list.
					if (jarr.length() > 0) {
						SrcInfo.setVisibility(View.GONE);
						lstRequest.setVisibility(View.VISIBLE);
					} else {
						SrcInfo.setVisibility(View.VISIBLE);
						lstRequest.setVisibility(View.GONE);
					}
					// A new adapter is attached on every successful reply, so the list always
					// reflects the latest ARRAY_REQUEST.
					lstRequest.setAdapter(new Set_Request());
				}
			} catch (Exception ex) {
				Toast.makeText(context, "Something went wrong.", Toast.LENGTH_LONG).show();
				ex.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... param) {
			return EncryptionData.MobileChangeRqtRpt(param[0], param[1], param[2]);
		}
	}

	/**
	 * Reads ARRAY_REQUEST directly, so counts and rows match the list built in onPostExecute.
	 */
	class Set_Request extends BaseAdapter {
		@Override
		public int getCount() {
			return ARRAY_REQUEST.size();
		}

		@Override
		public Object getItem(int position) {
			return ARRAY_REQUEST.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id; requests carry no stable numeric id here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is not reused.
			View row;
			Request obj = ARRAY_REQUEST.get(position);
			LayoutInflater inflater = getLayoutInflater();
			row = inflater.inflate(R.layout.change_mobile_request_row, parent, false);

			TextView txtRetailerID, txtRetailerName, txtRetailerCity, txtOldMobileNo, txtNewMObileNo, txtProvider,
							txtCircle, txtRemarks, txtStatus;
			Button btnAuthorize;

			txtRetailerID = (TextView) row.findViewById(R.id.txtRetailerID);
			txtRetailerName = (TextView) row.findViewById(R.id.txtRetailerName);
			txtRetailerCity = (TextView) row.findViewById(R.id.txtRetailerCity);
			txtOldMobileNo = (TextView) row.findViewById(R.id.txtOldMobileNo);
			txtNewMObileNo = (TextView) row.findViewById(R.id.txtNewMObileNo);
			txtProvider = (TextView) row.findViewById(R.id.txtProvider);
			txtCircle = (TextView) row.findViewById(R.id.txtCircle);
			txtRemarks = (TextView) row.findViewById(R.id.txtRemarks);
			txtStatus = (TextView) row.findViewById(R.id.txtStatus);
			btnAuthorize = (Button) row.findViewById(R.id.btnAuthorize);

			// The button's id is set to its row index so the shared click handler can find its
			// request, e.g. the third row's button gets id 2 and reads ARRAY_REQUEST.get(2).
			btnAuthorize.setId(position);

			btnAuthorize.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reading by the button's id instead of the captured obj still selects the
					// same row, because setId(position) was applied just above.
					Request obj = ARRAY_REQUEST.get(v.getId());
					finish();
					Intent intent = new Intent(context, Change_Mobile.class);
					intent.putExtra("userid", obj.getIDNO());
					intent.putExtra("city", obj.getCITY());
					// No state is known for a request, so an empty string is sent for "state".
					intent.putExtra("state", "");
					intent.putExtra("mobile", obj.getOLDMOBILE());
					intent.putExtra("circle", obj.getCIRCLE());
					intent.putExtra("provider", obj.getPROVIDER());
					intent.putExtra("newmobile", obj.getNEWMOBILE());
					intent.putExtra("name", obj.getNAME());
					intent.putExtra("chid", obj.getCLID());
					startActivity(intent);
				}
			});

			txtRetailerID.setText(obj.getIDNO());
			txtRetailerName.setText(obj.getNAME());
			txtRetailerCity.setText(obj.getCITY());
			txtOldMobileNo.setText(obj.getOLDMOBILE());
			txtNewMObileNo.setText(obj.getNEWMOBILE());
			txtProvider.setText(obj.getPROVIDER());
			txtCircle.setText(obj.getCIRCLE());
			txtRemarks.setText(obj.getREMARKS());
			txtStatus.setText(obj.getSTATUS());
			return row;
		}
	}

	/**
	 * Plain holder for one report entry; fields keep the server's key names, and the constructor
	 * order must match the call in onPostExecute.
	 */
	class Request {
		String CIRCLE, CITY, CLID, IDNO, NAME, NEWMOBILE, OLDMOBILE, PROVIDER, REMARKS, STATUS;

		public Request(String CIRCLE, String CITY, String CLID, String IDNO, String NAME, String NEWMOBILE, String OLDMOBILE, String PROVIDER, String REMARKS, String STATUS) {
			this.CIRCLE = CIRCLE;
			this.CITY = CITY;
			this.CLID = CLID;
			this.IDNO = IDNO;
			this.NAME = NAME;
			this.NEWMOBILE = NEWMOBILE;
			this.OLDMOBILE = OLDMOBILE;
			this.PROVIDER = PROVIDER;
			this.REMARKS = REMARKS;
			this.STATUS = STATUS;
		}

		public String getCIRCLE() {
			return CIRCLE;
		}

		public void setCIRCLE(String CIRCLE) {
			this.CIRCLE = CIRCLE;
		}

		public String getCITY() {
			return CITY;
		}

		public void setCITY(String CITY) {
			this.CITY = CITY;
		}

		public String getCLID() {
			return CLID;
		}

		public void setCLID(String CLID) {
			this.CLID = CLID;
		}

		public String getIDNO() {
			return IDNO;
		}

		public void setIDNO(String IDNO) {
			this.IDNO = IDNO;
		}

		public String getNAME() {
			return NAME;
		}

		public void setNAME(String NAME) {
			this.NAME = NAME;
		}

		public String getNEWMOBILE() {
			return NEWMOBILE;
		}

		public void setNEWMOBILE(String NEWMOBILE) {
			this.NEWMOBILE = NEWMOBILE;
		}

		public String getOLDMOBILE() {
			return OLDMOBILE;
		}

		public void setOLDMOBILE(String OLDMOBILE) {
			this.OLDMOBILE = OLDMOBILE;
		}

		public String getPROVIDER() {
			return PROVIDER;
		}

		public void setPROVIDER(String PROVIDER) {
			this.PROVIDER = PROVIDER;
		}

		public String getREMARKS() {
			return REMARKS;
		}

		public void setREMARKS(String REMARKS) {
			this.REMARKS = REMARKS;
		}

		public String getSTATUS() {
			return STATUS;
		}

		public void setSTATUS(String STATUS) {
			this.STATUS = STATUS;
		}
	}

	/**
	 * Closes the dialog if the user leaves while the fetch is still running, so it is not left
	 * attached to a hidden window.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (progressDialog != null) progressDialog.dismiss();
	}
}
