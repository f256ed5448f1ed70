/*
 * Screen for acting on one record whose "id" arrives by Intent, where the "title" extra decides
 * what the two buttons do. Depending on that title, they send an audit, a viewing audit, a log or
 * a finish request through ManagerBaoBeiDAO or ManagerDaiKanDAO. Replies come back to
 * OnMessageResponse, which matches the URL suffix, shows a toast or sets a result, and closes the
 * screen. For "报备审核" with adminType 1, 2 or 10, the user can also pick a channel and attach an
 * evidence photo. The photo comes from the camera or gallery, is decoded at half size, rewritten
 * to a cache file and uploaded, and the returned URL is stored in evidence_url for the audit call.
 * Consultant and channel choices come from a separate selector screen as SelectTypeEvent over
 * EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.Space;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.example.util.TextUtil;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.ManagerUtil;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerDaiKanDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.squareup.picasso.Picasso;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.event.SelectTypeEvent;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.model.BaobeiGetAdminsBean;
import com.belvovia.model.BaobeiGetBrandDistributionsBean;
import com.belvovia.model.GetAdminsBean;
import com.belvovia.model.Photo;
import com.belvovia.model.ViewSelectTypeBundleBean;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.EventBusUtil;
import com.belvovia.utils.PermissionsUtils;
import com.belvovia.utils.UIHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyConsultantsActiviti extends BaseActivity implements BusinessResponse, XListView.IXListViewListener, ChoosePhotoDialogFragment.OnDialogItemClickListener {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * the gallery and camera results apart.
     */
    public static final int REQUEST_LOAD_IMAGE = 0x65;
    public static final int REQUEST_TAKE_PHOTO = 0x66;
    public static final int REQUEST_CROP = 0x2b60;
    @BindView(R.id.iconClose)
    ImageView iconClose;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.yes)
    TextView yes;
    @BindView(R.id.no)
    TextView no;
    @BindView(R.id.listView)
    XListView listView;
    @BindView(R.id.tanchaung)
    LinearLayout tanchaung;
    @BindView(R.id.number_tip)
    TextView numberTip;
    @BindView(R.id.tv_channel)
    TextView tvChannel;
    @BindView(R.id.ll_channel)
    LinearLayout llChannel;
    @BindView(R.id.tv_select_type)
    TextView tvSelectType;
    @BindView(R.id.ll_select_type)
    LinearLayout llSelectType;
    @BindView(R.id.ll_add_pic)
    LinearLayout llAddPic;
    @BindView(R.id.fl_add)
    FrameLayout flAdd;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.iv_remove)
    ImageView ivRemove;
    @BindView(R.id.space)
    Space space;
    private CommonAdapter adapter;

    /**
     * Raw Intent extras read once in onCreate; title1 picks the button behaviour, and yes1/no1
     * override the default button labels when non-empty.
     */
    private String id;
    private String title1;
    private String yes1;
    private String no1;
    private String neirong;

    private List<GetAdminsBean> mingzi = new ArrayList<GetAdminsBean>();

    /**
     * Reset to 1 by onRefresh and incremented by onLoadMore.
     */
    private int page = 1;
    private ManagerBaoBeiDAO baobeiDao;
    private ManagerDaiKanDAO daikanDao;
    private ChoosePhotoDialogFragment choosePhoneDialog;
    /**
     * Source of the picked or captured image, set in onActivityResult just before uploadImageByUri
     * reads it.
     */
    private Uri imageUri;
    /**
     * Camera output target and also the file the decoded bitmap is rewritten to before upload; the
     * remove button clears it so the next pick gets a fresh file.
     */
    private File photoFile;
    /**
     * URL returned by the upload and passed as the last argument of baobeiAudit1; it stays null
     * until an upload succeeds and is "" after the photo is removed.
     */
    private String evidence_url;
    //选择顾问 bean
    private BaobeiGetAdminsBean.DataBean typeBean;
    //一级渠道 bean
    private BaobeiGetBrandDistributionsBean.DataBean channelBean;
    /**
     * Only the value 1 shows the consultant selector row; the extra defaults to 0 when absent.
     */
    private int filingType;
    private ViewTreeObserver viewTreeObserver;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery results need a data Uri, which CommonUtils.getPath turns into a filesystem path.
        if (requestCode == REQUEST_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
            File f = new File(CommonUtils.getPath(this, data.getData()));
            // The file is accepted only if it exists, is non-empty and its path is not the app
            // cache directory itself; otherwise the result is ignored without any message.
            if (f.exists() && f.length() > 0 && !f.getAbsolutePath().equals(Environment.getExternalStorageDirectory() + "/Belvovia/cache")) {
                imageUri = Uri.fromFile(f);
                uploadImageByUri();
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {// 获取照片的回调方法
            imageUri = Uri.fromFile(photoFile);
            uploadImageByUri();
        }
    }

    /**
     * Decodes imageUri, writes the bitmap to photoFile and uploads that file, so the upload always
     * sends a re-encoded copy, not the original.
     */
    protected void uploadImageByUri() {
        if (imageUri != null) {
            Log.d("啊哈哈哈哈哈啊哈", imageUri.getPath());
            Bitmap bitmap = decodeUriAsBitmap(imageUri);
            // A null bitmap means the stream could not be opened or decoded; the user is asked to
            // choose again and nothing is uploaded.
            if (bitmap == null) {
                Util.showToastView(this, "图片路径错误。请重新选择");
                return;
            }
            // A gallery pick with no earlier camera shot (or after removal) has no photoFile yet,
            // so a new cache file is made. Otherwise the existing file is overwritten.
            if (photoFile == null) {
                photoFile = getPhotoFile();
            }
            BitmapUtils.writeImage(photoFile, bitmap);
            uploadImage(photoFile.getAbsolutePath());
            if (bitmap != null) {
                bitmap.isRecycled();
            }

        }
    }

    private void uploadImage(final String path) {
        // The task is started from the UI thread. The upload itself runs in doInBackground, and
        // the other callbacks update views.
        runOnUiThreadSafety(new Runnable() {
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(PropertyConsultantsActiviti.this) {
                    String url = "";

                    @Override
                    protected boolean doInBackground() throws Exception {
                        url = UploadFileDAO.getInstance(PropertyConsultantsActiviti.this).uploadFile(path, 480, 800, 100);
                        // Success is reported only when the DAO returned a non-null URL.
                        return url != null;
                    }

                    @Override
                    protected void onSuccess() {
                        // Swaps the add tile for a thumbnail plus a remove button. The thumbnail
                        // loads from the local photoFile rather than the uploaded URL.
                        evidence_url = url;
                        flAdd.setVisibility(View.GONE);
                        ivRemove.setVisibility(View.VISIBLE);
                        ivPic.setVisibility(View.VISIBLE);
                        Picasso.with(context)
                                .load(photoFile).fit()
                                .placeholder(R.drawable.default_image)
                                .error(R.drawable.default_image)
                                .config(Bitmap.Config.RGB_565)
                                .into(ivPic);
                        // Replaces the picker listener set in init, so after an upload, tapping
                        // the thumbnail opens GalleryImageActivity on the uploaded image. The
                        // picker opens again only after removal.
                        ivPic.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A one-item list where both the full and small image point at the
                                // same uploaded URL.
                                ArrayList<Photo> photo_list = new ArrayList<Photo>();
                                Photo photo_model1 = new Photo();
                                photo_model1.url = evidence_url;
                                photo_model1.small = evidence_url;
                                photo_list.add(photo_model1);
                                Intent imgIntent = new Intent(PropertyConsultantsActiviti.this, GalleryImageActivity.class);
                                Bundle data = new Bundle();
                                data.putSerializable("photo_list", photo_list);
                                imgIntent.putExtras(data);
                                startActivity(imgIntent);
                            }
                        });
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        toShowToast("有效凭证上传失败");
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        toShowProgressMsg("正在上传有效凭证");
                    }

                    @Override
                    protected void onFinished() {
                        toCloseProgressMsg();
                    }
                });
            }
        });
    }

    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A sample size of 2 halves each dimension, for example 4000x3000 decodes to
            // 2000x1500, a quarter of the pixels, to limit memory before rewriting.
            opts.inSampleSize = 2;
            // Returns null when the Uri cannot be opened (the exception is caught) or when
            // BitmapFactory cannot decode the stream.
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, opts);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any event can arrive, and matched by the unregister in onDestroy so
        // the destroyed activity stops receiving selections.
        EventBusUtil.register(this);
        setContentView(R.layout.property_consultants_activiti);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        title1 = getIntent().getStringExtra("title");
        yes1 = getIntent().getStringExtra("yes1");
        no1 = getIntent().getStringExtra("no1");
        neirong = getIntent().getStringExtra("neirong");
        filingType = getIntent().getIntExtra("filingType", 0);
        // Both DAOs report to this activity through OnMessageResponse; the null checks keep a
        // listener from being added twice.
        if (baobeiDao == null) {
            baobeiDao = new ManagerBaoBeiDAO(this);
            baobeiDao.addResponseListener(this);
        }
        if (daikanDao == null) {
            daikanDao = new ManagerDaiKanDAO(this);
            daikanDao.addResponseListener(this);
        }
        listView.setXListViewListener(this, 0);
        // Paging by pull-up is turned off; the list is only refreshed.
        listView.setPullLoadEnable(false);
        init();
        viewTreeObserver = tanchaung.getViewTreeObserver();
        // After the first layout pass, the listener removes itself and pins tanchaung's width to
        // the pixel width it was measured at, so later content changes cannot resize the panel.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tanchaung.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams linearParams = tanchaung.getLayoutParams();
                linearParams.width = tanchaung.getWidth();// 控件的宽强制设成
                tanchaung.setLayoutParams(linearParams);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    private void init() {
        title.setText(title1);
        // The hint depends only on whether a "neirong" extra was given.
        if (TextUtil.isEmpty(neirong)) {
            content.setHint("请输入日志内容");
        } else {
            content.setHint("审核说明...");
        }

        passemoji(content, 200);

        // Keeps the character counter at "length/200" and rejects emoji input.
        content.addTextChangedListener(new TextWatcher() {
            final int maxLength = 100;
            int selectionEnd = 0;
            private String inputBeforeText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                numberTip.setHint(s.toString().length() + "/" + 200 + "");
                // When an emoji is detected, the text is restored to the snapshot taken in
                // beforeTextChanged and the cursor moves to the end. The setText call re-enters
                // this watcher, but the restored text has no emoji, so it stops.
                if (CommonUtils.containsEmoji(s.toString())) {
                    content.setText(inputBeforeText);
                    content.setSelection(content.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                inputBeforeText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Empty or missing label extras fall back to the built-in approve/reject labels.
        if (TextUtil.isEmpty(yes1)) {
            yes.setText("通过");
        } else {
            yes.setText(yes1);
        }
        if (TextUtil.isEmpty(no1)) {
            no.setText("驳回");
        } else {
            no.setText(no1);
        }

        if (filingType == 1) {
            llSelectType.setVisibility(View.VISIBLE);
            tvSelectType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current typeBean is passed along so the selector can show the existing
                    // choice; the result comes back through onEventMainThread.
                    UIHelper.showSelectType(PropertyConsultantsActiviti.this, new ViewSelectTypeBundleBean().setTitle("选择顾问").setId(id).setGuwen(typeBean));
                }
            });
        } else {
            llSelectType.setVisibility(View.GONE);
        }
        // The "title" extra must be present, because equals is called on title1 here and in both
        // button handlers.
        if (title1.equals("报备审核")) {
            // The photo and channel rows appear only for adminType 1, 10 or 2; a null user or any
            // other type hides them.
            if (ManagerUserDAO.user != null && (ManagerUserDAO.user.adminType == 1 || ManagerUserDAO.user.adminType == 10 || ManagerUserDAO.user.adminType == 2)) {
                llAddPic.setVisibility(View.VISIBLE);
                llChannel.setVisibility(View.VISIBLE);
                tvChannel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.showSelectType(PropertyConsultantsActiviti.this, new ViewSelectTypeBundleBean().setTitle("一级渠道").setId(id).setQudao(channelBean));
                    }
                });
                // The thumbnail and the add tile both open the photo chooser, but only after
                // PermissionsUtils grants the camera permission group.
                ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionsUtils.request(_activity, "该功能需要相机权限和读写权限来拍照或者获取图片", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showChoosePhotoDialog();
                            }
                        }, PermissionsUtils.camera);
                    }
                });
                flAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionsUtils.request(_activity, "该功能需要相机权限和读写权限来拍照或者获取图片", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showChoosePhotoDialog();
                            }
                        }, PermissionsUtils.camera);
                    }
                });
                // Clears the evidence so the next audit sends "" and the next pick creates a new
                // cache file.
                ivRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        evidence_url = "";
                        photoFile = null;
                        flAdd.setVisibility(View.VISIBLE);
                        ivPic.setVisibility(View.GONE);
                        ivRemove.setVisibility(View.GONE);
                    }
                });

            } else {
                llChannel.setVisibility(View.GONE);
                llAddPic.setVisibility(View.GONE);
            }
        } else {
            llChannel.setVisibility(View.GONE);
            llAddPic.setVisibility(View.GONE);
        }


        iconClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The reject button sends status 1; the approve button sends 0 for the same calls. For the
        // three log-style titles, it just closes the screen.
        no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (title1.equals("报备审核")) {
                    // Unlike approval, a rejection of "报备审核" needs a non-empty note, checked by
                    // baoBeiShenHeCheck.
                    if (baoBeiShenHeCheck()) return;
                    // Unset consultant or channel selections are sent as "" rather than null.
                    baobeiDao.baobeiAudit1(id, 1, content.getText().toString(), typeBean == null ? "" : typeBean.getId(), channelBean == null ? "" : channelBean.getId(), evidence_url);
                } else if (title1.equals("带看审核")) {
                    if (TextUtil.isEmpty(content.getText().toString())) {
                        ManagerUtil.showToastView(PropertyConsultantsActiviti.this, "请填写审核说明");
                        return;
                    }
                    daikanDao.daikanAudit(id, 1, content.getText().toString());
                } else if (title1.equals("完成带看")) {
                    finish();
                } else if (title1.equals("填写日志")) {
                    finish();
                } else if (title1.equals("结束服务")) {
                    finish();
                }


            }
        });
        yes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the approve button has this guard against repeated quick taps; the reject
                // button has none.
                if (isDoubleClick()) return;//防止短时间点击多次通过按钮
                if (title1.equals("报备审核")) {
                    // Approval sends the audit even with an empty note.
                    baobeiDao.baobeiAudit1(id, 0, content.getText().toString(), typeBean == null ? "" : typeBean.getId(), channelBean == null ? "" : channelBean.getId(), evidence_url);
                } else if (title1.equals("带看审核")) {
                    daikanDao.daikanAudit(id, 0, content.getText().toString());
                } else if (title1.equals("完成带看")) {
                    // All three log-style titles reject an empty note. "完成带看" sends the text
                    // untrimmed, while the other two trim it.
                    if (TextUtil.isEmpty(content.getText().toString())) {
                        ManagerUtil.showToastView(PropertyConsultantsActiviti.this, "请填写日志");
                        return;
                    }
                    baobeiDao.todaikan(id, content.getText().toString());
                } else if (title1.equals("填写日志")) {
                    if (TextUtil.isEmpty(content.getText().toString())) {
                        ManagerUtil.showToastView(PropertyConsultantsActiviti.this, "请填写日志");
                        return;
                    }
                    baobeiDao.Addlog(id, content.getText().toString().trim());
                } else if (title1.equals("结束服务")) {
                    if (TextUtil.isEmpty(content.getText().toString())) {
                        ManagerUtil.showToastView(PropertyConsultantsActiviti.this, "请填写日志");
                        return;
                    }
                    baobeiDao.finish(id, content.getText().toString().trim());
                }

            }
        });
    }

    /**
     * 判断报备审核是否符合提交条件
     * 若符合条件，返回false；若不符合，显示原因并返回true；
     */
    private boolean baoBeiShenHeCheck() {
        if (TextUtil.isEmpty(content.getText().toString())) {
            ManagerUtil.showToastView(PropertyConsultantsActiviti.this, "请填写审核说明");
            return true;
        }

        return false;
    }


    /**
     * Each branch is a separate if statement keyed on the request URL suffix. Only the two audit
     * endpoints show a toast and set a result before closing.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        if (url.endsWith("/rs/manager/baobei/getAdmins")) {
            // The adapter is built once over the DAO's getAdminsBeanList. Later responses only
            // call notifyDataSetChanged, which works because the DAO refills that same list.
            if (adapter == null) {
                adapter = new CommonAdapter<GetAdminsBean>(PropertyConsultantsActiviti.this, baobeiDao.getAdminsBeanList, R.layout.pick_personnel_item) {
                    @Override
                    public void convert(final ViewHolder helper, GetAdminsBean item) {
                        helper.setText(R.id.chenghao, item.text);
                        helper.getConvertView().setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Tapping any admin row just hides the list; the picked item is
                                // not stored.
                                listView.setVisibility(View.GONE);
                            }
                        });
                    }
                };
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }


        }

        if (url.endsWith("/rs/manager/baobei/audit")) {
            ManagerUtil.showToastView(PropertyConsultantsActiviti.this, "审核成功");
            // Result code 7 tells the calling screen that an audit succeeded and it can reload.
            setResult(7);
            finish();
        }
        if (url.endsWith("/rs/manager/baobei/daikanAudit")) {
            ManagerUtil.showToastView(PropertyConsultantsActiviti.this, "审核成功");
            setResult(7);
            finish();
        }
        if (url.endsWith("/rs/manager/baobei/addToView")) {
            finish();
        }
        if (url.endsWith("/rs/manager/baobei/addBaobeiLog")) {
            finish();
        }
        if (url.endsWith("/rs/manager/baobei/invalid")) {
            finish();
        }

    }


    @Override
    public void onRefresh(int id) {
        // A refresh only resets the page and ends the pull animation; no request is made.
        page = 1;
        listView.stopRefresh();
    }

    @Override
    public void onLoadMore(int id) {
        page++;
    }

    /**
     * Delivered on the main thread so the TextViews can be updated directly. The event title
     * decides which bean type the item is cast to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectTypeEvent event) {
        if ("选择顾问".equals(event.getTitle())) {
            // The stored bean is later sent with the audit and passed back to the selector on its
            // next opening.
            typeBean = (BaobeiGetAdminsBean.DataBean) event.getItem();
            tvSelectType.setText(typeBean.getText());
        } else if ("一级渠道".equals(event.getTitle())) {
            channelBean = (BaobeiGetBrandDistributionsBean.DataBean) event.getItem();
            tvChannel.setText(channelBean.getText());
        }
    }

    /**
     * 弹出选择照片框
     */
    private void showChoosePhotoDialog() {
        // The dialog is kept in a field so onGallery and onTake can dismiss it after starting
        // their Intents.
        choosePhoneDialog = new ChoosePhotoDialogFragment();
        choosePhoneDialog.setOnDialogItemClickListener(this);
        choosePhoneDialog.show(getSupportFragmentManager(), "choosePhotoDialog");
    }

    @Override
    public void onGallery() {
        // ACTION_GET_CONTENT filtered to any image type. The chosen Uri comes back in
        // onActivityResult under REQUEST_LOAD_IMAGE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        // 如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_LOAD_IMAGE);
        if (choosePhoneDialog != null) {
            choosePhoneDialog.dismiss();
        }
    }

    @Override
    public void onTake() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each capture gets a new timestamped file, whose path goes to the camera as EXTRA_OUTPUT
        // and is read back in onActivityResult.
        photoFile = getPhotoFile();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        if (choosePhoneDialog != null) {
            choosePhoneDialog.dismiss();
        }
    }

    private File getPhotoFile() {
        // Builds a path such as "<millis>bbsh.jpg" under the cache directory on external storage.
        // Missing parent directories are created, but the file itself is not.
        String root = Environment.getExternalStorageDirectory() + "/Belvovia/cache";
        File photoFile = new File(root, System.currentTimeMillis() + "bbsh" + ".jpg");
        File fileDir = photoFile.getParentFile();
        if (!fileDir.exists())
            fileDir.mkdirs();
        return photoFile;
    }
}
