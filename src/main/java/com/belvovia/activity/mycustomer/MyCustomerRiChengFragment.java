/*
 * Shows a paged to-do list for customers with a state filter, pull-to-refresh, load-more and a
 * mark-all-read action. Every request goes through MyCustomerDAO.postList or postObj with the
 * shared map and page fields. Every reply comes back in OnMessageResponse, because the fragment
 * registers itself as the DAO's response listener. List replies are parsed as GenJinBean, appended
 * to list (cleared first when page is 1) and pushed to the adapter, while a mark-all-read reply
 * triggers a page-1 reload. The chosen filter is kept in state, so refresh, load-more and
 * AddRiChengEvent reloads reuse it, and EventBus registration in onCreateView is paired with
 * unregistering in onDestroyView.
 */
package com.belvovia.activity.mycustomer;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.belvovia.adapter.MyCustomerRiChengAdapter;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.event.AddRiChengEvent;
import com.belvovia.model.GenJinBean;
import com.belvovia.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomerRiChengFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener {

    /*全部button*/
    TextView quanbu;
    private EventBus eventBus;
    private Map<Object, Object> map = new HashMap<>();//请求参数
    private MyCustomerDAO myCustomerDAO;//数据持有
    private int state = 0;// 0,全部；1,已读； 2,未读；3,完成
    private CustomPopupWindow popupWindow;//弹窗
    private MyListView xListView;//上拉下拉刷新
    private int page = 1;//当前页码
    private MyCustomerRiChengAdapter adapter;//适配器
    List<GenJinBean.DataBean> list = new ArrayList<>();//集合
    CheckBox checkbox;
    Unbinder unbinder;
    ImageView imgAll;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.my_customer_daiban, null);
        // Must run before the quanbu and imgAll listeners below, since those fields are only
        // filled by the binding.
        unbinder = ButterKnife.bind(this, view);
        myCustomerDAO = new MyCustomerDAO(getActivity());
        myCustomerDAO.addResponseListener(this);
        eventBus = EventBus.getDefault();
        eventBus.register(this);

        /**
         * 上拉，下拉刷新
         */
        xListView = (MyListView) view.findViewById(R.id.listView);
        // Load-more starts disabled and is switched on only when a reply reports more pages.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setRefreshTime();
        xListView.setXListViewListener(this, 0);
        xListView.setHeaderBackground(Color.parseColor("#f5f5f5"));
        xListView.setFooterBackground(Color.parseColor("#f5f5f5"));
        xListView.setNoDataLayout(R.layout.my_customer_no_data);

        adapter = new MyCustomerRiChengAdapter(getActivity());

        // The first load asks for page 1 with no parameters, so no state filter is sent until one
        // is picked.
        myCustomerDAO.postList("/rs/customer/customerTodoList", 1, null);
        /**
         * 1,全部；2，未读；3，已读；4，完成
         */
        popupWindow = new CustomPopupWindow(getActivity(), R.layout.popwindows_quanbu);

        popupWindow.setPopWidth(ScreenUtils.dp2px(getActivity(), 100));
        popupWindow.setTextViewOnCilck(R.id.popup_tv_4);
        popupWindow.setOnItemClickListener(new CustomPopupWindow.OnItemClickListener() {
            @Override
            public void setOnItemClick(View v) {
                // Clearing map and resetting page to 1 makes the reply replace the list instead of
                // appending to it.
                map.clear();
                page = 1;
                switch (v.getId()) {
                    case R.id.popup_tv_1:
                        state = 0;
                        map.put("state", 0);
                        myCustomerDAO.postList("/rs/customer/customerTodoList", 1, map);
                        quanbu.setText("全部");
                        popupWindow.dismiss();
                        break;
                    case R.id.popup_tv_2:
                        // The popup's second entry maps to state 2 (unread) and the third to state
                        // 1 (read), matching the codes on the state field.
                        state = 2;
                        map.put("state", 2);
                        myCustomerDAO.postList("/rs/customer/customerTodoList", 1, map);
                        quanbu.setText("未读");
                        popupWindow.dismiss();
                        break;
                    case R.id.popup_tv_3:
                        state = 1;
                        map.put("state", 1);
                        myCustomerDAO.postList("/rs/customer/customerTodoList", 1, map);
                        quanbu.setText("已读");
                        popupWindow.dismiss();
                        break;
                    case R.id.popup_tv_4:
                        state = 3;
                        map.put("state", 3);
                        myCustomerDAO.postList("/rs/customer/customerTodoList", 1, map);
                        quanbu.setText("完成");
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
                    public void onclick(int pos) {
                        // Button 0 confirms: the shared map is cleared and only type 0 is sent,
                        // and OnMessageResponse handles the reply by reloading page 1 with the
                        // current state.
                        if (pos == 0) {
                            dialogView.dismiss();
                            map.clear();
                            map.put("type", 0);
                            myCustomerDAO.postObj("/rs/customer/allReadCustomer", map);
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

    @Subscribe
    public void refresh(AddRiChengEvent addRiChengEvent) {
        map.clear();
        page = 1;
        // Re-sends the current state because the map may have been cleared by the mark-all-read
        // request.
        map.put("state", state);
        myCustomerDAO.postList("/rs/customer/customerTodoList", page, map);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Without unregistering, a later AddRiChengEvent would reach this fragment after its views
        // are unbound.
        eventBus.unregister(this);
    }

    /**
     * @param url     请求路径
     * @param jo      返回参数
     * @param status  servicce状态
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // Replies are told apart only by URL suffix; anything other than mark-all-read is treated
        // as a list page.
        if (url.endsWith("/rs/customer/allReadCustomer")) {
            onRefresh(0);
        } else {   //列表请求
            // Uses page as it stands when the reply arrives, so a refresh reply replaces the rows
            // while a load-more reply (page 2 or above) appends.
            if (page == 1) {//第一页时重新开始存放数据
                list.clear();
            }
            xListView.stopRefresh();
            Gson gson = new Gson();
            GenJinBean bean = gson.fromJson(jo.toString(), GenJinBean.class);
            list.addAll(bean.getData());
            // An isMore of 1 enables pull-up loading and tells the adapter more rows exist; any
            // other value turns both off.
            if (bean.getPaginated().getIsMore() == 1) {
                xListView.setPullLoadEnable(true);
                adapter.setNoMoreData(false);
            } else {
                xListView.setPullLoadEnable(false);
                adapter.setNoMoreData(true);
            }
            adapter.setList(list);
            // Called on every reply; MyListView attaches the adapter only once, then re-checks for
            // the empty-data header and notifies the adapter.
            xListView.setAdapter(adapter);
        }

    }


    @Override
    public void onRefresh(int id) {//下拉刷新
        map.clear();
        page = 1;
        map.put("state", state);
        myCustomerDAO.postList("/rs/customer/customerTodoList", page, map);
    }

    @Override
    public void onLoadMore(int id) {//上拉加载
        map.clear();
        // page is bumped before the request: after page 1 loads, a pull-up sends page 2 with the
        // same state, and its reply is appended.
        page++;
        map.put("state", state);
        myCustomerDAO.postList("/rs/customer/customerTodoList", page, map);
    }

}
