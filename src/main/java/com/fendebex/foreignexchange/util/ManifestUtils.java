/*
 * Reads one meta-data entry from the app's own manifest and returns it as text through toString,
 * so integer or boolean values also come back as strings. It returns an empty string if the
 * package info is missing, the app has no meta-data bundle, or the key is absent.
 */
package com.fendebex.foreignexchange.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * app配置文件中的一些信息
 */
public class ManifestUtils {

    public static String getMetaData(Context ctx, String key) {
        String value = "";
        PackageManager packageManager = ctx.getPackageManager();
        ApplicationInfo applicationInfo;

        try {
            applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                if (applicationInfo.metaData != null) {
                    // A missing key makes get return null, and the resulting exception is caught
                    // below, which leaves value empty.
                    value = applicationInfo.metaData.get(key).toString();
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 其他异常(如找不到该key)忽略，返回空字符串
        }

        return value;
    }
}
