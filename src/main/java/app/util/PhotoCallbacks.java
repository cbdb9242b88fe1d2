/*
 * Declares a callback for receiving a bitmap with its file path and a completion signal.
 */
package app.util;

import android.graphics.Bitmap;

public class PhotoCallbacks {
    public interface Callback {
        void onDone();
        void onImage(Bitmap src, String filePath);
    }
}
