/*
 * Activity that only inflates the new_chat_activity layout when created and adds no behaviour of
 * its own.
 */
package com.lanbefen.myrecharge;

import android.app.Activity;
import android.os.Bundle;

public class NewChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_chat_activity);
    }
}
