/*
 * Shows a manager's customer list in a pull-to-refresh XListView, loading pages through
 * CustomerDAO and drawing each CustomerService row with a label tag, a gender icon and follow-up
 * and dial buttons. Every query carries filter strings that the host
 * ManagerCustomerServiceActivity pushes in through the Sendmsg callbacks, plus sort flags picked
 * in a CustomerServiceFragment dialog that reports back to onActivityResult. Every response lands
 * in OnMessageResponse, which updates the count text, the empty-list header, load-more
 * availability and the adapter built over customerDao.customerServices. The type field starts at 0
 * for the first query and is moved to 1 by the first response or by any refresh or load-more.
 */
package com.telsavan.manager.fragment;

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
import com.telsavan.manager.activity.ManagerCustomerFollowActivity;
import com.telsavan.manager.activity.ManagerCustomerServiceActivity;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.customerservice.CustomerListFragments;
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

public class ManagerCustomerListFragments extends LazyBaseFragment implements BusinessResponse, XListView.IXListViewListener, ManagerCustomerServiceActivity.Sendmsg {

    /**
     * Shared instance returned by getInstance, created on its first call.
     */
    private static CustomerListFragments instance;
    private CustomerDAO customerDao;
    private XListView xlistView;
    /**
     * 1-based page number; reset to 1 by onRefresh and incremented by onLoadMore.
     */
    private int page = 1;
    private CommonAdapter adapter;
    private TextView count;
    /**
     * Last value given to setUserVisibleHint; while true, each response re-registers this fragment
     * as the activity's Sendmsg target.
     */
    private boolean isVisibleToUser;
    private FrameLayout txt;
    private ScratchFragment scratchFragment;
    /**
     * Filter values, empty by default, replaced by sendmsg and passed unchanged to every
     * managerfindcustomerlist call.
     */
    private String name = "";
    private String phone = "";
    private String startRecommondTime = "";
    private String endRecommondTime = "";
    private String startFollowTime = "";
    private String endFollowTime = "";
    /**
     * Sort flags holding "true", "false" or ""; the sort mapping in onActivityResult leaves at
     * most one of the two non-empty.
     */
    private String recommendIsASC = "";
    private String followIsASC = "";
    /**
     * 0 only for the first query, whose count text adds the note about customers not followed up
     * within 7 days; nothing here sets it back to 0 once it is 1.
     */
    private int type = 0;
    /**
     * Set in onAttach; the cast there fails for any other host activity.
     */
    private ManagerCustomerServiceActivity activity;
    private ImageView imgpaixu;
    private View headview;
    /**
     * Tracks whether headview is currently attached, so it is added or removed only once.
     */
    private boolean head;
    private int choosepos; //选中的排序项
    private String label = "";
    /**
     * Adapter position of the row whose follow-up screen was opened; -1 until then, and used to
     * drop that row when the screen returns.
     */
    private int postion = -1;
    /**
     * Set by open(); while true the sort button and every row's call and follow-up buttons are
     * disabled.
     */
    private boolean isopen = false;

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
        // Inflates through the activity field, which onAttach has already set by the time
        // onCreateView runs.
        View view = LayoutInflater.from(activity).inflate(R.layout.customerlist, null);
        xlistView = (XListView) view.findViewById(R.id.customer_grab_listview);
        xlistView.setXListViewListener(this, 0);
        // Load-more stays off until a response reports more pages.
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();

