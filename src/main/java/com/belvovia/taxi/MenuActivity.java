/*
 * Shows the passenger's personal menu: the title, the current passenger's phone number and the
 * installed app's version name, with rows that open the wallet, about and order-history screens.
 * findViews must run before setListeners, because the listeners are attached to the views it looks
 * up. The progress dialog held in the dialog field is opened by showWaitDialog and closed by
 * closeProgressDialog or handleMessage.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.util.Constant;

public class MenuActivity extends Activity implements Constant,Handler.Callback{
	private BelvoviaApp myApp;
	private TextView phoneText;
	private Button BackBtn;
	private LinearLayout profileLayout;
	private LinearLayout walletLayout;
	private LinearLayout aboutLayout;
	private LinearLayout historyLayout;
	private LinearLayout backLayout;
	private TextView versionTxt;

    private TextView tvTitle;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		myApp = (BelvoviaApp) getApplication();
    	setContentView(R.layout.taxi_menu);
    	findViews();
    	setListeners();
    }
    
    private void findViews() {
    	tvTitle = (TextView)findViewById(R.id.title);
    	tvTitle.setText("个人中心");
    	
    	View btnRight = findViewById(R.id.rightBtn);
    	// The shared title bar's right button is hidden on this screen.
    	btnRight.setVisibility(View.GONE);
    	
    	backLayout = (LinearLayout)findViewById(R.id.leftLayout); 
    	BackBtn = (Button)findViewById(R.id.leftBtn);   	
    	phoneText = (TextView)findViewById(R.id.phoneText);
    	versionTxt = (TextView) findViewById(R.id.versionTxt);
		try {
			// The version name comes from the package manager, looked up by this app's own package
			// name.
			versionTxt.setText(myApp.getPackageManager().getPackageInfo(myApp.getPackageName(),PackageManager.GET_SIGNATURES).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the stack trace is printed and the version text keeps
			// whatever the layout set.
			e.printStackTrace();
		}
    	// The app must already hold a current passenger here; the phone number is read from it
    	// without a null check.
    	Passenger passenger = myApp.getCurPassenger();
    	phoneText.setText(passenger.getPhoneNum());

    	profileLayout = (LinearLayout)findViewById(R.id.profileLayout);
    	walletLayout = (LinearLayout)findViewById(R.id.walletLayout);
    	aboutLayout = (LinearLayout)findViewById(R.id.aboutLayout);
    	historyLayout = (LinearLayout) findViewById(R.id.historyLayout);
    }
    
    private void setListeners() {
    	// The back button and the layout around it both finish the screen, so either tap target
    	// returns to the previous activity.
    	BackBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MenuActivity.this.finish();
            }
        });
    	
    	backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MenuActivity.this.finish();
            }
        });
    	   	
    	profileLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
			}
    	});
    	walletLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
    			Intent intent = new Intent(MenuActivity.this, AccountDetailListActivity.class);
    			startActivity(intent);	
			}				
    	});
    	aboutLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
    			Intent intent = new Intent(MenuActivity.this, About.class);
    			startActivity(intent);	
			}				
    	});
    	historyLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
    			Intent intent = new Intent(MenuActivity.this, MyOrderHistoryListActivity.class);
    			startActivity(intent);
			}
		});
    }

    protected void showWaitDialog(String message) {
    	dialog = ProgressDialog.show(MenuActivity.this,null,message);
    	// Cancelling this dialog also finishes the menu, unlike closeProgressDialog, which only
    	// dismisses it.
    	dialog.setCancelable(true);
    	dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				MenuActivity.this.finish();
			}    		
    	});
	}
    
	ProgressDialog dialog=null;
	protected void closeProgressDialog(){			
		// The null check and reset let this be called any number of times.
		if(dialog!=null){
			dialog.dismiss();
			dialog=null;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Any message only closes the dialog; returning false lets the Handler run its own
		// handleMessage too.
		closeProgressDialog();
		return false;
	}
    
}
