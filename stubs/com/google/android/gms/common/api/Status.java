// Stands in for Play services' Status (legacy names: b() = getStatus, c()/d() = isSuccess,
// e() = getStatusCode).
package com.google.android.gms.common.api;

public final class Status {
    public static final Status UNAVAILABLE = new Status(17);
    private final int code;

    public Status(int code) {
        this.code = code;
    }

    public Status b() { return this; }
    public boolean c() { return code == 0; }
    public boolean d() { return c(); }
    public int e() { return code; }
}
