/*
 * Drives the agent's 我的联动 screens end to end under Robolectric. Helpers inherited from AppTest
 * sign in, click, type and wait for the next activity, and CustomerTest's listShowing and rowOf
 * find a list and a row on the tabbed page. Each test acts through the UI, then checks both the
 * screen and the records in server.getStore(). Store edits made before an action therefore act as
 * server-side changes. createForm returns the create form and, through its one-slot array, the
 * list page it was opened from, which tests later return to.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ZalteZa.view.MyViewDialog;
import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.LinkageActivity;
import com.belvovia.activity.LinkageCreateActivity;
import com.belvovia.activity.LinkageDetailsActivity;
import com.belvovia.activity.mycustomer.AddCustomerActivity;
import com.belvovia.activity.mycustomer.AllCustomerListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;

/** Linkage, a customer handed to another agent to serve together. */
public class LinkageTest extends AppTest {

    /** 我的联动 on the "me" tab, then 发起. */
    private LinkageCreateActivity createForm(BelvoviaMainActivity main, LinkageActivity[] list) {
        tap(main.getWindow().getDecorView(), "我的联动");
        // The caller's one-element array receives the list page, because the method returns only
        // the form and linkAKnownCustomer goes back to that list after submitting.
        list[0] = next(main, LinkageActivity.class);
        click(list[0], R.id.top_right_button);
        return next(list[0], LinkageCreateActivity.class);
    }

    @Test
    public void linkAKnownCustomer() {
        BelvoviaMainActivity main = signIn();
        LinkageActivity[] list = new LinkageActivity[1];
        LinkageCreateActivity form = createForm(main, list);
        // the customer from the agent's own list
        click(form, R.id.id_select_customer);
        AllCustomerListActivity customers = next(form, AllCustomerListActivity.class);
        // The picker fills from a server reply, so the row is clicked only once 陈静 appears.
        // Clicking it finishes the picker and hands the customer's name and phone back to the
        // form.
        waitFor("the customers", () -> shown(customers.findViewById(R.id.listView)).contains("陈静"));
        row(customers, R.id.listView, "陈静").performClick();
        assertTrue(customers.isFinishing());
        back(customers, form);
        assertEquals("陈静", text(form, R.id.id_name));
        assertEquals("13600000002", text(form, R.id.id_contact));

        // Counting linkages before the submit lets the later check prove that exactly one record
        // was added, whatever the seed holds.
        int before = server.getStore().all("linkages").size();
        type(form, R.id.id_rmk, "请协助带看海景湾一号");
        click(form, R.id.submit_text);
        waitFor("the form to close", form::isFinishing);
        assertEquals("提交成功", lastToast());
        assertEquals(before + 1, server.getStore().all("linkages").size());
        // The new record is found by the phone that came from the picked customer. Gender, never
        // typed on this form, is checked along with the name.
        JsonObject made = server.getStore().find("linkages", "mobile", "13600000002");
        assertEquals("陈静", made.get("customerName").getAsString());
        assertEquals("女", made.get("gender").getAsString());

        back(form, list[0]);
        // one I started: under 转出, not under 转入
        View tabs = list[0].getWindow().getDecorView();
        click(list[0], R.id.tuijian);
        waitFor("the linkage in the list", () -> CustomerTest.listShowing(tabs, "陈静") != null);
        // 唐亮 belongs to a linkage this agent received (see the next test), so its absence shows
        // the list holding 陈静 is not the received one.
        assertFalse(shown(CustomerTest.listShowing(tabs, "陈静")).contains("唐亮"));
        CustomerTest.rowOf(CustomerTest.listShowing(tabs, "陈静"), "陈静").performClick();
        LinkageDetailsActivity details = next(list[0], LinkageDetailsActivity.class);
        // The details page loads its content after opening, so the remark typed at creation is
        // awaited before the phone is checked.
        waitFor("the details", () -> shown(details.getWindow().getDecorView()).contains("请协助带看海景湾一号"));
        assertTrue(shown(details.getWindow().getDecorView()).contains("13600000002"));
    }

