/*
 * Shows a searchable, pull-to-refresh list of chat groups for the logged-in account type. onCreate
 * builds the image options and views, wires the search box and the start-group-chat button, then
 * calls netData, which creates the DAO and an adapter over the DAO's groups list, shows cached
 * groups or the empty-state header, and sends the first page query. Every later load goes through
 * conversationDao.queryGroup(page, type, keywords): search, refresh, load-more, onResume and a 200
 * result from onActivityResult. OnMessageResponse then turns load-more on or off and swaps between
 * the adapter and the empty header.
 */
package com.belvovia.activity.rongcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.ConversationDao;
import com.belvovia.model.Filter;
import com.belvovia.model.conversation.Group;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationGroupListActivity extends BaseActivity implements IXListViewListener,BusinessResponse{
	public XListView listView;
	private TextView toptext;
	private ImageView back;
	public EditText searchInputEditText;
	/**
	 * Page sent with each query; a new search, refresh, resume reload or result reload sets it
	 * back to 1, and onLoadMore adds 1.
	 */
	private int page=1; 
	public CommonAdapter commonAdapter;
	public ConversationDao conversationDao;
	private Filter filter;
	/**
	 * Guards addHeaderView/removeHeaderView so the empty-state header is attached at most once and
	 * only removed when attached.
	 */
	public boolean headViewAdded;
	public View headView;
	public String name;
	/**
	 * Account type passed to every queryGroup; netData replaces this initial 1 with the stored
	 * preference before the first query.
	 */
	private int type=1;
	private TextView rightText;
	private LinearLayout linearLayoutRight;
	protected com.nostra13.universalimageloader.core.ImageLoader imageLoader=ImageLoader.getInstance();   // Universal-Image-Loader缓存工具类的载入
	private DisplayImageOptions options;
	/**
	 * Set when leaving for group creation or when a group row is tapped; onResume then reloads
	 * page 1 and clears it.
	 */
	private Boolean isUpdate=false;
	/**
	 * Static registry searched by finishActivity; onCreate clears it before adding this instance
	 * and onDestroy clears it again.
	 */
	public static  List<Activity> activities=new ArrayList<Activity>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversationgrouplist);
		activities.clear();
		activities.add(this);
		options= new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.default_image) 			//设置图片在下载期间显示的图片
        .showImageForEmptyUri(R.drawable.group) 				//设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.group) 					//设置图片加载/解码过程中错误时候显示的图片
        .cacheInMemory(true)										//设置下载的图片是否缓存在内存中
        .displayer(new RoundedBitmapDisplayer(8))  			//图片显示为圆角
        .cacheOnDisc(true) 											//设置下载的图片是否缓存在SD卡中
        .bitmapConfig(Bitmap.Config.RGB_565)					//图像解码类型
        .build();
		listView=(XListView) findViewById(R.id.list_view);
		headView = getLayoutInflater().inflate(R.layout.listivew_nodata_header, null);
		searchInputEditText=(EditText) findViewById(R.id.search_input);
		searchInputEditText.setHint("输入群名称");
		back=(ImageView) findViewById(R.id.top_view_back);
		toptext=(TextView) findViewById(R.id.top_view_text);
		listView.setXListViewListener(this,0);
		// Load-more stays off until a response reports more pages.
		listView.setPullLoadEnable(false);
		listView.setRefreshTime();
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		toptext.setText("群列表");
		searchInputEditText.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int arg1, KeyEvent event) {
				// Only the search action is handled; any other action returns false so default
				// editor handling continues.
				if (arg1 == EditorInfo.IME_ACTION_SEARCH){
					try {
						InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					    if (imm.isActive()) {
					        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					    }
						String name = searchInputEditText.getText().toString();
		                // A blank entry such as "   " trims to length 0, so the field is emptied
		                // and page 1 is reloaded with an empty keyword; the filter check passes
		                // because netData always sets one.
		                if(name.trim().length() < 1) {
		                	searchInputEditText.setText("");
		                    if (filter != null) {
		                        filter.keywords = "";
		                        page = 1;
		                        conversationDao.queryGroup(page,type,filter.keywords);

		                    }
		                } else {
		                    // A new Filter keeps the trimmed keyword, which later refreshes,
		                    // load-mores and onResume reloads reuse.
		                    filter = new Filter();
		                    filter.keywords = name.trim();
		                    page = 1;
		                    conversationDao.queryGroup(page, type,filter.keywords);

		                }
		                return true;
					} catch (Exception e) {
						e.printStackTrace();
					}
	                return false;
				}
				return false;
			}
		});
		netData();
		linearLayoutRight=(LinearLayout) findViewById(R.id.top_view_add_customer_finish_button);
		rightText=(TextView) findViewById(R.id.top_right_customer_finish_text);
		linearLayoutRight.setVisibility(View.VISIBLE);
		rightText.setText("发起群聊");
		rightText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(ConversationGroupListActivity.this,ConversatGroupUpdateActivity.class);
				// Marked so the list also reloads in onResume on return, besides the 200 result
				// handled in onActivityResult.
				isUpdate=true;
				startActivityForResult(intent, 1000);
			}
		});
	}
	
	/**
	 * Creates the DAO and adapter once each, shows cached data if readCacheData succeeds,
	 * otherwise the empty header, then reads the account type and queries page 1 with an empty
	 * keyword.
	 */
	private void netData() {
		if(conversationDao==null){
			conversationDao = new ConversationDao(ConversationGroupListActivity.this);
			conversationDao.addResponseListener(this);
		}
		if(commonAdapter==null){
			// The adapter reads the DAO's groups list; OnMessageResponse calls
			// notifyDataSetChanged after each query so rows are redrawn from it.
			commonAdapter= new CommonAdapter<Group>(ConversationGroupListActivity.this, conversationDao.groups, R.layout.group_list_item) {
				@Override
				public void convert(ViewHolder helper, final Group item) {
					helper.setText(R.id.id_name, item.getGroupName());
					helper.setText(R.id.id_size, item.getNum());
					ImageView imageView =(ImageView) helper.getView(R.id.imageView);
					// Uses the options built in onCreate: a stub while loading, a fallback image
					// for empty or failed URIs, rounded corners.
					imageLoader.displayImage(item.getImage(), imageView,options);
					
					helper.getConvertView().setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Tapping a row only marks the list for reload on the next onResume.
							isUpdate=true;
						}
					});
				}
				
			};
		}
		// Cached data with zero groups is treated like no cache: adapter cleared and empty header
		// shown.
		if (conversationDao.readCacheData() == true) {
			if (conversationDao.groups.size()==0) {
				listView.setAdapter(null);
                if (!headViewAdded) {
                    listView.addHeaderView(headView);
                    headViewAdded = true;
                }
			} else {
				if (headViewAdded) {
    				listView.removeHeaderView(headView);
    				headViewAdded = false;
    			}
				listView.setAdapter(commonAdapter);
			}
        } else {
        	listView.setAdapter(null);
            if (!headViewAdded) {
                listView.addHeaderView(headView);
                headViewAdded = true;
            }
        }
		
		
		filter=new Filter();
		filter.keywords="";
		SharedPreferences share = ConversationGroupListActivity.this.getSharedPreferences("logininfor", ConversationGroupListActivity.this.MODE_PRIVATE);
		// A missing key yields 0.
		type=share.getInt("logininfor", 0);
		conversationDao.queryGroup(page, type,filter.keywords);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences share = ConversationGroupListActivity.this.getSharedPreferences("logininfor", ConversationGroupListActivity.this.MODE_PRIVATE);
		int type1=share.getInt("logininfor", 0);
		// Reloads only when the stored type changed or isUpdate is set; for example, stored 2 with
		// type 1 sets type to 2 and reloads page 1.
		if (type1!=type||isUpdate) {
			type=type1;
			page=1;
			conversationDao.queryGroup(page, type,filter.keywords);
			isUpdate=false;
		}
		// The start-group-chat button starts visible and is hidden for type 1, or for a user
		// flagged isDistributionBrand, isDistributionUser or isDynatown.
		rightText.setVisibility(View.VISIBLE);
		if (type1==1) {
			rightText.setVisibility(View.GONE);
		}else {
			if (ManagerUserDAO.getUser(this).isDistributionBrand||ManagerUserDAO.getUser(this).isDistributionUser||ManagerUserDAO.getUser(this).isDynatown){
				rightText.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Indicators are stopped for every response, before the url is checked.
		listView.setRefreshTime();
        listView.stopRefresh();
        listView.stopLoadMore();
        if (url.endsWith("/rs/rongCloud/queryGroup")) {
			// isMore of 0 means no further pages, so pulling up no longer calls onLoadMore.
			if (conversationDao.paginated.isMore==0) {
				listView.setPullLoadEnable(false);
			}else {
				listView.setPullLoadEnable(true);
			}
			
			// An empty result clears the adapter and shows the empty header; otherwise the adapter
			// is set and the header removed.
			if (conversationDao.groups.size()==0) {
				listView.setAdapter(null);
				if (!headViewAdded) {
					listView.addHeaderView(headView);
					headViewAdded = true;
				}
			}else {
				listView.setAdapter(commonAdapter);
				if (headViewAdded){
					listView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}
			commonAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onRefresh(int id) {
		page=1;
		conversationDao.queryGroup(page, type,filter.keywords);
	}
	
	@Override
	public void onLoadMore(int id) {
		// Keeps the current type and keyword, so load-more continues the last search.
		page+=1;
		conversationDao.queryGroup(page, type,filter.keywords);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//返回结果为200时刷新群列表
		if (resultCode == 200) {
			page=1;
			conversationDao.queryGroup(page, type,filter.keywords);
		}
	}
	
	/**
	 * Finishes and unregisters the first registered activity whose exact class equals cls, so
	 * subclasses do not match; the loop breaks before removing, and nothing happens if none
	 * matches.
	 */
	public static void finishActivity(Class<?> cls) {
		Activity t = null;
		Iterator<Activity> it =activities.iterator();
		while(it.hasNext()){
			Activity activity=it.next();
			if (activity.getClass().equals(cls)) {
				t=activity;
				break;
			}
		}
		if (t != null) {
			activities.remove(t);
			t.finish();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		activities.clear();
	}
}
