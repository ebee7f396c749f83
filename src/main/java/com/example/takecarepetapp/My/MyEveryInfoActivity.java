/*
 * Shows the current user's posts, collections, fans and follows as four tabs whose titles carry
 * counts fetched from the server. onCreate reads the stored user id and starts the getUser
 * request. Only a successful response fills mOtherUserInfo and calls initViewPagerAndTabs, which
 * builds the fragments, binds the TabLayout and jumps to the tab named by the intent's "type"
 * extra. Until the response arrives the pager has no adapter, so a failed request leaves the tabs
 * empty and shows only a message.
 */
package com.example.takecarepetapp.My;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.example.takecarepetapp.PersonalInfo.OtherUserInfo;
import com.example.takecarepetapp.PersonalInfo.PersonalFragment;
import com.example.takecarepetapp.PersonalInfo.focusAndfans.FocusAndFansFragment;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.util.BaseActivity;
import com.example.takecarepetapp.util.RespResult;
import com.google.android.material.tabs.TabLayout;
import com.tamic.novate.callback.RxStringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyEveryInfoActivity extends BaseActivity {
    private String userID;
    /**
     * Holds the counts used in the tab titles; it is null until getUser succeeds, which is why tab
     * setup waits for the callback.
     */
    private OtherUserInfo mOtherUserInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_everyinfo);
        userID = sharedPreferencesHelper.getUserID();
        giveOtherUserInfo();
        ImageView btn_back_myinfo = (ImageView)findViewById(R.id.btn_back_myinfo);
        btn_back_myinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    //此页面需要获取个人信息关注数粉丝数等
    //获取到数据后才能启动initViewPagerAndTabs();
    private void giveOtherUserInfo()
    {
        Map<String, Object> params = new HashMap<>();
        params.put("id", sharedPreferencesHelper.getUserID());
        showLoading();
        novate.rxGet("/pets/users/getUser", params, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String s) {
                Log.e("saveComment", "String:" + s);
                RespResult result = JSONObject.parseObject(s, RespResult.class);
                // hideLoading runs before the branch, and each error path calls it too, so the
                // spinner from showLoading is cleared whichever callback fires.
                hideLoading();
                if(result.getCode() == 0) {
                    // The cast requires the server's data field to be a JSON object.
                    JSONObject json = (JSONObject) result.getData();
                    mOtherUserInfo = json.toJavaObject(OtherUserInfo.class);
                    initViewPagerAndTabs();
                }
                else {
                    showInfo(result.getStatus());
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                hideLoading();
                showInfo(e.getMessage());
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                hideLoading();
                showInfo(e.getMessage());
            }
        });
    }
    //初始化viewpager与tab
    public void initViewPagerAndTabs(){
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extra is a zero-based tab index, read only after the data arrives: 0 posts, 1
        // collections, 2 fans, 3 follows. getInt gives 0 when the key is absent, but the bundle
        // itself must exist.
        int type = bundle.getInt("type");

        ViewPager viewPager = (ViewPager)findViewById(R.id.viewPager_myinfo);
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());

        // The second createInstance argument runs from 1 to 4 and differs from the tab index, so
        // intent type 2 opens the tab built with 3. Each title joins the label with a count, such
        // as "粉丝 12".
        adapter.addFragment(PersonalFragment.createInstance(userID,1), "发布 " + mOtherUserInfo.countDynamicByMe);
        adapter.addFragment(PersonalFragment.createInstance(userID,2), "收藏 " + mOtherUserInfo.collectionNumByMe);
        adapter.addFragment(FocusAndFansFragment.createInstance(userID,3), "粉丝 " + mOtherUserInfo.countFansByMe);
        adapter.addFragment(FocusAndFansFragment.createInstance(userID,4), "关注 " + mOtherUserInfo.countFollowByMe);


        // All four fragments are added before setAdapter, so getCount is already 4 when the pager
        // first asks for pages.
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout_myinfo);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(type);
    }
    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both, so one index
     * gives a page and its title.
     */
    static class PagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> fragmentTitleList = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            fragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitleList.get(position);
        }
    }
}
