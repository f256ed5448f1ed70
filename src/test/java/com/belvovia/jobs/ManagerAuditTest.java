/*
 * Runs the manager app's audit pages for reports, viewings and deals, and a site agent's report,
 * viewing, reassignment and search pages. Sign-in goes through ManagerSide, either as the default
 * manager or as 13900000003. Each action is driven through the UI, then checked on the baobei
 * record it changes, read fresh from the store by record, and on what the list shows afterwards.
 * Only the first test then switches to the agent side, to find the message the audit produced. The
 * reassignment test undoes its store changes in a finally block.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.MyMessageActivity;
import com.belvovia.activity.NewMyMessageActivity;
import com.belvovia.activity.PropertyConsultantsActiviti;
import com.google.gson.JsonObject;
import com.telsavan.manager.activity.ManagerChengJiaoAuditPlatfromActivity;
import com.telsavan.manager.activity.ManagerNewBaobeiActivity;
import com.telsavan.manager.activity.NewManagerBaoBeiInforActivity;
import com.telsavan.manager.activity.NewManagerBaoBeiToDaikanAvtivity;
import com.telsavan.manager.activity.NewManagerwait;
import com.telsavan.manager.fragment.ManagerBaoBeiMainFragment;
import com.telsavan.manager.fragment.ManagerChengJiaoMainFragment;
import com.telsavan.manager.fragment.ManagerDaiKanMainFragment;

import org.junit.Test;

/** The manager audits reports, viewings and deals, which move one record along; the agent's side follows. */
public class ManagerAuditTest extends ManagerSide {

    /**
     * Looks up a baobei record by id in the server store, so each call sees the server's current
     * fields after an audit.
     */
    private static JsonObject record(String id) {
        return server.getStore().byId("baobei", id);
    }

    @Test
    public void reportAuditPassesAndTheAgentIsTold() {
        BelvoviaMainActivity main = managerSignIn();
        tile(main, "报备");
        ManagerBaoBeiMainFragment list = next(main, ManagerBaoBeiMainFragment.class);
        waitFor("the pending reports", () -> shown(page(list)).contains("刘洋"));
        // the page shows the rows it kept from an earlier visit at once: its own list comes first
        awaitReplies();
        assertTrue(shown(page(list)).contains("郑浩"));
        // The first row's audit area opens the shared audit page, here titled 报备审核.
        click(row(page(list), R.id.baobei_listview, 0), R.id.layout_baobei_audit);
        PropertyConsultantsActiviti audit = next(list, PropertyConsultantsActiviti.class);
        assertEquals("报备审核", text(audit, R.id.title));
        // refusing needs a reason
        click(audit, R.id.no);
        assertEquals("请填写审核说明", lastToast());
        // Refusing without an audit note is stopped on the client, so record 1 keeps status 1.
        // Passing it then moves the status to 2.
        assertEquals("1", record("1").get("status").getAsString());

        click(audit, R.id.yes);
        waitFor("the audit", audit::isFinishing);
        assertEquals("审核成功", lastToast());
        assertEquals("2", record("1").get("status").getAsString());
        back(audit, list);
        assertFalse("the pending page drops it", shown(page(list)).contains("刘洋"));

        // The pending list is closed before the app switches over to the agent.
        list.finish();
        agentAfterManager(main);
        click(main, R.id.xiaoxi);
        NewMyMessageActivity news = next(main, NewMyMessageActivity.class);
        // the screen learns from the server whose messages to open
        awaitReplies();
        click(news, R.id.system);
        MyMessageActivity msgs = next(news, MyMessageActivity.class);
        // the audit's own message, beside the seeded one about 陈静
        waitFor("the agent's message", () -> shown(msgs).indexOf("报备审核通过") != shown(msgs).lastIndexOf("报备审核通过"));
    }

