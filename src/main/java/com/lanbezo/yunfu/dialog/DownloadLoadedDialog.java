/*
 * Shows a full-screen overlay saying the video is already downloaded; BACK closes it through
 * DownloadLoadedKeyListener, which reads the package-private view and context fields. The show
 * event is logged when the constructor builds the view, not when show runs. A dialog that is built
 * but never shown is still counted. show and hide add and remove the view through the
 * WindowManager, and the shown flag makes repeated calls do nothing.
 */
package com.lanbezo.yunfu.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.view.WukongLayout;
import com.umeng.analytics.MobclickAgent;

public class DownloadLoadedDialog {
    View view;

    Context context;

    private WindowManager windowManager;

    private boolean shown;

    public DownloadLoadedDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        if (context != null) {
            view = View.inflate(context, R.layout.dialog_videoloaded, null);
            // Logged once per instance, whether show is then called several times or never.
            MobclickAgent.onEvent(context, "downloadVideo_downloaded_show");

            WukongLayout layout = (WukongLayout) view.findViewById(R.id.layout);

            layout.setOnKeyDownListen(new DownloadLoadedKeyListener(this));

        }
    }

    public void show() {
        // Stored here because hide removes the view through this same window manager.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        // This is the only flag set, so the window stays focusable and BACK reaches it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.x = 0;
        layoutParams.y = 0;
        // Guards against adding the same view twice; a failed add leaves shown false.
        if (!shown) {
            try {
                windowManager.addView(view, layoutParams);
                shown = true;
            } catch (Exception e) {
                shown = false;
            }
        }

    }

    public void hide() {
        // A failed remove is ignored and shown stays true.
        if (view != null && shown) {
            try {
                windowManager.removeView(view);
                shown = false;
            } catch (Exception e) {
            }
        }
    }

}
