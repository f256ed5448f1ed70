/*
 * Shows one property's page. onCreate reads realty_id and realty_url from the launching Intent,
 * builds four tab fragments in a ViewPager driven by a ViewPageIndicator, and asks RealtyDAO for
 * the property record. Network replies come back through OnMessageResponse, keyed on the request
 * URL. The getRealtyInfo reply fills realtyInfo, sets the title, photo, collect icon, poster and
 * filing button, and records the property in a per-user recently viewed list in SharedPreferences.
 * Several click handlers finish the activity while realtyInfo is still null, so they depend on
 * that reply arriving first.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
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
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.HousesdetaliFragment;
import com.belvovia.fragment.HousesnewsFragment;
import com.belvovia.fragment.HousessaleFragment;
import com.belvovia.fragment.NewHousMainFragment;
import com.belvovia.model.RealtyInfo;
import com.belvovia.model.Session;
import com.belvovia.view.ViewPageIndicator;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.core.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HousesmainActivitybeifen extends BaseActivity implements
		BusinessResponse, ViewPageIndicator.ViewPageIndicatorInterface  {
	public boolean isbottom;
	public ImageView message;
	private TextView add_collect;
	private LinearLayout share;
	private TextView realty_share;
	private ImageView realty_sr;
	private PromotionDAO promotiondao;
	private ImageView photo_temp;
	private boolean iscollect;
	private boolean isabroad;
	/**
	 * Filled by initView in the same order as mTitile, so tab index i in the indicator shows
	 * mFragments.get(i) through mAdapter.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;
	public List<RealtyInfo> lists ;
	private ImageView back;
	private ViewPager mViewPager;
	private List<String> mTitile = Arrays.asList("楼盘首页", "楼盘新闻", "楼盘详情",
			"在售户型");
	private ViewPageIndicator viewPageIndicator;
	/**
	 * Created in onCreate with the no-argument constructor, so it runs on the main thread; any
	 * message it receives makes vto visible again.
	 */
	public Handler messageHandler;
	private String realty_url;
	/**
	 * Holds the recently viewed property list as a JSON array string under the key "loupanlist"
	 * plus the session uid, so each user keeps a separate list.
	 */
	private SharedPreferences loupanlist;
	private SharedPreferences.Editor editor;
	private SharedPreferences shared; 
	private TextView title;
	private TextView baobei_create;
	private NewHousMainFragment tab01;
	private HousesnewsFragment tab02;
	private HousesdetaliFragment tab03;
	private HousessaleFragment tab04;
	private RealtyDAO realtyDao;
	private String realty_id;
	/**
	 * Stays null until the getRealtyInfo reply is parsed in OnMessageResponse; the click handlers
	 * test it before use.
	 */
	RealtyInfo realtyInfo;
	private CollectDAO collectDao;
	private ImageView coolect;
	private boolean isCollected = false;
	private ImageView inposter;
	private LinearLayout vto;
	/**
	 * Last tab index reported by the indicator through click(); the message button reads it to
	 * decide whether to switch back to tab 0 first.
	 */
	private int postion;
	private LinearLayout show;
    private IWXAPI wxApi;
    /**
     * Set to true once realty_url is non-blank; wechatShare attaches a thumbnail only when this is
     * true.
     */
    private Boolean hasPhoto = false;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.housesmainactivity);
		loupanlist = getSharedPreferences("loupanlist", MODE_PRIVATE);
		
		// The WeChat API object is created and registered here, before any share request can be
		// sent through wxApi.
		wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
	    wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
	
		
		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		show = (LinearLayout) findViewById(R.id.show);
		editor = shared.edit();
		Intent intent = this.getIntent();
		realty_id = intent.getStringExtra("realty_id");
		realty_url = intent.getStringExtra("realty_url");
		iscollect = intent.getBooleanExtra("iscollect", false);
		isabroad = intent.getBooleanExtra("isabroad", false);
		// Defaults to 0 when the extra is absent; only the value 1 makes the show layout visible.
		int iszhiyeguwen = intent.getIntExtra("iszhiyeguwen", 0);
		share = (LinearLayout) findViewById(R.id.share);
		if (iszhiyeguwen == 1 ) {
			show.setVisibility(View.VISIBLE);
		}
		
		coolect = (ImageView) findViewById(R.id.collect);
 		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HousesmainActivitybeifen.this.finish();
			}
		});

		// Each DAO is created once and registers this activity as its listener, so its replies
		// arrive in OnMessageResponse.
		if (promotiondao == null) {
			promotiondao = new PromotionDAO(this);
			promotiondao.addResponseListener(this);
		}
		if (realtyDao == null) {
			realtyDao = new RealtyDAO(this);
			realtyDao.addResponseListener(this);
		}
		
		realtyDao.checkmessage();
		
		inposter = (ImageView) findViewById(R.id.inposter);
		
		photo_temp = (ImageView) findViewById(R.id.photo_temp);
		// Starts loading the property record; its reply is handled by the getRealtyInfo branch of
		// OnMessageResponse, which sets realtyInfo.
		realtyDao.getRealtyInfoById(realty_id);
		vto = (LinearLayout) findViewById(R.id.vto);
		vto.setVisibility(View.VISIBLE);
		
		messageHandler =  new Handler(){
			  @Override
			  public void handleMessage(Message msg) {
				  vto.setVisibility(View.VISIBLE);
			  }
			};
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("楼盘详情");
		title.setVisibility(View.VISIBLE);
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		
		baobei_create = (TextView) findViewById(R.id.baobei_create);
		
		baobei_create.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SharedPreferences shared = getSharedPreferences("logininfor",MODE_PRIVATE) ;
		        // The stored flag defaults to 1 when missing, so only an explicit 0 takes the
		        // branch for users who came in through the filing entrance without logging in.
		        int tag = shared.getInt("logininfor", 1);
		        if(tag==0){ //表示用户通过报备入口进入随手客并没有进行登录
		        	ManagerSession manaSession = ManagerSession.getInstance();
	           
		            // With a non-empty manager sid and uid, the user only gets a toast (recommend
		            // or file, depending on isAbroad); with empty ones they are sent to
		            // LoginActivity and this page closes; in every tag-0 case the method returns
		            // here.
		            if (manaSession != null && manaSession.sid != null && manaSession.uid != null) {
		            	if (!manaSession.sid.equals("") && !manaSession.uid.equals("")) {
		            		if(realtyDao!=null && realtyDao.realtyInfo!=null){
		            			if(realtyDao.realtyInfo.isAbroad)
		            				Util.showToastView(HousesmainActivitybeifen.this, "非经纪人不能推荐!");
		            			else
		            				Util.showToastView(HousesmainActivitybeifen.this, "非经纪人不能报备!");
		            		}
		            	} else {
		            		Intent intent = new Intent(HousesmainActivitybeifen.this, LoginActivity.class);
		            		startActivity(intent);
		            		finish();
		            	}
		            }
		            return;
		        }else{
		        	// Normal path: a logged-in user whose UserDAO.user has no company name, or
		        	// whose company name marks an ordinary user, gets a toast and stops; a user
		        	// who is not logged in stops silently.
		        	if (Util.isLogin(HousesmainActivitybeifen.this)) {
						if(UserDAO.user!=null){
							if(UserDAO.user.company_name==null){
								if(HousesmainActivitybeifen.this!=null)
									Util.showToastView(HousesmainActivitybeifen.this,"请到个人中心之后在重复此操作");
								return;
							}
							if(UserDAO.user.company_name.contains("普通用户")){
								Util.showToastView(HousesmainActivitybeifen.this,"普通用户不支持该操作");
								return;
							}
						}
					}else{
						return;
					}
				}
				if (realtyInfo == null) {
					finish();
				} else if (Util.isLogin(HousesmainActivitybeifen.this)) {
					try {
						// Domestic properties open the filing form with the id, name and URL;
						// abroad properties open the abroad form with area name, area id, name and
						// id instead.
						if (!realtyInfo.isAbroad) {
							Intent intent = new Intent(
									HousesmainActivitybeifen.this,
									NewRealtyBaoBeiCreateActivity.class);
							intent.putExtra("realty_id", realty_id);
							intent.putExtra("realty_name", realtyInfo.name);
							intent.putExtra("url", realty_url);
							startActivity(intent);
						}else {
							Intent intent = new Intent(HousesmainActivitybeifen.this, AbroadLandAddActivity.class); 
							 intent.putExtra("areaName", realtyInfo.areaName);
							 intent.putExtra("areaId", realtyInfo.areaId);
							 intent.putExtra("realty_name", realtyInfo.name);
							 intent.putExtra("realty_id", realtyInfo.id);
					 		 startActivity(intent);
						}
						
					} catch (Exception e) {
						Log.e("HousesmainActivity", "跳转异常");
					}
				}
			}

		});
		// Passes the property's share fields to HouseShareActivity; smallPhotoUrl is the first
		// photo's thumb, or an empty string when realty_photo is empty.
		realty_share= (TextView) findViewById(R.id.realty_share);
		realty_share
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						Intent intent = new Intent(
								HousesmainActivitybeifen.this,
								HouseShareActivity.class);
						if (realtyInfo != null && realtyInfo.name != null) {
							intent.putExtra("mTitle", realtyInfo.name);
							intent.putExtra("dTitle", realtyInfo.jianjie);
							intent.putExtra("houseId", realtyInfo.id);
							intent.putExtra("shareUrl", realtyInfo.shareUrl);
							intent.putExtra("photoUrl", realtyInfo.imageUrl);
							intent.putExtra("smallPhotoUrl",realtyInfo.realty_photo.size()>0?realtyInfo.realty_photo.get(0).thumb:"");
							intent.putExtra("hasPhoto", true);
							startActivity(intent);
						}else {
							finish();
							return;

						}

					}

				});
		
		
		// Same extras as realty_share, plus the whole RealtyInfo under "info", which requires
		// RealtyInfo to be Serializable or Parcelable for putExtra to accept it.
		realty_sr= (ImageView) findViewById(R.id.realty_sr);
		realty_sr
		.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent intent = new Intent(
						HousesmainActivitybeifen.this,
						HouseShareActivity.class);
				if (realtyInfo != null && realtyInfo.name != null) {
					intent.putExtra("mTitle", realtyInfo.name);
					intent.putExtra("dTitle", realtyInfo.jianjie);
					intent.putExtra("houseId", realtyInfo.id);
					intent.putExtra("shareUrl", realtyInfo.shareUrl);
					intent.putExtra("photoUrl", realtyInfo.imageUrl);
					intent.putExtra("smallPhotoUrl",realtyInfo.realty_photo.size()>0?realtyInfo.realty_photo.get(0).thumb:"");
					intent.putExtra("hasPhoto", true);
					intent.putExtra("info", realtyInfo);
					startActivity(intent);
				}else {
					finish();
					return;

				}

			}

		});
		
		

		// Builds the poster screen's extras; only logged-in users get past the first check.
		inposter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Util.isLogin(HousesmainActivitybeifen.this)) {
					Intent intent = new Intent(HousesmainActivitybeifen.this,
							PoSterActivity.class);
					if (realtyInfo == null) {
						finish();
					} else {
						if (realtyInfo.name!=null) {
							intent.putExtra("title", realtyInfo.name);	
						}else {
							finish();
						}
						intent.putExtra("price", realtyInfo.priceUnit);
						// The picture comes from realtyDao.realtyInfo's first photo thumb when it
						// has photos, otherwise from realty_url; zs_pic is always realty_url.
						if (realtyDao.realtyInfo.realty_photo.size()>0) {
							intent.putExtra("pic", realtyDao.realtyInfo.realty_photo.get(0).thumb);

						}else {
							intent.putExtra("pic", realty_url);

						}
						intent.putExtra("zs_pic", realty_url);
						intent.putExtra("jianzhuleibie",
								realtyInfo.jianzhuleibie);
						intent.putExtra("kaipan", realtyInfo.kaipanshijian);
						intent.putExtra("jiaofang", realtyInfo.jiaofang);
						intent.putExtra("address", realtyInfo.sale_address);
						intent.putExtra("developer_name", realtyInfo.developer_name);
						intent.putExtra("id", realty_id);
						intent.putExtra("description", realtyInfo.jianjie);
						intent.putExtra("ishowedit", true);
						intent.putExtra("dongtai", "");
						intent.putExtra("shareKey", realtyInfo.shareKey);
						// productQcode is added only when non-empty, so the poster screen sees a
						// missing extra rather than an empty one.
						if(!TextUtil.isEmpty(realtyInfo.productQcode)){
							intent.putExtra("productQcode", realtyInfo.productQcode);
						}
						startActivity(intent);
					}
				}
			}

		});
		
		add_collect = (TextView) findViewById(R.id.add_collect);
		// Toggles the favourite state: admin users are stopped, CollectDAO is created lazily, and
		// the current realtyInfo.iscollect picks delete or add; the reply branches below reload
		// the record so iscollect matches the next tap.
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Util.isLogin(HousesmainActivitybeifen.this)) {
					if (Util.isadmin(HousesmainActivitybeifen.this)) {
						return;
					}
					if (collectDao == null) {
						collectDao = new CollectDAO(HousesmainActivitybeifen.this);
						collectDao.addResponseListener(HousesmainActivitybeifen.this);
					}
					if (realtyInfo == null) {
						finish();
					} else if (realtyInfo.iscollect) {
						collectDao.deleteCollectById(realty_id);
					} else {
						collectDao.addCollectById(realty_id);
					}
				}
			}
		});
		message = (ImageView) findViewById(R.id.message);
		// When Util.admin returns 0 the message button starts hidden; it is shown only while tab01
		// is scrolled down.
		if(Util.admin(this)==0){
			message.setVisibility(View.GONE);
		}
		message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(tab01!=null){
					if(postion!=0){
						dochange(0);
					} 
					if(!isbottom){
						tab01.toDown();
						message.setBackgroundResource(R.drawable.dingbu);
						isbottom=true;
						message.setVisibility(View.VISIBLE);
					}else{
						tab01.toTop();
						message.setBackgroundResource(R.drawable.top_icon);
						isbottom=false;
						if(Util.admin(HousesmainActivitybeifen.this)==0){
							message.setVisibility(View.GONE);
						}
					}	
				}
			}
		});
		viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
		initView();
		// The adapter reads mFragments directly, so initView must have filled it before setAdapter
		// is called.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		};
		mViewPager.setAdapter(mAdapter);
		viewPageIndicator.setVisibleTabCount(4);
		viewPageIndicator.setTabsItemTitles(mTitile);
		// Starts on tab 0 and registers this activity so tab selections are reported through
		// click().
		viewPageIndicator.setViewPager(mViewPager, 0);
		viewPageIndicator.setViewPageIndicatorInterface(this);
	}

	/**
	 * Gives each fragment realty_id and realty_url; only tab01 also gets the abroad flag under
	 * "isar". Clearing mFragments first keeps exactly four entries in title order.
	 */
	private void initView() {

		tab01 = new NewHousMainFragment();
		Bundle bundle = new Bundle();
		bundle.putString("realty_id", realty_id);
		bundle.putBoolean("isar", isabroad);
		bundle.putString("realty_url", realty_url);
		tab01.setArguments(bundle);
		tab02 = new HousesnewsFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putString("realty_id", realty_id);
		bundle2.putString("realty_url", realty_url);
		tab02.setArguments(bundle2);
		tab03 = new HousesdetaliFragment();
		Bundle bundle3 = new Bundle();
		bundle3.putString("realty_id", realty_id);
		bundle3.putString("realty_url", realty_url);
		tab03.setArguments(bundle3);
		tab04 = new HousessaleFragment();
		Bundle bundle4 = new Bundle();
		bundle4.putString("realty_id", realty_id);
		bundle4.putString("realty_url", realty_url);
		tab04.setArguments(bundle4);
		mFragments.clear();
		mFragments.add(tab01);
		mFragments.add(tab02);
		mFragments.add(tab03);
		mFragments.add(tab04);
	}

	
	 /**
	  * Selects a tab through the indicator; postion is updated only when the indicator calls
	  * click().
	  */
	 public void dochange(int position) {
	        viewPageIndicator.setTab(position);
	 }

	/**
	 * Dispatches on the request URL: the plain keys nomessage and dingbu are matched exactly,
	 * while server calls are matched by path suffix.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.equals("nomessage")) {
			message.setVisibility(View.GONE);
		}
		if (url.equals("dingbu")) {
			message.setVisibility(View.VISIBLE);
			if(Util.admin(this)==0){
				message.setVisibility(View.GONE);
			}
		}
		if (url.endsWith("/rs/realty/getRealtyInfo")) {
			try {
				// The record may arrive wrapped in a data object or at the top level; both shapes
				// are parsed with RealtyInfo.fromJson, and a null result closes the page.
				JSONObject data=jo.optJSONObject("data");
				if (data == null) {
					realtyInfo = RealtyInfo.fromJson(jo);
				} else {
					realtyInfo = RealtyInfo.fromJson(data);
				}
				if (realtyInfo == null) {
					finish();
					return;
				}
				// The poster button is visible only when Util.admin returns 1 and Session.sid is
				// non-empty; abroad properties apply the same rule and also relabel the filing
				// button.
				if (realtyInfo.isAbroad == false) {
					inposter.setVisibility(View.VISIBLE);
					if (Util.admin(this)!=1) {
						inposter.setVisibility(View.GONE);
					}else{
						Session.getInstance();
						if(Session.sid.equals("")){
							inposter.setVisibility(View.GONE);	
						}else{
 							inposter.setVisibility(View.VISIBLE);
						}
					}
				}
				if (realtyInfo.isAbroad) {
					baobei_create.setText("推荐客户");
					inposter.setVisibility(View.VISIBLE);
					if (Util.admin(this)!=1) {
						inposter.setVisibility(View.GONE);
					}else{
						Session.getInstance();
						if(Session.sid.equals("")){
							inposter.setVisibility(View.GONE);	
						}else{
 							inposter.setVisibility(View.VISIBLE);
						}
 
					}

				}
			} catch (Exception e) {
			
			}
			
			// A blank or whitespace-only realty_url leaves hasPhoto false, so shares from this
			// page carry no thumbnail.
			if(realty_url != null && realty_url.trim().length() > 0){
				hasPhoto = true;
			}
			
			title.setText(realtyInfo.name );

			// The cover image is loaded into photo_temp only when the record has photos;
			// wechatShare later reads its bitmap for the thumbnail.
			if (realtyInfo.realty_photo.size()>0) {
				imageLoader.displayImage(realtyInfo.imageUrl, photo_temp,
						ZalteZaApp.options);
			
			}
			
			if (realtyInfo.iscollect) {
				coolect.setImageResource(R.drawable.collectmian);

			} else {
				coolect.setImageResource(R.drawable.xqsc);
			}
			// Records this property at the front of the user's recently viewed list.
			writeDate();
			if(baobei_create == null){
				baobei_create = (TextView)findViewById(R.id.baobei_create);
			}
			// isFiling is compared as a string: only "false" enables the filing button, and any
			// other value disables it with a grey background.
			if(realtyInfo.isFiling.equals("false")){
				baobei_create.setEnabled(true);
				baobei_create.setBackgroundResource(R.drawable.sbt);
			}else{
				baobei_create.setEnabled(false);
				baobei_create.setBackgroundColor(0xffc6c5c6);
			}
		}
		// After adding or removing a favourite the record is fetched again, so
		// realtyInfo.iscollect and the next toggle in the share handler follow the server state.
		if (url.endsWith("/rs/realty/addFavorites")) {
			Util.showToastView(this, R.string.collect_success);
			realtyDao.getRealtyInfoById(realty_id);
			coolect.setImageResource(R.drawable.collectmian);
			Util.houseSc = 0;
		} else if (url.endsWith("/rs/realty/delFavorites")) {
			Util.showToastView(this, R.string.collect_cancel_success);
			realtyDao.getRealtyInfoById(realty_id);
			coolect.setImageResource(R.drawable.xqsc);
			Util.houseSc = 1;
		}else if (url.endsWith("/rs/user/isLoginTimeout")) {
			shareToWeixin();
		}
	}

	/**
	 * Returns the stored JSON array string for the current session uid, or an empty string when
	 * nothing is saved.
	 */
	public String getSaveList() {
		Session.getInstance();
		return loupanlist.getString("loupanlist" + Session.uid, "");
	}

	@SuppressWarnings("unchecked")
	public void writeDate() {
		try {
			List list = new ArrayList();
			String strLoupanString = getSaveList();
			if (strLoupanString == null || "".equals(strLoupanString)) {
				list.add(realtyInfo);
			}else {
				JSONArray array = new JSONArray(strLoupanString);
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject dic = array.getJSONObject(i);
						RealtyInfo loupan = RealtyInfo.fromJson(dic);
						 
						list.add(loupan);
					}
				}
			}
			
			// Trimming happens before the duplicate check, so a full list never grows past 10 once
			// the current property is added back at index 0.
			if (list.size() == 10) {
				list.remove(9);
			}
			for (int i = 0; i < list.size(); i++) {
				 
				String realtyid = ((RealtyInfo) list.get(i)).id;
				if (realtyInfo.id.equals(realtyid)) { 
					list.remove(i);
					break;
				}
			}
			list.add(0, realtyInfo);
			
			JSONArray array1 = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				JSONObject dic = ((RealtyInfo) list.get(i)).toJson();
				array1.put(dic);
			}
			String string = array1.toString();
			Session.getInstance();
			// commit writes synchronously on the calling thread, which is the main thread when
			// called from OnMessageResponse.
			loupanlist.edit().putString( "loupanlist" + Session.uid, string).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Builds a share dialog that only its own buttons can close. The small-app row passes flag 3,
	 * chat passes 0, timeline passes 1, and each choice closes the dialog after sending.
	 */
	private void  shareToWeixin(){
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        View mDialogView = LayoutInflater.from(this).inflate(R.layout.share_to_weixin_dialog, null);
        mDialog.setContentView(mDialogView);
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout sceSession = (LinearLayout) mDialogView.findViewById(R.id.scene_session);
        LinearLayout sceTimeline = (LinearLayout) mDialogView.findViewById(R.id.scene_timeline);
        LinearLayout smallapp = (LinearLayout) mDialogView.findViewById(R.id.smallapp);
        smallapp.setVisibility(View.VISIBLE);
        TextView noButton = (TextView) mDialogView.findViewById(R.id.no);
        
        smallapp.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
            	 wechatShare(3);
                 mDialog.dismiss();
             }
        });
        sceSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	 wechatShare(0);
                 mDialog.dismiss();
            }
        });
        sceTimeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	 wechatShare(1);
                 mDialog.dismiss();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
        
        
	}
	
	
	/**
	 * Only flag 0 yields the friend share type and chat scene; every other flag, including 3,
	 * yields the timeline type and scene.
	 */
	private void wechatShare(int flag){
        try {
        	Date nowDate = new Date();
        	String shareType = "weixin_friend";
        	if(flag==0){
        		shareType = "weixin_friend";
        	}else{
        		shareType = "weixin_timeline";
        	}
            Session.getInstance();
            // The key joins id, uid, share type and the current time in milliseconds with hyphens,
            // e.g. id 12, uid u5, friend share at time 1000 gives "12-u5-weixin_friend-1000", and
            // it is appended to shareUrl with no separator.
            String shareKey = realtyInfo.id+"-"+Session.uid+"-"+shareType+"-"+nowDate.getTime();
            String url = realtyInfo.shareUrl;
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url+shareKey;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = realtyInfo.name;
            // An empty description, or the literal string "null", is replaced with placeholder
            // text.
            if(!"".equals(realtyInfo.jianjie) && !"null".equals(realtyInfo.jianjie)){
            	msg.description = realtyInfo.jianjie;
            }else{
            	msg.description = "暂无简介";
            }
            if(hasPhoto && photo_temp.getDrawable() instanceof BitmapDrawable){
            	// The thumbnail is attached only when photo_temp holds a bitmap; otherwise the
            	// message is sent without one.
            	Bitmap bit = ((BitmapDrawable)photo_temp.getDrawable()).getBitmap();
    			byte[] bytes = ImageUtils.compressImageByQualityToByte2(bit, 30);
    			msg.thumbData = bytes; 
            }
			
            // The transaction id is the current time in milliseconds, so each request gets its own
            // id.
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            if(flag==0){
            	 req.scene = SendMessageToWX.Req.WXSceneSession;
            }else{
            	 req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }	
           wxApi.sendReq(req);
           // The share details are stored in ShareDAO's static fields only after sendReq returns;
           // an exception earlier leaves them unchanged and shows the failure toast.
           ShareDAO.realty_id = realtyInfo.id;
           ShareDAO.shareKey = shareKey;
           ShareDAO.shareUrl = url+shareKey;
           ShareDAO.shareType = shareType;
           ShareDAO.type = "product";
        }catch (Exception e){
        	e.printStackTrace();
            Util.showToastView(this, "分享失败!");
        }
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void click(int postion) {
		this.postion = postion;
	}

}
