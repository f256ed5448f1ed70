/*
 * Lists the user's look-house group-buy orders page by page in an XListView. Unpaid rows get a
 * WeChat pay button, and an empty list gets a no-data header. OverSeasDao fetches pages and
 * payment parameters and keeps the results in lookhouselist, paginated and weiXinPayment.
 * OnMessageResponse either launches payment or rebinds the list from those fields. Row taps and
 * pay taps store the row in pos. Later, onResume uses pos together with the static flag
 * OverSeasOrderActivity.suss to mark that row "已报名" locally, without reloading.
 */
package com.belvovia.activity.overseas;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.trip.TripOrderActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.model.WeiXinPayment;
import com.belvovia.model.trip.Trip;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOverseasOrderListActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private OverSeasDao overSeasDao;
    private CommonAdapter adapter;
    private ImageView top_view_back;
    private TextView top_view_text;
    /**
     * onRefresh resets page to 1 and onLoadMore increments it before requesting. For example, two
     * load-mores after the first page request page 3.
     */
    private int page = 1;
    private XListView main_list;
    private View headview;
    /**
     * Records whether headview is attached, so the header is added at most once and removed only
     * when present.
     */
    private boolean isheadview;
    /**
     * -1 means no row has been tapped since the last resume update.
     */
    private int pos = -1;
    private TextView count;
    private IWXAPI wxApi;
    private boolean ispay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overseasmain_activity );
        // Inflated once so the very same view instance can be added and removed as the list flips
        // between empty and non-empty.
        headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        overSeasDao = new OverSeasDao(this);
        overSeasDao.addResponseListener(this);
        overSeasDao.getlookhoustlist(page);
        initView();
    }

    @Override
    public void onRefresh(int id) {
        page = 1;
        overSeasDao.getlookhoustlist(page);
    }

    @Override
    public void onLoadMore(int id) {
        page++;
        overSeasDao.getlookhoustlist(page);
    }

    private void initView(){
        top_view_back = (ImageView)findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText("看房团订单");
        main_list = (XListView)findViewById(R.id.main_list);
        count = (TextView)findViewById(R.id.count);
        count.setVisibility(View.VISIBLE);
        main_list.setXListViewListener(this,0);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Both spinners are stopped for every reply, whichever request produced it.
        main_list.stopRefresh();
        main_list.stopLoadMore();
        // A payment reply returns early, so the list is not rebound with unchanged data.
        if (url.endsWith("/rs/miniProgram/pay/wechat/order.jhtml")){
            pay();
            return;
        }
        setdata();
    }
    /**
     * Same flow as the detail screen: it copies the DAO's payment fields into a PayReq, sets the
     * shared static markers and hands the request to WeChat. It also sets ispay.
     */
    private void pay() {
        if (overSeasDao.weiXinPayment == null) {
            return;
        }
        WeiXinPayment weiXinPayment = overSeasDao.weiXinPayment;
        PayReq req = new PayReq();
        TripOrderActivity.sn = weiXinPayment.getSn();
        req.appId = weiXinPayment.getAppId();
        req.partnerId = weiXinPayment.getPartnerId();
        req.prepayId = weiXinPayment.getPrepayId();
        req.nonceStr = weiXinPayment.getNonceStr();
        req.timeStamp = weiXinPayment.getTimeStamp();
        req.packageValue = weiXinPayment.getPackageInfo();
        req.sign = weiXinPayment.getSign();
        ispay = true;
        Util.isoverseas=true;
        Boolean rs = wxApi.sendReq(req);
        System.out.println(rs);

    }
    private void setdata(){
        // A null list means no page has arrived yet, so nothing is bound.
        if (overSeasDao.lookhouselist==null){
            return;
        }
        if (overSeasDao.lookhouselist.size()==0){
            if (!isheadview){
                main_list.addHeaderView(headview);
                isheadview =true;
            }
        }else {
            if (isheadview){
                main_list.removeHeaderView(headview);
                isheadview = false;
            }
        }
        if (overSeasDao.paginated!=null){
            count.setText("共找到"+overSeasDao.paginated.totalRow+"条订单记录");
            // isMore 0 disables pull-to-load-more. Any other value enables it, and each page reply
            // re-evaluates this.
            if(overSeasDao.paginated.isMore==0){
                main_list.setPullLoadEnable(false);
            }else {
                main_list.setPullLoadEnable(true);
            }
        }
        // The adapter is built once around the lookhouselist reference and afterwards only
        // notified. Later pages show up only if the DAO updates that same list object.
        if (adapter==null){
            adapter = new CommonAdapter<Trip>(this,overSeasDao.lookhouselist,R.layout.lookhouse_list_order_item) {
                @Override
                public void convert(ViewHolder holder, final Trip trip) {
                    holder.setText(R.id.title,trip.title);
                    // number must be numeric text. A value of 1 shows "单人", 2 shows "双人", and
                    // anything else shows the count plus "人". For example, "3" yields "3人 | 下单时间："
                    // followed by the date.
                    if (Integer.valueOf(trip.number).intValue()==1){
                        holder.setText(R.id.numTime,"单人 | 下单时间："+trip.createDate);
                    }else if (Integer.valueOf(trip.number).intValue()==2) {
                        holder.setText(R.id.numTime,"双人 | 下单时间："+trip.createDate);
                    }
                    else {
                        holder.setText(R.id.numTime,trip.number+"人 | 下单时间："+trip.createDate);
                    }
                    // An empty preferentialAmount means the plain price is shown. Otherwise the
                    // preferential amount is shown.
                    if (trip.preferentialAmount.equals("")){
                        holder.setText(R.id.price,trip.price);
                    }else if (trip.preferentialAmount.equals("")&&trip.price.equals("")){
                        holder.setText(R.id.price,"免费");
                    }
                    else {
                        holder.setText(R.id.price,trip.preferentialAmount);
                    }
                    holder.setText(R.id.num,"X"+trip.number);
                    holder.setText(R.id.count,"共"+trip.number+"件商品  合计"+trip.total);
                    // Unpaid rows swap the state text for the pay button. All other rows show the
                    // state text and hide the button.
                    if (trip.state.equals("待付款"))
                    {
                        holder.setVisibility(R.id.pay,View.VISIBLE);
                        holder.setVisibility(R.id.state,View.GONE);
                    }
                    else {
                        holder.setVisibility(R.id.state,View.VISIBLE);
                        holder.setVisibility(R.id.pay,View.GONE);
                    }
                    holder.setText(R.id.state,trip.state);
                    ImageView img = (ImageView)holder.getConvertView().findViewById(R.id.img);
                    ImageLoader.getInstance().displayImage(trip.imageScale3,img, ZalteZaApp.options_head1);
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                                                       @Override
                                                                       public void onClick(View v) {
                                                                           Intent intent = new Intent(MyOverseasOrderListActivity.this, OverSeasOrderDetailActivity.class);
                                                                           intent.putExtra("id", trip.id);
                                                                           // The tapped position is kept so that onResume can
                                                                           // update this row once the detail screen returns.
                                                                           pos = holder.getPosition();
                                                                           startActivity(intent);
                                                                       }
                                                                   }
                    );
                    holder.setOnClickListener(R.id.pay, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Requests payment parameters for this order's sn. The reply comes
                            // back through OnMessageResponse to pay(), and pos remembers which row
                            // is being paid.
                            overSeasDao.addorder1(trip.sn);
                            pos = holder.getPosition();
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
    protected void onResume() {
        super.onResume();
        // The row is updated only when suss is set and a row was tapped. The size check skips the
        // update if a refresh has shrunk the list below pos. suss and pos are reset only when an
        // adapter exists to redraw the row.
        if (OverSeasOrderActivity.suss){
            if (pos!=-1&&overSeasDao!=null){
                if (overSeasDao.lookhouselist.size()>pos){
                    overSeasDao.lookhouselist.get(pos).state="已报名";
                    if (adapter!=null){
                        adapter.notifyDataSetChanged();
                        OverSeasOrderActivity.suss =false;
                        pos = -1;
                    }
                }

            }
        }
    }
}
