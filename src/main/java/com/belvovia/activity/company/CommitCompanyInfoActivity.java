/*
 * Collects the details for a company certification: name, area, street address, ID card back and
 * front, business licence, up to six proof images and a bank account, and sends them through
 * CompanyDao.commitInfo. An image is picked from the gallery or camera, written into one cache
 * file and uploaded on a background task. The returned URL goes into the slot that TAG named when
 * the picker was opened. A handler re-runs submit every second to refresh the tips line and the
 * commit flag, which the submit button reads together with the agreement checkbox. Server replies
 * reach OnMessageResponse, which tells them apart by URL suffix: prefill of an existing record,
 * the agreement link for an area, and the jump to the status screen after saving.
 */
package com.belvovia.activity.company;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.ToastView;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.dao.ManagerUploadFileDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.NewWebViewActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.model.Photo;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.OkUtils;
import com.belvovia.utils.PermissionsUtils;
import com.belvovia.view.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives picker choices through ChoosePhotoDialogFragment.OnDialogItemClickListener and
 * CompanyDao replies through OnMessageResponse, so its own fields hold all form state between
 * those callbacks.
 */
public class CommitCompanyInfoActivity extends BaseActivity implements View.OnClickListener, ChoosePhotoDialogFragment.OnDialogItemClickListener {
    private MyGridView grid_view;
    private ImageView top_view_back,check;
    private TextView top_view_text, tips, company_address, fuwuxieyi, tijiaobaobei;
    private EditText company_name, other_address, card_name, card_bank, card_num;
    private LinearLayout view1, view2, view3;
    /**
     * These five fields are refilled by submit on each tick and passed as they are to commitInfo,
     * so they hold the values from the last check rather than live field text.
     */
    String Company_name;
    String address;
    String Card_name;
    String bank;
    String num;
    private ImageView idface, idback, company_photo;
    private ChoosePhotoDialogFragment choosePhoneDialog;
    Uri imageUri;
    public static final int REQUEST_LOAD_IMAGE = 101;    // 相册
    public static final int REQUEST_TAKE_PHOTO = 102;    // 跳转到系统照相机
    private String areaId;
    /**
     * An empty string means "not uploaded yet"; submit treats empty as missing, and a successful
     * upload or the prefill response overwrites it with a full URL.
     */
    private String idbackurl = "";
    private String idfaceurl = "";
    private String companyidurl = "";
    private CompanyDao companyDao;
    private ViewTreeObserver viewTreeObserver;
    /**
     * Width of one proof-grid cell, a third of the grid's measured width; it stays 0 until the
     * grid's first layout pass sets it, and each cell is sized from it.
     */
    private int width;
    // 当前上传的图片：0 身份证反面，1 身份证正面，2 营业执照，4 证明材料
    private int TAG = 0;
    /**
     * Holds the uploaded proof URLs in order, followed by one "" placeholder that renders as the
     * add tile; the placeholder is dropped once six images are present.
     */
    private List<String> evidence_url_list = new ArrayList<String>();
    private CommonAdapter adapter;
    /**
     * Counts uploaded proof images without the placeholder; it also gives the insert index for the
     * next upload and enforces the six-image limit.
     */
    private int imgnum = 0;
    /**
     * Set only by submit: true when every required field passed the last check, false otherwise.
     * It is recomputed on each one-second tick.
     */
    private boolean commit;
    private boolean delete;
    /**
     * Read from the "type" extra, default 0; the value 2 makes initView load the existing record
     * and pre-tick the agreement.
     */
    private int brandStatus;
    private ScrollView scrollview;

