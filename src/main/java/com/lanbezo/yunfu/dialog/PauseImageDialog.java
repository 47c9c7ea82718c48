/*
 * Shows a full-screen pause overlay with an image and a single continue button. That button holds
 * focus and carries both the click listener and a View.OnKeyListener for BACK, so no WukongLayout
 * is involved. The bitmap is set into the image view inside show, before the window is added, and
 * is recycled in hide after the window is removed. The listeners reach the package-private context
 * and callback fields.
 */
package com.lanbezo.yunfu.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.util.DisplayOptions;
import com.umeng.analytics.MobclickAgent;

/**
 * Image version of the pause overlay. The image is loaded on each show and released on hide.
 */
public class PauseImageDialog {
    private boolean shown;

    private WindowManager windowManager;

    Context context;

    PauseImageCallback callback;

    private View view;

    private ImageView imageView;

    public PauseImageDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        view = View.inflate(context, R.layout.dialog_pause2, null);
        TextView continueButton = (TextView)view.findViewById(R.id.dialog_pause_btn);
        imageView = (ImageView)view.findViewById(R.id.dialog_pause_image);
        // A View.OnKeyListener only sees keys while its view has focus, so BACK is handled here
        // only while this button keeps focus.
        continueButton.requestFocus();
        continueButton.setOnClickListener(new PauseImageClickListener(this));
        continueButton.setOnKeyListener(new PauseImageKeyListener(this));
    }

    public void show() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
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
        // A repeated show skips both the add and the image reload.
        if (!shown) {
            try {
                // The load is inside the try: if it throws, addView is skipped and shown stays
                // false.
                DisplayOptions.setBitmapResource(imageView, context, R.drawable.dialog_pause_girl);
                windowManager.addView(view, layoutParams);
                shown = true;
                MobclickAgent.onEvent(context, "pause_dialog_show");
            } catch (Exception e) {
                shown = false;
            }
        }
    }

    public void setCallback(PauseImageCallback callback) {
        this.callback = callback;
    }


    public void hide() {
        // Does nothing when the overlay is not shown, so the image is recycled at most once per
        // successful show.
        if (view != null && shown) {
            try {
                windowManager.removeView(view);
                shown = false;
                // Runs only after a successful remove; the next show loads the image again.
                DisplayOptions.recycleImageView(imageView);
            } catch (Exception e) {
            }
        }
    }
}
