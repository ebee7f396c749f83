/*
 * Builds a form for posting a pet sighting: a description, the date it was found, a pet type, a
 * map location and photos. A location picked in PositioningActivity starts an AMap reverse
 * geocode, and its callback stores findResult and shows province, city and district. Photos come
 * from a multi-select picker and an image viewer, and are kept in mPicList, which the grid adapter
 * shares. Publishing checks the form, uploads the image files first, then joins the returned URLs
 * and posts the post as JSON, so a location, a finished geocode and at least one photo must exist
 * before release.
 */
package com.example.takecarepetapp.ReleaseActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.ReleaseActivity.gaodeMap.PositioningActivity;
import com.example.takecarepetapp.util.BaseActivity;
import com.example.takecarepetapp.util.BasisTimesUtils;
import com.example.takecarepetapp.util.JSONHelper;
import com.example.takecarepetapp.util.Tools;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tamic.novate.callback.RxStringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own AMap geocode listener, but only the reverse-geocode callback does any work.
 */
public class ReleaseActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {
    private static final String TAG = "ReleaseActivity";
    /**
     * Local paths of the chosen compressed images; the grid adapter holds this same list instance,
     * and on release each path is sent as a file part.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    private Button btn_adinfo;
    private Button btn_position;
    private Button btn_ymdchoose;
    private Spinner sp_choose_retype;
    private GridView gridView;
    private GridViewAdapter mGridViewAddImgAdapter;

    /**
     * Chosen point; it starts at (0,0), and releseDynamic treats a latitude of 0 as no location.
     */
    private LatLng mlatlng;
    private GeocodeSearch geocoderSearch;
    /**
     * Reverse-geocode result for mlatlng; it is reset to null whenever a new point arrives, so
     * city data from an older point cannot be posted.
     */
    private RegeocodeResult findResult;

    private Button btn_release;
    private EditText et_release_content;

