/*
 * Shows a help web page in an in-app WebView and lets the user share the current page to WeChat.
 * onCreate sets up the toolbar, the key handling and the WebView, and both back paths return to
 * homeUrl before they close the activity. Tapping the share text parses a title and description
 * from the current URL into the fields url, titel and description. It then opens a dialog whose
 * choices call wechatShare, which reads those fields. A sent request clears isshow, which changes
 * which base-class start hook onStart calls.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.MyProgressDialog;
import com.belvovia.R;
import com.belvovia.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UserMakeActivity extends BaseActivity{

	private WebView web;
	private String homeUrl;
	private IWXAPI wxApi;
	private String url;
	/**
	 * Holds everything after "title=" in the decoded URL; it is then split on "|" into the title
	 * and the description.
	 */
	private String hduan;//分享内容：标题+描述信息
	private String titel;
	private String description;
	private LinearLayout top_right_button;
	private TextView top_right_text;
	private TextView top_view_text;
	/**
	 * Starts true and is set false only after a share request has been sent; onStart reads it.
	 */
	private boolean isshow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new MyProgressDialog(this, "请稍等");
		setContentView(R.layout.webview);
		
		isshow = true;
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID"); // 将应用的appId注册到微信
		
		homeUrl = "http://app.example/manual/index.html";
		web = (WebView) findViewById(R.id.webview_webView);
		
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_button.setVisibility(View.VISIBLE);
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_text.setText("分享");
		top_right_text.setTextColor(Color.parseColor("#28A0FF"));
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("用户操作中心");
		top_view_text.setVisibility(View.VISIBLE);
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On any subpage the first press reloads homeUrl; only a press while already on
				// homeUrl closes the activity.
				if (homeUrl.equals(web.getUrl())) {
					UserMakeActivity.this.finish();
				} else {
					web.loadUrl(homeUrl);
				}
			}
		});
		top_right_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				url = web.getUrl();
				try {
					// Decoding makes percent-encoded Chinese title text readable before splitting,
					// and the decoded string is also the link that gets shared.
					url = URLDecoder.decode(url, "UTF-8");//解码中文
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				// Example: ".../a.html?title=Guide|How to log in" gives titel "Guide" and
				// description "How to log in". Without "|" the description falls back to the
				// default text, and without "title=" both use defaults.
				String[] strArrayU = url.split("title=");// 分享
				String u = strArrayU[0];
				if (strArrayU.length > 1) {
					hduan = strArrayU[1].toString();// 分享标题
					// "|" is a regex metacharacter, so it must be escaped for split.
					strArrayU = hduan.split("\\|");
					titel = strArrayU[0].toString();// 分享标题
					description = strArrayU.length > 1 ? strArrayU[1].toString() : "示例通操作介绍";// 分享描述信息
				}else {
					titel = "操作中心";
					description = "示例通操作介绍";
				}
				shareToWeixin();
			}
		});
		web.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps every link navigation inside this WebView instead of handing it to another
				// app.
				view.loadUrl(url);
				return true;
			}

		});
		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);//支持JavaScript
		webSettings.setDefaultTextEncodingName("utf-8");//设置默认解码
		web.loadUrl(homeUrl);		
	}

	// 分享到微信
	private void shareToWeixin() {

		final Dialog mDialog = new Dialog(this, R.style.dialog);
		// 加载dialog布局view
		View mDialogView = LayoutInflater.from(this).inflate(
				R.layout.share_to_weixin_dialog, null);
		mDialog.setContentView(mDialogView);
		// 点击其他部分，不取消dialog
		mDialog.setCanceledOnTouchOutside(false);

		LinearLayout session = (LinearLayout) mDialogView
				.findViewById(R.id.scene_session);
		LinearLayout timeline = (LinearLayout) mDialogView
				.findViewById(R.id.scene_timeline);
		TextView no = (TextView) mDialogView.findViewById(R.id.no);
		// 发送给微信好友
		session.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 0 makes wechatShare target a chat with a friend.
				wechatShare(0);
				mDialog.dismiss();
			}
		});

		// 分享到微信朋友圈
		timeline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1 makes wechatShare target the timeline scene.
				wechatShare(1);
				mDialog.dismiss();
			}
		});

		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * 微信分享 （这里仅提供一个分享网页的示例）
	 * 
	 * @param shareTo
	 *            分享到哪里 0为好友 1为朋友圈
	 */
	private void wechatShare(int shareTo) {
		try {

			// 2.初始化WXMediaMessage对象
			String url = this.url;
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;// 分享网页的url路径
			// 3.通过WXMediaMessage对象可以获取信息
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = titel;
			msg.description = description;
			Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.logo);
			msg.setThumbImage(thumb);
			// Replaces the bytes that setThumbImage stored with a copy of the logo compressed by
			// ImageUtils.
			msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumb, 32);
			// 4.初始化请求对象
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time serves as the transaction tag, giving requests sent at different
			// moments distinct tags.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// Only 0 maps to the chat scene; any other value goes to the timeline.
			req.scene = shareTo == 0 ? SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;// 分享到好友或朋友圈
			// 5.发送请求
			wxApi.sendReq(req);
			// Reached only if nothing above threw; on an exception the catch shows a failure toast
			// and isshow keeps its value.
			isshow = false;

		} catch (Exception e) {
			e.printStackTrace();
			Util.showToastView(UserMakeActivity.this, "分享失败!");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Applies the same rule as the toolbar back button, and Back is always consumed here.
			if (homeUrl.equals(web.getUrl())) {
				finish();
			} else {
				web.loadUrl(homeUrl);
			}
			return true;
		}
		// Only Back is reported as handled; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onStart() {
		// Nothing resets isshow, so after one share every later start of this activity goes
		// through onStartNew.
		if (isshow) {
			super.onStart();
		} else {
			super.onStartNew();
		}
	}
}