    /** One sent to me (转入) and being served: a log line keeps it in service; 联动完成 ends it. */
    @Test
    public void logAndCompleteAReceivedLinkage() {
        BelvoviaMainActivity main = signIn();
        tap(main.getWindow().getDecorView(), "我的联动");
        LinkageActivity list = next(main, LinkageActivity.class);
        View tabs = list.getWindow().getDecorView();
        // No tab is clicked here, so the list found is the one open when the page starts. It holds
        // 唐亮 but not 宋佳.
        waitFor("the linkages to me", () -> CustomerTest.listShowing(tabs, "唐亮") != null);
        assertFalse(shown(CustomerTest.listShowing(tabs, "唐亮")).contains("宋佳"));
        // The row's text ends with its status line, 正在服务, before any log is written.
        assertTrue(shown(CustomerTest.rowOf(CustomerTest.listShowing(tabs, "唐亮"), "唐亮")).endsWith("\n正在服务\n"));
        CustomerTest.rowOf(CustomerTest.listShowing(tabs, "唐亮"), "唐亮").performClick();
        LinkageDetailsActivity details = next(list, LinkageDetailsActivity.class);
        waitFor("the customer", () -> shown(details.getWindow().getDecorView()).contains("唐亮\n男\n"));
        // 保存到通讯录: the customer form takes the linkage's customer
        click(details, R.id.id_add_customer);
        // Tapping 确定 in the dialog raised by the button opens the customer form, with its name and
        // the nan radio filled from the linkage's 唐亮 and 男.
        tap(latestDialog().getWindow().getDecorView(), "确定");
        AddCustomerActivity add = next(details, AddCustomerActivity.class);
        assertEquals("唐亮", text(add, R.id.edit_name));
        assertTrue(((RadioButton) add.findViewById(R.id.nan)).isChecked());
        // The details page stays under the customer form, so its buttons are checked on it
        // directly. The right one must read 联动完成 and be visible before the left one opens the log
        // dialog.
        waitFor("the receiver's buttons", () -> "联动完成".equals(text(details, R.id.id_right_btn))
                && details.findViewById(R.id.id_right_btn).isShown());
        click(details, R.id.id_left_btn);
        Dialog log = latestDialog();
        ((TextView) log.findViewById(R.id.log)).setText("已约周六看房");
        ((MyViewDialog) log).positive.performClick();
        waitFor("the log line", () -> shown(details.getWindow().getDecorView()).contains("已约周六看房"));
        // After a log line, record LD20240002 has status 2 and the finish button stays visible.
        // Confirming 联动完成 then moves it to 3 and closes the page.
        assertEquals("2", server.getStore().find("linkages", "sn", "LD20240002").get("status").getAsString());
        assertTrue(details.findViewById(R.id.id_right_btn).isShown());

        click(details, R.id.id_right_btn);
        prompt().positive.performClick();
        waitFor("the linkage done", details::isFinishing);
        assertEquals("操作成功", lastToast());
        assertEquals("3", server.getStore().find("linkages", "sn", "LD20240002").get("status").getAsString());
    }

    /** One handed on to another agent while its page is open: 联动完成 is refused, the page says so, then closes. */
    @Test
    public void completingALinkageHandedOnIsRefused() {
        // A deep copy of LD20240002, renamed and given status 2, makes a separate linkage, so the
        // seeded record is left untouched while the receiver's buttons still show.
        JsonObject mine = server.getStore().find("linkages", "sn", "LD20240002").deepCopy();
        mine.addProperty("sn", "LD20240009");
        mine.addProperty("customerName", "孔明");
        mine.addProperty("status", "2");
        server.getStore().insert("linkages", mine);
        BelvoviaMainActivity main = signIn();
        tap(main.getWindow().getDecorView(), "我的联动");
        LinkageActivity list = next(main, LinkageActivity.class);
        View tabs = list.getWindow().getDecorView();
        waitFor("the linkages to me", () -> CustomerTest.listShowing(tabs, "孔明") != null);
        CustomerTest.rowOf(CustomerTest.listShowing(tabs, "孔明"), "孔明").performClick();
        LinkageDetailsActivity details = next(list, LinkageDetailsActivity.class);
        waitFor("the receiver's buttons", () -> "联动完成".equals(text(details, R.id.id_right_btn))
                && details.findViewById(R.id.id_right_btn).isShown());
        // receiver_id changes only after the buttons are shown, so the page still offers 联动完成
        // while the server answers with 无权限访问.
        server.getStore().find("linkages", "sn", "LD20240009").addProperty("receiver_id", 3);
        click(details, R.id.id_right_btn);
        prompt().positive.performClick();
        waitFor("the refusal", () -> "无权限访问".equals(lastToast()));
        assertFalse(details.isFinishing());
        // The page is still open right after the toast, so it closes on a delay. Advancing the
        // main looper by 2.5 seconds runs that delayed close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(details.isFinishing());
    }

    @Test
    public void incompleteLinkageIsRefused() {
        LinkageCreateActivity form = createForm(signIn(), new LinkageActivity[1]);
        int before = server.getStore().all("linkages").size();
        // Checks run in order: name, then an 11-digit phone (1370000 has 7 digits), then the
        // remark. Each submit stops at the first failure with a toast.
        click(form, R.id.submit_text);
        assertEquals("客户姓名不能为空", lastToast());
        type(form, R.id.id_name, "周敏");
        type(form, R.id.id_contact, "1370000");
        click(form, R.id.submit_text);
        assertEquals("请输入正确的11位手机号码", lastToast());
        type(form, R.id.id_contact, "13700000041");
        click(form, R.id.submit_text);
        assertEquals("备注不能为空", lastToast());
        // Waiting out any replies before the last checks shows that no request created a linkage
        // and that the form stayed open.
        awaitReplies();
        assertFalse(form.isFinishing());
        assertEquals(before, server.getStore().all("linkages").size());
    }
}
