/*
 * Wraps a KSYMediaPlayer that plays one live stream URL into a SurfaceHolder and reports
 * readiness, retry and failure through PlayerCallback. Each play() hands the current player to a
 * background ReleaseThread, builds a fresh one with this object as every listener, then prepares
 * asynchronously. When preparation finishes, onPrepared starts playback unless suspend() has set
 * paused in the meantime. IO and timeout errors reload the same dataSource and call onRetry; other
 * errors only log and call onFailed. Surface callbacks attach and detach the display for whichever
 * player is current, and stop() tears down synchronously and clears the singleton so the next
 * getInstance builds a new one.
 */
package com.fenrilio.zhibo.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;

/**
 * 直播播放器（单例）
 */
public class VideoPlayer implements SurfaceHolder.Callback,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnLogEventListener, IMediaPlayer.OnPreparedListener {
    /**
     * Set by getInstance and cleared only by stop().
     */
    private static VideoPlayer instance;
    /**
     * Null before the first play(), after releaseAsync hands it off, and after stop(); replaced by
     * a new instance on every play().
     */
    private KSYMediaPlayer mediaPlayer;

    private SurfaceHolder holder;
    private PlayerCallback listener;
    private Context context;
    /**
     * True between suspend() and the next play(); onPrepared, startPlayback and reload check it so
     * a stream that finishes preparing after leaving is neither started nor reloaded.
     */
    private boolean paused;
    /**
     * Last URL passed to play(), reused by reload().
     */
    private String dataSource;

