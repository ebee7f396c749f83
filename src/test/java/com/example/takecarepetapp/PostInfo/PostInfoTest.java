/*
 * Robolectric tests that drive the post detail screen and the screens it opens against the
 * backend. Each test seeds users, one post and its comments through `api` calls, then reaches the
 * screen as a user does: home feed, then the first row. It taps views and waits with `waitFor`
 * until asynchronous loads change the shown text, then checks the server's view of the same counts
 * through `detail` and `replies`. `openPost` always taps the first feed row, so each test seeds
 * exactly one post. `failing` wraps an action with the endpoint it names, so the tests can check
 * how the screens behave when a load does not succeed.
 */
package com.example.takecarepetapp.PostInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.takecarepetapp.AppTestBase;
import com.example.takecarepetapp.Login.ShareInfoActivity;
import com.example.takecarepetapp.MainActivity;
import com.example.takecarepetapp.Message.ReplyInfoActivity;
import com.example.takecarepetapp.My.FeedbackActivity;
import com.example.takecarepetapp.PersonalInfo.PersonalInfoActivity;
import com.example.takecarepetapp.PostInfo.ReplyListDetails.ReplayListDetailsActivity;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.home.HomeTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/** A post's detail, the replies of a comment, sharing and the post's place. */
public class PostInfoTest extends AppTestBase {

    @Test
    public void detailShowsPostPicturesAndPagedComments() throws Exception {
        // Two distinct users: one owns the post and one views it, so likes and comments come from
        // someone other than the author.
        JSONObject author = user("13800000001"), fan = user("13800000002");
        // The banner test needs a real picture to page through and to save, so it uploads one
        // instead of using `PIC`.
        String pic = upload();
        // `picturePath` is a ';'-separated list, and the same address given twice makes a two-page
        // banner.
        String postId = seedPost(author, pic + ";" + pic);
        // Thirty-one comments is one more than a 30-row page, so exactly the oldest one lands on
        // page 2.
        for (int i = 1; i <= 31; i++) {
            comment(fan, postId, "评论" + i);
        }
        // A `saveComment` call with `giveUp` "1" and no text counts as a like on the post, not a
        // comment: the comment count below still reads 31 and the like count reads 1.
        api("/pets/tDynamics/saveComment", fan.getString("token"), "dynamicId", postId, "giveUp", "1");
        PostInfoActivity detail = openPost(fan);

        assertEquals("桥下的小黄狗", text(detail, R.id.tv_info_des));
        assertEquals("2024-05-01", text(detail, R.id.tv_findpost_time));
        assertEquals("上海市黄浦区人民广场（点击查看位置并导航）", text(detail, R.id.btn_location));
        assertEquals("用户1", text(detail, R.id.tv_name_postinfo_top));
        assertEquals("31", text(detail, R.id.btn_chat_number));
        assertEquals("1", text(detail, R.id.btn_like_number));

        // Pictures: the banner shows both; tapping the second opens the full-screen viewer there.
        BannerIndicator banner = detail.findViewById(R.id.banner_indicator);
        assertEquals(2, banner.vp_banner.getAdapter().getCount());
        // Passing `false` jumps without animation, so `shown` finds page 1 already in place when
        // it lays the pager out.
        banner.vp_banner.setCurrentItem(1, false);
        shown(banner).performClick();
        settle(0);
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        // The viewer's pager lives in the dialog's own window, so it is searched for from that
        // window's decor view.
        BannerIndicator full = find(viewer.getWindow().getDecorView(), BannerIndicator.class);
        assertEquals(1, full.vp_banner.getCurrentItem());
        shown(full).performClick();
        // Tapping the full-screen picture closes the viewer.
        assertFalse(viewer.isShowing());

        // Comments come newest first, 30 a page: the 31st (the oldest) after scrolling to the end.
        RecyclerView list = detail.findViewById(R.id.rv_postinfo);
        // Row 0 holds the newest comment, number 31.
        assertEquals("评论31", rowText(list, 0, R.id.tv_content_post_info));
        // The first try at page 2 fails; scrolling on brings it.
        failing("/pets/tDynamics/dynamicDetail", () -> scrollToEnd(list));
        // Page 1 holds comments 31 down to 2, so after the failed request the last row is still
        // comment 2.
        assertEquals("评论2", rowText(list, -1, R.id.tv_content_post_info));
        // Each retry scrolls to the end again, because a fresh scroll is what asks for page 2 once
        // more.
        waitFor("page 2", () -> { scrollToEnd(list); return "评论1".equals(rowText(list, -1, R.id.tv_content_post_info)); });
        // Paging past the last page: an empty page ends loading more.
        waitFor("no more", () -> { scrollToEnd(list); return "没有更多了".equals(lastText(list)); });

        // A long press offers to save the picture to the gallery (MediaStore: on Java 17 the JVM
        // needs --add-opens=java.base/java.io=ALL-UNNAMED for Robolectric to close the file).
        shown(banner).performLongClick();
        // The long press opens a confirmation dialog, and its positive button starts the save.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("已保存到相册");
    }

