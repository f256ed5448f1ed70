/*
 * Shows the user's coupon list as a pull-to-refresh list, loaded page by page through LiQquanDAO.
 * Every load clears the DAO's liquanlist3, resets page to 1 and calls getLiQuanList. The DAO fills
 * that list and calls back OnMessageResponse, which sets the load-more switch, shows or hides an
 * empty-state header and refreshes the adapter that reads the same list. Page-1 reloads start from
 * first view creation, onResume, becoming visible and pull-down refresh, while onLoadMore asks for
 * the next page. skipResumeLoad keeps the onResume that follows the first onCreateView from
 * sending a second identical request.
 */
package com.belvovia.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.LiQquanDAO;
import com.belvovia.model.LiQuan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UseFragment extends Fragment implements XListView.IXListViewListener,
        BusinessResponse {

    private View rootView;

    private LiQquanDAO liquanDAO;

    public List<String> li = new ArrayList<String>();

    private int page = 1;

    /**
     * Set only in onCreate and cleared by the next onCreateView, so the initial fetch there runs
     * once per fragment instance, not on every view recreation.
     */
    private boolean isFirstOnCreate = false;

    private boolean isVisibleToUser = false;

    public boolean isLoadData = false;

    public CommonAdapter<LiQuan> adapter;

    public XListView xlistView;

    public View view;

    /**
     * Tracks whether the empty-state header is attached, so OnMessageResponse adds or removes it
     * at most once per change of state.
     */
    private boolean headViewAdded = false;

    public View headView;

    private boolean isOnCreateView = false;

    /**
     * Set right after the initial fetch in onCreateView; the next onResume sees it, clears it and
     * returns without reloading page 1 a second time.
     */
    private boolean skipResumeLoad = false;

    private TextView nodata;

    private ImageView noimage;

    public int status_type;

    public TextView number;

    public TextView look;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstOnCreate = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        isOnCreateView = true;
        // The DAO outlives view recreation; registering this fragment as listener routes its
        // responses to OnMessageResponse.
        if (liquanDAO == null) {
            liquanDAO = new LiQquanDAO(getActivity());
            liquanDAO.addResponseListener(this);
        }

        // The inflated tree is cached, so when the view is recreated the same list, header and
        // listener setup are reused instead of built again.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_use, null);

            headView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.listivew_nodata_header, null);

            nodata = (TextView) headView.findViewById(R.id.no_data);
            noimage = (ImageView) headView.findViewById(R.id.noimage);
            nodata.setText("你还没有使用礼券！");
            xlistView = (XListView) rootView.findViewById(R.id.fragment_list);

            xlistView.setXListViewListener(this, 0);
            xlistView.setPullLoadEnable(false);
            xlistView.setPullRefreshEnable(true);
            xlistView.setRefreshTime();
            // isOnCreateView is already true here, so this only builds the adapter early when the
            // page is visible and nothing was loaded; otherwise OnMessageResponse builds it on the
            // first response.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                liquanDAO.liquanlist3.clear();
                initDate();
            }
        }
        if (isFirstOnCreate) {
            liquanDAO.getLiQuanList(page, 0, 2);
            isFirstOnCreate = false;
            skipResumeLoad = true;
        }
        return rootView;
    }

    /**
     * Binds the adapter to the DAO's liquanlist3, the list that the refresh and resume paths clear
     * before asking for page 1 again.
     */
    private void initDate() {
        adapter = new CommonAdapter<LiQuan>(getActivity(),
                liquanDAO.liquanlist3, R.layout.wt_list_itemmm) {


            @Override
            public void convert(final ViewHolder helper, final LiQuan item) {

                helper.setText(R.id.taxi_q, item.getTitle());
                helper.setText(R.id.shijian, item.getEndTime());
                helper.setText(R.id.pay, item.getSubTitle());

                // A denomination of exactly "0" hides the price block with INVISIBLE, which keeps
                // its space, so every row keeps the same layout; the text is still set below.
                if (item.getDenomination().equals("0")) {
                    helper.getView(R.id.rl_rl).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.rl_rl).setVisibility(View.VISIBLE);
                }

                helper.setText(R.id.rl_price, item.getDenomination());

            }

        };
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {

        // Indicators are stopped for any response, before the URL check, so a response for another
        // request also ends the spinner.
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        if (url.endsWith("/rs/coupon/myList")) {
            // isMore of 0 turns pull-up loading off; any other value turns it on.
            if (liquanDAO.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // An empty result attaches the header and sets a white background; once rows arrive
            // the header is removed and the grey background comes back.
            if (liquanDAO.liquanlist3.size() == 0) {
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                    xlistView.setBackgroundColor(Color.WHITE);
                }
            } else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                    xlistView.setBackgroundColor(0xffeeeeee);
                }
            }
            if (adapter == null) {
                initDate();
            }
            // The adapter is attached only for page 1; later pages just notify, so rows are added
            // without resetting the list.
            if (page == 1) {

                xlistView.setAdapter(adapter);
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int id) {
        // Clearing and notifying first removes old rows at once, while the new page 1 is still
        // loading.
        liquanDAO.liquanlist3.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        page = 1;
        liquanDAO.getLiQuanList(page, 0, 2);
    }

    @Override
    public void onLoadMore(int id) {
        // page is raised before the request, so the response takes the notify-only path in
        // OnMessageResponse.
        page++;
        liquanDAO.getLiQuanList(page, 0, 2);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Only after onCreateView, because onResume uses liquanDAO, which is created there; each
        // switch to this page reloads page 1.
        if (isVisibleToUser && isOnCreateView) {
            onResume();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (skipResumeLoad) {
            skipResumeLoad = false;
            return;
        }
        liquanDAO.liquanlist3.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        page = 1;
        liquanDAO.getLiQuanList(page, 0, 2);

    }

}
