// Stands in for com.mob.MobSDK of Mob's SDKs (no registry serves it). The privacy-grant result is
// only acknowledged; nothing is sent anywhere.
package com.mob;

public class MobSDK {

    /** Calls callback.onComplete(null) when a callback is given (callers pass null). */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