    @Test
    public void commentReplyLikeCommentReportAndAuthor() {
        JSONObject author = user("13800000001"), other = user("13800000002"), me = user("13800000003");
        // Only the comment list matters here, so the post uses the fixed `PIC` address.
        String postId = seedPost(author, PIC);
        // The returned id is used later to read this comment's replies and like state from the
        // server.
        String otherComment = comment(other, postId, "楼主好");
        PostInfoActivity detail = openPost(me);
        RecyclerView list = detail.findViewById(R.id.rv_postinfo);

        click(detail, R.id.detail_page_do_comment);
        send("我来照顾它");
        waitForToast("评论成功");
        // The viewer's new comment becomes row 0, which pushes the other user's comment down to
        // row 1.
        waitFor("my comment", () -> "我来照顾它".equals(rowText(list, 0, R.id.tv_content_post_info)));
        // The count is 2: the seeded comment plus this one.
        assertEquals("2", detail(postId, me).getString("countComment"));

        // Tapping the second comment answers it.
        item(row(list, 1, R.id.tv_content_post_info)).performClick();
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_et);
        // The reply hint names the comment by its place in the list, which here is the second row.
        assertEquals("回复2楼的评论", input.getHint().toString());
        send("谢谢你");
        waitFor("reply count", () -> "1条回复".equals(rowText(list, 1, R.id.tv_reply_num_post_info)));
        // Replies are stored under the comment, so `listComment` with the comment's id returns
        // them, newest first.
        assertEquals("谢谢你", replies(otherComment, me).getJSONArray("list").getJSONObject(0).getString("commentContent"));

        row(list, 1, R.id.iv_give_like_post_info).performClick();
        waitFor("comment like", () -> "1".equals(rowText(list, 1, R.id.tv_givelike_num_post_info)));
        // `isGiveUp` in `listComment`'s data tells whether the current user has liked the comment
        // itself.
        assertEquals("1", replies(otherComment, me).getString("isGiveUp"));

        click(detail, R.id.btn_report_postinfo_top);
        FeedbackActivity report = next(detail, FeedbackActivity.class);
        ((EditText) report.findViewById(R.id.et_feed_why)).setText("虚假信息");
        click(report, R.id.btn_submit);
        waitForToast("已经上传了您的举报");
        // `startsWith` is used because only the typed reason's start is compared with the stored
        // report text.
        assertTrue(api("/pets/otherPermission/listReportDynamic", me.getString("token")).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getString("comment").startsWith("虚假信息"));

