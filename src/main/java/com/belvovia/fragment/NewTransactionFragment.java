/*
 * Shows a paged list of property listings that the user narrows by search text, sort order, price,
 * house type and a drill-down region picker. Every change becomes a page-1 call to
 * RealtyDAO.getRealtyList1, built from the shared Filter plus the aid, type, price and house
 * fields. onCreateView builds the Filter from the stored area or the user's last area pick,
 * inflates and wires the view once, and shows cached listings before the first request. Replies
 * from every DAO that registered this fragment arrive in OnMessageResponse, which dispatches on
 * the URL suffix. Row actions from the list adapter reach a Handler, which records the wanted
 * action in islogintype and starts a login check; the check's reply then adds or removes a
 * favorite or opens the creation screen. The "isNeedChange" flag in the "city" preferences makes
 * view creation and the region picker drop earlier picks.
 */
package com.belvovia.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.fragment.BaseFragment;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.MapWebActivity;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.adapter.CfdAdapter;
import com.belvovia.adapter.CfdAdaptertwo;
import com.belvovia.adapter.HouseAdapter;
import com.belvovia.adapter.RealtyListAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.HomeDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.RegionDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Regions;
import com.belvovia.model.chose;
import com.belvovia.utils.PermissionsUtils;
import com.belvovia.view.WheelView;
import com.belvovia.view.WheelView.OnWheelViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the list's refresh and load-more callbacks and BusinessResponse, so each DAO that
 * calls addResponseListener(this) reports back through OnMessageResponse.
 */
public class NewTransactionFragment extends BaseFragment implements XListView.IXListViewListener, BusinessResponse {

	/**
	 * When true, and isremove is false, the /rs/area/list reply opens a wheel dialog instead of
	 * rebuilding the region columns; it starts out false.
	 */
	private boolean isshow;
	/**
	 * Tracks whether the empty-list header is attached, so addHeaderView and removeHeaderView each
	 * run only when the state actually changes.
	 */
	private boolean headViewAdded = false;
	boolean baobeiIsVisible = true;
	/**
	 * choose1 is set after a second-column pick that has children; the next data() call then
	 * builds the third column over regionDao.regionsList2 instead of regionss.
	 */
	private boolean choose1;
	/**
	 * choose is set after a first-column pick that has children; the next data() call then builds
	 * the second column over regionDao.regionsList2 instead of regions.
	 */
	private boolean choose;
	private boolean first;
	/**
	 * House-type filter passed to every list request: empty at first and after a city change, null
	 * after the 不限 entry is picked, otherwise the picked text.
	 */
	private String house = "";
	/**
	 * realty_name, realty_id and url are captured from a what==2 message and sent to
	 * NewRealtyBaoBeiCreateActivity once the login check replies.
	 */
	private String realty_name;
	private String realty_id;
	private String url;
	private LinearLayout district;
	/**
	 * Backing list for the second region column whenever choose is false; it is refilled by
	 * copying regionDao.regionsList2.
	 */
	public ArrayList<Regions> regions = new ArrayList<Regions>();
	/**
	 * Backing list for the third region column whenever choose1 is false; it is refilled by
	 * copying regionDao.regionsList2 before a third-column pick is applied.
	 */
	public ArrayList<Regions> regionss = new ArrayList<Regions>();
	private PromotionDAO promotionDAO;
	private CfdAdapter listadapter;
	public TextView top_right_choice;
	private LinearLayout house_price;
	public TextView house_pricet;
	public TextView house_typet;
	private LinearLayout close;
	private LinearLayout house_type;
	private FrameLayout show;
	private XListView xlistView;
	private ImageView qy;
	private ImageView hx;
	private ImageView jg;
	private View headView;
	private View view;
	/**
	 * Last trimmed search text, reused as filter.keywords when the view is created again without a
	 * city change.
	 */
	private String key;
	/**
	 * Numeric form of areaid, passed to every getRealtyList1 call; it is computed only in
	 * onCreateView, so later region picks change filter.areaId but not aid.
	 */
	public long aid;
	public String areaname;
	private View dilog;
	private ImageView search;
	public TextView tdistrict;

	/**
	 * Request code given to the sort dialog; onActivityResult only applies a sort type for results
	 * carrying this code.
	 */
	protected static final int REUEST_CODDE = 1008611;
	/**
	 * Wheel position from the dialog; the OK button reads regionList.get(selectedIndex - 1), so
	 * the preset value 1 selects the first region.
	 */
	public int selectedIndex = -1;
	/**
	 * selectPosition1, selectPosition2 and selectPosition3 mark the highlighted row in the first,
	 * second and third region columns; -1 means no row is highlighted.
	 */
	public int selectPosition2 = -1;
	public int selectPosition3 = -1;
	/**
	 * Area the user picked in the region columns; when set, it wins over the stored area on the
	 * next view creation unless a city change is flagged.
	 */
	private String checkareaid;
	private String checkareaname;
	private RegionDAO regionDao;
	public Handler handler;
	private RealtyListAdapter adapter;
	/**
	 * One-based page number: filter changes reset it to 1 and onLoadMore increments it before
	 * requesting.
	 */
	private int page = 1;
	private RealtyDAO realtyDao;
	public int selectPosition1 = -1;
	/**
	 * selectprice and selsecthouse are the highlighted rows of the price and house-type lists, -1
	 * for none.
	 */
	public int selectprice = -1;
	public int selsecthouse = -1;
	private CfdAdaptertwo adaptertwo;
	private CfdAdapter adapterthree;

