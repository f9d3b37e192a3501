/*
 * Posts account_number through DataAPIController and converts response_data to an AccountFinancial
 * for the callback. Call postData to build the call, then startWebService to send it.
 */
package com.my.city.app.apicontroller;

import android.content.Context;

import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.beans.AccountFinancial;

/**
 * Fetches one utility account's financial detail as an AccountFinancial.
 */
public class GetAccountDetailAPIController extends DataAPIController {

    public GetAccountDetailAPIController(Context context) {
        super(context, APIConstant.getAccountDetailAPI(), AccountFinancial.class);
    }

    public static GetAccountDetailAPIController newInstance(Context context) {
        return new GetAccountDetailAPIController(context);
    }

    /**
     * Returns this so that startWebService can be chained.
     */
    public GetAccountDetailAPIController postData(String accountNumber) {
        post("account_number", accountNumber);
        return this;
    }
}
