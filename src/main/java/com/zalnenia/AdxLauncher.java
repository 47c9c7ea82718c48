/*
 * Runs a one-shot launch splash through static state. initialize checks the listener, the activity
 * and the app id, then either reports a status code at once or creates an AdLayout and requests an
 * ad. release reports the final status once per run: it clears the stored activity, splash view
 * and image and drops the listener. The finished flag turns later release calls into no-ops until
 * initialize resets it.
 */
package com.zalnenia;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class AdxLauncher {

	public static Activity activity = null;
	public static AdLayout splashView = null;
	public static Drawable loadingImage = null;
	public static int loadingImageRes = 0;
	public static Boolean finished = false;
	private static Boolean launcherShown = false;
	public static OnLauncherStatusChangedListener listener = null;
	public static int  appId = 0;

	/**
	 * Release code 0 follows a shown launcher page, 3 follows any other outcome.
	 */
	public static void retryOrExit(){
		if(AdxLauncher.launcherShown){
			AdxLauncher.release(0);
		}
		else{
			AdxLauncher.release(3);
		}
	}
	public static void setLoadingImageRes(int resId) {
		AdxLauncher.loadingImageRes = resId;
	}

	public static void initialize(Activity appActivity) {
		AdxLauncher.appId = DeviceInfo.getAppId(appActivity);
		// Without a listener nothing could be reported, so initialization stops here.
		if (AdxLauncher.listener == null) {
			Log.d("ADXL", "ADXL init failed please set a OnLauncherStatusChangedListener");
		} else {
			if (AdxLauncher.loadingImageRes == 0 && AdxLauncher.loadingImage == null) {
				Log.w("ADXL", "ADXL default loading image not set");
			}
			// A null activity or a non-positive app id ends the run with status 4.
			if(appActivity == null || AdxLauncher.appId <=0){
				Log.d("ADXL", "ADXL init failed check your uid is right!");
				AdxLauncher.release(4);
			}else{
				AdxLauncher.finished = false;
				AdxLauncher.launcherShown = false;
				// A stored activity means an earlier run was never released. Status 6 is reported,
				// no new request starts, and the earlier run keeps its state.
				if (AdxLauncher.activity != null) {
					AdxLauncher.listener.onStatusChanged(6);
				} else {
					AdxLauncher.activity = appActivity;
					if(RequestHelper.isNetworkAvailable(appActivity) == false){
						AdxLauncher.release(2);						
					}
					else{
						AdxLauncher.splashView = new AdLayout(appActivity);
						AdxLauncher.splashView.requestAd();
					}
				}
			}
		}
	}

	public static final void onLauncherShown(AdLayout shownSplashView) {
		AdxLauncher.launcherShown = true;
	}

	public static void setListener(OnLauncherStatusChangedListener launcherListener) {
		AdxLauncher.listener = launcherListener;
	}

	/**
	 * Codes passed here: 0 or 3 from retryOrExit, 2 when there is no network, and 4 for a bad
	 * setup.
	 */
	public final static void release(int status) {
		if (AdxLauncher.finished == true) {
			return;
		}
		AdxLauncher.finished = true;
		// Without a listener the fields are left untouched, but finished still blocks any further
		// release.
		if (AdxLauncher.listener != null) {
			AdxLauncher.splashView = null;
			AdxLauncher.loadingImage = null;
			AdxLauncher.activity = null;
			AdxLauncher.listener.onStatusChanged(status);
			AdxLauncher.listener = null;
		}
	}
}
