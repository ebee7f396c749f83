/*
 * Binds each reply in a shared PostInfo list to a replay_list_item row, showing the avatar via
 * Glide, the name, a floor label, the like count, the text and a red or plain heart chosen by
 * isGiveUp. The list is the host's own reference, so the host changes it and then notifies the
 * adapter. Row taps go to whatever listener was set. Avatar-area taps open PersonalInfoActivity
 * for that reply's createUser. Heart taps hand the row position to the host's commentsGiveLike, so
 * the context must be a ReplayListDetailsActivity.
 */
package com.example.takecarepetapp.PostInfo.ReplyListDetails;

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
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.takecarepetapp.PersonalInfo.PersonalInfoActivity;
import com.example.takecarepetapp.PostInfo.PostInfo;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.util.ToastUtils;

import java.util.List;

public class RelayListAdapter extends RecyclerView.Adapter implements AdapterView.OnItemClickListener {

    private static final String TAG = "RecyclerStaggeredAdapter";

    private Context mContext;


    /**
     * This is the same List object the activity fills; it is stored, not copied, so getItemCount
     * and binding see every change the host makes.
     */
    private List<PostInfo> mPostInfoArray;
    //头视图或者尾视图
    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_HEADER = 1;
    // 控件点击监听器
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public RelayListAdapter(Context context, List<PostInfo> postInfos) {
        mContext = context;
        mPostInfoArray = postInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only this one layout is inflated, which matches getItemViewType returning 0 for every
        // position.
        View view = LayoutInflater.from(mContext).inflate(R.layout.replay_list_item, parent, false);

        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


            // Each bind reads every field fresh from the list at this position. The floor label is
            // 1-based, so position 0 shows 第1楼·createTime. The heart's tag is set to the position
            // so its click can read it back.
            Glide.with(mContext).load(mPostInfoArray.get(position).headUrl).into(((ItemHolder) holder).iv_head_postinfo_replay);
            ((ItemHolder) holder).tv_name_postinfo_replay.setText(mPostInfoArray.get(position).userName);
            ((ItemHolder) holder).iv_time_loc_postinfo_replay.setText("第" + (position + 1) + "楼·" + mPostInfoArray.get(position).createTime);
            ((ItemHolder) holder).tv_givelike_num_replay.setText(mPostInfoArray.get(position).countGiveUp);
            ((ItemHolder) holder).tv_title_replay.setText(mPostInfoArray.get(position).commentContent);

            ((ItemHolder) holder).give_like_image_replay.setTag(position);
        // Only "1" gives the red heart; null and any other value give the plain one.
        if (mPostInfoArray.get(position).isGiveUp==null){
            ((ItemHolder) holder).give_like_image_replay.setImageResource(R.drawable.postinfo3);

        }else {
            if ("1".equals(mPostInfoArray.get(position).isGiveUp)) {
                ((ItemHolder) holder).give_like_image_replay.setImageResource(R.drawable.postinfo3_red);

            } else {
                ((ItemHolder) holder).give_like_image_replay.setImageResource(R.drawable.postinfo3);
            }
        }
            ((ItemHolder) holder).ll_item_replay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens until setOnItemClickListener is called; the activity
                    // registers the adapter itself, so this lands in onItemClick below.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(null, v, position, 0);
                    }
                }
            });
            ((ItemHolder) holder).rl_personal_post_replay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击头像区域，跳转到该用户的个人信息
                    ToastUtils.toastShow(mContext, "点击了个人", Toast.LENGTH_LONG);
                    Intent intent = new Intent(mContext, PersonalInfoActivity.class);
                    // The profile screen receives this reply's createUser under the key userID.
                    intent.putExtra("userID", mPostInfoArray.get(position).createUser);
                    mContext.startActivity(intent);
                }
            });
        ((ItemHolder) holder).give_like_image_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the position back from the tag set during bind and passes it to the host,
                // which indexes the same list with it; a context that is not
                // ReplayListDetailsActivity fails the cast.
                ToastUtils.toastShow(mContext, "点击了点赞喜欢", Toast.LENGTH_LONG);
                ((ReplayListDetailsActivity) mContext).commentsGiveLike(Integer.parseInt(v.getTag().toString()));
            }
        });

    }


    @Override
    public int getItemCount() {
        // Counts only replies; the header comment is added by the activity through XRecyclerView,
        // not kept in this list.
        return mPostInfoArray.size();
    }


    /**
     * All arguments are ignored: any row tap opens the host's comment dialog.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((ReplayListDetailsActivity) mContext).showCommentDialog();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {

        return 0;


    }

    /**
     * Looks up the row views once per inflated layout, so each bind only sets their contents.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_personal_post_replay;
        public TextView iv_time_loc_postinfo_replay;
        public TextView tv_name_postinfo_replay;
        public ImageView iv_head_postinfo_replay;
        public ImageView give_like_image_replay;
        public TextView tv_givelike_num_replay;
        public TextView tv_title_replay;
        public LinearLayout ll_item_replay;




        public ItemHolder(View itemView) {
            super(itemView);
           ll_item_replay = (LinearLayout) itemView.findViewById(R.id.replay_post_In);
            rl_personal_post_replay=itemView.findViewById(R.id.rl_personal_replay);
            iv_head_postinfo_replay = itemView.findViewById(R.id.iv_head_reply);
            tv_title_replay = itemView.findViewById(R.id.tv_des_reply);
            give_like_image_replay = itemView.findViewById(R.id.iv_give_like_reply);
            tv_givelike_num_replay = itemView.findViewById(R.id.tv_givelike_num_reply);
            tv_name_postinfo_replay=itemView.findViewById(R.id.tv_name_reply);
            iv_time_loc_postinfo_replay=itemView.findViewById(R.id.iv_time_loc_reply);
        }
    }
}
