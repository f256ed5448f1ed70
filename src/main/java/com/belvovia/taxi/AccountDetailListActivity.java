/*
 * Shows the passenger's wallet balance and a paged list of account entries loaded from the server.
 * onCreate builds the adapter over the list field and calls refresh, which, when a network is
 * available, shows a wait dialog and runs GetDataTask. The task POSTs to account_detail_list.faces
 * with the phone number and paging in the URL, parses the JSON reply and stores the balance in
 * total. It then sends exactly one message to the Handler. handleMessage appends the page and
 * calls processData, which updates the balance, switches between the list and the empty layout,
 * and ends any pull gesture. Pull-to-refresh clears the list and goes back to page 1, and
 * load-more moves to the next page; the isRefreshing and isLoadingMore flags stop one of these
 * from starting while the other is running.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.adapter.AdapterAccountDetail;
import com.belvovia.taxi.entity.AccountDetail;
import com.belvovia.taxi.entity.PageList;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.util.PullDownListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AccountDetailListActivity extends Activity implements
		Handler.Callback, Constant,PullDownListView.OnRefreshListioner{

	private static final String TAG = "TAXI_PASSENGER";
	Handler handler;
	BelvoviaApp myApp;
	private ProgressDialog dialog = null;
	Button leftBtn;
	TextView tvTitle,creditTv;
	private LinearLayout backLayout;
	Thread thread;
	private ListView mListView;
	private PullDownListView listView;
	private AdapterAccountDetail adapterAccountDetail;
	private List<AccountDetail> list;
	private LinearLayout nonContentLayout;
	/**
	 * Balance string from the last reply's "total" field; it is set on the background thread and
	 * shown by processData, replacing the amount from the "money" extra.
	 */
	private String total;
	/**
	 *用于标识当前是否正从服务器端传送数据上来 
	 */
	private boolean isRefreshing = false;
	/**
	 *用于标识当前是否正从服务器端传送数据上来 
	 */
	private boolean isLoadingMore = false;
    /**
     * Created in findViews with 10; its getCurPage and getRowPerPage values are placed in the
     * request URL.
     */
    private PageList pageList;
	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_account_detail_list);
		myApp = ((BelvoviaApp) getApplication());
		handler = new Handler(this);

		findViews();
		setListeners();
		// The adapter is given this same list object, so later addAll and clear calls on it are
		// what the ListView shows.
		if(list==null){
			list = new ArrayList<AccountDetail>();
		}
		adapterAccountDetail = new AdapterAccountDetail(AccountDetailListActivity.this, list,mListView);
		mListView.setAdapter(adapterAccountDetail);
		refresh();
	}
	
	/**
	 * Every load, whether first page or next, goes through here; without a network only a toast is
	 * shown and no task starts.
	 */
	private void refresh(){
		if (!myApp.isNetworkAvailable()) {
			myApp.displayToast(getResources().getString(R.string.no_network));
			return;
		}else{
			showWaitDialog("正在获取数据…");
			new GetDataTask().execute();
		}
	}
	
	private void findViews() {
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText("我的钱包");
		creditTv = (TextView) findViewById(R.id.credit);
		listView = (PullDownListView) findViewById(R.id.listView);
		listView.setRefreshListioner(this);
		mListView = listView.mListView;
		listView.setAutoLoadMore(true);
		backLayout = (LinearLayout) findViewById(R.id.leftLayout);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		nonContentLayout = (LinearLayout) findViewById(R.id.nonContentLayout);
		pageList = new PageList(10);
		
		// A caller may pass the balance as a "money" extra, which is shown until a reply carries
		// total.
		Bundle b = getIntent().getExtras();
		if(b != null){
			String money=b.getString("money");
			creditTv.setText(money+"元");
	    }
	}
	
	/**
	 * Runs on the main thread from handleMessage; shows the list only when it holds entries,
	 * otherwise the empty layout, then closes whichever pull gesture is active and clears both
	 * flags.
	 */
	private void processData(){
		if(total!=null){
			creditTv.setText(total+"元");
		}
		if (list != null && list.size() > 0) {
			mListView.setVisibility(View.VISIBLE);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
				}

			});
			listView.setVisibility(View.VISIBLE);
			nonContentLayout.setVisibility(View.GONE);
		}else{
			listView.setVisibility(View.GONE);
			nonContentLayout.setVisibility(View.VISIBLE);
		}
		if (isRefreshing) {
			listView.onRefreshComplete();
		}
		if (isLoadingMore) {
			listView.onLoadMoreComplete();
		}
		isRefreshing = false;
		isLoadingMore = false;
		adapterAccountDetail.notifyDataSetChanged();
	}

	private void setListeners() {
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AccountDetailListActivity.this.finish();
			}
		});
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AccountDetailListActivity.this.finish();
			}
		});
	}
	
	
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		// GetDataTask sends only RESULT.OK, RESULT.NO_DATA or RESULT.ERROR.
		case 201:
			myApp.displayToast("取消成功！");
			processData();
			closeWaitDialog();
			break;
		case 202:
			closeWaitDialog();
			myApp.displayToast("提交失败，请稍后再试。");
			break;
		case 203:
			myApp.displayToast("取消失败，请稍候再试！");
			closeWaitDialog();
			break;

		case RESULT.OK:
			// msg.obj holds only the page just fetched, so it is appended; gotoFirstPage empties
			// the list first, so a refresh does not duplicate rows.
			list.addAll((List<AccountDetail>) msg.obj);
			processData();
			closeWaitDialog();
			break;
		case RESULT.NO_DATA:
			processData();
			closeWaitDialog();
			break;
		// Ends the pull gestures and resets the flags as processData does, but leaves the list and
		// the visibility of each layout unchanged.
		case RESULT.ERROR:
			myApp.displayToast("加载数据失败，请稍候再试！");
			if (isRefreshing) {
				listView.onRefreshComplete();
			}
			if (isLoadingMore) {
				listView.onLoadMoreComplete();
			}
			isRefreshing = false;
			isLoadingMore = false;
			closeWaitDialog();
			break;
		case 4001:
			closeWaitDialog();
			list = null;
			refresh();
			break;
		case 4003:
			closeWaitDialog();
			myApp.displayToast("提交失败，请稍后再试。");
			break;
		}
		return false;
	}

	protected void showWaitDialog(String message) {
		dialog = ProgressDialog.show(AccountDetailListActivity.this, null,
				message);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				// Cancelling the wait dialog closes the whole screen, not just the dialog.
				AccountDetailListActivity.this.finish();
			}
		});
	}

	protected void closeWaitDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When request 1376 returns RESULT_OK and a passenger is logged in, the balance label is
		// reset from that passenger's credits.
		if (requestCode == 1376) 
		{
			if (resultCode == Activity.RESULT_OK)
			{
				if(myApp.isLogin()){
					creditTv.setText(myApp.getCurPassenger().getCredits());
				}
			}
		}
	}

	@Override
	public void onResume() 
	{
		super.onResume();
	}
	
	
	/**
	 * Empties the rows and redraws before fetching, so page 1 replaces the old content;
	 * isRefreshing makes processData call onRefreshComplete.
	 */
	private void gotoFirstPage() {
		list.clear();
		adapterAccountDetail.notifyDataSetChanged();
		pageList.setCurPage(1);
		isRefreshing = true;
		refresh();
	}
	
	@Override
	public void onRefresh() {
		// A refresh during load-more is refused and the pull header is closed at once, because
		// both would change curPage and the shared list.
		if (isLoadingMore) {
			myApp.displayToast("正在加载更多数据，请稍候刷新…");
			listView.onRefreshComplete();
		} else {
			gotoFirstPage();
		}
	}

	@Override
	public void onLoadMore() {
		if (isRefreshing) {
			myApp.displayToast("正在刷新，请稍候加载更多数据…");
			listView.onLoadMoreComplete();
		} else {
			// The page advances before the request: from page 2 the next request asks for
			// curPage=3.
			pageList.setCurPage(pageList.getCurPage() + 1);
			isLoadingMore = true;
			refresh();
		}
	}
	
	/**
	 * Does the network call in doInBackground and reports only through handler.sendMessage, so
	 * onPostExecute always receives null.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, ArrayList<HashMap<String,String>>>
	{
		@Override
	    protected ArrayList<HashMap<String,String>> doInBackground(Void... params) 
		{
	    	if(list ==null){
				list = new ArrayList<AccountDetail>();
			}
	    	HttpClient httpClient= new DefaultHttpClient();
			Passenger curPassenger = myApp.getCurPassenger();
			String url = getResources().getString(R.string.api_http_url)+"/taxi_passenger/account_detail_list.faces?phoneNum="
					+ curPassenger.getPhoneNum()+"&curPage="+pageList.getCurPage()+"&pageSize="+pageList.getRowPerPage();
			// the password goes in the request body, so neither the url nor the log holds it
			Log.d(TAG, "url:" + url);
			HttpPost httpPost = new HttpPost(url);
			Message msg = new Message();
			// The message starts as ERROR with an empty page. A "no_data" body turns it into
			// NO_DATA, and a JSON body that parses turns it into OK. A null or empty body, or any
			// exception, leaves it as ERROR.
			msg.what = RESULT.ERROR;
			List<AccountDetail> pageItems = new ArrayList<AccountDetail>();
			msg.obj = pageItems;
			
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(Collections.singletonList(new BasicNameValuePair("password", curPassenger.getPassword())), "UTF-8"));
				String responseText = httpClient.execute(httpPost,new BasicResponseHandler());
				Log.d(TAG, "response text:" + responseText);
				if(responseText != null){
					responseText = responseText.trim();
					if(responseText.equals("no_data")){
						msg.what = RESULT.NO_DATA;
					}
					else if(!responseText.equals("")){
						JSONObject jsonObj = new JSONObject(responseText);
						if (jsonObj.has("total")) {
							total = jsonObj.getString("total");
						}
						if(jsonObj.has("dataList")){
							JSONArray jsonArr = jsonObj.getJSONArray("dataList");
							// An empty or missing dataList still ends in RESULT.OK with no items;
							// during load-more a toast is also shown.
							if(jsonArr != null && jsonArr.length() > 0){
								JSONObject jsonObj1;
								AccountDetail account;
								for (int i = 0; jsonArr != null && jsonArr.length()
										> 0 && i < jsonArr.length(); i++) {
									jsonObj1 = (JSONObject) jsonArr.opt(i);
									account = new AccountDetail(jsonObj1);
									pageItems.add(account);
								}
							}else if(isLoadingMore){
								myApp.displayToast("没有更多数据了");
							}
						}
						msg.what = RESULT.OK;
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				
			}finally{
				// Sending in finally gives handleMessage exactly one result per task, which is
				// what closes the wait dialog and clears the flags.
				handler.sendMessage(msg);
			}
	        return null;
	    }
        @Override
	     protected void onPostExecute(ArrayList<HashMap<String,String>> result) 
	     {
	        super.onPostExecute(result);
	     }
	}
}
