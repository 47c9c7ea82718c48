/*
 * Sets up process-wide services at startup: app storage, an HTTP client backed by a disk cache,
 * the image loader and LcManager. Other classes reach the storage through the public field and the
 * app name through the static getter. Both require the application object to be this class.
 */
package com.lanbezo.yunfu;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.lanbezo.lc.LcManager;
import com.lanbezo.yunfu.util.StorageManager;
import com.torvizo.http.DiskCache;
import com.torvizo.http.CachingHttpClient;

import java.io.File;

public class MyApplication extends Application {

  private String appName;
  public StorageManager storage;

  /**
   * Casts the application context, so it throws ClassCastException if another Application class is
   * in use. It returns null until onCreate has set appName.
   */
  public static String getAppName(Context context) {
    return ((MyApplication) context.getApplicationContext()).appName;
  }

  /**
   * Takes the text after the last dot of the trimmed package name. A name with no dot comes back
   * whole.
   */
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
    storage = new StorageManager(getApplicationContext());
    storage.init();
    // This one directory backs both the HTTP DiskCache and the image loader's UnlimitedDiskCache
    // below.
    cacheDir = storage.getCacheDir();
    // For a package like "com.lanbezo.yunfu" this gives "yunfu"; stays null when the package
    // name is empty.
    appName = extractAppName(getApplicationContext());

    DiskCache diskCache = new DiskCache(cacheDir);
    CachingHttpClient.getInstance().init(diskCache);

    // If appName is null, string concatenation yields "jspt/null".
    String userAgent = "jspt/" + appName;
    CachingHttpClient.getInstance().setUserAgent(userAgent);

    // Three loader threads; LIFO order serves the newest request first. Downloads use a 5000 ms
    // connect and 30000 ms read timeout. The memory cache is capped at 1 MiB (1,048,576 bytes) and
    // keeps one size per image.
    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(3)//
            .threadPriority(3)//
            .denyCacheImageMultipleSizesInMemory()//
            .diskCacheFileNameGenerator(new Md5FileNameGenerator())//
            .tasksProcessingOrder(QueueProcessingType.LIFO)//
            .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))//
            .memoryCache(new LruMemoryCache(1 * 1024 * 1024))//
            .memoryCacheSize(1 * 1024 * 1024)//
            .diskCache(new UnlimitedDiskCache(cacheDir))//
            .build();
    // Image loader config must be installed here before any adapter calls ImageLoader.getInstance() to load images.
    ImageLoader.getInstance().init(config);
    LcManager.init(this);

  }
}
