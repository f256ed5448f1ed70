/*
 * Covers a house's page and its sub-pages (types for sale, news, photos, map, consultants, facts),
 * collecting and uncollecting houses from three places, and answering a question about a house.
 * house() opens the houses tab and then the named house, waiting until the page shows that name.
 * menu() opens a row's menu dialog, and favorite() finds member 1's favorite row for a house in
 * the store, so each toggle can be checked against the stored data. Tests that remove or change
 * seeded data put it back in a finally block.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.HousesmainHuifuActivity;
import com.belvovia.activity.IndexViewPriceActivity;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.MyCollectActivity;
import com.belvovia.activity.RealtyDetailActivity;
import com.belvovia.activity.ZhiyewendaActivity;
import com.belvovia.activity.housedetail.HouseDetailMapActivity;
import com.belvovia.activity.housedetail.HouseNewsListActivity;
import com.belvovia.activity.housedetail.HousePhotoActivity;
import com.belvovia.activity.housedetail.HouseResidentListActivity;
import com.belvovia.activity.housedetail.PropertyDetailsActivity;
import com.belvovia.activity.housedetail.TypeOfHouseOnSaleActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A house's page and its sub-pages, collecting houses, the questions about a house. */
public class HouseDetailTest extends AppTest {

    /** The houses tab of {@code main}, then the page of the house named. */
    private HousesmainActivity house(BelvoviaMainActivity main, String name) {
        awaitReplies();
        click(main, R.id.two);
        waitFor("the houses", () -> shown(main.findViewById(R.id.realty_listview)).contains(name));
        row(main, R.id.realty_listview, name).performClick();
        HousesmainActivity house = next(main, HousesmainActivity.class);
        // The name field is filled only once the house's details have come in, so waiting on it
        // means the page is loaded.
        waitFor("the house", () -> name.equals(text(house, R.id.name)));
        return house;
    }

    @Test
    public void housePageWithTypesAndNews() {
        HousesmainActivity house = house(launch(), "椰林花园");
        String page = shown(house);
        assertEquals("19500元/㎡", text(house, R.id.priceUnit));
        assertEquals("天涯区售楼处", text(house, R.id.project_address));
        assertEquals("海景置业有限公司", text(house, R.id.kfs));
        assertTrue(page.contains("A户型 两室两厅 89㎡"));
        assertTrue(page.contains("椰林花园样板间开放"));
        // A consultant of the house is shown on its page.
        assertTrue(page.contains("周驻场"));

        click(house, R.id.zshx_more);
        TypeOfHouseOnSaleActivity types = next(house, TypeOfHouseOnSaleActivity.class);
        waitFor("the types for sale", () -> shown(types).contains("173万元"));
        assertTrue(shown(types).contains("2室"));
        // the three-room group
        assertFalse(shown(types).contains("245万元"));

        click(house, R.id.lpxw);
        HouseNewsListActivity news = next(house, HouseNewsListActivity.class);
        waitFor("the house's news", () -> shown(news).contains("椰林花园样板间开放"));
        // The news list holds only this house's news, not another house's.
        assertFalse(shown(news).contains("海景湾一号加推3号楼"));
    }

    /** A house with no types for sale: its types screen says there are none. */
    @Test
    public void houseWithoutTypesForSale() {
        JsonObject realty = server.getStore().byId("realty", "4");
        // remove returns the removed element, which is kept so that the finally block can put it
        // back.
        com.google.gson.JsonElement types = realty.remove("hu_xing_photo");
        try {
            HousesmainActivity house = house(launch(), "阳光海岸");
            click(house, R.id.zshx_more);
            TypeOfHouseOnSaleActivity onSale = next(house, TypeOfHouseOnSaleActivity.class);
            waitFor("the types screen's answer", () -> shown(onSale).contains("暂无数据"));
        } finally {
            realty.add("hu_xing_photo", types);
        }
    }

    @Test
    public void photosMapConsultantsAndFacts() {
        HousesmainActivity house = house(launch(), "海景湾一号");
        click(house, R.id.xgt);
        HousePhotoActivity photos = next(house, HousePhotoActivity.class);
        assertTrue(shown(photos).contains("效果图"));

        // the map service's picture of the place, not the placeholder
        android.widget.ImageView place = house.findViewById(R.id.realty_location_photo);
        // The image must exist and not come from the default_image resource, which shows that the
        // loaded map picture replaced the placeholder.
        waitFor("the map picture", () -> place.getDrawable() != null
                && org.robolectric.Shadows.shadowOf(place.getDrawable()).getCreatedFromResId() != R.drawable.default_image);
        click(house, R.id.realty_location_photo);
        HouseDetailMapActivity map = next(house, HouseDetailMapActivity.class);
        // The map screen shows this house's sales address.
        assertTrue(shown(map).contains("吉阳区售楼处"));

        click(house, R.id.zxgw_more);
        HouseResidentListActivity residents = next(house, HouseResidentListActivity.class);
        waitFor("the house's consultants", () -> shown(residents).contains("陈驻场"));
        // Only this house's consultants are listed; a consultant of another house is absent.
        assertFalse(shown(residents).contains("周驻场"));

        click(house, R.id.moreinfo);
        PropertyDetailsActivity facts = next(house, PropertyDetailsActivity.class);
        waitFor("the facts", () -> shown(facts).contains("三房预字(2024)第001号"));
    }

