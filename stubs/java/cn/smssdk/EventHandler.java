// Stands in for cn.smssdk.EventHandler of Mob's SMSSDK (no registry serves it): the handler that
// SMSSDK (the stand-in) reports its events to, on the main looper.
package cn.smssdk;

public class EventHandler {

    /** result is SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR (then data is a Throwable). */
    public void afterEvent(int event, int result, Object data) {
    }
}
