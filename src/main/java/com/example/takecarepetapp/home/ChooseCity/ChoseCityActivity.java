/*
 * Shows a province-grouped city picker and returns the chosen city to the caller as an activity
 * result. onCreate fills groupArray and childArray, hands them to ChooseCityELAdapter, then adds a
 * header with six hot-city buttons and a location button. initHotCityInfo must run after that
 * header is inflated. The located city comes from an asynchronous AMap reverse geocode of the
 * point that getLatLonInfo returns, which rewrites the shared loc_cityInfo on success. Each of the
 * three selection paths (child row, hot city, located city) puts cityname and citycode extras
 * under result code 1003 and finishes.
 */
package com.example.takecarepetapp.home.ChooseCity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.util.BaseActivity;

import java.util.ArrayList;
import java.util.List;

//选择城市界面
public class ChoseCityActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener {
    private ImageButton btn_back_givelike;
    //选择城市的可打开列表
    private ExpandableListView exlist_choosecity;
    private ChooseCityELAdapter chooseCityELAdapter;
    //组名数组
    private List<String> groupArray;
    //市级数组
    private List<List<CityInfo>> childArray;
    //热门城市数组
    private List<CityInfo> hotcityarr;
    private View headerView;
    //高德地址位置查询
    private GeocodeSearch geocoderSearch;
    /**
     * Starts as the placeholder with code "0", which onClick uses to tell an unresolved location
     * from a real one. onRegeocodeSearched overwrites both fields in place on success.
     */
    private CityInfo loc_cityInfo;
    private TextView location_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosecity);
        loc_cityInfo=new CityInfo("未知","0");
        exlist_choosecity=findViewById(R.id.exlist_choosecity);
        groupArray=new ArrayList<>();
        childArray=new ArrayList<>();
        btn_back_givelike=(ImageButton)findViewById(R.id.btn_back_givelike);
        btn_back_givelike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //传入数据
        initdata();
        //生成Adapter
        chooseCityELAdapter=new ChooseCityELAdapter(mContext,groupArray,childArray);
        // initdata has already filled the lists, and the adapter shares the same list objects that
        // onChildClick indexes below.
        exlist_choosecity.setAdapter(chooseCityELAdapter);
        //设置二级选题事件
        exlist_choosecity.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i,int i1, long l) {
                //单击二级菜单，返回所选城市
                Intent intent;
                intent=new Intent();
                // The group and child positions index childArray directly, matching the rows the
                // adapter drew.
                CityInfo mcity=childArray.get(i).get(i1);
                intent.putExtra("cityname",mcity.cityname);
                intent.putExtra("citycode",mcity.code);
                // Result code 1003 is shared by every selection path, so the caller tells choices
                // apart only by the cityname and citycode extras.
                setResult(1003,intent);
                finish();
                return true;
            }
        });
        // The header is inflated with a null parent, and initHotCityInfo looks up its buttons, so
        // that call has to come after this line.
        headerView=getLayoutInflater().inflate(R.layout.choose_city_header,null);
        //添加HeaderView
        exlist_choosecity.addHeaderView(headerView);
        initHotCityInfo();
    }
    /**
     * Each addInfo call appends a group name and its city list together, so this order is the
     * display order and groupArray index i always matches childArray index i.
     */
    private void initdata(){
        addInfo("北京市",CityInfo.beijingArray());
        addInfo("上海市",CityInfo.shanghaiArray());
        addInfo("天津市",CityInfo.tianjingArray());
        addInfo("重庆市",CityInfo.chongqingArray());
        addInfo("江苏省",CityInfo.jiangsuArray());
        addInfo("浙江省",CityInfo.zhejiangArray());
        addInfo("广东省",CityInfo.guangdongArray());
        addInfo("河南省",CityInfo.henanArray());
        addInfo("四川省",CityInfo.sichuanArray());
        addInfo("黑龙江省",CityInfo.heilongjiangArray());
        addInfo("吉林省",CityInfo.jilinArray());
        addInfo("辽宁省",CityInfo.liaoningArray());
        addInfo("湖北省",CityInfo.hubeiArray());
        addInfo("山东省",CityInfo.shandongArray());
        addInfo("陕西省",CityInfo.shanxiArray());
        addInfo("贵州省",CityInfo.guizhouArray());
        addInfo("安徽省",CityInfo.anhuiArray());
        addInfo("福建省",CityInfo.fujianArray());
        addInfo("湖南省",CityInfo.hunanArray());
        addInfo("海南省",CityInfo.hainanArray());
        addInfo("青海省",CityInfo.qinghaiArray());
        addInfo("西藏自治区",CityInfo.xizangArray());
        addInfo("新疆维吾尔自治区",CityInfo.xinjiangArray());
        addInfo("内蒙古自治区",CityInfo.neimengguArray());
        addInfo("广西壮族自治区",CityInfo.guangxiArray());
        addInfo("宁夏回族自治区",CityInfo.ningxiaArray());
        addInfo("澳门特别行政区",CityInfo.aomenArray());
        addInfo("香港特别行政区",CityInfo.xianggangArray());
        addInfo("江西省",CityInfo.jiangxiArray());
        addInfo("河北省",CityInfo.hebeiArray());
        addInfo("台湾省",CityInfo.taiwanArray());
        addInfo("甘肃省",CityInfo.gansuArray());
        addInfo("山西省",CityInfo.shanximountainArray());
        addInfo("云南省",CityInfo.yunnanArray());

    }
    /**
     * The elements are copied into a new list, so later changes to city_arr_temp leave the
     * adapter's data alone, but the CityInfo objects themselves are shared.
     */
    private void addInfo(String group, ArrayList<CityInfo> city_arr_temp){
        this.groupArray.add(group);
        List<CityInfo> arr_temp=new ArrayList<>();
        for (int i=0;i<city_arr_temp.size();i++){
            arr_temp.add(city_arr_temp.get(i));
        }
        this.childArray.add(arr_temp);
    }
    private void initHotCityInfo(){
        // The six entries feed the six header buttons by index 0 to 5, and fewer entries would
        // make the get calls below throw.
        hotcityarr=new ArrayList<>();
        hotcityarr.add(new CityInfo("北京市","010"));
        hotcityarr.add(new CityInfo("上海市","021"));
        hotcityarr.add(new CityInfo("广州市","020"));
        hotcityarr.add(new CityInfo("杭州市","0571"));
        hotcityarr.add(new CityInfo("成都市","028"));
        hotcityarr.add(new CityInfo("武汉市","027"));
        TextView hot_one=(TextView) headerView.findViewById(R.id.hot_city_one);
        hot_one.setOnClickListener(this);
        hot_one.setText(hotcityarr.get(0).cityname);
        TextView hot_two=(TextView) headerView.findViewById(R.id.hot_city_two);
        hot_two.setOnClickListener(this);
        hot_two.setText(hotcityarr.get(1).cityname);
        TextView hot_three=(TextView) headerView.findViewById(R.id.hot_city_three);
        hot_three.setOnClickListener(this);
        hot_three.setText(hotcityarr.get(2).cityname);
        TextView hot_four=(TextView) headerView.findViewById(R.id.hot_city_four);
        hot_four.setOnClickListener(this);
        hot_four.setText(hotcityarr.get(3).cityname);
        TextView hot_five=(TextView) headerView.findViewById(R.id.hot_city_five);
        hot_five.setOnClickListener(this);
        hot_five.setText(hotcityarr.get(4).cityname);
        TextView hot_six=(TextView) headerView.findViewById(R.id.hot_city_six);
        hot_six.setOnClickListener(this);
        hot_six.setText(hotcityarr.get(5).cityname);
        //定位城市按钮
        location_btn=headerView.findViewById(R.id.location_btn);
        location_btn.setOnClickListener(this);
        //获取当前城市位置信息
        try {
            // The GeocodeSearch constructor can throw AMapException, and the catch below then
            // skips the lookup and leaves loc_cityInfo as the placeholder.
            geocoderSearch=new GeocodeSearch(this.mContext);
            geocoderSearch.setOnGeocodeSearchListener(this);

            LatLonPoint mylonplat=getLatLonInfo();
            // A zero in either coordinate is taken to mean there is no fix, so no query is sent
            // and the location button keeps refusing clicks.
            if (mylonplat.getLatitude()==0 || mylonplat.getLongitude()==0)
            {
                //如果定位没有成功
                loc_cityInfo=new CityInfo("未知","0");
            }else {
                // Reverse-geocodes the point with a search radius of 200 in AMap coordinates, and
                // the answer arrives later in onRegeocodeSearched because this activity is the
                // listener.
                RegeocodeQuery query=new RegeocodeQuery(mylonplat,200,GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);
            }
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }
    /**
     * Forward geocoding is never requested here, so this callback has nothing to do.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // On any non-success code loc_cityInfo keeps its placeholder and the button text is left
        // unchanged.
        if (i != AMapException.CODE_AMAP_SUCCESS) {
            return;
        }
        // The fields are overwritten in place rather than the object being replaced, and once code
        // is no longer "0" onClick accepts the location button.
        loc_cityInfo.cityname=regeocodeResult.getRegeocodeAddress().getCity();
        loc_cityInfo.code=regeocodeResult.getRegeocodeAddress().getCityCode();
        location_btn.setText(loc_cityInfo.cityname);
    }

    @Override
    public void onClick(View view) {
        //单击热门城市，返回所选城市
        if(view.getId()==R.id.hot_city_one || view.getId()==R.id.hot_city_two||
                view.getId()==R.id.hot_city_three||view.getId()==R.id.hot_city_four||
                view.getId()==R.id.hot_city_five||view.getId()==R.id.hot_city_six )
        {
            // The index comes from the clicked view's tag, which must parse to a number from 0 to
            // 5 matching hotcityarr, or this line throws.
            int pos=Integer.parseInt(view.getTag().toString());
            Intent intent=new Intent();
            intent.putExtra("cityname",hotcityarr.get(pos).cityname);
            intent.putExtra("citycode",hotcityarr.get(pos).code);
            setResult(1003,intent);
            finish();
        }
        else if(view.getId()==R.id.location_btn)
        {
            // Code "0" marks an unresolved location, whether left from onCreate or from a failed
            // fix, so the user gets a message instead of a result.
            if (loc_cityInfo.code.equals("0"))
            {
                showInfo("城市为未知,不能点击");
            }
            else
            {
                Intent intent=new Intent();
                intent.putExtra("cityname",loc_cityInfo.cityname);
                intent.putExtra("citycode",loc_cityInfo.code);
                setResult(1003,intent);
                finish();
            }
        }

    }
}
