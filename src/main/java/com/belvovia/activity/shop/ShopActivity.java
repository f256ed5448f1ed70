/*
 * Shows the points-exchange home screen: a pull-to-refresh XListView whose header holds the point
 * balance and two product grids, one for hot items and one for items the user can exchange.
 * onCreate builds a ShopDao, registers this activity as its response listener and requests the
 * home data. The same request is sent on pull-to-refresh and whenever ShopComfineActivity fires
 * the static callback registered here. Each reply reaches OnMessageResponse, which reads
 * myIntegral, hot and canExchange from the dao, hides a section whose list is empty and otherwise
 * binds a ShopAdapter with square cells.
 */
package com.belvovia.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.activity.TaskPackageActivity;
import com.belvovia.adapter.ShopAdapter;
import com.belvovia.dao.ShopDao;
import com.belvovia.listener.ActivityDataChangeListener;
import com.belvovia.view.MyGridView;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener {
    private View headview;
    private ShopAdapter hotadapter;
    private ShopAdapter exchangeadapter;
    private MyGridView hot;
    private GridView canexchange;
    private LinearLayout remen;
    private LinearLayout wkdh;
    private TextView title;
    private ImageView back;

    private TextView remen_gengduo, duihuan_gengduo;

    private TextView have;

    private ShopDao shopdao;

    private View hotview;

    private LinearLayout shopmain;

    private XListView shoplistview;

    DisplayMetrics metrics;

    private LinearLayout address;
    private LinearLayout jilu;

    private View view, viewhot;
    private TextView morejifen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopmainactivity);
        metrics = getResources().getDisplayMetrics();
        // The dao is created once per activity instance and must register this activity before any
        // request, or its replies would never reach OnMessageResponse.
        if (shopdao == null) {
            shopdao = new ShopDao(this);
            shopdao.addResponseListener(this);
        }

        findview();
        // The callback is stored in a static field of ShopComfineActivity, so each new
        // ShopActivity replaces the previous one's; it reloads through this instance's dao, and
        // the reply refreshes this screen.
        ShopComfineActivity.setActivityDataChangeListener(new ActivityDataChangeListener() {

            @Override
            public void setDataChange() {
                shopdao.getshopmaindata();
            }
        });
        // Initial load; the views the reply fills must already be found, which is why findview
        // runs first.
        shopdao.getshopmaindata();
    }

    private void findview() {
        // Inflated without a parent so it can be handed to addHeaderView below.
        headview = View.inflate(this, R.layout.shopactivity, null);
        shoplistview = (XListView) findViewById(R.id.shoplist);
        // Only pull-down refresh is offered; the listener id 0 is passed back to onRefresh and
        // onLoadMore.
        shoplistview.setPullLoadEnable(false);
        shoplistview.setPullRefreshEnable(true);
        shoplistview.setXListViewListener(this, 0);
        shoplistview.setRefreshTime();
        shoplistview.addHeaderView(headview);
        shoplistview.setBackgroundColor(0xffeeeeee);
        // No row adapter is given; all visible shop content lives in the header view.
        shoplistview.setAdapter(null);
        back = (ImageView) findViewById(R.id.top_view_back);
        title = (TextView) findViewById(R.id.top_view_text);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ShopActivity.this.finish();
            }
        });
        title.setText("积分兑换");
        // Balance, grids and section links come from the header, while the back button, title and
        // shopmain row are looked up in the activity layout.
        have = (TextView) headview.findViewById(R.id.have);
        hot = (MyGridView) headview.findViewById(R.id.remen_tuijian);
        canexchange = (GridView) headview.findViewById(R.id.duihuan);
        shopmain = (LinearLayout) findViewById(R.id.shopmain);
        shopmain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ShopActivity.this, ShopMainActivity.class);
                startActivityForResult(intent, 100);
            }
        });
        wkdh = (LinearLayout) headview.findViewById(R.id.wkdh);
        remen = (LinearLayout) headview.findViewById(R.id.morebtn);
        remen_gengduo = (TextView) headview.findViewById(R.id.remen_gengduo);
        remen_gengduo.setOnClickListener(this);
        duihuan_gengduo = (TextView) headview.findViewById(R.id.duihuan_gengduo);
        duihuan_gengduo.setOnClickListener(this);
        wkdh.setOnClickListener(this);
        remen.setOnClickListener(this);
        morejifen = (TextView) headview.findViewById(R.id.morejifen);
        morejifen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopActivity.this, TaskPackageActivity.class);
                startActivity(intent);
            }
        });
        address = (LinearLayout) headview.findViewById(R.id.adress);
        jilu = (LinearLayout) headview.findViewById(R.id.jilu);
        address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ShopActivity.this, MyADDressActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        jilu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ShopActivity.this, DuihuanActivity.class);
                startActivity(intent);
            }
        });
        view = headview.findViewById(R.id.view);
        hotview = headview.findViewById(R.id.hotview);
        viewhot = headview.findViewById(R.id.viewhot);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Replies for any other endpoint are ignored.
        if (url.endsWith("/rs/integralMall/home")) {
            have.setText(String.valueOf(shopdao.myIntegral));
            // Refresh state is stopped on every home reply, whether the request came from a pull,
            // from onCreate or from the exchange callback.
            shoplistview.setPullLoadEnable(false);
            shoplistview.stopRefresh();
            shoplistview.setRefreshTime();
            // An empty hot list hides the whole section: header row, grid, more link and both
            // dividers.
            if (shopdao.hot.size() == 0) {
                remen.setVisibility(View.GONE);
                hot.setVisibility(View.GONE);
                remen_gengduo.setVisibility(View.GONE);
                viewhot.setVisibility(View.GONE);
                hotview.setVisibility(View.GONE);
            } else {
                remen.setVisibility(View.VISIBLE);
                hot.setVisibility(View.VISIBLE);
                remen_gengduo.setVisibility(View.VISIBLE);
                hotview.setVisibility(View.VISIBLE);
                viewhot.setVisibility(View.VISIBLE);
                // The adapter wraps the list object shopdao.hot held on the first non-empty reply;
                // later replies only reset its sizes and call notifyDataSetChanged.
                if (hotadapter == null) {
                    hotadapter = new ShopAdapter(this, shopdao.hot);
                }

                // Each cell is square, half the screen width after 48 pixels are taken off; a
                // 1080-pixel-wide screen gives (1080 - 48) / 2 = 516 pixels.
                hotadapter.width = (metrics.widthPixels - 48) / 2;
                hotadapter.heigth = (metrics.widthPixels - 48) / 2;
                hot.setAdapter(hotadapter);
                hotadapter.notifyDataSetChanged();
            }
            if (shopdao.canExchange.size() == 0) {
                canexchange.setVisibility(View.GONE);
                wkdh.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                duihuan_gengduo.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                canexchange.setVisibility(View.VISIBLE);
                wkdh.setVisibility(View.VISIBLE);
                duihuan_gengduo.setVisibility(View.VISIBLE);
                if (exchangeadapter == null) {
                    // The exchange adapter takes the same square size through its constructor, so
                    // the size is fixed at creation and not reapplied on later replies.
                    exchangeadapter = new ShopAdapter(this, shopdao.canExchange, (metrics.widthPixels - 48) / 2, (metrics.widthPixels - 48) / 2);
                }
                canexchange.setAdapter(exchangeadapter);
                exchangeadapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The section row and the "more" link of each section open the same list screen; type 1
        // selects the hot list and type 2 the exchangeable list.
        switch (v.getId()) {
            case R.id.morebtn:
            case R.id.remen_gengduo:
                Intent intent = new Intent(this, HotOrIcanexchangActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.wkdh:
            case R.id.duihuan_gengduo:
                // Reuses the intent variable declared in the first case, which stays in scope
                // across the whole switch block.
                intent = new Intent(this, HotOrIcanexchangActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh(int id) {
        // The reply to this request stops the pull-to-refresh indicator in OnMessageResponse.
        shopdao.getshopmaindata();
    }

    @Override
    public void onLoadMore(int id) {
    }
}
