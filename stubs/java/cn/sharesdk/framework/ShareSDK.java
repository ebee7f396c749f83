// Stands in for cn.sharesdk.framework.ShareSDK of Mob's ShareSDK (no registry serves it): hands out
// the WeChat sign-in stand-in (see Platform).
package cn.sharesdk.framework;

import android.app.Activity;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    /** Wechat.NAME gives the WeChat platform; other names give null. */
    public static Platform getPlatform(String name) {
        return Wechat.NAME.equals(name) ? new Wechat() : null;
    }

    /** Accepted and ignored: the stand-in opens no sign-in screen. */
    public static void setActivity(Activity activity) {
    }
}
