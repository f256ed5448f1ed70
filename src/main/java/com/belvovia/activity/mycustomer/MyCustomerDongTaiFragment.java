/*
 * Shows the customer follow-up items from the customerMyFollow endpoint in a pull-to-refresh list,
 * filtered by a read-state picker, with a dialog that marks every item read. Every list request
 * goes to that endpoint through the DAO, and OnMessageResponse handles all replies. A
 * mark-all-read reply triggers a page-1 reload; any other reply is parsed as GenJinBean and either
 * replaces or extends the list, depending on page. The fields state, page and map are shared by
 * the picker, refresh, load-more and dialog handlers, so each handler resets map before filling
 * it.
 */
package com.belvovia.activity.mycustomer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.belvovia.R;
import com.belvovia.adapter.MyCustomerDongTaiAdapter;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.model.GenJinBean;
import com.belvovia.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明　我的客户的动态 页面
 */
public class MyCustomerDongTaiFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener {
    TextView quanbu;
    CheckBox checkbox;
    ImageView imgAll;
    Unbinder unbinder;
    private MyCustomerDAO dao;
    private MyListView xListView;
    private MyCustomerDongTaiAdapter adapter;
    private CustomPopupWindow popupWindow;

    /**
     * Request parameters reused by every call; each caller clears it first so a "type" entry from
     * mark-all-read never rides along on a list request.
     */
    private Map<Object, Object> map = new HashMap<>();
    private int state = 3;//3:全部  1:未读  0:已读

    /**
     * Page last requested; OnMessageResponse reads it to decide between replacing and appending,
     * so it must be set before each postList.
     */
    private int page = 1;
    List<GenJinBean.DataBean> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.my_customer_daiban, null);
        // Binding fills quanbu, checkbox and imgAll; it must run before the listeners below touch
        // quanbu and imgAll.
        unbinder = ButterKnife.bind(this, view);
        dao = new MyCustomerDAO(getActivity());
        dao.addResponseListener(this);
        // The first load sends page 1 with no parameters, so no state filter goes with it.
        dao.postList("/rs/customer/customerMyFollow", 1, null);

        xListView = (MyListView) view.findViewById(R.id.listView);
        // Load-more stays off until a response reports isMore == 1.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setRefreshTime();
        xListView.setHeaderBackground(Color.parseColor("#f5f5f5"));
        xListView.setFooterBackground(Color.parseColor("#f5f5f5"));
        xListView.setXListViewListener(this, 0);
        xListView.setNoDataLayout(R.layout.my_customer_no_data);
        adapter = new MyCustomerDongTaiAdapter(getActivity(), this);

        //全部的弹框
        popupWindow = new CustomPopupWindow(getActivity(), R.layout.popwindows_quanbu);
        popupWindow.setPopWidth(ScreenUtils.dp2px(getActivity(), 100.0F));
        TextView textView = popupWindow.getTextView(R.id.popup_tv_4);
        textView.setVisibility(View.GONE);
        popupWindow.setOnItemClickListener(new CustomPopupWindow.OnItemClickListener() {
            @Override
            public void setOnItemClick(View v) {
                // Picking any option restarts from page 1 with only the chosen state, and state is
                // stored so later refresh and load-more keep the same filter.
                map.clear();
                page = 1;
                switch (v.getId()) {
                    case R.id.popup_tv_1://全部

                        state = 3;
                        map.put("state", 3);
                        dao.postList("/rs/customer/customerMyFollow", 1, map);
                        quanbu.setText("全部");
                        popupWindow.dismiss();
                        break;
                    case R.id.popup_tv_2://未读

                        state = 1;
                        map.put("state", 1);
                        dao.postList("/rs/customer/customerMyFollow", 1, map);
                        quanbu.setText("未读");
                        popupWindow.dismiss();
                        break;
                    case R.id.popup_tv_3://已读

                        state = 0;
                        map.put("state", 0);
                        dao.postList("/rs/customer/customerMyFollow", 1, map);
                        quanbu.setText("已读");
                        popupWindow.dismiss();
                        break;

                }
            }
        });

        quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.showAsDropDown(quanbu, -10, 0);
            }
        });


        imgAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DialogView dialogView = new DialogView(getActivity(), R.layout.my_customer_biaojiyidu_dialog);
                dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                    @Override
                    public void onclick(int index) {
                        if (index == 0) {
                            dialogView.dismiss();
                            map.clear();
                            map.put("type", 1);
                            // The reply to this call is handled in OnMessageResponse, which
                            // reloads page 1 rather than parsing it.
                            dao.postObj("/rs/customer/allReadCustomer", map);
                        } else {
                            dialogView.dismiss();
                        }
                    }
                });
                dialogView.setViewContent(R.id.title, "将全部信息标记为已读");
                dialogView.show();
            }
        });


        return view;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Example: confirm in the dialog, allReadCustomer replies, and onRefresh(0) then requests
        // page 1 with the current state, say 1 for unread.
        if (url.endsWith("/rs/customer/allReadCustomer")) {
            onRefresh(0);
        } else {
            // Page 1 replaces the list; later pages append, e.g. after two load-mores page is 3
            // and its items follow those already shown.
            if (page == 1) {
                list.clear();
            }
            xListView.stopRefresh();
            GenJinBean genJinBean = new Gson().fromJson(jo.toString(), GenJinBean.class);
            list.addAll(genJinBean.getData());

            if (genJinBean.getPaginated().getIsMore() == 1) {
                xListView.setPullLoadEnable(true);
                adapter.setNoMoreData(false);
            } else {
                xListView.setPullLoadEnable(false);
                adapter.setNoMoreData(true);
            }

            adapter.setList(list);

            // The adapter is attached again after each response, with list holding all pages
            // loaded so far.
            xListView.setAdapter(adapter);
        }
    }

    @Override
    public void onRefresh(int i) {
        map.clear();
        page = 1;
        map.put("state", state);
        dao.postList("/rs/customer/customerMyFollow", page, map);
    }

    @Override
    public void onLoadMore(int i) {
        map.clear();
        page++;
        map.put("state", state);
        dao.postList("/rs/customer/customerMyFollow", page, map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 only redraws rows from the current list; no new request is sent.
        if (requestCode == 200) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind sets quanbu, checkbox and imgAll to null, so nothing may touch them after this.
        unbinder.unbind();
    }
}
