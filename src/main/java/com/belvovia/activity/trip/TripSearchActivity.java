/*
 * Search screen for trip content that combines a keyword box, a saved search history, hot keywords
 * from the server and a four-tab pager of results. History is stored in the "trip"
 * SharedPreferences as one comma-joined string, newest first, and mirrored in mHistory, which is
 * capped at 10 entries. Every way of searching (the IME search key, a history chip or a
 * hot-keyword chip) calls actionsearch and then adds the term to the front of the history if the
 * stored string does not already contain it. actionsearch hands the keyword to all four fragments
 * but runs the query only on the tab that the indicator last reported through click().
 */
package com.belvovia.activity.trip;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.dao.TripDao;
import com.belvovia.view.FlowLayout;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class TripSearchActivity extends BaseActivity implements BusinessResponse, ViewPageIndicator.ViewPageIndicatorInterface {
    /**
     * Preference key for the comma-joined history string, for example "beach,park,".
     */
    public static final String SEARCH_HISTORY_KEYWORD = "search_history_keyword";
    private XListView listForeignRealty;
    private EditText editSearchKey;
    private TextView tvCanel;
    private TextView top_view_text;
    private ImageView top_view_back;
    private TextView hot_laout_text;
    private TextView hot_city_text;
    private FlowLayout hot_city;
    private FlowLayout id_flowlayout;
    /**
     * Newest-first list of history terms; getHistory and changer keep it at no more than 10
     * entries.
     */
    private List<String> mHistory = new ArrayList<String>();
    private LinearLayout hot_laout;
    private TripDao tripDao;
    /**
     * Holds the text of the most recent search, starting with the "key" intent extra.
     */
    public String key;
    private SharedPreferences trip;
    private ViewPageIndicator id_viewPageIndicator;
    private String key_word;
    private AllFragment tab01;
    private SearchFragment tab02;
    private SearchFragment tab03;
    private SearchFragment tab04;
    private ViewPager viewPager;
    private List<Fragment> mFragments = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;
    private List<String> mTitile = Arrays.asList("全部","出行","活动","攻略");
    /**
     * Index of the selected tab (0 all, 1 to 3 the typed tabs), set by the indicator callback and
     * read by actionsearch.
     */
    private int position = 0;
    private LayoutInflater mInflater;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_search_activity);
        mInflater = LayoutInflater.from(this);
        if(tripDao == null){
            tripDao = new TripDao(this);
            tripDao.addResponseListener(this);
        }
        initView();
        // Asks the server for hot keywords; the reply comes back through OnMessageResponse, which
        // fills the hot-keyword chips.
        tripDao.getsearchkey();
        trip = getSharedPreferences("trip", Context.MODE_PRIVATE);
        getHistory();
        // The incoming key is placed in the edit box before initfragment runs, so each fragment's
        // "key" argument already holds it.
        key_word = this.getIntent().getStringExtra("key");
        key = key_word;
        if (!TextUtil.isEmpty(key_word)) {
            editSearchKey.setText(key_word);
            editSearchKey.setSelection(editSearchKey.getText().toString().trim().length());
            String keyword = trip.getString(SEARCH_HISTORY_KEYWORD,"");
            // contains is a substring test on the whole stored string, so with "beach,park" saved,
            // "par" is not added because it matches inside "park".
            if (!TextUtil.isEmpty(key_word) && !keyword.contains(key_word)) {
                trip.edit().putString(SEARCH_HISTORY_KEYWORD, key_word+","+keyword).commit();
                mHistory.add(0, key_word);
                changer();
            }
            hot_laout.setVisibility(View.GONE);
        }
        inidata();
        // Needs viewPager from initView for the tag lookup, so it must run after initView.
        initfragment();
        // The adapter serves fragments straight from mFragments, so that list must be filled
        // before this point.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        viewPager.setAdapter(mAdapter);
        id_viewPageIndicator.linewith(15);
        id_viewPageIndicator.colorchage(true);
        id_viewPageIndicator.setVisibleTabCount(4);
        id_viewPageIndicator.setTabsItemTitles(mTitile);
        id_viewPageIndicator.setViewPager(viewPager, 0);
        id_viewPageIndicator.setViewPageIndicatorInterface(this);
    }

    /**
     * Builds the four tabs with the current edit-box text as "key". The three SearchFragment tabs
     * also get a "type" of 0, 1 or 2, which matches their pager positions 1 to 3.
     */
    private void initfragment() {
        tab01 = new AllFragment();
        Bundle budle1 = new Bundle();
        budle1.putString("key", editSearchKey.getText().toString());
        tab01.setArguments(budle1);
        tab02 = new SearchFragment();
        Bundle budle2 = new Bundle();
        budle2.putString("key", editSearchKey.getText().toString());
        budle2.putInt("type",0);
        tab02.setArguments(budle2);
        tab03 = new SearchFragment();
        Bundle budle3 =  new Bundle();
        budle3.putString("key", editSearchKey.getText().toString());
        budle3.putInt("type",1);
        tab03.setArguments(budle3);
        tab04 = new SearchFragment();
        Bundle budle4 =  new Bundle();
        budle4.putString("key",editSearchKey.getText().toString());
        budle4.putInt("type",2);
        tab04.setArguments(budle4);
        // After the activity is recreated, the FragmentManager restores the pager's fragments.
        // Reusing them keeps tab01 to tab04 pointing at the instances the pager actually shows,
        // and the new ones built above are then dropped.
        tab01 = (AllFragment) findAttachedTab(0, tab01);
        tab02 = (SearchFragment) findAttachedTab(1, tab02);
        tab03 = (SearchFragment) findAttachedTab(2, tab03);
        tab04 = (SearchFragment) findAttachedTab(3, tab04);
        mFragments.clear();
        mFragments.add(tab01);
        mFragments.add(tab02);
        mFragments.add(tab03);
        mFragments.add(tab04);
    }

    /**
     * FragmentPagerAdapter tags each page as "android:switcher:<pager id>:<position>"; the new
     * fallback is returned only when no fragment with that tag is attached.
     */
    private Fragment findAttachedTab(int index, Fragment fallback) {
        Fragment f = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + index);
        return f != null ? f : fallback;
    }

    /**
     * Rebuilds all history chips from mHistory; changer calls it again after each change to the
     * list.
     */
    private void inidata() {
        id_flowlayout.removeAllViews();
        if(mHistory.size()>0) {
            for (int i = 0; i < mHistory.size(); i++) {
                final TextView tv = (TextView) mInflater.inflate(R.layout.trip_srearch_lable_history, id_flowlayout, false);
                tv.setText(mHistory.get(i));
                id_flowlayout.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionsearch(tv.getText().toString().trim());
                        String keyword = trip.getString(SEARCH_HISTORY_KEYWORD,"");
                        // The chip text normally came from the history already, so this add
                        // happens only if the stored string no longer contains it, for example
                        // after the history was cleared.
                        if (!TextUtil.isEmpty(tv.getText().toString().trim()) && !keyword.contains(tv.getText().toString().trim())) {
                            trip.edit().putString(SEARCH_HISTORY_KEYWORD, tv.getText().toString().trim()+","+keyword).commit();
                            mHistory.add(0, tv.getText().toString().trim());
                            changer();
                        }
                    }
                });
            }
        }
    }

    private void initView() {
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText("搜索");
        editSearchKey = (EditText) findViewById(R.id.editSearchKey);
        editSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if ("".equals(editSearchKey.getText().toString())) {
                    hot_laout.setVisibility(View.VISIBLE);
                }
            }
        });
        editSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled here; other actions return false so the
                // default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        actionsearch(editSearchKey.getText().toString().trim());
                        String keyword = trip.getString(SEARCH_HISTORY_KEYWORD,"");
                        if (!TextUtil.isEmpty(editSearchKey.getText().toString().trim()) && !keyword.contains(editSearchKey.getText().toString().trim())) {
                            trip.edit().putString(SEARCH_HISTORY_KEYWORD, editSearchKey.getText().toString().trim() + "," + keyword).commit();
                            mHistory.add(0, editSearchKey.getText().toString().trim());
                            changer();
                        }
                        // If the search throws, the trace is printed and false is returned, as for
                        // an action that was not handled.
                        editSearchKey.setSelection(editSearchKey.getText().toString().trim().length());
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        tvCanel = (TextView) findViewById(R.id.tvCanel);
        tvCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hot_laout.setVisibility(View.VISIBLE);
                editSearchKey.setText("");
            }
        });
        listForeignRealty = (XListView) findViewById(R.id.listForeignRealty);
        hot_laout_text = (TextView) findViewById(R.id.hot_laout_text);
        // Empties both the stored string and the list, then redraws an empty history area.
        hot_laout_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trip.edit().putString(SEARCH_HISTORY_KEYWORD, "").commit();
                mHistory.clear();
                changer();
            }
        });
        id_flowlayout = (FlowLayout) findViewById(R.id.id_flowlayout);
        hot_city_text = (TextView) findViewById(R.id.hot_city_text);
        hot_city = (FlowLayout) findViewById(R.id.hot_city);
        hot_laout = (LinearLayout) findViewById(R.id.hot_laout);
        id_viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
        viewPager = (ViewPager) findViewById(R.id.id_viewpager);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the hot-search reply is handled here; responses for other URLs are ignored.
        if (url.endsWith("/rs/sojournActivity/hotSearch.jhtml")) {
            setdata();
        }
    }

    private void setdata() {
        if (tripDao == null) {
            return;
        }
        // An empty keyword list hides the hot-keyword title and its chip area; otherwise one chip
        // is added per keyword.
        if (tripDao.keywordList.size() > 0) {
            hot_city.setVisibility(View.VISIBLE);
            hot_city_text.setVisibility(View.VISIBLE);
            for (int i = 0; i < tripDao.keywordList.size(); i++) {
                final TextView tv = (TextView) mInflater.inflate(R.layout.trip_srearch_lable, hot_city,false);
                tv.setText(tripDao.keywordList.get(i));
                hot_city.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       actionsearch(tv.getText().toString().trim());
                        String keyword = trip.getString(SEARCH_HISTORY_KEYWORD,"");
                        if(!TextUtil.isEmpty(tv.getText().toString().trim()) && !keyword.contains(tv.getText().toString().trim())){
                            trip.edit().putString(SEARCH_HISTORY_KEYWORD,tv.getText().toString().trim()+","+keyword).commit();
                            mHistory.add(0, tv.getText().toString().trim());
                            changer();
                        }
                    }
                });
            }
        } else {
            hot_city.setVisibility(View.GONE);
            hot_city_text.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves mHistory unchanged when nothing is stored.
     */
    private void getHistory(){
        String keyword = trip.getString(SEARCH_HISTORY_KEYWORD,"");
        if (!TextUtil.isEmpty(keyword)) {
            List<String> histotyL = new ArrayList<String>();
            // Java's split drops trailing empty strings, so "b,a," gives ["b","a"].
            String[] str = keyword.split(",");
            for (String s : str) {
                histotyL.add(s);
                // Dropping the last element once the list passes 10 keeps the first 10 terms,
                // which are the newest; with 12 stored, the two oldest are left out.
                if (histotyL.size() > 10) {
                    histotyL.remove(histotyL.size() - 1);
                }
            }
            mHistory = histotyL;
        }
    }
    
    /**
     * Removes only one entry, which is enough because callers add a single term at a time: 11
     * entries go back down to 10 before the chips are redrawn.
     */
    public void changer() {
        if (mHistory.size() > 10) {
            mHistory.remove(mHistory.size() - 1);
        }
        inidata();
    }

    /**
     * Indicator callback that records which tab the user selected, so that actionsearch knows
     * which tab to query.
     */
    @Override
    public void click(int i) {
        position = i;
    }

    /**
     * Writes the term into the box and into key, gives it to every tab, and queries only the
     * selected tab. Tabs 1 to 3 are first reset to page 1 through setpage(1).
     */
    private void actionsearch(String key) {
        editSearchKey.setText(key);
        editSearchKey.setSelection(editSearchKey.getText().toString().trim().length());
        this.key = editSearchKey.getText().toString();
        if (position == 0) {
            tab01.setKeyword(key);
            tab02.setKeyword(key);
            tab03.setKeyword(key);
            tab04.setKeyword(key);
            tab01.search(key);
            // The three tabs that were not queried have isLoadData set to false, so each holds the
            // new keyword with that flag cleared.
            tab02.isLoadData = false;
            tab03.isLoadData = false;
            tab04.isLoadData = false;
        }else if (position == 1) {
            tab01.setKeyword(key);
            tab02.setKeyword(key);
            tab03.setKeyword(key);
            tab04.setKeyword(key);
            tab02.setpage(1);
            tab02.search(key,1);
            tab01.isLoadData = false;
            tab03.isLoadData = false;
            tab04.isLoadData = false;
        } else if (position == 2) {
            tab01.setKeyword(key);
            tab02.setKeyword(key);
            tab03.setKeyword(key);
            tab04.setKeyword(key);
            tab03.setpage(1);
            tab03.search(key,1);
            tab01.isLoadData = false;
            tab02.isLoadData = false;
            tab04.isLoadData = false;
        } else if (position == 3) {
            tab01.setKeyword(key);
            tab02.setKeyword(key);
            tab03.setKeyword(key);
            tab04.setKeyword(key);
            tab04.setpage(1);
            tab04.search(key,1);
            tab01.isLoadData = false;
            tab02.isLoadData = false;
            tab03.isLoadData = false;
        }
            // Hides the history and hot-keyword panel for every tab position, showing the results
            // pager alone.
            hot_laout.setVisibility(View.GONE);
    }
    
    
    /**
     * Lets other code switch the indicator, and through it the pager, to tab i.
     */
    public void dochange(int i){
        id_viewPageIndicator.setTab(i);
    }

}