        click(detail, R.id.ll_personal_head);
        PersonalInfoActivity profile = next(detail, PersonalInfoActivity.class);
        waitFor("author", () -> "用户1".equals(text(profile, R.id.user_name_tv)));
    }

    @Test
    public void repliesOfACommentListReplyLikeAndHandBack() {
        JSONObject author = user("13800000001"), other = user("13800000002"), me = user("13800000003");
        String postId = seedPost(author, PIC);
        String commentId = comment(other, postId, "有人见过吗");
        // A reply to a comment goes through the same `saveComment` call, with the comment's id
        // passed as `dynamicId`.
        comment(author, commentId, "见过");
        PostInfoActivity detail = openPost(me);
        RecyclerView list = detail.findViewById(R.id.rv_postinfo);
        waitFor("comment", () -> "1条回复".equals(rowText(list, 0, R.id.tv_reply_num_post_info)));
        // Tapping the reply count opens that comment's reply list.
        row(list, 0, R.id.tv_reply_num_post_info).performClick();

        ReplayListDetailsActivity replies = next(detail, ReplayListDetailsActivity.class);
        RecyclerView replyList = replies.findViewById(R.id.rv_replay_details);
        waitFor("replies", () -> "见过".equals(rowText(replyList, 0, R.id.tv_des_reply)));
        // The header names the comment by its row in the post, which here is the first.
        assertEquals("1楼的回复", text(replies, R.id.tv_onecomments_number_reply_headview));
        assertEquals("有人见过吗", text(replies, R.id.tv_des_replay_headview));

        click(replies, R.id.detail_page_do_comment);
        send("我也见过");
        waitForToast("评论成功");
        waitFor("my reply", () -> "我也见过".equals(rowText(replyList, 0, R.id.tv_des_reply)));
        // Row 0 is now the viewer's own reply, so the author's earlier reply has moved to row 1.
        row(replyList, 1, R.id.iv_give_like_reply).performClick();
        waitFor("reply like", () -> "1".equals(rowText(replyList, 1, R.id.tv_givelike_num_reply)));
        // This likes the comment at the head of the screen, not one of its replies.
        click(replies, R.id.give_like_image_reply_headview);
        waitFor("comment like", () -> "1".equals(text(replies, R.id.tv_givelike_num_reply_headview)));

        // Back hands the changed comment to the post's list.
        click(replies, R.id.back_iv_reply);
        assertTrue(replies.isFinishing());
        // Robolectric does not deliver a finished activity's result by itself, so the replies
        // screen's result code and intent are handed to the detail screen by hand.
        shadowOf(detail).receiveResult(replies.getIntent(), shadowOf(replies).getResultCode(), shadowOf(replies).getResultIntent());
        // The handed-back comment now shows two replies (the author's and the viewer's) and the
        // header like made on the replies screen.
        waitFor("handed back", () -> "2条回复".equals(rowText(list, 0, R.id.tv_reply_num_post_info)));
        assertEquals("1", rowText(list, 0, R.id.tv_givelike_num_post_info));
        row(list, 0, R.id.ll_commenter_post_info).performClick();
        PersonalInfoActivity commenter = next(detail, PersonalInfoActivity.class);
        waitFor("commenter", () -> "用户2".equals(text(commenter, R.id.user_name_tv)));
    }

    /** The replies screen after failed loads: its comment's like still asks the server, and a page that failed comes on the next load. */
    @Test
    public void repliesScreenRecoversFromFailedLoads() {
        JSONObject author = user("13800000001"), other = user("13800000002"), me = user("13800000003");
        String commentId = comment(other, seedPost(author, PIC), "有人见过吗");
        // Thirty-one replies give a full 30-row first page and a second page that holds only the
        // oldest reply.
        for (int i = 1; i <= 31; i++) {
            comment(author, commentId, "回复" + i);
        }
        PostInfoActivity detail = openPost(me);
        RecyclerView list = detail.findViewById(R.id.rv_postinfo);
        waitFor("comment", () -> row(list, 0, R.id.tv_reply_num_post_info) != null);
        // A one-element array lets the lambda below hand the opened activity back out, since a
        // lambda cannot assign a local variable.
        ReplayListDetailsActivity[] replies = new ReplayListDetailsActivity[1];
        // The replies screen opens while `listComment` fails, so it starts with no page loaded.
        failing("/pets/tDynamics/listComment", () -> {
            row(list, 0, R.id.tv_reply_num_post_info).performClick();
            replies[0] = next(detail, ReplayListDetailsActivity.class);
        });
        click(replies[0], R.id.give_like_image_reply_headview);
        // The header like still sends a request even though nothing has loaded, and the toast that
        // comes back is the server's answer.
        waitForToast("内容不存在");

        RecyclerView replyList = replies[0].findViewById(R.id.rv_replay_details);
        // A pull to refresh loads page 1 again after the failed first load.
        HomeTest.pull(replyList);
        waitFor("page 1", () -> "回复31".equals(rowText(replyList, 0, R.id.tv_des_reply)));
        // The first request for page 2 fails, and the repeated scrolling in the next step brings
        // it in.
        failing("/pets/tDynamics/listComment", () -> scrollToEnd(replyList));
        waitFor("page 2", () -> { scrollToEnd(replyList); return "回复1".equals(rowText(replyList, -1, R.id.tv_des_reply)); });
    }

    @Test
    public void replyReceivedOpensRepliesThenThePost() {
        JSONObject author = user("13800000001"), other = user("13800000002");
        String postId = seedPost(author, PIC);
        // The author comments and the other user replies to that comment, so the reply appears in
        // the author's received list.
        comment(other, comment(author, postId, "有人见过吗"), "见过");
        // The author is signed in before `MainActivity` is built, so the message tab shows the
        // author's received replies.
        signIn(author);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_message);
        click(main, R.id.replay_btn_lin);
        ReplyInfoActivity received = next(main, ReplyInfoActivity.class);
        RecyclerView list = received.findViewById(R.id.rv_reply_info);
        waitFor("reply", () -> row(list, 0, R.id.post_In_reply) != null);
        row(list, 0, R.id.post_In_reply).performClick();

        ReplayListDetailsActivity replies = next(received, ReplayListDetailsActivity.class);
        waitFor("comment", () -> "有人见过吗".equals(text(replies, R.id.tv_des_replay_headview)));
        // Opened from the received list, the header shows a label for the user's own reply instead
        // of a row number.
        assertEquals("我的回复", text(replies, R.id.tv_onecomments_number_reply_headview));
        click(replies, R.id.tv_look_post);
        PostInfoActivity post = next(replies, PostInfoActivity.class);
        waitFor("post", () -> "桥下的小黄狗".equals(text(post, R.id.tv_info_des)));
    }

    @Test
    public void forwardCountsAndShareScreenShowsPostWithQrCode() {
        JSONObject author = user("13800000001"), me = user("13800000002");
        String postId = seedPost(author, PIC);
        PostInfoActivity detail = openPost(me);

        click(detail, R.id.btn_forwarding);
        ShareInfoActivity share = next(detail, ShareInfoActivity.class);
        assertEquals("桥下的小黄狗", text(share, R.id.tv_share_content));
        assertEquals("用户1", text(share, R.id.tv_share_name));
        ImageView qr = share.findViewById(R.id.iv_share_qrcode);
        // The QR code is drawn asynchronously, so the test waits for a drawable before saving the
        // screen.
        waitFor("qr code", () -> qr.getDrawable() != null);
        click(share, R.id.btn_save_share);
        waitForToast("已保存到相册");

        // The detail screen picks up the forward count after the share screen has opened.
        waitFor("forward count", () -> "1".equals(text(detail, R.id.btn_show_number)));
        assertEquals("1", detail(postId, me).getString("countForward"));
    }

    /** The map draws nothing here (a stand-in); the screen's address and navigation sheet are checked. */
    @Test
    public void locationScreenStartsNavigation() {
        JSONObject author = user("13800000001");
        seedPost(author, PIC);
        PostInfoActivity detail = openPost(author);
        click(detail, R.id.btn_location);
        PostMapActivity map = next(detail, PostMapActivity.class);
        assertEquals("上海市黄浦区人民广场", text(map, R.id.tv_address_post_map));

        // `buttons[i]` and `apps[i]` pair each sheet button with the package and URI start that
        // its intent must carry.
        int[] buttons = {R.id.gaode_btn, R.id.baidu_btn, R.id.tencent_btn};
        String[] apps = {"com.autonavi.minimap androidamap://route", "com.baidu.BaiduMap baidumap://map/direction",
                "com.tencent.map qqmap://map/routeplan"};
        for (int i = 0; i < 3; i++) {
            // The sheet closes after each tap, so it is opened again on every pass.
            click(map, R.id.btn_navigation_post_map);
            PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(sheet.isShowing());
            sheet.getContentView().findViewById(buttons[i]).performClick();
            assertFalse(sheet.isShowing());
            Intent nav = shadowOf(map).getNextStartedActivity();
            // The query string is cut off so that only the package and the route URI's start are
            // compared.
            assertEquals(apps[i], nav.getPackage() + " " + nav.getDataString().replaceAll("\\?.*", ""));
            // The coordinates come from `seedPost`'s latitude, passed through into the navigation
            // URI.
            assertTrue(nav.getDataString(), nav.getDataString().contains("31.23"));
        }
    }

    @Test
    public void emptyAndOver200CommentsAreRefused() {
        JSONObject author = user("13800000001"), me = user("13800000002");
        String postId = seedPost(author, PIC);
        comment(author, postId, "楼主");
        PostInfoActivity detail = openPost(me);

        click(detail, R.id.detail_page_do_comment);
        // Text made only of spaces counts as empty.
        send("   ");
        waitForToast("评论内容不能为空");
        // `repeat` gives one character per unit, so 201 units go over the 200 limit by one and the
        // toast reports 201.
        send(repeat(201));
        waitForToast("评论不能超过200字,当前字数201");
        RecyclerView list = detail.findViewById(R.id.rv_postinfo);
        // The reply sheet, opened from the first comment's row, enforces the same 200 limit with
        // its own message.
        item(row(list, 0, R.id.tv_content_post_info)).performClick();
        send(repeat(201));
        waitForToast("回复不能超过200字,当前字数201");
        // None of the refused sends reached the server, so only the seeded comment is counted.
        assertEquals("1", detail(postId, me).getString("countComment"));

        click(detail, R.id.detail_page_do_comment);
        // Exactly 200 characters is accepted, which is the upper bound of the limit.
        send(repeat(200));
        waitForToast("评论成功");
        assertEquals("2", detail(postId, me).getString("countComment"));
    }

    @Test
    public void likeAndCollectThenUndoRestoreCounts() {
        JSONObject author = user("13800000001"), me = user("13800000002");
        String postId = seedPost(author, PIC);
        PostInfoActivity detail = openPost(me);
        // Until the post has loaded (here its load failed) the buttons have nothing to act on.
        PostInfoActivity[] unloaded = new PostInfoActivity[1];
        // A second detail screen built from the same intent while `dynamicDetail` fails has no
        // post loaded.
        failing("/pets/tDynamics/dynamicDetail", () -> unloaded[0] = Robolectric.buildActivity(PostInfoActivity.class, detail.getIntent()).setup().get());
        for (int button : new int[]{R.id.btn_givelike, R.id.btn_collection, R.id.btn_forwarding}) {
            click(unloaded[0], button);
        }
        // The taps on the unloaded screen sent nothing, because the server's like count stays 0.
        assertEquals("0", detail(postId, me).getString("countGiveUp"));

        click(detail, R.id.btn_givelike);
        waitFor("liked", () -> "1".equals(text(detail, R.id.btn_like_number)));
        assertEquals("1", detail(postId, me).getString("isGiveUp"));
        // A second tap on the same button undoes the first, and both the screen and the server
        // count return to 0.
        click(detail, R.id.btn_givelike);
        waitFor("unliked", () -> "0".equals(text(detail, R.id.btn_like_number)));
        assertEquals("0", detail(postId, me).getString("countGiveUp"));

        click(detail, R.id.btn_collection);
        waitFor("collected", () -> "1".equals(text(detail, R.id.btn_collection_number)));
        assertEquals("1", detail(postId, me).getString("isCollection"));
        click(detail, R.id.btn_collection);
        waitFor("uncollected", () -> "0".equals(text(detail, R.id.btn_collection_number)));
        assertEquals("0", detail(postId, me).getString("countCollection"));
    }

    /**
     * A single-picture path for the tests that never look at picture content.
     */
    static final String PIC = "http://app.example/pets/statics/none.png";

    /**
     * Fixed content, place, date and type that the tests later expect on screen, in the navigation
     * URIs and in the server's data; it returns the new post's id.
     */
    static String seedPost(JSONObject u, String pictures) {
        return api("/pets/tDynamics/saveDynamics", u.getString("token"), "content", "桥下的小黄狗", "picturePath", pictures,
                "longitude", "121.47", "latitude", "31.23", "city", "上海市", "cityCode", "021",
                "detailAddress", "上海市黄浦区人民广场", "coverTime", "2024-05-01", "type", "wang", "dynamicType", "dynamic")
                .getJSONObject("data").getString("id");
    }

    /** Comments on a post, or replies to a comment; returns the new comment's id. */
    static String comment(JSONObject u, String on, String text) {
        api("/pets/tDynamics/saveComment", u.getString("token"), "dynamicId", on, "giveUp", "0", "commentContent", text);
        // `dynamicDetail` has data only when `on` is a post's id; for a comment's id it is null,
        // and the newest reply is taken from `listComment` instead.
        JSONObject post = api("/pets/tDynamics/dynamicDetail", u.getString("token"), "id", on).getJSONObject("data");
        // Index 0 is the newest entry in both lists, so it is the comment this call just saved.
        return (post != null ? post.getJSONArray("commentAll") : replies(on, u).getJSONArray("list")).getJSONObject(0).getString("id");
    }

    static JSONObject detail(String postId, JSONObject u) {
        return api("/pets/tDynamics/dynamicDetail", u.getString("token"), "id", postId).getJSONObject("data");
    }

    static JSONObject replies(String commentId, JSONObject u) {
        return api("/pets/tDynamics/listComment", u.getString("token"), "dynamicId", commentId).getJSONObject("data");
    }

    /** Uploads a small PNG as the app does and returns its address as the app stores it. */
    static String upload() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40×30 RGB image, encoded as PNG in memory.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpURLConnection c = (HttpURLConnection) new URL("http://server.example/pets/files/uploadFile").openConnection();
        c.setDoOutput(true);
        // The multipart body is written by hand, so its boundary must match "b0" in this header.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        try (OutputStream out = c.getOutputStream()) {
            out.write("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"dog.png\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            out.write(png.toByteArray());
            out.write("\r\n--b0--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The response's `data` field is itself a JSON string holding an array; its first entry's
        // `url` is a path that is then prefixed to form the address.
        String data = JSONObject.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("data");
        return "http://app.example/pets" + JSON.parseArray(data).getJSONObject(0).getString("url");
    }

    /** Home feed (city 021: there is no location here) → tap the first post → its detail, loaded. */
    static PostInfoActivity openPost(JSONObject viewer) {
        signIn(viewer);
        // Location and storage permissions are granted before any activity is built, so no
        // permission prompt interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.rv_home);
        waitFor("feed", () -> row(feed, 0, R.id.ll_item) != null);
        row(feed, 0, R.id.ll_item).performClick();
        PostInfoActivity detail = next(main, PostInfoActivity.class);
        // A non-empty description means the post's detail has arrived and been bound to the views.
        waitFor("detail", () -> text(detail, R.id.tv_info_des).length() > 0);
        return detail;
    }

    /** Types into the open comment sheet and taps 发送. */
    static void send(String text) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText(text);
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
        // `settle(0)` runs the work that the send button posted before the caller checks toasts or
        // rows.
        settle(0);
    }

    static String repeat(int n) {
        // A char array starts filled with '\0', so replacing it yields n copies of one character;
        // for example, n = 201 gives a 201-character string.
        return new String(new char[n]).replace('\0', '猫');
    }

    /** Scrolls to the list's end as a fling would, ending in the idle state that asks for more. */
    /** The text of the list's last shown row (the load-more footer). */
    static String lastText(RecyclerView list) {
        // The list is laid out first so that its children reflect the latest adapter data.
        layout(list);
        View last = ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0);
        // It returns "" when the footer's first child is not a `TextView` or is hidden, so a
        // `waitFor` on the footer text keeps trying.
        return last instanceof TextView && last.isShown() ? ((TextView) last).getText().toString() : "";
    }

    /** The picture that the banner shows. */
    static View shown(BannerIndicator banner) {
        // `ViewPager` places its pages side by side, and the current page's left edge equals the
        // pager's `scrollX`. For example, with width W and item 1 selected, the page whose left
        // edge is W is returned; if no page lines up, the result is null.
        layout(banner);
        for (int i = 0; i < banner.vp_banner.getChildCount(); i++) {
            if (banner.vp_banner.getChildAt(i).getLeft() == banner.vp_banner.getScrollX()) {
                return banner.vp_banner.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search in pre-order that checks the root itself first and returns the first view
     * of the given type, or null.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T v = find(((ViewGroup) root).getChildAt(i), type);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

}
