/*
 * Drives the business tab end to end against the in-process fake server and checks both the
 * screens and the records in the server's store. Each test signs in through business(), which
 * opens the tab and waits until its report list has loaded. The test then clicks rows and form
 * fields, waits for activities to finish or lists to refresh, and reads the stored record back
 * through report(). A report's numeric id matches the end of its serial: "2" is BB20240002. Forms
 * that the tests leave incomplete are checked by comparing snapshots of the stored record taken
 * before and after the submit.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.MyBaoBeiActivity;
import com.belvovia.activity.MyBaoBeiInfoActivity;
import com.belvovia.activity.MyBaobeiToDaikanActivity;
import com.belvovia.activity.MyChengJiaoInfoActivity;
import com.belvovia.activity.MyDaiKanInfoActivity;
import com.belvovia.activity.MyChengJiaoCommitActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** From a report to its viewing to the deal, on the business tab. */
public class ViewingDealTest extends AppTest {

    /**
     * Reads the record straight from the fake server's "baobei" store, so assertions see what the
     * app sent rather than what the screen shows.
     */
    private static JsonObject report(String id) {
        return server.getStore().byId("baobei", id);
    }

    /** The business tab (报备, 带看, 成交), signed in. */
    private BelvoviaMainActivity business() {
        // Every test starts here, so each one begins signed in on the business tab with the report
        // list filled.
        BelvoviaMainActivity main = signIn();
        click(main, R.id.four);
        waitFor("the reports", () -> lists(main, R.id.baobei_listview, "BB20240002"));
        return main;
    }

    private static boolean lists(BelvoviaMainActivity main, int list, String text) {
        // The list view is looked up before its text is read, because the tab's lists may not
        // exist yet while waitFor is polling.
        return main.findViewById(list) != null && shown(main.findViewById(list)).contains(text);
    }

    /**
     * Returns the text shown in the list row whose serial is sn.
     */
    private static String rowOf(BelvoviaMainActivity main, int list, String sn) {
        return shown(row(main, list, sn));
    }

