/*
 * Shows one brokerage statement: onCreate asks BroKerageDao for the statement named by the "id"
 * intent extra and registers the activity as the DAO's response listener, and OnMessageResponse
 * then fills the screen from the DAO's payBrokerageInfoBean. The screen has four parts built by
 * separate methods: a four-row progress strip, an invoice list that can be collapsed to its first
 * entry, one expandable card per deal, and an ExcelView table with payee and amount labels. The
 * invoice and deal cards each build their own image grid, whose cell size comes from the width of
 * ticketlist captured after its first layout pass. Tapping an image opens GalleryImageActivity
 * with every image of that grid.
 */
package com.belvovia.activity.yongjin.allfrag;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.mycustomer.PhoneUtils;
import com.belvovia.activity.yongjin.BroKerageDao;
import com.belvovia.activity.yongjin.ExcelView;
import com.belvovia.activity.yongjin.PayBrokerageInfoBean;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.Photo;
import com.belvovia.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AduitDealActivity extends BaseActivity implements BusinessResponse {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.uploadtbn)
    TextView uploadtbn;
    @BindView(R.id.step)
    LinearLayout step;
    @BindView(R.id.brand)
    TextView brand;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.bankNum)
    TextView bankNum;
    @BindView(R.id.bankName)
    TextView bankName;
    @BindView(R.id.operator)
    TextView operator;
    @BindView(R.id.op_content)
    TextView opContent;
    @BindView(R.id.jinE)
    TextView jinE;
    @BindView(R.id.excleLayout)
    LinearLayout excleLayout;
    @BindView(R.id.listLayout)
    LinearLayout listLayout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.ticketlist)
    LinearLayout ticketlist;
    @BindView(R.id.zhankai)
    TextView zhankai;
    @BindView(R.id.contentbtn)
    ImageView contentbtn;
    @BindView(R.id.zhankaibtn)
    LinearLayout zhankaibtn;
    /**
     * Sends the request and, once OnMessageResponse fires, holds the parsed payBrokerageInfoBean
     * that every render method and the invoice toggle read.
     */
    private BroKerageDao broKerageDao;
    /**
     * Replaced by a new instance on every handled statementInfo response; only the latest one is
     * kept.
     */
    private ExcelView excelView;
    private ViewTreeObserver viewTreeObserver;

    /**
     * Width of ticketlist in pixels, 0 until the one-shot layout listener has run; grid cells read
     * it each time they are bound, not when their adapter is created.
     */
    private int width;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aduitdetailactivity);
        ButterKnife.bind(this);


        viewTreeObserver = ticketlist.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The listener removes itself on its first call, so width is captured once and
                // later layout passes, such as after the invoice list expands, do not change it.
                ticketlist.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width = ticketlist.getWidth();
            }
        });


        broKerageDao = new BroKerageDao(this);
        broKerageDao.addResponseListener(this);
        // The answer arrives through OnMessageResponse, not as a return value; getStringExtra
        // gives null when the extra is absent, and that null is passed to the DAO unchanged.
        broKerageDao.statementInfo(getIntent().getStringExtra("id"));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setTicketInfo reads isZhankai, so both branches flip the flag before redrawing; the
        // label and arrow are updated alongside so they match the new mode.
        zhankaibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the statement has loaded are ignored, because there is no bean to
                // redraw from.
                if(broKerageDao.payBrokerageInfoBean==null){
                    return;
                }
                if(!isZhankai){
                    isZhankai=true;
                    // Expanded mode shows the collapse label with the right_bian arrow; collapsing
                    // restores xiala and the expand label.
                    zhankai.setText("收起");
                    contentbtn.setBackgroundResource(R.drawable.right_bian);
                    setTicketInfo(broKerageDao.payBrokerageInfoBean);
                }else{
                    contentbtn.setBackgroundResource(R.drawable.xiala);
                    isZhankai=false;
                    zhankai.setText("展开");
                    setTicketInfo(broKerageDao.payBrokerageInfoBean);
                }

            }
        });

        // INVISIBLE rather than GONE, so the button still occupies its space in the layout.
        uploadtbn.setVisibility(View.INVISIBLE);

    }

    /**
     * Receives every response the DAO reports; only the statementInfo path is handled, and only
     * when the DAO holds a parsed bean, so other responses leave the screen unchanged.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/manager/brokerage/statementInfo.jhtml") && broKerageDao.payBrokerageInfoBean != null) {
            setStep(broKerageDao.payBrokerageInfoBean);
            setTicketInfo(broKerageDao.payBrokerageInfoBean);
            setListView(broKerageDao.payBrokerageInfoBean);
            // The table is built over excleLayout with the three column headings for deal project,
            // room number and commission.
            excelView = new ExcelView(excleLayout,
                    this, broKerageDao.payBrokerageInfoBean);
            excelView.setTile("成交项目", "房号", "佣金");
            excelView.setContextPay(true);
            // Each payee label is a fixed caption plus the raw value; string concatenation turns a
            // null value into the text "null".
            brand.setText("收佣机构："+broKerageDao.payBrokerageInfoBean.getData().getBrand());
            name.setText("开户名称："+broKerageDao.payBrokerageInfoBean.getData().getName());
            bankNum.setText("开户账号："+broKerageDao.payBrokerageInfoBean.getData().getBankNum());
            bankName.setText("开户银行："+broKerageDao.payBrokerageInfoBean.getData().getBankName());
            operator.setText(broKerageDao.payBrokerageInfoBean.getData().getOperator());
            opContent.setText(broKerageDao.payBrokerageInfoBean.getData().getContent());
            // The amount due goes through Util.fomat with a ¥ prefix, while the step rows format
            // the same value with Util.amountFormat1.
            jinE.setText("¥ "+ Util.fomat(broKerageDao.payBrokerageInfoBean.getData().getDaijieCommission()));
        }
    }

    /**
     * Clears listLayout and adds one card per entry of getDealProductInfoList, so a second call
     * replaces the cards instead of duplicating them. Each card's expand state is stored on its
     * list element through setIszhankai, so it lasts as long as that bean object does.
     */
    public void setListView(final PayBrokerageInfoBean payBrokerageInfoBean) {
        listLayout.removeAllViews();
        for (int i = 0; i < payBrokerageInfoBean.getData().getDealProductInfoList().size(); i++) {
            // Inflated with a null parent, so the XML root's layout attributes are not applied and
            // listLayout supplies default ones on addView.
            View v = LayoutInflater.from(this).inflate(R.layout.list_layout_item_brokercharges, null);
            TextView sn = (TextView) v.findViewById(R.id.sn);
            TextView title = (TextView) v.findViewById(R.id.title);
            TextView Product = (TextView) v.findViewById(R.id.Product);
            TextView customerName = (TextView) v.findViewById(R.id.customerName);
            TextView customerRealName = (TextView) v.findViewById(R.id.customerRealName);
            TextView daikansn = (TextView) v.findViewById(R.id.daikansn);
            TextView viewMan = (TextView) v.findViewById(R.id.viewMan);
            TextView viewTel = (TextView) v.findViewById(R.id.viewTel);
            TextView daikanzhuan = (TextView) v.findViewById(R.id.daikanzhuan);
            TextView dealTime = (TextView) v.findViewById(R.id.dealTime);
            TextView roomNo = (TextView) v.findViewById(R.id.roomNo);
            TextView apartment = (TextView) v.findViewById(R.id.apartment);
            TextView area = (TextView) v.findViewById(R.id.area);
            TextView totalPrice = (TextView) v.findViewById(R.id.totalPrice);
            TextView unitPrice = (TextView) v.findViewById(R.id.unitPrice);
            TextView payment = (TextView) v.findViewById(R.id.payment);
            MyGridView gridView = (MyGridView) v.findViewById(R.id.grid_view);
            final ImageView contentbtn = (ImageView) v.findViewById(R.id.contentbtn);
            final LinearLayout content=(LinearLayout)v.findViewById(R.id.content);
            // Held in a final local so the title listener below toggles the same list element this
            // card was built from.
            final PayBrokerageInfoBean.DataBean.DealProductInfoListBean bean=payBrokerageInfoBean.getData().getDealProductInfoList().get(i);
            sn.setText(payBrokerageInfoBean.getData().getDealProductInfoList().get(i).getSn());
            title.setText("成交项目信息：" + bean.getProduct() + "/" + bean.getRoomNo());
            Product.setText(bean.getProduct());
            customerName.setText(bean.getCustomerName());
            customerRealName.setText(bean.getCustomerRealName());
            daikansn.setText(bean.getDaikansn());
            viewMan.setText(bean.getViewMan());
            viewTel.setText(bean.getViewTel());
            daikanzhuan.setText(bean.getDaikanzhuan());
            dealTime.setText(bean.getDealTime());
            roomNo.setText(bean.getRoomNo());
            apartment.setText(bean.getApartment());
            area.setText(bean.getArea() + " ㎡");
            // Double.valueOf throws NumberFormatException for a non-numeric string and
            // NullPointerException for null, which would stop the loop and leave the later cards
            // unbuilt.
            totalPrice.setText(Util.amountFormat1.format(Double.valueOf(bean.getTotalPrice())) + " 元");
            unitPrice.setText(Util.amountFormat1.format(Double.valueOf(bean.getUnitPrice())) + " 元/㎡");
            payment.setText(bean.getPayment());
            final String evidence_url = bean.getEvidence_url();

            // The bean's flag decides which way a tap goes, not the current visibility of content,
            // and the card's visibility is not set from the flag when it is built.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bean.isIszhankai()){
                        contentbtn.setBackgroundResource(R.drawable.right_bian);
                        content.setVisibility(View.GONE);
                        bean.setIszhankai(false);
                    }else{
                        contentbtn.setBackgroundResource(R.drawable.xiala);
                        content.setVisibility(View.VISIBLE);
                        bean.setIszhankai(true);
                    }
                }
            });


            listLayout.addView(v);

            // Each card has its own URL list, captured by that card's cells, so a tap opens only
            // this deal's evidence images.
            final List<String> delete_image_urls = new ArrayList<String>();
            if (evidence_url != null && evidence_url.trim().length() > 0) {
                // String.split drops trailing empty strings but keeps inner ones. "u1,,u2" gives
                // three cells with an empty middle one, while "u1," gives a single cell. An empty
                // item still gets a cell and is passed to ImageLoader, but its tap does nothing
                // because of the empty check in onClick.
                String shenfen[] = evidence_url.split(",");
                delete_image_urls.clear();
                for (int a = 0; a < shenfen.length; a++) {
                    delete_image_urls.add(shenfen[a]);
                }
                gridView.setAdapter(new CommonAdapter<String>(this, delete_image_urls, R.layout.photo_item3) {
                    @Override
                    public void convert(ViewHolder helper, final String item) {

                        FrameLayout delView = (FrameLayout) helper.getConvertView().findViewById(R.id.view);
                        ViewGroup.LayoutParams layoutParams = delView.getLayoutParams();
                        // Cells are a third of ticketlist's width with a 110:129 width-to-height
                        // ratio, minus 6 px. For width 1080 a cell is 360 wide and 360*129/110 =
                        // 422 high with integer division, then 416.
                        layoutParams.width = width / 3;
                        layoutParams.height = layoutParams.width * 129 / 110;
                        layoutParams.height=layoutParams.height-6;
                        delView.setLayoutParams(layoutParams);

                        ImageView imageView = (ImageView) helper.getConvertView().findViewById(R.id.imag);
                        // The delete and show views of photo_item3 are hidden, so the cell
                        // displays only the loaded image.
                        helper.setVisibility(R.id.delete, View.GONE);
                        ImageLoader.getInstance().displayImage(item, imageView, ZalteZaApp.options);
                        imageView.setVisibility(View.VISIBLE);
                        helper.setVisibility(R.id.show, View.GONE);
                        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // isDoubleClick comes from BaseActivity; when it returns true the
                                // tap is dropped before any gallery intent is built.
                                if (isDoubleClick())
                                    return;

                                if (!"".equals(item)) {
                                    // The gallery gets every URL of this grid in order, each
                                    // copied into url, small and thumb alike; the tapped position
                                    // is not passed.
                                    ArrayList<Photo> list = new ArrayList<Photo>();
                                    for (int a = 0; a < delete_image_urls.size(); a++) {
                                        Photo photo = new Photo();
                                        photo.url = delete_image_urls.get(a);
                                        photo.small = delete_image_urls.get(a);
                                        photo.thumb = delete_image_urls.get(a);
                                        list.add(photo);
                                    }
                                    Intent intent = new Intent(AduitDealActivity.this, GalleryImageActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("photo_list", list);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        });


                    }
                });

            }


        }
    }

    /**
     * Invoice expand state, shared by the toggle button and setTicketInfo; it starts false, so the
     * first render shows only the first invoice.
     */
    boolean isZhankai;

    /**
     * Clears ticketlist and draws either every invoice or just the first, depending on isZhankai,
     * each with an image grid built like the deal evidence grids. The toggle is hidden when there
     * is exactly one invoice. With zero or several invoices this method does not change the
     * toggle's visibility.
     */
    private void setTicketInfo(final PayBrokerageInfoBean payBrokerageInfoBean) {
        ticketlist.removeAllViews();
        // Checked before the mode branch, so it runs on every redraw, including the ones triggered
        // by the toggle.
        if(payBrokerageInfoBean.getData().getInvoiceInfoMList().size()==1){
            zhankaibtn.setVisibility(View.GONE);
        }

        if(isZhankai){
            // Expanded mode adds one row per invoice, in list order.
            for (int i = 0; i < payBrokerageInfoBean.getData().getInvoiceInfoMList().size(); i++) {
                View v = LayoutInflater.from(this).inflate(R.layout.paybrokeragecharges_tickect_item, null);
                TextView price = (TextView) v.findViewById(R.id.price);
                TextView code = (TextView) v.findViewById(R.id.code);
                TextView type = (TextView) v.findViewById(R.id.type);
                MyGridView gridView = (MyGridView) v.findViewById(R.id.grid_view);
                code.setText("发票代码:  " + payBrokerageInfoBean.getData().getInvoiceInfoMList().get(i).getInvoiceCode());
                type.setText("发票类型:  " + payBrokerageInfoBean.getData().getInvoiceInfoMList().get(i).getType());
                // getTotalMoney must be a numeric string, because it is parsed with Double.valueOf
                // before it is formatted.
                price.setText("发票金额(元):  " + Util.amountFormat1.format(Double.valueOf(payBrokerageInfoBean.getData().getInvoiceInfoMList().get(i).getTotalMoney())));
                // A comma-separated list of image URLs, split with the same String.split rules as
                // the deal evidence URLs.
                String image_url = payBrokerageInfoBean.getData().getInvoiceInfoMList().get(i).getImage();
                ticketlist.addView(v);
                final List<String> delete_image_urls = new ArrayList<String>();
                if (image_url != null && image_url.trim().length() > 0) {
                    String shenfen[] = image_url.split(",");
                    delete_image_urls.clear();
                    for (int a = 0; a < shenfen.length; a++) {
                        delete_image_urls.add(shenfen[a]);
                    }

                    gridView.setAdapter(new CommonAdapter<String>(this, delete_image_urls, R.layout.photo_item3) {
                        @Override
                        public void convert(ViewHolder helper, final String item) {

                            FrameLayout delView = (FrameLayout) helper.getConvertView().findViewById(R.id.view);
                            ViewGroup.LayoutParams layoutParams = delView.getLayoutParams();
                            // Same cell sizing as the deal grids, using the width captured by the
                            // layout listener at the time the cell is bound.
                            layoutParams.width = width / 3;
                            layoutParams.height = layoutParams.width * 129 / 110;
                            layoutParams.height=layoutParams.height-6;
                            delView.setLayoutParams(layoutParams);

                            ImageView imageView = (ImageView) helper.getConvertView().findViewById(R.id.imag);
                            helper.setVisibility(R.id.delete, View.GONE);
                            ImageLoader.getInstance().displayImage(item, imageView, ZalteZaApp.options);
                            imageView.setVisibility(View.VISIBLE);
                            helper.setVisibility(R.id.show, View.GONE);
                            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // A non-empty tapped item opens the gallery with all of this
                                    // invoice's images rather than only the tapped one.
                                    if (!"".equals(item)) {
                                        ArrayList<Photo> list = new ArrayList<Photo>();
                                        for (int a = 0; a < delete_image_urls.size(); a++) {
                                            Photo photo = new Photo();
                                            photo.url = delete_image_urls.get(a);
                                            photo.small = delete_image_urls.get(a);
                                            photo.thumb = delete_image_urls.get(a);
                                            list.add(photo);
                                        }
                                        Intent intent = new Intent(AduitDealActivity.this, GalleryImageActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("photo_list", list);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            });


                        }
                    });

                }

            }
        }else{
            // The collapsed mode renders only the first invoice, index 0, if there is one. With an
            // empty list, the toggle stays visible and no invoice is shown.
            for (int i = 0; i < Math.min(1, payBrokerageInfoBean.getData().getInvoiceInfoMList().size()); i++) {
                // Builds the row the same way as the expanded branch; only the loop bound differs.
                View v = LayoutInflater.from(this).inflate(R.layout.paybrokeragecharges_tickect_item, null);
                TextView price = (TextView) v.findViewById(R.id.price);
                TextView code = (TextView) v.findViewById(R.id.code);
                TextView type = (TextView) v.findViewById(R.id.type);
                MyGridView gridView = (MyGridView) v.findViewById(R.id.grid_view);
                code.setText("发票代码:  " + payBrokerageInfoBean.getData().getInvoiceInfoMList().get(i).getInvoiceCode());
                type.setText("发票类型:  " + payBrokerageInfoBean.getData().getInvoiceInfoMList().get(i).getType());
                price.setText("发票金额(元):  " + Util.amountFormat1.format(Double.valueOf(payBrokerageInfoBean.getData().getInvoiceInfoMList().get(i).getTotalMoney())));
                String image_url = payBrokerageInfoBean.getData().getInvoiceInfoMList().get(i).getImage();
                ticketlist.addView(v);
                final List<String> delete_image_urls = new ArrayList<String>();
                if (image_url != null && image_url.trim().length() > 0) {
                    String shenfen[] = image_url.split(",");
                    delete_image_urls.clear();
                    for (int a = 0; a < shenfen.length; a++) {
                        delete_image_urls.add(shenfen[a]);
                    }
                    gridView.setAdapter(new CommonAdapter<String>(this, delete_image_urls, R.layout.photo_item3) {
                        @Override
                        public void convert(ViewHolder helper, final String item) {

                            FrameLayout delView = (FrameLayout) helper.getConvertView().findViewById(R.id.view);
                            ViewGroup.LayoutParams layoutParams = delView.getLayoutParams();
                            layoutParams.width = width / 3;
                            layoutParams.height = layoutParams.width * 129 / 110;
                            layoutParams.height=layoutParams.height-6;
                            delView.setLayoutParams(layoutParams);

                            ImageView imageView = (ImageView) helper.getConvertView().findViewById(R.id.imag);
                            helper.setVisibility(R.id.delete, View.GONE);
                            ImageLoader.getInstance().displayImage(item, imageView, ZalteZaApp.options);
                            imageView.setVisibility(View.VISIBLE);
                            helper.setVisibility(R.id.show, View.GONE);
                            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (isDoubleClick())
                                        return;

                                    if (!"".equals(item)) {
                                        ArrayList<Photo> list = new ArrayList<Photo>();
                                        for (int a = 0; a < delete_image_urls.size(); a++) {
                                            Photo photo = new Photo();
                                            photo.url = delete_image_urls.get(a);
                                            photo.small = delete_image_urls.get(a);
                                            photo.thumb = delete_image_urls.get(a);
                                            list.add(photo);
                                        }
                                        Intent intent = new Intent(AduitDealActivity.this, GalleryImageActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("photo_list", list);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            });




                        }
                    });

                }

            }
        }



    }

    /**
     * Appends four step rows to step in fixed order: commission notice, invoice submission,
     * platform review and commission settlement, filled from the bean's times and texts. The last
     * two rows always get the grey stepno style, whatever the data holds. The container is not
     * cleared first, so each call adds four more rows.
     */
    public void setStep(final PayBrokerageInfoBean payBrokerageInfoBean) {
        for (int i = 0; i < 4; i++) {
            View v = LayoutInflater.from(AduitDealActivity.this).inflate(R.layout.step_item, null);
            ImageView stepimg = (ImageView) v.findViewById(R.id.stepimg);
            TextView steptxt = (TextView) v.findViewById(R.id.steptxt);
            TextView tips1 = (TextView) v.findViewById(R.id.tips1);
            TextView tips2 = (TextView) v.findViewById(R.id.tips2);
            TextView createDate = (TextView) v.findViewById(R.id.createDate);
            TextView callservice = (TextView) v.findViewById(R.id.callservice);
            View linev = v.findViewById(R.id.line);


            if (i == 0) {
                steptxt.setText("平台结佣通知");
                tips1.setText(payBrokerageInfoBean.getData().getIsNotice());
                createDate.setText(payBrokerageInfoBean.getData().getPingtaiTime());

            }
            if (i == 1) {
                steptxt.setText("提交发票");
                createDate.setText(payBrokerageInfoBean.getData().getFapiaoTime());

                // Without isIsInvoice the row only asks for an invoice of the amount due. With it,
                // the row also names the service number, highlights it and shows the call button.
                if (!payBrokerageInfoBean.getData().isIsInvoice()) {
                    tips1.setText("提交【" + Util.amountFormat1.format(Double.valueOf(payBrokerageInfoBean.getData().getDaijieCommission())) + "】元发票");
                } else {
                    SpannableString msp = new SpannableString("提交【" + Util.amountFormat1.format(Double.valueOf(payBrokerageInfoBean.getData().getDaijieCommission())) + "】元发票,或联系客服[" + payBrokerageInfoBean.getData().getMobile() + "]咨询详情");
                    // start is the index where the phone number begins: "提交【" is 3 characters and
                    // "】元发票,或联系客服[" is 11, so start = 14 + the formatted amount's length. For an
                    // 8-character amount and an 11-digit number the blue span covers indexes 22 to
                    // 33, exactly the number. A null mobile throws at length().
                    int start = 14 + Util.amountFormat1.format(Double.valueOf(payBrokerageInfoBean.getData().getDaijieCommission())).length();
                    int end = 14 + Util.amountFormat1.format(Double.valueOf(payBrokerageInfoBean.getData().getDaijieCommission())).length()
                            + payBrokerageInfoBean.getData().getMobile().length();
                    msp.setSpan(new ForegroundColorSpan(Color.parseColor("#27a0ff")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tips1.setText(msp);
                    callservice.setVisibility(View.VISIBLE);
                    callservice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the number from the bean when the button is tapped and passes
                            // it to PhoneUtils.
                            PhoneUtils.getInstance(AduitDealActivity.this).callPhone(payBrokerageInfoBean.getData().getMobile());
                        }
                    });
                }
            }
            if (i == 2) {
                createDate.setText(payBrokerageInfoBean.getData().getPingShenTime());
                steptxt.setText("平台审核");
                tips1.setText(payBrokerageInfoBean.getData().getContent());
                // Steps at index 2 and 3 get the grey line, grey texts and the stepno icon; steps
                // 0 and 1 keep the look defined in step_item.
                linev.setBackgroundColor(0xffdedede);
                steptxt.setTextColor(0xff8d8d8d);
                tips1.setTextColor(0xff8d8d8d);
                tips2.setTextColor(0xff8d8d8d);
                stepimg.setBackgroundResource(R.mipmap.stepno);
            }
            if (i == 3) {
                createDate.setText(payBrokerageInfoBean.getData().getJieYonTime());
                steptxt.setText("结算佣金");
                tips1.setText("金额：¥" + Util.amountFormat1.format(Double.valueOf(payBrokerageInfoBean.getData().getDaijieCommission())));
                linev.setBackgroundColor(0xffdedede);
                steptxt.setTextColor(0xff8d8d8d);
                tips1.setTextColor(0xff8d8d8d);
                tips2.setTextColor(0xff8d8d8d);
                stepimg.setBackgroundResource(R.mipmap.stepno);
            }
            // The last row hides its connector line, since no step follows it; INVISIBLE keeps the
            // row's spacing unchanged.
            if (i == 3) {
                v.findViewById(R.id.line).setVisibility(View.INVISIBLE);
            }

            // Rows are appended in loop order, so the index order is also the on-screen order of
            // the steps.
            step.addView(v);

        }
    }

}
