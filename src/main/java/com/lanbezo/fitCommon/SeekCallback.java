package com.lanbezo.fitCommon;

/**
 * Told by PlayerController when a rewind or fast-forward key is first pressed and when it is
 * released.
 */
public interface SeekCallback {

    /**
     * Called once for each press; repeats while the key is held do not call it again.
     */
    void onRewindStart();

    void onRewindEnd();

    void onFastForwardStart();

    void onFastForwardEnd();
}
