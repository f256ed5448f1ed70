/*
 * Displays a web page in an X5 WebView and shares the current article to WeChat as a web link or a
 * mini-program card. The share button calls promotionDAO.isValid2(), and the activity, registered
 * as listener on both DAOs, continues the flow in OnMessageResponse: a login-timeout response
 * requests the news list, and an article-page response fills title, description and image from the
 * matching entry, then opens the share dialog after a six-second delay. shouldOverrideUrlLoading
 * keeps id and url in step with in-page article navigation, and onReceivedTitle updates webtitle,
 * so a share always uses the latest page. Each share also stores its key, type and URL in
 * ShareDAO's static fields.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyProgressDialog;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.dao.IndexNewsDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Session;
import com.belvovia.model.User;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareWebViewActivitys extends BaseActivity implements
		BusinessResponse {
	WebView webView;
	private String url;
	private ImageView web_back;
	private ImageView goForward;
	private ImageView reload;
	private FrameLayout mFrameLayout;
	private MyWebViewClient webViewClient;
	MyProgressDialog mPro;
	public static final String WEBURL = "weburl";
	public static final String WEBTITLE = "webtitle";
	private PromotionDAO promotionDAO;
	private ImageView photo_temp;
	private ImageView photo_temp_small;
	private TextView titleTextView;
	private String photo_url;
	/**
	 * Set when a usable photo_url arrived; it decides whether the share tries to take a thumbnail
	 * from an ImageView.
	 */
	private Boolean hasPhoto = false;
	private String webtitle;
	private String smallPhotoUrl;
	private String toptitle;
	private TextView top_right_text;
	private LinearLayout top_right_button;
	/**
	 * Article id, taken from the intent and replaced whenever the WebView navigates to an
	 * /rs/article/view/ URL.
	 */
	private String id;
	private String uid;
	private Boolean isNeedShare = true;
	private String description;
	private IndexNewsDAO indexNewsDAO;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private List<String> newsList = new ArrayList<String>();
	private boolean isMini;
	private Boolean isExtUrl;
	/**
	 * Categories 5 and 6 switch sharing to tracked links and the ShareDAO types "news" and
	 * "productNews"; any other value, including the default 0, shares as "ad".
	 */
	public int articleCategory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED , WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		setContentView(R.layout.webview);

		// Created once and registered with this activity as listener, so isValid2() results arrive
		// in OnMessageResponse.
		if (promotionDAO == null) {
			promotionDAO = new PromotionDAO(this);
			promotionDAO.addResponseListener(this);
		}
		mPro = new MyProgressDialog(this,
				getResources().getString(R.string.hold_on));

		// The API object must be registered before wechatShare can send requests through it.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");

		articleCategory= getIntent().getIntExtra("articleCategory", 0);

		findViewById(R.id.top_view_back).setVisibility(View.GONE);

		titleTextView = (TextView) findViewById(R.id.top_view_text);
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_button.setVisibility(View.VISIBLE);
		top_right_text.setText("");
		top_right_text.setBackgroundResource(R.drawable.white_share_icon);
		// Sharing is not started directly: the response to isValid2() drives it through
		// OnMessageResponse.
		top_right_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				promotionDAO.isValid2();
			}
		});

		mFrameLayout = (FrameLayout) findViewById(R.id.mFrameLayout);
		photo_temp = (ImageView) findViewById(R.id.photo_temp);
		photo_temp_small = (ImageView) findViewById(R.id.photo_temp_small);

		webView = (WebView) findViewById(R.id.webview_webView);

		webView.setWebChromeClient(new InsideWebChromeClient());
		this.webViewClient = new MyWebViewClient();
		webView.setWebViewClient(this.webViewClient);
		WebSettings webSettings = webView.getSettings();
		// 让WebView能够执行javaScript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setAllowFileAccess(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setLoadWithOverviewMode(true);

		// Page scripts reach JavaScriptInterface under the name "demo".
		webView.addJavascriptInterface(new JavaScriptInterface(), "demo");

		Intent intent = getIntent();
		url = intent.getStringExtra(WEBURL);

		// A non-null "title" extra wins over WEBTITLE for the header; WEBTITLE still seeds
		// webtitle below.
		if (intent.getStringExtra("title") != null
				&& intent.getStringExtra("title").length() >= 0) {
			toptitle = intent.getStringExtra("title");
		} else {
			toptitle = intent.getStringExtra(WEBTITLE);
		}

		webtitle = intent.getStringExtra(WEBTITLE);
		id = intent.getStringExtra("id");
		description = intent.getStringExtra("description");

		isExtUrl = intent.getBooleanExtra("isExtUrl", false);

		// 分享图片的url
		photo_url = intent.getStringExtra("photo_url");

		// Blank strings and the literal "null" count as no photo. The default thumbnail path sets
		// hasPhoto but skips loading, so photo_temp may hold no bitmap and the web-page share then
		// falls back to the app logo.
		if (photo_url != null && photo_url.trim().length() > 0
				&& !photo_url.equals("null")) {
			hasPhoto = true;
			if (!photo_url.equals("/upload/image/default_thumbnail.jpg"))
			imageLoader.displayImage(photo_url, photo_temp, ZalteZaApp.options);
		}

		if (url != null) {
			// Only the news-detail title gets "?from=app" appended; shouldOverrideUrlLoading later
			// strips that suffix when it reads the id.
			if ("新闻详情".equals(toptitle)) {
				webView.loadUrl(url + "?from=app");
			} else {
				webView.loadUrl(url);
			}
		}

		// A null title or the literal text "null" leaves the header text unchanged.
		if (toptitle != null && !toptitle.trim().equals("null")) {
			titleTextView.setText(toptitle);
			titleTextView.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.top_view_back1).setVisibility(View.VISIBLE);
		// The header back arrow walks the WebView history first and closes the activity only when
		// no history is left, like the hardware back key.
		findViewById(R.id.top_view_back1).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (webView.canGoBack()) {
							webView.goBack();
						} else {
							finish();
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						}
					}
				});

		isNeedShare = intent.getBooleanExtra("isNeedShare", true);
		if (!isNeedShare) {
			top_right_button.setVisibility(View.GONE);
		}

		// 是否需要分享微信小程序
		isMini = intent.getBooleanExtra("isMini", false);
		// This smaller image feeds the mini-program thumbnail, while photo_temp feeds web-page
		// shares.
		smallPhotoUrl = intent.getStringExtra("smallPhotoUrl");

		if (smallPhotoUrl != null)
			imageLoader.displayImage(smallPhotoUrl, photo_temp_small, ZalteZaApp.options);

	}

	/**
	 * Back, volume-up and volume-down are always consumed here; back navigates the WebView
	 * history, and the volume keys adjust the music stream with the system volume UI. Other keys
	 * go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}

		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || super.onKeyDown(keyCode, event);
	}

	private IWXAPI wxApi;

	/**
	 * Builds the share chooser. Each choice calls wechatShare with a flag (0 chat, 1 timeline, 3
	 * mini-program) and dismisses the dialog; touching outside does not close it.
	 */
	private void shareToWeixin() {
		final Dialog mDialog = new Dialog(this, R.style.dialog);

		View view = LayoutInflater.from(this).inflate(
				R.layout.share_to_weixin_dialog, null);

		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);

		LinearLayout sceneSession = (LinearLayout) view
				.findViewById(R.id.scene_session);
		LinearLayout sceneTimeline = (LinearLayout) view
				.findViewById(R.id.scene_timeline);
        LinearLayout smallApp = (LinearLayout) view.findViewById(R.id.smallapp);
        // Only mini-capable shares force the chat and mini-program rows visible; otherwise their
        // visibility comes from the layout.
        if (isMini) {
            sceneSession.setVisibility(View.VISIBLE);
            smallApp.setVisibility(View.VISIBLE);
        }
		TextView noView = (TextView) view.findViewById(R.id.no);

        smallApp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatShare(3);
                mDialog.dismiss();
            }
        });

		sceneSession.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				wechatShare(0);
				mDialog.dismiss();
			}
		});

		sceneTimeline.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				wechatShare(1);
				mDialog.dismiss();
			}
		});

		noView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		mDialog.show();
	}

	/**
	 * Flag 3 sends a mini-program card to a chat; any other flag sends a web page, to a chat for 0
	 * and to the timeline otherwise. For categories 5 and 6 a tracking key
	 * "id-userId-channel-millis" is built, e.g. id 42, user 7, millis 1000 gives
	 * "42-7-weixin_mini-1000".
	 */
	private void wechatShare(int flag) {
        if (flag == 3) { // 微信小程序分享
            long millis = new Date().getTime();
            User user = UserDAO.getUser(this);
            String param = "";
            // The param string starts with "?", so it is appended straight to the page path
            // further down.
            if (articleCategory == 6 || articleCategory == 5) {
                param = "?title=" + webtitle + "&s=" + this.id + "-" + user.id + "-" + "weixin_mini" + "-" + millis;
            }
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            // Default mini-program path with id and title as query, used for every category except
            // 5 and 6, and always recorded as ShareDAO.shareUrl before the override below.
            StringBuilder stringBuilder = new StringBuilder("/pages/fangyuanlist/xiangqing/xiangqing");
            stringBuilder.append("?id=");
            stringBuilder.append(this.id);
            stringBuilder.append("&title=");
            stringBuilder.append(this.webtitle);
            miniProgramObj.webpageUrl = url;// 兼容低版本的网页链接
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_USERNAME";// 小程序原始id
            if (articleCategory == 6 || articleCategory == 5) {
                miniProgramObj.path = "/pages/fangyuanlist/xiangqing/xiangqing" + param;//小程序页面路径
            } else {
                miniProgramObj.path = stringBuilder.toString();//小程序页面路径
            }
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = webtitle;// 小程序消息title

            if (description != null && !"".equals(description)) {// 小程序消息desc
                msg.description = description;
            } else {
                msg.description = "暂无简介";
            }

            // 小程序消息thumbData(即分享图片)
            if (hasPhoto && photo_temp_small.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) photo_temp_small.getDrawable())
                        .getBitmap();
                msg.thumbData = ImageUtils.compressImageByQualityToByte2(bitmap,
                        50);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);

            // Fields are written after sendReq returns; categories 5 and 6 then overwrite type,
            // shareKey and shareUrl with the tracked values.
            ShareDAO.adid = this.id;

            ShareDAO.shareKey = "weixin_mini";
            ShareDAO.shareUrl = stringBuilder.toString();
            ShareDAO.shareType = "weixin_mini";
            ShareDAO.type = "ad";
            if (articleCategory == 6 || articleCategory == 5) {
                if (articleCategory == 6) {
                    ShareDAO.type = "productNews";
                } else {
                    ShareDAO.type = "news";
                }

                ShareDAO.realty_id = id;
                ShareDAO.shareKey = id + "-" + user.id + "-" + "weixin_mini" + "-" + millis;
                ShareDAO.shareUrl = "/pages/fangyuanlist/xiangqing/xiangqing" + param;//小程序页面路径
            }

        } else {
            // Only this web-page branch is inside the try, so a failure here shows a toast instead
            // of propagating.
            try {
                long millis = new Date().getTime();
                String shareKey = "weixin_timeline";
                if (flag == 0) {
                    shareKey = "weixin_friend";
                }
                String urlStr = url;
                WXWebpageObject webpage = new WXWebpageObject();
                // Categories 5 and 6 share a server link carrying the tracking key instead of the
                // page URL, e.g. ".../rs/news_shared/share/42.jhtml?s=42-7-weixin_friend-1000".
                if (articleCategory == 6 || articleCategory == 5) {
                    User user = UserDAO.getUser(this);
                    urlStr = BelvoviaAppConst.SERVER_DEVELOPMENT + "/rs/news_shared/share/" + this.id + ".jhtml" + "?s=" + this.id + "-" + user.id + "-" + shareKey + "-" + millis;
                }

                webpage.webpageUrl = urlStr;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = webtitle;
                if (description != null && !"".equals(description)) {
                    msg.description = description;
                } else {
                    msg.description = "暂无简介";
                }
                // Without a usable bitmap the app logo is attached through setThumbImage instead
                // of compressed bytes.
                if (hasPhoto && photo_temp.getDrawable() instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) photo_temp.getDrawable())
                            .getBitmap();
                    msg.thumbData = ImageUtils.compressImageByQualityToByte2(
                            bitmap, 32);
                } else {
                    msg.setThumbImage(((BitmapDrawable) getResources()
                            .getDrawable(R.drawable.logo1)).getBitmap());
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
                        : SendMessageToWX.Req.WXSceneTimeline;
                wxApi.sendReq(req);

                User user = UserDAO.getUser(this);

                // 记录分享信息
                ShareDAO.adid = this.id;

                // 分享钥匙
                ShareDAO.shareKey = shareKey;

                ShareDAO.shareType = shareKey;
                ShareDAO.type = "ad";
                if (articleCategory == 6 || articleCategory == 5) {
					if (articleCategory == 6) {
						ShareDAO.type = "productNews";
					} else {
						ShareDAO.type = "news";
					}
                    ShareDAO.realty_id = id;
                    ShareDAO.shareKey = id + "-" + user.id + "-" + shareKey + "-" + millis;
                }
                // shareUrl is the URL actually sent, so it carries the tracking key for categories
                // 5 and 6.
                ShareDAO.shareUrl = urlStr;
            } catch (Exception e) {
                e.printStackTrace();

                Util.showToastView(this, "分享失败!");
            }
        }

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Lazily creates the news DAO with this activity as listener, passes the intent's "place"
		// and requests page 1; the result is expected in the article-page branch below.
		if (url.endsWith("/rs/user/isLoginTimeout")) {
			if (indexNewsDAO == null) {
				indexNewsDAO = new IndexNewsDAO(this);
				indexNewsDAO.addResponseListener(this);
			}
			int place = this.getIntent().getIntExtra("place", 0);
			if (indexNewsDAO != null) {
				indexNewsDAO.place = place;
			}
			indexNewsDAO.getIndexNewsList2(1);
		}

		if (url.endsWith("/rs/article/articlePage")) {

			// Without an article id the dialog opens at once with the intent's data.
			if (this.id == null) {
				shareToWeixin();
			} else {
				// An empty list means no dialog opens. Otherwise every entry matching the id
				// overwrites the share fields, and photo_temp starts loading the new image.
				if (indexNewsDAO.indexNewsList.size() > 0) {
					for (int i = 0; i < indexNewsDAO.indexNewsList.size(); i++) {
						if (this.id.equals(indexNewsDAO.indexNewsList.get(i)
								.getNewsid())) {
							webtitle = indexNewsDAO.indexNewsList.get(i)
									.getTitle();
							description = indexNewsDAO.indexNewsList.get(i)
									.getShortContent();

							// 分享图片的url
							photo_url = indexNewsDAO.indexNewsList.get(i)
									.getImage();
							if (photo_url != null
									&& photo_url.trim().length() > 0
									&& !photo_url.equals("null")) {
								hasPhoto = true;
								if (!photo_url.equals("/upload/image/default_thumbnail.jpg"))
								imageLoader.displayImage(photo_url, photo_temp,
										ZalteZaApp.options);
							}

						}
					}

					mPro.show();
					mPro.setCanceledOnTouchOutside(false);

					// The six-second wait gives the image loader time to fill photo_temp before
					// the thumbnail is read; the isFinishing check stops a dialog on a closing
					// activity.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (isFinishing()) {
								return;
							}
							shareToWeixin();
							mPro.dismiss();
						}
					}, 6000);
				}
			}
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape drops the forced-windowed flag and goes fullscreen; portrait does the reverse,
		// so the two flags never stay set together.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			break;
		}

	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Takes the id from the last path segment: ".../rs/article/view/123?from=app" gives
			// "123?from=app", splitting on "from" leaves "123?", and removing "?" yields "123".
			// The activity's url follows too, so later shares point at this article.
			if (url.contains("/rs/article/view/")){
				String[] urlStr = url.split("/");
				String[] idStr = urlStr[urlStr.length-1].split("from");
				id=idStr[0].replace("?","");
				ShareWebViewActivitys.this.url = url;
			}
			// tel: links go to the system handler; every other URL loads in this WebView, and true
			// is returned in both cases.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				ShareWebViewActivitys.this.startActivity(intent);
				return true;
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// If the session cannot be serialized, s stays empty, the error is logged and the
			// empty string is still handed to same-host pages.
			String s = "";
			try {
				s = Session.getInstance().toJson().toString();
			} catch (Exception e) {
				Log.e("pkb", e.getMessage());
			}
			newsList.add(ShareWebViewActivitys.this.url);

			// The session is injected only into http or https pages whose host equals the server
			// host, ignoring case; port and path are not compared.
			if (!isAppServerUrl(url)) {
				return;
			}

			// 转义后放入单引号字符串，页面收到的是原样的JSON
			String escaped = s.replace("\\", "\\\\").replace("'", "\\'");
			view.loadUrl("javascript:getsession('" + escaped + "')");
		}

		/**
		 * Returns false for a null URL, for a URL or server constant without a host, and for
		 * schemes other than http and https.
		 */
		private boolean isAppServerUrl(String pageUrl) {
			if (pageUrl == null) {
				return false;
			}
			Uri page = Uri.parse(pageUrl);
			Uri server = Uri.parse(String.valueOf(BelvoviaAppConst.SERVER_DEVELOPMENT));
			String scheme = page.getScheme();
			String host = page.getHost();
			return host != null && server.getHost() != null
					&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
					&& host.equalsIgnoreCase(server.getHost());
		}
	}

	/**
	 * Page scripts call this bridge off the UI thread, so the screen change is posted through
	 * mHandler.
	 */
	final class JavaScriptInterface {

		@JavascriptInterface
		public void toViewLoupan(final String _id) {

			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// 跳转到楼盘
					Intent intent = new Intent(ShareWebViewActivitys.this,
							HousesmainActivity.class);
					intent.putExtra("realty_id", _id);
					startActivity(intent);
					System.out.println("ttttttttttt");
				}
			});

		}

	}

	private class InsideWebChromeClient extends WebChromeClient {

		private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;
		private View mCustomView;

		@Override
		public void onReceivedTitle(WebView view, String title) {

			super.onReceivedTitle(view, title);

			// Titles equal to the three listed strings or containing "html" are ignored, so
			// webtitle keeps its previous value.
			if (!"资格查询结果".equals(title) && !"分享详情".equals(title)
					&& !title.contains("html") && !"区域选择".equals(title)) {
				webtitle = title;
			}
		}

		@Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);

            // A second fullscreen request while one is showing is refused at once by reporting it
            // hidden.
            if (this.mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // The video view replaces the WebView inside mFrameLayout until onHideCustomView; the
            // orientation is locked to portrait.
            this.mCustomView = view;
            mFrameLayout.addView(this.mCustomView);
            this.mCustomViewCallback = callback;
            webView.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }


        public void onHideCustomView() {

            // The WebView is made visible again even when no custom view is showing.
            webView.setVisibility(View.VISIBLE);

            if (this.mCustomView == null) {
                return;
            }

            this.mCustomView.setVisibility(View.GONE);
            mFrameLayout.removeView(this.mCustomView);
            // The callback must be told the view is hidden before the reference is cleared, or the
            // player is not released from fullscreen.
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomView = null;

            // 退出全屏之后切换为竖向显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            super.onHideCustomView();
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing the WebView with the activity stops its page activity, such as media playback,
		// while the activity is in the background.
		webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the superclass teardown, so no page work runs on a
		// destroyed activity.
		webView.destroy();
		super.onDestroy();
	}

}
