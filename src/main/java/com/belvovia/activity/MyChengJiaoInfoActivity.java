/*
 * Shows one deal record and its evidence photos, with links to related screens. onCreate reads the
 * record id and a hide flag from the launching intent, binds the views and sets listeners that
 * depend only on the layout. onStart asks ChengJiaoDAO for the record each time the activity
 * starts. When the DAO reports the matching URL, OnMessageResponse calls init, which copies the
 * DAO's record into chengjiaoInfo, fills the views and rebinds the record-dependent listeners.
 * Evidence URLs go to up to five image views and to a grid built by setdata. A result code 6 from
 * a child screen closes this one with the same code.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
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
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.mycustomer.MyCustomerDetailsActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.ChengJiaoDAO;
import com.belvovia.model.ChengJiaoInfo;
import com.belvovia.model.Photo;
import com.belvovia.utils.CommonUtils;
import com.belvovia.view.BusinessHeadview;
import com.belvovia.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so ChengJiaoDAO can report fetch results through OnMessageResponse.
 * The listener is added in onCreate and removed in onDestroy.
 */
public class MyChengJiaoInfoActivity extends BaseActivity implements BusinessResponse {
    private TextView title;
    private ImageView back;
    private LinearLayout top_right_button;
    private TextView top_right_text;

    private TextView chengjiao_id;
    private TextView customer_name;
    private TextView customer_phone;
    private TextView daikan_id;
    private TextView realty_name;
    private TextView deal_date;
    private TextView fanghao;
    private TextView huxing;
    private TextView mianji;
    private TextView fukuan;
    private TextView danjia;
    private TextView zongjia;
    private TextView yongjin;
    private TextView yongjinbili;
    private TextView zongyongjin;

    private TextView customerrealname;
    private TextView customer_gender;
    private TextView audit_name;
    private TextView audit_time;
    private TextView audit_content;
    private TextView current_status;
    private ImageView evidence1;
    private ImageView evidence2;
    private ImageView evidence3;
    private ImageView evidence4;
    private ImageView evidence5;
    private LinearLayout evidence_tips;
    private LinearLayout evidences;
    private LinearLayout status_view;
    private MyGridView grid_view;
    private TextView tips;
    private LinearLayout buttom_linearLayout;
    private BusinessHeadview businessHeadview;
    /**
     * Record id from the "chengjiao_id" extra. It is passed to the DAO on every onStart, so the
     * record is fetched again whenever the activity restarts.
     */
    private String chengjiaoId;
    private TextView name;
    private ScrollView scollview;
    /**
     * Grid width in pixels, set once by the layout listener in onCreate. setdata's cells size
     * themselves from it, so it is 0 if cells are bound before that first layout pass.
     */
    private int width;
    private TextView viewTel;
    private TextView viewMan;
    /**
     * Backing list of the grid adapter. init clears and refills it in place, so the adapter that
     * setdata creates once keeps seeing current URLs.
     */
    private List<String> evidence_url_list = new ArrayList<String>();
    private ChengJiaoDAO chengjiaoDao;
    private LinearLayout layout_yongjin;
    private LinearLayout layout_daikan;
    /**
     * Set only in init from the DAO. It stays null until the first matching response, so the click
     * listeners bound in onCreate check it before acting.
     */
    private ChengJiaoInfo chengjiaoInfo;
    private LinearLayout layout_realty_name;
    /**
     * From the "isHide" extra. When true, init hides both edit entry points, whatever the status.
     */
    private boolean isHide;
    private TextView idlog;
    /**
     * Created lazily by the first setdata call and reused after that.
     */
    private CommonAdapter adapter;
    private ViewTreeObserver viewTreeObserver;
    private LinearLayout layout_customer_name;
    private TextView daikanzhuanchengjiaoren;
    private LinearLayout daikanzhuan;
    private View daikanzhuanview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup runs inside one try. An exception is only printed, and any fields after the
        // failing line stay unassigned.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.my_chengjiao_info);

