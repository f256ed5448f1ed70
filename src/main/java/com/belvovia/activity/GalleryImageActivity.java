/*
 * Shows a swipeable gallery of the Photo list passed in the intent, opening at the given position.
 * Each page change calls initRemark, which updates the n/total counter, the remark text and the
 * image loaded into photo_temp. The Save text downloads the current page's photo through
 * UploadFileDAO. The veltetia extra sets the shared static isVelteTia flag, which onDestroy
 * clears, and makes images load with ZalteZaApp.optionszhiyu instead of options.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.external.viewpagerindicator.PageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.GalleryImageAdapter;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.model.Photo;

import java.util.ArrayList;
import java.util.List;

public class GalleryImageActivity extends BaseActivity {
    private PageIndicator mIndicator;
    private ViewPager imagePager;
    private GalleryImageAdapter galleryImageAdapter;
    private TextView page_index;
    private TextView photo_remark, page_index1;

    private ImageView top_left_button, photo_temp;
    private LinearLayout layout_text, layout_text1;
    private boolean textGone = false;

    public int postion;

    private int position;

    private View view;

    /**
     * Static, so every instance shares it. onCreate can only set it to true, and onDestroy sets it
     * back to false.
     */
    public static boolean isVelteTia;

    private List<Photo> photoList = new ArrayList<Photo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_image);

        Intent intent = getIntent();
        // photo_list must hold a serialized ArrayList of Photo. position defaults to 0 when
        // absent.
        photoList = (ArrayList<Photo>) intent.getSerializableExtra("photo_list");
        position = intent.getIntExtra("position", 0);

        photo_temp = (ImageView) findViewById(R.id.photo_temp);

        layout_text1 = (LinearLayout) findViewById(R.id.top_right_button);
        layout_text1.setVisibility(View.VISIBLE);


        top_left_button = (ImageView) findViewById(R.id.top_left_button);
        top_left_button.setVisibility(View.VISIBLE);
        top_left_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (null != getIntent().getStringExtra("veltetia")) {

            isVelteTia = true;
        }
        page_index1 = (TextView) findViewById(R.id.top_right_text);
        page_index1.setText("保存");
        page_index1.setVisibility(View.VISIBLE);
        // imagePager is assigned further down in onCreate; this works because taps can only arrive
        // after onCreate returns. A new UploadFileDAO is created for each tap.
        page_index1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UploadFileDAO dao = new UploadFileDAO(
                        GalleryImageActivity.this);
                // save the page currently shown
                dao.download(photoList.get(imagePager.getCurrentItem()).url, GalleryImageActivity.this);

            }
        });
        imagePager = (ViewPager) findViewById(R.id.image_pager);
        galleryImageAdapter = new GalleryImageAdapter(this, photoList);
        imagePager.setAdapter(galleryImageAdapter);
        mIndicator = (PageIndicator) findViewById(R.id.indicator);
        // Binding the indicator with position also moves the pager to the starting page.
        mIndicator.setViewPager(imagePager, position);
        page_index = (TextView) findViewById(R.id.page_index);
        photo_remark = (TextView) findViewById(R.id.photo_remark);
        // Called directly for the starting page because the change listener is attached only
        // afterwards; position 2 of 5 shows 3/5 straight away.
        initRemark(position);
        imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                initRemark(position);
            }
        });


        layout_text = (LinearLayout) findViewById(R.id.layout_text);


    }

    /**
     * A position at or beyond the list size shows an error toast and finishes the activity.
     * Otherwise the counter is 1-based, so index 0 of 4 photos shows 1/4.
     */
    private void initRemark(int position) {
        if (position >= photoList.size()) {
            Util.showToastView(GalleryImageActivity.this,
                    "数据获取失败，请返回重试");
            this.finish();
        } else {
            if (null == photoList || photoList.size() <= 0) {
                page_index.setVisibility(View.GONE);
                page_index.setText("");
                photo_remark.setVisibility(View.GONE);
                photo_remark.setText("");
            } else {
                page_index.setText((position + 1) + "/" + photoList.size());
                if (null != getIntent().getStringExtra("veltetia")) {

                    ImageLoader.getInstance().displayImage(photoList.get(position).url, photo_temp, ZalteZaApp.optionszhiyu);

                } else {
                    ImageLoader.getInstance().displayImage(photoList.get(position).url, photo_temp, ZalteZaApp.options);
                }
                String remark = photoList.get(position).remark;
                // A remark is shown only if its trimmed length is greater than 1, so one-character
                // remarks stay hidden. The literal "null" keeps the view visible but empty.
                if (null != remark && remark.trim().length() > 1) {
                    photo_remark.setVisibility(View.VISIBLE);
                    if (remark.equals("null")) photo_remark.setText("");
                    else photo_remark.setText(remark);
                } else {
                    photo_remark.setVisibility(View.GONE);
                    photo_remark.setText("");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared flag so a later gallery opened without the veltetia extra does not
        // inherit it.
        isVelteTia = false;
    }
}
