/*
 * Drives a WukongVideoView from a local path or from a playlist loaded from a stream API, and
 * keeps playback timing statistics for subclasses. setupViews uses the values that readExtras
 * stores, so readExtras has to run first. Info events sent by the view open and close the
 * buffering and stall spans. The lifecycle methods pause, restart and re-arm the
 * PlayerMessageHandler's one-second progress tick and its 15-second source check. Each event
 * reaches the subclass through one of the abstract hooks.
 */
package com.lanbezo.fitCommon;

import android.app.Activity;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.layout.LayoutCalculator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BasePlayerActivity extends Activity implements
		MediaPlayer.OnCompletionListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {

	public WukongVideoView videoView;
	String streamApi;
	private String streamTitle;
	String txUrl;
	public TextView disclaimerView;
	private ViewGroup rootView;
	Handler handler;
	private ActionLogReceiver closeDialogReceiver;
	private NetworkStateReceiver connectivityReceiver;
	/**
	 * PlayerMessageHandler sets playbackAdvanced once it sees the position advancing;
	 * firstPlayPending lets only the first start that reaches onInfo set firstPlayStartTime.
	 */
	boolean playbackAdvanced = false, firstPlayPending = true;
	/**
	 * Stream URLs are tried in order, and urlIndex points at the one in use. PlayerMessageHandler
	 * advances the index when a source is still under 500 ms after 15 s, and ErrorListener reports
	 * an http failure once the index is past the end.
	 */
	List urls = new ArrayList();
	int urlIndex = 0;
	String currentUrl;
	/**
	 * ErrorListener sets this and playUrl clears it; while it is set, a completion is not passed
	 * to onCompletionReached.
	 */
	Boolean hasError = false;
	private String localPath = null;
	boolean paused = false;

	/**
	 * Times are in milliseconds from System.currentTimeMillis; each start value goes back to 0
	 * once its span has been added to its total.
	 */
	private long totalBufferTime = 0, bufferStartTime = 0, totalStallTime = 0,
			stallStartTime = 0, totalBackgroundTime = 0,
			backgroundStartTime = 0, firstPlayStartTime = 0;
	long totalRewindTime = 0, rewindStartTime = 0,
			totalFastForwardTime = 0, fastForwardStartTime = 0;
	boolean playingLocal = false;
	private int savedPosition = 0;
	int lastPosition = 0;


	/**
	 * Wall time since the first start, minus every closed buffering, stall, scrub and background
	 * span; 0 before the first start. Example: a first start 60000 ms ago, with 5000 ms of
	 * buffering and 3000 ms in the background, gives 52000. A span that is still open is not
	 * subtracted yet.
	 */
	public long getPlayTime() {
		long now = System.currentTimeMillis();
		if (firstPlayStartTime > 0)
			return now - firstPlayStartTime - totalBufferTime - totalStallTime
					- totalFastForwardTime - totalRewindTime
					- totalBackgroundTime;
		else
			return 0;
	}

	public void playSource(String source) {
		// An empty source shows a toast, falls back to loading the playlist from streamApi and
		// leaves local mode.
		if (TextUtils.isEmpty(source)) {
			Toast.makeText(this, StringRes.playlocalvideo, Toast.LENGTH_SHORT)
					.show();
			new PlaylistLoadTask(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, streamApi);
			playingLocal = false;
		} else {
			playUrl(source);
		}
	}

	public void playUrl(String url) {
		hasError = false;
        Log.v("robin","url：" + url);
		currentUrl = url;
		videoView.setVideoPath(url);
		PlayerController controller = new PlayerController(this);
		videoView.setMediaController(controller);
		videoView.setOnCompletionListener(this);
		videoView.setOnInfoListener(this);
		videoView.requestFocus();
		// The player is still preparing after setVideoPath, which also cleared any stored seek.
		// The view therefore stores lastPosition, and PreparedListener seeks to it once the player
		// is prepared.
		videoView.seekTo(lastPosition);
		controller.setSeekCallback(new ScrubListenerImpl(this));
		controller.setTitle(streamTitle);
		// Before preparation this only records targetState 3; playback begins when
		// PreparedListener or SurfaceCallback sees that value.
		videoView.start();
	}

	public void readExtras(Map extras) {
		// stream_api is read even when missing, which gives null. The other keys are copied only
		// when present, so earlier values survive. Each value is cast to String.
		streamApi = (String) extras.get("com.torvizo.player.stream_api");
		if (extras.keySet().contains(
				"com.torvizo.player.stream_title"))
			streamTitle = (String) extras.get("com.torvizo.player.stream_title");
		if (extras.keySet().contains(
				"com.torvizo.player.tx_url"))
			txUrl = (String) extras.get("com.torvizo.player.tx_url");
		if (extras.keySet().contains(
				"com.torvizo.player.localPath"))
			localPath = (String) extras.get("com.torvizo.player.localPath");

	}

	public void setupViews() {
		disclaimerView = (TextView) findViewById(IdRes.disclaimer);
		videoView = (WukongVideoView) findViewById(IdRes.surface_view);
		// A local path wins over the stream API; with neither, nothing is loaded.
		if (!TextUtils.isEmpty(localPath)) {
			playingLocal = true;
			playSource(localPath);
		} else if (!TextUtils.isEmpty(streamApi)) {
			new PlaylistLoadTask(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, streamApi);
		}
		videoView.setOnErrorListener(new ErrorListener(this));
        handler = new PlayerMessageHandler(this);
		attachControls(rootView);
		connectivityReceiver = new NetworkStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SCREEN_ON");
		filter.addAction("android.intent.action.SCREEN_OFF");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(this.connectivityReceiver, filter);
	}

	public abstract void attachControls(ViewGroup rootView);

	public void showController() {
		if (videoView != null)
			videoView.showController();
	}

	public void hideController() {
		if (videoView != null)
			videoView.hideController();
	}

	/**
	 * A CLOSE_SYSTEM_DIALOGS broadcast (Home pressed) reaches here through ActionLogReceiver and
	 * closes the player.
	 */
	public void onActionReceived() {
		finish();
	}

	/**
	 * Starts the paused video view again.
	 */
	public void resumePlayback() {
		if (videoView != null && !videoView.isPlaying())
			videoView.start();
	}

	public abstract void onFirstStart();

	public abstract void onPauseInfo();

	public abstract void onResumeInfo();

	public abstract void onProgressTick();

	public abstract void onCompletionReached();

	public abstract void onRewindStarted();

	public abstract void onRewindEnded();

	public abstract void onFastForwardStarted();

	public abstract void onFastForwardEnded();

	public abstract void onPlaybackError();

	public abstract void onBufferingStart();

	public abstract void onBufferingEnd();

	public abstract void onPlayerReset();

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		if (!hasError)
			onCompletionReached();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("robin","savedInstanceState :" + savedInstanceState);
        LayoutCalculator.initScale(this);
		rootView = (ViewGroup) View.inflate(this, LayoutRes.activity_newplayer,
				null);
		setContentView(rootView);
	}

	@Override
	public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
		case 1005:
			bufferStartTime = System.currentTimeMillis();
			onBufferingStart();
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
		case 1006:
			onBufferingEnd();
            // This closes the buffering span; clearing the start keeps onPause from adding the
            // same span again.
            totalBufferTime = TimeUtil.addElapsed(totalBufferTime, bufferStartTime);
			bufferStartTime = 0;
			break;
		// WukongVideoView.pause sends 2073 after pausing. The source check is cancelled so a
		// paused stream is not switched, and a stall span starts.
		case 2073:
			onPauseInfo();
			handler.removeMessages(293);
			stallStartTime = System.currentTimeMillis();
			break;
		// WukongVideoView.start sends 2080. The first one starts the clock that getPlayTime uses;
		// later ones close the stall span that 2073 opened.
		case 2080:
			if(firstPlayPending)
			{
				firstPlayPending = false;
				firstPlayStartTime = System.currentTimeMillis();
				onFirstStart();
			}
			else{
                totalStallTime = TimeUtil.addElapsed(totalStallTime, stallStartTime);
				stallStartTime = 0;
				onResumeInfo();
			}
			// Every start re-arms the 15-second check, which switches URLs if the position is
			// still under 500 ms.
			handler.sendEmptyMessageDelayed(293, 15000);
			break;
		}
		return false;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
			videoView.requestFocus();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSeekComplete(MediaPlayer mediaPlayer) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (closeDialogReceiver != null)
			unregisterReceiver(closeDialogReceiver);
        // An open buffering span is closed here, so time in the background is not also counted as
        // buffering.
        totalBufferTime = TimeUtil.addElapsed(totalBufferTime, bufferStartTime);
        bufferStartTime = 0;
        paused = true;
        backgroundStartTime = System.currentTimeMillis();
        if (videoView != null) {
            savedPosition = videoView.getCurrentPosition();
            Log.i("robin"," onPause 当前进度为:" + savedPosition);
            // The info listener is detached before pause, so the 2073 that pause sends never
            // reaches onInfo and no stall span opens for background time.
            videoView.setOnInfoListener(null);
            videoView.pause();
        }
        if (handler != null) {
            handler.removeMessages(293);
            handler.removeMessages(2081);
        }
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){

		Log.i("robin","onRestoreInstanceState");
		// onSaveInstanceState writes this key; when it is absent the value reads as 0 and the seek
		// is skipped.
		int savetime = savedInstanceState.getInt("com.torvizo.player.playing_progress", 0);
		if(savetime != 0 && videoView != null) {
			videoView.seekTo(savetime);
			// onResume and playUrl reset the pending seek; playUrl resumes from lastPosition.
			lastPosition = savetime;
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (savedPosition >= 0 && videoView != null){
			// start runs before seekTo and the info listener is reattached last, so the 2080 that
			// this start sends does not reach onInfo.
			videoView.start();
			videoView.seekTo(savedPosition);
			videoView.setOnInfoListener(this);
		}
		totalBackgroundTime = TimeUtil.addElapsed(totalBackgroundTime, backgroundStartTime);
        backgroundStartTime = 0;
        Log.i("robin", "mTotalResumeTime :" + totalBackgroundTime);
        closeDialogReceiver = new ActionLogReceiver(this);
        IntentFilter filter = new IntentFilter(
				"android.intent.action.CLOSE_SYSTEM_DIALOGS");
		registerReceiver(closeDialogReceiver, filter);
		if (handler != null) {
			handler.sendEmptyMessageDelayed(293, 15000);// 15s自动切源
			handler.sendEmptyMessageDelayed(2081, 1000); // 每秒更新onProgressTick
		} else {
            handler = new PlayerMessageHandler(this);
            handler.sendEmptyMessageDelayed(2081, 1000); // 每秒更新onProgressTick
            handler.sendEmptyMessageDelayed(293, 15000);// 15s自动切源
        }
		paused = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i("robin","onSaveInstanceState");
		// Progress is saved only in a playback state; otherwise the key is absent and restore
		// reads 0.
		if (videoView != null && videoView.isInPlaybackState())
			outState.putInt("com.torvizo.player.playing_progress",
					videoView.getCurrentPosition());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (connectivityReceiver != null)
			try {
				this.unregisterReceiver(connectivityReceiver);
			} catch (Exception e) {
			}
		if (videoView != null)
			videoView.stopPlayback();
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}
}
