/*
 * Binds a list of Promotion items to reusable rows, filling each row's labels, countdown, image
 * and reward-type captions, and wiring three click targets. Tapping the row body opens either a
 * property screen or a web page, depending on the promotion's type. Tapping the share image or
 * share text fires a PromotionDAO validity check and opens a dialog where the user picks a WeChat
 * friend chat or the timeline. wechatShare then builds a webpage message whose URL carries a
 * generated share key, sends it through the IWXAPI instance created during row binding, and
 * records the share details in ShareDAO's static fields.
 */
package com.belvovia.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.SharedWebViewActivityad;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.model.Promotion;
import com.belvovia.model.Session;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionListAdapter extends BaseAdapter implements BusinessResponse {
	private Context context;
	public List<Promotion> list;
	private LayoutInflater inflater;
	/**
	 * Subviews are looked up once per inflated row and stored as the row's tag, so recycled rows
	 * skip findViewById.
	 */
	class ViewHolder {
		TextView name;
		TextView validTime;
		TextView liquan;
		TextView area;
		TextView danwei;
		TextView leixing;
		TextView timer;
		TextView shareText;
		TextView rewardMoney;
		TextView rewardSurplus;
		TextView rewardTransmit;
		TextView rewardValid;
		TextView transmitText;
		TextView totalText;
		TextView totalRestCount;
		ImageView  couponType;
		ImageView  shareImg;
		ImageView listImg;
		ImageView share;
		FrameLayout mylist;
		FrameLayout countdown_layout;
	}
	public PromotionListAdapter(Context context, List<Promotion> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list is reordered.
		return position;
	}
	/**
	 * Reassigned on every getView call; wechatShare uses whichever instance the most recent row
	 * binding created.
	 */
	private IWXAPI wxApi; 
	/**
	 * Created lazily on the first share tap and then shared by the listeners of every row.
	 */
	private PromotionDAO promotionDao;
	public Promotion promotion;
	public ViewHolder holder;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.reward_list_frag_item, null);
			
			viewHolder.name = (TextView) convertView.findViewById(R.id.list_title);
			viewHolder.validTime = (TextView) convertView.findViewById(R.id.reward_valid_time);
			viewHolder.shareText = (TextView) convertView.findViewById(R.id.share_text);
			viewHolder.rewardMoney = (TextView) convertView.findViewById(R.id.reward_money_value);
			viewHolder.listImg = (ImageView) convertView.findViewById(R.id.list_img);
			viewHolder.share = (ImageView) convertView.findViewById(R.id.share);
			viewHolder.shareImg = (ImageView) convertView.findViewById(R.id.share_img);
			viewHolder.rewardTransmit = (TextView) convertView.findViewById(R.id.reward_transmit_value);
			viewHolder.rewardSurplus = (TextView) convertView.findViewById(R.id.reward_surplus_value);
			viewHolder.rewardValid = (TextView) convertView.findViewById(R.id.reward_valid_value);
			viewHolder.totalRestCount = (TextView) convertView.findViewById(R.id.totalRestCount_value);
			viewHolder.mylist = (FrameLayout) convertView.findViewById(R.id.myrewardlist);
			viewHolder.liquan = (TextView) convertView.findViewById(R.id.red_img);
			viewHolder.area = (TextView) convertView.findViewById(R.id.red_tex);
			viewHolder.danwei = (TextView) convertView.findViewById(R.id.danwei);
			viewHolder.leixing=(TextView) convertView.findViewById(R.id.leixing);
			viewHolder.timer=(TextView) convertView.findViewById(R.id.timer);
			viewHolder.countdown_layout=(FrameLayout) convertView.findViewById(R.id.countdown_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A final copy is needed so the anonymous listeners below can capture the holder.
		final ViewHolder holder = viewHolder;
		wxApi = WXAPIFactory.createWXAPI(convertView.getContext(), "WX_APP_ID_PLACEHOLDER");
		wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
		
		 final Promotion promotion = list.get(position);
		holder.name.setText(promotion.getTitle());
		holder.validTime.setText(promotion.getValidTime());
		holder.rewardMoney.setText(promotion.getShareProfit());
		holder.rewardTransmit.setText(promotion.getCurrentCount());
		holder.rewardSurplus.setText(promotion.getTodayRestCount());
		holder.rewardValid.setText(promotion.getEnd_title());
		holder.totalRestCount.setText(promotion.getTotalRestCount());
		// A start date equal to the literal "暂无" hides the countdown; parsing that value fails
		// below, and the catch leaves this visibility in place.
		if(promotion.getStart_date().equals("暂无")){

			holder.countdown_layout.setVisibility(View.GONE);
		}else{
			holder.countdown_layout.setVisibility(View.VISIBLE);
		}
		SimpleDateFormat format=new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		format.format(date);
		// The current time in milliseconds is the base for the countdown difference.
		long date_now_long = date.getTime();
		
		long day ;
		long hour;
		long minute;
		try {
			// Countdown until the promotion starts
			Date date_end = format.parse(promotion.getStart_date());
			format.format(date_end);
			long date_end_long=date_end.getTime();
			long diff_sec=date_end_long-date_now_long;
			// Each unit is the whole count minus the larger units already taken: for diff_sec
			// 90,061,000 ms, day is 1, hour is 25 - 24 = 1, and minute is 1501 - 1440 - 60 = 1.
			day=diff_sec/(24*60*60*1000);
			hour=diff_sec/(60*60*1000)-day*24;
			minute=diff_sec/(60*1000)-day*24*60-hour*60;
			holder.timer.setText("即将开启："+day+"天"+hour+"时"+minute+"分");
			 // A start time at or before now hides the countdown, even though the timer text was
			 // already set.
			 if(diff_sec<=0){
				 holder.countdown_layout.setVisibility(View.GONE);
			 }else{
				 holder.countdown_layout.setVisibility(View.VISIBLE);
			 }
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		ImageLoader.getInstance().displayImage(promotion.getImageUrl(), holder.listImg, ZalteZaApp.options);
		// A null reward type only sets the cash caption; "0" is cash, "1" is coupons, and "2" is
		// points, each with its own unit and label.
		if(promotion.getRewardType()==null){
		holder.liquan.setText("现金");
		}else{
			if(promotion.getRewardType().equals("0")){
				holder.liquan.setText("现金");
				holder.leixing.setText("悬赏金额");
				holder.danwei.setText("元");
			}
			// Coupon rewards show the share count instead of the profit, and expect a non-null
			// coupon type.
			if(promotion.getRewardType().equals("1")){
				holder.rewardMoney.setText(promotion.getShareNum());
				holder.danwei.setText("张");
				if(promotion.getCouponType().equals("1")){
					holder.liquan.setText("礼券");
					holder.leixing.setText("水果券");
				}
				if(promotion.getCouponType().equals("2")){
					holder.liquan.setText("礼券");
					holder.leixing.setText("打车券");
				}
				if(promotion.getCouponType().equals("0")){
					holder.liquan.setText("礼券");
					holder.leixing.setText("通用券");
				}
			}
			if(promotion.getRewardType().equals("2")){
				holder.danwei.setText("分");
				holder.leixing.setText("悬赏金额");
				holder.liquan.setText("积分");
			}
		}
		holder.area.setText(promotion.getArea());
		// A nationwide area ("全国") hides the area label; any other area is shown.
		if(promotion.getArea().equals("全国")){
			holder.area.setVisibility(View.GONE);
		}else{
			holder.area.setVisibility(View.VISIBLE);
		}
		// Checked after the reward-type block, so coupon type "3" overrides those labels whatever
		// the reward type is; the constant-first equals tolerates a null field.
		if ("3".equals(promotion.couponType)) {
			holder.leixing.setText("良果券");
			holder.danwei.setText("张");
			holder.liquan.setText("礼券");
			holder.rewardMoney.setText(promotion.getShareNum());
		}
		 
		final String promotion_id = promotion.getProductId();
		holder.mylist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type "0" is a property and opens its detail screen; any other type opens the
				// promotion URL in a web view.
				if(promotion.getType().equals("0")){
					Intent intent = new Intent(context,HousesmainActivity.class);
					intent.putExtra("realty_id", promotion_id);
					intent.putExtra("realty_url", promotion.getImageUrl());		
					// NEW_TASK lets the start succeed even when the context is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}else{
			    	Intent intent = new Intent(context, SharedWebViewActivityad.class);
					intent.putExtra("weburl", promotion.getUrl());
					// A title that is the literal text "null" is treated as missing and sent as an
					// empty string.
					intent.putExtra("webtitle",promotion.getTitle()!=null&&!promotion.getTitle().trim().equals("null") ? promotion.getTitle() : "");
					intent.putExtra("title",promotion.getTitle()!=null&&!promotion.getTitle().trim().equals("null") ? promotion.getTitle() : "");
					intent.putExtra("id", promotion.getAdId());
					intent.putExtra("description", promotion.getDesc()!=null&&!promotion.getDesc().trim().equals("null") ? promotion.getDesc() : "");
					intent.putExtra("photo_url", promotion.getImageUrl());
					intent.putExtra("isExtUrl", 1);
					// This branch casts the context to Activity for the transition on the next
					// line, so it needs an Activity context.
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}
		});
		
		holder.shareImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// The share image needs no login check, unlike the share text below.
					if (null == promotionDao) {
						promotionDao = new PromotionDAO(context);
					}
					promotionDao.addResponseListener(PromotionListAdapter.this);
					Session.getInstance();
					// The dialog opens right after the request is fired, without waiting for a
					// reply; OnMessageResponse ignores the result.
					promotionDao.isValid2();
					shareToWeixin(promotion,holder);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		holder.shareText.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				try {
					// Only a logged-in user can share from the text; otherwise the tap does
					// nothing.
					if(Util.isLogin(context)){
					if (null == promotionDao) {
						promotionDao = new PromotionDAO(context);
					}
					promotionDao.addResponseListener(PromotionListAdapter.this);
					Session.getInstance();
					promotionDao.isValid2();
					shareToWeixin(promotion,holder);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}});
			
		return convertView;
	}

    /**
     * Shows the share choice dialog. Friend passes flag 0 and timeline passes flag 1, and each
     * choice closes the dialog. Touching outside does not cancel it, so only the three buttons
     * close it.
     */
    private void shareToWeixin(final Promotion promotion,final ViewHolder holder) {
    	final Dialog mDialog = new Dialog(context, R.style.dialog);
    	View view = LayoutInflater.from(context).inflate(R.layout.share_to_weixin_dialog, null);
    	mDialog.setContentView(view);
    	mDialog.setCanceledOnTouchOutside(false);
    	
    	LinearLayout sceneSession = (LinearLayout) view.findViewById(R.id.scene_session);
    	LinearLayout sceneTimeline = (LinearLayout) view.findViewById(R.id.scene_timeline);
    	TextView noView = (TextView) view.findViewById(R.id.no);
    	
    	sceneSession.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wechatShare(promotion,holder, 0);
				mDialog.dismiss();
			}
		});
    	sceneTimeline.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wechatShare(promotion,holder, 1);
				mDialog.dismiss();
			}
		});
    	noView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
    	mDialog.show();
	}
    
    private void wechatShare(Promotion promotion,ViewHolder holder,int flag) {
		try {
			Date date=new Date();
			String share_type;

			if(flag==0){
				share_type="weixin_friend";
			}else{
				share_type="weixin_timeline";
			}
			Session.getInstance();
			 // For example, type "0", product id 12, uid 7 and a friend share give
			 // "12-7-weixin_friend-" followed by the current milliseconds; non-"0" types use the
			 // ad id instead.
			 String shareKey=""+(promotion.getType().equals("0")?promotion.getProductId():promotion.getAdId())+"-"+Session.uid+"-"+share_type+"-"+date.getTime();

			WXWebpageObject webpage = new WXWebpageObject();
			if(promotion.getType().equals("1")){
				// The key is appended directly to the promotion URL with no separator, so the URL
				// must end in a form that accepts it.
				webpage.webpageUrl = promotion.getUrl() + shareKey;
			}else{
				webpage.webpageUrl = promotion.getUrl() + shareKey;
			}
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = promotion.getTitle();
			// Only an empty description gets the fallback text; a null description is passed
			// through as null.
			msg.description = "".equals(promotion.getDesc())?"暂无简介":promotion.getDesc();
			// A default or empty image URL uses the share icon's drawable as the thumbnail,
			// otherwise the loaded list image. Either drawable must be a BitmapDrawable, which is
			// then compressed at quality 30.
			if (promotion.getImageUrl().equals("/upload/image/default_thumbnail.jpg")||promotion.getImageUrl().equals("") ) {
				msg.thumbData = ImageUtils.compressImageByQualityToByte2(((BitmapDrawable)holder.share.getDrawable()).getBitmap(), 30);
			} else {
				msg.thumbData = ImageUtils.compressImageByQualityToByte2(((BitmapDrawable)holder.listImg.getDrawable()).getBitmap(), 30);
				
			}
			
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current milliseconds serve as the request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
			// The product id and ad id are written only when non-null, so a value from an earlier
			// share can remain in ShareDAO.
			if(promotion.getProductId()!=null){
				ShareDAO.realty_id = promotion.getProductId();				
			}
			ShareDAO.shareKey = shareKey;
			if(promotion.getType().equals("1")){
				ShareDAO.shareUrl = promotion.getUrl() + shareKey;
			}else{
				ShareDAO.shareUrl = promotion.getUrl()+ shareKey;
			}
			ShareDAO.shareType = share_type;
			if(promotion.getAdId()!=null){
				ShareDAO.adid = promotion.getAdId();
			}
			if(promotion.getType().equals("1")){
				ShareDAO.type="ad";
			}else{
				ShareDAO.type = "product";		
			}
		} catch (Exception e) {
			e.printStackTrace();
			Util.showToastView(context, "分享失败!");
		}
	}

	/**
	 * Registered on PromotionDAO as the response listener, but it takes no action on replies.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
	}
    
   
}
