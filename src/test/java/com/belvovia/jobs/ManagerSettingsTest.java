/*
 * Drives the manager's screens end to end and checks what they show against the shared server
 * store. Each test signs in a seeded manager, taps through screens with click, tile and next, and
 * waits for text before it asserts. Expected figures are computed from the store at test time, so
 * they follow the seeded data and the current calendar month and year. Several tests edit store
 * records (admins, referrals, baobei) before the screen that reads them opens. later() is called
 * between taps that come close together so that the double-tap guard does not drop them.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.NewMyMessageActivity;
import com.google.gson.JsonObject;
import com.telsavan.manager.activity.ManagerBaoBeiInfoActivity;
import com.telsavan.manager.activity.ManagerBusinessActivity;
import com.telsavan.manager.activity.ManagerChangeNamaeActivity;
import com.telsavan.manager.activity.ManagerMyMessageActivity;
import com.telsavan.manager.activity.ManagerPerformanceActivity;
import com.telsavan.manager.activity.ManagerPersonInfoActivity;
import com.telsavan.manager.activity.ManagerRangeDetailInfoActivity;
import com.telsavan.manager.activity.ManagerRangeTabFragmentActivity;
import com.telsavan.manager.activity.ManagerSetingActivity;
import com.telsavan.manager.activity.ManagerUserPasswordEditActivity;
import com.telsavan.manager.activity.ManagerZhglActivity;
import com.telsavan.manager.activity.ManagerjixiaoActivity;
import com.telsavan.manager.fragment.ManagerMyRangeMainFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Predicate;

/** The manager's performance, business by month, ranking, messages, profile and password. */
public class ManagerSettingsTest extends ManagerSide {

    /** Taps the text shown under the view (a picker's "确定"). */
    private static boolean tapText(View v, String t) {
        // Depth-first search. contentEquals compares the characters of the shown CharSequence with
        // t, so only an exact full-text match is clicked. The looper is then idled so the click's
        // effects have run before the method returns.
        if (v instanceof TextView && t.contentEquals(((TextView) v).getText())) {
            v.performClick();
            idle();
            return true;
        }
        // Children are searched in order and the search stops at the first match, so only one view
        // is tapped even if several show t. A false return means no view under v showed it, which
        // callers assert against.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapText(((ViewGroup) v).getChildAt(i), t)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void nameChangeShowsOnTheProfile() {
        BelvoviaMainActivity main = managerSignIn("13900000003", "陈驻场");
        click(main, R.id.gerenzhongxin);
        ManagerPersonInfoActivity person = next(main, ManagerPersonInfoActivity.class);
        assertEquals("陈驻场", text(person, R.id.id_name));
        click(person, R.id.id_change_name);
        ManagerChangeNamaeActivity change = next(person, ManagerChangeNamaeActivity.class);
        // Saving while the name field is still empty must be refused on the phone with a toast.
        click(change, R.id.top_view_save);
        assertEquals("字数不能为空", lastToast());
        type(change, R.id.new_name, "陈案场");
        click(change, R.id.top_view_save);
        // The screen finishes once the save has gone through. The store check that follows proves
        // the name reached the server, not just the screen.
        waitFor("the name saved", change::isFinishing);
        assertEquals("陈案场", server.getStore().byId("admins", "3").get("name").getAsString());
        // Going back must show the new name, so the profile has to refresh its name when it is
        // returned to.
        back(change, person);
        assertEquals("陈案场", text(person, R.id.id_name));
    }

    /** The gender picked shows again once the manager signs in anew. */
    @Test
    public void genderKeptAfterSigningInAgain() {
        BelvoviaMainActivity main = managerSignIn("13900000001", "钱主管");
        click(main, R.id.gerenzhongxin);
        ManagerPersonInfoActivity person = next(main, ManagerPersonInfoActivity.class);
        assertEquals("女士", text(person, R.id.id_sex));
        click(person, R.id.id_gender);
        // latestDialog is fetched again for each tap: the male option is picked first, then the
        // choice is confirmed.
        latestDialog().findViewById(R.id.male1).performClick();
        latestDialog().findViewById(R.id.confirm).performClick();
        waitFor("the gender saved", () -> "male".equals(server.getStore().byId("admins", "2").get("adminGender").getAsString()));
        // The profile is closed and the manager signs in anew. The 男士 checked at the end therefore
        // comes from a fresh sign-in and a freshly opened profile, not from the screen that made
        // the change.
        person.finish();
        nextManagerSignsIn(main, "13900000001");
        waitFor("the manager home", () -> "钱主管".equals(text(main, R.id.id_name)));
        click(main, R.id.gerenzhongxin);
        assertEquals("男士", text(next(main, ManagerPersonInfoActivity.class), R.id.id_sex));
    }

