/*
 * Shows the floor plans of one property: a horizontal strip of plan names above a list of photos
 * for the chosen plan. Data is loaded lazily, only once both the view exists and the fragment is
 * visible, through a RealtyDAO that reads its cache and then requests the property info.
 * OnMessageResponse receives that result, builds the plan strip and fills the list with the first
 * plan's photos, or shows an empty-state header instead. Tapping a plan calls geilist, which
 * refills the shared infDaos list and rebuilds the photo adapter; infDaos is also what both row
 * click handlers hand to GalleryImageActivity.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.adapter.HouseAdapter;
import com.belvovia.adapter.HuxingAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.Photo;
import com.belvovia.model.RealtyInfo;
import com.belvovia.view.HorizontalListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HousessaleFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {
    private View rootView;
    private TextView nodata;
    private ImageView noimage;
    private HorizontalListView horizontalListView;
    private HuxingAdapter adapter;
    private HouseAdapter saleadapter;
    private View headView;
    private View view;
    private TextView text;
    private boolean isVisibleToUser;
    private XListView listView;
    private String realty_url;
    private String realty_id;
    private RealtyDAO realtyDao;
    RealtyInfo realtyInfo;
    private boolean isOnCreateView = false;
    public boolean isLoadData = false;
    public int selectPosition1 = 0;
    private List<Photo> infDaos = new ArrayList<>();
    public Handler parentHandler;
    private int position = 0;
    private boolean isheadview;
    private View mainheadview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry realty_id; it keys the cache read and every info request this
        // fragment makes.
        realty_id = getArguments().getString("realty_id");
        realty_url = getArguments().getString("realty_url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set before the load check further down, so a visibility hint that arrived before the
        // view existed can trigger the first load here.
        isOnCreateView = true;
        // rootView is kept across view recreation, so inflation, listener setup and the first load
        // happen once per fragment instance; later calls only detach the cached view from its old
        // parent.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.houselistview, container, false);
            mainheadview = inflater.inflate(R.layout.listivew_nodata_header, container, false);
            // headView is the empty-state header; isheadview tracks whether it is currently
            // attached to listView.
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
            nodata = (TextView) headView.findViewById(R.id.no_data);
            noimage = (ImageView) headView.findViewById(R.id.noimage);
            nodata.setText("暂时没有在售户型，去看看其他楼盘吧！");
            view = rootView.findViewById(R.id.view);
            text = (TextView) rootView.findViewById(R.id.text);
            view.setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
            horizontalListView = (HorizontalListView) rootView.findViewById(R.id.huxing_listview);
            // Decides per gesture whether the parent scroller or this horizontal strip gets the
            // touch stream.
            horizontalListView.setOnTouchListener(new View.OnTouchListener() {
                float startX = 0;
                float startY = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startX = event.getX();
                        startY = event.getY();
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        float endX = event.getX() - startX;
                        float endY = event.getY() - startY;
                        // Both checks run on every move, and the horizontal one runs last, so a
                        // diagonal move wins for the strip: with dx=5 and dy=3 the parent is first
                        // allowed, then blocked.
                        if (endY < 0 || endY > 0) {
                            //如果是上下滑动，父级的scrollview接收点击事件
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        if (endX < 0 || endX > 0) {
                            //如果是左右滑动就禁用父级的srollview接收点击事件
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    // On release the parent may intercept again, so the next gesture starts from a
                    // neutral state.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        //释放自己
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // Returning false leaves the event unconsumed, so the strip still scrolls and
                    // reports item clicks.
                    return false;
                }
            });
            listView = (XListView) rootView.findViewById(R.id.realty_listview);
            // The flag 0 given here comes back as the flag argument of onRefresh and onLoadMore.
            listView.setXListViewListener(this, 0);
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(false);
            listView.setRefreshTime();
            // Covers the case where setUserVisibleHint(true) ran before any view existed;
            // isLoadData stops a second load.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                initData();
            }
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored before the check so that a later onCreateView can see it.
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // Covers visibility that arrives after the view exists; together with the check in
        // onCreateView, exactly one of the two paths starts the load.
        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = true;
        }
    }

    private void initData() {
        // The DAO is created once and registers this fragment, so its replies arrive in
        // OnMessageResponse.
        if (realtyDao == null) {
            realtyDao = new RealtyDAO(getActivity());
            realtyDao.addResponseListener(this);
        }
        // The result of the cache read is only logged; the network request below is made either
        // way.
        boolean b = realtyDao.readRealtyInfoCacheData(realty_id);
        if (b) {
            System.out.println("加载成功");
        } else {
            System.out.println("加载失败");
        }
        realtyDao.getRealtyInfoById(realty_id);
    }

    /**
     * Builds the plan strip from realtyInfo.huXingName, highlighting the index in the field
     * position, which stays 0, so the first plan starts selected.
     */
    private void initdata() {
        if (realtyInfo.huXingName.size() > 0 || realtyInfo.huXingName != null) {
            adapter = new HuxingAdapter(realtyInfo.huXingName, getActivity(), position);
            horizontalListView.setAdapter(adapter);
            horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HuxingAdapter.ViewHolderw holder = (HuxingAdapter.ViewHolderw) view.getTag();
                    try {
                        // Refill the photo list for the tapped plan first, then move the
                        // highlight; a JSON error from geilist is logged and the highlight is left
                        // unchanged.
                        geilist(realtyInfo.huXingName.get(position));
                        adapter.positionw = position;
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

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only replies for the property-info request are handled; replies for any other URL are
        // ignored.
        if (url.endsWith("/rs/realty/getRealtyInfo")) {
            realtyInfo = realtyDao.realtyInfo;
            initdata();
            // With no plan names the array is empty and the empty-state branch runs; otherwise the
            // first plan's photos are read from realtyDao.huXing, converted to a string and parsed
            // again.
            JSONArray json = realtyInfo.huXingName.isEmpty() ? new JSONArray()
                    : new JSONArray(realtyDao.huXing.get(realtyInfo.huXingName.get(0)).toString());
            // infDaos is cleared and refilled in place; an adapter created earlier holds this same
            // list, so notifyDataSetChanged in the else branch is enough to show new rows.
            infDaos.clear();
            if (json.length() > 0) {
                for (int i = 0; i < json.length(); i++) {
                    Photo inf = Photo.fromJson(json.getJSONObject(i));
                    infDaos.add(inf);
                }
                if (infDaos.size() != 0 && infDaos != null) {
                    // The adapter is built only on the first non-empty reply; later replies reuse
                    // it.
                    if (saleadapter == null) {
                        saleadapter = new HouseAdapter<Photo>(getActivity(), infDaos, R.layout.saleitem) {
                            @Override
                            public void convert(ViewHolder helper, Photo item) {
                                // The tbremark view is shown only on the first row.
                                if (helper.getPosition() == 0) {
                                    helper.setVisibility(R.id.tbremark, View.VISIBLE);
                                } else {
                                    helper.setVisibility(R.id.tbremark, View.GONE);
                                }
                                ImageLoader.getInstance().displayImage(item.url, (ImageView) helper.getConvertView().findViewById(R.id.img), ZalteZaApp.options);
                                helper.setText(R.id.hous, item.huxing);
                                if ("".equals(item.title)) {
                                    helper.setText(R.id.title, "");
                                } else {
                                    helper.setText(R.id.title, item.title);
                                }
                                // A remark equal to the literal "null㎡" is shown as blank.
                                if (item.remark.equals("null㎡")) {
                                    helper.setText(R.id.remak, "");
                                } else {
                                    helper.setText(R.id.remak, item.remark);
                                }
                                helper.setOnClickListener(R.id.look, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(HousessaleFragment.this.getActivity(), GalleryImageActivity.class);
                                        Bundle bundle = new Bundle();
                                        // The whole current list goes to the gallery together with
                                        // the tapped row's index, so it opens on that photo.
                                        bundle.putSerializable("photo_list", (Serializable) HousessaleFragment.this.infDaos);
                                        intent.putExtra("position", helper.getPosition());
                                        intent.putExtras(bundle);
                                        HousessaleFragment.this.startActivity(intent);
                                    }
                                });
                            }
                        };
                        view.setVisibility(View.VISIBLE);
                        // Opaque light grey while photos are shown; the empty state switches to
                        // white.
                        listView.setBackgroundColor(0xffeeeeee);
                        // Drops the empty-state header in case an earlier empty reply added it.
                        listView.removeHeaderView(headView);
                        listView.setEnabled(true);
                        listView.setAdapter(saleadapter);
                        isheadview = false;
                    } else {
                        view.setVisibility(View.VISIBLE);
                        listView.setBackgroundColor(0xffeeeeee);
                        listView.removeHeaderView(headView);
                        listView.setEnabled(true);
                        saleadapter.notifyDataSetChanged();
                        isheadview = false;
                    }
                }
            } else {
                view.setVisibility(View.GONE);
                listView.setBackgroundColor(Color.WHITE);
                // isheadview keeps repeated empty replies from adding the same header twice.
                if (!isheadview) {
                    listView.addHeaderView(headView);
                }
                isheadview = true;
                // With no adapter and the list disabled, only the header remains and rows cannot
                // be tapped.
                listView.setAdapter(null);
                listView.setEnabled(false);
            }
        }
    }

    /**
     * Refresh and load-more both just repeat the full info request; OnMessageResponse handles the
     * reply. Pulling is disabled in onCreateView.
     */
    @Override
    public void onRefresh(int flag) {
        realtyDao.getRealtyInfoById(realty_id);
    }

    @Override
    public void onLoadMore(int flag) {
        realtyDao.getRealtyInfoById(realty_id);
    }

    /**
     * Refills infDaos with the photos stored under huxingName in realtyDao.huXing and always
     * builds a new adapter, unlike the reply path, which reuses one. JSON errors are thrown to the
     * caller.
     */
    public void geilist(String huxingName) throws JsonSyntaxException, JSONException {
        infDaos.clear();
        JSONArray json = new JSONArray(realtyDao.huXing.get(huxingName).toString());
        if (json.length() > 0) {
            for (int i = 0; i < json.length(); i++) {
                Photo inf = Photo.fromJson(json.getJSONObject(i));
                infDaos.add(inf);
            }
            saleadapter = new HouseAdapter<Photo>(getActivity(), infDaos, R.layout.saleitem) {
                @Override
                public void convert(ViewHolder helper, Photo item) {
                    ImageLoader.getInstance().displayImage(item.url, (ImageView) helper.getConvertView().findViewById(R.id.img), ZalteZaApp.options);
                    helper.setText(R.id.hous, item.huxing);
                    helper.setText(R.id.remak, item.remark);
                    // The first row alone shows tbremark, as in the reply-path adapter.
                    if (helper.getPosition() == 0) {
                        helper.setVisibility(R.id.tbremark, View.VISIBLE);
                    } else {
                        helper.setVisibility(R.id.tbremark, View.GONE);
                    }
                    if ("".equals(item.title)) {
                        helper.setText(R.id.title, "");
                    } else {
                        helper.setText(R.id.title, item.title);
                    }
                    if (item.remark.equals("null㎡")) {
                        helper.setText(R.id.remak, "");
                    } else {
                        helper.setText(R.id.remak, item.remark);
                    }
                    helper.setOnClickListener(R.id.look, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(HousessaleFragment.this.getActivity(), GalleryImageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("photo_list", (Serializable) HousessaleFragment.this.infDaos);
                            // This gallery intent passes no position and adds a "show" extra,
                            // which the row handler in OnMessageResponse does not send.
                            intent.putExtras(bundle);
                            intent.putExtra("show", "show");
                            HousessaleFragment.this.startActivity(intent);
                        }
                    });
                }
            };
            view.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(0xffeeeeee);
            listView.removeHeaderView(headView);
            listView.setEnabled(true);
            // The flag is cleared together with the header removal, so a later empty result adds
            // the header again.
            isheadview = false;
            listView.setAdapter(saleadapter);
            saleadapter.notifyDataSetChanged();
        } else {
            // Empty plan: same empty state as an empty reply in OnMessageResponse.
            view.setVisibility(View.GONE);
            listView.setBackgroundColor(Color.WHITE);
            if (!isheadview) {
                listView.addHeaderView(headView);
            }
            listView.setAdapter(null);
            listView.setEnabled(false);
            isheadview = true;
        }
    }
}
