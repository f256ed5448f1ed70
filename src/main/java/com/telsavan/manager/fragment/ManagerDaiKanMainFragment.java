/*
 * Shows a manager's list as five pages of ManagerDaiKanFragment in a ViewPager with a tab strip,
 * plus a right-hand drawer of filters and two search bars. The pages are built in initView and
 * differ only in their status_type argument. Each filter, reset or search action copies the same
 * parameters into every page in mFragments and clears isLoadData on every page except the one at
 * position. It then runs the query on that current page. position follows the tab indicator's
 * click callback. brandId and id come back from DepartmentSelectionActivity through
 * onActivityResult. onResume closes the screen unless the manager's authorities allow viewList or
 * isGatewayAdmin.
 */
package com.telsavan.manager.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.bigkoo.pickerview.TimePickerView;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerStatFilter;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.DepartmentSelectionActivity;
import com.belvovia.activity.company.CommitCompanyInfoActivity;
import com.belvovia.activity.company.CompanyCheckStatusActivity;
import com.belvovia.activity.company.CompanyInfoActivity;
import com.belvovia.view.SoftKeyBoardListener;
import com.belvovia.view.YeqianPage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main activity
 */
public class ManagerDaiKanMainFragment extends BaseFragmentActivity implements BusinessResponse, YeqianPage.ViewPageIndicatorInterface {

	private YeqianPage viewPageIndicator;
	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	/**
	 * Holds the five pages in tab order. instantiateItem overwrites each entry with the fragment
	 * the pager actually attaches, so the filter loops below reach the live instances.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * Titles in the same order as tab00 to tab04 in initView. The indicator shows them, so their
	 * count has to match the size of mFragments.
	 */
	private List<String> mTitile = Arrays.asList("全部", "待审核", "通过", "不通过", "已转成交");
	/**
	 * Handed to every page as parentHandler. A message whose what is 0 to 4 clears isLoadData on
	 * the matching tab field, and any other what value is ignored.
	 */
	public Handler messageHandler;

	/**
	 * Created in initView with status_type -1, 1, 2, 3 and 5 respectively.
	 */
	ManagerDaiKanFragment tab00;
	ManagerDaiKanFragment tab01;
	ManagerDaiKanFragment tab02;
	ManagerDaiKanFragment tab03;
	ManagerDaiKanFragment tab04;
	/**
	 * Static, so it is shared by every instance. Both search boxes overwrite it with their trimmed
	 * text after each edit.
	 */
	public static String searchkey;
	/**
	 * Index into searchTypes picked for the top search bar. It starts at 0, so the first type is
	 * preselected.
	 */
	int select = 0;

	private TextView order;
	private LinearLayout btn;
	/**
	 * yyyy-MM-dd strings written by choosetime. They reach the pages only when both Date fields
	 * are set and in order.
	 */
	private String beginDate, endDate;
	private DrawerLayout drawerLayout;
	private TextView paixu;
	private LinearLayout startDateLayout, endDateLayout;
	private TextView start_y, start_m, start_d, end_y, end_m, end_d, suoshubumen, suoshujigou;
	private TextView queding;
	private ImageView rest, back;
	/**
	 * null means no date has been picked on that side. The reset button sets both back to null.
	 */
	private Date startTime, endTime;
	private TextView txt;
	private TextView title;
	private LinearLayout tip_linearLayout;
	private TextView tip_text;
	private EditText search_input;
	/**
	 * Index of the page that is queried directly after a filter or search. It is set by click(),
	 * or forced to 0 or 1 in stat mode during onCreate.
	 */
	private int position = 0;

	private String[] searchTypes = {"客户电话", "楼盘名称"};
	private String[] searchTypes_follow = {"经纪人姓名", "楼盘名称"};
	/**
	 * A picked index is sent to the pages as index minus 1, so the three entries become -1, 0 and
	 * 1.
	 */
	private String[] searchTypes_follow_statys = {"全部", "已跟进", "未跟进"};
	int select_follow = 0;
	int select_follow_status = 0;
	/**
	 * The first entry maps to an empty paixuorder and the second to "1", which is what setorder
	 * receives.
	 */
	private String[] searchTypes_paixu = {"倒序", "正序"};
	private String paixuorder = "";
	/**
	 * Stays -1 when the extra is absent. The top-right filter text is hidden unless the value is
	 * 6, 7, 12 or 14.
	 */
	private int adminType = -1;
	private int iszhiyeguwen;

