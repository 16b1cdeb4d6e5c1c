// Stands in for the legacy Drive API's DriveId (a = asDriveFile).
package com.google.android.gms.drive;

public final class DriveId {
    public DriveFile a() {
        return new DriveFile();
    }
}
