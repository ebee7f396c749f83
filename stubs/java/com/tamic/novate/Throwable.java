// Stands in for com.tamic.novate.Throwable of the Novate HTTP client library (not served by any
// registry): the error handed to RxStringCallback.onError. Its message says what failed; its cause
// is the underlying exception and is never null.
package com.tamic.novate;

public class Throwable extends Exception {

    public Throwable(String message, java.lang.Throwable cause) {
        super(message, cause);
    }
}
