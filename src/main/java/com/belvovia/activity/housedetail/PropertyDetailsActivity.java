/*
 * Shows a property's detail sheet. onCreate sets the layout, binds the TextView fields with
 * ButterKnife and asks a RealtyDAO for the property whose id came in the realty_id extra. When the
 * reply from the getRealtyInfo endpoint arrives, OnMessageResponse copies each string field of
 * realtyDao.realtyInfo into its matching view. An empty value shows the placeholder 暂无 instead.
 * remark2 and remark3 are the exception: their views are made visible and filled only when a value
 * exists, with no placeholder.
 */
package com.belvovia.activity.housedetail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.dao.RealtyDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyDetailsActivity extends BaseActivity implements BusinessResponse {

    /**
     * Created and registered as a listener in onCreate; every reply arrives through
     * OnMessageResponse.
     */
    private RealtyDAO realtyDao;
    private String realty_id;
    @BindView(R.id.top_view_text)
    TextView topViewText;
    @BindView(R.id.zxqk)
    TextView zxqk;
    @BindView(R.id.zdmj)
    TextView zdmj;
    @BindView(R.id.jzmj)
    TextView jzmj;
    @BindView(R.id.lczk)
    TextView lczk;
    @BindView(R.id.zhs)
    TextView zhs;
    @BindView(R.id.rjl)
    TextView rjl;
    @BindView(R.id.lhl)
    TextView lhl;
    @BindView(R.id.kfs)
    TextView kfs;
    @BindView(R.id.ckjj)
    TextView ckjj;
    @BindView(R.id.cqnx)
    TextView cqnx;
    @BindView(R.id.kpsj)
    TextView kpsj;
    @BindView(R.id.jfsj)
    TextView jfsj;
    @BindView(R.id.lpzt)
    TextView lpzt;
    @BindView(R.id.ysz)
    TextView ysz;
    @BindView(R.id.xmdz)
    TextView xmdz;
    @BindView(R.id.sldz)
    TextView sldz;
    @BindView(R.id.yhxx)
    TextView yhxx;
    @BindView(R.id.yhxx1)
    TextView yhxx1;
    @BindView(R.id.yhxx2)
    TextView yhxx2;
    @BindView(R.id.jzlx)
    TextView jzlx;
    @BindView(R.id.wylx)
    TextView wylx;
    @BindView(R.id.wyf)
    TextView wyf;
    @BindView(R.id.cws)
    TextView cws;
    @BindView(R.id.wygs)
    TextView wygs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ButterKnife.bind, which looks the annotated views up
        // in it.
        setContentView(R.layout.property_details_activity);
        realty_id = getIntent().getStringExtra("realty_id");
        // After this call every bound TextView is usable, including topViewText below and the
        // fields written in OnMessageResponse.
        ButterKnife.bind(this);
        // Registering before the request ensures the getRealtyInfoById reply is delivered to this
        // activity.
        if (realtyDao == null) {
            realtyDao = new RealtyDAO(this);
            realtyDao.addResponseListener(this);
        }
        // realty_id is passed exactly as read from the intent, with no empty check.
        realtyDao.getRealtyInfoById(realty_id);
        topViewText.setText("楼盘详情");
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the property-info reply is handled; any other URL reported by the DAO leaves the
        // views untouched.
        if(url.endsWith("/rs/realty/getRealtyInfo")){
           // Every block below follows one rule: TextUtil.isEmpty on the realtyInfo field selects
           // the placeholder, otherwise the raw string is shown unchanged. For example, an empty
           // zhuangxiu makes zxqk show 暂无, while a non-empty one is copied as is.
           if(TextUtil.isEmpty(realtyDao.realtyInfo.zhuangxiu)) {
               zxqk.setText("暂无");
           }else {
               zxqk.setText(realtyDao.realtyInfo.zhuangxiu);
           }
            if(TextUtil.isEmpty(realtyDao.realtyInfo.zhandimianji)) {
                zdmj.setText("暂无");
            }else {
                zdmj.setText(realtyDao.realtyInfo.zhandimianji);
            }
            if(TextUtil.isEmpty(realtyDao.realtyInfo.jianzhumianji)) {
                jzmj.setText("暂无");
            }else {
                jzmj.setText(realtyDao.realtyInfo.jianzhumianji);
            }
            if(TextUtil.isEmpty(realtyDao.realtyInfo.louceng)) {
                lczk.setText("暂无");
            }else {
                lczk.setText(realtyDao.realtyInfo.louceng);
            }
            if(TextUtil.isEmpty(realtyDao.realtyInfo.hushu)) {
                zhs.setText("暂无");
            }else {
                zhs.setText(realtyDao.realtyInfo.hushu);
            }
            if(TextUtil.isEmpty(realtyDao.realtyInfo.rongjilv)) {
                rjl.setText("暂无");
            }else {
                rjl.setText(realtyDao.realtyInfo.rongjilv);
            }
            if(TextUtil.isEmpty(realtyDao.realtyInfo.lvhualv)) {
                lhl.setText("暂无");
            }else {
                lhl.setText(realtyDao.realtyInfo.lvhualv);
            }
            // developer_name and aboutPrice follow the same empty-to-placeholder rule as the
            // fields above.
            if(TextUtil.isEmpty(realtyDao.realtyInfo.developer_name)) {
                kfs.setText("暂无");
            }else {
                kfs.setText(realtyDao.realtyInfo.developer_name);
            }
            if(TextUtil.isEmpty(realtyDao.realtyInfo.aboutPrice)) {
                ckjj.setText("暂无");
            }else {
                ckjj.setText(realtyDao.realtyInfo.aboutPrice);
            }
            if(TextUtil.isEmpty(realtyDao.realtyInfo.chanquan)) {
                cqnx.setText("暂无");
            }else {
                cqnx.setText(realtyDao.realtyInfo.chanquan);
            }
            if(TextUtil.isEmpty(realtyDao.realtyInfo.kaipanshijian)) {
                kpsj.setText("暂无");
            }else {
                kpsj.setText(realtyDao.realtyInfo.kaipanshijian);
            }
            if(TextUtil.isEmpty(realtyDao.realtyInfo.jiaofang)) {
                jfsj.setText("暂无");
            }else {
                jfsj.setText(realtyDao.realtyInfo.jiaofang);
            }
            if(TextUtil.isEmpty(realtyDao.realtyInfo.loupandongtai)) {
                lpzt.setText("暂无");
            }else {
                lpzt.setText(realtyDao.realtyInfo.loupandongtai);
            }
            // pre_sale_license, project_address and sale_address are copied as plain text, with no
            // formatting applied.
            if(TextUtil.isEmpty(realtyDao.realtyInfo.pre_sale_license)) {
                ysz.setText("暂无");
            }else {
                ysz.setText(realtyDao.realtyInfo.pre_sale_license);
            }
            if(TextUtil.isEmpty(realtyDao.realtyInfo.project_address)) {
                xmdz.setText("暂无");
            }else {
                xmdz.setText(realtyDao.realtyInfo.project_address);
            }
            if(TextUtil.isEmpty(realtyDao.realtyInfo.sale_address)) {
                sldz.setText("暂无");
            }else {
                sldz.setText(realtyDao.realtyInfo.sale_address);
            }
            // remark1 fills yhxx and falls back to the placeholder like the other fields.
            if(TextUtil.isEmpty(realtyDao.realtyInfo.remark1)) {
                yhxx.setText("暂无");
            }else {
                yhxx.setText(realtyDao.realtyInfo.remark1);
            }
            // remark2 and remark3 differ from the rest: when empty, their views keep their current
            // visibility and text, and no placeholder is written. When a value exists, the view is
            // made visible and filled.
            if(!TextUtil.isEmpty(realtyDao.realtyInfo.remark2)) {
                yhxx1.setVisibility(View.VISIBLE);
                yhxx1.setText(realtyDao.realtyInfo.remark2);
            }
            if(!TextUtil.isEmpty(realtyDao.realtyInfo.remark3)) {
                yhxx2.setVisibility(View.VISIBLE);
                yhxx2.setText(realtyDao.realtyInfo.remark3);
            }
            // From here the placeholder rule resumes for jzlx through wygs.
            if(TextUtil.isEmpty(realtyDao.realtyInfo.jianzhuleibie)) {
                jzlx.setText("暂无");
            }else {
                jzlx.setText(realtyDao.realtyInfo.jianzhuleibie);
            }
            if(TextUtil.isEmpty(realtyDao.realtyInfo.wuyeleibie)) {
                wylx.setText("暂无");
            }else {
                wylx.setText(realtyDao.realtyInfo.wuyeleibie);
            }
            if(TextUtil.isEmpty(realtyDao.realtyInfo.wuyefei)) {
                wyf.setText("暂无");
            }else {
                wyf.setText(realtyDao.realtyInfo.wuyefei);
            }
            if(TextUtil.isEmpty(realtyDao.realtyInfo.chewei)) {
                cws.setText("暂无");
            }else {
                cws.setText(realtyDao.realtyInfo.chewei);
            }
            // wuyegongsi is the last field handled; nothing else is done with the response after
            // this.
            if(TextUtil.isEmpty(realtyDao.realtyInfo.wuyegongsi)) {
                wygs.setText("暂无");
            }else {
                wygs.setText(realtyDao.realtyInfo.wuyegongsi);
            }

        }

    }
}
