/*
 * Shows a business-statistics web page inside the header of a pull-to-refresh list and lets the
 * user share that page to WeChat. onResume picks the page URL from the login type stored in the
 * logininfor preferences, loads it into the web view and asks PromotionDAO for a login check.
 * OnMessageResponse handles the reply to that check: it closes the screen for manager accounts
 * that have no admin flag, and it opens the share dialog when the share button asked for it. The
 * URL in ss is shared state: onResume builds it, onRefresh reloads it and wechatShare sends it as
 * the shared link. A JavaScript bridge lets the page open StstisticActivity.
 */
package com.belvovia.activity.tongji;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.activity.StstisticActivity;
import com.belvovia.activity.BelvoviaMainActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class StaticAccountActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
	private SharedPreferences sp, loginsp, loginshared;
	private ImageView topback, toprImageView, photo_temp;
	private TextView toptext;
	private View headerView;
	/**
	 * id holds Session.uid and is recorded as ShareDAO.adid on each share; ss is the statistics
	 * page URL used by onResume, onRefresh and wechatShare; title is set just before each share.
	 */
	private String id, ss, title;
	private XListView listView;
	public int logininfor;
	private Myadapter myadapter;
	private IWXAPI wxApi;
	private Handler mHandler = new Handler();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private WebView web;
	private SharedPreferences shared;
	private PromotionDAO promotionDAO;
	/**
	 * Set to 1 by the share button and back to 0 once the share dialog opens, so only a
	 * login-check reply that follows a share click shows the dialog.
	 */
	public int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.satisticwebviewlist);
		findview();
		// promotionDAO is created here, before onResume calls it; registering this activity as its
		// listener routes its replies to OnMessageResponse.
		if (promotionDAO == null) {
			promotionDAO = new PromotionDAO(this);
			promotionDAO.addResponseListener(this);
		}
		toprImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing waits for the login check: OnMessageResponse opens the dialog when it
				// sees type 1.
				promotionDAO.isValid2();
				type = 1;
			}
		});
	}

	private void findview() {

		// The header is inflated first because photo_temp and the web view below are both found
		// inside it, and the list adds it as its header.
		headerView = LayoutInflater.from(this).inflate(R.layout.satisticwebview, null);

		loginshared = getSharedPreferences("logininfor", MODE_PRIVATE);

		sp = getSharedPreferences("passwordFile", MODE_PRIVATE);

		wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
		listView = (XListView) findViewById(R.id.shot_detail_comment_listview);
		listView.setXListViewListener(this, 0);
		// Only pull-to-refresh is enabled; loading more is off, and onLoadMore does nothing.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setRefreshTime();
		listView.addHeaderView(headerView);// 头
		listView.setAdapter(myadapter);

		toprImageView = (ImageView) findViewById(R.id.share);
		toprImageView.setVisibility(View.VISIBLE);

		wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
		photo_temp = (ImageView) headerView.findViewById(R.id.photo_temp);
		// The image loaded into photo_temp later becomes the share thumbnail in wechatShare.
		imageLoader.displayImage(BelvoviaAppConst.SERVER_PRODUCTION + "/resources/shop/images/statistics_share.png", photo_temp,
				ZalteZaApp.options);

		shared = getSharedPreferences("userInfo", MODE_PRIVATE);

		topback = (ImageView) findViewById(R.id.top_view_back);
		topback.setVisibility(View.VISIBLE);
		topback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		toptext = (TextView) findViewById(R.id.top_view_text);
		toptext.setText("业务统计");
		toptext.setVisibility(View.VISIBLE);

		web = (WebView) headerView.findViewById(R.id.webview_webView);
		WebSettings webSettings = web.getSettings();
		// JavaScript is enabled so the page can call the bridge registered below under the name
		// demo.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS弹窗

		web.setWebChromeClient(new WebChromeClient());

		webSettings.setLoadWithOverviewMode(true);// 自适应屏幕

		// 注册供页面调用的js接口
		web.addJavascriptInterface(new JavaScriptInterface(), "demo");
	}

	/**
	 * Reports zero rows and returns no views, so it adds no rows below the list header.
	 */
	public class Myadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			return null;
		}

	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	public void onRefresh(int id) {
		// A refresh repeats the login check and reloads the current ss; stopRefresh is called at
		// once rather than after the page finishes.
		promotionDAO.isValid2();
		web.loadUrl(ss);
		listView.stopRefresh();

	}

	@Override
	protected void onResume() {
		super.onResume();
		promotionDAO.isValid2();
		String s = BelvoviaAppConst.SERVER_PRODUCTION;

		Session.getInstance();
		ManagerSession manager = ManagerSession.getInstance();
		id = Session.uid;

		// A logininfor of 0 means a manager login, and an unset value counts as 1. For a manager
		// the URL uses ManagerSession's uid with userType=0; otherwise it uses the UserDAO user's
		// id with userType=1, so id 123 gives .../countData/countSales.jhtml?id=123&userType=1.
		if (loginshared.getInt("logininfor", 1) == 0) {
			// If the manager uid is null or empty, ss keeps whatever value it already had.
			if ((manager.uid != null) && !manager.uid.equals("")) {
				ss = s + "/countData/countSales.jhtml?id=" + manager.uid + "&userType=0";
			}
		} else {
			if (UserDAO.getUser(this)!=null) {
				// A user id of "0" shows the failure toast and returns before any page loads.
				if (UserDAO.getUser(this).id!=null&&!TextUtil.isEmpty(UserDAO.getUser(this).id)&&UserDAO.getUser(this).id.equals("0")) {
					Util.showToastView(this, "数据获取失败，请退出到个人中心重试");
					return;
				}
			}else{
				Util.showToastView(this, "数据获取失败，请退出到个人中心重试");
			}
			
			if (UserDAO.getUser(this)!=null) {
				if (UserDAO.getUser(this).id==null) {
					Util.showToastView(this, "数据获取失败，请退出到个人中心重试");
					return;
				}
				if (!TextUtil.isEmpty(UserDAO.getUser(this).id)) {
					ss = s + "/countData/countSales.jhtml?id=" + UserDAO.getUser(this).id  + "&userType=1";
				}
			}else{
				Util.showToastView(this, "数据获取失败，请退出到个人中心重试");
			}
			
		}
		web.loadUrl(ss);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only replies to the login-timeout check are handled; replies for other URLs are ignored.
		if (url.endsWith("/rs/user/isLoginTimeout")) {
			if (loginshared.getInt("logininfor", 1) == 0) {
				// A manager with none of the four admin flags may not view statistics, so the
				// screen closes before any share can happen.
				if(!ManagerUserDAO.getUser(BelvoviaMainActivity.getActivity()).isDeveloperAdmin && 
						!ManagerUserDAO.getUser(BelvoviaMainActivity.getActivity()).isAreaAdmin && 
						!ManagerUserDAO.getUser(BelvoviaMainActivity.getActivity()).isPlatformAdmin &&
						!ManagerUserDAO.getUser(BelvoviaMainActivity.getActivity()).isAgentAdmin ){
					Toast.makeText(BelvoviaMainActivity.getActivity(), "该管理员暂不支持查看数据统计功能", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
			}
			if (type == 1) {
				shareToWeixin();
				type = 0;
			}
		}
	}

	private void shareToWeixin() {

		final Dialog mDialog = new Dialog(this, R.style.dialog_bottom);
		LayoutInflater inflater = LayoutInflater.from(this);

		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.setContentView(R.layout.new_share_layout);
		mDialog.setCanceledOnTouchOutside(false);

		LinearLayout scene_session = (LinearLayout) mDialog.findViewById(R.id.scene_session);
		LinearLayout scene_timeline = (LinearLayout) mDialog.findViewById(R.id.scene_timeline);
		TextView no = (TextView) mDialog.findViewById(R.id.no);

		scene_session.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wechatShare(0);
				mDialog.dismiss();
			}
		});
		scene_timeline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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

	private void wechatShare(int flag) {
		try {
			String shareKey = "";
			// Flag 0 shares to a chat session and any other value to the timeline; shareKey names
			// the chosen target for ShareDAO.
			if (flag == 0) {
				shareKey = "weixin_friend";
			} else {
				shareKey = "weixin_timeline";
			}
			final String shareUrl = ss;
			String shareContent = shareUrl;
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareUrl;

			WXMediaMessage msg = new WXMediaMessage(webpage);
			// The title takes the last login name from userInfo for a user login and from
			// passwordFile for a manager login.
			if (loginshared.getInt("logininfor", 1) == 1) {
				title = shared.getString("last_login_name", "") + "的数据统计";
				msg.description = shared.getString("last_login_name", "") + "的数据统计";
			} else {
				title = sp.getString("last_login_name", "") + "的数据统计";
				msg.description = sp.getString("last_login_name", "") + "的数据统计";
			}
			msg.title = title;
			// If photo_temp holds no bitmap drawable, the cast or the getBitmap call throws, and
			// the catch below shows the failure toast.
			BitmapDrawable bmDraw = (BitmapDrawable) photo_temp.getDrawable();
			Bitmap bitmap = bmDraw.getBitmap(); // 从ImageView中获取Bitmap对象
			msg.thumbData = ImageUtils.compressImageByQualityToByte2(bitmap, 32);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);

			// After the request is sent, the share details go into ShareDAO's static fields,
			// tagged with type ad.
			ShareDAO.adid = id;
			ShareDAO.shareKey = shareKey;
			ShareDAO.shareUrl = shareContent;
			ShareDAO.shareType = shareKey;
			ShareDAO.type = "ad";
		} catch (Exception e) {
			e.printStackTrace();
			Util.showToastView(BelvoviaMainActivity.getActivity(), "分享失败!");
		}
	}

	final class JavaScriptInterface {

		/**
		 * Called by page script through the demo bridge; the type string is passed on as the
		 * intent's type extra.
		 */
		@JavascriptInterface
		public void toSalesList(final String type) {
			// Posting to mHandler runs the activity start on the thread that created the activity.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(StaticAccountActivity.this, StstisticActivity.class);
					intent.putExtra("type", type);
					startActivity(intent);
				}
			});
		}
	}
}
