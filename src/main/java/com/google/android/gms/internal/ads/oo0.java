/*
 * When run, calls zza on whatever xo0.I returns for the owner, and does nothing if that is null.
 */
package com.google.android.gms.internal.ads;

final class oo0 implements Runnable {
    final xo0 g;

    oo0(xo0 owner1) {
        this.g = owner1;
    }

    @Override
    public final void run() {
        if (xo0.I(this.g) != null) {
            xo0.I(this.g).zza();
        }
    }
}
