/*
 * Checks trips and viewing tours: the trip home, a trip's page and its order form, the "我的旅居"
 * order list and detail, activities by city, search, paging, and the user manual reached from
 * settings. The helpers trips and orderForm carry most tests from the home grid to the trip home
 * and on to the order form. manual reaches the manual through settings and "关于我们". Some tests
 * change records in server.getStore() before the flow runs, such as an order's state and creation
 * time or ten extra trips, and check the store afterwards. The paging test removes the trips it
 * inserted in a finally block.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.ZalteZa.view.MyDialog;
import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.AboutUsActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.MyPersonActivity;
import com.belvovia.activity.UserMakeActivity;
import com.belvovia.activity.OrderTripListActivity;
import com.belvovia.activity.SuishouToolsActivity;
import com.belvovia.activity.trip.GoodActivity;
import com.belvovia.activity.trip.PersonalTripActivity;
import com.belvovia.activity.trip.TripCityActivity;
import com.belvovia.activity.trip.TripMainActivity;
import com.belvovia.activity.trip.TripOrderDetailActivity;
import com.belvovia.activity.trip.TripOrderActivity;
import com.belvovia.activity.trip.TripSearchActivity;
import com.belvovia.activity.trip.TripWebViewActivity;
import com.belvovia.activity.trip.Tripactivitydeatialpay;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Trips and viewing tours: the trip home, a trip's page, booking it, my trips. */
public class TripTest extends AppTest {

    /** Home, "更多", "旅居服务". */
    private TripMainActivity trips(BelvoviaMainActivity main) {
        // Goes to the home tab and waits for its icons, since the "more" entry is only there once
        // they load.
        click(main, R.id.one);
        waitFor("the home icons", () -> main.findViewById(R.id.id_look_more) != null);
        click(main, R.id.id_look_more);
        SuishouToolsActivity more = next(main, SuishouToolsActivity.class);
        row(more, R.id.gri_view1, "旅居服务").findViewById(R.id.start).performClick();
        TripMainActivity t = next(more, TripMainActivity.class);
        // The trip home is returned only after its list shows 三亚旅居7日, so callers start from a
        // loaded list.
        waitFor("the trips", () -> shown(t.findViewById(R.id.main_list)).contains("三亚旅居7日"));
        return t;
    }

    /** The trip's page, then "报名": the login check answers, then the order form opens. */
    private TripOrderActivity orderForm(TripMainActivity t, int view) {
        // The view is the id of one trip entry on the trip home; the tests pass R.id.fingzhifirst
        // or R.id.dingzhitwo.
        click(t, view);
        Tripactivitydeatialpay page = next(t, Tripactivitydeatialpay.class);
        // The page title is empty until the trip's reply fills it.
        waitFor("the trip", () -> !"".equals(text(page, R.id.title)));
        click(page, R.id.baoming);
        // "报名" opens the form only after the login check answers, so the test waits for a started
        // activity before next takes it.
        waitFor("the order form", () -> shadowOf(page).peekNextStartedActivity() != null);
        TripOrderActivity form = next(page, TripOrderActivity.class);
        // The price text starts with ¥ only once the form's reply has arrived.
        waitFor("the price", () -> text(form, R.id.price).startsWith("¥"));
        return form;
    }

