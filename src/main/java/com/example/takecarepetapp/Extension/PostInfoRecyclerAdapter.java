/*
 * Wraps another RecyclerView adapter so that its rows sit after a list of header views and before
 * a list of footer views, and maps every position and view type between the combined list and the
 * wrapped one. Header and footer views are shown as they are and never bound. Changes reported by
 * the wrapped adapter are forwarded with their positions shifted by the header count.
 */
package com.example.takecarepetapp.Extension;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 给 adapter 加上头部和尾部 View: 先是 headers, 然后是 adapter 的各项, 最后是 footers.
 * headers/footers 是 PostInfoRecyclerView 持有的列表, 之后加入的 View 也会显示.
 */
public class PostInfoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header types are TYPE_HEADER plus the header index and footer types are TYPE_FOOTER plus the
     * footer index, so the type alone tells onCreateViewHolder which view to use; the wrapped
     * adapter's own types must stay out of these ranges.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private ArrayList<View> mHeaderViews;
    private ArrayList<View> mFooterViews;
    private RecyclerView.Adapter mAdapter;

    public PostInfoRecyclerAdapter(ArrayList<View> headerViews, ArrayList<View> footerViews, RecyclerView.Adapter adapter) {
        mHeaderViews = headerViews;
        mFooterViews = footerViews;
        mAdapter = adapter;
        if (mAdapter != null) {
            // Forwards the wrapped adapter's changes: with 2 headers, an insert at its position 0
            // becomes an insert at combined position 2, while moves fall back to a full refresh.
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }
    }

    private int getAdapterCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + getAdapterCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = mHeaderViews.size();
        if (position < headers) {
            return TYPE_HEADER + position;
        }
        int adjPosition = position - headers;
        if (adjPosition < getAdapterCount()) {
            return mAdapter.getItemViewType(adjPosition);
        }
        // With 2 headers and 5 wrapped rows, position 8 gives adjPosition 6, which is footer index
        // 1 and type TYPE_FOOTER + 1.
        return TYPE_FOOTER + adjPosition - getAdapterCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
            return new RecyclerView.ViewHolder(mHeaderViews.get(viewType - TYPE_HEADER)) {
            };
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterViews.size()) {
            return new RecyclerView.ViewHolder(mFooterViews.get(viewType - TYPE_FOOTER)) {
            };
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only wrapped rows are bound, because header and footer holders wrap views that are
        // already filled in.
        int adjPosition = position - mHeaderViews.size();
        if (adjPosition >= 0 && adjPosition < getAdapterCount()) {
            mAdapter.onBindViewHolder(holder, adjPosition);
        }
    }
}
