package com.belvovia.adapter;

import android.content.Context;

import com.belvovia.base.CommonAdapter;

import java.util.List;

/**
 * List of house types, brands and photos on the house screens. Each caller fills a row in
 * convert, as with CommonAdapter.
 */
public abstract class HouseAdapter<T> extends CommonAdapter<T> {

	public HouseAdapter(Context context, List<T> datas, int layoutId) {
		super(context, datas, layoutId);
	}
}
