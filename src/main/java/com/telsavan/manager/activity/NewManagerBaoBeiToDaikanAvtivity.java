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
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.dao.ManagerDaiKanDAO;
import com.telsavan.manager.dao.ManagerUploadFileDAO;
import com.telsavan.manager.model.ManagerBaoBeiInfo;
import com.telsavan.manager.model.ManagerDaiKan;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.model.Photo;
import com.belvovia.model.Status;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.PermissionsUtils;
import com.belvovia.view.DateTimeSettingDialog;
import com.belvovia.view.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The manager-side twin of the agent's 带看 form, for a property consultant: the viewing is
 * written with /rs/manager/baobei/daikanTransfer. Two modes, chosen by the "option_type" extra:
 * 1, a report (extra "bao_bei", a ManagerBaoBeiInfo) goes on to a viewing; the screen returns
 * result 6, on which the report lists reload;
 * 2, a viewing (extra "dai_kan", a ManagerDaiKan) that is sent back for changes or handed out is
 * written; the screen returns result 5, which the viewing list and detail pass on.
 * Visit time and what was shown are required; the signed viewing slips, five at most, are
 * pictures from the camera or the gallery. "isUseBtn" comes from the report screens and changes
 * nothing here.
 */
public class NewManagerBaoBeiToDaikanAvtivity extends ManagerBaseActivity implements BusinessResponse,
        ChoosePhotoDialogFragment.OnDialogItemClickListener {

    public static final int REQUEST_LOAD_IMAGE = 101;
    public static final int REQUEST_TAKE_PHOTO = 102;
    /**
     * The most slips one viewing takes.
     */
    private static final int MAX_PHOTOS = 5;

    private ImageView back;
    private TextView title;
    private TextView realty_name;
    private TextView customer_name;
    private TextView customer_phone;
    private LinearLayout booked_time_layout;
    private TextView date_time;
    private EditText content_text;
    private MyGridView grid_view;
    private TextView commit;

    private int option_type;
    private ManagerBaoBeiInfo baobei;
    private ManagerDaiKan daikan;
    private ManagerDaiKanDAO daikanDao;

    /**
     * Uploaded slip addresses, followed by "" for the add tile while fewer than five are held.
     */
    private List<String> evidence_url_list = new ArrayList<String>();
    private CommonAdapter<String> adapter;
    private ChoosePhotoDialogFragment choosePhotoDialog;
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_baobei_to_daikan_activity);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            option_type = extras.getInt("option_type", 1);
            if (extras.getSerializable("bao_bei") instanceof ManagerBaoBeiInfo) {
                baobei = (ManagerBaoBeiInfo) extras.getSerializable("bao_bei");
            }
            if (extras.getSerializable("dai_kan") instanceof ManagerDaiKan) {
                daikan = (ManagerDaiKan) extras.getSerializable("dai_kan");
            }
        }
        // A mode without its record has nothing to act on.
        if ((option_type == 1 && baobei == null) || (option_type != 1 && daikan == null)) {
            finish();
            return;
        }

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        realty_name = (TextView) findViewById(R.id.realty_name);
        customer_name = (TextView) findViewById(R.id.customer_name);
        customer_phone = (TextView) findViewById(R.id.customer_phone);
        booked_time_layout = (LinearLayout) findViewById(R.id.booked_time_layout);
        date_time = (TextView) findViewById(R.id.date_time);
        content_text = (EditText) findViewById(R.id.content_text);
        grid_view = (MyGridView) findViewById(R.id.grid_view);
        grid_view.setFocusable(false);
        commit = (TextView) findViewById(R.id.commit);

        if (option_type == 1) {
            title.setText("提交带看");
            realty_name.setText(baobei.realty_name);
            customer_name.setText(customerNames(baobei.customerIdsAndName, baobei.customer_name));
            customer_phone.setText(baobei.customer_phone);
            // The visit time starts at now.
            date_time.setText(DateTimeSettingDialog.sdf.format(Calendar.getInstance().getTime()));
        } else {
            title.setText("提交带看");
            realty_name.setText(daikan.realty_name);
            customer_name.setText(customerNames(daikan.customerIdsAndName, daikan.customer_name));
            customer_phone.setText(daikan.customer_phone);
            date_time.setText(daikan.visit_time);
            content_text.setText(daikan.visit_content);
            // The slips already on the record come first; an edit may keep or remove them.
            String urls = !TextUtil.isEmpty(daikan.evidence_urls) ? daikan.evidence_urls : daikan.evidence_url;
            if (!TextUtil.isEmpty(urls) && !"null".equals(urls)) {
                for (String url : urls.split(",")) {
                    if (url.trim().length() > 0 && evidence_url_list.size() < MAX_PHOTOS) {
                        evidence_url_list.add(url.trim());
                    }
                }
            }
        }
        booked_time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimeSettingDialog.dateTimeSetting(NewManagerBaoBeiToDaikanAvtivity.this, date_time);
            }
        });
        if (evidence_url_list.size() < MAX_PHOTOS) {
            evidence_url_list.add("");
        }
        setdata();

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isDoubleClick()) {
                    return;
                }
                submit();
            }
        });

        daikanDao = new ManagerDaiKanDAO(this);
        daikanDao.addResponseListener(this);
    }

    /**
     * Several customers show as their names joined with commas, from "id:name[:phone]" entries.
     */
    private String customerNames(String customerIdsAndName, String single) {
        if (TextUtil.isEmpty(customerIdsAndName) || "null".equals(customerIdsAndName)) {
            return single;
        }
        StringBuilder names = new StringBuilder();
        for (String entry : CommonUtils.getMyArray(",", customerIdsAndName)) {
            String[] parts = CommonUtils.getMyArray(":", entry);
            if (parts.length > 1) {
                if (names.length() > 0) {
                    names.append(",");
                }
                names.append(parts[1]);
            }
        }
        return names.length() > 0 ? names.toString() : single;
    }

    /**
     * The uploaded slips, comma-separated, without the add tile.
     */
    private String evidence() {
        StringBuilder urls = new StringBuilder();
        for (String url : evidence_url_list) {
            if (!"".equals(url)) {
                if (urls.length() > 0) {
                    urls.append(",");
                }
                urls.append(url);
            }
        }
        return urls.toString();
    }

    private void submit() {
        String visitTime = date_time.getText().toString().trim();
        String content = content_text.getText().toString().trim();
        String evidence = evidence();
        // The visit time and what was shown are both required, as in the report list's dialog.
        if (visitTime.length() < 1 || content.length() < 1) {
            Util.showToastView(this, R.string.daikan_empty_info);
            return;
        }
        if (option_type == 1) {
            // A report's first viewing carries the report's id in both places.
            daikanDao.editDaiKan(baobei.id, visitTime, content, evidence, baobei.id);
        } else {
            daikanDao.editDaiKan(daikan.id, visitTime, content, evidence, daikan.baobeiid);
        }
    }

    private void setdata() {
        if (adapter == null) {
            adapter = new CommonAdapter<String>(this, evidence_url_list, R.layout.photo_item) {
                @Override
                public void convert(final ViewHolder helper, final String item) {
                    ImageView imag = (ImageView) helper.getConvertView().findViewById(R.id.imag);
                    // "" is the add tile; every other item is an uploaded slip with a delete button.
                    if ("".equals(item)) {
                        imag.setVisibility(View.GONE);
                        helper.setVisibility(R.id.show, View.VISIBLE);
                        helper.setVisibility(R.id.delete, View.GONE);
                    } else {
                        ImageLoader.getInstance().displayImage(item, imag, ZalteZaApp.options);
                        imag.setVisibility(View.VISIBLE);
                        helper.setVisibility(R.id.show, View.GONE);
                        helper.setVisibility(R.id.delete, View.VISIBLE);
                    }
                    helper.setOnClickListener(R.id.delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            evidence_url_list.remove(item);
                            if (!evidence_url_list.contains("")) {
                                evidence_url_list.add("");
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("".equals(item)) {
                                PermissionsUtils.request(NewManagerBaoBeiToDaikanAvtivity.this, "该功能需要相机权限和读写权限来拍照或者获取图片",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showChoosePhotoDialog();
                                            }
                                        }, PermissionsUtils.camera);
                            } else {
                                // A slip opens in the gallery together with the others.
                                ArrayList<Photo> list = new ArrayList<Photo>();
                                for (String url : evidence_url_list) {
                                    if (!"".equals(url)) {
                                        Photo photo = new Photo();
                                        photo.url = url;
                                        photo.small = url;
                                        photo.thumb = url;
                                        list.add(photo);
                                    }
                                }
                                Intent to = new Intent(NewManagerBaoBeiToDaikanAvtivity.this, GalleryImageActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("photo_list", list);
                                to.putExtras(bundle);
                                startActivity(to);
                            }
                        }
                    });
                }
            };
            grid_view.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void showChoosePhotoDialog() {
        choosePhotoDialog = new ChoosePhotoDialogFragment();
        choosePhotoDialog.setOnDialogItemClickListener(this);
        choosePhotoDialog.show(getSupportFragmentManager(), "choosePhotoDialog");
    }

    @Override
    public void onTake() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full picture to the fixed file, read back in onActivityResult.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        if (choosePhotoDialog != null) {
            choosePhotoDialog.dismiss();
        }
    }

    @Override
    public void onGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_LOAD_IMAGE);
        if (choosePhotoDialog != null) {
            choosePhotoDialog.dismiss();
        }
    }

    /**
     * Gallery picks and camera shots share this one file, so each new picture replaces the last.
     */
    private File getPhotoFile() {
        File root = new File(Environment.getExternalStorageDirectory() + "/Belvovia/cache");
        if (!root.exists()) {
            root.mkdirs();
        }
        return new File(root, "daikan.jpg");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
            String path = CommonUtils.getPath(this, data.getData());
            if (path != null) {
                File file = new File(path);
                if (file.exists() && file.length() > 0) {
                    imageUri = Uri.fromFile(file);
                    uploadImageByUri();
                }
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            imageUri = Uri.fromFile(getPhotoFile());
            uploadImageByUri();
        }
    }

    /**
     * The picture is decoded at half size, written back to the fixed file and uploaded from there.
     */
    private void uploadImageByUri() {
        if (imageUri == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri), null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Util.showToastView(this, "图片路径错误。请重新选择");
            return;
        }
        File file = getPhotoFile();
        if (file.exists()) {
            file.delete();
        }
        BitmapUtils.writeImage1(file, bitmap);
        uploadImage(file.getAbsolutePath(), bitmap.getWidth(), bitmap.getHeight(), bitmap.getByteCount());
    }

    private void uploadImage(final String path, final int width, final int height, final int bytes) {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(NewManagerBaoBeiToDaikanAvtivity.this) {
                    String url;

                    @Override
                    protected boolean doInBackground() throws Exception {
                        url = ManagerUploadFileDAO.getInstance(NewManagerBaoBeiToDaikanAvtivity.this).uploadFile(path, 480, 800, 100);
                        return url != null;
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        NewManagerBaoBeiToDaikanAvtivity.this.toShowProgressMsg("正在上传带看单");
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        toShowToast("带看单上传失败");
                    }

                    @Override
                    protected void onSuccess() {
                        // A bare file name gets the server's picture path in front.
                        String evidence_url = url;
                        if (!evidence_url.startsWith("http")) {
                            evidence_url = ManagerAppConst.SERVER_PRODUCTION + "/pic/" + url;
                        }
                        // The new slip goes just ahead of the add tile, which leaves at five.
                        evidence_url_list.remove("");
                        evidence_url_list.add(evidence_url);
                        if (evidence_url_list.size() < MAX_PHOTOS) {
                            evidence_url_list.add("");
                        }
                        setdata();
                        toShowToast("带看单上传成功");
                    }

                    @Override
                    protected void onFinished() {
                        NewManagerBaoBeiToDaikanAvtivity.this.toCloseProgressMsg();
                    }
                });
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/manager/baobei/daikanTransfer")) {
            // editDaiKan reports a failure too, with a null status.
            if (status == null) {
                String desc = null;
                if (jo != null && jo.optJSONObject("status") != null) {
                    desc = Status.fromJson(jo.optJSONObject("status")).error_desc;
                }
                Util.showToastView(this, TextUtil.isEmpty(desc) ? "提交失败，请稍后再试" : desc);
                return;
            }
            Util.showToastView(this, R.string.baobei_to_daikan_success);
            Intent result = new Intent();
            result.putExtra("ok", "ok");
            setResult(option_type == 1 ? 6 : 5, result);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (daikanDao != null) {
            daikanDao.removeResponseListener(this);
        }
        super.onDestroy();
    }
}
