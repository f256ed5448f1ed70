/*
 * Calculates a loan from an amount, a term in years and a rate, and shows the interest, the
 * monthly payment and a two-slice chart. check validates the input and calls jisuanDao.getresult.
 * The response comes back through OnMessageResponse, and doMath reads jisuanDao.fund and fills the
 * views. ck selects between the two repayment modes. Once a result has been shown, switching modes
 * runs check again, so the display follows the new mode. The getxq row opens DkinDetailActivity
 * with the last checked values.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.DkinDetailActivity;
import com.belvovia.base.ChartData;
import com.belvovia.dao.JisuanDao;
import com.belvovia.view.JerryChartView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FangdaijisuanFragment extends Fragment implements
		BusinessResponse {
	/**
	 * Created once per fragment instance and registered with this fragment as listener; doMath
	 * reads its fund results.
	 */
	private JisuanDao jisuanDao;
	private TextView lixi;// 利息
	private TextView dkze;// 贷款总额
	private TextView qishu;// 期数
	private TextView myyg;// 每月款
	private TextView change;
	private TextView lilv2;// 利率2
	private TextView bfbze;// 百分比总额
	private TextView bfblixi;// 百分比利息
	private TextView mydj;
	private TextView textview1;// 利率1
	private EditText daikuannianfen;// 贷款年份
	private EditText moneyb;// 贷款金额
	private EditText lilv;// 利率
	/**
	 * money, rate and year are set only by check, once the amount and years have passed
	 * validation.
	 */
	private BigDecimal money;// 贷款金额
	private BigDecimal moneya;
	private BigDecimal rate;// 利率
	private BigDecimal ratb;
	private Integer year;// 年份
	private Integer yearb;
	private Button jisuan;// 计算按钮
	private RadioGroup radio_btn;// 等额本金跟等额本息
	private RadioButton ck_benxi;// 等额本息
	private RadioButton ck_benjin;// 等额本金
	private LinearLayout anjie;// 按揭
	private LinearLayout benjinshow;
	private TextView anjienianfen;// 按揭年份
	private JerryChartView jcv3;
	private LinearLayout xinxi;
	private LinearLayout getxq;
	private LinearLayout xianshi;
	/**
	 * False until the first doMath; after that, a change of repayment mode triggers a new
	 * calculation.
	 */
	private boolean isdoMath;
	private int Type = -1;
	/**
	 * 0 for ck_benxi and 1 for ck_benjin; it picks the display branch in doMath and is sent as the
	 * "type" extra.
	 */
	private Long ck = (long) 0;
	private Long title = (long) 0;//(0是贷款房，1是二手房)

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.gongjijijn, null);
		anjie = (LinearLayout) view.findViewById(R.id.anjienianshu);
		benjinshow = (LinearLayout) view.findViewById(R.id.benjinshow);
		radio_btn = (RadioGroup) view.findViewById(R.id.radio_btn);
		getxq = (LinearLayout) view.findViewById(R.id.getxq);
		ck_benxi = (RadioButton) view.findViewById(R.id.ck_benxi);
		ck_benjin = (RadioButton) view.findViewById(R.id.ck_benjin);
		moneyb = (EditText) view.findViewById(R.id.daikuanjine);
		lilv = (EditText) view.findViewById(R.id.lilv);
		lilv2 = (TextView) view.findViewById(R.id.lilv2);
		bfbze = (TextView) view.findViewById(R.id.bfbze);
		bfblixi = (TextView) view.findViewById(R.id.bfblixi);
		jisuan = (Button) view.findViewById(R.id.jisuan);
		radio_btn.setOnCheckedChangeListener(radiogpchange);
		dkze = (TextView) view.findViewById(R.id.dkze);
		jcv3 = (JerryChartView) view.findViewById(R.id.jcv3);
		lixi = (TextView) view.findViewById(R.id.lixi);
		myyg = (TextView) view.findViewById(R.id.myyg);
		mydj = (TextView) view.findViewById(R.id.mydj);
		textview1 = (TextView) view.findViewById(R.id.textview1);
		daikuannianfen = (EditText) view.findViewById(R.id.daikuannianfen);
		change = (TextView) view.findViewById(R.id.change);
		// Mirrors the rate field into textview1; an empty field shows 3.25, the same default that
		// check uses.
		lilv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				textview1.setText(lilv.getText().toString());
				if ("".equals(lilv.getText().toString())) {
					textview1.setText("3.25");
				}
			}
		});
		xinxi = (LinearLayout) view.findViewById(R.id.xinxi);
		// Guards against a second dao and a duplicate listener when the view is rebuilt for the
		// same fragment.
		if (jisuanDao == null) {
			jisuanDao = new JisuanDao(getActivity());
			jisuanDao.addResponseListener(this);
		}
		// Sends the raw amount text together with the rate, year and ck that check last set.
		getxq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						DkinDetailActivity.class);
				intent.putExtra("money", moneyb.getText().toString());
				intent.putExtra("rate", rate.doubleValue());
				intent.putExtra("year", year);
				intent.putExtra("type", ck);
				startActivity(intent);
			}
		});
		jisuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				check();
			}
		});
		return view;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/calculator/fund")) {
			doMath();
		}
	}

	/**
	 * Fills every result view from jisuanDao.fund and sets isdoMath so that later mode switches
	 * recalculate.
	 */
	public void doMath() {
		isdoMath = true;
		BigDecimal totalInterest = new BigDecimal(jisuanDao.fund.lixi);
		// Total interest is divided by 10000 and rounded half-up to one decimal place, so 123456
		// shows as 12.3.
		BigDecimal totalInterestMonneyDecimal = totalInterest.divide(
				new BigDecimal(10000), 1, RoundingMode.HALF_UP);
		double totalInterestMonney = totalInterestMonneyDecimal.doubleValue();
		lixi.setText(totalInterestMonney + "");
		BigDecimal lixiall = new BigDecimal(jisuanDao.fund.loan);
		// The loan total shows the typed amount text, not a value from fund.
		dkze.setText(moneyb.getText().toString());
		// An empty field means check used 3.25, shown as "3.25%".
		if ("".equals(lilv.getText().toString())) {
			lilv2.setText(rate.setScale(2, BigDecimal.ROUND_HALF_UP) + "%");
		} else {
			lilv2.setText(lilv.getText().toString() + "%");
		}
		xinxi.setVisibility(View.VISIBLE);
		// Mode 1 labels the first month's payment, taken from the first entry of getInfos(), and
		// shows the monthDec row; mode 0 shows the rounded average payment instead.
		if (ck == 1) {
			change.setText("首月月供:");
			benjinshow.setVisibility(View.VISIBLE);
			mydj.setText(String.valueOf(jisuanDao.fund.monthDec));
			BigDecimal monthPay = new BigDecimal(jisuanDao.fund.getInfos().get(
					0).getMonthPay());
			myyg.setText((String.valueOf(monthPay.setScale(1,
					BigDecimal.ROUND_HALF_UP).doubleValue())));
		} else {
			benjinshow.setVisibility(View.GONE);
			change.setText("月均还款:");
			BigDecimal avgMonthPayDecimal = new BigDecimal(jisuanDao.fund.avgMonthPay);
			// Dividing by 1 at scale 1 with HALF_UP only rounds, so 2345.678 becomes 2345.7.
			BigDecimal avgMonthPayDecimal1=avgMonthPayDecimal.divide(new BigDecimal(1),1, RoundingMode.HALF_UP);
			double avgMonthPay = avgMonthPayDecimal1.doubleValue();
			myyg.setText(avgMonthPay + "");
		}
		List<ChartData> listData = new ArrayList<ChartData>();
		// The interest and principal shares of sum add up to 1; with lixi 30 and sum 130 they
		// format as 23.08% and 76.92%.
		double allLixi = jisuanDao.fund.lixi / jisuanDao.fund.sum;
		DecimalFormat decimalFormat = new DecimalFormat("0.00%");
		double allMonney = (jisuanDao.fund.sum - jisuanDao.fund.lixi)
				/ jisuanDao.fund.sum;
		bfbze.setText(decimalFormat.format(allMonney));
		bfblixi.setText(decimalFormat.format(allLixi));
		// The interest slice is added first and the principal slice second.
		ChartData cd1 = new ChartData(-4264100, (float) allLixi, -4264100,
				false);
		ChartData cd2 = new ChartData(-10970645, (float) allMonney,
				-10970645, false);
		listData.add(cd1);
		listData.add(cd2);
		jcv3.setData(listData);
	}

	/**
	 * Amount and years are validated first, then the rate; each failure shows a toast and returns
	 * without sending a request.
	 */
	private void check() {
		boolean islilv = Util.isMathNo(lilv.getText().toString());
		boolean ismoney = Util.isMathNo(moneyb.getText().toString());
		boolean isyear = Util.isMathNo(daikuannianfen.getText().toString());
		if (!(ismoney && isyear)) {
			Util.showToastView(getActivity(), "请输入正确的贷款金额或年份");
			return;
		} else {
			money = BigDecimal.valueOf(Double.valueOf(moneyb.getText()
					.toString()));
			year = Integer.valueOf(daikuannianfen.getText().toString());
			// A term of 30 years is accepted and 31 is rejected.
			if (year > 30) {
				Util.showToastView(getActivity(), "贷款不能超过30年");
				return;
			}
		}
		if ("".equals(lilv.getText().toString())) {
			rate = BigDecimal.valueOf(3.25);
		} else {
			if (!islilv) {
				Util.showToastView(getActivity(), "请输入正确的利率");
				return;
			} else {
				rate = BigDecimal.valueOf(Double.valueOf(lilv.getText()
						.toString()));
				// A rate of 10 is accepted; anything above 10 is rejected.
				if (rate.doubleValue() > 10) {
					Util.showToastView(getActivity(), "利率不能高于10%");
					return;
				}
			}
		}
		// The same amount, rate and years fill both argument triples, followed by ck and title.
		jisuanDao.getresult(money, rate, year, money, rate, year, ck, title);
	}

	/**
	 * Switching mode always updates ck, but recalculates only after a first result has been shown.
	 */
	private RadioGroup.OnCheckedChangeListener radiogpchange = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == ck_benxi.getId()) {
				ck = (long) 0;
				if (isdoMath) {
					check();
				}
			} else if (checkedId == ck_benjin.getId()) {
				ck = (long) 1;
				if (isdoMath) {
					check();
				}
			}
		}
	};
}
