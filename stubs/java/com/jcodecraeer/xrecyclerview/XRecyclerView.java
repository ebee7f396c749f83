// Stands in for com.jcodecraeer.xrecyclerview.XRecyclerView (the XRecyclerView library, which no
// registry serves). A working replacement: a RecyclerView that wraps the set adapter with a
// pull-to-refresh header, added header views and a load-more footer (text), keeps the wrapped
// adapter's own positions, and shows an empty view while the wrapped adapter has no items.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH = Integer.MIN_VALUE, TYPE_FOOTER = Integer.MIN_VALUE + 1,
            TYPE_HEADER = Integer.MIN_VALUE + 2;

    private final List<View> headerViews = new ArrayList<>();
    private final RefreshHeader refreshHeader;
    private final TextView footView;
    private String loadingText = "正在加载", noMoreText = "没有更多了";
    private boolean pullRefreshEnabled = true, loadingMoreEnabled = true;
    private boolean refreshing, loadingMore, noMore;
    private LoadingListener listener;
    private View emptyView;
    private Adapter inner;
    private float lastY = -1, pulled;
    private final float threshold;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override public void onChanged() { wrapper.notifyDataSetChanged(); updateEmpty(); }
        @Override public void onItemRangeChanged(int start, int n) { wrapper.notifyItemRangeChanged(start + offset(), n); }
        @Override public void onItemRangeChanged(int start, int n, Object payload) { wrapper.notifyItemRangeChanged(start + offset(), n, payload); }
        @Override public void onItemRangeInserted(int start, int n) { wrapper.notifyItemRangeInserted(start + offset(), n); updateEmpty(); }
        @Override public void onItemRangeRemoved(int start, int n) { wrapper.notifyItemRangeRemoved(start + offset(), n); updateEmpty(); }
        @Override public void onItemRangeMoved(int from, int to, int n) { wrapper.notifyDataSetChanged(); }
    };

    /** Position 0: refresh header; then the header views; then the wrapped items; last: footer. */
    private final Adapter<ViewHolder> wrapper = new Adapter<ViewHolder>() {
        @Override
        public int getItemCount() {
            return offset() + (inner == null ? 0 : inner.getItemCount()) + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            int innerPos = position - offset();
            if (position == 0) return TYPE_REFRESH;
            if (innerPos < 0) return TYPE_HEADER + position - 1;
            if (innerPos >= inner.getItemCount()) return TYPE_FOOTER;
            return inner.getItemViewType(innerPos);
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= TYPE_HEADER + headerViews.size()) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            // Special rows sit in their own holder frame; the view moves into it on bind.
            FrameLayout frame = new FrameLayout(getContext());
            LayoutParams lp;
            if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams slp = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                slp.setFullSpan(true);
                lp = slp;
            } else {
                lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            frame.setLayoutParams(lp);
            return new ViewHolder(frame) { };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int type = getItemViewType(position);
            View v = type == TYPE_REFRESH ? refreshHeader : type == TYPE_FOOTER ? footView
                    : position < offset() ? headerViews.get(position - 1) : null;
            if (v == null) {
                inner.onBindViewHolder(holder, position - offset());
                return;
            }
            FrameLayout frame = (FrameLayout) holder.itemView;
            if (v.getParent() != frame) {
                if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
                frame.removeAllViews();
                frame.addView(v);
            }
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        threshold = 60 * context.getResources().getDisplayMetrics().density;
        refreshHeader = new RefreshHeader(context);
        // The footer is a bare TextView with no spinner, unlike the library's loading-more footer,
        // which shows a progress animation beside its text.
        footView = new TextView(context);
        footView.setGravity(Gravity.CENTER);
        int pad = (int) (threshold / 4);
        footView.setPadding(0, pad, 0, pad);
        footView.setVisibility(GONE);
    }

    private int offset() {
        return 1 + headerViews.size();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (inner != null) inner.unregisterAdapterDataObserver(observer);
        inner = adapter;
        if (inner != null) inner.registerAdapterDataObserver(observer);
        super.setAdapter(inner == null ? null : wrapper);
        updateEmpty();
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        wrapper.notifyDataSetChanged();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        updateEmpty();
    }

    private void updateEmpty() {
        if (emptyView == null || inner == null) return;
        boolean empty = inner.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    public void setLoadingListener(LoadingListener l) {
        listener = l;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        wrapper.notifyDataSetChanged();
    }

    /** Accepted and ignored: the stand-in shows text, not an animated progress style. */
    public void setRefreshProgressStyle(int style) {
    }

    /** Accepted and ignored, as setRefreshProgressStyle. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setFootViewText(String loading, String noMore) {
        loadingText = loading;
        noMoreText = noMore;
        updateFooter();
    }

    public RefreshHeader getDefaultRefreshHeaderView() {
        return refreshHeader;
    }

    /** Ends the refresh and any load more in progress. */
    public void refreshComplete() {
        if (refreshing) refreshHeader.done();
        refreshing = false;
        loadingMore = false;
        updateFooter();
    }

    public void loadMoreComplete() {
        loadingMore = false;
        updateFooter();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        updateFooter();
    }

    private void updateFooter() {
        footView.setText(loadingMore ? loadingText : noMoreText);
        footView.setVisibility(loadingMore || noMore ? VISIBLE : GONE);
    }

    /** Pull to refresh, seen here so that rows which take the touch do not hide it. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The header is only shown at full size with new text. Unlike the library's header, it
        // does not grow with the finger. pulled only measures the drag distance against the
        // threshold, which decides whether releasing starts a refresh.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                pulled = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) lastY = e.getRawY();
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && !refreshing && atTop() && (dy > 0 || pulled > 0)) {
                    pulled = Math.max(0, pulled + dy);
                    refreshHeader.pulling(pulled >= threshold);
                }
                break;
            default: // UP or CANCEL
                boolean start = pulled >= threshold && e.getActionMasked() == MotionEvent.ACTION_UP
                        && pullRefreshEnabled && !refreshing && listener != null;
                lastY = -1;
                pulled = 0;
                if (start) {
                    refreshing = true;
                    noMore = false; // a refresh starts the list over
                    loadingMore = false;
                    updateFooter();
                    refreshHeader.refreshing();
                    listener.onRefresh();
                } else if (!refreshing) {
                    refreshHeader.hide();
                }
        }
        return super.dispatchTouchEvent(e);
    }

    /** The refresh header row (height 0 until pulled) is laid out at the top of the list. */
    private boolean atTop() {
        View frame = (View) refreshHeader.getParent();
        return frame != null && frame.getParent() == this && frame.getTop() >= getPaddingTop();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || listener == null || !loadingMoreEnabled || noMore
                || loadingMore || refreshing || inner == null || inner.getItemCount() == 0) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        int last = -1;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        }
        if (last >= wrapper.getItemCount() - 2) { // the last wrapped item or the footer is shown
            loadingMore = true;
            updateFooter();
            listener.onLoadMore();
        }
    }

    /** The pull-to-refresh header: a status line and, if enabled, the last refresh time. */
    public static class RefreshHeader extends TextView {
        /**
         * Unlike the library's refresh header, which is a layout with an arrow, a progress
         * spinner, a status line and a time line, this header is a single TextView. Its text holds
         * both the status and the time.
         */
        private boolean timeVisible;
        private Date lastRefresh;

        public RefreshHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            setVisibility(GONE);
        }

        public void setRefreshTimeVisible(boolean visible) {
            timeVisible = visible;
        }

        void pulling(boolean ready) {
            show(ready ? "释放立即刷新" : "下拉刷新");
        }

        void refreshing() {
            show("正在刷新...");
        }

        /**
         * The header hides at once here. The library's header first shows a finished state and
         * then eases back after a short delay, which this stub skips.
         */
        void done() {
            lastRefresh = new Date();
            hide();
        }

        void hide() {
            setVisibility(GONE);
        }

        private void show(String status) {
            String time = timeVisible && lastRefresh != null
                    ? "\n上次更新时间：" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(lastRefresh) : "";
            setText(status + time);
            setVisibility(VISIBLE);
        }
    }
}
