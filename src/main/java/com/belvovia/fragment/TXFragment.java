/*
 * Shows a pull-to-refresh list of coupons loaded through LiQquanDAO with the request arguments
 * (page, 3, 1). onCreateView creates the DAO and registers this fragment as its listener. It
 * builds the list and empty-state header once per instance and requests page 1 on the first
 * creation; later resumes and visibility hints clear the list and request page 1 again.
 * OnMessageResponse stops the list's indicators, toggles load-more from the DAO's paging flag,
 * swaps the header in or out, and refreshes the adapter. The fragment never adds rows itself; it
 * clears the DAO's liquanlist and reads its size once a response arrives.
 */
package com.belvovia.fragment;

import android.content.Intent;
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
import com.belvovia.Util;
import com.belvovia.activity.ShixiaoActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.LiQquanDAO;
import com.belvovia.model.LiQuan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TXFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {
    private View rootView;
    /**
     * Set in onCreate and cleared by the first onResume, which skips its request because
     * onCreateView already sent page 1. A view rebuilt on the same instance does not request
     * again from onCreateView.
     */
    private boolean isFirstOnCreate = false;
    private boolean isVisibleToUser = false;
    public boolean isLoadData = false;
    public XListView xlistView;
    public CommonAdapter<LiQuan> adapter;
    public TextView number;
    public TextView look;
    /**
     * Tracks whether headView is currently a list header, so the empty-state header is added at
     * most once and removed only while present.
     */
    private boolean headViewAdded = false;
    public View view;
    private boolean isOnCreateView = false;
    private ImageView noimage;
    private TextView nodata;

    public List<String> li = new ArrayList<String>();

    private LiQquanDAO liquanDAO;
    /**
     * 1-based page sent to getLiQuanList: reset to 1 by refresh and resume, incremented by load
     * more.
     */
    private int page = 1;
    int type;
    public View headView;
    public int status_type;

    int status = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstOnCreate = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        isOnCreateView = true;
        // The DAO survives view rebuilds on the same instance, so the listener is registered only
        // once.
        if (liquanDAO == null) {
            liquanDAO = new LiQquanDAO(getActivity());
            liquanDAO.addResponseListener(this);
        }
        // A rebuilt view reuses rootView, so inflation, header setup and listener wiring run once
        // per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wt_liquan_viewpager, null);
            headView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.listivew_nodata_header, null);
            nodata = (TextView) headView.findViewById(R.id.no_data);
            noimage = (ImageView) headView.findViewById(R.id.noimage);
            nodata.setText("这年头谁还能没点券呢，快去找劵");
            xlistView = (XListView) rootView.findViewById(R.id.fragment_list);
            xlistView.setXListViewListener(this, 0);
            // Load-more stays off until a response reports more pages.
            xlistView.setPullLoadEnable(false);
            xlistView.setPullRefreshEnable(true);
            xlistView.setRefreshTime();
            // isOnCreateView is already true at this point, so only the visibility hint and
            // isLoadData decide; this clears liquanlist1, not the liquanlist the adapter shows.
            if (isVisibleToUser && !isLoadData
                    && isOnCreateView) {
                isLoadData = true;
                liquanDAO.liquanlist1.clear();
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
        // Empties the shown list before initDate builds an adapter over it.
        liquanDAO.liquanlist.clear();
        initDate();
        // Looked up after initDate, which is fine because convert only reads number when rows are
        // bound later.
        number = (TextView) rootView.findViewById(R.id.changer_number);
        if (isFirstOnCreate) {
            liquanDAO.getLiQuanList(page, 3, 1);
        }
        return rootView;
    }

    /**
     * Builds a fresh adapter over the DAO's liquanlist, then uses readCacheData(3) to pick the
     * layout: true with rows attaches the adapter and drops the header, true with no rows shows
     * the header, false detaches any adapter and shows the header. The list is emptied at the end,
     * and the page-1 response reattaches the adapter.
     */
    private void initDate() {
        adapter = new CommonAdapter<LiQuan>(getActivity(),
                this.liquanDAO.liquanlist, R.layout.wt_list_item) {
            @Override
            public void convert(ViewHolder helper, final LiQuan item) {
                helper.setText(R.id.taxi_q, item.getTitle());
                helper.setText(R.id.rl_price, item.getDenomination());
                helper.setText(R.id.share, item.getAreaName());
                helper.setText(R.id.shijian, item.getEndTime());
                // Rewritten on every row bind with the DAO's couponCount value.
                number.setText(liquanDAO.couponCount + "");
                helper.setOnClickListener(R.id.rl_3, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // A null or empty QR code gives a toast instead of opening the coupon.
                        if (item.getQrcode() == null || "".equals(item.getQrcode())) {
                            Util.showToastView(getActivity(),
                                    "这张礼券暂无二维码");
                        } else {
                            Util.start(getActivity(), item);
                        }

                    }
                });

            }
        };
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
        // Cached rows only decide the layout above; they are cleared before the network response
        // refills the list.
        liquanDAO.liquanlist.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Runs for every response URL, so refresh and load-more indicators stop even for other
        // endpoints.
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();

        if (url.endsWith("/rs/coupon/myList")) {
            // isMore of 0 means no later page, so pulling up to load more is turned off.
            if (liquanDAO.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // For example, a page-1 response with zero coupons adds the header, and a later one
            // with rows removes it.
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
            // Page 1 (re)attaches the adapter, covering the initDate cases that left it detached;
            // later pages only notify.
            if (page == 1) {
                xlistView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onRefresh(int id) {
        // Clears and notifies first so the old rows vanish before page 1 is requested.
        liquanDAO.liquanlist.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        liquanDAO.getLiQuanList(page, 3, 1);
    }

    @Override
    public void onLoadMore(int id) {
        // Incremented before the request, so after page 1 this asks for page 2 and the response
        // skips setAdapter.
        page++;
        liquanDAO.getLiQuanList(page, 3, 1);
    }

    /**
     * The hint can arrive before onCreateView. onResume needs the DAO created there, hence the
     * isOnCreateView check. Each time the page becomes visible, the list is reloaded from page 1.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && isOnCreateView) {
            onResume();
        }

    }

    /**
     * Reloads from page 1 with an emptied list. The first resume sends nothing, because
     * onCreateView already requested page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFirstOnCreate) {
            isFirstOnCreate = false;
        } else {
            // Every resume after the first empties the list and starts again from page 1.
            liquanDAO.liquanlist.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            liquanDAO.getLiQuanList(page, 3, 1);
        }
    }
}
