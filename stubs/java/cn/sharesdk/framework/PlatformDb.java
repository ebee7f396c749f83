// Stands in for cn.sharesdk.framework.PlatformDb of Mob's ShareSDK (no registry serves it): the
// stored data of the account signed in through the WeChat sign-in stand-in (see Platform).
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;

public class PlatformDb {

    final HashMap<String, Object> account = new HashMap<>();

    /** The signed-in account as a JSON object text ("{}" when signed out). */
    public String exportData() {
        return new JSONObject(account).toString();
    }
}
