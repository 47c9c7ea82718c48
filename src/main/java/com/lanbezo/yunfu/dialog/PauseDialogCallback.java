/*
 * Receives the choice made on a PauseDialog: continue, from its button or BACK, or more sport.
 */
package com.lanbezo.yunfu.dialog;

public interface PauseDialogCallback {
    void onContinue();

    void onMoreSport();
}
