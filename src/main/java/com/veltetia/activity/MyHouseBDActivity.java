/*
 * Shows the detail of one bill, picked by the billId extra, as a header view on a list. Each
 * onResume and each login reply asks HouseTrustDao for the bill. The reply reaches
 * ZhiYOnMessageResponse, which picks a header layout by the bill's type and binds dao.myBill.data
 * into it through the shared holder. Types 0 and 2 use the head layout, with type 0 hiding the
 * deposit row, and type 1 uses the item layout. The adapter reports no rows, so only the header is
 * displayed.
 */
package com.veltetia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.Util;
import com.veltetia.dao.HouseTrustDao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.MyHouseBillBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the DAO reply callback and as the click handler for the back button.
 */
public class MyHouseBDActivity extends BaseActivity implements VelteTiaBusinessResponse ,View.OnClickListener{

	/**
	 * Bill key read from the launching Intent in onCreate and sent with every detail request.
	 */
	private String billId;
	private HouseTrustDao dao;
	/**
	 * Header currently attached to the list; kept so the next reply can remove it before a new one
	 * is added.
	 */
	private View headView;
	private List<MyHouseBillBean.Detail> list;
	private ListView listView;
	private ImageView img_black;
	private TextView text_titel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhousebilldetail);
		Util.activities.add(this);
		listView=(ListView) findViewById(R.id.list_); 
		img_black = (ImageView)findViewById(R.id.img_black);
		img_black.setOnClickListener(this);
		text_titel=(TextView) findViewById(R.id.text_titel);
		text_titel.setText("账单详情");
		dao=new HouseTrustDao(this);
		dao.addResponseListener(this);
		billId=getIntent().getStringExtra("billId");
	}
	
	/**
	 * Builds the header for bill types 0 and 2 from the head layout; type 0 hides the deposit row,
	 * and any other value leaves it as the layout defines.
	 */
	private void initView1(int type){
		// drop the header of an earlier response so it isn't shown twice
		if (headView!=null) {
			listView.removeHeaderView(headView);
		}
		headView=View.inflate(MyHouseBDActivity.this,R.layout.myhousebilldetail_head, null);
		if (holder==null) {
			holder=new ViewHolder();
		}
		// The holder fields are rebound to the freshly inflated header on each call, because the
		// previous header's views have just been removed.
		holder.price=(TextView) headView.findViewById(R.id.price);
		holder.isGet=(TextView) headView.findViewById(R.id.isGet);
		holder.userInfo=(TextView) headView.findViewById(R.id.userInfo);
		holder.houseAddr=(TextView) headView.findViewById(R.id.houseAddr);
		holder.contractDate=(TextView) headView.findViewById(R.id.contractDate);
		holder.rentPrice=(TextView) headView.findViewById(R.id.rentPrice);
		holder.mode=(TextView) headView.findViewById(R.id.mode);
		holder.pledgePrice=(TextView) headView.findViewById(R.id.pledgePrice);
		holder.pledgePrice_linear=(LinearLayout) headView.findViewById(R.id.pledgePrice_linear);
		// Called only from the getBill branch of ZhiYOnMessageResponse, so it reads the bill the
		// DAO holds from that reply.
		MyHouseBillBean.Detail detail=dao.myBill.data;
		holder.price.setText(detail.totalPrice);
		holder.isGet.setText(detail.status);
		holder.userInfo.setText(detail.name+"     "+detail.phone);
		holder.houseAddr.setText(detail.addr);
		holder.contractDate.setText(detail.date);
		holder.rentPrice.setText(detail.rentPrice);
		holder.mode.setText(detail.payType);
		holder.pledgePrice.setText(detail.depositPrice);
		if (type==0) {
			holder.pledgePrice_linear.setVisibility(View.GONE);
		}
		// The header is added before setAdapter, as ListView on older Android versions requires; a
		// new adapter is set on every reply.
		listView.addHeaderView(headView);
		listView.setAdapter(new Myadapter());
	}
	
	/**
	 * Builds the header for bill type 1 from the item layout, which has a room title and a total
	 * field instead of the large price.
	 */
	private void initView(){
		// drop the header of an earlier response so it isn't shown twice
		if (headView!=null) {
			listView.removeHeaderView(headView);
		}
		headView=View.inflate(MyHouseBDActivity.this,R.layout.myhousebilldetail_item, null);
		if (holder==null) {
			holder=new ViewHolder();
		}
		// Added before the adapter is set, as in initView1.
		listView.addHeaderView(headView);
		holder.room=(TextView) headView.findViewById(R.id.room);
		holder.isGet=(TextView) headView.findViewById(R.id.isGet);
		holder.userInfo=(TextView) headView.findViewById(R.id.userInfo);
		holder.houseAddr=(TextView) headView.findViewById(R.id.houseAddr);
		holder.contractDate=(TextView) headView.findViewById(R.id.contractDate);
		holder.rentPrice=(TextView) headView.findViewById(R.id.rentPrice);
		holder.mode=(TextView) headView.findViewById(R.id.mode);
		holder.pledgePrice=(TextView) headView.findViewById(R.id.pledgePrice);
		holder.allPrice=(TextView) headView.findViewById(R.id.allPrice);
		MyHouseBillBean.Detail detail=dao.myBill.data;
		holder.room.setText(detail.title);
		holder.isGet.setText(detail.status);
		holder.userInfo.setText(detail.name+"     "+detail.phone);
		holder.houseAddr.setText(detail.addr);
		holder.contractDate.setText(detail.date);
		holder.rentPrice.setText(detail.rentPrice);
		holder.mode.setText(detail.payType);
		holder.pledgePrice.setText(detail.depositPrice);
		holder.allPrice.setText(detail.totalPrice);
		listView.setAdapter(new Myadapter());
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_black:
			finish();
			break;
		}
	}

	@Override
	public void ZhiYOnMessageResponse(String url, JSONObject jo)
			throws JSONException {
		if (url.endsWith("/api/AptOrderApi/getBill")) {
			// Only the type strings 0, 1 and 2 build a header; any other type leaves the screen as
			// it was.
			if (dao.myBill.data.type.equals("0")) {
				initView1(0);
			}
			else if (dao.myBill.data.type.equals("1")) {
				initView();
			}
			else if (dao.myBill.data.type.equals("2")) {
				initView1(2);
			}
		}else if (url.endsWith("/api/telsaVanApi/login")) {
			// After a login reply the bill is requested again with the same billId.
			dao.getMyBillDetail(billId);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the bill on every resume, so each return to this screen rebuilds the header.
		dao.getMyBillDetail(billId);
	}

	/**
	 * Adapter set under the header; its row count is fixed at zero.
	 */
	public class Myadapter extends BaseAdapter{

		List<MyHouseBillBean.Detail> list;


		public List<MyHouseBillBean.Detail> getList() {
			return list;
		}


		public void setList(List<MyHouseBillBean.Detail> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// Zero rows, so the header is the list's only content and getView is not reached.
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			if (convertView==null) {
				holder=new ViewHolder();
				view=View.inflate(MyHouseBDActivity.this, R.layout.myhousebilldetail_item, null);
				holder.room=(TextView) view.findViewById(R.id.room);
				holder.isGet=(TextView) view.findViewById(R.id.isGet);
				holder.userInfo=(TextView) view.findViewById(R.id.userInfo);
				holder.houseAddr=(TextView) view.findViewById(R.id.houseAddr);
				holder.contractDate=(TextView) view.findViewById(R.id.contractDate);
				holder.rentPrice=(TextView) view.findViewById(R.id.rentPrice);
				holder.mode=(TextView) view.findViewById(R.id.mode);
				holder.pledgePrice=(TextView) view.findViewById(R.id.pledgePrice);
				holder.allPrice=(TextView) view.findViewById(R.id.allPrice);
				view.setTag(holder);
			}else {
				view=convertView;
				holder=(ViewHolder) view.getTag();
			}
			MyHouseBillBean.Detail bean=list.get(position);
			holder.room.setText(bean.title);
			holder.isGet.setText(bean.status);
			holder.userInfo.setText(bean.name+"     "+bean.phone);
			holder.houseAddr.setText(bean.addr);
			holder.contractDate.setText(bean.date);
			holder.rentPrice.setText(bean.rentPrice);
			holder.mode.setText(bean.payType);
			holder.pledgePrice.setText(bean.depositPrice);
			holder.allPrice.setText(bean.totalPrice);
			return view;
		}
		
	}
	/**
	 * Holder shared by initView and initView1; it is created once and re-pointed to each new
	 * header.
	 */
	ViewHolder holder;
	/**
	 * View references for the bill fields, used both for the header and for adapter rows.
	 */
	public class ViewHolder{
		public TextView room;
		public TextView isGet;//是否取得租赁权
		public TextView userInfo;//最高出价人信息
		public TextView houseAddr;//所在城市，小区，地址
		public TextView contractDate;//合同期限
		public TextView rentPrice;//月租金
		public TextView mode;//付款方式
		public TextView pledgePrice;//押金
		public TextView allPrice;//总还款金额
		public TextView price;
		public LinearLayout pledgePrice_linear;
	}
}
