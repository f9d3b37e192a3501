/*
 * Sends only the common fields and reads response_data as a List of UBPaymentMethod.
 */
package com.my.city.app.apicontroller;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.utilitybilling.model.UBPaymentMethod;

import java.util.List;

/**
 * Fetches the signed-in user's stored payment methods as a List of UBPaymentMethod.
 */
public class GetPaymentMethodsAPIController extends DataAPIController {

    public GetPaymentMethodsAPIController(Context context) {
        // The anonymous TypeToken subclass keeps the element type, which List.class alone would
        // lose, so Gson builds UBPaymentMethod objects instead of maps.
        super(context, APIConstant.getPaymentMethodsAPI(), new TypeToken<List<UBPaymentMethod>>() {
        }.getType());
    }

    public static GetPaymentMethodsAPIController newInstance(Context context) {
        return new GetPaymentMethodsAPIController(context);
    }

    public GetPaymentMethodsAPIController postData() {
        post(null, null);
        return this;
    }
}
