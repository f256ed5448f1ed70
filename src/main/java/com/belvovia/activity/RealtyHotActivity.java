/*
 * Lists realty items tagged 3 for the user's area in a pull-to-refresh XListView. It shows cached
 * data at once, then requests page 1, and extends paging on load-more. Every server reply arrives
 * in OnMessageResponse and is matched by URL suffix. Row actions come from the adapter as Messages
 * to handler. For actions 1, 2 and 9 it stores the pending action in islogintype with the row id,
 * then calls promotionDAO.isValid2. The later isLoginTimeout reply carries that action out.
 * Favorite replies then flip iscollect on row collectpostion.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.NewHouseListAdapter;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.Filter;

import org.json.JSONException;
import org.json.JSONObject;

public class RealtyHotActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

    private XListView xlistView;
    private View headView;
    private ImageView back;
    private LinearLayout layout_search_input;
    private NewHouseListAdapter adapter;
    /**
     * Tracks whether the no-data header is attached, so it is added or removed at most once per
     * state change.
     */
    private boolean headViewAdded = false;
    boolean baobeiIsVisible = true;
    private TextView totalTextView;
    private TextView totalTextView1;
    private TextView title;
    /**
     * One-based page index: onRefresh resets it to 1 and onLoadMore advances it before each
     * request.
     */
    private int page = 1;
    private TextView new_paixu;
    private ImageView new_paixu_img;
    /**
     * Row index from the last handler message; onResume also uses it to update the row the user
     * opened.
     */
    int position;
    public long aid;
    public Handler handler;
    private String collectid;
    private String realty_id;
    private String realty_name;
    /**
     * Pending action set by handler and read when the login-check reply arrives: 1 adds a
     * favorite, 0 opens the report screen, 9 removes a favorite.
     */
    public int islogintype;
    public int type = 0;
    public int price = 0;
    private RealtyDAO realtyDao;
    private CollectDAO collectDao;
    private PromotionDAO promotionDAO;
    private View listheadview;
    /**
     * Row whose iscollect flag is changed when an addFavorites or delFavorites reply arrives.
     */
    private int collectpostion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realty_main_tow);
        // This header holds the count text and sort controls (hidden here), and it stays above the
        // list in every state.
        listheadview = LayoutInflater.from(this).inflate(R.layout.house_list_headview, null);
        totalTextView1 = (TextView) listheadview.findViewById(R.id.total);
        new_paixu = (TextView) listheadview.findViewById(R.id.new_paixu);
        new_paixu_img = (ImageView) listheadview.findViewById(R.id.new_paixu_img);
        new_paixu.setVisibility(View.GONE);
        new_paixu_img.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Registering this activity routes the promotion DAO's replies, including the login check,
        // into OnMessageResponse.
        if (promotionDAO == null) {
            promotionDAO = new PromotionDAO(this);
            promotionDAO.addResponseListener(this);
        }
        totalTextView = (TextView) findViewById(R.id.total);
        layout_search_input = (LinearLayout) findViewById(R.id.layout_search_input);
        layout_search_input.setVisibility(View.GONE);
        headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText(R.string.hot_realty);
        xlistView = (XListView) findViewById(R.id.realty_listview);
        xlistView.addHeaderView(listheadview);
        xlistView.setXListViewListener(this, 0);
        // Load-more stays off until a list reply reports more pages.
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        // Receives row actions from the adapter, where msg.arg1 indexes realtyDao.realtyList;
        // every message is ignored while the user is not logged in.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (Util.isLogin(RealtyHotActivity.this)) {
                    position = msg.arg1;
                    if (msg.what == 1) {
                        islogintype = 1;
                        // Only the id and row are stored here; the favorite is added after the
                        // login-check reply arrives.
                        collectid = realtyDao.realtyList.get(position).id;
                        promotionDAO.isValid2();
                        collectpostion = position;

                    } else if (msg.what == 2) {
                        realty_id = realtyDao.realtyList.get(position).id;
                        realty_name = realtyDao.realtyList.get(position).name;
                        islogintype = 0;
                        promotionDAO.isValid2();
                    } else if (msg.what == 9) {
                        islogintype = 9;
                        collectpostion = position;
                        collectid = realtyDao.realtyList.get(position).id;
                        promotionDAO.isValid2();
                    } else {
                        Intent intent = new Intent(RealtyHotActivity.this, HousesmainActivity.class);
                        intent.putExtra("realty_id", realtyDao.realtyList.get(position).id);
                        intent.putExtra("realty_url", realtyDao.realtyList.get(position).url);

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent, 100);
                    }
                }

            }
        };
        if (realtyDao == null) {
            realtyDao = new RealtyDAO(this);
        }
        // A readable cache is shown right away; an empty cached list shows the no-data header
        // instead of an adapter.
        if (realtyDao.readCacheData()) {
            if (realtyDao.realtyList.size() == 0) {
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }
                if (adapter == null) {
                    adapter = new NewHouseListAdapter(this, realtyDao.realtyList, baobeiIsVisible);
                    adapter.parentHandler = handler;
                }
                xlistView.setAdapter(adapter);

            }

        } else {
            // No cache: the list is left without an adapter and shows only the no-data header
            // until the first reply.
            xlistView.setAdapter(null);
            if (!headViewAdded) {
                xlistView.addHeaderView(headView);
                headViewAdded = true;
            }
        }
        // Tag 3 selects the hot list; aid is derived once here from the area id and reused by
        // later refreshes.
        Filter filter = new Filter();
        filter.areaId = Util.getArea(this).areaId;
        filter.tag_id = 3;
        aid = Long.valueOf(filter.areaId);
        // The listener is added before the request so the first list reply is delivered.
        realtyDao.addResponseListener(this);
        realtyDao.getRealtyList(page, filter, true, aid, type, price, "");
    }

    @Override
    public void onRefresh(int id) {
        // filter.areaId is read again on each refresh, while aid keeps the value from onCreate.
        page = 1;
        Filter filter = new Filter();
        filter.areaId = Util.getArea(this).areaId;
        filter.tag_id = 3;
        realtyDao.getRealtyList(page, filter, true, aid, type, price, "");
    }

    @Override
    public void onLoadMore(int id) {
        // Advancing first means that after page 1 the load-more request asks for page 2.
        page++;
        Filter filter = new Filter();
        filter.areaId = Util.getArea(this).areaId;
        filter.tag_id = 3;
        realtyDao.getRealtyList(page, filter, true, aid, type, price, "");
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // This check is a separate if, not part of the chain below, so a delFavorites reply is
        // also tested against the later suffixes.
        if (url.endsWith("/rs/realty/delFavorites")) {
            adapter.list.get(collectpostion).iscollect = false;
            adapter.notifyDataSetChanged();
            Util.showToastView(this, R.string.collect_cancel_success);
        }
        // Carries out the action that handler stored before the login check.
        if (url.endsWith("/rs/user/isLoginTimeout")) {
            if (islogintype == 1) {
                if (collectDao == null) {
                    collectDao = new CollectDAO(this);
                    collectDao.addResponseListener(this);
                }
                collectDao.addCollectById(collectid);
            } else if (islogintype == 0) {
                // When Util.persion returns false, the report screen is not opened.
                if (!Util.persion(this)) {
                    return;
                }
                Intent intent = new Intent(this, NewRealtyBaoBeiCreateActivity.class);
                intent.putExtra("realty_id", realty_id);
                intent.putExtra("realty_name", realty_name);
                startActivity(intent);

            }
            if (islogintype == 9) {
                if (collectDao == null) {
                    collectDao = new CollectDAO(this);
                    collectDao.addResponseListener(this);
                }
                // The CollectDAO is created lazily on first use by either favorite action and
                // shares this listener.
                collectDao.deleteCollectById(collectid);
            }

        }
        // Both the refresh and load-more indicators are stopped, because either kind of request
        // ends in this same reply.
        if (url.endsWith("/rs/realty/getRealtyList")) {

            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();

            // The total row count is written to both the page's count view and the list header's
            // copy.
            totalTextView.setText("共找到" + realtyDao.paginated.totalRow + "个楼盘");
            totalTextView1.setText("共找到" + realtyDao.paginated.totalRow + "个楼盘");
            // An isMore of 0 means the last page was reached, so load-more is turned off.
            if (realtyDao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // The first reply creates the adapter over realtyDao.realtyList, and later replies
            // only notify the existing adapter.
            if (adapter == null) {
                adapter = new NewHouseListAdapter(this, realtyDao.realtyList, baobeiIsVisible);
                adapter.parentHandler = handler;
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();

            }
            // The no-data header is shown exactly when the loaded list is empty.
            if (realtyDao.realtyList.size() == 0) {
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }
            }
        } else if (url.endsWith("/rs/realty/addFavorites")) {
            adapter.list.get(collectpostion).iscollect = true;
            adapter.notifyDataSetChanged();
            Util.showToastView(this, R.string.collect_success);
        }
    }

    /**
     * Listeners are removed before the superclass teardown so DAO replies stop reaching this
     * activity.
     */
    @Override
    public void onDestroy() {
        if (realtyDao != null) {
            realtyDao.removeResponseListener(this);
        }
        if (collectDao != null) {
            collectDao.removeResponseListener(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Util.houseSc carries a favorite change back from another screen: 1 clears and 0 sets
        // iscollect on row position. It is then reset to -1 so the change applies only once. For
        // example, after the user opens row 3 and unfavorites it there, row 3 shows as not
        // collected here.
        if (Util.houseSc == 1) {
            realtyDao.realtyList.get(position).iscollect = false;
            adapter.notifyDataSetChanged();
            Util.houseSc = -1;
        } else if (Util.houseSc == 0) {
            realtyDao.realtyList.get(position).iscollect = true;
            adapter.notifyDataSetChanged();
            Util.houseSc = -1;
        }
    }
}
