/*
 * Collects a request to change a mobile number backed by an ID-proof image, sends it to the
 * server, then uploads the image over FTP. The user picks an image through a chooser;
 * onActivityResult resolves it to a local file, copying the content in when only a name is
 * available, and stores it in file and file_name. Submit checks the fields in order, then
 * ChangeMobileWithIDRqt sends the request; on a "SUCCESS" reply it keeps the server's MESSAGE and
 * starts Upload_File, which runs uploadFile and then opens ResultScreen. The progress dialog
 * opened by the first task stays up across both tasks.
 */
package com.lanbefen.myrecharge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.freshchat.consumer.sdk.Freshchat;

import it.sauronsoftware.ftp4j.FTPClient;

import java.io.File;

import org.json.JSONObject;

public class Change_Mobile_With_ID_Proof extends Activity implements View.OnClickListener {

	private SharedPreferences prefs;
	/**
	 * message holds the server's MESSAGE from a successful request and is what ResultScreen shows
	 * after a successful upload.
	 */
	private String usernumber = "", password = "", message = "", txn_pwd = "";
	private ProgressDialog dialog;
	private Context context;

	private EditText txtOldMobileNo, txtNewMobileNo, txtProofNo;
	private ImageButton btnSubmit, btnCancel, btnLive;
	private Button btnGetIdProof;
	private TextView txtHeader, txtImageName;

