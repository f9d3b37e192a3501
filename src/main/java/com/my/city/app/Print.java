package com.my.city.app;

import android.util.Log;

/**
 * Writes the app's diagnostics to the log under one tag.
 */
public class Print {
    private static final String TAG = "MyCity";

    public static void printMessage(Exception e) {
        Log.w(TAG, e);
    }

    public static void printMessage(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void log(Exception e) {
        Log.e(TAG, e.getMessage(), e);
    }
}
