/*
 * Lists properties for the user's current area with tag 3 in a paged pull-to-refresh list, with
 * the search box hidden. Adapter rows send the handler messages: what 1 adds that row's property
 * to favorites through a CollectDAO, and what 2 opens RealtyBaoBeiCreateActivity with the row's id
 * and name. Both act only while Util.isLogin is true, and use msg.arg1 as the index into
 * realtyDao.realtyList. Every list request sends the same filter, aid, type, price and empty
 * string; only the page changes. Answers update load-more, the adapter and the empty header, and
 * an addFavorites answer shows a toast.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.RealtyListAdapter;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.Filter;

import org.json.JSONException;
import org.json.JSONObject;

public class RealtyYouHuiActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse 
{
	private XListView xlistView;//页面list
	private RealtyListAdapter adapter;//adapter
	private ImageView back;//返回头部按钮
	private View headView;//无数据头视图
	private boolean headViewAdded = false;
	/**
	 * Passed to every RealtyListAdapter built here.
	 */
	boolean baobeiIsVisible = true;
	private int page = 1;//刷新起始页
    public Handler handler;//Handler句柄
	private RealtyDAO realtyDao;//DAO
	private TextView title;//标题视图
	private LinearLayout layout_search_input;//搜索框
	private CollectDAO collectDao;
	
	Filter filter;
    /**
     * type and price are sent as they stand with every list request.
     */
    public int type = 0;
    public int price = 0;
    /**
     * The filter's areaId as a long, passed to every getRealtyList call.
     */
    public long aid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.realty_main);
		
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		layout_search_input = (LinearLayout)findViewById(R.id.layout_search_input);
		layout_search_input.setVisibility(View.GONE);
		
		headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		
		title = (TextView)findViewById(R.id.top_view_text);
		title.setText(R.string.youhui_realty);
		
		xlistView = (XListView)findViewById(R.id.realty_listview);		
		xlistView.setXListViewListener(this,0);
    	xlistView.setPullLoadEnable(false);
    	xlistView.setRefreshTime();
        
        handler = new Handler()
    	{
    		@Override
    		public void handleMessage(Message msg)
    		{
    			// When the user is not logged in, the message is dropped without any feedback.
    			if(Util.isLogin(RealtyYouHuiActivity.this))
    			{
    				// Row index into realtyDao.realtyList; List.get throws if it is out of range.
    				int pos = msg.arg1; 
    				if(msg.what == 1)
                    {
    					// The CollectDAO is created on the first favorite only, so this activity
    					// is added as its listener exactly once.
    					if(collectDao == null)
    					{
    						collectDao = new CollectDAO(RealtyYouHuiActivity.this);
    						collectDao.addResponseListener(RealtyYouHuiActivity.this);
    					}
                        
    					collectDao.addCollectById(realtyDao.realtyList.get(pos).id);                
                    }
                    else if(msg.what == 2)
                    {
                        Intent intent = new Intent(RealtyYouHuiActivity.this, RealtyBaoBeiCreateActivity.class);
                        intent.putExtra("realty_id", realtyDao.realtyList.get(pos).id);
                        intent.putExtra("realty_name", realtyDao.realtyList.get(pos).name);                    	
                        startActivity(intent);
                    }
    			}
    		}
    	};
    	        
        if(realtyDao == null)
       	   realtyDao = new RealtyDAO(this);
        
        if(realtyDao.readCacheData())
        {
     	   if(realtyDao.realtyList.size() == 0)
     	   {
     		   if(headViewAdded == false)
     		   {
     		       xlistView.addHeaderView(headView);
     		       headViewAdded = true;
     		   }
     	   }
     	   else
     	   {
     		   if(headViewAdded == true)
    		   {
    			   xlistView.removeHeaderView(headView);
     		       headViewAdded = false;
    		   }
     		   
     		   if(adapter == null)
     		   {
     		       adapter = new RealtyListAdapter(this,realtyDao.realtyList,baobeiIsVisible);
    		       adapter.parentHandler = handler; 
     		   }
     		   
     		   this.xlistView.setAdapter(adapter);
     	   }
        }
        else
        {
     	   xlistView.setAdapter(null);
     	   if(headViewAdded == false)
     	   {
     		   this.xlistView.addHeaderView(headView);
     		   headViewAdded = true;
     	   }
        }
        
        // The filter is built after the cached list is shown, so the cache read does not depend on
        // it.
        filter = new Filter();
        filter.areaId = Util.getArea(this).areaId;
        aid = Long.valueOf(filter.areaId);
        filter.tag_id = 3;
	    // Registered just before the first request so its answer reaches OnMessageResponse.
	    realtyDao.addResponseListener(this);
        // First request: page 1 with the area filter and tag 3.
        realtyDao.getRealtyList(page,filter,true,aid,type,price,"");
	}

	@Override
	public void onRefresh(int id)
	{
		page = 1;	
	    // A refresh repeats the same request from page 1.
	    realtyDao.getRealtyList(page,filter,true,aid,type,price,"");	
	}

	@Override
	public void onLoadMore(int id)
	{
		page++;	
	    // Raises the page before asking, e.g. from 1 to 2 for the second page.
	    realtyDao.getRealtyList(page,filter,true,aid,type,price,"");	
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		if (url.endsWith("/rs/realty/getRealtyList"))
		{
		   this.xlistView.setRefreshTime();
		   this.xlistView.stopRefresh();
		   this.xlistView.stopLoadMore();
		   
		   // An isMore of 0 hides load-more; any other value allows it.
		   if(realtyDao.paginated.isMore == 0)
    		   this.xlistView.setPullLoadEnable(false);
    	   else
    	   	   this.xlistView.setPullLoadEnable(true);
		   
		   // The adapter is built or notified before the empty header is adjusted; both read the
		   // same realtyDao.realtyList.
		   if(adapter == null)
     	   {
     	       adapter = new RealtyListAdapter(this,realtyDao.realtyList,baobeiIsVisible);       	    		
     	       adapter.parentHandler = handler; 
     	       this.xlistView.setAdapter(adapter);
     	   }
     	   else
     	   {
     	       adapter.notifyDataSetChanged();
     	   }
		   
		   if(realtyDao.realtyList.size() == 0)
    	   {
    		   if(headViewAdded == false)
    		   {
    		       this.xlistView.addHeaderView(headView);
    		       headViewAdded = true;
    		   }
    	   }
			else
			{
				if(headViewAdded == true)
			    {
		            this.xlistView.removeHeaderView(headView);
		            headViewAdded = false;
			    }
			}
		}
		else if(url.endsWith("/rs/realty/addFavorites"))
    	{
    		Util.showToastView(this , R.string.collect_success);
    	}		
	}
	
	@Override
	public void onDestroy()
	{
		// Both listeners are removed before super.onDestroy; collectDao is null if no favorite was
		// ever added.
		if (realtyDao != null)
		{
			realtyDao.removeResponseListener(this);
		}
        if(collectDao != null)
        {
        	collectDao.removeResponseListener(this);
        }		
		super.onDestroy();
	}
}
