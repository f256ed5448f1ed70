/*
 * Feeds a list with one header row of linkage-customer details followed by one timeline row per
 * express entry of the LinkageDetails held in linkageDetails. getCount stores its result in the
 * count field, and getView reads that field to find the last row, so getCount must run before rows
 * are drawn. The header shows the customer, the other member chosen by mtype, and a status label,
 * and it wires the call buttons and the add-customer picker. Timeline rows whose text names an
 * approved report, visit or deal form open BelvoviaMainActivity with a flag naming that form. The
 * add-customer picker opens either AddCustomerActivity or NewRealtyBaoBeiCreateActivity.
 */
package com.belvovia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.qqtheme.framework.picker.OptionPicker;

import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.mycustomer.AddCustomerActivity;
import com.belvovia.base.ViewHolder;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.model.LinkageDetails;
import com.belvovia.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 联动客户详情界面
 */

public class LinkageDetailsAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Must be set before the list draws. While it is null, getCount leaves count unchanged and the
	 * header binds no data.
	 */
	public LinkageDetails linkageDetails;

	/**
	 * 联动状态
	 */
	public enum LinkageCustomerStatus {
		/**
		 * Matched by ordinal against the numeric status string, from 0 for sender_commit to 5 for
		 * terminal, so the order of these constants must not change.
		 */
		sender_commit, receiveragent_auidt, servering, done, invalid, terminal
	}

	public Handler parHandler;
	/**
	 * A value of 0 shows the sender as the other member and 1 shows the receiver; any other value
	 * leaves that header line unset.
	 */
	public int mtype;
	private static final int TYPE_TOP = 0;
	private static final int TYPE_ITEM = 1;

	public LinkageDetailsAdapter(Context context, int type) {
		this.mContext = context;
		mtype = type;
	}

	@Override
	public int getCount() {
		// Returns one header row plus one row per express entry: three entries give 4 rows, and
		// none gives 1. When linkageDetails is null, the last stored count is returned, which is 0
		// at first.
		if (linkageDetails != null) {
			if (linkageDetails.getExpress() == null
					|| linkageDetails.getExpress().size() == 0) {
				count = 1;
			} else {
				count = linkageDetails.getExpress().size() + 1;
			}
		}
		return count;
	}

	/**
	 * Written by getCount and read by getView to spot the last row, so it is current only after
	 * getCount has run.
	 */
	int count = 0;
	@Override
	public Object getItem(int position) {
		return new Object();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is the header, and every later position p shows express entry p - 1.
		if (position == 0) {
			return TYPE_TOP;
		} else {
			return TYPE_ITEM;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Reports two view types only when there are express entries, which are the only case in
		// which positions above 0 exist.
		int count = 1;
		if (linkageDetails != null) {
			if (linkageDetails.getExpress() != null
					&& linkageDetails.getExpress().size() != 0) {
				count = 2;
			}
		}
		return count;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int layout;
		if (getItemViewType(position) == LinkageDetailsAdapter.TYPE_TOP) {
			layout = R.layout.my_linkage_details_top_list_item;
		} else {
			layout = R.layout.linkage_details_list_item;
		}

		ViewHolder viewHolder = new ViewHolder(mContext, parent, layout, position);
		if (getItemViewType(position) == TYPE_ITEM) {
			// Every timeline row starts gray, with the middle line shown and the connector end
			// lines hidden; the last row and the first row are then restyled below.
			viewHolder
					.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray)
					.setBackgroundResource(R.id.id_top_line, R.color.referral_gray)
					.setBackgroundResource(R.id.id_circular, R.drawable.corners_gray_bg)
					.setVisibility(R.id.id_line, View.VISIBLE)
					.setVisibility(R.id.id_item_top_line, View.GONE)
					.setVisibility(R.id.id_item_buttom_line, View.GONE)
					.setTextColor(R.id.id_state, Color.rgb(220, 220, 220))
					.setTextColor(R.id.id_time, Color.rgb(220, 220, 220));
			// The last row (position count - 1) shows the bottom block and its closing line and
			// hides the middle line.
			if (position == count - 1) {
				viewHolder
						.setVisibility(R.id.id_buttom, View.VISIBLE)
						.setVisibility(R.id.id_item_buttom_line, View.VISIBLE)
						.setBackgroundResource(R.id.id_buttom_line, android.R.color.white)
						.setVisibility(R.id.id_line, View.GONE);
			} else {
				viewHolder
						.setVisibility(R.id.id_buttom, View.GONE)
						.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
			}
			// Position 1 holds the first express entry and is drawn blue (23, 182, 204) instead of
			// gray (220, 220, 220), with its top connector shown.
			if (position == 1) {
				viewHolder.setBackgroundResource(R.id.id_top_line, android.R.color.white)
						.setBackgroundResource(R.id.id_circular, R.drawable.corners_blue_bg)
						.setVisibility(R.id.id_item_top_line, View.VISIBLE)
						.setTextColor(R.id.id_state, Color.rgb(23, 182, 204))
						.setTextColor(R.id.id_time, Color.rgb(23, 182, 204));
			} else {
				viewHolder.setBackgroundResource(R.id.id_top_line, R.color.referral_gray);
			}

			final LinkageDetails.Express express = linkageDetails.getExpress().get(position - 1);

			// indexOf(...) > 0 needs the phrase to appear after the first character, so text that
			// starts with it does not match. The tip appears only for approved entries that lack
			// 没有已审核通过 and that name a report, visit or deal form, checked in that order.
			if (express.getDes().indexOf("审核通过") > 0) {
				if (express.getDes().indexOf("没有已审核通过") <= 0) {
					if (express.getDes().indexOf("报备单") > 0) {
						viewHolder.setText(R.id.id_tip, "[点击我的报备]");
						viewHolder.setVisibility(R.id.id_tip, View.VISIBLE);
					} else if (express.getDes().indexOf("带看单") > 0) {
						viewHolder.setText(R.id.id_tip, "[点击我的带看]");
						viewHolder.setVisibility(R.id.id_tip, View.VISIBLE);
					} else if (express.getDes().indexOf("成交单") > 0) {
						viewHolder.setText(R.id.id_tip, "[点击我的成交]");
						viewHolder.setVisibility(R.id.id_tip, View.VISIBLE);
					}
				}
			}
			// The click uses a different test from the tip: it skips entries containing 失效 rather
			// than 没有已审核通过. FLAG_ACTIVITY_NEW_TASK lets the launch work even when mContext is not
			// an Activity.
			viewHolder.setOnClickListener(R.id.id_item_list, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (express.getDes().indexOf("审核通过") > 0) {
						if (express.getDes().indexOf("失效") <= 0) {
							if (express.getDes().indexOf("报备单") > 0) {
								Intent intent = new Intent(mContext, BelvoviaMainActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// The flag extra carries baobei, daikan or chengjiao to match the
								// form named in the text, and the static
								// BelvoviaTabsFragment.singSelect is set to true before each
								// launch.
								intent.putExtra("flag", "baobei");
								BelvoviaTabsFragment.singSelect = true;
								mContext.startActivity(intent);
							} else if (express.getDes().indexOf("带看单") > 0) {
								Intent intent = new Intent(mContext, BelvoviaMainActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("flag", "daikan");
								BelvoviaTabsFragment.singSelect = true;
								mContext.startActivity(intent);
							} else if (express.getDes().indexOf("成交单") > 0) {
								Intent intent = new Intent(mContext, BelvoviaMainActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("flag", "chengjiao");
								BelvoviaTabsFragment.singSelect = true;
								mContext.startActivity(intent);
							}

						}
					}
				}
			});

			viewHolder.setText(R.id.id_state, express.getDes());
			viewHolder.setText(R.id.id_time, express.getCreateDate());
		} else if (getItemViewType(position) == LinkageDetailsAdapter.TYPE_TOP) {

			if (linkageDetails != null) {
				// roles[0] is the receiver label and roles[1] the sender label; mtype picks which
				// one is shown.
				String[] roles = new String[]{"接收人员：", "转出人员："};

				if (mtype == 0) {
					viewHolder.setText(R.id.id_menber_name, roles[1]);
					// The member line needs both a non-blank mobile and a non-blank name.
					// Otherwise it shows the fallback text and hides the member call button.
					if (linkageDetails.getSenderMemberMobile() != null && !linkageDetails.getSenderMemberMobile().trim().equals("") && linkageDetails.getSenderMemberName() != null && !linkageDetails.getSenderMemberName().trim().equals("")) {
						viewHolder.setText(R.id.id_menber_message, linkageDetails.getSenderMemberMobile() + "\t\t\t" + linkageDetails.getSenderMemberName());
					} else {
						viewHolder.setText(R.id.id_menber_message, "无接收人员");
						viewHolder.setVisibility(R.id.menber_call, View.GONE);
					}
				} else if (mtype == 1) {
					viewHolder.setText(R.id.id_menber_name, roles[0]);
					if (linkageDetails.getReceiveMembeMobile() != null && !linkageDetails.getReceiveMembeMobile().trim().equals("") && linkageDetails.getReceiveMemberName() != null && !linkageDetails.getReceiveMemberName().trim().equals("")) {
						viewHolder.setText(R.id.id_menber_message, linkageDetails.getReceiveMembeMobile() + "\t\t\t" + linkageDetails.getReceiveMemberName());
					} else {
						viewHolder.setText(R.id.id_menber_message, "无接收人员");
						viewHolder.setVisibility(R.id.menber_call, View.GONE);
					}
				}

				viewHolder.setText(R.id.id_name, linkageDetails.getCustomerName())
						.setText(R.id.id_gender, linkageDetails.getGender())
						.setText(R.id.id_tel, linkageDetails.getMobile())
						.setText(R.id.id_sn, linkageDetails.getSn())
						.setText(R.id.id_rmk, linkageDetails.getRemarks())
						.setVisibility(R.id.customer_call, View.VISIBLE);

			}

			if (linkageDetails != null) {
				if (linkageDetails.getExpress() == null || linkageDetails.getExpress().size() == 0) {
					viewHolder
							.setVisibility(R.id.id_express_line, View.GONE);
					viewHolder.setVisibility(R.id.id_express_linearlayout, View.GONE);
				} else {
					viewHolder.setVisibility(R.id.id_express_line, View.VISIBLE);
					viewHolder.setVisibility(R.id.id_express_linearlayout, View.VISIBLE);
				}

				// The status string must hold an integer, because Integer.parseInt throws
				// NumberFormatException otherwise. For example, 2 matches the ordinal of servering
				// and shows 正在服务, while a value outside 0 to 5 leaves the label unset.
				int status = Integer.parseInt(linkageDetails.getStatus());
				if (LinkageCustomerStatus.sender_commit.ordinal() == status) {
					viewHolder.setText(R.id.id_current_status, "(当前状态：联动发起)");
				} else if (LinkageCustomerStatus.receiveragent_auidt.ordinal() == status) {
					viewHolder.setText(R.id.id_current_status, "(当前状态：接收审核)");
				} else if (LinkageCustomerStatus.servering.ordinal() == status) {
					viewHolder.setText(R.id.id_current_status, "(当前状态：正在服务)");
				} else if (LinkageCustomerStatus.done.ordinal() == status) {
					viewHolder.setText(R.id.id_current_status, "(当前状态：联动完成)");
				} else if (LinkageCustomerStatus.invalid.ordinal() == status) {
					viewHolder.setText(R.id.id_current_status, "(当前状态：联动无效)");
					viewHolder.setText(R.id.id_tel, linkageDetails.getMobile());
				} else if (LinkageCustomerStatus.terminal.ordinal() == status) {
					viewHolder.setText(R.id.id_current_status, "(当前状态：联动失效)");
				}

				// For mtype 0 during receiver review (status 1), the add-customer button is
				// hidden.
				if (mtype == 0) {
					if (LinkageCustomerStatus.receiveragent_auidt.ordinal() == status) {
						viewHolder.setText(R.id.id_tel, linkageDetails.getMobile());
						viewHolder.setVisibility(R.id.id_add_customer, View.GONE);
					}
				}
			}

			// Picking 保存到通讯录 (index 0) opens AddCustomerActivity with the details. Picking 发起报备
			// needs a non-null mobile, and a comma-separated mobile first asks which number to
			// use. The cast requires mContext to be an Activity.
			viewHolder.setOnClickListener(R.id.id_add_customer, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Setting select to 1 here lets the report branch run, and the same value
					// becomes the preselected index in showchoosetel.
					select =1;
					String[] strings = {"保存到通讯录", "发起报备"};
					final List<String> datas = new ArrayList<String>();
					datas.add(strings[0]);
					datas.add(strings[1]);
					OptionPicker picker = new OptionPicker((Activity) mContext, datas);
					picker.setAnimationStyle(R.style.AnimationPicker);
					picker.setTextSize(12);
					picker.setTitleText("请选择对客户进行的操作");
					picker.setTopLineColor(Color.parseColor("#dcdcdc"));
					picker.setCancelTextColor(mContext.getResources().getColor(R.color.blue1));
					picker.setSubmitTextColor(mContext.getResources().getColor(R.color.blue1));
					picker.setLineColor(mContext.getResources().getColor(R.color.select_line_color));
					picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
					picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
						@Override
						public void onOptionPicked(int index, String item) {
							if (index == 0) {
								Intent intent = new Intent(mContext, AddCustomerActivity.class);
								intent.putExtra("linkageDetails", linkageDetails);
								intent.putExtra("type", "liandong");
								intent.putExtra("Type", "Add");
								mContext.startActivity(intent);
							} else if (select == 1 && linkageDetails.getMobile() != null) {
								if (linkageDetails.getMobile().split(",").length > 1) {
									showchoosetel(linkageDetails);
								} else {
									// When Util.persion returns false, the report screen is not
									// opened.
									if (!Util.persion(mContext)) {
										return;
									}
									Intent intent = new Intent(mContext, NewRealtyBaoBeiCreateActivity.class);
									intent.putExtra("linkageDetails", linkageDetails);
									mContext.startActivity(intent);
								}
							}
						}

					});
					picker.show();
				}
			});

			viewHolder.setOnClickListener(R.id.customer_call, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					IntentUtil.callPhoneNumber(linkageDetails.getMobile());
				}
			});

			viewHolder.setOnClickListener(R.id.menber_call, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Calls the same member shown in the header: the sender for mtype 0 and the
					// receiver for any other value.
					if (mtype == 0) {
						IntentUtil.callPhoneNumber(linkageDetails
								.getSenderMemberMobile());
					} else {
						IntentUtil.callPhoneNumber(linkageDetails
								.getReceiveMembeMobile());
					}
				}
			});
		}
		return viewHolder.getConvertView();
	}

	/**
	 * Starts at 0 and becomes 1 on the first add-customer click; nothing in this adapter resets
	 * it.
	 */
	private int select = 0;

	/**
	 * Splits the mobile on commas, so a,b gives two choices, and opens a picker of them with index
	 * select preselected. Because details is reassigned to the passed object, the picked number
	 * replaces the mobile on that object itself before the report screen is opened with it.
	 */
	private void showchoosetel(final LinkageDetails linkageDetails) {
		final String tel = linkageDetails.getMobile();
		final String[] selectdata = tel.split(",");
		OptionPicker picker = new OptionPicker((Activity) mContext, selectdata);
		picker.setAnimationStyle(R.style.AnimationPicker);
		picker.setSelectedIndex(select);
		picker.setTextSize(12);
		picker.setTitleText("请选择需要报备的号码");
		picker.setTopLineColor(Color.parseColor("#dcdcdc"));
		picker.setCancelTextColor(mContext.getResources().getColor(R.color.blue1));
		picker.setSubmitTextColor(mContext.getResources().getColor(R.color.blue1));
		picker.setLineColor(mContext.getResources().getColor(R.color.select_line_color));
		picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
		picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(int index, String item) {
				LinkageDetails details = new LinkageDetails();
				details = linkageDetails;
				details.setMobile(selectdata[index]);

				if (!Util.persion(mContext)) {
					return;
				}
				Intent intent = new Intent(mContext, NewRealtyBaoBeiCreateActivity.class);
				intent.putExtra("linkageDetails", details);
				mContext.startActivity(intent);
			}
		});
		picker.show();
	}
}
