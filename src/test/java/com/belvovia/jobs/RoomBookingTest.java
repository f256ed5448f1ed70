/*
 * Tests the rental side's house detail and booking screens, built on RentalTest's hub, open and
 * tapRow helpers and the shared test server. A house is reached from the hub's collection list,
 * and booking results are checked in the server store's "apt_reservations" table as well as on the
 * screens. The tests cover a booking made and then cancelled, a let house that takes no booking,
 * taps on a night house before its details arrive, the night page made again, and a booking marked
 * done after more of the list is loaded.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.belvovia.R;
import com.google.gson.JsonObject;
import com.veltetia.activity.AppointLookActivity;
import com.veltetia.activity.AppointmentActivity;
import com.veltetia.activity.CollectionActivity;
import com.veltetia.activity.HouseDetailActivity;
import com.veltetia.activity.HouseDetailDayActivity;
import com.veltetia.activity.HousekeeperActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A house's detail, booking a viewing of it, the bookings and their cancelling. */
public class RoomBookingTest extends RentalTest {

    /**
     * Opens the collection list from the hub, taps the named house and waits until the detail page
     * shows the given text, the sign that its details have come in.
     */
    private HouseDetailActivity house(HousekeeperActivity hub, String name, String shows) {
        CollectionActivity collection = open(hub, R.id.layout_collection, CollectionActivity.class, name);
        tapRow(collection, R.id.list_collection, name);
        HouseDetailActivity house = next(collection, HouseDetailActivity.class);
        waitFor(name, () -> all(house).contains(shows));
        return house;
    }

    @Test
    public void bookAViewingThenCancelIt() {
        HousekeeperActivity hub = hub();
        HouseDetailActivity house = house(hub, "海口滨海公寓", "100㎡");
        // sharing to a WeChat chat sends a snapshot of the photo pager, which the page's list lays out
        click(house, R.id.img_share);
        latestDialog().findViewById(R.id.scene_session).performClick();
        // Only the failure toast is ruled out; the share otherwise has no result to check here.
        assertNotEquals("分享失败!", lastToast());
        // This button opens the booking screen.
        click(house, R.id.text_shaixuan_reset);
        AppointLookActivity book = next(house, AppointLookActivity.class);
        waitFor("the house", () -> all(book).contains("海口滨海公寓"));
        type(book, R.id.id_edit_name, "王五");
        type(book, R.id.id_edit_tel, "13900000001");
        click(book, R.id.id_btn);
        // A name and phone without a viewing date are refused on the screen.
        assertEquals("看房时间必选", lastToast());
        // The store still holds only its one seeded reservation, so nothing was sent.
        assertEquals(1, server.getStore().all("apt_reservations").size());

        click(book, R.id.layout_look_date);
        // Picks a date from the date picker, which the screen writes into its date text.
        pickDate(book, 0);
        click(book, R.id.id_btn);
        waitFor("the booking", () -> "提交成功".equals(lastToast()));
        assertTrue(book.isFinishing());
        JsonObject v = server.getStore().find("apt_reservations", "contactName", "王五");
        // The reservation is stored against this house's id 4.
        assertEquals("4", v.get("apartmentId").getAsString());
        // The stored date is exactly the one the screen showed.
        assertEquals(text(book, R.id.text_look_date), v.get("date").getAsString());

        AppointmentActivity mine = open(hub, R.id.myyuyue, AppointmentActivity.class, "海口滨海公寓");
        // a booking under way: its state by name, so it can be marked done
        assertTrue(shown(row(mine, R.id.list_view_one, "海口滨海公寓")).contains("看房中") && all(mine).contains("完成看房"));
        // The row's cancel button, then the confirm button of the dialog it opens.
        row(mine, R.id.list_view_one, "海口滨海公寓").findViewById(R.id.text_canle).performClick();
        idle();
        latestDialog().findViewById(R.id.text_titel_bander).performClick();
        // The list is reloaded, not emptied: the cancelled booking is gone while another booking
        // stays.
        waitFor("the cancelled booking to leave the list", () -> !all(mine).contains("海口滨海公寓") && all(mine).contains("椰林公寓-主卧"));
        // A cancelled reservation is stored with status 3.
        assertEquals("3", row("apt_reservations", v.get("id").getAsString()).get("status").getAsString());
    }

