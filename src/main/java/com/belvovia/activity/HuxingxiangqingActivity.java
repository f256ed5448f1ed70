package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.fragment.HuxingxiangqingPagerFragment;
import com.belvovia.model.Photo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 户型详情: one floor plan of a property, opened from the property page and from the list of plans
 * on sale. The callers pass "realty_id", the plan's "position" in the list and its "index", and
 * its picture "url", "videoUrl" and "vrurl". The picture sits in HuxingxiangqingPagerFragment; the
 * tabs 图片, 视频 and VR (only those the plan has) set Util.type, which decides what the fragment
 * shows over the picture and what a tap opens (the gallery, the video player or the VR page). The
 * plan's name, rooms, price, tags and area come from the property record, read from the cache at
 * once and then from /rs/realty/getRealtyInfo.
 */
public class HuxingxiangqingActivity extends BaseFragmentActivity implements BusinessResponse {

    private ImageView back;
    private TextView title;
    private TextView page;
    private TextView tabPhoto, tabVideo, tabVr;
    private TextView name, huxing, price, label, remark;

    private RealtyDAO realtyDao;
    private String realty_id;
    private int position;
    private int index;
    /**
     * The plan shown. It starts from the caller's extras and is replaced by the record's plan once
     * that is known.
     */
    private Photo photo = new Photo();
    /**
     * The tab shown: 0 picture, 1 video, 2 VR, the values of Util.type.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huxingxiangqing_activity);

        Intent intent = getIntent();
        realty_id = intent.getStringExtra("realty_id");
        position = intent.getIntExtra("position", 0);
        index = intent.getIntExtra("index", -1);
        photo.url = intent.getStringExtra("url");
        photo.videoUrl = intent.getStringExtra("videoUrl");
        photo.vrUrl = intent.getStringExtra("vrurl");

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("户型详情");
        page = (TextView) findViewById(R.id.page);
        tabPhoto = (TextView) findViewById(R.id.tab_photo);
        tabVideo = (TextView) findViewById(R.id.tab_video);
        tabVr = (TextView) findViewById(R.id.tab_vr);
        name = (TextView) findViewById(R.id.title);
        huxing = (TextView) findViewById(R.id.huxing);
        price = (TextView) findViewById(R.id.price);
        label = (TextView) findViewById(R.id.label);
        remark = (TextView) findViewById(R.id.remark);

        tabPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(0);
            }
        });
        tabVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(1);
            }
        });
        tabVr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(2);
            }
        });

        realtyDao = new RealtyDAO(this);
        realtyDao.addResponseListener(this);
        // The cached record is shown at once; the request below refreshes it.
        if (realty_id != null && realtyDao.readRealtyInfoCacheData(realty_id)) {
            findPlan();
        }
        setData();
        if (realty_id != null) {
            realtyDao.getRealtyInfoById(realty_id);
        }
    }

    /**
     * Picks the plan from the record: the one with the caller's index, else the one at its
     * position. Nothing changes when the record has no such plan.
     */
    private void findPlan() {
        if (realtyDao.realtyInfo == null || realtyDao.realtyInfo.hu_xing_photo == null) {
            return;
        }
        List<Photo> plans = realtyDao.realtyInfo.hu_xing_photo;
        if (index >= 0) {
            for (Photo p : plans) {
                if (p.index == index) {
                    photo = p;
                    return;
                }
            }
        }
        if (position >= 0 && position < plans.size()) {
            photo = plans.get(position);
        }
    }

    private void setData() {
        name.setText(TextUtil.isEmpty(photo.title) ? "" : photo.title);
        huxing.setText(TextUtil.isEmpty(photo.huxing) ? "" : photo.huxing);
        // The same price text as the plan lists: "价格待定", "120万元", "0~150万元" or "120~150万元".
        if (TextUtil.isEmpty(photo.price) && TextUtil.isEmpty(photo.mprice)) {
            price.setText("价格待定");
        } else if (TextUtil.isEmpty(photo.mprice)) {
            price.setText(photo.price + "万元");
        } else if (TextUtil.isEmpty(photo.price)) {
            price.setText("0~" + photo.mprice + "万元");
        } else {
            price.setText(photo.price + "~" + photo.mprice + "万元");
        }
        if (TextUtil.isEmpty(photo.label)) {
            label.setVisibility(View.GONE);
        } else {
            label.setVisibility(View.VISIBLE);
            label.setText(photo.label);
        }
        remark.setText(TextUtil.isEmpty(photo.remark) || photo.remark.startsWith("null") ? "" : photo.remark);

        tabVideo.setVisibility(TextUtil.isEmpty(photo.videoUrl) ? View.GONE : View.VISIBLE);
        tabVr.setVisibility(TextUtil.isEmpty(photo.vrUrl) ? View.GONE : View.VISIBLE);
        // A tab whose media the plan lacks falls back to the picture.
        if ((type == 1 && TextUtil.isEmpty(photo.videoUrl)) || (type == 2 && TextUtil.isEmpty(photo.vrUrl))) {
            type = 0;
        }
        showTab(type);
    }

    /**
     * Shows the plan under one tab. The fragment reads Util.type when it builds its page and on a
     * tap, so it is set before the fragment is replaced.
     */
    private void showTab(int tab) {
        type = tab;
        Util.type = tab;
        tabPhoto.setSelected(tab == 0);
        tabVideo.setSelected(tab == 1);
        tabVr.setSelected(tab == 2);
        List<String> titles = new ArrayList<String>();
        titles.add(tab == 1 ? "视频" : tab == 2 ? "VR" : "图片");
        HuxingxiangqingPagerFragment fragment = HuxingxiangqingPagerFragment.newInstance(photo, titles);
        fragment.textView = page;
        page.setText("1/" + titles.size());
        getSupportFragmentManager().beginTransaction().replace(R.id.huxing_head, fragment).commitAllowingStateLoss();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/realty/getRealtyInfo")) {
            findPlan();
            setData();
        }
    }

    @Override
    protected void onDestroy() {
        if (realtyDao != null) {
            realtyDao.removeResponseListener(this);
        }
        // Util.type is shared; the other screens expect the picture mode.
        Util.type = 0;
        super.onDestroy();
    }
}
