package com.zalvilin.classes;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zalvilin.learning.ChannelPostNewActivity;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.PdfRenderActivity;
import com.zalvilin.learning.SingleLessonPostActivity;

import java.io.File;

/**
 * Downloads and caches the documents (story viewer PDFs, named "SW-...") and carousel images
 * ("CARS-...") of posts, in the app's external files folder named after the calling screen
 * ("channelFragment", "lessonFragment"). Downloads go through the system download manager.
 *
 * While a document downloads, its status is reported to the screen that asked for it, on the main
 * thread, through its fileStatus(String status, File file): "STATUS_SUCCESSFUL" when the file is
 * complete, the pause reason ("PAUSED_QUEUED_FOR_WIFI", "PAUSED_WAITING_FOR_NETWORK", ...) once
 * when it pauses, or the failure reason ("ERROR_INSUFFICIENT_SPACE", "ERROR_HTTP_DATA_ERROR", ...)
 * when it fails. Carousel images are only cached: the screens open a successful download as a
 * PDF, so they are not told about images.
 */
public class StoryViewerDownload {

    private static final long POLL_MILLIS = 500;

    private final Context context;

    public StoryViewerDownload(Context context) {
        this.context = context;
    }

    /** The cached file, or null when it has not been downloaded (completely) yet. */
    public File isFileExist(String name, String url, String caller) {
        File file = new File(context.getExternalFilesDir(caller), name);
        // A non-empty file may still be partial, so it counts only when no unfinished download
        // writes to this path.
        return file.exists() && file.length() > 0 && !isDownloading(file) ? file : null;
    }

    /** Whether the download manager is still writing (or about to write) the file. */
    private boolean isDownloading(File file) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The statuses are bit flags, so OR-ing them matches every unfinished download and leaves
        // out successful and failed ones.
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterByStatus(
                DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED));
        if (cursor == null) {
            // With no cursor, nothing counts as in progress, so an existing non-empty file is
            // taken as complete.
            return false;
        }
        try {
            int column = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
            while (cursor.moveToNext()) {
                String local = cursor.getString(column);
                // Downloads with no local URI yet are skipped. The path of the file URI must match
                // the absolute path exactly, character for character.
                if (local != null && file.getAbsolutePath().equals(Uri.parse(local).getPath())) {
                    return true;
                }
            }
        } finally {
            // Closed on every path, including the early return from inside the loop.
            cursor.close();
        }
        return false;
    }

    /** The cached files of the calling screen; null when its folder can't be read. */
    public File[] getAllFiles(String caller) {
        File folder = context.getExternalFilesDir(caller);
        return folder == null ? null : folder.listFiles();
    }

    /**
     * The file the document is (or will be) stored in. A cached file is returned as it is;
     * otherwise the download starts, and the returned file exists only once it has finished.
     */
    public File downloadPdf(String name, String url, String caller) {
        File file = new File(context.getExternalFilesDir(caller), name);
        // Unlike isFileExist, this check does not ask the download manager. A file still being
        // written is returned as cached, and no second download starts.
        if (file.exists() && file.length() > 0) {
            return file;
        }
        // The download manager does not overwrite; a leftover empty file would make it fail.
        file.delete();
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(name);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            // This is the same folder that isFileExist and getAllFiles read:
            // getExternalFilesDir(caller).
            request.setDestinationInExternalFilesDir(context, caller, name);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            long downloadId = downloadManager.enqueue(request);
            // Only documents get a polling thread, one per download; no status is ever reported
            // for other names.
            if (name.startsWith("SW-")) {
                watch(downloadManager, downloadId, file);
            }
        } catch (Exception e) {
            // A URL the download manager can't take (not http/https) is not downloaded.
            EduposseApplication.getInstance().trackException(e);
        }
        return file;
    }

    /** Polls the download on a background thread until it succeeds or fails. */
    private void watch(final DownloadManager downloadManager, final long downloadId, final File file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Holds the last pause reason reported, so a pause lasting many polls is reported
                // once. It is not reset on resume, so pausing again for the same reason is not
                // reported.
                String reportedPause = null;
                while (true) {
                    Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
                    if (cursor == null) {
                        // With no cursor, the watch ends without any report.
                        return;
                    }
                    int status;
                    int reason;
                    try {
                        if (!cursor.moveToFirst()) {
                            // The download was removed.
                            return;
                        }
                        status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                    } finally {
                        cursor.close();
                    }
                    // Success and failure are final: each is reported once and ends the thread.
                    // Pending and running just poll again.
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        report("STATUS_SUCCESSFUL", file);
                        return;
                    }
                    if (status == DownloadManager.STATUS_FAILED) {
                        report(failureName(reason), file);
                        return;
                    }
                    if (status == DownloadManager.STATUS_PAUSED) {
                        String pause = pauseName(reason);
                        if (!pause.equals(reportedPause)) {
                            reportedPause = pause;
                            report(pause, file);
                        }
                    }
                    try {
                        Thread.sleep(POLL_MILLIS);
                    } catch (InterruptedException e) {
                        // An interrupt ends the watch without a report.
                        return;
                    }
                }
            }
        }).start();
    }

    private void report(final String status, final File file) {
        // This runs on the polling thread, so the call is posted to the main looper, where the
        // screens may touch their views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The context is the one given to the constructor, so only these three activities
                // are told. With any other context, such as the application context, the status is
                // dropped.
                if (context instanceof ChannelPostNewActivity) {
                    ((ChannelPostNewActivity) context).fileStatus(status, file);
                } else if (context instanceof PdfRenderActivity) {
                    ((PdfRenderActivity) context).fileStatus(status, file);
                } else if (context instanceof SingleLessonPostActivity) {
                    ((SingleLessonPostActivity) context).fileStatus(status, file);
                }
            }
        });
    }

    private static String pauseName(int reason) {
        // Unknown reasons map to "PAUSED_UNKNOWN", never null, so the equals check in watch always
        // has a value.
        switch (reason) {
            case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                return "PAUSED_QUEUED_FOR_WIFI";
            case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                return "PAUSED_WAITING_FOR_NETWORK";
            case DownloadManager.PAUSED_WAITING_TO_RETRY:
                return "PAUSED_WAITING_TO_RETRY";
            default:
                return "PAUSED_UNKNOWN";
        }
    }

    private static String failureName(int reason) {
        // Any other reason, such as an HTTP status code, becomes "ERROR_UNKNOWN".
        switch (reason) {
            case DownloadManager.ERROR_CANNOT_RESUME:
                return "ERROR_CANNOT_RESUME";
            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                return "ERROR_DEVICE_NOT_FOUND";
            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                return "ERROR_FILE_ALREADY_EXISTS";
            case DownloadManager.ERROR_FILE_ERROR:
                return "ERROR_FILE_ERROR";
            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                return "ERROR_HTTP_DATA_ERROR";
            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                return "ERROR_INSUFFICIENT_SPACE";
            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                return "ERROR_TOO_MANY_REDIRECTS";
            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                return "ERROR_UNHANDLED_HTTP_CODE";
            default:
                return "ERROR_UNKNOWN";
        }
    }
}
