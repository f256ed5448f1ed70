/*
 * Lists the user's personal trip plans in a pull-to-refresh XListView, fed by a TripDao that
 * reports back through OnMessageResponse. The first onCreateView creates the views and the DAO and
 * requests page 1. Refresh resets the page and load-more advances it. Each response for the
 * plan-list URL goes to setdata. It toggles an empty-state header and background, enables
 * load-more from the DAO's paging info, and creates the adapter on first data or notifies it
 * afterwards. A row's look button opens the detail screen for that plan's id.
 */
package com.belvovia.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.activity.OrderTripListActivity;
import com.belvovia.activity.trip.PersionalDeatailActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.TripDao;
import com.belvovia.model.TripPersional;

import org.json.JSONException;
import org.json.JSONObject;

public class TripPersionalFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener {

    private View rootview;
    private XListView main_list;
    private View headview;
    /**
     * Whether headview is attached, so it is never added twice and never removed when absent.
     */
    private boolean isheadview;
    /**
     * Built once in setdata over the DAO's persionalList. Later responses only call
     * notifyDataSetChanged, so updates rely on the DAO filling that same list object.
     */
    private CommonAdapter adapter;
    /**
     * Set in onAttach. The cast means the hosting context must be an OrderTripListActivity,
     * otherwise a ClassCastException is thrown.
     */
    private OrderTripListActivity activity;
    private int page = 1;
    private TripDao tripDao;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (OrderTripListActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On the first call only: inflate, configure the list, create the DAO and request page 1.
        // Later calls reuse the views without reloading.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_list, null);
            headview = inflater.inflate(R.layout.listivew_nodata_header, null);
            initView(rootview);
            if (tripDao == null) {
                tripDao = new TripDao(activity);
                tripDao.addResponseListener(this);
            }
            tripDao.getpersionalList(page);
        }

        // The reused root may still sit in an earlier container, and a View can have only one
        // parent. So it is detached before being returned.
        ViewGroup viewGroup = (ViewGroup) rootview.getParent();
        if (null != viewGroup) {
            viewGroup.removeView(rootview);
        }
        return rootview;
    }

    private void initView(View view) {
        main_list = (XListView) view.findViewById(R.id.main_list);
        main_list.setRefreshTime();
        main_list.setXListViewListener(this, 0);
        main_list.setPullLoadEnable(false);
        // Background used when there are rows; setdata switches to white for the empty state.
        main_list.setBackgroundColor(0xfff3f4f5);
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Spinners are stopped for any response URL, so an unrelated or failed call does not leave
        // them running.
        main_list.stopRefresh();
        main_list.stopLoadMore();

        if (url.endsWith("/rs/sojournExclusivePlan/getExclusivePlanList.jhtml")) {
            main_list.stopRefresh();
            setdata();
        }
    }

    private void setdata() {
        // With no list there is nothing to show, so the header and adapter are left as they were.
        if (tripDao.persionalList == null) {
            return;
        }
        if (tripDao.persionalList.size() == 0) {
            main_list.setBackgroundColor(Color.WHITE);
            if (!isheadview) {
                main_list.addHeaderView(headview);
                isheadview = true;
            }
        } else {
            main_list.setBackgroundColor(0xfff3f4f5);
            if (isheadview) {
                main_list.removeHeaderView(headview);
                isheadview = false;
            }
        }

        // Without paging info, load-more is not changed and the adapter is neither created nor
        // updated for this response.
        if (tripDao.paginated == null) {
            return;
        }
        // An isMore of 0 disables pull-to-load-more; any other value enables it.
        if (tripDao.paginated.isMore == 0) {
            main_list.setPullLoadEnable(false);
        } else {
            main_list.setPullLoadEnable(true);
        }
        if (adapter == null) {
            adapter = new CommonAdapter<TripPersional>(activity, tripDao.persionalList, R.layout.trip_persional_fragment_item) {
                @Override
                public void convert(ViewHolder holder, TripPersional tripPersional) {

                    holder.setText(R.id.postion, tripPersional.place);
                    holder.setText(R.id.phone, tripPersional.joinNumber);
                    holder.setText(R.id.time, tripPersional.expectedTime);
                    // The listener is set on each bind, so a recycled row opens the plan it
                    // currently shows.
                    holder.setOnClickListener(R.id.look, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, PersionalDeatailActivity.class);
                            intent.putExtra("id", tripPersional.id);
                            startActivity(intent);
                        }
                    });
                }
            };
            main_list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int id) {
        // Restarts from page 1; the response goes through setdata, which updates the existing
        // adapter.
        page = 1;
        tripDao.getpersionalList(page);
    }

    @Override
    public void onLoadMore(int id) {
        // Advances before the request, so the next load-more asks for the page after this one.
        page += 1;
        tripDao.getpersionalList(page);
    }
}
