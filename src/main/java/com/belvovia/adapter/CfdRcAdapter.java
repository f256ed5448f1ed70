/*
 * Shows a horizontal-agnostic list of poster thumbnails, loading each Posterbean's image URL
 * through Universal Image Loader with the app-wide display options. The row at currentPos gets a
 * highlight background and every other row is black. Clicks are forwarded to an optional listener
 * with the holder's current position. Neither setData nor setCurrentPos notifies the view, so the
 * caller must refresh the adapter after either one.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.model.Posterbean;

import java.util.List;

public class CfdRcAdapter extends RecyclerView.Adapter<CfdRcAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<Posterbean> mDates;
    private Context context;
    /**
     * Starts at 1, so the second item is highlighted until setCurrentPos is called.
     */
    private int currentPos = 1;

    /**
     * Only stores the index; the highlight moves after the caller notifies and the rows rebind.
     */
    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public CfdRcAdapter(Context context, List<Posterbean> data) {
        mInflater = LayoutInflater.from(context);
        this.mDates = data;
        this.context = context;
    }

    /**
     * Swaps the list reference without notifying, so the view keeps old rows until it is
     * refreshed.
     */
    public void setData(List<Posterbean> data) {
        mDates = data;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mDates == null ? 0 : mDates.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position);
    }

    private OnItemLongClickListener mOnItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the view, as RecyclerView requires.
        View view = mInflater.inflate(R.layout.qcodeitem, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.mubanimg);
        viewHolder.dianji = (LinearLayout)view.findViewById(R.id.dianji);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        //使用universalImageLoader加载图片
        ImageLoader.getInstance().displayImage(mDates.get(i).image, viewHolder.mImg, ZalteZaApp.options);
        // Reset on every bind, so a recycled row never keeps an old highlight.
        if (i == currentPos) {
            viewHolder.dianji.setBackgroundResource(R.drawable.linebg);
        } else {
            viewHolder.dianji.setBackgroundColor(Color.parseColor("#000000"));
        }

        //如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time rather than from the
                    // bound i, so a row that has since shifted reports where it is now.
                    int pos = viewHolder.getPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, pos);
                }
            });
        }
    }

    /**
     * Only mImg and dianji are assigned in onCreateViewHolder; the other fields stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxt;
        TextView typeTxt;
        ImageView mImg;
        TextView priceTxt;
        View view_item;
        LinearLayout dianji;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
