/*
 * Walks the crowdfunding entry of the home tab, a project's details with its share picker, and the
 * agent's orders, checking the shares left and the orders stored on the server. A purchase goes
 * from projects to details, through pickCopies and on to the payment button. The server then
 * either stores an order, after which a prompt offers payment, or refuses with a toast. Rows are
 * built through each list's adapter rather than read from the views on screen. Dialogs are found
 * among the shown ones by their text.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.CrowdFundingActivity;
import com.belvovia.activity.CrowdFundingDetailsActivity;
import com.belvovia.activity.MyCrowdFundingActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Crowdfunding projects, buying shares, my crowdfunding orders. */
public class CrowdFundingTest extends AppTest {

    /** Item i of a list (after its headers) as the list shows it. */
    static View row(View list, int i) {
        ListView l = (ListView) list;
        // Item i sits at adapter position headers + i, e.g. item 0 of a list with one header is
        // position 1. getView with no view to reuse builds a new row from the adapter's current
        // data.
        return l.getAdapter().getView(l.getHeaderViewsCount() + i, null, l);
    }

    /** The row of the list that shows the text. */
    static View row(View list, String text) {
        AdapterView<?> l = (AdapterView<?>) list;
        // Every adapter item is searched, including those with no view on screen.
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            View r = ((ListAdapter) l.getAdapter()).getView(i, null, l);
            if (shown(r).contains(text)) {
                return r;
            }
        }
        // On failure the message carries the whole list's text.
        throw new AssertionError("no row showing " + text + " in " + shown(list));
    }

    /** From the home tab's crowdfunding entry to the project list. */
    private CrowdFundingActivity projects(BelvoviaMainActivity main) {
        // The home tab is opened first so that the crowdfunding entry zc_house is on screen.
        click(main, R.id.one);
        click(main, R.id.zc_house);
        // the login check answers first
        waitFor("the projects screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        CrowdFundingActivity list = next(main, CrowdFundingActivity.class);
        waitFor("the projects", () -> shown(list.findViewById(R.id.crowd_funding_list_view)).contains("商铺租金收益"));
        // the screen shows the projects it kept from an earlier visit at once: its own list comes first
        awaitReplies();
        return list;
    }

    private CrowdFundingDetailsActivity details(CrowdFundingActivity list, String name) {
        // The click goes to the row's inner line_layout rather than through the list.
        row(list.findViewById(R.id.crowd_funding_list_view), name).findViewById(R.id.line_layout).performClick();
        idle();
        CrowdFundingDetailsActivity d = next(list, CrowdFundingDetailsActivity.class);
        // The bottom payment bar shows once the project has loaded, which is what the wait checks.
        waitFor("the project", () -> d.findViewById(R.id.buttom_linearLayout).getVisibility() == View.VISIBLE);
        return d;
    }

    /** Picks the number of shares in the picker that the copies field opens. */
    private static void pickCopies(View copiesRow, int copies) {
        copiesRow.findViewById(R.id.select_textText).performClick();
        idle();
        Dialog picker = dialogShowing("选择份数");
        ListView options = find(picker.getWindow().getDecorView(), ListView.class);
        // Options start at one share, so share count n is at position n − 1, e.g. 3 shares at
        // position 2.
        options.performItemClick(null, copies - 1, copies - 1);
        // The picker's confirm button is found by its exact text.
        textView(picker.getWindow().getDecorView(), "确定").performClick();
        idle();
    }

    /** The dialog on screen that shows the text. */
    static Dialog dialogShowing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Shown dialogs can include ones already closed, so only those still showing are
            // matched.
            if (d.isShowing() && shown(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        throw new AssertionError("no dialog showing " + text);
    }

    static TextView textView(View v, String text) {
        // Matches the full text exactly, searching depth first; the first match in child order
        // wins, and null means none.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = textView(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private long ordersOf(String project) {
        // Orders are matched on their crowdfunding_id as text, so a numeric id and a string id
        // both compare as "2".
        return server.getStore().all("crowdfunding_orders").stream()
                .filter(o -> project.equals(o.get("crowdfunding_id").getAsString())).count();
    }

    @Test
    public void buySharesThenSeeTheOrder() {
        BelvoviaMainActivity main = signIn();
        CrowdFundingActivity list = projects(main);
        // 100 shares, 2 held by the seeded order
        assertTrue(shown(row(list.findViewById(R.id.crowd_funding_list_view), "车位收益权")).contains("98"));

        CrowdFundingDetailsActivity d = details(list, "车位收益权");
        // Detail item 0 shows the shares left; item 1 is the row with the copies picker and the
        // amounts.
        assertEquals("98", text(row(d.findViewById(R.id.detail_list_view), 0), R.id.lastcopies_textView));
        View copies = row(d.findViewById(R.id.detail_list_view), 1);
        pickCopies(copies, 3);
        // For 3 shares the test pins both figures: 30000.00 in the copies row and ￥9000.00 at the
        // bottom.
        assertEquals("30000.00", text(copies, R.id.pay_textView));
        assertEquals("￥9000.00", text(d, R.id.detail_payment_money));

        click(d, R.id.detail_payment_btn);
        waitFor("the order", () -> prompt() != null);
        // The new order is the first stored one of project 1 with status "1"; it must hold the 3
        // shares picked.
        JsonObject order = server.getStore().all("crowdfunding_orders").stream()
                .filter(o -> "1".equals(o.get("crowdfunding_id").getAsString()) && "1".equals(o.get("status").getAsString()))
                .findFirst().get();
        assertEquals(3, order.get("shoppingCopies").getAsInt());
        // pay later: the list is asked again and shows what is left
        prompt().negative.performClick();
        // Paying later closes the details screen.
        assertTrue(d.isFinishing());
        back(d, list);
        // 98 − 3 = 95 shares left once the list is asked again.
        waitFor("95 left", () -> shown(row(list.findViewById(R.id.crowd_funding_list_view), "车位收益权")).contains("95"));

        click(main, R.id.five);
        waitFor("the me tab", () -> main.findViewById(R.id.grid_view) != null);
        row(main, R.id.grid_view, "我的众筹").performClick();
        MyCrowdFundingActivity mine = next(main, MyCrowdFundingActivity.class);
        waitFor("the new order", () -> shown(mine.findViewById(R.id.id_viewpager)).contains(order.get("sn").getAsString()));
        ListView rows = find(mine.findViewById(R.id.id_viewpager), ListView.class);
        // The new order offers payment, while the seeded order ZC20240001 shows as paid.
        assertTrue(shown(row(rows, order.get("sn").getAsString())).contains("去支付"));
        assertTrue(shown(row(rows, "ZC20240001")).contains("已支付"));
    }

    private static void holds(int member, int copies) {
        // Adds an order of status "1" for the member on project 2, standing for shares bought
        // outside the screen.
        JsonObject o = new JsonObject();
        o.addProperty("member_id", member);
        o.addProperty("crowdfunding_id", 2);
        o.addProperty("shoppingCopies", copies);
        o.addProperty("status", "1");
        server.getStore().insert("crowdfunding_orders", o);
    }

    @Test
    public void sharesAboveTheLimitOrWhatIsLeftAreRefused() {
        BelvoviaMainActivity main = signIn();
        CrowdFundingDetailsActivity d = details(projects(main), "商铺租金收益");
        View list = d.findViewById(R.id.detail_list_view);
        // 50 shares, 5 at most for each agent; the agent buys 2 elsewhere meanwhile
        pickCopies(row(list, 1), 5);
        // The agent's 2 shares plus the 5 picked make 7, above the limit of 5.
        holds(1, 2);
        click(d, R.id.detail_payment_btn);
        waitFor("the refusal", () -> "每人限购5份".equals(lastToast()));
        // The refusal makes the screen ask again: 50 − 2 = 48 left.
        waitFor("the project asked again", () -> "48".equals(text(row(list, 0), R.id.lastcopies_textView)));

        pickCopies(row(list, 1), 3);
        // 50 − 2 − 46 leaves 2 shares, fewer than the 3 picked; the agent's 2 + 3 = 5 is within
        // the limit, so only the shares left cause this refusal.
        holds(2, 46);
        click(d, R.id.detail_payment_btn);
        waitFor("the refusal", () -> "剩余份数不足，仅剩2份".equals(lastToast()));
        // Project 2 has exactly the two orders that holds inserted; neither refused purchase
        // stored one.
        assertEquals(2, ordersOf("2"));
        // A refused purchase keeps the details screen open.
        assertFalse(d.isFinishing());
    }
}
