/*
 * Holds a four-tab pager of brokerage lists (all, waiting for invoice, under review, rejected)
 * with a title indicator. The inflated view and its child fragments are cached and reused each
 * time the view is recreated. onScorll tells a HeaderViewPager, supplied through setMainview,
 * which child list is the scrollable one. It dereferences mainview, so setMainview must run before
 * any tab click reaches it.
 */
package com.belvovia.activity.yongjin;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvovia.R;
import com.belvovia.activity.yongjin.allfrag.AduitingFragment;
import com.belvovia.activity.yongjin.allfrag.AllListFragment;
import com.belvovia.activity.yongjin.allfrag.NoPassFragment;
import com.belvovia.activity.yongjin.allfrag.WaitUploadTicketFragment;
import com.belvovia.databinding.AllbrokeragechargesFragmentBinding;
import com.belvovia.fragment.BaseFragmentPagerAdapter;
import com.belvovia.view.HeaderScrollHelper;
import com.belvovia.view.HeaderViewPager;
import com.belvovia.view.ViewPageIndicatorb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AllBroKerageChargesFragment extends Fragment {

    private View view;
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private BaseFragmentPagerAdapter adapter;
    /**
     * Titles follow the same order as mFragments in initFrag, so tab index 0..3 matches the child
     * fragment and the onScorll branch.
     */
    private List<String> mTitile = Arrays.asList("全部", "待上传发票", "审核中", "已驳回");
    private AllListFragment allListFragment;
    private WaitUploadTicketFragment waitUploadTicketFragment;
    private AduitingFragment aduitingFragment;
    private NoPassFragment noPassFragment;
    private AllbrokeragechargesFragmentBinding fragmentBinding;
    private HeaderViewPager mainview;
    /**
     * Read only by setMainview. Nothing here assigns it, so it stays 0 and setMainview always
     * selects the first tab's list.
     */
    private int postion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates the layout and builds the children. Later calls reuse the cached
        // view, attach a fresh adapter over the same fragment list and reset the indicator to tab
        // 0.
        if (view == null) {
            fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.allbrokeragecharges_fragment, container, false);
            initFrag();
            view = fragmentBinding.getRoot();
        } else {
            adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), mFragments);
            fragmentBinding.idViewpager.setAdapter(adapter);
            fragmentBinding.idViewPageIndicator.setTabsItemTitles(mTitile);
            fragmentBinding.idViewPageIndicator.setViewPager(fragmentBinding.idViewpager, 0);
        }
        // The cached view can still belong to the previous container. Detaching it avoids adding a
        // view that already has a parent, which Android rejects.
        ViewGroup parent = (ViewGroup) view.getParent();

        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }


    private void initFrag() {
        // Clearing first keeps the list at exactly these four fragments, in this order.
        mFragments.clear();
        allListFragment = new AllListFragment();
        waitUploadTicketFragment = new WaitUploadTicketFragment();
        aduitingFragment = new AduitingFragment();
        noPassFragment = new NoPassFragment();
        mFragments.add(allListFragment);
        mFragments.add(waitUploadTicketFragment);
        mFragments.add(aduitingFragment);
        mFragments.add(noPassFragment);
        adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), mFragments);
        fragmentBinding.idViewpager.setAdapter(adapter);
        fragmentBinding.idViewPageIndicator.setTabsItemTitles(mTitile);
        fragmentBinding.idViewPageIndicator.setViewPager(fragmentBinding.idViewpager, 0);
        // Tab clicks are routed to onScorll, so the header's scroll target follows the selected
        // tab.
        fragmentBinding.idViewPageIndicator.setViewPageIndicatorInterface(new ViewPageIndicatorb.ViewPageIndicatorInterface() {
            @Override
            public void click(int pos) {
                onScorll(pos);
            }
        });

    }


    public HeaderViewPager getMainview() {
        return mainview;
    }

    public void setMainview(HeaderViewPager mainview) {
        this.mainview = mainview;
        onScorll(postion);
    }

    /**
     * Positions 0 to 3 each install a container for that tab's list. Any other value leaves the
     * current container unchanged. Each container calls getxListView only when the header asks, so
     * it always returns whatever list the child currently holds.
     */
    public void onScorll(int position) {
        if (position == 0) {
            mainview.setCurrentScrollableContainer(new HeaderScrollHelper.ScrollableContainer() {
                @Override
                public View getScrollableView() {

                    return allListFragment.getxListView();

                }
            });
        }
        if (position == 1) {
            mainview.setCurrentScrollableContainer(new HeaderScrollHelper.ScrollableContainer() {
                @Override
                public View getScrollableView() {

                    return waitUploadTicketFragment.getxListView();
                }
            });
        }

        if (position == 2) {
            mainview.setCurrentScrollableContainer(new HeaderScrollHelper.ScrollableContainer() {
                @Override
                public View getScrollableView() {

                    return aduitingFragment.getxListView();
                }
            });
        }
        if (position == 3) {
            mainview.setCurrentScrollableContainer(new HeaderScrollHelper.ScrollableContainer() {
                @Override
                public View getScrollableView() {

                    return noPassFragment.getxListView();
                }
            });
        }


    }


}
