/*
 * Lists the resident advisers for one property. onCreate sets up the title bar and list, registers
 * with a RealtyDAO and requests page 1 of getResidentList for the realty_id extra.
 * OnMessageResponse handles only the getResident reply. It reveals the kefu panel with a call
 * button when the list is empty, or when its single entry is labelled 渠道专员. It then removes every
 * 渠道专员 entry from realtyDAO.residentList and binds an adapter whose rows offer message and call
 * buttons. onRefresh resets page to 1 and onLoadMore advances it, and each sends a new request.
 */
package com.belvovia.activity.housedetail;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.mycustomer.PhoneUtils;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.databinding.ResidentlistActivityBinding;
import com.belvovia.model.Resident;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询顾问列表页
 */
public class HouseResidentListActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private ResidentlistActivityBinding binding;
    private RealtyDAO realtyDAO;
    private CommonAdapter adapter;
    private String realty_id;
    private View headview;
    private boolean isheadview;
    /**
     * Page number sent with each getResidentList request, starting at 1; onRefresh resets it and
     * onLoadMore advances it.
     */
    private int page=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.residentlist_activity);
        binding.topViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		binding.topViewText.setText("咨询顾问");
        headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        realtyDAO = new RealtyDAO(this);
        // Registered before the first request so that its reply reaches OnMessageResponse.
        realtyDAO.addResponseListener(this);
        binding.xlistview.setRefreshTime();
        binding.xlistview.setPullLoadEnable(false);
        binding.xlistview.setXListViewListener(this, 0);
        binding.xlistview.setPullRefreshEnable(true);
        realty_id = getIntent().getStringExtra("realty_id");
        realtyDAO.getResidentList(page,realty_id);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Other replies from the same DAO are ignored, and stopRefresh runs only for this one.
        if(url.endsWith("/rs/realty/getResident.jhtml")){
            binding.xlistview.stopRefresh();
        	// With one entry, the panel appears only if that entry is labelled 渠道专員's exact label
        	// 渠道专员. That entry is removed by the loop below, so the list then shows nothing. For
        	// example, [渠道专员] shows the panel and leaves an empty list.
        	if(realtyDAO.residentList.size()==1){
        		if(realtyDAO.residentList.get(0).labels.equals("渠道专员")){
        			findViewById(R.id.kefu).setVisibility(View.VISIBLE);
        			findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							PhoneUtils.getInstance(HouseResidentListActivity.this).callPhone("4000000000");
						}
					});
        		}
        	}else if(realtyDAO.residentList.size()==0){
        		// An empty list shows the same panel and call button. In neither branch is the
        		// panel hidden again by a later response.
        		findViewById(R.id.kefu).setVisibility(View.VISIBLE);
    			findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						PhoneUtils.getInstance(HouseResidentListActivity.this).callPhone("4000000000");
					}
				});
        	}
            // On the first reply the adapter is created over realtyDAO.residentList itself, so it
            // shares that list with the removal loop below.
            if (adapter == null) {
                adapter = new CommonAdapter<Resident>(this, realtyDAO.residentList, R.layout.resident_item) {
                    @Override
                    public void convert(ViewHolder helper, final Resident item) {
                        helper.setText(R.id.name, item.residentCommissionerName);
                        helper.setText(R.id.lable, item.labels);
                        helper.setOnClickListener(R.id.msg, new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // An empty mobile number shows a toast; otherwise PhoneUtils opens
                                // a message to that number with an empty body.
                                if(!TextUtil.isEmpty(item.residentCommissionerMobile)){
                                    PhoneUtils.getInstance(HouseResidentListActivity.this).sendMessage(item.residentCommissionerMobile,"");
                                }else{
                                    Util.showToastView(HouseResidentListActivity.this, "暂无电话");
                                }
                            }
                        });
                        helper.setOnClickListener(R.id.tel, new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if(!TextUtil.isEmpty(item.residentCommissionerMobile)){
                                    // A call is placed only if PhoneNumberUtils accepts the number
                                    // as a global phone number. A non-empty number that fails this
                                    // check does nothing and shows no toast.
                                    if (PhoneNumberUtils.isGlobalPhoneNumber(item.residentCommissionerMobile)) {
                                        PhoneUtils.getInstance(HouseResidentListActivity.this).callPhone(item.residentCommissionerMobile);
                                    }
                                }else{
                                    Util.showToastView(HouseResidentListActivity.this, "暂无电话");
                                }
                            }
                        });
                        // Without an image URL the default icon is set as the view's background;
                        // otherwise ImageLoader loads the URL into that view with option4.
                        if(TextUtil.isEmpty(item.residentCommissionerImageUrl)) {
                            helper.getConvertView().findViewById(R.id.id_icon).setBackgroundResource(R.mipmap.default_icon);
                        }else {
                            ImageLoader.getInstance().displayImage(item.residentCommissionerImageUrl,
                                    (ImageView) helper.getConvertView().findViewById(R.id.id_icon), ZalteZaApp.option4);
                        }
                    }
                };
                binding.xlistview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Removes every 渠道专员 entry in place from the DAO's list. For example, [A, 渠道专员, 渠道专员,
            // B] loses index 1; i steps back to 0, moves on to 1, finds the second match there and
            // removes it too, leaving [A, B].
            for (int i = 0; i < realtyDAO.residentList.size(); i++) {
                if (realtyDAO.residentList.get(i).labels.equals("渠道专员")) {
                    realtyDAO.residentList.remove(i);
                    // the next entry moved into this position, check it again
                    i--;
                }
            }
            // adapter is non-null here whichever branch ran above, so this block runs on every
            // reply. It builds a second adapter with the same row binding over the filtered list
            // and sets it on the list view.
            if (adapter != null) {
                adapter = new CommonAdapter<Resident>(this, realtyDAO.residentList, R.layout.resident_item) {
                    @Override
                    public void convert(ViewHolder helper, final Resident item) {
                        helper.setText(R.id.name, item.residentCommissionerName);
                        helper.setText(R.id.lable, item.labels);
                        helper.setOnClickListener(R.id.msg, new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if(!TextUtil.isEmpty(item.residentCommissionerMobile)){
                                    PhoneUtils.getInstance(HouseResidentListActivity.this).sendMessage(item.residentCommissionerMobile,"");
                                }else{
                                    Util.showToastView(HouseResidentListActivity.this, "暂无电话");
                                }
                            }
                        });
                        helper.setOnClickListener(R.id.tel, new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if(!TextUtil.isEmpty(item.residentCommissionerMobile)){
                                    if (PhoneNumberUtils.isGlobalPhoneNumber(item.residentCommissionerMobile)) {
                                        PhoneUtils.getInstance(HouseResidentListActivity.this).callPhone(item.residentCommissionerMobile);
                                    }
                                }else{
                                    Util.showToastView(HouseResidentListActivity.this, "暂无电话");
                                }
                            }
                        });
                        if(TextUtil.isEmpty(item.residentCommissionerImageUrl)) {
                            helper.getConvertView().findViewById(R.id.id_icon).setBackgroundResource(R.mipmap.default_icon);
                        }else {
                            ImageLoader.getInstance().displayImage(item.residentCommissionerImageUrl,
                                    (ImageView) helper.getConvertView().findViewById(R.id.id_icon), ZalteZaApp.option4);
                        }
                    }
                };
                binding.xlistview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // Starts again from page 1; the reply path rebuilds the adapter over whatever residentList
        // the DAO then holds.
        page=1;
        realtyDAO.getResidentList(page,realty_id);
    }

    @Override
    public void onLoadMore(int id) {
        // Advances page before requesting, so the first call asks for page 2. How pages combine in
        // residentList is decided inside RealtyDAO.
        page++;
        realtyDAO.getResidentList(page,realty_id);
    }
}