            Intent intent = getIntent();
            chengjiaoId = intent.getStringExtra("chengjiao_id");
            // Defaults to false when the extra is absent, so the status alone decides which edit
            // controls show.
            isHide = intent.getBooleanExtra("isHide", false);
            viewTel = (TextView) findViewById(R.id.viewtel);
            viewMan = (TextView) findViewById(R.id.viewman);
            name = (TextView) findViewById(R.id.name);
            status_view = (LinearLayout) findViewById(R.id.status_view);
            scollview = (ScrollView) findViewById(R.id.scollview);
            grid_view = (MyGridView) findViewById(R.id.grid_view);
            grid_view.setFocusable(false);
            viewTreeObserver = grid_view.getViewTreeObserver();
            // The listener removes itself on its first callback. It reads the grid width once,
            // after layout has given the grid a real size; before that getWidth returns 0.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    grid_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    width = grid_view.getWidth();
                }
            });
            tips = (TextView) findViewById(R.id.tips);
            idlog = (TextView) findViewById(R.id.idlog);
            buttom_linearLayout = (LinearLayout) findViewById(R.id.buttom_linearLayout);
            back = (ImageView) findViewById(R.id.top_view_back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            //代看转成交人
            daikanzhuanchengjiaoren = (TextView) findViewById(R.id.daikanzhuanchengjiaoren);
            daikanzhuan = (LinearLayout) findViewById(R.id.daikanzhuan);
            daikanzhuanview = findViewById(R.id.daikanzhuanview);
            top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
            top_right_text = (TextView) findViewById(R.id.top_right_text);
            top_right_text.setText(R.string.chengjiao_option_edit);
            // Opens the commit screen in edit mode (option_type 3) with the current record.
            // Request code 6 pairs with onActivityResult.
            buttom_linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Taps before the first response do nothing, because chengjiaoInfo is
                        // still null.
                        if (null != chengjiaoInfo) {
                            Intent intent = new Intent(MyChengJiaoInfoActivity.this,
                                    MyChengJiaoCommitActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("option_type", 3);
                            bundle.putSerializable("chengjiao_info", chengjiaoInfo);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 6);
                        }
                    } catch (Exception e) {
                    }

                }
            });
            title = (TextView) findViewById(R.id.top_view_text);
            title.setText(R.string.chengjiao_info);

            chengjiao_id = (TextView) findViewById(R.id.chengjiao_id);
            customer_name = (TextView) findViewById(R.id.customer_name);
            daikan_id = (TextView) findViewById(R.id.daikan_id);
            realty_name = (TextView) findViewById(R.id.realty_name);
            // Underlines the realty_name text. The enclosing layout_realty_name row opens
            // HousesmainActivity for the record's realty_id.
            realty_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            realty_name.getPaint().setAntiAlias(true);
            deal_date = (TextView) findViewById(R.id.deal_date);
            fanghao = (TextView) findViewById(R.id.fanghao);
            huxing = (TextView) findViewById(R.id.huxing);
            mianji = (TextView) findViewById(R.id.mianji);
            fukuan = (TextView) findViewById(R.id.fukuan);
            danjia = (TextView) findViewById(R.id.danjia);
            zongjia = (TextView) findViewById(R.id.zongjia);
            yongjin = (TextView) findViewById(R.id.yongjin);
            yongjinbili = (TextView) findViewById(R.id.yongjinbili);
            zongyongjin = (TextView) findViewById(R.id.zongyongjin);
            customerrealname = (TextView) findViewById(R.id.customerrealname);
            customer_gender = (TextView) findViewById(R.id.customer_gender);
            customer_phone = (TextView) findViewById(R.id.customer_phone);
            audit_name = (TextView) findViewById(R.id.audit_name);
            audit_time = (TextView) findViewById(R.id.audit_time);
            audit_content = (TextView) findViewById(R.id.audit_content);
            current_status = (TextView) findViewById(R.id.current_status);
            evidence_tips = (LinearLayout) findViewById(R.id.evidence_tips);
            evidence1 = (ImageView) findViewById(R.id.evidence1);
            evidence2 = (ImageView) findViewById(R.id.evidence2);
            evidence3 = (ImageView) findViewById(R.id.evidence3);
            evidence4 = (ImageView) findViewById(R.id.evidence4);
            evidence5 = (ImageView) findViewById(R.id.evidence5);

            evidences = (LinearLayout) findViewById(R.id.evidences);
            // Builds a Photo list straight from the comma-separated evidence_url string, using
            // each URL for the url, small and thumb fields, then opens the gallery. A null or
            // blank string does nothing.
            evidences.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != chengjiaoInfo) {
                        try {
                            String evidence_url = chengjiaoInfo.evidence_url;
                            if (null == evidence_url || evidence_url.trim().length() < 1) {
                                return;
                            }
                            ArrayList<Photo> photo_list = new ArrayList<Photo>();
                            // For example, "a.jpg,b.jpg" yields two Photo entries. String.split
                            // drops trailing empty strings, so "a.jpg," yields one.
                            String[] evidence_urls = evidence_url.split(",");

                            for (int i = 0; i < evidence_urls.length; i++) {
                                Photo photo = new Photo();
                                photo.url = evidence_urls[i];
                                photo.small = evidence_urls[i];
                                photo.thumb = evidence_urls[i];
                                photo_list.add(photo);
                            }

                            Intent intent = new Intent(MyChengJiaoInfoActivity.this, GalleryImageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("photo_list", photo_list);
                            intent.putExtras(bundle);
                            MyChengJiaoInfoActivity.this.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            layout_yongjin = (LinearLayout) findViewById(R.id.layout_yongjin);
            layout_daikan = (LinearLayout) findViewById(R.id.layout_daikan);
            // Opens the linked viewing record only when daikan_id is non-blank. It uses request
            // code 6 like the edit screen, so a result code 6 from there also closes this screen.
            layout_daikan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != chengjiaoInfo) {
                        String daikan_id = chengjiaoInfo.daikan_id;
                        if (null == daikan_id || daikan_id.trim().length() <= 0) {
                            return;
                        }
                        Intent intent = new Intent(MyChengJiaoInfoActivity.this, MyDaiKanInfoActivity.class);
                        intent.putExtra("daikan_id", daikan_id);
                        startActivityForResult(intent, 6);
                    }
                }
            });

            // look and retract toggle more_info. look shows the extra section and hides itself;
            // retract hides the section and shows look again.
            final LinearLayout look = (LinearLayout) findViewById(R.id.look);
            final LinearLayout more_info = (LinearLayout) findViewById(R.id.more_info);
            LinearLayout retract = (LinearLayout) findViewById(R.id.retract);

            look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    more_info.setVisibility(View.VISIBLE);
                    look.setVisibility(View.GONE);
                }
            });
            retract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    more_info.setVisibility(View.GONE);
                    look.setVisibility(View.VISIBLE);
                }
            });
            layout_customer_name = (LinearLayout) findViewById(R.id.layout_customer_name);
            layout_realty_name = (LinearLayout) findViewById(R.id.layout_realty_name);
            // Opens HousesmainActivity only when the loaded record has a non-blank realty_id.
            layout_realty_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != chengjiaoInfo) {
                        String realty_id = chengjiaoInfo.realty_id;
                        if (null == realty_id || realty_id.trim().length() <= 0) {
                            return;
                        }
                        Intent intent = new Intent(MyChengJiaoInfoActivity.this, HousesmainActivity.class);
                        intent.putExtra("realty_id", realty_id);
                        MyChengJiaoInfoActivity.this.startActivity(intent);
                    }
                }
            });
            // Creates the DAO and registers this activity as its listener. This must be done
            // before onStart, which calls the DAO without a null check.
            if (null == chengjiaoDao) {
                chengjiaoDao = new ChengJiaoDAO(this);
                chengjiaoDao.addResponseListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the views from the DAO's latest record and rebinds the listeners that read it. It runs
     * after every matching response, so it can run many times in one activity lifetime.
     */
    private void init() {
        // Leaves all views untouched when the DAO holds no record.
        if (null == chengjiaoDao.chengjiaoInfo) {
            return;
        }
        // Empties the status area before the head view adds its views again, so repeated calls
        // don't stack copies.
        status_view.removeAllViews();
        // The head view is built only once, with the first record. Later calls reuse it and only
        // call addchengjiaoview again.
        if (null == businessHeadview) {
            businessHeadview = new BusinessHeadview(MyChengJiaoInfoActivity.this, chengjiaoDao.chengjiaoInfo);
        }
        businessHeadview.addchengjiaoview(status_view);
        chengjiaoInfo = chengjiaoDao.chengjiaoInfo;
        customerrealname.setText(chengjiaoInfo.customerRealName);
        chengjiao_id.setText(chengjiaoInfo.sn);
        daikan_id.setText(chengjiaoInfo.daikan_sn);
        // An empty transfer name hides both the row and its separator view. The other branch never
        // makes them visible again, so once hidden they stay hidden for this activity.
        if (!TextUtil.isEmpty(chengjiaoInfo.daikanzhuanchengjiaoren)) {
            daikanzhuanchengjiaoren.setText(chengjiaoInfo.daikanzhuanchengjiaoren);
        } else {
            daikanzhuan.setVisibility(View.GONE);
            daikanzhuanview.setVisibility(View.GONE);
        }
        // The literal text "null" is treated the same as a null or empty customerIdsAndName, and
        // the single customer_name field is used instead.
        if (chengjiaoInfo.customerIdsAndName != null && !chengjiaoInfo.customerIdsAndName.equals("null") && chengjiaoInfo.customerIdsAndName.length() > 0) {
            String[] customerIdsAndName = CommonUtils.getMyArray(",", chengjiaoInfo.customerIdsAndName);
            String names = "";
            // Each piece returned for "," is split again on ":", and its element 1 is appended
            // with a comma. The substring then drops the final comma, so names Ann and Bob become
            // "Ann,Bob". Each piece must produce at least two elements.
            for (int i = 0; i < customerIdsAndName.length; i++) {
                String[] split = CommonUtils.getMyArray(":", customerIdsAndName[i]);
                names = names + split[1] + ",";
            }
            String substring = names.substring(0, names.length() - 1);
            customer_name.setText(substring);
            customer_gender.setText(chengjiaoInfo.customer_gender);
            customer_phone.setText(chengjiaoInfo.customer_phone);
        } else {
            customer_name.setText(chengjiaoInfo.customer_name);
            customer_gender.setText(chengjiaoInfo.customer_gender);
            customer_phone.setText(chengjiaoInfo.customer_phone);
        }
        // Rebound on each init call. It reads chengjiaoInfo at click time, so it dials the phone
        // of the latest record.
        customer_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.callphone(MyChengJiaoInfoActivity.this, chengjiaoInfo.customer_phone);
            }
        });
        // The commission rows are visible only when the record's isShowCharge flag is set.
        if (chengjiaoInfo.isShowCharge) {
            layout_yongjin.setVisibility(View.VISIBLE);
        } else {
            layout_yongjin.setVisibility(View.GONE);
        }
        realty_name.setText(chengjiaoInfo.realty_name);
        name.setText(chengjiaoInfo.realty_name);
        deal_date.setText(chengjiaoInfo.deal_date);
        fanghao.setText(chengjiaoInfo.fanghao);
        huxing.setText(chengjiaoInfo.huxing);
        mianji.setText(chengjiaoInfo.mianji);
        fukuan.setText(chengjiaoInfo.fukuan);
        // A null unit price or total price shows as empty text and is not passed to the formatter.
        danjia.setText(chengjiaoInfo.danjia == null ? "" : Util.amountFormat.format(chengjiaoInfo.danjia));
        zongjia.setText(chengjiaoInfo.zongjia == null ? "" : Util.amountFormat.format(chengjiaoInfo.zongjia));
        yongjin.setText(Util.amountFormat.format(chengjiaoInfo.yongjin));
        // The commission ratio uses decimalFormat; the money amounts around it use amountFormat.
        yongjinbili.setText(Util.decimalFormat.format(chengjiaoInfo.yongjinbili));
        zongyongjin.setText(Util.amountFormat.format(chengjiaoInfo.zongyongjin));
        audit_name.setText(chengjiaoInfo.audit_name);
        audit_time.setText(chengjiaoInfo.audit_time);
        audit_content.setText(chengjiaoInfo.audit_content);
        // The literal text "null" is shown as empty. Any other value, including an empty one, is
        // shown as is.
        if (chengjiaoInfo.viewMan.equals("null")) {
            viewMan.setText("");
        } else {
            viewMan.setText(chengjiaoInfo.viewMan);
        }
        // The dial listener is attached only when viewTel is not the text "null". When tapped, it
        // dials only a non-empty number.
        if (chengjiaoInfo.viewTel.equals("null")) {
            viewTel.setText("");
        } else {
            viewTel.setText(chengjiaoInfo.viewTel);
            //成交回电
            viewTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtil.isEmpty(chengjiaoInfo.viewTel)) {
                        Util.callphone(MyChengJiaoInfoActivity.this, chengjiaoInfo.viewTel);
                    }
                }
            });
        }
        // A null or blank evidence string shows the tip and hides all five image views. The grid
        // is left as the previous call set it.
        String evidence_url = chengjiaoInfo.evidence_url;
        if (null == evidence_url || evidence_url.trim().length() <= 0) {
            evidence_tips.setVisibility(View.VISIBLE);
            evidence1.setVisibility(View.GONE);
            evidence2.setVisibility(View.GONE);
            evidence3.setVisibility(View.GONE);
            evidence4.setVisibility(View.GONE);
            evidence5.setVisibility(View.GONE);

        } else {
            evidence_tips.setVisibility(View.GONE);
            String[] evidence_urls = evidence_url.split(",");
            // The list is cleared and refilled rather than replaced, so the adapter keeps the same
            // list instance.
            evidence_url_list.clear();
            for (int i = 0; i < evidence_urls.length; i++) {
                evidence_url_list.add(evidence_urls[i]);
            }
            // Runs after the refill, so the grid is created or notified with the new URLs.
            setdata();
            int length = evidence_urls.length;
            // Shows the first N of evidence1..evidence5 for N from 1 to 5. A string such as ","
            // passes the blank check but splits to length 0, which matches case 0 and shows
            // nothing. More than five URLs match no case, so the five views keep their earlier
            // state.
            switch (length) {
                case 0:
                    break;
                case 1:
                    evidence1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(evidence_urls[0], evidence1, ZalteZaApp.options);
                    break;
                case 2:
                    evidence1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(evidence_urls[0], evidence1, ZalteZaApp.options);

                    evidence2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(evidence_urls[1], evidence2, ZalteZaApp.options);
                    break;
                case 3:
                    evidence1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(evidence_urls[0], evidence1, ZalteZaApp.options);
                    evidence2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(evidence_urls[1], evidence2, ZalteZaApp.options);
                    evidence3.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(evidence_urls[2], evidence3, ZalteZaApp.options);
                    break;
                case 4:
                    evidence1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(evidence_urls[0], evidence1, ZalteZaApp.options);
                    evidence2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(evidence_urls[1], evidence2, ZalteZaApp.options);
                    evidence3.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(evidence_urls[2], evidence3, ZalteZaApp.options);
                    evidence4.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(evidence_urls[3], evidence4, ZalteZaApp.options);
                    break;
                case 5:
                    evidence1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(evidence_urls[0], evidence1, ZalteZaApp.options);
                    evidence2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(evidence_urls[1], evidence2, ZalteZaApp.options);
                    evidence3.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(evidence_urls[2], evidence3, ZalteZaApp.options);
                    evidence4.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(evidence_urls[3], evidence4, ZalteZaApp.options);
                    evidence5.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(evidence_urls[4], evidence5, ZalteZaApp.options);
                    break;
            }
        }
        // Status 1 uses the chengjiao_status_invalid label with a red tip. Status 4 uses
        // chengjiao_status_finished, hides the bottom bar and uses a green tip. Statuses 2, 3 and
        // 5 use the pending label, hide both edit controls and use a blue tip. Any other value
        // leaves these views as they were.
        int status = chengjiaoInfo.status;
        switch (status) {
            case 1:
                current_status.setText(R.string.chengjiao_status_invalid);
                tips.setText("*成交确认单审核不通过");
                tips.setTextColor(0xfffa3d20);
                // For status 1, filingType 1 hides both controls. Any other filingType shows the
                // bottom bar and idlog in the tip's red, with a resubmit label.
                if (chengjiaoInfo.filingType == 1) {
                    top_right_button.setVisibility(View.GONE);
                    buttom_linearLayout.setVisibility(View.GONE);
                } else {
                    top_right_button.setVisibility(View.GONE);
                    buttom_linearLayout.setVisibility(View.VISIBLE);
                    idlog.setVisibility(View.VISIBLE);
                    buttom_linearLayout.setBackgroundColor(0xfffa3d20);
                    idlog.setBackgroundColor(0xfffa3d20);
                    idlog.setText("重新提交");
                }
                break;
            case 4:
                current_status.setText(R.string.chengjiao_status_finished);
                buttom_linearLayout.setVisibility(View.GONE);
                tips.setText("*成交确认单审核通过");
                tips.setTextColor(0xff24ccaa);
                break;
            case 2:
            case 3:
            case 5:
                current_status.setText(R.string.chengjiao_status_pending_approval);
                top_right_button.setVisibility(View.GONE);
                buttom_linearLayout.setVisibility(View.GONE);
                tips.setText("*成交确认单审核中");
                tips.setTextColor(0xff27a8cf);
                break;
        }
        // Applied after the status switch, so it overrides anything the switch made visible.
        if (isHide) {
            top_right_button.setVisibility(View.GONE);
            buttom_linearLayout.setVisibility(View.GONE);
        }
        // With a multi-customer string, the row opens AddCustomerListActivity and passes the raw
        // id:name string. Otherwise it opens a read-only MyCustomerDetailsActivity for a non-blank
        // customer_id.
        if (chengjiaoInfo.customerIdsAndName != null && !chengjiaoInfo.customerIdsAndName.equals("null") && chengjiaoInfo.customerIdsAndName.length() > 0) {
            layout_customer_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyChengJiaoInfoActivity.this, AddCustomerListActivity.class);
                    intent.putExtra("customer_ids", chengjiaoInfo.customerIdsAndName);
                    startActivity(intent);
                }
            });
        } else {
            layout_customer_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != chengjiaoInfo) {
                        String customer_id = chengjiaoInfo.customer_id;
                        if (null == customer_id || customer_id.trim().length() <= 0) {
                            return;
                        }
                        Intent intent = new Intent(MyChengJiaoInfoActivity.this,
                                MyCustomerDetailsActivity.class);
                        intent.putExtra("id", customer_id);
                        intent.putExtra("read_only", 1);
                        MyChengJiaoInfoActivity.this.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Only the result code is checked, not the request code. Any child that returns 6 makes this
     * screen return 6 and close, so the caller gets the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 6) {
            this.setResult(6, new Intent());
            finish();
        }

    }

    /**
     * Only responses whose URL ends with the deal fetch path refresh the screen; other DAO
     * responses are ignored.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        if (url.endsWith("/rs/baobei/chenjiao")) {
            init();
        }
    }

    /**
     * Removes this activity from the DAO listeners added in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != chengjiaoDao) {
            chengjiaoDao.removeResponseListener(this);
        }
    }

    /**
     * Runs on every start. Returning from a child screen that did not close this one fetches the
     * record again, and init refreshes the views.
     */
    @Override
    protected void onStart() {
        super.onStart();
        chengjiaoDao.getChengJiaoInfoById(chengjiaoId);
    }

    /**
     * On the first call, creates the adapter over evidence_url_list, attaches it and moves focus
     * to the scroll view. Later calls only notify the adapter, because init has refilled the same
     * list.
     */
    private void setdata() {
        if (adapter == null) {
            adapter = new CommonAdapter<String>(MyChengJiaoInfoActivity.this, evidence_url_list, R.layout.photo_item) {
                @Override
                public void convert(ViewHolder helper, final String url) {
                    FrameLayout select_button = (FrameLayout) helper.getConvertView().findViewById(R.id.view);
                    ViewGroup.LayoutParams laym = select_button.getLayoutParams();
                    // The cell width is a third of the grid width. The height is 129/110 of the
                    // cell width, minus 6, using integer division. For example, width 330 gives a
                    // cell width of 110, a height of 110*129/110 = 129, and 129 - 6 = 123.
                    laym.width = width / 3;
                    laym.height = laym.width * 129 / 110;
                    laym.height = laym.height - 6;

                    select_button.setLayoutParams(laym);
                    ImageView imag = (ImageView) helper.getConvertView().findViewById(R.id.imag);
                    // Hides the delete and show parts of the photo_item cell, so each cell shows
                    // only its image.
                    helper.setVisibility(R.id.delete, View.GONE);
                    ImageLoader.getInstance().displayImage(url, imag, ZalteZaApp.options);
                    imag.setVisibility(View.VISIBLE);
                    helper.setVisibility(R.id.show, View.GONE);
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping any non-empty cell opens the gallery with the whole URL
                            // list, not only the tapped URL.
                            if (!"".equals(url)) {
                                ArrayList<Photo> photo_list = new ArrayList<Photo>();

                                for (int i = 0; i < evidence_url_list.size(); i++) {
                                    Photo photo = new Photo();
                                    photo.url = evidence_url_list.get(i);
                                    photo.small = evidence_url_list.get(i);
                                    photo.thumb = evidence_url_list.get(i);
                                    photo_list.add(photo);
                                }

                                Intent intent = new Intent(MyChengJiaoInfoActivity.this, GalleryImageActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("photo_list", photo_list);
                                intent.putExtras(bundle);
                                MyChengJiaoInfoActivity.this.startActivity(intent);
                            }
                        }
                    });
                }
            };
            grid_view.setAdapter(adapter);
            // grid_view.setFocusable(false) in onCreate keeps focus off the grid. With that, the
            // scroll view requests focus once the grid is first filled.
            scollview.setFocusable(true);
            scollview.setFocusableInTouchMode(true);
            scollview.requestFocus();
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
