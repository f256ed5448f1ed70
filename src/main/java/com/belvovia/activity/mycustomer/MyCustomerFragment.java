/*
 * Builds the my-customer screen: a title bar, buttons that open add, grab and search activities
 * for a result, a red dot fed by the grab-customer list, and a four-page ViewPager with tabs. The
 * CustomerDAO loads the grab list once per view; its response toggles the dot and tells the
 * all-customers page whether there are customers to grab. The page fragments are created in
 * onCreateView, tracked in fragments and the four named fields, and dropped in onDestroyView so
 * the next view builds them anew. Results from the launched activities come back to
 * onActivityResult, keyed by the request codes set here.
 */
package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.dao.MyCustomerDAO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明　我的客户页面
 */
public class MyCustomerFragment extends Fragment {

    private TextView qiangkehu;
    private ImageView add_img;
    private ImageView hongdian;
    private TextView search;
    private LinearLayout linearLayout;
    /**
     * Kept across view rebuilds; only created on the first onCreateView.
     */
    private CustomerDAO customerDao;

    /**
     * Order matters: index i backs page i and the title at the same index in viewPageTitles.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private MyCustomerAllFragment myCustomerAllFragment;
    private MyCustomerTuijianFragment myCustomerTuijianFragment;
    private MyCustomerDongTaiFragment myCustomerDongTaiFragment;
    private MyCustomerRiChengFragment myCustomerRiChengFragment;
    private String[] viewPageTitles = new String[]{"全部", "日程", "动态", "配盘"};
    private MyTabLayout tab;
    private ViewPager viewPager;
    private BelvoviaMainActivity activity;
    private MyCustomerDAO dao;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BelvoviaMainActivity; any other context throws ClassCastException
        // here.
        activity = (BelvoviaMainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.my_customer_activity, null);
        if (customerDao == null) {
            customerDao = new CustomerDAO(getActivity());
        }

        search = (TextView) view.findViewById(R.id.search);
        qiangkehu = (TextView) view.findViewById(R.id.qiangkehu);
        View top_view_back = view.findViewById(R.id.top_view_back);
        top_view_back.setVisibility(View.INVISIBLE);
        TextView titleView = (TextView) view.findViewById(R.id.top_view_text);
        titleView.setText("我的客户");
        add_img = (ImageView) view.findViewById(R.id.add_img);
        hongdian = (ImageView) view.findViewById(R.id.hongdian);
        linearLayout = (LinearLayout) view.findViewById(R.id.mainview);

        tab = (MyTabLayout) view.findViewById(R.id.tab);


        add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddCustomerActivity.class);
                intent.putExtra("Type", "Add");
                startActivityForResult(intent, 300);
            }
        });

        qiangkehu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // grabCustomerList is filled by the findQiangList request below; while it is
                // empty, a toast shows instead of opening the grab screen.
                if (customerDao.grabCustomerList.size() == 0) {
                    Toast.makeText(getActivity(), "没有客户可抢", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), GrabCustomerListActivity.class);
                startActivityForResult(intent, 200);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchCustomerListActivity.class);
                startActivityForResult(intent, 500);
            }
        });
        //根据可抢客户数量显示或隐藏小红点
        customerDao.addResponseListener(new BusinessResponse() {
            @Override
            public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
                // Only getCustomers replies are handled, and only while the all-customers page
                // exists, since it is told whether grabbing is possible.
                if (url.endsWith("/rs/customer/getCustomers") && myCustomerAllFragment != null) {
                    if (customerDao.grabCustomerList.size() == 0) {
                        hongdian.setVisibility(View.GONE);
                        myCustomerAllFragment.setHasQiangkehu(false);
                    } else {
                        hongdian.setVisibility(View.VISIBLE);
                        myCustomerAllFragment.setHasQiangkehu(true);

                    }
                }
            }
        });
        // Sends the request whose reply the listener above handles.
        customerDao.findQiangList();


        // After onDestroyView every field here is null and fragments is empty, so each view
        // rebuilds all four pages in the order All, RiCheng, DongTai, Tuijian, at positions 0 to
        // 3.
        if (myCustomerAllFragment == null) {
            myCustomerAllFragment = new MyCustomerAllFragment();
            fragments.add(myCustomerAllFragment);
        }

        if (myCustomerRiChengFragment == null) {
            myCustomerRiChengFragment = new MyCustomerRiChengFragment();
            fragments.add(myCustomerRiChengFragment);
        }

        if (myCustomerDongTaiFragment == null) {
            myCustomerDongTaiFragment = new MyCustomerDongTaiFragment();
            fragments.add(myCustomerDongTaiFragment);
        }

        if (myCustomerTuijianFragment == null) {
            myCustomerTuijianFragment = new MyCustomerTuijianFragment();
            fragments.add(myCustomerTuijianFragment);
        }


        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The child fragment manager may still hold a page from an earlier view; use that one.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // Storing the instance actually shown keeps fragments and myCustomerAllFragment
                // pointing at live pages, so setHasQiangkehu and refreshData reach the visible
                // list.
                fragments.set(position, fragment);
                if (position == 0) {
                    myCustomerAllFragment = (MyCustomerAllFragment) fragment;
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return viewPageTitles[position];
            }

            @Override
            public int getCount() {
                // Must match the size of fragments and viewPageTitles; a larger count would index
                // past both.
                return 4;
            }
        });


        // With 4 pages and a limit of 5, every page stays created once loaded, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(5);
        tab.setupWithViewPager(viewPager);
        tab.setTabGravity(0);

        // Removes the view from any parent before returning, as the fragment manager attaches it
        // itself.
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).setStatusBar(R.color.white);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //抢客户返回后隐藏小红点，新增客户返回后刷新全部客户列表
        switch (resultCode) {
            // Only result code 1000 acts: from request 200 the dot is hidden, from 300 the
            // all-customers list reloads; other request codes, including the search screen's 500,
            // change nothing.
            case 1000:
                switch (requestCode) {
                    case 200:
                        hongdian.setVisibility(View.GONE);
                        break;
                    case 300:
                        myCustomerAllFragment.refreshData();

                        break;
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragments.clear();
        myCustomerAllFragment = null;
        myCustomerTuijianFragment = null;
        myCustomerDongTaiFragment = null;
        myCustomerRiChengFragment = null;
    }
}
