package com.belvovia.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.pickerview.TimePickerDialog;
import com.google.gson.JsonObject;
import com.veltetia.activity.HousekeeperActivity;
import com.veltetia.activity.VeltetiaMainActivity;

/** Base of the rental job tests: the rental part as the agent opens it. */
public abstract class RentalTest extends AppTest {

    /** Signs the agent in and opens the rental home from the "me" tab, as the app does. */
    protected VeltetiaMainActivity rentals() {
        BelvoviaMainActivity main = signedIn();
        click(main, R.id.veltetia);
        waitFor("the rental login", () -> shadowOf(main).peekNextStartedActivity() != null);
        VeltetiaMainActivity home = next(main, VeltetiaMainActivity.class);
        waitFor("the rental home", () -> all(home).contains("海景两居整租"));
        return home;
    }

    /** Signed in, once the home data has told the app that the rental service is on. */
    protected BelvoviaMainActivity signedIn() {
        BelvoviaMainActivity main = signIn();
        waitFor("the home data", () -> main.getSharedPreferences("isEnableVelteTia", 0).getBoolean("isEnableVelteTia", false));
        return main;
    }

    /** The rental "my" hub: no screen of the app starts it, so the tests start it once signed in. */
    protected HousekeeperActivity hub() {
        rentals();
        HousekeeperActivity hub = start(HousekeeperActivity.class, new android.content.Intent());
        waitFor("the balance", () -> all(hub).contains("5000.00元"));
        return hub;
    }

    /** Taps an entry of the hub (it checks the login first) and returns the screen it opens. */
    protected <T extends Activity> T open(Activity hub, int id, Class<T> cls, String shows) {
        click(hub, id);
        waitFor(cls.getSimpleName(), () -> shadowOf(hub).peekNextStartedActivity() != null);
        T screen = next(hub, cls);
        waitFor(shows, () -> all(screen).contains(shows));
        return screen;
    }

    /** All texts that the screen shows, on one line. */
    protected static String all(Activity a) {
        return shown(a.getWindow().getDecorView()).replace('\n', ' ');
    }

    protected static JsonObject row(String collection, String id) {
        return server.getStore().byId(collection, id);
    }

    /** The position in the list (header rows counted) of the row whose texts contain {@code text}. */
    protected static int position(Activity a, int listId, String text) {
        ListView list = a.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && shown(row).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row with " + text + " in " + shown(list).replace('\n', ' '));
    }

    /** The row of the list whose texts contain {@code text}, as the list draws it (its buttons work). */
    protected static View row(Activity a, int listId, String text) {
        ListView list = a.findViewById(listId);
        return list.getAdapter().getView(position(a, listId, text), null, list);
    }

    /** Taps the row of the list whose texts contain {@code text}. */
    protected static void tapRow(Activity a, int listId, String text) {
        ListView list = a.findViewById(listId);
        int i = position(a, listId, text);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        idle();
    }

    /** The root view of the window shown last (a dialog or a popup). */
    protected static View topWindow() {
        java.util.List<View> views = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        return views.get(views.size() - 1);
    }

    /** The first view under root that shows exactly this text. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Confirms the date picker that the screen opened, the wheels moved on by {@code years}. */
    protected static void pickDate(FragmentActivity a, int years) {
        idle();
        TimePickerDialog d = (TimePickerDialog) a.getSupportFragmentManager().findFragmentByTag("all");
        d.year.setCurrentItem(d.year.getCurrentItem() + years);
        find(d.getDialog().getWindow().getDecorView(), "确认").performClick();
        idle();
    }
}
