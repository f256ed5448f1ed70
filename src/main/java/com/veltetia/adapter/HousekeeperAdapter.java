/*
 * Pages housekeeper profiles in a ViewPager from the list given to the constructor or to setData.
 * instantiateItem inflates each page, fills in the photo, name and remarks, adds the page to the
 * container and returns the page view as its key, which isViewFromObject matches by identity.
 * Tapping a page's contact text calls confirmCall, whose confirm button dials the stored phone
 * number through IntentUtil.
 */
package com.veltetia.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.utils.IntentUtil;
import com.belvovia.view.ImageViewPlus;
import com.veltetia.Util.MyUtils;
import com.veltetia.modle.HousekeeperInfo;

import java.util.List;

public class HousekeeperAdapter extends PagerAdapter {
	/**
	 * One holder is shared by all pages and overwritten on every instantiateItem call, so it only
	 * refers to the page currently being built.
	 */
	private ViewHo viewHo;
	private LayoutInflater inflater;
	private Context context;
	private List<HousekeeperInfo> data;
	public HousekeeperAdapter(Context context,List<HousekeeperInfo> data) {
		super();
		this.context =context;
		inflater = LayoutInflater.from(context);
		viewHo = new ViewHo();
		this.data = data;
	}

	

	public void setData(List<HousekeeperInfo> data) {
		this.data = data;
	}



	@Override
	public int getCount() {
		return data.size();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		System.out.println("###%%%******destroyItem=="+position);
		if (data.size() > 1) {
			container.removeView((View) object);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = inflater.inflate(R.layout.guanjia_list_item, null, false);
		viewHo.img = (ImageViewPlus) view.findViewById(R.id.img_icon);
		viewHo.name=(TextView)view.findViewById(R.id.name);
		viewHo.jieshao=(TextView)view.findViewById(R.id.jieshao);
		viewHo.lianxi=(TextView)view.findViewById(R.id.lianxi);
		MyUtils.setImag(context, data.get(position).photo, viewHo.img);
		viewHo.name.setText(data.get(position).name);
		// An empty remarks string shows a placeholder literal; any other value, including null,
		// goes straight to setText.
		if ("".equals(data.get(position).remarks)) {
			viewHo.jieshao.setText("暂无信息");
		}else{
			viewHo.jieshao.setText(data.get(position).remarks);
		}

		// The phone is looked up by the captured position when the click happens, not when the
		// page is built.
		viewHo.lianxi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				confirmCall("拨打电话：",data.get(position).phone);
			}
		});
		container.addView(view);
		return view;
	}

	class ViewHo{
		private ImageViewPlus img;
		private TextView name, jieshao, lianxi;
	}




	/**
	 * Builds a new Dialog on each call: the label shows str followed by num, confirm dials num and
	 * then closes the dialog, and cancel only closes it.
	 */
	public void confirmCall(String str,final String num) {
		final Dialog dialonggender = new Dialog(context,R.style.Dialog);
		final View dialogView = View.inflate(context, R.layout.gender_dialong, null);
		TextView canle = (TextView) dialogView.findViewById(R.id.text_titel_canle);
		TextView bander = (TextView) dialogView.findViewById(R.id.text_titel_bander);
		TextView text_num = (TextView) dialogView.findViewById(R.id.text_titel_call);
		text_num.setText(str+num);
		canle.setText("取消");
		bander.setText("确定");
		//确定
		bander.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.callPhoneNumber(num);
				dialonggender.cancel();
			}
		});
		//取消
		canle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialonggender.cancel();
			}
		});
		dialonggender.setContentView(dialogView);
		dialonggender.getWindow().setGravity(Gravity.CENTER);
		dialonggender.show();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object obj) {
		// Works because instantiateItem returns the inflated view itself as the page key.
		return arg0 == obj;
	}

}
