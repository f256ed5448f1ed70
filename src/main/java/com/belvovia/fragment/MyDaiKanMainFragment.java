/*
 * Hosts five list tabs in a ViewPager with a tab indicator and a search bar above them. Each tab
 * is a MyDaiKanFragment for one status value. A search applies the keyword, search type and page 1
 * to every tab, runs it at once on the visible tab, and clears isLoadData on the others so they
 * reload when next shown. messageHandler lets a tab mark other tabs for reload, using indexes 0 to
 * 4.
 */
package com.belvovia.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class MyDaiKanMainFragment extends BaseActivity implements ViewPageIndicator.ViewPageIndicatorInterface{
	private ImageView back;
	private TextView  title;
	public Handler messageHandler;
	private ViewPageIndicator viewPageIndicator;
	private ViewPager  mViewPager;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;

	/**
	 * The titles are in the same order as the tabs added in initView, so index i labels tab i.
	 */
	private List<String> mTitile = Arrays.asList(new String[]{"全部", "审核中", "通过", "不通过","已转成交"});
	/**
	 * Picker labels; the same index in searchTypeValues gives the code sent to the server, so
	 * index 1 sends 4 and index 3 sends 2.
	 */
	private String[] searchTypes = new String[]{"客户姓名","带看单号","楼盘名称","客户电话"};
	/**
	 * Index of the chosen search type in the picker; it starts at 0, which sends type 1.
	 */
	int select = 0;
	private LinearLayout tip_linearLayout;
	private EditText search_input;
	private TextView tip_text;
	/**
	 * Index of the visible tab, updated through click by the indicator.
	 */
	int position = 0;
	
	MyDaiKanFragment tab00  ;
	MyDaiKanFragment tab01 ;
	MyDaiKanFragment tab02 ;
	MyDaiKanFragment tab03 ;
	MyDaiKanFragment tab04 ;
	
	private int[] searchTypeValues = new int[]{1,4,3,2}; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_daikan_main_fragment);
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MyDaiKanMainFragment.this.finish();
			}
		});
		tip_linearLayout = (LinearLayout) findViewById(R.id.tip_linearLayout);
		tip_text = (TextView) findViewById(R.id.tip_text);
		search_input = (EditText) findViewById(R.id.search_input);
		tip_text.setText("客户姓名");
		search_input.setHint("输入客户姓名");
		tip_linearLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				OptionPicker picker = new OptionPicker(MyDaiKanMainFragment.this, searchTypes);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setSelectedIndex(select);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
				picker.setLineColor(getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#fd8238"),Color.LTGRAY);
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(int index, String item) {
						select = index;
						tip_text.setText(searchTypes[index]);
						search_input.setHint("输入"+searchTypes[index]);
						
						// The visible tab is searched at once. The others only get the new
						// parameters, and their cleared isLoadData makes them reload on their next
						// setUserVisibleHint.
						MyDaiKanFragment myDaiKanFragment = (MyDaiKanFragment) mFragments.get(position);
						Iterator<Fragment> iterator = mFragments.listIterator();
						while(iterator.hasNext()){
							MyDaiKanFragment next = (MyDaiKanFragment) iterator.next();
							next.setKeyword(search_input.getText().toString());
							next.setSearchType(searchTypeValues[select]);
							next.setPage(1);
							if(!next.equals(myDaiKanFragment)){
								next.isLoadData = false;
							}
						}
						myDaiKanFragment.search(search_input.getText().toString(),searchTypeValues[select]);
					}
				});
				picker.show();
			}
		});
		search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_SEARCH ){
					try{
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
						    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						MyDaiKanFragment myDaiKanFragment = (MyDaiKanFragment) mFragments.get(position);
						// A keyword of only whitespace is replaced with an empty string, so the
						// search sends an empty keyword.
						if(search_input.getText().toString().trim().length()<1){
							search_input.setText("");
						}
						Iterator<Fragment> iterator = mFragments.listIterator();
						while(iterator.hasNext()){
							MyDaiKanFragment next = (MyDaiKanFragment) iterator.next();
							next.setKeyword(search_input.getText().toString());
							next.setSearchType(searchTypeValues[select]);
							next.setPage(1);
							if(!next.equals(myDaiKanFragment)){
								next.isLoadData = false;
							}
						}
						myDaiKanFragment.search(search_input.getText().toString(),searchTypeValues[select]);
						return true;
					}catch(Exception e){
						e.printStackTrace();
						return false;
					}
				}
				return false;
			}
		});
		title = (TextView)findViewById(R.id.top_view_text);
		title.setText(R.string.my_daikan);
		title.setVisibility(View.VISIBLE);
		// Message codes 0 to 4 map to tab00 to tab04; any other code is ignored.
		messageHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 0){
					tab00.isLoadData = false;
				}else if(msg.what == 1){
					tab01.isLoadData = false;
				}else if(msg.what == 2){
					tab02.isLoadData = false;
				}else if(msg.what == 3){
					tab03.isLoadData = false;
				}else if(msg.what == 4){
					tab04.isLoadData = false;
				}
			}
		};
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);		
		// initView copies the messageHandler reference into each tab, so it must run after the
		// handler above is created.
		initView();
		//适配器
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
		//设置标签标题
		viewPageIndicator.setTabsItemTitles(mTitile);
		//设置关联的ViewPager
		viewPageIndicator.setViewPager(mViewPager, 0);
		//设置状态改变的回调
		viewPageIndicator.setViewPageIndicatorInterface(this);
	}
	
	/**
	 * The tabs get the status values -1, 1, 2, 3 and 5. MyDaiKanFragment's result handling
	 * branches on -1, 2 and 3.
	 */
	private void initView(){
		Bundle bundle = null;
		//全部
		tab00 = new MyDaiKanFragment();
		bundle = new Bundle();
		bundle.putInt("status_type", -1);
		tab00.setArguments(bundle);
		tab00.parentHandler = messageHandler;
		//审核中
		tab01 = new MyDaiKanFragment();
		bundle = new Bundle();
		bundle.putInt("status_type", 1);
		tab01.setArguments(bundle);
		tab01.parentHandler = messageHandler;
		//通过
		tab02 = new MyDaiKanFragment();
		bundle = new Bundle();
		bundle.putInt("status_type", 2);
		tab02.setArguments(bundle);
		tab02.parentHandler = messageHandler;
		//不通过
		tab03 = new MyDaiKanFragment();
		bundle = new Bundle();
		bundle.putInt("status_type", 3);
		tab03.setArguments(bundle);
		tab03.parentHandler = messageHandler;
		//已转成交
		tab04 = new MyDaiKanFragment();
		bundle = new Bundle();
		bundle.putInt("status_type", 5);
		tab04.setArguments(bundle);
		tab04.parentHandler = messageHandler;
		mFragments.add(tab00);
		mFragments.add(tab01);
		mFragments.add(tab02);
		mFragments.add(tab03);
		mFragments.add(tab04);
	}

	@Override
	public void click(int position) {
		this.position = position;
	}

}
