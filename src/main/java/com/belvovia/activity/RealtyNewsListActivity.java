/*
 * Shows the news list for one property, whose id comes from the "realty_id" intent extra, in a
 * pull-to-refresh list fed by a NewsDAO. onCreate first fills the list from whatever readCacheData
 * yields, then asks the DAO for page 1. onRefresh resets to page 1 and onLoadMore moves to the
 * next page before asking again. Every answer reaches OnMessageResponse, which stops the list's
 * loading indicators, turns load-more on or off from the DAO's paginated.isMore, and shows or
 * hides the "no data" header. The activity is the DAO's response listener from onCreate until
 * onDestroy.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.adapter.RealtyNewsListAdapter;
import com.belvovia.dao.NewsDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class RealtyNewsListActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse
{
	private XListView xlistView;
	private RealtyNewsListAdapter adapter;
	private ImageView back;
	private View headView;
	/**
	 * Tracks whether headView is attached to the list, so the header is never added twice or
	 * removed when absent; every add and remove below updates it in the same step.
	 */
	private boolean headViewAdded = false;
	/**
	 * Page number sent with the next request: 1 at start and after a refresh, raised by one on
	 * each load-more.
	 */
	private int page = 1;
	private NewsDAO newsDao;
	private String realty_id;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.realty_news_list);
		
		realty_id = getIntent().getStringExtra("realty_id");
		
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
		
		// The "no data" header is inflated once here and only attached while there is nothing to
		// show.
		headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		
		title = (TextView)findViewById(R.id.top_view_text);
		title.setText(R.string.realty_news);
		xlistView = (XListView)findViewById(R.id.realty_news_listview);
		
		// Load-more stays off until a server answer reports further pages.
		xlistView.setXListViewListener(this,0);
    	xlistView.setPullLoadEnable(false);
    	xlistView.setRefreshTime();
    	
    	if(newsDao == null)
       	   newsDao = new NewsDAO(this);
    	
    	// A failed cache read clears the adapter and shows the empty header; cached items are
    	// shown at once while the request below is still pending.
    	if(newsDao.readCacheData(realty_id))
        {
    	   if(newsDao.newsList.size() == 0)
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
     		       adapter = new RealtyNewsListAdapter(this,newsDao.newsList);
     		   
     		   this.xlistView.setPullLoadEnable(false);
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
    	
    	// The listener must be registered before the request, or its answer would never reach
    	// OnMessageResponse.
    	newsDao.addResponseListener(this);
    	newsDao.getNewsList(page, realty_id);			
	}

	@Override
	public void onLoadMore(int id)
	{
		// The page is raised before the request, so after the first page the call asks for page 2.
		page++;
		newsDao.getNewsList(page, realty_id);		   		   
	}

	@Override
	public void onRefresh(int id)
	{
		page = 1;
		newsDao.getNewsList(page, realty_id);				
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// Indicators are stopped for any answering url, before the url is checked.
		this.xlistView.setRefreshTime();
		this.xlistView.stopRefresh();
		this.xlistView.stopLoadMore();
				
		if (url.endsWith("/rs/realty/getNewsList"))
		{
			// An isMore of 0 hides load-more; any other value allows it.
			if(newsDao.paginated.isMore == 0)
    		   this.xlistView.setPullLoadEnable(false);
    		else
    		   this.xlistView.setPullLoadEnable(true);
			
			if(newsDao.newsList.size() == 0)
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
			
			// The first answer without a cached adapter builds it on newsDao.newsList; later
			// answers only call notifyDataSetChanged on that same adapter.
			if(adapter == null)
      	    {
      	        adapter = new RealtyNewsListAdapter(this,newsDao.newsList);       	    		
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
		// Unregistering keeps the DAO from calling back into a destroyed activity.
		if (newsDao != null)
		{
			newsDao.removeResponseListener(this);
		}
	}
	
	
}
