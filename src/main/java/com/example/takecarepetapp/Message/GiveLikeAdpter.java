package com.example.takecarepetapp.Message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.takecarepetapp.PersonalInfo.PersonalInfoActivity;
import com.example.takecarepetapp.PostInfo.PostInfoActivity;
import com.example.takecarepetapp.PostInfo.ReplyListDetails.ReplayListDetailsActivity;
import com.example.takecarepetapp.R;

import java.util.List;

public class GiveLikeAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements AdapterView.OnItemClickListener {

    private static final String TAG = "RecyclerStaggeredAdapter";

    /**
     * 列表全部数据
     */
    private List<GiveLikeInfo> mPostInfoArray;

    /**
     * 上下文类
     */
    private Context mContext;

    private AdapterView.OnItemClickListener mOnItemClickListener;


    public GiveLikeAdpter(Context mContext, List<GiveLikeInfo> mPostInfoArray) {
        this.mContext = mContext;
        this.mPostInfoArray = mPostInfoArray;
    }

    /**
     * 创建新View，被LayoutManager所调用
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.givelike_info_item, viewGroup, false);
        ItemHolder itemHolder = new ItemHolder(view);
        return itemHolder;
    }

    /**
     * 将数据与界面进行绑定的操作
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ItemHolder itemHolder = (ItemHolder) viewHolder;

        Glide.with(mContext)
                .load(mPostInfoArray.get(position).headImgUrl)
                .fitCenter()
                .placeholder(null)
                .into(itemHolder.iv_head_givelike);
        itemHolder.tv_name_givelike.setText(mPostInfoArray.get(position).username);
        itemHolder.iv_time_givelike.setText(mPostInfoArray.get(position).createTime);

        if (mPostInfoArray.get(position).giveLikeType.equals("1")) {
            itemHolder.tv_type.setText("赞了我的帖子");
        } else {
            itemHolder.tv_type.setText("赞了我的回复");
        }
        itemHolder.tv_replay_givelike.setText(mPostInfoArray.get(position).commentContent);
        itemHolder.tv_des_givelike.setText(mPostInfoArray.get(position).content);

        itemHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(null, v, position, 0L);
                }
            }
        });

        itemHolder.give_like_perinfo_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonalInfoActivity.class);
                intent.putExtra("userID", mPostInfoArray.get(position).giveUpUserId);
                mContext.startActivity(intent);
            }
        });


    }

    /**
     * 获得列表项的数量
     */
    @Override
    public int getItemCount() {
        return mPostInfoArray.size();
    }

    /**
     * 定义ViewHolder对象
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        /*
        ll_item--每一项
         */
        public LinearLayout ll_item;

        public RelativeLayout give_like_perinfo_re;

        public ImageView iv_head_givelike;


        public TextView tv_name_givelike;

        public TextView iv_time_givelike;

        public TextView tv_type;

        public TextView tv_replay_givelike;

        public TextView tv_des_givelike;

        public ItemHolder(View view) {
            super(view);
            ll_item = view.findViewById(R.id.post_In_givelike);
            give_like_perinfo_re = view.findViewById(R.id.give_like_perinfo_re);
            iv_head_givelike = view.findViewById(R.id.iv_head_givelike);
            tv_name_givelike = view.findViewById(R.id.tv_name_givelike);
            iv_time_givelike = view.findViewById(R.id.iv_time_givelike);
            tv_type = view.findViewById(R.id.tv_title_givelike);
            tv_replay_givelike = view.findViewById(R.id.tv_replay_givelike);
            tv_des_givelike = view.findViewById(R.id.tv_des_givelike);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (mPostInfoArray.get(position).giveLikeType.equals("1")) {
            Intent intent = new Intent(mContext, PostInfoActivity.class);
            intent.putExtra("infoID", mPostInfoArray.get(position).dynamicId);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, ReplayListDetailsActivity.class);
            intent.putExtra("conID", mPostInfoArray.get(position).commentId);
            intent.putExtra("floornumber", 99999999);
            mContext.startActivity(intent);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setData(List<GiveLikeInfo> list) {
        this.mPostInfoArray = list;
        notifyDataSetChanged();
    }
}
