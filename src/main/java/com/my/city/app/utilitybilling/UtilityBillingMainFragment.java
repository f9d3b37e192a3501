/*
 * Keeps the list of utility accounts and hosts UBAccountFragment in a FrameLayout built in code,
 * passing itself in so that page can read getAccounts and start reloads. loadAccount fetches the
 * user's accounts, keeps the "UB" list and starts one detail request per account. Each request
 * reports through setLoadStatus, which stores the status on the Account and sends a local
 * broadcast carrying it. Listeners therefore hear about each account step by step rather than once
 * all are loaded.
 */
package com.my.city.app.utilitybilling;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.my.city.app.BaseFragment;
import com.my.city.app.R;
import com.my.city.app.apicontroller.APIController;
import com.my.city.app.apicontroller.GetAccountDetailAPIController;
import com.my.city.app.apicontroller.GetAccountUserAPIController;
import com.my.city.app.apicontroller.WebControllerCallback;
import com.my.city.app.beans.Account;
import com.my.city.app.beans.AccountFinancial;
import com.my.city.app.utilitybilling.fragment.UBAccountFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Utility billing: keeps the user's utility accounts, loads each one's financial detail, and shows
 * them in UBAccountFragment. Every change of an account's load status is broadcast as
 * ACTION_LOAD_STATUS_CHANGE with the "account".
 */
public class UtilityBillingMainFragment extends BaseFragment {
    /**
     * Shared with UBAccountFragment through getAccounts, which returns this same list. Being a
     * field of the fragment, it survives a recreated view.
     */
    private final ArrayList<Account> accounts = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(getContext());
        content.setId(R.id.ub_content);
        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The accounts page is kept across a recreated view, with what it has fetched.
        if (getChildFragmentManager().findFragmentById(R.id.ub_content) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.ub_content, new UBAccountFragment(this)).commit();
        }
        // Fetches only when no accounts are held, so a recreated view reuses those already loaded.
        if (accounts.isEmpty()) {
            loadAccount();
        }
    }

    public ArrayList<Account> getAccounts() {
        return accounts;
    }

    /** Fetches the user's utility accounts, then each one's detail. */
    public void loadAccount() {
        GetAccountUserAPIController controller = GetAccountUserAPIController.newInstance(getContext());
        controller.postData();
        controller.startWebService(new PageCallback<HashMap<String, List<Account>>>() {
            @Override
            public void postSuccess(HashMap<String, List<Account>> response) {
                dismissProgressDialog();
                // Clearing before adding replaces the list instead of appending to it, so a
                // repeated call leaves no duplicates.
                accounts.clear();
                accounts.addAll(response.get("UB"));
                // All detail requests start together. Their answers may come back in any order,
                // and each one changes only its own account.
                for (Account account : accounts) {
                    loadSingleAccountDetail(account);
                }
            }
        });
    }

    /** Marks the account LOADING, then LOADED_SUCCESS with its detail or LOADED_FAIL. */
    public void loadSingleAccountDetail(final Account account) {
        // Set before sending, so listeners can show progress while the request is out.
        setLoadStatus(account, Account.LoadStatus.LOADING);
        GetAccountDetailAPIController controller = GetAccountDetailAPIController.newInstance(getContext());
        controller.postData(account.getAccountNumber());
        controller.startWebService(new WebControllerCallback<AccountFinancial>() {
            @Override
            public void pre() {
            }

            @Override
            public void postSuccess(AccountFinancial accountFinancial) {
                account.setAccountFinancial(accountFinancial);
                setLoadStatus(account, Account.LoadStatus.LOADED_SUCCESS);
            }

            // A server failure, a network error and an expired token all end as LOADED_FAIL. None
            // of them clears accountFinancial.
            @Override
            public void postFail(APIController apiController, String message) {
                setLoadStatus(account, Account.LoadStatus.LOADED_FAIL);
            }

            @Override
            public void onNetworkError() {
                setLoadStatus(account, Account.LoadStatus.LOADED_FAIL);
            }

            @Override
            public void onTokenExp() {
                setLoadStatus(account, Account.LoadStatus.LOADED_FAIL);
            }
        });
    }

    /**
     * Every status change passes through here, so exactly one broadcast goes out per change.
     */
    private void setLoadStatus(Account account, Account.LoadStatus loadStatus) {
        account.setLoadStatus(loadStatus);
        // Receivers register for the plain action string and read the Serializable extra
        // "account".
        Intent intent = new Intent("ACTION_LOAD_STATUS_CHANGE");
        intent.putExtra("account", account);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
}
