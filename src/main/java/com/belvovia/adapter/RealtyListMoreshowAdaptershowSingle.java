/*
 * Displays only the photos of Realty items, from list when isLookAll is true or from selectList
 * otherwise, with no way to change the selection. Selected items lacking an image url borrow it
 * from the item in list with the same id, and the borrowed url is stored on the selected object.
 * Each getView call builds a new ViewHolder for the showmore layout and ignores the recycled view.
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

public class RealtyListMoreshowAdaptershowSingle extends BaseAdapter {
	public List<Realty> list;
	public List<Realty> selectList;
	public Handler parentHandler;
	public Boolean isLookAll=true;
	private Context context;
	private Toast toast;

	public RealtyListMoreshowAdaptershowSingle(Context context, List<Realty> list,List<Realty> selectList) {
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
		final ViewHolder holder = new ViewHolder(context,parent, R.layout.showmore, position);
		Realty realty = new Realty();
		if (isLookAll) {
			realty = list.get(position);
		} else {
			realty = selectList.get(position);
			// selected items may lack an image url; take it from the matching item in the full list
			if (realty.url == null) {
				// The last id match wins; if none matches, url stays null when the photo is
				// requested.
				for (int i = 0; i < list.size(); i++) {
					if (selectList.get(position).id.equals(list.get(i).id)) {
						realty.url = list.get(i).url;
					}
				}
				if (realty == null) {
					realty.url = "";
				}
			}

		}

		ImageView photo = (ImageView) holder.getConvertView().findViewById(R.id.photo);
		ImageLoader.getInstance().displayImage(realty.url, photo,ZalteZaApp.options);

		// Taps on the customerKey area do nothing here, so selectList is read but never changed.
		holder.setOnClickListener(R.id.customerKey, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		return holder.getConvertView();
	}

}
