/*
 * Calculates and shows the taxes and fees for a resale home purchase. The fields are read when the
 * zuhejs button is tapped, sent through jisuanDao.getresultsf, and the result comes back through
 * OnMessageResponse, where the values in jisuanDao.shuifei are rounded into the text views and
 * drawn as a six-slice chart in jcv3. The radio group only sets house, which the next button tap
 * sends; changing it does not recalculate.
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

public class ErshoufangFragment extends Fragment implements
		BusinessResponse {
	/**
	 * Created once per fragment instance, with this fragment registered as its response listener,
	 * so its results reach OnMessageResponse.
	 */
	private JisuanDao jisuanDao;

	public LinearLayout wylx;
	private EditText fczj;// 房产总价
	public Long years;// 年份
	private EditText fcnx;// 房产年限
	public BigDecimal area;// 建筑面积
	private TextView qs;// 契税
	private TextView yhs;// 印花税
	private TextView gzf;
	private TextView wtblcqsxf;// 委托办理产权手续费
	private TextView fwmmsxf;// 房屋买卖手续费
	private TextView zzs;// 增值税
	private TextView sjze;// 实际总额
	private TextView fkzj;
	private EditText jzmj;// 建筑面积
	private Button zuhejs;// 组合计算
	private JerryChartView jcv3;// 图形
	public BigDecimal money;// 房产总价
	/**
	 * 0 for the ck_benxi option and 1 for ck_benjin, sent as the first argument of getresultsf.
	 */
	public Long house = 0L;// 购房首套 或者 购房二套
	private RadioGroup radio_btn;
	private RadioButton ck_benxi;
	private RadioButton ck_benjin;
	/**
	 * Never changed here, so every request sends 1 as its last argument.
	 */
	private Long title = 1L;// 二手房的title

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.ershoufangfragment,
				null);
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
		// onCreateView can run again for the same fragment when its view is rebuilt; the null
		// check keeps one dao and stops this listener from being registered twice.
		if (jisuanDao == null) {
			jisuanDao = new JisuanDao(getActivity());
			jisuanDao.addResponseListener(this);
		}
		zuhejs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Years, area and price are checked in that order, and any empty field ends the
				// tap silently with no request sent.
				if ("".equals(fcnx.getText().toString())) {
					return;
				}
				years = Long.valueOf(fcnx.getText().toString());
				if ("".equals(jzmj.getText().toString())) {
					return;
				}
				// BigDecimal.valueOf(double) goes through the double's shortest string form, so
				// typing 89.5 gives exactly 89.5.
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
		// Only the response whose URL ends with this path updates the screen; other responses are
		// ignored.
		if (url.endsWith("/rs/calculator/house")) {// 二手房税费组合计算
			// Each value is rounded half-up to one decimal place for display, so 1234.56 shows as
			// 1234.6.
			BigDecimal deed = new BigDecimal(jisuanDao.shuifei.deed);// 契税
			qs.setText(String.valueOf(deed.setScale(1,
					BigDecimal.ROUND_HALF_UP)));
			BigDecimal duty = new BigDecimal(jisuanDao.shuifei.duty);// 印花税
			BigDecimal fees = new BigDecimal(jisuanDao.shuifei.fees);
			BigDecimal leave = new BigDecimal(jisuanDao.shuifei.leave);// 委托办理产权手续费
			BigDecimal deal = new BigDecimal(jisuanDao.shuifei.deal);// 房屋买卖手续费
			BigDecimal totalFEes = new BigDecimal(jisuanDao.shuifei.totalFees);// 实际总额
			BigDecimal apply = new BigDecimal(jisuanDao.shuifei.apply);
			BigDecimal value = new BigDecimal(jisuanDao.shuifei.value);// 增值税
			yhs.setText(String.valueOf(duty.setScale(1, BigDecimal.ROUND_HALF_UP)));
			gzf.setText(String.valueOf(fees.setScale(1, BigDecimal.ROUND_HALF_UP)));
			wtblcqsxf.setText(String.valueOf(leave.setScale(1,
					BigDecimal.ROUND_HALF_UP)));
			fwmmsxf.setText(String.valueOf(deal.setScale(1, BigDecimal.ROUND_HALF_UP)));
			fkzj.setText(String.valueOf(apply.setScale(1, BigDecimal.ROUND_HALF_UP)));
			sjze.setText(String.valueOf(totalFEes.setScale(1,
					BigDecimal.ROUND_HALF_UP)));
			zzs.setText(String.valueOf(value.setScale(1, BigDecimal.ROUND_HALF_UP)));
			List<ChartData> listData = new ArrayList<ChartData>();
			// Each slice is that item's share of totalFees, so a deed of 3000 out of a total of
			// 12000 gives 0.25; apply is shown as text but is not charted.
			float deedf = (float) (jisuanDao.shuifei.deed / jisuanDao.shuifei.totalFees);
			float dutyf = (float) (jisuanDao.shuifei.duty / jisuanDao.shuifei.totalFees);
			float feesf = (float) (jisuanDao.shuifei.fees / jisuanDao.shuifei.totalFees);
			float leavef = (float) (jisuanDao.shuifei.leave / jisuanDao.shuifei.totalFees);
			float dealf = (float) (jisuanDao.shuifei.deal / jisuanDao.shuifei.totalFees);
			float valuef = (float) (jisuanDao.shuifei.value / jisuanDao.shuifei.totalFees);
			ChartData cd1 = new ChartData(-10970645, deedf, Color.WHITE, false);
			ChartData cd2 = new ChartData(-925887, dutyf, Color.WHITE, false);
			ChartData cd3 = new ChartData(-9243552, feesf, Color.WHITE, false);
			ChartData cd4 = new ChartData(-6788619, leavef, Color.WHITE, false);
			ChartData cd5 = new ChartData(-4592291, dealf, Color.WHITE, false);
			ChartData cd6 = new ChartData(-752333, valuef, Color.WHITE, false);
			// The order of adding fixes the order of the slices: deed, duty, fees, leave, deal,
			// then value.
			listData.add(cd1);
			listData.add(cd2);
			listData.add(cd3);
			listData.add(cd4);
			listData.add(cd5);
			listData.add(cd6);
			jcv3.setData(listData);
		}
	}

	/**
	 * Any other checked id leaves house unchanged.
	 */
	private RadioGroup.OnCheckedChangeListener radiogpchange = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == ck_benxi.getId()) {// 首套房
				house = 0L;
			} else if (checkedId == ck_benjin.getId()) {// 二套房
				house = 1L;
			}
		}
	};

}
