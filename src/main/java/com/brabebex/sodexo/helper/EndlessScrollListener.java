package com.brabebex.sodexo.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list shows its last row (less the visible threshold), unless a
 * page is loading or the last page has come.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int total = layoutManager.getItemCount();
        if (isLoading() || isLastPage() || total == 0) return;
        if (layoutManager.findLastVisibleItemPosition() + getVisibleThreshold() >= total - 1) {
            onLoadMore();
        }
    }

    protected abstract void onLoadMore();

    public abstract int getVisibleThreshold();

    public abstract boolean isLoading();

    public abstract boolean isLastPage();
}