        if (customerDao == null) {
            customerDao = new CustomerDAO(getActivity());
        }
        // Inherited flag from LazyBaseFragment marking that the view now exists.
        isPrepared = true;
        findview(view);
        // The listener must be registered before the request so the response reaches
        // OnMessageResponse.
        customerDao.addResponseListener(this);
        customerDao.managerfindcustomerlist(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime, endFollowTime, recommendIsASC, followIsASC, type, label);
        return view;
    }

    private void findview(View view) {
        // Built once and reused as the list header whenever a response contains no customers.
        headview = LayoutInflater.from(activity).inflate(R.layout.listivew_nodata_header, null);
        count = (TextView) view.findViewById(R.id.count);
        count.setVisibility(View.VISIBLE);
        txt = (FrameLayout) view.findViewById(R.id.txt);
        txt.setVisibility(View.VISIBLE);

        imgpaixu = (ImageView) view.findViewById(R.id.imgpaixu);
        // The five options are default, recommend time ascending and descending, and follow time
        // ascending and descending; their indices 0 to 4 are mapped back to sort flags in
        // onActivityResult.
        imgpaixu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<String> data = new ArrayList<>();
                data.add("默认");
                data.add("推荐时间升序");
                data.add("推荐时间降序");
                data.add("跟进时间升序");
                data.add("跟进时间降序");

                CustomerServiceFragment customerServiceFragment = new CustomerServiceFragment();
                customerServiceFragment.data = data;
                // Passes the current choice so the dialog can mark it.
                customerServiceFragment.postion = choosepos;
                // Request code 1008611 routes the dialog's choice back to this fragment's
                // onActivityResult.
                customerServiceFragment.setTargetFragment(ManagerCustomerListFragments.this, 1008611);
                customerServiceFragment.show(getFragmentManager(),
                        "evaluate_dialog");

            }
        });
    }

    @Override
    public void onRefresh(int id) {
        // Restarts at page 1 with the current filters and sort, and ends the first-query mode so
        // later counts drop the 7-day note.
        page = 1;
        if (type == 0) {
            type = 1;
        }
        customerDao.managerfindcustomerlist(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime, endFollowTime, recommendIsASC, followIsASC, type, label);
    }

    @Override
    public void onLoadMore(int id) {
        // Requests the next page with the same filters; page is not rolled back if the request
        // fails.
        page++;
        if (type == 0) {
            type = 1;
        }
        customerDao.managerfindcustomerlist(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime, endFollowTime, recommendIsASC, followIsASC, type, label);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ManagerCustomerServiceActivity) context;
        // Makes the activity's filter and open calls reach this fragment.
        activity.setSendmsg(this);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        super.OnMessageResponse(url, jo, status);

        // An empty url only clears the activity's table flags, which lets the next onResume
        // refresh; all other handling needs a non-empty url.
        if ("".equals(url)) {
            activity.table = false;
            activity.table2 = false;
        }

        if (url != null && !"".equals(url)) {
            // An empty first query (type 0) shows its count with the 7-day note, switches type to
            // 1 and immediately queries again; for example totalRow 0 shows "found 0 customers"
            // with the note, then onRefresh sends page 1 with type 1.
            if (customerDao.customerServices.size() == 0) {
                if (type == 0) {
                    count.setText("共找到" + customerDao.paginated.totalRow + "个客户(本次查询为7天填未跟进的客户)");
                    type = 1;
                    onRefresh(0);
                } else {
                    count.setText("共找到" + customerDao.paginated.totalRow + "个客户");
                }
            } else {
                if (type == 0) {
                    count.setText("共找到" + customerDao.paginated.totalRow + "个客户(本次查询为7天填未跟进的客户)");
                    type = 1;
                } else {
                    count.setText("共找到" + customerDao.paginated.totalRow + "个客户");
                }
            }
            if (isVisibleToUser) {
                if (activity != null) {
                    activity.setSendmsg(this);
                }
            }
            xlistView.stopRefresh();
            xlistView.setRefreshTime();
            xlistView.setVisibility(View.VISIBLE);
            // Empty results show the no-data header; any rows remove it again.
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

            // isMore 0 means no further page, so pull-up loading is turned off.
            if (customerDao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }

            if (adapter == null) {
                // Created on the first response over customerDao.customerServices; later responses
                // only call notifyDataSetChanged.
                adapter = new CommonAdapter<CustomerService>(activity, customerDao.customerServices, R.layout.customerlistfragments_item) {

                    @Override
                    public void convert(final ViewHolder holder, final CustomerService customerService) {
                        // Null, the literal "null", an empty label or the "unmarked" label all get
                        // the unmarked tag; the four known labels each get their own drawable, and
                        // any other label leaves the tag background unchanged.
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

                        holder.setText(R.id.customername, customerService.name);
                        holder.setText(R.id.customertel, customerService.phone);

                        // Only the value "男" (male) gets the male icon; anything else, null
                        // included, gets the other icon.
                        if ("男".equals(customerService.sex)) {
                            holder.setBackgroundResource(R.id.id_icon, R.drawable.xxxx);
                        } else {
                            holder.setBackgroundResource(R.id.id_icon, R.drawable.nvxxxx);
                        }

                        // Opens the follow-up screen for this customer with request code 100,
                        // remembering the row position so onActivityResult can remove the row.
                        holder.setOnClickListener(R.id.genjin, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), ManagerCustomerFollowActivity.class);
                                intent.putExtra("id", customerService.id);
                                postion = holder.getPosition();
                                ManagerCustomerListFragments.this.startActivityForResult(intent, 100);
                            }
                        });
                        // Set on every bind because row views are reused, so each row follows the
                        // current isopen value.
                        if (isopen) {
                            holder.getConvertView().findViewById(R.id.call).setEnabled(false);
                            holder.getConvertView().findViewById(R.id.genjin).setEnabled(false);
                        } else {
                            holder.getConvertView().findViewById(R.id.call).setEnabled(true);
                            holder.getConvertView().findViewById(R.id.genjin).setEnabled(true);
                        }

                        holder.setOnClickListener(R.id.call, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // ACTION_DIAL opens the dialer with the number filled in rather
                                // than placing the call.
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
    public void sendmsg(String name, String phone,
                        String startRecommondTime, String endRecommondTime,
                        String startFollowTime, String endFollowTime, String label) {
        // Stores the new filters, then reloads from page 1.
        this.name = name;
        this.phone = phone;
        this.startRecommondTime = startRecommondTime;
        this.endRecommondTime = endRecommondTime;
        this.startFollowTime = startFollowTime;
        this.endFollowTime = endFollowTime;
        this.label = label;
        onRefresh(0);
    }

    @Override
    public void open(boolean isopen) {
        this.isopen = isopen;
        if (isopen) {
            imgpaixu.setEnabled(false);
        } else {
            imgpaixu.setEnabled(true);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Intentionally does nothing for this fragment.
     */
    @Override
    public void sendmsgs(String name, String phone,
                         String recommondStartTime, String recommondEndTime,
                         String followStartTime, String followEndTime, String label) {
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // When this page becomes visible it takes over as the activity's Sendmsg target, so
        // filters reach the page the user sees.
        if (isVisibleToUser) {
            if (activity != null) {
                activity.setSendmsg(this);
            }
            if (scratchFragment == null) {
                scratchFragment = ScratchFragment.getInstance();
            }
            getdata();
        }
    }

    private void getdata() {
        if (activity != null) {
            // Queries only when the activity's refsh flag is set, using managerfindcustomerlist3
            // without type and label; the flag is cleared afterwards so each set flag yields one
            // request.
            if (activity.refsh) {
                customerDao.managerfindcustomerlist3(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime, endFollowTime, recommendIsASC, followIsASC);
            }
            activity.refsh = false;
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The global Util.refsh flag triggers a reload for any request code and is cleared after
        // use.
        if (Util.refsh) {
            onRefresh(0);
            Util.refsh = false;
        }
        // A follow-up screen that returns data removes the remembered row and lowers the total;
        // for example totalRow 12 becomes 11 and the count text is rewritten.
        if (requestCode == 100) {
            if (intent != null) {
                if (customerDao.customerServices.size() > postion && postion != -1 && customerDao.customerServices != null && customerDao != null) {
                    customerDao.customerServices.remove(postion);
                }
                if (customerDao.paginated != null) {
                    customerDao.paginated.totalRow--;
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
        // Maps the dialog's index to sort flags: 1 and 2 set recommendIsASC to "true" and "false",
        // 3 and 4 set followIsASC likewise, and anything else, including the missing-extra default
        // 0, clears both; then reloads.
        if (requestCode == 1008611) {
            if (intent == null) {
                return;
            }
            choosepos = intent.getIntExtra("pos", 0);
            if (choosepos == 1) {
                followIsASC = "";
                recommendIsASC = "true";
            } else if (choosepos == 2) {
                followIsASC = "";
                recommendIsASC = "false";
            } else if (choosepos == 3) {
                recommendIsASC = "";
                followIsASC = "true";
            } else if (choosepos == 4) {
                recommendIsASC = "";
                followIsASC = "false";
            } else {
                recommendIsASC = "";
                followIsASC = "";
            }
            onRefresh(0);
        } else if (resultCode == 1000) {
            activity.table = false;
            activity.table2 = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // activity.table acts as a one-shot flag: the first resume after it is cleared sets it and
        // reloads, and later resumes do nothing until it is cleared again.
        if (!activity.table) {
            activity.table = true;
            onRefresh(0);
        }
    }
}
