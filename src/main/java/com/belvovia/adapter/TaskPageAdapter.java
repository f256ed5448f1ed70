/*
 * Binds TaskPackage entries to task rows, reusing recycled rows through a ViewHolder kept in the
 * view tag. For each row getView sets title, description, remaining copies and a deadline or
 * start-time label. It then picks one of three states: a claim button when the task can be
 * received, a fixed label for ended or not-started tasks, or a progress ring with an in-progress
 * label. The claim button passes the position to the public handler field, and the start area
 * opens DoMissionActivity with the task package id.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.activity.DoMissionActivity;
import com.belvovia.model.TaskPackage;
import com.belvovia.view.RoundProgressBar;

import java.util.List;

public class TaskPageAdapter extends BaseAdapter {
	public Context context;
	public List<TaskPackage> list;
	private LayoutInflater inflater;
	public Handler handler;


	class ViewHolder {
		RoundProgressBar bar;
        TextView endTimeTextView,count,title,description,lingqu,Done,zzjx;
        LinearLayout start;
        /**
         * The zzjx label's layout text, captured once at inflation, lets each bind restore it
         * after a row showed "已完成" (done) or "已领完" (all claimed).
         */
        CharSequence zzjxText;
	}

	public TaskPageAdapter(Context context,
							 List<TaskPackage> list) {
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
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.taskpageitem,
					parent, false);
			holder.bar = (RoundProgressBar) convertView.findViewById(R.id.round_progress_bar);
			holder. endTimeTextView = (TextView) convertView.findViewById(R.id.state);
			holder.count= (TextView) convertView.findViewById(R.id.count);
			holder.description = (TextView) convertView.findViewById(R.id.description);
			holder.lingqu= (TextView) convertView.findViewById(R.id.getmission);
			holder.title= (TextView) convertView.findViewById(R.id.title);
			holder.Done= (TextView) convertView.findViewById(R.id.Done);
			holder.zzjx= (TextView) convertView.findViewById(R.id.zzjx);
			holder.zzjxText = holder.zzjx.getText();
			holder.start= (LinearLayout) convertView.findViewById(R.id.start);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		// Progress is reset to 50 before every bind, and the in-progress branch overwrites it.
		holder.bar.setProgress(50);
		final TaskPackage model = this.list.get(position);
		holder.description.setText(model.description);

		if (model.isShowUnlimited){
			holder.count.setText("(份数不限)");
		}else{
			holder.count.setText("(剩余" + model.surplus + "份)");
		}

		holder.title.setText(model.title);

		// The literal date "长期有效" (long-term valid) is shown alone; any other date gets the
		// deadline prefix.
		if (model.date.equals("长期有效")){
            holder.endTimeTextView.setText(model.date);
		}else{
            holder.endTimeTextView.setText("截止时间：" + model.date);
		}

        holder.bar.setVisibility(View.GONE);

		if (model.isCanReceive){
			holder.lingqu.setVisibility(View.VISIBLE);
            holder.zzjx.setVisibility(View.GONE);
            holder.Done.setVisibility(View.GONE);
		}else{
			holder.lingqu.setVisibility(View.GONE);
			// Tasks that can't be received are split by condition: ended, not started (including
			// the literal text "null"), or in progress.
			if (model.condition.equals("已结束")){
                holder.zzjx.setVisibility(View.GONE);
                holder.lingqu.setVisibility(View.GONE);
				holder.Done.setVisibility(View.VISIBLE);

				holder.Done.setText("已结束");
                holder.bar.setVisibility(View.GONE);
			}else if (model.condition.equals("未开始") || model.condition.equals("null")){

                holder.zzjx.setVisibility(View.GONE);
                holder.lingqu.setVisibility(View.GONE);
                holder.Done.setVisibility(View.VISIBLE);

				holder.Done.setText("未开始");
                holder.endTimeTextView.setText("开始时间："+model.date);
                holder.bar.setVisibility(View.GONE);
			}else{
				holder.lingqu.setVisibility(View.GONE);
				holder.Done.setVisibility(View.GONE);
                holder.bar.setVisibility(View.VISIBLE);
                holder.zzjx.setVisibility(View.VISIBLE);
                holder.zzjx.setText(holder.zzjxText);

				// A percent of exactly "100%" shows done. Zero surplus shows all claimed and hides
				// the ring, though "100%" still wins the label.
				if ("100%".equals(model.percent)){
                    holder.zzjx.setText("已完成");
				}

                if ( String.valueOf(model.surplus).equals("0")){
                    holder.zzjx.setText("已领完");
                    holder.bar.setVisibility(View.GONE);
					if ("100%".equals(model.percent)){
                        holder.zzjx.setText("已完成");
					}
                }

				// percent is read as digits followed by one trailing character, e.g. "45%" gives
				// 45, and a negative value fills the ring to 100.
				if (model.percent != null) {
										Float aFloat = Float.parseFloat(String.valueOf(Integer.valueOf(model.percent.substring(0, model.percent.length() - 1))));
					if (aFloat<0){
						holder.bar.setProgress(100f);
					}else {
						holder.bar.setProgress(aFloat);
					}
				}else{
                    holder.bar.setProgress(0);
				}

			}
		}

		holder.lingqu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message is passed straight to handleMessage on the click thread instead of
				// being posted. It carries what 4 and the position in both arg1 and arg2, and
				// nothing happens while handler is null.
				if (handler!=null){
					Message msg = new Message();
					msg.what = 4;
					msg.arg1 = position;
					msg.arg2 = position;
					handler.handleMessage(msg);
				}
			}
		});



		holder.start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The start area opens DoMissionActivity with the model captured for this bind.
				Intent intent = new Intent(context, DoMissionActivity.class);
				intent.putExtra("taskPackageId", model.taskPackageId);
				context.startActivity(intent);
			}
		});
        return convertView;
	}

}
