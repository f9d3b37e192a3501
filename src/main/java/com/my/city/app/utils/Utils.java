package com.my.city.app.utils;

public class Utils {
    /** The city this app belongs to, sent with every request. */
    public static String city_UDID = "my-city";
}
