package com.lanbefen.myrecharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.freshchat.consumer.sdk.Freshchat;

/**
 * DTH operator picker: each operator opens Recharge as a DTH recharge with its code.
 */
public class DthScreen extends Activity implements View.OnClickListener {
    ImageButton btnHome, btnMobile, btnDth, btnPostpaid, btnSetting, btnLive, btnLogout;
    ImageButton btnAirtel, btnBigTv, btnDishTv, btnSunDirect, btnTataSky, btnVideocon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dthscreen);
        Constants.GoogleAnalytic("DTH Screen Page");

        btnHome = button(R.id.btnDSHome);
        btnMobile = button(R.id.btnDSMobile);
        btnDth = button(R.id.btnDSDth);
        btnPostpaid = button(R.id.btnDSPostpaid);
        btnSetting = button(R.id.btnDSSetting);
        btnLive = button(R.id.btnDSLive);
        btnLogout = button(R.id.btnDSLogout);
        btnAirtel = button(R.id.btnDSAirtel);
        btnBigTv = button(R.id.btnDSBigTv);
        btnDishTv = button(R.id.btnDSDishTv);
        btnSunDirect = button(R.id.btnDSSunDirect);
        btnTataSky = button(R.id.btnDSTataSky);
        btnVideocon = button(R.id.btnDSVideocon);
    }

    private ImageButton button(int id) {
        ImageButton button = (ImageButton) findViewById(id);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        Global.Drawable = ((ImageButton) v).getDrawable();
        if (v == btnLive) {
            Freshchat.showConversations(getApplicationContext());
        } else if (v == btnHome) {
            open(HomeActivity.class);
        } else if (v == btnMobile) {
            open(MobileScreen.class);
        } else if (v == btnDth) {
            open(DthScreen.class);
        } else if (v == btnPostpaid) {
            Intent iRechargeScreen = new Intent(this, postpaid.class);
            iRechargeScreen.putExtra("rtype", "PostPaid Recharge");
            iRechargeScreen.putExtra("opcode", "0");
            startActivity(iRechargeScreen);
        } else if (v == btnSetting) {
            open(AccountSettings.class);
        } else if (v == btnLogout) {
            open(Login.class);
        } else if (v == btnAirtel) {
            recharge("DAS");
        } else if (v == btnBigTv) {
            recharge("DBS");
        } else if (v == btnDishTv) {
            recharge("DDS");
        } else if (v == btnSunDirect) {
            recharge("DSS");
        } else if (v == btnTataSky) {
            recharge("DTS");
        } else if (v == btnVideocon) {
            recharge("DVS");
        }
    }

    private void open(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void recharge(String code) {
        Intent iRechargeScreen = new Intent(this, Recharge.class);
        iRechargeScreen.putExtra("rtype", "DTH Recharge");
        iRechargeScreen.putExtra("opcode", code);
        startActivity(iRechargeScreen);
    }
}
