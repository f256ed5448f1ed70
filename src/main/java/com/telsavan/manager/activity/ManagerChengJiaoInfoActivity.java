/*
 * Shows one chengjiao record fetched by id, and lets the user audit or edit it, call or copy its
 * phone numbers, open its evidence images, or follow it up, depending on the user's role and the
 * record's status. onCreate reads the intent extras, binds the views, registers the activity as
 * the DAO's response listener and requests the record. onResume requests it again. When the
 * response for the detail URL arrives, OnMessageResponse calls init and then setdaikandan, which
 * fill the views from the record the DAO holds. init also stores chengjiaoInfo and
 * chengjiaoStatus, and the click handlers read them. Audit and edit screens are opened for a
 * result, and onActivityResult passes audit_result back to the caller.
 */
package com.telsavan.manager.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.ManagerUtil;
import com.telsavan.manager.activity.count.FollowDetailActivity;
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerChengJiaoInfo;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.MyChengJiaoCommitActivity;
import com.belvovia.activity.company.CommitCompanyInfoActivity;
import com.belvovia.activity.company.CompanyCheckStatusActivity;
import com.belvovia.activity.company.CompanyInfoActivity;
import com.belvovia.adapter.DaiKanDanAdapter;
import com.belvovia.model.Photo;
import com.belvovia.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerChengJiaoInfoActivity extends ManagerBaseActivity implements
		BusinessResponse {

	// state
	private ManagerChengJiaoDAO chengjiaoDao;
	private ManagerUserDAO userDAO;
	private ManagerChengJiaoInfo chengjiaoInfo;
	private int chengjiaoStatus;
	private String chengjiaoId;
	private String chengjiaoSn;
	private boolean isDeveloperAdmin;

	// view
	private ImageView back;
	private TextView title;
	private TextView chengjiao_id; // 申请编号
	private TextView customer_name;
	private TextView realty_name;
	private TextView deal_date;
	private TextView fanghao;
	private TextView huxing;
	private TextView mianji;
	private TextView fukuan;
	private TextView customer_gender;
	private TextView customer_phone;
	private TextView customer_num;
	private TextView danjia;
	private TextView zongjia;
	private TextView company_name;
	private TextView gatewayName;
	private TextView realtor_name;

	private HorizontalListView listView;
	private LinearLayout layout_daikan;

	private TextView realtor_phone;
	private TextView current_status;
	private TextView top_right_text;

	private ImageView realtor_call_phone;
	private ImageView realtor_send_msg;

	// evidence
	private LinearLayout evidences;
	private LinearLayout evidence_tips;
	private ImageView evidence1;
	private ImageView evidence2;
	private ImageView evidence3;
	private ImageView evidence4;
	private ImageView evidence5;
	private TextView audit_name;
	private TextView audit_time;
	private TextView audit_content;
	private LinearLayout top_right_button;
	private LinearLayout customer_key;
	private ImageView turn_right;
	private TextView yongjin;
	private TextView agent_yongjin;
	private TextView zongyongjin;
	private TextView agent_zongyongjin;
	private LinearLayout shenhe1;
	private TextView shenhe;
	private TextView daikan_id;
	private TextView yongjinbili;
	private TextView agent_yongjinbili;
	private int iszhiyeguwen;// 是否是职业顾问

	private DaiKanDanAdapter saleadapter;
	private LinearLayout daikanzhuan;
	private TextView daikanzhuanchengjiaoren;// 代看转成交人
	private TextView dkr;// 带看人
	private TextView dkdh;// 带看电话
	private TextView customerrealname;// 客户真实姓名
	private TextView fuzhidianhua1;
	private TextView fuzhidianhua2;
	private TextView fuzhidianhua;
	private View dankanzhuanview;// 带单转成交入口是否显示


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The instance is only created here; the rest of this class reads the user through the
		// static ManagerUserDAO.getUser and ManagerUserDAO.user.
		if (userDAO == null) {
			userDAO = new ManagerUserDAO(this);
		}
		int brandStatus = ManagerUserDAO.getUser(this).brandStatus;
		// Only brandStatus 3 skips the sample-data dialog. Its positive button reads
		// ManagerUserDAO.user again at click time: status 0 opens CommitCompanyInfoActivity with
		// the company name, any other value except 3 opens CompanyCheckStatusActivity, and 3 opens
		// CompanyInfoActivity.
		if (brandStatus != 3) {
			// 未认证时提示示例数据
			Resources resource = getResources();
			final MyDialog myDialog = new MyDialog(ManagerChengJiaoInfoActivity.this,
					"提示", "示例数据仅供参考");
			myDialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
			myDialog.setcontent("获取真实数据请先认证", 0xFF27A0FF);
			myDialog.setTextSize(20);
			myDialog.positive.setText("去认证");
			myDialog.positive.setTextColor(0xFF27A0FF);
			myDialog.negative.setTextColor(0xFF1A252E);
			myDialog.positive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 判断认证状态
					if (ManagerUserDAO.user.brandStatus == 0) {
						Intent intent = new Intent(ManagerChengJiaoInfoActivity.this,
								CommitCompanyInfoActivity.class);
						intent.putExtra("companyname",
								ManagerUserDAO.user.company_name);
						intent.putExtra("type", ManagerUserDAO.user.brandStatus);
						startActivity(intent);
					} else if (ManagerUserDAO.user.brandStatus != 3) {
						Intent intent = new Intent(ManagerChengJiaoInfoActivity.this,
								CompanyCheckStatusActivity.class);
						intent.putExtra("type", ManagerUserDAO.user.brandStatus);
						startActivity(intent);
					} else {
						Intent intent = new Intent(ManagerChengJiaoInfoActivity.this,
								CompanyInfoActivity.class);
						intent.putExtra("type", ManagerUserDAO.user.brandStatus);
						startActivity(intent);
					}
					myDialog.dismiss();
				}
			});
			myDialog.negative.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
			myDialog.show();
		}
		// Any exception during setup is printed and swallowed, so the activity stays open with
		// whatever was bound before the failure.
		try {
			super.onCreate(savedInstanceState);

			// layout
			setContentView(R.layout.new_manager_chengjiao_info);
			// 获取传递值

			Intent intent = this.getIntent();
			// The id comes only from the intent and is sent unchanged to the DAO here and again in
			// onResume.
			chengjiaoId = intent.getStringExtra("chengjiao_id");
			iszhiyeguwen = intent.getIntExtra("iszhiyeguwen", 0);
			// get view
			// title bar
			back = (ImageView) findViewById(R.id.top_view_back);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});

			// shenhe
			shenhe = (TextView) findViewById(R.id.shenhe);// 审核按钮
			shenhe1 = (LinearLayout) findViewById(R.id.shenhe1);
			fuzhidianhua = (TextView) findViewById(R.id.fuzhidianhua);
			fuzhidianhua1 = (TextView) findViewById(R.id.fuzhidianhua1);
			fuzhidianhua2 = (TextView) findViewById(R.id.fuzhidianhua2);
			// For iszhiyeguwen 1 the button becomes an edit entry and its row starts hidden; init
			// shows the row again when the status is 1.
			if (iszhiyeguwen == 1) {
				shenhe.setText("编辑");
				shenhe1.setVisibility(View.GONE);
			} else {
				shenhe.setText("审核");
			}
			shenhe.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (isDoubleClick())
						return;
					try {
						// chengjiaoStatus stays 0 until init runs on the first response. Taps
						// before then skip both audit branches and reach the iszhiyeguwen branch,
						// whose null check on chengjiaoInfo stops them.
						if (chengjiaoStatus == 2) {
							// 跳平台运营审核
							Intent intent = new Intent(
									ManagerChengJiaoInfoActivity.this,
									ManagerChengJiaoAuditPlatfromActivity.class);
							intent.putExtra("chengjiao_id", chengjiaoId);
							intent.putExtra("chengjiao_sn",
									chengjiaoInfo.sn);
							intent.putExtra("zongjia",
									chengjiaoInfo.zongjia);
							intent.putExtra("agent_yongjin",
									chengjiaoInfo.agent_yongjin);
							intent.putExtra("agent_yongjinbili",
									chengjiaoInfo.agent_yongjinbili);
							intent.putExtra("filingType",
									chengjiaoInfo.filingType);
							intent.putExtra("zhenshi",
									chengjiaoInfo.customerRealName);
							// The audit screens use request code 7 and the edit screen uses 6.
							// onActivityResult handles both codes the same way.
							startActivityForResult(intent, 7);

						} else if (chengjiaoStatus == 3) {
							// 跳代理商审核
							Intent intent = new Intent(
									ManagerChengJiaoInfoActivity.this,
									ManagerChengJiaoAuditAgentActivity.class);
							intent.putExtra("chengjiao_id", chengjiaoId);
							intent.putExtra("chengjiao_sn",
									chengjiaoInfo.sn);
							intent.putExtra("zongjia",
									chengjiaoInfo.zongjia);
							intent.putExtra("zhenshi",
									chengjiaoInfo.customerRealName);
							startActivityForResult(intent, 7);
						} else if (iszhiyeguwen == 1) {
							if (chengjiaoInfo != null) {
								Intent intent = new Intent(
										ManagerChengJiaoInfoActivity.this,
										MyChengJiaoCommitActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("option_type", 2);
								bundle.putSerializable("chengjiao_info",
										chengjiaoInfo);
								intent.putExtra("iszhiyeguwen", iszhiyeguwen);
								intent.putExtra("chengjiao_id",
										chengjiaoInfo.id);
								intent.putExtras(bundle);
								startActivityForResult(intent, 6);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			// title
			title = (TextView) findViewById(R.id.top_view_text);
			title.setText(R.string.manager_chengjiao_info);
			title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			daikanzhuanchengjiaoren = (TextView) findViewById(R.id.daikanzhuanchengjiaoren);// 代看转成交人
			daikanzhuan = (LinearLayout) findViewById(R.id.daikanzhuan);// 代看转成交人
			dankanzhuanview = findViewById(R.id.dankanzhuanview);
			// chenjiao info
			customer_key = (LinearLayout) findViewById(R.id.customerKey);
			turn_right = (ImageView) findViewById(R.id.turn_right);
			chengjiao_id = (TextView) findViewById(R.id.chengjiao_id);
			customer_name = (TextView) findViewById(R.id.customer_name);
			realty_name = (TextView) findViewById(R.id.realty_name);
			deal_date = (TextView) findViewById(R.id.deal_date);
			fanghao = (TextView) findViewById(R.id.fanghao);
			huxing = (TextView) findViewById(R.id.huxing);
			mianji = (TextView) findViewById(R.id.mianji);
			fukuan = (TextView) findViewById(R.id.fukuan);
			customer_gender = (TextView) findViewById(R.id.customer_gender);
			customer_phone = (TextView) findViewById(R.id.customer_phone);
			customer_num = (TextView) findViewById(R.id.customer_num);
			danjia = (TextView) findViewById(R.id.danjia);
			zongjia = (TextView) findViewById(R.id.zongjia);
			dkr = (TextView) findViewById(R.id.dkr);// 带看人
			dkdh = (TextView) findViewById(R.id.dkrdh);// 带看电话
			realtor_name = (TextView) findViewById(R.id.realtor_name);
			realtor_phone = (TextView) findViewById(R.id.realtor_phone);

			company_name = (TextView) findViewById(R.id.company_name);
			gatewayName = (TextView) findViewById(R.id.gatewayName);

			current_status = (TextView) findViewById(R.id.current_status);

			evidence_tips = (LinearLayout) findViewById(R.id.evidence_tips);
			listView = (HorizontalListView) findViewById(R.id.daikan_listview);
			// The listener stores the down point. On a move, any vertical offset first lets the
			// parent intercept; then, if the horizontal offset is larger, the parent is blocked.
			// Example: down at (100,100), move to (140,110): offX 40 > offY 10, so the parent is
			// blocked and the list scrolls. Up releases the parent. Returning false leaves each
			// event to the list's own handling.
			listView.setOnTouchListener(new View.OnTouchListener() {
				float x = 0;
				float y = 0;
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						x = event.getX();
						y = event.getY();
					}
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						float offX = event.getX() - x;
						float offY = event.getY() - y;
						if (offY < 0 || offY > 0) {
							v.getParent().requestDisallowInterceptTouchEvent(
									false);
						}
						if (Math.abs(offX) > Math.abs(offY)) {
							v.getParent()
									.requestDisallowInterceptTouchEvent(true);
						}
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						v.getParent().requestDisallowInterceptTouchEvent(false);
					}

					return false;
				}
			});
			// request data
			if (null == chengjiaoDao) {
				chengjiaoDao = new ManagerChengJiaoDAO(this);
				chengjiaoDao.addResponseListener(this);
			}
			// 此处获取type参数的值，如果没有则是默认值-1
			int type = getIntent().getIntExtra("type", -1);
			chengjiaoDao.infotype = type;
			chengjiaoDao.getChengJiaoInfoById(chengjiaoId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns without changes while the DAO holds no record. Otherwise it copies the record and
	 * its status into the fields that the click handlers read. It runs on every detail response,
	 * so every view and listener is reset each time.
	 */
	private void init() {// 初始化
		if (chengjiaoDao.chengjiaoInfo == null) {
			return;
		}
		chengjiaoSn = chengjiaoDao.chengjiaoInfo.sn;

		chengjiaoInfo = chengjiaoDao.chengjiaoInfo;
		chengjiaoStatus = chengjiaoInfo.status;

		// info area
		chengjiao_id.setText(chengjiaoInfo.sn);

		if (!TextUtil.isEmpty(chengjiaoInfo.daikanzhuanchengjiaoren)) {
			daikanzhuanchengjiaoren
					.setText(chengjiaoInfo.daikanzhuanchengjiaoren);
		} else {
			daikanzhuan.setVisibility(View.GONE);
		}

		// The literal string "null" from the record is shown as empty text.
		if ("null".equals(chengjiaoInfo.viewMan)) {
			dkr.setText("");
		} else {
			dkr.setText(chengjiaoInfo.viewMan);
		}
		if ("null".equals(chengjiaoInfo.viewTel)) {
			dkdh.setText("");
		} else {
			dkdh.setText(chengjiaoInfo.viewTel);
		}
		// Each listener reads chengjiaoInfo at click time, so it dials a number from the latest
		// loaded record.
		dkdh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone(chengjiaoInfo.viewTel);
			}
		});
		findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				phone(chengjiaoInfo.customer_phone);
			}
		});
		findViewById(R.id.realtor_phone).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				phone(chengjiaoInfo.realtor_phone);
			}
		});
		customer_phone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				phone(chengjiaoInfo.customer_phone);
			}
		});
		// 带看人
		fuzhidianhua.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(dkdh.getText().toString());
				Util.showToastView(ManagerChengJiaoInfoActivity.this, "已添加到粘贴板");
			}
		});
		// 客户电话
		fuzhidianhua1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(customer_phone.getText().toString());
				Util.showToastView(ManagerChengJiaoInfoActivity.this, "已添加到粘贴板");
			}
		});
		// 经纪人电话
		fuzhidianhua2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(realtor_phone.getText().toString());
				Util.showToastView(ManagerChengJiaoInfoActivity.this, "已添加到粘贴板");
			}
		});

		// Entries in customerIdsAndName have the form id:name and are separated by commas. Names
		// are pulled out only when a comma is present. Example "12:A,15:B" gives "A,B,", the
		// trailing comma is cut to show "A,B", and the arrow is shown. A single entry without a
		// comma falls back to customer_name with no arrow.
		if (chengjiaoInfo.customerIdsAndName == null|| chengjiaoInfo.customerIdsAndName.equals("null") || chengjiaoInfo.customerIdsAndName.length() <= 0) {
			customer_name.setText(chengjiaoInfo.customer_name);
			turn_right.setVisibility(View.GONE);
		} else if (chengjiaoInfo.customerIdsAndName.contains(",")) {
			String[] split = chengjiaoInfo.customerIdsAndName.split(",");
			String customerName = "";
			for (int i = 0; i < split.length; i++) {
				String[] split2 = split[i].split(":");
				customerName += split2[1] + ",";
			}
			customer_name.setText(customerName.substring(0, customerName.length() - 1));
			turn_right.setVisibility(View.VISIBLE);
		} else {
			customer_name.setText(chengjiaoInfo.customer_name);
			turn_right.setVisibility(View.GONE);
		}
		realty_name.setText(chengjiaoInfo.realty_name);
		deal_date.setText(chengjiaoInfo.deal_date);
		fanghao.setText(chengjiaoInfo.fanghao);
		huxing.setText(chengjiaoInfo.huxing);
		mianji.setText(chengjiaoInfo.mianji);
		fukuan.setText(chengjiaoInfo.fukuan);
		customer_gender.setText(chengjiaoInfo.customer_gender);
		customer_phone.setText(chengjiaoInfo.customer_phone);
		customer_num.setText(chengjiaoInfo.customer_num);
		// Unit price and total price go through the shared ManagerUtil.amountFormat; the other
		// fields are shown as raw strings.
		danjia.setText(ManagerUtil.amountFormat.format(chengjiaoInfo.danjia));
		zongjia.setText(ManagerUtil.amountFormat.format(chengjiaoInfo.zongjia));
		// 判断是否是开发商账号还是运营账号
		if (ManagerUserDAO.user.isDeveloperAdmin) {
			if (chengjiaoInfo.isShowCompany) {
				company_name.setText(chengjiaoInfo.company_name);
			} else {
				company_name.setText("  ****");
			}
		} else {
			company_name.setText(chengjiaoInfo.company_name);
		}
		gatewayName.setText(chengjiaoInfo.gatewayName);
		realtor_name.setText(chengjiaoInfo.realtor_name);
		realtor_phone.setText(chengjiaoInfo.realtor_phone);
		// status text and audit button
		if (chengjiaoStatus == 2
				|| chengjiaoStatus == 3) {
			current_status.setText("待审核");
		}
		if (chengjiaoStatus == 4) {
			current_status
					.setText(R.string.manager_chengjiao_status_finished);
		} else if (chengjiaoStatus == 1) {
			current_status
					.setText("审核不通过");
			if(iszhiyeguwen == 1){
				shenhe1.setVisibility(View.VISIBLE);
			}
		} else if (chengjiaoStatus == 2) {
			current_status
					.setText("待平台审核");
			if(iszhiyeguwen == 1){
				shenhe1.setVisibility(View.GONE);
			}
			// 判断审核按钮是否显示
			if (ManagerUtil.getUser().isPlatformAdmin
					|| ManagerUtil.getUser().isAreaAdmin ||ManagerUtil.getUser().isAbroadPlatformAdmin) {
				if (ManagerUserDAO.user.aty_customerDealCheck) {
					shenhe1.setVisibility(View.VISIBLE);
				} else {
					shenhe1.setVisibility(View.GONE);
				}
			} else {
				shenhe1.setVisibility(View.GONE);
			}
		} else if (chengjiaoStatus == 3) {
			current_status
					.setText("待机构审核");
			// For status 3 the same rule applies to agent or abroad-developer admins with
			// aty_customerDealCheck.
			if (ManagerUtil.getUser().isAgentAdmin||ManagerUtil.getUser().isAbroadDevelopersAdmin) {
				if (ManagerUserDAO.user.aty_customerDealCheck) {
					shenhe1.setVisibility(View.VISIBLE);
				} else {
					shenhe1.setVisibility(View.GONE);
				}
			} else {
				shenhe1.setVisibility(View.GONE);
			}
		}
		// The three blocks below can only show the row, never hide it. So the row ends up visible
		// if any one of them grants it, even after a branch above hid it. The first grants it to
		// platform-side admins with the dealCheck authority.
		if (chengjiaoInfo.status == 2) {// 运营账号审核
			if ((ManagerUserDAO.getUser(ManagerChengJiaoInfoActivity.this).isPlatformAdmin)
					|| (ManagerUserDAO.getUser(ManagerChengJiaoInfoActivity.this).isAreaAdmin)||(ManagerUserDAO.getUser(ManagerChengJiaoInfoActivity.this).isAbroadPlatformAdmin)) {
				if (ManagerUserDAO.managerUserAuthories != null) {
					if (ManagerUserDAO.managerUserAuthories.dealCheck) {
						shenhe1.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		// For status 2, developer admins get the row only when filingType is 1.
		if (chengjiaoInfo.status == 2) {
			if (ManagerUserDAO.getUser(ManagerChengJiaoInfoActivity.this).isDeveloperAdmin) {
				if (chengjiaoInfo.filingType == 1) {
					shenhe1.setVisibility(View.VISIBLE);
				}
			}
		}
		// For status 3, agent-side admins need both aty_customerDealCheck and the dealCheck
		// authority.
		if (chengjiaoInfo.status == 3) { // 机构账号审核
			if ((ManagerUserDAO.getUser(ManagerChengJiaoInfoActivity.this).isAgentAdmin)||(ManagerUserDAO.getUser(ManagerChengJiaoInfoActivity.this).isAbroadDevelopersAdmin)) {
				if (ManagerUserDAO.user.aty_customerDealCheck) {
					if (ManagerUserDAO.managerUserAuthories != null
							&& ManagerUserDAO.managerUserAuthories.dealCheck) {
						shenhe1.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		// Distribution roles and aty_manager users override every rule above. The isAddlogs extra
		// (default true) decides the row's visibility, and the button is relabelled and given a
		// new listener that opens FollowDetailActivity with type "deal" and the id. This replaces
		// the audit or edit listener set in onCreate.
		try {
			ManagerUser user = ManagerUserDAO.getUser(this);
			if (user.isDistributionUser || user.isDistributionBrand
					|| user.isDistributionManager || user.aty_manager) {
				boolean isAddlogs = getIntent().getBooleanExtra("isAddlogs",
						true);
				if (isAddlogs) {
					shenhe1.setVisibility(View.VISIBLE);
				} else {
					shenhe1.setVisibility(View.GONE);
				}
				shenhe.setText("渠道跟进");
				shenhe.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (isDoubleClick())
							return;
						Intent intent = new Intent(
								ManagerChengJiaoInfoActivity.this,
								FollowDetailActivity.class);

						intent.putExtra("type", "deal");
						intent.putExtra("id", chengjiaoId);
						startActivity(intent);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result, for example when the child screen was left with back, leaves this screen
		// open and unchanged.
		if (data == null) {
			return;
		}
		// Either request code forwards audit_result (default 1) to this screen's caller with
		// result code 7, then closes this screen.
		if (requestCode == 6) {
			Intent intent = new Intent();
			intent.putExtra("audit_result",
					data.getIntExtra("audit_result", 1));
			setResult(7, intent);
			finish();

		}
		if (requestCode == 7) {
			Intent intent = new Intent();
			intent.putExtra("audit_result",
					data.getIntExtra("audit_result", 1));
			setResult(7, intent);
			finish();

		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the detail URL triggers rendering; other responses delivered by the DAO are ignored
		// here.
		if (url.endsWith("/rs/manager/baobei/chenjiao")) {
			init();
			setdaikandan();

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers an onCreate that failed before the DAO was created.
		if (null != chengjiaoDao) {
			chengjiaoDao.removeResponseListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// request data
		chengjiaoDao.getChengJiaoInfoById(chengjiaoId);
	}

	public void phone(String phone) {
		Util.callphone(this, phone);
	}

	// 带看单带看人的列表
	private void setdaikandan() {
		// evidence_url holds comma-separated image URLs. A non-empty value fills the list and
		// hides the tips; an empty one hides the list and leaves the tips visible.
		if (chengjiaoInfo.evidence_url == null) {
			return;
		}
		ArrayList<String> dkd = new ArrayList<String>();
		String daikandanurl = chengjiaoInfo.evidence_url;
		if(!TextUtil.isEmpty(daikandanurl)){
			String[] split = daikandanurl.split(",");
			for (int i = 0; i < split.length; i++) {
				dkd.add(split[i]);
			}
			evidence_tips.setVisibility(View.GONE);
		}else{
			findViewById(R.id.daikan_listview).setVisibility(View.GONE);
		}

		// The adapter is built only on the first non-empty response; later responses leave that
		// first list in place.
		if (dkd.size() > 0 && saleadapter == null) {
			saleadapter = new DaiKanDanAdapter(dkd, this);
			listView.setAdapter(saleadapter);

			// The listener keeps its own copy of the URLs. A tap wraps each URL in a Photo and
			// opens the gallery at the tapped position.
			final List<String> dkd1 = new ArrayList<String>();
			String[] split1 = chengjiaoInfo.evidence_url.split(",");
			for (int i = 0; i < split1.length; i++) {
				dkd1.add(split1[i]);
			}
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					ArrayList<Photo> photo_list = new ArrayList<Photo>();
					for (int i = 0; i < dkd1.size(); i++) {
						Photo photo = new Photo();
						photo.url = dkd1.get(i);
						photo_list.add(photo);
					}
					Intent intent = new Intent(
							ManagerChengJiaoInfoActivity.this,
							GalleryImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("photo_list", photo_list);
					intent.putExtra("position", position);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
	}
}
