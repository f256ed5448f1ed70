/*
 * Shows the detail of one referred customer, chosen by the "id" intent extra: its fields go into a
 * list header, and its log entries form a timeline below. Each onResume asks CustomerDAO for the
 * detail. The response arrives in OnMessageResponse, which reads customerDAO.customTjBean and
 * rebuilds the list adapter. Adding a log posts it through the same DAO, and the saveLog response
 * requests the detail again, so the list reloads after each save. A confirm dialog asks the DAO to
 * end the service for the same id.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.MyViewDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.model.Logs;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class KeHuTuiJianHuXQActivity extends BaseActivity {

	private ImageView top_view_back;
	private TextView top_view_text;
	private ImageView top_view_add_customer;
	private ImageView top_view_dmap;
	private TextView top_right_customer_finish_text;
	private LinearLayout top_view_add_customer_finish_button;
	private TextView top_right_customer_edit_text;
	private LinearLayout top_view_customer_edit_button;
	private TextView top_right_text;
	private LinearLayout top_right_button;
	private TextView top_right_text1;
	private TextView head_unread_num;
	private FrameLayout layout_backout;

	private LinearLayout id_top_linearlayout;

	private ListView listview;
	private View headview;

	private TextView id_realty;
	private TextView id_name;
	private TextView id_gender;
	private TextView id_tel;

	private LinearLayout llPhone;
	private View id_express_line;
	private LinearLayout allmessage;
	private LinearLayout id_express_linearlayout;
	private TextView id_menber_name;
	private TextView id_menber_message;
	private TextView id_current_status;
	private TextView id_sn;
	private ImageView add_customer;
	private ImageView id_add_baobei;

	/**
	 * Referral id from the "id" extra; it is passed unchanged to every DAO call here (detail, log
	 * save and finish), and is null if the extra is absent.
	 */
	private String id;

	private CustomerDAO customerDAO;

	private String seviceId;
	private String state;
	private TextView tv_jsfw;
	private TextView id_tag;
	private TextView tv_txrz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kehuxq);

		id = getIntent().getStringExtra("id");
		customerDAO = new CustomerDAO(this);
		// Registering this activity is what routes DAO responses into OnMessageResponse; it must
		// be in place before onResume sends the first request.
		customerDAO.addResponseListener(this);

		seviceId = getIntent().getStringExtra("serviceid");
		state = getIntent().getStringExtra("state");

		// The response handler writes into the header views and the list, so these views must be
		// looked up before onResume triggers the first request.
		initView();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		//推荐客户详情
		if(url.endsWith("/rs/member/customerReferral/customerReferralInfo")){
			// The end-service button tv_jsfw is hidden when state differs from "支持服务中", or when it
			// matches but the bean's isOperation is false; with a null state its visibility is
			// left unchanged. Nothing in this handler makes it visible again.
			if(customerDAO.customTjBean != null){
				if(customerDAO.customTjBean.state != null){
					if ("支持服务中".equals(customerDAO.customTjBean.state)) {
						boolean isOperation = getIntent().getBooleanExtra("isOperation", false);
						if(!customerDAO.customTjBean.isOperation){//在operation字段为false，
							tv_jsfw.setVisibility(View.GONE);
						}
					} else {
						tv_jsfw.setVisibility(View.GONE);
					}
				}
				// These fields fill the header views found in initHeadView; area is shown in
				// id_menber_message and remarks in id_tag.
				id_realty.setText(customerDAO.customTjBean.productName);
				id_name.setText(customerDAO.customTjBean.customerName);
				id_gender.setText(customerDAO.customTjBean.gender);
				id_tel.setText(customerDAO.customTjBean.customerPhone);
				id_menber_message.setText(customerDAO.customTjBean.area);
				id_tag.setText(customerDAO.customTjBean.remarks);

				// With a null lists the adapter stays null, so setAdapter(null) removes old rows
				// while the header added in initView remains.
				CommonAdapter<Logs> adapter = null;
				if(customerDAO.customTjBean.lists != null){
					adapter = new CommonAdapter<Logs>(KeHuTuiJianHuXQActivity.this , customerDAO.customTjBean.lists , R.layout.linkage_details_list_item) {
						@Override
						public void convert(ViewHolder holder, Logs t) {
							holder.setText(R.id.id_state, t.content);
							holder.setText(R.id.id_time , t.date);

							// Rows are recycled, so every branch sets visibility, backgrounds and
							// colours explicitly. The first row is blue (opaque ARGB 0xff17b6cc)
							// with its upper connector hidden; later rows are gray with it shown.
							// The lower connector is hidden only on the last row. With 3 entries,
							// row 2 hides it because size()-1 == 2, and a lone entry hides it
							// through the size()==1 branch.
							if(holder.getPosition() != 0){
								holder.setVisibility(R.id.id_top_line, View.VISIBLE);
								holder.setBackgroundResource(R.id.id_top_line, R.color.referral_gray);
								holder.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
								holder.setBackgroundResource(R.id.id_circular, R.drawable.corners_gray_bg);
								holder.setTextColor(R.id.id_state, 0xffdcdcdc);
								holder.setTextColor(R.id.id_time, 0xffdcdcdc);
								if(customerDAO.customTjBean.lists.size() -1 == holder.getPosition()){
									holder.setVisibility(R.id.id_buttom_line, View.INVISIBLE);
								}else{
									holder.setVisibility(R.id.id_buttom_line, View.VISIBLE);
								}
							}else{
								holder.setVisibility(R.id.id_top_line, View.INVISIBLE);
								holder.setBackgroundResource(R.id.id_top_line, R.color.referral_blue);
								holder.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
								holder.setBackgroundResource(R.id.id_circular, R.drawable.corners_blue_bg);
								holder.setTextColor(R.id.id_state, 0xff17b6cc);
								holder.setTextColor(R.id.id_time, 0xff17b6cc);
								if(customerDAO.customTjBean.lists.size() == 1){
									holder.setVisibility(R.id.id_buttom_line, View.INVISIBLE);
								}else{
									holder.setVisibility(R.id.id_buttom_line, View.VISIBLE);
								}
							}
						}
					};
				}
				listview.setAdapter(adapter);
			}
		}else if(url.endsWith("/rs/member/customerReferral/saveLog")){//保存日志
			customerDAO.getCustomersTJXQ(id);
		}
	}

	private void addLog() {
		// The dialog's text box is watched by MyTextWatcher, which shows how many of 255
		// characters remain and rejects emoji.
		final MyViewDialog viewDialog = new MyViewDialog(this);
		View v = LayoutInflater.from(this).inflate(
				R.layout.log_view1, null);
		final EditText editText = (EditText) v.findViewById(R.id.log);
		final TextView number_tip = (TextView) v.findViewById(R.id.number_tip);
		editText.addTextChangedListener(new MyTextWatcher(editText , number_tip));
		number_tip.setHint("还可输入255字");
		viewDialog.setView(v);
		viewDialog.positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming means text of only whitespace counts as empty and shows the toast
				// instead of posting.
				String log = editText.getText().toString().trim();
				try {
					if (log != null && !"".equals(log)) {
						customerDAO.addCustomersTJLog(id, log);
						viewDialog.dismiss();
						// Calling onResume directly sends another detail request at once, in
						// addition to the one sent when the saveLog response arrives.
						onResume();
					} else {
						Util.showToastView(KeHuTuiJianHuXQActivity.this, "请填写日志");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		viewDialog.negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewDialog.dismiss();
			}
		});
		viewDialog.show();
	}

	private void initView() {
		tv_jsfw = (TextView)findViewById(R.id.tv_jsfw);
		tv_jsfw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmEndService();
			}
		});
		top_view_back = (ImageView)findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_view_text = (TextView)this.findViewById(R.id.top_view_text);
		top_view_text.setText("客户详情");
		top_view_add_customer = (ImageView)this.findViewById(R.id.top_view_add_customer);
		top_view_dmap = (ImageView)this.findViewById(R.id.top_view_dmap);
		top_right_customer_finish_text = (TextView)this.findViewById(R.id.top_right_customer_finish_text);
		top_view_add_customer_finish_button = (LinearLayout)this.findViewById(R.id.top_view_add_customer_finish_button);
		top_right_customer_edit_text = (TextView)this.findViewById(R.id.top_right_customer_edit_text);
		top_view_customer_edit_button = (LinearLayout)this.findViewById(R.id.top_view_customer_edit_button);
		top_right_text = (TextView)this.findViewById(R.id.top_right_text);
		top_right_button= (LinearLayout)this.findViewById(R.id.top_right_button);
		top_right_text1= (TextView)this.findViewById(R.id.top_right_text1);
		head_unread_num= (TextView)this.findViewById(R.id.head_unread_num);
		layout_backout = (FrameLayout)this.findViewById(R.id.layout_backout);
		id_top_linearlayout =  (LinearLayout)this.findViewById(R.id.id_top_linearlayout);
		listview = (ListView)findViewById(R.id.listview);
		// The header is inflated without a parent and added before any adapter is set, which older
		// Android versions require for addHeaderView.
		headview = LayoutInflater.from(this).inflate(R.layout.khtjactivity, null);
		listview.addHeaderView(headview);
		listview.setAdapter(null);
		tv_txrz = (TextView)findViewById(R.id.tv_txrz);
		tv_txrz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addLog();
			}
		});
		initHeadView();
	}

	/**
	 * These views belong to the inflated header, not the activity layout, so the lookups go
	 * through headview. This must run after initView has inflated it.
	 */
	private void initHeadView() {
		id_realty = (TextView)headview.findViewById(R.id.id_realty);//楼盘
		id_name = (TextView)headview.findViewById(R.id.id_name);//姓名
		id_gender = (TextView)headview.findViewById(R.id.id_gender);//性别
		id_tel = (TextView)headview.findViewById(R.id.id_tel);//电话
		llPhone = (LinearLayout) headview.findViewById(R.id.llPhone);
		id_menber_name = (TextView)headview.findViewById(R.id.id_menber_name);
		id_menber_message = (TextView)headview.findViewById(R.id.id_menber_message);
		allmessage = (LinearLayout)headview.findViewById(R.id.allmessage);
		id_sn = (TextView)headview.findViewById(R.id.id_sn);
		id_tag = (TextView)headview.findViewById(R.id.id_tag);
		add_customer = (ImageView)headview.findViewById(R.id.add_customer);
		id_add_baobei = (ImageView)headview.findViewById(R.id.id_add_baobei);
		id_current_status = (TextView)headview.findViewById(R.id.id_current_status);
		id_express_linearlayout = (LinearLayout)headview.findViewById(R.id.id_express_linearlayout);
		id_express_line = headview.findViewById(R.id.id_express_line);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The detail is fetched again every time the screen comes to the foreground, including the
		// first display after onCreate.
		customerDAO.getCustomersTJXQ(id);
	}

	/**
	 * Keeps a remaining-character hint current and undoes any edit that brings in emoji. It
	 * restores the text saved in beforeTextChanged.
	 */
	class MyTextWatcher implements TextWatcher {
		private EditText meditText;
		private TextView mtextView;
		final int maxLength = 255;
		private String inputBeforeText;

		public MyTextWatcher(EditText editText, TextView textView) {
			meditText = editText;
			mtextView = textView;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			inputBeforeText = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// Remaining count is 255 minus the current length; for example, 10 typed characters
			// give "还可输入245字".
			mtextView.setHint("还可输入" + (255-s.toString().length()) + "字");
			if(CommonUtils.containsEmoji(s.toString())){
				// setText fires this watcher again with the earlier text, which already passed the
				// emoji check, so the re-entry ends after one pass. The cursor is then moved to
				// the end, because setText resets it.
				meditText.setText(inputBeforeText);
				meditText.setSelection(meditText.length());
				return;
			}else {
				return;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * Asks for confirmation before calling customerDAO.finish with this screen's id; the negative
	 * button only closes the dialog.
	 */
	public void confirmEndService() {
		final MyDialog dialog = new MyDialog(this, "提示", "是否结束当前服务？");
		dialog.setIcon(getResources().getDrawable(
				android.R.drawable.ic_dialog_alert));
		dialog.positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customerDAO.finish(id);
				dialog.dismiss();
			}
		});
		dialog.negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
