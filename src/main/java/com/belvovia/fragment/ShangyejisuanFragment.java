/*
 * Computes a commercial loan repayment through a server request and shows the result as text and a
 * two-slice chart. The calculate button runs check, which validates amount, years and rate,
 * applies the 4.9 default rate and the 30-year and 10% limits, then sends the inputs with ck
 * through JisuanDao.getresult. The response for /rs/calculator/fund calls doMath, which reads
 * jisuanDao.fund and fills the totals, monthly payment and chart. After the first result,
 * switching the radio button reruns check with the new ck, and getxq opens a detail screen with
 * the last inputs.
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangyejisuanFragment  extends Fragment implements BusinessResponse{
	private LinearLayout anjie;
	private LinearLayout benjinshow;
	private RadioGroup radio_btn;
	private TextView anjienianfen;
	private TextView mydj;
	private TextView myyg;
	private RadioButton ck_benxi;
	private RadioButton ck_benjin;
	/**
	 * Becomes true after the first doMath and stays true, which enables automatic recalculation
	 * when the repayment radio changes.
	 */
	private boolean isdoMath;
	private JerryChartView jcv3;
	private LinearLayout xianshi;
	private LinearLayout xinxi;
	private BigDecimal money;
	private BigDecimal rate;
	private BigDecimal moneya;
	private BigDecimal ratb;
	private Integer yearb;
	private TextView lixi;
	private LinearLayout getxq;
	private TextView qishu;
	private TextView dkze;
	private Integer	year;
    private EditText daikuannianfen;
	private TextView textview1,textview2,change;
	private JisuanDao jisuanDao;
	private TextView lilv2;
	private int Type = -1;
	private TextView bfbze;
	private TextView bfblixi;
	private Button jisuan;
	private EditText moneyb;
	private EditText lilv;
	/**
	 * Set to 0 when ck_benxi is checked and 1 for ck_benjin. It is sent to the server and to the
	 * detail screen, and it chooses which monthly figure doMath shows.
	 */
	private Long ck = 0L;
	private Long title = 0L;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View views = View.inflate(getActivity(), R.layout.gongjijijn, null);
		lilv2 = (TextView) views.findViewById(R.id.lilv2);
		anjie=(LinearLayout) views.findViewById(R.id.anjienianshu);
		benjinshow=(LinearLayout) views.findViewById(R.id.benjinshow);
		radio_btn=(RadioGroup) views.findViewById(R.id.radio_btn);
		getxq=(LinearLayout) views.findViewById(R.id.getxq);
		ck_benxi=(RadioButton) views.findViewById(R.id.ck_benxi);
		ck_benjin=(RadioButton) views.findViewById(R.id.ck_benjin);
		moneyb = (EditText) views.findViewById(R.id.daikuanjine);
		lilv=(EditText) views.findViewById(R.id.lilv);
		jisuan=(Button) views.findViewById(R.id.jisuan);
		radio_btn.setOnCheckedChangeListener(radiogpchange);
		dkze=(TextView) views.findViewById(R.id.dkze);
		jcv3 = (JerryChartView) views.findViewById(R.id.jcv3);
		lixi = (TextView) views.findViewById(R.id.lixi);
		myyg = (TextView) views.findViewById(R.id.myyg);
		mydj = (TextView) views.findViewById(R.id.mydj);
		textview1=(TextView) views.findViewById(R.id.textview1);
		daikuannianfen=(EditText) views.findViewById(R.id.daikuannianfen);
		change = (TextView) views.findViewById(R.id.change);
		bfbze = (TextView) views.findViewById(R.id.bfbze);
		bfblixi = (TextView) views.findViewById(R.id.bfblixi);
		textview2=(TextView) views.findViewById(R.id.textview2);
		// Shows the same 4.9 default rate that check uses when the rate field is empty.
		textview1.setText("4.9");
		textview2.setText("商业贷款利率");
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
				// textview1 mirrors the rate field as it is typed and falls back to 4.9 when the
				// field is cleared.
				textview1.setText(lilv.getText().toString());
				if("".equals(lilv.getText().toString())){
					textview1.setText("4.9");
				}
			}
		});
		
		
		xinxi = (LinearLayout) views.findViewById(R.id.xinxi);
		// The DAO is created once per fragment and reports its responses back to
		// OnMessageResponse.
		if(jisuanDao==null){
			jisuanDao = new JisuanDao(getActivity());
			jisuanDao.addResponseListener(this);
		}
		getxq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent(getActivity(),DkinDetailActivity.class);//跳转到还款明细
				// Passes the raw amount text, plus rate, year and ck as last assigned by check and
				// the radio listener.
				it.putExtra("money", moneyb.getText().toString());
				it.putExtra("rate", rate.doubleValue());
				it.putExtra("year", year);
				it.putExtra("type", ck);
				startActivity(it);
			}
		});
		
		//计算
		jisuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				check();
			}
		});
		return views;
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
		// Only the calculator response triggers doMath; other URLs are ignored.
		if(url.endsWith("/rs/calculator/fund")){
			   doMath();
		 }
	
	}
	
	
	private RadioGroup.OnCheckedChangeListener radiogpchange = new RadioGroup.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Re-validation runs only after a result is on screen, so toggling before the
                // first calculation just records ck.
                if (checkedId == ck_benxi.getId()) {
                	ck = 0L;
                	if(isdoMath){
            			check();
            		}	
                	
                } else if (checkedId == ck_benjin.getId()){
                    ck = 1L;
                    if(isdoMath){
            			check();
            		}	
                }
        }
	};
	
	public void doMath() {
		isdoMath = true;
		// Interest is divided by 10000 and rounded half-up to one decimal, so 123456 becomes 12.3.
		double lix = new BigDecimal(jisuanDao.fund.lixi).divide(new BigDecimal(10000), 1, BigDecimal.ROUND_HALF_UP).doubleValue();
		lixi.setText(lix+"");
		dkze.setText(moneyb.getText().toString());//贷款总额
		if(!"".equals(lilv.getText().toString())){//利率
			lilv2.setText(lilv.getText().toString()+"%");
		}else
		{
			// An empty rate field means check used the default, so rate prints as 4.90%.
			lilv2.setText(rate.setScale(2, BigDecimal.ROUND_HALF_UP)+"%");
		}
		xinxi.setVisibility(View.VISIBLE);
		
		// For ck 1, this shows the first month's payment from infos index 0 and the monthly
		// decrease monthDec. Otherwise benjinshow is hidden and the average monthly payment is
		// shown.
		if(ck==1){
			change.setText("首月月供:");
		   benjinshow.setVisibility(View.VISIBLE);
		
		  mydj.setText(String.valueOf(jisuanDao.fund.monthDec));
		  BigDecimal my = new BigDecimal(jisuanDao.fund.getInfos().get(0).getMonthPay());
		  myyg.setText(String.valueOf(my.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()));
		}else
	{
			benjinshow.setVisibility(View.GONE);
			change.setText("月均还款:");
			// Dividing by 1 at scale 1 only rounds to one decimal, so 2345.67 becomes 2345.7.
			double mya = new BigDecimal(jisuanDao.fund.avgMonthPay).divide(new BigDecimal(1), 1, BigDecimal.ROUND_HALF_UP).doubleValue();
			myyg.setText(mya+"");
		}
		
		
		List<ChartData> list = new ArrayList<ChartData>();
		
		// Both ratios are shares of sum. With sum 1500000 and lixi 500000, interest is 0.3333,
		// shown as 33.33%, and principal is 0.6667, shown as 66.67%.
		double mylixi = jisuanDao.fund.lixi/jisuanDao.fund.sum;//利息比率
		DecimalFormat df=new DecimalFormat("0.00%"); 
	    double bze = (jisuanDao.fund.sum-jisuanDao.fund.lixi) / jisuanDao.fund.sum;//本金比率
		bfbze.setText(df.format(bze));
		bfblixi.setText(df.format(mylixi));
		
		// The chart gets the interest slice first and the principal slice second, sized by the
		// same ratios as the percentage texts.
		ChartData cd = new ChartData(0xFFBEEF5C, (float) mylixi, 0xFFBEEF5C, false);
		ChartData principalData = new ChartData(0xFF5899EB, (float) (bze), 0xFF5899EB, false);
		list.add(cd);
		list.add(principalData);
		jcv3.setData(list);
	}
	

	private void check(){
		boolean islilv = Util.isMathNo(lilv.getText().toString());//利率
		boolean ismony = Util.isMathNo(moneyb.getText().toString());//贷款总额
		boolean isyear = Util.isMathNo(daikuannianfen.getText().toString());//贷款年限

		if(ismony&&isyear){
			// The amount is parsed as a double and then wrapped, so "100000" becomes 100000.0.
			money = BigDecimal.valueOf(Double.valueOf(moneyb.getText().toString()));
			year = Integer.valueOf(daikuannianfen.getText().toString());
			
			// Loans longer than 30 years are rejected with a toast before any request is sent.
			if(year > 30){
				Util.showToastView(getActivity(), "贷款不能超过30年");
				return;
			}
			
			// An empty rate field takes the default 4.9; a non-empty value must pass isMathNo and
			// be at most 10.
			if("".equals(lilv.getText().toString())){
				rate = BigDecimal.valueOf(4.9);
				if(rate.doubleValue()>10){
					Util.showToastView(getActivity(), "利率不能高于10%");
					return;
				}
			}else if(!islilv){
				Util.showToastView(getActivity(), "请输入正确的利率");
				return;
			}else{
				rate = BigDecimal.valueOf(Double.valueOf(lilv.getText().toString()));
				if(rate.doubleValue()>10){
					Util.showToastView(getActivity(), "利率不能高于10%");
					return;
				}
			}
			// money, rate and year are each sent twice, along with ck and title; the result comes
			// back later through OnMessageResponse.
			jisuanDao.getresult(money, rate, year, money, rate, year, ck, title);
		}else{
			// Reached when the amount or the year is not accepted by isMathNo; the rate is checked
			// only after both of these pass.
			Util.showToastView(getActivity(), "请输入正确的数字");
		}

	}
	
}
