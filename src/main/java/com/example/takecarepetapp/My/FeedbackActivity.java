/*
 * Collects free text plus an optional contact string and posts it either as a report against a
 * dynamic or as general feedback, depending on the int "type" extra read in onCreate. onCreate
 * fixes the mode, relabels the title and hint, and in report mode keeps dyID. clickSubmit later
 * validates the text and branches on the same typeint. Both branches send a Gson-built JSON body
 * through novate and close the screen only when the server returns code 0.
 */
package com.example.takecarepetapp.My;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.util.BaseActivity;
import com.example.takecarepetapp.util.RespResult;
import com.google.gson.Gson;
import com.tamic.novate.callback.RxStringCallback;

import java.util.HashMap;
import java.util.Map;

//type=2：举报动态（需要动态id dyID）
//其他：意见反馈（仅文字），提交成功后提示并返回
public class FeedbackActivity extends BaseActivity {

    private ImageView btn_back;
    /**
     * Mode chosen by the launching intent: 2 means report, and every other value means feedback.
     */
    private int typeint;
    private Button btn_submit;
    private TextView tv_report_title;
    private EditText et_contact;
    private EditText et_feed_why;
    /**
     * Set only in report mode; it stays null for feedback.
     */
    private String dyID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must put an int under "type"; the value is unboxed from the raw
        // extra.
        typeint = (int)bundle.get("type");

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickSubmit();
            }
        });

        et_contact = (EditText) findViewById(R.id.et_contact);
        et_feed_why = (EditText) findViewById(R.id.et_feed_why);

        tv_report_title = findViewById(R.id.tv_report_title);
        if(typeint == 2) {
            tv_report_title.setText("举报原因");
            et_feed_why.setHint("请填写您的举报原因~");
            dyID = (String) bundle.get("dyID");
        }
        else {
            tv_report_title.setText("意见反馈");
            et_feed_why.setHint("请填写您的宝贵意见~");
        }
    }

    private void clickSubmit() {
        // Length counts the UTF-16 chars of the reason field only: 0 is rejected, 1 to 200 passes,
        // 201 is rejected, and whitespace-only text passes. The contact suffix is appended after
        // this check, so the string that is sent can be longer than 200.
        if(et_feed_why.getText().toString().length() == 0){
            showInfo("内容不能为空");
            return;
        }
        if(et_feed_why.getText().toString().length() > 200){
            showInfo("内容不能大于200字");
            return;
        }
        if(typeint == 2){
            // The contact is appended even when it is empty, so reason "spam" with no contact
            // sends "spam   联系方式:".
            String reasonStr = et_feed_why.getText().toString() + "   联系方式:" +
                    et_contact.getText().toString();
            Log.e("Feed", "dyID:" + dyID);
            Log.e("Feed", "reasonStr" + reasonStr);
            Map<String, Object> params = new HashMap<>();
            params.put("type","report");
            params.put("isDynamic", "dynamic");
            // The dynamic id travels in the followUserId field of the follow-relation endpoint,
            // where type "report" and isDynamic "dynamic" tell it apart from a follow.
            params.put("followUserId", dyID);
            params.put("reason", reasonStr);
            String route = new Gson().toJson(params);
            novate.rxJson("/pets/otherUser/saveFollowRelation", route, new RxStringCallback() {
                @Override
                public void onNext(Object tag, String s) {
                    Log.e("saveComment", "String:" + s);
                    RespResult result = JSONObject.parseObject(s, RespResult.class);
                    // Only code 0 closes the screen; any other code shows the server status and
                    // keeps the typed text for another try.
                    if(result.getCode() == 0) {
                        showInfo("已经上传了您的举报");
                        finish();
                    }
                    else {
                        showInfo(result.getStatus());
                    }
                }

                @Override
                public void onError(Object tag, com.tamic.novate.Throwable e) {
                    showInfo(e.getMessage());
                }

                @Override
                public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                    // Cancellation is shown to the user the same way as an error.
                    showInfo(e.getMessage());
                }
            });
        }
        else {
            String reasonStr = et_feed_why.getText().toString() + "   联系方式:" +
                    et_contact.getText().toString();
            Log.e("Feed", "reasonStr" + reasonStr);
            Map<String, Object> params = new HashMap<>();
            // Feedback sends only the combined text under comment, with no dynamic id or type.
            params.put("comment", reasonStr);
            String route = new Gson().toJson(params);
            novate.rxJson("/pets/tDynamics/saveFeedback", route, new RxStringCallback() {
                @Override
                public void onNext(Object tag, String s) {
                    Log.e("saveComment", "String:" + s);
                    RespResult result = JSONObject.parseObject(s, RespResult.class);
                    if(result.getCode() == 0) {
                        showInfo("已经上传了您的建议");
                        finish();
                    }
                    else {
                        showInfo(result.getStatus());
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
}
