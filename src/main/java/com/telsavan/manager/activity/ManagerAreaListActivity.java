/*
 * Shows a searchable list of regions fetched by RegionDAO and returns the tapped one to the
 * caller. The request address comes from the "url" intent extra. One query runs on create with the
 * search box's text, and each IME search action repeats it through onRefresh. RegionDAO delivers
 * results to OnMessageResponse, where an adapter over the DAO's regionsList is built once and then
 * only notified. A tapped row finishes with result code 100, carrying areaId and areaName.
 */
package com.telsavan.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RegionDAO;
import com.belvovia.model.Regions;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerAreaListActivity extends BaseActivity implements
		BusinessResponse, IXListViewListener {
	private RegionDAO regionDAO;
	private TextView top_view_text;
	private ImageView top_view_back;
	private XListView list_list;
	private EditText keyword;
	private View line,view;
	private CommonAdapter adapter;
	
	private String url;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shuaixnlist);

		// The DAO is created once and this activity is registered as its listener, so
		// OnMessageResponse receives its results.
		if (regionDAO == null) {
			regionDAO = new RegionDAO(this);
			regionDAO.addResponseListener(this);
		}
		// This must be set before the first query below, because getcheckregionlist is given only
		// the keyword.
		regionDAO.url = getIntent().getStringExtra("url");
		initView();

		
		// This runs after initView because keyword is assigned there; calling it earlier would
		// throw a NullPointerException.
		regionDAO.getcheckregionlist(keyword.getText().toString());
		
		
	}

	private void initView() {
		keyword = (EditText) findViewById(R.id.keyword);
		keyword.setVisibility(View.VISIBLE);
		keyword.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					try {
						InputMethodManager imm = (InputMethodManager) v
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						// The keyboard is hidden only if the input method is active. Any exception
						// in this block is printed, and the action is reported as unhandled by
						// returning false.
						if (imm.isActive())
							imm.hideSoftInputFromWindow(
									v.getApplicationWindowToken(), 0);

						keyword.getText().toString();
						onRefresh(0);

						return true;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}

				}
				return false;
			}
		});
		line = findViewById(R.id.line);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		list_list = (XListView) findViewById(R.id.list_list);
		view =  findViewById(R.id.view);
		view.setVisibility(View.VISIBLE);
		line.setVisibility(View.GONE);
		top_view_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		top_view_text.setText("区域选择");

	
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		list_list.setRefreshTime();

		// Load-more stays off after every response, and onLoadMore is empty, so only full reloads
		// through onRefresh fetch data.
		list_list.setPullLoadEnable(false);

		// The adapter wraps regionDAO.regionsList by reference, so later responses only call
		// notifyDataSetChanged. New rows appear only if the DAO refills that same list object.
		if (adapter == null) { // 初始化
			adapter = new CommonAdapter<Regions>(this, regionDAO.regionsList,R.layout.item) {

				@Override
				public void convert(ViewHolder holder,final Regions item) {
					holder.setVisibility(R.id.catalog, View.GONE);
					holder.setText(R.id.title, item.areaName);
					holder.getConvertView().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("areaId", item.areaId);
							intent.putExtra("areaName", item.areaName);
							if(item.areaName.equals("新房"))intent.putExtra("areaId", "1");//新房areaId为1
							ManagerAreaListActivity.this
									.setResult(100, intent);
							finish();
						}
					});
				}
			};

		
			list_list.setAdapter(adapter);

		} else {
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onRefresh(int id) {
		regionDAO.getcheckregionlist(keyword.getText().toString());

	}

	@Override
	public void onLoadMore(int id) {
	}

}
