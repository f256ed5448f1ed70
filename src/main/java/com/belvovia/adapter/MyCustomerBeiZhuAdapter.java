/*
 * Shows a customer's remark entries in a list. The caller hands in a list of GenJinBean.DataBean
 * through setList, getCount sizes the list from it, and getView fills each row from the entry at
 * the same position. Inflation of the row and the viewHoled holder come from MyBaseAdapter's
 * getView, which this class calls first before looking up and rebinding every view on each call.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.activity.mycustomer.MyBaseAdapter;
import com.belvovia.model.GenJinBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户备注适配器
 */

public class MyCustomerBeiZhuAdapter extends MyBaseAdapter {
    /**
     * Backing data; it starts empty, so getCount returns 0 until setList is called.
     */
    List<GenJinBean.DataBean> list = new ArrayList<>();

    public MyCustomerBeiZhuAdapter(Context context) {
        super();
        this.context = context;
    }
    @Override
    public int getCount() {
        return list.size();
    }
    /**
     * Swaps the reference only and does not refresh, so the caller must call notifyDataSetChanged
     * afterwards for the list to redraw.
     */
    public void setList(List<GenJinBean.DataBean> list) {
        this.list = list;
    }


    /**
     * No item object is exposed; rows read their data straight from list by position.
     */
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
        viewHoled.message = (TextView) view.findViewById(R.id.message);
        viewHoled.goufang_yixiang = (TextView) view.findViewById(R.id.goufang_yixiang);
        viewHoled.goufang_yusuan = (TextView) view.findViewById(R.id.goufang_yusuan);
        viewHoled.chakan = (TextView) view.findViewById(R.id.chakan);
        viewHoled.date = (TextView) view.findViewById(R.id.date);
        viewHoled.up_link = view.findViewById(R.id.up_link);
        viewHoled.down_link = view.findViewById(R.id.down_link);
        viewHoled.name.setText(list.get(position).getCustomerName());
        // '备注信息：' is five characters (four label characters plus the full-width colon), so span 0
        // to 5 colours exactly the label blue; a null remark is concatenated as the text 'null'.
        SpannableString spannableString = new SpannableString("备注信息：" + list.get(position).getRemark());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#28A0FF"));
        spannableString.setSpan(foregroundColorSpan, 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        viewHoled.message.setText(spannableString);
        viewHoled.time.setText(list.get(position).getCreateDate());
        viewHoled.goufang_yixiang.setText("购房意向： "+list.get(position).getIntent());
        viewHoled.goufang_yusuan.setText("购房预算： "+list.get(position).getBudget());
        // The shared row layout also has the view button, date and lower link; this row type hides
        // them and shows only the upper link, and does so on every bind.
        viewHoled.chakan.setVisibility(View.GONE);
        viewHoled.date.setVisibility(View.GONE);
        viewHoled.down_link.setVisibility(View.GONE);
        viewHoled.up_link.setVisibility(View.VISIBLE);
        return view;
    }


}
