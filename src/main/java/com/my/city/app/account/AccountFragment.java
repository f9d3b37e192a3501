/*
 * Lists the user's utility ("UB") or waste ("WA") accounts, choosing which kind from the
 * account_type argument. onResume loads data only while the list is empty. When online, it calls
 * the account API, which returns both kinds keyed by type, and it falls back to the cached
 * accounts in AppPreference on failure or network error; when offline, it reads the cache
 * directly. Every result goes through notifyUserAccountAdapter, which replaces the list when INDEX
 * is 0 and appends to it otherwise, while swipe-to-refresh resets INDEX and the scroll listener
 * and then reloads. Tapping a row opens the edit screen that matches that account's own type.
 */
package com.my.city.app.account;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.my.city.app.BaseFragment;
import com.my.city.app.MainActivity;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.RAI.RaiLocation_Fr;
import com.my.city.app.account.adapter.UserAccountAdapter;
import com.my.city.app.apicontroller.APIController;
import com.my.city.app.apicontroller.FetchUserAllAccountAPIController;
import com.my.city.app.apicontroller.GetAccountUserAPIController;
import com.my.city.app.apicontroller.WebControllerCallback;
import com.my.city.app.beans.Account;
import com.my.city.app.radapter.ViewAdapter;
import com.my.city.app.requestpatrol.EndLessScroll;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.UILApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String PAGE_TITLE_UTILITY = "Utility Accounts";
    private static final String PAGE_TITLE_WASTE = "Waste Accounts";

    private UserAccountAdapter mUserAccountAdapter;
    private RecyclerView mListView;
    /**
     * This same list object is handed to the adapter by setData and is never reassigned, so
     * clearing or appending here followed by notifyDataSetChanged is how the rows change.
     */
    private ArrayList<Account> mUserAccountList = new ArrayList<Account>();
    private FetchUserAllAccountAPIController allAccountsAPIController;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EndLessScroll endlessScroll;
    /**
     * Defaults to "UB". Data loading treats any value other than "WA" as UB, but the toolbar title
     * is set only for "UB" or "WA".
     */
    private String accountType = "UB";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }


    private void initData() {
        try {
            // Missing arguments throw here, and the exception is printed while accountType keeps
            // "UB".
            accountType = getArguments().getString("account_type", "UB");
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lyt_account_page, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
        setLoadMoreListener();
        updateToolbarUI();
        // The adapter is a field, so it can outlive a recreated view; setData runs only when it is
        // first created, and setUserAccountAdapter attaches it only to a list view that has no
        // adapter yet.
        createAccountAdapterIfRequired();
        setUserAccountAdapter();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Returning to this screen with accounts already shown triggers no new request; only an
        // empty list causes a fetch.
        fetchAllAccountsIfRequired(true);
    }

    private void fetchAllAccountsIfRequired(boolean showError) {
        try {
            // Equivalent to "null or empty".
            if (mUserAccountList == null || (mUserAccountList != null && mUserAccountList.size() == 0)) {
                fetchAllAccounts(showError);
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }

    }

    private void setLoadMoreListener() {
        try {
            endlessScroll = new EndLessScroll((LinearLayoutManager)
                    mListView.getLayoutManager()) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    try {
                        // Asks for more only when the controller reports more data and no request
                        // is running, which avoids overlapping page loads.
                        if (allAccountsAPIController != null && allAccountsAPIController.isHasMore() &&
                                !allAccountsAPIController.isWebServiceRunning()
                                ) {
                            // Setting INDEX to the current size makes the next result append
                            // instead of replacing, for example 10 shown gives INDEX 10.
                            INDEX = mUserAccountList.size();
                            fetchAllAccounts(true);
                        }
                    } catch (Exception ex) {
                        Print.log(ex);
                    }
                }
            };

            mListView.addOnScrollListener(endlessScroll);

        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    /**
     * Zero means the next result replaces the whole list; any other value means it is appended.
     */
    private int INDEX = 0;

    private void fetchAllAccounts(boolean showError) {
        try {
            if (Constants.isOnline(getContext())) {
                fetchUserAccounts();
            } else {
                fetchDataFromCache();
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    private void fetchUserAccounts() {

        // The reply maps "UB" and "WA" to their account lists, and only the list for this screen's
        // type is used.
        GetAccountUserAPIController getAccountUserAPIController = GetAccountUserAPIController.newInstance(getContext());
        getAccountUserAPIController.postData();
        getAccountUserAPIController.startWebService(new WebControllerCallback<HashMap<String, ArrayList<Account>>>() {
            @Override
            public void pre() {
                showProgressDialog();
            }

            @Override
            public void postSuccess(HashMap<String, ArrayList<Account>> response) {
                dismissProgressDialog();

                if(response!=null){

                    // The comparison ignores case, so "wa" also selects waste accounts, and every
                    // other type reads the "UB" entry.
                    if(accountType.equalsIgnoreCase("WA")){
                        notifyUserAccountAdapter(response.get("WA"));
                    }else{
                        notifyUserAccountAdapter(response.get("UB"));
                    }

                }

            }

            // On a server failure the message is toasted first, and then the cached accounts are
            // shown in its place.
            @Override
            public void postFail(APIController apiController, String message) {
                dismissProgressDialog();
                showToast(message);
                fetchDataFromCache();
            }

            @Override
            public void onNetworkError() {
                dismissProgressDialog();
                fetchDataFromCache();
            }

            // An expired token only closes the dialog: it shows no toast and does not load from
            // the cache.
            @Override
            public void onTokenExp() {
                dismissProgressDialog();
            }
        });
    }


    /**
     * Reads the cached accounts on a background thread and delivers them on the main thread in
     * onPostExecute, through the same notifyUserAccountAdapter path as a network result.
     */
    private void fetchDataFromCache() {

        new AsyncTask<Void, Void, ArrayList<Account>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected ArrayList<Account> doInBackground(Void... voids) {
                // The application's context, as the user may have left this screen by now.
                if(accountType.equalsIgnoreCase("WA")){
                   return AppPreference.getInstance(UILApplication.application).getWasteAccounts();
                }else{
                    return AppPreference.getInstance(UILApplication.application).getUBAccounts();
                }



            }

            @Override
            protected void onPostExecute(ArrayList<Account> accounts) {
                dismissProgressDialog();

                notifyUserAccountAdapter(accounts);

                // The no-internet toast appears only when the cache is empty, the device is still
                // offline and the user is still on this screen.
                if(accounts.size()==0 && getActivity()!=null && !Constants.isOnline(getActivity())){
                    Functions.showToast(getActivity(), getResources().getString(R.string.no_internet));
                }
            }
        }.execute();

    }


    /**
     * Clears first only when INDEX is 0, then appends. With INDEX 0 and 3 accounts the list holds
     * 3; a later page of 2 with INDEX 3 makes 5. The finally block closes the progress dialog even
     * when adding or notifying throws.
     */
    private void notifyUserAccountAdapter(List<Account> tempList) {
        try {
            if (INDEX == 0) {
                mUserAccountList.clear();
            }
            mUserAccountList.addAll(tempList);
            mUserAccountAdapter.notifyDataSetChanged();
            if(allAccountsAPIController!=null){
                // After a list is delivered, the controller's retry count is reset.
                allAccountsAPIController.resetCallAttempt();
            }


        } catch (Exception e) {
            Print.log(e);
        } finally {
            dismissProgressDialog();
        }
    }

    private void setUserAccountAdapter() {
        try {
            if (mListView.getAdapter() == null) {
                mListView.setAdapter(mUserAccountAdapter);
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    private void createAccountAdapterIfRequired() {
        try {
            if (mUserAccountAdapter == null) {
                mUserAccountAdapter = new UserAccountAdapter(this);
                mUserAccountAdapter.setInteractionListener(new ViewAdapter.InteractionListener() {
                    @Override
                    public void onInteraction(ViewAdapter viewAdapter, Bundle bundle) {
                        onListItemClick(viewAdapter, bundle);
                    }
                });
                mUserAccountAdapter.setData(mUserAccountList);
            }
        } catch (Exception e) {
            Print.printMessage(e);
        }

    }

    /**
     * The account in the bundle under "data" decides the screen, not this fragment's accountType;
     * other types open nothing.
     */
    private void onListItemClick(ViewAdapter viewAdapter, Bundle bundle) {
        try {
            Account account = (Account) bundle.getSerializable("data");
            if(account.getAccountType().equalsIgnoreCase("UB")){
                openUtilityEditAccount(account);
            }else if(account.getAccountType().equalsIgnoreCase("WA")){
                openWasteAccountEditPage(account);
            }


        } catch (Exception e) {
            Print.printMessage(e);
        }

    }

    private void openWasteAccountEditPage(Account account) {
        RaiLocation_Fr fragment = new RaiLocation_Fr();
        // These shared flags are set before the location screen is created so it reads them, and
        // "from" marks that it was opened to edit a waste account.
        Constants.goto_Addnotes = false;
        Constants.isLocation_required = true;
        Bundle bundle = new Bundle();
        bundle.putString("from","EDIT_WASTE_ACCOUNT_FRAGMENT");
        bundle.putSerializable("account", account);
        fragment.setArguments(bundle);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content_frame, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    private void openUtilityEditAccount(Account account){
        try {
            Fragment fragment = new EditUtilityAccountInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("account", account);
            fragment.setArguments(bundle);
            // Unlike the waste path, this transaction goes through getFragmentManager() and not
            // the activity's support fragment manager.
            getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
        } catch (Exception e) {
            Print.printMessage(e);
        }

    }

    private void initUI(View view) {
        mListView = view.findViewById(R.id.listview);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mListView.setLayoutManager(linearLayoutManager);
    }

    private void updateToolbarUI() {
        try {

            // The title, colors and drawer state live on MainActivity's shared static views, so
            // each screen that shows the toolbar sets them again.
            if(accountType.equalsIgnoreCase("UB")){
                MainActivity.actionbar_tv_title.setText(PAGE_TITLE_UTILITY);
            }else if(accountType.equalsIgnoreCase("WA")){
                MainActivity.actionbar_tv_title.setText(PAGE_TITLE_WASTE);
            }
            MainActivity.actionbar_tv_title.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
            MainActivity.topbar_rl_bg.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.primary));
            MainActivity.actionbar_left_phone.setVisibility(View.INVISIBLE);
            MainActivity.instance.showActionBarShadow();
            MainActivity.actionbar_left_back.setVisibility(View.VISIBLE);
            MainActivity.imgViewLeftSlider.setVisibility(View.VISIBLE);
            MainActivity.instance.unlockSlidingDrawer();

            // Replaces any earlier back listener so that the back arrow pops from this screen's
            // activity.
            MainActivity.actionbar_left_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        } catch (Exception e) {
            Print.printMessage(e);
        }

    }

    @Override
    public void onRefresh() {
        try {
            // The swipe spinner is stopped at once; loading is shown by the progress dialog that
            // the fetch opens instead.
            mSwipeRefreshLayout.setRefreshing(false);
            INDEX = 0;
            // INDEX and the scroll listener state are reset together, so the reload replaces the
            // list and paging starts again from the top.
            endlessScroll.resetState();
            fetchAllAccounts(true);

        } catch (Exception e) {
            Print.printMessage(e);
        }
    }
}
