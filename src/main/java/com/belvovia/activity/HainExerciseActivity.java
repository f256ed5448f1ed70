/*
 * Shows an activity-detail page in a Tencent X5 WebView, loaded from the intent's url with the id
 * appended, and offers sign-up and WeChat sharing. Tapping the share icon calls
 * PromotionDAO.isValid2. When the "/rs/user/isLoginTimeout" response reaches OnMessageResponse, a
 * dialog opens to pick chat or timeline. wechatShare then builds the link, the thumbnail and the
 * request, and records the share in ShareDAO's static fields. After each page from the starting
 * host finishes loading, the current Session is handed to the page's getsession function as JSON.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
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
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.newactivity.JustJoinActivity;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Session;
import com.belvovia.model.User;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class HainExerciseActivity extends BaseActivity implements
		BusinessResponse {
	private PromotionDAO promotionDAO;
	/**
	 * Created in onCreate and used only by wechatShare to send the share request.
	 */
	private IWXAPI wxApi;
	private LinearLayout top_right_button, sure_baom,layout_my_customer;
	private ImageView top_view_dmap1, top_view_back ,photo_temp;
	private TextView top_right_text, top_view_text;
	private WebView webView;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private String url ,sImage;
	private String id ,state;
	/**
	 * Reset by every wechatShare call; it decides whether the loaded photo or the bundled icon is
	 * used as the thumbnail.
	 */
	private boolean hasPhoto = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newactivitydetail);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		getIntent();
		 url=getIntent().getStringExtra("url");
		id= getIntent().getStringExtra("id");
		sImage=getIntent().getStringExtra("simage");
		state= getIntent().getStringExtra("sate");
		photo_temp = (ImageView) findViewById(R.id.photo_temp);
		// wechatShare later reads this view's drawable as the share thumbnail, so the image loaded
		// here is what gets shared.
		ImageLoader.getInstance().displayImage(sImage, photo_temp, ZalteZaApp.options);
		if (promotionDAO == null) {
			promotionDAO = new PromotionDAO(this);
			promotionDAO.addResponseListener(this);
		}
		// Must run before the state check and addlistners, because it assigns sure_baom and the
		// toolbar views they use.
		initData();
		// The sign-up button shows only when state contains "进行"; a null state leaves the layout's
		// default visibility.
		if(state!=null){
			if(state.contains("进行")) {
				sure_baom.setVisibility(View.VISIBLE);
			}else{
				sure_baom.setVisibility(View.GONE);

			}

		}
		addlistners();
	}
	private void addlistners() {
		top_view_dmap1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing starts with a login-timeout request; the share dialog opens only once
				// that response arrives.
				promotionDAO.isValid2();
			}
		});
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sure_baom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(HainExerciseActivity.this, JustJoinActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
	}
	private void initData() {
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_text.setText("分享");
		top_right_text.setTextColor(getResources().getColor(R.color.gray1));
		top_right_text.setVisibility(View.VISIBLE);
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_button.setVisibility(View.GONE);
		top_view_dmap1 = (ImageView) findViewById(R.id.top_view_dmap1);
		top_view_dmap1.setVisibility(View.VISIBLE);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("活动详情");
		top_view_text.setVisibility(View.VISIBLE);
		top_view_back.setVisibility(View.VISIBLE);
		sure_baom = (LinearLayout) findViewById(R.id.sure_baom);
		webView = (WebView) findViewById(R.id.webview_webView);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setLoadWithOverviewMode(true);
		webView.addJavascriptInterface(new JavaScriptInterface(), "demo");
		// The id is joined with "&id=", so url must already carry a query string: "page?t=1" with
		// id 42 loads "page?t=1&id=42".
		webView.loadUrl(url+"&id=" + id);
	}
	private void shareToWeixin() {
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.share_to_weixin_dialog, null);
		mDialog.setContentView(view);
		// With outside taps ignored, the dialog closes only through one of its three buttons.
		mDialog.setCanceledOnTouchOutside(false);
		LinearLayout sceneSession = (LinearLayout) view
				.findViewById(R.id.scene_session);
		LinearLayout sceneTimeline = (LinearLayout) view
				.findViewById(R.id.scene_timeline);
		TextView no = (TextView) view.findViewById(R.id.no);

		sceneSession.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 0 selects the chat scene and 1 the timeline scene in wechatShare.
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
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});

		mDialog.show();
	}
	/**
	 * 微信分享转发功能
	 * 
	 * @param type
	 *            0好友 1朋友圈
	 */
	private void wechatShare(int type) {
		try {
			User user = UserDAO.getUser(this);
			// A null, "0" or empty user id stops the share before any request is built.
			if (user.id == null || user.id.equals("0") || user.id.equals("")) {
				Util.showToastView(this, "数据获取失败，请重新登录");
				return;
			}
			String s;
			String uri;
			String shareType;
			if (type == 0) {
				shareType = "weixin_friend";
			} else {
				shareType = "weixin_timeline";
			}
			// For user 7, activity 42 and the chat option, s is
			// "&memberId=7&s=42-7-weixin_friend", appended to url without the "&id=" part.
			s = "&memberId=" + user.id + "&s=" + id + "-" + user.id
					+ "-" + shareType;
			uri = url    + s;

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = uri;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = getIntent().getStringExtra("titel");
			msg.description = getIntent().getStringExtra("titel");

			// A non-empty sImage counts as a photo unless it equals one fixed image URL; otherwise
			// the bundled fxxtb drawable becomes the thumbnail.
			if(sImage!=null && !"".equals(sImage)){

				if (!"http://images.example/upload/image/201707/dc121bcd-4fa8-418e-9fd5-36dc347ce0d0.jpg".equals(sImage)){
					returnBitmap(sImage);
					hasPhoto = true;
				}else{
					hasPhoto = false;
				}
			}else{
				hasPhoto = false;
			}
			if (hasPhoto) {
				// If photo_temp does not hold a BitmapDrawable, this cast throws and the catch
				// below shows the failure toast.
				BitmapDrawable bitmapDrawable = (BitmapDrawable) photo_temp.getDrawable();
				Bitmap bmp = bitmapDrawable.getBitmap();
				msg.thumbData = ImageUtils
						.compressImageByQualityToByte2(bmp, 32);
			} else {
				Bitmap thumb = BitmapFactory.decodeResource(getResources(),
						R.drawable.fxxtb);
				msg.setThumbImage(thumb);
				msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumb,
						30);
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds gives each request its own transaction string.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);

			// These static fields are set after sendReq and are overwritten by each later share.
			ShareDAO.realty_id = id;
			ShareDAO.shareKey = s;
			ShareDAO.shareUrl = uri;
			ShareDAO.shareType = shareType;
			ShareDAO.type = "product";
		} catch (Exception ex) {
			ex.printStackTrace();

			Util.showToastView(this, "分享失败!");
		}
	}
	private boolean isSameHostAsStart(String pageUrl) {
		if (url == null || pageUrl == null) {
			return false;
		}
		String startHost = Uri.parse(url).getHost();
		String pageHost = Uri.parse(pageUrl).getHost();
		return startHost != null && startHost.equalsIgnoreCase(pageHost);
	}
	private Bitmap returnBitmap(String url) {
		BitmapDrawable bitmapDrawable = (BitmapDrawable) photo_temp.getDrawable();
		return bitmapDrawable.getBitmap();
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/user/isLoginTimeout")) {
			shareToWeixin();
		}
	}
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: links go to the system through ACTION_VIEW, and all other links load in this
			// same WebView; returning true tells the WebView the app has handled the URL.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The session is injected only into pages on the starting host, so pages reached on
			// other hosts never receive it.
			if (!isSameHostAsStart(url)) {
				return;
			}

			String session = "";
			try {
				// If building the JSON fails, session stays empty and the page receives an empty
				// string.
				session = Session.getInstance().toJson().toString();
			} catch (Exception e) {
				Log.e("pkb", e.getMessage());
			}
			// escape for the single-quoted JavaScript string literal
			session = session.replace("\\", "\\\\").replace("'", "\\'");
			// Calls the page's getsession with the escaped JSON as one single-quoted string
			// argument.
			view.loadUrl("javascript:getsession('" + session + "')");
		}
	}

	final class JavaScriptInterface {
		// 通过addJavascriptInterface暴露给页面调用
		@JavascriptInterface
		public void toViewLoupan(final String source_id) {
			mHandler.post(new Runnable() {
				public void run() {
				}
			});

		}
	}
}
