/*
 * Covers the entries of the 我的 tab: the own-lists screen with a count in each tab title, profile
 * editing through the picture picker and text dialogs, sending feedback and a report of a post,
 * the feedback and report list screens, and a list page that fails once. Each test seeds the
 * server through the API using MessageTest's helpers, signs a user in, then opens an entry with
 * openMy. The results are checked both on screen and by reading the server back, with first()
 * fetching the newest list entry.
 */
package com.example.takecarepetapp.My;

import static com.example.takecarepetapp.Message.MessageTest.named;
import static com.example.takecarepetapp.Message.MessageTest.post;
import static com.example.takecarepetapp.Message.MessageTest.shows;
import static com.example.takecarepetapp.Message.MessageTest.token;
import static com.example.takecarepetapp.PersonalInfo.ProfileTest.png;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.takecarepetapp.InternalUse.FeedbackListActivity;
import com.example.takecarepetapp.MainActivity;
import com.example.takecarepetapp.AppTestBase;
import com.example.takecarepetapp.My.ChangeUserInfo.ChangeUserInfoActivity;
import com.example.takecarepetapp.PostInfo.PostInfoActivity;
import com.example.takecarepetapp.R;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

public class MyTest extends AppTestBase {

    /** 我的 → 我的发布: own posts, collections, fans and follows, each tab titled with its count. */
    @Test
    public void myListsShowPostsCollectionsFansAndFollowsWithCounts() {
        JSONObject me = named("13800000001", "阿黄"), other = named("13800000002", "小明"), fan = named("13800000003", "小红");
        post(me, "小区门口的黄狗");
        String otherPost = post(other, "公园里的小白猫");
        // A giveUp of "2" on the other user's post is what the test expects to produce 收藏 1 and
        // the other's post in the signed-in user's lists.
        api("/pets/tDynamics/saveComment", token(me), "dynamicId", otherPost, "giveUp", "2");
        api("/pets/otherUser/saveFollowRelation", token(fan), "followUserId", me.getString("id"), "type", "follow");
        api("/pets/otherUser/saveFollowRelation", token(me), "followUserId", other.getString("id"), "type", "follow");
        signIn(me);

        MyEveryInfoActivity mine = next(openMy("我的发布"), MyEveryInfoActivity.class);
        waitFor("posts and collections", () -> shows(mine, "小区门口的黄狗") && shows(mine, "公园里的小白猫"));
        // Every tab title carries its count: one own post, one collection, one fan and one follow.
        assertTrue(shows(mine, "发布 1") && shows(mine, "收藏 1") && shows(mine, "粉丝 1") && shows(mine, "关注 1"));
        TabLayout tabs = view(mine, R.id.tab_layout_myinfo);
        // Tabs 2 and 3 hold fans and follows. Their rows are expected only after the tab is
        // selected, hence a wait after each click.
        tabs.getTabAt(2).view.performClick();
        waitFor("fan", () -> shows(mine, "小红"));
        tabs.getTabAt(3).view.performClick();
        waitFor("follow", () -> shows(mine, "小明"));
    }

