/*
 * Covers the manager's recommendation, referral and linkage screens: audits, assigning customers
 * to agents, list filters and order, and detail pages with a current-status line. Each test signs
 * in, opens a home tile, moves through activities with next() and checks both the shown text and
 * the records in the test server's store. Several tests insert records before signing in, either
 * copying a seeded one or building one field by field. The private pick() helper runs the
 * open-picker, tap-option, confirm sequence used by the referral drawer. Date pickers are driven
 * through RentalTest.pickDate, and one test turns a wheel view with synthetic touch events.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.SearchListActivity;
import com.telsavan.manager.activity.ManagerChioceBrokerActivity;
import com.telsavan.manager.activity.ManagerCustomerTuijianOtherDetailActivity;
import com.telsavan.manager.activity.ManagerPtCustomerActivity;
import com.telsavan.manager.activity.ManagerTuijianOtherActivity;
import com.telsavan.manager.activity.ManagerTuijianTypeActivity;
import com.telsavan.manager.fragment.ManagerTuiJianCustomerActivity;
import com.telsavan.manager.activity.ManagerLinkageActivity;
import com.telsavan.manager.activity.ManagerLinkageDetailsActivity;
import com.telsavan.manager.activity.ManagerReferralActivity;
import com.telsavan.manager.activity.ManagerReferralAuditActivity;
import com.telsavan.manager.activity.ManagerReferralDetailsActivity;
import com.telsavan.manager.activity.ManagerTuiJianaSHctivity;
import com.telsavan.manager.activity.ManagerWtTuiJianActivity;

import org.junit.Test;

/** Overseas recommendations audited by the manager, referrals and linkages with their progress. */
public class ManagerReferralTest extends ManagerSide {

    @Test
    public void recommendationFoundValidWaitsForAssignment() throws Exception {
        BelvoviaMainActivity main = managerSignIn();
        tile(main, "推荐");
        ManagerWtTuiJianActivity recs = next(main, ManagerWtTuiJianActivity.class);
        waitFor("the recommendations", () -> shown(recs.findViewById(R.id.list_view)).contains("冯刚"));
        assertTrue(shown(rowWith(recs.findViewById(R.id.list_view), "冯刚")).contains("待审核"));
        // The audit button is inside the row. Choosing 无效 without a remark triggers the
        // required-remark toast before anything is sent.
        click(rowWith(recs.findViewById(R.id.list_view), "冯刚"), R.id.layout_shenhe_buton);
        ManagerTuiJianaSHctivity audit = next(recs, ManagerTuiJianaSHctivity.class);
        click(audit, R.id.radioNo);
        click(audit, R.id.top_right_button);
        assertEquals("无效时必须填写审批说明", lastToast());
        click(audit, R.id.radioOK);
        click(audit, R.id.top_right_button);
        waitFor("the audit", audit::isFinishing);
        assertEquals("审批成功", lastToast());
        // A valid audit leaves the stored status at "3", and the list row then reads 待分配.
        assertEquals("3", server.getStore().byId("abroad_filings", "1").get("status").getAsString());
        back(audit, recs);
        waitFor("the list again", () -> shown(rowWith(recs.findViewById(R.id.list_view), "冯刚")).contains("待分配"));
    }

    @Test
    public void referralAndLinkageShowTheirProgress() throws Exception {
        BelvoviaMainActivity main = managerSignIn();
        tile(main, "转介");
        ManagerReferralActivity refs = next(main, ManagerReferralActivity.class);
        waitFor("the referrals", () -> shown(page(refs)).contains("罗斌"));
        // the stage and the area by name
        assertTrue(shown(rowWith(page(refs).findViewById(R.id.referral_listview), "罗斌")).contains("转出审核\n罗斌\n13400000001\n海口市\n"));
        click(rowWith(page(refs).findViewById(R.id.referral_listview), "罗斌"), R.id.referral_details);
        ManagerReferralDetailsActivity referral = next(refs, ManagerReferralDetailsActivity.class);
        waitFor("its progress", () -> shown(referral.getWindow().getDecorView()).contains("(当前状态：转出机构审核)"));
        assertTrue(shown(referral.getWindow().getDecorView()).contains("发送转介客户"));
        // Closes both referral screens before the linkage tile is opened from the main activity.
        referral.finish();
        refs.finish();

        later();
        tile(main, "联动");
        ManagerLinkageActivity links = next(main, ManagerLinkageActivity.class);
        waitFor("the linkages", () -> shown(page(links)).contains("宋佳"));
        assertTrue(shown(rowWith(page(links).findViewById(R.id.linkage_listview), "宋佳")).contains("接收审核\n宋佳\n"));
        // The linkage row itself takes the click, while referral rows open their details through
        // an inner view.
        rowWith(page(links).findViewById(R.id.linkage_listview), "宋佳").performClick();
        Activity linkage = next(links, ManagerLinkageDetailsActivity.class);
        waitFor("its progress", () -> shown(linkage.getWindow().getDecorView()).contains("(当前状态：接收审核)"));
        assertTrue(shown(linkage.getWindow().getDecorView()).contains("发起联动"));
    }

