package com.my.city.app.geocoder;

import com.my.city.app.Print;

public class MapRequest {

    /** Logs a failure met while handling an address. */
    public static void log(Exception e) {
        Print.log(e);
    }
}
