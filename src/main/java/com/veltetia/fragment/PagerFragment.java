/*
 * Shows a full-size ViewPager of images, one page per string in mTitles; each page's image is
 * loaded by MyUtils.setImag from its string. The title list comes from a constructor and is also
 * copied into the arguments bundle, so onCreateView can restore it when the field is null. Allowed
 * taps send the Handler a Message with what set to 1 and arg1 set to the page index. addHeadView
 * attaches the adapter after inflation and picks the Mypager position from the list size.
 */
package com.veltetia.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvovia.R;
import com.belvovia.model.PagerItem;
import com.belvovia.view.MyViewPager;
import com.belvovia.view.PagerTitle;
import com.veltetia.Util.MyUtils;
import com.veltetia.view.Mypager;

import java.util.ArrayList;
import java.util.List;

public class PagerFragment extends Fragment implements MyViewPager.onSimpleClickListener {

    private Mypager mPager;
    private List<PagerTitle> mItems = new ArrayList<PagerTitle>();
    private View view;
    /**
     * Each string is handed to MyUtils.setImag for the page at the same index; null until a
     * constructor or onCreateView fills it.
     */
    private List<String> mTitles;
    private Handler myHandler;

    /**
     * The system restores the fragment with this form: the titles come back from the arguments,
     * the Handler does not, so taps are then ignored.
     */
    public PagerFragment() {
        super();
    }

    public PagerFragment(List<String> mTitles) {
        super();
        this.mTitles = mTitles;
        Bundle args = new Bundle();
        // The list is copied into a new ArrayList because putStringArrayList accepts only that
        // type.
        args.putStringArrayList("titles", new ArrayList<String>(mTitles));
        setArguments(args);
    }

    public PagerFragment(List<String> mTitles, Handler myHandler) {
        super();
        this.mTitles = mTitles;
        this.myHandler = myHandler;
        Bundle args = new Bundle();
        args.putStringArrayList("titles", new ArrayList<String>(mTitles));
        setArguments(args);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_head_view1, null);
        // After the system recreates the fragment with the no-argument constructor, the field is
        // null and the list comes back from the arguments.
        if (mTitles == null) {
            mTitles = getArguments().getStringArrayList("titles");
        }
        addHeadView();
        return view;
    }

    private void addHeadView() {
        mPager = (Mypager) view.findViewById(R.id.fragment_view_pager);
        AdvAdapter adapter = new AdvAdapter();

        mPager.setAdapter(adapter);
        // A single title gives setposition(1); any other size, including an empty list, gives
        // setposition(2).
        if (mTitles.size() == 1) {
            mPager.setposition(1);
        } else {
            mPager.setposition(2);

        }
    }

    /**
     * Builds a PagerItem from a time and a title; its content is always empty.
     */
    private PagerItem setPagerItem(String time, String title) {
        PagerItem item = new PagerItem();
        item.content = "";
        item.time = time;
        item.title = title;
        return item;
    }

    /**
     * The interface callback does nothing; page taps are handled by the listeners set in
     * instantiateItem.
     */
    @Override
    public void setOnSimpleClickListenr(int position) {

    }

    public class AdvAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null or empty list yields zero pages, so instantiateItem is never called.
            if (mTitles == null || mTitles.size() == 0) {
                return 0;
            } else {
                return mTitles.size();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView itself, so an identity check is enough.
            return (view == object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container,
                                      final int position) {
            // A new ImageView is built for each page and filled to match the pager's size.
            ImageView view = new ImageView(getActivity().getApplicationContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int screenwidth = PagerFragment.this.getResources().getDisplayMetrics().widthPixels;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(params);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taps on every page are ignored when the first entry equals "12345" or no
                    // Handler was given.
                    if (mTitles != null && mTitles.size() >= 0 && !"12345".equals(mTitles.get(0)) && myHandler != null) {
                        Message message = new Message();
                        message.what = 1;
                        // The tapped page's index goes in arg1, so tapping the third page sends
                        // arg1 = 2.
                        message.arg1 = position;
                        myHandler.sendMessage(message);
                    }
                }
            });

            // The title string at this index is the image source for the page.
            MyUtils.setImag(getActivity(), mTitles.get(position), view);
            ((ViewPager) container).addView(view);
            return view;
        }
    }


}
