/*
 * Shows a list of report notifications fetched through DevelopersDAO, filtered by status (0
 * pending, 1 handled, 3 all) and by optional search text, and lets the user mark messages as
 * handled one at a time or in a batch called one-key mode. Requests go out through getSMSList and
 * onceDone, and their JSON replies come back in OnMessageResponse, which updates the counters and
 * calls notifyDataSetChanged. The adapter's getCount picks undisposedSMS in one-key mode or
 * SMSList otherwise, and stores that list in the shared SMSList field that the other methods read.
 * Selection lives in checkMap, ids and check_count, steered by the isAllCheck, isAllNoCheck,
 * isFirstT and isFirstF flags that getView and the checkbox listeners read and reset.
 */
package com.belvovia.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.dao.DevelopersDAO;
import com.belvovia.model.DevelopersSMS;
import com.belvovia.activity.mycustomer.CustomPopupWindow;
import com.belvovia.activity.mycustomer.CustomPopupWindow.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the XListView listener for load-more and as the click handler for the header, filter
 * label, select-all box and batch button.
 */
public class SMSListActivity2 extends BaseActivity implements
		XListView.IXListViewListener, OnClickListener {
	/** 抬头 */
	private TextView text_titel;
	/** 全选 */
	private CheckBox quanxuan;
	/** 顶部点击事件 */
	private TextView right_tv;
	/** 一键处理 */
	private TextView yijianchuli;
	/** 选中条数 */
	private TextView xuanzhong_count;
	/** ListView */
	private XListView listView;
	/** item共计 */
	private TextView item_total;
	/** 未处理 */
	private TextView weichuli;
	/** 搜索输入框 */
	private EditText ed_search;
	/** SmsAdapter */
	private SMSAdapter adapter;
	/** domain请求处理 */
	private DevelopersDAO developersDAO;
	/** true, 全选 */
	private boolean isAllCheck = false;
	/** true, 全不选 */
	private boolean isAllNoCheck = false;
	/** true, 一键处理模式, false, 默认状态 */
	private boolean isOneDone = false;

	/**
	 * One-shot guards, so that after a select-all or select-none toggle only the first getView
	 * call fills checkMap, not every row bind.
	 */
	private boolean isFirstT = true;
	private boolean isFirstF = true;
	/** 页码 */
	private int page = 1;
	/** 0: 未完成， 1 : 已完成, 3 全部 */
	private long status = 3L;
	/** 检索内容 */
	private String content;
	private RelativeLayout bottom;
	private LinearLayout no_sms;
	private View sms_data;
	/** 全部状态未处理条数 */
	String msg3;
	/** 未处理状态未处理条数 */
	String msg0;
	/** 一键处理后，判断是否完成 */
	private boolean isDoned = false;
	/** 展开更多选项 */
	private CustomPopupWindow popupWindow;
	/** 列表选择item状态判断 */
	Map<Integer, Boolean> checkMap = new HashMap<Integer, Boolean>();
	/** 一键处理ids */
	List<String> ids = new ArrayList<String>();
	/**
	 * The isMore flag from the last list reply outside one-key mode, used to restore pull-to-load
	 * when leaving one-key mode without refetching.
	 */
	int isMore;
	
	/**
	 * Reassigned in getCount to one of the DAO's lists, so reads elsewhere see whichever list the
	 * adapter last counted.
	 */
	ArrayList<DevelopersSMS> SMSList = new ArrayList<DevelopersSMS>();
	/**全部状态总条数*/
	int total3;
	/**待处理状态总条数*/
	int total0;
	
	/**
	 * Set to true after a handle reply and back to false after the next list reply; while either
	 * is true, mode switches refetch instead of reusing cached lists.
	 */
	private boolean isDoned0 = false;
	private boolean isDoned3 = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_list);
		initView();
		developersDAO = new DevelopersDAO(this);
		developersDAO.addResponseListener(this);
		// First request: page 1, 10 rows, status 3 (all), no search text.
		developersDAO.getSMSList(page, 10, status, null);
		adapter = new SMSAdapter(this);
		// Id 0 is passed back to onRefresh and onLoadMore; pull-to-refresh is off, so only
		// load-more is used.
		listView.setXListViewListener(this, 0);
		listView.setPullRefreshEnable(false);
		listView.setRefreshTime();
		listView.setAdapter(adapter);
		// The batch bar stays hidden until one-key mode is entered.
		bottom.setVisibility(View.GONE);
	}

	private void initView() {
		text_titel = (TextView) findViewById(R.id.text_titel);
		text_titel.setText("报备通知");
		right_tv = (TextView) findViewById(R.id.text_svfe);
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setTextColor(Color.parseColor("#17b6cc"));
		right_tv.setText("一键处理");
		right_tv.setOnClickListener(this);
		findViewById(R.id.img_black).setOnClickListener(this);
		listView = (XListView) findViewById(R.id.sms_list);
		weichuli = (TextView) findViewById(R.id.weichuli);
		weichuli.setOnClickListener(this);
		item_total = (TextView) findViewById(R.id.item_total);
		ed_search = (EditText) findViewById(R.id.ed_search);
		yijianchuli = (TextView) findViewById(R.id.yijianchuli);
		yijianchuli.setOnClickListener(this);
		xuanzhong_count = (TextView) findViewById(R.id.xuanzhong_count);
		quanxuan = (CheckBox) findViewById(R.id.quanxuan);
		quanxuan.setOnClickListener(this);
		bottom = (RelativeLayout) findViewById(R.id.bottom);
		no_sms = (LinearLayout) findViewById(R.id.no_sms);
		sms_data = findViewById(R.id.sms_list);
		popupWindow = new CustomPopupWindow(this);
		popupWindow.setOnItemClickListener(new OnItemClickListener() {
			public void setOnItemClick(View v) {
				// Any filter choice restarts at page 1; picking the current status does nothing
				// apart from dismissing the popup.
				page = 1;
				switch (v.getId()) {
				case R.id.popup_tv_1:
					if (status != 0L) {
						status = 0L;
						weichuli.setText("待处理");
						// The pending filter asks for 100 rows, while the handled and all filters
						// ask for 10.
						developersDAO.getSMSList(page, 100,
								status, content);
					}
					break;
				case R.id.popup_tv_2:
					if (status != 1L) {
						status = 1L;
						if (isOneDone) {
							// isOneDone is true here, so onceDoneStatusChange takes its exit
							// branch and refetches or restores the counts for the new status.
							onceDoneStatusChange(status,"已处理");
						} else {
							weichuli.setText("已处理");
							developersDAO.getSMSList(page, 10, status, content);
						}
						// onceDoneStatusChange is called only in one-key mode, which it leaves, so
						// the list ends in normal mode whichever branch ran.
						isOneDone = false;
					}
					break;
				case R.id.popup_tv_3:
					if (status != 3L) {
						status = 3L;
						if (isOneDone) {
							onceDoneStatusChange(status,"全部状态");
						} else {
							weichuli.setText("全部状态");
							developersDAO.getSMSList(page, 10, status, content);
						}
						isOneDone = false;
					}
					break;
				default:
					break;
				}
				popupWindow.dismiss();
			}
		});
		ed_search.setOnEditorActionListener(new OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the IME search action hides the keyboard and queries; content is kept, so
				// later filter changes and load-more reuse the same search text.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
							.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
					content = ed_search.getText().toString();
					page = 1;
					developersDAO.getSMSList(page, 10, status, content);
				}
				return false;
			}
		});
	}

	public void onClick(View v) {
		// Computed before the switch so that onceDoneStatusChange sees whether a handle reply has
		// made the cached lists stale.
		isDoned = isDoned0 || isDoned3;
		switch (v.getId()) {
		/** 全选 */
		case R.id.quanxuan:
			// Toggles between select-all and select-none; the count shows the size of the list for
			// the current mode. The rows are actually checked when notifyDataSetChanged rebinds
			// them.
			if (!isAllCheck) {
				isAllCheck = true;
				isAllNoCheck = false;
				if (isOneDone) {
					xuanzhong_count.setText("共选"
							+ developersDAO.undisposedSMS.size() + "条信息");
				} else {
					xuanzhong_count.setText("共选" + SMSList.size() + "条信息");
				}
			} else {
				isAllNoCheck = true;
				isAllCheck = false;
				xuanzhong_count.setText("共选0条信息");
			}
			adapter.notifyDataSetChanged();
			break;
		/** 一键处理 */
		case R.id.text_svfe:
			// Blocks the toggle when either stored unhandled count is the string "0"; before any
			// list reply both are null, so the toggle is allowed.
			if ("0".equals(msg0) || "0".equals(msg3)) {
				Toast.makeText(this, "暂无待处理消息", Toast.LENGTH_LONG).show();
				return;
			}
			if (isOneDone) {
				// 取消一键处理，回到全部状态
				onceDoneStatusChange(3, "全部状态");
			} else {
				// 进入一键处理，切换到待处理状态
				onceDoneStatusChange(0, "待处理");
			}
			break;
		case R.id.img_black:
			finish();
			break;
		case R.id.weichuli:
			// Opens the status filter menu below the label, offset 100 by 25 pixels.
			popupWindow.showAsDropDown(weichuli, 100, 25);
			break;
		case R.id.yijianchuli:
			// Sends every id checked so far; the reply clears the selection and reloads the list.
			developersDAO.onceDone(ids);
			break;
		}
	}
	/**
	 * 切换一键处理模式并更改状态
	 * @param s 新状态
	 * @param stat 状态显示文字
	 */
	private void onceDoneStatusChange(long s, String stat) {
		// Toggles one-key mode; s and stat only matter on the paths where status actually changes.
		if (isOneDone == false) {
			// 进入一键处理模式
			isOneDone = true;
			bottom.setVisibility(View.VISIBLE);
			right_tv.setText("取消");
			// If the filter is already pending (0), entering only shows the bar and relabels the
			// button. Otherwise it switches to s, and either fetches page 1 with 100 rows or, when
			// the pending cache is filled and current, restores the saved total0 and msg0 text and
			// turns off load-more.
			if (status != 0L) {
				status = s;
				weichuli.setText(stat);
				if (developersDAO.undisposedSMS.size() == 0 || isDoned) {
					developersDAO.getSMSList(
							1, 100, status, content);
				} else {
					item_total.setText("共计" + total0 + "条信息，"
							+  msg0 + "条未处理");
					listView.setPullLoadEnable(false);
				}
				adapter.notifyDataSetChanged();
			}
		} else {
			// 退出一键处理模式
			isOneDone = false;
			bottom.setVisibility(View.GONE);
			right_tv.setText("一键处理");
			status = s;
			page = 1;
			weichuli.setText(stat);
			// Leaving refetches 10 rows when the all-status cache is empty or stale. Otherwise it
			// reuses that cache and restores total3, msg3 and the saved isMore.
			if (developersDAO.SMSList.size() == 0 || isDoned) {
				developersDAO.getSMSList(
						page, 10, status, content);
			} else {
				item_total.setText("共计" + total3 + "条信息，"
						+  msg3 + "条未处理");
				if(isMore == 1){
					listView.setPullLoadEnable(true);
				}else{
					listView.setPullLoadEnable(false);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Left empty because pull-to-refresh is disabled in onCreate.
	 */
	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {
		// Loads the next page with the current status and search text; the page size is 10 in
		// either mode.
		page++;
		developersDAO.getSMSList(page, 10, status, content);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/developerMsg/list")) {
			JSONObject paginated = jo.optJSONObject("paginated");
			// Stores the total and the first row's msg (shown as the unhandled count) per mode, so
			// that onceDoneStatusChange can restore the header without a request. An empty list
			// shows the no-data view instead.
			if (isOneDone) {
				isDoned0 = false;
				// 未处理状态 msg 未处理个数
				if(SMSList.size()>0){
					no_sms.setVisibility(View.GONE);
					sms_data.setVisibility(View.VISIBLE);
					total0 = paginated.optInt("totalRow");
					msg0 = SMSList.get(0).msg;
					item_total.setText("共计"
							+ paginated.optInt("totalRow") + "条信息，" +SMSList.get(0).msg+"条未处理" );
				}else{
					no_sms.setVisibility(View.VISIBLE);
					sms_data.setVisibility(View.GONE);
				}
				
			} else {
				isDoned3 = false;
				isMore = paginated.optInt("isMore");
				if(SMSList.size()>0){
					no_sms.setVisibility(View.GONE);
					sms_data.setVisibility(View.VISIBLE);
					total3 = paginated.optInt("totalRow");
					msg3 = SMSList.get(0).msg;
					item_total.setText("共计"
							+ paginated.optInt("totalRow") + "条信息，" +SMSList.get(0).msg+"条未处理" );
				}else{
					no_sms.setVisibility(View.VISIBLE);
					sms_data.setVisibility(View.GONE);
				}
			}
			// Overwrites the header set above; with no rows only the total is shown.
			if(SMSList.size()>0){
				item_total.setText("共计"
						+ paginated.optInt("totalRow") + "条信息，" +SMSList.get(0).msg+"条未处理" );
			}else{
				item_total.setText("共计"
						+ paginated.optInt("totalRow") + "条信息" );
			}
			// isMore == 1 enables pull-to-load for the list just received.
			if(paginated.optInt("isMore") == 1){
				listView.setPullLoadEnable(true);
			}else{
				listView.setPullLoadEnable(false);
			}
			adapter.notifyDataSetChanged();
		} else if (url.endsWith("/rs/developerMsg/dealMsg")) {
			// A handle reply shows the server's data text, clears all selection state, and reloads
			// the current page with the status and row count of the current mode; the isDoned
			// flags mark the cached list as stale.
			Toast.makeText(this, jo.optString("data"), Toast.LENGTH_LONG).show();
			ids.clear();
			checkMap.clear();
			adapter.check_count = 0;
			xuanzhong_count.setText("共选0条信息");
			if(isOneDone){
				isDoned0 = true;
				developersDAO.getSMSList(page, 100,0l, content);
			}else{
				isDoned3 = true;
				developersDAO.getSMSList(page, 10,3l, content);
			}
		}
	}

	/** SmsAdapter */
	private class SMSAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * Number of rows checked one at a time; reset to 0 after each handle reply.
		 */
		private int check_count = 0;
		private int temp = -1;
		/**
		 * Reused one-element list holding the id for a row's own handle button.
		 */
		List<String> id = new ArrayList<String>();

		public SMSAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The only place that switches SMSList between the pending list and the full list, so
			// every other read depends on the adapter having counted since the mode last changed.
			SMSList = isOneDone ? developersDAO.undisposedSMS : developersDAO.SMSList;
			return SMSList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public int getItemViewType(int position) {
			if("待处理".equals(SMSList.get(position).status))
				return 1;
			else
				return 2;
		}

		/**
		 * Shared holder reused across calls; listeners read the row position from the clicked
		 * view's tag, not from this field.
		 */
		ViewHol viewHol;

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			if (convertView == null) {
				viewHol = new ViewHol();
				convertView = inflater.inflate(R.layout.sms_list_item, null);
				viewHol.img_xuanze = (CheckBox) convertView.findViewById(R.id.img_xuanze);
				viewHol.date_time = (TextView) convertView.findViewById(R.id.date_time);
				viewHol.content = (TextView) convertView.findViewById(R.id.content);
				viewHol.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
				viewHol.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
				viewHol.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
				viewHol.tv_4 = (TextView) convertView.findViewById(R.id.tv_4);
				viewHol.copy = (LinearLayout) convertView.findViewById(R.id.copy);
				viewHol.zhuanfa = (LinearLayout) convertView.findViewById(R.id.zhuanfa);
				viewHol.chuli = (LinearLayout) convertView.findViewById(R.id.chuli);

				// Each view carries its current position as a tag, so that the listeners below can
				// find the row again after the view is recycled.
				viewHol.date_time.setTag(position);
				viewHol.content.setTag(position);
				viewHol.tv_1.setTag(position);
				viewHol.tv_2.setTag(position);
				viewHol.tv_3.setTag(position);
				viewHol.tv_4.setTag(position);
				viewHol.copy.setTag(position);
				viewHol.chuli.setTag(position);
				viewHol.zhuanfa.setTag(position);
				// The checkbox id holds the position and is compared in onCheckedChanged to drop
				// callbacks meant for an older binding.
				viewHol.img_xuanze.setId(position);
				convertView.setTag(viewHol);
			} else {
				viewHol = (ViewHol) convertView.getTag();
				viewHol.date_time.setTag(position);
				viewHol.content.setTag(position);
				viewHol.tv_1.setTag(position);
				viewHol.tv_2.setTag(position);
				viewHol.tv_3.setTag(position);
				viewHol.tv_4.setTag(position);
				viewHol.copy.setTag(position);
				viewHol.chuli.setTag(position);
				viewHol.zhuanfa.setTag(position);
				viewHol.img_xuanze.setId(position);
			}
			viewHol.date_time.setText(SMSList.get((Integer)viewHol.date_time.getTag()).createDate);
			viewHol.tv_1.setText("报备楼盘："+SMSList.get((Integer)viewHol.tv_1.getTag()).productName);
			viewHol.tv_2.setText("报备人员："+SMSList.get((Integer)viewHol.tv_2.getTag()).memberName);
			viewHol.tv_3.setText("报备时间："+SMSList.get((Integer)viewHol.tv_3.getTag()).filingDate);
			viewHol.tv_4.setText(SMSList.get((Integer)viewHol.tv_4.getTag()).status);

			// The per-row handle button is hidden for messages that are already handled.
			if("已处理".equals(SMSList.get(position).status)){
				viewHol.chuli.setVisibility(View.GONE);
			}else{
				viewHol.chuli.setVisibility(View.VISIBLE);
			}
			viewHol.content.setText(SMSList.get((Integer)viewHol.content.getTag()).content);
			if (isOneDone) {
				viewHol.img_xuanze.setVisibility(View.VISIBLE);
			} else {
				viewHol.img_xuanze.setVisibility(View.GONE);
			}
			viewHol.copy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager clipboard = (ClipboardManager)
					        getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("Label", SMSList.get((Integer) v.getTag()).content);
					clipboard.setPrimaryClip(clip);
					Toast.makeText(SMSListActivity2.this, "复制文本成功", Toast.LENGTH_LONG).show();
					}
			} );
			viewHol.chuli.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					id.clear();
					// Handles just this row; the reply goes through the same dealMsg path, which
					// also clears any batch selection.
					id.add(SMSList.get((Integer) v.getTag()).id);
					developersDAO.onceDone(id);
				}
			} );
			viewHol.zhuanfa.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(android.content.Intent.ACTION_VIEW);
					// Opens the SMS composer with the message content as its body.
					it.setType("vnd.android-dir/mms-sms");
					it.putExtra("sms_body", SMSList.get((Integer)v.getTag()).content);// 传递内容

					startActivity(it);
				}
			} );

			// On the first bind after select-all, every index from 0 to size-1 is marked true, for
			// example 0 to 4 for five rows; later binds skip the loop. The opposite guard is
			// re-armed so that the next select-none fills the map again.
			if (isAllCheck && isFirstT) {
				// 全选
				isFirstT = false;
				isFirstF = true;
				for (int i = 0; i < SMSList.size(); i++) {
					checkMap.put(i, true);
				}
			} else if (isAllNoCheck && isFirstF) {
				// 全不选
				isFirstF = false;
				isFirstT = true;
				for (int i = 0; i < SMSList.size(); i++) {
					checkMap.put(i, false);
				}
			}
			// A missing map entry counts as unchecked.
			if (Boolean.TRUE.equals(checkMap.get(position)))
				viewHol.img_xuanze.setChecked(true);
			else
				viewHol.img_xuanze.setChecked(false);
			// Touching a row's checkbox leaves select-all or select-none mode before the checked
			// change fires, so onCheckedChanged takes the per-row branch. It returns false so the
			// touch still toggles the box.
			viewHol.img_xuanze.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (isAllCheck) {
						isAllCheck = false;
						isFirstT = true;
					} else if (isAllNoCheck) {
						isAllNoCheck = false;
						isFirstF = true;
					}
					return false;
				}
			});
			viewHol.img_xuanze
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton btn,
								boolean isChecked) {
							// While select-all is active, each callback rebuilds ids from the
							// whole list and sets check_count to its size; select-none empties
							// both.
							if (isAllCheck) {
								ids.clear();
								check_count = SMSList.size();
								for (DevelopersSMS s : SMSList) {
									ids.add(s.id);
								}
							} else if (isAllNoCheck) {
								check_count = 0;
								ids.clear();
							} else {
								// setChecked above runs before this listener is attached, so a
								// recycled checkbox fires its previous listener, whose position no
								// longer matches the new id, and that call is skipped.
								if (btn.getId() == position) {
									if (isChecked) {
										check_count += 1;
										checkMap.put(position, true);
										ids.add(SMSList.get(position).id);
										xuanzhong_count.setText("共选"
												+ check_count + "条信息");
										// Checks the header box once every row is selected;
										// setChecked does not call the click listener, so
										// isAllCheck stays false.
										if (check_count == SMSList.size()) {
											quanxuan.setChecked(true);
										}
									} else {
										checkMap.put(position, false);
										check_count -= 1;
										// Removes the first matching id string from ids.
										ids.remove(SMSList.get(position).id);
										
										xuanzhong_count.setText("共选"
												+ check_count + "条信息");
										if(check_count < SMSList.size()){
											quanxuan.setChecked(false);
										}
									}
								}
							}
						}
					});

			return convertView;
		}

	}

	/**
	 * Caches one row's views and is stored as the row view's tag for reuse.
	 */
	class ViewHol {
		CheckBox img_xuanze;
		TextView date_time;
		TextView content;
		TextView tv_1;
		TextView tv_2;
		TextView tv_3;
		TextView tv_4;
		LinearLayout copy;
		LinearLayout zhuanfa;
		LinearLayout chuli;
	}
}
