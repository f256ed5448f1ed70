/*
 * Drives the manager's walk-in customer screens and the follow-up count screens under Robolectric,
 * using the sign-in, navigation and wait helpers from the ManagerSide base. Each test signs in,
 * opens a home tile and steps from activity to activity with next(). It acts through click and
 * type, then waits with waitFor until an asynchronous reply shows up on screen. The checks cover
 * both the view text and the records in the test server's store. customers() is the shared
 * starting point for tests that begin on the walk-in list, and customerNamed() reads the
 * coming_customers collection to confirm what a save sent. Some tests change store records before
 * signing in; the two-roles test puts its change back in a finally block.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ZalteZa.view.MyViewDialog;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.SearchListActivity;
import com.google.gson.JsonObject;
import com.telsavan.manager.activity.ManagerAddCustomerActivity;
import com.telsavan.manager.activity.ManagerCustomerActivity;
import com.telsavan.manager.activity.ManagerCustomerDetailActivity;
import com.telsavan.manager.activity.ManagerCustomerServiceActivity;
import com.telsavan.manager.activity.ManagerEditCustomerActivity;
import com.telsavan.manager.activity.count.ManagerFollowActivity;
import com.telsavan.manager.activity.count.fragment.aready.AreadyFollowActivitys;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The manager's walk-in customers (list, add, details with follow-up logs, edit) and the follow-up counts. */
public class ManagerCustomerTest extends ManagerSide {

    /** The site agent (案场) is the one who takes walk-in customers. */
    private ManagerCustomerActivity customers() {
        // The phone and name passed to managerSignIn choose this account over the default one, and
        // the details check later expects this same name as the advisor.
        BelvoviaMainActivity main = managerSignIn("13900000003", "陈驻场");
        tile(main, "自来访客户");
        ManagerCustomerActivity list = next(main, ManagerCustomerActivity.class);
        // Returns only once a seeded customer is listed, so callers can click rows without racing
        // the list's first load.
        waitFor("the customers", () -> shown(list.findViewById(R.id.customer_grab_listview)).contains("吕杰"));
        return list;
    }

