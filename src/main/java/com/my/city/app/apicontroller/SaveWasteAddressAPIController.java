/*
 * Sends one address to the save-waste-address endpoint and turns the reply into a list of
 * TrashInfo pickup entries. postData stores the GeoResult, cancels a pending call and sends a
 * multipart request. The request carries city, API version, device id, the address as an
 * "address_info" JSON part, and a session key when the user is logged in. postSuccess parses
 * "response_data" into TrashInfo objects with optional frequency options. It reports success only
 * if at least one entry was read. The no-argument queryList resends with the stored address, so
 * postData must have run first.
 */
package com.my.city.app.apicontroller;

import android.content.Context;

import com.google.gson.JsonObject;
import com.my.city.app.Print;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.beans.FrequencyOption;
import com.my.city.app.beans.TrashInfo;
import com.my.city.app.geocoder.GeoResult;
import com.my.city.app.geocoder.MapRequest;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaveWasteAddressAPIController extends APIController<JsonObject> {

    /** Replaced by every getController call. */
    private static SaveWasteAddressAPIController controller;
    /**
     * The last address sent, kept so that queryList() can repeat the request.
     */
    private GeoResult address;

    public SaveWasteAddressAPIController(Context context) {
        super(context);

    }

    /**
     * Each call builds a new controller and overwrites the static field. A call held by the
     * earlier controller is not cancelled here.
     */
    public static SaveWasteAddressAPIController getController(Context context) {

        controller = new SaveWasteAddressAPIController(context);

        return controller;
    }

    @Override
    public void queryList() {

        queryList(address);
    }

    public SaveWasteAddressAPIController postData(GeoResult address) {
        queryList(address);
        return this;
    }


    private void queryList(GeoResult address) {
        this.address = address;

        // Only a call that has not started and is not already cancelled gets cancelled. One that
        // reports isExecuted is left alone.
        if (service != null && !service.isExecuted() && !service.isCanceled()) {
            service.cancel();
        }
        WebServiceController webServiceController = WebServiceController.getInstance(context);
        service = webServiceController.createGetMainAPICaller().callURL(APIConstant.getSaveWasteAddressAPI(), createRequest(address));
    }

    /**
     * The Gson object is re-parsed as org.json through its string form so the opt* defaults can be
     * used. Elements that are not objects are skipped. Any exception is logged and reported
     * through postCallbackFail(""). If callback is null, nothing is reported.
     */
    @Override
    protected void postSuccess(JsonObject jsonObject) {

        try {
            String response_message = "";
            ArrayList<TrashInfo> allTrashInfo = new ArrayList<>();

            if (jsonObject != null) {

                JSONObject json = new JSONObject(jsonObject.toString());
                response_message = json.optString("response_message", "");
                if (json.has("response_data")) {
                    JSONArray jsonDataArray = json.optJSONArray("response_data");
                    if (jsonDataArray != null && jsonDataArray.length() > 0) {
                        for (int i = 0; i < jsonDataArray.length(); i++) {
                            JSONObject jsonData = jsonDataArray.optJSONObject(i);
                            if (jsonData != null) {
                                TrashInfo info = new TrashInfo();
                                info.setCategory(jsonData.optString("category", ""));
                                info.setCategoryId(jsonData.optString("category_id", ""));
                                info.setStartDate(jsonData.optString("start_date", ""));
                                info.setDateType(jsonData.optString("date_type", ""));
                                // A missing flag defaults to "no", not "".
                                info.setIsRecurring(jsonData.optString("is_recurring", "no"));

                                JSONObject freqOption = jsonData.optJSONObject("frequency_options");

                                if (freqOption != null) {

                                    FrequencyOption frequencyOption = new FrequencyOption();
                                    frequencyOption.setRecurringFreq(freqOption.optString("reccuring_frequency", ""));
                                    frequencyOption.setNumberOfWeeks(freqOption.optString("number_of_weeks", ""));

                                    JSONArray monthDates = freqOption.optJSONArray("month_dates");

                                    if (monthDates != null) {
                                        for (int j = 0; j < monthDates.length(); j++) {
                                            frequencyOption.getMonthDates().add(monthDates.getString(j));

                                        }
                                    }

                                    JSONArray daysOfWeek = freqOption.optJSONArray("days_of_week");
                                    if (daysOfWeek != null) {
                                        for (int j = 0; j < daysOfWeek.length(); j++) {
                                            // Day names are upper-cased, so "monday" is stored as
                                            // "MONDAY".
                                            frequencyOption.getDayOfWeek().add(daysOfWeek.getString(j).toUpperCase());

                                        }
                                    }
                                    info.setFrequencyOption(frequencyOption);
                                }

                                allTrashInfo.add(info);
                            }
                        }
                    }
                }
            }
            if (callback != null) {
                // An empty list counts as a failure even when the server answered normally. For
                // example, "response_data": [] leads to postFail with response_message, and a null
                // jsonObject leads to postFail with "".
                if (allTrashInfo.size() > 0) {
                    callback.postSuccess(allTrashInfo);
                } else {
                    callback.postFail(this, response_message);
                }

            }
        } catch (Exception ex) {
            MapRequest.log(ex);
            postCallbackFail("");
        }

    }


    /**
     * Each value is its own form-data part, except the address fields, which are packed into one
     * JSON string. A put error is only logged, so address_info can lack the fields after it.
     * address must not be null. The session key follows the same rule as in the account
     * controller: the web login session wins, and it is added only when the user is logged in.
     */
    private HashMap<String, RequestBody> createRequest(GeoResult address) {

        HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
        map.put("city_id", RequestBody.create(MediaType.parse("multipart/form-data"), Utils.city_UDID));
        map.put("api_version", RequestBody.create(MediaType.parse("multipart/form-data"), "5.2"));
        map.put("device_id", RequestBody.create(MediaType.parse("multipart/form-data"), Constants.android_DeviceId));

        JSONObject info = new JSONObject();

        try{
            info.put("street_address", address.getStreetLine());
            info.put("city", address.getCityLine());
            info.put("state", address.getStateLine());
            info.put("zip", address.getPostalCode());
            info.put("latitude", address.getLatitude());
            info.put("longitude", address.getLongitude());
        }catch (Exception ex){
            Print.log(ex);
        }

        map.put("address_info", RequestBody.create(MediaType.parse("multipart/form-data"), info.toString()));

        if (AppPreference.getInstance(context).isHasWebLoginSession() && AppPreference.getInstance(context).isUserLogin()) {

            map.put("session_key", RequestBody.create(MediaType.parse("multipart/form-data"), AppPreference.getInstance(context).getWebLoginSession()));
        }
        else if(AppPreference.getInstance(context).hasSessionData() && AppPreference.getInstance(context).isUserLogin()) {

            map.put("session_key", RequestBody.create(MediaType.parse("multipart/form-data"), AppPreference.getInstance(context).getSessionId()));
        }

        return map;

    }


}
