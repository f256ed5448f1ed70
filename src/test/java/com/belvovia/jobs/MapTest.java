package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.DianWeiActivity;
import com.belvovia.activity.HouseDataMapActivity;
import com.belvovia.activity.UpdateLocationMapActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Find houses on the map around me, the houses' commission points, a place picked on the map. */
@Config(shadows = MapTest.DeviceGeocoder.class)
public class MapTest extends AppTest {

    /** The device's geocoder: a point's address is that of the nearest place it knows. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            boolean sunny = Math.hypot(lat - SUNNY_COAST.latitude, lng - SUNNY_COAST.longitude)
                    < Math.hypot(lat - PALM_GARDEN.latitude, lng - PALM_GARDEN.longitude);
            Address a = new Address(Locale.CHINA);
            a.setFeatureName(sunny ? "阳光海岸" : "椰林花园");
            a.setAddressLine(0, sunny ? "海南省三亚市吉阳区海滨大道" : "海南省三亚市天涯区海滨大道");
            a.setAdminArea("海南省");
            a.setLocality("三亚市");
            a.setSubLocality(sunny ? "吉阳区" : "天涯区");
            return Collections.singletonList(a);
        }
    }

    private static final LatLng SUNNY_COAST = new LatLng(18.27, 109.54);
    private static final LatLng PALM_GARDEN = new LatLng(18.247, 109.49);

    /** The device's position, as its location provider reports it. */
    private static void deviceAt(LatLng p) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(p.latitude);
        l.setLongitude(p.longitude);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger tap on the map just above a point (a marker stands on its point). */
    private static void tap(MapView map, LatLng p) {
        Point s = map.getMap().getProjection().toScreenLocation(p);
        touch(map, MotionEvent.ACTION_DOWN, s.x, s.y - 4);
        touch(map, MotionEvent.ACTION_UP, s.x, s.y - 4);
        idle();
    }

    /** A finger drag that brings the point to the middle of the map. */
    private static void drag(MapView map, LatLng p) {
        Point s = map.getMap().getProjection().toScreenLocation(p);
        float cx = map.getWidth() / 2f;
        float cy = map.getHeight() / 2f;
        touch(map, MotionEvent.ACTION_DOWN, s.x, s.y);
        touch(map, MotionEvent.ACTION_MOVE, (s.x + cx) / 2, (s.y + cy) / 2);
        touch(map, MotionEvent.ACTION_MOVE, cx, cy);
        touch(map, MotionEvent.ACTION_UP, cx, cy);
        idle();
    }


    private static String houses(HouseDataMapActivity map) {
        return shown(map.findViewById(R.id.map_recyclerView));
    }

    /** The home's 地图找房 with the device at a point. */
    private HouseDataMapActivity mapAt(LatLng me) {
        deviceAt(me);
        BelvoviaMainActivity main = launch();
        waitFor("the home feed", () -> shown(main).contains("地图找房"));
        click(main, R.id.index_business);
        return next(main, HouseDataMapActivity.class);
    }

    @Test
    public void housesAroundMeOnTheMap() {
        HouseDataMapActivity map = mapAt(SUNNY_COAST);
        MapView view = map.findViewById(R.id.bmapView);
        // the houses within 5 km of me get a marker; a tap on one lists them with it chosen
        waitFor("the markers", () -> {
            tap(view, SUNNY_COAST);
            return houses(map).contains("阳光海岸");
        });
        assertTrue(houses(map).contains("海景湾一号"));
        assertFalse("5.9 km away", houses(map).contains("椰林花园"));
        // no marker where 椰林花园 stands: the tap closes the list
        tap(view, PALM_GARDEN);
        assertEquals(View.GONE, map.findViewById(R.id.map_recyclerView).getVisibility());

        // the search button searches around the middle of the map, wherever it was moved to
        drag(view, PALM_GARDEN);
        click(map, R.id.im_dtss);
        waitFor("the houses there", () -> {
            tap(view, PALM_GARDEN);
            return houses(map).contains("椰林花园");
        });
        assertFalse(houses(map).contains("阳光海岸"));
    }

    @Test
    public void noHouseNearby() {
        HouseDataMapActivity map = mapAt(new LatLng(23.1291, 113.2644));
        waitFor("the empty search", () -> "该范围暂无房源".equals(lastToast()));
        assertEquals(View.GONE, map.findViewById(R.id.map_recyclerView).getVisibility());
    }

    @Test
    public void commissionPointsOfTheHouses() {
        BelvoviaMainActivity main = signIn();
        row(main, R.id.grid_view, "项目点位").performClick();
        DianWeiActivity points = next(main, DianWeiActivity.class);
        waitFor("the points", () -> shown(points).contains("椰林花园"));
        assertTrue(shown(points).contains("8.6"));
        assertTrue(shown(points).contains("海景湾一号\n28000元/㎡\n"));
        // at least 8 points: only 海景湾一号 (8.6) stays
        click(points, R.id.top_right_button);
        type(points, R.id.minpoint, "8");
        click(points, R.id.queren);
        waitFor("the filtered points", () -> !shown(points.findViewById(R.id.referral_listview)).contains("椰林花园"));
        assertTrue(shown(points.findViewById(R.id.referral_listview)).contains("海景湾一号"));
    }

    @Test
    public void placePickedOnTheMapShowsItsAddress() {
        deviceAt(SUNNY_COAST);
        // as the manager's organisation list opens it for an organisation's saved position
        UpdateLocationMapActivity pick = start(UpdateLocationMapActivity.class, new Intent()
                .putExtra("lat", "18.27").putExtra("longt", "109.54").putExtra("id", "2").putExtra("type", "shangbao"));
        waitFor("the saved position's address", () -> text(pick, R.id.location).contains("吉阳区"));
        MapView view = pick.findViewById(R.id.map);
        tap(view, PALM_GARDEN);
        waitFor("the tapped place's address", () -> text(pick, R.id.location).contains("天涯区"));
    }
}
