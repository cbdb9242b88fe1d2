/*
 * Plays a short video on top of the JZ video player's standard view, with its own layout,
 * tap-to-pause and tap-to-resume on the video surface, a retry button, and a toast instead of a
 * dialog when not on Wi-Fi. The base class's state callbacks are forwarded to the shared
 * LifecycleDispatcher: start on playing, stop on error, pause on pause, and its state is reset to
 * 0 on preparing. onProgress caches the last position and duration, so getDuration and
 * getCurrentPositionWhenPlaying can return those when the media interface reports 0. Two static
 * flags are shared by every instance: one gates startVideo and one suppresses repeat Wi-Fi toasts.
 */
package com.callevex.video.home.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.kgk.kxss.R;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.message.MessageEvent;

import app.util.ActivityHolder;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.EventTracker;
import app.util.LifecycleDispatcher;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc play small video
 */
public class VideoPlayer extends JzvdStd {


    /**
     * Static and public, so it is shared by every player; while false, startVideo returns before
     * the base class starts anything.
     */
    public static boolean startEnabled = true;
    /**
     * Set true the first time the non-Wi-Fi toast is shown and never cleared in this class, so
     * later showWifiDialog calls show nothing unless another caller resets it.
     */
    public static boolean wifiDialogShowing = false;
    public int currentIndex = 0;
    /**
     * Holds the last value passed to setBufferProgress.
     */
    public int bufferProgress = 0;
    private TextView retryBtn;
    public LinearLayout startLayout;
    /**
     * Written by onProgress and returned by getCurrentPositionWhenPlaying when the media interface
     * gives 0 or is not queried.
     */
    private long currentPosition;
    /**
     * Written by onProgress and returned by getDuration when the media interface reports 0.
     */
    private long totalDuration;

