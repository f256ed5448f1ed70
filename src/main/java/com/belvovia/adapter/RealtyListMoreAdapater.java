/*
 * Shows Realty items with a selection icon and lets the user toggle them, keeping selectList
 * between one and ten entries. isLookAll picks the source: true lists every item in list, false
 * lists only selectList, and getCount, getItem and getView all follow the same choice. getView
 * builds a new ViewHolder on each call and never uses the passed-in view. Each accepted toggle
 * updates the item's isSelect, selectList and the icon, then calls parentHandler.handleMessage
 * directly with what 1 and the position.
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

public class RealtyListMoreAdapater extends BaseAdapter {
	public List<Realty> list;
	public List<Realty> selectList;
	public Handler parentHandler;
	public Boolean isLookAll=true;
	private Context context;
	/**
	 * One Toast is kept and its text replaced, so rapid taps update a single message rather than
	 * stacking new ones.
	 */
	private Toast toast;

	public RealtyListMoreAdapater(Context context, List<Realty> list, List<Realty> selectList) {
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
				Realty realty = new Realty();
				if(isLookAll)
				{
					realty=list.get(position);
				}
				else
				{
					realty=selectList.get(position);
				}
                // The flag is flipped first and flipped back when a limit blocks the change; for
                // example, with ten selected, an eleventh tap restores false and returns without
                // adding, redrawing or messaging.
                realty.isSelect = !realty.isSelect;
				if (realty.isSelect) {
					if(selectList.size()>=10)
					{
						realty.isSelect = false;
						if (toast == null) {
							toast = Toast.makeText(context, "最多可以选择十项", Toast.LENGTH_SHORT);
						} else {
							toast.setDuration(Toast.LENGTH_SHORT);
							toast.setText("最多可以选择十项");
						}
						toast.show();
						return;
					}else{
						selectList.add(realty);
						holder.setImageResource(R.id.realty_price,R.drawable.xuanzelp);
					}
				} else {
					// The last selected item cannot be cleared: its flag is set back to true and
					// the tap ends early.
					if(selectList.size()==1)
					{
						realty.isSelect = true;
						if (toast == null) {
							toast = Toast.makeText(context, "至少要选择一项", Toast.LENGTH_SHORT);
						} else {
							toast.setDuration(Toast.LENGTH_SHORT);
							toast.setText("至少要选择一项");
						}
						toast.show();
						return;
					}
		    	     // Removal matches by id rather than by object, taking the last matching
		    	     // index.
		    	     int number=-1;
					for(int i=0;i<selectList.size();i++)
					{
						if(selectList.get(i).id.equals(realty.id))
						{
							number=i;
						}
					}
					if(number!=-1)
					{
					   selectList.remove(number);
					}
					holder.setImageResource(R.id.realty_price,R.drawable.morenlp);
				}
             
				// In selected-only mode a removal shrinks the list being shown, so the whole list
				// is redrawn.
				if(!isLookAll)
				{
					notifyDataSetChanged();//刷新数据对像   
				}	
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
