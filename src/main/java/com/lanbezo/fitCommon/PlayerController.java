/*
 * Provides a floating media-control bar, drawn in its own panel window, that sits over an anchor
 * view and drives a MediaPlayerControl. The constructor builds the window parameters and a window
 * created by reflection, with this view as its content. setAnchorView inflates the controller
 * layout and binds the seek bar and time labels, and setMediaPlayer must run before key or touch
 * events arrive, because those handlers call the player without a null check. show adds the window
 * and starts progress refresh through ControllerHandler, and hide removes it. SeekBarListener and
 * the D-pad keys move the seek bar on a 0 to 1000 scale that maps onto the player's duration.
 */
package com.lanbezo.fitCommon;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.Formatter;
import java.util.Locale;

public class PlayerController extends FrameLayout {
    /**
     * The window is positioned against this view; while it is null, show adds nothing and hide
     * removes nothing.
     */
    private View anchorView;
    private View controllerView;
    /**
     * The controller window is added through this manager in show and removed in hide.
     */
    WindowManager windowManager;
    /**
     * Built once by initLayoutParams; updateWindowPosition rewrites width, x and y before each
     * add.
     */
    android.view.WindowManager.LayoutParams layoutParams;

    /**
     * Set through setMediaPlayer and read directly by ControllerHandler and SeekBarListener.
     */
    MediaPlayerControl mediaPlayer;

    private Context context;

    // 播放跳转时候显示时间的控件
    TextView currentTimeView;
    // 视频总时长的控件
    private TextView totalTimeView;
    // 视频时间的滑动条
    private SeekBar seekBar;

    /**
     * Obtained by reflection in createWindow and null if that failed, in which case show adds
     * nothing, and hide and onTouchEvent return early.
     */
    private Window window;
    /**
     * The window's top view: it is what gets added to and removed from the window manager, and it
     * carries the touch listener.
     */
    View decorView;

    // 正在跳转过程之中
    boolean dragging;
    private TextView titleView;

    /**
     * Optional listener told when a D-pad rewind or fast-forward starts and ends.
     */
    private SeekCallback seekCallback;

    /**
     * setAnchorView moves this listener from the previous anchor to the new one.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new AnchorLayoutChangeListener(this);

    /**
     * Installed on decorView in initWindow.
     */
    private OnTouchListener touchListener = new DecorTouchListener(this);

