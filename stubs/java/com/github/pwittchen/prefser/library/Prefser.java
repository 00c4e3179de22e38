// Stand-in for com.github.pwittchen.prefser.library.Prefser (Prefser, not served by any Maven
// registry): typed put/get over the app's default SharedPreferences file (<package>_preferences).
// Strings are stored as they are, every other value as its Gson JSON. get() without a default
// gives null for a missing key.
package com.github.pwittchen.prefser.library;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class Prefser {
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public Prefser(Context context) {
        this(context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE));
    }

    public Prefser(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public SharedPreferences getPreferences() { return preferences; }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public <T> T get(String key, Class<T> classOfT) {
        return get(key, classOfT, null);
    }

    public <T> T get(String key, Class<T> classOfT, T defaultValue) {
        if (!preferences.contains(key)) return defaultValue;
        String stored = preferences.getString(key, null);
        if (stored == null) return defaultValue;
        if (classOfT == String.class) return classOfT.cast(stored);
        try {
            T value = gson.fromJson(stored, classOfT);
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public <T> void put(String key, T value) {
        if (value == null) {
            remove(key);
            return;
        }
        String stored = value instanceof String ? (String) value : gson.toJson(value);
        preferences.edit().putString(key, stored).commit();
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }
}