    @Test
    public void wrongPasswordRefusedThenTheNewOneSignsIn() throws Exception {
        BelvoviaMainActivity main = managerSignIn("13900000004", "周分销");
        click(main, R.id.shezhi);
        ManagerSetingActivity set = next(main, ManagerSetingActivity.class);
        click(set, R.id.zhanghaoguanli);
        ManagerZhglActivity account = next(set, ManagerZhglActivity.class);
        click(account, R.id.updatepwd);
        ManagerUserPasswordEditActivity pwd = next(account, ManagerUserPasswordEditActivity.class);
        // The old password here is wrong (the store still holds 123456), and the repeat differs
        // from the new password in its last character. The first reset must therefore fail on the
        // phone over the mismatch.
        type(pwd, R.id.old_password, "654321");
        type(pwd, R.id.new_password, "abc12345");
        type(pwd, R.id.new_password_again, "abc12346");
        click(pwd, R.id.pwd_reset);
        assertEquals("两次输入的新密码不一致", lastToast());
        // With the two new passwords matching, the request reaches the server. The server refuses
        // the wrong old password, and the stored password stays as it was.
        type(pwd, R.id.new_password_again, "abc12345");
        click(pwd, R.id.pwd_reset);
        waitFor("the server's refusal", () -> "原密码错误".equals(lastToast()));
        assertEquals("123456", server.getStore().byId("admins", "4").get("password").getAsString());

        // Only the old password is retyped. Both new-password fields still hold abc12345 from
        // before.
        type(pwd, R.id.old_password, "123456");
        click(pwd, R.id.pwd_reset);
        waitFor("the change", pwd::isFinishing);
        assertEquals("密码修改成功", lastToast());
        // signed out, the login screen opens: the new password signs the manager in again
        LoginActivity login = next(pwd, LoginActivity.class);
        type(login, R.id.login_name, "13900000004");
        type(login, R.id.login_password, "abc12345");
        click(login, R.id.tvAgree);
        click(login, R.id.loging_btn);
        waitFor("the manager login", login::isFinishing);
        deliver(login, main);
        waitFor("the manager home", () -> "周分销".equals(text(main, R.id.id_name)));
    }

