/*
 * Handles the continue button of a PauseImageDialog: it logs the continue event, removes the
 * overlay, then calls onContinue when a callback is set.
 */
package com.lanbezo.yunfu.dialog;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class PauseImageClickListener implements View.OnClickListener{
    final PauseImageDialog dialog;

    PauseImageClickListener(PauseImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(dialog.context, "pause_dialog_continue_play");
        dialog.hide();
        if (dialog.callback != null) {
            dialog.callback.onContinue();
        }
    }
}
