package com.example.takecarepetapp.Message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.example.takecarepetapp.My.MyEveryInfoActivity;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.home.HomePageInfo;
import com.example.takecarepetapp.home.SpacesItemDecoration;
import com.example.takecarepetapp.util.ListResulit;
import com.example.takecarepetapp.util.RespResult;
import com.example.takecarepetapp.util.SharedPreferencesHelper;
import com.example.takecarepetapp.util.Tools;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tamic.novate.Novate;
import com.tamic.novate.callback.RxStringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFragment extends Fragment implements View.OnClickListener {

    private LinearLayout bt_givelike;

    private LinearLayout bt_reply;

    private LinearLayout bt_fans;

    private View vw_unread_givelike;

    private View vw_unread_reply;

    private int pageNo = 1;
    private int pageSize = 30;

    /**
     * 帖子列表适配器
     */
    private MessageRecycleAdpter mAdapter;

    /**
     * recyclerview部件
     */
    private XRecyclerView lv_message_list;

    /**
     * 列表数据
     */
    private List<HomePageInfo> mAllArray;

    /**
     * 所在Activity
     */
    private Context mContext;

    public Novate novate;

    private View view;

    public SharedPreferencesHelper sharedPreferencesHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message, container, false);
        mContext = getContext();

        mAllArray = new ArrayList<>();

        lv_message_list = view.findViewById(R.id.rv_message_list);
        /**
         * 设置recyclerview布局样式为错落有致的样式
         * 样式参数分别为：
         * 1、列数
         * 2、排列方式StaggeredGridLayoutManager.HORIZONTAL:水平
         *            StaggeredGridLayoutManager.VERTICAL:垂直
         */
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        lv_message_list.setLayoutManager(layoutManager);
        /**
         * 创建自定义的适配器
         */
        mAdapter = new MessageRecycleAdpter(mContext, mAllArray);
        /**
         * 注册列表项点击的监听器
         */
        mAdapter.setOnItemClickListener(mAdapter);
        /**
         * 设置适配器
         */
        lv_message_list.setAdapter(mAdapter);
        /**
         * 设置列表动画
         */
        lv_message_list.setItemAnimator(new DefaultItemAnimator());

        /*
        创建item间的间隔
         */
        lv_message_list.addItemDecoration(new SpacesItemDecoration(8));
        lv_message_list.setPullRefreshEnabled(true);
        lv_message_list.setLoadingMoreEnabled(true);
        lv_message_list.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        lv_message_list.setLoadingMoreProgressStyle(ProgressStyle.Pacman);
        lv_message_list.setFootViewText("正在加载", "没有更多了");
        lv_message_list.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);


        sharedPreferencesHelper = new SharedPreferencesHelper(mContext);

        Map<String, String> header = new HashMap<>();
        header.put("token", getToken());
        novate = new Novate.Builder(mContext)
                .baseUrl("https://api.example")
                .addHeader(header)
                .connectTimeout(8)
                .addLog(true)
                .addCache(true)
                .build();

        refreshloadmore();
        uploadHomeInfo(true);


        bt_givelike = view.findViewById(R.id.give_like_lin);
        bt_reply = view.findViewById(R.id.replay_btn_lin);
        bt_fans = view.findViewById(R.id.fans_btn_lin);
        vw_unread_givelike = view.findViewById(R.id.vw_unread_givelike);
        vw_unread_reply = view.findViewById(R.id.vw_unread_reply);

        bt_givelike.setOnClickListener(this);
        bt_reply.setOnClickListener(this);
        bt_fans.setOnClickListener(this);


        if (sharedPreferencesHelper.getGiveLikeNumber() == 0) {
            vw_unread_givelike.setVisibility(View.INVISIBLE);
        } else {
            vw_unread_givelike.setVisibility(View.VISIBLE);
        }
        if (sharedPreferencesHelper.getReplyNumber() == 0) {
            vw_unread_reply.setVisibility(View.INVISIBLE);
        } else {
            vw_unread_reply.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("MessageFragment", "onResume:----------");
    }

    public void refreshloadmore() {
        lv_message_list.setLoadingListener(new XRecyclerView.LoadingListener() {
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

    public void uploadHomeInfo(Boolean loadType) {
        if (loadType == true) {
            pageNo = 1;
        } else {
            pageNo = pageNo + 1;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("page", pageNo);//页码
        map.put("pageSize", pageSize);//每页面显示条数
        Log.e("11111", "222222:" + map);
        String json = new Gson().toJson(map);
        Log.e("11111", "222222:" + json);

        novate.rxJson("/pets/otherUser/listAllByUserIdAndFollow", json, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Log.e("homeinfo", "info:" + response);
                RespResult respJson = JSONObject.parseObject(response, RespResult.class);
                if (respJson.getCode() == 0) {
                    ListResulit listResult = ((JSONObject) respJson.getData()).toJavaObject(ListResulit.class);
                    if (loadType == true) {
                        mAllArray.clear();
                        mAllArray = listResult.list;
                        mAdapter.setData(mAllArray);
                    } else {

                        List<HomePageInfo> list = new ArrayList<>();
                        list = listResult.list;
                        if (list.size() != 0) {
                            mAllArray.addAll(list);
                            mAdapter.setData(mAllArray);
                        }
                    }
                    Log.e("homeinfo", "mAllArray:" + mAllArray.size() + "|" + "ThreadName" + Thread.currentThread().getName());
                } else {
                    Tools.showToast(mContext, respJson.getStatus());
                    if (!loadType) pageNo--;
                }
                lv_message_list.refreshComplete();
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                lv_message_list.refreshComplete();
                if (!loadType) pageNo--;
                Tools.showToast(mContext, e.getMessage());
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                lv_message_list.refreshComplete();
                if (!loadType) pageNo--;
            }
        });
    }

    public void reUnreadUI(int number_a, int number_b) {
        Log.e("message", ":" + number_a + ":" + number_b);
        if (number_a == 0) {
            vw_unread_givelike.setVisibility(View.INVISIBLE);
        } else {
            vw_unread_givelike.setVisibility(View.VISIBLE);
        }
        if (number_b == 0) {
            vw_unread_reply.setVisibility(View.INVISIBLE);
        } else {
            vw_unread_reply.setVisibility(View.VISIBLE);
        }
    }

    public String getToken() {
        String data = null;
        data = sharedPreferencesHelper.getSharedPreference();
        return data;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.give_like_lin) {
            Intent intent = new Intent(mContext, GiveLikeListActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.replay_btn_lin) {
            Intent intent = new Intent(mContext, ReplyInfoActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.fans_btn_lin) {
            Intent intent2 = new Intent(mContext, MyEveryInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            intent2.putExtras(bundle);
            mContext.startActivity(intent2);
        }
    }


}
