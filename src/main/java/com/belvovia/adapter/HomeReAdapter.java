/*
 * Fills a RecyclerView of home-screen tiles from a list of label strings: each label that matches
 * a known entry gets its own icon, title and subtitle, and the first and fifth tiles get extra
 * outer margin. The caller passes the labels to the constructor and may register a click listener
 * before binding. On a tap, the listener receives the tile view and its current adapter position.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.R;

import java.util.List;

public class HomeReAdapter extends RecyclerView.Adapter<HomeReAdapter.ViewHolder> {

    private Context context;

    /**
     * Keeps the caller's list itself, not a copy; the inflater comes from the same context.
     */
    public HomeReAdapter(Context context,List<String> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        this.context=context;
    }

    private android.view.LayoutInflater mInflater;
    private List<String> mDatas;
    /**
     * Both listener types are borrowed from PosterAdapter.
     */
    private PosterAdapter.OnItemClickListener mOnItemClickListener;

    private PosterAdapter.OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Must be set before rows are bound, because onBindViewHolder attaches a click handler only
     * when this field is non-null at bind time.
     */
    public void setOnItemClickListener(PosterAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(PosterAdapter.OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent without attaching lets the root get LayoutParams from the parent, while
        // RecyclerView adds the view to the parent itself.
        View view = mInflater.inflate(R.layout.home_recycler_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.img);
        viewHolder.mTxt = (TextView) view.findViewById(R.id.title);
        viewHolder.contentTxt = (TextView) view.findViewById(R.id.content);
        viewHolder.dianji= (LinearLayout) view.findViewById(R.id.layout);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Position 0 gets a 38 px left margin and position 4 a 38 px right margin on the tile
        // layout; setMargins takes pixels, not dp.
        if(position==0){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.dianji.getLayoutParams(); //取控件当前的布局参数
            int left=38;
            int top=0;
            int right=0;
            int bottom=0;
            layoutParams.setMargins(left, top, right, bottom);

            // Reassigning the params makes the view request a new layout, so the changed margins
            // take effect.
            holder.dianji.setLayoutParams(layoutParams); //使设置好的布局参数应用到控件
        }
        if(position==4){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.dianji.getLayoutParams(); //取控件当前的布局参数
            int left=0;
            int top=0;
            int right=38;
            int bottom=0;
            layoutParams.setMargins(left, top, right, bottom);

            holder.dianji.setLayoutParams(layoutParams); //使设置好的布局参数应用到控件
        }
        // Each label is compared with every known entry; a label that matches none leaves the
        // tile's image and texts as they were inflated or last bound.
        if (mDatas.get(position).equals("积分商城")) {
            holder.mImg.setBackgroundResource(R.drawable.jifenshangcheng);
            holder.mTxt.setText("积分商城");
            holder.contentTxt.setText("小积分大玩法");
        }
        if (mDatas.get(position).equals("在线客服")) {
            holder.mImg.setBackgroundResource(R.drawable.helpme);
            holder.mTxt.setText("在线客服");
            holder.contentTxt.setText("为你排忧解难");
        }
        if (mDatas.get(position).equals("团购活动")) {
            holder.mImg.setBackgroundResource(R.drawable.hainandic);
            holder.mTxt.setText("团购活动");
            holder.contentTxt.setText("优惠又划算");
        }
        if (mDatas.get(position).equals("众筹房源")) {
            holder.mImg.setBackgroundResource(R.drawable.zongc);
            holder.mTxt.setText("众筹房源");
            holder.contentTxt.setText("筹款更容易");
        }
        if (mDatas.get(position).equals("VR看房")) {
            holder.mImg.setBackgroundResource(R.drawable.jifen);
            holder.mTxt.setText("VR看房");
            holder.contentTxt.setText("切身体验看房");
        }

        // This entry sets only the title and subtitle, not the image.
        if (mDatas.get(position).equals("积分任务")) {
            holder.mTxt.setText("积分任务");
            holder.contentTxt.setText("轻松赚积分");
        }


        // The listener field is read at bind time, but the position is read when the click
        // happens.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the position at click time, rather than capturing the bound
                    // position, gives the tile's current adapter position even if items moved
                    // since binding.
                    int pos = holder.getPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so onBindViewHolder is never called to read it.
        if (mDatas == null) return 0;
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTxt;
        TextView contentTxt;
        ImageView mImg;
        LinearLayout dianji;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }


}
