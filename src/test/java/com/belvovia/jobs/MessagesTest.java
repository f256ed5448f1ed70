package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ZalteZa.view.MyDialog;
import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.MyBaoBeiInfoActivity;
import com.belvovia.activity.MyChengJiaoInfoActivity;
import com.belvovia.activity.MyDaiKanInfoActivity;
import com.belvovia.activity.MyMessageActivity;
import com.belvovia.activity.MyMessageDetailActivity;
import com.belvovia.activity.NewMyMessageActivity;
import com.belvovia.activity.SMSListActivity;
import com.belvovia.activity.SMSListActivity2;
import com.belvovia.activity.ShareWebViewActivitys;
import com.belvovia.dao.ShareDAO;
import com.belvovia.service.HuaweiPushActivity;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Messages and push clicks. */
public class MessagesTest extends AppTest {

    /** A push message as the push service delivers it: custom opens the app's own screens. */
    private static String push(String title, String text, String custom) throws Exception {
        JSONObject body = new JSONObject().put("title", title).put("text", text).put("custom", custom)
                .put("after_open", "go_custom");
        return new JSONObject().put("msg_id", "m1").put("display_type", "notification").put("body", body).toString();
    }

    @Test
    public void messageListsReadOpenAndDelete() {
        BelvoviaMainActivity main = signIn();
        click(main, R.id.xiaoxi);
        NewMyMessageActivity kinds = next(main, NewMyMessageActivity.class);
        // the newest of each kind
        waitFor("the newest messages", () -> "成交审核通过".equals(text(kinds, R.id.noread))
                && !text(kinds, R.id.noread1).isEmpty());
        assertEquals("海景湾一号加推", text(kinds, R.id.noread1));

        click(kinds, R.id.system);
        MyMessageActivity list = next(kinds, MyMessageActivity.class);
        assertEquals("系统消息", text(list, R.id.top_view_text));
        waitFor("the system messages", () -> shown(list).contains("积分到账"));
        String s = shown(list);
        assertTrue(s, s.indexOf("成交审核通过") < s.indexOf("积分到账") && s.indexOf("积分到账") < s.indexOf("报备审核通过"));
        assertFalse(s.contains("海景湾一号加推"));
        for (JsonObject m : server.getStore().all("messages")) {
            if ("system".equals(m.get("kind").getAsString())) {
                assertEquals("read once listed", 1, m.get("is_read").getAsInt());
            }
        }

        // a message that leads to a report opens it
        tap(list.findViewById(R.id.message_listview), "报备审核通过");
        MyBaoBeiInfoActivity report = next(list, MyBaoBeiInfoActivity.class);
        waitFor("the report", () -> shown(report).contains("陈静"));
        // its on-site contact, named by the report
        waitFor("the contact", () -> "陈驻场  13700000001".equals(text(report, R.id.case_name)));

        // a plain message opens its text, and deleting it there takes it off the list
        tap(list.findViewById(R.id.message_listview), "积分到账");
        MyMessageDetailActivity detail = next(list, MyMessageDetailActivity.class);
        assertEquals("积分到账", text(detail, R.id.msgTitle));
        assertEquals("每日签到获得5积分，已存入您的积分账户。", text(detail, R.id.bb));
        click(detail, R.id.btnRight);
        ((MyDialog) latestDialog()).positive.performClick();
        assertTrue(detail.isFinishing());
        back(detail, list);
        assertFalse(shown(list).contains("积分到账"));

        // the list is kept on the phone: the server sends only new messages, so coming back shows
        // the same ones once each, still without the deleted one
        list.finish();
        click(kinds, R.id.system);
        MyMessageActivity again = next(kinds, MyMessageActivity.class);
        awaitReplies();
        s = shown(again);
        assertTrue(s, s.contains("成交审核通过") && s.contains("报备审核通过") && !s.contains("积分到账"));
        assertEquals(s, s.indexOf("成交审核通过"), s.lastIndexOf("成交审核通过"));
    }

    @Test
    public void pushClickOpensItsScreen() throws Exception {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        // the handler that the app registered with the push service
        UmengNotificationClickHandler handler = PushAgent.getInstance(app).getNotificationClickHandler();
        // a viewing's push, while the app runs: its viewing opens
        handler.handleMessage(app, new UMessage(new JSONObject(push("带看审核通过", "黄磊 - 海景湾一号",
                "{\"type\":\"1\",\"action\":\"view\",\"actionId\":\"3\"}"))));
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(MyDaiKanInfoActivity.class.getName(), i.getComponent().getClassName());
        MyDaiKanInfoActivity viewing = start(MyDaiKanInfoActivity.class, i);
        waitFor("the viewing", () -> shown(viewing).contains("黄磊"));
        waitFor("the contact", () -> "陈驻场  13700000001".equals(text(viewing, R.id.case_name)));

        // a push with nothing to open shows its own text
        handler.handleMessage(app, new UMessage(new JSONObject(push("系统通知", "明日系统维护", "{\"type\":\"1\"}"))));
        i = shadowOf(app).getNextStartedActivity();
        assertEquals(MyMessageDetailActivity.class.getName(), i.getComponent().getClassName());
        MyMessageDetailActivity detail = start(MyMessageDetailActivity.class, i);
        assertEquals("系统通知", text(detail, R.id.msgTitle));
        assertEquals("明日系统维护", text(detail, R.id.bb));
    }

