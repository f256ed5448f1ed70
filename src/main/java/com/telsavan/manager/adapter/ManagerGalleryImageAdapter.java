/*
 * One ImageView is created per page only when the pager asks for it, and the photo's url is loaded
 * into it through the shared ImageLoader with the app's display options. The view is removed when
 * the pager drops that page. The view itself serves as the page key, which is why isViewFromObject
 * compares by identity.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavan.manager.model.ManagerPhoto;

import java.util.List;

/**
 * Pages of the manager's photo gallery: one full-size picture per photo.
 */
public class ManagerGalleryImageAdapter extends PagerAdapter {

	private Context context;
	private List<ManagerPhoto> photoList;

	public ManagerGalleryImageAdapter(Context context, List<ManagerPhoto> photoList) {
		this.context = context;
		this.photoList = photoList;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of failing.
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
		// The load is asynchronous, so the page may show empty until it finishes. Only the full
		// url is used, never the thumb or small sizes.
		ImageLoader.getInstance().displayImage(photoList.get(position).url, imageView, ZalteZaApp.options);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem added and returned for this page.
		container.removeView((View) object);
	}
}
