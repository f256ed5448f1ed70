/*
 * Shows the user's apartments as a paged, pull-to-refresh list and opens a detail screen for a
 * tapped apartment. HouseTrustDao sends the requests and calls back into ZhiYOnMessageResponse.
 * That callback appends each page to allList, the same list the adapter reads, and turns load-more
 * on or off from the reply's isMore flag. onRefresh, a login reply and the first onResume reset
 * pager to 1 and clear allList, while onLoadMore advances pager by one. When nothing has been
 * loaded, a placeholder image replaces the list.
 */
package com.veltetia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.veltetia.Util.MyUtils;
import com.veltetia.dao.HouseTrustDao;
import com.veltetia.modle.MytrustBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHouseActivity extends BaseActivity implements XListView.IXListViewListener{

	/**
	 * 1-based page index sent with every request; it is reset to 1 before any full reload and
	 * raised by one for each load-more.
	 */
	private int pager = 1;
	/**
	 * Number of rows asked for per page, passed with every request.
	 */
	private int size = 10;
	private Myadapter myadapter;
	/**
	 * Backing rows shared by reference with myadapter; the activity changes this list in place and
	 * then calls notifyDataSetChanged, so it must not be swapped for a new list object.
	 */
	private List<MytrustBean.Apartment> allList = new ArrayList<MytrustBean.Apartment>();
	private XListView listview;
	private HouseTrustDao houseTrustDao;
	private ImageView no_message;
	/**
	 * True until the first load has been issued, so only the first onResume fetches the list; a
	 * login reply also sets it false.
	 */
	private boolean isFrishLoader = true;
	private ImageView img_black;
	private TextView text_titel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytrust_and_myhouse);
		Util.activities.add(this);
		myadapter = new Myadapter(allList);
		no_message = (ImageView)findViewById(R.id.no_message);
		listview = (XListView) findViewById(R.id.list_my_contrac);
		// Load-more starts disabled and is enabled only when a reply reports more pages;
		// pull-to-refresh is on from the start.
		listview.setXListViewListener(this,0);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setRefreshTime();
		houseTrustDao = new HouseTrustDao(this);
		// Registers this activity so its ZhiYOnMessageResponse receives the DAO's replies.
		houseTrustDao.addResponseListener(this);
		listview.setAdapter(myadapter);
		img_black = (ImageView)findViewById(R.id.img_black);
		img_black.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		text_titel = (TextView)findViewById(R.id.text_titel);
		text_titel.setText("我的房源");
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position is offset by one because of the list header
				if (allList.get(position-1).status.equals("已出租")) {
					Intent intent = new Intent(MyHouseActivity.this,HouseStateActivity.class);
					intent.putExtra("id", allList.get(position-1).id);
					intent.putExtra("name", allList.get(position-1).name);
					intent.putExtra("status", allList.get(position-1).status);
					intent.putExtra("area", allList.get(position-1).area);
					intent.putExtra("address", allList.get(position-1).address);
					intent.putExtra("floor", allList.get(position-1).floor);
					intent.putExtra("url", allList.get(position-1).url);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(MyHouseActivity.this,HouseStateActivity.class);
					intent.putExtra("id", allList.get(position-1).id);
					intent.putExtra("name", allList.get(position-1).name);
					intent.putExtra("status", allList.get(position-1).status);
					intent.putExtra("area", allList.get(position-1).area);
					intent.putExtra("address", allList.get(position-1).address);
					intent.putExtra("floor", allList.get(position-1).floor);
					intent.putExtra("url", allList.get(position-1).url);
					intent.putExtra("rentType", "整租");
					startActivity(intent);
				}
			}
		});
	}
	@Override
	public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A page of apartments: the loading indicators are stopped and the page is appended after
		// the rows already shown, so refresh and reload paths must clear allList first.
		if (url.endsWith("/api/user/myApartment")) {
			listview.stopLoadMore();
			listview.stopRefresh();
			allList.addAll(houseTrustDao.myhouse.data.apartment);
			myadapter.notifyDataSetChanged();
			// isMore == 1 enables pulling for the next page; any other value disables it, so the
			// last page ends paging.
			if (houseTrustDao.myhouse.data.paginated.isMore==1) {
				listview.setPullLoadEnable(true);
			}else {
				listview.setPullLoadEnable(false);
			}
			// Checked on the accumulated list, not on the page, so an empty later page keeps
			// earlier rows visible; only a reload that returns nothing shows the no-house image.
			if (allList.size() == 0) {
				listview.setVisibility(View.GONE);
				no_message.setVisibility(View.VISIBLE);
				no_message.setBackgroundResource(R.drawable.img_no_house);
			}else {
				listview.setVisibility(View.VISIBLE);
				no_message.setVisibility(View.GONE);
			}
		}else if (url.endsWith("/api/telsaVanApi/login")) {
			// A login reply reloads from page 1 and clears isFrishLoader, so the following
			// onResume does not issue a second load.
			pager = 1;
			isFrishLoader = false;
			allList.clear();
			myadapter.notifyDataSetChanged();
			houseTrustDao.getMyhose(pager, size);
		}
	}
	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh restarts at page 1 and empties the rows, so the reply replaces the list
		// instead of extending it.
		pager=1;
		houseTrustDao.getMyhose(pager, size);
		allList.clear();
		myadapter.notifyDataSetChanged();
	}
	@Override
	public void onLoadMore(int id) {
		// Example: after the first page and two load-more pulls pager is 3, asking for the third
		// group of size rows; ZhiYOnMessageResponse appends the reply.
		pager=pager+1;
		houseTrustDao.getMyhose(pager, size);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs only on the first resume; returning from HouseStateActivity keeps the current rows
		// without a new request.
		if (isFrishLoader) {
			pager = 1;
			isFrishLoader = false;
			allList.clear();
			houseTrustDao.getMyhose(pager, size);
		}
	}
	/**
	 * Adapter over the apartment rows; its list is the activity's allList, so setList with another
	 * list would detach it from the rows the activity updates.
	 */
	public class Myadapter extends BaseAdapter{

		List<MytrustBean.Apartment> list;

		public Myadapter(List<MytrustBean.Apartment> list) {
			super();
			this.list = list;
		}

		public List<MytrustBean.Apartment> getList() {
			return list;
		}

		public void setList(List<MytrustBean.Apartment> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder viewHolder;
			View view;
			// A recycled row carries its ViewHolder in its tag, so child views are looked up only
			// when a row is first inflated.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				view = View.inflate(MyHouseActivity.this, R.layout.myhouse_list_item, null);
				viewHolder.house_name = (TextView)view.findViewById(R.id.house_name);
				viewHolder.area_floor = (TextView)view.findViewById(R.id.area_floor);
				viewHolder.monney = (TextView)view.findViewById(R.id.monney);
				viewHolder.adrees = (TextView)view.findViewById(R.id.adrees);
				viewHolder.isrent = (TextView)view.findViewById(R.id.isrent);
				viewHolder.view_buttom = view.findViewById(R.id.view_buttom);
				viewHolder.contract = (TextView)view.findViewById(R.id.contract);
				viewHolder.img = (ImageView)view.findViewById(R.id.img);
				view.setTag(viewHolder);
			}else {
				view = convertView;
				viewHolder = (ViewHolder)view.getTag();
			}
			MytrustBean.Apartment  tr = list.get(position);
			viewHolder.house_name.setText(tr.name);
			viewHolder.area_floor.setText(tr.area + "|" + tr.floor);
			viewHolder.adrees.setText(tr.address);
			viewHolder.isrent.setText(tr.status);
			// Rented apartments get a green status badge and show the contract text and bottom
			// divider; any other status gets a grey badge with both hidden, which a recycled row
			// needs set explicitly.
			if (tr.status.equals("已出租")) {
				viewHolder.isrent.setBackgroundColor(Color.parseColor("#66af28"));
				viewHolder.contract.setVisibility(View.VISIBLE);
				viewHolder.contract.setText(tr.contract);
				viewHolder.view_buttom.setVisibility(View.VISIBLE);
			}else {
				viewHolder.isrent.setBackgroundColor(Color.parseColor("#dddddd"));
				viewHolder.contract.setVisibility(View.GONE);
				viewHolder.view_buttom.setVisibility(View.GONE);
			}
			// A null or empty url is replaced on the item itself before the image loads, so later
			// binds and the click extras see the replaced value.
			if(tr.url == null || tr.url.equals(""))
				tr.url = "xxxxxxx";
			MyUtils.setImag(MyHouseActivity.this, tr.url, viewHolder.img);
			return view;
		}
		
	}
	/**
	 * Cached child views of one apartment row, stored in the row's tag.
	 */
	public class ViewHolder {
		public TextView house_name;
		public TextView area_floor;
		public TextView monney;
		public TextView adrees;
		public TextView isrent;
		public TextView contract;
		public View view_buttom;
		public ImageView img;
		
	}
}