	/**
	 * Date range carried in by statFilter, used as the fallback whenever no explicit dates are
	 * picked. Both stay null without a statFilter.
	 */
	private String lastStartDate, lastendDate;
	private ManagerStatFilter statFilter;
	private boolean isAddlogs;
	private boolean isD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.manager_daikan_main_fragment);
		// Only the "default" type shows the prompt dialog. show() does not stop the rest of
		// onCreate from setting up the screen underneath.
		String type = getIntent().getStringExtra("type");
		if ("default".equals(type)) {
			Resources res = getResources();
			MyDialog dialog = new MyDialog(ManagerDaiKanMainFragment.this, "提示", "示例数据仅供参考");
			dialog.setIcon(res.getDrawable(android.R.drawable.ic_dialog_alert));
			dialog.setcontent("获取真实数据请先认证", -14180097);
			dialog.setTextSize(20);
			dialog.positive.setText("去认证");
			dialog.positive.setTextColor(-14180097);
			dialog.negative.setTextColor(-15063762);
			dialog.negative.setText("知道了");
			dialog.positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Destination depends on brandStatus. Status 0 opens the company info form
					// with the company name, status 3 opens the company page, and any other value
					// opens the check-status screen. Every branch passes brandStatus as "type".
					if (ManagerUserDAO.user.brandStatus == 0) {//去填写公司信息
						Intent intent = new Intent(ManagerDaiKanMainFragment.this, CommitCompanyInfoActivity.class);
						intent.putExtra("companyname", ManagerUserDAO.user.company_name);
						intent.putExtra("type", ManagerUserDAO.user.brandStatus);
						startActivity(intent);
					} else if (ManagerUserDAO.user.brandStatus == 3) {//进入主页
						Intent intent = new Intent(ManagerDaiKanMainFragment.this, CompanyInfoActivity.class);
						intent.putExtra("type", ManagerUserDAO.user.brandStatus);
						startActivity(intent);
					} else {//查看认证信息
						Intent intent = new Intent(ManagerDaiKanMainFragment.this, CompanyCheckStatusActivity.class);
						intent.putExtra("type", ManagerUserDAO.user.brandStatus);
						startActivity(intent);
					}
					dialog.dismiss();
				}
			});
			dialog.negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		// Missing extras fall back to tab 0, iszhiyeguwen 0, no stat filter, isD false, isfollow
		// false, isAddlogs true and adminType -1.
		Intent intent = getIntent();
		int selectedTabIndex = intent.getIntExtra("selected_tab_index", 0);
		iszhiyeguwen = intent.getIntExtra("iszhiyeguwen", 0);
		statFilter = (ManagerStatFilter) intent.getSerializableExtra("stat_filter");
		isD = getIntent().getBooleanExtra("isD", false);
		isfollow = intent.getBooleanExtra("isfollow", false);
		isAddlogs = intent.getBooleanExtra("isAddlogs", true);
		adminType = intent.getIntExtra("adminType", -1);
		// Remembers the statistics range so filter and reset can restore it when the user leaves
		// both dates empty.
		if (statFilter != null) {
			this.lastendDate = statFilter.endDate;
			this.lastStartDate = statFilter.beginDate;
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		queding = (TextView) findViewById(R.id.confirm);
		rest = (ImageView) findViewById(R.id.rest);
		startDateLayout = (LinearLayout) findViewById(R.id.s);
		endDateLayout = (LinearLayout) findViewById(R.id.e);
		start_y = (TextView) findViewById(R.id.start_y);
		start_m = (TextView) findViewById(R.id.start_m);
		start_d = (TextView) findViewById(R.id.start_d);
		end_y = (TextView) findViewById(R.id.end_y);
		end_m = (TextView) findViewById(R.id.end_m);
		end_d = (TextView) findViewById(R.id.end_d);
		order = (TextView) findViewById(R.id.order);
		suoshubumen = (TextView) findViewById(R.id.suoshubumen);
		suoshujigou = (TextView) findViewById(R.id.suoshujigou);
		// Start and end date rows share choosetime; argument 0 fills the start fields and 1 fills
		// the end fields.
		startDateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choosetime(0);
			}
		});
		endDateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choosetime(1);
			}
		});
		paixu = (TextView) findViewById(R.id.paixu);
		paixu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OptionPicker picker = new OptionPicker(ManagerDaiKanMainFragment.this, searchTypes_paixu);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.referral_blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.referral_blue1));
				picker.setLineColor(getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(int index, String item) {
						// Only the sort label and paixuorder change here. Nothing reloads until
						// the confirm button is pressed.
						if (index == 0) {
							paixuorder = "";
						} else {
							paixuorder = "1";
						}
						paixu.setText(searchTypes_paixu[index]);
					}
				});
				picker.show();
			}
		});
		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The drawer is closed before validation, so on a rejected range the toast appears
				// with the drawer shut and no page is reloaded.
				drawerLayout.closeDrawer(Gravity.RIGHT);
				// Compares the zero-padded yyyy-MM-dd strings, whose text order matches calendar
				// order by day. For example, "2023-03-10" against "2023-03-09" is positive, so
				// that range is rejected.
				if (startTime != null && endTime != null && getTime(startTime).compareTo(getTime(endTime)) > 0) {
					Util.showToastView(ManagerDaiKanMainFragment.this, "开始时间不能大于结束时间");
					return;
				}
				// A range with only one end chosen is refused here and on the next check, so past
				// these checks both dates are either set or null.
				if (startTime == null && endTime != null) {
					Util.showToastView(ManagerDaiKanMainFragment.this, "开始时间不能为空");
					return;
				}
				if (endTime == null && startTime != null) {
					Util.showToastView(ManagerDaiKanMainFragment.this, "结束时间不能为空");
					return;
				}
				// The current page is looked up before the loop so the loop can tell it apart from
				// the others. The follow type goes out as select_follow+1, giving 1 or 2. The
				// status goes out as select_follow_status-1, so the second status entry at index 1
				// is sent as 0.
				ManagerDaiKanFragment fragment = (ManagerDaiKanFragment) mFragments.get(position);
				for (Iterator<Fragment> iterator = mFragments.listIterator(); iterator.hasNext(); ) {
					ManagerDaiKanFragment f = (ManagerDaiKanFragment) iterator.next();
					f.setKeywordfollow(search_input_follow.getText().toString(), select_follow + 1, select_follow_status - 1);
					// 初始化时间
					if (startTime != null && endTime != null && startTime.getTime() <= endTime.getTime()) {
						f.setdate(beginDate, endDate);
					}
					if (startTime == null && endTime == null) {
						f.setdate(lastStartDate, lastendDate);
					}
					f.setorder(paixuorder);
					f.setbrandId(brandId);
					f.setgatewayId(id);

					// Clears isLoadData on every page except the current one. The current page is
					// instead refreshed right away by followsearch after the loop.
					if (f.equals(fragment)) {

					} else {
						f.isLoadData = false;
					}
				}
				// 初始化时间
				if (startTime != null && endTime != null && startTime.getTime() <= endTime.getTime()) {
					fragment.setdate(beginDate, endDate);
				}
				if (startTime == null && endTime == null) {
					fragment.setdate(lastStartDate, lastendDate);
				}
				fragment.setbrandId(brandId);
				fragment.setgatewayId(id);
				fragment.setorder(paixuorder);
				fragment.followsearch(search_input_follow.getText().toString(), select_follow + 1, select_follow_status - 1);

			}
		});

		// Resets dates, labels, status, sort, organization and department to their defaults. The
		// follow search type and the typed follow keyword are kept and re-sent with the cleared
		// filters.
		rest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
				startTime = null;
				endTime = null;
				start_y.setText("");
				start_m.setText("");
				start_d.setText("");
				end_y.setText("");
				end_m.setText("");
				end_d.setText("");
				order.setText("");
				paixu.setText("");
				suoshubumen.setText("");
				suoshujigou.setText("");
				brandId = (long) 0;
				select_follow_status = 0;
				id = (long) 0;
				paixuorder = "";
				ManagerDaiKanFragment fragment = (ManagerDaiKanFragment) mFragments.get(position);
				for (Iterator<Fragment> iterator = mFragments.listIterator(); iterator.hasNext(); ) {
					ManagerDaiKanFragment f = (ManagerDaiKanFragment) iterator.next();
					f.setKeywordfollow(search_input_follow.getText().toString(), select_follow + 1, select_follow_status - 1);
					// startTime and endTime were just set to null, so this always restores the
					// statFilter range, or null without one.
					if (startTime == null && endTime == null) {
						f.setdate(lastStartDate, lastendDate);
					}
					f.setorder(paixuorder);
					f.setbrandId(brandId);
					f.setgatewayId(id);
					if (f.equals(fragment)) {

					} else {
						f.isLoadData = false;
					}
				}
				if (startTime == null && endTime == null) {
					fragment.setdate(lastStartDate, lastendDate);
				}

				// Passes literal zeros, matching the brandId and id reset above.
				fragment.setbrandId((long) 0);
				fragment.setgatewayId((long) 0);
				fragment.setorder(paixuorder);
				fragment.followsearch(search_input_follow.getText().toString(), select_follow + 1, select_follow_status - 1);

			}
		});

		// Opens the selector in organization mode with request code 0. id is cleared first so a
		// department chosen under a previous organization does not carry over. The choice arrives
		// in onActivityResult under result code 110.
		suoshujigou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ManagerDaiKanMainFragment.this, DepartmentSelectionActivity.class);
				intent.putExtra("type", "0");
				intent.putExtra("brandId", brandId);
				intent.putExtra("statFilter", statFilter);
				id = (long) 0;
				startActivityForResult(intent, 0);
			}
		});

		suoshubumen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A department can only be picked inside an organization, and a brandId of 0 means
				// none has been chosen yet.
				if (brandId == 0) {
					Util.showToastView(ManagerDaiKanMainFragment.this, "请先选择所属机构");
					return;
				}
				Intent intent = new Intent(ManagerDaiKanMainFragment.this, DepartmentSelectionActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("brandId", brandId);
				intent.putExtra("type", "1");
				intent.putExtra("statFilter", statFilter);
				startActivityForResult(intent, 1);
			}
		});
		follow = findViewById(R.id.follow);
		btn = (LinearLayout) findViewById(R.id.top_right_button);
		txt = (TextView) findViewById(R.id.top_right_text);
		// The label text is set below regardless, but it stays hidden for any other admin type.
		if (adminType != 6 && adminType != 7 && adminType != 12 && adminType != 14) {
			txt.setVisibility(View.GONE);
		}
		txt.setText("筛选");
		txt.setTextColor(Color.parseColor("#28a0ff"));
		show = findViewById(R.id.show);
		// In stat mode, isfollow picks page 0 and shows the follow bar and filter button, unless
		// isD hides the follow bar. Otherwise page 1 is used and both are hidden.
		if (statFilter != null && statFilter.isStat) {
			show.setVisibility(View.GONE);
			if (isfollow) {
				position = 0;
				follow.setVisibility(View.VISIBLE);
				if (isD) {
					follow.setVisibility(View.GONE);
				}
				btn.setVisibility(View.VISIBLE);
			} else {
				position = 1;
				follow.setVisibility(View.GONE);
				btn.setVisibility(View.GONE);
			}
		}
		show.setVisibility(View.GONE);
		search_editText = (EditText) findViewById(R.id.search_editText);
		search_input_follow = (EditText) findViewById(R.id.search_input_follow);
		search = (ImageView) findViewById(R.id.ivSearch);
		// The search icon is made visible only when no statFilter was passed; otherwise it keeps
		// its layout visibility.
		if (statFilter == null) {
			search.setVisibility(View.VISIBLE);
		}
		// Opens the overlay search bar and asks for the keyboard. The keyboard listener below
		// hides the bar again as soon as the keyboard closes.
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.layout_search).setVisibility(View.VISIBLE);
				search_editText.requestFocus();
				InputMethodManager imm = (InputMethodManager) ManagerDaiKanMainFragment.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(search_editText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

			@Override
			public void onKeyBoardHide(int height) {
				findViewById(R.id.layout_search).setVisibility(View.GONE);
			}

			@Override
			public void onKeyBoardShow(int height) {

			}
		});
		tip_linearLayout_follow = (LinearLayout) findViewById(R.id.tip_linearLayout_follow);
		tip_text_follow = (TextView) findViewById(R.id.tip_text_follow);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
		});

		order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OptionPicker picker = new OptionPicker(ManagerDaiKanMainFragment.this, searchTypes_follow_statys);
				picker.setAnimationStyle(R.style.AnimationPicker);
				// Preselects the current status so reopening the picker shows the last choice.
				picker.setSelectedIndex(select_follow_status);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.referral_blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.referral_blue1));
				picker.setLineColor(getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(int index, String item) {
						select_follow_status = index;
						order.setText(searchTypes_follow_statys[index]);
					}
				});
				picker.show();
			}
		});

		tip_linearLayout_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OptionPicker picker = new OptionPicker(ManagerDaiKanMainFragment.this, searchTypes_follow);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setSelectedIndex(select_follow);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.referral_blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.referral_blue1));
				picker.setLineColor(getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(int index, String item) {
						// Picking a follow search type reruns the follow search at once with the
						// current text, without waiting for the confirm button.
						select_follow = index;
						tip_text_follow.setText(searchTypes_follow[index]);
						search_input_follow.setHint("请输入" + searchTypes_follow[index]);

						ManagerDaiKanFragment fragment = (ManagerDaiKanFragment) mFragments.get(position);
						for (Iterator<Fragment> iterator = mFragments.listIterator(); iterator.hasNext(); ) {
							ManagerDaiKanFragment f = (ManagerDaiKanFragment) iterator.next();
							f.setKeywordfollow(search_input_follow.getText().toString(), select_follow + 1, select_follow_status - 1);
							if (f.equals(fragment)) {
							} else {
								f.isLoadData = false;
							}
						}
						fragment.followsearch(search_input_follow.getText().toString(), select_follow + 1, select_follow_status - 1);
					}
				});
				picker.show();
			}
		});
		// On the keyboard search action the keyboard is hidden and whitespace-only text is
		// cleared. For example, "   " is searched as an empty keyword. Any exception is printed
		// and the action is reported as not handled.
		search_input_follow.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					try {
						InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (manager.isActive()) {
							manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						if (search_input_follow.getText().toString().trim().length() < 1) {
							search_input_follow.setText("");
						}
						ManagerDaiKanFragment fragment = (ManagerDaiKanFragment) mFragments.get(position);
						for (Iterator<Fragment> iterator = mFragments.listIterator(); iterator.hasNext(); ) {
							ManagerDaiKanFragment f = (ManagerDaiKanFragment) iterator.next();
							f.setKeywordfollow(search_input_follow.getText().toString(), select_follow + 1, select_follow_status - 1);
							if (f.equals(fragment)) {

							} else {
								f.isLoadData = false;
							}
						}
						fragment.followsearch(search_input_follow.getText().toString(), select_follow + 1, select_follow_status - 1);
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}
				return false;
			}
		});
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.top_view_text);
		if (statFilter != null && statFilter.isStat) {
			title.setText(statFilter.title);
		} else {
			title.setText(R.string.manager_daikan_list_title);
		}
		tip_linearLayout = (LinearLayout) findViewById(R.id.tip_linearLayout);
		tip_linearLayout.setVisibility(View.GONE);
		tip_text = (TextView) findViewById(R.id.tip_text);
		search_input = (EditText) findViewById(R.id.search_input);
		tip_text.setText("客户电话");
		search_input.setHint("请输入客户电话或楼盘名称进行搜索");
		// Changing the top search type only reruns ksearch on the current page. Unlike the editor
		// action below, it does not call setkeyword on the other pages.
		tip_linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OptionPicker picker = new OptionPicker(ManagerDaiKanMainFragment.this, searchTypes);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setSelectedIndex(select);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.referral_blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.referral_blue1));
				picker.setLineColor(getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(int index, String item) {
						select = index;
						tip_text.setText(searchTypes[index]);
						search_input.setHint("请输入" + searchTypes[index]);

						ManagerDaiKanFragment fragment = (ManagerDaiKanFragment) mFragments.get(position);
						for (Iterator<Fragment> iterator = mFragments.listIterator(); iterator.hasNext(); ) {
							ManagerDaiKanFragment f = (ManagerDaiKanFragment) iterator.next();
							if (f.equals(fragment)) {

							} else {
								f.isLoadData = false;
							}
						}
						fragment.ksearch(search_input.getText().toString());
					}
				});
				picker.show();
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
				// Keeps the static searchkey in step with this box after every edit, trimmed.
				searchkey = search_input.getText().toString().trim();
			}
		});
		// Stores the keyword on every page with setkeyword, clears isLoadData on the others and
		// runs ksearch on the current page.
		search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
						InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (manager.isActive()) {
							manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						ManagerDaiKanFragment fragment = (ManagerDaiKanFragment) mFragments.get(position);
						if (search_input.getText().toString().trim().length() < 1) {
							search_input.setText("");
						}
						for (Iterator<Fragment> iterator = mFragments.listIterator(); iterator.hasNext(); ) {
							ManagerDaiKanFragment f = (ManagerDaiKanFragment) iterator.next();
							f.setkeyword(search_input.getText().toString());
							if (f.equals(fragment)) {

							} else {
								f.isLoadData = false;
							}
						}
						fragment.ksearch(search_input.getText().toString());
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}
				return false;
			}
		});
		search_editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				searchkey = search_editText.getText().toString().trim();
			}
		});
		// Same flow as the bar above, with the extra step of hiding the overlay search layout once
		// the search has been sent.
		search_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
						InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (manager.isActive()) {
							manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						ManagerDaiKanFragment fragment = (ManagerDaiKanFragment) mFragments.get(position);
						if (search_editText.getText().toString().trim().length() < 1) {
							search_editText.setText("");
						}
						for (Iterator<Fragment> iterator = mFragments.listIterator(); iterator.hasNext(); ) {
							ManagerDaiKanFragment f = (ManagerDaiKanFragment) iterator.next();
							f.setkeyword(search_editText.getText().toString());
							if (f.equals(fragment)) {

							} else {
								f.isLoadData = false;
							}
						}
						fragment.ksearch(search_editText.getText().toString());
						findViewById(R.id.layout_search).setVisibility(View.GONE);
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}
				return false;
			}
		});

		// Pages post a message whose what is their tab index to clear their own isLoadData flag
		// through this handler.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					tab00.isLoadData = false;
				} else if (msg.what == 1) {
					tab01.isLoadData = false;
				} else if (msg.what == 2) {
					tab02.isLoadData = false;
				} else if (msg.what == 3) {
					tab03.isLoadData = false;
				} else if (msg.what == 4) {
					tab04.isLoadData = false;
				}
			}
		};

		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		viewPageIndicator = (YeqianPage) findViewById(R.id.id_viewPageIndicator);
		// initView has to run after messageHandler exists, since each tab receives it, and before
		// the adapter, whose getCount reads the size of mFragments.
		initView();
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}

			// super may hand back a fragment the FragmentManager already holds rather than the one
			// getItem returned. Storing it back and re-attaching the handler keeps mFragments
			// pointing at the page actually on screen.
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Fragment fragment = (Fragment) super.instantiateItem(container, position);
				((ManagerDaiKanFragment) fragment).parentHandler = messageHandler;
				mFragments.set(position, fragment);
				return fragment;
			}
		};
		mViewPager.setAdapter(mAdapter);


		// Five visible tabs, one for each title and page, so the whole strip fits without
		// scrolling.
		viewPageIndicator.setVisibleTabCount(5);
		viewPageIndicator.setTabsItemTitles(mTitile);
		viewPageIndicator.setViewPager(mViewPager, 0);
		viewPageIndicator.setViewPageIndicatorInterface(this);
		// Page 0 is already shown by setViewPager, so only a positive index needs a jump.
		if (selectedTabIndex > 0) {
			mViewPager.setCurrentItem(selectedTabIndex);
		}

	}

	private EditText search_input_follow;
	private EditText search_editText;
	private ImageView search;
	private boolean isfollow;
	private LinearLayout tip_linearLayout_follow;
	private TextView tip_text_follow;
	private View follow;
	private View show;


	/**
	 * Builds the five pages with identical arguments except status_type. statFilter is added only
	 * when non-null, and each page gets messageHandler before the pager sees it.
	 */
	private void initView() {
		tab00 = new ManagerDaiKanFragment();
		Bundle b00 = new Bundle();
		if (statFilter != null) {
			b00.putSerializable("stat_filter", statFilter);
		}
		b00.putInt("status_type", -1);
		b00.putInt("iszhiyeguwen", iszhiyeguwen);
		b00.putBoolean("isAddlogs", isAddlogs);
		tab00.setArguments(b00);
		tab00.parentHandler = messageHandler;
		tab01 = new ManagerDaiKanFragment();
		Bundle b01 = new Bundle();
		if (statFilter != null) {
			b01.putSerializable("stat_filter", statFilter);
		}
		b01.putInt("iszhiyeguwen", iszhiyeguwen);
		b01.putInt("status_type", 1);
		b01.putBoolean("isAddlogs", isAddlogs);
		tab01.setArguments(b01);
		tab01.parentHandler = messageHandler;
		tab02 = new ManagerDaiKanFragment();
		Bundle b02 = new Bundle();
		if (statFilter != null) {
			b02.putSerializable("stat_filter", statFilter);
		}
		b02.putBoolean("isAddlogs", isAddlogs);
		b02.putInt("iszhiyeguwen", iszhiyeguwen);
		b02.putInt("status_type", 2);
		tab02.setArguments(b02);
		tab02.parentHandler = messageHandler;
		tab03 = new ManagerDaiKanFragment();
		Bundle b03 = new Bundle();
		if (statFilter != null) {
			b03.putSerializable("stat_filter", statFilter);
		}
		b03.putBoolean("isAddlogs", isAddlogs);
		b03.putInt("iszhiyeguwen", iszhiyeguwen);
		b03.putInt("status_type", 3);
		tab03.setArguments(b03);
		tab03.parentHandler = messageHandler;
		tab04 = new ManagerDaiKanFragment();
		Bundle b04 = new Bundle();
		if (statFilter != null) {
			b04.putSerializable("stat_filter", statFilter);
		}
		b04.putBoolean("isAddlogs", isAddlogs);
		b04.putInt("iszhiyeguwen", iszhiyeguwen);
		b04.putInt("status_type", 5);
		tab04.setArguments(b04);
		tab04.parentHandler = messageHandler;
		mFragments.add(tab00);
		mFragments.add(tab01);
		mFragments.add(tab02);
		mFragments.add(tab03);
		mFragments.add(tab04);


	}

	@Override
	protected void onResume() {
		super.onResume();

		// Cached authorities are checked at once. Without them a request is made, and
		// OnMessageResponse decides whether the screen stays.
		if (ManagerUserDAO.managerUserAuthories != null) {
			if (!ManagerUserDAO.managerUserAuthories.viewList && !ManagerUserDAO.managerUserAuthories.isGatewayAdmin) {
				finish();
			}
		} else {
			ManagerUserDAO dao = new ManagerUserDAO(this);
			dao.addResponseListener(this);
			dao.getAuthories();
		}


	}

	/**
	 * webservice response
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Reads the static managerUserAuthories fields directly, so it expects them to be filled
		// in by the time a response arrives. It finishes unless viewList or isGatewayAdmin is
		// true.
		if (ManagerUserDAO.managerUserAuthories.viewList || ManagerUserDAO.managerUserAuthories.isGatewayAdmin) {

		} else {
			finish();
		}
	}


	@Override
	public void click(int index) {
		// Called by the tab indicator with the tab index, which becomes the page that later
		// filters and searches query directly.
		position = index;
	}

	/**
	 * Shows a year, month and day picker bounded from 1 January 1990 to today, opening on today.
	 * The chosen date is formatted and split on "-", so 2023-07-04 fills "2023", "07" and "04".
	 * Argument 0 writes the start fields, and any other value writes the end fields. Errors are
	 * swallowed.
	 */
	private void choosetime(final int type) {
		Calendar end = Calendar.getInstance();
		Calendar start = Calendar.getInstance();
		Calendar selectedDate = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		int y = now.get(Calendar.YEAR);
		int m = now.get(Calendar.MONTH);
		int d = now.get(Calendar.DAY_OF_MONTH);
		end.set(y, 8, 31);
		start.set(1990, 0, 1);
		selectedDate.set(y, m, d);
		TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				try {
					String rs = getTime(date);
					String[] rsArray = rs.split("-");

					if (type == 0) {
						beginDate = rs;
						startTime = date;
						start_y.setText(rsArray[0]);
						start_m.setText(rsArray[1]);
						start_d.setText(rsArray[2]);
					} else {
						endTime = date;
						endDate = rs;
						end_y.setText(rsArray[0]);
						end_m.setText(rsArray[1]);
						end_d.setText(rsArray[2]);
					}
				} catch (Exception e) {

				}
			}
		})
				.setType(new boolean[]{true, true, true, false, false, false})
				.setDate(selectedDate)
				.setRangDate(start, selectedDate)
				.setLabel("年", "月", "日", "", "", "")
				.isCenterLabel(false)
				.build();
		pvTime.show();

	}

	/**
	 * Builds a new formatter on each call. The zero-padded pattern is what lets the confirm
	 * handler compare dates as strings and lets choosetime split the text into three parts.
	 */
	private String getTime(Date date) {//可根据需要自行截取数据显示
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}


	/**
	 * 0 means nothing is selected. They are boxed Longs, compared with 0 in the department click
	 * handler and sent as intent extras.
	 */
	private Long brandId = (long) 0;
	private Long id = (long) 0;
	private String text = "";

	/**
	 * Forwards every result to each fragment the support FragmentManager holds, then handles the
	 * selector results itself by result code.
	 */
	@Override
	protected void onActivityResult(int requestCode,
									int resultCode, Intent intent) {
		getSupportFragmentManager().getFragments();
		if (getSupportFragmentManager().getFragments().size() > 0) {
			for (Fragment fragment : getSupportFragmentManager().getFragments()) {
				fragment.onActivityResult(requestCode, resultCode, intent);
			}
		}
		// Result 110 carries the chosen organization. Its id and name are stored, and the
		// department label is reset to its prompt.
		if (resultCode == 110) {
			brandId = intent.getLongExtra("brandId", 0);
			text = intent.getStringExtra("text");
			suoshujigou.setText(text);
			suoshubumen.setText("请选择所属部门");
			suoshubumen.setTextColor(-7237231);
		}
		if (resultCode == 120) {
			// Result 120 carries the department. Its id comes back under the "brandId" key and its
			// label under "name".
			id = intent.getLongExtra("brandId", 0);
			text = intent.getStringExtra("name");
			suoshubumen.setText(text);
			suoshubumen.setTextColor(-15063762);
		}
	}
}