    @Test
    public void bookATripThenSeeItInMyTrips() {
        BelvoviaMainActivity main = signIn();
        TripOrderActivity form = orderForm(trips(main), R.id.fingzhifirst);
        assertEquals("¥2799/人", text(form, R.id.price));
        // The count starts at 1, and two taps of add make 3; at ¥2799 a person, 3 × 2799 = 8397 is
        // the expected total.
        click(form, R.id.add);
        click(form, R.id.add);
        assertEquals("3", text(form, R.id.num));
        assertEquals("¥8397", text(form, R.id.pricecount));
        type(form, R.id.people, "张伟");
        type(form, R.id.phone, "13800000000");
        click(form, R.id.gotopay);
        // The new order is found in the store by its total, and its number field must be the count
        // chosen, 3.
        waitFor("the order", () -> server.getStore().find("trip_orders", "total", "8397") != null);
        JsonObject o = server.getStore().find("trip_orders", "total", "8397");
        assertEquals("3", o.get("number").getAsString());

        click(main, R.id.five);
        waitFor("the me tab", () -> main.findViewById(R.id.grid_view) != null);
        row(main, R.id.grid_view, "我的旅居").performClick();
        OrderTripListActivity mine = next(main, OrderTripListActivity.class);
        ListView list = find(mine.findViewById(R.id.id_viewpager), ListView.class);
        waitFor("the order listed", () -> shown(list).contains("8397"));
        // waiting for payment: the price a person, the pay button; its page cancels it
        View row = CrowdFundingTest.row(list, "8397");
        // The row shows the price per person and the count as "¥ 2799\nX3", and the pay button is
        // visible while the order waits for payment.
        assertTrue(shown(row), shown(row).contains("¥ 2799\nX3"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.pay).getVisibility());
        row.performClick();
        TripOrderDetailActivity detail = next(mine, TripOrderDetailActivity.class);
        waitFor("the order", () -> "待付款".equals(text(detail, R.id.state)));
        // Cancelling goes through the MyDialog's positive button; afterwards the state reads 已取消
        // and the cancel button is gone.
        click(detail, R.id.cancle);
        ((MyDialog) latestDialog()).positive.performClick();
        waitFor("cancelled", () -> "已取消".equals(text(detail, R.id.state)));
        assertEquals(View.GONE, detail.findViewById(R.id.cancle).getVisibility());
    }

