/*
 * Shows the signed-in user's profile page as a pull-to-refresh list and lets the user replace
 * their avatar. The list adapter is filled from cached or freshly fetched user info. Adapter rows
 * post messages to messageHandler, which opens a logout confirmation, checks the app version,
 * opens the photo chooser or forwards to parentHandler. An avatar goes through the chooser dialog,
 * then the gallery or camera, then a crop into getPhotoFile(), then it is decoded, rewritten and
 * uploaded on the UI thread. The fragment registers with userDAO in onCreateView and unregisters
 * in onDestroy. onResume and pull-to-refresh request user info, and OnMessageResponse applies the
 * result to the adapter.
 */
package com.belvovia.fragment;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ZalteZa.fragment.BaseFragment;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.adapter.MyFragmentAdapter;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.dao.VersionInfoDAO;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.PermissionsUtils;
import com.belvovia.view.MyListView;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class MyFragment extends BaseFragment implements XListView.IXListViewListener,
        BusinessResponse, ChoosePhotoDialogFragment.OnDialogItemClickListener {

    /**
     * Request code for load image
     */
    public static final int REQUEST_LOAD_IMAGE = 101;
    /**
     * Request codes let onActivityResult tell the camera result and the crop result apart from the
     * gallery result.
     */
    public static final int REQUEST_TAKE_PHOTO = 102;
    public static final int REQUEST_CROP = 11104;
    /**
     * Receives codes 1 to 4 from the adapter rows; it is rebuilt on every onCreateView and handed
     * to the adapter.
     */
    public Handler messageHandler;
    /**
     * This class never assigns it; it must be set before a code-4 message reaches messageHandler.
     */
    public Handler parentHandler;
    private MyListView mListView;
    private MyFragmentAdapter adapter;
    private View view;
    private UserDAO userDAO;
    private Resources resource;
    private String avatarUrl;
    /**
     * Destination the crop writes to; set just before each startPhotoZoom call and read back when
     * REQUEST_CROP returns.
     */
    Uri imageUri;
    private ChoosePhotoDialogFragment choosePhoneDialog;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    /**
     * Read from the "userInfo" preferences in onCreateView, defaulting to the empty string; it
     * names the avatar file.
     */
    private String uid;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        resource = getResources();
        view = inflater.inflate(R.layout.my_main_page, container, false);

        mListView = (MyListView) view.findViewById(R.id.listview);
        // Only pull-to-refresh is active, which is why onLoadMore is empty.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this, 0);
        mListView.setRefreshTime();

        messageHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // 1 confirms logout, 2 checks the version with a visible result flag, 3 opens the
                // photo chooser, 4 forwards to the parent handler.
                if (msg.what == 1) {

                    final MyDialog dialog = new MyDialog(getActivity(),
                            resource.getString(R.string.info),
                            resource.getString(R.string.message_logout_sure));
                    dialog.setIcon(resource
                            .getDrawable(android.R.drawable.ic_dialog_alert));

                    dialog.positive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (userDAO != null) {
                                userDAO.logout();
                            }
                            // Both the DAO session and the host activity are logged out before the
                            // dialog closes.
                            getMainActivity().logout();
                            dialog.dismiss();
                        }
                    });

                    dialog.negative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if (msg.what == 2) {
                    VersionInfoDAO versionInfoDAO = new VersionInfoDAO(
                            getActivity());
                    versionInfoDAO.getVersionInfo(true);
                } else if (msg.what == 3) {
                    showChoosePhotoDialog();
                } else if (msg.what == 4) {
                    // Calls handleMessage directly rather than sending, so the parent handles the
                    // message synchronously on this thread.
                    Message target = new Message();
                    target.what = 1;
                    target.arg1 = 1;
                    target.arg2 = 1;
                    parentHandler.handleMessage(target);
                }
            }

        };
        // The DAO outlives view recreation, so the response listener registered below is tied to
        // the same instance.
        if (userDAO == null) {
            userDAO = new UserDAO(getActivity());
        }
        // The adapter is attached now only if cached user data could be read; otherwise
        // OnMessageResponse creates it after the first fetch.
        if (userDAO.readCacheData()) {
            if (adapter == null) {
                adapter = new MyFragmentAdapter(getActivity(),
                        UserDAO.user);
            } else {
                adapter.user = UserDAO.user;
            }
            adapter.parentHandler = messageHandler;
            mListView.setAdapter(adapter);
        }
        shared = getActivity().getSharedPreferences("userInfo",
                Activity.MODE_PRIVATE);
        editor = shared.edit();
        uid = shared.getString("uid", "");

        // Paired with removeResponseListener in onDestroy.
        userDAO.addResponseListener(this);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOAD_IMAGE:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    // The gallery returns a content Uri. It is turned into a file Uri for the crop
                    // activity to read, and the crop writes its output to getPhotoFile().
                    imageUri = Uri.fromFile(getPhotoFile());
                    startPhotoZoom(Uri.fromFile(new File(CommonUtils.getPath(getActivity(), data.getData()))));
                }
                break;
            case REQUEST_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // onTake told the camera to write to this same file, so the crop reads and
                    // overwrites one file in place.
                    imageUri = Uri.fromFile(getPhotoFile());
                    startPhotoZoom(imageUri);
                }
                break;
            case REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    // imageUri is set in both earlier branches; it stays null only if this
                    // instance never started a crop.
                    if (imageUri != null) {
                        // The cropped JPEG is decoded and written back to the photo file, and then
                        // that file's path is uploaded.
                        Bitmap bitmap = decodeUriAsBitmap(imageUri);
                        File file = getPhotoFile();
                        BitmapUtils.writeImage(file, bitmap);
                        uploadImage(file.getAbsolutePath());
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Task lifecycle: onPreExecute shows the local file at once with a progress message.
     * doInBackground uploads it, and success means a non-null URL. onFailed shows a toast, and
     * onFinished always closes the progress message.
     */
    private void uploadImage(final String path) {
        //必须在UI线程调用
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(getActivity()) {
                    String url;
                    // Looked up when the task object is built, which happens inside the UI-thread
                    // runnable.
                    ImageView imageView = (ImageView) mListView.findViewById(R.id.user_icon);

                    @Override
                    protected boolean doInBackground() throws Exception {
                        url = UploadFileDAO.getInstance(MyFragment.this.getActivity()).uploadLogo(path, 480, 800, 50);
                        return url != null;
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        toShowToast("头像上传失败");
                    }

                    @Override
                    protected void onFinished() {
                        MyFragment.this.toCloseProgressMsg();
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
                        MyFragment.this.toShowProgressMsg("正在上传头像");
                    }

                    @Override
                    protected void onSuccess() {
                        avatarUrl = url;
                        toShowToast("头像上传成功");
                        File file = MyFragment.this.getPhotoFile();
                        if (file.exists()) {
                            // The uploaded file is shown again only when a uid was found in
                            // preferences.
                            if (!uid.equals("")) {
                                imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                            }
                        }
                    }


                });

            }
        });
    }


    /**
     * Returns null if the Uri cannot be opened; BitmapFactory also returns null for data it cannot
     * decode.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getActivity()
                    .getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * The chooser dialog is created only inside the callback, after the camera permission request
     * goes through.
     */
    private void showChoosePhotoDialog() {
        PermissionsUtils.request(getActivity(), "该功能需要相机权限和读写权限来拍照或者获取图片", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoneDialog = new ChoosePhotoDialogFragment();
                choosePhoneDialog.setOnDialogItemClickListener(MyFragment.this);
                choosePhoneDialog.show(getFragmentManager(), "choosePhotoDialog");
            }
        }, PermissionsUtils.camera);


    }


    @Override
    public void onGallery() {
        // Any image picker may answer; the result arrives as REQUEST_LOAD_IMAGE with a content Uri
        // in data.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_LOAD_IMAGE);
        if (choosePhoneDialog != null) {
            choosePhoneDialog.dismiss();
        }
    }

    @Override
    public void onTake() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera saves the full image to the photo file, so the result
        // Intent's data is not used.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        if (choosePhoneDialog != null) {
            choosePhoneDialog.dismiss();
        }
    }

    /**
     * Example: uid "42" gives <external storage>/Belvovia/cache/42-info.jpg; an empty uid gives
     * "-info.jpg" in the same folder.
     */
    private File getPhotoFile() {
        String sdcardPath = Environment.getExternalStorageDirectory() + "/Belvovia/cache";
        return new File(sdcardPath, uid + "-info.jpg");
    }


    /**
     * 裁剪图片
     */
    public void startPhotoZoom(Uri uri) {
        // Crops to a 1:1 aspect at 300x300. With "return-data" false, the result is written to the
        // "output" Uri instead of being returned in the Intent. The output is imageUri, which the
        // caller sets before cropping.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectY", 1);
        intent.putExtra("aspectX", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra("output", imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Left empty because pull-to-load is disabled in onCreateView.
     */
    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {

        // Only the user-info response is handled; responses for other URLs are ignored.
        if (url.endsWith("/rs/user/info")) {
            mListView.setRefreshTime();
            mListView.stopRefresh();
            mListView.stopLoadMore();

            // The adapter is still null here when no cached data was readable in onCreateView.
            if (adapter == null) {
                adapter = new MyFragmentAdapter(getActivity(),
                        UserDAO.user);
                adapter.parentHandler = messageHandler;
                mListView.setAdapter(adapter);
            } else {
                // Points the existing adapter at the latest static user object and redraws it.
                adapter.user = UserDAO.user;
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches user info again every time the fragment becomes active.
        userDAO.getUserInfo();
    }

    @Override
    public void onRefresh(int id) {
        userDAO.getUserInfo();
    }

    @Override
    public void onDestroy() {
        if (userDAO != null) {
            userDAO.removeResponseListener(this);
        }
        super.onDestroy();
    }

    /**
     * The cast throws ClassCastException if the fragment is hosted by any other activity.
     */
    protected BelvoviaMainActivity getMainActivity() {
        return (BelvoviaMainActivity) getActivity();
    }
}
