/*
 * Shows the user's points total, today's income and four lists of point tasks, and opens a task's
 * details when a row is tapped. onCreate inflates the layout and wires the views. onResume sends a
 * taskHome request through a single IntegralDao each time the screen comes back. OnMessageResponse
 * receives the reply, parses it into the four list fields and rebinds the ListViews. The row click
 * handlers read those same list fields, so they see whatever the most recent response stored.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.belvovia.activity.shop.ShopActivity;
import com.belvovia.adapter.IntegralAdapter;
import com.belvovia.dao.IntegralDao;
import com.belvovia.model.IntegralModel;
import com.belvovia.utils.ListViewUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskPackageActivity extends BaseActivity implements BusinessResponse {
	private ImageView back;
	private TextView title;
	private IntegralDao dao;
	private long id;
	private int total;
	private ListView everday, chengjiu, everweek, common;
	private IntegralAdapter everdayAdapter, chengjiuAdapter, commonAdapter, everweekAdapter;
	private List<IntegralModel> everdayList, chengjiuList, commonList, everweekList;
	private TextView dayIntegral, totalIntegral;
	private LinearLayout lay_chengjiu, lay_day, lay_week;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskpackageactivity);
		initView();
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {

		super.onResume();
		// The DAO is built and registered only once per activity instance, so the listener is not
		// added twice. taskHome still runs on every resume, so coming back from the details or
		// shop screen reloads the totals.
		if (dao == null) {
			dao = new IntegralDao(this);
			dao.addResponseListener(this);
		}
		dao.taskHome();
	}
	private void initView() {
		lay_chengjiu = (LinearLayout)findViewById(R.id.lay_chengjiu);
		lay_day = (LinearLayout)findViewById(R.id.lay_day);
		lay_week = (LinearLayout)findViewById(R.id.lay_week);
		everday = (ListView)findViewById(R.id.meitian);
		chengjiu = (ListView)findViewById(R.id.chengjiu);
		everweek = (ListView)findViewById(R.id.week);
		common = (ListView)findViewById(R.id.common);
		title = (TextView)findViewById(R.id.top_view_text);
		dayIntegral = (TextView) findViewById(R.id.tatol1);
		totalIntegral = (TextView) findViewById(R.id.total_jifen);
		title.setText("盘客宝积分任务");
		back = (ImageView)findViewById(R.id.top_view_back);
		// The points-shop button opens ShopActivity and leaves this screen on the back stack, so
		// the onResume refresh runs when the user returns.
		findViewById(R.id.jifen_shangchang).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TaskPackageActivity.this, ShopActivity.class);
				startActivity(intent);
			}
		});
		everday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent =new Intent(TaskPackageActivity.this,TaskDetailsActivity.class);
				intent.putExtra("id", everdayList.get(position).id);
				intent.putExtra("integral", everdayList.get(position).integral);
				startActivity(intent);
			}
		});
		everweek.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent =new Intent(TaskPackageActivity.this,TaskDetailsActivity.class);
				intent.putExtra("id", everweekList.get(position).id);
				intent.putExtra("integral", everweekList.get(position).integral);
				startActivity(intent);
			}
		});
		common.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent =new Intent(TaskPackageActivity.this,TaskDetailsActivity.class);
				intent.putExtra("id", commonList.get(position).id);
				intent.putExtra("integral", commonList.get(position).integral);
				startActivity(intent);
			}
		});
		chengjiu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent =new Intent(TaskPackageActivity.this,TaskDetailsActivity.class);
				intent.putExtra("id", chengjiuList.get(position).id);
				intent.putExtra("integral", chengjiuList.get(position).integral);
				startActivity(intent);
			}
		});




	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// All fields of the reply are read from its "data" object.
		System.out.println("@@@@####===="+jo.toString());
		JSONObject data = jo.optJSONObject("data");
		// optInt falls back to 0 when "myIntegral" is absent. A value of 120 is shown as "120分".
		total = data.optInt("myIntegral");
		totalIntegral.setText(total + "分");
		dayIntegral.setText(data.optString("todayIncome"));
		// Each task array is turned back into JSON text and parsed by Gson. The anonymous
		// TypeToken keeps the List<IntegralModel> element type, which is lost to erasure at
		// runtime.
		everdayList = new Gson().fromJson(data.optJSONArray("everyDayTask").toString(),
				new TypeToken<List<IntegralModel>>(){
		}.getType());

		everweekList = new Gson().fromJson(data.optJSONArray("everyWeekTask").toString(),
				new TypeToken<List<IntegralModel>>(){
		        }.getType());
		chengjiuList = new Gson().fromJson(data.optJSONArray("achieveTask").toString(),
				new TypeToken<List<IntegralModel>>(){
		        }.getType());
		commonList = new Gson().fromJson(data.optJSONArray("commonTask").toString(),
				new TypeToken<List<IntegralModel>>(){
		        }.getType());
		// Only the daily, weekly and achievement sections are switched here, and only to VISIBLE.
		// A later response with an empty list does not hide a section that is already shown.
		if(everdayList.size()>0){
			lay_day.setVisibility(View.VISIBLE);
		}
		
		if(everweekList.size()>0){
			lay_week.setVisibility(View.VISIBLE);
		}
		
		if(chengjiuList.size()>0){
			lay_chengjiu.setVisibility(View.VISIBLE);
		}
		
		// Adapters are built only on the first response; each response then hands them its lists.
		if (everdayAdapter == null) {
			everdayAdapter = new IntegralAdapter(TaskPackageActivity.this,everdayList);
		}
		if (everweekAdapter == null) {
			everweekAdapter = new IntegralAdapter(TaskPackageActivity.this,everweekList);
		}
		if (commonAdapter == null) {
			commonAdapter = new IntegralAdapter(TaskPackageActivity.this,commonList);
		}
		if (chengjiuAdapter == null) {
			chengjiuAdapter = new IntegralAdapter(TaskPackageActivity.this,chengjiuList);
		}
		// Replacing each adapter's list field makes the adapters that were kept from earlier
		// responses show this response's data.
		everdayAdapter.list = everdayList;
		everweekAdapter.list = everweekList;
		commonAdapter.list = commonList;
		chengjiuAdapter.list = chengjiuList;
		// Setting the adapter again makes each ListView rebuild its rows from the swapped list.
		everday.setAdapter(everdayAdapter);
		everweek.setAdapter(everweekAdapter);
		chengjiu.setAdapter(chengjiuAdapter);
		common.setAdapter(commonAdapter);
		everday.setFocusable(false);		
		everweek.setFocusable(false);
		chengjiu.setFocusable(false);
		common.setFocusable(false);
		
		// This runs after the adapters are set, so the helper sees each list with its current
		// rows.
		ListViewUtils.setListViewHeightBasedOnChildren(everday);
		ListViewUtils.setListViewHeightBasedOnChildren(everweek);
		ListViewUtils.setListViewHeightBasedOnChildren(chengjiu);
		ListViewUtils.setListViewHeightBasedOnChildren(common);

	}

}
