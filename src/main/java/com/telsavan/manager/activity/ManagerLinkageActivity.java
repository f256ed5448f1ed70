/*
 * Hosts a single ManagerLinkageFragment inside a ViewPager under a "linkage list" title bar. The
 * fragment is also kept in tab00 so activity results with request code 100 can tell it to refresh.
 * Each resume closes the screen when the user lacks the linkage permission.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.fragment.ManagerLinkageFragment;
import com.belvovia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 联动功能模块主页
 */
public class ManagerLinkageActivity extends ManagerBaseActivity {

	
	private List<Fragment> mFragments = new ArrayList<Fragment>();
    public  FragmentPagerAdapter mAdapter;
    public  ViewPager mViewPager;
    public  ImageView topViewBackImageView;
    private ManagerLinkageFragment tab00;
    public TextView topViewTextView;
    public LinearLayout top_right_button;
    public TextView top_right_text;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_linkage_fragment);
        findAllAndInitViews();
        
        topViewBackImageView.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			finish();
    		}
    	});
    }
    /**
     * 初始化控件
     */
    private void findAllAndInitViews(){
    	topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
    	topViewTextView = (TextView) findViewById(R.id.top_view_text);
    	topViewTextView.setText("联动列表");
    	topViewBackImageView.setVisibility(View.VISIBLE);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // after the activity is recreated this finds the fragment the manager restored for
        // position 0. tab00 then refers to the fragment actually on screen instead of a new,
        // unattached one.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_viewpager + ":0");
        tab00 = restored instanceof ManagerLinkageFragment ? (ManagerLinkageFragment) restored : new ManagerLinkageFragment();
        
        mFragments.add(tab00);
       
 
       
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
        {

            @Override
            public int getCount()
            {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position)
            {
                return mFragments.get(position);
            }

        };
        mViewPager.setAdapter(mAdapter);
    }
    
    
	/**
	 * Any result for request code 100 refreshes the list, whatever the result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 100) {
			tab00.onRefresh(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
			if (!ManagerUserDAO.managerUserAuthories.linkage) {
				finish();
			}
		
	}
}
