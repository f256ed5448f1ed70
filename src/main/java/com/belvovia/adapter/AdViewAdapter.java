/*
 * Binds a list of Player entries to a RecyclerView, with each row showing an image, a title,
 * content text and a close button. Tapping close passes a Message with what 0 and the row position
 * straight to the public handler, which must be assigned first. Tapping the row opens
 * SharedWebViewActivity when urltype is "网页". Otherwise it builds a page path, adding member and
 * session ids when allowed, and sends a launch-mini-program request through the WeChat API object
 * created in the constructor.
 */
package com.belvovia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Player;
import com.belvovia.model.Session;
import com.belvovia.model.User;
import com.belvovia.utils.OkUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class AdViewAdapter extends RecyclerView.Adapter<AdViewAdapter.ViewHolder> {

	private Context context;
	public List<Player> playerList = new ArrayList<Player>();
	private LayoutInflater layoutInflater;

	public Handler handler;
	private IWXAPI wxApi;

	public AdViewAdapter(Context context, List<Player> playerList) {
		this.context = context;
		this.playerList = playerList;
		layoutInflater = LayoutInflater.from(context);
		// One API object per adapter; registerApp is called again before each launch.
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = layoutInflater.inflate(R.layout.adviews_item, parent,
				false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.showimg = (ImageView) view.findViewById(R.id.showimg);
		viewHolder.title = (TextView) view.findViewById(R.id.title);
		viewHolder.title2 = (TextView) view.findViewById(R.id.title2);
		viewHolder.item = (FrameLayout) view.findViewById(R.id.item);
		viewHolder.close = (ImageView) view.findViewById(R.id.close);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		OkUtils.setImag(context, playerList.get(position).showImage,
				holder.showimg);
		holder.title.setText(playerList.get(position).title);
		holder.title2.setText(playerList.get(position).content);
		holder.close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// handleMessage runs synchronously, and position is the value captured when the
				// row was bound.
				Message message = new Message();
				message.what = 0;
				message.arg1 = position;
				handler.handleMessage(message);
			}
		});
		holder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!"网页".equals(playerList.get(position).urltype)) {
					String pages = "";
					// The int stored under "logininfor" reads 0 for a logged-out user; a missing
					// key defaults to 1 and is treated as logged in.
					SharedPreferences sInfo = context
							.getSharedPreferences("logininfor",
									context.MODE_PRIVATE);
					if (playerList.get(position).url.contains("memberId=")) {
						pages = playerList.get(position).url;
					} else {
						// A trailing "&" marks a URL that takes ids. Example: "pages/a?x=5&" with
						// user id 7, uid u1 and sid s1 becomes
						// "pages/a?x=5&memberId=7&uid=u1&sid=s1".
						if (playerList.get(position).url.endsWith("&")) {
							if (sInfo.getInt("logininfor", 1) == 0) {
								pages = "";
							} else {
								User user = UserDAO.getUser(context);
								if (!Session.getInstance().uid
										.equals("")) {
									pages = playerList.get(position).url
											+ "memberId=" + user.id + "&uid="
											+ Session.getInstance().uid
											+ "&sid="
											+ Session.getInstance().sid;
								}else{
									pages="";
								}
							}
						} else {
							pages = playerList.get(position).url;
						}
					}
					wxApi.registerApp("YOUR_WECHAT_APP_ID");
					WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
					// An empty path falls back to the raw URL, so a logged-out user still opens
					// the page, only without ids.
					if (!"".equals(pages)) {
						req.path = pages; // 小程序页面路径
					} else {
						req.path = playerList.get(position).url; // 小程序页面路径
					}
					req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开
					wxApi.openWXApp();
					wxApi.sendReq(req);
				} else {
					Intent intent = new Intent(context,
							SharedWebViewActivity.class);
					intent.putExtra("weburl", playerList.get(position).url);
					intent.putExtra("title", playerList.get(position).title);
					// The title and description are sent as "" when they are null or the literal
					// text "null" after trimming, while the "title" extra keeps the raw title.
					intent.putExtra(
							"webtitle",
							playerList.get(position).title != null
									&& !playerList.get(position).title.trim()
											.equals("null") ? playerList
									.get(position).title : "");
					intent.putExtra("id", playerList.get(position).id);
					intent.putExtra(
							"description",
							playerList.get(position).description != null
									&& !playerList.get(position).description
											.trim().equals("null") ? playerList
									.get(position).description : "");
					intent.putExtra("photo_url",
							playerList.get(position).shareImage);
					intent.putExtra("isExtUrl", playerList.get(position).isExtUrl);
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(
							R.anim.push_right_in, R.anim.push_right_out);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return playerList.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView showimg;
		TextView title;
		TextView title2;
		FrameLayout item;
		ImageView close;

		public ViewHolder(View view) {
			super(view);
		}
	}
}
