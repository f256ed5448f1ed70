/*
 * Acts as a menu of order types. A header has a back button and a title, and four tappable rows
 * each start a separate list or customer activity. Nothing is returned to this screen, and each
 * row simply opens its activity on top. An OverSeasDao is created with this activity as its
 * response listener, and the response callback has an empty body.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.activity.overseas.MyOverseasOrderListActivity;
import com.belvovia.activity.overseas.OverSeasPlanCustomerActivity;
import com.belvovia.dao.OverSeasDao;

import org.json.JSONException;
import org.json.JSONObject;

public class TripOrderActivity extends BaseActivity implements BusinessResponse{
	private ImageView top_view_back;
	private TextView top_view_text;
	private LinearLayout my_oversea,my_order,my_plane,my_cus;
	private OverSeasDao overSeasDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trip_orderlist_activity);
		// The listener is registered on the new DAO before any view is set up.
		overSeasDao = new OverSeasDao(this);
		overSeasDao.addResponseListener(this);
		initView();
	}

	private void initView() {
		// my_cus is found here, but its click listener is attached last. The order makes no
		// difference because every listener is in place before initView returns.
		my_cus = (LinearLayout)findViewById(R.id.my_cus);
		my_oversea = (LinearLayout)findViewById(R.id.my_oversea);
		my_oversea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TripOrderActivity.this, MyOverseasOrderListActivity.class);
				startActivity(intent);
			}
		});
		top_view_back = (ImageView)findViewById(R.id.top_view_back);
    	top_view_back.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			// Back only closes this menu, and the screen beneath it on the back stack returns.
    			finish();
    		}
    	});
    	top_view_text = (TextView)findViewById(R.id.top_view_text);
    	top_view_text.setText("订单类型");
    	my_order = (LinearLayout)findViewById(R.id.my_order);
    	my_plane = (LinearLayout)findViewById(R.id.my_plane);
    	// Each of the four rows starts a fresh instance of its target activity on every tap. None
    	// of them passes extras.
    	my_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TripOrderActivity.this, OrderTripListActivity.class);
				startActivity(intent);
			}
		});
    	my_plane.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TripOrderActivity.this, PlanOrderActivity.class);
				startActivity(intent);
			}
		});
    	my_cus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TripOrderActivity.this, OverSeasPlanCustomerActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
	}
}
