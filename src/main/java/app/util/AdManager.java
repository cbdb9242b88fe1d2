package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.Collections;

/**
 * Plain stand-in of the ad service (its SDK is not part of this build): no ad is ever shown.
 * A splash ad reports finished at once; a reward video reports what UnionActivityUtils.adResult says:
 * watched to the end, or skipped (not finished).
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static AdManager getInstance() {
        return instance;
    }

    public void init() {
        // no ad SDK to start
    }

    public static String getRewardScene() {
        return "reward_video";
    }

    public static String getAdCode() {
        return getRewardScene();
    }

    public void showSplashAd(ViewGroup container, final SplashAdListener listener) {
        // Posting the callback to the main thread means the listener hears only after this call
        // has returned, never inside it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFinish();
            }
        });
    }

    public void showRewardAd(final AdListener listener, final String scene, Object extra, String desc) {
        // Callbacks always come in this order: loaded, show, result, close, all on the main
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(scene);
                listener.onAdShow(scene);
                // isFinish is true only when UnionActivityUtils.adResult equals AD_FINISHED; every
                // other value counts as skipped. adClose is always true.
                listener.onAdResult(scene, UnionActivityUtils.adResult == UnionActivityUtils.AD_FINISHED, "0", "", "", true, false);
                listener.onAdClose(scene);
            }
        });
    }

    /**
     * Draw-feed video ads for the small-video list: the stand-in SDK fills one per request.
     */
    public void fetchPreloadContentFeedAd(final UnionDrawVideoAd.UnionDrawVideoAdListener listener, final Context context) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Every request gets exactly one ad; the list is never empty and never holds more
                // than one.
                listener.onLoad(Collections.singletonList(new UnionDrawVideoAd(context)));
            }
        });
    }

    /**
     * Videos before the first draw-feed ad. The ad SDK's placement config is not part of this
     * build: one ad after each batch of 4 videos the list call returns.
     */
    public static int getBaseAdCount() {
        return 4;
    }

    /**
     * Videos between two draw-feed ads.
     */
    public static int getAdInterval(int baseAdCount) {
        // The spacing is the same as the base. With 4, ads follow the 4th, 8th and 12th video.
        return baseAdCount;
    }

    public interface SplashAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onAdFinish();

        void onAdFailed();
    }

    /**
     * Reward video callbacks. Callers override the ones they need; onAdResult and onAdFinished
     * are one callback under two names (isFinish: watched to the end).
     */
    public interface AdListener {
        default void onAdLoaded(String adType) {
        }

        default void onAdShow(String adType) {
        }

        /**
         * If an override of onAdResult does not call super, onAdFinished is never reached.
         * Override only one of the two.
         */
        default void onAdResult(String adType, boolean isFinish, String cpm, String adId, String adSource, boolean adClose, boolean isApp) {
            onAdFinished(adType, isFinish, cpm, adId, adSource, adClose, isApp);
        }

        default void onAdFinished(String adType, boolean isFinish, String cpm, String adId, String adSource, boolean adClose, boolean isApp) {
        }

        default void onAdClicked(String adType) {
        }

        default void onAdClose(String adType) {
        }

        default void onAdFailed(String adType) {
        }

        default void onAdError(String adType) {
        }
    }
}
