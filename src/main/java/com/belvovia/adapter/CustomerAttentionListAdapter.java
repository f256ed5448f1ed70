/*
 * Lists a customer's followed properties, each row showing the property name, house type and
 * follow status from a CustomerAttention entry. Row views are inflated once and recycled through a
 * holder stored as the view's tag.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.model.CustomerAttention;

import java.util.List;

/**
 * @描述 客户关注列表适配器
 */
public class CustomerAttentionListAdapter extends BaseAdapter {
	/**
	 * Public, so the owner can swap the list and then call notifyDataSetChanged; a null list makes
	 * getCount throw.
	 */
	public List<CustomerAttention> attentions = null;
	public Handler parentHandler;
	private Context context;
	private LayoutInflater inflater;

	public CustomerAttentionListAdapter(Context context, List<CustomerAttention> attentions) {
		this.context = context;
		this.attentions = attentions;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return attentions.size();
	}

	@Override
	public Object getItem(int position) {
		return attentions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if ( convertView == null ) {
			holder = new ViewHolder();
			// With a null parent, the item root's layout params are not applied.
			convertView = inflater.inflate(R.layout.customer_attention_list_item, null);
			holder.loupan = (TextView) convertView.findViewById( R.id.attention_loupan );
			holder.huxing = (TextView) convertView.findViewById(R.id.attention_huxing);
			holder.status = (TextView) convertView.findViewById(R.id.attention_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CustomerAttention customerAttention = attentions.get( position );
		// A null entry leaves the recycled row showing its previous texts, because nothing is
		// cleared.
		if ( customerAttention != null ){
			holder.loupan.setText( customerAttention.realty_name );
			holder.huxing.setText( customerAttention.ready_house_type );
			holder.status.setText( customerAttention.status );
		}
		return convertView;
	}

	static final class ViewHolder {
		TextView loupan; // 楼盘名称
		TextView huxing; // 户型
		TextView status; // 关注状态
	}
}
