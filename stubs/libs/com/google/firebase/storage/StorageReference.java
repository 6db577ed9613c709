/*
 * Stand-in for Firebase Storage's StorageReference: a path in the in-memory store ("a/b" is one
 * path; empty segments are dropped).
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

public class StorageReference {

    private final StandInBlobStore store;
    private final String path;

    StorageReference(StandInBlobStore store, String path) {
        this.store = store;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder childPath = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                if (childPath.length() > 0) {
                    childPath.append('/');
                }
                childPath.append(segment);
            }
        }
        return new StorageReference(store, childPath.toString());
    }

    /**
     * Reads the file's bytes on a background thread and keeps them at this path.
     */
    public UploadTask putFile(Uri uri) {
        return new UploadTask(store.upload(path, uri));
    }

    /**
     * A file: Uri of a copy of the bytes kept here, written to the app's cache directory; fails
     * if nothing was uploaded to this path.
     */
    public Task<Uri> getDownloadUrl() {
        return store.downloadUrl(path);
    }
}
