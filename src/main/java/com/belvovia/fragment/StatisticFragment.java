/*
 * Shows three switchable sections (baobei, daikan, chengjiao), each a ViewPager of status-filtered
 * child fragments with its own tab indicator, plus a shared search bar and per-section count
 * labels. onCreateView builds or reuses the layout and creates one Handler per section. It then
 * rebuilds each section's child fragments, which keep that Handler as parentHandler. The
 * isbaobei/isdaikan/ischengjiao flags and position1 record the visible section and tab; click()
 * keeps the other indicators on the same index. The search methods push one keyword and
 * searchTypeValues into every child, and UserDAO.getUserInfo() leads to OnMessageResponse, which
 * redraws the counts from the cached User.
 */
package com.belvovia.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.mycustomer.CustomPopupWindow;
import com.belvovia.activity.tongji.StaticAccountActivity;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.newfragmentbusiness.EmptyFragment;
import com.belvovia.fragment.newfragmentbusiness.NewBaobeiFragment;
import com.belvovia.fragment.newfragmentbusiness.NewChengjiaoFragment;
import com.belvovia.fragment.newfragmentbusiness.NewDaikanFragment;
import com.belvovia.model.User;
import com.belvovia.view.ViewPageIndicatorb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.core.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the indicator's click callback and BusinessResponse so UserDAO can deliver its
 * responses to OnMessageResponse.
 */
public class StatisticFragment extends Fragment implements ViewPageIndicatorb.ViewPageIndicatorInterface, BusinessResponse{

	/**
	 * Inflated once and reused across onCreateView calls until a new login discards it.
	 */
	private View view;
	private BelvoviaMainActivity activity;

	private ImageView yewuclose;
	/**
	 * One per section, each created in onCreateView; a child tab posts a Message whose what is its
	 * tab index to have that tab's isLoadData flag cleared.
	 */
	public Handler messageHandler, messageHandler1, messageHandler2;

	/**
	 * Indicator, pager and adapter with no suffix belong to the baobei section, suffix 1 to daikan
	 * and suffix 2 to chengjiao.
	 */
	private ViewPageIndicatorb viewPageIndicator, viewPageIndicator1, viewPageIndicator2;
	private ViewPager mViewPager, mViewPager1, mViewPager2;
	private FrameLayout layout_backout;
	private LinearLayout linearLayout;
	private LinearLayout serach, search_typeview;
	private ImageView back, data, setting, share;
	private TextView txt_cancle, typetext;
	private LinearLayout baobei, daikan, chengjiao;
	private EditText search_input;
	private TextView baobei_select, daikan_select, chengjiao_select;
	/**
	 * The three section selectors in the order baobei, daikan, chengjiao, so change(i) highlights
	 * index i; filled in initView.
	 */
	@SuppressWarnings("CanBeFinal")
	private List<TextView> list = new ArrayList<>();
	private TextView title, baobeinum, daikannum, chengjiaonum, baobeitip, daikantip, chengjiaotip;
	private LinearLayout top_right_btn, close;
	private TextView kehuxingming, yewudanhao, loupanmingcheng, kehudianhua;
	/**
	 * Tab titles per section; each list's length matches its section's fragment list: four for
	 * chengjiao and five for the other two.
	 */
	private List<String> mTitile = Arrays.asList("全部", "待审核", "已通过", "未通过");
	private List<String> baoebiTitile = Arrays.asList("全部", "待审核", "已通过", "未通过", "已失效");
	private List<String> daikanTitile = Arrays.asList("全部", "待审核", "已通过", "未通过", "已失效");
	private BaseFragmentPagerAdapter mAdapter, mAdapter1, mAdapter2;

	/**
	 * Child fragments backing each pager; cleared and refilled whenever onCreateView runs.
	 */
	private List<Fragment> mFragments1 = new ArrayList<>();
	private List<Fragment> mFragments2 = new ArrayList<>();
	private List<Fragment> mFragments3 = new ArrayList<>();
	private NewBaobeiFragment tab00, tab01, tab02, tab03, tab04;
	private NewDaikanFragment tab0, tab1, tab2, tab3, tab4;
	private NewChengjiaoFragment tab10, tab11, tab12, tab13;
	private EmptyFragment tab14;

