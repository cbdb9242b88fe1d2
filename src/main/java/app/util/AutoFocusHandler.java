/*
 * Forwards one camera auto-focus result to a bound Handler as a delayed message, then drops the
 * binding, so each later callback is only logged until bindHandler is called again.
 */
package app.util;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class AutoFocusHandler implements Camera.AutoFocusCallback {

    private static final String TAG = AutoFocusHandler.class.getSimpleName();
    private Handler handler;
    private int messageWhat;

    /**
     * Must be called again before each focus request, because the next callback uses up the
     * binding.
     */
    public void bindHandler(Handler handler, int messageWhat) {
        this.handler = handler;
        this.messageWhat = messageWhat;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Handler handler = this.handler;
        if (handler != null) {
            Message message = handler.obtainMessage(messageWhat, success);

            // The message carries the success flag as its obj and arrives 1500 ms later.
            handler.sendMessageDelayed(message, 1500L);

            this.handler = null;
        } else {
            Log.d(TAG, "Got auto-focus callback, but no handler for it");
        }
    }
}
