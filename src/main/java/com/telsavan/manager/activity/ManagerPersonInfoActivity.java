/*
 * Shows and edits the manager's profile (name, phone, company, brand certification, gender,
 * avatar), read mostly from the static ManagerUserDAO.user. Changing the avatar goes through a
 * permission request and a chooser dialog, then the gallery or the camera, then a square crop
 * written to the fixed cache file from getPhotoFile. That file is decoded, rewritten and uploaded
 * in a background task. Gender changes go through userDAO.changeSex, and the label is updated only
 * when OnMessageResponse sees the editAdminGender reply. Name edits go through
 * ManagerChangeNamaeActivity, and result code 1234 carries the new name back here and on to this
 * screen's caller.
 */
package com.telsavan.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.ZalteZa.view.MyGender;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telsavan.manager.dao.ManagerUploadFileDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.activity.company.CompanyInfoActivity;
import com.belvovia.databinding.ManagerPeroninfoActivityBinding;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.PermissionsUtils;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerPersonInfoActivity extends BaseActivity implements BusinessResponse, ChoosePhotoDialogFragment.OnDialogItemClickListener {

    ManagerPeroninfoActivityBinding binding;
    ManagerUserDAO userDAO;
    private ChoosePhotoDialogFragment choosePhoneDialog;

    /**
     * These three request codes tell onActivityResult which step of the gallery, camera and crop
     * chain has returned.
     */
    public static final int REQUEST_LOAD_IMAGE = 101;//加载相册
    public static final int REQUEST_TAKE_PHOTO = 102;//拍照
    public static final int REQUEST_CROP = 11104;//裁剪
    private String avatarUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        binding = DataBindingUtil.setContentView(this, R.layout.manager_peroninfo_activity);
        userDAO=new ManagerUserDAO(this);
        userDAO.addResponseListener(this);
        binding.topViewText.setText("个人信息");
        binding.brandinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerPersonInfoActivity.this, CompanyInfoActivity.class);
                startActivity(intent);
            }
        });
        //姓名
        binding.idName.setText(getIntent().getStringExtra("name"));
        //电话号码
        binding.idPhone.setText(ManagerUserDAO.user.phone);
        //所属公司
        binding.idCompanyName.setText(ManagerUserDAO.user.company_name);
        //品牌信息
        if (ManagerUserDAO.user.brandStatus != 3) {
            // Any brandStatus other than 3 is shown as uncertified in grey; only 3 shows certified
            // in blue.
            binding.brandInfo.setText("未认证");
            binding.brandInfo.setTextColor(0xFF999999);
            binding.renzheng.setBackgroundResource(R.mipmap.meirenzheng);
        }else {
            binding.brandInfo.setText("已认证");
            binding.brandInfo.setTextColor(0xFF28A0FF);
            binding.renzheng.setBackgroundResource(R.mipmap.renzheng);
        }
        //判断性别
        if (ManagerUserDAO.user.adminGender.equals("male")) {
            // Only the exact string "male" gives 男士; any other value, including an empty one,
            // shows 女士.
            binding.idSex.setText("男士");
        } else {
            binding.idSex.setText("女士");
        }
        binding.idIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showChoosePhotoDialog runs from the callback handed to PermissionsUtils.request
                // for the camera permission group, not directly from the click.
                PermissionsUtils.request(_activity, "该功能需要相机权限和读写权限来拍照或者获取图片", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showChoosePhotoDialog();
                    }
                }, PermissionsUtils.camera);
            }
        });
        //修改姓名
        binding.idChangeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ManagerPersonInfoActivity.this,ManagerChangeNamaeActivity.class);
                intent.putExtra("name",binding.idName.getText().toString());
                intent.putExtra("type",0);
                // Request code 100 is not checked in onActivityResult; the reply is recognised by
                // its result code 1234 instead.
                startActivityForResult(intent,100);
            }
        });
        //显示图片
        if (!TextUtil.isEmpty(ManagerUserDAO.user.logo)) {
            // These options apply only to a remote logo: a stub while loading, the error icon for
            // an empty uri or a failure, memory and disk caching, corner radius 90 and RGB_565
            // decoding.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.default_image) // resource or drawable
                    .showImageForEmptyUri(R.drawable.new_error_user_icon) // resource or drawable
                    .showImageOnFail(R.drawable.new_error_user_icon) // resource or drawable
                    .cacheInMemory(true).cacheOnDisc(true)
                    .displayer(new RoundedBitmapDisplayer(90)).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageLoader.getInstance().displayImage(ManagerUserDAO.getUser(this).logo, binding.idIcon, options);
        } else {
            /*从本地缓存读取图片*/
            File file = null;
            // With no logo url, the screen falls back to the local avatar at the same path
            // getPhotoFile builds. It is skipped when the user id is empty, because the file name
            // would then be just "-info.jpg".
            try {
                String dirPath = Environment.getExternalStorageDirectory() + "/Belvovia/cache";
                String fileName = userDAO.user.id + "-info.jpg";
                file = new File(dirPath, fileName);
            } catch (Exception e) {
            }
            if (file != null && file.exists() && !userDAO.user.id.equals(""))
                binding.idIcon.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
        /*返回上一页*/
        binding.topViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("name", binding.idName.getText().toString());
                // Result 1234 with the current name lets the caller pick up a rename even when the
                // user leaves through the back button.
                setResult(1234, intent);
                finish();
            }
        });
        //更改性别
        binding.idGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gender dialog is built once and then reused, so its button listeners are
                // attached only on the first click.
                if (gender == null) {
                    gender = new MyGender(ManagerPersonInfoActivity.this, null, null);
                    gender.setIcon(getResources().getDrawable(
                            android.R.drawable.ic_dialog_alert));

                    gender.positive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A true sex flag sends changeSex(0) and a false one sends 1;
                            // OnMessageResponse later maps the same flag to "male" or "female".
                            if (gender.sex) {
                                userDAO.changeSex(0);
                            } else {
                                userDAO.changeSex(1);
                            }
                            gender.dismiss();
                        }
                    });
                    gender.negative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            gender.dismiss();
                        }
                    });
                    gender.show();
                } else {
                    gender.show();
                }
            }
        });
        // Only adminType 3 shows the brand-info row and view9.
        if (ManagerUserDAO.user.adminType == 3) {
            binding.brandinfo.setVisibility(View.VISIBLE);
            binding.view9.setVisibility(View.VISIBLE);
        }else {
            binding.brandinfo.setVisibility(View.GONE);
            binding.view9.setVisibility(View.GONE);
        }
    }

    /*弹出对话框，选择获取图片的方式*/
    private void showChoosePhotoDialog() {
        // A new dialog fragment is created on each call, and the field keeps it so onGallery and
        // onTake can dismiss it.
        choosePhoneDialog = new ChoosePhotoDialogFragment();
        choosePhoneDialog.setOnDialogItemClickListener(this);
        choosePhoneDialog.show(getSupportFragmentManager(), "choosePhotoDialog");
    }

    MyGender gender;

    /*从相册获取*/
    @Override
    public void onGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_LOAD_IMAGE);
        if (choosePhoneDialog != null)
            choosePhoneDialog.dismiss();
    }

    /*拍照*/
    @Override
    public void onTake() {
        // With EXTRA_OUTPUT set, the camera writes the full photo to getPhotoFile, so the
        // REQUEST_TAKE_PHOTO branch does not need a data intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //指定生成的照片保存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        if (choosePhoneDialog != null)
            choosePhoneDialog.dismiss();
    }
    
    Uri imageUri;

    private File getPhotoFile() {
        String dirPath = Environment.getExternalStorageDirectory() + "/Belvovia/cache";
        String fileName = userDAO.user.id + "-info.jpg";
        return new File(dirPath, fileName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1234 result comes from the name-change screen; the new name is shown and also set as
        // this activity's own result so it reaches the caller.
        if (resultCode == 1234) {
            if (data != null) {
                binding.idName.setText(data.getStringExtra("name"));
                Intent intent1 = new Intent();
                intent1.putExtra("name",data.getStringExtra("name"));
                setResult(1234,intent1);
            }
        }
        // Both the gallery and camera paths end in the crop step. The crop writes its output to
        // the getPhotoFile() uri, so imageUri then points at the cropped image.
        if (requestCode == REQUEST_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
            // The path returned by CommonUtils.getPath is wrapped as a file uri to be the crop
            // input.
            String path = CommonUtils.getPath(this, data.getData());
            imageUri = Uri.fromFile(new File(path));
            startPhotoZoom(imageUri);
        } else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            imageUri = Uri.fromFile(getPhotoFile());
            startPhotoZoom(imageUri); // 裁剪图片
        } else if (requestCode == REQUEST_CROP && resultCode == Activity.RESULT_OK && imageUri != null) {
                // For a camera photo, the crop input and output are the same file; the cropped
                // bitmap is re-encoded into it before its absolute path is uploaded.
                Bitmap bitmap = decodeUriAsBitmap(imageUri);
                File photoFile = getPhotoFile();
                BitmapUtils.writeImage(photoFile, bitmap);
                uploadImage(photoFile.getAbsolutePath());
        }
    }

    /**
     * Returns null when the uri cannot be opened, and also when decodeStream cannot decode the
     * data.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(uri));

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }


    /**
     * Requests a 1:1 crop scaled to 300x300. With return-data false, the image goes to the
     * EXTRA_OUTPUT file instead of an intent extra.
     */
    public void startPhotoZoom(Uri uri) {
        // 调用系统自带的图片裁剪功能
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);  //去黑边
        intent.putExtra("scaleUpIfNeeded", true);  //去黑边
        // aspectX aspectY 是宽高的比例，这里设置的是正方形（长度一样）
        intent.putExtra("aspectY", 1);
        intent.putExtra("aspectX", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        File photoFile = getPhotoFile();
        // The cache directory must exist before the crop activity can write its output file.
        photoFile.getParentFile().mkdirs();
        // imageUri is switched from the crop input to the output file, which is what the
        // REQUEST_CROP branch later decodes.
        imageUri = Uri.fromFile(photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//返回格式
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_CROP);
    }

    /*上传图片*/
    private void uploadImage(final String path) {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(ManagerPersonInfoActivity.this) {
                    String url;

                    @Override
                    protected boolean doInBackground() throws Exception {
                        // The upload counts as a success only when uploadLogo returns a non-null
                        // url.
                        url = ManagerUploadFileDAO.getInstance(ManagerPersonInfoActivity.this).uploadLogo(path, 480, 800, 50);
                        return url != null;
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // The local image is shown before the upload starts, so the avatar changes
                        // even if the upload later fails.
                        binding.idIcon.setImageBitmap(BitmapFactory.decodeFile(path));
                        ManagerPersonInfoActivity.this.toShowProgressMsg("正在上传头像");
                    }

                    @Override
                    protected void onFinished() {
                        ManagerPersonInfoActivity.this.toCloseProgressMsg();
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        toShowToast("头像上传失败");
                    }

                    @Override
                    protected void onSuccess() {
                        // avatarUrl keeps the url returned by the server; the displayed icon still
                        // comes from the local file.
                        avatarUrl = url;
                        toShowToast("头像上传成功");
                        File file = getPhotoFile();
                        if (file.exists() && !userDAO.user.id.equals(""))
                            binding.idIcon.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    }
                });
            }
        });
    }

    /*修改性别的回调*/
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The label follows the dialog's sex flag as it is when the reply arrives; neither the
        // response body nor the status is read.
        if (url.endsWith("/rs/manager/editAdminGender")) {
            if (gender != null) {
                if (gender.sex) {
                    binding.idSex.setText("男士");
                    userDAO.user.adminGender = "male";
                } else {
                    binding.idSex.setText("女士");
                    userDAO.user.adminGender = "female";
                }
            }
        }
    }
}
