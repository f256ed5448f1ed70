/*
 * Shows a swipeable strip of images, one page per string in the list given to newInstance, and
 * opens a gallery at the tapped page. newInstance writes the photo list and strings into fields
 * and into the arguments bundle, and onCreate reads them back from the bundle. onCreateView
 * inflates the layout and lets addHeadView attach an AdvAdapter to the ViewPager. A second page
 * listener then writes the one-based page number into textView. Each page's ImageView is filled by
 * OkUtils.setImag from its string, and a tap sends the whole photo list plus the page index to
 * GalleryImageActivity.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.model.PagerItem;
import com.belvovia.model.Photo;
import com.belvovia.utils.OkUtils;
import com.belvovia.view.MyViewPager;
import com.belvovia.view.PagerTitle;

import java.util.ArrayList;
import java.util.List;

public class PagerFragment extends Fragment implements MyViewPager.onSimpleClickListener {

    /**
     * Key for the strings in the arguments; they are stored as an ArrayList copy because
     * putStringArrayList only accepts ArrayList.
     */
    public static final String BUNDLE_TITLE = "title";
    private ViewPager mPager;

    /**
     * The photo list and the strings are stored straight into fields and are also kept in the
     * arguments bundle, so onCreate can restore them when the system recreates the fragment.
     */
    public static  PagerFragment newInstance(ArrayList<Photo> realty_photo, List<String> strings) {
        final Bundle args = new Bundle();
        PagerFragment fragment = new PagerFragment();
        fragment.realty_photo=realty_photo;
        fragment.mTitles = strings;
        args.putSerializable("photo_list", realty_photo);
        args.putStringArrayList(BUNDLE_TITLE, strings == null ? null : new ArrayList<>(strings));
        fragment.setArguments(args);
        return fragment;
    }

    private ArrayList<Photo> realty_photo;
    private List<String> mTitles;
    private List<PagerTitle> mItems = new ArrayList<>();
    private String mTitle = "DefaultValue";
    private View view;
    public TextView textView;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The bundle hands back a plain Serializable, and it is an ArrayList<Photo> only
            // because newInstance stored one under this key; the method's suppression covers the
            // cast.
            realty_photo = (ArrayList<Photo>) args.getSerializable("photo_list");
            mTitles = args.getStringArrayList(BUNDLE_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root params are not resolved against the
        // container.
        view = inflater.inflate(R.layout.fragment_head_view, null);
        // Must run before the next line, since it is what assigns mPager.
        addHeadView();
        // Added alongside the listener set in addHeadView, so both receive page events.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions start at zero, so selecting position 2 shows "3".
                textView.setText(String.valueOf(position+1));
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {


            }
        });

        return view;

    }

    private void addHeadView() {
        mPager = (ViewPager) view.findViewById(R.id.fragment_view_pager);
        AdvAdapter ad = new AdvAdapter();
        mPager.setAdapter(ad);
        // setOnPageChangeListener fills a single slot kept apart from listeners added with
        // addOnPageChangeListener, so the one added in onCreateView does not replace it.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Prints the ViewPager scroll state constant (idle, dragging or settling) as a
                // number.
                System.out.println(state+"");
            }

        });
    }

    /**
     * Builds a PagerItem with empty content and the given time and title.
     */
    private PagerItem setPagerItem(String Time, String title) {
        final PagerItem item = new PagerItem();
        item.content = "";
        item.time = Time;
        item.title = title;
        return item;
    }


    @Override
    public void setOnSimpleClickListenr(int positon) {
        System.out.println(positon+"");
    }


    /**
     * Page count comes from mTitles, and each page's key object is its ImageView itself.
     */
    public class AdvAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A null list and an empty list both give zero pages, so instantiateItem is never
            // asked for an index of an absent list.
            return mTitles == null || mTitles.size() == 0 ? 0 : mTitles.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Because instantiateItem returns the view as its key, identity alone tells whether a
            // view belongs to a key.
            return arg0 == arg1;
        }

        /**
         * Removes the view added by instantiateItem; the key passed in is that same view.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {


            // Each page gets a fresh ImageView that fills the pager in both directions.
            ImageView view = new ImageView(getActivity().getApplicationContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            int widthPixels = getResources().getDisplayMetrics().widthPixels;

            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(layoutParams);
            // The page's string is handed with the view to OkUtils.setImag, which loads the image
            // into it.
            OkUtils.setImag(getActivity(),mTitles.get(position),view);
            ((ViewPager) container).addView(view);
            // The listener captures the final position, so tapping the second page opens the
            // gallery at index 1.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTitles==null) {
                        return ;
                    }
                    Intent intent = new Intent(getActivity(), GalleryImageActivity.class);
                    Bundle bundle=new Bundle();
                    // The gallery receives the Photo list rather than mTitles, and position
                    // indexes into that list.
                    bundle.putSerializable("photo_list", realty_photo);

                    intent.putExtras(bundle);
                    intent.putExtra("position",position);
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
