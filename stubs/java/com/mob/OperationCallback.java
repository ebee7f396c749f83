// Stands in for com.mob.OperationCallback of Mob's SDKs (no registry serves it): the callback type
// that MobSDK.submitPolicyGrantResult (the stand-in) takes.
package com.mob;

public interface OperationCallback<T> {

    void onComplete(T data);
}
