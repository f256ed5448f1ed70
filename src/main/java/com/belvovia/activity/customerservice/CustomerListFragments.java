/*
 * Shows a paged, filterable customer list in an XListView and keeps it in step with the hosting
 * CustomerServiceActivity. Every full query goes through CustomerDAO.findcustomerlist with the
 * current page, search fields, sort flags, type and label. Results arrive in OnMessageResponse,
 * which updates the total count, the empty-list header, the load-more switch and the adapter. The
 * activity pushes new search fields through sendmsg and locks row buttons through open. A sort
 * dialog and the follow-up screen report back through onActivityResult, while activity.table,
 * activity.refsh and Util.refsh decide when resuming, becoming visible or returning from a screen
 * triggers a reload.
 */
package com.belvovia.activity.customerservice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.belvovia.R;
import com.belvovia.Util;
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

/**
 * 客户列表
 */
public class CustomerListFragments extends LazyBaseFragment implements BusinessResponse, XListView.IXListViewListener, CustomerServiceActivity.Sendmsg {
    private XListView xlistView; // XListView
    private CustomerDAO customerDao; // 客户信息
    /**
     * Shared instance handed out by getInstance; it is created on the first call and reused
     * afterwards.
     */
    private static CustomerListFragments instance;// 单例模式
    private CommonAdapter adapter;// 适配器
    private CustomerServiceActivity activity;
    /**
     * Set by setUserVisibleHint and checked in OnMessageResponse before re-registering this
     * fragment as the activity's message receiver.
     */
    private boolean isVisibleToUser;
    private TextView count;
    //搜索字段
    private String name = "";
    /**
     * Search fields start empty, are replaced only by sendmsg, and are passed unchanged to every
     * findcustomerlist call.
     */
    private String phone = "";
    //推荐时间范围
    private String startRecommondTime = "";
    private String endRecommondTime = "";
    //跟进时间范围
    private String startFollowTime = "";
    private String endFollowTime = "";

    /**
     * Sort flags hold "true", "false" or "". As set by onActivityResult, at most one of the two is
     * non-empty at a time.
     */
    private String recommendIsASC = "";
    private String followIsASC = "";
    private FrameLayout txt;
    private ImageView imgpaixu;
    private View headview;
    /**
     * True while headview is attached to xlistView, so the empty-list header is never added or
     * removed twice.
     */
    private boolean head;
    /**
     * Index of the chosen entry in the sort dialog, 0 to 4, where 0 means default order.
     */
    private int choosepos;
    /**
     * Label filter supplied by sendmsg and passed as the last argument of findcustomerlist.
     */
    private String lebel = "";

