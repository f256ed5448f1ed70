/*
 * Shows a server-generated report in a WebView and lets the user narrow it to a start/end date
 * range. onCreate asks ShopDao for the default preview. OnMessageResponse puts the returned start
 * and end dates into the two date fields as hints and loads the returned URL. Editing either field
 * runs timeCompare, using the other field's text or, if it was never set, its hint. A valid range
 * issues a new preview request, whose response reloads the page.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.mycustomer.TimePickerCreate;
import com.belvovia.dao.ShopDao;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import com.belvovia.pickerview.wheel.WheelView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPreviewActivity extends BaseActivity implements
		BusinessResponse, OnWheelScrollListener {

	public TextView topViewText;
	private WebView webView;
	private ShopDao shopdao;
	MyProgressDialog mPro;
	public TextView time, time1;
	TimePickerDialog mDialogAll, mDialog;
	private String kssj, jssj, jssjhint, kssjhint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_preview);
		shopdao = new ShopDao(this);
		shopdao.addResponseListener(this);
		// Null dates request the default range; its response supplies the hints that later serve
		// as fallbacks for an unset field.
		shopdao.Report_Preview(null, null);
		mPro = new MyProgressDialog(this,
				getResources().getString(R.string.hold_on));

		findview();

	}

	public void findview() {
		topViewText = (TextView) findViewById(R.id.top_view_text);
		topViewText.setText("报表预览");
		time = (TextView) findViewById(R.id.time);
		time1 = (TextView) findViewById(R.id.time1);
		TimePickerCreate create = new TimePickerCreate(this);
		create.setSecond(false);
		mDialogAll = create.DingZhiCreate(time, this, "预约");
		mDialogAll.setZhanShi(true);
		time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					create.show();
				} catch (Exception e) {
					// 捕获日历显示异常
					e.printStackTrace();
				}
			}
		});
		time.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Because trimmed text is never null, after the first edit kssj stays non-null and
				// the other watcher stops falling back to kssjhint.
				kssj = time.getText().toString().trim();

				// If the end field is still untouched, the end date shown as its hint is used.
				if (kssj != null && jssj == null) {
					timeCompare(kssj, jssjhint);
				} else if (kssj != null && jssj != null) {
					timeCompare(kssj, jssj);
				}

			}
		});
		TimePickerCreate dingzhi = new TimePickerCreate(this);
		mDialog = dingzhi.DingZhiCreate(time1, this, "预约");
		mDialog.setZhanShi(true);
		time1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					dingzhi.show();
				} catch (Exception e) {
					// 捕获日历显示异常
					e.printStackTrace();
				}
			}
		});
		time1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				jssj = time1.getText().toString().trim();

				if (kssj == null && jssj != null) {
					timeCompare(kssjhint, jssj);
				} else if (kssj != null && jssj != null) {
					timeCompare(kssj, jssj);
				}
			}
		});

		webView = (WebView) findViewById(R.id.webView);
		// This client is replaced in OnMessageResponse by one that drives the progress dialog.
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLoadWithOverviewMode(true);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/manager/madeReportForms/reportPreview")) {
			time.setHint(shopdao.reportPreviewBean.startDate);
			time1.setHint(shopdao.reportPreviewBean.endDate);
			// Kept as strings so timeCompare can use them when a field has no text.
			kssjhint = time.getHint().toString().trim();
			jssjhint = time1.getHint().toString().trim();

			// Every matching response, including ones started by timeCompare, reloads the page
			// with the newly returned URL.
			webView.loadUrl(shopdao.reportPreviewBean.url);
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int progress) {
					// The dialog is shown on each intermediate progress value and dismissed only
					// when the page reaches 100.
					if (progress != 100) {
						mPro.show();
					} else {
						mPro.dismiss();

					}
				}
			});

		}
	}

	/**
	 * Both strings must parse as yyyy-MM-dd. A null or unparseable value, such as a hint before
	 * the first response arrives, lands in the empty catch, so nothing is shown and nothing is
	 * requested.
	 */
	public void timeCompare(String kssj, String jssj) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dt1;
		try {
			dt1 = sdf.parse(kssj);
			Date dt2 = sdf.parse(jssj);
			long diff = dt2.getTime() - dt1.getTime();
			long start, end;
			start = dt1.getTime();
			end = dt2.getTime();
			// The limit is 1000 × 3600 × 24 × 365 = 31,536,000,000 ms. A 366-day span exceeds it
			// and is rejected, while exactly 365 days passes. A reversed range gives a negative
			// diff, so it falls through to the next check.
			if (diff > (1000L * 3600 * 24 * 365)) {
				Util.showToastView(this, "请选择一年内的时间");
			} else if (start > end) {

				Util.showToastView(this, "开始时间不能大于结束时间");
			} else {
				shopdao.Report_Preview(kssj, jssj);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * This activity is passed to DingZhiCreate as the wheel listener, but both callbacks are
	 * empty. Requests come only from the text watchers.
	 */
	@Override
	public void onScrollingFinished(WheelView wheel) {

	}

	@Override
	public void onScrollingStarted(WheelView wheel) {

	}

}
