/*
 * Drives the houses screens by touch and checks what they show against the records in the server's
 * store. It covers the houses tab with its price, type, brand and district filters, the price
 * order and paging, the keyword search and its history, a house's brand list, the kept hot list
 * and the manager side's house search. Most tests start from housesTab. Choices then go through
 * pick, which opens a drop-down of the filter bar, taps a row and waits for the new count line, so
 * later assertions read a list that has already been answered. Tests that insert records remove
 * them in a finally block, so the store keeps only its seeded records for the other tests.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.BrandRealEstateListActivity;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.RealtyHotActivity;
import com.belvovia.activity.RealtySearchActivity;
import com.belvovia.activity.SearchListActivity;
import com.google.gson.JsonObject;
import com.telsavan.manager.activity.ManagerAddCustomerActivity;
import com.telsavan.manager.activity.ManagerCustomerActivity;

import org.junit.Test;

/** Browse the houses, filter them, search them, page through them. */
public class BrowseHousesTest extends AppTest {

    /** The houses tab: the list and its filter bar. */
    private BelvoviaMainActivity housesTab() {
        // The launch's pending replies are awaited before the tab is tapped, so the tab opens on a
        // home screen that has finished loading.
        BelvoviaMainActivity main = launch();
        awaitReplies();
        click(main, R.id.two);
        // "共找到3个楼盘" is the count line above the list; three houses show for the current city,
        // while the seeded 滨海新城 of another city does not.
        waitFor("the houses", () -> shown(main).contains("共找到3个楼盘"));
        return main;
    }

    /** Opens a filter of the bar and picks one of its choices. */
    private static void pick(BelvoviaMainActivity main, int filter, String choice, String count) {
        // The price, type and brand filters all fill the same choice list listView3, so the wait
        // on the choice's text ensures that this filter's options are in before row looks for one.
        click(main, filter);
        waitFor("the choices", () -> shown(main.findViewById(R.id.listView3)).contains(choice));
        row(main, R.id.listView3, choice).performClick();
        // Waiting for the count text means the filtered reply has been shown, so callers can
        // assert on houses at once; a count that never shows fails with the count as its message.
        waitFor(count, () -> shown(main).contains(count));
    }

    private static String houses(BelvoviaMainActivity main) {
        // Only the list's own text is read, so a name that shows elsewhere on the screen does not
        // count as a listed house.
        return shown(main.findViewById(R.id.realty_listview));
    }

    /** Opened again, the hot houses show at once as kept from the last time, their viewing reward included. */
    @Test
    public void keptHotHousesKeepTheirViewingReward() {
        BelvoviaMainActivity main = launch();
        click(main, R.id.index_hot_fandai);
        RealtyHotActivity hot = next(main, RealtyHotActivity.class);
        waitFor("the hot houses", () -> shown(hot).contains("共找到3个楼盘"));
        hot.finish();
        // The second opening is checked with no awaitReplies or waitFor after next, so the row
        // read is the one shown at once, before any new reply for the list.
        server.answerAfter("/rs/realty/getRealtyList", "/rs/realty/getRealtyList");
        click(main, R.id.index_hot_fandai);
        RealtyHotActivity again = next(main, RealtyHotActivity.class);
        assertTrue(shown(row(again, R.id.realty_listview, "阳光海岸")).contains("带看有奖"));
    }

    @Test
    public void browseFilterAndOpenAHouse() {
        BelvoviaMainActivity main = housesTab();
        assertTrue(houses(main).contains("椰林花园"));
        // 滨海新城 is reached only through the district panel, under 海口市 (see districtOfAnotherCity).
        assertFalse("another city's house", houses(main).contains("滨海新城"));

        pick(main, R.id.house_price, "2万-3万", "共找到1个楼盘");
        assertTrue(houses(main).contains("海景湾一号"));
        assertFalse(houses(main).contains("椰林花园"));
        // "不限" clears the price band; the count returns to 3 before a house is opened.
        pick(main, R.id.house_price, "不限", "共找到3个楼盘");

        row(main, R.id.realty_listview, "椰林花园").performClick();
        HousesmainActivity house = next(main, HousesmainActivity.class);
        waitFor("the house", () -> "椰林花园".equals(text(house, R.id.name)));
        assertEquals("19500元/㎡", text(house, R.id.priceUnit));
    }