    @Test
    public void viewingRefusedWithItsReason() {
        BelvoviaMainActivity main = managerSignIn();
        tile(main, "带看");
        ManagerDaiKanMainFragment list = next(main, ManagerDaiKanMainFragment.class);
        waitFor("the pending viewing", () -> shown(page(list)).contains("陈静"));
        click(row(page(list), R.id.daikan_listview, 0), R.id.layout_daikan_audit);
        PropertyConsultantsActiviti audit = next(list, PropertyConsultantsActiviti.class);
        assertEquals("带看审核", text(audit, R.id.title));
        // The page refuses a viewing only once an audit note is typed. That note is stored as
        // audit_content, and daikan_status becomes 3.
        click(audit, R.id.no);
        assertEquals("请填写审核说明", lastToast());
        type(audit, R.id.content, "带看凭证不清楚");
        click(audit, R.id.no);
        waitFor("the audit", audit::isFinishing);
        JsonObject b = record("7");
        assertEquals("3", b.get("daikan_status").getAsString());
        assertEquals("带看凭证不清楚", b.get("audit_content").getAsString());
        back(audit, list);
        assertFalse(shown(page(list)).contains("陈静"));
    }

    @Test
    public void dealPassedWithTheCommissionsTyped() {
        BelvoviaMainActivity main = managerSignIn();
        tile(main, "成交");
        ManagerChengJiaoMainFragment list = next(main, ManagerChengJiaoMainFragment.class);
        waitFor("the deal waiting for the platform", () -> shown(page(list)).contains("刘洋"));
        View row = row(page(list), R.id.chengjiao_listview, 0);
        assertTrue(shown(row).contains("待平台审核"));
        click(row, R.id.layout_chengjiao_audit);
        ManagerChengJiaoAuditPlatfromActivity audit = next(list, ManagerChengJiaoAuditPlatfromActivity.class);
        // The details arrive after the page opens, and a filled zhenshi field is the sign they are
        // loaded.
        waitFor("the deal's details", () -> !text(audit, R.id.zhenshi).isEmpty());
        type(audit, R.id.agent_yongjinbili, "2");
        type(audit, R.id.agent_yongjin, "500");
        // agency total = rate % of the price + the special commission
        assertEquals("503.6", text(audit, R.id.agent_zongyongjin));
        type(audit, R.id.yongjinbili, "1");
        type(audit, R.id.yongjin, "1000");
        click(audit, R.id.layout_shenhe_buton);
        // the agency's rate can't pass the deal's own (1.5 %)
        assertEquals("分配给机构的佣金比例不能超过1.5%!", lastToast());
        // Lowering the agency rate to 1 passes the check, and the deal then has chengjiao_status
        // 4.
        type(audit, R.id.agent_yongjinbili, "1");
        click(audit, R.id.layout_shenhe_buton);
        waitFor("the audit", audit::isFinishing);
        assertEquals("审核成功！", lastToast());
        JsonObject b = record("5");
        assertEquals("4", b.get("chengjiao_status").getAsString());
        assertEquals(1001.8, b.get("zongyongjin").getAsDouble(), 0.001);
        back(audit, list);
        assertFalse("the waiting page drops it", shown(page(list)).contains("刘洋"));
        // the agent gets the commission to settle
        boolean commission = false;
        // Any yongjin row whose baobei_id is 5 counts, and the OR keeps the flag set once it is
        // found.
        for (JsonObject y : server.getStore().all("yongjin")) {
            commission |= "5".equals(y.get("baobei_id").getAsString());
        }
        assertTrue(commission);
    }

