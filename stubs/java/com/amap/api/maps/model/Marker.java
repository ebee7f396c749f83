// Stands in for com.amap.api.maps.model.Marker of AMap's 3D map SDK: a marker that its map keeps until destroy().
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> onMap;

    public Marker(List<Marker> onMap) {
        this.onMap = onMap;
    }

    public final void destroy() {
        onMap.remove(this);
    }
}
