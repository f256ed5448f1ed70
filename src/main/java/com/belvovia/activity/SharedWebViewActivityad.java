/*
 * Shows a web page named by intent extras in a Tencent X5 WebView and lets the user share it to
 * WeChat as an ad link. The top-bar button does not share at once: it asks promotionDAO for a
 * check, and OnMessageResponse opens the share dialog when the reply for the isLoginTimeout URL
 * arrives. wechatShare builds a share key from the ad id, user id, share type and a timestamp,
 * appends it to the start URL, sends a webpage message through wxApi and stores the key in static
 * ShareDAO fields. After each page on the start URL's host loads, the current Session is passed to
 * the page as JSON, and pages can call back through the "demo" object to open a property screen.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Session;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedWebViewActivityad extends BaseActivity implements BusinessResponse
{
	/**
	 * Intent extra keys: WEBURL gives the page to load and the prefix of the share URL, and
	 * WEBTITLE gives the share title and the fallback top-bar title.
	 */
	public static final String WEBURL = "weburl";
	public static final String WEBTITLE = "webtitle";

	WebView webView;
	private String url;
	private String toptitle;
	private LinearLayout top_right_button;
	private String webtitle;
	private String photo_url;
	private String id;
	private String description;
	private String uid;
	private ImageView web_back;
	private ImageView goForward;
	private ImageView reload;
	/**
	 * True only when photo_url is non-blank and not the text "null"; it decides whether
	 * wechatShare uses photo_temp's bitmap or the app logo as the thumbnail.
	 */
	private Boolean hasPhoto = false;
	private TextView top_right_text;
	private TextView titleTextView;
	/**
	 * Receives the image loaded from photo_url; wechatShare compresses its bitmap into the share
	 * thumbnail.
	 */
	private ImageView photo_temp;
	private PromotionDAO promotionDAO;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	// 微信分享
	private IWXAPI wxApi;
	/**
	 * Read from the "isNeedShare" extra (default true); false hides the share button.
	 */
	private Boolean isNeedShare = true;
	private Boolean isExtUrl;
	/**
	 * Keeps navigation inside the WebView, except tel: links, which are handed to the system with
	 * ACTION_VIEW.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			if (url.startsWith("tel:")){
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}else {
				view.loadUrl(url);
			}
			// Returning true tells the WebView the client handled the URL itself, so a tel: link
			// is never loaded into the page.
			return true;
		}
		
		public void onPageFinished(WebView view, String url)   
		{	
	        super.onPageFinished(view, url); 
	        // The session is injected only into pages whose host matches the start URL's host, so
	        // pages on other hosts never receive it.
	        if (!isSameHostAsStartPage(url)) {
	        	return;
	        }
	        // If serialization throws, the error is logged and getsession is still called, with
	        // the initial value.
	        String sessionJson = "";
	        try{
	        	sessionJson = Session.getInstance().toJson().toString(); 
	        }catch(Exception ex){
	        	Log.e("pkb", ex.getMessage());
	        }
	        // The JSON is placed in a single-quoted string of a javascript: URL, so the loaded
	        // page must define a global getsession function.
	        view.loadUrl("javascript:getsession('" + sessionJson + "')");
	    } 
	}

	private boolean isSameHostAsStartPage(String pageUrl) {
		if (url == null || pageUrl == null) {
			return false;
		}
		String startHost = Uri.parse(url).getHost();
		String pageHost = Uri.parse(pageUrl).getHost();
		return startHost != null && startHost.equalsIgnoreCase(pageHost);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		// Created once and registered as listener, so its replies reach OnMessageResponse.
		if(promotionDAO == null){
			promotionDAO  = new PromotionDAO(this);
			promotionDAO.addResponseListener(this);
		}
		// wxApi is what wechatShare later uses to send the share request.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");		
		ImageView web_back = (ImageView)findViewById(R.id.top_view_back);
		web_back.setVisibility(View.VISIBLE);
		titleTextView = (TextView)findViewById(R.id.top_view_text);
		
		top_right_button = (LinearLayout)findViewById(R.id.top_right_button);
		top_right_text = (TextView)findViewById(R.id.top_right_text);
		top_right_button.setVisibility(View.VISIBLE);
		top_right_text.setText(R.string.realty_share);
		
		// The click only asks promotionDAO; the dialog opens from OnMessageResponse when a reply
		// for a URL ending in /rs/user/isLoginTimeout arrives.
		top_right_button.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				promotionDAO.isValid2();
			}
		});

		photo_temp = (ImageView)findViewById(R.id.photo_temp);
		
		webView = (WebView) findViewById(R.id.webview_webView);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());
		WebSettings webSettings = webView.getSettings();  
        // JavaScript enabled
		webSettings.setJavaScriptEnabled(true);
		// JavaScript auto open windows
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); 
		//以概览模式加载页面，适应屏幕宽度
        webSettings.setLoadWithOverviewMode(true);  
		// Exposes JavaScriptInterface to pages as the global "demo", so a page can call
		// demo.toViewLoupan(id).
		webView.addJavascriptInterface(new JavaScriptInterface(), "demo"); 
		Intent intent = getIntent();
		// If the extra is missing, url stays null and no page is loaded.
		url = intent.getStringExtra(WEBURL);
		// The "title" extra, when present, takes the top bar; webtitle below still comes from
		// WEBTITLE and is used as the share title.
		if (intent.getStringExtra("title")!=null&&intent.getStringExtra("title").length()>=0) {
			toptitle = intent.getStringExtra("title");
		}else{
			toptitle = intent.getStringExtra(WEBTITLE);
			
		}
		webtitle = intent.getStringExtra(WEBTITLE);
		id = intent.getStringExtra("id");
		description = intent.getStringExtra("description");
		isExtUrl = intent.getBooleanExtra("isExtUrl", false);

		//phot_temp路径：获取
		photo_url = intent.getStringExtra("photo_url");
		// The default thumbnail path counts as a photo but is not loaded into photo_temp.
		if ((photo_url != null && photo_url.trim().length()>0 && !photo_url.equals("null"))) {
			hasPhoto = true;
			if(!photo_url.equals("/upload/image/default_thumbnail.jpg")){
				imageLoader.displayImage(photo_url, photo_temp, ZalteZaApp.options); 
			}
		}
		if(url != null ){
			if("新闻详情".equals(toptitle)){
				webView.loadUrl(url + "?from=app");
			}else{
				webView.loadUrl(url);
			}
		}
		// The title is shown only when it is non-null and not the text "null".
		if (toptitle != null && !toptitle.trim().equals("null"))
		{
			titleTextView.setText(toptitle);
			titleTextView.setVisibility(View.VISIBLE);
		}
		web_back.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
		});
		
		isNeedShare = intent.getBooleanExtra("isNeedShare", true);
		if (!isNeedShare) {
			top_right_button.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Back closes the activity with a slide animation instead of going back in web history.
	 * Returning true consumes the back key, and other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
				  finish();
				  overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out); 
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, paramKeyEvent);
	}
	
	/**
	 * Shows a dialog with two share targets that a touch outside cannot dismiss; each choice calls
	 * wechatShare and then closes the dialog.
	 */
	private void shareToWeixin(){
		final Dialog mDialog=new Dialog(SharedWebViewActivityad.this, R.style.dialog);
		View view= LayoutInflater.from(SharedWebViewActivityad.this).inflate(R.layout.share_to_weixin_dialog,null);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		LinearLayout layoutSession=(LinearLayout) view.findViewById(R.id.scene_session);
		LinearLayout layoutTimeline=(LinearLayout) view.findViewById(R.id.scene_timeline);
		TextView cancel = (TextView) view.findViewById(R.id.no);

		layoutSession.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 0 selects the WeChat friend chat scene.
				wechatShare(0);
				mDialog.dismiss();
			}
		});

		layoutTimeline.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 1 selects the WeChat timeline scene.
				wechatShare(1);
				mDialog.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mDialog.dismiss();
			}
		});

		mDialog.show();
	}
	
	/**
	 * flag 0 shares to a friend chat, and any other value shares to the timeline.
	 */
	private void wechatShare(int flag) {
		try{
			UserDAO.user = UserDAO.getUser(SharedWebViewActivityad.this);
			ManagerUserDAO.user = ManagerUserDAO.getUser(SharedWebViewActivityad.this);
			// The "logininfor" preference picks the user store: 1, also the default when unset,
			// checks UserDAO, and any other value checks ManagerUserDAO. With no user it shows a
			// toast, calls login() and does not share.
			SharedPreferences sharedPreferences = getSharedPreferences("logininfor",MODE_PRIVATE);
			int logininfor = sharedPreferences.getInt("logininfor", 1);
			if(logininfor==1){
				if (UserDAO.user == null) {
					Util.showToastView (SharedWebViewActivityad.this,"数据获取失败，请登录重试");
					login();
					return ;
				}
				
			}else{
				if (ManagerUserDAO.user == null) {
					Util.showToastView (SharedWebViewActivityad.this,"数据获取失败，请登录重试");
					login();
					return ;
				}
			}

			// uuid is filled only for logininfor 1; for the other store it stays empty inside the
			// share key.
			String uuid="";
			if(logininfor==1){
				uuid=UserDAO.getUser(SharedWebViewActivityad.this).id;
			}
			if(logininfor==1){
				// When isempty(uuid) returns false, the share is dropped with a parameter-error
				// toast and a login redirect.
				if (!isempty(uuid)) {
					Util.showToastView(SharedWebViewActivityad.this,"参数错误！");
					login();
					return;
				}
			}else{
				uid = "0";//未登陆传递0
			}
			Date date = new Date();
			String shareType = "weixin_timeline";
			if(flag == 0){
				shareType = "weixin_friend";
			}
			// E.g. id "12", uuid "34", friend share at time 1000 gives "12-34-weixin_friend-1000",
			// which is appended to url as is, with no separator added.
			String shareKey = id+"-"+uuid+"-"+shareType+"-"+date.getTime();
			String shareUrl = url+shareKey;

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = webtitle;
			// A null or empty description is replaced by placeholder text.
			if(description != null && !"".equals(description)){
				msg.description = description;
			}else {
				msg.description = "暂无简介";
			}
			Bitmap bmp;
			// Uses the bitmap currently shown in photo_temp, which must be a BitmapDrawable. A
			// failed cast or compression lands in the catch below.
			if (hasPhoto){
				byte[] data = ImageUtils.compressImageByQualityToByte2(((BitmapDrawable) photo_temp.getDrawable()).getBitmap(), 32);
				msg.thumbData = data;
			}else{
				bmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.logo1)).getBitmap();
				msg.setThumbImage(bmp);
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

			wxApi.sendReq(req);
			// These static fields are set once sendReq returns, whatever it returns and whether or
			// not the user finishes the share.
			ShareDAO.adid = id;
			ShareDAO.shareKey = shareKey;
			ShareDAO.shareUrl = shareUrl;
			ShareDAO.shareType = shareType;
			ShareDAO.type = "ad";
		}catch (Exception e){
			e.printStackTrace();
			Util.showToastView(SharedWebViewActivityad.this,"分享失败!");
		}
	}

	/**
	 * Only the isLoginTimeout reply opens the share dialog; every other reply is ignored.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// 登录校验返回后弹出分享框
		if (url.endsWith("/rs/user/isLoginTimeout"))
		{
			shareToWeixin();
		}
	}
	/**
	 * Opens LoginActivity, then clears uid and sid in the "userInfo" preferences and copies the
	 * now-empty values into Session. It also clears taxiToken in the default preferences. commit()
	 * writes synchronously, so the reads right after see the cleared values.
	 */
	private void login() {
		Intent intent = new Intent(SharedWebViewActivityad.this, LoginActivity.class);
		startActivity(intent);
		SharedPreferences userInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = userInfo.edit();
		editor.putString("uid", "");
		editor.putString("sid", "");
		editor.commit();

		// 初始化Session
		Session.getInstance().uid = userInfo.getString("uid", "");
		Session.getInstance().sid = userInfo.getString("sid", "");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("taxiToken",  "").commit();
	}
	/**
	 * WebView calls interface methods off the UI thread, so toViewLoupan posts its work through
	 * mHandler before starting the activity.
	 */
	final class JavaScriptInterface {

	    @JavascriptInterface
	    public void toViewLoupan(final String id) {
	        mHandler.post(new Runnable() {
	            @Override
	            public void run() {
	            	Intent intent = new Intent(SharedWebViewActivityad.this, HousesmainActivity.class);
	            	// The id passed by the page becomes the realty_id extra for
	            	// HousesmainActivity.
	            	intent.putExtra("realty_id", id);
	            	startActivity(intent);
	            	System.out.println("ttttttttttt");
	            }
	        });
	    }
	}

}
