// Stands in for the legacy Drive API's DriveApi (a = newDriveContents, b = getRootFolder,
// c = requestSync) and its results.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface DriveApi {
    PendingResult<DriveContentsResult> a(GoogleApiClient client);

    DriveFolder b(GoogleApiClient client);

    PendingResult<Status> c(GoogleApiClient client);

    interface DriveContentsResult {
        Status b();

        DriveContents c();
    }

    interface MetadataBufferResult {
        MetadataBuffer c();
    }
}
