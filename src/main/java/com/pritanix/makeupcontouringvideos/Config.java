package com.pritanix.makeupcontouringvideos;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * App settings kept in the default SharedPreferences; getLocal gives null for a key never set.
 */
public class Config {
    private SharedPreferences prefs;

    public Config(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getLocal(String key) {
        return prefs.getString(key, null);
    }

    public void setLocal(String key, String value) {
        // commit writes to disk on the calling thread before returning, so the value is stored
        // even if the process ends right after.
        prefs.edit().putString(key, value).commit();
    }

    public void setInterVal(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }
}
