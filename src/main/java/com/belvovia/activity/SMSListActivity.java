/*
 * Shows a paged, filterable and searchable list of filing notification messages and lets the user
 * mark them handled, one at a time or in a batch. Requests go through DevelopersDAO.getSMSList and
 * onceDone, and results come back in OnMessageResponse, which picks the row list and refreshes the
 * adapter. A filter popup, the search box, load-more and the header button all send the same
 * request with the current status, page, pageSize and search text. A batch mode, tracked by
 * isOneDone, shows a bottom bar and a selection area on each row. In that mode, selected rows
 * collect in developersSMSList and are sent as one id list.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.dao.DevelopersDAO;
import com.belvovia.model.DevelopersSMS;
import com.belvovia.activity.mycustomer.CustomPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSListActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	private CustomPopupWindow popupWindow;
	private TextView right_tv;
	private TextView weichuli;
	private TextView yijianchuli;
	private TextView text_titel;
	private TextView xuanzhong_count;
	private EditText ed_search;
	private TextView item_total;
	private XListView listView;
	private CheckBox quanxuan;
	private RelativeLayout bottom;
	/**
	 * Select-all and clear-all flags, set by the quanxuan checkbox and reset after every list
	 * response; getView reads them to fill checkMap once per toggle.
	 */
	private boolean isAllCheck = false;
	private boolean isAllNoCheck = false;
	/**
	 * True while batch mode is on, which shows the bottom bar and each row's selection area, and
	 * sets the header button to cancel.
	 */
	private boolean isOneDone = false;
 	/**
 	 * One-shot guards so the checkMap fill in getView runs once per select-all or clear-all, not
 	 * on every row bind.
 	 */
 	private boolean isFirstT = true;
 	private boolean isFirstF = true;
 	private int check_count = 0;
 	/**
 	 * Paging state: page restarts at 1 on each filter, search or status change and onLoadMore
 	 * increments it; pageSize is 100 for the pending-only paths in the popup and search, and 10
 	 * otherwise.
 	 */
 	private int page = 1;
 	private int pageSize = 10;
 	/**
 	 * Status filter sent to the server: 0 pending, 1 handled, 3 all; 0 also makes the response
 	 * handler read the DAO's undisposed list.
 	 */
 	private long status = 0;
 	private boolean isDange = false;
 	private boolean isDuoge = false;
 	private int code=5;
 	private String delectID;
 	/**
 	 * Pending count taken from the first row's msg field, or "0" for an empty list; the header
 	 * button refuses to enter batch mode when it is "0".
 	 */
 	String unhandledMsg;
 	private LinearLayout no_sms;
 	private int delectItem;
	private SMSAdapter adapter;
	private String content;
	int isMore;
 	/**
 	 * Rows the user has selected in batch mode, matched to SMSList rows by id, not by position.
 	 */
 	private List<DevelopersSMS> developersSMSList = new ArrayList<>();
 	Map<Integer, Boolean> checkMap = new HashMap<>();
 	List<String> ids = new ArrayList<>();
	/**
	 * Rows the adapter shows; OnMessageResponse replaces it with one of the DAO's lists.
	 */
	ArrayList<DevelopersSMS> SMSList = new ArrayList<DevelopersSMS>();
	private DevelopersDAO developersDAO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_list);
		initView();
		developersDAO = new DevelopersDAO(this);
		developersDAO.addResponseListener(this);
		// First load is page 1, ten rows, pending status, and no search text.
		developersDAO.getSMSList(page,10,status,null);

		adapter = new SMSAdapter(SMSListActivity.this);
		listView.setXListViewListener(this,0);
		// Pull-to-refresh is off; only load-more is used, and onLoadMore fetches the next page.
		listView.setPullRefreshEnable(false);
		listView.setRefreshTime();
		listView.setAdapter(adapter);
		bottom.setVisibility(View.GONE);
	}
	private void initView(){
		text_titel = (TextView)findViewById(R.id.text_titel);
		text_titel.setText("报备通知");
		right_tv =(TextView)findViewById(R.id.text_svfe);
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setTextColor(Color.parseColor("#17b6cc"));
		right_tv.setText("一键处理");
		right_tv.setOnClickListener(this);
		
		findViewById(R.id.img_black).setOnClickListener(this);
		listView = (XListView)findViewById(R.id.sms_list);
		weichuli = (TextView)findViewById(R.id.weichuli);
		weichuli.setOnClickListener(this);
		item_total = (TextView)findViewById(R.id.item_total);
		ed_search = (EditText)findViewById(R.id.ed_search);
		yijianchuli = (TextView)findViewById(R.id.yijianchuli);
		yijianchuli.setOnClickListener(this);
		xuanzhong_count = (TextView)findViewById(R.id.xuanzhong_count);
		quanxuan = (CheckBox)findViewById(R.id.quanxuan);
		quanxuan.setOnClickListener(this);
		bottom = (RelativeLayout)findViewById(R.id.bottom);
		no_sms = (LinearLayout)findViewById(R.id.no_sms);
		popupWindow = new CustomPopupWindow(this);
		popupWindow.setOnItemClickListener(new CustomPopupWindow.OnItemClickListener()
		{

			@Override
			public void setOnItemClick(View v)
			{
				// Each filter choice resets to page 1 and clears the selection; picking the status
				// already shown sends no request.
				page = 1;
				switch (v.getId())
				{
					case R.id.popup_tv_1:
						developersSMSList.clear();
						if(status != 0){
							status=0;
							weichuli.setText("待处理");
							// The pending filter asks for 100 rows at once; handled and all use
							// 10.
							pageSize = 100;
							developersDAO.getSMSList(page,100,status,content);
						}
						break;
					case R.id.popup_tv_2:
						developersSMSList.clear();
						if(status != 1){
							status=1;
							// Picking handled or all while in batch mode goes through
							// onceDoneStatusChange, which leaves batch mode and reloads with the
							// new status.
							if(isOneDone){
								onceDoneStatusChange(status,"已处理");
								isOneDone = false;
							}else{
								weichuli.setText("已处理");
								pageSize = 10;
								developersDAO.getSMSList(page,10,status,content);
							}
							
						}
						break;
					case R.id.popup_tv_3:
						developersSMSList.clear();
						if(status != 3){
							status=3;
							if(isOneDone){
								onceDoneStatusChange(status,"全部状态");
								isOneDone = false;
							}else{
								weichuli.setText("全部状态");
								pageSize = 10;
								developersDAO.getSMSList(page,10,status,content);
							}
							
						}
						break;
				}
				popupWindow.dismiss();
			}
		});
		//搜索
		ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener(){
       	 @Override
       	 public boolean onEditorAction(TextView v, int actionId, KeyEvent event){  
       			  if (actionId == EditorInfo.IME_ACTION_SEARCH){
       				  ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
       				  page = 1;
       				  content = ed_search.getText().toString();
					  // Search sends the current status only outside batch mode with a non-pending
					  // filter; otherwise it searches pending rows, 100 at a time, whatever status
					  // shows.
					  if(!isOneDone && status != 0){
						  pageSize = 10;
						  developersDAO.getSMSList(page,10,status,content);
					  }else {
						  pageSize = 100;
						  developersDAO.getSMSList(page,100,0,content);
					  }

       			  }  
       	      return false;  
       	 }  
       }); 
	}
	@Override
	public void onClick(View view){
		switch (view.getId()){
			case R.id.img_black:
				finish();
				break;
			case R.id.weichuli:
				// Opens the status filter popup under the filter label.
				popupWindow.showAsDropDown(weichuli,100,25);
				break;
			case R.id.quanxuan:
				// Checking select-all copies every current row into the selection; unchecking
				// empties the selection and the id list; getView then redraws the marks.
				if(quanxuan.isChecked()){
					isAllCheck = true;
					isAllNoCheck = false;
					code = 0;
					if(developersSMSList.size() != 0){
						developersSMSList.clear();
					}
					for(int x = 0 ;x<SMSList.size();x++){
						developersSMSList.add(SMSList.get(x));
					}
				}else{
					isAllNoCheck = true;
					isAllCheck = false;
					ids.clear();
					code = 1;
					developersSMSList.clear();
				}
				adapter.notifyDataSetChanged();
				break;
			case R.id.yijianchuli:
				// Batch submit needs at least one selected row; the ids go to onceDone and the
				// reply is handled in the dealMsg branch of OnMessageResponse.
				if(developersSMSList.size()==0){
					Toast.makeText(this,"您没有选中任何信息",Toast.LENGTH_LONG).show();
					return;
				}
				isOneDone = true;
				isDuoge = true;
				ids.clear();
				for(int x = 0 ;x<developersSMSList.size();x++){
					ids.add(developersSMSList.get(x).id);
				}
				developersDAO.onceDone(ids);
				checkMap.clear();
 				break;
			case R.id.text_svfe:
				developersSMSList.clear();
				// The header button toggles batch mode: entering it asks for pending rows, and
				// leaving it switches the filter to all; entering is refused when the last
				// response showed no pending rows.
				if("0".equals(unhandledMsg) && !isOneDone){
					Toast.makeText(this,"暂无待处理消息",Toast.LENGTH_LONG).show();
					return;
				}
				if(isOneDone){
					onceDoneStatusChange(3,"全部状态");
				}else {
					onceDoneStatusChange(0,"待处理");
				}
 				break;
		}
	}

	/**
	 * 一键处理设置页面显隐, 以及在处理状态筛选的时候一键处理状态也一起更改
	 * @param status
	 * @param statusText
     */
	private void onceDoneStatusChange(long status,String statusText){
		// Entering batch mode reloads only when the current filter is not pending, so the pending
		// list already shown stays as it is.
		if(!isOneDone){
			isOneDone = true;
			bottom.setVisibility(View.VISIBLE);
			right_tv.setText("取消");
			if(this.status!=0){//当前不是待处理状态时，按传入的状态重新展示筛选结果
				this.status=status;
				weichuli.setText(statusText);
				pageSize = 10;
				developersDAO.getSMSList(1,10,this.status,content);
			}
		}else{
			// Leaving batch mode always reloads page 1 with the given status; for example, cancel
			// from the header passes 3, so the list shows all statuses.
			isOneDone = false;
			bottom.setVisibility(View.GONE);
			right_tv.setText("一键处理");
			this.status=status;
			page=1;
			weichuli.setText(statusText);
			pageSize = 10;
			developersDAO.getSMSList(page, 10, this.status, content);
		}
	}
	
	//没有报备通知权限时关闭页面
	@Override
	protected void onResume() {
		super.onResume();
		// Closes the screen only when the user's permissions are loaded and say filing notices are
		// not allowed; a null permission object leaves it open.
		if (ManagerUserDAO.managerUserAuthories != null && !ManagerUserDAO.managerUserAuthories.filingNotice) {
			this.finish();
		}
	}

	@Override
	public void onRefresh(int id) {
		
	}

	@Override
	public void onLoadMore(int id) {
		// Fetches the next page with the same pageSize, status and search text as the last query.
		page++;
		developersDAO.getSMSList(page,pageSize,status,content);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// A list response resets all selection state and the select-all box before showing the new
		// rows.
		if (url.endsWith("/rs/developerMsg/list")){
			JSONObject paginated = jo.optJSONObject("paginated");
			ids.clear();
			check_count = 0;
			xuanzhong_count.setText("共选"+ids.size()+"条信息");
			checkMap.clear();
			isAllNoCheck = false;
 			isAllCheck =false;
 			isFirstF = true;
 			isFirstT = true;
 			quanxuan.setChecked(false); 
 			// this.status is the activity's filter field; the parameter named status is the
 			// request status and shadows it.
 			if(this.status == 0){
 				SMSList = developersDAO.undisposedSMS;
 			}else{
 				SMSList = developersDAO.SMSList;
 			}
			if(SMSList.size()>0){
				// Every row is taken to carry the pending count in msg, so the first row gives the
				// header total, for example "共计25条信息，3条未处理".
				unhandledMsg = SMSList.get(0).msg;
				no_sms.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				item_total.setText("共计"+paginated.optInt("totalRow")+"条信息，"+SMSList.get(0).msg+"条未处理");
			}else{
				unhandledMsg = "0";
				item_total.setText("共计"+paginated.optInt("totalRow")+"条信息");
				no_sms.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				
			}
			
			if(paginated.optInt("isMore") == 1){//是否还有下一页 1有，0没有
				listView.setPullLoadEnable(true);
			}else {
				listView.setPullLoadEnable(false);
			}
			adapter.notifyDataSetChanged();
		}else if (url.endsWith("/rs/developerMsg/dealMsg")) {
			// After a handle request, the server's message is shown and the list reloads from page
			// 1 with ten rows and an empty selection.
			String data = jo.optString("data");
			Toast.makeText(this,data,Toast.LENGTH_LONG).show();
			page = 1;
			pageSize = 10;
			developersSMSList.clear();
			// Outside batch mode with a non-pending filter the reload asks for all statuses (3);
			// otherwise it asks for pending rows.
			if(!isOneDone && this.status != 0){
				developersDAO.getSMSList(page,10,3,content);
			}else{
				developersDAO.getSMSList(page,10,0,content);
			}
			
		}
	}
	
	/**
	 * Cached child views of one list row, kept in the row view's tag so recycled rows skip
	 * findViewById.
	 */
	class ViewHol{
    	TextView img_xuanze;
    	LinearLayout show;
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
	/**
	 * Adapter over the activity's SMSList; it binds each row and runs the per-row copy, forward,
	 * handle and select actions.
	 */
	private class SMSAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private int temp = -1;
		private ViewHol viewHol;
		List<String> id = new ArrayList<String>();
		public SMSAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		/**
		 * Swaps the activity's row list in place; the caller must call notifyDataSetChanged
		 * afterwards.
		 */
		public void setData(ArrayList<DevelopersSMS> SMSList){
			SMSListActivity.this.SMSList = SMSList;
		}
		@Override
		public int getCount() {
			return SMSList.size();
		}
		@Override
		public int getItemViewType(int position){
			
			// Rows whose status text is the pending label get type 1, all others type 2.
			if("待处理".equals(SMSList.get(position).status)){
				return 1;
			}
			return 2;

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
		public View getView( int position, View convertView, ViewGroup parent) {
			// Each bind stores the current position in the child views' tags, so click handlers
			// look up the row the view shows now and not the one it was built for.
			if(convertView == null) {
				viewHol = new ViewHol();
				convertView = inflater.inflate(R.layout.sms_list_item, null);
				viewHol.img_xuanze = (TextView)convertView.findViewById(R.id.img_xuanze);
				viewHol.show = (LinearLayout)convertView.findViewById(R.id.show);
				viewHol.date_time = (TextView)convertView.findViewById(R.id.date_time);
				viewHol.content = (TextView)convertView.findViewById(R.id.content);
				viewHol.tv_1 = (TextView)convertView.findViewById(R.id.tv_1);
				viewHol.tv_2 = (TextView)convertView.findViewById(R.id.tv_2);
				viewHol.tv_3 = (TextView)convertView.findViewById(R.id.tv_3);
				viewHol.tv_4 = (TextView)convertView.findViewById(R.id.tv_4);
				viewHol.copy = (LinearLayout)convertView.findViewById(R.id.copy);
				viewHol.zhuanfa = (LinearLayout)convertView.findViewById(R.id.zhuanfa);
				viewHol.chuli = (LinearLayout)convertView.findViewById(R.id.chuli);
				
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
				
				convertView.setTag(viewHol);
			}else {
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

			viewHol.date_time.setText(SMSList.get((Integer) viewHol.date_time.getTag()).createDate);
			
			viewHol.tv_1.setText("报备楼盘："+ SMSList.get((Integer) viewHol.tv_1.getTag()).productName);
			viewHol.tv_2.setText("报备人员："+ SMSList.get((Integer) viewHol.tv_2.getTag()).memberName);
			viewHol.tv_3.setText("报备时间："+ SMSList.get((Integer) viewHol.tv_3.getTag()).filingDate);
			viewHol.tv_4.setText(SMSList.get((Integer) viewHol.tv_4.getTag()).status);
			
			// The handle button is hidden for rows already marked handled.
			if("已处理".equals(SMSList.get(position).status)){
				viewHol.chuli.setVisibility(View.GONE);
			}else{
				viewHol.chuli.setVisibility(View.VISIBLE);
			}
			viewHol.content.setText(SMSList.get((Integer) viewHol.content.getTag()).content);  
			  
			// The per-row selection area is shown only in batch mode.
			if(isOneDone){
				viewHol.show.setVisibility(View.VISIBLE);
			}else{
				viewHol.show.setVisibility(View.GONE);
			}
			
			viewHol.copy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager cmb = (ClipboardManager) SMSListActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData mClipData = ClipData.newPlainText("Label", SMSList.get((Integer)v.getTag()).content);
					cmb.setPrimaryClip(mClipData);
					Toast.makeText(SMSListActivity.this, "复制文本成功", Toast.LENGTH_LONG).show();

				}
			});

			// Handling one row drops it from the selection if it is there and sends a one-id list
			// to onceDone; the reload follows in the dealMsg response.
			viewHol.chuli.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isDange = true;
					id.clear();
					id.add(SMSList.get((Integer)v.getTag()).id);
					for(int x=0;x<developersSMSList.size();x++){
						if(SMSList.get((Integer)v.getTag()).id.equals(developersSMSList.get(x).id)){
							developersSMSList.remove(x);
							break;
						}
					}
					developersDAO.onceDone(id);
					delectItem = (Integer) v.getTag();
					delectID = SMSList.get((Integer)v.getTag()).id;
				}
			});
			viewHol.zhuanfa.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Forwarding opens the SMS composer with the message text as the sms_body
					// extra.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setType("vnd.android-dir/mms-sms");
					intent.putExtra("sms_body",SMSList.get((Integer)v.getTag()).content);
					startActivity(intent);
				}
			});
			// On the first bind after select-all or clear-all, checkMap gets one true or false
			// entry for each row index.
			if(isAllCheck && isFirstT){
				isFirstT = false;
				isFirstF = true;
				for(int x = 0;x<SMSList.size();x++){
					checkMap.put(x, true);
					
				}
			}else if(isAllNoCheck && isFirstF){
				isFirstF=false;
				isFirstT = true;
				for(int x = 0;x<SMSList.size();x++){
					checkMap.put(x, false);
					
				}
			}

			// The selected mark and the row's check flag are derived from whether its id is in
			// developersSMSList, so both follow the selection after a refresh.
			viewHol.img_xuanze.setBackgroundResource(R.drawable.weixuan);
			for(int x=0; x<developersSMSList.size();x++){  
            	if(SMSList.get(position).id.equals(developersSMSList.get(x).id)){
	                viewHol.img_xuanze.setBackgroundResource(R.drawable.check_gou);
					SMSList.get(position).check = true;
	                break;
            	}else{
					viewHol.img_xuanze.setBackgroundResource(R.drawable.weixuan);
					SMSList.get(position).check = false;
				}
            }
			// Tapping the selection area toggles the row in developersSMSList; selecting the last
			// unselected row ticks select-all, and deselecting any row unticks it.
			viewHol.show.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					code=5;
					if(SMSList.get(position).check){
						viewHol.img_xuanze.setBackgroundResource(R.drawable.weixuan);
						SMSList.get(position).check = false;
						if(developersSMSList.size()>0){
							for(int x=0;x<developersSMSList.size();x++){
								if(SMSList.get(position).id.equals(developersSMSList.get(x).id)){
									developersSMSList.remove(x);
								}
							}
						}
						quanxuan.setChecked(false);
					}else{
						SMSList.get(position).check = true;
						developersSMSList.add(SMSList.get(position));
						viewHol.img_xuanze.setBackgroundResource(R.drawable.check_gou);
						if(developersSMSList.size() == SMSList.size()){
							quanxuan.setChecked(true);
						}
					}
					adapter.notifyDataSetChanged();
				}
			});
			// Select-all mirrors the selection on every bind: it is ticked only when the number
			// selected equals the number of rows, for example 10 of 10.
			if(developersSMSList.size() == SMSList.size()){
				quanxuan.setChecked(true);
			}else{
				quanxuan.setChecked(false);
			}
			xuanzhong_count.setText("共选"+developersSMSList.size()+"条信息");
			return convertView;
		}
		
	}
}
