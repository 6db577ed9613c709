/*
 * In-memory store behind the Storage stand-in: the bytes of each uploaded file, by path. Uploads
 * and downloads run on a thread of their own and complete tasks from the served tasks library.
 *
 * The store needs the app's Context (its ContentResolver and cache directory) while no caller
 * passes one, so it takes the current Application from the framework's ActivityThread by
 * reflection.
 */
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

class StandInBlobStore {

    private static final String CACHE_FOLDER = "stand-in-storage";

    private final Map<String, byte[]> files = new HashMap<>();

    Task<UploadTask.TaskSnapshot> upload(final String path, final Uri uri) {
        final TaskCompletionSource<UploadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = readAll(uri);
                    synchronized (files) {
                        files.put(path, bytes);
                    }
                    source.setResult(new UploadTask.TaskSnapshot());
                } catch (IOException | RuntimeException e) {
                    source.setException(e);
                }
            }
        }, "upload " + path).start();
        return source.getTask();
    }

    Task<Uri> downloadUrl(final String path) {
        final TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes;
                    synchronized (files) {
                        bytes = files.get(path);
                    }
                    if (bytes == null) {
                        // The real SDK fails with a StorageException here, not a
                        // FileNotFoundException.
                        throw new FileNotFoundException("Nothing is stored at " + path);
                    }
                    File copy = new File(new File(application().getCacheDir(), CACHE_FOLDER), path);
                    copy.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(copy);
                    try {
                        out.write(bytes);
                    } finally {
                        out.close();
                    }
                    // A file: Uri of a local copy; the real getDownloadUrl gives an https URL to
                    // the stored object.
                    source.setResult(Uri.fromFile(copy));
                } catch (IOException | RuntimeException e) {
                    source.setException(e);
                }
            }
        }, "download url " + path).start();
        return source.getTask();
    }

    private static byte[] readAll(Uri uri) throws IOException {
        InputStream in = "file".equals(uri.getScheme())
                ? new FileInputStream(uri.getPath())
                : application().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("Cannot open " + uri);
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    private static Context application() {
        Context application;
        try {
            application = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot reach the application", e);
        }
        if (application == null) {
            throw new IllegalStateException("No application is running");
        }
        return application;
    }
}
