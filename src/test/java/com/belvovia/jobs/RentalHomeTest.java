package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ZalteZa.view.MyDialog;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.veltetia.activity.HouseDetailLongActivity;
import com.veltetia.activity.HouseRoomDetailActivity;
import com.veltetia.activity.HousingActivity;
import com.veltetia.activity.ProjectDetelActivity;
import com.veltetia.activity.ProjectListActivity;
import com.veltetia.activity.SpecialDetailActivity;
import com.veltetia.activity.SpecialListActivity;
import com.veltetia.activity.VeltetiaMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The rental home, its housing list with the filters of MapBaseActivity, the specials. */
public class RentalHomeTest extends RentalTest {

    @Test
    public void homeListFiltersAndSpecials() {
        VeltetiaMainActivity home = rentals();
        // the home shows the houses put on top, not the others
        assertTrue(all(home).contains("亚龙湾日租海景房"));
        assertFalse(all(home).contains("海口滨海公寓"));
        // 邀请 shares the service to a WeChat friend, with the home's picture as the thumbnail
        tap(home.getWindow().getDecorView(), "邀请");
        waitFor("the share choices", () -> shown(latestDialog().getWindow().getDecorView()).contains("微信好友"));
        tap(latestDialog().getWindow().getDecorView(), "微信好友");
        assertNotEquals("分享失败!", lastToast());

        click(home, R.id.zhiyuhz);
        HousingActivity list = next(home, HousingActivity.class);
        waitFor("the long-term houses of the city", () -> all(list).contains("海景两居整租"));
        assertTrue(all(list).contains("合租|3/18"));
        assertFalse("a short-term house", all(list).contains("亚龙湾日租海景房"));
        assertFalse("another city", all(list).contains("海口滨海公寓"));
        click(list, R.id.radio_2);
        click(list, R.id.text_one_thousand);
        waitFor("the houses up to 3000", () -> all(list).contains("椰林公寓-主卧") && !all(list).contains("海景两居整租"));
        click(list, R.id.radio_0);
        click(list, R.id.duanzu);
        waitFor("no short-term house up to 3000", () -> list.findViewById(R.id.search_nohouse).isShown());

        click(home, R.id.jxzhuanti);
        ProjectListActivity projects = next(home, ProjectListActivity.class);
        waitFor("the specials", () -> all(projects).contains("白领合租专题"));
        tapRow(projects, R.id.list_room, "海景公寓专题");
        ProjectDetelActivity special = next(projects, ProjectDetelActivity.class);
        waitFor("its houses by the night", () -> all(special).contains("225 | 查看详情") && all(special).contains("300 | 查看详情"));
        assertFalse(all(special).contains("90 | 查看详情"));
        row(special, R.id.list_room, "225 | 查看详情").findViewById(R.id.layout_buton).performClick();
        HouseDetailLongActivity house = next(special, HouseDetailLongActivity.class);
        waitFor("the house", () -> all(house).contains("70㎡") && all(house).contains("两室一厅"));
    }

    /** The older specials screens: nothing in the app opens the list, so it is started as the system would. */
    @Test
    public void olderSpecialsOpenTheirRooms() {
        rentals();
        SpecialListActivity list = start(SpecialListActivity.class, new Intent());
        waitFor("the specials", () -> all(list).contains("白领合租专题"));
        tapRow(list, R.id.list_room, "白领合租专题");
        SpecialDetailActivity special = next(list, SpecialDetailActivity.class);
        waitFor("its rooms", () -> all(special).contains("椰林公寓-主卧 1800元/月"));
        assertFalse(all(special).contains("海景两居整租"));
        row(special, R.id.list_room, "1800元/月").findViewById(R.id.layout_buton).performClick();
        HouseRoomDetailActivity room = next(special, HouseRoomDetailActivity.class);
        waitFor("the room", () -> all(room).contains("55㎡"));
        // the flat's rooms with their state; the other room's own page opens from its row
        waitFor("its rooms", () -> all(room).contains("主卧 未出租 ￥1800  当前房源") && all(room).contains("次卧 已出租 ￥1500  查看房源"));
        tap(room.getWindow().getDecorView(), "查看房源");
        HouseRoomDetailActivity other = next(room, HouseRoomDetailActivity.class);
        waitFor("the other room", () -> all(other).contains("30㎡") && all(other).contains("次卧 已出租 ￥1500  当前房源"));
        // a row that the list hands back for another place shows that place's room
        android.widget.ListView rooms = other.findViewById(R.id.layout_romm_info);
        android.view.View recycled = rooms.getChildAt(0);
        rooms.getAdapter().getView(1, recycled, rooms);
        assertTrue(shown(recycled).replace('\n', ' ').contains("次卧 已出租 ￥1500  当前房源"));
        recycled.findViewById(R.id.five).performClick();
        assertNull(shadowOf(other).peekNextStartedActivity());
    }

