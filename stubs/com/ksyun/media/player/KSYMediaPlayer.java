package com.ksyun.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Stand-in for the player vendor's KSYMediaPlayer, whose SDK no registry here serves: only the
 * members VideoPlayer calls, played by android.media.MediaPlayer. Each platform callback reaches
 * the matching listener with this player as its argument.
 */
public class KSYMediaPlayer implements IMediaPlayer {
    /** What reload reports, in place of a second prepared, once the stream plays again. */
    private static final int INFO_RELOADED = 50001;

    private final MediaPlayer player = new MediaPlayer();
    private String dataSource;
    private SurfaceHolder display;
    private boolean reloading;
    private OnInfoListener infoListener;

    public static class Builder {
        public Builder(Context context) {
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer();
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        player.setOnPreparedListener(mp -> {
            if (reloading) {
                reloading = false;
                player.start();
                infoListener.onInfo(this, INFO_RELOADED, 0);
            } else {
                listener.onPrepared(this);
            }
        });
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        player.setOnCompletionListener(mp -> listener.onCompletion(this));
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener((mp, percent) -> listener.onBufferingUpdate(this, percent));
    }

    public void setOnErrorListener(OnErrorListener listener) {
        player.setOnErrorListener((mp, what, extra) -> listener.onError(this, what, extra));
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
        player.setOnInfoListener((mp, what, extra) -> listener.onInfo(this, what, extra));
    }

    /** The platform player writes no log events: the listener is never called. */
    public void setOnLogEventListener(OnLogEventListener listener) {
    }

    /** The platform player has no buffer limit to set. */
    public void setBufferTimeMax(float seconds) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    public void setDataSource(String url) throws IOException {
        dataSource = url;
        player.setDataSource(url);
    }

    public String getDataSource() {
        return dataSource;
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        player.setDisplay(holder);
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void reset() {
        player.reset();
    }

    public void release() {
        player.release();
    }

    @Override
    public boolean isLooping() {
        return player.isLooping();
    }

    /** Plays url again on this player; reset drops what was buffered, so flush needs nothing more. */
    public void reload(String url, boolean flush) {
        reloading = true;
        player.reset();
        try {
            setDataSource(url);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        player.setDisplay(display);
        player.prepareAsync();
    }
}
