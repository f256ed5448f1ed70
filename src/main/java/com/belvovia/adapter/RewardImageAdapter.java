/*
 * Supplies one image view per URL in imgList, loaded with Universal Image Loader. A tap opens a
 * screen described by the playList entry at the same position, so the two lists are read in
 * parallel by index. When playList has no entry there, or anything else in the tap handler throws,
 * the exception is caught and printed and the tap does nothing.
 */
package com.belvovia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.belvovia.R;
import com.belvovia.activity.RealtyDetailActivity;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.model.RewardBanner;

import java.util.List;

public class RewardImageAdapter extends BaseAdapter {

	public List<RewardBanner> playList;
	public List<String> imgList;
	private Context context;
	public LayoutInflater inflater;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public RewardImageAdapter(Context context, List<String> imgList, List<RewardBanner> playList) {
		this.context = context;
		this.imgList = imgList;
		inflater = LayoutInflater.from(this.context);
		this.playList = playList;
	}

	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled view is kept as it is, and only its image and click listener are bound again.
		if (view == null) {
			view = inflater.inflate(R.layout.viewflow_imageviewitem, null);
		}

		FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.layout_tittel);
		// The title frame in the item layout is hidden for every item.
		frameLayout.setVisibility(View.GONE);
		final ImageView album_image = (ImageView) view.findViewById(R.id.banner_img);
 		
		// The loader singleton is fetched and initialised with the default configuration, and the
		// options are rebuilt, on every bind.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		
		   // Shows ic_launcher while loading and default_image for an empty URL or a failed load,
		   // with memory and disc caching on.
		   options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_launcher)
	        .showImageForEmptyUri(R.drawable.default_image)
	        .showImageOnFail(R.drawable.default_image)
	        .cacheInMemory(true)
	        .cacheOnDisc(true)
	        .build();
		 
		imageLoader.displayImage(imgList.get(position), album_image,
				options);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					RewardBanner banner = playList.get(position);

					if (banner != null) {
						
						// getType must not return null. Type "0" opens the realty detail screen
						// with the product id and image URL, and any other type opens the shared
						// web view.
						if(banner.getType().equals("0")){
							Intent intent = new Intent(context, RealtyDetailActivity.class);
							intent.putExtra("realty_id", banner.getProductId());
							intent.putExtra("realty_url", banner.getImageUrl());
							context.startActivity(intent);
						}else{

							Intent intent = new Intent(context, SharedWebViewActivity.class);
							intent.putExtra("weburl", banner.getUrl());
							// Title and description fall back to "" when they are null or their
							// trimmed text is the word "null".
							intent.putExtra("webtitle", ((banner.getTitle()!=null)&&(!banner.getTitle().trim().equals("null")))?banner.getTitle():"");
							intent.putExtra("title", ((banner.getTitle()!=null)&&(!banner.getTitle().trim().equals("null")))?banner.getTitle():"");
							intent.putExtra("id",banner.getProductId());
							intent.putExtra("description", ((banner.getDesc()!=null)&&(!banner.getDesc().trim().equals("null")))?banner.getDesc():"");
							intent.putExtra("photo_url", banner.getImageUrl());
							intent.putExtra("isExtUrl", 1);
							// This branch also casts context to Activity for the slide transition,
							// so a context of another kind ends in the catch below.
							context.startActivity(intent);
							((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		return view;
	}
}
