/*
 * Lists the user's appointment orders of one category, chosen by the "type" argument, and lets the
 * user cancel, pay for or open each one. OverSeasDao fetches pages and answers through
 * OnMessageResponse, which tells replies apart by URL suffix; the list reply refreshes the count,
 * header and adapter in setdata. A row action stores the row in pos and the action in clicktye,
 * and the reply or the return from the detail screen then edits overSeasDao.orderList in place.
 * The host PlanOrderActivity holds flags isnedd1, isnedd2 and isnedd3 for types 0, 1 and 2. A
 * change here sets the other types' flags, and each fragment reloads when it becomes visible with
 * its own flag set.
 */
package com.belvovia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.PlanOrderActivity;
import com.belvovia.activity.overseas.OrderDetailActivity;
import com.belvovia.activity.overseas.OverSeasOrderActivity;
import com.belvovia.activity.trip.TripOrderActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.model.WeiXinPayment;
import com.belvovia.model.overseas.Order;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanOrderFragment extends Fragment implements BusinessResponse,XListView.IXListViewListener{
	private View rootview;
	private XListView main_list;
	/**
	 * Page number for the next list request; it starts at 1 and onRefresh resets it there.
	 */
	private int page = 1;
	/**
	 * Order category from the "type" argument, 0, 1 or 2, each tied to one of the activity's
	 * isnedd flags.
	 */
	private int tye;

	private OverSeasDao overSeasDao;
	private CommonAdapter adapter;
	private PlanOrderActivity activity;

	/**
	 * Records whether headview is attached, so it is added or removed only once.
	 */
	private boolean isheadview;
	private View headview;
	private IWXAPI wxApi;

	private boolean isloaData;//是否加载数据

	private TextView count;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a PlanOrderActivity or this cast throws; the refresh flags and the
		// setyuyue count live there.
		activity=(PlanOrderActivity)context;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws if no arguments were set; a missing "type" key reads as 0.
		tye=getArguments().getInt("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built once per fragment instance: the DAO, the WeChat API and the first page request are
		// set up here, and later calls reuse the same view.
		if (rootview == null) {
			rootview = inflater.inflate(R.layout.fragment_list, null);
			wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
			overSeasDao=new OverSeasDao(activity);
			overSeasDao.addResponseListener(this);
			overSeasDao.getorderlist(page,tye);
			isloaData=true;//true表示 已经加载过数据
			headview = inflater.inflate(R.layout.listivew_nodata_header, null);
			count= (TextView) rootview.findViewById(R.id.count);
			count.setVisibility(View.VISIBLE);
			initView(rootview);
		}

		// The reused view may still sit in its old container, and adding a view that already has a
		// parent throws, so it is detached first.
		ViewGroup p = (ViewGroup) rootview.getParent();
		if (p != null) {
			p.removeView(rootview);
		}


		return rootview;
	}
	private void initView(View rootview) {
		main_list=(XListView)rootview.findViewById(R.id.main_list);
		main_list.setRefreshTime();
		main_list.setXListViewListener(this, 0);
		// Load-more stays off until setdata sees isMore other than 0.
		main_list.setPullLoadEnable(false);


	}


	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Reply to a list request: the activity gets the "makingNum" count, both the refresh and
		// load-more indicators stop, and setdata redraws.
		if (url.endsWith("/rs/abroadMakeApplyMobile/getAbroadMakeApplyInfo")){

			if (activity!=null){
				JSONObject data=jo.optJSONObject("data");
				activity.setyuyue(data.optInt("makingNum"));
			}
			main_list.stopRefresh();
			setdata();
			main_list.stopLoadMore();
		}



		// Reply to the payment order request; pay hands the DAO's prepared payment data to WeChat.
		if (url.endsWith("/rs/miniProgram/pay/wechat/order.jhtml")){
			pay();

		}

		// Reply to a cancel, with pos and clicktye naming the row and the button. With tye 0 the
		// row stays and becomes cancelReserved, and with tye 1 it is removed. With tye 2, the
		// cancel button (clicktye 1) removes it and the other button (2) marks it cancelReserved.
		// The other two types' flags are set so they reload.
		if(url.endsWith("/rs/abroadMakeApplyMobile/abroadMakeApplyHandle")){


			if (overSeasDao.orderList.size()>pos&&pos!=-1) {



						if (tye == 0) {
							if (clicktye == 1) {
								overSeasDao.orderList.get(pos).state = "cancelReserved";

								adapter.notifyDataSetChanged();
							}
							if (clicktye == 2) {
								overSeasDao.orderList.get(pos).state = "cancelReserved";

								adapter.notifyDataSetChanged();
							}
							activity.isnedd2 = true;
							activity.isnedd3 = true;
						}

						if (tye == 1) {
							overSeasDao.orderList.remove(pos);
							adapter.notifyDataSetChanged();
							activity.isnedd1 = true;
							activity.isnedd3 = true;
						}


						if (tye == 2) {
							if (clicktye==1) {
								overSeasDao.orderList.remove(pos);
								adapter.notifyDataSetChanged();
							}
							if (clicktye==2) {
								overSeasDao.orderList.get(pos).state="cancelReserved";
								adapter.notifyDataSetChanged();
							}
							activity.isnedd2 = true;
							activity.isnedd1 = true;
							adapter.notifyDataSetChanged();
						}


				// Reset so that a later reply with no new click fails the pos check and changes no
				// row.
				clicktye=-1;
				pos=-1;
			}
		}

	}
	private void pay(){
		// Nothing is sent when the DAO holds no payment data.
		if (overSeasDao.weiXinPayment == null) {
			return;
		}
		WeiXinPayment weiXinPayment=overSeasDao.weiXinPayment;
		PayReq req = new PayReq();
		// The order sn goes into a static field of TripOrderActivity, and Util.isoverseas is set
		// below, both before the request is sent.
		TripOrderActivity.sn = weiXinPayment.getSn();

		req.appId = weiXinPayment.getAppId();
		req.partnerId = weiXinPayment.getPartnerId();
		req.prepayId = weiXinPayment.getPrepayId();
		req.nonceStr = weiXinPayment.getNonceStr();
		req.timeStamp = weiXinPayment.getTimeStamp();
		req.packageValue = weiXinPayment.getPackageInfo();
		req.sign = weiXinPayment.getSign();

		Util.isoverseas=true;
		Boolean is=wxApi.sendReq(req);
		System.out.println(is);
	}
	private void setdata(){



		if (overSeasDao==null){
			return;
		}
		// For example, totalRow 12 shows "共找到12条预约记录", and isMore 0 turns off pull-to-load on the
		// last page.
		if (overSeasDao.paginated != null) {
			count.setText("共找到" + overSeasDao.paginated.totalRow + "条预约记录");

			if (overSeasDao.paginated.isMore == 0) {
				main_list.setPullLoadEnable(false);
			} else {
				main_list.setPullLoadEnable(true);
			}
		}
		//数据为空的时候显示
		if (overSeasDao.orderList.size()==0) {
			if (!isheadview){
				main_list.addHeaderView(headview);
				isheadview =true;
			}

		}else {
			// Once rows exist again, the empty-state header is removed.
			if (isheadview){
				main_list.removeHeaderView(headview);
				isheadview=false;

			}
		}

		// Created on the first list reply around overSeasDao.orderList; later replies only notify,
		// so in-place edits to that list appear on the next notify.
		if (adapter==null){
			adapter=new CommonAdapter<Order>(activity,overSeasDao.orderList, R.layout.plane_fragment_item) {
				@Override
				public void convert(final ViewHolder holder, final Order order) {

					// Rows are recycled, so both buttons are hidden first and shown again only for
					// a matching state: makeing shows cancel, reserved adds a "预约完成" button and
					// wait adds a "立即支付" button.
					holder.setVisibility(R.id.cancle,View.GONE);
					holder.setVisibility(R.id.button,View.GONE);

					if ("makeing".equals(order.state)){
						//预约中
						holder.setVisibility(R.id.cancle,View.VISIBLE);

					}
					if ("reserved".equals(order.state)){
						//已预约
						holder.setVisibility(R.id.cancle,View.VISIBLE);
						holder.setText(R.id.button,"预约完成");
						holder.setVisibility(R.id.button,View.VISIBLE);
					}
					if ("wait".equals(order.state)){
						//等待付款中
						holder.setVisibility(R.id.cancle,View.VISIBLE);
						holder.setText(R.id.button,"立即支付");
						holder.setVisibility(R.id.button,View.VISIBLE);

					}
					String time=order.date+" "+order.time;
					holder.setText(R.id.sn,order.sn);
					holder.setText(R.id.time,time);
					holder.setText(R.id.guwen,order.abroadDynatownName);
					holder.setText(R.id.remark,order.remark);
					if (!"已取消".equals(order.stateDescription)){
						holder.setText(R.id.status,order.stateDescription);
					}else {
						holder.setText(R.id.status,"已取消");
					}

					holder.setOnClickListener(R.id.cancle,new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// The row index and action code are kept for the cancel reply handled
							// in OnMessageResponse.
							pos=holder.getPosition();
							clicktye=1;
							overSeasDao.cancleplanorder(order.id,1);
						}
					});
					holder.setOnClickListener(R.id.button,new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A wait order's button requests payment by sn, while a reserved
							// order's button sends a cancel with code 2.
							if ("wait".equals(order.state)){
								overSeasDao.addorder2(order.sn);
							}
							if ("reserved".equals(order.state)){
								//取消预约
								pos=holder.getPosition();
								clicktye=2;
								overSeasDao.cancleplanorder(order.id,2);
							}
						}
					});
					holder.getConvertView().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// pos is kept so onActivityResult and onResume know which row the
							// detail screen acted on; request code 100 is not checked on return.
							pos=holder.getPosition();
							Intent intent = new Intent(activity, OrderDetailActivity.class);
							intent.putExtra("id",order.id);	
							startActivityForResult(intent,100);
						}
					});
				}
			};
			main_list.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh restarts from the first page.
		page=1;
		overSeasDao.getorderlist(page,tye);
	}
	@Override
	public void onLoadMore(int id) {
		// Advances the page before requesting, for example from 1 to 2.
		page=page+1;
		overSeasDao.getorderlist(page, tye);
		
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// When this tab becomes visible with its own flag set, the flag is cleared and the list
		// reloads from page 1; calls before onAttach find activity null and do nothing.
		if (isVisibleToUser){
			if (activity==null){
				return;
			}
			if (tye==0&&activity.isnedd1){

				//需要更新
				activity.isnedd1=false;
				onRefresh(0);
			}

			if (tye==1&&activity.isnedd2){
				//需要更新
				activity.isnedd2=false;
				onRefresh(0);
			}

			if (tye==2&&activity.isnedd3){
				//需要更新
				activity.isnedd3=false;
				onRefresh(0);
			}


		}
	}

	/**
	 * Row index of the pending action, or -1 when there is none; clicktye is 1 for the cancel
	 * button and 2 for the reserved row's button.
	 */
	private int pos=-1;
	private int clicktye=-1;
	@Override
	public void onResume() {
		super.onResume();

		// The static OverSeasOrderActivity.suss flag is cleared only once a valid row and adapter
		// exist, so its change lands on one row once. Types 0 and 1 mark the row makeing, and type
		// 2 removes it.
		if (OverSeasOrderActivity.suss){

			if (activity != null){
				if (pos!=-1&&overSeasDao!=null&&overSeasDao.orderList.size()>pos&&adapter!=null){
					OverSeasOrderActivity.suss=false;

					if (tye==0){
						overSeasDao.orderList.get(pos).state="makeing";
						adapter.notifyDataSetChanged();
						activity.isnedd2=true;
						activity.isnedd3=true;
					}

					if (tye==1){
						overSeasDao.orderList.get(pos).state="makeing";
						adapter.notifyDataSetChanged();
						activity.isnedd1=true;
						activity.isnedd3=true;
					}

					if (tye==2){
						overSeasDao.orderList.remove(pos);
						adapter.notifyDataSetChanged();
						activity.isnedd1=true;
						activity.isnedd2=true;
					}

				// pos is reset only inside this branch, so without suss or a valid row it keeps
				// its value.
				pos=-1;
				}

			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Util.planorderdetail holds the detail screen's outcome. Outcome 3 applies only when suss
		// is set, marking the row makeing for type 0 and removing it otherwise. Outcome 1 marks
		// cancelReserved for type 0 and removes the row otherwise. Outcome 2 marks reserved for
		// types 0 and 2 and removes the row for type 1.
		if (pos!=-1&&overSeasDao.orderList.size()>pos) {

			if (Util.planorderdetail == 3) {
					if (!OverSeasOrderActivity.suss){
						// This return skips the reset at the end, so pos and Util.planorderdetail
						// keep their values.
						return;
					}
					// Clearing suss here stops a later onResume from applying the same change
					// again.
					OverSeasOrderActivity.suss=false;
					if (tye == 0) {
						overSeasDao.orderList.get(pos).state = "makeing";
						adapter.notifyDataSetChanged();
						activity.isnedd2 = true;
						activity.isnedd3 = true;
					}

					if (tye == 1) {
						overSeasDao.orderList.remove(pos);

						adapter.notifyDataSetChanged();
						activity.isnedd1 = true;
						activity.isnedd3 = true;
					}

					if (tye == 2) {
						overSeasDao.orderList.remove(pos);
						adapter.notifyDataSetChanged();
						activity.isnedd1 = true;
						activity.isnedd2 = true;
					}
			}

		if (Util.planorderdetail==1){
				if (tye==0) {
					overSeasDao.orderList.get(pos).state = "cancelReserved";
					adapter.notifyDataSetChanged();
					activity.isnedd2 = true;
					activity.isnedd3 = true;
				}

				if (tye==1) {
					overSeasDao.orderList.remove(pos);
					adapter.notifyDataSetChanged();
					activity.isnedd1 = true;
					activity.isnedd3 = true;
				}

				if (tye==2) {
					overSeasDao.orderList.remove(pos);
					adapter.notifyDataSetChanged();
					activity.isnedd1 = true;
					activity.isnedd2 = true;
				}
		}



		if (Util.planorderdetail==2){
			if (tye==0) {
				overSeasDao.orderList.get(pos).state = "reserved";
				adapter.notifyDataSetChanged();
				activity.isnedd2 = true;
				activity.isnedd3 = true;
			}

			if (tye==1) {
				overSeasDao.orderList.remove(pos);
				adapter.notifyDataSetChanged();
				activity.isnedd1 = true;
				activity.isnedd3 = true;
			}

			if (tye==2) {
				overSeasDao.orderList.get(pos).state = "reserved";
				adapter.notifyDataSetChanged();
				activity.isnedd1 = true;
				activity.isnedd2 = true;
			}
		}

			// Both are cleared so the next return from the detail screen starts with no row and no
			// outcome.
			Util.planorderdetail = -1;
			pos = -1;
		}
	}
}
