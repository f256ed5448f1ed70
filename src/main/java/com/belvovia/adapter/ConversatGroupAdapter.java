/*
 * Shows group members in a RecyclerView as avatar-and-name cells; tapping a member's avatar opens
 * the user info screen for that member. When isMainGroup is true, getItemCount adds two cells
 * after the members: an add cell and a remove cell, which open the member add and delete screens
 * for targetId. Otherwise only members are shown. isMainGroup, targetId and groupName are public
 * and read at bind time, so they apply to cells bound after they are set.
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
import com.belvovia.activity.rongcloud.ConversatGroupUserAddActivity;
import com.belvovia.activity.rongcloud.ConversatGroupUserDeleteActivity;
import com.belvovia.activity.rongcloud.ConversatUserInfoActivity;
import com.belvovia.model.conversation.GroupUser;

import java.util.List;

public class ConversatGroupAdapter extends
		RecyclerView.Adapter<ConversatGroupAdapter.MyViewHolder> {

	private Context mContext;
	private List<GroupUser> mDatas;
	private LayoutInflater inflater;
	/**
	 * Shows default_image while loading and group_user_icon for an empty URI or a failed load.
	 * Images are cached in memory and on disk, given corners rounded with radius 8, and decoded as
	 * RGB_565, which uses half the bitmap memory of ARGB_8888.
	 */
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Boxed, so null is treated like false by the checks below.
	 */
	public Boolean isMainGroup;
	public String targetId;
	public String groupName;

	public ConversatGroupAdapter(Context context, List<GroupUser> mDatas) {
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
		if (isMainGroup != null && isMainGroup) {
			// Positions past the member list are the two extra cells: with 3 members, position 3
			// is the add cell and position 4 the remove cell.
			if (position >= mDatas.size()) {
				holder.tv.setVisibility(View.GONE);
				if (position == mDatas.size()) {
					holder.tv_add.setVisibility(View.VISIBLE);
					holder.tv_sub.setVisibility(View.GONE);
				} else if (position == mDatas.size() +1) {
					holder.tv_add.setVisibility(View.GONE);
					holder.tv_sub.setVisibility(View.VISIBLE);
				}
				holder.name.setText(" ");
				// Both listeners are set on either extra cell, but only the icon made visible
				// above can receive taps, since a GONE view takes no touches.
				holder.tv_sub.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, ConversatGroupUserDeleteActivity.class);
						intent.putExtra("targetId", targetId);
						mContext.startActivity(intent);
					}
				});

				holder.tv_add.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, ConversatGroupUserAddActivity.class);
						intent.putExtra("targetId", targetId);
						intent.putExtra("groupName", groupName);
						mContext.startActivity(intent);
					}
				});
			} else {
				// Every bind sets the visibility of all three icons, so a holder recycled from an
				// extra cell shows a member correctly again.
				final GroupUser user = mDatas.get(position);
				imageLoader.displayImage(user.getImage(),
					holder.tv, options);
				holder.tv.setVisibility(View.VISIBLE);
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
		} else {
			// Without the extra cells, positions map one to one onto mDatas.
			final GroupUser user = mDatas.get(position);
			imageLoader.displayImage(user.getImage(),
					holder.tv, options);
			holder.tv.setVisibility(View.VISIBLE);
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
	}

	@Override
	public int getItemCount() {
		// Two more than the member count when isMainGroup is true, so 3 members give 5 cells, and
		// an empty member list still gives the add and remove cells.
		if (isMainGroup != null && isMainGroup) {
			return mDatas.size() + 2;
		} else {
			return mDatas.size();
		}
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
