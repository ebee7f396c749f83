/*
 * Sets up the process-wide application object: onCreate stores it for getInstance and accepts the
 * AMap search SDK's privacy terms before any screen can build a search object.
 */
package com.example.takecarepetapp;

import android.app.Application;

import com.amap.api.services.core.ServiceSettings;

public class App extends Application {
    private static App instance;
    //首页当前选择城市的城市编码
    public String globalCityCode;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //高德搜索SDK隐私合规:未同意前其构造方法会抛出AMapException
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);
    }
}
