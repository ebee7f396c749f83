// Stands in for com.amap.api.maps.model.MarkerOptions of AMap's 3D map SDK: a marker's place, icon and title.
package com.amap.api.maps.model;

public final class MarkerOptions {

    private LatLng position;
    private BitmapDescriptor icon;
    private String title;

    public final MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public final MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public final MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
