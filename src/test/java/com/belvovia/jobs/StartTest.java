/*
 * Robolectric tests drive the main activity through its first launch, the tab bar, the countdown
 * ad mask and the update check. The tab() and showing() helpers read what the fragment container
 * currently displays. updateOffer() picks the update dialog from the dialogs Robolectric has
 * recorded, and tick() moves the paused main looper's clock. The version test adds a release
 * record to the shared server store and removes it in a finally block, so the tests that launch
 * after it do not meet the offer.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.view.DialogView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** Start, the five tabs, the first-install guide, the home ad mask, the version check. */
public class StartTest extends AppTest {

    /**
     * Tab checks go through this text, so a condition is met only once the current tab has drawn
     * what it looks for.
     */
    private static String tab(BelvoviaMainActivity main) {
        return shown(main.findViewById(R.id.fragment_container));
    }

    /** Whether the current tab shows the text (its lists aside). */
    private static boolean showing(BelvoviaMainActivity main, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the string, ignoring case, and
        // adds it to found, so an empty list means nothing in the container shows it.
        main.findViewById(R.id.fragment_container).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static DialogView updateOffer() {
        // getShownDialogs keeps dialogs that have since been dismissed, so only one still showing
        // counts. The first such DialogView wins, and null makes the waiting condition fail until
        // one appears.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof DialogView && d.isShowing()) {
                return (DialogView) d;
            }
        }
        return null;
    }

    @Test
    public void startGuideAndTabs() {
        BelvoviaMainActivity main = launch();
        View guide = main.findViewById(R.id.cfd);
        // The guide covers the screen on the first launch in a test.
        assertEquals(View.VISIBLE, guide.getVisibility());
        waitFor("the home feed", () -> tab(main).contains("海景湾一号"));
        // the top bar: the city, 搜索 and 消息 each in its own room, the unread badge beside 消息
        View search = main.findViewById(R.id.img_local);
        ViewGroup messages = main.findViewById(R.id.xiaoxi);
        // The strict comparisons require a gap between the region, the search icon and the message
        // group; the badge may touch the message icon, hence <=.
        assertTrue(main.findViewById(R.id.layout_region).getRight() < search.getLeft());
        assertTrue(search.getRight() < messages.getLeft());
        assertTrue(messages.getChildAt(0).getRight() <= main.findViewById(R.id.newmess1).getLeft());
        // four taps go through the guide, and it stays away afterwards
        for (int i = 0; i < 4; i++) {
            click(main, R.id.cfd);
        }
        assertEquals(View.GONE, guide.getVisibility());

        click(main, R.id.two);
        waitFor("the houses tab", () -> tab(main).contains("共找到") && tab(main).contains("海景湾一号"));
        click(main, R.id.five);
        waitFor("the me tab", () -> main.findViewById(R.id.mingzi) != null);
        // Replies are awaited first so the empty name and the toast come from the finished
        // request, not from a half-built tab.
        awaitReplies();
        assertEquals("", text(main, R.id.mingzi));
        assertEquals("请先登录", lastToast());
        click(main, R.id.one);
        waitFor("home again", () -> tab(main).contains("海景湾一号"));

        // A fresh launch still hides the guide, so its dismissal outlives the activity that showed
        // it.
        assertEquals(View.GONE, launch().findViewById(R.id.cfd).getVisibility());
    }

    @Test
    public void signedInTabsOpenTheAgentsScreens() {
        BelvoviaMainActivity main = signIn();
        click(main, R.id.three);
        // The customers and business tabs are matched by their visible title only, since showing()
        // reads the container and not its list rows.
        waitFor("the customers tab", () -> showing(main, "我的客户"));
        click(main, R.id.four);
        waitFor("the business tab", () -> showing(main, "我的业务"));
        click(main, R.id.five);
        waitFor("the me tab", () -> main.findViewById(R.id.mingzi) != null);
        assertEquals("张伟", text(main, R.id.mingzi));
    }

    @Test
    public void homeAdMaskCountsDownOrIsSkipped() {
        // The flag is static and survives between launches in the same test JVM, so each launch
        // meant to show the mask clears it first.
        BelvoviaMainActivity.homeAdRequested = false; // a new process asks for the ad once
        BelvoviaMainActivity main = launch();
        View mask = main.findViewById(R.id.maskLayout);
        waitFor("the ad mask", () -> mask.getVisibility() == View.VISIBLE);
        // one tick a second from 5: the mask closes at 0
        tick(2);
        assertEquals("3", text(main, R.id.adtimes));
        tick(3);
        assertEquals(View.GONE, mask.getVisibility());

        BelvoviaMainActivity.homeAdRequested = false;
        BelvoviaMainActivity again = launch();
        View mask2 = again.findViewById(R.id.maskLayout);
        waitFor("the ad mask", () -> mask2.getVisibility() == View.VISIBLE);
        // The cancel button closes the mask at once, without waiting for the countdown.
        click(again, R.id.maskCancle);
        assertEquals(View.GONE, mask2.getVisibility());
    }

    private static void tick(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // idleFor moves the main looper's clock by one second and runs the tasks due by then,
            // so each step lets one countdown tick fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void versionCheckOffersANewerRelease() {
        JsonObject release = new JsonObject();
        release.addProperty("clientType", "0");
        release.addProperty("version_code", 2);
        release.addProperty("version", "1.2.0");
        release.addProperty("version_name", "1.2.0");
        release.addProperty("version_size", "19.0M");
        release.addProperty("version_information", "新增地图找房");
        // The offer text checked below is built from version and version_size, giving "1.2.0" and
        // "19.0M" in 发现新的版本1.2.0(19.0M).
        server.getStore().insert("versions", release);
        try {
            launch();
            waitFor("the update offer", () -> updateOffer() != null);
            String offer = shown(updateOffer().getWindow().getDecorView());
            assertTrue(offer, offer.contains("发现新的版本1.2.0(19.0M)"));
            assertTrue(offer, offer.contains("新增地图找房"));
        } finally {
            // Removal matches on the version field, deleting the record inserted above even when
            // an assertion fails.
            server.getStore().remove("versions", "version", "1.2.0");
        }
    }
}
