/*
 * Shows one Photo as a ViewPager whose page count equals the number of titles, with every page
 * showing the same photo image. newInstance stores the photo and the titles both in fields and in
 * the arguments Bundle, and onCreateView restores them from the Bundle when the fields are empty.
 * Util.type chooses both the overlay icon and the click target: 0 opens the image gallery, 1 opens
 * a video player, and any other value opens a shared web page for vrUrl. A page change writes the
 * 1-based page number into textView, which this class never assigns itself.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.util.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.SharedWebAdreActivity;
import com.belvovia.activity.housedetail.VideoPlayerActivity;
import com.belvovia.model.PagerItem;
import com.belvovia.model.Photo;
import com.belvovia.view.MyViewPager;
import com.belvovia.view.PagerTitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HuxingxiangqingPagerFragment extends Fragment implements MyViewPager.onSimpleClickListener {

    /**
     * Argument key under which the title list is stored.
     */
    public static final String BUNDLE_TITLE = "title";
    private View view;
    private ViewPager mPager;
    private List<PagerTitle> mItems = new ArrayList<>();
    private Photo realty_photo;
    private List<String> mTitles;
    public TextView textView;

    private String mTitle = "DefaultValue";

    /**
     * Fills the fields directly for immediate use and mirrors them into arguments for the restore
     * path in onCreateView.
     */
    public static HuxingxiangqingPagerFragment newInstance(Photo realty_photo, List<String> mTitles) {
        Bundle args = new Bundle();
        HuxingxiangqingPagerFragment fragment = new HuxingxiangqingPagerFragment();
        fragment.realty_photo = realty_photo;
        fragment.mTitles = mTitles;
        // Both are also kept in the arguments Bundle so they survive recreation.
        args.putSerializable("photo_list", realty_photo);
        // Null titles are not stored, so after a restore mTitles is null and the pager shows no
        // pages.
        if (mTitles != null) {
            args.putStringArrayList(BUNDLE_TITLE, new ArrayList<String>(mTitles));
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_head_view, null);
        // Restores only when both fields are null, which is the case when the fragment was
        // recreated without newInstance.
        if (realty_photo == null && mTitles == null && getArguments() != null) {
            realty_photo = (Photo) getArguments().getSerializable("photo_list");
            mTitles = getArguments().getStringArrayList(BUNDLE_TITLE);
        }
        addHeadView();
        // Must come after addHeadView, which assigns mPager. Position 2 displays "3".
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                textView.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }


    private void addHeadView() {
        mPager = (ViewPager) view.findViewById(R.id.fragment_view_pager);
        AdvAdapter adapter = new AdvAdapter();
        mPager.setAdapter(adapter);
        // A separate listener from the one added in onCreateView; both receive events, and this
        // one only logs the scroll state.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                System.out.println("" + state);
            }
        });
    }

    /**
     * 广告栏适配器
     */
    public class AdvAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per title; 0 when titles are null or empty.
            if (mTitles == null || mTitles.size() == 0) {
                return 0;
            }
            return mTitles.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page key is the FrameLayout returned by instantiateItem, so a view matches only
            // its own page.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            ((ViewPager) view).removeView((View) object);

        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Each page is a FrameLayout holding a full-size, center-cropped image, plus an
            // optional centered overlay icon.
            FrameLayout layout = new FrameLayout(getActivity().getApplicationContext());
            ImageView iv = new ImageView(getActivity().getApplicationContext());
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;// 屏幕宽度

            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            flp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            flp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layout.setLayoutParams(flp);
            iv.setLayoutParams(lp);
            layout.addView(iv);

            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Every position loads realty_photo.url; the position only counts pages.
            imageLoader.displayImage(realty_photo.url, iv);/*中间播放标志*/
            // The play icon appears only in video mode when a video URL exists; the VR icon
            // likewise needs vrUrl in mode 2.
            if (Util.type == 1 && !TextUtil.isEmpty(realty_photo.videoUrl)) {
                ImageView center_play = new ImageView(getActivity().getApplicationContext());
                FrameLayout.LayoutParams center = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                center.gravity = android.view.Gravity.CENTER;// 设置图片的位置显示
                // Layout sizes are in pixels, so the icon is 100×100 px whatever the screen
                // density.
                center.width = 100;
                center.height = 100;
                center_play.setLayoutParams(center);
                center_play.setBackgroundResource(R.mipmap.playimg);
                layout.addView(center_play);
            }
            if (Util.type == 2 && !TextUtil.isEmpty(realty_photo.vrUrl)) {
                ImageView video_play = new ImageView(getActivity().getApplicationContext());
                FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            /*中间播放标志*/
                ll.gravity = android.view.Gravity.CENTER;// 设置图片的位置显示
                ll.width = 100;
                ll.height = 100;
                video_play.setLayoutParams(ll);
                video_play.setBackgroundResource(R.mipmap.loupanvr);
                layout.addView(video_play);
            }
            ((ViewPager) view).addView(layout);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing when there are no titles.
                    if (mTitles == null) {
                        return;
                    }
                    // Gallery mode passes a one-item list holding only a copy of the url, opened
                    // at index 0, and sets Util.isneedstart before starting.
                    if (Util.type == 0) {
                        List<Photo> photo = new ArrayList<>();
                        Photo realty_photo2 = new Photo();
                        realty_photo2.url = realty_photo.url;
                        photo.add(realty_photo2);
                        Intent intent = new Intent(getActivity(), GalleryImageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("photo_list", (Serializable) photo);
                        intent.putExtras(bundle);
                        Util.isneedstart = true;
                        intent.putExtra("position", 0);
                        startActivity(intent);
                    } else if (Util.type == 1) {
                        Intent it = new Intent(getActivity(), VideoPlayerActivity.class);
                        it.putExtra("url", realty_photo.videoUrl);
                        startActivity(it);
                    } else {
                        // Any type other than 0 or 1 lands here. The title is reused as page
                        // title, share title and the start of the description.
                        Intent intent = new Intent(getActivity(), SharedWebAdreActivity.class);
                        intent.putExtra("weburl", realty_photo.vrUrl);
                        intent.putExtra("title", realty_photo.title);
                        intent.putExtra("photo_url", realty_photo.url);
                        intent.putExtra("webtitle", realty_photo.title);
                        intent.putExtra("description", realty_photo.title + "3D全景在线看房");
                        intent.putExtra("isExtUrl", false);
                        intent.putExtra("isNeedShare", true);
                        startActivity(intent);

                    }
                }
            });

            return layout;
        }
    }

    /**
     * Builds a PagerItem with empty content from the given time and title.
     */
    private PagerItem setPagerItem(String time, String title) {
        PagerItem pagerItem = new PagerItem();
        pagerItem.content = "";
        pagerItem.time = time;
        pagerItem.title = title;
        return pagerItem;
    }

    /**
     * A field initializer, so the shared loader is ready before any page is instantiated.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Click callback from MyViewPager; it only logs the position.
     */
    @Override
    public void setOnSimpleClickListenr(int pos) {
        System.out.println("" + pos);
    }

}
