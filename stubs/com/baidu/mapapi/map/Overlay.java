// Stand-in for the Baidu map SDK's Overlay (not served): something drawn on a map, kept by the
// BaiduMap that added it until it is removed or the map is cleared.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.os.Bundle;

public abstract class Overlay {
    BaiduMap map;
    int zIndex;
    Bundle extraInfo;

    public void remove() {
        if (map != null) {
            BaiduMap m = map;
            map = null;
            m.removeOverlay(this);
        }
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        changed();
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    void changed() {
        if (map != null) {
            map.redraw();
        }
    }

    abstract void draw(Canvas canvas, Projection projection, MapView view);
}
