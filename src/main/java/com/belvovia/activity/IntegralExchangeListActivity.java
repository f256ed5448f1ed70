/*
 * Shows a paged list of point-exchange offers and lets the user trade points for one after
 * confirming in a dialog. The TaskPageDao loads each page and reports back through
 * OnMessageResponse, which fills or refreshes the list adapter or shows a no-data header. The
 * adapter posts a Handler message with the row index. The handler copies that offer's fields into
 * this activity's fields, and startLocation reads them to build the dialog and the exchange
 * request. The exchange reply then lowers the shared unused-points total held by the dao.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.IntegralExchangeAdapter;
import com.belvovia.dao.TaskPageDao;
import com.belvovia.model.IntegralExchange;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralExchangeListActivity extends BaseActivity implements
		XListView.IXListViewListener, BusinessResponse {

	private ImageView back;
	private XListView xlistView;
	private IntegralExchangeAdapter adapter;
	private TextView title;
	/**
	 * Page number sent to the dao; onRefresh resets it to 1 and onLoadMore increments it.
	 */
	private int page = 1;
	private long count;
	private TaskPageDao dao;
	private View show;
	private LinearLayout showw;
	private View line;

	/**
	 * The fields from number to id hold the offer picked by the handler; startLocation and the
	 * exchange reply read them later.
	 */
	private Long number;
	private BigDecimal integral;
	private BigDecimal denomination;
	private String type;
	private String effectiveTime;
	private Long id;
	private int position;
	private Handler handler;

	
	private View headView;
	private TextView nodata;
	/**
	 * True while the no-data header is attached, so repeated empty replies do not add the same
	 * header twice.
	 */
	private boolean isheadview;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_chengjiao);
		count = this.getIntent().getIntExtra("allcount", 0);
		xlistView = (XListView) findViewById(R.id.chengjiao_listview);
		xlistView.setXListViewListener(this, 0);
		// Load-more stays off until a list reply reports that more pages exist.
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		show = findViewById(R.id.show);
		showw = (LinearLayout) findViewById(R.id.showw);
		show.setVisibility(View.VISIBLE);
		showw.setVisibility(View.GONE);
		line = findViewById(R.id.line);
		line.setVisibility(View.VISIBLE);
		
		
		// Header shown in place of rows when the dao's exchange list is empty.
		headView = LayoutInflater.from(IntegralExchangeListActivity.this)
				.inflate(R.layout.listivew_nodata_header, null);
		nodata = (TextView) headView.findViewById(R.id.no_data);
		nodata.setText("暂无兑换项目，好东西是值得等待的！");
		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				
				// The adapter sets arg1 to the row index in dao.exchanges, which is the same list
				// the adapter displays.
				position = msg.arg1;
				IntegralExchange ie = dao.exchanges.get(position);
				// Only what == 4 starts an exchange; the offer's numeric strings are parsed into
				// BigDecimal for the dialog text and the request.
				if(msg.what == 4){
					type = ie.type;
					number = ie.number;
					integral = new BigDecimal(ie.integral);
					denomination = new BigDecimal(ie.denomination);
					effectiveTime = ie.effectiveTime;
					id = ie.id;
					startLocation();
				}
			}
			
		};

		back = (ImageView) this.findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("积分兑换");

		// The dao is created and registered as listener once; replies for both the list URL and
		// the exchange URL come back to OnMessageResponse.
		if (dao == null) {
			dao = new TaskPageDao(this);
			dao.addResponseListener(this);
		}
		// onResume runs right after onCreate and calls onRefresh, so page 1 is requested again
		// each time the screen becomes visible.
		dao.getintegralExchange(page);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/taskPackage/integralExchangeList")) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// isMore == 0 means the server has no further page, so pull-to-load is disabled.
			if (dao.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
	
			
			if (dao.exchanges.size() > 0) {
				xlistView.removeHeaderView(headView);
				// The adapter is built once over dao.exchanges itself, so later pages the dao adds
				// appear after notifyDataSetChanged without rebuilding.
				if (adapter == null) {
					adapter = new IntegralExchangeAdapter(
							IntegralExchangeListActivity.this, dao.exchanges,dao.notUsed);
					adapter.handler = handler;
					xlistView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				isheadview =false;
			} else {

				if (!isheadview) {
					xlistView.addHeaderView(headView);
					if (adapter == null) {
						xlistView.setAdapter(null);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				isheadview =true;
			}
		}else if(url.endsWith("/rs/taskPackage/exchange")){
			// An adapter built here keeps the new total in sync but is not attached to the list.
			if(adapter ==null){
				adapter = new IntegralExchangeAdapter(
						IntegralExchangeListActivity.this, dao.exchanges,dao.notUsed);
			}
			// Deducts the spent points using the integer part of the cost. Example: notUsed 500
			// and integral 120.7 give 500 - 120 = 380, which becomes the new shared total.
			adapter.allcount = dao.notUsed - integral.intValue();
			dao.notUsed = adapter.allcount ;
			adapter.notifyDataSetChanged();
			Util.showToastView(IntegralExchangeListActivity.this, "兑换成功");
		}
	}

	/**
	 * Builds a confirmation dialog from the offer fields set by the handler. Only the positive
	 * button sends the exchange; the negative button just closes the dialog.
	 */
	public void startLocation() {
		final MyDialog dialog = new MyDialog(this,
				getResources().getString(R.string.info),
				"确定要用" + integral + "积分换" 
										+number + "张" + denomination+ "元"+ type + "吗？");
		dialog.setIcon(getResources().getDrawable(
				android.R.drawable.ic_dialog_alert));
		dialog.positive.setText("确认");
		dialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dao.exchange(type,number,integral,denomination,id,effectiveTime);
				dialog.dismiss();
			}
		});
		dialog.negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		dao.getintegralExchange(page);
	}

	@Override
	// 加载更多
	public void onLoadMore(int id) {
		page++;
		dao.getintegralExchange(page);
	}

	@Override
	protected void onResume() {
		super.onResume();
		onRefresh(0);
	}

}
