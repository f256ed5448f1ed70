/*
 * A screen that lists visit and punch records, with filters, and lets the user record a new punch
 * at their current location. onCreate sets up the location client, the reverse geocoder, the
 * filter views and the data object. It then asks the data object for page 1 and binds the list.
 * OnMessageResponse handles each server reply: it refreshes the counters, the empty-list header
 * and paging, and reloads page 1 after any other request. A punch flows from a click, through a
 * location fix and reverse geocoding, into a dialog and then add().
 */
package com.telsavan.manager.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.adapter.ManagerDistributionHistoryAdapter;
import com.telsavan.manager.dao.ManagerDistributionDao;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnDateSetListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerDistributionHistoryActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener{
	private static final int UPDATEDATA = 100; //是否从详情更新数据
	private ManagerDistributionHistoryAdapter adapter;
	private ImageView back;
	private TextView title;
	private XListView xListView;
	private TextView count;
	private TextView daycount;
	private TextView monthcount;
	private View headView;
	private TextView top_right_txt;
	private ManagerDistributionDao mDistributionDao;
	private LinearLayout top_rightbtn;
	private DrawerLayout drawerLayout;
	private TextView startTime, endtime, cancle, commit, chongzhi, search;
	private EditText duijiename, duijiephone;
	private String name = "";
	private String phone = "";
	private TextView sing;
	private String adminId = "";
	private String brandName = ""; // 品牌
	private String startDate ="";
	private String endDate = "";
	private String addresslocation; // 地址
	private double lati; // 纬度
	private double lng; // 经度
	private InputFilter inputFilter;
	/**
	 * Page requested next; onRefresh resets it to 1 and onLoadMore increments it before each
	 * getdata call.
	 */
	private int page = 1;
	private boolean isgetdata = true; //是否从详情更新数据
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private LinearLayout band;
	private TextView bandname;
	private View bandview;
	private String brandId="";
	public LocationClient mLocationClient = null;
	/**
	 * Holds "" for no filter, or "true"/"false"; getdata turns it into a JSON boolean.
	 */
	private String state = ""; //状态
	private int index = -1;//默认是-1 没有选中
	public BDLocationListener myListener = new MyLocationListener();
	private GeoCoder mSearch;// 地址编码对象
	private DrawerListener listener; // 侧滑菜单监听
	/**
	 * True while headView is attached to the list, so the empty-state header is never added twice
	 * or removed when absent.
	 */
	private boolean have;
	/**
	 * Order matters. findview must run before getdata, because getdata reads bandname when adminId
	 * is set. The data object must exist before getdata and setdata, since both use it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.managerdistributionhistoryactivity);
		// Reverse geocoding results arrive in glistener, which opens the punch dialog.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(glistener);
		// The listener registered here receives each fix. The client is only started from the
		// punch button and is stopped after the first fix.
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setIsNeedLocationDescribe(true);
		option.setScanSpan(0);
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(false); // 不需要返回手机机头的方向
		option.setScanSpan(5000);
		mLocationClient.setLocOption(option);
		// Missing extras become "" so the later equals("") checks and JSON puts never see null.
		adminId = getIntent().getStringExtra("id");
		brandId = getIntent().getStringExtra("brandId");
		brandName = getIntent().getStringExtra("brandName");
		if (adminId == null) {
			adminId = "";
		}
		if (brandId == null) {
			brandId = "";
		}
		if (brandName == null) {
			brandName = "";
		}
		//屏蔽表情
		inputFilter = new InputFilter(){
			// Used as an input filter on name fields; any match of this pattern in newly typed or
			// pasted text rejects the whole insertion.
			String regex = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]|[\uD83E\uDD10-\uD83E\uDD18]";
			Pattern emoji = Pattern.compile (regex,
					Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
									   Spanned dest, int dstart, int dend) {
				Matcher emojiMatcher = emoji.matcher (source);
				// Returning "" drops the entire inserted chunk, not just the matching characters;
				// returning null keeps the input unchanged.
				if(emojiMatcher.find()){
					return "";
				}
				return null;
			}
		};
		findview();
		headView = LayoutInflater.from(ManagerDistributionHistoryActivity.this).inflate(R.layout.listivew_nodata_header, null);
		if (mDistributionDao == null) {
			mDistributionDao = new ManagerDistributionDao(this);
			mDistributionDao.addResponseListener(this);
		}
		getdata();
		setdata();
	}

	private void findview() {
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sing = (TextView) findViewById(R.id.sing);
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("拜访记录");
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
		search = (TextView) findViewById(R.id.search);
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
		});
		xListView = (XListView) findViewById(R.id.list);
		// Pull-to-load-more stays off until a server reply reports more pages.
		xListView.setRefreshTime();
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this, 0);
		count = (TextView) findViewById(R.id.count);
		
		startTime = (TextView) findViewById(R.id.startTime);
		startTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker range is ten years either side of now: 1000 × 60 × 60 × 24 × 365 × 10
				// = 315,360,000,000 ms. This exceeds the int range, so the L suffixes keep the
				// product in long arithmetic. The chosen time is stored in the yyyy-MM-dd HH:mm:ss
				// format that getdata sends.
				new TimePickerDialog.Builder()
						.setCallBack(new OnDateSetListener() {
							@Override
							public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
								Date date = new Date(millseconds);
								startTime.setText(dateFormat.format(date));
								startDate = dateFormat.format(date);
							}
						})
						.setCancelStringId("取消")
						.setSureStringId("确认")
						.setTitleStringId("时间选择器")
						.setYearText("年")
						.setMonthText("月")
						.setDayText("日")
						.setHourText("时")
						.setMinuteText("分")
						.setCyclic(false)
						.setMinMillseconds(System.currentTimeMillis() - 1000L * 60L * 60L * 24L * 365L * 10L)
						.setMaxMillseconds(System.currentTimeMillis() + 1000L * 60L * 60L * 24L * 365L * 10L)
						.setCurrentMillseconds(System.currentTimeMillis())
						.setThemeColor(getResources().getColor(R.color.white))
						.setType(Type.ALL)
						.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
						.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
						.setWheelItemTextSize(12)
						.build()
						.show(getSupportFragmentManager(), "all");
			}
		});
		endtime = (TextView) findViewById(R.id.endtime);
		endtime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same picker as the start time, but it fills endDate. Neither picker checks that
				// the end is after the start.
				new TimePickerDialog.Builder()
						.setCallBack(new OnDateSetListener() {
							@Override
							public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
								Date date = new Date(millseconds);
								endtime.setText(dateFormat.format(date));
								endDate = dateFormat.format(date);
							}
						})
						.setCancelStringId("取消")
						.setSureStringId("确认")
						.setTitleStringId("时间选择器")
						.setYearText("年")
						.setMonthText("月")
						.setDayText("日")
						.setHourText("时")
						.setMinuteText("分")
						.setCyclic(false)
						.setMinMillseconds(System.currentTimeMillis() - 1000L * 60L * 60L * 24L * 365L * 10L)
						.setMaxMillseconds(System.currentTimeMillis() + 1000L * 60L * 60L * 24L * 365L * 10L)
						.setCurrentMillseconds(System.currentTimeMillis())
						.setThemeColor(getResources().getColor(R.color.white))
						.setType(Type.ALL)
						.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
						.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
						.setWheelItemTextSize(12)
						.build()
						.show(getSupportFragmentManager(), "all");
			}
		});
		cancle = (TextView) findViewById(R.id.cancle);
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
			}
		});
		commit = (TextView) findViewById(R.id.commit);
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The filter fields only take effect here: typed text is copied into name and
				// phone, then page 1 is reloaded.
				name = duijiename.getText().toString();
				phone = duijiephone.getText().toString();
				drawerLayout.closeDrawer(Gravity.RIGHT);
				onRefresh(0);
			}
		});
		chongzhi = (TextView) findViewById(R.id.chongzhi);
		duijiename = (EditText) findViewById(R.id.duijiename);
		duijiename.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(20)});
		duijiephone = (EditText) findViewById(R.id.kehuphone);
		chongzhi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears every drawer filter and the brand name, then reloads page 1. The status
				// filter (state/index) is left as it was.
				startTime.setText("");
				endtime.setText("");
				duijiename.setText("");
				duijiephone.setText("");
				startDate = "";
				endDate = "";
				name = "";
				phone = "";
				bandname.setText("");
				brandName = "";
				onRefresh(0);
			}
		});
		// A non-empty adminId means the list belongs to another admin. The punch button is hidden
		// and the brand row is shown. onResume may change the button's visibility again.
		if (!"".equals(adminId)) {
			sing.setVisibility(View.GONE);
			title.setText("打卡记录");
		}else {
			sing.setVisibility(View.VISIBLE);
			if (ManagerUserDAO.user != null && ManagerUserDAO.user.aty_manager) {
				sing.setVisibility(View.GONE);
			}
		}
		sing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Click order: ignore rapid repeats, then require an enabled location provider,
				// then get a fix. requestLocation is used when the client is already running;
				// otherwise start triggers the first fix.
				if(isDoubleClick()) {
					return;
				}
				//检测定位服务是否开启
				if (!isOPen(ManagerDistributionHistoryActivity.this)) {
					Util.showToastView(ManagerDistributionHistoryActivity.this,
							"当前手机没有开启GPS定位，请先开启在尝试进行操作");
					return;
				}
				if (mLocationClient != null) {
					if (mLocationClient.isStarted()) {
						mLocationClient.requestLocation();
					} else
						mLocationClient.start();
				}
			}
		});
		bandname = (TextView) findViewById(R.id.bandname);
		bandname.setText(brandName);
		bandview = findViewById(R.id.bandview);
		band = ((LinearLayout) findViewById(R.id.band));
		if (adminId != null && !adminId.equals("")) {
			bandview.setVisibility(View.VISIBLE);
			band.setVisibility(View.VISIBLE);
		}else {
			bandview.setVisibility(View.GONE);
			band.setVisibility(View.GONE);
		}
		top_rightbtn = (LinearLayout) findViewById(R.id.top_right_button);
		top_rightbtn.setVisibility(View.VISIBLE);
		top_right_txt = (TextView) findViewById(R.id.top_right_text);
		top_right_txt.setText("状态筛选");
		top_rightbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ManagerDistributionHistoryActivity.this,
						android.R.style.Theme_Material_Light_Dialog_Alert).setTitle("状态筛选");
				String[] tupianxuanze = new String[]{"全部", "打卡成功", "打卡失败"};
				OptionPicker picker = new OptionPicker(ManagerDistributionHistoryActivity.this, tupianxuanze);
				picker.setAnimationStyle(R.style.AnimationPicker);
				// index starts at -1, meaning no row is preselected on the first opening; after a
				// pick, the last choice is restored.
				picker.setSelectedIndex(index);
				picker.setTextSize(12);
				picker.setTitleText("状态筛选 ");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
				picker.setLineColor(getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#17b6cc"), Color.LTGRAY);
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(int index, String item) {
						// The callback parameter shadows the field, so the field is set through
						// the outer instance.
						ManagerDistributionHistoryActivity.this.index = index;
						// 0 clears the filter, 1 sets "true" and 2 sets "false". Any pick reloads
						// page 1.
						if (index == 0) {
							state = "";
							top_right_txt.setText("全部");
						}else if (index == 1) {
							state = "true";
							top_right_txt.setText("打卡成功");
						}else if (index == 2) {
							state = "false";
							top_right_txt.setText("打卡失败");
						}
						onRefresh(0);
					}
				});
				picker.show();
			}
		});
		daycount = (TextView) findViewById(R.id.daycount);
		monthcount = (TextView) findViewById(R.id.monthcount);
		// The status button is disabled while the filter drawer is open, so the two filter UIs
		// cannot be used at once.
		listener = new DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				top_rightbtn.setEnabled(false);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				top_rightbtn.setEnabled(true);
			}
		};
		drawerLayout.addDrawerListener(listener);
	}
	/**
	 * Builds the filter JSON for the current page from the fields. For example, state "false" with
	 * no dates gives name, phone, adminId, brand, brandName and "state": false. With state "" the
	 * state key is left out, and so are empty dates. A JSON failure is only logged, and no request
	 * is sent.
	 */
	private void getdata() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("name", name);
			jo.put("phone", phone);
			jo.put("adminId", adminId);
			jo.put("brand", brandId);
			// When viewing another admin, brandName comes from the bandname view rather than the
			// intent value, so reset's cleared text is what gets sent.
			if (adminId == null || adminId.equals("")) {
				jo.put("brandName", brandName);
			} else {
				brandName = bandname.getText().toString();
				jo.put("brandName", brandName);
			}
			if (!"".equals(startDate)) {
				jo.put("startDate", startDate);
			}
			if (!"".equals(endDate)) {
				jo.put("endDate", endDate);
			}
			if (!"".equals(state)) {
				if (state.equals("true")) {
					jo.put("state", true);
				}else {
					jo.put("state", false);
				}
			}

			// The reply arrives asynchronously in OnMessageResponse, which updates the views.
			mDistributionDao.getDistributionHistoryList(page, jo);
		} catch (Exception e) {
			Log.e("historylist", e.getMessage());
		}
	}

	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh, filter changes and other server replies all come here to restart from
		// page 1.
		page = 1;
		getdata();
	}

	@Override
	public void onLoadMore(int id) {
		page++;
		getdata();
	}

	/**
	 * The adapter is built once over the data object's list; later calls only notify it so it
	 * redraws whatever that list now holds.
	 */
	private void setdata() {
		if (adapter == null) {
			adapter = new ManagerDistributionHistoryAdapter(
					ManagerDistributionHistoryActivity.this,
					mDistributionDao.distribuHistoryList);
			xListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.equals("")) {
			finish();
		}
		// Reply to the list request. It ends the refresh animation, then updates the counters, the
		// empty header, paging and the adapter.
		if (url.endsWith("/rs/manager/punchrecord/findDistributionPunch.jhtml")) {
			xListView.stopRefresh();
			// Counters are updated only when the weekly count is non-empty and a user is loaded.
			// Manager, brand and director roles see rates with a percent sign; other roles see
			// weekly and monthly success counts, and the monthly view is hidden.
			if (!"".equals(mDistributionDao.toweek)) {
				if (ManagerUserDAO.user != null) {
					if (ManagerUserDAO.user.isDistributionManager
							|| ManagerUserDAO.user.isDistributionBrand
							|| ManagerUserDAO.user.isDistributionDirector) {
						daycount.setText("今日出勤率" + mDistributionDao.todayRate
								+ "%");
						count.setText("本周出勤率" + mDistributionDao.toweekRate
								+ "%");
						monthcount.setText("本月出勤率"
								+ mDistributionDao.tomonthRate + "%");
					} else {
						daycount.setText("本周共" + mDistributionDao.toweek
								+ "条拜访成功记录");
						count.setText("本月共" + mDistributionDao.tomonth
								+ "条拜访成功记录");
						monthcount.setVisibility(View.GONE);
					}
				}
			}
			// An empty page shows the no-data header and a non-empty one removes it. The have flag
			// keeps the add and remove calls balanced.
			if (mDistributionDao.distribuHistoryList.size() == 0) {
				if (!have) {
					xListView.addHeaderView(headView);
					have = true;
				}
			}else{
				if (have){
					xListView.removeHeaderView(headView);
					have = false;
				}
			}
			// isMore 0 means no further pages, so load-more is turned off; any other value turns
			// it on.
			if (mDistributionDao.paginated.isMore == 0) {
				xListView.setPullLoadEnable(false);
			} else {
				xListView.setPullLoadEnable(true);
			}
			setdata();
		} else {
			// Any other reply, such as the one after add(), reloads page 1 so the list reflects
			// the change.
			onRefresh(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from a screen started with UPDATEDATA clears isgetdata. onActivityResult runs
		// before onResume, so the next onResume skips its reload once.
		if (requestCode == UPDATEDATA) {
			isgetdata = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs after onCreate as well, so a fresh screen requests page 1 both in onCreate and
		// here.
		if (isgetdata) {
			onRefresh(0);
		}else{
			isgetdata = true;
		}
		// The punch button is hidden for manager and brand roles and for aty_manager users.
		// Otherwise it is shown. This replaces whatever findview set, whenever a user is loaded.
		if (ManagerUserDAO.user != null) {
			if (ManagerUserDAO.user.isDistributionManager
					|| ManagerUserDAO.user.isDistributionBrand) {
				sing.setVisibility(View.GONE);
			} else {
				sing.setVisibility(View.VISIBLE);

				if (ManagerUserDAO.user != null && ManagerUserDAO.user.aty_manager) {
					sing.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Shows the punch form with the geocoded address filled in. Validation runs only on the image
	 * button. Name must be non-empty and at most 10 characters, even though the filter allows
	 * typing 20. Phone must be non-empty and at least 11 characters. Only a valid form calls add
	 * and closes the dialog.
	 */
	private void creatadiog(String addr, final double lng, final double lati) {
		LayoutInflater inflater = LayoutInflater
				.from(ManagerDistributionHistoryActivity.this);
		View v = inflater.inflate(R.layout.dakalayout, null);

		final Dialog mDialog = new Dialog(ManagerDistributionHistoryActivity.this,
				R.style.BaseDialog);
		mDialog.setContentView(v);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
		ImageView btn = (ImageView) v.findViewById(R.id.btn);
		final EditText name = (EditText) v.findViewById(R.id.name);
		name.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(20)});
		final EditText phone = (EditText) v.findViewById(R.id.phone);
		final TextView address = (TextView) v.findViewById(R.id.address);
		final EditText remark = (EditText) v.findViewById(R.id.remark);
		final TextView tip = (TextView) v.findViewById(R.id.tip);
		remark.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable edt) {
				// Shows the live length against the 100-character limit set by passemoji.
				tip.setText(remark.getText().toString().length() + "/100");
			}
		});
		//过滤表情
		passemoji(remark, 100);
		address.setText(addr);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("".equals(name.getText().toString())) {
					Util.showToastView(ManagerDistributionHistoryActivity.this,
							"请输入姓名");
				} else if (name.getText().toString().length() > 10) {
					Util.showToastView(ManagerDistributionHistoryActivity.this,
							"姓名大于10位，请重新输入");
				} else if ("".equals(phone.getText().toString())) {
					Util.showToastView(ManagerDistributionHistoryActivity.this,
							"请输入电话");
				} else if (phone.getText().toString().length() < 11) {
					Util.showToastView(ManagerDistributionHistoryActivity.this,
							"电话格式不对");
				} else {
					add(name.getText().toString(), phone.getText().toString(),
							address.getText().toString(), lng, lati, remark.getText().toString().trim());
					mDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Sends the punch to the server with the page's brandId. The reply goes to OnMessageResponse,
	 * which reloads the list. Remark is trimmed by the caller.
	 */
	private void add(String name, String phone, String address, double lng,
					 double lati, String remark) {
		try {
			JSONObject jo = new JSONObject();
			jo.put("name", name);
			jo.put("phone", phone);
			jo.put("brand", brandId);
			jo.put("positionName", address);
			jo.put("longitude", lng);
			jo.put("latitude", lati);
			jo.put("remark",remark);
			mDistributionDao.addDistributionHistoryList(jo);
		} catch (Exception e) {
			Log.e("historylist", e.getMessage());
		}
	}

	/**
	 * Returns true if either the GPS or the network provider is enabled, so a network-only device
	 * passes the check.
	 */
	public static final boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// GPS卫星定位
		boolean gps = locationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		// WLAN或移动网络定位
		boolean network = locationManager
				.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
		if (gps || network) {
			return true;
		}
		return false;
	}

	/**
	 * Starts an asynchronous reverse geocode of the fix; glistener receives the result.
	 */
	private void bianma(BDLocation location) {
		LatLng ptCenter = new LatLng((location.getLatitude()),
				(location.getLongitude()));
		// 反地理编码查询
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
	}
	//地址反编码回调
	private OnGetGeoCoderResultListener glistener = new OnGetGeoCoderResultListener() {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult geo) {
			// 只使用反地理编码
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// On success the address is extended with the semantic description in parentheses. On
			// failure or a null result the plain address from the fix is used, so the dialog
			// always opens.
			if (result != null && result.error == ERRORNO.NO_ERROR) {
				String fullAddress = addresslocation + "("
						+ result.getSematicDescription() + ")";
				creatadiog(fullAddress, lng, lati);
			} else {
				creatadiog(addresslocation, lng, lati);
			}
		}
	};
	/**
	 * 定位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix only shows a toast. The client is not stopped, so later fixes can still
			// arrive at this listener.
			if (location == null) {
				Util.showToastView(ManagerDistributionHistoryActivity.this,
						"当前位置信号比较弱，请到空旷的地方重试");
				return;
			}
			// The address and coordinates are kept in fields because glistener reads them when the
			// geocode result arrives.
			addresslocation = location.getAddrStr();
			lng = location.getLongitude();
			lati = location.getLatitude();
			bianma(location);
			// Stopping after the first usable fix keeps one click to one dialog, despite the
			// periodic scan set in onCreate.
			mLocationClient.stop();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering, stopping and nulling the client means no location callback can reach this
		// destroyed screen; the geocoder is also released.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
			mLocationClient = null;
		}
		if (mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
	}
}
