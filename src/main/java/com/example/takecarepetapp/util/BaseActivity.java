/*
 * Base activity that, in onCreate, builds a loading popup, a SharedPreferences store for the token
 * and location, and a Novate HTTP client whose headers carry the stored token. Subclasses must
 * call super.onCreate before they touch these public fields, because all of them are null until it
 * runs. The header map holds the token read at creation time, so a later setAppToken call does not
 * update that map. The startActivity helpers turn a target class and an optional Bundle into an
 * explicit Intent, and onDestroy dismisses the loading popup.
 */
package com.example.takecarepetapp.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.services.core.LatLonPoint;
import com.tamic.novate.Novate;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends AppCompatActivity {
    public Context mContext;
    //引入loading弹窗
    public Popupwindow loadingDialog;
    public SharedPreferencesHelper sharedPreferencesHelper;
    public Novate novate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // 初始化loading弹窗
        loadingDialog = new Popupwindow(mContext);
        //初始化appToken存取工具
        sharedPreferencesHelper = new SharedPreferencesHelper(mContext);

        //初始化请求参数工具(Novate)
        Map<String, Object> baseParameters = new HashMap<>();
        // This line depends on the order of steps in onCreate: getToken reads through
        // sharedPreferencesHelper, so the helper must be built first. If no token has been saved,
        // the header value is an empty string.
        baseParameters.put("token", getToken());

        novate = new Novate.Builder(mContext)
                .baseUrl("https://server.example")
                .addHeader(baseParameters)
                .connectTimeout(8)
                .addLog(true)
                .addCache(false)
                .build();
    }

    public void showInfo(String info) {
        Tools.showToast(mContext, info);
    }

    public void startActivity(Class<?> targetActivity) {
        // A null bundle means the Intent carries no extras.
        this.startActivity(targetActivity, null);
    }

    public void startActivity(Class<?> targetActivity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * The code is handed back to onActivityResult so the caller can tell which launch returned.
     */
    public void startActivityForResult(Class<?> targetActivity, Bundle bundle, int code) {
        Intent intent = new Intent();
        intent.setClass(this, targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, code);
    }

    public void showLoading() {
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.disMiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.disMiss();
        }
    }

    /**
     * Returns an empty string when no token has been stored yet.
     */
    public String getToken() {
        return sharedPreferencesHelper.getSharedPreference();
    }

    public void setAppToken(String token) {
        sharedPreferencesHelper.put(token);
    }
    /**
     * Returns a point built from 0 and 0 when no location has been saved.
     */
    public LatLonPoint getLatLonInfo() {
        return sharedPreferencesHelper.getLoaInfo();
    }

    public void setLatLonInfo(LatLonPoint latLonPoint) {
        sharedPreferencesHelper.setLoaInfo(latLonPoint);
    }
}
