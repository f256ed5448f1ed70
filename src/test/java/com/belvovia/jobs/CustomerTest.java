/*
 * Drives the agent's customer screens end to end under Robolectric, against the stub server held
 * in the inherited server field. Each test signs in and usually reaches the customers tab through
 * customers(), then works a screen by clicks and typed text. It checks both what the lists show
 * and what the server's store holds afterwards. Store checks go through customer(), which keys a
 * record on its phone field, so a test can show that a form reached the server and not only that a
 * toast appeared. The static listShowing and rowOf locate a list and a row by their visible text
 * rather than by id.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.CustomerNewActivity;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.activity.fastbaobei.FastBaobeiActivity;
import com.belvovia.activity.mycustomer.AddCustomerActivity;
import com.belvovia.activity.customerservice.CustomerFollowActivity;
import com.belvovia.activity.customerservice.CustomerServiceActivity;
import com.belvovia.activity.mycustomer.AllCustomerListActivity;
import com.belvovia.activity.mycustomer.BaoBeiCustomerListActivity;
import com.belvovia.activity.mycustomer.CustomerGroupListActivity;
import com.belvovia.activity.mycustomer.CustomerListActivity;
import com.belvovia.activity.mycustomer.GrabCustomerListActivity;
import com.belvovia.activity.mycustomer.MyCustomerAllFragment;
import com.belvovia.activity.mycustomer.MyCustomerDaiKanAndChengJiaoListActivity;
import com.belvovia.activity.mycustomer.MyCustomerDetailsActivity;
import com.belvovia.activity.mycustomer.SearchCustomerListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The agent's customers. */
public class CustomerTest extends AppTest {

    /**
     * Finds the stored customer whose user_phone equals the given phone, so the phone typed into a
     * form links the screen to the stored record; callers read fields from the result without a
     * null check.
     */
    private static JsonObject customer(String phone) {
        return server.getStore().find("customers", "user_phone", phone);
    }

    /** The customers tab, signed in. */
    private BelvoviaMainActivity customers() {
        BelvoviaMainActivity main = signIn();
        click(main, R.id.three);
        // Requiring isShown as well as presence keeps the tests from clicking an add icon that is
        // already in the view tree but not yet visible on the third tab.
        waitFor("the customers tab", () -> main.findViewById(R.id.add_img) != null && main.findViewById(R.id.add_img).isShown());
        // Drains the tab's own loading requests so that later store counts and list contents do
        // not race with them.
        awaitReplies();
        return main;
    }

    private AddCustomerActivity addForm(BelvoviaMainActivity main) {
        click(main, R.id.add_img);
        // The add icon starts the form; its start-up requests are drained before anything is
        // typed, so loaded data cannot overwrite the typed fields.
        AddCustomerActivity add = next(main, AddCustomerActivity.class);
        awaitReplies();
        return add;
    }

