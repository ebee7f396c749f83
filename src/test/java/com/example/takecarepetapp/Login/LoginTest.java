/*
 * Drives the sign-in screens end to end against StubServer: registering and resetting a password
 * with an SMS code, password and WeChat login, and the privacy agreement. Each test reaches its
 * screen through openLogin from MainActivity's 我的 tab, types into fields, clicks, and then checks
 * or waits for the toast the app shows. Outcomes are checked against the server itself through api
 * calls, so a passing test proves the server state changed, not just the screen. SMS codes are
 * read back from the SMSSDK log by smsCode, which must run after the send toast appears.
 */
package com.example.takecarepetapp.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.takecarepetapp.AppTestBase;
import com.example.takecarepetapp.MainActivity;
import com.example.takecarepetapp.My.PrivacyAgreementAcivity;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.util.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.smssdk.SMSSDK;

public class LoginTest extends AppTestBase {

    @Before
    public void forgetOldScreens() {
        // The SMS stand-in keeps its handlers in a static list; screens of earlier tests are never destroyed.
        SMSSDK.unregisterAllEventHandler();
    }

    @Test
    public void registerWithSmsCode() {
        RegisteredAcivity reg = fromLogin(R.id.btn_registered, RegisteredAcivity.class);
        type(reg, R.id.et_user, "13800000001");
        click(reg, R.id.bt_get_verification_code);
        waitForToast("验证码发送成功");
        CountdownButton codeButton = view(reg, R.id.bt_get_verification_code);
        assertFalse(codeButton.isEnabled());
        // Right after a code is sent, the button is disabled and counts down from 60 seconds.
        assertEquals("60秒后重新获取", codeButton.getText().toString());

        fill(reg, smsCode(), "secret1", "secret1");
        click(reg, R.id.btn_registered);
        waitForToast("注册成功");
        assertTrue(reg.isFinishing());
        // Checked through the server directly, so success means the account really exists with
        // this password.
        assertEquals(0, login("13800000001", "secret1").getIntValue("code"));
    }

    @Test
    public void loginStoresTokenAndUserId() {
        JSONObject seeded = user("13800000002");
        LoginActivity login = openLogin();
        type(login, R.id.et_user, "13800000002");
        type(login, R.id.et_paw, "pw13800000002");
        click(login, R.id.btn_login);
        waitForToast("登录成功");
        assertTrue(login.isFinishing());

        SharedPreferencesHelper prefs = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
        // The stored user id must match the one the server gave when the account was created.
        assertEquals(seeded.getString("id"), prefs.getUserID());
        // the stored token is one the server knows
        JSONObject me = api("/pets/otherUser/getUser", prefs.getSharedPreference());
        // The assertion expects a fresh account to be named 用户 followed by its id.
        assertEquals("用户" + seeded.getString("id"), me.getJSONObject("data").getString("nickname"));
    }

    @Test
    public void weChatLoginCreatesUserAndStoresToken() {
        LoginActivity login = openLogin();
        click(login, R.id.weixin_iv);
        waitForToast("登录成功");
        assertTrue(login.isFinishing());

        SharedPreferencesHelper prefs = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
        JSONObject me = api("/pets/otherUser/getUser", prefs.getSharedPreference()).getJSONObject("data");
        assertEquals("微信用户", me.getString("nickname"));
        assertEquals("1", me.getString("sex"));
        assertEquals("帮助和分享您周围的流浪宠物~~", me.getString("personalSignature"));
        // A user id must have been stored, though only the server knows its value.
        assertFalse(prefs.getUserID().isEmpty());
        // The openid is no secret, so it is not the account's password.
        assertEquals(1, login("wx-standin-openid", "wx-standin-openid").getIntValue("code"));
    }

    @Test
    public void resetPasswordWithSmsCode() {
        user("13800000003");
        ForgetActivity forget = fromLogin(R.id.btn_forget, ForgetActivity.class);
        type(forget, R.id.et_user, "13800000003");
        click(forget, R.id.bt_get_verification_code);
        waitForToast("验证码发送成功");
        fill(forget, smsCode(), "newpass", "newpass");
        click(forget, R.id.btn_registered);
        waitForToast("修改成功");
        assertTrue(forget.isFinishing());
        assertEquals(0, login("13800000003", "newpass").getIntValue("code"));
        // The old password must now fail with code 1, which shows the reset replaced it.
        assertEquals(1, login("13800000003", "pw13800000003").getIntValue("code"));
    }

