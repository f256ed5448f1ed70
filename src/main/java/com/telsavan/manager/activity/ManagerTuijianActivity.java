/*
 * Shows the manager's referral list with two overlay pickers that narrow it: a status filter and a
 * two-level area tree. The overlay areaLinearLayout holds two XListViews; the left button fills
 * the first with three status labels, while mindbt builds adapters over the area lists owned by
 * ManagerAbroadLandDAO and asks that DAO to load areas. Picking a status or a second-level area
 * calls initData, which shows one of the referral lists held by ManagerTuiJianDAO. Replies from
 * both DAOs arrive in OnMessageResponse, which dispatches on the URL suffix and refreshes the
 * matching adapter.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.adapter.ManagerTuiJianAdapter;
import com.telsavan.manager.base.ManagerCommonAdapter;
import com.telsavan.manager.base.ManagerViewHolder;
import com.telsavan.manager.dao.ManagerAbroadLandDAO;
import com.telsavan.manager.dao.ManagerTuiJianDAO;
import com.telsavan.manager.model.ManagerAbroadLandArea;
import com.telsavan.manager.model.ManagerAbroadLandRealty;
import com.telsavan.manager.model.ManagerFilter;
import com.telsavan.manager.model.ManagerRegions;
import com.telsavan.manager.model.ManagerTuijian;
import com.belvovia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerTuijianActivity extends BaseActivity implements XListView.IXListViewListener,BusinessResponse {
	private XListView xlistView;
	private XListView xlListView1;
	private XListView xlListView2;
	private int page = 1;
	private boolean headViewAdded = false;
	private ManagerTuiJianDAO tuijiandao;
    public ManagerCommonAdapter<ManagerTuijian> adapter;
    private FrameLayout topleftbutton;
    private FrameLayout mindbt;
    private ManagerFilter filter;
    private LinearLayout areaLinearLayout;
    private LinearLayout closeLinearLayout;
    public  ManagerCommonAdapter<ManagerRegions> adapterregions;
	public  ManagerCommonAdapter<ManagerRegions> adapterregions2;
	private ManagerAbroadLandDAO abroadao;
	public ManagerCommonAdapter<ManagerAbroadLandArea> adapter1;
	public ManagerCommonAdapter<ManagerAbroadLandArea> adapter2;
	public ManagerCommonAdapter<ManagerAbroadLandRealty> adapter4;
	private View view;
	private ManagerTuiJianAdapter tuiAdappter;
	public String parentId;
	/**
	 * Row of the first area list drawn highlighted; it starts at 0, so the first row is marked
	 * before any tap.
	 */
	public int selectPosition1 = 0;
	public String areaId ;
	public String sourceArea;
	public String areaName;
	public String id;
	/**
	 * Row of the second area list drawn highlighted; -1 means none, and it goes back to -1
	 * whenever a new parent area is opened.
	 */
	public int selectPosition2 = -1;
	private String parentId2 = "1";
	private FrameLayout right;
	public Boolean isView = false;
	public List list = null;
	private FrameLayout xuanze;
	public List<ManagerAbroadLandArea> abroadLandAreaslist1 = null;
	public List<ManagerAbroadLandArea> abroadLandAreaslist2 = new ArrayList<ManagerAbroadLandArea>();
	public TextView tjqy;
	public TextView topLeftText;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_tuijian_activity);
		xlListView1 = (XListView) findViewById(R.id.area_list_view1);
		xlListView2 = (XListView) findViewById(R.id.area_list_view2);
		xlistView = (XListView) findViewById(R.id.list_view);
		tjqy = (TextView) findViewById(R.id.text_center_tjqy);
		xlistView.setXListViewListener(this, 0);
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		// The two picker lists are plain selection lists with both pull gestures turned off.
		xlListView1.setPullLoadEnable(false);
		xlListView1.setPullRefreshEnable(false);
		xlListView2.setPullLoadEnable(false);
		xlListView2.setPullRefreshEnable(false);
		closeLinearLayout = (LinearLayout) findViewById(R.id.id_close_linearLayout);
		areaLinearLayout = (LinearLayout) findViewById(R.id.id_area_linearLayout);
		topleftbutton=(FrameLayout)findViewById(R.id.top_left_button);
		mindbt=(FrameLayout)findViewById(R.id.mindbt);
		// Both DAOs report to this activity, so OnMessageResponse receives replies to referral and
		// area requests alike.
		if (tuijiandao == null) {
			tuijiandao = new ManagerTuiJianDAO(this);
			tuijiandao.addResponseListener(this);
		}
		if (abroadao == null) {
			abroadao = new ManagerAbroadLandDAO(this);
			abroadao.addResponseListener(this);
		}
		xlListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// isView only flips between picks; the overlay is hidden on either branch.
				if (isView) {
					isView = false;
					areaLinearLayout.setVisibility(View.GONE);
				} else {
					isView = true;
					areaLinearLayout.setVisibility(View.GONE);
				}
				initData(position);
			}
		});
		
		// Toggles the overlay and shows only the first list, building a new status adapter on
		// every tap; the three labels are created once and kept in list.
		topleftbutton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if (areaLinearLayout.getVisibility()==View.GONE) {
					areaLinearLayout.setVisibility(View.VISIBLE);
				}else{
					areaLinearLayout.setVisibility(View.GONE);
				}
				xlListView1.setVisibility(View.VISIBLE);
				xlListView2.setVisibility(View.GONE);
				if (list == null) {
					list = new ArrayList();
					list.add("全部状态");
					list.add("拒接状态");
					list.add("通过状态");
				}
				tuiAdappter = new ManagerTuiJianAdapter(ManagerTuijianActivity.this, list,0);
				xlListView1.setAdapter(tuiAdappter);
			}
		});
		
		// Opens the overlay with both lists when it is hidden and otherwise hides it; in both
		// cases initDatas rebuilds the area adapters and sends a new area request.
		mindbt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v){
				if (areaLinearLayout.getVisibility()==View.GONE) {
					areaLinearLayout.setVisibility(View.VISIBLE);
					xlListView1.setVisibility(View.VISIBLE);
					xlListView2.setVisibility(View.VISIBLE);
				}else{
					areaLinearLayout.setVisibility(View.GONE);
				}
				if (abroadLandAreaslist1 == null) {
					abroadLandAreaslist1 = new ArrayList<ManagerAbroadLandArea>();
				}
				initDatas();
			}
		});
		
		right = (FrameLayout) findViewById(R.id.right);
		// Always shows the overlay with both lists, without rebuilding adapters or loading data.
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				areaLinearLayout.setVisibility(View.VISIBLE);
				xlListView1.setVisibility(View.VISIBLE);
				xlListView2.setVisibility(View.VISIBLE);
     		}
	    });
		
		// Closing empties the DAO's area lists and refreshes whichever area adapters exist; the
		// null checks cover closing before mindbt has ever built them.
		closeLinearLayout.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v){
		 	   areaLinearLayout.setVisibility(View.GONE);
		 	   abroadao.abroadLandAreas1.clear();
			   abroadao.abroadLandAreas2.clear();
			   if (adapter1 != null) {
				   adapter1.notifyDataSetChanged();
			   }
			   if (adapter2 != null) {
				   adapter2.notifyDataSetChanged();
			   }
		     }
		});
	}
	
	/**
	 * Positions 1 to 5 select tuijianlist to tuijianlist5; any other position keeps the new empty
	 * list, so the main list shows no rows. For example, a second-level area tap calls
	 * initData(4), which shows tuijianlist4.
	 */
	private void initData(int position) {

		List<ManagerTuijian> list = new ArrayList<ManagerTuijian>();
		if (position == 1) {
			list = tuijiandao.tuijianlist;
		} else if (position == 2) {
			list = tuijiandao.tuijianlist2;
		} else if (position == 3) {
			list = tuijiandao.tuijianlist3;
		} else if (position == 4) {
			list = tuijiandao.tuijianlist4;
		} else if (position == 5) {
			list = tuijiandao.tuijianlist5;
		}
		adapter = new ManagerCommonAdapter<ManagerTuijian>(this,list,R.layout.manager_tuijian_list) {
			@Override
			public void convert(ManagerViewHolder holder,ManagerTuijian tuijian) {
		    holder.setText(R.id.tuijian_customer_name,tuijian.name);
		    holder.setText(R.id.remarks,tuijian.remarks);
		    holder.setText(R.id.tuijian_create_time,tuijian.createTime);
		    holder.setText(R.id.tuijian_id,tuijian.sn);
		    holder.setText(R.id.tuijian_area_name,tuijian.areaName);
		    holder.setText(R.id.tuiijan_jjr,tuijian.name + tuijian.mobile);
		    holder.setText(R.id.tuijian_area,tuijian.sourceAreaName);
		    if (tuijian.status == 0) {
			holder.setText(R.id.tuijian_status,tuijian.statusName);
		   }
		   if (tuijian.status == 1) {
			holder.setText(R.id.tuijian_status,tuijian.statusName);
		   }
		   // Both actions pass the referral's abroadCustomerFilingId as "tuijianid"; the
		   // assignment screen parses that extra with Long.parseLong, so it must be numeric.
		   final String id = tuijian.abroadCustomerFilingId;
		   holder.getView(R.id.referral_details).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent=new Intent(ManagerTuijianActivity.this,ManagerTuijianinfoActivity.class);
					intent.putExtra("tuijianid", id);
					startActivity(intent);
				  }
				});
		  // Status 0 rows get an audit action; every other status gets an assign action that opens
		  // ManagerTuiJianaZPctivity.
		  if (tuijian.status == 0) {
			holder.getView(R.id.layout_referral_audit).setVisibility(View.VISIBLE);
			holder.setText(R.id.text_status_name, "审核");
			holder.getView(R.id.layout_referral_audit).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(ManagerTuijianActivity.this,ManagerTuiJianaSHctivity.class);
		            intent.putExtra("tuijianid", id);
     			    startActivity(intent);
						}
			});
		  } else { 
			  holder.getView(R.id.layout_referral_audit).setVisibility(View.VISIBLE);
			  holder.setText(R.id.text_status_name, "指派");
			  holder.getView(R.id.layout_referral_audit).setOnClickListener(new View.OnClickListener() {
				@Override
			        public void onClick(View v) {
							Intent intent=new Intent(ManagerTuijianActivity.this,ManagerTuiJianaZPctivity.class);
				            intent.putExtra("tuijianid", id);
		     				startActivity(intent);
						}
				});
			      }
          	    }
              };
		    xlistView.setAdapter(adapter);
	}
	private void initDatas() {
		adapter1 = new ManagerCommonAdapter<ManagerAbroadLandArea>(this, abroadao.abroadLandAreas1, R.layout.manager_laiyuan_area)
		{
			@Override
			public void convert(final ManagerViewHolder holder, final ManagerAbroadLandArea item) {
				holder.setText(R.id.id_area, item.getAreaName());
				if (selectPosition1 == holder.getPosition()) {
					holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.select_color));
				} else {
					holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.white));
				}
				holder.getConvertView().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						selectPosition1 = holder.getPosition();
						// A selectable value of 0 marks a parent: its children are requested and
						// the second-list highlight is cleared. Any other value is a final choice:
						// areaId is taken, parentId is reset so the next initDatas request starts
						// again from the top, and the overlay closes with both lists emptied.
						if (item.getSelectable() == 0) {
			              parentId = item.getAreaId();
						  abroadao.getAbroadLandAreaList(parentId, 0);
						  selectPosition2 = -1;
						  // Redraws the first list so the tapped row picks up the highlight
						  // colour.
						  adapter1.notifyDataSetChanged();
						} else {
						  areaId = item.getAreaId();
					      parentId = null;
					      areaLinearLayout.setVisibility(View.GONE);
					      abroadao.abroadLandAreas1.clear();
					      abroadao.abroadLandAreas2.clear();
					      adapter1.notifyDataSetChanged();
						}
								
					}
				});
			}
		};
		adapter2 = new ManagerCommonAdapter<ManagerAbroadLandArea>(this, abroadao.abroadLandAreas2, R.layout.manager_laiyuan_area) {
			@Override
			public void convert(final ManagerViewHolder holder, final ManagerAbroadLandArea item) {
				holder.setText(R.id.id_area, item.getAreaName());
				if (selectPosition2 == holder.getPosition()) {
					holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.select_color));
				} else {
					holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.white));
				}
				holder.getConvertView().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
							// Records the area id, shows its name in the centre label, closes the
							// overlay and switches the main list to tuijianlist4.
							selectPosition2 = holder.getPosition();
							areaId = item.getAreaId();
							tjqy.setText(item.getAreaName());
							areaLinearLayout.setVisibility(View.GONE);
							initData(4);
					     }
				});
			}
		};
		xlListView1.setAdapter(adapter1);
		xlListView2.setAdapter(adapter2);
		// Requests areas under the current parentId, which is null on first use; the rows appear
		// when the /rs/abroad/area reply refreshes both adapters.
		abroadao.getAbroadLandAreaList(parentId, 0);
		}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
        // The listing, status and area branches rely on their adapters being built already:
        // adapter by initData, tuiAdappter by the left button, adapter1 and adapter2 by initDatas.
        if (url.endsWith("/rs/manager/abroadCustomerFilingListData")){
	       adapter.notifyDataSetChanged();
        }
        if (url.endsWith("/rs/area/list")) {
            adapterregions.notifyDataSetChanged();
	        adapterregions2.notifyDataSetChanged();
        }
        if (url.endsWith("/rs/manager/abroadCustomerFilingStatus")) {
 	        tuiAdappter.notifyDataSetChanged();
        }
        if (url.endsWith("/rs/abroad/area")) {
        	// The area reply sets areaId to the area of tuijiandao.tuij as text, replacing any id
        	// picked in the lists, and reopens the overlay.
        	areaId = tuijiandao.tuij.area+"";
        	adapter1.notifyDataSetChanged();
        	adapter2.notifyDataSetChanged();
        	areaLinearLayout.setVisibility(View.VISIBLE);
	     }
    }
	/**
	 * The pull callbacks only reset or advance page; neither one sends a request.
	 */
	@Override
	public void onRefresh(int id) {
		 page = 1;
	}
	@Override
	public void onLoadMore(int id) {
		 page++;
	}
}
