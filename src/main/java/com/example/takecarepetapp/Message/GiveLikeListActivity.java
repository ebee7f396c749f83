package com.example.takecarepetapp.Message;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.home.SpacesItemDecoration;
import com.example.takecarepetapp.util.BaseActivity;
import com.example.takecarepetapp.util.GiveLikeResult;
import com.example.takecarepetapp.util.Tools;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tamic.novate.callback.RxStringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiveLikeListActivity extends BaseActivity {
    public static final String action = "jason.read.action";

    /**
     * 点赞列表适配器
     */
    private GiveLikeAdpter mAdapter;

    /**
     * recyclerview部件
     */
    private XRecyclerView recyclerView;

    /**
     * 现在页数
     */
    private int pageNo = 1;

    /**
     * 每页数量
     */
    private int pageSize = 30;

    /**
     * 返回按钮
     */
    private ImageButton bt_backA;

    /**
     * 列表数据
     */
    private List<GiveLikeInfo> mAllArray;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_givelike);
        recyclerView = findViewById(R.id.rv_givelike);

        /*
        初始化列表
         */
        mAllArray = new ArrayList<>();

        /**
         * 设置recyclerview布局样式为错落有致的样式
         * 样式参数分别为：
         * 1、列数
         * 2、排列方式StaggeredGridLayoutManager.HORIZONTAL:水平
         *            StaggeredGridLayoutManager.VERTICAL:垂直
         */
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        /**
         * 创建自定义的适配器
         */
        mAdapter = new GiveLikeAdpter(mContext, mAllArray);
        /**
         * 注册列表项点击的监听器
         */
        mAdapter.setOnItemClickListener(mAdapter);
        /**
         * 设置适配器
         */
        recyclerView.setAdapter(mAdapter);
        /**
         * 设置列表动画
         */
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        /*
        创建item间的间隔
         */
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.Pacman);
        recyclerView.setFootViewText("正在加载", "没有更多了");
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);


        /**
         * 返回按钮
         */
        bt_backA = findViewById(R.id.btn_back_givelike);
        bt_backA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = new Intent(action);
        intent.putExtra("readType", "g");
        mContext.sendBroadcast(intent);

        refreshloadmore();
        uploadHomeInfo(true);
    }


    /**
     * 列表刷新与加载更多监听器
     */
    public void refreshloadmore() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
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
     * 刷新信息
     *
     * @param loadType 加载类型，true--刷新 false--上拉加载更多
     */
    public void uploadHomeInfo(Boolean loadType) {
        if (loadType == true) {
            pageNo = 1;
        } else {
            pageNo = pageNo + 1;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("page", pageNo);//页码
        map.put("pageSize", pageSize);//每页面显示条数
        map.put("giveUp","1");
        Log.e("11111", "222222:" + map);
        String json = new Gson().toJson(map);
        Log.e("11111", "222222:" + json);

        novate.rxJson("/pets/tDynamics/selectAllByUserIdAndGiveUp", json, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Log.e("homeinfo", "info:" + response);
                GiveLikeResult listResult = JSONObject.parseObject(response, GiveLikeResult.class);
                if (listResult.getCode() == 0) {
                    if (loadType == true) {
                        mAllArray.clear();
                        mAllArray = listResult.getData();
                        mAdapter.setData(mAllArray);
                    } else {

                        List<GiveLikeInfo> list = new ArrayList<>();
                        list = listResult.getData();
                        if (list.size() != 0) {
                            mAllArray.addAll(list);
                            mAdapter.setData(mAllArray);
                        }
                    }
                } else {
                    Tools.showToast(mContext, listResult.getStatus());
                    if (!loadType) pageNo--;
                }
                recyclerView.refreshComplete();
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                recyclerView.refreshComplete();
                if (!loadType) pageNo--;
                Tools.showToast(mContext, e.getMessage());
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                recyclerView.refreshComplete();
                if (!loadType) pageNo--;
            }
        });
    }
}
