/*
 * Drives the app's feedback, group-buy and house-question screens against the test server,
 * checking what each screen shows and what ends up in the server's store. Each test signs in and
 * reaches a screen either through the app's own navigation or by starting it directly with an
 * empty Intent. It then moves from screen to screen with next, waiting for replies with waitFor
 * before asserting. The question helper finds a question's block by its text, so that clicks land
 * on the right row's buttons.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.ComitHelpActivity;
import com.belvovia.activity.HainExerciseActivity;
import com.belvovia.activity.HainListActivity;
import com.belvovia.activity.GerenhuidaActivity;
import com.belvovia.activity.HelpDetailActivity;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.HousesmainHuifuActivity;
import com.belvovia.activity.ZhiyewendaActivity;
import com.belvovia.activity.MyHelpListActivity;
import com.belvovia.activity.SuishouToolsActivity;
import com.belvovia.activity.newactivity.HaiNCustomerActivity;
import com.belvovia.activity.newactivity.HistoryAndAciticyList;
import com.belvovia.activity.newactivity.JustJoinActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Feedback and its answers; the group-buy activities and their sign-ups. */
public class HelpActivitiesTest extends AppTest {

    @Test
    public void feedbackSentListedAndAnswered() {
        signIn();
        // no screen of the app opens the feedback form: it starts as the system starts it
        ComitHelpActivity form = start(ComitHelpActivity.class, new Intent());
        // Text made only of spaces counts as empty: the form refuses it with a toast instead of
        // sending it.
        type(form, R.id.commit, "   ");
        click(form, R.id.commithelp);
        assertEquals("意见不能为空", lastToast());
        type(form, R.id.commit, "希望支持语音报备");
        // The counter shows the typed length over the limit: the eight characters of this text
        // give "8/100".
        assertEquals("8/100", text(form, R.id.max));
        click(form, R.id.commithelp);
        waitFor("the feedback sent", () -> "提交成功".equals(lastToast()));
        // A successful send clears the input.
        assertEquals("", text(form, R.id.commit));
        // The stored suggestion is found by its content, and get() fails the test if none matches.
        // A new suggestion is stored with status "0".
        JsonObject sent = server.getStore().all("suggestions").stream()
                .filter(o -> "希望支持语音报备".equals(o.get("content").getAsString())).findFirst().get();
        assertEquals("0", sent.get("status").getAsString());

        click(form, R.id.top_right_button);
        MyHelpListActivity mine = next(form, MyHelpListActivity.class);
        waitFor("my feedback", () -> shown(mine).contains("希望增加VR看房"));
        String s = shown(mine);
        // The sent entry comes before the two seeded ones, so the list is ordered from newest to
        // oldest.
        assertTrue(s, s.indexOf("希望支持语音报备") < s.indexOf("报备列表加载慢") && s.indexOf("报备列表加载慢") < s.indexOf("希望增加VR看房"));
        // Tapping the row's full label, prefix included, opens that feedback's answer.
        tap(mine.getWindow().getDecorView(), "反馈内容：希望增加VR看房");
        HelpDetailActivity answer = next(mine, HelpDetailActivity.class);
        waitFor("the answer", () -> shown(answer).contains("处理结果：已排期开发"));
        assertTrue(shown(answer).contains("状态：已回复"));
    }

    /** More feedback than a page holds: the next page brings the older ones, each shown once. */
    @Test
    public void feedbackListLoadsItsNextPage() {
        signIn();
        ComitHelpActivity form = start(ComitHelpActivity.class, new Intent());
        int had = server.getStore().all("suggestions").size();
        for (int i = 1; i <= 10; i++) {
            type(form, R.id.commit, "第" + i + "条建议");
            click(form, R.id.commithelp);
            // n is a separate effectively final local so the lambda can use it; with had = 3, the
            // fourth send must bring the store to 7.
            int n = had + i;
            waitFor("the feedback sent", () -> server.getStore().all("suggestions").size() == n);
            userPause();
        }
        click(form, R.id.top_right_button);
        MyHelpListActivity mine = next(form, MyHelpListActivity.class);
        waitFor("the first page", () -> shown(mine).contains("第10条建议"));
        // The ten new entries fill the first page, which pushes the oldest seeded entry off it.
        assertFalse(shown(mine).contains("希望增加VR看房"));
        tap(mine.findViewById(R.id.main_list), "查看更多");
        waitFor("the next page", () -> shown(mine).contains("希望增加VR看房"));
        String s = shown(mine);
        assertTrue(s, s.contains("报备列表加载慢"));
        // Equal first and last positions mean "第10条建议" appears once after the next page is added,
        // so no row is repeated. "第1条建议" is not a substring of it, so the check is not confused by
        // that entry.
        assertEquals(s, s.indexOf("第10条建议"), s.lastIndexOf("第10条建议"));
    }

