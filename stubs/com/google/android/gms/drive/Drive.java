// Stands in for the retired Play services Drive Android API entry point: no Drive behind it, every
// call answers unsuccessful and the root folder is empty.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class Drive {
    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");
    public static final Api<?> API = new Api<Object>();

    static final DriveContents CONTENTS = new DriveContents() {
        public void discard(GoogleApiClient client) { }
        public PendingResult<Status> commit(GoogleApiClient client, MetadataChangeSet set) { return new PendingResult<>(Status.UNAVAILABLE); }
        // Reading gives zero bytes here, while Drive streams the file's stored contents.
        public InputStream getInputStream() { return new ByteArrayInputStream(new byte[0]); }
        // Each call gives a fresh buffer that nothing reads, so written bytes are lost, while
        // Drive keeps them for commit.
        public OutputStream getOutputStream() { return new ByteArrayOutputStream(); }
    };

    static final DriveApi.DriveContentsResult NO_CONTENTS = new DriveApi.DriveContentsResult() {
        public Status getStatus() { return Status.UNAVAILABLE; }
        public DriveContents getDriveContents() { return CONTENTS; }
    };

    private static final DriveFolder ROOT = new DriveFolder() {
        public PendingResult<DriveApi.MetadataBufferResult> listChildren(GoogleApiClient client) {
            return new PendingResult<DriveApi.MetadataBufferResult>(new DriveApi.MetadataBufferResult() {
                public MetadataBuffer getMetadataBuffer() { return new MetadataBuffer(); }
            });
        }

        public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet set, DriveContents contents) {
            return new PendingResult<DriveFileResult>(new DriveFileResult() {
                public Status getStatus() { return Status.UNAVAILABLE; }
            });
        }
    };

    public static final DriveApi DriveApi = new DriveApi() {
        public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) { return new PendingResult<>(NO_CONTENTS); }
        public DriveFolder getRootFolder(GoogleApiClient client) { return ROOT; }
        public PendingResult<Status> requestSync(GoogleApiClient client) { return new PendingResult<>(Status.UNAVAILABLE); }
    };
}
