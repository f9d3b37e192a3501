/*
 * Fetches the logged-in user's utility and waste accounts from the account-user endpoint and turns
 * the reply into Account lists. postData builds a JSON request part and then calls queryList,
 * which sends the call and keeps it in service. The reply reaches postSuccess, which hands it to
 * ParseAsyncTask: doInBackground reads the "ub_accounts" and "waste_accounts" arrays, saves their
 * raw text in AppPreference and parses them, and onPostExecute reports a map keyed "UB" and "WA"
 * to the callback, or a failure with the server's message. The static parsers take JSON array text
 * rather than Gson objects.
 */
package com.my.city.app.apicontroller;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.my.city.app.Print;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.beans.Account;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAccountUserAPIController extends APIController<JsonObject> {

    public GetAccountUserAPIController(Context context) {
        super(context);
    }

    public static GetAccountUserAPIController newInstance(Context context) {

        GetAccountUserAPIController controller = new GetAccountUserAPIController(context);
        controller.resetRequestObject();
        return controller;
    }

    @Override
    public void queryList() {

        cancelWebService();

        WebServiceController webServiceController = WebServiceController.getInstance(context);
        // The request map comes from createRequest(), not from the map createRequestForAPICall
        // returns; service keeps the call it yields.
        service = webServiceController.createGetMainAPICaller().callURL(APIConstant.getAccountUserAPI(), createRequest());
    }

    /**
     * Parsing is pushed onto an AsyncTask so the JSON work is done off the calling thread. The
     * task is a static nested class and has no link to this controller, so callback, the
     * controller and context must be handed to it before execute.
     */
    @Override
    protected void postSuccess(JsonObject jsonObject) {

        try {

            ParseAsyncTask parseAsyncTask = new ParseAsyncTask();
            parseAsyncTask.setCallback(callback);
            parseAsyncTask.setAPIController(this);
            parseAsyncTask.setContext(context);
            parseAsyncTask.execute(jsonObject);

        } catch (Exception ex) {
            Print.printMessage(ex);
        }
    }

    /**
     * Missing keys come back as "" from optString. A parse error stops the loop and is only
     * logged, so the list keeps the accounts read before it. For example, if the third element is
     * not an object, the first two are returned. Null or empty input gives an empty list.
     */
    public static List<Account> parseWasteAccountsJson(String wasteAccounts) {

        List<Account> userAccountList = new ArrayList<>();


        if (wasteAccounts != null && !TextUtils.isEmpty(wasteAccounts)) {
            try {

                JSONArray jsonArray = new JSONArray(wasteAccounts);

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jObj = jsonArray.getJSONObject(i);
                    if (jObj != null) {

                        Account userAccount = new Account();
                        // "WA" is also the key under which ParseAsyncTask returns the waste list.
                        userAccount.setAccountType("WA");
                        userAccount.setAccountIdentifier(jObj.optString("Id"));
                        userAccount.setAccountNumber(jObj.optString("AccountNumber"));
                        userAccount.setStatus(jObj.optString("Status"));
                        userAccount.setFirstName(jObj.optString("FirstName"));
                        userAccount.setLastName(jObj.optString("LastName"));
                        userAccount.setServiceAddress(jObj.optString("ServiceAddressLocation"));
                        userAccount.setServiceAddressCity(jObj.optString("ServiceAddressCity"));
                        userAccount.setServiceAddressState(jObj.optString("ServiceAddressState"));
                        userAccount.setServiceAddressZip(jObj.optString("ServiceAddressZip"));
                        userAccount.setMailingAddressLine1(jObj.optString("ContactAddressLine1"));
                        userAccount.setMailingAddressLine2(jObj.optString("ContactAddressLine2"));
                        userAccount.setMailingAddressCity(jObj.optString("ContactAddressCity"));
                        userAccount.setMailingAddressState(jObj.optString("ContactAddressState"));
                        userAccount.setMailingAddressZip(jObj.optString("ContactAddressZip"));
                        userAccount.setUserEmail(jObj.optString("EmailAddress"));
                        userAccount.setPhoneNumber(jObj.optString("PhoneNumber"));

                        userAccountList.add(userAccount);
                    }
                }
            } catch (Exception ex) {
                Print.printMessage(ex.getMessage());
            }
        }
        return userAccountList;
    }

    /**
     * Each element goes through parseUBAccountJson, so every account here is typed "UB". Errors
     * behave as in the waste parser: only logged, and the accounts read before the failure are
     * kept.
     */
    public static List<Account> parseUserAccountsJson (String userAccounts) {

        List<Account> userAccountList = new ArrayList<>();

        if (userAccounts != null && !TextUtils.isEmpty(userAccounts)) {
            try {

                JSONArray jsonArray = new JSONArray(userAccounts);

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jObj = jsonArray.getJSONObject(i);
                    if (jObj != null) {

                        userAccountList.add(parseUBAccountJson(jObj));

                    }
                }
            } catch (Exception ex) {
                Print.printMessage(ex.getMessage());
            }
        }
        return userAccountList;
    }

    /**
     * It reads the same keys as the waste parser; only the account type differs. Any key that is
     * absent becomes "".
     */
    public static Account parseUBAccountJson(JSONObject userObj) {

        Account userAccount = new Account();
        userAccount.setAccountType("UB");
        userAccount.setAccountIdentifier(userObj.optString("Id"));
        userAccount.setAccountNumber(userObj.optString("AccountNumber"));
        userAccount.setStatus(userObj.optString("Status"));
        userAccount.setFirstName(userObj.optString("FirstName"));
        userAccount.setLastName(userObj.optString("LastName"));
        userAccount.setServiceAddress(userObj.optString("ServiceAddressLocation"));
        userAccount.setServiceAddressCity(userObj.optString("ServiceAddressCity"));
        userAccount.setServiceAddressState(userObj.optString("ServiceAddressState"));
        userAccount.setServiceAddressZip(userObj.optString("ServiceAddressZip"));
        userAccount.setMailingAddressLine1(userObj.optString("ContactAddressLine1"));
        userAccount.setMailingAddressLine2(userObj.optString("ContactAddressLine2"));
        userAccount.setMailingAddressCity(userObj.optString("ContactAddressCity"));
        userAccount.setMailingAddressState(userObj.optString("ContactAddressState"));
        userAccount.setMailingAddressZip(userObj.optString("ContactAddressZip"));
        userAccount.setUserEmail(userObj.optString("EmailAddress"));
        userAccount.setPhoneNumber(userObj.optString("PhoneNumber"));

        return userAccount;
    }

    /**
     * The map built here is not passed to queryList. The method returns this so calls can be
     * chained.
     */
    public GetAccountUserAPIController postData() {

        createRequestForAPICall();
        queryList();
        return this;
    }

    /**
     * City id, device id, API version "5.2" and, when logged in, a session key go into one JSON
     * string, which is added as the POST_JSON part to the map from createRequest(). An exception
     * during put is only logged, so the JSON can lack the keys after it.
     */
    public HashMap<String, RequestBody> createRequestForAPICall() {

        JSONObject jObj = new JSONObject();
        try {
            jObj.put("city_id", Utils.city_UDID);
            jObj.put("device_id",Constants.android_DeviceId);
            jObj.put("api_version", "5.2");

            // A web login session wins over ordinary session data. With both present and the user
            // logged in, the web session is sent. If the user is not logged in, no session_key is
            // added at all.
            if (AppPreference.getInstance(context).isHasWebLoginSession() && AppPreference.getInstance(context).isUserLogin())
            {
                jObj.put("session_key", AppPreference.getInstance(context).getWebLoginSession());
            }
            else if (AppPreference.getInstance(context).hasSessionData() && AppPreference.getInstance(context).isUserLogin())
            {
                jObj.put("session_key", AppPreference.getInstance(context).getSessionId());
            }

        } catch (Exception e) {
            Print.printMessage(e);
        }

        HashMap<String, RequestBody> map = createRequest();

        RequestBody json_POST = RequestBody.create(MediaType.parse("multipart/form-data"), jObj.toString());
        map.put("POST_JSON", json_POST);

        return map;

    }

    /**
     * The setters must run before execute: doInBackground needs context to save accounts, and
     * onPostExecute needs callback and the controller.
     */
    public static class ParseAsyncTask extends AsyncTask<JsonObject, Void, HashMap<String, List<Account>>> {

        private WebControllerCallback callback;
        private GetAccountUserAPIController apiController;
        /**
         * Written in doInBackground and read in onPostExecute, so a failure can be reported with
         * the server's text. It stays "" when the reply has none.
         */
        private String response_message;
        private Context context;

        /**
         * Returns null for every failure: response_code missing or not 1, no response_data, or an
         * exception while reading the arrays. On success both keys are always present, and a
         * missing array yields an empty list. For example, code 1 with only "ub_accounts" gives
         * {"UB":[...], "WA":[]}, and no save call is made for the waste accounts.
         */
        protected HashMap<String, List<Account>> doInBackground(JsonObject... params) {

            HashMap<String, List<Account>> resultList = new HashMap<String, List<Account>>();
            response_message = "";

            List<Account> userAccounts = new ArrayList<>();
            List<Account> wasteAccounts = new ArrayList<>();
            // Starting at 0 means a reply without response_code counts as a failure.
            int response_code = 0;
            JsonObject jObj = params[0];

            if (jObj.has("response_code"))
                response_code = jObj.get("response_code").getAsInt();
            if (jObj.has("response_message"))
                response_message = jObj.get("response_message").getAsString();
            if (response_code == 1 && jObj.has("response_data")) {
                try {

                    JsonObject responseData = jObj.getAsJsonObject("response_data");

                    JsonArray jsonArray = null;
                    if(responseData.has("ub_accounts")) {
                        jsonArray = responseData.getAsJsonArray("ub_accounts");
                        userAccounts = parseUserAccountsJson(jsonArray.toString());

                        // The raw array text is saved, not the parsed list.
                        AppPreference.getInstance(context).saveUBAccounts(jsonArray.toString());
                    }

                    if(responseData.has("waste_accounts")) {
                        jsonArray = responseData.getAsJsonArray("waste_accounts");
                        wasteAccounts = parseWasteAccountsJson(jsonArray.toString());

                        AppPreference.getInstance(context).saveWasteAccounts(jsonArray.toString());
                    }

                } catch (Exception e) {
                    Print.printMessage(e);
                    return null;
                }
                resultList.put("UB",userAccounts);
                resultList.put("WA",wasteAccounts);
                return resultList;
            }

            return null;
        }

        /**
         * AsyncTask runs this on the main thread. A null result becomes postFail with this task's
         * controller and response_message, which may be "".
         */
        protected void onPostExecute(HashMap<String, List<Account>> userAccount) {

            if (userAccount != null) {
                callback.postSuccess(userAccount);
            } else {
                callback.postFail(getAPIController(), response_message);

            }
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public WebControllerCallback getCallback() {
            return callback;
        }

        public void setCallback(WebControllerCallback callback) {
            this.callback = callback;
        }

        public GetAccountUserAPIController getAPIController() {
            return apiController;
        }

        public void setAPIController(GetAccountUserAPIController apiController) {
            this.apiController = apiController;
        }

    }
}
