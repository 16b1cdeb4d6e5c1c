/*
 * Each call to a() gets a Result from the stored provider, cast to uv0, and returns it wrapped in
 * a new k11.
 */
package com.google.android.gms.internal.ads;

import common.Result;

public final class l11 implements q54 {
    private final d64 a;

    public l11(d64 provider) {
        this.a = provider;
    }

    @Override
    public final Object a() {
        Result originalResult = ((uv0) this.a).a();
        return new k11(originalResult);
    }
}
