/*
 * Displays another user's profile: header fields, a follow/unfollow button, and four tabs.
 * onCreate reads the userID extra and binds views and click handlers, then giveOtherUserInfo
 * fetches the profile. Only on a success code does it fill the header and build the toolbar and
 * tabs, because the tab titles include counts from the fetched OtherUserInfo. The follow button
 * calls focusonPersonal or cancelfocusonPersonal depending on mOtherUserInfo.isFollow, and each
 * success updates isFollow and relabels the button through refreshFocusonBtn. Requests use the
 * inherited novate client, and each is wrapped in showLoading/hideLoading.
 */
package com.example.takecarepetapp.PersonalInfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.takecarepetapp.PersonalInfo.focusAndfans.FocusAndFansFragment;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.util.BaseActivity;
import com.example.takecarepetapp.util.RespResult;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.tamic.novate.callback.RxStringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton btn_back;

    private ImageView user_head_image_iv;
    private TextView user_name_tv;
    private ImageView user_gender_iv;
    private TextView user_signature_tv;
    private TextView all_kinds_tv;
    private TextView user_id_tv;
    private Button btn_focuson_personal;


    private String userID;
    private OtherUserInfo mOtherUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // The userID extra is used by every request here and is passed to each tab.
        userID = (String) getIntent().getExtras().get("userID");

        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        user_head_image_iv = (ImageView) findViewById(R.id.user_head_image_iv);
        user_head_image_iv.setOnClickListener(this);

        user_name_tv = (TextView) findViewById(R.id.user_name_tv);
        user_gender_iv = (ImageView) findViewById(R.id.user_gender_iv);
        user_signature_tv = (TextView) findViewById(R.id.user_signature_tv);
        all_kinds_tv = (TextView) findViewById(R.id.all_kinds_tv);
        user_id_tv = (TextView) findViewById(R.id.user_id_tv);

        btn_focuson_personal = (Button) findViewById(R.id.btn_focuson_personal);
        btn_focuson_personal.setOnClickListener(this);

        // An empty instance that gives onClick an object to read until giveOtherUserInfo replaces
        // it with the fetched profile.
        mOtherUserInfo = new OtherUserInfo();

        giveOtherUserInfo();


    }

    private void giveOtherUserInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", userID);

        // The spinner shown here is hidden in every callback: onNext, onError and onCancel.
        showLoading();
        novate.rxGet("/pets/users/getUser", map, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String string) {
                Log.e("saveComment", "String:" + string);
                RespResult result = JSONObject.parseObject(string, RespResult.class);

                // The spinner is hidden before branching, so it goes away whether the code signals
                // success or failure.
                hideLoading();
                if (result.getCode() == 0) {
                    JSONObject json = (JSONObject) result.getData();
                    mOtherUserInfo = json.toJavaObject(OtherUserInfo.class);

                    Glide.with(mContext).load(mOtherUserInfo.headImgUrl).into(user_head_image_iv);
                    user_name_tv.setText(mOtherUserInfo.nickname);
                    // sex is compared through its string form parsed as an int: 1 picks the man
                    // icon, and any other number picks the women icon.
                    if (Integer.parseInt(mOtherUserInfo.sex.toString()) == 1) {
                        user_gender_iv.setImageResource(R.drawable.man);
                    } else {
                        user_gender_iv.setImageResource(R.drawable.women);

                    }
                    user_id_tv.setText("用户ID: " + mOtherUserInfo.id);
                    user_signature_tv.setText(mOtherUserInfo.personalSignature);
                    // Builds the counts line; for example, counts 5, 2 and 9 give "5被收藏    2被转发
                    // 9获赞".
                    all_kinds_tv.setText(mOtherUserInfo.countCollectionByOther + "被收藏" + "    " + mOtherUserInfo.countForwardByOther + "被转发" + "    " + mOtherUserInfo.countGiveUpByOther + "获赞");

                    // The button label comes from the fetched isFollow. Toolbar and tabs are built
                    // only here, so they exist only after a successful fetch.
                    refreshFocusonBtn();
                    initToolbar();
                    initViewPagerAndTabs();
                } else {

                    // On a failure code the header stays empty and no tabs are created.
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


    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        setTitle(getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
    }

    /**
     * Creates four tabs in fixed order: types 1 and 2 go to PersonalFragment (own posts and
     * collections), and types 3 and 4 go to FocusAndFansFragment. Each title appends a count from
     * the profile, e.g. "发布 12".
     */
    private void initViewPagerAndTabs() {
        ViewPager viewPager = findViewById(R.id.viewPager);
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(PersonalFragment.createInstance(userID, 1), "发布 " + mOtherUserInfo.countDynamicByMe);
        pagerAdapter.addFragment(PersonalFragment.createInstance(userID, 2), "收藏 " + mOtherUserInfo.collectionNumByMe);


        pagerAdapter.addFragment(FocusAndFansFragment.createInstance(userID, 3), "粉丝 " + mOtherUserInfo.countFansByMe);
        pagerAdapter.addFragment(FocusAndFansFragment.createInstance(userID, 4), "关注 " + mOtherUserInfo.countFollowByMe);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i in
     * each refers to the same tab, which getItem and getPageTitle depend on.
     */
    static class PagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> fragmentTitleList = new ArrayList<>();

        public PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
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

    /**
     * Follows userID. Code 0 sets isFollow to 1; any other code shows the server's status.
     */
    private void focusonPersonal() {
        // The spinner is hidden only after onNext has handled the result, and also on error or
        // cancel.
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("followUserId", userID);
        map.put("type", "follow");

        String json = new Gson().toJson(map);
        novate.rxJson("/pets/otherUser/saveFollowRelation", json, new RxStringCallback() {

            @Override
            public void onNext(Object tag, String s) {
                RespResult result = JSONObject.parseObject(s, RespResult.class);
                if (result.getCode() == 0) {
                    mOtherUserInfo.isFollow = 1;
                    refreshFocusonBtn();
                } else {
                    showInfo(result.getStatus());
                }
                hideLoading();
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


    /**
     * Unfollows userID. As with following, code 0 sets isFollow to 0.
     */
    private void cancelfocusonPersonal() {
        Map<String, Object> map = new HashMap<>();
        map.put("followUserId", userID);
        // The payload matches the follow request; only the endpoint differs.
        map.put("type", "follow");
        String json = new Gson().toJson(map);
        showLoading();
        novate.rxJson("/pets/otherUser/cancelFollowRelation", json, new RxStringCallback() {

            @Override
            public void onNext(Object tag, String s) {
                RespResult result = JSONObject.parseObject(s, RespResult.class);
                if (result.getCode() == 0) {
                    mOtherUserInfo.isFollow = 0;
                    refreshFocusonBtn();
                } else {
                    showInfo(result.getStatus());
                }
                hideLoading();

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


    /**
     * Any nonzero isFollow counts as following for the label, showing "取消关注"; only 0 shows "关注".
     */
    private void refreshFocusonBtn() {
        Log.e("personal", "oneisfocuson:" + mOtherUserInfo.isFollow);

        boolean isfocuson = mOtherUserInfo.isFollow != 0;

        String focusonTitle;
        if (isfocuson) {

            focusonTitle = "取消关注";

        } else {
            focusonTitle = "关注";
        }

        btn_focuson_personal.setText(focusonTitle);
    }



    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {

            finish();
        } else if (view.getId() == R.id.btn_focuson_personal) {
            Log.e("personal", "isfocuson:" + mOtherUserInfo.isFollow);
            // Only isFollow == 1 sends an unfollow request; every other value sends a follow
            // request.
            if (mOtherUserInfo.isFollow == 1) {
                cancelfocusonPersonal();
            } else {
                focusonPersonal();
            }

        } else if (view.getId() == R.id.user_head_image_iv) {

            // Passes the avatar URL to the head-image viewer; before the profile loads this reads
            // the empty instance's value.
            Intent intent = new Intent(mContext, ToViewHeadViewActivity.class);
            intent.putExtra("HeadViewUrl", mOtherUserInfo.headImgUrl);
            mContext.startActivity(intent);
        }
    }
}
