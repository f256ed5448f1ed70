/*
 * Runs sign-up for the trip whose id arrives in the "id" extra. It loads the trip through TripDao
 * and shows its price and labels. The user can change the ticket count and pick a coupon, then
 * submit an order that either finishes at once or opens WeChat payment. TripDao holds both the
 * loaded trip and the payment answer. Its responses reach OnMessageResponse, which picks setdata
 * or pay by URL suffix. The quantity buttons read tripDao.trip, so they only work after the detail
 * request has answered.
 */
package com.belvovia.activity.trip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.TripDao;
import com.belvovia.fragment.WtliquanFragment2;
import com.belvovia.model.WeiXinPayment;
import com.belvovia.view.FlowLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TripOrderActivity extends BaseActivity implements BusinessResponse {

    private TextView title;
    private LinearLayout paytype;
    private EditText people;
    private EditText phone;
    private TextView paytypetxt;
    private TextView price;
    private TextView up;
    private TextView add;
    private TextView num;
    private TextView youhuinum;
    private LinearLayout youhui;
    private TextView pricecount;
    private LinearLayout gotopay;
    private LayoutInflater mInflater;
    /**
     * Ticket count sent with the order. It starts at 1, and the minus button never lets it drop
     * below 1.
     */
    private int baycount = 1;
    private String id;
    private FlowLayout id_flowlayout;
    private TextView mantype;

    TripDao tripDao;
    private boolean isShowVip;
    private ImageView top_view_back;
    private TextView top_view_text;
    private TextView delete;
    private IWXAPI wxApi;
    /**
     * Set from the coupon picker's result. It stays null when no coupon was picked and is passed
     * to addorder either way.
     */
    private String couponId;
    /**
     * Static, so TripOrderDetailActivity's payment path can also write it. It holds the serial
     * number from whichever screen last started a WeChat payment.
     */
    public static String sn;
    private TextView type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.jion_activity);
        mInflater = LayoutInflater.from(this);
        tripDao = new TripDao(this);
        // Falls back to the field's initial false when the extra is absent, and must be read
        // before initView, which uses it to show the type badge.
        isShowVip=getIntent().getBooleanExtra("isShowVip",isShowVip);
        // The listener is registered before any request is sent, so every response reaches
        // OnMessageResponse.
        tripDao.addResponseListener(this);
        id = getIntent().getStringExtra("id");
        // initView must run before addonclick, which sets text and listeners on num, add and up.
        initView();
        title = (TextView) findViewById(R.id.title);
        addonclick();
        // Asynchronous: setdata runs only when the getTripInfo response arrives, and until then
        // tripDao.trip stays null.
        tripDao.getlookhousedetail(id);
        // The WeChat API object created here is the one pay uses to send the payment request.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }


    private void addonclick() {
        num.setText(baycount + "");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tripDao.trip == null) {
                    Util.showToastView(TripOrderActivity.this, "网络请求错误，请退出重试");
                    return;
                }
                baycount++;
                num.setText(baycount + "");
                // Amounts are compared as exact strings. When both are "0.0" the trip is free:
                // only the count changes and the total text is left as it was.
                if (tripDao.trip.preferentialAmount.equals("0.0") && tripDao.trip.price.equals("0.0")) {
                    return;
                }
                // Unit price is the preferential amount when it is not "0.0", otherwise the
                // regular price. Example: price "199.0", preferential "0.0", count 3 gives 199.0 ×
                // 3 = "¥597.0".
                String pre = tripDao.trip.preferentialAmount.equals("0.0") ? tripDao.trip.price : tripDao.trip.preferentialAmount;
                BigDecimal a1 = new BigDecimal(pre);
                BigDecimal a2 = new BigDecimal(baycount);
                pricecount.setText("¥" + a1.multiply(a2));

            }
        });

        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tripDao.trip == null) {
                    Util.showToastView(TripOrderActivity.this, "网络请求错误，请退出重试");
                    return;
                }
                // The count is decremented first and restored if it reaches 0. From 1 it goes to
                // 0, the toast shows, and it returns to 1 without the display or total changing.
                baycount--;
                if (baycount == 0) {
                    Util.showToastView(TripOrderActivity.this, "商品数量不能少于一张");
                    baycount++;
                    return;
                }
                num.setText(baycount + "");
                if (tripDao.trip.preferentialAmount.equals("0.0") && tripDao.trip.price.equals("0.0")) {
                    return;
                }
                String pre = tripDao.trip.preferentialAmount.equals("0.0") ? tripDao.trip.price : tripDao.trip.preferentialAmount;
                BigDecimal a1 = new BigDecimal(pre);
                BigDecimal a2 = new BigDecimal(baycount);
                pricecount.setText("¥" + a1.multiply(a2));
            }
        });
    }

    private void initView() {
        delete = (TextView) findViewById(R.id.delete);
        delete.setVisibility(View.INVISIBLE);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText("我要报名");
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        type =(TextView) findViewById(R.id.type);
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

        youhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coupon picker with request code 100. onActivityResult takes the coupon
                // id without checking this code.
                Intent intent = new Intent(TripOrderActivity.this, WtliquanFragment2.class);
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * Checks run in order: contact, then phone. The first failure shows a toast and stops. The
     * phone only needs at least 11 characters after trimming here.
     */
    private void submit() {
        String poeple = people.getText().toString().trim();
        if (TextUtils.isEmpty(poeple)) {
            Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
            return;
        }
        String phone_ = phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone_)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone_.length() < 11) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // The count goes as a string and couponId may be null. The response comes back on the
        // launchSojournEntity URL and leads to pay.
        tripDao.addorder(id,couponId,poeple, phone_, baycount + "");
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The two checks are independent suffix matches, so a URL matching neither is ignored.
        if (url.endsWith("/rs/sojournTrip/getTripInfo.jhtml")) {
            setdata();
        }
        if(url.endsWith("/rs/sojournEntity/launchSojournEntity.jhtml")){
            pay();
        }
    }

    private void pay(){
        if(tripDao.weiXinPayment==null){
            return;
        }
        WeiXinPayment weiXinPayment=tripDao.weiXinPayment;
        // isDirection marks an order that needs no payment. It shows success, opens the order
        // detail only when iid is non-empty, and always closes this screen.
        if(weiXinPayment.isDirection){
            Util.showToastView(this,"报名成功");
            if(weiXinPayment.iid!=null&&!"".equals(weiXinPayment.iid)){
                Intent intent =new Intent();
                intent.setClass(this, TripOrderDetailActivity.class);
                intent.putExtra("id", weiXinPayment.iid);
                startActivity(intent);
            }
            finish();
            return;
        }
        final PayReq request = new PayReq();
        // The serial number and the static Util flags are written before sendReq, so they already
        // hold this order's values when WeChat is opened.
        sn=weiXinPayment.getSn();
        request.appId = weiXinPayment.getAppId();
        request.partnerId = weiXinPayment.getPartnerId();
        request.prepayId = weiXinPayment.getPrepayId();
        request.nonceStr = weiXinPayment.getNonceStr();
        request.timeStamp = weiXinPayment.getTimeStamp();
        request.packageValue = weiXinPayment.getPackageInfo();
        request.sign = weiXinPayment.getSign();
        Util.isTrip = true;
        Util.Tripid=weiXinPayment.getIid();
        // Only the boolean result of sendReq is printed; nothing else here depends on it.
        final Boolean aBoolean = wxApi.sendReq(request);
        System.out.println(aBoolean);
    }

    /**
     * Fills the header once the trip has loaded. A preferential amount of "0.0" shows the regular
     * price; otherwise the discounted one. Example: price "299.0" and preferential "199.0" show
     * "¥199.0/人" and total "¥199.0". The total is one unit because the count buttons refuse to act
     * before the trip is loaded, so baycount is still 1 then.
     */
    private void setdata() {
        if (tripDao.trip == null) {
            return;
        }
        if (tripDao.trip.preferentialAmount.equals("0.0")) {
            title.setText(tripDao.trip.title);
            if(isShowVip){
                // Three characters are prepended only when the type badge is visible, so the title
                // starts after the badge.
                SpannableStringBuilder ssb=new SpannableStringBuilder("缩进进"+tripDao.trip.title);
                //前三个字符透明，用作缩进
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.TRANSPARENT);
                ssb.setSpan(fcs, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                title.setText(ssb);
            }
            pricecount.setText("¥" + tripDao.trip.price);
            price.setText("¥" + tripDao.trip.price + "/人");
        } else {
            if (tripDao.trip.preferentialAmount.equals("0.0") && tripDao.trip.price.equals("0.0")) {
                pricecount.setText("免费");
                price.setText("免费");
            } else {
                title.setText(tripDao.trip.title);
                if(isShowVip){

                    SpannableStringBuilder ssb=new SpannableStringBuilder("缩进进"+tripDao.trip.title);
                    //前三个字符透明，用作缩进
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.TRANSPARENT);
                    ssb.setSpan(fcs, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    title.setText(ssb);
                }
                pricecount.setText("¥" + tripDao.trip.preferentialAmount);
                price.setText("¥" + tripDao.trip.preferentialAmount + "/人");
            }
        }

        // Cleared first so that a repeated load does not stack duplicate labels.
        id_flowlayout.removeAllViews();
        ArrayList<String> arrayList=new ArrayList<>();
        // Splitting "a,b," yields two labels because String.split drops trailing empty strings. An
        // empty labels string yields one empty label.
        String[] str=tripDao.trip.labels.split(",");
        if(str.length!=0){
            for (int i = 0; i < str.length; i++) {
                // The label is inflated with the flow layout as parent for its layout params but
                // not attached, then added explicitly.
                TextView biaoqian = (TextView) mInflater.inflate(R.layout.trip_detial_lable, id_flowlayout, false);
                biaoqian.setText(str[i]);
                id_flowlayout.addView(biaoqian);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent overwrites couponId, whatever the request or result code. A return
        // with no data keeps the earlier coupon.
        if (data != null) {
            couponId = data.getStringExtra("id");
        }
    }
}
