/*
 * Shows one counselor's detail screen. It requests the counselor from OverSeasDao using the "id"
 * intent extra, fills the header views when the DAO calls back OnMessageResponse, and hosts three
 * tab fragments that each get the same id. The shared state is overseasUser on the DAO. Booking,
 * both kinds of sharing and the avatar preview all read it, and they do nothing while it is still
 * null. Sharing offers two paths: a WeChat mini-program card built from the counselor data and the
 * small code image, or a poster dialog that is drawn to a PNG, saved to external storage and sent
 * to the WeChat timeline.
 */
package com.belvovia.activity.overseas;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.model.Photo;
import com.belvovia.model.User;
import com.belvovia.utils.PermissionsUtils;
import com.belvovia.view.ImageViewPlus;
import com.belvovia.view.ViewPageIndicator;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zzhoujay.richtext.RichText;

import datetime.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.tsz.afinal.core.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *顾问详情页
 */
public class CounselorDeatialActivity extends  BaseActivity implements BusinessResponse{
    private LinearLayout info_view;
    private ViewPager id_viewpager;
    private ViewPageIndicator id_viewPageIndicator;
    /**
     * Tab titles shown by the indicator. Their order must match the order initfragment adds the
     * fragments (info, cases, houses), or a label will sit over the wrong page.
     */
    private List<String> mTitile = Arrays.asList("个人介绍", "置业案例", "推荐房源");
    /**
     * Backing list for mAdapter. initfragment fills it before the adapter is attached.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentPagerAdapter mAdapter;
    private CounselorInfoFragment tab01;
    private CounselorCaseFragment tab02;
    private CounselorHouseFragment tab03;
    private OverSeasDao overSeasDao;
    private IWXAPI wxApi;
    private ImageViewPlus id_icon;//顾问头像
    private TextView name,mark,price;

    private String id;//编号
    private TextView setorder;//预约按钮
    private LinearLayout shouye,fenxiang;
    /**
     * Read in initView to size info_view from the screen width.
     */
    private DisplayMetrics displayMetrics;//屏幕宽度
    private ImageView jinggao;
    private TextView save;
    private ImageView back;
    private ImageView photo_temp_small;
    private TextView title;
    /**
     * Snapshot of the poster dialog, written by loadBitmapFromView and read by saveImage, which
     * recycles it once the thumbnail has been made.
     */
    private Bitmap bmp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayMetrics=getResources().getDisplayMetrics();//初始化屏幕宽度
        wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        // The id may be null if the caller did not set the extra. It is passed unchanged to the
        // DAO request and to all three fragments.
        id=getIntent().getStringExtra("id");
        overSeasDao=new OverSeasDao(this);
        // The listener is registered before the request is issued, so the response is delivered to
        // OnMessageResponse on this activity.
        overSeasDao.addResponseListener(this);
        overSeasDao.getcounselorDetail(id);
        setContentView(R.layout.counselor_deatial_activity);
        initView();
    }
    private void initView() {
        shouye=(LinearLayout)findViewById(R.id.shouye);
        shouye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CounselorDeatialActivity.this, BelvoviaMainActivity.class);
                CounselorDeatialActivity.this.startActivity(intent);
                // The static flag on BelvoviaTabsFragment is set right after the main activity is
                // started.
                BelvoviaTabsFragment.singSelect = true;
            }
        });
        fenxiang=(LinearLayout)findViewById(R.id.fenxiang);
        fenxiang=(LinearLayout)findViewById(R.id.fenxiang);
        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Util.isLogin returns false, the share dialog is not opened.
                if(!Util.isLogin(CounselorDeatialActivity.this)){
                    return;
                }
                shareToWeixin();
            }
        });
        photo_temp_small=(ImageView)findViewById(R.id.photo_temp_small);
        back=(ImageView)findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title=(TextView)findViewById(R.id.top_view_text);
        title.setText("顾问详情");

        id_icon=(ImageViewPlus)findViewById(R.id.id_icon);
        name=(TextView)findViewById(R.id.name);
        mark=(TextView)findViewById(R.id.mark);
        info_view=(LinearLayout)findViewById(R.id.info_view);
        ViewGroup.LayoutParams params=info_view.getLayoutParams();
        // The header height is half the screen width because 375/750 is one half. For example,
        // 1080 px wide gives 1080*375/750 = 540 px. The multiply comes before the integer divide
        // so no precision is lost.
        params.height=displayMetrics.widthPixels*375/750;//比例图宽高
        id_viewPageIndicator=(ViewPageIndicator)findViewById(R.id.id_viewPageIndicator);
        id_viewpager=(ViewPager)findViewById(R.id.id_viewpager);


        price=(TextView)findViewById(R.id.price);
        jinggao=(ImageView)findViewById(R.id.jinggao);
        jinggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showinfo();
            }
        });
        setorder=(TextView)findViewById(R.id.setorder);
        setorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Booking is blocked when Util.isadmin1 is true or the detail has not arrived. The
                // id passed on comes from the response, not from the intent.
                if(Util.isadmin1(CounselorDeatialActivity.this)||overSeasDao.overseasUser==null){
                    return;
                }
                Intent intent = new Intent(CounselorDeatialActivity.this, OverSeasOrderActivity.class);
                intent.putExtra("id", overSeasDao.overseasUser.id);
                CounselorDeatialActivity.this.startActivity(intent);
            }
        });
        initfragment();
        // The adapter reads mFragments on every call, so its count is whatever initfragment put
        // there (three).
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        id_viewpager.setAdapter(mAdapter);
        id_viewPageIndicator.colorchage(true);
        id_viewPageIndicator.setVisibleTabCount(3);
        id_viewPageIndicator.setTabsItemTitles(mTitile);
        // Binds the indicator to the pager and starts on the first tab, index 0.
        id_viewPageIndicator.setViewPager(id_viewpager, 0);
    }

    /**
     * Each fragment gets its own Bundle holding the same counselor id. The list is cleared first
     * so that calling this again cannot add duplicates.
     */
    private void initfragment() {
        tab01 = new CounselorInfoFragment();
        Bundle bundle01 = new Bundle();
        bundle01.putString("id",id);
        tab01.setArguments(bundle01);

        tab02 = new CounselorCaseFragment();
        Bundle bundle02 = new Bundle();
        bundle02.putString("id",id);
        tab02.setArguments(bundle02);

        tab03 = new CounselorHouseFragment();
        Bundle bundle03 = new Bundle();
        bundle03.putString("id",id);
        tab03.setArguments(bundle03);

        mFragments.clear();
        mFragments.add(tab01);
        mFragments.add(tab02);
        mFragments.add(tab03);
    }
    //价格说明对话框
    private void showinfo() {
        // Inflated with no parent. The dialog's content view becomes its container.
        final View mView = LayoutInflater.from(CounselorDeatialActivity.this).inflate(R.layout.counselor_price_info, null);
        // The price explanation dialog closes on an outside tap or through its own button.
        final Dialog mDialog = new Dialog(CounselorDeatialActivity.this, R.style.BaseDialog);
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        TextView zhidao=(TextView)mView.findViewById(R.id.zhidao);
        zhidao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Runs for responses from the DAO. url, jo and status are not read. The views change only
        // once the DAO has parsed a non-null overseasUser.
        if(overSeasDao!=null&&overSeasDao.overseasUser!=null){
            // The counselor's code image is loaded into photo_temp_small. Its bitmap later becomes
            // the thumbnail of the mini-program share.
            ImageLoader.getInstance().displayImage(overSeasDao.overseasUser.qcode, photo_temp_small,
                    ZalteZaApp.shareHouseMini_option);
            price.setText("￥"+overSeasDao.overseasUser.cost);
            name.setText(overSeasDao.overseasUser.name+"("+overSeasDao.overseasUser.e_name+")");
            // A professional value that is the literal text "null" or empty shows a placeholder
            // label instead.
            if("null".equals(overSeasDao.overseasUser.professional)||"".equals(overSeasDao.overseasUser.professional)){
                mark.setText("暂无");
             }else{
                mark.setText(overSeasDao.overseasUser.professional);
            }
            ImageLoader.getInstance().displayImage(overSeasDao.overseasUser.image,id_icon, ZalteZaApp.options);

            // The avatar preview is attached only after data exists. A later response replaces the
            // previous listener.
            id_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full-screen gallery opens with a one-photo list at position 0. An empty
                    // or null image URL leaves the click with no effect.
                    if (overSeasDao.overseasUser.image != null && !overSeasDao.overseasUser.image.equals("")) {
                        ArrayList<Photo> photo_list = new ArrayList<Photo>();
                        Photo photo = new Photo();
                        photo.url = overSeasDao.overseasUser.image;
                        photo_list.add(photo);
                        Intent intent = new Intent(CounselorDeatialActivity.this, GalleryImageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("photo_list", photo_list);
                        intent.putExtras(bundle);
                        intent.putExtra("position", 0);
                        CounselorDeatialActivity.this.startActivity(intent);
                    }
                }
            });
            // statu 0 shows the price and enables booking. statu 1 hides the price, disables the
            // button, greys it and changes its text. Any other value leaves the views as they were
            // laid out.
            if(overSeasDao.overseasUser.statu==0){//可预约
                price.setVisibility(View.VISIBLE);
                setorder.setEnabled(true);
            }else if(overSeasDao.overseasUser.statu==1){//已约满
                price.setVisibility(View.GONE);
                setorder.setEnabled(false);
                setorder.setBackgroundResource(R.drawable.a4a4a4);
                setorder.setText("已约满");
            }
        }
    }
    //分享到微信
    private void shareToWeixin() {
        // Outside touches do not close this dialog. Only an option or the cancel text dismisses
        // it.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.share_to_weixin_dialog);
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout scene_session = (LinearLayout) dialog
                .findViewById(R.id.scene_session);
        LinearLayout scene_timeline = (LinearLayout) dialog
                .findViewById(R.id.scene_timeline);
        LinearLayout smallapp = (LinearLayout) dialog
                .findViewById(R.id.smallapp);
        // The chat-session row is hidden and the mini-program row is shown, so the visible choices
        // are mini-program, poster and cancel.
        scene_session.setVisibility(View.GONE);
        smallapp.setVisibility(View.VISIBLE);
        TextView no = (TextView) dialog.findViewById(R.id.no);

        scene_session.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        smallapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share stays inactive until the counselor detail and its code image have arrived.
                if(overSeasDao.overseasUser==null||!(photo_temp_small.getDrawable() instanceof BitmapDrawable)){
                    return;
                }
                // The share type is recorded on Util before the request goes to WeChat.
                Util.sharetype=3;//小程序分享
                WXMiniProgramObject miniProgramObj =new WXMiniProgramObject();
                miniProgramObj.webpageUrl="http://www.baidu.com";
                miniProgramObj.miniprogramType=WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;//正式版:0，测试版:1，体验版:2
                miniProgramObj.userName="gh_placeholder";     // 小程序原始id
                // The mini-program page gets the counselor id as its query parameter.
                miniProgramObj.path="/overseas_property/pages/adviser/adviserdetails/adviserdetails?id="+overSeasDao.overseasUser.id;            //小程序页面路径
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title=overSeasDao.overseasUser.name;// 小程序消息title
                msg.description=overSeasDao.overseasUser.professional;
                // The guard above ensures the code image has finished loading as a BitmapDrawable.
                // Its bitmap is compressed at quality 30 to form the card thumbnail.
                msg.thumbData = ImageUtils.compressImageByQualityToByte2(((BitmapDrawable)photo_temp_small.getDrawable()).getBitmap(), 30);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the transaction string, which tells
                // one request from the next.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message =  msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
                wxApi.sendReq(req);
                // The dialog closes only after the request is sent. When the guard returns early,
                // the dialog stays open.
                dialog.dismiss();
            }
        });
        scene_timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The poster dialog is built first and the share dialog is dismissed after.
                showview();
                dialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }
    private void showview() {
        // The poster needs both the counselor detail and a stored user. If either is missing, no
        // dialog appears.
        if(overSeasDao.overseasUser==null){
            return;
        }
        User  user= UserDAO.getUser(this);
        if(user==null){
            return;
        }
        final View mView = LayoutInflater.from(CounselorDeatialActivity.this).inflate(R.layout.overseas_guwen_fenxiang, null);
        final Dialog mDialog = new Dialog(CounselorDeatialActivity.this, R.style.BaseDialog);
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        ImageView id_icon=(ImageView)mView.findViewById(R.id.id_icon);
        //显示头像
        UserDAO.user = UserDAO.getUser(this);
        if (!TextUtil.isEmpty(UserDAO.user.logo)) {
            // RoundedBitmapDisplayer(90) rounds the corners with a 90 px radius. RGB_565 uses 2
            // bytes per pixel instead of 4.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.morenincon)
                    .showImageForEmptyUri(R.drawable.morenincon)
                    .showImageOnFail(R.drawable.morenincon).cacheInMemory(true)
                    .cacheOnDisc(true)
                    .displayer(new RoundedBitmapDisplayer(90))
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoader.getInstance().displayImage(UserDAO.user.logo, id_icon, options);
        }
        ImageView view=(ImageView)mView.findViewById(R.id.view);//二维码
        // The same code image as the header is loaded into the poster, with the app's default
        // options.
        ImageLoader.getInstance().displayImage(overSeasDao.overseasUser.qcode, view, ZalteZaApp.options);
        TextView lable=(TextView)mView.findViewById(R.id.lable);
        TextView name=(TextView)mView.findViewById(R.id.name);
        name.setText(user.name);
        TextView content=(TextView)mView.findViewById(R.id.content);
        content.setText(overSeasDao.overseasUser.name);
        lable.setText(overSeasDao.overseasUser.professional);
        // The save field is reassigned each time a poster opens. saveImage hides whichever button
        // was stored last.
        save=(TextView)mView.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission helper receives saveImage as the action to run for the read and
                // write storage permissions.
                PermissionsUtils.request(CounselorDeatialActivity.this._activity, "该功能需要读写权限来保存图片", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveImage(mView,mDialog);
                    }
                }, PermissionsUtils.readAndWrite);
            }
        });
    }
    private void saveImage(View view,Dialog mDialog) {
        // The button is hidden before the snapshot so it does not appear in the saved image. If
        // storage is not mounted, the method returns with the button hidden and the dialog still
        // open.
        save.setVisibility(View.GONE);
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg/WeiXin/";
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return;
        Random random = new Random();

        // The file name is a random non-negative int, for example 123456789.png, in the folder
        // built above.
        String imageName = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        try {
            // The poster view is drawn into bmp while the dialog is still showing, then the dialog
            // is dismissed.
            loadBitmapFromView(view);// 将视图截取为图片
            mDialog.dismiss();
            File file = new File(filePath + imageName + ".png");
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(file);
            // The media scanner broadcast makes the new file show up in the device gallery.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            System.out.println("保存图片成功");
            // The share type is recorded the same way as in the mini-program path before the
            // timeline request.
            Util.sharetype=3;//图片保存分享
            Util.showToastView(this,"图片已保存至相册");
            String imagePath = file.getPath();
            //构建图片对象
            WXImageObject imageObj = null;
            if (StringUtil.isBlank(imagePath)) {
                imageObj = new WXImageObject();
                imageObj.setImagePath(imagePath);
            } else {
                imageObj = new WXImageObject(bmp);
            }
            WXMediaMessage msg = new WXMediaMessage();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            msg.mediaObject = imageObj;
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(),
                    bmp.getHeight(), true);
            bmp.recycle();
            // The thumbnail is compressed at quality 1 to keep thumbData small. The full image
            // travels separately in imageObj.
            msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumbBmp,1);
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // This share goes to the WeChat timeline, not to a chat session.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Renders v at its current size into a new ARGB_8888 bitmap kept in bmp. This uses 4 bytes per
     * pixel, so 1000x1500 takes 6,000,000 bytes. A view with zero width or height makes
     * createBitmap throw, and saveImage catches that.
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE); // 如果不设置canvas画布为白色，则生成透明
        // The view is laid out at the origin with its own size so it draws from the bitmap's
        // top-left corner.
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }
    //结束
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Clears the RichText state kept under this activity once the screen is destroyed.
        RichText.clear(this);
    }


}
