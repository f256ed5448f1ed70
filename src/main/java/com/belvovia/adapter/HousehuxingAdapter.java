/*
 * Binds a list of Photo entries to rows that show an image and three texts (title, remark and
 * huxing), and reuses rows through the ViewHolderw kept in each row's tag.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.model.Photo;

import java.util.ArrayList;

public class HousehuxingAdapter extends BaseAdapter{

	/**
	 * Holds a row's child views so that a recycled row needs no further findViewById calls.
	 */
	public static class ViewHolderw {
		public TextView tx;
		public TextView text;
		public TextView tv;
		public ImageView icon;
	}

	private LayoutInflater inflater=null;
	private Context context;
	private ArrayList<Photo> list;

	public Handler parentHandler;
	public int positionw;

	public HousehuxingAdapter(ArrayList<Photo> list, Context context){
		this.context=context;
		this.list=list;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolderw holder = null;
		// Rows are inflated and their views looked up only when the list has none to recycle;
		// otherwise the holder is taken back from the tag.
		if (convertView == null) {
			holder = new ViewHolderw();
			convertView = inflater.inflate(R.layout.realty_huxing, null);
			holder.tx = (TextView) convertView.findViewById(R.id.title);
			holder.icon = (ImageView) convertView.findViewById(R.id.huxingimg);
			holder.text = (TextView) convertView.findViewById(R.id.mark);
			holder.tv = (TextView) convertView.findViewById(R.id.huxing);
			
			convertView.setTag(holder);
		} else {
			
		      holder = (ViewHolderw)convertView.getTag();
		}
		// Every field is set on each bind, because a recycled row still shows the previous item's
		// values.
		ImageLoader.getInstance().displayImage(list.get(position).small,holder.icon, ZalteZaApp.options);
		if("".equals(list.get(position).title)){
			holder.tx.setText("");
		}else{
			holder.tx.setText(list.get(position).title);
		}
		// A remark equal to the literal "null㎡" is shown as an empty text; any other remark is
		// shown unchanged.
		if(list.get(position).remark.equals("null㎡")){			
			holder.text.setText("");
		}else{
			holder.text.setText(list.get(position).remark);
		}
		holder.tv.setText(list.get(position).huxing);
		return convertView;
	}
	

	

}
