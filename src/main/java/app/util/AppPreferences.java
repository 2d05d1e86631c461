/*
 * Stores strings and ints in the private SharedPreferences file "application_preferences",
 * fetching it again from the static appContext on every call. The one-argument constructor sets
 * that shared context. An instance made with the no-argument constructor works only after another
 * instance has been made with a context. Writes use apply, so they reach disk asynchronously.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    public static AppPreferences instance = null;
    public SharedPreferences prefs;
    /**
     * Static, so the last context passed to any constructor is used by every instance.
     */
    public static Context appContext;
    public SharedPreferences.Editor editor;

    public AppPreferences() {

    }

    public AppPreferences(Context context) {
        appContext = context;
    }

    public void putString(String key, String value) {
        prefs = appContext.getSharedPreferences("application_preferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void clear() {
        prefs = appContext.getSharedPreferences("application_preferences", Context.MODE_PRIVATE);
        prefs.edit().clear().apply();
    }

    public void putInt(String key, int value) {
        prefs = appContext.getSharedPreferences("application_preferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public String getString(String key) {
        prefs = appContext.getSharedPreferences("application_preferences", Context.MODE_PRIVATE);
        // A missing key reads as an empty string; a key written with putInt throws
        // ClassCastException here.
        return prefs.getString(key, "");
    }

    /**
     * "gm": "0" while the store token still has to be fetched.
     */
    public String getStoreToken() {
        return getString("gm");
    }

    public void setStoreToken(String value) {
        // Stored under the same key that getStoreToken reads.
        putString("gm", value);
    }
}
