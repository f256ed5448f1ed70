/*
 * Shows one daikan record fetched by id and lets the user act on it according to its status and
 * the user's role. onCreate reads the intent extras, binds the views, may warn users whose company
 * is not verified, and asks ManagerDaiKanDAO for the record. The DAO answers through
 * OnMessageResponse, which fills the screen through init and the evidence strip through
 * setdaikandan. The bottom button opens a follow-up screen chosen from status, iszhiyeguwen and
 * user role. Result codes 5, 6 and 7 from those screens are passed back to the caller before this
 * screen closes.
 */
package com.telsavan.manager.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.activity.count.FollowDetailActivity;
import com.telsavan.manager.dao.ManagerDaiKanDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerDaiKan;
import com.telsavan.manager.model.ManagerDaiKanInfo;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.MyChengJiaoCommitActivity;
import com.belvovia.activity.PropertyConsultantsActiviti;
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

public class ManagerDaiKanInfoActivity extends ManagerBaseActivity implements
		BusinessResponse {
	private ImageView back;
	private TextView title;

	private TextView current_status;
	private TextView gone_daikan;
	private TextView dkr;
	private TextView dkdh;

	private TextView realty_name;
	private TextView visit_time;
	private TextView visit_content;
	private TextView realtor_name;
	private TextView realtor_phone;
	private TextView customer_name;
	private TextView customer_phone;
	private LinearLayout customer_key;
	private ImageView customer_call_phone;
	private ImageView customer_send_msg;
	private TextView daikan_id;
	private TextView company_name;
	private TextView gatewayName;
	private TextView customer_gender;

	private LinearLayout evidence_tips;
	private ImageView evidence;
	private ImageView evidence2;
	private ImageView evidence3;
	private ImageView evidence4;
	private ImageView evidence5;

	private LinearLayout evidences;
	private TextView audit_name;
	private TextView audit_time;
	private TextView audit_content;
	private TextView bottombtn;
	private LinearLayout bottombtn1;

	private LinearLayout top_right_button;
	private TextView top_right_text;

	/**
	 * Id from the "daikan_id" extra; it is used for the DAO request, the audit screen and the
	 * follow-up screen.
	 */
	private String daikanId;
	private ManagerUserDAO userDAO;

	private ManagerDaiKanDAO daiKanDao;

	/**
	 * Set only in init, from the DAO's record, so it stays null until the detail reply has
	 * arrived.
	 */
	private ManagerDaiKanInfo daikanInfo;
	private String daikanSn;
	private LinearLayout layout_dai;
	private HorizontalListView listView;
	/**
	 * Created once in setdaikandan; while it is non-null, later replies do not rebuild the
	 * evidence strip.
	 */
	private DaiKanDanAdapter saleadapter;
	private TextView baobei_sn;
	private LinearLayout phones;
	private LinearLayout baobeizhuan;
	private TextView baobeizhuandaikanren;
	private ImageView turn_right;

	/**
	 * Divider that is hidden together with the baobeizhuan row when there is no name to show.
	 */
	private View baobeizhuanview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.new_manager_daikan_info);

			// Any brandStatus other than 3 shows the notice dialog, but loading continues below
			// either way.
			if (ManagerUserDAO.getUser(this).brandStatus != 3) {
				Resources resource = getResources();
				final MyDialog dialog = new MyDialog(this, "提示", "示例数据仅供参考");
				Drawable d = resource
						.getDrawable(android.R.drawable.ic_dialog_alert);
				dialog.setIcon(d);
				dialog.setcontent("获取真实数据请先认证", 0xff27A0FF);
				dialog.setTextSize(20);
				dialog.positive.setText("去认证");
				dialog.positive.setTextColor(0xff27A0FF);
				dialog.negative.setTextColor(0xff1A252E);
				dialog.positive.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The positive button routes by brandStatus: 0 opens the company
						// submission form, any other value except 3 opens the check-status screen,
						// and 3 opens the company info screen; the dialog is then dismissed in
						// every case.
						if (ManagerUserDAO.user.brandStatus == 0) {
							Intent intent = new Intent(
									ManagerDaiKanInfoActivity.this,
									CommitCompanyInfoActivity.class);
							intent.putExtra("companyname",
									ManagerUserDAO.user.company_name);
							intent.putExtra("type",
									ManagerUserDAO.user.brandStatus);
							startActivity(intent);
						} else if (ManagerUserDAO.user.brandStatus != 3) {
							Intent intent = new Intent(
									ManagerDaiKanInfoActivity.this,
									CompanyCheckStatusActivity.class);
							intent.putExtra("type",
									ManagerUserDAO.user.brandStatus);
							startActivity(intent);
						} else {
							Intent intent = new Intent(
									ManagerDaiKanInfoActivity.this,
									CompanyInfoActivity.class);
							intent.putExtra("type",
									ManagerUserDAO.user.brandStatus);
							startActivity(intent);
						}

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
			Intent intent = getIntent();
			daikanId = intent.getStringExtra("daikan_id");
			// Defaults to 0 when absent, so only callers that pass 1 get the edit and submit paths
			// in the bottom button and in init.
			iszhiyeguwen = intent.getIntExtra("iszhiyeguwen", 0);
			back = (ImageView) findViewById(R.id.top_view_back);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();

				}
			});
			bottombtn = (TextView) findViewById(R.id.bottombtn);
			bottombtn1 = (LinearLayout) findViewById(R.id.bottombtn1);
			// Hides the bottom bar from the start; init may still make it visible again depending
			// on status and role.
			boolean isvisible = getIntent().getBooleanExtra("isvisible", false);
			if (isvisible) {
				bottombtn1.setVisibility(View.GONE);
			}
			top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
			top_right_text = (TextView) findViewById(R.id.top_right_text);
			bottombtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Repeated taps are dropped so that only one follow-up screen is started.
					if (isDoubleClick()) {
						return;
					}

					try {
						// In this mode, status 3 goes to the edit screen and status 2 or 5 goes to
						// the deal form; every other case, and any caller without iszhiyeguwen 1,
						// falls through to the audit screen below.
						if (iszhiyeguwen == 1) {

							// Returns early while the DAO holds no record, before daikanInfo is
							// read for the copy.
							if (daiKanDao.daikanInfo == null) {
								return;
							}

							// The record is copied field by field into a ManagerDaiKan, which is
							// passed to the next screen as a Serializable.
							ManagerDaiKan daiKan = new ManagerDaiKan();
							daiKan.id = daikanInfo.id;
							daiKan.sn = daikanInfo.sn;
							daiKan.customer_id = daikanInfo.customer_id;
							daiKan.customer_name = daikanInfo.customer_name;
							daiKan.customer_phone = daikanInfo.customer_phone;
							daiKan.customer_url = daikanInfo.customer_url;

							daiKan.realty_id = daikanInfo.realty_id;
							daiKan.realty_name = daikanInfo.realty_name;
							daiKan.visit_time = daikanInfo.visit_time;
							daiKan.visit_content = daikanInfo.visit_content;
							daiKan.evidence_url = daikanInfo.evidence_url;
							daiKan.evidence_urls = daikanInfo.evidence_urls;
							daiKan.status = daikanInfo.status;
							daiKan.isShowPhone = daikanInfo.isShowPhone;
							daiKan.customerIdsAndName = daikanInfo.customerIdsAndName;
							// Status 3 opens the edit screen with option_type 2; its result comes
							// back with request code 5.
							if (daiKanDao.daikanInfo.status == 3) {
								Intent intent = new Intent(
										ManagerDaiKanInfoActivity.this,
										NewManagerBaoBeiToDaikanAvtivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("option_type", 2);
								bundle.putSerializable("dai_kan", daiKan);
								intent.putExtras(bundle);
								startActivityForResult(intent, 5);
								return;
							} else if (daiKanDao.daikanInfo.status == 2 || daiKanDao.daikanInfo.status == 5) {
								Intent intent = new Intent(
										ManagerDaiKanInfoActivity.this,
										MyChengJiaoCommitActivity.class);
								intent.putExtra("baobeiId", daikanInfo.baobeiid);
								intent.putExtra("sn", daikanInfo.baobeisn);
								intent.putExtra("customerIdsAndName",
										daikanInfo.customerIdsAndName);
								intent.putExtra("realtor_name", daiKan.realty_name);
								intent.putExtra("customer_name", daiKan.customer_name);
								intent.putExtra("realtyId1", daiKan.realty_id);
								intent.putExtra("customerId1",daiKan.customer_id);
								intent.putExtra("isShowPhone", daikanInfo.isShowPhone);
								startActivityForResult(intent, 6);
								return;
							}
						}
						// Audit screen for this id, started with request code 7; a result code 7
						// from it closes this screen through onActivityResult.
						Intent intent = new Intent(
								ManagerDaiKanInfoActivity.this,
								PropertyConsultantsActiviti.class);
						intent.putExtra("id", daikanId);
						intent.putExtra("title", "带看审核");
						intent.putExtra("yes1", "");
						intent.putExtra("no1", "");
						intent.putExtra("neirong", "0");
						intent.putExtra("filingType", 0);
						startActivityForResult(intent, 7);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			if (userDAO == null)
				userDAO = new ManagerUserDAO(this);
			title = (TextView) findViewById(R.id.top_view_text);
			title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			title.setText(R.string.manager_daikan_info_title);
			baobei_sn = (TextView) findViewById(R.id.baobei_sn);
			baobeizhuandaikanren = (TextView) findViewById(R.id.baobeizhuandaikanren);
			baobeizhuan = (LinearLayout) findViewById(R.id.baobeizhuan);

			baobeizhuanview = findViewById(R.id.baobeizhuanview);
			customer_key = (LinearLayout) findViewById(R.id.customerKey);
			phones = (LinearLayout) findViewById(R.id.phones);

			turn_right = (ImageView) findViewById(R.id.turn_right);
			customer_name = (TextView) findViewById(R.id.customer_name);
			customer_gender = (TextView) findViewById(R.id.customer_gender);
			realty_name = (TextView) findViewById(R.id.realty_name);
			customer_phone = (TextView) findViewById(R.id.customer_phone);
			visit_time = (TextView) findViewById(R.id.visit_time);
			visit_content = (TextView) findViewById(R.id.visit_content);
			dkr = (TextView) findViewById(R.id.dkr);
			dkdh = (TextView) findViewById(R.id.dkrdh);
			realtor_name = (TextView) findViewById(R.id.realtor_name);
			realtor_phone = (TextView) findViewById(R.id.realtor_phone);
			company_name = (TextView) findViewById(R.id.company_name);
			gatewayName = (TextView) findViewById(R.id.gatewayName);
			layout_dai = (LinearLayout) findViewById(R.id.layout_companydai);
			gone_daikan = (TextView) findViewById(R.id.gone_daikan);
			evidence_tips = (LinearLayout) findViewById(R.id.evidence_tips);
			listView = (HorizontalListView) findViewById(R.id.daikan_listview);
			// Lets the horizontal evidence list keep a sideways drag inside a vertically scrolling
			// parent.
			listView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					float x;
					float y;
					// start point is only known on ACTION_DOWN, otherwise 0
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						y = event.getY();
						x = event.getX();
					} else {
						y = 0;
						x = 0;
					}

					// Vertical movement first allows the parent to intercept; the horizontal check
					// below then disallows it for any nonzero horizontal value, so the sideways
					// case wins when both apply.
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						float y2 = event.getY();
						float x2 = event.getX();
						float lie = y2 - y;
						if (lie < 0)
							v.getParent().requestDisallowInterceptTouchEvent(
									false);
						else if (lie > 0)
							v.getParent().requestDisallowInterceptTouchEvent(
									false);

						float hang = x2 - x;
						if (hang < 0)
							v.getParent().requestDisallowInterceptTouchEvent(
									true);
						else if (hang > 0)
							v.getParent().requestDisallowInterceptTouchEvent(
									true);

					}

					// Lifting the finger hands interception back to the parent.
					if (event.getAction() == MotionEvent.ACTION_UP)
						v.getParent().requestDisallowInterceptTouchEvent(false);
					// Returning false leaves every event to the list's own handling; this listener
					// only adjusts the parent.
					return false;
				}
			});

			// The DAO and its listener are set up only once, and this activity must be registered
			// before the request below so that the reply reaches OnMessageResponse.
			if (daiKanDao == null) {
				daiKanDao = new ManagerDaiKanDAO(this);
				daiKanDao.addResponseListener(this);
			}
			// The caller's "type" extra, or -1 if absent, is stored on the DAO before the request
			// is sent.
			daiKanDao.type = getIntent().getIntExtra("type", -1);
			daiKanDao.getDaiKanInfoById(daikanId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills all views from the DAO's record and wires the phone, copy and navigation actions; it
	 * does nothing if no record has been loaded.
	 */
	private void init() {
		if (daiKanDao.daikanInfo == null) {
			return;
		}
		daikanInfo = daiKanDao.daikanInfo;
		baobei_sn.setText(daikanInfo.baobeisn);

		daikanSn = daikanInfo.sn;
		// This value comes from the intent and replaces whatever the record held; an empty value
		// hides the row and its divider.
		daikanInfo.baobeizhuandaikanren = getIntent().getStringExtra("baobeizhuandaikanren");
		if (!TextUtil.isEmpty(daikanInfo.baobeizhuandaikanren)) {
			baobeizhuandaikanren.setText(daikanInfo.baobeizhuandaikanren);
		} else {
			baobeizhuanview.setVisibility(View.GONE);
			baobeizhuan.setVisibility(View.GONE);
		}
		// More than one customer is stored as comma-separated "id:name" pairs; a value without a
		// comma, or the literal text "null", is shown as a single customer with phone actions.
		if (daikanInfo.customerIdsAndName != null
				&& !daikanInfo.customerIdsAndName.equals("null")
				&& daikanInfo.customerIdsAndName.length() > 0
				&& daikanInfo.customerIdsAndName.contains(",")) {
			String[] s = daikanInfo.customerIdsAndName.split(",");
			String names = "";
			for (int i = 0; i < s.length; i++) {
				// Takes the part after the colon in each pair, so "7:A,9:B" builds "A,B," before
				// the trailing comma is cut off below.
				names += s[i].split(":")[1] + ",";
			}
			// Removes the one trailing comma added by the loop, giving "A,B" in the example.
			names = names.substring(0, names.length() - 1);
			customer_name.setText(names);
			phones.setVisibility(View.GONE);
			turn_right.setVisibility(View.VISIBLE);
		} else {
			customer_name.setText(daikanInfo.customer_name);
			phones.setVisibility(View.VISIBLE);
			customer_phone.setText(daikanInfo.customer_phone);
			turn_right.setVisibility(View.GONE);
		}
		// Only the multi-customer form makes the customer row open the customer list, with the raw
		// id and name string passed on.
		if (daikanInfo.customerIdsAndName != null
				&& !daikanInfo.customerIdsAndName.equals("null")
				&& daikanInfo.customerIdsAndName.length() > 0
				&& daikanInfo.customerIdsAndName.contains(",")) {
			customer_key.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ManagerDaiKanInfoActivity.this,
							ManagerAddCustomerListActivity.class);
					intent.putExtra("customer_ids",
							daikanInfo.customerIdsAndName);
					startActivity(intent);
				}
			});
		}

		realty_name.setText(daikanInfo.realty_name);
		visit_time.setText(daikanInfo.visit_time);
		visit_content.setText(daikanInfo.visit_content);
		// The server may send the literal string "null"; it is shown as blank, so the copy button
		// below copies an empty text.
		if ("null".equals(daikanInfo.viewMan)) {
			dkr.setText("");
		} else {
			dkr.setText(daikanInfo.viewMan);
		}

		if ("null".equals(daikanInfo.viewTel)) {
			dkdh.setText("");
		} else {
			dkdh.setText(daikanInfo.viewTel);
		}
		dkdh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.callphone(ManagerDaiKanInfoActivity.this,
						daikanInfo.viewTel);
			}
		});
		findViewById(R.id.realtor_phone).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Util.callphone(ManagerDaiKanInfoActivity.this,
								daikanInfo.realtor_phone);
					}
				});
		findViewById(R.id.customer_phone).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Util.callphone(ManagerDaiKanInfoActivity.this,
								daikanInfo.customer_phone);
					}
				});

		findViewById(R.id.btn1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.callphone(ManagerDaiKanInfoActivity.this,
						daikanInfo.customer_phone);
			}
		});

		findViewById(R.id.fuzhidianhua2).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each copy button copies what is currently displayed in its TextView
						// rather than the record field.
						ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(realtor_phone.getText().toString());
						Util.showToastView(ManagerDaiKanInfoActivity.this,
								"已添加到粘贴板");
					}
				});

		findViewById(R.id.fuzhidianhua).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(dkdh.getText().toString());
						Util.showToastView(ManagerDaiKanInfoActivity.this,
								"已添加到粘贴板");
					}
				});
		findViewById(R.id.fuzhidianhua1).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(customer_phone.getText().toString());
						Util.showToastView(ManagerDaiKanInfoActivity.this,
								"已添加到粘贴板");
					}
				});
		realtor_name.setText(daikanInfo.realtor_name);
		realtor_phone.setText(daikanInfo.realtor_phone);
		customer_gender.setText(daikanInfo.customer_gender);

		// Developer admins see the company name only when isShowCompany is set; otherwise they see
		// a masked placeholder, while every other user sees the name.
		if (ManagerUserDAO.user.isDeveloperAdmin) {
			if (daikanInfo.isShowCompany) {
				company_name.setText(daikanInfo.company_name);
			} else {
				company_name.setText("  ****");
			}
		} else {
			company_name.setText(daikanInfo.company_name);
		}
		gatewayName.setText(daikanInfo.gatewayName);

		// Label and visibility of the bottom bar depend on status: status 1 shows audit to users
		// with aty_customerViewCheck outside iszhiyeguwen mode, status 3 shows re-edit, status 2
		// and 5 show deal submission, and status 4 hides the bar; statuses 2 to 5 apply only when
		// iszhiyeguwen is 1.
		if (daikanInfo.status == 1) {
			if (ManagerUserDAO.user.aty_customerViewCheck) {
				if (iszhiyeguwen != 1) {
					top_right_button.setVisibility(View.GONE);
					top_right_text.setText(R.string.manager_daikan_audit);
					bottombtn.setText("审核");
					bottombtn1.setVisibility(View.VISIBLE);
				}
			}
		} else if (daikanInfo.status == 2) {
			if (iszhiyeguwen == 1) {
				top_right_button.setVisibility(View.GONE);
				top_right_text.setText("提交成交");
				bottombtn.setText("提交成交");
				bottombtn1.setVisibility(View.VISIBLE);
			}
		} else if (daikanInfo.status == 3) {
			if (iszhiyeguwen == 1) {
				top_right_button.setVisibility(View.GONE);
				top_right_text.setText("重新编辑");
				bottombtn.setText("重新编辑");
				bottombtn1.setVisibility(View.VISIBLE);
			}
		} else if (daikanInfo.status == 5) {
			if (iszhiyeguwen == 1) {
				top_right_button.setVisibility(View.GONE);
				top_right_text.setText("提交成交");
				bottombtn.setText("提交成交");
				bottombtn1.setVisibility(View.VISIBLE);
			}
		} else if (daikanInfo.status == 4) {
			if (iszhiyeguwen == 1) {
				top_right_button.setVisibility(View.GONE);
				top_right_text.setText("提交成交");
				bottombtn.setText("提交成交");
				bottombtn1.setVisibility(View.GONE);
			}

		}
		// Distribution and manager users override the labels and the click handler set in
		// onCreate, so for them the button always opens the follow-up screen instead of the
		// status-based routes.
		try {
			ManagerUser user = ManagerUserDAO.getUser(this);
			if (user.isDistributionUser || user.isDistributionBrand
					|| user.isDistributionManager || user.aty_manager) {
				boolean isAddlogs = getIntent().getBooleanExtra("isAddlogs",
						true);
				// The "isAddlogs" extra defaults to true, so the bar is shown unless the caller
				// passes false.
				if (!isAddlogs) {
					top_right_button.setVisibility(View.GONE);
					bottombtn1.setVisibility(View.GONE);
				} else {
					top_right_button.setVisibility(View.GONE);
					bottombtn1.setVisibility(View.VISIBLE);
				}
				top_right_text.setText("渠道跟进");
				bottombtn.setText("渠道跟进");
				bottombtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isDoubleClick()) {
							return;
						}

						Intent intent = new Intent(
								ManagerDaiKanInfoActivity.this,
								FollowDetailActivity.class);
						intent.putExtra("type", "view");
						intent.putExtra("id", daikanId);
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
		if (resultCode == 5) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("ok", "ok");
			setResult(5, resultIntent);
			finish();
		} else if (resultCode == 6) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("ok", "ok");
			setResult(6, resultIntent);
			finish();
		}
		if (resultCode == 7) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("ok", "ok");
			setResult(7, resultIntent);
			finish();
		}
	}
	private int iszhiyeguwen;
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The detail reply fills the screen; a reply from any other URL is treated as finished
		// work and closes the screen with result code 7.
		if (url.endsWith("/rs/manager/baobei/daikaninfo")) {
			init();
			setdaikandan();

		} else {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("ok", "ok");
			// Passes audit_result along with the result; within this activity it is never
			// assigned, so it carries the int default of 0.
			resultIntent.putExtra("audit_result", audit_result);
			setResult(7, resultIntent);
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The listener is removed before the request is sent again, so any reply to this second
		// request is not delivered to this activity.
		if (daiKanDao != null) {
			daiKanDao.removeResponseListener(this);
			daiKanDao.getDaiKanInfoById(daikanId);
		}
	}

	/**
	 * Value returned to the caller as "audit_result" when a non-detail reply closes the screen.
	 */
	int audit_result;

	/**
	 * Splits the comma-separated evidence_urls into the thumbnail strip and opens a gallery at the
	 * tapped position.
	 */
	private void setdaikandan() {
		// A null value returns before any view changes, so the evidence tips stay visible.
		if (daikanInfo.evidence_urls == null) {
			return;
		}
		ArrayList<String> urlList = new ArrayList<String>();
		String evidenceUrls = daikanInfo.evidence_urls;
		// A non-empty list hides the tips; an empty string hides the strip instead and leaves
		// urlList empty, so no adapter is created.
		if (!TextUtil.isEmpty(evidenceUrls)) {
			String[] s = evidenceUrls.split(",");

			for (int i = 0; i < s.length; i++) {
				urlList.add(s[i]);
			}
			evidence_tips.setVisibility(View.GONE);
		} else {
			findViewById(R.id.daikan_listview).setVisibility(View.GONE);
		}
		if (urlList.size() > 0) {
			// The adapter and click handler are attached only on the first call with URLs.
			if (saleadapter == null) {
				saleadapter = new DaiKanDanAdapter(urlList, this);
				listView.setAdapter(saleadapter);
				// A second copy of the same split URLs, kept by the click handler to build the
				// gallery's photo list.
				final List<String> dkd = new ArrayList<String>();
				String[] s = daikanInfo.evidence_urls.split(",");
				for (int i = 0; i < s.length; i++) {
					dkd.add(s[i]);
				}

				listView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Each URL is wrapped in a Photo, and the whole list goes to
						// GalleryImageActivity with the tapped index as "position".
						Intent intent = new Intent(ManagerDaiKanInfoActivity.this,GalleryImageActivity.class);
						Bundle bundle = new Bundle();
						ArrayList<Photo> list = new ArrayList<Photo>();
						for (int i = 0; i < dkd.size(); i++) {
							Photo photo = new Photo();
							photo.url = dkd.get(i);
							list.add(photo);
						}
						bundle.putSerializable("photo_list",list);
						intent.putExtra("position", position);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});

			}
		}
	}
}
