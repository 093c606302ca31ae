package com.ksyun.media.player;

/**
 * Stand-in for the player vendor's IMediaPlayer, whose SDK no registry here serves: only what
 * VideoPlayer uses. KSYMediaPlayer implements it on android.media.MediaPlayer.
 */
public interface IMediaPlayer {
    boolean isLooping();

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnLogEventListener {
        void onLogEvent(IMediaPlayer mp, String log);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }
}
