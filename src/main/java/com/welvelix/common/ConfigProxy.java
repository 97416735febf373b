/*
 * Wraps one named, private SharedPreferences file. Each call opens the file again through the
 * Context it is given, so no state is kept apart from the name. Getters and setters are overloaded
 * by value type. A key has to be read with the same type it was written with, because
 * SharedPreferences throws ClassCastException when the types differ.
 */
package com.welvelix.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Typed access to one SharedPreferences file. Setters write at once (apply) and report whether
 * the file could be opened; getters return the default while a key is unset.
 */
public class ConfigProxy {

    private final String mConfigFileName;

    public ConfigProxy(String configFileName) {
        mConfigFileName = configFileName;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(mConfigFileName, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor editor(Context context) {
        SharedPreferences sp = prefs(context);
        // Guards against a null SharedPreferences, so callers get false or the default instead of
        // an exception.
        return sp == null ? null : sp.edit();
    }

    public boolean getValue(Context context, String key, boolean defaultValue) {
        SharedPreferences sp = prefs(context);
        return sp == null ? defaultValue : sp.getBoolean(key, defaultValue);
    }

    public int getValue(Context context, String key, int defaultValue) {
        SharedPreferences sp = prefs(context);
        return sp == null ? defaultValue : sp.getInt(key, defaultValue);
    }

    public long getValue(Context context, String key, long defaultValue) {
        SharedPreferences sp = prefs(context);
        return sp == null ? defaultValue : sp.getLong(key, defaultValue);
    }

    public float getValue(Context context, String key, float defaultValue) {
        SharedPreferences sp = prefs(context);
        return sp == null ? defaultValue : sp.getFloat(key, defaultValue);
    }

    public String getValue(Context context, String key, String defaultValue) {
        SharedPreferences sp = prefs(context);
        return sp == null ? defaultValue : sp.getString(key, defaultValue);
    }

    public boolean setValue(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = editor(context);
        if (editor == null) {
            return false;
        }
        // apply updates memory at once and writes to disk in the background. So true means queued,
        // not stored; call flush to write synchronously.
        editor.putBoolean(key, value).apply();
        return true;
    }

    public boolean setValue(Context context, String key, int value) {
        SharedPreferences.Editor editor = editor(context);
        if (editor == null) {
            return false;
        }
        editor.putInt(key, value).apply();
        return true;
    }

    public boolean setValue(Context context, String key, long value) {
        SharedPreferences.Editor editor = editor(context);
        if (editor == null) {
            return false;
        }
        editor.putLong(key, value).apply();
        return true;
    }

    public boolean setValue(Context context, String key, float value) {
        SharedPreferences.Editor editor = editor(context);
        if (editor == null) {
            return false;
        }
        editor.putFloat(key, value).apply();
        return true;
    }

    public boolean setValue(Context context, String key, String value) {
        SharedPreferences.Editor editor = editor(context);
        if (editor == null) {
            return false;
        }
        editor.putString(key, value).apply();
        return true;
    }

    /**
     * This tells an unset key from one stored with the same value as the default, which getValue
     * cannot do.
     */
    public boolean doesKeyExist(Context context, String key) {
        SharedPreferences sp = prefs(context);
        return sp != null && sp.contains(key);
    }

    public boolean remove(Context context, String key) {
        SharedPreferences.Editor editor = editor(context);
        if (editor == null) {
            return false;
        }
        editor.remove(key).apply();
        return true;
    }

    /**
     * Writes pending changes to disk now.
     */
    public boolean flush(Context context) {
        SharedPreferences.Editor editor = editor(context);
        // commit writes synchronously and returns the outcome, so false can also mean the write
        // itself failed.
        return editor != null && editor.commit();
    }

    /**
     * The XML file that holds this store.
     */
    public File getConfigFile(Context context) {
        // Builds the standard location. For a file named "settings" it is
        // <dataDir>/shared_prefs/settings.xml.
        File sharedPrefsDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        return new File(sharedPrefsDir, mConfigFileName + ".xml");
    }
}
