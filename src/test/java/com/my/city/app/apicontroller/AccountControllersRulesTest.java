/*
 * Calls the account-fetch and waste-address controllers directly, with no UI, to pin down the
 * rules for requests and replies. store writes the login flag and both session ids into the
 * app_preference shared preferences that the request builder reads, and sessionKeySent writes the
 * POST_JSON body out and reads its session_key. Replies go straight into ParseAsyncTask's two
 * stages or into the save controller's postSuccess. The recorder callback keeps the success value
 * or the failure message in fields that the assertions read afterwards.
 */
package com.my.city.app.apicontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.my.city.app.beans.Account;
import com.my.city.app.beans.TrashInfo;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.UILApplication;

import java.util.HashMap;
import java.util.List;

import okio.Buffer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that fetching accounts and saving a waste address rest on: the session key sent, and how replies are read. */
@RunWith(RobolectricTestRunner.class)
public class AccountControllersRulesTest {
    /**
     * Last values given to the recorder; they persist across calls within a test, so failure is
     * reset to null before a case that must show a fresh message being set.
     */
    private Object success;
    private String failure;

    /**
     * Only postSuccess and postFail record anything; the other callbacks do nothing here.
     */
    private final WebControllerCallback<Object> recorder = new WebControllerCallback<Object>() {
        public void pre() {
        }

        public void postSuccess(Object response) {
            success = response;
        }

        public void postFail(APIController apiController, String message) {
            failure = message;
        }

        public void onNetworkError() {
        }

        public void onTokenExp() {
        }
    };

    private void store(boolean login, String webSession, String sessionId) {
        // commit writes synchronously, unlike apply, so the next request built already reads these
        // values.
        UILApplication.application.getSharedPreferences("app_preference", Context.MODE_PRIVATE).edit()
                .putBoolean("is_user_login", login).putString("web_login_session", webSession).putString("session_id", sessionId).commit();
    }

    private String sessionKeySent() throws Exception {
        Buffer body = new Buffer();
        // The request's POST_JSON entry is written into an okio Buffer so that its JSON can be
        // parsed back.
        GetAccountUserAPIController.newInstance(UILApplication.application).createRequestForAPICall().get("POST_JSON").writeTo(body);
        // The null fallback of optString gives null when the body carries no session_key field.
        return new JSONObject(body.readUtf8()).optString("session_key", null);
    }

    @Test
    public void theWebSessionWinsAndNoKeyIsSentWhileLoggedOut() throws Exception {
        // Traced rule: logged in with both ids sends web-1; an empty web session falls back to
        // sid-1; logged out sends no key even with both ids stored.
        store(true, "web-1", "sid-1");
        assertEquals("web-1", sessionKeySent());
        store(true, "", "sid-1");
        assertEquals("sid-1", sessionKeySent());
        store(false, "web-1", "sid-1");
        assertNull(sessionKeySent());
    }

    private HashMap<String, List<Account>> parse(String reply) {
        GetAccountUserAPIController.ParseAsyncTask task = new GetAccountUserAPIController.ParseAsyncTask();
        task.setContext(UILApplication.application);
        task.setCallback(recorder);
        // Calling doInBackground and then onPostExecute on the test thread runs both stages
        // without an executor, so the callback has fired before parse returns.
        HashMap<String, List<Account>> accounts = task.doInBackground(JsonParser.parseString(reply).getAsJsonObject());
        task.onPostExecute(accounts);
        return accounts;
    }

    @Test
    public void aPartialReplyKeepsTheOtherCacheAndAFailedOneReportsItsMessage() {
        // A waste cache the reply below never mentions; it must survive the parse.
        AppPreference.getInstance(UILApplication.application).saveWasteAccounts("[{\"AccountNumber\":\"W1\"}]");
        // The reply has only ub_accounts: UB gets both accounts tagged UB, WA comes back empty,
        // the UB cache now starts with U1, and W1 stays cached.
        HashMap<String, List<Account>> accounts = parse("{\"response_code\":1,\"response_data\":{\"ub_accounts\":"
                + "[{\"AccountNumber\":\"U1\"},{\"AccountNumber\":\"U2\"}]}}");
        assertEquals("U2", accounts.get("UB").get(1).getAccountNumber());
        assertEquals("UB", accounts.get("UB").get(1).getAccountType());
        assertTrue(accounts.get("WA").isEmpty());
        assertEquals("W1", AppPreference.getInstance(UILApplication.application).getWasteAccounts().get(0).getAccountNumber());
        assertEquals("U1", AppPreference.getInstance(UILApplication.application).getUBAccounts().get(0).getAccountNumber());
        assertEquals(accounts, success);

        // response_code 0 gives a null result and passes response_message to postFail.
        assertNull(parse("{\"response_code\":0,\"response_message\":\"Session expired\"}"));
        assertEquals("Session expired", failure);
        failure = null;
        // With neither a response_code nor a message the result is null and the failure message is
        // empty, not null.
        assertNull(parse("{\"response_data\":{}}"));
        assertEquals("", failure);
    }

    @Test
    public void aListThatBreaksOffKeepsTheAccountsBeforeIt() {
        // The element 7 is not an object, so parsing stops there: W1 is kept, W3 is lost, and the
        // kept account is typed WA with an empty status rather than null.
        List<Account> accounts = GetAccountUserAPIController.parseWasteAccountsJson("[{\"AccountNumber\":\"W1\"},7,{\"AccountNumber\":\"W3\"}]");
        assertEquals(1, accounts.size());
        assertEquals("WA", accounts.get(0).getAccountType());
        assertEquals("", accounts.get(0).getStatus());
        // Text that is not JSON gives an empty list instead of throwing.
        assertTrue(GetAccountUserAPIController.parseUserAccountsJson("not json").isEmpty());
    }

    private void saveReply(String reply) {
        SaveWasteAddressAPIController controller = SaveWasteAddressAPIController.getController(UILApplication.application);
        // The callback is set on the field directly, then postSuccess receives the reply as if the
        // network had returned it.
        controller.callback = recorder;
        controller.postSuccess((JsonObject) JsonParser.parseString(reply));
    }

    @Test
    public void aScheduleIsReadAndAnEmptyOrMalformedOneFails() {
        // A list reply succeeds without any response_code; day names come back uppercased, month
        // dates keep their order, and the empty entry gets isRecurring "no" and no frequency
        // option.
        saveReply("{\"response_data\":[{\"category\":\"Trash\",\"frequency_options\":{\"days_of_week\":[\"friday\"],"
                + "\"month_dates\":[\"1\",\"15\"]}},{}]}");
        List<TrashInfo> schedule = (List<TrashInfo>) success;
        assertEquals(2, schedule.size());
        assertEquals("FRIDAY", schedule.get(0).getFrequencyOption().getDayOfWeek().get(0));
        assertEquals("15", schedule.get(0).getFrequencyOption().getMonthDates().get(1));
        assertEquals("no", schedule.get(1).getIsRecurring());
        assertNull(schedule.get(1).getFrequencyOption());
        assertNull(failure);

        // An empty list fails even with response_code 1 and reports its message; an object where a
        // list belongs also fails with its own message.
        saveReply("{\"response_code\":1,\"response_message\":\"Nothing scheduled\",\"response_data\":[]}");
        assertEquals("Nothing scheduled", failure);
        saveReply("{\"response_message\":\"Bad data\",\"response_data\":{\"category\":\"Trash\"}}");
        assertEquals("Bad data", failure);
    }
}
