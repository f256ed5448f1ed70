/*
 * Shows a new app version's number, notes and size from a Version passed in the launching intent,
 * and on request downloads the package to external storage and hands it to the system installer.
 * Tapping update asks for read/write permission through PermissionsUtils, whose callback starts a
 * background thread running downloadFile. That thread reports progress and outcome only by posting
 * what-codes to the Handler, so every view change happens in handleMessage on the main thread.
 * downloadFile and handleMessage share downLoadFileSize, fileSize and the local path, and the
 * cancel button sets cancelDownload, which the download loop checks before each read.
 */
package com.belvovia.taxi;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Version;
import com.belvovia.taxi.util.Constant;
import com.belvovia.utils.PermissionsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;

public class NewVersionActivity extends FragmentActivity implements Constant, Handler.Callback{
	private TextView versionText,sizeText,updateMsgText;
	private LinearLayout updateLayout,notUpdateLayout,btnLayout,downloadingLayout;
	private Button cancelBtn;
	private BelvoviaApp myApp;
	private Version version;
	private Handler handler;
	/**
	 * Message what-codes posted by the download thread to the Handler; the negative values name
	 * failure states.
	 */
	private static final int DOWNLOADING = 1231;
	private static final int DOWLOAD_DONE = 1232;
	private static final int DOWNLOAD_ERROR = -1231;
	private static final int READY_TO_DOWNLOAD = 1230;
	private static final int TIME_OUT = -1232;
	/**
	 * Running count of bytes written, updated by the download thread and read by handleMessage to
	 * compute the percentage.
	 */
	private int downLoadFileSize;
	private ProgressBar downloadProgressBar;
	private TextView percentText;
	private String filename;//新版本文件名字
	private String localhostFilePath;//文件下载在本地的位置
	/**
	 * Server-reported content length; the download stops before any DOWNLOADING message when it is
	 * zero or negative, so the percentage division always has a positive divisor.
	 */
	private int fileSize;//文件大小
	/**
	 * Written on the main thread by the cancel button and polled by the download loop before every
	 * read.
	 */
	private boolean cancelDownload = false;//是否取消下载
	
	public String getLocalhostFilePath() {
		return localhostFilePath;
	}

