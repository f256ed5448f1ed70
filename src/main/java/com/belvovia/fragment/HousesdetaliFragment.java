package com.belvovia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.RealtyInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "楼盘详情" tab of a property page: the property's detail fields, the fragment twin of
 * PropertyDetailsActivity on the same layout. The "realty_id" argument names the property; the
 * cached record is shown at once and /rs/realty/getRealtyInfo refreshes it.
 */
public class HousesdetaliFragment extends Fragment implements BusinessResponse {
    private View rootView;
    private String realty_id;
    private RealtyDAO realtyDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realty_id = getArguments().getString("realty_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated tree is kept across view re-creation and filled again from the DAO.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.property_details_activity, container, false);
            ((TextView) rootView.findViewById(R.id.top_view_text)).setText("楼盘详情");
            if (realtyDao == null) {
                realtyDao = new RealtyDAO(getActivity());
                realtyDao.addResponseListener(this);
            }
            if (realtyDao.readRealtyInfoCacheData(realty_id)) {
                setData();
            }
            realtyDao.getRealtyInfoById(realty_id);
        }
        return rootView;
    }

    /**
     * Each field shows its value, or "暂无" when it is empty. remark2 and remark3 are extra lines
     * shown only when they have text.
     */
    private void setData() {
        RealtyInfo info = realtyDao.realtyInfo;
        if (info == null || rootView == null) {
            return;
        }
        show(R.id.zxqk, info.zhuangxiu);
        show(R.id.zdmj, info.zhandimianji);
        show(R.id.jzmj, info.jianzhumianji);
        show(R.id.lczk, info.louceng);
        show(R.id.zhs, info.hushu);
        show(R.id.rjl, info.rongjilv);
        show(R.id.lhl, info.lvhualv);
        show(R.id.kfs, info.developer_name);
        show(R.id.ckjj, info.aboutPrice);
        show(R.id.cqnx, info.chanquan);
        show(R.id.kpsj, info.kaipanshijian);
        show(R.id.jfsj, info.jiaofang);
        show(R.id.lpzt, info.loupandongtai);
        show(R.id.ysz, info.pre_sale_license);
        show(R.id.xmdz, info.project_address);
        show(R.id.sldz, info.sale_address);
        show(R.id.yhxx, info.remark1);
        showLine(R.id.yhxx1, info.remark2);
        showLine(R.id.yhxx2, info.remark3);
        show(R.id.jzlx, info.jianzhuleibie);
        show(R.id.wylx, info.wuyeleibie);
        show(R.id.wyf, info.wuyefei);
        show(R.id.cws, info.chewei);
        show(R.id.wygs, info.wuyegongsi);
    }

    private void show(int id, String value) {
        ((TextView) rootView.findViewById(id)).setText(TextUtil.isEmpty(value) ? "暂无" : value);
    }

    private void showLine(int id, String value) {
        TextView line = (TextView) rootView.findViewById(id);
        if (TextUtil.isEmpty(value)) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
            line.setText(value);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/realty/getRealtyInfo")) {
            setData();
        }
    }

    @Override
    public void onDestroy() {
        if (realtyDao != null) {
            realtyDao.removeResponseListener(this);
        }
        super.onDestroy();
    }
}
