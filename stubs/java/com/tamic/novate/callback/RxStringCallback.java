// Stands in for com.tamic.novate.callback.RxStringCallback of the Novate HTTP client library (not
// served by any registry). Novate calls it on the main thread: onStart first, then onNext with the
// answer's text, or onError when the request fails. Tags are the request path.
package com.tamic.novate.callback;

import com.tamic.novate.Throwable;

public abstract class RxStringCallback {

    public void onStart(Object tag) {
    }

    public abstract void onNext(Object tag, String response);

    public abstract void onError(Object tag, Throwable e);

    /** Never called by this stand-in: it has no way to cancel a request. */
    public void onCancel(Object tag, Throwable e) {
    }
}
