package com.belvovia.taxi.entity;

import java.io.Serializable;

/**
 * Paging of a taxi list request: the page asked for (from 1) and the rows per page.
 */
public class PageList implements Serializable {

	private int curPage = 1;
	private int rowPerPage;

	public PageList(int rowPerPage) {
		this.rowPerPage = rowPerPage;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getRowPerPage() {
		return rowPerPage;
	}
}
