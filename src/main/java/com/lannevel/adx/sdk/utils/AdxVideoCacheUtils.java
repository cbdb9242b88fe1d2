/*
 * Lazily builds one process-wide video cache server from the ad tool's context, capped at 512 MiB
 * and 20 files. If the build throws, the exception is swallowed and null is kept, so the next call
 * tries again.
 */
package com.lannevel.adx.sdk.utils;

import com.lannevel.adx.sdk.AdTool;

import app.util.VideoCacheServer;

public class AdxVideoCacheUtils {

    private static VideoCacheServer proxy = null;

    public static VideoCacheServer getProxy() {
        if (proxy == null) {
            proxy = newProxy();
        }
        return proxy;
    }

    private static VideoCacheServer newProxy() {
        VideoCacheServer proxy = null;
        try {
            proxy = new VideoCacheServer.Builder(AdTool.getAdTool().getContext())
                    .maxCacheSize(512 * 1024 * 1024)
                    .maxCacheFilesCount(20)
                    .build();
        } catch (Exception e) {
        }
        return proxy;
    }

}
