/*
 * Shows the list of overseas properties belonging to one counselor, whose id arrives in the
 * fragment arguments. onCreateView builds an OverSeasDao, registers this fragment as its listener
 * and requests the counselor detail. When the response arrives, OnMessageResponse calls
 * setadapter, which reads the DAO's overseasUser.realtyAbroad list. setadapter toggles a "no data"
 * header for an empty list, creates the adapter on the first call and only notifies it after that.
 * Tapping a row opens HousesmainActivity for that property.
 */
package com.belvovia.activity.overseas;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.model.AbroadLandRealty;

import org.json.JSONException;
import org.json.JSONObject;

public class CounselorHouseFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener {

    /**
     * Set in onAttach, which runs before onCreate and onCreateView, so the inflater, DAO and
     * adapter can use it there.
     */
    private CounselorDeatialActivity activity;
    private XListView main_list;
    private CommonAdapter adapter;
    private View rootView;
    private View headview;
    private String id;
    private OverSeasDao overSeasDao;
    /**
     * True while headview is attached to main_list, so the header is never added twice or removed
     * when it is absent.
     */
    private boolean isheadview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; the id may still be missing, in which case no
        // request is sent.
        id = getArguments().getString("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across view re-creation, but headview and the DAO are rebuilt
        // on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_list, container, false);
        }
        headview = LayoutInflater.from(activity).inflate(R.layout.listivew_nodata_header, null);
        overSeasDao = new OverSeasDao(activity);
        overSeasDao.addResponseListener(this);
        if (id != null)
            overSeasDao.getcounselorDetail(id);
        // The parent is read before returning so a root still attached from an earlier call can be
        // detached; returning a view that already has a parent would fail when the fragment adds
        // it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        initView(rootView);
        // Runs before any response arrives; it does nothing until the DAO holds a realtyAbroad
        // list.
        setadapter();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView(View rootView) {
        main_list = (XListView) rootView.findViewById(R.id.main_list);
        main_list.setRefreshTime();
        // The 0 is the id passed back to onRefresh and onLoadMore.
        main_list.setXListViewListener(this, 0);
        main_list.setPullLoadEnable(false);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The url, payload and status are ignored; the list is rebuilt from whatever the DAO now
        // holds.
        setadapter();
    }

    private void setadapter() {
        if (overSeasDao != null && overSeasDao.overseasUser != null && overSeasDao.overseasUser.realtyAbroad != null) {
            // show the "no data" header only while the list is empty
            if (overSeasDao.overseasUser.realtyAbroad.size() == 0) {
                if (!isheadview) {
                    main_list.addHeaderView(headview);
                    isheadview = true;
                }
            } else {
                if (isheadview) {
                    main_list.removeHeaderView(headview);
                    isheadview = false;
                }
            }
            // The adapter is built once around the DAO's list; later responses only ask it to
            // redraw.
            if (adapter == null) {
                adapter = new CommonAdapter<AbroadLandRealty>(activity, overSeasDao.overseasUser.realtyAbroad, R.layout.house_item) {
                    @Override
                    public void convert(ViewHolder viewHolder, final AbroadLandRealty abroadLandRealty) {
                        viewHolder.setText(R.id.house_name, abroadLandRealty.getName());
                        viewHolder.setText(R.id.postion, abroadLandRealty.getAreaName());
                        viewHolder.setText(R.id.priceunit, abroadLandRealty.getPriceUnit());
                        viewHolder.setText(R.id.price, abroadLandRealty.getPrice());
                        viewHolder.setText(R.id.house_info, abroadLandRealty.getAreaSize());
                        // Rows are recycled, so all three tag views are hidden first and a tag
                        // from an earlier row cannot linger.
                        viewHolder.setVisibility(R.id.land_type, View.GONE);
                        viewHolder.setVisibility(R.id.house_type, View.GONE);
                        viewHolder.setVisibility(R.id.realty_area, View.GONE);
                        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, HousesmainActivity.class);
                                intent.putExtra("realty_id", abroadLandRealty.getId());
                                intent.putExtra("realty_url", abroadLandRealty.getUrl());
                                intent.putExtra("iscollect", abroadLandRealty.isIscollect());
                                intent.putExtra("isabroad", true);
                                // Added because the intent is started with the host activity as
                                // its context.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                        ImageView imageView = (ImageView) viewHolder.getConvertView().findViewById(R.id.house_img);
                        ImageLoader.getInstance().displayImage(abroadLandRealty.getUrl(), imageView, ZalteZaApp.options_head1);
                        // fill the tag views in order with whichever of land type, house type and special info are set
                        if ("".equals(abroadLandRealty.getLanType())) {
                            if ("".equals(abroadLandRealty.getHouseType())) {
                                if ("".equals(abroadLandRealty.getSpecialInfo())) {
                                    viewHolder.setVisibility(R.id.land_type, View.GONE);
                                } else {
                                    viewHolder.setVisibility(R.id.land_type, View.VISIBLE);
                                    viewHolder.setText(R.id.land_type, " " + abroadLandRealty.getSpecialInfo() + " ");
                                }
                            } else {
                                viewHolder.setVisibility(R.id.land_type, View.VISIBLE);
                                viewHolder.setText(R.id.land_type, " " + abroadLandRealty.getHouseType() + " ");
                                if ("".equals(abroadLandRealty.getSpecialInfo())) {
                                    viewHolder.setVisibility(R.id.house_type, View.GONE);
                                } else {
                                    viewHolder.setVisibility(R.id.house_type, View.VISIBLE);
                                    viewHolder.setText(R.id.house_type, " " + abroadLandRealty.getSpecialInfo() + " ");
                                }
                            }
                        } else {
                            // With a land type present, house type and special info move one slot
                            // along, so realty_area is used only when all three are set.
                            viewHolder.setVisibility(R.id.land_type, View.VISIBLE);
                            viewHolder.setText(R.id.land_type, "  " + abroadLandRealty.getLanType() + " ");
                            if ("".equals(abroadLandRealty.getHouseType())) {
                                if ("".equals(abroadLandRealty.getSpecialInfo())) {
                                    viewHolder.setVisibility(R.id.house_type, View.GONE);
                                } else {
                                    viewHolder.setVisibility(R.id.house_type, View.VISIBLE);
                                    viewHolder.setText(R.id.house_type, " " + abroadLandRealty.getSpecialInfo() + " ");
                                }
                            } else {
                                viewHolder.setVisibility(R.id.house_type, View.VISIBLE);
                                viewHolder.setText(R.id.house_type, "  " + abroadLandRealty.getHouseType() + " ");
                                if ("".equals(abroadLandRealty.getSpecialInfo())) {
                                    viewHolder.setVisibility(R.id.realty_area, View.GONE);
                                } else {
                                    viewHolder.setVisibility(R.id.realty_area, View.VISIBLE);
                                    viewHolder.setText(R.id.realty_area, " " + abroadLandRealty.getSpecialInfo() + " ");
                                }
                            }
                        }
                    }
                };
                main_list.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails if the fragment is attached to any other activity.
        activity = (CounselorDeatialActivity) context;
    }

    @Override
    public void onRefresh(int id) {
        // Only ends the pull-to-refresh animation; no new request is sent.
        main_list.stopRefresh();
    }

    /**
     * Left empty because load-more is turned off in initView.
     */
    @Override
    public void onLoadMore(int id) {

    }
}
