// Stand-in for the Baidu map SDK's MapView (not served). A map is drawn by the device's map
// engine; this is a plain FrameLayout that keeps a BaiduMap (camera, overlays, info window,
// my-location data), draws the overlays on a blank background, shows the info window as a
// child view, and turns taps and drags into marker clicks, map clicks and camera moves.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private boolean zoomControlsShown = true;
    private boolean paused;
    private boolean destroyed;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /**
     * The options are ignored here, unlike the SDK, where they set the new map's starting state
     * and controls.
     */
    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        setWillNotDraw(false);
    }

    public final BaiduMap getMap() {
        return map;
    }

    /**
     * Only stores the flag, which nothing reads, and no zoom buttons are drawn in this stub,
     * unlike the SDK, which shows or hides its built-in zoom buttons.
     */
    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    /**
     * Only sets a flag that drawing and touch handling never check, so the stub keeps drawing and
     * responding, unlike the SDK, which pauses map rendering.
     */
    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        destroyed = true;
        map.destroy();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View window = map.infoWindowView();
        InfoWindow info = map.infoWindow();
        if (window != null && info != null) {
            Point p = map.getProjection().toScreenLocation(info.position);
            int w = window.getMeasuredWidth();
            int h = window.getMeasuredHeight();
            int x = p.x - w / 2;
            int y = p.y + info.yOffset - h;
            window.layout(x, y, x + w, y + h);
        }
        map.laidOut();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (destroyed) {
            return;
        }
        Projection projection = map.getProjection();
        for (Overlay o : map.getOverlays()) {
            o.draw(canvas, projection, this);
        }
        MyLocationData me = map.myLocationShown();
        if (me != null) {
            Point p = projection.toScreenLocation(new com.baidu.mapapi.model.LatLng(me.latitude, me.longitude));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFF3093FE);
            canvas.drawCircle(p.x, p.y, 12, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (destroyed) {
            return false;
        }
        map.touched(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop)) {
                    dragging = true;
                }
                if (dragging) {
                    map.dragged(Math.round(event.getX() - lastX), Math.round(event.getY() - lastY));
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.dragEnded();
                } else {
                    map.tapped(Math.round(event.getX()), Math.round(event.getY()));
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.dragEnded();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
