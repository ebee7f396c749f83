// Stands in for com.amap.api.maps.UiSettings of AMap's 3D map SDK: keeps whether the my-location button is shown.
package com.amap.api.maps;

public final class UiSettings {

    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public final void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
