/*
 * Renders a list of IndexNews items as rows showing a title, a publication date, a hit count and
 * one thumbnail, and opens the item's article page in SharedWebViewActivity when a row's news
 * block is tapped. getView inflates one fixed row layout when no recycled view is supplied and
 * otherwise reuses the ViewHolder stored in the view's tag, then fills it from list at the given
 * position. The constructor's context is used both to inflate rows and to start activities, and it
 * is cast to Activity for the slide transition, so it must be an Activity.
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
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.model.IndexNews;

import java.util.List;

public class MyIndexNewsListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Read by getCount and getView on every call; a null list is shown as an empty list.
	 */
	public List<IndexNews> list;

	public MyIndexNewsListAdapter(Context context, List<IndexNews> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Each new row uses this one layout; recycled rows keep it and are only re-bound
			// below.
			convertView = inflater.inflate(R.layout.index_news_list_item4, null);// 当前默认这个排版
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		{
			// The child views are looked up again on every bind, for new and recycled rows alike,
			// and the holder is then stored as the row's tag.
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.clickCount = (TextView) convertView
					.findViewById(R.id.clickCount);
			holder.endDate = (TextView) convertView.findViewById(R.id.endDate);

			holder.newsList = (LinearLayout) convertView
					.findViewById(R.id.newslist);
			holder.view_view = convertView.findViewById(R.id.view_view);

			convertView.setTag(holder);
			holder.listImg1 = (ImageView) convertView
					.findViewById(R.id.smallimg1);
		}

		final IndexNews indexNews = list.get(position);
		holder.newsList.setVisibility(View.VISIBLE);

		holder.title.setText(indexNews.getTitle());
		holder.endDate.setText("发布日期："
				+ indexNews.getCreateDate());
		// A missing hit count is shown as 0 rather than as the text null.
		if (indexNews.getHit() != null) {
			holder.clickCount.setText("点击量:" + indexNews.getHit());
		} else {
			holder.clickCount.setText("点击量:" + 0);
		}
		// The thumbnail loads asynchronously through the shared ImageLoader, using the app-wide
		// display options.
		ImageLoader.getInstance().displayImage(indexNews.getsImage1(),
				holder.listImg1, ZalteZaApp.options);
		// The listener is replaced on every bind, so a recycled row always opens the item it
		// currently shows.
		holder.newsList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newsid = indexNews.getNewsid();
				// For example, newsid 42 gives SERVER_PRODUCTION followed by
				// /rs/article/view/42.jhtml.
				String url = BelvoviaAppConst.SERVER_PRODUCTION+"/rs/article/view/"+newsid+".jhtml";
				Intent intent = new Intent(context, SharedWebViewActivity.class);
				intent.putExtra("weburl", url);
				intent.putExtra("title", "新闻详情");
				intent.putExtra("webtitle", indexNews.getTitle());
				String photo_url = "http://www.app.example/upload/image/logo.png";
				
				intent.putExtra("photo_url", photo_url);
				String description = indexNews.getShortContent();
				// A summary that is null, or that holds the literal text null, is sent as an empty
				// description.
				if(description == null || description.trim().equals("null")) {
					description = "";
				}
				intent.putExtra("description", description);
				

				intent.putExtra("isExtUrl", 1);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	class ViewHolder {
		TextView title;

		TextView shortContent;
		TextView clickCount;
		TextView endDate;

		LinearLayout newsList;
		ImageView listImg;
		ImageView listImg1;
		ImageView listImg2;
		ImageView listImg3;
		View view_view;
	}
}
