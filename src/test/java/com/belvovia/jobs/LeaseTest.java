/*
 * Exercises the rental screens through the RentalTest helpers: leasing a flat by the month or by
 * the night, pricing nights without a day price, pay types, recharging, service orders, and
 * signing for a room. fromCollection opens the collection from the hub, taps the named house and
 * waits for a text that shows its page loaded. The type parameter lets that one path return
 * whichever detail screen the house opens. assertUnpaid checks that an order is still in state "0"
 * and that user 1's balance is the seeded 5000.00. Tests that change seeded apartments or orders
 * restore them in a finally block.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belvovia.R;
import com.google.gson.JsonObject;
import com.veltetia.activity.CollectionActivity;
import com.veltetia.activity.HouseDetailActivity;
import com.veltetia.activity.HouseDetailDayActivity;
import com.veltetia.activity.HouseDetailLongActivity;
import com.veltetia.activity.HousePayTypeAndFacilityActivity;
import com.veltetia.activity.HouseRoomDetailActivity;
import com.veltetia.activity.HousekeeperActivity;
import com.veltetia.activity.MyContractActivity;
import com.veltetia.activity.MyOrderActivity;
import com.veltetia.activity.RechargeActivity;
import com.veltetia.activity.SigningActivity;
import com.veltetia.activity.SigningDayActivity;
import com.veltetia.activity.SigningZhengActivity;
import com.veltetia.activity.VeltetiaMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Leases (by the month and by the night) and their payment. Payment is a billing service: the
 * app sends the tenant to pay elsewhere, and a WeChat recharge stays unpaid, so nothing is paid here.
 */
public class LeaseTest extends RentalTest {

    private <T extends Activity> T fromCollection(HousekeeperActivity hub, String name, Class<T> cls, String shows) {
        CollectionActivity collection = open(hub, R.id.layout_collection, CollectionActivity.class, name);
        tapRow(collection, R.id.list_collection, name);
        T house = next(collection, cls);
        // shows is a text that appears only after the house's data is bound, for example its area.
        waitFor(name, () -> all(house).contains(shows));
        return house;
    }

    private static void assertUnpaid(JsonObject order) {
        assertEquals("0", order.get("state").getAsString());
        // The balance stays at its seeded value, so nothing was taken from it.
        assertEquals("5000.00", row("users", "1").get("rentBalance").getAsString());
    }

    @Test
    public void leaseAFlatByTheMonth() {
        HousekeeperActivity hub = hub();
        HouseDetailActivity house = fromCollection(hub, "海口滨海公寓", HouseDetailActivity.class, "100㎡");
        click(house, R.id.text_text_sure);
        SigningZhengActivity sign = next(house, SigningZhengActivity.class);
        // The first pay type is selected when the page opens, giving a total of 6500; the tenant's
        // phone is filled in from the profile.
        waitFor("the first pay type's amounts", () -> "6500".equals(text(sign, R.id.text_total)));
        waitFor("the tenant's phone", () -> "13800000000".equals(text(sign, R.id.edit_call_)));
        click(sign, R.id.layout_pay_type_2);
        // The second pay type raises the total to 6900.
        waitFor("押一付一", () -> "6900".equals(text(sign, R.id.text_total)));
        click(sign, R.id.text_text_sure);
        // Submitting without dates is refused, starting with the move-in date.
        assertEquals("请选择入住时间", lastToast());

        click(sign, R.id.inday_linearLayout);
        // The move-in picker and then the move-out picker each get a date.
        pickDate(sign, 0);
        click(sign, R.id.outday_linearLayout);
        pickDate(sign, 1);
        click(sign, R.id.text_text_sure);
        waitFor("the lease", () -> "提交成功".equals(lastToast()));
        // The lease is found by apartment id 4. Its stored pay type, its total (with two decimals)
        // and its end date must match the page.
        JsonObject lease = server.getStore().find("apt_orders", "apartmentId", "4");
        assertEquals("押一付一", lease.get("payType").getAsString());
        assertEquals("6900.00", lease.get("totalRent").getAsString());
        assertEquals(text(sign, R.id.outdayText), lease.get("end").getAsString());
        // A leased apartment is stored with status "3".
        assertEquals("3", row("apartments", "4").get("status").getAsString());

        // the lease waits for payment, which this app leaves to another
        MyContractActivity contracts = open(hub, R.id.myHetong, MyContractActivity.class, "海口滨海公寓");
        View mine = row(contracts, R.id.list_my_contrac, "海口滨海公寓");
        assertTrue(shown(mine).contains("待支付"));
        mine.findViewById(R.id.text_pay).performClick();
        // The pay button only shows a dialog saying payment is not supported, and the order stays
        // unpaid.
        assertTrue(shown(latestDialog().getWindow().getDecorView()).contains("暂不支持支付功能"));
        assertUnpaid(lease);

        // cancelling the unpaid lease frees the flat
        mine.findViewById(R.id.look_on_text_payispay).performClick();
        idle();
        // 是的 confirms the cancel in the topmost window.
        find(topWindow(), "是的").performClick();
        // A cancelled lease has state "3", and its apartment goes back to status "1".
        waitFor("the cancelled lease", () -> "3".equals(lease.get("state").getAsString()));
        assertEquals("1", row("apartments", "4").get("status").getAsString());
    }

