/*
 * Shows a message hub screen with a system row, a product row and a chat row, and fills the first
 * two with the newest entry of each kind. onCreateView reads the stored role and creates the user
 * and manager message DAOs with this fragment as their listener. Each onResume asks PromotionDAO
 * for a check, and OnMessageResponse reacts to the /rs/user/isLoginTimeout reply by querying the
 * DAO that matches the role. The later getOneMsg and getOneProduct replies arrive in the same
 * handler and update the row texts.
 */
package com.belvovia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.activity.ManagerMyMessageActivity;
import com.telsavan.manager.dao.ManagerMessageDAO;
import com.belvovia.R;
import com.belvovia.activity.MyMessageActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.dao.MessageDAO;
import com.belvovia.dao.PromotionDAO;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives every DAO reply through OnMessageResponse and tells them apart only by the URL suffix.
 */
public class NewMassageFragment extends Fragment implements BusinessResponse{
	
	private LinearLayout house;			//房源消息
	private LinearLayout system;		//系统消息
	private LinearLayout smaltalk;		//会话聊天
	private SharedPreferences loginshared;
	private SharedPreferences shared2;
	private SharedPreferences shared3;
	/**
	 * Title of the newest system message, or the fallback text when there is none.
	 */
	private TextView noread;
	/**
	 * Title of the newest product message. time1 beside it shows its receive time.
	 */
	private TextView noread1;
	private TextView time;			//时间
	private TextView time1;
	private TextView rongNew;
	private ManagerMessageDAO managerMessageDAO;
	private MessageDAO messageDao;
	/**
	 * Stays -1 until onCreateView reads the preference. A missing key gives 1 there, so a fresh
	 * install is treated as a user.
	 */
	private int logininfor  = -1;  //登录信息 1：用户，其他：经理
	private String userid;
	private Activity SuishouMainActivity;
	private ImageView back;
	private TextView toptext;
	private int indexType = -1;
	private PromotionDAO dao;  
	private static int type;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the container argument plays no part in the layout.
		View view = View.inflate(getActivity(), R.layout.newmassage, null);
		loginshared = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE);
		logininfor = loginshared.getInt("logininfor", 1);
		shared2 = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		shared3 = getActivity().getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
		house = (LinearLayout) view.findViewById(R.id.housenews);
		system = (LinearLayout) view.findViewById(R.id.system);
		smaltalk = (LinearLayout) view.findViewById(R.id.smalltalk);
		back = (ImageView) view.findViewById(R.id.top_view_back);
		back.setVisibility(View.GONE);
		toptext = (TextView) view.findViewById(R.id.top_view_text);
		noread = (TextView) view.findViewById(R.id.noread);
		time = (TextView) view.findViewById(R.id.date);
		noread1 = (TextView) view.findViewById(R.id.noread1);
		time1 = (TextView) view.findViewById(R.id.time1);
		rongNew = (TextView) view.findViewById(R.id.rong_new);
		toptext.setVisibility(View.VISIBLE);
		toptext.setText("我的消息");
		// The DAOs survive a view rebuild, and these null checks keep the fragment from
		// registering itself twice as a listener and getting each reply twice.
		if(messageDao == null){
			messageDao = new MessageDAO(getActivity());
			messageDao.addResponseListener(this);
		}	
		if(managerMessageDAO == null){
			managerMessageDAO = new ManagerMessageDAO(getActivity());
			managerMessageDAO.addResponseListener(this);
		}
		system.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the value 1 opens the user screen. Any other value opens the manager screen.
				if(logininfor == 1){
					Intent intent = new Intent(getActivity(), MyMessageActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent); 
				} else{
					Intent intent = new Intent(getActivity(), ManagerMyMessageActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);
				}
			}
		});
		
		house.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same role check as the system row. The extra "product" set to true is the only
				// difference, and it lets the opened screen tell the two rows apart.
				if(logininfor == 1){
					Intent intent = new Intent(getActivity(), MyMessageActivity.class);
					intent.putExtra("product", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent); 
				} else{
					Intent intent = new Intent(getActivity(), ManagerMyMessageActivity.class);
					intent.putExtra("product", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);
				}
			}
		});
		
		smaltalk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startConversationList();
			}
		});
		getActivity().getSharedPreferences("rong_token", Context.MODE_PRIVATE);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Created once per fragment instance and reused on later resumes.
		if(dao==null){
			dao=new PromotionDAO(getActivity());
			dao.addResponseListener(this);
		}
		// The message rows are not queried here. They refresh only once the reply to this call
		// reaches OnMessageResponse, so each resume refreshes them again.
		dao.isValid2();
		((BelvoviaMainActivity)getActivity()).setVisible(9);
	}

  
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if(url.endsWith("/rs/user/isLoginTimeout")){
			if(indexType == 1){
				indexType = -1;
				int logininfor = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
			}else{
			// Read from the preference again rather than taken from the field, so a role stored
			// since the view was created is picked up.
			int logininfor = loginshared.getInt("logininfor", 1);
			// Example: a stored value of 2 sends both queries to the manager DAO. Its replies end
			// in /rs/manager/getOneMsg and /rs/manager/getOneProduct and fill the same two rows as
			// the user replies.
			if(logininfor == 1){
				messageDao.getOneMsg();
				messageDao.getOneProduct();
			} else {
				managerMessageDAO.getOneMsg();
				managerMessageDAO.getOneProduct();
			}
			// The click handlers read this field. It is first read from the stored preference when
			// the view is created and refreshed here on each isLoginTimeout response.
			this.logininfor = logininfor;
			}
		}
		// Only index 0 of the DAO's list is shown. An empty list shows the fallback text and hides
		// the time view, so a stale time is never left beside it.
		if(url.endsWith("/rs/msg/getOneMsg")){
			if(messageDao.messageList.size()>0){
				noread.setText(messageDao.messageList.get(0).title);
				time.setText(messageDao.messageList.get(0).receive_time);
				time.setVisibility(View.VISIBLE);
			}else{
				noread.setText("暂无新消息");
				time.setVisibility(View.GONE);
			}
		}else if(url.endsWith("/rs/manager/getOneMsg")){
			if(managerMessageDAO.messageList.size()>0){
				noread.setText(managerMessageDAO.messageList.get(0).title);
				time.setText(managerMessageDAO.messageList.get(0).receive_time);
				time.setVisibility(View.VISIBLE);
			}else{
				noread.setText("暂无新消息");
				time.setVisibility(View.GONE);
			}
		}else if(url.endsWith("/rs/msg/getOneProduct")){
			if(messageDao.messageListp.size()>0){
				noread1.setText(messageDao.messageListp.get(0).title);
				time1.setText(messageDao.messageListp.get(0).receive_time);
				time1.setVisibility(View.VISIBLE);
			}else{
				noread1.setText("暂无新消息");
				time1.setVisibility(View.GONE);
			}
		}else if(url.endsWith("/rs/manager/getOneProduct")){ 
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
	
	private void startConversationList() {
		Map<String, Boolean> map = new HashMap<String, Boolean>();
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// This cast throws a ClassCastException if the host is not a BelvoviaMainActivity.
		// onResume makes the same assumption.
		SuishouMainActivity = (BelvoviaMainActivity) context;
	}
}
