/*
 * Receives the choice made on a QuitVideoDialog: continue, quit or more sport.
 */
package com.lanbezo.yunfu.dialog;

public interface QuitVideoCallback {
    public void onContinue();
    public void onQuit();
    public void onMoreSport();
}
