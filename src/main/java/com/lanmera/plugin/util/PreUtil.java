/*
 * Thin static wrappers that read and write int and String values in one private SharedPreferences
 * file, returning the supplied default when a key is absent.
 */
package com.lanmera.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreUtil {
    static private final String PREFF_FILE = "PREFF_FILE";

    /**
     * Reading a key that was stored under another type throws ClassCastException.
     */
    static public int getInt(Context c, String key, int def_val) {
        SharedPreferences data = c.getSharedPreferences(PREFF_FILE, Context.MODE_PRIVATE);
        return data.getInt(key, def_val);
    }

    static public void setInt(Context c, String key, int value) {
        SharedPreferences data = c.getSharedPreferences(PREFF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        editor.putInt(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new value.
        editor.apply();
    }

    static public String getString(Context c, String key, String def_val) {
        SharedPreferences data = c.getSharedPreferences(PREFF_FILE, Context.MODE_PRIVATE);
        return data.getString(key, def_val);
    }

    static public void setString(Context c, String key, String value) {
        SharedPreferences data = c.getSharedPreferences(PREFF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
