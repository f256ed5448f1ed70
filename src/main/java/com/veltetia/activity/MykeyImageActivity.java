/*
 * Shows a key page for the id and name passed in the Intent. The name becomes the title,
 * getkeyimage asks KeyDao for the key, and the data string from the getKey reply is loaded into a
 * WebView that has JavaScript enabled.
 */
package com.veltetia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.base.BaseActivity;
import com.belvovia.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.veltetia.dao.KeyDao;
import com.veltetia.dao.VelteTiaBusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MykeyImageActivity extends BaseActivity  implements VelteTiaBusinessResponse {
	private ImageView back;
	private TextView title, nametxt;
	private FrameLayout layout_backout;
	private String url, id, name;
	private KeyDao dao;
	private int width, height;
	private ImageView erweima;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		Intent it = getIntent();
		id = it.getStringExtra("id");
		name = it.getStringExtra("name");
		// The dao is created once, and this screen is registered as its listener before the
		// request starts.
		if (dao == null) {
			dao = new KeyDao(this);
			dao.addResponseListener(this);
		}
		
			// Sent before findview runs; the reply handler uses webView, which findview assigns.
			dao.getkeyimage(id, "0");

		
		findview();
	}

	private void findview() {
		back = (ImageView) this.findViewById(R.id.top_view_back);
		title = (TextView) this.findViewById(R.id.top_view_text);

		title.setText(name);
		title.setTextColor(Color.WHITE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MykeyImageActivity.this.finish();
			}
		});
		webView = (WebView) findViewById(R.id.webview_webView);
		webView.setWebViewClient(new WebViewClient()); // 设置Web视图
		WebSettings webSettings = webView.getSettings();
		// Scripts may run and open windows on their own. Overview mode zooms the page out to fit
		// the view's width.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new WebChromeClient());
		webSettings.setLoadWithOverviewMode(true);
	}

	@Override
	public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
		// Only a reply whose URL ends with /api/aptUserKeyApi/getKey is handled; any other reply
		// is ignored.
		if (url.endsWith("/api/aptUserKeyApi/getKey")) {
			// On success, data holds the address to load. Otherwise, also for a reply without a
			// status object, the screen is finished.
			if (jo.optJSONObject("status") != null && jo.optJSONObject("status").optInt("succeed") == 1) {
				webView.loadUrl(jo.optString("data"));
			} else {
				finish();
				webView.loadUrl(jo.optString("data"));
			}
		}
	}

}
