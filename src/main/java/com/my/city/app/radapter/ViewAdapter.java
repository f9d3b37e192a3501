/*
 * A base RecyclerView adapter for lists whose rows all inflate one layout resource. Subclasses
 * bind the rows and call interact to report a tap. interact puts the tapped item, an action string
 * and the position into a Bundle, then hands it with this adapter to the listener if one is set.
 * setData replaces the list and redraws every row.
 */
package com.my.city.app.radapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are one layout; taps go to the InteractionListener as a bundle with the
 * row's item under "data", an "action" and the row's "index".
 */
public abstract class ViewAdapter<T extends Serializable> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int rowLayout;
    /**
     * setData stores the caller's list itself. Later changes made directly to that list show up
     * only once the adapter is notified.
     */
    protected List<T> data = new ArrayList<>();
    private InteractionListener interactionListener;

    protected ViewAdapter(int rowLayout) {
        this.rowLayout = rowLayout;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The ViewHolder is an empty anonymous subclass because ViewHolder is abstract; subclasses
        // find views through itemView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false)) {
        };
    }

    protected void interact(int index, String action) {
        Bundle bundle = new Bundle();
        // index must be within the list, or data.get throws before any listener is called. The
        // type bound ensures the item can go into the Bundle as Serializable.
        bundle.putSerializable("data", data.get(index));
        bundle.putString("action", action);
        bundle.putInt("index", index);
        if (interactionListener != null) {
            interactionListener.onInteraction(this, bundle);
        }
    }

    public interface InteractionListener {
        void onInteraction(ViewAdapter viewAdapter, Bundle bundle);
    }
}