    /**
     * Saves a new customer through the form, then finds the same customer in three places: the
     * store, the all-customers list, and the reported-customers list after a quick report for the
     * same phone.
     */
    @Test
    public void savedCustomerShowsInTheList() {
        BelvoviaMainActivity main = customers();
        AddCustomerActivity add = addForm(main);
        type(add, R.id.edit_name, "孙悦");
        type(add, R.id.edit_phone, "13500000077");
        // A sex must be chosen before saving, as incompleteOrKnownCustomerIsRefused shows by
        // leaving it out.
        click(add, R.id.nv);
        type(add, R.id.beizhu, "想看学区房");
        click(add, R.id.add);
        // the groups to put the customer in: none, and confirm
        Dialog groups = latestDialog();
        // Confirming the group dialog is what completes the save, so the test then waits for the
        // form to finish instead of asserting at once.
        groups.findViewById(R.id.confirm).performClick();
        waitFor("the form to close", add::isFinishing);
        assertEquals("添加客户成功", lastToast());
        JsonObject made = customer("13500000077");
        assertEquals("孙悦", made.get("user_name").getAsString());
        assertEquals("想看学区房", made.get("user_remark").getAsString());
        back(add, main);

        // all customers, from the summary on the tab
        click(main, R.id.lay_1);
        AllCustomerListActivity all = next(main, AllCustomerListActivity.class);
        waitFor("the new customer in the list", () -> shown(all.findViewById(R.id.listView)).contains("孙悦"));
        // row picks the list row that shows the name, so the phone is checked on that customer's
        // row and not on the list as a whole.
        assertTrue(shown(row(all, R.id.listView, "孙悦")).contains("13500000077"));
        back(all, main);

        // reported (the quick report), 孙悦 is on the 报备客户 tile, with no area (the form has none)
        click(main, R.id.fab_upload);
        FastBaobeiActivity fast = next(main, FastBaobeiActivity.class);
        waitFor("the houses", () -> shown(fast.findViewById(R.id.fast_listview)).contains("椰林花园"));
        // The house row's customerKey control is clicked before the fast button, so the report
        // form opens for that house.
        click(row(fast, R.id.fast_listview, "椰林花园"), R.id.customerKey);
        click(fast, R.id.fast);
        NewRealtyBaoBeiCreateActivity report = next(fast, NewRealtyBaoBeiCreateActivity.class);
        awaitReplies();
        type(report, R.id.customer_name1, "孙悦");
        type(report, R.id.customer_phone1, "13500000077");
        click(report, R.id.wuman);
        click(report, R.id.tijiaobaobei);
        waitFor("the report", report::isFinishing);
        // The stage tiles are reached by their visible label on the main window rather than by id.
        tap(main.getWindow().getDecorView(), "报备客户");
        BaoBeiCustomerListActivity reported = next(main, BaoBeiCustomerListActivity.class);
        waitFor("the reported customer", () -> shown(reported.findViewById(R.id.listView)).contains("孙悦"));
        // The area label followed at once by a line break shows the row printed an empty area for
        // this customer.
        assertTrue(shown(row(reported, R.id.listView, "孙悦")).contains("\n所属区域：\n"));
    }

    /** The 报备/带看/成交客户 tiles of the tab list the customers at that stage; a row opens its records. */
    @Test
    public void stageTilesListTheirCustomers() {
        BelvoviaMainActivity main = customers();
        tap(main.getWindow().getDecorView(), "成交客户");
        BaoBeiCustomerListActivity deals = next(main, BaoBeiCustomerListActivity.class);
        waitFor("the deals", () -> shown(deals.findViewById(R.id.listView)).contains("林芳"));
        // One activity class serves every stage tile, so the title is what tells this list apart
        // as the deals stage.
        assertEquals("成交客户", text(deals, R.id.top_view_text));
        // each customer's own sex, area, intent and budget
        String liu = shown(row(deals, R.id.listView, "刘洋"));
        // startsWith pins the name and the sex to the row's first two lines, and contains pins the
        // order of area, intent and budget with each customer's own values.
        assertTrue(liu, liu.startsWith("刘洋\n(先生)\n") && liu.contains("所属区域：吉阳区\n意向：两居\n预算：100-200万\n"));
        // The records button is clicked on the row view that row built, opening that customer's
        // records.
        row(deals, R.id.listView, "林芳").findViewById(R.id.chakan).performClick();
        MyCustomerDaiKanAndChengJiaoListActivity records = next(deals, MyCustomerDaiKanAndChengJiaoListActivity.class);
        waitFor("the records", () -> shown(records.findViewById(R.id.listView2)).contains("成交楼盘：椰林花园3-1801"));
    }

