package com.belvovia.adapter;

import android.content.Context;

import com.belvovia.model.Driver;

import java.util.List;

/**
 * Drivers in letter order, for choosing a driver by name.
 */
public class DriverAdapter extends SortKeyAdapter<Driver> {

	public DriverAdapter(Context context, List<Driver> list) {
		super(context, list);
	}

	@Override
	protected String sortKey(Driver item) {
		return item.getSortKey();
	}

	@Override
	protected String title(Driver item) {
		return item.realName;
	}
}
