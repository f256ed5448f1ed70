package com.belvovia.activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ToastView;
import com.belvovia.R;
import com.belvovia.model.Customer;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;

/**
 * 报备客户
 */
public class NewRealtyBaoBeiCreateActivity extends BaseActivity implements
		BusinessResponse, OnWheelScrollListener {

	/*报备客户信息栏*/
	private SparseArray<String> customerIds = new SparseArray<String>(5);
	/**
	 * Kept in step with customerIds under the same keys. Each value is "phone:name", for example
	 * "13800000000:Li".
	 */
	private SparseArray<String> tmpcustomerinfos = new SparseArray<String>(5);

	/**
	 * Row n of the form uses customer_namen and customer_phonen. The view id of customer_namen is
	 * that row's key in both SparseArrays.
	 */
	private EditText customer_name1;
	private EditText customer_name2;
	private EditText customer_name3;
	private EditText customer_name4;
	private EditText customer_name5;
	private EditText customer_phone1;
	private EditText customer_phone2;
	private EditText customer_phone3;
	private EditText customer_phone4;
	private EditText customer_phone5;

	/**
	 * Mirrors sexn: true only when sexn is 1.
	 */
	private boolean isman1;
	private boolean isman2;
	private boolean isman3;
	private boolean isman4;
	private boolean isman5;

	/**
	 * For each row, manimgn/manimgtn and wumanimgn/wumanimgtn form a two-way choice. When one side
	 * is set, the other side always gets the opposite drawable and text colour.
	 */
	private ImageView manimg1;
	private ImageView manimg2;
	private ImageView manimg3;
	private ImageView manimg4;
	private ImageView manimg5;
	private TextView manimgt1;
	private TextView manimgt2;
	private TextView manimgt3;
	private TextView manimgt4;
	private TextView manimgt5;
	private ImageView wumanimg1;
	private ImageView wumanimg2;
	private ImageView wumanimg3;
	private ImageView wumanimg4;
	private ImageView wumanimg5;
	private TextView wumanimgt1;
	private TextView wumanimgt2;
	private TextView wumanimgt3;
	private TextView wumanimgt4;
	private TextView wumanimgt5;

	private LinearLayout top_right_button;
	private View view;

	// -1: 未选择, 0: 女, 1: 男
	private int sex1 = -1;
	private int sex2 = -1;
	private int sex3 = -1;
	private int sex4 = -1;
	private int sex5 = -1;

	/**
	 * Read by onNewIntent to decide which row the returned customer fills.
	 */
	int requestCode;

	/**
	 * Set true when onNewIntent fills rows 1, 2, 3 and 5 respectively.
	 */
	boolean ad;
	boolean ad1;
	boolean ad2;
	boolean ad4;


	String customerId;
	String customerName;
	String customerPhone;



	/**
	 * Fills one customer row from a picked customer carried by the intent. requestCode picks the
	 * row: 1, 6, 7, 8 and 9 fill rows 1 to 5 in that order. Any other code, or a null intent,
	 * changes nothing. Each branch checks for a duplicate first, so a rejected pick leaves every
	 * row, map and flag untouched.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (requestCode == 1) {
			if (intent != null) {
				// The empty-string prefix turns a missing extra into the text "null" rather than a
				// Java null. That keeps customerId.equals from throwing, but two missing ids then
				// count as the same customer.
				customerId = "" + intent.getStringExtra("customer_id");
				// Scans every row, including the one being filled. Picking the customer already
				// shown in this row is therefore rejected as well.
				if (customerIds.size() > 0) {
					for (int i = 0, size = customerIds.size(); i < size; i++) {
						if (customerId.equals(customerIds.valueAt(i))) {
							ToastView toast = new ToastView(
									getApplicationContext(), "该客户已经选择过！");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							// Restores the top-right button before the early return, so the screen
							// stays usable after a rejected pick.
							top_right_button.setClickable(true);
							return;
						}
					}
				}
				customerName = "" + intent.getStringExtra("customer_name");
				customerPhone = "" + intent.getStringExtra("customer_phone");
				// Calling equals on Customer.Gender.male tolerates a null extra. Any value other
				// than male, including a missing one, selects the female side.
				String gender = intent.getStringExtra("customer_sex");
				// 保存数据
				if(Customer.Gender.male.equals(gender)){
					isman1 = true;
					sex1 = 1;
					manimg1.setBackgroundResource(R.drawable.selected_iconsex);
					wumanimg1
							.setBackgroundResource(R.drawable.unselected_iconsex);
					// The two colour constants swap between the labels. The chosen side's label
					// gets -14932434 and the other gets -4013374, in every row.
					wumanimgt1.setTextColor(-4013374);
					manimgt1.setTextColor(-14932434);
				}else{
					sex1 = 0;
					isman1 = false;
					wumanimg1.setBackgroundResource(R.drawable.selected_iconsex);
					manimg1.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt1.setTextColor(-14932434);
					manimgt1.setTextColor(-4013374);
				}
				if (customerIds.size() >= 1) {
					if (customerIds
							.indexOfKey(customer_name1.getId()) > 0) {
						customerIds.remove(customer_name1.getId());
						tmpcustomerinfos.remove(customer_name1.getId());
					}
					// SparseArray.put replaces any value already under this key. Each row
					// therefore holds at most one customer id and one info string.
					customerIds.put(customer_name1.getId(),
							customerId);
					tmpcustomerinfos.put(customer_name1.getId(),
							customerPhone + ":" + customerName);
				} else {
					customerIds.put(customer_name1.getId(),
							customerId);
					tmpcustomerinfos.put(customer_name1.getId(),
							customerPhone + ":" + customerName);
				}

				// Set only after both maps are updated, so it never marks row 1 as filled without
				// a stored id.
				ad = true;
				// Text is written after the maps, so the fields always show the customer that was
				// just stored.
				customer_name1.setText(customerName);
				customer_phone1.setText(customerPhone);
			}
		} else if (requestCode == 7) {

			if (intent != null) {
				customerId = "" + intent.getStringExtra("customer_id");
				if (customerIds.size() > 0) {
					for (int i = 0, size = customerIds.size(); i < size; i++) {
						if (customerId.equals(customerIds.valueAt(i))) {
							ToastView toast = new ToastView(
									getApplicationContext(), "该客户已经选择过！");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							top_right_button.setClickable(true);
							return;
						}
					}
				}
				customerName = "" + intent.getStringExtra("customer_name");
				customerPhone = "" + intent.getStringExtra("customer_phone");
				if (customerIds.size() >= 1) {
					if (customerIds
							.indexOfKey(customer_name3.getId()) > 0) {
						customerIds.remove(customer_name3.getId());
						tmpcustomerinfos.remove(customer_name3.getId());
					}
					customerIds.put(customer_name3.getId(),
							customerId);
					tmpcustomerinfos.put(customer_name3.getId(),
							customerPhone + ":" + customerName);
				} else {
					customerIds.put(customer_name3.getId(),
							customerId);
					tmpcustomerinfos.put(customer_name3.getId(),
							customerPhone + ":" + customerName);
				}
				// Same steps as row 1, except the gender UI is updated after the text.
				ad2 = true;
				customer_name3.setText(customerName);
				customer_phone3.setText(customerPhone);
				String gender = intent.getStringExtra("customer_sex");
				// 保存数据
				if(Customer.Gender.male.equals(gender)){
					isman3 = true;
					sex3 = 1;
					manimg3.setBackgroundResource(R.drawable.selected_iconsex);
					wumanimg3
							.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt3.setTextColor(-4013374);
					manimgt3.setTextColor(-14932434);
				}else{
					sex3 = 0;
					isman3 = false;
					wumanimg3.setBackgroundResource(R.drawable.selected_iconsex);
					manimg3.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt3.setTextColor(-14932434);
					manimgt3.setTextColor(-4013374);

				}
			}
		} else if (requestCode == 8) {

			if (intent != null) {
				customerId = "" + intent.getStringExtra("customer_id");
				if (customerIds.size() > 0) {
					for (int i = 0, size = customerIds.size(); i < size; i++) {
						if (customerId.equals(customerIds.valueAt(i))) {
							ToastView toast = new ToastView(
									getApplicationContext(), "该客户已经选择过！");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							top_right_button.setClickable(true);
							return;
						}
					}
				}
				customerName = "" + intent.getStringExtra("customer_name");
				customerPhone = "" + intent.getStringExtra("customer_phone");
				// Row 4 keys on customer_name4's id. This branch sets no ad flag.
				if (customerIds.size() >= 1) {
					if (customerIds
							.indexOfKey(customer_name4.getId()) > 0) {
						customerIds.remove(customer_name4.getId());
						tmpcustomerinfos.remove(customer_name4.getId());
					}
					customerIds.put(customer_name4.getId(),
							customerId);
					tmpcustomerinfos.put(customer_name4.getId(),
							customerPhone + ":" + customerName);
				} else {
					customerIds.put(customer_name4.getId(),
							customerId);
					tmpcustomerinfos.put(customer_name4.getId(),
							customerPhone + ":" + customerName);
				}

				customer_name4.setText(customerName);
				customer_phone4.setText(customerPhone);
				String gender = intent.getStringExtra("customer_sex");
				// 保存数据
				if(Customer.Gender.male.equals(gender)){
					isman4 = true;
					sex4 = 1;
					manimg4.setBackgroundResource(R.drawable.selected_iconsex);
					wumanimg4
							.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt4.setTextColor(-4013374);
					manimgt4.setTextColor(-14932434);
				}else{
					sex4 = 0;
					isman4 = false;
					wumanimg4.setBackgroundResource(R.drawable.selected_iconsex);
					manimg4.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt4.setTextColor(-14932434);
					manimgt4.setTextColor(-4013374);
				}
			}
		} else if (requestCode == 9) {

			if (intent != null) {
				customerId = "" + intent.getStringExtra("customer_id");
				if (customerIds.size() > 0) {
					for (int i = 0, size = customerIds.size(); i < size; i++) {
						if (customerId.equals(customerIds.valueAt(i))) {
							ToastView toast = new ToastView(
									getApplicationContext(), "该客户已经选择过！");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							top_right_button.setClickable(true);
							return;
						}
					}
				}
				customerName = "" + intent.getStringExtra("customer_name");
				customerPhone = "" + intent.getStringExtra("customer_phone");
				if (customerIds.size() >= 1) {
					if (customerIds
							.indexOfKey(customer_name5.getId()) > 0) {
						customerIds.remove(customer_name5.getId());
						tmpcustomerinfos.remove(customer_name5.getId());
					}
					customerIds.put(customer_name5.getId(),
							customerId);
					tmpcustomerinfos.put(customer_name5.getId(),
							customerPhone + ":" + customerName);
				} else {
					customerIds.put(customer_name5.getId(),
							customerId);
					tmpcustomerinfos.put(customer_name5.getId(),
							customerPhone + ":" + customerName);
				}
				ad4 = true;
				customer_name5.setText(customerName);
				customer_phone5.setText(customerPhone);
				String gender = intent.getStringExtra("customer_sex");
				// 保存数据
				if(Customer.Gender.male.equals(gender)){
					isman5 = true;
					sex5 = 1;
					manimg5.setBackgroundResource(R.drawable.selected_iconsex);
					wumanimg5
							.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt5.setTextColor(-4013374);
					manimgt5.setTextColor(-14932434);
				}else{
					sex5 = 0;
					isman5 = false;
					wumanimg5.setBackgroundResource(R.drawable.selected_iconsex);
					manimg5.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt5.setTextColor(-14932434);
					manimgt5.setTextColor(-4013374);
				}
			}
		} else if (requestCode == 6) {
			if (intent != null) {
					// Same duplicate check as the other rows. It must run before anything is
					// stored so a rejected pick changes nothing.
					customerId = "" + intent.getStringExtra("customer_id");
					if (customerIds.size() > 0) {
						for (int i = 0, size = customerIds.size(); i < size; i++) {
							if (customerId.equals(customerIds.valueAt(i))) {
								ToastView toast = new ToastView(
										getApplicationContext(), "该客户已经选择过！");
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								top_right_button.setClickable(true);
								return;
							}
						}
					}
					customerName = "" + intent.getStringExtra("customer_name");
					customerPhone = "" + intent.getStringExtra("customer_phone");
					if (customerIds.size() >= 1) {
						if (customerIds
								.indexOfKey(customer_name2.getId()) > 0) {
							customerIds.remove(customer_name2.getId());
							tmpcustomerinfos.remove(customer_name2.getId());
						}
						customerIds.put(customer_name2.getId(),
								customerId);
						tmpcustomerinfos.put(customer_name2.getId(),
								customerPhone + ":" + customerName);
					} else {
						customerIds.put(customer_name2.getId(),
								customerId);
						tmpcustomerinfos.put(customer_name2.getId(),
								customerPhone + ":" + customerName);
					}
					ad1 = true;
					customer_name2.setText(customerName);
					customer_phone2.setText(customerPhone);
					String gender = intent.getStringExtra("customer_sex");
					// 保存数据
					if(Customer.Gender.male.equals(gender)){
						isman2 = true;
						sex2 = 1;
						manimg2.setBackgroundResource(R.drawable.selected_iconsex);
						wumanimg2
								.setBackgroundResource(R.drawable.unselected_iconsex);
						wumanimgt2.setTextColor(-4013374);
						manimgt2.setTextColor(-14932434);
					}else{
						sex2 = 0;
						isman2 = false;
						wumanimg2.setBackgroundResource(R.drawable.selected_iconsex);
						manimg2.setBackgroundResource(R.drawable.unselected_iconsex);
						wumanimgt2.setTextColor(-14932434);
						manimgt2.setTextColor(-4013374);
					}

			}
		}
	}
}
