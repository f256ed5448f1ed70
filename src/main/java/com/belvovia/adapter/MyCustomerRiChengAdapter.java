/*
 * Lists a customer's schedule entries, opens their detail screen on tap and deletes one through
 * the server after a confirmation dialog. The constructor creates a MyCustomerDAO and registers
 * one response listener. The delete button's dialog stores the row index in deleteItem, fills the
 * shared map and posts to the update endpoint, and the listener later removes that index from list
 * and redraws. Because deleteItem and map are single fields, the listener removes whichever row
 * was requested most recently. setList must be called and followed by a refresh before any rows
 * appear.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.activity.mycustomer.CustomerDaiBanDetailsActivity;
import com.belvovia.activity.mycustomer.MyBaseAdapter;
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
 * 客户、待办适配器  日历
 */

public class MyCustomerRiChengAdapter extends MyBaseAdapter {
    List<GenJinBean.DataBean> list = new ArrayList<>();
    /**
     * Created once per adapter; every delete request goes through it, and its single listener
     * handles every response.
     */
    MyCustomerDAO dao;
    /**
     * Index of the row awaiting deletion; it is written before the request so that the response
     * listener knows which entry to drop.
     */
    int deleteItem;
    /**
     * Request parameters, cleared and refilled for each delete.
     */
    Map<Object, Object> map = new HashMap<>();

    public MyCustomerRiChengAdapter(Context context) {
        super();
        this.context = context;
        dao = new MyCustomerDAO(context);
        dao.addResponseListener(new BusinessResponse() {
            @Override
            public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
                // Removes by index without reading jo or status, so any response this DAO delivers
                // drops the stored row.
                list.remove(deleteItem);
                notifyDataSetChanged();
            }
        });
    }
    @Override
    public int getCount() {
        return list.size();
    }
    /**
     * Replaces the reference without refreshing; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setList(List<GenJinBean.DataBean> list) {
        this.list = list;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        viewHoled.name = (TextView) view.findViewById(R.id.name);
        viewHoled.time = (TextView) view.findViewById(R.id.time);
        viewHoled.date = (TextView) view.findViewById(R.id.date);
        viewHoled.hongdian = (ImageView) view.findViewById(R.id.hongdian);
        viewHoled.message = (TextView) view.findViewById(R.id.message);
        viewHoled.goufang_yixiang = (TextView) view.findViewById(R.id.goufang_yixiang);
        viewHoled.goufang_yusuan = (TextView) view.findViewById(R.id.goufang_yusuan);
        viewHoled.chakan = (TextView) view.findViewById(R.id.chakan);
        viewHoled.name.setText(list.get(position).getCustomerName());
        // '日程：' is three characters, so span 0 to 3 colours only the label.
        SpannableString spannableString = new SpannableString("日程：" + list.get(position).getTodoContent());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#28A0FF"));
        spannableString.setSpan(foregroundColorSpan, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        viewHoled.message.setText(spannableString);

        // Schedule rows have no secondary line; the creation date is shown in the date view
        // instead.
        viewHoled.time.setVisibility(View.GONE);
        viewHoled.goufang_yixiang.setText("购房意向： "+list.get(position).getIntent());
        viewHoled.goufang_yusuan.setText("购房预算： "+list.get(position).getBudget());
        viewHoled.date.setText(list.get(position).getCreateDate());
        // The red dot shows only for state "1"; null or any other value hides it.
        if ("1".equals(list.get(position).getState())){
            viewHoled.hongdian.setVisibility(View.VISIBLE);
        }else {
            viewHoled.hongdian.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CustomerDaiBanDetailsActivity.class);
                intent.putExtra("id",""+list.get(position).getCustomerTodoId());
                intent.putExtra("Type", "richeng");
                // Unlike the dongtai list, the entry is marked read and redrawn before the detail
                // activity starts, and no result is requested.
                list.get(position).setState("0");
                notifyDataSetChanged();
                context.startActivity(intent);
            }
        });
        // In this list chakan acts as the delete button: it opens a confirmation dialog for this
        // row's schedule entry.
        viewHoled.chakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 自定义Dialog
                DialogView dialogView = new DialogView(context, R.layout.my_customer_biaojiyidu_dialog);
                dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                    @Override
                    public void onclick(int id) {
                        // Button id 0 confirms the deletion; every other id only closes the
                        // dialog.
                        switch (id) {
                            case 0:
                                dialogView.dismiss();
                                // deleteItem must be set before postObj, because the response
                                // listener reads it to know which row to remove.
                                deleteItem = position;
                                map.clear();
                                // Sends type 2 with the to-do id; the row leaves the list only
                                // once the response arrives, not here.
                                map.put("type", 2);
                                map.put("customerTodoId", list.get(position).getCustomerTodoId());
                                dao.postObj("/rs/customer/customerTodoUpdate", map);
                                break;
                            default:
                                dialogView.dismiss();
                                break;
                        }
                    }
                });
                dialogView.setViewContent(R.id.title, "是否确定删除这条日程");
                dialogView.show();
            }

        });
        return view;
    }

}