	/**
	 * Index 0 is a prompt, not a proof type; the submit check rejects position 0.
	 */
	private String[] TYPE = { "Select Proof Type", "DRIVING LICENSE", "AADHAR CARD", "VOTER ID CARD" };
	private Spinner spProofType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change__mobile__with__id__proof);

		context = this;

		prefs = getSharedPreferences("MyRePreference", Context.MODE_PRIVATE);
		usernumber = prefs.getString("username", "");
		password = prefs.getString("password", "");
		txn_pwd = getIntent().getStringExtra("txn_pwd");

		txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText("Change Mobile With ID Proof");

		txtImageName = (TextView) findViewById(R.id.txtImageName);

		txtOldMobileNo = (EditText) findViewById(R.id.txtOldMobileNo);
		txtNewMobileNo = (EditText) findViewById(R.id.txtNewMobileNo);
		txtProofNo = (EditText) findViewById(R.id.txtProofNo);

		btnGetIdProof = (Button) findViewById(R.id.btnGetIdProof);
		btnGetIdProof.setOnClickListener(this);

		spProofType = (Spinner) findViewById(R.id.spProofType);
		spProofType.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, TYPE));

		btnSubmit = (ImageButton) findViewById(R.id.btnSubmit);
		btnCancel = (ImageButton) findViewById(R.id.btnCancel);
		btnLive = (ImageButton) findViewById(R.id.btnTopLive);

		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnLive.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnGetIdProof) {
			Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// FILE_SELECT_CODE lets onActivityResult tell this pick apart from other results.
			startActivityForResult(Intent.createChooser(intent, "Select File"), FILE_SELECT_CODE);
		} else if (v == btnSubmit) {
			// Checks run top to bottom and stop at the first failure, which shows one toast and
			// sends nothing.
			if (txtOldMobileNo.getText().toString().length() == 0) {
				Toast.makeText(context, "Please Enter Old Mobile Number", Toast.LENGTH_SHORT).show();
			} else if (txtNewMobileNo.getText().toString().length() == 0) {
				Toast.makeText(context, "Please Enter New Mobile Number", Toast.LENGTH_SHORT).show();
			} else if (spProofType.getSelectedItemPosition() == 0) {
				Toast.makeText(context, "Please Select ID Proof", Toast.LENGTH_SHORT).show();
			} else if (txtProofNo.getText().toString().length() == 0) {
				Toast.makeText(context, "Please Enter ID Proof Number", Toast.LENGTH_SHORT).show();
			} else if (file == null || file_name.equals("")) {
				Toast.makeText(context, "Please Select file from gallery", Toast.LENGTH_SHORT).show();
			} else {
				// The seven values must stay in this order, since doInBackground passes
				// params[0..6] positionally; the spinner's visible text is sent as the proof type.
				new ChangeMobileWithIDRqt().execute(new String[] { usernumber, password, txtOldMobileNo.getText().toString(), txtNewMobileNo.getText().toString(), spProofType.getSelectedItem().toString(), txtProofNo.getText().toString(), file_name });
			}
		} else if (v == btnCancel) {
			finish();
		}else if (v == btnLive) {
			Freshchat.showConversations(getApplicationContext());
	}
	}

	class ChangeMobileWithIDRqt extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			return EncryptionData.ChangeMobileWithIDRqt(params[0], params[1], params[2], params[3], params[4], params[5], params[6]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				JSONObject obj = new JSONObject(result);

				String msg = obj.getString("MSG");

				// On success the dialog is kept open, because the upload that follows still runs;
				// only the failure and exception paths dismiss it here.
				if (msg.equals("SUCCESS")) {
					message = obj.getString("MESSAGE");
					new Upload_File().execute();
				} else {
					if (dialog != null) dialog.dismiss();
					Toast.makeText(context, obj.getString("MESSAGE"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				if (dialog != null) dialog.dismiss();
				Toast.makeText(context, "Something went wrong.", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(context, "www.topupportal.example", "Processing...", true);
		}
	}

	/**
	 * Server address and login that uploadFile uses on port 21.
	 */
	public static String FTP_HOST = "203.0.113.10";
	static final String FTP_USER = "MobileChangeIDproofs";
	static final String FTP_PASS = "FTP_PASSWORD_PLACEHOLDER";
	static private final int FILE_SELECT_CODE = 1000;

	/**
	 * Set only by onActivityResult; read by the submit check and by Upload_File.
	 */
	private File file;
	private String file_name = "";

	class Upload_File extends AsyncTask<Boolean, Boolean, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			// Runs the connect-and-upload sequence off the main thread; the Boolean result picks
			// the text shown next.
			return uploadFile(file, file_name);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (dialog != null) dialog.dismiss();
			// This screen closes and ResultScreen opens whether or not the upload worked; result
			// chooses between the server message and a failure text.
			finish();
			Intent iResult = new Intent(context, ResultScreen.class);
			iResult.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			iResult.putExtra("title", "Change Mobile With ID Proof");
			iResult.putExtra("result", result ? message : "ID proof upload failed.");
			startActivity(iResult);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or another request code leaves any earlier selection unchanged.
		if (requestCode == FILE_SELECT_CODE && resultCode == RESULT_OK) {
			if (data != null) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME };

				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);

				String picturePath = null;
				if (cursor != null) {
					boolean found = cursor.moveToFirst();

					// For URIs from the Google content providers the DISPLAY_NAME column is read,
					// otherwise the DATA file path.
					int columnindex = (selectedImage.toString().startsWith("content://com.google.android")) ? cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME) : cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					// If the cursor is empty or the column does not exist, picturePath becomes
					// null and the toast below is shown.
					picturePath = found && columnindex >= 0 ? cursor.getString(columnindex) : null;
					cursor.close();
				} else {
					// Without a cursor, the URI's own path is used as the file path.
					picturePath = selectedImage.getPath();
				}
				if (picturePath != null && !new File(picturePath).isFile())   // a cloud provider's pick gives only a name: its content is copied in
					picturePath = new Copy_File().copyPick(context, selectedImage, picturePath);

				if (picturePath != null) {
					// Only the name is sent with the request; the File is kept for the upload.
					file = new File(picturePath);
					file_name = file.getName();
					txtImageName.setText(file_name);
				} else {
					Toast.makeText(context, "Something went wrong.", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	// Copies the picked file into the app folder on external storage, then sends that copy over FTP with explicit TLS.
	public boolean uploadFile(File uploadFile, String upload_filename) {
		// Stays true unless a step of the FTP sequence throws.
		boolean status = true;

		String from = uploadFile.getAbsolutePath();
		// Reduces the absolute path to its parent directory, e.g. "/storage/DCIM/a.jpg" becomes
		// "/storage/DCIM", because copyFile takes the folder and name separately.
		from = from.substring(0, from.lastIndexOf(File.separator));

		String to = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MYRECHARGE";

		// The upload sends this copy in the app folder, not the picked file itself, so the copy
		// must exist before ftp.upload runs.
		File uploadCopy = new File(to + "/" + upload_filename);

		// mkdirs also creates missing parents; the copy into this folder relies on it existing.
		if (!new File(to).exists()) {
			new File(to).mkdirs();
		}

		Copy_File copyFile = new Copy_File();
		copyFile.copyFile(from, uploadFile.getName(), to, upload_filename);

		FTPClient ftp = new FTPClient();
		try {
			ftp.setSecurity(FTPClient.SECURITY_FTPES);
			ftp.connect(FTP_HOST, 21);
			// 300000 ms is five minutes: an idle connection gets a NOOP at that interval so the
			// server does not drop it mid-session.
			ftp.setAutoNoopTimeout(300000);
			ftp.login(FTP_USER, FTP_PASS);
			// Binary mode keeps the image bytes unchanged instead of translating line endings as
			// ASCII mode would.
			ftp.setType(FTPClient.TYPE_BINARY);
			ftp.upload(uploadCopy);
			ftp.disconnect(true);
		} catch (Exception e) {
			e.printStackTrace();
			status = false;
			dialog.dismiss();
			try {
				// Best-effort close after a failure; an error here is only printed and does not
				// change the false result.
				ftp.disconnect(true);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return status;
	}
}
