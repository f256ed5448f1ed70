/*
 * Shows a list of messages that the user can browse, open and delete, in one of two modes chosen
 * by the "product" intent extra. Each mode has its own list, cache read/write calls and server
 * request in MessageDAO. onCreate shows cached data first and then requests fresh data;
 * OnMessageResponse matches the reply by URL suffix and rebinds the adapter. Row actions reach
 * messageHandler as Message codes, with the row index in arg1. Deletes change the DAO list in
 * place, notify the adapter and write the matching cache. A header view serves as the empty-list
 * placeholder, and headViewAdded tracks whether it is attached.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.MyMessageAdapter;
import com.belvovia.dao.MessageDAO;
import com.belvovia.fragment.BelvoviaTabsFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

	private XListView xlistView;

	private MessageDAO messageDao;
	private MyMessageAdapter adapter;
	private ImageView back;
	private Resources resource;
	/**
	 * Given to the adapter as parentHandler so that list rows can post actions here; also used by
	 * onActivityResult to trigger a deletion.
	 */
	public Handler messageHandler;
	private TextView nodata;
	private ImageView noimage;
	private TextView title;
	private View headView;
	/**
	 * True exactly while headView is attached to xlistView; every add or remove checks it first,
	 * so the placeholder is never attached twice or removed when absent.
	 */
	private boolean headViewAdded = false;
	private LinearLayout top_right_button;
	private TextView top_right_text;
	/**
	 * Overlay filled by showMask; while it is visible, the back button closes it instead of
	 * finishing the activity.
	 */
	private LinearLayout mMaskLayout;
	private TextView tvContent = null;
	/**
	 * Index of the row most recently received by messageHandler; the delete-confirm dialog reads
	 * this field at click time, not at the moment the dialog was built.
	 */
	private int position;
	private boolean isProduct = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message);
		// Fixed for the activity's lifetime; decides whether the
		// messageListp/getProductList/writeCacheData2 set or the
		// messageList/getMessageList/writeCacheData set is used throughout.
		isProduct=getIntent().getBooleanExtra("product", false);
		resource = getBaseContext().getResources();
		tvContent = (TextView) findViewById(R.id.bb);
		mMaskLayout = (LinearLayout) findViewById(R.id.maskLayout);
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// First closes the detail overlay, showing the list again and restoring the mode's
				// title; only a second press leaves the activity.
				if (mMaskLayout.isShown()) {
					mMaskLayout.setVisibility(View.GONE);
					xlistView.setVisibility(View.VISIBLE);
					if(isProduct){
						title.setText("房产资讯");
					}
					else{
						title.setText("系统消息");
					}
				} else {
					finish();
				}

			}
		});

		// Inflated without a parent because it is attached and detached as a ListView header, not
		// added to the layout directly.
		headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		nodata = (TextView) headView.findViewById(R.id.no_data);
		noimage = (ImageView) headView.findViewById(R.id.noimage);
		nodata.setText("暂时没有消息，一会儿在来看看");
		title = (TextView) findViewById(R.id.top_view_text);
		if(isProduct){
			title.setText("房产资讯");
		}
		else{
			title.setText("系统消息");
		}
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_button.setVisibility(View.VISIBLE);
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_text.setText("全部清空");
		top_right_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The clear-all request is ignored until the DAO exists; an already empty list
				// only shows a toast and opens no dialog.
				if (messageDao == null)
					return;
				if(isProduct){
					if (messageDao.messageListp.size() == 0){
						Util.showToastView(getApplicationContext(), "没有消息可清了");
						return;
					}
				}
				else{
					if (messageDao.messageList.size() == 0){
						Util.showToastView(getApplicationContext(), "没有消息可清了");
						return;
					}
				}
				
				MyDialog dialog = new MyDialog(MyMessageActivity.this, resource.getString(R.string.info), resource.getString(R.string.message_delete_all_sure));
				dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
				dialog.positive.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						try {
							// Re-checked inside the click because the dialog callback runs later,
							// separately from the guard above.
							if (messageDao == null)
								return;
							if(isProduct){
								messageDao.messageListp.clear();
								// The adapter is pointed at the same DAO list object, so clearing
								// that list empties the displayed rows once notifyDataSetChanged
								// runs.
								adapter.list = messageDao.messageListp;
							}
							else{
								messageDao.messageList.clear();
								adapter.list = messageDao.messageList;
							}
							

							if (!headViewAdded) {
								xlistView.addHeaderView(headView);
								headViewAdded = true;
							}

							adapter.notifyDataSetChanged();
							// Persists the now-empty list so that the next readCacheData call in
							// onCreate does not restore the cleared messages.
							if(isProduct){
								messageDao.writeCacheData2();
							}
							else{
								messageDao.writeCacheData();
							}
							
							Util.showToastView(MyMessageActivity.this, R.string.message_delete_all_success);
							
						} catch (Exception e) {

						}

					}
				});
				dialog.negative.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();

			}
		});

		xlistView = (XListView) findViewById(R.id.message_listview);
		xlistView.setXListViewListener(this, 0);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();

		// Dispatches row actions by msg.what: 1 confirms and deletes, 2 only writes the cache, 5
		// to 7 and 9 to 13 open other screens, 8 opens the message detail, and 100 deletes with no
		// prompt.
		messageHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Every code, including 2 and 100, first reads the item at arg1, so arg1 must be a
				// valid index into the active list or get throws before any branch runs.
				position = msg.arg1;
				String action_id = "";
				String title = "";
				String context = "";
				String receive_time = "";
				String image_url = "";
				String url="";
				if(isProduct){
					action_id=messageDao.messageListp.get(position).action_id;
					title=messageDao.messageListp.get(position).title;
					context=messageDao.messageListp.get(position).context;
					receive_time=messageDao.messageListp.get(position).receive_time;
					image_url=messageDao.messageListp.get(position).image_url;
					url=messageDao.messageListp.get(position).url;
				}
				else
				{
					action_id=messageDao.messageList.get(position).action_id;
					title=messageDao.messageList.get(position).title;
					context=messageDao.messageList.get(position).context;
					receive_time=messageDao.messageList.get(position).receive_time;
					image_url=messageDao.messageList.get(position).image_url;
					url=messageDao.messageList.get(position).url;
				}
				if (msg.what == 1) {

					MyDialog dialog = new MyDialog(MyMessageActivity.this, resource.getString(R.string.info), resource.getString(R.string.message_delete_sure));
					dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
					dialog.positive.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							try {
								if(isProduct){
									// Removes by int index, so the row at the shared position
									// field is deleted; when the list becomes empty, the
									// placeholder header is shown.
									messageDao.messageListp.remove(position);
									adapter.list = messageDao.messageListp;
									if (messageDao.messageListp.size() == 0) {
										if (!headViewAdded) {
											xlistView.addHeaderView(headView);
											headViewAdded = true;
										}
									}
								}
								else
								{
									messageDao.messageList.remove(position);
									adapter.list = messageDao.messageList;
									if (messageDao.messageList.size() == 0) {
										if (!headViewAdded) {
											xlistView.addHeaderView(headView);
											headViewAdded = true;
										}
									}
								}
								
								
								adapter.notifyDataSetChanged();
								if(isProduct){
									messageDao.writeCacheData2();
								}
								else{
									messageDao.writeCacheData();
								}
								
								Util.showToastView(MyMessageActivity.this, R.string.message_delete_success);
								
							} catch (Exception e) {

							}

						}
					});
					dialog.negative.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
				else if (msg.what == 2) {
					// Only persists the current in-memory list, for example after the adapter has
					// changed an item.
					if(isProduct){
						messageDao.writeCacheData2();
					}
					else{
						messageDao.writeCacheData();
					}
					
				}else if (msg.what == 5) {// 跳到报备详情

					// Navigation happens only when action_id has non-whitespace text; otherwise
					// the tap does nothing.
					if (action_id != null && action_id.trim().length() > 0) {
						Intent intent = new Intent(MyMessageActivity.this, MyBaoBeiInfoActivity.class);
						Bundle extras = new Bundle();
						extras.putInt("option_type", 2);
						extras.putString("baobei_id", action_id);
						intent.putExtra("isHide", true);
						intent.putExtras(extras);
						startActivityForResult(intent, 5);
					}

				} else if (msg.what == 6) {// 跳到带看详情
					if (action_id != null && action_id.trim().length() > 0) {
						Intent intent = new Intent(MyMessageActivity.this, MyDaiKanInfoActivity.class);
						intent.putExtra("daikan_id", action_id);
						intent.putExtra("isHide", true);
						startActivityForResult(intent, 6);
					}

				} else if (msg.what == 7) {// 跳到成交详情
					if (action_id != null && action_id.trim().length() > 0) {
						Intent intent = new Intent(MyMessageActivity.this, MyChengJiaoInfoActivity.class);
						intent.putExtra("chengjiao_id", action_id);
						intent.putExtra("isHide", true);
						// Uses request code 6, like code 6; onActivityResult only handles request
						// code 0, so results from these screens are ignored.
						startActivityForResult(intent, 6);
					}

				} else if (msg.what == 8) {// 跳到消息详情

					Intent intent = new Intent(MyMessageActivity.this, MyMessageDetailActivity.class);
					Bundle extras = new Bundle();
					// Passed as a String and returned unchanged by MyMessageDetailActivity;
					// onActivityResult parses it back into the index for code 100.
					extras.putString("position", "" + position);
					extras.putString("title", title);
					extras.putString("content", context);
					extras.putString("time", receive_time);
					intent.putExtra("msgBundle", extras);
					// Request code 0 routes the detail screen's result to onActivityResult, where
					// RESULT_OK triggers deletion of this row.
					startActivityForResult(intent, 0);

				} else if (msg.what == 9) { // 国内资讯详情
					Intent intent = new Intent(MyMessageActivity.this, InformationDetailsActivity.class);
					intent.putExtra("realty_id", action_id);
					intent.putExtra("realty_url", image_url);
					intent.putExtra("title", title);
					intent.putExtra("date", receive_time);
					intent.putExtra("dingbu", context);
					// Sent as an int, unlike the string position used for code 8; request code 0
					// sends this screen's result to onActivityResult too.
					intent.putExtra("position", position);
					intent.putExtra("type", "国内");
					startActivityForResult(intent, 0);

				} else if (msg.what == 10) { // 海外资讯详情
					Intent intent = new Intent(MyMessageActivity.this, InformationDetailsActivity.class);
					intent.putExtra("realty_id", action_id);
					intent.putExtra("realty_url", image_url);
					intent.putExtra("title", title);
					intent.putExtra("date", receive_time);
					intent.putExtra("dingbu", context);
					intent.putExtra("position", position);
					intent.putExtra("type", "海外");
					startActivityForResult(intent, 0);

				} 
				else if (msg.what == 11) { // 其他url广告连接
					Intent intent = new Intent(MyMessageActivity.this, ShareWebViewActivitys.class);
					intent.putExtra("weburl", url);
					intent.putExtra("title", title);
					intent.putExtra("webtitle", title);
					intent.putExtra("id", action_id);
					intent.putExtra("description", context);
					intent.putExtra("photo_url", image_url);
					intent.putExtra("isExtUrl", true);
					startActivity(intent);
				} else if (msg.what == 12) { // 要求分享url广告连接
					Intent intent = new Intent(MyMessageActivity.this, SharedWebViewActivity.class);
					intent.putExtra("weburl", url);
					intent.putExtra("title", title);
					intent.putExtra("webtitle", title);
					intent.putExtra("id", action_id);
					intent.putExtra("description", context);
					intent.putExtra("photo_url", image_url);
					intent.putExtra("isExtUrl", true);
					startActivity(intent);
				} else if (msg.what == 13) {// 跳到我的分享
					// Sets a static flag on BelvoviaTabsFragment before launching; the new-task
					// flag starts MySharedActivity in a new task.
					BelvoviaTabsFragment.singSelect = true;
					Intent intent = new Intent(MyMessageActivity.this, MySharedActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (msg.what == 100) { // 删除消息
					// Same removal as code 1 but with no confirmation, because the user already
					// confirmed on the detail screen; errors are printed rather than rethrown.
					try {
						if(isProduct){
							messageDao.messageListp.remove(msg.arg1);
							adapter.list = messageDao.messageListp;
							if (messageDao.messageListp.size() == 0) {
								if (!headViewAdded) {
									xlistView.addHeaderView(headView);
									headViewAdded = true;
								}
							}
						}
						else{
							messageDao.messageList.remove(msg.arg1);
							adapter.list = messageDao.messageList;
							if (messageDao.messageList.size() == 0) {
								if (!headViewAdded) {
									xlistView.addHeaderView(headView);
									headViewAdded = true;
								}
							}
						}
						
						adapter.notifyDataSetChanged();
						if(isProduct){
							messageDao.writeCacheData2();
						}
						else{
							messageDao.writeCacheData();
						}
						
						Util.showToastView(MyMessageActivity.this, R.string.message_delete_success);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			
			
		};

		// The DAO is created before any cache read; cached data is shown at once, and the network
		// request below then refreshes it.
		if (messageDao == null) {
			messageDao = new MessageDAO(this);
		}
		if(isProduct){
			// A true result means a cache was loaded; an empty cached list still shows the
			// placeholder, and a non-empty one detaches it.
			if (messageDao.readCacheData2()) {
				if (messageDao.messageListp.size() == 0) {
					if (!headViewAdded) {
						xlistView.addHeaderView(headView);
						headViewAdded = true;
					}
				} else {
					if (headViewAdded) {
						xlistView.removeHeaderView(headView);
						headViewAdded = false;
					}
				}

				if (adapter == null) {
					adapter = new MyMessageAdapter(this, messageDao.messageListp);
				}
				
				// The handler has to be set before rows can post actions; it is reassigned even
				// when the adapter already existed.
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			} else {
				// With no cache there is no adapter yet; OnMessageResponse creates one once the
				// server list arrives.
				xlistView.setAdapter(null);
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}
			// Registers for the reply to the request issued next; onDestroy unregisters.
			messageDao.addResponseListener(this);
			messageDao.getProductList();
		}
		else{
			if (messageDao.readCacheData()) {
				if (messageDao.messageList.size() == 0) {
					if (!headViewAdded) {
						xlistView.addHeaderView(headView);
						headViewAdded = true;
					}
				} else {
					if (headViewAdded) {
						xlistView.removeHeaderView(headView);
						headViewAdded = false;
					}
				}

				if (adapter == null) {
					adapter = new MyMessageAdapter(this, messageDao.messageList);
				}
				
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			} else {
				xlistView.setAdapter(null);
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}
			messageDao.addResponseListener(this);
			messageDao.getMessageList();
		}
		
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Reloads when the activity comes back to the foreground, so changes made on other screens
		// show up.
		if(isProduct){
			messageDao.getProductList();
		}
		else{
			messageDao.getMessageList();
		}
		
	}

	@Override
	public void onRefresh(int id) {
		if(isProduct){
			messageDao.getProductList();
		}
		else{
			messageDao.getMessageList();
		}
		// Stops the pull-to-refresh indicator straight after issuing the request;
		// OnMessageResponse also stops it when the reply arrives.
		xlistView.stopRefresh();
	}

	@Override
	public void onLoadMore(int id) {
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

		// Replies are told apart only by URL suffix; a reply for the other mode's list still
		// updates the adapter here with that list.
		if (url.endsWith("/rs/msg/getMsgList")) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();

			// Creates the adapter lazily for the case where onCreate found no cache and set a null
			// adapter.
			if (adapter == null) {
				adapter = new MyMessageAdapter(this, messageDao.messageList);
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			}
			if (messageDao.messageList.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				// Rebinds only when data is present; for an empty reply the adapter keeps its list
				// and only the placeholder header is shown.
				adapter.list = messageDao.messageList;
				adapter.notifyDataSetChanged();
			}

		} else if (url.endsWith("/rs/msg/getProductList")) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			
			if (adapter == null) {
				adapter = new MyMessageAdapter(this, messageDao.messageListp);
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			}
			if (messageDao.messageListp.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				adapter.list = messageDao.messageListp;
				adapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes this activity as a listener so that late replies no longer reach it.
		if (messageDao != null) {
			messageDao.removeResponseListener(this);
		}

	}

	/**
	 * 消息详情
	 * 
	 * @param msgTitle
	 *            消息标题
	 * @param content
	 *            消息内容
	 * @param time
	 *            消息时间
	 */
	public void showMask(String msgTitle, String content, String time) {

		// Fills the in-layout overlay with one message and swaps it in place of the list; the back
		// button reverses this.
		TextView tvTitle = (TextView) findViewById(R.id.msgTitle), tvTime = (TextView) findViewById(R.id.stime);
		title.setText("消息详情");
		tvTitle.setText(msgTitle);
		tvContent.setText(content);
		tvTime.setText("消息日期：" + time);
		mMaskLayout.setVisibility(View.VISIBLE);
		xlistView.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 is handled here, which is the code used by the message detail and
		// information detail launches.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				String position = data.getStringExtra("position");
				Message msg=new Message();
				msg.what=100;
				// Integer.valueOf throws if the returned string is missing or not numeric; for
				// example "3" becomes arg1 3, and code 100 then removes index 3.
				msg.arg1=Integer.valueOf(position);
				msg.arg2=Integer.valueOf(position);
				messageHandler.sendMessage(msg);
			} 
			else if(resultCode==110){
				// Result code 110 re-syncs the view with messageListp only, toggling the
				// placeholder and refreshing the adapter without a new request.
				if (messageDao.messageListp.size() == 0) {
					if (!headViewAdded) {
						xlistView.addHeaderView(headView);
						headViewAdded = true;
					}
				} else {
					if (headViewAdded) {
						xlistView.removeHeaderView(headView);
						headViewAdded = false;
					}
				}
				adapter.list = messageDao.messageListp;
				adapter.notifyDataSetChanged();
			}
		}
	}
}
