/*
 * Shows a paged, pull-to-refresh list of deal records and routes taps on its rows to detail or
 * commit screens. The iszhiyeguwen argument picks the data source: 1 uses ManagerChengJiaoDAO and
 * its chengjiaoList1, any other value uses ChengJiaoDAO and its chengjiaoList. Loading is lazy:
 * the first request goes out only once the view exists and the fragment is visible. Each DAO reply
 * comes back through OnMessageResponse, which updates the total, load-more state, empty-list
 * header and adapter. Rows post messages to messageHandler, and screens started with request code
 * 6 report back through onActivityResult, which tells parentHandler and reloads.
 */
package com.belvovia.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.activity.ManagerChengJiaoInfoActivity;
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.belvovia.R;
import com.belvovia.activity.MyChengJiaoCommitActivity;
import com.belvovia.activity.MyChengJiaoInfoActivity;
import com.belvovia.adapter.NewMyChengJiaoAdapter;
import com.belvovia.dao.ChengJiaoDAO;
import com.belvovia.model.ChengJiao;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMyChengJiaoFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {
	private XListView xlistView;
	private ChengJiaoDAO chengjiaoDao;
	private ManagerChengJiaoDAO jiaoDAO;
	private NewMyChengJiaoAdapter adapter;
	public Handler messageHandler;
	/**
	 * Index of the row last handled by messageHandler; onActivityResult later removes the row at
	 * this index.
	 */
	private int position;
	private int pos;
	/**
	 * 1 selects the manager DAO, its list and the manager endpoint; otherwise the ordinary DAO is
	 * used.
	 */
	private int iszhiyeguwen;
	private TextView totalTextView;//总条数
	/**
	 * Stops the empty-list header from being added twice or removed when it is not present.
	 */
	private boolean headViewAdded = false;
	private View headView;
	private TextView nodata;
	private ImageView noimage;
	/**
	 * Passed to the DAOs and the adapter; -1 and 1 choose branches in onActivityResult, and 5
	 * hides the zhanshi view.
	 */
	private int status_type;
	private int page = 1;
	public Handler parentHandler;
	/**
	 * isOnCreateView, isLoadData and isVisibleToUser together make the first load happen once,
	 * when both view and visibility are ready.
	 */
	private boolean isOnCreateView = false;
	public boolean isLoadData = false;
	private boolean isVisibleToUser;
	private String keyword;
    /**
     * Sent only with ChengJiaoDAO requests; the manager DAO takes no search type.
     */
    private int searchType = 4;
    /**
     * Set in onAttach; onRefresh uses it to build a DAO if none exists yet.
     */
    private MyChengJiaoMainFragment avtivity;
    private boolean isAddlogs;
    private View rootView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle=getArguments();
		// getArguments() must be non-null here; a missing int key reads as 0, so iszhiyeguwen then
		// defaults to the non-manager path.
		status_type=bundle.getInt("status_type");
		iszhiyeguwen=bundle.getInt("iszhiyeguwen");
		isAddlogs=bundle.getBoolean("isAddlogs", true);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isOnCreateView = true;
		//解决TextView被多次实例化的问题
		 if (rootView == null) {
		rootView = inflater.inflate(R.layout.new_my_chengjiao, container, false);
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
		nodata = (TextView) headView.findViewById(R.id.no_data);
		noimage = (ImageView) headView.findViewById(R.id.noimage);
		nodata.setText("暂时没有成交，多报备，多带看\n总有一天成交属于你！");
		xlistView = (XListView) rootView.findViewById(R.id.chengjiao_listview);
		xlistView.setXListViewListener(this, 0);
		// Load-more stays off until a response reports more pages.
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		totalTextView = (TextView) rootView.findViewById(R.id.total);
		// msg.arg1 carries the row index; what 11 toggles the row's expanded state, 1 opens the
		// detail screen and 2 opens the commit screen.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				position = msg.arg1;
				// The row is looked up before what is checked, so every message must carry a valid
				// index for the active list.
				ChengJiao ch=null;
				if(iszhiyeguwen==1){
					ch=jiaoDAO.chengjiaoList1.get(position);
				}else{
					ch=chengjiaoDao.chengjiaoList.get(position);
				}
				// Flips isshowview on the tapped row and redraws so the adapter can show or hide
				// its extra view.
				if (msg.what == 11) {
					if(iszhiyeguwen!=1){
						if (chengjiaoDao.chengjiaoList.get(position).isshowview) {
		                      chengjiaoDao.chengjiaoList.get(position).isshowview = false;
		                } else {
		                	  chengjiaoDao.chengjiaoList.get(position).isshowview = true;
		                }
						adapter.notifyDataSetChanged();
					}else{
						if (jiaoDAO.chengjiaoList1.get(position).isshowview) {
		                      jiaoDAO.chengjiaoList1.get(position).isshowview = false;
		                } else {
		                	  jiaoDAO.chengjiaoList1.get(position).isshowview = true;
		                }
						adapter.notifyDataSetChanged();
					}
				}
				if (msg.what == 1) {
					if(iszhiyeguwen==1){
						String chengjiao_id = ch.id;
						if (chengjiao_id != null && chengjiao_id.trim().length() > 0) {
							Intent intent = new Intent(getActivity(), ManagerChengJiaoInfoActivity.class);
							intent.putExtra("chengjiao_id", chengjiao_id);
							intent.putExtra("iszhiyeguwen", iszhiyeguwen);
							intent.putExtra("isAddlogs", isAddlogs);
							// Request code 6; onActivityResult checks only the result code, not
							// this request code.
							startActivityForResult(intent, 6);
						}
					}else{
						String chengjiao_id = ch.id;
						if (chengjiao_id != null && chengjiao_id.trim().length() > 0) {
							Intent intent = new Intent(getActivity(), MyChengJiaoInfoActivity.class);
							intent.putExtra("chengjiao_id", chengjiao_id);
							startActivityForResult(intent, 6);
						}
					}
				} else if (msg.what == 4) {
		
				} else if (msg.what == 2) {
					Intent intent = new Intent(getActivity(), MyChengJiaoCommitActivity.class);
					Bundle bundle=new Bundle();
					// option_type 2, the chengjiao_id and iszhiyeguwen go in one Bundle; infotype
					// 1 is added as a separate extra.
					bundle.putInt("option_type", 2);
					bundle.putString("chengjiao_id", ch.id);
					bundle.putInt("iszhiyeguwen", iszhiyeguwen);
					intent.putExtra("infotype", 1);
					intent.putExtras(bundle);
					startActivityForResult(intent, 6);
				}
			}
		};
		// Covers the case where the fragment is already visible when its view is created.
		if(isVisibleToUser&&!isLoadData&&isOnCreateView){
			isLoadData = true;
			initData();
		}
		 }else{
			 // A View can have only one parent, so the reused rootView is detached before it is
			 // returned to be attached again.
			 ViewGroup parent = (ViewGroup) rootView.getParent(); 
			 if (parent != null) { 
				 parent.removeView(rootView); 
			 }
		 } 
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		// Covers the fragment becoming visible after its view exists; isLoadData keeps this to one
		// initial load.
		if(isVisibleToUser&&isOnCreateView&&!isLoadData){
			initData();
			isLoadData = true ;
		}
	}
	
	/**
	 * Creates the DAO for the chosen mode with status_type, registers this fragment as listener
	 * and requests the current page. The total is set at once only if the DAO already holds paging
	 * data; fresh results arrive later in OnMessageResponse.
	 */
	private void initData() {
		if(iszhiyeguwen==1){
			if(jiaoDAO==null){
				jiaoDAO=new ManagerChengJiaoDAO(getActivity(),status_type);
			}
		}else{
			if(chengjiaoDao == null){
				chengjiaoDao = new ChengJiaoDAO(getActivity(),status_type);
			}
		}
		if(iszhiyeguwen==1){
			jiaoDAO.addResponseListener(this);
			jiaoDAO.getChengJiaoList(page,keyword);
			if(jiaoDAO.paginated!=null){
				totalTextView.setText(""+jiaoDAO.paginated.totalRow);
			}
			// The zhanshi view is hidden while a keyword search is active and shown again for an
			// empty keyword.
			if(!TextUtil.isEmpty(keyword)){
                rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
            }else{
                rootView.findViewById(R.id.zhanshi).setVisibility(View.VISIBLE);
            }
		}else{
			chengjiaoDao.addResponseListener(this);
			chengjiaoDao.getChengJiaoList(page,keyword,searchType);
			if(chengjiaoDao.paginated!=null){
				totalTextView.setText(""+chengjiaoDao.paginated.totalRow);
			}
		}
	}
	@Override
	public void onRefresh(int id) {
		page = 1;
		if(iszhiyeguwen==1){
			if(jiaoDAO==null){
				if(avtivity!=null){
					jiaoDAO=new ManagerChengJiaoDAO(avtivity);
					jiaoDAO.addResponseListener(this);
				}
			}
			if(jiaoDAO==null){
				return;
			}
			jiaoDAO.getChengJiaoList(page,keyword);
		}else{
			if(chengjiaoDao == null){
				if(avtivity!=null){
					chengjiaoDao = new ChengJiaoDAO(avtivity);
					chengjiaoDao.addResponseListener(this);
				}
			}
			if(chengjiaoDao==null){
				return;
			}
			chengjiaoDao.getChengJiaoList(page,keyword,searchType);
		}
	}

	@Override
	public void onLoadMore(int id) {
		// The page is advanced before the request; pull-to-load is only enabled from
		// OnMessageResponse, which runs after a DAO exists.
		page += 1;
		if(iszhiyeguwen==1){
			jiaoDAO.getChengJiaoList(page,keyword);
		}else{
			chengjiaoDao.getChengJiaoList(page,keyword,searchType);
		}
	}

	@Override
	public void onActivityResult(int base, int result, Intent intent) {
		super.onActivityResult(base, result, intent);
		if (intent == null) {
			return;
		}
		try {
			if (result == 6) {
				if (status_type == -1) {
					Message message = new Message();
					message.what = 1;
					// handleMessage is called directly, so the parent runs messages 1 and 3 at
					// once on this thread instead of through its queue.
					parentHandler.handleMessage(message);
					Message message1 = new Message();
					message1.what = 3;
					parentHandler.handleMessage(message1);
					page = 1;
					if(iszhiyeguwen==1){
						// In manager mode this reload passes an empty keyword, not the current
						// one.
						jiaoDAO.getChengJiaoList(page,"");
					}else{
						chengjiaoDao.getChengJiaoList(page,keyword,searchType);
					}
				} else if (status_type == 1) {
				//删除传过来的这条，
				Message message = new Message();
				message.what = 0;
				parentHandler.handleMessage(message);
				Message message1 = new Message();
				message1.what = 1;
				parentHandler.handleMessage(message1);
				if(iszhiyeguwen==1){
					jiaoDAO.chengjiaoList1.remove(position);
					adapter.list=jiaoDAO.chengjiaoList1;
				}else{
					chengjiaoDao.chengjiaoList.remove(position);
					adapter.list=chengjiaoDao.chengjiaoList;
				}
				if(iszhiyeguwen==1){
					// Writes the shortened list to the DAO's cache so it survives a reload from
					// cache.
					jiaoDAO.writeCacheData();
				}else{
					chengjiaoDao.writeCacheData();
				}
				if (iszhiyeguwen == 1) {
					// Shows the empty header with a white background when the last row was
					// removed, and restores the list background otherwise.
					if(jiaoDAO.chengjiaoList1.size() == 0){
	                    if (!headViewAdded) {
	                    	xlistView.addHeaderView(headView);
	                    	xlistView.setBackgroundColor(Color.parseColor("#ffffff"));
	                    	headViewAdded = true;
	                    	xlistView.setPullLoadEnable(false);
	                    }
	                }else{
	                    if (headViewAdded) {
	                    	xlistView.removeHeaderView(headView);
	                    	xlistView.setBackgroundColor(Color.parseColor("#F5F7F9"));
	                        headViewAdded = false;
	                    }
	                }
				}else{
					if(chengjiaoDao.chengjiaoList.size() == 0){
		                    if (!headViewAdded) {
		                    	xlistView.addHeaderView(headView);
		                    	xlistView.setBackgroundColor(Color.parseColor("#ffffff"));
		                    	headViewAdded = true;
		                    	xlistView.setPullLoadEnable(false);
		                    }
		                }else{
		                    if (headViewAdded) {
		                    	xlistView.removeHeaderView(headView);
		                    	xlistView.setBackgroundColor(Color.parseColor("#F5F7F9"));
		                        headViewAdded = false;
		                    }
		                }
				}
				// A page-1 refresh follows the local removal so the list matches the server.
				onRefresh(0);
			}
			} else {
				onRefresh(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Refresh and load-more indicators are stopped for every response, whichever URL it came
		// from.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		// The URL suffix tells which DAO replied, so only that DAO's fields are read in each
		// block.
		if (url.endsWith("/rs/manager/baobei/chenjiaolist")) {
			if(jiaoDAO.paginated!=null){
				totalTextView.setText(""+jiaoDAO.paginated.totalRow);
			}
			// isMore 0 means no further pages, so pull-to-load is turned off.
			if(jiaoDAO.paginated.isMore==0){
				xlistView.setPullLoadEnable(false);
	        }else{
	        	xlistView.setPullLoadEnable(true);
	        }
			if(jiaoDAO.chengjiaoList1.size() == 0){
                if (!headViewAdded) {
                	xlistView.addHeaderView(headView);
                	headViewAdded = true;
                	xlistView.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }else{
                if (headViewAdded) {
                	xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                    xlistView.setBackgroundColor(Color.parseColor("#F5F7F9"));
                }
            }
			// The adapter is built on the first response and bound to the DAO's list; later
			// responses only call notifyDataSetChanged on the list it already holds.
			if (adapter == null) {
				adapter = new NewMyChengJiaoAdapter(getActivity(), jiaoDAO.chengjiaoList1,status_type);
				adapter.iszhiyeguwen=iszhiyeguwen;
				xlistView.setAdapter(adapter);
				// Row actions in the adapter post to messageHandler, which links them to the
				// handling above.
				adapter.parentHandler = this.messageHandler;
			} else {
				adapter.notifyDataSetChanged();
			}
			// Status 5 hides the zhanshi view after each manager response.
			if(status_type == 5){
				rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
			}
		}
		
		// Same steps as the manager block, for the ordinary DAO's list and paging data.
		if (url.endsWith("/rs/baobei/chenjiaolist")) {
			if(chengjiaoDao.paginated!=null){
				totalTextView.setText(""+chengjiaoDao.paginated.totalRow);
			}
			if(chengjiaoDao.paginated.isMore==0){
				xlistView.setPullLoadEnable(false);
	        }else{
	        	xlistView.setPullLoadEnable(true);
	        }
			if(chengjiaoDao.chengjiaoList.size() == 0){
                if (!headViewAdded) {
                	xlistView.addHeaderView(headView);
                	headViewAdded = true;
                	xlistView.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }else{
                if (headViewAdded) {
                	xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                    xlistView.setBackgroundColor(Color.parseColor("#F5F7F9"));
                }
            }
			if (adapter == null) {
				adapter = new NewMyChengJiaoAdapter(getActivity(), chengjiaoDao.chengjiaoList, status_type);
				adapter.iszhiyeguwen=iszhiyeguwen;
				xlistView.setAdapter(adapter);
				adapter.parentHandler = this.messageHandler;
			} else {
				adapter.notifyDataSetChanged();
			}
		}
		
	}

	@Override
    public void onDestroy() {
        super.onDestroy(); 
        // Unregisters this fragment from ChengJiaoDAO so its replies stop reaching the destroyed
        // fragment.
        if (null != chengjiaoDao) {
        	chengjiaoDao.removeResponseListener(this);
        }
    }

	/**
	 * Stores the keyword and search type for later refresh and load-more calls and restarts from
	 * page 1; it assumes the DAO for the current mode already exists.
	 */
	public void search(String keyword,int searchType){
		this.keyword = keyword;
        this.searchType = searchType;
		page = 1;
		if(iszhiyeguwen==1){
			jiaoDAO.getChengJiaoList(page,keyword);
			if(!TextUtil.isEmpty(keyword)){
                rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
            }else{
                rootView.findViewById(R.id.zhanshi).setVisibility(View.VISIBLE);
            }
		}else{
			chengjiaoDao.getChengJiaoList(page,keyword,searchType);
		}
		if(!TextUtil.isEmpty(keyword)){
            rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
        }else{
            rootView.findViewById(R.id.zhanshi).setVisibility(View.VISIBLE);
        }
	}
	
    /**
     * These setters only change state; the new values take effect on the next request.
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
    @Override
    public void onAttach(Context activity) {
    	super.onAttach(activity);
    	// The attached context must be a MyChengJiaoMainFragment, or this cast throws
    	// ClassCastException.
    	this.avtivity=(MyChengJiaoMainFragment) activity;
    }
}