    public static CustomerListFragments getInstance() {
        if (instance == null) {
            instance = new CustomerListFragments();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates through the activity field set in onAttach, which Android runs before
        // onCreateView.
        View mainView = LayoutInflater.from(activity).inflate(R.layout.customerlist, null);

        xlistView = (XListView) mainView.findViewById(R.id.customer_grab_listview);
        xlistView.setXListViewListener(this, 0);
        // Load-more stays off until a response reports paginated.isMore as non-zero.
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        if (customerDao == null) {
            customerDao = new CustomerDAO(getActivity());
        }
        isPrepared = true;
        findview(mainView);
        // A freshly inflated list has no header yet, so the flag is reset to match the new view.
        head = false;
        // The adapter outlives the view, so a recreated list is rebound to it at once instead of
        // waiting for the next response.
        if (adapter != null) {
            xlistView.setAdapter(adapter);
        }
        customerDao.addResponseListener(this);
        // The first request goes out with type still 0. OnMessageResponse switches to type 1 and
        // re-queries if that result is empty.
        customerDao.findcustomerlist(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime, endFollowTime, recommendIsASC, followIsASC, type, lebel);
        return mainView;
    }

    private void findview(View mainView) {
        headview = LayoutInflater.from(activity).inflate(R.layout.listivew_nodata_header, null);
        count = (TextView) mainView.findViewById(R.id.count);
        count.setVisibility(View.VISIBLE);
        txt = (FrameLayout) mainView.findViewById(R.id.txt);
        txt.setVisibility(View.VISIBLE);
        imgpaixu = (ImageView) mainView.findViewById(R.id.imgpaixu);
        imgpaixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entry order must match the choosepos branches in onActivityResult: 1 and 2 sort
                // by recommend time, 3 and 4 sort by follow-up time.
                List<String> data = new ArrayList<String>();
                data.add("默认");
                data.add("推荐时间升序");
                data.add("推荐时间降序");
                data.add("跟进时间升序");
                data.add("跟进时间降序");
                CustomerServiceFragment customerServiceFragment = new CustomerServiceFragment();
                customerServiceFragment.data = data;
                customerServiceFragment.postion = choosepos;
                // Request code 1008611 routes the dialog's chosen position to the sort branch of
                // onActivityResult.
                customerServiceFragment.setTargetFragment(CustomerListFragments.this, 1008611);
                customerServiceFragment.show(getFragmentManager(), "evaluate_dialog");
            }
        });
    }

    /**
     * Page numbers start at 1. onRefresh resets to 1 and onLoadMore adds 1.
     */
    private int page = 1;
    /**
     * Stays 0 only until the first refresh or load-more, which switch it to 1 permanently. The
     * count text and the empty-result fallback both test for 0.
     */
    private int type = 0;
    /**
     * Adapter position of the row whose follow-up screen was opened; -1 means none, so nothing is
     * removed on return.
     */
    private int postion = -1;

    @Override
    public void onRefresh(int id) {
        // Every refresh restarts from page 1 with the current filters and sort.
        page = 1;
        if (type == 0) {
            type = 1;
        }
        customerDao.findcustomerlist(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime, endFollowTime, recommendIsASC, followIsASC, type, lebel);
    }

    @Override
    public void onLoadMore(int id) {
        // Does not check paginated.isMore itself; it relies on OnMessageResponse having disabled
        // pull-load on the last page.
        page++;
        if (type == 0) {
            type = 1;
        }
        customerDao.findcustomerlist(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime, endFollowTime, recommendIsASC, followIsASC, type, lebel);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must be a CustomerServiceActivity, or this cast throws ClassCastException.
        this.activity = (CustomerServiceActivity) activity;
        this.activity.setSendmsg(this);
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // An empty url clears the activity's table flags, so the next onResume triggers a refresh.
        if ("".equals(url)) {
            activity.table = false;
            activity.table2 = false;
        }

        if (null != url && !"".equals(url)) {
            // Fallback: if the type 0 query returned no customers, the list is re-queried once
            // with type 1. onRefresh leaves type at 1, so this cannot repeat.
            if (customerDao.customerServices.size() == 0 && type == 0) {
                type = 1;
                onRefresh(0);
            }
            if (isVisibleToUser && activity != null) {//判断当前视图是否在前台显示#监听在前台显示的时候才处理;
                activity.setSendmsg(this);
            }
            // The total comes from paginated.totalRow, which can exceed the rows loaded so far
            // when results are paged.
            count.setText("共找到" + customerDao.paginated.totalRow + "个客户");
            xlistView.stopRefresh();
            xlistView.setRefreshTime();
            xlistView.setVisibility(View.VISIBLE);

            // With no rows, headview is shown as the empty-state message. It is removed again as
            // soon as data arrives.
            if (customerDao.customerServices.size() == 0) {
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

            if (customerDao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }

            // The adapter is built once over customerDao.customerServices. Later responses only
            // call notifyDataSetChanged on it.
            if (adapter == null) {//每次请求完数据以后,如果适配器为空,初始化,赋值数据;
                adapter = new CommonAdapter<CustomerService>(activity, customerDao.customerServices, R.layout.customerlistfragments_item) {
                    @Override
                    public void convert(final ViewHolder holder, final CustomerService customerService) {
                        // Null, "null", an empty string and "未标识" all get the unmarked tag. The
                        // four known labels below get their own drawable.
                        if (customerService.label == null || "未标识".equals(customerService.label) || customerService.label.equals("null") || "".equals(customerService.label)) {
                            holder.setVisibility(R.id.tag, View.VISIBLE);
                            holder.setBackgroundResource(R.id.tag, R.drawable.weibiaoshi);
                        } else {
                            holder.setVisibility(R.id.tag, View.VISIBLE);
                            if ("成交".equals(customerService.label)) {
                                holder.setBackgroundResource(R.id.tag, R.drawable.tuijianchengjiao);
                            }
                            if ("意向".equals(customerService.label)) {
                                holder.setBackgroundResource(R.id.tag, R.drawable.tuijianyixiang);
                            }
                            if ("潜在".equals(customerService.label)) {
                                holder.setBackgroundResource(R.id.tag, R.drawable.tuijianqianzai);
                            }
                            if ("无效".equals(customerService.label)) {
                                holder.setBackgroundResource(R.id.tag, R.drawable.tuijianwuxiao);
                            }
                        }
                        holder.setText(R.id.customername, customerService.name);//客户姓名
                        holder.setText(R.id.customertel, customerService.phone);//客户电话
                        // Only "男" selects the first icon. Any other value, null included, gets
                        // the second.
                        if ("男".equals(customerService.sex)) {//客户性别
                            holder.setBackgroundResource(R.id.id_icon, R.drawable.xxxx);
                        } else {
                            holder.setBackgroundResource(R.id.id_icon, R.drawable.nvxxxx);
                        }


                        holder.setOnClickListener(R.id.genjin, new View.OnClickListener() { //跟进按钮事件;
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), CustomerFollowActivity.class);
                                // Remembers the clicked row so onActivityResult can remove it from
                                // customerServices when the follow-up screen returns data.
                                postion = holder.getPosition();
                                intent.putExtra("id", customerService.id);
                                startActivityForResult(intent, 100);
                            }
                        });
                        // Applied on every bind, so after open() calls notifyDataSetChanged the
                        // call and follow-up buttons of all visible rows follow isopen.
                        if (isopen) {
                            holder.getConvertView().findViewById(R.id.call).setEnabled(false);
                            holder.getConvertView().findViewById(R.id.genjin).setEnabled(false);
                        } else {
                            holder.getConvertView().findViewById(R.id.call).setEnabled(true);
                            holder.getConvertView().findViewById(R.id.genjin).setEnabled(true);
                        }
                        holder.setOnClickListener(R.id.call, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // ACTION_DIAL only opens the dialer with the number filled in; it
                                // does not place the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + customerService.phone);
                                intent.setData(data);
                                startActivity(intent);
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

    @Override
    public void sendmsg(String name, String phone, String startRecommondTime, String endRecommondTime, String startFollowTime, String endFollowTime, String lebel) {
        // Only search fields and label are replaced. The sort flags and choosepos stay as they
        // were, so the refresh below keeps the current order.
        this.name = name;
        this.phone = phone;
        this.startRecommondTime = startRecommondTime;
        this.endRecommondTime = endRecommondTime;
        this.startFollowTime = startFollowTime;
        this.endFollowTime = endFollowTime;
        this.lebel = lebel;
        onRefresh(0);
    }

    @Override
    public void sendmsgs(String name, String phone, String startRecommondTime, String endRecommondTime, String startFollowTime, String endFollowTime, String lebel) {

    }

    private boolean isopen = false;

    @Override
    public void open(boolean o) {
        // While open is true, the sort button is disabled, and the row buttons are disabled on the
        // next bind triggered below.
        isopen = o;
        if (o) {
            imgpaixu.setEnabled(false);
        } else {
            imgpaixu.setEnabled(true);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // On becoming visible, the fragment reclaims the activity's Sendmsg slot so that search
        // input reaches this list.
        if (isVisibleToUser) {
            if (activity != null) {//判断当前视图是否在前台显示#监听在前台显示的时候才处理;
                activity.setSendmsg(this);
            }
            if (instances == null) {
                instances = ScratchFragment.getInstance();
            }
            getdata();
        }
    }

    private ScratchFragment instances;

    private void getdata() {
        if (activity != null) {
            // activity.refsh acts as a one-shot request: findcustomerlist3 runs at most once per
            // raise, without type or label, and the flag is always cleared afterwards.
            if (activity.refsh) {
                customerDao.findcustomerlist3(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime, endFollowTime, recommendIsASC, followIsASC);
            }
            activity.refsh = false;
        }
    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Util.refsh is a global one-shot flag. Whichever result arrives first after it is raised
        // triggers a refresh and clears it.
        if (Util.refsh) {
            onRefresh(0);
            Util.refsh = false;
        }

        if (requestCode == 100) {//跟进页面返回
            if (data != null) {
                // Removal happens only when postion points inside the current list, so a stale or
                // unset position (-1) is ignored.
                if (customerDao.customerServices.size() > postion && postion != -1)
                    if (customerDao.customerServices != null) {
                        if (customerDao != null) {//删除数据
                            customerDao.customerServices.remove(postion);
                        }
                    }
                if (customerDao.paginated != null) {
                    // The displayed total is lowered by one to match the removed row, without
                    // re-querying. While type is 0, the text gets an extra note about the query's
                    // scope.
                    customerDao.paginated.totalRow = customerDao.paginated.totalRow - 1;
                    if (type == 0) {
                        count.setText("共找到" + customerDao.paginated.totalRow + "个客户(本次查询为7天填未跟进的客户)");
                    } else {
                        count.setText("共找到" + customerDao.paginated.totalRow + "个客户");
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (requestCode == 1008611) {

            if (data != null) {
                choosepos = data.getIntExtra("pos", 0);
            }
            // Example: picking "跟进时间降序" returns pos 4, so followIsASC becomes "false" and
            // recommendIsASC is cleared. With no data returned, the previous choosepos is applied
            // again.
            if (choosepos == 1) {
                recommendIsASC = "true";
                followIsASC = "";
            } else if (choosepos == 2) {
                followIsASC = "";
                recommendIsASC = "false";
            } else if (choosepos == 3) {
                followIsASC = "true";
                recommendIsASC = "";
            } else if (choosepos == 4) {
                followIsASC = "false";
                recommendIsASC = "";
            } else {
                recommendIsASC = "";
                followIsASC = "";
            }
            onRefresh(0);
        } else {
            // Result code 1000 from any request other than the sort dialog clears the activity's
            // table flags, so the next onResume refreshes.
            if (resultCode == 1000) {
                activity.table = false;
                activity.table2 = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // activity.table works as a "loaded" flag: the first resume refreshes and sets it. An
        // empty-url response or result code 1000 clears it and re-arms the refresh.
        if (!activity.table) {
            activity.table = true;
            onRefresh(0);
        }
    }
}
