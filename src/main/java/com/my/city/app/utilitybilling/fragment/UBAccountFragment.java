/*
 * Shows the utility billing accounts held by the enclosing UtilityBillingMainFragment. It reads
 * that parent's account list, sums a combined balance into a header, and hands the list to a
 * UBAccountAdapter whose row actions are sent, by action code, to payment, service request, PDF,
 * autopay or retry flows. The account list is shared with the parent rather than loaded here:
 * swipe-to-refresh and retry ask the parent to reload, and local broadcasts about load status,
 * service requests and autopay changes re-read or patch that list and redraw rows. Receivers live
 * from onCreate to onDestroy, views from onViewCreated, and each handler catches and logs any
 * exception.
 */
package com.my.city.app.utilitybilling.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.my.city.app.BaseFragment;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.apicontroller.APIController;
import com.my.city.app.apicontroller.GetAutoPayInfoAPIController;
import com.my.city.app.apicontroller.GetBillPdfAPIController;
import com.my.city.app.apicontroller.GetPaymentMethodsAPIController;
import com.my.city.app.apicontroller.WebControllerCallback;
import com.my.city.app.beans.Account;
import com.my.city.app.beans.IncodeSiteSetting;
import com.my.city.app.radapter.ViewAdapter;
import com.my.city.app.utilitybilling.UtilityBillingMainFragment;
import com.my.city.app.utilitybilling.adapter.UBAccountAdapter;
import com.my.city.app.utilitybilling.model.UBAutoPay;
import com.my.city.app.utilitybilling.model.UBPaymentMethod;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.UILApplication;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Account summary screen: a header with the summed balance and an optional pay-all button, above a
 * vertical list of accounts. The parent is cast to UtilityBillingMainFragment everywhere it is
 * used, so it must be one.
 */
