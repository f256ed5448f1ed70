package com.belvovia.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ToastView;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.CasepeopleAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CaseUserDAO;
import com.belvovia.model.CaseUser;
import com.belvovia.model.Realty;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import com.belvovia.view.MyDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class NewRealtyBaoBeiCreateActivity extends BaseActivity implements BusinessResponse, OnWheelScrollListener {
private CasepeopleAdapter adaptCasepeopleAdapter;
	private EditText customer_phone1;
	private EditText customer_phone2;
	private EditText customer_phone3;
	private EditText customer_phone4;
    private EditText customer_phone5;
	private ImageView baobei_yinhao1;
	private ImageView baobei_yinhao2;
	private ImageView baobei_yinhao3;
	private ImageView baobei_yinhao4;
    private ImageView baobei_yinhao5;
	private LinearLayout top_right_button;
	private TextView title;
	private List<Realty> selectList = new ArrayList<Realty>();
	private boolean isShowDetailFee = false;
	private TextView detail_fee_value;
	private LinearLayout detail_fee;
	private boolean isshow;
	private boolean isshow2;
	private List<CaseUser> caseUserLists = new ArrayList<CaseUser>();
	int add=1;
	private TextView filling_valid;
	private TextView filling_valid1;
	private String filingTypeContent;
	private String case_user_id = "";
	private TextView case_users_type;
	private ImageView caseImg;
	/**
	 * -1 means no case user has been confirmed.
	 */
	public int selectPosition1 = -1;
	private CaseUserDAO caseUserDAO;
	private View view;
	private AlertDialog.Builder builder;
	private  ListView houstypelistview;
	private ArrayList<String> hosetypelist = new ArrayList<String>();
	private TextView queren;
	private TextView queren1;
	private TextView cancle;
	private Dialog log;
	private View line_view;
	private List<TextView> tips = new ArrayList<TextView>();
	private List<ImageView> yinhao_list = new ArrayList<ImageView>();
	/**
	 * This is the highlighted row in the case-user dialog, and -1 means none.
	 */
	int pos=-1;
	private int showPhone;
	private String realty_id;

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Both create endpoints end the same way. A null status re-enables the submit button so
		// the user can retry. Success returns result code 4 to the caller and closes the screen.
		if (url.endsWith("/rs/baobei/create")||url.endsWith("/rs/baobei/create1")) {
			if (status == null) {
				top_right_button.setClickable(true);
				return;
			} else {
				Util.showToastView(NewRealtyBaoBeiCreateActivity.this, R.string.baobei_create_success);
				Intent intent = new Intent();
				this.setResult(4,intent);
				finish();
			}
		}
		
		// The fee row and its divider line are always shown or hidden together. An empty sMoney
		// hides both.
		if(url.endsWith("/rs/product/daikanMoney")){
			JSONObject data=jo.getJSONObject("data");
			if(data.optJSONObject("daikanMoney")==null)
			{
				isShowDetailFee=false;
				detail_fee.setVisibility(View.GONE);
				line_view.setVisibility(View.GONE);
			}
			JSONObject daikanMoney=data.getJSONObject("daikanMoney");
			if (daikanMoney!=null) {
				if(daikanMoney.getString("sMoney")!=null){
					detail_fee_value.setText(daikanMoney.getString("sMoney"));
					isShowDetailFee = true;
					if (detail_fee_value.getText().toString().equals("")) {
						isShowDetailFee = false;
						detail_fee.setVisibility(View.GONE);
						line_view.setVisibility(View.GONE);
					}else
					{
					detail_fee.setVisibility(View.VISIBLE);
					line_view.setVisibility(View.VISIBLE);
					}
				}else
				{
					detail_fee.setVisibility(View.GONE);
					line_view.setVisibility(View.GONE);
				}
			}
		}

		// This protect response decides whether the phone hide toggles can be used. It copies
		// showPhone onto the realty only when exactly one is selected. Values other than 0 and 1
		// leave the toggles as they are.
		if(url.endsWith("/rs/baobei/protect.jhtml")){
			JSONObject data=jo.getJSONObject("data");
			this.showPhone=(jo.optJSONObject("data").optInt("showPhone",0));
			if (selectList.size()==1) {
				selectList.get(0).showPhone=showPhone;
			}
			// A showPhone of 0 disables, unselects and hides all five toggles and their tips. It
			// also puts back each phone field's text from its tag, or empties the field when the
			// tag is empty.
			if(showPhone==0){
				baobei_yinhao1.setEnabled(false);
				baobei_yinhao2.setEnabled(false);
				baobei_yinhao3.setEnabled(false);
				baobei_yinhao4.setEnabled(false);
				baobei_yinhao5.setEnabled(false);
				baobei_yinhao1.setSelected(false);
				baobei_yinhao2.setSelected(false);
				baobei_yinhao3.setSelected(false);
				baobei_yinhao4.setSelected(false);
				baobei_yinhao5.setSelected(false);
				for (int i = 0; i < yinhao_list.size(); i++) {
					yinhao_list.get(i).setVisibility(View.GONE);
				}
				for (int i = 0; i < tips.size(); i++) {
					tips.get(i).setVisibility(View.GONE);
				}
				
				String cellPhone1= (String) customer_phone1.getTag();
				if(!TextUtil.isEmpty(cellPhone1)){
					customer_phone1.setText(cellPhone1);
				}else
				{
					customer_phone1.setText("");
				}
				
				String cellPhone2= (String) customer_phone2.getTag();
				if(!TextUtil.isEmpty(cellPhone2)){
					customer_phone2.setText(cellPhone2);
				}else
				{
					customer_phone2.setText("");
				}
				
				String cellPhone3= (String) customer_phone3.getTag();
				if(!TextUtil.isEmpty(cellPhone3)){
					customer_phone3.setText(cellPhone3);
				}else
				{
					customer_phone3.setText("");
				}
				String cellPhone4= (String) customer_phone4.getTag();
				if(!TextUtil.isEmpty(cellPhone4)){
					customer_phone4.setText(cellPhone4);
				}else
				{
					customer_phone4.setText("");
				}
				String cellPhone5= (String) customer_phone5.getTag();
				if(!TextUtil.isEmpty(cellPhone5)){
					customer_phone5.setText(cellPhone5);
				}else
				{
					customer_phone5.setText("");
				}
			}else if(showPhone==1){
				for (int i = 0; i < yinhao_list.size(); i++) {
					yinhao_list.get(i).setVisibility(View.VISIBLE);
				}
				for (int i = 0; i < tips.size(); i++) {
					tips.get(i).setVisibility(View.VISIBLE);
				}
				baobei_yinhao1.setEnabled(true);
				baobei_yinhao2.setEnabled(true);
				baobei_yinhao3.setEnabled(true);
				baobei_yinhao4.setEnabled(true);
				baobei_yinhao5.setEnabled(true);
			}
			if (data!=null) {
				// The expiry dates come from the server and their fields are locked against
				// editing.
				if(data.getString("filingProtectedTime")!=null){
					filling_valid.setText(data.getString("filingExpiryTime"));
					filling_valid1.setText(data.getString("viewExpiryTime"));
					filling_valid.setEnabled(false);
					filling_valid1.setEnabled(false);
				}
				
				if(data.getString("filingTypeContent")!=null){
					// isshow keeps the first non-empty filingTypeContent. Later responses do not
					// replace it.
					if(isshow==false){
						if (!data.getString("filingTypeContent").toString().equals("")) {
							isshow = true;
							filingTypeContent=data.getString("filingTypeContent").toString();
						}
					}
					
				}
				 if(data.getString("mark")!=null){
					 // isshow2 makes the notice with a mark appear at most once. A mark of "" or
					 // the text "null" counts as no mark. In that case only filingTypeContent is
					 // shown, and isshow2 stays false, so this dialog can appear again on each
					 // response.
					 if(isshow2==false){
                         if (!data.getString("mark").toString().equals("")&&!data.getString("mark").toString().equals("null")) {
                        	 isshow2 = true;
                        	 final MyDialog dialog = new MyDialog(this, getResources()
                     				.getString(R.string.info),data.getString("mark").toString(), filingTypeContent);
                     		dialog.positive.setOnClickListener(new View.OnClickListener() {						
                     			@Override
                     			public void onClick(View arg0) {
                     				dialog.dismiss();			
                     			}
                     		});
                     		dialog.negative.setOnClickListener(new View.OnClickListener() {
                     			@Override
                     			public void onClick(View arg0) {							
                     				dialog.dismiss();
                     			}
                     		});
                     		dialog.show();
						} else {
							if(filingTypeContent!=null){
								final MyDialog dialog = new MyDialog(this, getResources()
		                 				.getString(R.string.info),"",filingTypeContent);
		                 		dialog.positive.setOnClickListener(new View.OnClickListener() {						
		                 			@Override
		                 			public void onClick(View arg0) {
		                 				dialog.dismiss();			
		                 			}
		                 		});
		                 		dialog.negative.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
			                     				dialog.dismiss();
			                     			}
			                     		});
			                     		dialog.show();
								
							}
							
						}
					 }
					 
				 }
				 	if(data.getString("caseID")!=null){
				 		case_user_id = data.getString("caseID");
				 		case_users_type.setText(data.getString("caseStr"));
				 		
				 	}	
				 
				 
			}
		}
		
		// caseUserLists is the same list object as the DAO's list, so the "暂不选择" row is appended
		// to the DAO's list too. That row is added only when the server returned at least one
		// user.
		if (url.endsWith("/rs/case/getCaseUsers")) {
			caseUserLists = caseUserDAO.caseUserList;
			if(caseUserDAO.caseUserList.size()>0){
				CaseUser caseUser = new CaseUser();
				caseUser.setUsername("暂不选择");
				caseUserLists.add(caseUser);
			}
			if(caseUserLists.size()>0){
                caseImg.setVisibility(View.VISIBLE);
                view=LayoutInflater.from(this).inflate(R.layout.houstype, null);
        		((TextView)view.findViewById(R.id.title)).setText("选择案场人员");
        		houstypelistview = (ListView)view.findViewById(R.id.listview);
        		// Only the row at pos is drawn in the highlight colour. A click stores that row's
        		// position and redraws the whole list, so at most one row stays highlighted.
        		adaptCasepeopleAdapter = new CasepeopleAdapter<CaseUser>(this, caseUserLists, R.layout.casepeople) {
        			
        			@Override
        			public void convert(ViewHolder holder, CaseUser product) {
        				holder.setText(R.id.casepeoplename, product.getUsername());
        				holder.setText(R.id.casepeoplephone, product.getMobile());
        				if(pos==holder.getPosition()){
        					holder.setTextColor(R.id.casepeoplename, 0xff27a0ff);
        					 holder.setTextColor(R.id.casepeoplephone, 0xff27a0ff);
        					 
        				}else{
        					 holder.setTextColor(R.id.casepeoplename, 0xff1c262e);
        					 holder.setTextColor(R.id.casepeoplephone, 0xff1c262e);
        				 }
        				
        				holder.getConvertView().setOnClickListener(new View.OnClickListener() {
        					
        					@Override
        					public void onClick(View arg0) {
                              pos=holder.getPosition();
        					  holder.setTextColor(R.id.casepeoplename, 0xff27a0ff);
        					  holder.setTextColor(R.id.casepeoplephone, 0xff27a0ff);
        					  adaptCasepeopleAdapter.notifyDataSetChanged();
        					}
        				});
        				
        			}
        		};
        		houstypelistview.setAdapter(adaptCasepeopleAdapter);
        		ListAdapter listAdapter = houstypelistview.getAdapter();
        		if(listAdapter == null){
        			return;
        		}
        		// The dialog's list height is the first row's measured height times the row count,
        		// capped at 8 rows, plus 10. For example, 60 px rows and 12 users give 8 × 60 + 10
        		// = 490 px.
        		View listItem = listAdapter.getView(0, null, houstypelistview);
        		listItem.measure(0, 0);
        		int height = listItem.getMeasuredHeight();
        		// the list shows at most 8 rows
        		 int count = caseUserLists.size();
        		 if(count>8){
        			 count=8;
        		 }
                LinearLayout.LayoutParams para = (LinearLayout.LayoutParams)houstypelistview.getLayoutParams();
        		para.height = height * count + 10;
        		houstypelistview.setLayoutParams(para);
        		builder=new AlertDialog.Builder(this).setInverseBackgroundForced(true);
        		builder.setView(view);
        		log=builder.show();
        		log.show();
        		queren = (TextView)view.findViewById(R.id.bt_selectall);
        		queren.setText("");
        		queren1=(TextView)view.findViewById(R.id.queren);
        		cancle=(TextView)view.findViewById(R.id.cancle);
        		cancle.setOnClickListener(new View.OnClickListener() {
        			
        			@Override
        			public void onClick(View arg0) {
        				   // Cancel forgets the highlighted row only while no case user has been
        				   // confirmed. A confirmed pick stays highlighted when the dialog is
        				   // reopened.
        				   if(case_user_id!=null&&case_user_id.equals("")){
        					   pos=-1;
        				   }
        					log.dismiss();	
        			}
        		});
        		
        		queren1.setOnClickListener(new View.OnClickListener() {
        			
        			@Override
        			public void onClick(View arg0) {
        				// Confirming with no row picked does nothing and leaves the dialog open.
        				if(pos<0){
        					return;
        				}
        				// Choosing "暂不选择" clears the label and sets case_user_id to null, which is
        				// different from its starting value "".
        				if(caseUserLists.get(pos).getUsername().equals("暂不选择")){   
        					case_users_type.setText("");
        					case_user_id =null;
        				}else{
        					if(pos<0){return;}
        					  case_users_type.setText(caseUserLists.get(pos).getUsername());
        					  case_user_id = caseUserLists.get(pos).getProduct();
        					  selectPosition1=pos;          					
        				}
        				log.dismiss();		       				  
        			}
        		});
			}else
			{
					
				ToastView view=new ToastView(getApplicationContext(),"案场人员为空！");
				view.setGravity(17, 0, 0);
				view.show();
			}
			
		}

	}
	/**
	 * This keeps only ASCII letters, digits and CJK ideographs U+4E00–U+9FA5 and drops everything
	 * else, spaces included. For example, "张三 abc-12!" becomes "张三abc12".
	 */
	public static String stringFilter(String str)throws PatternSyntaxException{            
        String regEx="[^a-zA-Z0-9\u4E00-\u9FA5]";             
        Pattern p = Pattern.compile(regEx);         
        Matcher m = p.matcher(str);                 
        return m.replaceAll("").trim(); 
    }
	/**
	 * Each call appends the whole array again, so calling it twice duplicates the entries.
	 */
	private void initHouseType (){
		 String[] houses = getResources().getStringArray(R.array.ready_house_type);
	      for (int i = 0; i < houses.length; i++) {
	    	  hosetypelist.add(houses[i]);
	      }
	}
	/**
	 * The DAO is created once and reused. No request is sent while realty_id is null.
	 */
	private void casesTypeSelect() {
		if(caseUserDAO == null) 
			caseUserDAO = new CaseUserDAO(this);
		caseUserDAO.addResponseListener(this);
		if(realty_id!=null)
		caseUserDAO.getCaseUsers(realty_id);
	}
}
