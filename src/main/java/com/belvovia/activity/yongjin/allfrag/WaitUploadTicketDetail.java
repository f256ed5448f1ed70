/*
 * Shows one commission statement that is waiting for an invoice upload. onCreate asks BroKerageDao
 * for the statement named by the "id" extra, and OnMessageResponse then fills invoice cards, a
 * four-row progress column, collapsible deal cards, an ExcelView table and the bank and operator
 * text. The width of the invoice list container is read after its first layout and sizes the
 * thumbnails in both photo grids. Two buttons open UploadInvoiceActivity with the same "tag" and
 * "id" extras. An EventBus String equal to the "tag" extra closes the screen.
 */
package com.belvovia.activity.yongjin.allfrag;

import android.content.Intent;
import android.databinding.DataBindingUtil;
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
import android.widget.TextView;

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
import com.belvovia.activity.yongjin.UploadInvoiceActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.databinding.WaituploadticketdetailBinding;
import com.belvovia.model.Photo;
import com.belvovia.utils.EventBusUtil;
import com.belvovia.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so the BroKerageDao created in onCreate can hand its finished
 * requests back to OnMessageResponse.
 */
public class WaitUploadTicketDetail extends BaseActivity implements BusinessResponse {
    private WaituploadticketdetailBinding binding;
    private BroKerageDao broKerageDao;
    private ViewTreeObserver viewTreeObserver;
    /**
     * Pixel width of binding.ticketlist, written once by the global layout listener; it stays 0
     * until that listener has run, and every thumbnail size is derived from it.
     */
    private int width;

    /**
     * Rebuilt on every statementInfo response from the bean the DAO holds at that moment.
     */
    private ExcelView excelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes first so a tag event posted while this screen is alive can close it;
        // it is paired with the unregister call in onDestroy.
        EventBusUtil.register(this);
        binding = DataBindingUtil.setContentView(this, R.layout.waituploadticketdetail);

