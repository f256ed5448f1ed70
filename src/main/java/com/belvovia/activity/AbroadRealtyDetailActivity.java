/*
 * Shows one overseas property's details in an activity and lets the user favorite it, recommend
 * land, open galleries and a map, call customer service and share it to WeChat. onCreate binds
 * every view in an inflated list header, wires the click handlers and asks RealtyDAO for the
 * property. It fills the screen from cache first when a cached copy is read, then requests fresh
 * data. Each DAO reports back through OnMessageResponse, which is dispatched by URL suffix. A
 * property response runs init to fill the views. Favorite responses flip isCollected, and a
 * login-timeout check response opens the share dialog. init must run before sharing or opening the
 * map, because those handlers read realtyInfo.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.NewsDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.AbroadRealtyInfo;
import com.belvovia.model.Session;
import com.belvovia.utils.IntentUtil;
import com.belvovia.view.MyListView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that acts as the response listener for its DAOs and as the pull-to-refresh listener of
 * the header-only list. All content lives in headView, and the list itself has no adapter.
 */
public class AbroadRealtyDetailActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener {
	private ImageView back;
	private TextView title;

	private MyListView mListView;
	private View headView;

	private ImageView realty_photo, photo_temp, photo_temp_small,
			realty_huxing_photo1, realty_huxing_photo2, realty_huxing_photo3,
			realty_location_photo, image_customer_call;
	private TextView realty_photo_number, realty_huxing_photo_num;

	private TextView jiage, name, guojia, city, catagory, areasize, time,
			daikuanlilv, jiaoyishui, dengjifei, shizhengfei, wuyefei,
			baoxianfei, suodeshui, zichangsui, zhandimianji, jianzhumianji,
			louceng, hushu, chewei, rongjilv, lvhualv, jianjie, touzi,
			maidian, peitao, zhoubian;
	private TextView add_collect, customer_recommend, chakan, kefuxtel,
			realty_share;

	private LinearLayout realty_huxing_layout, top_right_button, layout_jianjie,
			layout_peitao, layout_touzi, layout_maidian, layout_more;
	private ImageView jianjie_accsessory_arrow, peitao_accsessory_arrow,
			touzi_accsessory_arrow, maidian_accsessory_arrow;
	/**
	 * For each expandable text block, *_flag true means it is currently collapsed. *_long_text
	 * true means the text is longer than its collapsed limit, so tapping toggles it; when false,
	 * taps are ignored. init resets both flags to true before it measures the text.
	 */
	private boolean jianjie_flag = true, jianjie_long_text = true;
	private boolean peitao_flag = true, peitao_long_text = true;
	private boolean touzi_flag = true, touzi_long_text = true;
	private boolean maidian_flag = true, maidian_long_text = true;
	private boolean zhoubian_flag = true, zhoubian_long_text = true;

