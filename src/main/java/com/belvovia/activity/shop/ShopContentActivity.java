/*
 * Shows a goods item's full description page in a web view, using the "id" extra passed by the
 * launching screen. On creation it publishes itself as the static instance, wires the back arrow
 * to finish, and hides the right-hand header button. It then enables zoom and JavaScript and loads
 * the integral-mall view page from the development server. The response callback is empty, so no
 * network reply changes this screen.
 */
package com.belvovia.activity.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.dao.ShopDao;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class ShopContentActivity extends BaseActivity implements
		BusinessResponse
	{

	private WebView webView;
	private ShopDao dao;
	public static Activity instance;
	private ImageView back;
	private TextView title;
	private LinearLayout bt;

	@Override
	protected void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		// Each new instance overwrites this static reference, so it always points at the latest
		// one created.
		instance = this;
		findview();
		}

	private void findview()
		{
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("商品详情");

		bt = (LinearLayout) findViewById(R.id.top_right_button);
		bt.setVisibility(View.GONE);

		webView = (WebView) findViewById(R.id.webview_webView);
		webView.setVerticalScrollbarOverlay(true);

		WebSettings webSettings = webView.getSettings();// 获得设置属性
		webSettings.setSupportZoom(true);

		WebSettings mWebSettings = webView.getSettings();

		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new WebChromeClient());
		// The id is concatenated unencoded, and a missing extra becomes the literal text null in
		// the query string through Java string concatenation.
		webView.loadUrl(BelvoviaAppConst.SERVER_DEVELOPMENT + "/rs/integralMall/view?id=" +
				getIntent().getStringExtra("id")); // 内容
		}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException
		{
		}

}
