package com.my.city.app.beans;

/**
 * The city's settings, as the server sends them.
 */
public class CityInfo {
    private Tyler311Setting tyler311Setting;
    private IncodeSiteSetting incodeSiteSetting;

    public Tyler311Setting getTyler311Setting() {
        return tyler311Setting;
    }

    public IncodeSiteSetting getIncodeSiteSetting() {
        return incodeSiteSetting;
    }
}
