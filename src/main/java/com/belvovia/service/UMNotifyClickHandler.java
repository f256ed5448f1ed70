/*
 * Handles clicks on Umeng push notifications that carry a custom action by turning the message's
 * custom JSON into a PushData and opening a matching screen. Title and text are copied from the
 * notification into that PushData. If the app process is alive, one Intent is built and routed by
 * three tests in turn: type, then whether actionId is usable, then the exact action string. Type
 * "2" leads to the manager-package screens, and every other type leads to the regular user
 * screens. If the app is not running, the main activity is started with the PushData attached
 * instead of routing here.
 */
package com.belvovia.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telsavan.manager.activity.ManagerBaoBeiInfoActivity;
import com.telsavan.manager.activity.ManagerChengJiaoInfoActivity;
import com.telsavan.manager.activity.ManagerDaiKanInfoActivity;
import com.telsavan.manager.activity.ManagerMyMessageDetailActivity;
import com.telsavan.manager.activity.count.ManagerFollowActivity;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.activity.InformationDetailsActivity;
import com.belvovia.activity.KeHuTuiJianHuXQActivity;
import com.belvovia.activity.LinkageDetailsActivity;
import com.belvovia.activity.MyAbroadCustomerDetailsActivity;
import com.belvovia.activity.MyBaoBeiInfoActivity;
import com.belvovia.activity.MyChengJiaoInfoActivity;
import com.belvovia.activity.MyDaiKanInfoActivity;
import com.belvovia.activity.MyMessageDetailActivity;
import com.belvovia.activity.MyReferralDetailsActivity;
import com.belvovia.activity.MySharedActivity;
import com.belvovia.activity.ShareWebViewActivitys;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.company.CompanyCheckStatusActivity;
import com.belvovia.activity.mycustomer.CustomerDaiBanDetailsActivity;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.model.PushData;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * Only the custom-action callback is overridden, so the other click callbacks keep the base class
 * behaviour.
 */
public class UMNotifyClickHandler extends UmengNotificationClickHandler {
    /**
     * Receives the clicked message, with msg.custom holding the JSON payload and msg.title and
     * msg.text the visible notification text. Every path through this method ends in exactly one
     * startActivity call: a specific detail screen, a message-detail fallback, or the main
     * activity on a cold start.
     */
    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        final String title = msg.title;
        final String content = msg.text;
        String CustomContent = msg.custom;
        Gson gson = new Gson();
        PushData pushData = new PushData();
        // The PushData created just above is always replaced by this assignment. Gson returns null
        // for a null or empty custom string, which the check below turns into an empty PushData.
        // Text that is not valid JSON for PushData makes fromJson throw, and nothing here catches
        // it.
        pushData = gson.fromJson(CustomContent, PushData.class);
        if (pushData == null) {
            pushData = new PushData();
        }
        // Title and content from the notification override any values parsed from the JSON, so
        // every screen below shows what the user saw in the notification.
        pushData.setTitle(title);
        pushData.setContent(content);

