/*
 * Lets the user pick a place on an AMap map and returns it to the caller. If the launching intent
 * carries non-zero latitude and longitude, the camera is moved there; otherwise the device is
 * located first. Each time the camera stops, the map centre becomes the current point. A reverse
 * geocode then updates the address and city, and a radius POI search refills the bottom list.
 * Keyword searches, limited to that city, fill a separate list; tapping an entry moves the camera,
 * which starts the nearby search again. The confirm button returns the selected bottom-list POI
 * and the current point; `poiSearch(LatLng)` needs the bottom adapter, `bottomSearch` and
 * `mGeocodeSearch` to exist before the camera listener is registered.
 */
package com.example.takecarepetapp.ReleaseActivity.gaodeMap;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.takecarepetapp.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PositioningActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback{


    private MapView mMapView;
    private PoiSearch mPoiSearch;
    private AMap mAMap;
    /**
     * Single request code used by every permission request here; `onRequestPermissionsResult` only
     * acts on results carrying it.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    protected boolean isPermissionsGet = true; //动态权限是否获取成功
    private static final String TAG = "PositioningActivity";
    private GeocodeSearch mGeocodeSearch;
    private SearchView sv_poisearch;
    /**
     * Keyword search results. The same list object is handed to `SearchListAdapter`, so it is
     * cleared and refilled in place and then followed by `notifyDataSetChanged`.
     */
    private List<PoiItem> mDatas = new ArrayList<>();
    private ListView lv_poiresult;
    private SearchListAdapter adapter;
    private int zoomLevel = 15;// 缩放级别 0-18  数字越大缩放级别越大
    Marker centerMarker;
    private ImageView iv_center_marker;
    private Button tv_sure;
    /**
     * Current point, where 0.0 means "not known yet". It is set from intent extras, from each
     * location fix and from each camera stop, and it is what the confirm button returns as "ll".
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    /**
     * Page size shared by the keyword search and the nearby search, so each returns at most 100
     * POIs per query.
     */
    private int pageSize = 100;
    private RecyclerView rv_bottom;
    /**
     * Nearby POIs around the current point. The list is handed to `BottomListAdapter` and refilled
     * in place by `bottomSearch` results.
     */
    private List<PoiItem> bottomDatas = new ArrayList<>();
    private BottomListAdapter bottomAdapter;
    private PoiSearch bottomSearch;
    /**
     * Index into `bottomDatas` of the row chosen for confirmation; it is reset to 0 whenever a
     * nearby result arrives.
     */
    private int selectPoiItemIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is asynchronous and the layout continues to load; denial of a location or
        // storage permission later finishes the activity in `onRequestPermissionsResult`.
        getPersimmions();//请求动态权限


        setContentView(R.layout.activity_positioning);
        //返回键
        findViewById(R.id.tb_add_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭页面
                finish();
            }
        });
        mMapView = (MapView) findViewById(R.id.bmapView);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);

        sv_poisearch = (SearchView) findViewById(R.id.sv_poisearch);//搜索
        sv_poisearch.setIconified(false);
        sv_poisearch.setIconifiedByDefault(false);
        sv_poisearch.setSubmitButtonEnabled(true);
        sv_poisearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);//显示搜索键
        sv_poisearch.setQueryHint("请输入搜索内容");//提示信息

        //更改搜索图标
        ImageView searchImage= (ImageView)sv_poisearch.findViewById(R.id.search_mag_icon);
        searchImage.setImageResource(R.drawable.ico_search);
        //更改关闭按钮图标
        int magId = getResources().getIdentifier("android:id/search_close_btn", null, null);
        // Swaps the close button's icon.
        ImageView closeImage= (ImageView)sv_poisearch.findViewById(R.id.search_close_btn);
        closeImage.setImageResource(R.drawable.cancel_search_icon);

        //改变默认搜索框字体颜色
        SearchView.SearchAutoComplete searchText = sv_poisearch.findViewById(R.id.search_src_text);
        searchText.setTextColor(Color.BLACK);
        searchText.setHintTextColor(Color.GRAY);

        lv_poiresult = (ListView) findViewById(R.id.lv_poiresult);//搜索结果ListView
        iv_center_marker = (ImageView)findViewById(R.id.iv_center_marker) ;

        //去掉搜索框背景
        Field field = null;
        // Reaches the private `mSearchPlate` view by reflection to clear its background. If the
        // field does not exist, the exception is printed and the search box keeps its default
        // background.
        try {
            field = sv_poisearch.getClass().getDeclaredField("mSearchPlate");
            field.setAccessible(true);
            View mSearchPlate= (View) field.get(sv_poisearch);
            mSearchPlate.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_sure = (Button) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                PoiItem poiItem = null;
                // When no nearby result has arrived yet, `get` throws on the empty list, `poiItem`
                // stays null and the tap does nothing.
                try {
                    poiItem = bottomDatas.get(selectPoiItemIndex);
                }catch (Exception e){

                }
                if (poiItem == null){
                    return;
                }

                intent.putExtra("data",poiItem);
                // The current point is the centre of the last camera stop or the last location
                // fix, not necessarily the POI's own coordinates.
                intent.putExtra("ll", new LatLng(mCurrentLat,mCurrentLon));
                // Result code 1002, with the POI under "data" and the point under "ll".
                setResult(1002, intent);
                finish();
            }
        });


        //传过来了经纬度说明修改地址
        Bundle extras = getIntent().getExtras();
        // `Bundle.getDouble` returns 0.0 for a missing key, so extras without coordinates fall
        // through to device location below.
        if(extras != null){
            mCurrentLat=extras.getDouble("latitude");
            mCurrentLon=extras.getDouble("longitude");
        }
        initMap();//地图

        // Both values must be non-zero. For example, an address at latitude 0.0, longitude 30.5 is
        // treated as "no coordinates" and the device is located instead.
        if (mCurrentLat != 0.0 && mCurrentLon != 0.0) {
            //地图显示中心为  经纬度
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new LatLng(
                            mCurrentLat,//维度
                            mCurrentLon),//经度
                    zoomLevel,//缩放级别 0-18  数字越大缩放级别越大
                    0, //目前地图的倾斜度0：无倾斜   0-60倾斜角度
                    0));// 地图自身的方向 根据设备方向设定不需要改变
            mAMap.animateCamera(cameraUpdate);

            // These three steps create the bottom list, `bottomSearch` and `mGeocodeSearch` before
            // `initPoiSearch` registers the camera listener that uses them.
            try {
                initBottomDialog();//底部弹出层
                mGeocodeSearch = new GeocodeSearch(this);
                mGeocodeSearch.setOnGeocodeSearchListener(myGeocodeSearchListener = new MyGeocodeSearchListener());
                initPoiSearch();//POI附近搜索
            } catch (AMapException e) {
                e.printStackTrace();
            }
        } else {

            try {
                // Without coordinates, `initLocal` starts continuous locating; the bottom list and
                // searches are built on the first valid fix.
                initLocal();
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }


        iv_center_marker.setFocusable(true);
        iv_center_marker.setFocusableInTouchMode(true);
        // Moves focus off the search box, which `setIconified(false)` had expanded.
        iv_center_marker.requestFocus();

    }

    /**
     * 地图
     */
    private void initMap() {
        //需要map对象时(必须在mapview.onCreate(Bundle savedInstanceState)之后)
        if (mAMap == null) {
            // Fetched only once; later calls keep the existing instance.
            mAMap = mMapView.getMap();
        }
    }

    private void initPoiSearch() throws AMapException {
        // From here on the chosen point comes from camera stops, not from device location.
        mAMap.setMyLocationEnabled(false);// 不显示定位 影响搜索指示剂
        // Closes the "locating" message that `initLocal` leaves open.
        dismissDialog();
        mMapView.setVisibility(View.VISIBLE);
        adapter = new SearchListAdapter(this, mDatas);
        lv_poiresult.setAdapter(adapter);

        lv_poiresult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item is read before `mDatas` is cleared; after the clear the tapped position
                // no longer exists.
                PoiItem item = mDatas.get(i);
                //点击搜索列表  收起搜索列表
                lv_poiresult.setVisibility(View.GONE);
                mDatas.clear();
                adapter.notifyDataSetChanged();

                //                地图中心移动
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        new LatLng(
                                item.getLatLonPoint().getLatitude(),//维度
                                item.getLatLonPoint().getLongitude()),//经度
                        zoomLevel,//缩放级别 0-18  数字越大缩放级别越大
                        0, //目前地图的倾斜度0：无倾斜   0-60倾斜角度
                        0));// 地图自身的方向 根据设备方向设定不需要改变
                // When the animation ends, `onCameraChangeFinish` runs the nearby search at this
                // POI.
                mAMap.animateCamera(cameraUpdate);

            }
        });


        // Created with no query; each keyword search sets a fresh one in `poiSearch(String,
        // String)`.
        mPoiSearch = new PoiSearch(this, null);
        mPoiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                dismissDialog();
                Log.d(TAG, "onPoiSearched: " + (poiResult != null ? poiResult.getPois() : null));
                if (poiResult != null) {
                    // The list is cleared first, so it holds only the latest result page.
                    mDatas.clear();
                    if (poiResult.getPois() == null) {
                        // A non-null result with no POI list shows the message with a delay of
                        // 1000; the list is left empty.
                        showDialog("抱歉，未找到结果", 1000);
                    } else {
                        dismissDialog();
                        mDatas.addAll(poiResult.getPois());
                        lv_poiresult.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    showDialog("搜索不到你需要的信息！", 1000);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });


        sv_poisearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (!TextUtils.isEmpty(s)) {
                    // The city is read inside `poiSearch` from `mCity`, which stays "" until a
                    // reverse geocode succeeds. The first search, made before any camera stop has
                    // resolved a city, is therefore sent with an empty city.
                    poiSearch(s,mCity);
                    sv_poisearch.clearFocus();
                }
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text hides and empties the keyword result list.
                if (TextUtils.isEmpty(newText)) {
                    lv_poiresult.setVisibility(View.GONE);
                    mDatas.clear();
                    adapter.notifyDataSetChanged();
                }
                return false;
            }
        });

        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Runs after every camera stop, whether from dragging the map or from
                // `animateCamera`.
                poiSearch(cameraPosition.target);
            }
        });


    }

    /**
     * 底部Recyclerview实现
     */
    private void initBottomDialog() throws AMapException {
        // Builds the bottom list and its nearby-search client; `onCreate` or the first location
        // fix calls this before `initPoiSearch`.
        rv_bottom = (RecyclerView) findViewById(R.id.rv_bottom);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rv_bottom.setLayoutManager(linearLayoutManager);

        //适配器
        bottomAdapter = new BottomListAdapter(this, bottomDatas);
        rv_bottom.setAdapter(bottomAdapter);

        bottomAdapter.setOnItemClickListener(new BottomListAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int index) {
                // A refreshed bottomDatas starts again at row 0, as the adapter's mark does.
                selectPoiItemIndex = index;
            }
        });

        bottomSearch = new PoiSearch(this,null);
        bottomSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                dismissDialog();
                if (poiResult != null) {
                    if (poiResult.getPois() == null) {
                        showDialog("抱歉，未找到结果", 1000);
                    } else {
                        dismissDialog();
                        bottomDatas.clear();
                        // The selection goes back to the first row of the new result.
                        selectPoiItemIndex = 0;
                        // Notifies once after clearing and again below after adding. When the POI
                        // list is null, only the second notify runs and the list keeps whatever it
                        // held; `poiSearch(LatLng)` already emptied it before searching.
                        bottomAdapter.notifyData();
                        bottomDatas.addAll(poiResult.getPois());
                    }
                    bottomAdapter.notifyData();
                } else {
                    showDialog("搜索不到你需要的信息！", 1000);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });

    }

    /**
     * ListView 实现
     * @param keyWord 地图 搜索关键字
     */
    private void poiSearch(String keyWord,String city) {
        // A keyword search empties the bottom list too; it is refilled once a tapped result moves
        // the camera.
        bottomDatas.clear();
        bottomAdapter.notifyData();
        Log.e(TAG,"keyWord" + keyWord);
        Log.e(TAG,"mCity" + mCity);
        // Keyword, empty type and the city from `mCity`, requesting page 1 with up to `pageSize`
        // items.
        PoiSearch.Query query = new PoiSearch.Query(keyWord, "", mCity);
        query.setPageSize(pageSize);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);// 设置查第一页
        mPoiSearch.setQuery(query);
        mPoiSearch.searchPOIAsyn();
    }

    /**
     *  Recyclerview
     * @param latLng 地图中心点
     */
    private void poiSearch(LatLng latLng) {
        bottomDatas.clear();
        bottomAdapter.notifyData();
        // The new centre becomes the point the confirm button returns.
        mCurrentLat = latLng.latitude;
        mCurrentLon = latLng.longitude;
        Log.d("mCurrentLat","22222mCurrentLat" + mCurrentLat);
        // Reverse geocodes within 200 metres in AMap's coordinate system;
        // `MyGeocodeSearchListener` receives the result and updates `nowAddr` and `mCity`.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(mCurrentLat, mCurrentLon), 200, GeocodeSearch.AMAP);
        mGeocodeSearch.getFromLocationAsyn(regeocodeQuery);

        // Circle of 1000 metres around the centre. The query has no keyword, type or city, so only
        // this bound narrows it.
        PoiSearch.SearchBound bound = new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude,latLng.longitude), 1000);
        PoiSearch.Query query = new PoiSearch.Query("","","");
        query.setPageSize(pageSize);// 设置每页最多返回多少条poiitem
        bottomSearch.setBound(bound);
        bottomSearch.setQuery(query);
        bottomSearch.searchPOIAsyn();
    }

    private String nowAddr = "";//当前地址
    private String mCity = "";//城市
    /**
     * Destroys the previous marker first, so at most one marker from this method is on the map.
     */
    private void showCenterMarker(LatLng latLng) {
        if(centerMarker!=null){
            centerMarker.destroy();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.ico_precise_positioning)));
        //在地图上添加marker
        centerMarker = mAMap.addMarker(markerOptions);
    }

    /**
     * Ensures the one-time setup in `onMyLocationChange` runs only on the first valid fix.
     */
    boolean isFirstLoc = true;

    class MyGeocodeSearchListener implements GeocodeSearch.OnGeocodeSearchListener {
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            // `nowAddr` and `mCity` change only on a success code with a non-null address;
            // otherwise they keep their previous values, "" at start.
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                if (regeocodeResult.getRegeocodeAddress() != null) {
                    nowAddr = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    mCity = regeocodeResult.getRegeocodeAddress().getCity();
                }
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
    }

    private MyGeocodeSearchListener myGeocodeSearchListener;

    private MyLocationListenner myListener;
    private String message;
    private String permissionInfo;
    //定位
    private void initLocal() throws AMapException {
        // No delay is given, so the message stays until `initPoiSearch` dismisses it on the first
        // valid fix.
        showDialog("定位中...");
        // 自定义系统定位小蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();

        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);//连续定位、且将视角移动到地图中心点，定位点依照设备方向旋转，并且会跟随设备移动。

        // Locates every 2000 ms.
        myLocationStyle.interval(2000);

        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);// 是否显示定位按钮

        mAMap.setMyLocationEnabled(true);
        myListener = new MyLocationListenner();

        mAMap.setOnMyLocationChangeListener(myListener);
        // Zooms immediately, before any fix arrives.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));

        // Created here because the camera listener registered on the first fix calls
        // `poiSearch(LatLng)`, which uses it.
        mGeocodeSearch = new GeocodeSearch(this);

        myGeocodeSearchListener = new MyGeocodeSearchListener();
        mGeocodeSearch.setOnGeocodeSearchListener(myGeocodeSearchListener);

    }

    public class MyLocationListenner implements AMap.OnMyLocationChangeListener {
        @Override
        public void onMyLocationChange(Location location) {
            // map view 销毁后不在处理新接收的位置

            if (location == null || mMapView == null) {
                return;
            }
            double lg = location.getLongitude();
            double lat = location.getLatitude();
            // `&&` binds tighter than `||`, so a fix is dropped when both values equal
            // `Double.MIN_VALUE` or both equal 0. A fix of (0, 0) is ignored; (0, 30.5) is
            // accepted.
            if (lg == Double.MIN_VALUE && lat == Double.MIN_VALUE || lg == 0 && lat == 0) {
                return;
            }

            // Builds the bottom list before `initPoiSearch`, which registers the camera listener
            // that uses `bottomAdapter` and `bottomSearch`.
            if (isFirstLoc) {
                isFirstLoc = false;
                try {
                    initBottomDialog();//底部弹出层
                } catch (AMapException e) {
                    e.printStackTrace();
                }
                try {
                    initPoiSearch();//POI附近搜索
                } catch (AMapException e) {
                    e.printStackTrace();
                }
            }
            // Every accepted fix overwrites the current point, including the first one.
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();

        }
    }


    @Override
    protected void onPause() {
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * 请求权限
     *
     */
    protected void requestPermission(final String permission, String rationale, final int requestCode) {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this).setTitle("权限拒绝").setMessage(rationale)
                    .setPositiveButton("好", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(PositioningActivity.this, new String[]{permission}, requestCode);
                        }
                    }).setNegativeButton("拒绝", null)
                    .create()
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * 权限请求
     *
     */
    @TargetApi(23)
    protected void getPersimmions() {
        // Collects whichever of the three permissions are missing and asks for them in one batch;
        // below API 23 nothing is requested.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            /***
             * 定位权限为必须权限，用户如果禁止，则每次进入都会申请
             */
            // 定位精确位置
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                isPermissionsGet = false;
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                isPermissionsGet = false;
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                isPermissionsGet = false;
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(23)
    protected void getWritePersimmion() {
        if (Build.VERSION.SDK_INT >= 23) {
            // 弹框提醒用户开启写内存权限
            ArrayList<String> permissions = new ArrayList<String>();
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * 拨打电话权限申请
     *
     */
    @TargetApi(23)
    protected boolean getCallPersimmions() {

        // True when already granted or below API 23. False means a request was started and its
        // answer comes later through `onRequestPermissionsResult`.
        boolean permission = true;
        if (Build.VERSION.SDK_INT >= 23) {

            ArrayList<String> permissions = new ArrayList<String>();
            // 拨打电话权限
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                permission = false;
                permissions.add(Manifest.permission.CALL_PHONE);
            }

            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
        return permission;
    }

    /**
     * 拍照权限弹窗
     *
     * @return 是否已有拍照权限
     */
    @TargetApi(23)
    protected boolean getPhotoPersimmions() {
        // Same pattern as `getCallPersimmions`, for the camera.
        boolean permission = true;
        if (Build.VERSION.SDK_INT >= 23) {

            ArrayList<String> permissions = new ArrayList<String>();
            // 拍照权限
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permission = false;
                permissions.add(Manifest.permission.CAMERA);
            }

            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
        return permission;
    }



    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }
        } else {
            return true;
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SDK_PERMISSION_REQUEST) {
            // `permissions` and `grantResults` are parallel arrays. Any denied location, camera or
            // storage entry finishes the activity; a denied `CALL_PHONE` does not.
            for (int i = 0; i < permissions.length; i++) {
                if ((permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)
                        || permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)
                        || permissions[i].equals(Manifest.permission.CAMERA)
                        || permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                )
                        && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    finish();//只要有一个权限不被授权就关闭页面
                }

            }
        }

    }

    /**
     * One popup instance reused by both `showDialog` overloads and `dismissDialog`.
     */
    private Popupwindow popupwindow;

    /*
     * 显示信息
     */
    public void showDialog(String message) {
        // Created on first use; later calls only replace its text.
        if (popupwindow == null) {
            popupwindow = new Popupwindow(PositioningActivity.this, message);
        } else {
            popupwindow.setContent(message);
        }
        popupwindow.show();
    }

    public void showDialog(String message, int delayTime) {
        if (popupwindow == null) {
            // A new window receives the delay in its constructor; an existing one gets new text
            // and the delay through `runThread`.
            popupwindow = new Popupwindow(PositioningActivity.this, message, delayTime);
        } else {
            popupwindow.setContent(message);
            popupwindow.runThread(delayTime);
        }
        popupwindow.show();
    }

    /**
     * 描述：关闭提示
     */
    public void dismissDialog() {
        // Does nothing when no popup exists or it is not showing.
        if (popupwindow != null && popupwindow.isShowing()) {
            popupwindow.disMiss();
        }
    }
}
