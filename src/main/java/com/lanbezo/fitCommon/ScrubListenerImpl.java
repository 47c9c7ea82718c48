/*
 * Keeps BasePlayerActivity's rewind and fast-forward timers from the controller's scrub callbacks,
 * which playUrl installs. Each start stores the current time. Each end folds the span into its
 * total through TimeUtil.addElapsed and clears the start. Both forward to the matching abstract
 * hook, and getPlayTime subtracts the two totals.
 */
package com.lanbezo.fitCommon;

import android.util.Log;

class ScrubListenerImpl implements SeekCallback {

    final BasePlayerActivity activity;

    ScrubListenerImpl(BasePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewindEnd() {
        Log.v("robin", "onRewEnd");
        activity.totalRewindTime = TimeUtil.addElapsed(activity.totalRewindTime, activity.rewindStartTime);
        // A start of 0 marks that no rewind is in progress.
        activity.rewindStartTime = 0;
        activity.onRewindEnded();
    }

    @Override
    public void onFastForwardEnd() {
        Log.v("robin", "onFfwdEnd");
        activity.totalFastForwardTime = TimeUtil.addElapsed(activity.totalFastForwardTime, activity.fastForwardStartTime);
        activity.fastForwardStartTime = 0;
        activity.onFastForwardEnded();
    }

    @Override
    public void onRewindStart() {
        activity.rewindStartTime = System.currentTimeMillis();
        Log.v("robin", "onRewStart");
        activity.onRewindStarted();
    }

    @Override
    public void onFastForwardStart() {
        activity.fastForwardStartTime = System.currentTimeMillis();
        Log.v("robin", "onFfwdStart");
        activity.onFastForwardStarted();
    }

}