    /** The area filter: the provinces, then a province's cities, then a city's districts; a district lists its houses. */
    @Test
    public void areaFilterByDistrict() {
        VeltetiaMainActivity home = rentals();
        click(home, R.id.zhiyuhz);
        HousingActivity list = next(home, HousingActivity.class);
        waitFor("the houses", () -> all(list).contains("海景两居整租"));
        click(list, R.id.radio_1);
        waitFor("the provinces", () -> shown(list.findViewById(R.id.list_adress_parent)).contains("海南省"));
        tapRow(list, R.id.list_adress_parent, "海南省");
        waitFor("its cities", () -> shown(list.findViewById(R.id.list_adress_chart)).contains("海口市"));
        tapRow(list, R.id.list_adress_chart, "海口市");
        waitFor("its districts", () -> shown(list.findViewById(R.id.list_adress_xiaoqu)).contains("龙华区"));
        tapRow(list, R.id.list_adress_xiaoqu, "龙华区");
        waitFor("the district's houses", () -> all(list).contains("海口滨海公寓") && !all(list).contains("海景两居整租"));
    }

    /** An agent whom the rental side does not know: its answer takes the hold-on spinner away. */
    @Test
    public void unknownAgentLeavesNoSpinner() {
        BelvoviaMainActivity main = signedIn();
        com.google.gson.JsonObject agent = row("users", "1");
        agent.addProperty("phone", "13800000099");
        try {
            click(main, R.id.veltetia);
            waitFor("the spinner to go", () -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()
                    && find(d.getWindow().getDecorView(), android.widget.ProgressBar.class) != null));
        } finally {
            agent.addProperty("phone", "13800000000");
        }
    }

    /** The app's question whether to open the service (a new one, not {@code before}). */
    private static MyDialog question(MyDialog before) {
        waitFor("the question", () -> latestDialog() instanceof MyDialog
                && latestDialog() != before && latestDialog().isShowing());
        return (MyDialog) latestDialog();
    }

    /** An agent without the rental service is asked first; only "yes" opens it (on the server too). */
    @Test
    public void serviceOpensOnlyWhenAgreed() {
        BelvoviaMainActivity main = signedIn();
        row("users", "1").remove("aptOpen");
        click(main, R.id.veltetia);
        MyDialog ask = question(null);
        ask.negative.performClick();
        idle();
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertFalse(row("users", "1").has("aptOpen"));

        click(main, R.id.veltetia);
        question(ask).positive.performClick();
        waitFor("the rental login", () -> shadowOf(main).peekNextStartedActivity() != null);
        next(main, VeltetiaMainActivity.class);
        assertEquals("true", row("users", "1").get("aptOpen").getAsString());
    }

    /** A house listed without its price object, which the list's parser allows, is shown without a price. */
    @Test
    public void houseWithoutPriceIsListed() {
        VeltetiaMainActivity home = rentals();
        com.google.gson.JsonObject house = row("apartments", "2").deepCopy();
        house.remove("moneyList");
        house.addProperty("name", "待定价公寓");
        server.getStore().insert("apartments", house);
        try {
            click(home, R.id.zhiyuhz);
            HousingActivity list = next(home, HousingActivity.class);
            waitFor("the house without a price", () -> all(list).contains("待定价公寓"));
            assertTrue(all(list).contains("海景两居整租"));
        } finally {
            server.getStore().remove("apartments", "name", "待定价公寓");
        }
    }

    /** A special taken off the server while the list still shows it: its page opens without houses. */
    @Test
    public void specialTakenOffOpensEmpty() {
        VeltetiaMainActivity home = rentals();
        click(home, R.id.jxzhuanti);
        ProjectListActivity projects = next(home, ProjectListActivity.class);
        waitFor("the specials", () -> all(projects).contains("海景公寓专题"));
        com.google.gson.JsonObject special = row("apt_projects", "1");
        server.getStore().remove("apt_projects", "id", "1");
        try {
            tapRow(projects, R.id.list_room, "海景公寓专题");
            ProjectDetelActivity page = next(projects, ProjectDetelActivity.class);
            awaitReplies();
            assertFalse(all(page).contains("查看详情"));
        } finally {
            server.getStore().insert("apt_projects", special).addProperty("id", 1);
        }
    }
}
