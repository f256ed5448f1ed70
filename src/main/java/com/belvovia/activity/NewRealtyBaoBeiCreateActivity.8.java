package com.belvovia.activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.HousetypeAdapter;
import com.belvovia.dao.DaiKanDAO;
import com.belvovia.model.Realty;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen with up to five customer rows. Each row has a name field, a sex choice, a phone area and
 * its own add and delete buttons. DAO replies arrive through BusinessResponse.
 */
public class NewRealtyBaoBeiCreateActivity extends BaseActivity implements BusinessResponse, OnWheelScrollListener{
	
	private DaiKanDAO daikanDao;

	private TextView manimgt1,wumanimgt1;
    private LinearLayout man1,wuman1;
    private LinearLayout man2,wuman2;
    private LinearLayout man3,wuman3;
    private LinearLayout man4,wuman4;
    private LinearLayout man5,wuman5;
    private ImageView manimg1,wumanimg1;
   
    private ImageView manimg2,wumanimg2;
    private ImageView manimg3,wumanimg3;
    private ImageView manimg4,wumanimg4;
    private ImageView manimg5,wumanimg5;
   
    private TextView manimgt2,wumanimgt2;
    private TextView manimgt3,wumanimgt3;
    private TextView manimgt4,wumanimgt4;
    private TextView manimgt5,wumanimgt5;
    private LinearLayout   phones1,phones2,phones3,phones4,phones5;
    private LinearLayout   addkehu1,addkehu2,addkehu3, addkehu4,addkehu5;
    
    private EditText customer_name1;
    private EditText customer_name2;
    private EditText customer_name3;
    private EditText customer_name4;
    private EditText customer_name5;
    
    private List<Realty> selectList = new ArrayList<Realty>();
    // 1 when the matching customer row is shown
    int add=1,add1,add2,add3,add4 =0;

    private TextView delete1,delete2,delete3,delete4,delete5;
    /**
     * isman is false both before any choice and after choosing female, so only the sex fields tell
     * those two apart.
     */
    private boolean isman1,isman2,isman3,isman4,isman5;
    /**
     * -1 means no sex has been chosen yet; the tap handlers set 1 for male and 0 for female.
     */
    private int sex1 = -1,sex2 = -1,sex3 = -1,sex4= -1,sex5 = -1;
    
