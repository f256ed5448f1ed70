/*
 * Shows the detail screen of one group-buy trip, fetched by the "id" intent extra. onCreate starts
 * an OverSeasDao request, and OnMessageResponse sends the trip-info reply to setdata. setdata
 * fills the header image, labels and prices, then loads one tab page into a freshly inflated
 * WebView. The four tabs go through setchange, which swaps url and rebuilds the WebView through
 * addview. After each page load, Mywebclass resizes the WebView through Mobile and injects the
 * session JSON into pages from the same origin as url. The share button leads to a dialog that
 * sends WeChat either a mini-program card or a saved poster image.
 */
package com.belvovia.activity.overseas;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyProgressDialog;
import com.example.util.TextUtil;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.model.Session;
import com.belvovia.model.User;
import com.belvovia.utils.PermissionsUtils;
import com.belvovia.view.FlowLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import datetime.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BusinessResponse lets both the OverSeasDao created in onCreate and the PromotionDAO created on
 * each share click deliver their replies to OnMessageResponse.
 */
public class LookHouseDetailActivity extends BaseActivity implements BusinessResponse {
	/**
	 * The webview_ container currently attached to main_view; addview removes it and inflates a
	 * replacement on every tab change or data load.
	 */
	private View view;
	public static String sn;
	private LinearLayout main_view;
	private ImageView top_view_back;
	private TextView top_view_text;
	private ImageView top_img;
	private TextView title;
	private LayoutInflater mInflater;
	private FlowLayout id_flowlayout;
	private TextView lprice;
	private TextView price;
	private TextView pay_count;
	private TextView tw;
	private TextView xc;
	private TextView fy;
	private TextView gm;
	private TextView llprice;
	/**
	 * The trip id read from the intent; it is passed unchanged to getlookhousedetail.
	 */
	private String id;
	private TextView baoming;
	/**
	 * The page shown in webView. setdata and setchange overwrite it with one of the trip's four
	 * URLs. Mobile reloads it when the measured height is zero, and isContentPage uses its origin
	 * to decide whether to inject the session.
	 */
	private String url = "http://203.0.113.10/rs/article/view/1894.jhtml";
	private LinearLayout shouye;
	private View twview;
	private View xcview;
	private View fyview;
	private View gmview;
	private OverSeasDao tripDao;
	private IWXAPI wxApi;
	private Bitmap bmp;
	private DisplayMetrics displayMetrics;
	private TextView viptype;
	private WebView webView;
	private boolean isfirst;
	private LinearLayout fenxiang;
	private TextView save;
	/**
	 * Set by setdata's price cases: true when the VIP badge is shown. It is forwarded to
	 * JionActivity on signup.
	 */
	private boolean isShowVip;
	private ImageView photo_temp_small;
	private ScrollView scollview;
	Mobile mobile = new Mobile();
	/**
	 * Stretches the WebView to its measured content height so that the outer ScrollView, not the
	 * WebView, scrolls the page.
	 */
	private class Mobile {
		@JavascriptInterface
        public void onGetWebContentHeight() {
            // A @JavascriptInterface method may run off the UI thread, so the measuring and layout
            // changes are posted to the view's thread.
            webView.post(new Runnable() {
                
                @Override
                public void run() {
                   // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the
                   // content's own height rather than one limited by the parent.
                   webView.measure(0, 0);
                   int height = webView.getMeasuredHeight();
                   int height11 = webView.getHeight();
                   LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) webView.getLayoutParams();
                   ViewGroup.LayoutParams linearParams2 = view.getLayoutParams();
                   linearParams.height = height;
                   // A zero height counts as a page that has not rendered yet. The code shows a
                   // progress dialog and reloads url once. On the next finish, either a real
                   // height or a second zero takes the else branch, which dismisses the dialog and
                   // clears mPro. This allows at most one retry per dialog.
                   if(height == 0 && mPro == null){
                	   mPro = new MyProgressDialog(LookHouseDetailActivity.this, "正在加载团购信息");
                       mPro.show();
                   	  webView.loadUrl(url);
                   }else{
                	   if(mPro!=null){
               			mPro.dismiss();
               			mPro  = null;
               		}
                   }
                   // Reapplying the container's params, then the WebView's params with the new
                   // height, requests a fresh layout pass.
                   view.setLayoutParams(linearParams2);
                   webView.setLayoutParams(linearParams);
                }
            });
		}
	  }
	/**
	 * Non-null only while the reload dialog from Mobile is showing; Mobile uses it to tell a first
	 * zero height from a repeated one.
	 */
	MyProgressDialog mPro;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trip_activity_deatial_pay);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");
		isfirst = true;
		mInflater = LayoutInflater.from(this);
		displayMetrics = getResources().getDisplayMetrics();
		id = getIntent().getStringExtra("id");
		tripDao = new OverSeasDao(this);
		tripDao.addResponseListener(this);
		tripDao.getlookhousedetail(id);
		initView();
	}
    /**
     * Binds views and wires the click handlers for home, share, back, the four content tabs and
     * signup.
     */
    private void initView(){
    	photo_temp_small = (ImageView) findViewById(R.id.photo_temp_small);
    	shouye = (LinearLayout) findViewById(R.id.shouye);
    	shouye.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(LookHouseDetailActivity.this,BelvoviaMainActivity.class);
				startActivity(intent1);
				BelvoviaTabsFragment.singSelect = true;
			}
		});


    	fenxiang = (LinearLayout) findViewById(R.id.fenxiang);
    	// Each click creates a new PromotionDAO and asks isValid2. The share dialog opens only
    	// later, when OnMessageResponse receives a reply whose URL ends in
    	// /rs/user/isLoginTimeout.
    	fenxiang.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			//获取分销配置
    			PromotionDAO promotionDAO = new PromotionDAO(LookHouseDetailActivity.this);
    			promotionDAO.addResponseListener(LookHouseDetailActivity.this);
    			promotionDAO.isValid2();
    		}
    	});
    	viptype = (TextView) findViewById(R.id.type);
    	main_view = (LinearLayout) findViewById(R.id.main_view);
    	scollview = (ScrollView) findViewById(R.id.scollview);
    	top_img = (ImageView) findViewById(R.id.top_img);
    	//高度按宽度的 60/75 计算
    	ViewGroup.LayoutParams layoutParams = top_img.getLayoutParams();
    	// Integer maths, multiply first: a 1080 px wide screen gives 1080*60/75 = 864 px of image
    	// height.
    	int width = displayMetrics.widthPixels;
    	layoutParams.height = width*60/75;
    	top_img.setLayoutParams(layoutParams);
    	top_view_back = (ImageView) findViewById(R.id.top_view_back);
    	top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	top_view_text = (TextView) findViewById(R.id.top_view_text);
    	top_view_text.setText("团购详情");
    	title = (TextView) findViewById(R.id.title);

    	id_flowlayout = (FlowLayout) findViewById(R.id.id_flowlayout);
    	lprice = (TextView) findViewById(R.id.lprice);
    	price = (TextView) findViewById(R.id.price);
    	pay_count = (TextView) findViewById(R.id.pay_count);
    	tw = (TextView) findViewById(R.id.tw);
    	twview = findViewById(R.id.twview);
    	xc = (TextView) findViewById(R.id.xc);
    	xcview = findViewById(R.id.xcview);
    	fy = (TextView) findViewById(R.id.fy);
    	fyview = findViewById(R.id.fyview);
    	gm = (TextView) findViewById(R.id.gm);
    	gmview = findViewById(R.id.gmview);
    	// Tabs 1 to 4 select the picture introduction, travel route, cost description and purchase
    	// instructions URLs in setchange.
    	tw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setchange(1);
			}
		});
    	xc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setchange(2);
			}
		});
    	fy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setchange(3);
			}
		});
    	gm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setchange(4);
			}
		});
    	llprice = (TextView) findViewById(R.id.llprice);
    	baoming = (TextView) findViewById(R.id.baoming);
    	baoming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Signup stops silently if Util.isLogin or Util.isadmin1 rejects the user, or if
				// the trip has not loaded. Otherwise trip.types decides between opening
				// JionActivity and showing a "cannot sign up for now" toast.
				if(!Util.isLogin(LookHouseDetailActivity.this)){
					return;
				}
				if(Util.isadmin1(LookHouseDetailActivity.this)){
					return;
				}
				if(tripDao.trip == null){
					return;
				}
				if(tripDao.trip.types){
					Intent intent = new Intent(LookHouseDetailActivity.this,JionActivity.class);
				    intent.putExtra("id", tripDao.trip.id);
				    intent.putExtra("isShowVip", isShowVip);
					startActivity(intent);
				}else{
					Util.showToastView(LookHouseDetailActivity.this, "该活动暂时不能报名");
				}
			}
		});
    }
 
    
	/**
	 * Dispatches on the reply URL's suffix. The two checks are independent, and replies for any
	 * other URL are ignored.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/user/isLoginTimeout")) {
			// Users for whom Util.isadmin is true never get the share dialog.
			if(Util.isadmin(LookHouseDetailActivity.this)){
				return;
			}
			shareToWeixin();
		}
		if (url.endsWith("/rs/abroadTrip/getTripInfo.jhtml")) {
			setdata();
		}
	}
	/**
	 * Fills the screen from tripDao.trip after the trip-info reply; if no trip was parsed, nothing
	 * changes.
	 */
	private void setdata(){
		if(tripDao.trip == null){
			return;
		}
		// The button colour follows the same trip.types flag that the signup click checks: blue
		// when signup is open, grey otherwise.
		if(tripDao.trip.types){
			baoming.setBackgroundColor(0xff27A0FF);
		}else{
			baoming.setBackgroundColor(0xffeeeeee);
		}
		// Starts on the picture-introduction page, the same page tab 1 selects.
		url = tripDao.trip.pictureIntroductionURL;
		// This small image's bitmap is read back later as the mini-program card thumbnail in
		// shareToWeixin.
		ImageLoader.getInstance().displayImage(tripDao.trip.imageScale1,
				photo_temp_small, ZalteZaApp.shareHouseMini_option);
		// addview replaces webView, so it must run before loadUrl; a load on the old instance
		// would be thrown away with it.
		addview();
		webView.loadUrl(url);
		ImageLoader.getInstance().displayImage(tripDao.trip.imageScale3,
				top_img, ZalteZaApp.options);
		pay_count.setText(tripDao.trip.joinNumber + "人付款");
		title.setText(tripDao.trip.title);
		id_flowlayout.removeAllViews();
		List<String> arr = new ArrayList<String>();
		// Labels are comma separated and must be non-null. For example, "a,b" gives two chips,
		// while an empty string still gives one empty chip, because split returns [""].
		String[] split = tripDao.trip.labels.split(",");
		if (split.length > 0) {
			for (int j = 0; j < split.length; j++) {
				TextView lable = (TextView) mInflater.inflate(
						R.layout.trip_detial_lable, id_flowlayout, false);
				lable.setText(split[j]);
				id_flowlayout.addView(lable);
			}
		}
		price.setText("¥ " + tripDao.trip.price);
		// Prices are compared as exact "0.0" strings. With preferentialAmount "0.0" and price
		// "199.0", the screen shows a single price and no VIP badge. With both "0.0", it shows
		// "免费" (free) and the badge. Otherwise it shows "原价" (original price) plus the
		// preferential amount and the badge. Values such as "0" or "0.00" fall into the last case.
		if (tripDao.trip.preferentialAmount.equals("0.0") && !"0.0".equals(tripDao.trip.price)) {
			price.setVisibility(View.GONE);
			lprice.setText("¥ " + tripDao.trip.price);
			llprice.setText("¥ " + tripDao.trip.price);
			viptype.setVisibility(View.GONE);
			isShowVip = false;
		}else if(tripDao.trip.preferentialAmount.equals("0.0")&&tripDao.trip.price.equals("0.0")){
			price.setVisibility(View.GONE);
			llprice.setText("免费");
			lprice.setText("免费");
			viptype.setVisibility(View.VISIBLE);
			isShowVip = true;
			// The three leading characters get a fully transparent colour span, so the visible
			// title is indented by their width whenever viptype is shown.
			SpannableStringBuilder builder = new SpannableStringBuilder("缩进进" + tripDao.trip.title);
			ForegroundColorSpan color;
			color=new ForegroundColorSpan(0x00000000);
			builder.setSpan(color, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			title.setText(builder);
		} else {
			price.setText("原价 ¥" + tripDao.trip.price);
			lprice.setText("¥ " + tripDao.trip.preferentialAmount);
			llprice.setText("¥ " + tripDao.trip.preferentialAmount);
			viptype.setVisibility(View.VISIBLE);
			isShowVip = true;
			SpannableStringBuilder builder = new SpannableStringBuilder("缩进进" + tripDao.trip.title);
			ForegroundColorSpan color;
			color=new ForegroundColorSpan(0x00000000);
			builder.setSpan(color, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			title.setText(builder);
		}
	}
	/**
	 * The parameter shadows the id field. Each case highlights one tab, shows only its underline
	 * view and, if the trip has loaded, picks that tab's URL. With no trip loaded, the current url
	 * is reloaded in a new WebView.
	 */
	private void setchange(int id){
		if(id == 1){
			tw.setTextColor(0xff202020);
			xc.setTextColor(0xffA4A4A4);
			fy.setTextColor(0xffA4A4A4);
			gm.setTextColor(0xffA4A4A4);
			twview.setVisibility(View.VISIBLE);
			xcview.setVisibility(View.GONE);
			fyview.setVisibility(View.GONE);
			gmview.setVisibility(View.GONE);
			if(tripDao.trip!=null){
				url = tripDao.trip.pictureIntroductionURL;
			}
		}
		if(id == 2){
			tw.setTextColor(0xffA4A4A4);
			xc.setTextColor(0xff202020);
			fy.setTextColor(0xffA4A4A4);
			gm.setTextColor(0xffA4A4A4);
			twview.setVisibility(View.GONE);
			xcview.setVisibility(View.VISIBLE);
			fyview.setVisibility(View.GONE);
			gmview.setVisibility(View.GONE);
			if(tripDao.trip!=null){
				url = tripDao.trip.travelRouteURL;
			}
		}
		if(id == 3){
			tw.setTextColor(0xffA4A4A4);
			xc.setTextColor(0xffA4A4A4);
			fy.setTextColor(0xff202020);
			gm.setTextColor(0xffA4A4A4);
			twview.setVisibility(View.GONE);
			xcview.setVisibility(View.GONE);
			fyview.setVisibility(View.VISIBLE);
			gmview.setVisibility(View.GONE);
			if(tripDao.trip!=null){
				url = tripDao.trip.costDescriptionURL;
			}
		}
		if(id == 4){
			tw.setTextColor(0xffA4A4A4);
			xc.setTextColor(0xffA4A4A4);
			fy.setTextColor(0xffA4A4A4);
			gm.setTextColor(0xff202020);
			twview.setVisibility(View.GONE);
			xcview.setVisibility(View.GONE);
			fyview.setVisibility(View.GONE);
			gmview.setVisibility(View.VISIBLE);
			if(tripDao.trip!=null){
				url = tripDao.trip.purchaseInstructionsURL;
			}
		}
		addview();
		webView.loadUrl(url);
	}
	/**
	 * Each call drops the old WebView container and attaches a new one with JavaScript enabled, so
	 * no height set by Mobile for the previous page carries over.
	 */
	private void addview(){
		if(view!=null){
			main_view.removeView(view);
			view = null;
			webView = null;
		}
		view = LayoutInflater.from(LookHouseDetailActivity.this).inflate(R.layout.webview_, null);
		webView = (WebView) view.findViewById(R.id.webview_webView);
		webView.setWebViewClient(new WebViewClient() {  
		    @Override  
		    public boolean shouldOverrideUrlLoading(WebView view, 
		            String url) {  
		        view.loadUrl(url);  
		        return true;  
		    }
		});
		webView.getSettings().setJavaScriptEnabled(true);
		// The client set last is the one the WebView uses; it is the client that drives resizing
		// and session injection.
		webView.setWebViewClient(new Mywebclass());
		main_view.addView(view);
	}
	
	private class Mywebclass extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The resize runs after every finished page, including pages from other origins.
			mobile.onGetWebContentHeight();
			if (!isContentPage(url)) {
				return;
			}
			// If the session cannot be serialised, s stays empty and getsession is still called
			// with an empty string.
			String s = "";
			try {
				s = Session.getInstance().toJson().toString();
			} catch (Exception e) {
				Log.e("pkb", e.getMessage());
			}
			view.loadUrl("javascript:getsession('"+s+"')");
		}

		private boolean isContentPage(String pageUrl) {
			String contentUrl = LookHouseDetailActivity.this.url;
			if (pageUrl == null || contentUrl == null) {
				return false;
			}
			Uri page = Uri.parse(pageUrl);
			Uri content = Uri.parse(contentUrl);
			String host = content.getHost();
			String scheme = content.getScheme();
			return host != null && scheme != null
					&& host.equalsIgnoreCase(page.getHost())
					&& scheme.equalsIgnoreCase(page.getScheme())
					&& content.getPort() == page.getPort();
		}
	}
	/**
	 * Builds the share chooser. The session row is hidden and the mini-program row shown, so the
	 * user sees three choices: mini-program card, timeline poster and cancel.
	 */
	private void shareToWeixin(){
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.share_to_weixin_dialog, null);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		LinearLayout friends_circle = (LinearLayout) view.findViewById(R.id.scene_session);
		LinearLayout weixin_good = (LinearLayout) view.findViewById(R.id.scene_timeline);
		LinearLayout smallapp = (LinearLayout) view.findViewById(R.id.smallapp);

		friends_circle.setVisibility(View.GONE);
		smallapp.setVisibility(View.VISIBLE);
		TextView no = (TextView) view.findViewById(R.id.no);
		friends_circle.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		smallapp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A missing trip does nothing. A user with a null, "0" or empty id is sent to
				// login(), which also clears the stored session, instead of sharing.
				if(tripDao.trip == null){
					return;
				}
				Util.sharetype = 3;
				User user = UserDAO.getUser(LookHouseDetailActivity.this);
				if(user == null || user.id==null || user.id.equals("0") || user.id.equals("")){
					login();
				}else{
					WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
					// 兼容低版本的网页链接
					miniProgramObj.webpageUrl = "http://www.baidu.com";
					miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
					// 小程序原始id
					miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
					// 小程序页面路径；
					miniProgramObj.path = "/overseas_property/pages/condotour/condotourdetails/condotourdetails?member="+user.id+"&id="+tripDao.trip.id;
					WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
					// 小程序消息title
					msg.title = tripDao.trip.title;
					// The description joins labels with "·": "a,b,c" becomes "a·b·c".
					String[] split = tripDao.trip.labels.split(",");
					StringBuffer st = new StringBuffer();
					if (split.length > 0) {
						for (int j = 0; j < split.length; j++) {
							if((j+1) == split.length){
								st.append(split[j]);
							}else{
								st.append(split[j] + "·");
							}
						}
					}
					msg.description = st.toString();
					// 小程序消息封面图片
					Bitmap bmp = ((BitmapDrawable)photo_temp_small.getDrawable()).getBitmap();

					// The cover thumbnail is taken from photo_temp_small's current bitmap and
					// compressed at quality 30.
					msg.thumbData = ImageUtils.compressImageByQualityToByte2(bmp, 30);// 压缩图片
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The current time in milliseconds serves as the request's transaction string.
					req.transaction = String.valueOf(System.currentTimeMillis());
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneSession;
					wxApi.sendReq(req);
					mDialog.dismiss();
				}
			}
		});
		// The timeline choice opens the poster dialog; the poster itself is sent from saveImage.
		weixin_good.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showview();
				mDialog.dismiss();

			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
				
			}
		});
		mDialog.show();
	}
	/**
	 * Builds a poster dialog from the trip and the current user, with a save button that captures
	 * the poster. It returns early if either the trip or the user is missing.
	 */
	private void showview(){
		if(tripDao.trip == null){
			return;
		}
		User user = UserDAO.getUser(LookHouseDetailActivity.this);

		if(user == null){
			return;
		}
		final View view = LayoutInflater.from(this).inflate(R.layout.trip_dialog_fenxiang, null);
		final Dialog mDialog = new Dialog(this, R.style.BaseDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();

		TextView title = (TextView) view.findViewById(R.id.title);
		ImageView head = (ImageView) view.findViewById(R.id.id_icon);
		if (!TextUtil.isEmpty(user.logo)) {
			DisplayImageOptions options2 = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.morenincon)
					.showImageForEmptyUri(R.drawable.morenincon)
					.showImageOnFail(R.drawable.morenincon).cacheInMemory(true)
					.cacheOnDisc(true)
					.displayer(new RoundedBitmapDisplayer(90))
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(UserDAO.user.logo, head,
					options2);
		}
		ImageView view2 = (ImageView) view.findViewById(R.id.view);
		title.setText(tripDao.trip.title);
		ImageLoader.getInstance().displayImage(tripDao.trip.imageScale3,
				view2, ZalteZaApp.options);
		TextView lowestprice = (TextView) view.findViewById(R.id.lprice);
		TextView miyouprice = (TextView) view.findViewById(R.id.price);
		ImageView qcoder = (ImageView) view.findViewById(R.id.qcode);
		TextView lable = (TextView) view.findViewById(R.id.lable);
		TextView sharename = (TextView) view.findViewById(R.id.name);
		sharename.setText(user.name);
		ImageLoader.getInstance().displayImage(tripDao.trip.qcode,
				qcoder, ZalteZaApp.options);
		// The poster joins labels with "■" instead of "·".
		String[] split = tripDao.trip.labels.split(",");
		StringBuffer st = new StringBuffer();
		if (split.length > 0) {
			for (int j = 0; j < split.length; j++) {
				if((j+1) == split.length){
					st.append(split[j]);
				}else{
					st.append(split[j] + "■");
				}
			}
		}
		lable.setText(st.toString());
		// The two chains combine as follows. A preferentialAmount of "0.0" hides the original
		// price and shows "¥ price"; if price is also "0.0", the second chain then overwrites this
		// with "免费". Any other preferentialAmount shows both amounts. llprice belongs to the
		// activity screen, not the dialog.
		if (tripDao.trip.preferentialAmount.equals("0.0")) {
			miyouprice.setVisibility(View.GONE);
			lowestprice.setText("¥ " + tripDao.trip.price);
			llprice.setText(tripDao.trip.price);
		} else if(tripDao.trip.preferentialAmount.equals("0.0")&&tripDao.trip.price.equals("0.0")){
			miyouprice.setVisibility(View.GONE);
			llprice.setText("免费");
			lowestprice.setText("免费");
		} else {
			miyouprice.setText("原价 ¥" + tripDao.trip.price);
			lowestprice.setText("¥ " + tripDao.trip.preferentialAmount);
		}
		if(tripDao.trip.preferentialAmount.equals("0.0")&&tripDao.trip.price.equals("0.0")){
			miyouprice.setVisibility(View.GONE);
			llprice.setText("免费");
			lowestprice.setText("免费");
		}else if(!tripDao.trip.preferentialAmount.equals("0.0")){
			miyouprice.setText("原价 ¥" + tripDao.trip.price);
			lowestprice.setText("¥ " + tripDao.trip.preferentialAmount);
		}
		// Kept in a field so saveImage can hide the button before the poster is captured.
		save = (TextView) view.findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The inner listener is what calls saveImage, passing the poster view and its
				// dialog.
				PermissionsUtils.request(_activity, "该功能需要读写权限来保存图片",new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						saveImage(view,mDialog);
					}
				}, PermissionsUtils.readAndWrite);
			}
		});
	}

	/**
	 * Hides the save button first so it does not appear in the capture. If external storage is not
	 * mounted, the method returns with the button still hidden.
	 */
	private void saveImage(View view, Dialog mDialog){
		save.setVisibility(View.GONE);
		String mSaveMyBitmapPATH = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/tencent/MicroMsg/" + "WeiXin/";
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		// 随机生成图片文件名
		java.util.Random generator = new java.util.Random();
		// The file name is a random number from 0 to Integer.MAX_VALUE - 1; a repeat name
		// overwrites the earlier file.
		int n = Integer.MAX_VALUE;
		n = generator.nextInt(n);
		String photoName = String.valueOf(n);
		try {
			// 图像保存到sd卡上
			bmp = loadBitmapFromView(view);
			mDialog.dismiss();
			File file = new File(mSaveMyBitmapPATH + photoName + ".png");
			file.getParentFile().mkdirs();
			FileOutputStream outStream = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();
			Uri uri = Uri.fromFile(file);
			// The media scan broadcast makes the new PNG visible in the gallery.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			System.out.println("保存图片成功");
			Util.showToastView(LookHouseDetailActivity.this, "图片已保存至相册");
			String imagePath = file.getPath();
			WXImageObject imageObject = null;
			if (StringUtil.isBlank(imagePath)) {
				//发送外部文件图片
				imageObject = new WXImageObject();

				// 设置外部文件路径
				imageObject.setImagePath(imagePath);
			} else {
				//直接发送内存中的位图
				imageObject = new WXImageObject(bmp);
			}

			Util.sharetype = 3;
			//初始化WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage();
			//用WXImageObject对象初始化一个WXMediaMessage对象
			msg.mediaObject = imageObject;

			//设置缩略图
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
			bmp.recycle();
			msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumbBmp, 1);
			//初始化一个SendMessageToWX.Req对象，用以发送请求
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;


			//发送到微信
			wxApi.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
			Util.showToastView(LookHouseDetailActivity.this, "图片保存失败");
		}
	}
	/**
	 * Renders the view at its current width and height onto a white-filled ARGB_8888 bitmap, which
	 * is also stored in bmp. A zero width or height makes createBitmap throw, and saveImage
	 * reports that as a failure.
	 */
	private  Bitmap  loadBitmapFromView(View view)    
	{  
		int w = view.getWidth();  
		int h = view.getHeight();  
		bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);  
		Canvas c = new Canvas(bmp);  
		c.drawColor(Color.WHITE);
		/** 如果不设置canvas画布为白色，则生成透明 */  
		view.layout(0, 0, w, h);  
		view.draw(c);  
		return bmp;  
    } 
	/**
	 * Opens LoginActivity with sessionError 1. It clears uid and sid in the "userInfo" preferences
	 * and copies the now-empty values into Session. It also blanks taxiToken in the default
	 * preferences.
	 */
	private void login(){
		Intent intent = new Intent(this,LoginActivity.class);
		intent.putExtra("sessionError", 1);
		startActivity(intent);
		SharedPreferences  preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("uid", "");
		editor.putString("sid", "");
		editor.commit();
		Session.getInstance();
		Session.uid = preferences.getString("uid","");
		Session.getInstance();
		Session.sid = preferences.getString("sid","");
		SharedPreferences preferences_ = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor taxiTokenEditor = preferences_.edit().putString("taxiToken", "");
		taxiTokenEditor.commit();
	}
}
