// Stands in for com.amap.api.maps.MapView of AMap's 3D map SDK, whose renderer is native and needs a
// device. A plain view in one solid placeholder colour that draws no map; it holds its screen's one AMap.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private AMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xCF, 0xE3, 0xC4));
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(getContext());
        }
        return map;
    }

    public final void onCreate(Bundle savedInstanceState) {
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onSaveInstanceState(Bundle outState) {
    }

    /** Stops the location updates that the map asked for. */
    public final void onDestroy() {
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
    }
}
