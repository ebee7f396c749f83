/*
 * Shows a paged, pull-to-refresh list of follow relations for one user, fetched from a server.
 * createInstance puts the user id and a type number into the arguments, and onCreateView reads
 * them, wires the XRecyclerView to a FocusAndFansAdapter, builds a Novate client that carries the
 * saved token, and loads the first page. Refresh and load-more both go through uploadHomeInfo,
 * which tracks the page number and merges each response into fAllArray, the list the adapter
 * shows.
 */
package com.example.takecarepetapp.PersonalInfo.focusAndfans;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.util.PersonalListResulist;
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

public class FocusAndFansFragment extends Fragment {

    /**
     * These argument keys are shared by createInstance and onCreateView, so both must use the same
     * constants.
     */
    public static final String ITEMS_USER_ID = "PersonalFragment$ItemsCount";
    public static final String TYPE_KEY = "PersonalFragment$TYPE";
    private Context mContext;
    private View mView;
    private XRecyclerView rv_personal_page;
    private FocusAndFansAdapter fAdapter;
    private List<FocusAndFansInfo> fAllArray;
    public SharedPreferencesHelper sharedPreferencesHelper;
    private int pageNo = 1;
    private int pageSize = 30;
    public Novate novate;
    public String userID;
    public int typenumber;

    public static FocusAndFansFragment createInstance(String mUserId,int type) {
        FocusAndFansFragment fragment = new FocusAndFansFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString(ITEMS_USER_ID, mUserId);
        bundle1.putInt(TYPE_KEY, type);
        fragment.setArguments(bundle1);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragement_personal_info, container, false);
        mContext = getActivity();
        fAllArray = new ArrayList<>();
        Bundle bundle = getArguments();
        // getArguments() is read without a null check, so the fragment must be created through
        // createInstance.
        typenumber=bundle.getInt(TYPE_KEY);
        userID = bundle.getString(ITEMS_USER_ID);

        Log.e("顺序222","type:"+typenumber);
        rv_personal_page = (XRecyclerView) mView.findViewById(R.id.recyclerView_personal);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_personal_page.setLayoutManager(linearLayoutManager);
        fAdapter = new FocusAndFansAdapter(mContext, fAllArray);
        fAdapter.setOnItemClickListener(fAdapter);
        rv_personal_page.setAdapter(fAdapter);
        rv_personal_page.setItemAnimator(new DefaultItemAnimator());
        rv_personal_page.setPullRefreshEnabled(true);
        rv_personal_page.setLoadingMoreEnabled(true);
        rv_personal_page.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_personal_page.setLoadingMoreProgressStyle(ProgressStyle.Pacman);
        rv_personal_page.setFootViewText("正在加载", "没有更多了");

        rv_personal_page.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

//获取SharedPreferences实例
        sharedPreferencesHelper=new SharedPreferencesHelper(mContext);

        Map<String, String> addHeaderMap = new HashMap<>();
        // The token is read once and fixed into the client's headers, so a token saved later is
        // not used by this fragment instance.
        addHeaderMap.put("token", getToken());
        novate = new Novate.Builder(mContext)
                .baseUrl("https://pets-server.example")
                .addHeader(addHeaderMap)
                .connectTimeout(8)
                .addLog(true)
                .addCache(true)
                .build();
        refreshloadmore();
        uploadHomeInfo(true);

        return mView;
    }

    public void refreshloadmore() {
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

    // 网络请求方法
    public void uploadHomeInfo(final Boolean loadType) {
        // Refresh resets pageNo to 1. Load-more advances it first and steps it back on any failure
        // so that a retry asks for the same page; for example, from pageNo 2, load-more sends page
        // 3, and an error returns pageNo to 2.
        if (loadType) {
            pageNo = 1;
        } else {
            pageNo++;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("userId", userID);
        // Type 3 sends queryType=followUserId, and every other type sends listDynamicByMe=userId
        // to the same endpoint.
        if(typenumber==3){
            map.put("queryType", "followUserId");
        }else{
            map.put("listDynamicByMe", "userId");
        }

        map.put("page", pageNo);
        map.put("pageSize", pageSize);
        Gson gson = new Gson();

        String info = gson.toJson(map);
        novate.rxJson("/pets/otherUser/listFollowRelationByOtherId", info, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String homeInfo) {
                Log.e("homeinfo", "info:" + homeInfo);

                RespResult respResult = JSONObject.parseObject(homeInfo, RespResult.class);

                // Code 0 means success. The data arrives as a fastjson JSONObject and is mapped to
                // PersonalListResulist, whose list holds the page's entries.
                if (respResult.getCode() == 0) {
                    JSONObject dataListobj =(JSONObject) respResult.getData();
                    PersonalListResulist myUploadHomePage = dataListobj.toJavaObject(PersonalListResulist.class);

                    if (loadType) {
                        // A refresh replaces the shown rows with the first page. Load-more appends
                        // a page only when it is non-empty.
                        fAllArray.clear();
                        fAllArray = myUploadHomePage.list;
                        fAdapter.setData(fAllArray);
                    } else {
                        List<FocusAndFansInfo> myUploadHomeInfo = new ArrayList<>();

                        myUploadHomeInfo = myUploadHomePage.list;
                        if (myUploadHomeInfo.size() != 0) {
                            fAllArray.addAll(myUploadHomeInfo);
                            fAdapter.setData(fAllArray);
                        }
                    }
                    Log.e("homeinfo", "mAllArray:" + fAllArray.size()+"|ThreadName"+Thread.currentThread().getName());
                } else {
                    // On a non-zero code, the server's status text is shown and any load-more page
                    // number is rolled back.
                    Tools.showToast(mContext, respResult.getStatus());
                    if (!loadType) pageNo--;
                }
                // refreshComplete is called on the success, error and cancel paths so that the
                // refresh or load-more indicator stops.
                rv_personal_page.refreshComplete();
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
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

    public String getToken() {

        return sharedPreferencesHelper.getSharedPreference();
    }
}
