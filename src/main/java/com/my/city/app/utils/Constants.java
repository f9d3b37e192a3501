/*
 * Holds static, mutable values that any screen reads and writes, so a value set by one screen or
 * test stays until something resets it. isOnline checks connectivity each time it is asked.
 */
package com.my.city.app.utils;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

/**
 * State shared by the screens: the open menu section, the report in progress and the theme colours.
 */
public class Constants {
    public static String android_DeviceId = "";
    public static String menuType = "";
    public static String parent_name = "";
    public static boolean enable_all_issues;
    public static boolean show_in_segment;
    public static boolean goto_Addnotes;
    public static boolean isLocation_required;
    public static JSONObject RAI_CONTACT_INFO;
    /**
     * Theme defaults, kept until something overwrites them.
     */
    public static int topBar_Color = Color.parseColor("#1565C0");
    public static int font_color = Color.WHITE;

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return info != null && info.isConnected();
    }
}
