/*
 * Loads one customer record by the id passed in the launching intent, fills an editable form with
 * it, and sends the edited form back through ManagerBaoBeiDAO. onCreate registers the activity as
 * the DAO's listener before asking for the record, so OnMessageResponse can run setdata on the
 * view-customer reply; any other reply sets result 1008 and closes the screen. The property and
 * adviser pickers return a name and an id through onActivityResult, and commiData checks and
 * submits them. A deal-evidence image taken from the gallery or the camera is re-encoded into one
 * fixed cache file and uploaded in a background task. The URL that comes back is kept in
 * evidence_url for the submit call.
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
import android.view.View.OnClickListener;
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
 * Receives DAO replies as a BusinessResponse, and receives the gallery or camera choice from
 * ChoosePhotoDialogFragment through onGallery and onTake.
 */
public class ManagerEditCustomerActivity extends BaseActivity  implements BusinessResponse,ChoosePhotoDialogFragment.OnDialogItemClickListener{
	/**
	 * The two image request codes differ from housResult (1001) and adminResult (1002), so
	 * onActivityResult can tell all four results apart.
	 */
	public static final int REQUEST_LOAD_IMAGE = 101;
	public static final int REQUEST_TAKE_PHOTO = 102; //发出拍照请求

	private TextView topRightText;
	private LinearLayout commitBtn;
	private EditText customerName,customerSex,customerTel;
	private TextView businessName,housName;
	private EditText buyIntent,buyMax,customerEmail,customerEmailNum,customerAddress;
	private LinearLayout man,wuman;
	private ImageView manimg,wumanimg;
	private LinearLayout dealYes,dealNo;
	private ImageView dealYesImg,dealNoImg;
	/**
	 * deal and use start as true, setdata overwrites them from the loaded record, and commiData
	 * sends them unchanged.
	 */
	private boolean deal=true;
	private boolean use=true;
	private EditText customerMark;
	private LinearLayout useYes,useNo;
	private ImageView useYesImg,useNoImg;
	private String customerId;
	private LinearLayout houseList;
	private LinearLayout business;
	/**
	 * Request codes for the property picker and the adviser picker, both opened through
	 * SearchListActivity.
	 */
	private int housResult=1001;
	private int adminResult=1002;
	private ManagerBaoBeiDAO dao;
	/**
	 * Stays empty unless a record or the adviser picker fills it. commiData rejects it only when
	 * the logged-in user is not isDynatown.
	 */
	private String adminId="";
	private String houseid;
	/**
	 * Holds "male" or "female" once chosen or loaded. commiData refuses to submit while it is
	 * still empty.
	 */
	private String sex="";
	private TextView tips;
	private TextView title;
	private LinearLayout photo;
	private ImageView myphoto,allphoto;
	private LinearLayout report;
	private LinearLayout empty;
	private ImageView back;
	/**
	 * An empty value means there is no evidence image. setdata fills it from dealReportUrl, a
	 * successful upload replaces it, and the allphoto click clears it.
	 */
	private String evidence_url="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manageraddcustomeractivity);
		dao=new ManagerBaoBeiDAO(this);
		dao.addResponseListener(this);
		customerId=getIntent().getStringExtra("id");
		// The request starts before findview binds the views, and setdata uses those views, so the
		// reply has to arrive after onCreate returns.
		dao.getCustomerdetai(customerId);
		findview();
	}
	private ChoosePhotoDialogFragment choosePhoneDialog;
	/**
	 * The dialog is kept in a field so that onGallery and onTake can dismiss it after starting
	 * their intents.
	 */
	private void showChoosePhotoDialog(){
		choosePhoneDialog = new ChoosePhotoDialogFragment();
		choosePhoneDialog.setOnDialogItemClickListener(this);
		choosePhoneDialog.show(getSupportFragmentManager(), "choosePhotoDialog");
	}
	private void findview() {
		tips=(TextView) findViewById(R.id.tips);
		back=(ImageView) findViewById(R.id.top_view_back);

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title=(TextView) findViewById(R.id.top_view_text);
		photo=(LinearLayout) findViewById(R.id.photo);
		// The image block stays hidden until setdata, an upload or the dealYes handler has a URL
		// to show.
		photo.setVisibility(View.GONE);
		myphoto=(ImageView) findViewById(R.id.myphoto);
		allphoto=(ImageView) findViewById(R.id.allphoto);
		report=(LinearLayout) findViewById(R.id.report);
		// A long press reveals allphoto, which acts as a remove control. Clicking it clears
		// evidence_url and puts the empty placeholder back.
		myphoto.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				allphoto.setVisibility(View.VISIBLE);
				return true;
			}
		});
		allphoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				evidence_url="";
				photo.setVisibility(View.GONE);
				empty.setVisibility(View.VISIBLE);
			}
		});
		empty=(LinearLayout) findViewById(R.id.empty);
		empty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the dialog opener as the callback of a camera-permission request, so the
				// chooser is reached only through PermissionsUtils.
				PermissionsUtils.request(_activity,"该功能需要相机权限和读写权限来拍照或者获取图片",new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						showChoosePhotoDialog();
					}
				},PermissionsUtils.camera);
			}
		});
		title.setText("编辑客户");
		topRightText = (TextView) findViewById(R.id.top_right_text);
		topRightText.setText("提交信息");
		topRightText.setTextColor(0xff17b6cc);
		commitBtn = (LinearLayout) findViewById(R.id.top_right_button);
		commitBtn.setVisibility(View.VISIBLE);
		commitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isDoubleClick drops a quick second tap, so one press sends at most one save
				// request.
				if (isDoubleClick()) {
                    return;
                }
				commiData();
			}
		});
		customerName=(EditText) findViewById(R.id.customerName);
		customerSex=(EditText) findViewById(R.id.customerSex);
		customerTel=(EditText) findViewById(R.id.customerTel);
		houseList=(LinearLayout) findViewById(R.id.housList);
		houseList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ManagerEditCustomerActivity.this,
						SearchListActivity.class);
				intent.putExtra("title", "归属楼盘");
				// SearchListActivity gets a title and a server endpoint path. Its result comes
				// back to onActivityResult with "name" and "id" extras.
				intent.putExtra("url", "/rs/comingCustomer/getProducts.jhtml");
				startActivityForResult(intent, housResult);
			}
		});
		housName=(TextView) findViewById(R.id.houseName);
		business=(LinearLayout) findViewById(R.id.business);
		business.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// For an isDynatown user the adviser cannot be picked. The check below shows that
				// user's own name in businessName instead.
				if(ManagerUserDAO.user!=null&&ManagerUserDAO.user.isDynatown){
					return;
				}else{
					Intent intent = new Intent(ManagerEditCustomerActivity.this,
							SearchListActivity.class);
					intent.putExtra("title", "置业顾问");
					intent.putExtra("url", "/rs/comingCustomer/getAdmins.jhtml");
					startActivityForResult(intent, adminResult);
				}	
			}
		});
		businessName=(TextView) findViewById(R.id.businessName);
		if(ManagerUserDAO.user!=null&&ManagerUserDAO.user.isDynatown){
			businessName.setText(ManagerUserDAO.user.name);
		}
		buyIntent=(EditText) findViewById(R.id.buyIntent);
		buyMax=(EditText) findViewById(R.id.buyMax);
		customerEmail=(EditText) findViewById(R.id.customerEmail);
		customerEmailNum=(EditText) findViewById(R.id.customerEmailNum);
		customerAddress=(EditText) findViewById(R.id.customerAddress);
		man=(LinearLayout) findViewById(R.id.man);
		manimg=(ImageView) findViewById(R.id.manimg);
		wuman=(LinearLayout) findViewById(R.id.wuman);
		wumanimg=(ImageView) findViewById(R.id.wumanimg);
		// Each handler swaps the two drawables as a pair, so exactly one sex icon looks selected
		// and matches the sex field.
		man.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sex="male";
				manimg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
				wumanimg.setBackgroundResource(R.drawable.morenyuanxing);
			}
		});
		wuman.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sex="female";
				wumanimg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
				manimg.setBackgroundResource(R.drawable.morenyuanxing);
			}
		});
		
		
		dealYes=(LinearLayout) findViewById(R.id.dealYes);
		dealNo=(LinearLayout) findViewById(R.id.dealNo);
		dealYesImg=(ImageView) findViewById(R.id.dealYesImg);
		dealNoImg=(ImageView) findViewById(R.id.dealNoImg);
		// Choosing dealYes shows the report area. It then shows either the stored evidence image
		// or the empty placeholder, depending on whether evidence_url is set.
		dealYes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deal=true;
				dealYesImg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
				dealNoImg.setBackgroundResource(R.drawable.morenyuanxing);
				report.setVisibility(View.VISIBLE);
				if(evidence_url!=null&&!evidence_url.equals("")){
					empty.setVisibility(View.GONE);
					photo.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(evidence_url,myphoto, ZalteZaApp.options);
				}else{
					empty.setVisibility(View.VISIBLE);
					photo.setVisibility(View.GONE);
				}
				tips.setVisibility(View.VISIBLE);
			}
		});
		// dealNo hides the whole evidence area but leaves evidence_url as it is, so commiData
		// still sends any URL already set.
		dealNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deal=false;
				dealYesImg.setBackgroundResource(R.drawable.morenyuanxing);
				dealNoImg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
				empty.setVisibility(View.GONE);
				photo.setVisibility(View.GONE);
				report.setVisibility(View.GONE);
				tips.setVisibility(View.GONE);
			}
		});
		
		
		useYes=(LinearLayout) findViewById(R.id.useYes);
		useYesImg=(ImageView) findViewById(R.id.useYesImg);
		useNo=(LinearLayout) findViewById(R.id.useNo);
		useNoImg=(ImageView) findViewById(R.id.useNoImg);
		useYes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				use=true;
				useYesImg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
				useNoImg.setBackgroundResource(R.drawable.morenyuanxing);
			}
		});
		useNo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				use=false;
				useYesImg.setBackgroundResource(R.drawable.morenyuanxing);
				useNoImg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
			}
		});
		customerMark=(EditText) findViewById(R.id.customerMark);
		passemoji(customerAddress, 100);
		passemoji(customerEmail, 100);
		passemoji(customerEmailNum, 20);
		passemoji(customerMark, 100);
		passemoji(buyMax, 20);
		passemoji(buyIntent, 50);
		passemoji(customerName,10);
		// The limit of 11 for customerTel matches the minimum length that commiData checks.
		passemoji(customerTel,11);
		passemoji(customerSex,10);
	}
	/**
	 * The checks run in order, and the first one that fails shows a toast and stops the submit.
	 * For example, a name of "Li", sex "male" and the 10-character phone "1380013800" pass the
	 * first three checks but fail the length check, because 10 < 11.
	 */
	private void commiData() {
		if("".equals(customerName.getText().toString())){
			Util.showToastView(this,"客户姓名不能为空");
			return;
		}
		if("".equals(sex)){
			Util.showToastView(this,"请选择客户性别");
			return;
		}
		if("".equals(customerTel.getText().toString())){
			Util.showToastView(this,"客户电话不能为空");
			return;
		}
		if(customerTel.getText().toString().length()<11){
			Util.showToastView(this,"客户电话格式错误");
			return;
		}
		// The literal text "null" counts as a missing houseid, as it does for the server fields in
		// setdata.
		if("".equals(housName.getText().toString())||houseid==null||"".equals(houseid)||houseid.equals("null")){
			Util.showToastView(this,"归属楼盘不能为空");
			return;
		}
		// The adviser is checked only when a user is logged in and is not isDynatown. With no
		// user, both adviser checks are skipped.
		if(ManagerUserDAO.user!=null&&!ManagerUserDAO.user.isDynatown){
			if("".equals(businessName.getText().toString())){
				Util.showToastView(this,"置业顾问不能为空");
				return;
			}
			if(adminId==null||"".equals(adminId)||"null".equals(adminId)){
				Util.showToastView(this,"置业顾问不能为空");
				return;
			}
		}	
		// customerId makes this an edit of the loaded record. The reply goes to the else branch of
		// OnMessageResponse, which closes the screen.
		dao.addCustomer1(customerId,customerName.getText().toString(), customerTel.getText().toString(), sex, houseid, adminId,
				buyIntent.getText().toString(), buyMax.getText().toString(), customerEmail.getText().toString(), customerEmailNum.getText().toString(), 
				customerAddress.getText().toString(), deal, use, customerMark.getText().toString(),evidence_url);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picker results are accepted whenever data is present, whatever the resultCode.
		if(requestCode==housResult&&data!=null){
			housName.setText(data.getStringExtra("name"));
			houseid=data.getStringExtra("id");
		}
		if(requestCode==adminResult&&data!=null){
			businessName.setText(data.getStringExtra("name"));
			adminId=data.getStringExtra("id");
		}
		if (requestCode == REQUEST_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
			// from gallery
			File file=new File(CommonUtils.getPath(this,data.getData()));
			// A gallery pick is ignored if the resolved file is missing, has zero length, or is
			// the cache directory path itself.
			if(!file.exists()||file.length()<=0||file.getAbsolutePath().equals(Environment.getExternalStorageDirectory()+"/Belvovia/cache")){
				return;
			}
			imageUri = Uri.fromFile(file);
			uploadImageByUri();
		} else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
			// from system photo
			imageUri = Uri.fromFile(getPhotoFile());
			uploadImageByUri();
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies are told apart by URL suffix. Any URL other than the view-customer one,
		// including the save reply, counts as a finished save.
		if(url.endsWith("/rs/comingCustomer/viewCustomer.jhtml")){
			setdata();
		}else{
			setResult(1008, new Intent());
			finish();
		}
	}
	/**
	 * Copies the loaded record into the form. Text fields whose value is the literal "null" are
	 * shown as empty instead.
	 */
	private void setdata() {
		if(dao.managerCustomer==null){
			return;
		}
		adminId=dao.managerCustomer.adminId;
		houseid=dao.managerCustomer.productId;
		
		customerName.setText(dao.managerCustomer.name);
		// Only the exact server value "男" selects male. Any other value selects female.
		if(dao.managerCustomer.sex.equals("男")){
			sex="male";
			manimg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
			wumanimg.setBackgroundResource(R.drawable.morenyuanxing);
		}else{
			sex="female";
			wumanimg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
			manimg.setBackgroundResource(R.drawable.morenyuanxing);
		}
		customerTel.setText(dao.managerCustomer.phone);
		housName.setText(dao.managerCustomer.product);
		businessName.setText(dao.managerCustomer.admin);
		
		if(!"null".equals(dao.managerCustomer.intent)){
			buyIntent.setText(dao.managerCustomer.intent);
		}else{
			buyIntent.setText("");
		}
		if(!"null".equals(dao.managerCustomer.budget)){
			buyMax.setText(dao.managerCustomer.budget);
		}else{
			buyMax.setText("");
		}
		if(!"null".equals(dao.managerCustomer.email)){
			customerEmail.setText(dao.managerCustomer.email);
		}else{
			customerEmail.setText("");
		}
		if(!"null".equals(dao.managerCustomer.zipCode)){
			customerEmailNum.setText(dao.managerCustomer.zipCode);
		}else{
			customerEmailNum.setText("");
		}
		if(!"null".equals(dao.managerCustomer.address)){
			customerAddress.setText(dao.managerCustomer.address);
		}else{
			customerAddress.setText("");
		}
		if(dao.managerCustomer.isEnabled){
			use=true;
			useYesImg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
			useNoImg.setBackgroundResource(R.drawable.morenyuanxing);
		}else{
			use=false;
			useYesImg.setBackgroundResource(R.drawable.morenyuanxing);
			useNoImg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
		}
		if(!"null".equals(dao.managerCustomer.remark)){
			customerMark.setText(dao.managerCustomer.remark);
		}else{
			customerMark.setText("");
		}
		// When a report URL is present, it becomes evidence_url and is shown at once. Tapping it
		// opens GalleryImageActivity with a one-item photo list.
		if(dao.managerCustomer.dealReportUrl!=null&&!"".equals(dao.managerCustomer.dealReportUrl)&&!"null".equals(dao.managerCustomer.dealReportUrl)){
			evidence_url=dao.managerCustomer.dealReportUrl;
			photo.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(dao.managerCustomer.dealReportUrl,myphoto, ZalteZaApp.options);
			myphoto.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<Photo> photo_list = new ArrayList<Photo>();
					Photo photo = new Photo();
					photo.url = dao.managerCustomer.dealReportUrl;
					photo.small = dao.managerCustomer.dealReportUrl;
					photo_list.add(photo);
					Intent intent = new Intent(ManagerEditCustomerActivity.this, GalleryImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("photo_list", photo_list);
					intent.putExtras(bundle);
					startActivity(intent);
				}});
		}
		// When isBusiness is true, the evidence area keeps whatever the URL check above set. When
		// it is false, the whole evidence area and the tips are hidden.
		if(dao.managerCustomer.isBusiness){
			deal=true;
			dealNoImg.setBackgroundResource(R.drawable.morenyuanxing);
			dealYesImg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
			tips.setVisibility(View.VISIBLE);
		}else{
			deal=false;
			dealNoImg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
			dealYesImg.setBackgroundResource(R.drawable.morenyuanxing);
			empty.setVisibility(View.GONE);
			photo.setVisibility(View.GONE);
			report.setVisibility(View.GONE);
			tips.setVisibility(View.GONE);
		}
	}

	@Override
	public void onGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_LOAD_IMAGE);
		if (choosePhoneDialog != null) {
			choosePhoneDialog.dismiss();
		}
	}

	Uri imageUri;
	/**
	 * The camera output and the re-encoded upload both use this one path, so each new image
	 * overwrites the last one.
	 */
	private File getPhotoFile(){
		String path = Environment.getExternalStorageDirectory()+"/Belvovia/cache";
		return new File(path,"bbqrd.jpg");
	}
	@Override
	public void onTake() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		if (choosePhoneDialog != null) {
			choosePhoneDialog.dismiss();
		}
	}
	/**
	 * inSampleSize 2 decodes at half the width and half the height, a quarter of the pixels: a
	 * 4000x3000 photo becomes 2000x1500. The method returns null if the stream cannot be opened or
	 * decoding fails.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			// 读取uri所在的图片
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	/**
	 * The image is decoded into memory before the cache file is deleted and rewritten. This order
	 * matters for the camera case, where the source and the target are the same file.
	 */
	protected void uploadImageByUri() {
		if (imageUri != null) {
			Bitmap bitmap = decodeUriAsBitmap(imageUri);
			if (bitmap == null) {
				Util.showToastView(this,"图片路径错误。请重新选择");
				return;
			}
			final File file = getPhotoFile();
			if(file.exists()){
				file.delete();
			}
			BitmapUtils.writeImage(file, bitmap);
			uploadImage(file.getAbsolutePath());
			if (bitmap != null) bitmap.isRecycled();
		}
	}
	private void uploadImage(final String path){
		// The upload task is started from the UI thread. doInBackground counts the upload as a
		// success when uploadFile returns a non-null URL.
		runOnUiThreadSafety(new Runnable(){
			@Override
			public void run() {
				executeSingleTask(new BaseAsyncShowExceptionTask(ManagerEditCustomerActivity.this) {
					
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						toShowProgressMsg("正在上传成交报告");
					}

					private String url = "";
					
					@Override
					protected boolean doInBackground() throws Exception {
						UploadFileDAO dao = UploadFileDAO.getInstance(ManagerEditCustomerActivity.this);
						url = dao.uploadFile(path, 480, 800,100);
						return url != null;
					}

					@Override
					protected void onSuccess() {
						// Stores the server URL for commiData, shows the local file as a preview,
						// and makes a tap open the uploaded URL in the gallery viewer.
						evidence_url=url;
						myphoto.setImageBitmap(BitmapFactory.decodeFile(path));
						empty.setVisibility(View.GONE);
						photo.setVisibility(View.VISIBLE);
						myphoto.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ArrayList<Photo> photo_list = new ArrayList<Photo>();
								Photo photo = new Photo();
								photo.url = evidence_url;
								photo.small = evidence_url;
								photo_list.add(photo);
								Intent intent = new Intent(ManagerEditCustomerActivity.this, GalleryImageActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("photo_list", photo_list);
								intent.putExtras(bundle);
								startActivity(intent);
							}});
					}

					@Override
					protected void onFailed() {
						super.onFailed();
						toShowToast("成交报告上传失败");
					}

					@Override
					protected void onFinished() {
						toCloseProgressMsg();
					}
				});
	}
		});
	}
}
