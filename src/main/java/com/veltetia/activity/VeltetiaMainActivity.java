/*
 * Runs a housing home screen. On creation it builds three DAOs that report back to this activity,
 * reads the stored area name and requests its city id. The city-id response triggers the main data
 * request, and the main data response fills the header banner from mainDao.list and the housing
 * list from mainDao.housings; pull-to-refresh repeats only the main data request. Header tiles and
 * the top-right icon open HousingActivity with a type extra. The invite tile calls
 * promotiondao.isValid2(), and the responses /rs/user/isLoginTimeout and then
 * /api/user/checkLogion lead to a WeChat share dialog.
 */
package com.veltetia.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Filter;
import com.belvovia.view.FlowLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.veltetia.Util.GlideImageLoader;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.dao.MainDao;
import com.veltetia.dao.UserDao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.Housing;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VeltetiaMainActivity extends BaseActivity implements
		VelteTiaBusinessResponse, XListView.IXListViewListener,
		View.OnClickListener ,BusinessResponse{
	private XListView xListView;
	private ImageView back;
	private TextView title;
	private MainDao mainDao;
	private View headview;
	private View bview;
	private int width;
	private Banner banner;
	private LinearLayout zhiyuhz;
	private LinearLayout zhiyurz;
	private LinearLayout zhiyuzz;
	private LinearLayout wdzhiyu;
	private LinearLayout jxzhuanti;
	private LinearLayout yaoqing;
	private ImageView topright;
	/**
	 * Static, so these are shared by every instance of the activity; both are cleared and refilled
	 * on each main data response.
	 */
	public static List<?> images = new ArrayList<>();
	public static List<String> titles = new ArrayList<>();
	private SharedPreferences timeShared;
	private Filter filter;//区域帅选实体类
	private String cityName;//城市名
	private CommonAdapter adapter;
	private AlertDialog.Builder builder;
	private  PromotionDAO promotiondao;
	private UserDao userDao;
	private Dialog log;
	private ImageView photo_temp;
	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhiyumainactivity);
		Util.activities.add(this);

		// The API object is kept in a field because wechatShare sends every share request through
		// it.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");

		// Each DAO registers this activity as its listener, so its responses come back through
		// ZhiYOnMessageResponse or OnMessageResponse and are routed by URL suffix.
		if (mainDao == null) {
			mainDao = new MainDao(this);
			mainDao.addResponseListener(this);
		}
		if (promotiondao==null){
			promotiondao=new PromotionDAO(this);
			promotiondao.addResponseListener(this);
		}
		if (userDao==null){
			userDao=new UserDao(this);
			userDao.addResponseListener(this);
		}
		width = getResources().getDisplayMetrics().widthPixels;
		// The header is inflated before setbannerhight and findview, because both look up banner,
		// tiles and invite views inside headview rather than in the content view.
		headview = LayoutInflater.from(this).inflate(R.layout.zhiyumainheadview, null);
		setbannerhight();
		findview();
		cityName=getareaName();
		// Starts the load chain: only the citiesId response issues geimaindata, so the list stays
		// empty until this call succeeds.
		mainDao.getCityId(cityName);
	}

	private void findview() {
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("智寓生活");

		xListView = (XListView) findViewById(R.id.veltetia_mainlist);
		xListView.setXListViewListener(this, 0);
		xListView.setRefreshTime();
		// Paging is off, which is why onLoadMore is left empty.
		xListView.setPullLoadEnable(false);
		xListView.addHeaderView(headview);


		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the first two rows are the list's header views
				if (position<2)return;
				// Converts the list position to a housings index, e.g. position 2 becomes index 0;
				// the bounds check below ignores rows past the loaded data.
				position=position-2;
				if (position<mainDao.housings.size()){
					String typel=mainDao.housings.get(position).rentType;
					Intent intent=new Intent(VeltetiaMainActivity.this,HouseDetailLongActivity.class);
					intent.putExtra("id",mainDao.housings.get(position).id);
					startActivity(intent);

				}
			}
		});

		zhiyuhz = (LinearLayout) headview.findViewById(R.id.zhiyuhz);
		zhiyurz = (LinearLayout) headview.findViewById(R.id.zhiyurz);
		zhiyuzz = (LinearLayout) headview.findViewById(R.id.zhiyuzz);
		zhiyuhz.setOnClickListener(this);
		zhiyurz.setOnClickListener(this);
		zhiyuzz.setOnClickListener(this);

		wdzhiyu=(LinearLayout)headview.findViewById(R.id.wdzhiyu);
		wdzhiyu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Launches the companion app when it is installed; otherwise it shows the same
				// download dialog that onResume uses.
				if (MyUtils.checkApkExist(VeltetiaMainActivity.this,MyUtils.VELTETIA_APP_PACKGENAME)){
					MyUtils.startApp(VeltetiaMainActivity.this,MyUtils.VELTETIA_APP_PACKGENAME);

				}else {
					showview();
				}


			}
		});
		jxzhuanti=(LinearLayout)headview.findViewById(R.id.jxzhuanti);
		jxzhuanti.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(VeltetiaMainActivity.this,ProjectListActivity.class);
				startActivity(intent);
			}
		});


		topright=(ImageView)findViewById(R.id.top_view_dmap);
		topright.setVisibility(View.VISIBLE);
		topright.setOnClickListener(this);

		yaoqing=(LinearLayout)headview.findViewById(R.id.yaoqingl);
		photo_temp=(ImageView)findViewById(R.id.photo_temp);

		yaoqing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Starts the share flow; the dialog opens only after the isLoginTimeout and
				// checkLogion responses arrive in turn.
				promotiondao.isValid2();
			}
		});
	}

	private void setbannerhight(){
		banner = (Banner) headview.findViewById(R.id.banner);
		ViewGroup.LayoutParams params = banner.getLayoutParams();
		// The banner height is set to two thirds of the screen width, e.g. 1080 px wide gives 720
		// px.
		params.height = (int)(width/1.5);
		banner.setLayoutParams(params);
	}


	@Override
	public void onRefresh(int id) {
		mainDao.geimaindata();

	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
		// Runs for every response, but stopRefresh is called only when the main data arrives, so
		// the pull header stays open until then.
		xListView.setRefreshTime();
		if (url.endsWith("/api/region/citiesId")) {
			mainDao.geimaindata();
		}
		if (url.endsWith("/api/user/checkLogion")) {
			shareToWeixin();

		}

		if (url.endsWith("/api/telsaVanApi")) {
			xListView.stopRefresh();
			 List images1 = new ArrayList<>();
			 List imagestite=new ArrayList<>();
			images.clear();
			images1.clear();
			imagestite.clear();
			titles.clear();
			// The image and title lists are built index by index, so banner slide i, its title and
			// mainDao.list.get(i) always refer to the same entry.
			for (int i = 0; i < mainDao.list.size(); i++) {
				images1.add(mainDao.list.get(i).image);
				titles.add(mainDao.list.get(i).title);
			}
			images=images1;
			banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE);
		  banner.setImages(images)
				.setImageLoader(new GlideImageLoader())
			   .setBannerTitles(titles)
			   .setIndicatorGravity(BannerConfig.RIGHT)
					.setOnBannerListener(new OnBannerListener() {
						@Override
						public void OnBannerClick(int position) {
							Intent intent=new Intent(VeltetiaMainActivity.this,VelteTiaWebViewActivity.class);
							// When the list is empty, the web view is still started, but without
							// url or title extras.
							if (mainDao.list.size()>0){
								intent.putExtra("url",mainDao.list.get(position).link);
								intent.putExtra("title",mainDao.list.get(position).title);
							}
							startActivity(intent);
						}
					})
			   .start();

		     setlistdata();
		}
	}

	private void setlistdata(){

		// The adapter is created once and holds the list object passed here, so later refreshes
		// reach the screen through notifyDataSetChanged only if mainDao keeps filling that same
		// list.
		if (adapter==null){
			adapter = new CommonAdapter <Housing>(VeltetiaMainActivity.this, mainDao.housings, R.layout.zhiyumainlist_item) {
				@Override
				public void convert(ViewHolder holder, Housing mf) {
					ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.img);
					MyUtils.setImag(VeltetiaMainActivity.this, mf.url.toString(),imageView);
					holder.setText(R.id.name, mf.name + " " + mf.unit);//名称
					holder.setText(R.id.info, mf.rentType + "|" + mf.floor);//房间类型
					holder.setText(R.id.address, mf.address);
					holder.setText(R.id.price, mf.rentPrice);
					FlowLayout layout=(FlowLayout) holder.getConvertView().findViewById(R.id.id_flowlayout);
					// Cleared first because recycled rows still hold the tags of the housing they
					// showed before.
					layout.removeAllViews();
					for (int i = 0; i < mf.list.size(); i++) {
						// At most the first three entries are looked at, and empty strings are
						// skipped without being replaced, e.g. ["", "a", "b", "c"] shows only a
						// and b.
						if (i==3)break;
						TextView tv = (TextView) mInflater.inflate(R.layout.zhiyutext,
								layout, false);
						if (!"".equals(mf.list.get(i))){
							tv.setText(mf.list.get(i));
							layout.addView(tv);
						}

					}

				}
			};
			xListView.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}


    }

	@Override
	public void onClick(View v) {
		// The intent and its cityName extra are built before the switch; an id not listed below
		// starts nothing.
		Intent intent=new Intent(VeltetiaMainActivity.this,HousingActivity.class);
		intent.putExtra("cityName",cityName);
		switch (v.getId()){
			case R.id.zhiyuhz:
				intent.putExtra("type","中长租");
				startActivity(intent);

				break;
			case R.id.zhiyurz:
				intent.putExtra("type","短租");
				startActivity(intent);

				break;
			case R.id.zhiyuzz:
				intent.putExtra("type","中长租");
				startActivity(intent);
				break;
			case R.id.top_view_dmap:
				intent.putExtra("type","sss");
				// Only the top-right icon passes searchtype, set to false.
				intent.putExtra("searchtype",false);
				startActivity(intent);

				break;
		}



	}

	private String getareaName() {
		String areaName;
		// Any failure reading the stored area gives an empty name, which is still passed on to
		// getCityId.
		try {
			areaName = Util.getArea(this).areaName;
		} catch (Exception e) {
			e.printStackTrace();
			areaName = "";
		}
		return areaName;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only this URL is handled here; a login-timeout answer hands over to userDao, whose
		// checkLogion response opens the share dialog.
		if (url.endsWith("/rs/user/isLoginTimeout")){

			userDao.checklogin();


		}

	}

	private void shareToWeixin(){
		final Dialog mDialog = new Dialog(this,R.style.dialog);
		View layout = LayoutInflater.from(this).inflate(R.layout.share_to_weixin_dialog,null);
		mDialog.setContentView(layout);
		// Touching outside does not close the dialog; it closes only after a share target or
		// cancel is chosen.
		mDialog.setCanceledOnTouchOutside(false);
		LinearLayout session = (LinearLayout) layout.findViewById(R.id.scene_session);
		LinearLayout timeline = (LinearLayout) layout.findViewById(R.id.scene_timeline);
		TextView cancle= (TextView) layout.findViewById(R.id.no);
		session.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				wechatShare(0);
				mDialog.dismiss();
			}
		});
		timeline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				wechatShare(1);
				mDialog.dismiss();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
		mDialog.show();

	}


	private void wechatShare(int flag) {

		try {

			String index = "";
			// Flag 0 selects a chat share and any other value selects the timeline; the same test
			// picks the scene below.
			if (flag == 0) {
				index = "weixin_friend";
			} else {
				index = "weixin_timeline";
			}

			// The current user's id goes into the shared link, so every share is tied to that
			// account.
			String adid = UserDAO.getUser(this).id;
			String shareUrl = VelteTiaAppConst.SERVER_PRODUCTION+"/api/telsaVanApi/share?id="+adid;

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "智慧生活，随心所寓";
			msg.description = "智寓，您贴心的租房服务小帮手";
			// The thumbnail is taken from the hidden photo_temp view; if its drawable is not a
			// BitmapDrawable, the cast fails and the catch shows the failure toast.
			Bitmap thumb   = ((BitmapDrawable)photo_temp.getDrawable()).getBitmap();

			msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumb,32);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);

			// These static fields are set only after sendReq returns without throwing, so they
			// always describe the last share that was sent.
			ShareDAO.adid = adid;
			ShareDAO.shareKey = index;
			ShareDAO.shareUrl = shareUrl;
			ShareDAO.shareType = index;
			ShareDAO.type = "ad";
		} catch( Exception e ) {
			e.printStackTrace();
			Util.showToastView(this,"分享失败!");
		}
	}


	private void showview(){
		View view =LayoutInflater.from(this).inflate(R.layout.zhiyuappupdate,null);
		final  Dialog mDialog=new Dialog(this,R.style.BaseDialog);
		  mDialog.setContentView(view);
		// Unlike the share dialog, this one can be dismissed by touching outside it.
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();

		LinearLayout linearLayout=(LinearLayout)view.findViewById(R.id.close);
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		TextView textView=(TextView)view.findViewById(R.id.down);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The download link opens in whatever app handles ACTION_VIEW for it.
				Uri uri= Uri.parse("http://www.app-download.example/f/download");
				Intent intent=new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Missing keys read as 0, so on the first resume the check below is true and the dialog
		// shows.
		timeShared=getSharedPreferences("time",MODE_PRIVATE);
		int year=timeShared.getInt("year",0);
		int yu=timeShared.getInt("month",0);
		int ri=timeShared.getInt("day",0);
		Calendar calendar=Calendar.getInstance();
		 int year1=calendar.get(Calendar.YEAR);
		 int yu1=calendar.get(Calendar.MONTH)+1;
		 int ri1=calendar.get(Calendar.DAY_OF_MONTH);

		// The dialog shows when the current year, month or day is larger than the stored value;
		// today's values are then saved, so a later resume compares against them.
		if (year1>year||yu1>yu||ri1>ri){
			timeShared.edit().putInt("year",year1).commit();
			timeShared.edit().putInt("month",yu1).commit();
			timeShared.edit().putInt("day",ri1).commit();
			showview();
		}

	}



}
