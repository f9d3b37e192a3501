/*
 * Base of the calls that use a JSON envelope. A subclass's postData calls post, which builds one
 * JSON object from the city id, device id, API version, an optional session key and an optional
 * extra field. post stores that object as the POST_JSON part, and queryList then builds the call
 * to url, which startWebService sends. On reply, postSuccess unwraps the envelope and has Gson
 * convert response_data to type, so the callback receives an object of that type.
 */
package com.my.city.app.apicontroller;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.my.city.app.Print;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Utils;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * A call that sends one "POST_JSON" part, as GetAccountUserAPIController does, and reads the reply's
 * response_data as the given type. Only response_code 1 succeeds; any other reply goes to postFail
 * with its response_message.
 */
public abstract class DataAPIController extends APIController<JsonObject> {
    private final String url;
    private final Type type;

    protected DataAPIController(Context context, String url, Type type) {
        super(context);
        this.url = url;
        this.type = type;
        // The map must exist before post fills it. A controller keeps one map, and each later post
        // overwrites its POST_JSON entry.
        resetRequestObject();
    }

    /** Sends the request, with the given field beside the usual ones when key is not null. */
    protected void post(String key, String value) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("city_id", Utils.city_UDID);
            jObj.put("device_id", Constants.android_DeviceId);
            jObj.put("api_version", "5.2");
            AppPreference preference = AppPreference.getInstance(context);
            // A web login session is used before the stored session id. Neither is sent unless the
            // user is logged in, and without both conditions the request has no session_key.
            if (preference.isHasWebLoginSession() && preference.isUserLogin()) {
                jObj.put("session_key", preference.getWebLoginSession());
            } else if (preference.hasSessionData() && preference.isUserLogin()) {
                jObj.put("session_key", preference.getSessionId());
            }
            if (key != null) {
                jObj.put(key, value);
            }
        } catch (Exception e) {
            // A failed put is only logged, and the fields already added are still sent.
            Print.printMessage(e);
        }
        createRequest().put("POST_JSON", RequestBody.create(MediaType.parse("multipart/form-data"), jObj.toString()));
        queryList();
    }

    @Override
    public void queryList() {
        // Cancels any call left from an earlier post on this controller. That call's onFailure
        // then sees it cancelled and reports nothing.
        cancelWebService();
        service = WebServiceController.getInstance(context).createGetMainAPICaller().callURL(url, createRequest());
    }

    @Override
    protected void postSuccess(JsonObject jsonObject) {
        try {
            // For example, {"response_code":1,"response_data":{...}} succeeds. Code 0 or a missing
            // code goes to postFail, and a response_data that does not fit type goes there with an
            // empty message.
            if (jsonObject.has("response_code") && jsonObject.get("response_code").getAsInt() == 1) {
                callback.postSuccess(new Gson().fromJson(jsonObject.get("response_data"), type));
                return;
            }
            postCallbackFail(jsonObject.has("response_message") ? jsonObject.get("response_message").getAsString() : "");
        } catch (Exception e) {
            Print.printMessage(e);
            postCallbackFail("");
        }
    }
}
