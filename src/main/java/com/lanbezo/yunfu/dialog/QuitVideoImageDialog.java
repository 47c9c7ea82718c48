/*
 * Shows a full-screen quit-confirmation overlay with an image and continue and quit buttons, which
 * share one QuitVideoImageClickListener. BACK goes through QuitVideoImageKeyListener on the
 * WukongLayout. The bitmap is loaded once, in initView, and kept across every show and hide. show
 * builds new layout params on each call and adds the view; hide removes it, with shown keeping the
 * two paired.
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
import com.lanbezo.yunfu.view.WukongLayout;
import com.umeng.analytics.MobclickAgent;

public class QuitVideoImageDialog {

    View view;

    Context context;

    /**
     * Created before the constructor body runs, so it exists when initView attaches it to both
     * buttons.
     */
    private View.OnClickListener clickListener = new QuitVideoImageClickListener(this);

    private boolean shown;

    private WindowManager windowManager;

    QuitVideoImageCallback callback;

    private ImageView imageView;

    private WindowManager.LayoutParams layoutParams;

    public QuitVideoImageDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        view = View.inflate(context, R.layout.dialog_quit_video2, null);
        WukongLayout keyEventListenerLayout = (WukongLayout) view.findViewById(R.id.dialog_quitVideo_layout);
        imageView = (ImageView) view.findViewById(R.id.dialog_quitVideo_image);
        // Loaded once at construction, unlike PauseImageDialog, which reloads its image on each
        // show.
        DisplayOptions.setBitmapResource(imageView, context, R.drawable.dialog_quit_video_boy);
        keyEventListenerLayout.setOnKeyDownListen(new QuitVideoImageKeyListener(this));
        TextView continueButton = (TextView) view.findViewById(R.id.dialog_quitVideo_continue);
        TextView quitButton = (TextView) view.findViewById(R.id.dialog_quitVideo_quit);
        continueButton.setOnClickListener(clickListener);
        quitButton.setOnClickListener(clickListener);
    }

    public void show() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // The exit animation also plays on quit here, since no path clears it.
        layoutParams.windowAnimations = R.style.anim_view;
        layoutParams.x = 0;
        layoutParams.y = 0;
        // Prevents adding the same view twice; a failed add leaves shown false.
        if (!shown) {
            try {
                windowManager.addView(view, layoutParams);
                shown = true;
                MobclickAgent.onEvent(context, "quit_video_dialog_show");
            } catch (Exception e) {
                shown = false;
            }
        }
    }

    public void setCallback(QuitVideoImageCallback callback) {
        this.callback = callback;
    }


    public void hide() {
        if (view != null && shown) {
            try {
                windowManager.removeView(view);
                shown = false;
            } catch (Exception e) {
                // A failed remove keeps shown true, so a later hide can try again.
                shown = true;
            }
        }
    }
}