	/**
	 * Which section is visible. The chengjiao selection sets both isdaikan and ischengjiao true,
	 * so code that tests isdaikan also runs for chengjiao.
	 */
	public boolean isbaobei, isdaikan, ischengjiao;
	private TextView top_right_txt;
	/**
	 * position1 is the last tab index reported through click() and is used by all three search
	 * methods; position2 is the starting page for the daikan and chengjiao pagers.
	 */
	private int position1 = 0, position2 = 0, position3 = 0;
	private View hei;
	private BelvoviaTabsFragment tabsFragment;
	private CustomPopupWindow popupWindow;
	/**
	 * Set in onDestroy and never reset, readable by whoever holds this instance.
	 */
	public boolean isDestroy = false;
	UserDAO userDAO;
	/**
	 * Search field chosen in the type panel: 1 kehuxingming, 2 kehudianhua, 3 loupanmingcheng, 4
	 * yewudanhao; passed unchanged to the child fragments' setSearchType and search.
	 */
	private int searchTypeValues = 1;
	/**
	 * Step counter for the setting guide image; each tap on setting advances it by one.
	 */
	private int count = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// setHideBar is skipped if onAttach has not yet stored the activity.
		if(activity != null) {
			activity.setHideBar();
		}
		Util.statebar(activity);
		// A new login discards the cached view so the layout, popup data and listeners are rebuilt
		// for the new user.
		if (Util.isnewlogin) {
			view = null;
			Util.isnewlogin = false;
		}
		// The inflated view is kept across calls, so returning to this fragment reuses the same
		// widgets and listeners instead of inflating again.
		if (view == null) {
			isbaobei = true;
			view = View.inflate(getActivity(), R.layout.business_main_fragment, null);
			showWindow();//获取popwindow数据
			initView(view);
		}
		// The handlers are created before baobei(), daikan() and chengjiao() because those copy
		// the current handler reference into each new tab's parentHandler; creating them
		// afterwards would leave the tabs holding the previous handler, or null on the first pass.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// what 0, 1, 2 or 4 clears the flag on the baobei tab at that index; any other
				// value is ignored.
				if (msg.what == 0) {
					tab00.isLoadData = false;
				} else if (msg.what == 1) {
					tab01.isLoadData = false;
				} else if (msg.what == 2) {
					tab02.isLoadData = false;
				} else if (msg.what == 4) {
					tab04.isLoadData = false;
				}
			}
		};
		messageHandler1 = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// Values 0 to 4 each clear the flag on the daikan tab at that index; other values
				// are ignored.
				if (msg.what == 0) {
					tab0.isLoadData = false;
				} else if (msg.what == 1) {
					tab1.isLoadData = false;
				} else if (msg.what == 2) {
					tab2.isLoadData = false;
				} else if (msg.what == 3) {
					tab3.isLoadData = false;
				} else if (msg.what == 4) {
					tab4.isLoadData = false;
				}
			}
		};
		messageHandler2 = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// Values 0, 1 and 3 clear the flag on tab10, tab11 and tab13; other values are
				// ignored.
				if (msg.what == 0) {
					tab10.isLoadData = false;
				} else if (msg.what == 1) {
					tab11.isLoadData = false;
				} else if (msg.what == 3) {
					tab13.isLoadData = false;
				}
			}
		};
		// Every call builds fresh child fragments and adapters, even when the view is reused, so
		// the pagers never keep tabs from an earlier pass.
		baobei();
		daikan();
		chengjiao();

		// A reused view may still be attached to the container from the previous pass; Android
		// refuses to add a view that already has a parent, so it is detached before being
		// returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * Builds the five baobei tabs, each given a different status_type argument, and binds them to
	 * mViewPager. Must run after initView and after messageHandler is created.
	 */
	private void baobei() {
		tab00 = new NewBaobeiFragment();
		Bundle bundle00 = new Bundle();
		bundle00.putInt("status_type", -1);
		tab00.setArguments(bundle00);
		tab00.parentHandler = messageHandler;
		tab01 = new NewBaobeiFragment();
		Bundle bundle01 = new Bundle();
		bundle01.putInt("status_type", 1);
		tab01.setArguments(bundle01);
		tab01.parentHandler = messageHandler;
		tab02 = new NewBaobeiFragment();
		Bundle bundle02 = new Bundle();
		bundle02.putInt("status_type", 2);
		tab02.setArguments(bundle02);
		tab02.parentHandler = messageHandler;
		tab03 = new NewBaobeiFragment();
		Bundle bundle03 = new Bundle();
		bundle03.putInt("status_type", 7);
		tab03.setArguments(bundle03);
		tab03.parentHandler = messageHandler;
		tab04 = new NewBaobeiFragment();
		Bundle bundle04 = new Bundle();
		bundle04.putInt("status_type", 6);
		tab04.setArguments(bundle04);
		tab04.parentHandler = messageHandler;
		// Cleared first so repeated calls replace rather than append; the list order is the page
		// order that dosearch indexes with position1.
		mFragments1.clear();
		mFragments1.add(tab00);
		mFragments1.add(tab01);
		mFragments1.add(tab02);
		mFragments1.add(tab03);
		mFragments1.add(tab04);
		// Uses the child fragment manager so the tabs are scoped to this fragment rather than to
		// the activity.
		mAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), mFragments1);
		mViewPager.setAdapter(mAdapter);
		viewPageIndicator.setTabsItemTitles(baoebiTitile);
		// Opens on position1, the last tab index reported through click().
		viewPageIndicator.setViewPager(mViewPager, position1);
		viewPageIndicator.setViewPageIndicatorInterface(this);
	}

	/**
	 * Same construction for the five daikan tabs, posting to messageHandler1 and bound to
	 * mViewPager1.
	 */
	private void daikan() {
		tab0 = new NewDaikanFragment();
		Bundle bundle0 = new Bundle();
		bundle0.putInt("status_type", -1);
		tab0.setArguments(bundle0);
		tab0.parentHandler = messageHandler1;
		tab1 = new NewDaikanFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putInt("status_type", 1);
		tab1.setArguments(bundle1);
		tab1.parentHandler = messageHandler1;
		tab2 = new NewDaikanFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("status_type", 6);
		tab2.setArguments(bundle2);
		tab2.parentHandler = messageHandler1;
		tab3 = new NewDaikanFragment();
		Bundle bundle3 = new Bundle();
		bundle3.putInt("status_type", 3);
		tab3.setArguments(bundle3);
		tab3.parentHandler = messageHandler1;
		tab4 = new NewDaikanFragment();
		Bundle bundle4 = new Bundle();
		bundle4.putInt("status_type", 4);
		tab4.setArguments(bundle4);
		tab4.parentHandler = messageHandler1;
		mFragments2.clear();
		mFragments2.add(tab0);
		mFragments2.add(tab1);
		mFragments2.add(tab2);
		mFragments2.add(tab3);
		mFragments2.add(tab4);
		mAdapter1 = new BaseFragmentPagerAdapter(getChildFragmentManager(), mFragments2);
		mViewPager1.setAdapter(mAdapter1);
		viewPageIndicator1.setTabsItemTitles(daikanTitile);
		viewPageIndicator1.setViewPager(mViewPager1, position2);
		viewPageIndicator1.setViewPageIndicatorInterface(this);
	}

	/**
	 * Builds only four chengjiao tabs, so indices stop at 3; click() and chengjiaosearch() map
	 * index 4 from the other sections onto this shorter list. Each tab also gets iszhiyeguwen 0
	 * and isAddlogs false.
	 */
	private void chengjiao() {
		tab10 = new NewChengjiaoFragment();
		Bundle bundle10 = new Bundle();
		bundle10.putInt("status_type", -1);
		bundle10.putInt("iszhiyeguwen", 0);
		bundle10.putBoolean("isAddlogs", false);
		tab10.setArguments(bundle10);
		tab10.parentHandler = messageHandler2;
		tab11 = new NewChengjiaoFragment();
		Bundle bundle11 = new Bundle();
		bundle11.putInt("status_type", 5);
		bundle11.putInt("iszhiyeguwen", 0);
		bundle11.putBoolean("isAddlogs", false);
		tab11.setArguments(bundle11);
		tab11.parentHandler = messageHandler2;
		tab12 = new NewChengjiaoFragment();
		Bundle bundle12 = new Bundle();
		bundle12.putBoolean("isAddlogs", false);
		bundle12.putInt("status_type", 4);
		bundle12.putInt("iszhiyeguwen", 0);
		tab12.setArguments(bundle12);
		tab12.parentHandler = messageHandler2;
		tab13 = new NewChengjiaoFragment();
		Bundle bundle13 = new Bundle();
		bundle13.putBoolean("isAddlogs", false);
		bundle13.putInt("status_type", 1);
		bundle13.putInt("iszhiyeguwen", 0);
		tab13.setArguments(bundle13);
		tab13.parentHandler = messageHandler2;

		mFragments3.clear();
		mFragments3.add(tab10);
		mFragments3.add(tab11);
		mFragments3.add(tab12);
		mFragments3.add(tab13);
		mAdapter2 = new BaseFragmentPagerAdapter(getChildFragmentManager(), mFragments3);
		mViewPager2.setAdapter(mAdapter2);
		viewPageIndicator2.setTabsItemTitles(mTitile);
		// Starts on position2, the same field used for the daikan pager.
		viewPageIndicator2.setViewPager(mViewPager2, position2);
		viewPageIndicator2.setViewPageIndicatorInterface(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Nothing is refreshed until the fragment is attached and the user is logged in.
		if(activity == null)
			return;
		if (!Util.isLogin(activity)) {
			return;
		}

		// The DAO is created lazily and registers this fragment as its listener, so getUserInfo
		// results arrive in OnMessageResponse.
		if(userDAO == null){
			userDAO = new UserDAO(activity);
			userDAO.addResponseListener(this);
		}
		// tabsFragment.business is a one-shot request to open a section: it is applied here and
		// then cleared to an empty string, so a later resume keeps whatever the user last
		// selected. A value matching none of the three is just cleared.
		if (tabsFragment != null) {
			if (tabsFragment.business.equals("baobei")) {
				change(0);
				baobeinum.setTextColor(Color.WHITE);
				daikannum.setTextColor(0xff27a0ff);
				chengjiaonum.setTextColor(0xff27a0ff);
				isbaobei = true;
				isdaikan = false;
				ischengjiao = false;
				baobei.setVisibility(View.VISIBLE);
				daikan.setVisibility(View.GONE);
				chengjiao.setVisibility(View.GONE);
			} else if (tabsFragment.business.equals("daikan")) {
				change(1);
				baobeinum.setTextColor(0xff27a0ff);
				daikannum.setTextColor(Color.WHITE);
				chengjiaonum.setTextColor(0xff27a0ff);
				isbaobei = false;
				isdaikan = true;
				ischengjiao = false;
				daikan.setVisibility(View.VISIBLE);
				baobei.setVisibility(View.GONE);
				chengjiao.setVisibility(View.GONE);
			} else if (tabsFragment.business.equals("chengjiao")) {
				baobeinum.setTextColor(0xff27a0ff);
				daikannum.setTextColor(0xff27a0ff);
				chengjiaonum.setTextColor(Color.WHITE);
				isbaobei = false;
				isdaikan = true;
				ischengjiao = true;
				change(2);
				daikan.setVisibility(View.GONE);
				baobei.setVisibility(View.GONE);
				chengjiao.setVisibility(View.VISIBLE);
			}
			tabsFragment.business = "";
		}
		// When setRe(true) was called, the counts are re-requested and the search bar is collapsed
		// and emptied. The three searches then push the empty keyword and page 1 into every child
		// tab. The flag is cleared afterwards so this happens once per request.
		if (isrefsh) {
			if (baobeinum != null && search_input != null) {
				userDAO.getUserInfo();
			}
			if(search_input != null) {
				search_input.setText("");
				layout_backout.setVisibility(View.VISIBLE);
				search_typeview.setVisibility(View.GONE);
				search_input.clearFocus();
				search_input.setEnabled(false);
				search_input.setFocusable(false);
				search_input.setFocusableInTouchMode(false);
				serach.setVisibility(View.GONE);
				txt_cancle.setVisibility(View.GONE);
				serach.setVisibility(View.GONE);
				search_typeview.setVisibility(View.GONE);
				dosearch();// 搜索
				chengjiaosearch();
				daikansearch();
			}
			isrefsh = false;
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must be a BelvoviaMainActivity; any other host throws
		// ClassCastException here.
		activity = (BelvoviaMainActivity) context;
	}
	
	/**
	 * Indicator callback: records the index in position1 and moves the other sections' indicators
	 * to it. Example: with baobei showing and index 4 chosen, the daikan indicator goes to 4, but
	 * the chengjiao indicator, whose list has size 4, goes to 0 and the method returns. In
	 * chengjiao mode isdaikan is also true, so the daikan branch runs before the chengjiao one.
	 */
	@Override
	public void click(int postion2) {
		position1 = postion2;
		if (isbaobei) {
			viewPageIndicator1.setTab(postion2);
			if (postion2 == mFragments3.size()) {
				viewPageIndicator2.setTab(0);
				return;
			}
			viewPageIndicator2.setTab(postion2);
		}
		if (isdaikan) {
			viewPageIndicator.setTab(postion2);
			if (postion2 == mFragments3.size()) {
				viewPageIndicator2.setTab(0);
				return;
			}
			viewPageIndicator2.setTab(postion2);
		}
		if (ischengjiao) {
			viewPageIndicator.setTab(postion2);
			viewPageIndicator1.setTab(postion2);
		}
	}

	/**
	 * Looks up every widget and installs all listeners. Several listeners read fields assigned
	 * further down, such as search_typeview and the four search-type labels; this works only
	 * because they run after initView has returned.
	 */
	private void initView(View layout) {
		setting = ((ImageView) layout.findViewById(R.id.setting));
		final SharedPreferences prefer = getActivity().getSharedPreferences("StaticFragment", getActivity().MODE_PRIVATE);
		boolean isFirstInstall = prefer.getBoolean("first_install", true);
		if (isFirstInstall){
			setting.setVisibility(View.GONE);
		}else {
			setting.setVisibility(View.GONE);
		}
		// Each tap shows the next guide image: count 1 shows business_count, 2 business_type, 3
		// business_status. At 4 the first_install flag is stored as false and the view hidden;
		// count keeps rising afterwards and matches no case.
		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (count == 1){
					setting.setBackgroundResource(R.drawable.business_count);
				}
				if (count == 2){
					setting.setBackgroundResource(R.drawable.business_type);
				}
				if (count == 3){
					setting.setBackgroundResource(R.drawable.business_status);
				}
				if (count == 4 ){
					// commit() writes synchronously, so the flag is stored before the view is
					// hidden.
					prefer.edit().putBoolean("first_install", false).commit();
					setting.setVisibility(View.GONE);
				}
				count++;

			}
		});
		layout_backout = ((FrameLayout) layout.findViewById(R.id.layout_backout));
		close = ((LinearLayout) layout.findViewById(R.id.close));
		serach = ((LinearLayout) layout.findViewById(R.id.serach));
		share = ((ImageView) layout.findViewById(R.id.share));
		yewuclose = ((ImageView) layout.findViewById(R.id.yewuclose));
		yewuclose.setOnClickListener(new View.OnClickListener() {//清除搜索框的文字
			@Override
			public void onClick(View v) {
				search_input.setText("");
			}
		});
		// Count labels and badges; OnMessageResponse and dosearch show or hide them.
		baobeinum = ((TextView) layout.findViewById(R.id.baobeinum));
		daikannum = ((TextView) layout.findViewById(R.id.daikannum));
		chengjiaonum = ((TextView) layout.findViewById(R.id.chengjiaonum));

		baobeitip = ((TextView) layout.findViewById(R.id.baobeitip));
		daikantip = ((TextView) layout.findViewById(R.id.daikantip));
		chengjiaotip = ((TextView) layout.findViewById(R.id.chengjiaotip));

		linearLayout = ((LinearLayout) layout.findViewById(R.id.mainview));
		linearLayout.setPadding(0, Util.statebar(activity), 0, 0);
		viewPageIndicator = (ViewPageIndicatorb) layout.findViewById(R.id.id_viewPageIndicator);
		viewPageIndicator1 = (ViewPageIndicatorb) layout.findViewById(R.id.id_viewPageIndicator1);
		mViewPager = (ViewPager) layout.findViewById(R.id.id_viewpager);
		mViewPager1 = (ViewPager) layout.findViewById(R.id.id_viewpager1);

		baobei_select = (TextView) layout.findViewById(R.id.baobei_select);
		daikan_select = (TextView) layout.findViewById(R.id.daikan_select);
		chengjiao_select = (TextView) layout.findViewById(R.id.chengjiao_select);

		baobei = (LinearLayout) layout.findViewById(R.id.baobei);
		daikan = (LinearLayout) layout.findViewById(R.id.daikan);
		chengjiao = (LinearLayout) layout.findViewById(R.id.chengjiao);

		typetext = (TextView) layout.findViewById(R.id.type_text);
		hei = layout.findViewById(R.id.hei);

		typetext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is normally built by showWindow in onCreateView; if it is missing,
				// this tap only builds it and the next tap shows it. Otherwise the three counts
				// are reloaded from the cached User before it drops down below hei at offset -32,
				// 10.
				if (popupWindow == null) {
					showWindow();
				} else {
					User userself = UserDAO.getUser(activity);
					popupWindow.getTextView(R.id.popup_tv_1).setText("报备(" + userself.baobei_num + ")");
					popupWindow.getTextView(R.id.popup_tv_2).setText("带看(" + userself.daikan_num + ")");
					popupWindow.getTextView(R.id.popup_tv_3).setText("成交(" + userself.chenjiao_num + ")");
					popupWindow.showAsDropDown(hei, -32, 10);
				}
			}
		});

		viewPageIndicator2 = (ViewPageIndicatorb) layout.findViewById(R.id.id_viewPageIndicator2);
		mViewPager2 = (ViewPager) layout.findViewById(R.id.id_viewpager2);
		// Order matters: change(i) highlights list index i, so baobei must be 0, daikan 1 and
		// chengjiao 2.
		list.clear();
		list.add(baobei_select);
		list.add(daikan_select);
		list.add(chengjiao_select);
		// Each selector follows one pattern: highlight itself through change, whiten its own count
		// label, set the section flags and show only its section's container.
		baobei_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change(0);
				baobeinum.setTextColor(Color.WHITE);
				daikannum.setTextColor(0xff27a0ff);
				chengjiaonum.setTextColor(0xff27a0ff);
				isbaobei = true;
				isdaikan = false;
				ischengjiao = false;
				baobei.setVisibility(View.VISIBLE);
				daikan.setVisibility(View.GONE);
				chengjiao.setVisibility(View.GONE);
			}
		});
		daikan_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change(1);
				baobeinum.setTextColor(0xff27a0ff);
				daikannum.setTextColor(Color.WHITE);
				chengjiaonum.setTextColor(0xff27a0ff);
				isbaobei = false;
				isdaikan = true;
				ischengjiao = false;
				daikan.setVisibility(View.VISIBLE);
				baobei.setVisibility(View.GONE);
				chengjiao.setVisibility(View.GONE);
			}
		});
		// Like the popup's chengjiao case, this sets isdaikan true together with ischengjiao.
		chengjiao_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baobeinum.setTextColor(0xff27a0ff);
				daikannum.setTextColor(0xff27a0ff);
				chengjiaonum.setTextColor(Color.WHITE);
				isbaobei = false;
				isdaikan = true;
				ischengjiao = true;
				change(2);
				daikan.setVisibility(View.GONE);
				baobei.setVisibility(View.GONE);
				chengjiao.setVisibility(View.VISIBLE);
			}
		});

		title = (TextView) layout.findViewById(R.id.top_view_text);
		title.setText("我的业务");
		data = (ImageView) layout.findViewById(R.id.data);
		data.setVisibility(View.VISIBLE);
		data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, StaticAccountActivity.class);
				startActivity(intent);
			}
		});
		back = (ImageView) layout.findViewById(R.id.top_view_back);
		back.setVisibility(View.INVISIBLE);

		txt_cancle = ((TextView) layout.findViewById(R.id.txt_cancle));
		search_input = ((EditText) layout.findViewById(R.id.search_input));

		// Disabled and unfocusable until the share button's listener turns all three settings back
		// on.
		search_input.setEnabled(false);

		// 取消EditText的焦点
		search_input.setFocusable(false);
		search_input.setFocusableInTouchMode(false);
		search_input.clearFocus();

		// Opens search mode: enables the input, shows the search bar, type panel and cancel label,
		// hides layout_backout, and calls focusable() after the panel is visible so the selectors
		// lock. The StaticFragmentSearch first_install flag chooses between the guide path, which
		// also calls activity.setVisible(999), and the normal path, which asks for the soft
		// keyboard.
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 将EditText获取焦点
				search_input.setEnabled(true);
				search_input.setFocusable(true);
				search_input.setFocusableInTouchMode(true);
				search_input.requestFocus();
				//添加引导页
				SharedPreferences prefer = getActivity().getSharedPreferences("StaticFragmentSearch", getActivity().MODE_PRIVATE);
				boolean isFirstInstall = prefer.getBoolean("first_install", true);
				if (isFirstInstall) {
					setting.setVisibility(View.GONE);
					setting.setBackgroundResource(R.drawable.business_searchtype);
					serach.setVisibility(View.VISIBLE);
					search_typeview.setVisibility(View.VISIBLE);
					txt_cancle.setVisibility(View.VISIBLE);
					focusable();
					layout_backout.setVisibility(View.GONE);
					focusable();
					activity.setVisible(999);
				} else {
					InputMethodManager imm = (InputMethodManager) search_input.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					// SHOW_IMPLICIT marks the request as not explicitly made by the user, so the
					// system may decline to show the keyboard.
					imm.showSoftInput(search_input, InputMethodManager.SHOW_IMPLICIT);
					serach.setVisibility(View.VISIBLE);
					search_typeview.setVisibility(View.VISIBLE);
					txt_cancle.setVisibility(View.VISIBLE);
					focusable();
					layout_backout.setVisibility(View.GONE);
					focusable();
				}
			}
		});

		search_typeview = (LinearLayout) layout.findViewById(R.id.search_typeview);
		// Gaining focus shows the type panel and, only when the field is empty, sets the hint to
		// the prompt prefix plus the selected type's label; losing focus hides the panel.
		// focusable() runs after each visibility change because it reads that visibility.
		search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 获得焦点
					search_typeview.setVisibility(View.VISIBLE);
					focusable();
					txt_cancle.setVisibility(View.VISIBLE);
					if (search_input.getText().toString().length() == 0) {
						if (searchTypeValues==1){
							search_input.setHint("请输入"+kehuxingming.getText().toString());
						}else if(searchTypeValues==4){
							search_input.setHint("请输入"+yewudanhao.getText().toString());
						}else if(searchTypeValues==3){
							search_input.setHint("请输入"+loupanmingcheng.getText().toString());
						}else{
							search_input.setHint("请输入"+kehudianhua.getText().toString());
						}

					}

				} else {
					// 失去焦点
					search_typeview.setVisibility(View.GONE);
					focusable();

				}
			}
		});
		// Leaves search mode without searching: the keyword stays in the field and the child tabs
		// keep their last search.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				focusable();
				search_typeview.setVisibility(View.GONE);
				// 使已经获取焦点的EditText失去焦点
				search_input.clearFocus();
				search_input.setEnabled(false);
				search_input.setFocusable(false);
				search_input.setFocusableInTouchMode(false);
				serach.setVisibility(View.GONE);
				txt_cancle.setVisibility(View.GONE);
				serach.setVisibility(View.GONE);
				search_typeview.setVisibility(View.GONE);
				layout_backout.setVisibility(View.VISIBLE);
			}
		});
		// Cancels the search: re-requests counts, empties the keyword and runs all three searches
		// with it, then returns the bar to its closed state. The DAO is created here if onResume
		// has not made one yet.
		txt_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//刷新页面的数据
				if(userDAO != null) {
					userDAO.getUserInfo();
				}else{
					userDAO = new UserDAO(activity);
					userDAO.addResponseListener(StatisticFragment.this);
					userDAO.getUserInfo();
				}
				search_input.setText("");
				dosearch();//搜索
				chengjiaosearch();
				daikansearch();
				layout_backout.setVisibility(View.VISIBLE);
				search_typeview.setVisibility(View.GONE);
				focusable();
				// 使已经获取焦点的EditText失去焦点
				search_input.clearFocus();
				search_input.setEnabled(false);
				search_input.setFocusable(false);
				search_input.setFocusableInTouchMode(false);
				serach.setVisibility(View.GONE);
				txt_cancle.setVisibility(View.GONE);
				serach.setVisibility(View.GONE);
				search_typeview.setVisibility(View.GONE);
			}
		});
		// Only afterTextChanged acts: an empty field resets the cancel label and hides the clear
		// button yewuclose, while any text shows it.
		search_input.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count2) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count2, int after) {
			}

			public void afterTextChanged(Editable s) {
				String loginUin = search_input.getText().toString();
				if ("".equals(loginUin)) {
					txt_cancle.setText("取消");
					yewuclose.setVisibility(View.GONE);
					return;
				}
				yewuclose.setVisibility(View.VISIBLE);
			}
		});
		kehuxingming = ((TextView) layout.findViewById(R.id.kehuxingming));
		yewudanhao = ((TextView) layout.findViewById(R.id.yewudanhao));
		loupanmingcheng = ((TextView) layout.findViewById(R.id.loupanmingcheng));
		kehudianhua = ((TextView) layout.findViewById(R.id.kehudianhua));
		// The four type labels act as a radio group: the clicked one is highlighted, the others
		// greyed, its code stored in searchTypeValues, and the hint rebuilt from its label text.
		kehuxingming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				kehuxingming.setTextColor(Color.WHITE);
				kehuxingming.setBackgroundResource(R.drawable.a27a0ff);
				yewudanhao.setTextColor(0xff999999);
				yewudanhao.setBackgroundResource(R.drawable.f5f5f5180dp);
				loupanmingcheng.setTextColor(0xff999999);
				loupanmingcheng.setBackgroundResource(R.drawable.f5f5f5180dp);
				kehudianhua.setTextColor(0xff999999);
				kehudianhua.setBackgroundResource(R.drawable.f5f5f5180dp);
				searchTypeValues = 1;
				search_input.setHint("请输入"+kehuxingming.getText().toString());
			}
		});
		yewudanhao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yewudanhao.setTextColor(Color.WHITE);
				yewudanhao.setBackgroundResource(R.drawable.a27a0ff);
				kehuxingming.setTextColor(0xff999999);
				kehuxingming.setBackgroundResource(R.drawable.f5f5f5180dp);
				loupanmingcheng.setTextColor(0xff999999);
				loupanmingcheng.setBackgroundResource(R.drawable.f5f5f5180dp);
				kehudianhua.setTextColor(0xff999999);
				kehudianhua.setBackgroundResource(R.drawable.f5f5f5180dp);
				searchTypeValues = 4;
				search_input.setHint("请输入"+yewudanhao.getText().toString());
			}
		});
		loupanmingcheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loupanmingcheng.setTextColor(Color.WHITE);
				loupanmingcheng.setBackgroundResource(R.drawable.a27a0ff);
				kehuxingming.setTextColor(0xff999999);
				kehuxingming.setBackgroundResource(R.drawable.f5f5f5180dp);
				yewudanhao.setTextColor(0xff999999);
				yewudanhao.setBackgroundResource(R.drawable.f5f5f5180dp);
				kehudianhua.setTextColor(0xff999999);
				kehudianhua.setBackgroundResource(R.drawable.f5f5f5180dp);
				searchTypeValues = 3;
				search_input.setHint("请输入"+loupanmingcheng.getText().toString());
			}
		});
		kehudianhua.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				kehudianhua.setTextColor(Color.WHITE);
				kehudianhua.setBackgroundResource(R.drawable.a27a0ff);
				kehuxingming.setTextColor(0xff999999);
				kehuxingming.setBackgroundResource(R.drawable.f5f5f5180dp);
				yewudanhao.setTextColor(0xff999999);
				yewudanhao.setBackgroundResource(R.drawable.f5f5f5180dp);
				loupanmingcheng.setTextColor(0xff999999);
				loupanmingcheng.setBackgroundResource(R.drawable.f5f5f5180dp);
				searchTypeValues = 2;
				search_input.setHint("请输入"+kehudianhua.getText().toString());
			}
		});
		// Returning true marks the search action as handled; any other action, or an exception
		// while searching, returns false and leaves it to default handling.
		search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 3: IME search action
				if (actionId == 3) {
					try{
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					dosearch();// 搜索
					chengjiaosearch();
					daikansearch();
				}catch(Exception e){
					e.printStackTrace();
						return false;
					}
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Applies the keyword and searchTypeValues to every baobei tab and starts the search on the
	 * tab at position1. Whitespace-only input is emptied first, e.g. two spaces become an empty
	 * string, and sent as an empty keyword. A non-empty keyword keeps the search bar open and
	 * hides all six count labels until a response with nonzero counts shows them again. Any
	 * exception, such as position1 past the list, is logged and ends the search.
	 */
	private void dosearch() {
		try{
			NewBaobeiFragment current = (NewBaobeiFragment)mFragments1.get(position1);

			if (search_input.getText().toString().trim().length() < 1) {
				search_input.setText("");
			}
			focusable();

			if (!search_input.getText().toString().equals("")) {
				serach.setVisibility(View.VISIBLE);
				search_typeview.setVisibility(View.GONE);
				txt_cancle.setVisibility(View.VISIBLE);
				layout_backout.setVisibility(View.GONE);
				search_input.clearFocus();

				baobeitip.setVisibility(View.GONE);
				baobeinum.setVisibility(View.GONE);
				daikantip.setVisibility(View.GONE);
				daikannum.setVisibility(View.GONE);
				chengjiaotip.setVisibility(View.GONE);
				chengjiaonum.setVisibility(View.GONE);
			}

			// Every tab gets the keyword, type and page 1; only the current tab runs search() now,
			// and the rest have isLoadData cleared.
			Iterator<Fragment> it = mFragments1.listIterator();
			while(it.hasNext()){
				NewBaobeiFragment next = (NewBaobeiFragment) it.next();
				next.setKeyword(search_input.getText().toString());
				next.setSearchType(searchTypeValues);
				next.setPage(1);
				if(next.equals(current)){
					continue;
				}
				next.isLoadData = false;
			}

			current.search(search_input.getText().toString(),searchTypeValues);
		}catch (Exception e){
			Log.e("telsavan", e.getMessage());
		}
	}

	/**
	 * Same as dosearch for the daikan tabs but without the UI changes; it is public and swallows
	 * any exception, so a failed cast or bad index just skips the search.
	 */
	public void daikansearch(){
		try{
			NewDaikanFragment current = (NewDaikanFragment)mFragments2.get(position1);
			Iterator<Fragment> it = mFragments2.listIterator();
			while(it.hasNext()){
				NewDaikanFragment next = (NewDaikanFragment) it.next();
				next.setKeyword(search_input.getText().toString());
				next.setSearchType(searchTypeValues);
				next.setPage(1);

				if(next.equals(current)){
					continue;
				}

				next.isLoadData = false;
			}

			current.search(search_input.getText().toString(),searchTypeValues);
		}catch (Exception e){

		}
	}

	/**
	 * Same pattern for the chengjiao tabs, with exceptions swallowed.
	 */
	private void chengjiaosearch(){
		try{
			// The chengjiao list has four tabs, so index 4 from the five-tab sections maps to 3:
			// position1 = 4 gives i1 = 3, while 0 to 3 pass through unchanged.
			int i1 = position1 == 4 ? 3 : position1;
			NewChengjiaoFragment current = (NewChengjiaoFragment)mFragments3.get(i1);
			Iterator<Fragment> it = mFragments3.listIterator();
			while(it.hasNext()){
				NewChengjiaoFragment next = (NewChengjiaoFragment) it.next();
				next.setKeyword(search_input.getText().toString());
				next.setSearchType(searchTypeValues);
				next.setPage(1);


				if(next.equals(current)){
					continue;
				}
				next.isLoadData = false;
			}

			current.search(search_input.getText().toString(),searchTypeValues);
		}catch (Exception e){

		}
	}


	/**
	 * 改变状态
	 */
	private void change(int wei) {
		// Example: change(1) gives daikan_select white text on the a27a0ff background and the
		// other two blue text (0xff27a0ff) with background resource 0, which removes their
		// background. An index outside 0 to 2 leaves all three unselected.
		for (int i = 0; i < list.size(); i++) {
			if (i == wei) {
				list.get(i).setTextColor(Color.WHITE);
				list.get(i).setBackgroundResource(R.drawable.a27a0ff);
			} else {
				list.get(i).setTextColor(0xff27a0ff);
				list.get(i).setBackgroundResource(0);
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}

	/**
	 * Creates the section popup once and fills it from the cached User; later calls reuse it and
	 * repeat the setup. Reads UserDAO.getUser(activity), so the activity must be attached. Item 4
	 * and its divider are hidden, leaving three choices.
	 */
	public void showWindow() {
		if (popupWindow == null) {
			popupWindow = new CustomPopupWindow(getActivity(), R.layout.popwindows_quanbu);		}

		User userEnty = UserDAO.getUser(activity);
		popupWindow.setPopWidth(200);
		popupWindow.getView(R.id.popup_tv_4).setVisibility(View.GONE);
		popupWindow.getView(R.id.xian4).setVisibility(View.GONE);
		popupWindow.getTextView(R.id.popup_tv_1).setText("报备(" + userEnty.baobei_num + ")");
		popupWindow.getTextView(R.id.popup_tv_2).setText("带看(" + userEnty.daikan_num + ")");
		popupWindow.getTextView(R.id.popup_tv_3).setText("成交(" + userEnty.chenjiao_num + ")");

		// Each choice sets typetext, highlights the matching selector, sets the section flags,
		// shows only that section's container and closes the popup; unlike the selector buttons it
		// does not recolor the count labels.
		popupWindow.setOnItemClickListener(new CustomPopupWindow.OnItemClickListener() {

			@Override
			public void setOnItemClick(View v) {
				switch (v.getId()) {
					case R.id.popup_tv_1:
						typetext.setText("报备");
						change(0);
						isbaobei = true;
						isdaikan = false;
						ischengjiao = false;
						baobei.setVisibility(View.VISIBLE);
						daikan.setVisibility(View.GONE);
						chengjiao.setVisibility(View.GONE);
						popupWindow.dismiss();
						break;
					case R.id.popup_tv_2:
						change(1);
						typetext.setText("带看");
						isbaobei = false;
						isdaikan = true;
						isdaikan = true;
						ischengjiao = false;
						daikan.setVisibility(View.VISIBLE);
						baobei.setVisibility(View.GONE);
						chengjiao.setVisibility(View.GONE);
						popupWindow.dismiss();
						break;
					case R.id.popup_tv_3:
						typetext.setText("成交");
						isbaobei = false;
						isdaikan = true;
						ischengjiao = true;
						change(2);
						daikan.setVisibility(View.GONE);
						baobei.setVisibility(View.GONE);
						chengjiao.setVisibility(View.VISIBLE);
						popupWindow.dismiss();
						break;
				}
			}
		});
	}

	/**
	 * Set through setRe; onResume acts on it once and clears it.
	 */
	public boolean isrefsh;

	public void setRe(boolean isre) {
		isrefsh = isre;
	}

	public BelvoviaTabsFragment getTabsFragment() {
		return tabsFragment;
	}

	public void setTabsFragment(BelvoviaTabsFragment tabsFragment) {
		this.tabsFragment = tabsFragment;
	}

	/**
	 * Re-requests counts only after initView has run and a DAO exists; otherwise it does nothing.
	 */
	public void getnum() {
		if (baobeinum != null && search_input != null) {
			if(userDAO != null) {
				userDAO.getUserInfo();
			}
		}
	}

	public void setBaobeiTips(int numbers) {
	}

	public void setDaikanTips(int numbers) {
	}

	public void setChengjiaoTips(int numbers) {
	}

	/**
	 * Handles only responses whose URL ends with /rs/user/info, and reads counts from the User
	 * that UserDAO.getUser returns rather than from jo. A count of 0 hides its pair of labels;
	 * above 99 both show 99+, e.g. 150 gives (99+) and 99+; otherwise 7 gives (7) and 7.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if(url.endsWith("/rs/user/info")){
			// Skipped when detached or before initView, since the labels would still be null.
			if(activity != null && baobeinum != null){
				User user = UserDAO.getUser(activity);
				//报备
				if(user.baobei_num == 0){
					baobeinum.setVisibility(View.GONE);
					baobeitip.setVisibility(View.GONE);
				} else {
					baobeinum.setVisibility(View.VISIBLE);
					baobeitip.setVisibility(View.VISIBLE);
					if(user.baobei_num > 99){
						baobeinum.setText("(99+)");
						baobeitip.setText("99+");
					} else {
						baobeinum.setText("("+user.baobei_num+")");
						baobeitip.setText(""+user.baobei_num);
					}
				}
				//带看
				if(user.daikan_num == 0){
					daikannum.setVisibility(View.GONE);
					daikantip.setVisibility(View.GONE);
				} else {
					daikannum.setVisibility(View.VISIBLE);
					daikantip.setVisibility(View.VISIBLE);
					if(user.daikan_num > 99){
						daikannum.setText("(99+)");
						daikantip.setText("99+");
					} else {
						daikannum.setText("("+user.daikan_num+")");
						daikantip.setText(""+user.daikan_num);
					}
				}
				//成交
				if(user.chenjiao_num == 0){
					chengjiaotip.setVisibility(View.GONE);
					chengjiaonum.setVisibility(View.GONE);
				} else {
					if(user.chenjiao_num > 99){
						chengjiaonum.setText("(99+)");
						chengjiaotip.setText("99+");
					} else {
						chengjiaonum.setText("("+user.chenjiao_num+")");
						chengjiaotip.setText(""+user.chenjiao_num);
					}
					chengjiaotip.setVisibility(View.VISIBLE);
					chengjiaonum.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Locks the section selectors and sets ischeck on all three indicators while the type panel is
	 * visible, and unlocks them otherwise. It reads search_typeview's current visibility, so it
	 * must be called after that visibility changes, and only once initView has assigned
	 * search_typeview.
	 */
	public void focusable() {
		if (search_typeview.getVisibility() == View.VISIBLE) {
			baobei_select.setEnabled(false);
			daikan_select.setEnabled(false);
			chengjiao_select.setEnabled(false);
			viewPageIndicator.ischeck = true;
			viewPageIndicator1.ischeck = true;
			viewPageIndicator2.ischeck = true;
		} else {
			baobei_select.setEnabled(true);
			daikan_select.setEnabled(true);
			chengjiao_select.setEnabled(true);
			viewPageIndicator.ischeck = false;
			viewPageIndicator1.ischeck = false;
			viewPageIndicator2.ischeck = false;
		}
	}

}
