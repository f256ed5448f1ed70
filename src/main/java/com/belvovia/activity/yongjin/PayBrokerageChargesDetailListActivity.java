/*
 * Shows the detail of one commission payment. onCreate requests the record through BroKerageDao,
 * using the "id" extra of the launching intent, and registers the activity as the DAO's response
 * listener. OnMessageResponse then fills the screen from the DAO's payBrokerageInfoBean. That bean
 * feeds each builder in turn: invoice rows with image grids, a fixed four-step progress list,
 * expandable deal rows with evidence image grids, and a table plus bank and operator labels. The
 * image grids share the width field, measured once from the invoice container, to size their
 * cells; tapping a cell opens a gallery of that row's images.
 */
package com.belvovia.activity.yongjin;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.databinding.PaybrokeragechargesdetaillistActivityBinding;
import com.belvovia.model.Photo;
import com.belvovia.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayBrokerageChargesDetailListActivity extends BaseActivity implements BusinessResponse {
    PaybrokeragechargesdetaillistActivityBinding binding;
    /**
     * Sends the detail request and, once it answers, holds the parsed payBrokerageInfoBean that
     * every builder here reads.
     */
    private BroKerageDao broKerageDao;
    private ViewTreeObserver viewTreeObserver;
    /**
     * Pixel width of the invoice container, stored by the one-shot layout listener in onCreate;
     * the grid adapters size each image cell from it, and it holds 0 until that layout pass has
     * run.
     */
    private int width;
    private ExcelView excelView;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding= DataBindingUtil.setContentView(PayBrokerageChargesDetailListActivity.this, R.layout.paybrokeragechargesdetaillist_activity);

        viewTreeObserver = binding.ticketlist.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener on its first call means the width is read once, from the
                // first layout pass, and not again on every later relayout.
                binding.ticketlist.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width = binding.ticketlist.getWidth();
            }
        });
        broKerageDao = new BroKerageDao(this);
        broKerageDao.addResponseListener(this);
        // The result arrives asynchronously in OnMessageResponse, so no view content is set here
        // beyond the back button.
        broKerageDao.yesCommissionInfo(getIntent().getStringExtra("id"));

        binding.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the commission detail endpoint is handled; responses for other URLs are ignored,
        // and nothing is drawn if the DAO left the bean null.
        if (url.endsWith("/rs/manager/brokerage/yesCommissionInfo.jhtml")) {
            if (broKerageDao.payBrokerageInfoBean != null) {
                setTicketInfo(broKerageDao.payBrokerageInfoBean);
                setStep(broKerageDao.payBrokerageInfoBean);
                setListView(broKerageDao.payBrokerageInfoBean);
                excelView = new ExcelView(binding.excleLayout, this, broKerageDao.payBrokerageInfoBean);
                // Column titles for the table: deal project, room number, commission.
                excelView.setTile("成交项目","房号","佣金");
                excelView.setContextPay(true);
                // Each label is a fixed prefix followed by the raw field from the same bean's data
                // block.
                binding.brand.setText("收佣机构：" + broKerageDao.payBrokerageInfoBean.getData().getBrand());
                binding.name.setText("开户名称：" + broKerageDao.payBrokerageInfoBean.getData().getName());
                binding.bankNum.setText("开户账号：" + broKerageDao.payBrokerageInfoBean.getData().getBankNum());
                binding.bankName.setText("开户银行：" + broKerageDao.payBrokerageInfoBean.getData().getBankName());
                binding.operator.setText(broKerageDao.payBrokerageInfoBean.getData().getOperator());
                binding.opContent.setText(broKerageDao.payBrokerageInfoBean.getData().getContent());
            }
        }
    }

    /**
     * Clears listLayout and adds one inflated row per deal product, so an empty product list
     * leaves the section empty.
     */
    public void setListView(PayBrokerageInfoBean payBrokerageInfoBean) {
        binding.listLayout.removeAllViews();
        for (int i = 0; i < payBrokerageInfoBean.getData().getDealProductInfoList().size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.list_layout_item_brokercharges, null);
            TextView sn = view.findViewById(R.id.sn);
            TextView title= view.findViewById(R.id.title);
            TextView product= view.findViewById(R.id.Product);
            TextView customerName= view.findViewById(R.id.customerName);
            TextView customerRealName= view.findViewById(R.id.customerRealName);
            TextView daikansn= view.findViewById(R.id.daikansn);
            TextView viewMan= view.findViewById(R.id.viewMan);
            TextView viewTel= view.findViewById(R.id.viewTel);
            TextView daikanzhuan= view.findViewById(R.id.daikanzhuan);
            TextView dealTime= view.findViewById(R.id.dealTime);
            TextView roomNo= view.findViewById(R.id.roomNo);
            TextView apartment= view.findViewById(R.id.apartment);
            TextView area= view.findViewById(R.id.area);
            TextView totalPrice= view.findViewById(R.id.totalPrice);
            TextView unitPrice= view.findViewById(R.id.unitPrice);
            TextView payment= view.findViewById(R.id.payment);
            MyGridView gridView= view.findViewById(R.id.grid_view);
            ImageView contentbtn= view.findViewById(R.id.contentbtn);
            LinearLayout content= view.findViewById(R.id.content);
            // Declared final so the title click listener below can read and flip this row's
            // expanded flag.
            final PayBrokerageInfoBean.DataBean.DealProductInfoListBean bean =payBrokerageInfoBean.getData().getDealProductInfoList().get(i);

            sn.setText(payBrokerageInfoBean.getData().getDealProductInfoList().get(i).getSn());
            title.setText("成交项目信息："+bean.getProduct()+"/"+bean.getRoomNo());
            product.setText(bean.getProduct());
            customerName.setText(bean.getCustomerName());
            customerRealName.setText(bean.getCustomerRealName());
            daikansn.setText(bean.getDaikansn());
            viewMan.setText(bean.getViewMan());
            viewTel.setText(bean.getViewTel());
            daikanzhuan.setText(bean.getDaikanzhuan());
            dealTime.setText(bean.getDealTime());
            roomNo.setText(bean.getRoomNo());
            apartment.setText(bean.getApartment());
            area.setText(bean.getArea()+" ㎡");
            totalPrice.setText(Util.fomat(bean.getTotalPrice())+" 元");
            unitPrice.setText(Util.fomat(bean.getUnitPrice())+" 元/㎡");
            payment.setText(bean.getPayment());
            final String evidence_url=bean.getEvidence_url();
            // Tapping the title toggles the row. The expanded flag lives on the bean itself, and
            // each tap flips it and sets the arrow drawable and the detail block's visibility to
            // match.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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

            binding.listLayout.addView(view);

            // The comma-separated URLs become the grid's items. split drops trailing empty pieces
            // but keeps inner ones, so "a.jpg,,b.jpg" yields three items with an empty middle one,
            // which the click guard below ignores. A null or blank string leaves the grid without
            // an adapter.
            final List<String> evidence_url_list=new ArrayList<>();
            if (evidence_url!=null&&evidence_url.trim().length()>0){
                String [] urls=evidence_url.split(",");
                evidence_url_list.clear();
                for (int j=0;j<urls.length;j++){
                    evidence_url_list.add(urls[j]);
                }
                gridView.setAdapter(new CommonAdapter<String>(PayBrokerageChargesDetailListActivity.this, evidence_url_list, R.layout.photo_item3) {
                    @Override
                    public void convert(ViewHolder helper, final String obj) {
                        FrameLayout view = (FrameLayout) helper.getConvertView().findViewById(R.id.view);
                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                        // Cells are a third of the measured width at a 110:129 aspect, less 6 px.
                        // For example, width 990 gives 330 wide, and 330*129/110 = 387, minus 6 =
                        // 381 high.
                        lp.width = width / 3;
                        lp.height = lp.width * 129 / 110;
                        lp.height = lp.height - 6;
                        view.setLayoutParams(lp);

                        ImageView imageView = helper.getConvertView().findViewById(R.id.imag);
                        helper.setVisibility(R.id.delete, View.GONE);
                        ImageLoader.getInstance().displayImage(obj, imageView, ZalteZaApp.options);
                        imageView.setVisibility(View.VISIBLE);
                        helper.setVisibility(R.id.show, View.GONE);
                        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @SuppressWarnings({"unchecked", "rawtypes"})
                            @Override
                            public void onClick(View v) {

                                // Every URL of this row, not only the tapped one, goes to the
                                // gallery. Each becomes a Photo whose url, small and thumb fields
                                // all hold the same address, and the list is passed as a
                                // Serializable under "photo_list".
                                if (!"".equals(obj)) {
                                    ArrayList<Photo> temp = new ArrayList<Photo>();
                                    for (int i = 0; i < evidence_url_list.size(); i++) {
                                        Photo p = new Photo();
                                        p.url = evidence_url_list.get(i);
                                        p.small = evidence_url_list.get(i);
                                        p.thumb = evidence_url_list.get(i);
                                        temp.add(p);
                                    }
                                    Intent intent = new Intent(PayBrokerageChargesDetailListActivity.this, GalleryImageActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("photo_list", temp);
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
     * Clears the invoice container and adds one item per invoice, showing its code, type and
     * formatted amount. Each item has an image grid built the same way as the evidence grid in
     * setListView.
     */
    private void setTicketInfo(PayBrokerageInfoBean payBrokerageInfoBean) {
        binding.ticketlist.removeAllViews();
        for (int i = 0; i < payBrokerageInfoBean.getData().getInvoiceInfoMList().size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.paybrokeragecharges_tickect_item, null);
            TextView price = view.findViewById(R.id.price);
            TextView code = view.findViewById(R.id.code);
            TextView type = view.findViewById(R.id.type);
            MyGridView gridView=(MyGridView)view.findViewById(R.id.grid_view);
            code.setText("发票代码:  " + payBrokerageInfoBean.getData().getInvoiceInfoMList().get(i).getInvoiceCode());
            type.setText("发票类型:  " + payBrokerageInfoBean.getData().getInvoiceInfoMList().get(i).getType());
            price.setText("发票金额(元):  " + Util.fomat(payBrokerageInfoBean.getData().getInvoiceInfoMList().get(i).getTotalMoney()));
            // The invoice image field is parsed like the evidence URLs: it is split on commas, and
            // no adapter is set when it is null or blank.
            String evidence_url=payBrokerageInfoBean.getData().getInvoiceInfoMList().get(i).getImage();
            final List<String> evidence_url_list=new ArrayList<>();
            if (evidence_url!=null&&evidence_url.trim().length()>0){
                String [] urls=evidence_url.split(",");
                evidence_url_list.clear();
                for (int j=0;j<urls.length;j++){
                    evidence_url_list.add(urls[j]);
                }
                gridView.setAdapter(new CommonAdapter<String>(PayBrokerageChargesDetailListActivity.this, evidence_url_list, R.layout.photo_item3) {
                    @Override
                    public void convert(ViewHolder helper, final String obj) {
                        FrameLayout view = (FrameLayout) helper.getConvertView().findViewById(R.id.view);
                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                        lp.width = width / 3;
                        lp.height = lp.width * 129 / 110;
                        lp.height = lp.height - 6;
                        view.setLayoutParams(lp);

                        ImageView imageView = helper.getConvertView().findViewById(R.id.imag);
                        helper.setVisibility(R.id.delete, View.GONE);
                        ImageLoader.getInstance().displayImage(obj, imageView, ZalteZaApp.options);
                        imageView.setVisibility(View.VISIBLE);
                        helper.setVisibility(R.id.show, View.GONE);
                        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @SuppressWarnings({"unchecked", "rawtypes"})
                            @Override
                            public void onClick(View v) {
                                if (!"".equals(obj)) {
                                    ArrayList<Photo> temp = new ArrayList<Photo>();
                                    for (int i = 0; i < evidence_url_list.size(); i++) {
                                        Photo p = new Photo();
                                        p.url = evidence_url_list.get(i);
                                        p.small = evidence_url_list.get(i);
                                        p.thumb = evidence_url_list.get(i);
                                        temp.add(p);
                                    }
                                    Intent intent = new Intent(PayBrokerageChargesDetailListActivity.this, GalleryImageActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("photo_list", temp);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                });
            }

            binding.ticketlist.addView(view);
        }
    }

    /**
     * Adds four step views to the step container, one per loop index: platform notice, invoice
     * submission, platform review and settlement, each with its own date field.
     */
    public void setStep(final PayBrokerageInfoBean payBrokerageInfoBean) {
        for (int i = 0; i < 4; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.step_item, null);
            TextView steptxt = view.findViewById(R.id.steptxt);
            TextView tips1 = view.findViewById(R.id.tips1);
            TextView tips2 = view.findViewById(R.id.tips2);
            TextView createDate = view.findViewById(R.id.createDate);
            TextView callservice = view.findViewById(R.id.callservice);
            if (i == 0) {
                steptxt.setText("平台结佣通知");
                tips1.setText(payBrokerageInfoBean.getData().getIsNotice());
                createDate.setText(payBrokerageInfoBean.getData().getPingtaiTime());
            }
            if (i == 1) {
                steptxt.setText("提交发票");
                createDate.setText(payBrokerageInfoBean.getData().getFapiaoTime());
                // Without the invoice flag, the text shows the raw commission string. With it, the
                // amount is formatted, the service phone is appended and highlighted, and the call
                // button is shown.
                if (payBrokerageInfoBean.getData().isIsInvoice()==false){
                    tips1.setText("提交【"+payBrokerageInfoBean.getData().getDaijieCommission()+"】元发票");

                }else {
                    SpannableString msp = new SpannableString("提交【"+ Util.fomat(payBrokerageInfoBean.getData().getDaijieCommission())+"】元发票,或联系客服["+payBrokerageInfoBean.getData().getMobile()+"]咨询详情");
                    // highlight the phone number between the brackets
                    int start=Util.fomat(payBrokerageInfoBean.getData().getDaijieCommission()).length()+14;
                    // The offset 14 counts the 3 characters before the amount plus the 11 from
                    // "】元发票,或联系客服[" up to the number, so start lands on the phone's first digit.
                    // With a 6-character formatted amount, start is 20, and an 11-digit number
                    // ends the span at 31.
                    int end=Util.fomat(payBrokerageInfoBean.getData().getDaijieCommission()).length()+14+payBrokerageInfoBean.getData().getMobile().length();
                    msp.setSpan(new ForegroundColorSpan(Color.parseColor("#27a0ff")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tips1.setText(msp);
                    callservice.setVisibility(View.VISIBLE);
                    callservice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dials the same mobile number that the text highlights.
                            PhoneUtils.getInstance(PayBrokerageChargesDetailListActivity.this).callPhone(payBrokerageInfoBean.getData().getMobile());
                        }
                    });
                }
            }
            if (i == 2) {
                createDate.setText(payBrokerageInfoBean.getData().getPingShenTime());
                steptxt.setText("平台审核");
                tips1.setText(payBrokerageInfoBean.getData().getContent());
            }
            if (i == 3) {
                createDate.setText(payBrokerageInfoBean.getData().getJieYonTime());
                steptxt.setText("结算佣金");
                // Repeats the formatted commission amount used in the invoice step.
                tips1.setText("金额：¥" + Util.fomat(payBrokerageInfoBean.getData().getDaijieCommission()));
                tips2.setText("佣金已结算成功后并发放到公司银行卡账户，请注意查收。");
            }
            if (i == 3) {
                // INVISIBLE rather than GONE hides the last step's connector line while keeping
                // its space in the layout.
                view.findViewById(R.id.line).setVisibility(View.INVISIBLE);
            }

            binding.step.addView(view);
        }
    }
}
