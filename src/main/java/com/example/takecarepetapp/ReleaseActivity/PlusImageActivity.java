/*
 * Full-screen pager over the picture paths passed in the intent, opened at the given position. The
 * same ArrayList backs the pager adapter, so deleting the shown picture removes it from the list
 * the adapter reads, and back() hands that list to the caller. The back button, system back and
 * deleting the last picture all leave through back().
 */
package com.example.takecarepetapp.ReleaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.takecarepetapp.R;
import com.example.takecarepetapp.util.BaseActivity;

import java.util.ArrayList;

/**
 * Pages the chosen pictures from the tapped one, shows "n/total" and deletes the picture shown.
 * Leaving always returns the remaining list with RESULT_CODE_VIEW_IMG.
 */
public class PlusImageActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView tv_position;
    private ArrayList<String> imgList;
    private PhotoViewPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus_image);
        // This list is changed in place and returned by back(), so the caller gets it minus any
        // deletions.
        imgList = getIntent().getStringArrayListExtra(MainConstant.IMG_LIST);
        int position = getIntent().getIntExtra(MainConstant.POSITION, 0);

        viewPager = findViewById(R.id.vp_plus_image);
        tv_position = findViewById(R.id.tv_position_plus_image);
        findViewById(R.id.btn_back_plus_image).setOnClickListener(this);
        findViewById(R.id.btn_delete_plus_image).setOnClickListener(this);

        mAdapter = new PhotoViewPagerAdapter(this, imgList);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition();
            }
        });
        viewPager.setCurrentItem(position);
        // Also called directly, because setCurrentItem to the page already shown, such as 0, fires
        // no page-selected event.
        showPosition();
    }

    private void showPosition() {
        // Shows a one-based index: the third of five pictures reads 3/5.
        tv_position.setText((viewPager.getCurrentItem() + 1) + "/" + imgList.size());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back_plus_image) {
            back();
        } else if (v.getId() == R.id.btn_delete_plus_image) {
            imgList.remove(viewPager.getCurrentItem());
            // With nothing left there is no page to show, so the screen closes rather than showing
            // a count over zero.
            if (imgList.isEmpty()) {
                back();
                return;
            }
            mAdapter.notifyDataSetChanged();
            showPosition();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(MainConstant.IMG_LIST, imgList);
        setResult(MainConstant.RESULT_CODE_VIEW_IMG, intent);
        finish();
    }
}
