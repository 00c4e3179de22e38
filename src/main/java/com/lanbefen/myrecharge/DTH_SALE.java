/*
 * Runs a DTH sale form backed by a chain of EncryptionData requests, each returning a JSON string
 * that is parsed on the UI thread. On start it loads the member's details and then the zone list.
 * The Proceed button loads providers for the entered pin code, picking a provider loads its
 * products, and picking a product loads the first-product choices. Each list is kept twice, as
 * spinner labels and as parallel objects, so a spinner position indexes both directly. The sale
 * button checks the form in a fixed order and sends seventeen string values in one request, then
 * closes the screen once a reply with a MESSAGE arrives.
 */
package com.lanbefen.myrecharge;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.freshchat.consumer.sdk.Freshchat;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every button click goes through onClick, which tells buttons apart by comparing the clicked view
 * with the stored references. The spinners use their own anonymous selection listeners.
 */
public class DTH_SALE extends Activity implements View.OnClickListener{

    private SharedPreferences prefs;
    /**
     * Read in onCreate and passed as the first three arguments of every request except the zone
     * fetch. txnpwd is null if the starting intent carried no "txn_pwd" extra.
     */
    private String usernumber="",password="",txnpwd="";
    /**
     * Filled from a successful member-details reply. IDNO, BALANCE and NAME are shown in labels,
     * and VOUCHER decides the voucher checkbox state.
     */
    private String ADDRESS="",BALANCE="",DOB="",IDNO="",MOBILE="",NAME="",VOUCHER="";
    private TextView txtHeader,txtIdNo,txtName,txtBalance,txtProductAmount,txtFirstProductAmount;
    private EditText txtPinCode,txtPersonName,txtMobileNo,txtAddress,txtRemarks,txtAlternateMobileNo;
    private ImageButton btnSaleRecharge,btnSaleCancel,btnHome,btnSetting,btnLogout,btnLive;
    private ProgressDialog dialog;
    private Context context;
    private CheckBox chkVoucherCode;
    private DatePicker dtpk;
    private Spinner spProvider,spProduct,spFirstRCProduct,spZone;
    private Button btnProceed;
    /**
     * Label arrays for the four spinners. After a successful fetch each is rebuilt with a
     * placeholder at index 0 and one entry per reply item, so a reply with three items gives an
     * array of four.
     */
    private String[] PROVIDER={"Select Provider"},PRODUCT={"Select Product"},FIRST_PRODUCT={"Select First Product"},ZONE = {"Select Zone"};
    /**
     * Null until the first successful operator reply, and onClick treats null as "not loaded yet".
     * Element 0 is an empty placeholder that lines up with the spinner's placeholder label.
     */
    private ArrayList<C_PROVIDERS> ARRAY_PROVIDER;
    /**
     * Replaced as a whole on each successful product reply and keeps the same index layout as
     * PRODUCT.
     */
    private ArrayList<C_PRODUCTS> ARRAY_PRODUCTS;
    /**
     * Replaced on each successful first-product reply; its indices match FIRST_PRODUCT.
     */
    private ArrayList<C_FRC_PRODUCTS> ARRAY_FRC_PRODUCTS;
    /**
     * Pattern for the two amount labels: at least two integer digits and exactly two decimals, so
     * "5" shows as "05.00" and "150" as "150.00".
     */
    private DecimalFormat df = new DecimalFormat("00.00");
    /**
     * Set from the date picker just before a sale is sent. At that point month holds the 1-based
     * calendar month.
     */
    private int year,month,day;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth__sale);
        context =this;
        // The preference file name and the "username" and "password" keys must match where they
        // were stored. A missing key yields an empty string.
        prefs = getSharedPreferences("MyRePreference", MODE_PRIVATE);

        usernumber = prefs.getString("username", "");
        password = prefs.getString("password", "");
        txnpwd= getIntent().getStringExtra("txn_pwd");

        txtHeader=(TextView) findViewById(R.id.txtHeader);
        txtHeader.setText("DTH Sale");

        txtIdNo=(TextView) findViewById(R.id.txtIdNo);
        txtName=(TextView) findViewById(R.id.txtName);
        txtBalance=(TextView) findViewById(R.id.txtBalance);
        txtProductAmount=(TextView) findViewById(R.id.txtProductAmount);
        txtFirstProductAmount=(TextView) findViewById(R.id.txtFirstProductAmount);

        chkVoucherCode=(CheckBox) findViewById(R.id.chkVoucherCode);

        dtpk=(DatePicker) findViewById(R.id.dpResult);

        txtPinCode=(EditText) findViewById(R.id.txtPinCode);

        txtPersonName=(EditText) findViewById(R.id.txtPersonName);
        txtMobileNo=(EditText) findViewById(R.id.txtMobileNo);
        txtAlternateMobileNo=(EditText) findViewById(R.id.txtAlternateMobileNo);
        txtAddress=(EditText) findViewById(R.id.txtAddress);
        txtRemarks=(EditText) findViewById(R.id.txtRemarks);

        btnSaleRecharge=(ImageButton) findViewById(R.id.btnSaleRecharge);
        btnSaleCancel=(ImageButton) findViewById(R.id.btnSaleCancel);
        btnSaleRecharge.setOnClickListener(this);
        btnSaleCancel.setOnClickListener(this);

        btnHome=(ImageButton) findViewById(R.id.btnTopHome);
        btnHome.setOnClickListener(this);

        btnLogout=(ImageButton) findViewById(R.id.btnTLogout);
        btnLogout.setOnClickListener(this);

        btnLive=(ImageButton) findViewById(R.id.btnTopLive);
        btnLive.setOnClickListener(this);

        btnSetting=(ImageButton) findViewById(R.id.btnTopSetting);
        btnSetting.setOnClickListener(this);

        spProvider=(Spinner)findViewById(R.id.spProvider);
        spProduct=(Spinner)findViewById(R.id.spProduct);
        spFirstRCProduct=(Spinner)findViewById(R.id.spFirstRCProduct);
        spZone=(Spinner)findViewById(R.id.spZone);
        btnProceed=(Button)findViewById(R.id.btnProceed);
        btnProceed.setOnClickListener(this);


        // Choosing a provider starts the product fetch. Position 0 is the placeholder and only
        // shows a hint.
        spProvider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    if(i==0)
                    {
                        Toast.makeText(context,"Please Select Provider",Toast.LENGTH_SHORT).show();
                    }
                    else
                    {

                        String operator="";
                        if(ARRAY_PROVIDER!=null)
                        {
                            // Position i maps straight to ARRAY_PROVIDER because both were built
                            // with the placeholder at index 0. For example, position 2 is the
                            // second entry of the reply's DTHList.
                            operator=ARRAY_PROVIDER.get(i).getId();
                        }
                        // Sends the pin code as the field reads now, which may differ from the one
                        // used to load the providers, together with the provider id. operator
                        // stays empty if no provider list exists.
                        new GetDTHProducts().execute(usernumber,password,txnpwd,txtPinCode.getText().toString(),operator);
                    }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Choosing a product shows its price and starts the first-product fetch for that product
        // id.
        spProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if(i==0)
                {
                    Toast.makeText(context,"Please Select Product",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    String product_id="";
                    if(ARRAY_PRODUCTS!=null)
                    {
                        product_id=ARRAY_PRODUCTS.get(i).getId();
                        // The amount must parse as a number. The placeholder's empty amount is
                        // never parsed, because the branch excludes position 0.
                        txtProductAmount.setText(df.format(Double.parseDouble(ARRAY_PRODUCTS.get(i).getAmount())));
                    }
                    // Until this reply replaces them, the first-product list and its amount label
                    // keep their previous contents.
                    new GetFirstDTHRECProducts().execute(usernumber,password,txnpwd,product_id);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        spFirstRCProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if(i==0)
                {
                    Toast.makeText(context,"Please Select First Product",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if(ARRAY_FRC_PRODUCTS!=null)
                    {
                        // Shows the chosen first product's amount with the same two-decimal
                        // pattern. The sale request sends this label text, not the stored amount
                        // string.
                        txtFirstProductAmount.setText(df.format(Double.parseDouble(ARRAY_FRC_PRODUCTS.get(i).getAmount())));
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Starts the member-details request. Its success path goes on to load zones, so the zone
        // spinner fills only after the member details succeed.
        new MemberDetailsDTH().execute(usernumber,password,txnpwd);
    }

    /**
     * A click on a view that matches no branch does nothing.
     */
    @Override
    public void onClick(View view) {

        if(view==btnSaleCancel)
        {
            finish();
            onBackPressed();
        }
        else if(view==btnSaleRecharge)
        {
            // These null checks catch lists that were never loaded because the matching request
            // failed or never ran. They come before any spinner position is read, so the later get
            // calls have a list to index.
            if(ARRAY_PROVIDER==null)
            {
                Toast.makeText(context,"Please Select Provider",Toast.LENGTH_SHORT).show();
            }

            else if(ARRAY_PRODUCTS==null)
            {
                Toast.makeText(context,"Please Select Product",Toast.LENGTH_SHORT).show();
            }
            else if(ARRAY_FRC_PRODUCTS==null)
            {
                Toast.makeText(context,"Please Select First Product",Toast.LENGTH_SHORT).show();
            }
            else if(ZONE==null)
            {
                Toast.makeText(context,"Please Select Zone",Toast.LENGTH_SHORT).show();
            }
            else if(spProduct.getSelectedItemPosition()==0)
            {
                Toast.makeText(context,"Please Select Product",Toast.LENGTH_SHORT).show();
            }
            else if(spFirstRCProduct.getSelectedItemPosition()==0)
            {
                Toast.makeText(context,"Please Select First Product",Toast.LENGTH_SHORT).show();
            }
            else if(txtPersonName.getText().toString().length()==0)
            {
                Toast.makeText(context,"Please Enter Name",Toast.LENGTH_SHORT).show();
            }
            else if(txtMobileNo.getText().toString().length()==0)
            {
                Toast.makeText(context,"Please Enter Mobile No.",Toast.LENGTH_SHORT).show();
            }
            else if(txtPinCode.getText().toString().length()==0)
            {
                Toast.makeText(context,"Please Enter Pin Code",Toast.LENGTH_SHORT).show();
            }
            else if(txtAddress.getText().toString().length()==0)
            {
                Toast.makeText(context,"Please Enter Address",Toast.LENGTH_SHORT).show();
            }
            else if(spZone.getSelectedItemPosition()==0)
            {
                Toast.makeText(context,"Please Select Zone",Toast.LENGTH_SHORT).show();
            }
            else if(txtAlternateMobileNo.getText().toString().length()==0)
            {
                Toast.makeText(context,"Please Enter Alternate Mobile No.",Toast.LENGTH_SHORT).show();
            }
            else
            {
                String PRODID="",FIRSTRECPRODID="",FIRSTRECPRODMARGIN="";
                // The checks above ensure these positions are non-zero, so the lookups read real
                // reply entries. The first product's margin is sent along with its id.
                PRODID=ARRAY_PRODUCTS.get(spProduct.getSelectedItemPosition()).getId();
                FIRSTRECPRODID=ARRAY_FRC_PRODUCTS.get(spFirstRCProduct.getSelectedItemPosition()).getId();
                FIRSTRECPRODMARGIN=ARRAY_FRC_PRODUCTS.get(spFirstRCProduct.getSelectedItemPosition()).getMargin();
                day=dtpk.getDayOfMonth();
                // DatePicker months start at 0, so one is added. A picker on day 9 with month
                // index 11 produces "9.12." followed by the year, with no zero padding.
                month=dtpk.getMonth()+1;
                year=dtpk.getYear();
                // The argument order is fixed by DTHSale.doInBackground, which passes params[0] to
                // params[16] in order. When the voucher box is checked, its label (set to the
                // member's voucher code) is sent; otherwise an empty string is sent. Both amounts
                // come from the formatted labels, so they carry two decimals.
                new DTHSale().execute(usernumber,password,txnpwd,(chkVoucherCode.isChecked() ? chkVoucherCode.getText().toString() : ""),
                        PRODID,txtProductAmount.getText().toString(),txtPersonName.getText().toString(),txtMobileNo.getText().toString(),
                        txtPinCode.getText().toString(),txtAddress.getText().toString(),txtRemarks.getText().toString(),
                        (day+"."+month+"."+year),spZone.getSelectedItem().toString(),FIRSTRECPRODID,txtFirstProductAmount.getText().toString(),FIRSTRECPRODMARGIN,txtAlternateMobileNo.getText().toString());

            }
        }
        else if(view==btnProceed)
        {
            // At least six characters are needed before providers are requested. The text itself
            // is not checked for digits here.
            if(txtPinCode.getText().toString().length()<6)
            {
                Toast.makeText(context,"Please Enter Valid Pin Code",Toast.LENGTH_SHORT).show();
            }
            else
            {

                new GetDTHOperators().execute(usernumber,password,txnpwd,txtPinCode.getText().toString());
            }
        }
        else if(view==btnSetting) {
            Intent inetIcash = new Intent(context, AccountSettings.class);
            inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
        }
        else if(view==btnHome) {
            Intent inetIcash = new Intent(context, HomeActivity.class);
            inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
        }
        else if(view==btnLogout) {
            Intent inetIcash = new Intent(context, Login.class);
            inetIcash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inetIcash);
        }
        else if(view==btnHome)
        {
            final Intent inet=new Intent(context,HomeActivity.class);
            inet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inet);
            finish();
        }
        else if(view==btnLive)
        {
            // Opens the Freshchat conversation screen with the application context.
            Freshchat.showConversations(getApplicationContext());
        }
    }


    /**
     * Loads the member's details with the three credentials. On success it leaves the progress
     * dialog open and starts GetZones, which dismisses it. On a non-success reply or an error it
     * dismisses the dialog itself.
     */
    class MemberDetailsDTH extends AsyncTask<String,String,String>
    {
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The dialog is stored in the shared field so whichever task finishes later can
            // dismiss it. Each new task overwrites the reference.
            dialog=ProgressDialog.show(context,"www.topup-portal.example","Processing...",true);
        }
        protected String doInBackground(String... params) {
            return EncryptionData.MemberDetailsDTH(params[0],params[1],params[2]);
        }
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            try
            {
                JSONObject object=new JSONObject(result);
                // Any MSG other than "SUCCESS" leaves the labels and the voucher box unchanged.
                if(object.getString("MSG").equals("SUCCESS")) {
                    ADDRESS=object.getString("ADDRESS");
                    BALANCE=object.getString("BALANCE");
                    DOB=object.getString("DOB");
                    IDNO=object.getString("IDNO");
                    MOBILE=object.getString("MOBILE");
                    NAME=object.getString("NAME");
                    VOUCHER=object.getString("VOUCHER");

                    txtIdNo.setText(IDNO);
                    txtBalance.setText(BALANCE);
                    txtName.setText(NAME);
                    // An empty voucher disables the checkbox, so onClick sends an empty voucher
                    // value.
                    if(!VOUCHER.equals(""))
                    {
                        chkVoucherCode.setText(VOUCHER);
                        chkVoucherCode.setChecked(true);
                    }
                    else
                        chkVoucherCode.setEnabled(false);

                    // Runs with no arguments because GetZones does not read its parameters.
                    new GetZones().execute();
                }
                else
                {
                    // This dismissal is needed because GetZones is not started on this path, so
                    // nothing else would close the dialog opened in onPreExecute.
                    if(dialog!=null)
                        dialog.dismiss();
                }
            }
            catch (Exception ex)
            {
                // A reply that is not JSON, or lacks a key, is logged and closes the dialog. The
                // screen keeps its current state.
                ex.printStackTrace();
                if(dialog!=null)
                    dialog.dismiss();
            }
        }
    }

    /**
     * Loads providers for a pin code and rebuilds PROVIDER and ARRAY_PROVIDER from the reply's
     * DTHList. The dialog is dismissed before parsing, and a reply that fails to parse is only
     * logged.
     */
    class GetDTHOperators extends AsyncTask<String,String,String>
    {
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog=ProgressDialog.show(context,"www.topup-portal.example","Processing...",true);
        }
        protected String doInBackground(String... params) {
            return EncryptionData.GetDTHOperators(params[0],params[1],params[2],params[3]);
        }
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            if(dialog!=null)
                dialog.dismiss();

            try
            {
                JSONObject object=new JSONObject(result);
                if(object.getString("MSG").equals("SUCCESS")) {

                    ARRAY_PROVIDER = new ArrayList<C_PROVIDERS>();
                    JSONArray jArray = object.getJSONArray("DTHList");
                    // One slot larger than the reply so index 0 can hold the placeholder. A
                    // DTHList of three entries gives four labels and four list objects.
                    PROVIDER=new String[jArray.length()+1];
                    PROVIDER[0]="Select Provider";
                    // Placeholder object paired with label 0. The provider listener reads entries
                    // only for positions above 0, so this one is never read.
                    ARRAY_PROVIDER.add(new C_PROVIDERS("","","",""));

                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject obj = jArray.getJSONObject(i);
                        // Constructor arguments are positional: amount, id, margin, text, in the
                        // order the C_PROVIDERS constructor declares them.
                        ARRAY_PROVIDER.add(new C_PROVIDERS(obj.getString("AMOUNT"),obj.getString("ID"),obj.getString("MARGIN"),obj.getString("TEXT")));
                        PROVIDER[i+1]=obj.getString("TEXT");
                    }
                    // The new adapter replaces the earlier provider choices. Products loaded for
                    // an earlier provider stay in ARRAY_PRODUCTS until a new provider is picked.
                    spProvider.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item,PROVIDER));
                }
                else
                {
                    if(dialog!=null)
                        dialog.dismiss();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Loads products for the entered pin code and chosen provider id. It rebuilds PRODUCT and
     * ARRAY_PRODUCTS with the same placeholder layout as the provider list.
     */
    class GetDTHProducts extends AsyncTask<String,String,String>
    {
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog=ProgressDialog.show(context,"www.topup-portal.example","Processing...",true);
        }
        protected String doInBackground(String... params) {
            return EncryptionData.GetDTHProducts(params[0],params[1],params[2],params[3],params[4]);
        }
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            if(dialog!=null)
                dialog.dismiss();

            try
            {
                JSONObject object=new JSONObject(result);
                if(object.getString("MSG").equals("SUCCESS")) {

                    ARRAY_PRODUCTS = new ArrayList<C_PRODUCTS>();
                    JSONArray jArray = object.getJSONArray("DTHList");
                    PRODUCT=new String[jArray.length()+1];
                    PRODUCT[0]="Select Product";
                    // Placeholder of five empty strings. Its empty amount is never parsed, because
                    // the product listener skips position 0.
                    ARRAY_PRODUCTS.add(new C_PRODUCTS("","","","",""));

                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject obj = jArray.getJSONObject(i);
                        // FIRSTRECAMOUNT goes second to match the C_PRODUCTS constructor, even
                        // though the fields are declared in a different order.
                        ARRAY_PRODUCTS.add(new C_PRODUCTS(obj.getString("AMOUNT"),obj.getString("FIRSTRECAMOUNT"),obj.getString("ID"),obj.getString("MARGIN"),obj.getString("TEXT")));
                        PRODUCT[i+1]=obj.getString("TEXT");
                    }
                    spProduct.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item,PRODUCT));
                }
                else
                {
                    if(dialog!=null)
                        dialog.dismiss();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Loads the first-product choices for one product id. It rebuilds FIRST_PRODUCT and
     * ARRAY_FRC_PRODUCTS with a placeholder at index 0.
     */
    class GetFirstDTHRECProducts extends AsyncTask<String,String,String>
    {
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog=ProgressDialog.show(context,"www.topup-portal.example","Processing...",true);
        }
        protected String doInBackground(String... params) {
            return EncryptionData.GetFirstDTHRECProducts(params[0],params[1],params[2],params[3]);
        }
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            if(dialog!=null)
                dialog.dismiss();

            try
            {
                JSONObject object=new JSONObject(result);
                if(object.getString("MSG").equals("SUCCESS")) {

                    ARRAY_FRC_PRODUCTS = new ArrayList<C_FRC_PRODUCTS>();
                    JSONArray jArray = object.getJSONArray("DTHList");
                    FIRST_PRODUCT=new String[jArray.length()+1];
                    FIRST_PRODUCT[0]="Select First Product";
                    ARRAY_FRC_PRODUCTS.add(new C_FRC_PRODUCTS("","","",""));

                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject obj = jArray.getJSONObject(i);
                        // Each entry keeps its margin, which onClick reads and sends with the
                        // sale.
                        ARRAY_FRC_PRODUCTS.add(new C_FRC_PRODUCTS(obj.getString("AMOUNT"),obj.getString("ID"),obj.getString("MARGIN"),obj.getString("TEXT")));
                        FIRST_PRODUCT[i+1]=obj.getString("TEXT");
                    }
                    spFirstRCProduct.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item,FIRST_PRODUCT));
                }
                else
                {
                    if(dialog!=null)
                        dialog.dismiss();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Loads the zone list. Unlike the other tasks it opens no dialog of its own; instead it
     * dismisses the one MemberDetailsDTH left open.
     */
    class GetZones extends AsyncTask<String,String,String>
    {
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
        protected String doInBackground(String... params) {
            return EncryptionData.GetZones();
        }
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            if(dialog!=null)
                dialog.dismiss();

            try
            {
                // This reply is a bare JSON array of objects keyed "Zone", with no MSG wrapper.
                // Two zones give three labels: "Select Zone" plus the two names.
                JSONArray jArray=new JSONArray(result);
                ZONE=new String[jArray.length()+1];
                ZONE[0]="Select Zone";
                for(int i=0;i<jArray.length();i++)
                {
                    JSONObject object=jArray.getJSONObject(i);
                    ZONE[i+1]=object.getString("Zone");
                }
                // Only the zone labels are kept, and onClick sends the selected label text itself
                // as the zone.
                spZone.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item,ZONE));
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Sends the completed sale with seventeen values. It then shows the reply's MESSAGE whatever
     * its status and closes the screen.
     */
    class DTHSale extends AsyncTask<String,String,String>
    {
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog=ProgressDialog.show(context,"www.topup-portal.example","Processing...",true);
        }
        protected String doInBackground(String... params) {
            // params must hold at least seventeen entries, since indices 0 to 16 are read here on
            // the AsyncTask worker thread.
            return EncryptionData.DTHSale(params[0],params[1],params[2],params[3],params[4],params[5],params[6],params[7],params[8],params[9],params[10],params[11],params[12],params[13],params[14],params[15],params[16]);
        }
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            if(dialog!=null)
                dialog.dismiss();

            try
            {
                JSONObject object=new JSONObject(result);
                // MESSAGE is shown without checking MSG, so any reply that has it closes the
                // screen. A reply without it leaves the form open after the error is logged.
                Toast.makeText(context,object.getString("MESSAGE"),Toast.LENGTH_SHORT).show();
                finish();
                onBackPressed();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }
    }


    /**
     * Holds one provider entry from DTHList as strings. Of its fields, the provider listener reads
     * only the id.
     */
    class C_PROVIDERS{

        public C_PROVIDERS(String amount, String id, String margin, String text) {
            this.amount = amount;
            this.id = id;
            this.margin = margin;
            this.text = text;
        }

        String amount,id,margin,text;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMargin() {
            return margin;
        }

        public void setMargin(String margin) {
            this.margin = margin;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

    }

    /**
     * Holds one product entry. The product listener reads its id and amount, and onClick reads its
     * id.
     */
    class C_PRODUCTS{

        /**
         * The parameter order differs from the field declaration order, so callers must pass the
         * first-product amount second.
         */
        public C_PRODUCTS(String amount, String firstrcamount, String id, String margin, String text) {
            this.amount = amount;
            this.firstrcamount = firstrcamount;
            this.id = id;
            this.margin = margin;
            this.text = text;
        }

        String amount,id,firstrcamount,margin,text;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getFirstrcamount() {
            return firstrcamount;
        }

        public void setFirstrcamount(String firstrcamount) {
            this.firstrcamount = firstrcamount;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMargin() {
            return margin;
        }

        public void setMargin(String margin) {
            this.margin = margin;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

    }

    /**
     * Holds one first-product entry. Its amount feeds the label, and onClick sends its id and
     * margin.
     */
    class C_FRC_PRODUCTS{

        public C_FRC_PRODUCTS(String amount, String id, String margin, String text) {
            this.amount = amount;
            this.id = id;
            this.margin = margin;
            this.text = text;
        }

        String amount,id,margin,text;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMargin() {
            return margin;
        }

        public void setMargin(String margin) {
            this.margin = margin;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

    }

    /**
     * Stores the picked date as given, with the month still 0-based. onClick reads the DatePicker
     * directly before sending, and that read decides the date in the request.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener=new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
        }
    };
}
