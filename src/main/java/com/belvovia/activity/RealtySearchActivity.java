/*
 * Runs a property search screen that switches between an inland result list and a foreign result
 * list, chosen from a popup opened on the mode label. Typed keywords, saved-history entries, and
 * hot-keyword or city labels all reset paging to 1 and send a request through RealtyDAO or
 * AbroadLandDAO. OnMessageResponse handles the replies, picking which list to update from the
 * current mode label text and the URL suffix. Search history is kept in SharedPreferences as one
 * comma-joined string, newest first, and mirrored in mHistory for the history list. Row actions
 * from the inland adapter reach the activity as handler messages, and the favorite results come
 * back through the same response path.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.NewHouseListAdapter;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.AbroadLandDAO;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.AbroadLandRealty;
import com.belvovia.model.Filter;
import com.belvovia.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the pull-to-refresh and load-more listener for both XListViews, and as the response
 * listener for every DAO it creates.
 */
public class RealtySearchActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

	/**
	 * Preferences key whose value is every saved keyword joined by commas, newest first, for
	 * example "garden,villa,".
	 */
	public static final String SEARCH_HISTORY_KEYWORD = "search_history_keyword";

	private EditText mEditSearchKey;
	private TextView mTextCanel;
	private TextView mTvState;

	private XListView mListInlandRealty;
	private XListView mListForeignRealty;

	private View headView;// 无数据是显示的View

	private RealtyDAO realtyDao;
	private AbroadLandDAO abroadLandDAO;

	private NewHouseListAdapter realtyAdapter;
	private Filter filter;
	/**
	 * One-based page number, reset to 1 by every new search and incremented by onLoadMore;
	 * OnMessageResponse reads it to choose between resetting the adapter and only notifying it.
	 */
	private int page = 1;
	/**
	 * Public so the inland list adapter can receive it as parentHandler and post row actions back
	 * to this activity.
	 */
	public Handler handler;

	/**
	 * Row index remembered when a favorite add or delete is sent, so the later response marks the
	 * same row in realtyAdapter.list.
	 */
	private int collectpostion;
	private CollectDAO collectDao;
	/**
	 * Row index of the last handler message or foreign row click, read by onResume; -1 means no
	 * pending change to apply.
	 */
	int position;

	/**
	 * Passed as the first argument of every foreign list request; type1, price and aid go with
	 * every inland list request.
	 */
	private int type = 0;
	public int type1 = 0;
	public int price = 0;
	/**
	 * Numeric area id sent with inland requests, kept in step with filter.areaId: both are reset
	 * to 1 and "1" together, and a city tap sets both from the same value.
	 */
	public long aid = 1;
	boolean baobeiIsVisible = true;
	private Myadapter mRecomandAdapter;
	private ListView mRecommendList;
	private TextView textView;
	private TextView clean;
	private SharedPreferences mPref;
	private SharedPreferences.Editor mEditor;
	private LinearLayout hotlaout;
	private FlowLayout mFlowLayout;

	/**
	 * Hot keyword passed as the last argument of inland requests: set by tapping a hot label,
	 * emptied by city taps and typed searches.
	 */
	private String hot;
	private LayoutInflater mInflater;
	private FlowLayout flowLayout;
	private TextView hot_laout_text;
	private TextView hot_city_text;

	/**
	 * Popup highlight state: 1 means no mode picked yet (both entries black), 2 means inland was
	 * picked, 3 means foreign.
	 */
	private int i = 1;

	public CommonAdapter<AbroadLandRealty> abroadLanAdapter;

	/**
	 * Newest-first history shown by Myadapter; getHistory may replace this list, so the adapter
	 * must be built after getHistory or it would hold the old list.
	 */
	private List<String> mHistory = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realty_search_activity);
		filter = new Filter();
		filter.keywords = "";// 初始化模糊搜索为空
		this.mPref = getSharedPreferences("test", MODE_PRIVATE);
		this.mEditor = mPref.edit();
		mInflater = LayoutInflater.from(this);

		// setupLayout must run first because initData attaches the history adapter to
		// mRecommendList, which setupLayout looks up.
		setupLayout();
		initData();
		// Must run before the keyword search below, which uses realtyDao; it also sends the
		// hot-search request whose response is handled by setdata.
		initRealtyDAO();
		// A non-empty "keyword" extra starts an inland search straight away and records the
		// keyword in history.
		String keyword = getIntent().getStringExtra("keyword");
		// 有关键字时直接搜索
		if (!TextUtil.isEmpty(keyword)) {
			mEditSearchKey.setText(keyword);
			filter.keywords = keyword;
			page = 1;
			realtyDao.getRealtyList(page, filter, true, aid,type1,price,hot);
			// 保存搜索记录
			String history = mPref.getString(SEARCH_HISTORY_KEYWORD, "");
			// The duplicate check is a substring test on the whole stored string, so a keyword
			// that already appears inside any saved entry is not saved again; on an empty history
			// "villa" is stored as "villa,".
			if (!TextUtil.isEmpty(keyword) && !history.contains(keyword)) {
				mEditor.putString(SEARCH_HISTORY_KEYWORD, keyword + "," + history);
				mEditor.commit();
				mHistory.add(0, keyword);
			}
		}

		// The foreign DAO must exist before its adapter is built, because the adapter binds
		// directly to abroadLandDAO.abroadLandRealties.
		initAbroadLandDAO();
		initAbroadLanAdapter();

		// setdata and the popup toggle these four views, so they have to be assigned before a
		// hot-search response is handled.
		flowLayout = (FlowLayout) findViewById(R.id.hot_city);
		mFlowLayout = (FlowLayout) findViewById(R.id.id_flowlayout);
		hot_laout_text = (TextView) findViewById(R.id.hot_laout_text);
		hot_city_text = (TextView) findViewById(R.id.hot_city_text);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// arg1 carries the row index in realtyDao.realtyList; what selects the action: 1
				// adds a favorite, 2 opens the report form, 9 removes a favorite, and any other
				// value opens the detail screen or the report form.
				position = msg.arg1;
				if (msg.what == 1)// 收藏
				{
					if (null == collectDao) {
						collectDao = new CollectDAO(RealtySearchActivity.this);
						collectDao.addResponseListener(RealtySearchActivity.this);
					}
					collectpostion = position;
					// The favorite result is applied later in OnMessageResponse, using
					// collectpostion.
					collectDao.addCollectById(realtyDao.realtyList.get(position).id);
				} else if (msg.what == 2) {// 报备
					// When Util.persion returns false the message is dropped and nothing is
					// opened.
					if (!Util.persion(RealtySearchActivity.this)) {
						return;
					}
					Intent intent = new Intent(RealtySearchActivity.this, NewRealtyBaoBeiCreateActivity.class);
					intent.putExtra("realty_id", realtyDao.realtyList.get(position).id);
					intent.putExtra("realty_name", realtyDao.realtyList.get(position).name);
					startActivity(intent);
				} else if (msg.what == 9) {
					if (null == collectDao) {
						collectDao = new CollectDAO(RealtySearchActivity.this);
						collectDao.addResponseListener(RealtySearchActivity.this);
					}
					collectpostion = position;
					collectDao.deleteCollectById(realtyDao.realtyList.get(position).id);
				} else {

					// Rows flagged isAllList open the detail screen with the id and url and expect
					// a result with request code 100; other rows go to the report form behind the
					// same Util.persion check.
					if (realtyDao.realtyList.get(position).isAllList) {
						Intent intent = new Intent(RealtySearchActivity.this, HousesmainActivity.class);
						intent.putExtra("realty_id", realtyDao.realtyList.get(position).id);
						intent.putExtra("realty_url", realtyDao.realtyList.get(position).url);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivityForResult(intent, 100);
					} else {
						if (!Util.persion(RealtySearchActivity.this)) {
							return;
						}
						Intent intent = new Intent(RealtySearchActivity.this, NewRealtyBaoBeiCreateActivity.class);
						intent.putExtra("realty_id", realtyDao.realtyList.get(position).id);
						intent.putExtra("realty_name", realtyDao.realtyList.get(position).name);
						startActivity(intent);
					}

				}
			}
		};
	}

	/**
	 * Loads the saved history into mHistory first, then wraps that same list in the adapter so
	 * later inserts and removals show after a notify.
	 */
	private void initData() {
		getHistory();
		mRecomandAdapter = new Myadapter(mHistory);
		mRecommendList.setAdapter(mRecomandAdapter);
		mRecomandAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the hot-keyword and hot-city sections only when their lists are non-empty, then
	 * inflates one label per entry into each FlowLayout.
	 */
	private void setdata() {
		if (!realtyDao.hot.isEmpty()) {
			mFlowLayout.setVisibility(View.VISIBLE);
			hot_laout_text.setVisibility(View.VISIBLE);
		}else{
			mFlowLayout.setVisibility(View.GONE);
			hot_laout_text.setVisibility(View.GONE);
		}

		if (!realtyDao.city.isEmpty()) {
			flowLayout.setVisibility(View.VISIBLE);
			hot_city_text.setVisibility(View.VISIBLE);
		}else{
			flowLayout.setVisibility(View.GONE);
			hot_city_text.setVisibility(View.GONE);
		}

		for (int i = 0; i < realtyDao.hot.size(); i++) {
			final TextView tv = (TextView) mInflater.inflate(R.layout.search_label_tv, mFlowLayout, false);
			tv.setText(realtyDao.hot.get(i).value);
			tv.setTextColor(0xFF17B6CC);
			mFlowLayout.addView(tv);

			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// A hot label runs an inland keyword search limited to area 1 and keeps the
					// label text in hot for later paging.
					mEditSearchKey.setText(tv.getText().toString());
					hot = tv.getText().toString();
					filter.keywords = tv.getText().toString();
					page = 1;
					aid = 1;
					filter.areaId = "1";
					realtyDao.getRealtyList(page, filter, true, aid,type1,price,hot);
				}
			});
		}

		for (int i = 0; i < realtyDao.city.size(); i++) {
			final TextView tv = (TextView) mInflater.inflate(R.layout.search_label_tv, flowLayout, false);
			tv.setText(realtyDao.city.get(i).value);
			tv.setTextColor(0xFF17B6CC);
			flowLayout.addView(tv);

			final int j = i;
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A city label clears the keyword and hot value and searches only by that
					// city's area.
					mEditSearchKey.setText("");
					filter.keywords = "";
					hot = "";
					filter.areaId = realtyDao.city.get(j).areaId;
					// Long.parseLong throws NumberFormatException when the area id is not all
					// digits.
					aid = Long.parseLong(realtyDao.city.get(j).areaId);
					page = 1;
					realtyDao.getRealtyList(page, filter, true, aid,type1,price,hot);
				}
			});
		}

	}

	private void setupLayout() {
		// The footer holding the clear-history button is added before initData sets the adapter,
		// which older Android versions require for footers.
		View clear = View.inflate(this, R.layout.clear_view, null);
		clean = (TextView) clear.findViewById(R.id.clean);
		clean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHistory.clear();
				// Clearing the editor empties every key in this preferences file, not only the
				// history key; a fresh editor is then taken for later writes.
				mEditor.clear();
				mEditor.commit();
				mEditor = mPref.edit();
				mRecomandAdapter.notifyDataSetChanged();
			}
		});

		mRecommendList = (ListView) findViewById(R.id.history);
		mRecommendList.addFooterView(clear);
		hotlaout = (LinearLayout) findViewById(R.id.hot_laout);

		mTvState = (TextView) findViewById(R.id.tvState);
		mEditSearchKey = (EditText) findViewById(R.id.editSearchKey);
		mTextCanel = (TextView) findViewById(R.id.tvCanel);
		mListInlandRealty = (XListView) findViewById(R.id.listInlandRealty);
		mListForeignRealty = (XListView) findViewById(R.id.listForeignRealty);

		// Inflated once and reused as the no-results header for whichever list gets an empty
		// reply.
		headView = View.inflate(this, R.layout.listivew_nodata_header, null);

		mTvState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindown(v);
			}
		});
		mEditSearchKey.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the search box shows the hot-keyword area again; a list response hides
				// it.
				if (mEditSearchKey.getText().toString().length() == 0) {
					hotlaout.setVisibility(View.VISIBLE);
				}
			}
		});
		mEditSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only a non-empty box with the send action or an Enter key runs a search; the
				// mode is read from the label text, which the popup sets.
				if (mEditSearchKey.getText().length() != 0) {
					if (actionId == EditorInfo.IME_ACTION_SEND
							|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
						if (mTvState.getText().toString().equals("国内")) {
							mListInlandRealty.setVisibility(View.VISIBLE);
							mListForeignRealty.setVisibility(View.GONE);
							// StringFilter strips punctuation and spaces, so the sent keyword may
							// differ from what was typed; if nothing is left, no request is sent,
							// although the list switch above has already happened.
							String searchKey = StringFilter(mEditSearchKey.getText().toString());
							filter.keywords = searchKey;
							page = 1;
							aid = 1;
							filter.areaId = "1";
							if (!filter.keywords.equals("")) {
								hot = "";
								realtyDao.getRealtyList(page, filter, true, aid,type1,price, hot);
							}

							// 保存搜索记录
							String history = mPref.getString(SEARCH_HISTORY_KEYWORD, "");
							if (!TextUtil.isEmpty(searchKey) && !history.contains(searchKey)) {
								mEditor.putString(SEARCH_HISTORY_KEYWORD, searchKey + "," + history);
								mEditor.commit();
								mHistory.add(0, searchKey);
							}

						} else {
							mListInlandRealty.setVisibility(View.GONE);
							mListForeignRealty.setVisibility(View.VISIBLE);

							String FilterString = StringFilter(mEditSearchKey.getText().toString());
							filter.keywords = FilterString;

							page = 1;
							if (!filter.keywords.equals("")) {
								abroadLandDAO.getAbroadLandRealtyList(type, page, filter, "");
							}

							String history = mPref.getString(SEARCH_HISTORY_KEYWORD, "");
							if (!TextUtil.isEmpty(FilterString) && !history.contains(FilterString)) {
								mEditor.putString(SEARCH_HISTORY_KEYWORD, FilterString + "," + history);
								mEditor.commit();
								mHistory.add(0, FilterString);
							}
						}

						// Returns false on every path, so the default editor action handling still
						// runs.
						return false;
					}
				}
				return false;
			}
		});
		mTextCanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RealtySearchActivity.this.finish();
			}
		});

		// Both lists register with id 0, so onRefresh and onLoadMore tell them apart by the mode
		// label, not by the id.
		mListInlandRealty.setXListViewListener(this, 0);
		// Load-more stays off until a response reports more pages.
		mListInlandRealty.setPullLoadEnable(false);
		mListInlandRealty.setRefreshTime();

		mListForeignRealty.setXListViewListener(this, 0);
		mListForeignRealty.setPullLoadEnable(false);
		mListForeignRealty.setPullRefreshEnable(true);
		mListForeignRealty.setRefreshTime();
	}

	/**
	 * Creates and registers the DAO only once, but sends a new hot-search request on every call.
	 */
	private void initRealtyDAO() {
		if (null == realtyDao) {
			realtyDao = new RealtyDAO(this);
			realtyDao.addResponseListener(this);
		}
		realtyDao.gethotitem();
	}

	private void initAbroadLandDAO() {
		if (null == abroadLandDAO) {
			abroadLandDAO = new AbroadLandDAO(this);
			abroadLandDAO.addResponseListener(this);
		}
	}

	private void initAbroadLanAdapter() {

		// The adapter reads the DAO's own list, so new results appear once OnMessageResponse
		// resets or notifies the adapter.
		abroadLanAdapter = new CommonAdapter<AbroadLandRealty>(this, abroadLandDAO.abroadLandRealties,
				R.layout.abroad_land_list_item) {
			@Override
			public void convert(ViewHolder holder, final AbroadLandRealty realty) {
				holder.setText(R.id.name, realty.getName());
				holder.setText(R.id.areaName, realty.getAreaName());

				holder.setText(R.id.areaSize, realty.getAreaSize());

				holder.setText(R.id.price, realty.getPriceUnit());

				holder.setText(R.id.land_type, "");
				holder.setText(R.id.house_type, "");
				holder.setText(R.id.realty_area, "");

				holder.setVisibility(R.id.land_type, View.GONE);
				holder.setVisibility(R.id.house_type, View.GONE);
				holder.setVisibility(R.id.realty_area, View.GONE);

				if ("".equals(realty.getLanType())) {
					if ("".equals(realty.getHouseType())) {
						if ("".equals(realty.getSpecialInfo())) {
							holder.setVisibility(R.id.land_type, View.GONE);
						} else {
							holder.setVisibility(R.id.land_type, View.VISIBLE);
							holder.setText(R.id.land_type, " " + realty.getSpecialInfo() + " ");
						}
					} else {
						holder.setVisibility(R.id.land_type, View.VISIBLE);
						holder.setText(R.id.land_type, " " + realty.getHouseType() + " ");
						if ("".equals(realty.getSpecialInfo())) {
							holder.setVisibility(R.id.house_type, View.GONE);
						} else {
							holder.setVisibility(R.id.house_type, View.VISIBLE);
							holder.setText(R.id.house_type, " " + realty.getSpecialInfo() + " ");
						}

					}

				} else {
					holder.setVisibility(R.id.land_type, View.VISIBLE);
					holder.setText(R.id.land_type, " " + realty.getLanType() + " ");
					if ("".equals(realty.getHouseType())) {
						if ("".equals(realty.getSpecialInfo())) {
							holder.setVisibility(R.id.land_type, View.GONE);
						} else {
							holder.setVisibility(R.id.land_type, View.VISIBLE);
							holder.setText(R.id.house_type, " " + realty.getSpecialInfo() + " ");
						}
					} else {
						holder.setVisibility(R.id.house_type, View.VISIBLE);
						holder.setText(R.id.house_type, " " + realty.getHouseType() + " ");
						if ("".equals(realty.getSpecialInfo())) {
							holder.setVisibility(R.id.realty_area, View.GONE);
						} else {
							holder.setVisibility(R.id.realty_area, View.VISIBLE);
							holder.setText(R.id.realty_area, " " + realty.getSpecialInfo() + " ");
						}
					}
				}
				// At the end, each tag view is visible exactly when its own field is non-empty; an
				// empty special info leaves realty_area INVISIBLE rather than GONE, so it keeps
				// its space.
				if (!realty.getLanType().equals("")) {
					holder.setVisibility(R.id.land_type, View.VISIBLE);
					holder.setText(R.id.land_type, realty.getLanType());
				} else
					holder.setVisibility(R.id.land_type, View.GONE);
				if (!"".equals(realty.getHouseType())) {
					holder.setVisibility(R.id.house_type, View.VISIBLE);
					holder.setText(R.id.house_type, realty.getHouseType());
				} else
					holder.setVisibility(R.id.house_type, View.GONE);
				if (!"".equals(realty.getSpecialInfo())) {
					holder.setVisibility(R.id.realty_area, View.VISIBLE);
					holder.setText(R.id.realty_area, realty.getSpecialInfo());
				} else {
					holder.setText(R.id.realty_area, "");
					holder.setVisibility(R.id.realty_area, View.INVISIBLE);
				}

				ImageView view = holder.getView(R.id.image_view);
				ImageLoader.getInstance().displayImage(realty.getUrl(), view, ZalteZaApp.options);
				LinearLayout view1 = holder.getView(R.id.my_abroad);
				final String realty_id = realty.getId();
				final String realty_url = realty.getUrl();
				// Per-square-metre prices move the 万 or 千 magnitude out of the number into the
				// unit label: a price "120万" with a unit holding "$/m²" shows "120" and " 万$/m²".
				// Units without "/m²" get currency-name labels the same way.
				if (realty.getPriceUnit().contains("/m²")) {
					if (realty.getPriceUnit().contains("$")) {
						holder.setText(R.id.price, realty.getPrice().replace("万", "").replace("千", ""));
						if (realty.getPrice().contains("万")) {
							holder.setText(R.id.danwei, " 万$/m²");
						} else if (realty.getPrice().contains("千")) {
							holder.setText(R.id.danwei, " 千$/m²");
						} else {
							holder.setText(R.id.danwei, " $/m²");
						}

					}
					if (realty.getPriceUnit().contains("€")) {
						holder.setText(R.id.price, realty.getPrice().replace("万", "").replace("千", ""));
						if (realty.getPrice().contains("万")) {
							holder.setText(R.id.danwei, " 万€/m²");
						} else if (realty.getPrice().contains("千")) {
							holder.setText(R.id.danwei, " 千€/m²");
						} else {
							holder.setText(R.id.danwei, " €/m²");
						}
					}
					if (realty.getPriceUnit().contains("￥")) {
						holder.setText(R.id.price, realty.getPrice().replace("万", "").replace("千", ""));
						if (realty.getPrice().contains("万")) {
							holder.setText(R.id.danwei, " 万¥/m²");
						} else if (realty.getPrice().contains("千")) {
							holder.setText(R.id.danwei, " 千¥/m²");
						} else {
							holder.setText(R.id.danwei, " ¥/m²");
						}

					}
				} else {

					if (realty.getPriceUnit().contains("$")) {
						holder.setText(R.id.price, realty.getPrice().replace("万", "").replace("千", ""));
						if (realty.getPrice().contains("万")) {
							holder.setText(R.id.danwei, " 万美元");
						} else if (realty.getPrice().contains("千")) {
							holder.setText(R.id.danwei, " 千美元");
						} else {
							holder.setText(R.id.danwei, " 美元");
						}

					}
					if (realty.getPriceUnit().contains("€")) {
						holder.setText(R.id.price, realty.getPrice().replace("万", "").replace("千", ""));
						if (realty.getPrice().contains("万")) {
							holder.setText(R.id.danwei, " 万欧元");
						} else if (realty.getPrice().contains("千")) {
							holder.setText(R.id.danwei, " 千欧元");
						} else {
							holder.setText(R.id.danwei, " 欧元");
						}
					}
					if (realty.getPriceUnit().contains("￥")) {
						holder.setText(R.id.price, realty.getPrice().replace("万", "").replace("千", ""));
						if (realty.getPrice().contains("万")) {
							holder.setText(R.id.danwei, " 万元");
						} else if (realty.getPrice().contains("千")) {
							holder.setText(R.id.danwei, " 千元");
						} else {
							holder.setText(R.id.danwei, " 元");
						}
					}

				}
				// The price-pending unit shows the raw price text in a smaller 16sp font with no
				// unit label; every other price uses 22sp.
				if (realty.getPriceUnit().equals("价格待定")) {
					holder.setText(R.id.price, realty.getPrice());
					holder.setTextSize(R.id.price, 16);
					holder.setText(R.id.danwei, "");
				} else {
					holder.setTextSize(R.id.price, 22);
				}

				view1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The adapter position is read when the click happens, not when the row is
						// bound; -1 or an index past the current list ends the click without
						// opening anything.
						position = holder.getPosition();
						if (abroadLandDAO.abroadLandRealties.size() == 0) {
							return;
						}
						if (position < abroadLandDAO.abroadLandRealties.size() && position != -1) {
							Intent intent = new Intent(RealtySearchActivity.this, HousesmainActivity.class);
							intent.putExtra("realty_id", realty_id);
							intent.putExtra("realty_url", realty_url);
							intent.putExtra("iscollect", abroadLandDAO.abroadLandRealties.get(position).isIscollect());
							intent.putExtra("isabroad", true);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}

					}
				});
			}
		};

	}

	/**
	 * Builds a new two-entry popup on each call and shows it below the mode label; each entry
	 * switches the mode and searches again if the box has text.
	 */
	private void showPopupWindown(View view) {
		LayoutInflater inflaterInbG1 = getLayoutInflater();
		View newView = inflaterInbG1.inflate(R.layout.realty_search_state_popup, null, false);
		final PopupWindow popupWindow = new PopupWindow(newView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable together with outside-touch support lets a tap outside the popup
		// close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		final TextView tvInland = (TextView) newView.findViewById(R.id.tvInland);
		final TextView tvForeign = (TextView) newView.findViewById(R.id.tvForeign);
		// The colour follows i, so the last picked mode is highlighted while a first opening shows
		// both entries black.
		if (i == 1) {
			tvInland.setTextColor(Color.BLACK);
			tvForeign.setTextColor(Color.BLACK);
		} else if (i == 2) {
			tvInland.setTextColor(0xFF17B6CC);
			tvForeign.setTextColor(Color.BLACK);
		} else {
			tvForeign.setTextColor(0xFF17B6CC);
			tvInland.setTextColor(Color.BLACK);
		}

		tvInland.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				i = 2;
				if (!realtyDao.hot.isEmpty()) {
					mFlowLayout.setVisibility(View.VISIBLE);
					hot_laout_text.setVisibility(View.VISIBLE);
				}else{
					mFlowLayout.setVisibility(View.GONE);
					hot_laout_text.setVisibility(View.GONE);
				}
				if (!realtyDao.city.isEmpty()) {
					flowLayout.setVisibility(View.VISIBLE);
					hot_city_text.setVisibility(View.VISIBLE);
				}else{
					flowLayout.setVisibility(View.GONE);
					hot_city_text.setVisibility(View.GONE);
				}

				mTvState.setText(tvInland.getText().toString());
				if (mEditSearchKey.getText().toString().length() != 0) {
					// A fresh Filter is made here, so the previous area id is dropped, and the
					// filtered keyword is also passed in the hot slot of the request.
					filter = new Filter();
					String searchKey = StringFilter(mEditSearchKey.getText().toString());
					filter.keywords = searchKey;
					page = 1;
					realtyDao.getRealtyList(page, filter, true, aid,type1,price, searchKey);
				} else {
					// With an empty box no search is sent; the box is focused and the soft
					// keyboard toggled so the user can type.
					mEditSearchKey.requestFocus();
					InputMethodManager imm = (InputMethodManager) mEditSearchKey.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
				popupWindow.dismiss();
			}
		});

		tvForeign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hot-keyword and city sections only apply to inland searches, so they are
				// hidden in foreign mode.
				mFlowLayout.setVisibility(View.GONE);
				hot_laout_text.setVisibility(View.GONE);
				flowLayout.setVisibility(View.GONE);
				hot_city_text.setVisibility(View.GONE);
				i = 3;
				mTvState.setText(tvForeign.getText().toString());
				if (mEditSearchKey.getText().toString().length() != 0) {
					filter = new Filter();
					String searchKey = StringFilter(mEditSearchKey.getText().toString());
					filter.keywords = searchKey;
					page = 1;
					// The foreign request takes only type, page and the new filter; aid, type1,
					// price and hot are not used.
					abroadLandDAO.getAbroadLandRealtyList(type, page, filter, "");
				} else {
					mEditSearchKey.requestFocus();
					InputMethodManager imm = (InputMethodManager) mEditSearchKey.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
				popupWindow.dismiss();
			}
		});
		// The back key closes the popup and returns false so the event is not consumed.
		newView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
				return false;
			}
		});
		popupWindow.showAsDropDown(view);
	}

	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh repeats the current search from page 1 for the list that matches the
		// mode label.
		if (mTvState.getText().toString().equals("国内")) {
			page = 1;
			realtyDao.getRealtyList(page, filter, true, aid,type1,price, hot);
		} else {
			page = 1;
			abroadLandDAO.getAbroadLandRealtyList(type, page, filter, "");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Util.houseSc is a shared static flag: 1 marks the remembered row as not collected and 0
		// marks it as collected; both then reset it and position to -1, so the change is applied
		// only once.
		if (0 != realtyDao.realtyList.size() && position != -1 && realtyDao.realtyList.size() > position) {
			if (Util.houseSc == 1) {
				realtyDao.realtyList.get(position).iscollect = false;
				realtyAdapter.notifyDataSetChanged();
				Util.houseSc = -1;
				position = -1;
			} else if (Util.houseSc == 0) {
				realtyDao.realtyList.get(position).iscollect = true;
				realtyAdapter.notifyDataSetChanged();
				Util.houseSc = -1;
				position = -1;
			}
		}
	}

	@Override
	public void onLoadMore(int id) {
		// Load-more asks for the next page with the same filter and arguments; the response only
		// notifies the adapter, because page is now above 1.
		if (mTvState.getText().toString().equals("国内")) {
			page++;
			realtyDao.getRealtyList(page, filter, true, aid,type1,price,hot);
		} else {
			page++;
			abroadLandDAO.getAbroadLandRealtyList(type, page, filter, "");
		}
	}

	/**
	 * Rounds to the nearest pixel: at density 1.5, 15dp gives 22.5 + 0.5 = 23.0, which becomes 23.
	 */
	public int dip2px(float dpValue) {
		float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Both lists' refresh and load-more indicators are stopped before the URL checks, so any
		// reply ends a pending pull, whatever request it answers.
		if (mTvState.getText().toString().equals("国内")) {
			mListInlandRealty.setVisibility(View.VISIBLE);
			mListForeignRealty.setVisibility(View.GONE);
			mListInlandRealty.setRefreshTime();
			mListInlandRealty.stopRefresh();
			mListInlandRealty.stopLoadMore();
			// Favorite add and delete results update the row saved in collectpostion, then refresh
			// the list and show a toast.
			if (url.endsWith("/rs/realty/delFavorites")) {
				realtyAdapter.list.get(collectpostion).iscollect = false;
				realtyAdapter.notifyDataSetChanged();
				Util.showToastView(this, R.string.collect_cancel_success);
			}
			if (url.endsWith("/rs/home/hotSearch")) {
				setdata();
			}
			if (url.endsWith("/rs/realty/getRealtyList")) {
				changer();
				hotlaout.setVisibility(View.GONE);
				// isMore of 0 turns load-more off; any other value turns it on.
				if (realtyDao.paginated.isMore == 0) {
					mListInlandRealty.setPullLoadEnable(false);
				} else {
					mListInlandRealty.setPullLoadEnable(true);
				}
				// Any existing header is removed first, so an empty result shows exactly one
				// no-results header and a non-empty one shows none.
				if (realtyDao.realtyList.size() == 0) {
					if (0 != mListInlandRealty.getHeaderViewsCount()) {
						mListInlandRealty.removeHeaderView(headView);
					}
					mListInlandRealty.addHeaderView(headView);
				} else {
					if (0 != mListInlandRealty.getHeaderViewsCount()) {
						mListInlandRealty.removeHeaderView(headView);
					}
				}
				// The inland adapter is created on the first list response and wraps
				// realtyDao.realtyList directly, getting the handler for row actions.
				if (null == realtyAdapter) {
					realtyAdapter = new NewHouseListAdapter(this, realtyDao.realtyList, baobeiIsVisible);
					realtyAdapter.parentHandler = handler;

					mListInlandRealty.setAdapter(realtyAdapter);
				}
				// Page 1 sets the adapter again so the list starts from the top; later pages only
				// notify, keeping the scroll position.
				if (page == 1) {
					mListInlandRealty.setAdapter(realtyAdapter);
				} else {
					realtyAdapter.notifyDataSetChanged();
				}
			} else if (url.endsWith("/rs/realty/addFavorites"))// 收藏接口
			{
				realtyAdapter.list.get(collectpostion).iscollect = true;
				realtyAdapter.notifyDataSetChanged();
				Util.showToastView(this, R.string.collect_success);
			}
		} else {
			// In foreign mode the history list is refreshed too, and only hot-search and foreign
			// list replies are acted on.
			mRecomandAdapter.notifyDataSetChanged();
			mListInlandRealty.setVisibility(View.GONE);
			mListForeignRealty.setVisibility(View.VISIBLE);
			mListForeignRealty.setRefreshTime();
			mListForeignRealty.stopRefresh();
			mListForeignRealty.stopLoadMore();
			if (url.endsWith("/rs/home/hotSearch")) {
				setdata();
			}
			if (url.endsWith("/rs/abroad/listProduct2")) {
				changer();
				hotlaout.setVisibility(View.GONE);
				mListForeignRealty.setRefreshTime();
				mListForeignRealty.stopRefresh();
				mListForeignRealty.stopLoadMore();
				if (abroadLandDAO.paginated.isMore == 0) {
					mListForeignRealty.setPullLoadEnable(false);
				} else {
					mListForeignRealty.setPullLoadEnable(true);
				}
				if (abroadLandDAO.abroadLandRealties.size() == 0) {
					if (0 != mListForeignRealty.getHeaderViewsCount()) {
						mListForeignRealty.removeHeaderView(headView);
					}
					mListForeignRealty.addHeaderView(headView);
				} else {
					if (0 != mListForeignRealty.getHeaderViewsCount()) {
						mListForeignRealty.removeHeaderView(headView);
					}
				}
				if (page == 1) {
					mListForeignRealty.setAdapter(abroadLanAdapter);
				} else {
					abroadLanAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Keeps only ASCII letters, digits, the common CJK block, straight and curly double quotes and
	 * parentheses (the brackets inside the class are literal), so "A-1 house!" becomes "A1house".
	 */
	private String StringFilter(String str) throws PatternSyntaxException {
		// 清除掉所有特殊字符
		String regEx = "[^(a-zA-Z0-9\\u4e00-\\u9fa5\"“”)]";
		return str.replaceAll(regEx, "");
	}

	/**
	 * History list adapter over the shared mHistory list; getItem and getItemId return fixed
	 * values, so rows are read only by position.
	 */
	private class Myadapter extends BaseAdapter {
		List<String> tList;

		public Myadapter(List<String> tList) {
			super();
			this.tList = tList;
		}

		@Override
		public int getCount() {
			return tList.size();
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
		public View getView(final int arg0, View view, ViewGroup arg2) {
			// Rows are inflated only when no view is recycled, but the text and the click handler
			// are set again on every bind so a reused row follows its new position.
			if (view == null) {
				view = View.inflate(RealtySearchActivity.this, R.layout.historyiteam, null);
			}
			// textView is a shared field, overwritten by each row bound; the handler below
			// captures the index arg0, not this view.
			textView = (TextView) view.findViewById(R.id.id);
			textView.setText(tList.get(arg0));

			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping an entry puts it in the box with the cursor at the end and searches
					// again in the current mode, resetting the inland area to 1.
					mEditSearchKey.setText(tList.get(arg0));
					mEditSearchKey.setSelection(mEditSearchKey.getText().toString().trim().length());
					filter.keywords = tList.get(arg0);
					aid = 1;
					page = 1;
					if (mTvState.getText().toString().equals("国内")) {
						filter.areaId = "1";
						realtyDao.getRealtyList(page, filter, true, aid,type1,price, hot);
					} else {
						page = 1;
						abroadLandDAO.getAbroadLandRealtyList(type, page, filter, "");
					}
				}
			});
			return view;
		}

	}

	/**
	 * Splits the stored string on commas; split drops the trailing empty piece, so "villa,garden,"
	 * gives two entries. mHistory is replaced only when something was stored.
	 */
	private void getHistory() {
		List<String> tList = new ArrayList<String>();
		String history = mPref.getString(SEARCH_HISTORY_KEYWORD, "");
		if (!TextUtil.isEmpty(history)) {
			String[] strings = history.split(",");
			for (String string : strings) {
				tList.add(string);
				// The entry just added is removed again once the list passes 10, so only the first
				// ten stored (newest) keywords survive: twelve saved entries load as the first
				// ten.
				if (tList.size() > 10) {
					tList.remove(tList.size() - 1);
				}
			}
			mHistory = tList;
		}
	}

	/**
	 * Called on each list response; it trims only one entry when history has grown past 10, which
	 * is enough because each search adds at most one keyword.
	 */
	public void changer() {
		if (mHistory.size() > 10) {
			mHistory.remove(mHistory.size() - 1);
		}
		mRecomandAdapter.notifyDataSetChanged();
	}
}
