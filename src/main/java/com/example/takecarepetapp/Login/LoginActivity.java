/*
 * Signs the user in either with a phone number and password or through WeChat authorization, and
 * links to registration, password recovery and the privacy agreement. Both sign-in paths post a
 * JSON body through the inherited novate client. A reply with code 0 carries a nested data object,
 * and its token and id are saved before the screen closes. The WeChat path first asks ShareSDK to
 * authorize and fetch the profile, maps selected profile fields into a request map, and then hands
 * that map to weixinLogin. A loading view is shown before each request and hidden once that
 * request succeeds, fails or is cancelled.
 */
package com.example.takecarepetapp.Login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.amap.api.services.core.LatLonPoint;
import com.example.takecarepetapp.My.PrivacyAgreementAcivity;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.util.BaseActivity;
import com.example.takecarepetapp.util.JSONHelper;
import com.example.takecarepetapp.util.Tools;
import com.google.gson.Gson;
import com.mob.MobSDK;
import com.tamic.novate.callback.RxStringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";

    private EditText et_username;
    private EditText et_password;
    private Button registered_btn;
    private Button forget_btn;
    private Button privacy_agreement_btn;
    private Button login_btn;
    private ImageView weixin_btn;
    /**
     * Filled from the trimmed input fields on each login tap and read only by the request that tap
     * starts.
     */
    private String password;
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Reports to MobSDK that the privacy policy was accepted; it runs in onCreate, before any
        // ShareSDK call this screen can make.
        MobSDK.submitPolicyGrantResult(true, null);
        et_username = findViewById(R.id.et_user);
        et_password = findViewById(R.id.et_paw);

        //注册按钮
        registered_btn = findViewById(R.id.btn_registered);
        registered_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RegisteredAcivity.class);
            }
        });

        //忘记密码
        forget_btn = findViewById(R.id.btn_forget);
        forget_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ForgetActivity.class);
            }
        });

        //返回按钮
        ImageView login_back_btn = findViewById(R.id.login_back_image);
        login_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //隐私协议按钮
        privacy_agreement_btn = findViewById(R.id.btn_privacy_agreement);
        privacy_agreement_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PrivacyAgreementAcivity.class);
            }
        });

        //微信登录
        weixin_btn = findViewById(R.id.weixin_iv);
        weixin_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             weixinbtn();
            }
        });

        LatLonPoint latLonPoint = getLatLonInfo();
        Double lat = latLonPoint.getLatitude();
        Double lon = latLonPoint.getLongitude();
        String resultGd = "维度：" + lat + "\n经度：" + lon;
        Log.d("*************", "ac经纬度" + resultGd);


        login_btn = findViewById(R.id.btn_login);
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so input made only of spaces counts as empty and is
                // rejected with the message in the else branch.
                phoneNumber = et_username.getText().toString().trim();
                password = et_password.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(password)) {
                    showLoading();
                    // The request body is a JSON object with exactly two keys, username and
                    // password, built from the trimmed field values.
                    Map<String, Object> map = new HashMap<>();
                    map.put("username", phoneNumber);
                    map.put("password", password);
                    String info = new Gson().toJson(map);
                    novate.rxJson("/pets/users/login", info, new RxStringCallback() {
                        @Override
                        public void onNext(Object tag, String response) {
                            hideLoading();
                            // The reply is expected to hold a numeric code, a status text and a
                            // data field that is itself JSON; code 0 means success, and any other
                            // code shows status to the user.
                            Map map = JSONHelper.jsonToMap(response);
                            int code = Integer.parseInt(map.get("code").toString());
                            String status = map.get("status").toString();
                            if (code == 0) {
                                showInfo("登录成功");
                                // data is parsed a second time to reach token and id. The token is
                                // stored through the base class and the id through
                                // sharedPreferencesHelper, and only after both are stored does the
                                // screen finish.
                                Map dataMap = JSONHelper.jsonToMap(map.get("data").toString());
                                String tokednStr = dataMap.get("token").toString();
                                Log.e(TAG, "tokednStr received");
                                setAppToken(tokednStr); // 保存token
                                sharedPreferencesHelper.putUserID(dataMap.get("id").toString());
                                finish();
                            } else {
                                showInfo(status);
                            }
                        }

                        @Override
                        public void onError(Object tag, com.tamic.novate.Throwable e) {
                            // A failed password login only hides the loading view and writes logs;
                            // no message is shown to the user here, unlike the WeChat path.
                            hideLoading();
                            Log.e("====", tag.toString());
                            Log.e("====", e.getMessage());
                            Log.e("====", e.getLocalizedMessage());
                            if (e.getCause() != null) {
                                Log.e("====", e.getCause().getMessage());
                                Log.e("====", e.getCause().fillInStackTrace().getMessage());
                            }
                            Log.e("====", e.getStackTrace().toString());
                            Log.e("====", e.getSuppressed().toString());
                            Log.e("====", e.getClass().getCanonicalName());
                        }

                        @Override
                        public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                            // Cancellation only hides the loading view, leaving the typed input in
                            // place for another try.
                            hideLoading();
                        }
                    });
                } else {
                    showInfo("账号或密码不能为空");
                }
            }
        });
    }

    /**
     * 点击空白区域 自动隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard check runs before normal dispatch and the event is still passed on, so taps
        // keep working; the two text fields are given as the views excluded from hiding.
        Tools.hideInputWhenTouchOtherView(this, ev, getExcludeTouchHideInputViews());
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A new list is built on each touch from the current field references, so both fields must
     * already be assigned in onCreate.
     */
    private List<View> getExcludeTouchHideInputViews() {
        List<View> views = new ArrayList();
        views.add(et_username);
        views.add(et_password);
        return views;
    }

    private void weixinbtn() {
        // Loading is shown here but hidden only in onError, onCancel, or later by the callbacks in
        // weixinLogin, because onComplete hands off without hiding it.
        showLoading();
        final Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        // Gives ShareSDK this activity to host the authorization screen.
        ShareSDK.setActivity(this);
        weChat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                PlatformDb platDB = platform.getDb();//获取数平台数据DB
                platDB.exportData();

                Map<String, Object> dataMap = new HashMap<>();
                // The signature is set first and no profile key maps onto it, so every WeChat
                // request carries this default text.
                dataMap.put("personalSignature", "帮助和分享您周围的流浪宠物~~");
                Iterator<Map.Entry<String, Object>> iterable = hashMap.entrySet().iterator();
                while (iterable.hasNext()) {
                    Map.Entry<String, Object> entry = iterable.next();
                    Log.i("info", "key:" + entry.getKey() + "\t" + "value:" + entry.getValue());
                    // openid is used both as openId and as username, and a fresh random UUID
                    // becomes the password, so each authorization sends a different password for
                    // the same openid.
                    if (entry.getKey().equals("openid")) {
                        dataMap.put("openId", entry.getValue());
                        dataMap.put("username", entry.getValue());
                        dataMap.put("password", UUID.randomUUID().toString());
                        continue;
                    }
                    if (entry.getKey().equals("nickname")) {
                        dataMap.put("nickname", entry.getValue());
                        continue;
                    }
                    // Only the value "1" is sent as "1"; any other value, for example "2" or "0",
                    // is sent as "0".
                    if (entry.getKey().equals("sex")) {
                        if (entry.getValue().toString().equals("1")) {
                            dataMap.put("sex", "1");
                        } else {
                            dataMap.put("sex", "0");
                        }
                        continue;
                    }
                    // headimgurl is renamed to headImgUrl; profile keys other than these four are
                    // only logged.
                    if (entry.getKey().equals("headimgurl")) {
                        dataMap.put("headImgUrl", entry.getValue());
                    }
                }
                // removeAccount runs after weixinLogin starts the request and clears the stored
                // WeChat authorization, so the next tap authorizes again.
                weixinLogin(dataMap);
                weChat.removeAccount(true);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                hideLoading();
                Log.e("Login", "error:" + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                hideLoading();
                Log.e("Login", "cancel");
            }
        });
        // Results arrive through the listener set above, so the listener must be registered before
        // this call.
        weChat.showUser(null);//授权并获取用户信息
    }

    /**
     * Posts the mapped WeChat profile to the third-party endpoint. On code 0 the reply is handled
     * like a password login and stores the token and id. Errors and cancellations are shown to the
     * user as the tag followed by the message.
     */
    private void weixinLogin(Map<String, Object> map) {
        String info = new Gson().toJson(map);
        novate.rxJson("/pets/users/saveUserForOtherParty", info, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                hideLoading();
                Map map = JSONHelper.jsonToMap(response);
                int code = Integer.parseInt(map.get("code").toString());
                String status = map.get("status").toString();
                if (code == 0) {
                    showInfo("登录成功");
                    Map dataMap = JSONHelper.jsonToMap(map.get("data").toString());
                    String tokednStr = dataMap.get("token").toString();
                    Log.e(TAG, "tokednStr received");
                    setAppToken(tokednStr); // 保存token
                    sharedPreferencesHelper.putUserID(dataMap.get("id").toString());
                    finish();
                } else {
                    showInfo(status);
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                hideLoading();
                showInfo(tag + e.getMessage());
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                hideLoading();
                showInfo(tag + e.getMessage());
            }
        });
    }

}
