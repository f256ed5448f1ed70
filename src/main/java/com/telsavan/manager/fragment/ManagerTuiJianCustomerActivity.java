/*
 * Lists customers from the platformRecommond list endpoint for a manager, lets them filter that
 * list from a right-hand drawer, and lets them assign customers to a staff member one at a time or
 * in batches. A CustomerDAO fetches each page with a fixed twelve-argument query: page, name,
 * phone, three pairs of time bounds, status, assignee id and label code. It then calls back
 * OnMessageResponse, which builds or refreshes the list adapter over the DAO's own
 * customerServices list. Filter text stays in the drawer widgets until commit copies it into
 * fields that every later refresh and load-more reuses. Assignee choices come back through
 * onActivityResult, where a successful assignment drops the affected rows locally when the list
 * shows the "assigned" status.
 */
package com.telsavan.manager.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.activity.ManagerPtCustomerActivity;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.SearchListActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.model.CustomerService;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnDateSetListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own BusinessResponse for DAO callbacks and as the XListView listener for
 * pull-to-refresh and load-more, so both paging paths end in OnMessageResponse.
 */
public class ManagerTuiJianCustomerActivity extends BaseActivity implements BusinessResponse,XListView.IXListViewListener {
	private CustomerDAO customerDAO;
	/**
	 * Page last asked for: onRefresh resets it to 1 and onLoadMore increments it before
	 * requesting.
	 */
	private int page = 1;
	private ImageView allimg,back;
	private LinearLayout all,rbtn,zhipai,show,kehu,zhipaiStart,zhipaiEnd,followstartTime,followendTime
			,tuijianstartTime,tuijianendTime;
	private XListView customer;
	private CommonAdapter adapter;
	/**
	 * Customers ticked in batch mode. Rows are matched against it by id rather than by object, so
	 * a row still shows as ticked after the adapter binds it again.
	 */
	private List<CustomerService> selectcustomerServiceList = new ArrayList<>();
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private TextView allcount,startTime,endtime,timeup,timeend,zhipaistart,zhipaiend;
	/**
	 * isAllchose mirrors the select-all icon; ischose is batch mode, which makes the row
	 * checkboxes visible.
	 */
	private boolean isAllchose, ischose;
	/**
	 * Applied filter values. commit copies them from the drawer widgets and reset clears them, so
	 * until one of those runs they are null and a pull-to-refresh sends null where onCreate sent
	 * empty strings.
	 */
	private String name,phone;
	private String startRecommondTime;
	private String endRecommondTime;
	private String startFollowTime;
	private String endFollowTime;
	private String endAssignedTime,startAssignedTime;
	/**
	 * Assignee id filter, set straight from the request-code-100 result rather than by commit, so
	 * it applies on the next refresh or load-more even if the drawer is cancelled.
	 */
	private String servicer = "";
	private TextView title, more, count,kehubiaoqian, rTex, log,rest,id_queding,id_quxiao;
	private DrawerLayout drawerLayout;
	private EditText kehuname,kehuphone;
	/**
	 * Whether the empty-list header is attached, so the header is added or removed only when this
	 * state changes.
	 */
	private boolean haveheadview;
	private View headview;
	/**
	 * Label code filter, written by the label picker the moment an option is chosen, like
	 * servicer, not by commit.
	 */
	private String lable = "";
	/**
	 * Row index of a single-row assignment in flight; -1 means no single row is pending and a
	 * successful result is handled as a batch.
	 */
	private int postion = -1;
	/**
	 * Ids sent in a batch assignment, used after success to remove those rows locally; it is
	 * cleared when an assignment result comes back without data.
	 */
	private List<String> deleteids = new ArrayList<>();
	/**
	 * List type taken from the "type" extra; it goes into every request and is compared with
	 * "assigned" after an assignment succeeds.
	 */
	private String status;
	private TextView zhipaipeople;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.manager_tuijianactivity);

		customerDAO = new CustomerDAO(this);
		customerDAO.addResponseListener(this);
		status = getIntent().getStringExtra("type");
		// First page is requested with every text and time filter empty; only status, servicer
		// ("") and lable ("") are passed from fields.
		customerDAO.managertuijianfindcustomerlist(page, "","","", "","","", "","",status,servicer,lable);
		findview();
	}

	private void findview() {
		kehu = (LinearLayout) findViewById(R.id.kehu);
		kehubiaoqian = (TextView) findViewById(R.id.kehubiaoqian);
		kehu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				creatdialog();
			}
		});
		zhipaipeople = (TextView) findViewById(R.id.zhipaipeople);
		zhipai = (LinearLayout) findViewById(R.id.zhipai);
		zhipai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isDoubleClick drops rapid repeat taps so only one picker screen opens.
				if (isDoubleClick()){
					return;
				}else {
					Intent intent = new Intent(ManagerTuiJianCustomerActivity.this,SearchListActivity.class);
					intent.putExtra("title","选择指派人员");
					intent.putExtra("url","/rs/manager/platformRecommond/getAdmins.jhtml");
					// Request code 100 marks this as the assignee filter pick; onActivityResult
					// stores the returned id in servicer and the name in zhipaipeople.
					startActivityForResult(intent,100);
				}
			}
		});
		rest = (TextView) findViewById(R.id.rest);
		id_queding = (TextView) findViewById(R.id.id_queding);
		id_queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
				// Closing the drawer first, then commit copies the drawer values into the filter
				// fields and reloads page 1.
				commit();
			}
		});
		id_quxiao = (TextView) findViewById(R.id.id_quxiao);
		id_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
			}
		});
		rest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset clears both the applied filter fields and the drawer widgets, including
				// servicer and lable, but sends no request; the list keeps its current rows until
				// the confirm button runs commit.
				name = "";
				phone = "";
				startRecommondTime = "";
				endRecommondTime = "";
				startFollowTime = "";
				endFollowTime = "";
				endAssignedTime = "";
				startAssignedTime = "";
				kehuphone.setText("");
				kehuname.setText("");
				startTime.setText("");
				endtime.setText("");
				timeend.setText("");
				timeup.setText("");
				zhipaiend.setText("");
				zhipaistart.setText("");
				zhipaipeople.setText("");
				servicer = "";
				kehubiaoqian.setText("");
				lable = "";
			}
		});
		show = (LinearLayout) findViewById(R.id.show);
		// The batch action bar stays hidden until the more button switches batch mode on.
		show.setVisibility(View.GONE);
		log = (TextView) findViewById(R.id.log);
		log.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isDoubleClick()){
					return;
				}else {
					if (selectcustomerServiceList.size() == 0) {
						Util.showToastView(ManagerTuiJianCustomerActivity.this, "请先选择需要指派的客户");
					} else {
						// Builds a comma-joined id list without a trailing comma, e.g. selected
						// ids a, b and c give "a,b,c". Each id is also kept in deleteids so a
						// successful result can remove those rows locally.
						String ids = "";
						for (int i = 0; i < selectcustomerServiceList.size(); i++) {
							deleteids.add(selectcustomerServiceList.get(i).id);
							if (i == selectcustomerServiceList.size() - 1){
								ids = ids +  selectcustomerServiceList.get(i).id;
							}else {
								ids = ids +  selectcustomerServiceList.get(i).id  + ",";
							}
						}
						Intent intent = new Intent(ManagerTuiJianCustomerActivity.this,SearchListActivity.class);
						intent.putExtra("title","选择指派人员");
						intent.putExtra("url","/rs/manager/platformRecommond/getAdmins.jhtml");
						intent.putExtra("do",true);
						intent.putExtra("ids",ids);
						// Request code 105 (handled by the non-100 branch of onActivityResult) is
						// the assignment path; the "do" flag and the ids are passed to the search
						// screen.
						startActivityForResult(intent,105);
					}
				}
			}
		});
		allimg = (ImageView) findViewById(R.id.dealYesImg);
		all = (LinearLayout) findViewById(R.id.all);
		all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Select-all copies every row the DAO has loaded so far into the selection, so it
				// covers only pages already fetched; turning it off empties the selection.
				if (isAllchose) {
					allimg.setBackgroundResource(R.drawable.weixuan);
					selectcustomerServiceList.clear();
					if (adapter != null)
						adapter.notifyDataSetChanged();
					isAllchose = false;
				} else {
					isAllchose = true;
					allimg.setBackgroundResource(R.drawable.check_gou);
					selectcustomerServiceList.clear();
					for (int i = 0; i < customerDAO.customerServices.size(); i++) {
						selectcustomerServiceList.add(customerDAO.customerServices.get(i));
					}
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
			}
		});
		zhipaiStart = (LinearLayout) findViewById(R.id.zhipaiStart);
		zhipaistart = (TextView) findViewById(R.id.zhipaistart);
		zhipaiEnd = (LinearLayout) findViewById(R.id.zhipaiEnd);
		zhipaiend = (TextView) findViewById(R.id.zhipaiend);
		allcount = (TextView) findViewById(R.id.allcount);
		// Inflated once and reused as the empty-list header; haveheadview keeps it from being
		// added twice.
		headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("平台推荐");
		count = (TextView) findViewById(R.id.count);
		more = (TextView) findViewById(R.id.more);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Entering batch mode shows the checkboxes and action bar. Leaving it also clears
				// the selection and the select-all flag, so the next entry starts empty.
				// Precondition: a list response has already created adapter.
				if (!ischose) {
					ischose = true;
					adapter.notifyDataSetChanged();
					more.setText("取消指派");
					show.setVisibility(View.VISIBLE);
					Drawable drawable = getResources().getDrawable(R.drawable.tuijianquxiao);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					more.setCompoundDrawables(drawable, null, null, null);
					allimg.setBackgroundResource(R.drawable.weixuan);
				} else {
					show.setVisibility(View.GONE);
					ischose = false;
					isAllchose = false;
					more.setText("批量指派");
					selectcustomerServiceList.clear();
					Drawable drawable = getResources().getDrawable(R.drawable.piliang);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					more.setCompoundDrawables(drawable, null, null, null);
					adapter.notifyDataSetChanged();
				}
			}
		});
		rbtn = (LinearLayout) findViewById(R.id.top_right_button);
		rbtn.setVisibility(View.VISIBLE);
		rTex = (TextView) findViewById(R.id.top_right_text);
		rTex.setText("筛选客户");
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		rbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
		});
		customer = (XListView) findViewById(R.id.customer);
		customer.setRefreshTime();
		// Load-more starts disabled; OnMessageResponse enables it once the server reports more
		// pages.
		customer.setPullLoadEnable(false);
		// The id 0 passed here comes back to onRefresh and onLoadMore, which ignore it.
		customer.setXListViewListener(this, 0);
		kehuname = (EditText) findViewById(R.id.kehuname);
		kehuphone = (EditText) findViewById(R.id.kehuphone);
		tuijianstartTime = (LinearLayout) findViewById(R.id.tuijianstartTime);
		startTime = (TextView) findViewById(R.id.startTime);
		tuijianendTime = (LinearLayout) findViewById(R.id.tuijianendTime);
		endtime = (TextView) findViewById(R.id.endtime);
		followstartTime = (LinearLayout) findViewById(R.id.followstartTime);
		timeup = (TextView) findViewById(R.id.timeup);
		followendTime = (LinearLayout) findViewById(R.id.followendTime);
		timeend = (TextView) findViewById(R.id.timeend);
		tuijianstartTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each of the six date pickers is built the same way and only writes the chosen
				// time into its TextView; the value reaches a request only when commit reads the
				// text. The range is now plus or minus ten 365-day years: 10*365*24*60*60 is
				// 315,360,000 seconds, which fits in an int, and multiplying by the long 1000l
				// makes the 315,360,000,000 ms product a long, so it does not overflow.
				TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
						.setCallBack(new OnDateSetListener() {
							@Override
							public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
								Date date = new Date(millseconds);
								// Formatted as yyyy-MM-dd HH:mm:ss, and that same text is sent as
								// the filter string after commit.
								startTime.setText(dateFormat.format(date));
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
						.setMinMillseconds(System.currentTimeMillis() - 10 * 365 * 24 * 60 * 60 * 1000l)
						.setMaxMillseconds(System.currentTimeMillis() + 10 * 365 * 24 * 60 * 60 * 1000l)
						.setCurrentMillseconds(System.currentTimeMillis())
						.setThemeColor(getResources().getColor(R.color.white))
						.setType(Type.ALL)
						.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
						.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
						.setWheelItemTextSize(12)
						.build();
				mDialogAll.show(getSupportFragmentManager(), "all");
			}
		});
		// Writes the end bound that commit reads into endRecommondTime.
		tuijianendTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
						.setCallBack(new OnDateSetListener() {
							@Override
							public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
								Date date = new Date(millseconds);
								endtime.setText(dateFormat.format(date));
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
						.setMinMillseconds(System.currentTimeMillis() - 10 * 365 * 24 * 60 * 60 * 1000l)
						.setMaxMillseconds(System.currentTimeMillis() + 10 * 365 * 24 * 60 * 60 * 1000l)
						.setCurrentMillseconds(System.currentTimeMillis())
						.setThemeColor(getResources().getColor(R.color.white))
						.setType(Type.ALL)
						.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
						.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
						.setWheelItemTextSize(12)
						.build();
				mDialogAll.show(getSupportFragmentManager(), "all");
			}
		});
		// Follow-up bounds go into timeup and timeend, which commit reads as startFollowTime and
		// endFollowTime.
		followstartTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
						.setCallBack(new OnDateSetListener() {
							@Override
							public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
								Date date = new Date(millseconds);
								timeup.setText(dateFormat.format(date));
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
						.setMinMillseconds(System.currentTimeMillis() - 10 * 365 * 24 * 60 * 60 * 1000l)
						.setMaxMillseconds(System.currentTimeMillis() + 10 * 365 * 24 * 60 * 60 * 1000l)
						.setCurrentMillseconds(System.currentTimeMillis())
						.setThemeColor(getResources().getColor(R.color.white))
						.setType(Type.ALL)
						.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
						.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
						.setWheelItemTextSize(12)
						.build();
				mDialogAll.show(getSupportFragmentManager(), "all");
			}
		});
		followendTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
						.setCallBack(new OnDateSetListener() {
							@Override
							public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
								Date date = new Date(millseconds);
								timeend.setText(dateFormat.format(date));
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
						.setMinMillseconds(System.currentTimeMillis() - 10 * 365 * 24 * 60 * 60 * 1000l)
						.setMaxMillseconds(System.currentTimeMillis() + 10 * 365 * 24 * 60 * 60 * 1000l)
						.setCurrentMillseconds(System.currentTimeMillis())
						.setThemeColor(getResources().getColor(R.color.white))
						.setType(Type.ALL)
						.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
						.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
						.setWheelItemTextSize(12)
						.build();
				mDialogAll.show(getSupportFragmentManager(), "all");
			}
		});
		// Assignment-time bounds go into zhipaistart and zhipaiend, which commit reads as
		// startAssignedTime and endAssignedTime.
		zhipaiStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
						.setCallBack(new OnDateSetListener() {
							@Override
							public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
								Date date = new Date(millseconds);
								zhipaistart.setText(dateFormat.format(date));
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
						.setMinMillseconds(System.currentTimeMillis() - 10 * 365 * 24 * 60 * 60 * 1000l)
						.setMaxMillseconds(System.currentTimeMillis() + 10 * 365 * 24 * 60 * 60 * 1000l)
						.setCurrentMillseconds(System.currentTimeMillis())
						.setThemeColor(getResources().getColor(R.color.white))
						.setType(Type.ALL)
						.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
						.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
						.setWheelItemTextSize(12)
						.build();
				mDialogAll.show(getSupportFragmentManager(), "all");
			}
		});
		zhipaiend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
						.setCallBack(new OnDateSetListener() {
							@Override
							public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
								Date date = new Date(millseconds);
								zhipaiend.setText(dateFormat.format(date));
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
						.setMinMillseconds(System.currentTimeMillis() - 10 * 365 * 24 * 60 * 60 * 1000l)
						.setMaxMillseconds(System.currentTimeMillis() + 10 * 365 * 24 * 60 * 60 * 1000l)
						.setCurrentMillseconds(System.currentTimeMillis())
						.setThemeColor(getResources().getColor(R.color.white))
						.setType(Type.ALL)
						.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
						.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
						.setWheelItemTextSize(12)
						.build();
				mDialogAll.show(getSupportFragmentManager(), "all");
			}
		});
	}

	@Override
	public void onRefresh(int id) {
		// Restarts at page 1 with the applied filter fields; commit and onActivityResult also call
		// it directly to reload.
		page = 1;
		customerDAO.managertuijianfindcustomerlist(page, name,phone, startRecommondTime, endRecommondTime,startFollowTime,
				endFollowTime, startAssignedTime,endAssignedTime,status,servicer,lable);
	}

	@Override
	public void onLoadMore(int id) {
		// Requests the next page with the same filters. page is incremented before the request is
		// sent, so it advances whether or not the request succeeds.
		page++;
		customerDAO.managertuijianfindcustomerlist(page, name,phone, startRecommondTime, endRecommondTime, startFollowTime,
				endFollowTime, startAssignedTime,endAssignedTime,status,servicer,lable);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the list endpoint is handled; any other URL is ignored. The count shows
		// paginated.totalRow, the server's total, not the number of rows loaded.
		if (url.endsWith("/rs/manager/platformRecommond/list.jhtml")) {
			count.setText("共找到" + customerDAO.paginated.totalRow + "个客户");
			customer.setRefreshTime();
			customer.stopRefresh();
			// An empty result attaches the no-data header once; a non-empty one detaches it if it
			// is attached.
			if (customerDAO.customerServices.size() == 0) {
				if (!haveheadview) {
					customer.addHeaderView(headview);
					haveheadview = true;
				}
			} else {
				if (haveheadview) {
					customer.removeHeaderView(headview);
					haveheadview = false;
				}
			}
			// isMore of 0 means no further page, so load-more is turned off; any other value turns
			// it on.
			if (customerDAO.paginated.isMore == 0)
				customer.setPullLoadEnable(false);
			else
				customer.setPullLoadEnable(true);
			// The adapter wraps customerDAO.customerServices by reference and is created once.
			// Later responses only call notifyDataSetChanged, so new rows appear only because the
			// DAO updates that same list.
			if (adapter == null) {
				adapter = new CommonAdapter<CustomerService>(this, customerDAO.customerServices, R.layout.managercustomertuijian_item) {
					@Override
					public void convert(final ViewHolder holder, final CustomerService customerService) {
						// A null, "null", empty or unmarked label shows the untagged drawable.
						// Each of four known labels picks its own drawable, and a label outside
						// them sets no background here.
						if (customerService.label == null || customerService.label.equals("null")
								|| "".equals(customerService.label) || "未标识".equals(customerService.label)){
							holder.setVisibility(R.id.tag,View.VISIBLE);
							holder.setBackgroundResource(R.id.tag,R.drawable.weibiaoshi);
						}else {
							holder.setVisibility(R.id.tag,View.VISIBLE);
							if ("成交".equals(customerService.label)){
								holder.setBackgroundResource(R.id.tag,R.drawable.tuijianchengjiao);
							}
							if ("意向".equals(customerService.label)){
								holder.setBackgroundResource(R.id.tag,R.drawable.tuijianyixiang);
							}
							if ("潜在".equals(customerService.label)){
								holder.setBackgroundResource(R.id.tag,R.drawable.tuijianqianzai);
							}
							if ("无效".equals(customerService.label)){
								holder.setBackgroundResource(R.id.tag,R.drawable.tuijianwuxiao);
							}
						}
						holder.setText(R.id.customername,customerService.name);
						holder.setText(R.id.customertel,customerService.mobile);
						if (ischose) {
							holder.setVisibility(R.id.check, View.VISIBLE);
						} else {
							holder.setVisibility(R.id.check, View.GONE);
						}
						// Starts unticked, then searches the selection by id; the else branch
						// re-applies the unticked image on each miss, so only a match changes the
						// result.
						holder.setBackgroundResource(R.id.dealYesImg, R.drawable.weixuan);
						for (int i = 0; i < selectcustomerServiceList.size(); i++) {
							if (selectcustomerServiceList.get(i).id.equals(customerService.id)) {
								holder.setBackgroundResource(R.id.dealYesImg, R.drawable.check_gou);
								break;
							} else {
								holder.setBackgroundResource(R.id.dealYesImg, R.drawable.weixuan);
							}
						}
						// Each row bind re-syncs the select-all icon, which is ticked when the
						// selection size equals the loaded row count, e.g. 3 selected of 3 loaded.
						// An empty list with an empty selection also counts as all selected.
						if (selectcustomerServiceList.size() == customerDAO.customerServices.size()) {
							isAllchose = true;
							allimg.setBackgroundResource(R.drawable.check_gou);
						} else {
							isAllchose = false;
							allimg.setBackgroundResource(R.drawable.weixuan);
						}
						holder.setOnClickListener(R.id.check, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Toggles this customer by id. A match is removed and clears
								// select-all. A miss is added and sets select-all once the sizes
								// match, e.g. adding the 5th of 5 loaded rows.
								if (selectcustomerServiceList.size() == 0) {
									selectcustomerServiceList.add(customerService);
								} else {
									String id = customerService.id;
									boolean have = false;
									int lp = 0;
									for (int i = 0; i < selectcustomerServiceList.size(); i++) {
										if (id.equals(selectcustomerServiceList.get(i).id)) {
											have = true;
											lp = i;
											break;
										}
									}
									if (have) {
										selectcustomerServiceList.remove(lp);
										if (isAllchose) {
											isAllchose = false;
											allimg.setBackgroundResource(R.drawable.weixuan);
										}
									} else {
										selectcustomerServiceList.add(customerService);
										if (selectcustomerServiceList.size() == customerDAO.customerServices.size()) {
											isAllchose = true;
											allimg.setBackgroundResource(R.drawable.check_gou);
										}
									}
								}
								adapter.notifyDataSetChanged();
							}
						});
						// Updated while binding, so after each notify it shows the current
						// selection size.
						allcount.setText("共" + selectcustomerServiceList.size() + "个客户");
						holder.setOnClickListener(R.id.call, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (isDoubleClick()){
									return;
								}else {
									// Opens the customer detail screen keyed by this row's id.
									Intent intent = new Intent(ManagerTuiJianCustomerActivity.this, ManagerPtCustomerActivity.class);
									intent.putExtra("id",customerService.id);
									startActivity(intent);
								}
							}
						});
						holder.setOnClickListener(R.id.genjin, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (isDoubleClick()){
									return;
								}else {
									Intent intent = new Intent(ManagerTuiJianCustomerActivity.this,SearchListActivity.class);
									intent.putExtra("title","选择指派人员");
									intent.putExtra("url","/rs/manager/platformRecommond/getAdmins.jhtml");
									intent.putExtra("do",true);
									intent.putExtra("ids",customerService.id);
									// Remembers this row so a successful single assignment can
									// remove exactly that row without reloading.
									postion = holder.getPosition();
									startActivityForResult(intent,105);
								}
							}
						});
					}
				};
				customer.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}

	}
	/**
	 * Copies every drawer field into the applied filter fields. servicer and lable were already
	 * set by their pickers. It then reloads page 1.
	 */
	private void commit() {
		name = kehuname.getText().toString();
		phone = kehuphone.getText().toString();
		startRecommondTime = startTime.getText().toString();
		endRecommondTime = endtime.getText().toString();
		startFollowTime = timeup.getText().toString();
		endFollowTime = timeend.getText().toString();
		endAssignedTime = zhipaiend.getText().toString();
		startAssignedTime = zhipaistart.getText().toString();
		onRefresh(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the cached user if the static field is empty. The user's isAssignedAble flag
		// decides whether batch assignment is offered; without it, the selection is also cleared
		// and the action bar hidden.
		if (ManagerUserDAO.user == null)
			ManagerUserDAO.user = ManagerUserDAO.getUser(this);
		if (ManagerUserDAO.user != null) {
			if (ManagerUserDAO.user.isAssignedAble) {
				if (more != null)
					more.setVisibility(View.VISIBLE);
			} else {
				if (show != null && more != null && selectcustomerServiceList != null) {
					selectcustomerServiceList.clear();
					more.setVisibility(View.GONE);
					show.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 is the assignee filter; it only stores the choice and does not reload.
		if (requestCode == 100){
			if (data!=null) {
				zhipaipeople.setText(data.getStringExtra("name"));
				servicer = data.getStringExtra("id");
			}
		}else {
			if (data!=null) {
				// Success is signalled by an "OK" extra equal to "OK". The batch UI then returns
				// to its idle state: icon unticked, bar hidden, selection empty, button reset.
				String OK = data.getStringExtra("OK");
				if (!OK.equals("") && OK.equals("OK")) {
					Util.showToastView(this,"指派成功");
					allimg.setBackgroundResource(R.drawable.weixuan);
					show.setVisibility(View.GONE);
					selectcustomerServiceList.clear();
					more.setText("批量指派");
					Drawable drawable = getResources().getDrawable(R.drawable.piliang);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					more.setCompoundDrawables(drawable, null, null, null);
					// Only the "assigned" list drops rows locally. A single-row assignment removes
					// the remembered row and lowers totalRow by one, e.g. a total of 12 becomes
					// 11.
					if(status.equals("assigned")){
						if (postion != -1){
							if (customerDAO.customerServices.size()>postion){
								customerDAO.customerServices.remove(postion);
								if (customerDAO.paginated != null){
									customerDAO.paginated.totalRow = customerDAO.paginated.totalRow -1;
								}
								count.setText("共找到" + customerDAO.paginated.totalRow + "个客户");
							}
						}else {
							// Batch removal matches each id against the loaded rows. For example,
							// ids [a, b] against rows [a, x, b] remove a at index 0, leaving [x,
							// b], then b at index 1, so delsize is 2 and totalRow drops by 2.
							if (deleteids.size()>0){
								int delsize = 0;
								for (int i = 0; i < deleteids.size(); i++) {
									String delid = deleteids.get(i);
									for (int j = 0; j < customerDAO.customerServices.size(); j++) {
										if (delid.equals(customerDAO.customerServices.get(j).id)){
											customerDAO.customerServices.remove(j);
											delsize = delsize +1;
										}
									}
								}
								if (customerDAO.paginated != null){
									customerDAO.paginated.totalRow = customerDAO.paginated.totalRow -delsize;
								}
								count.setText("共找到" + customerDAO.paginated.totalRow + "个客户");
							}
							// After a batch removal page 1 is reloaded, so the list and count are
							// replaced by server data.
							onRefresh(0);
						}

					}
					if (adapter != null){
						adapter.notifyDataSetChanged();
					}
					// Clearing the flags ends batch mode; the notify above already redrew the
					// rows.
					ischose = false;
					isAllchose = false;
				}
			}else {
				// With no result data, both the single row index and the batch ids are forgotten,
				// so a later success cannot remove stale rows.
				postion = -1;
				deleteids.clear();
			}
		}
	}

	/**
	 * The picked index becomes the label code sent as lable: 0 gives deal, 1 maybe, 2 intent, 3
	 * unable, and index 4 or any other index gives isnull. The option's display text goes into
	 * kehubiaoqian, and nothing reloads until the next refresh.
	 */
	private void creatdialog () {
		String[] typess = new String[]{"成交","潜在","意向","无效","未标识"};
		final OptionPicker picker = new OptionPicker(this, typess);
		picker.setAnimationStyle(R.style.AnimationPicker);
		picker.setSelectedIndex(-1);
		picker.setTextSize(12);//设置字体大小
		picker.setTitleText("设置客户标签");//设置标题
		picker.setTopLineColor(Color.parseColor("#dcdcdc"));
		picker.setCancelTextColor(getResources().getColor(R.color.blue1));
		picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
		picker.setLineColor(getResources().getColor(R.color.select_line_color));
		picker.setTextColor(Color.parseColor("#fd8238"), 0xFFCCCCCC);
		picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(int position, String option) {
				if (position == 0){
					lable= "deal";
				}else if (position == 1){
					lable= "maybe";
				}else if (position == 2){
					lable= "intent";
				}else if (position == 3){
					lable= "unable";
				}else {
					lable= "isnull";
				}
				kehubiaoqian.setText(option);
				picker.dismiss();
			}
		});
		picker.show();
	}

}
