// Stands in for Play services' Scope (the legacy Drive API's Drive.SCOPE_FILE).
package com.google.android.gms.common.api;

public final class Scope {
    public final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
