/*
 * Builds a full-screen overlay that offers to download a video. The overlay has one of three
 * states, fixed at construction: low memory, not yet downloaded, or already downloaded. The
 * constructor inflates the view and attaches a click listener and a back-key listener, and both
 * read the package-private lowMemory, loaded, view and context fields. show adds the view through
 * the WindowManager, hide removes it, and the shown flag keeps those calls paired. startDownload
 * is reached from the click listener: it queues the task, notifies the callback and hides the
 * overlay.
 */
package com.lanbezo.yunfu.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.model.DownloadTask;
import com.lanbezo.yunfu.util.DownloadManager;
import com.lanbezo.yunfu.view.WukongLayout;
import com.umeng.analytics.MobclickAgent;

public class DownloadDialog {
    /**
     * Optional; startDownload notifies it only after the task has been handed to DownloadManager.
     */
    private DownloadDialogCallback callback;

    View view;

    Context context;

    private WindowManager windowManager;

    /**
     * True only between a successful addView and a successful removeView, so extra show or hide
     * calls do nothing.
     */
    private boolean shown;

    /**
     * Read by both listeners: when true, the click starts a download and analytics use the
     * low-memory event names.
     */
    boolean lowMemory = false;

    /**
     * When true and lowMemory is false, the overlay shows the already-downloaded text and image,
     * and the click listener then does nothing.
     */
    boolean loaded = false;

    private DownloadTask task;

    public DownloadDialog(Context context, boolean lowMemory, boolean loaded, DownloadTask task) {
        this.loaded = loaded;
        this.context = context;
        this.task = task;
        this.lowMemory = lowMemory;
        initView();
    }

    private void initView() {
        // With a null context no view is built, so hide finds view null and returns without
        // acting.
        if (context != null) {
            if (lowMemory) {
                view = View.inflate(context, R.layout.dialog_oom, null);
                Button downloadButton = (Button) view.findViewById(R.id.downloadvideo_button);
                // Focus goes to the button so that key presses reach it without any navigation
                // first.
                downloadButton.requestFocus();
                downloadButton.setOnClickListener(new DownloadDialogClickListener(this));
            } else {
                view = View.inflate(context, R.layout.dialog_videoload, null);
                TextView textView = (TextView) view.findViewById(R.id.downloadvideo);
                ImageView imageView = (ImageView) view.findViewById(R.id.downloadvideo_pic);
                Button button = (Button) view.findViewById(R.id.downloadvideo_button);
                // For the downloaded state only the text, picture and button label change; the
                // same click listener is still attached.
                if (loaded) {
                    textView.setText(context.getResources().getString(R.string.downloadvideo_loaded));
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.loaded));
                    button.setText(context.getResources().getString(R.string.downloadvideo_loaded_button));
                }
                button.requestFocus();
                button.setOnClickListener(new DownloadDialogClickListener(this));
            }
            // Both layouts must contain a WukongLayout with id layout; the BACK key is handled
            // through its listener, not the buttons.
            WukongLayout layout = (WukongLayout) view.findViewById(R.id.layout);
            layout.setOnKeyDownListen(new DownloadDialogKeyListener(this));
        }
    }

    /**
     * The order matters: the task is queued first, the callback runs second, and the overlay is
     * removed last.
     */
    final void startDownload() {
        DownloadManager.getInstance().startDownload(task);
        if (callback != null) {
            callback.onDownload();
        }
        hide();
    }

    public void show() {
        // The window manager and parameters are rebuilt on every call; hide removes the view
        // through the window manager stored here.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Assigning replaces all flags, so the window stays focusable and gets key events, while
        // keeping apart from the input method.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.x = 0;
        layoutParams.y = 0;
        // This guard stops the same view from being added twice, which addView would reject.
        if (!shown) {
            try {
                windowManager.addView(view, layoutParams);
                shown = true;
                if (lowMemory) {
                    MobclickAgent.onEvent(context, "downloadVideo_low_memory_show");
                } else if (!loaded) {
                    MobclickAgent.onEvent(context, "downloadVideo_unload_show");

                }
            } catch (Exception e) {
                // A failed add leaves the overlay marked hidden, so a later show can try again.
                shown = false;
            }
        }
    }

    public void setCallback(DownloadDialogCallback callback) {
        this.callback = callback;
    }

    public void hide() {
        // An exception from removeView is swallowed and leaves shown true.
        if (view != null && shown) {
            try {
                windowManager.removeView(view);
                shown = false;
            } catch (Exception e) {
            }
        }
    }
}
