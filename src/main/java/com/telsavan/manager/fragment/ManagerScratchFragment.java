/*
 * Shows a pull-to-refresh list of customers that a manager can grab, fetched page by page through
 * CustomerDAO with the name, phone and time-range fields as filters. onCreateView registers this
 * fragment as the DAO's response listener and requests page 1, and onRefresh and onLoadMore reset
 * or advance page before requesting again. OnMessageResponse then updates the count text, the
 * empty-list header, the load-more switch and the adapter over the DAO's scustomerServices list. A
 * row's grab button sends a grab request and stores the row position in pos, which the grab
 * response uses to remove that row. onResume reloads whenever the host activity's table2 flag is
 * false.
 */
package com.telsavan.manager.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.activity.ManagerCustomerServiceActivity;
import com.belvovia.R;
import com.belvovia.activity.customerservice.ScratchFragment;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.fragment.CustomerServiceFragment;
import com.belvovia.fragment.support.LazyBaseFragment;
import com.belvovia.model.CustomerService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerScratchFragment extends LazyBaseFragment implements BusinessResponse,
        XListView.IXListViewListener {
    private ManagerCustomerServiceActivity activity;
    private XListView xlistView;
    private CommonAdapter adapter;
    private CustomerDAO customerDao;
    /**
     * 1-based page number sent with every list request; onRefresh sets it back to 1 and onLoadMore
     * increments it.
     */
    private int page = 1;
    /**
     * These filter fields are sent unchanged with every list request; no code in this class
     * assigns them after initialisation.
     */
    private String name = "";
    private String phone = "";
    private String startRecommondTime = "";
    private String endRecommondTime = "";
    private String startFollowTime = "";
    private String endFollowTime = "";
    private boolean isVisibleToUser;
    /**
     * Shown as a list header only while the customer list is empty; head records whether it is
     * attached, so it is never added or removed twice.
     */
    private View headview;
    private static ScratchFragment instance;
    private boolean head;
    private TextView count;
    private FrameLayout txt;
    private ImageView imgpaixu;
    /**
     * Index of the sort option last returned by the dialog; it is passed back to the dialog as its
     * preselected postion.
     */
    private int choosepos;
    /**
     * Position of the row whose grab button was tapped last; the grab response removes the
     * customer at this index.
     */
    private int pos;
    /**
     * Creates a ScratchFragment on the first call and returns that same object on every later
     * call.
     */
    public static ScratchFragment getInstance() {
        if (instance == null) {
            instance = new ScratchFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity saved in onAttach and with no parent, so the root element's
        // layout params from the XML are not applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.customerlist, null);
        xlistView = (XListView) view.findViewById(R.id.customer_grab_listview);
        xlistView.setXListViewListener(this, 0);
        // Load-more stays off until a list response reports a non-zero isMore.
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        // The DAO is created once and reused if the view is created again.
        if (customerDao == null) {
            customerDao = new CustomerDAO(getActivity());
        }
        // isPrepared comes from LazyBaseFragment; lazyLoad is empty, so the first page is
        // requested directly below.
        isPrepared = true;
        findview(view);

        customerDao.addResponseListener(this);
        // Requests page 1 each time the view is created; the result comes back through
        // OnMessageResponse.
        customerDao.managerfindcustomerlist2(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime, endFollowTime);
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    private void findview(View view) {
        headview = LayoutInflater.from(activity).inflate(R.layout.listivew_nodata_header, null);
        count = (TextView) view.findViewById(R.id.count);
        // count is hidden and txt shown; the sort button also starts as GONE, so its click
        // listener fires only after something makes it visible.
        count.setVisibility(View.GONE);
        txt = (FrameLayout) view.findViewById(R.id.txt);
        txt.setVisibility(View.VISIBLE);
        imgpaixu = (ImageView) view.findViewById(R.id.imgpaixu);
        imgpaixu.setVisibility(View.GONE);
        imgpaixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's chosen index refers to this order: default, then recommend time
                // ascending and descending, then follow time ascending and descending.
                List<String> data = new ArrayList<>();
                data.add("默认");
                data.add("推荐时间升序");
                data.add("推荐时间降序");
                data.add("跟进时间升序");
                data.add("跟进时间降序");
                CustomerServiceFragment dialogFragment = new CustomerServiceFragment();
                dialogFragment.data = data;
                dialogFragment.postion = choosepos;
                // The target fragment and this request code route the dialog's choice back to
                // onActivityResult, which checks the same code.
                dialogFragment.setTargetFragment(ManagerScratchFragment.this, 1008611);
                dialogFragment.show(getFragmentManager(), "evaluate_dialog");
            }
        });
    }

    @Override
    public void onRefresh(int loadID) {
        page = 1;
        customerDao.managerfindcustomerlist2(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime, endFollowTime);
    }

    @Override
    public void onLoadMore(int loadID) {
        page++;
        customerDao.managerfindcustomerlist2(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime, endFollowTime);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ManagerCustomerServiceActivity; any other host makes this cast throw
        // ClassCastException on attach.
        activity = (ManagerCustomerServiceActivity) context;

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // An empty url clears both activity flags, so the next onResume finds table2 false and
        // reloads.
        if ("".equals(url)) {
            activity.table = false;
            activity.table2 = false;
        }
        // Grab response: for example, tapping grab on row 2 sets pos to 2, and this branch removes
        // index 2, redraws and sets activity.refsh to true.
        if (url.endsWith("/rs/manager/serverRecommond/saveRobbingCustomers.jhtml")) {
            customerDao.scustomerServices.remove(pos);
            adapter.notifyDataSetChanged();
            activity.refsh = true;
        } else {
            // Any other non-empty url is handled as a list response.
            if (url != null && !"".equals(url)) {
                count.setText("共找到" + customerDao.paginated.totalRow +
                        "个客户");
                // Both indicators are stopped because either a refresh or a load-more may have
                // caused this response.
                xlistView.stopRefresh();
                xlistView.stopLoadMore();
                xlistView.setRefreshTime();
                xlistView.setVisibility(View.VISIBLE);
                if (customerDao.scustomerServices.size() == 0) {
                    if (!head) {
                        xlistView.addHeaderView(headview);
                        head = true;
                    }
                } else {
                    if (head) {
                        xlistView.removeHeaderView(headview);
                        head = false;
                    }
                }
                // An isMore of 0 turns load-more off; any other value turns it on.
                if (customerDao.paginated.isMore == 0) {
                    xlistView.setPullLoadEnable(false);
                } else {
                    xlistView.setPullLoadEnable(true);
                }
                // The adapter is built on the first list response over the DAO's scustomerServices
                // list; later responses only call notifyDataSetChanged.
                if (adapter == null) {
                    adapter = new CommonAdapter<CustomerService>(activity, customerDao.scustomerServices, R.layout.customer_qkh_item) {
                        @Override
                        public void convert(final ViewHolder holder, final CustomerService customerService) {
                            holder.setText(R.id.customer_name, customerService.name);
                            holder.setVisibility(R.id.view, View.INVISIBLE);
                            // Only the exact value 男 selects manicon; any other value, null
                            // included, gets wumanicon.
                            if ("男".equals(customerService.sex)) {
                                holder.setBackgroundResource(R.id.customer_photo, R.drawable.manicon);
                            } else {
                                holder.setBackgroundResource(R.id.customer_photo, R.drawable.wumanicon);
                            }
                            // A null value, the literal text "null" or an empty string all show
                            // the placeholder instead.
                            if (customerService.intent != null && !"null".equals(customerService.intent) && !"".equals(customerService.intent)) {
                                holder.setText(R.id.customer_intent, customerService.intent);
                            } else {
                                holder.setText(R.id.customer_intent, "暂无");
                            }
                            if (customerService.area != null && !"null".equals(customerService.area) && !"".equals(customerService.area)) {
                                holder.setText(R.id.customer_budget, customerService.area);
                            } else {
                                holder.setText(R.id.customer_budget, "暂无");
                            }
                            holder.setText(R.id.area, "区域:");
                            // Sends the grab request by customer id and records this holder's
                            // position for the response handler.
                            holder.setOnClickListener(R.id.grab_action, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    customerDao.ManagerGrabCustomerById(customerService.id);
                                    pos = holder.getPosition();

                                }
                            });
                        }
                    };
                    xlistView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1008611) {
            // Reads the index the sort dialog returned under "pos", with 0 as the default.
            choosepos = data.getIntExtra("pos", 0);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // table2 works as a reload gate: it is set true before refreshing, so later resumes skip
        // reloading until a response with an empty url sets it false again.
        if (activity.table2 == false) {
            activity.table2 = true;
            onRefresh(0);
        }
    }
}
