// Stands in for the legacy Drive API's DriveFolder.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface DriveFolder {
    PendingResult<DriveApi.MetadataBufferResult> listChildren(GoogleApiClient client);

    PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet set, DriveContents contents);

    /**
     * There is no getDriveFile here, while the Drive API's result gives the file that was created.
     */
    interface DriveFileResult {
        Status getStatus();
    }
}
