/*
 * Lists the viewing records for one customer in a pull-to-refresh XListView. Data loads lazily,
 * once both the view exists and the fragment is visible. DaiKanDAO shows its cached list first and
 * then requests a page from the server, and OnMessageResponse updates paging, the empty-list
 * header and the adapter. The adapter sends row actions as Messages to messageHandler, with arg1
 * holding the row index, and these open other activities. Results from those activities update the
 * host's counts through parentHandler and either reload the list or remove the acted-on row.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.activity.CustomerViewActivity;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.MyBaobeiToDaikanActivity;
import com.belvovia.activity.MyChengJiaoCommitActivity;
import com.belvovia.activity.MyDaiKanInfoActivity;
import com.belvovia.adapter.MyDaiKanAdapter;
import com.belvovia.dao.DaiKanDAO;
import com.belvovia.model.DaiKan;
import com.belvovia.model.Photo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DaiKanListByCustomerFragment extends Fragment implements XListView.IXListViewListener,BusinessResponse{
	private View rootView;
	private DaiKanDAO daikanDao;
	private MyDaiKanAdapter adapter;
	private XListView xlistView;
	private View headView;
	/**
	 * Tracks whether the empty-list header is attached, so the header is added or removed at most
	 * once and never duplicated.
	 */
	private boolean headViewAdded = false;
	/**
	 * Read from the "status_type" argument. It decides which branch onActivityResult takes; -1
	 * makes it reload, while 2 and 3 make it remove a row.
	 */
	private int status_type ;//待看状态类型
	/**
	 * One-based page number. Refresh resets it to 1 and load-more increments it.
	 */
	private int page = 1;
	/**
	 * Row index from the last action message. onActivityResult later removes the row at this
	 * index.
	 */
	private int position;
	private boolean isOnCreateView = false;//标记视图已创建
	public boolean isLoadData = false;//标记是否已加载数据
	public Handler messageHandler;
	private boolean isVisibleToUser; // 标记 Fragment 是否可见
	/**
	 * Set by the host. onActivityResult calls its handleMessage directly, so the message runs
	 * synchronously rather than being queued.
	 */
	public Handler parentHandler;
	private LinearLayout total;//总共多少看房
	private String customerId;//客户id

	public DaiKanListByCustomerFragment() {
	}

	/**
	 * Framework recreation uses the no-argument constructor, so the id is saved in
	 * onSaveInstanceState and read back in onCreate.
	 */
	public DaiKanListByCustomerFragment(String customerId) {
		this.customerId=customerId;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("customer_id", customerId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.containsKey("customer_id")) {
			customerId = savedInstanceState.getString("customer_id");
		}
		Bundle bundle = this.getArguments();
		// Arguments are required here, because status_type is read from them without a null check.
		status_type = bundle.getInt("status_type");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isOnCreateView = true;
		// The root view is inflated only once and then reused. The parent removal below lets the
		// same view be returned again after it was attached elsewhere.
		if(null == rootView){
			rootView = inflater.inflate(R.layout.my_daikan, container,false);
			total = (LinearLayout) rootView.findViewById(R.id.totalshow);
			total.setVisibility(View.GONE);
			headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
			xlistView = (XListView) rootView.findViewById(R.id.daikan_listview);
			xlistView.setXListViewListener(this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			
			// msg.what selects the action. 1 opens the feedback activity (request 5), 2 opens the
			// read-only customer view when the id is not blank, and 3 opens deal entry (request
			// 6). 4 shows the evidence image and 5 opens the info page (request 6).
			messageHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					position = msg.arg1;
					// The index is stored before branching so that onActivityResult knows which
					// row the launched activity referred to.
					DaiKan daiKan = daikanDao.daikanList.get(position);
					if(msg.what==1){//反应
						Intent intent = new Intent(getActivity(),MyBaobeiToDaikanActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("option_type", 2);
						bundle.putSerializable("dai_kan", daiKan);
						intent.putExtras(bundle);
						startActivityForResult(intent, 5);
					}else if(msg.what==2){//查看客户信息
						String customer_id = daiKan.customer_id;
						if(null!=customer_id&&customer_id.trim().length()>0){
							Intent intent = new Intent(getActivity(),CustomerViewActivity.class);
							intent.putExtra("customer_id", customer_id);
							intent.putExtra("read_only", 1);
							startActivity(intent);
						}
					}else if(msg.what==3){//成交
						Intent intent = new Intent(getActivity(),MyChengJiaoCommitActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("option_type", 1);
						bundle.putSerializable("dai_kan", daiKan);
						intent.putExtras(bundle);
						startActivityForResult(intent, 6);
					}else if(msg.what==4){//看到证据
						try{
							String imga_url = daiKan.evidence_url;
							if(null==imga_url||imga_url.trim().length()<1){
								return;
							}
							ArrayList<Photo> photo_list = new ArrayList<Photo>();
							Photo p = new Photo();
							// Only one evidence URL exists, so it is used for all three image
							// sizes.
							p.url = imga_url;
							p.small = imga_url;
							p.thumb = imga_url;
							photo_list.add(p);
							Intent intent = new Intent(getActivity(), GalleryImageActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("photo_list", photo_list);
							intent.putExtras(bundle);
							startActivity(intent);
						}catch(Exception e){
							e.printStackTrace();
						}
					}else if(msg.what==5){//	到更新信息页面
						Intent intent = new Intent(getActivity(),MyDaiKanInfoActivity.class);
						intent.putExtra("daikan_id", daiKan.id);
						startActivityForResult(intent, 6);
					}
				}
			};
			
			// The visibility hint can arrive before or after the view is created. Whichever comes
			// last starts initData, and isLoadData makes sure it runs only once.
			if(isVisibleToUser&&!isLoadData&&isOnCreateView){
				isLoadData = true;
				initData();
			}
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (null != parent) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	// 在这里实现 Fragment 数据的缓加载.
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser&&isOnCreateView&&!isLoadData){
			initData();
			isLoadData = true;
		}
	}

	/**
	 * Shows the cache right away: rows when it has any, the empty header when it is empty or
	 * unreadable. It then always requests the current page from the server.
	 */
	private void initData() {
		if(daikanDao == null){
			daikanDao = new DaiKanDAO(getActivity(),status_type);
		}

		if (daikanDao.readCacheData()) {

			if (daikanDao.daikanList.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				
				if (adapter == null) {
					adapter = new MyDaiKanAdapter(getActivity(), daikanDao.daikanList, status_type);
				}
				// Attaches the handler so that row actions from the adapter reach messageHandler
				// in this fragment.
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			}
		} else {			
			if (adapter == null) {
				xlistView.setAdapter(null);
			}

			if (!headViewAdded) {
				xlistView.addHeaderView(headView);
				headViewAdded = true;
			}
		}	
		
		// The listener is registered before the request so the response is delivered to
		// OnMessageResponse.
		daikanDao.addResponseListener(this);
		daikanDao.getCustomerDaiKanList(page,customerId);
	}
	
	@Override
	public void onRefresh(int id) {
		page = 1;
		daikanDao.getCustomerDaiKanList(page,customerId);		
	}

	@Override
	public void onLoadMore(int id) {
		// Increments before requesting, so with page 1 this asks for page 2.
		page = page+1;
		daikanDao.getCustomerDaiKanList(page,customerId);	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// These are the result codes returned by the launched activities, not the request
			// codes. Each branch sends count updates to the host through parentHandler.
			if(resultCode==5){//反应不成交
				if(status_type==-1){
					Message msg = new Message();
					msg.what = 1;
					parentHandler.handleMessage(msg);
					
					msg = new Message();
					msg.what = 3;
					parentHandler.handleMessage(msg);
					page=1;
					daikanDao.getCustomerDaiKanList(page,customerId);
				}else if(status_type==3){//从待看中扣除	
					Message msg = new Message();
					msg.what = 0;
					parentHandler.handleMessage(msg);
					
					msg = new Message();
					msg.what = 1;
					parentHandler.handleMessage(msg);
					
					// Removes the row by index, using the position recorded when the activity was
					// launched. The cache is then rewritten, and an empty list restores the header
					// and turns off load-more.
					daikanDao.daikanList.remove(position);
					adapter.list = daikanDao.daikanList;
					adapter.notifyDataSetChanged();
					daikanDao.writeCacheData();
					if(daikanDao.daikanList.size()==0){
						xlistView.setPullLoadEnable(false);
						if(!headViewAdded){
							xlistView.addHeaderView(headView);
							headViewAdded = true;
						}
					}					
				}
			}else if(resultCode==6){//反应成交
				if(status_type==-1){
					Message msg = new Message();
					msg.what = 2;
					parentHandler.handleMessage(msg);
					
					msg = new Message();
					msg.what = 4;
					parentHandler.handleMessage(msg);
					page=1;
					daikanDao.getCustomerDaiKanList(page,customerId);
				}else if(status_type==2){//从待看中扣除	
					Message msg = new Message();
					msg.what = 0;
					parentHandler.handleMessage(msg);
					
					msg = new Message();
					msg.what = 4;
					parentHandler.handleMessage(msg);
					
					daikanDao.daikanList.remove(position);
					adapter.list = daikanDao.daikanList;
					adapter.notifyDataSetChanged();
					daikanDao.writeCacheData();
					if(daikanDao.daikanList.size()==0){
						xlistView.setPullLoadEnable(false);
						if(!headViewAdded){
							xlistView.addHeaderView(headView);
							headViewAdded = true;
						}
					}					
				}
			}
		}catch(Exception e){
			// Any exception here is only printed, including one thrown while calling
			// parentHandler. In that case the list is left as it was.
			e.printStackTrace();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Reacts only to the customer viewing-list endpoint. Responses from other endpoints are
		// ignored.
		if(url.endsWith("/rs/baobei/daikanListByCustomer")){
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// An isMore of 0 means there are no further pages, so pull-to-load-more is turned off.
			if (0 == daikanDao.paginated.isMore) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			if (daikanDao.daikanList.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}
			
			// The first response creates the adapter if the cache did not, and later responses
			// only refresh it.
			if(adapter == null){
				adapter = new MyDaiKanAdapter(getActivity(), daikanDao.daikanList, status_type);
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(daikanDao!=null){
			// Unregisters this fragment so the DAO no longer calls back into it after it is
			// destroyed.
			daikanDao.removeResponseListener(this);
		}
	}
}
