/*
 * Shows a message summary screen with a system-message row and a property (product) row, each
 * showing the newest message's title and receive time. The login role comes from the "logininfor"
 * preferences. Role 1 routes requests and taps to the user-side MessageDAO and MyMessageActivity,
 * and any other value routes them to ManagerMessageDAO and ManagerMyMessageActivity. On every
 * resume a PromotionDAO check is issued. When the login-timeout reply arrives, the role is read
 * again and that role's two latest-message requests are sent. Their replies come back through
 * OnMessageResponse, which matches them by URL suffix and fills the matching row.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.activity.ManagerMyMessageActivity;
import com.telsavan.manager.dao.ManagerMessageDAO;
import com.belvovia.R;
import com.belvovia.dao.MessageDAO;
import com.belvovia.dao.PromotionDAO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的消息界面
 */
public class NewMyMessageActivity extends BaseActivity implements  BusinessResponse{
	/**
	 * Role code: 1 selects the user side and any other value the manager side. The -1 start value
	 * is replaced in onCreate, which falls back to 1 when the preference is absent.
	 */
	private int         logininfor=-1;                                  //获取经纪人身份或楼盘置业顾问身份
	private int         indexType=-1;
	private LinearLayout house;
	private LinearLayout system;
	private LinearLayout smaltalk;
	private ImageView    back;                                          //标题栏返回按钮
	private TextView     toptext;                                       //标题栏文字标题
	private TextView     noread;
	private TextView     time;
	private TextView     time1;
	private TextView     noread1;
	private TextView     rongNew;
	private SharedPreferences loginshared;
	private SharedPreferences shared2;
	private SharedPreferences shared3;
	private String userid;
	private MessageDAO messageDao;
	private PromotionDAO dao;
	private ManagerMessageDAO managerMessageDAO;
	private static int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmassage);
		
		loginshared=getSharedPreferences("logininfor",Context.MODE_PRIVATE);
		logininfor=loginshared.getInt("logininfor",1);
		shared2=getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		shared3=getSharedPreferences("managerInfo",Context.MODE_PRIVATE);
		
		house=(LinearLayout)findViewById(R.id.housenews);
		system=(LinearLayout)findViewById(R.id.system);
		smaltalk=(LinearLayout)findViewById(R.id.smalltalk);

		back=(ImageView)findViewById(R.id.top_view_back);              //返回
		back.setVisibility(View.VISIBLE);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewMyMessageActivity.this.finish();
			}
		});


		toptext=(TextView)findViewById(R.id.top_view_text); 
		noread=(TextView)findViewById(R.id.noread);
		time=(TextView)findViewById(R.id.date);
		noread1=(TextView)findViewById(R.id.noread1);
		time1=(TextView)findViewById(R.id.time1);
		rongNew=(TextView)findViewById(R.id.rong_new);


		toptext.setVisibility(View.VISIBLE);
		toptext.setText("我的消息");
		
		// Both DAOs report to this activity, so their replies all arrive in OnMessageResponse. The
		// null checks keep a single instance of each per activity.
		if (messageDao == null) {
			messageDao = new MessageDAO(this);
			messageDao.addResponseListener(this);
		}

		if (managerMessageDAO == null) {
			managerMessageDAO = new ManagerMessageDAO(this);
			managerMessageDAO.addResponseListener(this);
		}
		
		
		   system.setOnClickListener(new View.OnClickListener() {
			   
			   @Override
			   public void onClick(View v) {
				   // Unlike the house row, this row sends no "product" extra. That extra is the
				   // only difference between the two rows' intents.
				   if(logininfor==1){
					   Intent intent=new Intent(NewMyMessageActivity.this,MyMessageActivity.class);
					   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					   startActivity(intent);
				   }else{
					   Intent intent=new Intent(NewMyMessageActivity.this,ManagerMyMessageActivity.class);
					   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					   startActivity(intent);
				   }
			   }
		   });

		house.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(logininfor==1){
					   Intent intent=new Intent(NewMyMessageActivity.this,MyMessageActivity.class);
					   // The "product" flag is true here, and the target activity still follows
					   // the role code.
					   intent.putExtra("product",true);
					   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					   startActivity(intent);
				   }else{
					   Intent intent=new Intent(NewMyMessageActivity.this,ManagerMyMessageActivity.class);
					   intent.putExtra("product",true);
					   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					   startActivity(intent);
				   }
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The DAO is created on the first resume and reused afterwards. isValid2 runs on every
		// resume, so the role check and the summary loading repeat each time the screen comes
		// back.
		if(dao == null){
			dao = new PromotionDAO(this);
			dao.addResponseListener(this);
		}
		dao.isValid2();
		
	}

	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
		// Replies are matched by URL suffix. The login-timeout reply is what starts loading the
		// summaries, and the request pair that is sent follows the role read at that moment.
		if (url.endsWith("/rs/user/isLoginTimeout")) {
			if(indexType==1){
				indexType=-1;
				getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
			}else{
				// The default of 1 matches onCreate, so a missing preference is treated as the
				// user side.
				int item = loginshared.getInt("logininfor", 1);
				if (item==1) {
					messageDao.getOneMsg();
					messageDao.getOneProduct();
				}else{
					managerMessageDAO.getOneMsg();
					managerMessageDAO.getOneProduct();
				}
				// The role, first read in onCreate, is stored again after the requests are sent.
				// The click handlers read this field.
				logininfor=item;
			}
		}
		
		// The system row takes index 0 of messageList as the newest entry. An empty list shows the
		// "no new messages" text and hides the time view, so no stale time is left on screen.
		if (url.endsWith("/rs/msg/getOneMsg")) {
			if(messageDao.messageList.size()>0){
				noread.setText(messageDao.messageList.get(0).title);
				time.setText(messageDao.messageList.get(0).receive_time);
				time.setVisibility(View.VISIBLE);
			}else{
				noread.setText("暂无新消息");
				time.setVisibility(View.GONE);
			}
		}else if (url.endsWith("/rs/manager/getOneMsg")) {
			if(managerMessageDAO.messageList.size()>0){
				noread.setText(managerMessageDAO.messageList.get(0).title);
				time.setText(managerMessageDAO.messageList.get(0).receive_time);
				time.setVisibility(View.VISIBLE);
			}else{
				noread.setText("暂无新消息");
				time.setVisibility(View.GONE);
			}
		}else if (url.endsWith("/rs/msg/getOneProduct")) {
			if(messageDao.messageListp.size()>0){
				noread1.setText(messageDao.messageListp.get(0).title);
				time1.setText(messageDao.messageListp.get(0).receive_time);
				time1.setVisibility(View.VISIBLE);
			}else{
				noread1.setText("暂无新消息");
				time1.setVisibility(View.GONE);
			}
		}else if (url.endsWith("/rs/manager/getOneProduct")) {
			if(managerMessageDAO.messageListp.size()>0){
				noread1.setText(managerMessageDAO.messageListp.get(0).title);
				time1.setText(managerMessageDAO.messageListp.get(0).receive_time);
				time1.setVisibility(View.VISIBLE);
			}else{
				noread1.setText("暂无新消息");
				time1.setVisibility(View.GONE);
			}
		}
    }
}
