/*
 * Plays one video on top of BasePlayerActivity. onCreate reads the stream URL, id, title, calorie
 * value and download status from the intent, and builds the play URL, or the local file path when
 * the video is already downloaded. It also prepares a DownloadTask for offering a download later.
 * The progressTicker runnable is posted on handler and removed again around pauses, seeking and
 * buffering. onProgressTick updates position, progress ring and near-end target text, counts
 * buffering ticks and offers a download once playback has buffered long enough. Download events
 * from the bus show progress dialogs and switch playback to the local file when it finishes. Pause
 * and back open either a screen or a dialog, chosen by flags and switches in AppConfig.
 */
package com.lanbezo.yunfu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanbezo.fitCommon.BasePlayerActivity;
import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.InstallCallback;
import com.lanbezo.yunfu.data.ApiClient;
import com.lanbezo.yunfu.dialog.DownloadDialog;
import com.lanbezo.yunfu.dialog.DownloadDialogCallback;
import com.lanbezo.yunfu.dialog.DownloadLoadedDialog;
import com.lanbezo.yunfu.dialog.DownloadProgressDialog;
import com.lanbezo.yunfu.dialog.ErrorDialog;
import com.lanbezo.yunfu.dialog.PauseDialog;
import com.lanbezo.yunfu.dialog.PauseImageDialog;
import com.lanbezo.yunfu.dialog.QuitVideoDialog;
import com.lanbezo.yunfu.dialog.QuitVideoImageDialog;
import com.lanbezo.yunfu.singleton.SharedInstance;
import com.lanbezo.yunfu.model.DownloadTask;
import com.lanbezo.yunfu.util.AppConfig;
import com.lanbezo.yunfu.util.DisplayOptions;
import com.lanbezo.yunfu.util.DownloadManager;
import com.lanbezo.yunfu.util.TimeUtils;
import com.lanbezo.yunfu.view.WukongProgressBar;
import com.torvizo.http.RequestCallback;
import com.zalnenia.DeviceInfo;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class PlayerActivity extends BasePlayerActivity {
    /*-********************************变量区********************************-*/
    private View bufferingView;
    private ImageView bufferingSpinner;
    private boolean isBuffering;
    private RelativeLayout targetLayout;
    private TextView targetText;
    private ImageView qrCode; // 二维码
    private String videoId; // 视频id
    
    private String position;  // 视频位置
    private String title; // 视频标题
    private DisplayImageOptions qrOptions; // 二维码图片显示方式
    private DownloadTask videoInfo;  // 向用户展示 下载视频时候 需要
    DownloadDialog downloadDialog;  // 提示下载视频的对话框
    Handler handler;
    InstallCallback installCallback = new PlayerInstallCallback(this);
    /**
     * 0 means already downloaded and played from the local path, 1 is set when a download progress
     * event arrives, and 2 is the default when the extra is missing. The download tip is offered
     * only at 2.
     */
    private int videoStatus;
    private String localPath;
    private boolean isResumed;
    private DownloadManager downloadManager;
    
    DownloadProgressDialog progressDialog; //下载进度条
    DownloadLoadedDialog loadedDialog; //下载成功的小框框
    /**
     * Makes sure the target text is shown at most once per activity.
     */
    private boolean nearEndShown = false;

    /** 关联的视频名字，用于展示 */
    private String targetName = null;

    RelativeLayout goodRecmd; 
    
    /**
     * Counts ticks spent buffering. The shown code never resets it, and the tip checks for
     * equality, so the tip can fire only on the single tick where the count reaches TIP_DELAY.
     */
    private int idleTicks = 0;
    private boolean isDownloaded = false;
    private boolean isTipShown = false;
    private long startTime = 0;

    private WukongProgressBar progressBar;
    TextView calorieText;

    private TextView positionText;
    boolean isMenuPaused = false;
    boolean isQuitPaused = false;
    float calorie; // 热量

    private PauseDialog resumeDialog;
    private PauseImageDialog resumeFallbackDialog;
    private QuitVideoDialog quitDialog;
    private QuitVideoImageDialog quitFallbackDialog;

    private RequestCallback goodsCallback = new PlayerDataCallback(this);
    private DownloadDialogCallback downloadDialogCallback = new PlayerStartCallback(this);
    /**
     * Read by getCalorieText(); PlayerTimeUpdater raises it on every tick.
     */
    double calorieValue = 0;  // 计算卡路里用的

    /**
     * 展示目标完成提示
     * @param current 当前播放位置（毫秒）
     */
    private void showTarget(int current) {
        // Example: current = 95000 ms gives 95 s, so min is 1. Whole minutes are cut off, not
        // rounded.
        targetLayout.setVisibility(View.VISIBLE);
        int min =  (current/1000)/60 ;
        String calories = "0.00" ;
        
        if(!TextUtils.isEmpty(getCalorieText())){
        	
        	
        	calories = getCalorieText() ;
        
        
        }
  
        targetText.setText(Html.fromHtml(getResources().getString(R.string.msg13)
                + targetName
                +getResources().getString(R.string.msg14)
                + min
                +getResources().getString(R.string.msg15)
                +calories
                +getResources().getString(R.string.msg16)));
        // Slides the panel in from 600 px to the left. Fill-after keeps it where it ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(-600, 0, 0, 0);
        translateAnimation.setDuration(1000);
        translateAnimation.setFillAfter(true);
        targetLayout.startAnimation(translateAnimation);
    }

    /** 缓冲计数达到该值时提示下载 */
    private static final int TIP_DELAY = 20;

    // 设置缓冲图
    private void setBuffering(boolean buffering) {
        // The flag is kept in step with the view, because onProgressTick counts idle ticks from
        // isBuffering.
        if (buffering) {
            isBuffering = true;
            bufferingView.setVisibility(View.VISIBLE);
            // The background is the frame animation that onStart installs; before that it may not
            // be one, so null is checked.
            AnimationDrawable animationDrawable = (AnimationDrawable) bufferingSpinner
                    .getBackground();
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        } else {
            isBuffering = false;
            bufferingSpinner.clearAnimation();
            bufferingView.setVisibility(View.GONE);
        }
    }


    /*-********************************逻辑方法区********************************-*/
    void startTicker() {
        // handler is created at the end of onCreate, so calls that come earlier do nothing.
        if (handler != null) {
            handler.post(progressTicker);
        }
    }

    private void stopTicker() {
        if (handler != null) {
            // Removes any pending post of the ticker, so no progress update runs while it is
            // stopped.
            handler.removeCallbacks(progressTicker);
        }
    }

    final void slideOutRecommend() {
        if (goodRecmd != null) {
            // Slides the panel left by its own measured width, so it ends fully off-screen.
            // Fill-after holds it there, and slideListener is told about the animation's steps.
            TranslateAnimation animation  = new TranslateAnimation(0, - goodRecmd.getMeasuredWidth(), 0, 0);
            animation.setDuration(1000);
            animation.setAnimationListener(slideListener);
            animation.setFillAfter(true);
            goodRecmd.startAnimation(animation);
        }
    }

    /*-********************************回调区********************************-*/
    
    // 定时刷新播放进度
    Runnable progressTicker = new PlayerTimeUpdater(this);

    // 添加播放界面上层的相关视图
    @Override
    public void attachControls(ViewGroup parent) {
    	// Inflates the overlay layout and adds it full-size on top of the player. Every view
    	// reference used by the tick, buffering and target code is assigned here.
    	View view = View.inflate(this, R.layout.activity_player, null);
        bufferingView = view.findViewById(R.id.buffering);
        bufferingSpinner = (ImageView) view.findViewById(R.id.buffering_spin);
        
        targetLayout = (RelativeLayout)view.findViewById(R.id.rl_target);
        targetText = (TextView)view.findViewById(R.id.tv_player_target);
        // 角落里的二维码
        qrCode = (ImageView) view.findViewById(R.id.erweima);
        String qr_code = AppConfig.qrCode;
        // When AppConfig has no QR code URL, the erweima string resource is used instead.
        if (qr_code == null) {
			qr_code = getString(R.string.erweima);
		}
        
        ImageLoader.getInstance().displayImage(qr_code, qrCode, qrOptions);
        
        // 没有热量数据时隐藏进度相关组件
        final LinearLayout wukongProgressBar = (LinearLayout) view.findViewById(R.id.wukongProgressBarView);
        progressBar = (WukongProgressBar)view.findViewById(R.id.wukongProgressBar);
        calorieText = (TextView)view.findViewById(R.id.calorie); 
        positionText = (TextView)view.findViewById(R.id.video_position);
        // calorie is parsed in onCreate. A missing or unparseable extra yields 0, which hides the
        // progress ring, calorie text and position text.
        if (calorie == 0) {
        	wukongProgressBar.setVisibility(View.GONE);
        	progressBar.setVisibility(View.GONE);
        	calorieText.setVisibility(View.GONE);
        	positionText.setVisibility(View.GONE);
		}
        
    	goodRecmd = (RelativeLayout) view.findViewById(R.id.goods_recmd);
    	// The recommendation panel starts hidden; slideOutRecommend moves it away when it is
    	// shown.
    	goodRecmd.setVisibility(View.GONE);
    	
    	
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        parent.addView(view, params);
    }

    // 记录开始播放时间 并开始计时
    @Override
    public void onFirstStart() {
        // A non-zero startTime is what lets onCompletionReached report completion and finish.
        startTime = System.currentTimeMillis();
        handler.post(progressTicker);
    }

    // 用户暂停播放
    @Override
    public void onPauseInfo() {
        // Progress stops and the spinner hides, so pausing never counts as buffering.
        stopTicker();
        setBuffering(false);
        // Nothing is shown unless the activity is in the foreground.
        if (isResumed) {
        	// With either flag set, PauseActivity is opened for this video. Otherwise tvjsSwitch
        	// "on" picks PauseDialog and any other value picks the image variant.
        	if (isMenuPaused || isQuitPaused) {
        		Intent pauseIntent = new Intent(PlayerActivity.this, PauseActivity.class);
                pauseIntent.putExtra("vid", videoId);
                startActivity(pauseIntent);
			}else{
                if (AppConfig.tvjsSwitch.equals("on")) {
                    resumeDialog = new PauseDialog(PlayerActivity.this);
                    resumeDialog.setCallback(new PlayerPlayCallback(this));
                    resumeDialog.show();
    }else{
    	resumeFallbackDialog = new PauseImageDialog(PlayerActivity.this);
    	resumeFallbackDialog.setCallback(new PlayerPauseCallback(this));
    	resumeFallbackDialog.show();
    }
			}
            
          
           
            
        }

    }

    @Override
    public void onResumeInfo() {
        startTicker();
    }
    
    // 视频播放结束回调
    @Override
    public void onCompletionReached() {
        // The completion event is recorded and the player closed only after onFirstStart has set
        // startTime.
        if (startTime > 0) {
            com.umeng.analytics.MobclickAgent.onEvent(PlayerActivity.this, "v3_video_play_completion", title);
            finish();
        }
    }

    
    @Override
    public void onRewindStarted() {
        stopTicker();
    }

    @Override
    public void onRewindEnded() {
        startTicker();
    }

    @Override
    public void onFastForwardStarted() {
        stopTicker();
    }

    @Override
    public void onFastForwardEnded() {
        startTicker();
    }

    // 视频播放失败的回调
    @Override
    public void onPlaybackError() {
        // The error dialog is shown only in the foreground, but the analytics event and the error
        // report are sent every time.
        if (isResumed) {
            setBuffering(false);
            ErrorDialog errorDialog = new ErrorDialog(this, R.style.error);
            errorDialog.setCallback(new PlayerFinishCallback(this));
            errorDialog.show();
        }
        com.umeng.analytics.MobclickAgent.onEvent(PlayerActivity.this, "v3_video_play_error", title + "|" + videoId);
        ApiClient.getInstance().reportError(this, videoId, position);
    }

    // 暂停计时器 显示buffer
    @Override
    public void onBufferingStart() {
        // The ticker is stopped so progress does not advance during buffering. Buffering ticks are
        // counted by onProgressTick only when it runs.
        stopTicker();
        setBuffering(true);
    }

    // buffer 结束 恢复计时器 隐藏buffer
    @Override
    public void onBufferingEnd() {
        startTicker();
        setBuffering(false);
    }
    // 从退出确认页面返回后 结束播放
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Request code 0 is the QuitVideoActivity started from onBackPressed; a cancelled result
        // closes the player.
        if (requestCode == 0 && resultCode == RESULT_CANCELED ) {
            finish();
		}
    }
    // 退出视频
    @Override
    public void onBackPressed() {
        // Back does nothing while not resumed. With either pause flag set it opens
        // QuitVideoActivity; otherwise tvjsSwitch chooses between the two quit dialogs.
        if (isResumed) {
            if (isMenuPaused || isQuitPaused) {
            	Intent quitIntent = new Intent(this, QuitVideoActivity.class);
            	quitIntent.putExtra("vid", videoId);
                startActivityForResult(quitIntent, 0);
			}
            else{
            	 if (AppConfig.tvjsSwitch.equals("on")) {
                     quitDialog = new QuitVideoDialog(PlayerActivity.this);
                     quitDialog.setCallback(new PlayerActionCallback(this));
                     quitDialog.show();
                  }
                 else{
                     quitFallbackDialog = new QuitVideoImageDialog(PlayerActivity.this);
                     quitFallbackDialog.setCallback(new PlayerBasicCallback(this));
                     quitFallbackDialog.show();
                  }
			}
           
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        Intent intent = getIntent(); 
        // 视频url
        String videoUrl = intent.getStringExtra("com.torvizo.player.stream_api");
        videoId = intent.getStringExtra("com.torvizo.player.videoid");
        targetName = title = intent.getStringExtra("com.torvizo.player.stream_title");
        // This key differs from the other "torvizo" keys. It must match whatever the sender uses.
        String cal = intent.getStringExtra("com.wukongtc.player.calorie");
        position = intent.getStringExtra("pos");      // 视频位置
       
        //-***********一阶段  视频流和标题传输部分***********-//
        Map<String, String> params = new HashMap<String, String>();
        // The stream is played through the URL that ApiClient builds from the raw stream address,
        // not through the raw address itself.
        String requestUrl = ApiClient.getInstance().buildPlayUrl(this, videoId, videoUrl);
        params.put("com.torvizo.player.stream_api", requestUrl); // 需要播放视频的地址
        params.put("com.torvizo.player.stream_title", title); // 标题
	    // A null or non-numeric calorie extra throws from parseFloat, and the catch turns it into
	    // 0.
	    try {
	    	calorie = Float.parseFloat(cal);
		} catch (Exception e) {
			calorie = 0.00f ;
		}
        
        // A missing extra gives 2, meaning the video is not downloaded.
        videoStatus = intent.getIntExtra("videoStatus", 2);
        if(videoStatus == 0){
        	 // The absolute hash of videoId is the key for the downloaded file. The completion
        	 // handler derives the path the same way, and the two must match.
        	 localPath = DownloadManager.getInstance().getDownloadedPath(Math.abs(videoId.hashCode()), this);
        	 params.put("com.torvizo.player.localPath", localPath);
        	 // readExtras gets the params on both branches; only the downloaded case adds the
        	 // local path.
        	 readExtras(params);
        	 isDownloaded = true;
        }else{
        	readExtras(params);
        	
        }
        
        // 二阶段 初始化下载信息
        String downloadUrl = ApiClient.getInstance().buildDownloadUrl(this, videoId, videoUrl);
        /**用于判断是否需要下载 */
        videoInfo = new DownloadTask(title,videoStatus,downloadUrl,videoId,position);
      
        /** 加载视频 */
        setupViews();

        /** 设置二维码角度缩放动画 */
        playQrAnimation();
        com.umeng.analytics.MobclickAgent.onEvent(PlayerActivity.this, "v3_video_play", title);

        /** 初始化视频缓存管理器 */
        downloadManager = DownloadManager.getInstance();

        // The QR image is cached on disk but not in memory, and the erwei drawable is shown while
        // loading or when the URI is empty.
        qrOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.erwei)
        .showImageForEmptyUri(R.drawable.erwei)
        .cacheInMemory(false)
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.ARGB_8888).build();

        
        
        /**
         * 获取商品推荐列表
         */
        if (AppConfig.goodSwitch.equals("on") || AppConfig.appSwitch.equals("on")) {
        	ApiClient.getInstance().fetchGoods(videoId, goodsCallback, this);
        }
    
        // Created last. startTicker, stopTicker and onStop check it for null, while onFirstStart
        // and the download handler use it directly.
        handler = new PlayerHandler(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // MENU opens the pause screen only while isMenuPaused is set, and the key is then
        // consumed. Otherwise the base class handles it.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN && isMenuPaused) {
            com.umeng.analytics.MobclickAgent.onEvent(PlayerActivity.this, "player_menu");
            Intent pauseIntent = new Intent(this, PauseActivity.class);
            pauseIntent.putExtra("vid", videoId);
            startActivity(pauseIntent);
            result = true;
        }else{
        	result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }

    
    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;

        // Open dialogs are hidden so none stays on screen while the activity is in the background.
        if (resumeDialog != null) {
            resumeDialog.hide();
        }
        if (resumeFallbackDialog != null) {
            resumeFallbackDialog.hide();
        }
        if (quitDialog != null) {
            quitDialog.hide();
        }
        if (quitFallbackDialog != null) {
            quitFallbackDialog.hide();
        }
        com.umeng.analytics.MobclickAgent.onPause(this);
        SharedInstance.getInstance().unregister(this);
        // Unbinding here balances startAndBind in onResume, so the download service is bound only
        // while in the foreground.
        downloadManager.unbind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        com.umeng.analytics.MobclickAgent.onResume(this);
        SharedInstance.getInstance().register(this);
        downloadManager.startAndBind(this);

    }
    // 缓冲动画
    @Override
    protected void onStart() {
        super.onStart();
        // A new frame animation is built on each start because onStop releases the spinner's
        // background. The spinner then shows until playback reports that it is running.
        AnimationDrawable animationDrawable = DisplayOptions.createFrameAnimation(this);
        bufferingSpinner.setBackgroundDrawable(animationDrawable);
        setBuffering(true);
    }
    // 停止时上报播放的时间
    @Override
    protected void onStop() {
        super.onStop();
        // Play time is sent in whole seconds; for example, 95400 ms becomes 95.
        ApiClient.getInstance().reportPlay(this, videoId, getPlayTime() / 1000, position);
        // Kept while the player only leaves the screen: the download tip still needs it on return.
        if(videoInfo!=null && isFinishing()){
        	videoInfo = null;
        }
        if (bufferingSpinner != null) {
        DisplayOptions.recycleViewBackground(bufferingSpinner);
        }
        if (handler != null) {
        	// Clears the ticker and any delayed messages, so nothing runs on the handler after
        	// stop.
        	handler.removeCallbacksAndMessages(null);
		}
    }
    
    @com.squareup.otto.Subscribe
    public void onVideoDownloadStatusChange(DownloadTask info) {
        if (info != null) {
            int status = info.status;
            String videoId = info.videoId;
            switch (status) {
                case 0: // 下载完成 切换为本地播放
                    // A finished download of this video hides the progress dialog, shows the
                    // loaded dialog and posts a delayed message to handler. Playback then moves to
                    // the local file.
                    if (!TextUtils.isEmpty(videoId) && videoId.equals(this.videoId)) {
                    	if (progressDialog!=null) {
                    		progressDialog.hide();
						}
                    	loadedDialog = new DownloadLoadedDialog(this);
                    	loadedDialog.show();
                    	handler.sendEmptyMessageDelayed(296, 2000);
                    	localPath = DownloadManager.getInstance().getDownloadedPath(Math.abs(this.videoId.hashCode()), this);
                        playSource(localPath);
                        isDownloaded = true;
                        
                        setBuffering(false);

                        
                    }
                    break;
                case 1: // 下载中 更新进度
                    if (!TextUtils.isEmpty(videoId) && videoId.equals(this.videoId)) {
                    	// Moving off status 2 keeps the buffering download tip from being offered
                    	// again.
                    	this.videoStatus = 1;
                    	if (progressDialog!=null) {
                        	progressDialog.setProgress(info.progress);
                		}else{
                    	progressDialog = new DownloadProgressDialog(this);
                    	progressDialog.show();
                		}
                    }
                    break;
                    case 3:
                // Status 3 for this video only hides the progress dialog.
                if (!TextUtils.isEmpty(videoId) && videoId.equals(this.videoId)) {
                	if (progressDialog!=null) {
                		progressDialog.hide();
					}
                    }
                    break;
                default:
                    break;
            }


        }
    }
    
    // 定时刷新进度 缓冲过久时提示下载
    @Override
    public void onProgressTick() {
        if (videoView != null) {
            if (!TextUtils.isEmpty(targetName)) {
                int duration = videoView.getDuration();
                int current = videoView.getCurrentPosition();
                if (!nearEndShown) {
                    // Example: duration 600000 and current 575000 leave 25000 ms, at or under 30
                    // s, so the target is shown.
                    if (duration > 0 && ((duration - current) <= 30 * 1000)) {
                        showTarget(current);
                        nearEndShown = true;
                    }
                }
            }
            int current = videoView.getCurrentPosition();
            if (null != positionText) {
            	
            	positionText.setText(TimeUtils.formatTime(current));
			}
            if (null != progressBar) {
            	int duration = videoView.getDuration();
            	if (duration!=0) {
            		// Progress is in degrees of the ring: current 30000 over duration 120000 gives
            		// 90. The cast to long before multiplying keeps times above about 5.96 million
            		// ms from overflowing int.
            		long progress = (long) current*360/duration;
            		progressBar.setProgress((int)progress);
				}
            	
			}

            // Clears the spinner once playback runs normally again, even if no buffering-end
            // callback arrived.
            if (videoView.isPlaying() && !videoView.isBuffering()) {
                setBuffering(false);
            }
        }

        if (isBuffering) {
            idleTicks++;
        }

        // One channel never gets the download tip.
        if (!DeviceInfo.getChannel(this).toLowerCase().trim().equals("kangjia") ) {
        	
        
        // Fires on the twentieth buffering tick, and only while videoStatus is still 2.
        if (idleTicks == TIP_DELAY && videoStatus == 2) {
        	// 显示下载提示
        	if (!isDownloaded && !isTipShown) {
        		isTipShown = true;
        		downloadDialog = new DownloadDialog(this,false,false,videoInfo);
            	downloadDialog.setCallback(downloadDialogCallback);
            	downloadDialog.show();
            	if (handler != null) {
            		// A delayed message goes to handler 40 s after the tip appears.
            		handler.sendEmptyMessageDelayed(295, 40*1000);
            	}
            	
        	}
        	
        	
        }
        
    }
    }


	@Override
	public void onPlayerReset() {
	}
    
    /** 播放界面的二维码旋转  时间 */
    private static final int TIME = 2000;
    /*** 播放界面的二维码旋转 */
    public void playQrAnimation() {
        // Scales from 0.1 to full size while turning once around the view's centre, both over TIME
        // ms. The set shares one interpolator between them.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(TIME);
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(TIME);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(rotateAnimation);
        animationSet.start();
        animationSet.startNow();
        qrCode.startAnimation(animationSet);
    }
    private Animation.AnimationListener slideListener = new PlayerAnimationListener(this);
    public String getCalorieText(){
     	// At least three integer digits and one decimal, so 12.345 is formatted as "012.3".
     	DecimalFormat df = new DecimalFormat("##000.0"); 
		return df.format(calorieValue);
    
    }
}
