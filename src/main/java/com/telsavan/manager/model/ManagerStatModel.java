/*
 * Adapts four different statistics objects into one shape. Each adapter copies the period dates
 * and the role, then maps that source's today, week and month counts onto shared total fields.
 * This lets one display path show filing, viewing, deal or referral counts. The four getStatModel
 * overloads differ only in which source count fields they read.
 */
package com.telsavan.manager.model;

public class ManagerStatModel {

	public String today = ""; // 今天
	public String weekFirst = ""; // 本周第一天
	public String weekLast = ""; // 本周最后一天
	public String monthFirst = ""; // 本月第一天
	public String monthLast = ""; // 本月最后一天
	public int todayTotal = 0; // 今日
	public int weekTotal = 0; // 本周
	public int monthTotal = 0; // 本月
	public int adminType = -1; // 角色

	/**
	 * Leaves every field at its declared initial value: empty date strings, zero totals and
	 * adminType -1.
	 */
	public ManagerStatModel() {

	}

	/**
	 * The filing counts become the generic totals, for example todayFilingTotal becomes
	 * todayTotal. A null stat throws NullPointerException at the first field access.
	 */
	public static ManagerStatModel getStatModel(ManagerBaoBeiStat stat) {
		ManagerStatModel info = new ManagerStatModel();
		info.today = stat.today;
		info.weekFirst = stat.weekFirst;
		info.weekLast = stat.weekLast;
		info.monthFirst = stat.monthFirst;
		info.monthLast = stat.monthLast;
		info.todayTotal = stat.todayFilingTotal;
		info.weekTotal = stat.weekFilingTotal;
		info.monthTotal = stat.monthFilingTotal;
		info.adminType = stat.adminType;
		return info;
	}

	/**
	 * Same copy as the filing overload, taking the view counts as the totals.
	 */
	public static ManagerStatModel getStatModel(ManagerDaiKanStat stat) {
		ManagerStatModel info = new ManagerStatModel();
		info.today = stat.today;
		info.weekFirst = stat.weekFirst;
		info.weekLast = stat.weekLast;
		info.monthFirst = stat.monthFirst;
		info.monthLast = stat.monthLast;
		info.todayTotal = stat.todayViewTotal;
		info.weekTotal = stat.weekViewTotal;
		info.monthTotal = stat.monthViewTotal;
		info.adminType = stat.adminType;
		return info;
	}

	/**
	 * Same copy, taking the deal counts as the totals.
	 */
	public static ManagerStatModel getStatModel(ManagerChengJiaoStat stat) {
		ManagerStatModel info = new ManagerStatModel();
		info.today = stat.today;
		info.weekFirst = stat.weekFirst;
		info.weekLast = stat.weekLast;
		info.monthFirst = stat.monthFirst;
		info.monthLast = stat.monthLast;
		info.todayTotal = stat.todayDealTotal;
		info.weekTotal = stat.weekDealTotal;
		info.monthTotal = stat.monthDealTotal;
		info.adminType = stat.adminType;
		return info;
	}

	/**
	 * Reads the same filing-named count fields as the ManagerBaoBeiStat overload, so referral
	 * counts end up in the same generic totals.
	 */
	public static ManagerStatModel getStatModel(ReferralCount stat) {
		ManagerStatModel info = new ManagerStatModel();
		info.today = stat.today;
		info.weekFirst = stat.weekFirst;
		info.weekLast = stat.weekLast;
		info.monthFirst = stat.monthFirst;
		info.monthLast = stat.monthLast;
		info.todayTotal = stat.todayFilingTotal;
		info.weekTotal = stat.weekFilingTotal;
		info.monthTotal = stat.monthFilingTotal;
		info.adminType = stat.adminType;
		return info;
	}

}
