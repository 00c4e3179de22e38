/*
 * Runs a KYC flow as a chain of AsyncTasks, each started from the previous one's onPostExecute or
 * from a click. On creation it checks KYC status with the stored credentials; on SUCCESS it
 * requests an OTP token, keeps the server TOKEN in otpToken and shows the OTP entry. A matching
 * entered OTP reveals the document form. After the user picks a gallery image and fills the ID
 * fields, the details are posted, and on SUCCESS the picked file is copied to external storage and
 * uploaded over FTPES before the result screen opens. The tasks share one pDialog field, and
 * otpToken, enteredToken, file, file_name and message carry state between steps as instance
 * fields.
 */
package com.lanbefen.myrecharge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.freshchat.consumer.sdk.Freshchat;

import it.sauronsoftware.ftp4j.FTPClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same onClick also handles a bottom row of navigation shortcuts to other screens.
 */
public class Activity_KYC_Verification extends Activity implements View.OnClickListener {

    private Context context;
    private LinearLayout layoutOTPToken, layoutUploadDoc, layoutFrontFile;
    private EditText edtOtpToken, edtIdData;
    private Button btnSubmitToken, btnFrontFile, btnUpload;
    private Spinner spIdSelector;
    private ImageView imgFrontFile;
    private TextView tvFrontName;
    /**
     * Loaded from AppConfig.PREFERENCE in onCreate and passed, with username, as the first two
     * parameters of every EncryptionData call here.
     */
    public String password = "";
    public String username;
    /**
     * Server token stored by RequestAadharOTPToken and sent back, with the user's entry, in both
     * the token check and the upload request.
     */
    public String otpToken = "";
    /**
     * Name of the picked file, set in onActivityResult; uploadFile also uses it as the name of the
     * copy it sends.
     */
    public String file_name = "";
    /**
     * Server MESSAGE from the upload request, shown on the result screen when the FTP upload
     * succeeds.
     */
    public String message = "";
    public String enteredToken = "";
    /**
     * Shared by every task: each one that shows a dialog overwrites it, and Upload_File dismisses
     * the dialog opened by the upload request.
     */
    private ProgressDialog pDialog;
    private ImageButton btnRHome, btnRLive, btnRSetting, btnRMobile, btnRDth, btnRPostPaid;
    /**
     * Picked image, set in onActivityResult and read by Upload_File.
     */
    File file;
    SharedPreferences prefs;
    EChargeBDApplication app;

    /**
     * FTP server used by uploadFile; the two constants below are its login.
     */
    public static String FTP_HOST = "203.0.113.10";
    static final String FTP_USER = "FTP_USER_PLACEHOLDER";
    static final String FTP_PASS = "FTP_PASSWORD_PLACEHOLDER";

