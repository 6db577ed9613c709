package com.zalvilin.classes;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.zalvilin.learning.EduposseApplication;

import java.io.File;

/**
 * Starts a download with the system download manager; creating the object starts it. Files go to
 * the app's own external files folder, so no storage permission is needed to write them.
 * <ul>
 * <li>(context, url, fileName, showNotification): a background download into the pictures folder,
 * used for the images lesson posts refer to. An image already downloaded is not fetched again.
 * With showNotification false the download shows only while it runs (hiding it completely
 * would need an extra permission); true also leaves a notification when it is done.</li>
 * <li>(context, url, fileName, folder): a document the user asked for, into the named folder
 * (e.g. "channelFragment"), with a notification while downloading and when done, from which
 * the user opens it.</li>
 * </ul>
 */
public class DownloadFiles {

    public DownloadFiles(Context context, String url, String fileName, boolean showNotification) {
        File target = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
        // A zero-length file, such as one left by a failed earlier attempt, is downloaded again.
        if (target.exists() && target.length() > 0) {
            return;
        }
        enqueue(context, url, fileName, Environment.DIRECTORY_PICTURES, showNotification
                ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_VISIBLE);
    }

    public DownloadFiles(Context context, String url, String fileName, String folder) {
        enqueue(context, url, fileName, folder, DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ToastLayout.show(context, "Downloading " + fileName, ToastLayout.sDuration);
    }

    private static void enqueue(Context context, String url, String fileName, String folder, int visibility) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(fileName);
            request.setNotificationVisibility(visibility);
            // Files here are under the app's external files folder and are removed when the app is
            // uninstalled.
            request.setDestinationInExternalFilesDir(context, folder, fileName);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // The download id returned by enqueue is not kept, so completion is not followed here.
            downloadManager.enqueue(request);
        } catch (Exception e) {
            // A URL the download manager can't take (not http/https) is not downloaded.
            EduposseApplication.getInstance().trackException(e);
        }
    }
}
