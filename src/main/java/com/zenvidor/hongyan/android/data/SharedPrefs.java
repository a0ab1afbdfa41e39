package com.zenvidor.hongyan.android.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private SharedPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
        this.editor = prefs.edit();
    }

    public static SharedPrefs open(Context context, String name, int mode) {
        return new SharedPrefs(context.getSharedPreferences(name, mode));
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
    }

    public void commit() {
        editor.commit();
    }
}