public class UBAccountFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Pull-to-refresh container; its spinner is cleared at once in onRefresh and the reload is
     * left to the parent.
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * Owner of the account list and the loaders, set by the one-argument constructor or taken from
     * getParentFragment in onCreate.
     */
    private BaseFragment parentFragment;
    private TextView tv_currentBalance;
    private TextView tv_currentBalanceValue;
    /**
     * Shown instead of the balance value while any account is still in LOADING state.
     */
    private ProgressBar currentBalanceProgressBar;
    private RecyclerView accountsInfoListView;
    /**
     * Created once and reused, so setAccountsAdapter only swaps its data on later calls.
     */
    private UBAccountAdapter mUBAccountAdapter;

    /**
     * Reassigned to the parent's list on load and on each load or service broadcast, so row
     * positions here match the adapter's rows and the positions carried by autopay broadcasts.
     */
    private ArrayList<Account> accountArrayList = new ArrayList<>();
    /**
     * Cache of payment methods for the autopay flow; an empty list means they have not been
     * fetched yet.
     */
    private ArrayList<UBPaymentMethod> paymentMethods = new ArrayList<>();

    /**
     * US currency formatting for the zero-or-negative balance prompt; the header uses
     * Functions.formatAsCurrency instead.
     */
    private NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(Locale.US);
    /**
     * Recomputed from zero on each full pass of calculateCurrentBalance.
     */
    private double currentBalance = 0.0;

    /**
     * Pay-all button, hidden until every account has loaded and the site settings allow online and
     * multi-account payments.
     */
    private TextView btn_viewPayment;

    /**
     * Keeps the given parent so onCreate need not look it up.
     */
    public UBAccountFragment(BaseFragment baseFragment) {
        parentFragment = baseFragment;
    }

    /** For the framework, which recreates the fragment under its UtilityBillingMainFragment. */
    public UBAccountFragment() {
    }

    /**
     * Receivers are registered here, before any view exists, so broadcasts can reach handlers that
     * then touch views that are not yet bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation through the no-argument constructor the field is null, so the real
        // parent fragment is used instead.
        if (parentFragment == null) {
            parentFragment = (BaseFragment) getParentFragment();
        }

        // local broadcast manager
        registerBroadcastReceiver();
        registerBroadcastForAutoPayInfo();
    }

    /**
     * Removes both receivers so the local broadcast manager keeps no reference to this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBroadcastReceiver();
        unRegisterBroadcastForAutoPayInfo();
    }

    /**
     * Failures while unregistering are logged and not rethrown, so onDestroy always finishes.
     */
    private void unregisterBroadcastReceiver() {
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        } catch (Exception ex) {
            Print.printMessage(ex);
        }
    }

    /**
     * Handles account load-status and service-request broadcasts.
     */
    private BroadcastReceiver receiver;
    /**
     * Handles autopay add and cancel broadcasts from the autopay screen flow.
     */
    private BroadcastReceiver receiverAutoPay;

    /**
     * Listens for two actions. Both re-read the parent's accounts before changing anything, so the
     * fragment never works on a stale list.
     */
    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_LOAD_STATUS_CHANGE");
        filter.addAction("ACTION_SERVICE_REQUEST");

        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                try {

                    String action = intent.getAction();

                    if (action == null)
                        return;

                    // One account's load status changed. The header total is recomputed and the
                    // list redrawn.
                    if (action.equalsIgnoreCase("ACTION_LOAD_STATUS_CHANGE")) {

                        accountArrayList = ((UtilityBillingMainFragment) parentFragment).getAccounts();

                        // An empty list has nothing to total or redraw; a null list falls through
                        // to the loop and ends in the logged exception.
                        if (accountArrayList != null && accountArrayList.size() == 0)
                            return;

                        Account account = (Account) intent.getSerializableExtra("account");

                        // Stays 0 when no account number matches, so row 0 is the one flagged as
                        // changed.
                        int position = 0;

                        for (int i = 0; i < accountArrayList.size(); i++) {
                            // Accounts are matched by account number, ignoring case, and the first
                            // match wins.
                            if (accountArrayList.get(i).getAccountNumber().equalsIgnoreCase(account.getAccountNumber())) {
                                position = i;
                                break;
                            }
                        }

                        // Runs after the re-read so the header reflects the account that just
                        // changed status.
                        calculateCurrentBalance(accountArrayList);

                        if (mUBAccountAdapter != null) {
                            mUBAccountAdapter.notifyItemChanged(position);
                            // The full redraw follows the single-row notice, so every row is
                            // redrawn, not only the matched one.
                            mUBAccountAdapter.notifyDataSetChanged();
                        }
                    } else if (action.equalsIgnoreCase("ACTION_SERVICE_REQUEST")) {

                        accountArrayList = ((UtilityBillingMainFragment) parentFragment).getAccounts();

                        if (accountArrayList != null && accountArrayList.size() == 0)
                            return;

                        // Defaults to false when the extra is missing. The same flag is then
                        // copied onto every account, not only one.
                        boolean hasServiceRequests = intent.getBooleanExtra("hasServiceRequest", false);

                        for (Account account : accountArrayList) {
                            account.setHasServiceRequests(hasServiceRequests);
                        }

                        if (mUBAccountAdapter != null) {
                            mUBAccountAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception ex) {
                    Print.printMessage(ex);
                }
            }
        };
        // Registered with the app-local broadcast manager, so only broadcasts sent inside this app
        // reach it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached to the container here because the fragment manager attaches the returned
        // view itself.
        return inflater.inflate(R.layout.fragment_ubaccount, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initUI binds the views that initDrawable and the balance code use, and
        // loadData fills accountArrayList before setAccountsAdapter passes it on.
        initUI(view);
        initDrawable();
        loadData();
        setAccountsAdapter();
    }

    /**
     * Binds the shared account list to the list view. The adapter is attached on the first call
     * and only notified on later calls. A null list leaves the list view as it was.
     */
    private void setAccountsAdapter() {
        try {
            if (accountArrayList != null) {

                if (mUBAccountAdapter == null) {
                    // Receives the hosting activity and this fragment; built only the first time.
                    mUBAccountAdapter = new UBAccountAdapter(getActivity(), this);
                }

                // set adapter's interaction listener
                mUBAccountAdapter.setInteractionListener(new ViewAdapter.InteractionListener() {
                    @Override
                    public void onInteraction(ViewAdapter sender, Bundle data) {
                        try {
                            // Row actions arrive as a Bundle and are decoded in
                            // handleListItemClick; exceptions are logged so a bad row event cannot
                            // crash the screen.
                            handleListItemClick(sender, data);
                        } catch (Exception ex) {
                            Print.printMessage(ex);
                        }
                    }
                });

                // set data
                mUBAccountAdapter.setData(accountArrayList);

                // if adapter is not yet set
                if (accountsInfoListView.getAdapter() == null) {
                    // The first call attaches the adapter, which draws the rows; later calls only
                    // need a data-changed notice.
                    accountsInfoListView.setAdapter(mUBAccountAdapter);
                } else {
                    mUBAccountAdapter.notifyDataSetChanged();
                }
            }

        } catch (Exception ex) {
            // Failures here are logged, leaving the list empty or unchanged.
            Print.log(ex);
        }
    }

    /**
     * Reads the row's account from "data", the action code from "action" and the row index from
     * "index", then branches on the code, ignoring case. Unknown codes do nothing, and a missing
     * code throws inside the try and is only logged.
     */
    private void handleListItemClick(ViewAdapter sender, Bundle data) {

        try {

            Account account = (Account) data.getSerializable("data");
            String actionCode = data.getString("action");
            int position = data.getInt("index");

            if (actionCode.equalsIgnoreCase("more_action")) {
                openServiceRequestsPage(account);
            } else if (actionCode.equalsIgnoreCase("open_pdf")) {
                getPdfForTransaction(account);
            } else if (actionCode.equalsIgnoreCase("pay_now")) {
                processQuickPayment(account);
            } else if (actionCode.equalsIgnoreCase("open_autopay")) {
                // Autopay needs the payment method list first, so this branch goes through the
                // cached or fetched methods before opening the page.
                getPaymentMethods(account, position);
            } else if (actionCode.equalsIgnoreCase("retry_loading")) {
                // The row index is passed so the retried row can be redrawn.
                retryLoadingAccountDetail(account, position);
            }
        } catch (Exception ex) {
            Print.printMessage(ex);
        }
    }

    /**
     * Takes the parent's current list reference and fills the header from it; no request is made
     * here.
     */
    private void loadData() {
        accountArrayList = ((UtilityBillingMainFragment) parentFragment).getAccounts();
        calculateCurrentBalance(accountArrayList);
    }

    /**
     * Sets the header to one of three states: spinner (some account loading), total (none failed),
     * or blank (a failed account lacks data). For example, with balances 12.50 and 30.00 and both
     * loaded, the total shown is 42.50. If the second account had failed and had no financial
     * data, the value would be hidden instead.
     */
    private void calculateCurrentBalance(ArrayList<Account> accounts) {
        try {

            // Any account still loading returns early with the spinner shown, and currentBalance
            // keeps its previous value.
            for (int i = 0; i < accounts.size(); i++) {
                if (accounts.get(i).getLoadStatus() == Account.LoadStatus.LOADING) {
                    tv_currentBalanceValue.setVisibility(View.INVISIBLE);
                    currentBalanceProgressBar.setVisibility(View.VISIBLE);
                    btn_viewPayment.setVisibility(View.GONE);
                    return;
                }
            }

            Account.LoadStatus loadedCompletely = Account.LoadStatus.LOADED_SUCCESS;

            // Reset so repeated calls do not add balances twice.
            currentBalance = 0;

            for (int i = 0; i < accounts.size(); i++) {
                // An account with financial data counts toward the total whatever its status; one
                // without data and not failed adds nothing.
                if (accounts.get(i).getAccountFinancial() != null) {
                    currentBalance += accounts.get(i).getAccountFinancial().getBalance();
                } else if (accounts.get(i).getLoadStatus() == Account.LoadStatus.LOADED_FAIL) {
                    loadedCompletely = Account.LoadStatus.LOADED_FAIL;
                    // The first failed account without data decides the outcome, so the rest are
                    // not summed.
                    break;
                }
            }
            if (loadedCompletely == Account.LoadStatus.LOADED_SUCCESS) {

                tv_currentBalanceValue.setVisibility(View.VISIBLE);
                tv_currentBalanceValue.setText(Functions.formatAsCurrency(currentBalance));

                currentBalanceProgressBar.setVisibility(View.GONE);

                // Site settings come from the application singleton; null means the pay-all button
                // is not shown.
                IncodeSiteSetting setting = UILApplication.application.getIncodeUtilitySiteSetting();

                // Both flags are needed. If either is off, this branch does not touch the button,
                // which keeps the GONE set in initUI or by an earlier loading or failed pass.
                if (setting != null && setting.isAllowOnlinePayments()) {
                    if (setting.isAllowMultipleAccountsPerTransaction()) {
                        btn_viewPayment.setVisibility(View.VISIBLE);
                        // Reattaches this fragment as the click listener each time the total is
                        // shown; onClick then opens the multi-account payment.
                        btn_viewPayment.setOnClickListener(this);
                    }
                }

            } else {
                // A failed load shows neither the total nor the spinner.
                tv_currentBalanceValue.setVisibility(View.INVISIBLE);
                currentBalanceProgressBar.setVisibility(View.GONE);
                btn_viewPayment.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            Print.printMessage(ex);
        }
    }

    /**
     * Colours the pay-all button with the app theme colours. The cast requires the button's
     * background to be a GradientDrawable.
     */
    private void initDrawable() {
        if (btn_viewPayment != null) {
            ((GradientDrawable) btn_viewPayment.getBackground()).setColor(Constants.topBar_Color);
            btn_viewPayment.setTextColor(Constants.font_color);
        }
    }

    /**
     * Binds the header, balance views, list and pay-all button, and sets their colours. It must
     * run before any code that reads these view fields.
     */
    private void initUI(View view) {
        refreshLayout = view.findViewById(R.id.refreshlayout);
        refreshLayout.setOnRefreshListener(this);

        LinearLayout header = view.findViewById(R.id.ll_accountLayoutHeader);
        header.setBackgroundColor(Constants.topBar_Color);

        tv_currentBalance = view.findViewById(R.id.tv_currentBalance);
        tv_currentBalanceValue = view.findViewById(R.id.tv_currentBalanceValue);
        currentBalanceProgressBar = view.findViewById(R.id.currentBalanceProgressBar);

        accountsInfoListView = view.findViewById(R.id.accountsInfoListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        accountsInfoListView.setLayoutManager(layoutManager);

        tv_currentBalance.setTextColor(Color.WHITE);
        tv_currentBalanceValue.setTextColor(Color.WHITE);
        btn_viewPayment = view.findViewById(R.id.btn_viewPayment);
        // Starts hidden; only calculateCurrentBalance shows it.
        btn_viewPayment.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        try {
            refreshLayout.setRefreshing(false);
            ((UtilityBillingMainFragment) parentFragment).loadAccount();
        } catch (Exception ex) {
            Print.printMessage(ex);
        }
    }

    /**
     * Opens the payment screen for the given accounts. The whole list goes under the "account"
     * key, and the same tag names both the fragment and its back-stack entry, so Back returns
     * here.
     */
    private void openPaymentPage(ArrayList<Account> accounts) {
        UtilityBillingPaymentFragment fragment_accountPayment = new UtilityBillingPaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("account", accounts);
        fragment_accountPayment.setArguments(bundle);

        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, fragment_accountPayment, "UtilityBillingPaymentFragment")
                .addToBackStack("UtilityBillingPaymentFragment").commit();
    }

    /**
     * Opens payment for one account. A zero or negative balance asks first. For example, a balance
     * of 0 shows "Your account shows $0.00 balance" with Continue and Cancel. A null account or
     * one with no financial data does nothing.
     */
    private void processQuickPayment(final Account account) {
        if (account != null && account.getAccountFinancial() != null) {
            double balance = account.getAccountFinancial().getBalance();
            if (balance <= 0) {
                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                alertDialog.setTitle("Continue?");
                alertDialog.setMessage(String.format("Your account shows %s balance. Make a payment anyway?", currencyFormatter.format(balance)));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openQuickPayForSingleAccount(account);
                        // Continue starts the payment first and then closes the dialog; Cancel
                        // only closes it.
                        dialogInterface.dismiss();
                    }
                });

                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                alertDialog.show();
            } else {
                openQuickPayForSingleAccount(account);
            }
        }
    }

    /**
     * Wraps the single account in a new list because the payment screen takes a list.
     */
    private void openQuickPayForSingleAccount(Account account) {
        ArrayList<Account> accounts = new ArrayList<>();
        accounts.add(account);
        openPaymentPage(accounts);
    }

    @Override
    public void onClick(View view) {
        // The pay-all button pays for the whole current account list.
        if (view.getId() == R.id.btn_viewPayment) {
            openPaymentPage(accountArrayList);
        }
    }

    /**
     * Replaces the content with the service request selection for one account; the back-stack
     * entry has no name.
     */
    private void openServiceRequestsPage(Account account) {
        UBServiceRequestSelectionFragment serviceRequestSelectionFragment = new UBServiceRequestSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("account", account);
        serviceRequestSelectionFragment.setArguments(bundle);

        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, serviceRequestSelectionFragment)
                .addToBackStack(null).commit();
    }

    /**
     * Asks the parent to load this account again and redraws its row at once, so the row can
     * reflect the state the parent has set.
     */
    private void retryLoadingAccountDetail(Account account, int position) {
        ((UtilityBillingMainFragment) parentFragment).loadSingleAccountDetail(account);
        if (mUBAccountAdapter != null) {
            mUBAccountAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Fetches payment methods only while the cache is empty, then opens autopay. For example, the
     * first autopay tap makes a request; later taps skip it and go straight to the autopay info
     * request.
     */
    private void getPaymentMethods(final Account selectedAccount, final int position) {
        if (paymentMethods.size() == 0) {
            GetPaymentMethodsAPIController methodsAPIController = GetPaymentMethodsAPIController.newInstance(getContext());
            // postData prepares the request and must precede startWebService; pre then shows the
            // progress dialog.
            methodsAPIController.postData();
            methodsAPIController.startWebService(new WebControllerCallback<List<UBPaymentMethod>>() {
                @Override
                public void pre() {
                    showProgressDialog();
                }

                @Override
                public void postSuccess(List<UBPaymentMethod> paymentMethods) {
                    // The callback's list is cast to ArrayList and becomes the cache.
                    UBAccountFragment.this.paymentMethods = (ArrayList<UBPaymentMethod>) paymentMethods;
                    if (UBAccountFragment.this.paymentMethods != null && UBAccountFragment.this.paymentMethods.size() != 0) {
                        // The progress dialog is left open here, and openAutoPayPage's request
                        // dismisses it in each of its callbacks.
                        openAutoPayPage(selectedAccount, position);
                    } else {
                        // An empty result shows an error and leaves the cache empty, so the next
                        // tap fetches again.
                        dismissProgressDialog();
                        showErrorDialog(getString(R.string.unable_to_get_payment_methods));
                    }
                }

                @Override
                public void postFail(APIController apiController, String errorMessage) {
                    dismissProgressDialog();
                    // A 401 response closes the progress dialog but shows no error dialog; any
                    // other failure code does show one.
                    if (apiController.getResponseCode() != 401) {
                        showErrorDialog(getString(R.string.unable_to_get_payment_methods));
                    }
                }

                @Override
                public void onNetworkError() {
                    dismissProgressDialog();
                    showErrorDialog(getString(R.string.unable_to_get_payment_methods));
                }

                @Override
                public void onTokenExp() {
                    dismissProgressDialog();
                    showErrorDialog(getString(R.string.unable_to_get_payment_methods));
                }
            });
        } else {
            openAutoPayPage(selectedAccount, position);
        }
    }

    /**
     * Fetches autopay info for the account number and stores it on the account. It then opens
     * EnrollAutoPayFragment with the account, the cached payment methods and the row position.
     * That position matches the one the autopay receiver expects.
     */
    private void openAutoPayPage(final Account selectedAccount, final int position) {

        // Without an account no request is sent and no dialog appears.
        if (selectedAccount == null) {
            return;
        }

        try {
            GetAutoPayInfoAPIController getAutoPayInfoAPIController = GetAutoPayInfoAPIController.newInstance(getContext());
            getAutoPayInfoAPIController.postData(selectedAccount.getAccountNumber());
            getAutoPayInfoAPIController.startWebService(new WebControllerCallback<UBAutoPay>() {
                @Override
                public void pre() {
                    showProgressDialog();
                }

                @Override
                public void postSuccess(UBAutoPay ubAutoPay) {
                    dismissProgressDialog();
                    // Stored on the list's own account object, so the row sees it without a
                    // reload.
                    selectedAccount.setAutoPayInfo(ubAutoPay);
                    EnrollAutoPayFragment fragment_enrollAutoPay = new EnrollAutoPayFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("account", selectedAccount);
                    bundle.putSerializable("paymentMethods", paymentMethods);
                    bundle.putInt("position", position);
                    fragment_enrollAutoPay.setArguments(bundle);

                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.content_frame, fragment_enrollAutoPay)
                            .addToBackStack(null)
                            .commit();
                }

                @Override
                public void postFail(APIController apiController, String errorMessage) {
                    dismissProgressDialog();

                    // An empty server message falls back to a fixed text so the toast is never
                    // blank.
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = "Failed to get autopay information";
                    }

                    showToast(errorMessage);
                }

                @Override
                public void onNetworkError() {
                    dismissProgressDialog();
                    // Network failures and token expiry each show a fixed toast instead of the
                    // server message.
                    showToast(getString(R.string.no_internet));
                }

                @Override
                public void onTokenExp() {
                    dismissProgressDialog();
                    showToast(getString(R.string.something_wrong_try_again_later));
                }
            });
        } catch (Exception ex) {
            Print.printMessage(ex);
        }
    }

    /**
     * Listens for three autopay actions but branches only on add and cancel;
     * action_update_autopayinfo matches neither branch, so it changes nothing.
     */
    private void registerBroadcastForAutoPayInfo() {
        try {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_add_autopayinfo");
            intentFilter.addAction("action_update_autopayinfo");
            intentFilter.addAction("action_cancel_autopayinfo");

            receiverAutoPay = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        if (intent.getAction().equalsIgnoreCase("action_add_autopayinfo")) {
                            Account account = (Account) intent.getSerializableExtra("account");
                            // A missing position gives -1, which skips the list update; the row
                            // notice then gets -1.
                            int position = intent.getIntExtra("position", -1);
                            if (position >= 0) {
                                // Only the autopay info is copied from the broadcast account onto
                                // the list's account at that index; other fields stay as they
                                // were.
                                accountArrayList.get(position).setAutoPayInfo(account.getAutoPayInfo());
                            }
                            mUBAccountAdapter.notifyItemChanged(position);
                        } else if (intent.getAction().equalsIgnoreCase("action_cancel_autopayinfo")) {
                            Account account = (Account) intent.getSerializableExtra("account");
                            int position = intent.getIntExtra("position", -1);

                            if (position >= 0) {
                                // Cancelling clears the autopay info on the list's account so its
                                // row no longer shows it.
                                accountArrayList.get(position).setAutoPayInfo(null);
                            }

                            mUBAccountAdapter.notifyItemChanged(position);
                        }
                    } catch (Exception ex) {
                        Print.printMessage(ex);
                    }
                }
            };

            lbm.registerReceiver(receiverAutoPay, intentFilter);

        } catch (Exception ex) {
            Print.printMessage(ex);
        }
    }

    /**
     * Failures while unregistering are logged, as in unregisterBroadcastReceiver.
     */
    private void unRegisterBroadcastForAutoPayInfo() {
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiverAutoPay);
        } catch (Exception ex) {
            Print.printMessage(ex);
        }
    }

    /**
     * Opens the bill PDF for the current bill transaction. A non-empty cached URL on the account
     * opens at once. Otherwise the URL is fetched, cached on the account and opened. An empty URL
     * is stored but not opened, so the next tap fetches again.
     */
    private void getPdfForTransaction(final Account account) {

        if (!TextUtils.isEmpty(account.getPdfInfo())) {
            Functions.openDefaultPDFApplicationFromUrl(getContext(), account.getPdfInfo());
            return;
        }

        GetBillPdfAPIController getBillPdfAPIController = GetBillPdfAPIController.newInstance(getContext());
        // Requires financial data on the account, since the transaction id comes from it.
        getBillPdfAPIController.postData(account.getAccountFinancial().getCurrentBillTransactionId());
        getBillPdfAPIController.startWebService(new WebControllerCallback<String>() {
            @Override
            public void pre() {
                showProgressDialog();
            }

            @Override
            public void postSuccess(String pdfURL) {
                dismissProgressDialog();
                account.setPdfInfo(pdfURL);
                if (!TextUtils.isEmpty(pdfURL)) {
                    Functions.openDefaultPDFApplicationFromUrl(getContext(), pdfURL);
                }
            }

            @Override
            public void postFail(APIController apiController, String errorMessage) {
                dismissProgressDialog();
                // The server message is shown as given.
                showToast(errorMessage);
            }

            @Override
            public void onNetworkError() {
                dismissProgressDialog();
                showToast(getString(R.string.something_wrong_try_again_later));
            }

            @Override
            public void onTokenExp() {
                dismissProgressDialog();
                showToast(getString(R.string.something_wrong_try_again_later));
            }
        });
    }

    /**
     * Shows a message dialog that only its Close button can dismiss, since cancelling by tapping
     * outside or Back is turned off.
     */
    private void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.alert_close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }
}