    @Test
    public void typeAndBrandFiltersNarrowTheList() {
        BelvoviaMainActivity main = housesTab();
        // Filters add up: the type gives 1 house and is then cleared, the brand gives 2, and a
        // price band on top of the brand gives 0, so the brand stays in force while the price band
        // is added.
        pick(main, R.id.house_type, "公寓", "共找到1个楼盘");
        assertTrue(houses(main).contains("阳光海岸"));
        pick(main, R.id.house_type, "不限", "共找到3个楼盘");

        pick(main, R.id.house_px, "海景置业", "共找到2个楼盘");
        assertFalse(houses(main).contains("阳光海岸"));
        // with a price band on top nothing is left
        pick(main, R.id.house_price, "5千以下", "共找到0个楼盘");
        assertFalse(houses(main).contains("海景湾一号"));
    }

    @Test
    public void priceOrderAndPaging() {
        BelvoviaMainActivity main = housesTab();
        // The price order toggle new_paixu sits inside the list view, so the click looks it up
        // there; the first tap sorts lowest first, a second tap highest first.
        click(main.findViewById(R.id.realty_listview), R.id.new_paixu);
        waitFor("lowest price first", () -> houses(main).indexOf("阳光海岸") < houses(main).indexOf("椰林花园")
                && houses(main).indexOf("椰林花园") < houses(main).indexOf("海景湾一号"));
        click(main.findViewById(R.id.realty_listview), R.id.new_paixu);
        waitFor("highest price first", () -> houses(main).indexOf("海景湾一号") < houses(main).indexOf("阳光海岸"));

        // a dozen houses more in the area: the list shows a page and loads the next one
        for (int i = 0; i < 10; i++) {
            // Each copy of record 4 drops its id before insert and gets a numbered name, 新楼盘0 to
            // 新楼盘9; with the 3 seeded houses the count becomes 13.
            JsonObject h = server.getStore().byId("realty", "4").deepCopy();
            h.remove("id");
            h.addProperty("name", "新楼盘" + i);
            server.getStore().insert("realty", h);
        }
        try {
            // A fresh launch asks for the list again, so the inserted houses are counted.
            BelvoviaMainActivity again = launch();
            awaitReplies();
            click(again, R.id.two);
            waitFor("the first page", () -> shown(again).contains("共找到13个楼盘"));
            // newest first: ten new houses fill the first page
            assertFalse(houses(again).contains("海景湾一号"));
            // With the ten newest on the first page, the three seeded houses come only with the
            // page that 查看更多 loads, which is appended under the new ones.
            row(again, R.id.realty_listview, "查看更多").performClick();
            waitFor("the next page", () -> houses(again).contains("海景湾一号"));
            assertTrue(houses(again).indexOf("新楼盘0") < houses(again).indexOf("阳光海岸"));
        } finally {
            for (int i = 0; i < 10; i++) {
                // Removing by name undoes the inserts even when an assertion above has failed.
                server.getStore().remove("realty", "name", "新楼盘" + i);
            }
        }
    }

