package com.my.city.app.account.adapter;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.my.city.app.beans.Account;
import com.my.city.app.radapter.ViewAdapter;

/**
 * The user's accounts, a row each: the holder's name, then the number, service address and status.
 * A tap hands the row's account to the InteractionListener.
 */
public class UserAccountAdapter extends ViewAdapter<Account> {

    public UserAccountAdapter(Fragment fragment) {
        super(android.R.layout.simple_list_item_2);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Account account = data.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(account.getFirstName() + " " + account.getLastName());
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(account.getAccountNumber() + "\n"
                + account.getServiceAddress() + "\n" + account.getStatus());
        holder.itemView.setOnClickListener(view -> interact(holder.getAdapterPosition(), null));
    }
}
