/*
 * Binds each comment of a post to an item_post_info row showing the avatar, name, floor number
 * with time, text, like state and count, and reply count. Row taps go through
 * mOnItemClickListener, which can be the adapter itself to open the reply dialog. Avatar taps open
 * the commenter's profile, and the like icon and reply count call into PostInfoActivity with the
 * row position. Because of those casts, the adapter works only when it is built with a
 * PostInfoActivity as its context.
 */
package com.example.takecarepetapp.PostInfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.takecarepetapp.PersonalInfo.PersonalInfoActivity;
import com.example.takecarepetapp.R;

import java.util.List;

/**
 * Comment list of a post. It is also its own item click listener, so mContext must be a
 * PostInfoActivity: the like icon, the reply count and a row tap call back into it.
 */
public class PostInfoAdpter extends RecyclerView.Adapter implements AdapterView.OnItemClickListener {

    /**
     * Used both to inflate rows and as the PostInfoActivity that the callbacks are cast to.
     */
    private Context mContext;
    private List<PostInfo> mPostInfoArray;
    /**
     * Null by default, in which case row taps do nothing.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;

    /**
     * The list is kept by reference; the activity changes it and calls notifyDataSetChanged.
     */
    public PostInfoAdpter(Context context, List<PostInfo> postInfos) {
        mContext = context;
        mPostInfoArray = postInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for its layout params but not attached, because the
        // RecyclerView adds it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_post_info, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ItemHolder holder = (ItemHolder) viewHolder;
        final PostInfo postInfo = mPostInfoArray.get(position);
        Glide.with(mContext).load(postInfo.headUrl).into(holder.iv_head);
        holder.tv_name.setText(postInfo.userName);
        // The floor is position + 1, the same number showReplyDialog puts in its hint.
        holder.tv_floor_time.setText((position + 1) + "楼·" + postInfo.createTime);
        holder.tv_content.setText(postInfo.commentContent);
        holder.tv_givelike_num.setText(postInfo.countGiveUp);
        // Only the string "1" shows the red liked icon; null or any other value shows the plain
        // one.
        holder.iv_give_like.setImageResource("1".equals(postInfo.isGiveUp) ? R.drawable.postinfo3_red : R.drawable.postinfo3);
        // For example, countComment "3" is shown as "3条回复".
        holder.tv_reply_num.setText(postInfo.countComment + "条回复");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Passes a null AdapterView and id 0, so a listener can rely only on the view
                    // and the position.
                    mOnItemClickListener.onItemClick(null, v, position, 0);
                }
            }
        });
        holder.ll_commenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonalInfoActivity.class);
                // The profile screen receives the commenter's id under the key userID.
                intent.putExtra("userID", postInfo.commentUser);
                mContext.startActivity(intent);
            }
        });
        // Like and reply taps hand the row position to the activity, which holds the same list and
        // can look the comment up by that position.
        holder.iv_give_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PostInfoActivity) mContext).commentsGiveLike(position);
            }
        });
        holder.tv_reply_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PostInfoActivity) mContext).startReplayActivity(position, postInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shared list at call time, so changes the activity makes appear after
        // notifyDataSetChanged.
        return mPostInfoArray.size();
    }

    /**
     * A row tap opens the reply dialog for that comment.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((PostInfoActivity) mContext).showReplyDialog(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Looks up the row's views once per holder so that binding does not search the layout again.
     */
    private static class ItemHolder extends RecyclerView.ViewHolder {
        View ll_commenter;
        ImageView iv_head;
        TextView tv_name;
        TextView tv_floor_time;
        TextView tv_content;
        ImageView iv_give_like;
        TextView tv_givelike_num;
        TextView tv_reply_num;

        ItemHolder(View itemView) {
            super(itemView);
            ll_commenter = itemView.findViewById(R.id.ll_commenter_post_info);
            iv_head = itemView.findViewById(R.id.iv_head_post_info);
            tv_name = itemView.findViewById(R.id.tv_name_post_info);
            tv_floor_time = itemView.findViewById(R.id.tv_floor_time_post_info);
            tv_content = itemView.findViewById(R.id.tv_content_post_info);
            iv_give_like = itemView.findViewById(R.id.iv_give_like_post_info);
            tv_givelike_num = itemView.findViewById(R.id.tv_givelike_num_post_info);
            tv_reply_num = itemView.findViewById(R.id.tv_reply_num_post_info);
        }
    }
}
