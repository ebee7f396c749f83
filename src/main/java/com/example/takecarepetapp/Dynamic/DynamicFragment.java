/*
 * Shows six account rows, each with a name, an ID and a copy button, filled from one authenticated
 * GET request made when the view is created. onCreateView binds the views, wires each copy button
 * to copyInfoID with a fixed index, builds the Novate client with a token header from
 * SharedPreferencesHelper, then calls getUserInfo. The response callback writes into the same
 * TextView fields that copyInfoID later reads and puts on the clipboard.
 */
package com.example.takecarepetapp.Dynamic;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.util.SharedPreferencesHelper;
import com.example.takecarepetapp.util.Tools;
import com.tamic.novate.Novate;
import com.tamic.novate.Throwable;
import com.tamic.novate.callback.RxStringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicFragment extends Fragment {
    private static final String TAG = "DynamicActivity";
    private View view;
    private Context mContext;
    private TextView tv_xs_name, tv_xs_id, tv_xs_copy;
    private TextView tv_js_name, tv_js_id, tv_js_copy;
    private TextView tv_zhihu_name, tv_zhihu_id, tv_zhihu_copy;
    private TextView tv_douban_name, tv_douban_id, tv_douban_copy;
    private TextView tv_weixin_name, tv_weixin_id, tv_weixin_copy;
    private TextView tv_weibo_name, tv_weibo_id, tv_weibo_copy;
    /**
     * Built once per onCreateView with the token read at that moment, so the header map it carries
     * does not follow later token changes.
     */
    public Novate novate;
    public SharedPreferencesHelper sharedPreferencesHelper;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_dynamic_list, container, false);

        // Kept for the response callback and copyInfoID, which run after view creation and need it
        // for toasts and the clipboard service.
        mContext = getContext();

        tv_xs_name = view.findViewById(R.id.tv_xs_name);
        tv_xs_id = view.findViewById(R.id.tv_xs_id);
        tv_xs_copy = view.findViewById(R.id.tv_xs_copy);

        tv_js_name = view.findViewById(R.id.tv_js_name);
        tv_js_id = view.findViewById(R.id.tv_js_id);
        tv_js_copy = view.findViewById(R.id.tv_js_copy);

        tv_zhihu_name = view.findViewById(R.id.tv_zhihu_name);
        tv_zhihu_id = view.findViewById(R.id.tv_zhihu_id);
        tv_zhihu_copy = view.findViewById(R.id.tv_zhihu_copy);

        tv_douban_name = view.findViewById(R.id.tv_douban_name);
        tv_douban_id = view.findViewById(R.id.tv_douban_id);
        tv_douban_copy = view.findViewById(R.id.tv_douban_copy);

        tv_weixin_name = view.findViewById(R.id.tv_weixin_name);
        tv_weixin_id = view.findViewById(R.id.tv_weixin_id);
        tv_weixin_copy = view.findViewById(R.id.tv_weixin_copy);

        tv_weibo_name = view.findViewById(R.id.tv_weibo_name);
        tv_weibo_id = view.findViewById(R.id.tv_weibo_id);
        tv_weibo_copy = view.findViewById(R.id.tv_weibo_copy);

        // Indexes 0 to 5 given here must match the branch order in copyInfoID, so that each button
        // copies the ID shown in its own row.
        tv_xs_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyInfoID(0);
            }
        });

        tv_js_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyInfoID(1);
            }
        });

        tv_zhihu_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyInfoID(2);
            }
        });

        tv_douban_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyInfoID(3);
            }
        });

        tv_weixin_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyInfoID(4);
            }
        });

        tv_weibo_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyInfoID(5);
            }
        });

        // Must be created before getToken is called two lines down, since getToken reads from this
        // helper.
        sharedPreferencesHelper = new SharedPreferencesHelper(mContext);
        Map<String, String> header = new HashMap<>();
        header.put("token",getToken());
        // Every request from this client carries the token header, an 8 second connect timeout,
        // logging, and no cache.
        novate = new Novate.Builder(mContext)
                .baseUrl("https://backend.example")
                .addHeader(header)
                .connectTimeout(8)
                .addLog(true)
                .addCache(false)
                .build();
        // Runs last, after novate exists; the reply arrives later on the callback, so the view is
        // returned still showing the layout's initial texts.
        getUserInfo();
        return view;
    }

    /**
     * Reads the stored value through the helper on each call; here it is used only once, to build
     * the request header.
     */
    public String getToken(){
        String token ="";
        token = sharedPreferencesHelper.getSharedPreference();
        return token;
    }

    /**
     * Asks /pets/common/getUrl for the entries of type propaganda and fills the six rows from the
     * parsed DynamicResult.
     */
    private void getUserInfo(){
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("type","propaganda");
        novate.rxGet("/pets/common/getUrl",parameters,new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                DynamicResult mDynamicResult = JSONObject.parseObject(response,DynamicResult.class);
                // A code of 0 is treated as success; any other code only shows the server's status
                // text as a toast and leaves the rows untouched.
                if(mDynamicResult.getCode()==0) {
                    List<DynamicInfo> dynamicList = new ArrayList<>();
                    dynamicList = mDynamicResult.getData();
                    // Each entry is routed by its val label to one row, labels matching none of
                    // the six are skipped, and if two entries share a label the later one wins.
                    // For example, an entry with name "A" and k "123" whose val matches the
                    // tv_zhihu branch sets tv_zhihu_name to A and tv_zhihu_id to 123.
                    for (int i=0; i<dynamicList.size();i++){
                        DynamicInfo mInfo = dynamicList.get(i);
                        if(mInfo.val.equals("小红书")){
                            tv_xs_name.setText(mInfo.name);
                            tv_xs_id.setText(mInfo.k);
                        } else if(mInfo.val.equals("简书")){
                            tv_js_name.setText(mInfo.name);
                            tv_js_id.setText(mInfo.k);
                        } else if(mInfo.val.equals("知乎")){
                            tv_zhihu_name.setText(mInfo.name);
                            tv_zhihu_id.setText(mInfo.k);
                        } else if(mInfo.val.equals("豆瓣")){
                            tv_douban_name.setText(mInfo.name);
                            tv_douban_id.setText(mInfo.k);
                        } else if(mInfo.val.equals("微信公众号")){
                            tv_weixin_name.setText(mInfo.name);
                            tv_weixin_id.setText(mInfo.k);
                        } else if(mInfo.val.equals("微博")){
                            tv_weibo_name.setText(mInfo.name);
                            tv_weibo_id.setText(mInfo.k);
                        }
                    }
                }else{
                    Tools.showToast(mContext, mDynamicResult.getStatus());
                }
            }

            // Failures and cancellations do nothing, so the rows keep whatever text they showed
            // before.
            @Override
            public void onError(Object tag, Throwable e) {

            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });
    }

    /**
     * Copies the current text of the ID view for the given row to the clipboard and confirms it in
     * a toast; index 0 to 5 follows the row order of the listeners, and any other value does
     * nothing. Because it reads the TextView, pressing copy before the reply arrives copies the
     * layout's initial text.
     */
    private void copyInfoID(int index){
        if(index == 0){
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(tv_xs_id.getText().toString());
            Tools.showToast(mContext,"已经复制小红书ID:"+tv_xs_id.getText().toString());
        } else if (index == 1){
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(tv_js_id.getText().toString());
            Tools.showToast(mContext,"已经复制简书ID:"+tv_js_id.getText().toString());
        } else if (index == 2){
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(tv_zhihu_id.getText().toString());
            Tools.showToast(mContext,"已经复制知乎ID:"+tv_zhihu_id.getText().toString());
        } else if (index == 3){
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(tv_douban_id.getText().toString());
            Tools.showToast(mContext,"已经复制豆瓣ID:"+tv_douban_id.getText().toString());
        } else if (index == 4){
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(tv_weixin_id.getText().toString());
            Tools.showToast(mContext,"已经复制公众号ID:"+tv_weixin_id.getText().toString());
        } else if (index == 5){
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(tv_weibo_id.getText().toString());
            Tools.showToast(mContext,"已经复制微博ID:"+tv_weibo_id.getText().toString());
        }
    }
}
