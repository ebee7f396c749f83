/*
 * Hosts the main screen: five bottom tabs switch between three kept fragments, a plain list of
 * extra entries, and the release screen, which opens as its own activity. showFragment hides the
 * fragment currently shown and then adds or shows the chosen one, so each fragment keeps its state
 * across tab changes. The field current records what is visible.
 */
package com.example.takecarepetapp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.takecarepetapp.Dynamic.DynamicFragment;
import com.example.takecarepetapp.InternalUse.FeedbackListActivity;
import com.example.takecarepetapp.Login.LoginActivity;
import com.example.takecarepetapp.Message.MessageFragment;
import com.example.takecarepetapp.My.AboutUsActivity;
import com.example.takecarepetapp.My.ChangeUserInfo.ChangeUserInfoActivity;
import com.example.takecarepetapp.My.FeedbackActivity;
import com.example.takecarepetapp.My.MyEveryInfoActivity;
import com.example.takecarepetapp.PostInfo.FeedingInfo.FeedingListActivity;
import com.example.takecarepetapp.ReleaseActivity.ReleaseActivity;
import com.example.takecarepetapp.home.HomeFragment;
import com.example.takecarepetapp.util.BaseActivity;

//启动页:底部导航 首页 / 动态 / 发布 / 消息 / 我的
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Indexes 0, 1 and 2 are the home, dynamic and message tabs; each instance is created once and
     * reused.
     */
    private final Fragment[] fragments = {new HomeFragment(), new DynamicFragment(), new MessageFragment()};
    /**
     * The fragment now shown, or null while the My list is shown.
     */
    private Fragment current;
    private ListView lv_my;

    //我的:没有其他入口的页面
    private static final String[] MY_ENTRIES = {"登录", "编辑资料", "我的发布", "意见反馈", "关于我们", "喂养知识", "举报列表", "反馈列表"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.tab_home).setOnClickListener(this);
        findViewById(R.id.tab_dynamic).setOnClickListener(this);
        findViewById(R.id.tab_release).setOnClickListener(this);
        findViewById(R.id.tab_message).setOnClickListener(this);
        findViewById(R.id.tab_my).setOnClickListener(this);
        lv_my = findViewById(R.id.lv_my);
        // Rows follow the MY_ENTRIES order, and openMyEntry relies on the same positions.
        lv_my.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, MY_ENTRIES));
        lv_my.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMyEntry(position);
            }
        });
        // The home tab is shown first, which also hides the My list.
        showFragment(fragments[0]);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_home) {
            showFragment(fragments[0]);
        } else if (id == R.id.tab_dynamic) {
            showFragment(fragments[1]);
        } else if (id == R.id.tab_release) {
            startActivity(ReleaseActivity.class);
        } else if (id == R.id.tab_message) {
            showFragment(fragments[2]);
        } else if (id == R.id.tab_my) {
            showFragment(null);
        }
    }

    //切换页面, null 显示"我的"列表
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding rather than removing keeps the previous fragment's views and state for when its
        // tab is chosen again.
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment != null) {
            // A fragment is added to the container only the first time; after that it is just
            // shown.
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.main_container, fragment);
            }
        }
        transaction.commit();
        current = fragment;
        // The My list is visible exactly when no fragment is shown.
        lv_my.setVisibility(fragment == null ? View.VISIBLE : View.GONE);
    }

    private void openMyEntry(int position) {
        Bundle bundle = new Bundle();
        // Positions match MY_ENTRIES: 2 opens the user's posts with type 0 and 3 opens feedback
        // with type 1, while 6 and 7 open the same list screen with type 1 for reports and type 0
        // for feedback; any other position does nothing.
        switch (position) {
            case 0: startActivity(LoginActivity.class); break;
            case 1: startActivity(ChangeUserInfoActivity.class); break;
            case 2: bundle.putInt("type", 0); startActivity(MyEveryInfoActivity.class, bundle); break;
            case 3: bundle.putInt("type", 1); startActivity(FeedbackActivity.class, bundle); break;
            case 4: startActivity(AboutUsActivity.class); break;
            case 5: startActivity(FeedingListActivity.class); break;
            case 6: bundle.putInt("type", 1); startActivity(FeedbackListActivity.class, bundle); break;
            case 7: bundle.putInt("type", 0); startActivity(FeedbackListActivity.class, bundle); break;
        }
    }
}
