/*
 * Collects smart-matching search criteria and sends them to the server, then opens a result list.
 * Each radio group's listener stores the chosen option's zero-based index under its own key in the
 * static params map. City and district ids come back from a region picker through
 * onActivityResult. The search button checks that at least one criterion is set and passes text,
 * region id and params to IntegralDao.getPeipan. OnMessageResponse forwards the JSON reply to
 * PeipanListActivity. The reset method clears every input, and the form is reset after the result
 * screen returns 200 or when the user leaves.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.dao.IntegralDao;
import com.belvovia.newactivity.NewRegionPickActivity;
import com.belvovia.view.RadioGroupLayout;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IntelligentActivity extends BaseActivity implements
		BusinessResponse, View.OnClickListener {

	private ImageView back;
	private TextView title;
	private EditText edit_city;
	private EditText edit_key;
	private RadioGroup age_group, mudi_group;
	private RadioGroupLayout leixing_group, huxing_group, mianji_group,
			jiage_group;
	private TextView city, qu;
	/**
	 * Static and public, so the selected criteria outlive the activity instance; onCreate and
	 * reset clear it so that old selections are not sent again.
	 */
	public static Map<String, Integer> params = new ArrayMap<String, Integer>();
	private IntegralDao dao;

	/**
	 * An empty string means no city or no district has been picked; onClick and onActivityResult
	 * rely on this.
	 */
	String cityId = "", quId = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhineng_peipan);
		initView();
		params.clear();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Resetting before finishing also empties the static params map.
				reset();
				finish();
			}
		});
		if (dao == null) {
			dao = new IntegralDao(this);
			dao.addResponseListener(this);
		}
	}

	private void initView() {
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("智能配盘");
		back = (ImageView) findViewById(R.id.top_view_back);
		edit_city = (EditText) findViewById(R.id.edit_city);
		edit_key = (EditText) findViewById(R.id.edit_key);

		age_group = (RadioGroup) findViewById(R.id.age_group);
		mudi_group = (RadioGroup) findViewById(R.id.mudi_group);
		leixing_group = (RadioGroupLayout) findViewById(R.id.leixing_group);
		huxing_group = (RadioGroupLayout) findViewById(R.id.huxing_group);
		mianji_group = (RadioGroupLayout) findViewById(R.id.mianji_group);
		jiage_group = (RadioGroupLayout) findViewById(R.id.jiage_group);
		city = (TextView) findViewById(R.id.city);
		qu = (TextView) findViewById(R.id.qu);

		findViewById(R.id.city_go).setOnClickListener(this);
		findViewById(R.id.qu_go).setOnClickListener(this);
		findViewById(R.id.sousuo).setOnClickListener(this);
		findViewById(R.id.peipan_chongzhi).setOnClickListener(this);

		group();
	}

	/**
	 * Each listener removes its key first and then puts the index of the checked button, in button
	 * order (radio_1 gives 0, radio_2 gives 1, and so on). An id not listed, such as the -1 a
	 * RadioGroup reports after clearCheck, leaves the key absent. For example, checking
	 * huxing_radio_4 stores apartment = 3.
	 */
	private void group() {
		age_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						params.remove("customerAge");
						switch (checkedId) {
						case R.id.age_radio_1:
							params.put("customerAge", 0);
							break;
						case R.id.age_radio_2:
							params.put("customerAge", 1);
							break;
						case R.id.age_radio_3:
							params.put("customerAge", 2);
							break;

						default:
							break;
						}
					}
				});
		mudi_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						params.remove("objective");
						switch (checkedId) {
						case R.id.mudi_radio_1:
							params.put("objective", 0);
							break;
						case R.id.mudi_radio_2:
							params.put("objective", 1);
							break;
						case R.id.mudi_radio_3:
							params.put("objective", 2);
							break;

						default:
							break;
						}
					}
				});
		leixing_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						params.remove("property");
						switch (checkedId) {
						case R.id.leixing_radio_1:
							params.put("property", 0);
							break;
						case R.id.leixing_radio_2:
							params.put("property", 1);
							break;
						case R.id.leixing_radio_3:
							params.put("property", 2);
							break;
						case R.id.leixing_radio_4:
							params.put("property", 3);
							break;
						case R.id.leixing_radio_5:
							params.put("property", 4);
							break;
						case R.id.leixing_radio_6:
							params.put("property", 5);
							break;
						case R.id.leixing_radio_7:
							params.put("property", 6);
							break;
						case R.id.leixing_radio_8:
							params.put("property", 7);
							break;
						case R.id.leixing_radio_9:
							params.put("property", 8);
							break;
						case R.id.leixing_radio_10:
							params.put("property", 9);
							break;
						case R.id.leixing_radio_11:
							params.put("property", 10);
							break;
						case R.id.leixing_radio_12:
							params.put("property", 11);
							break;
						case R.id.leixing_radio_13:
							params.put("property", 12);
							break;
						case R.id.leixing_radio_14:
							params.put("property", 13);
							break;
						case R.id.leixing_radio_15:
							params.put("property", 14);
							break;
						case R.id.leixing_radio_16:
							params.put("property", 15);
							break;
						default:
							break;
						}
					}
				});
		huxing_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						params.remove("apartment");
						switch (checkedId) {
						case R.id.huxing_radio_1:
							params.put("apartment", 0);
							break;
						case R.id.huxing_radio_2:
							params.put("apartment", 1);
							break;
						case R.id.huxing_radio_3:
							params.put("apartment", 2);
							break;
						case R.id.huxing_radio_4:
							params.put("apartment", 3);
							break;
						case R.id.huxing_radio_5:
							params.put("apartment", 4);
							break;
						case R.id.huxing_radio_6:
							params.put("apartment", 5);
							break;
						case R.id.huxing_radio_7:
							params.put("apartment", 6);
							break;
						case R.id.huxing_radio_8:
							params.put("apartment", 7);
							break;
						case R.id.huxing_radio_9:
							params.put("apartment", 8);
							break;
						case R.id.huxing_radio_10:
							params.put("apartment", 9);
							break;
						default:
							break;
						}
					}
				});
		mianji_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						params.remove("area");
						switch (checkedId) {
						case R.id.mianji_radio_1:
							params.put("area", 0);
							break;
						case R.id.mianji_radio_2:
							params.put("area", 1);
							break;
						case R.id.mianji_radio_3:
							params.put("area", 2);
							break;
						case R.id.mianji_radio_4:
							params.put("area", 3);
							break;
						case R.id.mianji_radio_5:
							params.put("area", 4);
							break;
						default:
							break;
						}
					}
				});
		jiage_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						params.remove("price");
						switch (checkedId) {
						case R.id.jiage_radio_1:
							params.put("price", 0);
							break;
						case R.id.jiage_radio_2:
							params.put("price", 1);
							break;
						case R.id.jiage_radio_3:
							params.put("price", 2);
							break;
						case R.id.jiage_radio_4:
							params.put("price", 3);
							break;
						case R.id.jiage_radio_5:
							params.put("price", 4);
							break;
						default:
							break;
						}
					}
				});

	}

	/**
	 * Every dao reply is treated as a search result. The raw JSON text goes to the list screen
	 * under "data", with request code 1000 so that a 200 result resets this form.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		System.out.println("IntelligentActivity====" + jo.toString());
		Intent intent = new Intent(IntelligentActivity.this,
				PeipanListActivity.class);
		intent.putExtra("data", jo.toString());
		startActivityForResult(intent, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Choosing a new city drops any earlier district, because that district belonged to the
		// old city.
		if (requestCode == 555 && resultCode == 200) {
			city.setText(data.getStringExtra("areaName"));
			qu.setText("地区名称");
			cityId = data.getStringExtra("areaId");
			quId = "";
		} else if (requestCode == 888 && resultCode == 200) {
			qu.setText(data.getStringExtra("areaName"));
			quId = data.getStringExtra("areaId");
		} else if (requestCode == 1000 && resultCode == 200) {
			reset();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sousuo:
			// Search needs at least one of: region id, city text, keyword, or a radio choice.
			if (quId.equals("") && cityId.equals("")
					&& edit_city.getText().toString().trim().equals("")
					&& edit_key.getText().toString().trim().equals("")
					&& params.size() == 0) {
				Toast.makeText(this, "至少要选择一个搜索条件", Toast.LENGTH_LONG).show();
				return;
			}
			// The district id wins over the city id when both are set. The request always starts
			// at page 1.
			dao.getPeipan(1, edit_key.getText().toString().trim(),
					quId.equals("") ? cityId : quId, edit_city.getText()
							.toString().trim(), params);
			break;
		case R.id.peipan_chongzhi:
			reset();
			break;
		case R.id.city_go:
			Intent intent = new Intent(IntelligentActivity.this,
					NewRegionPickActivity.class);
			intent.putExtra("PEIPAN", "city");
			startActivityForResult(intent, 555);
			break;
		case R.id.qu_go:
			// The district picker needs a city id, so it stays closed while the city label still
			// shows the placeholder that reset writes.
			if (city.getText().toString().equals("城市名称")) {
				Toast.makeText(this, "请先选择城市", Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent2 = new Intent(IntelligentActivity.this,
					NewRegionPickActivity.class);
			intent2.putExtra("PEIPAN", "diqu");
			intent2.putExtra("cityId", cityId);
			startActivityForResult(intent2, 888);
			break;

		default:
			break;
		}
	}

	/**
	 * Restores the placeholder labels that the qu_go check compares against, and clears every
	 * radio group.
	 */
	private void reset() {
		edit_city.setText("");
		edit_key.setText("");
		cityId = "";
		quId = "";
		city.setText("城市名称");
		qu.setText("地区名称");
		params.clear();
		age_group.clearCheck();
		mianji_group.clearCheck();
		mudi_group.clearCheck();
		jiage_group.clearCheck();
		huxing_group.clearCheck();
		leixing_group.clearCheck();
	}
}
