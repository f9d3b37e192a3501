/*
 * The null key means only the common fields are sent, and response_data becomes a CityInfo.
 * MainActivity.fetchCityInfoDetail calls this and caches the result.
 */
package com.my.city.app.apicontroller;

import android.content.Context;

import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.beans.CityInfo;

/**
 * Fetches the city's settings as a CityInfo.
 */
public class GetCityInfoAPIController extends DataAPIController {

    public GetCityInfoAPIController(Context context) {
        super(context, APIConstant.getCityInfoAPI(), CityInfo.class);
    }

    public static GetCityInfoAPIController newInstance(Context context) {
        return new GetCityInfoAPIController(context);
    }

    public GetCityInfoAPIController postData() {
        post(null, null);
        return this;
    }
}
