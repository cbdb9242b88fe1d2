/*
 * Each call starts its own thread, which streams the HTTP body into targetPath in 8 KB chunks and
 * posts progress and completion to the main thread through one shared handler.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file (e.g. an offered app) to targetPath, reporting progress on the main thread.
 */
public class FileDownloader {
    private static final FileDownloader instance = new FileDownloader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static FileDownloader getInstance() {
        return instance;
    }

    public void downloadApk(String url, String targetPath, ProgressCallback callback) {
        new Thread(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                 InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(new File(targetPath))) {
                // contentLength is -1 when the server sends no length, and the int cast only holds
                // sizes below 2 GB.
                int fileSize = (int) response.body().contentLength();
                byte[] buffer = new byte[8192];
                int totalRead = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    totalRead += read;
                    // The lambda needs a final copy of the running total; reads of 8192, 8192 and
                    // 3616 bytes post 8192, 16384 and 20000.
                    final int done = totalRead;
                    mainHandler.post(() -> callback.onProgress(done, fileSize));
                }
                // Queued from inside the try, so it is posted before try-with-resources closes the
                // file.
                mainHandler.post(callback::onCompleted);
            } catch (Exception e) {
                // Failures are only logged; the callback hears no completion.
                Logger.log("FileDownloader", "download failed " + e);
            }
        }).start();
    }

    public interface ProgressCallback {
        void onProgress(int totalRead, int fileSize);

        void onCompleted();
    }
}
