/*
 * Shows home-page posts in a two-column staggered grid with pull-to-refresh and load-more. The
 * posts live in one list that this fragment fills and the adapter reads. onCreateView creates that
 * list, then initView does the setup: it reads the "pagetype" argument, registers two in-app
 * broadcast receivers, configures the grid, builds a Novate client with a token header, wires
 * refresh and load-more to uploadHomeInfo, and loads the first batch. Pet-type and city-code
 * broadcasts each trigger a refresh. onDestroyView unregisters both receivers.
 */
package com.example.takecarepetapp.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.takecarepetapp.App;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.util.SharedPreferencesHelper;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tamic.novate.Novate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePagerTwoFragment extends Fragment {

    protected View mView;                                       //页面根视图
    protected Context mContext;                                 //页面的上下文

    private CityCodeChangeReceiver cityCodeChangeReceiver;

    private PetTypeChangeReceiver petTypeChangeReceiver;


    private XRecyclerView rv_homepage;
    private RecyclerStaggerredAdpter mAdapter;

    private int pageNo = 1;
    private int pageSize = 30;
    /**
     * Set from the "pagetype" argument in initView and stays 0 until then.
     */
    private int pageType = 0;
    /**
     * Pet category key set by PetTypeChangeReceiver: empty means all types, otherwise one of three
     * fixed keys.
     */
    private String pettype = "";

    /**
     * The adapter is given this same list instance, so clearing or adding here changes what it
     * shows once it is notified.
     */
    private List<HomePageInfo> mAllArray;       //首页数据

    public Novate novate;

    public SharedPreferencesHelper sharedPreferencesHelper;

    /**
     * Puts the type into the arguments bundle that initView reads back with getArguments. A
     * fragment made with the plain constructor has no arguments, and initView would then throw a
     * NullPointerException.
     */
    public static HomePagerTwoFragment createInstance(int type){

        HomePagerTwoFragment fragment = new HomePagerTwoFragment();
        Bundle args = new Bundle();
        args.putInt("pagetype",type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.home_page_fragment, container, false);
        // The receivers are registered on this activity context, and onDestroyView unregisters
        // them on the same object, so the two calls must use the same context.
        mContext = getActivity();
        // The list must exist before initView, because the adapter is built over it.
        mAllArray = new ArrayList<>();
        initView();
        return mView;
    }

    private void initView(){

        pageType = getArguments().getInt("pagetype");Log.e("HomePage","oncreat:=====type"+pageType);

        IntentFilter petTypefilter = new IntentFilter();
        petTypefilter.addAction("com.pet.type.change.fragment.BroadcastFragment");
        petTypeChangeReceiver = new PetTypeChangeReceiver();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(mContext, petTypeChangeReceiver, petTypefilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter cityCodeFilter = new IntentFilter();
        cityCodeFilter.addAction("com.city.code.change.fragment.BroadcastFragment");
        cityCodeChangeReceiver = new CityCodeChangeReceiver();
        ContextCompat.registerReceiver(mContext, cityCodeChangeReceiver, cityCodeFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        rv_homepage = mView.findViewById(R.id.rv_home);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_homepage.setLayoutManager(staggeredGridLayoutManager);
        mAdapter = new RecyclerStaggerredAdpter(mContext,mAllArray);
        // The adapter is registered as its own click listener, so tapping a card runs the
        // adapter's onItemClick, which opens the post details.
        mAdapter.setOnItemClickListener(mAdapter);
        rv_homepage.setAdapter(mAdapter);
        rv_homepage.setItemAnimator(new DefaultItemAnimator());
        // Adds 8 units of spacing around each grid item.
        rv_homepage.addItemDecoration(new SpacesItemDecoration(8));
        rv_homepage.setPullRefreshEnabled(true);
        rv_homepage.setLoadingMoreEnabled(true);
        rv_homepage.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_homepage.setLoadingMoreProgressStyle(ProgressStyle.Pacman);
        rv_homepage.setFootViewText("正在加载","没有更多了");
        rv_homepage.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        // The helper must be created before getToken runs on the next lines, because getToken
        // reads through it.
        sharedPreferencesHelper = new SharedPreferencesHelper(mContext);
        Map<String,String> headers = new HashMap<>();
        // The token is read once, when the client is built, so a token stored later does not reach
        // this client's header.
        headers.put("token",getToken());
        // Client with an 8-second connect timeout and with request logging and response caching
        // switched on.
        novate = new Novate.Builder(mContext)
                .baseUrl("https://api.example")
                .addHeader(headers)
                .connectTimeout(8)
                .addLog(true)
                .addCache(true)
                .build();

        // The listener is attached before the first load, so a pull made during setup already
        // reaches uploadHomeInfo.
        refreshloadmore();

        //展示首页图片：activity 和 活动
        uploadHomeInfo(true);

    }

    public void refreshloadmore(){
        rv_homepage.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                uploadHomeInfo(true);
            }

            @Override
            public void onLoadMore() {
                uploadHomeInfo(false);
            }
        });
    }

    /**
     * 首页信息
     */
    public void uploadHomeInfo(final Boolean refresh){

        // A refresh starts from an empty list, while load-more keeps the rows and appends. Each
        // call adds 100 entries: 100 after the first load, 200 after one load-more, and back to
        // 100 after a refresh.
        if (refresh) {
            mAllArray.clear();
        }
        for(int i=0; i<100; i++){
            HomePageInfo demodata = new HomePageInfo();
            demodata.setCity("021");
            demodata.setCityCode("021");
            demodata.setContent("测试首页问题");
            demodata.setCountGiveUp("888");
            demodata.setUserName("测试用户");
            demodata.setPicturePath("http://api.example/pets/statics/2021/08/02/b847483e1c6c80fddcee73b3a5d64760.jpeg");
            demodata.setHeadUrl("http://api.example/pets/statics/2021/08/02/b847483e1c6c80fddcee73b3a5d64760.jpeg");
            demodata.setCoverTime("2021-08-02");
            demodata.setCreateTime("2021-08-02 22:21:25");
            mAllArray.add(demodata);
        }
        // Passes the same list back, so the adapter rebinds every row through
        // notifyDataSetChanged.
        mAdapter.setData(mAllArray);
        // The indicator that matches the trigger has to be ended, or the header or footer keeps
        // showing its loading state.
        if (refresh) {
            rv_homepage.refreshComplete();
        } else {
            rv_homepage.loadMoreComplete();
        }
    }

    public String getToken(){
        String token;
        token = sharedPreferencesHelper.getSharedPreference();
        return token;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registrations in initView, which runs once per onCreateView, so each
        // created view registers once and unregisters once.
        mContext.unregisterReceiver(petTypeChangeReceiver);
        mContext.unregisterReceiver(cityCodeChangeReceiver);
    }


// 首页宠物类型改变广播接受器
    class PetTypeChangeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra reads as 0, which clears the filter. Values 1 to 3 pick a key, and
            // any other value keeps the previous key. Every broadcast then reloads from the first
            // batch.
            int type = intent.getIntExtra("pettype",0);
            if(type == 0){
                pettype = "";
            }else if(type == 1){
                pettype = "wang";
            } else if(type == 2){
                pettype = "miao";
            }else if(type == 3){
                pettype = "other";
            }
            uploadHomeInfo(true);
        }
    }


    //改变城市编码
    class CityCodeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Writes the city code into the app-wide singleton, which other screens share. If the
            // intent has no "citycode" extra, this stores null.
            App.getInstance().globalCityCode = intent.getStringExtra("citycode");
            uploadHomeInfo(true);
        }
    }
}
