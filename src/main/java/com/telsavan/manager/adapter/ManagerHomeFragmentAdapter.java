/*
 * Backs a grid of home-screen shortcut cells. Each cell is driven by a pair of parallel arrays,
 * `titles` and `images`. For each position, `getView` picks one of three layouts: a plus cell, an
 * empty placeholder, or a normal titled cell. Normal cells also get `initNumber` to draw a count
 * badge from the `ManagerUser` passed in. Every cell then gets `addListener`, which matches the
 * title and installs a click handler that opens the matching screen. Most cell badges and handlers
 * depend on the static `ManagerUserDAO.user.brandStatus` being 3; other values hide the badge, and
 * most handlers show a toast instead of navigating.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telsavan.manager.activity.ManagerAuditListActivity;
import com.telsavan.manager.activity.ManagerBusinessActivity;
import com.telsavan.manager.activity.ManagerCustomerActivity;
import com.telsavan.manager.activity.ManagerCustomerServiceActivity;
import com.telsavan.manager.activity.ManagerDistributionActivity;
import com.telsavan.manager.activity.ManagerDistributionDetailActivity;
import com.telsavan.manager.activity.ManagerDistributionServeOrganizeListActivity;
import com.telsavan.manager.activity.ManagerFxActivity;
import com.telsavan.manager.activity.ManagerIndexRewardActivity;
import com.telsavan.manager.activity.ManagerLinkageActivity;
import com.telsavan.manager.activity.ManagerNewBaobeiActivity;
import com.telsavan.manager.activity.ManagerPerformanceActivity;
import com.telsavan.manager.activity.ManagerReferralActivity;
import com.telsavan.manager.activity.ManagerTuijianOtherActivity;
import com.telsavan.manager.activity.ManagerTuijianTypeActivity;
import com.telsavan.manager.activity.ManagerWtTuiJianActivity;
import com.telsavan.manager.activity.NewManagerwait;
import com.telsavan.manager.activity.count.ManagerFollowActivity;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.fragment.ManagerBaoBeiMainFragment;
import com.telsavan.manager.fragment.ManagerChengJiaoMainFragment;
import com.telsavan.manager.fragment.ManagerDaiKanMainFragment;
import com.telsavan.manager.fragment.ManagerMyRangeMainFragment;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.CustomReportActivity;
import com.belvovia.activity.SMSListActivity;
import com.belvovia.activity.yongjin.BrokerageChargesMainActivity;
import com.belvovia.fragment.MyChengJiaoMainFragment;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.taxicall.utils.Utils;

/**
 * The list adapter keeps no per-row state. Every cell is rebuilt from `titles`, `images` and the
 * `user` counts each time `getView` runs, so changing any of those only shows after the host view
 * asks for views again.
 */
