/*
 * Seeds the server through its HTTP API with users, posts, likes, comments and follows, signs one
 * user in, then walks the 消息 tab and its likes, replies and fans screens to check what each one
 * lists. A second test makes one page load of the replies list fail and expects that page on the
 * next scroll. The helpers token, named, post and shows are public static, and the other test
 * classes import them. Text checks search the visible view tree recursively, so they match any
 * shown TextView that contains the text.
 */
package com.example.takecarepetapp.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.takecarepetapp.AppTestBase;
import com.example.takecarepetapp.MainActivity;
import com.example.takecarepetapp.My.MyEveryInfoActivity;
import com.example.takecarepetapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MessageTest extends AppTestBase {

    /** 消息 shows posts of followed users; likes and replies received (answering one); fans. */
    @Test
    public void messageTabShowsFollowedPostsLikesRepliesAndFans() {
        JSONObject me = user("13800000001"), other = named("13800000002", "小明"), fan = named("13800000003", "小红");
        post(other, "公园里的小白猫");
        String myPost = post(me, "小区门口的黄狗");
        api("/pets/otherUser/saveFollowRelation", token(me), "followUserId", other.getString("id"), "type", "follow");
        api("/pets/otherUser/saveFollowRelation", token(fan), "followUserId", me.getString("id"), "type", "follow");
        // A giveUp of "1" with no content is the like that the likes screen later reports as
        // 赞了我的帖子. A giveUp of "0" with commentContent is a plain comment.
        api("/pets/tDynamics/saveComment", token(other), "dynamicId", myPost, "giveUp", "1");
        api("/pets/tDynamics/saveComment", token(me), "dynamicId", myPost, "giveUp", "0", "commentContent", "它饿了吗");
        // The first entry of commentAll is taken as the signed-in user's comment; its id is then
        // used as the dynamicId of the reply below.
        String myComment = api("/pets/tDynamics/dynamicDetail", null, "id", myPost)
                .getJSONObject("data").getJSONArray("commentAll").getJSONObject(0).getString("id");
        // The reply is saved as a comment whose dynamicId is the comment's id, which is what makes
        // it show under 回复了我的评论.
        api("/pets/tDynamics/saveComment", token(other), "dynamicId", myComment, "giveUp", "0", "commentContent", "我喂过它了");
        signIn(me);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_message);
        waitFor("followed post", () -> shows(main, "公园里的小白猫"));
        assertFalse(shows(main, "小区门口的黄狗"));

        click(main, R.id.give_like_lin);
        GiveLikeListActivity likes = next(main, GiveLikeListActivity.class);
        waitFor("like", () -> shows(likes, "赞了我的帖子"));
        assertTrue(shows(likes, "小明") && shows(likes, "小区门口的黄狗"));

        click(main, R.id.replay_btn_lin);
        ReplyInfoActivity replies = next(main, ReplyInfoActivity.class);
        waitFor("reply", () -> shows(replies, "我喂过它了"));
        assertTrue(shows(replies, "回复了我的评论") && shows(replies, "它饿了吗"));
        click(replies, R.id.repaly_btn);
        // The reply button opens a dialog, so the latest dialog is the one to fill in and confirm.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_comment_et)).setText("谢谢你");
        dialog.findViewById(R.id.dialog_comment_bt).performClick();
        waitForToast("回复成功");
        // The answer is checked on the server, as the first comment listed under the signed-in
        // user's own comment.
        assertEquals("谢谢你", api("/pets/tDynamics/listComment", token(me), "dynamicId", myComment)
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("commentContent"));

        click(main, R.id.fans_btn_lin);
        MyEveryInfoActivity fans = next(main, MyEveryInfoActivity.class);
        waitFor("fan", () -> shows(fans, "小红"));
        assertTrue(shows(fans, "粉丝 1"));
    }

    /** A page of replies that fails to load comes with the next load. */
    @Test
    public void replyPageThatFailedComesOnRetry() {
        JSONObject me = user("13800000001"), other = user("13800000002");
        String myPost = post(me, "小区门口的黄狗");
        // 31 replies are saved; row 0 is expected to be the newest (回复31) and the last row the
        // oldest (回复1), so the test expects them to fill more than the first page.
        for (int i = 1; i <= 31; i++) {
            api("/pets/tDynamics/saveComment", token(other), "dynamicId", myPost, "giveUp", "0", "commentContent", "回复" + i);
        }
        signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_message);
        click(main, R.id.replay_btn_lin);
        ReplyInfoActivity replies = next(main, ReplyInfoActivity.class);
        RecyclerView list = view(replies, R.id.rv_reply_info);
        waitFor("page 1", () -> "回复31".equals(rowText(list, 0, R.id.tv_replay_reply)));
        // The scroll-triggered load runs while the endpoint fails. The next wait scrolls to the
        // end on every poll until the oldest reply shows as the last row, which proves the failed
        // page was not skipped.
        failing("/pets/tDynamics/selectAllByUserIdAndGiveUp", () -> scrollToEnd(list));
        waitFor("page 2", () -> { scrollToEnd(list); return "回复1".equals(rowText(list, -1, R.id.tv_replay_reply)); });
    }

    public static String token(JSONObject user) {
        return user.getString("token");
    }

    /** A registered user with that nickname: {token, id}. */
    public static JSONObject named(String phone, String nickname) {
        JSONObject u = user(phone);
        api("/pets/otherUser/updateUser", token(u), "nickname", nickname);
        return u;
    }

    /** A post by that user; returns its id. */
    public static String post(JSONObject user, String content) {
        // An empty picturePath posts text only; the id is read from data.id of the answer.
        return api("/pets/tDynamics/saveDynamics", token(user), "content", content, "picturePath", "", "type", "miao")
                .getJSONObject("data").getString("id");
    }

    /** Whether a shown text of the activity contains the given text. */
    public static boolean shows(Activity activity, String text) {
        // The search starts at the window's decor view, so it covers every view the activity
        // shows, including its fragments.
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * This is a depth-first search that stops at the first match. A TextView counts only when
     * isShown() is true, meaning it and all its ancestors are visible. The match is by substring,
     * so "粉丝 1" is also found in "粉丝 12".
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