    @Test
    public void reportToViewingToDeal() {
        BelvoviaMainActivity main = business();
        // The report must be shown as valid before the tests move it to a viewing.
        assertTrue(rowOf(main, R.id.baobei_listview, "BB20240002").contains("有效"));

        // the valid report of 陈静 goes to a viewing
        click(row(main, R.id.baobei_listview, "BB20240002"), R.id.layout_baobei_daikan);
        MyBaobeiToDaikanActivity viewing = next(main, MyBaobeiToDaikanActivity.class);
        assertEquals("陈静", text(viewing, R.id.customer_name));
        assertEquals("椰林花园", text(viewing, R.id.realty_name));
        type(viewing, R.id.content_text, "看了三居样板间");
        userPause();
        click(viewing, R.id.commit);
        // The toast and the stored fields are checked only after the form finishes, because the
        // submit reply arrives asynchronously.
        waitFor("the viewing form to close", viewing::isFinishing);
        assertEquals("转带看成功", lastToast());
        // The viewing request must set the status to 1 and store the typed content unchanged.
        assertEquals(1, report("2").get("daikan_status").getAsInt());
        assertEquals("看了三居样板间", report("2").get("visit_content").getAsString());
        back(viewing, main);

        click(main, R.id.daikan_select);
        // Pending replies are drained and the list is pulled before searching it, because the
        // viewing list may hold rows loaded before the submit.
        awaitReplies();
        pullToRefresh(main.findViewById(R.id.daikan_listview));
        waitFor("the viewing in the list", () -> lists(main, R.id.daikan_listview, "BB20240002"));
        String seen = rowOf(main, R.id.daikan_listview, "BB20240002");
        assertTrue(seen, seen.contains("看了三居样板间") && seen.contains("待审核"));

        // 黄磊's viewing was approved: the deal
        click(row(main, R.id.daikan_listview, "BB20240003"), R.id.layout_daikan_chengjiao);
        MyChengJiaoCommitActivity deal = next(main, MyChengJiaoCommitActivity.class);
        assertEquals("黄磊", text(deal, R.id.customer_name));
        click(deal, R.id.layout_deal_date);
        ((DatePickerDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(deal, R.id.fanghao, "2-1203");
        type(deal, R.id.mianji, "100");
        type(deal, R.id.zongjia, "280");
        userPause();
        click(deal, R.id.commit);
        waitFor("the deal form to close", deal::isFinishing);
        JsonObject made = report("3");
        // The expected unit price 28000 matches a total of 280, times 10000, divided by the area
        // of 100.
        assertEquals("waiting for the audit", 2, made.get("chengjiao_status").getAsInt());
        assertEquals("2-1203", made.get("fanghao").getAsString());
        assertEquals(28000, made.get("danjia").getAsInt());
        back(deal, main);

        click(main, R.id.chengjiao_select);
        awaitReplies();
        pullToRefresh(main.findViewById(R.id.chengjiao_listview));
        waitFor("the deal in the list", () -> lists(main, R.id.chengjiao_listview, "BB20240003"));
        seen = rowOf(main, R.id.chengjiao_listview, "BB20240003");
        assertTrue(seen, seen.contains("2-1203") && seen.contains("待审核"));
    }

    /** A deal's row shows the time its report runs out as the failure time. */
    @Test
    public void dealRowShowsItsFailureTime() {
        BelvoviaMainActivity main = business();
        click(main, R.id.chengjiao_select);
        waitFor("the deals", () -> lists(main, R.id.chengjiao_listview, "BB20240004"));
        String limit = report("4").get("limit_time").getAsString();
        // The failure time in a deal's row must equal the report's limit_time, character for
        // character.
        assertEquals(limit, text(row(main, R.id.chengjiao_listview, "BB20240004"), R.id.chengjiao_failure_time));
    }

    @Test
    public void incompleteFormsSendNothing() {
        BelvoviaMainActivity main = business();
        // The records are saved as JSON text so that any field changed by a stray request would
        // break the equality checks below.
        String two = report("2").toString();
        String three = report("3").toString();
        click(row(main, R.id.baobei_listview, "BB20240002"), R.id.layout_baobei_daikan);
        MyBaobeiToDaikanActivity viewing = next(main, MyBaobeiToDaikanActivity.class);
        userPause();
        click(viewing, R.id.commit);
        assertEquals("带看信息不完整", lastToast());
        // Replies are drained before the comparison, so a request that had been sent would already
        // show in the store.
        awaitReplies();
        assertEquals(two, report("2").toString());

        click(main, R.id.daikan_select);
        waitFor("the viewings", () -> lists(main, R.id.daikan_listview, "BB20240003"));
        click(row(main, R.id.daikan_listview, "BB20240003"), R.id.layout_daikan_chengjiao);
        MyChengJiaoCommitActivity deal = next(main, MyChengJiaoCommitActivity.class);
        userPause();
        click(deal, R.id.commit);
        // The deal form checks its fields in a fixed order: first the date, then the room number,
        // then the total price. Each submit here fixes only the field named in the previous toast.
        assertEquals("请选择成交日期", lastToast());
        click(deal, R.id.layout_deal_date);
        ((DatePickerDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        userPause();
        click(deal, R.id.commit);
        assertEquals("请填写房号", lastToast());
        type(deal, R.id.fanghao, "2-1203");
        // A total of "0" must be rejected even though the room number and date are now filled; the
        // area is left empty throughout.
        type(deal, R.id.zongjia, "0");
        userPause();
        click(deal, R.id.commit);
        assertEquals("请填写正确的成交总价", lastToast());
        awaitReplies();
        assertEquals(three, report("3").toString());
    }

    /** A report is withdrawn with a reason: it leaves the list and the server marks it invalid. */
    @Test
    public void withdrawNeedsAReason() {
        BelvoviaMainActivity main = business();
        tap(row(main, R.id.baobei_listview, "BB20240007"), "删除");
        android.app.Dialog ask = latestDialog();
        ask.findViewById(R.id.yes).performClick();
        // Confirming with an empty reason must keep the dialog open and show the tip, and must
        // send nothing.
        assertTrue(ask.isShowing());
        assertEquals(View.VISIBLE, ask.findViewById(R.id.dialog_tips).getVisibility());
        assertEquals("请填写删除原因", ((android.widget.TextView) ask.findViewById(R.id.dialog_tips)).getText().toString());
        ((android.widget.TextView) ask.findViewById(R.id.dialog_message)).setText("客户改约其他楼盘");
        ask.findViewById(R.id.yes).performClick();
        waitFor("the report to go", () -> !lists(main, R.id.baobei_listview, "BB20240007"));
        // Withdrawing must change the stored status and keep the reason; the row must also leave
        // the list.
        assertEquals(7, report("7").get("status").getAsInt());
        assertEquals("客户改约其他楼盘", report("7").get("audit_content").getAsString());
    }

    /** Each stage's row opens its details, and the list of the agent's reports shows each status. */
    @Test
    public void eachStageOpensItsDetails() {
        BelvoviaMainActivity main = business();
        // a report waiting for review can't be edited or withdrawn yet
        assertFalse(rowOf(main, R.id.baobei_listview, "BB20240001").contains("删除"));
        click(row(main, R.id.baobei_listview, "BB20240001"), R.id.baobei_item_layout);
        MyBaoBeiInfoActivity report = next(main, MyBaoBeiInfoActivity.class);
        waitFor("the report", () -> shown(report.getWindow().getDecorView()).contains("海景湾一号"));
        String seen = shown(report.getWindow().getDecorView());
        assertTrue(seen, seen.contains("刘洋") && seen.contains("待审核"));

        click(main, R.id.daikan_select);
        waitFor("the viewings", () -> lists(main, R.id.daikan_listview, "BB20240004"));
        click(row(main, R.id.daikan_listview, "BB20240004"), R.id.daikan_item_layout);
        MyDaiKanInfoActivity viewing = next(main, MyDaiKanInfoActivity.class);
        waitFor("the viewing", () -> shown(viewing.getWindow().getDecorView()).contains("带看两套"));
        // a viewing under review says so
        click(row(main, R.id.daikan_listview, "BB20240007"), R.id.daikan_item_layout);
        MyDaiKanInfoActivity review = next(main, MyDaiKanInfoActivity.class);
        // The status is polled because the details screen fills its fields only after its own
        // request returns.
        waitFor("the viewing under review", () -> "待审核".equals(text(review, R.id.current_status)));

        click(main, R.id.chengjiao_select);
        waitFor("the deals", () -> lists(main, R.id.chengjiao_listview, "BB20240004"));
        click(row(main, R.id.chengjiao_listview, "BB20240004"), R.id.chengjiao_layout);
        MyChengJiaoInfoActivity deal = next(main, MyChengJiaoInfoActivity.class);
        waitFor("the deal", () -> shown(deal.getWindow().getDecorView()).contains("3-1801"));
    }

    /** My reports (a screen that nothing in the app opens now): the agent's own reports still waiting for review. */
    @Test
    public void myReportsListThoseWaiting() {
        signIn();
        // The activity is started directly with an empty intent, since no screen of the app leads
        // to it.
        MyBaoBeiActivity mine = start(MyBaoBeiActivity.class, new android.content.Intent());
        waitFor("my reports", () -> shown(mine.findViewById(R.id.baobei_listview)).contains("BB20240001"));
        String seen = shown(mine.findViewById(R.id.baobei_listview));
        // Reports at other stages must be filtered out of this list.
        assertFalse(seen, seen.contains("BB20240002") || seen.contains("BB20240006"));
    }
}
