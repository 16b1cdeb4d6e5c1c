// Stands in for the legacy Drive API's Metadata (a = getDriveId, b = getTitle).
package com.google.android.gms.drive;

public abstract class Metadata {
    public abstract DriveId a();

    public abstract String b();
}
