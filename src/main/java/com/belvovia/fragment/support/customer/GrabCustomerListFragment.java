/*
 * Lists customers that can be grabbed and lets the user take one. lazyLoad and pull-to-refresh ask
 * customerDao for the list. OnMessageResponse builds the adapter on the first reply and then only
 * notifies it, adding headView as a banner while the list is empty. The adapter reports a grab
 * through messageHandler with the row in arg1. grabCustomer sends the request, and on success the
 * customer is added to CustomerListFragment's instance and removed here.
 */
package com.belvovia.fragment.support.customer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.adapter.GrabCustomerAdapter;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.fragment.support.LazyBaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class GrabCustomerListFragment extends LazyBaseFragment implements
		XListView.IXListViewListener, BusinessResponse{
	private static GrabCustomerListFragment instance;

	private XListView xlistView;
	private CustomerDAO customerDao;
	private TextView noCustomerText;
	private Button btnAdd;
	private FrameLayout listEmpty;
	private GrabCustomerAdapter adapter;

	private int position;
	/**
	 * The exact row object being grabbed; the success reply removes this object from the grab
	 * list.
	 */
	private Object grabbedItem;

	public Handler messageHandler;
	private View headView;
	/**
	 * True while headView is attached, so the empty banner is added at most once.
	 */
	private boolean haveheadview;


	public static GrabCustomerListFragment getIntance() {
		if (instance == null) {
			instance = new GrabCustomerListFragment();
		}
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = inflater.inflate(R.layout.customer_grab,
				null);
		// A new view resets the adapter and header state, so the next list reply builds them
		// again.
		adapter = null;
		haveheadview = false;
		xlistView = (XListView) view.findViewById(R.id.customer_grab_listview);
		listEmpty = (FrameLayout) view.findViewById(R.id.noCustomer);
		btnAdd = (Button) listEmpty.findViewById(R.id.btnAdd);
		btnAdd.setVisibility(View.GONE);
		noCustomerText = (TextView) listEmpty.findViewById(R.id.noCustomerText);
		noCustomerText.setText(R.string.customer_grab_null);
		headView=LayoutInflater.from(getActivity()).inflate(R.layout.kehu_wushuju, null);
		xlistView.setXListViewListener(this, 0);
		// Only pull-to-refresh is enabled; onLoadMore does nothing.
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		messageHandler = new Handler() {
			public void handleMessage(Message msg) {
				// The adapter sends GRAB_CUSTOMER with the row index in arg1.
				if (msg.what == GrabCustomerAdapter.GRAB_CUSTOMER) {
					position = msg.arg1;
					grabCustomer();
				}
			}

          };

		if (customerDao == null) {
			customerDao = new CustomerDAO(getActivity());
		}
		
		isPrepared=true;
		customerDao.addResponseListener(this);
		return view;
	}

	@Override
	protected void lazyLoad() {
		customerDao.findQiangList();
	}

	/**
	 * The request id and the saved row both come from the entry at position in
	 * customerDao.grabCustomerList.
	 */
	protected void grabCustomer() {
		String customerId = customerDao.grabCustomerList.get(position).id;
		grabbedItem = customerDao.grabCustomerList.get(position);

		customerDao.grabCustomerById(customerId);
	}

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Both indicators stop on any reply, including the grab reply.
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		if (url.endsWith("/rs/customer/getCustomers")) {
			if (adapter == null) {
				// Built once per view over the DAO's grab list; later replies only call
				// notifyDataSetChanged.
				adapter = new GrabCustomerAdapter(getActivity().getApplication(),
						customerDao.grabCustomerList);
				adapter.parentHandler = messageHandler;
				//添加数据为空提示栏
				if(customerDao.grabCustomerList.size()==0){
					xlistView.setVisibility(View.VISIBLE);
					if(!haveheadview){
						xlistView.addHeaderView(headView);
						haveheadview=true;
					}
				}
				else{
					xlistView.setVisibility(View.VISIBLE);
					xlistView.removeHeaderView(headView);
					haveheadview=false;
				}
				xlistView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				if(customerDao.grabCustomerList.size()>0){
					xlistView.removeHeaderView(headView);
					haveheadview=false;
				}
				else {
					if(!haveheadview){
						xlistView.addHeaderView(headView);
						haveheadview=true;
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
		else if (url.endsWith("/rs/customer/qiang")) {
			//添加数据为空提示栏
			if(customerDao.grabCustomerList.size()==0&&!haveheadview){
				// A successful grab can leave the list empty, so the banner is shown then.
				xlistView.addHeaderView(headView);
				haveheadview=true;
			}
			adapter.notifyDataSetChanged();
			// A non-null grabCustomer is treated as success.
			if (customerDao.grabCustomer != null) {
				// Goes through CustomerListFragment's static instance to add the grabbed customer
				// to its list and cache.
				CustomerListFragment.getInstance().addCustomer(
						customerDao.grabCustomer);
				// The row taken at grab time is removed by item, so list changes since then do not
				// shift it.
				customerDao.grabCustomerList.remove(grabbedItem);
				// Points the adapter at the DAO's list again before notifying.
				adapter.list = customerDao.grabCustomerList;
				// Also asks CustomerListFragment's DAO to reload its list with argument 1.
				CustomerListFragment.getInstance().customerListDao.findList(1);
				//添加数据为空提示栏
				if(customerDao.grabCustomerList.size()==0&&!haveheadview){
					xlistView.addHeaderView(headView);
					haveheadview=true;
				}
				adapter.notifyDataSetChanged();
				Util.showToastView(getActivity().getApplication(),
						R.string.customer_grab_success);
			}
		}
	}

	/**
	 * Switches between the empty panel and the list by the grab list size.
	 */
	public void setGrabView() {
		if (customerDao.grabCustomerList.size() == 0) {
			listEmpty.setVisibility(View.VISIBLE);
			xlistView.setVisibility(View.GONE);

		} else {
			xlistView.setVisibility(View.VISIBLE);
			listEmpty.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh(int id) {
		// Repeats the lazyLoad request; the reply stops the refresh indicator.
		customerDao.findQiangList();

	}

	@Override
	public void onLoadMore(int id) {
		// nothing to do
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregisters the listener but keeps customerDao, so a new view reuses it.
		if (customerDao != null) {
			customerDao.removeResponseListener(this);
		}

	}	

	@Override
	public void onDetach() {
		super.onDetach();

		// Clears mChildFragmentManager by reflection, as in CustomerListFragment, and fails with
		// RuntimeException if that is not possible.
		try {
			java.lang.reflect.Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}	
	
	protected BelvoviaMainActivity getMainActivity() {
		return (BelvoviaMainActivity) getActivity();
	}	
}
