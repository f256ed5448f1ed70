/*
 * Shows one referral's details for the sn and type passed in the starting Intent, and lets the
 * user act on it through a bottom bar of up to three buttons. Each onResume and each
 * pull-to-refresh asks ReferralDAO for the detail. OnMessageResponse then builds the list adapter
 * from referralDAO.referralDetails and picks button labels, visibility and click actions from the
 * returned type and status string. Confirming an action sends a new status through
 * referralCustomerbnt; that response sets result 200 and finishes the activity. Adding a log entry
 * from the middle button triggers a fresh detail request.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.MyViewDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.MyReferralDetailsAdapter;
import com.belvovia.dao.ReferralDAO;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReferralDetailsActivity extends BaseActivity implements BusinessResponse {

	public ImageView topViewBackImageView;
	public TextView topViewTextView;
	/**
	 * Referral key from the Intent extra "sn"; every DAO request in this activity is keyed by it.
	 */
	public String sn;
	/**
	 * Starts as the "type" extra (0 if absent) and is overwritten by the type in each detail
	 * response; the button rules and the reject/terminate choice test it only against 0 and 1.
	 */
	public int type;
	public Handler handler;
	public ReferralDAO referralDAO;
	//适配器
	public MyReferralDetailsAdapter adapter;
	//列表
	public XListView listView;
	public LinearLayout buttomLinearLayout;
	public TextView leftBtn,minBtn,rightBtn;
	public String id;
	/**
	 * Set true only by the response branches that show the middle log button; that button's click
	 * handler checks it before opening the log dialog.
	 */
	public Boolean addlog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_referral_details);
		Intent intent = this.getIntent();
		sn = intent.getStringExtra("sn");
		id = intent.getStringExtra("id");
		type = intent.getIntExtra("type", 0);
		initView();
		addListener();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The DAO is created lazily so the listener is registered once, while the detail request
		// below runs on every resume, so returning to this screen reloads the data.
		if (referralDAO==null) {
			referralDAO = new ReferralDAO(this);
			referralDAO.addResponseListener(this);
		}
			referralDAO.referralCustomerDetail(sn,type);
	
	}

	private void addListener() {
		topViewBackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		topViewBackImageView = (ImageView) this.findViewById(R.id.top_view_back);
		topViewTextView = (TextView) this.findViewById(R.id.top_view_text);
		listView = (XListView) this.findViewById(R.id.my_referral_list_view);
		buttomLinearLayout = (LinearLayout) this.findViewById(R.id.buttom_linearLayout);
		leftBtn = (TextView)this.findViewById(R.id.id_left_btn);//左边按钮
		rightBtn = (TextView)this.findViewById(R.id.id_right_btn);//右边按钮
		minBtn = (TextView)this.findViewById(R.id.idlog);//添加日志按钮
		
		
		
		topViewBackImageView.setVisibility(View.VISIBLE);
		topViewTextView.setVisibility(View.VISIBLE);
		topViewTextView.setText(R.string.referral_customer_details_title);

		// Pull-to-refresh re-requests the detail; load-more does nothing here and is switched off
		// once the first response arrives.
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh(int id) {
				referralDAO.referralCustomerDetail(sn,type);
			}

			@Override
			public void onLoadMore(int id) {

			}}, 0);
		
		// List and bottom bar stay hidden until the first detail response fills them.
		listView.setVisibility(View.GONE);
		buttomLinearLayout.setVisibility(View.GONE);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// After a log is added, calling onResume re-requests the detail so the new entry is shown.
		if(url.endsWith("/rs/referralCustomerMobile/addLog")){
			onResume();
		}
		if (url.endsWith("/rs/referralCustomerMobile/referralCustomerDetail")) {
			listView.stopRefresh();
			// If the response left referralDetails null, nothing below runs and the views keep
			// their previous state.
			if (referralDAO.referralDetails!=null) {
				type = referralDAO.referralDetails.getType();
				adapter = new MyReferralDetailsAdapter(this, type);
				adapter.parentHandler = handler;
				listView.setAdapter(adapter);
				listView.setPullRefreshEnable(true);
				listView.setPullLoadEnable(false);
				listView.setRefreshTime();
				listView.setVisibility(View.VISIBLE);
				leftBtn.setVisibility(View.VISIBLE);
				// Held as a final local so the click listeners created below compare against the
				// status from this response.
				final String referralStatus = referralDAO.referralDetails.getStatus();
				// First pass picks the left button label by status alone: "4" and "5" get a label
				// and are enabled, while any other or empty status hides the button.
				if(referralDAO.referralDetails.getStatus()!=null&&!"".equals(referralDAO.referralDetails.getStatus())){
					if("4".equals(referralStatus)){
						leftBtn.setText("接待");
						leftBtn.setEnabled(true);	
					}else if("5".equals(referralStatus)){
						leftBtn.setText("完成");
						leftBtn.setEnabled(true);		
					}else{
						leftBtn.setVisibility(View.GONE);
					}
				}else {
					leftBtn.setVisibility(View.GONE);
				}
					buttomLinearLayout.setVisibility(View.VISIBLE);
					// The type-specific rules below override the first pass in order. Example: for
					// type 1 with status "5", this block sets the right label to terminate and
					// hides the left and middle buttons, then the branch for type 1 and "5" shows
					// the left button as complete plus the middle log button.
					if(type==1 &&! "6".equals(referralStatus) && !"7".equals(referralStatus)
							&& !"8".equals(referralStatus)){
						rightBtn.setText("终止");
						minBtn.setVisibility(View.GONE);
						leftBtn.setVisibility(View.GONE);
						buttomLinearLayout.setVisibility(View.VISIBLE);
						rightBtn.setVisibility(View.VISIBLE);
					}
					if(type==0 && "4".equals(referralStatus)){
						buttomLinearLayout.setVisibility(View.VISIBLE);
						rightBtn.setText("拒绝");
						leftBtn.setText("接待");	
						leftBtn.setVisibility(View.VISIBLE);
						minBtn.setVisibility(View.VISIBLE);
						addlog = true;
					}else if(type==1 && "5".equals(referralStatus)){
						leftBtn.setText("完成");
						rightBtn.setText("终止");
					    leftBtn.setVisibility(View.VISIBLE);
						buttomLinearLayout.setVisibility(View.VISIBLE);
						rightBtn.setVisibility(View.VISIBLE);
						minBtn.setVisibility(View.VISIBLE);
						addlog = true;
					}else if(type==0 && "5".equals(referralStatus)){
						buttomLinearLayout.setVisibility(View.VISIBLE);
						minBtn.setVisibility(View.VISIBLE);
						rightBtn.setVisibility(View.GONE);
						leftBtn.setVisibility(View.GONE);
						addlog = true;
					}else if(type==0&&"6".equals(referralStatus)||(type==1&&("5".equals(referralStatus)||"6".equals(referralStatus)))){
						buttomLinearLayout.setVisibility(View.VISIBLE);
						minBtn.setVisibility(View.VISIBLE);
						rightBtn.setVisibility(View.GONE);
						leftBtn.setVisibility(View.GONE);
						addlog = true;
					}else if(type != 1 || "7".equals(referralStatus) || "8".equals(referralStatus)){
						buttomLinearLayout.setVisibility(View.GONE);
					}
					// Applied last, so for type 1 with status "6" the left button reappears as
					// reactivate even though the branch above hid it.
					if(type ==1 && "6".equals(referralStatus)){
						leftBtn.setText("重新激活");
						leftBtn.setEnabled(true);
	                    leftBtn.setVisibility(View.VISIBLE);
					}
				
				
				// The listeners are replaced on every detail response, so each click acts on the
				// latest type and status.
				leftBtn.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						if (type==1&&"6".equals(referralStatus)) {
							final MyDialog dialog = new MyDialog(MyReferralDetailsActivity.this,getResources().getString(R.string.info),"确定重新激活该转介业务?");
							dialog.positive.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// Reactivation sends status "5", the same value the accept
									// path sends for status "4".
									referralDAO.referralCustomerbnt(sn,"5");
										dialog.dismiss();
								}});
							dialog.negative.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									dialog.dismiss();
								}});
							dialog.show();
							return;
						}else{
						// content stays empty for any status other than "4" or "5"; confirming
						// then sends nothing and only closes the dialog.
						String content ="";
						if ("4".equals(referralStatus)) {
							 content = "确定接待该客户，进行转介业务?";
						}else if ("5".equals(referralStatus)) {
							 content = "确定完成该转介业务?";
						}
						final MyDialog dialog = new MyDialog(MyReferralDetailsActivity.this,getResources().getString(R.string.info),content);
						dialog.positive.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if ("4".equals(referralStatus)) {
									referralDAO.referralCustomerbnt(sn,"5");
								}else if ("5".equals(referralStatus)) {
									referralDAO.referralCustomerbnt(sn,"6");
								}
								dialog.dismiss();
							}});
						dialog.negative.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dialog.dismiss();
							}});
						dialog.show();
						}
						
					}
				});
				minBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (addlog) {
							addLog();
						}
						
					}
				});
				rightBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String content ="";
						// type 0 shows the reject wording and sends "3"; any other type shows the
						// terminate wording and sends "7".
						if (type==0) {
							 content = "确定拒绝接收该转介业务？";
						}else {
							 content = "确定终止该转介业务？";
						}
						final MyDialog dialog = new MyDialog(MyReferralDetailsActivity.this,getResources().getString(R.string.info),content);
						dialog.positive.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (type==0) {
									referralDAO.referralCustomerbnt(sn,"3");
									
								}else {
									referralDAO.referralCustomerbnt(sn,"7");
									
								}
								
								dialog.dismiss();
							}});
						dialog.negative.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dialog.dismiss();
							}});
						dialog.show();
					}
				});
			
		
				
				if(referralDAO.referralDetails!=null){
					// Stamps the sn from the Intent onto the details before handing them to the
					// adapter, then sets the adapter again so the list redraws with those details.
					referralDAO.referralDetails.setSn(sn);
				
					adapter.referralDetails = referralDAO.referralDetails;
					listView.setAdapter(adapter);
				}
			
			}
		} else if (url.endsWith("/rs/referralCustomerMobile/changeReferralCustomerStatus2")) {
			// Both branches set result 200 for the caller, request the detail again and finish;
			// only a non-null status also shows the success toast.
			if (status==null) {
		         setResult(200);
			     referralDAO.referralCustomerDetail(sn,type);
			  finish();
	      }else {
		Toast.makeText(MyReferralDetailsActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
		setResult(200);
		referralDAO.referralCustomerDetail(sn,type);
		finish();
	}
}
	}
	/**
	 * Builds a text-entry dialog whose counter hint is driven by MyTextWatcher. Confirming with
	 * non-blank trimmed text closes the dialog and sends addlog for this sn and type, and the
	 * addLog response then reloads the detail through OnMessageResponse. Blank text shows a toast
	 * and leaves the dialog open.
	 */
	private void addLog() {
		final MyViewDialog viewDialog = new MyViewDialog(this);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.log_view, null);
		final EditText editText = (EditText) dialogView.findViewById(R.id.log);
		TextView textView = (TextView) dialogView.findViewById(R.id.number_tip);
		editText.addTextChangedListener(new MyTextWatcher(editText,textView));
		textView.setHint("还可输入100字");
		viewDialog.setView(dialogView);
		viewDialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String s = editText.getText().toString().trim();
				try {
					if(s!=null&&!"".equals(s)){
						viewDialog.dismiss();		
						referralDAO.addlog(sn, editText.getText().toString().trim(), type);
						
							 
					}else {
						Util.showToastView(MyReferralDetailsActivity.this, "请填写日志");
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}});
		viewDialog.negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewDialog.dismiss();
			}});
		viewDialog.show();
		
		
	}
	/**
	 * Updates the counter hint to 100 minus the current length on every change, and undoes any
	 * edit that introduces emoji by restoring the text saved in beforeTextChanged. Example: after
	 * 30 characters the hint reads 还可输入70字.
	 */
	class MyTextWatcher implements TextWatcher{
		private EditText meditText;
		private TextView mtextView;
		final int maxLength = 100;//最大输入字符数
		private String inputBeforeText;
		public MyTextWatcher(EditText editText, TextView textView) {
			meditText = editText;
			mtextView = textView;
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			inputBeforeText = s.toString();
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			mtextView.setHint("还可输入" + (maxLength - s.toString().length()) + "字");
			if(CommonUtils.containsEmoji(s.toString())){
				// setText fires this watcher again with the restored text, which had already
				// passed this check; the cursor is then moved to the end.
				meditText.setText(inputBeforeText);
				meditText.setSelection(meditText.length());
			}
		}

		public void afterTextChanged(Editable s) {


		}
	}

}