    /**
     * Scans the whole coming_customers collection and returns the first record whose name matches
     * exactly, or null if none does; a caller that chains get() onto a missing name therefore
     * fails with a NullPointerException rather than an assertion message.
     */
    private JsonObject customerNamed(String name) {
        for (JsonObject c : server.getStore().all("coming_customers")) {
            if (name.equals(c.get("name").getAsString())) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void addWalkInCustomer() throws Exception {
        ManagerCustomerActivity list = customers();
        click(list, R.id.top_view_add_customer);
        ManagerAddCustomerActivity add = next(list, ManagerAddCustomerActivity.class);
        // Submits each time the next field becomes valid, so the three toasts come out in the
        // form's check order: name first, then phone format, then house. A later message can only
        // appear once the earlier field passes.
        click(add, R.id.top_right_button);
        assertEquals("客户姓名不能为空", lastToast());
        type(add, R.id.customerName, "王磊");
        click(add, R.id.man);
        // A seven-digit number passes the empty check but fails the format check, which gives the
        // phone-format toast.
        type(add, R.id.customerTel, "1380013");
        later(add);
        click(add, R.id.top_right_button);
        assertEquals("客户电话格式错误", lastToast());
        type(add, R.id.customerTel, "13800138003");
        later(add);
        click(add, R.id.top_right_button);
        assertEquals("归属楼盘不能为空", lastToast());

        click(add, R.id.housList);
        SearchListActivity houses = next(add, SearchListActivity.class);
        waitFor("the houses", () -> shown(houses.findViewById(R.id.list)).contains("椰林花园"));
        // Taps the click view of the row at index 1 in the house list; the store check further
        // down expects this row's product id to be sent.
        click(row(houses.getWindow().getDecorView(), R.id.list, 1), R.id.click);
        back(houses, add);
        assertEquals("椰林花园", text(add, R.id.houseName));
        later(add);
        click(add, R.id.top_right_button);
        // The add screen finishes only after the save completes, so isFinishing marks the end of
        // the round trip before the store is read.
        waitFor("the customer saved", add::isFinishing);
        JsonObject c = customerNamed("王磊");
        assertEquals("13800138003", c.get("phone").getAsString());
        // productId is stored as a string, and it comes from the house row picked above.
        assertEquals("2", c.get("productId").getAsString());
        back(add, list);
        waitFor("the list with the new customer", () -> shown(list.findViewById(R.id.customer_grab_listview)).contains("王磊"));

        // his details and edit form show what was picked (the site agent advises his own walk-ins); saving keeps his sex
        click(rowWith(list.findViewById(R.id.customer_grab_listview), "王磊"), R.id.dianji);
        ManagerCustomerDetailActivity detail = next(list, ManagerCustomerDetailActivity.class);
        waitFor("the details", () -> "王磊".equals(text(detail, R.id.customerName)));
        // Joining the three fields with spaces lets one assertion cover sex, house and advisor;
        // the sex reads 男 because the man button was clicked when the customer was added.
        assertEquals("男 椰林花园 陈驻场", text(detail, R.id.customerSex) + " " + text(detail, R.id.houseName) + " " + text(detail, R.id.businessName));
        click(detail, R.id.top_right_button);
        ManagerEditCustomerActivity edit = next(detail, ManagerEditCustomerActivity.class);
        waitFor("the form filled", () -> "椰林花园".equals(text(edit, R.id.houseName)));
        // Saves the prefilled form untouched, so the sex check below shows that the value loaded
        // into the form goes back unchanged.
        click(edit, R.id.top_right_button);
        waitFor("the customer saved again", edit::isFinishing);
        assertEquals("男", customerNamed("王磊").get("sex").getAsString());
    }

    @Test
    public void searchByAdvisor() {
        // Uses the default sign-in, unlike customers(), so the list and its advisor filter are
        // seen from the default manager account.
        BelvoviaMainActivity main = managerSignIn();
        tile(main, "自来访客户");
        ManagerCustomerActivity list = next(main, ManagerCustomerActivity.class);
        waitFor("the customers", () -> shown(list.findViewById(R.id.customer_grab_listview)).contains("吕杰"));
        // After the advisor name is typed and confirmed, the wait succeeds only once the seeded
        // customer is gone from the list.
        type(list, R.id.zhiyename, "钱主管");
        click(list, R.id.id_queding);
        waitFor("no customer of hers", () -> !shown(list.findViewById(R.id.customer_grab_listview)).contains("吕杰"));
    }

    /** A customer grabbed from the open pool is the manager's: the app shows the server's message, and he leaves the pool. */
    @Test
    public void grabFromThePool() throws Exception {
        BelvoviaMainActivity main = managerSignIn("13900000003", "陈驻场");
        tile(main, "服务客户");
        ManagerCustomerServiceActivity service = next(main, ManagerCustomerServiceActivity.class);
        ((android.support.v4.view.ViewPager) service.findViewById(R.id.customer_pager)).setCurrentItem(1);
        // Page index 1 of the pager is selected first, so page(service) reads the pool page rather
        // than the first one.
        waitFor("the pool", () -> shown(page(service)).contains("彭涛"));
        click(rowWith(page(service).findViewById(R.id.customer_grab_listview), "彭涛"), R.id.grab_action);
        waitFor("the grab", () -> "抢客成功".equals(lastToast()));
        // The refresh reloads the pool, so the check below runs on fresh data. One pooled customer
        // must still be shown, which proves the list loaded, while the grabbed one must be gone.
        pullToRefresh(page(service).findViewById(R.id.customer_grab_listview));
        awaitReplies();
        assertTrue(shown(page(service)).contains("邓丽") && !shown(page(service)).contains("彭涛"));

        // nor is he in the agents' pool (服务客户 on the agent's "me" tab)
        service.finish();
        later();
        // The service screen was finished first; the same main activity is then switched to the
        // agent side before the agent's tile is tapped.
        agentAfterManager(main);
        tap(main.getWindow().getDecorView(), "服务客户");
        android.view.View agents = next(main, com.belvovia.activity.customerservice.CustomerServiceActivity.class).getWindow().getDecorView();
        // Waits for another pooled customer to be listed, so the absence check below runs on a
        // loaded pool and not an empty one.
        waitFor("the agents' pool", () -> CustomerTest.listShowing(agents, "邓丽") != null);
        assertFalse(shown(agents).contains("彭涛"));
    }

    @Test
    public void followUpAndEditACustomer() {
        ManagerCustomerActivity list = customers();
        click(rowWith(list.findViewById(R.id.customer_grab_listview), "吕杰"), R.id.dianji);
        ManagerCustomerDetailActivity detail = next(list, ManagerCustomerDetailActivity.class);
        waitFor("the details", () -> "吕杰".equals(text(detail, R.id.customerName)));
        assertEquals("13800138001", text(detail, R.id.customerTel));
        click(detail, R.id.log);
        // The log button opens a MyViewDialog whose positive button is clicked directly, first
        // with an empty log to get the validation toast.
        MyViewDialog dialog = (MyViewDialog) latestDialog();
        dialog.positive.performClick();
        assertEquals("请填写日志", lastToast());
        ((android.widget.TextView) dialog.findViewById(R.id.log)).setText("客户周末再来看样板间");
        dialog.positive.performClick();
        // The saved log is looked for anywhere in the details window, which shows that the list of
        // logs reloads after saving.
        waitFor("the log shown", () -> shown(detail.getWindow().getDecorView()).contains("客户周末再来看样板间"));

        click(detail, R.id.top_right_button);
        ManagerEditCustomerActivity edit = next(detail, ManagerEditCustomerActivity.class);
        waitFor("the form filled", () -> "吕杰".equals(text(edit, R.id.customerName)));
        // Renaming changes the key customerNamed looks up, so the store check searches by the new
        // name; finding it at all shows the save reached the store.
        type(edit, R.id.customerName, "吕杰明");
        click(edit, R.id.top_right_button);
        waitFor("the change saved", edit::isFinishing);
        assertEquals("吕杰明", customerNamed("吕杰明").get("name").getAsString());
        back(edit, detail);
        // Returning to the details screen reloads it, so the new name appears without reopening
        // the screen.
        waitFor("the new name on the details", () -> "吕杰明".equals(text(detail, R.id.customerName)));
    }

    @Test
    public void followCountsOpenTheirRecords() {
        // a referral sent today that nobody has followed up, besides the deal of today by 周分销's agent 张伟
        server.getStore().byId("referrals", "1").addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd 08:00:00").format(new java.util.Date()));
        // The create time set above is today at 08:00 in the default time zone, formatted with a
        // fixed hour, so the referral falls inside today's and this month's counts.
        BelvoviaMainActivity main = managerSignIn("13900000004", "周分销");
        tile(main, "跟进统计");
        ManagerFollowActivity counts = next(main, ManagerFollowActivity.class);
        waitFor("the counts", () -> shown(page(counts)).contains("已跟进"));
        // The spaces inside the expected text are part of the label as the screen sets it; the 未跟进
        // count includes the referral re-dated above.
        assertEquals("已跟进   2", text(page(counts), R.id.donet));
        assertEquals("未跟进   2", text(page(counts), R.id.ondoneb));
        click(page(counts), R.id.donet);
        AreadyFollowActivitys done = next(counts, AreadyFollowActivitys.class);
        waitFor("this month's follow-ups", () -> shown(page(done)).contains("共找到2条数据"));
        // one row per report followed: its number, kind, agent, newest log and how many logs it has
        String row = shown(rowWith(page(done).findViewById(R.id.main_list), "BB20240002"));
        // The row's views are joined with newlines; the row text is passed as the assertion
        // message, so a failure prints the whole row.
        assertTrue(row, row.contains("报备\n张伟\n") && row.contains("电话回访\n共计2条日志>"));

        // searched by 渠道专员, the one who wrote them
        tap(done.getWindow().getDecorView(), "业务单号");
        // A fresh latestDialog() is fetched for each tap: first the 渠道专员 option, then the confirm
        // button, which switches the search type.
        tap(latestDialog().getWindow().getDecorView(), "渠道专员");
        tap(latestDialog().getWindow().getDecorView(), "确定");
        android.widget.EditText search = done.findViewById(R.id.search_input_follow);
        search.setText("赵经理");
        // Fires the IME search action on the field directly, as the keyboard's search key would,
        // so the list reloads for the typed name.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        awaitReplies();
        assertTrue(shown(page(done)).contains("共找到2条数据") && shown(page(done)).contains("BB20240002"));
    }

    /** A distribution admin who is also distribution staff gets the longer type list, and can pick its fourth type. */
    @Test
    public void followSearchTypeOfAnAdminWithTwoRoles() {
        // The admin record is changed in place in the store, and the finally block removes the
        // flag again so that later tests see the seeded record.
        JsonObject admin = server.getStore().byId("admins", "4");
        admin.addProperty("isDistributionUser", true);
        try {
            BelvoviaMainActivity main = managerSignIn("13900000004", "周分销");
            tile(main, "跟进统计");
            ManagerFollowActivity counts = next(main, ManagerFollowActivity.class);
            waitFor("the counts", () -> shown(page(counts)).contains("已跟进"));
            click(page(counts), R.id.donet);
            AreadyFollowActivitys done = next(counts, AreadyFollowActivitys.class);
            waitFor("the follow-ups", () -> shown(page(done)).contains("共找到"));
            tap(done.getWindow().getDecorView(), "业务单号");
            tap(latestDialog().getWindow().getDecorView(), "渠道专员");
            tap(latestDialog().getWindow().getDecorView(), "确定");
            // The tip text shows the type that was picked, which proves 渠道专员 was there to choose
            // for this account.
            assertEquals("渠道专员", text(done, R.id.tip_text_follow));
        } finally {
            admin.remove("isDistributionUser");
        }
    }
}
