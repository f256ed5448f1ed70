/*
 * Shows the given strings in the platform spinner layouts: one for the closed spinner and one for
 * its open list.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Choices of the withdrawal spinner.
 */
public class WithdrawAdapter extends ArrayAdapter<String> {

	public WithdrawAdapter(Context context, String[] items) {
		super(context, android.R.layout.simple_spinner_item, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
