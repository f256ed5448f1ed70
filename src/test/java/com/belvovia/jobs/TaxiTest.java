package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.taxi.CarTypeActivity;
import com.belvovia.taxi.ChoiceLiQuanqqActivity;
import com.belvovia.taxi.PayResultActivity;
import com.belvovia.taxi.WallectPayWayActivity;
import com.belvovia.taxicall.ChooseEndPositionActivity;
import com.belvovia.taxicall.SubmitSuccessActivity;
import com.belvovia.taxicall.TaxiHomeActivity;
import com.belvovia.taxicall.fragment.DestinationFragmet;
import com.belvovia.taxicall.utils.PositionEntity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Calling a taxi: the passenger's position, a destination from the taxi server, the fare, the
 * order pushed to the nearest driver, who takes it. The taxi server's address (R.string.api_http_url)
 * reaches the stand-in through the JVM's proxy setting (AppTest).
 */
@Config(shadows = TaxiTest.DeviceGeocoder.class)
public class TaxiTest extends AppTest {

    /** The device's geocoder: the street of the point where the tests stand. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, Math.abs(lat - 18.25) < 0.01 && Math.abs(lng - 109.5) < 0.01 ? "三亚市吉阳区迎宾路" : "");
            a.setLocality("三亚市");
            return Collections.singletonList(a);
        }

        /** The places it knows by name, with their cities: a name holding a word of the query. */
        private static final Object[][] PLACES = {
                {"三亚火车站", 18.305, 109.416, "三亚市"}, {"海口火车站", 20.018, 110.236, "海口市"}};

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            List<Address> found = new ArrayList<>();
            for (Object[] p : PLACES) {
                for (String word : name.split(" ")) {
                    if (((String) p[0]).contains(word) && found.size() < max) {
                        Address a = new Address(Locale.CHINA);
                        a.setFeatureName((String) p[0]);
                        a.setAddressLine(0, p[3] + (String) p[0]);
                        a.setLocality((String) p[3]);
                        a.setLatitude((Double) p[1]);
                        a.setLongitude((Double) p[2]);
                        found.add(a);
                        break;
                    }
                }
            }
            return found;
        }
    }

    /** From the "me" tab: "随手呼车" signs the agent in to the taxi server, then the taxi home opens. */
    private TaxiHomeActivity taxiHome(BelvoviaMainActivity main) {
        click(main, R.id.suishouche);
        waitFor("the taxi home", () -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, TaxiHomeActivity.class);
    }

    /** A GPS fix where the passenger stands, after the locate button. */
    private static void locate(TaxiHomeActivity t) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(t, R.id.imgLocation);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.25);
        fix.setLongitude(109.5);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);
        waitFor("the start", () -> "三亚市吉阳区迎宾路".equals(text(t, R.id.tvMyLocation)));
    }

    /** The destination chooser's "服务器" tab: places the taxi server knows. */
    private void destination(TaxiHomeActivity t, String search, String place) {
        ChooseEndPositionActivity choose = next(t, ChooseEndPositionActivity.class);
        click(choose, R.id.tvServer);
        ListView places = find(find(choose.findViewById(R.id.id_viewpager),
                android.view.ViewGroup.class).getChildAt(1), ListView.class);
        ((android.widget.EditText) ((android.view.View) places.getParent()).findViewById(R.id.destination_edittext)).setText(search);
        pick(places, place);
        deliver(choose, t);
    }

    /** Taps the row that shows the place, once the list shows it; returns its row. */
    private static int pick(ListView places, String place) {
        waitFor("the places", () -> shown(places).contains(place));
        int i = 0;
        while (!shown(places.getAdapter().getView(i, null, places)).contains(place)) {
            i++;
        }
        places.performItemClick(null, i, i);
        idle();
        return i;
    }

    @Test
    public void callATaxiThatADriverTakes() throws Exception {
        Util.isTrip = false; // a new process: no trip is being paid, which the trip tests leave set
        BelvoviaMainActivity main = signIn();
        TaxiHomeActivity t = taxiHome(main);
        locate(t);
        click(t, R.id.btnCallCar);
        destination(t, "火车站", "三亚火车站");
        waitFor("the fare", () -> "我要用车".equals(text(t, R.id.btnCallCar)) && text(t, R.id.tvBudget).startsWith("预估费用"));
        assertEquals("三亚火车站", text(t, R.id.tvEndLocation));
        String budget = text(t, R.id.tvBudget).replaceAll("预估费用([0-9.]+)元.*", "$1");

        click(t, R.id.btnCallCar);
        ((AlertDialog) CrowdFundingTest.dialogShowing("在线司机")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the order", () -> server.getStore().find("taxi_orders", "endAddr", "三亚火车站") != null);
        JsonObject order = server.getStore().find("taxi_orders", "endAddr", "三亚火车站");
        assertEquals("三亚市吉阳区迎宾路", order.get("startAddr").getAsString());
        waitFor("a driver takes it", () -> "2".equals(order.get("sstatus").getAsString()));
        assertEquals("取消", text(t, R.id.rightBtn));

        // the push service (not rebuilt) tells the app that the driver answered
        Intent answered = new Intent("reveive_driver_resopnse_success");
        answered.putExtra("response_for_new_order", order.get("id").getAsString());
        RuntimeEnvironment.getApplication().sendBroadcast(answered);
        waitFor("the driver's screen", () -> shadowOf(t).peekNextStartedActivity() != null);
        SubmitSuccessActivity onTheWay = next(t, SubmitSuccessActivity.class);
        String shown = shown(onTheWay.getWindow().getDecorView());
        assertTrue(shown, shown.contains("周师傅") && shown.contains("琼B12345"));

        // the rider taps 上车 and confirms: the order is under way, the screen shows the trip
        tap(onTheWay.getWindow().getDecorView(), "上车");
        latestDialog().findViewById(R.id.submitLayout).performClick();
        waitFor("on board", () -> "3".equals(order.get("sstatus").getAsString()));
        waitFor("the trip", () -> shown(onTheWay.getWindow().getDecorView()).contains("三亚火车站"));
        assertFalse(shown(onTheWay.getWindow().getDecorView()).contains("上车"));

        // the driver's app ends the ride, which fixes the fare; the push service brings the fare push
        // that the stand-in answers with: the pay screen (司机收款) shows the fare estimated before the call
        JsonObject push = new JsonParser().parse(ProfileTest.browse("http://127.0.0.1:" + server.getPort()
                + "/mobile/driver/order/arrive.jhtml?orderId=" + order.get("id").getAsString() + "&driverId=" + order.get("driverId").getAsString()))
                .getAsJsonObject().getAsJsonObject("push");
        Intent fare = new Intent(push.get("action").getAsString());
        fare.putExtra("response_for_new_order", push.get("response_for_new_order").getAsString());
        RuntimeEnvironment.getApplication().sendBroadcast(fare);
        idle();
        WallectPayWayActivity pay = next(onTheWay, WallectPayWayActivity.class);
        awaitReplies();
        assertEquals("司机收款", text(pay, R.id.title));
        assertEquals(budget, text(pay, R.id.payPriceText));

        // the taxi home below, once it has read the order, opens the pay screen too, on top: paid there
        // from the wallet, the amount after the coupon leaves the balance, and the order is done
        WallectPayWayActivity top = next(t, WallectPayWayActivity.class);
        // the balance and the coupon come from tasks of their own
        waitFor("the wallet", () -> !text(top, R.id.walletMoneyText).isEmpty());
        awaitReplies();
        // the best taxi coupon is offered by itself, and 选择礼券 lists the taxi coupons alone
        waitFor("the coupon", () -> "10".equals(text(top, R.id.p_price)));
        String due = text(top, R.id.pay_money);
        assertEquals(Double.parseDouble(budget) - 10, Double.parseDouble(due), 0.005);
        click(top, R.id.p_layout);
        ChoiceLiQuanqqActivity coupons = next(top, ChoiceLiQuanqqActivity.class);
        awaitReplies();
        assertEquals("1", text(coupons, R.id.z_number));
        assertTrue(shown(coupons.findViewById(R.id.chioceliquan)).contains("10元礼券"));
        coupons.finish();
        double balance = Double.parseDouble(text(top, R.id.walletMoneyText));
        click(top, R.id.walletPayLayout);
        click(top, R.id.layout_pay);
        waitFor("the payment", () -> shadowOf(top).peekNextStartedActivity() != null);
        PayResultActivity paid = next(top, PayResultActivity.class);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.paySuccessLayout).getVisibility());
        awaitReplies();
        assertEquals(balance - Double.parseDouble(due), server.getStore().byId("users", "1").get("amount").getAsDouble(), 0.005);
        assertEquals("4", order.get("sstatus").getAsString());
        // the coupon is used now, as the coupon lists read it
        assertEquals(1, server.getStore().byId("coupons", "1").get("status").getAsInt());
        // back at once: the taxi home opens, and once only when the screen's own close time comes
        click(paid, R.id.leftLayout);
        assertEquals(TaxiHomeActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertNull(shadowOf(paid).getNextStartedActivity());
    }

    /** 随手呼车 signs in to the taxi server with the password in the request's body: no address holds it. */
    @Test
    public void theTaxiSignInSendsNoPasswordInTheAddress() {
        taxiHome(signIn());
        for (String sent : server.requests) {
            assertFalse(sent, sent.contains("password="));
        }
    }

    /** The chooser's search tab: the device's geocoder finds the typed destination in the start's city, as a tip, then as a place. */
    @Test
    public void aDestinationSearchedByName() {
        TaxiHomeActivity t = taxiHome(signIn());
        locate(t);
        click(t, R.id.btnCallCar);
        ChooseEndPositionActivity choose = next(t, ChooseEndPositionActivity.class);
        click(choose, R.id.tvGaode);
        android.view.View tab = null;
        for (Fragment f : choose.getSupportFragmentManager().getFragments()) {
            tab = f instanceof DestinationFragmet ? f.getView() : tab;
        }
        ListView places = tab.findViewById(R.id.recommend_list);
        ((android.widget.EditText) tab.findViewById(R.id.destination_edittext)).setText("火车站");
        int tip = pick(places, "三亚火车站");
        assertFalse(shown(places), shown(places).contains("海口火车站"));
        waitFor("the place", () -> ((PositionEntity) places.getAdapter().getItem(tip)).latitue == 18.305);
        pick(places, "三亚火车站");
        deliver(choose, t);
        waitFor("the fare", () -> "我要用车".equals(text(t, R.id.btnCallCar)) && text(t, R.id.tvBudget).startsWith("预估费用"));
        assertEquals("三亚火车站", text(t, R.id.tvEndLocation));

        // the car types: 10.79 km at 30 km/h take 22 minutes; that screen counts the same fare from the same distance and time
        double budget = Double.parseDouble(text(t, R.id.tvBudget).replaceAll("预估费用([0-9.]+)元.*", "$1"));
        click(t, R.id.btnChooseCarType);
        CarTypeActivity types = next(t, CarTypeActivity.class);
        waitFor("the car type's fare", () -> text(types, R.id.showPrice).startsWith("￥"));
        assertEquals("预估10.8公里，用车22分钟", text(types, R.id.showDistance));
        assertEquals(budget, Double.parseDouble(text(types, R.id.showPrice).substring(1)), 0.051);
    }

    @Test
    public void noOrderWithoutAFixOrADestinationAndACancelledCall() {
        BelvoviaMainActivity main = signIn();
        TaxiHomeActivity t = taxiHome(main);
        int orders = server.getStore().all("taxi_orders").size();
        click(t, R.id.btnCallCar);
        assertEquals("正在定位中", lastToast());
        locate(t);
        // no destination yet: the button asks for one, and nothing is ordered
        click(t, R.id.btnCallCar);
        ChooseEndPositionActivity choose = next(t, ChooseEndPositionActivity.class);
        click(choose, R.id.leftBtn);
        assertTrue(choose.isFinishing());
        click(t, R.id.btnChooseCarType);
        assertEquals("连接服务器失败", lastToast());
        assertEquals(orders, server.getStore().all("taxi_orders").size());

        click(t, R.id.btnCallCar);
        destination(t, "机场", "三亚凤凰机场");
        waitFor("the fare", () -> "我要用车".equals(text(t, R.id.btnCallCar)) && text(t, R.id.tvBudget).startsWith("预估费用"));
        click(t, R.id.btnCallCar);
        ((AlertDialog) CrowdFundingTest.dialogShowing("在线司机")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the order", () -> server.getStore().find("taxi_orders", "endAddr", "三亚凤凰机场") != null);
        JsonObject order = server.getStore().find("taxi_orders", "endAddr", "三亚凤凰机场");
        waitFor("the cancel button", () -> "取消".equals(text(t, R.id.rightBtn)));
        click(t, R.id.rightBtn);
        ((AlertDialog) CrowdFundingTest.dialogShowing("确定取消用车？")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the cancelled order", () -> "取消订单成功".equals(lastToast()));
        assertEquals("5", order.get("sstatus").getAsString());
    }
}
