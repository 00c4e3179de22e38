/*
 * A screen that loads the user's list of item codes with prices and submits a recharge for the
 * chosen item. onCreate reads the stored credentials, binds the views and starts GetItems.
 * GetItems fills ARRAY_ITEMS and ARRAY_ITEM_NAME side by side, with a placeholder at index 0, and
 * then sets the spinner adapter. onClick validates the form and starts DittoTVRecharge, which
 * sends seven values and closes the screen once the reply is parsed. Both tasks share the
 * progressDialog field, which onPause dismisses, and the remaining buttons navigate to other
 * screens.
 */
package com.lanbefen.myrecharge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.freshchat.consumer.sdk.Freshchat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DittoRecharge extends Activity implements View.OnClickListener{

	private Context context;
	private SharedPreferences prefs;
	/**
	 * Filled from preferences in onCreate and sent as the first two parameters of both tasks; a
	 * missing key leaves an empty string, which is sent as it is.
	 */
	private String usernumber="",password="";
	 EChargeBDApplication app;

	private EditText txtMobile,txtEmail,txtTxnPwd;
	private TextView txtAmount;
	private Spinner spItem;
	/**
	 * Index-aligned with ARRAY_ITEM_NAME and with spinner positions, with an empty placeholder at
	 * index 0. It stays null until GetItems gets a non-FAILED reply.
	 */
	private ArrayList<Items> ARRAY_ITEMS;
	private ArrayList<String> ARRAY_ITEM_NAME;
	
	private ImageButton btnDittoRecharge,btnCancel;
	/**
	 * Each task replaces this in onPreExecute, so only the most recently shown dialog can still be
	 * dismissed through the field.
	 */
	private ProgressDialog progressDialog;
	private ImageButton btnHome,btnLive,btnSetting,btnLogout,btnMobile,btnDth,btnPostpaid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ditto_recharge);
		
		context = this;
		prefs = getSharedPreferences("MyRePreference", MODE_PRIVATE);
		usernumber = prefs.getString("username", "");
		password = prefs.getString("password", "");
		
		app = (EChargeBDApplication)getApplication();
		
		txtMobile = (EditText)findViewById(R.id.txtMobile);
		txtEmail = (EditText)findViewById(R.id.txtEmail);
		txtTxnPwd = (EditText)findViewById(R.id.txtTxnPwd);
		spItem = (Spinner)findViewById(R.id.spItem);
		txtAmount = (TextView)findViewById(R.id.txtAmount);
		
		btnDittoRecharge = (ImageButton)findViewById(R.id.btnDittoRecharge);
		btnCancel = (ImageButton)findViewById(R.id.btnCancel);
		
		spItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Position 0 is the placeholder, so choosing it leaves the previous amount on
				// screen. For example, row 2 shows the PRICE of the second plan, PLANS[1].
				if(position!=0){
					txtAmount.setText(ARRAY_ITEMS.get(position).getPrice());
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		btnDittoRecharge.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		btnHome=(ImageButton)findViewById(R.id.btnRHome);
		btnHome.setOnClickListener(this);

		btnLive=(ImageButton)findViewById(R.id.btnRLive);
		btnLive.setOnClickListener(this);

		btnSetting=(ImageButton)findViewById(R.id.btnRSetting);
		btnSetting.setOnClickListener(this);

		btnLogout=(ImageButton)findViewById(R.id.btnRLogout);
		btnLogout.setOnClickListener(this);

		btnMobile=(ImageButton)findViewById(R.id.btnRMobile);
		btnMobile.setOnClickListener(this);

		btnDth=(ImageButton)findViewById(R.id.btnRDth);
		btnDth.setOnClickListener(this);

		btnPostpaid=(ImageButton)findViewById(R.id.btnRPostPaid);
		btnPostpaid.setOnClickListener(this);
		
		// Started last, so every view is bound before onPostExecute touches the spinner.
		new GetItems().execute(new String[]{usernumber,password});
	}
	
	class GetItems extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(context, "www.topup-service.example", "Processing...", true);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// onPause may already have dismissed this dialog; it does not null the field, so the
			// check only guards against a dialog that was never created.
			if(progressDialog!=null)
			{
				progressDialog.dismiss();
			}
			try {
				
				// A null or malformed result, or a missing key, throws here. The spinner keeps its
				// previous adapter and the failure is told.
				JSONObject obj = new JSONObject(result);
				// The comparison is exact, so any other MSG value is handled as success, and the
				// reply must then contain PLANS.
				if(obj.getString("MSG").equals("FAILED")){
					Toast.makeText(context, obj.getString("MESSAGE"), Toast.LENGTH_LONG).show();
				}else{
					
					// Fresh lists are built on each load, so the entries never accumulate across
					// loads.
					ARRAY_ITEMS = new ArrayList<DittoRecharge.Items>();
					ARRAY_ITEM_NAME = new ArrayList<String>();
					
					// The placeholder shifts every plan by one, so plan i sits at index i+1. For
					// example, 3 plans give 4 spinner rows.
					ARRAY_ITEMS.add(new Items("",""));
					ARRAY_ITEM_NAME.add("Select Item Code");
					
					JSONArray plans = obj.getJSONArray("PLANS");
					for (int i = 0; i < plans.length(); i++) {
						JSONObject sub = plans.getJSONObject(i);
						// NAME and PRICE must both be present; if either is missing from any plan,
						// the code throws before setAdapter and the spinner keeps its old adapter.
						ARRAY_ITEMS.add(new Items(sub.getString("NAME"),sub.getString("PRICE")));
						ARRAY_ITEM_NAME.add(sub.getString("NAME"));
					}
					
					spItem.setAdapter(new ArrayAdapter<String>(context,android.R.layout.simple_spinner_dropdown_item, ARRAY_ITEM_NAME));
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "Sorry, we cannot serve you right now, please try after sometime...", Toast.LENGTH_LONG).show();
			}
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread, and the returned string goes to onPostExecute on the main
			// thread.
			return EncryptionData.GetDittoItems(params[0],params[1]);
		}
		
	}

	class DittoTVRecharge extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(context, "www.topup-service.example", "Processing...", true);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(progressDialog!=null)
			{
				progressDialog.dismiss();
			}
			try {
				
				JSONObject obj = new JSONObject(result);
					// MESSAGE is shown and the screen closes whatever the outcome. If MESSAGE is
					// absent, the failure is told and the screen stays open.
					Toast.makeText(context, obj.getString("MESSAGE"), Toast.LENGTH_LONG).show();
					finish();
				
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "Sorry, we cannot serve you right now, please try after sometime...", Toast.LENGTH_LONG).show();
			}
		}
		
		@Override
		protected String doInBackground(String... params) {
			// The parameter order must match the array built in onClick: user, password, mobile,
			// email, item name, item price, transaction password.
			return EncryptionData.DittoRecharge(params[0],params[1],params[2],params[3],params[4],params[5],params[6]);
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(progressDialog!=null)
		{
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// The checks run in order, and only the first failing one shows its message and stops the
		// submit.
		if (v == btnDittoRecharge) {
			
			if(txtMobile.getText().toString().length()==0){
				 Toast.makeText(context, "Please Enter Mobile", Toast.LENGTH_LONG).show();
			}else if(txtMobile.getText().toString().length()<10){
				 Toast.makeText(context, "Please Enter Valid Mobile", Toast.LENGTH_LONG).show();
			}else if(txtEmail.getText().toString().length()==0){
				 Toast.makeText(context, "Please Enter Email", Toast.LENGTH_LONG).show();
			}else if(txtTxnPwd.getText().toString().length()==0){
				 Toast.makeText(context, "Please Enter Transaction Password", Toast.LENGTH_LONG).show();
			}else if(spItem.getSelectedItemPosition() <= 0){
				 Toast.makeText(context, "Please Select Item Code", Toast.LENGTH_LONG).show();
			}else{
				    // The price sent is read from the item list, not from the txtAmount text.
				    new DittoTVRecharge().execute(new String[]{usernumber,password,txtMobile.getText().toString(),txtEmail.getText().toString(),
				    		ARRAY_ITEMS.get(spItem.getSelectedItemPosition()).getName(),ARRAY_ITEMS.get(spItem.getSelectedItemPosition()).getPrice(),txtTxnPwd.getText().toString()});
			}
			
        } else if (v == btnCancel) {
           this.finish();
        }  else if (v == btnMobile) {
        	
    		Intent inetIcash = new Intent(DittoRecharge.this, MobileScreen.class);
    		// With CLEAR_TOP, if MobileScreen is already in the back stack, the activities above
    		// it are removed instead of a new copy being stacked.
    		inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(inetIcash);
            
        } 
        else if (v == btnDth) {
          
    		Intent inetIcash = new Intent(DittoRecharge.this, DthScreen.class);
    		inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		// This button passes the "sale" extra as "recharge"; other screens open DthScreen
    		// without it.
    		inetIcash.putExtra("sale","recharge");
    		startActivity(inetIcash);
            
        } 
		
        else if (v == btnPostpaid) {
        
    		// Opened without CLEAR_TOP, so a new postpaid screen goes on top of the stack with
    		// opcode "0".
    		Intent iRechargeScreen = new Intent(DittoRecharge.this, postpaid.class);
    		iRechargeScreen.putExtra("rtype", "PostPaid Recharge");
    		iRechargeScreen.putExtra("opcode", "0");
    		startActivity(iRechargeScreen);
            
        } else if (v == btnSetting) {
            
    		Intent inetIcash = new Intent(DittoRecharge.this, AccountSettings.class);
    		inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(inetIcash);
            
        } else if (v == btnHome) {
          
    		Intent inetIcash = new Intent(DittoRecharge.this, HomeActivity.class);
    		inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(inetIcash);
            
        } else if (v == btnLogout) {
          
    		// Only Login is brought forward; the stored credentials in preferences are left as
    		// they are here.
    		Intent inetIcash = new Intent(DittoRecharge.this, Login.class);
    		inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(inetIcash);
            
        } else if (v == btnLive) {
            
        	 // Opens the chat SDK's conversation list using the application context.
        	 Freshchat.showConversations(getApplicationContext());
            
        } 
        
	}
	
	/**
	 * Holds one plan's name and price as strings; the price is shown and sent as received.
	 */
	class Items{
		String name,price;

		public Items(String name, String price) {
			super();
			this.name = name;
			this.price = price;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}
		
	}
	

}
