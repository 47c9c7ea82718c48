/*
 * A standard Dialog that shows a QR-code image and a close button. BACK and the close button both
 * end by calling the optional ErrorDialogCallback.onDismiss. The image comes from AppConfig.qrCode
 * when it is set, or from a string resource otherwise, and is loaded through Universal Image
 * Loader.
 */
package com.lanbezo.yunfu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.util.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class ErrorDialog extends Dialog {
    ErrorDialogCallback callback;
    Context context;

    public ErrorDialog(Context context, int style) {
        super(context, style);
        this.context = context;
    }

    public void setCallback(ErrorDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onBackPressed() {
        // The superclass call cancels the dialog first; the callback runs afterwards.
        super.onBackPressed();
        if (callback != null) {
            callback.onDismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the first show, so the show event logged at the end is counted once per
        // instance, not on every show.
        setContentView(R.layout.dialog_error);
        ImageView imageView = (ImageView) this.findViewById(R.id.erweima);
        // Only a null qrCode falls back to the bundled erweima string.
        String erweima = AppConfig.qrCode == null ? (context.getString(R.string.erweima)) : AppConfig.qrCode;
        ImageLoader.getInstance().displayImage(erweima, imageView);
        Button close = (Button) this.findViewById(R.id.close);
        close.setOnClickListener(new ErrorDialogClickListener(this));
        MobclickAgent.onEvent(context, "error_dialog_show");
    }
}
