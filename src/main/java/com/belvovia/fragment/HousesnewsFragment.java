/*
 * Shows a property's news in a pull-to-refresh list backed by NewsDAO. onCreateView builds the
 * view once, shows the cached news or the empty header, registers as the DAO's listener and
 * requests page 1. onRefresh and onLoadMore only set page and request again. OnMessageResponse
 * updates the list: it ends the spinners, sets load-more and the empty header from the DAO's
 * state, and builds or notifies the adapter. onDestroy unregisters the listener.
 */
package com.belvovia.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.adapter.RealtyNewsListAdapter;
import com.belvovia.dao.NewsDAO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "楼盘新闻" tab of a property page: the news of the property named by the "realty_id"
 * argument, the fragment twin of RealtyNewsListActivity. Cached news appears first, then page 1 is
 * requested; pull to refresh and load more page through /rs/realty/getNewsList.
 */
public class HousesnewsFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {
    /**
     * Kept after the first inflation, so a re-created view returns the same tree and sends no
     * second page 1 request.
     */
    private View rootView;
    private XListView xlistView;
    private RealtyNewsListAdapter adapter;
    private View headView;
    /**
     * True while headView is attached, so the header is added at most once and removed only when
     * present.
     */
    private boolean headViewAdded = false;
    /**
     * The page last requested: reset to 1 by refresh and raised by one for each load more.
     */
    private int page = 1;
    private NewsDAO newsDao;
    private String realty_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realty_id = getArguments().getString("realty_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_use, container, false);
            // Inflated without a parent; it is attached only through setHeader.
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
            ((TextView) headView.findViewById(R.id.no_data)).setText("暂时没有楼盘新闻");
            xlistView = (XListView) rootView.findViewById(R.id.fragment_list);
            xlistView.setXListViewListener(this, 0);
            // Load more stays off until a reply's paging says that more pages exist.
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();

            if (newsDao == null) {
                newsDao = new NewsDAO(getActivity());
            }
            // The adapter is built here only when the cache has rows; otherwise the empty header
            // shows until OnMessageResponse builds the adapter.
            if (newsDao.readCacheData(realty_id) && newsDao.newsList.size() > 0) {
                adapter = new RealtyNewsListAdapter(getActivity(), newsDao.newsList);
                xlistView.setAdapter(adapter);
            } else {
                setHeader(true);
            }
            // Registered before the request, so the reply to page 1 reaches OnMessageResponse.
            newsDao.addResponseListener(this);
            newsDao.getNewsList(page, realty_id);
        }
        return rootView;
    }

    /**
     * Acts only on a change: adding when the header is already added, or removing when it is
     * absent, does nothing.
     */
    private void setHeader(boolean empty) {
        if (empty && !headViewAdded) {
            xlistView.addHeaderView(headView);
            xlistView.setBackgroundColor(Color.WHITE);
            headViewAdded = true;
        } else if (!empty && headViewAdded) {
            xlistView.removeHeaderView(headView);
            headViewAdded = false;
        }
    }

    @Override
    public void onLoadMore(int id) {
        page++;
        newsDao.getNewsList(page, realty_id);
    }

    @Override
    public void onRefresh(int id) {
        page = 1;
        newsDao.getNewsList(page, realty_id);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The spinners are stopped for any reply, before the URL is checked.
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        if (url.endsWith("/rs/realty/getNewsList")) {
            // For example, a reply with isMore 0, or with no paging at all, hides the load-more
            // footer.
            xlistView.setPullLoadEnable(newsDao.paginated != null && newsDao.paginated.isMore != 0);
            setHeader(newsDao.newsList.size() == 0);
            // The adapter wraps newsDao.newsList, which the DAO refills in place.
            if (adapter == null) {
                adapter = new RealtyNewsListAdapter(getActivity(), newsDao.newsList);
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (newsDao != null) {
            newsDao.removeResponseListener(this);
        }
        super.onDestroy();
    }
}
