/*
 * Receives the choice made on a QuitVideoImageDialog: continue or quit.
 */
package com.lanbezo.yunfu.dialog;

public interface QuitVideoImageCallback {
    public void onContinue();
    public void onQuit();
}
