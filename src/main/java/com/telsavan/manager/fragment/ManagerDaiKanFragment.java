/*
 * Shows one status_type's records in a pull-to-refresh XListView, loaded page by page through
 * ManagerDaiKanDAO. The first load waits until the view exists and the fragment is visible, and
 * isLoadData stops it from running twice. DAO replies arrive in OnMessageResponse, which stops the
 * refresh indicators, enables load-more from paginated.isMore, shows or hides the empty-state
 * header and creates the adapter on the first reply. Row taps from the adapter come back as
 * messages on messageHandler, which record the row index in position and start the matching
 * screen. onActivityResult and later responses use that position to remove or update the row,
 * rewrite the DAO cache and call parentHandler so the parent can adjust its counts.
 */
package com.telsavan.manager.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyViewDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.activity.ManagerDaiKanInfoActivity;
import com.telsavan.manager.activity.NewManagerBaoBeiToDaikanAvtivity;
import com.telsavan.manager.adapter.ManagerDaiKanAdapter;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerDaiKanDAO;
import com.telsavan.manager.model.ManagerDaiKan;
import com.telsavan.manager.model.ManagerFilter;
import com.telsavan.manager.model.ManagerStatFilter;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.MyChengJiaoCommitActivity;
import com.belvovia.activity.PropertyConsultantsActiviti;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As the XListView listener it handles pull-to-refresh and load-more; as the BusinessResponse it
 * receives DAO replies in OnMessageResponse.
 */
public class ManagerDaiKanFragment extends Fragment implements XListView.IXListViewListener,BusinessResponse {
	/**
	 * Holds daikanList, the rows the adapter shows, and paginated, the paging totals; it may be
	 * created in onCreateView, initData or onRefresh, whichever runs first.
	 */
	private ManagerDaiKanDAO daikanDao;
	private View headView;
	private LinearLayout showw;
	private int iszhiyeguwen;
	private XListView xlistView;
	private ManagerDaiKanAdapter adapter;
	/**
	 * Records whether the empty-state header is attached, so it is added only once and removed
	 * only when present.
	 */
	private boolean headViewAdded = false;
	private TextView total;
	/**
	 * Index of the row last acted on through messageHandler; onActivityResult, change, addLog and
	 * the audit response all read or remove the row at this index.
	 */
	private int position;
	private boolean isVisibleToUser;
	private int status_type; //-1、全部
	/**
	 * 1-based page number; refreshes reset it to 1 and onLoadMore increments it before requesting.
	 */
	private int page = 1; //页数
	private View rootView;
	/**
	 * Together with isVisibleToUser and isLoadData, decides that initData runs from whichever of
	 * onCreateView or setUserVisibleHint happens last.
	 */
	private boolean isOnCreateView = false;
	public boolean isLoadData = false;
	/**
	 * Read from the arguments with a default of true, then passed to the adapter and the detail
	 * screen.
	 */
	public boolean isAddlogs;

	/**
	 * Only keywords is used here, by the non-stat getDaiKanList query.
	 */
	private ManagerFilter filter = new ManagerFilter(); //查询条件
	/**
	 * Replaced by the "stat_filter" argument when one is given; when isStat is true, lists use the
	 * date, brand and gateway query instead of keywords.
	 */
	private ManagerStatFilter statFilter = new ManagerStatFilter();
	
