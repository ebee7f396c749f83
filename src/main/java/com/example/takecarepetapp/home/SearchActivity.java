/*
 * Looks up a user by the ID typed into a search box and lists the result in a single column.
 * initSearchListView sets up the list with refresh and load-more turned off. initSearchView
 * configures the SearchView and sends each non-empty submit to uploadHomeInfo. That method
 * asynchronously GETs /pets/common/getUserByUserId with userId and, when the code is 0, hands the
 * returned users to SearchAdapter. Tapping a row opens that user's profile through the adapter.
 * novate and mContext come from BaseActivity.
 */
package com.example.takecarepetapp.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.example.takecarepetapp.PersonalInfo.OtherUserInfo;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.util.BaseActivity;
import com.example.takecarepetapp.util.SearchResult;
import com.example.takecarepetapp.util.Tools;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tamic.novate.callback.RxStringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity{

    private XRecyclerView rv_personal_page;

    private SearchAdapter fAdapter;

    private List<OtherUserInfo> fAllArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // mContext has to be set before initSearchListView, because the adapter keeps it for
        // inflation and image loading.
        mContext = this;
        initSearchListView();
        // The search view is wired after the list, because a submit uses rv_personal_page and
        // fAdapter.
        initSearchView();

    }

    private void initSearchListView(){
        fAllArray = new ArrayList<>();
        rv_personal_page = findViewById(R.id.recyclerView_search);

        // One staggered column behaves as a plain vertical list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv_personal_page.setLayoutManager(staggeredGridLayoutManager);
        fAdapter = new SearchAdapter(mContext,fAllArray);
        fAdapter.setOnItemClickListener(fAdapter);
        rv_personal_page.setAdapter(fAdapter);
        rv_personal_page.setItemAnimator(new DefaultItemAnimator());
        // Both pull gestures are off, so results change only when a query is submitted.
        rv_personal_page.setPullRefreshEnabled(false);
        rv_personal_page.setLoadingMoreEnabled(false);
        rv_personal_page.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_personal_page.setLoadingMoreProgressStyle(ProgressStyle.Pacman);
        rv_personal_page.setFootViewText("正在加载","没有更多了");
        rv_personal_page.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

    }

    public void uploadHomeInfo(String key){

        Map<String,Object> para = new HashMap<>();
        para.put("userId", key);

        // The request is asynchronous. All three callbacks call refreshComplete, so the list
        // header is reset on success, error and cancel alike.
        novate.rxGet("/pets/common/getUserByUserId", para, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {

                Log.e("homeinfo","info:"+response);

                // fastjson maps the response into SearchResult, and a code of 0 is taken as
                // success.
                SearchResult data = JSONObject.parseObject(response,SearchResult.class);
                if(data.getCode()==0){
                    fAllArray.clear();
                    // fAllArray now points at the list from the response, and setData hands the
                    // adapter that same list.
                    fAllArray = data.getData();
                    fAdapter.setData(fAllArray);
                }else{
                    // On a non-zero code, the server's status text is shown as a toast.
                    Tools.showToast(mContext, data.getStatus());
                }
                rv_personal_page.refreshComplete();
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                rv_personal_page.refreshComplete();
                Tools.showToast(mContext, e.getMessage());
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                rv_personal_page.refreshComplete();
            }
        });

    }

    private void initSearchView(){
        TextView tv_cancel = findViewById(R.id.btn_search_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SearchView searchView = findViewById(R.id.searchview);
        searchView.setIconifiedByDefault(false);//设置搜索框直接展开显示。左侧有无放大镜(在搜索框中) 右侧有无叉叉 有叉会有清空和关闭查询框的功能，且无法向左收缩收起(左侧放大镜在搜索框外) 右侧无叉 可以向左收缩收起
        searchView.setSubmitButtonEnabled(false);// 设置是否显示搜索框展开时的提交按钮
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setQueryHint("请输入用户ID ~ ");
        // Hides the magnifier icon inside the search field by removing its drawable and setting it
        // to GONE.
        ImageView img = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        img.setImageDrawable(null);
        img.setVisibility(View.GONE);
        // The query edit box is found by its appcompat id so its text and hint colours can be
        // changed.
        SearchView.SearchAutoComplete textSearchView = searchView.findViewById(R.id.search_src_text);//通过ID找到搜索区的编辑框
        textSearchView.setTextColor(Color.BLACK);//设置字体颜色
        textSearchView.setHintTextColor(Color.GRAY);//设置提示字体颜色
        //设置输入监听
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String queryStr)
            {
                // An empty query shows a toast and returns true, marking the event handled so
                // SearchView does nothing more. A non-empty query starts the lookup and returns
                // false, which lets SearchView run its default submit action.
                if (!TextUtils.isEmpty(queryStr)) {
                    Log.e("Search","queryStr:"+queryStr);
                    uploadHomeInfo(queryStr);
                }else{
                    Toast.makeText(SearchActivity.this,"输入内容不能为空",Toast.LENGTH_SHORT).show();
                    return true;
                }
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Returns true to mark each change as handled, so typing alone starts no search.
                return true;
            }
        });
    }

}
