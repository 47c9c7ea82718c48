/*
 * Shows a full-screen overlay with a progress bar and percentage text for a running download. The
 * constructor inflates the view, logs a show event, attaches DownloadProgressKeyListener for BACK
 * and looks up the bar and the text. The caller then pushes values through setProgress, which
 * changes only the widgets and works whether or not the overlay is on screen. show and hide add
 * and remove the view through the WindowManager, and the shown flag keeps them paired.
 */
package com.lanbezo.yunfu.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.view.WukongLayout;
import com.umeng.analytics.MobclickAgent;

public class DownloadProgressDialog {
    View view;

    Context context;

    private WindowManager windowManager;

    private boolean shown;

    /**
     * Stays null when the context is null, which makes setProgress do nothing.
     */
    private ProgressBar progressBar;

    private TextView progressText;

    public DownloadProgressDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        if (context != null) {
            view = View.inflate(context, R.layout.dialog_videoloading, null);
            // Logged at construction, not in show.
            MobclickAgent.onEvent(context, "downloadVideo_downloading_show");

            WukongLayout layout = (WukongLayout) view.findViewById(R.id.layout);
            layout.setOnKeyDownListen(new DownloadProgressKeyListener(this));

            progressBar = (ProgressBar) view.findViewById(R.id.downloadvideo_progress_bar);
            // Values are percentages: a value of 45 fills 45 of the 100 steps.
            progressBar.setMax(100);
            progressText = (TextView) view.findViewById(R.id.downloadvideo_progress);
        }
    }

    public void show() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.x = 0;
        layoutParams.y = 0;

        // Prevents adding the same view twice; a failed add leaves shown false.
        if (!shown) {
            try {
                windowManager.addView(view, layoutParams);
                shown = true;
            } catch (Exception e) {
                shown = false;
            }
        }

    }

    /**
     * The value is passed on unchecked. The bar clamps it to 0..100, while the text shows the raw
     * number formatted into downloadvideo_loading_progress. For example, 45 puts the bar at 45 and
     * the number 45 in the text.
     */
    public void setProgress(int progress) {
        if (progressBar != null && progressText != null) {
            progressBar.setProgress(progress);
            progressText.setText(context.getString(R.string.downloadvideo_loading_progress, progress));
        }
    }

    public void hide() {
        // Removing the view leaves the bar and text as they were, so a later show picks up from
        // the last value.
        if (view != null && shown) {
            try {
                windowManager.removeView(view);
                shown = false;
            } catch (Exception e) {
            }
        }
    }

}