    /** A search sent before the stage list's first reply has come back lists the customers once it comes. */
    @Test
    public void searchBeforeTheFirstReply() {
        BelvoviaMainActivity main = customers();
        // Holds back the reply to the stage list's first request, so the search below is sent
        // while that request is still outstanding.
        server.answerAfter("/rs/customer/filingCustomerList", "/rs/customer/filingCustomerList");
        tap(main.getWindow().getDecorView(), "报备客户");
        BaoBeiCustomerListActivity reported = next(main, BaoBeiCustomerListActivity.class);
        click(reported, R.id.tv_search);
        ((android.widget.EditText) reported.findViewById(R.id.search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor("the reported customers", () -> shown(reported.findViewById(R.id.listView)).contains("刘洋"));
    }

    /** The tab's summary heads the list of latest follow-ups: a tap on it opens nothing, a follow-up opens its customer. */
    @Test
    public void summaryAndLatestFollowUps() {
        BelvoviaMainActivity main = customers();
        android.widget.ListView list = null;
        // Takes the list from the tab's MyCustomerAllFragment child; the loop keeps the last
        // match, and list stays null if no child matches.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().findFragmentByTag("tab_three").getChildFragmentManager().getFragments()) {
            list = f instanceof MyCustomerAllFragment ? (android.widget.ListView) f.getView().findViewById(R.id.listView) : list;
        }
        // row 0 is the pull-to-refresh header, row 1 the summary
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        idle();
        // A tap that opens nothing leaves no started activity queued on the main screen.
        assertNull(shadowOf(main).peekNextStartedActivity());
        tap(list, "刘洋");
        MyCustomerDetailsActivity details = next(main, MyCustomerDetailsActivity.class);
        waitFor("the details", () -> "13600000001".equals(text(details, R.id.customer_mobile)));
    }

    /**
     * The form's local refusals come first, a missing name and then a missing sex, each by toast
     * with the store size unchanged; then a customer the agent already has is refused by the
     * server.
     */
    @Test
    public void incompleteOrKnownCustomerIsRefused() {
        AddCustomerActivity add = addForm(customers());
        int before = server.getStore().all("customers").size();
        type(add, R.id.edit_phone, "13500000078");
        click(add, R.id.add);
        assertEquals("请输入姓名", lastToast());
        type(add, R.id.edit_name, "孙悦");
        click(add, R.id.add);
        assertEquals("请选择性别", lastToast());
        // Draining replies before counting ensures no request from the refused attempts could
        // still add a record afterwards.
        awaitReplies();
        assertEquals(before, server.getStore().all("customers").size());

        // 刘洋 is the agent's customer already
        type(add, R.id.edit_name, "刘洋");
        type(add, R.id.edit_phone, "13600000001");
        click(add, R.id.nan);
        click(add, R.id.add);
        latestDialog().findViewById(R.id.confirm).performClick();
        // The refusal arrives from the server, so the toast is awaited rather than read at once.
        waitFor("the server's refusal", () -> "该客户已存在".equals(lastToast()));
        assertEquals(before, server.getStore().all("customers").size());
    }

    /** From all customers: a customer's details, edited. */
    @Test
    public void editCustomerFromDetails() {
        BelvoviaMainActivity main = customers();
        click(main, R.id.lay_1);
        AllCustomerListActivity all = next(main, AllCustomerListActivity.class);
        waitFor("the list", () -> shown(all.findViewById(R.id.listView)).contains("黄磊"));
        row(all, R.id.listView, "黄磊").performClick();
        MyCustomerDetailsActivity details = next(all, MyCustomerDetailsActivity.class);
        waitFor("the details", () -> "13600000003".equals(text(details, R.id.customer_mobile)));
        click(details, R.id.top_view_customer_edit_button);
        AddCustomerActivity edit = next(details, AddCustomerActivity.class);
        // The edit form fills itself from the server, so the name is awaited before typing; typing
        // earlier could be overwritten by the loaded values.
        waitFor("the customer in the form", () -> "黄磊".equals(text(edit, R.id.edit_name)));
        type(edit, R.id.beizhu, "改看三居");
        click(edit, R.id.add);
        waitFor("the form to close", edit::isFinishing);
        assertEquals("修改客户成功", lastToast());
        assertEquals("改看三居", customer("13600000003").get("user_remark").getAsString());
        // The name is unchanged because the edit updated the stored record found by that phone.
        assertEquals("黄磊", customer("13600000003").get("user_name").getAsString());
        // the budget, untouched in the form, stays
        back(edit, details);
        // Back on the details screen, replies are drained so that it has reloaded before the
        // budget is read.
        awaitReplies();
        assertEquals("200-300万", text(details, R.id.customer_budget));
    }

    /** Customers released to the open pool: the agent grabs one, which becomes the agent's. */
    @Test
    public void grabACustomer() {
        BelvoviaMainActivity main = customers();
        click(main, R.id.qiangkehu);
        GrabCustomerListActivity grab = next(main, GrabCustomerListActivity.class);
        waitFor("the open pool", () -> shown(grab.findViewById(R.id.customer_grab_listview)).contains("许晴"));
        click(row(grab, R.id.customer_grab_listview, "许晴"), R.id.qiang);
        waitFor("the customer to leave the pool", () -> !shown(grab.findViewById(R.id.customer_grab_listview)).contains("许晴"));
        // member_id 1 is the signed-in agent, so the grabbed record now belongs to the agent.
        assertEquals("1", customer("13600000006").get("member_id").getAsString());
        // Another customer still listed shows that only the grabbed row left the pool.
        assertTrue(shown(grab.findViewById(R.id.customer_grab_listview)).contains("何军"));
    }

    /** The customer search: for the keyword, how many customers, to-dos, follow-ups and notes. */
    @Test
    public void searchCountsEachKind() {
        BelvoviaMainActivity main = customers();
        click(main, R.id.search);
        SearchCustomerListActivity search = next(main, SearchCustomerListActivity.class);
        type(search, R.id.search, "陈静");
        ((android.widget.TextView) search.findViewById(R.id.search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The first count is awaited because all counts arrive with the server's reply; the other
        // three are read once it is set.
        waitFor("the counts", () -> "1人".equals(text(search, R.id.renshu_1)));
        // The three counts are joined with spaces, in the order to-dos, follow-ups, notes, so one
        // assertion checks them all.
        assertEquals("1条 1条 0条", text(search, R.id.renshu_2) + " " + text(search, R.id.renshu_3) + " " + text(search, R.id.renshu_4));
    }

    /** A new group from all customers' groups; a group's 查看 lists its customers. */
    @Test
    public void newGroup() {
        BelvoviaMainActivity main = customers();
        click(main, R.id.lay_1);
        AllCustomerListActivity all = next(main, AllCustomerListActivity.class);
        click(all, R.id.kehu_fenzu);
        CustomerGroupListActivity groups = next(all, CustomerGroupListActivity.class);
        waitFor("the groups", () -> shown(groups.findViewById(R.id.listView)).contains("重点客户"));
        click(groups, R.id.clear);
        Dialog ask = latestDialog();
        ask.findViewById(R.id.confirm).performClick();
        // An empty name is refused locally with a toast and the dialog stays open, so the same
        // dialog is filled and confirmed again.
        assertEquals("请输入新建的分组名", lastToast());
        ((android.widget.TextView) ask.findViewById(R.id.add_fenzu)).setText("海景意向");
        ask.findViewById(R.id.confirm).performClick();
        waitFor("the new group", () -> shown(groups.findViewById(R.id.listView)).contains("海景意向"));
        // The new group is stored under member 1, the signed-in agent.
        assertEquals("1", server.getStore().find("customer_groups", "groupName", "海景意向").get("member_id").getAsString());

        click(row(groups, R.id.listView, "重点客户"), R.id.view);
        CustomerListActivity members = next(groups, CustomerListActivity.class);
        // The total is awaited since it is set from the server's reply; two customers belong to
        // the group.
        waitFor("the group's customers", () -> "共2位客户".equals(text(members, R.id.total)));
        String seen = shown(members.findViewById(R.id.listView));
        assertTrue(seen, seen.contains("刘洋") && seen.contains("陈静") && !seen.contains("黄磊"));
    }

    /**
     * The older new-customer form (its opener, the chosen-customer list, hides its add icon now):
     * the sex images set the sex; a short phone or no name sends nothing.
     */
    @Test
    public void olderNewCustomerForm() {
        signIn();
        // The form is started directly with an empty intent after sign-in.
        CustomerNewActivity form = start(CustomerNewActivity.class, new android.content.Intent());
        // Tapping the image checks the matching radio button, which is what holds the sex.
        click(form, R.id.wumanimg);
        assertTrue(((android.widget.RadioButton) form.findViewById(R.id.sex_girls)).isChecked());
        int before = server.getStore().all("customers").size();
        type(form, R.id.customer_name, "吴磊");
        // With a name filled, a seven-digit phone is refused for its length.
        type(form, R.id.customer_phone, "1350000");
        click(form, R.id.top_right_button);
        assertEquals("请输入11位手机号码", lastToast());
        // Clearing the name while giving a full phone leaves only the name check to fail.
        type(form, R.id.customer_name, "");
        type(form, R.id.customer_phone, "13500000088");
        click(form, R.id.top_right_button);
        assertEquals("请输入客户姓名", lastToast());
        awaitReplies();
        assertEquals(before, server.getStore().all("customers").size());
    }

    /** The list under root that shows text (the service screen's two tabs use one list id). */
    static android.widget.AdapterView<?> listShowing(android.view.View root, String text) {
        // Depth-first and root before children, so an outer list that shows the text wins over one
        // nested inside it.
        if (root instanceof android.widget.AdapterView && shown(root).contains(text)) {
            return (android.widget.AdapterView<?>) root;
        }
        // The loop's condition also tests for ViewGroup, so a leaf view runs it zero times and the
        // method returns null.
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            android.widget.AdapterView<?> found = listShowing(((android.view.ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Builds each row anew with getView(i, null, list), so rows scrolled out of sight are found
     * too; a missing row fails the test here rather than returning null.
     */
    static android.view.View rowOf(android.widget.AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = ((android.widget.ListAdapter) list.getAdapter()).getView(i, null, list);
            if (row != null && shown(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Customers the platform recommends (服务客户 on the "me" tab): a follow-up logged, one grabbed from the pool. */
    @Test
    public void serviceCustomersFollowUpAndGrab() {
        BelvoviaMainActivity main = signIn();
        tap(main.getWindow().getDecorView(), "服务客户");
        CustomerServiceActivity service = next(main, CustomerServiceActivity.class);
        android.view.View screen = service.getWindow().getDecorView();
        // Both customers must be listed, on either tab, before any row is used.
        waitFor("the customers", () -> listShowing(screen, "蔡明") != null && listShowing(screen, "邓丽") != null);

        click(rowOf(listShowing(screen, "蔡明"), "蔡明"), R.id.genjin);
        CustomerFollowActivity follow = next(service, CustomerFollowActivity.class);
        awaitReplies();
        click(follow, R.id.log);
        Dialog log = latestDialog();
        ((android.widget.TextView) log.findViewById(R.id.log)).setText("约周末看房");
        ((com.ZalteZa.view.MyViewDialog) log).positive.performClick();
        waitFor("the follow-up in the log", () -> shown(follow.findViewById(R.id.list_list)).contains("约周末看房"));
        JsonObject cai = server.getStore().find("recommended_customers", "name", "蔡明");
        // The log text is searched in the whole stored record, whichever field holds it.
        assertTrue(cai.toString().contains("约周末看房"));

        click(rowOf(listShowing(screen, "邓丽"), "邓丽"), R.id.grab_action);
        // Passes once no list shows the grabbed customer, or once the first list showing them is
        // not the one showing another pool customer.
        waitFor("the grabbed customer to leave the pool", () -> listShowing(screen, "邓丽") == null
                || listShowing(screen, "邓丽") != listShowing(screen, "彭涛"));
        assertEquals("已抢到客户邓丽", lastToast());
        assertEquals("1", server.getStore().find("recommended_customers", "name", "邓丽").get("member_id").getAsString());
    }
}
