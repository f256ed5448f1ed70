/*
 * Shows one status-filtered list of records in a pull-to-refresh list and opens detail, edit and
 * gallery screens for a chosen row. Loading is lazy: it starts only once the view exists and the
 * page is visible to the user, and runs at most once until the host clears isLoadData. initData
 * first shows cached rows from the DAO, then registers this fragment as a response listener and
 * requests a page, and OnMessageResponse updates the list when the request returns. Row actions
 * reach messageHandler, which is handed to the adapter. Activity results remove the row or reload,
 * and tell the host through parentHandler which tabs must reload.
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
import android.widget.ImageView;
import android.widget.TextView;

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

public class MyDaiKanFragment extends Fragment implements XListView.IXListViewListener,BusinessResponse{
	private XListView xlistView;
	private View headView,rootView;
	private TextView nodata;
	private ImageView noimage;

	private MyDaiKanAdapter adapter;
	private DaiKanDAO daikanDao;
	private TextView totalTextView;

	/**
	 * Read from the arguments in onCreate; it picks the DAO's list, is passed to the adapter, and
	 * selects which branch onActivityResult takes.
	 */
	private int status_type;
	/**
	 * Tracks whether the empty-list header is attached, so it is added or removed only once per
	 * state change.
	 */
	private boolean headViewAdded = false;
	/**
	 * Set by the host before the fragment is shown; onActivityResult calls its handleMessage
	 * directly, so it runs at once on the calling thread rather than being queued.
	 */
	public Handler parentHandler;
	public Handler messageHandler;
	/**
	 * Index of the row last acted on through messageHandler; onActivityResult removes the row at
	 * this index.
	 */
	private int position;
	private int page = 1;
	/*有多个子listview，只有当前对用户可见的才加载*/
	private boolean isVisibleToUser;
	/**
	 * Both flags must be true, along with isVisibleToUser, before data loads, whichever of
	 * onCreateView or setUserVisibleHint runs last.
	 */
	private boolean isOnCreateView = false;
	public boolean isLoadData = false;
	private String keyword;
	/**
	 * Used until a search or the host's setter replaces it.
	 */
	private int searchType = 4;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing status_type key reads as 0, since Bundle.getInt defaults to 0.
		status_type = getArguments().getInt("status_type");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isOnCreateView = true;
		// The inflated view is kept and reused when the view is recreated, so the list, adapter
		// and header state survive paging away and back.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.my_daikan, container, false);
			headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
			nodata = (TextView)headView.findViewById(R.id.no_data);
			noimage = (ImageView)headView.findViewById(R.id.noimage);
			nodata.setText("暂时没有带看\n是时候展示你真正的技术了");

			xlistView = (XListView)rootView.findViewById(R.id.daikan_listview);
			xlistView.setXListViewListener(this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			totalTextView = (TextView) rootView.findViewById(R.id.total);
			messageHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					// arg1 is an index into daikanList; it is also saved so a later activity
					// result knows which row to drop.
					position = msg.arg1;
					DaiKan dai = daikanDao.daikanList.get(position);
					//下拉
					if(msg.what == 11){
						// Flips the row's expanded flag and redraws; the adapter is expected to
						// read ishowview.
						if(daikanDao.daikanList.get(position).ishowview){
							daikanDao.daikanList.get(position).ishowview=false;
						}else{
							daikanDao.daikanList.get(position).ishowview=true;
						}
						adapter.notifyDataSetChanged();
					}
					if(msg.what == 1){
						Intent intent = new Intent(getActivity(), MyBaobeiToDaikanActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("option_type", 2);
						bundle.putSerializable("dai_kan", dai);
						intent.putExtras(bundle);
						// Request code 5; the result handling below branches on resultCode, not on
						// this request code.
						MyDaiKanFragment.this.startActivityForResult(intent,5);
					}else if(msg.what == 2){
						String customer_id = dai.customer_id;
						if(customer_id != null && customer_id.trim().length()>0){
							Intent customerview_intent = new Intent(getActivity(), CustomerViewActivity.class);
							customerview_intent.putExtra("customer_id", customer_id);
							customerview_intent.putExtra("read_only", 1);
							MyDaiKanFragment.this.startActivity(customerview_intent);
						}
					}else if(msg.what == 3){
						Intent intent = new Intent(getActivity(), MyChengJiaoCommitActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("option_type", 1);
						bundle.putSerializable("dai_kan", dai);
						intent.putExtras(bundle);
						MyDaiKanFragment.this.startActivityForResult(intent,6);
					}else if(msg.what == 4){
						try{
							String evidence_url = dai.evidence_url;
							// With no evidence URL nothing is opened.
							if(evidence_url == null || evidence_url.trim().length() < 1){
								return;
							}
							// The gallery gets a one-photo list that uses the same URL for the
							// full, small and thumb sizes.
							ArrayList<Photo> image_list = new ArrayList<Photo>();
							Photo zou_dai_image = new Photo();
							zou_dai_image.url = evidence_url;
							zou_dai_image.small = evidence_url;
							zou_dai_image.thumb = evidence_url;
							image_list.add(zou_dai_image);
							
							Intent intent1 = new Intent(getActivity(),GalleryImageActivity.class);
							Bundle b1 = new Bundle();
							b1.putSerializable("photo_list", image_list);
							intent1.putExtras(b1);
							MyDaiKanFragment.this.startActivity(intent1);
						}catch(Exception e){
							e.printStackTrace();
						}

					}else if(msg.what == 5){
						Intent intent = new Intent(getActivity(), MyDaiKanInfoActivity.class);
						intent.putExtra("daikan_id",dai.id);
						intent.putExtra("baobeizhuandaikanren",dai.baobeizhuandaikanren);
						MyDaiKanFragment.this.startActivityForResult(intent,6);
					}
				}
			};
			// Covers the case where the page became visible before its view existed.
			if(isVisibleToUser && !isLoadData && isOnCreateView){
				isLoadData = true;
				initData();
			}
		}
		// A reused root view may still be attached to an old container; adding a view that already
		// has a parent throws IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initData() {
		if(daikanDao == null){
			daikanDao = new DaiKanDAO(getActivity(),status_type);
		}
		// Cached rows are shown at once; the network request below then refreshes them through
		// OnMessageResponse.
		if(daikanDao.readCacheData()){
			if(daikanDao.daikanList.size() == 0){
				if(!headViewAdded){
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}else{
				if(headViewAdded){
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				if(adapter == null){
					adapter = new MyDaiKanAdapter(getActivity(), daikanDao.daikanList,status_type);
				}
				// Re-pointed every time so the adapter always posts to this fragment's current
				// handler.
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			}
		}else{
			if(adapter == null){
				xlistView.setAdapter(null);
			}
			if(!headViewAdded){
				xlistView.addHeaderView(headView);
				headViewAdded = true;
			}
		}

		// The listener must be registered before the request so that the response reaches
		// OnMessageResponse.
		daikanDao.addResponseListener(this);
		daikanDao.getDaiKanList(page, keyword, searchType);
		// Shows the total saved in the cache until the response updates it.
		if(daikanDao.paginated != null){
			totalTextView.setText(""+daikanDao.paginated.totalRow);
		}
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		daikanDao.getDaiKanList(page, keyword, searchType);
	}
	@Override
	public void onLoadMore(int id) {
		// Moves to the next page; the DAO is expected to append rows to daikanList.
		page++;
		daikanDao.getDaiKanList(page, keyword, searchType);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		
		try{
			// For the all-status tab the action changed other tabs, so they are told to reload and
			// this tab refetches page 1. For status 3, the host clears the flags of tabs 0 and 1,
			// and the row is removed locally and the cache rewritten.
			if(resultCode == 5){
				if(status_type == -1){
					Message message1 = new Message();
					message1.what = 1;
					parentHandler.handleMessage(message1);
					
					Message message2 = new Message();
					message2.what = 3;
					parentHandler.handleMessage(message2);
					page = 1;
					daikanDao.getDaiKanList(page, keyword, searchType);
				}else if(status_type == 3){
					Message message1 = new Message();
					message1.what = 0;
					parentHandler.handleMessage(message1);
					
					Message message2 = new Message();
					message2.what = 1;
					parentHandler.handleMessage(message2);
					
					daikanDao.daikanList.remove(position);
					adapter.list = daikanDao.daikanList;
					adapter.notifyDataSetChanged();
					// The total here comes from the local list size, not from the server count.
					totalTextView.setText(""+daikanDao.daikanList.size());
					daikanDao.writeCacheData();
					if(daikanDao.daikanList.size() == 0){
						xlistView.setPullLoadEnable(false);
						if(!headViewAdded){
							xlistView.addHeaderView(headView);
							headViewAdded = true;
						}
					}
				}
				
			}else if(resultCode == 6){
				// Same pattern for result 6: the all-status tab flags tabs 2 and 4 and reloads,
				// while the status 2 tab flags tabs 0 and 4 and drops the row locally.
				if(status_type == -1){
					Message message1 = new Message();
					message1.what = 2;
					parentHandler.handleMessage(message1);
					
					Message message2 = new Message();
					message2.what = 4;
					parentHandler.handleMessage(message2);
					page = 1;
					daikanDao.getDaiKanList(page, keyword, searchType);
				}else if(status_type == 2){
					Message message1 = new Message();
					message1.what = 0;
					parentHandler.handleMessage(message1);
					
					Message message2 = new Message();
					message2.what = 4;
					parentHandler.handleMessage(message2);
					
					daikanDao.daikanList.remove(position);
					adapter.list = daikanDao.daikanList;
					adapter.notifyDataSetChanged();
					daikanDao.writeCacheData();
					if(daikanDao.daikanList.size() == 0){
						xlistView.setPullLoadEnable(false);
						if(!headViewAdded){
							xlistView.addHeaderView(headView);
							headViewAdded = true;
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Stored before the check so that a later onCreateView can also use it.
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser && isOnCreateView){
			if(!isLoadData){
				initData();
				isLoadData = true;
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if(daikanDao.paginated != null){
			totalTextView.setText(""+daikanDao.paginated.totalRow);
		}
		// Only list responses are handled; any other URL only updates the total above.
		if (url.endsWith("/rs/baobei/daikanList")){
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// isMore of 0 means there are no more pages, so the load-more footer is turned off.
			if (daikanDao.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			if(daikanDao.daikanList.size() == 0){
				if(!headViewAdded){
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}else{
				if(headViewAdded){
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}
			// The first response creates the adapter over the DAO's list; later responses only
			// redraw, because the adapter shares that list.
			if(adapter == null){
				adapter = new MyDaiKanAdapter(getActivity(), daikanDao.daikanList,status_type);
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}
	

	/**
	 * 搜索
	 */
	public void search(String keyword,int searchType){
		// A new search always restarts from page 1 with the given keyword and type, which also
		// apply to later refresh and load-more calls.
		page = 1;
		this.keyword = keyword;
		this.searchType = searchType;
		daikanDao.getDaiKanList(page, keyword, searchType);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(daikanDao != null){
			daikanDao.removeResponseListener(this);
		}
	}
	
	/**
	 * The host uses these setters to prepare tabs that are not showing, so their next lazy load
	 * uses the current search.
	 */
	public void setPage(int page) {
		this.page = page;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}
}
