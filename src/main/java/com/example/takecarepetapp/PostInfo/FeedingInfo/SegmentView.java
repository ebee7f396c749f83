/*
 * Builds two equal-width text segments in a horizontal row and keeps exactly one of them coloured
 * as selected, starting with the first. A tap first recolours the segments through select and then
 * tells the optional listener which position was tapped.
 */
package com.example.takecarepetapp.PostInfo.FeedingInfo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two segments side by side, 热门 (position 0) and 最新 (position 1). The selected one is filled
 * orange; a tap selects it and reports its position.
 */
public class SegmentView extends LinearLayout {

    /**
     * postion is 0 for 热门 and 1 for 最新.
     */
    public interface onSegmentViewClickListener {
        void onSegmentViewClick(View view, int postion);
    }

    private static final int COLOR_SELECTED = Color.parseColor("#FFB568");
    private final TextView[] mSegments = new TextView[2];
    private onSegmentViewClickListener mListener;

    public SegmentView(Context context) {
        this(context, null);
    }

    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String[] titles = {"热门", "最新"};
        for (int i = 0; i < mSegments.length; i++) {
            final int position = i;
            TextView segment = new TextView(context);
            segment.setText(titles[i]);
            segment.setGravity(Gravity.CENTER);
            segment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Takes 6 dp in pixels, truncated: at density 2 the segment gets 12 px above and below
            // and 36 px at the sides.
            int padding = (int) (6 * getResources().getDisplayMetrics().density);
            segment.setPadding(padding * 3, padding, padding * 3, padding);
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recolouring before the callback means the listener already sees the new
                    // selection.
                    select(position);
                    if (mListener != null) {
                        mListener.onSegmentViewClick(v, position);
                    }
                }
            });
            mSegments[i] = segment;
            // Zero width with weight 1 splits the row evenly between the two segments.
            addView(segment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(0);
    }

    public void setOnSegmentViewClickListener(onSegmentViewClickListener listener) {
        mListener = listener;
    }

    /**
     * Swaps colours so that the selected segment is orange with white text and the other is white
     * with orange text.
     */
    private void select(int position) {
        for (int i = 0; i < mSegments.length; i++) {
            mSegments[i].setBackgroundColor(i == position ? COLOR_SELECTED : Color.WHITE);
            mSegments[i].setTextColor(i == position ? Color.WHITE : COLOR_SELECTED);
        }
    }
}
