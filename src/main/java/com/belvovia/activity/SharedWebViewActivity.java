/*
 * Shows a web page passed in through Intent extras inside a WebView, under a title bar whose back
 * button walks browser history before closing. The share button goes through promotionDAO, and
 * when a reply for the login-timeout path reaches OnMessageResponse, a dialog opens whose choices
 * call wechatShare with a scene flag. wechatShare builds a WX message from the fields onCreate
 * filled (url, webtitle, description, id and the two thumbnail views) and records the share in
 * static ShareDAO fields. When a page on the same host as the starting URL finishes loading, the
 * session JSON is passed to that page's getsession function. The lifecycle methods pause, resume
 * and destroy the WebView along with the activity.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Session;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public  class SharedWebViewActivity extends BaseActivity implements
		BusinessResponse {
	private TextView titleTextView;
	private TextView top_right_text;
	private ImageView web_back;
	private ImageView reload;
	private LinearLayout top_right_button;

	private String toptitle;
	private String webtitle;
	private String id;
	private String description;
	private ImageView photo_temp;
	/**
	 * Set true in onCreate only for a usable photo_url; wechatShare reads it to decide where the
	 * thumbnail comes from.
	 */
	private Boolean hasPhoto = false;
	private ImageView photo_temp_small;

	private Boolean isExtUrl;
	private String smallPhotoUrl;
	private boolean isMini;

	/**
	 * Created and registered in onCreate; every share request is sent through it.
	 */
	private IWXAPI wxApi;
	public static final String WEBTITLE = "webtitle";
	public static final String WEBURL = "weburl";
	private PromotionDAO promotionDAO;
	private boolean isOnPause;
	private String uid;
	private ImageView goForward;
	WebView webView;
	/**
	 * 是否需要显示分享按钮,默认是需要显示的
	 */
	private Boolean isNeedShare = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		// The DAO reports its replies to this activity, so OnMessageResponse receives them.
		if (promotionDAO == null) {
			promotionDAO = new PromotionDAO(this);
			promotionDAO.addResponseListener(this);
		}

		wxApi = WXAPIFactory.createWXAPI(SharedWebViewActivity.this, "YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");

		findViewById(R.id.mFrameLayout).setVisibility(View.GONE);
		ImageView backview = (ImageView) findViewById(R.id.top_view_back);
		backview.setVisibility(View.VISIBLE);

		titleTextView = (TextView) findViewById(R.id.top_view_text);
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_text = (TextView) findViewById(R.id.top_right_text);

		top_right_button.setVisibility(View.VISIBLE);
		top_right_text.setText(R.string.realty_share);
		top_right_text.setTextColor(Color.parseColor("#28A0FF"));
		top_right_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This opens no dialog by itself; the dialog is shown only when a reply for the
				// login-timeout path arrives in OnMessageResponse.
				promotionDAO.isValid2();
			}
		});
		photo_temp = (ImageView) findViewById(R.id.photo_temp);
		photo_temp_small = (ImageView) findViewById(R.id.photo_temp_small);
		webView = (WebView) findViewById(R.id.webview_webView);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadWithOverviewMode(true);
		// Page scripts reach JavaScriptInterface under the name "demo".
		webView.addJavascriptInterface(new JavaScriptInterface(),"demo");

		Intent intent = getIntent();
		url = intent.getStringExtra(WEBURL);
		// The "title" extra wins whenever it is present, even when empty; WEBTITLE is used only
		// when it is missing.
		if (intent.getStringExtra("title") != null
				&& intent.getStringExtra("title").length() >= 0) {
			toptitle = intent.getStringExtra("title");
		} else {
			toptitle = intent.getStringExtra(WEBTITLE);
		}
		this.webtitle = intent.getStringExtra(WEBTITLE);
		id = intent.getStringExtra("id");
		description = intent.getStringExtra("description");

		isExtUrl = intent.getBooleanExtra("isExtUrl", false);
		photo_url = intent.getStringExtra("photo_url");

		// A photo counts only if it is non-blank and not the text "null"; the default thumbnail
		// path still sets hasPhoto but is not loaded into photo_temp.
		if (photo_url != null && photo_url.trim().length() > 0
				&& !photo_url.equals("null")) {
			hasPhoto = true;
			if (!photo_url.equals("/upload/image/default_thumbnail.jpg")) {
				imageLoader.displayImage(photo_url, photo_temp,
						ZalteZaApp.options);
			}
		}

		// isMini makes the friends and mini-program rows visible in the share dialog.
		isMini = intent.getBooleanExtra("isMini", false);
		smallPhotoUrl = intent.getStringExtra("smallPhotoUrl");
		if (smallPhotoUrl != null) {
			imageLoader.displayImage(smallPhotoUrl, photo_temp_small,
					ZalteZaApp.options);
		}

		if (url != null) {
			if ("新闻详情".equals(toptitle)) {
				webView.loadUrl(url + "?from=app");
			} else {
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					url = "http://" + url;
				}
				webView.loadUrl(url);
			}
		}

		// A title of "null" (spaces allowed) is ignored and the title view keeps its layout state.
		if (toptitle != null && !toptitle.trim().equals("null")) {
			titleTextView.setText(toptitle);
			titleTextView.setVisibility(View.VISIBLE);
		}

		// The title-bar back button steps back through page history and closes the activity only
		// when there is none.
		backview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				}
			}
		});

		isNeedShare = intent.getBooleanExtra("isNeedShare",true);
		if(!isNeedShare){
			top_right_button.setVisibility(View.GONE);
		}
		// Runs after the isNeedShare check, so either rule alone hides the share button.
		if (url != null && (url.contains("privacypolicy.html")||url.contains("/docs/userAgreement.html"))) {
			top_right_button.setVisibility(View.GONE);
		}

	}

	private class MyWebViewClient extends WebViewClient {

		/**
		 * tel: links go to the system as a VIEW intent; every other URL is loaded in this same
		 * view. Returning true in both cases stops the WebView from also handling the navigation
		 * itself.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("tel:")) {
				Intent intent = new Intent("android.intent.action.VIEW", Uri
						.parse(url));
				startActivity(intent);
				return true;
			} else {
				view.loadUrl(url);
				return true;
			}
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// The cache is cleared after every finished page, whichever host it came from.
			view.clearCache(true);
			if (!isSessionPage(url)) {
				return;
			}
			// If building the JSON throws, the empty string is sent, so the page still gets a
			// getsession('') call.
			String _session = "";
			try {
				_session = Session.getInstance().toJson().toString();
			}catch (Exception e){
				Log.e("pkb",e.getMessage());
			}
			final String finalSession = _session;
			// Posting to the view runs the script on the view's thread; the session is wrapped in
			// single quotes inside the script, and the returned value is ignored.
			view.post(new Runnable() {
				@Override
				public void run() {
					view.evaluateJavascript("javascript:getsession('" + finalSession + "')", new ValueCallback() {
						@Override
						public void onReceiveValue(Object o) {

						}
					});
				}
			});
		}
	}

	private boolean isSessionPage(String pageUrl) {
		if (url == null || pageUrl == null) {
			return false;
		}
		String baseHost = Uri.parse(url).getHost();
		String pageHost = Uri.parse(pageUrl).getHost();
		return baseHost != null && baseHost.equalsIgnoreCase(pageHost);
	}

	/**
	 * Methods here are called from page scripts, not on the UI thread, so toViewLoupan posts its
	 * startActivity through the base class's mHandler.
	 */
	final  class JavaScriptInterface {@JavascriptInterface
		public void toViewLoupan(String id){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Intent i_b = new Intent(SharedWebViewActivity.this,HousesmainActivity.class);
					i_b.putExtra("realty_id",  id);
					startActivity(i_b);
					System.out.println("ttttttttttt");
				}
			});
		}

	}
	/**
	 * Back steps through page history first and finishes when there is none; volume keys change
	 * the music stream and show the system volume UI.
	 */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		}
		// Back and both volume keys are always reported as handled; any other key goes to the
		// superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || super.onKeyDown(keyCode, event);
	}

	/**
	 * Filled in onCreate and read later by isSessionPage and wechatShare.
	 */
	private String url;
	private String photo_url;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * 分享到微信好友或微信朋友圈
	 */
	private void shareToWeixin() {
		final Dialog mDialog = new Dialog(SharedWebViewActivity.this,R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(SharedWebViewActivity.this);
		View view = inflater.inflate(R.layout.share_to_weixin_dialog, null);
		mDialog.setContentView(view);
		// Taps outside the dialog don't close it; only a choice or the cancel button does.
		mDialog.setCanceledOnTouchOutside(false);
		LinearLayout friends = (LinearLayout) view.findViewById(R.id.scene_session);
		LinearLayout loops = (LinearLayout) view.findViewById(R.id.scene_timeline);
		LinearLayout smallApp = (LinearLayout) view.findViewById(R.id.smallapp);
		if (isMini) {
			friends.setVisibility(View.VISIBLE);
			smallApp.setVisibility(View.VISIBLE);
		}

		TextView btnCancel = (TextView) view.findViewById(R.id.no);
		smallApp.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				wechatShare(3);
				mDialog.dismiss();
			}
		});

		friends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wechatShare(0);
				mDialog.dismiss();
			}
		});
		loops.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wechatShare(1);
				mDialog.dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * A flag of 3 sends a mini-program card to a chat, 0 sends a web page to a chat, and any other
	 * value sends it to the timeline.
	 */
	private void wechatShare(int flag) {
		if(flag == 3) {
			Date date = new Date();
	        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
	        // With id "15" and webtitle "Loft", the path is
	        // "/pages/fangyuanlist/xiangqing/xiangqing?id=15&title=Loft"; the values are joined as
	        // they are.
	        String path = "/pages/fangyuanlist/xiangqing/xiangqing?id="+ id + "&title="+webtitle;
	        miniProgramObj.webpageUrl = url;
	        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
	        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
	        miniProgramObj.path = path;

	        String title = webtitle;
	        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
	        msg.title = title;
			if (description != null &&!"".equals(description)) {
				msg.description = description;
			} else {
				msg.description = "暂无简介";
			}

			// 根据需求选择是否使用缩略图
			if (hasPhoto && photo_temp_small.getDrawable() instanceof BitmapDrawable) {
				// The small photo is compressed at quality 30 only when hasPhoto is set and the
				// view holds a bitmap; otherwise the card is sent with no thumbnail.
				byte[]  photo = ImageUtils.compressImageByQualityToByte2(((BitmapDrawable) photo_temp_small.getDrawable()).getBitmap(), 30);
				msg.thumbData = photo;

			}

	        SendMessageToWX.Req req = new SendMessageToWX.Req();
	        req.transaction = String.valueOf(System.currentTimeMillis());
	        req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;
	        wxApi.sendReq(req);
			// These static fields keep the details of the latest share, and every successful send
			// replaces them.
			ShareDAO.adid = id;
			ShareDAO.shareKey = "weixin_mini";
			ShareDAO.shareUrl = path;
			ShareDAO.shareType = "weixin_mini";
			ShareDAO.type = "ad";

	        return ;
		}else {

			try {
				Date date = new Date();

				// Only flag 0 gives "weixin_friend"; every other flag that reaches here gives
				// "weixin_timeline".
				String shareType = "weixin_friend";
				if (flag != 0) {
					shareType = "weixin_timeline";
				}
				// The user is reloaded from storage; with no id the user is sent to log in and
				// nothing is shared.
				UserDAO.user = UserDAO.getUser(SharedWebViewActivity.this);
				if (UserDAO.user.id == null || "".equals(UserDAO.user.id)) {
					Util.showToastView(SharedWebViewActivity.this, "请登录后进行操作");
					login();
					return;
				}
				uid = UserDAO.user.id;
				// E.g. id "12", uid "7", timeline share at time 1000 gives
				// "12-7-weixin_timeline-1000".
				String promotionTag = id + "-" + uid + "-" + shareType+"-"+ date.getTime();

				String url2 = url;
				SharedPreferences sharedPreferences = getSharedPreferences("logininfor", MODE_PRIVATE);
				int flage = sharedPreferences.getInt("logininfor", 0);
				if(flage == 1) {
					if(url2.contains("memberId=")&&UserDAO.user != null){
						if (TextUtil.isEmpty(UserDAO.user.id)) {
							Util.showToastView(SharedWebViewActivity.this,"请退出到个人中心之后重试");
							return;
						}

						// 分享链接的memberId字段赋值成当前用户的id
						url2 = url2+ UserDAO.user.id;
					}
				}

				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url2;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = webtitle;
				if (description != null &&!"".equals(description)) {
					msg.description = description;
				} else {
					msg.description = "暂无简介";
				}
				// With a photo, photo_temp's bitmap is compressed at quality 32; without one, the
				// app logo is the thumbnail. Any exception in this block ends in the failure toast
				// instead of a send.
				if (hasPhoto) {
					msg.thumbData = ImageUtils.compressImageByQualityToByte2(((BitmapDrawable) photo_temp.getDrawable()).getBitmap(), 32);
				} else {
					msg.setThumbImage(((BitmapDrawable) getResources().getDrawable(R.drawable.logo1)).getBitmap());
				}

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				// Only flag 0 targets a chat; every other flag that reaches here targets the
				// timeline.
				req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
				wxApi.sendReq(req);
				ShareDAO.adid = id;
				ShareDAO.shareKey = shareType;
				ShareDAO.shareUrl = url2;
				ShareDAO.shareType = shareType;
				ShareDAO.type = "ad";
			} catch (Exception e) {
				e.printStackTrace();
				Util.showToastView(this, "分享失败!");
				return;
			}
		}

	}

	/**
	 * Only replies whose URL ends with the login-timeout path cause an action, and that action is
	 * opening the share dialog.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/user/isLoginTimeout")) {
			shareToWeixin();
		}
	}

	/**
	 * Opens the login screen and clears the stored uid, sid and taxiToken. The preferences are
	 * committed before they are read back, so Session's static uid and sid end up as "".
	 */
	private void login() {
		Intent intent = new Intent(SharedWebViewActivity.this, LoginActivity.class);
		startActivity(intent);

		SharedPreferences share2 = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor2 = share2.edit();
		editor2.putString("uid", "");
		editor2.putString("sid", "");
		editor2.commit();

		Session.getInstance();
		Session.uid = share2.getString("uid", "");
		Session.getInstance();
		Session.sid = share2.getString("sid", "");

		SharedPreferences token = PreferenceManager.getDefaultSharedPreferences(SharedWebViewActivity.this);
		token.edit().putString("taxiToken", "").commit();

	}

	/**
	 * The pause method is invoked by name on whatever class webView is at runtime; isOnPause is
	 * set only after that call succeeds.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if(webView != null) {
				webView.getClass()
						.getMethod("onPause").invoke(webView, (Object[]) null);
			isOnPause = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The WebView is resumed only if onPause actually paused it, and the flag is then
			// reset.
			if(isOnPause) {
				if(webView != null) {
					webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
				}
				isOnPause = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the activity's own teardown runs.
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Goes back one page when it can and then always calls super.onBackPressed as well.
		if (webView.canGoBack()) {
			webView.goBack();
		}
		super.onBackPressed();
	}
}
