/*
 * Feeds friends to the letter-ordered list of SortKeyAdapter: each friend's sort key sets its
 * section letter, and its name is the row text.
 */
package com.belvovia.adapter;

import android.content.Context;

import com.belvovia.model.MyFriendBean;

import java.util.List;

/**
 * Friends of the chat list in letter order.
 */
public class MyFriendAdapt extends SortKeyAdapter<MyFriendBean> {

	public MyFriendAdapt(Context context, List<MyFriendBean> list) {
		super(context, list);
	}

	@Override
	protected String sortKey(MyFriendBean item) {
		return item.getSortKey();
	}

	@Override
	protected String title(MyFriendBean item) {
		return item.name;
	}
}