    /** A day rental: the nights picked on the calendar, each at the day price; let nights can't be picked again. */
    @Test
    public void leaseByTheNight() {
        HousekeeperActivity hub = hub();
        HouseDetailDayActivity house = fromCollection(hub, "亚龙湾日租海景房", HouseDetailDayActivity.class, "今日价格：300元");
        click(house, R.id.text_text_sure);
        // Signing is refused until the stay's dates are picked on the calendar.
        assertEquals("请选择入住离开时间后再签约", lastToast());
        click(house, R.id.calendar_go_page);
        // Tapping day 10 and then day 12 picks two nights, so the total is 2 × 300 = 600.0.
        day(house, "10").performClick();
        idle();
        day(house, "12").performClick();
        idle();
        click(house, R.id.text_text_sure);
        SigningDayActivity sign = next(house, SigningDayActivity.class);
        waitFor("the profile", () -> "13800000000".equals(text(sign, R.id.edit_call_)));
        assertEquals("600.0", text(sign, R.id.text_total));
        click(sign, R.id.text_text_sure);
        waitFor("the lease", () -> "提交成功".equals(lastToast()));
        JsonObject lease = server.getStore().find("apt_orders", "apartmentId", "3");
        // The store keeps the total with two decimals, "600.00", while the page showed "600.0".
        assertEquals("600.00", lease.get("totalRent").getAsString());
        assertUnpaid(lease);

        HouseDetailDayActivity again = fromCollection(hub, "亚龙湾日租海景房", HouseDetailDayActivity.class, "今日价格：300元");
        click(again, R.id.calendar_go_page);
        // Day 11 falls inside the stay just leased: its cell shows 已租, and tapping it gives a
        // toast instead of selecting it.
        assertTrue(shown((View) day(again, "11").getParent()).contains("已租"));
        day(again, "11").performClick();
        assertEquals("已出租，请重新选择", lastToast());
    }

    /** A house let by the night without a day price: picking nights still gives their count and total. */
    @Test
    public void nightsOfAHouseWithoutADayPrice() {
        JsonObject room = row("apartments", "3");
        // Without a day price, the page shows an empty price and two nights total 0.0. The finally
        // block puts the price of 300 back.
        room.remove("dayPrice");
        try {
            HouseDetailDayActivity house = fromCollection(hub(), "亚龙湾日租海景房", HouseDetailDayActivity.class, "今日价格：元");
            click(house, R.id.calendar_go_page);
            day(house, "20").performClick();
            idle();
            day(house, "22").performClick();
            idle();
            assertTrue(all(house), all(house).contains("共2晚") && all(house).contains("总价格：0.0元"));
        } finally {
            room.addProperty("dayPrice", "300");
        }
    }

