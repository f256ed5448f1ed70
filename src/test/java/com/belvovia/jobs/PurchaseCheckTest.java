package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.buyhousecheck.BuyHouseCheckMainActivity;
import com.belvovia.activity.buyhousecheck.PickAreaActivity;
import com.belvovia.activity.buyhousecheck.QualificationQueryActivity;
import com.belvovia.activity.buyhousecheck.QueryResultsActivity;
import com.belvovia.dao.ShareDAO;

import org.junit.Test;

/**
 * The purchase qualification check. No screen of the app opens it, so it starts as the
 * system starts a declared activity.
 */
public class PurchaseCheckTest extends AppTest {

    @Test
    public void pickRegionThenTakeItsTest() throws Exception {
        BuyHouseCheckMainActivity main = start(BuyHouseCheckMainActivity.class, new Intent());
        // the agent's current region first
        waitFor("the region", () -> "当前查询地区:三亚市".equals(text(main, R.id.city)));

        click(main, R.id.choosearea);
        PickAreaActivity pick = next(main, PickAreaActivity.class);
        ViewGroup list = pick.findViewById(R.id.xlist);
        waitFor("the regions", () -> shown(list).contains("海口市"));
        assertTrue(shown(list).contains("三亚市"));
        assertTrue(!shown(list).contains("广州市"));
        tap(list, "海口市");
        assertTrue(pick.isFinishing());
        back(pick, main);
        waitFor("the picked region", () -> "当前查询地区:海口市".equals(text(main, R.id.city)));

        // the test page of the picked region; when the user finishes it, the page shows the result
        click(main, R.id.start);
        QualificationQueryActivity query = next(main, QualificationQueryActivity.class);
        android.webkit.WebView web = StatisticsTest.web(query.findViewById(R.id.webView));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/rs/purchaseHouse/test/2214.jhtml"));
        Object page = shadowOf(web).getJavascriptInterface("demo");
        java.lang.reflect.Method done = page.getClass().getMethod("toViewAdd", String.class);
        done.setAccessible(true);
        done.invoke(page, "/result?areaId=2214");
        idle();
        QueryResultsActivity result = next(query, QueryResultsActivity.class);
        assertTrue(query.isFinishing());
        assertEquals("资格查询结果", text(result, R.id.top_view_text));
        click(result, R.id.again);
        assertTrue(result.isFinishing());
    }

    /**
     * The check shared to a WeChat friend goes out, with the app's logo as its picture; so does its
     * test page, with the region's page.
     */
    @Test
    public void shareTheCheckAndItsTestToAFriend() {
        signIn();
        BuyHouseCheckMainActivity main = start(BuyHouseCheckMainActivity.class, new Intent());
        waitFor("the region", () -> "当前查询地区:三亚市".equals(text(main, R.id.city)));
        click(main, R.id.share);
        ShareDAO.shareType = null;
        latestDialog().findViewById(R.id.scene_session).performClick();
        assertEquals("weixin_friend", ShareDAO.shareType);

        click(main, R.id.start);
        QualificationQueryActivity query = next(main, QualificationQueryActivity.class);
        awaitReplies();
        click(query, R.id.share);
        ShareDAO.shareType = null;
        latestDialog().findViewById(R.id.scene_session).performClick();
        assertEquals("weixin_friend", ShareDAO.shareType);
        assertTrue(ShareDAO.shareUrl.endsWith("/rs/article/view/4.jhtml"));
    }
}
