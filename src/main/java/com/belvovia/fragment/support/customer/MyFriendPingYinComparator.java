/*
 * Orders MyFriendBean items by sort key: @ comes before every other key, # after every other key,
 * and the rest in String order, for example @, A, Z, #.
 */
package com.belvovia.fragment.support.customer;

import com.belvovia.model.MyFriendBean;

import java.util.Comparator;

/** 
 *
 * 此类描述的是：用汉字的拼音作为ListView的排序
 */
public class MyFriendPingYinComparator implements Comparator<MyFriendBean> {

	public int compare(MyFriendBean o1, MyFriendBean o2) {
		if (o1.getSortKey().equals(o2.getSortKey())) {
			return 0;
		} else if (o1.getSortKey().equals("@") || o2.getSortKey().equals("#")) {
			return -1;
		} else if (o1.getSortKey().equals("#") || o2.getSortKey().equals("@")) {
			return 1;
		} else {
			return o1.getSortKey().compareTo(o2.getSortKey());
		}
	}

}
