/*
 * Wraps the private app_preference SharedPreferences file. The account lists are stored as raw
 * JSON strings and parsed back into Account lists on every read, while the sign-in values are only
 * read here. Each getInstance call builds a fresh wrapper, but all of them use the same file, so a
 * value written through one is seen by the others.
 */
package com.my.city.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.my.city.app.apicontroller.GetAccountUserAPIController;
import com.my.city.app.beans.Account;
import com.my.city.app.utilitybilling.model.UserInfo;

import java.util.ArrayList;

/**
 * The app's stored values: the cached account lists, and the session and user that sign-in stores
 * under "is_user_login", "web_login_session", "session_id" and "user_data" (the user as JSON).
 */
public class AppPreference {
    private final SharedPreferences preferences;

    /**
     * The application context keeps the wrapper from holding an Activity alive.
     */
    private AppPreference(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("app_preference", Context.MODE_PRIVATE);
    }

    public static AppPreference getInstance(Context context) {
        return new AppPreference(context);
    }

    /**
     * apply writes to disk in the background, but a read right after already sees the new value
     * from memory.
     */
    public void saveUBAccounts(String accounts) {
        preferences.edit().putString("ub_accounts", accounts).apply();
    }

    public void saveWasteAccounts(String accounts) {
        preferences.edit().putString("waste_accounts", accounts).apply();
    }

    public ArrayList<Account> getUBAccounts() {
        return new ArrayList<>(GetAccountUserAPIController.parseUserAccountsJson(preferences.getString("ub_accounts", "")));
    }

    public ArrayList<Account> getWasteAccounts() {
        return new ArrayList<>(GetAccountUserAPIController.parseWasteAccountsJson(preferences.getString("waste_accounts", "")));
    }

    public boolean isUserLogin() {
        return preferences.getBoolean("is_user_login", false);
    }

    public boolean isHasWebLoginSession() {
        return !TextUtils.isEmpty(getWebLoginSession());
    }

    public String getWebLoginSession() {
        return preferences.getString("web_login_session", "");
    }

    public boolean hasSessionData() {
        return !TextUtils.isEmpty(getSessionId());
    }

    public String getSessionId() {
        return preferences.getString("session_id", "");
    }

    /** Null when no user is stored. */
    public UserInfo getUserData() {
        // Gson maps the stored JSON onto UserInfo's fields by name.
        return new Gson().fromJson(preferences.getString("user_data", ""), UserInfo.class);
    }
}