	public void setLocalhostFilePath(String localhostFilePath) {
		this.localhostFilePath = localhostFilePath;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_new_version);
		myApp = (BelvoviaApp) getApplication();
		handler = new Handler(this);
		findViews();
		setListeners();
	}

	private void findViews(){
		versionText = (TextView) findViewById(R.id.versionText);
		sizeText = (TextView) findViewById(R.id.sizeText);
		updateMsgText = (TextView) findViewById(R.id.updateMsgText);
		notUpdateLayout = (LinearLayout) findViewById(R.id.notUpdateLayout);
		updateLayout = (LinearLayout) findViewById(R.id.updateLayout);
		btnLayout = (LinearLayout) findViewById(R.id.btnLayout);
		downloadingLayout = (LinearLayout) findViewById(R.id.downloadingLayout);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		downloadProgressBar = (ProgressBar) findViewById(R.id.downloadProgressBar);
		percentText = (TextView) findViewById(R.id.percentText);
		// When the intent carries no "version" extra the labels keep their layout text.
		version =  (Version)getIntent().getSerializableExtra("version");
		if(version != null ){
			versionText.setText(version.getVersionNo());
			updateMsgText.setText(version.getIntroductions());
			sizeText.setText(version.getFileSize());
		}
		
	}
	private void setListeners(){
		notUpdateLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		updateLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The progress area replaces the buttons at once, but the download itself only
				// begins from the callback handed to PermissionsUtils.request.
				btnLayout.setVisibility(View.GONE);
				downloadingLayout.setVisibility(View.VISIBLE);
				PermissionsUtils.request(NewVersionActivity.this, "该功能需要读写权限来缓存文件", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startDownloadNewEdition();
					}
				} ,PermissionsUtils.readAndWrite);
			}

		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The download thread sees this before its next read, deletes the partial file and
				// skips DOWLOAD_DONE.
				cancelDownload = true;
				finish();
			}
		});
		
	}

	/**
	 * Only the what-code travels in the message; progress numbers are read from fields when it is
	 * handled.
	 */
	private void sendMsg(int what){
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}
	//在后台线程中下载新版本
	protected void startDownloadNewEdition(){
		// With no download URL no thread starts and no message is posted.
		if(version.getDownloadHttp() != null){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					String httpUrl = version.getDownloadHttp();
					System.out.println("下载地址："+httpUrl);
					downloadFile(httpUrl);
				}
			}).start();
		}
	}
	public void downloadFile(String httpUrl){
		URL url;//网络上要下载的文件的地址
		URLConnection conn;
		InputStream is = null;
		FileOutputStream fos=null;
		try {
			
			filename = httpUrl.substring(httpUrl.lastIndexOf("/")+1);//仅仅获取文件名字
			System.out.println("filename:"+ filename);
			url = new URL(httpUrl);
			conn = url.openConnection();
			conn.connect();
			is = conn.getInputStream();
			fileSize = conn.getContentLength();//文件大小 
			Log.i("value", "length = "+fileSize);
			String filePath;
			// getContentLength returns -1 when the server sends no length; that case is reported
			// as a download error.
			if(fileSize <= 0){
				Log.d("TAXI_PASSENGER", "无法获知文件大小");
				sendMsg(DOWNLOAD_ERROR);
				return;
			}
			if(is == null){
				Log.d("TAXI_PASSENGER", "stream is null");
				sendMsg(DOWNLOAD_ERROR);
				return;
			}
			// The file goes to the root of external storage; FileOutputStream truncates any
			// existing file of the same name.
			filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator;
			filename = filePath+filename;
			System.out.println("111file name:"+ filename);
			setLocalhostFilePath(filename);//设置文件在本地保存路径
			File file = new File(filename);//实例化本地文件
			fos = new FileOutputStream(file);
			byte buf[] = new byte[1024];
			downLoadFileSize = 0;
			sendMsg(READY_TO_DOWNLOAD);
			while(true){
				if(cancelDownload){
					System.out.println("取消下载。");
					file.delete();//删除没有下载完的文件
					break;
				}
				// Reads up to 1024 bytes per pass; -1 marks end of stream, and each chunk written
				// posts one DOWNLOADING message.
				int numread = is.read(buf);
				if(numread == -1){
					break;
				}
				fos.write(buf,0,numread);
				downLoadFileSize += numread;
				sendMsg(DOWNLOADING);
			}
			if(!cancelDownload)
				sendMsg(DOWLOAD_DONE);
		} catch (IOException e) {
			sendMsg(DOWNLOAD_ERROR);
			com.external.activeandroid.util.Log.e("telsavan", e.getMessage(),e);
		}finally{
			if(fos != null){
				try{
					fos.close();
				}catch(Exception e){
					com.external.activeandroid.util.Log.e("telsavan", e.getMessage(),e);
				}
			}
			if(null != is){
				try{
					is.close();
				}catch(Exception e){
					com.external.activeandroid.util.Log.e("telsavan", e.getMessage(),e);
				}
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
			case DOWNLOADING:
				// The long multiply keeps downLoadFileSize*100 from overflowing int for files
				// above about 21 MB; e.g. 524288 of 2097152 bytes gives 52428800/2097152 = 25.
				int percent = (int) (downLoadFileSize*100L/fileSize);
				System.out.println(percent);
				refreshProgress(percent);
				break;
			case DOWLOAD_DONE:
				refreshProgress(100);
				// Install needs the file to exist and to match this app's package name and signing
				// certificates; otherwise it is deleted.
				if(isNewEditionDownloadedSuc()){
					if(hasSameSignature(getLocalhostFilePath())){
						startInstall();
					}else{
						new File(getLocalhostFilePath()).delete();
						myApp.displayToast("下载失败，请稍后再试！");
					}
				}else{
					myApp.displayToast("请检查空间是否充足！");
				}
				break;
			case DOWNLOAD_ERROR:
				myApp.displayToast("下载失败，请稍后再试！");
				break;
			case READY_TO_DOWNLOAD:
				myApp.displayToast("开始下载");
				break;
		}
		// Returning false lets the Handler's own handleMessage run as well, which does nothing for
		// a plain Handler.
		return false;
	}
	
	public void refreshProgress(int progress){
		downloadProgressBar.setProgress(progress);
		percentText.setText(progress+"%");
	}
	
	/**
	 * Below 1048576 bytes gives whole kilobytes truncated, e.g. 1536 gives "1K"; otherwise
	 * one-decimal megabytes in the default locale, e.g. 3145728 gives "3.0M".
	 */
	public String formatDataSize(int size)
	{
		String mStr = "";
		if (size < 1048576)
		{
			mStr = String.format("%dK", size/1024);
		}
		else
		{
			mStr = String.format("%.1fM", size/1048576.0);
		}
		return mStr;
	}
	//判断新版本下载完成
	public boolean isNewEditionDownloadedSuc(){
		// Checks only that the saved path exists, not its length.
		if(getLocalhostFilePath() == null)
			return false;
		File file = new File(getLocalhostFilePath());
		if(file.exists()){
			return true;
		}
		return false;
	}
	/**
	 * False when the archive cannot be parsed, carries no signatures or names another package;
	 * otherwise compares the two certificate sets ignoring order.
	 */
	private boolean hasSameSignature(String path){
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
		if(archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName))
			return false;
		try{
			PackageInfo self = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if(self.signatures == null)
				return false;
			return new HashSet<Signature>(Arrays.asList(self.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		}catch(PackageManager.NameNotFoundException e){
			return false;
		}
	}
	//开始安装
	public void startInstall()
	{
		String filePath = getLocalhostFilePath();
		if(filePath != null)
			startActivity(getIntentForInstallApk(filePath));
	}
	
	/**
	 * Builds an ACTION_VIEW intent with a file Uri and the APK MIME type; FLAG_ACTIVITY_NEW_TASK
	 * starts the installer in its own task.
	 */
	public Intent getIntentForInstallApk(String path) 
	{
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        return intent;
    }

}