    @Test
    public void aLetHouseTakesNoBooking() {
        HousekeeperActivity hub = hub();
        HouseDetailActivity house = house(hub, "海景两居整租", "70㎡");
        click(house, R.id.text_shaixuan_reset);
        assertEquals("该房源已出租，请选择其他房源", lastToast());
        // No booking screen was started: the let house stops at the toast.
        assertNull(shadowOf(house).peekNextStartedActivity());
    }

    @Test
    public void tapsBeforeTheDetailsArriveDoNotCloseTheHouse() {
        HousekeeperActivity hub = hub();
        // a slow network: the details come back only after the heart's reply
        server.answerAfter("/api/ApartmentApi/apartmentDetails", "/api/user/addCollection");
        CollectionActivity collection = open(hub, R.id.layout_collection, CollectionActivity.class, "亚龙湾日租海景房");
        tapRow(collection, R.id.list_collection, "亚龙湾日租海景房");
        HouseDetailDayActivity house = next(collection, HouseDetailDayActivity.class);
        // Three taps while the details are still held back: sign, surroundings and the favourite
        // heart.
        click(house, R.id.text_text_sure);
        click(house, R.id.layout_around);
        click(house, R.id.img_colltion);
        // The details arrive after the heart's reply, and the page must still be open to show
        // them.
        waitFor("the details", () -> all(house).contains("今日价格：300元"));
        click(house, R.id.text_text_sure);
        // The sign button now answers with its date check, so the page survived the early taps.
        assertEquals("请选择入住离开时间后再签约", lastToast());
    }

    /** A house by the night made again (the phone turned): it shows its pictures again, and a tap on one is taken. */
    @Test
    public void nightHouseMadeAgain() {
        CollectionActivity collection = open(hub(), R.id.layout_collection, CollectionActivity.class, "亚龙湾日租海景房");
        tapRow(collection, R.id.list_collection, "亚龙湾日租海景房");
        // The controller is built by hand from the intent the list started, so the test can
        // recreate the same screen.
        ActivityController<HouseDetailDayActivity> c = Robolectric.buildActivity(HouseDetailDayActivity.class, shadowOf(collection).getNextStartedActivity()).setup();
        try {
            waitFor("the details", () -> all(c.get()).contains("今日价格：300元"));
            // recreate destroys this instance and builds a new one, as a turned phone does;
            // c.get() then returns the new one.
            c.recreate();
            HouseDetailDayActivity house = c.get();
            waitFor("the details again", () -> all(house).contains("今日价格：300元"));
            waitFor("its pictures", () -> house.findViewById(R.id.fragment_view_pager) != null
                    && house.<android.view.ViewGroup>findViewById(R.id.fragment_view_pager).getChildCount() > 0);
            android.view.ViewGroup pictures = house.findViewById(R.id.fragment_view_pager);
            // The first picture must take the tap without closing the page.
            pictures.getChildAt(0).performClick();
            idle();
            assertFalse(house.isFinishing());
        } finally {
            // The hand-built screen is torn down here so it does not outlive the test.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void aViewingDoneAfterLoadingMoreLeavesTheList() {
        // Ten bookings for member 1 on days 10 to 19, enough for the list to need a second page.
        for (int day = 10; day < 20; day++) {
            JsonObject v = new JsonObject();
            v.addProperty("member_id", 1);
            v.addProperty("apartmentId", 3);
            v.addProperty("date", "2030-02-" + day + " 10:00:00");
            v.addProperty("status", "1");
            server.getStore().insert("apt_reservations", v);
        }
        try {
            AppointmentActivity mine = open(hub(), R.id.myyuyue, AppointmentActivity.class, "2030-02-19 10:00:00");
            // Loads the second page, where the seeded house's booking appears.
            tap(mine.getWindow().getDecorView(), "查看更多");
            waitFor("the second page", () -> all(mine).contains("椰林公寓-主卧"));
            // Marks the day-19 booking done.
            row(mine, R.id.list_view_one, "2030-02-19 10:00:00").findViewById(R.id.text_look).performClick();
            // The list is reloaded from its first page and the done booking no longer shows.
            waitFor("the list from its first page", () -> !all(mine).contains("2030-02-19 10:00:00"));
        } finally {
            // Removes the seeded bookings even when the test fails.
            server.getStore().remove("apt_reservations", "apartmentId", "3");
        }
    }
}