    @Test
    public void groupBuySignUpAndFollowUp() {
        BelvoviaMainActivity main = signIn();
        click(main, R.id.one);
        // The home icons exist only after the tab has been shown, so the test waits for
        // id_look_more before clicking it.
        waitFor("the home icons", () -> main.findViewById(R.id.id_look_more) != null);
        click(main, R.id.id_look_more);
        SuishouToolsActivity more = next(main, SuishouToolsActivity.class);
        // The click goes to the grid item's start view, not to the item itself.
        row(more, R.id.gri_view2, "拼团活动").findViewById(R.id.start).performClick();
        HainListActivity list = next(more, HainListActivity.class);
        View rows = list.findViewById(R.id.hain_list_ditel);
        // the agent's city only, with its state and sign-ups
        waitFor("the activities", () -> shown(rows).contains("海南团购看房节"));
        String s = shown(rows);
        // Another city's activity is absent, and the rows offer a sign-up.
        assertTrue(s, !s.contains("海口品鉴会") && s.contains("我要报名"));
        // text_number holds the activity's sign-up count, which is 2 in the seeded data.
        assertEquals("2", text(row(list, R.id.hain_list_ditel, "海南团购看房节"), R.id.text_number));

        tap(rows, "海南团购看房节");
        HainExerciseActivity page = next(list, HainExerciseActivity.class);
        // StatisticsTest.web finds the page's web view. The last URL it loaded must end with the
        // activity's view path for id 1.
        assertTrue(shadowOf(StatisticsTest.web(page.getWindow().getDecorView())).getLastLoadedUrl()
                .endsWith("/rs/groupPurchase/view.jhtml?from=app&id=1"));
        page.finish();

        tap(rows, "我要报名");
        JustJoinActivity join = next(list, JustJoinActivity.class);
        click(join, R.id.sure_baom);
        // The name is checked before the phone, and the toast text starts with a tab.
        assertEquals("\t请输入客户的姓名", lastToast());
        type(join, R.id.edit_name, "周敏");
        type(join, R.id.edit_phone, "1360000");
        click(join, R.id.sure_baom);
        // A seven-digit phone is refused; the eleven-digit number below is accepted.
        assertEquals("\t电话格式不正确", lastToast());
        type(join, R.id.edit_phone, "13600000009");
        type(join, R.id.edit_desc, "三人");
        click(join, R.id.sure_baom);
        // On success the form closes itself, so isFinishing shows that the reply came back.
        waitFor("the sign-up", join::isFinishing);
        assertEquals("报名成功", lastToast());

        // the sign-up record, and its detail
        click(list, R.id.wait_service);
        HistoryAndAciticyList records = next(list, HistoryAndAciticyList.class);
        waitFor("the records", () -> shown(records).contains("周敏"));
        assertEquals("报名记录", text(records, R.id.top_view_text));
        View r = row(records, R.id.listview, "周敏");
        assertEquals("未标识客户", text(r, R.id.tag));
        assertEquals("海南团购看房节", text(r, R.id.activityname));
        assertTrue(shown(records).contains("意向客户"));
        tap(records.getWindow().getDecorView(), "周敏");
        HaiNCustomerActivity detail = next(records, HaiNCustomerActivity.class);
        waitFor("the detail", () -> shown(detail).contains("13600000009"));

        // those still to serve leave out the served one
        click(list, R.id.join);
        // R.id.join opens the list titled 待我服务, while wait_service above opened 报名记录.
        HistoryAndAciticyList waiting = next(list, HistoryAndAciticyList.class);
        waitFor("to serve", () -> shown(waiting).contains("周敏"));
        assertEquals("待我服务", text(waiting, R.id.top_view_text));
        // 陈静 is the served client, so she is left out of the to-serve list.
        assertFalse(shown(waiting).contains("陈静"));
    }

    /** The question's block on the questions screen. */
    private static View question(ZhiyewendaActivity questions, String text) {
        // Returns the first child of the content area whose text contains the question, and fails
        // with an AssertionError if there is none.
        android.view.ViewGroup rows = questions.findViewById(R.id.content);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shown(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no question " + text);
    }

    @Test
    public void answersOfAQuestion() {
        BelvoviaMainActivity main = signIn();
        awaitReplies();
        click(main, R.id.two);
        waitFor("the houses", () -> shown(main.findViewById(R.id.realty_listview)).contains("海景湾一号"));
        row(main, R.id.realty_listview, "海景湾一号").performClick();
        HousesmainActivity house = next(main, HousesmainActivity.class);
        waitFor("the house", () -> "海景湾一号".equals(text(house, R.id.name)));
        click(house, R.id.zywd_more);
        ZhiyewendaActivity questions = next(house, ZhiyewendaActivity.class);
        String q = "这个楼盘离海边多远？";
        waitFor("the questions", () -> shown(questions).contains(q));
        // one answer: shown in place, no link to the answers
        assertFalse(shown(question(questions, q)).contains("个回答"));
        click(question(questions, q), R.id.huifu);
        HousesmainHuifuActivity reply = next(questions, HousesmainHuifuActivity.class);
        type(reply, R.id.edittext, "开车两分钟");
        click(reply, R.id.fasong);
        waitFor("the answer sent", reply::isFinishing);

        // Closing the screen and opening it again from the house page reloads the questions, so
        // the new answer count appears.
        questions.finish();
        click(house, R.id.zywd_more);
        ZhiyewendaActivity again = next(house, ZhiyewendaActivity.class);
        // "查看2个回答" counts the seeded answer plus the one just sent.
        waitFor("two answers", () -> shown(again).contains("查看2个回答"));
        click(question(again, q), R.id.showmorecontent);
        GerenhuidaActivity answers = next(again, GerenhuidaActivity.class);
        waitFor("the answers", () -> shown(answers).contains("开车两分钟"));
        assertTrue(shown(answers).contains("共2个回答") && shown(answers).contains("步行五分钟。"));

        // the agent takes the answer back
        row(answers, R.id.xlistview, "开车两分钟").findViewById(R.id.delete).performClick();
        // The positive button of the prompt confirms the deletion. The store must then hold no
        // comment with that content.
        prompt().positive.performClick();
        waitFor("the answer gone", () -> server.getStore().all("comments").stream()
                .noneMatch(o -> "开车两分钟".equals(o.get("content").getAsString())));
    }
}
