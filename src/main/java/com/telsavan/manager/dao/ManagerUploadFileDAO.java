/*
 * Uploads a local image. It shrinks the file to fit within maxWidth by maxHeight, recompresses it
 * at quality, writes the result back over the original file, then posts that file with the session
 * uid and sid. The request runs through aq.sync, so uploadFile blocks until the response arrives.
 * It returns the server URL from data when succeed is 1, or null on any failure. uploadFile and
 * uploadLogo differ only in the endpoint.
 */
package com.telsavan.manager.dao;

import android.content.Context;
import android.graphics.Bitmap;

import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.Utils.LogUtils;
import com.ZalteZa.model.BeeCallback;
import com.external.androidquery.callback.AjaxCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;
import com.telsavan.manager.model.ManagerUploadFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerUploadFileDAO extends BaseModel {
	/**
	 * Cached instance handed out by getInstance.
	 */
	private static ManagerUploadFileDAO instance;
	
	public ManagerUploadFileDAO(Context context) {
		super(context);
	}
	
	public static ManagerUploadFileDAO getInstance(Context context) {
		Context applicationContext = context.getApplicationContext();
		
		// Rebuilt when none exists or when it holds a different application context, so the cached
		// instance keeps the application context rather than an Activity.
		if( instance == null || instance.mContext != applicationContext ) {
			instance = new ManagerUploadFileDAO(applicationContext);
		}
		
		return instance;
	}
	
	/**
	 * Returns null when either compression step throws, which uploadFile treats as nothing to
	 * upload.
	 */
	private byte[] getImageBytes(String filePath, int maxWidth, int maxHeight, int quality)
	{
		byte[] bytes;
		
		try {
			
			long start = System.currentTimeMillis();
			debug("compressImage start time:" + start);
			
			System.out.println(filePath);
			System.out.println(maxWidth);
			System.out.println(maxHeight);
			
			
			Bitmap image = ImageUtils.compressImageBySize(filePath, maxWidth, maxHeight);
			
			long end = System.currentTimeMillis();
			debug("compressImage end time:" + end);
			debug("compressImage diff time:" + (end-start));

			bytes = ImageUtils.compressImageByQualityToByte(image, quality);
		} catch (Exception e) {
			e.printStackTrace();
			bytes = null;
		}
		
		return bytes;
	}
	
	public String uploadFile(String filePath, int maxWidth, int maxHeight, int quality) {
		return uploadFile("/rs/home/fileupload",filePath, maxWidth, maxHeight, quality);
	}
	public String uploadLogo(String filePath, int maxWidth, int maxHeight, int quality) {
		return uploadFile("/rs/manager/logofileupload",filePath, maxWidth, maxHeight, quality);
	}
	public String uploadFile( String url,String filePath, int maxWidth, int maxHeight, int quality )
	{
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerUploadFileDAO.this.callback(url, jo, status);
			
			}
		};
		
		String result = null;
		
		FileOutputStream fileOS = null;
		try {
			ManagerSession session = ManagerSession.getInstance();
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("uid", session.uid);
			params.put("sid", session.sid);
			
			byte[] bytes = getImageBytes(filePath, maxWidth, maxHeight, quality);
			if( bytes == null ) {
				return null;
			}
			
			// The file at filePath is deleted and rewritten with the compressed bytes, so the
			// caller's image is replaced on disk before the upload.
			File file = new File(filePath);
			if( file.exists() ) {
				file.delete();
			}
			
			fileOS = new FileOutputStream(file);
			fileOS.write(bytes);
			
			params.put("filename", file.getName());
			params.put("file", file);
		
			
			// The BeeCallback is driven as a plain AjaxCallback; aq.sync blocks this thread and
			// leaves the parsed response in getResult.
			final AjaxCallback<JSONObject> ajaxCallback = (AjaxCallback<JSONObject>) callback;
			ajaxCallback.url(url);
			ajaxCallback.type(JSONObject.class);
			ajaxCallback.params(params);
			// 1 = POST
			ajaxCallback.method(1);
			aq.sync(ajaxCallback);
			
			JSONObject jo = ajaxCallback.getResult();
			// A null result leaves result as null.
			if( jo == null ) {
				
			} else {
				try {
					ManagerStatus tStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					// Any status other than succeed 1 also leaves result null.
					if(1 ==  tStatus.succeed) {
						ManagerUploadFile upload = ManagerUploadFile.fromJson(jo.optJSONObject("data"));
						result = upload.getUrl();
					}
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} finally {
			// Closed here whether the upload succeeded or threw.
			if( fileOS != null ) {
				try {
					fileOS.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
		
	}

	protected void debug(String message) {
		LogUtils.debug(message);
	}
}