    @Test
    public void vendorChannelPushGoesThroughTheMainScreen() throws Exception {
        BelvoviaMainActivity main = signIn();
        // the phone maker's channel opens its screen with the message; the main screen routes it
        HuaweiPushActivity vendor = start(HuaweiPushActivity.class, new Intent().putExtra("body",
                push("成交审核通过", "林芳 - 椰林花园", "{\"type\":\"1\",\"action\":\"deal\",\"actionId\":\"4\"}")));
        deliver(vendor, main);
        MyChengJiaoInfoActivity deal = next(main, MyChengJiaoInfoActivity.class);
        waitFor("the deal", () -> shown(deal).contains("林芳"));
    }

    /** A pushed news article opens its page, which shares to the mini program without a small picture. */
    @Test
    public void pushedNewsSharesToTheMiniProgram() throws Exception {
        share(pushedNews(""), R.id.smallapp);
        assertEquals("weixin_mini", ShareDAO.shareType);
    }

    /** A pushed article that has no picture of its own (the default thumbnail) shares to a friend with the app's logo. */
    @Test
    public void pushedNewsWithoutAPictureSharesToAFriend() throws Exception {
        JsonObject article = server.getStore().byId("news", "1");
        String image = article.get("image").getAsString();
        article.addProperty("image", "/upload/image/default_thumbnail.jpg");
        try {
            share(pushedNews(",\"imageUrl\":\"/upload/image/default_thumbnail.jpg\""), R.id.scene_session);
            assertEquals("weixin_friend", ShareDAO.shareType);
        } finally {
            article.addProperty("image", image);
        }
    }

    /** Leaving a pushed article while its share menu is on its way: the menu does not come up after. */
    @Test
    public void leavingTheArticleBeforeItsShareMenu() throws Exception {
        ShareWebViewActivitys news = pushedNews("");
        click(news, R.id.top_right_button);
        awaitReplies();
        click(news, R.id.top_view_back1);
        assertTrue(news.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing() && d.findViewById(R.id.scene_session) != null);
        }
    }

    /** The page of pushed news 1, opened from its push to the signed-in agent; {@code more} adds to the push's extras. */
    private ShareWebViewActivitys pushedNews(String more) throws Exception {
        BelvoviaMainActivity main = signIn();
        HuaweiPushActivity vendor = start(HuaweiPushActivity.class, new Intent().putExtra("body",
                push("楼市资讯", "三亚楼市本月成交量上涨", "{\"type\":\"1\",\"action\":\"newsInformation\",\"actionId\":\"1\"" + more + "}")));
        deliver(vendor, main);
        return next(main, ShareWebViewActivitys.class);
    }

    /** Taps a share option of the page's menu, once the menu has come after the page's wait. */
    private void share(ShareWebViewActivitys news, int option) {
        click(news, R.id.top_right_button);
        waitFor("the share menu", () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return latestDialog() != null && latestDialog().findViewById(option) != null;
        });
        ShareDAO.shareType = null;
        latestDialog().findViewById(option).performClick();
        idle();
    }

    @Test
    public void filingNoticesHandledByTheManager() {
        BelvoviaMainActivity main = managerSignIn();
        userPause();
        tap(main.getWindow().getDecorView(), "报备通知");
        SMSListActivity notices = next(main, SMSListActivity.class);
        // the pending ones first
        waitFor("the pending notices", () -> "共计1条信息，1条未处理".equals(text(notices, R.id.item_total)));
        String s = shown(notices);
        assertTrue(s, s.contains("刘洋 到访海景湾一号") && s.contains("报备人员：张伟") && !s.contains("陈静"));

        tap(notices.findViewById(R.id.sms_list), "处理");
        waitFor("the list without it", () -> "共计0条信息".equals(text(notices, R.id.item_total)));
        assertEquals("处理成功", lastToast());
        assertEquals("1", server.getStore().byId("developer_messages", "1").get("status").getAsString());
    }

    /** The other filing-notice list (nothing in the app opens it, so the test starts it): all statuses. */
    @Test
    public void filingNoticesOfAllStatuses() {
        managerSignIn();
        SMSListActivity2 notices = start(SMSListActivity2.class, new Intent());
        waitFor("the notices", () -> text(notices, R.id.item_total).startsWith("共计2条信息"));
        assertTrue(notices.findViewById(R.id.sms_list).isShown());
    }
}
