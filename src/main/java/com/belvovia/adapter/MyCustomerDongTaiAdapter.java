/*
 * Lists customer follow-up activity entries and opens the detail screen for one when its row is
 * tapped. setList supplies the data, and getView binds name, product, follow content, intent,
 * budget and date from the entry at the row's position. It shows a red dot while the entry's state
 * is "1". Tapping a row starts CustomerDaiBanDetailsActivity, through the hosting fragment when
 * one was given so that fragment can receive the result. It then marks the entry as state "0" and
 * redraws so the dot disappears.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.activity.mycustomer.CustomerDaiBanDetailsActivity;
import com.belvovia.activity.mycustomer.MyBaseAdapter;
import com.belvovia.model.GenJinBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户 待办适配器
 */

public class MyCustomerDongTaiAdapter extends MyBaseAdapter {
    /**
     * May be null; click navigation then falls back to context.startActivity and no result comes
     * back.
     */
    Fragment fragment;
    List<GenJinBean.DataBean> list = new ArrayList<>();

    public MyCustomerDongTaiAdapter(Context context,Fragment fragment) {
        super();
        this.context = context;
        this.fragment = fragment;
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
        // The time view holds the product name in this list; the creation date goes to the date
        // view.
        viewHoled.time.setText(list.get(position).getProductName());

        // '客户动态：' is five characters, so span 0 to 5 colours just the label.
        SpannableString spannableString = new SpannableString("客户动态："+list.get(position).getFollowContent());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#28A0FF"));
        spannableString.setSpan(foregroundColorSpan, 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        viewHoled.message.setText(spannableString);
        viewHoled.goufang_yixiang.setText("购房意向： "+list.get(position).getIntent());
        viewHoled.goufang_yusuan.setText("购房预算： "+list.get(position).getBudget());
        viewHoled.date.setText(list.get(position).getCreateDate());
        viewHoled.chakan.setVisibility(View.GONE);
        // Only the exact string "1" shows the dot; null or any other state hides it.
        if ("1".equals(list.get(position).getState())){
            viewHoled.hongdian.setVisibility(View.VISIBLE);
        }else {
            viewHoled.hongdian.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CustomerDaiBanDetailsActivity.class);
                // Prefixing with an empty string passes the id as a String extra; 'Type' with a
                // capital T marks the screen as dongtai, separate from the lowercase 'type' extra
                // that carries the entry's own type.
                intent.putExtra("id",""+list.get(position).getCustomerMyFollowId());
                intent.putExtra("Type", "dongtai");
                intent.putExtra("type", list.get(position).getType());
                intent.putExtra("businessId", list.get(position).getBusinessId());
                // Request code 200 routes the result back to the fragment's onActivityResult.
                if (fragment!=null){
                    fragment.startActivityForResult(intent,200);
                }else {
                    context.startActivity(intent);
                }
                // The state changes only locally and only after the activity is started;
                // notifyDataSetChanged rebinds the rows, so this entry's red dot is hidden.
                list.get(position).setState("0");
                notifyDataSetChanged();
            }
        });
        return view;
    }

}
