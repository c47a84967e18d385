package com.brabebex.sodexo.helper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list's end comes within getVisibleThreshold rows of the last
 * visible one, unless a page is loading or the last page has come.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (!isLoading() && !isLastPage() && lastVisible >= 0
                && lastVisible + getVisibleThreshold() >= layoutManager.getItemCount() - 1) {
            onLoadMore();
        }
    }

    protected abstract void onLoadMore();

    public abstract int getVisibleThreshold();

    public abstract boolean isLoading();

    public abstract boolean isLastPage();
}
