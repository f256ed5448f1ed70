/*
 * Lists the user's keys and opens a key image screen for the tapped one. KeyDao loads the list on
 * every onResume and after a login reply. The getAllKey reply switches between the list and an
 * empty image and binds dao.keylist to KeyListAdapter. Tapping a row asks the DAO for that key and
 * remembers its index in pos. A successful getKey reply then opens MykeyImageActivity with that
 * key's name, url and id.
 */
package com.veltetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.veltetia.adapter.KeyListAdapter;
import com.veltetia.dao.KeyDao;
import com.veltetia.dao.VelteTiaBusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MyKeyActivity extends BaseActivity implements VelteTiaBusinessResponse, XListView.IXListViewListener{

	private XListView listView;
	private ImageView no_message;
	private KeyDao dao;
	private KeyListAdapter adapter;
	private ImageView back;
	private TextView title;
	/**
	 * Index into dao.keylist of the last tapped row; the getKey reply reads it to choose which key
	 * to open.
	 */
	private int pos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mykeyactivity);
		Util.activities.add(this);
		back = (ImageView)findViewById(R.id.top_view_back);
		no_message = (ImageView) findViewById(R.id.no_message);
		listView = (XListView)findViewById(R.id.my_key_listview);
		listView.setXListViewListener(this, 0);
		// Load-more stays disabled; nothing in this activity enables it.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setRefreshTime();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position is offset by one because of the list header
				dao.getkeyimage(dao.keylist.get(position-1).id,"0");
				pos=position-1;	
			}
		});
		// dao is still null at this point in onCreate, so this always creates it; the item
		// listener set above reads dao only when a row is tapped, after this has run.
		if (dao == null) {
			dao = new KeyDao(MyKeyActivity.this);
			dao.addResponseListener(this);
		}
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		title = (TextView)findViewById(R.id.top_view_text);
		title.setText("我的钥匙");
	}

	/**
	 * Pull-to-refresh issues no request here; the list is reloaded by onResume and by a login
	 * reply.
	 */
	@Override
	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {
		
	}

	@Override
	public void ZhiYOnMessageResponse(String url, JSONObject jo)
			throws JSONException {
		if (url.endsWith("/api/aptUserKeyApi/getAllKey")) {
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime();
			if(dao.keylist.size()==0){
				listView.setVisibility(View.GONE);
				no_message.setVisibility(View.VISIBLE);
			}else{
				listView.setVisibility(View.VISIBLE);
				no_message.setVisibility(View.GONE);
			}
			// The adapter is created on the first getAllKey reply and bound to dao.keylist; later
			// replies only notify it.
			if (adapter == null) {
				adapter = new KeyListAdapter(this, dao.keylist);
				listView.setAdapter(adapter);
			}else {
				adapter.notifyDataSetChanged();
			}
		}
		else if (url.endsWith("/api/aptUserKeyApi/getKey")) {
			// The image screen opens only when the status object reports succeed == 1; a reply
			// without a status object does not open it.
			if(jo.optJSONObject("status")!=null&&jo.optJSONObject("status").optInt("succeed")==1){
				Intent intent = new Intent(MyKeyActivity.this, MykeyImageActivity.class);
				intent.putExtra("name", dao.keylist.get(pos).name);
				intent.putExtra("url", dao.keylist.get(pos).url);
				intent.putExtra("id", dao.keylist.get(pos).id);
				startActivity(intent);
				
			}
		}else if (url.endsWith("/api/telsaVanApi/login")) {
			dao.getlist();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the key list on each resume, including the first after onCreate.
		dao.getlist();
	}
}
