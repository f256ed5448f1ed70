/*
 * Shows a pull-to-refresh, paged list of report records that ManagerBaoBeiDAO loads, filtered by a
 * search keyword and by the status code TYPE. Status can be picked from a wheel dialog or from
 * three quick buttons, and search runs from the keyboard's search action or a type picker; each of
 * these resets to page 1 through onRefresh. Results arrive asynchronously in OnMessageResponse,
 * which updates the list state and the adapter. The adapter shares the DAO's baobeiList and
 * reports row taps back through messageHandler, which records the row index later used by
 * onActivityResult.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerBaoBeiAdapter;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.model.ManagerBaoBei;
import com.telsavan.manager.model.ManagerFilter;
import com.belvovia.R;
import com.belvovia.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Managerwait extends ManagerBaseActivity implements XListView.IXListViewListener,BusinessResponse {
	private TextView status2,all,youxiao,wuxiao,title;
	private ImageView back;
	private EditText search_input;
	private LinearLayout tip_linearLayout,status;
	private TextView tip_text;
	/**
	 * Row index from the last messageHandler message. onActivityResult reuses it to patch that row
	 * after the detail screen returns.
	 */
	private int position;
	private ManagerBaoBeiAdapter adapter;
	private ManagerBaoBeiDAO baoBeiDAO;
	private View headView;
	public Handler messageHandler;
	public Handler parentHandler;
	private XListView mylistview;
	/**
	 * Current page for getBaoBeiList2. onRefresh resets it to 1 and onLoadMore increments it.
	 */
	private int page = 1;
	private ManagerFilter filter = new ManagerFilter();
	private FrameLayout show;
	/**
	 * Wheel selection index minus one: -1 for 全部, 0 for 有效, 1 for 无效, so status1+1 indexes the
	 * status array.
	 */
	private int status1 = -1;
	
	/**
	 * Tracks whether the empty-state headView is attached, so it is added or removed at most once.
	 */
	private boolean headViewAdded = false;
	private int TYPE=0;//报备状态:0-全部,3-有效,4-无效
	/**
	 * Index of the chosen search type, used to preselect the picker when it reopens.
	 */
	int select = 0;
	private String[] searchTypes = new String[]{"客户电话", "楼盘名称"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.managerwait);
		headView = LayoutInflater.from(this).inflate(R.layout.manager_listivew_nodata_header, null);
		back  = (ImageView) findViewById(R.id.top_view_back);
	    back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Managerwait.this.finish();
			}
		});
	    status2 = (TextView) findViewById(R.id.top_right_text);
		status2.setText("全部");
		status = (LinearLayout) findViewById(R.id.top_right_button);
		status.setVisibility(View.VISIBLE);
		
		all = (TextView) findViewById(R.id.all);
		youxiao = (TextView) findViewById(R.id.youxiao);
		wuxiao = (TextView) findViewById(R.id.wuxiao);
		show = (FrameLayout) findViewById(R.id.show);
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("待我服务");
		mylistview = (XListView)findViewById(R.id.list);
		// The id 0 passed here comes back to onRefresh and onLoadMore, which ignore it.
		mylistview.setXListViewListener(this,0);
		// Load-more stays off until a response reports that more pages exist.
		mylistview.setPullLoadEnable(false);
		
		mylistview.setRefreshTime();
		
		tip_linearLayout = (LinearLayout)findViewById(R.id.tip_linearLayout);
		tip_linearLayout.setVisibility(View.GONE);
		tip_text = (TextView) this.findViewById(R.id.tip_text);
		search_input = (EditText) this.findViewById(R.id.search_input);
		tip_text.setText("客户电话");
		search_input.setHint("请输入客户姓名或电话进行搜索");
		tip_linearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				OptionPicker picker = new OptionPicker(Managerwait.this, searchTypes);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setSelectedIndex(select);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
				picker.setLineColor(getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#fd8238"), 0xffcccccc);
				picker.setOnOptionPickListener(new OnOptionPickListener() {
					@Override
					public void onOptionPicked(int index, String item) {
						select = index;
						tip_text.setText(searchTypes[index]);
						search_input.setHint("请输入" + searchTypes[index]);
						filter.keywords = search_input.getText().toString();
						onRefresh(0);
					}
				});
				picker.show();
			}
		});
		search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					try
					{
						InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

						if (imm.isActive())
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

						// Whitespace-only input is cleared, so a blank search sends an empty
						// keyword instead of spaces.
						if (search_input.getText().toString().trim().length() < 1)
							search_input.setText("");
						
						filter.keywords = search_input.getText().toString();
						onRefresh(0);
						return true;
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
						return false;
					}
				}
				return false;
			}
		});

    	// The DAO registers this activity as its response listener, so finished requests call
    	// OnMessageResponse.
    	if ( baoBeiDAO == null ) {
    		baoBeiDAO = new ManagerBaoBeiDAO(Managerwait.this, 0);
    		baoBeiDAO.addResponseListener(this);
		}
    
    	status.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LayoutInflater inflater = LayoutInflater.from(Managerwait.this);
				View item = inflater.inflate(R.layout.wheel_view_wv, null);
				final WheelView wva = (WheelView) item.findViewById(R.id.main_wv);   
				wva.setOffset(1);
				final String array [] = new String[]{"全部","有效","无效"};
				List<String> items = new ArrayList<String>();
				for (int i = 0; i < array.length; i++) {
					items.add(array[i]);
				}
				wva.setItems(items);
				// Preselects the row for the current status, for example status1 = 0 selects row
				// 1, 有效.
				wva.setSeletion(status1+1);
				wva.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						
						// Matches the picked item against array and stores its index minus one in
						// status1. The dialog's OK button then applies it.
						for (int i = 0; i < array.length; i++) {
							if ( item == array[i] ||item.equals(array[0])){
								status1 = i-1;
								return;
							}
						}
					}});
					
				new AlertDialog.Builder(Managerwait.this)
				.setTitle("状态选择")
				.setView(item)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
							status2.setText(array[status1+1]);
							// Maps the wheel row to TYPE: row 0 gives 0. Otherwise status1+1+2
							// applies, so 有效 (status1 0) gives 3 and 无效 (status1 1) gives 4.
							if(status1+1==0){
								TYPE=0;
							}else{
								TYPE=status1+1+2;
							}
							onRefresh(0);
					}
				}).setNegativeButton("取消", null)
				.show();
				
			}
		});
    	
		// The three quick buttons inside show set the label and TYPE directly, refresh, then hide
		// the show frame.
		all.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				status2.setText("全部");
				TYPE=0;
				onRefresh(0);
				show.setVisibility(View.GONE);
			}
		});
    	youxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				status2.setText("有效");
				TYPE=3;
				onRefresh(0);
				show.setVisibility(View.GONE);
			}
		});
    	wuxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				status2.setText("无效");
				TYPE=4;
				onRefresh(0);
				show.setVisibility(View.GONE);
			}
		});
    	
    	messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// arg1 carries the adapter row. It is stored before either message type is
				// handled.
				position = msg.arg1;
				// Message 11 flips the row's isshowview flag and redraws, expanding or collapsing
				// that row.
				if(msg.what ==11){
					if(baoBeiDAO.baobeiList.get(position).isshowview){
						baoBeiDAO.baobeiList.get(position).isshowview=false;
					}else{
						baoBeiDAO.baobeiList.get(position).isshowview=true;
					}
					adapter.notifyDataSetChanged();		
				}
					
				// Message 6 opens the detail screen for the row with request code 5. Its result
				// comes back through onActivityResult.
				if(msg.what == 6) {
					ManagerBaoBei baoBei = baoBeiDAO.baobeiList.get(position);
					Intent intent = new Intent(Managerwait.this,ManagerBaoBeiInfoActivity.class);
					intent.putExtra("baobei_id",baoBei.id);
					intent.putExtra("Type",1);
					startActivityForResult(intent,5);
				}
			};
		};

		// Cached data, if any, is shown at once. The network fetch at the end of onCreate runs in
		// both branches.
		if (baoBeiDAO.readCacheData())
		{
			setHeader();
			if (baoBeiDAO.baobeiList.size() > 0)
			{
				if (adapter == null)
					adapter = new ManagerBaoBeiAdapter(this, baoBeiDAO.baobeiList, -1);
				adapter.parentHandler = messageHandler;
				mylistview.setAdapter(adapter);
			}
		}
		else
		{
			// With no cache, the list starts with no adapter and shows the empty-state header
			// until a response arrives.
			if (adapter == null)
				mylistview.setAdapter(null);

			if(!headViewAdded)
			{
				mylistview.addHeaderView(headView);
				mylistview.setBackgroundColor(Color.WHITE);
				headViewAdded = true;
			}
		}

		baoBeiDAO.getBaoBeiList2(page, filter.keywords, TYPE);
	}
	
	private void setHeader()
	{
		// An empty list shows headView on a white background. Otherwise the header is removed and
		// the light grey background returns.
		if (baoBeiDAO.baobeiList.size() == 0)
		{
			if(!headViewAdded)
			{
				mylistview.addHeaderView(headView);
				mylistview.setBackgroundColor(Color.WHITE);
				headViewAdded = true;
			}
		}
		else
		{
			if(headViewAdded)
			{
				mylistview.removeHeaderView(headView);
				mylistview.setBackgroundColor(0xfff5f5f5);
				headViewAdded = false;
			}
		}
	}
	

	@Override
	public void onRefresh(int id) {
		// A pull-down always restarts at page 1 with the current keywords and TYPE.
		page = 1;
		baoBeiDAO.getBaoBeiList2(page, filter.keywords,TYPE);
	}

	@Override
	public void onLoadMore(int id) {
		// Advances the page before fetching. The DAO's list, shared with the adapter, receives the
		// new rows.
		page++;
		baoBeiDAO.getBaoBeiList2(page, filter.keywords,TYPE);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
		// Only responses from the report list endpoint update this screen.
		if (url.endsWith("/rs/manager/baobei/list")) {
			mylistview.setRefreshTime();
			// Both indicators are stopped, since the response may answer either a refresh or a
			// load-more.
			mylistview.stopRefresh();
			mylistview.stopLoadMore();

			// isMore 0 means no further pages, so pull-to-load is turned off.
			if (baoBeiDAO.paginated.isMore == 0)
				mylistview.setPullLoadEnable(false);
			else 
				mylistview.setPullLoadEnable(true);
			setHeader();
			// The adapter is created lazily on the first response. Afterwards notifyDataSetChanged
			// is enough because it holds the DAO's list.
			if (adapter == null) {
				adapter = new ManagerBaoBeiAdapter(this, baoBeiDAO.baobeiList, -1);
				adapter.parentHandler = messageHandler;
				mylistview.setAdapter(adapter);
			}
			else {
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// These result codes from child screens trigger a reload of page 1 with the current
		// filter.
		if (resultCode == 6 || resultCode == 101 || resultCode == 110 || resultCode == 100)
		{
			baoBeiDAO.getBaoBeiList2(1, filter.keywords,TYPE);
		}
		
		// Result 233 returns a phone number for the row at position. The size check skips the
		// update if the list has since shrunk below that index.
		if(resultCode == 233) {
			if(data == null)
				return;
			
			if(baoBeiDAO.baobeiList.size() > position) {
				baoBeiDAO.baobeiList.get(position).customer_phone = data.getStringExtra("phone");
				baoBeiDAO.baobeiList.get(position).isShowPhone = 1;
				
				adapter.notifyDataSetChanged();
			}			
		}
	}

}
