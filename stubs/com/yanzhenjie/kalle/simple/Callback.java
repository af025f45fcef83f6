// Stands in for the Kalle HTTP client (com.yanzhenjie.kalle), which no registry here serves.
package com.yanzhenjie.kalle.simple;

import java.lang.reflect.Type;

/** Receives a request's result on the main thread: onStart, then onResponse or onException, then onEnd. */
public abstract class Callback<S, F> {

    /** The type the converter parses a success body into. */
    public abstract Type getSucceed();

    /** The type the converter parses a failure body into. */
    public abstract Type getFailed();

    public abstract void onStart();

    public abstract void onResponse(SimpleResponse<S, F> response);

    public abstract void onException(Exception e);

    public abstract void onCancel();

    public abstract void onEnd();
}
