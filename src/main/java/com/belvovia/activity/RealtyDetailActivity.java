/*
 * Shows one property's details in a pull-to-refresh list that has no adapter, so its header view
 * holds all of the content. The views are filled first from cached RealtyDAO data and then from a
 * fresh request. DAO replies arrive in OnMessageResponse, which branches on the URL suffix.
 * Depending on the suffix it updates favourite state, redraws through init and saves a
 * recent-items list, shows the newest news title, or opens the share dialog. init copies each
 * RealtyInfo field into its view, then measures four long text blocks to decide whether they fold
 * to four lines. Sharing sends a web page link, with an optional thumbnail taken from photo_temp,
 * through the WeChat SDK.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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
import com.belvovia.dao.IntputStream;
import com.belvovia.dao.NewsDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UtisOutp;
import com.belvovia.model.RealtyInfo;
import com.belvovia.model.Session;
import com.belvovia.view.MyListView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the response listener of every DAO it creates and as the list's refresh listener,
 * so network results and refresh gestures both land in this activity.
 */
public class RealtyDetailActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener {

	private ImageView back;
	private TextView title;
	private TextView wuyeleibie;
	private TextView xiangmutese;
	private TextView jianzhuleibie;
	private TextView zhuangxiu;
	private TextView huanxian;
	private TextView shangquan;
	private TextView rongjilv;
	private TextView lvhualv;
	private TextView kaipanshijian;
	private TextView jiaofang;
	private TextView wuyefei;
	private TextView wuyegongsi;
	private TextView developer_name;
	private TextView pre_sale_license;
	private TextView sale_address;
	private TextView price;
	private TextView louceng;
	private TextView chewei;
	private TextView zhandimianji;
	private TextView jianzhumianji;
	private TextView kaigong;
	private TextView jungong;
	private TextView agent_name;
	private TextView yinghang;
	private TextView jindu;
	private TextView chanquan;
	private TextView hushu;
	private TextView jiaotong;
	private TextView peitao;
	private TextView jianjie;
	private TextView filingExpiryTime;
	private TextView filingProtectedTime;
	private TextView viewExpiryTime;
	private TextView viewProtectedTime;
	private TextView detail_fee;
	private ImageView realty_photo;
	private TextView baobei_create;
	private TextView youhuixinxi;

	private TextView realty_share;
	private TextView add_collect;

	private TextView news;

	private ImageView realty_huxing_photo1;

	private ImageView realty_huxing_photo2;

	private ImageView realty_huxing_photo3;

	private LinearLayout realty_huxing_layout;
	private TextView realty_huxing_photo_num;

	private LinearLayout realty_news_layout;

	/**
	 * Read from the intent once. It keys the cache reads, the detail and news requests, the
	 * favourite calls and the filing screen.
	 */
	private String realty_id;
	private String realty_name;
	private String realty_url;	//楼盘图标地址
	/**
	 * Each *_flag is true while its text block is folded to four lines and false while it is
	 * expanded. Each *_long_text says whether the block exceeds four lines; when it is false, the
	 * block's click handler ignores taps.
	 */
	private boolean youhui_flag = true;
	private boolean youhui_long_text = true;
	/**
	 * Set in onCreate when the realty_url extra is not blank; wechatShare attaches a thumbnail
	 * only when this is true.
	 */
	private Boolean hasPhoto = false;

	private boolean jianjie_flag = true;
	private boolean jianjie_long_text = true;

	private boolean peitao_flag = true;
	private boolean peitao_long_text = true;

	private boolean jiaotong_flag = true;
	private boolean jiaotong_long_text = true;

	private LinearLayout layout_youhui;
	private LinearLayout layout_jianjie;
	private LinearLayout layout_peitao;
	private LinearLayout layout_jiaotong;

	private ImageView youhui_accsessory_arrow;
	private ImageView jianjie_accsessory_arrow;
	private ImageView peitao_accsessory_arrow;
	private ImageView jiaotong_accsessory_arrow;

	private LinearLayout show;

	private LinearLayout top_right_button;

	private TextView realty_photo_number;

	private CollectDAO collectDao;
	/**
	 * Starts false, so the first tap on add_collect always asks to add. It changes only in
	 * OnMessageResponse, after the add or delete reply arrives.
	 */
	private boolean isCollected = false;

