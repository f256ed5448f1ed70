/*
 * Binds a list of DaiKan records to rows of the new_daikan_item layout. Each row's action panels,
 * button label and status text depend on the record's status, evidence fields and flags. getView
 * inflates a row once and caches its child views in a ViewHolder stored as the view's tag. It
 * rebinds every field on each call, recycled rows included. Clicks do no work here: each builds a
 * Message whose what identifies the clicked part and whose arg1 and arg2 both hold the row
 * position, then passes it to parentHandler.
 */
package com.belvovia.fragment.newfragmentbusiness.newbusinessadapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.util.TextUtil;
import com.belvovia.R;
import com.belvovia.model.DaiKan;
import com.belvovia.utils.CommonUtils;

import java.util.List;

/**
 * 带看列表适配器
 */
public class NewDanKanAdapter extends BaseAdapter {

	private Context context;
	/** 列表数据 */
	public List<DaiKan> list;
	private LayoutInflater inflater;
	private int status_type;
	/**
	 * Gets every row click through a direct handleMessage call, so it runs synchronously on the
	 * thread handling the click. The owner must assign it before the first click.
	 */
	public Handler parentHandler;

	/**
	 * Keeps the given list itself rather than a copy, so later changes to that list appear after
	 * notifyDataSetChanged. The list must not be null, because getCount reads its size.
	 */
	public NewDanKanAdapter(Context mContext, List<DaiKan> list_, int status_type) {
		this.context = mContext;
		this.list = list_;
		this.status_type = status_type;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with a record when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// A null convertView means no row can be recycled. All child views are looked up once
		// here, so later binds of the same view skip findViewById.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.new_daikan_item, null);
			viewholder.txt = (TextView) convertView.findViewById(R.id.txt);
			viewholder.daikan_item_layout = (LinearLayout) convertView.findViewById(R.id.daikan_item_layout);
			viewholder.daikan_customer_info = (LinearLayout) convertView.findViewById(R.id.daikan_customer_info);
			viewholder.layout_daikan_edit = (LinearLayout) convertView.findViewById(R.id.layout_daikan_edit);
			viewholder.layout_daikan_chengjiao = (LinearLayout) convertView
					.findViewById(R.id.layout_daikan_chengjiao);
			viewholder.layout_daikan_view_image = (LinearLayout) convertView
					.findViewById(R.id.layout_daikan_view_image);
			viewholder.baobei_brand = (LinearLayout) convertView.findViewById(R.id.band);
			viewholder.layout_daikan_limit_time = (LinearLayout) convertView
					.findViewById(R.id.layout_daikan_limit_time);
			viewholder.zhankai = (TextView) convertView.findViewById(R.id.zhankai);
			viewholder.showviwe = (LinearLayout) convertView.findViewById(R.id.showviwe);
			viewholder.view2 = convertView.findViewById(R.id.view2);
			viewholder.zhankaiimg = (ImageView) convertView.findViewById(R.id.zhankaiimg);
			viewholder.daikan_customer_name = (TextView) convertView.findViewById(R.id.daikan_customer_name);
			viewholder.daikan_customer_phone = (TextView) convertView.findViewById(R.id.daikan_customer_phone);
			viewholder.daikan_realty_name = (TextView) convertView.findViewById(R.id.daikan_realty_name);
			viewholder.visit_time = (TextView) convertView.findViewById(R.id.visit_time);
			viewholder.visit_content = (TextView) convertView.findViewById(R.id.visit_content);
			viewholder.daikan_id = (TextView) convertView.findViewById(R.id.daikan_id);
			viewholder.daikan_status = (TextView) convertView.findViewById(R.id.daikan_status);
			viewholder.daikan_create_time = (TextView) convertView.findViewById(R.id.daikan_create_time);
			viewholder.daikan_limit_time = (TextView) convertView.findViewById(R.id.daikan_limit_time);
			viewholder.layout_option = (LinearLayout) convertView.findViewById(R.id.layout_option);
			viewholder.daikanyoujiang = (FrameLayout) convertView.findViewById(R.id.daikanyoujiang);
			viewholder.num = (TextView) convertView.findViewById(R.id.num);
			viewholder.businesstype = (TextView) convertView.findViewById(R.id.businesstype);
			viewholder.productCategoryName = (TextView) convertView.findViewById(R.id.productCategoryName);
			// The holder is kept as the view's tag so the else branch can recover it when the list
			// hands this view back for another position.
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		final DaiKan daikan = list.get(position);

		// Both branches set visibility because a recycled row may still show the badge from the
		// record it last displayed.
		if (daikan.isCustomerDealReward) {
			viewholder.daikanyoujiang.setVisibility(View.VISIBLE);
		} else {
			viewholder.daikanyoujiang.setVisibility(View.GONE);
		}
		viewholder.productCategoryName.setText(daikan.productCategoryName);

		// This panel is hidden in every row.
		viewholder.baobei_brand.setVisibility(View.GONE);

		// The expanded state lives on the record, not the view, so it survives recycling. The
		// click on zhankai only reports the position, so whatever flips ishowview and refreshes
		// the list does it outside this class.
		if (daikan.ishowview) {
			viewholder.showviwe.setVisibility(View.VISIBLE);
			viewholder.zhankai.setText("点击收起");
			viewholder.zhankaiimg.setBackgroundResource(R.drawable.shuangshang);
			viewholder.view2.setVisibility(View.GONE);
		} else {
			viewholder.showviwe.setVisibility(View.GONE);
			viewholder.zhankai.setText("点击展开");
			viewholder.zhankaiimg.setBackgroundResource(R.drawable.shuangxia);
			viewholder.view2.setVisibility(View.VISIBLE);
		}

		// Numbers rows from one; position 0 shows "(1)".
		viewholder.num.setText("(" + (position + 1) + ")");
		viewholder.daikan_id.setText(daikan.sn);
		viewholder.daikan_create_time.setText(daikan.create_time);
		viewholder.daikan_limit_time.setText(daikan.limit_time);

		// Listeners are attached on every bind so a recycled view's closures capture the current
		// position and record rather than the ones it was built for.
		viewholder.zhankai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 11;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);

			}
		});
		// 线索客户名称和手机
		if (daikan.customerIdsAndName != null && !daikan.customerIdsAndName.equals("null")
				&& daikan.customerIdsAndName.length() > 0 && daikan.customerIdsAndName.contains(",")) {
			// Used only when the field holds a comma. For "12:A,13:B", the first comma piece
			// "12:A" is split on the colon and its second part gives "A  等". The phone text is
			// cleared for this case.
			String[] twoName = CommonUtils.getMyArray(",", daikan.customerIdsAndName);
			String[] oneName = CommonUtils.getMyArray(":", twoName[0]);
			String name = oneName[1] + "  " + "等";

			viewholder.daikan_customer_name.setText(name);
			viewholder.daikan_customer_phone.setText("");

		} else {
			// Without a comma-separated list, the single customer name and phone fields are shown
			// as they are.
			viewholder.daikan_customer_name.setText(daikan.customer_name);
			viewholder.daikan_customer_phone.setText(daikan.customer_phone);
		}
		viewholder.daikan_realty_name.setText(daikan.realty_name);

		viewholder.visit_time.setText(daikan.visit_time);

		viewholder.visit_content.setText(daikan.visit_content);
		viewholder.layout_daikan_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});

		// This button shows the label chosen in the status block below, and the same evidence test
		// picks the message code it sends.
		viewholder.layout_daikan_chengjiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Message 17 is sent when the row has neither evidence field (both empty, or both
				// the literal text "null") and is not in status 5. Every other case sends message 3.
				if (((TextUtil.isEmpty(daikan.evidence_urls) && TextUtil.isEmpty(daikan.evidence_url))
						|| ("null".equals(daikan.evidence_url) && "null".equals(daikan.evidence_urls)))
						&& daikan.status != 5) {
					Message msg = new Message();
					msg.what = 17;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 3;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
				}

			}
		});
		// A click anywhere on the item layout sends code 5.
		viewholder.daikan_item_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 5;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});
		// The image panel sends code 4.
		viewholder.layout_daikan_view_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 4;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});

		// Every panel is hidden first so a recycled row never keeps panels shown for another
		// status. The branches below then show only what each status needs.
		viewholder.layout_option.setVisibility(View.GONE);
		viewholder.layout_daikan_limit_time.setVisibility(View.GONE);
		viewholder.layout_daikan_chengjiao.setVisibility(View.GONE);
		viewholder.layout_daikan_edit.setVisibility(View.GONE);

		// Status 3 shows the option area and the edit panel, which sends code 1.
		if (daikan.status == 3) {// 已作废
			viewholder.layout_option.setVisibility(View.VISIBLE);
			viewholder.layout_daikan_limit_time.setVisibility(View.GONE);
			viewholder.layout_daikan_edit.setVisibility(View.VISIBLE);
		} else if (daikan.status == 2) {
			if (daikan.filingType == 1) {
				viewholder.layout_option.setVisibility(View.GONE);
				viewholder.layout_daikan_chengjiao.setVisibility(View.GONE);
			} else {
				viewholder.layout_option.setVisibility(View.VISIBLE);
				viewholder.layout_daikan_chengjiao.setVisibility(View.VISIBLE);
				viewholder.txt.setText("提交成交");
			}
			if (daikan.uploadView) {// 上传带看单权限
				if (TextUtil.isEmpty(daikan.evidence_url) && TextUtil.isEmpty(daikan.evidence_urls)) {
					viewholder.txt.setText("上传带看单");
				} else if ("null".equals(daikan.evidence_url) && "null".equals(daikan.evidence_urls)) {
					viewholder.txt.setText("上传带看单");
				} else {
					viewholder.layout_daikan_chengjiao.setVisibility(View.VISIBLE);
					viewholder.txt.setText("提交成交");
				}
			} else {
				viewholder.layout_daikan_chengjiao.setVisibility(View.VISIBLE);
				viewholder.txt.setText("提交成交");
			}

			viewholder.layout_daikan_chengjiao.setVisibility(View.VISIBLE);
		} else if (daikan.status == 1) {// 已报备
			viewholder.layout_daikan_limit_time.setVisibility(View.VISIBLE);
			if (TextUtil.isEmpty(daikan.evidence_url) && TextUtil.isEmpty(daikan.evidence_urls)) {
				viewholder.txt.setText("上传带看单");
				viewholder.layout_option.setVisibility(View.VISIBLE);
				viewholder.layout_daikan_chengjiao.setVisibility(View.VISIBLE);
			} else if ("null".equals(daikan.evidence_url) && "null".equals(daikan.evidence_urls)) {
				viewholder.txt.setText("上传带看单");
				viewholder.layout_option.setVisibility(View.VISIBLE);
				viewholder.layout_daikan_chengjiao.setVisibility(View.VISIBLE);
			} else {

				viewholder.layout_option.setVisibility(View.GONE);
				viewholder.layout_daikan_chengjiao.setVisibility(View.GONE);
			}
		} else if (daikan.status == 5) {// 待成交
			if (daikan.filingType == 1) {
				viewholder.layout_option.setVisibility(View.GONE);
				viewholder.layout_daikan_chengjiao.setVisibility(View.GONE);
			} else {
				viewholder.layout_option.setVisibility(View.VISIBLE);
				viewholder.txt.setText("提交成交");
				viewholder.layout_daikan_chengjiao.setVisibility(View.VISIBLE);
			}
		} else if (daikan.status == 4) {// 报备失败
			viewholder.layout_daikan_limit_time.setVisibility(View.VISIBLE);

		}
		viewholder.daikan_status.setVisibility(View.VISIBLE);
		viewholder.businesstype.setVisibility(View.GONE);
		// The colour is reset to blue on every bind because status 4 turns it red, and a recycled
		// row would otherwise keep red for other statuses. A status outside 1 to 5 keeps whatever
		// text the view last held.
		viewholder.daikan_status.setTextColor(0xFF27A0FF);
		if (daikan.status == 1) {// 待审批
			viewholder.daikan_status.setText(R.string.daikan_status_pending_approval);
		} else if (daikan.status == 2) {// 已完成
			viewholder.daikan_status.setText(R.string.daikan_status_ok);
		} else if (daikan.status == 3) {// 无效
			viewholder.daikan_status.setText(R.string.daikan_status_invalid);
		} else if (daikan.status == 5) {// 待成交
			viewholder.daikan_status.setText(R.string.daikan_status_to_chengjiao);
		} else if (daikan.status == 4) {
			viewholder.daikan_status.setText(R.string.daikan_status_failure);
			viewholder.daikan_status.setTextColor(0xFFFA3D20);
		}
		return convertView;
	}

	/**
	 * Holds the looked-up child views of one inflated row so binding needs no further lookups.
	 */
	class ViewHolder {
		LinearLayout baobei_brand;
		TextView txt, zhankai;
		LinearLayout daikan_item_layout, layout_daikan_edit, layout_daikan_chengjiao, layout_daikan_view_image,
				daikan_customer_info, layout_daikan_limit_time, showviwe, layout_option;
		View view2;
		TextView daikan_customer_name, daikan_customer_phone, daikan_realty_name, visit_time, visit_content,
				daikan_id, daikan_status, daikan_create_time, daikan_limit_time, businesstype;
		TextView num;
		FrameLayout daikanyoujiang;
		ImageView zhankaiimg;
		TextView productCategoryName;
	}

}
