package com.belvovia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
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
import com.telsavan.manager.activity.ManagerSetingActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the backend stand-in runs in-process on a free port, the app's own
 * serverUrl setting and the JVM's HTTP proxy point at it, and screens are started the way the app
 * starts them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.App.class)
public abstract class AppTest {

    protected static StubServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * The app as a device starts it with the serverUrl setting already stored: BelvoviaApp.onCreate
     * reads it for every backend (the manager side's servers too).
     */
    public static class App extends BelvoviaApp {
        @Override
        public void onCreate() {
            if (server != null) {
                getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                        .putString("serverUrl", "http://127.0.0.1:" + server.getPort()).commit();
            }
            super.onCreate();
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        // the hosts that the code names (the taxi server) reach the stand-in through the JVM's
        // proxy setting; 127.0.0.1 stays direct (the default http.nonProxyHosts)
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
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
        // each test is a new install: the app's list caches keep the first context's folder for
        // the process, so without this a test would read rows that an earlier test's server sent
        try {
            for (Class<?> c : new Class<?>[] {com.belvovia.dao.CacheUtil.class, com.telsavan.manager.dao.ManagerCacheUtil.class}) {
                java.lang.reflect.Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void finishScreens() {
        awaitReplies();
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself is already gone
            }
        }
    }

    /**
     * Lets every request under way come back (and those its replies send). Run at the end of each
     * test too, while its screens stand: a reply that came later would run in the next test.
     */
    protected static void awaitReplies() {
        // the app's HTTP clients: AQuery's, OkHttpUtils' (the taxi and rental requests) and RichText's
        java.util.List<okhttp3.Dispatcher> requests = new java.util.ArrayList<>();
        try {
            for (Class<?> c : new Class<?>[] {com.external.androidquery.callback.AjaxCallback.class,
                    com.zzhoujay.richtext.RichText.class}) {
                java.lang.reflect.Field f = c.getDeclaredField("CLIENT");
                f.setAccessible(true);
                requests.add(((okhttp3.OkHttpClient) f.get(null)).dispatcher());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        requests.add(com.zhy.http.okhttp.OkHttpUtils.getOkHttpClient().dispatcher());
        long end = System.currentTimeMillis() + 5000;
        boolean busy;
        do {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // a reply handed to the main thread meanwhile may send more
            busy = !shadowOf(Looper.getMainLooper()).isIdle();
            for (okhttp3.Dispatcher d : requests) {
                busy |= d.runningCallsCount() + d.queuedCallsCount() > 0;
            }
        } while (busy && System.currentTimeMillis() < end);
        idle();
    }

    /** The launcher, as the system starts it. */
    protected BelvoviaMainActivity launch() {
        BelvoviaMainActivity main = start(BelvoviaMainActivity.class, new Intent(Intent.ACTION_MAIN));
        // the home tab's first replies come back before the user moves on, as on a device
        awaitReplies();
        return main;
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

    /**
     * Returns from {@code child} to {@code parent} as the system does: the parent, stopped while
     * the child was on top, gets the child's result and comes back to the front (onResume).
     */
    protected void back(Activity child, Activity parent) {
        for (ActivityController<?> c : started) {
            if (c.get() == parent) {
                c.pause().stop();
                shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                        shadowOf(child).getResultIntent());
                c.restart().start().resume();
                idle();
                return;
            }
        }
        throw new AssertionError(parent.getClass().getSimpleName() + " was not started here");
    }

    /**
     * Launches the app and signs the seeded agent in through the login screen that the app opens
     * for a signed-out user (the customers tab); returns the main screen showing the agent's "me" tab.
     */
    protected BelvoviaMainActivity signIn() {
        BelvoviaMainActivity main = launch();
        click(main, R.id.four);
        agentLogsIn(next(main, LoginActivity.class), main);
        awaitReplies();
        return main;
    }

    /** Types the phone and the seeded password into the login screen, agrees to the terms and logs in. */
    protected static void logIn(LoginActivity login, String phone) {
        type(login, R.id.login_name, phone);
        type(login, R.id.login_password, "123456");
        click(login, R.id.tvAgree);
        click(login, R.id.loging_btn);
    }

    /** The seeded agent logs in on the login screen, and main shows the agent on the me tab. */
    protected void agentLogsIn(LoginActivity login, BelvoviaMainActivity main) {
        logIn(login, "13800000000");
        // the seeded password is weak: the app offers to change it, and "取消" goes on
        waitFor("weak password prompt", () -> prompt() != null);
        prompt().negative.performClick();
        deliver(login, main);
        waitFor("the agent on the me tab", () -> main.findViewById(R.id.mingzi) != null
                && "张伟".equals(text(main, R.id.mingzi)));
    }

    /**
     * Launches the app and signs the seeded manager in through the same login screen (the server
     * says the phone is a manager's); returns the main screen showing the manager home on the "me" tab.
     */
    protected BelvoviaMainActivity managerSignIn() {
        return managerSignIn("13900000000", "赵经理");
    }

    protected BelvoviaMainActivity managerSignIn(String phone, String name) {
        BelvoviaMainActivity main = launch();
        click(main, R.id.four);
        LoginActivity login = next(main, LoginActivity.class);
        logIn(login, phone);
        waitFor("the manager login", login::isFinishing);
        deliver(login, main);
        waitFor("the manager home", () -> main.findViewById(R.id.id_name) != null
                && name.equals(text(main, R.id.id_name)));
        return main;
    }

    /** The manager on main signs out in the settings, and the manager with this phone signs in. */
    protected void nextManagerSignsIn(BelvoviaMainActivity main, String phone) {
        click(main, R.id.shezhi);
        ManagerSetingActivity set = next(main, ManagerSetingActivity.class);
        click(set, R.id.out);
        prompt().positive.performClick();
        idle();
        LoginActivity login = next(set, LoginActivity.class);
        logIn(login, phone);
        waitFor("the manager login", login::isFinishing);
        deliver(login, main);
    }

    /** The dialog shown last, leaving out the hold-on spinners that requests show meanwhile. */
    protected static Dialog latestDialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int k = shown.size() - 1; k >= 0; k--) {
            Dialog d = shown.get(k);
            if (d.getClass() != Dialog.class || find(d.getWindow().getDecorView(), android.widget.ProgressBar.class) == null) {
                return d;
            }
        }
        return null;
    }

    /** The first view of class cls in the tree under v, or null. */
    protected static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), cls);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The confirm dialog (MyDialog) on screen, or null. */
    protected static MyDialog prompt() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MyDialog && d.isShowing()) {
                return (MyDialog) d;
            }
        }
        return null;
    }

    /** Runs what is posted to the main thread now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the list down from its top and lets go, as a user asks a list to refresh. */
    protected static void pullToRefresh(View list) {
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 60; y <= 460; y += 50) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 460, 0));
        idle();
    }

    /**
     * The user waits a moment before the next tap: screens refuse a second tap within a second
     * (measured on the wall clock, which the looper's clock does not move).
     */
    protected static void userPause() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        idle();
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

    /** Every text that the screen shows. */
    protected static String shown(Activity a) {
        return shown(a.getWindow().getDecorView());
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

    /** The row of list {@code listId} that shows {@code text} (its headers counted), as the list makes it. */
    protected static View row(Activity a, int listId, String text) {
        AdapterView<?> list = a.findViewById(listId);
        return ((ListAdapter) list.getAdapter()).getView(rowIndex(a, listId, text), null, list);
    }

    /** Taps the row of list {@code listId} that shows {@code text}, as a user taps a list item. */
    protected static void clickRow(Activity a, int listId, String text) {
        AdapterView<?> list = a.findViewById(listId);
        int i = rowIndex(a, listId, text);
        list.performItemClick(((ListAdapter) list.getAdapter()).getView(i, null, list), i, list.getAdapter().getItemId(i));
        idle();
    }

    /**
     * Taps what shows exactly {@code text} under {@code root}, as a user does: the nearest view that
     * takes the click, or else the list row that holds it.
     */
    protected static void tap(View root, String text) {
        if (tapIn(root, text) == 0) {
            throw new AssertionError("nothing on screen shows " + text);
        }
        idle();
    }

    /** 0: not shown here; 1: tapped; 2: shown, but nothing above it here takes the click. */
    private static int tapIn(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return 0;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v.performClick() ? 1 : 2;
        }
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = ((ListAdapter) list.getAdapter()).getView(i, null, list);
                int r = row == null ? 0 : tapIn(row, text);
                if (r == 2) {
                    list.performItemClick(row, i, list.getAdapter().getItemId(i));
                }
                if (r != 0) {
                    return 1;
                }
            }
            return 0;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            int r = tapIn(((ViewGroup) v).getChildAt(i), text);
            if (r != 0) {
                return r;
            }
        }
        return 0;
    }

    private static int rowIndex(Activity a, int listId, String text) {
        AdapterView<?> list = a.findViewById(listId);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = ((ListAdapter) list.getAdapter()).getView(i, null, list);
            if (row != null && shown(row).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + a.getResources().getResourceEntryName(listId));
    }
}
