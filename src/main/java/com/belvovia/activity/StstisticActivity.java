/*
 * Shows a paged list of closed sales for one period: today, this month or all history, picked by
 * the "type" extra. It also offers a sort menu. The stored "logininfor" preference picks the data
 * source. A value of 1 loads through ChengJiaoDAO. Any other value loads through
 * ManagerChengJiaoDAO, but only for the four admin kinds, and anyone else is sent back to the main
 * screen. Both DAOs report back to OnMessageResponse with this activity as listener, which fills
 * one shared list and one adapter. onRefresh, onLoadMore and the sort menu all re-enter the same
 * request path, and page and the DAO's sortType decide what comes back.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.activity.ManagerChengJiaoInfoActivity;
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerChengJiao;
import com.belvovia.R;
import com.belvovia.activity.mycustomer.CustomPopupWindow;
import com.belvovia.dao.ChengJiaoDAO;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.model.Ststistic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StstisticActivity extends BaseActivity implements XListView.IXListViewListener,BusinessResponse{

    private XListView listview;
    private TextView count,paixu;
    private Myadapter adapter;
    private SharedPreferences loginshared;
    /**
     * Starts at 1. onRefresh and a role change in onResume set it back to 1, and onLoadMore raises
     * it by one before each request.
     */
    private int page = 1;
    private ChengJiaoDAO chengJiaoDAO;
    /**
     * Rows the adapter shows. The user path swaps in the DAO's own list. The manager path clears
     * this list and refills it with copies.
     */
    private ArrayList<Ststistic> statics = new ArrayList<Ststistic>();
    private ImageView xian;
    private CustomPopupWindow popupWindow;
    private TextView topview;
    private ImageView top_view_back;
    private TextView test;
    /**
     * Measured width of the test view. It stays 0 until the first layout pass, and showWindow
     * widens the popup only when it is nonzero.
     */
    private int Width;
    /**
     * Period code from the intent: 0 gives the today title, 1 the month title, and any other value
     * the history title. It is sent unchanged to both DAOs.
     */
    private int type;
    private View headView;
    private TextView nodata;
    private ImageView noimage;
    /**
     * Keeps the empty-state header added at most once and removed only while present, since the
     * list holds it as a real header view.
     */
    private boolean headViewAdded = false;
    private ManagerChengJiaoDAO managerChengJiaoDAO;
    /**
     * Stays -1 until onRefresh or onLoadMore first reads the preference. onResume uses -1 to mean
     * "no role recorded yet".
     */
    private int logininfor = -1;
    private ViewTreeObserver viewTreeObserver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginshared=getSharedPreferences("logininfor",MODE_PRIVATE);
        setContentView(R.layout.staticlayout);
        // The extra must be a numeric string. A missing or non-numeric value makes Integer.valueOf
        // throw, and the screen fails in onCreate.
        type = Integer.valueOf(getIntent().getStringExtra("type"));
        test = (TextView) findViewById(R.id.test);
        viewTreeObserver = test.getViewTreeObserver();
        // The listener removes itself on its first call, so Width is read once, after the test
        // view has a real size.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){    
			@SuppressWarnings("deprecation")
			@Override  
            public void onGlobalLayout() {  
                test.getViewTreeObserver().removeGlobalOnLayoutListener(this);  
                Width  = test.getWidth();  
            }  
        });
        topview = (TextView) findViewById(R.id.top_view_text);
        if (type ==0) {
        	topview.setText("今日销售统额");
		}else if (type ==1) {
			topview.setText("本月销售统额");
		}else {
			topview.setText("历史销售统额");
		}
        paixu = (TextView) findViewById(R.id.paixu);
        xian = (ImageView) findViewById(R.id.xian);
        // The first tap builds and shows the popup through showWindow, which uses a -62 offset.
        // Later taps only show it again at a -32 offset.
        paixu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow == null) {
					showWindow();
				} else {
					popupWindow.showAsDropDown(xian, -32, 10);  
				}
			}
		});
        
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        topview.setVisibility(View.VISIBLE);
        paixu = (TextView) findViewById(R.id.paixu);
        count = (TextView) findViewById(R.id.count);
        listview = (XListView) findViewById(R.id.listview);
        // Pull-to-refresh is on, while load-more stays off until a response reports isMore == 1.
        listview.setXListViewListener(this, 0);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setRefreshTime();
        // Inflated once without a parent. OnMessageResponse adds it only when a response has no
        // rows.
        headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        nodata = (TextView) headView.findViewById(R.id.no_data);
        noimage = (ImageView) headView.findViewById(R.id.noimage);
        nodata.setText("这里空荡荡的，什么都没有");
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// The default of 1 means a missing preference is treated as the user path.
    	int logininfor1 = loginshared.getInt("logininfor", 1);
    	// While no role has been recorded, each resume requests the current page again. page is
    	// not reset here, so after load-more it may be above 1.
    	if (logininfor == -1) {
			if(logininfor1==1){
				if (chengJiaoDAO == null) {
	       			chengJiaoDAO = new ChengJiaoDAO(this);  
	       	        chengJiaoDAO.addResponseListener(this);  	
	 	 		}
	    		chengJiaoDAO.getstaticlist(page,type);
			}else{
				// The manager path is open only to developer, area, platform or agent admins.
				// Anyone else is sent to BelvoviaMainActivity and this screen finishes, and the
				// return skips any request.
				if(ManagerUserDAO.getUser(this).isDeveloperAdmin||ManagerUserDAO.getUser(this).isAreaAdmin||ManagerUserDAO.getUser(this).isPlatformAdmin||ManagerUserDAO.getUser(this).isAgentAdmin){
					if (managerChengJiaoDAO == null) {
	       			managerChengJiaoDAO = new ManagerChengJiaoDAO(this);  
	       			managerChengJiaoDAO.addResponseListener(this);
	       		}
	       		managerChengJiaoDAO.getChengJiaoListForSale(page, null, null, (long) type);
				}else{
					Intent intent =new Intent(this,BelvoviaMainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("flag", "flag");
					startActivity(intent);
					// The static flag is set before this screen finishes so the tabs fragment can
					// read it after BelvoviaMainActivity comes to the top.
					BelvoviaTabsFragment.singSelect = true;
					finish();
					Toast.makeText(this, "该管理员暂不支持查看数据统计功能", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}else {
			// Once a role has been recorded, a resume reloads only if the stored role has changed
			// since then, and it restarts from page 1.
			if (logininfor1 != logininfor) {
	    		page = 1;
	    		if(logininfor1==1){
	    			if (chengJiaoDAO == null) {
	        			chengJiaoDAO = new ChengJiaoDAO(this);  
	        	        chengJiaoDAO.addResponseListener(this);  	
	  	 			}
	     			 chengJiaoDAO.getstaticlist(page,type);
				}else{
					if(ManagerUserDAO.getUser(this).isDeveloperAdmin||ManagerUserDAO.getUser(this).isAreaAdmin||ManagerUserDAO.getUser(this).isPlatformAdmin||ManagerUserDAO.getUser(this).isAgentAdmin){
	        			if (managerChengJiaoDAO == null) {
	    	       			managerChengJiaoDAO = new ManagerChengJiaoDAO(this);  
	    	       			managerChengJiaoDAO.addResponseListener(this);
	    	       		}
	    	       		managerChengJiaoDAO.getChengJiaoListForSale(page, null, null, (long) type);
	        		}else{
	    				Intent intent =new Intent(this,BelvoviaMainActivity.class);
	    				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    				intent.putExtra("flag", "flag");
	    				startActivity(intent);
	    				BelvoviaTabsFragment.singSelect = true;
	    				finish();
	    				Toast.makeText(this, "该管理员暂不支持查看数据统计功能", Toast.LENGTH_SHORT).show();
	    				return;
	    			}
				}
			}
		}
    	
    }
    
    
    @Override
    public void onRefresh(int id) {
    	page = 1;
    	 logininfor = loginshared.getInt("logininfor", 1);
    	 if(logininfor==1){
 			if (chengJiaoDAO == null) {
       			chengJiaoDAO = new ChengJiaoDAO(this);  
       	        chengJiaoDAO.addResponseListener(this);  	
 	 		}
    		chengJiaoDAO.getstaticlist(page,type);
		}else{
			if(ManagerUserDAO.getUser(this).isDeveloperAdmin||ManagerUserDAO.getUser(this).isAreaAdmin||ManagerUserDAO.getUser(this).isPlatformAdmin||ManagerUserDAO.getUser(this).isAgentAdmin){
    			if (managerChengJiaoDAO == null) {
	       			managerChengJiaoDAO = new ManagerChengJiaoDAO(this);  
	       			managerChengJiaoDAO.addResponseListener(this);
	       		}
	       		managerChengJiaoDAO.getChengJiaoListForSale(page, null, null, (long) type);
    		}else{
				Intent intent =new Intent(this,BelvoviaMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("flag", "flag");
				startActivity(intent);
				BelvoviaTabsFragment.singSelect = true;
				finish();
				Toast.makeText(this, "该管理员暂不支持查看数据统计功能", Toast.LENGTH_SHORT).show();
				return;
			}
		}
    }

    @Override
    public void onLoadMore(int id) {
    	page++;
    	logininfor = loginshared.getInt("logininfor", 1);
    	if(logininfor==1){
 			if (chengJiaoDAO == null) {
       			chengJiaoDAO = new ChengJiaoDAO(this);  
       	        chengJiaoDAO.addResponseListener(this);  	
 	 		}
    		chengJiaoDAO.getstaticlist(page,type);
		}else{
			if(ManagerUserDAO.getUser(this).isDeveloperAdmin||ManagerUserDAO.getUser(this).isAreaAdmin||ManagerUserDAO.getUser(this).isPlatformAdmin||ManagerUserDAO.getUser(this).isAgentAdmin){
    			if (managerChengJiaoDAO == null) {
	       			managerChengJiaoDAO = new ManagerChengJiaoDAO(this);  
	       			managerChengJiaoDAO.addResponseListener(this);
	       		}
	       		managerChengJiaoDAO.getChengJiaoListForSale(page, null, null, (long) type);
    		}else{
				Intent intent =new Intent(this,BelvoviaMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("flag", "flag");
				startActivity(intent);
				BelvoviaTabsFragment.singSelect = true;
				finish();
				Toast.makeText(this, "该管理员暂不支持查看数据统计功能", Toast.LENGTH_SHORT).show();
				return;
			}
		}
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
    	// Both spinners are stopped before the URL is checked, so a response from any other URL
    	// still ends the refresh and load-more states.
    	listview.setRefreshTime();
		listview.stopRefresh();
		listview.stopLoadMore();
	
    	if (url.endsWith("/rs/baobei/salesChengJiaolist")) {
			// The adapter is pointed at this list before each notifyDataSetChanged, so it shows
			// the rows held in the DAO's list.
			statics = chengJiaoDAO.statics;
			// totalRow is the server's total count, not the number of rows on hand.
			count.setText("共搜索到"+chengJiaoDAO.paginated.totalRow+"条");
			// Only the value 1 turns load-more on. Any other value turns it off, so the list stops
			// asking for pages.
			if (chengJiaoDAO.paginated.isMore == 1) {
				listview.setPullLoadEnable(true);
			} else {
				listview.setPullLoadEnable(false);
			}
    	  if (chengJiaoDAO.statics.size() == 0) {
	    		if (!headViewAdded) {
	    			listview.addHeaderView(headView);
	    			listview.setBackgroundColor(Color.WHITE);
	    			headViewAdded = true;

				}
			} else {
				if (headViewAdded) {
					listview.removeHeaderView(headView);
					// A light grey background goes with real rows, and white goes with the
					// empty-state header.
					listview.setBackgroundColor(0xfff5f5f5);
					headViewAdded = false;
				}
			}
			// The adapter is built on the first response only. After that, its list reference is
			// replaced and it is told to redraw.
			if (adapter == null) {  
	    		  adapter = new Myadapter(statics);
	    		  listview.setAdapter(adapter);  
	          }else {
	    		  adapter.ststistic = statics;
	    		  adapter.notifyDataSetChanged();  
				
			}
    	}else if (url.endsWith("/rs/manager/count/salelist")) {
			// Each ManagerChengJiao is copied into a Ststistic, so one adapter and one row layout
			// serve both roles.
			statics.clear();
			count.setText("共找到"+managerChengJiaoDAO.paginated.totalRow+"条数据");
			for (ManagerChengJiao managerChengJiao : managerChengJiaoDAO.saleList) {
						Ststistic ststistic = new Ststistic();
						ststistic.customer_name = managerChengJiao.customer_name;
						// sn fills both daikansn and sn, so both text views in the row show the
						// same value.
						ststistic.daikansn = managerChengJiao.sn;
						ststistic.sn = managerChengJiao.sn;
						ststistic.deal_date = managerChengJiao.deal_date;
						ststistic.realty_name = managerChengJiao.realty_name;
						ststistic.huxing = managerChengJiao.huxing;
						// zongjia must be non-null here, since toString is called on it directly.
						ststistic.zongjia = managerChengJiao.zongjia.toString();
						ststistic.id = managerChengJiao.id;
						statics.add(ststistic);
			}   	
			if (managerChengJiaoDAO.paginated.isMore ==1) {
				listview.setPullLoadEnable(true);
			}else{
				listview.setPullLoadEnable(false);
			}
	    	if(managerChengJiaoDAO.saleList.size() == 0){
	    		if(!headViewAdded){
	    			listview.addHeaderView(headView);
		    		headViewAdded = true;
		    		listview.setBackgroundColor(Color.WHITE);
	    		}
	    	}else{
	    		if(headViewAdded){
	    			listview.removeHeaderView(headView);
	    			headViewAdded = false;
	    			listview.setBackgroundColor(0xfff5f5f5);
	    		}
	    	}
	    	if (adapter == null) {
	    		adapter = new Myadapter(statics);
	    		listview.setAdapter(adapter);
			}else {
				// No list reassignment is made here, so the redraw shows statics only while
				// adapter.ststistic is that same list object.
				adapter.notifyDataSetChanged();
			}
	    	
    	}
    	
    }
    /**
     * Adapter over a Ststistic list. getItem returns null and getItemId returns 0, so row data is
     * read only from the ststistic field.
     */
    private class Myadapter extends BaseAdapter{
    	public List<Ststistic>  ststistic;
    	public Myadapter(List<Ststistic> ststistic) {
			this.ststistic = ststistic;
		}
    	@Override
    	public int getCount() {
    		return ststistic.size();
    	}

    	@Override
    	public Object getItem(int position) {
    		return null;
    	}

    	@Override
    	public long getItemId(int position) {
    		return 0;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		ViewHoder hoder;
    		// A fresh row inflates staticitem and keeps its views in a ViewHoder tag. A recycled
    		// row reuses the tag and skips the findViewById calls.
    		if (null == convertView) {
    			convertView= View.inflate(StstisticActivity.this,R.layout.staticitem, null);
    			hoder= new ViewHoder();
    			hoder.chengjiao_layout = (LinearLayout) convertView.findViewById(R.id.chengjiao_layout);
    			hoder.layout_option = (LinearLayout) convertView.findViewById(R.id.layout_option);
    			hoder.layout_chengjiao_edit = (LinearLayout) convertView.findViewById(R.id.layout_chengjiao_edit);
    			hoder.chengjiao_customer_name = (TextView) convertView.findViewById(R.id.chengjiao_customer_name);
    			hoder.chengjiao_deal_date = (TextView) convertView.findViewById(R.id.chengjiao_deal_date);
    			hoder.chengjiao_realty_info = (TextView) convertView.findViewById(R.id.chengjiao_realty_info);
    			hoder.chengjiao_zongjia = (TextView) convertView.findViewById(R.id.chengjiao_zongjia);
    			hoder.chengjiao_huxing = (TextView) convertView.findViewById(R.id.chengjiao_huxing);
    			hoder.chengjiao_id = (TextView) convertView.findViewById(R.id.chengjiao_id);
    			hoder.chengjiao_status = (TextView) convertView.findViewById(R.id.chengjiao_status);
    			hoder.dksn = (TextView) convertView.findViewById(R.id.daikansn);
    			hoder.fanghao = (TextView) convertView.findViewById(R.id.fanghao);
    			convertView.setTag(hoder);
    		}else{
    			hoder = (ViewHoder) convertView.getTag();
    		}
    		final Ststistic ststistics = ststistic.get(position);
    		// The chengjiao_id view is filled with deal_date, so it shows the same text as
    		// chengjiao_deal_date.
    		hoder.chengjiao_id.setText(ststistics.deal_date);
    		hoder.dksn.setText(ststistics.daikansn);
    		
    		hoder.chengjiao_deal_date.setText(ststistics.deal_date);
    		hoder.chengjiao_customer_name.setText(ststistics.customer_name);
    		hoder.chengjiao_zongjia.setText(ststistics.zongjia);
    		hoder.chengjiao_realty_info.setText(ststistics.realty_name);
    		hoder.chengjiao_huxing.setText(ststistics.huxing);
    		hoder.fanghao.setText(ststistics.sn);
    		// A new listener is set on each bind, so a recycled row opens the item now at this
    		// position and not the one it first showed.
    		hoder.chengjiao_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Rows with a null or blank id are ignored on tap.
					if (ststistics.id == null || ststistics.id.toString().trim().length() <= 0){
						return;
						}
					// The role is read at tap time. Role 1 opens MyChengJiaoInfoActivity, and any
					// other role opens ManagerChengJiaoInfoActivity for a result with request code
					// 6.
					if (loginshared.getInt("logininfor", 1)==1) {
						Intent intent = new Intent(StstisticActivity.this,MyChengJiaoInfoActivity.class);
						intent.putExtra("chengjiao_id", ststistics.id);
						startActivity(intent);
					}else {
						Intent intent =new Intent(StstisticActivity.this, ManagerChengJiaoInfoActivity.class);
	    				intent.putExtra("chengjiao_id", ststistics.id);
	    				startActivityForResult(intent, 6);
					}
				}
			});
    		return convertView;
    	}
    	public class ViewHoder{
			LinearLayout chengjiao_layout,layout_option,layout_chengjiao_edit;
    		TextView chengjiao_id,chengjiao_status,chengjiao_customer_name,chengjiao_realty_info,chengjiao_huxing,chengjiao_zongjia,chengjiao_deal_date,fanghao,dksn;
    	}
    }
    /**
     * Builds the popup on first use and sets its width, item visibility, five labels and click
     * handler. Then it shows the popup under xian.
     */
    public  void showWindow() {
    	if (popupWindow == null) {  
    		popupWindow = new CustomPopupWindow(this, R.layout.popwindows_quanbu);  
    	}
    	// With Width still 0, the popup keeps its default width. Otherwise it is 40 wider, for
    	// example a width of 200 gives 240.
    	if (Width != 0) {
    		popupWindow.setPopWidth(Width+40);
		}
    	
    	// imageview2 and the fourth and fifth items with their dividers are made visible, so all
    	// five sort choices show.
    	popupWindow.getView(R.id.imageview2).setVisibility(View.VISIBLE);
    	popupWindow.getView(R.id.imageview1).setVisibility(View.GONE);
    	popupWindow.getView(R.id.popup_tv_4).setVisibility(View.VISIBLE);
    	popupWindow.getView(R.id.xian4).setVisibility(View.VISIBLE);
    	popupWindow.getView(R.id.popup_tv_5).setVisibility(View.VISIBLE);
    	popupWindow.getView(R.id.xian5).setVisibility(View.VISIBLE);
    	popupWindow.getTextView(R.id.popup_tv_1).setText("默认的排序");
        popupWindow.getTextView(R.id.popup_tv_2).setText("成交日倒序");
        popupWindow.getTextView(R.id.popup_tv_3).setText("成交日正序");
        popupWindow.getTextView(R.id.popup_tv_4).setText("销售额倒序");
        popupWindow.getTextView(R.id.popup_tv_5).setText("销售额正序");
		// Items 1 to 5 set sortType 0 to 4 on whichever DAOs exist, update the paixu label and
		// reload from page 1. A DAO not yet created gets no sortType here. Other view ids do
		// nothing.
		popupWindow.setOnItemClickListener(new CustomPopupWindow.OnItemClickListener() {
			@Override
			public void setOnItemClick(View v) {
				switch (v.getId()) {
				case R.id.popup_tv_1: // 默认的排序
					if (chengJiaoDAO != null) {
						chengJiaoDAO.sortType = 0;
					}
					if (managerChengJiaoDAO!=null) {
						managerChengJiaoDAO.sortType = 0;
					}
					paixu.setText("默认的排序");
					onRefresh(0);
					popupWindow.dismiss();
					break;
				case R.id.popup_tv_2: // 成交日倒序
					if (chengJiaoDAO != null) {
						chengJiaoDAO.sortType = 1;
					}
					if (managerChengJiaoDAO != null) {
						managerChengJiaoDAO.sortType = 1;
					}
					paixu.setText("成交日倒序");
					onRefresh(0);
					popupWindow.dismiss();
					break;
				case R.id.popup_tv_3://成交日正序
					if (chengJiaoDAO != null) {
						chengJiaoDAO.sortType = 2;
					}
					if (managerChengJiaoDAO != null) {
						managerChengJiaoDAO.sortType = 2;
					}
					paixu.setText("成交日正序");
					onRefresh(0);
					popupWindow.dismiss();
					break;
				case R.id.popup_tv_4://销售额倒序
					if (chengJiaoDAO != null) {
						chengJiaoDAO.sortType = 3;
					}
					if (managerChengJiaoDAO!=null) {
						managerChengJiaoDAO.sortType = 3;
					}
					paixu.setText("销售额倒序");
					onRefresh(0);
					popupWindow.dismiss();
					break;
				case R.id.popup_tv_5://销售额正序
					if (chengJiaoDAO != null) {
						chengJiaoDAO.sortType = 4;
					}
					paixu.setText("销售额正序");
					if (managerChengJiaoDAO!=null) {
						managerChengJiaoDAO.sortType = 4;
					}
					onRefresh(0);
					popupWindow.dismiss();
					break;
				default:
					break;
				}
			}
		});
        popupWindow.showAsDropDown(xian, -62, 10);  
    }
	
	
}
