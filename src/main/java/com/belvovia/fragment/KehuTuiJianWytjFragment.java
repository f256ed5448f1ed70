/*
 * Shows one page at a time of referred-customer records in a pull-to-refresh list, fetched through
 * CustomerDAO with assignStatus "0" and the four filters in paramList. onCreateView registers this
 * fragment as the DAO's response listener and requests page 1. Refresh and load-more adjust the
 * page counter and resend. OnMessageResponse handles only the list endpoint and redraws from the
 * DAO's customTjBeans list and paginated info. Rows are read-only apart from a tap that opens the
 * detail screen.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.fragment.BaseFragment;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.activity.KeHuTuiJianHuXQActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.model.CustomTjBean;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KehuTuiJianWytjFragment extends BaseFragment implements XListView.IXListViewListener {
    private CustomerDAO customerDAO;
    private XListView xlist;
    private TextView tv_houseNum;
    private int pager = 1;
    private View headview;
    private boolean haveheadview;
    private CommonAdapter adapter;
    /**
     * Sent unchanged with every list request from this fragment.
     */
    private String assignStatus = "0";
    private String currentAreaName = "";
    private String currentStatusName = "";
    /**
     * Fixed-size list from Arrays.asList, so the four filters can be replaced with set but not
     * added or removed; getData reads them by index 0 to 3.
     */
    private List<String> paramList = Arrays.asList("", "", "", "");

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
        // The DAO is built after initView, and the listener is registered before the first
        // request, so the first response finds the views ready.
        customerDAO = new CustomerDAO(getContext());
        customerDAO.addResponseListener(this);
        onRefresh(0);
        return view;
    }

    private void initView(View view) {
        // haveheadview tracks whether this reused no-data header is attached, so each add or
        // remove happens at most once.
        headview = LayoutInflater.from(getContext()).inflate(R.layout.listivew_nodata_header, null);
        haveheadview = false;
        adapter = null;
        tv_houseNum = (TextView) view.findViewById(R.id.tv_houseNum);
        xlist = (XListView) view.findViewById(R.id.xlist);
        xlist.setRefreshTime();
        xlist.setPullLoadEnable(false);
        xlist.setXListViewListener(this, 0);
    }

    @Override
    public void onRefresh(int id) {
        // Refresh always goes back to page 1; redrawing waits for the response.
        pager = 1;
        getData();
    }

    private void getData() {
        customerDAO.getCustomersTJ(pager, assignStatus, paramList.get(0), paramList.get(1), paramList.get(2), paramList.get(3));
    }

    @Override
    public void onLoadMore(int id) {
        // Incremented before the request, so from page 1 the first load-more fetches page 2.
        pager++;
        getData();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/member/customerReferral/myCustomerReferralList")) {
            // The count shown comes from paginated.totalRow, the server's total, not from the
            // number of rows loaded.
            tv_houseNum.setText("共找到" + customerDAO.paginated.totalRow + "个客户");
            xlist.setRefreshTime();
            xlist.stopRefresh();
            // Empty results attach the no-data header; non-empty results detach it, guarded by
            // haveheadview.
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
            // isMore of 0 turns load-more off; any other value turns it on.
            if (customerDAO.paginated.isMore == 0) {
                xlist.setPullLoadEnable(false);
            } else {
                xlist.setPullLoadEnable(true);
            }
            // Created once over the DAO's list object, so later responses only need
            // notifyDataSetChanged as long as the DAO fills that same list.
            if (adapter == null) {
                adapter = new CommonAdapter<CustomTjBean>(getContext(), customerDAO.customTjBeans, R.layout.manager_customer_tuijian_item) {
                    @Override
                    public void convert(ViewHolder holder, final CustomTjBean customerService) {
                        // Visibilities are reset on every bind because row views are reused
                        // between records.
                        holder.setVisibility(R.id.view, View.GONE);
                        holder.setVisibility(R.id.show, View.GONE);
                        holder.setVisibility(R.id.view1, View.VISIBLE);
                        holder.setText(R.id.customName, customerService.customerName);
                        holder.setText(R.id.name, customerService.state);
                        holder.setText(R.id.phone, customerService.customerPhone);
                        holder.setText(R.id.sex, customerService.gender);
                        holder.setText(R.id.area, customerService.area);
                        holder.setText(R.id.remark, customerService.remarks);
                        // The product name is shown exactly as received, without a placeholder for
                        // missing values.
                        holder.setText(R.id.area_realty, customerService.productName);
                        holder.setVisibility(R.id.li_buttom, View.GONE);
                        // Tapping a row opens the detail screen with request code 100 and passes
                        // id, service id, state and isOperation as extras.
                        holder.setOnClickListener(R.id.li_all, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), KeHuTuiJianHuXQActivity.class);
                                intent.putExtra("id", customerService.id);
                                intent.putExtra("serviceid", customerService.seviceId);
                                intent.putExtra("state", customerService.state);
                                intent.putExtra("isOperation", customerService.isOperation);
                                KehuTuiJianWytjFragment.this.startActivityForResult(intent, 100);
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
}
