/*
 * Shows one topic's detail screen: a header with the topic image, name and introduction above a
 * paged list of apartment units. The topic id comes from the intent's "id" extra, and SpecialDao
 * requests each page for it. Responses come back through ZhiYOnMessageResponse, which keeps only
 * the SubjectUnit endpoint, turns load-more on or off from "isNext" and hands the JSON to intJson.
 * intJson parses it with Gson, fills the header and appends the page's units to a list shared with
 * the adapter. Pull-to-refresh resets to page 1 and empties that list, load-more moves to the next
 * page, and each row's button opens HouseRoomDetailActivity for its unit.
 */
package com.veltetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.belvovia.Util;
import com.veltetia.Util.MyUtils;
import com.veltetia.dao.SpecialDao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.ProjecDetelBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialDetailActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener, VelteTiaBusinessResponse {

    private ImageView img_black;
    private TextView text_titel;
    private XListView listview;
    private Myadapter myadapter;
    /**
     * Page number sent with each detail request; it starts at 1, goes back to 1 on refresh and
     * goes up by one on load-more.
     */
    private int pager = 1;
    private SpecialDao specialDao;
    private ProjecDetelBean projecDetelBean;
    private Gson gson = new Gson();
    private ImageView img_titel;
    private TextView text_introduce;
    /**
     * Units from every page loaded so far; the adapter is given this same list object, so clearing
     * it here also empties what the adapter shows.
     */
    private List<ProjecDetelBean.ProjecItemBean> projecItemBeanList = new ArrayList<>();
    private View headView;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.activities.add(this);
        setContentView(R.layout.activity_projext_detel);
        // Null if the extra is absent; the value is passed unchanged to every detail request.
        id = getIntent().getStringExtra("id");
        initView();
        // initView has to run first, because intJson writes into the header views that initView
        // looks up.
        getProjectInfo(pager);
    }

    private void initView() {
        img_black = (ImageView) findViewById(R.id.top_view_back);
        text_titel = (TextView) findViewById(R.id.top_view_text);
        text_titel.setVisibility(View.VISIBLE);
        text_titel.setText("专题详情");
        listview = (XListView) findViewById(R.id.list_room);
        listview.setXListViewListener(this, 0);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setRefreshTime();
        // The header is inflated here and added to the list before any adapter is set.
        headView = View.inflate(this, R.layout.activity_special_detail_head, null);
        listview.addHeaderView(headView);
        img_titel = (ImageView) headView.findViewById(R.id.img_head);
        text_introduce = (TextView) headView.findViewById(R.id.text_introduce);
        // The cast inside setImg requires img_head's parent to be a LinearLayout.
        setImg(img_titel);
        img_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The DAO is created once and registered as a listener once, so later calls reuse it and add
     * no second listener.
     */
    private void getProjectInfo(int pg) {
        if (specialDao == null) {
            specialDao = new SpecialDao(this);
            specialDao.addResponseListener(this);
        }
        specialDao.getDetailInfo(id, pg + "");
    }

    public void intJson(String s) {
        if (projecDetelBean != null && projecDetelBean.apartment != null)
            projecDetelBean.apartment.clear();
        this.projecDetelBean = gson.fromJson(s, new TypeToken<ProjecDetelBean>() {
        }.getType());
        // The screen title is replaced by the topic name on every response.
        text_titel.setText(projecDetelBean.aptSubject.name);
        MyUtils.setImag(SpecialDetailActivity.this, projecDetelBean.aptSubject.imageUrl, img_titel);
        text_introduce.setText(projecDetelBean.aptSubject.content);
        // Units are appended rather than replaced, so pages build up; only onRefresh empties the
        // list.
        projecItemBeanList.addAll(projecDetelBean.apartment);
        // The adapter is created on the first response and only its data is updated after that.
        if (myadapter == null) {
            myadapter = new Myadapter();
            listview.setAdapter(myadapter);
        }
        myadapter.setData(projecItemBeanList);
        myadapter.notifyDataSetChanged();
        listview.setRefreshTime();
        // Both indicators are stopped, whichever gesture started the request.
        listview.stopRefresh();
        listview.stopLoadMore();
    }

    @Override
    public void onClick(View view) {
        // Clears the previous response's units and asks for page 1 again, leaving pager and
        // projecItemBeanList as they are.
        if (projecDetelBean != null && projecDetelBean.apartment != null)
            projecDetelBean.apartment.clear();
        getProjectInfo(1);
    }

    @Override
    public void onRefresh(int id) {
        pager = 1;
        // The list is emptied and the adapter notified before the request, so old rows disappear
        // at once instead of being duplicated when page 1 is appended again.
        projecItemBeanList.clear();
        if (myadapter != null)
            myadapter.notifyDataSetChanged();
        getProjectInfo(pager);
    }

    @Override
    public void onLoadMore(int id) {
        // With pager at 2, one load-more requests page 3. The page is only advanced locally, and a
        // failed request is not rolled back.
        pager++;
        getProjectInfo(pager);
    }

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        // Only the SubjectUnit endpoint is handled; responses for any other URL are ignored.
        if (url.endsWith("/api/ProjectApi/SubjectUnit")){
            // A missing "isNext" counts as false, which turns load-more off.
            if (jo.optBoolean("isNext",false)){
                listview.setPullLoadEnable(true);
            }else {
                listview.setPullLoadEnable(false);
            }
            intJson(jo.toString());
        }
    }

    public class Myadapter extends BaseAdapter {
        public List<ProjecDetelBean.ProjecItemBean> list;

        public void setData(List<ProjecDetelBean.ProjecItemBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows are never looked up by position or id, because navigation is wired inside
            // getView.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ViewHoder viewHoder;
            if (view == null) {
                viewHoder = new ViewHoder();
                view = View.inflate(SpecialDetailActivity.this, R.layout.activity_special_detail_item, null);
                viewHoder.img_item = (ImageView) view.findViewById(R.id.img_item);
                viewHoder.text_name = (TextView) view.findViewById(R.id.text_name);
                viewHoder.text_price = (TextView) view.findViewById(R.id.text_price);
                viewHoder.layout_buton = (RelativeLayout) view.findViewById(R.id.layout_buton);
                view.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) view.getTag();
            }
            // Indexes the shared unit list directly; i is the adapter position, which excludes the
            // header view.
            final ProjecDetelBean.ProjecItemBean projecItemBean = list.get(i);
            setItemImg(viewHoder.img_item);
            viewHoder.text_name.setText(projecItemBean.apartmentUnit.name);
            viewHoder.text_price.setText(projecItemBean.apartmentUnit.amount + "元/月");
            String url;
            // The first image URL is used only if the list exists, is non-empty and its first
            // entry is non-null and non-empty; otherwise a fixed string is passed to the image
            // loader.
            if (projecItemBean.apartmentUnit.url != null && !projecItemBean.apartmentUnit.url.isEmpty() && projecItemBean.apartmentUnit.url.get(0) != null && !"".equals(projecItemBean.apartmentUnit.url.get(0))) {
                url = projecItemBean.apartmentUnit.url.get(0);
            } else {
                url = "qwert";
            }
            MyUtils.setImag(SpecialDetailActivity.this, url, viewHoder.img_item);
            // The listener is set again on every bind, so a recycled row opens the unit it is
            // showing now.
            viewHoder.layout_buton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SpecialDetailActivity.this, HouseRoomDetailActivity.class);
                    intent.putExtra("id", projecItemBean.apartmentUnit.id);
                    intent.putExtra("rentType","合租");
                    startActivity(intent);

                }
            });
            return view;
        }

        public class ViewHoder {
            public TextView text_name;
            public TextView text_price;
            public ImageView img_item;
            public RelativeLayout layout_buton;
        }
    }

    public void setImg(ImageView imageView) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // For example, a screen 1080 px wide gives 1080 / 1.4 ≈ 771.43, so the height is set to
        // 771 px.
        double height = (double) screenWidth / 1.4;//宽高比例
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageView.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = (int) height;// 控件的高强制设成
        linearParams.width = screenWidth;// 控件的宽强制设成
        imageView.setLayoutParams(linearParams);
    }

    public void setItemImg(ImageView imageView) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        double height = (double) screenWidth / 1.4;//宽高比例
        // The cast requires img_item's parent in the item layout to be a RelativeLayout; any other
        // parent would throw ClassCastException.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = (int) height;// 控件的高强制设成
        linearParams.width = screenWidth;// 控件的宽强制设成
        imageView.setLayoutParams(linearParams);
    }
}