    /** A platform manager agrees to a referral in 平台审核: it moves on to 转入审核, logged as passed with the remark. */
    @Test
    public void platformAuditPassesReferral() throws Exception {
        // Signs in with this account's phone and name rather than the default manager, and its
        // referral list is expected to hold the row at 平台审核.
        BelvoviaMainActivity main = managerSignIn("13900000005", "邱经理");
        tile(main, "转介");
        ManagerReferralActivity refs = next(main, ManagerReferralActivity.class);
        waitFor("the referrals", () -> shown(page(refs)).contains("梁红"));
        click(rowWith(page(refs).findViewById(R.id.referral_listview), "梁红"), R.id.layout_referral_audit);
        ManagerReferralAuditActivity audit = next(refs, ManagerReferralAuditActivity.class);
        // Lets the audit screen's first replies arrive before anything is clicked, so its controls
        // are filled.
        awaitReplies();
        click(audit, R.id.referral_agree);
        type(audit, R.id.referral_remarks, "资料齐全");
        click(audit, R.id.top_right_button);
        waitFor("the audit", audit::isFinishing);
        assertEquals("审核成功", lastToast());
        back(audit, refs);
        waitFor("the list again", () -> shown(rowWith(page(refs).findViewById(R.id.referral_listview), "梁红")).contains("转入审核\n梁红"));
        later();
        // The details reached again from the row now show the next stage and a log line with the
        // audit result and remark.
        click(rowWith(page(refs).findViewById(R.id.referral_listview), "梁红"), R.id.referral_details);
        ManagerReferralDetailsActivity referral = next(refs, ManagerReferralDetailsActivity.class);
        waitFor("its progress", () -> shown(referral.getWindow().getDecorView()).contains("(当前状态：转入机构审核)"));
        assertTrue(shown(referral.getWindow().getDecorView()).contains("\n平台审核通过：资料齐全\n"));
    }

