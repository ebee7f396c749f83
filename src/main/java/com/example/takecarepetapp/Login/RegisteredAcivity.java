/*
 * Registers a new account by phone number. The user requests an SMS code through SMSSDK, then
 * enters it with a password typed twice. Once SMSSDK confirms the code, the number and password
 * are posted to the save-user endpoint. SMSSDK reports each step to one event handler, which
 * forwards it as a Message to the handler field so the result is processed on the main thread. The
 * phone number is captured when a code is requested and the password when the code is submitted,
 * and both fields are read later by the handler.
 */
package com.example.takecarepetapp.Login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.example.takecarepetapp.My.ChangeUserInfo.ChangeUserInfoActivity;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.util.BaseActivity;
import com.example.takecarepetapp.util.JSONHelper;
import com.example.takecarepetapp.util.Tools;
import com.google.gson.Gson;
import com.mob.MobSDK;
import com.tamic.novate.callback.RxStringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RegisteredAcivity extends BaseActivity {
    private static final String TAG = "RegisteredAcivity";
    private EditText et_number;
    private CountdownButton btn_verification_code;
    private EditText et_checkCode;
    private EditText et_one_password;
    private EditText et_two_password;
    private Button bt_sure_registered;
    private ImageView login_back_image;
    private String checkCode;
    private String password;
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        et_number = findViewById(R.id.et_user);
        et_checkCode = findViewById(R.id.et_verification_code);
        et_one_password = findViewById(R.id.et_paw);
        et_two_password = findViewById(R.id.et_paw_again);
        bt_sure_registered = findViewById(R.id.btn_registered);
        // Consent is reported before SMSSDK is used for the code requests and submissions below.
        MobSDK.submitPolicyGrantResult(true, null);
        // afterEvent carries the event type, result and payload; they are packed into arg1, arg2
        // and obj so handleMessage can unpack them from the same slots.
        SMSSDK.registerEventHandler(new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object object) {
                android.os.Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = object;
                handler.sendMessage(msg);
                Log.e("AAAAAAAAAAAAAAAAAAAAA", "smsactivity === > START");
            }
        });
        //获取验证码
        btn_verification_code = findViewById(R.id.bt_get_verification_code);
        btn_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCheckCode();
            }
        });

        //确定注册
        bt_sure_registered = findViewById(R.id.btn_registered);
        bt_sure_registered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCheckCode();
            }
        });

        //返回按钮
        login_back_image = findViewById(R.id.login_back_image);
        login_back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Stores the trimmed number in phoneNumber, which the later submission and registration reuse
     * even if the field is edited afterwards; the country code is fixed at +86.
     */
    public void getCheckCode() {
        phoneNumber = et_number.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            showInfo("号码不能为空");
        } else {
            SMSSDK.getVerificationCode("+86", phoneNumber);
        }
    }

    /**
     * Checks run in a fixed order: code present, then first password present, then both passwords
     * equal. Only the first failure is shown; for example, a code with passwords "abc" and "abd"
     * gives the mismatch message.
     */
    private void sendCheckCode() {
        checkCode = et_checkCode.getText().toString().trim();
        if (!TextUtils.isEmpty(checkCode)) {
            String one_password_Str = et_one_password.getText().toString().trim();
            String two_password_Str = et_two_password.getText().toString().trim();
            Log.e("RegisteredAcivity", "one_password_Str length " + one_password_Str.length());
            Log.e("RegisteredAcivity", "two_password_Str length " + two_password_Str.length());
            if (!TextUtils.isEmpty(one_password_Str)) {
                if (one_password_Str.equals(two_password_Str)) {
                    // password is kept in a field because the registration request is sent later,
                    // from handleMessage, after SMSSDK confirms the code.
                    password = et_one_password.getText().toString().trim();
                    //提交验证码
                    SMSSDK.submitVerificationCode("+86", phoneNumber, checkCode);
                } else {
                    showInfo("两次密码输入不一致");
                }
            } else {
                showInfo("密码不能为空");
            }
        } else {
            showInfo("验证码不能为空");
        }
    }

    /**
     * Created during construction on the main thread, so it is bound to the main looper and can
     * update the UI when SMS events arrive.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            if (result == SMSSDK.RESULT_COMPLETE) {
                //验证码验证成功
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    // The body holds the phoneNumber captured when the code was requested and the
                    // password captured when it was submitted.
                    showLoading();
                    Map<String, Object> map = new HashMap<>();
                    map.put("username", phoneNumber);
                    map.put("password", password);
                    String info = new Gson().toJson(map);
                    novate.rxJson("/pets/users/saveUser", info, new RxStringCallback() {
                        @Override
                        public void onNext(Object tag, String response) {
                            Log.e(TAG, "onNext  tag = " + tag + " response =" + response);
                            Map map = JSONHelper.jsonToMap(response);
                            // code 0 means the account was saved and the screen closes; any other
                            // code shows the server's status text and keeps the form open.
                            int code = Integer.parseInt(map.get("code").toString());
                            String status = map.get("status").toString();
                            hideLoading();
                            if (code == 0) {
                                showInfo("注册成功");
                                finish();
                            } else {
                                showInfo(status);
                            }
                        }

                        @Override
                        public void onError(Object tag, com.tamic.novate.Throwable e) {
                            hideLoading();
                            showInfo(tag + "" + e);
                            Log.e(TAG, "onError  tag = " + tag + " e =" + e);
                        }

                        @Override
                        public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                            hideLoading();
                            showInfo(tag + "" + e);
                            Log.e(TAG, "onCancel   tag = " + tag + " e =" + e);
                        }
                    });

                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//获取验证码成功,已经执行发送请求
                    showInfo("验证码发送成功");
                    //启动计时器
                    btn_verification_code.start();
                } else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {//返回支持发送验证码的国家列表
                    Log.e("AAAAAAAAAAAAAAAAAAAAA", "smsactivity === > START");
                }
            } else {
                ((Throwable) data).printStackTrace();
                // On failure the payload is treated as a Throwable whose message may be a JSON
                // object. A non-empty detail field is shown and ends the handling, while a parse
                // error or an empty detail falls through to showing the raw message.
                try {
                    ((Throwable) data).printStackTrace();
                    Throwable throwable = (Throwable) data;

                    JSONObject object = new JSONObject(throwable.getMessage());
                    String des = object.optString("detail");
                    int status = object.optInt("status");
                    if (!TextUtils.isEmpty(des)) {
                        showInfo(des);
                        return;
                    }
                } catch (Exception e) {
                    // The parse error is only logged through SMSLog, so control reaches the
                    // raw-message fallback below.
                    SMSLog.getInstance().w(e);
                }
                showInfo(((Throwable) data).getMessage());
            }
        }
    };

    /**
     * 注册完成后登录并保存Token，然后进入个人信息修改页
     */
    private void commitRegisteredAfterLogin() {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("username", phoneNumber);
        map.put("password", password);
        String info = new Gson().toJson(map);
        novate.rxJson("/pets/users/login", info, new RxStringCallback() {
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
                    Intent intent = new Intent(mContext, ChangeUserInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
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

    /**
     * 点击空白区域 自动隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard check runs before normal dispatch and does not consume the touch; all four
        // input fields are excluded from hiding.
        Tools.hideInputWhenTouchOtherView(this, ev, getExcludeTouchHideInputViews());
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds a new list on each touch from the current field references, covering the number, code
     * and both password fields.
     */
    private List<View> getExcludeTouchHideInputViews() {
        List<View> views = new ArrayList();
        views.add(et_number);
        views.add(et_checkCode);
        views.add(et_one_password);
        views.add(et_two_password);
        return views;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every SMSSDK event handler, including the one registered in onCreate, so no SMS
        // event is forwarded to this screen after it is destroyed.
        SMSSDK.unregisterAllEventHandler();
    }
}
