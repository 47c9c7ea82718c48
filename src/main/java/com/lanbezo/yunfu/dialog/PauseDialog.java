/*
 * Shows a full-screen pause overlay over an Activity, with a continue button and a more-sport
 * button, and serves as the click listener for both. BACK arrives through PauseDialogKeyListener
 * on the WukongLayout, which reads the package-private activity and callback fields. Continue and
 * BACK both hide the overlay and call onContinue. More-sport hides it and calls onMoreSport at
 * most once every ten seconds, showing a toast for clicks inside that window. show and hide add
 * and remove the view through the WindowManager, and shown keeps them paired.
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
import android.widget.Toast;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.view.WukongLayout;
import com.umeng.analytics.MobclickAgent;

public class PauseDialog implements View.OnClickListener{
    private boolean shown;

    private WindowManager windowManager;

    private View view;

    Activity activity;

    PauseDialogCallback callback;

    /**
     * Starts at 0, so the first more-sport click passes the ten-second check.
     */
    private long lastMoreSportClickTime;

    public PauseDialog(Activity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        view = View.inflate(activity, R.layout.dialog_pause, null);
        WukongLayout layout = (WukongLayout)view.findViewById(R.id.layout);
        TextView continueButton = (TextView)view.findViewById(R.id.dialog_pause_btn);
        LinearLayout moreSportButton = (LinearLayout)view.findViewById(R.id.dialog_btn_more_sport);
        TextView prompt = (TextView)view.findViewById(R.id.dialog_prompt);
        // The prompt string is parsed as HTML, so its markup is shown as formatting.
        prompt.setText(Html.fromHtml(activity.getResources().getString(R.string.dialog_more_sport)));
        moreSportButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        layout.setOnKeyDownListen(new PauseDialogKeyListener(this));
    }

    public void show() {
        // Stored here because hide removes the view through this window manager.
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Sets the animation style used when the window is added and removed.
        layoutParams.windowAnimations = R.style.anim_view;
        layoutParams.x = 0;
        layoutParams.y = 0;
        // The show event is logged only when the add succeeds; a failed add leaves shown false.
        if (!shown) {
            try {
                windowManager.addView(view, layoutParams);
                shown = true;
                MobclickAgent.onEvent(activity, "pause_dialog_show");
            } catch (Exception e) {
                shown = false;
            }
        }
    }

    public void setCallback(PauseDialogCallback callback) {
        this.callback = callback;
    }


    public void hide() {
        if (view != null && shown) {
            try {
                windowManager.removeView(view);
                shown = false;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from views with other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.dialog_pause_btn:
                MobclickAgent.onEvent(activity, "pause_dialog_continue_play");
                hide();
                if (callback != null) {
                    callback.onContinue();
                }
                break;
            case R.id.dialog_btn_more_sport:
                // The overlay is hidden before the throttle check, so a throttled click still
                // closes it and only shows the toast.
                hide();
                if (callback != null) {
                    // Ignore repeated clicks within 10 seconds
                    if (System.currentTimeMillis() - lastMoreSportClickTime > 10000) {
                        // For example, a click 15000 ms after the last accepted one passes and
                        // resets the time. A click after 9000 ms shows the toast and leaves the
                        // time unchanged, so the window counts from the last accepted click.
                        lastMoreSportClickTime = System.currentTimeMillis();
                        callback.onMoreSport();
                        MobclickAgent.onEvent(activity, "v3_pause_dialog_more_sport");
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.opening_ttjs2), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

    }
}
