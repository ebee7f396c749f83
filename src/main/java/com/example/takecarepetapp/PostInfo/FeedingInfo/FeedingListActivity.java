/*
 * Shows a pull-to-refresh list of feeding posts built from FeedingInfo.getDefaultList(), with a
 * header view holding a two-option SegmentView above the rows. FeedingListAdapter both draws the
 * rows and handles their clicks, so it has to allow for the header taking list position 0. Pulling
 * down starts the refresh indicator, and a Handler stops it two seconds later without reloading
 * any data. The back button closes the activity.
 */
package com.example.takecarepetapp.PostInfo.FeedingInfo;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.takecarepetapp.R;

import java.util.ArrayList;

public class FeedingListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    private final static String TAG = "FeedingListActivity";

    private SwipeRefreshLayout srl_feeding_info;

    private ListView lv_feeding_list;

    private ImageButton bt_back;

    private SegmentView mSegmentView;

    private Handler mHandler = new Handler();
    /**
     * Posted by onRefresh. It only clears the spinner, so the list contents are unchanged after a
     * refresh.
     */
    private Runnable mRefresh = new Runnable() {
        //结束下拉刷新
        @Override
        public void run() {
            srl_feeding_info.setRefreshing(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeding_list);

        srl_feeding_info = findViewById(R.id.srl_re_feeding_list);
        srl_feeding_info.setOnRefreshListener(this);
        srl_feeding_info.setColorSchemeResources(R.color.red, R.color.orange, R.color.green, R.color.blue);

        bt_back = findViewById(R.id.btn_back_feeding);

        ArrayList<FeedingInfo> mInfos = FeedingInfo.getDefaultList();

        FeedingListAdapter adapter = new FeedingListAdapter(this,mInfos);
        lv_feeding_list = findViewById(R.id.rv_feeding_list);
        lv_feeding_list.setAdapter(adapter);
        // The adapter is also the item click listener, so onItemClick receives positions that
        // count the header row added below.
        lv_feeding_list.setOnItemClickListener(adapter);//设置点击事件

        bt_back.setOnClickListener(this);

        // Inflated against the ListView so its layout params resolve, but not attached, because
        // addHeaderView does the attaching. The header then occupies position 0.
        View headView = LayoutInflater.from(this).inflate(R.layout.feeding_head_view,lv_feeding_list,false);
        lv_feeding_list.addHeaderView(headView);

        TextView tv = findViewById(R.id.tv_feedingdynamic_des);
        tv.getPaint().setFakeBoldText(true);//文字加粗

        this.mSegmentView = headView.findViewById(R.id.segmentview);
        mSegmentView.setOnSegmentViewClickListener(new SegmentView.onSegmentViewClickListener() {
            @Override
            public void onSegmentViewClick(View view, int postion) {
                // Segments 0 and 1 only show a toast with their label and index. Any other index
                // does nothing.
                switch (postion){
                    case 0:
                        Toast.makeText(FeedingListActivity.this, "热门" + postion, Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(FeedingListActivity.this, "最新" + postion, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // The indicator stays visible until mRefresh runs 2000 ms later on the thread this Handler
        // was created on.
        mHandler.postDelayed(mRefresh, 2000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            // Only the back button is registered with this listener, so any other id falls
            // through.
            case R.id.btn_back_feeding:
                finish();
                break;
        }
    }
}
