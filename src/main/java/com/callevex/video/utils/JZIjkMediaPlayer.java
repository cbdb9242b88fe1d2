/*
 * Adapts IjkMediaPlayer to the JZVD player interface. prepare creates the player on a dedicated
 * HandlerThread, configures it and starts asynchronous preparation. Each player callback is
 * reposted through handler to the thread that called prepare before it reaches jzvd. A newly
 * available surface texture triggers prepare, and release hands the old player and its thread to
 * the media handler for teardown. Control methods act on ijkMediaPlayer directly from the caller's
 * thread.
 */
package com.callevex.video.utils;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class JZIjkMediaPlayer extends JZMediaInterface implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnTimedTextListener {
    private static final String TAG = "JZIjkMediaPlayer";
    /**
     * Assigned on the media thread inside prepare's task and set to null by release. start, pause,
     * getCurrentPosition and getDuration check it for null.
     */
    IjkMediaPlayer ijkMediaPlayer;

    public JZIjkMediaPlayer(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void start() {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.start();
        }
    }

    @Override
    public void prepare() {
        // Releasing first means each prepare tears down any previous player and its thread before
        // creating new ones.
        release();
        mMediaHandlerThread = new HandlerThread("JZVD");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        handler = new Handler();

        // Construction and setup run on the media thread, so ijkMediaPlayer is assigned some time
        // after prepare returns.
        mMediaHandler.post(() -> {
            try {
                ijkMediaPlayer = new IjkMediaPlayer();

                if (jzvd != null && jzvd.jzDataSource != null) {
                    ijkMediaPlayer.setLooping(jzvd.jzDataSource.looping);
                }

                if (ijkMediaPlayer == null) return;
                ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // These options must be set before prepareAsync to take effect. mediacodec 0 keeps
                // decoding in software, and start-on-prepared 0 leaves playback stopped after
                // preparation until start is called.
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 60);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0);

                // 1 * 1024 * 1024 = 1,048,576 bytes; the probesize below is 10 * 1024 = 10,240
                // bytes.
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 1 * 1024 * 1024);

                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);

                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);

                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10 * 1024);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1); //变速时保持音调

                ijkMediaPlayer.setOnPreparedListener(this);
                ijkMediaPlayer.setOnVideoSizeChangedListener(this);
                ijkMediaPlayer.setOnCompletionListener(this);
                ijkMediaPlayer.setOnErrorListener(this);
                ijkMediaPlayer.setOnInfoListener(this);
                ijkMediaPlayer.setOnBufferingUpdateListener(this);
                ijkMediaPlayer.setOnSeekCompleteListener(this);
                ijkMediaPlayer.setOnTimedTextListener(this);

                if (ijkMediaPlayer == null) {
                    return;
                }
                // A null jzvd or data source throws here. The catch below only prints the
                // exception, and prepareAsync is not reached.
                String url = jzvd.jzDataSource.getCurrentUrl().toString();
                ijkMediaPlayer.setDataSource(url);
                ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                ijkMediaPlayer.setScreenOnWhilePlaying(true);
                ijkMediaPlayer.prepareAsync();
                // A surface is attached only if the texture already exists; otherwise setSurface
                // has to supply one later.
                if (ijkMediaPlayer != null && jzvd.textureView.getSurfaceTexture() != null) {
                    ijkMediaPlayer.setSurface(new Surface(jzvd.textureView.getSurfaceTexture()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    @Override
    public void pause() {
        if (ijkMediaPlayer != null)
            ijkMediaPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return ijkMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        try {
            ijkMediaPlayer.seekTo(time);
        } catch (Exception e) {

        }
    }

    @Override
    public void release() {
        // Has no effect unless the handler, thread and player all exist, as before the first
        // prepare.
        if (mMediaHandler != null && mMediaHandlerThread != null && ijkMediaPlayer != null) {
            //线程也要退出
            HandlerThread tmpHandlerThread = mMediaHandlerThread;
            // Local copies let the posted task release this player and quit this thread, even
            // after a later prepare replaces the fields.
            final IjkMediaPlayer tmpMediaPlayer = ijkMediaPlayer;
            // Clearing SAVED_SURFACE makes the next onSurfaceTextureAvailable store its texture
            // instead of reusing the old one.
            SAVED_SURFACE = null;
            // Teardown is queued on the media thread behind any pending setup, and quit runs in
            // the same task, so the thread ends once the release is done.
            mMediaHandler.post(() -> {
                tmpMediaPlayer.setSurface(null);
                tmpMediaPlayer.release();
                tmpHandlerThread.quit();
            });
            ijkMediaPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            // Returns 0 when there is no player or the call throws.
            return ijkMediaPlayer != null ? ijkMediaPlayer.getCurrentPosition() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        return ijkMediaPlayer == null ? 0 : ijkMediaPlayer.getDuration();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        ijkMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setSpeed(float speed) {
        ijkMediaPlayer.setSpeed(speed);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        handler.post(() -> jzvd.onPrepared());
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        handler.post(() -> jzvd.onVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight()));
    }

    @Override
    public boolean onError(IMediaPlayer mp, final int what, final int extra) {
        // Returning true marks the error as handled, so the player does not also report
        // completion.
        handler.post(() -> jzvd.onError(what, extra));
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, final int what, final int extra) {
        handler.post(() -> jzvd.onInfo(what, extra));
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, final int percent) {
        handler.post(() -> jzvd.setBufferProgress(percent));
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        handler.post(() -> jzvd.onSeekComplete());
    }


    @Override
    public void setSurface(Surface surface) {
        ijkMediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The first texture is kept in the static SAVED_SURFACE. For later callbacks, textureView
        // gets the saved texture back before prepare builds a new player on it.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
        prepare();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the texture itself, so SAVED_SURFACE
        // can still be reused.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        handler.post(() -> jzvd.onCompletion());
    }

    @Override
    public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
    }
}
