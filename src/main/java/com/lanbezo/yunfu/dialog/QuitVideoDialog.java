/*
 * Shows a full-screen quit-confirmation overlay over an Activity with continue, quit and
 * more-sport buttons, which share one QuitVideoClickListener. BACK is handled by
 * QuitVideoKeyListener on the WukongLayout. Fields the listeners need are package-private: the
 * quit button uses windowManager and layoutParams to drop the exit animation, and the more-sport
 * throttle time is kept here. show builds new layout params on each call and adds the view; hide
 * removes it, with shown keeping the two paired.
 */
package com.lanbezo.yunfu.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.view.WukongLayout;
import com.umeng.analytics.MobclickAgent;

public class QuitVideoDialog {
    View view;

    Activity activity;

    /**
     * Created in the field initializer, which runs before the constructor body, so it already
     * exists when initView attaches it.
     */
    private View.OnClickListener clickListener = new QuitVideoClickListener(this);

    private boolean shown;

    WindowManager windowManager;

    /**
     * Replaced on every show call; the quit button sets its animation to zero and pushes it to the
     * window.
     */
    WindowManager.LayoutParams layoutParams;

    QuitVideoCallback callback;

    /**
     * Starts at 0, so the first more-sport click passes the throttle.
     */
    long lastMoreSportClickTime;

    public QuitVideoDialog(Activity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        view = View.inflate(activity, R.layout.dialog_quit_video, null);
        WukongLayout keyEventListenerLayout = (WukongLayout) view.findViewById(R.id.dialog_quitVideo_layout);
        TextView prompt = (TextView)view.findViewById(R.id.dialog_prompt);
        // Parsed as HTML, so markup in the string is shown as formatting.
        prompt.setText(Html.fromHtml(activity.getResources().getString(R.string.dialog_more_sport)));
        keyEventListenerLayout.setOnKeyDownListen(new QuitVideoKeyListener(this));
        LinearLayout moreSportButton = (LinearLayout) view.findViewById(R.id.dialog_btn_more_sport);
        TextView continueButton = (TextView) view.findViewById(R.id.dialog_quitVideo_continue);
        TextView quitButton = (TextView) view.findViewById(R.id.dialog_quitVideo_quit);
        moreSportButton.setOnClickListener(clickListener);
        continueButton.setOnClickListener(clickListener);
        quitButton.setOnClickListener(clickListener);
    }

    public void show() {
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // The quit button clears this before removing the window; continue and BACK keep it.
        layoutParams.windowAnimations = R.style.anim_view;
        layoutParams.x = 0;
        layoutParams.y = 0;
        // Prevents adding the same view twice; a failed add leaves shown false.
        if (!shown) {
            try {
                windowManager.addView(view, layoutParams);
                shown = true;
                // The show event is counted only after a successful add.
                MobclickAgent.onEvent(activity, "quit_video_dialog_show");
            } catch (Exception e) {
                shown = false;
            }
        }
    }

    public void setCallback(QuitVideoCallback callback) {
        this.callback = callback;
    }


    public void hide() {
        if (view != null && shown) {
            try {
                windowManager.removeView(view);
                shown = false;
            } catch (Exception e) {
                // A failed remove keeps shown true, so a later hide tries again.
                shown = true;
            }
        }
    }
}
