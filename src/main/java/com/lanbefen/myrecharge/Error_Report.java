package com.lanbefen.myrecharge;

import android.os.AsyncTask;
import android.util.Log;

/**
 * Reports a failed request: run with (user, password, address, message). No report service is
 * known, so the failure is logged. The password and the address's query, which can carry
 * passwords, are left out.
 */
public class Error_Report extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... params) {
        String user = params.length > 0 ? params[0] : "";
        String address = params.length > 2 && params[2] != null ? params[2].split("\\?")[0] : "";
        String message = params.length > 3 ? params[3] : "";
        Log.e("Error_Report", "user " + user + ", " + address + ": " + message);
        return null;
    }
}
