/*
 * Dispatches the three buttons of a QuitVideoDialog by view id, reading and writing the dialog's
 * package-private fields. Continue hides the overlay, then calls onContinue. Quit clears the exit
 * animation, hides, then calls onQuit. More-sport calls onMoreSport at most once every ten seconds
 * and leaves the overlay open.
 */
package com.lanbezo.yunfu.dialog;

import android.view.View;
import android.widget.Toast;

import com.lanbezo.jingshoumei.R;
import com.umeng.analytics.MobclickAgent;

class QuitVideoClickListener implements View.OnClickListener {
    final QuitVideoDialog dialog;

    QuitVideoClickListener(QuitVideoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_quitVideo_continue:
                dialog.hide();
                if (dialog.callback != null) {
                    dialog.callback.onContinue();
                }
                MobclickAgent.onEvent(dialog.activity, "quit_video_dialog_continue_play");
                break;
            case R.id.dialog_quitVideo_quit:
                // Remove without the exit animation
                if (dialog.windowManager != null && dialog.layoutParams != null) {
                    dialog.layoutParams.windowAnimations = 0;
                    // The change has to reach the live window before removeView; otherwise the
                    // anim_view exit animation set in show would still play.
                    dialog.windowManager.updateViewLayout(dialog.view, dialog.layoutParams);
                }
                dialog.hide();
                if (dialog.callback != null) {
                    dialog.callback.onQuit();
                }
                MobclickAgent.onEvent(dialog.activity, "quit_video_dialog_click_quit");
                break;
            case R.id.dialog_btn_more_sport:
                // Unlike PauseDialog, the overlay stays on screen whatever the outcome here.
                if (dialog.callback != null) {
                    // Ignore repeated clicks within 10 seconds
                    if (System.currentTimeMillis() - dialog.lastMoreSportClickTime > 10000) {
                        // The time is stored on the dialog, so the ten-second window counts from
                        // the last accepted click across calls.
                        dialog.lastMoreSportClickTime = System.currentTimeMillis();
                        dialog.callback.onMoreSport();
                        MobclickAgent.onEvent(dialog.activity, "v3_quit_video_dialog_moresport");
                    } else {
                        Toast.makeText(dialog.activity, dialog.activity.getString(R.string.opening_ttjs2), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

    }
}
