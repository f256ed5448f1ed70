/*
 * Binds shares to rows with picture, title, date and forward count, and opens the share's detail
 * screen on a tap. Each shown field is read from one of two alternative Share fields, taking the
 * first that notEmpty accepts, so a row works with either naming. The row views are cached in a
 * ViewHolder on the row's tag.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.activity.ShareDetailActivity;
import com.belvovia.model.Share;

import java.util.List;

/**
 * What the user has shared: properties, or news when isdt is set. Each row shows the picture,
 * the title, the date and the count of forwards; a tap opens the share's track list.
 */
public class SharedListAdapter extends BaseAdapter {

	/**
	 * True while the rows are shared news (dynamics), false for shared properties.
	 */
	public boolean isdt;
	private Context context;
	private List<Share> list;
	private LayoutInflater inflater;

	public SharedListAdapter(Context context, List<Share> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shareitem, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.id_icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.shjjian);
			holder.count = (TextView) convertView.findViewById(R.id.zhuangtai);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Share share = list.get(position);
		ImageLoader.getInstance().displayImage(share.image, holder.icon, ZalteZaApp.options);
		// The title falls back to name when it is null, empty or "null"; the next line does the
		// same for the date, from createDate to createtime.
		holder.name.setText(notEmpty(share.title) ? share.title : share.name);
		holder.time.setText(notEmpty(share.createDate) ? share.createDate : share.createtime);
		String forwards = notEmpty(share.countShared) ? share.countShared : share.countShare;
		// When neither count field is usable the row shows 0; for example, countShared "null" and
		// countShare null give "0" plus the suffix.
		holder.count.setText((notEmpty(forwards) ? forwards : "0") + "转发");
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShareDetailActivity.class);
				intent.putExtra("isdt", isdt);
				// isdt is read when the tap happens, not at bind time, so the adapter's mode at
				// that moment goes with the click.
				intent.putExtra("id", notEmpty(share.shareId) ? share.shareId : share.id);
				// Starting an activity from a context that is not an Activity needs
				// FLAG_ACTIVITY_NEW_TASK.
				if (!(context instanceof android.app.Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Treats null, the empty string and the literal text "null" all as missing.
	 */
	private static boolean notEmpty(String s) {
		return s != null && s.length() > 0 && !"null".equals(s);
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView time;
		TextView count;
	}
}
