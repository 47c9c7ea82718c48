/*
 * Handles the error dialog's close button: it dismisses the dialog, logs a quit event, then calls
 * onDismiss, the same callback that BACK triggers.
 */
package com.lanbezo.yunfu.dialog;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ErrorDialogClickListener implements View.OnClickListener{
    final ErrorDialog dialog;

    ErrorDialogClickListener(ErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MobclickAgent.onEvent(dialog.context, "error_dialog_quit");
        if (dialog.callback != null) {
            dialog.callback.onDismiss();
        }
    }
}
