/*
 * Covers a signed-in agent's statistics, sales and business screens. The statistics page is a web
 * view inside StaticAccountActivity, and period() calls that page's "demo" JavaScript interface by
 * reflection to open StstisticActivity for a period type. The test then checks each period's
 * title, count and list, and reorders the list through the sort popup. The second test opens my
 * sales from the me tab and the business tab from the main screen. web() finds the embedded
 * WebView, and first() checks the order of two values in a list's text.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.MySalesActivity;
import com.belvovia.activity.StstisticActivity;
import com.belvovia.activity.tongji.StaticAccountActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/** Statistics: the statistics page and its sales lists, the business tab, my sales. */
public class StatisticsTest extends AppTest {

    /** The statistics page calls the app back (demo.toSalesList) as its links do. */
    private StstisticActivity period(StaticAccountActivity acc, String type) throws Exception {
        // Robolectric's shadow web view keeps the objects registered with addJavascriptInterface,
        // so the one named "demo" can be fetched and called as the page's own link would.
        Object page = shadowOf(web(acc.getWindow().getDecorView())).getJavascriptInterface("demo");
        Method m = page.getClass().getMethod("toSalesList", String.class);
        // getMethod finds only public methods, and setAccessible lets the call through even when
        // the interface object's class is not public.
        m.setAccessible(true);
        m.invoke(page, type);
        // Idling lets the activity start be recorded before next() reads it.
        idle();
        return next(acc, StstisticActivity.class);
    }

    @Test
    public void statisticsPageAndItsSalesLists() throws Exception {
        BelvoviaMainActivity main = signIn();
        click(main, R.id.fab_account);
        StaticAccountActivity acc = next(main, StaticAccountActivity.class);
        String url = shadowOf(web(acc.getWindow().getDecorView())).getLastLoadedUrl();
        // endsWith ignores the host, so only the path and the agent's id and userType parameters
        // are checked.
        assertTrue(url, url.endsWith("/countData/countSales.jhtml?id=1&userType=1"));

        // today: the one deal dated today
        StstisticActivity today = period(acc, "0");
        assertEquals("今日销售统额", text(today, R.id.top_view_text));
        waitFor("today's deals", () -> "共搜索到1条".equals(text(today, R.id.count)));
        String s = shown(today.findViewById(R.id.listview));
        // 刘洋's 180 deal is today's and 林芳's is older, so only one row appears.
        assertTrue(s, s.contains("刘洋") && s.contains("180") && !s.contains("林芳"));

        // all time: both deals of the agent, none of another agent's
        StstisticActivity all = period(acc, "2");
        assertEquals("历史销售统额", text(all, R.id.top_view_text));
        waitFor("all deals", () -> "共搜索到2条".equals(text(all, R.id.count)));
        s = shown(all.findViewById(R.id.listview));
        assertTrue(s, s.contains("刘洋") && s.contains("林芳") && s.contains("260"));

        // sorted: amount lowest first, deal date oldest first, then newest first
        click(all, R.id.paixu);
        // The same popup object is clicked again after each reopening below, so this relies on the
        // activity keeping one sort popup.
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // popup_tv_5 sorts by amount, putting 180 before 260; popup_tv_3 sorts oldest first, where
        // the 260 deal comes first; popup_tv_2 returns to newest first.
        click(sort.getContentView(), R.id.popup_tv_5);
        waitFor("amount ascending", () -> first(all, "180", "260"));
        click(all, R.id.paixu);
        click(sort.getContentView(), R.id.popup_tv_3);
        waitFor("date ascending", () -> first(all, "260", "180"));
        click(all, R.id.paixu);
        click(sort.getContentView(), R.id.popup_tv_2);
        waitFor("date descending", () -> first(all, "180", "260"));
        assertEquals("成交日倒序", text(all, R.id.paixu));
    }

    @Test
    public void businessTabAndMySales() {
        BelvoviaMainActivity main = signIn();
        // my sales, from the "me" tab: the confirmed deal and the agent's sales total
        tap(main.findViewById(R.id.grid_view), "我的销售");
        MySalesActivity sales = next(main, MySalesActivity.class);
        waitFor("my sales", () -> shown(sales.getWindow().getDecorView()).contains("¥260"));
        String s = shown(sales.getWindow().getDecorView());
        // The confirmed 260 deal shows and the 180 one does not.
        assertTrue(s, s.contains("椰林花园") && !s.contains("¥180"));

        // the business tab lists the agent's reports
        assertFalse(shown(main.getWindow().getDecorView()).contains("黄磊"));
        click(main, R.id.four);
        waitFor("the business tab", () -> shown(main.getWindow().getDecorView()).contains("黄磊"));
        // 郑浩 must stay off the list once the agent's reports are showing.
        assertFalse(shown(main.getWindow().getDecorView()).contains("郑浩"));
    }

    private static boolean first(StstisticActivity a, String one, String other) {
        String s = shown(a.findViewById(R.id.listview));
        // This is true only when one appears and its first occurrence comes before other's. If
        // other is missing, indexOf gives -1 and the check fails, so "…180…260" passes for ("180",
        // "260").
        return s.indexOf(one) >= 0 && s.indexOf(one) < s.indexOf(other);
    }

    /** The system web view inside the X5 one. */
    static WebView web(View v) {
        // The search is depth first and may return v itself. The loop stops at once for a view
        // that is not a group, and null means no WebView below.
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = web(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }
}
