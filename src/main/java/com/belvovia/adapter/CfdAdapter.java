package com.belvovia.adapter;

import android.content.Context;

import com.belvovia.base.CommonAdapter;

import java.util.List;

/**
 * Region list of the house and deal screens (first and third level). Each caller fills a row
 * in convert, as with CommonAdapter.
 */
public abstract class CfdAdapter<T> extends CommonAdapter<T> {

	public CfdAdapter(Context context, List<T> datas, int layoutId) {
		super(context, datas, layoutId);
	}
}
