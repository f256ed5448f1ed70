/*
 * Shows one customer's paged records, fetched through MyCustomerDAO, with the title extra choosing
 * between 带看记录, 成交记录 and 报备记录. onCreate reads the intent extras and posts page 1, and onRefresh
 * and onLoadMore post again with the page reset or advanced. Each reply arrives in
 * OnMessageResponse, which fills the shared list, updates the count text and the load-more switch,
 * and sets MyAdapter on the list view. title, page, map and list are shared by all of these, and
 * MyAdapter reads the same title and list to choose each row's labels.
 */
package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZalteZa.activity.BaseActivity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.belvovia.R;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.model.Customer;
import com.belvovia.model.CustomerNewBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements XListView's listener so that pulling listView to refresh or to load more calls
 * onRefresh or onLoadMore.
 */
public class MyCustomerDaiKanAndChengJiaoListActivity extends BaseActivity implements XListView.IXListViewListener{

    private View headView;
    private boolean haveheadview;
    private MyCustomerDAO dao;
    public Handler messageHandler;

    @BindView(R.id.top_view_text) TextView topViewText;
    /**
     * The field names are crossed with the ids. hiddenListView holds R.id.listView and listView
     * holds R.id.listView2. The one named listView is the list that is shown and paged.
     */
    @BindView(R.id.listView) MyListView hiddenListView;
    @BindView(R.id.listView2) MyListView listView;

    @BindView(R.id.count) TextView count;
    private int position;

    @BindView(R.id.tianjia_baobei) ImageView tianjiaBaobei;

    private Customer customer;
    private String title;
    private String customerId;
    private String type;
    private String keyword;

