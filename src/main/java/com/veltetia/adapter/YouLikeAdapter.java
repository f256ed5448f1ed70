/*
 * RecyclerView adapter that shows each HouseKeepInfoBean as a photo, a name and a rent price in a
 * clear_recyc_view_item row, and passes item taps to an optional OnItemClickListener.
 * onCreateViewHolder sizes each photo from the screen height and needs the context to be a
 * BaseActivity, which it casts to read the display metrics. The click listener must be registered
 * before rows are bound, because rows bound earlier get no tap handler from it. The item count is
 * 0 while the data list is null.
 */
package com.veltetia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.veltetia.Util.MyUtils;
import com.veltetia.modle.HouseKeepBean;

import java.util.List;

public class YouLikeAdapter extends RecyclerView.Adapter<YouLikeAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<HouseKeepBean.HouseKeepInfoBean> mDates;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private Context context;
    private View v;
    
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }
        
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener){
        this.mOnItemLongClickListener = onItemLongClickListener;
    }
    
    public YouLikeAdapter(Context context, List<HouseKeepBean.HouseKeepInfoBean> data){
        this.mInflater = LayoutInflater.from(context);
        this.mDates = data;
        this.context = context;
    }
    public YouLikeAdapter(Context context, List<HouseKeepBean.HouseKeepInfoBean> data,View v){
        this.mInflater = LayoutInflater.from(context);
        this.mDates = data;
        this.context = context;
        this.v = v;
    }
    @Override
    public int getItemCount() {
        return mDates == null? 0:mDates.size();
    }

    @SuppressWarnings("deprecation")
	@Override
    public YouLikeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View childItem = mInflater.inflate(R.layout.clear_recyc_view_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(childItem);
        viewHolder.mImg = (ImageView) childItem.findViewById(R.id.img_view);
        viewHolder.mTxt = (TextView) childItem.findViewById(R.id.text_location);
        viewHolder.priceTxt = (TextView) childItem.findViewById(R.id.text_price);
        viewHolder.view_item = childItem.findViewById(R.id.view_item);
        viewHolder.payType = (TextView) childItem.findViewById(R.id.text_jif);

        // Photo height is (heightPixels - 80) / 7 - 22 in integer arithmetic, and width is 1.5
        // times that, truncated. For a screen 1920 pixels high: 1840 / 7 = 262, so height 240 and
        // width 360.
        DisplayMetrics dm = new DisplayMetrics();
        ((BaseActivity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams imgparams = (LinearLayout.LayoutParams) viewHolder.mImg.getLayoutParams();
        imgparams.height = ((dm.heightPixels - 80)/7 - 22);
        imgparams.width =  (int) ((double)imgparams.height*1.5);
        viewHolder.mImg.setLayoutParams(imgparams);
        // setTextSize with a single argument takes scaled pixels, so both texts are 10sp.
        viewHolder.mTxt.setTextSize(10);
        viewHolder.priceTxt.setTextSize(10);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder( final ViewHolder viewHolder, final int position) {
    	
        // Reads mDates directly, so the list passed to the constructor is the one shown. A missing
        // moneyList falls back to a fixed no-price text instead of a price.
        HouseKeepBean.HouseKeepInfoBean data = mDates.get(position);
        MyUtils.setImag(context, data.url, viewHolder.mImg);
        viewHolder.mTxt.setText(data.name);
        	if(data.moneyList!=null)
        	viewHolder.priceTxt.setText(data.moneyList.rentPrice);
        	else
        		viewHolder.priceTxt.setText("暂时没有价格信息");
        // view_item shows only under the last row. Other rows hide it explicitly, because holders
        // are recycled.
        if (position == mDates.size()-1) {
			viewHolder.view_item.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.view_item.setVisibility(View.GONE);
		}
        // With no listener set, nothing is installed here, and a recycled holder keeps any click
        // listener it got earlier. The position passed on a tap is the one captured at bind time.
        if(mOnItemClickListener != null){
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView mTxt;
        TextView priceTxt;
        ImageView mImg;
        LinearLayout allLinea;
        View view_item;
        TextView payType;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Receives the tapped row's itemView and the position captured when that row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener{
        void onItemLongClick(View view, int position);
    }

}