public class ManagerHomeFragmentAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Supplies the badge counts, the user id and brand id passed on some clicks, and the admin
	 * flags that choose the `user_type` extra. `brandStatus` is read from `ManagerUserDAO.user`
	 * instead of this field.
	 */
	public ManagerUser user;
	public Handler parentHandler;
	private LayoutInflater inflater;
	/**
	 * Opened on the "managerInfo" preference file in the constructor; `uid` is read from it once
	 * there, so later changes to the stored value are not seen by this adapter.
	 */
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private String uid;

	/**
	 * Parallel to `images`: the entry at a position in each array describes the same cell.
	 * `getView` indexes `images` with every position below `titles.length`, so `images` must be at
	 * least as long as `titles`.
	 */
	private String[] titles = null;
	private int[] images = null;
	private DisplayMetrics dm = new DisplayMetrics();

	/**
	 * Callers must pass non-null `titles` and `images`, since `getCount` and `getView` dereference
	 * them without checks. The `dm` argument replaces the field's default `DisplayMetrics`
	 * instance.
	 */
	public ManagerHomeFragmentAdapter(Context context, ManagerUser user, DisplayMetrics dm, String[] titles, int[] images) {
		this.context = context;
		this.user = user;
		this.dm = dm;
		this.titles = titles;
		this.images = images;

		inflater = LayoutInflater.from(context);
		// Private mode keeps the "managerInfo" file readable only by this app. An absent "uid" key
		// yields the empty-string default.
		shared = context.getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		uid = shared.getString("uid", "");
	}

	/**
	 * The cell count comes from `titles` alone, so an `images` array longer than `titles` has its
	 * extra entries ignored.
	 */
	@Override
	public int getCount() {
		return titles.length;
	}

	/**
	 * Returns the same user object for every position, so callers cannot tell cells apart through
	 * `getItem`.
	 */
	@Override
	public Object getItem(int position) {
		return user;
	}

	/**
	 * All positions report id 0, so ids are not usable to tell cells apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Inflates a fresh view on every call and never reuses `convertView`. The layout is chosen
	 * from the image and title at `position`, and then `addListener` always runs so every returned
	 * cell has a click handler.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Guard for the case where both arrays are empty. It hands back whatever recycled view was
		// passed in, which may be null.
		if (images.length < 1 && titles.length < 1) {
			return convertView;
		}
		
		// Plus cell: both the plus drawable and the "default" title must match. Its listener then
		// falls into the "default" branch of `addListener`, which shows the "无更多功能" toast.
		if (images[position] == R.drawable.plus && titles[position] == "default") {
			View view = View.inflate(context, R.layout.manager_plus, null);
			addListener(position, view);
			return view;
		} else if (images[position] == 0 && titles[position] == "null") {
			View view = View.inflate(context, R.layout.manager_main_null, null);
			// Hides the divider on every fourth cell. For example, position 3 gives (3+1)%4 = 0
			// and is hidden, while position 4 gives 5%4 = 1 and keeps its line. Hidden positions
			// are therefore 3, 7, 11 and so on.
			if ((position + 1) % 4 == 0) {
				view.findViewById(R.id.line).setVisibility(View.GONE);
			}
			addListener(position, view);
			return view;
		}

		// Normal cell: the title text and image resource come straight from the two arrays at the
		// same index.
		View view = View.inflate(context, R.layout.manager_list_item_main, null);
		((TextView) view.findViewById(R.id.tv_title)).setText(titles[position]);
		((ImageView) view.findViewById(R.id.iv_image)).setImageResource(images[position]);

		// The badge must be filled before the view is returned. `initNumber` only touches the
		// badge when a count above zero matches the title; otherwise the badge keeps whatever the
		// layout defines.
		initNumber(position, view);

		addListener(position, view);
		// Same every-fourth-cell divider rule as the placeholder branch, so plus cells are the
		// only kind that never hide a line here.
		if ((position+1) % 4 == 0) {
			view.findViewById(R.id.line).setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Picks one count field from `user` by the cell title, writes it into the `baobei_num` view,
	 * and then shows or hides that view. Titles not listed here, or counts of zero or below, leave
	 * the badge untouched. The first matching branch wins, so each title fills at most one count.
	 */
	private void initNumber(int position, View view) {
		TextView numView = (TextView) view.findViewById(R.id.baobei_num);
		if (titles[position] == "报备"  && user.baobei_num > 0) {
			// Counts are capped for display: 150 becomes "99+", while 42 is shown as "42". Exactly
			// 99 is still shown as "99".
			if (user.baobei_num > 99) {
				numView.setText("99+");
			} else {
				numView.setText(String.valueOf(user.baobei_num));
			}
			// Visibility is set after the text, so the text is filled in even when the badge then
			// stays hidden. It is shown only when the shared `ManagerUserDAO.user` has
			// `brandStatus` 3, not based on this adapter's `user`.
			if(ManagerUserDAO.user.brandStatus != 3){
				numView.setVisibility(View.GONE);
			}else{
				numView.setVisibility(View.VISIBLE);
			}
		} else if (titles[position] == "成交" && user.chenjiao_num > 0) {
			if (user.chenjiao_num > 99) {
				numView.setText("99+");
			} else {
				numView.setText(String.valueOf(user.chenjiao_num));
			}
			if(ManagerUserDAO.user.brandStatus != 3){
				numView.setVisibility(View.GONE);
			}else{
				numView.setVisibility(View.VISIBLE);
			}
		} else if (titles[position] == "转介" && user.zhuanjie_num > 0) {
			if (user.zhuanjie_num > 99) {
				numView.setText("99+");
			} else {
				numView.setText(String.valueOf(user.zhuanjie_num));
			}
			if(ManagerUserDAO.user.brandStatus != 3){
				numView.setVisibility(View.GONE);
			}else{
				numView.setVisibility(View.VISIBLE);
			}
		} else if (titles[position] == "带看" && user.daikan_num > 0) {
			if (user.daikan_num > 99) {
				numView.setText("99+");
			} else {
				numView.setText(String.valueOf(user.daikan_num));
			}
			if(ManagerUserDAO.user.brandStatus != 3){
				numView.setVisibility(View.GONE);
			}else{
				numView.setVisibility(View.VISIBLE);
			}
		} else if (titles[position] == "联动" && user.liandong_num > 0) {
			if (user.liandong_num > 99) {
				numView.setText("99+");
			} else {
				numView.setText(String.valueOf(user.liandong_num));
			}
			if(ManagerUserDAO.user.brandStatus != 3){
				numView.setVisibility(View.GONE);
			}else{
				numView.setVisibility(View.VISIBLE);
			}
		} else if (titles[position] == "促销" && user.activity_num > 0) {
			if (user.activity_num > 99) {
				numView.setText("99+");
			} else {
				numView.setText(String.valueOf(user.activity_num));
			}
			if(ManagerUserDAO.user.brandStatus != 3){
				numView.setVisibility(View.GONE);
			}else{
				numView.setVisibility(View.VISIBLE);
			}
		} else if (titles[position] == "推荐" && user.recommend_num > 0) {
			if (user.recommend_num > 99) {
				numView.setText("99+");
			} else {
				numView.setText(String.valueOf(user.recommend_num));
			}
			if(ManagerUserDAO.user.brandStatus != 3){
				numView.setVisibility(View.GONE);
			}else{
				numView.setVisibility(View.VISIBLE);
			}
		}
		else if (titles[position] == "待我服务" && user.recommend_num > 0) {
			if (user.recommend_num > 99) {
				numView.setText("99+");
			} else {
				numView.setText(String.valueOf(user.recommend_num));
			}
			if(ManagerUserDAO.user.brandStatus != 3){
				numView.setVisibility(View.GONE);
			}else{
				numView.setVisibility(View.VISIBLE);
			}
		}else if (titles[position] == "我的成交" && user.chenjiao_num > 0) {
			if (user.chenjiao_num > 99) {
				numView.setText("99+");
			} else {
				numView.setText(String.valueOf(user.chenjiao_num));
			}
			if(ManagerUserDAO.user.brandStatus != 3){
				numView.setVisibility(View.GONE);
			}else{
				numView.setVisibility(View.VISIBLE);
			}
		}else if (titles[position] == "我的报备" && user.baobei_num > 0) {
			if (user.baobei_num > 99) {
				numView.setText("99+");
			} else {
				numView.setText(String.valueOf(user.baobei_num));
			}
			if(ManagerUserDAO.user.brandStatus != 3){
				numView.setVisibility(View.GONE);
			}else{
				numView.setVisibility(View.VISIBLE);
			}
		} else if (titles[position] == "我的带看" && user.daikan_num > 0) {
			if (user.daikan_num > 99) {
				numView.setText("99+");
			} else {
				numView.setText(String.valueOf(user.daikan_num));
			}
			if(ManagerUserDAO.user.brandStatus != 3){
				numView.setVisibility(View.GONE);
			}else{
				numView.setVisibility(View.VISIBLE);
			}
		}else if (titles[position] == "报备通知" && user.msgNum > 0) {
			if (user.msgNum > 99) {
				numView.setText("99+");
			} else {
				numView.setText(String.valueOf(user.msgNum));
			}
			if(ManagerUserDAO.user.brandStatus != 3){
				numView.setVisibility(View.GONE);
			}else{
				numView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Installs one click listener chosen by the cell title, and only the first matching branch
	 * applies. Most handlers follow the same order. First they refuse with a toast unless
	 * `brandStatus` is 3. Then they drop the click if `Util.isDoubleClick()` reports a repeat, set
	 * the static `BelvoviaTabsFragment.singSelect` to true, and start an activity from `context`.
	 */
	private void addListener(final int position, View view) {
		if (ManagerUserDAO.user.brandStatus == 3 || ManagerUserDAO.user.brandStatus != 3) {
			if (titles[position] == "报备") {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The status is read again at click time rather than when the view was
						// built. A user whose `brandStatus` changes to 3 after the grid was drawn
						// can therefore use the cell without the view being rebuilt.
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						// The double-click check runs only after the status gate passes, so
						// refused clicks never reach `isDoubleClick`.
						if (Util.isDoubleClick()){
							return;
						}
						// The "selected_tab_index" extra of 1 is also sent by the "成交", "带看" and
						// "我的带看" handlers.
						Intent intent = new Intent(context, ManagerBaoBeiMainFragment.class);
						BelvoviaTabsFragment.singSelect = true;
						intent.putExtra("selected_tab_index", 1);
						// `FLAG_ACTIVITY_NEW_TASK` lets `startActivity` work even when `context`
						// is not an Activity. Handlers that leave the flag out need the adapter to
						// have been built with an Activity context.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "成交") {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						if (Util.isDoubleClick()){
							return;
						}
						Intent intent = new Intent(context, ManagerChengJiaoMainFragment.class);
						intent.putExtra("selected_tab_index", 1);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						BelvoviaTabsFragment.singSelect = true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "平台推荐") {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						if (Util.isDoubleClick()){
							return;
						}
						Intent intent = new Intent(context, ManagerTuijianTypeActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						BelvoviaTabsFragment.singSelect = true;
						context.startActivity(intent);
					}
				});
			}  else if (titles[position] == "转介") {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						if (Util.isDoubleClick()){
							return;
						}
						Intent intent = new Intent(context, ManagerReferralActivity.class);
						// The admin flags are tested in a fixed order, so the first true one
						// decides the value. A user who is both developer admin and platform admin
						// gets `user_type` 3; a user with no admin flag gets 0.
						if (user.isDeveloperAdmin) {
							intent.putExtra("user_type", 3);
						} else if (user.isPlatformAdmin) {
							intent.putExtra("user_type", 1);
						} else if (user.isAgentAdmin) {
							intent.putExtra("user_type", 2);
						} else {
							intent.putExtra("user_type", 0);
						}
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						BelvoviaTabsFragment.singSelect = true;
						context.startActivity(intent);
					}
				});
			}  else if (titles[position] == "带看") {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						if (Util.isDoubleClick()){
							return;
						}
						Intent intent = new Intent(context, ManagerDaiKanMainFragment.class);
						intent.putExtra("selected_tab_index", 1);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						BelvoviaTabsFragment.singSelect = true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "联动") {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						if (Util.isDoubleClick()) {
							return;
						}
						Intent intent = new Intent(context, ManagerLinkageActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						BelvoviaTabsFragment.singSelect = true;
						context.startActivity(intent);

					}
				});
			} else if (titles[position] == "排行") {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						if (Util.isDoubleClick()){
							return;
						}
						Intent intent = new Intent(context, ManagerMyRangeMainFragment.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						BelvoviaTabsFragment.singSelect = true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "促销") {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						if (Util.isDoubleClick()){
							return;
						}
						Intent intent = new Intent(context, ManagerIndexRewardActivity.class);
						// The target screen receives the brand id taken from this adapter's
						// `user`.
						intent.putExtra("brandId", user.brandId);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						BelvoviaTabsFragment.singSelect = true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "推荐") {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						if (Util.isDoubleClick()){
							return;
						}
						// Unlike most handlers, this one adds no `FLAG_ACTIVITY_NEW_TASK`. The
						// same holds for "分销用户", "分销业务", "分销机构", "业务", "绩效" and "待我服务".
						Intent intent = new Intent(context, ManagerWtTuiJianActivity.class);
						BelvoviaTabsFragment.singSelect = true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "分销用户") {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						if (Util.isDoubleClick()) {
							return;
						}
						Intent intent = new Intent(context, ManagerDistributionActivity.class);
						BelvoviaTabsFragment.singSelect = true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "分销业务") {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						if (Util.isDoubleClick()) {
							return;
						}
						// Both "name" and "id" extras are sent as empty strings from this cell.
						Intent intent = new Intent(context, ManagerDistributionDetailActivity.class);
						intent.putExtra("name", "");
						BelvoviaTabsFragment.singSelect = true;
						intent.putExtra("id", "");
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "分销机构") {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						if (Util.isDoubleClick()) {
							return;
						}
						Intent intent = new Intent(context, ManagerDistributionServeOrganizeListActivity.class);
						// Passes the current user's `id` so the target list can be loaded for this
						// user.
						intent.putExtra("userId", user.id);
						BelvoviaTabsFragment.singSelect = true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "业务") {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						if (Util.isDoubleClick()){
							return;
						}
						Intent intent = new Intent(context, ManagerBusinessActivity.class);
						BelvoviaTabsFragment.singSelect = true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "绩效") {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						if (Util.isDoubleClick()){
							return;
						}
						Intent intent = new Intent(context, ManagerPerformanceActivity.class);
						BelvoviaTabsFragment.singSelect = true;
						context.startActivity(intent);
					}
				});
			}
			else if (titles[position] == "待我服务") {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						if (Util.isDoubleClick()) {
							return;
						}
						Intent intent = new Intent(context, NewManagerwait.class);
						BelvoviaTabsFragment.singSelect = true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "我的成交") {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						if (Util.isDoubleClick()) {
							return;
						}
						Intent intent = new Intent(context, MyChengJiaoMainFragment.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("iszhiyeguwen", 1);
						intent.putExtra("isAddlogs",false);
						BelvoviaTabsFragment.singSelect = true;
						context.startActivity(intent);
					}
				});

			}else if (titles[position] == "报备通知") {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						if (Util.isDoubleClick()) {
							return;
						}
						Intent intent = new Intent(context, SMSListActivity.class);
						BelvoviaTabsFragment.singSelect = true;
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("iszhiyeguwen", 1);
						// The unhandled count sent as "weichuli" comes from `user.message_num`.
						intent.putExtra("weichuli", user.message_num);
						context.startActivity(intent);
					}
				});

			} else if (titles[position].equals("default")) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(context.getApplicationContext(), "无更多功能", Toast.LENGTH_SHORT).show();
					}
				});
			}else if (titles[position].equals("自来访客户")) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						if (Util.isDoubleClick()) {
							return;
						}
						Intent intent = new Intent(context, ManagerCustomerActivity.class);
						BelvoviaTabsFragment.singSelect = true;
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}else if (titles[position].equals("分销经理")) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						if (Util.isDoubleClick()) {
							return;
						}
						Intent intent = new Intent(context, ManagerFxActivity.class);
						BelvoviaTabsFragment.singSelect = true;
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
			else if (titles[position].equals("服务客户")) {

				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						if (Util.isDoubleClick()) {
							return;
						}
						Intent intent = new Intent(context, ManagerCustomerServiceActivity.class);
						BelvoviaTabsFragment.singSelect = true;
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}else if (titles[position].equals("客户推荐")) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						if (Util.isDoubleClick()) {
							return;
						}
						Intent intent = new Intent(context, ManagerTuijianOtherActivity.class);
						BelvoviaTabsFragment.singSelect = true;
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}else if (titles[position].equals("我的报备")) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						if (Util.isDoubleClick()) {
							return;
						}
						Intent intent = new Intent(context, ManagerNewBaobeiActivity.class);
						BelvoviaTabsFragment.singSelect = true;
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}else if (titles[position].equals("我的带看")) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						if (Util.isDoubleClick()){
							return;
						}
						Intent intent = new Intent(context, ManagerDaiKanMainFragment.class);
						intent.putExtra("selected_tab_index", 1);
						intent.putExtra("iszhiyeguwen", 1);
						intent.putExtra("isAddlogs",false);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						BelvoviaTabsFragment.singSelect = true;
						context.startActivity(intent);
					}
				});
			}else if (titles[position].equals("跟进统计")) {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						// `Util.followcount` is set before the double-click check, so it becomes
						// true even when the click itself is then dropped. The "定制报表" handler does
						// the same.
						Util.followcount=true;
						if (Util.isDoubleClick()) {
							return;
						}
						Intent intent = new Intent(context, ManagerFollowActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						BelvoviaTabsFragment.singSelect = true;
						context.startActivity(intent);
					}
				});
			}else if (titles[position].equals("定制报表")) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ManagerUserDAO.user.brandStatus != 3){
							Utils.showToastView(context,"未开通功能，请先认证");
							return;
						}
						Util.followcount=true;
						if (Util.isDoubleClick()) {
							return;
						}
						Intent intent = new Intent(context, CustomReportActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						BelvoviaTabsFragment.singSelect = true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position].equals("审核记录")) {
				// "审核记录" and "佣金结算" have no `brandStatus` gate, so they open for users at any
				// status. Their only guard is the double-click check.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Util.isDoubleClick()) {
							return;
						}
						Intent intent = new Intent(context, ManagerAuditListActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						BelvoviaTabsFragment.singSelect = true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position].equals("佣金结算")) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Util.isDoubleClick()) {
							return;
						}
						Intent intent = new Intent(context, BrokerageChargesMainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						BelvoviaTabsFragment.singSelect = true;
						context.startActivity(intent);
					}

				});
			} else {
				// Every title that matches no branch, including the "null" placeholder, gets a
				// listener that does nothing. These cells still take the click without navigating
				// anywhere.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
		}
	}

}
