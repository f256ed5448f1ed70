/*
 * Binds DistribuHistory records to list rows and reuses inflated rows through a ViewHolder stored
 * in each row's tag. Each row shows the visit time, place, name, phone, state, brand and remark.
 * The state text is colored by comparing it with one literal state string.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.util.TextUtil;
import com.telsavan.manager.model.DistribuHistory;
import com.belvovia.R;

import java.util.List;

/**
 * 分销经理查看打卡历史
 *
 */
public class ManagerDistributionHistoryAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept as passed, not copied, so the caller's later changes show on the next getView; it must
     * not be null.
     */
    private List<DistribuHistory> distribuHistories;

    public ManagerDistributionHistoryAdapter(Context context, List<DistribuHistory> distribuHistories) {
        this.context = context;
        this.distribuHistories = distribuHistories;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return distribuHistories.size();
    }

    @Override
    public Object getItem(int position) {
        return distribuHistories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated only when the list has no recycled row to reuse, and with no parent, so
            // root layout params are not applied.
            convertView = inflater.inflate(R.layout.historylistitem, null);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.brandName = (TextView) convertView.findViewById(R.id.brandName);
            holder.remark = (TextView) convertView.findViewById(R.id.remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DistribuHistory history = distribuHistories.get(position);
        // String concatenation turns a null createDate, and likewise a null brandName below, into
        // the text "null".
        holder.time.setText("拜访时间 " + history.createDate);
        holder.address.setText(history.positionName);
        holder.name.setText(history.name);
        holder.phone.setText(history.phone);
        holder.status.setText(history.state);
        // The remark is cleared when empty, so a recycled row does not keep the text of the row
        // it last showed.
        if(!TextUtil.isEmpty(history.remark)){
            holder.remark.setText(history.remark);
        } else {
            holder.remark.setText("");
        }
        holder.brandName.setText("分销机构:"+history.brandName);
        // history.state must not be null because equals is called on it. Both branches set a
        // color, so a recycled row never keeps the previous row's color. The two values are opaque
        // ARGB ints.
        if (history.state.equals("打卡失败")) {
            holder.status.setTextColor(0xFFFA4600);
        } else {
            holder.status.setTextColor(0xFF17B6CC);
        }

        return convertView;
    }

    /**
     * Holds the seven views found once per inflated row.
     */
    class ViewHolder {
        TextView time;
        TextView address;
        TextView name;
        TextView phone;
        TextView status;
        TextView brandName;
        TextView remark;
    }
}
