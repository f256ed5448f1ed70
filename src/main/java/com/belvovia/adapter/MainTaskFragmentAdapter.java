/*
 * Binds a list of TaskPackage items to task rows, reusing each row's child views through a
 * ViewHolder stored as the view tag. Each row shows the title, the description, the remaining
 * copies and the end or start date, plus a progress ring and a state label chosen by condition.
 * status_type is applied last and can hide the ring and the label whatever the condition. Tapping
 * lingqu hands a message to handler, and tapping the start area opens DoMissionActivity for that
 * package.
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

public class MainTaskFragmentAdapter extends BaseAdapter {

	public Context context;
	public List<TaskPackage> list;
	public int status_type;
	private LayoutInflater inflater;
	/**
	 * Optional; when it is null, lingqu clicks do nothing.
	 */
	public Handler handler;

	public MainTaskFragmentAdapter(Context context, List<TaskPackage> list,
								   int status_type) {
		this.context = context;
		this.list = list;
		this.status_type = status_type;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View view = convertView;
		// Inflates the row and looks up its child views only for a new row; a recycled row takes
		// them back from its tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.mytaskpagefragmentitem, parent,
					false);
			holder.bar = (RoundProgressBar) view
					.findViewById(R.id.round_progress_bar);
			holder.endTimeTextView = (TextView) view
					.findViewById(R.id.endTime_text_view);
			holder.count = (TextView) view.findViewById(R.id.count);
			holder.description = (TextView) view.findViewById(R.id.description);
			holder.lingqu = (TextView) view.findViewById(R.id.lingqu);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.Done = (TextView) view.findViewById(R.id.Done);
			holder.start = (LinearLayout) view.findViewById(R.id.start);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Progress starts at 50 on every bind and is replaced only in the 已结束 and in-progress
		// branches.
		holder.bar.setProgress(50.0F);

		final TaskPackage taskPackage = list.get(position);
		holder.description.setText(taskPackage.description);
		if (taskPackage.isShowUnlimited) {
			holder.count.setText("(份数不限)");
		} else {
			holder.count.setText("(剩余" + taskPackage.surplus + "份)");
		}
		holder.title.setText(taskPackage.title);
		// An empty date and a date of 长期有效 both show 长期有效.
		if (!taskPackage.date.equals("长期有效") && !taskPackage.date.equals("")) {
			holder.endTimeTextView.setText(taskPackage.date);
		} else {
			holder.endTimeTextView.setText("长期有效");
		}
		if (taskPackage.isCanReceive) {
			holder.lingqu.setVisibility(View.VISIBLE);
			holder.Done.setVisibility(View.GONE);
		} else {
			holder.lingqu.setVisibility(View.GONE);
			if (taskPackage.condition.equals("已结束")) {
				holder.lingqu.setVisibility(View.GONE);
				holder.Done.setVisibility(View.VISIBLE);
				holder.Done.setText("已结束");
				holder.bar.setVisibility(View.VISIBLE);
				if (taskPackage.percent != null) {
					// percent is read as an integer followed by one trailing character. For
					// example, 75% drops its last character, parses 75 and gives 75.0, while a
					// negative value fills the ring to 100. Empty text, or text that is not an
					// integer before that character, throws.
					Float f = Float.parseFloat(String.valueOf(Integer.valueOf(
							taskPackage.percent.substring(0,
									taskPackage.percent.length() - 1))
							.intValue()));
					if (f < 0) {
						holder.bar.setProgress(100.0F);
					} else {
						holder.bar.setProgress(f);
					}
				} else {
					holder.bar.setProgress(0.0F);
				}
			} else if (taskPackage.condition.equals("未开始")) {
				holder.lingqu.setVisibility(View.GONE);
				holder.Done.setVisibility(View.VISIBLE);
				holder.Done.setText("未开始");
				// A package that has not started shows its date as the start time and hides the
				// ring.
				holder.endTimeTextView.setText("开始时间：" + taskPackage.date);
				holder.bar.setVisibility(View.GONE);
			} else {
				holder.lingqu.setVisibility(View.GONE);
				holder.Done.setVisibility(View.VISIBLE);
				holder.bar.setVisibility(View.VISIBLE);
				holder.Done.setText("正在进行");
				if (taskPackage.percent != null) {
					Float f = Float.parseFloat(String.valueOf(Integer.valueOf(
							taskPackage.percent.substring(0,
									taskPackage.percent.length() - 1))
							.intValue()));
					if (f < 0) {
						holder.bar.setProgress(100.0F);
					} else {
						holder.bar.setProgress(f);
					}
				} else {
					holder.bar.setProgress(0.0F);
				}
			}

		}
		// These overrides run after the condition branches, so they take precedence: 1 and 3 hide
		// both the ring and the label, and 2 hides only the label.
		if (status_type == 1) {
			holder.Done.setText("正在进行");
			holder.bar.setVisibility(View.GONE);
			holder.Done.setVisibility(View.GONE);
		}
		if (status_type == 2) {
			holder.Done.setText("已完成");
			holder.Done.setVisibility(View.GONE);
		}
		if (status_type == 3) {
			holder.Done.setText("已结束");
			holder.bar.setVisibility(View.GONE);
			holder.Done.setVisibility(View.GONE);
		}

		holder.lingqu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null) {
					// handleMessage is called directly, so the handler runs at once on the calling
					// thread instead of through its queue. The message has what 4, with the row
					// position in both arg1 and arg2.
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
				Intent intent = new Intent(context, DoMissionActivity.class);
				// Only the package id is passed to DoMissionActivity.
				intent.putExtra("taskPackageId", taskPackage.taskPackageId);
				context.startActivity(intent);
			}
		});
		return view;
	}

	class ViewHolder {
		RoundProgressBar bar;
		TextView endTimeTextView;
		TextView count;
		TextView description;
		TextView title;
		TextView Done;
		TextView lingqu;
		LinearLayout start;
	}
}
