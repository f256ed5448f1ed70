package com.belvovia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.example.util.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.model.Photo;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.PermissionsUtils;
import com.belvovia.view.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the forms that carry signed slips (the 带看 and 成交 forms): pictures from the camera or
 * the gallery, uploaded one by one and shown in grid_view with an add tile, five at most.
 */
public abstract class EvidencePhotoActivity extends BaseActivity implements
        ChoosePhotoDialogFragment.OnDialogItemClickListener {

    public static final int REQUEST_LOAD_IMAGE = 101;
    public static final int REQUEST_TAKE_PHOTO = 102;
    /**
     * The most slips one form takes.
     */
    private static final int MAX_PHOTOS = 5;

    protected MyGridView grid_view;
    /**
     * Uploaded slip addresses, followed by "" for the add tile while fewer than five are held.
     */
    private List<String> evidence_url_list = new ArrayList<String>();
    private CommonAdapter<String> adapter;
    private ChoosePhotoDialogFragment choosePhotoDialog;
    private Uri imageUri;

    /**
     * What the slips are called in the upload messages, e.g. "带看单".
     */
    protected abstract String slipName();

    /**
     * The cache file that gallery picks and camera shots share.
     */
    protected abstract String photoFileName();

    /**
     * The server whose picture path goes in front of a bare file name.
     */
    protected abstract String serverUrl();

    /**
     * Uploads the picture; the address or file name, or null when the upload failed.
     */
    protected abstract String uploadFile(String path, int width, int height, int bytes) throws Exception;

    /**
     * Shows the slips already on the record (comma-separated, may be empty), then the add tile.
     */
    protected void showEvidence(String urls) {
        evidence_url_list.clear();
        if (!TextUtil.isEmpty(urls) && !"null".equals(urls)) {
            for (String url : urls.split(",")) {
                if (url.trim().length() > 0 && evidence_url_list.size() < MAX_PHOTOS) {
                    evidence_url_list.add(url.trim());
                }
            }
        }
        if (evidence_url_list.size() < MAX_PHOTOS) {
            evidence_url_list.add("");
        }
        setdata();
    }

    /**
     * Several customers show as their names joined with commas, from "id:name[:phone]" entries.
     */
    protected String customerNames(String customerIdsAndName, String single) {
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
    protected String evidence() {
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
                                PermissionsUtils.request(EvidencePhotoActivity.this, "该功能需要相机权限和读写权限来拍照或者获取图片",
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
                                Intent to = new Intent(EvidencePhotoActivity.this, GalleryImageActivity.class);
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
        return new File(root, photoFileName());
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
                executeSingleTask(new BaseAsyncShowExceptionTask(EvidencePhotoActivity.this) {
                    String url;

                    @Override
                    protected boolean doInBackground() throws Exception {
                        url = uploadFile(path, width, height, bytes);
                        return url != null;
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        EvidencePhotoActivity.this.toShowProgressMsg("正在上传" + slipName());
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        toShowToast(slipName() + "上传失败");
                    }

                    @Override
                    protected void onSuccess() {
                        // A bare file name gets the server's picture path in front.
                        String evidence_url = url;
                        if (!evidence_url.startsWith("http")) {
                            evidence_url = serverUrl() + "/pic/" + url;
                        }
                        // The new slip goes just ahead of the add tile, which leaves at five.
                        evidence_url_list.remove("");
                        evidence_url_list.add(evidence_url);
                        if (evidence_url_list.size() < MAX_PHOTOS) {
                            evidence_url_list.add("");
                        }
                        setdata();
                        toShowToast(slipName() + "上传成功");
                    }

                    @Override
                    protected void onFinished() {
                        EvidencePhotoActivity.this.toCloseProgressMsg();
                    }
                });
            }
        });
    }
}
