/*
 * Destination picker that shows saved keywords at first, input tips while the user types, and POI
 * results on the search button, all through one RecomandAdapter that InputTipTask and
 * PoiSearchTask fill. Both searches need the city of RouteTask's start point; when there is no
 * start point they show a short toast and do nothing. Tapping an entry that has coordinates makes
 * it the route end, starts the route search, saves its address as a keyword, and returns to
 * TaxiHomeActivity. An entry at (0, 0) is searched as a POI instead. The isNeedInputTips flag
 * skips the one tip lookup that the code's own setText would otherwise trigger.
 */
package com.belvovia.taxicall.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.util.TextUtil;
import com.belvovia.R;
import com.belvovia.taxicall.TaxiHomeActivity;
import com.belvovia.taxicall.adapter.RecomandAdapter;
import com.belvovia.taxicall.task.InputTipTask;
import com.belvovia.taxicall.task.PoiSearchTask;
import com.belvovia.taxicall.task.RouteTask;
import com.belvovia.taxicall.utils.PositionEntity;

import java.util.ArrayList;
import java.util.List;

public class DestinationFragmet extends Fragment implements OnClickListener, TextWatcher, OnItemClickListener{

	private View rootView;
	
	private ListView mRecommendList;
	private EditText mDestinaionText;
	private TextView mSearchText;
	private RecomandAdapter mRecomandAdapter;
	private List<String> mHistory = new ArrayList<String>();
	
	public static final String KEY_SEARCH_HISTORY_KEYWORD = "key_search_history_keyword";
	private SharedPreferences mPref;
	private Editor mEditor;
	private RouteTask mRouteTask;
	/**
	 * Set to false only in onItemClick, just before a programmatic setText, and switched back on
	 * by the next text change.
	 */
	private boolean isNeedInputTips = true;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_destination, container,
					false);
			
		}
		// Keywords live in the private preferences file "test"; the editor is kept so that
		// onItemClick can write new keywords.
		mPref = getActivity().getSharedPreferences("test", Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		setupLayout();
		initData();
		return rootView;
	}
	
	private void setupLayout() {
		mRecommendList = (ListView) rootView.findViewById(R.id.recommend_list);
		mSearchText = (TextView) rootView.findViewById(R.id.destination_search);
		mSearchText.setOnClickListener(this);
		mDestinaionText = (EditText) rootView.findViewById(R.id.destination_edittext);
		mDestinaionText.addTextChangedListener(this);
		mRecomandAdapter = new RecomandAdapter(getActivity().getApplicationContext());
		mRecommendList.setAdapter(mRecomandAdapter);
		mRecommendList.setOnItemClickListener(this);
		mRouteTask = RouteTask.getInstance(getActivity().getApplicationContext());
	}
	/**
	 * The adapter first shows the saved keywords, as parsed by getHistory.
	 */
	private void initData(){
		getHistory();
		mRecomandAdapter.setData(mHistory);
		mRecomandAdapter.notifyDataSetChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Tip lookups are scoped to the start point's city, so no lookup is made without a start
		// point.
		if(RouteTask.getInstance(getActivity().getApplicationContext()).getStartPoint() == null){
			Toast.makeText(getActivity().getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
			return;
		}
		if(isNeedInputTips){
			// Each edit replaces the adapter's contents with tips for the current text.
			InputTipTask.getInstance(getActivity().getApplicationContext(), mRecomandAdapter).searchTips(s.toString(), RouteTask.getInstance(getActivity().getApplicationContext()).getStartPoint().city);
		}else{
			// This branch absorbs the single change caused by setText in onItemClick, so the tip
			// lookup does not overwrite the POI results that were just requested.
			isNeedInputTips = true;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.destination_search:
			if(RouteTask.getInstance(getActivity().getApplicationContext()).getStartPoint() == null){
				Toast.makeText(getActivity().getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
				return;
			}
			// Searches the typed text as a POI in the start point's city; the results go straight
			// into the same adapter.
			new PoiSearchTask(getActivity().getApplicationContext(), mRecomandAdapter).search(mDestinaionText.getText().toString(), RouteTask.getInstance(getActivity().getApplicationContext()).getStartPoint().city);
			break;
		case R.id.leftBtn:
			Intent intent = new Intent(getActivity(), TaxiHomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			getActivity().finish();

			break;

		default:
			break;
		}
	}


	/**
	 * Reads the comma-separated keyword string and keeps at most the first ten entries, which are
	 * the newest because new keywords are prepended. For example, twelve stored entries give a
	 * list of ten. An empty stored value leaves mHistory as it was.
	 */
	private void getHistory() {
		String searchHistory = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
		if (!TextUtil.isEmpty(searchHistory)) {
			List<String> history = new ArrayList<String>();
			String[] his = searchHistory.split(",");
			for (String str : his) {
				history.add(str);
				// Adding then trimming the tail once the size reaches eleven keeps the list at ten
				// without breaking out of the loop.
				if (history.size() > 10) {
					history.remove(history.size() - 1);
				}
			}
			mHistory = history;
		}

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PositionEntity endPoint = (PositionEntity) mRecomandAdapter.getItem(position);
		// an entry without coordinates is only an input tip, so search it as a POI first
		if(endPoint.latitue == 0 && endPoint.longitude == 0){
			// Must come before setText, because setText calls onTextChanged at once and would
			// otherwise start a tip search that replaces the POI results.
			isNeedInputTips = false;
			mDestinaionText.setText(endPoint.address);
			new PoiSearchTask(getActivity().getApplicationContext(), mRecomandAdapter).search(endPoint.address, RouteTask.getInstance(getActivity().getApplicationContext()).getStartPoint().city);
		}else{
		mRouteTask.setEndPoint(endPoint);

		mRouteTask.search();
		String keyword = endPoint.address;
		String searchHistory = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
		if (!TextUtil.isEmpty(keyword)) {
			// The check is a substring test on the whole stored string, so "Park" is not saved if
			// "Central Park" already is.
			if (!searchHistory.contains(keyword)) {
				// Prepending keeps the newest keyword first, which is the order getHistory relies
				// on when it keeps ten.
				mEditor.putString(KEY_SEARCH_HISTORY_KEYWORD, keyword + ","
						+ searchHistory);
				mEditor.commit();
				// Mirrors the saved change in the list held in memory.
				mHistory.add(0, keyword);
			}
		}
		Intent intent = new Intent(getActivity(), TaxiHomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		getActivity().finish();
		}
	
	}

}
