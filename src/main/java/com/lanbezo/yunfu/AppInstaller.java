/*
 * Installs or launches a companion app that ships as an asset. installOrLaunch checks whether the
 * package is present. If it is, the app is launched; if not, an InstallTask gets the asset path
 * and callback. That task later calls back into installApk. installApk tries a silent install over
 * a local adb connection and reports success only when the shell output says so. One shared
 * instance is created lazily by getInstance.
 */
package com.lanbezo.yunfu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.util.PackageUtils;
import com.lanbezo.yunfu.util.ShellUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 
 * ttjs安装工具类
 *
 */
public class AppInstaller {

  /**
   * Double-checked creation: the unlocked check skips locking once the instance exists, and the
   * check inside the lock stops two threads from each creating one.
   */
  public static AppInstaller getInstance() {
    if (instance == null) {
      synchronized (AppInstaller.class) {
        if (instance == null) {
          instance = new AppInstaller();
        }
      }
    }
    return instance;
  }

  private static AppInstaller instance;

  private AppInstaller() {

  }

  private void startInstallTask(String assetPath, Activity activity, InstallCallback callback) {
    new InstallTask(this, activity, assetPath, callback).execute();
  }

  /**
   * Returns true only when adb first answers "connected" and the lowercased output of connect plus
   * "pm install -r" (replace an existing install) contains "success". Otherwise InstallTask falls
   * back to the system installer.
   */
  final boolean installApk(File apk) {
    if (isAdbConnected()) { // non-root 方式安装
      String connectCommand = "adb connect 127.0.0.1";
      String installCommand = "adb -s 127.0.0.1:5555 shell pm install -r " + apk.getAbsolutePath();
      String output = ShellUtils.runCommands(new String[]{connectCommand, installCommand}, false).output.toLowerCase();
      if (output.contains("success")) {
        return true;
      }
    }
    return false;
  }

  private boolean isAdbConnected() {
    String connectCommand = "adb connect 127.0.0.1";
    if (ShellUtils.runCommand(connectCommand, false, true).output.contains("connected")) {
      return true;
    } else {
      return false;
    }
  }

  public void installOrLaunch(Activity activity, String pkg, String assetPath, InstallCallback callback) {
    if (PackageUtils.isPackageInstalled(activity, pkg)) {
      launchApp(activity, pkg);
    } else {
      startInstallTask(assetPath, activity, callback);
    }
  }

  /**
   * The analytics event is sent before the launch is tried. Any exception from startActivity ends
   * in a short toast instead of a crash.
   */
  public void launchApp(Context context, String pkg) {
	  //打开应用
	  MobclickAgent.onEvent(context,"v3_open_ttjs");
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
    try {
      context.startActivity(intent);
    } catch (Exception e) {
      Toast.makeText(context, context.getString(R.string.not_find_ttjs), Toast.LENGTH_SHORT).show();
    }
  }
}