    /**
     * Request parameters, filled with customerId and type before each post; onRefresh empties the
     * map first.
     */
    private Map<Object, Object> map = new ArrayMap<>();
    /**
     * 1-based page sent with each request; OnMessageResponse treats page 1 as a fresh load and
     * clears list.
     */
    private int page = 1;
    /**
     * Rows from every page loaded so far, in reply order; MyAdapter reads this list directly, so
     * its row count follows list.size().
     */
    List<CustomerNewBean.DataBean> list = new ArrayList<>();
    /**
     * Created on the first reply and reused for later pages.
     */
    private MyAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_customer_only_listview);
        ButterKnife.bind(this);
        setStatusBar(R.color.white);

        // title picks both the endpoint and the row labels; unless it is one of the three titles,
        // no request is posted and the list stays empty.
        title = getIntent().getStringExtra("title");
        customerId=getIntent().getStringExtra("customerId");
        type=getIntent().getStringExtra("type");
        // Passed unchanged to NewRealtyBaoBeiCreateActivity when the add button is tapped.
        customer= (Customer) getIntent().getSerializableExtra("customer");
        topViewText.setText(title);

        dao = new MyCustomerDAO(this);
        // Registers this activity as the DAO's response listener; OnMessageResponse is the
        // override that handles its replies.
        dao.addResponseListener(this);
        if(title.equals("带看记录")){
            map.put("customerId", customerId);
            map.put("type", type);
            dao.postList("/rs/baobei/daikanListByCustomer", page, map);
        }else if(title.equals("成交记录")){
            map.put("customerId", customerId);
            map.put("type", type);
            dao.postList("/rs/baobei/chenjiaoListByCustomer",page,map);
        }else if(title.equals("报备记录")){
            // Only the 报备记录 list makes the add button visible.
            tianjiaBaobei.setVisibility(View.VISIBLE);
            map.put("customerId", customerId);
            map.put("type", type);
            dao.postList("/rs/baobei/baobeiListByCustomer", page, map);
        }

        // hiddenListView is hidden and never gets an adapter; all paging runs through listView.
        hiddenListView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.setXListViewListener(this, 0);
        // Load-more starts off and is turned on only when a reply reports another page.
        listView.setPullLoadEnable(false);
        listView.setRefreshTime();
        listView.setHeaderDividersEnabled(false);
        tianjiaBaobei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyCustomerDaiKanAndChengJiaoListActivity.this, NewRealtyBaoBeiCreateActivity.class);
                // The Tag value from_customer_details and the customerInfo extra carry this
                // screen's origin and its Customer to the create screen.
                intent.putExtra("Tag", "from_customer_details");
                intent.putExtra("customerInfo", customer);
                startActivity(intent);
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Both loading states are stopped first, so the list leaves them whatever the reply holds.
        listView.stopRefresh();
        listView.stopLoadMore();
        // Page 1 comes from onCreate or onRefresh and replaces the rows, while any higher page is
        // appended. For example, after a refresh page is 1, so the old rows are dropped before the
        // new batch is added.
        if(page==1) {
            list.clear();
        }
        Gson gson=new Gson();
        // The whole JSON reply is mapped to CustomerNewBean; getData supplies the rows, and
        // getPaginated supplies the total and the more-pages flag.
        CustomerNewBean customerbean=gson.fromJson(jo.toString(),CustomerNewBean.class);
        list.addAll(customerbean.getData());
        count.setVisibility(View.VISIBLE);
        // The label is picked from the request URL's suffix, not from the title; any URL other
        // than the daikan and chenjiao lists gets the 报备记录 wording.
        if(url.endsWith("/rs/baobei/daikanListByCustomer")) {
            count.setText("共有"+customerbean.getPaginated().getTotalRow()+"条带看记录");
        }else if(url.endsWith("/rs/baobei/chenjiaoListByCustomer")){
            count.setText("共有" + customerbean.getPaginated().getTotalRow() + "条成交记录");
        }else{
            count.setText("共有" + customerbean.getPaginated().getTotalRow() + "条报备记录");
        }
        // Built once with the row layout and kept across pages; since it reads list directly, new
        // rows need no copying.
        if(adapter==null) {
            adapter = new MyAdapter(this);
            adapter.setLayout(R.layout.my_customer_daikanjilu_list_item);
        }
        // An isMore of 1 means the server has another page, so load-more is enabled and the
        // adapter is told that data remains. Any other value turns load-more off.
        if(customerbean.getPaginated().getIsMore()==1){
            listView.setPullLoadEnable(true);
            adapter.setNoMoreData(false);
        }else{
            listView.setPullLoadEnable(false);
            adapter.setNoMoreData(true);
        }
        // The adapter is set again after every reply, which makes the list redraw with the current
        // rows.
        listView.setAdapter(adapter);
    }

    @Override
    public void onRefresh(int index) {
        map.clear();
        page = 1;
        if(title.equals("带看记录")){
            map.put("customerId", customerId);
            map.put("type", type);
            dao.postList("/rs/baobei/daikanListByCustomer", page, map);
        }else if(title.equals("成交记录")){
            map.put("customerId", customerId);
            map.put("type", type);
            dao.postList("/rs/baobei/chenjiaoListByCustomer",page,map);
        }else if(title.equals("报备记录")){
            map.put("customerId", customerId);
            map.put("type", type);
            dao.postList("/rs/baobei/baobeiListByCustomer",page,map);
        }
    }

    @Override
    public void onLoadMore(int index) {
        // page is advanced before posting, so with page 1 loaded this requests page 2, and the
        // reply is appended because page is no longer 1. The map is refilled with the same keys,
        // which overwrites their values.
        page++;
        if(title.equals("带看记录")){
            map.put("customerId", customerId);
            map.put("type", type);
            dao.postList("/rs/baobei/daikanListByCustomer", page, map);
        }else if(title.equals("成交记录")){
            map.put("customerId", customerId);
            map.put("type", type);
            dao.postList("/rs/baobei/chenjiaoListByCustomer",page,map);
        }else if(title.equals("报备记录")){
            map.put("customerId", customerId);
            map.put("type", type);
            dao.postList("/rs/baobei/baobeiListByCustomer",page,map);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Row adapter over list: getCount is list.size(), while getItem and getItemId return fixed
     * values, so rows are found by position alone.
     */
    class MyAdapter extends MyBaseAdapter {

        String message;

        MyAdapter(Context context) {
            this.context=context;

        }

        public int getCount() {

            return list.size();
        }

        public Object getItem(int arg0) {

            return null;
        }

        public long getItemId(int position) {

            return 0;
        }


        public View getView(final int position, View convertView, ViewGroup parent) {
            // super.getView supplies the row view and the inherited viewHoled holder, and the four
            // text views are looked up again on every call.
            convertView = super.getView(position, convertView, parent);
            viewHoled.name= (TextView) convertView.findViewById(R.id.zhuangtai);
            viewHoled.date = (TextView) convertView.findViewById(R.id.date);
            viewHoled.message = (TextView) convertView.findViewById(R.id.qiang);
            viewHoled.goufang_yixiang= (TextView) convertView.findViewById(R.id.goufang_yixiang);
            // The first row gets a blue 最新 badge; every other row shows its 1-based number in
            // grey, so position 2 shows 3.
            if(position==0){
                viewHoled.message.setBackgroundColor(Color.parseColor("#28A0FF"));
                viewHoled.message.setText("最新");
                viewHoled.message.setTextColor(Color.parseColor("#ffffff"));
            }else {
                viewHoled.message.setBackgroundColor(Color.parseColor("#ebebeb"));
                viewHoled.message.setText(String.valueOf(position + 1));
                viewHoled.message.setTextColor(Color.parseColor("#C2C2C2"));
            }
            // Status codes 1 to 5 map to different labels for each title, and 成交记录 or any other
            // title falls into the last switch. A status outside 1 to 5 sets no text, leaving
            // whatever the row view already showed.
            if(title.equals("报备记录")){
                switch (list.get(position).getStatus()){
                    case 1:
                        viewHoled.name.setText("报备待审核");
                        break;
                    case 2:
                        viewHoled.name.setText("报备有效");
                        break;
                    case 3:
                        viewHoled.name.setText("报备无效");
                        break;
                    case 4:
                        viewHoled.name.setText("过期失效");
                        break;
                    case 5:
                        viewHoled.name.setText("已转带看");
                        break;
                }
            }else if(title.equals("带看记录")){
                switch (list.get(position).getStatus()){
                    case 1:
                        viewHoled.name.setText("带看待审核");
                        break;
                    case 2:
                        viewHoled.name.setText("带看有效 ");
                        break;
                    case 3:
                        viewHoled.name.setText("带看无效");
                        break;
                    case 4:
                        viewHoled.name.setText("过期失效");
                        break;
                    case 5:
                        viewHoled.name.setText("已转成交");
                        break;
                }
            }else{
                switch (list.get(position).getStatus()){
                    case 1:
                        viewHoled.name.setText("审核不通过");
                        break;
                    case 2:
                        viewHoled.name.setText("待平台审核 ");
                        break;
                    case 3:
                        viewHoled.name.setText("待机构审核");
                        break;
                    case 4:
                        viewHoled.name.setText("交易完成");
                        break;
                    case 5:
                        viewHoled.name.setText("待审核");
                        break;
                }
            }
            // 带看 and 成交 rows take the building from getRealty_name and the date from
            // getCreate_time. 报备 rows use getProductName and getCreateTime instead, and every
            // branch appends getFanghao directly with no separator.
            if(title.equals("带看记录")){
                viewHoled.goufang_yixiang.setText("带看楼盘："+list.get(position).getRealty_name()+list.get(position).getFanghao());
                viewHoled.date.setText(list.get(position).getCreate_time());
            }else if(title.equals("成交记录")){
                viewHoled.goufang_yixiang.setText("成交楼盘："+list.get(position).getRealty_name()+list.get(position).getFanghao());
                viewHoled.date.setText(list.get(position).getCreate_time());
            }else{
                viewHoled.goufang_yixiang.setText("报备楼盘："+list.get(position).getProductName()+list.get(position).getFanghao());
                viewHoled.date.setText(list.get(position).getCreateTime());
            }
            return convertView;
        }

    }

}