    @Test
    public void searchByKeywordAndEmptyResult() {
        BelvoviaMainActivity main = launch();
        // The search box is tapped only once the home feed shows a house.
        waitFor("the home feed", () -> shown(main).contains("椰林花园"));
        click(main, R.id.sreach_inptu);
        RealtySearchActivity search = next(main, RealtySearchActivity.class);
        waitFor("the hot keywords", () -> shown(search).contains("海景"));

        type(search, R.id.editSearchKey, "椰林");
        ((TextView) search.findViewById(R.id.editSearchKey)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("the match", () -> shown(search.findViewById(R.id.listInlandRealty)).contains("椰林花园"));
        assertFalse(shown(search.findViewById(R.id.listInlandRealty)).contains("海景湾一号"));

        type(search, R.id.editSearchKey, "无此楼盘");
        ((TextView) search.findViewById(R.id.editSearchKey)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("the empty state", () -> shown(search.findViewById(R.id.listInlandRealty)).contains("暂无数据"));
        // The empty result must replace the earlier match, not merely add the placeholder beneath
        // it.
        assertFalse(shown(search.findViewById(R.id.listInlandRealty)).contains("椰林花园"));
        // both keywords are kept in the history, newest first
        String history = shown(search.findViewById(R.id.history));
        // The history text is the failure message, so a wrong order shows what the history held.
        assertTrue(history, history.indexOf("无此楼盘") < history.indexOf("椰林"));
    }

    @Test
    public void brandListOfAHouse() {
        BelvoviaMainActivity main = housesTab();
        row(main, R.id.realty_listview, "海景湾一号").performClick();
        HousesmainActivity house = next(main, HousesmainActivity.class);
        // The house's developer name 海景置业 is the brand whose list the test opens next.
        waitFor("the house", () -> "海景置业".equals(text(house, R.id.dename)));
        click(house, R.id.pinpaiming);
        BrandRealEstateListActivity brand = next(house, BrandRealEstateListActivity.class);
        waitFor("the brand's houses", () -> shown(brand).contains("椰林花园"));
        assertTrue(shown(brand).contains("海景湾一号"));
        // The brand list holds the same two houses as the brand filter in
        // typeAndBrandFiltersNarrowTheList; 阳光海岸 is of another brand.
        assertFalse(shown(brand).contains("阳光海岸"));
    }

    /** A price band stays in force when the houses tab comes back from another tab: a refresh keeps it. */
    @Test
    public void priceBandKeptWhenTheTabComesBack() {
        BelvoviaMainActivity main = housesTab();
        pick(main, R.id.house_price, "2万-3万", "共找到1个楼盘");
        click(main, R.id.one);
        awaitReplies();
        click(main, R.id.two);
        awaitReplies();
        // The band must hold through both the tab switch and a pull-to-refresh of the list.
        pullToRefresh(main.findViewById(R.id.realty_listview));
        awaitReplies();
        assertTrue(houses(main).contains("海景湾一号"));
        assertFalse(houses(main).contains("椰林花园"));
    }

    /** The district panel: a province and a city open their parts; a district of another city narrows the list to it. */
    @Test
    public void districtOfAnotherCity() {
        BelvoviaMainActivity main = housesTab();
        click(main, R.id.district);
        // Provinces fill listView1, cities listView2 and districts listView4; each level is
        // awaited before a row of it is tapped.
        waitFor("the provinces", () -> shown(main.findViewById(R.id.listView1)).contains("海南省"));
        row(main, R.id.listView1, "海南省").performClick();
        waitFor("the cities", () -> shown(main.findViewById(R.id.listView2)).contains("海口市"));
        row(main, R.id.listView2, "海口市").performClick();
        waitFor("the districts", () -> shown(main.findViewById(R.id.listView4)).contains("龙华区"));
        row(main, R.id.listView4, "龙华区").performClick();
        waitFor("the district's houses", () -> shown(main).contains("共找到1个楼盘"));
        assertTrue(houses(main).contains("滨海新城"));
    }

    /** A province's first city opens its districts too: each level starts with its parent, which stands for the whole of it. */
    @Test
    public void districtOfAProvincesFirstCity() {
        BelvoviaMainActivity main = housesTab();
        click(main, R.id.district);
        waitFor("the provinces", () -> shown(main.findViewById(R.id.listView1)).contains("海南省"));
        row(main, R.id.listView1, "海南省").performClick();
        waitFor("the cities", () -> shown(main.findViewById(R.id.listView2)).contains("三亚市"));
        row(main, R.id.listView2, "三亚市").performClick();
        waitFor("the districts", () -> shown(main.findViewById(R.id.listView4)).contains("天涯区"));
        row(main, R.id.listView4, "天涯区").performClick();
        waitFor("the district's houses", () -> shown(main).contains("共找到1个楼盘"));
        // 天涯区 of 三亚市 narrows the list to the one house 椰林花园.
        assertTrue(houses(main).contains("椰林花园"));
    }

    /** 归属楼盘 of a walk-in customer (manager side): the houses whose name holds what is typed. */
    @Test
    public void houseSearchOfAWalkInCustomer() {
        BelvoviaMainActivity main = managerSignIn("13900000003", "陈驻场");
        userPause();
        // The manager's home shows tiles, and ManagerSide.tile opens one by its text.
        ManagerSide.tile(main, "自来访客户");
        ManagerCustomerActivity list = next(main, ManagerCustomerActivity.class);
        click(list, R.id.top_view_add_customer);
        ManagerAddCustomerActivity add = next(list, ManagerAddCustomerActivity.class);
        click(add, R.id.housList);
        SearchListActivity search = next(add, SearchListActivity.class);
        waitFor("the houses", () -> shown(search).contains("海景湾一号"));
        type(search, R.id.search_input, "椰林");
        ((TextView) search.findViewById(R.id.search_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // 海景湾一号 disappearing marks the filtered reply; 椰林花园 must still be listed.
        waitFor("the match", () -> !shown(search).contains("海景湾一号"));
        assertTrue(shown(search).contains("椰林花园"));
    }
}
