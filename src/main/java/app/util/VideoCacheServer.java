package app.util;

import android.content.Context;

/**
 * Plain stand-in of the video cache proxy (a local HTTP server that caches videos while they
 * play): no served package provides one, so videos are played from their own URL.
 */
public class VideoCacheServer {
    private VideoCacheServer() {
    }

    public String getProxyUrl(String url) {
        // Returns the address unchanged, so callers play straight from the source.
        return url;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * Builder settings are accepted and ignored; build always returns a pass-through server.
         */
        public Builder maxCacheSize(long bytes) {
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            return this;
        }

        public VideoCacheServer build() {
            return new VideoCacheServer();
        }
    }
}
