/*
 * Shows the sign-up form for one overseas trip, fetched by the id passed in the Intent. The user
 * sets a ticket count, contact name and phone, and may pick a coupon. OverSeasDao carries both
 * requests, and its fields trip and weiXinPayment hold the replies. OnMessageResponse routes each
 * reply by URL suffix to setdata or pay. The order reply either opens the order detail directly or
 * starts a WeChat payment. After the payment, onResume reads static flags on OverSeasOrderActivity
 * to decide where to go next.
 */
package com.belvovia.activity.overseas;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.fragment.WtliquanFragment2;
import com.belvovia.model.WeiXinPayment;
import com.belvovia.view.FlowLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JionActivity extends BaseActivity implements BusinessResponse {
	OverSeasDao tripDao;
	private ImageView top_view_back;
	private TextView top_view_text;
	private LayoutInflater mInflater;
	private FlowLayout id_flowlayout;
	private TextView type;
	private TextView title, mantype;
	private TextView price, youhuinum;
	private TextView paytypetxt;
	private LinearLayout youhui, paytype;
	private TextView up, num, add, pricecount;
	/**
	 * Ticket count sent with the order; starts at 1 and the minus handler never lets it reach 0.
	 */
	private int baycount = 1;
	private String id;
	private EditText people, phone;
	private LinearLayout gotopay;
	private boolean isShowVip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jion_activity);
		 mInflater = LayoutInflater.from(JionActivity.this);
		 isShowVip = getIntent().getBooleanExtra("isShowVip", false);
		 tripDao = new OverSeasDao(this);
		 // The listener is registered before the detail request goes out, so its reply reaches
		 // OnMessageResponse.
		 tripDao.addResponseListener(this);
		 id = getIntent().getStringExtra("id");
		 initView();
		 // Looked up here rather than in initView; it must be set before setdata runs on the
		 // detail reply.
		 title = (TextView) findViewById(R.id.title);
		 addonclick();
		 // The reply fills tripDao.trip and triggers setdata; until then the count buttons only
		 // show an error toast.
		 tripDao.getlookhousedetail(id);
		 // pay() uses this client to send the PayReq.
		 wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
	     wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	private void addonclick() {
		num.setText(baycount+"");
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(tripDao.trip==null){
					Util.showToastView(JionActivity.this, "网络请求错误，请退出重试");
					return;
				}
				baycount++;
				num.setText(baycount+"");
				// For a free trip the count still changes but the total text is left as setdata
				// wrote it.
				if(tripDao.trip.preferentialAmount.equals("0.0") && tripDao.trip.price.equals("0.0")){
					return;
				}
				// The discounted price is used unless it is "0.0"; e.g. price "199.0",
				// preferentialAmount "99.5" and count 3 give 99.5 × 3 = "¥298.5" (BigDecimal keeps
				// the one-digit scale).
				String pricetxt = tripDao.trip.preferentialAmount.equals("0.0")?tripDao.trip.price:tripDao.trip.preferentialAmount;
				BigDecimal price = new BigDecimal(pricetxt);
				BigDecimal counts = new BigDecimal(baycount);
				pricecount.setText("¥"+price.multiply(counts));
			}
		});
		up.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(tripDao.trip==null){
					Util.showToastView(JionActivity.this, "网络请求错误，请退出重试");
					return;
				}
				baycount--;
				// The decrement is undone when it hits 0, so the count stays at least 1.
				if(baycount==0){
					Util.showToastView(JionActivity.this, "商品数量不能少于一张");
					baycount++;
					return;
				}
				num.setText(baycount+"");
				if(tripDao.trip.preferentialAmount.equals("0.0") && tripDao.trip.price.equals("0.0")){
					return;
				}
				String pricetxt = tripDao.trip.preferentialAmount.equals("0.0")?tripDao.trip.price:tripDao.trip.preferentialAmount;
				BigDecimal price = new BigDecimal(pricetxt);
				BigDecimal counts = new BigDecimal(baycount);
				pricecount.setText("¥"+price.multiply(counts));
			}
		});
		
	}

	private void initView() {
		top_view_back = (ImageView)findViewById(R.id.top_view_back);
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("我要报名");
		top_view_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		type = (TextView) findViewById(R.id.type);
		if(isShowVip){
			type.setVisibility(View.VISIBLE);
		}
		id_flowlayout = (FlowLayout) findViewById(R.id.id_flowlayout);
		mantype = (TextView) findViewById(R.id.mantype);
		price = (TextView) findViewById(R.id.price);
		up = (TextView) findViewById(R.id.up);
		num = (TextView) findViewById(R.id.num);
		add = (TextView) findViewById(R.id.add);
		
		people = (EditText) findViewById(R.id.people);
		phone = (EditText) findViewById(R.id.phone);
		passemoji(phone, 11);
		passemoji(people, 20);
		
		youhuinum = (TextView) findViewById(R.id.youhuinum);
		youhui = (LinearLayout) findViewById(R.id.youhui);
		paytypetxt = (TextView) findViewById(R.id.paytypetxt);
		paytype = (LinearLayout) findViewById(R.id.paytype);
		pricecount = (TextView) findViewById(R.id.pricecount);
		gotopay = (LinearLayout) findViewById(R.id.gotopay);
		gotopay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		// Any result that comes back with data replaces couponId in onActivityResult, whatever the
		// request code.
		youhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(JionActivity.this, WtliquanFragment2.class);
				startActivityForResult(intent, 100);
			}
		});
		
	}
	private void submit(){
		String peoplename = people.getText().toString().trim();
		if(TextUtil.isEmpty(peoplename)){
			Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
			return;
		}
		String phonestr = phone.getText().toString().trim();
		if(TextUtil.isEmpty(phonestr)){
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the minimum length is checked here.
		if(phonestr.length()<11){
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		// couponId stays null when no coupon was chosen; the count is sent as a string.
		tripDao.addorder(id, couponId,peoplename, phonestr, baycount+"");
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The two suffix checks are independent, so a URL matching neither is ignored.
		if(url.endsWith("/rs/abroadTrip/getTripInfo.jhtml")){
			setdata();
		}
		if(url.endsWith("/rs/abroadEntity/launchAbroadEntity.jhtml")){
			pay();
		}
	}
	private IWXAPI wxApi;
	private void pay() {
		// Nothing happens until the order reply has filled weiXinPayment.
		if(tripDao.weiXinPayment==null){
			return;
		}
		WeiXinPayment weiXinPayment = tripDao.weiXinPayment;
		// When isDirection is set, no WeChat payment is made: the order detail for iid opens and
		// this screen closes.
		if(weiXinPayment.isDirection){
			Util.showToastView(this, "报名成功");
			Intent intent = new Intent(JionActivity.this,
					OverSeasOrderDetailActivity.class);
			intent.putExtra("id", tripDao.weiXinPayment.iid);
			startActivity(intent);
			finish();
			return;
		}
		PayReq req = new PayReq();
		// These statics keep the order number and the overseas flag for the code that handles the
		// payment result.
		OverSeasOrderActivity.sn=weiXinPayment.getSn();
		Util.isoverseas=true;
		req.appId = weiXinPayment.getAppId();
		req.partnerId = weiXinPayment.getPartnerId();
		req.prepayId = weiXinPayment.getPrepayId();
		req.nonceStr = weiXinPayment.getNonceStr();
		req.timeStamp = weiXinPayment.getTimeStamp();
		req.packageValue = weiXinPayment.getPackageInfo();
		req.sign = weiXinPayment.getSign();
		// The return value only says whether the request was handed to WeChat; it is printed and
		// not used.
		Boolean falg=wxApi.sendReq(req);
		System.out.println(falg);
	}

	private void setdata() {
		if(tripDao.trip==null){
			return;
		}
		// If there is no discount, the full price is shown. Otherwise the discounted amount is
		// shown, e.g. "¥99.5" for preferentialAmount "99.5".
		if(tripDao.trip.preferentialAmount.equals("0.0") ){
			title.setText(tripDao.trip.title);
			if(isShowVip){
				SpannableStringBuilder strb = new SpannableStringBuilder("缩进进"
						+ tripDao.trip.title);
				// Colour value 0 is fully transparent, so the three prefix characters take up
				// space but are not visible.
				strb.setSpan(new ForegroundColorSpan(0), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				title.setText(strb);
			}
			
			pricecount.setText("¥"+tripDao.trip.price);
			price.setText("¥"+tripDao.trip.price);
		}else if(tripDao.trip.preferentialAmount.equals("0.0") && tripDao.trip.price.equals("0.0")){
			pricecount.setText("免费");
			price.setText("免费");
		}else{
			title.setText(tripDao.trip.title);
			if(isShowVip){
				SpannableStringBuilder strb = new SpannableStringBuilder("缩进进"
						+  tripDao.trip.title);
				strb.setSpan(new ForegroundColorSpan(0), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				title.setText(strb);
			}
			pricecount.setText("¥"+tripDao.trip.preferentialAmount);
			price.setText("¥"+tripDao.trip.preferentialAmount);
		}
		// The old tags are cleared first, so a repeated detail reply does not duplicate them.
		id_flowlayout.removeAllViews();
		List<String> data = new ArrayList<String>();
		// An empty labels string still yields one element, so one empty tag is added.
		String[] cons = tripDao.trip.labels.split(",");
		if (cons.length > 0) {
			for (int i = 0; i < cons.length; i++) {
				TextView tv = (TextView) mInflater.inflate(
						R.layout.trip_detial_lable, id_flowlayout, false);
				tv.setText(cons[i]);
				id_flowlayout.addView(tv);
			}
		}
	}
	/**
	 * Stays null until a coupon screen returns data.
	 */
	private String couponId;
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			couponId=data.getStringExtra("id");
		}
	}
	public static String sn;

	@Override
	protected void onResume() {
		super.onResume();
		
		// The flag is cleared before acting, so the redirect runs once per success.
		if(OverSeasOrderActivity.suss){
			OverSeasOrderActivity.suss = false;
			// Without an order id the overseas main screen opens; otherwise that order's detail
			// opens. This screen closes either way.
			if(tripDao.weiXinPayment==null || TextUtil.isEmpty(tripDao.weiXinPayment.iid)){
				startActivity(new Intent(JionActivity.this, OverseasMainActivity.class));
			}else{
				Intent intent = new Intent(this, OverSeasOrderDetailActivity.class);
				intent.putExtra("id", tripDao.weiXinPayment.iid);
				startActivity(intent);
			}
			finish();
		}
		
	}
}
