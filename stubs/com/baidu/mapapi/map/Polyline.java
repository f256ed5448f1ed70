// Stand-in for the Baidu map SDK's Polyline (not served): a line through points of the map.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub has no setters, unlike the SDK's Polyline, whose points, colour and width can change
 * after it is added.
 */
public final class Polyline extends Overlay {
    private final List<LatLng> points;
    private final int color;
    private final int width;

    Polyline(PolylineOptions options) {
        points = options.points;
        color = options.color;
        width = options.width;
        zIndex = options.zIndex;
    }

    @Override
    void draw(Canvas canvas, Projection projection, MapView view) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        Point prev = null;
        for (LatLng p : points) {
            Point cur = projection.toScreenLocation(p);
            if (prev != null) {
                canvas.drawLine(prev.x, prev.y, cur.x, cur.y, paint);
            }
            prev = cur;
        }
    }
}
