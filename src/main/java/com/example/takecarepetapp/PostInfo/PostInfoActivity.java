/*
 * Shows one post's detail screen: a header with a picture carousel, the author, address, time,
 * text and counters, followed by a paged, pull-to-refresh list of comments. The post id from the
 * launching intent drives every request. requestInfoList loads the detail with its first comments,
 * refreshAndLoadMoreInfoList pages the comments, and both overwrite the shared postInfoResults
 * that the click handlers read. Like, collect, forward and comment actions send JSON to the
 * server, then either reload the header through requestInfoList(-2) or patch one entry of
 * mAllArray, the list the adapter renders. Tapping a picture opens it full screen in a dialog, and
 * a long press offers to save it to the device's pictures.
 */
package com.example.takecarepetapp.PostInfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.example.takecarepetapp.Login.ShareInfoActivity;
import com.example.takecarepetapp.My.FeedbackActivity;
import com.example.takecarepetapp.PersonalInfo.PersonalInfoActivity;
import com.example.takecarepetapp.PostInfo.Model.PostInfoResults;
import com.example.takecarepetapp.PostInfo.ReplyListDetails.ReplayListDetailsActivity;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.home.SpacesItemDecoration;
import com.example.takecarepetapp.util.BaseActivity;
import com.example.takecarepetapp.util.RespResult;
import com.example.takecarepetapp.util.Tools;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tamic.novate.callback.RxStringCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * The activity registers itself as the click, banner-click and banner-long-click listener, so
 * onClick, onBannerClick and onLongBannerClick tell their sources apart by view id or by which
 * banner delivered the event.
 */
public class PostInfoActivity extends BaseActivity implements BannerIndicator.BannerClickListener,BannerIndicator.BannerLongClickListener,View.OnClickListener {

    /**
     * An XRecyclerView rather than a plain RecyclerView, so it can carry the post header as a
     * header view and offer pull-to-refresh and load-more through refreshloadmore.
     */
    private XRecyclerView recyclerView;
    private PostInfoAdpter mAdapter;
    /**
     * This same list instance is handed to the adapter in initSubViews. Every update clears, adds
     * or sets in place and then calls notifyDataSetChanged, so assigning a new list to this field
     * would leave the adapter showing the old one.
     */
    private List<PostInfo> mAllArray = new ArrayList<>();
    /**
     * One-based page of comments sent with every detail request. It is bumped before a load-more
     * request and decremented again if that request fails, so a retry asks for the same page.
     */
    private int pageNo = 1;
    /**
     * Number of comments requested per page, sent as "pageSize" by both the detail and the paging
     * requests.
     */
    private int pageSize = 30;

    private static final String TAG = "PostInfoActivity";
    protected View mView;
    private BannerIndicator banner;
    private BannerIndicator banner_indicator_viewto_picture;
    /**
     * Picture URLs of the post. The same list object is passed to both the inline banner and the
     * full-screen banner, and the long-press save reads it by position.
     */
    private List<String> picList;
    /**
     * Full-screen picture viewer. It is built once in initSubViews and then only shown or hidden,
     * never recreated.
     */
    private Dialog viewToPictureDialog;
    private TextView bt_comment;
    private Button bt_forwarding;
    private Button bt_givelike;
    private Button bt_collection;
    /**
     * Holds whichever bottom sheet (comment or reply) was opened last; the submit handlers dismiss
     * it through this field.
     */
    private BottomSheetDialog dialog;
    /**
     * Post id taken from the "infoID" intent extra. It is sent as "id" on detail requests, while
     * the like, forward and comment calls use postInfoResults.id instead.
     */
    private String infoId;
    /**
     * Stays null until the first successful detail response. onClick relies on this to ignore
     * every button except back before then, and each later successful response replaces it.
     */
    private PostInfoResults postInfoResults;

