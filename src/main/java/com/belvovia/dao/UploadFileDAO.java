/*
 * Uploads local images and saves remote ones. For an upload, the image at the given path is scaled
 * to the requested size and recompressed at the requested quality. The result is written back over
 * the same file and posted synchronously with uid and sid, and the call returns the URL from the
 * reply or null. The static baobeiid decides, once per upload, whether those ids come from
 * ManagerSession or Session, and is then cleared. download requests storage permission and has
 * Picasso load the image into a Target that saves it as a PNG on external storage.
 */
package com.belvovia.dao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.Utils.LogUtils;
import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.model.ManagerSession;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.model.UploadFile;
import com.belvovia.utils.PermissionsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileDAO extends BaseModel {
	/**
	 * Shared instance handed out by getInstance; the public constructors still create separate
	 * objects.
	 */
	private static UploadFileDAO instance = null;
	/**
	 * Picasso holds Targets only weakly, so this strong reference keeps each anonymous Target
	 * alive until it is loaded or fails.
	 */
	private static final Set<Target> pendingTargets = new HashSet<Target>();
	/**
	 * This field is static, so setting it through the second constructor affects every instance;
	 * each upload reads it once and then sets it back to null.
	 */
	public static String baobeiid;
	public UploadFileDAO(Context context) {
		super(context);
	}

	public UploadFileDAO(Context context, String baobeiid) {
		super(context);
		this.baobeiid = baobeiid;
	}

	public static UploadFileDAO getInstance(Context context) {
		Context applicationContext = context.getApplicationContext();
		// A new instance is built when none exists or the cached one holds a different application
		// context; it is always built on the application context.
		if (instance == null || instance.mContext != applicationContext) {
			instance = new UploadFileDAO(applicationContext);
		}
		return instance;
	}

	/**
	 * 按指定的宽度高度和图片质量压缩
	 */
	private byte[] getImageBytes(String sourceFulllPath, int width,
			int height, int quality) {
		// Returns null if any step throws, which both upload methods treat as failure before they
		// touch the file.
		byte[] resultBytes = null;
		try {
			long startTime = System.currentTimeMillis();
			debug("compressImage start time:" + startTime);
			System.out.println(sourceFulllPath);
			System.out.println(width);
			System.out.println(height);
			Bitmap bitmap = null;
			// The image is first scaled to fit width and height, then encoded at the given
			// quality, so both limits apply.
			bitmap = ImageUtils.compressImageBySize(sourceFulllPath, width, height);
			long endTime = System.currentTimeMillis();
			debug("compressImage end time:" + endTime);
			debug("compressImage diff time:" + (endTime - startTime));
			resultBytes = ImageUtils.compressImageByQualityToByte(bitmap, quality);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultBytes;
	}

	/**
	 * Posts to the general upload endpoint.
	 */
	public String uploadFile(String imagePath, int width, int height,
			int quality) {
		return uploadFile("/rs/home/fileupload", imagePath, width, height,
				quality);
	}
	public String upload(String imagePath, int width, int height,
			int quality) {
		return upload("/rs/home/fileupload", imagePath, width, height,
				quality);
	}

	/**
	 * Same as uploadFile but posts to the logo upload endpoint.
	 */
	public String uploadLogo(String imagePath, int width, int height,
			int quality) {
		return uploadFile("/rs/home/logofileupload", imagePath, width, height,
				quality);
	}
	
	/**
	 * Blocks the calling thread, because the reply is read right after aq.sync. It returns null
	 * when compression fails, no reply arrives, the status is not success, or anything throws.
	 */
	public String uploadFile(String uploadUrl, String imagePath, int width,
			int height, int quality) {
		String fileUrl = null;

		FileOutputStream fos = null;
		try {
			BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject result,
						AjaxStatus status) {
					UploadFileDAO.this.callback(url, result, status);
				}
			};

			final Map<String, Object> params = new HashMap<String, Object>();
			// A non-null baobeiid selects the ManagerSession ids; otherwise the ordinary Session
			// ids are sent.
			if(null != baobeiid){
				ManagerSession session = ManagerSession.getInstance();
				params.put("uid", session.uid);
				params.put("sid", session.sid);
			}else{
				Session session = Session.getInstance();
				params.put("uid", session.uid);
				params.put("sid", session.sid);
			}
			// Cleared before compression, so even a failed upload resets the choice, and the next
			// upload uses Session unless baobeiid is set again.
			baobeiid = null;
			
			// The compressed image replaces the original file before upload
			byte[] bytes = getImageBytes(imagePath, width, height, quality);
			if (bytes == null) {
				return null;
			}
			// The file at imagePath is deleted and rewritten with the compressed bytes, so the
			// caller's file is changed in place. If compression returned null, the file is left
			// as it is and null is returned.
			File imageFile = new File(imagePath);
			if (imageFile.exists()) {
				imageFile.delete();
			}

			fos = new FileOutputStream(imageFile);
			fos.write(bytes);
			// The server receives the file's own name, the last segment of imagePath.
			params.put("filename", imageFile.getName());
			params.put("file", imageFile);

			callback.url(uploadUrl).type(JSONObject.class).params(params)
					.method(1);

			aq.sync(callback);

			JSONObject jo = callback.getResult();
			if (jo == null) {
				return null;
			}

			try {
				Status status = Status.fromJson(jo.optJSONObject("status"));
				// Any status other than success leaves fileUrl null.
				if (status.succeed == 1) {

					fileUrl = UploadFile.fromJson(jo.optJSONObject("data"))
							.getUrl();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("telsavan", e.getMessage());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return fileUrl;
	}
	/**
	 * Follows the same steps as uploadFile, except that a failure is only printed and not also
	 * logged under the telsavan tag.
	 */
	public String upload(String uploadUrl, String imagePath, int width,
			int height, int quality) {
		String fileUrl = null;

		FileOutputStream fos = null;
		try {
			BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject result,
						AjaxStatus status) {
					UploadFileDAO.this.callback(url, result, status);
				}
			};

			final Map<String, Object> params = new HashMap<String, Object>();
			if(null != baobeiid){
				ManagerSession session = ManagerSession.getInstance();
				params.put("uid", session.uid);
				params.put("sid", session.sid);
			}else{
				Session session = Session.getInstance();
				params.put("uid", session.uid);
				params.put("sid", session.sid);
			}
			baobeiid = null;
			
			// The compressed image replaces the original file before upload
			byte[] bytes = getImageBytes(imagePath, width, height, quality);
			if (bytes == null) {
				return null;
			}
			File imageFile = new File(imagePath);
			if (imageFile.exists()) {
				imageFile.delete();
			}

			fos = new FileOutputStream(imageFile);
			fos.write(bytes);
			params.put("filename", imageFile.getName());
			params.put("file", imageFile);

			callback.url(uploadUrl).type(JSONObject.class).params(params)
					.method(1);

			aq.sync(callback);

			JSONObject jo = callback.getResult();
			if (jo == null) {
				return null;
			}

			try {
				Status status = Status.fromJson(jo.optJSONObject("status"));
				if (status.succeed == 1) {

					fileUrl = UploadFile.fromJson(jo.optJSONObject("data"))
							.getUrl();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return fileUrl;
	}
	
	

	protected void debug(String info) {
		LogUtils.debug(info);
	}
	
	/**
	 * context must be a FragmentActivity, since it is cast for the permission request; the
	 * listener passed along starts the actual download.
	 */
	public void download( final String url ,final Context context ) {
		PermissionsUtils.request((FragmentActivity)context, "该功能需要读写权限来保存图片",
				new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downLoad2(url,context);
			}
		}, PermissionsUtils.readAndWrite);
	}
	
	private void downLoad2(String url,final Context context) {
		Target mTarget = new Target(){
			@Override
			public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
				pendingTargets.remove(this);
				// Saved images go to a fixed folder under the external storage root.
				String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/tencent/MicroMsg/WeiXin/";
				String fileName = null;
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				// The name is a random non-negative int below Integer.MAX_VALUE, with a .png
				// extension added below.
				fileName = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
			}else{
				return ;//SD卡不可用
			}
				try {
					// mkdirs creates any missing folders and does nothing when they already exist.
					new File(filePath).mkdirs();
					File file = new File(filePath+fileName+".png");
					//再构建一个FileOutPutStream对象  
					FileOutputStream outStream = new FileOutputStream(file);
					//把位图的压缩信息写入到磁盘中 ，100表示不压缩
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				                //关闭FileOutPutStream对象
					outStream.flush();
					outStream.close();
					Uri localUri = Uri.fromFile(file);
					// The media scanner broadcast makes the new file visible to gallery apps.
					Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE , localUri);
					context.sendBroadcast(localIntent);
					System.out.println("保存图片成功");
					Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();

				}

			}
			@Override

			public void onBitmapFailed(Drawable errorDrawable) {
				pendingTargets.remove(this);
			}
			@Override

			public void onPrepareLoad(Drawable placeHolderDrawable) {

			}
		};
		// The Target is registered before loading starts, so it is already held strongly when
		// Picasso calls back.
		pendingTargets.add(mTarget);
		Picasso.with(context).load(url).into(mTarget);
	}
}