    /**
     * Order matters here: the DAO listener is registered before the first request so the agreement
     * reply reaches OnMessageResponse. The placeholder is added before initView so the first grid
     * layout already shows the add tile.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        this.setContentView(R.layout.commit_company_info_activity);
        brandStatus = getIntent().getIntExtra("type", 0);
        companyDao = new CompanyDao(this);
        companyDao.addResponseListener(this);
        evidence_url_list.add("");
        // Requests the agreement for area "1" at start; protocolFallback starts true, so an empty
        // reply here does not trigger a second request.
        companyDao.getAreaProtocol("1");
        // Starts the once-a-second validation loop that handleMessage keeps re-arming; onDestroy
        // is what ends it.
        handler.sendEmptyMessageDelayed(1, 1000);
        initView();
    }
    /**
     * Looks up views and attaches listeners. Each image view opens the photo picker after setting
     * TAG, so the upload callback knows which URL field to fill.
     */
    private void initView() {
        top_view_back = findViewById(R.id.top_view_back);

        top_view_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_view_text = findViewById(R.id.top_view_text);
        top_view_text.setText("提交认证");
        tips = findViewById(R.id.tips);

        company_name = findViewById(R.id.company_name);
        company_name.setText(getIntent().getStringExtra("companyname"));
        // Tapping the name field moves the cursor to the end of any text prefilled from the
        // "companyname" extra.
        company_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                company_name.setSelection(company_name.getText().toString().length());
            }
        });
        company_address = findViewById(R.id.company_address);
        other_address = findViewById(R.id.other_address);
        idface = findViewById(R.id.idface);
        view1 = findViewById(R.id.view1);
        idback = findViewById(R.id.idback);
        view2 = findViewById(R.id.view2);
        company_photo = findViewById(R.id.company_photo);
        view3 = findViewById(R.id.view3);
        grid_view = findViewById(R.id.grid_view);
        grid_view.setFocusable(false);
        grid_view.setFocusableInTouchMode(false);
        grid_view.requestFocus();
        card_name = findViewById(R.id.card_name);
        card_bank = findViewById(R.id.card_bank);
        card_num = findViewById(R.id.card_num);
        check = findViewById(R.id.check);
        fuwuxieyi = findViewById(R.id.fuwuxieyi);
        tijiaobaobei = findViewById(R.id.tijiaobaobei);
        scrollview = findViewById(R.id.scrollview);
        scrollview.setOnClickListener(this);
        passemoji(company_name, 50);
        passemoji(other_address, 100);


        company_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CommitCompanyInfoActivity.this, AreaListActivity.class);
                // The area screen's reply comes back in onActivityResult under this same request
                // code, carrying areaName and areaId.
                startActivityForResult(intent, 155);
            }
        });

        viewTreeObserver = view1.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the resizing below runs once
                // after layout and not on every later pass.
                view1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int w = view1.getWidth();
                // Worked example: a measured width of 320 gives 320 * 104 / 160 = 208 as the
                // height in integer arithmetic.
                int h = w * 104 / 160;
                // 四个图片区域都取 view1 的宽度，高宽比 104:160
                ViewGroup.LayoutParams linearParams = view1.getLayoutParams();
                ViewGroup.LayoutParams linearParams1 = view2.getLayoutParams();
                ViewGroup.LayoutParams linearParams2 = view3.getLayoutParams();
                ViewGroup.LayoutParams linearParams3 = findViewById(R.id.view4).getLayoutParams();
                linearParams.width = w;
                linearParams.height = h;
                linearParams1.width = w;
                linearParams1.height = h;
                linearParams2.width = w;
                linearParams2.height = h;
                linearParams3.width = w;
                linearParams3.height = h;
                view1.setLayoutParams(linearParams);
                view2.setLayoutParams(linearParams1);
                view3.setLayoutParams(linearParams2);
                findViewById(R.id.view4).setLayoutParams(linearParams3);
            }
        });

        // Loads the three previews from the current URL fields, which are still empty here; real
        // images are set later by uploads or the prefill reply.
        OkUtils.setIdbackImag(this, idbackurl, idback);
        OkUtils.setIdfaceImag(this, idfaceurl, idface);
        OkUtils.setComPanyImag(this, companyidurl, company_photo);


        idback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TAG is only read when an upload succeeds, so it must still name this slot when
                // that upload finishes; a tap on another slot in between changes where the URL
                // lands.
                TAG = 0;
                showChoosePhotoDialog();
            }
        });

        idface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TAG = 1;
                showChoosePhotoDialog();
            }
        });

        company_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TAG = 2;
                showChoosePhotoDialog();
            }
        });

        grid_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                grid_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // For example, a 900-pixel grid gives cells 300 pixels wide; setdata is called
                // only after this value exists, because the adapter sizes cells from it.
                width = grid_view.getWidth() / 3;
                setdata();
            }

        });

        tijiaobaobei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the last check failed, the tap does nothing; the tips line already names
                // the first missing field.
                if (commit) {
                        // The agreement checkbox is checked at tap time and not in submit, so the
                        // tips line can say "complete" while this toast still blocks the request.
                        if (!check.isSelected()) {
                            Util.showToastView(CommitCompanyInfoActivity.this, "请同意下方的盘客宝企业认证服务协议");
                            return;
                        }
                    String str = "";
                    // A size of 1 means only the placeholder is present, so the proof string stays
                    // empty.
                    if (evidence_url_list.size() > 1) {
                        str = CommonUtils.ListToString(evidence_url_list, ",");
                        // The last character of the joined string is cut off before sending.
                        str = str.substring(0, str.length() - 1);
                    }
                    // The values come from the last submit tick, at most about a second old; the
                    // reply is handled under the saveBrandRegister branch of OnMessageResponse.
                    companyDao.commitInfo(Company_name, address, areaId, idfaceurl, idbackurl, companyidurl, str, Card_name, bank, num);

                }
            }
        });


        // Toggles the selected state and its icon together; the submit tap reads only the selected
        // state.
        findViewById(R.id.fuwuview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check.isSelected()) {
                    check.setSelected(false);
                    check.setBackgroundResource(R.drawable.unselect_icon);

                } else {
                    check.setSelected(true);
                    check.setBackgroundResource(R.drawable.select_icon);
                }
            }
        });
        // For an existing record, the stored data is fetched for prefill and the agreement counts
        // as already accepted.
        if (brandStatus == 2) {
            companyDao.getBrandAut();
            check.setSelected(true);
            check.setBackgroundResource(R.drawable.select_icon);

        }
    }

    /**
     * Runs on the main thread, so the URL fields written by the upload callback are read here
     * without extra locking.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 每秒重新检查一次表单是否填写完整
            if (msg.what == 1) {
                // Re-arms itself before validating, so the loop carries on until onDestroy clears
                // the queue.
                handler.sendEmptyMessageDelayed(1, 1000);
                submit();
            }
            // Messages 10, 11 and 22 arrive three seconds after an upload succeeds and reload a
            // preview view from the URL field that upload filled.
            if (msg.what == 10) {
                OkUtils.setIdbackImag(CommitCompanyInfoActivity.this, idbackurl, idback);
            }
            if (msg.what == 11) {

                OkUtils.setIdbackImag(CommitCompanyInfoActivity.this, idfaceurl, idface);
            }
            if (msg.what == 22) {

                OkUtils.setIdbackImag(CommitCompanyInfoActivity.this, companyidurl, company_photo);
            }


        }
    };

    /**
     * Clearing all messages stops the repeating what==1 loop and any pending preview reloads, so
     * none of them touches views after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Checks the fields in a fixed order and reports only the first gap. For example, with name
     * and street filled but no area picked, the tips line shows the area reminder and commit stays
     * false. The account number is the only field that is not trimmed.
     */
    private void submit() {
        commit = false;
        Company_name = company_name.getText().toString().trim();
        if (TextUtils.isEmpty(Company_name)) {
            tips.setText("提醒：您还未填写企业名称");
            return;
        }
        address = other_address.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            tips.setText("提醒：您还未填写常用办公地址的详细街道信息");
            return;

        }
        if (TextUtils.isEmpty(areaId)) {
            tips.setText("提醒：您还未选择工作地址");
            return;
        }
        if (TextUtils.isEmpty(idfaceurl)) {
            tips.setText("提醒：您还未上传身份证正面");
            return;
        }
        if (TextUtils.isEmpty(idbackurl)) {
            tips.setText("提醒：您还未上传身份证反面");
            return;
        }
        if (TextUtils.isEmpty(companyidurl)) {
            tips.setText("提醒：您还未上传营业执照");
            return;
        }

        Card_name = card_name.getText().toString().trim();
        if (TextUtils.isEmpty(Card_name)) {
            tips.setText("提醒：您还未填写开户名称");
            return;
        }
        bank = card_bank.getText().toString().trim();
        if (TextUtils.isEmpty(bank)) {
            tips.setText("提醒：您还未填写开户银行");
            return;
        }
        num = card_num.getText().toString();
        if (TextUtils.isEmpty(num)) {
            tips.setText("提醒：您还未填写银行账号");
            return;
        }
        // Only when every check passes does commit become true, which arms the submit button.
        tips.setText("提醒：信息完整，可以提交");
        commit = true;
    }

    /**
     * The dialog is built inside the listener passed to PermissionsUtils.request, so the picker
     * only appears when that helper runs the listener.
     */
    private void showChoosePhotoDialog() {
        PermissionsUtils.request(_activity, "该功能需要相机权限和读写权限来拍照或者获取图片", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoneDialog = new ChoosePhotoDialogFragment();
                choosePhoneDialog.setOnDialogItemClickListener(CommitCompanyInfoActivity.this);
                choosePhoneDialog.show(getSupportFragmentManager(), "choosePhotoDialog");
            }
        }, PermissionsUtils.camera);


    }

    /**
     * Starts the chooser before dismissing the dialog; the image comes back under
     * REQUEST_LOAD_IMAGE.
     */
    @Override
    public void onGallery() {
        Intent intentFromGallery = new Intent("android.intent.action.GET_CONTENT", null);
        intentFromGallery.setType("image/*");
        startActivityForResult(intentFromGallery, REQUEST_LOAD_IMAGE);

        if (null != choosePhoneDialog) {
            choosePhoneDialog.dismiss();
        }
    }

    @Override
    public void onTake() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes straight into the shared cache file, so onActivityResult reads the
        // photo from that same path.
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
        startActivityForResult(intentFromCapture, REQUEST_TAKE_PHOTO);
        if (null != choosePhoneDialog) {
            choosePhoneDialog.dismiss();
        }
    }

    /**
     * Always returns the same file path, so each new pick or shot replaces the previous file; the
     * directory is not created here.
     */
    private File getPhotoFile() {
        String fileDir = Environment.getExternalStorageDirectory() + "/Belvovia/cache";
        File fileDirFile = new File(fileDir);
        return new File(fileDirFile, "cjqrd.jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery reply gives a content URI; CommonUtils.getPath turns it into a file path,
        // and a file URI is built from that path for decoding.
        if (requestCode == REQUEST_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
            Uri originalUri = data.getData();
            //获取图片的绝对路径
            String imagePath = CommonUtils.getPath(this, originalUri);
            imageUri = Uri.fromFile(new File(imagePath));
            uploadImageByUri();
        } else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            // The camera branch rebuilds the URI from the cache file, because the capture result
            // carries no data of its own.
            imageUri = Uri.fromFile(getPhotoFile());
            uploadImageByUri();
        }
        // Runs whenever data is present, whatever the result code. Clearing protocolFallback lets
        // an empty agreement reply for the new area fall back once to area "1".
        if (requestCode == 155 && data != null) {
            company_address.setText(data.getStringExtra("areaName"));
            areaId = data.getStringExtra("areaId");
            protocolFallback = false;
            companyDao.getAreaProtocol(areaId);


        }
    }

    /**
     * Decodes the chosen image at reduced size and writes it back into the cache file. It then
     * uploads that file with the decoded width, height and byte count.
     */
    protected void uploadImageByUri() {
        if (null != imageUri) {
            Bitmap bmp = decodeUriAsBitmap(imageUri);
            File file = getPhotoFile();
            // A null bitmap ends the upload here with a toast; the fields for the slot keep their
            // old value.
            if (bmp == null && file != null) {
                Util.showToastView(this, "图片路径不对，请重新选择");
                return;
            }
            BitmapUtils.writeImage1(file, bmp);
            // With ARGB_8888 and sampling at 2, a 4000x3000 source becomes 2000x1500, and
            // getByteCount reports 2000 * 1500 * 4 = 12,000,000 bytes.
            int imageWidth = bmp.getWidth();
            int imageHeight = bmp.getHeight();
            int imageSize = bmp.getByteCount();


            uploadImage(file.getAbsolutePath(), imageWidth, imageHeight, imageSize);

            if (bmp != null && !bmp.isRecycled()) {
                System.gc();
            }
        }
    }

    /**
     * Returns null when the URI cannot be opened, so the caller has to check for null before using
     * the result.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 halves each dimension, so the bitmap takes about a quarter of the
            // memory of a full decode.
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Posts the work to the UI thread and runs a single background task. The upload happens in
     * doInBackground, while the progress and toast callbacks drive the UI.
     */
    private void uploadImage(final String path, final int width, final int height, final int size) {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(CommitCompanyInfoActivity.this) {
                    String url;

                    @Override
                    protected boolean doInBackground() throws Exception {
                        UploadFileDAO uploadFileDAO = UploadFileDAO.getInstance(CommitCompanyInfoActivity.this);
                        ManagerUploadFileDAO.getInstance(CommitCompanyInfoActivity.this);
                        // The boolean result reports whether a URL came back; the url field keeps
                        // it for onSuccess.
                        url = uploadFileDAO.uploadFile(path, width, height, size);
                        if (url != null) {
                            return true;
                        } else {
                            return false;
                        }
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        toShowToast("图片上传失败");
                    }

                    @Override
                    protected void onFinished() {
                        toCloseProgressMsg();

                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        toShowProgressMsg("正在上传图片");
                    }

                    // A relative reply is turned into a full URL: "a.jpg" becomes
                    // SERVER_PRODUCTION + "/pic/a.jpg". Values that already start with "http" are
                    // kept as they are.
                    @Override
                    protected void onSuccess() {

                        if (TAG == 0) {
                            idbackurl = url;
                            if (!idbackurl.startsWith("http")) {

                                idbackurl = BelvoviaAppConst.SERVER_PRODUCTION + "/pic/" + url;
                            }
                            // The preview reload is delayed three seconds through the handler
                            // instead of being done at once.
                            handler.sendEmptyMessageDelayed(10, 3000);
                        }
                        if (TAG == 1) {
                            idfaceurl = url;
                            if (!idfaceurl.startsWith("http")) {

                                idfaceurl = BelvoviaAppConst.SERVER_PRODUCTION + "/pic/" + url;
                            }
                            handler.sendEmptyMessageDelayed(11, 3000);

                        }
                        if (TAG == 2) {
                            companyidurl = url;
                            if (!companyidurl.startsWith("http")) {

                                companyidurl = BelvoviaAppConst.SERVER_PRODUCTION + "/pic/" + url;
                            }
                            handler.sendEmptyMessageDelayed(22, 3000);
                        }
                        // Proof uploads are inserted before the placeholder. Example: [""] becomes
                        // [u1, ""] with imgnum 1. At the sixth upload the list is [u1..u6, ""],
                        // and the placeholder at index 6 is removed.
                        if (TAG == 4) {
                            if (!url.startsWith("http")) {

                                url = BelvoviaAppConst.SERVER_PRODUCTION + "/pic/" + url;
                            }
                            imgnum++;
                            evidence_url_list.add(imgnum - 1, url);
                            if (imgnum == 6) {
                                evidence_url_list.remove(6);
                            }
                            // Keeps a second list as a copy of evidence_url_list after every proof
                            // upload.
                            evidence_url_lists.clear();
                            for (int i = 0; i < evidence_url_list.size(); i++) {
                                evidence_url_lists.add(evidence_url_list.get(i));
                            }
                            setdata();
                        }
                        toShowToast("图片单上传成功");
                    }
                });
            }
        });
    }

    /**
     * The first call builds the adapter over evidence_url_list itself, so later list changes only
     * need notifyDataSetChanged. Later calls refresh once now and again after three seconds.
     */
    private void setdata() {
        if (adapter == null) {
            adapter = new CommonAdapter<String>(this, evidence_url_list, R.layout.photo_item2) {

                @Override
                public void convert(ViewHolder holder, final String item) {
                    FrameLayout view = holder.getConvertView().findViewById(R.id.view);
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    // Worked example with a 300-pixel cell: 300 * 139 / 115 = 362 in integer
                    // arithmetic, then minus 6 gives a height of 356.
                    params.width = width;
                    params.height = width * 139 / 115;
                    params.height = params.height - 6;
                    view.setLayoutParams(params);

                    ImageView imageView = holder.getConvertView().findViewById(R.id.imag);

                    // The "" placeholder shows the upload prompt and hides both the image and the
                    // delete button; a real URL shows the image and the delete button.
                    if ("".equals(item)) {
                        holder.setText(R.id.txt1, "上传证明材料");
                        imageView.setVisibility(View.GONE);
                        holder.setVisibility(R.id.show, View.VISIBLE);
                        holder.setVisibility(R.id.delete, View.GONE);

                    } else {
                        OkUtils.setImag(CommitCompanyInfoActivity.this, item, imageView);
                        imageView.setVisibility(View.VISIBLE);
                        holder.setVisibility(R.id.show, View.GONE);
                        holder.setVisibility(R.id.delete, View.VISIBLE);
                    }
                    holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read when the tap happens, so it matches the row at
                            // that moment; a null view means nothing extra is hidden after
                            // deletion.
                            deletePhoto(null, holder.getPosition());
                        }
                    });
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("".equals(item)) {
                                try {
                                    // TAG is set before the limit check, so a blocked tap still
                                    // leaves TAG at 4.
                                    TAG = 4;
                                    // imgnum counts real images only, so the placeholder never
                                    // counts toward the six.
                                    if (imgnum >= 6) {
                                        ToastView toast = new ToastView(getApplicationContext(), "最多只能上传6张图片!");
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        return;
                                    }
                                    showChoosePhotoDialog();

                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Sends every non-empty URL to the gallery screen, with url, small
                                // and thumb all set to the same value.
                                ArrayList<Photo> photos = new ArrayList<>();

                                for (int i = 0; i < evidence_url_list.size(); i++) {
                                    Photo photo = new Photo();
                                    photo.url = evidence_url_list.get(i);
                                    photo.small = evidence_url_list.get(i);
                                    photo.thumb = evidence_url_list.get(i);
                                    if (!"".equals(photo.url)) {
                                        photos.add(photo);
                                    }

                                }

                                Intent intent = new Intent(CommitCompanyInfoActivity.this, GalleryImageActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("photo_list", photos);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    });
                }
            };
            // The adapter is attached here only once; the else branch covers every later call.
            grid_view.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 3000);

        }
    }

    /**
     * Removal happens only on the positive button. After removing, the loop leaves delete set from
     * the last element only; if the last element is not the placeholder, a new "" is appended.
     * Example: a full [u1..u6] minus u3 becomes [u1, u2, u4, u5, u6, ""].
     */
    public void deletePhoto(final ImageView imageView, final int pos) {
        final MyDialog dialog = new MyDialog(this, "提示", "是否删除该证明材料");
        dialog.setIcon(getResources().getDrawable(
                android.R.drawable.ic_dialog_alert));

        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // imgnum drops by one here; only proof tiles that show an image have a delete
                // button.
                imgnum = imgnum - 1;
                evidence_url_list.remove(pos);
                for (int i = 0; i < evidence_url_list.size(); i++) {
                    if (!"".equals(evidence_url_list.get(i))) {
                        delete = false;
                    } else {
                        delete = true;
                    }
                }
                if (!delete) {
                    evidence_url_list.add(evidence_url_list.size(), "");
                }
                adapter.notifyDataSetChanged();
                if (null != imageView) {
                    imageView.setVisibility(View.GONE);
                }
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
    }

    private List<String> evidence_url_lists = new ArrayList<String>();

    /**
     * Tells replies apart by the end of the request URL; more than one branch can run only if a
     * URL matched several suffixes.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // Prefills the whole form from a saved record, including the agreement link in urls and
        // the three image URLs. The area label is "parent area" plus a space when a parent name
        // exists.
        if (url.endsWith("/rs/manager/brand/brandAut")) {
            CompanyInfo companyInfo = CompanyInfo.fromJson(jo.optJSONObject("data"));
            urls = companyInfo.enterpriseApUrl;
            company_name.setText(companyInfo.name);
            areaId = companyInfo.areaId;
            if (TextUtil.isEmpty(companyInfo.parentName)) {
                company_address.setText(companyInfo.brandAreaName);
            } else {
                company_address.setText(companyInfo.parentName + " " + companyInfo.brandAreaName);
            }
            other_address.setText(companyInfo.address);
            idbackurl = companyInfo.reverseIdCard;
            idfaceurl = companyInfo.frontIdCard;
            companyidurl = companyInfo.photo;
            // The literal string "null" is treated like an empty value; otherwise the
            // comma-separated list replaces the grid contents.
            if (!TextUtil.isEmpty(companyInfo.specialProofs) && !companyInfo.specialProofs.equals("null")) {
                String[] list = companyInfo.specialProofs.split(",");
                if (list.length > 0) {
                    evidence_url_list.clear();
                    for (int i = 0; i < list.length; i++) {
                        evidence_url_list.add(list[i]);
                    }
                    // Example: "a,b" gives [a, b, ""] with imgnum 2. Six or more entries get no
                    // placeholder, so the add tile disappears.
                    imgnum = list.length;
                    if (evidence_url_list.size() < 6) {
                        evidence_url_list.add(evidence_url_list.size(), "");
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            OkUtils.setIdbackImag(this, idbackurl, idback);
            OkUtils.setIdfaceImag(this, idfaceurl, idface);
            OkUtils.setIdfaceImag(this, companyidurl, company_photo);
            card_name.setText(companyInfo.companyName);
            card_bank.setText(companyInfo.openBlank);
            card_num.setText(companyInfo.bankAccount);


        }
        // After a successful save, sets result 136 for the caller and opens the status screen with
        // the user's current brandStatus, then closes this screen.
        if (url.endsWith("/rs/manager/brand/saveBrandRegister")) {
            setResult(136);
            Intent intent = new Intent(this, CompanyCheckStatusActivity.class);
            intent.putExtra("type", ManagerUserDAO.user.brandStatus);
            startActivity(intent);
            finish();
        }
        if (url.endsWith("/rs/manager/brand/areaProtocol")) {//协议
            if(jo.optJSONObject("data")!=null) {
                // When data is absent, urls keeps its earlier value, which can come from the
                // prefill reply.
                urls = jo.optJSONObject("data").optString("url");
            }
            // When no agreement URL is returned, the box is pre-ticked and the agreement row stays
            // in its default visibility, so the ticked state alone satisfies the submit check. The
            // default area "1" is requested once in place of a picked area.
            if (TextUtil.isEmpty(urls)) {
                if (!protocolFallback) {
                    protocolFallback = true;
                    companyDao.getAreaProtocol("1");
                }
                check.setSelected(true);
                check.setBackgroundResource(R.drawable.select_icon);

            } else {
                // Shows the agreement row and binds the link. The click reads urls when it
                // happens, so a later reply for another area changes the page that opens.
                findViewById(R.id.fuwuview).setVisibility(View.VISIBLE);
                fuwuxieyi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Double taps are ignored, and the web page opens only through the
                        // read/write permission request.
                        if (!isDoubleClick()) {
                            PermissionsUtils.request(_activity, "该功能需读写权限来缓存文件", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(CommitCompanyInfoActivity.this, NewWebViewActivity.class);
                                    intent.putExtra("weburl", urls);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                }
                            }, PermissionsUtils.readAndWrite);
                        }

                    }
                });
            }


        }



    }

    /**
     * Shared agreement link, written by the prefill and agreement replies; an empty value triggers
     * the auto-ticked fallback.
     */
    String urls = "";
    /**
     * Starts true so the area "1" request from onCreate cannot loop; onActivityResult clears it
     * for each newly picked area.
     */
    private boolean protocolFallback = true;
}
