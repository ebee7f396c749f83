/*
 * Shows user search results as rows with avatar, nickname, signature and gender icon, and opens
 * PersonalInfoActivity for a tapped row. Each row's click passes its position to the registered
 * listener. SearchActivity registers the adapter itself, so onItemClick sends that user's id as
 * "userID". setData swaps the list reference and redraws every row.
 */
package com.example.takecarepetapp.home;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.takecarepetapp.Extension.CircleImageView;
import com.example.takecarepetapp.PersonalInfo.OtherUserInfo;
import com.example.takecarepetapp.PersonalInfo.PersonalInfoActivity;
import com.example.takecarepetapp.R;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterView.OnItemClickListener {

    private List<OtherUserInfo> mHomePageInfoArray;
    private Context mContext;
    private static final String TAG = "SearchAdapter";
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public SearchAdapter(Context context, List<OtherUserInfo> list) {
        this.mContext = context;
        this.mHomePageInfoArray = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_list_focusandfans,parent,false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        ItemHolder viewHolder = (ItemHolder) holder;
        OtherUserInfo info = mHomePageInfoArray.get(position);
        // Loads the avatar fitted to the view, with no placeholder while it loads.
        Glide.with(mContext)
                .load(info.headImgUrl)
                .fitCenter()
                .placeholder(null)
                .into(viewHolder.iv_head);
        viewHolder.tv_name.setText(info.nickname);
        viewHolder.tv_des.setText(info.personalSignature);
        Log.e("Search","adter:"+info.sex);
        // A sex of "1" shows the man icon and any other non-null value shows the women icon. A
        // null value leaves the icon unchanged, so the row keeps whatever the layout or an earlier
        // bind set.
        if(info.sex!=null){
            if (info.sex.equals("1")) {
                viewHolder.iv_sender.setImageResource(R.drawable.man);
            } else {
                viewHolder.iv_sender.setImageResource(R.drawable.women);
            }
        }
        // The position is captured at bind time and forwarded with a null parent and an id of 0.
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
    public int getItemCount() {
        return mHomePageInfoArray.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Only position is used. It indexes whichever list setData installed last.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, PersonalInfoActivity.class);
        intent.putExtra("userID",mHomePageInfoArray.get(position).id);
        mContext.startActivity(intent);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    /**
     * Looks up the row's child views once per inflated row.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public ImageView iv_sender;
        public CircleImageView iv_head;
        public TextView tv_name;
        public TextView tv_des;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            ll_item = (LinearLayout)itemView.findViewById(R.id.ll_item_focusandfans);
            iv_sender = (ImageView)itemView.findViewById(R.id.user_gender_iv_focusandfans);
            iv_head  = (CircleImageView) itemView.findViewById(R.id.user_head_image_iv_focusandfans);
            tv_name = (TextView) itemView.findViewById(R.id.user_name_tv_focusandfans);
            tv_des = (TextView) itemView.findViewById(R.id.user_signature_tv_focusandfans);
        }
    }

    /**
     * Replaces the list reference and notifies a full data change, so every visible row is
     * rebound.
     */
    public void setData(List<OtherUserInfo> list){
        this.mHomePageInfoArray = list;
        this.notifyDataSetChanged();
    }
}
