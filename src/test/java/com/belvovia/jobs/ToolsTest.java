/*
 * Drives the tools screens end to end: the "更多" grid and house matching, the agent's channel
 * contact, used and expired coupons, a house's photo gallery, and the manager's report filters.
 * Each test starts on its own from signIn, launch or managerSignIn. It taps through the screens
 * with click and row and takes each screen a tap opened with next. Where a server reply has to
 * land first, it waits with waitFor, then asserts the shown text, toasts or view state. A screen
 * that only opens once a reply arrives is awaited through peekNextStartedActivity before next
 * takes it.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.DepartmentSelectionActivity;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.IntelligentActivity;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.PeipanListActivity;
import com.belvovia.activity.ShixiaoActivity;
import com.belvovia.activity.SuishouToolsActivity;
import com.belvovia.fragment.WtliquanFragment2;
import com.belvovia.newactivity.NewRegionPickActivity;
import com.belvovia.activity.housedetail.HousePhotoActivity;

import com.telsavan.manager.fragment.ManagerBaoBeiMainFragment;

import org.junit.Test;

/** The "更多" tools, matching houses to a customer, used and expired coupons. */
public class ToolsTest extends AppTest {

    /**
     * Three searches run from the same matching screen: a keyword alone, a picked city with an age
     * group, and a typed city. Each result list is checked for houses it must hold and houses it
     * must not, so a filter that is ignored fails the test.
     */
    @Test
    public void matchHousesToACustomer() {
        BelvoviaMainActivity main = signIn();
        click(main, R.id.one);
        // The home icons appear only after the home tab loads, so the test polls until the "more"
        // view exists.
        waitFor("the home icons", () -> main.findViewById(R.id.id_look_more) != null);
        click(main, R.id.id_look_more);
        SuishouToolsActivity more = next(main, SuishouToolsActivity.class);
        assertEquals("更多", text(more, R.id.top_view_text));
        assertTrue(shown(more.findViewById(R.id.gri_view1)).contains("众筹房源"));
        // row locates the grid cell by its label, and the tap goes to the cell's R.id.start child.
        row(more, R.id.gri_view2, "智能匹配").findViewById(R.id.start).performClick();
        IntelligentActivity match = next(more, IntelligentActivity.class);

        // Both guards are checked before anything is chosen: searching with no condition gives one
        // toast, and opening the district picker before a city gives another.
        click(match, R.id.sousuo);
        assertEquals("至少要选择一个搜索条件", lastToast());
        click(match, R.id.qu_go);
        assertEquals("请先选择城市", lastToast());
        type(match, R.id.edit_key, "海景湾");
        click(match, R.id.sousuo);
        // peekNextStartedActivity leaves the intent in place, so next can still take the matches
        // screen once it has been started.
        waitFor("the matches", () -> org.robolectric.Shadows.shadowOf(match).peekNextStartedActivity() != null);
        PeipanListActivity found = next(match, PeipanListActivity.class);
        String list = shown(found.findViewById(R.id.list));
        // The shown list is passed as the assertion message, so a failure prints what the screen
        // actually listed.
        assertTrue(list, list.contains("匹配如下楼盘") && list.contains("海景湾一号"));
        assertFalse(list, list.contains("椰林花园"));

        // "重新匹配": the houses of the city picked that suit the customer's age group picked
        click(found, R.id.top_right_customer_finish_text);
        back(found, match);
        click(match, R.id.city_go);
        NewRegionPickActivity cities = next(match, NewRegionPickActivity.class);
        waitFor("the cities", () -> shown(cities.findViewById(R.id.customer_list)).contains("三亚市"));
        // Picking 三亚市 together with the age group below narrows the matches to 椰林花园 and 阳光海岸, and
        // drops the houses the keyword search found.
        clickRow(cities, R.id.customer_list, "三亚市");
        back(cities, match);
        click(match, R.id.age_radio_1);
        click(match, R.id.sousuo);
        waitFor("the matches", () -> org.robolectric.Shadows.shadowOf(match).peekNextStartedActivity() != null);
        PeipanListActivity again = next(match, PeipanListActivity.class);
        list = shown(again.findViewById(R.id.list));
        assertTrue(list, list.contains("匹配如下楼盘") && list.contains("椰林花园") && list.contains("阳光海岸"));
        assertFalse(list, list.contains("海景湾一号") || list.contains("滨海新城"));

        // a customer from 海口: the houses that suit customers from there
        click(again, R.id.top_right_customer_finish_text);
        back(again, match);
        // The third search types 海口 into the city field, and the expected set swaps back to 海景湾一号
        // and 滨海新城.
        type(match, R.id.edit_city, "海口");
        click(match, R.id.sousuo);
        waitFor("the matches", () -> org.robolectric.Shadows.shadowOf(match).peekNextStartedActivity() != null);
        list = shown(next(match, PeipanListActivity.class).findViewById(R.id.list));
        assertTrue(list, list.contains("匹配如下楼盘") && list.contains("海景湾一号") && list.contains("滨海新城"));
        assertFalse(list, list.contains("椰林花园") || list.contains("阳光海岸"));
    }

