/*
 * Shows one DaiKan record fetched by the id in the launch intent, lets the user view, add and
 * remove its evidence images, and sends the user to follow-up screens chosen by the record's
 * status. onCreate binds views and listeners and asks DaiKanDAO for the record. OnMessageResponse
 * receives the reply and calls init, which fills the fields, picks the bottom action label and
 * builds the image grid; it then asks CaseUserDAO for the case user by the record's sn. A photo
 * picked through ChoosePhotoDialogFragment goes from onGallery or onTake to onActivityResult, then
 * to uploadImageByUri and uploadImage, and a successful upload inserts its URL into
 * evidence_url_list and refreshes the grid through setdata. evidence_url_list, imgnum and width
 * are shared by the grid, the upload and the delete code, and result codes 5, 6, 133 and 233 from
 * child screens are passed on to the caller.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.ToastView;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.activity.mycustomer.MyCustomerDetailsActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CaseUserDAO;
import com.belvovia.dao.DaiKanDAO;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.model.DaiKan;
import com.belvovia.model.DaiKanInfo;
import com.belvovia.model.Photo;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.OkUtils;
import com.belvovia.utils.PermissionsUtils;
import com.belvovia.view.BusinessHeadview;
import com.belvovia.view.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the response listener of its DAOs, so every network reply for this screen arrives
 * in OnMessageResponse, and as the listener of the photo chooser dialog, which calls onGallery or
 * onTake.
 */
public class MyDaiKanInfoActivity extends BaseActivity implements BusinessResponse, ChoosePhotoDialogFragment.OnDialogItemClickListener {

    private TextView customer_name;
    private TextView customer_phone;
    private TextView customer_gender;
    private TextView realty_name;
    private TextView visit_time;
    private TextView visit_content;
    /**
     * Five fixed thumbnail slots that init fills in order with the first one to five evidence
     * URLs; they stay hidden when there is no evidence.
     */
    private ImageView evidence, evidence2, evidence3, evidence4, evidence5;
    private LinearLayout evidences;
    private TextView create_time;
    private TextView limit_time;
    private TextView audit_name;
    private TextView audit_time;
    private TextView audit_content;
    private TextView current_status;
    private TextView tips;

    private TextView title;
    private ImageView back;

    private LinearLayout evidence_tips;
    private LinearLayout layout_limit_time;

    private DaiKanDAO daiKanDao;
    /**
     * Stays null until the first record reply is handled in init, which is why the click handlers
     * check it before reading any field.
     */
    private DaiKanInfo daikanInfo;
    private TextView daikan_id;
    /**
     * Read once from the extra "daikan_id" and reused for every refetch after an upload or a child
     * screen result; a missing extra leaves it null and it is still passed to the DAO.
     */
    private String daikanId; // 带看单id
    /**
     * Read from the extra "isHide" with default false; when true, init hides the top right button
     * and the bottom action bar whatever the status is.
     */
    private boolean isHide;
    private LinearLayout top_right_button;
    private TextView top_right_text;
    private TextView name;
    private TextView idlog;
    private LinearLayout layout_realty_name, layout_customer_name;
    private LinearLayout buttom_linearLayout;
    private TextView baobeizhuandaikanren;
    private LinearLayout baobeizhuan;
    
    private TextView viewMan;
    private TextView viewTel;
    
    private LinearLayout status_view;
    private BusinessHeadview businessHeadview;
    private ScrollView scollview;
    private MyGridView grid_view;
    private CommonAdapter adapter;
    /**
     * Backing list of the grid adapter: the real image URLs in order, followed by one empty string
     * that acts as the add cell while fewer than five images exist. The adapter holds this same
     * list instance, so it must be changed in place, never replaced.
     */
    private List<String> evidence_url_list = new ArrayList<String>();
    /**
     * Number of real images in evidence_url_list, not counting the empty add cell.
     */
    private int imgnum;
    /**
     * URL of the most recent successful upload; deletePhoto resets it to an empty string when the
     * image count reaches zero.
     */
    String evidence_url;
    private CaseUserDAO caseUserDAO;

    private ChoosePhotoDialogFragment choosePhoneDialog;
    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera shot; the child
     * screens started from intent() use the separate request codes 5 and 6.
     */
    public static final int REQUEST_LOAD_IMAGE = 101;
    public static final int REQUEST_TAKE_PHOTO = 102;

    private ViewTreeObserver viewTreeObserver;
    /**
     * Grid width in pixels, captured once on the first layout pass; setdata sizes each cell from a
     * third of it, so it is zero until that pass has run.
     */
    private int width;

