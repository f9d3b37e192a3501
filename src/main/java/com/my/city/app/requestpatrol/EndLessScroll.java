/*
 * A scroll listener that asks for the next page when the last visible row comes within five of the
 * end. The loading flag blocks further requests until the item count grows beyond the count at the
 * last request. A shrinking count resets the page number and count to their starting values.
 */
package com.my.city.app.requestpatrol;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore with the next page number once the list is scrolled to its last few rows.
 */
public abstract class EndLessScroll extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 5;
    private final LinearLayoutManager layoutManager;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public EndLessScroll(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        // Fewer items than before means the list was replaced, so counting starts over from page
        // 0.
        if (totalItemCount < previousTotalItemCount) {
            resetState();
        }
        // Starts as loading with a count of 0, so the first items to arrive only record the count
        // and do not trigger a request.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // For example, with 20 items and last visible position 16, 16 + 5 = 21 > 20, so page 1 is
        // requested. Nothing further is asked for until the count goes above 20.
        if (!loading && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD > totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    public void resetState() {
        currentPage = 0;
        previousTotalItemCount = 0;
        loading = true;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
