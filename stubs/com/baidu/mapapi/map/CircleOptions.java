// Stand-in for the Baidu map SDK's CircleOptions (not served): a circle's centre, radius in
// metres, fill and outline.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * This stub has no zIndex, visible or extraInfo setters, which the SDK's CircleOptions has, so a
 * stub circle starts at z-index 0.
 */
public final class CircleOptions extends OverlayOptions {
    LatLng center;
    int radius;
    int fillColor = 0xFF000000;
    Stroke stroke;

    public CircleOptions center(LatLng center) {
        if (center == null) {
            throw new IllegalArgumentException("circle center can not be null");
        }
        this.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (center == null) {
            throw new IllegalStateException("when you add circle, you must at least supply the center");
        }
        return new Circle(this);
    }
}