	public Handler messageHandler;
	/**
	 * The code calls handleMessage on it directly, so each message runs at once on the calling
	 * thread rather than being queued.
	 */
	public Handler parentHandler; //父Handler
	/**
	 * The attached Context, cast in onAttach; used to build ManagerBaoBeiDAO and the fallback DAO
	 * in onRefresh.
	 */
	private ManagerDaiKanMainFragment activity;
	/**
	 * Read in OnMessageResponse: a value of 1 posts what=2 to the parent, and any other value
	 * posts what=3.
	 */
	int audit_result;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getInt returns 0 for a missing key, so status_type and iszhiyeguwen default to 0.
		status_type = getArguments().getInt("status_type");
		iszhiyeguwen = getArguments().getInt("iszhiyeguwen");
		isAddlogs = getArguments().getBoolean("isAddlogs", true);
		if(getArguments().getSerializable("stat_filter") != null){
			statFilter = (ManagerStatFilter) getArguments().getSerializable("stat_filter");
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		isOnCreateView = true;
		
		if(rootView==null){

			rootView = inflater.inflate(R.layout.manager_daikan, container, false);
			
			if (daikanDao == null) {
				// A non-empty adminId selects the constructor that takes it, and the whole
				// statFilter is also pushed to the DAO.
				if (statFilter.adminId.equals("")) {
					daikanDao = new ManagerDaiKanDAO(getActivity(), status_type);
				} else { 
					daikanDao = new ManagerDaiKanDAO(getActivity(), status_type, statFilter.adminId);
					daikanDao.setStatFilter(statFilter);
				}
			}
			// Replies from here on go to OnMessageResponse; onDestroy unregisters the listener.
			daikanDao.addResponseListener(this);
			
			// Inflated once and attached as a list header only while the list is empty.
			headView = LayoutInflater.from(getActivity()).inflate(R.layout.manager_listivew_nodata_header, null);			
			showw = (LinearLayout)rootView.findViewById(R.id.showw);
			total = (TextView) rootView.findViewById(R.id.total);
			showw.setVisibility(View.VISIBLE);
			
			xlistView = (XListView)rootView.findViewById(R.id.daikan_listview);
			xlistView.setXListViewListener(this, 0);
			// Load-more stays off until a reply reports a non-zero isMore.
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			
			//处理子页面消息
			messageHandler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					// arg1 carries the adapter's row index and is saved before branching, so the
					// later result callbacks know which row was acted on.
					position = msg.arg1;
					// Fetched before any branch; an arg1 outside the list throws here, even for
					// what values no branch handles.
					final ManagerDaiKan model = daikanDao.daikanList.get(position);
					
					// what 11 flips the row's ishowview flag and redraws, for example false
					// becomes true on the first tap.
					if(msg.what==11){
						if(daikanDao.daikanList.get(position).ishowview){
							daikanDao.daikanList.get(position).ishowview=false;
						}else{
							daikanDao.daikanList.get(position).ishowview=true;
						}

						adapter.notifyDataSetChanged();
					}
					if(msg.what == 10086){
						addLog();
					}
					
					if(msg.what==5)
					{
						// Drops a quick second tap so the detail screen is not opened twice.
						if (Util.isDoubleClick()) {
							
							return;
						}
						Intent intent = new Intent(getActivity(), ManagerDaiKanInfoActivity.class);
						intent.putExtra("daikan_id", model.id);
						intent.putExtra("iszhiyeguwen", iszhiyeguwen);
						intent.putExtra("isAddlogs", isAddlogs);
						if(statFilter != null){
							intent.putExtra("type", statFilter.type);
						}
						intent.putExtra("baobeizhuandaikanren",model.baobeizhuandaikanren);
						Util.isupdate = false;
						// Request code 6 returns to the requestCode==6 branch of onActivityResult.
						startActivityForResult(intent, 6);
					}
					else if(msg.what==7){ //派发带看
						// When iszhiyeguwen is 1, opens NewManagerBaoBeiToDaikanAvtivity with
						// option_type 2 and the row under request 5, then returns so the audit
						// screen below is not also opened.
						if (iszhiyeguwen == 1) {
							Intent intent = new Intent(getActivity(), NewManagerBaoBeiToDaikanAvtivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("option_type", 2);
							bundle.putSerializable("dai_kan", model);
							intent.putExtras(bundle);
							startActivityForResult(intent, 5);
							return;
						}
						Intent intent=new Intent(getActivity(),PropertyConsultantsActiviti.class);
						intent.putExtra("id",model.id);
						intent.putExtra("title", "带看审核");
						intent.putExtra("yes1", "");
						intent.putExtra("no1", "");
						intent.putExtra("neirong","0");
						intent.putExtra("filingType", 0);
						// The audit screen's result is handled by the resultCode==7 branch of
						// onActivityResult.
						startActivityForResult(intent, 7);
					}else if (msg.what==8) { //申请成交
						Intent newIntent = new Intent(getActivity(), MyChengJiaoCommitActivity.class);
						Util.isupdate = false ;
						newIntent.putExtra("baobeiId", model.baobeiid);
						newIntent.putExtra("sn", model.baobeisn);
						newIntent.putExtra("customerIdsAndName", model.customerIdsAndName);
						newIntent.putExtra("realtor_name", model.realty_name);
						newIntent.putExtra("customer_name", model.customer_name);
						newIntent.putExtra("realtyId1", model.realty_id);
						newIntent.putExtra("customerId1", model.customer_id);
						newIntent.putExtra("isShowPhone", model.isShowPhone);
						
						startActivityForResult(newIntent,6);
					}
				}
			};
	
				// Runs only if the visibility hint arrived before the view was built; otherwise
				// setUserVisibleHint starts the load.
				if(isVisibleToUser&&!isLoadData&&isOnCreateView){
					isLoadData = true;
					initData();
				}
			}

