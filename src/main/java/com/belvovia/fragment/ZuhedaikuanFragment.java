/*
 * Runs a two-part loan calculator screen. check() reads and validates the amount, years and rate
 * of both loans, then passes them with the mode ck to jisuanDao.getresult. The fragment registers
 * itself as jisuanDao's response listener. When a response for the fund path arrives, doMath()
 * formats jisuanDao.fund into totals, rate labels, a monthly figure and a two-slice chart. The
 * detail link reads rate, ratb, year and yearb, which check() sets.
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

public class ZuhedaikuanFragment extends Fragment implements
		BusinessResponse {


	private Button zhjs;
	private LinearLayout xinxi;
	/**
	 * Becomes true on the first doMath() and is never reset, so after that any change of repayment
	 * mode calls check() again at once.
	 */
	private boolean isdoMath;
	private LinearLayout gjjajns, syajns, syxianshi, ggxianshi, xiangq;
	private RadioGroup radio_btn;

	
	private EditText gjjdkje, daikuannianfen, sydkje, daikuannianfensy, gjjlv,
			sylv;
	private TextView qishugjj, qishuyuefengjj, qishuyuefensy, qishusy, dkze,
			lixi, myyg, mydj, lilv, lilv2, lilv3, bfbze, bfblixi;
	private Button jisuan;
	private RadioButton ck_benxi, ck_benjin;
	private JerryChartView jcv3;
	/**
	 * Repayment mode sent with each request and read by doMath(): 0 for ck_benxi, 1 for ck_benjin,
	 * and 0 until a button is checked.
	 */
	private long ck;
	/** 贷款总额度 */
	private BigDecimal money, rate, moneyb, ratb;
	/**
	 * 贷款年限
	 */
	private Integer year, yearb;
	private int type = -1;
	/**
	 * Sent unchanged as 1 with every request and to the detail screen.
	 */
	private Long title = 1L;
	private LinearLayout benjinshow;
	private TextView change, change1;
	private TextView textview1,textview4;
	private JisuanDao jisuanDao;

	private RadioGroup.OnCheckedChangeListener radiogpchange = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == ck_benxi.getId()) {
				ck = 0;
				if (isdoMath) {
					check();
				}
			} else {
				if (checkedId == ck_benjin.getId()) {
					ck = 1;
					if (isdoMath) {
						check();
					}
				}
			}

		}
	};
 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.zuhedaikuanfragment,
				null);
		radio_btn = (RadioGroup) view.findViewById(R.id.radio_btn);

		lilv3 = (TextView) view.findViewById(R.id.lilv3);
		ck_benxi = (RadioButton) view.findViewById(R.id.ck_benxi);
		ck_benjin = (RadioButton) view.findViewById(R.id.ck_benjin);
		change = (TextView) view.findViewById(R.id.change);
		change1 = (TextView) view.findViewById(R.id.changt);
		bfbze = (TextView) view.findViewById(R.id.bfbze);
		bfblixi = (TextView) view.findViewById(R.id.bfblixi);
		xinxi = (LinearLayout) view.findViewById(R.id.xinxi);
		benjinshow = (LinearLayout) view.findViewById(R.id.benjinshow);
		zhjs = (Button) view.findViewById(R.id.zuhejs);
		jcv3 = (JerryChartView) view.findViewById(R.id.jcv3);
		dkze = (TextView) view.findViewById(R.id.dkze);
		lixi = (TextView) view.findViewById(R.id.lixi);
		myyg = (TextView) view.findViewById(R.id.myyg);
		lilv = (TextView) view.findViewById(R.id.lilv);
		gjjdkje = (EditText) view.findViewById(R.id.gjjdkje);// 公积金总额度
		sydkje = (EditText) view.findViewById(R.id.sydkje);
		radio_btn.setOnCheckedChangeListener(radiogpchange);

		xiangq = (LinearLayout) view.findViewById(R.id.xiangqing);
		gjjlv = (EditText) view.findViewById(R.id.gjjlv);
		daikuannianfen = (EditText) view.findViewById(R.id.daikuannianfen);
		daikuannianfensy = (EditText) view.findViewById(R.id.daikuannianfensy);
		textview1 = (TextView) view.findViewById(R.id.textview1);
		textview4 = (TextView) view.findViewById(R.id.textview4);
		lilv2 = (TextView) view.findViewById(R.id.lilv2);
		lilv3 = (TextView) view.findViewById(R.id.lilv3);

		sylv = (EditText) view.findViewById(R.id.sylv);
		mydj = (TextView) view.findViewById(R.id.mydj);


		// Mirrors the typed sy rate into textview4 and falls back to 4.9 when the box is cleared,
		// the same default check() gives ratb.
		sylv.addTextChangedListener(new TextWatcher() {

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
				textview4.setText(sylv.getText().toString());
				if ("".equals(sylv.getText().toString()))
				{
					textview4.setText("4.9");
				}

			}
		});

		// Mirrors the typed gjj rate into textview1 and falls back to 3.25 when the box is
		// cleared, the same default check() gives rate.
		gjjlv.addTextChangedListener(new TextWatcher() {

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
				textview1.setText(gjjlv.getText().toString());
				if ("".equals(gjjlv.getText().toString()))
				{
					textview1.setText("3.25");
				}

			}
		});
		// The null check makes sure a re-created view does not create a second dao or register
		// this fragment as a listener twice.
		if (jisuanDao == null) {
			jisuanDao = new JisuanDao(getActivity());
			jisuanDao.addResponseListener(this);
		}

		xiangq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Amounts go as raw text, while rates and years come from the last check(), where
				// both years were already aligned. ck goes under the key "type".
				Intent intent = new Intent(getActivity(),
						DkinDetailActivity.class);
				intent.putExtra("money", gjjdkje.getText().toString());
				intent.putExtra("moneyb", sydkje.getText().toString());
				intent.putExtra("rate", rate.doubleValue());
				intent.putExtra("rateb", ratb.doubleValue());
				intent.putExtra("yearb", yearb);
				intent.putExtra("year", year);
				intent.putExtra("title", title);
				intent.putExtra("type", ck);
				startActivity(intent);

			}
		});

		zhjs.setOnClickListener(new View.OnClickListener() {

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
		// Other responses are ignored, so only the fund calculation result refreshes the display.
		if (url.endsWith("/rs/calculator/fund")) {
			doMath();
		}

	}

	/**
	 * 计算出来后显示的数据
	 * */
	public void doMath() {
		xinxi.setVisibility(View.VISIBLE);
		isdoMath = true;
		// Interest and loan totals are shown in ten-thousands with one decimal, e.g. lixi 123456
		// gives 12.3.
		BigDecimal bigDecimal1 = new BigDecimal(jisuanDao.fund.lixi);
		BigDecimal bigDecimal6 = new BigDecimal(10000);
		// 总利息计算
		double wanlixi = bigDecimal1.divide(bigDecimal6, 1,
				RoundingMode.HALF_UP).doubleValue();
		lixi.setText(wanlixi + "");
		// 贷款总额计算
		BigDecimal bigDecimal2 = new BigDecimal(jisuanDao.fund.loan);
		BigDecimal bigDecimal7 = new BigDecimal(10000);
		double wandkze = bigDecimal2.divide(bigDecimal7, 1,
				RoundingMode.HALF_UP).doubleValue();
		dkze.setText(wandkze + "");
		// An empty rate box means check() used its default, so the label shows that BigDecimal at
		// two places, e.g. 3.25%. Otherwise the typed text is shown exactly as entered.
		if ("".equals(gjjlv.getText().toString())) {

			lilv3.setText(rate.setScale(2, BigDecimal.ROUND_HALF_UP) + "%");
		} else {


			lilv3.setText(gjjlv.getText().toString() + "%");
		}
		if ("".equals(sylv.getText().toString())) {

			lilv2.setText(ratb.setScale(2, BigDecimal.ROUND_HALF_UP) + "%");
		} else {

			lilv2.setText(sylv.getText().toString() + "%");
		}

		// 等额本金
		if (ck == 1) {
			change.setText("首月月供:");
			change1.setText("元/月");
			benjinshow.setVisibility(View.VISIBLE);

			// mydj shows monthDec unformatted. The first instalment stays in whole units and is
			// only rounded, because dividing by 1 at scale 1 turns 4321.56 into 4321.6.
			mydj.setText(jisuanDao.fund.monthDec + "");
			BigDecimal bigDecimal3 = new BigDecimal(jisuanDao.fund.getInfos()
					.get(0).getMonthPay());
			BigDecimal bigDecimal8 = BigDecimal.valueOf(1);
			double yuegong = bigDecimal3.divide(bigDecimal8, 1,
					RoundingMode.HALF_UP).doubleValue();
			myyg.setText(yuegong + "");

			if ("".equals(gjjlv.getText().toString())) {
				lilv3.setText(rate.setScale(2, BigDecimal.ROUND_HALF_UP) + "%");
			} else {

				lilv3.setText(gjjlv.getText().toString() + "%");
			}
			if ("".equals(sylv.getText().toString())) {
				lilv2.setText(ratb.setScale(2, BigDecimal.ROUND_HALF_UP) + "%");
			} else {

				lilv2.setText(sylv.getText().toString() + "%");
			}


		}
		// 等额本息
		else {
			benjinshow.setVisibility(View.GONE);
			change.setText("月均还款:");
			// Unlike the other mode, avgMonthPay is shown in ten-thousands per month, so change1
			// switches its unit label to match.
			BigDecimal bigDecimal3 = new BigDecimal(jisuanDao.fund.avgMonthPay);
			BigDecimal bigDecimal8 = new BigDecimal(10000);
			double yuegong = bigDecimal3.divide(bigDecimal8, 1,
					RoundingMode.HALF_UP).doubleValue();
			myyg.setText(yuegong + "");
			change1.setText("万/月");
		}

		List<ChartData> list2 = new ArrayList<ChartData>();

		// Both shares are fractions of fund.sum, e.g. lixi 300000 and sum 1300000 give 23.08%
		// interest and 76.92% principal.
		double lixizhanbi = jisuanDao.fund.lixi/jisuanDao.fund.sum;
        DecimalFormat df = new DecimalFormat("0.00%");
        double benjinzhanbi = (jisuanDao.fund.sum-jisuanDao.fund.lixi)/jisuanDao.fund.sum;
		bfbze.setText(df.format(benjinzhanbi));
		bfblixi.setText(df.format(lixizhanbi));
		// The first slice is interest and the second is principal. Each slice gets its share as a
		// float, with one color passed twice.
		ChartData chartData = new ChartData(0xffbeef5c, (float)lixizhanbi, 0xffbeef5c, false);
		ChartData chartData2 = new ChartData(0xff5899eb, (float)benjinzhanbi, 0xff5899eb, false);
		list2.add(chartData);
		list2.add(chartData2);


		jcv3.setData(list2);


	}

	/**
	 * Validates all six inputs with Util.isMathNo, aligns the years, applies rate defaults and
	 * limits, and only then sends the request. Every failure shows a toast and sends nothing.
	 */
	private void check() {
		// 验证
		boolean a1 = Util.isMathNo(gjjlv.getText().toString());
		boolean b1 = Util.isMathNo(sylv.getText().toString());
		boolean a2 = Util.isMathNo(gjjdkje.getText().toString());
		boolean b2 = Util.isMathNo(sydkje.getText().toString());
		boolean a3 = Util.isMathNo(daikuannianfen.getText().toString());
		boolean b3 = Util.isMathNo(daikuannianfensy.getText().toString());
		// Amounts and years are required here, but rates are checked later because an empty rate
		// box is allowed.
		if (a2 == false || a3 == false || b2 == false || b3 == false) {
			Util.showToastView(getActivity(), "请输入正确的贷款金额或年份");
		} else {
			money = BigDecimal.valueOf(Double.valueOf(gjjdkje.getText()
					.toString()));
			year = Integer.valueOf(daikuannianfen.getText().toString());
			moneyb = BigDecimal.valueOf(Double.valueOf(sydkje.getText()
					.toString()));
			yearb = Integer.valueOf(daikuannianfensy.getText().toString());

			// 两部分贷款按较长的年限计算
			if (year > yearb) {
				// E.g. year 25 and yearb 20 both become 25. Equal values are left as they are.
				yearb =year;
			}
			else if(yearb>year)
			{
				year = yearb;
			}
			// The limit is tested after alignment, so it applies to the longer term: 20 and 32
			// become 32 and 32 and are rejected.
			if (year > 30) {
				Util.showToastView(getActivity(), "贷款不能超过30年");
				return;
			}
			// An empty gjj rate defaults to 3.25. A non-numeric rate, or one above 10, stops with
			// a toast.
			if ("".equals(gjjlv.getText().toString())) {
				rate = BigDecimal.valueOf(3.25);
			} else {
				if (a1 == false) {
					Util.showToastView(getActivity(), "请输入正确的利率");
					return;
				}
				rate = BigDecimal.valueOf(Double.valueOf(gjjlv.getText()
						.toString()));
				if (rate.doubleValue() > 10) {
					Util.showToastView(getActivity(), "利率不能高于10%");
					return;
				}
			}
			// The sy rate follows the same rules, with 4.9 as its default.
			if ("".equals(sylv.getText().toString())) {
				ratb = BigDecimal.valueOf(4.9);
			} else {
				if (b1 == false) {
					Util.showToastView(getActivity(), "请输入正确的利率");
					return;
				}
				ratb = BigDecimal.valueOf(Double.valueOf(sylv.getText()
						.toString()));
				if (ratb.doubleValue() > 10) {
					Util.showToastView(getActivity(), "利率不能高于10%");
					return;

				}
			}

			// Amounts, rates and years are kept in fields before this call, so doMath() and the
			// detail screen can reuse the validated values.
			jisuanDao.getresult(money, rate, year, moneyb, ratb, yearb, ck,
					title);

		}
	}

}
