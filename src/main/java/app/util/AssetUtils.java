/*
 * Reads a whole bundled asset as UTF-8 text.
 */
package app.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetUtils {
    /**
     * Returns the asset's text, or "" when it cannot be read.
     */
    public static String readText(Context context, String assetName) {
        // try-with-resources closes the asset stream on success and on failure alike.
        try (InputStream is = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps multi-byte characters intact when they are split
            // across 4096-byte reads.
            return out.toString("UTF-8");
        } catch (Exception e) {
            Logger.e(e);
            return "";
        }
    }
}
