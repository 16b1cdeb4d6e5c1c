// Stands in for the legacy Drive API's DriveContents.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.InputStream;
import java.io.OutputStream;

public interface DriveContents {
    void discard(GoogleApiClient client);

    PendingResult<Status> commit(GoogleApiClient client, MetadataChangeSet set);

    InputStream getInputStream();

    OutputStream getOutputStream();
}
