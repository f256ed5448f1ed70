/*
 * Pages through a list of photos passed in the starting intent, with a position label and an
 * optional caption under each photo. The list read from the "photo_list" extra feeds both the
 * pager adapter and initRemark, which the page-change listener calls with each newly selected
 * position. A page indicator is bound to the same pager.
 */
package com.telsavan.manager.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.viewpagerindicator.PageIndicator;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerGalleryImageAdapter;
import com.telsavan.manager.model.ManagerPhoto;
import com.belvovia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片浏览
 * 
 * ManagerGalleryImageActivity
 */
public class ManagerGalleryImageActivity extends ManagerBaseActivity
{

	private PageIndicator           mIndicator;
	private ViewPager               imagePager;
	private ManagerGalleryImageAdapter galleryImageAdapter;
	private TextView page_index;

	private List<ManagerPhoto> photoList = new ArrayList<ManagerPhoto>();

	private TextView photo_remark;
	private boolean              textGone     = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_gallery_image);

		// A missing extra leaves photoList null; initRemark then hides both labels.
		photoList = (ArrayList<ManagerPhoto>) getIntent().getSerializableExtra("photo_list");

		imagePager = (ViewPager) findViewById(R.id.image_pager);

		galleryImageAdapter = new ManagerGalleryImageAdapter(this, photoList);
		imagePager.setAdapter(galleryImageAdapter);

		mIndicator = (PageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(imagePager);
		page_index = (TextView) findViewById(R.id.page_index);
		photo_remark = (TextView) findViewById(R.id.photo_remark);

		// Fills the labels for the first page, because onPageSelected is not called for the page
		// shown at startup.
		initRemark(0);
		imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				initRemark(position);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});

		layout_text = (LinearLayout) findViewById(R.id.layout_text);
	}


	private LinearLayout  layout_text ;
	/**
	 * Sets the position label and caption for the given index, such as position 0 of 4 photos
	 * giving "1/4".
	 */
	private void initRemark(int position)
	{
		if (photoList != null && photoList.size() > 0)
		{
			page_index.setText((position + 1) + "/" + photoList.size());
			String remark = photoList.get(position).remark;
			// A caption is shown only when its trimmed length is over 1, so a single-character
			// remark is hidden like an empty one.
			if(remark != null && remark.trim().length() > 1) {
				photo_remark.setVisibility(View.VISIBLE);
				photo_remark.setText(remark);
			} 
			else {
				photo_remark.setVisibility(View.GONE);
				photo_remark.setText("");
			}
		}
		else
		{
			page_index.setVisibility(View.GONE);
			page_index.setText("");
			photo_remark.setVisibility(View.GONE);
			photo_remark.setText("");
		}

	}
}
