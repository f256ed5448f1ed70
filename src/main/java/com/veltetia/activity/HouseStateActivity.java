/*
 * Shows one apartment's details, taken from the launching intent, above a list of its orders
 * fetched from the server. onCreate stores the extras and calls initView to fill the header. It
 * then posts {"id": id} with an authorization token, and resolverJson turns the "data" array into
 * HouseStateBean rows for HouseStateAdapter. After the adapter is set,
 * setListViewHeightBasedOnChildren fixes the list height to fit every row. Clicks close the
 * screen, open the detail screen with the same extras, or open the order history with the id.
 */
package com.veltetia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.google.gson.Gson;
import com.belvovia.R;
import com.belvovia.Util;
import com.veltetia.Util.HttpUtils;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.modle.HouseStateBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseStateActivity extends BaseActivity implements View.OnClickListener {
	private TextView adrees, top_view_text, area_floor, house_name, top_right_text1;
	private ListView data_list;
	private LinearLayout houseRow, aaaa;
	private String id, name, status, area, address, floor, url;
	private ImageView top_view_back, img;
	private HouseStateAdapter adapter;
	/**
	 * Shared with the adapter by reference; resolverJson only appends, so a second response would
	 * add to the rows already shown.
	 */
	private List<HouseStateBean> data = new ArrayList<HouseStateBean>();
	/**
	 * Request body; cleared before use so the JSON holds only the id key.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Read by the adapter to size the single-row case from the display height.
	 */
	private WindowManager WM;
	private ScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_state);
		Util.activities.add(HouseStateActivity.this);
		WM = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE); 
		Intent inter = getIntent();
		// getStringExtra returns null for any absent key, so these fields and the texts built from
		// them may be null.
		id = inter.getStringExtra("id");
		name = inter.getStringExtra("name");
		status = inter.getStringExtra("status");
		area = inter.getStringExtra("area");
		address = inter.getStringExtra("address");
		floor = inter.getStringExtra("floor");
		url = inter.getStringExtra("url");
		initView();
		map.clear();
		map.put("id", id);
		// POST with a JSON body and the token from HttpUtils.getToken; the reply text goes to
		// resolverJson.
		OkHttpUtils.postString().mediaType(MediaType.parse("application/json"))
				.addHeader("authorization", HttpUtils.getToken(HouseStateActivity.this))
				.url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptOrderApi/getApartmentOrder")
				.content(new Gson().toJson(map)).build().execute(new StringCallback() {
					@Override
					public void onError(Call arg0, Exception e, int arg2) {
						// Failures are only handed to baseDao.onError, and the list stays unset.
						baseDao.onError(e.getMessage());
					}

					@Override
					public void onResponse(String response, int arg1) {
						System.out.println("OrderFollowActivity=====" + response);
						try {
							// A malformed reply is only printed, and no adapter is set.
							resolverJson(response);
						} catch (JSONException e) {
							e.printStackTrace();
							System.out.println("OrderFollowActivity=====" + e.toString());
						}
					}
				});
	}

	/**
	 * optJSONArray returns null when "data" is missing or not an array, and the method then stops
	 * before an adapter is created. For example, {"data":[{...},{...}]} adds two beans.
	 */
	private void resolverJson(String json) throws JSONException {
		Gson gson = new Gson();
		JSONObject jsonObject = new JSONObject(json);
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		if (jsonArray == null) {
			return;
		}
		System.out.println("OrderFollowActivity=====" + jsonArray.length());
		for (int i = 0; i < jsonArray.length(); i++) {
			System.out.println("OrderFollowActivity====="+jsonArray.optString(i));
			
			// For an object element optString yields its JSON text, which Gson then maps onto
			// HouseStateBean.
			HouseStateBean bean = gson.fromJson(jsonArray.optString(i), HouseStateBean.class);
			data.add(bean);
		}
		adapter = new HouseStateAdapter(this, data);
		data_list.setAdapter(adapter);
		data_list.setFocusable(false);
		// Must follow setAdapter, because the sizing method reads the adapter back from the list.
		setListViewHeightBasedOnChildren(data_list);
	}

/**
 * Measures every row unconstrained (a spec of 0 is size 0 in UNSPECIFIED mode) and adds one
 * divider per row plus 60 pixels. For example, three 100 px rows with 2 px dividers give 3 × 102 +
 * 60 = 366.
 */
