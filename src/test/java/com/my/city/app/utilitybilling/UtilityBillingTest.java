/*
 * Opens Utility Billing from the menu under a given session and checks the account rows, the total
 * header and where each row button leads. open waits until there are two accounts and the second
 * has left LOADING; page reads the shown fragment's text and then pops it, so the next tap starts
 * from the list again. Later steps point APIConstant.BASE_URL at a MockWebServer to count
 * requests, send local broadcasts that change AutoPay info, and refresh or recreate the activity
 * to check that the rows are rebuilt. One test changes Utils.city_UDID, and it is restored after
 * every test.
 */
package com.my.city.app.utilitybilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.my.city.app.AppRun;
import com.my.city.app.MainActivity;
import com.my.city.app.R;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.beans.Account;
import com.my.city.app.utilitybilling.model.UBAutoPay;
import com.my.city.app.utils.Utils;

import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Utility Billing from the menu, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UtilityBillingTest {
    private MainActivity activity;

    @After
    public void restoreCity() {
        // Runs after every test so the city changed in the pay-all test does not carry over into
        // later tests.
        Utils.city_UDID = "my-city";
    }

    private void open(String session) throws Exception {
        AppRun.startStub();
        AppRun.signIn(session, null);
        activity = AppRun.launch();
        AppRun.openMenu(activity, "Utility Billing");
        // The count alone is not enough: an account can already be listed while its balance is
        // still LOADING.
        AppRun.waitFor(() -> accounts().size() == 2 && accounts().get(1).getLoadStatus() != Account.LoadStatus.LOADING);
    }

    private ArrayList<Account> accounts() {
        return ((UtilityBillingMainFragment) AppRun.shown(activity)).getAccounts();
    }

    private View row(int position) {
        return ((RecyclerView) activity.findViewById(R.id.accountsInfoListView)).getChildAt(position);
    }

    private void tap(int position, int button) {
        row(position).findViewById(button).performClick();
        AppRun.idle();
    }

    private String total() {
        // Header text followed by the Pay All button's text; when Pay All is not shown the string
        // ends after the header lines.
        return AppRun.text(activity.findViewById(R.id.ll_accountLayoutHeader)) + AppRun.text(activity.findViewById(R.id.btn_viewPayment));
    }

    private String page() {
        String page = AppRun.text(AppRun.shown(activity).getView());
        // Popping after reading returns to the accounts list before the next tap.
        activity.getSupportFragmentManager().popBackStackImmediate();
        AppRun.idle();
        return page;
    }

    @Test
    public void balancesAddUpAndEachActionOpensItsPage() throws Exception {
        open("demo-session");
        // The total of 42.50 sums both demo balances, with row 0 contributing 12.50.
        assertEquals("Current balance\n$42.50\nPay All\n", total());
        assertEquals("1001\n12 Oak St\n$12.50\nView Bill\nPay Now\nAutoPay\nMore\n", AppRun.text(row(0)));

        activity.findViewById(R.id.btn_viewPayment).performClick();
        AppRun.idle();
        // View Payment opens payment for every account, Pay Now for its own row only, and More
        // shows that account alone.
        assertEquals("[1001, 1002]\n", page());
        tap(0, R.id.btn_payNow);
        assertEquals("[1001]\n", page());
        tap(0, R.id.btn_more);
        assertEquals("1001\n", page());
        tap(0, R.id.btn_autoPay);
        // The AutoPay page appears only after its payment methods arrive, so the test waits for
        // the fragment before reading it.
        AppRun.waitFor(() -> AppRun.shown(activity).getClass().getSimpleName().equals("EnrollAutoPayFragment"));
        assertEquals("1001\n[Visa ending 4242]\n0\n", page());
        tap(0, R.id.btn_viewBill);
        // View Bill first stores PDF info on the account, then starts a viewer for the PDF URL
        // with type application/pdf.
        AppRun.waitFor(() -> accounts().get(0).getPdfInfo() != null);
        Intent bill = shadowOf(activity).getNextStartedActivity();
        assertTrue(bill.getDataString().endsWith("/bills/T1001.pdf"));
        assertEquals("application/pdf", bill.getType());

        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"response_code\":1,\"response_data\":{\"paymentMethod\":\"Card 1\"}}"));
            // With BASE_URL on the mock server, the second View Bill reuses the stored PDF info
            // and sends nothing, so the single request seen comes from the AutoPay tap.
            APIConstant.BASE_URL = server.url("/api/").toString();
            tap(0, R.id.btn_viewBill);
            assertEquals(bill.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
            tap(0, R.id.btn_autoPay);
            AppRun.waitFor(() -> AppRun.shown(activity).getClass().getSimpleName().equals("EnrollAutoPayFragment"));
            assertEquals("/api/get_autopay_info", server.takeRequest().getPath());
            assertEquals(1, server.getRequestCount());
        }
    }

    @Test
    public void aFailedAccountHidesTheTotalAndRetriesAndZeroBalanceAsksFirst() throws Exception {
        open("new-session");
        // Under new-session the second account fails to load, so the header shows no amount and no
        // Pay All.
        assertEquals("Current balance\n", total());
        assertEquals("1004\n8 Pine St\nCould not load the balance\nRetry\nView Bill\nPay Now\nAutoPay\nMore\n", AppRun.text(row(1)));
        // Retry puts the row back into LOADING at once, and the second load fails again.
        row(1).findViewById(R.id.btn_retry).performClick();
        assertEquals(Account.LoadStatus.LOADING, accounts().get(1).getLoadStatus());
        AppRun.waitFor(() -> accounts().get(1).getLoadStatus() == Account.LoadStatus.LOADED_FAIL);

        // Row 0 has a zero balance, so Pay Now asks for confirmation first; accepting opens
        // payment for 1003.
        tap(0, R.id.btn_payNow);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your account shows $0.00 balance. Make a payment anyway?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals("[1003]\n", page());

        // Fetching payment methods fails for this session, and the failure is shown in an alert.
        tap(0, R.id.btn_autoPay);
        AppRun.waitFor(() -> "Unable to get payment methods".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void payAllNeedsSeveralAccountsAllowedAndRefreshAndBroadcastsUpdateRows() throws Exception {
        // For small-town the header keeps the total but Pay All is not shown, even with two
        // accounts.
        Utils.city_UDID = "small-town";
        open("demo-session");
        assertEquals("Current balance\n$42.50\n", total());

        Account enrolled = new Account();
        enrolled.setAutoPayInfo(new Gson().fromJson("{\"paymentMethod\":\"Card 9\"}", UBAutoPay.class));
        // The add broadcast carries an account whose AutoPay info replaces row 0's and appears in
        // its button; cancel returns row 1 to the plain label.
        Intent added = new Intent("action_add_autopayinfo").putExtra("account", enrolled).putExtra("position", 0);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(added);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action_cancel_autopayinfo").putExtra("position", 1));
        AppRun.idle();
        assertEquals("AutoPay: Card 9\nAutoPay\n", AppRun.text(row(0).findViewById(R.id.btn_autoPay))
                + AppRun.text(row(1).findViewById(R.id.btn_autoPay)));

        AppRun.signIn("new-session", null);
        ((SwipeRefreshLayout.OnRefreshListener) AppRun.shown(activity).getChildFragmentManager().getFragments().get(0)).onRefresh();
        AppRun.waitFor(() -> AppRun.text(row(0)).startsWith("1003\n7 Pine St\n$0.00"));

        activity.recreate();
        // recreate builds a new activity, so the field is read again from MainActivity.instance,
        // and the rows must show the refreshed session's accounts again.
        activity = MainActivity.instance;
        AppRun.waitFor(() -> row(0) != null && AppRun.text(row(0)).startsWith("1003\n7 Pine St\n$0.00"));
    }
}
