/*
 * Keeps its own copy of the picture URLs and drives a ViewPager adapter and a row of dots from it:
 * setImage rebuilds both and returns to page 0, and page changes move the highlighted dot. Each
 * page is a new ImageView loaded through Glide, and its taps and long taps report the page
 * position to the optional listeners.
 */
package com.example.takecarepetapp.PostInfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture banner: a ViewPager over the URLs given to setImage, with a row of dots at the bottom
 * marking the page shown. Built from XML it crops pictures to fill (the post header); built in
 * code it shows them whole on black (the full-screen viewer).
 */
public class BannerIndicator extends FrameLayout {

    /**
     * Receives the index of the tapped page in the list given to setImage.
     */
    public interface BannerClickListener {
        void onBannerClick(int position);
    }

    public interface BannerLongClickListener {
        void onLongBannerClick(int position);
    }

    public ViewPager vp_banner;
    private LinearLayout ll_dots;
    /**
     * Owned copy of the URLs; both the pager count and the dot count are taken from it.
     */
    private final List<String> mImages = new ArrayList<>();
    private BannerClickListener mClickListener;
    private BannerLongClickListener mLongClickListener;
    private ImageView.ScaleType mScaleType;

    /**
     * The two-argument constructor runs first and sets CENTER_CROP; these lines then switch to a
     * black background and whole pictures.
     */
    public BannerIndicator(Context context) {
        this(context, null);
        setBackgroundColor(Color.BLACK);
        mScaleType = ImageView.ScaleType.FIT_CENTER;
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleType = ImageView.ScaleType.CENTER_CROP;
        vp_banner = new ViewPager(context);
        addView(vp_banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ll_dots = new LinearLayout(context);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(10);
        addView(ll_dots, dotsParams);
        vp_banner.setAdapter(new BannerAdapter());
        // Keeps the highlighted dot in step with swipes and with setCurrentItem calls.
        vp_banner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * Shows the given pictures from the first page. The list is copied, so the caller may keep
     * changing its own list and hand it in again.
     */
    public void setImage(List<String> images) {
        mImages.clear();
        mImages.addAll(images);
        // Pages answer POSITION_NONE, so this call makes the pager drop every page and rebuild it
        // from the new list.
        vp_banner.getAdapter().notifyDataSetChanged();
        ll_dots.removeAllViews();
        // Adds one 7 dp dot with 4 dp side margins for each picture; an empty list leaves no dots
        // and no pages.
        for (int i = 0; i < mImages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(7), dp(7));
            params.setMargins(dp(4), 0, dp(4), 0);
            ll_dots.addView(dot, params);
        }
        // Moves without animation; if the pager is already on page 0 no page change is reported,
        // so the dot is also set directly.
        vp_banner.setCurrentItem(0, false);
        selectDot(0);
    }

    public void setOnBannerListener(BannerClickListener listener) {
        mClickListener = listener;
    }

    public void setOnLongBannerListener(BannerLongClickListener listener) {
        mLongClickListener = listener;
    }

    /**
     * Repaints every dot with a fresh oval: opaque white for position and half-transparent white
     * (alpha 0x80) for the rest.
     */
    private void selectDot(int position) {
        for (int i = 0; i < ll_dots.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            ll_dots.getChildAt(i).setBackground(circle);
        }
    }

    /**
     * Converts dp to pixels rounded to the nearest value: at density 2.75, dp(7) is 7 * 2.75 + 0.5
     * = 19.75, which is cast to 19.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Each page gets a new ImageView that uses the scale type chosen by the constructor.
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(mScaleType);
            Glide.with(getContext()).load(mImages.get(position)).into(imageView);
            // The position is fixed when the page is created; it stays right because a new image
            // list rebuilds every page.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onBannerClick(position);
                    }
                }
            });
            imageView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mLongClickListener != null) {
                        mLongClickListener.onLongBannerClick(position);
                    }
                    // Returning true consumes the long press so that it is not also delivered as a
                    // tap.
                    return true;
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page is rebuilt when setImage changes the pictures.
            return POSITION_NONE;
        }
    }
}
