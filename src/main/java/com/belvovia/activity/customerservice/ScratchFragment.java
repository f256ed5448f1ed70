/*
 * Shows a paged list of customers fetched through CustomerDAO and lets the user grab one of them.
 * onCreateView builds the list and asks for the first page with the stored name, phone and
 * time-range fields; onRefresh and onLoadMore repeat that same request after resetting or
 * advancing page. OnMessageResponse handles every reply. A grab reply removes the grabbed row, and
 * any other non-empty url redraws the count, empty header, load-more state and adapter. The flags
 * table, table2 and refsh are shared with the hosting CustomerServiceActivity, and onResume
 * refreshes only while table2 is false.
 */
package com.belvovia.activity.customerservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.fragment.CustomerServiceFragment;
import com.belvovia.fragment.support.LazyBaseFragment;
import com.belvovia.model.CustomerService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScratchFragment extends LazyBaseFragment implements BusinessResponse, XListView.IXListViewListener{

	private ImageView imgpaixu;
	private TextView count;
	private XListView xlistView;
	private CommonAdapter adapter;
	private CustomerDAO customerDao;
	private int page = 1;
	private boolean head;
	private View headview;
	private boolean isVisibleToUser;
	private int pos,choosepos;
	private FrameLayout txt;
	private String name = "";
	private String phone = "";
	private String startRecommondTime = "";
	private String endRecommondTime = "";
	private String startFollowTime = "";
	private String endFollowTime = "";
	private CustomerServiceActivity activity;
	/**
	 * Single shared object handed out by getInstance, created on the first call and returned
	 * unchanged on every later call.
	 */
	private static ScratchFragment instance;
	
	public static ScratchFragment getInstance() {
		if(instance == null){
			instance = new ScratchFragment();
		}
		return instance;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// activity is set in onAttach, which Android runs before onCreateView, so it is available
		// for inflating here.
		View view = LayoutInflater.from(activity).inflate(R.layout.customerlist, null);
		xlistView = (XListView) view.findViewById(R.id.customer_grab_listview);
		xlistView.setXListViewListener(this,0);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		if (customerDao == null) {
			customerDao = new CustomerDAO(getActivity());
		}
		// Tells the LazyBaseFragment base that the view now exists; lazyLoad in this class does
		// nothing with it.
		isPrepared = true;
		findview(view);
		// The listener is registered before the request below is sent, so the reply is delivered
		// to OnMessageResponse.
		customerDao.addResponseListener(this);
		customerDao.findcustomerlist2(page,name,phone,startRecommondTime,endRecommondTime,startFollowTime,endFollowTime);
		return view;
	}
	
	private void findview(View view) {
		// Header shown in place of rows when a reply brings no customers; the head field tracks
		// whether it is attached.
		headview = LayoutInflater.from(activity).inflate(R.layout.listivew_nodata_header, null);
		count = (TextView) view.findViewById(R.id.count);
		count.setVisibility(View.GONE);
		txt = (FrameLayout) view.findViewById(R.id.txt);
		txt.setVisibility(View.VISIBLE);
		imgpaixu = (ImageView) view.findViewById(R.id.imgpaixu);
		imgpaixu.setVisibility(View.GONE);
		// Opens a CustomerServiceFragment dialog with five sort labels and the last chosen index;
		// target request code 1008611 routes its result back to onActivityResult.
		imgpaixu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				List<String> data = new ArrayList<>();
				data.add("默认");
				data.add("推荐时间升序");
				data.add("推荐时间降序");
				data.add("跟进时间升序");
				data.add("跟进时间降序");
				CustomerServiceFragment supermarket = new CustomerServiceFragment();
				supermarket.data = data;
				supermarket.postion = choosepos;
				supermarket.setTargetFragment(ScratchFragment.this, 1008611);
				supermarket.show(getFragmentManager(), "evaluate_dialog");
			}
		});
	}

	@Override
	public void onRefresh(int id) {
		// Restarts at the first page with the same filter fields.
		page = 1;
		customerDao.findcustomerlist2(page,name,phone,startRecommondTime,endRecommondTime,startFollowTime,endFollowTime);
	}

	@Override
	public void onLoadMore(int id) {
		// page is advanced before the request, so after page 1 a load-more asks for page 2.
		page++;
		customerDao.findcustomerlist2(page,name,phone,startRecommondTime,endRecommondTime,startFollowTime,endFollowTime);
	}
	
	@Override
	protected void lazyLoad() {
		
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.activity = (CustomerServiceActivity) context;
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// An empty url clears both activity flags, so the next onResume with table2 false triggers
		// a refresh.
		if("".equals(url)){
			activity.table = false;
			activity.table2 = false;
		}
		// Grab reply: drops the row at pos, recorded when its grab button was tapped, and sets
		// activity.refsh.
		if (url.endsWith("/rs/memberRecommond/saveRobbingCustomers.jhtml")) {
			customerDao.scustomerServices.remove(pos);
			adapter.notifyDataSetChanged();
			activity.refsh = true;
		}else if(url != null && !"".equals(url)){
			count.setText("共找到"+customerDao.paginated.totalRow+"个客户");
			xlistView.stopRefresh();
			xlistView.setRefreshTime();
			xlistView.setVisibility(View.VISIBLE);
			// head keeps the header from being added or removed twice: it is added once when the
			// list turns empty and removed once when rows return.
			if(customerDao.scustomerServices.size() == 0){
				if(!head){
					xlistView.addHeaderView(headview);
					head = true;
				}
			}else{
				if(head){
					xlistView.removeHeaderView(headview);
					head = false;
				}
			}
			// isMore of 0 turns pull-to-load off; any other value turns it on.
			if (customerDao.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			if (adapter == null) {
				// The adapter is built on the first list reply around the DAO's own
				// scustomerServices list, so later replies only need notifyDataSetChanged.
				adapter = new CommonAdapter<CustomerService>(activity, customerDao.scustomerServices, R.layout.customer_qkh_item) {

					@Override
					public void convert(ViewHolder holder, final CustomerService customerService) {
						holder.setText(R.id.customer_name, customerService.name);
						holder.setVisibility(R.id.view, View.INVISIBLE);
						if("男".equals(customerService.sex)){
							holder.setBackgroundResource(R.id.customer_photo, R.drawable.manicon);
						}else{
							holder.setBackgroundResource(R.id.customer_photo, R.drawable.wumanicon);
						}
						// Null, empty and the literal text "null" all show the placeholder.
						if(customerService.intent == null || "null".equals(customerService.intent) || "".equals(customerService.intent) ){
							holder.setText(R.id.customer_intent, "暂无");
						}else{
							holder.setText(R.id.customer_intent, customerService.intent);
						}
						if(customerService.area != null && !"null".equals(customerService.area)&& !"".equals(customerService.area)){
							holder.setText(R.id.customer_budget, customerService.area);
						}else{
							holder.setText(R.id.customer_budget, "暂无");
						}
						holder.setText(R.id.area,"区域:");
						holder.setOnClickListener(R.id.grab_action, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The grab request goes out first, and pos is saved for the grab
								// branch of OnMessageResponse to remove.
								customerDao.GrabCustomerById(customerService.id);
								pos = holder.getPosition();
							}
						});
					}
				};
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the sort dialog's request code is handled; its "pos" extra, defaulting to 0,
		// becomes the index preselected the next time the dialog opens.
		if(requestCode == 1008611){
			choosepos = data.getIntExtra("pos", 0);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Setting table2 before refreshing makes this run once per clearing of the flag, not on
		// every resume.
		if(!activity.table2){
			activity.table2 = true;
			onRefresh(0);
		}
	}
}
