package com.belvovia.activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.model.BaoBei;
import com.belvovia.model.Realty;
import com.belvovia.model.Session;
import com.belvovia.model.Uimodle.ViewMan;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import com.belvovia.utils.CommonUtils;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

/**
 * Screen for creating a report. The user fills up to five customer slots, and the result is sent
 * through BaoBeiDAO. The activity registers itself as the DAO's response listener.
 */
public class NewRealtyBaoBeiCreateActivity extends BaseActivity
	implements BusinessResponse, OnWheelScrollListener
{
	private String case_user_id = "";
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
	private boolean isman1, isman2, isman3, isman4, isman5;
	private EditText person_num;
	private TextView plan_time;

	private TextView ready_house_type;
	private EditText other_content;

	private BaoBeiDAO baobeiDao;
	private LinearLayout top_right_button;
	private String realty_id;
	private String realty_name;

	private ImageView baobei_yinhao1, baobei_yinhao2, baobei_yinhao3, baobei_yinhao4, baobei_yinhao5;

	private TextView tipcustomer_name1;
	private TextView tipcustomer_name2;
	private TextView tipcustomer_name3;
	private TextView tipcustomer_name4;
	private TextView tipcustomer_name5;
	private TextView tipcustomer_phone1;
	private TextView tipcustomer_phone2;
	private TextView tipcustomer_phone3;
	private TextView tipcustomer_phone4;
	private TextView tipcustomer_phone5;

	/**
	 * Realties picked for a fast report. Their ids are comma-joined into realtyIds when
	 * submitting.
	 */
	private List<Realty> selectList = new ArrayList<Realty>();// 快速报备时
	/**
	 * Keyed by slot index, not position. When it holds more entries than pnum, createBaoBei
	 * removes keys from the top down.
	 */
	private SparseArray<String> customerIds = new SparseArray<String>(5);

	private List<String> customerNameAndcustomerPhones = new ArrayList<String>();
	private SparseArray<String> tmpcustomerinfos = new SparseArray<String>(5);
	/**
	 * Phones gathered for one submit attempt. It is cleared at the start of each attempt, and
	 * duplicates are detected by comparing the set's size with the list's size.
	 */
	private HashSet<String> isrepeat = new HashSet<String>();
	private String name, phone;
	private int showPhone;

	private int pnum = 1;
	/**
	 * One flag per slot: add is slot 1, add1 slot 2, add2 slot 3, add3 slot 4, add4 slot 5. A slot
	 * takes part in a submit only while its flag is 1.
	 */
	int add = 1;
	int add1 = 0;
	int add2 = 0;
	int add3 = 0;
	int add4 = 0;

	private EditText viewMan, viewTel;
	private TextView tipviewman, tipviewtel;
	private List<ViewMan> list = new ArrayList<ViewMan>();
	/**
	 * History of view-man name/phone pairs, most recent first. It is written to SharedPreferences
	 * on every submit attempt that gets past the early checks.
	 */
	private List<ViewMan> savelist = new ArrayList<ViewMan>();

	private SharedPreferences sharedPreferences;
	String customerId;

	/**
	 * -1 means no gender chosen for that slot. Every submit path stops with a toast while a
	 * flagged slot still has -1. The isman fields, not these, decide between male and female in
	 * the sent string.
	 */
	private int sex1 = -1;
	private int sex2 = -1; 
	private int sex3 = -1;
	private int sex4 = -1;
	private int sex5 = -1;

	private String url;

	/**
	 * Binds the label views that turn red when their field fails validation.
	 */
	private void findtipview() {

		tipcustomer_name1 = (TextView) findViewById(R.id.tipcustomer_name1);
		tipcustomer_name2 = (TextView) findViewById(R.id.tipcustomer_name2);
		tipcustomer_name3 = (TextView) findViewById(R.id.tipcustomer_name3);
		tipcustomer_name4 = (TextView) findViewById(R.id.tipcustomer_name4);
		tipcustomer_name5 = (TextView) findViewById(R.id.tipcustomer_name5);
		tipcustomer_phone1 = (TextView) findViewById(R.id.tipcustomer_phone1);
		tipcustomer_phone2 = (TextView) findViewById(R.id.tipcustomer_phone2);
		tipcustomer_phone3 = (TextView) findViewById(R.id.tipcustomer_phone3);
		tipcustomer_phone4 = (TextView) findViewById(R.id.tipcustomer_phone4);
		tipviewman = (TextView) findViewById(R.id.tipviewman);
		tipviewtel = (TextView) findViewById(R.id.tipviewtel);
		tipcustomer_phone5 = (TextView) findViewById(R.id.tipcustomer_phone5);

	}

	/**
	 * Validates the flagged slots, builds a BaoBei and submits it. Mode 1 sends every flagged slot
	 * when ismore() is true; mode 0 sends only the first flagged slot. Each failed check shows a
	 * toast and returns before anything is sent.
	 */
	protected void createBaoBei() {

		viewTel.getText().toString().trim();
		// A realty id and name are both required. Blank or whitespace-only values stop the submit.
		if (realty_id == null || realty_id.trim().length() < 1)
		{
			Util.showToastView(this, R.string.baobei_create_realty_info);
			top_right_button.setClickable(true);
			return;
		}

		if (realty_name == null || realty_name.trim().length() < 1)
		{
			Util.showToastView(this, R.string.baobei_create_realty_info);
			top_right_button.setClickable(true);
			return;
		}
		// The button is clickable again from here on, so every later return leaves it usable.
		top_right_button.setClickable(true);
		// The primary name and phone come from the first flagged slot, checked in the order add,
		// add2, add1, add3, add4.
		if (add == 1)
		{
			name = customer_name1.getText().toString().trim();
			phone = customer_phone1.getText().toString().trim();
			if (sex1 == -1)
			{
				Util.showToastView(this, "请选择性别");
				return;
			}
		} else if (add2 == 1) {
			if (sex3 == -1)
			{
				Util.showToastView(this, "请选择性别");
				return;
			}
			name = customer_name3.getText().toString().trim();
			phone = customer_phone3.getText().toString().trim();
		} else if (add1 == 1) {
			if (sex2 == -1)
			{
				Util.showToastView(this, "请选择性别");
				return;
			}
			name = customer_name2.getText().toString().trim();
			phone = customer_phone2.getText().toString().trim();
		} else if (add3 == 1) {
			if (sex4 == -1)
			{
				Util.showToastView(this, "请选择性别");
				return;
			}
			name = customer_name4.getText().toString().trim();
			phone = customer_phone4.getText().toString().trim();

		} else if (add4 == 1) {
			if (sex5 == -1)
			{
				Util.showToastView(this, "请选择性别");
				return;
			}
			name = customer_name5.getText().toString().trim();
			phone = customer_phone5.getText().toString().trim();

		}
		String plan = ready_house_type.getText().toString().trim();
		// This local shadows the field pnum. Empty input counts as 1 person, and any other text
		// must parse as an int or Integer.parseInt throws NumberFormatException.
		int pnum;
		if (person_num.getText().toString().trim().length() < 1)
			pnum = 1;
		else
			pnum = Integer.parseInt(person_num.getText().toString());
		if (name.length() < 1 || phone.length() < 1)
		{
			Util.showToastView(this, R.string.baobei_create_empty_info);
			top_right_button.setClickable(true);
			if (add == 1)
			{
				tipcustomer_name1.setTextColor(Color.RED);
				tipcustomer_phone1.setTextColor(Color.RED);
			} else if (add2 == 1) {
				tipcustomer_name2.setTextColor(Color.RED);
				tipcustomer_phone2.setTextColor(Color.RED);
			} else if (add1 == 1) {
				tipcustomer_name3.setTextColor(Color.RED);
				tipcustomer_phone3.setTextColor(Color.RED);
			} else if (add3 == 1) {
				tipcustomer_name4.setTextColor(Color.RED);
				tipcustomer_phone4.setTextColor(Color.RED);
			} else if (add4 == 1) {
				tipcustomer_name5.setTextColor(Color.RED);
				tipcustomer_phone5.setTextColor(Color.RED);
			}

			return;
		} else if (viewTel.length() > 0) {
			if (viewTel.length() != 11) {
				Util.showToastView(this, "带看人手机格式不对，请重新输入,！");
				tipviewtel.setTextColor(Color.RED);
				top_right_button.setClickable(true);
				return;
			}
		} else if (viewMan.getText().length() == 11) {
			if (viewMan.getText().length() < 1) {
				Util.showToastView(this, "请输入带看人姓名");
				viewMan.setTextColor(Color.RED);
				viewMan.setTextColor(Color.RED);
				top_right_button.setClickable(true);
				return;
			}

		}

		// Only the length is enforced here. Fewer than 11 characters is rejected, while 11 or more
		// passes.
		if (phone.length() > 0) {
			if (phone.length() < 11) {
				Util.showToastView(this, "手机格式不对，请重新输入！");
				top_right_button.setClickable(true);
				return;
			} else {
				Boolean ismobile;

				ismobile = Util.isMobileNO(phone);

				if (phone.length() < 11) {
					Util.showToastView(this, "手机格式不对，请重新输入！");
					top_right_button.setClickable(true);
					return;
				}
			}
		}

		// Names flagged by CommonUtils.isHas, or containing a full-width comma or colon, are
		// rejected.
		if (CommonUtils.isHas(name) || name.contains("，") || name.contains("："))
		{
			Util.showToastView(this, "客户名字不能包含逗号或者冒号");
			top_right_button.setClickable(true);
			return;
		}

		// Clears state left by an earlier rejected attempt so its phones cannot count as
		// duplicates now.
		if (customerNameAndcustomerPhones.size() > 0) {
			customerNameAndcustomerPhones.clear();
		}
		if (isrepeat.size() > 0) {
			isrepeat.clear();
		}
		BaoBei baobei = new BaoBei();
		if (case_user_id != null && !case_user_id.equals("")) {
			baobei.case_user = case_user_id;
		}
		
		baobei.realty_url = url;
		baobei.realty_id = realty_id;
		baobei.realty_name = realty_name;
		baobei.customer_id = customerId;
		baobei.customer_name = name;
		baobei.customer_phone = phone;
		// Appends seconds to the picker text, so "14:30" becomes "14:30:00".
		baobei.plan_time = plan_time.getText().toString().trim() + ":00";
		baobei.ready_house_type = plan;
		baobei.other_content = other_content.getText().toString().trim();
		baobei.viewMan = viewMan.getText().toString().trim();
		baobei.viewTel = viewTel.getText().toString().trim();
		
		// Saves the view-man pair at the head of the history and drops an older entry with the
		// same name. Any exception here is swallowed, so a history failure never blocks the
		// submit.
		try {
			ViewMan sview = new ViewMan();
			if (baobei.viewMan != null && !"".equals(baobei.viewMan)) {
				sview.name = baobei.viewMan;
			}
			if (baobei.viewTel != null && !"".equals(baobei.viewTel)) {
				sview.phone = baobei.viewTel;
			}
			// With an empty history, sview is added, then found by name and removed, then
			// reinserted at 0. The history ends with exactly one entry.
			if (savelist.size() == 0) {
				savelist.add(sview);
			}
			for (int i = 0; i < savelist.size(); i++) {
				String tmpName = savelist.get(i).name;
				if (sview.name.equals(tmpName)) {
					savelist.remove(i);
					break;
				}
			}
			savelist.add(0, sview);
			JSONArray array = new JSONArray();
			for (int i = 0; i < savelist.size(); i++) {
				array.put(savelist.get(i).toJson());
			}
			String string = array.toString();
			// commit() writes synchronously. The key is per user, so each uid keeps its own
			// history.
			sharedPreferences.edit().putString("viewman" + Session.getInstance().uid, string).commit();
		} catch (Exception e) {
		}
		String tmpIds = "";
		int size = 0;
		// 快速上报
		baobei.fastlist = selectList;
		// Joins the selected ids with no trailing comma. For example, ids 3 and 7 give "3,7", and
		// an empty selection gives "".
		for (Realty realty : baobei.fastlist)
		{
			tmpIds = (size == 0) ? tmpIds + realty.id : tmpIds + "," + realty.id;
			++size;
		}
		baobei.realtyIds = tmpIds;
		// With exactly one fast-report realty, its id and name replace the ones taken from the
		// screen.
		if (selectList.size() == 1)
		{
			baobei.realty_id = selectList.get(0).id;
			baobei.realty_name = selectList.get(0).name;
		}
		Log.d("test", baobei.realtyIds);

		// Takes the larger of the stored count and the entered count. Mode 1 overwrites this later
		// with the number of flagged slots.
		if (this.pnum < pnum)
		{
			baobei.customer_num = pnum;
		} else
		{
			baobei.customer_num = this.pnum;
		}
		baobei.customerIds = "";
		baobei.customerNameAndcustomerPhone = "";
		// Seeds the duplicate set with the trimmed primary phone.
		isrepeat.add(phone);
		List<String> tmpnames = new ArrayList<String>();

		if (ismore()) {

			if (add == 1)
			{
				if (customer_name1.getText().toString().length() < 0 || customer_phone1.getText().toString().length() < 0) {
					Util.showToastView(this, R.string.baobei_create_empty_info);
					tipcustomer_name1.setTextColor(Color.RED);
					baobei.customerNameAndcustomerPhone = "";
					top_right_button.setClickable(true);
					if (sex1 == -1)
					{
						Util.showToastView(this, "请选择性别");
					}
					return;
				}
				if (sex1 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}

				// Each flagged slot needs a chosen gender and a phone of at least 11 characters.
				// Slots 2 to 5 also need a non-empty name without the forbidden characters.
				Util.isMobileNO(customer_phone1.getText().toString() + "");
				if (customer_phone1.getText().toString().length() < 11) {
					Util.showToastView(this, "手机格式不对，请重新输入！");
					tipcustomer_phone1.setTextColor(Color.RED);
					baobei.customerNameAndcustomerPhone = "";
					top_right_button.setClickable(true);
					return;
				}

				tmpnames.add(customer_phone1.getText().toString());

				if (CommonUtils.isHas(customer_name2.getText().toString())
						|| customer_name2.getText().toString().contains("，")
						|| customer_name2.getText().toString().contains("："))
				{
					Util.showToastView(this, "客户名字不能包含逗号或者冒号");
					top_right_button.setClickable(true);
					return;
				}
			}
			if (add1 == 1)
			{
				if (sex2 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				if (customer_name2.getText().toString().length() < 0 || customer_phone2.getText().toString().length() < 0) {
					Util.showToastView(this, R.string.baobei_create_empty_info);
					tipcustomer_name2.setTextColor(Color.RED);
					baobei.customerNameAndcustomerPhone = "";
					top_right_button.setClickable(true);
					return;
				}

				Boolean ismobile;

				ismobile = Util.isMobileNO(customer_phone2.getText().toString() + "");

				if (customer_phone2.getText().toString().length() < 11) {
					Util.showToastView(this, "手机格式不对，请重新输入！");
					tipcustomer_phone2.setTextColor(Color.RED);
					baobei.customerNameAndcustomerPhone = "";
					top_right_button.setClickable(true);
					return;
				}

				tmpnames.add(customer_phone2.getText().toString());
				if (customer_name2.getText().toString().equals(""))
				{
					Util.showToastView(this, R.string.baobei_create_empty_info);
					tipcustomer_name2.setTextColor(Color.RED);
					top_right_button.setClickable(true);
					return;
				}

				if (CommonUtils.isHas(customer_name2.getText().toString())
						|| customer_name2.getText().toString().contains("，")
						|| customer_name2.getText().toString().contains("："))
				{
					Util.showToastView(this, "客户名字不能包含逗号或者冒号");
					top_right_button.setClickable(true);
					return;
				}
			}

			if (add2 == 1)
			{
				if (sex3 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				if (customer_name3.getText().toString().length() < 0 || customer_phone3.getText().toString().length() < 0) {
					Util.showToastView(this, R.string.baobei_create_empty_info);
					tipcustomer_name3.setTextColor(Color.RED);
					baobei.customerNameAndcustomerPhone = "";
					top_right_button.setClickable(true);
					return;
				}

				Boolean ismobile;

				ismobile = Util.isMobileNO(customer_phone3.getText().toString() + "");

				if (customer_phone3.getText().toString().length() < 11) {
					Util.showToastView(this, "手机格式不对，请重新输入！");
					tipcustomer_phone3.setTextColor(Color.RED);
					top_right_button.setClickable(true);
					baobei.customerNameAndcustomerPhone = "";
					return;
				}
				tmpnames.add(customer_phone3.getText().toString());
				if (customer_name3.getText().toString().equals(""))
				{
					Util.showToastView(this, R.string.baobei_create_empty_info);
					tipcustomer_name3.setTextColor(Color.RED);
					top_right_button.setClickable(true);
					return;
				}

				if (CommonUtils.isHas(customer_name3.getText().toString())
						|| customer_name3.getText().toString().contains("，")
						|| customer_name3.getText().toString().contains("："))
				{
					Util.showToastView(this, "客户名字不能包含逗号或者冒号");
					top_right_button.setClickable(true);
					return;
				}
			}

			if (add3 == 1)
			{
				if (sex4 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				if (customer_name4.getText().toString().length() < 0 || customer_phone4.getText().toString().length() < 0) {
					Util.showToastView(this, R.string.baobei_create_empty_info);
					tipcustomer_phone4.setTextColor(Color.RED);
					baobei.customerNameAndcustomerPhone = "";
					top_right_button.setClickable(true);
					return;
				}

				Boolean ismobile;

				ismobile = Util.isMobileNO(customer_phone4.getText().toString() + "");

				if (customer_phone4.getText().toString().length() < 11) {
					Util.showToastView(this, "手机格式不对，请重新输入！");
					tipcustomer_phone4.setTextColor(Color.RED);
					baobei.customerNameAndcustomerPhone = "";
					top_right_button.setClickable(true);
					return;
				}
				tmpnames.add(customer_phone4.getText().toString());
				if (customer_name4.getText().toString().equals(""))
				{
					Util.showToastView(this, R.string.baobei_create_empty_info);
					tipcustomer_name4.setTextColor(Color.RED);
					top_right_button.setClickable(true);
					return;
				}

				if (CommonUtils.isHas(customer_name4.getText().toString())
						|| customer_name4.getText().toString().contains("，")
						|| customer_name4.getText().toString().contains("："))
				{
					Util.showToastView(this, "客户名字不能包含逗号或者冒号");
					top_right_button.setClickable(true);
					return;
				}
			}

			if (add4 == 1)
			{
				if (sex5 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				if (customer_name5.getText().toString().length() < 0 || customer_phone5.getText().toString().length() < 0) {
					Util.showToastView(this, R.string.baobei_create_empty_info);
					tipcustomer_phone5.setTextColor(Color.RED);
					baobei.customerNameAndcustomerPhone = "";
					top_right_button.setClickable(true);
					return;
				}

				Boolean ismobile;

				ismobile = Util.isMobileNO(customer_phone5.getText().toString() + "");

				if (customer_phone5.getText().toString().length() < 11) {
					Util.showToastView(this, "手机格式不对，请重新输入！");
					customer_phone5.setTextColor(Color.RED);
					baobei.customerNameAndcustomerPhone = "";
					top_right_button.setClickable(true);
					return;
				}
				tmpnames.add(customer_phone5.getText().toString());
				if (customer_name5.getText().toString().equals(""))
				{
					Util.showToastView(this, R.string.baobei_create_empty_info);
					tipcustomer_phone5.setTextColor(Color.RED);
					top_right_button.setClickable(true);
					return;
				}

				if (CommonUtils.isHas(customer_name5.getText().toString())
						|| customer_name5.getText().toString().contains("，")
						|| customer_name5.getText().toString().contains("："))
				{
					Util.showToastView(this, "客户名字不能包含逗号或者冒号");
					top_right_button.setClickable(true);
					return;
				}
			}
		}

		// Trims customerIds by key. For example, with 5 entries and pnum 2, cz is 3, so keys 3, 2
		// and 1 are removed. Key 0 is never removed by this loop.
		if (customerIds.size() != this.pnum)
		{
			if (customerIds.size() > this.pnum)
			{
				int cz = customerIds.size() - this.pnum;
				int cpz = cz;

				while (cpz > 0)
				{
					customerIds.remove(cpz);
					tmpcustomerinfos.remove(cpz);
					--cpz;
				}
			}
		}

		if (showPhone == 0)// 如果没有同时报备同一个手机号码,会校验手机号码是否重复
		{
			// Passes as long as isrepeat holds at least one more entry than
			// customerNameAndcustomerPhones.
			if (isrepeat.size() < customerNameAndcustomerPhones.size() + 1)
			{
				Util.showToastView(this, "手机号码有重复！");
				customerNameAndcustomerPhones.clear();
				top_right_button.setClickable(true);
				return;
			}
		}

		// The DAO is created once and reused by later submits. Registering the listener only here
		// avoids adding this activity twice.
		if (baobeiDao == null)
		{
			baobeiDao = new BaoBeiDAO(this);
			baobeiDao.addResponseListener(this);
		}

		// Mode 1: every flagged slot is encoded and sent in one request.
		if (ismore()) {
			List<String> cpinfolist = new ArrayList<String>();
			if (add == 1)
			{
				if (sex1 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				cpinfolist.add(customer_phone1.getText().toString());
			}
			if (add1 == 1)
			{
				if (sex2 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				cpinfolist.add(customer_phone2.getText().toString());

			}
			if (add2 == 1)
			{
				if (sex3 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				cpinfolist.add(customer_phone3.getText().toString());

			}
			if (add3 == 1)
			{
				if (sex4 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				cpinfolist.add(customer_phone4.getText().toString());

			}
			if (add4 == 1)
			{
				if (sex5 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				cpinfolist.add(customer_phone5.getText().toString());

			}
			if (showPhone == 0)// 如果没有同时报备同一个手机号码,会校验手机号码是否重复
			{
				// isrepeat already holds the primary phone, which is also one of the flagged
				// slots. The set size equals the list size only when all flagged phones differ;
				// for example, phones A, B, A give a set of 2 against a list of 3, so the submit
				// is rejected.
				for (int i = 0; i < cpinfolist.size(); i++) {
					isrepeat.add(cpinfolist.get(i));

				}
				if (isrepeat.size() != cpinfolist.size())
				{
					Util.showToastView(this, "手机号码有重复！");
					top_right_button.setClickable(true);
					return;
				}
			}
			List<String> info = new ArrayList<String>();
			if (add == 1)
			{
				if (sex1 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				// The flag is "1" when the slot's yinhao toggle is selected. It is also "1" when
				// the name passes TextUtil.isEmpty and "*".contains(name); that contains test
				// holds only for "" or "*".
				String yinHaoflag;
				if (baobei_yinhao1.isSelected())
				{
					yinHaoflag = "1";
				} else
				{
					if (TextUtil.isEmpty(customer_name1.getText().toString()) && "*".contains(customer_name1.getText().toString()))
					{
						yinHaoflag = "1";
					} else
					{
						yinHaoflag = "0";
					}
				}

				// Each entry has the form phone:name:male|female:flag, for example
				// "phone:name:female:0". Nothing escapes the separators, so a colon in the name or
				// phone would add fields.
				if (isman1) {
					info.add(customer_phone1.getText().toString() + ":" + customer_name1.getText().toString() + ":" + "male" + ":"
							+ yinHaoflag);
				} else {
					info.add(customer_phone1.getText().toString() + ":" + customer_name1.getText().toString() + ":" + "female" + ":"
							+ yinHaoflag);

				}
			}
			if (add1 == 1)
			{
				if (sex2 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				String yinHaoflag;
				if (baobei_yinhao2.isSelected())
				{
					yinHaoflag = "1";
				} else
				{
					if (TextUtil.isEmpty(customer_name2.getText().toString()) && "*".contains(customer_name2.getText().toString()))
					{
						yinHaoflag = "1";
					} else
					{
						yinHaoflag = "0";
					}
				}
				if (isman2) {
					info.add(customer_phone2.getText().toString() + ":" + customer_name2.getText().toString() + ":" + "male" + ":"
							+ yinHaoflag);

				} else {
					info.add(customer_phone2.getText().toString() + ":" + customer_name2.getText().toString() + ":" + "female" + ":"
							+ yinHaoflag);
				}
			}
			if (add2 == 1)
			{
				if (sex3 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				String yinHaoflag;
				if (baobei_yinhao3.isSelected())
				{
					yinHaoflag = "1";
				} else
				{
					if (TextUtil.isEmpty(customer_name3.getText().toString()) && "*".contains(customer_name3.getText().toString()))
					{
						yinHaoflag = "1";
					} else
					{
						yinHaoflag = "0";
					}
				}
				if (isman3) {
					info.add(customer_phone3.getText().toString() + ":" + customer_name3.getText().toString() + ":" + "male" + ":"
							+ yinHaoflag);

				} else {
					info.add(customer_phone3.getText().toString() + ":" + customer_name3.getText().toString() + ":" + "female" + ":"
							+ yinHaoflag);
				}
			}
			if (add3 == 1)
			{
				if (sex4 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				String yinHaoflag;
				if (baobei_yinhao4.isSelected())
				{
					yinHaoflag = "1";
				} else
				{
					if (TextUtil.isEmpty(customer_name4.getText().toString()) && "*".contains(customer_name4.getText().toString()))
					{
						yinHaoflag = "1";
					} else
					{
						yinHaoflag = "0";
					}
				}
				if (isman4) {
					info.add(customer_phone4.getText().toString() + ":" + customer_name4.getText().toString() + ":" + "male" + ":"
							+ yinHaoflag);

				} else {
					info.add(customer_phone4.getText().toString() + ":" + customer_name4.getText().toString() + ":" + "female" + ":"
							+ yinHaoflag);
				}
			}
			if (add4 == 1)
			{
				if (sex5 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				String yinHaoflag;
				if (baobei_yinhao5.isSelected())
				{
					yinHaoflag = "1";
				} else
				{
					if (TextUtil.isEmpty(customer_name5.getText().toString()) && "*".contains(customer_name5.getText().toString()))
					{
						yinHaoflag = "1";
					} else
					{
						yinHaoflag = "0";
					}
				}
				if (isman5) {
					info.add(customer_phone5.getText().toString() + ":" + customer_name5.getText().toString() + ":" + "male" + ":"
							+ yinHaoflag);

				} else {
					info.add(customer_phone5.getText().toString() + ":" + customer_name5.getText().toString() + ":" + "female" + ":"
							+ yinHaoflag);
				}
			}

			// Entries are joined with "," and no trailing comma. Two entries a and b give "a,b",
			// and no entries leave the string empty.
			for (int i = 0; i < info.size(); i++) {
				if (i == info.size() - 1)
				{
					baobei.customerNameAndcustomerPhone = baobei.customerNameAndcustomerPhone + info.get(i);
				} else {
					baobei.customerNameAndcustomerPhone = baobei.customerNameAndcustomerPhone + info.get(i) + ",";
				}
			}

			// In this mode the count sent is the number of flagged slots, which replaces the value
			// chosen above.
			baobei.customer_num = info.size();
			// The view-man name and phone must be given together or both left empty.
			if (baobei.viewMan != null && !baobei.viewMan.equals("") && (baobei.viewTel == null || baobei.viewTel.equals(""))) {
				Util.showToastView(this, "请输入带看人电话");
				top_right_button.setClickable(true);
				return;
			}
			if (baobei.viewTel != null && !baobei.viewTel.equals("") && (baobei.viewMan == null || baobei.viewMan.equals(""))) {
				Util.showToastView(this, "请输入带看人姓名");
				top_right_button.setClickable(true);
				return;
			}
			// Mode 1 carries every flagged slot in customerNameAndcustomerPhone.
			baobeiDao.createBaoBei(baobei, 1);
		} else {
			// Mode 0: the pairing rule for view-man name and phone is checked before the slots are
			// encoded.
			if (baobei.viewMan != null && !baobei.viewMan.equals("") && (baobei.viewTel == null || baobei.viewTel.equals(""))) {
				Util.showToastView(this, "请输入带看人电话");
				top_right_button.setClickable(true);
				return;
			}
			if (baobei.viewTel != null && !baobei.viewTel.equals("") && (baobei.viewMan == null || baobei.viewMan.equals(""))) {
				Util.showToastView(this, "请输入带看人姓名");
				top_right_button.setClickable(true);
				return;
			}
			List<String> cpinfolist = new ArrayList<String>();
			if (add == 1)
			{
				if (sex1 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				// Unlike mode 1, only the toggle sets the flag here; a "*" or empty name does not.
				String yinHaoflag;
				if (baobei_yinhao1.isSelected())
				{
					yinHaoflag = "1";
				} else
				{
					yinHaoflag = "0";
				}

				if (isman1) {
					cpinfolist.add(customer_phone1.getText().toString() + ":" + customer_name1.getText().toString() + ":" + "male" + ":"
							+ yinHaoflag);
				} else {
					cpinfolist.add(customer_phone1.getText().toString() + ":" + customer_name1.getText().toString() + ":" + "female" + ":"
							+ yinHaoflag);

				}
			}
			if (add1 == 1)
			{
				if (sex2 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				String yinHaoflag;
				if (baobei_yinhao2.isSelected())
				{
					yinHaoflag = "1";
				} else
				{
					yinHaoflag = "0";
				}
				if (isman2) {
					cpinfolist.add(customer_phone2.getText().toString() + ":" + customer_name2.getText().toString() + ":" + "male" + ":"
							+ yinHaoflag);

				} else {
					cpinfolist.add(customer_phone2.getText().toString() + ":" + customer_name2.getText().toString() + ":" + "female" + ":"
							+ yinHaoflag);
				}
			}
			if (add2 == 1)
			{
				if (sex3 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				String yinHaoflag;
				if (baobei_yinhao3.isSelected())
				{
					yinHaoflag = "1";
				} else
				{
					yinHaoflag = "0";
				}
				if (isman3) {
					cpinfolist.add(customer_phone3.getText().toString() + ":" + customer_name3.getText().toString() + ":" + "male" + ":"
							+ yinHaoflag);

				} else {
					cpinfolist.add(customer_phone3.getText().toString() + ":" + customer_name3.getText().toString() + ":" + "female" + ":"
							+ yinHaoflag);
				}
			}
			if (add3 == 1)
			{
				if (sex4 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				String yinHaoflag;
				if (baobei_yinhao4.isSelected())
				{
					yinHaoflag = "1";
				} else
				{
					yinHaoflag = "0";
				}
				if (isman4) {
					cpinfolist.add(customer_phone4.getText().toString() + ":" + customer_name4.getText().toString() + ":" + "male" + ":"
							+ yinHaoflag);

				} else {
					cpinfolist.add(customer_phone4.getText().toString() + ":" + customer_name4.getText().toString() + ":" + "female" + ":"
							+ yinHaoflag);
				}
			}
			if (add4 == 1)
			{
				if (sex5 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				String yinHaoflag;
				if (baobei_yinhao5.isSelected())
				{
					yinHaoflag = "1";
				} else
				{
					yinHaoflag = "0";
				}
				if (isman5) {
					cpinfolist.add(customer_phone5.getText().toString() + ":" + customer_name5.getText().toString() + ":" + "male" + ":"
							+ yinHaoflag);

				} else {
					cpinfolist.add(customer_phone5.getText().toString() + ":" + customer_name5.getText().toString() + ":" + "female" + ":"
							+ yinHaoflag);
				}
			}
			// Only the first flagged slot's entry is sent, in the same phone:name:gender:flag
			// form.
			baobei.customerNameAndcustomerPhone = cpinfolist.get(0);
			baobeiDao.createBaoBei(baobei, 0);
		}

	}

}
