// Stands in for the legacy Drive API's DriveFolder (a(client) = listChildren, a(client, set,
// contents) = createFile).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface DriveFolder {
    PendingResult<DriveApi.MetadataBufferResult> a(GoogleApiClient client);

    PendingResult<DriveFileResult> a(GoogleApiClient client, MetadataChangeSet set, DriveContents contents);

    PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet set, DriveContents contents);

    interface DriveFileResult {
        Status b();
    }
}
