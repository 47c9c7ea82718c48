/*
 * Plays one URI at a time on this SurfaceView through its own MediaPlayer, and implements
 * MediaPlayerControl for PlayerController. setVideoPath leads to openVideo, which builds the
 * player only when both a URI and a surface holder exist; SurfaceCallback.surfaceCreated calls it
 * again for the case where the surface comes later. currentState follows the player: -1 after a
 * failed open, 0 with no player, 1 while preparing, 2 once prepared, 3 when started and 4 when
 * paused. targetState holds what callers asked for. start, pause and seekTo act at once only in a
 * playback state; otherwise they leave a request for PreparedListener and SurfaceCallback. start
 * and pause also send 2080 and 2073 to the outside info listener.
 */
package com.lanbezo.fitCommon;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.VideoView;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

public class WukongVideoView extends SurfaceView implements MediaPlayerControl {

    /**
     * InfoListener keeps this from the platform buffering start and end events, and
     * PlayerMessageHandler's progress tick reads it.
     */
    boolean buffering;
    boolean canPause;
    boolean canSeekBack;
    boolean canSeekForward;
    MediaPlayer.OnCompletionListener onCompletionListener;
    int currentState;
    /**
     * Each openVideo resets this to 0; getBufferPercentage returns it only while a player exists.
     */
    int bufferPercentage;
    Context context;
    /**
     * Holds a position asked for before a playback state; 0 means none. PreparedListener or
     * SurfaceCallback applies it.
     */
    int seekWhenPrepared;
    /**
     * start sets 3 and pause sets 4; release(true) and stopPlayback reset it to 0, and a failed
     * open sets -1. PreparedListener and SurfaceCallback start the player only when it is 3.
     */
    int targetState;
    String tag;
    int videoHeight;
    private Uri videoUri;
    int videoWidth;
    MediaPlayer mediaPlayer;
    MediaPlayer.OnPreparedListener onPreparedListener;
    PlayerController mediaController;
    MediaPlayer.OnErrorListener onErrorListener;
    MediaPlayer.OnInfoListener onInfoListener;
    /**
     * Comes from surfaceChanged; playback starts only once this equals the video size, unless the
     * video size is unknown.
     */
    int surfaceWidth;
    int surfaceHeight;
    /**
     * Null until surfaceCreated and again after surfaceDestroyed; openVideo does nothing without
     * it.
     */
    SurfaceHolder surfaceHolder;
    private Vector pendingRequests;
    /**
     * Stays 0 until the first player or getAudioSessionId sets it; every later player joins the
     * same session.
     */
    private int audioSessionId;

    /**
     * All three constructors run the same setup. The listener objects are created before
     * initVideoView, because it registers surfaceCallback with the holder and would otherwise add
     * null.
     */
    public WukongVideoView(Context context) {
        super(context);
        this.tag = "VideoView";
        this.currentState = 0;
        this.targetState = 0;
        this.mediaPlayer = null;
        this.videoSizeListener = new VideoSizeListener(this);
        this.surfaceHolder = null;
        this.completionListener = new CompletionListener(this);
        this.bufferingListener = new BufferingListener(this);
        this.errorListener = new VideoViewErrorListener(this);
        this.surfaceCallback = new SurfaceCallback(this);
        this.preparedListener = new PreparedListener(this);
        this.infoListener = new InfoListener(this);
        this.context = context;
        this.initVideoView();
    }

