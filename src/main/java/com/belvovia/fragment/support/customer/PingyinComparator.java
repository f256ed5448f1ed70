/*
 * Compares Regions by getSortKey: equal keys give 0 first, then the "@" and "#" checks force -1 or
 * 1, and any other pair is decided by String.compareTo on UTF-16 code units.
 */
package com.belvovia.fragment.support.customer;

import com.belvovia.model.Regions;

import java.util.Comparator;

public class PingyinComparator implements Comparator<Regions> {

	@Override
	public int compare(Regions o1, Regions o2) {
		// 按首字母排序，"@" 排在最前，"#" 排在最后
		if (o1.getSortKey().equals(o2.getSortKey())) {
			return 0;
		}
		if (o1.getSortKey().equals("@")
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
