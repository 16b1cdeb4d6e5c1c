// Stands in for Play services' Api token (the legacy Drive API's Drive.API).
package com.google.android.gms.common.api;

public final class Api<O> {
}
