/*
 * Reports whether external storage can currently be written. Each query re-reads
 * Environment.getExternalStorageState and updates both static flags, so the answer reflects the
 * current mount state rather than a cached one.
 */
package com.fendebex.foreignexchange.util;

import android.os.Environment;

public class StorageUtils {

    private static boolean externalReadable = false;
    private static boolean externalWritable = false;

    public static boolean isExternalWritable() {
        StorageUtils.refreshStorageState();
        return externalWritable;
    }

    private static void refreshStorageState() {

        String state = Environment.getExternalStorageState();
        // Full access only when the storage is mounted; read-only mounts allow reading but not
        // writing, and every other state allows neither.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            externalReadable = true;
            externalWritable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            externalReadable = true;
            externalWritable = false;
        } else {
            externalReadable = false;
            externalWritable = false;
        }
    }
}