    /** 我的 → 编辑资料: head picture (the picker's result), nickname (over 10 characters refused), sex, signature, saved. */
    @Test
    public void editProfileSavesPictureNicknameSexAndSignature() throws Exception {
        JSONObject me = named("13800000001", "阿黄");
        signIn(me);
        // A profile that fails to load is not offered for editing: saving would write the blank defaults over it.
        MainActivity main = openMy("编辑资料");
        // A one-slot array holds the activity because a lambda can only assign through an
        // effectively final reference.
        ChangeUserInfoActivity[] unloaded = new ChangeUserInfoActivity[1];
        failing("/pets/otherUser/getUser", () -> unloaded[0] = next(main, ChangeUserInfoActivity.class));
        // With getUser failing, the edit screen is expected to close itself instead of showing
        // blank fields.
        assertTrue(unloaded[0].isFinishing());
        // The same entry is tapped again, this time with the endpoint answering, to get a usable
        // edit screen.
        shadowOf((ListView) view(main, R.id.lv_my)).clickFirstItemContainingText("编辑资料");
        ChangeUserInfoActivity edit = next(main, ChangeUserInfoActivity.class);
        waitFor("profile", () -> "阿黄".equals(text(edit, R.id.tv_change_nickname)));

        click(edit, R.id.rl_change_headimage);
        // Tapping the head picture starts the picker for a result. The test answers that request
        // itself with a single LocalMedia whose path and compressed path both point at a temporary
        // PNG.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        File picture = File.createTempFile("head", ".png");
        Files.write(picture.toPath(), png());
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setCompressed(true);
        media.setCompressPath(picture.getPath());
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        waitFor("upload", () -> !ShadowLog.getLogsForTag("上传图片").isEmpty()); // the app logs the upload's answer

        // Eleven characters (一 to 十, then 一 again) go over the limit of 10, so the toast appears
        // and the label keeps the old nickname.
        editText(edit, R.id.rl_change_nickname, "一二三四五六七八九十一");
        assertEquals("昵称长度不能超过10位", ShadowToast.getTextOfLatestToast());
        assertEquals("阿黄", text(edit, R.id.tv_change_nickname));
        editText(edit, R.id.rl_change_nickname, "大黄");
        click(edit, R.id.rl_change_sex);
        // The sex row opens a popup window whose first choice, tv_choose_one, shows as 男 and is
        // saved as sex "1".
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_choose_one).performClick();
        editText(edit, R.id.rl_change_signature, "给它一个家");
        assertEquals("大黄", text(edit, R.id.tv_change_nickname));
        assertEquals("男", text(edit, R.id.tv_change_sex));

