// Stands in for com.amap.api.maps.model.MyLocationStyle of AMap's 3D map SDK: how "my location" is
// followed. Types 1 to 4 move the view to each fix (the app's 4 is continuous location that follows the
// device); the interval is how often a fix is asked for, in milliseconds.
package com.amap.api.maps.model;

public class MyLocationStyle {

    public static final int LOCATION_TYPE_LOCATION_ROTATE = 4;

    public int type = LOCATION_TYPE_LOCATION_ROTATE;
    public long interval = 1000;

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }
}
