/*
 * Shows a list of home-page posts as rounded-corner rows. At creation each row is inflated from
 * item_list_feeding and clipped to a 24-pixel corner radius. Binding takes the first picture path,
 * loads it and the head picture with Glide, and fills the text fields from the entry at that
 * position. A row tap goes to whatever listener setOnItemClickListener registered. The adapter
 * itself implements that listener and opens PostInfoActivity for the tapped entry. setData swaps
 * in a new list and redraws every row.
 */
package com.example.takecarepetapp.Message;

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
import com.example.takecarepetapp.home.HomePageInfo;

import java.util.Arrays;
import java.util.List;

public class MessageRecycleAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterView.OnItemClickListener {
    private Context mContext;
    private List<HomePageInfo> mHomePageInfoArray;
    private static final String TAG = "RecyclerStaggeredAdapter";
    /**
     * Null until setOnItemClickListener is called, and while it is null, row taps do nothing.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;


    /**
     * Keeps the caller's list reference as it is, so getItemCount and binding read that same list.
     */
    public MessageRecycleAdpter(Context context, List<HomePageInfo> postInfoArray) {
        mContext = context;
        mHomePageInfoArray = postInfoArray;
    }

    @Override
    public int getItemCount() {
        return mHomePageInfoArray.size();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, PostInfoActivity.class);
        // The position comes from the row click listener in onBindViewHolder, which passes a null
        // parent, so only position is used here.
        intent.putExtra("infoID",mHomePageInfoArray.get(position).id);
        mContext.startActivity(intent);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){

        this.mOnItemClickListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_list_feeding, parent, false);

        final ItemHolder holder = new ItemHolder(v);
        // The radius is passed straight to setRoundRect, so 24 is in pixels, not dp.
        setClipViewCornerRadius(v, 24);

        return holder;
    }
    /**
     * Does nothing on platforms below Lollipop, on a null view or on a radius of zero or less;
     * otherwise it installs a rounded outline and turns on clipping.
     */
    public static void setClipViewCornerRadius(View view, final int radius) {
        // 5.0以下的系统不支持ViewOutlineProvider，所以也无法使用裁剪，这里直接返回
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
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
                // ViewOutlineProvider提供的Outline描述一个图形，这个图形最终用来投影阴影和裁剪
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });

        // Without this the outline would only shape the shadow and would not clip the content.
        view.setClipToOutline(true);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;

        // picturePath holds several paths joined by ';'; for example "a.jpg;b.jpg" gives "a.jpg".
        // When it is null, pictureUrl stays the empty string handed to Glide.
        String tempPicturePath = mHomePageInfoArray.get(position).picturePath;
        String pictureUrl = "";
        if (tempPicturePath != null){
            List<String> pictureUrlArray= Arrays.asList(tempPicturePath.split(";"));
            pictureUrl = pictureUrlArray.get(0);
        }
        Log.e("home","pic:" + pictureUrl);
        Glide.with(this.mContext).load(pictureUrl).fitCenter().placeholder(null).into(itemHolder.iv_pic);
        Glide.with(this.mContext).load(mHomePageInfoArray.get(position).headUrl).into(itemHolder.iv_headpic);

        itemHolder.tv_title.setText(mHomePageInfoArray.get(position).content);
        itemHolder.tv_nickname.setText(mHomePageInfoArray.get(position).userName);

        itemHolder.tv_time_feeding.setText(mHomePageInfoArray.get(position).coverTime);

        itemHolder.tv_chat_num_home_one.setText(mHomePageInfoArray.get(position).countComment);
        itemHolder.tv_givelike_num_home_one.setText(mHomePageInfoArray.get(position).countGiveUp);

        itemHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener!=null){

                    // The position captured when the row was bound is passed on, with a null
                    // parent and an id of 0.
                    mOnItemClickListener.onItemClick(null, v, position, 0L);


                }
            }
        });



    }
    public void setData(List<HomePageInfo> pDataList) {

        mHomePageInfoArray = pDataList;

        // Replaces the list reference rather than copying into it, then rebinds every visible row.
        this.notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        // Only one view type exists, so onCreateViewHolder ignores viewType.
        return 0;
    }


    /**
     * Looks up the row's child views once per inflated row, so binding does not search the layout
     * again.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public ImageView iv_pic;
        public CircleImageView iv_headpic;

        public TextView tv_title;
        public TextView tv_nickname;
        public TextView tv_time_feeding;
        public TextView tv_givelike_num_home_one;
        public TextView tv_chat_num_home_one;

        public ItemHolder(View itemView) {
            super(itemView);
            ll_item =  itemView.findViewById(R.id.ll_item);
            iv_pic =  itemView.findViewById(R.id.iv_info_feeding);
            iv_headpic =  itemView.findViewById(R.id.iv_head_feeding);
            tv_nickname =  itemView.findViewById(R.id.tv_name_feeding);
            tv_time_feeding =  itemView.findViewById(R.id.tv_time_feeding);
            tv_title =  itemView.findViewById(R.id.tv_des_feeding);
            tv_givelike_num_home_one=  itemView.findViewById(R.id.btn_like_number_feeding);
            tv_chat_num_home_one=  itemView.findViewById(R.id.btn_chat_number_feeding);


        }
    }

}
