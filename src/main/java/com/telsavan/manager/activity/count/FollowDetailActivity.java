/*
 * Shows a timeline of follow-up logs for one record and lets permitted users add a log entry.
 * onCreate reads the record id and type, then requests page 1 of the logs through FollewDao in the
 * current order. The sort toggle and a successful add both request page 1 again. OnMessageResponse
 * handles both kinds of reply. It handles an add reply by reloading. It handles a list reply by
 * rebuilding the adapter, which draws relative times and highlights the first row. The order field
 * is shared by the request, the header text and the toggle.
 */
package com.telsavan.manager.activity.count;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyViewDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.activity.FollewDao;
import com.telsavan.manager.activity.count.modle.FollowLog;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerUser;
import com.telsavan.manager.view.ManagerMyListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跟进详情
 * 
 */
public class FollowDetailActivity extends BaseActivity implements BusinessResponse {

	private ImageView top_view_back;
	private TextView top_view_text;
	private TextView time;
	private TextView writeday;
	private ImageView img;
	private FrameLayout show;
	private LinearLayout zhengxu, daoxu;
	private FollewDao follewDao;
	private String id;
	private String type;
	private ManagerMyListView realty_listview;
	private CommonAdapter adapter;
	private View Toview;
	private TextView info;
	/**
	 * The same order value is sent with every getlogs call and decides which end of the list holds
	 * the newest entry.
	 */
	int order = -1;// 正序 1， 倒序 -1
	private boolean isshow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_follow_detail_activity);

		isshow = this.getIntent().getBooleanExtra("show", true);
		initView();

		id = this.getIntent().getStringExtra("id");
		type = this.getIntent().getStringExtra("type");
		follewDao = new FollewDao(this);
		follewDao.addResponseListener(this);
		// The first request uses the initial order of -1, so the list opens in descending time.
		follewDao.getlogs(1, id, type, order);
	}

	private void initView() {
		top_view_back = (ImageView) this.findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_view_text = (TextView) this.findViewById(R.id.top_view_text);
		top_view_text.setText("跟进详情");

		info = (TextView) findViewById(R.id.info);
		zhengxu = (LinearLayout) findViewById(R.id.zhengxu);
		daoxu = (LinearLayout) findViewById(R.id.daoxu);
		time = (TextView) findViewById(R.id.time);
		realty_listview = (ManagerMyListView) this.findViewById(R.id.realty_listview);
		writeday = (TextView) findViewById(R.id.writeday);

		Toview = this.findViewById(R.id.Toview);
		show = (FrameLayout) findViewById(R.id.show);
		ManagerUser managerUser = ManagerUserDAO.getUser(this);
		if (managerUser.isDistributionBrand || 
				managerUser.isDistributionManager || 
				managerUser.aty_manager) {
			// 这几类用户不能记录日志
			show.setVisibility(View.GONE);
		}

		zhengxu.setVisibility(View.GONE);
		img = (ImageView) findViewById(R.id.img);
		img.setBackgroundResource(R.drawable.zhengxu);
		daoxu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each click flips the order and reloads from page 1, then updates the label and
				// icon to match the new direction.
				if (order == 1) {
					time.setText("按时间倒序");
					order = -1;
					follewDao.getlogs(1, id, type, order);
					img.setBackgroundResource(R.drawable.daoxu);
				} else {
					time.setText("按时间正序");
					order = 1;
					follewDao.getlogs(1, id, type, order);
					img.setBackgroundResource(R.drawable.zhengxu);
				}
			}
		});
		writeday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addLog();
			}
		});
	}

	private void addLog() {
		final MyViewDialog viewDialog = new MyViewDialog(this);
		View LogView = LayoutInflater.from(this).inflate(R.layout.log_view, null);
		final EditText editText = (EditText) LogView.findViewById(R.id.log);
		final TextView number_tip = (TextView) LogView.findViewById(R.id.number_tip);
		editText.addTextChangedListener(new MyTextWatcher(editText,number_tip)); //添加限制特殊字符的监听
		number_tip.setHint("还可输入100字");
		viewDialog.setView(LogView);

		// Empty or whitespace-only input shows a toast and leaves the dialog open. Otherwise the
		// log is sent and the dialog closes at once, and the list reloads only when the add reply
		// arrives.
		viewDialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String logText = editText.getText().toString().trim();
				try {
					if (logText == null || "".equals(logText)) {
						Util.showToastView(FollowDetailActivity.this, "请填写日志");
						return;
					} else {
						follewDao.Addlogfollow(id, logText, type);
						viewDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		viewDialog.negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewDialog.dismiss();
			}
		});
		viewDialog.show();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The refresh indicator is stopped before the URL is checked, so it stops for any reply.
		realty_listview.stopRefresh();
		realty_listview.setRefreshTime();
		if (url.endsWith("/rs/customerFollowopLog/addLog.jhtml")) {
			// 标记已添加日志，并重新加载日志列表
			Util.isAddLog = true;
			follewDao.getlogs(1, id, type, order);
		} else {
			// Any reply that is not an add is treated as the log list.
			info.setText("跟踪日志");
			if (follewDao.followLogList != null) {
				if (follewDao.followLogList.size() > 0) {
					// When descending (-1) the newest entry is element 0. When ascending (1) it is
					// the last one, so with three logs the header shows element 2's createDate.
					if (order != 1) {
						info.setText("跟踪日志" + "(当前最新: " + follewDao.followLogList.get(0).createDate + ")");
					} else {
						info.setText("跟踪日志" + "(当前最新: " + follewDao.followLogList.get(follewDao.followLogList.size() - 1).createDate + ")");
					}
				}
				// 添加数据
				adapter = new CommonAdapter<FollowLog>(FollowDetailActivity.this, follewDao.followLogList, R.layout.new_linkage_details_list_item) {
					@Override
					public void convert(ViewHolder helper, FollowLog item) {
						helper.setText(R.id.id_state, item.content);
						helper.setText(R.id.id_time, item.createDate);
						helper.setVisibility(R.id.timed, View.VISIBLE);
						try {
							// The current time is formatted and parsed back at second precision,
							// which drops milliseconds to match createDate's yyyy-MM-dd HH:mm:ss
							// resolution.
							Date curDate = new Date();
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String strCurDate = formatter.format(curDate);

							SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							curDate = sDateFormat.parse(strCurDate);

							SimpleDateFormat sDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Date date1 = sDateFormat1.parse(item.createDate);

							// Example: a gap of 98,400,000 ms gives days = 1, leaves 12,000,000
							// ms, then hours = 3, leaves 1,200,000 ms, then minutes = 20.
							long diff = curDate.getTime() - date1.getTime();// 这样得到的差值是毫秒级别
							long days = diff / (1000 * 60 * 60 * 24);
							diff = diff - 1000 * 60 * 60 * 24 * days;

							long hours = diff / (1000 * 60 * 60);

							diff = diff - 1000 * 60 * 60 * hours;

							long minutes = diff / (1000 * 60);
							try {
								// The checks run from finest to coarsest and each one overwrites
								// the last, so the largest nonzero unit wins. The example above
								// shows "1天前", and zero minutes shows "刚刚". If createDate fails to
								// parse, the exception is swallowed and no relative text is set.
								if (minutes < 60) {
									helper.setText(R.id.timed, (minutes) + "分钟前");
									if (minutes == 0) {
										helper.setText(R.id.timed, "刚刚");
									}
								}
								if (hours >= 1) {
									helper.setText(R.id.timed, (hours) + "小时前");
								}
								if (days >= 1) {
									helper.setText(R.id.timed, (days) + "天前");
								}
								if (days > 365) {
									helper.setText(R.id.timed, "一年前");
								}
							} catch (Exception e) {
							}
						} catch (Exception e) {
						}
						// Rows after the first are drawn gray; the first row is drawn blue with
						// its top connector hidden. Each style hides the bottom connector on the
						// last row.
						if (helper.getPosition() != 0) {
							helper.setTextColor(R.id.timed, 0xff919191);
							helper.setVisibility(R.id.id_top_line, View.VISIBLE);
							helper.setBackgroundResource(R.id.id_top_line, R.color.referral_gray);
							helper.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
							helper.setBackgroundResource(R.id.id_circular, R.drawable.corners_gray_bg);
							helper.setTextColor(R.id.id_state, 0xffdcdcdc);
							helper.setTextColor(R.id.id_time, 0xffdcdcdc);
							if ((follewDao.followLogList.size() - 1) == helper.getPosition()) {
								helper.setVisibility(R.id.id_buttom_line, View.INVISIBLE);
							} else {
								helper.setVisibility(R.id.id_buttom_line, View.VISIBLE);
							}
						} else {
							helper.setTextColor(R.id.timed, 0xff28a0ff);
							helper.setVisibility(R.id.id_top_line, View.INVISIBLE);
							helper.setBackgroundResource(R.id.id_top_line, R.color.referral_blue1);
							helper.setBackgroundResource(R.id.id_buttom_line, R.color.referral_blue1);
							helper.setBackgroundResource(R.id.id_circular, R.drawable.shape_lanse_5r);
							helper.setTextColor(R.id.id_state, 0xff28a0ff);
							helper.setTextColor(R.id.id_time, 0xff28a0ff);
							if (follewDao.followLogList.size() == 1) {
								helper.setVisibility(R.id.id_buttom_line, View.INVISIBLE);
							} else {
								helper.setVisibility(R.id.id_buttom_line, View.VISIBLE);
							}
						}
						// The separator is hidden only on the final row.
						if ((helper.getPosition() + 1) == follewDao.followLogList.size()) {
							helper.setVisibility(R.id.id_line, View.GONE);
						} else {
							helper.setVisibility(R.id.id_line, View.VISIBLE);
						}

					}
				};
				realty_listview.setAdapter(adapter);
			}
		}
	}

	/**
	 * Updates the remaining-character hint as the user types and rejects input containing emoji by
	 * restoring the text captured before the change.
	 */
	class MyTextWatcher implements TextWatcher {

		private EditText meditText;
		private TextView mtextView;

		public MyTextWatcher(EditText text, TextView textView) {
			meditText = text;
			mtextView = textView;

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			int restNum = 100;

			String input = s.toString();
			// The hint shows 100 minus the current length, so 30 typed characters give 70.
			int result = restNum - input.length();

			mtextView.setHint("还可输入" + result + "字");
			if(CommonUtils.containsEmoji(s.toString())){
				// setText fires this watcher again, but the restored text holds no emoji, so it
				// does not recurse further. The cursor is moved to the end so typing continues
				// there.
				meditText.setText(inputBeforeText);
				meditText.setSelection(meditText.length()); // 重新设置光标位置
			}
		}

		final int maxLength = 100;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Captures the text before each change so an emoji edit can be rolled back to it.
			inputBeforeText = s.toString();
		}

		private String inputBeforeText;

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
