/*
 * Receives the continue choice from a PauseImageDialog, made through its button or BACK.
 */
package com.lanbezo.yunfu.dialog;

public interface PauseImageCallback {
    void onContinue();
}
