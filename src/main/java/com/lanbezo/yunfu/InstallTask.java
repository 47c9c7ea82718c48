/*
 * Runs the companion-app install off the main thread and gives the callback a code: 1 when the adb
 * install worked, 2 when the system installer screen was started, 3 on failure. The asset is first
 * copied as "ttjs.apk" into the storage directory. Then AppInstaller.installApk is tried, and then
 * the view intent.
 */
package com.lanbezo.yunfu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.lanbezo.yunfu.util.PackageUtils;
import com.lanbezo.yunfu.util.StorageManager;

import java.io.File;
import java.io.IOException;

class InstallTask extends AsyncTask<Void, Void, Integer> {
  final AppInstaller installer;
  final Activity activity;
  final String assetPath;
  final InstallCallback callback;

  InstallTask(AppInstaller installer, Activity activity, String assetPath, InstallCallback callback) {
    this.installer = installer;
    this.activity = activity;
    this.assetPath = assetPath;
    this.callback = callback;
  }

  /**
   * Only paths starting with the prefix asset:\\ are copied, with those 8 characters stripped
   * first. Any other path leaves isOK false and returns 3. A copy IOException also returns 3, and
   * a failed installer launch leaves result at 3.
   */
  protected Integer performInstall(Void... params) {
    StorageManager mStorage = ((MyApplication) activity.getApplication()).storage;
    File ttjsDir = mStorage.getDirectory(null);
    File outputFile = new File(ttjsDir, "ttjs.apk");
    boolean isOK = false;
    Integer result = 3;
    if (assetPath.startsWith("asset:\\\\")) {
      try {
        isOK =
          PackageUtils.copyAssetToFile(activity, assetPath.substring("asset:\\\\".length()), mStorage.getFile(ttjsDir,
            "ttjs.apk"), true);
      } catch (IOException ex) {
        return 3;
      }
    }
    if (isOK) {
      boolean nonroot = installer.installApk(outputFile);
      if (nonroot) {
        result = 1;
      } else {
        // Fallback: the APK is handed to the system by file URI with the package-archive MIME
        // type.
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setDataAndType(Uri.fromFile(outputFile), "application/vnd.android.package-archive");
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
          activity.startActivity(installIntent);
          result = 2;
        } catch (Exception ex) {

        }
      }

    }

    return result;
  }

  /**
   * With a null callback the result is simply dropped.
   */
  protected void notifyResult(Integer result) {
    if (callback != null) {
      callback.onResult(result.intValue());
    }
  }

  @Override
  protected Integer doInBackground(Void... params) {
    return performInstall(params);
  }

  /**
   * AsyncTask runs this on the main thread, so a callback may update views.
   */
  @Override
  protected void onPostExecute(Integer result) {
    notifyResult(result);
  }
}
