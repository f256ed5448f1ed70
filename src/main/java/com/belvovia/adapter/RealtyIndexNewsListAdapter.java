/*
 * Shows a list of IndexNews as rows with title, date, short text and image, and opens a web-page
 * activity for the tapped article. Rows are recycled through ViewHolder, and each bind sets a new
 * click listener that captures that row's IndexNews, so the URL and share extras built on tap
 * belong to the item now shown.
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
import com.belvovia.activity.ShareWebViewActivitys;
import com.belvovia.model.IndexNews;

import java.util.List;

public class RealtyIndexNewsListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	public List<IndexNews> list;
	
	public RealtyIndexNewsListAdapter(Context context, List<IndexNews> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// The holder is filled only on first inflate; setting the tag before the last lookups is
		// fine because the tag holds the same object.
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.realty_news_list_item, null);
			holder.layout_news_item = (LinearLayout)view.findViewById(R.id.layout_news_item);
			holder.news_title = (TextView)view.findViewById(R.id.news_title);
			holder.publish_date = (TextView)view.findViewById(R.id.publish_date);
			view.setTag(holder);
			holder.content = (TextView) view.findViewById(R.id.content);
			holder.alltext = (TextView) view.findViewById(R.id.alltxt);
			holder.img= (ImageView)view.findViewById(R.id.Imge);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		final IndexNews news = list.get(position);
		holder.news_title.setText(news.title);
		holder.publish_date.setText(news.createDate);
		// A null or empty shortContent shows a placeholder, and the text is made visible on every
		// bind.
		if(news.shortContent!=null && !news.shortContent.equals("")){
			holder.content.setText(news.shortContent);
		}else{
			holder.content.setText("暂无简介");
		}
		holder.content.setVisibility(View.VISIBLE);
		// Without a bImage the loader is given an empty string, not null.
		String url="";
		if(news.bImage!=null && !"".equals(news.bImage)){
			url=news.bImage;
		}
		ImageLoader.getInstance().displayImage(url, holder.img, ZalteZaApp.options);
		holder.layout_news_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The article URL is built from the id, e.g. newsid "123" gives SERVER_PRODUCTION
				// + "/rs/article/view/123.jhtml".
				String newsid=news.getNewsid();
				String iurl=BelvoviaAppConst.SERVER_PRODUCTION+"/rs/article/view/"+newsid+".jhtml";
				Intent it = new Intent(context, ShareWebViewActivitys.class);
				it.putExtra("weburl", iurl);
				it.putExtra("title", "新闻详情");
				it.putExtra("webtitle", news.getTitle());
				it.putExtra("photo_url", "http://www.app.example/upload/image/pkb.png");
				// The description stays empty when shortContent is null or, after trimming, the
				// literal text "null".
				String description = "";
				if(news.getShortContent()!=null && !news.getShortContent().trim().equals("null")){
					description = news.getShortContent();
				}
				it.putExtra("description", description);
				it.putExtra("id", news.getNewsid());
				it.putExtra("isMini", true);
				it.putExtra("isExtUrl", 1);
				it.putExtra("articleCategory",6);
				// context must be an Activity, because it is cast to one right after this call to
				// set the transition animation.
				context.startActivity(it);
				((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		return view;
	}


	class ViewHolder {
		TextView content;
		TextView alltext;
		ImageView img;
		LinearLayout layout_news_item;
		TextView news_title;
		TextView publish_date;
	}
}