    /**
     * Reads saved credentials, binds the views and starts the status check that begins the task
     * chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__kyc__verification);

        context = this;

        prefs = getSharedPreferences(AppConfig.PREFERENCE, MODE_PRIVATE);
        username = prefs.getString("username", "");
        password = prefs.getString("password", "");

        app = (EChargeBDApplication) getApplication();

        layoutOTPToken = (LinearLayout) findViewById(R.id.layoutOTPToken);
        layoutUploadDoc = (LinearLayout) findViewById(R.id.layoutUploadDoc);
        layoutFrontFile = (LinearLayout) findViewById(R.id.layoutFrontFile);

        edtOtpToken = (EditText) findViewById(R.id.edtOtpToken);
        edtIdData = (EditText) findViewById(R.id.edtIdData);

        btnSubmitToken = (Button) findViewById(R.id.btnSubmitToken);
        btnFrontFile = (Button) findViewById(R.id.btnFrontFile);
        btnUpload = (Button) findViewById(R.id.btnUpload);

        spIdSelector = (Spinner) findViewById(R.id.spIdSelector);
        imgFrontFile = (ImageView) findViewById(R.id.imgFrontFile);

        tvFrontName = (TextView) findViewById(R.id.tvFrontName);

        btnRHome = (ImageButton) findViewById(R.id.btnRHome);
        btnRLive = (ImageButton) findViewById(R.id.btnRLive);
        btnRSetting = (ImageButton) findViewById(R.id.btnRSetting);
        btnRMobile = (ImageButton) findViewById(R.id.btnRMobile);
        btnRDth = (ImageButton) findViewById(R.id.btnRDth);
        btnRPostPaid = (ImageButton) findViewById(R.id.btnRPostPaid);

        // First step of the chain; its onPostExecute starts the OTP request only on SUCCESS.
        new Call_CheckAdharStatus().execute(username, password);

        btnSubmitToken.setOnClickListener(this);
        btnFrontFile.setOnClickListener(this);
        btnUpload.setOnClickListener(this);
        btnRHome.setOnClickListener(this);
        btnRLive.setOnClickListener(this);
        btnRSetting.setOnClickListener(this);
        btnRMobile.setOnClickListener(this);
        btnRDth.setOnClickListener(this);
        btnRPostPaid.setOnClickListener(this);

        spIdSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 counts as no choice, which validateDetails also rejects, so the ID
                // field appears once a real type is picked; it is not hidden again if the user
                // returns to 0.
                if (adapterView.getSelectedItemPosition() > 0) {
                    edtIdData.setVisibility(View.VISIBLE);
                    edtIdData.setHint("Enter Id number");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Dispatches by comparing the clicked view with each stored button reference; a click from any
     * other view does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == btnSubmitToken) {
            if (!edtOtpToken.getText().toString().trim().equals("")) {
                enteredToken = edtOtpToken.getText().toString().trim();
                // Sends the server token together with the typed one; the check's result decides
                // whether the upload form appears.
                new Call_CheckKycToken().execute(username, password, otpToken, enteredToken);
            } else
                Toast.makeText(this, "Please enter OTP", Toast.LENGTH_SHORT).show();
        } else if (view == btnFrontFile) {
            Intent chooseFile;
            Intent intent;
            chooseFile = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent = Intent.createChooser(chooseFile, "Select File");
            // Request code 1000 is the one onActivityResult checks for.
            startActivityForResult(intent, 1000);
        } else if (view == btnUpload) {
            if (validateDetails()) {
                String aadharNo = "";
                String panNo = "";
                String aadharImg = "";
                String panImg = "";
                // Position 1 fills the aadhar pair and any other position fills the PAN pair,
                // leaving the other pair as empty strings; for example, position 2 sends empty
                // aadharNo and aadharImg.
                if (spIdSelector.getSelectedItemPosition() == 1) {
                    aadharNo = edtIdData.getText().toString().trim();
                    aadharImg = tvFrontName.getText().toString().trim();
                } else {
                    panNo = edtIdData.getText().toString().trim();
                    panImg = tvFrontName.getText().toString();
                }

                // Argument order must match the indexes used in Call_UploadKYCDocs.doInBackground:
                // username, password, aadharNo, aadharImg, panNo, panImg, otpToken, enteredToken.
                new Call_UploadKYCDocs().execute(username, password, aadharNo, aadharImg, panNo, panImg, otpToken, enteredToken);

            }
        } else if (view == btnRHome) {
            Intent inetIcash = new Intent(context, HomeActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing HomeActivity in the
            // task instead of stacking a new one on top.
            inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
        } else if (view == btnRLive) {
            Freshchat.showConversations(getApplicationContext());
        } else if (view == btnRSetting) {
            Intent inetIcash = new Intent(context, AccountSettings.class);
            inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
        } else if (view == btnRMobile) {
            Intent inetIcash = new Intent(context, MobileScreen.class);
            inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
        } else if (view == btnRDth) {
            Intent inetIcash = new Intent(context, DthScreen.class);
            inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            inetIcash.putExtra("sale", "recharge");
            startActivity(inetIcash);
        } else if (view == btnRPostPaid) {
            // Unlike the other shortcuts, no clear-top flag is set, so postpaid opens on top of
            // this screen.
            Intent iRechargeScreen = new Intent(context, postpaid.class);
            iRechargeScreen.putExtra("rtype", "PostPaid Recharge");
            iRechargeScreen.putExtra("opcode", "0");
            startActivity(iRechargeScreen);
        }
    }

    /**
     * Resolves the picked URI to a file path, previews the image and records the file in file and
     * file_name; files of 5 MB or more are rejected with a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    File file = null;
                    String picturePath = "";
                    Uri uri = data.getData();
                    String dataColumn = MediaStore.Video.Media.DATA;
                    String displayNameColumn = MediaStore.Video.Media.DISPLAY_NAME;
                    String[] projection = {dataColumn, displayNameColumn};
                    // Asks for both the path column and the display name; with no cursor, the
                    // URI's own path is taken as the file path.
                    Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        if (uri.toString().startsWith("content://com.google.android")) {
                            int displayNameIndex = cursor.getColumnIndex(displayNameColumn);
                            picturePath = cursor.getString(displayNameIndex);
                        } else {
                            int dataIndex = cursor.getColumnIndex(dataColumn);
                            picturePath = cursor.getString(dataIndex);
                        }
                        if (picturePath == null || !new File(picturePath).isFile())   // a cloud provider's pick is no file here: its content is copied in
                            picturePath = new Copy_File().copyPick(context, uri, cursor.getString(cursor.getColumnIndex(displayNameColumn)));
                        cursor.close();
                    }else{
                        picturePath = uri.getPath();
                    }

                    // This local variable shadows the field; the field is set further down, only
                    // after the size check passes.
                    file = new File(picturePath);
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    bmOptions.inJustDecodeBounds = true;
                    bmOptions.inJustDecodeBounds = false;
                    // Decodes at half width and height, so a 4000x3000 photo becomes a 2000x1500
                    // bitmap, which is then shown in a 200x200 view.
                    bmOptions.inSampleSize = 2;
                    bmOptions.inTempStorage = new byte[16 * 1024];
                    Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), bmOptions);

                    // Two integer divisions give whole mebibytes rounded down, so anything under 5
                    // * 1024 * 1024 bytes passes: 5,000,000 bytes gives 4882, then 4, and is
                    // accepted, while 6,000,000 gives 5859, then 5, and is rejected.
                    long size = file.length();
                    size = size / 1024;
                    size = size / 1024;
                    if (size < 5) {
                        // The preview and name are shown only if the stream opens and reads
                        // without an exception; otherwise the file is still recorded below, but
                        // the label keeps its placeholder, so validateDetails blocks the upload.
                        try (InputStream iStream = context.getContentResolver().openInputStream(uri)) {
                            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

                            int bufferSize = 1024;
                            byte[] buffer = new byte[bufferSize];

                            int len = 0;
                            while ((len = iStream.read(buffer)) != -1) {
                                byteBuffer.write(buffer, 0, len);
                            }
                            layoutFrontFile.setVisibility(View.VISIBLE);

                            imgFrontFile.setVisibility(View.VISIBLE);
                            imgFrontFile.getLayoutParams().height = 200;
                            imgFrontFile.getLayoutParams().width = 200;
                            imgFrontFile.requestLayout();
                            imgFrontFile.setImageBitmap(bmp);

                            // Replaces the placeholder label that validateDetails checks, which is
                            // what lets the upload go ahead.
                            tvFrontName.setText(file.getName());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        if (picturePath != null) {
                            // Sets the field, not the local variable, so Upload_File sees the
                            // pick.
                            this.file = new File(picturePath);
                            file_name = this.file.getName();
                        } else {
                            Toast.makeText(context, "Something went wrong.", Toast.LENGTH_LONG).show();

                        }
                    } else {
                        Toast.makeText(context, "File size should be less than 5 MB.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Dismisses any dialog still held in pDialog when the screen comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pDialog != null)
            pDialog.dismiss();
    }

    /**
     * Checks the document type, then the ID number, then the picked file, and shows a toast for
     * the first failure; the file check compares the label with its initial placeholder text,
     * which onActivityResult replaces.
     */
    private boolean validateDetails() {
        if (spIdSelector.getSelectedItemPosition() == 0) {
            Toast.makeText(context, "Please select document type", Toast.LENGTH_LONG).show();
            return false;
        } else if (edtIdData.getText().toString().trim().equals("")) {
            Toast.makeText(context, "Please enter ID proof number", Toast.LENGTH_LONG).show();
            return false;
        } else if (tvFrontName.getText().toString().trim().equals("Front file name goes here.")) {
            Toast.makeText(context, "Please select file from gallery.", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Second step: requests an OTP and keeps the server token for the later check and upload.
     */
    private class RequestAadharOTPToken extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ProgressDialog.show(context, getString(R.string.app_name), "Please wait....");
        }

        @Override
        protected String doInBackground(String... params) {
            String response = EncryptionData.aadharOTPToken(params[0], params[1]);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (pDialog != null)
                pDialog.dismiss();

            try {
                JSONObject jobj = new JSONObject(s);

                String msg = jobj.getString("MSG");
                // otpToken is stored before MSG is checked, so it is set whatever MSG says; a
                // missing MSG or TOKEN key throws and leaves the OTP section hidden.
                otpToken = jobj.getString("TOKEN");
                if (msg.equalsIgnoreCase("SUCCESS")) {
                    layoutOTPToken.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Third step: checks the entered OTP against the token; only an exact, case-sensitive SUCCESS
     * reveals the upload form.
     */
    class Call_CheckKycToken extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ProgressDialog.show(context, getString(R.string.app_name), "Please wait....");
        }

        @Override
        protected String doInBackground(String... params) {
            String user = params[0];
            String pwd = params[1];
            String token = params[2];
            String enteredToken = params[3];
            return EncryptionData.CheckKycToken(user, pwd, token, enteredToken);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (pDialog != null)
                pDialog.dismiss();
            try {
                // getString throws if any of these nine keys is missing, so such a reply only
                // prints a stack trace, with no toast and no change to the form.
                JSONObject jObject = new JSONObject(s);
                String CD1 = jObject.getString("CD1");
                String CD2 = jObject.getString("CD2");
                String CD3 = jObject.getString("CD3");
                String ISKYC = jObject.getString("ISKYC");
                String MESSAGE = jObject.getString("MESSAGE");
                String MSG = jObject.getString("MSG");
                String NAME = jObject.getString("NAME");
                String VERSION = jObject.getString("VERSION");
                String WALBAL = jObject.getString("WALBAL");

                if (MSG.equals("SUCCESS")) {
                    layoutOTPToken.setVisibility(View.GONE);
                    layoutUploadDoc.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(context, MESSAGE, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fourth step: posts the ID details; on SUCCESS it leaves the dialog open and hands over to
     * Upload_File, which dismisses it.
     */
    private class Call_UploadKYCDocs extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ProgressDialog.show(context, getString(R.string.app_name), "Please wait....");
        }

        @Override
        protected String doInBackground(String... strings) {
            return EncryptionData.UploadKYCDocs(strings[0], strings[1], strings[2], strings[3], strings[4], strings[5], strings[6], strings[7]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject jObject = new JSONObject(s);
                String CD1 = jObject.getString("CD1");
                String CD2 = jObject.getString("CD2");
                String CD3 = jObject.getString("CD3");
                String ISKYC = jObject.getString("ISKYC");
                // Kept in the field so Upload_File can show it on success.
                message = jObject.getString("MESSAGE");
                String MSG = jObject.getString("MSG");
                String NAME = jObject.getString("NAME");
                String VERSION = jObject.getString("VERSION");
                String WALBAL = jObject.getString("WALBAL");

                if (MSG.equalsIgnoreCase("SUCCESS")) {
                    new Upload_File().execute();
                } else {
                    if (pDialog != null)
                        pDialog.dismiss();
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                if (pDialog != null)
                    pDialog.dismiss();
                e.printStackTrace();
            }
        }
    }

    /**
     * Last step: runs uploadFile off the main thread, then closes this screen and opens
     * ResultScreen with the server message on success or a fixed failure text.
     */
    class Upload_File extends AsyncTask<Boolean, Boolean, Boolean> {
        @Override
        protected Boolean doInBackground(Boolean... booleen) {
            return uploadFile(file, file_name);
        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            if (pDialog != null)
                pDialog.dismiss();

            // finish runs before the result screen starts, so this screen leaves the back stack
            // whatever the upload result.
            finish();

            Intent iResult = new Intent(context, ResultScreen.class);
            iResult.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            iResult.putExtra("title", "KYC verification");
            iResult.putExtra("result", s ? message : "KYC document upload failed.");
            startActivity(iResult);
        }
    }

    /*
        return true for successfully file upload process
        return false for failed file upload process
    */
    public boolean uploadFile(File fileName, String upload_filename) {
        // Copies the picked file into a MYRECHARGE folder on external storage under
        // upload_filename and uploads that copy, so the remote name is upload_filename; returns
        // true only when every FTP step completes.
        String absName = fileName.getAbsolutePath();
        // Directory part of the path: /storage/emulated/0/DCIM/a.jpg gives
        // /storage/emulated/0/DCIM.
        String fileDir = absName.substring(0, absName.lastIndexOf(File.separator));
        String directory_name = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MYRECHARGE";
        File rFile = new File(directory_name + "/" + upload_filename);


        // mkdirs creates the folder and any missing parents before the copy writes into it.
        if (!new File(directory_name).exists()) {
            new File(directory_name).mkdirs();
        }

        new Copy_File().copyFile(fileDir, fileName.getName(), directory_name, upload_filename);

        // ftp4j client sequence: explicit TLS (FTPES), connect, login, binary mode so image bytes
        // pass unchanged, upload, then disconnect(true), which sends QUIT.
        FTPClient client = new FTPClient();

        boolean IsSuccess = false;
        try {
            client.setSecurity(FTPClient.SECURITY_FTPES);
            client.connect(FTP_HOST);
            // 300000 ms is five minutes of inactivity before the client sends a NOOP to keep the
            // connection alive.
            client.setAutoNoopTimeout(300000);
            client.login(FTP_USER, FTP_PASS);

            client.setType(FTPClient.TYPE_BINARY);

            client.upload(rFile);

            client.disconnect(true);
            IsSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in connect, login, type or upload lands here, and the method returns
            // false.
            pDialog.dismiss();
            // Disconnect can itself throw when no connection was made, so it has its own try.
            try {
                client.disconnect(true);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            IsSuccess = false;
        }

        return IsSuccess;
    }

    /**
     * First step: fetches the user's KYC status and, on SUCCESS, starts the OTP request with the
     * same credentials; otherwise shows the server MESSAGE.
     */
    private class Call_CheckAdharStatus extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ProgressDialog.show(context, getString(R.string.app_name), "Please wait....");
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = EncryptionData.GetKYCRequest(strings[0], strings[1]);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (pDialog != null)
                pDialog.dismiss();
            try {
                JSONObject jObject = new JSONObject(s);
                String CD1 = jObject.getString("CD1");
                String CD2 = jObject.getString("CD2");
                String CD3 = jObject.getString("CD3");
                String ISKYC = jObject.getString("ISKYC");
                String MESSAGE = jObject.getString("MESSAGE");
                String MSG = jObject.getString("MSG");
                String NAME = jObject.getString("NAME");
                String VERSION = jObject.getString("VERSION");
                String WALBAL = jObject.getString("WALBAL");

                if (MSG.equalsIgnoreCase("SUCCESS")) {
                    new RequestAadharOTPToken().execute(username, password);
                } else {
                    Toast.makeText(context, MESSAGE, Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