    /** An unpaid order opened 45 minutes after it was made is past its half hour: its page cancels it. */
    @Test
    public void unpaidOrderPastHalfAnHourIsCancelled() {
        // Trip order 1 is made unpaid and dated 45 minutes back (45 × 60 × 1000 = 2,700,000 ms),
        // formatted as yyyy-MM-dd HH:mm:ss, which is past the half-hour limit.
        JsonObject o = server.getStore().byId("trip_orders", "1");
        o.addProperty("state", "待付款");
        o.addProperty("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 45 * 60 * 1000)));
        BelvoviaMainActivity main = signIn();
        click(main, R.id.five);
        waitFor("the me tab", () -> main.findViewById(R.id.grid_view) != null);
        row(main, R.id.grid_view, "我的旅居").performClick();
        OrderTripListActivity mine = next(main, OrderTripListActivity.class);
        ListView list = find(mine.findViewById(R.id.id_viewpager), ListView.class);
        // The row showing 5998 is the one opened, and opening its detail is what cancels it.
        waitFor("the order listed", () -> shown(list).contains("5998"));
        CrowdFundingTest.row(list, "5998").performClick();
        TripOrderDetailActivity detail = next(mine, TripOrderDetailActivity.class);
        waitFor("cancelled", () -> "已取消".equals(text(detail, R.id.state)));
        // Only the opened trip order is cancelled in the store, while abroad order 1, also unpaid,
        // keeps 待付款.
        assertEquals("已取消", server.getStore().byId("trip_orders", "1").get("state").getAsString());
        assertEquals("待付款", server.getStore().byId("abroad_orders", "1").get("state").getAsString());
    }

    /** "精选活动": each with its subtitle; the city picker lists the cities, and one picked narrows the list; each activity has its page. */
    @Test
    public void activitiesOfACity() throws Exception {
        TripMainActivity t = trips(signIn());
        // the trips' list ("更多") names each trip's city
        click(t, R.id.dingzhimore);
        PersonalTripActivity all = next(t, PersonalTripActivity.class);
        // Each trip in the full list shows its city and its count of payers, laid out as "海口   |
        // 12人付款".
        waitFor("the trips", () -> shown(all.findViewById(R.id.main_list)).contains("海口慢生活\n海口   |   12人付款"));
        click(t, R.id.activitymore);
        GoodActivity activities = next(t, GoodActivity.class);
        waitFor("the activities", () -> shown(activities.getWindow().getDecorView()).contains("#热带海底世界#\n亚龙湾潜水"));
        click(activities, R.id.country);
        TripCityActivity cities = next(activities, TripCityActivity.class);
        // The city picker lists 三亚 before 海口.
        waitFor("the cities", () -> shown(cities.getWindow().getDecorView()).contains("三亚\n海口"));
        tap(cities.getWindow().getDecorView(), "海口");
        back(cities, activities);
        // The test first waits for the Sanya activity to leave the list, and only then asserts
        // that Haikou's activity is shown, so the reply for the chosen city has landed.
        waitFor("Haikou's", () -> !shown(activities.getWindow().getDecorView()).contains("亚龙湾潜水"));
        assertTrue(shown(activities.getWindow().getDecorView()).contains("#百年老街#\n骑楼老街漫步"));
        tap(activities.getWindow().getDecorView(), "骑楼老街漫步");
        TripWebViewActivity page = next(activities, TripWebViewActivity.class);
        String url = page.<WebView>findViewById(R.id.webview_webView).getUrl();
        // The web view's address is fetched with ProfileTest.browse, and the page must carry the
        // activity's title as its heading.
        assertTrue(url, ProfileTest.browse(url).contains("<h2>骑楼老街漫步</h2>"));

        // a search finds the activity, with its count of views
        click(t, R.id.search_input);
        TripSearchActivity search = next(t, TripSearchActivity.class);
        waitFor("the hot searches", () -> shown(search.getWindow().getDecorView()).contains("亚龙湾"));
        tap(search.getWindow().getDecorView(), "亚龙湾");
        waitFor("the activity found", () -> shown(search.getWindow().getDecorView()).contains("亚龙湾潜水\n"));
        // The search results show each activity's view count on its own line, here 86.
        assertTrue(shown(search.getWindow().getDecorView()).contains("\n86次浏览"));
    }

    /** The search screen made again (the phone turned), then a hot keyword tapped: its tabs search. */
    @Test
    public void searchAfterTheScreenIsMadeAgain() {
        TripMainActivity t = trips(signIn());
        click(t, R.id.search_input);
        // The search screen is built by a Robolectric controller from the intent the trip home
        // started, so that it can be recreated; setup runs it through create, start and resume.
        ActivityController<TripSearchActivity> c = Robolectric.buildActivity(TripSearchActivity.class, shadowOf(t).getNextStartedActivity()).setup();
        try {
            awaitReplies();
            // recreate makes a new activity as a turned phone would, and c.get() returns that new
            // instance, which the rest of the test uses.
            c.recreate();
            TripSearchActivity search = c.get();
            awaitReplies();
            tap(search.getWindow().getDecorView(), "亚龙湾");
            waitFor("the activity found", () -> shown(search.getWindow().getDecorView()).contains("亚龙湾潜水\n"));
        } finally {
            // The controller is torn down in finally, so the activity ends even when a wait fails.
            c.pause().stop().destroy();
        }
    }

    /** A second keyword searched: the hot destinations are the second's. */
    @Test
    public void hotDestinationsOfTheLastSearch() {
        TripMainActivity t = trips(signIn());
        click(t, R.id.search_input);
        TripSearchActivity search = next(t, TripSearchActivity.class);
        // Both keywords are searched on the same screen, and after each search the hot
        // destinations must name that city.
        for (String city : new String[] {"三亚", "海口"}) {
            EditText key = search.findViewById(R.id.editSearchKey);
            key.setText(city);
            key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            awaitReplies();
            assertTrue(shown(search.findViewById(R.id.hot_postion)).contains(city));
        }
        // After the second search 三亚 is gone, so the hot destinations are replaced by the last
        // search, not added to.
        assertFalse(shown(search.findViewById(R.id.hot_postion)).contains("三亚"));
    }

    /** More trips than a page: "查看更多" under the first page brings the next. */
    @Test
    public void theNextPageOfTrips() {
        TripMainActivity t = trips(signIn());
        // Ten copies of trip 4, renamed 文昌航天游, push 海口慢生活 off the first page.
        for (int i = 0; i < 10; i++) {
            JsonObject trip = server.getStore().byId("trips", "4").deepCopy();
            trip.addProperty("title", "文昌航天游");
            server.getStore().insert("trips", trip);
        }
        try {
            click(t, R.id.dingzhimore);
            PersonalTripActivity all = next(t, PersonalTripActivity.class);
            waitFor("the first page", () -> shown(all.findViewById(R.id.main_list)).contains("文昌航天游"));
            assertFalse(shown(all.findViewById(R.id.main_list)).contains("海口慢生活"));
            tap(all.findViewById(R.id.main_list), "查看更多");
            waitFor("the next page", () -> shown(all.findViewById(R.id.main_list)).contains("海口慢生活"));
        } finally {
            // The copies are removed by title even when an assertion above fails.
            server.getStore().remove("trips", "title", "文昌航天游");
        }
    }

    @Test
    public void orderFormChecks() {
        BelvoviaMainActivity main = signIn();
        TripOrderActivity form = orderForm(trips(main), R.id.dingzhitwo);
        // no offer price: the list price
        assertEquals("¥2999/人", text(form, R.id.price));
        // Decreasing below 1 is refused with a toast, and the count stays 1.
        click(form, R.id.up);
        assertEquals("商品数量不能少于一张", lastToast());
        assertEquals("1", text(form, R.id.num));
        // The form checks its fields in order: the contact first, then a phone, then the phone's
        // format. The 7-digit 1380000 fails the format check, and no order with that phone reaches
        // the store.
        click(form, R.id.gotopay);
        assertEquals("请输入联系人", lastToast());
        type(form, R.id.people, "张伟");
        click(form, R.id.gotopay);
        assertEquals("请输入手机号", lastToast());
        type(form, R.id.phone, "1380000");
        click(form, R.id.gotopay);
        assertEquals("请输入正确的手机号", lastToast());
        assertEquals(null, server.getStore().find("trip_orders", "phone", "1380000"));
    }

    /** Settings, "关于我们", "使用说明": the user manual in a web view. */
    private UserMakeActivity manual() {
        BelvoviaMainActivity main = signIn();
        click(main, R.id.shezhi);
        MyPersonActivity person = next(main, MyPersonActivity.class);
        click(person, R.id.aboutus);
        AboutUsActivity about = next(person, AboutUsActivity.class);
        click(about, R.id.instructions);
        // The manual path: settings, then "关于我们", then "使用说明".
        return next(about, UserMakeActivity.class);
    }

    /** The user manual: back goes to its first page, then closes it. */
    @Test
    public void userManual() {
        UserMakeActivity manual = manual();
        assertEquals("用户操作中心", text(manual, R.id.top_view_text));
        WebView web = manual.findViewById(R.id.webview_webView);
        String home = web.getUrl();
        // The manual opens on its index page, and that address is kept to compare with after going
        // back.
        assertTrue(home, home.endsWith("/manual/index.html"));
        // back on another page of the manual goes to its first page; on the first page it closes
        web.loadUrl(home.replace("index.html", "faq.html"));
        // The first back from faq.html returns to the index page, and the second back, on the
        // index page, closes the screen.
        click(manual, R.id.top_view_back);
        assertEquals(home, web.getUrl());
        click(manual, R.id.top_view_back);
        assertTrue(manual.isFinishing());
    }

    /** A page of the manual whose address has a title and no description is shared like any other. */
    @Test
    public void shareAManualPage() {
        UserMakeActivity manual = manual();
        WebView web = manual.findViewById(R.id.webview_webView);
        // The address carries a title parameter and no description, and the share dialog must
        // still offer 朋友圈.
        web.loadUrl(web.getUrl().replace("index.html", "faq.html?title=常见问题"));
        click(manual, R.id.top_right_text);
        assertTrue(shown(latestDialog().getWindow().getDecorView()).contains("朋友圈"));
    }
}
