/*
 * Binds a list of ManagerBaoBei records to rows built from new_manager_baobei_list_item, filling
 * in customer, property, time and note text and choosing which action buttons and status label
 * each row shows. No tap is handled here. Each listener builds a Message holding the row position
 * and passes it directly to parentHandler, so the owning screen decides what each code does.
 * Button visibility depends on the item's status, the showoption flag and the user and permission
 * data read from ManagerUserDAO. Taps on the audit and daikan buttons are throttled by a timestamp
 * kept in this adapter.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.util.TextUtil;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerBaoBei;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.R;
import com.belvovia.Util;

import java.util.List;

public class ManagerBaoBeiAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read on every getCount and getView call, so a caller that changes this list must call
	 * notifyDataSetChanged before the ListView redraws.
	 */
	public List<ManagerBaoBei> list;

	/**
	 * 标记当前页面显示数据类型
	 */
	private int status_type;
	/**
	 * Public flag set by the owner: when true, rows with status 2, 6 or 7 show the option and
	 * daikan buttons. When false, those rows show none.
	 */
	public boolean showoption;
	/**
	 * Receives every row and button tap as a Message. The owner must assign it before any row can
	 * be tapped.
	 */
	public Handler parentHandler;
	public boolean isAddlogs = true;
	private LayoutInflater inflater;

	public ManagerBaoBeiAdapter(Context context, List<ManagerBaoBei> list, int status_type) {
		this.context = context;
		this.list = list;
		this.status_type = status_type;// 标记
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(final int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Rows are inflated without a parent, so each row's layout params come from the
			// ListView rather than from the item layout's root.
			convertView = inflater.inflate(R.layout.new_manager_baobei_list_item, null);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder.baobei_item_layout = (LinearLayout) convertView.findViewById(R.id.baobei_item_layout);//整个list的布局
			holder.layout_option = (LinearLayout) convertView.findViewById(R.id.layout_option);//有成交操作按钮
			holder.layout_baobei_audit = (LinearLayout) convertView.findViewById(R.id.layout_baobei_audit);//由审核按钮
			holder.baobei_customer_name = (TextView) convertView.findViewById(R.id.baobei_customer_name);//报备客户名字
			holder.areadly = (ImageView) convertView.findViewById(R.id.areadly);//是否进行跟进
			holder.baobei_customer_phone = (TextView) convertView.findViewById(R.id.baobei_customer_phone);//报备客户名字的电话
			holder.baobei_realty_name = (TextView) convertView.findViewById(R.id.baobei_realty_name);//报备房源或盘
			holder.baobei_plan_time = (TextView) convertView.findViewById(R.id.baobei_plan_time);//计划时间
			holder.baobei_other_content = (TextView) convertView.findViewById(R.id.baobei_other_content);//备注说明
			holder.layout_baobei_daikan = (LinearLayout) convertView.findViewById(R.id.layout_baobei_daikan);//待看按钮
			holder.layout_baobei_daikan.setVisibility(View.GONE);
			holder.baobei_create_time = (TextView) convertView.findViewById(R.id.baobei_create_time);//创建时间

			holder.baobei_person_num = (TextView) convertView.findViewById(R.id.baobei_person_num);//报备人数
			holder.baobei_status = (TextView) convertView.findViewById(R.id.baobei_status);//报备状态
			holder.view2 = convertView.findViewById(R.id.view2);//状态条后面的下划线
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ManagerBaoBei item = list.get(position);

		holder.num.setText("(" + (position + 1) + ")");
		// customerIdsAndName is read as comma-separated "id:name" pairs, and only the first name
		// is shown, followed by "等". For example, "3:X,4:Y" displays "X  等" and the phone field is
		// left empty. A value with no comma falls back to the single customer_name and
		// customer_phone.
		if (item.customerIdsAndName != null && !item.customerIdsAndName.equals("null") && item.customerIdsAndName.length() > 0 && item.customerIdsAndName.contains(",")) {
			String a = item.customerIdsAndName.split(",")[0].split(":")[1] + "  等";
			holder.baobei_customer_name.setText(a);
			holder.baobei_customer_phone.setText("");
		} else {
			holder.baobei_customer_name.setText(item.customer_name);//客户名字
			holder.baobei_customer_phone.setText(item.customer_phone);//客户电话号码
		}
		holder.baobei_realty_name.setText(item.realty_name);//报备房源；
		holder.baobei_plan_time.setText(item.plan_time);//计划报备时间
		if (TextUtil.isEmpty(item.other_content)) {//备注说明
			holder.baobei_other_content.setText("-");
		} else {
			holder.baobei_other_content.setText(item.other_content);
		}
		if (item.ready_house_type != null && !item.ready_house_type.equals("null") && item.ready_house_type.length() > 0) {
		}
		holder.baobei_create_time.setText(item.create_time);//创建时间；
		holder.baobei_person_num.setText(item.customer_num + "");//报备人数：
		holder.baobei_item_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 6;
				msg.arg1 = position;
				msg.arg2 = position;
				// handleMessage is called directly rather than through sendMessage, so the owner's
				// handler runs at once on the UI thread inside this click.
				parentHandler.handleMessage(msg);
			}
		});

		//待确认
		holder.layout_option.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This button is throttled by Util.isDoubleClick, not by this adapter's preTime,
				// so its taps do not block or get blocked by the audit and daikan buttons.
				if (Util.isDoubleClick()) {
					return;
				}
				Message msg = new Message();
				msg.what = 61;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});

		//审核
		holder.layout_baobei_audit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isDoubleClick()) {
					return;
				}
				Message msg = new Message();
				msg.what = 7;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});

		//待看
		holder.layout_baobei_daikan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isDoubleClick()) {
					return;
				}
				Message msg = new Message();
				// Uses the same code, 61, as the option button, so the handler cannot tell the two
				// apart and treats both taps alike.
				msg.what = 61;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});

		// Every conditional view is hidden again on each bind because rows are recycled. Without
		// this, a row reused from a status-2 item would keep its buttons when showing a status-1
		// item.
		holder.layout_option.setVisibility(View.GONE);
		holder.layout_baobei_audit.setVisibility(View.GONE);
		holder.layout_baobei_daikan.setVisibility(View.GONE);
		holder.areadly.setVisibility(View.GONE);
		ManagerUser mUser = ManagerUserDAO.getUser(context);
		// The follow-up marker is shown only to distribution users, distribution brands,
		// distribution managers or aty managers, and only when isFollowup is exactly "已跟进".
		if (mUser.isDistributionUser || mUser.isDistributionBrand || mUser.isDistributionManager || mUser.aty_manager) {
			if (item.isFollowup.equals("已跟进")) {
				holder.areadly.setVisibility(View.VISIBLE);
			}
		}
		// Writes the raw status number first, so any code that the mapping below does not cover
		// (for example 0, 3 or 4) stays on screen as a digit.
		holder.baobei_status.setText(item.status + "");
		if ((item.status == 2) || (item.status == 7)) {//待确认0 （下获客经纪人）待审核1有效2(上获客经纪人的状态)已来访3已成交4成交失败6(上获客经纪人)待看5 无效7(上获客经纪人的状态)
			if (showoption) {
				holder.layout_option.setVisibility(View.VISIBLE);
				holder.layout_baobei_daikan.setVisibility(View.VISIBLE);
			}
		} else if (item.status == 6) {
			if (showoption) {
				holder.layout_option.setVisibility(View.VISIBLE);
				holder.layout_baobei_daikan.setVisibility(View.VISIBLE);
			}
		} else {
			// For the remaining statuses, only status 1 can show buttons. It needs both the user's
			// aty_customerFilingCheck and the filingCheck authority, and it is not affected by
			// showoption.
			if (ManagerUserDAO.user != null && ManagerUserDAO.managerUserAuthories != null) {
				if ((item.status == 1) && ManagerUserDAO.user.aty_customerFilingCheck && ManagerUserDAO.managerUserAuthories.filingCheck) {
					holder.layout_option.setVisibility(View.VISIBLE);
					holder.layout_baobei_audit.setVisibility(View.VISIBLE);
				}
			}
		}
		// Whatever status_type holds, the label is made visible and codes 1, 2, 7, 6 and 5 are
		// replaced with text, so status_type does not change what a row displays.
		if (status_type == -1) {
			holder.baobei_status.setVisibility(View.VISIBLE);
			if (item.status == 1) {
				holder.baobei_status.setText("待审核");
			} else if (item.status == 2) {
				holder.baobei_status.setText(R.string.manager_baobei_status_effective);
			} else if (item.status == 7) {
				holder.baobei_status.setText(R.string.manager_baobei_status_invalid);
			} else if (item.status == 6) {
				holder.baobei_status.setText(R.string.manager_baobei_status_failure);
			} else if (item.status == 5) {
				holder.baobei_status.setText(R.string.manager_baobei_status_to_daikan);
			}
		} else {
			holder.baobei_status.setVisibility(View.VISIBLE);
			if (item.status == 1) {
				holder.baobei_status.setText("待审核");
			} else if (item.status == 2) {
				holder.baobei_status.setText(R.string.manager_baobei_status_effective);
			} else if (item.status == 7) {
				holder.baobei_status.setText(R.string.manager_baobei_status_invalid);
			} else if (item.status == 6) {
				holder.baobei_status.setText(R.string.manager_baobei_status_failure);
			} else if (item.status == 5) {
				holder.baobei_status.setText(R.string.manager_baobei_status_to_daikan);
			}

		}
		return convertView;
	}

	/**
	 * Measured in milliseconds and compared against System.currentTimeMillis() differences.
	 */
	private int delaySecond = 1000;//控制时间，即两次点击的时间间隔，此处是1秒
	private long preTime;//防止多次点击

	/**
	 * Reports a tap as repeated when it comes less than delaySecond after the previous one.
	 * preTime starts at 0, so the first tap always passes. preTime is updated even when a tap is
	 * rejected. For example, taps at 1000, 1600 and 2200 ms are blocked at 1600 and 2200, because
	 * each is within 1000 ms of the one before. The timer is shared by every row, so tapping row 1
	 * and then row 2 within a second drops the second tap.
	 */
	public boolean isDoubleClick() {
		long now = System.currentTimeMillis();
		boolean isDouble = now - preTime < delaySecond;
		preTime = now;
		return isDouble;
	}

	/**
	 * Caches each row's child views, found once when the row is inflated and stored as the view's
	 * tag, so rebinding a recycled row skips findViewById.
	 */
	class ViewHolder {
		TextView baobei_id;
		TextView baobei_customer_phone;
		LinearLayout showviwe;
		TextView baobei_customer_name, baobei_realty_name, baobei_plan_time, baobei_other_content, writefollow, baobei_ready_house_type, baobei_brand, baobei_failure_time, baobei_create_time, baobei_person_num;
		TextView baobei_status;
		LinearLayout layout_option, layout_baobei_daikan, layout_baobei_audit, baobei_failure_time_layout;
		ImageView baobei_customer_url, areadly;
		LinearLayout baobei_item_layout;
		LinearLayout baobei_customer_info;
		TextView num, zhankai;
		View view2;
		ImageView zhankaiimg;
	}
}
