package com.lanbezo.yunfu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * Root of the overlay dialogs: every key event that reaches it is handed to the listener first,
 * since an overlay added to the window manager has no Dialog to route Back.
 */
public class WukongLayout extends RelativeLayout {
    private KeyEventListener keyListener;

    public WukongLayout(Context context) {
        super(context);
    }

    public WukongLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyDownListen(KeyEventListener listener) {
        keyListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyListener != null) {
            // The listener is only told about the event; normal dispatch still runs afterwards,
            // whatever the listener does.
            keyListener.onKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }
}
