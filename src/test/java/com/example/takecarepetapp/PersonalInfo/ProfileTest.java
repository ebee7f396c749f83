/*
 * Opens another user's profile from the likes screen or the fans screen and checks what it shows:
 * id, signature, gender icon, counts, the four list tabs, saving the big head picture, and the
 * follow button with the server counts it changes. png() builds a small image, and upload() sends
 * it as a multipart upload so that a head picture URL can be set while seeding.
 */
package com.example.takecarepetapp.PersonalInfo;

import static com.example.takecarepetapp.Message.MessageTest.named;
import static com.example.takecarepetapp.Message.MessageTest.post;
import static com.example.takecarepetapp.Message.MessageTest.shows;
import static com.example.takecarepetapp.Message.MessageTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.takecarepetapp.AppTestBase;
import com.example.takecarepetapp.MainActivity;
import com.example.takecarepetapp.Message.GiveLikeListActivity;
import com.example.takecarepetapp.My.MyEveryInfoActivity;
import com.example.takecarepetapp.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class ProfileTest extends AppTestBase {

    /** A liker's profile from 消息 → 赞: info, the four tabs, the big head picture saved. */
    @Test
    public void profileShowsInfoTabsAndSavesHeadPicture() throws Exception {
        JSONObject me = named("13800000001", "阿黄"), other = named("13800000002", "小明"), fan = named("13800000003", "小红");
        // The other user gets a signature, sex "1" and a head picture uploaded beforehand, which
        // the profile is then expected to display.
        api("/pets/otherUser/updateUser", token(other), "personalSignature", "爱猫人士", "sex", "1",
                "headImgUrl", "http://pets-app.example/pets" + upload(png()));
        String otherPost = post(other, "公园里的小白猫");
        String myPost = post(me, "小区门口的黄狗");
        api("/pets/tDynamics/saveComment", token(other), "dynamicId", myPost, "giveUp", "1");
        api("/pets/tDynamics/saveComment", token(other), "dynamicId", myPost, "giveUp", "2");
        api("/pets/tDynamics/saveComment", token(fan), "dynamicId", otherPost, "giveUp", "1");
        api("/pets/tDynamics/getCountForwordForDynamic", token(fan), "dynamicId", otherPost);
        api("/pets/otherUser/saveFollowRelation", token(fan), "followUserId", other.getString("id"), "type", "follow");
        api("/pets/otherUser/saveFollowRelation", token(other), "followUserId", me.getString("id"), "type", "follow");
        signIn(me);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_message);
        click(main, R.id.give_like_lin);
        GiveLikeListActivity likes = next(main, GiveLikeListActivity.class);
        // The liker row is created after the list loads, so the test waits for it before clicking.
        waitFor("like", () -> likes.findViewById(R.id.give_like_perinfo_re) != null);
        click(likes, R.id.give_like_perinfo_re);
        PersonalInfoActivity profile = next(likes, PersonalInfoActivity.class);
        waitFor("profile", () -> shows(profile, "小明"));
        assertEquals("用户ID: " + other.getString("id"), text(profile, R.id.user_id_tv));
        assertEquals("爱猫人士", text(profile, R.id.user_signature_tv));
        // Sex "1" is expected to show the man drawable; it is identified by the resource id the
        // drawable was created from.
        assertEquals(R.drawable.man, shadowOf(((ImageView) view(profile, R.id.user_gender_iv)).getDrawable()).getCreatedFromResId());
        assertEquals("0被收藏    1被转发    1获赞", text(profile, R.id.all_kinds_tv));
        // The signed-in user does not follow the other user yet, so the button offers 关注.
        assertEquals("关注", text(profile, R.id.btn_focuson_personal));
        waitFor("posts and collections", () -> shows(profile, "公园里的小白猫") && shows(profile, "小区门口的黄狗"));
        // These are the other user's own lists: the one post, the collected post by the signed-in
        // user, the fan, and the signed-in user as the one follow.
        assertTrue(shows(profile, "发布 1") && shows(profile, "收藏 1") && shows(profile, "粉丝 1") && shows(profile, "关注 1"));
        TabLayout tabs = view(profile, R.id.tabLayout);
        tabs.getTabAt(2).view.performClick();
        waitFor("fan", () -> shows(profile, "小红"));
        tabs.getTabAt(3).view.performClick();
        waitFor("follow", () -> shows(profile, "阿黄"));

        click(profile, R.id.user_head_image_iv);
        ToViewHeadViewActivity head = next(profile, ToViewHeadViewActivity.class);
        // The gallery's file stands in for MediaStore's (Robolectric has no media provider): the first insert's uri.
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(head.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved);
        click(head, R.id.btn_download_headview);
        waitForToast("已保存到相册");
        // Any bytes written to the registered stream show that the picture was saved through the
        // content resolver.
        assertTrue(saved.size() > 0);
    }

    /** A follow and its undo from a fan's profile (消息 → 粉丝 → the fan): button text and server counts. */
    @Test
    public void followAndUndoChangeButtonAndServerCounts() {
        JSONObject me = named("13800000001", "阿黄"), fan = named("13800000003", "小红");
        api("/pets/otherUser/saveFollowRelation", token(fan), "followUserId", me.getString("id"), "type", "follow");
        signIn(me);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_message);
        click(main, R.id.fans_btn_lin);
        MyEveryInfoActivity fans = next(main, MyEveryInfoActivity.class);
        // The wait also needs the fan's name so that the row clicked is the loaded one.
        waitFor("fan", () -> fans.findViewById(R.id.ll_item_focusandfans) != null && shows(fans, "小红"));
        click(fans, R.id.ll_item_focusandfans);
        PersonalInfoActivity profile = next(fans, PersonalInfoActivity.class);
        waitFor("profile", () -> shows(profile, "小红"));
        assertEquals("关注", text(profile, R.id.btn_focuson_personal));

        click(profile, R.id.btn_focuson_personal);
        waitFor("followed", () -> "取消关注".equals(text(profile, R.id.btn_focuson_personal)));
        // After the follow, the fan's countFansByMe and the signed-in user's countFollowByMe both
        // read "1"; after the undo both go back to "0".
        assertEquals("1", info(fan).getString("countFansByMe"));
        assertEquals("1", info(me).getString("countFollowByMe"));

        click(profile, R.id.btn_focuson_personal);
        waitFor("unfollowed", () -> "关注".equals(text(profile, R.id.btn_focuson_personal)));
        assertEquals("0", info(fan).getString("countFansByMe"));
        assertEquals("0", info(me).getString("countFollowByMe"));
    }

    private static JSONObject info(JSONObject u) {
        // Reads another user's public info by id with no token, from a different endpoint than the
        // one used for the signed-in user's own profile.
        return api("/pets/users/getUser", null, "id", u.getString("id")).getJSONObject("data");
    }

    public static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 40 by 40 RGB image encoded as PNG. MyTest compares a stored file with a second
        // call, which relies on the same image giving the same bytes each time.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Uploads a picture as the app's uploader does (multipart, part "file"); returns its /statics/… path. */
    static String upload(byte[] picture) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://server.example/pets/files/uploadFile").openConnection();
        c.setDoOutput(true);
        // The boundary b0 must match the delimiters written below, and the closing delimiter needs
        // its trailing "--".
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        try (OutputStream out = c.getOutputStream()) {
            out.write("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"h.png\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            out.write(picture);
            out.write("\r\n--b0--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The data field is read as a string and parsed again as a JSON array; the url of its
        // first element is the path returned.
        String data = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("data");
        return JSON.parseArray(data).getJSONObject(0).getString("url");
    }
}
