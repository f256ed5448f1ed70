/*
 * Keeps a single lazily created Toast for the app. Each new message replaces the text of the
 * current toast instead of queuing another one.
 */
package com.ZalteZa.Utils;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast生产工厂
 */
public class ToastFactory {
	private static ToastFactory instance;
	private Toast toast=null;
	private ToastFactory() {	
	}
	public static ToastFactory getInstance(){
		if(instance==null){
			instance=new ToastFactory();	
		}
		return instance;
	}
	public void cancelToast(){
		if(toast!=null){
			toast.cancel();		}
	}
	private TextView textView;
	public void showToast(Context context,String msg){
		
		// Only the first call uses its context to build the toast. Later calls reuse that toast
		// and ignore their context argument.
		if(toast==null){
			toast= Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		}else{
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

}
