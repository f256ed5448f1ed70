/*
 * Shows the paged list of past bills for the record whose "id" arrives in the launching intent,
 * and opens a bill's detail screen on tap. Each load goes through HouseTrustDao.getMyBillList.
 * This activity is registered as the dao's response listener, so results come back in
 * ZhiYOnMessageResponse, which appends the dao's parsed page to allList. The adapter holds the
 * same allList instance, so changing that list and then calling notifyDataSetChanged is all it
 * takes to redraw. onResume, pull-to-refresh and a login response each restart at page 1, while
 * pull-up loading asks for the next page.
 */
package com.veltetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.veltetia.dao.HouseTrustDao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.MyHouseBillListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史账单
 */
public class HistoryOrderListActivity extends BaseActivity implements VelteTiaBusinessResponse, XListView.IXListViewListener, View.OnClickListener {


    private TextView title;
    private HouseTrustDao dao;
    private String id;
    private Myadapter myadapter;
    private XListView mListView;
    private ImageView no_message;
    /**
     * Page size sent with every request; pageNo counts from 1 and only onLoadMore moves it past 1.
     */
    private int pageSize = 10;
    private int pageNo = 1;
    /**
     * Shared by reference with Myadapter; rows build up here across pages until a reload clears
     * the list.
     */
    private List<MyHouseBillListBean.ListData> allList = new ArrayList<>();
    private ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history_order);
        Util.activities.add(this);

        findViewById(R.id.img_black).setOnClickListener(this);

        title = (TextView) findViewById(R.id.text_titel);
        title.setText("历史账单");
        dao = new HouseTrustDao(this);
        dao.addResponseListener(this);
        id = getIntent().getStringExtra("id");

        myadapter = new Myadapter(allList);

        no_message = (ImageView) findViewById(R.id.no_message);
        mListView = (XListView) findViewById(R.id.list);
        mListView.setXListViewListener(this, 0);
        // Pull-up loading starts disabled and is switched on only when a response reports more
        // pages.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setRefreshTime();
        mListView.setAdapter(myadapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HistoryOrderListActivity.this, MyHouseBDActivity.class);
                // the list has a header view, so positions are shifted by one
                intent.putExtra("billId", allList.get(position - 1).id);

                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_black:
                this.finish();
                break;
        }
    }

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        // Bill list results are appended, never replaced, so page 2 lands after the rows of page
        // 1.
        if (url.endsWith("/api/AptOrderApi/historybill")) {
            mListView.stopRefresh();
            if (myadapter == null) {
                myadapter = new Myadapter(allList);
            }

            if (dao.myListBill.data.List != null)
                allList.addAll(dao.myListBill.data.List);

            myadapter.notifyDataSetChanged();
            mListView.stopLoadMore();
            // An isMore of 0 means there is no further page, so pull-up loading is turned off; any
            // other value keeps it available.
            if (dao.myListBill.data.page.isMore == 0) {
                mListView.setPullLoadEnable(false);
            } else {
                mListView.setPullLoadEnable(true);
            }
            // With no rows at all, the list is hidden and the empty-state image is shown instead.
            if (allList.size() == 0) {

                mListView.setVisibility(View.GONE);
                no_message.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                no_message.setVisibility(View.GONE);
            }

        }
        // When a login response arrives, the bill list is reloaded from page 1.
        if (url.endsWith("/api/telsaVanApi/login")) {
            pageNo = 1;
            dao.getMyBillList(id, pageSize, pageNo);
            // Responses only ever append, so emptying the list here keeps a reload from stacking
            // page 1 onto the old rows.
            allList.clear();
            myadapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int id) {
        pageNo = 1;
        dao.getMyBillList(this.id, pageSize, pageNo);
        allList.clear();
        myadapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(int id) {
        // For example, after page 1 is shown, the next pull-up requests page 2 with 10 rows per
        // page.
        pageNo++;
        dao.getMyBillList(this.id, pageSize, pageNo);
    }

    public class Myadapter extends BaseAdapter {

        List<MyHouseBillListBean.ListData> list;

        public Myadapter(List<MyHouseBillListBean.ListData> list) {
            this.list = list;
        }

        public List<MyHouseBillListBean.ListData> getList() {
            return list;
        }

        public void setList(List<MyHouseBillListBean.ListData> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = View.inflate(HistoryOrderListActivity.this, R.layout.historybill_item, null);
                vh.houseName = (TextView) convertView.findViewById(R.id.houseName);
                vh.price = (TextView) convertView.findViewById(R.id.price);
                vh.time = (TextView) convertView.findViewById(R.id.time);
                vh.status = (TextView) convertView.findViewById(R.id.status);


                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Each row reads from the shared list by its adapter position, which does not count
            // the list's header.
            vh.houseName.setText(list.get(position).title);
            vh.price.setText(list.get(position).totalPrice);
            vh.time.setText(list.get(position).date);
            vh.status.setText(list.get(position).status);

            return convertView;
        }
    }

    public class ViewHolder {
        public TextView houseName;
        public TextView price;
        public TextView status;
        public TextView time;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so this is where the first page is requested.
        // Returning from the detail screen likewise reloads from scratch.
        allList.clear();
        myadapter.notifyDataSetChanged();
        pageNo = 1;
        dao.getMyBillList(id, pageSize, pageNo);
    }
}
