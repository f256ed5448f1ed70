/*
 * Feeds a small grid of shop items to an adapter-backed view, never more than four cells. getCount
 * picks the cell count from the data size and sets hasPlaceholder, which getView reads, so the
 * flag is only current once getCount has run. getView inflates a fresh cell each call and sizes
 * its image from width and heigth. It fills in image, name and integral price, and makes the cell
 * open ShopDetail with the item's id and type.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.activity.shop.ShopDetail;
import com.belvovia.model.shop.Shop;

import java.util.List;

public class ShopAdapter extends BaseAdapter{
    /**
     * Written by getCount and read by getView; it is true only while the data holds exactly one
     * shop.
     */
    boolean hasPlaceholder=false;
	 public interface OnItemClickListener {  //点击事件
	        void onItemClick(View view, int position);
	    }
	    private OnItemClickListener mOnItemClickListener;
	    private LayoutInflater mInflater;

	    private List<Shop> mDates;

		/**
		 * Replaces the list reference only; the new count appears after the view is told the data
		 * changed.
		 */
		public void setData(List<Shop> mDates) {
			this.mDates = mDates;
		}


		public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
	        this.mOnItemClickListener = mOnItemClickListener;
	    }
	    
	    /**
	     * This constructor leaves width and heigth at 0, so getView takes the equal-sides branch
	     * and sets the image to 0 by 0.
	     */
	    public ShopAdapter(Context context, List<Shop> mDates) {
	        mInflater = LayoutInflater.from(context);
	        this.mDates = mDates;
	        this.context=context;
	        context.getResources().getDisplayMetrics();
	       
		}
	    private Context context;
	    public int width;
		public int heigth;
	    /**
	     * width and heigth are layout sizes in pixels applied to each cell's image in getView.
	     */
	    public ShopAdapter(Context context, List<Shop> mDates,int width,int heigth) {
	        mInflater = LayoutInflater.from(context);
	        this.mDates = mDates; 
	        this.context=context;
	        context.getResources().getDisplayMetrics();
		      this.heigth = heigth;
		        this.width = width;
	    }
	    
	

	public View getView(final int position, View convertView, ViewGroup parent) {


		// A new cell is inflated on every call and convertView is ignored, so no state carries
		// over from a previously shown position.
		View view =  mInflater.inflate(R.layout.shopitem, parent,false);
        ViewHolder holder = new ViewHolder(view);

        holder.mImg = (ImageView) view.findViewById(R.id.mubanimg);
        LinearLayout.LayoutParams para= (LinearLayout.LayoutParams)holder.mImg.getLayoutParams();
		// Equal width and heigth give a square image of that size. Otherwise the image keeps the
		// full height and half the width, e.g. 400 by 300 gives 200 wide and 300 high.
		if (this.width==this.heigth){
			para.height = this.heigth;
	        para.width = this.width;
		}else {
			para.height = this.heigth;
			para.width = this.width/2;
		}
    	holder.mImg.setLayoutParams(para);
    	holder.dianji = (LinearLayout) view.findViewById(R.id.jifen);

		holder.priceTxt = (TextView)view.findViewById(R.id.price);
		holder.titleTxt = (TextView)view.findViewById(R.id.title);
		holder.mTxt=(TextView) view.findViewById(R.id.jf);

		// hasPlaceholder is set by getCount when there is exactly one shop. The second cell is then an empty
		// placeholder with a blank label and no click handler.
		if (hasPlaceholder){
			if (position>0){
				holder.mTxt.setText("");
				return view;
			}
		}


		// The image URL, name and integral price come from the item at this position, and
		// ZalteZaApp.options configures the image load.
		ImageLoader.getInstance().displayImage(mDates.get(position).imageUrl, holder.mImg,
				ZalteZaApp.options);
		holder.titleTxt.setText(mDates.get(position).name);
		holder.priceTxt.setText(String.valueOf(mDates.get(position).integral));
		holder.mTxt.setText("积分");

		holder.dianji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener reads mDates when clicked, so it uses whatever list setData last
				// installed.
				Intent intent = new Intent(context, ShopDetail.class);
				intent.putExtra("id", mDates.get(position).id);
				intent.putExtra("type",mDates.get(position).type);
				context.startActivity(intent);

			}
		});
        
		return view;
	}



	public class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView mImg;
		private TextView priceTxt;
		private LinearLayout dianji;
		private TextView titleTxt;
		private TextView mTxt;
		private View view_item;

		public ViewHolder(View view) {
		super(view);

		}
		}

		/**
		 * Returns the position itself rather than the shop, and getItemId returns 0 for every
		 * position.
		 */
		@Override
	    public Object getItem(int arg0) {
	        return arg0;
	    }

	    @Override
	    public long getItemId(int arg0) {
	        return 0;
	    }

	    @Override
	    public int getCount() {
			// Counts: null or empty gives 0, one item gives 2 (one placeholder), two or three items give 2,
			// four or more give 4. Items past the count are never shown.
			if (mDates==null || mDates.isEmpty()) return 0;
			hasPlaceholder=false;
			if(mDates.size()<2&&mDates.size()>0){
				hasPlaceholder=true;
				return 2;}
	        if (mDates.size() >= 4)
	            return 4;
	        else
	            return 2;
	    }
}
