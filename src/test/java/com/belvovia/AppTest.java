package com.belvovia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ZalteZa.view.MyDialog;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.LoginActivity;
import com.belvovia.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the backend stand-in runs in-process on a free port, the app's own
 * serverUrl setting points at it, and screens are started the way the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("serverUrl", "http://127.0.0.1:" + server.getPort()).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
    }

    @After
    public void finishScreens() {
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself is already gone
            }
        }
    }

    /** The launcher, as the system starts it. */
    protected BelvoviaMainActivity launch() {
        return start(BelvoviaMainActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        started.add(c);
        c.setup();
        idle();
        return c.get();
    }

    /** Starts the screen that {@code from} asked for last, as the system would, and returns it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return start(expected, intent);
    }

    /**
     * Hands the screen that {@code from} asked for to {@code to}, which is already running, as the
     * system does for a single-task screen (onNewIntent).
     */
    protected void deliver(Activity from, Activity to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        for (ActivityController<?> c : started) {
            if (c.get() == to && intent != null && to.getClass().getName().equals(intent.getComponent().getClassName())) {
                c.newIntent(intent);
                idle();
                return;
            }
        }
        throw new AssertionError("expected " + to.getClass().getSimpleName() + " to be asked for, got " + intent);
    }

    /** Closes {@code child} as the system does: its result goes back to {@code parent}, which asked for it. */
    protected void back(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /**
     * Launches the app and signs the seeded agent in through the login screen that the app opens
     * for a signed-out user (the customers tab); returns the main screen showing the agent's "me" tab.
     */
    protected BelvoviaMainActivity signIn() {
        BelvoviaMainActivity main = launch();
        click(main, R.id.four);
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.login_name, "13800000000");
        type(login, R.id.login_password, "123456");
        click(login, R.id.tvAgree);
        click(login, R.id.loging_btn);
        // the seeded password is weak: the app offers to change it, and "取消" goes on
        waitFor("weak password prompt", () -> ShadowDialog.getLatestDialog() instanceof MyDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((MyDialog) ShadowDialog.getLatestDialog()).negative.performClick();
        deliver(login, main);
        waitFor("the agent on the me tab", () -> main.findViewById(R.id.mingzi) != null
                && "张伟".equals(text(main, R.id.mingzi)));
        return main;
    }

    /** Runs what is posted to the main thread now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run while replies come back, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
        }
        v.performClick();
        idle();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every text shown under the view, for checking what a list or screen displays. */
    protected static String shown(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            if (list.getAdapter() != null) {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    View row = ((ListAdapter) list.getAdapter()).getView(i, null, list);
                    if (row != null) {
                        collect(row, sb);
                    }
                }
            }
            return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    protected static String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }
}
