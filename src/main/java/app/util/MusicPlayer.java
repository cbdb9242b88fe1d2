/*
 * Plays short sounds and background audio through a lazily created singleton holding two
 * MediaPlayer objects. The primary player takes one-shot raw resources, the secondary takes
 * looping raw resources, and a network URL is loaded into both. URL playback is posted as a
 * message to a background HandlerThread, whose handler also dispatches stop, release and resume
 * messages; the raw-resource methods run on the caller's thread. Each player starts in onPrepared
 * after asynchronous preparation. onCompletion restarts a player when its flag is set, so looping
 * and secondaryLooping decide which sound repeats.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lannevel.box.BaseApplication;

import java.io.IOException;
import java.util.Timer;

/**
 * 控制音频服务
 */
public class MusicPlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {
    /**
     * Message codes that playHandler dispatches on the play thread.
     */
    private static final int PLAY_URL = 0x65;
    private static final int PLAY_STOP = 0x66;
    private static final int PLAY_RELEASE = 0x67;
    private static final int PLAY_RESUME = 0x69;

    private static MusicPlayer sInstance;
    /**
     * 媒体播放器状态，0 未初始化  1已初始化 3播放中
     */
    public int state = 0;
    /**
     * Created by the main constructor and by ensurePlayers; stopPlayers and release set both to
     * null.
     */
    public MediaPlayer primaryPlayer, secondaryPlayer;

    /**
     * Stored by playRawLooping together with context so the secondary's completion can reopen the
     * same resource.
     */
    private int resId;
    private AssetFileDescriptor fileDescriptor;
    private Timer timer = new Timer();
    private Context context;
    private HandlerThread playThread;
    private Handler playHandler;
    private Handler mainHandler;
    /**
     * URL from the last accepted playUrl call; the play thread loads it, and onCompletion passes
     * it back to playUrl while looping holds.
     */
    private String pendingUrl;
    // 消息来自网络，循环播放
    private boolean looping = true;
    // Whether the secondary player's raw sound repeats (playRawLooping)
    private boolean secondaryLooping = true;
    private static MusicPlayer tempInstance;
    private static final byte[] lock = new byte[0];

    /**
     * Builds the instance on first use, checking again inside the lock so a thread that waited
     * there does not build a second one.
     */
    public static MusicPlayer getInstance() {// 获取实例
        if (mainInstance == null) {
            synchronized (lock) {
                if (mainInstance == null) {
                    // The main instance builds both players; playUrl creates playThread and
                    // playHandler when first needed.
                    mainInstance = new MusicPlayer(true);
                }
            }
        }
        return mainInstance;
    }


    private static MusicPlayer mainInstance;