        // This test is the only thing that chooses between navigating straight to a detail screen
        // and going through BelvoviaMainActivity with the payload attached.
        if (MyPushMessageReceiver.isAppAlive(context, context.getPackageName())) {
            //app运行中
            Intent intent = new Intent();
            // The context passed to this callback need not be an Activity, and starting an
            // activity from a non-Activity context requires NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Type is compared as a string, so a null type or any value other than "2" falls to
            // the user branch further down.
            if (pushData.getType() != null && pushData.getType().equals("2")) {//经纪人的
                // actionId must be non-null, non-empty and not the literal text "null". For
                // example, actionId "null" fails this test and goes to the message detail screen
                // whatever the action is.
                if (pushData.getActionId() != null && !"".equals(pushData.getActionId()) && !"null".equals(pushData.getActionId())) {

                    // Action matching is exact and case-sensitive, so for example "Deal" would not
                    // match and would reach the final fallback instead.
                    if (pushData.getAction().equals("brandAut")) {//公司资质认证
                        intent.setClass(context, CompanyCheckStatusActivity.class);
                        context.startActivity(intent);
                    } else if (pushData.getAction().equals("deal")) {// 成交"deal"
                        intent.setClass(context, ManagerChengJiaoInfoActivity.class);
                        // The extra keys chengjiao_id and isAddlogs form the contract with the
                        // target activity; the manager detail screens all receive isAddlogs false.
                        intent.putExtra("chengjiao_id", pushData.getActionId());
                        intent.putExtra("isAddlogs", false);
                        context.startActivity(intent);
                    } else if (pushData.getAction().equals("customerFollowup")) {// 跟进"customerFollowup"
                        // This branch builds a separate Intent instead of reusing intent, so it
                        // has to add NEW_TASK again, and actionId is not passed on.
                        Intent intent1 = new Intent(
                                context,
                                ManagerFollowActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Sets a static flag on BelvoviaTabsFragment before the screen opens.
                        // Because it is process-wide state, it stays true until other code resets
                        // it.
                        BelvoviaTabsFragment.singSelect = true;
                        context.startActivity(intent1);
                    } else if (pushData.getAction().equals("view")) {// 带看"view"
                        intent.setClass(context,
                                ManagerDaiKanInfoActivity.class);
                        intent.putExtra("daikan_id", pushData.getActionId());
                        intent.putExtra("isAddlogs", false);
                        context.startActivity(intent);
                    } else if (pushData.getAction().equals("filing")) {// 报备"filing"
                        intent.setClass(context, ManagerBaoBeiInfoActivity.class);
                        intent.putExtra("baobei_id", pushData.getActionId());
                        intent.putExtra("isAddlogs", false);
                        context.startActivity(intent);
                    } else if (pushData.getAction().equals("ad")) {// 广告"ad"
                        // The ad and resources branches put identical extras but target different
                        // activities. The title, webtitle and description extras take the
                        // notification text, while weburl and photo_url come from the JSON.
                        intent.setClass(context, ShareWebViewActivitys.class);
                        intent.putExtra("weburl", pushData.getUrl());
                        intent.putExtra("title", title);
                        intent.putExtra("webtitle", title);
                        intent.putExtra("id", pushData.getActionId());
                        intent.putExtra("description", content);
                        intent.putExtra("photo_url", pushData.getImageUrl());
                        intent.putExtra("isExtUrl", true);
                        context.startActivity(intent);
                    } else if (pushData.getAction().equals("resources")) {// 资源跳转"resources"
                        intent.setClass(context, SharedWebViewActivity.class);
                        intent.putExtra("weburl", pushData.getUrl());
                        intent.putExtra("title", title);
                        intent.putExtra("webtitle", title);
                        intent.putExtra("id", pushData.getActionId());
                        intent.putExtra("description", content);
                        intent.putExtra("photo_url", pushData.getImageUrl());
                        intent.putExtra("isExtUrl", true);
                        context.startActivity(intent);
                    } else if (pushData.getAction().equals("product")) {// 楼盘动态"product"
                        // productType "0" selects the domestic label; any other non-null value,
                        // including an empty string, takes the overseas branch. The two branches
                        // differ only in the type extra.
                        if (pushData.getProductType().equals("0")) {// 国内
                            intent.setClass(context, InformationDetailsActivity.class);
                            intent.putExtra("realty_id", pushData.getActionId());
                            intent.putExtra("titleName", pushData.getTitle());
                            intent.putExtra("date", pushData.getCreateDate());
                            intent.putExtra("dingbu", pushData.getContent());
                            intent.putExtra("type", "国内");
                            intent.putExtra("realty_url", pushData.getImageUrl());
                            context.startActivity(intent);
                        } else {// 国外
                            intent.setClass(context, InformationDetailsActivity.class);
                            intent.putExtra("realty_id", pushData.getActionId());
                            intent.putExtra("titleName", pushData.getTitle());
                            intent.putExtra("date", pushData.getCreateDate());
                            intent.putExtra("dingbu", pushData.getContent());
                            intent.putExtra("type", "国外");
                            intent.putExtra("realty_url", pushData.getImageUrl());
                            context.startActivity(intent);
                        }
                    } else if (pushData.getAction().equals("newsInformation") || pushData.getAction().equals("productDynamic")) {//行业新闻资讯"newsInformation"/楼盘动态"productDynamic"（资讯）
                        intent.setClass(context, ShareWebViewActivitys.class);
                        String typeId = pushData.getActionId();
                        // The article address is built from the production server constant and
                        // actionId, ignoring the JSON url field. For example, actionId "42" gives
                        // SERVER_PRODUCTION + "/rs/article/view/42.jhtml".
                        String newsUrl = BelvoviaAppConst.SERVER_PRODUCTION + "/rs/article/view/" + typeId + ".jhtml";
                        intent.putExtra("weburl", newsUrl);
                        intent.putExtra("title", "新闻详情");
                        intent.putExtra("place", 0);
                        intent.putExtra("webtitle", "新闻详情");
                        if (pushData.getAction().equals("newsInformation")) {
                            // newsInformation maps to category 5 and productDynamic to category 6.
                            intent.putExtra("articleCategory", 5);
                        } else {
                            intent.putExtra("articleCategory", 6);
                        }
                        // TextUtils.isEmpty treats null and "" alike, so either one makes the
                        // fixed default image address be sent instead.
                        if (TextUtils.isEmpty(pushData.getImageUrl())) {
                            intent.putExtra("photo_url", "http://www.app.example/upload/image/pkb.png");
                        } else {
                            intent.putExtra("photo_url", pushData.getImageUrl());
                        }
                        // The title was set from msg.title above, so it is only null if the
                        // notification had no title. A null title, or one that reads "null" after
                        // trimming, becomes an empty description.
                        intent.putExtra("description", pushData.getTitle() != null && !pushData.getTitle().trim().equals("null") ? pushData.getTitle() : "");
                        // isExtUrl is stored as int 1 here but as boolean true in the ad and
                        // resources branches. Intent extras keep the type they were put with, so
                        // the reading side must match each one.
                        intent.putExtra("isExtUrl", 1);
                        intent.putExtra("id", pushData.getActionId());
                        intent.putExtra("isMini", true);
                        context.startActivity(intent);
                    } else {
                        // Fallback for a usable actionId with an unrecognised action. The message
                        // detail screen receives title, time and content packed in a Bundle under
                        // the key msgBundle.
                        intent.setClass(context, ManagerMyMessageDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", pushData.getTitle());
                        bundle.putString("time", pushData.getCreateDate());
                        bundle.putString("content", pushData.getContent());
                        intent.putExtra("msgBundle", bundle);
                        context.startActivity(intent);
                    }
                } else {
                    // Same fallback when actionId is missing or "null", without looking at the
                    // action at all.
                    intent.setClass(context, ManagerMyMessageDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", pushData.getTitle());
                    bundle.putString("time", pushData.getCreateDate());
                    bundle.putString("content", pushData.getContent());
                    intent.putExtra("msgBundle", bundle);
                    context.startActivity(intent);
                }
            } else {//普通用户
                // Same actionId test as the manager branch; failing it lands on
                // MyMessageDetailActivity below.
                if (pushData.getActionId() != null && !"".equals(pushData.getActionId()) && !"null".equals(pushData.getActionId())) {

                    if (pushData.getAction().equals("myShare")) {//我的分享"myShare"

                        // myShare opens the share list without passing actionId, even though a
                        // usable actionId was needed to reach this point.
                        intent.setClass(context, MySharedActivity.class);
                        context.startActivity(intent);

                    } else if (pushData.getAction().equals("customerTodo")) {//客户待办"customerTodo"

                        intent.setClass(context, CustomerDaiBanDetailsActivity.class);
                        intent.putExtra("id", pushData.getActionId());
                        // The key here is "Type" with a capital letter, distinct from the
                        // lowercase "type" used elsewhere, because extra keys are case-sensitive.
                        intent.putExtra("Type", "richeng");
                        context.startActivity(intent);

                    } else if (pushData.getAction().equals("deal") ) {//成交"deal"
                        intent.setClass(context, MyChengJiaoInfoActivity.class);
                        intent.putExtra("chengjiao_id", pushData.getActionId());
                        // The user detail screens receive isHide true, where the manager screens
                        // received isAddlogs false.
                        intent.putExtra("isHide", true);
                        context.startActivity(intent);
                    } else if (pushData.getAction().equals("view")) {//带看"view"
                        intent.setClass(context,
                                MyDaiKanInfoActivity.class);
                        intent.putExtra("daikan_id", pushData.getActionId());
                        intent.putExtra("isHide", true);
                        context.startActivity(intent);
                    } else if (pushData.getAction().equals("filing")) {//报备"filing"
                        intent.setClass(context,
                                MyBaoBeiInfoActivity.class);
                        Bundle bundle_baobei = new Bundle();
                        // option_type 2 goes into a separate Bundle that putExtras merges into the
                        // intent's extras, alongside baobei_id and isHide.
                        bundle_baobei.putInt("option_type", 2);
                        intent.putExtra("baobei_id", pushData.getActionId());
                        intent.putExtra("isHide", true);
                        intent.putExtras(bundle_baobei);
                        context.startActivity(intent);
                    } else if (pushData.getAction().equals("product")) {// 楼盘动态"product"
                        // Same domestic and overseas split as in the manager branch, with the same
                        // target activity and extras.
                        if (pushData.getProductType().equals("0")) {// 国内
                            intent.setClass(context, InformationDetailsActivity.class);
                            intent.putExtra("realty_id", pushData.getActionId());
                            intent.putExtra("titleName", pushData.getTitle());
                            intent.putExtra("date", pushData.getCreateDate());
                            intent.putExtra("dingbu", pushData.getContent());
                            intent.putExtra("type", "国内");
                            intent.putExtra("realty_url", pushData.getImageUrl());
                            context.startActivity(intent);
                        } else {// 国外
                            intent.setClass(context, InformationDetailsActivity.class);
                            intent.putExtra("realty_id", pushData.getActionId());
                            intent.putExtra("titleName", pushData.getTitle());
                            intent.putExtra("date", pushData.getCreateDate());
                            intent.putExtra("dingbu", pushData.getContent());
                            intent.putExtra("type", "国外");
                            intent.putExtra("realty_url", pushData.getImageUrl());
                            context.startActivity(intent);
                        }
                    } else if (pushData.getAction().equals("newsInformation") || pushData.getAction().equals("productDynamic")) {//行业新闻资讯"newsInformation"/楼盘动态"productDynamic"（资讯）
                        intent.setClass(context, ShareWebViewActivitys.class);
                        String typeId = pushData.getActionId();
                        // Built the same way as in the manager branch: production server constant,
                        // article path, actionId, then the .jhtml suffix.
                        String newsUrl = BelvoviaAppConst.SERVER_PRODUCTION + "/rs/article/view/" + typeId + ".jhtml";
                        intent.putExtra("weburl", newsUrl);
                        intent.putExtra("title", "新闻详情");
                        intent.putExtra("place", 0);
                        intent.putExtra("webtitle", "新闻详情");
                        if (pushData.getAction().equals("newsInformation")) {
                            intent.putExtra("articleCategory", 5);
                        } else {
                            intent.putExtra("articleCategory", 6);
                        }
                        if (TextUtils.isEmpty(pushData.getImageUrl())) {
                            intent.putExtra("photo_url", "http://www.app.example/upload/image/pkb.png");
                        } else {
                            intent.putExtra("photo_url", pushData.getImageUrl());
                        }
                        intent.putExtra("description", pushData.getTitle() != null && !pushData.getTitle().trim().equals("null") ? pushData.getTitle() : "");
                        intent.putExtra("isExtUrl", 1);
                        intent.putExtra("id", pushData.getActionId());
                        intent.putExtra("isMini", true);
                        context.startActivity(intent);
                    } else if (pushData.getAction().equals("ad")) {//广告（"ad"）
                        // In this branch ad goes to SharedWebViewActivity, whereas the manager
                        // branch sends ad to ShareWebViewActivitys.
                        intent.setClass(context, SharedWebViewActivity.class);
                        intent.putExtra("weburl", pushData.getUrl());
                        intent.putExtra("title", title);
                        intent.putExtra("webtitle", title);
                        intent.putExtra("id", pushData.getActionId());
                        intent.putExtra("description", content);
                        intent.putExtra("photo_url", pushData.getImageUrl());
                        intent.putExtra("isExtUrl", true);
                        context.startActivity(intent);
                    } else if (pushData.getAction().equals("resources")) {//资源跳转（"resources"）
                        intent.setClass(context, SharedWebViewActivity.class);
                        intent.putExtra("weburl", pushData.getUrl());
                        intent.putExtra("title", title);
                        intent.putExtra("webtitle", title);
                        intent.putExtra("id", pushData.getActionId());
                        intent.putExtra("description", content);
                        // resources passes an empty photo_url instead of the payload's image
                        // address.
                        intent.putExtra("photo_url", "");
                        intent.putExtra("isExtUrl", true);
                        context.startActivity(intent);
                    } else if (pushData.getAction().equals("referral")) {//内推(referral)
                        intent.setClass(context, MyReferralDetailsActivity.class);
                        // referral, linkage and abrodCustomerFiling share one shape, with actionId
                        // as sn and type as int 1; they differ only in the target activity.
                        intent.putExtra("sn", pushData.getActionId());
                        intent.putExtra("type", 1);
                        context.startActivity(intent);
                    } else if (pushData.getAction().equals("linkage")) {//联动（linkage）
                        intent.setClass(context, LinkageDetailsActivity.class);
                        intent.putExtra("sn", pushData.getActionId());
                        intent.putExtra("type", 1);
                        context.startActivity(intent);
                    } else if (pushData.getAction().equals("abrodCustomerFiling")) {//海外报备（abrodCustomerFiling）
                        intent.setClass(context, MyAbroadCustomerDetailsActivity.class);
                        intent.putExtra("sn", pushData.getActionId());
                        intent.putExtra("type", 1);
                        context.startActivity(intent);
                    } else if (pushData.getAction().equals("customerRecommend")) {//客户推荐"customerRecommend"
                        intent.setClass(context, KeHuTuiJianHuXQActivity.class);
                        // customerRecommend passes actionId under id and nothing else.
                        intent.putExtra("id", pushData.getActionId());
                        context.startActivity(intent);
                    } else {
                        // User-side fallback for an unrecognised action, built like the manager
                        // fallback but opening MyMessageDetailActivity.
                        intent.setClass(context, MyMessageDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", pushData.getTitle());
                        bundle.putString("time", pushData.getCreateDate());
                        bundle.putString("content", pushData.getContent());
                        intent.putExtra("msgBundle", bundle);
                        context.startActivity(intent);
                    }
                } else {
                    // User-side fallback when actionId is unusable, again ignoring the action.
                    intent.setClass(context, MyMessageDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", pushData.getTitle());
                    bundle.putString("time", pushData.getCreateDate());
                    bundle.putString("content", pushData.getContent());
                    intent.putExtra("msgBundle", bundle);
                    context.startActivity(intent);
                }
            }
        } else {
            //app未运行
            if (pushData.getType() != null && pushData.getType().equals("2")) {
                // Cold start opens the main activity with a custom action string attached. The
                // type "2" branch and the other-type branch build the same intent, so the role
                // difference reaches the main activity only through the type inside the attached
                // PushData.
                Intent launchIntent = new Intent("bccsclient.action.PUSHCLICK");
                launchIntent.setClass(context, BelvoviaMainActivity.class);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The check is on the raw custom string, not on pushData. If msg.custom was null,
                // no extra is attached even though a PushData holding title and content exists.
                if (CustomContent != null) {
                    // putExtra accepts a PushData only because PushData is Serializable or
                    // Parcelable. The object sent is the parsed payload with the notification
                    // title and content already filled in.
                    launchIntent.putExtra("CustomContent", pushData);
                }
                // Started through the application context, which works here only because NEW_TASK
                // was added to launchIntent.
                context.getApplicationContext().startActivity(launchIntent);
            } else {
                Intent launchIntent = new Intent("bccsclient.action.PUSHCLICK");
                launchIntent.setClass(context, BelvoviaMainActivity.class);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (CustomContent != null) {
                    launchIntent.putExtra("CustomContent", pushData);
                }
                context.getApplicationContext().startActivity(launchIntent);
            }
        }
    }

}
