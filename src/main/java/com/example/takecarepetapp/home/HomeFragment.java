/*
 * Runs the home screen: a pet-type spinner, a city button, a search button and a pager of three
 * list pages. On creation it finds a city. It either reverse-geocodes the device's last known
 * position through the AMap geocoder or falls back to Shanghai. It then publishes the city code in
 * the app-wide field on App and as a broadcast limited to this package. The list pages listen for
 * that broadcast, and for the pet-type broadcast sent on each spinner selection, and reload their
 * first page. A city picked in ChoseCityActivity comes back through onActivityResult and goes out
 * as the same city broadcast.
 */
package com.example.takecarepetapp.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.takecarepetapp.App;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.home.ChooseCity.ChoseCityActivity;
import com.example.takecarepetapp.home.ChooseCity.CityInfo;
import com.example.takecarepetapp.util.SharedPreferencesHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements
        GeocodeSearch.OnGeocodeSearchListener{

    private static final String TAG = "HomeFragment";
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * The list lives on the fragment instance, so it outlives onCreateView; initViews fills it
     * only while it is empty and otherwise reuses the same three page instances when the view is
     * built again.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles = {"最新", "热门", "附近"};
    private Spinner sp_color_black;

    private View view;
    private Context mContext;

    private CityInfo choosecityInfo;
    private GeocodeSearch geocoderSearch;
    private Drawable drawable;
    private SharedPreferencesHelper sharedPreferencesHelper;
    private BottomSheetDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 将 fragment_home.xml 作为fragment的layout
        view = inflater.inflate(R.layout.fragment_home, container, false);
        mContext = this.getActivity();
        // Placeholder until geocoding or the fallback runs; if onRegeocodeSearched reports
        // failure, the "0" code stays.
        choosecityInfo = new CityInfo("上海市", "0");
        sharedPreferencesHelper = new SharedPreferencesHelper(mContext);
        try {
            geocoderSearch = new GeocodeSearch(mContext);
            //设置监听
            geocoderSearch.setOnGeocodeSearchListener(this);
            // getLocation runs before initViews, so when permission is already granted and no
            // position is known, the fallback broadcast goes out before any list page exists to
            // receive it; the pages then depend on App.getInstance().globalCityCode, which that
            // branch sets first.
            getLocation();
        } catch (AMapException e) {
            e.printStackTrace();
        }
        initViews();
        return view;
    }
    private void initViews() {

        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);

        viewPager= (ViewPager) view.findViewById(R.id.viewPager);
        sp_color_black=(Spinner) view.findViewById(R.id.sp_color_black);
        String[] strings=new String[]{"全部","汪汪","喵喵","其他"};
        // item_select styles the closed spinner and item_drop the open list; the entries'
        // positions 0 to 3 are what the pet-type broadcast carries.
        ArrayAdapter adapter=new ArrayAdapter(mContext, R.layout.item_select,strings);
        adapter.setDropDownViewResource(R.layout.item_drop);
        sp_color_black.setAdapter(adapter);


        sp_color_black.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A spinner measured before it lays out its rows (as when this view is built again)
                // reports the selection without a view.
                TextView textView=(TextView) view;
                if (textView != null) {
                    textView.setTextColor(Color.BLACK);
                    textView.setTextSize(20);
                    textView.setGravity(Gravity.CENTER);
                }

                // Indexes a separate resource array by the same position, so that array needs at
                // least four entries or this line throws for position 3.
                String[] strings=getResources().getStringArray(R.array.spinarr_type_pet);
                String select=strings[position];

                if (select.equals("黑色")){

                }else if (select.equals("白色")){

                }else if (select.equals("蓝色")){

                }

                Log.e("Home","type:"+position);
                // Sends the raw position; each HomePagerFragment maps 0 to 3 onto "", "wang",
                // "miao" and "other" and reloads page one. setPackage keeps the broadcast inside
                // this app.
                Intent intent = new Intent();
                intent.setAction("com.pet.type.change.fragment.BroadcastFragment");
                intent.setPackage(mContext.getPackageName());
                intent.putExtra("pettype", position);
                mContext.sendBroadcast(intent);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_location =  (Button)view.findViewById(R.id.btn_location);
        btn_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //●●地点选择处理
                Intent it = new Intent(mContext,ChoseCityActivity.class);
                // Request code 1003 is matched in onActivityResult to read the chosen city back.
                startActivityForResult(it,1003);
            }
        });

        //自定义图标
        drawable = getResources().getDrawable(R.drawable.an_image);
        //这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth()-10, drawable.getMinimumHeight()-10);
        btn_location.setCompoundDrawables(null, null, drawable, null);

        //搜索条
        setHasOptionsMenu(true);
        btn_search = (Button) view.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索处理
                Intent intent = new Intent(mContext,SearchActivity.class);
                startActivity(intent);
            }
        });

        // The child fragment manager is used because the pages are nested inside this fragment.
        final HomePagerAdapter pagerAdapter= new HomePagerAdapter(getChildFragmentManager());

        if (fragments.isEmpty()) {
            fragments.add(HomePagerFragment.createInstance(0));
            fragments.add(HomePagerFragment.createInstance(1));
            fragments.add(HomePagerFragment.createInstance(2));
        }

        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());

        pagerAdapter.addFragment(fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPagetOnPagerChangedLisenter());

        // setupWithViewPager fills the tab strip from the adapter, so the tab labels come from
        // HomePagerAdapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setCurrentItem(0);

        // With three pages and a limit of 3, swiping never destroys a page, so every page keeps
        // its receivers registered and all three reload on a city or pet-type change.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // On failure the button text and city are left as they were and no broadcast goes out, so
        // the pages keep the city code they already have.
        if (rCode != AMapException.CODE_AMAP_SUCCESS) {
            return;
        }
        choosecityInfo.cityname = result.getRegeocodeAddress().getCity();
        choosecityInfo.code = result.getRegeocodeAddress().getCityCode();
        Log.e("*************", ""+choosecityInfo.cityname);
        btn_location.setText(choosecityInfo.cityname);
        //各列表页可能尚未注册广播,首次加载时读取此值
        App.getInstance().globalCityCode = choosecityInfo.code;

        // The broadcast makes pages that already exist reload page one with the new code.
        Intent intent = new Intent();
        intent.setAction("com.city.code.change.fragment.BroadcastFragment");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("citycode", choosecityInfo.code);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        Log.e("*************", ""+choosecityInfo.cityname);
    }

    /**
     * Only logs paging events; tab switching itself is wired by setupWithViewPager.
     */
    class ViewPagetOnPagerChangedLisenter implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

            Log.e("CHANGE", "onPageScrooled:" + arg0);
        }

        @Override
        public void onPageSelected(int arg0) {
            Log.e("CHANGE", "onPageSelected:" + arg0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

            Log.e("CHANGE", "onPageScrollStateChanged:" + arg0);
        }

    }




    // ========================================================================================
    private static final int REQUEST_ACCESS_LOCATION_PERM = 2;

    private Button btn_location,btn_search;
    //定位功能
    private void getLocation() {
        // Each flag is true when that permission is missing; both missing gives a two-item request
        // list.
        boolean perFine = (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED);
        boolean perCoarse = (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED);

        List<String> permissions = new ArrayList<>();
        if (perFine) {
            permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (perCoarse) {
            permissions.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // With both granted, the lookup starts at once; otherwise a rationale dialog comes first
        // and the system prompt appears only after 开启 is pressed.
        if (permissions.size() == 0) {
            getLocationLL();
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setTitle("流浪宠物App将使用 位置信息")
                    .setMessage("为了向您提供周围的动态信息，请允许流浪宠物App访问位置信息，您可以通过系统 设置 进行权限管理")
                    .setIcon(null)
                    .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Calling requestPermissions on the fragment routes the answer back to
                            // this fragment's onRequestPermissionsResult with
                            // REQUEST_ACCESS_LOCATION_PERM.
                            HomeFragment.this.requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_ACCESS_LOCATION_PERM);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining reuses the denied branch: the empty result arrays fail the
                            // length check in onRequestPermissionsResult, so the Shanghai fallback
                            // applies.
                            onRequestPermissionsResult(REQUEST_ACCESS_LOCATION_PERM, new String[0], new int[0]);
                        }
                    })
                    .create().show();
            Log.d("*************", "没有定位权限");
        }
    }

    private void getLocationLL() {
        Log.d("*************", "获取定位权限1 - 开始");
        Location location = getLastKnownLocation();
        if (location != null) {
            String latLng = "维度：" + location.getLatitude() + "\n经度：" + location.getLongitude();
            Log.d("*************", "经纬度：" + latLng);
            LatLonPoint point = new LatLonPoint(location.getLatitude(),location.getLongitude());
            // The point is stored with setLoaInfo before the asynchronous query, so the 附近 page,
            // which reads it through getLoaInfo, has coordinates even if geocoding later fails.
            RegeocodeQuery query = new RegeocodeQuery(point, 200,
                    GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            sharedPreferencesHelper.setLoaInfo(point);
            geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
        } else {
            //上海
            choosecityInfo.cityname = "上海市";
            choosecityInfo.code = "021";
            App.getInstance().globalCityCode = "021";
            Intent intent = new Intent();
            intent.setAction("com.city.code.change.fragment.BroadcastFragment");
            intent.setPackage(mContext.getPackageName());
            intent.putExtra("citycode", choosecityInfo.code);
            mContext.sendBroadcast(intent);
            Toast.makeText(mContext, "位置信息获取失败",Toast.LENGTH_SHORT).show();
            Log.d("*************", "获取定位权限7 - 位置获取失败");
        }
    }

    private Location getLastKnownLocation() {
        // getProviders(true) lists only enabled providers; with none enabled, the loop is skipped
        // and null is returned, which sends getLocationLL into its fallback.
        LocationManager locationManager = (LocationManager) mContext.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            @SuppressLint("MissingPermission") Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the fix with the smallest accuracy radius, which is the most precise one.
            // Example: a gps fix at 15 m and a network fix at 60 m yield the gps fix in either
            // order. A null from an earlier provider is replaced by the first non-null fix.
            if (bestLocation == null || (location != null && location.getAccuracy() < bestLocation.getAccuracy())) {
                bestLocation = location;
            }
        }
        return bestLocation;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ACCESS_LOCATION_PERM:
                // Only the first result decides, so granting the first requested permission is
                // enough even when a second one was asked for.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("*************", "同意定位权限");
                    getLocationLL();

                } else {
                    Toast.makeText(mContext, "未同意获取定位权限", Toast.LENGTH_SHORT).show();
                    //上海
                    choosecityInfo.cityname = "上海市";
                    choosecityInfo.code = "021";
                    App.getInstance().globalCityCode = "021";
                    ((HomePagerFragment)fragments.get(tabLayout.getSelectedTabPosition())).uploadHomeInfo(true);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data is applied, whatever its resultCode. This path does not set
        // the app-wide code; each page's CityCodeChangeReceiver does that when the broadcast
        // arrives.
        if (requestCode == 1003) {
            if (data != null) {
                choosecityInfo.cityname = data.getStringExtra("cityname");
                choosecityInfo.code = data.getStringExtra("citycode");
                btn_location.setText(choosecityInfo.cityname);
                Log.e("HomeFragment","code"+ choosecityInfo.code);
                Intent intent = new Intent();
                intent.setAction("com.city.code.change.fragment.BroadcastFragment");
                intent.setPackage(mContext.getPackageName());
                intent.putExtra("citycode", choosecityInfo.code);
                mContext.sendBroadcast(intent);
            }
        }
    }

}
