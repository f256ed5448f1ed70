/*
 * Builds a six-row vertical progress timeline inside a LinearLayout, one business_status_item row
 * per step, for a single record: a BaoBei, a DaiKanInfo or a ChengJiaoInfo. Each constructor
 * stores the Activity and exactly one record, leaving the other two record fields null. The caller
 * must then call the matching builder: addview for BaoBei, adddaikanview for DaiKanInfo,
 * addchengjiaoview for ChengJiaoInfo. Within each row, the loop index picks the step and the
 * record's status codes pick the texts, line colors and circle drawable. Edit-button listeners
 * launch other activities through the stored Activity with startActivityForResult, using request
 * codes 4, 5 and 6, so results come back to that Activity's onActivityResult.
 */
package com.belvovia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.util.TextUtil;
import com.belvovia.R;
import com.belvovia.activity.MyBaobeiToDaikanActivity;
import com.belvovia.activity.MyChengJiaoCommitActivity;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.model.BaoBei;
import com.belvovia.model.ChengJiaoInfo;
import com.belvovia.model.DaiKan;
import com.belvovia.model.DaiKanInfo;

public class BusinessHeadview {
	/**
	 * Used as the inflater context, as the Intent source and as the activity that receives every
	 * startActivityForResult result.
	 */
	public Activity activity;
	public Context context;
	/**
	 * Exactly one of these three record fields is set, depending on the constructor used. The
	 * builders read only their own field.
	 */
	public BaoBei baoBei;
	public DaiKanInfo daiKanInfo;
	public ChengJiaoInfo chengJiaoInfo;

	/**
	 * Constructor for addview: stores a BaoBei; daiKanInfo and chengJiaoInfo stay null.
	 */
	public BusinessHeadview(Activity activity, BaoBei baoBei) {
		this.activity = activity;
		this.baoBei = baoBei;
	}

	/**
	 * Constructor for adddaikanview and for the intent() listener path.
	 */
	public BusinessHeadview(Activity activity, DaiKanInfo dai_kan) {
		this.activity = activity;
		this.daiKanInfo = dai_kan;
	}

	/**
	 * Constructor for addchengjiaoview; the edit listener there checks chengJiaoInfo for null
	 * before launching.
	 */
	public BusinessHeadview(Activity activity, ChengJiaoInfo chengJiaoInfo) {
		this.activity = activity;
		this.chengJiaoInfo = chengJiaoInfo;
	}

