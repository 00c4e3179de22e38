/*
 * Feeds a ListView with one row per transaction string, and each row carries a button that starts
 * a help-desk inquiry for that transaction. The button takes the ID from the first parenthesised
 * part of the row text, and HelpDeskInquiry shows it in a read-only dialog. Confirming runs the
 * HelpDesk2 AsyncTask, which calls EncryptionData.HelpDesk2 off the UI thread and opens
 * ResultScreen with the MESSAGE field of the JSON reply. The title field and the single
 * progressDialog are shared between the dialog handler and the task.
 */
package com.lanbefen.myrecharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LastTransactionAdapter extends BaseAdapter {
	
	EChargeBDApplication app;
	private Context context;
	/**
	 * Kept by reference to the caller's list, so the row count and texts always reflect that list.
	 */
	private List<String> texts;
	/**
	 * Set just before HelpDesk2 starts and read in its onPostExecute as the ResultScreen title.
	 */
	private String title;
	/**
	 * Created lazily on the first inquiry and reused by later ones on this adapter.
	 */
	private ProgressDialog progressDialog;

	public LastTransactionAdapter(Context context,EChargeBDApplication app,
			List<String> transactions) {
		this.context = context;
		this.texts = transactions;
		this.app=app;
	}

	@Override
	public int getCount() {
		return texts.size();
	}

	@Override
	public Object getItem(int position) {
		return texts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the item ID because the strings carry none.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is ignored, so each button
		// listener captures this call's position.
		View row = mInflater.inflate(R.layout.last_five_tran_element,
				null);
		final TextView textView = (TextView) row.findViewById(R.id.textView);

		 	final Button buttonReport = (Button)row.findViewById(R.id.button);
	 		buttonReport.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With no parenthesised text the ID is "", and the dialog opens with an empty
					// field.
					String s = getTransactionId(texts.get(position));
					HelpDeskInquiry(s.trim());
				}
			});
        textView.setText(texts.get(position));
 
		return row;

	}
	
	// Returns the text inside the first pair of parentheses, or "" if none
	public String getTransactionId(String s){
		String content="";
		// Matches one or more non-')' characters between '(' and ')'. For "() (12)" the empty pair
		// cannot match, so find moves on and returns "12".
		Pattern MY_PATTERN = Pattern.compile("\\(([^)]+)\\)");
		
		Matcher m = MY_PATTERN.matcher(s);
		
		if (m.find())
		{
			content = m.group(1);
		}
		return content;
	}
	
	public void HelpDeskInquiry(final String transactionId){
		// Connectivity is checked here and again on Ok, since it may change while the dialog is
		// open.
		if (app.isNetworkAvailable()) {
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			final EditText txtTransactionId = new EditText(context);
			txtTransactionId.setHint("Transaction ID");
			txtTransactionId.setText(transactionId);
			// The field is disabled, so the ID sent is the one taken from the row, not typed
			// input.
			txtTransactionId.setEnabled(false);
			txtTransactionId.setInputType(InputType.TYPE_CLASS_NUMBER);
			InputFilter LengthFilter = new InputFilter.LengthFilter(13);
			txtTransactionId.setFilters(new InputFilter[] { LengthFilter });
			layout.addView(txtTransactionId);
			alert.setMessage("Help Desk");
			alert.setView(layout);
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String enteredTransactionId = txtTransactionId.getText().toString()
							.trim();
					// IDs shorter than 13 characters get a toast; the positive button still closes
					// the dialog.
					if (enteredTransactionId.length() < 13) {
						Toast.makeText(context,
								"Transaction Id should be 13 digit."
										, Toast.LENGTH_LONG).show();
					} else {
						if (app.isNetworkAvailable()) {
							// This URL is only logged; the request itself goes through
							// EncryptionData.HelpDesk2 with the static credentials held on
							// HomeActivity.
							String address = "http://topupservice.example/GPSMS/HelpDesk2.aspx?HD="
									+ enteredTransactionId;
							Log.d("Help Desk", address);
							title="Helpdesk";
							new HelpDesk2().execute(HomeActivity.usernumber,HomeActivity.password,enteredTransactionId);
						} else {
							Toast.makeText(
									context,
									"You are not connected to Internet, please check your internet connection.",
									Toast.LENGTH_LONG).show();
						}
					}
				}
			});

			try {
				alert.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(context,
					"You are not connected to Internet, please check your internet connection.",
					Toast.LENGTH_LONG).show();
		}
	}
	
	private class HelpDesk2 extends AsyncTask<String, Void, String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try
			{
				if (progressDialog == null)
				{							
					progressDialog = new ProgressDialog(context);
				}	

				progressDialog.setMessage("Validating..");
				// Not cancelable, so the user waits until onPostExecute dismisses it.
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Parameters arrive in execute order: username, password, transaction ID.
			return EncryptionData.HelpDesk2(params[0], params[1], params[2]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.d("HelpDesk2", result);


			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}

			// An empty reply shows only a toast, and no result screen opens.
			if(result.equals("")){
				Toast.makeText(context, "Sorry, we cannot serve you right now, please try after sometime...", Toast.LENGTH_SHORT).show();
			}else{

				String message = "";

				try
				{
					// If parsing fails or MESSAGE is absent, message stays "" and ResultScreen
					// still opens with an empty result.
					JSONObject jObj = new JSONObject(result);
					message=jObj.getString("MESSAGE");
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

				Intent iResult =new Intent(context,ResultScreen.class);
				iResult.setFlags(iResult.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				iResult.putExtra("title", title);
				iResult.putExtra("result",message);
				context.startActivity(iResult);
			}
		}
	}


}
