/*
 * Adapter for reply notifications, one row per GiveLikeInfo. replyType "1" marks a reply to the
 * user's post, which shows content; any other value marks a reply to a comment, which shows
 * commentContent. Each row has three tap targets. The whole row goes through mOnItemClickListener
 * to onItemClick, which opens the post or the comment detail. The user area opens
 * PersonalInfoActivity. The reply button stores the position in selectI and opens a bottom-sheet
 * dialog, whose send button validates the text and calls ReplyInfoActivity.uploadComments.
 */
package com.example.takecarepetapp.Message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.takecarepetapp.PersonalInfo.PersonalInfoActivity;
import com.example.takecarepetapp.PostInfo.PostInfoActivity;
import com.example.takecarepetapp.PostInfo.ReplyListDetails.ReplayListDetailsActivity;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class ReplyMessageAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterView.OnItemClickListener {
    private Context mContext;
    private List<GiveLikeInfo> mPostInfoArray;
    private static final String TAG = "RecyclerStaggeredAdapter";
    private AdapterView.OnItemClickListener mOnItemClickListener;


    public ReplyMessageAdpter(Context context, List<GiveLikeInfo> postInfoArray) {
        mContext = context;
        mPostInfoArray = postInfoArray;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.replay_info_item, parent, false);
        final ItemHolder holder = new ItemHolder(v);
        return holder;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        // The head image is fitted to center with no placeholder.
        Glide.with(this.mContext).load(mPostInfoArray.get(position).headImgUrl).fitCenter().placeholder(null).into(itemHolder.iv_pic);

        itemHolder.tv_name.setText(mPostInfoArray.get(position).username);
        itemHolder.tv_time.setText(mPostInfoArray.get(position).createTime);
        // The same replyType rule picks both the title text and which field fills tv_des_reply.
        if (mPostInfoArray.get(position).replyType.equals("1")){
            itemHolder.tv_title_replay.setText("回复了我的帖子");
            itemHolder.tv_des_reply.setText(mPostInfoArray.get(position).content);

        }else{
            itemHolder.tv_title_replay.setText("回复了我的评论");
            itemHolder.tv_des_reply.setText(mPostInfoArray.get(position).commentContent);

        }

        itemHolder.tv_replay_reply.setText(mPostInfoArray.get(position).replyContent);
        itemHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener!=null){

                    mOnItemClickListener.onItemClick(null, v, position, 0L);
                }

            }
        });

        // Opens the profile of giveUpUserId for the row's entry, with a toast shown first.
        itemHolder.re_repaly_perinfo_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.toastShow(mContext,"点击了个人",Toast.LENGTH_LONG);
                Intent intent = new Intent(mContext, PersonalInfoActivity.class);
                intent.putExtra("userID",mPostInfoArray.get(position).giveUpUserId);
                mContext.startActivity(intent);

            }
        });
        itemHolder.btn_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // selectI is shared by all rows and read only when send is tapped, so the dialog
                // always acts on the row whose reply button was pressed last.
                selectI = position;
                showCommentDialog();

            }
        });


    }

    @Override
    public int getItemCount() {
        return mPostInfoArray.size();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The replyType test matches the one in binding: "1" opens the post by dynamicId, and
        // anything else opens the comment thread by commentId together with a fixed floornumber
        // extra.
        if (mPostInfoArray.get(position).replyType.equals("1")){
            Intent intent = new Intent(mContext, PostInfoActivity.class);
            intent.putExtra("infoID",mPostInfoArray.get(position).dynamicId);
            mContext.startActivity(intent);
        }else{
            Intent intent = new Intent(mContext, ReplayListDetailsActivity.class);
            intent.putExtra("conID",mPostInfoArray.get(position).commentId);
            intent.putExtra("floornumber",99999999);
            mContext.startActivity(intent);

        }

    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){

        this.mOnItemClickListener = listener;
    }
    public void setData(List<GiveLikeInfo> pDataList) {

        // Stores the reference and does not copy it, so later appends the activity makes to the
        // same list appear after the next notify.
        mPostInfoArray = pDataList;

        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    public class ItemHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_item;
        public RelativeLayout re_repaly_perinfo_re;
        public ImageView iv_pic;
        public TextView tv_title_replay;
        public TextView tv_des_reply;
        public TextView tv_name;
        public TextView tv_time;
        public TextView tv_replay_reply;
        public Button btn_reply;

        public ItemHolder(View itemView) {
            super(itemView);
            ll_item =  itemView.findViewById(R.id.post_In_reply);
            re_repaly_perinfo_re = itemView.findViewById(R.id.re_repaly_perinfo_re);
            iv_pic =  itemView.findViewById(R.id.iv_head_reply);

            tv_des_reply = itemView.findViewById((R.id.tv_des_reply));
            tv_replay_reply = itemView.findViewById(R.id.tv_replay_reply);
            tv_title_replay = itemView.findViewById(R.id.tv_title_replay);
            tv_name = itemView.findViewById(R.id.tv_name_reply);
            tv_time = itemView.findViewById(R.id.tv_time_reply);
            btn_reply = itemView.findViewById(R.id.repaly_btn);


        }
    }

    /**
     * Replaced on each showCommentDialog call; the send handler dismisses whichever dialog was
     * shown last.
     */
    private BottomSheetDialog dialog;
    private  void showCommentDialog(){

        dialog = new BottomSheetDialog(mContext, R.style.BottomSheetEdit);
        View commentView=  LayoutInflater.from(mContext).inflate(R.layout.comment_dialog_layout,null);

        final EditText commentText =   commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment =  commentView.findViewById(R.id.dialog_comment_bt);

        dialog.setContentView(commentView);

        // The parent of commentView exists only after setContentView, so this lookup must follow
        // it. measure(0, 0) measures with UNSPECIFIED in both directions, so the peek height
        // equals the view's full natural height.
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) commentView.getParent());
        commentView .measure(0, 0);
        mDialogBehavior.setPeekHeight(commentView .getMeasuredHeight());
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text is trimmed first. Empty text is rejected, and so is text over 200
                // characters; for example 205 characters gives a toast that reports 205.
                String commentS= commentText.getText().toString().trim();
                if(TextUtils.isEmpty(commentS)){
                    Toast.makeText(mContext, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }else if(commentS.length()>200){
                    Toast.makeText(mContext, "评论不能超过200字,当前字数"+commentS.length(), Toast.LENGTH_SHORT).show();
                }else{
                    dialog.dismiss();
                    // The id sent is dynamicId for replyType "1" and commentId otherwise. The cast
                    // throws ClassCastException if mContext is not a ReplyInfoActivity.
                    if (mPostInfoArray.get(selectI).replyType.equals("1")){
                        ((ReplyInfoActivity)mContext).uploadComments(mPostInfoArray.get(selectI).dynamicId,commentS);

                    }else{
                        ((ReplyInfoActivity)mContext).uploadComments(mPostInfoArray.get(selectI).commentId,commentS);

                    }
                }
            }
        });

        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // This only recolors the button, orange with text and grey when empty; the send
                // handler still checks the text itself.
                if(!TextUtils.isEmpty(s) && s.length()>0){

                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                }else{

                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();

    }
    /**
     * Starts at 0 and is set by each reply-button tap before the dialog opens.
     */
    private int selectI;


}
