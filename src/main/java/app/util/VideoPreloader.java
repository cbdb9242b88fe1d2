package app.util;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Warms the video cache: reads the start of a (proxied) video url in the background, so the
 * player finds it cached when the page comes up.
 */
public class VideoPreloader {
    private static final int PRELOAD_BYTES = 512 * 1024;
    private static final VideoPreloader INSTANCE = new VideoPreloader();
    /**
     * One daemon thread runs the preloads in order and never keeps the process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "VideoPreloader");
        thread.setDaemon(true);
        return thread;
    });

    public static VideoPreloader getInstance() {
        return INSTANCE;
    }

    public void preloadVideo(String url) {
        executor.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                // The bytes read are discarded; only the fetch matters.
                byte[] buffer = new byte[8192];
                int total = 0;
                int read;
                // Stops after about 512 KiB; the last read may go past that by up to 8191 bytes.
                while (total < PRELOAD_BYTES && (read = in.read(buffer)) != -1) {
                    total += read;
                }
            } catch (Exception e) {
                // Failures are only logged; nothing retries the preload.
                Logger.d("VideoPreloader", "preload " + url + " failed: " + e);
            }
        });
    }
}
