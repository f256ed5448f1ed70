package com.belvovia.adapter;

import android.content.Context;

import com.belvovia.model.Customer;

import java.util.List;

/**
 * Customers in letter order (customer list, chosen customers, contacts from the phone).
 */
public class CustomerAdapter extends SortKeyAdapter<Customer> {

	public CustomerAdapter(Context context, List<Customer> list) {
		super(context, list);
	}

	@Override
	protected String sortKey(Customer item) {
		return item.getSortKey();
	}

	@Override
	protected String title(Customer item) {
		return item.user_name;
	}
}
