/*
 * Lets the user pick from online drivers by keyword, twenty rows per page. The search key, the
 * search icon, the clear icon and pull-to-refresh all set page (and, for searches, filter) and
 * call refresh(). refresh() empties the list for page 1 and starts GetDataTask. The task fetches
 * the page off the main thread, using whatever the input box holds at that moment as the keyword,
 * and posts one Message to handler from its finally block. handleMessage stops the list
 * indicators, appends the page to listd and rebuilds the adapter, so listd and page are shared
 * between the main thread and the task.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.Driver;
import com.belvovia.model.Filter;
import com.belvovia.taxi.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择司机，按关键字搜索在线司机
 *
 */
public class CSJActivity extends Activity implements XListView.IXListViewListener, BusinessResponse, Handler.Callback, Constant {

	public CommonAdapter<Driver> adapter;
	private XListView xlistView;
	/**
	 * Null until the first GetDataTask runs; it is cleared in place for page 1 and handleMessage
	 * appends each fetched page to it.
	 */
	public List<Driver> listd ;
	public TextView top_view_text;
	public ImageView arrow_left_white;
	private boolean isVisibleToUser;// 用于标识当前界面是否可见
	private boolean isOnCreateView = false;
	public boolean isLoadData = false;


	public EditText searchInputEditText;
	public TextView top_left_text;
	public ImageView searchClearImageView;
	public ImageView searchImageView;

	/**
	 * Null until the first non-blank search; blank searches and the clear icon reload only when it
	 * is set, and then just blank its keywords.
	 */
	private Filter filter;

	/**
	 * 1-based page number sent as curPage; every new search or pull-to-refresh resets it to 1 and
	 * onLoadMore increments it.
	 */
	private int page=1;

	public View headView;

	private boolean headViewAdded = false;


	Handler handler;
	public Handler getHandler() {
		return handler;
	}

