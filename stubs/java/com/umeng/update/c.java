// Stand-in for the umeng update agent: asks the update server for the app's latest version,
// answers the listener on the main thread, and downloads the new apk and hands it to the installer.
package com.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import app.cache.StreamUtils;
import app.cache.gd;

public class c {

    private static final String CHECK_URL = "http://au.umeng.example/api/check_app_update";
    private static final int TIMEOUT = 10 * 1000;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static String channel;
    private static boolean onlyWifi;
    private static l listener;
    private static b downloadListener;

    public static void a(String ch) {
        channel = ch;
    }

    public static void b(boolean wifi) {
        onlyWifi = wifi;
    }

    /** The stand-in has no dialog of its own to pop up, so the setting is not kept. */
    public static void c(boolean popup) {
    }

    public static void a(l checkListener) {
        listener = checkListener;
    }

    public static void a(b progressListener) {
        downloadListener = progressListener;
    }

    /** Checks for a newer version on a worker thread. */
    public static void a(Context context) {
        final Context app = context.getApplicationContext();
        if (onlyWifi && !isWifi(app)) {
            answer(2, null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                p response = null;
                int status;
                try {
                    String ch = channel != null ? channel : gd.n(app);
                    String url = CHECK_URL + "?appkey=" + encode(gd.j(app)) + "&channel=" + encode(ch);
                    HttpURLConnection conn = open(url);
                    try {
                        InputStream in = conn.getInputStream();
                        try {
                            response = new p(new JSONObject(new String(StreamUtils.readFully(in), "UTF-8")));
                        } finally {
                            StreamUtils.closeQuietly(in);
                        }
                    } finally {
                        conn.disconnect();
                    }
                    int current = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
                    status = response.versionCode > current ? 0 : 1;
                } catch (Exception e) {
                    status = 3;
                }
                answer(status, response);
            }
        }).start();
    }

    /**
     * Downloads the response's apk on a worker thread, then opens it with the system installer. A
     * finished download ends at 100 percent; only a failure is reported as the end.
     */
    public static void d(Context context, final p response) {
        final Context app = context.getApplicationContext();
        final b l = downloadListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(l, -1, 0, null);
                File dir = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
                final File file = new File(dir, "update_" + response.versionCode + ".apk");
                try {
                    download(response, file, l);
                } catch (Exception e) {
                    file.delete();
                    post(l, -2, 0, String.valueOf(e));
                    return;
                }
                // The installer runs as another app, so it must be able to read the file.
                file.setReadable(true, false);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        app.startActivity(intent);
                    }
                });
            }
        }).start();
    }

    private static void download(p response, File file, b l) throws IOException {
        HttpURLConnection conn = open(response.path);
        InputStream in = null;
        OutputStream out = null;
        try {
            long total = conn.getContentLength() > 0 ? conn.getContentLength() : response.size;
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int percent = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0 && (int) (done * 100 / total) != percent) {
                    percent = (int) (done * 100 / total);
                    post(l, percent, 0, null);
                }
            }
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
            conn.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return conn;
    }

    private static String encode(String s) throws IOException {
        return s == null ? "" : URLEncoder.encode(s, "UTF-8");
    }

    private static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static void answer(final int status, final p response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(status, response);
                }
            }
        });
    }

    /** Tells the download listener on the main thread: step -1 start, -2 failure, else percent. */
    private static void post(final b l, final int step, final int status, final String message) {
        if (l == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (step == -1) {
                    l.a();
                } else if (step == -2) {
                    l.a(status, message);
                } else {
                    l.a(step);
                }
            }
        });
    }
}
