/*
 * Hosts a WebView page described by Intent extras (URL, titles, id, description, thumbnail URLs)
 * and lets the user share it to WeChat. Tapping the share button starts a promotionDAO request,
 * and when a response whose URL ends with /rs/user/isLoginTimeout arrives in OnMessageResponse,
 * the share dialog opens. wechatShare then builds a webpage or mini-program message from the
 * fields set in onCreate and the bitmaps already loaded into photo_temp and photo_temp_small.
 * After each page from the start URL's host finishes loading, the current Session is handed to the
 * page's getsession script function, and every share is recorded in static ShareDAO fields.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

import java.lang.reflect.Method;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页着陆
 * @ClassName: OnlineWebviewActivity
 * 
 */
public class OnlineWebviewActivity extends BaseActivity implements BusinessResponse {

	/**
	 * Intent extra keys; onCreate reads the URL with the literal "weburl", which has the same
	 * value as WEBURL.
	 */
	public static final String WEBTITLE = "webtitle";
	public static final String WEBURL = "weburl";
	private TextView titleTextView;
	private String url;
	private String toptitle;
	private String webtitle;
	private LinearLayout top_right_button;
	private TextView top_right_text;
	private ImageView web_back;
	private ImageView goForward;
	private ImageView reload;
	/**
	 * Becomes true only when photo_url is non-blank and not the text "null"; it decides whether
	 * the photo_temp bitmap is used as the share thumbnail.
	 */
	private Boolean hasPhoto = false;
	private Boolean isNeedShare = true;
	private ImageView photo_temp;
	private ImageView photo_temp_small;
	private String photo_url;
	private String id;
	private String uid;
	private String description;
	private IWXAPI wxApi;
	private boolean isMini;
	private String smallPhotoUrl;
	private PromotionDAO promotionDAO;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Set only after the reflective WebView.onPause call succeeds, so onResume resumes the WebView
	 * only after a real pause.
	 */
	private boolean isOnPause;
	private Boolean isExtUrl;
	WebView webView;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.onlinewebview_activity);

		// The guard keeps a single DAO with this activity registered once as its response
		// listener.
		if (promotionDAO == null) {
			promotionDAO = new PromotionDAO(this);
			promotionDAO.addResponseListener(this);
		}

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		ImageView view = ((ImageView) findViewById(R.id.top_view_back));
		view.setVisibility(View.VISIBLE);
		titleTextView = (TextView) findViewById(R.id.top_view_text);
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_button.setVisibility(View.VISIBLE);
		top_right_text.setText(R.string.realty_share);
		top_right_text.setTextColor(Color.parseColor("#28A0FF"));
		top_right_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No dialog opens here; shareToWeixin runs only when the DAO's response reaches
				// OnMessageResponse.
				promotionDAO.isValid2();
			}
		});
		photo_temp = (ImageView) findViewById(R.id.photo_temp);
		photo_temp_small = (ImageView) findViewById(R.id.photo_temp_small);

		webView = (WebView) findViewById(R.id.webview_webView);
		WebChromeClient wvcc = new WebChromeClient();
		webView.setWebChromeClient(wvcc);

		// Keeps navigation inside this WebView, hands tel: links to the system, cancels loads on
		// certificate errors and pushes the session to start-host pages.
		WebViewClient client = new MyWebViewClient();

		webView.setWebViewClient(client);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.supportMultipleWindows();
		webSettings.setAllowContentAccess(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setLoadWithOverviewMode(true);

		// Page scripts reach JavaScriptInterface as the global object "demo", for example
		// demo.toViewLoupan("42").
		webView.addJavascriptInterface(new JavaScriptInterface(), "demo");

		Intent intent = getIntent();
		url = intent.getStringExtra("weburl");
		// The "title" extra takes priority for the header, while webtitle always comes from
		// WEBTITLE and becomes the share message title.
		if (intent.getStringExtra("title") != null && intent.getStringExtra("title").length() >= 0) {
			toptitle = intent.getStringExtra("title");
		}else{
			toptitle = intent.getStringExtra(WEBTITLE);
		}
		webtitle = intent.getStringExtra(WEBTITLE);
		id = intent.getStringExtra("id");
		description = intent.getStringExtra("description");
		isExtUrl = intent.getBooleanExtra("isExtUrl", false);
		// 打开网页推广链接传递的照片信息
		photo_url = intent.getStringExtra("photo_url");
		if (photo_url != null && photo_url.trim().length() > 0 && !photo_url.equals("null")) {
			hasPhoto = true;
			// For the default thumbnail path nothing is loaded, yet hasPhoto stays true, so
			// sharing uses whatever drawable photo_temp already holds.
			if (!photo_url.equals("/upload/image/default_thumbnail.jpg")) {
				imageLoader.displayImage(photo_url, photo_temp, ZalteZaApp.options);
			}
		}
		isMini = intent.getBooleanExtra("isMini", false);
		smallPhotoUrl = intent.getStringExtra("smallPhotoUrl");
		if (smallPhotoUrl != null) {
			imageLoader.displayImage(smallPhotoUrl, photo_temp_small, ZalteZaApp.options);
		}

		if (null != url) {
			if("新闻详情".equals(toptitle)){
				webView.loadUrl(url+"?from=app");
			}else {
				webView.loadUrl(url);
			}
		}

		// The header stays as the layout defines it when the title is missing or is the text
		// "null".
		if (toptitle != null && !toptitle.trim().equals("null")) {
			titleTextView.setText(toptitle);
			titleTextView.setVisibility(View.VISIBLE);
		}

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		// Sharing is on unless the caller passes isNeedShare=false, which hides the share button.
		isNeedShare = intent.getBooleanExtra("isNeedShare", true);
		if (!isNeedShare) {
			top_right_button.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and closes the activity only when no earlier page
		// remains.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
				return true;
			}
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each choice maps to a wechatShare flag: mini program 3, chat session 0, timeline 1. isMini
	 * forces the session and mini-program entries visible; otherwise their visibility comes from
	 * the layout.
	 */
	private void shareToWeixin() {
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.share_to_weixin_dialog, null);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		LinearLayout sceneSession = (LinearLayout) view.findViewById(R.id.scene_session);
		LinearLayout sceneTimeline = (LinearLayout) view.findViewById(R.id.scene_timeline);
		LinearLayout smallApp = (LinearLayout) view.findViewById(R.id.smallapp);
		if (isMini) {
			sceneSession.setVisibility(View.VISIBLE);
			smallApp.setVisibility(View.VISIBLE);
		}
		TextView noButton = (TextView) view.findViewById(R.id.no);
		smallApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wechatShare(3); // 微信小程序推广方式 和微信分享好友一致
				mDialog.dismiss();
			}
		});
		sceneSession.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wechatShare(0);
				mDialog.dismiss();
			}
		});
		sceneTimeline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wechatShare(1);
				mDialog.dismiss();
			}
		});
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * Flag 3 sends a mini-program card to a chat; any other flag sends a web page, to a chat when
	 * it is 0 and to the timeline otherwise.
	 */
	private void wechatShare(int flag) {
		// 微信小程序
		if (flag == 3) {
			Date date = new Date();
			WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
			// The path joins id and webtitle as given, so id "42" and title "A" give
			// "/pages/fangyuanlist/xiangqing/xiangqing?id=42&title=A".
			StringBuilder path = new StringBuilder("/pages/fangyuanlist/xiangqing/xiangqing?id=");
			path.append(id).append("&title=").append(webtitle);
			miniProgramObj.webpageUrl = url; // 兼容低版本的网页链接
			miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
			miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
			miniProgramObj.path = path.toString();

			WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
			msg.title = webtitle;
			if (description != null && !"".equals(description)) {
				msg.description = description;
			} else {
				msg.description = "暂无简介";
			}

			// The mini-program card gets a thumbnail only when a photo was passed and the small
			// image view already holds a bitmap, compressed at quality 30.
			if (hasPhoto && photo_temp_small.getDrawable() instanceof BitmapDrawable) {
				Bitmap thumb = ((BitmapDrawable) photo_temp_small.getDrawable())
						.getBitmap();
				byte[] byteArr2 = ImageUtils.compressImageByQualityToByte2(thumb,
						30);
				msg.thumbData = byteArr2;
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());// 区分
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession; // 朋友
			wxApi.sendReq(req);

			// The static ShareDAO fields hold only the latest share; each call overwrites them.
			ShareDAO.adid = id;
			ShareDAO.shareKey = "weixin_mini";
			ShareDAO.shareUrl = path.toString();
			ShareDAO.shareType = "weixin_mini";
			ShareDAO.type = "ad";

		} else {
			// 微信好友和朋友圈
			try {
				Date date = new Date();
				String shareKey = flag == 0 ? "weixin_friend" : "weixin_timeline";
				//分享时的用户
				UserDAO.user = UserDAO.getUser(OnlineWebviewActivity.this);
				// Without a stored user id the share is abandoned: the user is told to log in and
				// login() clears the session before returning.
				if (UserDAO.user.id == null || "".equals(UserDAO.user.id)) {
					Util.showToastView(OnlineWebviewActivity.this, "请登录后进行操作");
					login();
					return;
				}
				uid = UserDAO.user.id;

				// The token has the form id-uid-key-millis, for example "42-7-weixin_friend-1000".
				String shareToken = id + "-" + uid + "-" + shareKey + "-" + date.getTime();

				// 分享链接只在本次分享中拼接用户id，不修改页面地址
				String url = this.url;
				boolean is_logined = getSharedPreferences("logininfor", MODE_PRIVATE).getInt("logininfor", 0) == 1;
				if (is_logined && url.contains("memberId=") && UserDAO.user != null) {
					if (TextUtil.isEmpty(UserDAO.user.id)) {
						Util.showToastView(this, "请退出到个人中心之后重试");
						return;
					}
					url = url + UserDAO.user.id;
				}

				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webpage);

				msg.title = webtitle;
				if (description != null && !"".equals(description)) {
					msg.description = description;
				} else {
					msg.description = "暂无简介";
				}

				// A photo drawable that is not a BitmapDrawable throws here and ends in the
				// failure toast below; without a photo the app logo is used as the thumbnail.
				if (hasPhoto) {
					Bitmap thumb = ((BitmapDrawable) photo_temp.getDrawable()).getBitmap();
					byte[] byteArr2 =
							ImageUtils.compressImageByQualityToByte2(thumb,32);
					msg.thumbData = byteArr2;
				} else {
					msg.setThumbImage(((BitmapDrawable) getResources().getDrawable(R.drawable.logo1)).getBitmap());
				}

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());// 区分
				req.message = msg;
				req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline; // 朋友或朋友圈

				wxApi.sendReq(req);

				ShareDAO.adid = id;
				ShareDAO.shareKey = shareKey;
				ShareDAO.shareUrl = url;
				ShareDAO.shareType = shareKey;
				ShareDAO.type = "ad";

			} catch (Exception e) {
				e.printStackTrace();
				Util.showToastView(this, "分享失败!");
			}
		}

	}

	/**
	 * Only the login-timeout check is handled; its arrival is the trigger for opening the share
	 * dialog.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/rs/user/isLoginTimeout")) {
			shareToWeixin();
		}
	}

	/**
	 * Opens the login screen, then clears uid and sid in "userInfo" and taxiToken in the default
	 * preferences; commit writes synchronously, so the Session reads below see the cleared values.
	 */
	private void login() {
		Intent intent = new Intent(OnlineWebviewActivity.this, LoginActivity.class);
		startActivity(intent);
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("uid", "");
		editor.putString("sid", "");
		editor.commit();
		// 赋空值
		Session.getInstance();
		// Reads back the values just cleared, so Session.uid and Session.sid both become "".
		Session.uid = sp.getString("uid", "");
		Session.getInstance();
		Session.sid = sp.getString("sid", "");

		SharedPreferences.Editor spe = PreferenceManager.getDefaultSharedPreferences(OnlineWebviewActivity.this).edit();
		spe.putString("taxiToken", "").commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (null != webView) {
				// WebView.onPause and onResume are called through reflection, and any exception is
				// only printed, so the lifecycle never fails because of them.
				Method method = webView.getClass().getMethod("onPause");
				method.invoke(webView, (Object[]) null);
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
			if (isOnPause) {
				if (null != webView) {
					Method method = webView.getClass().getMethod("onResume");
					method.invoke(webView, (Object[]) null);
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

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: links go to the system through ACTION_VIEW; every other URL is loaded in this
			// same WebView, and returning true stops default handling in both cases.
			if (url.startsWith("tel:")) {
				// 打开电话号码
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				return true;
			} else {
				view.loadUrl(url);
				return true;
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any certificate error cancels that load, so such a page never shows.
			handler.cancel();
		}

		@Override
		public void onPageFinished(final WebView view, String url) {
			super.onPageFinished(view, url);
			// Clears the WebView cache, disk files included, after every finished page.
			view.clearCache(true);
			if (!isStartPageHost(url)) {
				return;
			}
			String sessionJson = "";
			try {
				// If the session cannot be serialised, the error is logged and an empty string is
				// passed to the page instead.
				sessionJson = Session.getInstance().toJson().toString();
			} catch (Exception e) {
				Log.e("pkb", e.getMessage());
			}
			final String sessionJsonFinal = sessionJson;

			// 把当前会话传给 h5 页面
			view.post(new Runnable() {

				@Override
				public void run() {
					// Runs the page's getsession function with the session JSON inside single
					// quotes; the returned value is ignored.
					view.evaluateJavascript("javascript:getsession('" + sessionJsonFinal + "')", new ValueCallback() {

						@Override
						public void onReceiveValue(Object value) {
						}
					});

				}
			});
		}

		private boolean isStartPageHost(String pageUrl) {
			String startUrl = OnlineWebviewActivity.this.url;
			if (startUrl == null || pageUrl == null) {
				return false;
			}
			String startHost = Uri.parse(startUrl).getHost();
			String pageHost = Uri.parse(pageUrl).getHost();
			return startHost != null && startHost.equalsIgnoreCase(pageHost);
		}
	}

	/**
	 * WebView calls these methods off the main thread, so the activity launch is posted through
	 * mHandler.
	 */
	final class JavaScriptInterface {
		@JavascriptInterface
		public void toViewLoupan(final String id) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Opens the detail screen for the id the page passed, under the extra key
					// "realty_id".
					Intent intent = new Intent(OnlineWebviewActivity.this, HousesmainActivity.class);
					intent.putExtra("realty_id", id);
					startActivity(intent);

					System.out.println("ttttttttttt");
				}
			});
		}
	}
}
