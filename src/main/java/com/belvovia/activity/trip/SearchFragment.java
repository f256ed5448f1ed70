/*
 * Shows one tab of search results in a pull-to-refresh XListView, where the integer type argument
 * (0, 1 or 2) picks which TripDao list, row layout and click target are used. Loading is lazy:
 * onCreateView and setUserVisibleHint both check isVisibleToUser, isOnCreateView and isLoadData,
 * so the first request goes out once, after the view exists and the tab is visible. Requests go
 * through a TripDao created on first use with this fragment as its listener. OnMessageResponse
 * then calls setdata, which reads the dao's list for the current type, toggles the no-data header
 * and creates or refreshes the adapter. page and keyword are shared by every request and are
 * changed by onRefresh, onLoadMore, setKeyword, setpage and search.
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
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.TripDao;
import com.belvovia.model.trip.Trip;
import com.belvovia.view.PartColorTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener {
    private TripSearchActivity activity;
    private View rootview;
    private XListView main_list;
    private CommonAdapter adapter;
    private TripDao tripDao;
    /**
     * 1-based page number sent with each request; onRefresh resets it to 1 and onLoadMore advances
     * it before requesting.
     */
    private int page = 1;
    private String keyword;
    private TextView count;
    private View headview;
    /**
     * True while headview is attached as a list header, so setdata adds or removes it only when
     * the empty/non-empty state changes.
     */
    private boolean isheadview;
    private View nohead;
    /**
     * Chooses the branch in setdata: 0 uses firstList, 1 uses twoList, 2 uses threeList; any other
     * value shows no rows.
     */
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to be set; a missing "key" entry leaves keyword null.
        keyword = getArguments().getString("key");
        // onAttach runs before onCreate, so activity is normally set here and its key field
        // replaces the argument value.
        if (activity != null) {
            keyword = activity.key;
        }
        type = getArguments().getInt("type", 0);
    }

    /**
     * Lazy-load flags: visibility reported by setUserVisibleHint, whether onCreateView has run,
     * and whether the first request was already sent.
     */
    private boolean isVisibleToUser;
    private boolean isOnCreateView = false;
    public boolean isLoadData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isOnCreateView = true;
        // The inflated root is kept across view recreation, so initView and the first-load check
        // run only on the first call.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_list, null);
            headview = LayoutInflater.from(activity).inflate(R.layout.listivew_nodata_header, null);
            initView(rootview);
            // isOnCreateView was just set, so in effect this loads only if the tab is already
            // visible and nothing was loaded; otherwise setUserVisibleHint does it later.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {//如果不加判断，屏幕外的界面会加载
                isLoadData = true;
                initData();
            }
        }
        // A reused root can still be attached to the container of an earlier view, so it is
        // detached before being returned to avoid adding a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;
    }

    /**
     * The dao and its listener are set up only once, so each response reaches this fragment once;
     * then the current page is requested for keyword and type.
     */
    private void initData() {
        if (tripDao == null) {
            tripDao = new TripDao(activity);
            tripDao.addResponseListener(this);
        }
        tripDao.getothertriplist(page, keyword, type);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (TripSearchActivity) context;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Both list URLs lead to setdata, which decides from type which dao list to read.
        if (url.endsWith("/rs/sojournActivity/getActivityList.jhtml")) {
            setdata();
        }
        if (url.endsWith("/rs/sojournTrip/getTripList.jhtml")) {
            setdata();
        }
    }

    private void setdata() {
        // Ends both the refresh and load-more indicators, whichever gesture started the request.
        main_list.stopRefresh();
        main_list.stopLoadMore();
        if (tripDao.paginated != null) {
            // An isMore of 0 means no further page, so pull-to-load is turned off; any other value
            // turns it on.
            if (tripDao.paginated.isMore == 0) {
                main_list.setPullLoadEnable(false);
            } else {
                main_list.setPullLoadEnable(true);
            }
        }
        if (type == 0) {
            // A null list means nothing to show yet: the indicators are already reset, but the
            // header and adapter are left as they are.
            if (tripDao.firstList == null) {
                return;
            }

            // An empty result shows headview as a no-data header and a non-empty one removes it,
            // each guarded by isheadview.
            if (tripDao.firstList.size() == 0) {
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
            // The adapter is built once over the list object present at the first response; later
            // responses only notify it, so rows show what that same list object now holds.
            if (adapter == null) {
                adapter = new CommonAdapter<Trip>(activity, tripDao.firstList, R.layout.trip_item) {
                    @Override
                    public void convert(ViewHolder holder, final Trip trip) {
                        ImageView imgview = holder.getConvertView().findViewById(R.id.img_icon);
                        ImageLoader.getInstance().displayImage(trip.imageScale3, imgview, ZalteZaApp.options_head1);
                        holder.setText(R.id.title, trip.title);
                        holder.setText(R.id.subtitle, trip.subtitles);
                        // sojournCity is cut at the '-' when the split yields more than one part:
                        // "A-B" shows "A", while "A" is shown unchanged.
                        String[] strings = trip.sojournCity.split("-");
                        String string = trip.sojournCity;
                        if (strings.length > 1) {
                            string = strings[0];
                        }
                        holder.setText(R.id.cityandTime, string + "/" + trip.createDate);
                        holder.setText(R.id.count, trip.joinNumber + "人参与");
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping a trip row opens Tripactivitydeatialpay with the trip
                                // id.
                                Intent intent = new Intent(SearchFragment.this.activity, Tripactivitydeatialpay.class);
                                intent.putExtra("id", trip.id);
                                SearchFragment.this.startActivity(intent);
                            }
                        });
                    }
                };
                main_list.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        if (type == 1) {
            if (tripDao.twoList == null) {
                return;
            }
            if (tripDao.twoList.size() == 0) {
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
            if (adapter == null) {
                adapter = new CommonAdapter<Trip>(activity, tripDao.twoList, R.layout.trip_search_activity_item) {
                    @Override
                    public void convert(ViewHolder holder, final Trip trip) {
                        ImageView imgview = holder.getConvertView().findViewById(R.id.img_icon);
                        ImageLoader.getInstance().displayImage(trip.imageScale1, imgview, ZalteZaApp.options_head1);

                        PartColorTextView text = holder.getConvertView().findViewById(R.id.title);
                        // keyword is read when the row is bound, so after search or setKeyword
                        // only rows bound later get the new value.
                        text.setPartText(trip.title, SearchFragment.this.keyword, 0xff202020, 0xff27a0ff);
                        holder.setText(R.id.creatTime, trip.createDate);
                        holder.setText(R.id.count, trip.numberBrowse + "次浏览");
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens TripWebViewActivity with the row's url, a fixed page
                                // title, and the title and thumbnail used for sharing.
                                Intent intent = new Intent(SearchFragment.this.activity, TripWebViewActivity.class);
                                intent.putExtra("url", trip.url);
                                intent.putExtra("title", "活动详情");
                                intent.putExtra("Sharetitle", trip.title);
                                intent.putExtra("thumbnail", trip.thumbnail);
                                SearchFragment.this.startActivity(intent);
                            }
                        });
                    }
                };
                main_list.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        if (type == 2) {
            if (tripDao.threeList == null) {
                return;
            }
            if (tripDao.threeList.size() == 0) {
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
            if (adapter == null) {
                adapter = new CommonAdapter<Trip>(activity, tripDao.threeList, R.layout.trip_search_book_item) {
                    @Override
                    public void convert(ViewHolder holder, final Trip trip) {
                        ImageView imgview = holder.getConvertView().findViewById(R.id.img_icon);
                        ImageLoader.getInstance().displayImage(trip.imageScale1, imgview, ZalteZaApp.options_head1);
                        PartColorTextView pictureIntroduction = holder.getConvertView().findViewById(R.id.pictureIntroduction);
                        PartColorTextView text = holder.getConvertView().findViewById(R.id.title);
                        text.setPartText(trip.title, SearchFragment.this.keyword, 0xff202020, 0xff27a0ff);
                        // The subtitle is wrapped in '#' on both sides before being passed with
                        // the keyword and the two opaque ARGB colors.
                        pictureIntroduction.setPartText("#" + trip.subtitles + "#", SearchFragment.this.keyword, 0xff202020, 0xff27a0ff);
                        holder.setText(R.id.subtitle, trip.subtitles);
                        holder.setText(R.id.creatTime, trip.createDate);
                        holder.setText(R.id.count, trip.numberBrowse + "次浏览");
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Unlike the type 1 row, no thumbnail extra is sent here.
                                Intent intent = new Intent(SearchFragment.this.activity, TripWebViewActivity.class);
                                intent.putExtra("url", trip.url);
                                intent.putExtra("Sharetitle", trip.title);
                                intent.putExtra("title", "攻略详情");
                                SearchFragment.this.startActivity(intent);
                            }
                        });
                    }
                };
                main_list.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initView(View rootview) {
        count = rootview.findViewById(R.id.count);
        // The count label from the shared layout is kept hidden in this fragment.
        count.setVisibility(View.GONE);
        main_list = rootview.findViewById(R.id.main_list);
        main_list.setRefreshTime();
        // Registers refresh and load-more callbacks with id 0, which onRefresh and onLoadMore
        // ignore.
        main_list.setXListViewListener(this, 0);
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh restarts from page 1 with the current keyword.
        page = 1;
        initData();
    }

    @Override
    public void onLoadMore(int id) {
        // page is advanced before the request, so the first load-more after the initial load asks
        // for page 2.
        page += 1;
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored first so that onCreateView can still start the load if the view does not exist
        // yet.
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // Loads once, and only when the view exists; a hint that arrives before onCreateView is
        // left to onCreateView.
        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = true;
        }
    }

    /**
     * Only stores the keyword; nothing is requested until the next refresh, load-more or search.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * A later onLoadMore requests this value plus one, while onRefresh resets it to 1.
     */
    public void setpage(int page) {
        this.page = page;
    }

    /**
     * Requests key and page at once, skipping the visibility and isLoadData checks, and creates
     * the dao if no load has happened yet.
     */
    public void search(String key, int page) {
        this.keyword = key;
        this.page = page;
        if (tripDao == null) {
            tripDao = new TripDao(activity);
            tripDao.addResponseListener(this);
        }
        tripDao.getothertriplist(page, key, type);
    }
}
