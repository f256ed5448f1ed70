/*
 * Binds a property's news items to rows with title, publish date, summary and picture, and makes
 * each row open the article page. The views of a row are found once and kept in a ViewHolder on
 * the row's tag, so recycled rows skip the lookups. The list is a public field that getCount and
 * getView read live, so a caller who changes it must call notifyDataSetChanged for the rows to
 * follow.
 */
package com.belvovia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.R;
import com.belvovia.activity.ShareWebViewActivitys;
import com.belvovia.model.News;

import java.util.List;

/**
 * News of one property, on the same row as the index news list. Tapping a row opens the article
 * page in ShareWebViewActivitys, as the index news list does.
 */
public class RealtyNewsListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	public List<News> list;

	public RealtyNewsListAdapter(Context context, List<News> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
			convertView = inflater.inflate(R.layout.realty_news_list_item, parent, false);
			holder = new ViewHolder();
			holder.layout_news_item = (LinearLayout) convertView.findViewById(R.id.layout_news_item);
			holder.news_title = (TextView) convertView.findViewById(R.id.news_title);
			holder.publish_date = (TextView) convertView.findViewById(R.id.publish_date);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.img = (ImageView) convertView.findViewById(R.id.Imge);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final News news = list.get(position);
		holder.news_title.setText(news.title);
		holder.publish_date.setText(news.createDate);
		// A summary that is null, empty or the literal text "null" falls back to a fixed
		// placeholder text.
		if (news.shortContent != null && !"".equals(news.shortContent) && !"null".equals(news.shortContent)) {
			holder.content.setText(news.shortContent);
		} else {
			holder.content.setText("暂无简介");
		}
		// Loaded for every row, so a recycled row never keeps another item's picture.
		String url = news.image != null ? news.image : "";
		ImageLoader.getInstance().displayImage(url, holder.img, ZalteZaApp.options);
		// The listener is set again on every bind, so it captures the news of the current position
		// even on a recycled row.
		holder.layout_news_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The article url is the production server base plus the news id; for example, id
				// 42 gives SERVER_PRODUCTION + "/rs/article/view/42.jhtml".
				String iurl = BelvoviaAppConst.SERVER_PRODUCTION + "/rs/article/view/" + news.id + ".jhtml";
				Intent it = new Intent(context, ShareWebViewActivitys.class);
				it.putExtra("weburl", iurl);
				it.putExtra("title", "新闻详情");
				it.putExtra("webtitle", news.title);
				it.putExtra("photo_url", news.image);
				// This check trims before comparing with "null" and does not test for empty, so "
				// null " becomes an empty description while an empty summary passes through as it
				// is.
				it.putExtra("description", news.shortContent != null && !"null".equals(news.shortContent.trim()) ? news.shortContent : "");
				it.putExtra("id", news.id);
				context.startActivity(it);
				// A transition can only be set on an Activity, so any other context starts the
				// page without the slide.
				if (context instanceof Activity) {
					((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's views, which are found once when the row is inflated.
	 */
	class ViewHolder {
		LinearLayout layout_news_item;
		TextView news_title;
		TextView publish_date;
		TextView content;
		ImageView img;
	}
}
