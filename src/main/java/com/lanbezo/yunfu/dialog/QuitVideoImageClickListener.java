/*
 * Handles the two buttons of a QuitVideoImageDialog by view id. Each one hides the overlay, calls
 * the matching callback method if a callback is set, then logs an event. Other ids are ignored.
 * Quit removes the window with its normal exit animation.
 */
package com.lanbezo.yunfu.dialog;

import android.view.View;

import com.lanbezo.jingshoumei.R;
import com.umeng.analytics.MobclickAgent;

class QuitVideoImageClickListener implements View.OnClickListener{
    final QuitVideoImageDialog dialog;

    QuitVideoImageClickListener(QuitVideoImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_quitVideo_continue) {
            dialog.hide();
            if (dialog.callback != null) {
                dialog.callback.onContinue();
            }
            MobclickAgent.onEvent(dialog.context, "quit_video_dialog_continue");
        } else if (v.getId() == R.id.dialog_quitVideo_quit) {
            dialog.hide();
            if (dialog.callback != null) {
                dialog.callback.onQuit();
            }
            MobclickAgent.onEvent(dialog.context, "quit_video_dialog_quit");
        }
    }
}
