/*
 * Shows the manager's profile as a pull-to-refresh list and lets the manager log out or replace
 * their avatar. setupLayout binds any cached user to the adapter and registers the activity with
 * the user DAO. Each resume or pull refresh requests fresh info, which arrives in
 * OnMessageResponse and rebinds the adapter. The adapter signals through messageHandler: message 1
 * opens a logout confirmation and message 3 goes through a camera permission request to the photo
 * source dialog. A picked or captured image is cropped by the system into one per-uid cache file,
 * and a background task uploads that file and shows it in the avatar view.
 */
package com.telsavan.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.ZalteZa.view.MyDialog;
import com.baidu.android.pushservice.PushManager;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerUserCenterFragmentAdapter;
import com.telsavan.manager.dao.ManagerUploadFileDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.view.ManagerMyListView;
import com.belvovia.R;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.PermissionsUtils;
import com.belvovia.utils.ShortCutLogoUtils;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class ManagerPersonalActivity extends ManagerBaseActivity implements BusinessResponse, XListView.IXListViewListener, ChoosePhotoDialogFragment.OnDialogItemClickListener {
    private ManagerUserCenterFragmentAdapter adapter;
    private ManagerUserDAO userDAO;
    private ManagerMyListView mListView;
    private Resources resource;
    public Handler messageHandler;
    private Context mContext;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    /**
     * Read from the "managerInfo" preferences with an empty-string default; it names the cache
     * photo file, so with no stored uid the file is just "-info.jpg".
     */
    private String uid;
    private ChoosePhotoDialogFragment choosePhoneDialog;
    /**
     * The three request codes tell apart the results handled in onActivityResult: gallery pick,
     * crop and camera capture.
     */
    public static final int REQUEST_LOAD_IMAGE = 101;
    public static final int REQUEST_CROP = 11104;
    public static final int REQUEST_TAKE_PHOTO = 102;
    /**
     * The image the crop step works on; startPhotoZoom replaces it with the cache file's Uri, so
     * the crop branch decodes the cropped output rather than the source picture.
     */
    Uri imageUri;
    private String avatarUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_user_center);
        mContext = ManagerPersonalActivity.this;
        setupLayout();
    }

    public void setupLayout() {
        resource = mContext.getResources();
        ImageView backImg = (ImageView) findViewById(R.id.back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = (ManagerMyListView) findViewById(R.id.listview);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this, 0);
        mListView.setRefreshTime();

        // The adapter posts to this handler through parentHandler; only what values 1 and 3 do
        // anything, and any other value is ignored.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    final MyDialog dialog = new MyDialog(mContext, resource.getString(R.string.manager_info), resource.getString(R.string.manager_message_logout_sure));
                    dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
                    dialog.positive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (userDAO != null)
                                userDAO.logout();
                            // stlist is a static list on the DAO, so it is cleared here or its
                            // contents would outlive this activity and the logged-out session.
                            ManagerUserDAO.stlist.clear();
                            PushManager.listTags(ManagerPersonalActivity.this);
                            Intent mIntent = new Intent(mContext, LoginActivity.class);
                            startActivity(mIntent);
                            dialog.dismiss();
                            // Finishing after starting the login screen removes this profile
                            // screen from the back stack.
                            finish();
                        }
                    });
                    dialog.negative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if (msg.what == 3) {
                    // The photo source dialog is opened only from the listener handed to
                    // PermissionsUtils.request together with the camera permission group.
                    PermissionsUtils.request(_activity, "该功能需要相机权限和读写权限来拍照或者获取图片", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showChoosePhotoDialog();
                        }
                    }, PermissionsUtils.camera);
                }
            }
        };

        if (userDAO == null)
            userDAO = new ManagerUserDAO(mContext);

        // With cached data the list shows it at once; without it the adapter stays null until the
        // first info response creates it in OnMessageResponse.
        if (userDAO.readCacheData()) {
            if (adapter == null) {
                adapter = new ManagerUserCenterFragmentAdapter(mContext, ManagerUserDAO.user);
            } else {
                adapter.user = ManagerUserDAO.user;
            }
            adapter.parentHandler = messageHandler;
            mListView.setAdapter(adapter);
        }
        shared = mContext.getSharedPreferences("managerInfo", MODE_PRIVATE);
        editor = shared.edit();
        uid = shared.getString("uid", "");
        // Registration pairs with removeResponseListener in onDestroy.
        userDAO.addResponseListener(this);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery result is resolved to a file path through CommonUtils.getPath and wrapped as a
        // file Uri before cropping.
        if (requestCode == REQUEST_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            imageUri = Uri.fromFile(new File(CommonUtils.getPath(mContext, data.getData())));
            startPhotoZoom(imageUri);
        } else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            imageUri = Uri.fromFile(getPhotoFile());
            startPhotoZoom(imageUri);
        } else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
            if (imageUri != null) {
                Bitmap bitmap = decodeUriAsBitmap(imageUri);
                File file = getPhotoFile();
                BitmapUtils.writeImage(file, bitmap);
                uploadImage(file.getAbsolutePath());
            }
        }
    }

    /**
     * Posts to the UI thread and queues one task there. onPreExecute shows the local file in the
     * avatar view and a progress message, doInBackground uploads, and onFinished closes the
     * progress message.
     */
    private void uploadImage(final String path) {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(mContext) {
                    String url;
                    // The avatar view is looked up inside the list's current rows when the task
                    // object is built.
                    ImageView imageView = (ImageView) mListView.findViewById(R.id.user_icon);

                    @Override
                    protected boolean doInBackground() throws Exception {
                        url = ManagerUploadFileDAO.getInstance(mContext).uploadLogo(path, 480, 800, 50);
                        // Success means only that the upload returned a non-null URL.
                        return url != null;
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        toShowToast("头像上传失败");
                    }

                    @Override
                    protected void onFinished() {
                        ManagerPersonalActivity.this.toCloseProgressMsg();
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        imageView.setImageBitmap(bitmap);
                        ManagerPersonalActivity.this.toShowProgressMsg("正在上传头像");
                    }

                    @Override
                    protected void onSuccess() {
                        // Keeps the URL the server returned for the new avatar.
                        avatarUrl = url;
                        toShowToast("头像上传成功");
                        File file = getPhotoFile();
                        // The view is redrawn from the cache file only when that file exists and a
                        // uid is known.
                        if (file.exists() && !uid.equals("")) {
                            Bitmap bitmapKey = BitmapFactory.decodeFile(file.getAbsolutePath());
                            imageView.setImageBitmap(bitmapKey);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null when the stream cannot be opened; BitmapFactory also returns null for data it
     * cannot decode, so callers may receive null either way.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    private void showChoosePhotoDialog() {
        choosePhoneDialog = new ChoosePhotoDialogFragment();
        choosePhoneDialog.setOnDialogItemClickListener(this);
        choosePhoneDialog.show(getSupportFragmentManager(), "choosePhotoDialog");
    }

    @Override
    public void onGallery() {
        // GET_CONTENT limited to image types lets any installed picker answer; the chooser dialog
        // is closed right after launching it.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
        i.setType("image/*");
        this.startActivityForResult(i, REQUEST_LOAD_IMAGE);
        if (choosePhoneDialog != null) {
            choosePhoneDialog.dismiss();
        }
    }

    @Override
    public void onTake() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its full image straight into the cache file, the same file the crop
        // will later overwrite.
        Uri uri = Uri.fromFile(getPhotoFile());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        if (choosePhoneDialog != null) {
            choosePhoneDialog.dismiss();
        }
    }

    /**
     * One file per uid is reused for camera output, crop output and upload source, so each new
     * pick overwrites the previous one; for uid "42" the name is "42-info.jpg" in the cache folder
     * under external storage.
     */
    private File getPhotoFile() {
        String path = Environment.getExternalStorageDirectory() + "/Belvovia/cache";
        return new File(path, uid + "-info.jpg");
    }

    /**
     * Asks the system crop activity for a square 300 by 300 JPEG. With return-data false the
     * result is not carried in the intent, so it is read back from the file given as EXTRA_OUTPUT.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");// crop=true 有这句才能出来最后的裁剪页面.
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectY", 1);// 这两项为裁剪框的比例.
        intent.putExtra("aspectX", 1);
        intent.putExtra("outputX", 300);// 返回图片的大小
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        // The crop writes into the photo file, and the REQUEST_CROP branch reads
        // the result from imageUri.
        getPhotoFile().getParentFile().mkdirs();
        imageUri = Uri.fromFile(getPhotoFile());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
        // Only the manager info endpoint is handled; responses for other URLs are ignored.
        if (url.endsWith("/rs/manager/info")) {
            mListView.setRefreshTime();
            // Ends the pull-refresh animation started by onRefresh or left running by an earlier
            // load.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            if (adapter == null) {
                adapter = new ManagerUserCenterFragmentAdapter(mContext, ManagerUserDAO.user);
                adapter.parentHandler = messageHandler;
                mListView.setAdapter(adapter);
            } else {
                adapter.user = ManagerUserDAO.user;
                adapter.notifyDataSetChanged();
            }
            // The unread message count is passed to the shortcut badge utility as text, so a count
            // of 5 becomes "5".
            ShortCutLogoUtils.CutLogo(mContext, ManagerUserDAO.user.message_num + "");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate and each return from the
        // camera, gallery or crop screens, so the profile is refetched each time.
        userDAO.getManagerInfo();
    }

    @Override
    public void onRefresh(int id) {
        // The list id is ignored; a pull refresh issues the same info request as onResume.
        userDAO.getManagerInfo();
    }

    @Override
    public void onLoadMore(int id) {
    }

    @Override
    public void onDestroy() {
        // Unregisters so the DAO stops calling back into this destroyed activity.
        if (userDAO != null)
            userDAO.removeResponseListener(this);
        super.onDestroy();
    }

    protected BelvoviaMainActivity getMainActivity() {
        return (BelvoviaMainActivity) mContext;
    }
}
