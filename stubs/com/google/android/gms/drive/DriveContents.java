// Stands in for the legacy Drive API's DriveContents (a(client) = discard, a(client, set) =
// commit, b = getInputStream, c = getOutputStream).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.InputStream;
import java.io.OutputStream;

public interface DriveContents {
    void a(GoogleApiClient client);

    PendingResult<Status> a(GoogleApiClient client, MetadataChangeSet set);

    PendingResult<Status> commit(GoogleApiClient client, MetadataChangeSet set);

    InputStream b();

    OutputStream c();
}
