/*
 * Pads each RecyclerView item by a fixed number of pixels on the left, right and bottom.
 */
package com.example.takecarepetapp.home;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项四周留出 space 像素的间距(顶部只给第一项).
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        // Only the first item gets top padding, so with space 10 consecutive items end up 10 apart
        // rather than 20.
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? space : 0;
    }
}
