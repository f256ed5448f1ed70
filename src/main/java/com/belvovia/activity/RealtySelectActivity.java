/*
 * Lets the user pick one property from a paged list and returns the pick to the calling activity.
 * The starting id and name come from the "realty_id" and "realty_name" extras. The adapter reports
 * a new pick by sending the handler a message whose what is 1 and whose Bundle holds both values,
 * and these overwrite the fields. OK returns the fields with result code 2; back and cancel return
 * code 0 with an empty intent. The list is filled from the RealtyDAO cache first, then from page
 * requests, and each getRealtyList answer sets load-more, the empty header and the adapter.
 */
package com.belvovia.activity;

import android.content.Intent;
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
import com.belvovia.adapter.RealtySelectListAdapter;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.view.MyListView;

import org.json.JSONException;
import org.json.JSONObject;

public class RealtySelectActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener
{
	private MyListView xlistView;
	private RealtySelectListAdapter adapter;
	private ImageView back;
	private View headView;
	private boolean headViewAdded = false;
	private int page = 1;
	private RealtyDAO realtyDao;
	private String realty_name;
    private String realty_id;
    private TextView title;
	private TextView btn_cancel;
	private TextView btn_ok;
	/**
	 * Given to the adapter as parentHandler; it is created in onCreate before either place that
	 * builds the adapter, so the adapter never gets a null handler.
	 */
	public Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realty_select);
			
		Intent intent = this.getIntent();
        realty_id = intent.getStringExtra("realty_id");
        realty_name = intent.getStringExtra("realty_name");     
		
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				// Result code 0 with an empty intent: the caller gets no id or name back.
				RealtySelectActivity.this.setResult(0, intent);
				finish();
			}
		});
		
		title = (TextView)findViewById(R.id.top_view_text);
		title.setText(R.string.realty_select_title);
				
		headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		
		xlistView = (MyListView)findViewById(R.id.realty_listview);		
		xlistView.setXListViewListener(this,0);
    	xlistView.setPullLoadEnable(false);
    	xlistView.setRefreshTime();
		
		btn_cancel = (TextView)findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				RealtySelectActivity.this.setResult(0, intent);
				finish();
			}
		});
		
		btn_ok = (TextView)findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
                // Returns the current fields: the starting extras, or the last pick the handler
                // received.
                intent.putExtra("realty_id", realty_id);
                intent.putExtra("realty_name", realty_name);
				RealtySelectActivity.this.setResult(2, intent);
				finish();
			}
		});
		
		// Created in onCreate, so it runs on the main thread's looper; messages with any what
		// other than 1 are ignored.
		handler = new Handler()
    	{
    		@Override
    		public void handleMessage(Message msg)
    		{
    			if(msg.what == 1)
    			{
    				// A Bundle lacking either key gives null for that field, and null is then
    				// returned on OK.
    				realty_id = msg.getData().getString("realty_id");
    				realty_name = msg.getData().getString("realty_name");				
    			}				
    		}
    	};
    	
    	// Here the listener is registered together with creating the DAO, before the cache read
    	// and the first request.
    	if(realtyDao == null)
    	{
    	   realtyDao = new RealtyDAO(this);
    	   realtyDao.addResponseListener(this);
    	}
    	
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
     		       // The adapter receives the current id and name along with the DAO's list and
     		       // the handler for reporting picks.
     		       adapter = new RealtySelectListAdapter(this,realtyDao.realtyList,realty_id,realty_name);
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
        
        // Page 1 is always requested, even when the cache already filled the list.
        realtyDao.getRealtyList(page);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// Only the list url is handled; answers for any other url leave the indicators and the
		// list unchanged.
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
			
			// If the cache was empty the adapter is first built here and given the handler;
			// otherwise the existing adapter is only told its data changed.
			if(adapter == null)
      	    {
      	        adapter = new RealtySelectListAdapter(this,realtyDao.realtyList,realty_id,realty_name);
      	        adapter.parentHandler = handler;
      	        this.xlistView.setAdapter(adapter);
      	    }
      	    else
      	    {
      	        adapter.notifyDataSetChanged();
      	    }			
		}		
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (realtyDao != null)
		{
			// Unregisters so no answer reaches this activity after it is destroyed.
			realtyDao.removeResponseListener(this);
		}
	}

	@Override
	public void onRefresh(int id)
	{
		page = 1;	
	    // A refresh always restarts from page 1.
	    realtyDao.getRealtyList(page);			
	}

	@Override
	public void onLoadMore(int id)
	{
		page++;	
	    // For example, after page 1 this asks for page 2.
	    realtyDao.getRealtyList(page);		
	}
}