    @Test
    public void readPrivacyAgreement() {
        LoginActivity login = openLogin();
        click(login, R.id.btn_privacy_agreement);
        // next asserts that the click started the privacy screen, then creates that screen.
        PrivacyAgreementAcivity privacy = next(login, PrivacyAgreementAcivity.class);
        TextView text = view(privacy, R.id.tv_privacy_agreement);
        assertTrue(text.getText().toString().startsWith("欢迎使用本App。我们重视您的个人信息和隐私。"));
        click(privacy, R.id.btn_back_privacy);
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPair() {
        user("13800000004");
        LoginActivity login = openLogin();
        type(login, R.id.et_user, "13800000004");
        click(login, R.id.btn_login);
        // No wait is needed: the empty password is refused before any request, so the toast is
        // already there.
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_paw, "wrong");
        click(login, R.id.btn_login);
        waitForToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        // A failed login leaves no token stored, so the preference reads as an empty string.
        assertEquals("", new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).getSharedPreference());
    }

    @Test
    public void registerRefusesEmptyFieldsDifferentPasswordsWrongCodeAndTakenPhone() {
        user("13800000005");
        RegisteredAcivity reg = fromLogin(R.id.btn_registered, RegisteredAcivity.class);
        click(reg, R.id.bt_get_verification_code);
        // An empty phone number is refused on the spot, before any code is requested.
        assertEquals("号码不能为空", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.et_user, "13800000005");
        click(reg, R.id.bt_get_verification_code);
        waitForToast("验证码发送成功");
        String code = smsCode();
        // Each row is code, password, repeat and the expected toast; the first row shows the code
        // is checked before the passwords, even when they match.
        String[][] refused = {
                {"", "a", "a", "验证码不能为空"},
                {code, "", "", "密码不能为空"},
                {code, "a", "b", "两次密码输入不一致"},
        };
        // Every refusal in the table is synchronous, so the latest toast can be read right after
        // the click.
        for (String[] r : refused) {
            fill(reg, r[0], r[1], r[2]);
            click(reg, R.id.btn_registered);
            assertEquals(r[3], ShadowToast.getTextOfLatestToast());
        }
        // A well-formed but wrong code passes the local checks, so its rejection arrives
        // asynchronously and has to be awaited.
        fill(reg, wrong(code), "a", "a");
        click(reg, R.id.btn_registered);
        waitForToast("验证码错误");

        // right code, but the phone is taken: the server's status is shown and the old password still holds
        fill(reg, code, "other", "other");
        click(reg, R.id.btn_registered);
        waitForToast("该手机号已注册");
        assertFalse(reg.isFinishing());
        assertEquals(0, login("13800000005", "pw13800000005").getIntValue("code"));
    }

    @Test
    public void resetRefusesDifferentPasswordsAndWrongCode() {
        user("13800000006");
        ForgetActivity forget = fromLogin(R.id.btn_forget, ForgetActivity.class);
        click(forget, R.id.bt_get_verification_code);
        assertEquals("号码不能为空", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_user, "13800000006");
        click(forget, R.id.bt_get_verification_code);
        waitForToast("验证码发送成功");
        String code = smsCode();

        fill(forget, code, "x1", "x2");
        click(forget, R.id.btn_registered);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        fill(forget, wrong(code), "x1", "x1");
        click(forget, R.id.btn_registered);
        waitForToast("验证码错误");
        // Lets any request the refused reset might have sent finish before the server is checked
        // for an unchanged password.
        settle(300);
        assertEquals(0, login("13800000006", "pw13800000006").getIntValue("code"));
    }

    /** MainActivity → 我的 → 登录. */
    private static LoginActivity openLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_my);
        ListView list = view(main, R.id.lv_my);
        assertEquals("登录", list.getAdapter().getItem(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        return next(main, LoginActivity.class);
    }

    /** The screen that a button of the login screen opens. */
    private static <T extends Activity> T fromLogin(int button, Class<T> type) {
        LoginActivity login = openLogin();
        click(login, button);
        return next(login, type);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    /**
     * Fills the verification code and both password fields, which the registration and reset
     * screens share by id.
     */
    private static void fill(Activity activity, String code, String password, String again) {
        type(activity, R.id.et_verification_code, code);
        type(activity, R.id.et_paw, password);
        type(activity, R.id.et_paw_again, again);
    }

    /** The code the SMS stand-in "sent": the last 4 characters of its last log line. */
    private static String smsCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String msg = logs.get(logs.size() - 1).msg;
        // Takes the code to be the last four characters; get throws if SMSSDK has logged nothing,
        // so call this only after the send toast.
        return msg.substring(msg.length() - 4);
    }

    private static String wrong(String code) {
        // Any four-digit string other than the real code will do; 1111 is used only when the code
        // itself is 0000.
        return code.equals("0000") ? "1111" : "0000";
    }

    private static JSONObject login(String phone, String password) {
        // Goes to the server directly, bypassing the app, so the result reflects only the stored
        // credentials.
        return api("/pets/users/login", null, "username", phone, "password", password);
    }
}
