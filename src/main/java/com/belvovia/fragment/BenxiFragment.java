/*
 * Shows a calculated payment breakdown. onCreateView reads amounts, rates and terms from the
 * hosting activity's intent and passes them to JisuanDao.getresult. The DAO answers through
 * OnMessageResponse, which fills in the totals and attaches Myadapter to list principal, payment,
 * interest and remaining values per row from jisuanDao.fund. The fields set in onCreateView
 * (money, moneyb, year, title) are read again in the callback, so that order of calls is required.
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

public class BenxiFragment extends Fragment implements BusinessResponse {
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
	/**
	 * A value of 1 selects the two-amount case, where moneyb is also read and summed into the
	 * total; any other value, including the default 0 when the extra is absent, uses money alone.
	 */
	private long title = 0;
	private BigDecimal money;
	private BigDecimal rate;
	private Integer year;
	private BigDecimal moneyb;
	private BigDecimal ratb;
	private Integer yearb;
	/**
	 * Passed to getresult as its ck argument; Benxixiangqingfragment passes 0 here instead.
	 */
	private Long ck = (long) 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View layout = null;
		layout = View.inflate(getActivity(), R.layout.benjinlistlyaout, null);

		Intent intent = getActivity().getIntent();
		title = intent.getLongExtra("title", 0);
		// The amount extras arrive as strings and are parsed through Double, so a missing or
		// non-numeric extra throws here, while the rate and year extras fall back to 0.
		money = BigDecimal
				.valueOf(Double.valueOf(intent.getStringExtra("money")));
		// moneyb stays null unless title is 1, and its later use in OnMessageResponse sits behind
		// the same check.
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
		// onCreateView can run again for the same fragment instance when its view is rebuilt; the
		// null check keeps a single DAO with this fragment registered once as its listener.
		if (jisuanDao == null) {
			jisuanDao = new JisuanDao(getActivity());
			jisuanDao.addResponseListener(this);
		}
		jisuanDao.getresult(money, rate, year, moneyb, ratb, yearb, ck, title);

		return layout;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		// Responses for any other URL are ignored.
		if (url.endsWith("/rs/calculator/fund")) {
			// The adapter holds no data of its own; its rows read jisuanDao.fund as the list draws
			// them.
			xiangqing.setAdapter(new Myadapter());

			if (title == 1) {
				// Amounts are shown as entered with 万 appended: money 50 and moneyb 30 give
				// "80.0万".
				zdk.setText((money.doubleValue() * 1 + moneyb.doubleValue() * 1)
						+ "万");
			} else {
				zdk.setText((money.doubleValue() * 1) + "万");
			}

			BigDecimal lixi = new BigDecimal(jisuanDao.fund.lixi);
			BigDecimal xiaoshu = new BigDecimal(10000);
			// Total interest is divided by 10000 and rounded half up to one decimal: 123456
			// becomes 12.3.
			double lixisum = lixi.divide(xiaoshu, 1, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			zlx.setText(lixisum + "万");
			BigDecimal avgMonthPay = new BigDecimal(jisuanDao.fund.avgMonthPay);
			double yuegongsum = avgMonthPay.divide(xiaoshu, 1, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			yjhk.setText(yuegongsum + "万");
			// Term label from the year extra: year 20 gives "240月(20年)", with year*12/12
			// recovering the year count by integer division.
			zys.setText(String.valueOf(year*12)+"月("+year*12/12+"年)");
			System.gc();

		}

	}

	/**
	 * Always reports twelve rows, one for each of the first twelve entries of fund.getInfos(), so
	 * getView needs at least twelve entries there.
	 */
	private class Myadapter extends BaseAdapter {
		private double capitalg;
		private double capitals;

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Reuses the recycled row view when the list supplies one and inflates only when none
			// is given.
			if (convertView == null) {
				view = View.inflate(getActivity(), R.layout.benxilistietem, null);
			}
			BigDecimal bj = new BigDecimal(jisuanDao.fund.getInfos().get(position).getMonthPrincipal());
			BigDecimal yg = new BigDecimal(jisuanDao.fund.getInfos().get(position).getMonthPay());
			BigDecimal lx = new BigDecimal(jisuanDao.fund.getInfos().get(position).getMonthlixi());
			BigDecimal xbjinf = new BigDecimal(jisuanDao.fund.getInfos()
					.get(position).getSurplus());
			// These row views are kept in fragment fields, so each call overwrites them and they
			// refer to the most recently bound row.
			yeary = (TextView) view.findViewById(R.id.year);
			yueg = (TextView) view.findViewById(R.id.yueg);
			ygbk = (TextView) view.findViewById(R.id.yuegongbenjin);
			TextView yueglx = (TextView) view.findViewById(R.id.yglx);
			TextView xbjin = (TextView) view.findViewById(R.id.shengy);
			// setScale(1, 4) rounds to one decimal with mode 4, ROUND_HALF_UP: 1234.56 shows as
			// 1234.6.
			ygbk.setText(String.valueOf(bj.setScale(1, 4)));
			yueg.setText(String.valueOf(yg.setScale(1, 4)));
			yueglx.setText(String.valueOf(lx.setScale(1, 4)));
			xbjin.setText(String.valueOf(xbjinf.setScale(1, 4)));
			// Labels the row with its 1-based number: position 0 shows "1" and position 11 shows
			// "12".
			for (int i = 1; i < 13; i++) {
				if (position + 1 == i) {
					yeary.setText(String.valueOf(i));
				}
			}

			return view;
		}

	}
}