    /** The me tab shows the agent's channel service: the distribution staff of the agent's company. */
    @Test
    public void channelServiceOfTheAgentsCompany() {
        // This test starts signed out and logs in from tab four with this number, which triggers
        // the weak-password prompt; its negative button dismisses it so the login can finish.
        BelvoviaMainActivity main = launch();
        click(main, R.id.four);
        LoginActivity login = next(main, LoginActivity.class);
        logIn(login, "13800000001");
        waitFor("weak password prompt", () -> prompt() != null);
        prompt().negative.performClick();
        deliver(login, main);
        // The condition needs both the view to exist and the name to read 钱主管, because the view
        // can be present before the reply fills it.
        waitFor("the channel service", () -> main.findViewById(R.id.qudaomingzi) != null && "钱主管".equals(text(main, R.id.qudaomingzi)));
        assertEquals("13900000001", text(main, R.id.qudaodianhua));
    }

    @Test
    public void usedAndExpiredCoupons() {
        BelvoviaMainActivity main = signIn();
        click(main, R.id.kehu);
        WtliquanFragment2 coupons = next(main, WtliquanFragment2.class);
        waitFor("the coupons", () -> coupons.findViewById(R.id.look_quan) != null);
        click(coupons, R.id.look_quan);
        ShixiaoActivity past = next(coupons, ShixiaoActivity.class);
        ViewPager pages = past.findViewById(R.id.id_viewpager);
        waitFor("the used coupon", () -> shown(pages).contains("20元礼券"));
        // The first page of the pager holds the used coupons. The 5元 coupon must be missing there,
        // because it belongs only to the expired page.
        ListView used = find(pages.getChildAt(0), ListView.class);
        assertFalse(shown(used).contains("5元礼券"));
        // After switching to the second page, the expired coupon must appear in the pager's text.
        pages.setCurrentItem(1);
        idle();
        waitFor("the expired coupon", () -> shown(pages).contains("5元礼券"));
    }

    /** A house's photos, then one of them full screen: its place among them and its caption. */
    @Test
    public void galleryOfAHousesPhotos() {
        BelvoviaMainActivity main = launch();
        click(main, R.id.two);
        // No sign-in is needed here: the houses tab lists 海景湾一号 for a launched app.
        waitFor("the houses", () -> shown(main.findViewById(R.id.realty_listview)).contains("海景湾一号"));
        row(main, R.id.realty_listview, "海景湾一号").performClick();
        HousesmainActivity house = next(main, HousesmainActivity.class);
        waitFor("the house", () -> "海景湾一号".equals(text(house, R.id.name)));
        click(house, R.id.xgt);
        HousePhotoActivity photos = next(house, HousePhotoActivity.class);
        // The grid fills from a reply, so the test waits for at least one photo; n, the count,
        // then builds the expected index text.
        waitFor("the photos", () -> ((android.widget.AdapterView<?>) photos.findViewById(R.id.gri_view1)).getCount() > 0);
        int n = ((android.widget.AdapterView<?>) photos.findViewById(R.id.gri_view1)).getCount();
        row(photos, R.id.gri_view1, "").findViewById(R.id.img).performClick();
        GalleryImageActivity gallery = next(photos, GalleryImageActivity.class);
        // With n photos, the gallery opened from the tapped cell must show "1/n", so it opens on
        // the first of them.
        assertEquals("1/" + n, text(gallery, R.id.page_index));
    }

    /** The manager's report list filters by institution, then by one of its departments. */
    @Test
    public void pickAnInstitutionThenADepartment() throws Exception {
        // CrowdFundingTest.row finds the tile labelled 报备 in the manager's grid.
        BelvoviaMainActivity main = managerSignIn();
        android.widget.GridView tiles = main.findViewById(R.id.grid_view);
        CrowdFundingTest.row(tiles, "报备").performClick();
        idle();
        ManagerBaoBeiMainFragment reports = next(main, ManagerBaoBeiMainFragment.class);
        // The department can't be chosen before an institution: tapping it first only gives a
        // toast.
        click(reports, R.id.suoshubumen);
        assertEquals("请先选择所属机构", lastToast());

        click(reports, R.id.suoshujigou);
        DepartmentSelectionActivity brands = next(reports, DepartmentSelectionActivity.class);
        waitFor("the institutions", () -> shown(brands.findViewById(R.id.xlistview)).contains("安居地产"));
        // The selection is made through the row's R.id.view child, not through the row itself.
        CrowdFundingTest.row(brands.findViewById(R.id.xlistview), "安居地产").findViewById(R.id.view).performClick();
        back(brands, reports);
        // Once the institution field reads 安居地产, the department picker lists that institution's
        // departments, one of which is 迎宾路门店.
        assertEquals("安居地产", text(reports, R.id.suoshujigou));

        click(reports, R.id.suoshubumen);
        DepartmentSelectionActivity departments = next(reports, DepartmentSelectionActivity.class);
        waitFor("its departments", () -> shown(departments.findViewById(R.id.xlistview)).contains("迎宾路门店"));
        CrowdFundingTest.row(departments.findViewById(R.id.xlistview), "迎宾路门店").findViewById(R.id.view).performClick();
        back(departments, reports);
        assertEquals("迎宾路门店", text(reports, R.id.suoshubumen));
    }
}
