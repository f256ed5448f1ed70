/*
 * Shows combined search results for a keyword inside TripSearchActivity: a hot-destination strip
 * plus trip, activity and guide sections, all in a header above an otherwise empty XListView. The
 * first load waits until the fragment is both visible and has a view; whichever of onCreateView
 * and setUserVisibleHint happens last calls initData, and isLoadData keeps it to one first load.
 * TripDao's reply reaches OnMessageResponse, which calls setdata to rebuild every section from
 * tripDao.tripMaindata. The three "more" rows ask the host activity to switch with codes 1, 2 and
 * 3, and search or pull-to-refresh re-request with the current keyword.
 */
package com.belvovia.activity.trip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.adapter.HotPostionAdapter;
import com.belvovia.dao.TripDao;
import com.belvovia.view.HorizontalListView;
import com.belvovia.view.PartColorTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class AllFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener{

    /**
     * Keeps the header from being added a second time when onCreateView runs again on the cached
     * views.
     */
    private boolean headv;
    private boolean isVisibleToUser;
    private boolean isOnCreateView = false;
    public boolean isLoadData = false;
    private TripDao tripDao;
    /**
     * Set by casting the context in onAttach, so hosting this fragment in any other activity
     * throws ClassCastException there.
     */
    private TripSearchActivity activity;
    private View rootview;
    /**
     * headView is the whole inflated header; headview is a view inside it that is shown only when
     * all four result lists are empty.
     */
    private View headView;
    private View headview;
    private XListView main_list;
    // 热门目的地
    private LinearLayout postion;
    private PartColorTextView hot_point_title;
    private HorizontalListView hot_postion;
    private TextView count;
    // 旅游
    private LinearLayout trip;
    private LinearLayout trip_view;
    private LinearLayout trip_more;
    // 活动展示
    private LinearLayout activity_;
    private LinearLayout activity_view;
    private LinearLayout activity_more;
    // 攻略
    private LinearLayout book;
    private LinearLayout book_view;
    private LinearLayout book_more;

    private HotPostionAdapter hotPostionAdapter;

    private String keyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyword must arrive in the arguments under "key"; without arguments this line
        // throws.
        keyword=getArguments().getString("key");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isOnCreateView = true;
        // The root and header views are built once and reused when the view is recreated, so
        // earlier results stay on screen.
        if (null == rootview) {
            rootview = inflater.inflate(R.layout.fragment_list, null);
            // Inflating from activity works because onAttach runs before onCreateView.
            headView = LayoutInflater.from(activity).inflate(R.layout.trip_all_fragment, null);
        }
        count=(TextView)rootview.findViewById(R.id.count);
        count.setVisibility(View.GONE);
        headview = headView.findViewById(R.id.headview);
        main_list = (XListView)rootview.findViewById(R.id.main_list);
        main_list.setRefreshTime();
        main_list.setXListViewListener(this,0);
        main_list.setAdapter(null);
        if(!headv){
            main_list.addHeaderView(headView);
            headv=true;
        }
        postion=(LinearLayout)headView.findViewById(R.id.postion);
        hot_point_title=(PartColorTextView)headView.findViewById(R.id.hot_point_title);
        hot_point_title.setPartText(keyword + "热门目的地", keyword, 0xFF202020, 0xFF27A0FF);
        hot_postion=(HorizontalListView)headView.findViewById(R.id.hot_postion);

        trip=(LinearLayout)headView.findViewById(R.id.trip);
        trip_view=(LinearLayout)headView.findViewById(R.id.trip_view);
        trip_more=(LinearLayout)headView.findViewById(R.id.trip_more);
        trip_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity!=null){
                    activity.dochange(1);
                }
            }
        });
        activity_=(LinearLayout)headView.findViewById(R.id.activity);
        activity_view=(LinearLayout)headView.findViewById(R.id.activity_view);
        activity_more=(LinearLayout)headView.findViewById(R.id.activity_more);
        activity_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity!=null){
                    activity.dochange(2);
                }
            }
        });
        book=(LinearLayout)headView.findViewById(R.id.book);
        book_view=(LinearLayout)headView.findViewById(R.id.book_view);
        book_more=(LinearLayout)headView.findViewById(R.id.book_more);
        book_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity!=null){
                    activity.dochange(3);
                }
            }
        });
        // Covers the case where the fragment became visible before its view existed;
        // setUserVisibleHint handles the opposite order.
        if (isVisibleToUser && !isLoadData && isOnCreateView) {
            isLoadData = true;
            initData();
        }
        // A cached root may still sit in its old container, and Android refuses to add a view that
        // already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;
    }
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/sojournActivity/getAllActivityList.jhtml")) {
            // The refresh indicator is stopped before the data check, so it ends even when setdata
            // finds nothing.
            main_list.stopRefresh();
            main_list.setRefreshTime();
            setdata();
        }
    }

    private void setdata() {
        // With no data yet, every section keeps its previous visibility and content.
        if(tripDao.tripMaindata == null){
            return;
        }

        // The empty-state view appears only when destinations, trips, activities and guides are
        // all empty.
        if(tripDao.tripMaindata.countryList.size()==0&&tripDao.tripMaindata.trips.size()==0&&tripDao.tripMaindata.activityList.size()==0&&tripDao.tripMaindata.bookList.size()==0){
            headview.setVisibility(View.VISIBLE);
        }else{
            headview.setVisibility(View.GONE);
        }

        // Redone on every reply because search or setKeyword may have changed the keyword since
        // the view was built.
        hot_point_title.setPartText(keyword + "热门目的地", keyword, 0xFF202020, 0xFF27A0FF);
        if(tripDao.tripMaindata.countryList.size()>0){
            postion.setVisibility(View.VISIBLE);
            // Each response brings a new destination list, so a new adapter is bound to it.
            hotPostionAdapter=new HotPostionAdapter(tripDao.tripMaindata.countryList,activity);
            hot_postion.setAdapter(hotPostionAdapter);
            hotPostionAdapter.notifyDataSetChanged();
        }else {
            postion.setVisibility(View.GONE);
        }

        if(tripDao.tripMaindata.trips.size()>0){
            trip.setVisibility(View.VISIBLE);
            // Clearing first stops a refresh or a new search from stacking rows under old ones;
            // the activity and guide sections do the same.
            trip_view.removeAllViews();
            for(int i=0;i<tripDao.tripMaindata.trips.size();i++){
                // The click handler reads tripDao.tripMaindata when clicked, not when built, so
                // finalI indexes whatever list the latest reply stored.
                final int finalI = i;
                View view= LayoutInflater.from(activity).inflate(R.layout.trip_item, null);
                PartColorTextView title=(PartColorTextView)view.findViewById(R.id.title);
                TextView subtitle=(TextView)view.findViewById(R.id.subtitle);
                TextView cityandTime=(TextView)view.findViewById(R.id.cityandTime);
                TextView count=(TextView)view.findViewById(R.id.count);
                ImageView img=(ImageView)view.findViewById(R.id.img_icon);
                title.setPartText(tripDao.tripMaindata.trips.get(i).title, keyword, 0xFF202020, 0xFF27A0FF);
                subtitle.setText(tripDao.tripMaindata.trips.get(i).subtitles);
                // Only the part before the first '-' is shown when there is more than one piece:
                // "A-B" shows "A", while "A" or "A-" show the whole string.
                String[]ss=tripDao.tripMaindata.trips.get(i).sojournCity.split("-");
                String city=tripDao.tripMaindata.trips.get(i).sojournCity;
                if(ss.length>1){
                    city=ss[0];
                }
                cityandTime.setText(city+"/"+tripDao.tripMaindata.trips.get(i).createDate);
                count.setText(tripDao.tripMaindata.trips.get(i).joinNumber + "人参与");
                ImageLoader.getInstance().displayImage(tripDao.tripMaindata.trips.get(i).imageScale3, img, ZalteZaApp.options_head1);
                trip_view.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The trip detail screen receives only the trip id.
                        Intent it = new Intent(activity, Tripactivitydeatialpay.class);
                        it.putExtra("id", tripDao.tripMaindata.trips.get(finalI).id);
                        startActivity(it);
                    }
                });
            }
        }else {
            trip.setVisibility(View.GONE);
        }
        if(tripDao.tripMaindata.activityList.size()>0){
            activity_view.removeAllViews();
            activity_.setVisibility(View.VISIBLE);
            for(int i=0;i<tripDao.tripMaindata.activityList.size();i++){
                View view= LayoutInflater.from(activity).inflate(R.layout.trip_search_activity_item, null);
                PartColorTextView title=(PartColorTextView)view.findViewById(R.id.title);
                TextView creatTime=(TextView)view.findViewById(R.id.creatTime);
                TextView count=(TextView)view.findViewById(R.id.count);
                ImageView img=(ImageView)view.findViewById(R.id.img_icon);
                title.setPartText(tripDao.tripMaindata.activityList.get(i).title, keyword, 0xFF202020, 0xFF27A0FF);
                creatTime.setText(tripDao.tripMaindata.activityList.get(i).createDate);
                count.setText(tripDao.tripMaindata.activityList.get(i).numberBrowse + "次浏览");
                ImageLoader.getInstance().displayImage(tripDao.tripMaindata.activityList.get(i).imageScale1, img, ZalteZaApp.options_head1);
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The web screen gets the link, a share title, a thumbnail and a fixed
                        // page title; guides below use the same extras with a different page
                        // title.
                        Intent it = new Intent(activity, TripWebViewActivity.class);
                        it.putExtra("url", tripDao.tripMaindata.activityList.get(finalI).url);
                        it.putExtra("Sharetitle", tripDao.tripMaindata.activityList.get(finalI).title);
                        it.putExtra("title", "活动详情");
                        it.putExtra("thumbnail", tripDao.tripMaindata.activityList.get(finalI).thumbnail);
                        startActivity(it);
                    }
                });
                activity_view.addView(view);
            }
        }else {
            activity_.setVisibility(View.GONE);
        }
        if(tripDao.tripMaindata.bookList.size()>0){
            book.setVisibility(View.VISIBLE);
            book_view.removeAllViews();
            for(int i=0;i<tripDao.tripMaindata.bookList.size();i++){
                final int finalI = i;
                View view= LayoutInflater.from(activity).inflate(R.layout.trip_search_book_item, null);
                PartColorTextView pictureIntroduction=(PartColorTextView)view.findViewById(R.id.pictureIntroduction);
                PartColorTextView title=(PartColorTextView)view.findViewById(R.id.title);
                TextView subtitle=(TextView)view.findViewById(R.id.subtitle);
                TextView creatTime=(TextView)view.findViewById(R.id.creatTime);
                TextView count=(TextView)view.findViewById(R.id.count);
                ImageView img=(ImageView)view.findViewById(R.id.img_icon);
                ImageLoader.getInstance().displayImage(tripDao.tripMaindata.bookList.get(i).imageScale1, img, ZalteZaApp.options_head1);
                // The subtitle is wrapped in '#' marks, so "X" shows as "#X#", passed with the
                // keyword and two ARGB colours.
                pictureIntroduction.setPartText("#" + tripDao.tripMaindata.bookList.get(i).subtitles + "#", keyword, 0xFF202020, 0xFF27A0FF);
                title.setPartText(tripDao.tripMaindata.bookList.get(i).title, keyword, 0xFF202020, 0xFF27A0FF);
                subtitle.setText(tripDao.tripMaindata.bookList.get(i).subtitles);
                creatTime.setText(tripDao.tripMaindata.bookList.get(i).createDate);
                count.setText(tripDao.tripMaindata.bookList.get(i).numberBrowse + "次浏览");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(activity, TripWebViewActivity.class);
                        it.putExtra("url", tripDao.tripMaindata.bookList.get(finalI).url);
                        it.putExtra("Sharetitle", tripDao.tripMaindata.bookList.get(finalI).title);
                        it.putExtra("thumbnail", tripDao.tripMaindata.bookList.get(finalI).thumbnail);
                        it.putExtra("title", "攻略详情");
                        startActivity(it);
                    }
                });
                book_view.addView(view);
            }
        }else {
            book.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(int id) {
        initData();
    }

    @Override
    public void onLoadMore(int id) {
        main_list.stopLoadMore();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (TripSearchActivity) context;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored before the check so onCreateView can use it if the view is created later.
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = true;
        }
    }

    private void initData() {
        // The DAO is created on first use, so whichever of initData or search runs first sets up
        // the listener and the other reuses it.
        if (tripDao==null) {
            tripDao = new TripDao(activity);
            tripDao.addResponseListener(this);
        }
        tripDao.getallactivity(keyword);
    }

    /**
     * Only stores the keyword; nothing is requested until the next refresh or first load.
     */
    public void setKeyword(String keyword){
        this.keyword=keyword;
    }

    /**
     * Requests at once but leaves isLoadData unchanged, so if the first load has not run yet,
     * becoming visible with a view later sends the same request again.
     */
    public void search(String keyword){
        this.keyword=keyword;
        if (tripDao==null) {
            tripDao = new TripDao(activity);
            tripDao.addResponseListener(this);
        }
        tripDao.getallactivity(keyword);
    }
}