	private HouseAdapter houseAdapter;
	private ImageView imgpaixu;
	/**
	 * Id of the region whose children were last requested; "1" is the id requested for the top
	 * level.
	 */
	private String parentId = "1";
	public String areaid = "1";
	private String areaName = "全国";
	private String areaId = "";
	/**
	 * Sort type received from the sort dialog in onActivityResult and sent with every list
	 * request.
	 */
	public int type = 0;
	/**
	 * Pending row action for the login-check reply: 1 adds a favorite, 0 opens the creation
	 * screen, 9 removes a favorite; the initial 5 matches none of them.
	 */
	public int islogintype = 5;
	/**
	 * Row index whose iscollect flag is flipped when the add or delete favorite reply arrives.
	 */
	private int collectpostion;
	private CollectDAO collectDao;
	private String collectid;
	private TextView totalTextView;
	/**
	 * Price code taken from the picked chose entry; 0 matches the first entry of the price list.
	 */
	public int price = 0;
	private SharedPreferences cityshared;
	private EditText search_input;
	public TextView map;
	private ListView listView1;
	private ListView listView2;
	private ListView listview3;
	private ListView listview4;
	private int isdianjierji;
	/**
	 * Price options shown by setadapter, filled once by setdata.
	 */
	public List<chose> list = new ArrayList<chose>();
	/**
	 * Set by the close and district handlers; while true, an /rs/area/list reply rebuilds the
	 * region columns through data(0).
	 */
	private boolean isremove;
	/**
	 * ishousetype, ishouseprice and isdistrict record which dropdown is open, so a second tap on
	 * the same header closes it.
	 */
	private boolean ishousetype;
	private boolean ishouseprice;
	private boolean isdistrict;
	private boolean ishow = true;
	private boolean isrefh = true;
	private Filter filter;
	private BelvoviaMainActivity activity;


	/**
	 * Creates regionDao and promotionDAO only if absent. promotionDAO is registered as a response
	 * source here, so login-check replies reach OnMessageResponse; regionDao is registered in
	 * onCreateView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		if (regionDao == null) {
			regionDao = new RegionDAO(getActivity());// 区域
		}
		if (promotionDAO == null) {
			promotionDAO = new PromotionDAO(getActivity());
			promotionDAO.addResponseListener(this);
		}
		cityshared = getActivity().getSharedPreferences("city", Context.MODE_PRIVATE);
	}

	/**
	 * Runs on every view creation: the Filter is rebuilt each time, but the view, list, Handler
	 * and adapters are created only once per fragment instance and then reused.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		
		
		filter = new Filter();
		filter.tag_id = 0;

		// A flagged city change resets the price, sort, house type, area and selection highlights
		// to their defaults.
		if (cityshared.getBoolean("isNeedChange", false)) {
			filter.areaId = getAreaId();
			price = 0;
			type = 0;
			house = "";
			selectPosition1 = -1;
			selectprice = -1;
			selsecthouse = -1;
			checkareaid = getAreaId();
			if (cityshared.getBoolean("isNeedChange", false)) {
				// The label views are still null on the first call, before findview runs, so only
				// a reused view gets its labels reset here.
				if (house_typet != null) {
					house_typet.setText("户型");
				}
				if (tdistrict != null) {
					tdistrict.setText("区域");
				}
				if (house_price != null) {
					house_pricet.setText("价格");
				}
				if (search_input != null) {
					search_input.setText("");
				}
			}
		} else {
			// Without a city change, the user's earlier area pick and search text carry over into
			// the new Filter.
			if (checkareaid != null && !checkareaid.equals("")) {
				filter.areaId = checkareaid;
			} else {
				filter.areaId = getAreaId();
			}
			if (key == null) {
				filter.keywords = "";
			} else {
				filter.keywords = key;
			}
		}
		areaid = filter.areaId;
		// Long.valueOf throws NumberFormatException if the area id is not numeric, for example
		// "12" gives aid 12.
		aid = Long.valueOf(areaid).longValue();
		filter.areaName = getareaName();
		areaname = filter.areaName;
		filter.selectable = getselectable();
		filter.parentId = getparentId();

		// Inflated only once; later calls skip this block and return the same view with its
		// listeners and adapters intact.
		if (view == null) {
			view = inflater.inflate(R.layout.newrealty_main, container, false);
			headView = inflater.inflate(R.layout.listivew_nodata_header, null);
			dilog = inflater.inflate(R.layout.chose_price_dialog, null);
			xlistView = (XListView) view.findViewById(R.id.realty_listview);
			xlistView.setXListViewListener(this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();

			// findview must run before addoncilk, because the listeners are attached to the views
			// that findview looks up.
			findview();
			addoncilk();
			setdata();
			// search_input has state saving turned off, so on first inflation this normally leaves
			// keywords as the box's empty text.
			filter.keywords = search_input.getText().toString();
			// Receives row actions from RealtyListAdapter through parentHandler; arg1 is the row
			// index into realtyDao.realtyList.
			handler = new Handler() {
				public void handleMessage(Message msg) {

					int postion = msg.arg1;
					// For what 1, 2 and 9 nothing happens yet: the action is recorded in
					// islogintype and carried out when the login-check reply arrives.
					if (msg.what == 1) {
						islogintype = 1;
						collectpostion = postion;
						collectid = realtyDao.realtyList.get(postion).id;
						promotionDAO.isValid2();
					} else if (msg.what == 2) {
						islogintype = 0;
						realty_name = realtyDao.realtyList.get(postion).name;
						realty_id = realtyDao.realtyList.get(postion).id;
						url = realtyDao.realtyList.get(postion).url;
						promotionDAO.isValid2();
					} else if (msg.what == 9) {
						islogintype = 9;
						collectpostion = postion;
						collectid = realtyDao.realtyList.get(postion).id;
						promotionDAO.isValid2();
					} else {
						Intent intent = new Intent(activity,
								HousesmainActivity.class);
						intent.putExtra("realty_id",
								realtyDao.realtyList.get(postion).id);
						intent.putExtra("realty_url",
								realtyDao.realtyList.get(postion).url);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivityForResult(intent, 100);
					}
				}
			};

			if (regionDao == null) {
				regionDao = new RegionDAO(getActivity());// 区域
			}

			// Registered on each pass through this block, which runs once per fragment instance
			// because the view is reused.
			regionDao.addResponseListener(this);
			if (realtyDao == null) {
				realtyDao = new RealtyDAO(getActivity());// 楼盘
				realtyDao.addResponseListener(this);
			}
			
			// Shows cached listings right away: an empty cache list shows the no-data header, a
			// non-empty one gets an adapter, and no cache leaves the list without an adapter until
			// the first reply.
			boolean ishasData = realtyDao.readCacheData();// 如果数据库里面有数据就加载数据
			if (ishasData) {
				if (realtyDao.realtyList.size() == 0) {
					if (!headViewAdded) {
						xlistView.addHeaderView(headView);
						headViewAdded = true;
					}

				} else {
					if (headViewAdded) {
						xlistView.removeHeaderView(headView);
						headViewAdded = false;
					}
					if (adapter == null) {
						adapter = new RealtyListAdapter(getActivity(),
								realtyDao.realtyList, baobeiIsVisible);
						adapter.parentHandler = handler;
					}

					xlistView.setAdapter(adapter);
				}
			} else {
				xlistView.setAdapter(null);
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}
		}
		 
		// Sort type goes back to 0 on every view creation, while price, house and the area pick
		// are kept unless a city change is flagged.
		if (cityshared.getBoolean("isNeedChange", false)) {
			price = 0;
			filter.areaId = getAreaId();
		} else {

			if (checkareaid != null && !checkareaid.equals("")) {
				filter.areaId = checkareaid;
			} else {
				filter.areaId = getAreaId();
			}
			if (key == null) {
				filter.keywords = "";
			} else {
				filter.keywords = key;
			}
		}
		// Dropdown and search state stay as they were, but the sort type goes back to 0 here.
		areaId = getAreaId();
		type = 0;
		// The first list request and the attribute request are sent once per fragment instance;
		// later view creations keep showing the list already loaded.
		if (first == false) {
			realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
			realtyDao.getAttribute();
			first = true;
		}
		// The reused view may still be attached to the container from a previous creation, and
		// returning a view that already has a parent makes the framework throw
		// IllegalStateException.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * Appends the seven price options, each with the code that becomes price when picked; it is
	 * called only on first inflation, so the list is never filled twice.
	 */
	private void setdata() {
		list.add(new chose("不限", 0, 0));
		list.add(new chose("5千以下", 1, 0));
		list.add(new chose("5千-8千", 2, 0));
		list.add(new chose("8千-1.2万", 3, 0));
		list.add(new chose("1.2万-2万", 4, 0));
		list.add(new chose("2万-3万", 5, 0));
		list.add(new chose("3万以上", 6, 0));

	}