    /**
     * Binds every view, attaches the click handlers and starts the record fetch. The data fields
     * are filled later, when the reply reaches OnMessageResponse.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole setup sits in one try block, so an exception while binding views only prints a
        // stack trace and skips the remaining steps, including the fetch.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.my_daikan_info);
            Intent extra = getIntent();
            daikanId = extra.getStringExtra("daikan_id");
            isHide = extra.getBooleanExtra("isHide", false);
            scollview = (ScrollView) findViewById(R.id.scollview);
            tips = (TextView) findViewById(R.id.tips);
            idlog = (TextView) findViewById(R.id.idlog);
            buttom_linearLayout = (LinearLayout) findViewById(R.id.buttom_linearLayout);
            grid_view = (MyGridView) findViewById(R.id.grid_view);
            grid_view.setFocusable(false);

            // The listener removes itself on its first callback, so width is read once after the
            // grid has been measured; until then it is zero.
            viewTreeObserver = grid_view.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    grid_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    width = grid_view.getWidth();
                }
            });
            name = (TextView) findViewById(R.id.name);
            status_view = (LinearLayout) findViewById(R.id.status_view);
            back = (ImageView) findViewById(R.id.top_view_back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyDaiKanInfoActivity.this.finish();
                }
            });
            
            viewMan = (TextView) findViewById(R.id.viewman);
            baobeizhuandaikanren = (TextView) findViewById(R.id.baobeizhuandaikanren);
            baobeizhuan = (LinearLayout) findViewById(R.id.baobeizhuan);
            viewTel = (TextView) findViewById(R.id.viewtel);
            top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
            top_right_text = (TextView) findViewById(R.id.top_right_text);
            // The bottom bar has no fixed target; intent() decides the next screen from the loaded
            // record's status and evidence.
            buttom_linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent();
                }
            });
            title = (TextView) findViewById(R.id.top_view_text);
            title.setText(R.string.daikan_info_title);

            daikan_id = (TextView) findViewById(R.id.daikan_id);
            customer_name = (TextView) findViewById(R.id.customer_name);
            customer_gender = (TextView) findViewById(R.id.customer_gender);
            realty_name = (TextView) findViewById(R.id.realty_name);
            // The underline marks the realty name as a link; tapping its row opens
            // HousesmainActivity with the record's realty_id.
            realty_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
            realty_name.getPaint().setAntiAlias(true);// 抗锯齿
            customer_phone = (TextView) findViewById(R.id.customer_phone);
            visit_time = (TextView) findViewById(R.id.visit_time);
            visit_content = (TextView) findViewById(R.id.visit_content);
            create_time = (TextView) findViewById(R.id.create_time);
            limit_time = (TextView) findViewById(R.id.limit_time);
            audit_name = (TextView) findViewById(R.id.audit_name);
            audit_time = (TextView) findViewById(R.id.audit_time);
            audit_content = (TextView) findViewById(R.id.audit_content);
            current_status = (TextView) findViewById(R.id.current_status);
            layout_limit_time = (LinearLayout) findViewById(R.id.layout_limit_time);
            evidence_tips = (LinearLayout) findViewById(R.id.evidence_tips);

            evidence = (ImageView) findViewById(R.id.evidence);
            evidence2 = (ImageView) findViewById(R.id.evidence2);
            evidence3 = (ImageView) findViewById(R.id.evidence3);
            evidence4 = (ImageView) findViewById(R.id.evidence4);
            evidence5 = (ImageView) findViewById(R.id.evidence5);
            evidences = (LinearLayout) findViewById(R.id.evidences);
            // Splits evidence_urls on commas and opens GalleryImageActivity with one Photo per
            // URL, using that URL for url, small and thumb; for example "a,b" gives two Photo
            // entries.
            evidences.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (daikanInfo != null) {
						    String evidence_urls = daikanInfo.evidence_urls;
							
                            // A null or blank URL string returns without opening the gallery; the
                            // same happens when the record has not been loaded yet.
                            if (evidence_urls == null || evidence_urls.trim().length() < 1) {
                                return;
                            } else {
                                ArrayList<Photo> list = new ArrayList<Photo>();

                                String[] urls = evidence_urls.split(",");
                                for (int i = 0; i < urls.length; i++) {
                                    Photo FjPhotoObj = new Photo();
                                    FjPhotoObj.url = urls[i];
                                    FjPhotoObj.small = urls[i];
                                    FjPhotoObj.thumb = urls[i];
                                    list.add(FjPhotoObj);
                                }

                                Intent to = new Intent(MyDaiKanInfoActivity.this,
                                        GalleryImageActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("photo_list", list);
                                to.putExtras(bundle);
                                startActivity(to);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            layout_customer_name = (LinearLayout) findViewById(R.id.layout_customer_name);
            final LinearLayout look = (LinearLayout) findViewById(R.id.look);
            final LinearLayout more_info = (LinearLayout) findViewById(R.id.more_info);
            final LinearLayout layout2 = (LinearLayout) findViewById(R.id.retract);
            // look and retract toggle the more_info section, so exactly one of look and more_info
            // is visible after either tap.
            look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    look.setVisibility(View.GONE);
                    more_info.setVisibility(View.VISIBLE);
                }
            });
            layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    look.setVisibility(View.VISIBLE);
                    more_info.setVisibility(View.GONE);
                }
            });

            layout_realty_name = (LinearLayout) findViewById(R.id.layout_realty_name);
            layout_realty_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (daikanInfo != null) {
						    String realty_id = daikanInfo.realty_id;
				
                        // A missing or blank realty_id ignores the tap instead of opening the
                        // realty screen.
                        if (realty_id == null || realty_id.trim().length() < 1) {
                            return;
                        } else {
                            Intent intent = new Intent(MyDaiKanInfoActivity.this, HousesmainActivity.class);
                            intent.putExtra("realty_id", realty_id);
                            startActivity(intent);
                        }
                    }
                }
            });

            // The DAO is created and registered only once; onDestroy removes the listener. The
            // reply to getDaiKanInfoById comes back through OnMessageResponse with a URL ending in
            // "/rs/baobei/daikaninfo".
            if (daiKanDao == null) {
                daiKanDao = new DaiKanDAO(this);
                daiKanDao.addResponseListener(this);
            }
            daiKanDao.getDaiKanInfoById(daikanId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the loaded record into a DaiKan that is passed as the serializable extra "dai_kan",
     * then picks the next screen from status and evidence. Status 3 and status 1 without evidence
     * open MyBaobeiToDaikanActivity; status 2 and 5 open either that screen, a choice dialog or
     * MyChengJiaoCommitActivity. Any other status, or no loaded record, does nothing, and any
     * exception is swallowed.
     */
    private void intent() {
        try {
            if (daikanInfo != null) {
                DaiKan daikan = new DaiKan();
                daikan.id = daikanInfo.id;
                daikan.sn = daikanInfo.sn;
                daikan.customer_id = daikanInfo.customer_id;
                daikan.customer_name = daikanInfo.customer_name;
                daikan.customer_phone = daikanInfo.customer_phone;
                daikan.customer_url = daikanInfo.customer_url;
                daikan.realty_id = daikanInfo.realty_id;
                daikan.realty_name = daikanInfo.realty_name;

                daikan.visit_time = daikanInfo.visit_time;
                daikan.visit_content = daikanInfo.visit_content;

                daikan.evidence_url = daikanInfo.evidence_url;
                daikan.evidence_urls = daikanInfo.evidence_urls;

                daikan.status = daikanInfo.status;

                daikan.baobeiId = daikanInfo.baobeiId;
                daikan.isShowphone = daikanInfo.isShowphone;

                // The combined customer list is copied only when it is non-null, not the literal
                // string "null" and not empty; otherwise the DaiKan keeps its default value.
                if (daikanInfo.customerIdsAndName != null
                        && !daikanInfo.customerIdsAndName.equals("null")
                        && daikanInfo.customerIdsAndName.length() > 0) {
                    daikan.customerIdsAndName = daikanInfo.customerIdsAndName;
                }

                // Status 1 with neither evidence field set goes to the edit screen with
                // option_type 3 and request code 5; status 1 with evidence present falls through
                // every branch and does nothing.
                if (daikanInfo.status == 1 && TextUtil.isEmpty(daikanInfo.evidence_url) && TextUtil.isEmpty(daikanInfo.evidence_urls)) {
                    // 直接到带看单修改状态
                    Intent intent = new Intent(MyDaiKanInfoActivity.this,
                            MyBaobeiToDaikanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("option_type", 3);
                    bundle.putSerializable("dai_kan", daikan);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 5);
                } else if (daikanInfo.status == 3) {// 修改状态
                    Intent intent = new Intent(MyDaiKanInfoActivity.this,
                            MyBaobeiToDaikanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("option_type", 2);
                    bundle.putSerializable("dai_kan", daikan);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 5);
                } else if (daikanInfo.status == 2 || daikanInfo.status == 5) {// 成交状态
                    // The first two branches treat both empty fields and fields holding the
                    // literal string "null" as missing evidence, but only when uploadView is true;
                    // both lead to the edit screen with option_type 3.
                    if ((TextUtil.isEmpty(daikanInfo.evidence_urls) && TextUtil
                            .isEmpty(daikanInfo.evidence_url)) && daikanInfo.uploadView) {
                        // 直接到带看单修改状态
                        Intent intent = new Intent(MyDaiKanInfoActivity.this,
                                MyBaobeiToDaikanActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("option_type", 3);
                        bundle.putSerializable("dai_kan", daikan);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 5);
                    } else if (("null".equals(daikanInfo.evidence_urls) && "null"
                            .equals(daikanInfo.evidence_url)) && daikanInfo.uploadView) {
                        // 直接到带看单修改状态
                        Intent intent = new Intent(MyDaiKanInfoActivity.this,
                                MyBaobeiToDaikanActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("option_type", 3);
                        bundle.putSerializable("dai_kan", daikan);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 5);
                    } else if ((TextUtil.isEmpty(daikanInfo.evidence_urls) && TextUtil
                            .isEmpty(daikanInfo.evidence_url)) && !daikanInfo.uploadView && daikanInfo.status != 5) {

                        Resources resource = this.getResources();
                        final MyDialog dialog = new MyDialog(this, "友情提示",
                                "您还有带看单未上传\n是否需要上传?");
                        dialog.dialog_title.setVisibility(View.VISIBLE);
                        Drawable drawble = resource
                                .getDrawable(android.R.drawable.ic_dialog_alert);
                        dialog.setIcon(drawble);
                        dialog.positive.setText("继续转成交");
                        dialog.negative.setText("上传带看单");
                        dialog.positive.setTextColor(Color.BLACK);
                        dialog.negative.setTextColor(Color.BLACK);
                        dialog.negative.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 直接到带看单修改状态
                                Intent intent = new Intent(MyDaiKanInfoActivity.this,
                                        MyBaobeiToDaikanActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("option_type", 3);
                                bundle.putSerializable("dai_kan", daikan);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 5);
                                dialog.dismiss();
                            }
                        });
                        dialog.positive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MyDaiKanInfoActivity.this, MyChengJiaoCommitActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("option_type", 1);
                                bundle.putSerializable("dai_kan", daikan);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 6);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        Intent intent = new Intent(MyDaiKanInfoActivity.this, MyChengJiaoCommitActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("option_type", 1);
                        bundle.putSerializable("dai_kan", daikan);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 6);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The first call creates the adapter over evidence_url_list and attaches it to the grid; later
     * calls only tell the existing adapter that the shared list has changed.
     */
    private void setdata() {
        if (adapter == null) {
            adapter = new CommonAdapter<String>(MyDaiKanInfoActivity.this, evidence_url_list, R.layout.photo_item) {

                @Override
                public void convert(final ViewHolder helper, final String item) {

                    final FrameLayout view_content = (FrameLayout) helper.getConvertView().findViewById(R.id.view);
                    ViewGroup.LayoutParams params = view_content.getLayoutParams();
                    // Each cell is a third of the grid width, with height = width * 129 / 110 - 6
                    // in integer math. For a 990 px grid, the width is 330 and the height is 330 *
                    // 129 / 110 = 387, minus 6 = 381.
                    params.width = MyDaiKanInfoActivity.this.width / 3;
                    params.height = params.width * 129 / 110;
                    params.height = params.height - 6;
                    view_content.setLayoutParams(params);

                    final ImageView imag = (ImageView) helper.getConvertView().findViewById(R.id.imag);
                    helper.setVisibility(R.id.delete, View.GONE);
                    ImageLoader.getInstance().displayImage(item, imag, ZalteZaApp.options);
                    imag.setVisibility(View.VISIBLE);
                    helper.setVisibility(R.id.show, View.GONE);
                    // The empty string is the add cell: the image and delete icon are hidden and
                    // the R.id.show placeholder is shown instead.
                    if ("".equals(item)) {

                        imag.setVisibility(View.GONE);
                        helper.setVisibility(R.id.show, View.VISIBLE);
                        helper.setVisibility(R.id.delete, View.GONE);

                    } else {
                        // A real URL is loaded again through OkUtils after the ImageLoader call
                        // above, and the delete icon is shown for it.
                        OkUtils.setImag(MyDaiKanInfoActivity.this, item, imag);
                        imag.setVisibility(View.VISIBLE);
                        helper.setVisibility(R.id.show, View.GONE);
                        helper.setVisibility(R.id.delete, View.VISIBLE);
                        helper.getConvertView().findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position is looked up with indexOf when the icon is tapped,
                                // because earlier deletions shift the list after this cell was
                                // bound; with duplicate URLs, indexOf returns the first match.
                                deletePhoto(null, evidence_url_list.indexOf(item));
                            }
                        });
                    }
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            // Tapping a real image opens the gallery over a Photo list built from
                            // every entry in evidence_url_list, in list order.
                            if (!"".equals(item)) {
                                ArrayList<Photo> list = new ArrayList<Photo>();
                                for (int i = 0; i < evidence_url_list.size(); i++) {
                                    Photo FjPhotoObj = new Photo();
                                    FjPhotoObj.url = evidence_url_list.get(i);
                                    FjPhotoObj.small = evidence_url_list.get(i);
                                    FjPhotoObj.thumb = evidence_url_list.get(i);
                                    list.add(FjPhotoObj);
                                }

                                Intent to = new Intent(MyDaiKanInfoActivity.this,
                                        GalleryImageActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("photo_list", list);
                                to.putExtras(bundle);
                                startActivity(to);
                            } else {
                                try {
                                    // The add cell asks for camera and storage permissions through
                                    // PermissionsUtils and shows the photo chooser once they are
                                    // granted; at five or more images it only shows a toast.
                                    if (imgnum < 5) {
                                        PermissionsUtils.request(MyDaiKanInfoActivity.this._activity, "该功能需要相机权限和读写权限来拍照或者获取图片", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showChoosePhotoDialog();
                                            }
                                        }, PermissionsUtils.camera);
                                    }else{
                                        ToastView toast = new ToastView(MyDaiKanInfoActivity.this.getApplicationContext(), "最多只能上传5张成交单!");
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    });

                }
            };

