/*
 * Wraps one private SharedPreferences file named at construction. Each call looks the file up
 * again through the Context it is given, each put writes and applies a single key, and reads
 * return the default when the key is missing.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file of the app, read and written by key.
 */
public class PrefStore {

    public final String fileName;

    public PrefStore(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Use openEditor directly to change several keys and apply them once; each put method applies
     * its own editor.
     */
    public SharedPreferences.Editor openEditor(Context context) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp == null ? null : sp.edit();
    }

    public SharedPreferences.Editor getEditor(Context context) {
        return openEditor(context);
    }

    public String getString(Context context, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp == null ? defaultValue : sp.getString(key, defaultValue);
    }

    public boolean putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = openEditor(context);
        if (editor == null) {
            return false;
        }
        editor.putString(key, value);
        // apply() updates the in-memory values at once and writes to disk in the background, so
        // true means the change was accepted, not that it is on disk yet.
        editor.apply();
        return true;
    }

    public boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = openEditor(context);
        if (editor == null) {
            return false;
        }
        editor.putBoolean(key, value);
        editor.apply();
        return true;
    }

    public long getLong(Context context, String key, long defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // A key stored with another type makes SharedPreferences throw ClassCastException instead
        // of returning the default.
        return sp == null ? defaultValue : sp.getLong(key, defaultValue);
    }

    public boolean putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = openEditor(context);
        if (editor == null) {
            return false;
        }
        editor.putLong(key, value);
        editor.apply();
        return true;
    }
}
