/*
 * Wraps the private xxwan_sdk preferences file with string and int getters and setters. Each put
 * writes synchronously with commit.
 */
package com.norteza.mylibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK本地存储（账号、实名信息、游戏时长等）
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "xxwan_sdk";
    private SharedPreferences sp;

    private SharedPreferencesUtils(Context context) {
        // The application context is used so no Activity is kept alive by the preferences.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtils getInstance(Context context) {
        // Each call builds a new wrapper, but every wrapper opens the same named preferences. A
        // value written through one is seen by all.
        return new SharedPreferencesUtils(context);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // commit blocks until the write finishes, so a call on the UI thread waits for it.
        sp.edit().putString(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }
}