        click(edit, R.id.btn_sure_change_info);
        waitForToast("修改成功");
        assertTrue(edit.isFinishing());
        // The saved profile is read back from the server. The head picture is fetched from its URL
        // and compared byte for byte with a freshly encoded png().
        JSONObject saved = api("/pets/otherUser/getUser", token(me)).getJSONObject("data");
        assertEquals("大黄", saved.getString("nickname"));
        assertEquals("1", saved.getString("sex"));
        assertEquals("给它一个家", saved.getString("personalSignature"));
        assertArrayEquals(png(), new URL(saved.getString("headImgUrl")).openStream().readAllBytes());
    }

    /** FeedbackActivity type 1: 我的 → 意见反馈; an empty one is refused, a written one reaches the server. */
    @Test
    public void feedbackIsSentAndEmptyOneRefused() {
        JSONObject me = named("13800000001", "阿黄");
        signIn(me);
        FeedbackActivity feedback = next(openMy("意见反馈"), FeedbackActivity.class);
        assertEquals("意见反馈", text(feedback, R.id.tv_report_title));

        click(feedback, R.id.btn_submit);
        // An empty submit shows a toast and keeps the screen open.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) view(feedback, R.id.et_feed_why)).setText("希望能按城市筛选");
        ((EditText) view(feedback, R.id.et_contact)).setText("13800000001");
        click(feedback, R.id.btn_submit);
        waitForToast("已经上传了您的建议");
        assertTrue(feedback.isFinishing());
        // The server stores the text, three spaces, 联系方式: and then the contact, all joined into
        // one comment.
        assertEquals("希望能按城市筛选   联系方式:13800000001", first("/pets/tDynamics/listFeedback").getString("comment"));
    }

    /** FeedbackActivity type 2: 消息 → a followed user's post → 举报: the reason reaches the server. */
    @Test
    public void reportOfAPostIsSent() {
        JSONObject me = named("13800000001", "阿黄"), other = named("13800000002", "小明");
        post(other, "公园里的小白猫");
        api("/pets/otherUser/saveFollowRelation", token(me), "followUserId", other.getString("id"), "type", "follow");
        signIn(me);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_message);
        waitFor("followed post", () -> shows(main, "公园里的小白猫"));
        // The first feed row opens the post's detail screen, where the report button lives.
        view(main, R.id.rv_message_list).findViewById(R.id.ll_item).performClick();
        PostInfoActivity postInfo = next(main, PostInfoActivity.class);
        waitFor("post", () -> shows(postInfo, "公园里的小白猫"));
        click(postInfo, R.id.btn_report_postinfo_top);
        FeedbackActivity report = next(postInfo, FeedbackActivity.class);
        assertEquals("举报原因", text(report, R.id.tv_report_title));
        ((EditText) view(report, R.id.et_feed_why)).setText("不是流浪猫");
        click(report, R.id.btn_submit);
        waitForToast("已经上传了您的举报");
        // No contact was typed, so the stored comment ends right after 联系方式:.
        assertEquals("不是流浪猫   联系方式:", first("/pets/otherPermission/listReportDynamic").getString("comment"));
    }

    /** 我的 → 反馈列表 (type 0) and 举报列表 (type 1) show what users sent. */
    @Test
    public void feedbackAndReportListsShowWhatWasSent() {
        JSONObject other = named("13800000002", "小明");
        String post = post(other, "公园里的小白猫");
        api("/pets/tDynamics/saveFeedback", token(other), "comment", "希望能按城市筛选");
        // A report is saved through saveFollowRelation with type "report", with the post id passed
        // as followUserId.
        api("/pets/otherUser/saveFollowRelation", token(other), "type", "report", "isDynamic", "dynamic", "followUserId", post, "reason", "不是流浪猫");
        signIn(other);

        MainActivity main = openMy("反馈列表");
        FeedbackListActivity feedbacks = next(main, FeedbackListActivity.class);
        assertEquals("反馈列表", text(feedbacks, R.id.tv_feedback_list_title));
        waitFor("feedback", () -> shows(feedbacks, "希望能按城市筛选") && shows(feedbacks, "小明"));
        assertFalse(shows(feedbacks, "不是流浪猫"));

        shadowOf((ListView) view(main, R.id.lv_my)).clickFirstItemContainingText("举报列表");
        FeedbackListActivity reports = next(main, FeedbackListActivity.class);
        assertEquals("举报列表", text(reports, R.id.tv_feedback_list_title));
        waitFor("report", () -> shows(reports, "不是流浪猫"));
        assertFalse(shows(reports, "希望能按城市筛选"));
    }

    /** A page of feedback that fails to load comes with the next load. */
    @Test
    public void feedbackPageThatFailedComesOnRetry() {
        JSONObject me = user("13800000001");
        // Thirty-one entries are saved; the list is expected newest first, so 反馈31 is row 0 and
        // 反馈1 is the last row once every page has loaded.
        for (int i = 1; i <= 31; i++) {
            api("/pets/tDynamics/saveFeedback", token(me), "comment", "反馈" + i);
        }
        signIn(me);
        MainActivity main = openMy("反馈列表");
        FeedbackListActivity feedbacks = next(main, FeedbackListActivity.class);
        RecyclerView list = view(feedbacks, R.id.rv_feedback_list);
        waitFor("page 1", () -> "反馈31".equals(rowText(list, 0, R.id.tv_des)));
        // The load triggered at the end of the list fails. The next wait scrolls again on every
        // poll until the oldest entry appears.
        failing("/pets/tDynamics/listFeedback", () -> scrollToEnd(list));
        waitFor("page 2", () -> { scrollToEnd(list); return "反馈1".equals(rowText(list, -1, R.id.tv_des)); });
    }

    /** MainActivity with 我的 open and the named entry tapped. */
    private static MainActivity openMy(String entry) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_my);
        shadowOf((ListView) view(main, R.id.lv_my)).clickFirstItemContainingText(entry);
        return main;
    }

    /** Taps a row of 编辑资料, types into its dialog and confirms. */
    private static void editText(Activity edit, int row, String value) {
        click(edit, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_comment_et)).setText(value);
        dialog.findViewById(R.id.dialog_comment_bt).performClick();
    }

    private static JSONObject first(String listPath) {
        // Called with no token; it returns the first entry of data.list, which these tests expect
        // to be the newest one sent.
        return api(listPath, null).getJSONObject("data").getJSONArray("list").getJSONObject(0);
    }
}
