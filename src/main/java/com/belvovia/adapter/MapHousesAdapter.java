/*
 * Binds a list of Realty records to map_loupan_item rows in a RecyclerView, showing each record's
 * image, area name, name and price unit. The xuanzhong image marks the selected row. setDefSelect
 * stores a position and rebinds every row, while a partial update carrying a payload only turns
 * the marker on. Tapping bt_chakan opens HousesmainActivity with the record's id and url, and
 * tapping the row reports to the OnItemClickListener when one is set. setData swaps the list
 * without notifying, so the caller must request a refresh.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.model.Realty;

import java.util.List;

public class MapHousesAdapter extends RecyclerView.Adapter<MapHousesAdapter.ViewHolder> {
    String Name;
    private List<Realty> mDates;
    private LayoutInflater mInflater;
    ViewHolder viewHolder;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Selected position. With -1, onBindViewHolder leaves the marker's visibility as it already
     * was.
     */
    private int defItem=-1;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;

    public void setData(List<Realty> mDates){
        this.mDates = mDates;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener){
        this.mOnItemLongClickListener = onItemLongClickListener;
    }






    @Override
    public int getItemCount() {
        // A null list counts as empty, so the one-argument constructor can be used before setData
        // is called.
        return mDates == null ? 0 : mDates.size();
    }
    public MapHousesAdapter(Context context){

        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public MapHousesAdapter(Context context, List<Realty> datas){

        this.mInflater = LayoutInflater.from(context);
        this.mDates = datas;
        this.context = context;
    }
    /**
     * Rebinds all rows so the marker moves. With position 2, row 2 shows xuanzhong and every other
     * bound row hides it.
     */
    public void setDefSelect(int position) {
        this.defItem = position;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Child views are looked up once per inflated row and cached in the holder, so binding
        // does no lookups.
        View view = mInflater.inflate(R.layout.map_loupan_item,null);
        viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.img_view);
        viewHolder.xuanzhong = (ImageView)view.findViewById(R.id.xuanzhong);
        viewHolder.name = (TextView) view.findViewById(R.id.name);
        viewHolder.place = (TextView) view.findViewById(R.id.place);
        viewHolder.priceTxt = (TextView)view.findViewById(R.id.price);
        viewHolder.bt_chakan = (TextView)view.findViewById(R.id.bt_chakan);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (defItem!=-1){
            if (defItem==position){
                viewHolder.xuanzhong.setVisibility(View.VISIBLE);
            }else{
                viewHolder.xuanzhong.setVisibility(View.GONE);
            }

        }
        // Each field comes from the Realty at the bound position. ImageLoader loads url into mImg
        // using ZalteZaApp.options.
        imageLoader.displayImage(mDates.get(position).url, viewHolder.mImg, ZalteZaApp.options);
        viewHolder.place.setText(mDates.get(position).areaName);


        Name = mDates.get(position).name;
        viewHolder.name.setText(Name);
        viewHolder.priceTxt.setText(mDates.get(position).priceUnit);
        // The listener captures the position given at bind time, so the extras are those of the
        // record at that index when the row was bound.
        viewHolder.bt_chakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HousesmainActivity.class);
                intent.putExtra("realty_id", mDates.get(position).id);
                intent.putExtra("realty_url", mDates.get(position).url);
                context.startActivity(intent);
            }
        });
        // The row listener is attached only if a listener was set before this row was bound.
        // Setting one later affects only rows bound afterwards.
        if (mOnItemClickListener != null){
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the position at click time rather than the bound one, so the reported
                    // index follows later moves or removals.
                    int pos = viewHolder.getAdapterPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView,pos);
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position, List<Object> payloads) {
        // A call with a payload, as from notifyItemChanged(position, payload), takes the else
        // branch. It only shows the marker and reloads neither text nor image.
        if (payloads.isEmpty()) {//如果为空的话就是全部更新
            onBindViewHolder(holder, position);
            RadioButton rb = new RadioButton(context);
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.home);
            rb.setCompoundDrawables(null, null, drawable, null);

        } else {

            holder.xuanzhong.setVisibility(View.VISIBLE);
            System.out.println("#####$$$@@@@@===" + position);
        }
    }


    /**
     * Holds the row's child views so onBindViewHolder can reach them without lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        //Viewholder是专门表示Item的View的
        ImageView mImg;
        TextView name;
        TextView place;
        TextView priceTxt;
        TextView bt_chakan;
        ImageView xuanzhong;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }




    //define interface
    public interface OnItemClickListener {
        void onItemClick(View view , int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
