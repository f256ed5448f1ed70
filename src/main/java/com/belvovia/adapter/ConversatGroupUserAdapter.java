/*
 * Shows group members in a RecyclerView as avatar-and-name cells, one per GroupUser in list order.
 * Tapping a member's avatar opens the user info screen for that member. It uses the same cell
 * layout and image options as the group adapter but never adds extra cells, so the add and remove
 * icons in that layout are hidden on every bind.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.belvovia.R;
import com.belvovia.activity.rongcloud.ConversatUserInfoActivity;
import com.belvovia.model.conversation.GroupUser;

import java.util.List;

public class ConversatGroupUserAdapter extends
		RecyclerView.Adapter<ConversatGroupUserAdapter.MyViewHolder> {

	private Context mContext;
	private List<GroupUser> mDatas;
	private LayoutInflater inflater;
	/**
	 * Sets a loading placeholder, a fallback icon for empty or failed URIs, memory and disk
	 * caching, corners rounded with an 8-pixel radius, and RGB_565 decoding.
	 */
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public ConversatGroupUserAdapter(Context context, List<GroupUser> mDatas) {
		super();
		this.mContext = context;
		this.mDatas = mDatas;
		inflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.group_user_icon).showImageOnFail(R.drawable.group_user_icon)
				.cacheInMemory(true).displayer(new RoundedBitmapDisplayer(8)).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = null;
		view = inflater.inflate(R.layout.conversation_group_user_item,
				parent, false);
		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		final GroupUser user = mDatas.get(position);
		imageLoader.displayImage(user.getImage(),
				holder.tv, options);
		holder.tv.setVisibility(View.VISIBLE);
		// The listener is replaced on every bind, so it captures this position's user rather than
		// the previous user of a recycled holder.
		holder.tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ConversatUserInfoActivity.class);
				intent.putExtra("tagerId", user.getUserId());
				intent.putExtra("tagerName", user.getName());
				mContext.startActivity(intent);
			}
		});
		holder.tv_add.setVisibility(View.GONE);
		holder.tv_sub.setVisibility(View.GONE);
		holder.name.setText(user.getName());
	}

	@Override
	public int getItemCount() {
		// Exactly one cell per member; an empty list shows nothing.
		return mDatas.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {

		ImageView tv;
		ImageView tv_add;
		ImageView tv_sub;
		TextView name;

		public MyViewHolder(View view) {
			super(view);
			tv = (ImageView) view.findViewById(R.id.icon);
			tv_add = (ImageView) view.findViewById(R.id.icon_add);
			tv_sub = (ImageView) view.findViewById(R.id.icon_sub);
			name = (TextView) view.findViewById(R.id.name);
		}
	}
}
