/*
 * Lets the user type a destination, fetches matching locations on a background thread, lists them,
 * and on a tap makes the chosen place the route end point before returning to TaxiHomeActivity.
 * Each non-blank text change starts a GetEndPositionTask on a new thread, tagged with a fresh
 * sequence number. Its success callback posts message 100 to the handler, which applies only the
 * newest search's results. The handler puts those results into both mHistory and the adapter, and
 * onItemClick later reads mHistory by list position, so the two must hold the same list in the
 * same order.
 */
package com.belvovia.taxicall.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.belvovia.R;
import com.belvovia.taxi.entity.MyLocation;
import com.belvovia.taxicall.TaxiHomeActivity;
import com.belvovia.taxicall.adapter.MylocationdAdapter;
import com.belvovia.taxicall.task.GetEndPositionTask;
import com.belvovia.taxicall.task.GetEndPositionTask.onNetWork;
import com.belvovia.taxicall.task.RouteTask;
import com.belvovia.taxicall.utils.PositionEntity;

import java.util.ArrayList;
import java.util.List;

public class ChooseEndPositionFragment extends Fragment implements OnClickListener, TextWatcher, OnItemClickListener{

	private View rootView;
	
	private ListView mRecommendList;
	private EditText mDestinaionText;
	private TextView mSearchText;
	private MylocationdAdapter mylocationdAdapter;
	private List<MyLocation> mHistory = new ArrayList<MyLocation>();
	
	private MyLocation myLocation;
	
	public static final String KEY_SEARCH_HISTORY_KEYWORD = "key_search_history_keyword";
	private SharedPreferences mPref;
	private Editor mEditor;
	private RouteTask mRouteTask;
	/**
	 * Bumped once per non-blank edit and compared in the handler, so a slow answer to an older
	 * query never overwrites a newer one.
	 */
	private int mSearchSeq;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, but setupLayout still runs every
		// time and re-binds the views and listeners on it.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_choose_end_position, container,
					false);
			
		}
		
		setupLayout();
		initData();
		return rootView;
	}
	
	public void setData(List<MyLocation> locationList){
		this.mHistory=locationList;
	}
	
	private void setupLayout() {
		mRecommendList = (ListView) rootView.findViewById(R.id.recommend_list);
		mSearchText = (TextView) rootView.findViewById(R.id.destination_search);
		mSearchText.setOnClickListener(this);
		mDestinaionText = (EditText) rootView.findViewById(R.id.destination_edittext);
		mDestinaionText.addTextChangedListener(this);
		mylocationdAdapter = new MylocationdAdapter(getActivity().getApplicationContext());
		mRecommendList.setAdapter(mylocationdAdapter);
		mRecommendList.setOnItemClickListener(this);
		mRouteTask = RouteTask.getInstance(getActivity().getApplicationContext());
	}
	private void initData(){
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Blank or whitespace-only text starts no search and does not bump mSearchSeq, so a reply
		// still pending for the previous text will still be shown.
		if (!mDestinaionText.getText().toString().trim().isEmpty()) {
			final int seq = ++mSearchSeq;
			new Thread(new GetEndPositionTask(getActivity(), mDestinaionText
					.getText().toString(), new onNetWork() {
				@Override
				public void success(List<MyLocation> locationList) {
					Message msg = new Message();
					msg.what = 100;
					msg.arg1 = seq;
					msg.obj = locationList;
					handler.sendMessage(msg);
				}
			})).start();

		}
	}
	
	// 100: search results are ready to be shown
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Example: typing "a" then "ab" gives seq 1 and 2; if the reply for "a" arrives last,
			// arg1 is 1 while mSearchSeq is 2, so that reply is dropped.
			if (msg.what == 100 && msg.arg1 == mSearchSeq) {
				@SuppressWarnings("unchecked")
				List<MyLocation> result = (List<MyLocation>) msg.obj;
				mHistory = result;
				mylocationdAdapter.setData(mHistory);
				mylocationdAdapter.notifyDataSetChanged();
			}
		}

	};


	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Returns to TaxiHomeActivity, bringing an existing instance to the front rather than
		// stacking a new one, and finishes the host activity.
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


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		myLocation = mHistory.get(position);
		// Converts the stored coordinates to double for the PositionEntity; the address argument
		// is passed as null.
		double latitue= Double.valueOf(myLocation.getLati()) ;
		double longitude= Double.valueOf(myLocation.getLongi()) ;
		PositionEntity endPoint = new PositionEntity(latitue,longitude, myLocation.getName() , null);
		// The end point is set and the route search started before leaving, so the home screen can
		// show the new route.
		mRouteTask.setEndPoint(endPoint);
		mRouteTask.search();

		Intent intent = new Intent(getActivity(), TaxiHomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		getActivity().finish();
	
	}

}
