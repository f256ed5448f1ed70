// Stand-in for the XListView library (com.external.maxwin.view): a ListView whose header is pulled
// down to refresh and whose footer is pulled up or tapped to load more; both raise IXListViewListener.
package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Pull-to-refresh list: while row 0 is showing, onTouchEvent grows the header's content by the
 * finger's travel divided by 1.8, and while the last row (counted in onScroll) is showing, it pads
 * the footer's bottom instead. On release, a header taller than 60dp is held at 60dp and onRefresh
 * gets the id given to setXListViewListener. A footer pulled past 50dp, or a tap on it, calls
 * onLoadMore. Each stays busy until stopRefresh or stopLoadMore, and the header and footer snap
 * back with no animation. The list keeps itself as the scroll listener and passes each scroll
 * event on to the listener set by the caller.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Raised when the user pulls the header down (refresh) or the footer up or taps it (load more). */
    public interface IXListViewListener {
        void onRefresh(int id);

        void onLoadMore(int id);
    }

    /** A scroll listener that is also told while the header or footer is being pulled. */
    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        void onXScrolling(View view);
    }

    // the finger moves this much further than the header grows
    private static final float OFFSET_RADIO = 1.8f;
    private static final int PULL_LOAD_MORE_DELTA_DP = 50;
    private static final int REFRESH_HEIGHT_DP = 60;

    private float lastY = -1;
    private OnScrollListener scrollListener;
    private IXListViewListener listViewListener;
    private int listenerId;

    private LinearLayout headerView;
    private LinearLayout headerContent;
    private TextView headerHint;
    private TextView headerTime;
    private LinearLayout footerView;
    private TextView footerHint;

    private boolean enablePullRefresh = true;
    private boolean pullRefreshing = false;
    private boolean enablePullLoad = true;
    private boolean pullLoading = false;
    private boolean footerAdded = false;
    private int refreshHeight;
    private int loadMoreDelta;
    private int footerPull;
    private int totalItemCount;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        super.setOnScrollListener(this);
        refreshHeight = dp(REFRESH_HEIGHT_DP);
        loadMoreDelta = dp(PULL_LOAD_MORE_DELTA_DP);

        // header: its content is 0 high until pulled, so it is the (unselectable) row 0
        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setText("下拉刷新");
        headerHint.setGravity(Gravity.CENTER);
        headerTime = new TextView(context);
        headerTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        headerTime.setGravity(Gravity.CENTER);
        headerContent.addView(headerHint);
        headerContent.addView(headerTime);
        headerView.addView(headerContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView, null, false);

        // footer: added in setAdapter so that it stays the last row
        footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.VERTICAL);
        footerHint = new TextView(context);
        footerHint.setText("查看更多");
        footerHint.setGravity(Gravity.CENTER);
        int pad = dp(12);
        footerHint.setPadding(pad, pad, pad, pad);
        footerView.addView(footerHint, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        if (!enable) {
            setHeaderVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (enable) {
            pullLoading = false;
            footerHint.setText("查看更多");
            footerHint.setVisibility(View.VISIBLE);
            footerView.setClickable(true);
        } else {
            footerHint.setVisibility(View.GONE);
            footerView.setClickable(false);
            setFooterPull(0);
        }
    }

    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            headerHint.setText("下拉刷新");
        }
        setHeaderVisibleHeight(0);
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            footerHint.setText("查看更多");
        }
    }

    /** Shows the current time as the time of the last refresh. */
    public void setRefreshTime() {
        String time = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
        headerTime.setText("最后更新：" + time);
    }

    public void setHeadColor(int color) {
        headerView.setBackgroundColor(color);
    }

    public void setHeaderBackground(int color) {
        headerView.setBackgroundColor(color);
    }

    public void setFooterBackground(int color) {
        footerView.setBackgroundColor(color);
    }

    public void setXListViewListener(IXListViewListener l, int id) {
        listViewListener = l;
        listenerId = id;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    private int getHeaderVisibleHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        lp.height = Math.max(0, height);
        headerContent.setLayoutParams(lp);
    }

    private void setFooterPull(int pull) {
        footerPull = Math.max(0, pull);
        footerView.setPadding(0, 0, 0, footerPull);
    }

    private void invokeOnScrolling() {
        if (scrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) scrollListener).onXScrolling(this);
        }
    }

    private void startRefresh() {
        pullRefreshing = true;
        headerHint.setText("正在刷新...");
        if (listViewListener != null) {
            listViewListener.onRefresh(listenerId);
        }
    }

    private void startLoadMore() {
        if (!enablePullLoad || pullLoading) {
            return;
        }
        pullLoading = true;
        footerHint.setText("正在加载...");
        if (listViewListener != null) {
            listViewListener.onLoadMore(listenerId);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // the header grows with the pull and the list stays at its top
                    int height = getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO);
                    setHeaderVisibleHeight(height);
                    headerHint.setText(height > refreshHeight ? "松开刷新数据" : "下拉刷新");
                    setSelection(0);
                    invokeOnScrolling();
                    return true;
                } else if (enablePullLoad && !pullLoading && totalItemCount > 0
                        && getLastVisiblePosition() == totalItemCount - 1
                        && (footerPull > 0 || deltaY < 0)) {
                    setFooterPull(footerPull - (int) (deltaY / OFFSET_RADIO));
                    footerHint.setText(footerPull > loadMoreDelta ? "松开载入更多" : "查看更多");
                    invokeOnScrolling();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (getFirstVisiblePosition() == 0 && !pullRefreshing) {
                    if (enablePullRefresh && getHeaderVisibleHeight() > refreshHeight) {
                        setHeaderVisibleHeight(refreshHeight);
                        startRefresh();
                    } else {
                        setHeaderVisibleHeight(0);
                    }
                }
                if (footerPull > 0) {
                    boolean load = footerPull > loadMoreDelta;
                    setFooterPull(0);
                    if (load) {
                        startLoadMore();
                    } else if (!pullLoading) {
                        footerHint.setText("查看更多");
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
