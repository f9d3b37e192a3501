package com.my.city.app.utils;

import android.app.Application;
import android.provider.Settings;

import com.my.city.app.beans.CityInfo;
import com.my.city.app.beans.IncodeSiteSetting;
import com.my.city.app.database.DBHelper;

public class UILApplication extends Application {
    public static UILApplication application;
    /** Set by MainActivity.fetchCityInfoDetail once the server has sent it. */
    public CityInfo cityInfo;
    private DBHelper dbHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        Constants.android_DeviceId = Functions.trim(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public synchronized DBHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = new DBHelper(this);
        }
        return dbHelper;
    }

    /** The city's utility billing settings, or null before the city info has arrived. */
    public IncodeSiteSetting getIncodeUtilitySiteSetting() {
        return cityInfo == null ? null : cityInfo.getIncodeSiteSetting();
    }
}