    /** The house list's menu of a row, with 收藏 or 取消收藏. */
    private static Dialog menu(Activity a, int list, String name) {
        // The row's im_more view opens the menu, and latestDialog returns that dialog.
        row(a, list, name).findViewById(R.id.im_more).performClick();
        return latestDialog();
    }

    private static JsonObject favorite(String realtyId) {
        // Linear scan for member 1's favorite of that house. It returns null when there is none,
        // so assertNull confirms a removal.
        for (JsonObject f : server.getStore().all("favorites")) {
            if ("1".equals(f.get("member_id").getAsString()) && realtyId.equals(f.get("realty_id").getAsString())) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void collectThenUncollect() {
        BelvoviaMainActivity main = signIn();
        awaitReplies();
        click(main, R.id.two);
        waitFor("the houses", () -> shown(main.findViewById(R.id.realty_listview)).contains("阳光海岸"));
        Dialog menu = menu(main, R.id.realty_listview, "阳光海岸");
        // The menu's label shows whether the house is already collected: 收藏 here, 取消收藏 once it is.
        assertEquals("收藏", text(menu.getWindow().getDecorView(), R.id.tv_sc));
        click(menu.getWindow().getDecorView(), R.id.li_2);
        waitFor("收藏成功", () -> "收藏成功".equals(lastToast()));
        assertNotNull(favorite("4"));

        click(main, R.id.five);
        // The me tab's views exist only after the tab is shown, so the test waits for shouchang.
        waitFor("the me tab", () -> main.findViewById(R.id.shouchang) != null);
        click(main, R.id.shouchang);
        MyCollectActivity mine = next(main, MyCollectActivity.class);
        waitFor("my favorites", () -> shown(mine).contains("阳光海岸"));
        assertTrue(shown(mine).contains("椰林花园"));

        Dialog again = menu(mine, R.id.collect_listview, "阳光海岸");
        assertEquals("取消收藏", text(again.getWindow().getDecorView(), R.id.tv_sc));
        click(again.getWindow().getDecorView(), R.id.li_2);
        // The toast and the row's removal from the open list are awaited together.
        waitFor("gone from the list", () -> "已取消收藏".equals(lastToast()) && !shown(mine).contains("阳光海岸"));
        assertNull(favorite("4"));
        // Uncollecting one house leaves the other favorite in place.
        assertNotNull(favorite("2"));
    }

    /** The reward page of a house (from the viewing rewards): its 收藏 button adds the house, a second tap takes it out. */
    @Test
    public void collectThenUncollectOnTheRewardPage() {
        signIn();
        awaitReplies();
        // no screen of the app opens the viewing rewards: started as the system would
        IndexViewPriceActivity viewing = start(IndexViewPriceActivity.class, new Intent());
        waitFor("the viewing rewards", () -> shown(viewing).contains("阳光海岸"));
        row(viewing, R.id.index_view_price_listview, "阳光海岸").findViewById(R.id.indexViewPricelist).performClick();
        RealtyDetailActivity house = next(viewing, RealtyDetailActivity.class);
        awaitReplies();
        // The property company shown on the row with this presale permit number.
        assertEquals("海景物业", text(row(house, R.id.realty_listview, "三房预字(2024)第004号"), R.id.wuyegongsi));
        click(house, R.id.add_collect);
        waitFor("收藏成功", () -> "收藏成功".equals(lastToast()));
        assertNotNull(favorite("4"));
        // A second tap on the same button undoes the collect.
        click(house, R.id.add_collect);
        waitFor("已取消收藏", () -> "已取消收藏".equals(lastToast()));
        assertNull(favorite("4"));
    }

    @Test
    public void signedOutCollectingAsksForALogin() {
        // The favorites count is taken first. A signed-out tap on the menu opens the login screen
        // and adds nothing to the store.
        int favorites = server.getStore().all("favorites").size();
        BelvoviaMainActivity main = launch();
        awaitReplies();
        click(main, R.id.two);
        waitFor("the houses", () -> shown(main.findViewById(R.id.realty_listview)).contains("阳光海岸"));
        row(main, R.id.realty_listview, "阳光海岸").findViewById(R.id.im_more).performClick();
        next(main, LoginActivity.class);
        assertEquals(favorites, server.getStore().all("favorites").size());
    }

    @Test
    public void answerAQuestionAboutTheHouse() {
        HousesmainActivity house = house(signIn(), "海景湾一号");
        click(house, R.id.zywd_more);
        ZhiyewendaActivity questions = next(house, ZhiyewendaActivity.class);
        waitFor("the questions", () -> shown(questions).contains("这个楼盘离海边多远？"));
        assertTrue(shown(questions).contains("学区是哪个学校？"));

        // The loop keeps the last matching block. If nothing matches, question stays null and the
        // click fails.
        View question = null;
        android.view.ViewGroup rows = questions.findViewById(R.id.content);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shown(rows.getChildAt(i)).contains("学区是哪个学校？")) {
                question = rows.getChildAt(i);
            }
        }
        click(question, R.id.huifu);
        HousesmainHuifuActivity reply = next(questions, HousesmainHuifuActivity.class);
        type(reply, R.id.edittext, "附近有实验小学");
        click(reply, R.id.fasong);
        waitFor("the reply sent", reply::isFinishing);
        // Relies on the new reply being the first entry in comments. Its parent "3" is the id of
        // the question it answers.
        JsonObject sent = server.getStore().all("comments").get(0);
        assertEquals("附近有实验小学", sent.get("content").getAsString());
        assertEquals("3", sent.get("parent").getAsString());
    }
}
