/*
 * Callback contract through which a key event is passed to a single listener.
 */
package com.lanbezo.yunfu.view;

import android.view.KeyEvent;

public interface KeyEventListener {
    void onKeyEvent(KeyEvent event);
}
