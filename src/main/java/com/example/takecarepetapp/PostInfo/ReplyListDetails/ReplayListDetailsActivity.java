/*
 * Shows one comment at the top, in an XRecyclerView header, with its replies below, fetched from
 * listComment 30 per page. Each list response overwrites the header's PostInfo and either replaces
 * or extends the shared reply list that RelayListAdapter renders. Likes on the header or on a
 * reply go through giveLikeAndCancel, which picks saveComment or cancelComment from the current
 * isGiveUp and adjusts the local count after success. New replies are sent by uploadComments from
 * a bottom-sheet dialog and then trigger a refresh. Leaving returns the header PostInfo and a
 * floor index to the caller.
 */
package com.example.takecarepetapp.PostInfo.ReplyListDetails;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.takecarepetapp.PostInfo.PostInfo;
import com.example.takecarepetapp.PostInfo.PostInfoActivity;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.home.SpacesItemDecoration;
import com.example.takecarepetapp.util.BaseActivity;
import com.example.takecarepetapp.util.RespResult;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tamic.novate.callback.RxStringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplayListDetailsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ReplayListDetailsActivity";

    private XRecyclerView recyclerView;
    private RelayListAdapter mAdapter;
    /**
     * Shared with the adapter by reference. It is cleared on refresh and appended on load more,
     * and the adapter indexes it by row position.
     */
    private List<PostInfo> mAllArray = new ArrayList<PostInfo>();
    /**
     * Header comment; it starts empty in onCreate and is overwritten field by field from each list
     * response.
     */
    private PostInfo postInfo;

    private BottomSheetDialog dialog;
    /**
     * Id sent as dynamicId both for listing replies and for posting a new reply.
     */
    private String conID;
    /**
     * Floor number from the launching intent; it picks the header title and is returned minus one
     * on exit.
     */
    private int reposition;

    //XRcycleView的头部局

    private ImageView iv_head_reply_headview, give_like_image_reply_headview, iv_back_reply;
    private TextView tv_name_reply_headview, iv_time_reply_headview, tv_replay;
    private TextView tv_givelike_num_reply_headview, tv_look_post, tv_onecomments_number_reply_headview;
    private RelativeLayout rl_personal_replay_headview;
    private TextView bt_comment;

    //显示的内容为一条评论的所有回复信息  上面是被回复的评论信息，下面是该评论的所有回复列表
    private int pageNo = 1;
    private int pageSize = 30;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replay_details);
        recyclerView = findViewById(R.id.rv_replay_details);

        // A one-column vertical staggered grid lays the items out as a single list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        postInfo = new PostInfo();
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        mAdapter = new RelayListAdapter(this, mAllArray);
        // The adapter listens to its own row clicks, which routes any row tap to
        // showCommentDialog.
        mAdapter.setOnItemClickListener(mAdapter);
        recyclerView.setAdapter(mAdapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpacesItemDecoration(20));

        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.Pacman);
        recyclerView.setFootViewText("正在加载", "没有更多了");
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        View headerView = LayoutInflater.from(this).inflate(R.layout.replaylist_head_view, recyclerView, false);
        // The header view lives in XRecyclerView, not in mAllArray, which holds replies only.
        recyclerView.addHeaderView(headerView);

        bt_comment = (TextView) findViewById(R.id.detail_page_do_comment);
        bt_comment.setOnClickListener(this);
        tv_onecomments_number_reply_headview = headerView.findViewById(R.id.tv_onecomments_number_reply_headview);
        iv_back_reply = headerView.findViewById(R.id.back_iv_reply);
        iv_head_reply_headview = headerView.findViewById(R.id.iv_head_reply_headview);
        tv_name_reply_headview = headerView.findViewById(R.id.tv_name_reply_headview);
        iv_time_reply_headview = headerView.findViewById(R.id.iv_time_reply_headview);
        tv_look_post = headerView.findViewById(R.id.tv_look_post);
        tv_givelike_num_reply_headview = headerView.findViewById(R.id.tv_givelike_num_reply_headview);
        tv_replay = headerView.findViewById(R.id.tv_des_replay_headview);
        give_like_image_reply_headview = headerView.findViewById(R.id.give_like_image_reply_headview);
        rl_personal_replay_headview = headerView.findViewById(R.id.rl_personal_replay_headview);


        give_like_image_reply_headview.setOnClickListener(this);
        rl_personal_replay_headview.setOnClickListener(this);
        iv_back_reply.setOnClickListener(this);

        tv_look_post.setOnClickListener(this);
        // Both extras must be present: a missing bundle fails at bundle.get, and a missing
        // floornumber fails the int unboxing.
        Bundle bundle = getIntent().getExtras();
        conID = (String) bundle.get("conID");
        reposition= (int) bundle.get("floornumber");
        // The value 99999999 titles the header 我的回复 and shows the link to the full post. Any other
        // value, for example 3, titles it 3楼的回复 and hides the link.
        if (reposition==99999999){
            tv_onecomments_number_reply_headview.setText("我的回复");
            tv_look_post.setVisibility(View.VISIBLE);
        }else {
            tv_onecomments_number_reply_headview.setText(reposition+"楼的回复");
            tv_look_post.setVisibility(View.GONE);

        }
        // Loads page 1 before the pull and load-more listener is attached.
        refreshAndLoadMoreInfoList(true);
        refreshloadmore();
    }

    /**
     * Copies the current postInfo into the header views. It is called after each list response and
     * after a header like or unlike.
     */
    private void initHeadView() {

        Glide.with(this).load(postInfo.headUrl).into(iv_head_reply_headview);
        tv_name_reply_headview.setText(postInfo.userName);
        iv_time_reply_headview.setText(postInfo.createTime);
        tv_givelike_num_reply_headview.setText(postInfo.countGiveUp);
        tv_replay.setText(postInfo.commentContent);
        // Same rule as the adapter: only "1" gives the red heart, and null or anything else gives
        // the plain one.
        if (postInfo.isGiveUp==null){
            give_like_image_reply_headview.setImageResource(R.drawable.postinfo3);
        }else {
            if (postInfo.isGiveUp.equals("1")) {
                give_like_image_reply_headview.setImageResource(R.drawable.postinfo3_red);
            } else {
                give_like_image_reply_headview.setImageResource(R.drawable.postinfo3);
            }
        }



    }

    public void refreshloadmore() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, and the list is replaced once the response arrives.
                pageNo = 1;
                //清除原数据，重新加载数据
                refreshAndLoadMoreInfoList(true);


            }

            @Override
            public void onLoadMore() {
                //加载更多，当前页加1
                pageNo++;
                // pageNo was raised first, so this requests the next page; a failure in the
                // callback lowers it back.
                refreshAndLoadMoreInfoList(false);
            }

        });
    }

    /**
     * With isRefresh true, the list is replaced and the pull spinner ends. With false, the page is
     * appended and load more ends, with paging marked finished when a page comes back empty.
     */
    private void refreshAndLoadMoreInfoList(Boolean isRefresh) {
        //请求接口，传pageno

        Map<String, Object> map = new HashMap<>();
        map.put("dynamicId", conID);
        map.put("page", pageNo);
        map.put("pageSize", pageSize);
        Gson gson = new Gson();
        String json = gson.toJson(map);

        novate.rxJson("/pets/tDynamics/listComment", json, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                // Code 0 means success. Any other code shows the status text and still ends the
                // spinner, so the list does not stay loading.
                RespResult respResult = JSONObject.parseObject(response, RespResult.class);
                if (respResult.getCode() == 0) {
                    JSONObject json = (JSONObject) respResult.getData();
                    ReplayInfoResults results = json.toJavaObject(ReplayInfoResults.class);
                    Log.e("detail", "String" + results.id + results.countGiveUp);
                    //给被回复的评论赋值
                    postInfo.setId(results.id);
                    postInfo.setCountGiveUp(results.countGiveUp);
                    postInfo.dynamicId = results.dynamicId;
                    postInfo.createTime = results.createTime;
                    postInfo.commentUser = results.commentUser;
                    postInfo.isGiveUp = results.isGiveUp;
                    postInfo.commentContent = results.commentContent;
                    postInfo.countComment = results.countComment;
                    postInfo.headUrl = results.headUrl;
                    postInfo.userName = results.userName;
                    initHeadView();

                    //刷新区分
                    if (isRefresh) {
                        // Clearing happens only after a successful response, so a failed refresh
                        // keeps the old replies on screen.
                        mAllArray.clear();
                        recyclerView.refreshComplete();
                        recyclerView.smoothScrollToPosition(0);


                    } else {
                        // An empty page ends paging. For example, 30 replies in total give a full
                        // page 1 and an empty page 2, and page 2 sets no more.
                        if (results.list.size()==0){
                            recyclerView.setNoMore(true);
                        }
                        recyclerView.loadMoreComplete();
                    }

                    // Runs after the clear, so a refresh ends with exactly this page's replies.
                    mAllArray.addAll(results.list);
                    mAdapter.notifyDataSetChanged();


                } else {
                    showInfo(respResult.getStatus());
                    // A failed load more steps pageNo back, for example from 3 to 2, so the next
                    // pull asks for page 3 again instead of skipping it.
                    if (isRefresh) recyclerView.refreshComplete(); else { pageNo--; recyclerView.loadMoreComplete(); }

                }


            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                // Transport errors and cancellation end the spinner and roll back pageNo the same
                // way as an error code.
                showInfo(e.getMessage());
                if (isRefresh) recyclerView.refreshComplete(); else { pageNo--; recyclerView.loadMoreComplete(); }
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                showInfo(e.getMessage());
                if (isRefresh) recyclerView.refreshComplete(); else { pageNo--; recyclerView.loadMoreComplete(); }

            }
        });

    }

    /**
     * tag is the reply's position in mAllArray, taken from the row's view tag. An empty stored
     * login preference stops the like with a message.
     */
    public void commentsGiveLike(int tag) {
        if (sharedPreferencesHelper.getSharedPreference().length()==0){
            showInfo("登陆后才能点赞");
            return;
        }
        // viewtype 2 marks a reply in the list rather than the header.
        giveLikeAndCancel(tag, mAllArray.get(tag).getId(),2);


    }

    /**
     * viewtype 2 targets the reply at commentPosition. Any other value targets the header comment
     * and ignores commentPosition. The current isGiveUp picks the call: "0" or none likes, any other
     * value cancels.
     */
    private void giveLikeAndCancel(int commentPosition, String contentId,int viewtype) {
        //viewtype为2时是列表中的回复，否则是头部的被回复评论
        String vlikestr;
        if (viewtype==2){
            vlikestr = mAllArray.get(commentPosition).getIsGiveUp();
        }else {
            vlikestr =postInfo.isGiveUp;
        }

        if (vlikestr == null || vlikestr.equals("0")) {
            //去点赞
            Map<String, Object> map = new HashMap<>();
            map.put("dynamicId", contentId);
            map.put("giveUp", "1");
            Gson gson = new Gson();
            String json = gson.toJson(map);

            // The like goes to saveComment with giveUp "1". Local state changes only after a code
            // 0 response, so a failure leaves the heart and count as they were.
            novate.rxJson("/pets/tDynamics/saveComment", json, new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {
                    RespResult respResult = JSONObject.parseObject(response, RespResult.class);
                    if (respResult.getCode() == 0) {

                        if (viewtype==2){
                            // This local shadows the header field postInfo; it is the list entry
                            // at commentPosition.
                            PostInfo postInfo = mAllArray.get(commentPosition);
                            postInfo.setIsGiveUp("1");
                            // countGiveUp is a numeric string, so "4" becomes "5"; a non-numeric
                            // value makes parseInt throw.
                            postInfo.setCountGiveUp(String.valueOf(Integer.parseInt(postInfo.countGiveUp) + 1));

                            // The same object is put back at its index, then the adapter rebinds
                            // it with the red heart and new count.
                            mAllArray.set(commentPosition, postInfo);
                            mAdapter.notifyDataSetChanged();

                        }else {
                            //之前未点赞的评论需要改变数目和样式

                            postInfo.isGiveUp = "1";
                            // The header path edits the postInfo field, not a list entry, then
                            // redraws the header.
                            postInfo.countGiveUp=String.valueOf(Integer.parseInt(postInfo.countGiveUp)+1);
                            initHeadView();
                        }


                    } else {
                        showInfo(respResult.getStatus());
                    }
                }

                @Override
                public void onError(Object tag, com.tamic.novate.Throwable e) {
                    showInfo(e.getMessage());
                }

                @Override
                public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                    showInfo(e.getMessage());

                }
            });
        } else {
            //取消点赞
            Map<String, Object> map = new HashMap<>();
            map.put("dynamicId", contentId);
            map.put("giveUp", "1");
            Gson gson = new Gson();
            String json = gson.toJson(map);

            // The unlike goes to cancelComment with the same body shape as a like.
            novate.rxJson("/pets/tDynamics/cancelComment", json, new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {
                    RespResult respResult = JSONObject.parseObject(response, RespResult.class);
                    if (respResult.getCode() == 0) {

                        if (viewtype==2){
                            PostInfo postInfo = mAllArray.get(commentPosition);
                            postInfo.setIsGiveUp("0");
                            // Same step in reverse: "5" becomes "4".
                            postInfo.setCountGiveUp(String.valueOf(Integer.parseInt(postInfo.countGiveUp) - 1));

                            mAllArray.set(commentPosition, postInfo);
                            mAdapter.notifyDataSetChanged();

                        }else {
                            // Header counterpart of the unlike: clears its flag, lowers its count
                            // and redraws.
                            postInfo.isGiveUp = "0";
                            postInfo.countGiveUp=String.valueOf(Integer.parseInt(postInfo.countGiveUp)-1);
                            initHeadView();
                        }

                    } else {
                        showInfo(respResult.getStatus());

                    }
                }

                @Override
                public void onError(Object tag, com.tamic.novate.Throwable e) {
                    showInfo(e.getMessage());
                }

                @Override
                public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                    showInfo(e.getMessage());

                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves the comment bar and the header controls, told apart by view id.
        if (v.getId() == R.id.detail_page_do_comment) {
            showCommentDialog();
        } else if (v.getId() == R.id.back_iv_reply) {
            // Returns the header PostInfo and reposition minus one (floor 3 gives 2), the same
            // result as onBackPressed.
            Intent intent = new Intent();
            intent.putExtra("rePostinfo", postInfo);
            intent.putExtra("reposition", reposition-1);
            setResult(RESULT_OK,intent);
            finish();
        } else if (v.getId() == R.id.give_like_image_reply_headview) {
            if (sharedPreferencesHelper.getSharedPreference().length()==0){
                //未登录
                showInfo("登陆后才能点赞");
                return;
            }
            // The position 0 is unused here; viewtype 1 selects the header path.
            giveLikeAndCancel(0, postInfo.getId(),1);


        } else if (v.getId() == R.id.rl_personal_replay_headview) {

        } else if (v.getId() == R.id.tv_look_post) {
            //跳转到帖子详情
            Intent intent = new Intent(mContext, PostInfoActivity.class);
            // Opens the full post by the header comment's dynamicId, which is set only once a list
            // response has arrived.
            intent.putExtra("infoID", postInfo.dynamicId);
            mContext.startActivity(intent);
        }
    }

    /**
     * 评论对话框窗口
     */
    public void showCommentDialog() {

        // A new dialog is built on each call and kept in the dialog field so the send handler can
        // dismiss it.
        dialog = new BottomSheetDialog(ReplayListDetailsActivity.this, R.style.BottomSheetEdit);
        View commentView = LayoutInflater.from(ReplayListDetailsActivity.this).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = (Button) commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) commentView.getParent());
        // Measuring with an unspecified size gives the content's natural height. That height
        // becomes the peek height, so the sheet opens showing the whole input.
        commentView.measure(0,0);
        mDialogBehavior.setPeekHeight(commentView.getMeasuredHeight());
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: login, empty text after trimming, then length. The dialog
                // closes only when all of them pass, so a rejected draft stays editable.
                if (sharedPreferencesHelper.getSharedPreference().length()==0){
                    showInfo("登陆后才能评论");
                    return;
                }
                String content = commentText.getText().toString().trim();

                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(ReplayListDetailsActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The length counted is that of the trimmed text; for example, 201 characters is
                // rejected and the count is shown.
                if (content.length()>200){
                    Toast.makeText(ReplayListDetailsActivity.this, "回复不能超过200字,当前字数"+content.length(), Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                uploadComments(content);


            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Orange with text, grey when empty. The color is only a cue, since the send
                // handler runs its own checks.
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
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
     * Posts the text as a reply with giveUp "0" to the same saveComment path used for likes. On
     * success it resets to page 1 and refreshes so the new reply appears.
     */
    private void uploadComments(String contentStr) {
        Map<String, Object> map = new HashMap<>();
        map.put("dynamicId", conID);
        map.put("commentContent", contentStr);
        map.put("giveUp", "0");
        Gson gson = new Gson();
        String json = gson.toJson(map);
        novate.rxJson("/pets/tDynamics/saveComment", json, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Log.e("saveComment", "String:" + response);
                RespResult respResult = JSONObject.parseObject(response, RespResult.class);
                if (respResult.getCode() == 0) {
                    Toast.makeText(ReplayListDetailsActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    pageNo=1;
                    refreshAndLoadMoreInfoList(true);

                    // Scrolls at once, before the refresh response arrives.
                    recyclerView.smoothScrollToPosition(0);
                } else {
                    showInfo(respResult.getStatus());
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                showInfo(e.getMessage());
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                showInfo(e.getMessage());

            }
        });



    }

    /**
     * The hardware back key returns the same result as the back icon, so the caller gets the
     * updated header either way.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("rePostinfo", postInfo);
        intent.putExtra("reposition", reposition-1);
        setResult(RESULT_OK,intent);
        finish();

    }
}
