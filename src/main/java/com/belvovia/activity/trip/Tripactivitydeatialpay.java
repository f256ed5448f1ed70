/*
 * Shows one trip's detail screen and its sign-up and WeChat sharing actions. onCreate asks TripDao
 * for the trip named by the "id" intent extra, and when the trip-info reply reaches
 * OnMessageResponse, setdata fills the views and loads the first web page. Four tabs call
 * setchange, which points the url field at another page of the trip and rebuilds the embedded
 * WebView through addview. The sign-up button and the share area both call PromotionDAO.isValid2
 * first. The shared action field then tells the login-check reply whether to open
 * TripOrderActivity or the share dialog, whose options send a mini-program card or render a poster
 * that saveImage posts to the timeline.
 */
package com.belvovia.activity.trip;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.TripDao;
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
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Tripactivitydeatialpay extends BaseActivity implements BusinessResponse{
	public static String sn;
	private FlowLayout id_flowlayout;
	private ImageView photo_temp_small;
	private IWXAPI wxApi;
	private LinearLayout main_view;
	private TripDao tripDao;
	private WebView webView;
	private View view;
	private String id;
	private LinearLayout shouye;
	private ScrollView scollview;
	private DisplayMetrics displayMetrics;
	/**
	 * Page currently shown in the WebView. setdata and setchange replace it with one of the trip's
	 * page URLs, and Mywebclass uses it as the origin that may receive the session.
	 */
	private String url="http://203.0.113.10/rs/article/view/1894.jhtml";
	private ImageView top_img;
	private ImageView top_view_back;
	private TextView top_view_text;
	private TextView title;
	private LayoutInflater mInflater;
	private TextView lprice;
	private TextView price;
	private TextView pay_count;
	private TextView tw;
	private View twview;
	private TextView xc;
	private View xcview;
	private TextView fy;
	private View fyview;
	private TextView gm;
	private View gmview;
	private TextView llprice;
	private TextView baoming;
	private LinearLayout fenxiang;
	private TextView save ;
	/**
	 * Set to 0 by the sign-up button and to 1 by the share area; OnMessageResponse reads it to
	 * choose what happens after the login-check reply.
	 */
	private int action=-1;
	/**
	 * Called from Mywebclass after every page load to stretch the WebView to its content height.
	 */
	Mobile mobile=new Mobile();
	private boolean isfirst;
	private TextView viptype;
	/**
	 * Set by setdata's price branch and passed to TripOrderActivity as the "isShowVip" extra.
	 */
	private boolean isShowVip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The API object must be registered with the app id before shareToWeixin or saveImage call
		// sendReq on it.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		setContentView(R.layout.trip_chuxing_detial);
		isfirst=true;
		mInflater=LayoutInflater.from(this);
		displayMetrics=this.getResources().getDisplayMetrics();
		id=this.getIntent().getStringExtra("id");
		tripDao=new TripDao(this);
		// The listener is added before the request so that the trip-info reply is routed to
		// OnMessageResponse; setdata then relies on the views that initView binds.
		tripDao.addResponseListener(this);
		tripDao.getlookhousedetail(id);
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		viptype=(TextView) findViewById(R.id.type);
		shouye=(LinearLayout) findViewById(R.id.shouye);
		shouye.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(Tripactivitydeatialpay.this, BelvoviaMainActivity.class);
				startActivity(intent);
				BelvoviaTabsFragment.singSelect=true;
			}
		});
		photo_temp_small=(ImageView) findViewById(R.id.photo_temp_small);
		main_view = (LinearLayout)findViewById(R.id.main_view);
		scollview=(ScrollView) findViewById(R.id.scollview);
		top_img=(ImageView) findViewById(R.id.top_img);
		LayoutParams imgparams = top_img.getLayoutParams();
		// Gives the header image a 75:60 box from the screen width. The multiplication happens
		// before the integer division, so a width of 1080 yields 1080*60/75 = 864 px.
		imgparams.height=displayMetrics.widthPixels*60/75;
		top_img.setLayoutParams(imgparams);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Tripactivitydeatialpay.this.finish();
			}
		});
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("出行详情");
		title=(TextView) findViewById(R.id.title);
		id_flowlayout=(FlowLayout) findViewById(R.id.id_flowlayout);
		lprice=(TextView) findViewById(R.id.lprice);
		price=(TextView) findViewById(R.id.price);
		pay_count=(TextView) findViewById(R.id.pay_count);
		tw=(TextView) findViewById(R.id.tw);
		twview=findViewById(R.id.twview);
		xc=(TextView) findViewById(R.id.xc);
		xcview=findViewById(R.id.xcview);
		fy=(TextView) findViewById(R.id.fy);
		fyview=findViewById(R.id.fyview);
		gm=(TextView) findViewById(R.id.gm);
		gmview=findViewById(R.id.gmview);
		// Tabs 1 to 4 map to the picture intro, route, cost and purchase-instruction pages in
		// setchange.
		tw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setchange(1);
			}
		});
		xc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setchange(2);
			}
		});
		fy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setchange(3);
			}
		});
		gm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setchange(4);
			}
		});
		llprice=(TextView) findViewById(R.id.llprice);
		baoming=(TextView) findViewById(R.id.baoming);
		baoming.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Signing up needs a logged-in, non-admin user; otherwise the click does nothing
				// here.
				if(!Util.isLogin(Tripactivitydeatialpay.this)){
					return;
				}
				if(Util.isadmin(Tripactivitydeatialpay.this)){
					return;
				}
				// Marks the pending login-check reply as a sign-up, so OnMessageResponse opens the
				// order screen.
				action = 0;
				PromotionDAO promotionDAO = new PromotionDAO(Tripactivitydeatialpay.this);
				promotionDAO.addResponseListener(Tripactivitydeatialpay.this);
				promotionDAO.isValid2();
			}
		});
		fenxiang=(LinearLayout) findViewById(R.id.fenxiang);
		fenxiang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No login test is done for sharing; only the admin check in OnMessageResponse
				// applies before the share dialog opens.
				action = 1;
				PromotionDAO promotionDAO = new PromotionDAO(Tripactivitydeatialpay.this);
				promotionDAO.addResponseListener(Tripactivitydeatialpay.this);
				promotionDAO.isValid2();
			}
		});
	}
	/**
	 * Builds and shows the poster dialog: trip image, title, labels, price, QR code, and the
	 * user's name and avatar. It shows nothing if the trip has not loaded or no user is stored.
	 */
	private void showview(){
		if(tripDao.trip==null){
			return ;
		}
		User user = UserDAO.getUser(this);
		if(user == null) return;
		final View trip_view=LayoutInflater.from(this).inflate(R.layout.trip_dialog_fenxiang, null);
		final Dialog fmDialog = new Dialog(this,R.style.BaseDialog);
		fmDialog.setContentView(trip_view);
		fmDialog.setCanceledOnTouchOutside(true);
		fmDialog.show();
		TextView text_1=(TextView) trip_view.findViewById(R.id.title);
		ImageView icon=(ImageView) trip_view.findViewById(R.id.id_icon);
		if(!TextUtil.isEmpty(user.logo)) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.morenincon)
					.showImageForEmptyUri(R.drawable.morenincon)
					.showImageOnFail(R.drawable.morenincon)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.displayer(new RoundedBitmapDisplayer(90))
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			ImageLoader.getInstance().displayImage(UserDAO.user.logo, icon, options);
		}
		ImageView view=(ImageView) trip_view.findViewById(R.id.view);
		text_1.setText(tripDao.trip.title);
		
		ImageLoader.getInstance().displayImage(tripDao.trip.imageScale3, view, ZalteZaApp.options);
		TextView lable_Lprice=(TextView) trip_view.findViewById(R.id.lprice);
		TextView price=(TextView) trip_view.findViewById(R.id.price);
		ImageView qcode=(ImageView) trip_view.findViewById(R.id.qcode);
		TextView lable=(TextView) trip_view.findViewById(R.id.lable);
		TextView tv_name=(TextView) trip_view.findViewById(R.id.name);
		tv_name.setText(user.name);
		ImageLoader.getInstance().displayImage(tripDao.trip.qrcode, qcode, ZalteZaApp.options);
		// Joins the comma-separated labels with " ■ " between them, so "sea,food,hike" becomes
		// "sea ■ food ■ hike" with no trailing separator.
		String[] fenge=tripDao.trip.labels.split(",");
		StringBuffer str=new StringBuffer();
		if(fenge.length>0){
			for(int i=0;i<fenge.length;i++){
				if(i+1==fenge.length){
					str.append(fenge[i]);
				}else{
					str.append(fenge[i]+" ■ ");
				}
			}
		}
		lable.setText(str.toString());
		// The amounts are compared as exact strings, so "0" or "0.00" count as non-zero. This
		// first chain also writes llprice on the activity's own bottom bar.
		if(tripDao.trip.preferentialAmount.equals("0.0")){
			price.setVisibility(View.GONE);
			lable_Lprice.setText("¥ " + tripDao.trip.price);
			llprice.setText(tripDao.trip.price);
		}else if(tripDao.trip.preferentialAmount.equals("0.0")&&tripDao.trip.price.equals("0.0")){
			price.setVisibility(View.GONE);
			llprice.setText("免费");
			lable_Lprice.setText("免费");
		}else {
			price.setText("原价 ¥" + tripDao.trip.price);
			lable_Lprice.setText("¥ " + tripDao.trip.preferentialAmount);
		}
		
		// Runs after the first chain, so it decides the dialog's final labels. Both amounts "0.0"
		// show free, a zero discount shows the plain price, and otherwise the original price
		// appears beside the discounted amount.
		if(tripDao.trip.preferentialAmount.equals("0.0")&&tripDao.trip.price.equals("0.0")){
			price.setVisibility(View.GONE);
			llprice.setText("免费");
			lable_Lprice.setText("免费");
		}else if(!tripDao.trip.price.equals("0.0")&&tripDao.trip.preferentialAmount.equals("0.0")){
			lable_Lprice.setText("¥ " + tripDao.trip.price);
		}else {
			price.setText("原价 ¥" + tripDao.trip.price);
			lable_Lprice.setText("¥ " + tripDao.trip.preferentialAmount);
		}
		
		
		save=(TextView) trip_view.findViewById(R.id.save);
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// saveImage runs only from the permission helper's callback, once read/write
				// access has been granted.
				PermissionsUtils.request(_activity, "该功能需要读写权限来保存图片", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						saveImage(trip_view,fmDialog);
					}
				}, PermissionsUtils.readAndWrite);
			}
		});
	}

	/**
	 * Captures the poster view to a PNG, saves it, asks the media scanner to index it, then sends
	 * the image to the WeChat timeline. Any exception is printed and swallowed, possibly after the
	 * dialog has already been dismissed.
	 */
	private void saveImage(View v,Dialog fmDialog) {
		// The save button is hidden before capture so it does not appear in the image. It stays
		// hidden even if storage turns out to be unmounted below.
		save.setVisibility(View.GONE);
		String sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/tencent/MicroMsg/WeiXin/";
		String sdStatus = Environment.getExternalStorageState();
		if(!sdStatus.equals(Environment.MEDIA_MOUNTED)){
			return;
		}
		String imagePath;
		Random random=new Random();
		// The file name is a random non-negative int, e.g. "123456789.png", under the sdcardDir
		// folder.
		imagePath= String.valueOf(random.nextInt(Integer.MAX_VALUE));
		try {
			// Fills the bmp field, which the compress and share steps below read.
			loadBitmapFromView(v);
			Util.sharetype=3;
			fmDialog.dismiss();
			File file=new File(sdcardDir + imagePath + ".png");
			FileOutputStream fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			Uri uri = Uri.fromFile(file);
			// The broadcast lets the gallery pick up the new file.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
			sendBroadcast(intent);
			System.out.println("保存图片成功");
			Util.showToastView(this,"图片已保存至相册");

			String imagePath1 = file.getPath();
			WXImageObject imageObject;
			if (StringUtil.isBlank(imagePath1)) {
				imageObject = new WXImageObject();
				imageObject.setImagePath(imagePath1);
			} else {
				imageObject = new WXImageObject(bmp);
			}

			WXMediaMessage msg = new WXMediaMessage();
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			msg.mediaObject = imageObject;
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
			bmp.recycle();
			msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumbBmp, 1);
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// This request goes to the timeline scene, whereas the mini-program card in
			// shareToWeixin goes to a chat session.
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Holds the latest poster capture, shared between loadBitmapFromView and saveImage.
	 */
	private Bitmap bmp;

	/**
	 * Draws the view at its current size onto a white ARGB_8888 bitmap. A view that has not been
	 * laid out (width or height 0) makes createBitmap throw, which saveImage catches.
	 */
	private Bitmap loadBitmapFromView(View v) {
		int w = v.getWidth();
		int h = v.getHeight();
		bmp = Bitmap.createBitmap(w, h, Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		// Fills the canvas with white first, because otherwise transparent areas of the dialog
		// would stay transparent in the PNG.
		c.drawColor(Color.WHITE);
		v.layout(0, 0, w, h);
		v.draw(c);
		return bmp;
	}

	/**
	 * Handles two replies: the login check, which triggers either sharing or sign-up according to
	 * action, and the trip info, which fills the screen.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if(url.endsWith("/rs/user/isLoginTimeout")){
			// The share branch returns early and so skips the trip-loaded and enabled checks that
			// sign-up needs.
			if(action == 1){
				if(Util.isadmin(this)) return;
				shareToWeixin();
				return;
			}

			if(tripDao.trip==null){
				return ;
			}
			// A disabled trip shows a toast instead of opening the order screen; setdata has
			// already greyed the button for it.
			if(tripDao.trip.isEnabled==false){
				Util.showToastView(this,"该活动暂时不能报名");
				return;
			}
			Intent intent=new Intent(Tripactivitydeatialpay.this,TripOrderActivity.class);
			intent.putExtra("id",tripDao.trip.id);
			intent.putExtra("isShowVip",isShowVip);
			startActivity(intent);
		}
		if(url.endsWith("/rs/sojournTrip/getTripInfo.jhtml")){
			setdata();
		}
	}
	/**
	 * Fills the screen from tripDao.trip. It sets url before addview and loadUrl so that the first
	 * tab's page loads and same-origin checks use it.
	 */
	private void setdata(){
		if(tripDao.trip==null){
			return ;
		}
		if(tripDao.trip.isEnabled==false){
			// Grey button for a disabled trip, blue for an enabled one.
			baoming.setBackgroundColor(0xffeeeeee);
		}else {
			baoming.setBackgroundColor(0xff27a0ff);
		}
		// Loads the trip image into photo_temp_small as well; shareToWeixin later reads that
		// view's drawable as the mini-program thumbnail.
		ImageLoader.getInstance().displayImage(tripDao.trip.imageScale3, photo_temp_small, ZalteZaApp.shareHouseMini_option);
		url=tripDao.trip.pictureIntroductionURL;
		addview();
		webView.loadUrl(url);
		ImageLoader.getInstance().displayImage(tripDao.trip.imageScale3, top_img, ZalteZaApp.options);
		title.setText(tripDao.trip.title);
		// Old label chips are cleared first, so a repeated reply does not duplicate them.
		id_flowlayout.removeAllViews();
		List<String> list=new ArrayList<>();
		String[] fenge=tripDao.trip.labels.split(",");
		if(fenge.length>0){
			for(int i=0;i<fenge.length;i++){
				TextView textView=(TextView) mInflater.inflate(R.layout.trip_detial_lable, id_flowlayout,false);
				textView.setText(fenge[i]);
				id_flowlayout.addView(textView);
			}
		}
		pay_count.setText(tripDao.trip.joinNumber+"人付款");
		price.setText(tripDao.trip.price);
		
		// Three cases. A zero discount with a non-zero price, e.g. price "199.0", shows "¥ 199.0"
		// and hides the VIP tag. Both amounts zero show free. Any other discount shows the
		// original price beside the discounted amount, and these last two cases set isShowVip.
		if(tripDao.trip.preferentialAmount.equals("0.0")&&!"0.0".equals(tripDao.trip.price)){
			price.setVisibility(View.GONE);
			lprice.setText("¥ "+tripDao.trip.price);
			llprice.setText("¥ "+tripDao.trip.price);
			viptype.setVisibility(View.GONE);
			isShowVip=false;
		}else if(tripDao.trip.preferentialAmount.equals("0.0")&&tripDao.trip.price.equals("0.0")){
			price.setVisibility(View.GONE);
			llprice.setText("免费");
			lprice.setText("免费");
			viptype.setVisibility(View.VISIBLE);
			isShowVip=true;
			// The three leading characters are coloured transparent, so the visible title starts
			// after an invisible gap the width of those characters.
			SpannableStringBuilder builder = new SpannableStringBuilder("缩进进"+tripDao.trip.title);
			ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.TRANSPARENT);
			builder.setSpan(redSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			title.setText(builder);
		}else {
			price.setText("原价: ¥" + tripDao.trip.price);
			lprice.setText("¥ "+tripDao.trip.preferentialAmount);
			llprice.setText("¥ "+tripDao.trip.preferentialAmount);
			viptype.setVisibility(View.VISIBLE);
			isShowVip=true;
			SpannableStringBuilder builder = new SpannableStringBuilder("缩进进"+tripDao.trip.title);
			ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.TRANSPARENT);
			builder.setSpan(redSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			title.setText(builder);
		}

		
	}
	/**
	 * Highlights tab i in dark text and shows its underline, greys the others, and switches url to
	 * that tab's page. Before the trip loads, url is left as it is. Every call, including one with
	 * a value outside 1 to 4, still rebuilds the WebView and reloads url.
	 */
	private void setchange(int i){
		if(i==1){
			tw.setTextColor(0xff202020);
			xc.setTextColor(0xffa4a4a4);
			fy.setTextColor(0xffa4a4a4);
			gm.setTextColor(0xffa4a4a4);
			twview.setVisibility(View.VISIBLE);
			xcview.setVisibility(View.GONE);
			fyview.setVisibility(View.GONE);
			gmview.setVisibility(View.GONE);
			if(tripDao.trip!=null){
				url=tripDao.trip.pictureIntroductionURL;
			}
		}
		if(i==2){
			tw.setTextColor(0xffa4a4a4);
			xc.setTextColor(0xff202020);
			fy.setTextColor(0xffa4a4a4);
			gm.setTextColor(0xffa4a4a4);
			twview.setVisibility(View.GONE);
			xcview.setVisibility(View.VISIBLE);
			fyview.setVisibility(View.GONE);
			gmview.setVisibility(View.GONE);
			if(tripDao.trip!=null){
				url=tripDao.trip.travelRouteURL;
			}
		}
		if(i==3){
			tw.setTextColor(0xffa4a4a4);
			xc.setTextColor(0xffa4a4a4);
			fy.setTextColor(0xff202020);
			gm.setTextColor(0xffa4a4a4);
			twview.setVisibility(View.GONE);
			xcview.setVisibility(View.GONE);
			fyview.setVisibility(View.VISIBLE);
			gmview.setVisibility(View.GONE);
			if(tripDao.trip!=null){
				url=tripDao.trip.costDescriptionURL;
			}
		}
		if(i==4){
			tw.setTextColor(0xffa4a4a4);
			xc.setTextColor(0xffa4a4a4);
			fy.setTextColor(0xffa4a4a4);
			gm.setTextColor(0xff202020);
			twview.setVisibility(View.GONE);
			xcview.setVisibility(View.GONE);
			fyview.setVisibility(View.GONE);
			gmview.setVisibility(View.VISIBLE);
			if(tripDao.trip!=null){
				url=tripDao.trip.purchaseInstructionsURL;
			}
		}
		addview();
		webView.loadUrl(url);
	}
	/**
	 * Replaces the current WebView container with a fresh one from R.layout.webview_, so each page
	 * load starts in a new WebView. Mywebclass is the client set last, so it handles page-finish
	 * events.
	 */
	private void addview(){
		if(view!=null){
			main_view.removeView(view);
			view=null;
			webView=null;
		}
		view=LayoutInflater.from(this).inflate(R.layout.webview_, null);
		webView=(WebView) view.findViewById(R.id.webview_webView);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new Mywebclass()); 
		
		main_view.addView(view);
	}
	/**
	 * After each page finishes, resizes the WebView to its content, then injects the session JSON
	 * through getsession. The injection happens only when the page shares scheme, host and port
	 * with url.
	 */
	private class Mywebclass extends WebViewClient{
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mobile.onGetWebContentHeight();
			if(!isSameOrigin(url, Tripactivitydeatialpay.this.url)){
				return;
			}
			// If serialising the session fails, the error is logged and getsession is still called
			// with an empty string.
			String sessionStr="";
		
			try {
				sessionStr=Session.getInstance().toJson().toString();
			}catch(Exception e) {
				com.external.activeandroid.util.Log.e("pkb", e.getMessage());
			}
			// escape for use inside a single-quoted JavaScript string literal
			sessionStr=sessionStr.replace("\\", "\\\\").replace("'", "\\'");
			view.loadUrl("javascript:getsession('"+sessionStr+"')");
		}
	}
	private boolean isSameOrigin(String pageUrl, String baseUrl) {
		if(pageUrl==null||baseUrl==null){
			return false;
		}
		Uri page=Uri.parse(pageUrl);
		Uri base=Uri.parse(baseUrl);
		return page.getScheme()!=null&&page.getScheme().equalsIgnoreCase(base.getScheme())
				&&page.getHost()!=null&&page.getHost().equalsIgnoreCase(base.getHost())
				&&page.getPort()==base.getPort();
	}
	/**
	 * Measures the WebView's content and sets that as its layout height, so the ScrollView scrolls
	 * the whole page instead of the WebView scrolling inside it.
	 */
	private class Mobile {
		@JavascriptInterface
		public void onGetWebContentHeight() {
			// Posting to the WebView's queue runs the measurement on the UI thread after pending
			// layout work.
			webView.post(new Runnable() {

				@Override
				public void run() {
					// A measure spec of 0 is UNSPECIFIED, so the view reports its full content
					// height unconstrained.
					webView.measure(0, 0);
					int height = webView.getMeasuredHeight();
					webView.getHeight();
					// The cast requires the WebView's parent in R.layout.webview_ to be a
					// LinearLayout.
					LinearLayout.LayoutParams webparams=(LinearLayout.LayoutParams)webView.getLayoutParams();
					ViewGroup.LayoutParams viewparams = view.getLayoutParams();
					webparams.height=height;
					view.setLayoutParams(viewparams);
					webView.setLayoutParams(webparams);
				}
			});
			
		}

	}
	/**
	 * Opens the share dialog with three options: the chat option is hidden, the mini-program
	 * option sends a card, and the timeline option opens the poster dialog through showview. The
	 * dialog cannot be dismissed by touching outside it, only through an option or the cancel
	 * button.
	 */
	private void shareToWeixin() {
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.share_to_weixin_dialog, null);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		LinearLayout scene_session = (LinearLayout)view.findViewById(R.id.scene_session);
		LinearLayout scene_timeline = (LinearLayout)view.findViewById(R.id.scene_timeline);
		LinearLayout smallapp = (LinearLayout)view.findViewById(R.id.smallapp);
		scene_session.setVisibility(View.GONE);
		smallapp.setVisibility(View.VISIBLE);
		TextView no = (TextView)view.findViewById(R.id.no);
		scene_session.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		smallapp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {


				if(tripDao.trip==null){
					return ;
				}
				Util.sharetype=3;
				WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
				miniProgramObj.webpageUrl = "http://www.baidu.com";
				miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
				miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
				// The mini-program opens the trip detail page for this trip's id.
				miniProgramObj.path = "/journeylive/traveldetail/traveldetail?id=" + tripDao.trip.id;
				WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
				msg.title = tripDao.trip.title;
				String[] fenge=tripDao.trip.labels.split(",");
				StringBuffer str=new StringBuffer();
				if(fenge.length>0){
					for(int i=0;i<fenge.length;i++){
						if(i+1==fenge.length){
							str.append(fenge[i]);
						}else{
							// Labels are joined with "·" for the card description, e.g.
							// "sea·food".
							str.append(fenge[i]+"·");
						}
					}
				}
				msg.description = str.toString();

				// Requires photo_temp_small to hold a BitmapDrawable, which means setdata's image
				// load must have completed; the thumbnail is compressed at quality 30.
				msg.thumbData = ImageUtils.compressImageByQualityToByte2(((BitmapDrawable)photo_temp_small.getDrawable()).getBitmap(),30);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				wxApi.sendReq(req);
				mDialog.dismiss();
			}
		});
		scene_timeline.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only opens the poster dialog; the image is sent later from saveImage when the
				// user taps save.
				showview();
				mDialog.dismiss();
			}
		});
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {mDialog.dismiss();}
		});
		mDialog.show();
	}
}
