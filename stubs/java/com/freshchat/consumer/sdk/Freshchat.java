// Stand-in for com.freshchat.consumer.sdk.Freshchat (Freshchat SDK, a hosted service; not rebuilt):
// showConversations only records the call so tests can see it.
package com.freshchat.consumer.sdk;

import android.content.Context;

public class Freshchat {
    /** How many times showConversations was called, and with which context last. */
    public static volatile int showConversationsCount;
    public static volatile Context lastContext;

    public static synchronized void showConversations(Context context) {
        showConversationsCount++;
        lastContext = context;
    }
}
