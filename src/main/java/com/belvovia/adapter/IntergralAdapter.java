package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.model.Integral;

import java.util.List;

/**
 * Points records of the user: what the points were for, the date and the points. It uses the row
 * of the points task list, without the reward.
 */
public class IntergralAdapter extends BaseAdapter {

	public List<Integral> list;
	/**
	 * Set by the caller (MyIntegral sets 100); the list itself shows every record it holds.
	 */
	public int a;
	private LayoutInflater inflater;

	public IntergralAdapter(Context context, List<Integral> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.jifenrenwu_list, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.integral = (TextView) convertView.findViewById(R.id.integral);
			holder.remark = (TextView) convertView.findViewById(R.id.remark);
			holder.reward = (TextView) convertView.findViewById(R.id.reward);
			holder.hengxian = convertView.findViewById(R.id.hengxian);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Integral integral = list.get(position);
		holder.title.setText(integral.title);
		holder.integral.setText(integral.integral);
		holder.reward.setText("");
		if (integral.date != null && !"".equals(integral.date) && !"null".equals(integral.date)) {
			holder.remark.setVisibility(View.VISIBLE);
			holder.remark.setText(integral.date);
		} else {
			holder.remark.setVisibility(View.GONE);
		}
		// The separator is hidden under the last row only.
		holder.hengxian.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView integral;
		TextView remark;
		TextView reward;
		View hengxian;
	}
}
