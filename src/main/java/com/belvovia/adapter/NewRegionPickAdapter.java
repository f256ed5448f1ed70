package com.belvovia.adapter;

import android.content.Context;

import com.belvovia.model.Regions;

import java.util.List;

/**
 * Cities in letter order for the region picker and the company area list.
 */
public class NewRegionPickAdapter extends SortKeyAdapter<Regions> {

	public NewRegionPickAdapter(Context context, List<Regions> list) {
		super(context, list);
	}

	@Override
	protected String sortKey(Regions item) {
		return item.getSortKey();
	}

	@Override
	protected String title(Regions item) {
		return item.areaName;
	}
}
