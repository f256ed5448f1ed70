/*
 * Supplies a RecyclerView with one image item per Posterbean, each loaded through ImageLoader. The
 * item at currentPos gets a highlighted background and every other item gets a black one.
 * currentPos starts at 1 and is changed through setCurrentPos, taking effect on items bound
 * afterwards. A listener registered with setOnItemClickListener receives the clicked item view and
 * its position.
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

public class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.ViewHolder> {
    /**
     * Index of the highlighted item; the default of 1 highlights the second item until
     * setCurrentPos is called.
     */
    private int currentPos=1;

    public void setCurrentPos(int currentPos){
        this.currentPos=currentPos;
    }
    private LayoutInflater mInflater;
    private List<Posterbean> mDates;
    private Context context;

    public PosterAdapter(Context context, List<Posterbean> mDates) {
        mInflater = LayoutInflater.from(context);
        this.mDates = mDates;
        this.context = context;
    }
    public void setData(List<Posterbean> mDates) {
        this.mDates = mDates;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setData(null) shows no items.
        if (mDates == null) return 0;

        return mDates.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with false applies the parent's layout params without attaching the
        // view, since RecyclerView attaches it itself.
        View view = mInflater.inflate(R.layout.posteritem, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.mImg = (ImageView) view.findViewById(R.id.mubanimg);
        viewHolder.dianji=(LinearLayout) view.findViewById(R.id.dianji);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        ImageLoader.getInstance().displayImage(mDates.get(i).image, viewHolder.mImg, com.ZalteZa.ZalteZaApp.options);
        // Both branches set a background so that a recycled holder does not keep an old highlight.
        if(i==currentPos){
            viewHolder.dianji.setBackgroundResource(R.drawable.linebg);
        }else{
            viewHolder.dianji.setBackgroundColor(Color.parseColor("#000000"));
        }
        // The listener is attached only if one was registered before this item was bound; items
        // bound earlier get none.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder when the click happens, not taken from
                    // the bind-time index i.
                    int pos = viewHolder.getPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, pos);


                }
            });
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View view_item;
        TextView mTxt, typeTxt, priceTxt;
        ImageView mImg;
        LinearLayout dianji;

        public ViewHolder(View view) {
            super(view);
        }
    }

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }


}