    private PoiItem poiItem;
    /**
     * Pet type sent to the server; it follows spinner positions 0, 1 and 2 as wang, miao and
     * other, and defaults to wang.
     */
    private String typestr = "wang";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_release);
        try {
            geocoderSearch = new GeocodeSearch(mContext);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // Registers this activity so that getFromLocationAsyn results reach onRegeocodeSearched.
        geocoderSearch.setOnGeocodeSearchListener(this);
        mlatlng = new LatLng(0,0);


        et_release_content = findViewById(R.id.release_content_et);

        btn_ymdchoose = findViewById(R.id.btn_findtime);
        // The date button starts at the device's current year-month-day, the same form the click
        // handler parses back.
        btn_ymdchoose.setText(BasisTimesUtils.getDeviceTimeOfYMD());
        btn_ymdchoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar cal = Calendar.getInstance();
                String str = btn_ymdchoose.getText().toString();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date=new Date();
                try{
                    // If parsing fails, date keeps the current time, so the picker opens on today.
                    date=sdf.parse(str);
                }catch(Exception e){
                }
                cal.setTime(date);
                BasisTimesUtils.showDatePickerDialog(mContext, BasisTimesUtils.THEME_HOLO_DARK, "请选择发现日期", cal.get(Calendar.YEAR),cal.get(Calendar.MONTH), cal.get(Calendar.DATE), new BasisTimesUtils.OnDatePickerListener() {
                    @Override
                    public void onConfirm(int year, int month, int day) {
                        // Parts are joined with hyphens and no zero padding, so a single-digit
                        // month or day stays one digit.
                        String s = year+"-"+month+"-"+day;
                        // Tools.timeCompare checks the chosen date against today's device date;
                        // when it returns false the button text is left unchanged and a message is
                        // shown instead.
                        if(Tools.timeCompare(s,BasisTimesUtils.getDeviceTimeOfYMD())){
                            btn_ymdchoose.setText(s);
                        }
                        else {
                            showInfo("选择的时间过大"+s);
                        }
                    }

                    @Override
                    public void onCancel() {
                        showInfo("cancle");
                    }
                });

            }
        });


        sp_choose_retype = findViewById(R.id.sp_choose_retype);
        // The order of these labels fixes the index mapping used for typestr below.
        String[] arr = new String[]{"汪汪","喵喵","其他"};

        ArrayAdapter<String> spinnerNumberAdapter = new ArrayAdapter<String>(mContext, R.layout.choose_spinner_item, arr);
        spinnerNumberAdapter.setDropDownViewResource(R.layout.item_drop);
        sp_choose_retype.setAdapter(spinnerNumberAdapter);
        sp_choose_retype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The cast holds only when the spinner item layout's root is a TextView; any other
                // view would throw ClassCastException.
                TextView textView = (TextView) view;
                //修改颜色
                textView.setTextColor(getResources().getColor(R.color.PostInfoGor));
                textView.setTextSize(20);//字体大小
                textView.setGravity(Gravity.RIGHT);
                String[] typearr = getResources().getStringArray(R.array.spinarr_type_pet);
                String str = typearr[i];
                if(str.equals("黑色")) {
                }
                else if (str.equals("白色")) {

                }
                else if (str.equals("蓝色")) {

                }
                // Maps the spinner position to the server type value; any other position leaves
                // typestr unchanged.
                if (i==0)typestr = "wang";
                else if (i == 1)typestr = "miao";
                else if (i == 2)typestr = "other";
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        gridView = findViewById(R.id.release_photo_gridView);


        btn_adinfo = findViewById(R.id.btn_location);
        btn_position = findViewById(R.id.btn_detailed);
        btn_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PositioningActivity.class);
                // Request code 1002 is matched in onActivityResult to read the chosen POI and its
                // coordinates.
                startActivityForResult(intent,1002);

            }
        });

        // Must run after gridView is looked up, because it sets the adapter and click listener on
        // it.
        initGridView();

        btn_release = (Button) findViewById(R.id.btn_release);
        btn_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releseDynamic();
            }
        });



        SharedPreferences base = mContext.getSharedPreferences("base", Context.MODE_PRIVATE);
        // Shows the stray-pet privacy warning once: the flag in the base preferences is cleared
        // right after the first display, and commit writes it synchronously.
        if(base.getBoolean("isFirstRelease",true)){
            new AlertDialog.Builder(this).setTitle("提示").setMessage("如果您分享的是周围流浪宠物的信息,在添加位置时,请勿过于详细,以免被不法分子和坏人利用~").setPositiveButton("确定",null).show();

            SharedPreferences.Editor edit = base.edit();
            edit.putBoolean("isFirstRelease",false);
            edit.commit();
        }

    }

    /**
     * Checks the form in order and stops at the first failure with a message: description present
     * and at most 500 characters, a detailed position picked, a non-zero latitude with a finished
     * geocode, and at least one image. Only then does it show loading and upload the images.
     */
    private void releseDynamic(){
        String content = et_release_content.getText().toString();
        if(content.length()==0||content==null){
            showInfo("描述信息不能为空");
            return;
        }
        // The limit counts Java string length, so 501 characters is rejected and the current count
        // is shown.
        if(content.length()>500){
            showInfo("描述信息不能超过500字,当前字数为"+content.length());
            return;
        }

        // The button keeps this prompt text until onActivityResult replaces it with POI text, so a
        // match means no place was picked.
        if(btn_position.getText().toString().equals("(点击添加发现的详细位置)")){
            showInfo("请添加发现的位置");
            return;
        }
        // findResult is null both before any pick and while a new reverse geocode is still
        // pending, so either case blocks release.
        if(mlatlng.latitude==0 || findResult == null){
            showInfo("请添加发现的位置");
            return;
        }
        if(mPicList.size()==0){
            showInfo("请添加图片");
            return;
        }
        showLoading();




        // Each stored path becomes a File part in grid order for the multipart upload.
        List<File> files = new ArrayList<>();
        for (int i = 0; i < mPicList.size(); i++) {
            String img = mPicList.get(i);
            File file = new File(img);
            files.add(file);
        }
        novate.rxUploadWithPartListByFile("/pets/files/uploadFile", files, new RxStringCallback() {
            @Override
            public void onStart(Object tag) {
                super.onStart(tag);

            }

            @Override
            public void onNext(Object tag, String string) {

                // The upload reply is expected to hold a numeric code, 0 meaning success, plus a
                // data array of objects with url fields.
                Map<String, Object> map = JSONHelper.jsonToMap(string);
                Object code = map.get("code");//0成功
                Log.e("上传图片",string);
                if(Integer.parseInt(code.toString())==0){
                    List<String> pictures = new ArrayList<>();
                    List<Map<String, Object>> urllist = JSONHelper.jsonToList(map.get("data").toString());
                    for (int i = 0; i < urllist.size(); i++) {
                        // Each returned relative url gets a fixed server prefix to make an
                        // absolute address.
                        pictures.add("http://app.example/pets" + urllist.get(i).get("url").toString());
                    }
                    //拼接图片
                    String urls = String.join(";", pictures);
                    // The URLs were joined with semicolons, so two URLs a and b become a;b.
                    // Loading stays visible here, and uploadDynamic hides it when the save request
                    // ends.
                    uploadDynamic(urls);//提交数据
                }else{
                    hideLoading();
                    // On a non-zero code the server's status text is shown and nothing is saved.
                    String status = map.get("status").toString();
                    showInfo(status);
                }


            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                // Both failure callbacks hide loading and show the tag followed by the error
                // message.
                hideLoading();
                showInfo(tag+e.getMessage());
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                hideLoading();
                showInfo(tag+e.getMessage());
            }
        });

    }


    /**
     * Second publish step: reads the form fields again, adds the geocoded city and the joined
     * picture URLs to a flat string map, serialises it with Gson and posts it as a JSON body.
     */
    private void uploadDynamic(String urls){
        String content = et_release_content.getText().toString();
        String position = btn_position.getText().toString();
        String time = btn_ymdchoose.getText().toString();


        // findResult is assigned only in onRegeocodeSearched; releseDynamic does not start
        // until the reverse geocode for the chosen point has returned.
        String city = findResult.getRegeocodeAddress().getCity();
        // City code comes from the same geocode result as the city, so both match the chosen
        // point.
        String citycode = findResult.getRegeocodeAddress().getCityCode();

        Map<String, String> params = new HashMap<>();
        params.put("content", content);//描述
        params.put("picturePath", urls);//图片

        // Coordinates are sent as decimal strings made by String.valueOf, so 30.5 becomes "30.5".
        params.put("longitude", String.valueOf(mlatlng.longitude));//经度
        params.put("latitude", String.valueOf(mlatlng.latitude));//纬度
        params.put("city", city);//城市
        // detailAddress is the POI text that onActivityResult put on the position button.
        params.put("detailAddress", position);//详细位置
        params.put("coverTime", time);//发现日期
        params.put("cityCode",citycode);

        params.put("type",typestr);
        // dynamicType is a fixed value for every post made from this form.
        params.put("dynamicType","dynamic");

        Gson gson = new Gson();
        String json = gson.toJson(params);

        novate.rxJson("/pets/tDynamics/saveDynamics", json, new RxStringCallback() {

            @Override
            public void onNext(Object tag, String response) {
                Log.e("返回参数",response);
                Map<String, Object> map = JSONHelper.jsonToMap(response);
                Object code = map.get("code");//0成功
                // On code 0 loading is hidden and the activity closes; any other code keeps the
                // form open and shows the server status.
                if(Integer.parseInt(code.toString())==0){
                    hideLoading();
                    finish();
                    showInfo("发布成功");
                }else{
                    hideLoading();
                    String status = map.get("status").toString();
                    showInfo(status);
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                showInfo(tag+e.getMessage());
                hideLoading();
            }
            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                showInfo(tag+e.getMessage());
                hideLoading();
            }



        });
    }


    //初始化GridView加载图片
    private void initGridView() {
        // The adapter gets mPicList itself, so later in-place changes appear after
        // notifyDataSetChanged.
        mGridViewAddImgAdapter = new GridViewAdapter(mContext, mPicList);
        gridView.setAdapter(mGridViewAddImgAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last child acts as the add slot: if the list is already at the maximum it
                // opens the viewer, otherwise the picker allows only the remaining count, so with
                // a maximum of 9 and 3 chosen it allows 6.
                if (position == parent.getChildCount() - 1) {
                    if (mPicList.size() == MainConstant.MAX_SELECT_PIC_NUM) {
                        viewPluImg(position);//查看大图
                    } else {
                        //选择图片
                        selectPic(MainConstant.MAX_SELECT_PIC_NUM - mPicList.size());//先获取剩余可选的数量
                    }
                } else {
                    viewPluImg(position);//查看大图
                }
            }
        });
    }

    private void viewPluImg(int position) {
        // Passes the full path list and the tapped index; the viewer returns an edited list with
        // RESULT_CODE_VIEW_IMG, which onActivityResult applies.
        Intent intent = new Intent(mContext, PlusImageActivity.class);
        intent.putStringArrayListExtra(MainConstant.IMG_LIST, mPicList);
        intent.putExtra(MainConstant.POSITION, position);
        startActivityForResult(intent, MainConstant.REQUEST_CODE_MAIN);
    }


    private void selectPic(int maxTotal) {
        // The picker's selection comes back in onActivityResult under
        // PictureConfig.CHOOSE_REQUEST.
        PictureSelectorConfig.initMultiConfig(this, maxTotal);//启动相册多选配置
    }


    private void refreshAdapter(List<LocalMedia> picList) {
        for (LocalMedia localMedia : picList) {
            // Only compressed items are kept, by their compressed path; uncompressed picks are
            // dropped without notice.
            if (localMedia.isCompressed()) {
                String path = localMedia.getCompressPath();//压缩过的图片
                mPicList.add(path);
                mGridViewAddImgAdapter.notifyDataSetChanged();
            }
        }
    }

    //逆地址解析  根据经纬度获取位置信息
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // A failed search leaves findResult null, so release stays blocked until another point is
        // picked.
        if (i != AMapException.CODE_AMAP_SUCCESS) {
            return;
        }

        findResult = regeocodeResult;

        // The area label joins province, city and district with no separators.
        btn_adinfo.setText(regeocodeResult.getRegeocodeAddress().getProvince()+regeocodeResult.getRegeocodeAddress().getCity()+regeocodeResult.getRegeocodeAddress().getDistrict());
        // Logs every address field for debugging; it changes no state.
        Log.d("====", "11111-====\n"
                + regeocodeResult.getRegeocodeAddress().describeContents() + "\n"
                + regeocodeResult.getRegeocodeAddress().getProvince() + "\n"
                + regeocodeResult.getRegeocodeAddress().getCity() + "\n"
                + regeocodeResult.getRegeocodeAddress().getCityCode() + "\n"
                + regeocodeResult.getRegeocodeAddress().getAdCode() + "\n"
                + regeocodeResult.getRegeocodeAddress().getDistrict() + "\n"
                + regeocodeResult.getRegeocodeAddress().getTownship() + "\n"
                + regeocodeResult.getRegeocodeAddress().getNeighborhood() + "\n"
                + regeocodeResult.getRegeocodeAddress().getBuilding() + "\n"
                + regeocodeResult.getRegeocodeAddress().getStreetNumber() + "\n"
                + regeocodeResult.getRegeocodeAddress().getRoads() + "\n"
                + regeocodeResult.getRegeocodeAddress().getPois() + "\n"
                + regeocodeResult.getRegeocodeAddress().getCrossroads() + "\n"
                + regeocodeResult.getRegeocodeAddress().getBusinessAreas() + "\n"
                + regeocodeResult.getRegeocodeAddress().getAois() + "\n"
                + regeocodeResult.getRegeocodeAddress().getTowncode() + "\n"
                + regeocodeResult.getRegeocodeAddress().getCountry() + "\n"
                + regeocodeResult.getRegeocodeAddress().getCountryCode());

    }

    /**
     * Forward geocoding is never requested, so this callback has nothing to do.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }


    //获取所选照片获取详细位置信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1002 is the position picker; every other request code goes to the image branches
        // below.
        if(requestCode==1002){//上下文界面点击跳转获取位置信息

            if(data!=null){
                poiItem = data.getParcelableExtra("data");//获取到的PoiItem
                mlatlng = data.getParcelableExtra("ll");//获取到的经纬度
                // Clearing findResult before the new lookup makes releseDynamic wait for the
                // result that matches this point.
                findResult = null;

                // The lookup starts only when both coordinates are non-zero; otherwise findResult
                // stays null and release is refused.
                if(mlatlng.latitude!=0&&mlatlng.longitude!=0){//如果经纬度不为空,查找详细位置信息   逆地址解析
                    LatLonPoint llp = new LatLonPoint(mlatlng.latitude,mlatlng.longitude);
                    RegeocodeQuery query = new RegeocodeQuery(llp, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                    geocoderSearch.getFromLocationAsyn(query);
                }

                if(poiItem!=null){
                    // The snippet followed by the POI's toString replaces the prompt text that
                    // releseDynamic checks for.
                    btn_position.setText(poiItem.getSnippet()+poiItem.toString());//获取到的位置

                    Log.d("====", "pppppp-====\n"
                            + poiItem.getAdCode() + "\n"
                            + poiItem.getAdName() + "\n"
                            + poiItem.getBusinessArea() + "\n"
                            + poiItem.getCityCode() + "\n"
                            + poiItem.getCityName() + "\n"
                            + poiItem.getDirection() + "\n"
                            + poiItem.getDistance() + "\n"
                            + poiItem.getProvinceName() + "\n"
                            + poiItem.getSnippet() + "\n"
                            + poiItem.getTitle() + "\n" + poiItem.getTypeDes());

                }

            }
        }else{

            // Picker results are added only when the user confirmed with RESULT_OK.
            if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> picList = PictureSelector.obtainMultipleResult(data);
                refreshAdapter(picList);
            }

            if (requestCode == MainConstant.REQUEST_CODE_MAIN && resultCode == MainConstant.RESULT_CODE_VIEW_IMG) {//修改照片
                ArrayList<String> imgList = data.getStringArrayListExtra(MainConstant.IMG_LIST);
                // The returned list is copied into mPicList in place instead of swapping the
                // reference, because the adapter holds this same list.
                mPicList.clear();
                mPicList.addAll(imgList);
                mGridViewAddImgAdapter.notifyDataSetChanged();
            }

        }



    }


    // 触摸事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Passes every touch to Tools.hideInputWhenTouchOtherView, with the description field as
        // the excluded view, before normal dispatch continues.
        Tools.hideInputWhenTouchOtherView(this, ev, getExcludeTouchHideInputViews());
        return super.dispatchTouchEvent(ev);
    }
    //配置隐藏键盘的view
    private List<View> getExcludeTouchHideInputViews() {
        // Only the description field is excluded.
        List<View> list = new ArrayList<>();
        list.add(et_release_content);
        return list;
    }

}