    // 跳转的监听
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);

    // 快进快退的计数器
    private int ffCount = 0;
    /**
     * Cleared once onRewindStart has been reported for a press and set again on key-up, so a held
     * key reports its start only once.
     */
    private boolean canRewind = true;
    /**
     * The same once-per-press flag for fast-forward.
     */
    private boolean canForward = true;

    public PlayerController(Context context) {
        super(context);
        this.context = context;
        initLayoutParams();
        initWindow();
    }

    /**
     * Configures the reflected window with no title, the action-bar feature, the decor touch
     * listener, this view as content, a transparent background and volume keys routed to the music
     * stream. All of it is skipped if createWindow produced no window.
     */
    private void initWindow() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        createWindow();

        if (window != null) {
            window.setWindowManager(windowManager, null, null);
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.requestFeature(Window.FEATURE_ACTION_BAR);
            decorView = window.getDecorView();
            if (decorView != null) {
                decorView.setOnTouchListener(touchListener);
            }
            // Making this view the window's content is what routes the window's key and touch
            // events into dispatchKeyEvent and onTouchEvent below.
            window.setContentView(this);
            window.setBackgroundDrawableResource(android.R.color.transparent);

            window.setVolumeControlStream(AudioManager.STREAM_MUSIC);

            // Focus is taken so that D-pad and media keys reach dispatchKeyEvent.
            setFocusable(true);
            setFocusableInTouchMode(true);
            setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            requestFocus();
        }
    }

    // 控制栏窗体的参数
    private void initLayoutParams() {
        // Describes a translucent application panel pinned to the top at full height;
        // updateWindowPosition fills in width, x and y later.
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.x = 0;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the panel reach the windows behind it, and
        // FLAG_SPLIT_TOUCH lets one gesture be split across windows.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_SPLIT_TOUCH
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.token = null;
        layoutParams.windowAnimations = 0;
    }

    /**
     * Returns the step for each D-pad seek event, growing as a press goes on: ffCount is
     * incremented and capped at 80, then the step is ffCount*ffCount/320 truncated plus 1. After
     * resetFfCount sets 10, the next call gives 121/320 = 0, so a step of 1; at the cap, 6400/320
     * = 20, so a step of 21.
     */
    private int getFFcoefficient() {
        ffCount++;
        if (ffCount > 80) {
            ffCount = 80;
        }
        return (int)(ffCount * ffCount / (double)320) + 1;
    }

    /**
     * Formats milliseconds as mm:ss, or h:mm:ss once an hour is reached, dropping the sub-second
     * part; e.g. 3725000 gives 1:02:05 and 65000 gives 01:05. It uses formatBuilder and formatter,
     * so it must not run before bindViews has created them.
     */
    final String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The formatter appends to formatBuilder, so the buffer is emptied first; otherwise each
        // result would include all the earlier ones.
        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * The buffer behind formatter; bindViews creates both, once for each inflated controller view.
     */
    StringBuilder formatBuilder;
    Formatter formatter;

    // 显示进度对应的视频时间
    private void updateCurrentTime(int progress) {
        if (currentTimeView != null) {
            // Converts a 0 to 1000 progress value to ms in integer steps that truncate to whole
            // tenths of a second; e.g. duration 120000 and progress 250 give 1200*250 = 300000,
            // /1000 = 300, *100 = 30000. Only the label changes here; the player does not seek.
            int seekTime = mediaPlayer.getDuration() / 100 * progress / 1000 * 100;
            currentTimeView.setText(formatTime(seekTime));
        }
    }

    // 根据锚点视图计算窗体位置
    final void updateWindowPosition() {
        if (decorView != null && anchorView != null) {
            int location[] = new int[2];
            anchorView.getLocationOnScreen(location);

            decorView.measure(MeasureSpec.makeMeasureSpec(anchorView.getWidth(),
                    MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(anchorView.getHeight(),
                            MeasureSpec.AT_MOST));

            layoutParams.width = anchorView.getWidth();
            layoutParams.x = location[0] + (anchorView.getWidth() - layoutParams.width) / 2;
            layoutParams.y = location[1] + anchorView.getHeight() - decorView.getMeasuredHeight();
        }
    }

    /**
     * Refreshes the seek bar, the buffer bar and both time labels from the player, and returns the
     * position in ms. While dragging, or with no player set, it returns 0 and changes nothing, so
     * a drag in progress is not overwritten.
     */
    final int updateProgress() {
        int position = 0;
        if (mediaPlayer != null && !dragging) {
            position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            if (seekBar != null) {
                if (duration > 0) {
                    // Whole seconds on a 0 to 1000 scale, e.g. 30 s of a 120 s video gives 250; a
                    // video under 1 s counts as 1 s.
                    long pos = 1000L * (position / 1000) / Math.max(1, duration / 1000);
                    seekBar.setProgress((int)pos);
                }

                int percent = mediaPlayer.getBufferPercentage();
                // The buffer percentage of 0 to 100 is scaled by 10 to match the maximum of 1000
                // set in bindViews, e.g. 45% becomes 450.
                seekBar.setSecondaryProgress(percent * 10);
            }

            if (totalTimeView != null) {
                totalTimeView.setText(formatTime(duration));
            }

            if (currentTimeView != null) {
                currentTimeView.setText(formatTime(position));
            }
        }

        return position;
    }

    /**
     * Moves the bar back by one accelerated step and shows the matching time without seeking the
     * player. The first event of a press enters drag mode through onStartTrackingTouch, which also
     * stops progress refresh from overwriting the bar. SeekBar clamps a result below 0.
     */
    private void seekBackward() {
        if (seekBar != null) {
            if (!dragging && seekBarListener != null && seekBar != null) {
                seekBarListener.onStartTrackingTouch(seekBar);
            }
            int progress = seekBar.getProgress();
            if (progress > 0) {
                progress = progress - getFFcoefficient();
            }
            seekBar.setProgress(progress);
            updateCurrentTime(progress);
        }
    }

    /**
     * Mirrors seekBackward, stepping toward the maximum of 1000, which SeekBar clamps at.
     */
    private void seekForward() {
        if (seekBar != null) {
            if (!dragging && seekBarListener != null && seekBar != null) {
                seekBarListener.onStartTrackingTouch(seekBar);
            }
            int progress = seekBar.getProgress();
            if (progress < seekBar.getMax()) {
                progress = progress + getFFcoefficient();
            }
            seekBar.setProgress(progress);
            updateCurrentTime(progress);
        }
    }

    /**
     * Runs on key-up. Starting from 10, the next 7 events step by 1, and the 8th, at ffCount 18,
     * steps by 2 (324/320 = 1, plus 1).
     */
    private void resetFfCount() {
        ffCount = 10;
    }

    // 快退/快进 与跳转的衔接
    private boolean handleSeekKey(KeyEvent event) {
        // Always consumes left and right D-pad keys. Each key-down, repeats included, steps the
        // bar; key-up commits the bar's position to the player, ends drag mode and resets the
        // acceleration.
        int keyCode = event.getKeyCode();
        final int action = event.getAction();
        boolean consume = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
            if (action == KeyEvent.ACTION_DOWN) {
                seekBackward();

                if (canRewind) {
                    if (seekCallback != null) {
                        seekCallback.onRewindStart();
                        canRewind = false;
                    }
                }
            } else if (action == KeyEvent.ACTION_UP) {
                canRewind = true;

                resetFfCount();

                if (seekBarListener != null && seekBar != null) {
                    // Reporting the change as made by the user is what makes SeekBarListener call
                    // seekTo; the key-downs before it only moved the bar.
                    seekBarListener.onProgressChanged(seekBar, seekBar.getProgress(), true);
                    seekBarListener.onStopTrackingTouch(seekBar);
                }

                if (seekCallback != null) {
                    seekCallback.onRewindEnd();
                }
            }
            consume = true;
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            if (action == KeyEvent.ACTION_DOWN) {
                seekForward();
                if (canForward) {
                    if (seekCallback != null) {
                        seekCallback.onFastForwardStart();
                        canForward = false;
                    }
                }
            } else if (action == KeyEvent.ACTION_UP) {
                canForward = true;

                resetFfCount();

                if (seekBarListener != null && seekBar != null) {
                    seekBarListener.onProgressChanged(seekBar, seekBar.getProgress(), true);
                    seekBarListener.onStopTrackingTouch(seekBar);
                }

                if (seekCallback != null) {
                    seekCallback.onFastForwardEnd();
                }
            }
            consume = true;
            break;
        default:
            break;
        }

        return consume;
    }

    /**
     * Handles message 1 (hide) and message 2 (progress refresh) on the thread that constructed
     * this view.
     */
    Handler handler = new ControllerHandler(this);

    // 播放或暂停
    private void togglePlayPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
    }

    // 通过反射创建独立窗体，取最后一个匹配的 makeNewWindow 方法
    private void createWindow() {
        // Scans the public methods of the com.android.internal PolicyManager class for names
        // ending in makeNewWindow and calls the last match statically with the context. If no such
        // class or method exists, or the call fails, the exception is printed and window stays
        // null.
        try {
            Method method = null;
            for (Method m : Class.forName("com.android.internal.policy.PolicyManager")
                    .getMethods()) {
                if (m.getName().endsWith("makeNewWindow") ) {
                    method = m;
                }
            }

            if (method != null) {
                window = (Window)method.invoke(null, context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 响应触屏以及滑动的可视化界面
    protected View createControllerView() {
        // Inflates the controller layout without a parent and binds its child views; setAnchorView
        // adds the result to this frame.
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        controllerView = inflater.inflate(LayoutRes.media_controller, null);
        bindViews(controllerView);
        return controllerView;
    }

    // 绑定视图，滑动条，跳转时间到滑动条
    private void bindViews(View v) {
        // Views not found in the layout stay null, and every user of these fields checks for null.
        seekBar = (SeekBar)v.findViewById(IdRes.mediacontroller_progress);
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekBarListener);
            // The maximum of 1000 sets the scale that updateProgress, SeekBarListener and
            // updateCurrentTime share. D-pad left and right never reach the bar, because
            // dispatchKeyEvent consumes them first.
            seekBar.setKeyProgressIncrement(1);
            seekBar.setMax(1000);
        }
        totalTimeView = (TextView)v.findViewById(IdRes.time);
        currentTimeView = (TextView)v.findViewById(IdRes.time_current);

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        titleView = (TextView)v.findViewById(IdRes.name);
    }

    /**
     * Adds the window once, then restarts progress updates. A non-zero timeout hides it after that
     * many ms; 0 keeps it up until hide().
     */
    public void show(final int timeout) {
        // The window is added only when not already shown and only with both an anchor and a
        // window.
        if (!shown && anchorView != null && window != null) {
            updateProgress();

            updateWindowPosition();

            if (decorView != null && !shown) {
                try {
                    // An IllegalArgumentException from addView is swallowed and shown stays false,
                    // so the next call tries again.
                    windowManager.addView(decorView, layoutParams);
                    shown = true;
                } catch (IllegalArgumentException e) {

                }
            }
        }

        // Progress refresh is started even when nothing was added; ControllerHandler posts it
        // again only while shown is true.
        handler.sendEmptyMessage(2);
        Message message = handler.obtainMessage(1);
        // Clears earlier hide timeouts so they don't stack; the message just obtained is not
        // queued yet, so it survives. With timeout 0 no hide is posted and the bar stays until
        // hide().
        handler.removeMessages(1);
        if (timeout != 0) {
            handler.sendMessageDelayed(message, timeout);
        }
    }

    /**
     * Shows the bar for three seconds, the same timeout the key and touch handlers use.
     */
    public void showDefault() {
        show(3000);
    }

    /**
     * Set only after a successful addView and cleared by hide; ControllerHandler also reads it to
     * stop progress refresh.
     */
    boolean shown;

    public boolean isShowing() {
        return shown;
    }

    /**
     * Removes the window and stops progress refresh. An IllegalArgumentException from removing a
     * view that is not attached is logged and ignored, and shown is cleared either way. A pending
     * hide message stays queued and does nothing later, because shown is then false.
     */
    public void hide() {
        if (window == null) {
            return;
        }

        if (anchorView != null) {
            if (shown) {
                try {
                    handler.removeMessages(2);
                    windowManager.removeView(decorView);
                } catch (IllegalArgumentException e) {
                    Log.w("MediaController", "already removed");
                }
                shown = false;
            }
        }
    }

    /**
     * Intercepts keys before any child sees them. D-pad left and right go to handleSeekKey.
     * Play/pause-style keys act on the first down and show the bar for 3 s. Volume, mute and
     * camera keys pass through unchanged. Back and menu hide the bar. All of these except the
     * pass-through keys are consumed on both down and up, and any other key shows the bar and is
     * then dispatched normally.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // 如果返回false一般表示按键不需要响应，如果返回true一般表示按键需要响应。
        // 当按键事件传给onKeyDown以及onKeyUp之前，都会先调用该函数
        boolean handled = true;
        if (handleSeekKey(keyEvent)) {
            return true;
        } else {
            final int keyCode = keyEvent.getKeyCode();
            // uniqueDown excludes key-up and auto-repeat events, so a held key toggles only once
            // while its key-up is still consumed.
            final boolean uniqueDown = keyEvent.getRepeatCount() == 0
                    && keyEvent.getAction() == KeyEvent.ACTION_DOWN;
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                    || keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (uniqueDown) {
                    togglePlayPause();
                    show(3000);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                if (uniqueDown && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    show(3000);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                if (uniqueDown && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    show(3000);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                    || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                    || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
                    || keyCode == KeyEvent.KEYCODE_CAMERA) {
                return super.dispatchKeyEvent(keyEvent);
            } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                if (uniqueDown) {
                    hide();
                }
                return true;
            } else {
                show(3000);
            }
            handled = super.dispatchKeyEvent(keyEvent);
        }

        return handled;
    }

    /**
     * Starts the player if one is set and it is paused; it does not show the bar.
     */
    public void resumePlayback() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onFinishInflate() {
        // controllerView is set only by createControllerView, so this rebinds only after that has
        // run.
        if (controllerView != null) {
            bindViews(controllerView);
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(accessibilityEvent);
        accessibilityEvent.setClassName(PlayerController.class.getName());
    }

    @Override
    @TargetApi(14)
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        accessibilityNodeInfo.setClassName(PlayerController.class.getName());
    }

    /**
     * Any touch that reaches this view pauses playback and shows the bar for 3 s; without a window
     * the event is reported as not handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean handled = true;
        if (window == null) {
            handled = false;
        } else {
            mediaPlayer.pause();
            show(3000);
        }
        return handled;
    }

    /**
     * Shows the bar but returns false, so the event is left unconsumed.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent motionEvent) {
        show(3000);
        return false;
    }

    /**
     * Moves the layout-change listener from the old anchor to the new one, then discards the
     * existing children and inflates a fresh controller view, so seekBar, the time labels and the
     * formatter are rebound on each call. A null anchor detaches the listener and leaves show
     * unable to add the window.
     */
    public void setAnchorView(View anchorView) {

        if (this.anchorView != null) {
            this.anchorView.removeOnLayoutChangeListener(layoutChangeListener);
        }
        this.anchorView = anchorView;
        if (this.anchorView != null) {
            this.anchorView.addOnLayoutChangeListener(layoutChangeListener);
        }

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        removeAllViews();
        View view = createControllerView();
        addView(view, frameParams);
    }

    @Override
    public void setEnabled(boolean enable) {
        // Enables or disables the seek bar along with this view.
        if (seekBar != null) {
            seekBar.setEnabled(enable);
        }
        super.setEnabled(enable);
    }

    public void setMediaPlayer(MediaPlayerControl mediaPlayerControl) {
        mediaPlayer = mediaPlayerControl;
    }

    public void setSeekCallback(SeekCallback callback) {
        seekCallback = callback;
    }

    public void setTitle(String title) {
        // A null or empty title leaves the current text unchanged, and nothing is set until
        // setAnchorView has bound titleView.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }
}
