/*
 * Drives a screen for editing a property poster: the agent's name and phone, a lpdt text with a
 * length counter, and one image that can be replaced, panned, zoomed, rotated, cropped and
 * uploaded. onCreate fills the form from the launching intent, shows the image and asks RealtyDAO
 * for property details, which come back through OnMessageResponse into setdata. Every image source
 * (house swap, gallery, camera, photo library, crop save) funnels into the shared pic field, which
 * setImg renders into lpimg and, when asked, into the img_edit crop view. Local images go through
 * one fixed cache file and are uploaded; on success pic becomes the returned URL and a delayed
 * handler message redraws. Submit returns the form to the caller with result code 10, while
 * preview opens a separate poster screen.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.DensityUtil;
import com.belvovia.utils.PermissionsUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PosterEditActivity extends BaseActivity implements BusinessResponse, ChoosePhotoDialogFragment.OnDialogItemClickListener{

    private ImageView back, lpimg , lpdtclean, allclean, phoneallclean;

    private TextView title, topright, img_edit_button1 , img_edit_button2 , img_edit_button3, img_edit_button4;

    private TextView lpname, lpjj, sldz, kpsj, jfsj, changlp, replace_img ,jzlb, kfs;

    private LinearLayout btn;

    private Uri imageUri;
    private ChoosePhotoDialogFragment choosePhoneDialog;
    /**
     * Request codes for the image sources; onActivityResult tells the results apart by these
     * values.
     */
    public static final int REQUEST_LOAD_IMAGE = 0x65;
    public static final int REQUEST_TAKE_PHOTO = 0x66;
    public static final int REQUEST_REALTY_PHOTO = 0x67;
    /**
     * Request code for picking a different house; its result changes id and triggers a details
     * reload.
     */
    public static final int REQUEST_REPLACE_HOUSE = 0x0c;
    /**
     * Set after a house swap and cleared by setdata, so only the first details response after a
     * swap replaces pic with the new house's photo.
     */
    public boolean isReplaceBack = false;

    private ImageView img_edit;
    private LinearLayout img_edit_linear;
    /**
     * Shared by rotateBitmap; setRotate resets it on every call, so no rotation carries over
     * between clicks.
     */
    private Matrix matrix;

    private EditText name, phone, lpdt;
    private TextView submit_edit_porter;
    private TextView edit_quantity;
    private RealtyDAO realtydao;
    /**
     * Source for both image views: a URL, a file URI string or a file path, depending on the step
     * that last set it.
     */
    private String pic;
    private String zs_pic;
    private String id;
    private String developer_name;
    private String lookurl;
    private TextView img_edit_save, img_edit_cancel;
    /**
     * Last touch position inside img_edit; updated after every move so each drag step uses only
     * the distance since the previous event.
     */
    private float mPosX;
    private float mPosY;
    private float mCurPosX;
    private float mCurPosY;
    private ScrollView scrooview;
    Bitmap bitmap;
    /**
     * Bitmap shared by the rotate buttons and the crop save; rotation recycles the previous bitmap
     * it replaces.
     */
    private Bitmap edit_bitmap;
    private String productQcode;
    /**
     * Time of the last accepted crop save, used to ignore a second save within one second.
     */
    private long lastClickTime = 0;

    /**
     * Runs on the main thread. Message 0 redraws pic, with a bundle flag choosing whether img_edit
     * is redrawn too; message 1 resets img_edit to a centred 110dp square.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    Bundle data = msg.getData();
                    // A message with no bundle entry reads false, so only lpimg would be redrawn.
                    boolean isSetImg_edit = data.getBoolean("isSetImg_edit");
                    setImg(isSetImg_edit);
                    break;
                case 1:
                    LinearLayout.LayoutParams linearParams =
                            new LinearLayout.LayoutParams(DensityUtil.dip2px(PosterEditActivity.this, 110), DensityUtil.dip2px(PosterEditActivity.this, 110));
                    linearParams.gravity = Gravity.CENTER;// 居中显示
                    img_edit.setLayoutParams(linearParams);//使设置好的布局参数应用到ImageView
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private TextView weight1;
    private TextView weight2;
    private TextView weight3;
    private TextView weight4;
    private TextView weight5;
    /**
     * Crop frame aspect as width:height; zoom buttons reuse it so the image keeps the frame's
     * shape. Starts at 1:1 to match the square frame.
     */
    private int weightH = 1;
    private int weightW = 1;
    /**
     * Pixels added to or removed from img_edit's width per zoom click.
     */
    private int addsize = 20;
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.postereditactivity);

        // The activity registers itself as listener so the details request in onCreate is answered
        // through OnMessageResponse.
        if (realtydao == null) {
            realtydao = new RealtyDAO(this);
            realtydao.addResponseListener(this);
        }

        getCacheDir().getPath();
        // Must run before the intent values are applied, because it binds the views those lines
        // write into.
        findview();

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        name.setText(intent.getStringExtra("name"));
        phone.setText(intent.getStringExtra("phone"));
        lookurl = intent.getStringExtra("lookurl");
        pic = intent.getStringExtra("img");
        zs_pic = intent.getStringExtra("zs_pic");
        kfs.setText(intent.getStringExtra("developer_name"));
        // Setting this text fires the lpdt watcher, so the counter shows the initial length;
        // edit_quantity is already bound by then.
        lpdt.setText(intent.getStringExtra("dongtai"));
        productQcode = intent.getStringExtra("productQcode");
        // Shows the intent's image at once in both views, before any details arrive.
        setImg(true);

        // Loaded asynchronously; setdata later overwrites the detail fields, including kfs, with
        // the server values.
        realtydao.getRealtyInfoById(id);

    }

    private void findview() {
        //左上角
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        allclean = (ImageView) findViewById(R.id.allclean);
        allclean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name.setText("");
            }
        });
        phoneallclean = (ImageView) findViewById(R.id.phoneallclean);
        phoneallclean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone.setText("");
            }
        });
        lpdtclean = (ImageView) findViewById(R.id.lpdtclean);
        lpdtclean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lpdt.setText("");
            }
        });
        lpimg = (ImageView) findViewById(R.id.lpimg);

        lpdt = (EditText) findViewById(R.id.lpdt);
        lpdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts characters of the whole text, not the change; e.g. 12 characters shows
                // "12/60". Only displays the count against 60.
                int textLength = lpdt.getText().toString().length();
                edit_quantity.setText(textLength + "/60");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edit_quantity = (TextView) findViewById(R.id.edit_quantity);

        changlp = (TextView) findViewById(R.id.changlp);
        changlp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(PosterEditActivity.this, PoSterReplaceActivity.class);
                // The chosen house comes back in onActivityResult under REQUEST_REPLACE_HOUSE.
                startActivityForResult(intent, REQUEST_REPLACE_HOUSE);
            }
        });

        replace_img = (TextView) findViewById(R.id.replace_img);
        replace_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                // The chooser dialog opens only through the permission callback, after camera
                // access is granted.
                PermissionsUtils.request(_activity, "该功能需要相机权限和读写权限来拍照或者获取图片", new View.OnClickListener() {
                    public void onClick(View paramView) {
                        showChoosePhotoDialog();
                    }
                }, PermissionsUtils.camera);
            }
        });

        lpname = (TextView) findViewById(R.id.lpname);
        name = (EditText) findViewById(R.id.name);
        phone = (EditText) findViewById(R.id.phone);
        lpjj = (TextView) findViewById(R.id.lpjj);
        sldz = (TextView) findViewById(R.id.sldz);
        kpsj = (TextView) findViewById(R.id.kpsj);
        jfsj = (TextView) findViewById(R.id.jfsj);
        jzlb = (TextView) findViewById(R.id.jzlx);
        kfs = (TextView) findViewById(R.id.kfs);

        submit_edit_porter = (TextView) findViewById(R.id.submit_edit_porter);
        submit_edit_porter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The empty check uses the raw text, while the space check uses trimmed text, so
                // leading and trailing spaces pass and are removed before sending, but a space
                // inside the name is rejected.
                if (name.getText().toString().equals("")) {
                    Util.showToastView(PosterEditActivity.this,"经纪人名字不能为空!");
                    return;
                }
                if(name.getText().toString().trim().contains(" "))
                {
                    Util.showToastView(PosterEditActivity.this,"经纪人名字不能包含空格!");
                    return;
                }
                // Phone format is judged entirely by Util.isMobileNO.
                if (!Util.isMobileNO(phone.getText().toString())) {
                    Util.showToastView(PosterEditActivity.this,"请正确填写手机号!");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("title", lpname.getText().toString());
                intent.putExtra("price", lpjj.getText().toString());
                // pic may still be a local path here if an upload has not finished, since uploads
                // replace it only on success.
                intent.putExtra("pic", pic);
                intent.putExtra("zs_pic", zs_pic);
                intent.putExtra("jianzhuleibie", jzlb.getText().toString());
                intent.putExtra("kaipan", kpsj.getText().toString());
                intent.putExtra("jiaofang", jfsj.getText().toString());
                intent.putExtra("address", sldz.getText().toString());
                intent.putExtra("dongtai", lpdt.getText().toString());
                intent.putExtra("id", id);
                intent.putExtra("name", name.getText().toString().trim());
                intent.putExtra("phone", phone.getText().toString());
                intent.putExtra("description", "");
                intent.putExtra("ishowedit", false);
                intent.putExtra("developer_name", kfs.getText().toString());
                intent.putExtra("productQcode", productQcode);
                // Result code 10 with these extras is how the caller receives the edited poster;
                // the activity closes right after.
                setResult(10, intent);
                finish();
            }
        });

        //顶部
        topright = (TextView) findViewById(R.id.top_right_text);//预览
        btn = (LinearLayout) findViewById(R.id.top_right_button);
        btn.setVisibility(View.VISIBLE);
        topright.setText("预览");
        topright.setTextColor(0xff17b6cc);
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("编辑模板");

        // Runs the same validation as submit, then opens the preview without closing this screen;
        // zs_pic is not passed here.
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (name.getText().toString().equals("")) {
                    Util.showToastView(PosterEditActivity.this,"经纪人名字不能为空!");
                    return;
                }
                if(name.getText().toString().trim().contains(" "))
                {
                    Util.showToastView(PosterEditActivity.this,"经纪人名字不能包含空格!");
                    return;
                }
                if (!Util.isMobileNO(phone.getText().toString())) {
                    Util.showToastView(PosterEditActivity.this,"请正确填写手机号!");
                    return;
                }
                Intent intent = new Intent(PosterEditActivity.this, PoSterActivity.class);
                intent.putExtra("title", lpname.getText().toString());
                intent.putExtra("price", lpjj.getText().toString());
                intent.putExtra("pic", pic);
                intent.putExtra("jianzhuleibie", jzlb.getText().toString());
                intent.putExtra("kaipan", kpsj.getText().toString());
                intent.putExtra("jiaofang", jfsj.getText().toString());
                intent.putExtra("address", sldz.getText().toString());
                intent.putExtra("dongtai", lpdt.getText().toString());
                intent.putExtra("id", id);
                intent.putExtra("name", name.getText().toString().trim());
                intent.putExtra("phone", phone.getText().toString());
                intent.putExtra("description", "");
                intent.putExtra("ishowedit", false);
                intent.putExtra("developer_name", kfs.getText().toString());
                intent.putExtra("productQcode", productQcode);
                startActivity(intent);

            }
        });

        //剪裁图片
        matrix = new Matrix();
        scrooview = (ScrollView) findViewById(R.id.scrooview);
        img_edit = (ImageView) findViewById(R.id.img_edit);
        // Returning true consumes every event, so drags pan the image instead of being handled
        // elsewhere.
        img_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        // Stops the enclosing ScrollView from taking over the gesture while the
                        // image is dragged; released on ACTION_UP.
                        scrooview.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        int imageViewWidth = img_edit.getWidth();
                        int imageViewHeight = img_edit.getHeight();
                        int linearLayoutWidth = img_edit_linear.getWidth();
                        int linearLayoutHeight = img_edit_linear.getHeight();
                        // Positive only when the image is larger than the crop frame; otherwise no
                        // panning happens in that direction.
                        int widthDiff = imageViewWidth - linearLayoutWidth;
                        int heightDiff = imageViewHeight - linearLayoutHeight;
                        // Half the vertical size difference bounds vertical panning; half the
                        // horizontal difference bounds horizontal panning.
                        int left = heightDiff / 2;
                        int top = widthDiff / 2;
                        int SCROLL_Y = img_edit.getScrollY();
                        int SCROLL_X = img_edit.getScrollX();
                        // scrollBy with a negative y moves the content down with the finger. A
                        // step is skipped entirely, not clamped, when it would push the offset
                        // past the bound: e.g. height difference 100 gives bound 50; at scrollY
                        // -40 a 15 px downward drag gives 50 - 40 - 15 = -5, so nothing moves.
                        if (mCurPosY - mPosY > 0
                                && (imageViewHeight > linearLayoutHeight && (left + SCROLL_Y - (mCurPosY - mPosY)) > 0)) {
                            v.scrollBy(0, -(int) Math.abs(mCurPosY - mPosY));
                        } else if(mCurPosY - mPosY < 0
                                && imageViewHeight > linearLayoutHeight && (left - SCROLL_Y + (mCurPosY - mPosY) > 0)){
                            v.scrollBy(0, (int) Math.abs(mCurPosY - mPosY));
                        }
                        // Horizontal panning follows the same rule using the width difference,
                        // moving content right for a rightward drag.
                        if (mCurPosX - mPosX > 0
                                && (widthDiff > 0 && (top + SCROLL_X - (mCurPosX - mPosX)) > 0)) {
                            v.scrollBy(-(int) Math.abs(mCurPosX - mPosX), 0);
                        } else if(mCurPosX - mPosX < 0
                                && widthDiff > 0 && (top - SCROLL_X + (mCurPosX - mPosX)) > 0){
                            v.scrollBy((int) Math.abs(mCurPosX - mPosX), 0);
                        }
                        // Resetting the start point makes the next move measure only new finger
                        // travel.
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        scrooview.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return true;
            }
        });

        //点击的是放大
        img_edit_button1 = (TextView) findViewById(R.id.img_edit_button1);
        img_edit_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Width grows by addsize and height follows the frame ratio with integer division:
                // e.g. ratio 3:2 and width 330 gives 350 / 3 = 116, times 2 = 232.
                int imgWidth = img_edit.getWidth() + addsize;
                int imgHeight = imgWidth / weightW * weightH;//等比例放大
                LinearLayout.LayoutParams linearParams =
                        new LinearLayout.LayoutParams(imgWidth, imgHeight);
                linearParams.gravity = Gravity.CENTER;// 居中显示

                img_edit.setLayoutParams(linearParams);//使设置好的布局参数应用到ImageView
                // Any pan offset is dropped because the bounds change with the new size.
                img_edit.scrollTo(0, 0);//将展示的图片回到中间位置
            }
        });

        img_edit_button2 = (TextView) findViewById(R.id.img_edit_button2);
        img_edit_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int imgWidth = img_edit.getWidth() - addsize;
                int imgHeight = imgWidth / weightW * weightH;//等比例缩小
                // Refuses a step that would make the image no larger than the frame in both
                // directions, so it never shrinks to fit entirely inside the crop area.
                if(imgWidth <= img_edit_linear.getWidth() && imgHeight <= img_edit_linear.getHeight()){
                    return;
                }
                LinearLayout.LayoutParams linearParams =
                        new LinearLayout.LayoutParams(imgWidth, imgHeight);
                linearParams.gravity = Gravity.CENTER;// 居中显示
                img_edit.setLayoutParams(linearParams);//使设置好的布局参数应用到ImageView
                img_edit.scrollTo(0, 0);//将展示的图片回到中间位置
            }
        });

        img_edit_button3 = (TextView) findViewById(R.id.img_edit_button3);
        img_edit_button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Assumes the loaded image is a BitmapDrawable; the rotated copy replaces it and
                // rotateBitmap recycles the old one.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) img_edit.getDrawable();
                edit_bitmap = bitmapDrawable.getBitmap();
                // Positive degrees turn clockwise; a 400x300 bitmap becomes 300x400.
                edit_bitmap = rotateBitmap(edit_bitmap, 90);
                img_edit.setImageBitmap(edit_bitmap);
            }
        });

        img_edit_button4 = (TextView) findViewById(R.id.img_edit_button4);
        img_edit_button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) img_edit.getDrawable();
                edit_bitmap = bitmapDrawable.getBitmap();
                // Same as the other rotate button but counter-clockwise.
                edit_bitmap = rotateBitmap(edit_bitmap, -90);
                img_edit.setImageBitmap(edit_bitmap);
            }
        });

        img_edit_linear = (LinearLayout) findViewById(R.id.img_edit_linear);
        img_edit_save = (TextView) findViewById(R.id.img_edit_save);
        img_edit_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // A second click within 1000 ms only shows a toast and does not reset the timer.
                if(currentTime - lastClickTime < 1000){
                    Util.showToastView(PosterEditActivity.this, "请勿重复点击");
                    return;
                }
                lastClickTime = currentTime;
                PermissionsUtils.request(_activity, "该功能需要读写权限来保存图片", new View.OnClickListener() {
                    public void onClick(View paramView) {
                        // Cuts the part of the image inside the crop frame, writes it uncompressed
                        // to the shared cache file and uploads it.
                        edit_bitmap = getViewBitmap2(img_edit_linear, img_edit);
                        BitmapUtils.writeImageNoCompress(getPhotoFile(), edit_bitmap);
                        pic = getPhotoFile().getAbsolutePath();
                        // false means that after a successful upload only lpimg is redrawn;
                        // img_edit keeps its current crop view.
                        uploadImage(pic, false);
                    }
                }, PermissionsUtils.readAndWrite);
            }
        });

        img_edit_cancel = (TextView) findViewById(R.id.img_edit_cancel);
        img_edit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Message 1 restores img_edit to the 110dp square, undoing zoom; the scroll reset
                // below removes any pan.
                myHandler.sendEmptyMessageDelayed(1, 10);
                img_edit.scrollTo(0, 0);//将展示的图片回到中间位置
            }
        });

        weight1 = (TextView)findViewById(R.id.weight1);
        weight2 = (TextView)findViewById(R.id.weight2);
        weight3 = (TextView)findViewById(R.id.weight3);
        weight4 = (TextView)findViewById(R.id.weight4);
        weight5 = (TextView)findViewById(R.id.weight5);

        weight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each ratio button sets the frame shape and the ratio used by zoom. Here 1:1
                // gives a 110dp square frame.
                weightW = 1;
                weightH = 1;
                int dip2px = DensityUtil.dip2px(PosterEditActivity.this, 110);
                int height = dip2px / weightW * weightH;
                LinearLayout.LayoutParams linearParams =
                        new LinearLayout.LayoutParams(dip2px, height);
                linearParams.gravity = Gravity.CENTER;// 居中显示
                img_edit_linear.setLayoutParams(linearParams);//使设置好的布局参数应用到裁剪框
                img_edit.scrollTo(0, 0);//将展示的图片回到中间位置
            }
        });
        weight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weightW = 1;
                weightH = 2;
                int dip2px = DensityUtil.dip2px(PosterEditActivity.this, 110);
                // 1:2 keeps height at 110dp and halves the width: e.g. 220 px becomes 110 px wide.
                int width = dip2px / weightH;
                LinearLayout.LayoutParams linearParams =
                        new LinearLayout.LayoutParams(width, dip2px);
                linearParams.gravity = Gravity.CENTER;// 居中显示
                img_edit_linear.setLayoutParams(linearParams);//使设置好的布局参数应用到裁剪框
                img_edit.scrollTo(0, 0);//将展示的图片回到中间位置
            }
        });
        weight3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weightW = 2;
                weightH = 1;
                int dip2px = DensityUtil.dip2px(PosterEditActivity.this, 110);
                // 2:1 keeps width at 110dp and halves the height.
                int height = dip2px / weightW;
                LinearLayout.LayoutParams linearParams =
                        new LinearLayout.LayoutParams(dip2px, height);
                linearParams.gravity = Gravity.CENTER;// 居中显示
                img_edit_linear.setLayoutParams(linearParams);//使设置好的布局参数应用到裁剪框
                img_edit.scrollTo(0, 0);//将展示的图片回到中间位置
            }
        });
        weight4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weightW = 3;
                weightH = 1;
                int dip2px = DensityUtil.dip2px(PosterEditActivity.this, 110);
                // 3:1 keeps width at 110dp and takes a third of it as height: 220 px wide gives 73
                // px high.
                int height = dip2px / weightW;
                LinearLayout.LayoutParams linearParams =
                        new LinearLayout.LayoutParams(dip2px, height);
                linearParams.gravity = Gravity.CENTER;// 居中显示
                img_edit_linear.setLayoutParams(linearParams);//使设置好的布局参数应用到裁剪框
                img_edit.scrollTo(0, 0);//将展示的图片回到中间位置
            }
        });
        weight5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weightW = 3;
                weightH = 2;
                int dip2px = DensityUtil.dip2px(PosterEditActivity.this, 110);
                // 3:2 with integer division: 220 / 3 = 73, times 2 = 146 px high.
                int height = dip2px / weightW * weightH;
                LinearLayout.LayoutParams linearParams =
                        new LinearLayout.LayoutParams(dip2px, height);
                linearParams.gravity = Gravity.CENTER;// 居中显示
                img_edit_linear.setLayoutParams(linearParams);//使设置好的布局参数应用到裁剪框
                img_edit.scrollTo(0, 0);//将展示的图片回到中间位置
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Only the realty details response is handled; other URLs from the DAO are ignored.
        if (url.endsWith("/rs/realty/getRealtyInfo")) {
            setdata();
        }
    }

    private void setdata() {
        // With no details loaded, the fields keep whatever was shown before.
        if (realtydao.realtyInfo != null) {
            lpname.setText(realtydao.realtyInfo.name);
            lpjj.setText(realtydao.realtyInfo.priceUnit);
            kpsj.setText(realtydao.realtyInfo.kaipanshijian);
            jfsj.setText(realtydao.realtyInfo.jiaofang);
            sldz.setText(realtydao.realtyInfo.sale_address);
            jzlb.setText(realtydao.realtyInfo.jianzhuleibie);
            kfs.setText(realtydao.realtyInfo.developer_name);
            // Only a response that follows a house replacement swaps pic for the new house's first
            // photo thumbnail, and takes its QR code. The flag is cleared so later refreshes keep
            // the current image.
            if(isReplaceBack) {
                isReplaceBack = false;
                productQcode = realtydao.realtyInfo.productQcode;
                // An empty photo list leaves pic unchanged, while the flag and QR code are still
                // updated.
                if(realtydao.realtyInfo.realty_photo.size() > 0){
                    pic = realtydao.realtyInfo.realty_photo.get(0).thumb;
                    setImg(true);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REPLACE_HOUSE) {
            // The house swap is applied whenever data is present, whatever the result code.
            if (null == data)
                return;
            if (data != null) {
                id = data.getStringExtra("id");
                pic = data.getStringExtra("pic");
                zs_pic = data.getStringExtra("zs_pic");

                // Shows the returned pic first; the flag set next lets the coming details response
                // swap in the house's first photo.
                setImg(true);
                isReplaceBack = true;
                realtydao.getRealtyInfoById(id);
            }
        }
        if (requestCode == REQUEST_LOAD_IMAGE && resultCode == RESULT_OK &&  null != data) {
            Uri selectedImageUri = data.getData();//获取系统返回的照片的Uri
            String selectedImagePath = CommonUtils.getPath(this, selectedImageUri);//获得图片绝对路径
            // The picked content is turned into a file URI from its resolved path before decoding.
            imageUri = Uri.fromFile(new File(selectedImagePath));//获取图片的Uri
            Bitmap bitmap = decodeUriAsBitmap(imageUri);
            if (bitmap == null) {
                Util.showToastView(this,"图片读取失败");
                return;
            }
            // The decoded image is copied into the shared cache file so the upload always reads a
            // local file.
            BitmapUtils.writeImage(getPhotoFile(), bitmap);
            bitmap.recycle();
            pic = getPhotoFile().getAbsolutePath();
            // true means img_edit is also redrawn once the upload succeeds.
            uploadImage(pic, true);

        } else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            // The camera wrote into the cache file given in onTake; a file URI string is shown
            // first, then the plain path is used for upload.
            pic = Uri.fromFile(getPhotoFile()).toString();
            setImg(true);
            pic = getPhotoFile().getAbsolutePath();
            uploadImage(pic, true);
        }
        else if (requestCode == REQUEST_REALTY_PHOTO && resultCode == 0x67 && data != null) {
            pic = data.getStringExtra("url");
            // Resets img_edit to the 110dp square so the new image starts unzoomed.
            LinearLayout.LayoutParams linearParams =
                    new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 110), DensityUtil.dip2px(this, 110));
            linearParams.gravity = Gravity.CENTER;// 居中显示
            img_edit.setLayoutParams(linearParams);//使设置好的布局参数应用到ImageView

            setImg(true);
        }
    }

    private void showChoosePhotoDialog(){
        choosePhoneDialog = new ChoosePhotoDialogFragment();
        choosePhoneDialog.setOnDialogItemClickListener(this);
        // Adds a third choice that opens the house's photo library with the current id and zs_pic;
        // its pick returns under REQUEST_REALTY_PHOTO.
        choosePhoneDialog.addOther("楼盘图库", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出一个新的界面，显示图片
                choosePhoneDialog.dismiss();
                Intent intent = new Intent(PosterEditActivity.this, PosterEditPhotoLibAcrivity.class);
                intent.putExtra("id", id);
                intent.putExtra("zs_pic", zs_pic);
                startActivityForResult(intent, REQUEST_REALTY_PHOTO);
            }
        });
        choosePhoneDialog.show(getSupportFragmentManager(), "choosePhotoDialog");
    }

    @Override
    public void onGallery() {
        // Gallery results arrive in onActivityResult under REQUEST_LOAD_IMAGE.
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
        // The camera saves straight into the shared cache file, so the result intent is not
        // needed.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        if (choosePhoneDialog != null) {
            choosePhoneDialog.dismiss();
        }
    }

    private File getPhotoFile(){
        // Returns the same file on every call; each pick, photo or crop overwrites the previous
        // one.
        String imgCacheDir = Environment.getExternalStorageDirectory() + "/Belvovia/cache";
        return new File(imgCacheDir, "poster_img.jpg");
    }

    private Bitmap decodeUriAsBitmap(Uri uri){
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half size in each dimension: a 4000x3000 image becomes 2000x1500.
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void uploadImage(final String path, final boolean isSetImg_edit){
        // Starts the upload task from the main thread, since the permission callback in save also
        // calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(PosterEditActivity.this){
                    String url;
                    @Override
                    protected boolean doInBackground() throws Exception {
                        // Succeeds only when the upload returns a non-null URL.
                        url = UploadFileDAO.getInstance(PosterEditActivity.this).uploadFile(path, 480, 800, 50);
                        return url != null;
                    }

                    @Override
                    protected void onSuccess() {
                        Util.showToastView(PosterEditActivity.this,"图片上传成功!");
                        // From here pic is the uploaded URL, which submit and preview pass on.
                        pic = url;
                        Message msg = Message.obtain();
                        msg.what = 0;
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isSetImg_edit", isSetImg_edit);
                        msg.setData(bundle);
                        // Redraw is posted through the handler with a one-second delay, carrying
                        // the flag that decides whether img_edit is redrawn.
                        myHandler.sendMessageDelayed(msg, 1000);

                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        Util.showToastView(PosterEditActivity.this,"图片上传失败!");
                    }

                    @Override
                    protected void onFinished() {
                        toCloseProgressMsg();
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        toShowProgressMsg("图片上传中，可返回继续填写");
                    }
                });
            }

        });
    }

    /**
     * 旋转Bitmap
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        // Null input returns null, so callers would set a null image.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        matrix.setRotate(degrees);
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        // createBitmap can hand back the source itself; the source is recycled only when a new
        // bitmap was made.
        if (createBitmap.equals(bitmap)) {
            return createBitmap;
        }
        bitmap.recycle();
        return createBitmap;
    }

    /**
     * 将一个 View 绘制成 Bitmap
     */
    Bitmap getViewBitmap(View view) {
        //获取view的宽，高
        int width = view.getWidth();
        // Uses the view's current size, so it needs a laid-out view; draw renders the view and its
        // children.
        int height = view.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 获取与可见框大小一致的图片
     */
    private Bitmap getViewBitmap2(View view, ImageView imageView){
        // Reads the bitmap currently shown in img_edit, including any rotation.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
        edit_bitmap = bitmapDrawable.getBitmap();

        //getLeft()，getTop()，分别指View的左边缘和上边缘分别相对于其父控件原点的偏移量
        //getWidth()，getHeight()，View的宽高

        float frameOffsetX = imageView.getScrollX() - imageView.getLeft();
        // Offset of the visible frame inside the image, from scroll position and layout position.
        // The bitmap is treated as stretched over the full ImageView size.
        float frameOffsetY = imageView.getScrollY() - imageView.getTop();

        float frameWidth = imageView.getWidth();
        float frameHeight = imageView.getHeight();

        float realWidth = view.getWidth();
        float realHeight = view.getHeight();

        float imageWidth = edit_bitmap.getWidth();
        float imageHeight = edit_bitmap.getHeight();

        // Offset as a fraction of the image view: e.g. getLeft -110 and scrollX 0 give 110 / 440 =
        // 0.25 for a 440 px wide view. abs makes offsets in either direction count as positive.
        float ratioWidth =Math.abs(frameOffsetX) / frameWidth;
        float ratioHeight = Math.abs(frameOffsetY) / frameHeight;

        //（startX,startY)为要顺序截取bitmap的起始点
        //（abj_width,abj_height)是要顺序截取的bitmap的宽高
        int startX = (int) (imageWidth * ratioWidth);
        int startY = (int) (imageHeight * ratioHeight);

        // Frame size scaled to bitmap pixels: a 220 px frame over a 440 px view on an 800 px
        // bitmap gives 400, so the cut is 200 to 600.
        int abj_width = (int) (realWidth / frameWidth * imageWidth);
        int abj_height = (int) (realHeight / frameHeight * imageHeight);

        // Shrinks the cut so it never reaches past the bitmap's right or bottom edge.
        if(startX + abj_width > imageWidth){
            abj_width = (int) (imageWidth - startX);
        }
        if(startY + abj_height > imageHeight){
            abj_height = (int) (imageHeight - startY);
        }
        // With no matrix the pixels are copied unscaled.
        return Bitmap.createBitmap(edit_bitmap, startX, startY, abj_width, abj_height, null, false);
    }

    public void setImg(boolean isSetImg_edit){
        // lpimg always shows pic; ImageLoader accepts the URL, file URI or path forms that pic
        // holds.
        ImageLoader.getInstance().displayImage(pic, lpimg, ZalteZaApp.options);
        if(isSetImg_edit){
            ImageLoader.getInstance().displayImage(pic, img_edit, ZalteZaApp.options);
            // Clears any pan so the new image starts from its centred position.
            img_edit.scrollTo(0, 0);//将展示的图片回到中间位置
        }
    }
}
