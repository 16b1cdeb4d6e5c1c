// Stands in for Play services' Status.
package com.google.android.gms.common.api;

public final class Status {
    public static final Status UNAVAILABLE = new Status(17);
    private final int code;

    public Status(int code) {
        this.code = code;
    }

    public Status getStatus() { return this; }
    public boolean isSuccess() { return code == 0; }
    public int getStatusCode() { return code; }
}