    private FrameLayout surfaceContainer;

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
    }


    @Override
    public int getLayoutId() {
        // init expects this layout to contain surface_container, retry_btn, start_other and the
        // library's start_layout.
        return R.layout.jz_play_video_layout;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The setter is static, so this display type is not stored per player.
        JzvdStd.setVideoImageDisplayType(VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
        // Any exception during view lookup or listener setup is only logged, so the player is
        // still created, though possibly without these click handlers.
        try {
            this.surfaceContainer = findViewById(R.id.surface_container);
            startLayout = findViewById(cn.jzvd.R.id.start_layout);
            this.surfaceContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network the tap is ignored and the play or pause state stays as it
                    // is.
                    if ( !NetworkUtils.isNetworkAvailable(getContext())) {
                        return;
                    }
                    // The check also updates startLayout visibility; when playing, the tap pauses
                    // and shows start_other, otherwise it resumes and hides it.
                    if (updateStartLayoutIsPlaying()) {
                        Jzvd.goOnPlayOnPause();
                        findViewById(R.id.start_other).setVisibility(View.VISIBLE);
                    } else {
                        Jzvd.goOnPlayOnResume();
                        findViewById(R.id.start_other).setVisibility(View.GONE);
                    }
                }
            });
            this.retryBtn = this.findViewById(R.id.retry_btn);
            this.retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry goes through this class's startVideo, so the startEnabled gate and
                    // error tracking apply.
                    startVideo();
                }
            });
        } catch (Exception e) {
            Logger.debug(TAG, "init error:" + e.getMessage());
        }
    }

    /**
     * click to start
     */
    @Override
    public void startVideo() {
        try {
            Logger.debug("alex", "startVideo isPlay() " + updateStartLayoutIsPlaying());
            // A false flag makes the call a silent no-op. Exceptions from the base start are
            // logged and reported as a "u_player_error" event carrying the message, instead of
            // propagating.
            if (!startEnabled) {
                return;
            }
            super.startVideo();
        } catch (Exception e) {
            Logger.error(TAG, "startVideo error:" + e.getMessage());
            HashMap<String, String> props = new HashMap<String, String>();
            props.put("what", "startVideo");
            props.put("extra", e.getMessage());
            EventTracker.trackEvent("u_player_error", props);
        }
    }

    /**
     * is play
     *
     * @return true is playing
     */
    private boolean updateStartLayoutIsPlaying() {
        Logger.debug("alex", "currentState:" + state);
        // Only STATE_PLAYING returns true and shows startLayout; STATE_NORMAL hides it, and any
        // other state leaves its visibility unchanged and returns false.
        if (this.state == STATE_PLAYING) {
            startLayout.setVisibility(View.VISIBLE);
            return true;
        } else if (this.state == STATE_NORMAL) {
            startLayout.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        Logger.error(TAG, "SmallVideoPlayer Error:" + what + " extra:" + extra);
    }

    @Override
    public void showWifiDialog() {
        try {
            // Shows the warning only off Wi-Fi while the library's WIFI_TIP_DIALOG_SHOWED is
            // false, as a short centered toast with a custom view instead of the base class
            // dialog.
            if (!JZUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                if (wifiDialogShowing) {
                    return;
                }
                wifiDialogShowing = true;
                // The toast uses the application context, while the layout is inflated from the
                // activity returned by ActivityHolder.
                Toast toast = new Toast(BaseApplication.getContext());
                //get layout
                LayoutInflater inflater = LayoutInflater.from(ActivityHolder.getInstance().getActivity());
                View layout = inflater.inflate(R.layout.video_net_tips,
                        null);
                TextView view = layout.findViewById(R.id.tv_desc);
                view.setText("\u5f53\u524d\u975ewifi\u73af\u5883\uff0c\u8bf7\u6ce8\u610f\u6d41\u91cf\u6d88\u8017");
                //set gravity
                toast.setGravity(Gravity.CENTER, 0, 0);
                //set layout
                toast.setView(layout);
                //show
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        } catch (Exception e) {
            Logger.debug(TAG, "showWifiDialog error:" + e.getMessage());
        }
    }


    @Override
    public void onCompletion() {
        super.onCompletion();
        Logger.debug("MEDIAPLAYER_ONCOMPLETION", "onCompletion");

    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // dispatchStart is skipped without a network or while the dispatcher's state is 1;
        // onStatePreparing sets it back to 0 before the next playback.
        if(!NetworkUtils.isNetworkAvailable(getContext())){
            return;
        }
        if(LifecycleDispatcher.getInstance().getState() == 1){
            return;
        }
        LifecycleDispatcher.getInstance().dispatchStart();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        LifecycleDispatcher.getInstance().dispatchStop();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        LifecycleDispatcher.getInstance().dispatchPause();
    }


    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        LifecycleDispatcher.getInstance().setState(0);
    }

    /**
     * set Video player view status
     */
    @Override
    public void setAllControlsVisiblity(int state, int urlMapVisibility, int startButtonVisibility, int loadingProgressBarVisibility, int thumbImageViewVisibility, int bottomProgressBarVisibility, int retryLayoutVisibility) {
        super.setAllControlsVisiblity(state, urlMapVisibility, startButtonVisibility, loadingProgressBarVisibility, thumbImageViewVisibility, bottomProgressBarVisibility, retryLayoutVisibility);
        // After the base class applies its per-state visibilities, these three are forced in every
        // state: bottom progress always shown, loading spinner hidden, and start button INVISIBLE
        // so it still takes its space.
        bottomProgressBar.setVisibility(VISIBLE);
        loadingProgressBar.setVisibility(GONE);
        startButton.setVisibility(INVISIBLE);
    }


    @Override
    public void changeUIToPreparingPlaying() {
        super.changeUIToPreparingPlaying();

        // The poster stays visible while preparing and is hidden by setBufferProgress once
        // buffering is far enough along.
        this.posterImageView.setVisibility(VISIBLE);
    }




    @Override
    public void setBufferProgress(int bufferProgress) {
        super.setBufferProgress(bufferProgress);
        this.bufferProgress = bufferProgress;
        // A value of 1 or 2 keeps the poster; 3 or more hides it.
        if (bufferProgress > 2) {
            this.posterImageView.setVisibility(GONE);
        }
    }
    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        // Only buffering-end with extra equal to 1 posts a MessageEvent with code 6 and payload
        // "1" on the default EventBus.
        if(MediaPlayer.MEDIA_INFO_BUFFERING_END == what && extra == 1) {
            Logger.debug("MEDIAPLAYER_ONCOMPLETION", "onInfo what - " + what + " extra - " + extra);
            MessageEvent messageEvent = new MessageEvent(6, extra + "");
            EventBus.getDefault().post(messageEvent);
        }
        Logger.debug(TAG,"onInfo what - " + what + " extra - " + extra);
    }

    @Override
    public void updateStartImage() {
        // The start button is GONE when playing or auto-complete and INVISIBLE on error; any other
        // state shows the play selector image. The replay text is hidden in all cases.
        if (this.state == STATE_PLAYING) {
            this.startButton.setVisibility(GONE);
            this.replayTextView.setVisibility(View.GONE);
        } else if (this.state == STATE_ERROR) {
            this.startButton.setVisibility(INVISIBLE);
            this.replayTextView.setVisibility(View.GONE);
        } else if (this.state == STATE_AUTO_COMPLETE) {
            this.startButton.setVisibility(GONE);
            this.replayTextView.setVisibility(View.GONE);
        } else {
            this.startButton.setImageResource(R.drawable.jz_click_play_selector);
            this.replayTextView.setVisibility(View.GONE);
        }
    }


    @Override
    public long getDuration() {
        long duration = 0;
        try {
            // An IllegalStateException is reported as "b_get_duration_error" and yields 0. A
            // reported 0 falls back to the cached value, for example 60000 if the last onProgress
            // gave that duration.
            duration = mediaInterface.getDuration();
        }catch (IllegalStateException e){
            HashMap<String, String> map = new HashMap<>();
            map.put("error",e.getMessage());
            EventTracker.trackEvent("b_get_duration_error", map);
            e.printStackTrace();
            return 0;
        }
        if(duration == 0){
            return totalDuration;
        }
        return duration;
    }

    @Override
    public long getCurrentPositionWhenPlaying() {
        long position = 0;
        // The media interface is queried only while playing, paused or preparing to play; in other
        // states position stays 0 and the last cached position is returned.
        if (state == STATE_PLAYING ||
                state == STATE_PAUSE ||
                state == STATE_PREPARING_PLAYING) {
            try {
                position = mediaInterface.getCurrentPosition();
            } catch (IllegalStateException e) {
                HashMap<String, String> map = new HashMap<>();
                map.put("error",e.getMessage());
                EventTracker.trackEvent("b_get_current_time_error", map);
                e.printStackTrace();
                // A failed query returns 0 directly, not the cached position.
                return 0;
            }
        }
        // A genuine 0 at the very start also falls back to the cache, which is itself 0 before the
        // first onProgress.
        if(position == 0){
            return currentPosition;
        }
        return position;
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        // Caches both values for the fallbacks in getCurrentPositionWhenPlaying and getDuration.
        currentPosition = position;
        totalDuration = duration;
    }
}