	/**
	 * Appends six rows to l and does not clear l first, so calling it twice leaves twelve rows.
	 * Requires the ChengJiaoInfo constructor: row 0 reads chengJiaoInfo fields without a null
	 * check, so a null record throws NullPointerException.
	 */
	public void addchengjiaoview(final LinearLayout l) {

		// Row index i selects the step. Rows 0, 2 and 4 begin the three phases; rows 1, 3 and 5
		// hold each phase's follow-up state.
		for (int i = 0; i < 6; i++) {

			// Each row is a fresh inflation with no parent; it is attached to l only at the end of
			// the iteration.
			View v = LayoutInflater.from(activity).inflate(R.layout.business_status_item, null);

			TextView color_step_image = (TextView) v.findViewById(R.id.step);
			TextView color_step_top_line = (TextView) v.findViewById(R.id.id_top_line);
			TextView color_step_bottom_line = (TextView) v.findViewById(R.id.id_buttom_line);
			TextView edit = (TextView) v.findViewById(R.id.bianji);
			TextView color_step_image_bc = (TextView) v.findViewById(R.id.id_circular);
			TextView color_step_text = (TextView) v.findViewById(R.id.id_state);
			TextView color_step_date = (TextView) v.findViewById(R.id.id_time);
			// The edit button starts hidden; later branches may restyle it but never make it
			// visible again.
			edit.setVisibility(View.GONE);
			// A tap opens MyChengJiaoCommitActivity with option_type 3 and the whole record under
			// "chengjiao_info", using request code 6. Any exception thrown while building or
			// starting the Intent is caught and dropped, so a failed tap does nothing.
			edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (chengJiaoInfo != null) {
							Intent intent = new Intent(activity, MyChengJiaoCommitActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("option_type", 3);
							bundle.putSerializable("chengjiao_info", chengJiaoInfo);
							intent.putExtras(bundle);
							activity.startActivityForResult(intent, 6);
						}
					} catch (Exception e) {
					}
				}
			});
			// The phase label circle is hidden by default and shown only on rows 0, 2 and 4, each
			// with its own label text.
			color_step_image.setVisibility(View.INVISIBLE);

			// Row 0 hides its top connector because no step sits above it.
			if (i == 0) {
				// ①첫번째 아이템

				color_step_top_line.setVisibility(View.INVISIBLE);
				color_step_image.setText("报备");
				color_step_image.setVisibility(View.VISIBLE);

				color_step_text.setText("发起报备");
				color_step_date.setText(chengJiaoInfo.baobei_create_time);
			}

			if (i == 1) {
				color_step_text.setText("报备有效");
				color_step_date.setText(chengJiaoInfo.baobei_audit_time);
			}

			if (i == 2) {
				color_step_image.setText("带看");
				color_step_image.setVisibility(View.VISIBLE);
				color_step_text.setText("已转带看");
				color_step_date.setText(chengJiaoInfo.daikan_create_time);
			}
			if (i == 3) {
				color_step_text.setText("审核通过");
				color_step_date.setText(chengJiaoInfo.daikan_audit_time);

			}
			// For status 1 the bottom line gets 0xFFFA3D20. This matches the top line that row 5
			// gets for the same status, so the connector between the rows is one color.
			if (i == 4) {
				color_step_date.setText(chengJiaoInfo.deal_date);
				color_step_image.setText("成交");
				color_step_image.setVisibility(View.VISIBLE);
				color_step_text.setText("已转成交");
				if (chengJiaoInfo.status == 1) {
					color_step_bottom_line.setBackgroundColor(0xFFFA3D20);
				}
			}

			if (i == 5) {
				// The date is blanked when audit_name is empty or audit_time is "-". Emptiness is
				// tested on the name, not the time. For example, audit_name "" with any audit_time
				// gives an empty date.
				if (TextUtil.isEmpty(chengJiaoInfo.audit_name) || "-".equals(chengJiaoInfo.audit_time)) {
					color_step_date.setText("");
				} else {
					color_step_date.setText(chengJiaoInfo.audit_time);
				}				
				// Status 1 uses the unpass icon, status 2, 3 or 5 the current icon, and status 4
				// the pass icon. Any other status keeps the state text and circle defined in the
				// layout.
				if (chengJiaoInfo.status == 1) {
					color_step_top_line.setBackgroundColor(0xFFFA3D20);
					color_step_bottom_line.setBackgroundColor(0xFFE0E0E0);
					color_step_image_bc.setBackgroundResource(R.drawable.unpass_icon);
					color_step_text.setTextColor(0xFFDA3D20);
					color_step_text.setText("审核不通过");
					edit.setBackgroundResource(R.drawable.biankuangfa3d201fp);
					edit.setText("重新编辑");
					edit.setTextColor(0xFFDA3D20);
					if (chengJiaoInfo.filingType != 1) {
						edit.setVisibility(View.GONE);
					}
				}
				if (chengJiaoInfo.status == 2 || chengJiaoInfo.status == 3 || chengJiaoInfo.status == 5) {
					color_step_text.setText("审核中");
					color_step_image_bc.setBackgroundResource(R.drawable.status_current_icon);
					color_step_bottom_line.setVisibility(View.INVISIBLE);
				}
				if (chengJiaoInfo.status == 4) {
					color_step_text.setText("交易成功");
					color_step_image_bc.setBackgroundResource(R.drawable.pass_icon);
				}
				// Row 5 ends the timeline, so its bottom connector is hidden for every status.
				// This also repeats the hiding done in the 2/3/5 branch.
				color_step_bottom_line.setVisibility(View.INVISIBLE);
			}

			l.addView(v);
		}
	}

	/**
	 * Same six-row structure as addchengjiaoview, but rows 0–3 come from the DaiKanInfo times and
	 * status, and rows 4–5 from its chengjiao_status. Requires the DaiKanInfo constructor, because
	 * daiKanInfo fields are read without null checks.
	 */
	public void adddaikanview(final LinearLayout l) {

		for (int i = 0; i < 6; i++) {

			View v = LayoutInflater.from(activity).inflate(R.layout.business_status_item, null);

			TextView color_step_image = (TextView) v.findViewById(R.id.step);
			TextView color_step_top_line = (TextView) v.findViewById(R.id.id_top_line);
			TextView color_step_bottom_line = (TextView) v.findViewById(R.id.id_buttom_line);
			TextView edit = (TextView) v.findViewById(R.id.bianji);
			TextView color_step_image_bc = (TextView) v.findViewById(R.id.id_circular);
			TextView color_step_text = (TextView) v.findViewById(R.id.id_state);
			TextView color_step_date = (TextView) v.findViewById(R.id.id_time);
			edit.setVisibility(View.GONE);

			color_step_image.setVisibility(View.INVISIBLE);
			// The listener delegates to intent(), which chooses the target activity from
			// daiKanInfo.status at tap time.
			edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent();

				}
			});

			if (i == 0) {
				// ①첫번째 아이템

				color_step_top_line.setVisibility(View.INVISIBLE);
				color_step_image.setText("报备");
				color_step_image.setVisibility(View.VISIBLE);

				color_step_text.setText("发起报备");
				color_step_date.setText(daiKanInfo.baobei_create_time);
			}

			if (i == 1) {
				color_step_text.setText("报备有效");
				color_step_date.setText(daiKanInfo.baobei_audit_time);
			}

			if (i == 2) {
				color_step_image.setText("带看");
				color_step_image.setVisibility(View.VISIBLE);
				color_step_text.setText("已转带看");
				color_step_date.setText(daiKanInfo.create_time);
				// For status 3 or 4 the bottom line gets 0xFFDA3D20, joining the failure styling
				// that row 3 applies for the same statuses.
				if (daiKanInfo.status == 3 || daiKanInfo.status == 4) {
					color_step_bottom_line.setBackgroundColor(0xFFDA3D20);
				}
				color_step_date.setText(daiKanInfo.create_time);
			}
			if (i == 3) {
				// The date is blank when audit_time is empty or equals the literal text "暂无";
				// otherwise the stored time is shown.
				if (TextUtil.isEmpty(daiKanInfo.audit_time) || "暂无".equals(daiKanInfo.audit_time)) {
					color_step_date.setText("");
				} else {
					color_step_date.setText(daiKanInfo.audit_time);
				}
				// The status checks in row 3 test distinct values, so at most one applies. Status
				// 1 shows current, 2 and 5 show pass in 0xFF27A0FF, and 3 and 4 show unpass with
				// different texts. Any other status keeps the layout defaults.
				if (daiKanInfo.status == 1) {
					color_step_text.setText("审核中");
					color_step_image_bc.setBackgroundResource(R.drawable.status_current_icon);
					color_step_bottom_line.setBackgroundColor(0xFFE0E0E0);
				}
				if (daiKanInfo.status == 2) {
					color_step_text.setText("审核通过");
					color_step_image_bc.setBackgroundResource(R.drawable.pass_icon);
					color_step_bottom_line.setBackgroundColor(0xFF27A0FF);
					color_step_text.setTextColor(0xFF27A0FF);
					edit.setText("提交成交");
					edit.setBackgroundResource(R.drawable.biankuang27a0ff1fp);
					edit.setVisibility(View.GONE);
				}

				if (daiKanInfo.status == 3 || daiKanInfo.status == 4) {
					color_step_top_line.setBackgroundColor(0xFFFA3D20);
					color_step_bottom_line.setBackgroundColor(0xFFE0E0E0);
					color_step_image_bc.setBackgroundResource(R.drawable.unpass_icon);
					color_step_text.setTextColor(0xFFDA3D20);
					if (daiKanInfo.status == 3)
						color_step_text.setText("审核不通过");
					else
						color_step_text.setText("带看失效");
					edit.setBackgroundResource(R.drawable.biankuangfa3d201fp);
					edit.setText("重新编辑");
					edit.setTextColor(0xFFDA3D20);
					edit.setVisibility(View.GONE);
				}

				if (daiKanInfo.status == 5) {
					color_step_top_line.setBackgroundColor(0xFF27A0FF);
					color_step_bottom_line.setBackgroundColor(0xFF27A0FF);
					color_step_image_bc.setBackgroundResource(R.drawable.pass_icon);
					color_step_text.setTextColor(0xFF27A0FF);
					color_step_text.setText("审核通过");
					edit.setBackgroundResource(R.drawable.biankuang27a0ff1fp);
					edit.setText("提交成交");
					edit.setTextColor(0xFF27A0FF);
				}

			}

			// Row 4 starts in a grey pending state with a hidden date. The checks below run in
			// order and the last match wins. Example: status 2 with chengjiao_status 1 first sets
			// the current icon, then the converted branch switches to the pass icon and shows
			// chengjiao_create_time, and finally the bottom line turns 0xFFDA3D20.
			if (i == 4) {

				color_step_date.setVisibility(View.INVISIBLE);

				color_step_image.setText("成交");
				color_step_image.setVisibility(View.VISIBLE);
				color_step_text.setText("待转成交");
				color_step_text.setTextColor(0xFF999999);
				color_step_top_line.setBackgroundColor(0xFFE0E0E0);
				color_step_bottom_line.setBackgroundColor(0xFFE0E0E0);
				color_step_image_bc.setBackgroundResource(R.drawable.null_icon);

				if (daiKanInfo.status == 2) {
					color_step_text.setTextColor(0xFF27A0FF);
					color_step_image_bc.setBackgroundResource(R.drawable.status_current_icon);
					color_step_top_line.setBackgroundColor(0xFF27A0FF);
				}

				// Either status 5 or any chengjiao_status other than -1 switches the row to the
				// converted text and shows chengjiao_create_time.
				if (daiKanInfo.status == 5 || daiKanInfo.chengjiao_status != -1) {
					color_step_text.setText("已转成交");
					color_step_text.setTextColor(0xFF27A0FF);
					color_step_image_bc.setBackgroundResource(R.drawable.pass_icon);
					color_step_top_line.setBackgroundColor(0xFF27A0FF);
					color_step_bottom_line.setBackgroundColor(0xFF27A0FF);
					color_step_date.setVisibility(View.VISIBLE);
					color_step_date.setText(daiKanInfo.chengjiao_create_time);
				}
				if (daiKanInfo.chengjiao_status == 1) {
					color_step_date.setVisibility(View.VISIBLE);
					color_step_date.setText(daiKanInfo.chengjiao_create_time);
					color_step_bottom_line.setBackgroundColor(0xFFDA3D20);
				}

			}

			// Row 5 keeps grey defaults unless chengjiao_status is 1, 2, 3 or 4. Its bottom
			// connector is always hidden because it is the last row.
			if (i == 5) {

				color_step_date.setVisibility(View.INVISIBLE);

				color_step_text.setText("成交审核");
				color_step_text.setTextColor(0xFF999999);
				color_step_top_line.setBackgroundColor(0xFFE0E0E0);
				color_step_bottom_line.setBackgroundColor(0xFFE0E0E0);
				color_step_image_bc.setBackgroundResource(R.drawable.null_icon);
				color_step_bottom_line.setVisibility(View.INVISIBLE);

				// For status 2 or 3 the row is shown as current without a date; only status 1 and
				// status 4 reveal chengjiao_audit_time.
				if (daiKanInfo.chengjiao_status == 2 || daiKanInfo.chengjiao_status == 3) {
					color_step_text.setText("审核中");
					color_step_text.setTextColor(0xFF27A0FF);
					color_step_image_bc.setBackgroundResource(R.drawable.status_current_icon);
					color_step_top_line.setBackgroundColor(0xFF27A0FF);
				}

				// The top line color 0xFFDA3D20 matches the bottom line that row 4 sets for
				// chengjiao_status 1, so the connector between the rows is one color.
				if (daiKanInfo.chengjiao_status == 1) {
					color_step_date.setVisibility(View.VISIBLE);
					color_step_text.setText("审核不通过");
					color_step_date.setText(daiKanInfo.chengjiao_audit_time);
					color_step_image_bc.setBackgroundResource(R.drawable.unpass_icon);
					color_step_top_line.setBackgroundColor(0xFFDA3D20);
				}

				if (daiKanInfo.chengjiao_status == 4) {
					color_step_date.setVisibility(View.VISIBLE);
					color_step_text.setText("交易成功");
					color_step_text.setTextColor(0xFF27A0FF);
					color_step_date.setText(daiKanInfo.chengjiao_audit_time);
					color_step_image_bc.setBackgroundResource(R.drawable.pass_icon);
					color_step_top_line.setBackgroundColor(0xFF27A0FF);
				}

			}

			l.addView(v);
		}
	}

	/**
	 * Copies the listed fields from daiKanInfo into a new DaiKan and opens one of two activities.
	 * Status 3 opens MyBaobeiToDaikanActivity with option_type 2 and request code 5. Status 2
	 * opens MyChengJiaoCommitActivity with option_type 1 and request code 6. Any other status, or
	 * a null daiKanInfo, launches nothing. Exceptions are caught and dropped.
	 */
	private void intent() {
		try {
			if (daiKanInfo != null) {
				DaiKan dai_kan = new DaiKan();
				dai_kan.id = daiKanInfo.id;
				dai_kan.sn = daiKanInfo.sn;
				dai_kan.customer_id = daiKanInfo.customer_id;
				dai_kan.customer_name = daiKanInfo.customer_name;
				dai_kan.customer_phone = daiKanInfo.customer_phone;
				dai_kan.customer_url = daiKanInfo.customer_url;
				dai_kan.realty_id = daiKanInfo.realty_id;
				dai_kan.realty_name = daiKanInfo.realty_name;
				dai_kan.visit_time = daiKanInfo.visit_time;
				dai_kan.visit_content = daiKanInfo.visit_content;
				dai_kan.evidence_url = daiKanInfo.evidence_url;
				dai_kan.evidence_urls = daiKanInfo.evidence_urls;
				dai_kan.status = daiKanInfo.status;
				// customerIdsAndName is copied only when it is non-null, not the text "null" and
				// non-empty. Otherwise dai_kan keeps whatever value a new DaiKan starts with.
				if ((daiKanInfo.customerIdsAndName != null && !daiKanInfo.customerIdsAndName.equals("null") && daiKanInfo.customerIdsAndName
						.length() > 0)) {
					dai_kan.customerIdsAndName = daiKanInfo.customerIdsAndName;
				}
				if (daiKanInfo.status == 3) {
					Intent intent = new Intent(activity, MyBaobeiToDaikanActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("option_type", 2);
					bundle.putSerializable("dai_kan", dai_kan);
					intent.putExtras(bundle);
					activity.startActivityForResult(intent, 5);
				} else if (daiKanInfo.status == 2) {
					Intent intent = new Intent(activity, MyChengJiaoCommitActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("option_type", 1);
					bundle.putSerializable("dai_kan", dai_kan);
					intent.putExtras(bundle);
					activity.startActivityForResult(intent, 6);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the BaoBei timeline. baoBei must be non-null: row 0 reads create_time before the null
	 * check at its end, and rows 3–5 dereference baoBei without checks. Rows 0–1 follow status,
	 * row 2 mixes status and daikan_status, row 3 follows status and daikan_status, and rows 4–5
	 * follow chengjiao_status.
	 */
	public void addview(final LinearLayout l) {
		for (int i = 0; i < 6; i++) {

			View v = LayoutInflater.from(activity).inflate(R.layout.business_status_item, null);

			TextView color_step_image = (TextView) v.findViewById(R.id.step);
			TextView color_step_top_line = (TextView) v.findViewById(R.id.id_top_line);
			TextView color_step_bottom_line = (TextView) v.findViewById(R.id.id_buttom_line);
			TextView edit = (TextView) v.findViewById(R.id.bianji);
			TextView color_step_image_bc = (TextView) v.findViewById(R.id.id_circular);
			TextView color_step_text = (TextView) v.findViewById(R.id.id_state);
			TextView color_step_date = (TextView) v.findViewById(R.id.id_time);
			edit.setVisibility(View.GONE);

			color_step_image.setVisibility(View.INVISIBLE);

			if (i == 0) {
				// ①첫번째 아이템
				color_step_date.setText(baoBei.create_time);
				color_step_image.setVisibility(View.VISIBLE);
				color_step_image.setText("报备");
				color_step_top_line.setVisibility(View.INVISIBLE);
				color_step_text.setText("发起报备");
				color_step_image_bc.setBackgroundResource(R.drawable.pass_icon);
				// For status 6 or 7 the bottom line gets 0xFFFA3D20, matching the top line that
				// row 1 sets for those statuses.
				if (baoBei != null && (baoBei.status == 6 || baoBei.status == 7)) {
					color_step_bottom_line.setBackgroundColor(0xFFFA3D20);
				}
			}

			if (i == 1) {

				if (baoBei != null) {
					// Same blank-date rule as the ChengJiaoInfo timeline: the date is empty when
					// audit_name is empty or audit_time is "-".
					if (TextUtil.isEmpty(baoBei.audit_name)
							|| "-".equals(baoBei.audit_time)) {
						color_step_date.setText("");
					} else {
						color_step_date.setText(baoBei.audit_time);
					}					
					// Row 1 status mapping: 1 is current; 6 and 7 are unpass with different texts;
					// 2 and 5 are pass with the same text. Only statuses 6 and 2 attach an edit
					// listener.
					if (baoBei.status == 1) {
						color_step_image_bc.setBackgroundResource(R.drawable.status_current_icon);
						color_step_text.setText("审核中");
						color_step_bottom_line.setBackgroundColor(0xFFE0E0E0);
					}
					if (baoBei.status == 6) {
						color_step_top_line.setBackgroundColor(0xFFFA3D20);
						color_step_image_bc.setBackgroundResource(R.drawable.unpass_icon);
						color_step_text.setTextColor(0xFFDA3D20);
						color_step_text.setText("报备失效");
						edit.setBackgroundResource(R.drawable.biankuangfa3d201fp);
						edit.setText("重新提交");
						edit.setTextColor(0xFFDA3D20);
						edit.setVisibility(View.GONE);
						color_step_bottom_line.setBackgroundColor(0xFFE0E0E0);
						// A tap here calls createBaoBei, which reopens the creation screen for
						// this record with request code 4.
						edit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								createBaoBei();
							}
						});
					}
					if (baoBei.status == 7) {
						color_step_top_line.setBackgroundColor(0xFFFA3D20);
						color_step_image_bc.setBackgroundResource(R.drawable.unpass_icon);
						color_step_text.setTextColor(0xFFDA3D20);
						color_step_text.setText("报备无效");
						color_step_bottom_line.setBackgroundColor(0xFFE0E0E0);
					}

					if (baoBei.status == 2) {
						color_step_top_line.setBackgroundColor(0xFF27A0FF);
						color_step_image_bc.setBackgroundResource(R.drawable.pass_icon);
						color_step_text.setText("报备有效");
						color_step_bottom_line.setBackgroundColor(0xFF27A0FF);
						edit.setBackgroundResource(R.drawable.biankuang27a0ff1fp);
						edit.setText("提交带看");
						edit.setTextColor(0xFF27A0FF);
						edit.setVisibility(View.GONE);
						if (baoBei.filingType == 1)
							edit.setVisibility(View.GONE);
						// A tap opens MyBaobeiToDaikanActivity with option_type 1 and the record
						// under "bao_bei", using request code 5. Exceptions during the launch are
						// caught and dropped.
						edit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									Intent intent = new Intent(activity, MyBaobeiToDaikanActivity.class);
									Bundle bundle = new Bundle();
									bundle.putInt("option_type", 1);
									bundle.putSerializable("bao_bei", baoBei);
									intent.putExtras(bundle);
									activity.startActivityForResult(intent, 5);
								} catch (Exception e) {
								}
							}
						});
					}
					if (baoBei.status == 5) {
						color_step_top_line.setBackgroundColor(0xFF27A0FF);
						color_step_image_bc.setBackgroundResource(R.drawable.pass_icon);
						color_step_text.setText("报备有效");
						color_step_bottom_line.setBackgroundColor(0xFF27A0FF);
					}

				}

			}

			// Row 2 begins the second phase with a grey bottom line and a hidden date. The status
			// checks set the circle and text. The daikan_status checks run after them and override
			// both the date and the bottom line. Example: status 5 with daikan_status 3 first gets
			// a 0xFF27A0FF bottom line, which then turns 0xFFDA3D20.
			if (i == 2) {
				color_step_date.setVisibility(View.INVISIBLE);
				color_step_image.setText("带看");
				color_step_image.setVisibility(View.VISIBLE);
				color_step_text.setText("待转带看");
				color_step_bottom_line.setBackgroundColor(0xFFE0E0E0);

				if (baoBei != null) {

					if (baoBei.status == 1 || baoBei.status == 7) {
						color_step_text.setTextColor(0xFF999999);
						color_step_top_line.setBackgroundColor(0xFFE0E0E0);
						color_step_image_bc.setBackgroundResource(R.drawable.null_icon);
					}

					if (baoBei.status == 2) {
						color_step_image_bc.setBackgroundResource(R.drawable.status_current_icon);
						color_step_top_line.setBackgroundColor(0xFF27A0FF);
						color_step_text.setTextColor(0xFF1C262E);
					}

					if (baoBei.status == 6) {
						color_step_image_bc.setBackgroundResource(R.drawable.null_icon);
						color_step_top_line.setBackgroundColor(0xFFE0E0E0);
						color_step_text.setTextColor(0xFF999999);
						color_step_text.setText("待转带看");
					}

					if (baoBei.status == 5) {
						color_step_image_bc.setBackgroundResource(R.drawable.pass_icon);
						color_step_top_line.setBackgroundColor(0xFF27A0FF);
						color_step_text.setTextColor(0xFF27A0FF);
						color_step_bottom_line.setBackgroundColor(0xFF27A0FF);
						color_step_text.setText("已转带看");
						color_step_date.setVisibility(View.VISIBLE);

						color_step_bottom_line.setBackgroundColor(0xFF27A0FF);

						// Within status 5, the date text is filled only when daikan_status is not
						// -1; otherwise the date is visible but keeps the layout's text.
						if (baoBei.daikan_status != -1) {
							color_step_date.setVisibility(View.VISIBLE);
							color_step_date.setText(baoBei.daikan_create_time);
						}

					}

					if (baoBei.daikan_status == 3) {
						color_step_date.setText(baoBei.daikan_create_time);
						color_step_date.setVisibility(View.VISIBLE);

						color_step_bottom_line.setBackgroundColor(0xFFDA3D20);
					}

					if (baoBei.daikan_status == 4) {
						color_step_date.setText(baoBei.daikan_create_time);
						color_step_date.setVisibility(View.VISIBLE);

						color_step_bottom_line.setBackgroundColor(0xFFDA3D20);

					}
					if (baoBei.daikan_status == 2) {
						color_step_date.setText(baoBei.daikan_create_time);
						color_step_date.setVisibility(View.VISIBLE);

						color_step_bottom_line.setBackgroundColor(0xFF27A0FF);
					}

				}

			}
			// Row 3 shows current when status is 5 and grey otherwise. daikan_status 3, 4, 2 or 5
			// then replaces that styling and shows daikan_audit_time.
			if (i == 3) {

				color_step_date.setVisibility(View.INVISIBLE);
				if (baoBei.status == 5) {
					color_step_text.setText("审核中");
					color_step_text.setTextColor(0xFF1C262E);
					color_step_top_line.setBackgroundColor(0xFF27A0FF);
					color_step_bottom_line.setBackgroundColor(0xFFE0E0E0);
					color_step_image_bc.setBackgroundResource(R.drawable.status_current_icon);
				} else {
					color_step_text.setText("带看审核");
					color_step_text.setTextColor(0xFF999999);
					color_step_top_line.setBackgroundColor(0xFFE0E0E0);
					color_step_bottom_line.setBackgroundColor(0xFFE0E0E0);
					color_step_image_bc.setBackgroundResource(R.drawable.null_icon);
				}

				if (baoBei.daikan_status == 3) {
					color_step_text.setText("审核不通过");
					color_step_text.setTextColor(0xFFDA3D20);
					color_step_top_line.setBackgroundColor(0xFFDA3D20);
					color_step_bottom_line.setBackgroundColor(0xFFE0E0E0);
					color_step_image_bc.setBackgroundResource(R.drawable.unpass_icon);
					color_step_date.setText(baoBei.daikan_audit_time);
					color_step_date.setVisibility(View.VISIBLE);
				}
				if (baoBei.daikan_status == 4) {
					color_step_text.setText("带看失效");
					color_step_text.setTextColor(0xFFDA3D20);
					color_step_top_line.setBackgroundColor(0xFFDA3D20);
					color_step_bottom_line.setBackgroundColor(0xFFE0E0E0);
					color_step_image_bc.setBackgroundResource(R.drawable.unpass_icon);
					color_step_date.setText(baoBei.daikan_audit_time);
					color_step_date.setVisibility(View.VISIBLE);
				}
				if (baoBei.daikan_status == 2 || baoBei.daikan_status == 5) {
					color_step_text.setText("审核通过");
					color_step_text.setTextColor(0xFF27A0FF);
					color_step_top_line.setBackgroundColor(0xFF27A0FF);
					color_step_bottom_line.setBackgroundColor(0xFF27A0FF);
					color_step_image_bc.setBackgroundResource(R.drawable.pass_icon);
					color_step_date.setText(baoBei.daikan_audit_time);
					color_step_date.setVisibility(View.VISIBLE);
				}

			}

			if (i == 4) {

				color_step_date.setVisibility(View.INVISIBLE);

				color_step_image.setText("成交");
				color_step_image.setVisibility(View.VISIBLE);
				color_step_text.setText("待转成交");
				color_step_text.setTextColor(0xFF999999);
				color_step_top_line.setBackgroundColor(0xFFE0E0E0);
				color_step_bottom_line.setBackgroundColor(0xFFE0E0E0);
				color_step_image_bc.setBackgroundResource(R.drawable.null_icon);

				if (baoBei.daikan_status == 2) {
					color_step_text.setTextColor(0xFF27A0FF);
					color_step_top_line.setBackgroundColor(0xFF27A0FF);
					color_step_image_bc.setBackgroundResource(R.drawable.status_current_icon);
				}

				if (baoBei.chengjiao_status != -1) {
					color_step_text.setText("已转成交");
					color_step_text.setTextColor(0xFF27A0FF);
					color_step_top_line.setBackgroundColor(0xFF27A0FF);
					color_step_bottom_line.setBackgroundColor(0xFF27A0FF);

					color_step_image_bc.setBackgroundResource(R.drawable.pass_icon);
					color_step_date.setText(baoBei.chengjiao_create_time);
					color_step_date.setVisibility(View.VISIBLE);

					if (baoBei.chengjiao_status == 1) {
						color_step_bottom_line.setBackgroundColor(0xFFDA3D20);
					}
				}

			}

			// Row 5 is grey by default with its bottom connector hidden as the last row.
			// chengjiao_status 2 or 3 shows current, 1 shows unpass and 4 shows pass; the last two
			// always show chengjiao_audit_time.
			if (i == 5) {

				color_step_date.setVisibility(View.INVISIBLE);

				color_step_text.setText("成交审核");
				color_step_text.setTextColor(0xFF999999);
				color_step_top_line.setBackgroundColor(0xFFE0E0E0);
				color_step_bottom_line.setBackgroundColor(0xFFE0E0E0);
				color_step_image_bc.setBackgroundResource(R.drawable.null_icon);
				color_step_bottom_line.setVisibility(View.INVISIBLE);

				if (baoBei.chengjiao_status == 2 || baoBei.chengjiao_status == 3) {
					color_step_text.setText("审核中");
					color_step_text.setTextColor(0xFF27A0FF);
					color_step_top_line.setBackgroundColor(0xFF27A0FF);
					color_step_image_bc.setBackgroundResource(R.drawable.status_current_icon);
					color_step_date.setVisibility(View.VISIBLE);

					// hide the date when it is missing or the literal "null"
					if (TextUtil.isEmpty(baoBei.chengjiao_audit_time)) {
						color_step_date.setVisibility(View.INVISIBLE);
					} else if (!"null".equals(baoBei.chengjiao_audit_time)) {
						color_step_date.setText(baoBei.chengjiao_audit_time);
					} else {
						color_step_date.setVisibility(View.INVISIBLE);
					}

				}

				if (baoBei.chengjiao_status == 1) {
					color_step_text.setText("审核不通过");
					color_step_text.setTextColor(0xFFDA3D20);
					color_step_top_line.setBackgroundColor(0xFFDA3D20);
					color_step_image_bc.setBackgroundResource(R.drawable.unpass_icon);
					color_step_date.setText(baoBei.chengjiao_audit_time);
					color_step_date.setVisibility(View.VISIBLE);
				}

				if (baoBei.chengjiao_status == 4) {
					color_step_text.setText("交易成功");
					color_step_text.setTextColor(0xFF27A0FF);
					color_step_top_line.setBackgroundColor(0xFF27A0FF);
					color_step_image_bc.setBackgroundResource(R.drawable.pass_icon);
					color_step_date.setText(baoBei.chengjiao_audit_time);
					color_step_date.setVisibility(View.VISIBLE);
				}

			}

			l.addView(v);
		}
	}

	/**
	 * Does nothing for a null baoBei. Otherwise it sends the realty id and name, the record id as
	 * "filingId", and the whole record under "bao_bei" to NewRealtyBaoBeiCreateActivity with
	 * request code 4, so the caller can tell this result apart from codes 5 and 6.
	 */
	private void createBaoBei() {
		if (baoBei == null) {
			return;
		}
		Intent intent = new Intent(activity, NewRealtyBaoBeiCreateActivity.class);
		// 楼盘id
		intent.putExtra("realty_id", baoBei.realty_id);
		// 设置楼盘名称
		intent.putExtra("realty_name", baoBei.realty_name);
		// 设置报备ID
		intent.putExtra("filingId", baoBei.id);
		// 设置报备内容
		Bundle bundle = new Bundle();
		bundle.putSerializable("bao_bei", baoBei);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 4);
	}
}
