// Stands in for cn.sharesdk.framework.PlatformActionListener of Mob's ShareSDK (no registry serves
// it): the listener of the WeChat sign-in stand-in (see Platform).
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