    /** A flat without a day price, its nights free: picking nights on its calendar gives their count and total. */
    @Test
    public void nightsOfAFlatWithoutADayPrice() {
        JsonObject flat = row("apartments", "2");
        JsonObject lease = row("apt_orders", "1");
        flat.remove("dayPrice");
        // Seeded order 1 is set to state "3", the state a cancelled lease gets above, so its
        // nights are free to pick; it is set back to "1" afterwards.
        lease.addProperty("state", "3");
        try {
            VeltetiaMainActivity home = rentals();
            tapRow(home, R.id.veltetia_mainlist, "海景两居整租");
            HouseDetailLongActivity house = next(home, HouseDetailLongActivity.class);
            waitFor("the house", () -> all(house).contains("今日价格：元"));
            click(house, R.id.calendar_go_page);
            day(house, "10").performClick();
            idle();
            day(house, "12").performClick();
            idle();
            // This page writes the total as "0.00", while the day page writes "0.0".
            waitFor("two nights and their total", () -> all(house).contains("共2晚") && all(house).contains("总价格：0.00元"));
        } finally {
            flat.addProperty("dayPrice", "225");
            lease.addProperty("state", "1");
        }
    }

    /** The cell of that day in the month the calendar shows. */
    private static View day(Activity a, String day) {
        // Finds the day's text under the calendar view ll. Its parent is the clickable cell, and
        // the parent of that cell holds the 已租 label.
        View v = find(a.findViewById(R.id.ll), day);
        return (View) v.getParent();
    }

    @Test
    public void payTypesOfAHouse() {
        VeltetiaMainActivity home = rentals();
        tapRow(home, R.id.veltetia_mainlist, "海景两居整租");
        HouseDetailLongActivity house = next(home, HouseDetailLongActivity.class);
        waitFor("the house", () -> all(house).contains("70㎡"));
        // the calendar prices a night at the day price, not the month's rent
        assertTrue(all(house).contains("今日价格：225元"));
        click(house.findViewById(R.id.list_room_layout), R.id.layout_right_buton);
        HousePayTypeAndFacilityActivity types = next(house, HousePayTypeAndFacilityActivity.class);
        // Each pay type shows its name, rent, deposit and service fee.
        waitFor("its pay types", () -> all(types).contains("押一付一 4700 押金：4700 服务费：100"));
        assertTrue(all(types).contains("押一付三 4500 押金：4500"));
    }

    /** Nothing in the app opens the recharge screen; a WeChat recharge is only a prepay, the balance stays. */
    @Test
    public void rechargeWaitsForWeChat() {
        rentals();
        RechargeActivity recharge = start(RechargeActivity.class, new Intent());
        click(recharge, R.id.chongzhi);
        assertEquals("请输入您要充值的金额", lastToast());
        type(recharge, R.id.jin_e, "0");
        click(recharge, R.id.chongzhi);
        // "0" is refused with the minimum-amount message.
        assertEquals("充值金额不能小于等于0.01", lastToast());
        type(recharge, R.id.jin_e, "100");
        click(recharge, R.id.chongzhi);
        // A 100.00 recharge record is stored with status "0", and the balance stays the same.
        waitFor("the prepay", () -> server.getStore().find("apt_recharges", "amount", "100.00") != null);
        assertEquals("0", server.getStore().find("apt_recharges", "amount", "100.00").get("status").getAsString());
        assertEquals("5000.00", row("users", "1").get("rentBalance").getAsString());
    }

