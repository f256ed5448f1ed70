/*
 * Lets a manager assign a referral to an organization and a broker, then submit the assignment.
 * onCreate reads the referral id, name and mobile from the launching intent and the signed-in user
 * id from the "managerInfo" preferences. Two picker screens return the organization and broker
 * through onActivityResult, which fills bandId and brokerId. Submit sends brokerId, the parsed
 * referral id and bandId through ManagerTuiJaiSureDAO, and OnMessageResponse closes the screen
 * when the assignSave reply arrives. onResume pins non-admin users to their own organization.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.dao.ManagerTuiJaiSureDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.R;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerTuiJianaZPctivity extends ManagerBaseActivity implements XListView.IXListViewListener, BusinessResponse{    
	
	private ImageView back;
	private ImageView band;
	private TextView title;
	private LinearLayout top_right_button;
	private TextView top_riht_text;
	private TextView audit_content;
	private TextView audit_content_mobile;
	private LinearLayout lay_out_zhipai;
	private ImageView img_zp;
	
	private TextView text_brokerName;
	private TextView text_bandName;
	
	private ManagerTuiJaiSureDAO tuiSureDao;
	/**
	 * Referral id exactly as passed in the "tuijianid" extra; it is forwarded unchanged to both
	 * pickers, while snid holds its parsed form for the submit call.
	 */
	private String id;
	private String name;
	private String mobile;
	private long snid;
	/**
	 * Broker chosen in the broker picker; onActivityResult reads it with a default of 0.
	 */
	private long brokerId;
	/**
	 * Organization id, from the picker for admins or from the stored user in onResume for everyone
	 * else; null, empty and the literal text "null" all count as not chosen.
	 */
	private String bandId;
	private SharedPreferences sp;
	private String uid;
	private long userId;
	private String sn;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_tuijianzhip);
        Intent intent =getIntent();
        id=intent.getStringExtra("tuijianid");
        name=intent.getStringExtra("name");
        mobile=intent.getStringExtra("mobile");
        sn=intent.getStringExtra("sn");
        // Long.parseLong throws NumberFormatException when the extra is absent or not numeric, so
        // callers must pass a numeric "tuijianid".
        snid=Long.parseLong(id);
        sp=getSharedPreferences("managerInfo", MODE_PRIVATE);
        uid=sp.getString("uid", "");
        // With no stored uid, the default reaches Long.parseLong and throws, so this screen needs
        // a signed-in manager.
        userId=Long.parseLong(uid);
        if (tuiSureDao == null) {
        	tuiSureDao = new ManagerTuiJaiSureDAO(ManagerTuiJianaZPctivity.this);
        }
        // Registers this activity so the DAO's replies arrive in OnMessageResponse.
        tuiSureDao.addResponseListener(this);
        back=(ImageView)this.findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					finish();
			}
		});
        title=(TextView)this.findViewById(R.id.top_view_text);
        title.setText("推荐指派");
        top_right_button=(LinearLayout)this.findViewById(R.id.top_right_button);
        top_right_button.setVisibility(View.VISIBLE);
        top_riht_text=(TextView)this.findViewById(R.id.top_right_text);
        top_riht_text.setVisibility(View.VISIBLE);
        top_riht_text.setText("提交");
        
        audit_content=(TextView)this.findViewById(R.id.audit_content);
        text_brokerName=(TextView)this.findViewById(R.id.text_brokerName);
        audit_content.setText(name);
        
        audit_content_mobile=(TextView)this.findViewById(R.id.audit_content1);
        audit_content_mobile.setText(mobile);
        
        lay_out_zhipai=(LinearLayout)this.findViewById(R.id.lay_out_zhipai);
        
        img_zp=(ImageView)this.findViewById(R.id.img_zp);
    	
        text_bandName=(TextView)this.findViewById(R.id.text_bandName);
        band=(ImageView)this.findViewById(R.id.band);
        // The organization name and its icon both open the same picker with request code 123,
        // which onActivityResult treats as the organization result.
        text_bandName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Intent intent =new Intent(ManagerTuiJianaZPctivity.this,ManagerBandActivity.class);
			        intent.putExtra("id", id);
			       	startActivityForResult(intent,123);
			}
		});
        
        band.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Intent intent =new Intent(ManagerTuiJianaZPctivity.this,ManagerBandActivity.class);
			        intent.putExtra("id", id);
			       	startActivityForResult(intent,123);
			}
		});
        andListener();
    }
    /**
     * For the three admin flags an organization must be chosen before picking a broker or
     * submitting, because bandId is sent as "brandId" to the broker picker and with the submit;
     * non-admins skip the check since onResume has already set bandId.
     */
    private void andListener() {
    	img_zp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			       if (ManagerUserDAO.user != null && (ManagerUserDAO.user.isAbroadPlatformAdmin || ManagerUserDAO.user.isPlatformAdmin || ManagerUserDAO.user.isAbroadDevelopersAdmin)) {
				       if (bandId == null || bandId.equals("") || bandId.equals("null")) {
				    	   Util.showToastView(ManagerTuiJianaZPctivity.this, "请先选择机构");
				    	   return;
					}
				}
			       	Intent intent =new Intent(ManagerTuiJianaZPctivity.this,ManagerChioeActivity.class);
			        intent.putExtra("id", id);
			        intent.putExtra("brandId", bandId);
			       	// Request code 66; onActivityResult treats every code other than 123 as a
			       	// broker result.
			       	startActivityForResult(intent,66);
			}
		});
    	
       text_brokerName.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (ManagerUserDAO.user != null && (ManagerUserDAO.user.isAbroadPlatformAdmin || ManagerUserDAO.user.isPlatformAdmin || ManagerUserDAO.user.isAbroadDevelopersAdmin)) {
				if (bandId == null || bandId.equals("") || bandId.equals("null")) {
					Util.showToastView(ManagerTuiJianaZPctivity.this, "请先选择机构");
					return;
				}
			}
			Intent intent =new Intent(ManagerTuiJianaZPctivity.this,ManagerChioeActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("brandId", bandId);
			startActivityForResult(intent,66);
		}
       });
       
       
       top_riht_text.setOnClickListener(new View.OnClickListener() {
    	   @Override
    	   public void onClick(View v) {
    		   if (ManagerUserDAO.user != null && (ManagerUserDAO.user.isAbroadPlatformAdmin || ManagerUserDAO.user.isPlatformAdmin || ManagerUserDAO.user.isAbroadDevelopersAdmin)) {
    			  if (bandId == null || bandId.equals("") || bandId.equals("null")) {
    				  Util.showToastView(ManagerTuiJianaZPctivity.this, "请先选择机构");
    				  return;
    			  }
    		   }
    		   
    		   // An empty broker name blocks the request; the name is blanked whenever a new
    		   // organization is picked, so a broker must be chosen again after that.
    		   if (text_brokerName.getText().toString().trim().length() == 0) {
    			   Util.showToastView(ManagerTuiJianaZPctivity.this, "指派经纪人不能为空");
    			   return;
    		   }
    		   tuiSureDao.tuiJianAudit(brokerId, snid,bandId);
			}
		});
	}
    /**
     * Android calls this before onResume when a picker returns, so for non-admins the bandId set
     * here is replaced again in onResume. A picker that returns no data leaves every field
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if (requestCode == 123) {
    		if (data == null) {
    			return;
    		}
    		bandId = data.getStringExtra("id");
    		String bandName = data.getStringExtra("name");
    		text_bandName.setText(bandName);
    		// Only the shown broker name is cleared; brokerId keeps its old value until a new
    		// broker is picked.
    		text_brokerName.setText("");
    		return;
    	}
    	if (data == null) {
    		return;
    	}
    	this.brokerId = data.getLongExtra("id", 0);
    	String brokerName = data.getStringExtra("brokerName");
    	text_brokerName.setText(brokerName);
    }
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		 // Only the assignSave reply is acted on; replies for other URLs are ignored.
		 if (url.endsWith("/rs/manager/assignSave")) {
			 Util.showToastView(ManagerTuiJianaZPctivity.this, "提交成功");
			 Intent intent=new Intent();
			 intent.putExtra("ss", "ss");
			 // Returns result code 100 and an "ss" extra to the launching screen before closing.
			 setResult(100, intent);
			 finish();
		 }
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including after each picker returns, so non-admins get their own
		// organization's id and name restored each time and cannot change them, since both
		// controls are disabled.
		if (ManagerUserDAO.user != null && (text_bandName != null && band != null)) {
			// Non-admin users are bound to their own organization
			if (!(ManagerUserDAO.user.isPlatformAdmin || ManagerUserDAO.user.isAbroadDevelopersAdmin || ManagerUserDAO.user.isAbroadPlatformAdmin)) {
				ManagerUser user = ManagerUserDAO.getUser(this);
				bandId = user.brandId;
				text_bandName.setText(user.company_name);
				band.setEnabled(false);
				text_bandName.setEnabled(false);
			}
		}
	}
	/**
	 * Required by XListView.IXListViewListener; this screen has no list to reload.
	 */
	@Override
	public void onRefresh(int id) {
		
	}
	@Override
	public void onLoadMore(int id) {
		
	}
}
