/*
 * Edits the contact fields and images of a card, then submits them through posterDao.setqrcode.
 * Five text fields each have a clear icon, and its visibility follows whether the field is empty.
 * The card image and the avatar both come from the gallery or the camera, then go through the
 * system crop screen and are uploaded. The userimg flag carries the choice of avatar or card image
 * across the dialog, onActivityResult, startPhotoZoom and uploadImageByUri. outputUri passes the
 * crop output file from startPhotoZoom to the crop result, and width and height come from the
 * first layout pass to size the card crop and upload. When the server answers the createQrcode
 * request, OnMessageResponse returns the DAO's card to the caller and closes the activity.
 */
package com.belvovia.activity.qrcode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.dao.PosterDao;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.model.Erweima;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.PermissionsUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so that posterDao's replies arrive in OnMessageResponse. Implements
 * the dialog listener so that ChoosePhotoDialogFragment calls onGallery or onTake.
 */
public class QrcodeEditActivity extends BaseActivity implements BusinessResponse, ChoosePhotoDialogFragment.OnDialogItemClickListener {
    private ImageView back;
    private LinearLayout right;
    private TextView topright;
    private TextView title;
    private ImageView allname;
    private ImageView alltel;
    private ImageView allgs;
    private ImageView allmark;
    private ImageView allweixin;
    /**
     * Clear icons in the fixed order filled by findview: 0 name, 1 tel, 2 gs, 3 mark, 4 weixin.
     * show indexes this list by position.
     */
    private List<ImageView> clean = new ArrayList<ImageView>();
    private EditText name;
    private EditText tel;
    private EditText gs;
    private EditText mark;
    private EditText weixin;
    private TextView commit;
    private LinearLayout empty;
    private FrameLayout photo;
    private ViewTreeObserver observer;
    /**
     * Set only by the one-shot layout listener in initview, so it stays 0 until the first layout
     * pass has run.
     */
    private int width;
    /**
     * Always width * 4 / 5, giving the 5:4 card box. It is used as the crop outputY and as an
     * upload dimension.
     */
    private int height;
    private ImageView myphoto;
    private ImageView allphoto;
    private ImageView id_icon;
    /**
     * URL of the card image passed to setqrcode. It is null until set, "" after the card image is
     * cleared, and otherwise a prefilled or uploaded URL.
     */
    private String photourl;
    private PosterDao posterDao;
    private Erweima erweima;
    /**
     * Preview flag: the top-right button sets it true and the commit button sets it false.
     * OnMessageResponse forwards it unchanged in the result intent.
     */
    private boolean yulan = false;
    /**
     * Read from the "lookurl" extra and returned unchanged in the result intent.
     */
    private String surl;
    /**
     * true while an avatar is being picked and false for the card image. startPhotoZoom and
     * uploadImageByUri branch on it.
     */
    private boolean userimg = false;
    private String weixinnum;
    public ChoosePhotoDialogFragment choosePhoneDialog;
    public static final int REQUEST_LOAD_IMAGE = 101; // 加载图片
    public static final int REQUEST_TAKE_PHOTO = 102;// 调用照相机返回图片文件
    public static final int REQUEST_CROP = 11104;// 裁切图片
    public Uri imageUri;
    private LinearLayout id_updateimage_linearlayout;
    private SharedPreferences shared;
    public SharedPreferences.Editor editor;
    public String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcodeeditactivity);
        // Registering as listener is what routes the setqrcode reply back into OnMessageResponse.
        if (posterDao == null) {
            posterDao = new PosterDao(this);
            posterDao.addResponseListener(this);
        }
        //接收是编辑的哪一个名片
        Intent intent = getIntent();
        surl = intent.getStringExtra("lookurl");
        // May be null. Then no fields are prefilled, and the avatar falls back to the cached local
        // file.
        erweima = (Erweima) intent.getSerializableExtra("eweima");
        shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();
        // Defaults to "". It names the cached avatar file, and an empty value stops the cached
        // avatar from being shown.
        uid = shared.getString("uid", "");
        // Must run after erweima, shared and uid are set, because findview reads all three.
        findview();
    }

    private void findview() {
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        right = (LinearLayout) findViewById(R.id.top_right_button);
        topright = (TextView) findViewById(R.id.top_right_text);
        right.setVisibility(View.VISIBLE);
        topright.setText("预览");
        // Preview and commit both go through creatcode's validation and differ only in the yulan
        // value that is sent back.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yulan = true;
                creatcode();
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("编辑名片");
        allname = (ImageView) findViewById(R.id.allname);
        alltel = (ImageView) findViewById(R.id.alltel);
        allgs = (ImageView) findViewById(R.id.allgs);
        allmark = (ImageView) findViewById(R.id.allmark);
        allweixin = (ImageView) findViewById(R.id.allweixin);
        clean.add(allname);
        clean.add(alltel);
        clean.add(allgs);
        clean.add(allmark);
        clean.add(allweixin);
        // Clearing the text also fires the name TextWatcher, which hides the icon as well; this
        // call hides it directly.
        allname.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                name.setText("");
                show(0, false);
            }
        });
        alltel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tel.setText("");
                show(1, false);
            }
        });
        allgs.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gs.setText("");
                show(2, false);
            }
        });
        allmark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mark.setText("");
                show(3, false);
            }
        });
        allweixin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                weixin.setText("");
                show(4, false);
            }
        });
        name = (EditText) findViewById(R.id.name);


        passemoji(name, 20);

        tel = (EditText) findViewById(R.id.tel);
        gs = (EditText) findViewById(R.id.gs);

        passemoji(gs, 20);
        mark = (EditText) findViewById(R.id.mark);
        weixin = (EditText) findViewById(R.id.weixin);

        // setFilters replaces any filters set on weixin before this point, so this space filter is
        // the only one.
        setEditTextInhibitInputSpace(weixin);

        // Each field gets a watcher that calls show with that field's index, so its clear icon is
        // visible exactly while the text is non-empty.
        weixin.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (weixin.getText().toString().equals("")) {
                    show(4, false);
                } else {
                    show(4, true);
                }

            }
        });

        name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (name.getText().toString().equals("")) {
                    show(0, false);
                } else {
                    show(0, true);
                }
            }
        });

        tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (tel.getText().toString().equals("")) {
                    show(1, false);
                } else {
                    show(1, true);
                }
            }
        });

        gs.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (gs.getText().toString().equals("")) {
                    show(2, false);
                } else {
                    show(2, true);
                }
            }
        });

        mark.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mark.getText().toString().equals("")) {
                    show(3, false);
                } else {
                    show(3, true);
                }
            }
        });

        // The watchers are already attached at this point, so each setText below also toggles its
        // icon. The explicit checks that follow give the same result.
        if (erweima != null) {
            name.setText(erweima.name);
            tel.setText(erweima.mobile);
            gs.setText(erweima.brandName);
            mark.setText(erweima.mark);
            weixin.setText(erweima.weixin);
            if (name.getText().toString().equals("")) {
                show(0, false);
            } else {
                show(0, true);
            }

            if (tel.getText().toString().equals("")) {
                show(1, false);
            } else {
                show(1, true);
            }

            if (mark.getText().toString().equals("")) {
                show(3, false);
            } else {
                show(3, true);
            }

            if (gs.getText().toString().equals("")) {
                show(2, false);
            } else {
                show(2, true);
            }

            if (weixin.getText().toString().equals("")) {
                show(4, false);
            } else {
                show(4, true);
            }

        }

        // Commit sends the card with yulan false, so the caller learns it was a save and not a
        // preview.
        commit = (TextView) findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                yulan = false;
                creatcode();

            }
        });

        empty = (LinearLayout) findViewById(R.id.empty);
        photo = (FrameLayout) findViewById(R.id.photo);
        // Must come after empty and photo are assigned, because the layout callback resizes both.
        initview();
        // The empty placeholder starts the card-image flow, so userimg is false before the dialog
        // opens.
        empty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                userimg = false;
                showChoosePhotoDialog();

            }
        });

        allphoto = (ImageView) findViewById(R.id.allphoto);
        // Removes the card image: the box returns to the placeholder and photourl becomes "", so
        // the next setqrcode gets an empty image.
        allphoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                photo.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
                photourl = "";
                allphoto.setVisibility(View.GONE);
            }
        });

        id_updateimage_linearlayout = (LinearLayout) findViewById(R.id.id_updateimage_linearlayout);
        // The avatar flow sets userimg true, which makes the later crop square and sends the
        // upload to uploadImage1.
        id_updateimage_linearlayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                userimg = true;
                showChoosePhotoDialog();
            }
        });
        id_icon = (ImageView) findViewById(R.id.id_icon);
        // A non-empty server avatar is shown rounded and cached. Otherwise the local file
        // "<uid>-info.jpg" is shown when it exists and uid is non-empty.
        if (erweima != null && !TextUtil.isEmpty(erweima.image)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.morenincon).showImageForEmptyUri(R.drawable.morenincon)
                    .showImageOnFail(R.drawable.morenincon).cacheInMemory(true).cacheOnDisc(true)
                    .displayer(new RoundedBitmapDisplayer(90))
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

            ImageLoader.getInstance().displayImage(erweima.image, id_icon, options);
        } else {
            // Any exception while building the path leaves file null, and the cached avatar is
            // then skipped.
            File file = null;
            try {
                file = new File(Environment.getExternalStorageDirectory() + "/Belvovia/cache", uid + "-info.jpg");
            } catch (Exception e) {

            }
            if (file != null) {
                if (file.exists() && !uid.equals("")) {
                    String fileName = file.getAbsolutePath();
                    Bitmap bm = BitmapFactory.decodeFile(fileName);
                    id_icon.setImageBitmap(bm);
                }
            }
        }

    }

    /**
     * 显示或隐藏对应输入框后面的删除按钮
     *
     * @param position 第几个  0名字   1 电话   2公司   3 说明  4微信
     */
    private void show(int position, boolean isshow) {
        if (!isshow) {
            for (int i = 0; i < clean.size(); i++) {
                if (position == i) {
                    clean.get(i).setVisibility(View.GONE);
                }
            }
        } else {
            for (int i = 0; i < clean.size(); i++) {
                if (position == i) {
                    clean.get(i).setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Registers a listener that runs once. It removes itself before resizing, so the layout
     * changes it makes don't call it again.
     */
    private void initview() {
        observer = empty.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                empty.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width = empty.getWidth();
                // Integer division: a width of 1000 gives 800, and 1079 gives 4316 / 5 = 863.
                height = width * 4 / 5;

                // The same width and height are set on both the placeholder and the image box, so
                // switching visibility between them keeps the box size.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) empty.getLayoutParams();
                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) photo.getLayoutParams();
                params.width = width;
                params.height = height;
                params2.width = width;
                params2.height = height;
                empty.setLayoutParams(params);
                photo.setLayoutParams(params2);
                // myphoto is only looked up here, so it stays null until the first layout pass;
                // uploadImage's success handler draws into it.
                myphoto = (ImageView) findViewById(R.id.myphoto);
                // Prefills the card image only when wxImage is not null, not the text "null", not
                // empty and not the fixed URL string listed. Only then does photourl take that
                // URL.
                if (erweima != null && erweima.wxImage != null && !"null".equals(erweima.wxImage) && !"".equals(erweima.wxImage) &&
                        !"http://pkb.shop.examplenull".equals(erweima.wxImage)) {
                    ImageLoader.getInstance().displayImage(erweima.wxImage, myphoto, ZalteZaApp.options);
                    photo.setVisibility(View.VISIBLE);
                    allphoto.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                    photourl = erweima.wxImage;
                }
            }
        });
    }

    /**
     * Only replies whose URL ends with the createQrcode path are handled. The caller gets result
     * code 10 with the DAO's erweima field, surl and yulan, and the activity finishes.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/memberQrcode/createQrcode")) {
            Intent intent = new Intent(this, QrcodeActivity.class);
            Erweima erweima = new Erweima();
            intent.putExtra("erweima", posterDao.erweima);
            intent.putExtra("lookurl", surl);
            intent.putExtra("yulan", yulan);
            this.setResult(10, intent);
            finish();
        }
    }

    /**
     * Checks run in order and the first failure shows a toast and stops: name, tel present, tel
     * format, company. mark is optional.
     */
    private void creatcode() {

        String sname = name.getText().toString();
        String stel = tel.getText().toString();
        String sgs = gs.getText().toString();
        String smark = mark.getText().toString();
        String sweixin = weixin.getText().toString();


        if (sname.equals("")) {
            Util.showToastView(QrcodeEditActivity.this, "姓名不能为空");
        } else if (stel.equals("")) {
            Util.showToastView(QrcodeEditActivity.this, "手机号不能为空");
        } else if (!Boolean.valueOf(Util.isMobileNO(stel))) {
            Util.showToastView(QrcodeEditActivity.this, "手机号格式错误");
        } else if ("".equals(sgs)) {
            Util.showToastView(QrcodeEditActivity.this, "归属公司不能为空");
        } else {
            // weixin may be empty. Otherwise it must pass isQQOrWX, for example "abc_12" passes
            // and "abc12" fails as too short. photourl is sent whether it is null, "" or a URL.
            if ("".equals(sweixin) || isQQOrWX(sweixin)) {
                posterDao.setqrcode(sname, stel, sgs, smark, sweixin, photourl);
            } else {
                Util.showToastView(QrcodeEditActivity.this, "微信号仅支持6-20个字母、数字、下划线或减号组成");
            }

        }
    }

    /**
     * Static helper. Any filters the EditText already had are replaced by this one.
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only a source equal to " " is dropped, by returning "". Returning null keeps the
                // input as typed, so a pasted "a b" differs from " " and passes through.
                if (source.equals(" ")) return "";
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * Empty or null input returns false. Otherwise the whole string must be 6 to 20 letters,
     * digits, underscores or hyphens: "ab-cd_9" matches, and "ab.cdef" and a 21-character string
     * don't.
     */
    public static boolean isQQOrWX(String qq_wx) {
        if (TextUtil.isEmpty(qq_wx)) {
            return false;
        }
        Pattern regex = Pattern.compile("^[a-zA-Z0-9_-]{6,20}$");
        Matcher matcher = regex.matcher(qq_wx);
        return matcher.matches();
    }


    // 显示选择图片的对话框
    private void showChoosePhotoDialog() {
        // The dialog is created only inside the permission callback, so choosePhoneDialog stays
        // null until that callback has run once.
        PermissionsUtils.request(_activity,
                "该功能需要相机权限和读写权限来拍照或者获取图片",
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choosePhoneDialog = new ChoosePhotoDialogFragment();
                        choosePhoneDialog.setOnDialogItemClickListener(QrcodeEditActivity.this);
                        choosePhoneDialog.show(getSupportFragmentManager(), "choosePhotoDialog");
                    }
                }, PermissionsUtils.camera);


    }

    /**
     * 打开相册时的回调
     */
    @Override
    public void onGallery() {
        // 打开相册
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
        // Any image type can be picked. The result comes back to onActivityResult with
        // REQUEST_LOAD_IMAGE.
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, REQUEST_LOAD_IMAGE);

        // Dismissed after the picker is launched. The null check covers a call made before any
        // dialog was created.
        if (choosePhoneDialog != null) {
            choosePhoneDialog.dismiss();
        }
    }

    /**
     * 拍照时的回调
     */
    @Override
    public void onTake() {
        // 调用照相机
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes straight to the fixed cache file, and onActivityResult reads the same
        // file back through getPhotoFile.
        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
        startActivityForResult(takeIntent, REQUEST_TAKE_PHOTO);
        if (choosePhoneDialog != null) {
            choosePhoneDialog.dismiss();
        }
    }

    /**
     * One fixed path serves as the camera output, the cache written in uploadImageByUri, and the
     * file shown after an avatar upload succeeds.
     */
    private File getPhotoFile() {
        return new File(Environment.getExternalStorageDirectory() + "/Belvovia/cache", "qcode-info.jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery result is turned into a file path by CommonUtils.getPath, and the camera
        // result uses the fixed cache file; both then go to cropping. A successful crop triggers
        // the upload. Cancelled or failed results are ignored.
        if (requestCode == REQUEST_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
            String mCurrentPhotoPath = CommonUtils.getPath(QrcodeEditActivity.this, data.getData());
            imageUri = Uri.fromFile(new File(mCurrentPhotoPath));
            startPhotoZoom(imageUri);
        } else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            File tempFile = getPhotoFile();
            imageUri = Uri.fromFile(tempFile);
            startPhotoZoom(imageUri);
        } else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
            if (null != outputUri) {
                uploadImageByUri();
            }
        }
    }

    /**
     * Set by each startPhotoZoom call and never cleared, so a crop result always refers to the
     * latest crop output file.
     */
    Uri outputUri = null;

    /**
     * 裁剪图片大小
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Deletes and recreates an empty cutcamera.png so the crop screen writes fresh output
        // there. Any exception is swallowed, and then no crop starts and nothing is uploaded.
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            File file = new File(Environment.getExternalStorageDirectory().getPath(), "cutcamera.png");
            if (file.exists()) file.delete();
            file.createNewFile();
            outputUri = Uri.fromFile(file);

            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true"); // crop=true 有这句才能出来最后的截框
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);

            // userimg picks the crop: a square 300x300 avatar, or a 5:4 card image sized to the
            // photo box. It stays true until an avatar upload starts and clears it at 771, or the
            // card placeholder is tapped.
            if (userimg) {
                intent.putExtra("aspectY", 1);
                intent.putExtra("aspectX", 1);
                intent.putExtra("outputX", 300);
                intent.putExtra("outputY", 300);
            } else {
                intent.putExtra("aspectY", 4); // 这两项为裁剪框的比例.
                intent.putExtra("aspectX", 5); // 这两项为裁剪框的比例.
                // These take the box size from initview, and both are 0 if the layout pass hasn't
                // run.
                intent.putExtra("outputX", width); // 这两项为裁剪的大小
                intent.putExtra("outputY", height);
            }
            intent.putExtra("return-data", false); // 不需要Intent返回的数据
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);// 保存到裁剪输出文件
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // 去除人脸识别

            startActivityForResult(intent, REQUEST_CROP);
        } catch (Exception e) {

        }
    }

    /**
     * Decodes the crop output at half size and rewrites the fixed cache file with it. It then
     * uploads the crop output file itself, whose path comes from getRealPathFromURI, as an avatar
     * or a card image depending on userimg.
     */
    protected void uploadImageByUri() {
        if (null != outputUri) {
            Bitmap photo = decodeUriAsBitmap(outputUri);
            // 将裁剪后的照片写入缓存文件
            File file1 = getPhotoFile();
            // The old cache file is deleted before the decode result is checked, so a failed
            // decode leaves no cache file behind.
            if (file1.exists()) {
                file1.delete();
            }
            if (photo == null) {
                Util.showToastView(QrcodeEditActivity.this, "路径错误,请重新选择");
                return;
            }
            BitmapUtils.writeImage(file1, photo);

            if (userimg) {
                uploadImage1(getRealPathFromURI(this, outputUri));
            } else {
                uploadImage(getRealPathFromURI(this, outputUri));
            }


            if (photo != null) {
                photo.isRecycled();
            }
        }

    }

    /**
     * inSampleSize 2 halves each dimension, so a 600x480 crop decodes to 300x240. A missing file
     * returns null.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(
                    uri), null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * The task is started through runOnUiThreadSafety. Its background step uploads at the card's
     * width and height with the value 100, and it succeeds only if a URL comes back.
     */
    private void uploadImage(final String path) {
        runOnUiThreadSafety(new Runnable() {

            @Override
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(QrcodeEditActivity.this) {

                    String url;

                    @Override
                    protected boolean doInBackground() throws Exception {
                        url = UploadFileDAO.getInstance(QrcodeEditActivity.this)
                                .uploadFile(path, width, height, 100);
                        return url != null;
                    }

                    @Override
                    protected void onFailed() {
                        // On failure the box returns to the placeholder, while photourl keeps
                        // whatever value it had before.
                        super.onFailed();
                        toShowToast("名片上传失败");
                        photo.setVisibility(View.GONE);
                        allphoto.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void onFinished() {
                        QrcodeEditActivity.this.toCloseProgressMsg();
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        QrcodeEditActivity.this.toShowProgressMsg("正在上传名片");
                    }

                    @Override
                    protected void onSuccess() {
                        // A returned name not starting with "http" gets the server prefix: "a.jpg"
                        // becomes SERVER_PRODUCTION + "/pic/a.jpg".
                        photourl = url;
                        if (!photourl.startsWith("http")) {
                            photourl = BelvoviaAppConst.SERVER_PRODUCTION + "/pic/" + url;
                        }
                        // The preview is decoded from the local path, not downloaded from the
                        // returned URL.
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        myphoto.setImageBitmap(bitmap);
                        toShowToast("名片上传成功");
                        photo.setVisibility(View.VISIBLE);
                        allphoto.setVisibility(View.VISIBLE);
                        empty.setVisibility(View.GONE);

                    }
                });
            }
        });
    }

    /**
     * Avatar upload: the background step calls uploadLogo with 480, 800 and 50, and succeeds when
     * a URL is returned. The URL itself is not stored in this activity.
     */
    private void uploadImage1(final String path) {
        runOnUiThreadSafety(new Runnable() {

            @Override
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(QrcodeEditActivity.this) {

                    String url;

                    @Override
                    protected boolean doInBackground() throws Exception {
                        url = UploadFileDAO.getInstance(QrcodeEditActivity.this).uploadLogo(path, 480, 800, 50);

                        return url != null;
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        toShowToast("头像上传失败");
                    }

                    @Override
                    protected void onFinished() {
                        QrcodeEditActivity.this.toCloseProgressMsg();
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // The local crop is shown as the avatar before the upload runs, and
                        // userimg is reset so the next pick defaults to the card image.
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        id_icon.setImageBitmap(bitmap);
                        userimg = false;
                        QrcodeEditActivity.this.toShowProgressMsg("正在上传头像");
                    }

                    @Override
                    protected void onSuccess() {
                        toShowToast("头像上传成功");
                        // After success the avatar is redrawn from the half-size cache file, but
                        // only when uid is non-empty.
                        File file = getPhotoFile();
                        if (file.exists() && !uid.equals("")) {
                            String fileName = file.getAbsolutePath();
                            Bitmap bm = BitmapFactory.decodeFile(fileName);
                            id_icon.setImageBitmap(bm);
                        }
                        // Sets result code 200 with no data. A later createQrcode reply replaces
                        // it with result code 10.
                        QrcodeEditActivity.this.setResult(200);
                    }
                });
            }
        });
    }

    /**
     * 根据Uri获取图片的真实路径
     *
     * @return
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        // A null cursor falls back to the URI's own path. Otherwise the DATA column of the first
        // row is read and the cursor is closed.
        Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        String res;
        if (cursor == null) {
            res = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA); // 获取路径列的索引
            res = cursor.getString(index);// 最后根据索引值获取图片路径
            cursor.close();
        }

        return res;
    }


}
