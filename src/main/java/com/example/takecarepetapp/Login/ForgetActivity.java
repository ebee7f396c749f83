/*
 * Resets a password through SMS verification. The user enters a phone number and requests a code
 * through SMSSDK under the +86 country code. SDK callbacks are repackaged as Messages and handled
 * by a Handler on the activity's thread. On submit, the code and both password entries are checked
 * before the code is sent for verification. Once the SDK reports verification success, the phone
 * and new password are posted to the forgetPassword endpoint, and a success response closes the
 * screen. The phoneNumber and password fields carry state between these steps, so a code must be
 * requested before submitting.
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

public class ForgetActivity extends BaseActivity {


    private static final String TAG = "RegisteredAcivity";

    private EditText et_number;
    private EditText et_checkCode;
    private EditText et_one_password;
    private EditText et_two_password;
    /**
     * Custom button whose start() begins the resend countdown.
     */
    private CountdownButton btn_verification_code;
    private Button bt_sure_registered;
    /**
     * Set only when a code is requested; the later verification and reset reuse this value rather
     * than rereading the field.
     */
    private String phoneNumber;
    private String checkCode;
    private String password;

    private ImageView login_back_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget);

        //获得控件
        et_number = (EditText)findViewById(R.id.et_user);
        et_checkCode = (EditText)findViewById(R.id.et_verification_code);
        et_one_password = (EditText)findViewById(R.id.et_paw);
        et_two_password = (EditText)findViewById(R.id.et_paw_again);
        bt_sure_registered = (Button)findViewById(R.id.btn_registered);

        // Reports the privacy-policy grant to MobSDK before any SMSSDK call in this screen is
        // made.
        MobSDK.submitPolicyGrantResult(true, null);

        // The SDK may call afterEvent off the UI thread, so event, result and data are packed into
        // arg1, arg2 and obj and posted to the handler, which does all UI work.
        SMSSDK.registerEventHandler(new EventHandler() {
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
                Log.e("AAAAAAAAAAAAAAAAAAAAA","smsactivity === > START");
            }
        });

        btn_verification_code = (CountdownButton) findViewById(R.id.bt_get_verification_code);
        //获取验证码
        btn_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCheckCode();
            }
        });

        //确认
        bt_sure_registered = (Button) findViewById(R.id.btn_registered);
        //提交验证码
        bt_sure_registered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCheckCode();
            }
        });

        //界面返回
        login_back_image = (ImageView)findViewById(R.id.login_back_image);
        login_back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); //返回登录界面
            }
        });
    }

    public void getCheckCode() {
        phoneNumber = et_number.getText().toString().trim();
        // With an empty number no request is sent and only a message is shown.
        if (!TextUtils.isEmpty(phoneNumber)) {
            SMSSDK.getVerificationCode("+" + 86, phoneNumber);
        }else {
            showInfo("号码不能为空");
        }
    }

    /**
     * Created during activity construction, so messages are processed on that thread. Each message
     * is routed by event type on success; on failure its data is treated as a Throwable.
     */
    Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int event = msg.arg1;
                int result = msg.arg2;
                Object data = msg.obj;

                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码成功
                        showLoading();
                        Map<String, Object> params = new HashMap<String, Object>();
                        // phoneNumber comes from getCheckCode and password from sendCheckCode,
                        // both set before this event can arrive.
                        params.put("phone", phoneNumber);
                        params.put("newPassword",password);

                        String jsonParams = new Gson().toJson(params);

                        novate.rxJson("/pets/common/forgetPassword", jsonParams, new RxStringCallback() {



                            @Override
                            public void onNext(Object tag, String response) {
                                Log.e(TAG, "onNext  tag = " + tag + " response =" + response);

                                Map<String, Object> map = JSONHelper.jsonToMap(response);
                                // The response must contain both code and status; code 0 means the
                                // password was changed.
                                int code = Integer.parseInt(map.get("code").toString());
                                String status = map.get("status").toString();

                                hideLoading();
                                if (code == 0) {
                                    showInfo("修改成功");
                                    // Closing returns to the previous screen, where the user can
                                    // sign in with the new password.
                                    finish();//返回登录界面直接登录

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
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//获取验证码成功
                        showInfo("验证码发送成功");
                        // The countdown starts only after the SDK confirms the code was sent, not
                        // when the button is tapped.
                        btn_verification_code.start();
                    } else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {//返回支持发送验证码的国家列表

                        Log.e("AAAAAAAAAAAAAAAAAAAAA","smsactivity === > START");

                    }
                } else {
                    ((Throwable) data).printStackTrace();
                    try {
                        //在完成这一步后，从调试信息中可以看到JSON返回包，由此确认为什么一直提交失败
                        ((Throwable) data).printStackTrace();
                        Throwable throwable = (Throwable) data;
                        // The failure message may itself be JSON. If it parses and has a non-empty
                        // "detail", that text is shown; otherwise the exception is logged and the
                        // raw message is shown below.
                        JSONObject object = new JSONObject(throwable.getMessage());
                        String des = object.optString("detail");

                        int status = object.optInt("status");
                        if (!TextUtils.isEmpty(des)) {
                            showInfo(des);
                            return;
                        }
                    } catch (Exception e) {
                        SMSLog.getInstance().w(e);
                    }
                    showInfo(((Throwable) data).getMessage());
                }
            }
    };


    //提交验证码
    private void sendCheckCode() {
        // Checks run in order: the code is non-empty, the first password is non-empty, and both
        // passwords match. For example, "abc" and "abd" stop at the mismatch message, and nothing
        // is submitted until all three pass.
        checkCode = et_checkCode.getText().toString().trim();
        if(!TextUtils.isEmpty(checkCode)){
            String one_password_Str = et_one_password.getText().toString().trim();
            String two_password_Str = et_two_password.getText().toString().trim();
            if (!TextUtils.isEmpty(one_password_Str)){
                if (one_password_Str.equals(two_password_Str)){
                    password = et_one_password.getText().toString().trim();
                    // Verification uses the number captured when the code was requested, so
                    // editing the phone field afterwards has no effect here.
                    SMSSDK.submitVerificationCode("+86", phoneNumber, checkCode);

                }else {
                    showInfo("两次密码输入不一致");
                }
            }else{
                showInfo("密码不能为空");
            }
        }else {
            showInfo("验证码不能为空");
        }
    }


    // 登录后进入修改用户信息界面
    private void commitRegisteredAfterLogin() {
        showLoading();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", phoneNumber);
        params.put("password",password);

        String jsonParams = new Gson().toJson(params);

        novate.rxJson("/pets/users/login", jsonParams, new RxStringCallback() {



            @Override
            public void onNext(Object tag, String response) {

                hideLoading();

                Map<String, Object> map = JSONHelper.jsonToMap(response);
                int code = Integer.parseInt(map.get("code").toString());
                String status = map.get("status").toString();

                if (code == 0) {
                    showInfo("登录成功");

                    String data = map.get("data").toString();

                    Map<String, Object> map1 = JSONHelper.jsonToMap(data);
                    String tokedn = map1.get("token").toString();
                    setAppToken(tokedn);

                    Intent intent;
                    intent = new Intent(mContext,ChangeUserInfoActivity.class);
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
            public void onCancel(Object tag, com.tamic.novate.Throwable
                    e) {
                hideLoading();
                showInfo(tag + e.getMessage());
            }
        });
    }


    /**
     * 点击屏幕空白区域隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        Tools.hideInputWhenTouchOtherView(this, ev,getExcludeTouchHideInputViews());

        // After the keyboard check the touch is still dispatched normally, so taps on controls
        // keep working.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Touches on these four inputs do not dismiss the keyboard, so the user can move between
     * fields without it closing.
     */
    private List<View> getExcludeTouchHideInputViews() {
        List<View> excludeViews = new ArrayList<>();
        excludeViews.add(et_number);
        excludeViews.add(et_checkCode);
        excludeViews.add(et_one_password);
        excludeViews.add(et_two_password);
        return  excludeViews;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every SMSSDK event handler, so the handler registered in onCreate no longer
        // receives events once the screen is gone.
        SMSSDK.unregisterAllEventHandler();
    }
}
