// Stands in for AOSP chips' RecipientEntry (not served): one recipient, its name, number and
// photo.
package com.android.ex.chips;

import android.net.Uri;

public class RecipientEntry {
    private final String displayName;
    private final String destination;
    private final Uri photoThumbnailUri;

    public RecipientEntry(String displayName, String destination, Uri photoThumbnailUri) {
        this.displayName = displayName;
        this.destination = destination;
        this.photoThumbnailUri = photoThumbnailUri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDestination() {
        return destination;
    }

    public Uri getPhotoThumbnailUri() {
        return photoThumbnailUri;
    }
}
