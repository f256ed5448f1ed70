/*
 * Shows a searchable, city-filtered list of guides in an XListView, always requesting type 2 from
 * TripDao and reading its threeList. A typed search key, or a city picked in TripCityActivity
 * under request code 100 and stored as the dao's sojournCityId, triggers onRefresh, which reloads
 * from page 1. Responses come back through OnMessageResponse, which resets the list indicators and
 * calls setdata. setdata sets load-more from the dao's paging flag, toggles the no-data header and
 * creates or refreshes the adapter.
 */
package com.belvovia.activity.trip;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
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

/**
 * 攻略列表
 */
public class TripBookListActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private TripDao tripDao;
    private ImageView top_view_back;
    private TextView top_view_text;
    private XListView main_list;
    private CommonAdapter adapter;
    private int page = 1;
    private LinearLayout country;
    private TextView country_name;
    private EditText editSearchKey;
    private TextView tvCanel;
    /**
     * Search text sent with each request; null until the user runs a search.
     */
    private String key_word;
    private View headview;
    /**
     * True while headview is attached, so it is added or removed only when the empty state
     * changes.
     */
    private boolean isheadview;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booklistactivity);
        headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        tripDao = new TripDao(this);
        tripDao.addResponseListener(this);
        // initView must run before the first request because the response handler uses main_list.
        initView();
        // First load: page 1, no keyword, type 2.
        tripDao.getothertriplist(page, key_word, 2);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the activity list URL is handled; its rows are read from threeList.
        if (url.endsWith("/rs/sojournActivity/getActivityList.jhtml")) {
            main_list.stopRefresh();
            main_list.stopLoadMore();
            main_list.setRefreshTime();
            setdata();
        }
    }

    private void setdata() {
        if (tripDao.paginated != null) {
            // An isMore of 0 turns pull-to-load off; any other value turns it on.
            if (tripDao.paginated.isMore == 0) {
                main_list.setPullLoadEnable(false);
            } else {
                main_list.setPullLoadEnable(true);
            }
        }

        // No list yet: the header and adapter stay as they are.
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
        // Built once over the first threeList object; later responses only notify, so rows follow
        // that same list object.
        if (adapter == null) {
            adapter = new CommonAdapter<Trip>(this, tripDao.threeList, R.layout.trip_search_book_item) {
                @Override
                public void convert(ViewHolder holder, final Trip trip) {
                    ImageView imgview = holder.getConvertView().findViewById(R.id.img_icon);
                    ImageLoader.getInstance().displayImage(trip.imageScale1, imgview, ZalteZaApp.options_head1);
                    PartColorTextView pictureIntroduction = holder.getConvertView().findViewById(R.id.pictureIntroduction);
                    PartColorTextView text = (PartColorTextView) holder.getConvertView().findViewById(R.id.title);
                    // An empty keyword is passed, whereas SearchFragment passes its current search
                    // keyword.
                    text.setPartText(trip.title, "", 0xff202020, 0xff27a0ff);
                    pictureIntroduction.setPartText("#" + trip.subtitles + "#", "", 0xff202020, 0xff27a0ff);
                    holder.setText(R.id.subtitle, trip.subtitles);
                    holder.setText(R.id.creatTime, trip.createDate);
                    holder.setText(R.id.count, trip.numberBrowse + "次浏览");
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the guide in TripWebViewActivity with its url, a fixed title,
                            // and the title and thumbnail for sharing.
                            Intent intent = new Intent(TripBookListActivity.this, TripWebViewActivity.class);
                            intent.putExtra("url", trip.url);
                            intent.putExtra("title", "攻略详情");
                            intent.putExtra("Sharetitle", trip.title);
                            intent.putExtra("thumbnail", trip.thumbnail);
                            TripBookListActivity.this.startActivity(intent);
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
        // Refresh, a new search and a new city all restart at page 1 with the current key_word and
        // the city stored on the dao.
        page = 1;
        tripDao.getothertriplist(page, key_word, 2);
    }

    @Override
    public void onLoadMore(int id) {
        // page is advanced before asking, so the first load-more requests page 2.
        page += 1;
        tripDao.getothertriplist(page, key_word, 2);
    }

    private void initView() {
        country = findViewById(R.id.country);
        country_name = findViewById(R.id.country_name);
        country_name.setText("城市");
        country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TripBookListActivity.this, TripCityActivity.class);
                // Request code 100 is the code onActivityResult checks before applying the picked
                // city.
                startActivityForResult(intent, 100);
            }
        });
        top_view_back = findViewById(R.id.top_view_back);
        top_view_text = findViewById(R.id.top_view_text);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        top_view_text.setText("攻略指南");

        editSearchKey = findViewById(R.id.serach_input);
        main_list = (XListView) findViewById(R.id.main_list);
        main_list.setXListViewListener(this, 0);
        main_list.setRefreshTime();
        // Load-more stays off until a response reports further pages.
        main_list.setPullLoadEnable(false);
        main_list.setRefreshTime();
        editSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // Only the keyboard search action runs a search; other actions return false and
                // are left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        // 隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(view.getContext().INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

                        }
                        // The keyword is read once the keyboard is hidden; onRefresh then reloads
                        // page 1 with it.
                        key_word = editSearchKey.getText().toString();
                        onRefresh(0);
                        return true;
                    } catch (Exception e) {
                        // Any failure is printed and the action falls through to return false.
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        editSearchKey.setHint("攻略指南:搜一搜");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any return carrying data under request code 100 applies the
        // city.
        if (requestCode == 100) {
            if (data != null) {
                if (tripDao != null) {
                    String name = data.getStringExtra("name");
                    // The city id is set on the dao rather than passed to getothertriplist; the
                    // picker's all option sends an empty id along with the default label.
                    tripDao.sojournCityId = data.getStringExtra("sojournCityId");
                    country_name.setText(name);
                    onRefresh(0);

                }
            }
        }
    }
}