private void setListViewHeightBasedOnChildren(ListView listView) {  
      
        // 获取ListView对应的Adapter  
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
            return;  
        }  
        // One row is skipped here because getView already gives that row a height derived from the
        // screen.
        if (listAdapter.getCount() == 1) {
			return;
		}
      
        int totalHeight = 0;  
        System.out.println("###########WWWWW===="+listAdapter.getCount());
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
        								
            // A null convertView makes the adapter inflate a new row just for measuring.
            View itemView = listAdapter.getView(i, null, listView);  
            itemView.measure(0, 0);  
                        
            totalHeight += itemView.getMeasuredHeight() + listView.getDividerHeight();
        }  
      
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();  
        totalHeight += 60;
        layoutParams.height = totalHeight;  
          
    /** 
         * listView.getDividerHeight()获取子项间分隔符占用的高度 
         * layoutParams.height最后得到整个ListView完整显示需要的高度 
         */  
          
        listView.setLayoutParams(layoutParams);  
    }

	/**
	 * Runs in onCreate before the request, so data_list is bound by the time resolverJson uses it.
	 * The area view shows "area|floor", and the aaaa block starts hidden.
	 */
	private void initView() {
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(this);
		img = (ImageView) findViewById(R.id.img);
		// Loads the picture from the url extra into img through MyUtils.setImag.
		MyUtils.setImag(HouseStateActivity.this, url, img);
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("房源状态");
		top_right_text1 = (TextView) findViewById(R.id.top_right_text1);
		top_right_text1.setVisibility(View.VISIBLE);
		top_right_text1.setOnClickListener(this);
		data_list = (ListView) findViewById(R.id.data_list);
		house_name = (TextView) findViewById(R.id.house_name);
		house_name.setText(name);
		area_floor = (TextView) findViewById(R.id.area_floor);
		area_floor.setText(area + "|" + floor);
		adrees = (TextView) findViewById(R.id.adrees);
		adrees.setText(address);
		aaaa = (LinearLayout) findViewById(R.id.aaaa);
		aaaa.setVisibility(View.GONE);
		houseRow = (LinearLayout) findViewById(R.id.ssss);
		houseRow.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
	}

	private void itemOnClick() {
		data_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
	}

	@Override
	public void onClick(View v) {

		Intent intent;
		// Dispatches on the id of the clicked view.
		switch (v.getId()) {
		case R.id.top_view_back:
			finish();
			break;
		// Forwards every stored extra plus a fixed rentType to the detail screen.
		case R.id.ssss:
			intent = new Intent(HouseStateActivity.this, HouseDetailActivity.class);
			intent.putExtra("id", this.id);
			intent.putExtra("name", this.name);
			intent.putExtra("status", this.status);
			intent.putExtra("area", this.area);
			intent.putExtra("address", this.address);
			intent.putExtra("floor", this.floor);
			intent.putExtra("url", this.url);
			intent.putExtra("rentType", "整租");
			HouseStateActivity.this.startActivity(intent);
			break;
		case R.id.top_right_text1:
			// The history screen receives only the house id.
			Intent intent2 = new Intent(HouseStateActivity.this, HistoryOrderListActivity.class);
			intent2.putExtra("id", this.id);
			HouseStateActivity.this.startActivity(intent2);
			break;

		default:
			break;
		}

	}

	/**
	 * Holds the views of one order row.
	 */
	class ViewHo {
		public TextView name, phone, dizhi, riqi, zujin, fangshi, heji, zhuangtai, jiezhishijian, yajin,zhuwo;
		public RelativeLayout yajin_layout;
	}

	class HouseStateAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		/**
		 * One holder for the adapter, refilled on each getView call.
		 */
		private ViewHo viewHo;
		private HouseStateBean bean;
		private List<HouseStateBean> data;
		private String type = "";

		public HouseStateAdapter(Context context, List<HouseStateBean> data) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			viewHo = new ViewHo();
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call instead of reusing convertView.
			convertView = inflater.inflate(R.layout.house_state_item, null);
			bean = data.get(position);
			viewHo.name = (TextView) convertView.findViewById(R.id.name);
			viewHo.phone = (TextView) convertView.findViewById(R.id.phone);
			viewHo.dizhi = (TextView) convertView.findViewById(R.id.dizhi);
			viewHo.riqi = (TextView) convertView.findViewById(R.id.riqi);
			viewHo.zujin = (TextView) convertView.findViewById(R.id.zujin);
			viewHo.fangshi = (TextView) convertView.findViewById(R.id.fangshi);
			viewHo.heji = (TextView) convertView.findViewById(R.id.heji);
			viewHo.zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);
			viewHo.jiezhishijian = (TextView) convertView.findViewById(R.id.jiezhishijian);
			viewHo.yajin_layout = (RelativeLayout) convertView.findViewById(R.id.yajin_layout);
			viewHo.yajin = (TextView) convertView.findViewById(R.id.yajin);
			viewHo.zhuwo  = (TextView) convertView.findViewById(R.id.zhuwo);
			// Type "0" hides the deposit block with INVISIBLE, so its space stays. Any other type
			// shows depositPrice.
			if (this.bean.type.equals("0")) {
				viewHo.yajin_layout.setVisibility(View.INVISIBLE);
			} else {
				viewHo.yajin.setText(this.bean.depositPrice);
			}
			// Only type "1" shows the zhuwo text with the bean's title. Otherwise it is removed
			// from the layout.
			if (this.bean.type.equals("1")) {
				viewHo.zhuwo.setVisibility(View.VISIBLE);
				viewHo.zhuwo.setText(this.bean.title);
			} else {
				viewHo.zhuwo.setVisibility(View.GONE);
			}
			viewHo.name.setText(this.bean.name);
			viewHo.phone.setText(this.bean.phone);
			viewHo.dizhi.setText(this.bean.addr);
			viewHo.riqi.setText(this.bean.date);
			viewHo.zujin.setText(this.bean.rentPrice);
			viewHo.fangshi.setText(this.bean.payType);
			viewHo.heji.setText(this.bean.totalPrice);
			viewHo.zhuangtai.setText(this.bean.status);
			// Prefixes the fixed label to produceDate.
			viewHo.jiezhishijian.setText("截止缴付时间： " + this.bean.produceDate);
			// A lone row fills the display height minus 200 dp. For example, if dip2px returns 600
			// px on a 1920 px display, the row is 1320 px tall.
			if (data.size() == 1) {
				int height = MyUtils.dip2px(context,200);
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, WM.getDefaultDisplay().getHeight()-height));
			}
			
			return convertView;
		}
	}

}
