/*
 * Checks the home feed and the screens it leads to: news with region and type filters, hot houses,
 * reward promotions, banners, offer and viewing-reward lists, and a news message that opens its
 * house. home() launches the app and waits until the feed is bound before a test touches it. Tests
 * then follow the app's navigation with next and assert on the text shown or on the URLs loaded
 * into web views, which point at the local test server's port. Tests that change a seeded store
 * row restore it in a finally block.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.IndexNewsActivity;
import com.belvovia.activity.IndexRewardActivity;
import com.belvovia.activity.IndexViewPriceActivity;
import com.belvovia.activity.InformationDetailsActivity;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.MyMessageActivity;
import com.belvovia.activity.NewMyMessageActivity;
import com.belvovia.activity.RealtyDetailActivity;
import com.belvovia.activity.RealtyHotActivity;
import com.belvovia.activity.RealtyYouHuiActivity;
import com.belvovia.activity.ShareWebViewActivitys;
import com.belvovia.activity.SharedWebViewActivity;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;

/** The home feed, news, hot and offer lists, rewards. */
public class HomeFeedTest extends AppTest {

    private BelvoviaMainActivity home() {
        BelvoviaMainActivity main = launch();
        // Waits for both a section title and a seeded house, so the feed's data is bound and not
        // only its layout.
        waitFor("the home feed", () -> shown(main).contains("热门房源") && shown(main).contains("椰林花园"));
        return main;
    }

    /** A pull to refresh right after the feed came in still ends: the header stops spinning. */
    @Test
    public void pullToRefreshSoonAfterLoadEnds() {
        BelvoviaMainActivity main = home();
        View list = main.findViewById(R.id.realty_listview);
        // The pull comes right after the first load. Once the replies are handled, the refresh
        // header text must be gone and the houses still listed.
        pullToRefresh(list);
        awaitReplies();
        assertFalse(shown(list).contains("正在刷新..."));
        assertTrue(shown(list).contains("椰林花园"));
    }

    @Test
    public void homeFeedOpensNewsHotHousesAndRewards() {
        BelvoviaMainActivity main = home();
        String feed = shown(main);
        assertTrue(feed.contains("海景湾一号 盛大开盘"));
        // The feed also carries the weekly deal ranking line.
        assertTrue(feed.contains("本周成交榜：张伟 成交2套"));

        // 新闻资讯: the area's articles; a row opens the article's page
        click(main, R.id.index_news);
        IndexNewsActivity news = next(main, IndexNewsActivity.class);
        waitFor("the news", () -> shown(news).contains("三亚楼市本月成交量上涨"));
        assertTrue(shown(news).contains("点击量:135"));
        // The click goes to the row's newslist view, which opens the article.
        row(news, R.id.index_news_listview, "东南亚置业指南").findViewById(R.id.newslist).performClick();
        ShareWebViewActivitys article = next(news, ShareWebViewActivitys.class);
        String url = ((WebView) article.findViewById(R.id.webview_webView)).getUrl();
        // startsWith lets the loaded URL carry extra query parameters after the article path for
        // id 5.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.getPort() + "/rs/article/view/5.jhtml"));

        // 热门房源: the hot houses of the area
        click(main, R.id.index_hot_fandai);
        RealtyHotActivity hot = next(main, RealtyHotActivity.class);
        waitFor("the hot houses", () -> shown(hot).contains("共找到3个楼盘"));
        assertTrue(shown(hot).contains("阳光海岸"));
        // 滨海新城 is not among the hot houses, so it must not be listed.
        assertFalse(shown(hot).contains("滨海新城"));

        // 悬赏分享: the area's promotions with their reward
        click(main, R.id.index_shared_reward);
        IndexRewardActivity reward = next(main, IndexRewardActivity.class);
        waitFor("the promotions", () -> shown(reward).contains("椰林花园推广"));
        assertTrue(shown(reward).contains("海景湾一号推广"));
        // both have started: no countdown to their start
        assertFalse(shown(reward), shown(reward).contains("即将开启"));
    }

    /** Swipes the home banner to a picture and taps it. */
    private static void tapBanner(BelvoviaMainActivity main, int position) {
        // The banner's first child is its ViewPager.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // Jumping without smooth scrolling puts the scroll offset at the page once the loop is
        // idle.
        pager.setCurrentItem(position, false);
        idle();
        // Measuring and laying out again at the current size updates each child's left edge before
        // the loop compares it with the scroll offset.
        pager.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
        pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The visible picture is the child whose left edge equals the scroll offset. For
            // example, with pages 1080 wide and no margin, position 2 gives scrollX 2160, and the
            // child laid out at 2160 is clicked.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no banner picture " + position);
    }

