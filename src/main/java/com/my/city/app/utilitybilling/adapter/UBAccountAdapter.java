/*
 * Binds each Account in the inherited data list to a row_ub_account row. The account's load status
 * decides the balance text and whether the spinner or Retry shows. The autopay button shows its
 * enrolment when there is one. Each button tap passes the row's current adapter position and a
 * fixed action string to the inherited interact, so the listener decides what each action does.
 */
package com.my.city.app.utilitybilling.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.my.city.app.R;
import com.my.city.app.beans.Account;
import com.my.city.app.radapter.ViewAdapter;
import com.my.city.app.utils.Functions;

/**
 * The utility billing accounts, a row each: number, service address and balance, a spinner while
 * the balance loads, or a failure line with Retry. Each button hands the row's account to the
 * InteractionListener with its action.
 */
public class UBAccountAdapter extends ViewAdapter<Account> {
    /**
     * Used only to resolve the autopay label strings.
     */
    private final Activity activity;

    public UBAccountAdapter(Activity activity, Fragment fragment) {
        super(R.layout.row_ub_account);
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        Account account = data.get(position);
        Account.LoadStatus status = account.getLoadStatus();
        ((TextView) row.findViewById(R.id.tv_accountNumber)).setText(account.getAccountNumber());
        ((TextView) row.findViewById(R.id.tv_serviceAddress)).setText(account.getServiceAddress());
        TextView balance = row.findViewById(R.id.tv_balance);
        // A failed load shows the failure text even if an older financial record is still
        // attached. While loading with no record yet, the balance is blank and only the spinner
        // shows.
        if (status == Account.LoadStatus.LOADED_FAIL) {
            balance.setText(R.string.load_failed);
        } else if (account.getAccountFinancial() != null) {
            balance.setText(Functions.formatAsCurrency(account.getAccountFinancial().getBalance()));
        } else {
            balance.setText("");
        }
        row.findViewById(R.id.pb_loading).setVisibility(status == Account.LoadStatus.LOADING ? View.VISIBLE : View.GONE);
        row.findViewById(R.id.btn_retry).setVisibility(status == Account.LoadStatus.LOADED_FAIL ? View.VISIBLE : View.GONE);
        ((TextView) row.findViewById(R.id.btn_autoPay)).setText(account.getAutoPayInfo() == null
                ? activity.getString(R.string.autopay) : activity.getString(R.string.autopay_on, account.getAutoPayInfo()));
        // Listeners are set again on every bind and read the position only when tapped, because a
        // recycled holder may by then show a different row than the one it was bound to.
        onTap(holder, R.id.btn_retry, "retry_loading");
        onTap(holder, R.id.btn_viewBill, "open_pdf");
        onTap(holder, R.id.btn_payNow, "pay_now");
        onTap(holder, R.id.btn_autoPay, "open_autopay");
        onTap(holder, R.id.btn_more, "more_action");
    }

    private void onTap(RecyclerView.ViewHolder holder, int buttonId, String action) {
        holder.itemView.findViewById(buttonId).setOnClickListener(view -> interact(holder.getAdapterPosition(), action));
    }
}
