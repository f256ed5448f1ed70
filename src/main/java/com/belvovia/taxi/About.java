/*
 * Shows the installed app's version name and lets the user check whether a newer release exists.
 * Tapping the check row first tests the network, then shows a progress dialog and starts
 * GetVersionNowTask, which is given this activity, on a fresh thread. The Handler built in
 * onCreate has this activity as its callback, so messages posted to it run handleMessage on the
 * main thread. On VERSION_OK, handleMessage reads the Version stored through setVersion and
 * compares it with the installed version. It then either shows a toast or opens NewVersionActivity
 * with that Version.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Version;
import com.belvovia.taxi.task.GetVersionNowTask;
import com.belvovia.taxi.util.CommMethod;
import com.belvovia.taxi.util.Constant;

public class About extends Activity implements Constant,Handler.Callback{
	private static final String TAG = "TAXI_PASSENGER";
	private Handler handler;
	private BelvoviaApp myApp;
	private TextView tvTitle,tvVersionName;
	private Button backBtn;
	private LinearLayout backLayout;
	private LinearLayout checkNewLayout;
	/**
	 * Stays null until setVersion is called; while null, VERSION_OK only closes the dialog.
	 */
	private Version version;
	/**
	 * The most recent version-check thread, kept so that a new check can interrupt one that is
	 * still running.
	 */
	Thread thread;
	ProgressDialog dialog = null;
	
	public Version getVersion() {
		return version;
	}


	public void setVersion(Version version) {
		this.version = version;
	}


	public Handler getHandler() {
		return handler;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_about);
		myApp = ((BelvoviaApp) getApplication());
		// onCreate runs on the main thread, so this Handler uses the main looper and routes every
		// message to handleMessage on the UI thread.
		handler = new Handler(this);
		
		findViews();
		setListeners();
		setAboutTitle();
	}
	private void findViews()
	{
		tvTitle = (TextView)findViewById(R.id.title);
		tvTitle.setText("关于");
		tvVersionName = (TextView)findViewById(R.id.title_version);
		backLayout = (LinearLayout)findViewById(R.id.leftLayout);
		backBtn = (Button) findViewById(R.id.leftBtn);
		checkNewLayout = (LinearLayout)findViewById(R.id.checkNewLayout);
	}
	
	private void setAboutTitle()
	{
		try {
			PackageManager manager = myApp.getPackageManager();
	        // GET_SIGNATURES is requested, but only versionName is read; on NameNotFoundException
	        // the label keeps its layout text.
	        PackageInfo info = manager.getPackageInfo(myApp.getPackageName(), PackageManager.GET_SIGNATURES);
		 	tvVersionName.setText(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.d(TAG, "获取本版本号出错！");
		}
		
	}
	private void setListeners()
	{
		backBtn.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				About.this.finish();
			}
    	});
		backLayout.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				About.this.finish();
			}
    	});
		checkNewLayout.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				checkVersion();
			}
    	});
	}
	
	public void checkVersion() 
	{
		// Without a network the check stops here, before any dialog or thread is created.
		if (!myApp.isNetworkAvailable()) 
		{
			myApp.displayToast(getResources().getString(R.string.no_network));
			return;
		}
		showProgressDialog();
		// A still-running earlier check is interrupted before the field is overwritten with the
		// new thread.
		if ((null != thread) &&  thread.isAlive()) {
			thread.interrupt();
		}
		thread = new Thread(new GetVersionNowTask(About.this));
		thread.start();
	}
    
    protected void showProgressDialog() 
	{
        dialog = ProgressDialog.show(About.this, null, "正在发送，请稍后…");
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
	}
    
    protected void closeProgressDialog() {
		if (dialog != null) 
		{
			dialog.dismiss();
			// Clearing the field makes any later call a no-op until showProgressDialog runs again.
			dialog = null;
		}
	}


	/**
	 * Compares dot-separated numeric versions part by part, padding the shorter one with zeros:
	 * "1.2" against "1.10" compares 2 with 10 and returns -1, and "1.2" against "1.2.0" returns 0;
	 * a part that is not an integer makes parseInt throw NumberFormatException.
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? Integer.parseInt(pa[i]) : 0;
			int y = i < pb.length ? Integer.parseInt(pb[i]) : 0;
			if (x != y) return x < y ? -1 : 1;
		}
		return 0;
	}

	@Override
	public boolean handleMessage(Message msg) 
	{
		switch(msg.what)
		{
		case VERSION_OK:
			closeProgressDialog();
			if(getVersion()!=null)
			{
				try {
					//获取当前app的版本号
					PackageManager manager = myApp.getPackageManager();
			        PackageInfo info = manager.getPackageInfo(myApp.getPackageName(), PackageManager.GET_SIGNATURES);
				 	String currentVersionName = info.versionName ;
				 	String version = getVersion().getVersionNo();
					if(CommMethod.isEmpty(version)){
						myApp.displayToast("无法获取版本信息，请稍后再试。");
					}else{
						Log.d(TAG, "curVersionName-=="+currentVersionName);
						Log.d(TAG, "version-=="+version);
						// These digit-joined values are only logged; the decision below is made by
						// compareVersion.
						int curVersionIntValue = Integer.parseInt(currentVersionName.replaceAll("\\.", "").replaceAll("V", ""));
						int versionIntValue = Integer.parseInt(version.replaceAll("\\.", ""));
						Log.d(TAG, "curVersionIntValue-=="+curVersionIntValue);
						Log.d(TAG, "versionIntValue-=="+versionIntValue);
						// Every "V" is stripped from the installed name first: installed "V1.2"
						// against server "1.3" gives -1 and opens the update screen, while an
						// equal or newer installed version shows the up-to-date toast.
						if(compareVersion(currentVersionName.replaceAll("V", ""), version) >= 0){
							myApp.displayToast("已经是最新版本。");
						}else{
							Bundle b = new Bundle();
						    Intent intent =new Intent(About.this,NewVersionActivity.class);
						    // The Version goes to NewVersionActivity as a Serializable extra under
						    // the key "version".
						    b.putSerializable("version", getVersion());
						    intent.putExtras(b);
						    startActivity(intent);
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					Log.d(TAG, "获取本版本号出错！");
				}
			}
			break;
		// Closes the dialog and shows the message that SMresultEnum gives for code 10000.
		case 10000:
			closeProgressDialog();
			myApp.displayToast(SMresultEnum.getMsg(10000));
			break;
			
        }
		// Returning false lets the Handler also run its own handleMessage, which does nothing for
		// a plain Handler.
		return false;
	}
}
