/*
 * Renders a list of IntegralModel entries as rows of jifenrenwu_list and reuses rows through a
 * ViewHolder stored in the view tag. Each row shows title and integral text and an optional
 * remark. The presence of a reward decides the title styling: orange with no icon when a reward
 * exists, gray with the jifen_hui icon otherwise. The separator view is hidden on the last row.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.model.IntegralModel;

import java.util.List;

public class IntegralAdapter extends BaseAdapter{
	public List<IntegralModel> list ;
	public Context context;
	private LayoutInflater inflater;
	public Handler handler;

	public IntegralAdapter(Context context, List<IntegralModel> list) {
		this.context = context;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView==null){
			viewholder = new ViewHolder();
			// Passing the parent with attachToRoot false keeps the layout root's parameters while
			// letting the list attach the row itself.
			convertView = inflater.inflate(R.layout.jifenrenwu_list, parent, false);
			viewholder.reward = (TextView) convertView.findViewById(R.id.reward);
			viewholder.integral = (TextView) convertView.findViewById(R.id.integral);
			viewholder.remark = (TextView) convertView.findViewById(R.id.remark);
			viewholder.title = (TextView) convertView.findViewById(R.id.title);
			viewholder.lay = (LinearLayout) convertView.findViewById(R.id.lay);
			viewholder.hengxian = convertView.findViewById(R.id.hengxian);
			convertView.setTag(viewholder);
		}else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		IntegralModel integralModel = list.get(position);
		// A null or empty title or integral leaves the view's current text untouched.
		if (integralModel.title !=null&&!integralModel.title.equals("")){
			viewholder.title.setText(integralModel.title);
		}
		if (integralModel.integral != null&&!integralModel.integral.equals("")){
			viewholder.integral.setText(integralModel.integral);
		}
		if(position== list.size()-1){
			viewholder.hengxian.setVisibility(View.GONE);
		}

		// The reward counts as absent when it is null or the literal string "null"; an empty
		// string still counts as present.
		if (integralModel.reward != null&&!"null".equals(integralModel.reward)){
			viewholder.reward.setText(integralModel.reward);
			viewholder.title.setTextColor(Color.parseColor("#fd8238"));
			viewholder.title.setCompoundDrawables(null,null,null,null);
		}else {
			viewholder.reward.setText("");
			Drawable nav_up=context.getResources().getDrawable(R.drawable.jifen_hui);
			// setCompoundDrawables draws with the bounds as given, so they are set to the
			// drawable's minimum size first; without this the icon would not show.
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			viewholder.title.setCompoundDrawables(nav_up,null,null,null);
			viewholder.title.setTextColor(Color.parseColor("#919191"));
		}

		// The remark is shown only for a non-empty description, and GONE removes its space
		// otherwise.
		if (integralModel.describle !=null&&!integralModel.describle.equals("")){
			viewholder.remark.setVisibility(View.VISIBLE);
			viewholder.remark.setText(integralModel.describle);
		}else{
			viewholder.remark.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		LinearLayout lay;
		TextView title;
		TextView integral;
		TextView remark;
		TextView reward;
		View hengxian;
	}

}
