/*
 * Shows the detail of one commission settlement, including amounts, deal and customer fields, and
 * a grid of evidence photos. onCreate reads the "id" extra and asks BroKerageDao to fetch that
 * record, with this activity registered as the response listener. OnMessageResponse then calls
 * initView, which fills the views from the DAO's payBroKerageChargesBean. The grid width captured
 * by the one-shot layout listener sizes the photo cells. Tapping a photo opens
 * GalleryImageActivity with the full photo list.
 */
package com.belvovia.activity.yongjin;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.model.BusinessResponse;
import com.example.base.BaseActivity;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.databinding.PaybrokeragechargesdetailActivityBinding;
import com.belvovia.model.Photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayBrokerageChargesDetailActivity extends BaseActivity implements BusinessResponse {
    private PaybrokeragechargesdetailActivityBinding binding;
    private String id;
    /**
     * Holds the fetched payBroKerageChargesBean and calls OnMessageResponse when a request
     * finishes.
     */
    private BroKerageDao broKerageDao;
    private ExcelView excelView;
    private CommonAdapter adapter;
    /**
     * Filled from the comma-separated evidence string. The adapter displays it and the click
     * handler reads it to build the gallery list.
     */
    private List<String> evidence_url_list = new ArrayList<>();
    private ViewTreeObserver viewTreeObserver;
    /**
     * Grid width in pixels from the first layout pass. It stays 0 until that pass, so cells sized
     * earlier get a width of 0.
     */
    private int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.paybrokeragechargesdetail_activity);
        broKerageDao = new BroKerageDao(this);
        broKerageDao.addResponseListener(this);
        // Keeps the grid from taking focus, so the scroll view below can claim it once photos
        // load.
        binding.gridView.setFocusable(false);
        viewTreeObserver = binding.gridView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so width is read only once.
                binding.gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width = binding.gridView.getWidth();
            }
        });
        id = getIntent().getStringExtra("id");
        // The result comes back asynchronously through OnMessageResponse, not as a return value.
        broKerageDao.yesCommissionInfoyes(id);
        binding.imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // url, jo and status are all ignored, so every response triggers a rebuild from whatever
        // the DAO currently holds.
        initView();
    }

    private void initView() {
        // Nothing is shown until the DAO has parsed a bean, so a response that left it null
        // changes no views.
        if (broKerageDao.payBroKerageChargesBean != null) {
            // The table view is built once and reused on later responses; only its title and
            // content calls repeat.
            if (excelView == null) {
                excelView = new ExcelView(binding.excleLayout, PayBrokerageChargesDetailActivity.this, broKerageDao.payBroKerageChargesBean);
            }
            excelView.setTile("结算佣金(元)", "结算时间", "佣金");
            excelView.setContext1(false);
            binding.brand.setText("收佣机构：" + broKerageDao.payBroKerageChargesBean.getData().getBrand());
            binding.yingjieCommission.setText(Util.fomat(broKerageDao.payBroKerageChargesBean.getData().getYingjie()));
            // The pending amount is always shown as "0", and the settled amount always carries a
            // fixed "(100%)" suffix.
            binding.daijieCommission.setText("0");
            binding.yijieCommission.setText(Util.fomat(broKerageDao.payBroKerageChargesBean.getData().getYijie()) + "(100%)");
            binding.Product.setText(broKerageDao.payBroKerageChargesBean.getData().getDealProductInfoModel().getProduct());
            binding.sn.setText(broKerageDao.payBroKerageChargesBean.getData().getDealProductInfoModel().getSn());
            binding.customerName.setText(broKerageDao.payBroKerageChargesBean.getData().getDealProductInfoModel().getCustomerName());
            binding.customerRealName.setText(broKerageDao.payBroKerageChargesBean.getData().getDealProductInfoModel().getCustomerRealName());
            binding.daikansn.setText(broKerageDao.payBroKerageChargesBean.getData().getDealProductInfoModel().getDaikansn());
            binding.viewMan.setText(broKerageDao.payBroKerageChargesBean.getData().getDealProductInfoModel().getViewMan());
            binding.viewTel.setText(broKerageDao.payBroKerageChargesBean.getData().getDealProductInfoModel().getViewTel());
            binding.daikanzhuan.setText(broKerageDao.payBroKerageChargesBean.getData().getDealProductInfoModel().getDaikanzhuan());
            binding.dealTime.setText(broKerageDao.payBroKerageChargesBean.getData().getDealProductInfoModel().getDealTime());
            binding.roomNo.setText(broKerageDao.payBroKerageChargesBean.getData().getDealProductInfoModel().getRoomNo());
            binding.apartment.setText(broKerageDao.payBroKerageChargesBean.getData().getDealProductInfoModel().getApartment());
            binding.area.setText(broKerageDao.payBroKerageChargesBean.getData().getDealProductInfoModel().getArea() + " ㎡");
            binding.payment.setText(broKerageDao.payBroKerageChargesBean.getData().getDealProductInfoModel().getPayment());
            binding.totalPrice.setText(Util.fomat(broKerageDao.payBroKerageChargesBean.getData().getDealProductInfoModel().getTotalPrice()) + " 元");
            binding.unitPrice.setText(Util.fomat(broKerageDao.payBroKerageChargesBean.getData().getDealProductInfoModel().getUnitPrice()) + " 元/㎡");
            String urls = broKerageDao.payBroKerageChargesBean.getData().getDealProductInfoModel().getEvidence_url();
            // A null, empty or whitespace-only string skips this block, so the list and grid keep
            // their earlier contents.
            if (urls != null && urls.trim().length() > 0) {
                // For example, "a.jpg,b.jpg" gives two cells. Trailing empty pieces are dropped by
                // String.split, but a leading comma yields an "" entry.
                String url[] = urls.split(",");
                // Clearing before refilling prevents URLs from a previous response from piling up.
                evidence_url_list.clear();
                for (int i = 0; i < url.length; i++) {
                    evidence_url_list.add(url[i]);
                }
                // The adapter is built only on the first response with photos; later responses
                // reuse it and call notifyDataSetChanged.
                if (adapter == null) {
                    adapter = new CommonAdapter<String>(PayBrokerageChargesDetailActivity.this, evidence_url_list, R.layout.photo_item3) {
                        @Override
                        public void convert(ViewHolder helper, final String item) {

                            // Each cell takes a third of the grid width, keeping a 110:129 aspect ratio
                            FrameLayout fl1 = (FrameLayout) (helper.getConvertView().findViewById(R.id.view));
                            ViewGroup.LayoutParams layout = fl1.getLayoutParams();
                            // Integer arithmetic: a 330 px grid gives 110 px width, 110*129/110 =
                            // 129 px height, minus 6 = 123 px.
                            layout.width = width / 3;
                            layout.height = layout.width * 129 / 110;
                            layout.height = layout.height - 6;
                            fl1.setLayoutParams(layout);

                            ImageView img = (ImageView) helper.getConvertView().findViewById(R.id.imag);

                            // Delete and show overlays are hidden, so these cells only display
                            // photos.
                            helper.setVisibility(R.id.delete, View.GONE);

                            ImageLoader.getInstance().displayImage(item, img,
                                    ZalteZaApp.options);

                            img.setVisibility(View.VISIBLE);

                            helper.setVisibility(R.id.show, View.GONE);

                            helper.getConvertView().setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Empty entries, such as one from a leading comma, do nothing
                                    // when tapped.
                                    if (!"".equals(item)) {
                                        List<Photo> photoList = new ArrayList<Photo>();
                                        // Every URL becomes a Photo with the same address for url,
                                        // small and thumb. The gallery gets the whole list, not
                                        // the position of the tapped cell.
                                        for (int i = 0; i < evidence_url_list.size(); i++) {
                                            Photo photo = new Photo();
                                            photo.url = evidence_url_list.get(i);
                                            photo.small = evidence_url_list.get(i);
                                            photo.thumb = evidence_url_list.get(i);
                                            photoList.add(photo);
                                        }
                                        Intent intent = new Intent(PayBrokerageChargesDetailActivity.this,
                                                GalleryImageActivity.class);
                                        Bundle bundle = new Bundle();
                                        // The cast works at runtime because ArrayList is
                                        // Serializable; the gallery reads the list back under the
                                        // "photo_list" key.
                                        bundle.putSerializable("photo_list", (Serializable) photoList);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    };
                    binding.gridView.setAdapter(adapter);
                    // Moves focus to the scroll view after the grid is filled, so the grid does
                    // not take it.
                    binding.scollview.setFocusable(true);
                    binding.scollview.setFocusableInTouchMode(true);
                    binding.scollview.requestFocus();
                } else {
                    // Redraws the grid from the refilled evidence_url_list without building a new
                    // adapter.
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }
}
