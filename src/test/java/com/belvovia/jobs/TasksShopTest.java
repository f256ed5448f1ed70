/*
 * Tests of points, the points shop, coupons, tasks and the coupon shop run against the test
 * server's store, checking both the screens and the stored records. points() reads user 1's
 * balance from the store, so amounts are checked against what the server recorded. home() signs in
 * and returns to the first tab, where the shop, task and tool entries live. listShowing() finds
 * the list inside a pager that holds a given text. scan() types a code into the capture screen and
 * goes back to the coupon shop. Some tests remove the records they insert once their checks pass.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.view.MyDialog;
import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.DoMissionActivity;
import com.belvovia.activity.IntegralExchangeListActivity;
import com.belvovia.activity.MyIntegral;
import com.belvovia.activity.ShixiaoActivity;
import com.belvovia.activity.SuishouToolsActivity;
import com.belvovia.activity.liquan.LiquanCodeActivity;
import com.belvovia.activity.liquan.LiquanShopingAcitivity;
import com.belvovia.activity.MyTaskPageMainActivity;
import com.belvovia.activity.TaskDetailsActivity;
import com.belvovia.activity.TaskPackageActivity;
import com.belvovia.activity.shop.DuihuanActivity;
import com.belvovia.activity.shop.MyADDressActivity;
import com.belvovia.activity.shop.ShopActivity;
import com.belvovia.activity.shop.ShopComfineActivity;
import com.belvovia.activity.shop.ShopDetail;
import com.belvovia.dao.LiQquanDAO;
import com.belvovia.fragment.WtliquanFragment2;
import com.belvovia.view.DialogView;
import com.google.gson.JsonObject;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Tasks and points, the points shop and the coupon shop. */
public class TasksShopTest extends AppTest {

    private static long points() {
        // This reads the stored integral of user "1" as a number, so it fails if the field is
        // absent.
        return server.getStore().byId("users", "1").get("integral").getAsLong();
    }

    /** The signed-in agent's home screen. */
    private BelvoviaMainActivity home() {
        BelvoviaMainActivity main = signIn();
        // signIn may leave another tab in front, so the home tab is selected and its shop view
        // awaited.
        click(main, R.id.one);
        waitFor("the home screen", () -> main.findViewById(R.id.shop) != null);
        return main;
    }

    @Test
    public void shopExchangeSentToTheDefaultAddress() {
        BelvoviaMainActivity main = home();
        click(main, R.id.shop);
        // The shop opens only after a login check, so the test waits for a started activity before
        // next() looks for it.
        waitFor("the login check", () -> shadowOf(main).peekNextStartedActivity() != null);
        ShopActivity shop = next(main, ShopActivity.class);
        long before = points();
        // The balance on screen must equal the stored one, for example "1200" for 1200 points.
        waitFor("the shop", () -> String.valueOf(before).equals(text(shop, R.id.have)));
        // The exchangeable list leaves out goods that cost more than the agent's points.
        assertFalse("too dear for the agent's points", shown(shop.findViewById(R.id.duihuan)).contains("蓝牙音箱"));

        tap(shop.findViewById(R.id.remen_tuijian), "定制保温杯");
        ShopDetail detail = next(shop, ShopDetail.class);
        waitFor("the goods", () -> shown(detail).contains("304不锈钢"));
        click(detail, R.id.surecommit);
        ShopComfineActivity confirm = next(detail, ShopComfineActivity.class);
        awaitReplies();
        // One unit costs 300, so the add button below doubles it to 600, and the stored exchange
        // records num "2".
        assertEquals("300", text(confirm, R.id.allintegral));
        click(confirm, R.id.commit);
        // Committing without an address is refused with this toast and keeps the screen open.
        assertEquals("收货地址不能为空", lastToast());
        // the address book: the chosen address comes back to the order
        click(confirm, R.id.area);
        MyADDressActivity book = next(confirm, MyADDressActivity.class);
        waitFor("the addresses", () -> shown(book).contains("三亚市吉阳区迎宾路88号"));
        tap(book.getWindow().getDecorView(), "三亚市吉阳区迎宾路88号");
        // Choosing an address finishes the address book, and back() hands its result to the order.
        assertTrue(book.isFinishing());
        back(book, confirm);
        assertTrue(text(confirm, R.id.address).contains("三亚市吉阳区迎宾路88号"));
        click(confirm, R.id.add);
        assertEquals("600", text(confirm, R.id.allintegral));
        click(confirm, R.id.commit);
        waitFor("the exchange", confirm::isFinishing);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("兑换成功"));
        assertEquals(before - 600, points());
        // get() throws when no exchange with status "0" exists, failing the test there.
        JsonObject e = server.getStore().all("exchanges").stream().filter(x -> "0".equals(x.get("status").getAsString())).findFirst().get();
        assertEquals("2", e.get("num").getAsString());
        assertTrue(e.get("address").getAsString().contains("三亚市吉阳区迎宾路88号"));

