/*
 * Shows the unit types of one property: a horizontal bar of type names on top and, under it, a
 * list of entries for the selected name. onCreate reads realty_id from the intent, registers this
 * activity as the RealtyDAO listener and requests the property; OnMessageResponse then builds the
 * name bar through initdata and fills the lower list from the first name's entries in
 * realtyDao.huXing. Tapping a name calls geilist, which refills infDaos and builds a new list
 * adapter for that name. The isheadview flag records whether the no-data header is attached, and a
 * tap on a row's look button opens HuxingxiangqingActivity with that entry's data.
 */
package com.belvovia.activity.housedetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.activity.HuxingxiangqingActivity;
import com.belvovia.adapter.HouseAdapter;
import com.belvovia.adapter.ZaishouhuxingAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.Photo;
import com.belvovia.model.RealtyInfo;
import com.belvovia.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package name:com.belvovia.activity.housedetail
 * Current class name:TypeOfHouseOnSaleActivity 在售户型
 */
public class TypeOfHouseOnSaleActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    //在售户型

    RealtyInfo realtyInfo;
    private TextView top_view_text;
    //水平listview的适配器
    private ZaishouhuxingAdapter adapter;
    //当前选中所在文字的listview下标
    private int position = 0;
    //列表listview数据接收类
    private RealtyDAO realtyDao;
    /**
     * Taken from the intent, sent with every DAO request and forwarded in each row tap.
     */
    private String realty_id;
    /**
     * Shared by both list paths: geilist clears and refills it, while the response handler only
     * appends to it.
     */
    private List<Photo> infDaos = new ArrayList<Photo>();
    private HorizontalListView horizontalListView;
    private XListView listView;
    /**
     * Inflated with no parent so it can be attached to listView as a header when a type has no
     * entries and removed again once entries exist.
     */
    private View headview;
    /**
     * Built once by the response handler, but replaced by a new adapter on every name tap in
     * geilist.
     */
    private HouseAdapter saleadapter;
    //判断当前列表是否存在
    private boolean isheadview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.type_of_house_on_saleactivity);
        ButterKnife.bind(this);
        realty_id = getIntent().getStringExtra("realty_id");
        // The null check keeps one DAO and one listener registration per activity; the request
        // below answers through OnMessageResponse.
        if (realtyDao == null) {
            realtyDao = new RealtyDAO(this);
            realtyDao.addResponseListener(this);
        }
        realtyDao.getRealtyInfoById(realty_id);


        headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        top_view_text = findViewById(R.id.top_view_text);
        top_view_text.setText("在售户型");

        horizontalListView = (HorizontalListView) findViewById(R.id.huxing_listview);
        // startx and starty keep where the finger went down. The horizontal check runs last, so on a
        // mostly horizontal move its disallow(true) overrides the vertical check's false. Returning
        // false still lets the list handle the touch itself.
        horizontalListView.setOnTouchListener(new View.OnTouchListener() {
            float startx = 0;
            float starty = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    starty = event.getY();
                    startx = event.getX();
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // z is the vertical distance from the down point.
                    float endx = event.getY();
                    float z = endx - starty;
                    if (z < 0 || z > 0) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    float ends = event.getX();
                    float x = ends - startx;
                    // For example, a move of x = 30, z = 10 ends with disallow true, so the parent
                    // does not take the sideways swipe; x = 5, z = 20 leaves it false.
                    if (Math.abs(x) > Math.abs(z)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Releasing on finger up restores normal interception for the next gesture.
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });

        listView = (XListView) findViewById(R.id.realty_listview);
        // Both pull gestures are turned off here; the listener registered with id 0 re-requests
        // the property if XListView calls it.
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setRefreshTime();
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the property-info response is handled; other URLs reaching this listener are
        // ignored.
        if (url.endsWith("/rs/realty/getRealtyInfo")) {
            // The DAO keeps the parsed result on itself, so it is read from realtyDao rather than
            // from jo.
            realtyInfo = realtyDao.realtyInfo;
            // initdata runs first so the name bar appears even when the first type has no entries.
            initdata();
            // Loads the first unit-type name when there is one; huXing must have an entry for it.
            // Without any name the list is empty and shows the no-data header below.
            JSONArray ja = realtyInfo.huXingName == null || realtyInfo.huXingName.size() == 0 ? new JSONArray()
                    : new JSONArray(realtyDao.huXing.get(realtyInfo.huXingName.get(0)).toString());
            if (ja.length() > 0) {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject dic = ja.getJSONObject(i);
                    Photo saleSaleInfDao = Photo.fromJson(dic);
                    infDaos.add(saleSaleInfDao);
                }
                if (infDaos.size() != 0 && infDaos != null) {
                    // On later responses the else branch refreshes the name-bar adapter and
                    // re-enables the list instead of building a new one.
                    if (saleadapter == null) {
                        saleadapter = new HouseAdapter<Photo>(this, infDaos, R.layout.zaishouhuxing_item) {
                            @Override
                            public void convert(final ViewHolder holder, final Photo t) {
                                ImageLoader.getInstance().displayImage(t.url, (ImageView) holder.getConvertView().findViewById(R.id.img), ZalteZaApp.options);
                                holder.setText(R.id.hous, t.huxing);
                                // Price text in 万元: price 80 with mprice 120 gives 80~120万元, only
                                // mprice 120 gives 0~120万元, only price 80 gives 80万元, neither
                                // gives 价格待定.
                                if (TextUtil.isEmpty(t.price) && TextUtil.isEmpty(t.mprice)) {
                                    holder.setText(R.id.price, "价格待定");
                                } else if (!TextUtil.isEmpty(t.price) && TextUtil.isEmpty(t.mprice)) {
                                    holder.setText(R.id.price, t.price + "万元");
                                } else if (TextUtil.isEmpty(t.price) && !TextUtil.isEmpty(t.mprice)) {
                                    holder.setText(R.id.price, 0 + "~" + t.mprice + "万元");
                                } else if (!TextUtil.isEmpty(t.price) && !TextUtil.isEmpty(t.mprice)) {
                                    holder.setText(R.id.price, t.price + "~" + t.mprice + "万元");
                                }
                                if (TextUtil.isEmpty(t.title)) {
                                    holder.setText(R.id.title, "");
                                } else {
                                    holder.setText(R.id.title, t.title);
                                }
                                // The literal null㎡ is shown as empty; t.remark must be non-null
                                // here or equals throws.
                                if (t.remark.equals("null㎡")) {
                                    holder.setText(R.id.remak, "");
                                } else {
                                    holder.setText(R.id.remak, t.remark);
                                }
                                // The label view is hidden for an empty label so the row keeps no
                                // blank badge.
                                if (TextUtil.isEmpty(t.label)) {
                                    holder.setVisibility(R.id.label, View.GONE);
                                } else {
                                    holder.setVisibility(R.id.label, View.VISIBLE);
                                    holder.setText(R.id.label, t.label);
                                }
                                holder.setOnClickListener(R.id.look, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(TypeOfHouseOnSaleActivity.this, HuxingxiangqingActivity.class);
                                        intent.putExtra("realty_id", realty_id);
                                        // getPosition is read when the button is tapped, giving
                                        // the row at that moment; the intent also carries the
                                        // entry's index and its image, video and VR urls.
                                        intent.putExtra("position", holder.getPosition());
                                        intent.putExtra("index", t.index);
                                        intent.putExtra("url", t.url);
                                        intent.putExtra("videoUrl", t.videoUrl);
                                        intent.putExtra("vrurl", t.vrUrl);
                                        startActivity(intent);
                                    }
                                });
                            }
                        };
                        // Removing the header first keeps the no-data view from sitting above real
                        // rows; ListView ignores removal of a header it does not have.
                        listView.removeHeaderView(headview);
                        listView.setBackgroundColor(Color.WHITE);
                        listView.setEnabled(true);
                        listView.setAdapter(saleadapter);
                        isheadview = false;
                    } else {
                        listView.setEnabled(true);
                        adapter.notifyDataSetChanged();
                        isheadview = false;
                    }
                }
            } else {
                // isheadview keeps the same header from being attached twice when empty results
                // arrive one after another.
                if (!isheadview) {
                    listView.addHeaderView(headview);
                }
                listView.setBackgroundColor(Color.WHITE);
                isheadview = true;
                // With no adapter and the list disabled, only the header shows and rows cannot be
                // tapped.
                listView.setAdapter(null);
                listView.setEnabled(false);
            }

        }
    }

    /**
     * Builds the name bar when the property has unit-type names, seeding the highlight with
     * position, which stays 0. Each tap loads that name's entries through geilist first and only
     * then moves the highlight via adapter.positionw, so a parse failure leaves the previous
     * highlight in place.
     */
    private void initdata() {
        if (realtyInfo.huXingName != null && realtyInfo.huXingName.size() > 0) {
            adapter = new ZaishouhuxingAdapter(realtyInfo.huXingName, this, position);
            horizontalListView.setAdapter(adapter);
            horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int positionw, long id) {
                    ZaishouhuxingAdapter.ViewHolderw holder = (ZaishouhuxingAdapter.ViewHolderw) view.getTag();
                    try {
                        geilist(realtyInfo.huXingName.get(positionw));
                        adapter.positionw = positionw;
                        adapter.notifyDataSetChanged();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    /**
     * Replaces the lower list with the entries stored in realtyDao.huXing under huxingname, whose
     * toString must parse as a JSON array. infDaos is cleared first and a fresh adapter is built
     * on each call; an empty array shows the no-data header instead.
     */
    public void geilist(String huxingname) throws JsonSyntaxException, JSONException {
        infDaos.clear();
        JSONArray ja = new JSONArray(realtyDao.huXing.get(huxingname).toString());
        if (ja.length() > 0) {
            for (int i = 0; i < ja.length(); i++) {
                JSONObject dic = ja.getJSONObject(i);
                Photo saleSaleInfDao = Photo.fromJson(dic);
                infDaos.add(saleSaleInfDao);
            }
            saleadapter = new HouseAdapter<Photo>(this, infDaos, R.layout.zaishouhuxing_item) {
                @Override
                public void convert(final ViewHolder holder, final Photo t) {
                    ImageLoader.getInstance().displayImage(t.url, (ImageView) holder.getConvertView().findViewById(R.id.img), ZalteZaApp.options);
                    holder.setText(R.id.hous, t.huxing);
                    holder.setText(R.id.remak, t.remark);
                    if (TextUtil.isEmpty(t.price) && TextUtil.isEmpty(t.mprice)) {
                        holder.setText(R.id.price, "价格待定");
                    } else if (!TextUtil.isEmpty(t.price) && TextUtil.isEmpty(t.mprice)) {
                        holder.setText(R.id.price, t.price + "万元");
                    } else if (TextUtil.isEmpty(t.price) && !TextUtil.isEmpty(t.mprice)) {
                        holder.setText(R.id.price, 0 + "~" + t.mprice + "万元");
                    } else if (!TextUtil.isEmpty(t.price) && !TextUtil.isEmpty(t.mprice)) {
                        holder.setText(R.id.price, t.price + "~" + t.mprice + "万元");
                    }
                    // Here the title is cleared only for an exactly empty string, unlike the
                    // TextUtil.isEmpty check in the response handler.
                    if ("".equals(t.title)) {
                        holder.setText(R.id.title, "");
                    } else {
                        holder.setText(R.id.title, t.title);
                    }
                    if (t.remark.equals("null㎡")) {
                        holder.setText(R.id.remak, "");
                    } else {
                        holder.setText(R.id.remak, t.remark);
                    }
                    if (TextUtil.isEmpty(t.label)) {
                        holder.setVisibility(R.id.label, View.GONE);
                    } else {
                        holder.setVisibility(R.id.label, View.VISIBLE);
                        holder.setText(R.id.label, t.label);
                    }
                    holder.setOnClickListener(R.id.look, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(TypeOfHouseOnSaleActivity.this, HuxingxiangqingActivity.class);
                            intent.putExtra("realty_id", realty_id);
                            intent.putExtra("position", holder.getPosition());
                            intent.putExtra("index", t.index);
                            intent.putExtra("url", t.url);
                            intent.putExtra("vrurl", t.vrUrl);
                            intent.putExtra("videoUrl", t.videoUrl);
                            startActivity(intent);
                        }
                    });
                }
            };
            // Same header and enable handling as the response handler, so switching from an empty
            // type back to a filled one removes the no-data view.
            listView.removeHeaderView(headview);
            listView.setBackgroundColor(Color.WHITE);
            listView.setEnabled(true);
            isheadview = false;
            listView.setAdapter(saleadapter);
            saleadapter.notifyDataSetChanged();
        } else {
            // The header is attached only if not already present; the adapter is cleared so
            // earlier rows do not remain.
            if (!isheadview) {
                listView.addHeaderView(headview);
            }
            listView.setAdapter(null);
            listView.setEnabled(false);
            isheadview = true;
        }

    }

    /**
     * Both callbacks repeat the property request, whose answer comes back through
     * OnMessageResponse.
     */
    @Override
    public void onRefresh(int id) {
        realtyDao.getRealtyInfoById(realty_id);
    }

    @Override
    public void onLoadMore(int id) {
        realtyDao.getRealtyInfoById(realty_id);
    }
}
