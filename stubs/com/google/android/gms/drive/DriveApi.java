// Stands in for the legacy Drive API's DriveApi and its results.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface DriveApi {
    PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client);

    DriveFolder getRootFolder(GoogleApiClient client);

    PendingResult<Status> requestSync(GoogleApiClient client);

    interface DriveContentsResult {
        Status getStatus();

        DriveContents getDriveContents();
    }

    /**
     * There is no getStatus here, while the Drive API's result reports whether the listing
     * succeeded.
     */
    interface MetadataBufferResult {
        MetadataBuffer getMetadataBuffer();
    }
}
