/*
 * Shows a searchable, filterable list of recommended-customer filings for a manager, with call,
 * detail, audit and assign actions on each row. onCreate builds the DAOs, binds the views and
 * sends the first page request. Each DAO request reports back through OnMessageResponse, which
 * uses the URL suffix to decide which adapter to refresh. Status, target-area and source-area
 * pickers, the search box and the sort picker each store a filter field; every list request
 * (getlistId) then sends the status value, whareaId, lyid, memberService and timeSort together.
 * isonfresh, set in onStop and adjusted in onActivityResult, decides whether onResume reloads the
 * list.
 */
package com.telsavan.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.adapter.ManagerRegionPickAdapter;
import com.telsavan.manager.adapter.ManagerTuiJianAdapter;
import com.telsavan.manager.base.ManagerCommonAdapter;
import com.telsavan.manager.base.ManagerViewHolder;
import com.telsavan.manager.dao.ManagerAbroadLandDAO;
import com.telsavan.manager.dao.ManagerRegionDAO;
import com.telsavan.manager.dao.ManagerTuiJianDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerAbroadLandArea;
import com.telsavan.manager.model.ManagerFilter;
import com.telsavan.manager.model.ManagerRegions;
import com.telsavan.manager.model.ManagerTuijian;
import com.belvovia.R;
import com.belvovia.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerWtTuiJianActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {
	public Handler handler;
	private View view;
	private LinearLayout areaLinearLayout;
	private LinearLayout areaLinearLayout2;
	
	/**
	 * Second-level target-area adapter; it is created in initDatas, so it is null until the
	 * target-area panel has been opened once.
	 */
	public ManagerCommonAdapter<ManagerAbroadLandArea> haiadapter2;

	public ManagerCommonAdapter<ManagerAbroadLandArea> haiadapter;

	/**
	 * Row highlighted in the first-level target-area list; 0 highlights the first row before any
	 * click.
	 */
	public int selectPosition1 = 0;
	/**
	 * Row highlighted in the second-level list; -1 matches no row, so nothing is highlighted after
	 * a first-level drill-down.
	 */
	public int selectPosition2 = -1;

	/**
	 * Parent id sent by initDatas for the first-level area request; null after a selectable area
	 * is picked, so the panel reopens at its top level.
	 */
	public String parentId;
	private ManagerAbroadLandDAO abroadao;

	public ManagerCommonAdapter<ManagerRegions> adapterregions2;
	public ManagerCommonAdapter<ManagerRegions> adapterregions;

	/**
	 * Tracks whether the no-data header is attached, so OnMessageResponse adds it only once and
	 * removes it only when it is present.
	 */
	private boolean headViewAdded = false;

	/**
	 * Parent id for the source-region request; the right button resets it to "1" each time before
	 * comeRecom loads regions.
	 */
	public String parentId2 = "1";

	private String areaName = "全国";

	private LinearLayout tip_linearLayout;
	private EditText search_input;
	private ImageView paixu;
	private TextView text_rigt_lyqy;
	private TextView text_center_tjqy;

	private ListView area_list_view0;
	
	private ListView xlListView1;
	private ListView xlListView2;
	private ListView xlListView4;

	private XListView xlListView;
	private TextView top_left_text;
	/**
	 * Status filter sent as the second argument of getlistId; it stays null until a row in the
	 * status list is tapped.
	 */
	public List<String> TuiJianList = null;
	private View headView;
	private ImageView top_view_back;
	/**
	 * 1-based page number; onRefresh resets it to 1 and onLoadMore increments it before
	 * requesting.
	 */
	private int page = 1;
	private String value;
	private FrameLayout topleftbutton, right;
	private ManagerTuiJianDAO tuijiandao;
	private FrameLayout mindbt;
	private ManagerFilter filter;
	public ManagerCommonAdapter<ManagerTuijian> tuiAdappter;

	/**
	 * When true, the next onResume reloads page 1; onStop sets it and onActivityResult can clear
	 * it.
	 */
	private Boolean isonfresh = false;
	private ManagerTuiJianAdapter tadapter;
	private ManagerRegionPickAdapter adapter;
	private String areaId;

	/**
	 * Search text, kept in step with the search box on every edit, so any later request (pull to
	 * refresh, filter pick) uses the typed text even if search was never pressed.
	 */
	private String memberService = "";

	/**
	 * Target-area filter id; 0 until an area is picked.
	 */
	public long whareaId;
	private long sourceArea;
	/**
	 * Source-region filter id sent to getlistId; 0 until a selectable region is picked.
	 */
	private long lyid;
	/**
	 * Sort order for getlistId: empty until the sort picker is used, then "0" for the first option
	 * or "1" for the second.
	 */
	private String timeSort = "";
	private ManagerRegionDAO regionDao;
	private List<String> reglist = new ArrayList<String>();
	private List<String> reglist2 = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_tuijian_activity);
		isonfresh = false;
		setStatusBarcolor(0xFF27A0FF);  // 修改状态栏颜色
		// The DAOs must exist before the views are bound, because addTuiJianAdapter reads
		// tuijiandao.tuijianlist and the final request uses tuijiandao.
		createDao();
		looKViewById();
		addOnclickListener();
		addOnItemclickListener();
		addTuiJianAdapter();
		// The first request always asks for status "6" on page 1, with both area ids at 0 and
		// empty search and sort values.
		tuijiandao.getlistId(page, "6", whareaId, lyid, memberService, timeSort);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only after the activity was stopped and onActivityResult did not clear the flag,
		// for example after returning from an audit screen that sent back data.
		if (isonfresh) {
			onRefresh(0);
		}
		// Closes the screen when the current authorities no longer allow the recommend list, even
		// after a reload has been started.
		if (!ManagerUserDAO.managerUserAuthories.recommendList) {
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		isonfresh = true;
	}

	private void createDao() {
		if (tuijiandao == null) {
			tuijiandao = new ManagerTuiJianDAO(this);
			tuijiandao.addResponseListener(this);
		}
		if (abroadao == null) {
			abroadao = new ManagerAbroadLandDAO(this);
			abroadao.addResponseListener(this);
		}
	}

	private void looKViewById() {
		headView = View.inflate(this, R.layout.manager_listivew_nodata_header, null);
		tip_linearLayout = (LinearLayout) findViewById(R.id.tip_linearLayout);
		tip_linearLayout.setVisibility(View.GONE);
		search_input = (EditText) findViewById(R.id.search_input);

		// The sort icon opens the option picker; its choice triggers a reload from page 1.
		paixu = (ImageView) findViewById(R.id.paixu);
		paixu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shoupaixu();
			}
		});
		search_input.setHint("请输入经纪人名称或经纪人电话搜索");
		search_input.setGravity(Gravity.CENTER);// 设置文本输入框输入的方向为居中对齐

		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		text_center_tjqy = (TextView) findViewById(R.id.text_center_tjqy);
		top_left_text = (TextView) findViewById(R.id.top_left_text);
		text_rigt_lyqy = (TextView) findViewById(R.id.text_rigt_lyqy);

		xlListView = (XListView) findViewById(R.id.list_view);

		area_list_view0 = (ListView) findViewById(R.id.area_list_view0);

		xlListView1 = (ListView) findViewById(R.id.area_list_view1);
		xlListView2 = (ListView) findViewById(R.id.area_list_view2);
		xlListView4 = (ListView) findViewById(R.id.area_list_view4);

		topleftbutton = (FrameLayout) findViewById(R.id.top_left_button);
		mindbt = (FrameLayout) findViewById(R.id.mindbt);
		right = (FrameLayout) findViewById(R.id.right);
		areaLinearLayout = (LinearLayout) findViewById(R.id.id_area_linearLayout);
		areaLinearLayout2 = (LinearLayout) findViewById(R.id.id_area_linearLayout2);
		view = findViewById(R.id.view_view);

		// Pull to refresh calls onRefresh(0); load more stays off until a list response reports
		// more pages.
		xlListView.setXListViewListener(this, 0); // 得到XListView对象绑定监听
		xlListView.setPullLoadEnable(false);
		xlListView.setPullRefreshEnable(true);
		
		search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int arg1, KeyEvent arg2) {
				// Only the keyboard search action is handled; it hides the keyboard, copies the
				// text and reloads from page 1, returning true to consume the event.
				switch (arg1) {
				case EditorInfo.IME_ACTION_SEARCH:
					try {
						// 隐藏软键盘
						InputMethodManager imm = (InputMethodManager) v.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						memberService = search_input.getText().toString();
						onRefresh(0);
						return true;
					} catch (Exception ex) {
						// After an exception the case falls through to default and the method
						// returns false, so the action is not consumed.
						ex.printStackTrace();
					}
				default:
					break;
				}
				return false;
			}
		});
		search_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				memberService = search_input.getText().toString();
			}
		});
	}

	/**
	 * Builds a two-option picker with the first option preselected; picking position 0 sends
	 * timeSort "0", and any other position sends "1".
	 */
	private void shoupaixu() {
		String[] data = new String[] { "推荐时间升序", "推荐时间降序" };
		OptionPicker picker = new OptionPicker(this, data);
		picker.setAnimationStyle(R.style.AnimationPicker);
		picker.setSelectedIndex(0);
		picker.setTextSize(12);
		picker.setTitleText("推荐时间排序");
		picker.setTopLineColor(Color.parseColor("#dcdcdc"));
		picker.setCancelTextColor(getResources().getColor(R.color.blue1));
		picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
		picker.setLineColor(getResources().getColor(R.color.select_line_color));
		picker.setTextColor(Color.parseColor("#fd8238"), 0xffcccccc);
		picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(int position, String option) {
				if (position == 0) {
					timeSort = "0";
				} else {
					timeSort = "1";
				}
				onRefresh(0);
			}
		});
		picker.show();
	}

	private void addOnclickListener() {
		// The three header buttons below open mutually exclusive panels: each one hides the other
		// panels before toggling its own.
		top_view_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topleftbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (areaLinearLayout2.getVisibility() == View.VISIBLE) {
					areaLinearLayout2.setVisibility(View.GONE);
				}
				if (areaLinearLayout.getVisibility() == View.VISIBLE) {
					areaLinearLayout.setVisibility(View.GONE);
					view.setVisibility(View.GONE);
					xlListView2.setVisibility(View.GONE);
				}
				if (area_list_view0.getVisibility() == View.VISIBLE) {
					area_list_view0.setVisibility(View.GONE);
				} else {
					area_list_view0.setVisibility(View.VISIBLE);
				}
				// Requests the status options on every tap, even when the tap closes the panel;
				// the response at the filing-status URL fills tadapter.
				tuijiandao.getTuiJianzt();
			}
		});

		mindbt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (areaLinearLayout2.getVisibility() == View.VISIBLE) {
					areaLinearLayout2.setVisibility(View.GONE);
				}
				if (area_list_view0.getVisibility() == View.VISIBLE) {
					area_list_view0.setVisibility(View.GONE);
				}
				if (areaLinearLayout.getVisibility() == View.GONE) {
					areaLinearLayout.setVisibility(View.VISIBLE);
					view.setVisibility(View.VISIBLE);
					xlListView2.setVisibility(View.VISIBLE);
				} else {
					areaLinearLayout.setVisibility(View.GONE);
				}
				// Rebuilds both area adapters and requests the first-level areas on every tap,
				// including the tap that closes the panel.
				initDatas();
			}
		});
		right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				area_list_view0.setVisibility(View.GONE);
				areaLinearLayout.setVisibility(View.GONE);
				// Source-region picking always starts again from the root parent "1".
				parentId2 = "1";
				if (areaLinearLayout2.getVisibility() == View.GONE) {
					areaLinearLayout2.setVisibility(View.VISIBLE);
				} else {
					areaLinearLayout2.setVisibility(View.GONE);
				}
				comeRecom();
			}
		});
	}

	public void addOnItemclickListener() {
		area_list_view0.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
				area_list_view0.setVisibility(View.GONE);
				// The row position indexes tuijiandao.zhuanTaiList directly, so the status adapter
				// must show that same list in the same order.
				top_left_text.setText(tuijiandao.zhuanTaiList.get(arg2).getName());
				addTuiJianAdapter();
				// The picked status value becomes the filter for all later requests, including
				// those from the area pickers.
				value = tuijiandao.zhuanTaiList.get(arg2).getValue();
				onRefresh(0);
				xlListView.setAdapter(tuiAdappter);
				tuiAdappter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Asks for confirmation and then dials phone. Cancelling just
	 * closes the dialog.
	 */
	public void confirmCall(final String phone, String message) {
		final MyDialog dialog = new MyDialog(this, "提示", message);
		dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
		dialog.positive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtil.callPhoneNumber(phone);
				dialog.dismiss();
			}
		});
		dialog.negative.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void addTuiJianAdapter() {
		// Rebuilt after each filter change and bound to the list view; every row is drawn from
		// tuijiandao.tuijianlist.
		tuiAdappter = new ManagerCommonAdapter<ManagerTuijian>(ManagerWtTuiJianActivity.this, tuijiandao.tuijianlist, R.layout.manager_tuijian_list) {
			@Override
			public void convert(ManagerViewHolder holder, final ManagerTuijian t) {
				holder.setOnClickListener(R.id.phonecall, new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The call buttons do nothing for a null or empty number, so no dialog
						// appears.
						if (t.mobile != null && !t.mobile.equals("")) {
							confirmCall(t.mobile, "是否拨打客户电话");
						}
					}
				});
				holder.setOnClickListener(R.id.phonecall_jjr, new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (t.memberTel != null && !t.memberTel.equals("")) {
							confirmCall(t.memberTel, "是否拨打经纪人电话");
						}
					}
				});
				holder.setText(R.id.tuijian_customer_name, t.name);
				// The literal text "null" from the server is shown as an empty remark.
				if ("null".equals(t.remarks)) {
					holder.setText(R.id.remarks, "");
				} else {
					holder.setText(R.id.remarks, t.remarks);
				}

				// Product name falls back to a placeholder when it is null, empty or the text
				// "null".
				if (t.productName != null && !t.productName.equals("") && !"null".equals(t.productName)) {
					holder.setText(R.id.tuijian_area_name1, t.productName);
				} else {
					holder.setText(R.id.tuijian_area_name1, "暂无");
				}

				if(!TextUtil.isEmpty(t.brandName)){
					holder.setText(R.id.tuijianjigou, t.brandName);
				}else{
					holder.setText(R.id.tuijianjigou, "- -");
				}
				
				holder.setText(R.id.tuijian_create_time, t.createTime);
				holder.setText(R.id.referral_customer_phone, t.mobile);
				holder.setText(R.id.tuijian_id, t.sn);
				holder.setText(R.id.jjrdh, t.memberTel);

				holder.setText(R.id.tuijian_area_name, t.areaName);
				holder.setText(R.id.tuiijan_jjr, t.memberName);
				holder.setText(R.id.tuijian_area, t.sourceAreaName);
				holder.setText(R.id.fuwu_ren, t.assignMember);

				holder.setText(R.id.tuijian_status, t.statusName);
				if (t.status == 0) {
					holder.setText(R.id.tuijian_status, t.statusName);
				}
				if (t.status == 1) {
					holder.setText(R.id.tuijian_status, t.statusName);
				}
				// Row values are copied into final locals so the click listeners below can use
				// them.
				final String id = t.abroadCustomerFilingId;
				final String name = t.name;// 客户名字
				final String mobile = t.mobile;// 客户电话
				final String sn = t.sn;
				holder.getView(R.id.referral_details).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ManagerWtTuiJianActivity.this, ManagerTuijianinfoActivity.class);
						intent.putExtra("tuijianid", id);
						// Request code 10086 marks the details screen; onActivityResult then
						// clears isonfresh, so returning from details does not reload.
						startActivityForResult(intent, 10086);
					}
				});
				// Views are recycled between rows, so every branch sets both the visible and the
				// gone state rather than leaving a value from an earlier row.
				if ("1".equals(t.isShowCheckBnt)) {
					holder.getView(R.id.layout_referral_audit).setVisibility(View.VISIBLE);
					holder.getView(R.id.layout_shenhe_buton).setVisibility(View.VISIBLE);
					holder.getView(R.id.layout_shenhe_buton).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ManagerWtTuiJianActivity.this, ManagerTuiJianaSHctivity.class);
							intent.putExtra("tuijianid", id);
							// Passes the current status filter, which may still be null if no
							// status was picked.
							intent.putExtra("status", value);
							// 10087 is shared by the audit and assign screens; on return the list
							// reloads only if a result Intent came back.
							startActivityForResult(intent, 10087);
						}
					});
				} else {
					holder.getView(R.id.layout_shenhe_buton).setVisibility(View.GONE);
					holder.getView(R.id.layout_referral_audit).setVisibility(View.GONE);
				}

				// Runs after the audit branch, so an assign-only row makes the audit container
				// visible again even though the audit branch hid it.
				if ("1".equals(t.isShowAssginBnt)) {
					holder.getView(R.id.layout_referral_audit).setVisibility(View.VISIBLE);
					holder.getView(R.id.layout_zhip_buton).setVisibility(View.VISIBLE);
					holder.getView(R.id.layout_referral_audit).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ManagerWtTuiJianActivity.this, ManagerTuiJianaZPctivity.class);
							intent.putExtra("tuijianid", id);
							intent.putExtra("name", name);
							intent.putExtra("mobile", mobile);
							intent.putExtra("sn", sn);
							startActivityForResult(intent, 10087);
						}
					});
				} else {
					holder.getView(R.id.layout_zhip_buton).setVisibility(View.GONE);
				}
				// This check must stay last: without the recommendCheck authority it hides the
				// audit button and container, overriding both branches above.
				if (ManagerUserDAO.managerUserAuthories != null) {
					if (!ManagerUserDAO.managerUserAuthories.recommendCheck) {
						holder.getView(R.id.layout_shenhe_buton).setVisibility(View.GONE);
						holder.getView(R.id.layout_referral_audit).setVisibility(View.GONE);
					}
				}
			}
		};
		xlListView.setAdapter(tuiAdappter);
	}

	/**
	 * Two-level target-area picker. First-level rows either drill down or apply a filter;
	 * second-level rows always apply a filter. Both adapters display the DAO's area lists, and the
	 * /rs/abroad/area response refreshes them.
	 */
	private void initDatas() {
		haiadapter = new ManagerCommonAdapter<ManagerAbroadLandArea>(ManagerWtTuiJianActivity.this, abroadao.abroadLandAreas1,
				R.layout.manager_laiyuan_area) {
			@Override
			public void convert(final ManagerViewHolder holder, final ManagerAbroadLandArea t) {
				holder.setText(R.id.id_area, t.getAreaName());
				// Example: after the third row is tapped, selectPosition1 is 2 and
				// notifyDataSetChanged redraws that row in select_color and every other row in
				// white.
				if (selectPosition1 == holder.getPosition()) {
					holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.select_color));
				} else {
					holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.white));
				}
				holder.getConvertView().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						selectPosition1 = holder.getPosition();
						// selectable 0 means the area cannot be picked directly: its children are
						// loaded into the second list, and the second-level highlight is cleared.
						if (t.getSelectable() == 0) {
							parentId = t.getAreaId();
							abroadao.getAbroadLandAreaList(t.getAreaId(), 0);
							selectPosition2 = -1;
							haiadapter.notifyDataSetChanged();
							text_center_tjqy.setText(t.getAreaName());
						} else {
							String areaId = t.getAreaId();
							// Long.valueOf throws NumberFormatException if the area id is not
							// numeric.
							whareaId = Long.valueOf(areaId);
							parentId = null;
							text_center_tjqy.setText(t.getAreaName());
							areaLinearLayout.setVisibility(View.GONE);
							// This path requests status "6" only while no status has been picked.
							page = 1;
							tuijiandao.getlistId(page, value == null ? "6" : value, whareaId, lyid, memberService, timeSort);
							// Both area lists are emptied after a pick, so the panel shows no
							// areas until initDatas loads them again.
							abroadao.abroadLandAreas1.clear();
							abroadao.abroadLandAreas2.clear();
							haiadapter.notifyDataSetChanged();
						}
					}
				});
			}
		};

		haiadapter2 = new ManagerCommonAdapter<ManagerAbroadLandArea>(ManagerWtTuiJianActivity.this,
				abroadao.abroadLandAreas2, R.layout.manager_laiyuan_area) {
			@Override
			public void convert(final ManagerViewHolder holder, final ManagerAbroadLandArea t) {
				holder.setText(R.id.id_area, t.getAreaName());
				if (selectPosition2 == holder.getPosition()) {
					holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.select_color));
				} else {
					holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.white));
				}
				holder.getConvertView().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unlike the first level, this path rebuilds the list adapter and sends
						// the status filter unchanged, which may be null.
						selectPosition2 = holder.getPosition();
						String areaId = t.getAreaId();
						whareaId = Long.valueOf(areaId);
						text_center_tjqy.setText(t.getAreaName());
						areaLinearLayout.setVisibility(View.GONE);
						addTuiJianAdapter();
						page = 1;
						tuijiandao.getlistId(page, value, whareaId, lyid, memberService, timeSort);
					}
				});
			}
		};
		xlListView1.setAdapter(haiadapter);
		xlListView2.setAdapter(haiadapter2);
		// With parentId null (its first value, and its value after a pick), this requests the top
		// level; after a drill-down it reloads that parent's children.
		abroadao.getAbroadLandAreaList(parentId, 0);
	}

	/**
	 * Source-region picker. ManagerRegionPickAdapter posts messages to this handler with what == 1
	 * and the tapped row position in arg1; non-selectable regions drill down and selectable ones
	 * become the lyid filter.
	 */
	public void comeRecom() {
		// 来源区域
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					int pos = msg.arg1;
					// arg1 indexes regionDao.regionsList, so the adapter must show that list
					// unchanged.
					ManagerRegions region = regionDao.regionsList.get(pos);
					if (region != null) {
						if (region.selectable == 0) {
							// 不可直接选择：加载其下级区域
							reglist.add(region.areaName);
							parentId2 = region.areaId;
							regionDao.getRegionsList(parentId2);
						} else {
							// 可选择：按该区域筛选列表
							sourceArea = Long.valueOf(parentId2);
							areaName = region.areaName;
							text_rigt_lyqy.setText(areaName);
							areaLinearLayout2.setVisibility(View.GONE);
							lyid = Long.valueOf(region.areaId);
							reglist2.add(region.areaName);
							addTuiJianAdapter();
							page = 1;
							tuijiandao.getlistId(page, value, whareaId, lyid, memberService, timeSort);
						}
					}
				}
			}
		};
		// A new handler is built on each call, but parentHandler is set only when the region
		// adapter is first created, so the region list keeps posting to the handler from the first
		// call.
		if (regionDao == null) {
			regionDao = new ManagerRegionDAO(this);
		}
		regionDao.addResponseListener(this);
		regionDao.getRegionsList(parentId2);
		remYuan();
	}

	private void remYuan() {
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Every response ends the pull-refresh and load-more animations, whichever request it
		// answers.
		xlListView.setRefreshTime();
		xlListView.stopRefresh();
		xlListView.stopLoadMore();
		if (url.endsWith("/rs/manager/abroadCustomerFilingListData")) {
			// isMore 0 turns load-more off; any other value turns it on.
			if (tuijiandao.paginated.isMore == 0) {
				xlListView.setPullLoadEnable(false);
			} else {
				xlListView.setPullLoadEnable(true);
			}
			// An empty result shows the no-data header on a white background; a non-empty result
			// removes it and restores the grey background.
			if (tuijiandao.tuijianlist.size() == 0) {
				if (headViewAdded == false) {
					xlListView.setBackgroundColor(Color.WHITE);
					xlListView.addHeaderView(headView);
					xlListView.setFocusable(true);
					xlListView.setFocusableInTouchMode(true);
					xlListView.requestFocus();
					xlListView.requestFocusFromTouch();
					headViewAdded = true;
				}
			} else {
				if (headViewAdded == true) {
					xlListView.setBackgroundColor(0xfff5f5f5);
					xlListView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}
		}
		if (url.endsWith("/rs/abroad/area")) {
			// Area responses assume initDatas has already built both area adapters.
			haiadapter.notifyDataSetChanged();
			haiadapter2.notifyDataSetChanged();
		}
		if (url.endsWith("/rs/abroad/area")) {
			// Concatenating with "" turns the area value into a string and keeps the call free of
			// type conversion.
			areaId = tuijiandao.tuij.area + "";
			tuiAdappter.notifyDataSetChanged();
		}
		if (url.endsWith("/rs/area/list")) {
			if (adapter == null) {
				// The first region response creates the picker adapter over regionDao.regionsList;
				// later responses only redraw it.
				adapter = new ManagerRegionPickAdapter(this, regionDao.regionsList);
				adapter.parentHandler = handler;
				xlListView4.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			adapter.notifyDataSetChanged();
		}
		if (url.endsWith("/rs/manager/abroadCustomerFilingStatus")) {
			if (tadapter == null) {
				tadapter = new ManagerTuiJianAdapter(this, tuijiandao.zhuanTaiList, 0);
				area_list_view0.setAdapter(tadapter);
			}
			// The list is reassigned on every status response, so the adapter shows the DAO's
			// current list object even if a new one was created.
			tadapter.list = tuijiandao.zhuanTaiList;
			tadapter.notifyDataSetChanged();
		}
		// The main list is redrawn after every response, including those for areas and statuses.
		tuiAdappter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		tuijiandao.getlistId(page, value, whareaId, lyid, memberService, timeSort);
	}

	@Override
	public void onLoadMore(int id) {
		page++;
		// page is incremented before the request, so after page 1 has loaded, loading more asks
		// for page 2.
		tuijiandao.getlistId(page, value, whareaId, lyid, memberService, timeSort);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// onActivityResult runs before onResume, so the flag set here overrides the one set in
		// onStop: 10086 never reloads, while other codes reload only when data is non-null.
		if (requestCode == 10086) {
			isonfresh = false;
		} else {
			if (data != null) {
				isonfresh = true;
			} else {
				isonfresh = false;
			}
		}
	}
}