    @Test
    public void bannersOpenTheirHouseOrPage() {
        BelvoviaMainActivity main = home();
        // 海景湾一号 盛大开盘: the house's page
        tapBanner(main, 0);
        HousesmainActivity house = next(main, HousesmainActivity.class);
        waitFor("the house", () -> "海景湾一号".equals(text(house, R.id.name)));
        // 经纪人带看奖励翻倍: a page to read and share
        tapBanner(main, 2);
        SharedWebViewActivity page = next(main, SharedWebViewActivity.class);
        assertEquals("经纪人带看奖励翻倍", page.getIntent().getStringExtra("webtitle"));
        String url = ((WebView) page.findViewById(R.id.webview_webView)).getUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.getPort() + "/rs/article/view/1.jhtml"));
    }

    @Test
    public void newsTabsAskForTheirRegion() {
        BelvoviaMainActivity main = home();
        click(main, R.id.index_news);
        IndexNewsActivity news = next(main, IndexNewsActivity.class);
        waitFor("the news", () -> shown(news).contains("东南亚置业指南"));
        click(news, R.id.haiwai);
        // The abroad tab is done loading once the domestic article has gone.
        waitFor("abroad only", () -> !shown(news).contains("三亚楼市本月成交量上涨"));
        assertTrue(shown(news).contains("东南亚置业指南"));
        click(news, R.id.guonei);
        waitFor("domestic only", () -> shown(news).contains("三亚楼市本月成交量上涨"));
        assertFalse(shown(news).contains("东南亚置业指南"));
        // the type picker: 楼盘动态, the houses' news alone
        click(news, R.id.realty_dt);
        // The type picker is the latest dialog. The test taps an option and then confirms it.
        View picker = latestDialog().getWindow().getDecorView();
        tap(picker, "楼盘动态");
        tap(picker, "确定");
        waitFor("the houses' news", () -> !shown(news).contains("三亚楼市本月成交量上涨"));
        assertTrue(shown(news).contains("海景湾一号加推3号楼"));
    }

    @Test
    public void hotListFollowsTheHouses() {
        JsonObject garden = server.getStore().byId("realty", "2");
        // The row is changed in place in the server's store; the finally block sets it back to
        // "true" for later tests.
        garden.addProperty("hot", "false");
        try {
            BelvoviaMainActivity main = home();
            click(main, R.id.index_hot_fandai);
            RealtyHotActivity hot = next(main, RealtyHotActivity.class);
            // The count drops from 3 to 2 because one house is no longer hot.
            waitFor("the hot houses", () -> shown(hot).contains("共找到2个楼盘"));
            assertFalse(shown(hot).contains("椰林花园"));
            // signed out, a tap on a house asks for a login first
            row(hot, R.id.realty_listview, "阳光海岸").performClick();
            next(hot, LoginActivity.class);
        } finally {
            garden.addProperty("hot", "true");
        }
    }

    @Test
    public void offerAndViewingRewardLists() {
        signIn();
        awaitReplies();
        // no screen of the app opens these two lists: they are started as the system would
        RealtyYouHuiActivity offers = start(RealtyYouHuiActivity.class, new Intent());
        waitFor("the offers", () -> shown(offers).contains("阳光海岸"));
        IndexViewPriceActivity viewing = start(IndexViewPriceActivity.class, new Intent());
        waitFor("the viewing rewards", () -> shown(viewing).contains("椰林花园"));
        // the houses with a viewing reward, each with its reward and its viewings so far
        String rows = shown(viewing);
        // The row's texts appear in order, one per line: the house, the 报备 label, the price and
        // its two figures.
        assertTrue(rows.contains("椰林花园\n报备\n19500\n2\n500"));
        // The no-data placeholder is hidden when the list has rows.
        assertEquals(View.GONE, viewing.findViewById(R.id.view_no_data).getVisibility());
        // a house of the list opens its details
        row(viewing, R.id.index_view_price_listview, "椰林花园").findViewById(R.id.indexViewPricelist).performClick();
        RealtyDetailActivity detail = next(viewing, RealtyDetailActivity.class);
        waitFor("the house's facts", () -> shown(detail).contains("三房预字(2024)第002号"));
    }

    @Test
    public void newsMessageOpensItsHouse() {
        // a house's news message, from the messages list (房产资讯)
        BelvoviaMainActivity main = signIn();
        click(main, R.id.xiaoxi);
        NewMyMessageActivity kinds = next(main, NewMyMessageActivity.class);
        // noread1 shows the title of the newest house-news message.
        waitFor("the newest news message", () -> "海景湾一号加推".equals(text(kinds, R.id.noread1)));
        click(kinds, R.id.housenews);
        MyMessageActivity list = next(kinds, MyMessageActivity.class);
        waitFor("the news messages", () -> shown(list).contains("海景湾一号加推"));
        tap(list.findViewById(R.id.message_listview), "海景湾一号加推");
        InformationDetailsActivity detail = next(list, InformationDetailsActivity.class);
        assertEquals("海景湾一号加推", text(detail, R.id.msgTitle));
        assertEquals("海景湾一号3号楼本周加推，欢迎带客户看房。", text(detail, R.id.bb));
        // The go button opens the house the message is about.
        click(detail, R.id.go);
        HousesmainActivity house = next(detail, HousesmainActivity.class);
        waitFor("the house", () -> shown(house).contains("海景湾一号"));
    }
}
