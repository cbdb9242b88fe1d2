/*
 * Finds the download directory path, ending in "/", and caches it. It prefers the app's external
 * "Download" files dir and falls back to the internal files dir if that lookup throws. Every call
 * also makes sure the directory exists.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * 下载地址帮助类
 */
public class DownloadPath {
    private static String downloadPath = "";

    public static String getDownloadPath(Context context) {
        // An empty string means the path has not been found yet; after that the static is reused.
        if (TextUtils.isEmpty(downloadPath)) {
            try {
                downloadPath = context.getExternalFilesDir("Download").getAbsolutePath() + "/";
            } catch (Exception e) {
                e.printStackTrace();
                downloadPath = context.getFilesDir().getAbsolutePath() + "/";
            }
        }
        Log.i("json", "download_file_path = " + downloadPath);
        ensureDirectory(downloadPath);
        return downloadPath;
    }

    /**
     * mkdirs also creates missing parent folders. Failures are only printed, never reported to the
     * caller.
     */
    public static void ensureDirectory(String path) {
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
