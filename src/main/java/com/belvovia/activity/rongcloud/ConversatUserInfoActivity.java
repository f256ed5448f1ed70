/*
 * Shows one user's profile, with picture, name, phone and organisation, and a single button that
 * either leaves for messaging or sends a friend request. onCreate asks ConversationDao for the
 * profile of the "tagerId" extra. Replies from both DAOs arrive in OnMessageResponse, which
 * branches on the URL suffix. The getUserInfo reply fills the views and stores the user's id and
 * type, which the button needs before it can call addFriend. An isFriends or addFriends reply sets
 * isFriend and relabels the button.
 */
package com.belvovia.activity.rongcloud;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.ConversationDao;
import com.belvovia.dao.ConversationMyListDao;
import com.belvovia.model.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversatUserInfoActivity extends BaseActivity implements BusinessResponse {

    private TextView top_view_text;
    private ImageView top_view_back;
    private TextView name, phone, addr;
    private TextView gonext;
    private ImageView img, imgsex;
    private ConversationDao dao;
    private String tagerId;
    private String tagerName;
    private ConversationMyListDao conversationMyListDao;
    /**
     * The current user's id, read from the logininfor preferences, or 0 when none is stored. It is
     * passed to addFriend.
     */
    private int logininfor;
    /**
     * Chooses the button's action. It stays false until an isFriends or addFriends reply sets it.
     */
    private boolean isFriend = false;
    private MyProgressDialog pd;
    //图片加载
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    //朋友ID和类别
    private String userId;
    private String userType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_converdsatuserinfo);
        // Shows a stub image while loading and the group icon for an empty or failed URL. Corners
        // are rounded by 8 pixels, and RGB_565 uses two bytes per pixel instead of ARGB_8888's
        // four.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.group_user_icon)
                .showImageOnFail(R.drawable.group_user_icon)
                .cacheInMemory(true).displayer(new RoundedBitmapDisplayer(8))
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        initView();
        tagerId = getIntent().getStringExtra("tagerId");
        tagerName = getIntent().getStringExtra("tagerName");
        logininfor = getSharedPreferences("logininfor", MODE_PRIVATE).getInt("logininfor", 0);

        dao = new ConversationDao(this);
        dao.addResponseListener(this);
        dao.getUserInfo(tagerId);

        // It is created inside onCreate, so it exists before any tap on gonext can reach the
        // addFriend call.
        conversationMyListDao = new ConversationMyListDao(this);
        conversationMyListDao.addResponseListener(this);
    }

    private void initView() {
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText("详细信息");
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        addr = (TextView) findViewById(R.id.addr);
        gonext = (TextView) findViewById(R.id.gonext);
        gonext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a friend, the button closes ConversatGroupActivity through the shared helper
                // and then closes this screen.
                if (isFriend) {
                    ConversationGroupListActivity.finishActivity(ConversatGroupActivity.class);
                    finish();
                } else {
                    // Without the id and type there is nothing to send, so the user is asked to
                    // wait and the profile is requested again.
                    if (userId != null && userType != null) {
                        conversationMyListDao.addFriend(logininfor, userId, userType);
                    } else {
                        Util.showToastView(ConversatUserInfoActivity.this, "请稍等");
                        dao.getUserInfo(tagerId);
                    }
                }
            }
        });
        img = (ImageView) findViewById(R.id.img);
        imgsex = (ImageView) findViewById(R.id.imgsex);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo,
                                  AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/rongCloud/isFriends")) {
            Status.fromJson(jo.optJSONObject("status"));
            isFriend = jo.optBoolean("data", false);
            if (isFriend) {
                gonext.setText("发送消息");
            } else {
                gonext.setText("添加为好友");
            }
        } else if (url.endsWith("/rs/rongCloud/getUserInfo")) {
            JSONObject js = jo.optJSONObject("data");
            // A reply without a data object leaves the views and userId/userType untouched, so the
            // button keeps asking the user to wait.
            if (js == null) {
                return;
            }
            String Name = js.optString("name");
            String Image = js.optString("image");
            String mobile = js.optString("mobile");
            String brandName = js.optString("brandName");
            imageLoader.displayImage(Image, img, options);
            name.setText(Name);
            phone.setText("联系方式：" + mobile);
            addr.setText("所属机构：" + brandName);
            // optString does not return null for a missing key, so from here on the button's
            // addFriend branch is reachable.
            userId = js.optString("id");
            userType = js.optString("type");

        } else if (url.endsWith("/rs/rongCloud/addFriends")) {
            // Any reply on this URL is treated as success: the button switches to sending messages
            // without looking at the reply body.
            gonext.setText("发送消息");
            Util.showToastView(ConversatUserInfoActivity.this, "添加成功");
            isFriend = true;
        }


    }
}
