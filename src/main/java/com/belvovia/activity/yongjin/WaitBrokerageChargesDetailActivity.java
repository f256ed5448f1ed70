/*
 * Shows the detail of one commission record whose id arrives in the launching Intent. onCreate
 * binds the layout, registers this activity as the response listener of a BroKerageDao, captures
 * the grid width after the first layout, and requests the record. Each dao response runs initView,
 * which reads brokerageDetialBean, fills the text fields and the ExcelView, and turns the
 * comma-separated evidence URLs into a thumbnail grid. The width field is shared between the
 * layout listener and the adapter, and evidence_url_list is shared between the adapter and each
 * cell's click handler, which opens a gallery of every URL.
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
import com.belvovia.databinding.WaitbrokeragechargesdetailActivityBinding;
import com.belvovia.model.Photo;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitBrokerageChargesDetailActivity extends BaseActivity implements BusinessResponse {
    /**
     * Fetches the record and holds the parsed result in brokerageDetialBean, which initView reads
     * after each response.
     */
    private BroKerageDao broKerageDao;
    private WaitbrokeragechargesdetailActivityBinding binding;
    private CommonAdapter adapter;
    /**
     * Grid width in pixels, set once by the global layout listener; each thumbnail cell is sized
     * from a third of it.
     */
    private int width;
    /**
     * Backing list handed to the adapter by reference, so initView refills this same instance
     * rather than replacing it.
     */
    private List<String> evidence_url_list = new ArrayList<String>();
    private String id;
    private ViewTreeObserver viewTreeObserver;
    /**
     * Created lazily on the first response that carries a bean and reused afterwards.
     */
    private ExcelView excelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this , R.layout.waitbrokeragechargesdetail_activity);
        broKerageDao = new BroKerageDao(this);
        broKerageDao.addResponseListener(this);
        // Keeps the grid from taking focus; focus is handed to the scroll view once the grid is
        // filled.
        binding.gridView.setFocusable(false);
        viewTreeObserver = binding.gridView.getViewTreeObserver();
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregisters itself on the first callback, so the width is read only once.
                binding.gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width = binding.gridView.getWidth();
            }
        };
        viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener);
        id = getIntent().getStringExtra("id");
        // Sends the request before layout finishes; the result comes back through
        // OnMessageResponse.
        broKerageDao.notCommissionListDetail(id);
        binding.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Every dao response runs initView; url, jo and status are ignored.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        initView();
    }

    private void initView() {
        // Nothing is shown until the dao has parsed a bean.
        if (broKerageDao.brokerageDetialBean != null) {
            // Later responses reuse the instance built with the bean present on the first call.
            if (excelView == null) {
                excelView = new ExcelView(binding.excleLayout, this, broKerageDao.brokerageDetialBean);
            }
            excelView.setTile("结算佣金(元)", "结算时间", "佣金");
            excelView.setContext(false);
            // When either the settled or the due amount contains this marker it is text, not a
            // number, so all three amounts are shown as they are.
            if (broKerageDao.brokerageDetialBean.getData().getYijieCommission().contains("核算") || broKerageDao.brokerageDetialBean.getData().getYingjieCommission().contains("核算")) {
                binding.yingjieCommission.setText(broKerageDao.brokerageDetialBean.getData().getYingjieCommission());
                binding.daijieCommission.setText(broKerageDao.brokerageDetialBean.getData().getDaijieCommission());
                binding.yijieCommission.setText(broKerageDao.brokerageDetialBean.getData().getYijieCommission());
            } else {
                // Settled share of the due amount as a percentage, e.g. yijie "50" over yingjie
                // "200" gives 50/200*100 = 25, shown as "(25%)"; the default NumberFormat groups
                // digits and keeps at most three fraction digits, so 33.3333 becomes "33.333".
                String proportion = NumberFormat.getInstance().format(Double.valueOf(broKerageDao.brokerageDetialBean.getData().getYijieCommission()).doubleValue() /
                                Double.valueOf(broKerageDao.brokerageDetialBean.getData().getYingjieCommission()).doubleValue() * 100);// 百分比
                binding.yingjieCommission.setText(Util.fomat(broKerageDao.brokerageDetialBean.getData().getYingjieCommission()));
                binding.daijieCommission.setText(Util.fomat(broKerageDao.brokerageDetialBean.getData().getDaijieCommission()));
                binding.yijieCommission.setText(Util.fomat(broKerageDao.brokerageDetialBean.getData().getYijieCommission()) + "(" + proportion + "%)");
            }
            binding.brand.setText("收佣机构：" + broKerageDao.brokerageDetialBean.getData().getBrand());
            binding.Product.setText(broKerageDao.brokerageDetialBean.getData().getProduct());
            binding.sn.setText(broKerageDao.brokerageDetialBean.getData().getSn());
            binding.customerName.setText(broKerageDao.brokerageDetialBean.getData().getCustomerName());
            binding.customerRealName.setText(broKerageDao.brokerageDetialBean.getData().getCustomerRealName());
            binding.daikansn.setText(broKerageDao.brokerageDetialBean.getData().getDaikansn());
            binding.viewMan.setText(broKerageDao.brokerageDetialBean.getData().getViewMan());
            binding.viewTel.setText(broKerageDao.brokerageDetialBean.getData().getViewTel());
            binding.daikanzhuan.setText(broKerageDao.brokerageDetialBean.getData().getDaikanzhuan());
            binding.dealTime.setText(broKerageDao.brokerageDetialBean.getData().getDealTime());
            binding.roomNo.setText(broKerageDao.brokerageDetialBean.getData().getRoomNo());
            binding.apartment.setText(broKerageDao.brokerageDetialBean.getData().getApartment());
            binding.area.setText(broKerageDao.brokerageDetialBean.getData().getArea() + " ㎡");
            binding.payment.setText(broKerageDao.brokerageDetialBean.getData().getPayment());
            binding.totalPrice.setText(Util.fomat(broKerageDao.brokerageDetialBean.getData().getTotalPrice()) + " 元");
            binding.unitPrice.setText(Util.fomat(broKerageDao.brokerageDetialBean.getData().getUnitPrice()) + " 元/㎡");
            String evidenceUrl = broKerageDao.brokerageDetialBean.getData().getEvidence_url();
            // Null or blank evidence leaves the grid as it was.
            if (evidenceUrl != null && evidenceUrl.trim().length() > 0) {
                // split drops trailing empty strings but keeps inner ones, so "a,,b" yields three
                // entries, the middle one empty.
                String evidence_urls[] = evidenceUrl.split(",");
                // Clearing first stops a repeated response from appending the URLs a second time.
                evidence_url_list.clear();
                for (int i = 0; i < evidence_urls.length; i++) {
                    evidence_url_list.add(evidence_urls[i]);
                }
                // The adapter is built once around evidence_url_list; later responses only refill
                // the list and call notifyDataSetChanged.
                if (adapter == null) {
                    adapter = new CommonAdapter<String>(this, evidence_url_list, R.layout.photo_item3) {
                        @Override
                        public void convert(ViewHolder helper, final String item) {
                            FrameLayout layout = (FrameLayout) helper.getConvertView()
                                    .findViewById(R.id.view);
                            ViewGroup.LayoutParams frame = layout
                                    .getLayoutParams();
                            // Integer division: a width of 330 gives cells 110 wide.
                            frame.width = width / 3;
                            // Keeps a 110:129 width-to-height ratio, so 110 wide becomes
                            // 110*129/110 = 129 high.
                            frame.height = frame.width * 129 / 110;

                            // Takes 6 pixels off the height, giving 123 for the example above.
                            frame.height = frame.height - 6;
                            layout.setLayoutParams(frame);

                            ImageView imageView = (ImageView) helper
                                    .getConvertView().findViewById(R.id.imag);
                            // The cell layout is shared with editable photo lists, so the delete
                            // control and the show view are hidden here because the view is
                            // read-only.
                            helper.setVisibility(R.id.delete, View.GONE);
                            ImageLoader.getInstance().displayImage(item,
                                    imageView, ZalteZaApp.options);
                            imageView.setVisibility(View.VISIBLE);
                            helper.setVisibility(R.id.show, View.GONE);

                            helper.getConvertView().setOnClickListener(
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // An empty entry, such as the middle one from "a,,b",
                                            // opens nothing when tapped.
                                            if (!"".equals(item)) {
                                                ArrayList<Photo> photo_list = new ArrayList<Photo>();
                                                // The gallery always receives every URL in list
                                                // order, not only the tapped one, and each Photo
                                                // uses the same URL for url, small and thumb.
                                                for (int i = 0; i < evidence_url_list.size(); i++) {
                                                    Photo photo = new Photo();
                                                    photo.url = evidence_url_list.get(i);
                                                    photo.small = evidence_url_list.get(i);
                                                    photo.thumb = evidence_url_list.get(i);
                                                    photo_list.add(photo);
                                                }
                                                Intent intent = new Intent(
                                                        WaitBrokerageChargesDetailActivity.this,
                                                        GalleryImageActivity.class);
                                                Bundle data = new Bundle();
                                                data.putSerializable("photo_list", photo_list);
                                                intent.putExtras(data);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                        }

                    };
                    // The grid and the focus change are set up only on the first fill; later fills
                    // go through the else branch.
                    binding.gridView.setAdapter(adapter);
                    binding.scollview.setFocusable(true);
                    binding.scollview.setFocusableInTouchMode(true);
                    binding.scollview.requestFocus();
                } else {
                    // The list was refilled in place above, so this is enough to redraw the cells.
                    adapter.notifyDataSetChanged();

                }
            }
        }
    }
}
