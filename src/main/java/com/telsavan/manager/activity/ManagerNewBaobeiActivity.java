/*
 * Pages through the manager's report records from ManagerBaoBeiDAO in an XListView with
 * pull-to-refresh and load-more. Two search fields write filter.keywords and restart at page 1,
 * while status controls set TYPE (0, 3 or 4); page, keywords and TYPE are shared by every request.
 * Replies reach OnMessageResponse, which updates the total, load-more state, empty header and the
 * adapter that is created on the first reply. The adapter posts row actions to messageHandler,
 * whose what codes 11, 6 and 61 toggle a row, open its detail screen or open the visit screen.
 * onActivityResult then reloads the list or patches the phone of the row last acted on.
 */
package com.telsavan.manager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerBaoBeiAdapter;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.model.ManagerBaoBei;
import com.telsavan.manager.model.ManagerBaoBeiInfo;
import com.telsavan.manager.model.ManagerFilter;
import com.belvovia.R;
import com.belvovia.view.SoftKeyBoardListener;
import com.belvovia.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerNewBaobeiActivity extends ManagerBaseActivity implements
		XListView.IXListViewListener, BusinessResponse {
	private ImageView back;
	private ImageView search;
	private TextView title;
	private XListView mylistview;
	private View headView;
	private ImageView searchimg;
	private TextView count;
	private TextView status2;
	private LinearLayout status;
	private TextView all;
	private TextView youxiao;
	private TextView wuxiao;
	private FrameLayout show;
	/**
	 * One-based page number: onRefresh resets it to 1 and onLoadMore increments it, while the
	 * status controls reuse whatever value it currently holds.
	 */
	private int page = 1;

	private ManagerFilter filter = new ManagerFilter();
	private ManagerBaoBeiAdapter adapter;
	private ManagerBaoBeiDAO baoBeiDAO;

	/**
	 * Wheel selection stored as index minus one, so -1 means the first entry, 0 the second and 1
	 * the third.
	 */
	private int status1 = -1;
	/**
	 * Tracks whether headView is attached so it is added or removed only once, however many
	 * replies arrive.
	 */
	private boolean headViewAdded = false;
	private EditText search_editText;
	private EditText search_input;
	private LinearLayout tip_linearLayout;
	private TextView tip_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newzhiyeguwenbaobei);
		headView = LayoutInflater.from(this).inflate(
				R.layout.manager_listivew_nodata_header, null);

		back = (ImageView) findViewById(R.id.top_view_back);
		searchimg = (ImageView) findViewById(R.id.searchimg);
		searchimg.setVisibility(View.GONE);
		search = (ImageView) findViewById(R.id.ivSearch);
		search_editText = (EditText) findViewById(R.id.search_editText);
		
		// Reveals the search bar, focuses its field and asks for the soft keyboard.
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.layout_search).setVisibility(View.VISIBLE);
				search_editText.requestFocus();
				((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(search_editText, InputMethodManager.SHOW_IMPLICIT);
			}
		});

		// Hiding the keyboard hides the search bar again, so that bar is visible only while the
		// user types.
		SoftKeyBoardListener.setListener(ManagerNewBaobeiActivity.this,
			new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
				@Override
				public void onKeyBoardShow(int height) {
				}
				@Override
				public void onKeyBoardHide(int height) {
					findViewById(R.id.layout_search).setVisibility(View.GONE);
				}
			});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		count = (TextView) findViewById(R.id.count);
		status2 = (TextView) findViewById(R.id.top_right_text);
		status2.setText("全部");
		
		status = (LinearLayout) findViewById(R.id.top_right_button);
		status.setVisibility(View.GONE);
		all = (TextView) findViewById(R.id.all);
		youxiao = (TextView) findViewById(R.id.youxiao);
		wuxiao = (TextView) findViewById(R.id.wuxiao);
		show = (FrameLayout) findViewById(R.id.show);
		
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("我的报备");

		mylistview = (XListView) findViewById(R.id.list);
		mylistview.setXListViewListener(this, 0);
		// Load-more stays off until a reply reports more pages.
		mylistview.setPullLoadEnable(false);
		mylistview.setRefreshTime();
		
		tip_linearLayout = (LinearLayout) findViewById(R.id.tip_linearLayout);
		tip_text = (TextView) findViewById(R.id.tip_text);
		search_input = (EditText) findViewById(R.id.search_input);
		tip_text.setText("客户电话");
		tip_text.setVisibility(View.GONE);
		findViewById(R.id.sousuo).setVisibility(View.GONE);
		findViewById(R.id.ivSearch).setVisibility(View.VISIBLE);
		search_input.setHint("请输入客户电话");
		search_editText.setHint("请输入客户电话");
		
		
		tip_linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// On the keyboard's search action: hide the keyboard, normalise the input, copy it into
		// filter.keywords and reload from page 1. It returns true to consume the action; if
		// anything throws, it falls through and returns false.
		search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
						InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
						if (imm.isActive()) {  
								imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}  
						// Whitespace-only input, such as "   ", trims to length 0, so the field is
						// cleared and the keywords become "" instead of spaces.
						if (search_input.getText().toString().trim().length() < 1) {
							search_input.setText("");
						}
						filter.keywords = search_input.getText().toString();
						onRefresh(0);
						return true;
					} catch (Exception e) {
						e.printStackTrace();
					}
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
			}
		});
		
		// Same search flow as search_input, but for the bar revealed by the search icon.
		search_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
						InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
						if (imm.isActive()) {  
								imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}  
						if (search_editText.getText().toString().trim().length() < 1) {
							search_editText.setText("");
						}
						filter.keywords = search_editText.getText().toString();
						onRefresh(0);
						return true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});
		
		search_editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// 加载网络接口
		if (baoBeiDAO == null) {
			baoBeiDAO = new ManagerBaoBeiDAO(this,0);
			baoBeiDAO.addResponseListener(this);
		}

		status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View inflate = LayoutInflater.from(ManagerNewBaobeiActivity.this).inflate(R.layout.wheel_view_wv, null);
				WheelView wv = (WheelView) inflate.findViewById(R.id.main_wv);
				// The wheel is positioned at status1 + 1, the array index of the current choice.
				wv.setOffset(1);
				final String[] array = { "全部", "有效", "无效" };
				List<String> items = new ArrayList<String>();
				for (int i = 0; i < array.length; i++) {
					items.add(array[i]);
				}
				wv.setItems(items);
				wv.setSeletion(status1 + 1);
				wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					// Sets status1 to the index of the matching entry minus one, so the first
					// entry gives -1.
					public void onSelected(int selectedIndex, String item) {
						for (int i = 0; i < array.length; i++) {
							if (item == array[i] || item.equals(array[0])) {
								status1 = i - 1;
								break;
							}
						}
					}
				});
				new AlertDialog.Builder(ManagerNewBaobeiActivity.this)
				.setTitle("状态选择").setView(inflate)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Maps the wheel choice to TYPE: index 0 gives 0; otherwise
								// status1 + 3, so the second entry (status1 0) gives 3 and the
								// third (status1 1) gives 4, matching the youxiao and wuxiao
								// buttons.
								status2.setText(array[status1 + 1]);
								if(status1 + 1 == 0){
									TYPE = 0;
								}else{
									TYPE = status1 + 1 + 2;
								}
								baoBeiDAO.getBaoBeiList3(page, filter.keywords,TYPE);
							}
						}).setNegativeButton("取消", null).show();
			}
		});

		// Each direct filter button sets the label and TYPE, then requests the current page and
		// closes the show panel.
		all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				status2.setText("全部");
				TYPE = 0;
				baoBeiDAO.getBaoBeiList3(page, filter.keywords, TYPE);
				show.setVisibility(View.GONE);
			}
		});

		youxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				status2.setText("有效");
				TYPE = 3;
				baoBeiDAO.getBaoBeiList3(page, filter.keywords, TYPE);
				show.setVisibility(View.GONE);
			}
		});

		wuxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				status2.setText("无效");
				TYPE = 4;
				baoBeiDAO.getBaoBeiList3(page, filter.keywords, TYPE);
				show.setVisibility(View.GONE);
			}
		});

		// The adapter sends row actions here with the row index in arg1.
		messageHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Saved in a field so onActivityResult can later update the same row for result
				// code 233.
				position = msg.arg1;
				// Code 11 flips the row's isshowview flag and redraws the list.
				if (msg.what == 11) {
					if (ManagerNewBaobeiActivity.this.baoBeiDAO.baobeiList
							.get(position).isshowview) {
						ManagerNewBaobeiActivity.this.baoBeiDAO.baobeiList.get(
								position).isshowview = false;
					} else {
						ManagerNewBaobeiActivity.this.baoBeiDAO.baobeiList.get(
								position).isshowview = true;
					}

					adapter.notifyDataSetChanged();
				}
				// Code 6 opens the detail screen for the row's id with request code 5.
				if (msg.what == 6) {
					ManagerBaoBei item = baoBeiDAO.baobeiList.get(position);
					Intent it_item = new Intent(ManagerNewBaobeiActivity.this,
							NewManagerBaoBeiInforActivity.class);
					it_item.putExtra("isUseBtn", 1);
					it_item.putExtra("baobei_id", item.id);
					it_item.putExtra("Type", 1);
					it_item.putExtra("daiwo", 0);
					// isAddlogs keeps Java's default false unless assigned elsewhere.
					it_item.putExtra("isAddlogs", isAddlogs);
					ManagerNewBaobeiActivity.this.startActivityForResult(it_item, 5);
				}
				if (msg.what == 61) {
					Intent intent_daikan = new Intent(
							ManagerNewBaobeiActivity.this,
							NewManagerBaoBeiToDaikanAvtivity.class);
					Bundle bundle = new Bundle();
					ManagerBaoBei item = baoBeiDAO.baobeiList.get(position);
					// Copies the row's fields into a serializable ManagerBaoBeiInfo, sent as
					// "bao_bei" with option_type 1 to the visit screen under request code 7.
					ManagerBaoBeiInfo info = new ManagerBaoBeiInfo();
					info.id = item.id;
					info.isShowPhone = item.isShowPhone;
					info.sn = item.sn;
					info.realty_id = item.realty_id;
					info.realty_name = item.realty_name;
					info.customerIdsAndName = item.customerIdsAndName;
					info.customer_name = item.customer_name;
					info.plan_time = item.plan_time;
					info.customer_id = item.customer_id;
					info.customer_phone = item.customer_phone;
					intent_daikan.putExtra("isUseBtn", 1);
					bundle.putInt("option_type", 1);
					bundle.putSerializable("bao_bei", info);
					intent_daikan.putExtras(bundle);
					ManagerNewBaobeiActivity.this.startActivityForResult(intent_daikan, 7);
				}
			};
		};
		// Initial request. onResume also calls onRefresh right after onCreate, so a fresh start
		// asks for page 1 twice.
		baoBeiDAO.getBaoBeiList3(page, filter.keywords, TYPE);
	}

	/**
	 * An empty list shows headView on a white background; a non-empty list removes it and uses a
	 * light grey background.
	 */
	private void setHeader() {
		if (baoBeiDAO.baobeiList.size() == 0) {
			if (!headViewAdded) {
				mylistview.addHeaderView(headView);
				headViewAdded = true;
				mylistview.setBackgroundColor(Color.parseColor("#ffffff"));
			}
		} else {
			if (headViewAdded) {
				mylistview.removeHeaderView(headView);
				headViewAdded = false;
				mylistview.setBackgroundColor(Color.parseColor("#F5F7F9"));
			}
		}
	}

	/***
	 * XListView.IXListViewListener
	 ***/
	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh, both search actions and onResume all restart from page 1 with the
		// current keywords and TYPE.
		page = 1;
		baoBeiDAO.getBaoBeiList3(page, filter.keywords,TYPE);
	}

	@Override
	public void onLoadMore(int id) {
		// The page is advanced before the request, so the first load-more after a refresh asks for
		// page 2.
		page++;
		baoBeiDAO.getBaoBeiList3(page, filter.keywords,TYPE);
	}

	int select = 0;
	private String[] searchTypes = new String[]{"客户电话", "楼盘名称"};

	/**
	 * Status code sent with every list request: 0 for all, 3 or 4 from the status controls.
	 */
	private int TYPE = 0;

	/***
	 * com.ZalteZa.model.BusinessResponse
	 ***/
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the special list endpoint is handled; replies from other URLs are ignored.
		if (url.endsWith("/rs/manager/baobei/list/special")) {
			mylistview.setRefreshTime();
			// Both spinners are stopped whether the reply answered a refresh or a load-more.
			mylistview.stopRefresh();
			mylistview.stopLoadMore();
			if (baoBeiDAO.paginated != null) {
				count.setText(baoBeiDAO.paginated.totalRow+"");
				// isMore 0 turns load-more off; any other value turns it on.
				if (baoBeiDAO.paginated.isMore == 0) {
					mylistview.setPullLoadEnable(false);
				} else {
					mylistview.setPullLoadEnable(true);
				}
			}

			setHeader();
			// The adapter is built on the first reply from the DAO's list at that moment and given
			// messageHandler for row actions; later replies only call notifyDataSetChanged.
			if (adapter == null) {
				adapter = new ManagerBaoBeiAdapter(this, baoBeiDAO.baobeiList,-1);
				adapter.parentHandler = messageHandler;
				adapter.isAddlogs = false;
				adapter.showoption = true;
				mylistview.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onResume() {
		// Runs each time the screen returns to the front, including after a child screen finishes,
		// so the list is re-fetched from page 1.
		super.onResume();
		onRefresh(0);
	}

	public Handler messageHandler;
	private int position;
	public Handler parentHandler;

	private boolean isAddlogs;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data are ignored, even when their result code would otherwise trigger a
		// reload.
		if (data == null)
			return;
		// These result codes reload page 1 with the current keywords and TYPE without resetting
		// the page field; onResume then refreshes again.
		if (resultCode == 6
				|| resultCode == 101
				|| resultCode == 110
				|| resultCode == 100) {
			baoBeiDAO.getBaoBeiList3(1, filter.keywords,TYPE);
			
		}
		if (resultCode == 233) {
			if (data != null) {
				// The stored row index may exceed the list if it was reloaded meanwhile, e.g.
				// position 5 against 3 rows, so the phone update is skipped then.
				if (baoBeiDAO.baobeiList.size() > position) {
					baoBeiDAO.baobeiList.get(position).customer_phone = data
							.getStringExtra("phone");
					// The new phone from the "phone" extra is stored on the row and isShowPhone is
					// set to 0 before the list is redrawn.
					baoBeiDAO.baobeiList.get(position).isShowPhone = 0;
					adapter.notifyDataSetChanged();
				}
			}
		}

	}

}
