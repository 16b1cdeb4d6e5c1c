// Stands in for Play services' PendingResult (legacy names: a() = await, a(callback) =
// setResultCallback): holds a result that is already known.
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R a() {
        return result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }

    public void a(ResultCallback<? super R> callback) {
        setResultCallback(callback);
    }
}