    @Test
    public void siteAgentRecordsTheViewingOfAValidReport() throws Exception {
        BelvoviaMainActivity main = managerSignIn("13900000003", "陈驻场");
        tile(main, "待我服务");
        NewManagerwait waiting = next(main, NewManagerwait.class);
        waitFor("the reports waiting for the site", () -> shown(waiting).contains("黄磊"));
        waiting.finish();

        later();
        tile(main, "我的报备");
        ManagerNewBaobeiActivity mine = next(main, ManagerNewBaobeiActivity.class);
        waitFor("the site's reports", () -> shown(mine.findViewById(R.id.list)).contains("椰林花园"));
        // The same customer and phone appear on more than one report (海景湾一号 in the next test), so
        // the row is picked by name, phone and project together.
        View row = rowWith(mine.findViewById(R.id.list), "陈静\n13600000002\n椰林花园");
        click(row, R.id.baobei_item_layout);
        NewManagerBaoBeiInforActivity info = next(mine, NewManagerBaoBeiInforActivity.class);
        waitFor("the report", () -> "BB20240002".equals(text(info, R.id.baobei_id)));
        // The detail for BB20240002 shows 报备审核通过 before a viewing is recorded from the list row.
        assertTrue(shown(info).contains("报备审核通过"));
        info.finish();

        later();
        click(row, R.id.layout_baobei_daikan);
        NewManagerBaoBeiToDaikanAvtivity viewing = next(mine, NewManagerBaoBeiToDaikanAvtivity.class);
        click(viewing, R.id.commit);
        // Committing with the content empty is refused on the client. With content typed it
        // succeeds, setting daikan_status to 2 and storing the text as visit_content.
        assertEquals("带看信息不完整", lastToast());
        type(viewing, R.id.content_text, "看了两套样板间");
        later();
        click(viewing, R.id.commit);
        waitFor("the viewing recorded", viewing::isFinishing);
        assertEquals("转带看成功", lastToast());
        JsonObject b = record("2");
        assertEquals("2", b.get("daikan_status").getAsString());
        assertEquals("看了两套样板间", b.get("visit_content").getAsString());
    }

    /** A valid report of filing type 2 offers 重新指派 on its detail: it hands the report to the adviser picked. */
    @Test
    public void siteAgentReassignsAReportOfFilingType2() {
        BelvoviaMainActivity main = managerSignIn("13900000003", "陈驻场");
        tile(main, "我的报备");
        ManagerNewBaobeiActivity mine = next(main, ManagerNewBaobeiActivity.class);
        waitFor("the site's reports", () -> shown(mine.findViewById(R.id.list)).contains("海景湾一号"));
        click(rowWith(mine.findViewById(R.id.list), "陈静\n13600000002\n海景湾一号"), R.id.baobei_item_layout);
        NewManagerBaoBeiInforActivity info = next(mine, NewManagerBaoBeiInforActivity.class);
        waitFor("the report", () -> "BB20240007".equals(text(info, R.id.baobei_id)));
        // Replies are awaited before the button's label is read, which must then be 重新指派.
        awaitReplies();
        assertEquals("重新指派", text(info, R.id.shenhe));
        try {
            click(info, R.id.shenhe);
            // Picking 赵经理(0) in the dialog hands the report over, which shows as admin_id 1 on
            // record 7.
            tap(latestDialog().getWindow().getDecorView(), "赵经理(0)");
            waitFor("the report handed over", () -> record("7").has("admin_id"));
            assertEquals("1", record("7").get("admin_id").getAsString());
        } finally {
            // Runs even if an assertion fails. It removes admin_id from record 7 and any
            // baobei_logs row whose content is 转给赵经理跟进.
            record("7").remove("admin_id");
            server.getStore().remove("baobei_logs", "content", "转给赵经理跟进");
        }
    }

    /** 待我服务 opens on its first tab: a search there filters the rows the manager sees. */
    @Test
    public void searchTheWaitingListOnTheTabShown() {
        BelvoviaMainActivity main = managerSignIn("13900000003", "陈驻场");
        tile(main, "待我服务");
        NewManagerwait waiting = next(main, NewManagerwait.class);
        waitFor("the reports waiting for the site", () -> shown(waiting).contains("黄磊"));
        awaitReplies();
        // Before the search, both 黄磊 and 刘洋 are on the first tab's page.
        assertTrue(shown(page(waiting)).contains("刘洋"));
        click(waiting, R.id.ivSearch);
        android.widget.EditText box = waiting.findViewById(R.id.search_editText);
        box.setText("黄磊");
        // Sending IME_ACTION_SEARCH to the box runs the search as the keyboard's search key would.
        // After the replies, the page keeps 黄磊 and drops 刘洋.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        awaitReplies();
        String rows = shown(page(waiting));
        assertTrue(rows, rows.contains("黄磊") && !rows.contains("刘洋"));
    }
}
