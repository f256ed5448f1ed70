/*
 * Opens a server article in an embedded WebView, using the id passed in the intent. After each
 * page finishes loading, if it comes from the same scheme, host and port as the server constant,
 * the session JSON is handed to the page's getsession function. The page can call toViewLoupan on
 * the object named "demo" to open a property screen.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.activeandroid.util.Log;
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.model.Session;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

public class HouseNewActivity extends BaseActivity{
	
	private TextView title;
	private ImageView back;
	WebView webView;
	private String news_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		
		Intent intent=getIntent();
		// Concatenated into the article path; a missing extra becomes the text "null" in the URL.
		news_id=intent.getStringExtra("news_id");
		
		back=(ImageView)findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				finish();
			}
		});

		// 标题
		title = (TextView) this.findViewById(R.id.top_view_text);
		title.setText("新闻详情");

		webView=(WebView) this.findViewById(R.id.webview_webView);
		String url = BelvoviaAppConst.SERVER_PRODUCTION + "/rs/article/view/"+ news_id +".jhtml";
		
		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// 设置可以支持缩放
		settings.setSupportZoom(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The session is pushed only into pages from the server origin.
				if (!isServerPage(url)) {
					return;
				}

				// If building the session JSON fails, an empty string is passed to getsession.
				String json = "";
				try{
					JSONObject jo = Session.getInstance().toJson();
					json = jo.toString();
				}catch (Exception e){
					Log.e("pkb",e.getMessage());
				}
				// 转义后放入JS单引号字符串
				String escaped = json.replace("\\", "\\\\").replace("'", "\\'");
				view.loadUrl("javascript:getsession('" + escaped + "')");
			}
		});

		webView.addJavascriptInterface(new JavaScriptInterface(), "demo");
		
		webView.loadUrl(url);
	}

	private static boolean isServerPage(String url) {
		if (url == null) {
			return false;
		}
		Uri page = Uri.parse(url);
		Uri server = Uri.parse(BelvoviaAppConst.SERVER_PRODUCTION);
		String host = server.getHost();
		String scheme = server.getScheme();
		return host != null && host.equalsIgnoreCase(page.getHost())
				&& scheme != null && scheme.equalsIgnoreCase(page.getScheme())
				&& server.getPort() == page.getPort();
	}

	final class JavaScriptInterface {
		@JavascriptInterface
		public void toViewLoupan(final String id) {
			// JavaScript interface calls arrive off the UI thread, so the activity start is posted
			// to mHandler.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Intent intent=new Intent(HouseNewActivity.this,HousesmainActivity.class);
					intent.putExtra("realty_id",id);
					startActivity(intent);
					System.out.println("ttttttttttt");

				}
			});
		}

	}
	
}
