package com.lanbefen.myrecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The main menu: one row per screen. Rows that need the transaction password ask for it first,
 * and the transaction rows fetch their lists before they open.
 */
public class HomeActivity extends Activity implements AdapterView.OnItemClickListener {
    public static String usernumber = "";
    public static String password = "";

    static final String MOBILE = "Mobile Recharge", DTH = "DTH Recharge", POSTPAID = "Postpaid Recharge",
            DTH_SALE_QUICK = "DTH Sale", DTH_SALE_FULL = "DTH Sale (Full)", TOP_REQUEST = "Topup Request",
            TOPUP_TRANSFER = "Topup Transfer", EWALLET_TRANSFER = "E-wallet Transfer",
            CREDIT_REQUEST = "Topup Credit Request", DITTO = "Ditto Recharge", PAMPHLET = "Pamphlet Order",
            KYC = "KYC Verification", CHANGE_MOBILE = "Change Mobile", LAST_FIVE = "Last 5 Transactions",
            BY_MOBILE = "Transactions by Mobile", HELP_DESK = "Help Desk Status", NOTIFICATIONS = "Notifications",
            LIVE = "Live Support", SETTINGS = "Account Settings", LOGOUT = "Logout";

    EChargeBDApplication app;
    ArrayList<SV_Mainlist> mainList = new ArrayList<>();
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        Constants.GoogleAnalytic("Home Page");
        app = (EChargeBDApplication) getApplication();

        SharedPreferences prefs = getSharedPreferences(AppConfig.PREFERENCE, MODE_PRIVATE);
        usernumber = prefs.getString("username", "");
        password = prefs.getString("password", "");

        for (String item : new String[]{MOBILE, DTH, POSTPAID, DTH_SALE_QUICK, DTH_SALE_FULL, TOP_REQUEST,
                TOPUP_TRANSFER, EWALLET_TRANSFER, CREDIT_REQUEST, DITTO, PAMPHLET, KYC, CHANGE_MOBILE, LAST_FIVE,
                BY_MOBILE, HELP_DESK, NOTIFICATIONS, LIVE, SETTINGS, LOGOUT}) {
            mainList.add(new SV_Mainlist(R.drawable.menu_item, item));
        }
        ListView lvMainList = (ListView) findViewById(R.id.lvMainList);
        lvMainList.setAdapter(new MainListAdapter(this, mainList));
        lvMainList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = mainList.get(position).getListItem();
        if (item.equals(MOBILE)) {
            startActivity(new Intent(this, MobileScreen.class));
        } else if (item.equals(DTH)) {
            startActivity(new Intent(this, DthScreen.class));
        } else if (item.equals(POSTPAID)) {
            startActivity(new Intent(this, postpaid.class).putExtra("rtype", "PostPaid Recharge").putExtra("opcode", "0"));
        } else if (item.equals(DTH_SALE_QUICK)) {
            startActivity(new Intent(this, DthSaleScreen.class).putExtra("sale", "sale"));
        } else if (item.equals(DTH_SALE_FULL)) {
            askTransactionPassword(DTH_SALE.class);
        } else if (item.equals(TOP_REQUEST)) {
            startActivity(new Intent(this, Topup.class).putExtra("top", "Top Request"));
        } else if (item.equals(TOPUP_TRANSFER)) {
            startActivity(new Intent(this, Topup.class).putExtra("top", "Topup Transfer"));
        } else if (item.equals(EWALLET_TRANSFER)) {
            startActivity(new Intent(this, Topup.class).putExtra("top", "Ewallet Transfer"));
        } else if (item.equals(CREDIT_REQUEST)) {
            startActivity(new Intent(this, TopupRequest1.class).putExtra("top", CREDIT_REQUEST));
        } else if (item.equals(DITTO)) {
            startActivity(new Intent(this, DittoRecharge.class));
        } else if (item.equals(PAMPHLET)) {
            startActivity(new Intent(this, Pamphlet_Screen.class));
        } else if (item.equals(KYC)) {
            startActivity(new Intent(this, Activity_KYC_Verification.class));
        } else if (item.equals(CHANGE_MOBILE)) {
            askTransactionPassword(Change_Mobile_Screen.class);
        } else if (item.equals(LAST_FIVE)) {
            new Transactions(LAST_FIVE, null).execute();
        } else if (item.equals(BY_MOBILE)) {
            askMobileNumber();
        } else if (item.equals(HELP_DESK)) {
            new Transactions(HELP_DESK, null).execute();
        } else if (item.equals(NOTIFICATIONS)) {
            startActivity(new Intent(this, NotificationPage.class));
        } else if (item.equals(LIVE)) {
            startActivity(new Intent(this, LiveSupport.class));
        } else if (item.equals(SETTINGS)) {
            startActivity(new Intent(this, AccountSettings.class));
        } else if (item.equals(LOGOUT)) {
            startActivity(new Intent(this, Login.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    private void askTransactionPassword(final Class<?> screen) {
        final EditText txtTxnPwd = new EditText(this);
        txtTxnPwd.setHint("Transaction Password");
        txtTxnPwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new AlertDialog.Builder(this).setMessage("Transaction Password").setView(txtTxnPwd)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String txnPwd = txtTxnPwd.getText().toString().trim();
                        if (txnPwd.length() == 0) {
                            Toast.makeText(HomeActivity.this, "Please Enter Transaction Password", Toast.LENGTH_LONG).show();
                        } else {
                            startActivity(new Intent(HomeActivity.this, screen).putExtra("txn_pwd", txnPwd));
                        }
                    }
                }).setNegativeButton("Cancel", null).show();
    }

