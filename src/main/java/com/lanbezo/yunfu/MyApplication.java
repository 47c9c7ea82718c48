package com.lanbezo.yunfu;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.c.a.b.a.l;
import com.c.a.b.g;
import com.c.a.b.h;
import com.c.a.b.j;
import com.lanbezo.lc.LcManager;
import com.lanbezo.yunfu.util.StorageManager;
import com.torvizo.http.DiskCache;
import com.torvizo.http.WukongHttpClient;

import java.io.File;

/**
 * Application subclass; getAppName casts the application context to it, so the manifest must name
 * this class.
 */
public class MyApplication extends Application {

  private String appName;
  public StorageManager storage;

  public static String getAppName(Context context) {
    return ((MyApplication) context.getApplicationContext()).appName;
  }

  private String extractAppName(Context context) {
    String name = null;
    if (context != null) {
      String packageName = context.getPackageName();
      if (!TextUtils.isEmpty(packageName)) {
        String[] arr = packageName.trim().split("[.]");
        if (arr.length > 0) {
          name = arr[arr.length - 1];
        }
      }
    }
    return name;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    File cacheDir;
    // Storage must be initialised before getCacheDir, since both the HTTP disk cache and the image
    // loader write into that directory.
    storage = new StorageManager(getApplicationContext());
    storage.init();
    cacheDir = storage.getCacheDir();
    // For a package like "com.lanbezo.yunfu" this gives "yunfu"; stays null when the package
    // name is empty.
    appName = extractAppName(getApplicationContext());

    DiskCache diskCache = new DiskCache(cacheDir);
    WukongHttpClient.getInstance().setDiskCache(diskCache);

    // Set after appName is computed, so the agent reads "jspt/yunfu" rather than "jspt/null".
    String userAgent = "jspt/" + appName;
    WukongHttpClient.getInstance().setUserAgent(userAgent);

    h config = new j(getApplicationContext()).a(3)//
            .b(3)//
            .a()//
            .a(new com.c.a.a.a.b.c())//
            .a(l.LIFO)//
            .a(new com.c.a.b.d.a_2(this, 5 * 1000, 30 * 1000))//
            .a(new com.c.a.a.b.a.b_2(1 * 1024 * 1024))//
            .c(1 * 1024 * 1024)//
            .a(new com.c.a.a.a.a.c(cacheDir))//
            .b();
    // Image loader config must be installed here before any adapter calls g.a() to load images.
    g.a().a(config);
    LcManager.init(this);

  }
}
