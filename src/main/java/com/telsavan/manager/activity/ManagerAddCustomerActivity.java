/*
 * Collects a new customer's details, validates them and submits them through
 * ManagerBaoBeiDAO.addCustomer, then closes with result 1008 once the DAO answers. The house and
 * the consultant are chosen in SearchListActivity via startActivityForResult, and onActivityResult
 * copies each returned name and id into the form. An optional deal photo comes from the gallery or
 * the camera after a permission request. It is decoded at half size, rewritten to one fixed cache
 * file and uploaded on a background task, and the resulting URL is kept in evidence_url. The deal
 * and use flags follow the yes/no rows, and evidence_url is submitted only when deal is true.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.SearchListActivity;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.model.Photo;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.PermissionsUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the DAO's response listener and as the photo dialog's item listener, so both
 * submission replies and gallery/camera choices are routed back into this activity.
 */
public class ManagerAddCustomerActivity extends BaseActivity implements
		BusinessResponse, ChoosePhotoDialogFragment.OnDialogItemClickListener {
	private TextView tips;
	private ImageView allphoto;
	private ImageView myphoto;
	private LinearLayout photo;
	private ImageView back;
	private TextView title;
	private TextView topRightText;
	private LinearLayout commitBtn;
	/**
	 * customerSex only gets an input limit; the submitted sex comes from the sex field, which is
	 * set by the two clickable rows.
	 */
	private EditText customerName,customerSex,customerTel,customerEmailNum,customerAddress,buyIntent,buyMax,customerEmail,customerMark;
	private LinearLayout houseList,dealYes,dealNo,useYes,useNo,empty,report,business,man,wuman;
	private ImageView dealYesImg,dealNoImg,useYesImg,useNoImg,manimg,wumanimg;
	private TextView housName,businessName;
	/**
	 * Both default to true, so a form submitted without touching these rows sends deal and use as
	 * true and keeps evidence_url.
	 */
	private boolean deal = true,use = true;
	/**
	 * Request codes for SearchListActivity; onActivityResult tells them apart from each other and
	 * from REQUEST_LOAD_IMAGE (101) and REQUEST_TAKE_PHOTO (102), so all four must stay distinct.
	 */
	private int housResult = 1001;
	private int adminResult = 1002;
	private ManagerBaoBeiDAO dao;
	/**
	 * Filled from the consultant picker's "id" extra; stays empty when the picker is skipped for
	 * flagged users, and is sent as is.
	 */
	private String adminId = "";
	/**
	 * Empty means nothing chosen, and commiData refuses to submit while it is empty; otherwise it
	 * holds "male" or "female".
	 */
	private String sex = "";
	/**
	 * Null until a house is picked; commiData checks the displayed house name, not this field.
	 */
	private String houseid;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manageraddcustomeractivity);
		// The listener must be registered before any submit, because OnMessageResponse is what
		// closes the screen.
		dao = new ManagerBaoBeiDAO(this);
		dao.addResponseListener(this);
		findview();
	}

	private void showChoosePhotoDialog() {
		choosePhoneDialog = new ChoosePhotoDialogFragment();
		choosePhoneDialog.setOnDialogItemClickListener(this);
		choosePhoneDialog.show(getSupportFragmentManager(),
				"choosePhotoDialog");
	}

	private void findview() {
		tips = (TextView) findViewById(R.id.tips);
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ManagerAddCustomerActivity.this.finish();
			}
		});

		title = (TextView) findViewById(R.id.top_view_text);
		photo = (LinearLayout) findViewById(R.id.photo);
		// The preview starts hidden and the empty placeholder stands in until an upload succeeds.
		photo.setVisibility(View.GONE);
		myphoto = (ImageView) findViewById(R.id.myphoto);
		allphoto = (ImageView) findViewById(R.id.allphoto);
		// A long press reveals the allphoto overlay; tapping that overlay clears evidence_url and
		// returns to the placeholder, so the uploaded image is no longer submitted.
		myphoto.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				allphoto.setVisibility(View.VISIBLE);
				return true;
			}
		});
		allphoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				evidence_url = "";
				photo.setVisibility(View.GONE);
				empty.setVisibility(View.VISIBLE);
			}
		});
		empty = (LinearLayout) findViewById(R.id.empty);
		empty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// showChoosePhotoDialog runs only through the callback handed to
				// PermissionsUtils.request.
				PermissionsUtils.request(_activity,"该功能需要相机权限和读写权限来拍照或者获取图片",new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showChoosePhotoDialog();
					}
				},PermissionsUtils.camera);
			}
		});
		title.setText("添加客户");
		topRightText = (TextView) findViewById(R.id.top_right_text);
		topRightText.setText("提交信息");
		topRightText.setTextColor(0xFF17B6CC);
		commitBtn = (LinearLayout) findViewById(R.id.top_right_button);
		commitBtn.setVisibility(View.VISIBLE);
		commitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Ignores rapid repeat taps so addCustomer is not sent twice.
				if(isDoubleClick()){
					return;
				}
				commiData();
			}
		});
		customerName = (EditText) findViewById(R.id.customerName);
		customerSex = (EditText) findViewById(R.id.customerSex);
		customerTel = (EditText) findViewById(R.id.customerTel);
		houseList = (LinearLayout) findViewById(R.id.housList);
		houseList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ManagerAddCustomerActivity.this,SearchListActivity.class);
				intent.putExtra("title", "归属楼盘");
				// SearchListActivity receives a title and a server path; its result carries "name"
				// and "id" extras, which onActivityResult reads.
				intent.putExtra("url","/rs/comingCustomer/getProducts.jhtml");
				startActivityForResult(intent, housResult);
			}
		});
		housName = (TextView) findViewById(R.id.houseName);
		business = (LinearLayout) findViewById(R.id.business);
		business.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the current user's isDynatown flag is set, the picker does nothing and the
				// user's own name is shown instead, leaving adminId empty.
				if (ManagerUserDAO.user != null && ManagerUserDAO.user.isDynatown) {
					return;
				} else {
					Intent intent = new Intent(ManagerAddCustomerActivity.this, SearchListActivity.class);
					intent.putExtra("title", "置业顾问");
					intent.putExtra("url", "/rs/comingCustomer/getAdmins.jhtml");
					startActivityForResult(intent, adminResult);
				}
			}
		});
		businessName = (TextView) findViewById(R.id.businessName);
		if (ManagerUserDAO.user != null && ManagerUserDAO.user.isDynatown) {
			businessName.setText(ManagerUserDAO.user.name);
		}
		buyIntent = (EditText) findViewById(R.id.buyIntent);
		buyMax = (EditText) findViewById(R.id.buyMax);
		customerEmail = (EditText) findViewById(R.id.customerEmail);
		customerEmailNum = (EditText) findViewById(R.id.customerEmailNum);
		customerAddress = (EditText) findViewById(R.id.customerAddress);
		man = (LinearLayout) findViewById(R.id.man);
		manimg = (ImageView) findViewById(R.id.manimg);
		wuman = (LinearLayout) findViewById(R.id.wuman);
		wumanimg = (ImageView) findViewById(R.id.wumanimg);
		man.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sex = "male";
				manimg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
				wumanimg.setBackgroundResource(R.drawable.morenyuanxing);
			}
		});
		wuman.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sex = "female";
				wumanimg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
				manimg.setBackgroundResource(R.drawable.morenyuanxing);
			}
		});
		dealYes = (LinearLayout) findViewById(R.id.dealYes);
		dealNo = (LinearLayout) findViewById(R.id.dealNo);
		dealYesImg = (ImageView) findViewById(R.id.dealYesImg);
		dealNoImg = (ImageView) findViewById(R.id.dealNoImg);
		report = (LinearLayout) findViewById(R.id.report);
		dealYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deal = true;
				dealYesImg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
				dealNoImg.setBackgroundResource(R.drawable.morenyuanxing);
				report.setVisibility(View.VISIBLE);
				// Selecting yes restores any earlier upload: a non-empty evidence_url is reloaded
				// into the preview through ImageLoader, otherwise the placeholder is shown.
				if(evidence_url != null && !evidence_url.equals("")){
					empty.setVisibility(View.GONE);
					photo.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(evidence_url,myphoto,ZalteZaApp.options);
				}else{
					empty.setVisibility(View.VISIBLE);
					photo.setVisibility(View.GONE);
				}
				tips.setVisibility(View.VISIBLE);
			}
		});
		dealNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deal = false;
				dealYesImg.setBackgroundResource(R.drawable.morenyuanxing);
				dealNoImg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
				// Choosing no hides the report section but keeps evidence_url; commiData blanks it
				// at submit time when deal is false.
				report.setVisibility(View.GONE);
				empty.setVisibility(View.GONE);
				photo.setVisibility(View.GONE);
				tips.setVisibility(View.GONE);
			}
		});
		useYes = (LinearLayout) findViewById(R.id.useYes);
		useYesImg = (ImageView) findViewById(R.id.useYesImg);
		useNo = (LinearLayout) findViewById(R.id.useNo);
		useNoImg = (ImageView) findViewById(R.id.useNoImg);
		useYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				use = true;
				useYesImg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
				useNoImg.setBackgroundResource(R.drawable.morenyuanxing);
			}
		});
		useNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				use = false;
				useYesImg.setBackgroundResource(R.drawable.morenyuanxing);
				useNoImg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
			}
		});
		customerMark = (EditText) findViewById(R.id.customerMark);

		/**
		 * 限制输入
		 */
		passemoji(customerAddress, 100);
		// Each field gets its own number; the phone gets 11, which equals the minimum length
		// commiData requires.
		passemoji(customerEmail, 100);
		passemoji(customerEmailNum, 20);
		passemoji(customerMark, 100);
		passemoji(buyMax,20);
		passemoji(buyIntent,50);
		passemoji(customerName,10);
		passemoji(customerTel,11);
		passemoji(customerSex,10);
	}
	/**
	 * Checks run in order and stop at the first failure with a toast: name, sex, phone present,
	 * phone at least 11 characters, house name, then consultant for non-flagged users. For
	 * example, a 7-character phone passes the empty check but fails the length check.
	 */
	private void commiData(){
		if ("".equals(customerName.getText().toString())) {
			Util.showToastView(ManagerAddCustomerActivity.this, "客户姓名不能为空");
			return;
		}
		if ("".equals(sex)) {
			Util.showToastView(ManagerAddCustomerActivity.this, "请选择客户性别");
			return;
		}
		if ("".equals(customerTel.getText().toString())) {
			Util.showToastView(ManagerAddCustomerActivity.this, "客户电话不能为空");
			return;
		}
		if (customerTel.getText().toString().length() < 11) {
			Util.showToastView(ManagerAddCustomerActivity.this, "客户电话格式错误");
			return;
		}
		if ("".equals(housName.getText().toString())) {
			Util.showToastView(ManagerAddCustomerActivity.this, "归属楼盘不能为空");
			return;
		}
		// When ManagerUserDAO.user is null, this consultant check is skipped entirely.
		if (ManagerUserDAO.user != null && !ManagerUserDAO.user.isDynatown && "".equals(businessName.getText().toString())) {
			Util.showToastView(ManagerAddCustomerActivity.this, "置业顾问不能为空");
			return;
		}

		// Without a deal the evidence URL is dropped, so an earlier upload is not sent.
		if(!deal){
			evidence_url = "";
		}
		// The request is asynchronous; its reply arrives in OnMessageResponse.
		dao.addCustomer(customerName.getText().toString(),
						customerTel.getText().toString(), sex, houseid,
						adminId, buyIntent.getText().toString(),
						buyMax.getText().toString(), customerEmail.getText().toString(),
						customerEmailNum.getText().toString(), customerAddress.getText().toString(),
						deal, use, customerMark.getText().toString(),evidence_url);
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Every reply reaching here, whatever its content, returns result code 1008 to the caller
		// and closes the screen.
		setResult(1008, new Intent());
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picker results are applied whenever data is present, without checking resultCode.
		if (requestCode == housResult && data != null) {
			housName.setText(data.getStringExtra("name"));
			houseid = data.getStringExtra("id");
		}
		if (requestCode == adminResult && data != null) {
			businessName.setText(data.getStringExtra("name"));
			adminId  = data.getStringExtra("id");
		}

		// A gallery pick is resolved to a file path, and only an existing, non-empty file is
		// uploaded.
		if (requestCode == REQUEST_LOAD_IMAGE
				&& resultCode == RESULT_OK && null != data) {

			String picturePath = CommonUtils.getPath(this, data.getData());
			File imagefile = new File(picturePath);
			if (imagefile.exists() && imagefile.length() > 0
					&& !imagefile.getAbsolutePath().equals(Environment.getExternalStorageDirectory() + "/Belvovia/cache")) {
				imageUri = Uri.fromFile(imagefile);
				uploadImageByUri();
			}
		} else if (requestCode == REQUEST_TAKE_PHOTO
				&& resultCode == RESULT_OK) {
			// onTake directed the camera output to getPhotoFile, so the result is read from that
			// fixed file rather than from data.
			imageUri = Uri.fromFile(getPhotoFile());
			uploadImageByUri();
		}
	}
	public static final int REQUEST_LOAD_IMAGE = 101;
	public static final int REQUEST_TAKE_PHOTO = 102;
	Uri imageUri;
	
	private ChoosePhotoDialogFragment choosePhoneDialog;
	@Override
	public void onGallery() {
		Intent gallIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
		gallIntent.setType("image/*");
		startActivityForResult(gallIntent, REQUEST_LOAD_IMAGE);
		// Dismissed after launching so the dialog is not left on screen when the picker returns.
		if (choosePhoneDialog != null) {
			choosePhoneDialog.dismiss();
		}
	}

	@Override
	public void onTake() {
		Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera app write the full image to the cache file instead of
		// returning a thumbnail.
		takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
		startActivityForResult(takeIntent, REQUEST_TAKE_PHOTO);
		if (choosePhoneDialog != null) {
			choosePhoneDialog.dismiss();
		}
	}
	/**
	 * 在sdcard上获取用于存储图片的File对象
	 */
	private File getPhotoFile() {
		// One fixed file is shared by camera capture and the re-encoded upload, so each new photo
		// overwrites the previous one.
		String savePath = Environment.getExternalStorageDirectory() + "/Belvovia/cache";
		return new File(savePath, "bbqrd.jpg");
	}
	/**
	 * According to a {@link Uri} to upload an image
	 */
	protected void uploadImageByUri() {
		// Decodes the image, then deletes and rewrites the cache file and uploads it. For a camera
		// photo the source and destination are the same file, so decoding must finish before the
		// delete.
		if (imageUri != null) {
			Bitmap bitmap = decodeUriAsBitmap(imageUri);
			if (bitmap == null) {
				Util.showToastView(ManagerAddCustomerActivity.this, "图片路径错误。请重新选择");
				return;
			}

			File file = getPhotoFile();
			if (file.exists()) {
				file.delete();
			}
			BitmapUtils.writeImage(file, bitmap);
			uploadImage(file.getAbsolutePath());
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap = null;
			}
		}
	}
	/**
	 * 根据Uri解析图片
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Halves each dimension; for example, a 4000x3000 photo decodes to 2000x1500, a
			// quarter of the pixels.
			options.inSampleSize = 2;
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/**
	 * Remote URL of the uploaded image: null until the first successful upload, and "" after it is
	 * cleared or when deal is false at submit.
	 */
	private String evidence_url;

	private void uploadImage(final String fn) {
		// Starts the task from the UI thread; doInBackground does the upload while onPreExecute,
		// onFinished and onSuccess update the screen.
		runOnUiThreadSafety(new Runnable() {
			@Override
			public void run() {
				executeSingleTask(new BaseAsyncShowExceptionTask(ManagerAddCustomerActivity.this) {
					String url;
					@Override
					protected boolean doInBackground() throws Exception {
						UploadFileDAO uploadHelper = UploadFileDAO.getInstance(ManagerAddCustomerActivity.this);
						// A null URL makes doInBackground return false and leads to onFailed.
						url = uploadHelper.uploadFile(fn, 480, 800, 100);
						return url != null;
					}

					@Override
					protected void onFailed() {
						super.onFailed();
						toShowToast("成交报告上传失败");
					}

					@Override
					protected void onFinished() {
						ManagerAddCustomerActivity.this.toCloseProgressMsg();
					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						ManagerAddCustomerActivity.this.toShowProgressMsg("正在上传成交报告");
					}

					@Override
					protected void onSuccess() {
						// The URL is set only here, so a failed upload leaves any earlier
						// evidence_url in place.
						evidence_url = url;

						// The preview is decoded from the local file rather than downloaded from
						// the URL.
						myphoto.setImageBitmap(BitmapFactory.decodeFile(fn));
						empty.setVisibility(View.GONE);
						photo.setVisibility(View.VISIBLE);
						// Tapping the preview opens GalleryImageActivity with a one-item list
						// whose url and small both point at the uploaded image.
						myphoto.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ArrayList<Photo> photo_list = new ArrayList<Photo>();

								Photo photo = new Photo();
								photo.url = evidence_url;
								photo.small = evidence_url;

								photo_list.add(photo);

								Intent intent = new Intent(
										ManagerAddCustomerActivity.this,
										GalleryImageActivity.class);

								Bundle bundle = new Bundle();
								bundle.putSerializable("photo_list", photo_list);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
