// Stands in for the legacy Drive API's MetadataChangeSet and its Builder.
package com.google.android.gms.drive;

public final class MetadataChangeSet {
    /**
     * Values sit in public fields here, while the Drive API's change set exposes them through
     * getters such as getTitle.
     */
    public final String title;
    public final String mimeType;
    public final boolean starred;

    MetadataChangeSet(String title, String mimeType, boolean starred) {
        this.title = title;
        this.mimeType = mimeType;
        this.starred = starred;
    }

    public static class Builder {
        private String title;
        private String mimeType;
        private boolean starred;

        public Builder setTitle(String title) { this.title = title; return this; }
        public Builder setMimeType(String mimeType) { this.mimeType = mimeType; return this; }
        public Builder setStarred(boolean starred) { this.starred = starred; return this; }
        public MetadataChangeSet build() { return new MetadataChangeSet(title, mimeType, starred); }
    }
}
