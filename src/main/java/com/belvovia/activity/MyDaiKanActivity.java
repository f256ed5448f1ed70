/*
 * Shows the user's DaiKan records, first from DaiKanDAO's cache and then from paged network
 * responses. Each row posts a message to messageHandler with the action in what and the row index
 * in arg1. The handler opens an edit screen (request 5), a read-only customer view, a deal commit
 * screen (request 6), or a gallery. onActivityResult uses the saved position to update or remove
 * that row and rewrites the cache. OnMessageResponse toggles load-more and the no-data header and
 * creates or refreshes the adapter.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.MyDaiKanAdapter;
import com.belvovia.dao.DaiKanDAO;
import com.belvovia.model.DaiKan;
import com.belvovia.model.Photo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDaiKanActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse{

	private DaiKanDAO daikanDao;
	
	private Resources resource;
	
	private TextView title;
	private ImageView back;
	
	private MyDaiKanAdapter adapter;
	
	private XListView xlistView;
	private View headView;
	/**
	 * Tracks whether the no-data header is attached, so it is added or removed only once.
	 */
	private boolean headViewAdded = false;
	private int page = 1;
	/**
	 * The row index of the last action. onActivityResult reads it, so it must still point at the
	 * same row when the result returns.
	 */
	private int position;
	public Handler messageHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_daikan);
		
		// Any exception during setup is printed and not rethrown.
		try{
			resource = getBaseContext().getResources();
			
			back = (ImageView)findViewById(R.id.top_view_back);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
			
			title = (TextView)findViewById(R.id.top_view_text);
			title.setText(resource.getString(R.string.my_daikan));
			
			xlistView = (XListView)findViewById(R.id.daikan_listview);
			xlistView.setXListViewListener(this,0);
			// Load-more stays off until a response reports more pages.
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();

			messageHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					// The row is fetched once, before branching, so every action works on the same
					// record.
					position = msg.arg1;
					DaiKan daikan = daikanDao.daikanList.get(position);
					if (msg.what == 1){// 编辑按钮
						Intent intent = new Intent(MyDaiKanActivity.this,MyBaobeiToDaikanActivity.class);
						Bundle buddle = new Bundle();
						// Edit mode is option_type 2. A result code of 5 is expected back.
						buddle.putInt("option_type", 2);
						buddle.putSerializable("dai_kan", daikan);
						intent.putExtras(buddle);
						startActivityForResult(intent, 5);
						
					}else if(msg.what == 2){// 客户
						String customer_id = daikan.customer_id;
						// The customer screen opens only for a non-blank customer_id, and it opens
						// read-only.
						if (customer_id != null && customer_id.trim().length() > 0){
							Intent intent = new Intent(MyDaiKanActivity.this, CustomerViewActivity.class);
							intent.putExtra("customer_id", customer_id);
							intent.putExtra("read_only", 1);
							startActivity(intent);
						}
					}else if(msg.what == 3){// 成交
						Intent intent = new Intent(MyDaiKanActivity.this,MyChengJiaoCommitActivity.class);
						Bundle buddle = new Bundle();
						// option_type 1 with request 6. A result code of 6 later removes the row.
						buddle.putInt("option_type", 1);
						buddle.putSerializable("dai_kan", daikan);
						intent.putExtras(buddle);
						startActivityForResult(intent, 6);
					}else if(msg.what == 4){// 截图
						try{
							String file_id = daikan.evidence_url;
							// With no evidence_url the tap does nothing. Otherwise the same URL
							// fills url, small and thumb of a one-photo gallery list.
							if (file_id == null || file_id.trim().length() < 1)
								return;
							
							ArrayList<Photo> list = new ArrayList<Photo>();
							Photo photo = new Photo();
							photo.url = file_id;
							photo.small = file_id;
							photo.thumb = file_id;
							list.add(photo);
							
							Intent intent = new Intent(MyDaiKanActivity.this, GalleryImageActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("photo_list", list);
							intent.putExtras(bundle);
							startActivity(intent);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
					
				}
			};
			
			if(daikanDao == null){
				daikanDao = new DaiKanDAO(this);
			}
			
			// When the cache loads, its list is shown right away, or the header if it is empty.
			// When it does not load, the list has no adapter and only the header is shown.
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
						adapter = new MyDaiKanAdapter(MyDaiKanActivity.this,daikanDao.daikanList,-1);
					}
					adapter.parentHandler = messageHandler;
					xlistView.setAdapter(adapter);
				}
				
			}else{
				xlistView.setAdapter(null);
				if(!headViewAdded){
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
				
			}
			
			// The listener is registered after the cache handling, then page 1 is requested from
			// the network.
			daikanDao.addResponseListener(this);
			daikanDao.getDaiKanList(page,"",0);
			
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onRefresh(int id) {
		page = 1;
		daikanDao.getDaiKanList(page,"",0);

	}

	@Override
	public void onLoadMore(int id) {
		// Incremented before the request, so the first load-more fetches page 2.
		page ++;
		daikanDao.getDaiKanList(page,"",0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only an edit that returns result code 5 is applied. It copies five fields from the
		// returned intent into the row at position and rewrites the cache.
		if(requestCode == 5 && resultCode == 5){
			DaiKan daikan = daikanDao.daikanList.get(position);
			daikan.visit_content = data.getStringExtra("visit_content");
			daikan.visit_time = data.getStringExtra("visit_time");
			daikan.create_time = data.getStringExtra("create_time");
			daikan.limit_time = data.getStringExtra("limit_time");
			daikan.evidence_url = data.getStringExtra("evidence_url");
			adapter.list = daikanDao.daikanList;
			adapter.notifyDataSetChanged();
			daikanDao.writeCacheData();
			
			Util.showToastView(this, R.string.daikan_edit_success);
		}else if(requestCode == 6 && resultCode == 6){
			
			// Removing the row shifts every later row's index down by one. The cache is rewritten
			// to match.
			daikanDao.daikanList.remove(position);
			adapter.list = daikanDao.daikanList;
			adapter.notifyDataSetChanged();
			
			daikanDao.writeCacheData();
			
			// An empty list turns off load-more and shows the no-data header.
			if(daikanDao.daikanList.size() == 0){
				xlistView.setPullLoadEnable(false);

				if(!headViewAdded){
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		
		// Only daikanList responses are handled; other URLs are ignored.
		if(url.endsWith("/rs/baobei/daikanList")){
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			
			// An isMore of 0 disables load-more, and any other value enables it.
			if(daikanDao.paginated.isMore == 0){
				xlistView.setPullLoadEnable(false);
			}else{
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
			
			// The first response creates the adapter unless the cache path already did. Later
			// responses only notify the existing adapter.
			if(adapter == null){
				adapter = new MyDaiKanAdapter(MyDaiKanActivity.this,daikanDao.daikanList,-1);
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
		
		// Undoes the addResponseListener call made in onCreate.
		if(daikanDao != null){
			daikanDao.removeResponseListener(this);
		}
	}
}