    /** How many of the seeded records fall in this month (the screens count by the calendar). */
    private static long thisMonth(Predicate<JsonObject> which, String timeField) {
        // For example, when the current month formats as 2024-05, a record whose field is
        // "2024-05-03 10:00:00" counts. The month is taken when the method is called, using the
        // default time zone.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        long n = 0;
        for (JsonObject b : server.getStore().all("baobei")) {
            // which.test runs before the has check. Predicates that read other fields must
            // therefore cope with every baobei record, not only those that have timeField.
            n += which.test(b) && b.has(timeField) && b.get(timeField).getAsString().startsWith(month) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void rankingPerformanceAndBusinessByMonth() throws Exception {
        BelvoviaMainActivity main = managerSignIn();
        tile(main, "排行");
        ManagerMyRangeMainFragment ranking = next(main, ManagerMyRangeMainFragment.class);
        waitFor("the ranking", () -> shown(page(ranking)).contains("报备量"));
        click(page(ranking), R.id.layout_month);
        ManagerRangeTabFragmentActivity month = next(ranking, ManagerRangeTabFragmentActivity.class);
        // Counts member 1's reports this month. The ranking is only checked when that count is
        // above zero, because the seeded dates may all fall outside the current month.
        long zhang = thisMonth(b -> "1".equals(b.get("member_id").getAsString()), "create_time");
        if (zhang > 0) {
            waitFor("the month's ranking", () -> shown(month).contains("张伟"));
            // The surrounding newlines make the count match only as a whole text of its own, so a
            // count of 3 does not match a row showing 13.
            assertTrue(shown(rowWith(month.findViewById(R.id.range_listview), "张伟")).contains("\n" + zhang + "\n"));
            click(rowWith(month.findViewById(R.id.range_listview), "张伟"), R.id.rangeInfo);
            Activity agent = next(month, ManagerRangeDetailInfoActivity.class);
            waitFor("the agent's reports", () -> shown(agent).contains("BB20240007"));
            assertFalse("another agent's report", shown(agent).contains("郑浩"));
        }

        // a referral of long ago is not this month's
        server.getStore().byId("referrals", "2").addProperty("create_time", "2000-01-01 10:00:00");
        // The month and the referral count are taken after referral 2 was moved into the year
        // 2000, so the expected total leaves it out.
        String month0 = new SimpleDateFormat("yyyy-MM").format(new Date());
        long referrals = server.getStore().all("referrals").stream().filter(r -> r.get("create_time").getAsString().startsWith(month0)).count();
        // The ranking taps came within the last second. Resetting the double-tap guard keeps the
        // 业务 tile tap from being dropped.
        later();
        tile(main, "业务");
        ManagerBusinessActivity business = next(main, ManagerBusinessActivity.class);
        click(business, R.id.top_right_button);
        // The picker is confirmed without changing it. Because the expected counts are this
        // month's, the picker must open on the current month.
        assertTrue(tapText(latestDialog().getWindow().getDecorView(), "确定"));
        ManagerjixiaoActivity byMonth = next(business, ManagerjixiaoActivity.class);
        String reports = String.valueOf(thisMonth(b -> true, "create_time"));
        // Viewings and deals are each counted by their own status and their own date field.
        // getAsInt throws if a record lacks the status field, so every baobei record must carry
        // daikan_status and chengjiao_status.
        String viewings = String.valueOf(thisMonth(b -> b.get("daikan_status").getAsInt() > 0, "daikan_create_time"));
        String deals = String.valueOf(thisMonth(b -> b.get("chengjiao_status").getAsInt() > 0, "chengjiao_create_time"));
        // All four totals must match in the same check, since they may be filled in at different
        // times.
        waitFor("the month's business", () -> reports.equals(text(byMonth, R.id.baobeiday))
                && viewings.equals(text(byMonth, R.id.daikanTotal)) && deals.equals(text(byMonth, R.id.chengjiaoTotal))
                && String.valueOf(referrals).equals(text(byMonth, R.id.zhuanjieTotal)));

        // the approved deal dated at the start of the year counts in the year's sales
        later();
        // Baobei 4's deal is dated 1 January of the current year before the performance screen
        // opens. That puts it in this year's sum whenever its status is 4.
        server.getStore().byId("baobei", "4").addProperty("chengjiao_create_time", new SimpleDateFormat("yyyy").format(new Date()) + "-01-01 10:00:00");
        tile(main, "绩效");
        Activity perf = next(main, ManagerPerformanceActivity.class);
        // the sales of the year: the approved deals' prices (in 10,000 yuan)
        String year = new SimpleDateFormat("yyyy").format(new Date());
        long sales = 0;
        for (JsonObject b : server.getStore().all("baobei")) {
            // Only deals with status 4 count. For example, two such deals this year priced 180 and
            // 250 give a sum of 430, so the page must show the year followed by 年(元), then ￥430 on
            // its own line.
            if (b.get("chengjiao_status").getAsInt() == 4 && b.get("chengjiao_create_time").getAsString().startsWith(year)) {
                sales += b.get("zongjia").getAsLong();
            }
        }
        String yearSales = year + "年(元)\n￥" + sales + "\n";
        waitFor("the sales", () -> shown(perf).contains(yearSales));
    }

    /** A store manager who has no part in referrals sees no 转介 line in the business of a month. */
    @Test
    public void businessByMonthShowsNoReferralsToAManagerOutsideThem() {
        // The flags are changed before sign-in, so that the sign-in reads the manager as outside
        // referrals.
        JsonObject admin = server.getStore().byId("admins", "2");
        admin.remove("isAgentAdmin");
        admin.addProperty("isDistributionUser", "false");
        BelvoviaMainActivity main = managerSignIn("13900000001", "钱主管");
        tile(main, "业务");
        ManagerBusinessActivity business = next(main, ManagerBusinessActivity.class);
        click(business, R.id.top_right_button);
        assertTrue(tapText(latestDialog().getWindow().getDecorView(), "确定"));
        ManagerjixiaoActivity byMonth = next(business, ManagerjixiaoActivity.class);
        // Seeing 成交 first proves the page has drawn. Without it, the GONE check could pass on a
        // blank screen.
        assertTrue(shown(byMonth).contains("成交"));
        assertEquals(View.GONE, byMonth.findViewById(R.id.zhuanjie).getVisibility());
    }

    /** Deleting a plain notice (no record behind it) asks first and removes it, without opening it. */
    @Test
    public void deletingANoticeDoesNotOpenIt() {
        // The action and action_id are empty, so the notice points at no record. is_read is 1, so
        // it starts as already read.
        JsonObject notice = new JsonObject();
        notice.addProperty("kind", "system");
        notice.addProperty("title", "系统维护通知");
        notice.addProperty("description", "今晚系统维护");
        notice.addProperty("context", "今晚22点系统维护，请提前保存资料。");
        notice.addProperty("receive_time", com.belvovia.stubserver.Store.now());
        notice.addProperty("is_read", 1);
        notice.addProperty("action", "");
        notice.addProperty("action_id", "");
        notice.addProperty("product_type", "");
        notice.addProperty("image_url", "");
        notice.addProperty("url", "");
        // The notice is inserted before sign-in, so the message list loads it with the rest.
        server.getStore().insert("admin_messages", notice);
        BelvoviaMainActivity main = managerSignIn();
        click(main, R.id.news);
        NewMyMessageActivity news = next(main, NewMyMessageActivity.class);
        awaitReplies();
        click(news, R.id.system);
        ManagerMyMessageActivity messages = next(news, ManagerMyMessageActivity.class);
        waitFor("the messages", () -> shown(messages).contains("系统维护通知"));
        android.widget.ListView list = (android.widget.ListView) messages.findViewById(R.id.message_listview);
        View row = null;
        // Only rows drawn on screen are scanned, and the last matching row wins. If none matches,
        // row stays null and the long press below throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i)).contains("系统维护通知")) {
                row = list.getChildAt(i);
            }
        }
        // The long press opens a popup whose delete item then asks through a prompt. The prompt's
        // positive button confirms the deletion.
        row.findViewById(R.id.layout_message_item).performLongClick();
        idle();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tvDelete).performClick();
        idle();
        prompt().positive.performClick();
        idle();
        // No started activity shows that deleting the notice did not also open it.
        assertEquals(null, org.robolectric.Shadows.shadowOf(messages).getNextStartedActivity());
        assertFalse(shown(messages).contains("系统维护通知"));
    }

    @Test
    public void messageOpensTheReportItTellsOf() {
        BelvoviaMainActivity main = managerSignIn();
        click(main, R.id.news);
        NewMyMessageActivity news = next(main, NewMyMessageActivity.class);
        awaitReplies();
        click(news, R.id.system);
        ManagerMyMessageActivity messages = next(news, ManagerMyMessageActivity.class);
        waitFor("the messages", () -> shown(messages).contains("新报备待审核"));
        // Tapping the row's item layout opens the report that the message names. That report is
        // expected to be BB20240001.
        click(rowWith(messages.findViewById(R.id.message_listview), "新报备待审核"), R.id.layout_message_item);
        ManagerBaoBeiInfoActivity report = next(messages, ManagerBaoBeiInfoActivity.class);
        waitFor("the report", () -> "BB20240001".equals(text(report, R.id.baobei_id)));
        assertEquals("刘洋", text(report, R.id.customer_name));
        assertEquals("先生", text(report, R.id.customer_gender));
    }
}
