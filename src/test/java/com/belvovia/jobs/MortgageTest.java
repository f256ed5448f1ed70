/*
 * Drives the mortgage calculator through its screens and checks the figures it shows. open goes
 * from the main activity to the calculator, top finds the view of the current tab, put types into
 * its fields and result waits for the result panel. Each test compares the shown numbers with the
 * values its inputs fix, or reads the toast that a refused input raises.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.DkinDetailActivity;
import com.belvovia.activity.FangdaijisuanActivity;

import org.junit.Test;

import java.util.List;

/** The mortgage calculator, opened from the main screen's tool menu. */
public class MortgageTest extends AppTest {

    /**
     * Each test builds a fresh main activity, so the calculator opens on its provident fund tab
     * with that tab's default rate.
     */
    private FangdaijisuanActivity open() {
        BelvoviaMainActivity main = launch();
        click(main, R.id.fab_preview1);
        return next(main, FangdaijisuanActivity.class);
    }

    /** The calculator the user sees: the fragment each tab put on top last. */
    private static View top(FangdaijisuanActivity a) {
        List<Fragment> f = a.getSupportFragmentManager().getFragments();
        // This relies on getFragments listing the newest fragment last. After a tab click the test
        // calls top again, because the earlier view belongs to the other tab's fragment. An empty
        // list would throw here.
        return f.get(f.size() - 1).getView();
    }

    private static void put(View v, int id, String s) {
        ((TextView) v.findViewById(id)).setText(s);
    }

    private static void result(View v) {
        // The panel with id xinxi stays GONE while input is refused, as the refused-input test
        // asserts, so its turning VISIBLE marks a finished calculation.
        waitFor("the result", () -> v.findViewById(R.id.xinxi).getVisibility() == View.VISIBLE);
    }

    @Test
    public void providentFundLoanBothRepaymentWays() {
        FangdaijisuanActivity a = open();
        View v = top(a);
        // 100 (万) over 30 years at the default fund rate 3.25%
        put(v, R.id.daikuanjine, "100");
        put(v, R.id.daikuannianfen, "30");
        click(v, R.id.jisuan);
        result(v);
        assertEquals("月均还款:", text(v, R.id.change));
        // Worked check: 4352.1 a month over 360 months is about 1,566,756 in all. That leaves
        // about 566,756 of interest, shown in 万 as 56.7. Then 100 / 156.7 gives 63.83% principal
        // and 36.17% interest.
        assertEquals("4352.1", text(v, R.id.myyg));
        assertEquals("56.7", text(v, R.id.lixi));
        assertEquals("3.25%", text(v, R.id.lilv2));
        assertEquals("63.83%", text(v, R.id.bfbze));
        assertEquals("36.17%", text(v, R.id.bfblixi));

        // equal principal recalculates at once: first month 2777.78 + 2708.33, falling 7.52 a month
        click(v, R.id.ck_benjin);
        // Ticking ck_benjin recalculates without jisuan, and the panel is already visible. The
        // test therefore waits for the label to change instead.
        waitFor("the equal principal result", () -> "首月月供:".equals(text(v, R.id.change)));
        assertEquals("5486.1", text(v, R.id.myyg));
        assertEquals("7.52", text(v, R.id.mydj));
        // Equal principal interest is the first month's interest times (360 + 1) / 2: 2708.33 ×
        // 180.5 ≈ 488,854, shown as 48.9.
        assertEquals("48.9", text(v, R.id.lixi));

        // the month by month schedule for the same loan
        click(v, R.id.getxq);
        DkinDetailActivity d = next(a, DkinDetailActivity.class);
        // The schedule may fill after the screen opens, so the test waits for the 360-month
        // header. It then checks the totals, and the first payment followed by a line break, in
        // the text of the whole content view.
        waitFor("the schedule", () -> shown(d.findViewById(android.R.id.content)).contains("360月(30年)"));
        String s = shown(d.findViewById(android.R.id.content));
        assertTrue(s, s.contains("48.9万") && s.contains("100.0万") && s.contains("5486.1\n"));
    }

    @Test
    public void commercialAndCombinedLoans() {
        FangdaijisuanActivity a = open();
        click(a, R.id.sydk);
        View v = top(a);
        // sydk is clicked on the activity, not the fragment view, and the tab swap shows in the
        // rate label.
        assertEquals("商业贷款利率", text(v, R.id.textview2));
        // the commercial default rate 4.9%
        put(v, R.id.daikuanjine, "100");
        put(v, R.id.daikuannianfen, "30");
        click(v, R.id.jisuan);
        result(v);
        assertEquals("5307.3", text(v, R.id.myyg));
        assertEquals("4.90%", text(v, R.id.lilv2));

        // 50 fund + 50 commercial; the shorter term is raised to the longer one
        click(a, R.id.zuhedaikuan);
        View z = top(a);
        put(z, R.id.gjjdkje, "50");
        put(z, R.id.sydkje, "50");
        put(z, R.id.daikuannianfen, "20");
        put(z, R.id.daikuannianfensy, "30");
        click(z, R.id.ck_benjin);
        click(z, R.id.zuhejs);
        result(z);
        assertEquals("100.0", text(z, R.id.dkze));
        // Both parts run 360 months. Fund: 1388.89 + 1354.17 = 2743.06. Commercial: 1388.89 +
        // 2041.67 = 3430.56. Together that is 6173.61, shown as 6173.6. Had the fund part kept 240
        // months, it would be about 6868.06.
        assertEquals("6173.6", text(z, R.id.myyg));
        assertEquals("3.25%", text(z, R.id.lilv3));
        assertEquals("4.90%", text(z, R.id.lilv2));
    }

    @Test
    public void wrongInputIsRefusedBeforeSending() {
        FangdaijisuanActivity a = open();
        View v = top(a);
        // With nothing typed, the first refusal names the amount or years. Each later step fixes
        // the last error and breaks the next rule, so every toast shows a further check.
        click(v, R.id.jisuan);
        assertEquals("请输入正确的贷款金额或年份", lastToast());
        put(v, R.id.daikuanjine, "100");
        put(v, R.id.daikuannianfen, "31");
        click(v, R.id.jisuan);
        assertEquals("贷款不能超过30年", lastToast());
        put(v, R.id.daikuannianfen, "30");
        put(v, R.id.lilv, "10.5");
        click(v, R.id.jisuan);
        assertEquals("利率不能高于10%", lastToast());
        // A rate that ends in a dot passes the range check but is refused as malformed.
        put(v, R.id.lilv, "3.");
        click(v, R.id.jisuan);
        assertEquals("请输入正确的利率", lastToast());
        // No refused input may bring up the result panel.
        assertEquals(View.GONE, v.findViewById(R.id.xinxi).getVisibility());

        click(a, R.id.sydk);
        View s = top(a);
        // The commercial tab refuses an amount in exponent notation, even though such text parses
        // as a Java double.
        put(s, R.id.daikuanjine, "1e6");
        click(s, R.id.jisuan);
        assertEquals("请输入正确的数字", lastToast());
    }
}