    private HousetypeAdapter houseAdapter;
    private String realty_id;
    
    
    
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        
        // Details are fetched only when the list is null or holds exactly one entry, and only once
        // realty_id is set.
        if(selectList == null || selectList.size() == 1){
            // The DAO is created on the first qualifying resume and reused after that.
            if( daikanDao == null)
                daikanDao = new DaiKanDAO(this);
            daikanDao.addResponseListener(this);
            if(realty_id != null){
            	daikanDao.getDaiKanInfos(realty_id);
            }
        }        
        
    }
    
    /**
     * Enables every delete button, then reveals the next hidden customer row.
     */
    public void visible(){
    	delete1.setEnabled(true);
		delete1.setTextColor(0xff1c262e);
		delete2.setEnabled(true);
		delete2.setTextColor(0xff1c262e);
		delete3.setEnabled(true);
		delete3.setTextColor(0xff1c262e);
		delete4.setEnabled(true);
		delete4.setTextColor(0xff1c262e);
		delete5.setEnabled(true);
		delete5.setTextColor(0xff1c262e);
		
		// The flags add, add1, add2, add3 and add4 stand for rows one to five. When all are 1 the
		// five-row limit is reached and no row is revealed. The delete buttons are re-enabled
		// above this check, so they stay enabled even when the toast fires.
		if(add==1 && add1==1 && add2==1 && add3==1 && add4==1){
    		Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "最多添加5个客户");
    		return ;
    	}
		// The first hidden row in row order is revealed, so a gap left in the middle is filled
		// before any later row.
		if(add != 1){
			add = 1;
    		phones1.setVisibility(View.VISIBLE);
    		addkehu1.setVisibility(View.GONE);
    		delete1.setTextColor(0xff1c262e);
    	}else if(add1 != 1){
    		add1 =1;
    		phones2.setVisibility(View.VISIBLE);
    		// Only the last shown row keeps its add button. Earlier rows lose theirs once a later
    		// row is visible, and the new row keeps its own only when no later row is shown.
    		if(add2 == 1 || add3 ==1 || add4 ==1){
    			addkehu2.setVisibility(View.GONE);
    			delete2.setTextColor(0xff1c262e);
    		}else{
    		addkehu2.setVisibility(View.VISIBLE);
    		delete2.setTextColor(0xff1c262e);
    		}
    		if(add ==1 ){
    			addkehu1.setVisibility(View.GONE);
        		delete1.setTextColor(0xff1c262e);
    		}
    	}else if(add2 != 1){
    		add2 =1;
    		phones3.setVisibility(View.VISIBLE);
    		if(add3 == 1 || add4 ==1){
    			addkehu3.setVisibility(View.GONE);
    			delete3.setTextColor(0xff1c262e);
    		}else{
    			addkehu3.setVisibility(View.VISIBLE);
    			delete3.setTextColor(0xff1c262e);
    		}
    		
    		if(add1 ==1){
    			addkehu2.setVisibility(View.GONE);
    			delete2.setTextColor(0xff1c262e);
    		}
    		if(add ==1 ){
    			addkehu1.setVisibility(View.GONE);
        		delete1.setTextColor(0xff1c262e);
    		}    		
    	}else if(add3 != 1){
    		add3 =1;
    		phones4.setVisibility(View.VISIBLE);
    		if(add4 == 1){
    			addkehu4.setVisibility(View.GONE);
    			delete4.setTextColor(0xff1c262e);
        	}else{
        		addkehu4.setVisibility(View.VISIBLE);
        		delete4.setTextColor(0xff1c262e);
        	}
    		if(add ==1 ){
    			addkehu1.setVisibility(View.GONE);
        		delete1.setTextColor(0xff1c262e);
    		}
    		if(add1 ==1){
    			addkehu2.setVisibility(View.GONE);
    			delete2.setTextColor(0xff1c262e);
    		}
    		if(add2 ==1){
    			addkehu3.setVisibility(View.GONE);
    			delete3.setTextColor(0xff1c262e);
    		}
    		
    	}else if(add4 != 1){
    		add4 =1;
    		phones5.setVisibility(View.VISIBLE);
    		addkehu4.setVisibility(View.VISIBLE);
    		delete4.setTextColor(0xff1c262e);
    		if(add ==1 ){
    			addkehu1.setVisibility(View.GONE);
        		delete1.setTextColor(0xff1c262e);
    		}
    		if(add1 ==1){
    			addkehu2.setVisibility(View.GONE);
    			delete2.setTextColor(0xff1c262e);
    		}
    		if(add2 ==1){
    			addkehu3.setVisibility(View.GONE);
    			delete3.setTextColor(0xff1c262e);
    		}
    		if(add3 ==1){
    			addkehu4.setVisibility(View.GONE);
    			delete4.setTextColor(0xff1c262e);
    		}
    	}
    }
    
    /**
     * Updates the delete and add buttons to match which rows are shown.
     */
    public void gone(){
    	// With exactly one row left, its delete button is disabled and greyed and its add button
    	// shown, so this path never drops the form to zero rows.
    	if(add ==1 && add1==0 && add2==0 && add3==0 && add4 ==0){
    		delete1.setEnabled(false);
    		delete1.setTextColor(0xffdcdcdc);
    		addkehu1.setVisibility(View.VISIBLE);
    		delete1.setTextColor(0xffc2c2c2);
    	}else{
    		delete1.setTextColor(0xff1c262e);
    	}
    	if(add ==0 && add1==1 && add2==0 && add3==0 && add4 ==0){
    		delete2.setEnabled(false);
    		delete2.setTextColor(0xffc2c2c2);
    		addkehu2.setVisibility(View.VISIBLE);
    	}else{
    		delete2.setTextColor(0xff1c262e);
    	}
    	if(add ==0 && add1==0 && add2==1 && add3==0 && add4 ==0){
    		delete3.setEnabled(false);
    		delete3.setTextColor(0xffc2c2c2);
    		addkehu3.setVisibility(View.VISIBLE);
    	}else{
    		delete3.setTextColor(0xff1c262e);
    	}
    	if(add ==0 && add1==0 && add2==0 && add3==1 && add4 ==0){
    		delete4.setEnabled(false);
    		delete4.setTextColor(0xffc2c2c2);
    		addkehu4.setVisibility(View.VISIBLE);
    	}else{
    		delete4.setTextColor(0xff1c262e);
    	}
    	if(add ==0 && add1==0 && add2==0 && add3==0 && add4 ==1){
    		delete5.setEnabled(false);
    		delete5.setTextColor(0xffc2c2c2);
    		addkehu5.setVisibility(View.VISIBLE);
    	}else{
    		delete5.setTextColor(0xff1c262e);
    	}
    	// In the cases covered, the add button goes back on the highest shown row among rows two
    	// to five. When rows three to five are all shown, nothing changes here.
    	if(add4 ==0 ){
    		if(add3 == 1){
    			addkehu4.setVisibility(View.VISIBLE);
    		} else if(add2 ==1){
    			addkehu3.setVisibility(View.VISIBLE);
    		}else if(add1 == 1){
    			addkehu2.setVisibility(View.VISIBLE);
    		}
    	}else if(add3 ==0){
    		if(add4 == 1){
    			addkehu5.setVisibility(View.VISIBLE);
    		}else if(add2 ==1){
    			addkehu3.setVisibility(View.VISIBLE);
    		}else if(add1 == 1){
    			addkehu2.setVisibility(View.VISIBLE);
    		}
    	}else if(add2 ==0){
    		if(add4 == 1){
    			addkehu5.setVisibility(View.VISIBLE);
    		}else if(add3 ==1){
    			addkehu4.setVisibility(View.VISIBLE);
    		}else if(add1 == 1){
    			addkehu2.setVisibility(View.VISIBLE);
    		}
    	}
    }
    
    // true when more than one customer row is shown
    public boolean ismore(){
    	// Examples: only add=1 gives false; only add2=1 gives false; add=1 with add1=1 gives true.
    	// With every flag 0 it returns true, because the first test checks add != 1.
    	boolean isMore = true;
    	if(add != 1 || add1!=0 || add2 != 0 || add3 !=0 || add4 !=0){
    		isMore = true;
    	}else{
    		isMore = false;
    	}
    	if(add == 0 && add1 ==1 && add2 == 0 && add3 ==0 && add4 ==0){
    		isMore = false;
    	}
    	if(add == 0 && add1 ==0 && add2 == 1 && add3 ==0 && add4 ==0){
    		isMore = false;
    	}
    	if(add == 0 && add1 ==0 && add2 == 0 && add3 ==1 && add4 ==0){
    		isMore = false;
    	}
    	if(add == 0 && add1 ==0 && add2 == 0 && add3 ==0 && add4 ==1){
    		isMore = false;
    	}
		return isMore;
    }
    
    private void dataChanged()
    {
      
        houseAdapter.notifyDataSetChanged();
    }
    
    
    private void addcontrol(){
    	
    	//男
    	man1.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				// Each handler sets the flag and the sex code and swaps icons and text colours
				// together, so the stored choice matches the one on screen.
				isman1 = true;
				sex1 = 1;
				manimg1.setBackgroundResource(R.drawable.selected_iconsex);
				wumanimg1.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt1.setTextColor(0xFFc2c2c2);
				manimgt1.setTextColor(0xFF1c262e);
			}
		});
    	wuman1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				sex1 = 0;
				isman1 = false;
				wumanimg1.setBackgroundResource(R.drawable.selected_iconsex);
				manimg1.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt1.setTextColor(0xFF1c262e);
				manimgt1.setTextColor(0xFFc2c2c2);
				
			}
		});
    	
    	//男
    	man2.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				isman2 = true;
				sex2 = 1;
				manimg2.setBackgroundResource(R.drawable.selected_iconsex);
				wumanimg2.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt2.setTextColor(0xFFc2c2c2);
				manimgt2.setTextColor(0xFF1c262e);
			}
		});
    	wuman2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				isman2 = false;
				sex2 = 0;
				wumanimg2.setBackgroundResource(R.drawable.selected_iconsex);
				manimg2.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt2.setTextColor(0xFF1c262e);
				manimgt2.setTextColor(0xFFc2c2c2);
				
			}
		});
    	
    	//男
    	man3.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				isman3 = true;
				sex3 = 1;
				manimg3.setBackgroundResource(R.drawable.selected_iconsex);
				wumanimg3.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt3.setTextColor(0xFFc2c2c2);
				manimgt3.setTextColor(0xFF1c262e);
			}
		});
    	wuman3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				isman3 = false;
				sex3 = 0;
				wumanimg3.setBackgroundResource(R.drawable.selected_iconsex);
				manimg3.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt3.setTextColor(0xFF1c262e);
				manimgt3.setTextColor(0xFFc2c2c2);
				
			}
		});
    	
    	//男
    	man4.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				isman4 = true;
				sex4 = 1;
				manimg4.setBackgroundResource(R.drawable.selected_iconsex);
				wumanimg4.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt4.setTextColor(0xFFc2c2c2);
				manimgt4.setTextColor(0xFF1c262e);
			}
		});
    	wuman4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				isman4 = false;
				sex4 = 0;
				wumanimg4.setBackgroundResource(R.drawable.selected_iconsex);
				manimg4.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt4.setTextColor(0xFF1c262e);
				manimgt4.setTextColor(0xFFc2c2c2);
				
			}
		});
    	
    	//男
    	man5.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				isman5 = true;
				sex5 = 1;
				manimg5.setBackgroundResource(R.drawable.selected_iconsex);
				wumanimg5.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt5.setTextColor(0xFFc2c2c2);
				manimgt5.setTextColor(0xFF1c262e);
			}
		});
    	wuman5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				isman5 = false;
				sex5 = 0;
				wumanimg5.setBackgroundResource(R.drawable.selected_iconsex);
				manimg5.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt5.setTextColor(0xFF1c262e);
				manimgt5.setTextColor(0xFFc2c2c2);
				
			}
		});
    	// All five name fields get the same call with 20, including rows that are still hidden.
    	passemoji(customer_name1, 20);
		passemoji(customer_name2, 20);
		passemoji(customer_name3, 20);
		passemoji(customer_name5, 20);
		passemoji(customer_name4, 20);
    }
	
}
