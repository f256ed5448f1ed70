/*
 * Lists the customers belonging to the "id" intent extra, one page at a time, through
 * MyCustomerDAO.getHaiList. onCreate asks for page 1, pull-to-refresh resets to page 1, and
 * load-more asks for the next page. Each response stops both spinners, enables load-more according
 * to the dao's isMore flag, and binds Myadapter to the dao's customer list. A no-data header is
 * shown while that list is empty.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.model.MyCustomerBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的客户
 */
public class MyCustomerActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse{

	private XListView xlistView;
	private MyCustomerDAO mydao;
	private String extraid;
	private Myadapter myadapter;
	private View headView;
	private boolean isheadView;
	private TextView top_view_text;
	private ImageView top_view_back;
	/**
	 * The page number sent with the next request. It starts at 1.
	 */
	private int pager = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hain_main);
		extraid = getIntent().getStringExtra("id");
		xlistView = (XListView)findViewById(R.id.hain_exerice_list);
		xlistView.setXListViewListener(this,0);
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		
		headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("我的客户");
		top_view_text.setVisibility(View.VISIBLE);
		top_view_back = (ImageView)findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		if (mydao == null) {
			mydao = new MyCustomerDAO(this);
			mydao.addResponseListener(this);
		}
		mydao.getHaiList(pager,extraid);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Every response stops both refresh and load-more, whichever request it answers.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		
		// Only an isMore of exactly 1 allows loading more pages.
		if (mydao.paginated.isMore == 1) {
			xlistView.setPullLoadEnable(true);
		}else{
			xlistView.setPullLoadEnable(false);
		}
		
		if (mydao.myCustomerlist != null) {
			// The adapter is created once and keeps the list object it was first given. Later
			// responses only set it again and notify it.
			if (myadapter == null) {
				myadapter = new Myadapter(mydao.myCustomerlist);
			}
			xlistView.setAdapter(myadapter);
			// isheadView keeps the no-data header from being added twice. A non-empty list removes
			// it.
			if (mydao.myCustomerlist.size() == 0) {
				if(!isheadView){
					xlistView.addHeaderView(headView);
					isheadView = true;
				}
			}else{
				xlistView.removeHeaderView(headView);
				isheadView = false;
			}
		}
		myadapter.notifyDataSetChanged();
		
	
	}

	@Override
	public void onRefresh(int id) {
		pager = 1;
		mydao.getHaiList(pager,extraid);
	}

	@Override
	public void onLoadMore(int id) {
		// Incremented before the request, so after page 1 the first load-more asks for page 2.
		pager++;
		mydao.getHaiList(pager,extraid);

	}

	/**
	 * Binds each customer's name, mobile and state into three text views. getItem returns null and
	 * getItemId returns 0, so rows cannot be looked up through the adapter.
	 */
	public class Myadapter extends BaseAdapter{

		public List<MyCustomerBean> myCustomerlist;

		public Myadapter(List<MyCustomerBean> myCustomerlist) {
			this.myCustomerlist = myCustomerlist;
		}

		@Override
		public int getCount() {

			return myCustomerlist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int p, View convertVie, ViewGroup parent) {
			ViewHoder viewHoder;
			// Inflates and caches the view lookups only when no recycled view is passed in.
			if (convertVie == null) {
				convertVie = View.inflate(MyCustomerActivity.this, R.layout.hain_exercise_item, null);
				viewHoder = new ViewHoder();
				viewHoder.text_name = (TextView) convertVie.findViewById(R.id.text_name);
				viewHoder.text_time = (TextView) convertVie.findViewById(R.id.text_time);
				viewHoder.text_sure = (TextView) convertVie.findViewById(R.id.text_sure);
				convertVie.setTag(viewHoder);
				
			}else{
				viewHoder = (ViewHoder) convertVie.getTag();
			}
			viewHoder.text_name.setText(myCustomerlist.get(p).getName());
			// The text_time view displays the mobile value.
			viewHoder.text_time.setText(myCustomerlist.get(p).getMobile());
			viewHoder.text_sure.setText(myCustomerlist.get(p).getState());

			return convertVie;
		}
		
		public class ViewHoder{
			public TextView text_name, text_time,text_sure;
		}
	}
}
