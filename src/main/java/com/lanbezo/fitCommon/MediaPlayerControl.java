package com.lanbezo.fitCommon;

/**
 * What PlayerController drives: playback, position and buffering of the video view.
 */
public interface MediaPlayerControl {

    void start();

    void pause();

    int getDuration();

    int getCurrentPosition();

    /**
     * The target position is in milliseconds.
     */
    void seekTo(int msec);

    boolean isPlaying();

    int getBufferPercentage();
}
