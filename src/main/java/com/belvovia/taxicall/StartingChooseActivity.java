package com.belvovia.taxicall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.example.util.TextUtil;
import com.belvovia.R;
import com.belvovia.taxicall.adapter.RecomandAdapter;
import com.belvovia.taxicall.task.InputTipTask;
import com.belvovia.taxicall.task.PoiSearchTask;
import com.belvovia.taxicall.task.RouteTask;
import com.belvovia.taxicall.utils.PositionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择上车地点: the start-point twin of DestinationFragmet. TaxiHomeActivity opens it for request 1001
 * with the current start address in "str". Typing lists input tips, "搜索" searches places, and a
 * place with coordinates goes back with RESULT_OK in "startLocation", "latitue" and "longitude" (the
 * keys TaxiHomeActivity reads). A tip without coordinates is searched as a place first. Picked
 * addresses are kept as a short history.
 */
public class StartingChooseActivity extends BaseActivity implements View.OnClickListener, TextWatcher,
        AdapterView.OnItemClickListener {

    public static final String KEY_SEARCH_HISTORY_START = "key_search_history_start";

    private ListView mRecommendList;
    private EditText mStartText;
    private TextView mSearchText;
    private RecomandAdapter mRecomandAdapter;
    private List<String> mHistory = new ArrayList<String>();
    private SharedPreferences mPref;
    private boolean isNeedInputTips = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting_choose);
        mPref = getSharedPreferences("test", Context.MODE_PRIVATE);
        setupLayout();
        initData();
    }

    private void setupLayout() {
        ImageButton leftBtn = (ImageButton) findViewById(R.id.leftBtn);
        leftBtn.setOnClickListener(this);
        mRecommendList = (ListView) findViewById(R.id.recommend_list);
        mSearchText = (TextView) findViewById(R.id.start_search);
        mSearchText.setOnClickListener(this);
        mStartText = (EditText) findViewById(R.id.start_edittext);
        // The current address is shown before the watcher is added, so tips start with the user's
        // first change.
        String current = getIntent().getStringExtra("str");
        if (!TextUtil.isEmpty(current)) {
            mStartText.setText(current);
            mStartText.setSelection(current.length());
        }
        mStartText.addTextChangedListener(this);
        mRecomandAdapter = new RecomandAdapter(getApplicationContext());
        mRecommendList.setAdapter(mRecomandAdapter);
        mRecommendList.setOnItemClickListener(this);
    }

    private void initData() {
        String searchHistory = mPref.getString(KEY_SEARCH_HISTORY_START, "");
        if (!TextUtil.isEmpty(searchHistory)) {
            List<String> history = new ArrayList<String>();
            for (String str : searchHistory.split(",")) {
                if (history.size() >= 10) {
                    break;
                }
                history.add(str);
            }
            mHistory = history;
        }
        mRecomandAdapter.setData(mHistory);
        mRecomandAdapter.notifyDataSetChanged();
    }

    /**
     * The city of the located start point scopes the searches; before a fix there is none.
     */
    private String getCity() {
        PositionEntity start = RouteTask.getInstance(getApplicationContext()).getStartPoint();
        return start == null ? "" : start.city;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (isNeedInputTips) {
            InputTipTask.getInstance(getApplicationContext(), mRecomandAdapter).searchTips(s.toString(), getCity());
        } else {
            isNeedInputTips = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_search:
                new PoiSearchTask(getApplicationContext(), mRecomandAdapter).search(mStartText.getText().toString(), getCity());
                break;
            case R.id.leftBtn:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PositionEntity startPoint = (PositionEntity) mRecomandAdapter.getItem(position);
        // An entry without coordinates is only a tip or a history line, so it is searched first.
        if (startPoint.latitue == 0 && startPoint.longitude == 0) {
            isNeedInputTips = false;
            mStartText.setText(startPoint.address);
            new PoiSearchTask(getApplicationContext(), mRecomandAdapter).search(startPoint.address, getCity());
            return;
        }
        String keyword = startPoint.address;
        if (!TextUtil.isEmpty(keyword)) {
            String searchHistory = mPref.getString(KEY_SEARCH_HISTORY_START, "");
            if (!searchHistory.contains(keyword)) {
                mPref.edit().putString(KEY_SEARCH_HISTORY_START, keyword + "," + searchHistory).commit();
            }
        }
        Intent data = new Intent();
        data.putExtra("startLocation", startPoint.address);
        data.putExtra("latitue", startPoint.latitue);
        data.putExtra("longitude", startPoint.longitude);
        setResult(RESULT_OK, data);
        finish();
    }
}