	@Override
	public  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.siji_search);
		handler = new Handler(this);
		xlistView = (XListView) findViewById(R.id.der_listview);
		xlistView.setXListViewListener(this,0);
		// Loading more stays off until the first pull-to-refresh turns it on in onRefresh.
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("选择司机");
		arrow_left_white = (ImageView) findViewById(R.id.top_view_back);
		arrow_left_white.setVisibility(View.VISIBLE);
		arrow_left_white.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getWindow().getDecorView().getWindowToken(), 0);
				finish();
			}
		});
		if (isVisibleToUser && !isLoadData && isOnCreateView) {
			isLoadData = true;
		}

		top_left_text = (TextView) findViewById(R.id.top_left_text);
		searchInputEditText = (EditText) findViewById(R.id.search_input);
		searchClearImageView = (ImageView) findViewById(R.id.search_clear);
		searchImageView = (ImageView) findViewById(R.id.search);


		// Fetches page 1 with the still-empty input box, then wires the search controls.
		refresh();
		search();
	}


	/**
	 * The search key and search icon share one rule: trimmed non-blank text makes a fresh Filter
	 * and reloads page 1, while blank text empties the box and reloads only if a filter already
	 * exists, so a first blank search does nothing.
	 */
	private void search(){
		searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId==EditorInfo.IME_ACTION_SEARCH){
					try{
						InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if(imm.isActive()){
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
						}
						String keyWords = searchInputEditText.getText().toString();
						if (keyWords.trim().length()<1) {
							searchInputEditText.setText("");
							if(filter!=null){
								filter.keywords = "";
								page=1;
								refresh();
							}
						}else{
							filter = new Filter();
							filter.keywords=keyWords.trim();
							page=1;
							refresh();
						}


						// The search action is consumed only when it ran without throwing; after
						// an exception it falls through to false so the default handling runs.
						return true;
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				return false;
			}
		});
		searchClearImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String keyWords = searchInputEditText.getText().toString();
				if (keyWords!=null &&keyWords.length()>0) {
					searchInputEditText.setText("");
				}
				// The clear icon reloads only after a search has created a filter; otherwise it
				// just empties the box.
				if(filter!=null){
					filter.keywords="";
					page=1;
					refresh();
				}
			}
		});

		searchImageView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String keyWords = searchInputEditText.getText().toString();
				if (keyWords.trim().length()<1) {
					searchInputEditText.setText("");
					if(filter!=null){
						filter.keywords = "";
						page=1;
						refresh();
					}
				}else{
					filter=new Filter();
					filter.keywords=keyWords.trim();
					page=1;
					refresh();
				}
			}

		});
	}

	/**
	 * Builds a new adapter over listd on every successful page and sets it on the list, showing
	 * user name, car code and real name per row.
	 */
	public void initData() {
		adapter= new CommonAdapter<Driver>(this, listd, R.layout.linkage_list_item) {
			@Override
			public void convert(ViewHolder helper, Driver item) {
				helper.setText(R.id.id_name, item.getUsername());
				helper.setText(R.id.id_time, item.getCarCode());
				helper.setText(R.id.id_status, item.getRealName());
			}
		};
		xlistView.setAdapter(adapter);
	}

	@Override
	public void onRefresh(int id) {
		// Pulling to refresh also enables load-more and restarts from page 1.
		xlistView.setPullLoadEnable(true);
		page=1;
		listd.clear();
		refresh();
	}
	@Override
	public void onLoadMore(int id) {
		// Example: after page 1 shows 20 rows, this sends curPage=2 and refresh() keeps the list,
		// so the next 20 rows are appended for 40 in all.
		page++; //pageSize=20
		refresh();
	}

	/**
	 * 抓取数据
	 */
	private void refresh(){
		// Page 1 starts the list again, whichever search, clear or refresh asked for it.
		if(page==1&&listd!=null){
			listd.clear();
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
		}
		new GetDataTask().execute();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

	}

	@Override
	public boolean handleMessage(Message msg) {
		// RESULT.OK means a successful fetch; RESULT.ERROR (failure) adds nothing, so a failed first page leaves
		// the list empty and a failed later page keeps the rows shown.
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		switch (msg.what) {
			case RESULT.OK:
				// msg.obj is the page list built in GetDataTask, which may be empty.
				listd.addAll((List<Driver>) msg.obj);
				initData();
				break;
		}
		return false;
	}

	private class GetDataTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {

			// listd is created on the first fetch and reused afterwards; the page's results are
			// added to it on the main thread, never replaced here.
			if(listd==null){
				listd = new ArrayList<Driver>();
			}
			HttpClient client = new DefaultHttpClient();
			// Example: input "a b" on page 2 gives the api_http_url base followed by
			// ...?keyword=a%20b&curPage=2&pageSize=20.
			String realUrl = getResources().getString(R.string.api_http_url)
					+ "/taxi_passenger/search_online_driver.jsp?keyword="
					+ Uri.encode(searchInputEditText.getText().toString())+"&curPage="+page+"&pageSize=20";

			HttpGet request = new HttpGet(realUrl);
			Message msg = new Message();
			// The message starts as ERROR with an empty page and becomes OK only when the request
			// and parsing finish without throwing.
			msg.what = RESULT.ERROR;
			List<Driver> pageItems = new ArrayList<Driver>();
			msg.obj = pageItems;
			try {

				// BasicResponseHandler throws for a status of 300 or more, which lands in the
				// catch blocks and leaves the message as ERROR.
				String response = client.execute(request,new BasicResponseHandler());
				if (response != null) {
					response=response.trim();
					// An empty body skips parsing but still counts as OK, adding no rows.
					if (!response.equals("")){
						JSONObject jsonObject  = new JSONObject(response);
						// getJSONArray throws if driverList is missing, so such a response is
						// reported as ERROR.
						JSONArray jsonArray = jsonObject.getJSONArray("driverList");
						if (jsonArray != null && jsonArray.length()>0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								// A non-object entry fails the cast, and the whole page is then
								// dropped as ERROR even if earlier drivers were parsed.
								JSONObject jo = (JSONObject) jsonArray.opt(i);
								Driver d = new Driver(jo);
								pageItems.add(d);
							}
						}

					}
					msg.what = RESULT.OK;

				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Sent from finally so the refresh and load-more indicators stop even when the
				// fetch fails.
				handler.sendMessage(msg);
			}
			// Results reach the UI only through handler; the task's own return value is null.
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

		}
	}

}
