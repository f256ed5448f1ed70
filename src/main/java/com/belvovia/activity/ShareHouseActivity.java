/*
 * Shows the people who forwarded or viewed one shared listing in a pull-to-refresh XListView, with
 * the listing picked by the "id" intent extra. Every load calls ShareDAO.getGuanZhuInfo with a
 * page, the numeric id and a type: 0 for the forwards tab, 1 for the views tab. Responses arrive
 * in OnMessageResponse, which toggles load-more, shows or hides the empty-state header, sets the
 * count label, and then binds shareDAO.shareHouses through an adapter built once. The fields type
 * and page carry the current tab and page between tab clicks, refreshes and load-more calls.
 */
package com.belvovia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.ShareDAO;
import com.belvovia.model.ShareHouse;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareHouseActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse
{
	
	private XListView listview;
	private View headview;
	private TextView nodata;
	private ImageView noimage;
	private ShareDAO shareDAO;
	private TextView chakan;
	private TextView zhuanfa;
	private String id;
	/**
	 * True while the empty-state header is attached, so the header is never added twice or removed
	 * when absent.
	 */
	private boolean have;
	private CommonAdapter<ShareHouse> adapter;
	private TextView zhuanfat;
	private TextView chakant;
	/**
	 * Current tab, 0 for forwards and 1 for views; it is passed as the last argument of
	 * getGuanZhuInfo and picks the count label.
	 */
	private int type=0;
	/**
	 * Page most recently requested; reset to 1 on a tab switch or a refresh.
	 */
	private int page=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharedetailactivity);
		// Parsed with Integer.parseInt before every request, so a missing or non-numeric extra
		// throws NumberFormatException.
		id=getIntent().getStringExtra("id");
		findview();
		// Registering this activity as the listener is what routes responses to OnMessageResponse.
		if (shareDAO==null)
		{
			shareDAO=new ShareDAO(this);
			shareDAO.addResponseListener(this);
		}
		// First load uses page 1 and type 0, matching the initial values of page and type.
		shareDAO.getGuanZhuInfo(1, Integer.parseInt(id), 0);
		
	}
	
	private void findview()
	{
		headview=View.inflate(this, R.layout.listivew_nodata_header, null);
		back=(ImageView)findViewById(R.id.top_view_back);
		title=(TextView)findViewById(R.id.top_view_text);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		listview=(XListView)findViewById(R.id.sharelistview);//共享信息的列表
		// Load-more stays off until a response reports further pages.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this, 0);
		chakan=(TextView)findViewById(R.id.toview);//转发的条数或者点击的条数
		zhuanfa=(TextView)findViewById(R.id.toshare);
		nodata=(TextView)headview.findViewById(R.id.no_data);//暂时没有分享详情
		noimage=(ImageView)headview.findViewById(R.id.noimage);
		nodata.setText("暂时没有分享详情，耐心等一等吧！");
		zhuanfat=(TextView)findViewById(R.id.zhuanfa);
		chakant=(TextView)findViewById(R.id.chakan);
		title.setText("我的分享");
		zhuanfat.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				zhuanfat.setBackgroundResource(R.drawable.lanseleft);
				zhuanfat.setTextColor(Color.WHITE);
				// Switching to the forwards tab restarts at page 1 with type 0.
				shareDAO.getGuanZhuInfo(1, Integer.parseInt(id), 0);
				type=0;
				page=1;
				chakant.setBackgroundResource(R.drawable.baiseright);
				chakant.setTextColor(0xff555555);
			}
		});
		chakant.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				chakant.setBackgroundResource(R.drawable.lanseright);
				chakant.setTextColor(Color.WHITE);
				zhuanfat.setTextColor(0xff555555);
				zhuanfat.setBackgroundResource(R.drawable.baiseleft);
				shareDAO.getGuanZhuInfo(1, Integer.parseInt(id), 1);
				type=1;
				page=1;
			}
		});
	}
	
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// Both refresh and load-more indicators stop on any response, whatever its URL.
		listview.setRefreshTime();
		listview.stopRefresh();
		listview.stopLoadMore();
		if (url.endsWith("/rs/realty/getGuanZhuInfo.jhtml"))
		{
			// An isMore of 0 means there is no further page, so pull-up loading is disabled.
			if (shareDAO.paginated.isMore==0)
			{
				listview.setPullLoadEnable(false);
			}else
			{
				listview.setPullLoadEnable(true);
			}
			// If two empty responses arrive in a row, the header is added only once, because have
			// is already true the second time.
			if (shareDAO.shareHouses.size()==0)
			{
				if (!have)
				{
					listview.addHeaderView(headview);
				}
				have=true;
			}else
			{
				if (have)
				{
					listview.removeHeaderView(headview);
				}
				have=false;
			}
			initdata();
			// Type 0 labels data.count as a forward count; type 1 labels it as a click count.
			if (type==0)
			{
				chakan.setText("转发量:"+jo.optJSONObject("data").optString("count"));
			}else
			{
				chakan.setText("点击量:"+jo.optJSONObject("data").optString("count"));
			}
			
		}
	}


	private void initdata()
	{
		// The adapter is built once over shareDAO.shareHouses; later responses only call
		// notifyDataSetChanged so that new results show through that list.
		if (adapter==null)
		{
			adapter=new CommonAdapter<ShareHouse>(ShareHouseActivity.this, shareDAO.shareHouses, R.layout.shareitem)
			{
				
				@Override
				public void convert(ViewHolder helper, ShareHouse item)
				{
					ImageView id_icon=(ImageView)helper.getConvertView().findViewById(R.id.id_icon);//头像
					ImageLoader.getInstance().displayImage(item.headimgurl, id_icon, ZalteZaApp.options);
					helper.setText(R.id.name, item.nickname);//昵称
					helper.setText(R.id.shjjian,item.createDate);//时间
					helper.setVisibility(R.id.zhuangtai, View.GONE);//点击 转发
					// isView chooses hits over countShared, and an empty value shows as zero; for
					// example, empty hits gives "0点击".
					if (item.isView)
					{
						if (TextUtil.isEmpty(item.hits))
						{
							helper.setText(R.id.zhuangtai, "0点击");
						}else
						{
							helper.setText(R.id.zhuangtai, item.hits+"点击");
						}
					}else
					{
						if (TextUtil.isEmpty(item.countShared))
						{
							helper.setText(R.id.zhuangtai, "0转发");
						}else
						{
							helper.setText(R.id.zhuangtai, item.countShared+"转发");
						}
					}
					
					
				}
			};
			listview.setAdapter(adapter);
		}else
		{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(int id)
	{
		// A refresh restarts at page 1 and keeps the current tab.
		page=1;
		shareDAO.getGuanZhuInfo(page, Integer.parseInt(this.id), type);
	}
	
	@Override
	public void onLoadMore(int id)
	{
		// For example, after page 1 a pull-up requests page 2 of the same tab.
		page=page+1;
		shareDAO.getGuanZhuInfo(page, Integer.parseInt(this.id), type);
	}
}
