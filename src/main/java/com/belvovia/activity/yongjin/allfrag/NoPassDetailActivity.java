/*
 * Loads one brokerage statement by the "id" intent extra and renders it: bank and operator
 * details, a four-step progress track, deal products as collapsible rows, and invoices, each with
 * a grid of photos that opens a gallery. onCreate sends the request through BroKerageDao and wires
 * the buttons. OnMessageResponse runs when the DAO reports back and builds every section from the
 * bean the DAO holds. The invoice list is rebuilt on each toggle of isZhankai, and photo cells are
 * sized from the ticketlist width captured after the first layout pass. An EventBus string equal
 * to the "tag" extra closes the screen.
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
import com.belvovia.databinding.NopassdetailactivityBinding;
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
 * Implements BusinessResponse so that BroKerageDao can hand its results to OnMessageResponse once
 * it is registered as a listener in onCreate.
 */
public class NoPassDetailActivity extends BaseActivity implements BusinessResponse {
    NopassdetailactivityBinding binding;
    private BroKerageDao broKerageDao;
    /**
     * Held only long enough to attach the one-shot layout listener in onCreate.
     */
    private ViewTreeObserver viewTreeObserver;
    /**
     * Pixel width of binding.ticketlist. It stays 0 until the first global layout pass sets it,
     * and every photo-grid adapter reads it when a cell is bound.
     */
    private int width;
    /**
     * Replaced with a new ExcelView on every matching statementInfo response.
     */
    private ExcelView excelView;
    /**
     * Starts false, so the first render of the invoice list is collapsed and shows at most one
     * invoice. setTicketInfo reads this flag to choose its branch.
     */
    boolean isZhankai;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before any event can arrive, and onDestroy balances it with an
        // unregister.
        EventBusUtil.register(this);
        binding = DataBindingUtil.setContentView(this, R.layout.nopassdetailactivity);
        viewTreeObserver = binding.ticketlist.getViewTreeObserver();
        // The listener fires after the view has been measured and laid out, which is the earliest
        // point at which getWidth returns a real size.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the width capture happen once. A fresh
                // observer is fetched because the one stored earlier may no longer be alive by the
                // time the callback runs.
                binding.ticketlist.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width = binding.ticketlist.getWidth();
            }
        });

        broKerageDao = new BroKerageDao(this);
        // The listener must be added before statementInfo is called, so that the response is
        // delivered to OnMessageResponse.
        broKerageDao.addResponseListener(this);
        // The "id" extra is passed to the DAO unchanged. If it is absent, null is passed.
        broKerageDao.statementInfo(getIntent().getStringExtra("id"));
        binding.uploadtbn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Util.isDoubleClick filters rapid repeat taps so the upload screen is not started
                // twice.
                if (Util.isDoubleClick()) return;
                Intent intent = new Intent(NoPassDetailActivity.this, UploadInvoiceActivity.class);
                // Both extras are forwarded as received. The same "tag" value is what
                // onEventMainThread compares against to close this screen.
                intent.putExtra("tag",getIntent().getStringExtra("tag"));
                intent.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(intent);
            }
        });

        binding.imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        binding.zhankaibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the statement response has filled the bean there is nothing to redraw, so
                // taps are ignored.
                if (broKerageDao.payBrokerageInfoBean == null) return;
                // Each branch flips isZhankai before calling setTicketInfo, because that method
                // reads the flag to decide between all invoices and only the first.
                if (!isZhankai) {
                    isZhankai = true;
                    binding.zhankai.setText("收起");
                    binding.contentbtn.setBackgroundResource(R.drawable.right_bian);
                    setTicketInfo(broKerageDao.payBrokerageInfoBean);
                } else {
                    binding.contentbtn.setBackgroundResource(R.drawable.xiala);
                    isZhankai = false;
                    binding.zhankai.setText("展开");
                    setTicketInfo(broKerageDao.payBrokerageInfoBean);
                }
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The DAO can report other requests too. Only the statementInfo URL, with a non-null bean,
        // triggers a render; anything else is ignored.
        if ((url.endsWith("/rs/manager/brokerage/statementInfo.jhtml")) && broKerageDao.payBrokerageInfoBean != null) {
            setTicketInfo(broKerageDao.payBrokerageInfoBean);
            setStep(broKerageDao.payBrokerageInfoBean);
            setListView(broKerageDao.payBrokerageInfoBean);
            // ExcelView receives the container and the bean. It is then given three column titles
            // and put into its pay mode through setContextPay(true).
            excelView = new ExcelView(binding.excleLayout, this, broKerageDao.payBrokerageInfoBean);
            excelView.setTile("成交项目", "房号", "佣金");
            excelView.setContextPay(true);
            binding.brand.setText("收佣机构：" + broKerageDao.payBrokerageInfoBean.getData().getBrand());
            binding.name.setText("开户名称：" + broKerageDao.payBrokerageInfoBean.getData().getName());
            binding.bankNum.setText("开户账号：" + broKerageDao.payBrokerageInfoBean.getData().getBankNum());
            binding.bankName.setText("开户银行：" + broKerageDao.payBrokerageInfoBean.getData().getBankName());
            binding.operator.setText(broKerageDao.payBrokerageInfoBean.getData().getOperator());
            binding.opContent.setText(broKerageDao.payBrokerageInfoBean.getData().getContent());

            // The outstanding commission is shown through Util.fomat, the same formatter setStep
            // uses for this value.
            binding.jinE.setText(Util.fomat(broKerageDao.payBrokerageInfoBean.getData().getDaijieCommission()));


        }
    }

    /**
     * Rebuilds binding.listLayout with one inflated row per deal product. Each row's title toggles
     * its detail section, and its comma-separated evidence URLs fill a photo grid.
     */
    public void setListView(final PayBrokerageInfoBean payBrokerageInfoBean) {
        // Clearing first means a repeated call replaces the rows instead of stacking a second
        // copy.
        binding.listLayout.removeAllViews();
        for (int i = 0; i < payBrokerageInfoBean.getData().getDealProductInfoList().size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.list_layout_item_brokercharges, null);
            TextView sn = (TextView) view.findViewById(R.id.sn);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView Product = (TextView) view.findViewById(R.id.Product);
            TextView customerName = (TextView) view.findViewById(R.id.customerName);
            TextView customerRealName = (TextView) view.findViewById(R.id.customerRealName);
            TextView daikansn = (TextView) view.findViewById(R.id.daikansn);
            TextView viewMan = (TextView) view.findViewById(R.id.viewMan);
            TextView viewTel = (TextView) view.findViewById(R.id.viewTel);
            TextView daikanzhuan = (TextView) view.findViewById(R.id.daikanzhuan);
            TextView dealTime = (TextView) view.findViewById(R.id.dealTime);
            TextView roomNo = (TextView) view.findViewById(R.id.roomNo);
            TextView apartment = (TextView) view.findViewById(R.id.apartment);
            TextView area = (TextView) view.findViewById(R.id.area);
            TextView totalPrice = (TextView) view.findViewById(R.id.totalPrice);
            TextView unitPrice = (TextView) view.findViewById(R.id.unitPrice);
            TextView payment = (TextView) view.findViewById(R.id.payment);
            MyGridView grid_view = (MyGridView) view.findViewById(R.id.grid_view);
            final ImageView contentbtn = (ImageView) view.findViewById(R.id.contentbtn);
            final LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.content);
            // The bean object is captured by the title click handler, which stores the expanded
            // state on it.
            final PayBrokerageInfoBean.DataBean.DealProductInfoListBean bean = payBrokerageInfoBean.getData().getDealProductInfoList().get(i);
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
            totalPrice.setText(Util.amountFormat1.format(Double.valueOf(bean.getTotalPrice())) + " 元");
            unitPrice.setText(Util.amountFormat1.format(Double.valueOf(bean.getUnitPrice())) + " 元/㎡");
            payment.setText(bean.getPayment());

            final String evidence_url = bean.getEvidence_url();
            // The toggle reads and writes the state on the bean. The starting visibility of
            // contentLayout comes from the row layout, not from that flag. Expanded rows show
            // xiala and collapsed rows show right_bian.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.isIszhankai()) {
                        contentbtn.setBackgroundResource(R.drawable.right_bian);
                        contentLayout.setVisibility(View.GONE);
                        bean.setIszhankai(false);
                    } else {
                        contentbtn.setBackgroundResource(R.drawable.xiala);
                        contentLayout.setVisibility(View.VISIBLE);
                        bean.setIszhankai(true);
                    }
                }
            });

            // The row is attached whether or not it has images. A row with no URLs keeps an
            // adapter-less grid.
            binding.listLayout.addView(view);
            // Each row gets its own list, captured by its click handlers, so tapping a photo opens
            // only that row's images.
            final List<String> evidence_url_list = new ArrayList<>();
            if (evidence_url != null && evidence_url.trim().length() > 0) {
                // For example, "a.jpg,b.jpg" gives two cells. "a.jpg,,b.jpg" gives an empty middle
                // entry, whose tap is skipped by the "" check below. String.split drops trailing
                // empty entries, so "a.jpg," gives one cell.
                String strs[] = evidence_url.split(",");
                evidence_url_list.clear();
                for (int j = 0; j < strs.length; j++) {
                    evidence_url_list.add(strs[j]);
                }
                grid_view.setAdapter(new CommonAdapter<String>(this, evidence_url_list, R.layout.photo_item3) {
                    @Override
                    public void convert(ViewHolder viewHolder, final String s) {
                        FrameLayout view = (FrameLayout) viewHolder.getConvertView().findViewById(R.id.view);
                        ViewGroup.LayoutParams params;
                        params = view.getLayoutParams();
                        // Three cells span the captured width, with the height at a 129:110 ratio
                        // less 6 px. For example, width 990 gives 330, then 330*129/110 = 387,
                        // then 381. While width is still 0, the cells are sized 0 by -6.
                        params.width = width / 3;
                        params.height = params.width * 129 / 110;
                        params.height = params.height - 6;

                        view.setLayoutParams(params);

                        String headportrait = s;
                        ImageView image = (ImageView) viewHolder.getConvertView().findViewById(R.id.imag);
                        // The delete and show overlays of photo_item3 are hidden, which leaves the
                        // grid view-only.
                        viewHolder.setVisibility(R.id.delete, View.GONE);
                        // ZalteZaApp.options supplies the shared display options for Universal
                        // Image Loader.
                        ImageLoader.getInstance().displayImage(headportrait, image, ZalteZaApp.options);
                        image.setVisibility(View.VISIBLE);
                        viewHolder.setVisibility(R.id.show, View.GONE);
                        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (Util.isDoubleClick()) return;
                                // An empty entry produced by consecutive commas opens nothing.
                                if (!"".equals(s)) {
                                    // The gallery receives every URL of this row, not just the
                                    // tapped one, with url, small and thumb all set to the same
                                    // address.
                                    ArrayList<Photo> photo_list = new ArrayList<Photo>();
                                    for (int i = 0; i < evidence_url_list.size(); i++) {
                                        Photo photo = new Photo();
                                        photo.url = evidence_url_list.get(i);
                                        photo.small = evidence_url_list.get(i);
                                        photo.thumb = evidence_url_list.get(i);
                                        photo_list.add(photo);
                                    }
                                    Intent intent = new Intent(NoPassDetailActivity.this, GalleryImageActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("photo_list", photo_list);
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
     * Rebuilds binding.ticketlist from getInvoiceInfoMList. When isZhankai is true it shows every
     * invoice; otherwise it shows only the first. Each invoice shows its code, type and amount,
     * plus a photo grid built from its comma-separated image URLs.
     */
    private void setTicketInfo(final PayBrokerageInfoBean payBrokerageInfoBean) {
        // Clearing first lets both toggle directions redraw from scratch instead of adding to what
        // is already shown.
        binding.ticketlist.removeAllViews();
        if (isZhankai) {
            for (int i = 0; i < payBrokerageInfoBean.getData().getInvoiceInfoMList().size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.paybrokeragecharges_tickect_item, null);
                TextView price = (TextView) view.findViewById(R.id.price);
                TextView code = (TextView) view.findViewById(R.id.code);
                TextView type = (TextView) view.findViewById(R.id.type);
                MyGridView grid_view = (MyGridView) view.findViewById(R.id.grid_view);
                code.setText("发票代码:  " + payBrokerageInfoBean.getData().getInvoiceInfoMList().get(i).getInvoiceCode());
                type.setText("发票类型:  " + payBrokerageInfoBean.getData().getInvoiceInfoMList().get(i).getType());
                // The expanded branch formats the amount with Util.fomat, while the collapsed
                // branch uses Util.amountFormat1. The same invoice can therefore read differently
                // depending on the mode.
                price.setText("发票金额(元):  "
                        + Util.fomat(payBrokerageInfoBean
                                        .getData()
                                        .getInvoiceInfoMList()
                                        .get(i)
                                        .getTotalMoney()));
                String evidence_url = payBrokerageInfoBean
                        .getData()
                        .getInvoiceInfoMList()
                        .get(i)
                        .getImage();
                // The item is attached before its grid is filled. An invoice without images still
                // shows its text fields.
                binding.ticketlist.addView(view);
                final List<String> evidence_url_list = new ArrayList<>();
                if (evidence_url != null && evidence_url.trim().length() > 0) {
                    String strs[] = evidence_url.split(",");
                    evidence_url_list.clear();
                    for (int j = 0; j < strs.length; j++) {
                        evidence_url_list.add(strs[j]);
                    }
                    grid_view.setAdapter(new CommonAdapter<String>(this, evidence_url_list, R.layout.photo_item3) {
                        @Override
                        public void convert(ViewHolder viewHolder, final String s) {
                            FrameLayout view = (FrameLayout) viewHolder.getConvertView().findViewById(R.id.view);
                            ViewGroup.LayoutParams params;
                            params = view.getLayoutParams();
                            // This uses the same sizing rule as the deal-product grids: width/3
                            // wide, width*129/110 - 6 high.
                            params.width = width / 3;
                            params.height = params.width * 129 / 110;
                            params.height = params.height - 6;
                            view.setLayoutParams(params);
                            String headportrait = s;

                            ImageView image = (ImageView) viewHolder.getConvertView().findViewById(R.id.imag);
                            viewHolder.setVisibility(R.id.delete, View.GONE);
                            ImageLoader.getInstance().displayImage(headportrait, image, ZalteZaApp.options);
                            image.setVisibility(View.VISIBLE);
                            viewHolder.setVisibility(R.id.show, View.GONE);
                            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Unlike the deal-product photos, this tap has no
                                    // Util.isDoubleClick check.
                                    if (!"".equals(s)) {
                                        // This builds a gallery of all images of this invoice,
                                        // using the same URL for the full, small and thumbnail
                                        // entries.
                                        ArrayList<Photo> photo_list = new ArrayList<Photo>();
                                        for (int i = 0; i < evidence_url_list.size(); i++) {
                                            Photo photo = new Photo();
                                            photo.url = evidence_url_list.get(i);
                                            photo.small = evidence_url_list.get(i);
                                            photo.thumb = evidence_url_list.get(i);
                                            photo_list.add(photo);
                                        }
                                        Intent intent = new Intent(NoPassDetailActivity.this, GalleryImageActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("photo_list", photo_list);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        } else {
            // Collapsed mode shows only the first invoice. An empty list leaves ticketlist empty.
            for (int i = 0; i < Math.min(1, payBrokerageInfoBean.getData().getInvoiceInfoMList().size()); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.paybrokeragecharges_tickect_item, null);
                TextView price = (TextView) view.findViewById(R.id.price);
                TextView code = (TextView) view.findViewById(R.id.code);
                TextView type = (TextView) view.findViewById(R.id.type);
                MyGridView grid_view = (MyGridView) view.findViewById(R.id.grid_view);
                code.setText("发票代码:  " + payBrokerageInfoBean.getData().getInvoiceInfoMList().get(i).getInvoiceCode());
                type.setText("发票类型:  " + payBrokerageInfoBean.getData().getInvoiceInfoMList().get(i).getType());
                // The collapsed row formats through Double.valueOf and amountFormat1 rather than
                // Util.fomat.
                price.setText("发票金额(元):  "
                        + Util.amountFormat1.format(Double.valueOf(
                        payBrokerageInfoBean
                                .getData()
                                .getInvoiceInfoMList()
                                .get(i)
                                .getTotalMoney())));
                String evidence_url = payBrokerageInfoBean
                        .getData()
                        .getInvoiceInfoMList()
                        .get(i)
                        .getImage();
                binding.ticketlist.addView(view);
                final List<String> evidence_url_list = new ArrayList<String>();
                if (evidence_url != null && evidence_url.trim().length() > 0) {
                    String strs[] = evidence_url.split(",");
                    evidence_url_list.clear();
                    for (int j = 0; j < strs.length; j++) {
                        evidence_url_list.add(strs[j]);
                    }
                    grid_view.setAdapter(new CommonAdapter<String>(this, evidence_url_list, R.layout.photo_item3) {
                        @Override
                        public void convert(ViewHolder viewHolder, final String s) {
                            FrameLayout view = (FrameLayout) viewHolder.getConvertView().findViewById(R.id.view);
                            ViewGroup.LayoutParams params;
                            params = view.getLayoutParams();
                            params.width = width / 3;
                            params.height = params.width * 129 / 110;
                            params.height = params.height - 6;
                            view.setLayoutParams(params);
                            String headportrait = s;

                            ImageView image = (ImageView) viewHolder.getConvertView().findViewById(R.id.imag);
                            viewHolder.setVisibility(R.id.delete, View.GONE);
                            ImageLoader.getInstance().displayImage(headportrait, image, ZalteZaApp.options);
                            image.setVisibility(View.VISIBLE);
                            viewHolder.setVisibility(R.id.show, View.GONE);
                            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!"".equals(s)) {
                                        ArrayList<Photo> photo_list = new ArrayList<Photo>();
                                        for (int i = 0; i < evidence_url_list.size(); i++) {
                                            Photo photo = new Photo();
                                            photo.url = evidence_url_list.get(i);
                                            photo.small = evidence_url_list.get(i);
                                            photo.thumb = evidence_url_list.get(i);
                                            photo_list.add(photo);
                                        }
                                        Intent intent = new Intent(NoPassDetailActivity.this, GalleryImageActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("photo_list", photo_list);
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
     * Appends four step rows to binding.step in a fixed order: notice, invoice submission,
     * platform review, and settlement. Only steps three and four set their own colors and icons;
     * steps one and two keep the layout defaults.
     */
    public void setStep(final PayBrokerageInfoBean payBrokerageInfoBean) {
        // The count is fixed at four, whatever the bean contains. The container is not cleared, so
        // each call adds four more rows.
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
                steptxt.setText("平台结佣通知");
                tips1.setText(payBrokerageInfoBean.getData().getIsNotice());
                createDate.setText(payBrokerageInfoBean.getData().getPingtaiTime());
            }
            if (i == 1) {
                steptxt.setText("提交发票");
                createDate.setText(payBrokerageInfoBean.getData().getFapiaoTime());
                // When isIsInvoice is false, the raw commission value is shown unformatted with no
                // phone link. When it is true, the formatted amount appears, followed by a
                // highlighted, callable service number.
                if (!payBrokerageInfoBean.getData().isIsInvoice()) {
                    tips1.setText("提交【" + payBrokerageInfoBean.getData().getDaijieCommission() + "】元发票");
                } else {
                    String content = "提交【" + Util.fomat(payBrokerageInfoBean.getData().getDaijieCommission()) + "】元发票,或联系客服[" + payBrokerageInfoBean.getData().getMobile() + "]咨询详情";
                    // The offset 14 counts the 3 characters before the amount plus the 11 between
                    // the amount and the number. For example, a formatted amount of 7 characters
                    // puts the number at index 21, and an 11-digit mobile ends the span at 32.
                    // Changing the wording breaks this arithmetic.
                    SpannableString ss1 = new SpannableString(content);
                    // highlight the customer service phone number
                    int start = 14 + Util.fomat(payBrokerageInfoBean.getData().getDaijieCommission()).length();
                    int end = start + payBrokerageInfoBean.getData().getMobile().length();
                    // SPAN_EXCLUSIVE_EXCLUSIVE colors exactly the number's characters and would
                    // not extend to text inserted at either edge.
                    ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#27a0ff")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tips1.setText(ss1);
                    callservice.setVisibility(View.VISIBLE);
                     // The tap dials the mobile from the bean through PhoneUtils and reads the
                     // value at the time of the tap.
                     callservice.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             PhoneUtils.getInstance(NoPassDetailActivity.this).callPhone(payBrokerageInfoBean.getData().getMobile());
                         }
                     });
                }
            }
            // The review step shows the same getContent text as opContent, in red with the
            // stepjujue icon.
            if (i == 2) {
                createDate.setText(payBrokerageInfoBean.getData().getPingShenTime());
                steptxt.setText("平台审核");
                tips1.setText(payBrokerageInfoBean.getData().getContent());
                line.setBackgroundColor(0xffE52121);
                steptxt.setTextColor(0xffE52121);
                tips1.setTextColor(0xffE52121);
                tips2.setTextColor(0xffE52121);

                stepimg.setBackgroundResource(R.mipmap.stepjujue);
            }
            // The settlement step is greyed out with the stepno icon and shows the formatted
            // commission.
            if (i == 3) {
                createDate.setText(payBrokerageInfoBean.getData().getJieYonTime());
                steptxt.setText("结算佣金" );
                tips1.setText("金额：¥" + Util.fomat(payBrokerageInfoBean.getData().getDaijieCommission()));
                line.setBackgroundColor(0xffDEDEDE);
                steptxt.setTextColor(0xff8D8D8D);
                tips1.setTextColor(0xff8D8D8D);
                tips2.setTextColor(0xff8D8D8D);
                stepimg.setBackgroundResource(R.mipmap.stepno);
            }
            // Hiding the connector under the last step ends the track there. INVISIBLE keeps the
            // row height unchanged.
            if (i == 3) {
                view.findViewById(R.id.line).setVisibility(View.INVISIBLE);
            }
            // Each row is added as soon as it is configured, so the rows appear in loop order.
            binding.step.addView(view);
        }
    }

    /**
     * Delivered on the main thread, so finish() can be called directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String s) {
        if (s != null) {
            // If the "tag" extra is missing, equals(null) is false and no event closes this
            // screen.
            if (s.equals(getIntent().getStringExtra("tag"))) finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding and calling into the destroyed activity.
        EventBusUtil.unregister(this);
    }

}
