/*
 * Shows a pull-to-refresh list of overseas property listings with a two-level area picker, a
 * three-way price sort, keyword search and favourite toggling. Every filter change resets page to
 * 1 and calls AbroadLandDAO.getAbroadLandRealtyList with the current type, page, filter and
 * areaId. Results come back asynchronously through OnMessageResponse, which this activity receives
 * as a registered BusinessResponse listener and dispatches by URL suffix. The adapters are built
 * on lists held by the DAO, so they show whatever the DAO last loaded. Favourite taps arrive as
 * Handler messages from list rows: a login check runs first, and its response then adds or deletes
 * the favourite remembered in collectid and collectpostion.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.AbroadLandListAdapter;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.AbroadLandDAO;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.AbroadLandArea;
import com.belvovia.model.Filter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海外房源
 *
 */
public class AbroadLandActivity extends BaseActivity implements
         XListView.IXListViewListener, BusinessResponse {

	public RelativeLayout addAbroadLandButton;
	// 数据
	public AbroadLandListAdapter adapter;
	/**
	 * adapter1 lists first-level areas from abroadLandAreas1 and adapter2 lists second-level areas
	 * from abroadLandAreas2; both are rebuilt in initData.
	 */
	public CommonAdapter<AbroadLandArea> adapter1,adapter2;
	public TextView topLeftButton;
	public LinearLayout areaLinearLayout;
	public LinearLayout closeLinearLayout;
	public LinearLayout jiagepaixu; //价格排序
	// UI
	public ImageView topViewBackImageView;
	public ImageView searchImageView;
	public ImageView searchClearImageView;
	/**
	 * xiala is the arrow beside the sort tab and haiwai is the arrow beside the area tab; each
	 * switches between the xialajiantoul and xialajiantouh drawables as its panel opens and
	 * closes.
	 */
	public ImageView image,xiala,haiwai;
	public EditText searchInputEditText;
	public TextView topLeftText, shangsheng, xiajiang, moren,jiagetou;
	/**
	 * Set to a first-level area's id when that area is tapped to open its children, and cleared
	 * when a directly selectable area is chosen.
	 */
	public String parentId;
	/**
	 * Shows the total listing count from the last list response; setTopClick hides it while a
	 * dropdown panel is highlighted.
	 */
	private TextView tv_houseNum;
	/**
	 * Receives messages posted by list rows: what 1 asks to add a favourite, what 9 asks to remove
	 * one, and any other value opens the detail screen; arg1 is the row index.
	 */
	public Handler handler;
	/**
	 * price is the sort options panel and closepaixu is the overlay that closes it; they are
	 * always shown and hidden together.
	 */
	public LinearLayout price,closepaixu;
	private View top_line;
	
	/**
	 * Row index of the last favourite or detail action, read again in OnMessageResponse and
	 * onResume to update that row.
	 */
	private int collectpostion;
	private String collectid;
	/**
	 * Remembers across the asynchronous login check whether to delete (9) or add (any other value)
	 * the favourite.
	 */
	private int islogintype;

	// 业务
	private Filter filter;
	/**
	 * xlistView holds the listings; xlListView1 and xlListView2 are the two area columns inside
	 * areaLinearLayout.
	 */
	private XListView xlistView, xlListView1, xlListView2;

	/**
	 * One-based page index, reset to 1 on every filter, sort or search change and increased only
	 * by onLoadMore.
	 */
	private int page = 1;
	private AbroadLandDAO abroadLandDAO;
	public View headView;
	/**
	 * Tracks whether headView is attached so OnMessageResponse adds or removes it at most once per
	 * state change.
	 */
	private boolean headViewAdded = false;
	/**
	 * Null or empty means no area filter; filled from the launching intent and replaced by area
	 * picks.
	 */
	public String areaId = "";

	// 选择区域项变化
	public int selectPosition1 = 0,selectPosition2 = -1; //用于改变区域选择项文字颜色
	/**
	 * Sort order sent to the DAO: 0 default, 1 price low to high (shangsheng), 2 price high to low
	 * (xiajiang).
	 */
	public int type = 0;
	
	/**
	 * Index 0 of both lists is the area tab and index 1 the sort tab; setTopClick and the sort
	 * handlers rely on this order.
	 */
	private List<ImageView> topImgs = new ArrayList<ImageView>();
	private List<TextView> topTvs = new ArrayList<TextView>();
	/**
	 * isoverseas is set when the activity starts with an areaId, so the first area responses
	 * preselect it; ischeck marks that the first-level pass is done.
	 */
	private boolean isoverseas,ischeck;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotitem);
		// getStringExtra returns null when the extra is absent; later checks treat null and empty
		// areaId alike.
		areaId = getIntent().getStringExtra("areaId");
		filter = new Filter();
		filter.keywords = "";
		filter.keywords = getIntent().getStringExtra("keyword");
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				if (msg.what==1) {
					// Does nothing further unless Util.isLogin passes.
					if(!Util.isLogin(AbroadLandActivity.this)) return;
					int positon = msg.arg1;
					collectpostion = positon;
					islogintype =1;
					RealtyDAO realtyDAO = new RealtyDAO(AbroadLandActivity.this);
					realtyDAO.addResponseListener(AbroadLandActivity.this);
			
					// The id is captured now because the add request is sent only after the
					// login-check response arrives.
					collectid = abroadLandDAO.abroadLandRealties.get(positon).getId();
					PromotionDAO promotionDAO = new PromotionDAO(AbroadLandActivity.this);
					promotionDAO.addResponseListener(AbroadLandActivity.this);
					// Starts a request whose response OnMessageResponse handles on the
					// /rs/user/isLoginTimeout suffix, performing the add or delete chosen by
					// islogintype.
					promotionDAO.isValid2();
				}else if (msg.what==9) {//已收藏
					if(!Util.isLogin(AbroadLandActivity.this))return;
					int positon = msg.arg1;
					islogintype =9;
				
					collectpostion = positon;
					collectid = abroadLandDAO.abroadLandRealties.get(positon).getId();
					PromotionDAO promotionDAO = new PromotionDAO(AbroadLandActivity.this);
					promotionDAO.addResponseListener(AbroadLandActivity.this);
					promotionDAO.isValid2();
				}else {
					// Any other message opens the detail screen; collectpostion is kept so
					// onResume can apply a favourite change made there.
					int positon = msg.arg1;
					collectpostion = positon;
					Intent intent = new Intent(AbroadLandActivity.this, HousesmainActivity.class);
					intent.putExtra("realty_id", abroadLandDAO.abroadLandRealties.get(positon).getId());
					intent.putExtra("realty_url", abroadLandDAO.abroadLandRealties.get(positon).getUrl());
					intent.putExtra("iscollect", abroadLandDAO.abroadLandRealties.get(positon).isIscollect());
					intent.putExtra("isabroad", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			};
		};
		jiagepaixu = (LinearLayout)findViewById(R.id.jiagepaixu);
		price = (LinearLayout)findViewById(R.id.id_price_linearLayout);
		
		haiwai = (ImageView) findViewById(R.id.haiwai);
		image = (ImageView) findViewById(R.id.image);
		// The image view is hidden, so its toggle listener below cannot be reached through it
		// while it stays gone.
		image.setVisibility(View.GONE);
		topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
		
		closepaixu = (LinearLayout) findViewById(R.id.closepaixu);
		
		// Tapping the overlay closes the sort panel and returns both tabs to their unselected
		// look.
		closepaixu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				price.setVisibility(View.GONE);
				closepaixu.setVisibility(View.GONE);
				setTopClick(-1, true);
			}
		});
		
		topViewBackImageView.setVisibility(View.VISIBLE);

		
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (price.getVisibility() == View.GONE) {
					price.setVisibility(View.VISIBLE);
					closepaixu.setVisibility(View.VISIBLE);
					areaLinearLayout.setVisibility(View.GONE);
					Drawable drawable= getApplicationContext().getResources().getDrawable(R.drawable.xialajiantoul);
					 xiala.setBackgroundDrawable(drawable);
				}else
				{
					price.setVisibility(View.GONE);
					closepaixu.setVisibility(View.GONE);
					Drawable drawable= getApplicationContext().getResources().getDrawable(R.drawable.xialajiantouh);
					xiala.setBackgroundDrawable(drawable);
				}

			}
		});
		topViewBackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AbroadLandActivity.this.finish();
			}
		});
		// Shown as a list header only when a list response returns no listings.
		headView = LayoutInflater.from(this).inflate(
				R.layout.listivew_nodata_header, null);
		xlistView = (XListView) findViewById(R.id.list_view);
		xlistView.setXListViewListener(this, 0);
		// Load-more starts disabled; OnMessageResponse enables it only when the server reports
		// more pages.
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		
		xlListView1 = (XListView)findViewById(R.id.area_list_view1);
		xlListView2=(XListView)findViewById(R.id.area_list_view2);
		
		// The area columns only display choices, so both pull gestures are turned off.
		xlListView1.setPullLoadEnable(false);
		xlListView1.setPullRefreshEnable(false);
		xlListView2.setPullLoadEnable(false);
		xlListView2.setPullRefreshEnable(false);
		
		searchInputEditText = (EditText) findViewById(R.id.search_input);
		top_line = findViewById(R.id.top_line);
		top_line.setVisibility(View.GONE);
		searchClearImageView = (ImageView) findViewById(R.id.search_clear);
		searchImageView = (ImageView) findViewById(R.id.search);
		topLeftButton = (TextView) findViewById(R.id.tpright);
		areaLinearLayout = (LinearLayout) findViewById(R.id.id_area_linearLayout);
		closeLinearLayout = (LinearLayout) findViewById(R.id.id_close_linearLayout);
		topLeftText = (TextView) findViewById(R.id.top_left_text);
		moren = (TextView) findViewById(R.id.moren);
		// 0xfffd8238 is the highlight colour used for the active option and 0xff555555 the normal
		// grey; the default sort starts highlighted.
		moren.setTextColor(0xfffd8238);
		shangsheng = (TextView) findViewById(R.id.shangsheng);
		xiajiang = (TextView) findViewById(R.id.xiajiang);
		jiagetou = (TextView) findViewById(R.id.jiagetou);
		xiala = (ImageView)findViewById(R.id.xiala);
		addAbroadLandButton = (RelativeLayout)findViewById(R.id.add_abroad_land);
		addAbroadLandButton.setVisibility(View.GONE);
	
		// Each sort option recolours the three labels, closes the panel, sets type and reloads
		// page 1; initData then rebuilds the adapters and issues the same request again.
		moren.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				moren.setTextColor(0xfffd8238);
				Drawable drawable= getApplicationContext().getResources().getDrawable(R.drawable.xialajiantouh);
				 xiala.setBackgroundDrawable(drawable);
				shangsheng.setTextColor(0xff555555);
				xiajiang.setTextColor(0xff555555);
				price.setVisibility(View.GONE);
				page = 1;
				closepaixu.setVisibility(View.GONE);
				type = 0;
				// topTvs index 1 is the sort tab label; the list is filled later in onCreate but
				// before any click can reach this.
				topTvs.get(1).setText("默认排序");
				abroadLandDAO.getAbroadLandRealtyList(type, page, filter, areaId);
				initData();

			}
		});
		xiajiang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				moren.setTextColor(0xff555555);
				topTvs.get(1).setText("价格由高到低");
				page = 1;
				Drawable drawable= getApplicationContext().getResources().getDrawable(R.drawable.xialajiantouh);
				xiala.setBackgroundDrawable(drawable);
				shangsheng.setTextColor(0xff555555);
				xiajiang.setTextColor(0xfffd8238);
				price.setVisibility(View.GONE);
				closepaixu.setVisibility(View.GONE);
				type = 2;
				abroadLandDAO.getAbroadLandRealtyList(type, page, filter, areaId);
				initData();
			}
		});
		shangsheng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				price.setVisibility(View.GONE);
				topTvs.get(1).setText("价格由低到高");
				closepaixu.setVisibility(View.GONE);
				page = 1;
				Drawable drawable= getApplicationContext().getResources().getDrawable(R.drawable.xialajiantouh);
				xiala.setBackgroundDrawable(drawable);
				moren.setTextColor(0xff555555);
				shangsheng.setTextColor(0xfffd8238);
				xiajiang.setTextColor(0xff555555);
				type = 1;
				abroadLandDAO.getAbroadLandRealtyList(type, page, filter, areaId);
				initData();
			}
		});

		addAbroadLandButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent addAreaIntent = new Intent(AbroadLandActivity.this,
					AbroadLandAddActivity.class);
				addAreaIntent.putExtra("areaId", areaId);
				startActivity(addAreaIntent);
			}
		});
		// search() sets the initial keyword text before adding its TextWatcher, so that text does
		// not trigger a reload.
		search();
		// The DAO must exist before initData, because initData binds the adapters to the DAO's
		// lists.
		if (abroadLandDAO == null) {
			abroadLandDAO = new AbroadLandDAO(this);
			abroadLandDAO.addResponseListener(this);
		}
		abroadLandDAO.getAbroadLandRealtyList(type, page, filter, areaId);
		initData();
		
		// 顶部点击筛选
		topImgs.add((ImageView) findViewById(R.id.im_tj1));
		topImgs.add((ImageView) findViewById(R.id.im_tj2));
		topTvs.add((TextView) findViewById(R.id.tv_tj1));
		topTvs.add((TextView) findViewById(R.id.tv_tj2));
		
		//传递过来的城市id不为空显示对应的区域信息
		if(areaId!=null&&!"".equals(areaId)){
			isoverseas=true;
			topTvs.get(0).setText(getIntent().getStringExtra("name"));
		}
		
		//区域
		findViewById(R.id.li_tj1).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// isHide is true when the area panel is already open, so this tap greys the tab
				// instead of highlighting it.
				setTopClick(0,areaLinearLayout.getVisibility()!=View.GONE);
				if (areaLinearLayout.getVisibility() == View.GONE) {
					price.setVisibility(View.GONE);
					closepaixu.setVisibility(View.GONE);
					// The panel is not opened here; the first-level area list (null parent) is
					// requested and OnMessageResponse shows areaLinearLayout when it arrives.
					abroadLandDAO.getAbroadLandAreaList(null, 0);
						Drawable drawable= getApplicationContext().getResources().getDrawable(R.drawable.xialajiantoul);
						haiwai.setBackgroundDrawable(drawable);
					if (price.getVisibility() == View.VISIBLE) {
						 price.setVisibility(View.GONE);
					}

				}else {
					areaLinearLayout.setVisibility(View.GONE);
					Drawable drawable= getApplicationContext().getResources().getDrawable(R.drawable.xialajiantouh);
					haiwai.setBackgroundDrawable(drawable);
				}
			}
		});
		//排序
		findViewById(R.id.li_tj2).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// isHide is true when the sort panel is already open, so the tab is greyed as the
				// panel closes.
				setTopClick(1,price.getVisibility()!=View.GONE);
				if (price.getVisibility() == View.GONE) {
					price.setVisibility(View.VISIBLE);
					closepaixu.setVisibility(View.VISIBLE);
					areaLinearLayout.setVisibility(View.GONE);
				
					Drawable drawable= getApplicationContext().getResources().getDrawable(R.drawable.xialajiantoul);	
					xiala.setBackgroundDrawable(drawable);
				}else {
					price.setVisibility(View.GONE);
					closepaixu.setVisibility(View.GONE);
					Drawable drawable= getApplicationContext().getResources().getDrawable(R.drawable.xialajiantouh);
					xiala.setBackgroundDrawable(drawable);
				}
			}
		});
		tv_houseNum = (TextView) findViewById(R.id.tv_houseNum);
	}
	
	/**
	 * 描述：按区域、排序点击效果
	 */
	private void setTopClick(int position,boolean isHide) {
		if(position==-1){ //隐藏所有
			tv_houseNum.setVisibility(View.VISIBLE);
			for (ImageView imageView : topImgs) {
				imageView.setBackgroundResource(R.drawable.sanjianhui);
			}
			for (TextView textView : topTvs) {
				textView.setTextColor(getResources().getColor(R.color.gray1));
			}
			return;
		}
		if(isHide){ //隐藏
			tv_houseNum.setVisibility(View.VISIBLE);
			topImgs.get(position).setBackgroundResource(R.drawable.sanjianhui);
			topTvs.get(position).setTextColor(getResources().getColor(R.color.gray1));
		}else{ //显示
			tv_houseNum.setVisibility(View.GONE);
			for (int i = 0; i <topTvs.size(); i++) {
				if(i==position){
					topTvs.get(i).setTextColor(getResources().getColor(R.color.tab_text_pressed));
					topImgs.get(i).setBackgroundResource(R.drawable.sanjiaolan);
				}else{
					topTvs.get(i).setTextColor(getResources().getColor(R.color.gray1));
					topImgs.get(i).setBackgroundResource(R.drawable.sanjianhui);
				}
			}
		}
	}
	