    private void askMobileNumber() {
        final EditText txtMobile = new EditText(this);
        txtMobile.setHint("Mobile Number");
        txtMobile.setInputType(InputType.TYPE_CLASS_PHONE);
        new AlertDialog.Builder(this).setMessage("Transactions of a mobile number").setView(txtMobile)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String mobile = txtMobile.getText().toString().trim();
                        if (mobile.length() < 10) {
                            Toast.makeText(HomeActivity.this, "Please Enter Valid Mobile Number", Toast.LENGTH_LONG).show();
                        } else {
                            new Transactions(BY_MOBILE, mobile).execute();
                        }
                    }
                }).setNegativeButton("Cancel", null).show();
    }

    /**
     * Fetches a transaction list, fills the application's list and opens the screen showing it.
     */
    class Transactions extends AsyncTask<Void, Void, String> {
        final String item;
        final String mobile;

        Transactions(String item, String mobile) {
            this.item = item;
            this.mobile = mobile;
        }

        @Override
        protected void onPreExecute() {
            if (!app.isNetworkAvailable()) {
                cancel(false);
                Toast.makeText(HomeActivity.this, AppConfig.NoInternetError, Toast.LENGTH_LONG).show();
                return;
            }
            progressDialog = new ProgressDialog(HomeActivity.this);
            progressDialog.setMessage("Loading..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            if (item.equals(LAST_FIVE)) {
                return EncryptionData.VIEWLTX5(usernumber, password);
            } else if (item.equals(BY_MOBILE)) {
                return EncryptionData.ViewLTX5ByNo(usernumber, password, mobile);
            }
            return EncryptionData.ViewHelpDeskSTSById(usernumber, password);
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                JSONObject json = new JSONObject(result);
                if (!json.optString("MSG").equalsIgnoreCase("SUCCESS")) {
                    Toast.makeText(HomeActivity.this, json.optString("MESSAGE", json.optString("MSG")), Toast.LENGTH_LONG).show();
                    return;
                }
                JSONArray rows = json.getJSONArray("TRANSACTIONS");
                if (item.equals(LAST_FIVE)) {
                    app.lastFiveTransaction = new ArrayList<>();
                    for (int i = 0; i < rows.length(); i++) {
                        app.lastFiveTransaction.add(rows.getString(i));
                    }
                    startActivity(new Intent(HomeActivity.this, LastFiveTransactionResult.class));
                    return;
                }
                app.lastTrxList = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    app.lastTrxList.add(new SV_Last15Transaction(row.getString("MOBILE"), row.getString("AMOUNT"),
                            row.getString("DATE"), row.getString("TRNXID"), row.getString("STATUS")));
                }
                String title = item.equals(BY_MOBILE) ? "Transactions of " + mobile : "Help Desk Requests";
                startActivity(new Intent(HomeActivity.this, LastTraxResult.class).putExtra("title", title));
            } catch (Exception e) {
                Toast.makeText(HomeActivity.this, "Sorry, we cannot serve you right now, please try after sometime...",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    static class MainListAdapter extends ArrayAdapter<SV_Mainlist> {
        MainListAdapter(Context context, ArrayList<SV_Mainlist> items) {
            super(context, R.layout.mainlist_row, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.mainlist_row, parent, false);
                vh = new ViewHolder();
                vh.ivMainListImage = (ImageView) convertView.findViewById(R.id.ivMainListImage);
                vh.lblMainListText = (TextView) convertView.findViewById(R.id.lblMainListText);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            SV_Mainlist row = getItem(position);
            vh.ivMainListImage.setImageResource(row.getListImg());
            vh.lblMainListText.setText(row.getListItem());
            return convertView;
        }
    }
}
