package com.belvovia.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Tab strip of the house types (and of the map's nearby categories): the item at positionw is
 * drawn with the underline. It is the same strip as ZaishouhuxingAdapter, including its
 * ViewHolderw and positionw.
 */
public class HuxingAdapter extends ZaishouhuxingAdapter {

	public HuxingAdapter(ArrayList<String> list, Context context, int position) {
		super(list, context, position);
	}
}
