/*
 * Binds a list of FeedingInfo records to item_list_feeding rows for a ListView and toasts details
 * of a tapped row. getView reuses recycled row views through a ViewHolder cached in the view's
 * tag, then fills the image, name, time, text and count fields from the record at that position.
 * Click positions include one header row, so onItemClick shifts them by one before indexing the
 * list. A static helper clips any view to a rounded rectangle.
 */
package com.example.takecarepetapp.PostInfo.FeedingInfo;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.takecarepetapp.Extension.CircleImageView;
import com.example.takecarepetapp.R;

import java.util.ArrayList;

public class FeedingListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private Context mContext;
    private ArrayList<FeedingInfo> mFeedingInfoList;

    /**
     * Stores the passed list directly. getCount, getItem and getView all read it, so it must not
     * be null.
     */
    public FeedingListAdapter(Context context, ArrayList<FeedingInfo> mFeedingInfoList) {
        mContext = context;
        this.mFeedingInfoList = mFeedingInfoList;
    }

    @Override
    public int getCount() {
        return mFeedingInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFeedingInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are looked up once and cached in the tag. Recycled rows skip these lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_feeding, null);
            holder.iv_feeding = convertView.findViewById(R.id.iv_info_feeding);
            holder.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_head_feeding);
            holder.tv_name = convertView.findViewById(R.id.tv_name_feeding);
            holder.tv_time = convertView.findViewById(R.id.tv_time_feeding);
            holder.tv_des = convertView.findViewById(R.id.tv_des_feeding);
            holder.tv_chat = convertView.findViewById(R.id.btn_chat_number_feeding);
            holder.tv_like = convertView.findViewById(R.id.btn_like_number_feeding);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is set on each call, because a recycled row still shows the values of the
        // record it last displayed.
        FeedingInfo mFeedingInfo = mFeedingInfoList.get(position);

        holder.iv_feeding.setImageResource(mFeedingInfo.feedimage);
        holder.iv_head.setImageResource(mFeedingInfo.headimage);
        holder.tv_name.setText(mFeedingInfo.name);
        holder.tv_time.setText(mFeedingInfo.time);
        holder.tv_des.setText(mFeedingInfo.des);
        holder.tv_chat.setText(mFeedingInfo.chat);
        holder.tv_like.setText(mFeedingInfo.like);

        return convertView;
    }

    public final class ViewHolder {
        public ImageView iv_feeding;
        public CircleImageView iv_head;
        public TextView tv_name;
        public TextView tv_time;
        public TextView tv_des;
        public TextView tv_chat;
        public TextView tv_like;

    }

    /**
     * 设置 Clip View 的圆角大小
     *
     * @param view   目标视图，比如 ImageView,TextView
     * @param radius 圆角大小（px）
     */
    public static void setClipViewCornerRadius(View view, int radius) {
        // Outline clipping needs API 21, so older devices keep square corners. Null views and
        // non-positive radii also leave the view unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // 5.0 以下，暂不支持
            return;
        }
        if (view == null) {
            return;
        }
        if (radius <= 0) {
            return;
        }

        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Reads the size when the outline is requested, so the rounding follows later
                // resizes. For a 200x100 view with radius 16, the view is clipped to a 200x100
                // rectangle with 16px corners.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header added by the activity, so it is ignored, and other positions
        // map to index position-1. Tapping position 3 shows the text of item 2.
        if (position != 0) {
            String msg = String.format("您点击了第%d行,%s", position, mFeedingInfoList.get(position-1).des);
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
        }
    }
}
