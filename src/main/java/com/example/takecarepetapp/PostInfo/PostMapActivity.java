/*
 * Displays one place on an AMap map and offers routing to it in an outside map app. onCreate reads
 * the place's latitude, longitude and address from the starting intent, centres the camera on it
 * at zoom 16 with a titled marker, and wires the back and navigation buttons to onClick. The
 * navigation button opens TakeMapPopWin with this activity as its listener, so the sheet's app
 * buttons also land in onClick, which builds that app's route URI and hands it to startNavigation.
 * The MapView must receive each lifecycle call the activity gets.
 */
package com.example.takecarepetapp.PostInfo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.util.BaseActivity;

/**
 * Shows where a post's pet was found: the map centred on the place with a marker, the address,
 * and a navigation sheet that hands the place to the 高德, 百度 or 腾讯 map app.
 */
public class PostMapActivity extends BaseActivity implements View.OnClickListener {

    private MapView mMapView;
    /**
     * Created anew on each navigation tap; only the sheet's buttons lead to startNavigation, so it
     * is set by the time startNavigation dismisses it.
     */
    private TakeMapPopWin takeMapPopWin;
    private double latitude;
    private double longitude;
    private String detailedAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_map);
        // The intent must carry latStr and longStr as decimal strings; a missing or non-numeric
        // extra makes parseDouble throw and the screen never opens.
        latitude = Double.parseDouble(getIntent().getStringExtra("latStr"));
        longitude = Double.parseDouble(getIntent().getStringExtra("longStr"));
        detailedAdd = getIntent().getStringExtra("detailedAdd");

        mMapView = findViewById(R.id.map_post_map);
        // The MapView needs the saved state passed to it here, before getMap is used.
        mMapView.onCreate(savedInstanceState);
        AMap aMap = mMapView.getMap();
        LatLng latLng = new LatLng(latitude, longitude);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        aMap.addMarker(new MarkerOptions().position(latLng).title(detailedAdd));

        ((TextView) findViewById(R.id.tv_address_post_map)).setText(detailedAdd);
        findViewById(R.id.btn_back_post_map).setOnClickListener(this);
        findViewById(R.id.btn_navigation_post_map).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back_post_map) {
            finish();
        } else if (id == R.id.btn_navigation_post_map) {
            // The sheet's three map buttons report back here.
            takeMapPopWin = new TakeMapPopWin(this, this);
            takeMapPopWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.gaode_btn) {
            startNavigation("androidamap://route?sourceApplication=" + Uri.encode(getString(R.string.app_name))
                    + "&dlat=" + latitude + "&dlon=" + longitude + "&dname=" + Uri.encode(detailedAdd)
                    + "&dev=0&t=0", "com.autonavi.minimap", "高德地图");
        } else if (id == R.id.baidu_btn) {
            // The whole destination value is encoded as one piece, so the ':', ',' and '|' inside
            // it stay part of a single query parameter; with 30.5, 114.3 and name X it reads
            // latlng:30.5,114.3|name:X before encoding.
            startNavigation("baidumap://map/direction?destination=" + Uri.encode("latlng:" + latitude + "," + longitude
                    + "|name:" + detailedAdd) + "&coord_type=gcj02&mode=driving", "com.baidu.BaiduMap", "百度地图");
        } else if (id == R.id.tencent_btn) {
            startNavigation("qqmap://map/routeplan?type=drive&to=" + Uri.encode(detailedAdd)
                    + "&tocoord=" + latitude + "," + longitude + "&referer=" + Uri.encode(getString(R.string.app_name)), "com.tencent.map", "腾讯地图");
        }
    }

    /**
     * Starts the given map app's route to the place (AMap coordinates, which all three accept);
     * when that app is not installed the user is told so.
     */
    private void startNavigation(String uri, String packageName, String appName) {
        takeMapPopWin.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Pinning the package sends the route only to that app; if that app is not installed,
        // startActivity throws ActivityNotFoundException instead of offering another handler.
        intent.setPackage(packageName);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showInfo("请先安装" + appName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
