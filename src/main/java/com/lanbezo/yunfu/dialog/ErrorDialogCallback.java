/*
 * Lets a caller react when an ErrorDialog is closed by BACK or by its close button.
 */
package com.lanbezo.yunfu.dialog;

public interface ErrorDialogCallback {
    public void onDismiss();
}
