/*
 * Shows a coupon list from the DAO's liquanlist, requested with the arguments (page, 3, 1). Unlike
 * the fragments above, the request is sent from initDate. onStart runs initDate on every start,
 * and a visibility hint runs it at most once per instance. onCreateView only creates the DAO,
 * views and listener, and detaches a reused rootView from its old parent. Rows show the subtitle
 * and have no click handlers. OnMessageResponse toggles load-more and the empty header, then
 * attaches the adapter for page 1 or notifies it for later pages.
 */
package com.belvovia.fragment;

import android.content.Intent;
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
import com.belvovia.activity.ShixiaoActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.LiQquanDAO;
import com.belvovia.model.LiQuan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaxiFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {
    private View rootView;
    private boolean isVisibleToUser = false;
    /**
     * Set once initDate has run from the visibility hint, or when the page was visible before its
     * view was built; either way the hint path stops calling initDate.
     */
    public boolean isLoadData = false;
    public XListView xlistView;
    public CommonAdapter<LiQuan> adapter;
    public TextView number;
    public TextView look;
    /**
     * Holds the nul_img layout here, used as the empty-state list header.
     */
    private boolean headViewAdded = false;
    public View view;
    private boolean isOnCreateView = false;


    public List<String> li = new ArrayList<String>();

    private LiQquanDAO liquanDAO;
    private int page = 1;
    int type;
    public View headView;
    public int status_type;

    int status = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Runs after onCreateView on every start, so rootView and the DAO exist here. Each start
     * rebuilds the adapter and requests page 1 again.
     */
    @Override
    public void onStart() {
        super.onStart();
        // page is reset before initDate so the request it sends asks for page 1.
        liquanDAO.liquanlist.clear();
        page = 1;
        initDate();
        // Found after initDate; convert reads it only when rows are bound after the response.
        number = (TextView) rootView.findViewById(R.id.changer_number);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        isOnCreateView = true;
        if (liquanDAO == null) {
            liquanDAO = new LiQquanDAO(getActivity());
            liquanDAO.addResponseListener(this);
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wt_liquan_viewpager, null);
            headView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.nul_img, null);
            xlistView = (XListView) rootView.findViewById(R.id.fragment_list);
            xlistView.setXListViewListener(this, 0);
            // Load-more is off until a response sets it from the paging flag.
            xlistView.setPullLoadEnable(false);
            xlistView.setPullRefreshEnable(true);
            xlistView.setRefreshTime();
            if (isVisibleToUser && !isLoadData
                    && isOnCreateView) {
                isLoadData = true;
                liquanDAO.liquanlist.clear();
            }
            look = (TextView) rootView.findViewById(R.id.look_quan);
            look.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            ShixiaoActivity.class);
                    startActivity(intent);
                }
            });
        }
        // A reused rootView may still belong to the previous container, and a view that already
        // has a parent cannot be added to a new one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initDate() {
        adapter = new CommonAdapter<LiQuan>(getActivity(),
                this.liquanDAO.liquanlist, R.layout.wt_list_item) {
            @Override
            public void convert(ViewHolder helper, final LiQuan item) {
                helper.setText(R.id.taxi_q, item.getTitle());
                helper.setText(R.id.rl_price, item.getDenomination());
                helper.setText(R.id.share, item.getSubTitle());
                helper.setText(R.id.shijian, item.getEndTime());

                number.setText(liquanDAO.couponCount + "");
            }
        };
        // Cached rows only choose between the adapter and the empty header; they are cleared below
        // before the fresh request.
        if (liquanDAO.readCacheData(3)) {
            if (liquanDAO.liquanlist.size() == 0) {
                if (headViewAdded == false) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded == true) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }
                xlistView.setAdapter(adapter);

            }
        } else {
            xlistView.setAdapter(null);
            if (headViewAdded == false) {
                xlistView.addHeaderView(headView);
                headViewAdded = true;
            }

        }
        liquanDAO.liquanlist.clear();
        adapter.notifyDataSetChanged();
        // The actual request for this list; it uses whatever page holds, 1 when called from
        // onStart.
        liquanDAO.getLiQuanList(page, 3, 1);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();

        if (url.endsWith("/rs/coupon/myList")) {
            // isMore of 0 means no further page, so pull-up loading is disabled.
            if (liquanDAO.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // The header follows the list size, e.g. zero rows on page 1 shows it and a later
            // non-empty response removes it.
            if (liquanDAO.liquanlist.size() == 0) {
                if (headViewAdded == false) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {

                if (headViewAdded == true) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }
            }
            // setAdapter redraws from the refilled list for page 1; later pages only notify.
            if (page == 1) {
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

        }

    }


    @Override
    public void onRefresh(int id) {
        // The adapter is not notified here; the page-1 response redraws the list through
        // setAdapter.
        liquanDAO.liquanlist.clear();
        page = 1;
        liquanDAO.getLiQuanList(page, 3, 1);
    }

    @Override
    public void onLoadMore(int id) {
        // Incremented before the request, e.g. page 1 becomes 2, so the response notifies instead
        // of resetting the adapter.
        page++;
        liquanDAO.getLiQuanList(page, 3, 1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isOnCreateView) {
            // initDate runs from here only once per instance; onStart still runs it on each start.
            if (!isLoadData) {
                initDate();
                isLoadData = true;
            }
        }

    }
}