    /** The leave time picked in the audit goes out as the day and minute picked, with ":00" seconds. */
    @Test
    public void platformAuditSendsThePickedLeaveTime() throws Exception {
        // a referral of its own at 平台审核, like 梁红's
        com.google.gson.JsonObject r = server.getStore().find("referrals", "name", "梁红").deepCopy();
        // The deep copy loses its id so it goes in as a separate record; the new sn, name and
        // phone keep it apart from the original, and status is set to "2".
        r.remove("id");
        r.addProperty("sn", "ZJ20240099");
        r.addProperty("name", "韩梅");
        r.addProperty("tel", "13400000009");
        r.addProperty("status", "2");
        server.getStore().insert("referrals", r);
        BelvoviaMainActivity main = managerSignIn("13900000005", "邱经理");
        tile(main, "转介");
        ManagerReferralActivity refs = next(main, ManagerReferralActivity.class);
        waitFor("the referrals", () -> shown(page(refs)).contains("韩梅"));
        click(rowWith(page(refs).findViewById(R.id.referral_listview), "韩梅"), R.id.layout_referral_audit);
        ManagerReferralAuditActivity audit = next(refs, ManagerReferralAuditActivity.class);
        awaitReplies();
        click(audit, R.id.referral_agree);
        click(audit, R.id.referral_layout_leavetime);
        // Sets the leave time through the shared date-picker helper with offset 0, then reads the
        // shown text back, so the test never needs the exact date.
        RentalTest.pickDate(audit, 0);
        String picked = text(audit, R.id.referral_leavetime);
        click(audit, R.id.top_right_button);
        waitFor("the audit", audit::isFinishing);
        String sent = server.getStore().find("referrals", "name", "韩梅").get("leaveTime").getAsString();
        // The shown text has the form yyyy-MM-dd HH:mm, and the stored value must be exactly that
        // text with ":00" appended.
        assertEquals(picked + ":00", sent);
        assertTrue(sent, sent.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:00"));
    }

    /** Picks an option in the picker that the view opens. */
    private static void pick(Activity a, int id, String option) {
        // Opens the picker on the given view, taps the option by its text, then taps 确定; it is
        // static, so the activity is passed in.
        click(a, id);
        tap(latestDialog().getWindow().getDecorView(), option);
        tap(latestDialog().getWindow().getDecorView(), "确定");
    }

    /** The referral list's drawer: newest first unless 正序 is picked; 未跟进 leaves out what the manager has followed up. */
    @Test
    public void referralListFollowUpAndOrder() throws Exception {
        BelvoviaMainActivity main = managerSignIn();
        tile(main, "转介");
        ManagerReferralActivity refs = next(main, ManagerReferralActivity.class);
        waitFor("the referrals", () -> shown(page(refs)).contains("罗斌"));
        // indexOf compares positions in the page's joined text; both names are already known to be
        // shown, so neither index is -1.
        assertTrue(shown(page(refs)).indexOf("梁红") < shown(page(refs)).indexOf("罗斌"));
        // Writing a log on this row marks it as followed up, so the 未跟进 filter below then leaves
        // it out.
        click(rowWith(page(refs).findViewById(R.id.referral_listview), "罗斌"), R.id.writefollow);
        com.ZalteZa.view.MyViewDialog log = (com.ZalteZa.view.MyViewDialog) latestDialog();
        ((android.widget.TextView) log.findViewById(R.id.log)).setText("已联系客户");
        log.positive.performClick();
        awaitReplies();
        // The filter and the order are both picked in the drawer but take effect only when confirm
        // is clicked.
        pick(refs, R.id.order, "未跟进");
        pick(refs, R.id.paixu, "正序");
        click(refs, R.id.confirm);
        awaitReplies();
        assertTrue(shown(page(refs)).contains("梁红") && !shown(page(refs)).contains("罗斌"));
        // Goes back to 全部 while 正序 stays picked, so the two rows now appear in reverse of their
        // first order.
        pick(refs, R.id.order, "全部");
        click(refs, R.id.confirm);
        awaitReplies();
        assertTrue(shown(page(refs)).indexOf("罗斌") < shown(page(refs)).indexOf("梁红"));
    }

    /** Platform-recommended customers: the counts, those waiting for an agent, assigning one, the details. */
    @Test
    public void platformRecommendationsAssigned() throws Exception {
        BelvoviaMainActivity main = managerSignIn();
        tile(main, "平台推荐");
        ManagerTuijianTypeActivity counts = next(main, ManagerTuijianTypeActivity.class);
        // all, served, waiting for an agent
        waitFor("the counts", () -> "3 1 2".equals(text(counts, R.id.tuijiancount) + " " + text(counts, R.id.fuwucount) + " " + text(counts, R.id.waitcount)));
        click(counts, R.id.daijieshou);
        ManagerTuiJianCustomerActivity waiting = next(counts, ManagerTuiJianCustomerActivity.class);
        waitFor("those waiting", () -> shown(waiting.findViewById(R.id.customer)).contains("彭涛"));
        assertFalse(shown(waiting.findViewById(R.id.customer)).contains("蔡明"));
        click(rowWith(waiting.findViewById(R.id.customer), "彭涛"), R.id.genjin);
        SearchListActivity pick = next(waiting, SearchListActivity.class);
        waitFor("the agents", () -> shown(pick.findViewById(R.id.list)).contains("李娜"));
        click(rowWith(pick.findViewById(R.id.list), "李娜"), R.id.customerKey);
        click(pick, R.id.top_right_button);
        waitFor("the assignment", pick::isFinishing);
        // The assignment stores the picked agent's id in member_id, read back as the string "2".
        assertEquals("2", server.getStore().find("recommended_customers", "name", "彭涛").get("member_id").getAsString());

        later(waiting);
        // On this list the call view of a row opens the customer's details screen.
        click(rowWith(waiting.findViewById(R.id.customer), "邓丽"), R.id.call);
        ManagerPtCustomerActivity details = next(waiting, ManagerPtCustomerActivity.class);
        waitFor("the details", () -> "邓丽".equals(text(details, R.id.customerName)));
        assertEquals("女", text(details, R.id.customerSex));

        // all of them, filtered by the time of their follow-ups: within the last year, only 蔡明 was followed up
        counts.finish();
        later();
        // Opens the tile again after finishing the old counts screen, so the totals screen is a
        // new one.
        tile(main, "平台推荐");
        ManagerTuijianTypeActivity again = next(main, ManagerTuijianTypeActivity.class);
        click(again, R.id.tuijiankehu);
        ManagerTuiJianCustomerActivity all = next(again, ManagerTuiJianCustomerActivity.class);
        waitFor("all of them", () -> shown(all.findViewById(R.id.customer)).contains("邓丽"));
        click(all, R.id.followstartTime);
        // The start date uses offset -1 and the end date offset 0, and both are applied when
        // id_queding is clicked.
        RentalTest.pickDate(all, -1);
        click(all, R.id.followendTime);
        RentalTest.pickDate(all, 0);
        click(all, R.id.id_queding);
        waitFor("those followed up", () -> !shown(all.findViewById(R.id.customer)).contains("邓丽"));
        assertTrue(shown(all.findViewById(R.id.customer)).contains("蔡明"));
    }

    /** Customers recommended to the platform: state and gender by name, so the audit and assign buttons show; assigning one. */
    @Test
    public void customerRecommendationsAuditAndAssign() {
        BelvoviaMainActivity main = managerSignIn();
        tile(main, "客户推荐");
        ManagerTuijianOtherActivity list = next(main, ManagerTuijianOtherActivity.class);
        waitFor("the customers", () -> shown(list.findViewById(R.id.customerlist)).contains("马超"));
        View waiting = rowWith(list.findViewById(R.id.customerlist), "马超");
        // The row shows state and gender as words; the audit layout is visible for a row that is
        // waiting for audit.
        assertTrue(shown(waiting).contains("马超\n待审核\n13300000001\n男\n三亚市"));
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.layout_baobei_audit).getVisibility());
        waiting.performClick();
        Activity details = next(list, ManagerCustomerTuijianOtherDetailActivity.class);
        waitFor("the details", () -> shown(details.getWindow().getDecorView()).contains("(当前状态：待审核)"));

