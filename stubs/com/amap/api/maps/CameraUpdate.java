// Stand-in for AMap's CameraUpdate: where the camera is asked to go.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    public final LatLng target;
    public final LatLngBounds bounds;
    public final int padding;
    public final float zoom;

    CameraUpdate(LatLng target, LatLngBounds bounds, int padding, float zoom) {
        this.target = target;
        this.bounds = bounds;
        this.padding = padding;
        this.zoom = zoom;
    }
}