    /** Service orders: under way or done; a dispatched one can be marked done, payment goes elsewhere. */
    @Test
    public void serviceOrders() {
        HousekeeperActivity hub = hub();
        // The list opens showing the dispatched order.
        MyOrderActivity orders = open(hub, R.id.myorder, MyOrderActivity.class, "已派单");
        assertTrue(all(orders).contains("待支付"));
        assertFalse("a done order", all(orders).contains("已完成"));
        // On an unpaid order, text_51 only shows the payment-not-supported dialog, and order 1
        // stays in state "0".
        row(orders, R.id.list_view, "待支付").findViewById(R.id.text_51).performClick();
        idle();
        assertTrue(shown(latestDialog().getWindow().getDecorView()).contains("暂不支持支付功能"));
        assertEquals("0", row("apt_service_orders", "1").get("state").getAsString());

        // On the dispatched order, text_51 marks it done: order 3 goes to state "3" and leaves the
        // current list.
        row(orders, R.id.list_view, "已派单").findViewById(R.id.text_51).performClick();
        waitFor("the finished service to leave", () -> !all(orders).contains("已派单") && all(orders).contains("待支付"));
        assertEquals("3", row("apt_service_orders", "3").get("state").getAsString());
        click(orders, R.id.historu_order);
        // The history shows the finished orders with their amounts of 120 and 300.
        waitFor("the history", () -> all(orders).contains("120") && all(orders).contains("300"));
        assertNull(server.getStore().find("apt_service_orders", "state", "2"));
    }

    /** A room whose name has no "-" part: its signing page opens with the room and its first pay type. */
    @Test
    public void signForARoomWithAPlainName() {
        JsonObject room = row("apartments", "1");
        // The name has no "-" part. The finally block restores the seeded name "椰林公寓-主卧".
        room.addProperty("name", "椰林公寓主卧");
        try {
            HousekeeperActivity hub = hub();
            waitFor("guess you like", () -> all(hub).contains("椰林公寓主卧"));
            tap(hub.getWindow().getDecorView(), "椰林公寓主卧");
            HouseRoomDetailActivity house = next(hub, HouseRoomDetailActivity.class);
            waitFor("the room", () -> all(house).contains("55㎡"));
            click(house, R.id.text_text_sure);
            SigningActivity sign = next(house, SigningActivity.class);
            waitFor("the room and its first pay type", () -> "椰林公寓主卧".equals(text(sign, R.id.name)) && "3700".equals(text(sign, R.id.text_total)));
        } finally {
            room.addProperty("name", "椰林公寓-主卧");
        }
    }

    /** Back on the signing page after leaving the app, the lease gets the pay type that the page shows. */
    @Test
    public void signARoomAfterLeavingThePage() {
        HousekeeperActivity hub = hub();
        waitFor("guess you like", () -> all(hub).contains("椰林公寓-主卧"));
        tap(hub.getWindow().getDecorView(), "椰林公寓-主卧");
        HouseRoomDetailActivity house = next(hub, HouseRoomDetailActivity.class);
        waitFor("the room", () -> all(house).contains("55㎡"));
        click(house, R.id.text_text_sure);
        // The signing screen is built from the intent the house page started, through an
        // ActivityController, so that the test can drive its lifecycle itself.
        ActivityController<SigningActivity> c = Robolectric.buildActivity(SigningActivity.class, shadowOf(house).getNextStartedActivity()).setup();
        SigningActivity sign = c.get();
        try {
            waitFor("押一付三", () -> "3700".equals(text(sign, R.id.text_total)));
            click(sign, R.id.layout_pay_type_2);
            waitFor("押一付一", () -> "4100".equals(text(sign, R.id.text_total)));
            // Pausing, stopping, restarting and resuming stands for leaving the app and coming
            // back. Afterwards the page shows the first pay type's 3700 again, and the lease must
            // be stored with that same amount.
            c.pause().stop().restart().start().resume();
            waitFor("the pay types again", () -> "3700".equals(text(sign, R.id.text_total)));
            click(sign, R.id.inday_linearLayout);
            pickDate(sign, 0);
            click(sign, R.id.outday_linearLayout);
            pickDate(sign, 1);
            click(sign, R.id.text_text_sure);
            waitFor("the lease", () -> "提交成功".equals(lastToast()));
            assertEquals("3700.00", server.getStore().find("apt_orders", "apartmentId", "1").get("totalRent").getAsString());
        } finally {
            // The controller destroys the screen, and apartment 1 gets status "1" back, since
            // signing the lease changes it.
            c.pause().stop().destroy();
            row("apartments", "1").addProperty("status", "1");
        }
    }
}
