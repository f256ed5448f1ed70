package com.belvovia.adapter;

import android.content.Context;

import com.belvovia.base.CommonAdapter;

import java.util.List;

/**
 * List of the on-site staff (案场人员) of a property in the report dialog. The caller fills a
 * row in convert, as with CommonAdapter.
 */
public abstract class CasepeopleAdapter<T> extends CommonAdapter<T> {

	public CasepeopleAdapter(Context context, List<T> datas, int layoutId) {
		super(context, datas, layoutId);
	}
}
