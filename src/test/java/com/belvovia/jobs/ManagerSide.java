package com.belvovia.jobs;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.LoginActivity;
import com.telsavan.manager.activity.ManagerSetingActivity;

import org.junit.Before;

import java.lang.reflect.Field;

/** What the manager-side job tests share: the home tiles, tabbed lists, and handing over to the agent. */
abstract class ManagerSide extends AppTest {

    /** Each test starts as a user who has not tapped for a while. */
    @Before
    public void noTapJustBefore() throws Exception {
        later();
    }

    /**
     * A while later, as when the user has looked at a screen between two taps: Util.isDoubleClick
     * (used by many screens) drops a tap that comes within a second of the one before.
     */
    static void later() throws Exception {
        Field f = Util.class.getDeclaredField("preTime");
        f.setAccessible(true);
        f.setLong(null, 0L);
    }

    /** The same for a screen's own guard (BaseActivity.isDoubleClick). */
    static void later(Activity a) throws Exception {
        later();
        Field f = BaseActivity.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(a, 0L);
    }

    /** Taps the manager home tile with this title, as a user does. */
    static void tile(BelvoviaMainActivity main, String title) {
        GridView grid = (GridView) main.findViewById(R.id.grid_view);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            if (shown(v).startsWith(title + "\n")) {
                v.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no tile " + title + " in " + shown(grid));
    }

    /** The page of a tabbed list screen that the user sees now. */
    static View page(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Row {@code i} (from 0) of a list as it is drawn. */
    static View row(View root, int listId, int i) {
        ListView lv = (ListView) root.findViewById(listId);
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    /** The row of a list that shows this text, as it is drawn. */
    static View rowWith(View list, String text) {
        ListView lv = (ListView) list;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            if (v != null && shown(v).contains(text)) {
                return v;
            }
        }
        throw new AssertionError("no row with " + text + " in " + shown(list));
    }

    /**
     * The manager logs out in the settings and the seeded agent signs in on the login screen that
     * opens; returns once the agent's "me" tab shows on {@code main}.
     */
    protected void agentAfterManager(BelvoviaMainActivity main) {
        click(main, R.id.shezhi);
        ManagerSetingActivity set = next(main, ManagerSetingActivity.class);
        click(set, R.id.out);
        prompt().positive.performClick();
        idle();
        agentLogsIn(next(set, LoginActivity.class), main);
    }
}