    /**
     * Only stores the arguments; no player exists until play() calls initPlayer.
     */
    private VideoPlayer(Context context, SurfaceHolder holder, PlayerCallback listener) {
        this.holder = holder;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Runs once per play(), after the previous player was handed off, so the listeners set here
     * belong only to the new player; the numbered logs show how far setup got if a step hangs or
     * throws.
     */
    private void initPlayer() {
        com.fenrilio.zhibo.util.ErrorLogger.log("Player:" + 1);
        mediaPlayer = new KSYMediaPlayer.Builder(context)
                .build();
        com.fenrilio.zhibo.util.ErrorLogger.log("Player:" + 2);
        mediaPlayer.setOnCompletionListener(this);
        com.fenrilio.zhibo.util.ErrorLogger.log("Player:" + 3);
        mediaPlayer.setOnPreparedListener(this);
        com.fenrilio.zhibo.util.ErrorLogger.log("Player:" + 4);
        mediaPlayer.setOnBufferingUpdateListener(this);
        com.fenrilio.zhibo.util.ErrorLogger.log("Player:" + 5);
        mediaPlayer.setOnErrorListener(this);
        com.fenrilio.zhibo.util.ErrorLogger.log("Player:" + 6);
        mediaPlayer.setOnInfoListener(this);
        com.fenrilio.zhibo.util.ErrorLogger.log("Player:" + 7);
        mediaPlayer.setOnLogEventListener(this);
        com.fenrilio.zhibo.util.ErrorLogger.log("Player:" + 8);
        mediaPlayer.setBufferTimeMax(5.0f);
        com.fenrilio.zhibo.util.ErrorLogger.log("Player:" + 9);
        mediaPlayer.setScreenOnWhilePlaying(true);
        com.fenrilio.zhibo.util.ErrorLogger.log("Player:" + 10);
        // Registering here lets surfaceCreated and surfaceDestroyed reach the current player.
        holder.addCallback(this);
    }

    /**
     * Unsynchronized lazy creation; once an instance exists, later calls return it and ignore
     * their context, holder and listener until stop() sets instance back to null.
     */
    public static VideoPlayer getInstance(Context context, SurfaceHolder holder, PlayerCallback listener) {
        if (instance == null) {
            instance = new VideoPlayer(context, holder, listener);
        }
        return instance;
    }

    /**
     * Starts only when not paused, and logs how many milliseconds start() blocked.
     */
    private void startPlayback() {
        if (!paused) {
            long t0 = System.currentTimeMillis();
            com.fenrilio.zhibo.util.ErrorLogger.log("Player:开始" + "start");
            mediaPlayer.start();
            com.fenrilio.zhibo.util.ErrorLogger.log("Player:结束" + "start");
            com.fenrilio.zhibo.util.ErrorLogger.log("start耗时：" + (System.currentTimeMillis() - t0));
        }
    }

    public void play(String url) {
        long t0 = System.currentTimeMillis();
        com.fenrilio.zhibo.util.ErrorLogger.log("ManagerLog-play-Url:" + url);
        // Cleared first so the coming onPrepared may start playback; any exception below is
        // printed and reported through onFailed.
        paused = false;
        this.dataSource = url;
        try {
            // The old player is released on another thread so play() does not wait for it, and the
            // field is null afterwards so initPlayer can replace it.
            releaseAsync();
            initPlayer();
            com.fenrilio.zhibo.util.ErrorLogger.log("创建的player对象：" + mediaPlayer.getDataSource());

            long t1 = System.currentTimeMillis();
            com.fenrilio.zhibo.util.ErrorLogger.log("Player:" + 101);
            long t2 = System.currentTimeMillis();
            mediaPlayer.setDataSource(url);
            long t3 = System.currentTimeMillis();
            com.fenrilio.zhibo.util.ErrorLogger.log("Player:" + 102);
            // Returns at once; playback starts later from onPrepared.
            mediaPlayer.prepareAsync();
            com.fenrilio.zhibo.util.ErrorLogger.log("Player:" + 103);

            long t4 = System.currentTimeMillis();
            // The display is attached after prepareAsync; if the surface appears later,
            // surfaceCreated attaches it again.
            mediaPlayer.setDisplay(holder);
            com.fenrilio.zhibo.util.ErrorLogger.log("Player:" + 104);
            // The five durations cover, in order: setDisplay, prepareAsync, setDataSource, the log
            // between t1 and t2, and the release hand-off plus initPlayer. For example, t0=0,
            // t1=40, t2=41, t3=45 and t4=60 log 1 for the log step, 4 for setDataSource, 15 for
            // prepareAsync and 40 for the last.
            com.fenrilio.zhibo.util.ErrorLogger.log("耗时1：" + (System.currentTimeMillis() - t4));
            com.fenrilio.zhibo.util.ErrorLogger.log("耗时2：" + (t4 - t3));
            com.fenrilio.zhibo.util.ErrorLogger.log("耗时3：" + (t3 - t2));
            com.fenrilio.zhibo.util.ErrorLogger.log("耗时4：" + (t2 - t1));
            com.fenrilio.zhibo.util.ErrorLogger.log("耗时5：" + (t1 - t0));

        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailed();
        }
    }

    /**
     * Setting paused first keeps a pending onPrepared from starting and makes reload() a no-op.
     * The player goes to the release thread and the field is cleared, so nothing here touches it again.
     */
    public void suspend() {
        long t0 = System.currentTimeMillis();
        paused = true;
        com.fenrilio.zhibo.util.ErrorLogger.log("Player:开始" + "pause");
        pause();
        com.fenrilio.zhibo.util.ErrorLogger.log("Player:结束" + "pause");

        releaseAsync();
        com.fenrilio.zhibo.util.ErrorLogger.log("pause耗时：" + (System.currentTimeMillis() - t0));
    }
    /**
     * Synchronous teardown, unlike suspend(). With no player, as after suspend(), only the singleton
     * is cleared.
     */
    public void stop(){
        if (mediaPlayer != null) {
            listener=null;
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer=null;
        }
        instance=null;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {

    }

    /**
     * Does nothing when no player exists, as after suspend() or stop().
     */
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // The listener hears onReady whether or not playback starts; startPlayback checks paused
        // again before calling start.
        listener.onReady();
        com.fenrilio.zhibo.util.ErrorLogger.log("prepare");
        if (!paused) {
            startPlayback();
        }
    }


    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {

    }

    /**
     * onRetry follows an IO or timeout error, onReady comes from onPrepared and from info code
     * 50001, and onFailed comes from play() exceptions and from every other error code.
     */
    public interface PlayerCallback {
        void onRetry();

        void onReady();

        void onFailed();
    }

    public void reload() {
        // While paused it only logs, because suspend() has already handed the player to the
        // release thread.
        if (paused) {
            com.fenrilio.zhibo.util.ErrorLogger.log("不再reload，已经退出了这个房间");
        } else {
            com.fenrilio.zhibo.util.ErrorLogger.log("Player:开始" + "reload");
            // Reuses the same player with the last URL, passing true, instead of building a new
            // one as play() does.
            mediaPlayer.reload(dataSource, true);
            com.fenrilio.zhibo.util.ErrorLogger.log("Player:结束" + "reload");
            com.fenrilio.zhibo.util.ErrorLogger.log("reload：" + dataSource);
        }
    }

    /**
     * Detaches the player before the thread runs, so a second call does not queue the same player
     * again.
     */
    private void releaseAsync() {
        com.fenrilio.zhibo.util.ErrorLogger.log("准备release");
        if (mediaPlayer != null) {
            new ReleaseThread(mediaPlayer).start();
            mediaPlayer = null;
        }
    }

    /**
     * Keeps its own reference so release runs off the caller's thread; exceptions are logged and
     * swallowed.
     */
    private class ReleaseThread extends Thread {
        private KSYMediaPlayer player;

        public ReleaseThread(KSYMediaPlayer player) {
            this.player = player;
        }

        @Override
        public void run() {
            try {
                releasePlayer(player);
            } catch (Exception e) {
                com.fenrilio.zhibo.util.ErrorLogger.logError("release发生异常");
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized on the VideoPlayer, so release threads started by quick successive play() or
     * suspend() calls release their players one at a time.
     */
    private synchronized void releasePlayer(KSYMediaPlayer player) {
        long t0 = System.currentTimeMillis();
        com.fenrilio.zhibo.util.ErrorLogger.log("Player:开始" + "release>>" + player.getDataSource());
        player.release();
        com.fenrilio.zhibo.util.ErrorLogger.log("Player:结束" + "release");
        com.fenrilio.zhibo.util.ErrorLogger.log("release耗时：" + (System.currentTimeMillis() - t0));
    }


    @Override
    public void onLogEvent(IMediaPlayer iMediaPlayer, String log) {
        com.fenrilio.zhibo.util.ErrorLogger.log("播放段onLogEvent" + log);
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // IO and timeout errors return before onFailed; every other code, listed or not, only adds
        // a log line and falls through. For example, what = -10008 logs its message, then the
        // what/extra line, then calls onFailed.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                com.fenrilio.zhibo.util.ErrorLogger.log("PlayVideo多媒体服务器出错");
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                com.fenrilio.zhibo.util.ErrorLogger.log("PlayVideo流媒体封装格式并不支持渐进播放");
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                // reload is skipped while paused, but onRetry is still called.
                reload();
                listener.onRetry();
                com.fenrilio.zhibo.util.ErrorLogger.log("PlayVideo文件或网络相关操作错误");
                return false;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                com.fenrilio.zhibo.util.ErrorLogger.log("PlayVideo操作超时");
                reload();
                listener.onRetry();
                return false;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                com.fenrilio.zhibo.util.ErrorLogger.log("PlayVideo未指定的播放器错误");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                com.fenrilio.zhibo.util.ErrorLogger.log("PlayVideo播放器不支持相应编码格式");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                com.fenrilio.zhibo.util.ErrorLogger.log("PlayVideo码流实际编码标准与文件描述不一致");
                break;
            case -10002:
                com.fenrilio.zhibo.util.ErrorLogger.log("DNS解析失败");
                break;
            case -10003:
                com.fenrilio.zhibo.util.ErrorLogger.log("创建socket失败");
                break;
            case -10004:
                com.fenrilio.zhibo.util.ErrorLogger.log("连接服务器失败");
                break;
            case -10005:
                com.fenrilio.zhibo.util.ErrorLogger.log("http请求返回400");
                break;
            case -10006:
                com.fenrilio.zhibo.util.ErrorLogger.log("http请求返回401");
                break;
            case -10007:
                com.fenrilio.zhibo.util.ErrorLogger.log("http请求返回403");
                break;
            case -10008:
                com.fenrilio.zhibo.util.ErrorLogger.log("http请求返回404");
                break;
            case -10009:
                com.fenrilio.zhibo.util.ErrorLogger.log("http请求返回4xx");
                break;
            case -10010:
                com.fenrilio.zhibo.util.ErrorLogger.log("http请求返回5xx");
                break;
            case -10011:
                com.fenrilio.zhibo.util.ErrorLogger.log("无效的媒体数据");
                break;
            case -10013:
                com.fenrilio.zhibo.util.ErrorLogger.log("不支持的音频编码类型");
                break;
            case -10001:
                com.fenrilio.zhibo.util.ErrorLogger.log("不支持的流媒体协议");
                break;
            case -10012:
                com.fenrilio.zhibo.util.ErrorLogger.log("不支持的视频编码类型");
                break;
        }
        // Reached by every code except IO and timeout, including codes absent from the switch.
        com.fenrilio.zhibo.util.ErrorLogger.log("直播错误：i->" + what + " i1->" + extra);
        listener.onFailed();
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Every code is logged first, and every branch returns false.
        com.fenrilio.zhibo.util.ErrorLogger.log("播放状态onInfo：" + what + " i1" + extra);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                com.fenrilio.zhibo.util.ErrorLogger.log("PlayVideo未指定的播放器信息");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                com.fenrilio.zhibo.util.ErrorLogger.log("PlayVideo视频开始渲染");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                com.fenrilio.zhibo.util.ErrorLogger.log("PlayVideo播放器开始缓存数据");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                com.fenrilio.zhibo.util.ErrorLogger.log("PlayVideo播放器缓存完毕:isLooping==>:" + iMediaPlayer.isLooping());
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                com.fenrilio.zhibo.util.ErrorLogger.log("PlayVideo此视频不能seek");
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                com.fenrilio.zhibo.util.ErrorLogger.log("PlayVideo已获得新的元数据");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                com.fenrilio.zhibo.util.ErrorLogger.log("PlayVideo视频复杂，解码器效率不足");
                break;
            case 50001:
                // The only info code with an effect beyond logging: it signals readiness the same
                // way onPrepared does.
                listener.onReady();
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                com.fenrilio.zhibo.util.ErrorLogger.log("PlayVideo视频封装有误");
                break;
            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                com.fenrilio.zhibo.util.ErrorLogger.log("PlayVideo读取字幕超时");
                break;
            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                com.fenrilio.zhibo.util.ErrorLogger.log("PlayVideo不支持此字幕");
                break;
            case 10002:
                com.fenrilio.zhibo.util.ErrorLogger.log("PlayVideo音频开始播放");
                break;
            case 10001:
                com.fenrilio.zhibo.util.ErrorLogger.log("PlayVideo视频方向改变");
                break;
            default:
                com.fenrilio.zhibo.util.ErrorLogger.log("未知的播放状态：" + what);
                break;
        }
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Reattaches a recreated surface to the current player; with no player, as before play()
        // or after suspend(), nothing happens and play() sets the display itself.
        if (mediaPlayer != null) {
            com.fenrilio.zhibo.util.ErrorLogger.log("Player:" + "surfaceCreated开始setDisplay");
            mediaPlayer.setDisplay(surfaceHolder);
            com.fenrilio.zhibo.util.ErrorLogger.log("Player:" + "surfaceCreated结束setDisplay");
            mediaPlayer.setScreenOnWhilePlaying(true);
            com.fenrilio.zhibo.util.ErrorLogger.log("Player:" + "surfaceCreated结束setScreenOnWhilePlaying");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The player stops using the destroyed surface here; surfaceCreated reattaches it when a
        // new one appears.
        if (mediaPlayer != null) {
            com.fenrilio.zhibo.util.ErrorLogger.log("Player:" + "开始setDisplayNull");
            mediaPlayer.setDisplay(null);
            com.fenrilio.zhibo.util.ErrorLogger.log("Player:" + "结束setDisplayNull");
        }
    }
}
