/*
 * Shows a coupon list in a ViewPager page, backed by a LiQquanDAO whose list liquanlist1 feeds the
 * adapter and whose responses arrive in OnMessageResponse. onCreateView builds the view once and
 * keeps it in rootView, then initDate binds either cached rows or a no-data header. onResume and
 * onRefresh clear the list, reset page to 1 and request again, while onLoadMore requests the next
 * page. Each response stops the pull indicators, enables load-more from paginated.isMore, and
 * swaps the no-data header in or out, using headViewAdded so the header is never added twice.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.belvovia.Util;
import com.belvovia.activity.ShixiaoActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.LiQquanDAO;
import com.belvovia.model.LiQuan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SGFragment extends Fragment implements XListView.IXListViewListener,BusinessResponse{
	public View view;
	public XListView xlistView;
	/**
	 * Updated by setUserVisibleHint; together with isOnCreateView it decides whether becoming
	 * visible triggers onResume.
	 */
	private boolean isVisibleToUser = false;
	public boolean isLoadData = false;
	/**
	 * True while headView is attached to xlistView; every add and remove checks it first, so the
	 * header is never attached twice or removed when absent.
	 */
	private boolean headViewAdded = false;
	/**
	 * Set by the first onCreateView; before that liquanDAO and adapter are null, so
	 * setUserVisibleHint must not call onResume.
	 */
	private boolean isOnCreateView = false;
	public List<String> li = new ArrayList<String>();

	private TextView nodata;
	private ImageView noimage;
	public View headView;
	public int status_type;
	private View rootView;//缓存Fragment view 
	public CommonAdapter<LiQuan> adapter ;
	private LiQquanDAO liquanDAO;
	int type;
	public TextView look;
	public TextView number;
	/**
	 * Page requested last; 1 means the list was cleared, and the response re-attaches the adapter.
	 */
	private int page = 1;
	int status = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState ) {
		isOnCreateView = true ;
		// The DAO is created once per fragment instance and registers this fragment for its
		// responses, so a recreated view reuses it.
		if(liquanDAO==null){
			liquanDAO = new LiQquanDAO(getActivity());
			liquanDAO.addResponseListener(this);
		}
			// rootView is kept across calls, so inflation and listener setup run only on the first
			// call, and later calls return the same view.
			if (rootView == null) {
				//上次的Fragment已经被销毁  
                rootView = inflater.inflate(R.layout.wt_liquan_viewpager, null);
                headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
                nodata = (TextView) headView.findViewById(R.id.no_data);// 暂无数据提示
				noimage = (ImageView) headView.findViewById(R.id.noimage);
				
				nodata.setText("这年头谁还能没点券呢，快去找劵");
                
                xlistView = (XListView) rootView.findViewById(R.id.fragment_list);
        		xlistView.setXListViewListener(this,0); 
        		xlistView.setPullLoadEnable(false);
        		xlistView.setPullRefreshEnable(true);
        		xlistView.setRefreshTime();

			
            	// When the page is already visible at first inflation, the data is marked loaded
            	// and the list emptied.
            	if(isVisibleToUser && !isLoadData && isOnCreateView){
            		isLoadData = true;
    				liquanDAO.liquanlist1.clear();
    			}
            	look = (TextView) rootView.findViewById(R.id.look_quan);
            	look.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it=new Intent(getActivity(),ShixiaoActivity.class);
						SGFragment.this.startActivity(it);
					}
				});
            	
            }
		
			
			// Runs on every onCreateView, so initDate starts from an empty list and builds a new
			// adapter each time.
			liquanDAO.liquanlist1.clear();
			initDate();
			number=(TextView) rootView.findViewById(R.id.changer_number);
		return rootView;
	}
	
	
	
	
	
	
	
	
	private void initDate(){
		// The adapter is built over liquanlist1. Its convert method fills one row per coupon and
		// also rewrites the total in number from couponCount on every bind.
		adapter = new CommonAdapter<LiQuan>(getActivity(),liquanDAO.liquanlist1, R.layout.wt_list_item) {
			@Override
			public void convert(ViewHolder holder,final LiQuan t) {
			holder.setText(R.id.taxi_q, t.getTitle());
				holder.setText(R.id.rl_price,t.getDenomination());
				holder.setText(R.id.share,t.getAreaName());
				holder.setText(R.id.shijian, t.getEndTime());
				number.setText(liquanDAO.couponCount+"");
				
				holder.setOnClickListener(R.id.rl_3, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A null or empty QR code shows a toast and returns before Util.start is
						// called.
						if(t.getQrcode()==null||"".equals(t.getQrcode())){
							Util.showToastView(getActivity(), "这张礼券暂无二维码");
							return;
						}
						Util.start(getActivity(), t);
					
					}
				});
				
				
				
			}
		};

		// With a cache hit, an empty list shows only the no-data header and leaves the adapter
		// unset, while a non-empty list drops the header and attaches the adapter.
		if (liquanDAO.readCacheData(2)) {
			if (liquanDAO.liquanlist1.size() == 0 ) {
			
				
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}else{
				if(headViewAdded){
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				xlistView.setAdapter(adapter);
			}
		}else {// 不是读取缓存
			xlistView.setAdapter(null);
			if (!headViewAdded) {
				xlistView.addHeaderView(headView);
				headViewAdded = true;
			}
			// Without cached rows the list is empty when initDate returns. Rows arrive later, in
			// OnMessageResponse.
			liquanDAO.liquanlist1.clear();
		}
	}
	
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
		// Both stops run because the same response can end either a pull-to-refresh or a
		// load-more.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
			if(url.endsWith("/rs/coupon/myList")){
					// isMore equal to 0 means there is no further page, so pull-up loading is
					// switched off; any other value enables it.
					if (liquanDAO.paginated.isMore==0) {
						xlistView.setPullLoadEnable(false);
					} else {
						xlistView.setPullLoadEnable(true);
					}
					if (liquanDAO.liquanlist1.size() == 0) {
						if (!headViewAdded) { // 如果ListView头部已经加入则不必再次加入
							xlistView.addHeaderView(headView);
							headViewAdded = true;
						}
					} else {
						if (headViewAdded) {// 如果ListView头部已经加入则删除头部
							xlistView.removeHeaderView(headView);
							headViewAdded = false;
						}
					}
					// The first page re-attaches the adapter; later pages only notify the adapter
					// already attached.
					if (page == 1) {
						xlistView.setAdapter(adapter);
						
					} 
						adapter.notifyDataSetChanged();
					}
				}
	
	@Override
	public void onRefresh(int id) {
		// Clearing and notifying first empties the visible list before the request; the response
		// then refills it.
		liquanDAO.liquanlist1.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		liquanDAO.getLiQuanList(page, 2,1);
	}

	@Override
	public void onLoadMore(int id) {
		// page advances before the request, so that page's response is shown through
		// notifyDataSetChanged rather than setAdapter.
		page++;
		liquanDAO.getLiQuanList(page, 2,1);
	}

	
	/**
	 * viewpager+fragment里面使用的方法
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		// Calling onResume makes a page that becomes visible in the ViewPager reload page 1.
		// isOnCreateView keeps this from running before liquanDAO and adapter exist.
		if (isVisibleToUser && isOnCreateView) {
			onResume();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume empties the list and requests page 1 again.
		liquanDAO.liquanlist1.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		liquanDAO.getLiQuanList(page, 2,1);
	}
}
