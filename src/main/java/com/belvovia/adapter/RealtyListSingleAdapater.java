/*
 * Lists Realty items with their name, photo and a selection icon drawn from each item's isSelect,
 * and leaves selection changes to the owner. A tap only reports the row position to parentHandler;
 * the adapter changes neither isSelect nor selectList, so the owner must update them and refresh
 * for the icon to change. isLookAll chooses between the full list and selectList the same way in
 * getCount, getItem and getView.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.Realty;

import java.util.List;

public class RealtyListSingleAdapater extends BaseAdapter {
	public List<Realty> list;
	public List<Realty> selectList;
	public Handler parentHandler;
	public Boolean isLookAll=true;
	private Context context;
	private Toast toast;

	public RealtyListSingleAdapater(Context context, List<Realty> list, List<Realty> selectList) {
		this.list = list;
		this.context = context;
		this.selectList = selectList;
	}

	@Override
	public int getCount() {
		if(!isLookAll)
		{
			return selectList.size();
		}
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		if(!isLookAll)
		{
			return selectList.get(arg0);
		}
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A new ViewHolder is built on every call; the view passed in for reuse is ignored.
		final ViewHolder holder = new ViewHolder(context,parent, R.layout.realty_more_list_item,position);
		Realty realty = new Realty();
		if(isLookAll)
		{
			realty=list.get(position);
		}
		else
		{
			realty=selectList.get(position);
		}

		ImageView realty_url = (ImageView) holder.getConvertView().findViewById(R.id.realty_phone);
		ImageLoader.getInstance().displayImage(realty.url, realty_url, ZalteZaApp.options);
		holder.setText(R.id.realty_name, realty.name);

		if (realty.isSelect == true) {
			holder.setImageResource(R.id.realty_price, R.drawable.xuanzelp);
		} else {
			holder.setImageResource(R.id.realty_price, R.drawable.morenlp);
		}
		holder.setOnClickListener(R.id.customerKey, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// handleMessage is called directly, so the owner's handler runs at once, with what
				// 1 and the position in both arg1 and arg2.
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});
		return holder.getConvertView();
	}

}
