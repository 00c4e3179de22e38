// Stand-in for com.github.pwittchen.prefser.library.Prefser (Prefser, not served by any Maven
// registry): typed put/get over the app's default SharedPreferences file (<package>_preferences).
// Strings are stored as they are, every other value as its Gson JSON.
// get() gives null for a missing key.
package com.github.pwittchen.prefser.library;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class Prefser {
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public Prefser(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public <T> T get(String key, Class<T> classOfT) {
        String stored = preferences.getString(key, null);
        if (stored == null || classOfT == String.class) return classOfT.cast(stored);
        return gson.fromJson(stored, classOfT);
    }

    public <T> void put(String key, T value) {
        String stored = value instanceof String ? (String) value : gson.toJson(value);
        preferences.edit().putString(key, stored).commit();
    }
}