            grid_view.setAdapter(adapter);
            // 防止自动获取焦点
            scollview.setFocusable(true);
            scollview.setFocusableInTouchMode(true);
            scollview.requestFocus();
        } else {
            adapter.notifyDataSetChanged();
            // Besides the immediate refresh, a second notifyDataSetChanged is posted to run 6000
            // ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 6000);

        }
    }

    /**
     * Asks for confirmation before removing the image at pos. On confirm, the count is
     * decremented, the entry is removed and the grid is refreshed; iv is optional and is hidden
     * when given.
     */
    public void deletePhoto(final ImageView iv, final int pos){
        final MyDialog dialog = new MyDialog(this, "提示", "是否删除该带看图片");
        dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgnum--;
                evidence_url_list.remove(pos);
                adapter.notifyDataSetChanged();

                // Removing the last image clears evidence_url, so no previous upload URL is left
                // behind.
                if (imgnum == 0) {
                    evidence_url = "";
                }

                // At five images the list had no add cell, so dropping to four appends one at the
                // end. For example, five URLs become four URLs plus "", which gives five cells
                // again.
                if(imgnum == 4){ //加上添加图片的逻辑
                    evidence_url_list.add(evidence_url_list.size(),"");
                }

                if (iv != null)
                    iv.setVisibility(View.GONE);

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

    /**
     * A new dialog is created on every call, and its reference is kept so onGallery and onTake can
     * dismiss it after starting their intents.
     */
    private void showChoosePhotoDialog() {
        choosePhoneDialog = new ChoosePhotoDialogFragment();
        choosePhoneDialog.setOnDialogItemClickListener(MyDaiKanInfoActivity.this);
        choosePhoneDialog.show(getSupportFragmentManager(), "choosePhotoDialog");
    }

    /**
     * Fills the screen from daiKanDao.daikanInfo and returns early if the DAO has no record. It
     * runs again after every refetch, so status_view is cleared before the head view is added to
     * avoid stacking duplicates.
     */
    private void init() {
        if (daiKanDao.daikanInfo == null) {
            return;
        }

        daikanInfo = daiKanDao.daikanInfo;
        status_view.removeAllViews();
        businessHeadview = new BusinessHeadview(this, daikanInfo);
        businessHeadview.adddaikanview(status_view);
        daikan_id.setText(daikanInfo.sn);
        
        // The value comes from the launch intent, not from the server, and overwrites the record's
        // field; when it is empty the whole row is hidden.
        daikanInfo.baobeizhuandaikanren = getIntent().getStringExtra("baobeizhuandaikanren");
        //增加报备转带看单人
        if (!TextUtil.isEmpty(daikanInfo.baobeizhuandaikanren)) {
	        baobeizhuandaikanren.setText(daikanInfo.baobeizhuandaikanren);
        } else {
        	baobeizhuan.setVisibility(View.GONE);
        }
        
        // customerIdsAndName holds comma-separated id:name pairs, split through
        // CommonUtils.getMyArray. Only the names are joined, and the trailing comma is cut off, so
        // "1:A,2:B" shows as "A,B".
        if (daikanInfo.customerIdsAndName != null && !daikanInfo.customerIdsAndName.equals("null")
                && daikanInfo.customerIdsAndName.length() > 0) {
            String[] strArr = CommonUtils.getMyArray(",", daikanInfo.customerIdsAndName);
            String name = "";
            for (int j = 0; j < strArr.length; j++) {
                String[] idAndName = CommonUtils.getMyArray(":", strArr[j]);
                name += idAndName[1] + ",";
            }
            name = name.substring(0, name.length() - 1);

            customer_name.setText(name);
            customer_gender.setText(daikanInfo.customer_gender);
            customer_phone.setText(daikanInfo.customer_phone);
        } else {
            customer_name.setText(daikanInfo.customer_name);
            customer_gender.setText(daikanInfo.customer_gender);
            customer_phone.setText(daikanInfo.customer_phone);
        }
        customer_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.callphone(MyDaiKanInfoActivity.this, daikanInfo.customer_phone);
            }
        });
        name.setText(daikanInfo.realty_name);
        realty_name.setText(daikanInfo.realty_name);
        visit_time.setText(daikanInfo.visit_time);
        visit_content.setText(daikanInfo.visit_content);
        create_time.setText(daikanInfo.create_time);
        // An empty limit time is shown as a fixed long-term-validity text instead of a blank.
        if (daikanInfo.limit_time.toString() == "" || daikanInfo.limit_time.toString().equals("")) {
            limit_time.setText("长期有效");
        } else {
            limit_time.setText(daikanInfo.limit_time);
        }
        audit_name.setText(daikanInfo.audit_name);
        audit_time.setText(daikanInfo.audit_time);
        audit_content.setText(daikanInfo.audit_content);
        
        // The server sends the literal string "null" for a missing viewer name or phone, which is
        // shown as blank text.
        if(daikanInfo.viewMan.equals("null")){
			viewMan.setText("");
		}else{
			viewMan.setText(daikanInfo.viewMan);
		}
		
		// The dial handler is attached only when a real phone number is present.
		if(daikanInfo.viewTel.equals("null")){
			viewTel.setText("");
		}else{
			viewTel.setText(daikanInfo.viewTel);
			viewTel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Util.callphone(MyDaiKanInfoActivity.this, daikanInfo.viewTel);
				}
			});
		}

        // Evidence counts as present only when it is non-null, non-blank and not the literal
        // "null". The grid list is then rebuilt from the comma-split URLs, imgnum is set to their
        // count and the add cell is appended under five. For example, "u1,u2,u3" gives [u1, u2,
        // u3, ""] with imgnum 3.
        String evidence_urls = daikanInfo.evidence_urls;
        if (evidence_urls != null && evidence_urls.trim().length() > 0 && !"null".equals(evidence_urls)) {
            evidence_tips.setVisibility(View.GONE);
            String[] urls = evidence_urls.split(",");
            evidence_url_list.clear();
            for (int i = 0; i < urls.length; i++) {
                evidence_url_list.add(urls[i]);
            }
            imgnum = urls.length;
            if (imgnum < 5) {
                evidence_url_list.add("");
            }
            setdata();
            // Shows the first N thumbnail slots for 1 to 5 URLs; a count above five matches no
            // case, so no thumbnails are shown.
            switch (urls.length) {
	            case 1:
	                evidence.setVisibility(View.VISIBLE);
	                ImageLoader.getInstance().displayImage(urls[0], evidence, ZalteZaApp.options);
	                break;
	            case 2:
	                evidence.setVisibility(View.VISIBLE);
	                ImageLoader.getInstance().displayImage(urls[0], evidence, ZalteZaApp.options);
	                evidence2.setVisibility(View.VISIBLE);
	                ImageLoader.getInstance().displayImage(urls[1], evidence2, ZalteZaApp.options);
	                break;
	            case 3:
	                evidence.setVisibility(View.VISIBLE);
	                ImageLoader.getInstance().displayImage(urls[0], evidence, ZalteZaApp.options);
	                evidence2.setVisibility(View.VISIBLE);
	                ImageLoader.getInstance().displayImage(urls[1], evidence2, ZalteZaApp.options);
	                evidence3.setVisibility(View.VISIBLE);
	                ImageLoader.getInstance().displayImage(urls[2], evidence3, ZalteZaApp.options);
	                break;
	            case 4:
	                evidence.setVisibility(View.VISIBLE);
	                ImageLoader.getInstance().displayImage(urls[0], evidence, ZalteZaApp.options);
	                evidence2.setVisibility(View.VISIBLE);
	                ImageLoader.getInstance().displayImage(urls[1], evidence2, ZalteZaApp.options);
	                evidence3.setVisibility(View.VISIBLE);
	                ImageLoader.getInstance().displayImage(urls[2], evidence3, ZalteZaApp.options);
	                evidence4.setVisibility(View.VISIBLE);
	                ImageLoader.getInstance().displayImage(urls[3], evidence4, ZalteZaApp.options);
	                break;
	            case 5:
	                evidence.setVisibility(View.VISIBLE);
	                ImageLoader.getInstance().displayImage(urls[0], evidence, ZalteZaApp.options);
	                evidence2.setVisibility(View.VISIBLE);
	                ImageLoader.getInstance().displayImage(urls[1], evidence2, ZalteZaApp.options);
	                evidence3.setVisibility(View.VISIBLE);
	                ImageLoader.getInstance().displayImage(urls[2], evidence3, ZalteZaApp.options);
	                evidence4.setVisibility(View.VISIBLE);
	                ImageLoader.getInstance().displayImage(urls[3], evidence4, ZalteZaApp.options);
	                evidence5.setVisibility(View.VISIBLE);
	                ImageLoader.getInstance().displayImage(urls[4], evidence5, ZalteZaApp.options);
	                break;
            }
        } else {
            // Without evidence the tips row is shown and every thumbnail is hidden; the grid list
            // and imgnum are left as they were.
            evidence_tips.setVisibility(View.VISIBLE);
            evidence.setVisibility(View.GONE);
            evidence2.setVisibility(View.GONE);
            evidence3.setVisibility(View.GONE);
            evidence4.setVisibility(View.GONE);
            evidence5.setVisibility(View.GONE);
        }
        // The bottom bar starts hidden, and each status branch below shows it again when that
        // status has an action.
        buttom_linearLayout.setVisibility(View.GONE);
        // Status 1: the bar is shown, labelled for upload, only when both evidence fields are
        // empty, which matches the status 1 route in intent().
        if (daikanInfo.status == 1) {// 审核中
            current_status.setText(R.string.daikan_status_pending_approval);
            tips.setTextColor(0xff27a0ff);
            tips.setText("*带看单审核中");
            top_right_button.setVisibility(View.GONE);
            layout_limit_time.setVisibility(View.VISIBLE);
            if ((TextUtil.isEmpty(daikanInfo.evidence_urls) && TextUtil
                    .isEmpty(daikanInfo.evidence_url))) {
                buttom_linearLayout.setVisibility(View.VISIBLE);
                idlog.setVisibility(View.VISIBLE);
                idlog.setText("上传带看单");
            } else {
                buttom_linearLayout.setVisibility(View.GONE);
                idlog.setVisibility(View.GONE);
            }
        } else if (daikanInfo.status == 2) {// 审核通过
            current_status.setText(R.string.daikan_status_ok);
            tips.setText("*带看单审核通过");
            tips.setTextColor(0xff24ccaa);
            if (daikanInfo.filingType == 1) {
                top_right_button.setVisibility(View.GONE);
                top_right_text.setText(R.string.daikan_option_to_chengjiao);
                layout_limit_time.setVisibility(View.GONE);
            } else {
                top_right_button.setVisibility(View.GONE);
                top_right_text.setText(R.string.daikan_option_to_chengjiao);
                layout_limit_time.setVisibility(View.VISIBLE);
                buttom_linearLayout.setVisibility(View.VISIBLE);
                idlog.setText(R.string.daikan_option_to_chengjiao);
                idlog.setVisibility(View.VISIBLE);
                if ((TextUtil.isEmpty(daikanInfo.evidence_url) && TextUtil.isEmpty(daikanInfo.evidence_urls)) && daikanInfo.uploadView) {
                    idlog.setText("上传带看单");
                } else if (("null".equals(daikanInfo.evidence_url) && "null".equals(daikanInfo.evidence_urls)) && daikanInfo.uploadView) {
                    idlog.setText("上传带看单");
                }
            }
        } else if (daikanInfo.status == 3) {// 审核未通过
            current_status.setText(R.string.daikan_status_invalid);
            tips.setTextColor(0xfffa3d20);
            tips.setText("*带看单审核不通过");
            top_right_button.setVisibility(View.GONE);
            top_right_text.setText(R.string.daikan_option_edit);
            layout_limit_time.setVisibility(View.GONE);
            buttom_linearLayout.setVisibility(View.VISIBLE);
            buttom_linearLayout.setBackgroundColor(0xfffa3d20);
            idlog.setBackgroundColor(0xfffa3d20);
            idlog.setText("重新提交");
            idlog.setTextColor(Color.WHITE);
            idlog.setVisibility(View.VISIBLE);
        } else if (daikanInfo.status == 5) {
            if (daikanInfo.filingType == 1) {
                buttom_linearLayout.setVisibility(View.GONE);
            } else {
                tips.setTextColor(0xff24ccaa);
                tips.setText("*带看单审核通过");
                current_status.setText(R.string.daikan_status_to_chengjiao);
                layout_limit_time.setVisibility(View.GONE);
                buttom_linearLayout.setVisibility(View.VISIBLE);
                idlog.setText(R.string.daikan_option_to_chengjiao);
                idlog.setVisibility(View.VISIBLE);
            }

        } else if (daikanInfo.status == 4) {// 过期失效
            current_status.setText(R.string.daikan_status_failure);
            layout_limit_time.setVisibility(View.GONE);
            tips.setText("*带看单过期失效");
            tips.setTextColor(0xfffa3d20);
        }

        //统一规定隐藏的时候不能做其他操作
        if (isHide) {
            top_right_button.setVisibility(View.GONE);
            buttom_linearLayout.setVisibility(View.GONE);
        }

        // A multi-customer record opens AddCustomerListActivity with the raw id:name string;
        // otherwise the row opens MyCustomerDetailsActivity in read-only mode for customer_id,
        // ignoring a blank id.
        if (daikanInfo.customerIdsAndName != null && !daikanInfo.customerIdsAndName.equals("null")
                && daikanInfo.customerIdsAndName.length() > 0) {
            layout_customer_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent new1 = new Intent(MyDaiKanInfoActivity.this, AddCustomerListActivity.class);
                    new1.putExtra("customer_ids", daikanInfo.customerIdsAndName);
                    startActivity(new1);
                }
            });
        } else {
            layout_customer_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (daikanInfo != null) {
					    String customer_id = daikanInfo.customer_id;
						
                        if (customer_id == null || customer_id.trim().length() < 1) {
                            return;
                        } else {
                            Intent intent = new Intent(MyDaiKanInfoActivity.this, MyCustomerDetailsActivity.class);
                            intent.putExtra("id", customer_id);
                            intent.putExtra("read_only", 1);
                            startActivity(intent);
                        }
                    }
                }
            });
        }

    }

    /**
     * Handles three kinds of results: photo sources (gallery or camera) that lead to an upload,
     * the refresh codes 133 and 233 that refetch the record and pass a result upward, and the
     * codes 5 and 6 that close this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOAD_IMAGE) {
            if (resultCode == RESULT_OK && data != null) {
                // The picked content URI is resolved to a file path through CommonUtils.getPath.
                // The upload runs only for an existing, non-empty file whose path is not the app's
                // cache folder path.
                File file = new File(CommonUtils.getPath(this, data.getData()));
                if (file.exists() && file.length() > 0 && !file.getAbsolutePath().equals(Environment.getExternalStorageDirectory() + "/Belvovia/cache")) {
                    imageUri = Uri.fromFile(file);
                    uploadImageByUri();
                }
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                // The camera app wrote its image to the fixed path given in onTake, so the same
                // path is read back here.
                imageUri = Uri.fromFile(getPhotoFile());
                uploadImageByUri();
            }
        }
        // Code 133 with data refetches the record and sets result 133 on this screen, carrying a
        // "photo" extra back to the caller.
        if (resultCode == 133) {
            if(data != null){
                daiKanDao.getDaiKanInfoById(daikanId);
                Intent results = new Intent();
                results.putExtra("photo", "www.host.example");
                setResult(133, results);
            }
        }

        // Codes 5 and 6 mean a child screen finished the flow, so the same code is passed to the
        // caller and this screen closes. Code 233 with data refetches the record and forwards the
        // child's data unchanged.
        if (resultCode == 5) {
            setResult(5, new Intent());
            finish();
        } else if (resultCode == 6) {
            setResult(6, new Intent());
            finish();
        } else if (resultCode == 233) { //刷新带看单状态

            if(data != null){

                daiKanDao.getDaiKanInfoById(daikanId);

                setResult(233, data);  //要继续往上传回一个标识
            }
        }
    }

    /**
     * Dispatches on the request URL suffix. An upload save shows a toast and refetches, and that
     * refetch comes back through the daikaninfo branch, which runs init and then asks CaseUserDAO
     * for the case user by the record's sn.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/manager/baobei/viewUpload")) {
            Util.showToastView(MyDaiKanInfoActivity.this, "保存带看单成功");
            daiKanDao.getDaiKanInfoById(daikanId);
        }
        if (url.endsWith("/rs/baobei/daikaninfo")) {
            init();

            if (daiKanDao.daikanInfo.sn != null) {
                caseUserDAO = new CaseUserDAO(this);
                caseUserDAO.addResponseListener(this);
                caseUserDAO.getCaseUserInfoByView(daiKanDao.daikanInfo.sn);
            }
        }

        if (url.endsWith("/rs/case/getCaseUserInfoByView")) {

            // The case user object is read from data.caseUserInfo; when it is absent nothing is
            // shown.
            final JSONObject finalObj = jo.optJSONObject("data").optJSONObject("caseUserInfo");

            if(finalObj != null){

                TextView case_name = (TextView) findViewById(R.id.case_name);

                // Shows the username and mobile separated by two spaces; a tap dials only when the
                // mobile is non-empty.
                case_name.setText(finalObj.optString("username")+"  " +finalObj.optString("mobile"));

                case_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(!TextUtil.isEmpty(finalObj.optString("mobile"))){
                            Util.callphone(MyDaiKanInfoActivity.this, finalObj.optString("mobile"));
                        }
                    }
                });
            }

        }

    }

    /**
     * Detaches this screen from daiKanDao so replies that arrive after destruction are not
     * delivered to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (daiKanDao != null) {
            daiKanDao.removeResponseListener(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Opens a content picker limited to image types; the chosen URI comes back in onActivityResult
     * under REQUEST_LOAD_IMAGE.
     */
    @Override
    public void onGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_LOAD_IMAGE);
        if (choosePhoneDialog != null)
            choosePhoneDialog.dismiss();

    }

    /**
     * Set by onActivityResult for both photo sources and read by uploadImageByUri.
     */
    Uri imageUri;
    @Override
    public void onTake() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        if (choosePhoneDialog != null)
            choosePhoneDialog.dismiss();

    }

    /**
     * One fixed file is used both for camera output and for the re-encoded upload copy, so each
     * new photo overwrites the previous one.
     */
    private File getPhotoFile() {
        String root = Environment.getExternalStorageDirectory() + "/Belvovia/cache";
        return new File(root, "bbqrd.jpg");
    }


    /**
     * Decodes imageUri at reduced size, deletes the old cache file, writes the bitmap back through
     * BitmapUtils.writeImage1 and uploads it with the decoded width, height and byte count. If
     * decoding fails, it shows an error toast and uploads nothing.
     */
    protected void uploadImageByUri() {
        if (imageUri != null) {
            Bitmap bitmap = decodeUriAsBitmap(imageUri);
            if (bitmap == null) {
                Util.showToastView(MyDaiKanInfoActivity.this, "图片路径错误。请重新选择");
                return;
            }
            File file = getPhotoFile();
            if (file.exists()) {
                file.delete();
            }
            BitmapUtils.writeImage1(file, bitmap);
            int bytes = bitmap.getByteCount();
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();

            uploadImage(file.getAbsolutePath(), width, height, bytes);
            if (bitmap != null) {
                bitmap.isRecycled();
            }
        }
    }

    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 halves each dimension: a 4000 x 3000 image decodes to 2000 x 1500,
            // and at the default ARGB_8888 format getByteCount reports 2000 * 1500 * 4 =
            // 12,000,000.
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * Posts to the UI thread and runs an upload task through executeSingleTask. The background
     * step gets the stored URL from UploadFileDAO and counts as a success only when that URL is
     * non-null; a progress message is shown before the task and closed in onFinished for both
     * success and failure.
     */
    private void uploadImage(final String path, final int width, final int height, final int bytes) {

        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(MyDaiKanInfoActivity.this) {
                    String url;

                    @Override
                    protected boolean doInBackground() throws Exception {
                        url = UploadFileDAO.getInstance(MyDaiKanInfoActivity.this).uploadFile(path, width, height, bytes);
                        return url != null;
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        MyDaiKanInfoActivity.this.toShowProgressMsg("正在上传确认单");
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        toShowToast("确认单上传失败");
                    }

                    @Override
                    protected void onSuccess() {
                        evidence_url = url;
                        // imgnum counts the images in the list. init sets it from the server's
                        // images, uploads and deletions here adjust it, and the five-image cap
                        // checks this count.
                        imgnum++;
                        // A relative result is turned into a full address: "a.jpg" becomes
                        // SERVER_PRODUCTION followed by "/pic/a.jpg".
                        if (!evidence_url.startsWith("http")) {
                            evidence_url = BelvoviaAppConst.SERVER_PRODUCTION + "/pic/" + url;
                        }

                        // Inserting at imgnum - 1 after the increment places the new URL just
                        // before the add cell. For example, [u1, u2, ""] with imgnum 2 becomes
                        // imgnum 3 and [u1, u2, new, ""].
                        evidence_url_list.add(imgnum - 1 , evidence_url);

                        // At five images the add cell sits at index 5, after the five URLs, and is
                        // removed so no further uploads are offered: [u1..u5, ""] becomes
                        // [u1..u5].
                        if (imgnum == 5) { //移除添加图片的按钮
                            evidence_url_list.remove(5);
                        }
                        setdata();
                        toShowToast("确认单上传成功");
                    }

                    @Override
                    protected void onFinished() {
                        MyDaiKanInfoActivity.this.toCloseProgressMsg();
                    }
                });
            }
        });
    }
}