        viewTreeObserver = binding.ticketlist.getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so width is captured from
                        // the first completed layout only and later layout passes do not overwrite
                        // it.
                        binding.ticketlist.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        width = binding.ticketlist.getWidth();

                    }
                });
        broKerageDao = new BroKerageDao(this);
        // The listener must be added before statementInfo is called, because the response is
        // delivered through it to OnMessageResponse.
        broKerageDao.addResponseListener(this);
        broKerageDao.statementInfo(getIntent().getStringExtra("id"));


        // Both upload controls open the same screen with the same extras. The Util.isDoubleClick()
        // check returns early so a rapid second tap does not start a second UploadInvoiceActivity.
        binding.upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Util.isDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(WaitUploadTicketDetail.this, UploadInvoiceActivity.class);
                intent.putExtra("tag", getIntent().getStringExtra("tag"));
                intent.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(intent);
            }
        });
        //上传发票
        binding.uploadtbn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Util.isDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(WaitUploadTicketDetail.this, UploadInvoiceActivity.class);
                intent.putExtra("tag", getIntent().getStringExtra("tag"));
                intent.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(intent);
            }
        });

        binding.imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back only finishes this activity; no result is set.
                finish();
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the statementInfo response is handled; responses for other URLs fall through
        // untouched, as does a statementInfo reply that left payBrokerageInfoBean null.
        if (url.endsWith("/rs/manager/brokerage/statementInfo.jhtml")) {
            if (broKerageDao.payBrokerageInfoBean != null) {
                // setListView clears listLayout before adding its cards, but setTicketInfo and
                // setStep only append to ticketlist and step, so each call adds its full set of
                // rows again.
                setTicketInfo(broKerageDao.payBrokerageInfoBean);
                setStep(broKerageDao.payBrokerageInfoBean);
                setListView(broKerageDao.payBrokerageInfoBean);

                excelView = new ExcelView(binding.excleLayout, this, broKerageDao.payBrokerageInfoBean);
                // The three strings are the table's column headers, in the order ExcelView
                // receives them.
                excelView.setTile("成交项目", "房号", "佣金");
                excelView.setContextPay1(false);

                binding.brand.setText("收佣机构：" + broKerageDao.payBrokerageInfoBean.getData().getBrand());
                binding.name.setText("开户名称：" + broKerageDao.payBrokerageInfoBean.getData().getName());
                binding.bankNum.setText("开户账号：" + broKerageDao.payBrokerageInfoBean.getData().getBankNum());
                binding.bankName.setText("开户银行：" + broKerageDao.payBrokerageInfoBean.getData().getBankName());
                binding.operator.setText(broKerageDao.payBrokerageInfoBean.getData().getOperator());
                binding.opContent.setText(broKerageDao.payBrokerageInfoBean.getData().getContent());

                // The pending commission is passed through Util.fomat here, the same formatting
                // used in the invoice step and the settlement step below.
                binding.jinE.setText(Util.fomat(broKerageDao.payBrokerageInfoBean.getData().getDaijieCommission()));

            }
        }
    }

    /**
     * 佣金生成列表
     *
     * @param bean
     */
    public void setListView(final PayBrokerageInfoBean bean) {
        // Builds one card per entry of getDealProductInfoList(), in list order. The container is
        // emptied first so that calling this again replaces the cards instead of stacking them.
        binding.listLayout.removeAllViews();
        for (int i = 0; i < bean.getData().getDealProductInfoList().size(); i++) {
            View view1 = LayoutInflater.from(this).inflate(R.layout.list_layout_item_brokercharges, null);
            TextView sn = (TextView) view1.findViewById(R.id.sn);
            TextView title = (TextView) view1.findViewById(R.id.title);
            TextView Product = (TextView) view1.findViewById(R.id.Product);
            TextView customerName = (TextView) view1.findViewById(R.id.customerName);
            TextView customerRealName = (TextView) view1.findViewById(R.id.customerRealName);
            TextView daikansn = (TextView) view1.findViewById(R.id.daikansn);
            TextView viewMan = (TextView) view1.findViewById(R.id.viewMan);
            TextView viewTel = (TextView) view1.findViewById(R.id.viewTel);
            TextView daikanzhuan = (TextView) view1.findViewById(R.id.daikanzhuan);
            TextView dealTime = (TextView) view1.findViewById(R.id.dealTime);
            TextView roomNo = (TextView) view1.findViewById(R.id.roomNo);
            TextView apartment = (TextView) view1.findViewById(R.id.apartment);
            TextView area = (TextView) view1.findViewById(R.id.area);
            TextView totalPrice = (TextView) view1.findViewById(R.id.totalPrice);
            TextView unitPrice = (TextView) view1.findViewById(R.id.unitPrice);
            TextView payment = (TextView) view1.findViewById(R.id.payment);
            MyGridView gridView = (MyGridView) view1.findViewById(R.id.grid_view);
            final ImageView contentbtn = (ImageView) view1.findViewById(R.id.contentbtn);
            final LinearLayout content = (LinearLayout) view1.findViewById(R.id.content);
            // Declared final so the title click listener and the grid adapter can capture it. The
            // expanded state is kept on the bean through iszhankai, not on the view.
            final PayBrokerageInfoBean.DataBean.DealProductInfoListBean beaninfo = bean.getData().getDealProductInfoList().get(i);
            sn.setText(bean.getData().getDealProductInfoList().get(i).getSn());
            title.setText("成交项目信息：" + beaninfo.getProduct() + "/" + beaninfo.getRoomNo());
            Product.setText(beaninfo.getProduct());
            customerName.setText(beaninfo.getCustomerName());
            customerRealName.setText(beaninfo.getCustomerRealName());
            daikansn.setText(beaninfo.getDaikansn());
            viewMan.setText(beaninfo.getViewMan());
            viewTel.setText(beaninfo.getViewTel());
            daikanzhuan.setText(beaninfo.getDaikanzhuan());
            dealTime.setText(beaninfo.getDealTime());
            roomNo.setText(beaninfo.getRoomNo());
            apartment.setText(beaninfo.getApartment());
            area.setText(beaninfo.getArea() + " ㎡");
            // Double.valueOf throws if totalPrice or unitPrice is null or not numeric, which stops
            // this loop and leaves the later deals without cards.
            totalPrice.setText(Util.amountFormat1.format(Double.valueOf(beaninfo.getTotalPrice())) + " 元");
            unitPrice.setText(Util.amountFormat1.format(Double.valueOf(beaninfo.getUnitPrice())) + " 元/㎡");
            payment.setText(beaninfo.getPayment());

            String evidence_url = beaninfo.getEvidence_url();


            // Tapping the title toggles the detail block. When collapsed it shows content with the
            // xiala arrow and sets iszhankai to true; when expanded it hides content with the
            // right_bian arrow and sets it to false.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (beaninfo.isIszhankai()) {
                        contentbtn.setBackgroundResource(R.drawable.right_bian);
                        content.setVisibility(View.GONE);
                        beaninfo.setIszhankai(false);
                    } else {
                        contentbtn.setBackgroundResource(R.drawable.xiala);
                        content.setVisibility(View.VISIBLE);
                        beaninfo.setIszhankai(true);
                    }
                }
            });

            // The card is attached before its grid adapter is set; the adapter is applied to the
            // same MyGridView instance, so the order does not matter for display.
            binding.listLayout.addView(view1);

            //这里存放的是后台转换成路径的字符串
            final List<String> evidence_url_list = new ArrayList<>();
            //注意：url图片字符串是用","号分割的
            if (evidence_url != null && evidence_url.trim().length() > 0) {
                String[] s = evidence_url.split(",");
                evidence_url_list.clear();
                for (int j = 0; j < s.length; j++) {
                    evidence_url_list.add(s[j]);
                }
                gridView.setAdapter(new CommonAdapter<String>(this, evidence_url_list, R.layout.photo_item3) {
                    @Override
                    public void convert(final ViewHolder helper, final String item) {
                        FrameLayout fl = (FrameLayout) helper.getConvertView()
                                .findViewById(R.id.view);
                        ViewGroup.LayoutParams layoutParams = fl.getLayoutParams();
                        // Each cell is a third of the captured width with a 110:129 aspect, minus
                        // 6 pixels. For width 990: 990/3 = 330, 330*129/110 = 387, and 387-6 =
                        // 381. All the arithmetic is integer.
                        layoutParams.width = WaitUploadTicketDetail.this.width / 3;
                        layoutParams.height = layoutParams.width * 129 / 110;
                        layoutParams.height -= 6;
                        fl.setLayoutParams(layoutParams);

                        ImageView picture = (ImageView) helper.getConvertView()
                                .findViewById(R.id.imag);
                        // The delete and show overlays of photo_item3 are hidden, so the grid is
                        // display-only.
                        helper.setVisibility(R.id.delete, View.GONE);
                        ImageLoader.getInstance()
                                .displayImage(item, picture, ZalteZaApp.options);
                        picture.setVisibility(View.VISIBLE);
                        helper.setVisibility(R.id.show, View.GONE);



                        helper.getConvertView().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (Util.isDoubleClick()) {
                                    return;
                                }
                                // An empty entry, such as the middle part of "a,,b", opens
                                // nothing. Any other cell opens the gallery with every URL of this
                                // card, each copied into url, small and thumb, and no starting
                                // index is passed.
                                if (!"".equals(item)) {
                                    ArrayList<Photo> photolist = new ArrayList<Photo>();
                                    for (int i = 0; i < evidence_url_list.size(); i++) {
                                        Photo photo = new Photo();
                                        photo.url = evidence_url_list.get(i);
                                        photo.small = evidence_url_list.get(i);
                                        photo.thumb = evidence_url_list.get(i);

                                        photolist.add(photo);
                                    }
                                    Intent intent = new Intent(WaitUploadTicketDetail.this, GalleryImageActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("photo_list", photolist);// 传递一个图片的集合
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

    private void setTicketInfo(PayBrokerageInfoBean bean) {
        // Adds one card per entry of getInvoiceInfoMList() to ticketlist, showing code, type and
        // amount. Each card gets a thumbnail grid built the same way as the deal cards, from the
        // comma-separated getImage() string.
        for (int i = 0; i < bean.getData().getInvoiceInfoMList().size(); i++) {
            View viewticket = LayoutInflater.from(this).inflate(R.layout.paybrokeragecharges_tickect_item, null);
            TextView price = (TextView) viewticket.findViewById(R.id.price);
            TextView code = (TextView) viewticket.findViewById(R.id.code);
            TextView type = (TextView) viewticket.findViewById(R.id.type);
            MyGridView gridView = (MyGridView) viewticket.findViewById(R.id.grid_view);
            code.setText("发票代码:  " + bean.getData().getInvoiceInfoMList().get(i).getInvoiceCode());
            type.setText("发票类型:  " + bean.getData().getInvoiceInfoMList().get(i).getType());
            price.setText("发票金额(元):  " + Util.fomat(bean.getData().getInvoiceInfoMList().get(i).getTotalMoney()));
            String evidence_url = bean.getData().getInvoiceInfoMList().get(i).getImage();
            //这里存放的是后台转换成路径的字符串
            final List<String> evidence_url_list = new ArrayList<>();
            //注意：url图片字符串是用","号分割的
            if (evidence_url != null && evidence_url.trim().length() > 0) {
                String[] s = evidence_url.split(",");
                evidence_url_list.clear();
                for (int j = 0; j < s.length; j++) {
                    evidence_url_list.add(s[j]);
                }
                gridView.setAdapter(new CommonAdapter<String>(this, evidence_url_list, R.layout.photo_item3) {
                    @Override
                    public void convert(final ViewHolder helper, final String item) {
                        FrameLayout fl = (FrameLayout) helper.getConvertView()
                                .findViewById(R.id.view);
                        ViewGroup.LayoutParams layoutParams = fl.getLayoutParams();
                        // Same sizing as the deal grid: a third of the ticketlist width, a 110:129
                        // aspect, then 6 pixels less in height.
                        layoutParams.width = WaitUploadTicketDetail.this.width / 3;
                        layoutParams.height = layoutParams.width * 129 / 110;
                        layoutParams.height -= 6;
                        fl.setLayoutParams(layoutParams);

                        ImageView picture = (ImageView) helper.getConvertView()
                                .findViewById(R.id.imag);
                        helper.setVisibility(R.id.delete, View.GONE);
                        ImageLoader.getInstance()
                                .displayImage(item, picture, ZalteZaApp.options);
                        picture.setVisibility(View.VISIBLE);
                        helper.setVisibility(R.id.show, View.GONE);


                        helper.getConvertView().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Empty URL entries do nothing when tapped; any other entry opens
                                // GalleryImageActivity with the whole list of this invoice's
                                // images under "photo_list".
                                if (!"".equals(item)) {
                                    ArrayList<Photo> photolist = new ArrayList<Photo>();
                                    for (int i = 0; i < evidence_url_list.size(); i++) {
                                        Photo photo = new Photo();
                                        photo.url = evidence_url_list.get(i);
                                        photo.small = evidence_url_list.get(i);
                                        photo.thumb = evidence_url_list.get(i);

                                        photolist.add(photo);
                                    }
                                    Intent intent = new Intent(WaitUploadTicketDetail.this, GalleryImageActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("photo_list", photolist);// 传递一个图片的集合
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                });
            }
            // The card is appended only after its grid is configured. A card whose image string is
            // blank is still added, just with an empty grid.
            binding.ticketlist.addView(viewticket);
        }
    }

    public void setStep(final PayBrokerageInfoBean bean) {
        // Always builds exactly four rows. Row 0 keeps the step_item layout's default colours and
        // icon, while rows 1 to 3 are greyed with the stepno icon and a light grey connector line.
        for (int i = 0; i < 4; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.step_item, null);
            ImageView stepimg = (ImageView) view.findViewById(R.id.stepimg);
            TextView steptxt = (TextView) view.findViewById(R.id.steptxt);
            TextView tips1 = (TextView) view.findViewById(R.id.tips1);
            TextView tips2 = (TextView) view.findViewById(R.id.tips2);
            TextView createDate = (TextView) view.findViewById(R.id.createDate);
            TextView callservice = (TextView) view.findViewById(R.id.callservice);
            View line = view.findViewById(R.id.line);

            if (i == 0) {
                //平台结佣通知
                steptxt.setText("平台结佣通知");
                tips1.setText(bean.getData().getIsNotice());
                createDate.setText(bean.getData().getPingtaiTime());
            }

            //上传发票
            if (i == 1) {
                steptxt.setText("提交发票");
                line.setBackgroundColor(0xffdedede);
                steptxt.setTextColor(0xff8d8d8d);
                tips1.setTextColor(0xff8d8d8d);
                tips2.setTextColor(0xff8d8d8d);
                stepimg.setBackgroundResource(R.mipmap.stepno);
                createDate.setText(bean.getData().getFapiaoTime());


                // Without an invoice the amount is shown raw from getDaijieCommission(). With one
                // it is passed through Util.fomat and a call-service link is added.
                if (!bean.getData().isIsInvoice()) {
                    tips1.setText("提交【" + bean.getData().getDaijieCommission() + "】元发票");

                } else {
                    SpannableString s = new SpannableString("提交【" + Util.fomat(bean.getData().getDaijieCommission()) + "】元发票,或联系客服[" + bean.getData().getMobile() + "]咨询详情");
                    // The span covers exactly the mobile number. The prefix "提交【" is 3 characters
                    // and "】元发票,或联系客服[" is 11, so the number starts at 14 plus the amount's length
                    // L and ends M characters later. With L = 7 and M = 11 the span runs from 21
                    // to 32. getMobile() must not be null here, since its length is taken.
                    int start = 12 + 2 + Util.fomat(bean.getData().getDaijieCommission()).length();
                    int end = 14 + Util.fomat(bean.getData().getDaijieCommission()).length() + bean.getData().getMobile().length();
                    s.setSpan(new ForegroundColorSpan(Color.parseColor("#27a0ff")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tips1.setText(s);
                    callservice.setVisibility(View.VISIBLE);
                    callservice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dials the same number that is highlighted in tips1.
                            PhoneUtils.getInstance(WaitUploadTicketDetail.this).callPhone(bean.getData().getMobile());
                        }
                    });
                }
            }
            //平台审核
            if (i == 2) {
                createDate.setText(bean.getData().getPingShenTime());
                steptxt.setText("平台审核");
                tips1.setText(bean.getData().getContent());
                line.setBackgroundColor(0xffdedede);
                steptxt.setTextColor(0xff8d8d8d);
                tips1.setTextColor(0xff8d8d8d);
                tips2.setTextColor(0xff8d8d8d);
                stepimg.setBackgroundResource(R.mipmap.stepno);
            }
            //结算佣金
            if (i == 3) {
                createDate.setText(bean.getData().getJieYonTime());
                steptxt.setText("结算佣金");
                // The settlement row shows the same pending commission, prefixed with ¥ and
                // formatted with Util.fomat.
                tips1.setText("金额：¥" + Util.fomat(bean.getData().getDaijieCommission()));
                line.setBackgroundColor(0xffdedede);
                steptxt.setTextColor(0xff8d8d8d);
                tips1.setTextColor(0xff8d8d8d);
                tips2.setTextColor(0xff8d8d8d);
                stepimg.setBackgroundResource(R.mipmap.stepno);
            }
            // On the last row the connector line is made INVISIBLE rather than GONE, so its space
            // stays but nothing trails below the final step.
            if (i == 3) {
                View view1 = view.findViewById(R.id.line);
                view1.setVisibility(View.INVISIBLE);
            }

            binding.step.addView(view);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if (event != null) {
            if (event.equals(getIntent().getStringExtra("tag"))) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters what onCreate registered, so a destroyed instance no longer receives tag
        // events.
        EventBusUtil.unregister(this);
    }
}
