/*
 * Drives the referral and recommendation screens and checks what they send in the store's
 * referrals and customer_referrals collections. The home icons come from the server. icon
 * therefore searches the view tree for the one whose tag starts with a given link, and
 * referralForm waits for that icon before opening the form. pickArea chooses an area in the form's
 * dialog. Lists and rows are reached through CustomerTest's listShowing and rowOf, and visible
 * text is read with shown.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.KeHuTuiJianActivity;
import com.belvovia.activity.KeHuTuiJianHuFQActivity;
import com.belvovia.activity.KeHuTuiJianHuXQActivity;
import com.belvovia.activity.MyReferralActivity;
import com.belvovia.activity.MyReferralDetailsActivity;
import com.belvovia.activity.NewReferralActivity;
import com.belvovia.activity.ReferralLogActivity;
import com.belvovia.activity.TuiJianReltealyActivity;
import com.telsavan.manager.activity.ManagerAreaListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Referrals of customers, and customers recommended to the platform. */
public class ReferralTest extends AppTest {

    /** The home page's icon whose link is {@code url} (the icons come from the server). */
    static View icon(View v, String url) {
        // Matches a String tag that starts with the link followed by a comma. The link
        // customeruReferrals therefore matches the tag "customeruReferrals,x" but not
        // "customeruReferralsOld,x".
        if (v.getTag() instanceof String && ((String) v.getTag()).startsWith(url + ",")) {
            return v;
        }
        // Searches depth-first through children in order, and the first match wins. The loop
        // condition stops at once for views that are not groups, and null comes back when nothing
        // in the tree matches.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = icon(((ViewGroup) v).getChildAt(i), url);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Home, the 客户转介 icon: the referral form. */
    private NewReferralActivity referralForm(BelvoviaMainActivity main) {
        click(main, R.id.one);
        // The icons appear only after the server's reply, so the test waits for them before
        // clicking.
        waitFor("the home icons", () -> icon(main.getWindow().getDecorView(), "customeruReferrals") != null);
        icon(main.getWindow().getDecorView(), "customeruReferrals").performClick();
        // The activity start from the click may come later, so the test waits until Robolectric
        // records a started activity before next takes it.
        waitFor("the form to be asked for", () -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        NewReferralActivity form = next(main, NewReferralActivity.class);
        assertEquals("发起转介", text(form, R.id.top_view_text));
        return form;
    }

    private static void pickArea(NewReferralActivity form, String area) {
        click(form, R.id.id_area_linearlayout);
        // Right after the click the dialog may not be showing yet, or may not list the area yet,
        // so both conditions are polled.
        waitFor("the areas", () -> latestDialog() != null && latestDialog().isShowing()
                && shown(latestDialog().getWindow().getDecorView()).contains(area));
        // Taps go through the dialog's own window: first the area, then the confirm button.
        View picker = latestDialog().getWindow().getDecorView();
        tap(picker, area);
        tap(picker, "确定");
    }

    @Test
    public void referACustomerThenFollowIt() {
        BelvoviaMainActivity main = signIn();
        NewReferralActivity form = referralForm(main);
        // Counting first lets the test assert that exactly one referral was added.
        int before = server.getStore().all("referrals").size();
        type(form, R.id.id_name, "赵敏");
        type(form, R.id.id_contact, "13700000021");
        click(form, R.id.female_button);
        pickArea(form, "海口市");
        assertEquals("海口市", text(form, R.id.id_area_textview));
        type(form, R.id.id_rmk, "想去海口看房");
        click(form, R.id.top_right_button);
        waitFor("the form to close", form::isFinishing);
        assertEquals("推荐成功", lastToast());
        assertEquals(before + 1, server.getStore().all("referrals").size());
        JsonObject made = server.getStore().find("referrals", "tel", "13700000021");
        assertEquals("赵敏", made.get("name").getAsString());
        assertEquals("女", made.get("gender").getAsString());
        // The record stores the picked area as an id string, not the name the form shows.
        assertEquals("2214", made.get("area").getAsString());

        click(main, R.id.five);
        // The me tab's entry appears only after the tab has loaded.
        waitFor("the me tab", () -> shown(main.getWindow().getDecorView()).contains("我的转介"));
        tap(main.getWindow().getDecorView(), "我的转介");
        MyReferralActivity mine = next(main, MyReferralActivity.class);
        // The same decor view serves both tabs. listShowing is asked for the list showing a given
        // name, so each lookup follows whichever tab is visible.
        View tabs = mine.getWindow().getDecorView();
        // 转入: what others referred to me, its customer's phone hidden while in review
        waitFor("the referrals to me", () -> CustomerTest.listShowing(tabs, "梁红") != null);
        // The incoming row shows its review state on a line of its own, and the referral just made
        // is not in that list.
        assertTrue(shown(CustomerTest.rowOf(CustomerTest.listShowing(tabs, "梁红"), "梁红")).contains("\n平台审核\n"));
        assertFalse(shown(CustomerTest.listShowing(tabs, "梁红")).contains("赵敏"));
        CustomerTest.rowOf(CustomerTest.listShowing(tabs, "梁红"), "梁红").performClick();
        MyReferralDetailsActivity received = next(mine, MyReferralDetailsActivity.class);
        waitFor("the referral's details", () -> shown(received.getWindow().getDecorView()).contains("ZJ20240002"));
        // On the details of an incoming referral under review, the customer's phone is masked.
        assertTrue(shown(received.getWindow().getDecorView()).contains("134****0002"));
        // 转出: what I referred
        click(mine, R.id.tuijian);
        waitFor("the referral in my list", () -> CustomerTest.listShowing(tabs, "赵敏") != null);
        assertFalse(shown(CustomerTest.listShowing(tabs, "赵敏")).contains("梁红"));
        CustomerTest.rowOf(CustomerTest.listShowing(tabs, "赵敏"), "赵敏").performClick();
        MyReferralDetailsActivity details = next(mine, MyReferralDetailsActivity.class);
        waitFor("the referral's details", () -> shown(details.getWindow().getDecorView()).contains("(当前状态：转出机构审核)"));
        String seen = shown(details.getWindow().getDecorView());
        // The serial number on screen must be the one the server stored on the new record.
        assertTrue(seen, seen.contains(made.get("sn").getAsString()) && seen.contains("发送转介客户") && seen.contains("海口市"));

        // the referral log (the list's top right)
        click(mine, R.id.top_right_text);
        ReferralLogActivity log = next(mine, ReferralLogActivity.class);
        // The log lists the new referral's phone.
        waitFor("the log", () -> shown(log.findViewById(R.id.referral_listview)).contains("13700000021"));
    }

    @Test
    public void referralFormChecks() {
        NewReferralActivity form = referralForm(signIn());
        int before = server.getStore().all("referrals").size();
        // Each attempt fixes the previous fault: empty name, malformed phone, then no area. All
        // three are refused on the screen.
        click(form, R.id.top_right_button);
        assertEquals("客户姓名不能为空", lastToast());
        type(form, R.id.id_name, "赵敏");
        type(form, R.id.id_contact, "1370000");
        click(form, R.id.top_right_button);
        assertEquals("客户电话格式不正确", lastToast());
        type(form, R.id.id_contact, "13700000022");
        click(form, R.id.top_right_button);
        assertEquals("请选择区域", lastToast());
        // awaitReplies makes sure any request has finished, so the unchanged count shows that
        // nothing was sent.
        awaitReplies();
        assertFalse(form.isFinishing());
        assertEquals(before, server.getStore().all("referrals").size());
    }

    /** 推荐客户 on the "me" tab: a customer recommended to the platform for a house of an area. */
    @Test
    public void recommendACustomer() {
        BelvoviaMainActivity main = signIn();
        tap(main.getWindow().getDecorView(), "推荐客户");
        KeHuTuiJianActivity list = next(main, KeHuTuiJianActivity.class);
        click(list, R.id.top_right_customer_finish_text);
        KeHuTuiJianHuFQActivity form = next(list, KeHuTuiJianHuFQActivity.class);
        type(form, R.id.ed_xm, "钱伟");
        type(form, R.id.ed_dh, "13700000031");
        // Gender is chosen in a dialog and tapped through the dialog's own window, as pickArea
        // does.
        click(form, R.id.ed_xb);
        android.view.View picker = latestDialog().getWindow().getDecorView();
        tap(picker, "男");
        tap(picker, "确定");
        click(form, R.id.tv_submit);
        // Submitting without an area is refused before an area has been picked.
        assertEquals("请选择区域", lastToast());

        click(form, R.id.id_area_linearlayout);
        // The area comes from a separate list screen; clicking a row and returning fills the
        // form's area label.
        ManagerAreaListActivity areas = next(form, ManagerAreaListActivity.class);
        waitFor("the areas", () -> shown(areas.findViewById(R.id.list_list)).contains("三亚市"));
        row(areas, R.id.list_list, "三亚市").performClick();
        back(areas, form);
        assertEquals("三亚市", text(form, R.id.tv_qy));
        click(form, R.id.id_loupan_linearlayout);
        TuiJianReltealyActivity houses = next(form, TuiJianReltealyActivity.class);
        // The house list is filtered by the chosen area, so a house from another area must be
        // absent.
        waitFor("the houses of the area", () -> shown(houses.findViewById(R.id.list_list)).contains("椰林花园"));
        assertFalse(shown(houses.findViewById(R.id.list_list)).contains("滨海新城"));
        row(houses, R.id.list_list, "椰林花园").performClick();
        back(houses, form);
        type(form, R.id.ed_remark, "预算三百万");
        click(form, R.id.tv_submit);
        waitFor("the form to close", form::isFinishing);
        assertEquals("添加成功", lastToast());
        JsonObject made = server.getStore().find("customer_referrals", "customerPhone", "13700000031");
        assertEquals("钱伟", made.get("customerName").getAsString());
        assertEquals("男", made.get("gender").getAsString());
        back(form, list);
        waitFor("the recommended customer in the list", () -> shown(list.getWindow().getDecorView()).contains("钱伟"));
        // a recommended customer's state and details
        View row = CustomerTest.rowOf(CustomerTest.listShowing(list.getWindow().getDecorView(), "马超"), "马超");
        assertEquals("待分配", text(row, R.id.name));
        click(row, R.id.li_all);
        KeHuTuiJianHuXQActivity details = next(list, KeHuTuiJianHuXQActivity.class);
        // The details text is matched as consecutive lines, so the order of the fields on screen
        // matters.
        waitFor("the details", () -> shown(details.getWindow().getDecorView()).contains("海景湾一号\n马超\n男\n13300000001\n"));
        assertTrue(shown(details.getWindow().getDecorView()).contains("三亚市\n"));
    }
}
