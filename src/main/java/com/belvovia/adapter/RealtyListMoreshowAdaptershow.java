/*
 * Shows the photos of Realty items, from the full list or only the selected ones depending on
 * isLookAll, and lets taps toggle selection while keeping selectList between one and ten entries.
 * In selected-only mode, a selected item without an image url gets one copied from the item in
 * list with the same id before its photo is loaded. Taps change only isSelect and selectList,
 * redraw the selected-only view, and send no message.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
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

public class RealtyListMoreshowAdaptershow extends BaseAdapter {
	public List<Realty> list;
	public List<Realty> selectList;
	public Handler parentHandler;
	public Boolean isLookAll=true;
	private Context context;
	private Toast toast;

	public RealtyListMoreshowAdaptershow(Context context, List<Realty> list,List<Realty> selectList) {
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
		final ViewHolder holder = new ViewHolder(context,parent, R.layout.showmore,position);
		Realty realty = new Realty();
		if(isLookAll)
		{
			realty=list.get(position);
		}
		else
		{				
			realty=selectList.get(position);
			// selected items may lack an image url; take it from the matching item in the full list
			if(realty.url==null)
			{
				// Every entry in list is scanned, and the url of the last id match is written into
				// the selected object itself, so later binds skip the lookup; with no match, the
				// url stays null.
				for(int i=0;i<list.size();i++)
				{
					if(selectList.get(position).id.equals(list.get(i).id))
					{
						realty.url=list.get(i).url;
					}
				}
				if(realty==null)
				{
					realty.url="";
				}
			}
			
		}

		ImageView photo = (ImageView) holder.getConvertView().findViewById(R.id.photo);
		ImageLoader.getInstance().displayImage(realty.url,photo,ZalteZaApp.options);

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
				// The flag is toggled first and restored when a limit blocks the change, so a
				// blocked tap leaves both isSelect and selectList unchanged.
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
					}
				} else {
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
					// The entry is removed by matching id, taking the last match.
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
				}
				// In selected-only mode a removal shrinks the visible list, so the rows are
				// rebound.
				if(!isLookAll)
				{
					notifyDataSetChanged();//刷新数据对像 	
				}
				
			}
		});
		
		return holder.getConvertView();
	}

}