	private RealtyDAO realtyDao;
	private NewsDAO newsDao;

	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	/**
	 * Loaded in init with the small version of the first property photo; wechatShare reads its
	 * bitmap as the share thumbnail.
	 */
	private ImageView photo_temp;
	/**
	 * Null until init copies realtyDao.realtyInfo; the click handlers, writeDate and wechatShare
	 * all read it.
	 */
	RealtyInfo realtyInfo;

	private ImageView news_accsessory_arrow;

	private MyListView mListView;
	private View headView;	//楼盘信息列表视图
	private IWXAPI wxApi;

	private PromotionDAO promotiondao;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realty_detail);

		// Registered before the share button can call isValid2, so that DAO's replies reach
		// OnMessageResponse.
		if (promotiondao == null) {
			promotiondao = new PromotionDAO(this);
			promotiondao.addResponseListener(this);
		}
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		wxApi=WXAPIFactory.createWXAPI(this,"WX_APP_ID_PLACEHOLDER");
		// 将该app注册到微信
		wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		editor = shared.edit();//获取编辑器

		Intent intent = getIntent();

		realty_id = intent.getStringExtra("realty_id");
		realty_url = intent.getStringExtra("realty_url");

		show = (LinearLayout) findViewById(R.id.show);
		//判断是否是置业顾问登录，如果是就将收藏等按钮隐藏
		int iszhiyeguwen = intent.getIntExtra("iszhiyeguwen",0);
		// Any other value, including a missing extra that defaults to 0, keeps the layout visible.
		if(iszhiyeguwen == 1){
			show.setVisibility(View.GONE);
		}
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.realty_detail);
		
		realty_share = (TextView) findViewById(R.id.realty_share);
		realty_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens nothing directly: the share dialog appears only when OnMessageResponse
				// receives a reply whose URL ends in /rs/user/isLoginTimeout.
				promotiondao.isValid2();
			}
		});

		mListView = (MyListView) findViewById(R.id.realty_listview);
		headView = LayoutInflater.from(this).inflate(R.layout.realty_detail_banner, null); //加载楼盘详细支援列表视图
		mListView.addHeaderView(headView);
		// Load-more is turned off here, which is why onLoadMore is empty; only pull-to-refresh
		// remains, registered with id 1 and handled in onRefresh.
		mListView.setPullLoadEnable(false);
		mListView.setRefreshTime();
		mListView.setXListViewListener(this, 1);
		mListView.setAdapter(null);

		// The detail views live in the inflated header, so they are looked up on headView;
		// photo_temp, baobei_create, add_collect and the top bar come from the activity layout
		// instead.
		realty_huxing_photo1 = (ImageView) headView.findViewById(R.id.realty_huxing_photo1);
		realty_huxing_photo2 = (ImageView) headView.findViewById(R.id.realty_huxing_photo2);
		realty_huxing_photo3 = (ImageView) headView.findViewById(R.id.realty_huxing_photo3);

		wuyeleibie = (TextView) headView.findViewById(R.id.wuyeleibie);
		xiangmutese = (TextView) headView.findViewById(R.id.xiangmutese);
		jianzhuleibie = (TextView)  headView.findViewById(R.id.jianzhuleibie);
		zhuangxiu = (TextView)  headView.findViewById(R.id.zhuangxiu);
		huanxian = (TextView)  headView.findViewById(R.id.huanxian);
		shangquan = (TextView)  headView.findViewById(R.id.shangquan);
		rongjilv = (TextView) headView.findViewById(R.id.rongjilv);
		lvhualv = (TextView) headView.findViewById(R.id.lvhualv);
		kaipanshijian = (TextView) headView.findViewById(R.id.kaipanshijian);
		jiaofang = (TextView) headView.findViewById(R.id.jiaofang);
		wuyefei = (TextView)  headView.findViewById(R.id.wuyefei);
		wuyegongsi = (TextView) headView.findViewById(R.id.wuyegongsi);
		developer_name = (TextView) headView.findViewById(R.id.developer_name);
		pre_sale_license = (TextView) headView.findViewById(R.id.pre_sale_license);
		sale_address = (TextView) headView.findViewById(R.id.sale_address);
		wuyedizhi = (TextView)headView.findViewById(R.id.wuyedizhi);
		price = (TextView)headView.findViewById(R.id.price);
		louceng = (TextView) headView.findViewById(R.id.louceng);
		chewei = (TextView) headView.findViewById(R.id.chewei);
		zhandimianji = (TextView) headView.findViewById(R.id.zhandimianji);
		jianzhumianji = (TextView)headView.findViewById(R.id.jianzhumianji);
		kaigong = (TextView) headView.findViewById(R.id.kaigong);
		jungong = (TextView) headView.findViewById(R.id.jungong);
		agent_name = (TextView)headView.findViewById(R.id.agent_name);
		yinghang = (TextView) headView.findViewById(R.id.yinghang);
		jindu = (TextView) headView.findViewById(R.id.jindu);
		chanquan = (TextView) headView.findViewById(R.id.chanquan);
		hushu = (TextView) headView.findViewById(R.id.hushu);
		jiaotong = (TextView) headView.findViewById(R.id.jiaotong);
		peitao = (TextView) headView.findViewById(R.id.peitao);
		jianjie = (TextView) headView.findViewById(R.id.jianjie);
		detail_fee = (TextView) headView.findViewById(R.id.detail_fee);
		filingExpiryTime = (TextView) headView.findViewById(R.id.report_effective_protection);
		filingProtectedTime = (TextView) headView.findViewById(R.id.report_checked_protection);
		viewExpiryTime = (TextView) headView.findViewById(R.id.look_effective_protection);
		viewProtectedTime = (TextView) headView.findViewById(R.id.look_checked_protection);
		youhuixinxi = (TextView) headView.findViewById(R.id.youhuixinxi);

		layout_youhui = (LinearLayout) headView.findViewById(R.id.youhui_layout);
		youhui_accsessory_arrow = (ImageView) headView.findViewById(R.id.youhui_accsessory_arrow);
		layout_youhui.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Ignored until init's posted measurement finds more than four lines. Otherwise a
				// folded block is expanded by clearing the ellipsis, and an expanded block is
				// folded back to four lines with an end ellipsis, swapping the arrow icon each
				// time.
				if (!youhui_long_text)
					return;

				if (youhui_flag) {
					youhui_flag = false;
					youhuixinxi.setEllipsize(null);
					youhuixinxi.setSingleLine(false);// 不能少，否则EllipsizeN不会奏效
					youhui_accsessory_arrow
							.setImageResource(R.drawable.accsessory_arrow_white_top);
				} else {
					youhui_flag = true;
					youhuixinxi.setLines(4);
					youhuixinxi.setEllipsize(TextUtils.TruncateAt.END);
					youhui_accsessory_arrow
							.setImageResource(R.drawable.accsessory_arrow_white_bottom);
				}
			}
		});

		layout_jianjie = (LinearLayout) headView.findViewById(R.id.layout_jianjie);
		jianjie_accsessory_arrow = (ImageView) headView.findViewById(R.id.jianjie_accsessory_arrow);
		layout_jianjie.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same fold and unfold toggle as the youhui block, driven by jianjie_flag and
				// jianjie_long_text.
				if (!jianjie_long_text)
					return;

				if (jianjie_flag) {
					jianjie_flag = false;
					jianjie.setEllipsize(null);
					jianjie.setSingleLine(false);// 不能少，否则EllipsizeN不会奏效
					jianjie_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_top);
				} else {
					jianjie_flag = true;
					jianjie.setLines(4);
					jianjie.setEllipsize(TextUtils.TruncateAt.END);
					jianjie_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_bottom);
				}
			}
		});

		layout_jiaotong = (LinearLayout) headView.findViewById(R.id.layout_jiaotong);
		jiaotong_accsessory_arrow = (ImageView) headView.findViewById(R.id.jiaotong_accsessory_arrow);
		layout_jiaotong.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same toggle, driven by jiaotong_flag and jiaotong_long_text.
				if (!jiaotong_long_text)
					return;

				if (jiaotong_flag) {
					jiaotong_flag = false;
					jiaotong.setEllipsize(null);
					jiaotong.setSingleLine(false);// 不能少，否则EllipsizeN不会奏效
					jiaotong_accsessory_arrow
							.setImageResource(R.drawable.accsessory_arrow_white_top);
				} else {
					jiaotong_flag = true;
					jiaotong.setLines(4);
					jiaotong.setEllipsize(TextUtils.TruncateAt.END);
					jiaotong_accsessory_arrow
							.setImageResource(R.drawable.accsessory_arrow_white_bottom);
				}
			}
		});

		layout_peitao = (LinearLayout) headView.findViewById(R.id.layout_peitao);
		peitao_accsessory_arrow = (ImageView) headView.findViewById(R.id.peitao_accsessory_arrow);
		layout_peitao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same toggle, driven by peitao_flag and peitao_long_text.
				if (!peitao_long_text)
					return;

				if (peitao_flag) {
					peitao_flag = false;
					peitao.setEllipsize(null);
					peitao.setSingleLine(false);// 不能少，否则EllipsizeN不会奏效
					peitao_accsessory_arrow
							.setImageResource(R.drawable.accsessory_arrow_white_top);
				} else {
					peitao_flag = true;
					peitao.setLines(4);
					peitao.setEllipsize(TextUtils.TruncateAt.END);
					peitao_accsessory_arrow
							.setImageResource(R.drawable.accsessory_arrow_white_bottom);
				}
			}
		});

		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		realty_photo_number = (TextView) headView.findViewById(R.id.realty_photo_size);
		realty_huxing_photo_num = (TextView) headView.findViewById(R.id.realty_huxing_photo_num);
		photo_temp = (ImageView) findViewById(R.id.photo_temp);
		realty_photo = (ImageView) headView.findViewById(R.id.realty_photo);
		// The cast needs realty_photo's parent in the banner layout to be a FrameLayout. Example:
		// on a screen 1080 pixels wide, the photo is set to 1080 by 1080.
		FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) realty_photo
				.getLayoutParams();
		lp1.height = screenWidth;
		lp1.width = screenWidth;
		realty_photo.setLayoutParams(lp1);

		// A URL that is null, empty or only whitespace leaves hasPhoto false.
		if (realty_url != null && realty_url.trim().length() > 0)
			hasPhoto = true;

		realty_photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Does nothing until the details have loaded with at least one photo; the whole
				// list then goes to the gallery as a serializable extra.
				if (realtyInfo == null || realtyInfo.realty_photo == null
						|| realtyInfo.realty_photo.size() < 1)
					return;

				Intent intent = new Intent(RealtyDetailActivity.this,
						GalleryImageActivity.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("photo_list", realtyInfo.realty_photo);
				intent.putExtras(bundle);

				startActivity(intent);
			}
		});
		
		realty_news_layout = (LinearLayout) headView
				.findViewById(R.id.realty_news_layout);
		news_accsessory_arrow = (ImageView) headView.findViewById(R.id.news_accsessory_arrow);
		news_accsessory_arrow
				.setImageResource(R.drawable.accsessory_arrow_white_right);

		news = (TextView) headView.findViewById(R.id.news);

		realty_news_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the news list for this property; any exception here is printed instead of
				// propagating.
				try {
					Intent intent = new Intent(RealtyDetailActivity.this,
							RealtyNewsListActivity.class);
					intent.putExtra("realty_id", realty_id);
					intent.putExtra("realty_name", realty_name);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		realty_huxing_layout = (LinearLayout) headView
				.findViewById(R.id.realty_huxing_layout);
		realty_huxing_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passes the full hu_xing_photo list to the gallery; any exception while building
				// or starting the intent is printed.
				try {
					Intent intent = new Intent(RealtyDetailActivity.this,
							GalleryImageActivity.class);

					Bundle bundle = new Bundle();
					bundle.putSerializable("photo_list",
							realtyInfo.hu_xing_photo);
					intent.putExtras(bundle);

					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		baobei_create = (TextView) findViewById(R.id.baobei_create);
		baobei_create.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Requires loaded details and a logged-in user according to Util.isLogin. init
				// also greys this control and makes it non-clickable when isFiling is "true".
				if(realtyInfo == null)
					return;

				if (Util.isLogin(RealtyDetailActivity.this)) {
					try {
						Intent intent = new Intent(RealtyDetailActivity.this,
								RealtyBaoBeiCreateActivity.class);
						intent.putExtra("realty_id", realty_id);
						intent.putExtra("realty_name", realtyInfo.name);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		add_collect = (TextView) findViewById(R.id.add_collect);
		add_collect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				if (Util.isLogin(RealtyDetailActivity.this)) {
					// The DAO is created on the first tap and kept for later taps; onDestroy
					// detaches it. Whether add or delete is sent depends on isCollected.
					if (collectDao == null) {
						collectDao = new CollectDAO(RealtyDetailActivity.this);
						collectDao.addResponseListener(RealtyDetailActivity.this);
					}

					if (isCollected) {
						collectDao.deleteCollectById(realty_id);
					} else {
						collectDao.addCollectById(realty_id);
					}
				}
			}
		});

		if (realtyDao == null) {
			realtyDao = new RealtyDAO(this);
			realtyDao.addResponseListener(this);
		}
		// When readRealtyInfoCacheData reports cached data, it is shown at once. The request at
		// the end of onCreate then refreshes the same views, because OnMessageResponse calls init
		// again.
		if (realtyDao.readRealtyInfoCacheData(realty_id)) {
			init();
		}

		if (newsDao == null) {
			newsDao = new NewsDAO(this);
		}
		// News follows the same cache-then-network pattern: a cached non-empty list shows its
		// first title, and an empty one hides the news row.
		if( newsDao.readCacheData(realty_id)) {
            if(newsDao.newsList.size() > 0){
                news.setText(newsDao.newsList.get(0).title);
                realty_news_layout.setVisibility(View.VISIBLE);
            }
            else{
                realty_news_layout.setVisibility(View.GONE);
            }
        }
		
		realtyDao.getRealtyInfoById(realty_id);
		// Attached after the cache read but before getNewsList, so the news reply reaches
		// OnMessageResponse.
		newsDao.addResponseListener(this);
		newsDao.getNewsList(1, realty_id);
	}

	/**
	 * Builds a dialog with two targets: scene_session calls wechatShare(0) and scene_timeline
	 * calls wechatShare(1), each then dismissing it. Touches outside do not close it; the no
	 * button dismisses it without sharing.
	 */
	private void shareToWeixin() {

		final Dialog mDialog = new Dialog(this, R.style.dialog);
		View inflate = LayoutInflater.from(this).inflate(
				R.layout.share_to_weixin_dialog, null);
		mDialog.setContentView(inflate);
		mDialog.setCanceledOnTouchOutside(false);

		LinearLayout scene_session = (LinearLayout) inflate
				.findViewById(R.id.scene_session);
		LinearLayout scene_timeline = (LinearLayout) inflate
				.findViewById(R.id.scene_timeline);
		final TextView no = (TextView) inflate.findViewById(R.id.no);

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
	
	/**
	 * Holds whatever getSaveList last read from local storage under the key "mylists".
	 */
	public List<RealtyInfo> lists;
	/**
	 * Reads the stored list through IntputStream and also keeps it in lists; the result may be
	 * null, which writeDate replaces with an empty list.
	 */
	public List getSaveList(){
		lists = IntputStream.getInstance().readObjectFromLocal(this, "mylists");
		return lists;
	}
	
	/**
	 * Keeps a most-recent-first list of viewed properties under "mylists". It trims the stored
	 * list, drops a stored entry with the current id, puts realtyInfo at index 0 and writes the
	 * list back through UtisOutp.
	 */
	public void writeDate(){
		List list = getSaveList();
		
		if(list == null)
			list = new ArrayList();
		
		// Example: 11 stored entries exceed 10, so the loop removes index 9 twice and leaves 9;
		// adding the current property then gives 10.
		if(list.size() > 10)
		{
			// 只保留最近的9条，加上当前楼盘共10条
			while(list.size() > 9)
			{
				list.remove(9);
			}
		}
		
		// Entries are compared by id, so a revisited property is removed from its old position and
		// re-added at the front.
		for(int i = 0; i < list.size(); i++){
			RealtyInfo obj = (RealtyInfo) list.get(i);
			
			if(realtyInfo.id.equals(obj.id))
				list.remove(i);
		}
		
		list.add(0, realtyInfo);
		UtisOutp.getInstance().writeObjectIntoLocal(RealtyDetailActivity.this, "mylists", list);
	}

    /**
     * Looked up in onCreate with the other header fields and filled in init.
     */
    private TextView wuyedizhi;

	/**
	 * Can run twice, after a cache hit in onCreate and after each detail reply, so it resets every
	 * fold flag and re-measures every text block on each call. Returns without touching any view
	 * while the DAO has no data.
	 */
	private void init() {
		if (realtyDao.realtyInfo == null) {
			return;
		}

		realtyInfo = realtyDao.realtyInfo;
		
		title.setText(realtyInfo.name);

		// Loads the first photo's thumb into the square view and its small version into photo_temp
		// for sharing. With no photos, these views keep their earlier content.
		if (realtyInfo.realty_photo.size() > 0) {
			realty_photo_number.setText("点击图片进入相册(共"
					+ realtyInfo.realty_photo.size() + "张)");
			imageLoader.displayImage(realtyInfo.realty_photo.get(0).thumb,
					realty_photo, ZalteZaApp.options);
			imageLoader.displayImage(realtyInfo.realty_photo.get(0).small,
					photo_temp, ZalteZaApp.options);
		}

		// Shows up to three previews from hu_xing_photo, while the count label shows the total.
		// Example: 5 entries give the label "5" and load the first three; 2 entries fill photo1
		// and photo2; 1 entry fills photo1 and hides photo2.
		if (realtyInfo.hu_xing_photo.size() == 0) {
			realty_huxing_layout.setVisibility(View.GONE);
		} else {
			realty_huxing_layout.setVisibility(View.VISIBLE);

			realty_huxing_photo_num.setText(""
					+ realtyInfo.hu_xing_photo.size());

			int num = realtyInfo.hu_xing_photo.size();
			if (num > 0) {
				if (num == 1) {
					realty_huxing_photo1.setVisibility(View.VISIBLE);
					imageLoader.displayImage(
							realtyInfo.hu_xing_photo.get(0).small,
							realty_huxing_photo1,
							ZalteZaApp.options);
					realty_huxing_photo2.setVisibility(View.GONE);
				}
			}

			if (num > 1) {
				if (num == 2) {
					realty_huxing_photo1.setVisibility(View.VISIBLE);
					imageLoader.displayImage(
							realtyInfo.hu_xing_photo.get(0).small,
							realty_huxing_photo1,
							ZalteZaApp.options);
					realty_huxing_photo2.setVisibility(View.VISIBLE);
					imageLoader.displayImage(
							realtyInfo.hu_xing_photo.get(1).small,
							realty_huxing_photo2,
							ZalteZaApp.options);
				}
			}

			if (num > 2) {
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
		
		wuyeleibie.setText(realtyInfo.wuyeleibie);
		xiangmutese.setText(realtyInfo.xiangmutese);
		jianzhuleibie.setText(realtyInfo.jianzhuleibie);
		zhuangxiu.setText(realtyInfo.zhuangxiu);
		huanxian.setText(realtyInfo.huanxian);
		shangquan.setText(realtyInfo.shangquan);
		rongjilv.setText(realtyInfo.rongjilv);
		lvhualv.setText(realtyInfo.lvhualv);
		kaipanshijian.setText(realtyInfo.kaipanshijian);
		jiaofang.setText(realtyInfo.jiaofang);
		wuyefei.setText(realtyInfo.wuyefei);
		wuyegongsi.setText(realtyInfo.wuyegongsi);
		developer_name.setText(realtyInfo.developer_name);
		pre_sale_license.setText(realtyInfo.pre_sale_license);
		sale_address.setText(realtyInfo.sale_address);
		wuyedizhi.setText(realtyInfo.wuyedizhi);
		price.setText(realtyInfo.price);
		louceng.setText(realtyInfo.louceng);
		chewei.setText(realtyInfo.chewei);
		zhandimianji.setText(realtyInfo.zhandimianji);
		jianzhumianji.setText(realtyInfo.jianzhumianji);
		kaigong.setText(realtyInfo.kaigong);
		jungong.setText(realtyInfo.jungong);
		agent_name.setText(realtyInfo.agent_name);
		yinghang.setText(realtyInfo.yinghang);
		jindu.setText(realtyInfo.jindu);
		chanquan.setText(realtyInfo.chanquan);
		hushu.setText(realtyInfo.hushu);
		jiaotong.setText(realtyInfo.jiaotong);
		peitao.setText(realtyInfo.peitao);
		jianjie.setText(realtyInfo.jianjie);
		detail_fee.setText(realtyInfo.daikanMoney2);
		filingExpiryTime.setText(realtyInfo.filingExpiryTime);
		filingProtectedTime.setText(realtyInfo.filingProtectedTime);
		viewExpiryTime.setText(realtyInfo.viewExpiryTime);
		viewProtectedTime.setText(realtyInfo.viewProtectedTime);
		youhuixinxi.setText(realtyInfo.youhuixinxi);

		// Only the exact string "true" disables filing; any other value leaves the button as it
		// was.
		if(realtyInfo.isFiling.equals("true")){
			baobei_create.setTextColor(getResources().getColor(R.color.gray));
			baobei_create.setClickable(false);
		}

		// Each of the four text rows is hidden when its text is null or only whitespace.
		if (realtyInfo.jianjie == null ||realtyInfo.jianjie.trim().length() < 1)
			layout_jianjie.setVisibility(View.GONE);
		else
			layout_jianjie.setVisibility(View.VISIBLE);

		if (realtyInfo.peitao == null ||realtyInfo.peitao.trim().length() < 1)
			layout_peitao.setVisibility(View.GONE);
		else
			layout_peitao.setVisibility(View.VISIBLE);

		if (realtyInfo.jiaotong == null ||realtyInfo.jiaotong.trim().length() < 1)
			layout_jiaotong.setVisibility(View.GONE);
		else
			layout_jiaotong.setVisibility(View.VISIBLE);

		if (realtyInfo.youhuixinxi == null ||realtyInfo.youhuixinxi.trim().length() < 1)
			layout_youhui.setVisibility(View.GONE);
		else
			layout_youhui.setVisibility(View.VISIBLE);

		// Reset to the folded state before measuring, because an earlier call or a tap may have
		// left the block expanded or its arrow hidden.
		youhui_flag = true;
		youhui_long_text = true;
		youhui_accsessory_arrow
				.setImageResource(R.drawable.accsessory_arrow_white_bottom);
		youhui_accsessory_arrow.setVisibility(View.VISIBLE);
		youhuixinxi.setSingleLine(false);
		// The line count is read in a posted runnable so it reflects the new text once the view
		// has laid it out. Example: 6 lines give offset 2, so the block folds to 4 lines with an
		// ellipsis and keeps its arrow. 3 lines give offset -1, so the arrow hides and later taps
		// are ignored.
		youhuixinxi.post(new Runnable() {
			@Override
			public void run() {
				int offset = youhuixinxi.getLineCount() - 4;
				if (offset > 0) {
					youhuixinxi.setEllipsize(TextUtils.TruncateAt.END);
					youhuixinxi.setLines(4);
					youhui_accsessory_arrow.setVisibility(View.VISIBLE);
					youhui_long_text = true;
				} else {
					youhui_accsessory_arrow.setVisibility(View.GONE);
					youhui_long_text = false;
				}
			}
		});

		jianjie_flag = true;
		jianjie_long_text = true;
		jianjie_accsessory_arrow
				.setImageResource(R.drawable.accsessory_arrow_white_bottom);
		jianjie_accsessory_arrow.setVisibility(View.VISIBLE);
		jianjie.setSingleLine(false);
		// Same measurement, except that jianjie text of four lines or fewer is pinned to its
		// measured line count.
		jianjie.post(new Runnable() {
			@Override
			public void run() {
				int offset = jianjie.getLineCount() - 4;
				if (offset > 0) {
					jianjie.setEllipsize(TextUtils.TruncateAt.END);
					jianjie.setLines(4);
					jianjie_accsessory_arrow.setVisibility(View.VISIBLE);
					jianjie_long_text = true;
				} else {
					jianjie.setLines(jianjie.getLineCount());
					jianjie_accsessory_arrow.setVisibility(View.GONE);
					jianjie_long_text = false;
				}
			}
		});

		jiaotong_flag = true;
		jiaotong_long_text = true;
		jiaotong_accsessory_arrow
				.setImageResource(R.drawable.accsessory_arrow_white_bottom);
		jiaotong_accsessory_arrow.setVisibility(View.VISIBLE);
		jiaotong.setSingleLine(false);
		// Same measurement as the youhui block, applied to jiaotong.
		jiaotong.post(new Runnable() {
			@Override
			public void run() {
				int offset = jiaotong.getLineCount() - 4;
				if (offset > 0) {
					jiaotong.setEllipsize(TextUtils.TruncateAt.END);
					jiaotong.setLines(4);
					jiaotong_accsessory_arrow.setVisibility(View.VISIBLE);
					jiaotong_long_text = true;
				} else {
					jiaotong_accsessory_arrow.setVisibility(View.GONE);
					jiaotong_long_text = false;
				}
			}
		});
		
		peitao_flag = true;
		peitao_long_text = true;
		peitao_accsessory_arrow
				.setImageResource(R.drawable.accsessory_arrow_white_bottom);
		peitao_accsessory_arrow.setVisibility(View.VISIBLE);
		peitao.setSingleLine(false);
		// Same measurement as the youhui block, applied to peitao.
		peitao.post(new Runnable() {
			@Override
			public void run() {
				int offset = peitao.getLineCount() - 4;
				if (offset > 0) {
					peitao.setEllipsize(TextUtils.TruncateAt.END);
					peitao.setLines(4);
					peitao_accsessory_arrow.setVisibility(View.VISIBLE);
					peitao_long_text = true;
				} else {
					peitao_accsessory_arrow.setVisibility(View.GONE);
					peitao_long_text = false;
				}
			}
		});
	}

	/**
	 * A reply whose URL matches none of these endings is ignored. Favourite replies set
	 * isCollected and show a toast. A detail reply ends any refresh, redraws the views and saves
	 * history. A news reply shows or hides the first headline, and the isLoginTimeout reply opens
	 * the share dialog.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/realty/addFavorites")) {
			isCollected = true;
			Util.showToastView(RealtyDetailActivity.this,
					R.string.collect_success);
		} else if (url.endsWith("/rs/realty/delFavorites")) {
			isCollected = false;
			Util.showToastView(RealtyDetailActivity.this,
					R.string.collect_cancel_success);
		} else if (url.endsWith("/rs/realty/getRealtyInfo")) {
			// Stops any refresh started by onRefresh before the views are redrawn with the new
			// data.
			mListView.setRefreshTime();
			mListView.stopRefresh();
			mListView.stopLoadMore();

			init();

			// Runs after init, so realtyInfo already holds the fresh data that gets saved.
			writeDate();	//将数据写入到文件
		} else if (url.endsWith("/rs/realty/getNewsList")) {
			if(newsDao.newsList.size() > 0){
				news.setText(newsDao.newsList.get(0).title);
				realty_news_layout.setVisibility(View.VISIBLE);
			}
			else{
				realty_news_layout.setVisibility(View.GONE);
			}
		} else if(url.endsWith("/rs/user/isLoginTimeout")){
			shareToWeixin();
		}
	}

	/**
	 * Detaches this activity from collectDao, when one was created, and from realtyDao.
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
	 * Re-requests the details. The reply returns through OnMessageResponse, which stops the
	 * refresh and calls init.
	 */
	@Override
	public void onRefresh(int id) {
		if (realtyDao == null) {
			realtyDao = new RealtyDAO(this);
			realtyDao.addResponseListener(this);
		}
		realtyDao.getRealtyInfoById(realty_id);
	}

	/**
	 * Left empty because load-more is disabled in onCreate.
	 */
	@Override
	public void onLoadMore(int id) {
	}

	/**
	 * A flag of 0 shares to a chat session and any other value to the timeline; the same flag
	 * picks the type label placed in the link.
	 */
	private void wechatShare(int flag) {
		try {

            String type;
            if (flag == 0) {
                type = "weixin_friend";
            } else {
                type = "weixin_timeline";
            }

			// Example: property id "12", uid "7" and flag 1 give "12-7-weixin_timeline", which is
			// appended to realtyInfo.shareUrl to form the link.
			String id = realtyInfo.id + "-" + Session.getInstance().uid + "-" + type;

			String url  = realtyInfo.shareUrl + id;

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;

			WXMediaMessage msg =new  WXMediaMessage(webpage);
			msg.title = realtyInfo.name;
			msg.description = realtyInfo.jianjie;

			// Uses whatever bitmap photo_temp currently shows, compressed at quality 30 by
			// ImageUtils. If the drawable is absent or is not a BitmapDrawable, the exception goes
			// to the catch, which shows the failure toast.
			if(hasPhoto) {
				Bitmap thumb = ((BitmapDrawable) photo_temp.getDrawable()).getBitmap();

                byte data[] = ImageUtils.compressImageByQualityToByte2(thumb,30);
				msg.thumbData = data;
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as this request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;

            if (flag == 0) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
			wxApi.sendReq(req);

			//keep log
			ShareDAO.realty_id = realtyInfo.id;
			// These are static fields, so they hold only the most recent share and the next share
			// overwrites them.
			ShareDAO.shareKey = id;
            ShareDAO.shareUrl = url;
            ShareDAO.shareType = type;
            ShareDAO.type = "product";

		} catch (Exception e) {
			// Any failure while building or sending the request, such as a null realtyInfo, ends
			// here with a toast.
			e.printStackTrace();
			Util.showToastView(this, "分享失败!");
		}
	}
}
