// Stands in for the legacy Drive API's MetadataBuffer: the listed files (none here).
package com.google.android.gms.drive;

import java.util.ArrayList;
import java.util.Iterator;

public class MetadataBuffer implements Iterable<Metadata> {
    private final ArrayList<Metadata> items = new ArrayList<>();

    @Override
    public Iterator<Metadata> iterator() {
        return items.iterator();
    }
}
