/*
 * Takes area, price and years for a house plus a repayment choice, sends them to
 * JisuanDao.getresultsf, and shows the itemised tax and fee result. The radio group listener keeps
 * house in step with the checked button, and the button handler parses the three inputs and sends
 * the request. When the "/rs/calculator/house" response arrives, OnMessageResponse reads
 * jisuanDao.shuifei, shows each amount rounded to one decimal place, and passes each amount's
 * share of totalFees to the chart.
 */
package com.belvovia.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.belvovia.base.ChartData;
import com.belvovia.dao.JisuanDao;
import com.belvovia.view.JerryChartView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XinfangFragment extends Fragment implements BusinessResponse {

	private TextView sjze, fkzj, zzs, qs, yhs, gzf, wtblcqsxf, fwmmsxf;
	private EditText jzmj, fczj, fcnx;
	private JerryChartView jcv3;
	/**
	 * Written only by the button handler, which fills these from the text fields just before each
	 * request.
	 */
	public BigDecimal area;
	public BigDecimal money;
	public Long years;

	private RadioButton ck_benxi, ck_benjin;
	private RadioGroup radio_btn;
	/* 0为本息，1 为本金 */
	public Long house = 0l;
	/**
	 * Assigned only here, so every request sends 0 for this argument.
	 */
	private Long title = 0l;
	public LinearLayout wylx;

	private JisuanDao jisuanDao;

	private Button zuhejs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = View.inflate(getActivity(), R.layout.xinfangfragment, null);

		radio_btn = (RadioGroup) view.findViewById(R.id.radio_btn);
		ck_benxi = (RadioButton) view.findViewById(R.id.ck_benxi);
		ck_benjin = (RadioButton) view.findViewById(R.id.ck_benjin);
		radio_btn.setOnCheckedChangeListener(radiogpchange);

		jzmj = (EditText) view.findViewById(R.id.jzmj);
		fczj = (EditText) view.findViewById(R.id.fczj);
		fcnx = (EditText) view.findViewById(R.id.fcnx);

		zuhejs = (Button) view.findViewById(R.id.zuhejs);

		qs = (TextView) view.findViewById(R.id.qs);

		yhs = (TextView) view.findViewById(R.id.yhs);

		jcv3 = (JerryChartView) view.findViewById(R.id.jcv3);

		gzf = (TextView) view.findViewById(R.id.gzf);
		wtblcqsxf = (TextView) view.findViewById(R.id.wtblcqsxf);
		fwmmsxf = (TextView) view.findViewById(R.id.fwmmsxf);

		zzs = (TextView) view.findViewById(R.id.zzs);
		sjze = (TextView) view.findViewById(R.id.sjze);
		fkzj = (TextView) view.findViewById(R.id.fkzj);

		// Created once and kept; registering this fragment as listener is what lets
		// OnMessageResponse receive the calculation result.
		if (jisuanDao == null) {
			jisuanDao = new JisuanDao(getActivity());
			jisuanDao.addResponseListener(this);
		}

		zuhejs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Fields are read in the order years, area, price, and the first empty one stops
				// the handler with no request; e.g. with years filled and area empty, years is
				// updated but nothing is sent.
				if ("".equals(fcnx.getText().toString())) {
					return;
				}
				years = Long.valueOf(fcnx.getText().toString());
				if ("".equals(jzmj.getText().toString())) {
					return;
				}
				// BigDecimal.valueOf goes through the double's shortest decimal form, so an input
				// of "89.5" becomes exactly 89.5.
				area = BigDecimal.valueOf(Double.valueOf(jzmj.getText()
						.toString()));
				if ("".equals(fczj.getText().toString())) {
					return;
				}
				money = BigDecimal.valueOf(Double.valueOf(fczj.getText()
						.toString()));

				jisuanDao.getresultsf(house, area, money, years, title);

			}
		});

		return view;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		if (url.endsWith("/rs/calculator/house")) {
			BigDecimal duty = new BigDecimal(jisuanDao.shuifei.duty);
			BigDecimal fees = new BigDecimal(jisuanDao.shuifei.fees);
			BigDecimal totalFees = new BigDecimal(jisuanDao.shuifei.totalFees);
			BigDecimal value = new BigDecimal(jisuanDao.shuifei.value);
			BigDecimal leave = new BigDecimal(jisuanDao.shuifei.leave);
			BigDecimal deed = new BigDecimal(jisuanDao.shuifei.deed);
            BigDecimal deal = new BigDecimal(jisuanDao.shuifei.deal);
			BigDecimal apply = new BigDecimal(jisuanDao.shuifei.apply);

			// setScale(1, ROUND_HALF_UP) always shows one decimal place; e.g. 1234.56 displays as
			// 1234.6 and 500 as 500.0.
			qs.setText(String.valueOf(deed.setScale(1, BigDecimal.ROUND_HALF_UP)));
			yhs.setText(String.valueOf(duty.setScale(1, BigDecimal.ROUND_HALF_UP)));
			gzf.setText(String.valueOf(fees.setScale(1, BigDecimal.ROUND_HALF_UP)));
			wtblcqsxf.setText(String.valueOf(leave.setScale(1, BigDecimal.ROUND_HALF_UP)));
			fwmmsxf.setText(String.valueOf(deal.setScale(1, BigDecimal.ROUND_HALF_UP)));
			fkzj.setText(String.valueOf(apply.setScale(1, BigDecimal.ROUND_HALF_UP)));

			sjze.setText(String.valueOf(totalFees.setScale(1, BigDecimal.ROUND_HALF_UP)));
			zzs.setText(String.valueOf(value.setScale(1, BigDecimal.ROUND_HALF_UP)));

			List<ChartData> dataList = new ArrayList<ChartData>();
			// Each ratio is that amount divided by totalFees, narrowed to float, and used as the
			// size of that item's chart segment.
			float qsr = (float) (jisuanDao.shuifei.deed / jisuanDao.shuifei.totalFees);
			float yhsr = (float) (jisuanDao.shuifei.duty / jisuanDao.shuifei.totalFees);
			float gzfr = (float) (jisuanDao.shuifei.fees / jisuanDao.shuifei.totalFees);
			float wtblcqsxfr = (float) (jisuanDao.shuifei.leave / jisuanDao.shuifei.totalFees);
			float fwmmsxfsr = (float) (jisuanDao.shuifei.deal / jisuanDao.shuifei.totalFees);
			float zzsr = (float) (jisuanDao.shuifei.value / jisuanDao.shuifei.totalFees);
			// Each item gets its own fixed colour with white as the second colour; the order these
			// are added below is the order the chart receives them.
			ChartData deedData = new ChartData(0xff5899eb, qsr, Color.WHITE, false);
			ChartData dutyData = new ChartData(0xfff1df41, yhsr, Color.WHITE, false);
			ChartData feesData = new ChartData(0xff72f460, gzfr, Color.WHITE, false);
			ChartData leaveData = new ChartData(0xff9869f5, wtblcqsxfr, Color.WHITE,
					false);
			ChartData dealData = new ChartData(0xffb9ed5d, fwmmsxfsr, Color.WHITE,
					false);
			ChartData valueData = new ChartData(0xfff48533, zzsr, Color.WHITE, false);

			dataList.add(deedData);
			dataList.add(dutyData);
			dataList.add(feesData);
			dataList.add(leaveData);
			dataList.add(dealData);
			dataList.add(valueData);

			jcv3.setData(dataList);
		}
	}

	/**
	 * Built at field initialisation, so it already exists when onCreateView attaches it to the
	 * group.
	 */
	private RadioGroup.OnCheckedChangeListener radiogpchange = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// Only these two buttons change house; the value is read on the next button press, so
			// switching after a request sends nothing until pressed again.
			if (checkedId == ck_benxi.getId()) {
				house = 0l;
			} else if (checkedId == ck_benjin.getId()) {
				house = 1l;
			}

		}
	};

}
