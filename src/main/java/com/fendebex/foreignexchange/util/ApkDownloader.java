/*
 * Downloads an APK through the system DownloadManager and reports start, progress and completion
 * to a single DownloadCallback. startDownload registers two watchers on the activity and then
 * enqueues the request. One is a receiver for the download-complete broadcast. The other is a
 * content observer on the downloads provider, which polls the row on every change. Both watchers
 * can detect completion; the completed flag lets only the first one call onDownloadFinished. That
 * call unregisters both watchers and drops the listener, so setListener must be called before
 * startDownload to see every event.
 */
package com.fendebex.foreignexchange.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.fendebex.foreignexchange.domain.DownloadProgress;

import java.lang.ref.SoftReference;

/**
 * 下载apk
 */
public class ApkDownloader {
    private final DownloadManager downloadManager;
    private final String url;
    /**
     * Set only in startDownload, so unregisterReceivers must not run before a download has
     * started.
     */
    private SoftReference<Activity> activityRef;
    private DownloadCallback listener;
    private BroadcastReceiver receiver;
    private ContentObserver observer;
    /**
     * Stays -1 until enqueue returns the real id. Broadcasts and cursor rows are matched against
     * this value.
     */
    private long downloadId;
    private boolean downloading = false;
    /**
     * Once true, later broadcasts and observer callbacks stop reporting, so completion is
     * delivered once.
     */
    private Boolean completed = false;

    public ApkDownloader(DownloadManager downloadManager, String url) {
        this.downloadManager = downloadManager;
        this.url = url;
        this.downloadId = -1;
    }

    /**
     * Finds the downloaded file's URI. On API 23 (M) it reads COLUMN_LOCAL_URI from the download
     * row; on other versions it asks getUriForDownloadedFile. Returns null if the row or column is
     * missing.
     */
    private Uri queryLocalUri(long downloadId) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            Cursor cursor = null;
            try {
                cursor = downloadManager.query(query);
                String localUri = null;
                if (cursor != null && cursor.moveToFirst()) {
                    localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                }
                fileUri = localUri != null ? Uri.parse(localUri) : null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }
        } else {
            fileUri = downloadManager.getUriForDownloadedFile(downloadId);
        }

        return fileUri;
    }

    /**
     * Sets completed before unregistering, so a callback already queued is ignored. The listener
     * is cleared after being notified, so no progress arrives after completion.
     */
    private void onDownloadFinished(Uri fileUri) {
        this.completed = true;
        unregisterReceivers();

        if (this.listener != null) {
            this.listener.onDownloadComplete(fileUri);
        }
        this.listener = null;
    }

    private void notifyProgress(DownloadProgress progress) {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    private void notifyStart() {
        if (listener != null) {
            listener.onDownloadStart();
        }
    }

    /**
     * Called on every change under the downloads provider, including other apps' downloads, so the
     * query filters by downloadId. A successful status finishes the download; any other status,
     * including failed or paused, is passed to the listener as a DownloadProgress with the raw
     * byte counts and status.
     */
    private void checkProgress() {

        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int downloadedBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int totalBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if ((status == DownloadManager.STATUS_SUCCESSFUL) && !completed) {
                    // 下载完成
                    Uri fileUri;
                    // Same version split as queryLocalUri, but it reuses the cursor that is
                    // already open.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                        String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        fileUri = localUri != null ? Uri.parse(localUri) : null;
                    } else {
                        fileUri = downloadManager.getUriForDownloadedFile(downloadId);
                    }

                    onDownloadFinished(fileUri);
                } else {
                    if (!completed) {
                        DownloadProgress downloadProgress = new DownloadProgress();
                        downloadProgress.setDownloadedBytes(downloadedBytes);
                        downloadProgress.setTotalBytes(totalBytes);
                        downloadProgress.setStatus(status);
                        notifyProgress(downloadProgress);
                    }
                }
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * The downloading flag makes a second call do nothing, so this is safe to call after
     * completion has already unregistered. If the activity has been reclaimed from the soft
     * reference, nothing is unregistered.
     */
    public void unregisterReceivers() {
        Activity activity = this.activityRef.get();
        if (activity != null) {
            if (downloading) {

                downloading = false;
                activity.unregisterReceiver(this.receiver);
                activity.getContentResolver().unregisterContentObserver(this.observer);
            }
        }
    }

    /**
     * Builds a request that saves to the public Downloads folder as app-update.apk with the APK
     * MIME type, and shows a notification that stays visible after completion. Both watchers are
     * registered before enqueue, so an early change or broadcast is not missed.
     */
    public void startDownload(Activity activity) {
        Uri uri = Uri.parse(this.url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDescription("更新APP");
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "app-update.apk");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");

        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                // The broadcast goes to every app's downloads; only the id returned by enqueue is
                // handled.
                if (id == downloadId) {
                    if (!completed) {
                        Uri fileUri = queryLocalUri(downloadId);
                        onDownloadFinished(fileUri);
                    }
                }
            }
        };
        this.activityRef = new SoftReference<>(activity);
        IntentFilter downloadCompleteIntentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        activity.registerReceiver(this.receiver, downloadCompleteIntentFilter);

        // Manage the download progress
        Uri uriForDownloadedFiles = Uri.parse("content://downloads/my_downloads");
        // The Handler is bound to the calling thread's looper, so checkProgress runs on that
        // thread. The true flag passed at registration also delivers changes for individual
        // download rows.
        this.observer = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                checkProgress();
            }
        };
        activity.getContentResolver().registerContentObserver(uriForDownloadedFiles, true, observer);

        // start download
        downloading = true;
        downloadId = downloadManager.enqueue(request);
        // The start event fires after enqueue, so downloadId is valid by the time the listener
        // hears it.
        notifyStart();

    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    public interface DownloadCallback {

        void onDownloadStart();

        void onDownloadComplete(Uri fileUri);

        /**
         * @param downloadProgress 下载过程的进度
         */
        void onProgress(DownloadProgress downloadProgress);
    }
}
