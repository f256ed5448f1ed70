package com.belvovia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.MyYongJinActivity;
import com.belvovia.activity.mycustomer.AddCustomerActivity;
import com.veltetia.activity.HousingActivity;
import com.veltetia.activity.VeltetiaMainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Collections;

/**
 * The ways in from the start, by touch, on a phone of 360 x 740 dp: on each screen every control,
 * text and picture has room, lies in sight or scrolls into it, and takes a finger's tap.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class WalkTest extends AppTest {

    private static int screens;

    /**
     * Fails on the faults of the window's views, once its pictures have come in; prints where each
     * view lies and saves a picture of the window to target/screens/walkN.png.
     */
    private static void usable(View root) {
        long end = System.currentTimeMillis() + 3000;
        while (!Screens.faults(root).isEmpty() && System.currentTimeMillis() < end) {
            userPause();
        }
        System.out.print(Screens.dump(root));
        Screens.picture(root, "walk" + ++screens);
        assertEquals(Collections.emptyList(), Screens.faults(root));
    }

    private static void usable(Activity screen) {
        awaitReplies();
        usable(screen.getWindow().getDecorView());
    }

    private static void touch(View v) {
        userPause();
        Screens.scrollTo(v);
        Screens.tap(v);
        idle();
    }

    private static void touch(Activity screen, int id) {
        touch(screen.findViewById(id));
    }

    /** The row of the list that shows the text. */
    private static View shownRow(Activity screen, int list, String text) {
        AdapterView<?> rows = screen.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shown(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The first-install guide that shows under root (the main screen's, or a tab's own), or null. */
    private static View guide(View root) {
        if (root.getId() == R.id.cfd && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View guide = guide(((ViewGroup) root).getChildAt(i));
            if (guide != null) {
                return guide;
            }
        }
        return null;
    }

    /** The user waits out an ad's countdown or skips the ad, and taps the first-install guides away. */
    private static void pastGuideAndAd(BelvoviaMainActivity main) {
        for (int i = 0; i < 7; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            awaitReplies();
        }
        if (main.findViewById(R.id.maskLayout).isShown()) {
            touch(main, R.id.maskCancle);
        }
        for (View guide = guide(main.getWindow().getDecorView()); guide != null; guide = guide(main.getWindow().getDecorView())) {
            touch(guide);
        }
    }

    @Test
    public void everyScreenOnTheWayInHasRoomAndTakesTaps() {
        BelvoviaMainActivity.homeAdRequested = false; // a new process asks for the home ad once
        BelvoviaMainActivity main = launch();
        waitFor("the home ad", () -> main.findViewById(R.id.maskLayout).isShown());
        touch(main, R.id.maskCancle);
        pastGuideAndAd(main);
        usable(main);

        touch(main, R.id.two);
        waitFor("the houses", () -> shown(main.findViewById(R.id.realty_listview)).contains("共找到3个楼盘"));
        usable(main);
        touch(main, R.id.house_price);
        touch(shownRow(main, R.id.listView3, "2万-3万"));
        waitFor("one house", () -> shown(main.findViewById(R.id.realty_listview)).contains("共找到1个楼盘"));
        touch(shownRow(main, R.id.realty_listview, "海景湾一号"));
        HousesmainActivity house = next(main, HousesmainActivity.class);
        usable(house);

        touch(main, R.id.four);
        LoginActivity login = next(main, LoginActivity.class);
        usable(login);
        type(login, R.id.login_name, "13800000000");
        type(login, R.id.login_password, "123456");
        touch(login, R.id.tvAgree);
        touch(login, R.id.loging_btn);
        waitFor("the weak password prompt", () -> prompt() != null);
        usable(prompt().getWindow().getDecorView());
        touch(prompt().negative);
        deliver(login, main);
        pastGuideAndAd(main);
        usable(main);
        touch(main, R.id.qianbao);
        usable(next(main, MyYongJinActivity.class));

        touch(main, R.id.three);
        waitFor("the customers tab", () -> main.findViewById(R.id.add_img) != null && main.findViewById(R.id.add_img).isShown());
        pastGuideAndAd(main);
        usable(main);
        touch(main, R.id.add_img);
        usable(next(main, AddCustomerActivity.class));

        touch(main, R.id.four);
        pastGuideAndAd(main);
        usable(main);

        touch(main, R.id.five);
        pastGuideAndAd(main);
        touch(main, R.id.veltetia);
        waitFor("the rental home", () -> shadowOf(main).peekNextStartedActivity() != null);
        VeltetiaMainActivity rentals = next(main, VeltetiaMainActivity.class);
        usable(rentals);
        touch(rentals, R.id.zhiyuhz);
        usable(next(rentals, HousingActivity.class));
    }
}
