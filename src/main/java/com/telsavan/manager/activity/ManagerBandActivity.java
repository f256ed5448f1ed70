/*
 * Lists items fetched by ManagerBrokerDAO.getBandList for the "id" intent extra, with keyword
 * search and paging, and returns the tapped item's id and name with result code 123. The DAO is
 * created in onResume, which also sends a request, so the first load happens there. onRefresh
 * resets to page 1 and onLoadMore moves to the next page; both keep the current bandName filter.
 * Each response lands in OnMessageResponse, which stops the list's indicators, sets load-more from
 * paginated.isMore, and shows a header when the list is empty.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.telsavan.manager.dao.ManagerBrokerDAO;
import com.telsavan.manager.model.ManagerBroker;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择列表项后返回所选项的 id 和名称
 */

public class ManagerBandActivity extends BaseActivity implements BusinessResponse, IXListViewListener {
	public ManagerBrokerDAO brokerDao;
	private XListView xListView;
	private CommonAdapter adapter;
	private View headview;
	private boolean ishave;
	private ImageView back, img_crear;
	private EditText editKeyword;
	/**
	 * bandName is the filter actually sent. It changes only on a search action or when the box is
	 * cleared, so typing without submitting keeps the previous filter.
	 */
	private String bandName = "";
	private String id;
	/**
	 * The page number is 1-based; onRefresh resets it to 1 and onLoadMore increments it.
	 */
	private int page = 1;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.managerbandactivity);
		id = getIntent().getStringExtra("id");
		findview();

	}

	private void findview() {
		img_crear = (ImageView) findViewById(R.id.img_crear);
		img_crear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editKeyword.setText("");

			}
		});
		headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		back = (ImageView) findViewById(R.id.imgBack);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		xListView = (XListView) findViewById(R.id.listDistribution);
		xListView.setRefreshTime();
		xListView.setPullLoadEnable(false);
		// Pull gestures call onRefresh and onLoadMore below. Load-more starts disabled until a
		// response reports more pages.
		xListView.setXListViewListener(this, 0);

		editKeyword = (EditText) findViewById(R.id.editKeyword);
		editKeyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the box, by hand or with the clear icon, drops the filter and reloads
				// page 1, so the full list returns without pressing search.
				if ("".equals(editKeyword.getText().toString())) {
					bandName = "";
					onRefresh(0);
				}
			}
		});
		editKeyword.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME_NULL is the action reported for the Enter key, so it also submits. Returning
				// true consumes every editor action, including ones ignored here.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
					bandName = editKeyword.getText().toString();
					onRefresh(0);
				}

				return true;
			}
		});

	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		brokerDao.getBandList(page, this.id, bandName);
	}

	@Override
	public void onLoadMore(int id) {
		page++;
		brokerDao.getBandList(page, this.id, bandName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The DAO is created on the first resume only. Every resume then requests again with the
		// current page and filter; for example, after loading page 3, returning to this screen
		// requests page 3.
		if (brokerDao == null) {
			brokerDao = new ManagerBrokerDAO(this);
			brokerDao.addResponseListener(this);
		}
		brokerDao.getBandList(page, id, bandName);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		xListView.setRefreshTime();
		xListView.stopRefresh();
		xListView.stopLoadMore();
		// An isMore of 0 disables load-more, and any other value enables it. Without paginated
		// data, load-more stays off.
		if (brokerDao.paginated != null) {

			if (brokerDao.paginated.isMore == 0) {
				xListView.setPullLoadEnable(false);
			} else {
				xListView.setPullLoadEnable(true);
			}

		} else {
			xListView.setPullLoadEnable(false);
		}
		// ishave records whether the no-data header is attached. The header is added once when the
		// list becomes empty and removed once when data returns, so it is never attached twice.
		if (brokerDao.brokerList.size() == 0) {
			if (!ishave) {
				xListView.addHeaderView(headview);
				ishave = true;
			}
		} else {
			if (ishave) {
				xListView.removeHeaderView(headview);
				ishave = false;
			}
		}
		// The adapter holds brokerDao.brokerList by reference, so later responses only notify it.
		// This relies on the DAO updating that same list object.
		if (adapter == null) { // 初始化
			adapter = new CommonAdapter<ManagerBroker>(this, brokerDao.brokerList,
					R.layout.manager_activity_broker_list_item) {
				@Override
				public void convert(ViewHolder holder, final ManagerBroker item) {
					holder.setVisibility(R.id.tv_fuwu_member, View.GONE);
					holder.setText(R.id.tvName, item.name);
					holder.setOnClickListener(R.id.llDistributionItem, new OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent = new Intent();
							// Concatenating with "" passes the id as a String extra, whatever its
							// declared type.
							intent.putExtra("id", item.id + "");
							intent.putExtra("name", item.name);
							ManagerBandActivity.this.setResult(123, intent);
							finish();
						}
					});
				}
			};
			xListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
}
