package com.example.takecarepetapp.Extension;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.takecarepetapp.PostInfo.PostInfoAdpter;

import java.util.ArrayList;

public class PostInfoRecyclerView extends RecyclerView {

    private ArrayList<View> mHeaderViewInfos = new ArrayList<View>();
    private ArrayList<View> mFooterViewInfos = new ArrayList<View>();

    private Adapter mAdapter;

    public PostInfoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        mHeaderViewInfos.add(v);
        // Wraps and sets the stored adapter unless it is a PostInfoAdpter or already wrapped (the
        // wrapper reads these lists, so it only needs a refresh); with no adapter yet, the view is
        // only kept for a later setAdapter.
        if (mAdapter instanceof PostInfoRecyclerAdapter) {
            mAdapter.notifyDataSetChanged();
        } else if (mAdapter != null && !(mAdapter instanceof PostInfoAdpter)) {
            mAdapter = new PostInfoRecyclerAdapter(mHeaderViewInfos, mFooterViewInfos, mAdapter);
            super.setAdapter(mAdapter);
        }
    }

    public void addFooterView(View v) {
        mFooterViewInfos.add(v);
        if (mAdapter instanceof PostInfoRecyclerAdapter) {
            mAdapter.notifyDataSetChanged();
        } else if (mAdapter != null && !(mAdapter instanceof PostInfoAdpter)) {
            mAdapter = new PostInfoRecyclerAdapter(mHeaderViewInfos, mFooterViewInfos, mAdapter);
            super.setAdapter(mAdapter);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Wraps in PostInfoRecyclerAdapter only when a header or footer was added before this
        // call; otherwise the adapter is set unchanged.
        if (mHeaderViewInfos.size() > 0 || mFooterViewInfos.size() > 0) {
            mAdapter = new PostInfoRecyclerAdapter(mHeaderViewInfos, mFooterViewInfos, adapter);
        } else {
            mAdapter = adapter;
        }

        super.setAdapter(mAdapter);
    }
}
