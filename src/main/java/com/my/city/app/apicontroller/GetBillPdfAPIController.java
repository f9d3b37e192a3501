/*
 * Posts transaction_id through DataAPIController. Gson reads response_data as a String, so an
 * object in that field ends in postFail with an empty message.
 */
package com.my.city.app.apicontroller;

import android.content.Context;

import com.my.city.app.apicontroller.apicaller.APIConstant;

/**
 * Fetches the URL of the PDF of a bill transaction.
 */
public class GetBillPdfAPIController extends DataAPIController {

    public GetBillPdfAPIController(Context context) {
        super(context, APIConstant.getBillPdfAPI(), String.class);
    }

    public static GetBillPdfAPIController newInstance(Context context) {
        return new GetBillPdfAPIController(context);
    }

    public GetBillPdfAPIController postData(String transactionId) {
        post("transaction_id", transactionId);
        return this;
    }
}
