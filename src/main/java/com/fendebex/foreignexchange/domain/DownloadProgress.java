package com.fendebex.foreignexchange.domain;

/**
 * One progress report of a download: bytes so far, total bytes and the DownloadManager status.
 */
public class DownloadProgress {

    private int downloadedBytes;
    private int totalBytes;
    private int status;

    public void setDownloadedBytes(int downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public void setTotalBytes(int totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCurrent() {
        return downloadedBytes;
    }

    public int getTotal() {
        return totalBytes;
    }

    /** The share downloaded, in percent (0 while the total is unknown). */
    public int getProgress() {
        return totalBytes > 0 ? (int) (downloadedBytes * 100L / totalBytes) : 0;
    }
}
