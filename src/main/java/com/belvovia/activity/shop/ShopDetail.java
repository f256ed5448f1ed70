/*
 * Shows one integral-mall goods item for exchange. onCreate builds the header views, sizes the
 * image pager and requests the item from ShopDao by the "id" extra, and pull-to-refresh repeats
 * that request. When the goodsInfo reply arrives, OnMessageResponse fills the pager and text
 * fields from shopdao.shopDetail and photoList. It then enables or greys the confirm button by
 * comparing quantity times unit integral with the user's integral. The add and remove handlers
 * move the quantity field all, recomputing that total, and confirm passes the item and chosen
 * count to ShopComfineActivity.
 */
package com.belvovia.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.ShopDao;
import com.belvovia.fragment.PagerFragment;
import com.belvovia.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetail extends BaseActivity implements XListView.IXListViewListener,
		BusinessResponse
	{

	private ViewPager mPager; // 广告栏
	private ViewPagerIndicator mIndicator;
	public static Activity instance;
	private ImageView back;
	private TextView title;
	private TextView price;
	private TextView commit;
	private TextView name;
	private TextView count;
	private XListView shoplistview;
	private View headView;
	private String id;
	private ShopDao shopdao;
	private List<PagerFragment> mFragments = new ArrayList<PagerFragment>();
	private List<String> mTitles = new ArrayList<String>();
	private List<String> myimg = new ArrayList<String>();
	private PagerAdapter mAdapter;
	private TextView page;
	private TextView allpage;
	private RelativeLayout layout_viewpager;
	private LinearLayout add;
	private LinearLayout remove;
	private TextView jifen;
	private TextView allcount;
	private TextView detail;
	private TextView lookmore;
	private ImageView defaultimg;
	private LinearLayout showorgone;
	private int type;

	private List<List> mlist = new ArrayList<List>(); // 广告栏
	private int all = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopdetailactivity);
		// The dao must exist and have this registered as listener before findview's handlers or
		// getshopinfor use it; replies come back through OnMessageResponse.
		if (shopdao == null)
			{
			shopdao = new ShopDao(this);
			shopdao.addResponseListener(this);
			}
		instance = this;
		findview();

		// findview must run first because it finds mPager and reads the id that getshopinfor
		// sends.
		setPagerImg();
		shopdao.getshopinfor(id);
		}

	private void findview()
		{
		int width = getResources().getDisplayMetrics().widthPixels;
		back = (ImageView) findViewById(R.id.top_view_back);
		title = (TextView) findViewById(R.id.top_view_text);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		// An absent type reads as 0, which selects the photo-list pager in sedata; any other value
		// shows only the single detail image.
		type = intent.getIntExtra("type", 0);
		title.setText("兑换详情");

		headView = View.inflate(this, R.layout.shopdetailheadview, null);
		layout_viewpager = (RelativeLayout) headView.findViewById(R.id.layout_viewpager);
		ViewGroup.LayoutParams linearParams = layout_viewpager.getLayoutParams(); // 取广告栏容器当前的布局参数
		// The header's image area is three quarters of screen width, e.g. 1080 px wide gives 810
		// px high.
		linearParams.height = width * 3 / 4;
		layout_viewpager.setLayoutParams(linearParams);

		shoplistview = (XListView) findViewById(R.id.shoplist);
		// The list has no adapter rows and shows only the header, so pull-up loading is off and
		// pull-down just refetches the item through onRefresh.
		shoplistview.setPullLoadEnable(false);
		shoplistview.setPullRefreshEnable(true);
		shoplistview.setXListViewListener(this, 0);
		shoplistview.setRefreshTime();
		shoplistview.addHeaderView(headView);
		shoplistview.setAdapter(null);

		mPager = (ViewPager) headView.findViewById(R.id.view_pager); // 广告栏
		allpage = (TextView) headView.findViewById(R.id.allpage);
		page = (TextView) headView.findViewById(R.id.page);

		name = (TextView) headView.findViewById(R.id.name);
		price = (TextView) headView.findViewById(R.id.price);
		count = (TextView) headView.findViewById(R.id.count);
		detail = (TextView) headView.findViewById(R.id.detail);
		add = (LinearLayout) headView.findViewById(R.id.add);
		remove = (LinearLayout) headView.findViewById(R.id.remove);
		allcount = (TextView) findViewById(R.id.allcount);
		jifen = (TextView) findViewById(R.id.jifen);

		commit = (TextView) findViewById(R.id.surecommit);
		defaultimg = (ImageView) findViewById(R.id.defaultimg);
		showorgone = (LinearLayout) headView.findViewById(R.id.showorgone);

		commit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent ii = new Intent(ShopDetail.this, ShopComfineActivity.class);
				// Before the item has loaded, confirm does nothing.
				if (shopdao.shopDetail == null)
					{
					return;
					}

				ii.putExtra("myIntegral", shopdao.shopDetail.myIntegral);
				ii.putExtra("id", shopdao.shopDetail.id);
				ii.putExtra("title", shopdao.shopDetail.title);
				ii.putExtra("image", shopdao.shopDetail.image);
				ii.putExtra("integral", shopdao.shopDetail.integral);
				// The count is read from the displayed quantity text, which add and remove keep in
				// step with all.
				ii.putExtra("count", allcount.getText().toString().trim());
				ii.putExtra("num", shopdao.shopDetail.num);
				ii.putExtra("type", type);
				startActivity(ii);

			}
		});
		add.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (shopdao.shopDetail == null)
					{
					return;
					}
				// When isShowBotton is false the exchange is not offered, so the button is greyed
				// whatever the quantity.
				if (shopdao.shopDetail.isShowBotton)
					{
					// all is incremented before the stock check, so when the check fails all stays
					// one above the shown quantity until remove is pressed.
					all++;

					if (all > Integer.valueOf(shopdao.shopDetail.num))
						{
						add.setEnabled(false);
						Util.showToastView(ShopDetail.this, "商品库存不足");
						}
					else
						{
						allcount.setText(String.valueOf(all));
						// Example: all 2 and integral 50 give 100; with myIntegral 80 the button
						// goes grey and disabled, and with 120 it turns orange and enabled.
						int allprice = all * shopdao.shopDetail.integral;
						jifen.setText(String.valueOf(allprice));
						int myjifen = shopdao.shopDetail.myIntegral;
						jifen.setText(String.valueOf(allprice));
						if (allprice > myjifen)
							{
							commit.setBackgroundColor(0xffb5b5b5);
							commit.setEnabled(false);
							}
						else
							{
							commit.setBackgroundColor(0xfffd8238);
							commit.setEnabled(true);
							}
						}
					}
				else
					{
					commit.setBackgroundColor(0xffb5b5b5);
					commit.setEnabled(false);
					}

			}
		});
		remove.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				if (shopdao.shopDetail == null)
					{
					return;
					}
				if (shopdao.shopDetail.isShowBotton)
					{
					// The quantity never drops below 1; stepping down re-enables add because the
					// count is back under the level that disabled it.
					if (all != 1)
						{
						all--;

						add.setEnabled(true);
						allcount.setText(String.valueOf(all));
						int allprice = all * shopdao.shopDetail.integral;
						int myjifen = shopdao.shopDetail.myIntegral;
						jifen.setText(String.valueOf(allprice));
						if (allprice > myjifen)
							{
							commit.setBackgroundColor(0xffb5b5b5);
							commit.setEnabled(false);
							}
						else
							{
							commit.setBackgroundColor(0xfffd8238);
							commit.setEnabled(true);
							}
						}
					else
						{
						Util.showToastView(ShopDetail.this, "商品不能少于1件");

						}
					}
				else
					{
					commit.setBackgroundColor(0xffb5b5b5);
					commit.setEnabled(false);
					}

			}
		});
		lookmore = (TextView) headView.findViewById(R.id.lookmore);

		}

	@Override
	public void onRefresh(int id)
		{
		// The parameter is the list's own id, so the goods id field is passed explicitly.
		shopdao.getshopinfor(this.id);
		}

	@Override
	public void onLoadMore(int id)
		{
		}

	public void bijiao()
		{
		// Enables add only while all does not exceed the stock parsed from num, showing the same
		// out-of-stock toast as the add handler.
		if (all > Integer.valueOf(shopdao.shopDetail.num))
			{
			add.setEnabled(false);
			Util.showToastView(ShopDetail.this, "商品库存不足");
			}
		else
			{
			add.setEnabled(true);
			}

		}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException
		{
		// Refresh is stopped for every reply, whatever its url, so the pull header never stays
		// spinning.
		shoplistview.stopRefresh();
		shoplistview.setRefreshTime();
		shoplistview.setPullLoadEnable(false);
		if (url.endsWith("/rs/integralMall/goodsInfo"))
			{

			// The pager is rebuilt from the new photoList before the text fields are filled.
			sedata();
			price.setText(String.valueOf(shopdao.shopDetail.integral));
			name.setText(shopdao.shopDetail.title);
			count.setText("剩余" + shopdao.shopDetail.num + "份");
			// Turns the two-character sequence backslash-n in the server text into real line
			// breaks.
			String content = shopdao.shopDetail.content.replace("\\n", "\n");

			detail.setText(content);
			jifen.setText(String.valueOf(shopdao.shopDetail.integral));

			if (shopdao.shopDetail.isShowBotton)
				{
				int myjifen = shopdao.shopDetail.myIntegral;
				int priceint = shopdao.shopDetail.integral;
				// Uses the current quantity, so a refresh after stepping up keeps the
				// affordability check consistent with all.
				if (all * priceint > myjifen)
					{
					commit.setBackgroundColor(0xffb5b5b5);
					commit.setEnabled(false);
					}
				else
					{
					commit.setBackgroundColor(0xfffd8238);
					commit.setEnabled(true);
					}
				}
			else
				{
				commit.setBackgroundColor(0xffb5b5b5);
				commit.setEnabled(false);

				}

			// The look-more link appears only when isShowContent is set, and its listener is
			// reattached on each reply.
			if (shopdao.shopDetail.isShowContent)
				{
				lookmore.setVisibility(View.VISIBLE);
				lookmore.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Intent ii = new Intent(ShopDetail.this, ShopContentActivity.class);
						ii.putExtra("id", shopdao.shopDetail.id);
						startActivity(ii);
					}
				});
				}
			else
				{
				lookmore.setVisibility(View.GONE);
				}

			}

		}

	// 广告栏
	public class PagerAdapter extends FragmentPagerAdapter
		{
		private List<PagerFragment> mList;

		public PagerFragment mFragmentok;

		/**
		 * A null list is replaced by an empty one, so getCount returns 0 instead of failing.
		 */
		public PagerAdapter(FragmentManager fm, List<PagerFragment> list)
			{
			super(fm);
			if (list != null)
				{
				mList = list;
				}
			else
				{
				mList = new ArrayList<PagerFragment>();
				}
			}

		public PagerAdapter(FragmentManager fm)
			{
			super(fm);
			}

		@Override
		public Fragment getItem(int position)
			{
			return mList.get(position);
			}

		@Override
		public int getCount()
			{
			return mList.size();
			}

		@Override
		public CharSequence getPageTitle(int position)
			{
			// Titles are read from the outer activity's mTitles at the same position, so it needs
			// an entry for each fragment that is asked for a title.
			return mTitles.get(position);
			}

		}

	// 广告栏
	private void sedata()
		{

		// All three lists are cleared so that a refresh rebuilds the pager without duplicating
		// earlier images.
		mlist.clear();
		myimg.clear();
		mFragments.clear();
		if (type == 0)
			{
			if (shopdao.photoList.size() > 0)
				{
				allpage.setText(String.valueOf(shopdao.photoList.size()));
				page.setText("1");
				for (int i = 0; i < shopdao.photoList.size(); i++)
					{
					myimg.add(shopdao.photoList.get(i).url);
					}
				defaultimg.setVisibility(View.GONE); // 如果有数据就隐藏
				// mlist gets one entry holding every URL, so exactly one PagerFragment is built.
				// It receives the whole photoList and updates the page counter, e.g. 3 photos give
				// allpage "3", page "1" and one fragment.
				mlist.add(myimg);
				for (int i = 0; i < mlist.size(); i++)
					{
					PagerFragment photoFragment = PagerFragment.newInstance(shopdao.photoList,
							mlist.get(i));
					photoFragment.textView = page;
					mFragments.add(photoFragment);
					}

				mAdapter = new PagerAdapter(getSupportFragmentManager(), mFragments);
				mPager.setOffscreenPageLimit(1);
				showorgone.setVisibility(View.VISIBLE);
				mPager.setAdapter(mAdapter);
				}
			else
				{
				showorgone.setVisibility(View.GONE);
				defaultimg.setVisibility(View.VISIBLE); // 如果没有数据 把默认图片显示
				}
			}
		else
			{
			// For other types the pager block is hidden and only the detail image is listed, so
			// the counter reads 1 of 1.
			showorgone.setVisibility(View.GONE);
			myimg.add(shopdao.shopDetail.image);
			allpage.setText(String.valueOf(myimg.size()));
			page.setText("1");

			}
		}

	private void setPagerImg()
		{
		int width = getResources().getDisplayMetrics().widthPixels; // 获取屏幕的宽度

		// Example: a 720 px wide screen gives a pager 540 px high.
		double param = width * 0.75;

		// The cast requires the pager's parent to be a RelativeLayout, otherwise it throws
		// ClassCastException.
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mPager.getLayoutParams(); // 取mPager当前的布局参数

		linearParams.height = (int) param;// 高度设为宽度的3/4
		linearParams.width = width;

		mPager.setLayoutParams(linearParams); // 使设置好的布局参数应用到mPager

		}
	}
