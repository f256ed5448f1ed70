/*
 * Lists ManagerBroker entries, showing each broker's name and how many clients they are serving.
 * Tapping a row ends the hosting screen and returns the chosen broker's id and name as its result.
 * The context passed in must therefore be an Activity.
 */
package com.telsavan.manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsavan.manager.model.ManagerBroker;
import com.belvovia.R;

import java.util.ArrayList;
import java.util.List;

public class ManagerChioceListAdapter extends BaseAdapter {
	private List<ManagerBroker> list = new ArrayList<ManagerBroker>();
	private Context mContext;


	public ManagerChioceListAdapter(Context context,List<ManagerBroker> mlist) {

		mContext = context;
		// The constructor's list replaces the initial empty ArrayList and is used as given. The
		// adapter does not copy it.
		list =mlist;

	}

	/**
	 * Swaps the backing list without calling notifyDataSetChanged, so the ListView redraws only
	 * after the caller does so.
	 */
	public void setData(List<ManagerBroker> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			// View.inflate with a null root gives each row its layout params from the ListView.
			view = View.inflate(mContext, R.layout.manager_activity_broker_list_item,null);
			holder.llDistributionItem = (LinearLayout) view.findViewById(R.id.llDistributionItem);
			holder.tvName = (TextView) view.findViewById(R.id.tvName);
			holder.tvServeNum = (TextView) view.findViewById(R.id.tv_fuwu_member);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final ManagerBroker broker = list.get(i);
		holder.tvName.setText(broker.name);
		holder.tvServeNum.setText("(正在服务" + broker.serverNumber + ")");

		// The listener captures this row's broker. On tap it returns result code 33 with "id" and
		// "brokerName" extras, then finishes the Activity.
		holder.llDistributionItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent data = new Intent();
				String brokerName = broker.name;
				data.putExtra("id", broker.id);
				data.putExtra("brokerName", brokerName);
				((Activity) mContext).setResult(33, data);
				((Activity) mContext).finish();
			}
		});
		return view;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvServeNum;
		LinearLayout llDistributionItem;
	}
}
