/*
 * Binds HomePageInfo entries into rounded cards for the home grid and opens the post detail screen
 * when a card is tapped. The adapter reads from the list reference it gets in the constructor or
 * in setData, which it shares with its owner. On a tap, each card passes its position to the
 * registered AdapterView.OnItemClickListener. The fragment registers the adapter itself, so
 * onItemClick starts PostInfoActivity with the entry's id as "infoID".
 */
package com.example.takecarepetapp.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.takecarepetapp.Extension.CircleImageView;
import com.example.takecarepetapp.PostInfo.PostInfoActivity;
import com.example.takecarepetapp.R;

import java.util.Arrays;
import java.util.List;

public class RecyclerStaggerredAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterView.OnItemClickListener {

    private List<HomePageInfo> mHomePageInfoArray;
    private Context mContext;
    private static final String TAG = "RecyclerStaggeredAdapter";
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public RecyclerStaggerredAdpter(Context context, List<HomePageInfo> list) {
        this.mContext = context;
        this.mHomePageInfoArray = list;
    }

    @Override
    public int getItemCount() {
        return mHomePageInfoArray.size();
    }

    /**
     * The card click passes a null parent and an id of 0, so only position is used here. It
     * indexes the list that is current when the tap happens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, PostInfoActivity.class);
        intent.putExtra("infoID",mHomePageInfoArray.get(position).id);
        mContext.startActivity(intent);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=LayoutInflater.from(mContext).inflate(R.layout.home_page_item,parent,false);
        // The 24 goes straight to Outline.setRoundRect, which takes pixels, so the corner radius
        // is 24 pixels whatever the screen density.
        setClipViewCornerRadius(v, 24);
        return new ItemHolder(v);
    }

    /**
     * 设置圆角大小
     */
    public static void setClipViewCornerRadius(View view, int dp) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (view == null) {
            return;
        }
        if (dp <= 0) {
            return;
        }
        // The outline is computed from the view's size each time it is requested, so the rounding
        // follows later size changes.
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), dp);
            }
        });
        // Without clipToOutline the outline would only shape the shadow, and the card content
        // would keep square corners.
        view.setClipToOutline(true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemHolder viewHolder = (ItemHolder) holder;

        // picturePath can hold several paths separated by ";", and only the first is shown. For
        // example, "a.jpg;b.jpg" gives "a.jpg", and a value with no ";" is used whole.
        List<String> temp = Arrays.asList(mHomePageInfoArray.get(position).picturePath.split(";"));
        String picstring = temp.get(0);
        Log.e("home","pic:"+picstring);
        // A null placeholder means no image is drawn while the picture loads.
        Glide.with(mContext).load(picstring).fitCenter().placeholder(null).into(viewHolder.iv_pic);
        Glide.with(mContext).load(mHomePageInfoArray.get(position).headUrl).into(viewHolder.iv_headpic);
        viewHolder.tv_title.setText(mHomePageInfoArray.get(position).content);
        viewHolder.tv_nickname.setText(mHomePageInfoArray.get(position).userName);
        viewHolder.tv_givelike_num_home_one.setText(mHomePageInfoArray.get(position).countGiveUp);

        // The listener captures the position at bind time and forwards it with a null parent and
        // an id of 0.
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    //这里利用回调来给RecyclerView设置点击事件
                    mOnItemClickListener.onItemClick(null,v,position,0);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, so every holder is an ItemHolder and the cast in
        // onBindViewHolder always succeeds.
        return 0;
    }

    /**
     * Replaces the list reference. When the owner passes the list the adapter already holds, this
     * only forces a full rebind.
     */
    public void setData(List<HomePageInfo> list){
        this.mHomePageInfoArray = list;
        this.notifyDataSetChanged();
    }

    /**
     * Looks up the card's child views once per inflated view, so binding does not search the
     * layout again.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public ImageView iv_pic;
        public CircleImageView iv_headpic;
        public TextView tv_title;
        public TextView tv_nickname;
        public TextView tv_givelike_num_home_one;
        public ItemHolder(View view) {
            super(view);
            ll_item = (LinearLayout)view.findViewById(R.id.ll_item);
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            iv_headpic = (CircleImageView)view.findViewById(R.id.iv_head_home);
            tv_nickname = (TextView) view.findViewById(R.id.tv_name_home);
            tv_title = (TextView) view.findViewById(R.id.tv_des);
            tv_givelike_num_home_one = (TextView) view.findViewById(R.id.tv_givelike_num_home_one);
        }
    }
}
