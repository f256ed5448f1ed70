package com.belvovia.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when a RecyclerView is scrolled down to its last item. It asks only
 * while more pages exist (setMore) and the previous request has finished (setFinish); each ask
 * clears the finished flag until the caller sets it again. Pages count from 1, so the first ask
 * is for page 2.
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {
    private LinearLayoutManager layoutManager;
    private int currentPage = 1;
    private boolean more = true;
    private boolean finish = true;

    public EndLessOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy <= 0 || !more || !finish) {
            return;
        }
        int total = layoutManager.getItemCount();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (total > 0 && lastVisible >= total - 1) {
            finish = false;
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int currentPage);
}
