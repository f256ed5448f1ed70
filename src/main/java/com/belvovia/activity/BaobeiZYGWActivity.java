/*
 * Lists platform-recommended customers page by page in a pull-to-refresh XListView. onCreate
 * registers this activity with a CustomerDAO and calls onRefresh. Refresh requests page 1 and
 * load-more requests the next page, in both cases with every filter argument empty. Each reply to
 * the list endpoint updates the total count, the empty-state header, whether load-more is allowed,
 * and the adapter, which is built over customerDAO.customerServices.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.model.CustomerService;

import org.json.JSONException;
import org.json.JSONObject;

public class BaobeiZYGWActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {

    /**
     * 头部视图
     */
    private LinearLayout top_view_customer_edit_button;
    private ImageView top_view_back;
    private ImageView top_view_add_customer;
    private ImageView top_view_dmap;
    private LinearLayout top_right_button;
    private TextView top_view_text;

    private TextView top_right_text;
    private TextView top_right_customer_edit_text;

    private LinearLayout top_view_add_customer_finish_button;
    private TextView top_right_customer_finish_text;
    /**
     * 新版头部
     */
    private TextView top_right_text1;
    private TextView head_unread_num;
    //头部和搜索框
    private FrameLayout layout_backout;
    private LinearLayout id_top_linearlayout;
    /**
     * 核心组件
     */
    private CustomerDAO customerDAO;
    private CommonAdapter adapter;
    /**
     * One-based page number: reset to 1 on refresh and increased before each load-more, so the
     * first load-more after a refresh asks for page 2.
     */
    private int pager = 1;

    private XListView xlistview;
    private View headview;
    // 客户总数
    private TextView tv_houseNum;

    /**
     * Tracks whether the empty-state header is attached, so it is added and removed at most once
     * each time the state changes.
     */
    private boolean haveheadview;

    private EditText ed_search;
    private ImageView im_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baobei_zygw);
        customerDAO = new CustomerDAO(this);
        customerDAO.addResponseListener(this);
        initView();
        onRefresh(0);
    }

    private void initView() {
        // Inflated once with no parent and reused as the empty-state header.
        headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        /**
         * 头部视图的参数
         */
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_add_customer = (ImageView) findViewById(R.id.top_view_add_customer);
        top_view_dmap = (ImageView) findViewById(R.id.top_view_dmap);
        top_right_customer_finish_text = (TextView) findViewById(R.id.top_right_customer_finish_text);
        top_view_add_customer_finish_button = (LinearLayout) findViewById(R.id.top_view_add_customer_finish_button);

        top_right_customer_edit_text = (TextView) findViewById(R.id.top_right_customer_edit_text);
        top_view_customer_edit_button = (LinearLayout) findViewById(R.id.top_view_customer_edit_button);

        top_right_text = (TextView) findViewById(R.id.top_right_text);
        top_right_button = (LinearLayout) findViewById(R.id.top_right_button);

        /**
         * 新版头部的参数
         */
        top_right_text1 = (TextView) findViewById(R.id.top_right_text1);
        head_unread_num = (TextView) findViewById(R.id.head_unread_num);
        layout_backout = (FrameLayout) findViewById(R.id.layout_backout);
        id_top_linearlayout = (LinearLayout) findViewById(R.id.id_top_linearlayout);

        /**
         * 搜索部分的参数
         */
        ed_search = (EditText) findViewById(R.id.ed_search);
        im_search = (ImageView) findViewById(R.id.im_search);
        tv_houseNum = (TextView) findViewById(R.id.tv_houseNum);

        /**
         * 核心组件部分的参数
         */
        xlistview = (XListView) findViewById(R.id.xlistview);
        // The listener id 0 comes back to onRefresh and onLoadMore, which ignore it.
        xlistview.setXListViewListener(this, 0);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/manager/platformRecommond/list.jhtml")) {
            // Example: a totalRow of 25 shows 共找到25个客户.
            tv_houseNum.setText("共找到" + customerDAO.paginated.totalRow + "个客户");
            xlistview.setRefreshTime();
            xlistview.stopRefresh();
            // An empty result attaches the no-data header; a non-empty one removes it if it is
            // attached.
            if (customerDAO.customerServices.size() == 0) {
                if (!haveheadview) {
                    xlistview.addHeaderView(headview);
                    haveheadview = true;
                }
            } else {
                if (haveheadview) {
                    xlistview.removeHeaderView(headview);
                    haveheadview = false;
                }
            }
            // isMore 0 turns off pulling to load more; any other value turns it back on.
            if (customerDAO.paginated.isMore == 0) {
                xlistview.setPullLoadEnable(false);
            } else {
                xlistview.setPullLoadEnable(true);
            }
            // The adapter is built on the first reply over the DAO's customerServices list; later
            // replies only call notifyDataSetChanged on it.
            if (adapter == null) {
                adapter = new CommonAdapter<CustomerService>(this, customerDAO.customerServices, R.layout.manager_customer_tuijian_item) {
                    @Override
                    public void convert(ViewHolder holder, CustomerService item) {
                    }
                };
                xlistview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // A refresh always restarts at page 1.
        pager = 1;
        customerDAO.managertuijianfindcustomerlist(pager, "", "", "", "", "", "", "", "", "", "", "");
    }

    @Override
    public void onLoadMore(int id) {
        // The page counter is increased before the request, so a load-more sends the next page
        // number.
        pager++;
        customerDAO.managertuijianfindcustomerlist(pager, "", "", "", "", "", "", "", "", "", "", "");
    }


}
