/*
 * Builds each pager page on demand as a new full-screen ImageView, starts the image load into it
 * and returns the view itself as the page key, so lookup and removal work on that same view.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.model.Photo;

import java.util.List;

/**
 * Pages of the photo gallery: one full-size picture per photo. Rental photos (opened with the
 * "veltetia" extra) use the rental image options.
 */
public class GalleryImageAdapter extends PagerAdapter {

	private Context context;
	private List<Photo> photoList;

	public GalleryImageAdapter(Context context, List<Photo> photoList) {
		this.context = context;
		this.photoList = photoList;
	}

	@Override
	public int getCount() {
		// A null list counts as no pages, so instantiateItem only runs once the list is set.
		return photoList == null ? 0 : photoList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The options follow the static GalleryImageActivity.isVelteTia at the moment each page is
		// built, not once per adapter.
		ImageLoader.getInstance().displayImage(photoList.get(position).url, imageView,
				GalleryImageActivity.isVelteTia ? ZalteZaApp.optionszhiyu : ZalteZaApp.options);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the ImageView that instantiateItem returned for this page.
		container.removeView((View) object);
	}
}