    /**
     * With isMain true, both players are built with this object as their listener, and playThread
     * is left for playUrl to create. With isMain false, only the play thread and its handler are
     * built, and the players stay null until ensurePlayers runs. state becomes 1 at the end unless
     * the non-main setup throws.
     */
    public MusicPlayer(boolean isMain) {
        //使用硬编码创建
        if (isMain) {
            try {
                mainHandler = new Handler(Looper.getMainLooper());
                primaryPlayer = new MediaPlayer();
                primaryPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                primaryPlayer.setOnBufferingUpdateListener(this);
                primaryPlayer.setOnPreparedListener(this);
                primaryPlayer.setOnCompletionListener(this);

                secondaryPlayer = new MediaPlayer();
                secondaryPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                secondaryPlayer.setOnBufferingUpdateListener(this);
                secondaryPlayer.setOnPreparedListener(this);
                secondaryPlayer.setOnCompletionListener(this);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return;
                }
            }
        } else {
            try {
                mainHandler = new Handler(Looper.getMainLooper());
                ensureThread();
                ensureHandler();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        state = 1;
    }

    private void ensureHandler() {
        if (playHandler == null) {
            // Must be built after ensureThread, because it takes playThread's looper;
            // handleMessage therefore runs on that thread.
            playHandler = new Handler(playThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case PLAY_URL:
                            playPendingUrl();
                            break;
                        case PLAY_STOP:
                            stopPlayers();
                            break;
                        case PLAY_RELEASE:
                            release();
                            break;
                        case PLAY_RESUME:
                            resumeFilePlayback();
                            break;
                        default:
                            break;

                    }
                }
            };
        }
    }

    /**
     * Rebuilds any dropped player, then reloads the stored fileDescriptor into both.
     */
    private void resumeFilePlayback() {
        ensurePlayers();
        playFileOnBoth();
    }


    /**
     * 释放解码器资源
     */
    public void release() {
        if (primaryPlayer != null) {
            try {
                primaryPlayer.stop();
                primaryPlayer.release();
                state = 0;
                if (fileDescriptor != null) {
                    fileDescriptor.close();
                    fileDescriptor = null;
                }
            } catch (Exception e) {
            }
        }
        primaryPlayer = null;
        if (secondaryPlayer != null) {
            try {
                secondaryPlayer.stop();
                secondaryPlayer.release();
                state = 0;
                if (fileDescriptor != null) {
                    fileDescriptor.close();
                    fileDescriptor = null;
                }
            } catch (Exception e) {
            }
        }
        secondaryPlayer = null;
        // Clears pending callbacks on the main-thread handler; playHandler's own queue is left as
        // it is.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 关闭播放器，可重新打开
     */
    private void stopPlayers() {
        if (primaryPlayer != null) {
            primaryPlayer.setOnPreparedListener(null);
            primaryPlayer.setOnCompletionListener(null);
            try {
                primaryPlayer.stop();
            } catch (IllegalStateException e) {
            }
        }
        primaryPlayer = null;
        if (secondaryPlayer != null) {
            secondaryPlayer.setOnPreparedListener(null);
            secondaryPlayer.setOnCompletionListener(null);
            try {
                secondaryPlayer.stop();
            } catch (IllegalStateException e) {
            }
        }
        secondaryPlayer = null;
    }

    private void playPendingUrl() {
        // Runs on the play thread: rebuilds missing players, then loads pendingUrl into both.
        ensurePlayers();
        playUrlOnBoth(pendingUrl);
    }

    private void playUrlOnBoth(String url) {

        // Each player has its own try, so a failure on the primary still lets the secondary load.
        // stop and reset return a player to idle before the new source is set, and prepareAsync
        // leads to onPrepared, which starts it.
        try {
            primaryPlayer.stop();
            primaryPlayer.reset();
            primaryPlayer.setDataSource(url);
            primaryPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            primaryPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();

        }
        try {
            secondaryPlayer.stop();
            secondaryPlayer.reset();
            secondaryPlayer.setDataSource(url);
            secondaryPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            secondaryPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void playFileOnBoth() {
        try {
            Logger.log("mediaPlayer", "playFileMusic:" + (fileDescriptor == null));
            // With no stored descriptor, nothing is loaded; the same check is repeated before the
            // secondary.
            if (fileDescriptor == null) {
                return;
            }
            primaryPlayer.stop();
            primaryPlayer.reset();
            primaryPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            primaryPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Logger.log("mediaPlayer", "playFileMusic:" + (fileDescriptor == null));
            if (fileDescriptor == null) {
                return;
            }
            secondaryPlayer.stop();
            secondaryPlayer.reset();
            secondaryPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            secondaryPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Players built here get the listeners but no stream type; playUrlOnBoth sets STREAM_MUSIC
     * itself before preparing.
     */
    private void ensurePlayers() {
        if (primaryPlayer == null) {
            primaryPlayer = new MediaPlayer();
            primaryPlayer.setOnBufferingUpdateListener(this);
            primaryPlayer.setOnPreparedListener(this);
            primaryPlayer.setOnCompletionListener(this);
        }


        if (secondaryPlayer == null) {
            secondaryPlayer = new MediaPlayer();
            secondaryPlayer.setOnBufferingUpdateListener(this);
            secondaryPlayer.setOnPreparedListener(this);
            secondaryPlayer.setOnCompletionListener(this);
        }
    }

    /**
     * Starts the background thread once; later calls reuse it.
     */
    private void ensureThread() {
        if (playThread == null) {
            playThread = new HandlerThread("playHandlerThread");
            playThread.start();
        }
    }

    /**
     * 播放网络地址
     *
     * @param url
     */
    public void playUrl(String url) {
        try {
            Logger.log("mediaPlayer", "playUrl");
            // looping is set true before the early returns, so even when an empty URL or no
            // network ends the call here, a later primary completion still calls playUrl with the
            // stored pendingUrl.
            looping = true;
            if (TextUtils.isEmpty(url)) return;
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.getContext()))
                return;
            pendingUrl = url;
            ensureThread();
            ensureHandler();
            // Posted to the play thread so reset, setDataSource and prepareAsync run off the
            // caller's thread; the handler turns the message into playPendingUrl.
            playHandler.sendEmptyMessageDelayed(PLAY_URL, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 播放主声音
     */
    public void playFileOnPrimary(AssetFileDescriptor fileDescriptor, boolean isLooper) {
        try {
            Logger.log("mediaPlayer", "playUrl file isLooper " + isLooper);
            if (fileDescriptor == null) {
                return;
            }
            // looping is the primary player's flag; the secondary player keeps its own.
            looping = isLooper;
            // reset returns the primary to idle from any state, replacing whatever it was playing,
            // including a URL loop.
            primaryPlayer.reset();
            primaryPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            primaryPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放备音
     */
    public void playFileOnSecondary(AssetFileDescriptor fileDescriptor, boolean isLooper) {
        try {
            Logger.log("mediaPlayer", "playUrl file isLooper " + isLooper);
            if (fileDescriptor == null) {
                return;
            }
            // Sets only the secondary's flag and leaves looping for the primary untouched.
            secondaryLooping = isLooper;
            secondaryPlayer.reset();
            secondaryPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            secondaryPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            // Starts whichever player finished preparing; state is shared by both players, so 3
            // means at least one was started.
            mp.start();
            state = 3;
        } catch (Exception e) {
        }
        Log.d("mediaPlayer", "onPrepared");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("mediaPlayer", "onCompletion" + ":" + state + "isLooper=" + looping);//记录日志信息
        if (state == 5 || state == 6) {
            return;
        }
        // A completed player restarts only its own loop: the primary replays the URL (a no-op when
        // pendingUrl is empty), the secondary re-opens the looping raw resource.
        if (mp == primaryPlayer && looping) {
            playUrl(pendingUrl);
        }
        if (mp == secondaryPlayer && secondaryLooping) {
            playRawLooping(context, resId);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {//缓冲
        Log.d("mediaPlayer", percent + " buffer");//缓冲百分比
    }

    /**
     * 播放主声音--只响一次，一般不循环
     *
     * @param context
     * @param resId
     */
    public void playRawResource(Context context, int resId) {
        // One-shot sound on the primary: with looping set false, its completion does not replay
        // pendingUrl, so a raw sound here also ends an earlier URL loop on that player.
        try {
            AssetFileDescriptor fileDescriptor =
                    context.getResources().openRawResourceFd(resId);
            try {
                playFileOnPrimary(fileDescriptor, false);
                // setDataSource has already taken the descriptor, so it is closed right away; an
                // IOException from close is ignored.
                fileDescriptor.close();
            } catch (IOException e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 播放-声音--循环播放--
     *
     * @param context
     * @param resId
     */
    public void playRawLooping(Context context, int resId) {
        // Stored before opening, so each completion of the secondary can come back through this
        // method with the same arguments.
        this.context = context;
        this.resId = resId;
        try {
            AssetFileDescriptor fileDescriptor =
                    context.getResources().openRawResourceFd(resId);
            try {
                playFileOnSecondary(fileDescriptor, true);
                fileDescriptor.close();
            } catch (IOException e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
