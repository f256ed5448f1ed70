/*
 * Shows a fixed set of shortcut entries in a RecyclerView. The constructor takes a list of
 * drawable resource ids, and getItemCount follows that list's size. onBindViewHolder sets each
 * icon from the list and picks the label by position. Item clicks are forwarded to the registered
 * OnItemClickListener together with the holder's current position.
 */
package com.veltetia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovia.R;

import java.util.List;

public class HouserAdapter extends RecyclerView.Adapter<HouserAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Holds one image resource id per item; only positions 0 to 6 have a label case below.
     */
    private List<Integer> mDates;

    private OnItemClickListener mOnItemClickListener;// 声明自定义的接口
    private OnItemLongClickListener mOnItemLongClickListener;//长按

    // 定义接口：点击
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // 定义接口：长按
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    // 定义方法并给接口设置监听
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public HouserAdapter(Context context, List<Integer> Data) {
        mInflater = LayoutInflater.from(context);
        mDates = Data;
    }

    @Override
    public int getItemCount() {
        return mDates.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false so that RecyclerView attaches the row itself while the row still
        // gets the parent's layout params.
        View view = mInflater.inflate(R.layout.houserfragment_recyview_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.img_appointment);
        viewHolder.mTxt = (TextView) view.findViewById(R.id.text_appointment);
        viewHolder.view = view.findViewById(R.id.view_view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        viewHolder.mImg.setImageResource(mDates.get(i));
        // The label comes from the position, not from the list contents; for example, position 5
        // gets its literal and also makes the separator view visible, and so does position 6.
        switch (i){
            case 0:
                viewHolder.mTxt.setText("预约中");
                break;
            case 1:
                viewHolder.mTxt.setText("待支付");
                break;
            case 2:
                viewHolder.mTxt.setText("待评价");
                break;
            case 3:
                viewHolder.mTxt.setText("我的订单");
                break;
            case 4:
                viewHolder.mTxt.setText("我的合同");
                break;
            case 5:
                viewHolder.mTxt.setText("入住指南");
                viewHolder.view.setVisibility(View.VISIBLE);
                break;
            case 6:
                viewHolder.mTxt.setText("我的钥匙");
                viewHolder.view.setVisibility(View.VISIBLE);
                break;
        }

        // The click listener is attached at bind time only if one is already registered, so
        // setOnItemClickListener must be called before rows are bound for their clicks to be
        // reported.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read again at click time instead of using i, so it reflects
                    // where the holder sits now.
                    int pos = viewHolder.getPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, pos);
                }
            });
        }

    }



    /**
     * onCreateViewHolder fills the three child references right after construction; this
     * constructor does not set them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTxt;
        View view;

        public ViewHolder(View view) {
            super(view);
        }
    }

}