	/**
	 * Looks up and caches the child views; the three filter labels are reset when a city change is
	 * flagged.
	 */
	private void findview() {
		search = (ImageView) view.findViewById(R.id.search);
		search_input = (EditText) view.findViewById(R.id.search_input);
		// Keeps the framework from restoring old search text on its own, so keywords come only
		// from key and the listeners.
		search_input.setSaveEnabled(false);
		// Tapping the search box closes an open dropdown panel.
		search_input.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (show.getVisibility() == View.VISIBLE) {
					show.setVisibility(View.GONE);
					close.setVisibility(View.GONE);

				}

			}
		});
		map = (TextView) view.findViewById(R.id.top_view_dmap);
		close = (LinearLayout) view.findViewById(R.id.id_close);
		house_price = (LinearLayout) view.findViewById(R.id.house_price);
		house_type = (LinearLayout) view.findViewById(R.id.house_type);
		district = (LinearLayout) view.findViewById(R.id.district);
		house_pricet = (TextView) view.findViewById(R.id.house_pricet);
		house_typet = (TextView) view.findViewById(R.id.house_typet);
		tdistrict = (TextView) view.findViewById(R.id.tdistrict);
		show = (FrameLayout) view.findViewById(R.id.showlist);
		listView1 = (ListView) view.findViewById(R.id.listView1);
		listView2 = (ListView) view.findViewById(R.id.listView2);
		listview3 = (ListView) view.findViewById(R.id.listView3);
		listview4 = (ListView) view.findViewById(R.id.listView4);
		totalTextView = (TextView) view.findViewById(R.id.total);
		top_right_choice = (TextView) view
				.findViewById(R.id.top_right_choice);
		qy = (ImageView) view.findViewById(R.id.qy);
		jg = (ImageView) view.findViewById(R.id.jg);
		hx = (ImageView) view.findViewById(R.id.hx);
		imgpaixu = (ImageView) view.findViewById(R.id.imgpaixu);
		if (cityshared.getBoolean("isNeedChange", false)) {
			house_typet.setText("户型");
			tdistrict.setText("区域");
			house_pricet.setText("价格");
		}

	}

	/**
	 * Attaches every listener; each filter pick updates one field, sends a page-1 request where it
	 * sets page, and closes the dropdown panel.
	 */
	private void addoncilk() {
		
		// Clearing the box reloads the list with empty keywords at once, using the current page
		// value; non-empty text only closes the dropdown panel.
		search_input.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (search_input.getText().toString().length() == 0) {
					filter.keywords = "";
					realtyDao.getRealtyList1(page, filter, true, aid, type,
							price, house);
				} else {
					if (show.getVisibility() == View.VISIBLE) {

						show.setVisibility(View.GONE);
						close.setVisibility(View.GONE);

					}

				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

		});

		// Both watchers run on each edit; this one stores the trimmed text in key and hides the
		// search icon while the box holds text.
		search_input.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				String content = search_input.getText().toString().trim();
				key = content;
				if (!content.isEmpty() && content != null
						&& !"".equals(content)) {
					search.setVisibility(View.GONE);

				} else {
					search.setVisibility(View.VISIBLE);
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

		});

		// Only the keyboard's search action is handled: blank input resets keywords and key to
		// empty, otherwise the trimmed text becomes the keywords, and both cases request page 1.
		search_input
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {

						if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 是否是搜索动作
							try {
								InputMethodManager imm = (InputMethodManager) v
										.getContext().getSystemService(
												Context.INPUT_METHOD_SERVICE);
								boolean isActive = imm.isActive();
								if (isActive) {
									imm.hideSoftInputFromWindow(
											v.getApplicationWindowToken(), 0); // 强制隐藏键盘
								}

								String content = search_input.getText()
										.toString();
								if (content.trim().length() < 1) {
									search_input.setText("");
									if (filter != null) {
										filter.keywords = "";
										key = "";
										page = 1;
										realtyDao.getRealtyList1(page, filter,
												true, aid, type, price, house);
									}
								} else {
									filter.keywords = content.trim();
									key = content.trim();
									page = 1;
									realtyDao.getRealtyList1(page, filter,
											true, aid, type, price, house);
								}

								// Returning true consumes the search action; other actions return
								// false so the default handling still runs.
								return true;
							} catch (Exception e) {

								e.printStackTrace();
								return false;
							}
						}
						return false;
					}
				});
		// Closes whichever dropdown is open, greys every header and arrow, and re-enables the list
		// underneath.
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				house_typet.setTextColor(getResources().getColor(
						R.color.gray1));
				house_pricet.setTextColor(getResources().getColor(
						R.color.gray1));
				tdistrict.setTextColor(getResources().getColor(
						R.color.gray1));
				isremove = true;
				ishousetype = false;
				hx.setBackgroundResource(R.drawable.sanjianhui);
				jg.setBackgroundResource(R.drawable.sanjianhui);
				ishouseprice = false;
				isdistrict = false;

				listview3.setVisibility(View.GONE);
				listview4.setVisibility(View.GONE);
				listView1.setVisibility(View.GONE);
				listView2.setVisibility(View.GONE);
				show.setVisibility(View.GONE);
				qy.setBackgroundResource(R.drawable.sanjianhui);
				xlistView.setEnabled(true);

			}
		});
		// Opens the sort dialog with the current type as its highlight, targeting this fragment so
		// its result arrives in onActivityResult with REUEST_CODDE.
		imgpaixu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChoseFragemnt dialog = new ChoseFragemnt();
				dialog.color = type;
				dialog.setTargetFragment(NewTransactionFragment.this,
						REUEST_CODDE);
				dialog.show(getFragmentManager(), "evaluate_dialog");
			}
		});

		// 区域
		district.setOnClickListener(new OnClickListener() {

			// Toggles the region dropdown. Opening shows the three region columns and requests
			// regions; because isremove is set, the reply rebuilds the columns through data(0).
			@Override
			public void onClick(View v) {
				
					if (isdistrict) {
						show.setVisibility(View.GONE);
						isdistrict = false;
						qy.setBackgroundResource(R.drawable.sanjianhui);
						tdistrict.setTextColor(getResources().getColor(
								R.color.gray1));
						xlistView.setEnabled(true);
					} else {

				
					house_typet.setTextColor(getResources().getColor(
							R.color.gray1));
					house_pricet.setTextColor(getResources().getColor(
							R.color.gray1));
					tdistrict.setTextColor(getResources().getColor(
							R.color.tab_text_pressed));
					isremove = true;
					ishousetype = false;
					hx.setBackgroundResource(R.drawable.sanjianhui);
					jg.setBackgroundResource(R.drawable.sanjianhui);
					ishouseprice = false;

					isdistrict = true;

					listview3.setVisibility(View.GONE);

					listview4.setVisibility(View.VISIBLE);
					listView1.setVisibility(View.VISIBLE);
					listView2.setVisibility(View.VISIBLE);
					// After a city change the picker starts again from the top level, clears the
					// flag and empties the lower columns' backing lists.
					if (cityshared.getBoolean("isNeedChange", false)) {
						regionDao.getRegionsList("1");
						cityshared.edit().putBoolean("isNeedChange", false)
								.commit();

						if (regions != null) {
							regions.clear();
						}
						if (regionss != null) {
							regionss.clear();
						}
					} else {
						if (parentId != "1") {
							regionDao.getRegionsList(parentId);
						} else {
							regionDao.getRegionsList("1");
						}
					}

					show.setVisibility(View.VISIBLE);
					qy.setBackgroundResource(R.drawable.sanjiaolan);
					// The list is disabled while a dropdown is open; every path that closes a
					// dropdown enables it again.
					xlistView.setEnabled(false);
				}
			}
		});

		
		// 户型
		house_type.setOnClickListener(new OnClickListener() {

			// Toggles the house-type dropdown; opening shows only listview3 and data(2) fills it
			// with the house-type adapter.
			@Override
			public void onClick(View v) {
				if (ishousetype) {
					ishousetype = false;
					show.setVisibility(View.GONE);
					hx.setBackgroundResource(R.drawable.sanjianhui);
					xlistView.setEnabled(true);
					house_typet.setTextColor(getResources().getColor(
							R.color.gray1));

				} else {

					house_typet.setTextColor(getResources().getColor(
							R.color.tab_text_pressed));
					house_pricet.setTextColor(getResources().getColor(
							R.color.gray1));
					tdistrict.setTextColor(getResources().getColor(
							R.color.gray1));

					ishouseprice = false;
					jg.setBackgroundResource(R.drawable.sanjianhui);
					ishousetype = true;

					isdistrict = false;
					qy.setBackgroundResource(R.drawable.sanjianhui);

					show.setVisibility(View.VISIBLE);
					listview3.setVisibility(View.VISIBLE);
					listView1.setVisibility(View.GONE);
					listView2.setVisibility(View.GONE);

					listview4.setVisibility(View.GONE);

					data(2);

					hx.setBackgroundResource(R.drawable.sanjiaolan);
					xlistView.setEnabled(false);
				}
			}
		});

		// 价格
		house_price.setOnClickListener(new OnClickListener() {

			// Toggles the price dropdown; opening shows only listview3 and data(1) fills it with
			// the price adapter.
			@Override
			public void onClick(View v) {
				if (ishouseprice) {
					ishouseprice = false;
					show.setVisibility(View.GONE);
					jg.setBackgroundResource(R.drawable.sanjianhui);
					house_pricet.setTextColor(getResources().getColor(
							R.color.gray1));
					xlistView.setEnabled(true);
				} else {
					house_typet.setTextColor(getResources().getColor(
							R.color.gray1));
					house_pricet.setTextColor(getResources().getColor(
							R.color.tab_text_pressed));
					tdistrict.setTextColor(getResources().getColor(
							R.color.gray1));

					ishouseprice = true;
					isdistrict = false;
					qy.setBackgroundResource(R.drawable.sanjianhui);

					ishousetype = false;
					hx.setBackgroundResource(R.drawable.sanjianhui);
					show.setVisibility(View.VISIBLE);

					listview3.setVisibility(View.VISIBLE);
					listView1.setVisibility(View.GONE);
					listview4.setVisibility(View.GONE);
					listView2.setVisibility(View.GONE);
					data(1);
					jg.setBackgroundResource(R.drawable.sanjiaolan);
					xlistView.setEnabled(false);
				}
			}
		});

		// Asks for location permission with a message and a listener that opens MapWebActivity for
		// the current areaid and areaname.
		map.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					PermissionsUtils.request(
							getActivity(),
							"该功能需要获取定位权限来定位位置",
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(),
											MapWebActivity.class);
									intent.putExtra("areaid", areaid);
									intent.putExtra("name", areaname);
									startActivity(intent);
								}
							}, PermissionsUtils.location);

			}
		});

	}
	
	
	/**
	 * Pull-to-refresh starts again from page 1 with the current filters.
	 */
	@Override
	public void onRefresh(int id) {

		page = 1;
		realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);

	}

	/**
	 * Increments page before requesting, so from page 1 the next request asks for page 2;
	 * load-more is enabled only while the last reply reported more pages.
	 */
	@Override
	public void onLoadMore(int id) {
		page++;
		realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
	}

	/**
	 * Dispatches on the reply URL's suffix: the list reply and the login-check reply are handled
	 * by separate checks, and the favorite and area replies by one chain.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/realty/getRealtyList")) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// The adapter is created on the first list reply when no cache was shown; later
			// replies only notify it.
			if (adapter == null) {
				adapter = new RealtyListAdapter(getActivity(),
						realtyDao.realtyList, baobeiIsVisible);
				adapter.parentHandler = handler;

				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

			totalTextView.setText("共找到" + realtyDao.paginated.totalRow
					+ "个楼盘");

			// An isMore of 0 means no further pages, so pull-up loading is turned off.
			if (realtyDao.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			if (realtyDao.realtyList.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}
		}

		// Carries out the action recorded by the Handler before the login check started;
		// collectDao is created on first use and registered so its replies come back here.
		if (url.endsWith("/rs/user/isLoginTimeout")) {
			if (islogintype == 1) {
				if (collectDao == null) {
					collectDao = new CollectDAO(getActivity());
					collectDao.addResponseListener(this);
				}
				collectDao.addCollectById(collectid);
			}
			if (islogintype == 0) {
				Intent intent = new Intent(getActivity(),
						NewRealtyBaoBeiCreateActivity.class);
				intent.putExtra("realty_id", realty_id);
				intent.putExtra("realty_name", realty_name);
				intent.putExtra("url", NewTransactionFragment.this.url);
				startActivity(intent);

			}
			if (islogintype == 9) {
				if (collectDao == null) {
					collectDao = new CollectDAO(getActivity());
					collectDao.addResponseListener(this);
				}
				collectDao.deleteCollectById(collectid);
			}
		}
		// 删除收藏
		if (url.endsWith("/rs/realty/delFavorites")) {
			// Flips the favorite mark on the row recorded when the action started, so it relies on
			// the list order being unchanged since then.
			adapter.list.get(collectpostion).iscollect = false;
			adapter.notifyDataSetChanged();
			Util.showToastView(getActivity(), R.string.collect_cancel_success);
		}
		// 添加收藏
		else if (url.endsWith("/rs/realty/addFavorites")) {
			adapter.list.get(collectpostion).iscollect = true;
			adapter.notifyDataSetChanged();
			Util.showToastView(getActivity(), R.string.collect_success);
		} else if (url.endsWith("/rs/area/list")) {

			// Rebuilds all region columns from the newly fetched regions; data(0) attaches neither
			// the price nor the house-type adapter.
			if (isremove) {
				data(0);
				if (cityshared.getBoolean("isNeedChange", false)) {
					tdistrict.setText("区域");

				}

			} else {
				if (isshow) {
					// The first region entry is dropped before names are shown in the wheel.
					if (!regionDao.regionsList.isEmpty()) {
						regionDao.regionsList.remove(0);
					}
				
				final List<Regions> regionList = regionDao.regionsList;
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.wheel_view_wv, null);
				WheelView wheel = (WheelView) view.findViewById(R.id.main_wv);
				
				// With offset 1 and selectedIndex preset to 1, confirming without scrolling gives
				// regionList.get(0); scrolling to index 3 would give regionList.get(2).
				wheel.setOffset(1);
				List<String> list = new ArrayList<String>();
				list.add("没有城市");
				List<String> list1  = new ArrayList<String>();
				for (int i = 0; i < regionList.size(); i++) {

					list1.add(regionList.get(i).areaName);
				}
				// An empty region list shows a single placeholder entry, and the OK button then
				// does nothing because regionList is empty.
				if (list1.size() != 0) {
					wheel.setItems(list1);

				} else {
					wheel.setItems(list);
				}

				selectedIndex = 1;
				wheel.setOnWheelViewListener(new OnWheelViewListener() {
					public void onSelected(int selectedIndex, String item) {
						NewTransactionFragment.this.selectedIndex = selectedIndex;
					}
				});
				
				
				new AlertDialog.Builder(getActivity())
						.setTitle("地区选择")
						.setView(view)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (regionList.size() != 0) {
											Regions regions2 = regionList
													.get(selectedIndex - 1);
											areaid = regions2.areaId;

											areaname = regions2.areaName;
											// A selectable of 0 fetches the picked region's
											// children, which come back through this same reply;
											// any other value asks for location permission and
											// opens the map for that region.
											if (regions2.selectable == 0) {
												regionDao
														.addResponseListener(NewTransactionFragment.this);
												regionDao
														.getRegionsList(regions2.areaId);
											} else {
												PermissionsUtils
														.request(getActivity(),"该功能需要获取定位权限来定位位置",new OnClickListener() {

																	@Override
																	public void onClick(
																			View arg0) {
																		Intent intent = new Intent(
																				getActivity(),
																				MapWebActivity.class);
																		intent.putExtra(
																				"areaid",
																				areaid);
																		intent.putExtra(
																				"name",
																				areaname);
																		startActivity(intent);
																	}
																},PermissionsUtils.location);
											}
										}
									}
								})
						.setNegativeButton("取消", null).show();
				}
			}

		}
	}

	/**
	 * Falls back to "1" when Util.getArea throws any exception.
	 */
	private String getAreaId() {
		String areaId = "1";
		try {
			areaId = Util.getArea(getActivity()).areaId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return areaId;
	}

	/**
	 * Falls back to an empty name when Util.getArea throws.
	 */
	private String getareaName() {
		String cityName = "";
		try {
			cityName = Util.getArea(getActivity()).areaName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityName;
	}

	/**
	 * Falls back to "1" when Util.getArea throws.
	 */
	private String getparentId() {
		String parentId = "1";
		try {
			parentId = Util.getArea(getActivity()).parentId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parentId;
	}

	/**
	 * Falls back to 0 when Util.getArea throws.
	 */
	private int getselectable() {
		int selectable = 0;
		try {
			selectable = Util.getArea(getActivity()).selectable;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return selectable;
	}

	
	/**
	 * Throws ClassCastException if the host activity is not BelvoviaMainActivity.
	 */
	protected BelvoviaMainActivity getMainActivity() {
		return (BelvoviaMainActivity) getActivity();
	}
	

	// 选择区域
	public void data(final int color) {
		// data(color) rebuilds all three region adapters on each call, choosing their backing
		// lists from choose and choose1, then for color 1 or 2 also builds the price or house-type
		// adapter for listview3. The first column always reads regionDao.regionsList.
		listadapter = new CfdAdapter<Regions>(getActivity(),
				regionDao.regionsList, R.layout.newregion_pick) {
			@Override
			public void convert(final ViewHolder helper, final Regions item) {

				helper.setText(R.id.area_name, item.areaName);

				// The highlighted row gets the first colour and every other row the second; the
				// same pair is used by all the pick lists.
				if (selectPosition1 == helper.getPosition()) {

					helper.setTextColor(R.id.area_name, 0xff17b6cc);
				} else {
					helper.setTextColor(R.id.area_name, 0xff555555);
				}
				helper.getConvertView().setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								selectPosition1 = helper.getPosition();
								// A selectable of 0 drills down: the children are requested,
								// choose makes the next data() build the second column from
								// regionsList2, and the lower highlights are cleared. Any other
								// value is a final pick that sets the area filter and label,
								// reloads page 1 and closes the panel.
								if (item.selectable == 0) {
									parentId = item.areaId;
									regionDao.getRegionsList(parentId);
									choose = true;
									choose1 = false;


									regionss.clear();
									regions.clear();

									selectPosition2 = -1;

									listadapter.notifyDataSetChanged();

								} else {
									regionss.clear();
									regions.clear();
									filter.areaId = item.areaId;

									selectPosition2 = -1;
									areaId = item.areaId;
									checkareaid = item.areaId;
									checkareaname = item.areaName;
									page = 1;
									tdistrict.setText(item.areaName);
									System.out.println("#####@@@@@%%%%%%??????");
									realtyDao.getRealtyList1(page, filter, true,
											aid, type, price, house);
									show.setVisibility(View.GONE);
									isdistrict = false;
									choose = false;
									qy.setBackgroundResource(R.drawable.sanjianhui);
									xlistView.setEnabled(true);
								}

							}
						});

			};
		};

		// The third column reads regionsList2 right after a drill-down from the second column,
		// otherwise the regionss copy kept from an earlier pick.
		if (choose1) {
			adapterthree = new CfdAdapter<Regions>(getActivity(),
					regionDao.regionsList2, R.layout.newregion_pick) {
				@Override
				public void convert(final ViewHolder helper, final Regions item) {

					helper.setText(R.id.area_name, item.areaName);

					if (selectPosition3 == helper.getPosition()) {

						helper.setTextColor(R.id.area_name, 0xff17b6cc);
					} else {
						helper.setTextColor(R.id.area_name, 0xff555555);
					}

					helper.getConvertView().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Copying regionsList2 into regionss keeps the third column's
									// entries after choose1 is cleared, so it still shows them on
									// the next data() call.
									regionss.clear();
									for (int i = 0; i < regionDao.regionsList2
											.size(); i++) {
										regionss.add(regionDao.regionsList2
												.get(i));
									}

									filter.areaId = item.areaId;
									areaId = item.areaId;
									page = 1;
									selectPosition3 = helper.getPosition();
									realtyDao.getRealtyList1(page, filter, true,
											aid, type, price, house);
									show.setVisibility(View.GONE);
									isdistrict = false;
									checkareaid = item.areaId;
									checkareaname = item.areaName;

									qy.setBackgroundResource(R.drawable.sanjianhui);
									tdistrict.setText(item.areaName);
									choose1 = false;
									xlistView.setEnabled(true);
								}
							});
				}
			};
		} else {
			adapterthree = new CfdAdapter<Regions>(getActivity(), regionss,
					R.layout.newregion_pick) {
				@Override
				public void convert(final ViewHolder helper, final Regions item) {

					helper.setText(R.id.area_name, item.areaName);

					if (selectPosition3 == helper.getPosition()) {

						helper.setTextColor(R.id.area_name, 0xff17b6cc);
					} else {
						helper.setTextColor(R.id.area_name, 0xff555555);
					}

					helper.getConvertView().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									regionss.clear();
									for (int i = 0; i < regionDao.regionsList2
											.size(); i++) {
										regionss.add(regionDao.regionsList2
												.get(i));
									}
									filter.areaId = item.areaId;
									areaId = item.areaId;
									page = 1;
									selectPosition3 = helper.getPosition();
									realtyDao.getRealtyList1(page, filter, true,
											aid, type, price, house);
									show.setVisibility(View.GONE);
									isdistrict = false;
									checkareaid = item.areaId;
									checkareaname = item.areaName;
									qy.setBackgroundResource(R.drawable.sanjianhui);

									tdistrict.setText(item.areaName);
									choose1 = false;
									xlistView.setEnabled(true);
								}
							});
				}
			};
		}

		// The second column reads regionsList2 right after a first-column drill-down, otherwise
		// the regions copy.
		if (choose) {
			adaptertwo = new CfdAdaptertwo<Regions>(getActivity(),
					regionDao.regionsList2, R.layout.newregion_pick) {
				@Override
				public void convert(final ViewHolder helper, final Regions item) {

					helper.setText(R.id.area_name, item.areaName);

					if (selectPosition2 == helper.getPosition()) {

						helper.setTextColor(R.id.area_name, 0xff17b6cc);
					} else {
						helper.setTextColor(R.id.area_name, 0xff555555);
					}
					helper.getConvertView().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Row 0 of the second column picks that area itself, with no
									// deeper level: it sets the filter, reloads page 1 and closes
									// the panel.
									if (helper.getPosition() == 0) {
										regionss.clear();
										for (int i = 0; i < regionDao.regionsList2
												.size(); i++) {
											regions.add(regionDao.regionsList2
													.get(i));
										}

										selectPosition3 = -1;
										filter.areaId = item.areaId;
										areaId = item.areaId;
										page = 1;
										selectPosition2 = helper.getPosition();
										System.out
												.println("#####@@@@@%%%%%%@&&&&&&&&&");

										realtyDao.getRealtyList1(page, filter,
												true, aid, type, price, house);
										show.setVisibility(View.GONE);
										isdistrict = false;
										checkareaid = item.areaId;
										checkareaname = item.areaName;
										qy.setBackgroundResource(R.drawable.sanjianhui);
										tdistrict.setText(item.areaName);
										choose = false;
										choose1 = false;
										xlistView.setEnabled(true);
									} else {
										// Copying into regions keeps the second column's entries
										// once choose is cleared; the child request then fills the
										// third column.
										regions.clear();
										for (int i = 0; i < regionDao.regionsList2
												.size(); i++) {
											regions.add(regionDao.regionsList2
													.get(i));
										}
										selectPosition3 = -1;
										parentId = item.areaId;
										regionDao.getRegionsList(parentId);
										choose1 = true;
										choose = false;
										selectPosition2 = helper.getPosition();
										listadapter.notifyDataSetChanged();
										xlistView.setEnabled(true);
									}
								}

							});

				}
			};
		} else {
			adaptertwo = new CfdAdaptertwo<Regions>(getActivity(), regions,
					R.layout.newregion_pick) {
				@Override
				public void convert(final ViewHolder helper, final Regions item) {

					helper.setText(R.id.area_name, item.areaName);

					if (selectPosition2 == helper.getPosition()) {

						helper.setTextColor(R.id.area_name, 0xff17b6cc);
					} else {
						helper.setTextColor(R.id.area_name, 0xff555555);
					}
					helper.getConvertView().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									isdianjierji = selectPosition1;

									// As above, row 0 is a final pick and any other row requests
									// its children and switches the third column to regionsList2.
									if (helper.getPosition() == 0) {
										regionss.clear();
										selectPosition3 = -1;
										filter.areaId = item.areaId;
										areaId = item.areaId;
										page = 1;
										selectPosition2 = helper.getPosition();
										System.out
												.println("#####@@@@@%%%%%%@&&&&&&&&&");

										realtyDao.getRealtyList1(page, filter,
												true, aid, type, price, house);
										show.setVisibility(View.GONE);
										isdistrict = false;
										checkareaid = item.areaId;
										checkareaname = item.areaName;
										qy.setBackgroundResource(R.drawable.sanjianhui);
										tdistrict.setText(item.areaName);
										choose = false;
										choose1 = false;
										xlistView.setEnabled(true);
									} else {
										parentId = item.areaId;
										regionDao.getRegionsList(parentId);

										choose1 = true;
										choose = false;

										selectPosition2 = helper.getPosition();
										listadapter.notifyDataSetChanged();
										xlistView.setEnabled(true);
									}
									 // The third-column highlight is cleared after either branch.
									 selectPosition3 = -1;

								}

							});

				};
			};
		}
		// Both branches call the same builder; the existing-adapter case also notifies the old
		// adapter.
		if (color == 1) {

			if (houseAdapter == null) {
				setadapter();
			} else {
				setadapter();
				houseAdapter.notifyDataSetChanged();
			}
		} else if (color == 2) {

			if (houseAdapter == null) {
				setadapter2();
			} else {
				setadapter2();
				houseAdapter.notifyDataSetChanged();
			}
		}
		listView1.setAdapter(listadapter);
		listView2.setAdapter(adaptertwo);
		listview4.setAdapter(adapterthree);
	}

	
	//价格选择
	public void setadapter() {
		// Price list over the chose entries: a tap highlights the row, shows its label, stores its
		// price code and requests page 1 with that code.
		houseAdapter = new HouseAdapter<chose>(getActivity(), list,
				R.layout.newregion_pick) {
			@Override
			public void convert(final ViewHolder helper, final chose item) {

				helper.setText(R.id.area_name, item.getName());

				if (selectprice == helper.getPosition()) {

					helper.setTextColor(R.id.area_name, 0xff17b6cc);
				} else {
					helper.setTextColor(R.id.area_name, 0xff555555);
				}
				helper.getConvertView().setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								selectprice = helper.getPosition();
								selectprice = helper.getPosition();
								house_pricet.setText(item.getName());
								price = item.getPrice();
								page = 1;

								realtyDao.getRealtyList1(page, filter, true, aid,
										type, item.getPrice(), house);
								houseAdapter.notifyDataSetChanged();
								ishouseprice = false;
								show.setVisibility(View.GONE);

								xlistView.setEnabled(true);
							}
						});

			}
		};
		listview3.setAdapter(houseAdapter);
	}

	
	//户型选择
	public void setadapter2() {
		// House-type list over realtyDao.houslist, labelled by position; a tap stores the picked
		// text as house, or null for 不限, shows it on the label and requests page 1.
		houseAdapter = new HouseAdapter<String>(getActivity(),
				realtyDao.houslist, R.layout.newregion_pick) {
			@Override
			public void convert(final ViewHolder helper, final String house) {

				helper.setText(R.id.area_name, realtyDao.houslist.get(helper
						.getPosition()));

				if (selsecthouse == helper.getPosition()) {

					helper.setTextColor(R.id.area_name, 0xff17b6cc);
				} else {
					helper.setTextColor(R.id.area_name, 0xff555555);
				}
				helper.getConvertView().setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								selsecthouse = helper.getPosition();
								if ("不限".equals(house)) {
									NewTransactionFragment.this.house = null;

								} else {
									NewTransactionFragment.this.house = house;
								}
								house_typet.setText(house);
								page = 1;

								realtyDao.getRealtyList1(page, filter, true, aid,
										type, price, NewTransactionFragment.this.house);
								houseAdapter.notifyDataSetChanged();
								show.setVisibility(View.GONE);
								ishousetype = false;
								xlistView.setEnabled(true);

							}
						});

			}
		};
		listview3.setAdapter(houseAdapter);
	}

	/**
	 * Handles the sort dialog's result: its int extra "price" becomes type, 123 if the extra is
	 * missing, for example 2 becomes "2" and then type 2. The list is requested again at the
	 * current page and the current price is passed to the main activity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REUEST_CODDE) {
			String stringExtra = data.getIntExtra("price", 123) + "";
			type = Integer.valueOf(stringExtra);
			System.out.println("stringExtra :" + price);
			realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
			adapter.notifyDataSetChanged();
			getMainActivity().setprice(price);
		}else{
			// Results for any other request code only clear isrefh.
			isrefh = false;
		}
		
		
	};
	/**
	 * Clears the city-change flag, so the next view creation keeps the user's picks, and hides the
	 * dropdown panel and its lists.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cityshared.edit().putBoolean("isNeedChange", false).commit();
		show.setVisibility(View.GONE);

		listview3.setVisibility(View.GONE);
		listview4.setVisibility(View.GONE);
		listView1.setVisibility(View.GONE);
		listView2.setVisibility(View.GONE);
	}
	
	/**
	 * Each resume creates a new HomeDAO and asks it for deal data.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		HomeDAO homeDAO = new HomeDAO(activity);
		homeDAO.getDealdata();
		// 切换堆叠方式以强制列表重新布局
		if (realtyDao != null && xlistView != null
				&& realtyDao.paginated != null) {
			// Runs only once realtyDao.paginated is set, so the list must already have a DAO and a
			// view.
			if (!xlistView.isStackFromBottom()) {
				xlistView.setStackFromBottom(true);
			}
			xlistView.setStackFromBottom(false);
		}
	}
	
	/**
	 * Keeps the host as BelvoviaMainActivity for the Handler's detail intent and onResume; a host
	 * of another type throws ClassCastException here.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (BelvoviaMainActivity) context;
	}
}
