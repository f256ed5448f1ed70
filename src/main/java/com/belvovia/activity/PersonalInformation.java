/*
 * Shows the signed-in user's profile (name, company, phone, gender and avatar) and lets the user
 * change the avatar and gender. initData reads uid from the "userInfo" preferences and fills the
 * views from UserDAO's cached user. onResume asks UserDAO for fresh info, and OnMessageResponse
 * updates the name when that reply arrives. Tapping the avatar passes a permission request, then a
 * chooser dialog; the gallery or camera result goes through onActivityResult to a system crop and
 * then to uploadImage. Every image step reads or writes the same uid-keyed file from getPhotoFile,
 * so uid must already be set by initData.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.ZalteZa.view.MyGender;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.belvovia.Ghxm;
import com.belvovia.R;
import com.belvovia.activity.shop.MyADDressActivity;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.fragment.ChoosePhotoDialogFragment.OnDialogItemClickListener;
import com.belvovia.model.User;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.PermissionsUtils;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformation extends BaseActivity implements OnDialogItemClickListener,BusinessResponse {
	public ImageView topViewBackImageView;
	public TextView topViewTextView;
	private SharedPreferences shared;
	public Editor editor;
	public TextView nameTextView;
	private TextView companyNameTextView;
	private TextView phoneTextView;
	public LinearLayout changeName;
	private LinearLayout myadress;
	private LinearLayout gender;
	public ImageView iconImageView;
	/**
	 * Read from preferences in initData and empty when none is stored; the avatar file name is
	 * then just "-info.jpg", and the display code in initData and onSuccess skips it.
	 */
	public String uid;
	public UserDAO userDAO;
	public TextView sex;
	public Uri imageUri;
	/**
	 * onActivityResult tells the gallery, camera and crop results apart only by these codes, so
	 * they must stay distinct.
	 */
	public static final int REQUEST_LOAD_IMAGE = 101;
	public static final int REQUEST_TAKE_PHOTO = 102;
	public static final int REQUEST_CROP = 11104;
	private ChoosePhotoDialogFragment choosePhoneDialog;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findView must run before addListener and initData, because both use the view fields it
		// assigns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_information);
		findView();
		addListener();
		initData();
		topViewBackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void findView() {
		topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
		topViewTextView = (TextView) findViewById(R.id.top_view_text);
		topViewTextView.setText("个人信息");
		nameTextView = (TextView) findViewById(R.id.id_name);
		companyNameTextView = (TextView) findViewById(R.id.id_company_name);
		phoneTextView = (TextView) findViewById(R.id.id_phone);
		iconImageView = (ImageView) findViewById(R.id.id_icon);
		changeName = (LinearLayout) findViewById(R.id.id_change_name);
		myadress = (LinearLayout) findViewById(R.id.id_myadress);
		gender = (LinearLayout) findViewById(R.id.id_gender);
		sex = (TextView) findViewById(R.id.id_sex);
	}

	private void addListener() {
		iconImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chooser dialog opens from the callback handed to PermissionsUtils.request
				// rather than directly, so it follows that helper's permission handling for the
				// camera group.
				PermissionsUtils.request(_activity,
						"该功能需要相机权限和读写权限来拍照或者获取图片", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showChoosePhotoDialog();
							}
						}, PermissionsUtils.camera);

			}
		});
		changeName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name editor is started without requesting a result, so the new name reaches
				// this screen through onResume's getUserInfo and OnMessageResponse.
				Intent intent=new Intent(PersonalInformation.this, Ghxm.class);
				intent.putExtra("name", nameTextView.getText().toString());
				startActivity(intent);
			}
		});
		myadress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(PersonalInformation.this, MyADDressActivity.class);
				startActivity(intent);
			}
		});
		gender.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on each tap, and its sex flag is read only when the
				// positive button is pressed.
				final MyGender gender = new MyGender(PersonalInformation.this, null, null);
				gender.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
				gender.positive
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The same boolean is sent to the DAO and picks the label: true
								// gives one label, false the other. The label changes straight
								// away, without waiting for the request's reply.
								userDAO.gender(gender.sex);
								if (gender.sex == true) {
									sex.setText("男");
								} else {
									sex.setText("女");
								}
								gender.dismiss();
							}
						});
				gender.negative.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gender.dismiss();
					}
				});
				gender.show();
			}
		});
	}

	/**
	 * imageUri is kept in a field because the crop branch reads the cropped image back from it.
	 * The crop writes to the getPhotoFile() uri.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The gallery branch needs data for the picked content uri; CommonUtils.getPath turns it
		// into a file path so the crop receives a file uri.
		if (requestCode == REQUEST_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
			imageUri = Uri.fromFile(new File(CommonUtils.getPath(this,data.getData())));
			startPhotoZoom(imageUri);
		} else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
			imageUri = Uri.fromFile(getPhotoFile());
			startPhotoZoom(imageUri);
		} else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
			if (imageUri != null) {
				// decodeUriAsBitmap returns null when the file cannot be opened. The decoded image
				// is written back to the photo file, and that path is what gets uploaded.
				Bitmap bm = decodeUriAsBitmap(imageUri);
				File file = getPhotoFile();
				BitmapUtils.writeImage(file, bm);
				String path = file.getAbsolutePath();
				uploadImage(path);
			}
		}
		// This check runs after the request branches, so any result with this code also closes
		// this screen.
		if (resultCode == 1001011) {
			finish();
		}

		// This runs for every request code: any returned intent with a non-empty "name" extra
		// updates the view and saves it as last_login_name in the same "userInfo" preferences that
		// initData reads.
		if (data != null && data.getExtras() != null) {
			String name = data.getExtras().getString("name");
			if (name != null && !"".equals(name)) {
				nameTextView.setText(name);
				getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("last_login_name", name).commit();

			}
		}
	}

	private void showChoosePhotoDialog() {
		// A new fragment is made for each tap and kept in the field so that onGallery and onTake
		// can dismiss it after starting their activity.
		choosePhoneDialog = new ChoosePhotoDialogFragment();
		choosePhoneDialog.setOnDialogItemClickListener(this);
		choosePhoneDialog.show(getSupportFragmentManager(), "choosePhotoDialog");
	}

	@Override
	public void onGallery() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
		i.setType("image/*");
		startActivityForResult(i, REQUEST_LOAD_IMAGE);
		if (choosePhoneDialog != null) {
			choosePhoneDialog.dismiss();
		}
	}

	@Override
	public void onTake() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera save the full image into the shared photo file instead of
		// returning it in the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		if (choosePhoneDialog != null) {
			choosePhoneDialog.dismiss();
		}
	}

	/**
	 * For uid "42" this gives <external storage>/Belvovia/cache/42-info.jpg. The same file is the
	 * camera output, the crop output, the upload source and the fallback avatar.
	 */
	private File getPhotoFile() {
		String photoDir = Environment.getExternalStorageDirectory() + "/Belvovia/cache";
		return new File(photoDir, uid + "-info.jpg");
	}

	/**
	 * Asks for a 1:1 crop scaled to 300x300 as JPEG. With return-data false, the result goes to
	 * the EXTRA_OUTPUT file rather than into the intent.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);

		intent.putExtra("aspectY", 1);
		intent.putExtra("aspectX", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", false);
		// For a gallery pick, the source is the picked file and the output is the photo file; for
		// the camera, source and output are the same file.
		imageUri = Uri.fromFile(getPhotoFile());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, REQUEST_CROP);
	}

	private void uploadImage(final String path) {
		runOnUiThreadSafety(new Runnable() {
			public void run() {
				// Success is decided only by a non-null url from uploadLogo. The url is not used
				// further here.
				BaseAsyncShowExceptionTask task = new BaseAsyncShowExceptionTask(PersonalInformation.this) {
					String url;

					@Override
					protected boolean doInBackground() throws Exception {
						url = UploadFileDAO.getInstance(PersonalInformation.this).uploadLogo(path, 480, 800, 50);
						return url != null;
					}

					@Override
					protected void onFailed() {
						super.onFailed();
						toShowToast("头像上传失败");
					}

					@Override
					protected void onFinished() {
						// Closes the progress message opened in onPreExecute, for both success and
						// failure.
						PersonalInformation.this.toCloseProgressMsg();
					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						// The local file is shown as a preview before the upload starts, so the
						// icon already changes if the upload later fails.
						iconImageView.setImageBitmap(BitmapFactory.decodeFile(path));
						PersonalInformation.this.toShowProgressMsg("正在上传头像");
					}

					@Override
					protected void onSuccess() {
						toShowToast("头像上传成功");
						File file = getPhotoFile();
						// Re-reads the photo file after success, but only when it exists and uid
						// is non-empty.
						if (file.exists() && !uid.equals("")) {
							Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							iconImageView.setImageBitmap(bitmap);
						}
						// The caller receives result code 200 when this screen finishes after a
						// successful upload.
						PersonalInformation.this.setResult(200);
					}
				};
				executeSingleTask(task);
			}
		});

	}

	private void initData() {
		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		uid = shared.getString("uid", "");
		userDAO = new UserDAO(PersonalInformation.this);
		userDAO.addResponseListener(this);
		// When readCacheData returns false, the views keep their layout defaults until the name
		// arrives through OnMessageResponse.
		boolean flag = userDAO.readCacheData();
		if (flag) {
			User user = UserDAO.user;
			nameTextView.setText(user.name);
			companyNameTextView.setText(user.company_name);
			// A null phone shows as empty text instead of the literal "null".
			phoneTextView.setText((user.phone != null) ? user.phone : "");
			sex.setText(user.gender);
			// Only the exact value "male" selects the first label; any other stored value shows
			// the second.
			if (user.gender.equals("male")) {
				sex.setText("男");
			} else {
				sex.setText("女");
			}
			// A non-empty logo url is loaded through the image loader with a rounded displayer and
			// a placeholder for stub, empty and failure. Otherwise the locally cached photo file
			// is used if it exists.
			if (!TextUtils.isEmpty(UserDAO.user.logo)) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.not_online_icon)
						.showImageForEmptyUri(R.drawable.not_online_icon)
						.showImageOnFail(R.drawable.not_online_icon)
						.cacheInMemory(true).cacheOnDisc(true)
						.displayer(new RoundedBitmapDisplayer(90))
						.bitmapConfig(Bitmap.Config.RGB_565)
						.build();
				imageLoader.displayImage(UserDAO.user.logo, iconImageView, options);
			} else {
				File file = null;
				try {
					file = new File(Environment.getExternalStorageDirectory() + "/Belvovia/cache", uid + "-info.jpg");
				} catch (Exception e) {
				}
				if (file != null && file.exists() && !uid.equals("")) {
					iconImageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
				}
			}
		}

	}

	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			// BitmapFactory.decodeStream also returns null when the data is not a decodable image.
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// userDAO is set in initData during onCreate, which always runs before onResume, so the
		// guard only matters if initData did not complete.
		if (userDAO != null) {
			userDAO.getUserInfo();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies are matched by url suffix, so only the user-info reply touches the view; it
		// refreshes just the name.
		if (url.endsWith("/rs/user/info")) {
			nameTextView.setText(UserDAO.user.name);
		}
	}
}
