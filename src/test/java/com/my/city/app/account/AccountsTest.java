/*
 * Drives MainActivity through AppRun to check the utility and waste account lists. Before each
 * test the stub is started and the demo session signed in; each test then launches the activity,
 * waits for rows in the listview, and taps, refreshes or switches menus before checking what is
 * shown. Signing in again under another session between steps changes which accounts later fetches
 * return, which is how the refresh and refused-session cases are reached. goOffline clears the
 * shadowed active network, so later reads must fall back to cached lists or a no-internet toast.
 */
package com.my.city.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.city.app.AppRun;
import com.my.city.app.MainActivity;
import com.my.city.app.R;
import com.my.city.app.RAI.RaiLocation_Fr;
import com.my.city.app.utils.UILApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Utility and waste accounts from the menu, and saving a waste address, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Set by each test from AppRun.launch and read by every helper, so rows and tapRow only work
     * once launch has run.
     */
    private MainActivity activity;

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so each starts signed in as demo-session; tests that need
        // another session call signIn again later.
        AppRun.startStub();
        AppRun.signIn("demo-session", null);
    }

    private String rows() {
        // All text under the list, as AppRun.text renders it; tests compare it whole or with
        // contains, for example two utility rows of four lines each.
        return AppRun.text(activity.findViewById(R.id.listview));
    }

    private void tapRow(int position) {
        ((RecyclerView) activity.findViewById(R.id.listview)).getChildAt(position).performClick();
        // Idling after the click lets work posted by the tap finish before the caller checks which
        // fragment is shown.
        AppRun.idle();
    }

    private void goOffline() {
        // A null active network info makes the shadowed ConnectivityManager report no connection
        // for the rest of the test.
        shadowOf((ConnectivityManager) UILApplication.application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void utilityAccountsListRefreshAndOpenTheEditPage() throws Exception {
        activity = AppRun.launch();
        // Launch lands on the utility list, which must show exactly the two demo-session accounts,
        // in order.
        AppRun.waitFor(() -> rows().equals("Ann Lee\n1001\n12 Oak St\nActive\nAnn Lee\n1002\n40 Elm Ave\nActive\n"));

        // Switching session before onRefresh makes the refreshed list come from new-session, so
        // 1003 must appear and 1001 must be gone, which shows the list is replaced and not
        // appended to.
        AppRun.signIn("new-session", null);
        ((AccountFragment) AppRun.shown(activity)).onRefresh();
        AppRun.waitFor(() -> rows().contains("1003") && !rows().contains("1001"));

        // In the refreshed list row 1 is account 1004, and its edit page text is just that number.
        tapRow(1);
        assertTrue(AppRun.shown(activity) instanceof EditUtilityAccountInfoFragment);
        assertEquals("1004", AppRun.text(AppRun.shown(activity).getView()).trim());
    }

    @Test
    public void wasteAccountOpensItsAddressAndSaveListsTheSchedule() throws Exception {
        activity = AppRun.launch();
        AppRun.openMenu(activity, "Waste Accounts");
        assertEquals("Waste Accounts", MainActivity.actionbar_tv_title.getText().toString());
        // The second waste account must be listed with a Closed status.
        AppRun.waitFor(() -> rows().contains("W2001\n12 Oak St") && rows().contains("W2002\n9 Far Rd\nClosed"));

        tapRow(0);
        assertTrue(AppRun.shown(activity) instanceof RaiLocation_Fr);
        assertEquals("12 Oak St\nSpringfield\nIL\n62701\nSave\n", AppRun.text(AppRun.shown(activity).getView()));
        // Saving the address opened from row 0 fills tv_schedule with one line per collection
        // category.
        activity.findViewById(R.id.btn_save).performClick();
        TextView schedule = activity.findViewById(R.id.tv_schedule);
        AppRun.waitFor(() -> schedule.length() > 0);
        assertEquals("Trash: from 2026-01-05, weekly MONDAY\nRecycling: from 2026-01-07, every 2 weeks WEDNESDAY\n"
                + "Bulk items: from 2026-04-18, once", schedule.getText().toString());

        // Popping back returns to the waste list so row 1 can be tapped; saving that address
        // yields no schedule, only a toast.
        activity.getSupportFragmentManager().popBackStackImmediate();
        AppRun.idle();
        tapRow(1);
        activity.findViewById(R.id.btn_save).performClick();
        AppRun.waitFor(() -> "No collection schedule for this address".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void offlineOrRefusedTheCachedListsShow() throws Exception {
        activity = AppRun.launch();
        AppRun.waitFor(() -> rows().contains("1002"));

        // An unknown session is refused with a toast, yet both waste accounts still show, taken
        // from the cache that the launch-time fetch filled.
        AppRun.signIn("unknown-session", null);
        AppRun.openMenu(activity, "Waste Accounts");
        AppRun.waitFor(() -> "No accounts for this session".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.waitFor(() -> rows().contains("W2001") && rows().contains("W2002"));

        // Offline, the utility menu still shows both cached accounts.
        goOffline();
        AppRun.openMenu(activity, "Utility Accounts");
        AppRun.waitFor(() -> rows().contains("1001") && rows().contains("1002"));
    }

    @Test
    public void offlineWithNothingCachedSaysNoInternetAndLeavingDuringTheReadIsSafe() throws Exception {
        // Going offline before the first launch leaves no fetch and nothing cached, so only the
        // no-internet toast and an empty list appear.
        goOffline();
        activity = AppRun.launch();
        AppRun.waitFor(() -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", rows());

        // The waste list's cache read ends after the user has moved on to the utility list.
        List<Runnable> reads = new ArrayList<>();
        // Each queued read is held in the list instead of running, so both menu switches complete
        // before any read finishes.
        ShadowPausedAsyncTask.overrideExecutor(reads::add);
        AppRun.openMenu(activity, "Waste Accounts");
        AppRun.openMenu(activity, "Utility Accounts");
        // Counted before the held reads run; exactly one more toast must follow, and the reads
        // ending after their list was left must not throw.
        int toasts = ShadowToast.shownToastCount();
        reads.forEach(Runnable::run);
        AppRun.waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
    }
}
