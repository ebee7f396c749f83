// Stands in for com.amap.api.maps.CameraUpdateFactory of AMap's 3D map SDK: the camera changes the app makes.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(now -> position);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(now -> new CameraPosition(latLng, zoom, now.tilt, now.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(now -> new CameraPosition(now.target, zoom, now.tilt, now.bearing));
    }
}
