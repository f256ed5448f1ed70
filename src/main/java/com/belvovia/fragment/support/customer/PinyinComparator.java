/*
 * Compares Customer objects by getSortKey: equal keys return 0 first, so two "@" or two "#" keys
 * tie instead of reaching the -1 or 1 branches; other pairs fall through to String.compareTo.
 */
package com.belvovia.fragment.support.customer;

import com.belvovia.model.Customer;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Customer> {

	@Override
	public int compare(Customer o1, Customer o2) {
		// 按首字母排序，"@" 排在最前，"#" 排在最后
		if (o1.getSortKey().equals(o2.getSortKey())) {
			return 0;
		} else if (o1.getSortKey().equals("@")
				|| o2.getSortKey().equals("#")) {
			return -1;
		} else if (o1.getSortKey().equals("#")
				|| o2.getSortKey().equals("@")) {
			return 1;
		} else {
			return o1.getSortKey().compareTo(o2.getSortKey());
		}
	}

}
