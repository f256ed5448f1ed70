/*
 * Shows three customer counters and opens a customer list filtered by whichever tile is tapped.
 * onCreate builds the CustomerDAO and registers this activity as its listener before findview
 * wires the views. Because of that order, each onResume call to getcount has its reply land in
 * OnMessageResponse, which writes the three totals into the counter views. Each of the three tiles
 * starts ManagerTuiJianCustomerActivity with a different "type" extra. A one-shot layout listener
 * resizes the tiles once the first one has a measured width.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.fragment.ManagerTuiJianCustomerActivity;
import com.belvovia.R;
import com.belvovia.dao.CustomerDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerTuijianTypeActivity extends BaseActivity implements BusinessResponse {
	private ImageView back;
	private TextView title;
	private TextView tuijiancount;
	private TextView fuwucount;
	private TextView waitcount;
	private LinearLayout tuijiankehu;
	private LinearLayout fuwukehu;
	private LinearLayout daijieshou;
	private ViewTreeObserver viewTreeObserver;
	private CustomerDAO customerDAO;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.managertuijiantypeactivity);
		// The listener is registered here, before onResume first calls getcount, so the very first
		// counts already reach this activity.
		customerDAO=new CustomerDAO(this);
		customerDAO.addResponseListener(this);
		findview();
		
	}

	private void findview()
	{
		back=(ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ManagerTuijianTypeActivity.this.finish();
			}
		});
		title=(TextView)findViewById(R.id.top_view_text);
		title.setText("平台推荐");
		
		tuijiancount=(TextView)findViewById(R.id.tuijiancount);
		fuwucount=(TextView)findViewById(R.id.fuwucount);
		waitcount=(TextView)findViewById(R.id.waitcount);
		tuijiankehu=(LinearLayout)findViewById(R.id.tuijiankehu);
		tuijiankehu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ManagerTuijianTypeActivity.this,ManagerTuiJianCustomerActivity.class);
				// The first tile passes an empty type, while the other two pass "service" and
				// "assigned"; the list screen receives whichever string the tapped tile sets.
				intent.putExtra("type", "");
				ManagerTuijianTypeActivity.this.startActivity(intent);
			}
		});
		fuwukehu=(LinearLayout)findViewById(R.id.fuwukehu);
		daijieshou=(LinearLayout)findViewById(R.id.daijieshou);
		fuwukehu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ManagerTuijianTypeActivity.this,ManagerTuiJianCustomerActivity.class);
				intent.putExtra("type", "service");
				startActivity(intent);
			}
		});
		daijieshou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ManagerTuijianTypeActivity.this,ManagerTuiJianCustomerActivity.class);
				intent.putExtra("type", "assigned");
				startActivity(intent);
			}
		});
		viewTreeObserver = tuijiankehu.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed first so the resize runs only once, because the setLayoutParams calls
				// below request a new layout that would fire this listener again.
				tuijiankehu.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// Only the first tile is measured, and its width sizes all three tiles.
				int itemWidth = tuijiankehu.getWidth();
				
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tuijiankehu.getLayoutParams();
				LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) fuwukehu.getLayoutParams();
				LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) daijieshou.getLayoutParams();
				// The height keeps a 20:58 ratio in integer math by multiplying before dividing: a
				// 580 px width gives 580*20/58 = 200 px, whereas dividing first would truncate
				// 20/58 to 0. The weight gets the same value on all three tiles, so their weights
				// stay equal to each other.
				linearParams.height = itemWidth*20/58;
				linearParams.weight = itemWidth;
				
				linearParams1.height = itemWidth*20/58;
				linearParams1.weight = itemWidth;
				
				linearParams2.height = itemWidth*20/58;
				linearParams2.weight = itemWidth;
				
				tuijiankehu.setLayoutParams(linearParams);
				fuwukehu.setLayoutParams(linearParams1);
				daijieshou.setLayoutParams(linearParams2);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the counts refresh after returning from a list screen.
		if(customerDAO!=null)
			customerDAO.getcount();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Every reply from the DAO lands here without a URL check; a missing body or a missing
		// data object leaves the old counts in place.
		if(jo==null)
		{
			return;
		}
		JSONObject data=jo.optJSONObject("data");
		if(data==null)
		{
			return;
		}
		// optString yields an empty string for an absent key, so a missing total blanks its
		// counter instead of throwing.
		tuijiancount.setText(data.optString("customerRecommendTotal"));
		fuwucount.setText(data.optString("customerServiceTotal"));
		waitcount.setText(data.optString("customerAssignedTotal"));
	}

}