			// A cached rootView may still belong to the previous container, and adding a view that
			// already has a parent throws, so it is detached first.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}

			return rootView;
		
		
	}
	/**
	 * Opens a dialog for a follow-up log on the row at position; the positive button rejects empty
	 * text and otherwise sends Addlogfollow with the row id and "view", and the addLog.jhtml reply
	 * then runs change().
	 */
	private void addLog() {
		final ManagerBaoBeiDAO baobeiDao = new ManagerBaoBeiDAO(activity);
		baobeiDao.addResponseListener(this);
		final MyViewDialog myViewDialog = new MyViewDialog(getActivity());
		
		View alertDialogView = LayoutInflater.from(getActivity()).inflate(
				R.layout.log_view, null);
		final EditText editText = (EditText) alertDialogView
				.findViewById(R.id.log);
		TextView number_tip = (TextView) alertDialogView
				.findViewById(R.id.number_tip);
		editText.addTextChangedListener(new MyTextWatcher(editText,number_tip));
		// The initial hint shows the full 100 characters left.
		number_tip.setHint("还可输入" + 100 + "字");
		myViewDialog.setView(alertDialogView);
		myViewDialog.positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String log = editText.getText().toString().trim();
				try {
					if (log == null || "".equals(log)) {
						Util.showToastView(getActivity(), "请填写日志");

					} else {
						// The list may have been reloaded while the dialog was open, so a position
						// past its end sends nothing and leaves the dialog open.
						if(position >= daikanDao.daikanList.size())return;
						baobeiDao.Addlogfollow(daikanDao.daikanList
								.get(position).id, log, "view");
						myViewDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});
		myViewDialog.negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myViewDialog.dismiss();
			}
		});
		myViewDialog.show();
	}
	
	/*
	 * 显示剩余字数并过滤表情
	 */
	 class MyTextWatcher implements TextWatcher {
	        private EditText meditText;
	        private TextView mtextView;
	        final int maxLength = 100;
	        /**
	         * Snapshot taken in beforeTextChanged and written back when the new text contains an
	         * emoji.
	         */
	        private String inputBeforeText;

	        public MyTextWatcher(EditText editText,TextView textview) {
	            this.meditText = editText;
	            this.mtextView = textview;
	        }

	        @Override
	        public void afterTextChanged(Editable editable) {

	        }

	        @Override
	        public void beforeTextChanged(CharSequence charSequence, int start,
	                                      int count, int after) {

	            inputBeforeText = charSequence.toString();
	        }

	        @Override
	        public void onTextChanged(CharSequence charSequence, int start,
	                                  int before, int count) {
	        	// Remaining count is 100 minus the current length; for example, 37 characters
	        	// shows 63.
	        	mtextView.setHint("还可输入" + (100 - charSequence.toString().length()) + "字");
			
	        	if (CommonUtils.containsEmoji(charSequence.toString())) {
					// setText calls this watcher again with the earlier text, and the cursor is
					// moved to the end because setText resets it.
					meditText.setText(inputBeforeText);
					meditText.setSelection(meditText.length());
				}
	            
	        }
	    }
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		
		// Stored before the check, so a view created later still sees that the fragment is
		// visible.
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser&&isOnCreateView&&!isLoadData){
			 initData();
			 isLoadData = true;
		 }
	}
	
	/**
	 * Builds the DAO if none exists yet, without setStatFilter unlike onCreateView, then runs
	 * either the stat query or the keyword query for the current page.
	 */
	private void initData() {
		if (daikanDao == null) {
			if (statFilter.adminId.equals("")) {
				daikanDao = new ManagerDaiKanDAO(getActivity(), status_type);
			} else { 
				daikanDao = new ManagerDaiKanDAO(getActivity(), status_type, statFilter.adminId);
			}
		}
		daikanDao.addResponseListener(this);
		
		if(statFilter != null && statFilter.isStat){
			daikanDao.getDaiKanListForStat(page, statFilter.beginDate, statFilter.endDate, statFilter.brandId, statFilter.gatewayId);
		}else{
			daikanDao.getDaiKanList(page, filter.keywords);
			// The zhanshi view is hidden while a keyword search is active and shown otherwise.
			if(!TextUtil.isEmpty(filter.keywords)){
				rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
			}else{
				rootView.findViewById(R.id.zhanshi).setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Any host context that is not a ManagerDaiKanMainFragment throws ClassCastException here.
		activity = (ManagerDaiKanMainFragment) context;
	}
	
	/**
	 * 刷新数据
	 */
	@Override
	public void onRefresh(int id) {
		page = 1;
		
		// Fallback DAO built from the attached context alone, without status_type or adminId.
		if(daikanDao==null&&activity!=null){
			daikanDao = new ManagerDaiKanDAO(activity);
			daikanDao.addResponseListener(this);
		}
		
		if(statFilter != null && statFilter.isStat && daikanDao!=null){
			daikanDao.getDaiKanListForStat(page, statFilter.beginDate, statFilter.endDate, statFilter.brandId, statFilter.gatewayId);
		}else {
			// With no DAO and no attached context, nothing is requested.
			if (daikanDao==null){
				return;
			}else{
					daikanDao.getDaiKanList(page, filter.keywords);
				}
			if(!TextUtil.isEmpty(filter.keywords)){
				rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
			}else{
				rootView.findViewById(R.id.zhanshi).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 加载更多数据
	 */
	@Override
	public void onLoadMore(int id) {
		// For example, after the first load page goes from 1 to 2 before the request is sent.
		page++;
		
		if(statFilter != null && statFilter.isStat){
			daikanDao.getDaiKanListForStat(page, statFilter.beginDate, statFilter.endDate, statFilter.brandId, statFilter.gatewayId);
		}else{
			daikanDao.getDaiKanList(page, filter.keywords);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		try {
			
			// Result code 5: the all list (-1) posts 1 and 3 to the parent and reloads page 1; the
			// status 3 list removes the row locally, shows the list size as the total, rewrites
			// the cache and shows the empty header when nothing is left.
			if (resultCode == 5){ 
				if(status_type == -1){ //全部
					Message msgchengjiao = new Message();
					msgchengjiao.what = 1 ;
					parentHandler.handleMessage(msgchengjiao);
					msgchengjiao = new Message();
					msgchengjiao.what = 3 ;
					parentHandler.handleMessage(msgchengjiao);
					
					page=1;
					onRefresh(0);
				}else if(status_type == 3){
					Message msgchengjiao = new Message();
					msgchengjiao.what = 0 ;
					parentHandler.handleMessage(msgchengjiao);
					msgchengjiao = new Message();
					msgchengjiao.what = 1 ;
					parentHandler.handleMessage(msgchengjiao);
					
					daikanDao.daikanList.remove(position);	
					adapter.list = daikanDao.daikanList;
					adapter.notifyDataSetChanged();
					total.setText(daikanDao.daikanList.size()+"");
					daikanDao.writeCacheData();
					if(daikanDao.daikanList.size()==0){
						xlistView.setPullLoadEnable(false);
						if (headViewAdded == false) {
							xlistView.addHeaderView(headView);
							xlistView.setBackgroundColor(android.graphics.Color.WHITE);
							headViewAdded = true;
						}
					}
				}
			}else if (requestCode == 6) {
				if(status_type == -1){ //全部
					Message msgchengjiao = new Message();
					msgchengjiao.what = 2 ;
					parentHandler.handleMessage(msgchengjiao);
					msgchengjiao = new Message();
					msgchengjiao.what = 4 ;
					parentHandler.handleMessage(msgchengjiao);
					
					page=1;
					onRefresh(0);
				}else if(status_type == 2){
					Message msgchengjiao = new Message();
					msgchengjiao.what = 0 ;
					parentHandler.handleMessage(msgchengjiao);
					msgchengjiao = new Message();
					msgchengjiao.what = 4 ;
					parentHandler.handleMessage(msgchengjiao);
					
					if(data != null && TextUtil.isEmpty(data.getStringExtra("ok"))){
						daikanDao.daikanList.remove(position);	
						adapter.list = daikanDao.daikanList;
						adapter.notifyDataSetChanged();
						//写入缓存
						daikanDao.writeCacheData();
					}
					
					if(daikanDao.daikanList.size()==0){
						xlistView.setPullLoadEnable(false);
						if (headViewAdded == false) {
							xlistView.addHeaderView(headView);
							xlistView.setBackgroundColor(android.graphics.Color.WHITE);
							headViewAdded = true;
						}
					}
				}
			}
			
			// Result code 7 comes from the audit screen: the status 1 list drops the row and
			// lowers totalRow, for example 12 to 11, while the all list reloads page 1; then the
			// audit_result extra, default 1, picks message 2 or 3.
			if(resultCode==7){
				Message msgchengjiao = new Message();
				
				if(status_type == 1){
					msgchengjiao = new Message();
					msgchengjiao.what = 0 ;
					parentHandler.handleMessage(msgchengjiao);
					
					daikanDao.daikanList.remove(position);
					adapter.list  = daikanDao.daikanList;
					adapter.notifyDataSetChanged();
					//写入缓存
					daikanDao.writeCacheData();
					
					if(daikanDao.daikanList.size()==0){
						xlistView.setPullLoadEnable(false);
						if (headViewAdded == false) {
							xlistView.addHeaderView(headView);
							xlistView.setBackgroundColor(android.graphics.Color.WHITE);
							headViewAdded = true;
						}
					}
					
					if(daikanDao!=null && daikanDao.paginated != null){
						// The decrement never takes totalRow below zero.
						if(daikanDao.paginated.totalRow != 0){
							daikanDao.paginated.totalRow = daikanDao.paginated.totalRow - 1;
						}
						total.setText(daikanDao.paginated.totalRow +"");
					}
				}else if(status_type == -1){
					page=1;
					daikanDao.getDaiKanList(page, filter.keywords);
					
					msgchengjiao = new Message();
					msgchengjiao.what = 1 ;
					parentHandler.handleMessage(msgchengjiao);
				}
				if(data.getIntExtra("audit_result", 1) == 1){
					msgchengjiao = new Message();
					msgchengjiao.what = 2 ;
					parentHandler.handleMessage(msgchengjiao);
				}else{
					msgchengjiao = new Message();
					msgchengjiao.what = 3 ;
					parentHandler.handleMessage(msgchengjiao);
				}
			}else if(resultCode==233){
				if(data!=null&&daikanDao.daikanList.size()>position){

					String phone=data.getStringExtra("phone");
					daikanDao.daikanList.get(position).isShowPhone=0;
					daikanDao.daikanList.get(position).customer_phone=phone;
					adapter.notifyDataSetChanged();

					
				}
				
				
			}
		} catch (Exception e) {
			// Any exception in these branches is printed and swallowed, leaving the list as the
			// earlier steps left it.
			e.printStackTrace();
		}
	}	
	
	/**
	 * 持续跟进数据变动
	 */
	private void change(){
		
		// Marks the row as followed up, then tells the parent which count changed: in the all list
		// the row's status maps 1→1, 2→2, 3→3 and 5→4, and other statuses post nothing; every
		// other list posts 0.
		if(position >= daikanDao.daikanList.size()) return;
		
		daikanDao.daikanList.get(position).isFollowup = "已跟进";
		adapter.notifyDataSetChanged();
			
		Message msgchengjiao = new Message();
		
		if(status_type == -1){ //全部列表持续跟进传非零数据
			if(daikanDao.daikanList.get(position).status == 1){
				msgchengjiao = new Message();
				msgchengjiao.what = 1 ;
				parentHandler.handleMessage(msgchengjiao);
			}
			if(daikanDao.daikanList.get(position).status == 2){
				msgchengjiao = new Message();
				msgchengjiao.what = 2 ;
				parentHandler.handleMessage(msgchengjiao);
			}
			if(daikanDao.daikanList.get(position).status == 3){
				msgchengjiao = new Message();
				msgchengjiao.what = 3 ;
				parentHandler.handleMessage(msgchengjiao);
			}
			if(daikanDao.daikanList.get(position).status == 5){
				msgchengjiao = new Message();
				msgchengjiao.what = 4 ;
				parentHandler.handleMessage(msgchengjiao);
			}
		}else{ //其他列表传0数据
			msgchengjiao = new Message();
			msgchengjiao.what = 0 ;
			parentHandler.handleMessage(msgchengjiao);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Util.isAddLog is a static flag; clearing it after change() keeps later resumes from
		// marking the row again.
		if(Util.isAddLog ==true){
			change();
			Util.isAddLog = false;
		}
		
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
		// The audit reply repeats the resultCode==7 steps, but picks message 2 or 3 from the
		// audit_result field.
		if (url.endsWith("/rs/manager/baobei/daikanAudit")) { //审核带看
			Message msgchengjiao = new Message();
			
			if(status_type == 1){
				msgchengjiao = new Message();
				msgchengjiao.what = 0 ;
				parentHandler.handleMessage(msgchengjiao);
				
				daikanDao.daikanList.remove(position);
				adapter.list = daikanDao.daikanList;
				adapter.notifyDataSetChanged();
				//写入缓存
				daikanDao.writeCacheData();
				
				if(daikanDao.daikanList.size()==0){
					xlistView.setPullLoadEnable(false);
					if (headViewAdded == false) {
						xlistView.addHeaderView(headView);
						xlistView.setBackgroundColor(android.graphics.Color.WHITE);
						headViewAdded = true;
					}
				}
				
				if(daikanDao!=null && daikanDao.paginated != null){
					if(daikanDao.paginated.totalRow != 0){
						daikanDao.paginated.totalRow = daikanDao.paginated.totalRow - 1;
					}
					total.setText(daikanDao.paginated.totalRow + "" );
				}
			}else if(status_type == -1){ //全部列表
				page=1;
				daikanDao.getDaiKanList(page, filter.keywords);
				
				msgchengjiao = new Message();
				msgchengjiao.what = 1 ;
				parentHandler.handleMessage(msgchengjiao);
			}
			if(audit_result == 1){
				msgchengjiao = new Message();
				msgchengjiao.what = 2 ;
				parentHandler.handleMessage(msgchengjiao);
			}else{
				msgchengjiao = new Message();
				msgchengjiao.what = 3 ;
				parentHandler.handleMessage(msgchengjiao);
			}
		}
		if (url.endsWith("/rs/customerFollowopLog/addLog.jhtml")) { //持续跟进
			change();
		}
		// The plain list and the stat list replies are handled the same way.
		if (url.endsWith("/rs/manager/baobei/daikanList") || url.endsWith("/rs/manager/count/viewlist")) {	//带看列表
			//结束刷新
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			
			// When isMore is 0 the last page has arrived, so load-more is turned off.
			if (daikanDao.paginated.isMore == 0 ) {
				xlistView.setPullLoadEnable(false);
			}else{
				xlistView.setPullLoadEnable(true);
			}
			
			//没有数据时显示提示
			total.setText(daikanDao.paginated.totalRow+"");
			// An empty list shows the header on a white background; a non-empty one removes it and
			// restores the grey background.
			if (daikanDao.daikanList.size() == 0) {
				if (headViewAdded == false) {
					xlistView.addHeaderView(headView);
					xlistView.setBackgroundColor(android.graphics.Color.WHITE);
					headViewAdded = true;
				}
			}else{
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					xlistView.setBackgroundColor(android.graphics.Color.parseColor("#f5f5f5"));
					headViewAdded = false;
				}
			}
			
			//显示列表
			if(adapter == null){
				// Created on the first reply with messageHandler as its parentHandler, so row taps
				// come back here; later replies only call notifyDataSetChanged.
				adapter = new ManagerDaiKanAdapter(getActivity(), daikanDao.daikanList, status_type);
				adapter.parentHandler = messageHandler;
				adapter.isAddlogs = isAddlogs;
				adapter.iszhiyeguwen = iszhiyeguwen;
				xlistView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
			// The status 1 list and a non-empty statFilter.title hide zhanshi regardless of the
			// keyword.
			if(status_type==1){
				rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
			}
			if(!TextUtil.isEmpty(statFilter.title)){
				
				rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
				
			}
		}		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters so the DAO stops calling OnMessageResponse on a destroyed fragment.
		if(daikanDao != null){
			daikanDao.removeResponseListener(this);
		}
	}
	
	
	
	/**
	 * 关键词搜索
	 * @param keywords 关键词
	 */
	public void ksearch(String keywords) {
		// onRefresh already toggles zhanshi in the non-stat path; repeating the toggle here also
		// covers stat mode.
		filter.keywords = keywords;
		onRefresh(0);
		if(!TextUtil.isEmpty(keywords)){
			rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
		}else{
			rootView.findViewById(R.id.zhanshi).setVisibility(View.VISIBLE);
		}
	}
	public void setkeyword(String keyword) {
		if(filter!=null){
			// Only stores the keyword; the next refresh or initData uses it.
			filter.keywords=keyword;
		}
	}	
	
	/**
	 * 设置跟进搜索条件并刷新
	 * @param keyword 关键词
	 */
	public void followsearch(String keyword,int sousuo,int genjing){
		// Stores the follow-up search fields, pushes them to the DAO when it exists, and reloads
		// from page 1.
		statFilter.keyword = keyword;
		statFilter.search_type = sousuo;
		statFilter.followup = genjing;
		if(daikanDao!=null){
			daikanDao.setStatFilter(statFilter);
		}
		page = 1;
		onRefresh(0);
	}
	
	
	public void setKeywordfollow(String keyword,int sousuo,int genjing){
		// Same as followsearch but without reloading, so the fields apply from the next refresh.
		statFilter.keyword = keyword;
		statFilter.search_type = sousuo;
		statFilter.followup = genjing;
		if(daikanDao!=null){
			daikanDao.setStatFilter(statFilter);
		}
		
	
	}
	
	/**
	 * 设置搜索时间
	 * @param beginDate 起始时间
	 * @param endDate 终止时间
	 */
	public void setdate(String beginDate,String endDate)
	{	
		// The dates are only stored; the next getDaiKanListForStat call reads them from
		// statFilter.
		statFilter.beginDate = beginDate;
		statFilter.endDate = endDate;
		if(daikanDao!=null){
			daikanDao.setStatFilter(statFilter);
		}
	}

	/**
	 * 设置排序
	 * @param paixuorder
	 */
	public void setorder(String paixuorder) {
		// Only stored in statFilter and pushed to the DAO when one exists.
		statFilter.paixuorder = paixuorder;
		
		if(daikanDao!=null){
			daikanDao.setStatFilter(statFilter);
		}
	}
	/**
	 * 设置gatewayId筛选
	 * @param gatewayId
	 */
	public void setgatewayId(Long gatewayId){
		// Passed as the gateway argument of getDaiKanListForStat on the next stat load.
		statFilter.gatewayId = gatewayId;
		if(daikanDao!=null){
			daikanDao.setStatFilter(statFilter);
		}
	}

	/**
	 * 设置品牌筛选
	 * @param brandId
	 */
	public void setbrandId(Long brandId) {
		// Passed as the brand argument of getDaiKanListForStat on the next stat load.
		statFilter.brandId = brandId;
		if(daikanDao!=null){
			daikanDao.setStatFilter(statFilter);
		}
	}
}