	/**
	 * Property id from the launching intent. It is used for the info request, for favorites and as
	 * the mini-program share id.
	 */
	private String realty_id;
	private String realty_name;
	private String realty_url;
	/**
	 * Set to true only when realtyInfo.imageUrl is non-null. Both share branches attach a
	 * thumbnail only when it is true.
	 */
	private Boolean hasPhoto = false;
	private RealtyDAO realtyDao;
	private CollectDAO collectDao;
	private NewsDAO newsDao;
	private PromotionDAO promotionDAO;
	/**
	 * Starts false and changes only when an add or delete favorite response arrives. The first tap
	 * always sends an add request, even if the server already has this property as a favorite.
	 */
	private boolean isCollected = false;
	/**
	 * Set only by init, from realtyDao.abroadRealtyInfo. It stays null until the cached copy or a
	 * network response has loaded.
	 */
	AbroadRealtyInfo realtyInfo;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * WeChat API handle created and registered in onCreate; wechatShare sends its requests through
	 * it.
	 */
	private IWXAPI wxApi;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abroad_realty_detail);
		// PromotionDAO reports to this activity. Its responses reach OnMessageResponse, the only
		// place the share dialog is opened.
		if (promotionDAO == null) {
			promotionDAO = new PromotionDAO(this);
			promotionDAO.addResponseListener(this);
		}
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
		wxApi.registerApp("YOUR_WEIXIN_APP_ID");
		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		editor = shared.edit();
		// Extras from the caller; realty_id must be present, because every property request is
		// keyed on it.
		Intent intent = this.getIntent();
		realty_id = intent.getStringExtra("realty_id");
		realty_url = intent.getStringExtra("realty_url");
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) this.findViewById(R.id.top_view_text);
		title.setText(R.string.realty_detail);
		realty_share = (TextView) findViewById(R.id.realty_share);
		realty_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sharing does not open the dialog directly. It starts a check through
				// PromotionDAO, and the dialog appears only when a response ending in
				// /rs/user/isLoginTimeout arrives.
				promotionDAO.isValid();
			}
		});
		mListView = (MyListView) findViewById(R.id.abroad_realty_listview);
		headView = LayoutInflater.from(this).inflate(
				R.layout.abroad_realty_detail_banner, null);
		// The banner layout is added as a header view, so all detail fields scroll as the list's
		// single header. Pull-to-load-more is disabled, and pull-to-refresh is routed to
		// onRefresh.
		mListView.addHeaderView(headView);
		mListView.setPullLoadEnable(false);
		mListView.setRefreshTime();
		mListView.setXListViewListener(this, 1);
		mListView.setAdapter(null);
		realty_huxing_photo1 = (ImageView) headView
				.findViewById(R.id.realty_huxing_photo1);
		realty_huxing_photo2 = (ImageView) headView
				.findViewById(R.id.realty_huxing_photo2);
		realty_huxing_photo3 = (ImageView) headView
				.findViewById(R.id.realty_huxing_photo3);
		realty_location_photo = (ImageView) headView
				.findViewById(R.id.realty_location_photo);
		image_customer_call = (ImageView) headView
				.findViewById(R.id.customer_call);

		photo_temp_small = (ImageView) findViewById(R.id.photo_temp_small);

		jiage = (TextView) headView.findViewById(R.id.jiage);
		name = (TextView) headView.findViewById(R.id.name);
		guojia = (TextView) headView.findViewById(R.id.guojia);
		city = (TextView) headView.findViewById(R.id.city);
		catagory = (TextView) headView.findViewById(R.id.catagory);
		areasize = (TextView) headView.findViewById(R.id.areasize);
		time = (TextView) headView.findViewById(R.id.date);
		kefuxtel = (TextView) headView.findViewById(R.id.kefuxtel);
		daikuanlilv = (TextView) headView.findViewById(R.id.daikuanlilv);
		jiaoyishui = (TextView) headView.findViewById(R.id.jiaoyishui);
		dengjifei = (TextView) headView.findViewById(R.id.dengjifei);
		shizhengfei = (TextView) headView.findViewById(R.id.shizhengfei);
		wuyefei = (TextView) headView.findViewById(R.id.wuyefei);
		baoxianfei = (TextView) headView.findViewById(R.id.baoxianfei);
		suodeshui = (TextView) headView.findViewById(R.id.suodeshui);
		zichangsui = (TextView) headView.findViewById(R.id.zichangsui);
		zhandimianji = (TextView) headView.findViewById(R.id.zhandimianji);
		jianzhumianji = (TextView) headView.findViewById(R.id.jianzhumianji);
		louceng = (TextView) headView.findViewById(R.id.louceng);
		hushu = (TextView) headView.findViewById(R.id.hushu);
		chewei = (TextView) headView.findViewById(R.id.chewei);
		rongjilv = (TextView) headView.findViewById(R.id.rongjilv);
		lvhualv = (TextView) headView.findViewById(R.id.lvhualv);
		jianjie = (TextView) headView.findViewById(R.id.xm_del_info);
		touzi = (TextView) headView.findViewById(R.id.touzi_jiazhi);
		maidian = (TextView) headView.findViewById(R.id.xiangmumaidian);
		peitao = (TextView) headView.findViewById(R.id.peitao);
		zhoubian = (TextView) headView.findViewById(R.id.tupianinfo);
		layout_more = (LinearLayout) headView.findViewById(R.id.layout_more);

		realty_photo_number = (TextView) headView
				.findViewById(R.id.realty_photo_size);
		realty_huxing_photo_num = (TextView) headView
				.findViewById(R.id.realty_huxing_photo_num);

		photo_temp = (ImageView) findViewById(R.id.photo_temp);
		realty_photo = (ImageView) headView.findViewById(R.id.realty_photo);

		realty_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The gallery opens only after data has loaded and there is at least one photo;
				// otherwise the tap does nothing.
				if (realtyInfo == null
						|| realtyInfo.realty_photo == null
						|| realtyInfo.realty_photo.size() < 1) {
					return;
				}

				Intent intent = new Intent(AbroadRealtyDetailActivity.this,
						GalleryImageActivity.class);
				Bundle bl = new Bundle();
				bl.putSerializable("photo_list", realtyInfo.realty_photo);
				intent.putExtras(bl);
				startActivity(intent);
			}
		});

		realty_huxing_layout = (LinearLayout) headView
				.findViewById(R.id.realty_huxing_layout);
		realty_huxing_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// If tapped before data loads, realtyInfo is null, so the resulting exception is
				// caught and printed and nothing opens.
				try {
					// 打开查看户型图片
					Intent intent = new Intent(
							AbroadRealtyDetailActivity.this,
							GalleryImageActivity.class);
					Bundle bl = new Bundle();
					bl.putSerializable("photo_list", realtyInfo.hu_xing_photo);
					intent.putExtras(bl);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// 推荐
		customer_recommend = (TextView) findViewById(R.id.customer_recommend);
		customer_recommend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Nothing happens until property data exists. The area name and id passed to
				// AbroadLandAddActivity come from the loaded realtyInfo.
				if (realtyInfo == null) {
					return;
				}
				if (Util.isLogin(AbroadRealtyDetailActivity.this)) {
					try {
						Intent intent = new Intent(
								AbroadRealtyDetailActivity.this,
								AbroadLandAddActivity.class);
						intent.putExtra("areaName", realtyInfo.areaName);
						intent.putExtra("areaId", realtyInfo.areaId);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});

		add_collect = (TextView) findViewById(R.id.add_collect);
		// The CollectDAO is created lazily on the first tap by a logged-in user. Later taps reuse
		// it, and isCollected chooses between deleting and adding the favorite.
		add_collect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Util.isLogin(AbroadRealtyDetailActivity.this)) {
					if (collectDao == null) {
						collectDao = new CollectDAO(
								AbroadRealtyDetailActivity.this);
						collectDao.addResponseListener(AbroadRealtyDetailActivity.this);
					}
					if (isCollected) {
						collectDao.deleteCollectById(realty_id);
					} else {
						collectDao.addCollectById(realty_id);
					}
				}
			}
		});

		layout_jianjie = (LinearLayout) headView
				.findViewById(R.id.layout_jianjie2);
		jianjie_accsessory_arrow = (ImageView) headView
				.findViewById(R.id.jianjie_accsessory_arrow);
		layout_jianjie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!jianjie_long_text) {
					return;
				}
				// Collapsed state switches to expanded, removing the ellipsis and the line limit.
				// The expanded branch returns the text to 3 lines with an end ellipsis and swaps
				// the arrow image to match.
				if (jianjie_flag) {
					jianjie_flag = false;
					jianjie.setEllipsize(null);
					jianjie.setSingleLine(false);
					jianjie_accsessory_arrow
							.setImageResource(R.drawable.accsessory_arrow_white_top);
				} else {
					jianjie_flag = true;
					jianjie.setLines(3);
					jianjie.setEllipsize(TextUtils.TruncateAt.END);
					jianjie_accsessory_arrow
							.setImageResource(R.drawable.accsessory_arrow_white_bottom);
				}
			}
		});

		peitao_accsessory_arrow = (ImageView) headView
				.findViewById(R.id.peitao_accsessory_arrow);
		layout_peitao = (LinearLayout) headView
				.findViewById(R.id.layout_peitao);
		peitao_accsessory_arrow = (ImageView) headView
				.findViewById(R.id.peitao_accsessory_arrow);
		layout_peitao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!peitao_long_text) {
					return;
				}
				if (peitao_flag) {
					peitao_flag = false;
					peitao.setEllipsize(null);
					peitao.setSingleLine(false);
					peitao_accsessory_arrow
							.setImageResource(R.drawable.accsessory_arrow_white_top);
				} else {
					peitao_flag = true;
					peitao.setLines(3);
					peitao.setEllipsize(TextUtils.TruncateAt.END);
					peitao_accsessory_arrow
							.setImageResource(R.drawable.accsessory_arrow_white_bottom);
				}
			}
		});

		layout_touzi = (LinearLayout) headView.findViewById(R.id.layout_jiazhi);
		touzi_accsessory_arrow = (ImageView) headView
				.findViewById(R.id.touzi_accsessory_arrow);
		layout_touzi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!touzi_long_text) {
					return;
				}
				if (touzi_flag) {
					touzi_flag = false;
					touzi.setEllipsize(null);
					touzi.setSingleLine(false);
					touzi_accsessory_arrow
							.setImageResource(R.drawable.accsessory_arrow_white_top);
				} else {
					touzi_flag = true;
					touzi.setLines(3);
					touzi.setEllipsize(TextUtils.TruncateAt.END);
					touzi_accsessory_arrow
							.setImageResource(R.drawable.accsessory_arrow_white_bottom);
				}
			}
		});

		layout_maidian = (LinearLayout) headView
				.findViewById(R.id.layout_maidian);
		maidian_accsessory_arrow = (ImageView) headView
				.findViewById(R.id.maidian_accsessory_arrow);
		layout_maidian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!maidian_long_text) {
					return;
				}
				if (maidian_flag) {
					maidian_flag = false;
					maidian.setEllipsize(null);
					maidian.setSingleLine(false);
					maidian_accsessory_arrow
							.setImageResource(R.drawable.accsessory_arrow_white_top);
				} else {
					maidian_flag = true;
					maidian.setLines(3);
					maidian.setEllipsize(TextUtils.TruncateAt.END);
					maidian_accsessory_arrow
							.setImageResource(R.drawable.accsessory_arrow_white_bottom);
				}
			}
		});

		chakan = (TextView) headView.findViewById(R.id.chakan);
		// The surroundings block works like the others but collapses to 2 lines and has no arrow
		// image to swap.
		layout_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!zhoubian_long_text) {
					return;
				}
				if (zhoubian_flag) {
					zhoubian_flag = false;
					zhoubian.setEllipsize(null);
					zhoubian.setSingleLine(false);
				} else {
					zhoubian_flag = true;
					zhoubian.setLines(2);
					zhoubian.setEllipsize(TextUtils.TruncateAt.END);
				}
			}
		});

		if (realtyDao == null) {
			realtyDao = new RealtyDAO(this);
			realtyDao.addResponseListener(this);
		}

		// Cached data, when read, is shown at once. The network request below still runs, and its
		// response calls init again to refresh the views.
		if (realtyDao.readAbroadRealtyInfoCacheData(realty_id)) {
			init();
		}

		realtyDao.getAbroadRealtyInfoById(realty_id);
	}

	// 初始化
	private void init() {

		// Nothing is shown until the DAO holds a property; a failed or empty load leaves the
		// screen untouched. Below this point, both photo lists and kefudianhua are used without
		// null checks.
		if (realtyDao.abroadRealtyInfo == null) {
			return;
		}

		this.realtyInfo = realtyDao.abroadRealtyInfo;
		this.title.setText(realtyInfo.name);

		// The first photo's thumb goes into the visible banner and also into the hidden
		// photo_temp_small view. The mini-program share later reads its thumbnail from that hidden
		// view.
		if (realtyInfo.realty_photo.size() > 0) {
			realty_photo_number
					.setText("点击图片进入相册(共" + realtyInfo.realty_photo.size()
							+ "张)");
			imageLoader.displayImage(realtyInfo.realty_photo.get(0).thumb,
					realty_photo, ZalteZaApp.options);
			imageLoader.displayImage(realtyInfo.realty_photo.get(0).thumb,
					photo_temp_small, ZalteZaApp.shareHouseMini_option);
		}
		if (realtyInfo.imageUrl != null) {
			imageLoader.displayImage(realtyInfo.imageUrl, photo_temp,
					ZalteZaApp.options);
			hasPhoto = true;
		}
		if (realtyInfo.hu_xing_photo.size() == 0) {
			realty_huxing_layout.setVisibility(View.GONE);
		} else {
			realty_huxing_layout.setVisibility(View.VISIBLE);
			realty_huxing_photo_num.setText("" + realtyInfo.hu_xing_photo.size());
			int size = realtyInfo.hu_xing_photo.size();
			// Up to three floor-plan previews are shown. With one photo, the first is shown and
			// the second hidden; with two, both are shown; with three or more, the first three are
			// shown. The third view's visibility is only set in the last case.
			if (size > 0 && size == 1) {
				realty_huxing_photo1.setVisibility(View.VISIBLE);
				imageLoader.displayImage(realtyInfo.hu_xing_photo.get(0).small,
						realty_huxing_photo1, ZalteZaApp.options);
				realty_huxing_photo2.setVisibility(View.GONE);
			}
			if (size > 1 && size == 2) {
				realty_huxing_photo1.setVisibility(View.VISIBLE);
				imageLoader.displayImage(realtyInfo.hu_xing_photo.get(0).small,
						realty_huxing_photo1, ZalteZaApp.options);
				realty_huxing_photo2.setVisibility(View.VISIBLE);
				imageLoader.displayImage(realtyInfo.hu_xing_photo.get(1).small,
						realty_huxing_photo2, ZalteZaApp.options);
			}
			if (size > 2) {
				realty_huxing_photo1.setVisibility(View.VISIBLE);
				imageLoader.displayImage(realtyInfo.hu_xing_photo.get(0).small,
						realty_huxing_photo1, ZalteZaApp.options);
				realty_huxing_photo2.setVisibility(View.VISIBLE);
				imageLoader.displayImage(realtyInfo.hu_xing_photo.get(1).small,
						realty_huxing_photo2, ZalteZaApp.options);
				realty_huxing_photo3.setVisibility(View.VISIBLE);
				imageLoader.displayImage(realtyInfo.hu_xing_photo.get(2).small,
						realty_huxing_photo3, ZalteZaApp.options);
			}
		}

		jiage.setText(realtyInfo.price);
		name.setText(realtyInfo.name);
		guojia.setText(realtyInfo.country);
		city.setText(realtyInfo.city);

		// The server can send the literal text "null" for the layout; it is shown as an empty
		// string.
		if ("null".equals(realtyInfo.huxing)) {
			catagory.setText("");
		} else {
			catagory.setText(realtyInfo.huxing);
		}

		areasize.setText(realtyInfo.taoneimianji);
		time.setText(realtyInfo.jiaofang);

		// A customer-service number beginning with "400" is replaced by the "not available" text,
		// and the call button is hidden. Any other number is shown as-is.
		if (realtyInfo.kefudianhua.startsWith("400")) {
			kefuxtel.setText("暂无");
			image_customer_call.setVisibility(View.GONE);
		} else {
			kefuxtel.setText(realtyInfo.kefudianhua);
		}

		daikuanlilv.setText(realtyInfo.daikuanlilv);
		jiaoyishui.setText(realtyInfo.maifangjiaoyishui);
		dengjifei.setText(realtyInfo.chanquandengjifei);
		shizhengfei.setText(realtyInfo.shizhengfei);
		wuyefei.setText(realtyInfo.wuyefei);
		baoxianfei.setText(realtyInfo.baoxianfei);
		suodeshui.setText(realtyInfo.gerensuodeshui);
		zichangsui.setText(realtyInfo.zichanzengzhishui);
		zhandimianji.setText(realtyInfo.zhandimianji);
		jianzhumianji.setText(realtyInfo.jianzhumianji);
		louceng.setText(realtyInfo.louceng);
		hushu.setText(realtyInfo.hushu);
		chewei.setText(realtyInfo.chewei);
		rongjilv.setText(realtyInfo.rongjilv);
		lvhualv.setText(realtyInfo.lvhualv);
		jianjie.setText(realtyInfo.jieshao);
		touzi.setText(realtyInfo.jiazhi);
		maidian.setText(realtyInfo.maidian);
		peitao.setText(realtyInfo.peitao);
		zhoubian.setText(realtyInfo.zhoubian);

		// 地图
		if (realtyInfo.stockMemo != null) {
			realty_location_photo.setVisibility(View.VISIBLE);

			String mapurl = "http://ditu.google.cn/maps/api/staticmap?zoom=14&size=640x400&maptype=roadmap&markers=size:mid|color:red|label:S|"
					+ realtyInfo.lati
					+ ","
					+ realtyInfo.longti
					+ "&sensor=false&key=YOUR_GOOGLE_MAPS_KEY";

			imageLoader.displayImage(mapurl, realty_location_photo,
					ZalteZaApp.options);
			realty_location_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// WebMapActivity opens only when both coordinates are non-null, non-empty and
					// not the literal "null"; otherwise a toast says no address was filled in.
					if (realtyInfo.longti != null && realtyInfo.lati != null
							&& !realtyInfo.lati.equals("")
							&& !realtyInfo.longti.equals("")
							&& !realtyInfo.longti.equals("null")
							&& !realtyInfo.lati.equals("null")) {
						Intent intent = new Intent(
								AbroadRealtyDetailActivity.this,
								WebMapActivity.class);
						intent.putExtra("realtyInfo", realtyInfo);
						startActivity(intent);
					} else {
						Util.showToastView(AbroadRealtyDetailActivity.this,
								"该楼盘未填写地址");
					}
				}
			});
		}

		// 拨打电话
		this.image_customer_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.callPhoneNumber(realtyInfo.kefudianhua);
			}
		});

		// Before measuring, each block is reset to collapsed state with a down arrow and unlimited
		// lines. This way a second init call, after cache then network, starts from the same
		// state.
		jianjie_flag = true;
		jianjie_long_text = true;
		jianjie_accsessory_arrow
				.setImageResource(R.drawable.accsessory_arrow_white_bottom);
		jianjie_accsessory_arrow.setVisibility(View.VISIBLE);
		jianjie.setSingleLine(false);
		// Line counts are only valid after layout, so measuring is posted to run after the text
		// has been laid out. For example, 5 lines exceeds 3, so the block is cut to 3 with an
		// ellipsis and the arrow stays. With 2 lines, it is set to 2 lines, the arrow is hidden
		// and taps are ignored.
		jianjie.post(new Runnable() {
			@Override
			public void run() {

				int linenum = jianjie.getLineCount();
				int num = 3;
				if (linenum > num) {
					jianjie.setEllipsize(TextUtils.TruncateAt.END);
					jianjie.setLines(num);
					jianjie_accsessory_arrow.setVisibility(View.VISIBLE);
					jianjie_long_text = true;
				} else {
					jianjie.setLines(linenum);
					jianjie_accsessory_arrow.setVisibility(View.GONE);
					jianjie_long_text = false;
				}
			}
		});

		maidian_flag = true;
		maidian_long_text = true;
		maidian_accsessory_arrow
				.setImageResource(R.drawable.accsessory_arrow_white_bottom);
		maidian_accsessory_arrow.setVisibility(View.VISIBLE);
		maidian.setSingleLine(false);
		jianjie.post(new Runnable() {
			@Override
			public void run() {

				int linenum = maidian.getLineCount();
				int num = 3;
				if (linenum > num) {
					maidian.setEllipsize(TextUtils.TruncateAt.END);
					maidian.setLines(num);
					maidian_accsessory_arrow.setVisibility(View.VISIBLE);
					maidian_long_text = true;
				} else {
					maidian.setLines(linenum);
					maidian_accsessory_arrow.setVisibility(View.GONE);
					maidian_long_text = false;
				}
			}
		});

		peitao_flag = true;
		peitao_long_text = true;
		peitao_accsessory_arrow
				.setImageResource(R.drawable.accsessory_arrow_white_bottom);
		peitao_accsessory_arrow.setVisibility(View.VISIBLE);
		peitao.setSingleLine(false);
		peitao.post(new Runnable() {
			@Override
			public void run() {

				int linenum = peitao.getLineCount();
				int num = 3;
				if (linenum > num) {
					peitao.setEllipsize(TextUtils.TruncateAt.END);
					peitao.setLines(num);
					peitao_accsessory_arrow.setVisibility(View.VISIBLE);
					peitao_long_text = true;
				} else {
					peitao.setLines(linenum);
					peitao_accsessory_arrow.setVisibility(View.GONE);
					peitao_long_text = false;
				}

			}
		});

		touzi_flag = true;
		touzi_long_text = true;
		touzi_accsessory_arrow
				.setImageResource(R.drawable.accsessory_arrow_white_bottom);
		touzi_accsessory_arrow.setVisibility(View.VISIBLE);
		touzi.setSingleLine(false);
		touzi.post(new Runnable() {
			@Override
			public void run() {

				int linenum = touzi.getLineCount();
				int num = 3;
				if (linenum > num) {
					touzi.setEllipsize(TextUtils.TruncateAt.END);
					touzi.setLines(num);
					touzi_accsessory_arrow.setVisibility(View.VISIBLE);
					touzi_long_text = true;
				} else {
					touzi.setLines(linenum);
					touzi_accsessory_arrow.setVisibility(View.GONE);
					touzi_long_text = false;
				}
			}
		});

		zhoubian_flag = true;
		zhoubian_long_text = true;
		zhoubian.setSingleLine(false);
		// Same measurement with a 2-line limit. Short text also hides the "view more" label
		// chakan, since there is nothing more to show.
		zhoubian.post(new Runnable() {
			@Override
			public void run() {
				int linenum = zhoubian.getLineCount();
				if (linenum > 2) {
					zhoubian.setEllipsize(TextUtils.TruncateAt.END);
					zhoubian.setLines(2);
					zhoubian_long_text = true;
				} else {
					zhoubian.setLines(linenum);
					zhoubian_long_text = false;
					chakan.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Every DAO response is routed here by URL suffix. Several DAOs share this single listener, so
	 * matching the endpoint is what tells them apart.
	 */
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		if (url.endsWith("/rs/realty/addFavorites")) {
			isCollected = true;
			Util.showToastView(this, R.string.collect_success);
		} else if (url.endsWith("/rs/realty/delFavorites")) {
			isCollected = false;
			Util.showToastView(this, R.string.collect_cancel_success);
		} else if (url.endsWith("/rs/abroad/getRealtyInfo")) {
			mListView.setRefreshTime();
			mListView.stopRefresh();
			mListView.stopLoadMore();
			init();
		}

		// This check stands outside the else-if chain, so it runs for every response. Only a URL
		// ending in /rs/user/isLoginTimeout opens the share dialog.
		if (url.endsWith("/rs/user/isLoginTimeout")) {
			shareToWeixin();
		}
	}

	/**
	 * Detaches this activity from the DAOs it registered with, so their later responses no longer
	 * reach a destroyed screen.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (collectDao != null) {
			collectDao.removeResponseListener(this);
		}
		if (realtyDao != null) {
			realtyDao.removeResponseListener(this);
		}
	}

	/**
	 * Pull-to-refresh re-requests the property. The DAO is recreated if it is missing, and the
	 * response's path through OnMessageResponse ends the refresh.
	 */
	public void onRefresh(int i) {
		if (realtyDao == null) {
			realtyDao = new RealtyDAO(this);
			realtyDao.addResponseListener(this);
		}
		realtyDao.getAbroadRealtyInfoById(realty_id);
	}

	/**
	 * Left empty because load-more was disabled in onCreate.
	 */
	public void onLoadMore(int i) {

	}

	/**
	 * Builds a modal dialog offering chat or timeline sharing. Each choice calls wechatShare with
	 * 0 or 1 and then dismisses the dialog, and the third button only dismisses it.
	 */
	private void shareToWeixin() {
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.share_to_weixin_dialog, null);
		mDialog.setContentView(contentView);
		// Touches outside the dialog do not close it; one of its three buttons must be used.
		mDialog.setCanceledOnTouchOutside(false);

		LinearLayout scene_session = (LinearLayout) contentView
				.findViewById(R.id.scene_session);
		LinearLayout scene_timeline = (LinearLayout) contentView
				.findViewById(R.id.scene_timeline);
		TextView no = (TextView) contentView.findViewById(R.id.no);

		scene_session.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				wechatShare(0);
				mDialog.dismiss();
			}
		});
		scene_timeline.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				wechatShare(1);
				mDialog.dismiss();

			}
		});

		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * flag 0 sends a mini-program card to a WeChat chat; any other value sends a web page link to
	 * the timeline. Both branches build a share key from id, uid, share type and current millis,
	 * then record the share in ShareDAO's static fields.
	 */
	private void wechatShare(int flag) {
		if (flag == 0) {
			try {
				Date nowTime = new Date();
				// The key has the form "<realty_id>-<uid>-weixin_mini-<millis>". The millis part
				// makes each share's key distinct.
				String shareKey = this.realty_id + "-" + Session.getInstance().uid
						+ "-" + "weixin_mini" + "-" + nowTime.getTime();
				// The user is reloaded before checking it. A null user stops the share with a
				// prompt to log in again.
				UserDAO.getUser(this);
				if (UserDAO.user == null) {
					Util.showToastView(this, "数据获取失败，请重新登录");
					return;
				}

				if (UserDAO.user.name != null && UserDAO.user.phone != null
						&& UserDAO.user.logo != null) {
					// The %s placeholder receives the query string built below. For realty_id 42,
					// the path becomes
					// "/pages/fangyuanlist/house_details/details?id=42&name=…&mobile=…&url=…&s=<shareKey>".
					String path = "/pages/fangyuanlist/house_details/details%s";
					String data = "?id=" + this.realty_id + "&name="
							+ (UserDAO.user.name == null ? "" : UserDAO.user.name) + "&mobile="
							+ (UserDAO.user.phone == null ? "" : UserDAO.user.phone) + "&url="
							+ (UserDAO.user.logo == null ? "" : UserDAO.user.logo) + "&s="
							+ shareKey;

					WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
					miniProgramObj.webpageUrl = realtyInfo.shareUrl + shareKey;
					miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
					miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
					// webpageUrl is the share URL plus the key, and path carries the mini-program
					// page with the user's name, phone, logo and share key.
					miniProgramObj.path = String.format(path, data);

					WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
					// An empty description, or one that is the literal "null", is replaced by a
					// "no introduction" text.
					msg.description = "".equals(realtyInfo.jianjie)
							|| "null".equals(realtyInfo.jianjie) ? "暂无简介"
							: realtyInfo.jianjie;
					msg.title = realtyInfo.name;

					// The thumbnail comes from the drawable already loaded into photo_temp_small,
					// compressed with quality 30. A cast failure or missing drawable throws here
					// and ends the share inside the catch.
					if (hasPhoto == true) {
						BitmapDrawable drawable = (BitmapDrawable) photo_temp_small
								.getDrawable();
						Bitmap oldbitmap = drawable.getBitmap();
						msg.thumbData = ImageUtils.compressImageByQualityToByte2(
								oldbitmap, 30);
					}

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = String.valueOf(System.currentTimeMillis());
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneSession;
					wxApi.sendReq(req);

					// Records what was just shared, with the same key and path that were sent.
					ShareDAO.realty_id = this.realty_id;
					ShareDAO.shareKey = shareKey;
					ShareDAO.shareUrl = String.format(path, data);
					ShareDAO.shareType = "weixin_mini";
					ShareDAO.type = "product";
				} else {
					// 用户信息不完整，清除登录状态并重新登录
					Util.showToastView(this, "数据获取失败，请重新登录");
					// Incomplete user info forces a fresh login. The login screen is started, uid
					// and sid are blanked in the "userInfo" preferences, and Session is reloaded
					// from those blank values.
					startActivity(new Intent(this, LoginActivity.class));
					SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
					SharedPreferences.Editor userEditor = sharedPreferences.edit();
					userEditor.putString("uid", "");
					userEditor.putString("sid", "");
					userEditor.commit();
					Session.getInstance();
					Session.uid = sharedPreferences.getString("uid", "");
					Session.getInstance();
					Session.sid = sharedPreferences.getString("sid", "");
					// The taxiToken entry in the default preferences is also cleared as part of
					// logging the user out.
					PreferenceManager.getDefaultSharedPreferences(this).edit()
							.putString("taxiToken", "").commit();
				}
			} catch (Exception e) {

			}

		} else {
			try {
				Date nowTime = new Date();
				String shareType = "";
				if (flag == 0) {
					shareType = "weixin_friend";
				} else {
					shareType = "weixin_timeline";
				}

				// The key has the form "<realtyInfo.id>-<uid>-<shareType>-<millis>", and it is
				// appended to realtyInfo.shareUrl to form the shared link.
				String shareKey = realtyInfo.id + "-" + Session.getInstance().uid
						+ "-" + shareType + "-" + nowTime.getTime();

				String shareURL = realtyInfo.shareUrl + shareKey;

				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = shareURL;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = realtyInfo.name;

				msg.description = "".equals(realtyInfo.jianjie)
						|| "null".equals(realtyInfo.jianjie) ? "暂无简介"
						: realtyInfo.jianjie;

				// Unlike the mini-program branch, this thumbnail is taken from photo_temp, which
				// holds realtyInfo.imageUrl.
				if (hasPhoto == true) {
					BitmapDrawable drawable = (BitmapDrawable) photo_temp
							.getDrawable();
					Bitmap oldbitmap = drawable.getBitmap();
					msg.thumbData = ImageUtils.compressImageByQualityToByte2(
							oldbitmap, 30);
				}

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				// Chooses the WeChat scene from the flag: 0 sends to a chat session, and any other
				// value sends to the timeline.
				req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
				wxApi.sendReq(req);

				// Records the shared id, key, URL and type for the timeline share.
				ShareDAO.realty_id = realtyInfo.id;
				ShareDAO.shareKey = shareKey;
				ShareDAO.shareUrl = shareURL;
				ShareDAO.shareType = shareType;
				ShareDAO.type = "product";

			} catch (Exception e) {
				// Any failure while building or sending the share is printed, and the user sees a
				// "share failed" toast.
				e.printStackTrace();
				Util.showToastView(this, "分享失败!");
			}
		}
	}

}
