/*
 * Posts account_number through DataAPIController and has Gson convert the reply's response_data to
 * UBAutoPay before it reaches the callback.
 */
package com.my.city.app.apicontroller;

import android.content.Context;

import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.utilitybilling.model.UBAutoPay;

/**
 * Fetches an account's autopay enrolment as a UBAutoPay, null when it has none.
 */
public class GetAutoPayInfoAPIController extends DataAPIController {

    public GetAutoPayInfoAPIController(Context context) {
        super(context, APIConstant.getAutoPayInfoAPI(), UBAutoPay.class);
    }

    public static GetAutoPayInfoAPIController newInstance(Context context) {
        return new GetAutoPayInfoAPIController(context);
    }

    /**
     * This only builds the call; startWebService on the returned controller sends it.
     */
    public GetAutoPayInfoAPIController postData(String accountNumber) {
        post("account_number", accountNumber);
        return this;
    }
}
