/*
 * Shows one page at a time of referred-customer records in a pull-to-refresh list, fetched through
 * CustomerDAO with assignStatus "1" and the four filter strings in paramList. onCreateView
 * registers this fragment as the DAO's response listener and asks for page 1. Refresh resets the
 * page counter and load-more advances it, and both only send a request. OnMessageResponse then
 * redraws from the DAO's shared customTjBeans list and paginated info. A row's end-service button
 * records that row's position and asks for confirmation before calling customerDAO.finish. The
 * matching server response then rewrites that row's state in place.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.fragment.BaseFragment;
import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.activity.KeHuTuiJianHuXQActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.CustomTjBean;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KehuTuiJianDwfwFragment extends BaseFragment implements XListView.IXListViewListener {
    private CustomerDAO customerDAO;
    private XListView xlist;
    private TextView tv_houseNum;
    private int pager = 1;
    private View headview;
    private boolean haveheadview;
    private CommonAdapter adapter;
    /**
     * Arrays.asList gives a fixed-size list, so callers can change the four filters with
     * getParamList().set(i, value) but cannot add or remove entries; getData passes them by index
     * 0 to 3.
     */
    private List<String> paramList = Arrays.asList("", "", "", "");
    /**
     * Sent unchanged with every list request from this fragment.
     */
    private String assignStatus = "1";
    private String currentAreaName = "";
    private String currentStatusName = "";
    /**
     * Adapter position of the row whose end-service button was last tapped, -1 before any tap; the
     * end-service response uses it to find the row to update.
     */
    private int postion=-1;

    public List<String> getParamList() {
        return paramList;
    }

    public void setCurrentAreaName(String currentAreaName) {
        this.currentAreaName = currentAreaName;
    }

    public void setCurrentStatusName(String currentStatusName) {
        this.currentStatusName = currentStatusName;
    }

    public String getCurrentAreaName() {
        return currentAreaName;
    }

    public String getCurrentStatusName() {
        return currentStatusName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kehutuijianfragment, null);
        initView(view);
        // The listener must be registered before onRefresh(0) so that the first response reaches
        // OnMessageResponse; initView runs first because the response handler touches xlist and
        // tv_houseNum.
        customerDAO = new CustomerDAO(getContext());
        customerDAO.addResponseListener(this);
        onRefresh(0);
        return view;
    }

    private void initView(View view) {
        // The no-data header is inflated once and reused; haveheadview records whether it is
        // currently attached, so it is added or removed at most once per change.
        headview = LayoutInflater.from(getContext()).inflate(R.layout.listivew_nodata_header, null);
        haveheadview = false;
        adapter = null;
        tv_houseNum = (TextView) view.findViewById(R.id.tv_houseNum);
        xlist = (XListView) view.findViewById(R.id.xlist);
        xlist.setRefreshTime();
        xlist.setPullLoadEnable(false);
        xlist.setXListViewListener(this, 0);
        // The list starts with no adapter; one is created on the first list response and kept for
        // the fragment's lifetime.
        xlist.setAdapter(null);
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh always restarts at page 1; the request goes out and the list is redrawn
        // later in OnMessageResponse.
        pager = 1;
        getData();
    }

    private void getData() {
        // The request is asynchronous; results arrive through OnMessageResponse as changes to
        // customerDAO.customTjBeans and customerDAO.paginated.
        customerDAO.getCustomersTJ(pager, assignStatus, paramList.get(0), paramList.get(1), paramList.get(2), paramList.get(3));
    }

    @Override
    public void onLoadMore(int id) {
        // The counter moves before the request, so after a refresh (pager 1) the first load-more
        // asks for page 2.
        pager++;
        getData();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // End-service reply: the row tapped last gets the fixed ended-state text, and the redraw
        // hides its button because the state no longer matches the in-service text checked in
        // convert.
        if (url.endsWith("/rs/member/customerReferral/endServiceCustomerReferralCustomer")){
            customerDAO.customTjBeans.get(postion).state="已结束";
            adapter.notifyDataSetChanged();

        }
        if (url.endsWith("/rs/member/customerReferral/myCustomerReferralList")) {
            // The total comes from the server's paginated info, not from the size of the loaded
            // list.
            tv_houseNum.setText("共找到" + customerDAO.paginated.totalRow + "个客户");
            xlist.setRefreshTime();
            xlist.stopRefresh();
            // An empty result attaches the no-data header and a non-empty one detaches it, each
            // guarded by haveheadview so the same view is never added twice.
            if (customerDAO.customTjBeans.size() == 0) {
                if (!haveheadview) {
                    xlist.addHeaderView(headview);
                    haveheadview = true;
                }
            } else {
                if (haveheadview) {
                    xlist.removeHeaderView(headview);
                    haveheadview = false;
                }
            }
            // isMore of 0 means no further page, so load-more is turned off; any other value turns
            // it on.
            if (customerDAO.paginated.isMore == 0) {
                xlist.setPullLoadEnable(false);
            } else {
                xlist.setPullLoadEnable(true);
            }
            // The adapter wraps the DAO's list object itself, so later pages appear through
            // notifyDataSetChanged only if the DAO changes that same list rather than replacing
            // it.
            if (adapter == null) {
                adapter = new CommonAdapter<CustomTjBean>(getContext(), customerDAO.customTjBeans, R.layout.manager_customer_tuijian_item) {
                    @Override
                    public void convert(ViewHolder holder, final CustomTjBean customerService) {
                        // Row views are recycled, so each bind first resets these visibilities
                        // before the per-row checks below.
                        holder.setVisibility(R.id.view, View.GONE);
                        holder.setVisibility(R.id.show, View.GONE);
                        holder.setVisibility(R.id.view1, View.VISIBLE);
                        holder.setText(R.id.customName, customerService.customerName);

                        holder.setText(R.id.name, customerService.state);
                        holder.setText(R.id.phone, customerService.customerPhone);
                        holder.setText(R.id.sex, customerService.gender);
                        holder.setText(R.id.area, customerService.area);
                        holder.setText(R.id.remark, customerService.remarks);
                        holder.setVisibility(R.id.li_buttom, View.GONE);
                        // The server may send the literal text "null" for a missing product; that
                        // case shows a placeholder text instead.
                        if ("null".equals(customerService.productName)){
                            holder.setText(R.id.area_realty,"暂无");
                        }else {
                            holder.setText(R.id.area_realty, customerService.productName);
                        }
                        // Tapping the row opens the detail screen with request code 100, passing
                        // id, service id, state and isOperation as extras.
                        holder.setOnClickListener(R.id.li_all, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), KeHuTuiJianHuXQActivity.class);
                                intent.putExtra("id", customerService.id);
                                intent.putExtra("serviceid", customerService.seviceId);
                                intent.putExtra("state", customerService.state);
                                intent.putExtra("isOperation", customerService.isOperation);
                                KehuTuiJianDwfwFragment.this.startActivityForResult(intent, 100);
                            }
                        });
                        // Hidden by default and shown only when state equals the in-service text,
                        // seviceId is non-empty, a user is logged in, and that user's id equals
                        // seviceId; otherwise it stays hidden.
                        holder.setVisibility(R.id.jieshufuwu, View.GONE);
                        if (customerService.state != null) {
                            if (!"支持服务中".equals(customerService.state)) {
                                holder.setVisibility(R.id.jieshufuwu, View.GONE);
                            } else {
                                if (!TextUtil.isEmpty(customerService.seviceId)) {
                                    if (UserDAO.user != null && UserDAO.user.id != null) {
                                        if (customerService.seviceId.equals(UserDAO.user.id)) {
                                            holder.setVisibility(R.id.jieshufuwu, View.VISIBLE);
                                            holder.setVisibility(R.id.li_buttom, View.GONE);
                                            holder.setVisibility(R.id.layout_baobei_audit, View.GONE);
                                            holder.setVisibility(R.id.show, View.VISIBLE);
                                        } else {
                                            holder.setVisibility(R.id.jieshufuwu, View.GONE);
                                            holder.setVisibility(R.id.li_buttom, View.GONE);
                                            holder.setVisibility(R.id.layout_baobei_audit, View.GONE);
                                            holder.setVisibility(R.id.show, View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                        // The tap stores the row's current position before the dialog opens,
                        // because the later server reply carries no row index and uses postion.
                        holder.setOnClickListener(R.id.jieshufuwu, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                postion=holder.getPosition();
                                confirmEndService(customerService.id);
                            }
                        });
                    }


                };
                xlist.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * 客户结束服务
     */
    public void confirmEndService(final String id) {
        // Confirming only sends customerDAO.finish(id) and closes the dialog; the row changes only
        // when the end-service response arrives. Cancelling just closes the dialog.
        final MyDialog dialog = new MyDialog(getActivity(), "提示", "是否结束当前服务？");
        Drawable icon = getResources().getDrawable(
                android.R.drawable.ic_dialog_alert);
        dialog.setIcon(icon);
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerDAO.finish(id);
                dialog.dismiss();

            }
        });
        dialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
