/*
 * Runs a screen where a logged-in member orders a pamphlet product, paying from a chosen wallet
 * and shipping to a saved or newly entered address. onCreate starts Get_Pamphlet_List, and its
 * onPostExecute then starts Get_Member_Details, so the member lookup always follows the product
 * list, even when the list fails to parse. The tasks fill the shared fields ARRAY_PAMPHLET,
 * reg_id, mobile and token, which onClick reads when the order is submitted. The network work goes
 * through static EncryptionData calls that return JSON text, and every task reuses the single
 * progressDialog field.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.freshchat.consumer.sdk.Freshchat;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Pamphlet_Screen extends Activity implements View.OnClickListener {

    private Context context;
    private Spinner spProduct, spWallete, spState;
    private SharedPreferences prefs;
    /**
     * usernumber and password come from preferences in onCreate; reg_id and mobile stay empty
     * until Get_Member_Details succeeds, and a submit made before then sends them empty.
     */
    private String usernumber = "", password = "", reg_id = "", mobile = "";
    private TextView txtIdNo, txtName, txtMobile, txtTopupBalance, txtEBalance, txtProductAmount,
            txtOrderQty, txtTotalAmount;
    private CheckBox chkNewAddress;
    private RadioGroup rgAddress;
    private LinearLayout layoutNewAddress;
    private EditText txtNewAddress, txtNewCity, txtNewDistrict, txtNewPin, txtToken, txtTxnPwd;
    private Button btnGetToken;
    private ImageButton btnCancel, btnSubmit;
    ImageButton btnHome, btnLogout, btnMobile, btnDth, btnLive, btnSetting, btnPostpaid;
    private ProgressDialog progressDialog;
    /**
     * Set only by a successful token request; a failed request keeps the previous value, and
     * submit compares the typed token against it.
     */
    private String token = "";
    /**
     * ARRAY_WALLET holds the spinner labels and ARRAY_WALLET_VALUE holds the codes sent to the
     * server at the same index, so spinner position 1 maps to "TW" and position 0 to the empty
     * placeholder.
     */
    private ArrayList<String> ARRAY_WALLET = new ArrayList<>();
    private ArrayList<String> ARRAY_WALLET_VALUE = new ArrayList<>();
    /**
     * At least two integer digits and exactly two decimals, so an amount of 5.5 shows as "05.50"
     * and 150 shows as "150.00".
     */
    private DecimalFormat df = new DecimalFormat("00.00");
    /**
     * Kept index-aligned with ARRAY_PAMPHLET_NAME, including the placeholder at index 0, so a
     * product spinner position can index this list directly.
     */
    private ArrayList<PamphletList> ARRAY_PAMPHLET;
    private ArrayList<String> ARRAY_PAMPHLET_NAME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pamphlet__screen);
        context = this;
        prefs = context.getSharedPreferences("MyRePreference",
                Context.MODE_PRIVATE);
        usernumber = prefs.getString("username", "");
        password = prefs.getString("password", "");
        ARRAY_WALLET.add("Select Wallet");
        ARRAY_WALLET.add("Topup Wallet");
        ARRAY_WALLET.add("E-Wallet");
        ARRAY_WALLET_VALUE.add("");
        ARRAY_WALLET_VALUE.add("TW");
        ARRAY_WALLET_VALUE.add("EW");
        spProduct = (Spinner) findViewById(R.id.spProduct);
        spWallete = (Spinner) findViewById(R.id.spWallete);
        spState = (Spinner) findViewById(R.id.spState);
        txtIdNo = (TextView) findViewById(R.id.txtIdNo);
        txtName = (TextView) findViewById(R.id.txtName);
        txtMobile = (TextView) findViewById(R.id.txtMobile);
        txtTopupBalance = (TextView) findViewById(R.id.txtTopupBalance);
        txtEBalance = (TextView) findViewById(R.id.txtEBalance);
        txtProductAmount = (TextView) findViewById(R.id.txtProductAmount);
        txtOrderQty = (TextView) findViewById(R.id.txtOrderQty);
        txtTotalAmount = (TextView) findViewById(R.id.txtTotalAmount);
        rgAddress = (RadioGroup) findViewById(R.id.rgAddress);
        txtIdNo.setText(usernumber);
        chkNewAddress = (CheckBox) findViewById(R.id.chkNewAddress);
        layoutNewAddress = (LinearLayout) findViewById(R.id.layoutNewAddress);
        txtTxnPwd = (EditText) findViewById(R.id.txtTxnPwd);
        txtToken = (EditText) findViewById(R.id.txtToken);
        txtNewAddress = (EditText) findViewById(R.id.txtNewAddress);
        txtNewCity = (EditText) findViewById(R.id.txtNewCity);
        txtNewDistrict = (EditText) findViewById(R.id.txtNewDistrict);
        txtNewPin = (EditText) findViewById(R.id.txtNewPin);
        btnGetToken = (Button) findViewById(R.id.btnGetToken);
        btnGetToken.setOnClickListener(this);
        btnCancel = (ImageButton) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        btnSubmit = (ImageButton) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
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
        // STATE holds only fixed labels with a placeholder first; the chosen label itself is sent
        // as the state for a new address.
        spState.setAdapter(new ArrayAdapter(context, android.R.layout.simple_selectable_list_item, STATE));
        spWallete.setAdapter(new ArrayAdapter(context, android.R.layout.simple_selectable_list_item, ARRAY_WALLET));
        // Selecting a wallet has no immediate effect; the selected position is read only at
        // submit.
        spWallete.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select Product" placeholder, which resets both amounts.
                // Because the order quantity is always sent as "1", the total is shown equal to
                // the unit amount.
                if (position != 0) {
                    // Skips the update when the list never loaded or the entry has an empty value;
                    // in that case the previously shown amounts remain.
                    if (ARRAY_PAMPHLET != null && !ARRAY_PAMPHLET.get(position).getValue().equals("")) {
                        double product_amt = Double.parseDouble(ARRAY_PAMPHLET.get(position).getAmount());
                        txtProductAmount.setText(df.format(product_amt));
                        txtTotalAmount.setText(df.format(product_amt));
                    }
                } else {
                    txtProductAmount.setText("00.00");
                    txtTotalAmount.setText("00.00");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Showing the new-address fields does not clear the radio group, so both can be set at
        // once; submit then uses the new address, because it tests this box first.
        chkNewAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layoutNewAddress.setVisibility(View.VISIBLE);
                } else {
                    layoutNewAddress.setVisibility(View.GONE);
                }
            }
        });
        rgAddress.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Fires when a saved address radio is chosen, and unchecks the new-address box so
                // the saved address is used.
                if (checkedId == rgAddress.getCheckedRadioButtonId()) {
                    chkNewAddress.setChecked(false);
                }
            }
        });
        // Starts the load chain: product list first, then member details.
        new Get_Pamphlet_List().execute();
    }

    @Override
    public void onClick(View v) {
        if (v == btnGetToken) {
            // Only requests a token; the result arrives in the token field asynchronously, so a
            // submit made before the reply fails the token match.
            new Gnerate_Pamphlet_OTP().execute(usernumber);
        } else if (v == btnCancel) {
            onBackPressed();
        } else if (v == btnSubmit) {
            // Validation runs top to bottom and stops at the first failing check, so only one
            // message is shown per tap. The new-address checks apply only while the box is
            // checked.
            if (spProduct.getSelectedItemPosition() <= 0) {
                Toast.makeText(context, "Please select Product", Toast.LENGTH_LONG).show();
            } else if ((rgAddress.getCheckedRadioButtonId() == -1) && !chkNewAddress.isChecked()) {
                Toast.makeText(context, "Please Select Address", Toast.LENGTH_LONG).show();
            } else if ((chkNewAddress.isChecked()) && (txtNewAddress.getText().toString().equals(""))) {
                Toast.makeText(context, "Please Enter Address", Toast.LENGTH_LONG).show();
            } else if ((chkNewAddress.isChecked()) && (txtNewCity.getText().toString().equals(""))) {
                Toast.makeText(context, "Please Enter City", Toast.LENGTH_LONG).show();
            } else if ((chkNewAddress.isChecked()) && (txtNewDistrict.getText().toString().equals(""))) {
                Toast.makeText(context, "Please Enter District", Toast.LENGTH_LONG).show();
            } else if ((chkNewAddress.isChecked()) && (spState.getSelectedItemPosition() == 0)) {
                Toast.makeText(context, "Please select State", Toast.LENGTH_LONG).show();
            } else if ((chkNewAddress.isChecked()) && (txtNewPin.getText().toString().equals(""))) {
                Toast.makeText(context, "Please Enter PinCode", Toast.LENGTH_LONG).show();
            } else if (spWallete.getSelectedItemPosition() == 0) {
                Toast.makeText(context, "Please select Wallete", Toast.LENGTH_LONG).show();
            } else if (txtTxnPwd.getText().toString().equals("")) {
                Toast.makeText(context, "Please Enter Txn Password", Toast.LENGTH_LONG).show();
            } else if (txtToken.getText().toString().equals("")) {
                Toast.makeText(context, "Please Enter Token", Toast.LENGTH_LONG).show();
            } else if (!token.equals(txtToken.getText().toString())) {
                Toast.makeText(context, "Token doesn't match", Toast.LENGTH_LONG).show();
            } else {
                String address = "", dist = "";
                String city, state, pin, add_id, add_type = "EXIST";
                if (chkNewAddress.isChecked()) {
                    address = txtNewAddress.getText().toString();
                    city = txtNewCity.getText().toString();
                    dist = txtNewDistrict.getText().toString();
                    state = spState.getSelectedItem().toString();
                    pin = txtNewPin.getText().toString();
                    add_type = "NEW";
                    add_id = "0";
                } else {
                    // The radio button's id was set to the server's address VALUE in
                    // Get_Member_Details, so this lookup finds the chosen saved address and its id
                    // becomes add_id.
                    RadioButton rd = (RadioButton) findViewById(rgAddress.getCheckedRadioButtonId());
                    // Existing address text is comma-separated and ends with city, district, state and pin
                    String[] address_exist = rd.getText().toString().split(",");
                    // Assumes the text has at least four comma-separated parts. For "12 Main
                    // Rd,Near Park,Pune,Pune,MAHARASHTRA,411001" there are six parts, so city and
                    // district are the two "Pune" parts, state is "MAHARASHTRA" and pin is
                    // "411001". The parts are not trimmed.
                    city = address_exist[address_exist.length - 4];
                    dist = address_exist[address_exist.length - 3];
                    state = address_exist[address_exist.length - 2];
                    pin = address_exist[address_exist.length - 1];
                    add_id = String.valueOf(rd.getId());
                    // Rejoins every part before the last four with commas, restoring a street that
                    // itself contained commas; in the example it gives "12 Main Rd,Near Park".
                    for (int i = 0; i < address_exist.length - 4; i++) {
                        address += (i > 0 ? "," : "") + address_exist[i];
                    }
                }
                // Fourteen arguments in the fixed order that Save_Order_Pamphlet passes to
                // EncryptionData.SaveOrderPamphlet by position. The product code comes from the
                // selected ARRAY_PAMPHLET entry, and quantity is fixed at "1".
                new Save_Order_Pamphlet().execute(usernumber, password, reg_id, ARRAY_PAMPHLET.get(spProduct.getSelectedItemPosition()).getValue(),
                        "1", ARRAY_WALLET_VALUE.get(spWallete.getSelectedItemPosition()), mobile, address, city, dist, state, pin, add_type, add_id);
            }
        } else if (v == btnHome) {
            // The top-bar buttons open other screens with CLEAR_TOP. Only the mobile button also
            // finishes this screen, and the postpaid button sets no flags but passes its type and
            // operator extras.
            Intent inetIcash = new Intent(context, HomeActivity.class);
            inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
        } else if (v == btnLogout) {
            Intent inetIcash = new Intent(context, Login.class);
            inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
        } else if (v == btnLive) {
            Freshchat.showConversations(getApplicationContext());
        } else if (v == btnSetting) {
            Intent inetIcash = new Intent(context, AccountSettings.class);
            inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
        } else if (v == btnMobile) {
            Intent inet = new Intent(context, MobileScreen.class);
            inet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inet);
            finish();
        } else if (v == btnDth) {
            Intent inetIcash = new Intent(context, DthScreen.class);
            inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
        } else if (v == btnPostpaid) {
            Intent iRechargeScreen = new Intent(context, postpaid.class);
            iRechargeScreen.putExtra("rtype", "PostPaid Recharge");
            iRechargeScreen.putExtra("opcode", "0");
            startActivity(iRechargeScreen);
        }
    }

    /**
     * Used as the state spinner's items. Index 0 is the placeholder that the new-address check
     * rejects.
     */
    private String[] STATE = {"Select State", "ANDAMAN AND NICOBAR ISLANDS", "ARUNACHAL PRADESH", "ANDHRA PRADESH",
            "ASSAM", "BIHAR", "CHANDIGARH", "CHATTISGARH", "DADRA AND NAGAR HAVELI", "DAMAN AND DIU", "DELHI", "GOA",
            "GUJARAT", "HARYANA", "HIMACHAL PRADESH", "JAMMU AND KASHMIR", "JHARKHAND", "KARNATAKA", "KERALA",
            "LAKSHADWEEP", "MADHYA PRADESH", "MAHARASHTRA", "MANIPUR", "MEGHALAYA", "MIZORAM", "NAGALAND", "ODISHA",
            "PUDUCHERRY", "PUNJAB", "RAJASTHAN", "SIKKIM", "TAMIL NADU", "TELANGANA",
            "TRIPURA", "UTTAR PRADESH", "UTTARAKHAND", "WEST BENGAL"};

    @Override
    protected void onResume() {
        super.onResume();
        // Removes a dialog still left from a task when the screen returns to the foreground.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Used by the cancel button and after a save response, so both leave this screen.
        super.onBackPressed();
        finish();
    }

    /**
     * One product row from the server: text is the label, value is the product code sent with the
     * order, and amount is the price as text that is parsed with Double.parseDouble on selection.
     */
    class PamphletList {
        String text, value, amount;

        public PamphletList(String text, String value, String amount) {
            this.text = text;
            this.value = value;
            this.amount = amount;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Submits the order on a background thread; onClick builds the fourteen string parameters.
     */
    class Save_Order_Pamphlet extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return EncryptionData.SaveOrderPamphlet(params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7], params[8], params[9], params[10], params[11], params[12], params[13]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(context, "www.topupshop.example", "Processing...", true);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Any response that parses and has a MESSAGE is shown and closes the screen, whether
            // or not the order succeeded. Unparseable text or a missing MESSAGE leaves the form
            // open with a generic message.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                JSONObject obj = new JSONObject(s);
                Toast.makeText(context, obj.getString("MESSAGE"), Toast.LENGTH_LONG).show();
                onBackPressed();
            } catch (Exception e) {
                Toast.makeText(context, "Something went wrong.", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    class Gnerate_Pamphlet_OTP extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Takes only the member number.
            return EncryptionData.GeneratePamphletOTP(params[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(context, "www.topupshop.example", "Processing...", true);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                JSONObject obj = new JSONObject(s);
                // getString throws when MESSAGE is absent, which ends processing silently in the
                // catch. MSG is therefore checked only when MESSAGE exists and is not SUCCESS. In
                // either case a case-insensitive SUCCESS stores TOKEN.
                if (obj.getString("MESSAGE").equalsIgnoreCase("SUCCESS") || obj.optString("MSG").equalsIgnoreCase("SUCCESS")) {
                    token = obj.getString("TOKEN");
                }
                Toast.makeText(context, obj.getString("MESSAGE"), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the member's name, mobile, balances, registration id and saved addresses. Only
     * Get_Pamphlet_List starts it, and it runs once per screen.
     */
    class Get_Member_Details extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return EncryptionData.GetMemberList(params[0], params[1]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(context, "www.topupshop.example", "Processing...", true);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                JSONObject obj = new JSONObject(s);
                // An empty balance shows "00.00" instead of failing the parse. Fields are set in
                // order, so an error partway through keeps whatever was already filled.
                if (!obj.getString("EBAL").equals(""))
                    txtEBalance.setText(df.format(Double.parseDouble(obj.getString("EBAL"))));
                else
                    txtEBalance.setText("00.00");
                txtName.setText(obj.getString("NAME"));
                txtMobile.setText(obj.getString("MOBILE"));
                if (!obj.getString("TBAL").equals(""))
                    txtTopupBalance.setText(df.format(Double.parseDouble(obj.getString("TBAL"))));
                else
                    txtTopupBalance.setText("00.00");
                // Stored for submit, so the order carries the registration id and mobile number
                // the server returned, not values shown on screen.
                reg_id = obj.getString("REGID");
                mobile = obj.getString("MOBILE");
                JSONArray array = obj.getJSONArray("ADDRESS");
                // Each address becomes a radio button whose id is the server VALUE and whose label
                // is the comma-separated TEXT that submit splits later. Buttons are appended, so
                // running this again would duplicate them.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject sub = array.getJSONObject(i);
                    RadioButton rd = new RadioButton(context);
                    rd.setId(sub.getInt("VALUE"));
                    rd.setText(sub.getString("TEXT"));
                    rgAddress.addView(rd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class Get_Pamphlet_List extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Needs no parameters, which is why onCreate calls execute with none.
            return EncryptionData.GetPamphletList();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(context, "www.topupshop.example", "Processing...", true);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                JSONArray array = new JSONArray(s);
                // Both lists are rebuilt together with the placeholder first, keeping spinner
                // positions equal to ARRAY_PAMPHLET indexes. If the text is not a JSON array,
                // ARRAY_PAMPHLET keeps its earlier value and the spinner gets no adapter.
                ARRAY_PAMPHLET = new ArrayList<>();
                ARRAY_PAMPHLET_NAME = new ArrayList<>();
                ARRAY_PAMPHLET_NAME.add("Select Product");
                ARRAY_PAMPHLET.add(new PamphletList("", "", ""));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject sub = array.getJSONObject(i);
                    ARRAY_PAMPHLET.add(new PamphletList(sub.getString("TEXT"), sub.getString("VALUE"), sub.getString("AMOUNT")));
                    ARRAY_PAMPHLET_NAME.add(sub.getString("TEXT"));
                }
                spProduct.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, ARRAY_PAMPHLET_NAME));
            } catch (Exception e) {
                Toast.makeText(context, "Something went wrong.", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            // Outside the try, so member details are requested even when the product list fails;
            // the two dialogs are also kept from overlapping.
            new Get_Member_Details().execute(usernumber, password);
        }
    }
}
