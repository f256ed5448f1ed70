// Stand-in for the Baidu map SDK's BaiduMap (not served): the state of one MapView, its camera
// (MapStatus), overlays, info window and my-location layer, and the listeners the app sets.
// Nothing is fetched or drawn by a map engine: the MapView draws the overlays on a blank
// background. Status changes reach OnMapStatusChangeListener on the main thread afterwards.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    static final float MAX_ZOOM = 21f;
    static final float MIN_ZOOM = 4f;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final Projection projection = new Projection(this);
    private final UiSettings uiSettings = new UiSettings();
    // The SDK's starting camera: the centre of Beijing at city zoom.
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration =
            new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
    private InfoWindow infoWindow;
    private View infoWindowView;
    private boolean loaded;
    private boolean destroyed;

    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnMapStatusChangeListener mapStatusChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMapTouchListener mapTouchListener;
    private OnMapLoadedCallback mapLoadedCallback;

    BaiduMap(MapView view) {
        this.view = view;
    }

    // ---- camera

    public final MapStatus getMapStatus() {
        return status;
    }

    public final void setMapStatus(MapStatusUpdate update) {
        if (update != null) {
            changeStatus(update.apply(status, width(), height()), OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
        }
    }

    public final void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /** The stand-in moves at once; the listener hears of it afterwards as for any change. */
    public final void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    public final float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public final float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public final Projection getProjection() {
        return projection;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setMapType(int mapType) {
        // the stand-in draws every map type on the same blank background
    }

    static float clampZoom(float zoom) {
        if (Float.isNaN(zoom)) {
            return 12f;
        }
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    void changeStatus(MapStatus next, int reason) {
        moveTo(next);
        notifyStatusChange(reason);
    }

    /** Moves the camera without telling the listener (during a drag). */
    void moveTo(MapStatus next) {
        if (destroyed || next == null || next.target == null) {
            return;
        }
        status = next;
        redraw();
    }

    /** Tells the status listener, on the main thread afterwards, that the camera has changed. */
    void notifyStatusChange(final int reason) {
        if (destroyed) {
            return;
        }
        final MapStatus current = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = mapStatusChangeListener;
                if (l == null || destroyed) {
                    return;
                }
                // Every change, whether from a gesture or the API, reaches the listener as one
                // burst: start, start with its reason, change and finish, all with the final
                // status. The Baidu SDK instead calls onMapStatusChange again and again while the
                // camera is moving. In this stub, a drag moves the camera through moveTo without
                // telling the listener anything until dragEnded.
                l.onMapStatusChangeStart(current);
                l.onMapStatusChangeStart(current, reason);
                l.onMapStatusChange(current);
                l.onMapStatusChangeFinish(current);
            }
        });
    }

    // ---- overlays

    public final Overlay addOverlay(OverlayOptions options) {
        if (options == null || destroyed) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        redraw();
        return overlay;
    }

    /** Adds each option in turn; null entries are skipped. */
    public final List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        if (options == null) {
            return added;
        }
        for (OverlayOptions o : options) {
            Overlay overlay = addOverlay(o);
            if (overlay != null) {
                added.add(overlay);
            }
        }
        return added;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        redraw();
    }

    /** The overlays now on the map, lowest layer first. */
    List<Overlay> getOverlays() {
        List<Overlay> sorted = new ArrayList<>(overlays);
        Collections.sort(sorted, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return Integer.compare(a.zIndex, b.zIndex);
            }
        });
        return sorted;
    }

    /** Removes every overlay and the info window; the my-location layer stays. */
    public final void clear() {
        for (Overlay o : new ArrayList<>(overlays)) {
            o.map = null;
        }
        overlays.clear();
        hideInfoWindow();
        redraw();
    }

    // ---- info window

    public final void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        if (window == null || destroyed) {
            return;
        }
        View v = window.view;
        if (v == null) {
            ImageView image = new ImageView(view.getContext());
            image.setImageBitmap(window.bitmapDescriptor.bitmap(view.getContext()));
            final InfoWindow.OnInfoWindowClickListener listener = window.listener;
            if (listener != null) {
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        listener.onInfoWindowClick();
                    }
                });
            }
            v = image;
        }
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        infoWindow = window;
        infoWindowView = v;
        view.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final void hideInfoWindow() {
        if (infoWindowView != null) {
            view.removeView(infoWindowView);
        }
        infoWindow = null;
        infoWindowView = null;
    }

    InfoWindow infoWindow() {
        return infoWindow;
    }

    View infoWindowView() {
        return infoWindowView;
    }

    // ---- my location

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    public final void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        redraw();
        if (data != null && myLocationEnabled
                && myLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            changeStatus(new MapStatus(new LatLng(data.latitude, data.longitude), status.zoom),
                    OnMapStatusChangeListener.REASON_API_ANIMATION);
        }
    }

    public final void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration == null
                ? new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null)
                : configuration;
    }

    MyLocationData myLocationShown() {
        return myLocationEnabled ? myLocationData : null;
    }

    // ---- listeners

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mapStatusChangeListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    /** Called once the MapView has been laid out; at once (posted) if it already was. */
    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded) {
            postLoaded();
        }
    }

    // ---- from the MapView

    int width() {
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    void redraw() {
        view.invalidate();
        if (infoWindowView != null) {
            view.requestLayout();
        }
    }

    void laidOut() {
        if (!loaded) {
            loaded = true;
            postLoaded();
        }
    }

    private void postLoaded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedCallback != null && !destroyed) {
                    mapLoadedCallback.onMapLoaded();
                }
            }
        });
    }

    void touched(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
    }

    /** A tap: the topmost marker under it gets the marker listener, else the map listener. */
    void tapped(int x, int y) {
        List<Overlay> layers = getOverlays();
        for (int i = layers.size() - 1; i >= 0; i--) {
            Overlay o = layers.get(i);
            if (o instanceof Marker) {
                Rect r = ((Marker) o).bounds(projection, view);
                if (r != null && r.contains(x, y)) {
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick((Marker) o);
                    }
                    return;
                }
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }

    /** A drag by the user moves the map by the given pixels. */
    void dragged(int dx, int dy) {
        LatLng target = projection.fromScreenLocation(new Point(width() / 2 - dx, height() / 2 - dy));
        moveTo(new MapStatus(target, status.zoom));
    }

    /** The end of a drag: the listener hears of the change once. */
    void dragEnded() {
        notifyStatusChange(OnMapStatusChangeListener.REASON_GESTURE);
    }

    void destroy() {
        hideInfoWindow();
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    // ---- listener interfaces

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
