/*
 * Screen listing reply notifications in a single-column pull-to-refresh and load-more list, backed
 * by ReplyMessageAdpter. On creation it broadcasts the read action with readType "r", registers
 * the loading listener and fetches page 1. uploadHomeInfo posts paging fields through the novate
 * client inherited from BaseActivity and parses a GiveLikeResult. It then either replaces
 * mAllArray or appends to it, and rolls pageNo back when a load-more fails. The adapter's comment
 * dialog calls uploadComments, casting its context to this activity, so that adapter must be
 * created with this activity as its context.
 */
package com.example.takecarepetapp.Message;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.home.SpacesItemDecoration;
import com.example.takecarepetapp.util.BaseActivity;
import com.example.takecarepetapp.util.GiveLikeResult;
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

public class ReplyInfoActivity extends BaseActivity {
    private List<GiveLikeInfo> mAllArray;
    private ReplyMessageAdpter mAdapter;
    private XRecyclerView recyclerView;
    private static final String TAG = "ReplyInfoActivity";
    /**
     * The intent action of the broadcast sent in onCreate; it is public so receivers can match it.
     */
    public static final String action = "jason.read.action";
    /**
     * A 1-based page counter: refresh sets it to 1 and load-more increments it before each
     * request.
     */
    private  int pageNo = 1;
    private int pageSize =30;
    private ImageButton bt_backA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_info);
        recyclerView = findViewById(R.id.rv_reply_info);

        mAllArray = new ArrayList<>();
        // A staggered grid with a span count of 1 lays rows out as a plain vertical list.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new ReplyMessageAdpter(mContext, mAllArray);
        // The adapter is its own click listener, so a row tap runs ReplyMessageAdpter.onItemClick.
        mAdapter.setOnItemClickListener(mAdapter);
        recyclerView.setAdapter(mAdapter);
        //设置item动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置间距
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);

        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.Pacman);

        recyclerView.setFootViewText("正在加载","没有更多了");
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        bt_backA =  findViewById(R.id.btn_back_reply);
        bt_backA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sent on every creation of this screen, before any data is loaded.
        Intent intent = new Intent(action);
        intent.putExtra("readType","r");
        mContext.sendBroadcast(intent);

        // The listener is registered before the first fetch, so later pulls and scrolls reuse
        // uploadHomeInfo.
        refreshloadmore();
        uploadHomeInfo(true);

    }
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
     * true means refresh (page 1), false means the next page. For example, pageNo 2 plus a
     * load-more asks for page 3; if that call fails or is cancelled, pageNo drops back to 2, so
     * the next load-more asks for page 3 again.
     */
    public void uploadHomeInfo(final Boolean loadtype){

        if (loadtype){
            pageNo = 1;
        }else{
            pageNo =pageNo + 1;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("page",pageNo);
        map.put("pageSize",pageSize);
        map.put("giveUp","0");

        Log.e("11111","222222:"+map);
        String json = new Gson().toJson(map);
        Log.e("11111","222222:"+json);
        novate.rxJson("/pets/tDynamics/selectAllByUserIdAndGiveUp", json, new RxStringCallback() {

            @Override
            public void onNext(Object tag, String response) {

                Log.e("homeinfo","info:"+response);
                // A code of 0 marks success; any other code shows the server's status text
                // instead.
                GiveLikeResult data = JSONObject.parseObject(response, GiveLikeResult.class);
                if (data.getCode() == 0){

                    if (loadtype){
                        // Clearing empties the list the adapter currently holds, and then
                        // mAllArray is pointed at the new list. Handing that list to the adapter
                        // makes both share it, so later addAll calls append to what the adapter
                        // shows.
                        mAllArray.clear();
                        mAllArray = data.getData();
                        mAdapter.setData(mAllArray);
                    }else{
                        List<GiveLikeInfo> tempData = new ArrayList<>();
                        tempData = data.getData();

                        // An empty page leaves the list untouched but keeps the advanced pageNo,
                        // so the next load-more asks for the page after it.
                        if (tempData.size()!=0){
                            mAllArray.addAll(tempData);//添加新数据
                            mAdapter.setData(mAllArray);
                        }
                    }


                }else{
                    Tools.showToast(mContext,data.getStatus());
                    if (!loadtype) pageNo--;
                }
                // Every outcome calls refreshComplete, so the loading indicator stops whether the
                // request succeeds or fails.
                recyclerView.refreshComplete();
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                recyclerView.refreshComplete();
                if (!loadtype) pageNo--;
                Tools.showToast(mContext,e.getMessage());
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                recyclerView.refreshComplete();
                if (!loadtype) pageNo--;
            }
        });

    }

    /**
     * The adapter decides what dynamicId holds: the post id when replying to a post reply, and the
     * comment id otherwise.
     */
    public void uploadComments(String dynamicId,String content){

        Map<String, Object> map = new HashMap<>();
        map.put("dynamicId",dynamicId);
        map.put("commentContent",content);
        map.put("giveUp","0");

        String json = new Gson().toJson(map);
        novate.rxJson("/pets/tDynamics/saveComment", json, new RxStringCallback() {

            @Override
            public void onNext(Object tag, String response) {

                Log.e("saveComment","String:"+response);
                RespResult data = JSONObject.parseObject(response, RespResult.class);
                if (data.getCode() == 0){

                    Toast.makeText(ReplyInfoActivity.this,"回复成功",Toast.LENGTH_SHORT).show();

                }else{
                    // Both a non-zero code and a network error end in showInfo, and no dialog or
                    // list state is changed.
                    showInfo(data.getStatus());

                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

                showInfo(e.getMessage());
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                showInfo(e.getMessage());
            }
        });


    }


}
