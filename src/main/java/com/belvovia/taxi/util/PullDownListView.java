/*
 * Touch handling runs in two steps: onInterceptTouchEvent records where the finger went down and
 * takes over the gesture once the list sits at its top and the finger has moved down more than
 * 8dp, then onTouchEvent sizes the header to half the drag and decides on release whether to
 * refresh. Load-more is driven separately by the list's scroll listener. The refreshing and
 * loadingMore flags stop a second request of the same kind, and refreshing also blocks load-more,
 * so the caller must call onRefreshComplete and onLoadMoreComplete or no further request starts.
 */
package com.belvovia.taxi.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView (mListView) with pull-to-refresh above it and load-more below it. Pulled down at the
 * top further than 60dp and let go, it shows "正在刷新…" and asks the listener to refresh until
 * onRefreshComplete. With setAutoLoadMore(true), a scroll that comes to rest at the last row shows
 * "正在加载…" and asks for more until onLoadMoreComplete.
 */
public class PullDownListView extends LinearLayout {
    public ListView mListView;

    private final TextView header;
    private final TextView footer;
    private OnRefreshListioner refreshListioner;
    private boolean autoLoadMore = false;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private float downY = -1;
    private boolean pulling = false;

    public PullDownListView(Context context) {
        this(context, null);
    }

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = newHint(context);
        // Height 0 keeps the header hidden until a pull grows it.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mListView = new ListView(context);
        // Height 0 with weight 1 lets the list take all the space left between header and footer.
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footer = newHint(context);
        footer.setText("正在加载…");
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with 20 rows and last visible position 19, a scroll that comes to rest
                // asks for more; an empty list never does.
                if (scrollState == SCROLL_STATE_IDLE && autoLoadMore && !loadingMore && !refreshing
                        && refreshListioner != null && view.getCount() > 0
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    // Set before the listener is called, so another idle scroll during the load
                    // does not ask again.
                    loadingMore = true;
                    footer.setVisibility(VISIBLE);
                    refreshListioner.onLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private TextView newHint(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF999999);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return tv;
    }

    private int dp(float v) {
        // Rounds to the nearest pixel: 60dp at density 2 is 120.5, which becomes 120.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnRefreshListioner {
        void onRefresh();

        void onLoadMore();
    }

    public void setRefreshListioner(OnRefreshListioner refreshListioner) {
        this.refreshListioner = refreshListioner;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * Clears the flag and hides the header whether or not a refresh was running.
     */
    public void onRefreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
        footer.setVisibility(GONE);
    }

    private boolean listAtTop() {
        // An empty list counts as at the top, so a pull still works with no rows.
        if (mListView.getChildCount() == 0) {
            return true;
        }
        // A first row partly scrolled under the top padding does not count as the top.
        return mListView.getFirstVisiblePosition() == 0
                && mListView.getChildAt(0).getTop() >= mListView.getPaddingTop();
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        // A drag back above the starting point gives a negative height, which is held at 0.
        lp.height = Math.max(0, height);
        header.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves of 8dp or less stay with the list as taps and scrolls; returning true
                // sends the rest of the gesture to onTouchEvent below.
                if (!refreshing && refreshListioner != null && listAtTop() && ev.getY() - downY > dp(8)) {
                    pulling = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        // Half the drag becomes the header height: at density 2, a 260px drag gives 130, above
        // dp(60) = 120, so letting go refreshes.
        int pull = (int) ((event.getY() - downY) / 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(pull);
                header.setText(pull > dp(60) ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // A cancelled gesture never refreshes, even past the threshold.
                if (pull > dp(60) && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    header.setText("正在刷新…");
                    // The header stays at 50dp until onRefreshComplete sets it back to 0.
                    setHeaderHeight(dp(50));
                    refreshListioner.onRefresh();
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                return true;
        }
    }
}