    public WukongVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tag = "VideoView";
        this.currentState = 0;
        this.targetState = 0;
        this.mediaPlayer = null;
        this.videoSizeListener = new VideoSizeListener(this);
        this.surfaceHolder = null;
        this.completionListener = new CompletionListener(this);
        this.bufferingListener = new BufferingListener(this);
        this.errorListener = new VideoViewErrorListener(this);
        this.surfaceCallback = new SurfaceCallback(this);
        this.preparedListener = new PreparedListener(this);
        this.infoListener = new InfoListener(this);
        this.context = context;
        this.initVideoView();
    }

    public WukongVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.tag = "VideoView";
        this.currentState = 0;
        this.targetState = 0;
        this.mediaPlayer = null;
        this.videoSizeListener = new VideoSizeListener(this);
        this.surfaceHolder = null;
        this.completionListener = new CompletionListener(this);
        this.bufferingListener = new BufferingListener(this);
        this.errorListener = new VideoViewErrorListener(this);
        this.surfaceCallback = new SurfaceCallback(this);
        this.preparedListener = new PreparedListener(this);
        this.infoListener = new InfoListener(this);
        this.context = context;
        this.initVideoView();
    }

    /**
     * The constructors create these once per view, and openVideo installs them on every new
     * MediaPlayer.
     */
    MediaPlayer.OnVideoSizeChangedListener videoSizeListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingListener;
    private MediaPlayer.OnErrorListener errorListener;
    SurfaceHolder.Callback surfaceCallback;
    MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnInfoListener infoListener;

    /**
     * Resets and releases the player and marks that none exists. openVideo passes false, so a
     * start asked for earlier still applies to the next player; surfaceDestroyed passes true. With
     * no player, nothing changes, the states included.
     */
    void release(boolean clearTargetState) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.pendingRequests.clear();
            this.currentState = 0;
            if (clearTargetState) {
                this.targetState = 0;
            }
        }
    }

    private void initVideoView() {
        this.videoWidth = 0;
        this.videoHeight = 0;
        // Through SurfaceCallback, the surface's creation, size changes and destruction drive
        // openVideo, playback start and release.
        this.getHolder().addCallback(this.surfaceCallback);
        this.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Focus lets key events reach onKeyDown.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        this.pendingRequests = new Vector();
        this.currentState = 0;
        this.targetState = 0;
    }

    final void openVideo() {
        if ((this.videoUri != null) && (this.surfaceHolder != null)) {
            // Audio focus for the music stream is requested on every open.
            AudioManager manager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
            manager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // Passing false keeps targetState, so a start asked for before this open still happens
            // once the player is prepared.
            this.release(false);
            try {
                this.mediaPlayer = new MediaPlayer();
                if (this.audioSessionId != 0) {
                    this.mediaPlayer.setAudioSessionId(this.audioSessionId);
                } else {
                    this.audioSessionId = this.mediaPlayer.getAudioSessionId();
                }
                this.mediaPlayer.setOnPreparedListener(this.preparedListener);
                this.mediaPlayer.setOnVideoSizeChangedListener(this.videoSizeListener);
                this.mediaPlayer.setOnCompletionListener(this.completionListener);
                this.mediaPlayer.setOnErrorListener(this.errorListener);
                this.mediaPlayer.setOnInfoListener(this.infoListener);
                this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingListener);
                this.bufferPercentage = 0;
                this.mediaPlayer.setDataSource(this.context, this.videoUri);
                this.mediaPlayer.setDisplay(this.surfaceHolder);
                this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                this.mediaPlayer.setScreenOnWhilePlaying(true);
                // prepareAsync returns at once; PreparedListener later moves the state from 1 to 2
                // and may start playback.
                this.mediaPlayer.prepareAsync();
                this.currentState = 1;
                // The controller is attached now but stays disabled, since state 1 is not a
                // playback state; PreparedListener enables it.
                this.attachMediaController();
            } catch (IOException exception) {
                Log.w(this.tag, "Unable to open content: " + this.videoUri, exception);
                // A failed open sets both states to -1, so isInPlaybackState stays false. The
                // failure goes to the view's own error listener with what 1; the generic catch
                // passes extra 3.
                this.currentState = -1;
                this.targetState = -1;
                this.errorListener.onError(this.mediaPlayer, 1, 0);
            } catch (IllegalArgumentException exception) {
                Log.w(this.tag, "Unable to open content: " + this.videoUri, exception);
                this.currentState = -1;
                this.targetState = -1;
                this.errorListener.onError(this.mediaPlayer, 1, 0);
            } catch (Exception exception) {
                this.currentState = -1;
                this.targetState = -1;
                this.errorListener.onError(this.mediaPlayer, 1, 3);
            }
        }
    }

    private void attachMediaController() {
        if ((this.mediaPlayer != null) && (this.mediaController != null)) {
            this.mediaController.setMediaPlayer(this);
            // The controller anchors to the parent view when there is one, otherwise to this view.
            View parentView = this.getParent() instanceof View ? (View) this.getParent() : this;
            this.mediaController.setAnchorView(parentView);
            this.mediaController.setEnabled(this.isInPlaybackState());
        }
    }

    /**
     * Callers check that mediaController is set before calling this.
     */
    private void toggleMediaController() {
        if (this.mediaController.isShowing()) {
            this.mediaController.hide();
        } else {
            this.mediaController.showDefault();
        }
    }

    @Override
    public void start() {
        // In a playback state the player starts and 2080 goes to the outside info listener, even
        // if it was already playing. Otherwise only targetState changes, and PreparedListener or
        // SurfaceCallback starts the player later.
        if (this.isInPlaybackState()) {

            this.mediaPlayer.start();
            this.currentState = 3;
            if (this.onInfoListener != null) {
                this.onInfoListener.onInfo(this.mediaPlayer, 2080, 0);
            }
        }
        this.targetState = 3;
    }

    @Override
    public void seekTo(int msec) {
        // While the player prepares, the position is only stored, and a later call replaces it; a
        // stored 0 counts as no seek.
        if (this.isInPlaybackState()) {
            Log.v("robin", "videoView seekTo  isInPlaybackState : " + msec);
            this.mediaPlayer.seekTo(msec);
            this.seekWhenPrepared = 0;
        } else {
            Log.v("robin", "videoView seekTo : " + msec);
            this.seekWhenPrepared = msec;
        }
    }

    /**
     * Clears any stored seek and opens at once; if there is no surface yet, surfaceCreated opens
     * the video later.
     */
    public void setVideo(Uri uri, Map headers) {
        this.videoUri = uri;
        this.seekWhenPrepared = 0;
        this.openVideo();
        this.requestLayout();
        this.invalidate();
    }

    @Override
    public void pause() {
        // Only a playing player is paused and reports 2073. targetState becomes 4 in every case,
        // so a player that is still preparing does not start once prepared.
        if (this.isInPlaybackState()) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
                this.currentState = 4;
                if (this.onInfoListener != null) {
                    this.onInfoListener.onInfo(this.mediaPlayer, 2073, 0);
                }
            }
        }
        this.targetState = 4;
    }

    @Override
    public boolean isPlaying() {
        return !this.isInPlaybackState() ? false : this.mediaPlayer.isPlaying();
    }

    /**
     * Stops and releases the player in any state, preparing included, and drops a pending start.
     */
    public void stopPlayback() {
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
                this.currentState = 0;
                this.targetState = 0;
            } catch (Exception e) {

            }

        }
    }

    /**
     * True only for states 2, 3 and 4 with a player; PreparedListener, start and pause set those
     * values.
     */
    public boolean isInPlaybackState() {
        return (this.mediaPlayer != null) && (this.currentState != -1) && (this.currentState != 0)
                && (this.currentState != 1);
    }

    public boolean isBuffering() {
        return buffering;
    }

    public void showController() {
        if (mediaController != null) {
            mediaController.showDefault();
        }
    }

    public int getAudioSessionId() {
        // With no player yet, a throwaway MediaPlayer supplies the session id, which openVideo
        // then reuses.
        if (this.audioSessionId == 0) {
            MediaPlayer tempMediaPlayer = new MediaPlayer();
            this.audioSessionId = tempMediaPlayer.getAudioSessionId();
            tempMediaPlayer.release();
        }
        return this.audioSessionId;
    }

    @Override
    public int getBufferPercentage() {
        return this.mediaPlayer != null ? this.bufferPercentage : 0;
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 outside a playback state; BasePlayerActivity's onPause and the 500 ms source
        // test read this value.
        return !this.isInPlaybackState() ? 0 : this.mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        // Returns -1 while no prepared player exists.
        return !this.isInPlaybackState() ? -1 : this.mediaPlayer.getDuration();
    }

    public void hideController() {
        if (this.mediaController != null) {
            this.mediaController.hide();
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Accessibility services see this view as a platform VideoView.
        event.setClassName(VideoView.class.getName());

    }

    @TargetApi(14)
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(VideoView.class.getName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back, volume, mute, menu, call and end-call keys are never handled here
        boolean isControllableKey = keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE
                && keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_CALL && keyCode != KeyEvent.KEYCODE_ENDCALL;

        if ((this.isInPlaybackState()) && (isControllableKey) && (this.mediaController != null)) {

            // Headset hook, play/pause, DPAD_CENTER and ENTER toggle playback, show the controller
            // when pausing and hide it when starting. These keys are consumed.
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                    || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (this.mediaPlayer.isPlaying()) {
                    this.pause();
                    this.mediaController.showDefault();
                } else {
                    this.start();
                    this.mediaController.hide();
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                if (!this.mediaPlayer.isPlaying()) {
                    this.start();
                    this.mediaController.hide();
                }
                return true;
            }
            // STOP is handled as a pause; the player itself is not stopped.
            if ((keyCode == KeyEvent.KEYCODE_MEDIA_STOP) || (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE)) {
                if (this.mediaPlayer.isPlaying()) {
                    this.pause();
                    this.mediaController.showDefault();
                }
                return true;
            }

            // Up and down change the music volume only while playing. They are not consumed, so
            // they also reach super.onKeyDown.
            if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                if (this.mediaPlayer.isPlaying()) {
                    AudioManager manager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // FLAG_SHOW_UI displays the system volume panel.
                        manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    } else {
                        manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    }
                }
            } else {
                // Any other allowed key toggles the controller and is still passed on.
                this.toggleMediaController();
            }
        }

        // Keys that were not consumed above go on to super.onKeyDown; outside a playback state or
        // without a controller, that means every key.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps the video aspect ratio inside the measure specs. Until a video size is known, the
     * getDefaultSize results are used.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        if ((this.videoWidth > 0) && (this.videoHeight > 0)) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            if ((widthSpecMode == MeasureSpec.EXACTLY) && (heightSpecMode == MeasureSpec.EXACTLY)) {
                width = widthSpecSize;
                height = heightSpecSize;
                // When both sizes are fixed, the view shrinks along one axis to keep the ratio.
                // Example: a 1280x720 video in exactly 1000x1000 gives 1280*1000 > 1000*720, so
                // height becomes 1000*720/1280 = 562 and width stays 1000.
                if (this.videoWidth * heightSpecSize < widthSpecSize * this.videoHeight) {
                    width = this.videoWidth * heightSpecSize / this.videoHeight;
                } else if (this.videoWidth * heightSpecSize > widthSpecSize * this.videoHeight) {
                    height = widthSpecSize * this.videoHeight / this.videoWidth;
                }

            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // With the width fixed, the height follows the ratio; an AT_MOST height clips it
                // without rescaling the width.
                width = widthSpecSize;
                height = widthSpecSize * this.videoHeight / this.videoWidth;
                if ((heightSpecMode == MeasureSpec.AT_MOST) && (height > heightSpecSize)) {
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                height = heightSpecSize;
                width = heightSpecSize * this.videoWidth / this.videoHeight;
                if ((widthSpecMode == MeasureSpec.AT_MOST) && (width > widthSpecSize)) {
                    width = widthSpecSize;
                }

            } else {
                // With no side fixed, the view starts from the video size and scales down to the
                // height bound and then the width bound, keeping the ratio.
                width = this.videoWidth;
                height = this.videoHeight;
                if ((heightSpecMode == MeasureSpec.AT_MOST) && (height > heightSpecSize)) {
                    height = heightSpecSize;
                    width = heightSpecSize * this.videoWidth / this.videoHeight;
                }
                if ((widthSpecMode == MeasureSpec.AT_MOST) && (width > widthSpecSize)) {
                    width = widthSpecSize;
                    height = widthSpecSize * this.videoHeight / this.videoWidth;
                }
            }
        }

        this.setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the later events of a touch gesture are not delivered here, so
        // each touch toggles the controller once.
        if (this.isInPlaybackState() && this.mediaController != null) {
            this.toggleMediaController();
        }

        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        if (this.isInPlaybackState() && this.mediaController != null) {
            this.toggleMediaController();
        }

        return false;
    }

    public void setMediaController(PlayerController controller) {
        // The old controller is hidden. The new one is wired up now only if a player exists;
        // otherwise openVideo wires it.
        if (this.mediaController != null) {
            this.mediaController.hide();
        }

        this.mediaController = controller;
        this.attachMediaController();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    /**
     * Receives the events that InfoListener forwards, plus the 2080 and 2073 that start and pause
     * send; setting null stops both, as BasePlayerActivity.onPause does.
     */
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    /**
     * The path goes through Uri.parse and is opened without headers.
     */
    public void setVideoPath(String path) {
        this.setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        this.setVideo(uri, null);
    }
}
