/*
 * Shows a paged list of feedback or report entries fetched from the server, with pull-to-refresh
 * and pull-up loading. The "type" extra picks both the title and the endpoint. Every load goes
 * through uploadHomeInfo: a refresh fetches page 1 and replaces the list, while load-more fetches
 * the next page and appends it. In both cases the result is handed to the adapter through setData.
 * The pageNo field is shared by all requests and is rolled back when a load-more fails.
 */
package com.example.takecarepetapp.InternalUse;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.home.SpacesItemDecoration;
import com.example.takecarepetapp.util.BaseActivity;
import com.example.takecarepetapp.util.FeedbackListResulit;
import com.example.takecarepetapp.util.RespResult;
import com.example.takecarepetapp.util.Tools;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tamic.novate.callback.RxStringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackListActivity extends BaseActivity{

    private static final String TAG = "FeedbackListActivity";

    private XRecyclerView recyclerView;

    private FeedbackListAdpter mAdapter;
    /**
     * Backing list for the adapter; a refresh swaps in the list object parsed from the response,
     * so the reference changes after the first successful load.
     */
    private List<FeedbackInfo> mAllArray = new ArrayList<>();
    /**
     * A value of 1 selects the report title and endpoint; any other value selects the feedback
     * ones.
     */
    private int typeint;

    /**
     * 1-based index of the last requested page; a refresh resets it to 1 and load-more increments
     * it before the request is sent.
     */
    private int pageNo = 1;
    /**
     * Sent with every request as the number of entries per page.
     */
    private int pageSize = 30;

    private TextView tv_feedback_list_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);

        // The launching intent must carry an int extra named "type"; without one, the unboxing
        // cast cannot produce a value.
        typeint = (int) getIntent().getExtras().get("type");

        recyclerView = (XRecyclerView)findViewById(R.id.rv_feedback_list);

        // 设置Item增加、移除动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //创建默认的线性LayoutManager
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        // A staggered grid with a single vertical span behaves as a plain vertical list.
        recyclerView.setLayoutManager(layoutManager);

        //每个Item 之间的距离
        SpacesItemDecoration decoration = new SpacesItemDecoration(20);
        recyclerView.addItemDecoration(decoration);

        //设置适配器
        mAdapter = new FeedbackListAdpter(this,mAllArray);
        mAdapter.setOnItemClickListener(mAdapter);
        recyclerView.setAdapter(mAdapter);

        //开启下拉刷新和上拉加载
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);

        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.Pacman);
        recyclerView.setFootViewText("正在加载","没有更多了");

        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);//显示上次刷新的时间

        ImageButton btn_back = (ImageButton)findViewById(R.id.btn_back);
        tv_feedback_list_title = (TextView)findViewById(R.id.tv_feedback_list_title);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if(typeint == 1){
            tv_feedback_list_title.setText("举报列表");
        }else {
            tv_feedback_list_title.setText("反馈列表");
        }


        // The loading listener is installed first, then page 1 is fetched as a refresh so the list
        // is filled on open.
        refreshloadmore();

        uploadHomeInfo(true);
    }

    /**
     * Maps pull-down to a refresh load (true) and pull-up to a next-page load (false).
     */
    public void refreshloadmore() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //下拉刷新的逻辑
                uploadHomeInfo(true);
            }

            @Override
            public void onLoadMore() {
                //上拉加载更多的逻辑
                uploadHomeInfo(false);
            }
        });
    }

    /**
     * A true argument means refresh and false means next page. For example, after a refresh pageNo
     * is 1, and two load-mores request pages 2 and 3; if page 3 fails, pageNo drops back to 2, so
     * the next pull-up asks for page 3 again.
     */
    public void uploadHomeInfo(final Boolean loadType){

        if(loadType){
            pageNo = 1;
        }else {
            pageNo += 1;
        }

        Map<String, Object> params = new HashMap<String, Object>();

        params.put("page", pageNo);
        params.put("pageSize", pageSize);

        Log.e("11111","222222:"+params);
        // The map is serialized as the JSON request body, for example {"page":2,"pageSize":30}.
        String jsonParams = new Gson().toJson(params);

        Log.e("11111","222222:"+jsonParams);
        String api ;
        if(typeint == 1){
            api = "/pets/otherPermission/listReportDynamic";
        }else {
            api = "/pets/tDynamics/listFeedback";
        }


        // The request uses the novate client from BaseActivity; exactly one of the three callbacks
        // below ends each request.
        novate.rxJson(api, jsonParams, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Log.e("homeinfo", "info:" + response);

                RespResult reusult = JSONObject.parseObject(response, RespResult.class);
                // Code 0 means success, and data then holds a JSON object whose list field carries
                // this page's entries.
                if (reusult.getCode() == 0) {
                    //list.map的数据

                    JSONObject jsb = (JSONObject) (reusult.getData());
                    FeedbackListResulit dc = jsb.toJavaObject(FeedbackListResulit.class);

                    if(loadType){
                        mAllArray.clear();
                        // Later load-mores append to this list object, so it must be a mutable
                        // list.
                        mAllArray = dc.list;
                        mAdapter.setData(mAllArray);
                    }else {
                        List<FeedbackInfo> arr = new ArrayList<>();
                        arr = dc.list;
                        // An empty page leaves the list untouched, but pageNo stays advanced.
                        if(arr.size() != 0){
                            mAllArray.addAll(arr);
                            mAdapter.setData(mAllArray);
                        }
                    }
                    Log.e("homeinfo", "mAllArray:" + mAllArray.size()+"|ThreadName"+ Thread.currentThread().getName());
                } else {
                    Tools.showToast(mContext, reusult.getStatus());
                    // Only a load-more advanced pageNo, so only that case is undone.
                    if (!loadType) pageNo--;
                }
                // Called on every outcome so the refresh header and loading footer stop spinning.
                recyclerView.refreshComplete();
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                recyclerView.refreshComplete();
                if (!loadType) pageNo--;
                Tools.showToast(mContext, e.getMessage());
            }

            @Override
            public void onCancel(Object objc, com.tamic.novate.Throwable e) {
                recyclerView.refreshComplete();
                if (!loadType) pageNo--;
            }
        });

    }

}
