// Stand-in for the Baidu map SDK's Circle (not served): a circle of a radius in metres.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * This stub Circle has no getters or setters, unlike the SDK's Circle, whose centre, radius, fill
 * and stroke can be read and changed after it is added.
 */
public final class Circle extends Overlay {
    private final LatLng center;
    private final int radius;
    private final int fillColor;
    private final Stroke stroke;

    Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
        fillColor = options.fillColor;
        stroke = options.stroke;
    }

    @Override
    void draw(Canvas canvas, Projection projection, MapView view) {
        Point c = projection.toScreenLocation(center);
        // Pixels per metre at this latitude and zoom (Web Mercator).
        double metresPerPixel = 40075016.686 * Math.cos(Math.toRadians(center.latitude))
                / Projection.worldSize(view.getMap().getMapStatus().zoom);
        float r = (float) (radius / metresPerPixel);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(c.x, c.y, r, paint);
        if (stroke != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke.strokeWidth);
            paint.setColor(stroke.color);
            canvas.drawCircle(c.x, c.y, r, paint);
        }
    }
}
