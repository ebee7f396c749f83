// Stands in for cn.sharesdk.wechat.friends.Wechat of Mob's ShareSDK (no registry serves it): the
// WeChat platform of the sign-in stand-in (see cn.sharesdk.framework.Platform).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";
}