    private Button btn_like_number; //点赞
    private Button btn_chat_number; //评论
    private Button btn_show_number; //转发
    private Button btn_collection_number; //收藏
    private Button btn_positioning; //定位
    private TextView tv_findpost_time, tv_info_des;
    private LinearLayout ll_personal_head;
    private ImageView iv_head_postinfo_top;
    private TextView tv_name_postinfo_top;
    private Button btn_report_postinfo_top;
    private ImageButton bt_backA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postinfo);
        // All view wiring and the first network request happen here, so the activity does nothing
        // until the layout has been set.
        initSubViews();
    }

    /**
     * The order matters. Adapter and header are attached before any data arrives, the picture
     * dialog and its banner exist before requestInfoList can call setImage on them, and infoId is
     * read from the intent before the first request uses it.
     */
    private void initSubViews() {
        recyclerView = findViewById(R.id.rv_postinfo);

        // A staggered grid with a single span is effectively a vertical list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        picList = new ArrayList<>();

        mAdapter = new PostInfoAdpter(this, mAllArray);
        // The adapter is registered as its own item-click listener, so item taps are handled
        // inside PostInfoAdpter.
        mAdapter.setOnItemClickListener(mAdapter);
        recyclerView.setAdapter(mAdapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // SpacesItemDecoration with a value of 20 sets the gap between comment rows.
        SpacesItemDecoration decoration = new SpacesItemDecoration(20);
        recyclerView.addItemDecoration(decoration);

        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);

        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.Pacman);

        // Footer texts: the first is shown while loading more, the second once setNoMore(true) has
        // been called.
        recyclerView.setFootViewText("正在加载", "没有更多了");
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        // Inflating with the list as parent but without attaching lets the header's layout params
        // resolve against the list before addHeaderView adds it.
        View xRecyclerHeadView = LayoutInflater.from(PostInfoActivity.this).inflate(R.layout.postinfo_head_view, recyclerView, false);
        recyclerView.addHeaderView(xRecyclerHeadView);

        //设置轮播高度
        banner = xRecyclerHeadView.findViewById(R.id.banner_indicator);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) banner.getLayoutParams(); //取控件当前的布局参数
        // Keeps the carousel at a 420:250 width-to-height ratio. For example, a reported width of
        // 1080 px gives 1080 × 250 / 420 = 642.86, truncated to 642 px.
        linearParams.height = (int) (Utils.getScreenWidth(PostInfoActivity.this) * 250.0F / 420.0F);
        banner.setLayoutParams(linearParams); //使设置好的布局参数应用到控件

        // picList is still empty here; requestInfoList(-1) fills it and sets it on both banners
        // again.
        banner.setImage(picList);
        banner.setOnBannerListener(this);
        banner.setOnLongBannerListener(this);

        // The comment entry in the bottom bar and the comment counter in the header both open the
        // same comment sheet in onClick.
        bt_comment = findViewById(R.id.detail_page_do_comment);
        bt_comment.setOnClickListener(this);
        bt_forwarding = findViewById(R.id.btn_forwarding);
        bt_givelike = findViewById(R.id.btn_givelike);
        bt_collection = findViewById(R.id.btn_collection);

        //发帖人员信息
        ll_personal_head = findViewById(R.id.ll_personal_head);
        iv_head_postinfo_top = findViewById(R.id.iv_head_postinfo_top);
        tv_name_postinfo_top = findViewById(R.id.tv_name_postinfo_top);
        btn_report_postinfo_top = findViewById(R.id.btn_report_postinfo_top);
        bt_backA = findViewById(R.id.btn_back);

        //轮播下头的按钮
        btn_positioning = xRecyclerHeadView.findViewById(R.id.btn_location);
        tv_findpost_time = xRecyclerHeadView.findViewById(R.id.tv_findpost_time);
        tv_info_des = xRecyclerHeadView.findViewById(R.id.tv_info_des);
        btn_chat_number = xRecyclerHeadView.findViewById(R.id.btn_chat_number);
        btn_show_number = xRecyclerHeadView.findViewById(R.id.btn_show_number);
        btn_collection_number = xRecyclerHeadView.findViewById(R.id.btn_collection_number);
        btn_like_number = xRecyclerHeadView.findViewById(R.id.btn_like_number);

        btn_chat_number.setOnClickListener(this);
        btn_show_number.setOnClickListener(this);
        btn_collection_number.setOnClickListener(this);
        btn_like_number.setOnClickListener(this);
        bt_forwarding.setOnClickListener(this);
        bt_givelike.setOnClickListener(this);
        bt_collection.setOnClickListener(this);
        btn_positioning.setOnClickListener(this);
        ll_personal_head.setOnClickListener(this);
        btn_report_postinfo_top.setOnClickListener(this);
        bt_backA.setOnClickListener(this);

        // Created with a transparent dialog style and holding a full-screen banner. Its click
        // listener, set in getBannerView, is this activity, so tapping a picture in the dialog
        // reaches onBannerClick and hides it.
        viewToPictureDialog = new Dialog(mContext, R.style.dialogTransparent);
        banner_indicator_viewto_picture = getBannerView();
        viewToPictureDialog.setContentView(banner_indicator_viewto_picture);
        // Long press in the full-screen viewer offers the same save dialog as the inline banner.
        banner_indicator_viewto_picture.setOnLongBannerListener(this);

        infoId = getIntent().getStringExtra("infoID");
        // -1 asks for the full first load: pictures, counters and comments, then a scroll to the
        // top.
        requestInfoList(-1);
        refreshloadmore();
        //动态权限申请
        this.verifyStoragePermissions(this);
    }

    /**
     * Loads the post detail and one page of comments, then updates the header. changeType selects
     * how much else is refreshed: -2 updates only the header (used after like, collect and
     * forward), -1 also resets pictures and comments and scrolls to the top, and any other value
     * replaces only the comments.
     */
    private void requestInfoList(int changeType) {
        showLoading();
        Map<String, Object> postEntityAdapterMap = new HashMap<>();
        postEntityAdapterMap.put("id", infoId);
        postEntityAdapterMap.put("page", pageNo);
        postEntityAdapterMap.put("pageSize", pageSize);
        // One endpoint serves both the post itself and a page of its comments; the page is chosen
        // by the current pageNo.
        novate.rxGet("/pets/tDynamics/dynamicDetail", postEntityAdapterMap, new RxStringCallback() {
            @Override
            public void onNext(Object o, String response) {
                Log.e("detail", "String" + response);
                // fastjson parses the nested "data" object as a JSONObject, which is why the cast
                // below holds and toJavaObject can map it to PostInfoResults.
                RespResult respResult = JSONObject.parseObject(response, RespResult.class);
                // The spinner is hidden before the code check, so it clears on both success and
                // server-reported failure.
                hideLoading();
                if (respResult.getCode() == 0) {
                    JSONObject result = (JSONObject) respResult.getData();
                    postInfoResults = result.toJavaObject(PostInfoResults.class);

                    btn_positioning.setText(postInfoResults.detailAddress + "（点击查看位置并导航）");
                    tv_findpost_time.setText(postInfoResults.coverTime);
                    tv_info_des.setText(postInfoResults.content);
                    btn_chat_number.setText(postInfoResults.countComment);
                    btn_like_number.setText(postInfoResults.countGiveUp);
                    btn_show_number.setText(postInfoResults.countForward);
                    btn_collection_number.setText(postInfoResults.countCollection);
                    Glide.with(mContext).load(postInfoResults.headUrl).into(iv_head_postinfo_top);
                    tv_name_postinfo_top.setText(postInfoResults.userName);
                    Drawable drawable;
                    // Only the exact string "1" counts as liked; any other value, including null,
                    // shows the plain icon. The header counter and the bottom-bar button always
                    // get the same drawable, so they cannot disagree.
                    if ("1".equals(postInfoResults.isGiveUp)) {
                        drawable = getResources().getDrawable(R.drawable.postinfo3_red);
                        btn_like_number.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        bt_givelike.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.postinfo3);
                        btn_like_number.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        bt_givelike.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    }

                    // Same rule as for likes: "1" means collected and selects the red icon for
                    // both collection buttons.
                    if ("1".equals(postInfoResults.isCollection)) {
                        drawable = getResources().getDrawable(R.drawable.postinfo43_red);
                        btn_collection_number.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        bt_collection.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.postinfo43);
                        btn_collection_number.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        bt_collection.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    }

                    // Header-only refresh: the pictures and comment list are left as they are, so
                    // the user's scroll position is kept.
                    if (changeType == -2) {
                        return;
                    }
                    if (changeType == -1) {
                        String picturePath = postInfoResults.picturePath;
                        picList.clear();
                        // Picture paths arrive as one semicolon-separated string. For example,
                        // "a.jpg;b.jpg" becomes ["a.jpg", "b.jpg"]; Arrays.asList gives a
                        // fixed-size view, and its elements are copied into picList.
                        List picPathArray = Arrays.asList(picturePath.split(";"));
                        picList.addAll(picPathArray);
                        banner.setImage(picList);
                        banner_indicator_viewto_picture.setImage(picList);
                        mAllArray.clear();
                        // The comments replace the whole list instead of being appended, because
                        // this call always reflects the current pageNo as a fresh view.
                        mAllArray.addAll(postInfoResults.commentAll);
                        Log.e("Post", "size:" + mAllArray.size());
                        Log.e("change", "item:" + changeType);
                        mAdapter.notifyDataSetChanged();
                        // Scrolls back to the top so the header with the new pictures is visible
                        // after the first load.
                        recyclerView.smoothScrollToPosition(0);
                    } else {
                        mAllArray.clear();
                        mAllArray.addAll(postInfoResults.commentAll);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The server's status text is shown as the message when the code is non-zero.
                    showInfo(respResult.getStatus());
                }
            }

            @Override
            public void onError(Object o, com.tamic.novate.Throwable e) {
                // Network error or cancellation also clears the spinner, so the screen is never
                // left blocked.
                hideLoading();
                showInfo(e.getMessage());
            }

            @Override
            public void onCancel(Object o, com.tamic.novate.Throwable e) {
                hideLoading();
                showInfo(e.getMessage());
            }
        });
    }

    /**
     * Hooks pull-to-refresh and load-more to the paging request. Both gestures share pageNo, so
     * refresh must reset it and load-more must advance it before the request is sent.
     */
    public void refreshloadmore() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from the first page; the request then clears the list
                // before adding that page.
                pageNo = 1;
                refreshAndLoadMoreInfoList(true);
            }

            @Override
            public void onLoadMore() {
                // Advances first, so the request asks for the next page. For example, 3 becomes 4,
                // and on failure it is rolled back to 3.
                pageNo += 1;
                refreshAndLoadMoreInfoList(false);
            }
        });
    }

    /**
     * The paging counterpart of requestInfoList. It shows no loading overlay, because the list's
     * own header or footer spinner is active, and it must end that spinner through refreshComplete
     * or loadMoreComplete on every outcome.
     */
    private void refreshAndLoadMoreInfoList(Boolean isRefresh) {
        Map<String, Object> postEntityAdapterMap = new HashMap<>();
        postEntityAdapterMap.put("id", infoId);
        postEntityAdapterMap.put("page", pageNo);
        postEntityAdapterMap.put("pageSize", pageSize);
        novate.rxGet("/pets/tDynamics/dynamicDetail", postEntityAdapterMap, new RxStringCallback() {
            @Override
            public void onNext(Object o, String response) {
                Log.e("detail", "String" + response);
                RespResult respResult = JSONObject.parseObject(response, RespResult.class);
                if (respResult.getCode() == 0) {
                    JSONObject result = (JSONObject) respResult.getData();
                    // postInfoResults is overwritten by every page response as well, so the click
                    // handlers act on the data from the latest response.
                    postInfoResults = result.toJavaObject(PostInfoResults.class);

                    // Refresh clears the old comments only once the new page has arrived, so a
                    // failed refresh keeps what was shown.
                    if (isRefresh){
                        mAllArray.clear();
                        recyclerView.refreshComplete();
                    }else{
                        // An empty page is the only signal for the end of the list; the footer
                        // then switches to its "no more" text.
                        if (postInfoResults.commentAll.size() == 0){
                            recyclerView.setNoMore(true);
                        }
                        recyclerView.loadMoreComplete();
                    }
                    // Both cases add the page here: after a clear for refresh, or appended after
                    // the existing rows for load-more.
                    mAllArray.addAll(postInfoResults.commentAll);
                    mAdapter.notifyDataSetChanged();
                } else {
                    showInfo(respResult.getStatus());
                    // On a server-side failure the spinner is still stopped, and for load-more the
                    // page counter is stepped back so the same page is requested next time.
                    if (isRefresh) recyclerView.refreshComplete(); else { pageNo--; recyclerView.loadMoreComplete(); }
                }
            }

            @Override
            public void onError(Object o, com.tamic.novate.Throwable e) {
                showInfo(e.getMessage());
                // Same recovery for a network error as for a server-reported failure.
                if (isRefresh) recyclerView.refreshComplete(); else { pageNo--; recyclerView.loadMoreComplete(); }
            }

            @Override
            public void onCancel(Object o, com.tamic.novate.Throwable e) {
                showInfo(e.getMessage());
                if (isRefresh) recyclerView.refreshComplete(); else { pageNo--; recyclerView.loadMoreComplete(); }
            }
        });
    }

    @Override
    public void onBannerClick(int position) {
        // Acts as a toggle, because both banners report their taps here: a tap in the open dialog
        // hides it, and a tap on the inline banner opens it.
        if (viewToPictureDialog.isShowing()) {
            viewToPictureDialog.hide();
        } else {
            // Moves the full-screen pager to the tapped picture before showing it, so the viewer
            // opens on the same image.
            banner_indicator_viewto_picture.vp_banner.setCurrentItem(position);
            viewToPictureDialog.show();
        }
    }

    @Override
    public void onLongBannerClick(final int position) {
        // Confirms before saving the picture at position in picList. The cancel button only closes
        // the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("是否保存图片");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The work runs on a new thread. The branch below Android 10 blocks while Glide
                // downloads the file and then does file I/O, which must not happen on the main
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 执行耗时操作
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Glide.with(mContext)
                                    .asBitmap()
                                    .load(picList.get(position))
                                    .into(new SimpleTarget<Bitmap>() {
                                        @RequiresApi(api = Build.VERSION_CODES.Q)
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            // One timestamp feeds both the file name and the date
                                            // columns, so they agree.
                                            Long current = System.currentTimeMillis();
                                            String separator = File.separator;
                                            // The name is the fixed prefix, an underscore, the
                                            // time as yyyyMMdd-HHmmss, and ".png". Because the
                                            // time has one-second resolution, two saves in the
                                            // same second get the same display name.
                                            String fileName = String.format("%s%s%s",
                                                    "winetalk", "_", new SimpleDateFormat("yyyyMMdd-HHmmss")
                                                            .format(new Date(current)))
                                                    + ".png";
                                            ContentValues values = new ContentValues();
                                            // Places the file under the standard Pictures folder
                                            // in a subfolder named by the literal below.
                                            values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                                                    Environment.DIRECTORY_PICTURES + separator + "流浪宠物");
                                            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                                            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                                            // MediaStore date columns are in seconds, hence the
                                            // division. For example, a current time of 5,000,000
                                            // ms stores 5,000 s.
                                            values.put(MediaStore.MediaColumns.DATE_ADDED, current / 1000);
                                            values.put(MediaStore.MediaColumns.DATE_MODIFIED, current / 1000);
                                            // 86,400,000 ms is 24 hours. Continuing the example,
                                            // the expiry is (5,000,000 + 86,400,000) / 1000 =
                                            // 91,400 s. It bounds how long an unfinished pending
                                            // entry may linger.
                                            values.put(MediaStore.MediaColumns.DATE_EXPIRES, (current + 86400000) / 1000);
                                            // While pending, the entry stays hidden from other
                                            // apps until the bytes are fully written.
                                            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                                            ContentResolver resolver = mContext.getContentResolver();
                                            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                                            try {
                                                // First, write the image data
                                                try (OutputStream fos = resolver.openOutputStream(uri)) {
                                                    // PNG is lossless, so the quality value of 100 has
                                                    // no effect. A false return is turned into an
                                                    // IOException so that the cleanup below runs.
                                                    if (!resource.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                                                        throw new IOException("Failed to compress");
                                                    }
                                                }
                                                // Everything went well above, publish it!
                                                values.clear();
                                                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                                                values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
                                                resolver.update(uri, values, null, null);
                                                Tools.showToast(mContext, "已保存到相册");
                                            } catch (IOException e) {
                                                // ContentResolver.delete(Uri, Bundle) exists only
                                                // from Android 11, hence the extra check. On Android
                                                // 10 a failed entry is left pending until it
                                                // expires.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                    resolver.delete(uri, null);
                                                }
                                                Log.e("maiin", "Exception:" + e.toString());
                                            }
                                        }
                                    });
                        } else {
                            // Below Android 10, Glide's downloaded copy of the image is copied
                            // as-is into the root of external storage.
                            String imagePath = getImagePath(picList.get(position));
                            // The saved file gets a ".jpg" name whatever the source format, since
                            // the bytes are copied unchanged.
                            String imageName = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss").format(new Date()) + ".jpg";
                            String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + imageName;
                            // If getImagePath returned null, new File(null) inside copyFile
                            // throws, which its catch turns into false.
                            boolean saved = copyFile(imagePath, savePath);
                            if (saved) {
                                // The media-scanner broadcast makes the new file appear in gallery
                                // apps; it is sent only after a successful copy.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(new File(savePath));
                                intent.setData(uri);
                                sendBroadcast(intent);
                            }
                            // A Toast needs a Looper, so it is shown on the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(PostInfoActivity.this, saved ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }).start();
            }
        });
        builder.show();
    }

    /**
     * Every listener-registered view lands here and is told apart by id. Most actions read
     * postInfoResults, which is why the null guard comes first.
     */
    @Override
    public void onClick(View v) {
        // Until the detail has loaded there is no post to act on; only back works.
        if (postInfoResults == null && v.getId() != R.id.btn_back) {
            return;
        }
        // The comment entry and the header comment counter are treated as the same action.
        if (v.getId() == R.id.detail_page_do_comment || v.getId() == R.id.btn_chat_number) {
            // A zero-length value from sharedPreferencesHelper is treated as not signed in.
            // Commenting, collecting, liking and reporting all check this; forwarding, the map and
            // the author page do not.
            if (sharedPreferencesHelper.getSharedPreference().length() == 0) {
                showInfo("登陆后才能评论");
                return;
            }
            showCommentDialog();
        } else if (v.getId() == R.id.btn_forwarding || v.getId() == R.id.btn_show_number) {
            // Tells the server about the forward by post id. On success the header is reloaded
            // with -2 so the forward counter updates; the error and cancel callbacks do nothing.
            Map<String, Object> postEntityAdapterMap = new HashMap<>();
            postEntityAdapterMap.put("dynamicId", postInfoResults.id);
            Gson gson = new Gson();
            String jsonStr = gson.toJson(postEntityAdapterMap);
            novate.rxJson("/pets/tDynamics/getCountForwordForDynamic", jsonStr, new RxStringCallback() {
                @Override
                public void onNext(Object tag, String resultString) {
                    Log.e("saveComment", "String:" + resultString);
                    requestInfoList(-2);
                }

                @Override
                public void onError(Object tag, com.tamic.novate.Throwable e) {

                }

                @Override
                public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                }
            });
            // The share screen opens at once, without waiting for the count request.
            // postInfoResults can go into putExtra only because PostInfoResults is Serializable or
            // Parcelable.
            Intent intent = new Intent(PostInfoActivity.this, ShareInfoActivity.class);
            intent.putExtra("shareInfo", postInfoResults);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_collection || v.getId() == R.id.btn_collection_number) {
            if (sharedPreferencesHelper.getSharedPreference().length() == 0) {
                showInfo("登陆后才能收藏");
                return;
            }
            // Toggles the collection state: "1" cancels it, and any other value adds it. Code "2"
            // marks the collection type in both calls.
            if ("1".equals(postInfoResults.isCollection)) {
                cancelGiveLikeAndCollection(postInfoResults.id, "2");
            } else {
                giveLikeAndCollection(postInfoResults.id, "2");
            }
        } else if (v.getId() == R.id.btn_givelike || v.getId() == R.id.btn_like_number) {
            if (sharedPreferencesHelper.getSharedPreference().length() == 0) {
                showInfo("登陆后才能点赞");
                return;
            }

            Log.e("isGiveUp", "isGiveUp:" + postInfoResults.isGiveUp);
            // Same toggle for likes, using type "1". The displayed state is corrected by the
            // header reload that follows a successful call.
            if ("1".equals(postInfoResults.isGiveUp)) {
                cancelGiveLikeAndCollection(postInfoResults.id, "1");
            } else {
                giveLikeAndCollection(postInfoResults.id, "1");
            }
        } else if (v.getId() == R.id.btn_location) {
            // Coordinates and address are passed as the raw values from the detail response;
            // PostMapActivity reads them under these keys.
            Intent intent = new Intent(PostInfoActivity.this, PostMapActivity.class);
            intent.putExtra("latStr", postInfoResults.latitude);
            intent.putExtra("longStr", postInfoResults.longitude);
            intent.putExtra("detailedAdd", postInfoResults.detailAddress);
            startActivity(intent);

        } else if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_report_postinfo_top) {
            if (sharedPreferencesHelper.getSharedPreference().length() == 0) {
                showInfo("请您登陆后举报");
                return;
            }
            // type 2 and dyID tell the feedback screen that this is a report of this post.
            Intent intent = new Intent(mContext, FeedbackActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("dyID", postInfoResults.id);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_personal_head) {
            // Opens the author's profile by the user id from the detail response.
            Intent intent = new Intent(mContext, PersonalInfoActivity.class);
            intent.putExtra("userID", postInfoResults.userId);
            startActivity(intent);
        }
    }

    /**
     * Adds a like ("1") or a collection ("2") to the post identified by dynamicId; the same
     * endpoint also stores text comments with giveUp "0". A successful result reloads only the
     * header, so the icons and counters come from the server rather than from a local guess.
     */
    private void giveLikeAndCollection(final String dynamicId, String giveUp) {
        Map<String, Object> postEntityAdapterMap = new HashMap<>();
        postEntityAdapterMap.put("dynamicId", dynamicId);
        postEntityAdapterMap.put("giveUp", giveUp);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(postEntityAdapterMap);
        novate.rxJson("/pets/tDynamics/saveComment", jsonStr, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String resultString) {
                Log.e("saveComment", "String:" + resultString);
                RespResult respResult = JSONObject.parseObject(resultString, RespResult.class);
                if (respResult.getCode() == 0) {
                    requestInfoList(-2);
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
     * Reverse of giveLikeAndCollection: it sends the same payload shape to the cancel endpoint and
     * reloads the header on success.
     */
    private void cancelGiveLikeAndCollection(String dynamicId, String giveUp) {
        Map<String, Object> postEntityAdapterMap = new HashMap<>();
        postEntityAdapterMap.put("dynamicId", dynamicId);
        postEntityAdapterMap.put("giveUp", giveUp);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(postEntityAdapterMap);
        novate.rxJson("/pets/tDynamics/cancelComment", jsonStr, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String resultString) {
                Log.e("saveComment", "String:" + resultString);
                RespResult respResult = JSONObject.parseObject(resultString, RespResult.class);
                if (respResult.getCode() == 0) {
                    requestInfoList(-2);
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
     * Opens a bottom sheet for a new top-level comment on the post. Submission goes through
     * uploadComments with position -1, which makes the list reload from the first page.
     */
    private void showCommentDialog() {
        dialog = new BottomSheetDialog(this, R.style.BottomSheetEdit);
        @SuppressLint("InflateParams") View commentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentText = commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);
        // The sheet's parent only exists after setContentView, so the behavior can be fetched only
        // at this point.
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) commentView.getParent());
        // Measuring with 0, 0 means UNSPECIFIED in both directions, giving the view's natural
        // height. Using that as the peek height shows the whole input without dragging.
        commentView.measure(0, 0);
        mDialogBehavior.setPeekHeight(commentView.getMeasuredHeight());

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed before checking, so whitespace-only input counts as empty.
                String comment = commentText.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    Toast.makeText(PostInfoActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                } else if (comment.length() > 200) {
                    Toast.makeText(mContext, "评论不能超过200字,当前字数" + comment.length(), Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    uploadComments(postInfoResults.id, comment, -1);
                }
            }
        });

        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Raw, untrimmed length decides the highlight, so typing only spaces highlights
                // the button even though submitting will be refused.
                if (!TextUtils.isEmpty(charSequence) && (charSequence.length() > 0)) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        dialog.show();
    }

    /**
     * Opens a reply sheet for the comment at position in mAllArray and requires sign-in first.
     * Submission reuses uploadComments with the comment's own id as dynamicId.
     */
    public void showReplyDialog(final int position) {
        if (sharedPreferencesHelper.getSharedPreference().length() == 0) {
            showInfo("登陆后才能评论");
            return;
        }
        dialog = new BottomSheetDialog(this, R.style.BottomSheetEdit);
        @SuppressLint("InflateParams") View commentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentText = commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = commentView.findViewById(R.id.dialog_comment_bt);
        // Floors are numbered from 1, so position 0 shows floor 1.
        commentText.setHint("回复" + (position + 1) + "楼的评论");
        dialog.setContentView(commentView);

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String comment = commentText.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    Toast.makeText(PostInfoActivity.this, "回复不能为空", Toast.LENGTH_SHORT).show();
                } else if (comment.length() > 200) {
                    Toast.makeText(PostInfoActivity.this, "回复不能超过200字,当前字数" + comment.length(), Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    // mAllArray is read when the button is pressed, so the position must still
                    // point to the same comment if the list was refreshed while the sheet was
                    // open.
                    uploadComments(mAllArray.get(position).id, comment, position);
                }
            }
        });

        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence) && (charSequence.length() > 0)) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        dialog.show();
    }

    /**
     * Posts a text comment on the post, or a reply to a comment, depending on id. position is -1
     * for a top-level comment; otherwise it is the index of the comment that was replied to.
     */
    private void uploadComments(String id, String commentText, final int position) {
        Map<String, Object> postEntityAdapterMap = new HashMap<>();
        postEntityAdapterMap.put("dynamicId", id);
        postEntityAdapterMap.put("commentContent", commentText);
        // "0" is the code for a text comment, as opposed to "1" like and "2" collection on the
        // same endpoint.
        postEntityAdapterMap.put("giveUp", "0");
        Gson gson = new Gson();
        String jsonStr = gson.toJson(postEntityAdapterMap);
        novate.rxJson("/pets/tDynamics/saveComment", jsonStr, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String resultString) {
                Log.e("saveComment", "String:" + resultString);
                RespResult respResult = JSONObject.parseObject(resultString, RespResult.class);
                if (respResult.getCode() == 0) {
                    Toast.makeText(PostInfoActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    // A new top-level comment reloads page 1 and scrolls up so the user sees it.
                    // Pages already loaded beyond the first are dropped by that refresh.
                    if (position == -1) {
                        pageNo = 1;
                        refreshAndLoadMoreInfoList(true);
                        recyclerView.smoothScrollToPosition(0);
                    } else {
                        // A reply only bumps the parent's reply counter locally instead of
                        // reloading. For example, countComment "4" becomes "5"; the count is
                        // stored as a string and must parse as an integer.
                        PostInfo editPostInfo = mAllArray.get(position);
                        int commentNumber = Integer.parseInt(editPostInfo.countComment) + 1;
                        editPostInfo.setCountComment(String.valueOf(commentNumber));
                        mAllArray.set(position, editPostInfo);
                        mAdapter.notifyDataSetChanged(); //刷新页面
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

    /**
     * Toggles the current user's like on one comment. "0" or none means not liked yet; any other
     * value is taken as liked and cancelled.
     */
    public void commentsGiveLike(final int position) {
        if (sharedPreferencesHelper.getSharedPreference().length() == 0) {
            showInfo("登陆后才能点赞");
            return;
        }
        // The current state comes from the local list, not from the server, so a second tap before
        // the first response arrives sees the old state.
        if (mAllArray.get(position).getIsGiveUp() == null || mAllArray.get(position).getIsGiveUp().equals("0")) {
            //点赞
            Map<String, Object> postEntityAdapterMap = new HashMap<>();
            // The comment's own id is sent as dynamicId, so comment likes use the same endpoint as
            // post likes.
            postEntityAdapterMap.put("dynamicId", mAllArray.get(position).getId());
            postEntityAdapterMap.put("giveUp", "1");
            Gson gson = new Gson();
            String jsonStr = gson.toJson(postEntityAdapterMap);
            novate.rxJson("/pets/tDynamics/saveComment", jsonStr, new RxStringCallback() {
                @Override
                public void onNext(Object tag, String resultString) {
                    RespResult respResult = JSONObject.parseObject(resultString, RespResult.class);
                    if (respResult.getCode() == 0) {
                        // On success the row is patched in place: isGiveUp becomes "1" and the
                        // count goes up by one, for example "7" to "8", without a reload.
                        PostInfo editPostInfo = mAllArray.get(position);
                        editPostInfo.setIsGiveUp("1");
                        int countGiveUp = Integer.parseInt(editPostInfo.countGiveUp);
                        countGiveUp += 1;
                        editPostInfo.setCountGiveUp(String.valueOf(countGiveUp));
                        mAllArray.set(position, editPostInfo);
                        mAdapter.notifyDataSetChanged(); //刷新页面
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
            // Cancelling a like also sends giveUp "1", because the code names the kind of action
            // being cancelled, not the new state.
            Map<String, Object> postEntityAdapterMap = new HashMap<>();
            postEntityAdapterMap.put("dynamicId", mAllArray.get(position).getId());
            postEntityAdapterMap.put("giveUp", "1");
            Gson gson = new Gson();
            String jsonStr = gson.toJson(postEntityAdapterMap);
            novate.rxJson("/pets/tDynamics/cancelComment", jsonStr, new RxStringCallback() {
                @Override
                public void onNext(Object tag, String resultString) {
                    RespResult respResult = JSONObject.parseObject(resultString, RespResult.class);
                    if (respResult.getCode() == 0) {
                        // The reverse patch: isGiveUp becomes "0" and the count drops by one, for
                        // example "8" to "7".
                        PostInfo editPostInfo = mAllArray.get(position);
                        editPostInfo.setIsGiveUp("0");
                        int countGiveUp = Integer.parseInt(editPostInfo.countGiveUp);
                        countGiveUp -= 1;
                        editPostInfo.setCountGiveUp(String.valueOf(countGiveUp));
                        mAllArray.set(position, editPostInfo);
                        mAdapter.notifyDataSetChanged(); //刷新页面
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

    /**
     * Opens the reply list of one comment. The floor number shown there is position + 1, and 1066
     * ties the result back to onActivityResult.
     */
    public void startReplayActivity(int position, PostInfo postInfo) {
        Intent intent = new Intent(mContext, ReplayListDetailsActivity.class);
        intent.putExtra("conID", postInfo.id);
        intent.putExtra("floornumber", position + 1);
        startActivityForResult(intent, 1066);
    }

    /**
     * Builds the banner for the full-screen dialog. It fills the dialog with no padding, and its
     * tap listener is this activity so a tap closes the viewer.
     */
    private BannerIndicator getBannerView() {
        BannerIndicator indicator = new BannerIndicator(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        indicator.setLayoutParams(params);
        indicator.setPadding(0, 0, 0, 0);
        indicator.setImage(picList);
        indicator.setOnBannerListener(this);
        return indicator;
    }

    /**
     * Downloads the image at its original size through Glide's cache and returns the local file
     * path. target.get() blocks until the download ends, so this must not run on the main thread.
     * It returns null if the wait is interrupted or the load fails.
     */
    private String getImagePath(String url) {
        String path = null;
        FutureTarget<File> target = Glide.with(this)
                .load(url)
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        try {
            File imageFile = target.get();
            path = imageFile.getAbsolutePath();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Copies a file byte for byte in 1444-byte chunks and tells whether it did. If the source does
     * not exist nothing is written; any exception is only printed.
     */
    public boolean copyFile(String srcPath, String desPath) {
        int byteRead = 0;
        try {
            File file = new File(srcPath);
            if (file.exists()) {
                try (InputStream is = new FileInputStream(srcPath);
                     FileOutputStream fs = new FileOutputStream(desPath)) {
                    // With a 1444-byte buffer, a 3000-byte file is read as 1444, 1444 and 112
                    // bytes, until read returns -1. The running total is printed after each chunk.
                    byte[] buffer = new byte[1444];
                    int bytesum = 0;
                    while ((byteRead = is.read(buffer)) != -1) {
                        bytesum += byteRead;
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteRead);
                    }
                }
                // true is returned only after try-with-resources has closed both streams without
                // an exception.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Takes back the comment edited in the reply-list screen and replaces it at the index that
     * screen returns, so its reply and like counters stay current without a reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1066 && resultCode == RESULT_OK) {
            // The result must carry "rePostinfo" and "reposition". The position is trusted to
            // still be a valid index in mAllArray.
            PostInfo editPostInfo = (PostInfo) data.getExtras().get("rePostinfo");
            int position = (int) data.getExtras().get("reposition");
            mAllArray.set(position, editPostInfo);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Request code passed with the storage-permission request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * If write access is not granted, first explains why it is needed and asks for both read and
     * write only when the user chooses to enable it; declining just closes the dialog. Any
     * exception is printed and does not stop the activity.
     */
    public void verifyStoragePermissions(Activity activity) {
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Only write permission is checked, but both read and write are requested.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                new android.app.AlertDialog.Builder(this)
                        .setTitle("流浪宠物App将访问 照片和媒体")
                        .setMessage("为了您能保存动态的照片，请允许流浪宠物App访问照片和媒体，您可以通过系统 设置 进行权限管理")
                        .setIcon(null)
                        .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                            }
                        }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                        .create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
