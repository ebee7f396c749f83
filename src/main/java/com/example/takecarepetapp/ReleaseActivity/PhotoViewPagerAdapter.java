/*
 * Pager adapter that shows each string in imgList as a zoomable PhotoView page loaded by Glide.
 * The inflated page view is itself the key object, so isViewFromObject compares by identity and
 * destroyItem removes that view directly.
 */
package com.example.takecarepetapp.ReleaseActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.example.takecarepetapp.R;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.List;

public class PhotoViewPagerAdapter extends PagerAdapter {

    private List<String> imgList;

    private Context context;

    public PhotoViewPagerAdapter(Context context, List<String> imgList) {
        this.imgList = imgList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        //图片使用photoview 方便缩放拖动
        View onlinePayerView = getItemView(R.layout.photo_view_pager_img);

        PhotoView imageView = onlinePayerView.findViewById(R.id.img_iv);

        Glide.with(context).load(imgList.get(position)).into(imageView);
        container.addView(onlinePayerView);
        return onlinePayerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object item) {
        container.removeView((View)item);
    }

    private View getItemView(int resourceId) {
        // The view is inflated without a parent; instantiateItem attaches it to the container
        // afterwards.
        return LayoutInflater.from(context).inflate(resourceId, null, false);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager recreate every page on notifyDataSetChanged, so list
        // changes show up instead of leaving stale pages.
        return POSITION_NONE;
    }

}