//搜索***************************************************
	private void search() {
		searchInputEditText.setText(filter.keywords);
		searchInputEditText
				.setOnEditorActionListener(new OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the keyboard search action is handled; it returns true to consume
						// the event, and false for other actions or when an exception is caught.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							try {
								InputMethodManager imm = (InputMethodManager) v
										.getContext().getSystemService(
												Context.INPUT_METHOD_SERVICE);
								if (imm.isActive()) {
									imm.hideSoftInputFromWindow(
											v.getApplicationWindowToken(), 0);

								}
								String keywords = searchInputEditText.getText()
										.toString();
								// Input of only spaces counts as empty; setText("") also fires the
								// TextWatcher below, which issues its own reload.
								if (keywords.trim().length() < 1) {
									searchInputEditText.setText("");
									if (filter != null) {

										filter.keywords = "";
										page = 1;
										abroadLandDAO.getAbroadLandRealtyList(
												type, page, filter, areaId);
									}

								} else {

									filter.keywords = keywords.trim();
									page = 1;
									abroadLandDAO.getAbroadLandRealtyList(type,
											page, filter, areaId);
								}
								return true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return false;
					}
				});

		searchInputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whenever the field becomes empty the keyword filter is cleared and page 1
				// reloaded; typing non-empty text does not search until the search action or icon
				// is used.
				if ("".equals(searchInputEditText.getText().toString())) {
					filter.keywords = "";
					page = 1;
					abroadLandDAO.getAbroadLandRealtyList(type, page, filter,
							areaId);
				}
			}
		});

		// Clears the field and the keyword filter, then reloads page 1 even if the field was
		// already empty.
		searchClearImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String sinput = searchInputEditText.getText().toString();
				if (sinput != null && sinput.length() > 0) {

					searchInputEditText.setText("");

				}
				if (filter != null) {

					filter.keywords = "";
					page = 1;
					abroadLandDAO.getAbroadLandRealtyList(type, page, filter,
							areaId);
				}
			}
		});

		searchImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String keywords = searchInputEditText.getText().toString();
				if (keywords.trim().length() < 1) {
					searchInputEditText.setText("");
					if (filter != null) {
						filter.keywords = "";
						page = 1;
						abroadLandDAO.getAbroadLandRealtyList(type, page,
								filter, areaId);
					}
				} else {
					filter.keywords = keywords.trim();
					page = 1;
					abroadLandDAO.getAbroadLandRealtyList(type, page, filter,
							areaId);
				}
			}
		});
		topLeftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No add screen is opened when Util.isadmin1 returns true.
				if(Util.isadmin1(AbroadLandActivity.this))return;
				Intent addAreaIntent = new Intent(AbroadLandActivity.this,
						AbroadLandAddActivity.class);
				addAreaIntent.putExtra("areaId", areaId);
				startActivity(addAreaIntent);
			}
		});
		// Emptying both DAO area lists makes the next open of the panel start from a freshly
		// loaded first level.
		closeLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTopClick(-1,true);
				areaLinearLayout.setVisibility(View.GONE);
				abroadLandDAO.abroadLandAreas1.clear();
				abroadLandDAO.abroadLandAreas2.clear();
			}
		});
	}
	
	/**
	 * Builds the listing adapter and both area adapters on the DAO's lists and gives the listing
	 * adapter the handler so rows can post favourite and detail messages; it ends by requesting
	 * the current page.
	 */
	private void initData() {
		adapter = new AbroadLandListAdapter(this,
				abroadLandDAO.abroadLandRealties,
				abroadLandDAO.advertisements, abroadLandDAO.intervalNumber);
		adapter.parentHandler = handler;
		xlistView.setAdapter(adapter);
		
		adapter1 = new CommonAdapter<AbroadLandArea>(this,
				abroadLandDAO.abroadLandAreas1, R.layout.new_area_item) {
			@Override
			public void convert(final ViewHolder holder,final AbroadLandArea t) {
				holder.setText(R.id.id_area, t.getAreaName());
				// A row is highlighted when its position equals selectPosition1, so
				// notifyDataSetChanged recolours rows after the selection moves.
				if (selectPosition1 == holder.getPosition()) {
					holder.setTextColor(R.id.id_area, 0xfffd8238);
				}else{
					holder.setTextColor(R.id.id_area, 0xff555555);
				}
				holder.getConvertView().setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						selectPosition1=holder.getPosition();
						// When getSelectable is 0 the area is used as a parent: its child areas
						// are requested and the second-level highlight is reset; any other value
						// applies the area as the listing filter at once.
						if(t.getSelectable()==0){
							parentId=t.getAreaId();
							abroadLandDAO.getAbroadLandAreaList(t.getAreaId(), 0);
							selectPosition2 = -1;
							adapter1.notifyDataSetChanged();
						}else{
							areaId=t.getAreaId();
							parentId=null;
							page=1;
							topTvs.get(0).setText(t.getAreaName());
                           //点击后获取该区域的楼盘列表
							abroadLandDAO.getAbroadLandRealtyList(type, page, filter, areaId);
							areaLinearLayout.setVisibility(View.GONE);
							topLeftButton.setText(t.getAreaName());
							
							// Clearing both area lists after a pick means the panel has to reload
							// its areas the next time it opens.
							abroadLandDAO.abroadLandAreas1.clear();
							abroadLandDAO.abroadLandAreas2.clear();
							adapter1.notifyDataSetChanged();
							setTopClick(-1,true);
						}
					}
				});
			}
		};
		
		adapter2 = new CommonAdapter<AbroadLandArea>(this,
				abroadLandDAO.abroadLandAreas2, R.layout.new_area_item) {
			@Override
			public void convert(final ViewHolder holder,final AbroadLandArea t) {

				holder.setText(R.id.id_area, t.getAreaName());

				if (selectPosition2 == holder.getPosition()) {
					holder.setTextColor(R.id.id_area, 0xfffd8238);
				}else{
					holder.setTextColor(R.id.id_area, 0xff555555);
				}
				holder.getConvertView().setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// A second-level pick always applies its area as the filter, reloads page
						// 1 and closes the panel.
						page=1;
						selectPosition2=holder.getPosition();
						areaId=t.getAreaId();
						abroadLandDAO.getAbroadLandRealtyList(type, page, filter, areaId);
						areaLinearLayout.setVisibility(View.GONE);
						topTvs.get(0).setText(t.getAreaName());
						setTopClick(-1,true);
						
					}
					
				});
			}
		};
		
		xlListView1.setAdapter(adapter1);
		xlListView2.setAdapter(adapter2);
		abroadLandDAO.getAbroadLandRealtyList(type, page, filter, areaId);
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Response to the login check: islogintype 9 deletes the favourite, any other value adds
		// it, and the result returns here on the favourites suffixes below.
		if (url.endsWith("/rs/user/isLoginTimeout")) {
			CollectDAO dao = new CollectDAO(AbroadLandActivity.this);
			dao.addResponseListener(AbroadLandActivity.this);
			if (islogintype == 9) {
				dao.deleteCollectById(collectid);
			} else {
				dao.addCollectById(collectid);
			}
		}
		// Updates only the row at collectpostion in the adapter's list and shows a confirmation
		// toast.
		if (url.endsWith("/rs/realty/delFavorites")) {
			// 取消收藏
			adapter.list1.get(collectpostion).setIscollect(false);
			adapter.notifyDataSetChanged();
			Util.showToastView(this, R.string.collect_cancel_success);
		} else if (url.endsWith("/rs/realty/addFavorites")) { 
			// 添加收藏
			adapter.list1.get(collectpostion).setIscollect(true);
			adapter.notifyDataSetChanged();
			Util.showToastView(this, R.string.collect_success);
		}
		// Listing response: stops the refresh and load-more indicators, then updates the count,
		// the empty-state header and the adapter data.
		if (url.endsWith("/rs/abroad/listProduct2")) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			
			// isMore 0 means the server has no further pages, so pull-to-load is disabled.
			if(abroadLandDAO.paginated.isMore==0)
				xlistView.setPullLoadEnable(false);
			else
				xlistView.setPullLoadEnable(true);
			//设置找到的楼盘个数
			tv_houseNum.setText("共找到"+abroadLandDAO.paginated.totalRow+"个楼盘");
			
			// An empty result turns the list white and attaches the no-data header; a non-empty
			// one restores the grey background and removes the header.
			if (abroadLandDAO.abroadLandRealties.size() == 0) {
				xlistView.setBackgroundColor(Color.WHITE);

				if (headViewAdded == false) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				xlistView.setBackgroundColor(0xffEEEEEE);
				if (headViewAdded == true) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}
			adapter.parentHandler =handler;
			adapter.setData(abroadLandDAO.abroadLandRealties,
					abroadLandDAO.advertisements,
					abroadLandDAO.intervalNumber);
			adapter.notifyDataSetChanged();
		}else if(url.endsWith("/rs/abroad/area")){
			// Preselection runs in two passes. First response: the loop picks the index of areaId
			// in the first-level list (the last match wins; with no match selectPosition1 stays
			// 0), then children of areaId are requested and ischeck is set. Second response: the
			// index in the second-level list becomes selectPosition2 and isoverseas is cleared so
			// later responses skip this. Example: areaId matching the third first-level area gives
			// selectPosition1 = 2.
			if(isoverseas){
				if(areaId!=null&&!"".equals(areaId)){
					if(!ischeck){
						//第一次遍历寻找第一级父id
						if(abroadLandDAO.abroadLandAreas1!=null){
							for(int i=0;i<abroadLandDAO.abroadLandAreas1.size();i++){
								if(areaId.equals(abroadLandDAO.abroadLandAreas1.get(i).getAreaId())){  //一级区域直接选中
									selectPosition1=i;
								}
							}	
							abroadLandDAO.getAbroadLandAreaList(areaId, 0);
							ischeck=true;
						}
					}else{
						//第二次遍历设置第二级选中id
						if(abroadLandDAO.abroadLandAreas2!=null){
							for(int i=0;i<abroadLandDAO.abroadLandAreas2.size();i++){
								if(areaId.equals(abroadLandDAO.abroadLandAreas2.get(i).getAreaId())){
									selectPosition2=i;
								}
							}
						}
						isoverseas=false;
					}
				}
			}
			
			adapter1.notifyDataSetChanged();
			adapter2.notifyDataSetChanged();
			
			// The area panel is opened on every area response, including the child request made
			// during preselection.
			areaLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh always reloads from page 1 with the current sort, keywords and area.
		page = 1;
		abroadLandDAO.getAbroadLandRealtyList(type, page, filter, areaId);
	}

	@Override
	public void onLoadMore(int id) {
		// Asks for the next page, for example page 2 becomes 3; page is reset to 1 by any filter
		// change.
		page++;
		abroadLandDAO.getAbroadLandRealtyList(type, page, filter, areaId);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Util.houseSc carries a favourite change made on the detail screen: 1 marks the row at
		// collectpostion as not favourited, 0 as favourited, and -1 afterwards ensures it is
		// applied only once.
		if(Util.houseSc==1){
			abroadLandDAO.abroadLandRealties.get(collectpostion).setIscollect(false);
			adapter.notifyDataSetChanged();
			Util.houseSc=-1;
		}else if(Util.houseSc==0){
			abroadLandDAO.abroadLandRealties.get(collectpostion).setIscollect(true);
			adapter.notifyDataSetChanged();
			Util.houseSc=-1;
		}
	}

}
