/*
 * Shows a calculated payment breakdown with per-row monthly values. onCreate builds JisuanDao and
 * registers this fragment as its listener, and onCreateView then reads amounts, rates and terms
 * from the activity's intent and passes them to getresult. OnMessageResponse handles the reply for
 * the fund URL, writing the totals and attaching Myadapter, which pulls each row from
 * jisuanDao.fund. Inputs stored in fields by onCreateView are reused in the callback, so the DAO
 * must exist before onCreateView and the inputs must be set before a reply is handled.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.dao.JisuanDao;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class Benxixiangqingfragment extends Fragment implements
		BusinessResponse {
	private TextView ygbk;
	private TextView yeary;
	private TextView yueg;
	private TextView zdk;
	private TextView zys;
	private TextView zlx;

	private TextView yjhk;

	private ListView xiangqing;
	private TextView lilv;
	private JisuanDao jisuanDao;
	private Adapter adapter;
	private long title = 0;
	private BigDecimal money;
	private BigDecimal rate;
	private Integer year;
	private BigDecimal moneyb;
	private BigDecimal ratb;
	private Integer yearb;
	/**
	 * Passed to getresult as its ck argument; BenxiFragment passes 1 instead.
	 */
	private Long ck = (long) 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created here rather than in onCreateView, so a rebuilt view reuses the same DAO and
		// listener registration, and the DAO is ready when onCreateView calls getresult.
		if (jisuanDao == null) {
			jisuanDao = new JisuanDao(getActivity());
			jisuanDao.addResponseListener(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View layout = null;
		layout = View.inflate(getActivity(), R.layout.benxilistlayout, null);

		Intent intent = getActivity().getIntent();
		title = intent.getLongExtra("title", 0);

		// Parsing goes through Double, so a missing or non-numeric "money" extra throws before any
		// request is made.
		money = BigDecimal
				.valueOf(Double.valueOf(intent.getStringExtra("money")));
		// When title is 1, a second amount is read; otherwise moneyb stays null and is never
		// touched.
		if (title == 1) {
			moneyb = BigDecimal.valueOf(Double.valueOf(intent
					.getStringExtra("moneyb")));
		}
		rate = BigDecimal.valueOf(intent.getDoubleExtra("rate", 0));
		ratb = BigDecimal.valueOf(intent.getDoubleExtra("rateb", 0));
		year = intent.getIntExtra("year", 0);
		yearb = intent.getIntExtra("yearb", 0);
		zdk = (TextView) layout.findViewById(R.id.zdk);
		zys = (TextView) layout.findViewById(R.id.yueshu);
		zlx = (TextView) layout.findViewById(R.id.zlx);

		yjhk = (TextView) layout.findViewById(R.id.yjhk);
		xiangqing = (ListView) layout.findViewById(R.id.xiangqing);

		jisuanDao.getresult(money, rate, year, moneyb, ratb, yearb, ck, title);

		return layout;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		// Only the fund calculator reply is handled; other URLs leave the screen unchanged.
		if (url.endsWith("/rs/calculator/fund")) {
			// Rows are built lazily from jisuanDao.fund when the list lays them out.
			xiangqing.setAdapter(new Myadapter());

			// Amounts are shown unscaled with 万 appended, e.g. 50 alone gives "50.0万".
			if (title == 1) {
				zdk.setText((money.doubleValue() * 1 + moneyb.doubleValue() * 1)
						+ "万");
			} else {
				zdk.setText((money.doubleValue() * 1) + "万");
			}

			BigDecimal lixi = new BigDecimal(jisuanDao.fund.lixi);
			BigDecimal xiaoshu = new BigDecimal(10000);
			// Interest total is scaled to units of 10000, one decimal, half up: 98765 shows as
			// 9.9万.
			double lixisum = lixi.divide(xiaoshu, 1, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			zlx.setText(lixisum + "万");
			BigDecimal avgMonthPay = new BigDecimal(jisuanDao.fund.avgMonthPay);
			// The monthly payment is scaled the same way, so 6543 shows as 0.7万.
			double yuegongsum = avgMonthPay.divide(xiaoshu, 1, BigDecimal.ROUND_HALF_UP)
					.doubleValue();

			yjhk.setText(yuegongsum + "万");
			// Year 30 gives "360月(30年)".
			zys.setText(String.valueOf(year*12)+"月("+year*12/12+"年)");

		}

	}

	/**
	 * Always reports twelve rows, indexing fund.getInfos() by position, so that list needs at
	 * least twelve entries.
	 */
	private class Myadapter extends BaseAdapter {
		@Override
		public int getCount() {
			return 12;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Inflates a row layout only when no recycled view is passed in.
			if (convertView == null) {
				view = View.inflate(getActivity(), R.layout.benxilistietem,
						null);
			}

			BigDecimal bj = new BigDecimal(jisuanDao.fund.getInfos()
					.get(position).getMonthPrincipal());// 月应还本金
			BigDecimal yg = new BigDecimal(jisuanDao.fund.getInfos()
					.get(position).getMonthPay());// 月应供款
			BigDecimal lx = new BigDecimal(jisuanDao.fund.getInfos()
					.get(position).getMonthlixi());
			BigDecimal xbjinf = new BigDecimal(jisuanDao.fund.getInfos()
					.get(position).getSurplus());
			// Row views are kept in fragment fields and are overwritten on every bind.
			yueg = (TextView) view.findViewById(R.id.yueg);
			ygbk = (TextView) view.findViewById(R.id.yuegongbenjin);
			TextView yueglx = (TextView) view.findViewById(R.id.yglx);
			yeary = (TextView) view.findViewById(R.id.year);
			TextView xbjin = (TextView) view.findViewById(R.id.shengy);
			// Mode 4 is ROUND_HALF_UP, so 987.65 displays as 987.7.
			ygbk.setText(String.valueOf(bj.setScale(1, 4)));
			yueg.setText(String.valueOf(yg.setScale(1, 4)));// 月供

			yueglx.setText(String.valueOf(lx.setScale(1, 4)));// 月供利息

			xbjin.setText(String.valueOf(xbjinf.setScale(1, 4)));

			// Sets the row label to position + 1, e.g. position 5 shows "6".
			for (int i = 1; i < 13; i++) {
				if (position + 1 == i) {
					yeary.setText(String.valueOf(i));
				}
			}

			return view;
		}

	}
}
