package app.util;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

/**
 * The app's answer callback: the body String arrives in onSuccess(String), and both methods may be
 * overridden alone. T is unused; it is there so callers may write ResponseCallBack<String>.
 */
public class ResponseCallBack<T> extends SimpleCallBack<String> {

    /**
     * Results are ignored unless a subclass overrides this.
     */
    @Override
    public void onSuccess(String result) {
    }

    /**
     * Errors are dropped unless a subclass overrides this.
     */
    @Override
    public void onError(ApiException e) {
    }
}
