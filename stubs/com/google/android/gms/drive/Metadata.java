// Stands in for the legacy Drive API's Metadata.
package com.google.android.gms.drive;

public abstract class Metadata {
    public abstract DriveId getDriveId();

    public abstract String getTitle();
}
