// Stands in for the legacy Drive API's DriveId.
package com.google.android.gms.drive;

public final class DriveId {
    public DriveFile asDriveFile() {
        return new DriveFile();
    }
}