        // The li_buttom view on another customer's row opens the agent picker for that customer.
        click(rowWith(list.findViewById(R.id.customerlist), "杨雪"), R.id.li_buttom);
        SearchListActivity pick = next(list, SearchListActivity.class);
        waitFor("the agents", () -> shown(pick.findViewById(R.id.list)).contains("王强"));
        click(rowWith(pick.findViewById(R.id.list), "王强"), R.id.customerKey);
        click(pick, R.id.top_right_button);
        waitFor("the assignment", pick::isFinishing);
        // The picked agent's id is stored in seviceId as the string "3".
        assertEquals("3", server.getStore().find("customer_referrals", "customerName", "杨雪").get("seviceId").getAsString());
    }

    /** A status turned to on the wheel but cancelled is not applied: a refresh still shows every linkage. */
    @Test
    public void cancelledLinkageStatusIsNotApplied() {
        BelvoviaMainActivity main = managerSignIn();
        tile(main, "联动");
        ManagerLinkageActivity links = next(main, ManagerLinkageActivity.class);
        waitFor("the linkages", () -> shown(page(links)).contains("宋佳"));
        click(page(links), R.id.top_left_button);
        android.app.AlertDialog d = (android.app.AlertDialog) latestDialog();
        // The top-left button opens an AlertDialog holding the wheel, which find() locates by
        // class within the dialog's views.
        com.telsavan.manager.view.ManagerWheelView wheel = find(d.getWindow().getDecorView(), com.telsavan.manager.view.ManagerWheelView.class);
        // a tap on the row under the middle turns the wheel from 全部 to 联动发起
        long t = android.os.SystemClock.uptimeMillis();
        // Touching at five sixths of the height lands below the middle row, and a down and an up
        // 50 ms apart at the same point make a tap.
        float y = wheel.getHeight() * 5f / 6f;
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, y, 0));
        // Advances the main looper's clock by one second, so work posted there runs before the
        // wheel's text is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("联动发起", wheel.getCurrentText());
        // Cancel closes the dialog, so the top-left text must still read 全部.
        d.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("全部", text(page(links), R.id.top_left_text));
        // After a refresh, both a known name and another linkage's number must still be listed,
        // which shows the cancelled status was not sent.
        pullToRefresh(page(links).findViewById(R.id.linkage_listview));
        awaitReplies();
        String rows = shown(page(links));
        assertTrue(rows, rows.contains("宋佳") && rows.contains("LD20240002"));
    }

    /** Select-all in batch assignment takes the rows of one area only, as ticking them one by one does. */
    @Test
    public void selectAllAssignsOneAreaOnly() {
        // two customers waiting for an agent, in two areas
        String[][] waiting = {{"周敏", "13300000003", "2219"}, {"吴昊", "13300000004", "2214"}};
        // Each record gets state "3", an empty seviceId and an empty lists array; only the areaId
        // differs between them, so the two fall in different areas.
        for (String[] w : waiting) {
            com.google.gson.JsonObject c = new com.google.gson.JsonObject();
            c.addProperty("member_id", 1);
            c.addProperty("customerName", w[0]);
            c.addProperty("customerPhone", w[1]);
            c.addProperty("gender", "女");
            c.addProperty("areaId", Long.parseLong(w[2]));
            c.addProperty("productId", 1);
            c.addProperty("productName", "海景湾一号");
            c.addProperty("remarks", "自住");
            c.addProperty("state", "3");
            c.addProperty("type", "1");
            c.addProperty("seviceId", "");
            c.add("lists", new com.google.gson.JsonArray());
            server.getStore().insert("customer_referrals", c);
        }
        BelvoviaMainActivity main = managerSignIn();
        tile(main, "客户推荐");
        ManagerTuijianOtherActivity list = next(main, ManagerTuijianOtherActivity.class);
        waitFor("the customers", () -> shown(list.findViewById(R.id.customerlist)).contains("周敏"));
        // Clicking more, all and log in that order reaches the agent picker with the select-all
        // applied.
        click(list, R.id.more);
        click(list, R.id.all);
        click(list, R.id.log);
        SearchListActivity pick = next(list, SearchListActivity.class);
        waitFor("the agents", () -> shown(pick.findViewById(R.id.list)).contains("王强"));
        click(rowWith(pick.findViewById(R.id.list), "王强"), R.id.customerKey);
        click(pick, R.id.top_right_button);
        waitFor("the assignment", pick::isFinishing);
        String zhou = server.getStore().find("customer_referrals", "customerName", "周敏").get("seviceId").getAsString();
        String wu = server.getStore().find("customer_referrals", "customerName", "吴昊").get("seviceId").getAsString();
        // Booleans compared with != act as exclusive or, so this passes only when exactly one of
        // the two got agent 3: "3" and "" passes, "3" and "3" fails, and the message prints both
        // values.
        assertTrue(zhou + " " + wu, "3".equals(zhou) != "3".equals(wu));
    }

    /** The broker chooser lists the agents as it opens and hands back the one tapped. */
    @Test
    public void brokerChooserListsTheAgents() {
        managerSignIn();
        // The chooser is started directly with an id extra rather than from a home tile; signing
        // in first provides the session.
        ManagerChioceBrokerActivity choose = start(ManagerChioceBrokerActivity.class, new android.content.Intent().putExtra("id", "1"));
        waitFor("the brokers", () -> shown(choose.findViewById(R.id.list_broker)).contains("王强"));
        click(rowWith(choose.findViewById(R.id.list_broker), "王强"), R.id.layout_text_name);
        // The chooser returns result code 33 with the tapped agent's id as a long extra; the 0
        // passed is only the default used if the extra is missing.
        assertEquals(33, org.robolectric.Shadows.shadowOf(choose).getResultCode());
        assertEquals(3L, org.robolectric.Shadows.shadowOf(choose).getResultIntent().getLongExtra("id", 0));
    }
}
