/*
 * Shows a paged, pull-to-refresh list of one user's posts, or of the posts that user collected,
 * depending on the type passed to createInstance. onCreateView reads the arguments, attaches a
 * PersonalInfoAdapter to the XRecyclerView, builds a Novate client that sends the stored token as
 * a header, and then requests the first page. Both refresh and load-more go through
 * uploadHomeInfo, which posts a JSON query and then either replaces or appends to mAllArray before
 * handing the list to the adapter. pageNo is shared across requests: refresh resets it to 1,
 * load-more advances it, and a failed or cancelled load-more steps it back.
 */
package com.example.takecarepetapp.PersonalInfo;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.home.HomePageInfo;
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

public class PersonalFragment extends Fragment {
    /**
     * Bundle keys written by createInstance and read back in onCreateView, so the two sides must
     * use the same constants.
     */
    public static final String ITEMS_USER_ID = "PersonalFragment$ItemsCount";
    public static final String TYPE_KEY = "PersonalFragment$TYPE";

    private Context mContext;
    protected View mView;
    private XRecyclerView rv_personal_page;

    public SharedPreferencesHelper sharedPreferencesHelper;
    public Novate novate;

    private PersonalInfoAdapter mAdapter;

    /**
     * 1-based index of the last page requested; each request asks for pageSize rows.
     */
    private int pageNo = 1;
    private int pageSize = 30;
    /**
     * Rows the adapter shows: a refresh replaces this with the server's list, and a load-more
     * appends to it.
     */
    private List<HomePageInfo> mAllArray;

    /**
     * A value of 1 requests the user's own posts; any other value requests collected posts (see
     * uploadHomeInfo).
     */
    public int typenumber;
    public String userID;


    // fragment获取数据时取的值为，一个静态方法
    public static PersonalFragment createInstance(String userID, int type) {
        // 创建Fragment
        PersonalFragment fragment = new PersonalFragment();
        // 向Fragment传递用户ID和类型
        Bundle args = new Bundle();
        // Values travel as fragment arguments rather than fields, so they are still present if the
        // system recreates the fragment.
        args.putString(ITEMS_USER_ID, userID);
        args.putInt(TYPE_KEY, type);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragement_personal_info, container, false);
        mContext = getActivity();

        // Created before the adapter, so the adapter starts bound to an empty list.
        mAllArray = new ArrayList<>();

        Bundle bundle = getArguments();

        // Relies on createInstance having set the arguments.
        typenumber = bundle.getInt(TYPE_KEY);
        userID = bundle.getString(ITEMS_USER_ID);
        Log.e("顺序222", "type:" + typenumber);

        rv_personal_page = (XRecyclerView) mView.findViewById(R.id.recyclerView_personal);
        rv_personal_page.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new PersonalInfoAdapter(mContext, mAllArray);
        // The adapter acts as its own click handler, so tapping a row runs
        // PersonalInfoAdapter.onItemClick, which opens that post.
        mAdapter.setOnItemClickListener(mAdapter);

        rv_personal_page.setAdapter(mAdapter);
        rv_personal_page.setItemAnimator(new DefaultItemAnimator());

        rv_personal_page.setPullRefreshEnabled(true);
        rv_personal_page.setLoadingMoreEnabled(true);
        rv_personal_page.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_personal_page.setLoadingMoreProgressStyle(ProgressStyle.Pacman);


        rv_personal_page.setFootViewText("正在加载", "没有更多了");
        rv_personal_page.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        // Must be constructed before getToken runs on the next lines, because getToken reads from
        // it.
        sharedPreferencesHelper = new SharedPreferencesHelper(mContext);
        Map<String , String> headers = new HashMap<>();
        headers.put("token" , getToken());
        novate = new Novate.Builder(mContext)
                .baseUrl("https://petcare.example")
                .addHeader(headers)//设置头信息
                .connectTimeout(8)//设置超时时间
                .addLog(true)
                .addCache(true)//是否开启缓存
                .build();

        // The listener is attached before the first load, so pull-to-refresh and scroll-to-end
        // both work once data arrives.
        refreshloadmore();//给Xrecyclerview添加监听

        uploadHomeInfo(true);//获取初始网路数据

        return mView;
    }

    public void  refreshloadmore (){
        //刷新和添加更多监听事件
        rv_personal_page.setLoadingListener(new XRecyclerView.LoadingListener() {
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
     * A loadType of true means refresh from page 1; false means fetch the next page. Example:
     * after two load-mores pageNo is 3, and a refresh sets it back to 1.
     */
    public void uploadHomeInfo(Boolean loadType) {
        if (loadType) {
            pageNo = 1;

        } else {
            pageNo = pageNo + 1;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("orderBy", "createTime");
        map.put("otherOrMe", "other");
        map.put("dynamicType", "dynamic");
        map.put("userId", userID);
        // Only listDynamicByMe differs between the two tabs: "me" for type 1, "collection" for
        // everything else.
        if (typenumber == 1){
            map.put("listDynamicByMe", "me");
        }else {
            map.put("listDynamicByMe", "collection");
        }

        map.put("page", pageNo);
        map.put("pageSize", pageSize);
        // The map is serialised to a JSON body, e.g. page 1 with pageSize 30 on the first load.
        String json = new Gson().toJson(map);

        novate.rxJson("/pets/tDynamics/listDynamicsByOther", json, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Log.e("homeinfo", "info:" + response);
                RespResult result = JSONObject.parseObject(response, RespResult.class);
                // Code 0 means success; any other code shows the server's status text as a toast.
                if (result.getCode() == 0) {
                    JSONObject json = (JSONObject) result.getData();
                    ListResulit resulit = json.toJavaObject(ListResulit.class);

                    if (loadType) {
                        // The old list is cleared, then the server's list becomes the new backing
                        // list handed to the adapter.
                        mAllArray.clear();
                        mAllArray = resulit.list;
                        mAdapter.setData(mAllArray);//更新数据
                    } else {
                        List<HomePageInfo> infoList = new ArrayList<HomePageInfo>();
                        infoList = resulit.list;
                        // An empty page leaves both the list and the adapter untouched, so
                        // reaching the end does not redraw the view.
                        if (infoList.size() != 0) {
                            mAllArray.addAll(infoList);
                            mAdapter.setData(mAllArray);
                        }

                    }
                    Log.e("homeinfo", "mAllArray:" + mAllArray.size() + "|ThreadName" + Thread.currentThread().getName());
                } else {
                    Tools.showToast(mContext, result.getStatus());
                    // Undoes the increment so the next load-more asks for the same page again.
                    // Example: pageNo goes from 2 to 3, the request fails, and pageNo returns to
                    // 2.
                    if (!loadType) pageNo--;

                }
                // Stops the refresh or load-more spinner on both the success and failure branches.
                rv_personal_page.refreshComplete();
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                // A network error, like a cancellation below, ends the spinner and rolls back a
                // load-more's page increment.
                rv_personal_page.refreshComplete();
                if (!loadType) pageNo--;
                Tools.showToast(mContext, e.getMessage());
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                rv_personal_page.refreshComplete();
                if (!loadType) pageNo--;


            }

        });

    }

    /**
     * 获取Token
     *
     * @return 本地保存的Token
     */
    public String getToken() {
        String token = sharedPreferencesHelper.getSharedPreference();
        return token;
    }
}