        // A successful exchange goes on to the exchange record screen.
        DuihuanActivity record = next(confirm, DuihuanActivity.class);
        waitFor("the record", () -> shown(record).contains("定制保温杯"));
    }

    @Test
    public void pointsBuyACouponBundle() {
        BelvoviaMainActivity main = signIn();
        click(main, R.id.jifen);
        MyIntegral mine = next(main, MyIntegral.class);
        long before = points();
        waitFor("my points", () -> String.valueOf(before).equals(text(mine, R.id.count)));
        String s = shown(mine);
        // indexOf places the rows in order: sign-in, then first deal, then coupon exchange.
        assertTrue(s, s.indexOf("每日签到") < s.indexOf("首次成交") && s.indexOf("首次成交") < s.indexOf("兑换礼券"));

        click(mine, R.id.top_right_button);
        IntegralExchangeListActivity offers = next(mine, IntegralExchangeListActivity.class);
        View list = offers.findViewById(R.id.chengjiao_listview);
        waitFor("the offers", () -> shown(list).contains("5张10元礼券"));
        // what the points can't buy can't be chosen
        View dear = row(offers, R.id.chengjiao_listview, "1张200元礼券");
        // An offer beyond the balance hides its Done button and shows Donee.
        assertEquals(View.GONE, dear.findViewById(R.id.Done).getVisibility());
        assertEquals(View.VISIBLE, dear.findViewById(R.id.Donee).getVisibility());
        // the 450 point bundle: five coupons of 10
        row(offers, R.id.chengjiao_listview, "5张10元礼券").findViewById(R.id.Done).performClick();
        MyDialog sure = (MyDialog) latestDialog();
        // The exchange goes through only after this confirmation dialog's positive button.
        sure.positive.performClick();
        waitFor("the exchange", () -> "兑换成功".equals(lastToast()));
        assertEquals(before - 450, points());
        long mineNew = server.getStore().all("coupons").stream()
                .filter(c -> c.get("member_id").getAsString().equals("1") && "10".equals(c.get("denomination").getAsString())).count();
        // User 1 already held one 10 coupon, so the five bought make six.
        assertEquals(1 + 5, mineNew);

        // among the coupons (礼券, 通用券): each with its end date and city, and its code to show
        click(main, R.id.kehu);
        WtliquanFragment2 coupons = next(main, WtliquanFragment2.class);
        ((android.support.v4.view.ViewPager) coupons.findViewById(R.id.id_viewpager)).setCurrentItem(2);
        awaitReplies();
        // The end date comes from exchange offer 2, the bundle just bought.
        String end = server.getStore().byId("integral_exchanges", "2").get("effectiveTime").getAsString();
        android.widget.AdapterView<?> bought = listShowing(coupons.findViewById(R.id.id_viewpager), end);
        // Each bought coupon shows its end date, 10 and 三亚市 on consecutive lines, and splitting on
        // that run gives one piece more than the matches, so five coupons give six pieces.
        assertEquals(shown(bought), 5, shown(bought).split(end + "\n10\n三亚市").length - 1);
        // the cache of that kind keeps those coupons
        LiQquanDAO cache = new LiQquanDAO(coupons);
        assertTrue(cache.readCacheData(1));
        assertEquals(5, cache.liquanlist.stream().filter(q -> end.equals(q.getEndTime())).count());
        // Clicking rl_3 on the row with that end date opens the coupon's code screen.
        CrowdFundingTest.row(bought, end).findViewById(R.id.rl_3).performClick();
        LiquanCodeActivity code = next(coupons, LiquanCodeActivity.class);
        assertTrue(shown(code).contains("截止日期：" + end));
    }

    /** 我的礼券: a coupon used elsewhere meanwhile has left its list when the user comes back to it. */
    @Test
    public void aCouponUsedMeanwhileLeavesItsList() {
        BelvoviaMainActivity main = signIn();
        // A usable coupon (status 0, type 4) for member 1 is inserted before the list loads.
        JsonObject fruit = new com.google.gson.JsonParser().parse("{\"member_id\":1,\"sn\":\"LQ20249999\",\"title\":\"30元良果券\","
                + "\"denomination\":\"30\",\"totalPrice\":\"30\",\"endTime\":\"2099-12-31\",\"areaName\":\"三亚市\",\"status\":0,\"type\":4}").getAsJsonObject();
        server.getStore().insert("coupons", fruit);
        click(main, R.id.kehu);
        WtliquanFragment2 coupons = next(main, WtliquanFragment2.class);
        waitFor("the coupon", () -> listShowing(coupons.findViewById(R.id.id_viewpager), "30元良果券") != null);
        android.widget.AdapterView<?> fruits = listShowing(coupons.findViewById(R.id.id_viewpager), "30元良果券");
        // The coupon is marked used while the list still shows it. After returning from
        // ShixiaoActivity, the list must drop it.
        fruit.addProperty("status", 1);
        click(coupons, R.id.look_quan);
        back(next(coupons, ShixiaoActivity.class), coupons);
        waitFor("the used coupon to leave its list", () -> !shown(fruits).contains("30元良果券"));
        // The coupon is removed so it does not appear in later tests.
        server.getStore().remove("coupons", "sn", "LQ20249999");
    }

    /** The list under root that shows the text (a pager holds one list a page). */
    private static android.widget.AdapterView<?> listShowing(View root, String text) {
        // The check is depth first and returns the first AdapterView whose text contains the
        // string. An AdapterView without the text is still searched through its children, and null
        // means none was found.
        if (root instanceof android.widget.AdapterView && shown(root).contains(text)) {
            return (android.widget.AdapterView<?>) root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            android.widget.AdapterView<?> l = listShowing(((android.view.ViewGroup) root).getChildAt(i), text);
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    @Test
    public void tasksAndTaskPackages() {
        BelvoviaMainActivity main = home();
        click(main, R.id.jf_mission);
        // Like the shop, the tasks screen starts only after a login check.
        waitFor("the login check", () -> shadowOf(main).peekNextStartedActivity() != null);
        TaskPackageActivity tasks = next(main, TaskPackageActivity.class);
        long before = points();
        // The header shows the stored balance followed by 分, for example "1200分".
        waitFor("the tasks", () -> (before + "分").equals(text(tasks, R.id.total_jifen)));
        assertEquals("today's points", "5", text(tasks, R.id.tatol1));
        assertTrue(shown(tasks.findViewById(R.id.week)).contains("每周带看"));
        clickRow(tasks, R.id.meitian, "分享楼盘");
        TaskDetailsActivity task = next(tasks, TaskDetailsActivity.class);
        waitFor("the task", () -> "分享楼盘".equals(text(task, R.id.title)));
        assertEquals("每日分享", text(task, R.id.describle));
        // back from the task, the lists come again with a new task, and its row opens it
        JsonObject added = new JsonObject();
        added.addProperty("kind", "everyDayTask");
        added.addProperty("title", "推荐好友");
        added.addProperty("integral", "15");
        server.getStore().insert("integral_tasks", added);
        back(task, tasks);
        waitFor("the new task", () -> shown(tasks.findViewById(R.id.meitian)).contains("推荐好友"));
        clickRow(tasks, R.id.meitian, "推荐好友");
        TaskDetailsActivity more = next(tasks, TaskDetailsActivity.class);
        waitFor("the new task's details", () -> "推荐好友".equals(text(more, R.id.title)));
        click(tasks, R.id.jifen_shangchang);
        next(tasks, ShopActivity.class);

        // the task packages: taking one moves it from "待领取" to "正在进行"
        MyTaskPageMainActivity packs = start(MyTaskPageMainActivity.class, new Intent());
        View pages = packs.findViewById(R.id.id_viewpager);
        waitFor("the packages", () -> listShowing(pages, "带看冲刺包") != null);
        android.widget.AdapterView<?> open = listShowing(pages, "新人任务包");
        tap(open, "领取");
        // Taking the package stores a task_done record keyed "1:p1" and lowers package 1's surplus
        // to 19.
        waitFor("the package taken", () -> server.getStore().find("task_done", "key", "1:p1") != null);
        waitFor("the list without it", () -> !shown(open).contains("新人任务包"));
        assertEquals(19, server.getStore().byId("task_packages", "1").get("surplus").getAsLong());
        ((android.support.v4.view.ViewPager) pages).setCurrentItem(1);
        waitFor("under way", () -> listShowing(pages, "新人任务包") != null);
        android.widget.AdapterView<?> doing = listShowing(pages, "新人任务包");
        assertFalse("taken already", shown(doing).contains("领取"));
        tap(doing, "开始");
        DoMissionActivity mission = next(packs, DoMissionActivity.class);
        // The mission screen shows only this package's rules, so another package's 带看5次 must be
        // absent.
        waitFor("its rules", () -> shown(mission).contains("报备3次"));
        assertFalse(shown(mission).contains("带看5次"));
    }

    /** The coupon shop scans a coupon: the stand-in scanner takes the code as typed. */
    private void scan(LiquanShopingAcitivity shop, String code) {
        click(shop, R.id.top_right_button);
        CaptureActivity scanner = next(shop, CaptureActivity.class);
        // The capture screen's content holds a group whose second child is the code field.
        ViewGroup root = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) root.getChildAt(1)).setText(code);
        tap(root, "确定");
        // back() returns the typed code to the shop, which submits it.
        back(scanner, shop);
    }

    @Test
    public void couponShopLogsInAndTakesCoupons() {
        BelvoviaMainActivity main = home();
        click(main, R.id.id_look_more);
        SuishouToolsActivity more = next(main, SuishouToolsActivity.class);
        // The 卡券管理 entry asks for the shop's login before opening anything.
        row(more, R.id.gri_view2, "卡券管理").findViewById(R.id.start).performClick();
        DialogView login = (DialogView) latestDialog();
        ((TextView) login.getView(R.id.edit_name)).setText("shop01");
        ((TextView) login.getView(R.id.edit_pwd)).setText("654321");
        tap(login.getWindow().getDecorView(), "确定");
        // A wrong password is refused with a toast, so the dialog is opened again for the right
        // one.
        waitFor("the refusal", () -> "用户名或密码错误".equals(lastToast()));
        row(more, R.id.gri_view2, "卡券管理").findViewById(R.id.start).performClick();
        DialogView again = (DialogView) latestDialog();
        ((TextView) again.getView(R.id.edit_name)).setText("shop01");
        ((TextView) again.getView(R.id.edit_pwd)).setText("123456");
        tap(again.getWindow().getDecorView(), "确定");
        waitFor("the coupon shop", () -> shadowOf(more).peekNextStartedActivity() != null);
        LiquanShopingAcitivity shop = next(more, LiquanShopingAcitivity.class);
        // Before scanning, one coupon of 20.0 is recorded. A 10 coupon then makes two coupons
        // totalling 30.0.
        waitFor("the coupons used here", () -> text(shop, R.id.tips).equals("礼券消费 1张，总金额20.0，实际金额20.0"));

        scan(shop, "LQ20240001");
        waitFor("the coupon taken", () -> text(shop, R.id.tips).equals("礼券消费 2张，总金额30.0，实际金额30.0"));
        waitFor("the shop's message", () -> org.robolectric.shadows.ShadowToast.showedToast("10元礼券消费成功"));
        // The scanned coupon 1 is stored as used, with status 1.
        assertEquals(1, server.getStore().byId("coupons", "1").get("status").getAsInt());
        assertTrue(shown(shop).contains("10元礼券"));

        // a coupon used already, or past its end date, is refused; the shop stays logged in
        scan(shop, "LQ20240001");
        waitFor("the refusal", () -> org.robolectric.shadows.ShadowToast.showedToast("该礼券已使用"));
        scan(shop, "LQ20240004");
        waitFor("the refusal", () -> org.robolectric.shadows.ShadowToast.showedToast("该礼券已过期"));
        assertEquals(0, server.getStore().byId("coupons", "4").get("status").getAsInt());
        assertFalse(latestDialog().isShowing());
        assertEquals("礼券消费 2张，总金额30.0，实际金额30.0", text(shop, R.id.tips));
    }
}
