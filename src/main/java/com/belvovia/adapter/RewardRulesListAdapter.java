/*
 * Binds a list of RewardRules to rows of an adapter-backed list, one row per entry. getView
 * inflates the row layout only when no recycled row is offered. It caches the child views in a
 * ViewHolder stored as the view tag. It then fills status, deadline, title, description, needed
 * count and done count from the model at that position.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.model.RewardRules;

import java.util.List;

public class RewardRulesListAdapter extends BaseAdapter {
	public Context context;
	/**
	 * Held by reference, and getCount, getItem and getView all index it directly, so it must be
	 * non-null before the adapter is queried.
	 */
	public List<RewardRules> list;
	private LayoutInflater inflater;
	public Handler handler;


	/**
	 * Caches a row's child views so a recycled row reuses them instead of looking each one up
	 * again.
	 */
	class ViewHolder {
		TextView sturt,allcount,shengyu;
        LinearLayout show;
        LinearLayout showw;
        TextView  endTimeTextView,count,title,description,lingqu,Done;
	}

	public RewardRulesListAdapter(Context context,
			List<RewardRules> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id matches the same entry only while the list
		// order is unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;

		// A null convertView means no recycled row is offered, so a row is inflated and its holder
		// attached as the tag; otherwise the holder saved earlier is read back.
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.domissingactivyty,
					parent, false);

			holder.endTimeTextView = (TextView) convertView.findViewById(R.id.endTime_text_view);
			holder.count= (TextView) convertView.findViewById(R.id.count);
			holder.description = (TextView) convertView.findViewById(R.id.description);
			holder.lingqu= (TextView) convertView.findViewById(R.id.lingqu);
			holder.title= (TextView) convertView.findViewById(R.id.title);
			holder.Done= (TextView) convertView.findViewById(R.id.Done);
		    holder.show=(LinearLayout) convertView.findViewById(R.id.show);
		    holder.shengyu= (TextView) convertView.findViewById(R.id.shengyu);
		    holder.allcount= (TextView) convertView.findViewById(R.id.allcount);
			holder.sturt=(TextView) convertView.findViewById(R.id.strut);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		RewardRules model = this.list.get(position);
		holder.sturt.setVisibility(View.VISIBLE);
			// A status equal to the literal text "null" leaves the status blank. Either way the
			// deadline reads "截止时间：" (deadline) followed by the date.
			if (model.status.equals("null")){
				holder.sturt.setText("");
				holder.endTimeTextView.setText("截止时间："+model.date);
			}else{
				holder.sturt.setText(model.status);
				holder.endTimeTextView.setText("截止时间："+model.date);
			}
		// The show section is hidden on every bind, so a recycled row never keeps it visible from
		// an earlier position.
		holder.show.setVisibility(View.GONE);
		holder.description.setText(model.description);
		holder.title.setText(model.title);
			// need and done are shown as plain numbers, e.g. need 5 and done 2 give "5" and "2".
			holder.allcount.setText(String.valueOf(model.need));
			holder.shengyu.setText(String.valueOf(model.done));

        if (!model.status.equals("null")){
            holder.sturt.setText(model.status);
        }


        return convertView;
	}

}
