package com.belvovia.adapter;

import android.content.Context;

import com.belvovia.base.CommonAdapter;

import java.util.List;

/**
 * Second-level region list of the house and deal screens. Each caller fills a row in convert,
 * as with CommonAdapter.
 */
public abstract class CfdAdaptertwo<T> extends CommonAdapter<T> {

	public CfdAdaptertwo(Context context, List<T> datas, int layoutId) {
		super(context, datas, layoutId);
	}
}
