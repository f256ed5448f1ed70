// Stand-in for the Baidu map SDK's Marker (not served): an icon at a point of the map.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.mapapi.model.LatLng;

/**
 * This stub lacks the SDK Marker's setVisible, setTitle, setAnchor and setRotation, so visibility,
 * title and anchor stay as the options set them.
 */
public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    final float anchorX, anchorY;
    String title;
    boolean visible;

    Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
        anchorX = options.anchorX;
        anchorY = options.anchorY;
        title = options.title;
        visible = options.visible;
        zIndex = options.zIndex;
        extraInfo = options.extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("marker's position can not be null");
        }
        this.position = position;
        changed();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        if (icon == null) {
            throw new IllegalArgumentException("marker's icon can not be null");
        }
        this.icon = icon;
        changed();
    }

    public String getTitle() {
        return title;
    }

    /** The icon's rectangle on screen, or null when the icon has no image. */
    Rect bounds(Projection projection, MapView view) {
        Bitmap b = icon.bitmap(view.getContext());
        if (!visible || b == null || b.isRecycled()) {
            return null;
        }
        Point p = projection.toScreenLocation(position);
        int left = Math.round(p.x - anchorX * b.getWidth());
        int top = Math.round(p.y - anchorY * b.getHeight());
        return new Rect(left, top, left + b.getWidth(), top + b.getHeight());
    }

    @Override
    void draw(Canvas canvas, Projection projection, MapView view) {
        Rect r = bounds(projection, view);
        if (r != null) {
            canvas.drawBitmap(icon.getBitmap(), r.left, r.top, null);
        }
    }
}
