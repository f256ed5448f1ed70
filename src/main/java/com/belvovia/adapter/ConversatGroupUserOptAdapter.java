package com.belvovia.adapter;

import android.content.Context;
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
import com.belvovia.model.conversation.GroupUser;

import java.util.List;

/**
 * Horizontal strip of the users picked so far on the add and remove member screens. It shows the
 * caller's selection list itself, so a notifyDataSetChanged after each pick is enough.
 */
public class ConversatGroupUserOptAdapter extends
		RecyclerView.Adapter<ConversatGroupUserOptAdapter.MyViewHolder> {

	private List<GroupUser> mDatas;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public ConversatGroupUserOptAdapter(Context context, List<GroupUser> mDatas) {
		this.mDatas = mDatas;
		inflater = LayoutInflater.from(context);
		// Same avatar options as the member grid.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.group_user_icon).showImageOnFail(R.drawable.group_user_icon)
				.cacheInMemory(true).displayer(new RoundedBitmapDisplayer(8)).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.conversation_group_user_item, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		GroupUser user = mDatas.get(position);
		imageLoader.displayImage(user.getImage(), holder.icon, options);
		// The shared item layout carries add and remove icons, which this strip does not use.
		holder.iconAdd.setVisibility(View.GONE);
		holder.iconSub.setVisibility(View.GONE);
		holder.name.setText(user.getName());
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {

		ImageView icon;
		ImageView iconAdd;
		ImageView iconSub;
		TextView name;

		public MyViewHolder(View view) {
			super(view);
			icon = (ImageView) view.findViewById(R.id.icon);
			iconAdd = (ImageView) view.findViewById(R.id.icon_add);
			iconSub = (ImageView) view.findViewById(R.id.icon_sub);
			name = (TextView) view.findViewById(R.id.name);
		}
	}
}
