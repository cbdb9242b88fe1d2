/*
 * Adapts the JzvdStd player for short videos. startVideo plays only while the shared static
 * isVideoVisible flag is true, and it reports start failures to EventTracker instead of throwing.
 * The bottom progress bar and bottom container are hidden after every control visibility change
 * and every buffer update. On mobile data, a centered toast is shown in place of the library's
 * Wi-Fi dialog. setImgUrl loads a poster into posterImageView only once that view exists, and most
 * other overrides just delegate to JzvdStd, some adding log lines.
 */
package com.callevex.video.home.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

import com.kgk.kxss.R;
import com.lannevel.box.BaseApplication;
import com.callevex.video.home.video.bean.SmallVideoEntity;

import app.util.ActivityHolder;
import app.util.EventTracker;
import app.util.ImageLoader;
import app.util.StringUtils;
import app.util.Logger;

import java.util.HashMap;

public class VideoFullPlayer extends JzvdStd {

    /**
     * Static and shared by all players: once true, showWifiDialog returns early on every player,
     * and nothing in this class sets it back to false.
     */
    public static boolean isWifiTipShowing;
    /**
     * Static gate read by startVideo; it starts false, so no player of this class begins playback
     * until some code sets it true.
     */
    public static boolean isVideoVisible;
    private String imgUrl;
    public int currentScreen = 0;
    public SmallVideoEntity dataSourceEntity;

    public VideoFullPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        Logger.debug("JZVD", "onAutoCompletion: currentScreen " + imgUrl + "mImgUrl");
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void startVideo() {
        try {
            Logger.debug("JZVD", "startVideo isVideoVisible " + isVideoVisible + " currentScreen ");
            // Returning here skips the library's start entirely, so a player on a page that is not
            // on screen never begins loading or playing.
            if (isVideoVisible == false) {
                return;
            }
            super.startVideo();
        } catch (Exception e) {
            Logger.error("JZVD", "startVideo error:" + e.getMessage());
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("what", "startVideo");
            hashMap.put("extra", e.getMessage());
            EventTracker.trackEvent("u_player_error", hashMap);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_redanswer_video_layout;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        // posterImageView may still be null before the layout is set up; a null or empty URL keeps
        // the current poster, though the field is still overwritten.
        if (StringUtils.isNotEmpty(imgUrl) && posterImageView != null) {
            ImageLoader.load(posterImageView, this.imgUrl);
        }
    }


    @Override
    public void onPrepared() {
        super.onPrepared();
    }


    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        Logger.error("JZVD", "SmallVideoPlayer Error:" + what + " extra:" + extra);
    }


    @Override
    public void showWifiDialog() {
        try {
            // Checked in order: on Wi-Fi, after the library marked its own dialog as shown, or
            // while this class's static flag is set, nothing is shown.
            if (JZUtils.isWifiConnected(getContext())) {
                return;
            }
            if (WIFI_TIP_DIALOG_SHOWED) {
                return;
            }
            if (isWifiTipShowing) {
                return;
            }
            // The flag is set before the toast is built, so it stays true even if inflation below
            // fails.
            isWifiTipShowing = true;
            // The toast uses the application context but is inflated from the activity
            // ActivityHolder returns; any failure there is caught, logged, and no toast appears.
            Toast toast = new Toast(BaseApplication.getContext());
            View view = LayoutInflater.from(ActivityHolder.getInstance().getActivity()).inflate(R.layout.video_net_tips, null);
            TextView tipDesc = view.findViewById(R.id.tv_desc);
            tipDesc.setText("当前非wifi环境，请注意流量消耗");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            Logger.debug("JZVD", "showWifiDialog error:" + e.getMessage());
        }
    }

    public void setDataSourceEntity(SmallVideoEntity dataSourceEntity) {
        this.dataSourceEntity = dataSourceEntity;
    }


    @Override
    public void onStatePlaying() {

        super.onStatePlaying();
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout);
        //默认小视频播放没有 progress提示
        bottomProgressBar.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);

    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        // Replaces the library behaviour entirely: the buffer value is ignored and the bar stays
        // hidden.
        bottomProgressBar.setVisibility(View.GONE);
        //默认小视频播放没有 progress提示
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        Logger.debug("JZVD", "onInfo what - " + what + " extra - " + extra);
    }
}
