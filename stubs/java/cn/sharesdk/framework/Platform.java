// Stands in for cn.sharesdk.framework.Platform of Mob's ShareSDK (no registry serves it). A stand-in
// for the WeChat sign-in service, which cannot be reached here: showUser always signs in the one
// demo account this class holds and hands its profile to the listener on the main looper.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    private static final int ACTION_USER_INFO = 8;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in the held demo account (the account argument is ignored) and reports its profile. */
    public void showUser(String account) {
        final HashMap<String, Object> profile = new HashMap<>();
        profile.put("openid", "wx-standin-openid");
        profile.put("nickname", "微信用户");
        profile.put("sex", 1);
        profile.put("headimgurl", "http://app.example/pets/wx-standin-head.png");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                db.account.clear();
                db.account.putAll(profile);
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFO, profile);
                }
            }
        });
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Signs the account out: the stored profile is dropped. */
    public void removeAccount(boolean removeCookie) {
        db.account.clear();
    }
}
