/*
 * Renders each feedback entry as a row showing avatar, user name, creation time and comment text.
 * The list it draws is the one the activity hands over, either in the constructor or later through
 * setData. While binding a row it wires several click handlers. A tap on the whole row is
 * forwarded to the registered item listener, and a tap on the user area opens that user's profile.
 */
package com.example.takecarepetapp.InternalUse;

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
import com.example.takecarepetapp.PostInfo.PostInfoActivity;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.util.ToastUtils;

import java.util.List;

public class FeedbackListAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterView.OnItemClickListener{


    private static final String TAG = "FeedbackListAdpter";

    private Context mContext;
    /**
     * Holds the caller's list rather than a copy of it, so the caller's later changes show up only
     * after setData or a notify call.
     */
    private List<FeedbackInfo> mPostInfoArray;

    public FeedbackListAdpter(Context context,List<FeedbackInfo> List){
        mContext = context;
        mPostInfoArray = List;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.feedback_list_item,viewGroup,false);
        // Every row uses the same layout, so the viewType argument is ignored.
        RecyclerView.ViewHolder holder = new ItemHolder(view);
        return holder ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        ItemHolder myItemHolder = (ItemHolder)holder;
        // Glide loads the avatar asynchronously from the entry's headUrl.
        Glide.with(mContext).load(mPostInfoArray.get(i).headUrl).into(myItemHolder.iv_head_postinfo);

        myItemHolder.tv_name_postinfo.setText(mPostInfoArray.get(i).userName);
        myItemHolder.iv_time_loc_postinfo.setText(mPostInfoArray.get(i).createTime);
        myItemHolder.tv_title.setText(mPostInfoArray.get(i).comment);

        myItemHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    // The row tap reaches the listener with a null parent and id 0, so only the
                    // view and position carry information; nothing happens when no listener is
                    // set.
                    mOnItemClickListener.onItemClick(null,v,i,0);
                }
            }
        });

        myItemHolder.rl_personal_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.toastShow(mContext,"点击了个人",Toast.LENGTH_LONG);
                // Opens the profile screen with the entry's creator id under the "userID" extra.
                Intent intent = new Intent(mContext, PersonalInfoActivity.class);
                intent.putExtra("userID",mPostInfoArray.get(i).createUserId);
                mContext.startActivity(intent);
            }
        });

        myItemHolder.give_like_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.toastShow(mContext,"点击了删除该动态",Toast.LENGTH_LONG);
                ((PostInfoActivity)mContext).commentsGiveLike(Integer.parseInt(v.getTag().toString()));
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count tracks the current list, so any swap of that list must be followed by a notify
        // call, as setData does.
        return mPostInfoArray.size();
    }

    /**
     * item显示类型
     */
    @Override
    public int getItemViewType(int position) {

        // Only one row type exists, matching the single layout inflated in onCreateViewHolder.
        return 0;
    }

    /**
     * Caches the row's views once per inflated layout; tv_title is bound to the tv_des view and
     * ll_item to post_In.
     */
    public class ItemHolder extends RecyclerView.ViewHolder{

        public LinearLayout ll_item;
        public RelativeLayout rl_personal_post;
        public ImageView iv_head_postinfo;
        public TextView tv_name_postinfo;
        public TextView iv_time_loc_postinfo;
        public TextView tv_title;
        public ImageView give_like_image;
        public ItemHolder(View itemView) {
            super(itemView);

            ll_item = (LinearLayout)itemView.findViewById(R.id.post_In);

            rl_personal_post = (RelativeLayout)itemView.findViewById(R.id.rl_personal_post);
            iv_head_postinfo = (ImageView)itemView.findViewById(R.id.iv_head_postinfo);
            tv_title = (TextView)itemView.findViewById(R.id.tv_des);
            give_like_image = (ImageView) itemView.findViewById(R.id.give_like_image);

            tv_name_postinfo = (TextView)itemView.findViewById(R.id.tv_name_postinfo);
            iv_time_loc_postinfo = (TextView)itemView.findViewById(R.id.iv_time_loc_postinfo);
        }

    }

    /**
     * The listener that row taps are forwarded to; it stays null until setOnItemClickListener is
     * called.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    /**
     * Replaces the list reference and redraws all rows; no diffing is done, so scroll animations
     * for single items are not triggered.
     */
    public void setData(List<FeedbackInfo> List){
        mPostInfoArray = List;
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
