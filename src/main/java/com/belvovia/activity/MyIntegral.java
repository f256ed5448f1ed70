/*
 * Shows the user's points records in a pull-to-refresh list backed by TaskPageDao, along with a
 * count field and a button that leads to the exchange list. onCreate wires the views, creates the
 * DAO with this activity as its response listener and asks for page 1. onRefresh, onLoadMore and
 * onResume send further page requests. OnMessageResponse acts only on replies from the points
 * endpoint, and from the DAO's fields it updates load-more, the no-data header, the count and the
 * adapter.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.belvovia.adapter.IntergralAdapter;
import com.belvovia.dao.TaskPageDao;

import org.json.JSONException;
import org.json.JSONObject;

public class MyIntegral extends BaseActivity implements BusinessResponse,XListView.IXListViewListener{

	private TaskPageDao dao ;
	private XListView xlistView;
	
	private int page=1;//页数
	private IntergralAdapter adapter;
	private View headView;
	private ImageView back,noimage;
	private TextView title,count,nodata,toprightext;
	private LinearLayout topright;
	private boolean isheaddview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myintegraactivity);
		count = (TextView)findViewById(R.id.count);
		xlistView = (XListView) findViewById(R.id.chengjiao_listview);
		xlistView.setXListViewListener(this,0);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();

		topright = (LinearLayout)findViewById(R.id.top_right_button);
		topright.setVisibility(View.VISIBLE);
		toprightext = (TextView)findViewById(R.id.top_right_text);
		toprightext.setVisibility(View.VISIBLE);
		toprightext.setText("兑换");
		topright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyIntegral.this,IntegralExchangeListActivity.class);
				// Hands the DAO's notused value, as filled by the latest response, to the exchange
				// screen as the allcount extra.
				intent.putExtra("allcount",dao.notused);
				startActivity(intent);
			}
		});

		headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		nodata = (TextView) headView.findViewById(R.id.no_data);
		noimage = (ImageView)headView.findViewById(R.id.noimage);
		noimage.setVisibility(View.GONE);
		nodata.setText("暂无数据");
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title = (TextView)findViewById(R.id.top_view_text);
		title.setText("我的积分");
		// dao is always null at this point in a fresh onCreate, so the DAO is created and this
		// activity registered before the first request.
		if(dao == null){
			dao = new TaskPageDao(this);
			dao.addResponseListener(this);
		}
		
		dao.getintegral(page);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		// Replies for other urls still stop the list animations but change nothing else.
		if(url.endsWith("/rs/taskPackage/integral")){
			if(dao.paginated.isMore == 0){
				xlistView.setPullLoadEnable(false);
			}else{
				xlistView.setPullLoadEnable(true);
			}
			if(dao.integral.size() == 0){
				count.setText("0");
				// The header is added only if it is not already shown, so repeated empty replies
				// do not add it twice; the white background is set along with it.
				if(!isheaddview){
					xlistView.addHeaderView(headView);
                    xlistView.setBackgroundColor(Color.WHITE);
				}
				isheaddview = true;
			}else{
				// The count shown is the used field of the first record, not a sum over the list.
				count.setText(dao.integral.get(0).used);
				isheaddview = false;
				xlistView.removeHeaderView(headView);
                xlistView.setBackgroundColor(0xfff5f5f5);
			}
			// The adapter is built once; later replies only notify it so the list redraws from
			// dao.integral.
			if(adapter == null){
				adapter = new IntergralAdapter(this, dao.integral);
				adapter.a=100;
				xlistView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		page=1;
		dao.getintegral(page);
	}

	@Override
	public void onLoadMore(int id) {
		page++;
		dao.getintegral(page);
	}

	@Override
	protected void onResume()
	{
		// Reloads from page 1 each time the screen returns to the foreground, including right
		// after onCreate.
		super.onResume();
		page=1;
		dao.getintegral(1);
	}
}
