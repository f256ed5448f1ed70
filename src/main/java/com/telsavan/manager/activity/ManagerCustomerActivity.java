/*
 * Shows a paged list of customers fetched through ManagerBaoBeiDAO, with a right-hand drawer for
 * filtering by customer name, phone and a third name field, and a dialog for filtering by enabled
 * state. Filter values live in fields and go out with every page request. onRefresh restarts at
 * page 1, onLoadMore asks for the next page, and OnMessageResponse redraws the count, empty header
 * and rows when the customer-list URL answers. onResume reloads from page 1 unless the shuxin flag
 * is set, in which case it only clears the flag.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerCustomer;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.fragment.CustomerServiceFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerCustomerActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {

	/**
	 * Page sent with each list request; onRefresh and onResume reset it to 1, onLoadMore
	 * increments it.
	 */
	private int page = 1;
	private XListView xListView;
	private TextView count;
	private EditText kehuname,kehuphone;
	private TextView id_quxiao,id_queding,rest;
	private TextView search_input;
	private TextView top_view_add_customer;
	/**
	 * These three filters change only when the confirm button copies them from the drawer's
	 * inputs; empty strings are sent as they are when nothing was entered or after reset.
	 */
	private String customerName = "";
	private String customerPhone = "";
	private String adminName = "";
	private LinearLayout zhiyeguwen;
	private EditText zhiyename;
	private CommonAdapter adapter;
	/**
	 * The list the current adapter was built over; OnMessageResponse compares it by identity with
	 * the DAO's list to choose between notifying and rebuilding the adapter.
	 */
	private Object adapterData;
	private ImageView back,imgpaixu;
	private DrawerLayout drawerLayout;
	private ManagerBaoBeiDAO managerBaoBeiDAO;
	/**
	 * Last choice in the enabled-state dialog, handed back so the dialog opens on it; position 0
	 * maps isEnabled to "", 1 to "true", 2 to "false".
	 */
	private int choosepos;
	private String isEnabled="";
	private View headview,zhiyeview;
	/**
	 * head records whether headview is attached, so it is added or removed only on a change of
	 * state; open is true while the filter drawer is shown and makes convert disable the row
	 * buttons.
	 */
	private boolean head,open;
	/**
	 * Set by taps that leave for another screen; the next onResume consumes it and skips its
	 * reload.
	 */
	boolean shuxin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.managercustomeractivity);
		// Must run after setContentView, since every lookup below searches that layout.
		findview();
	}
	
	
	private void findview() {
		// Inflated once with no parent; attached as a list header only while a response has no
		// customers.
		headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		drawerLayout = (DrawerLayout)findViewById(R.id.drawerLayout);
		top_view_add_customer = (TextView)findViewById(R.id.top_view_add_customer);
		drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {
			}  
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}
			@Override
			public void onDrawerOpened(View drawerView) {
				// Redrawing existing rows makes convert re-read open and disable their buttons;
				// sort and add are disabled while the drawer is open.
				open = true;
				if (adapter!=null) {
					adapter.notifyDataSetChanged();
				}
				imgpaixu.setEnabled(false);
				top_view_add_customer.setEnabled(false);
			}
			@Override
			public void onDrawerClosed(View drawerView) {
				open = false;
				if (adapter!=null) {
					adapter.notifyDataSetChanged();
				}
				imgpaixu.setEnabled(true);
				top_view_add_customer.setEnabled(true);
			}
		}); 
		search_input = (TextView)findViewById(R.id.search_input);
		search_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set here as well as in onDrawerOpened, so rows drawn before the open callback
				// fires already see it.
				open =true;
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
		});
		top_view_add_customer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ManagerCustomerActivity.this, ManagerAddCustomerActivity.class);
				// onActivityResult reloads on return, so onResume skips its own reload
				shuxin=true;
				startActivityForResult(intent, 1008);
			}
		});
		count = (TextView)findViewById(R.id.count);
		xListView = (XListView)findViewById(R.id.customer_grab_listview);
		// Loading more stays off until a response reports a nonzero isMore.
		xListView.setPullLoadEnable(false);
		xListView.setRefreshTime();
		xListView.setXListViewListener(this,0);
		imgpaixu = (ImageView)findViewById(R.id.imgpaixu);
		imgpaixu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position of each option is what OnSelect below maps to an isEnabled value.
				List<String> d=new ArrayList<String>();
				d.add("默认");
				d.add("有效");
				d.add("无效");
				final CustomerServiceFragment fragment=new CustomerServiceFragment();
				fragment.data=d;
				fragment.postion=choosepos;
				fragment.setListener(new CustomerServiceFragment.OnSelectChangeListener() {
					@Override
						public void OnSelect(int position) {
						choosepos=position;
						if (position==0) {
							isEnabled="";
						}else if (position==1) {
							isEnabled="true";
						}else if (position==2) {
							isEnabled="false";
						}
						// Any choice, even the current one, reloads from page 1 with the new
						// filter.
						onRefresh(0);
					}
				});
				fragment.show(getSupportFragmentManager(), "evaluate_dialog");
			}
		});
		
		kehuname = (EditText)findViewById(R.id.kehuname);
		kehuphone = (EditText)findViewById(R.id.kehuphone);
		zhiyeguwen = (LinearLayout)findViewById(R.id.zhiyeguwen);
		zhiyeview = findViewById(R.id.zhiyeview);
		// For isDynatown users the third name field and its view are hidden; with no user loaded
		// they stay visible.
		if (ManagerUserDAO.user!=null) {
			if (ManagerUserDAO.user.isDynatown) {
				zhiyeguwen.setVisibility(View.GONE);
				zhiyeview.setVisibility(View.GONE);
			}
		}
		zhiyename = (EditText)findViewById(R.id.zhiyename);
		passemoji(kehuname, 20);
		passemoji(zhiyename, 20);
		id_quxiao = (TextView)findViewById(R.id.id_quxiao);
		id_queding = (TextView)findViewById(R.id.id_queding); 
		// Cancel does not copy the inputs, so the filters already in force stay unchanged.
		id_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
			}
		});
		id_queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The inputs are read only here, so edits in the drawer take effect on confirm and
				// not before.
				customerName = kehuname.getText().toString();
				customerPhone = kehuphone.getText().toString();
				adminName = zhiyename.getText().toString();
				drawerLayout.closeDrawer(Gravity.RIGHT);

				onRefresh(0);
			}
		});
		rest = (TextView)findViewById(R.id.rest);
		rest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset clears inputs and stored filters but sends no request; the old results
				// stay until the next refresh.
				kehuname.setText("");
				kehuphone.setText("");
				zhiyename.setText("");
				adminName = "";
				customerPhone = "";
				customerName = "";
			}
		});
	}
	
	

	@Override
	public void onRefresh(int id) {
		page = 1;
		// Reuses the DAO from onResume, or creates and registers one if none exists yet.
		if (managerBaoBeiDAO == null) {
			managerBaoBeiDAO = new ManagerBaoBeiDAO(this);
			managerBaoBeiDAO.addResponseListener(this);
		}
		// Example: after pages 1 to 3 were loaded, a refresh sends page 1 again with the current
		// filters.
		managerBaoBeiDAO.getCustomerList(page,customerName,customerPhone,isEnabled,adminName);
	}



	@Override
	public void onLoadMore(int id) {
		// Example: page is 1 after a refresh, so the first pull sends page 2 with the same
		// filters.
		page++;
		managerBaoBeiDAO.getCustomerList(page, customerName, customerPhone, isEnabled, adminName);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a return from the add screen (1008) reloads here; Android delivers this before
		// onResume, which then skips because shuxin is set.
		if (requestCode==1008) {
			onRefresh(0);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Responses for any other URL are ignored.
		if(url.endsWith("/rs/comingCustomer/findComingCustomers.jhtml")){
			xListView.stopRefresh();
			xListView.setRefreshTime();
			// Uses the total reported by the server's pagination, not the size of the loaded list.
			count.setText("共找到"+managerBaoBeiDAO.paginated.totalRow+"个客户");
			xListView.setRefreshTime();
			xListView.setVisibility(View.VISIBLE);
			// An empty result turns the list white and shows headview; the head check keeps the
			// header from being added twice.
			if (managerBaoBeiDAO.customerServices.size() == 0) {
				xListView.setBackgroundColor(Color.WHITE); 
				if (!head) {
					xListView.addHeaderView(headview);
					head = true;
				}
			} else {
				xListView.setBackgroundColor(0xfff5f5f5);  
				if (head) {
					xListView.removeHeaderView(headview);
					head = false;
				}
			}
			// An isMore of 0 turns pull-to-load off, any other value turns it on.
			if (managerBaoBeiDAO.paginated.isMore == 0) {
				xListView.setPullLoadEnable(false);
			} else {
				xListView.setPullLoadEnable(true);
			}
			
			if(managerBaoBeiDAO.customerServices.size() == 0){
				// The adapter object itself is kept, so the next non-empty response takes the
				// rebuild branch because adapterData no longer matches.
				xListView.setAdapter(null);
				adapterData = null;
			}else{
				// The first non-empty response builds the adapter over the DAO's list.
				if (adapter==null) {
					adapterData = managerBaoBeiDAO.customerServices;
					adapter = new  CommonAdapter<ManagerCustomer>(this, managerBaoBeiDAO.customerServices,R.layout.customerlistfragments_item) {
						@Override
						public void convert(ViewHolder helper, final ManagerCustomer item) {//属性设置监听
							// convert runs each time a row is bound, so the buttons' enabled state
							// follows open as it is at that moment.
							helper.setText(R.id.customername, item.name);
							helper.setText(R.id.customertel, item.phone);
							final String id = item.id;
							final String name = item.name;
							final String phone = item.phone; 
							// Any sex value other than "男", null included, gets the second icon.
							if ("男".equals(item.sex)) {
								helper.setBackgroundResource(R.id.id_icon, R.drawable.xxxx);
							}else{
								helper.setBackgroundResource(R.id.id_icon, R.drawable.nvxxxx);
							}
							// Disabling all three buttons stops rows from opening screens or
							// dialing while the filter drawer covers them.
							if (open) {
								helper.getConvertView().findViewById(R.id.genjin).setEnabled(false);
								helper.getConvertView().findViewById(R.id.call).setEnabled(false);
								helper.getConvertView().findViewById(R.id.dianji).setEnabled(false);
							}else{
								helper.getConvertView().findViewById(R.id.genjin).setEnabled(true);
								helper.getConvertView().findViewById(R.id.call).setEnabled(true);
								helper.getConvertView().findViewById(R.id.dianji).setEnabled(true);
							}
							// The follow-up button is shown and wired only for isDynatown users
							// and hidden for everyone else. If no user is loaded
							// it is left untouched.
							if (ManagerUserDAO.user!=null) {
								if (!ManagerUserDAO.user.isDynatown) {
									helper.setVisibility(R.id.genjin, View.GONE);
								} else {
									helper.setOnClickListener(R.id.genjin, new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent(ManagerCustomerActivity.this, ManagerCustomerDetailActivity.class);
											shuxin=true;
											intent.putExtra("id", id);
											startActivityForResult(intent, 100);
										}
									});
								}
							}
							helper.setOnClickListener(R.id.call, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// ACTION_DIAL opens the dialer with the number filled in and
									// does not place the call.
									Intent intent = new Intent(Intent.ACTION_DIAL);
									Uri data = Uri.parse("tel:" + phone);
									intent.setData(data);
									startActivity(intent);
									// Setting shuxin makes the return from the dialer skip a
									// reload.
									shuxin=true;
								}
							});
							helper.setOnClickListener(R.id.dianji, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(ManagerCustomerActivity.this, ManagerCustomerDetailActivity.class);
									shuxin=true;
									intent.putExtra("id", id);
									startActivityForResult(intent, 100);
								}
							});
						}
					};
					xListView.setAdapter(adapter);
				}else if (adapterData == managerBaoBeiDAO.customerServices) {
					adapter.notifyDataSetChanged();
				}else {
					// The adapter is rebuilt over the DAO's new list and set again.
					adapterData = managerBaoBeiDAO.customerServices;
					adapter = new  CommonAdapter<ManagerCustomer>(this, managerBaoBeiDAO.customerServices,R.layout.customerlistfragments_item) {
						@Override
						public void convert(ViewHolder helper, final ManagerCustomer item) {//属性设置监听
							helper.setText(R.id.customername, item.name);
							helper.setText(R.id.customertel, item.phone);
							final String id = item.id;
							final String name = item.name;
							final String phone = item.phone; 
							if ("男".equals(item.sex)) {
								helper.setBackgroundResource(R.id.id_icon, R.drawable.xxxx);
							}else{
								helper.setBackgroundResource(R.id.id_icon, R.drawable.nvxxxx);
							}
							if (open) {
								helper.getConvertView().findViewById(R.id.genjin).setEnabled(false);
								helper.getConvertView().findViewById(R.id.call).setEnabled(false);
								helper.getConvertView().findViewById(R.id.dianji).setEnabled(false);
							}else{
								helper.getConvertView().findViewById(R.id.genjin).setEnabled(true);
								helper.getConvertView().findViewById(R.id.call).setEnabled(true);
								helper.getConvertView().findViewById(R.id.dianji).setEnabled(true);
							}
							if (ManagerUserDAO.user!=null) {
								if (!ManagerUserDAO.user.isDynatown) {
									helper.setVisibility(R.id.genjin, View.GONE);
								} else {
									helper.setOnClickListener(R.id.genjin, new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent(ManagerCustomerActivity.this, ManagerCustomerDetailActivity.class);
											shuxin=true;
											intent.putExtra("id", id);
											startActivityForResult(intent, 100);
										}
									});
								}
							}
							helper.setOnClickListener(R.id.call, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(Intent.ACTION_DIAL);
									Uri data = Uri.parse("tel:" + phone);
									shuxin=true;
									intent.setData(data);
									startActivity(intent);
								}
							});
							helper.setOnClickListener(R.id.dianji, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(ManagerCustomerActivity.this, ManagerCustomerDetailActivity.class);
									intent.putExtra("id", id);
									shuxin=true;
									startActivity(intent);
								}
							});
						}
					};
					xListView.setAdapter(adapter);
				}
			}
			
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// returning from a screen opened out of the list skips one reload
		if (shuxin) {
			shuxin = false;
			return;
		}
		// A resume without the flag replaces the DAO, registers this activity with the new one and
		// requests page 1 with the current filters.
		managerBaoBeiDAO = new ManagerBaoBeiDAO(this);
		managerBaoBeiDAO.addResponseListener(this);
		page = 1;
		managerBaoBeiDAO.getCustomerList(page,customerName,customerPhone,isEnabled,adminName);
	}
	
}
