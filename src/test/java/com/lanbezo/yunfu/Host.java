package com.lanbezo.yunfu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanbezo.stub.ApiServer;
import com.torvizo.http.CachingHttpClient;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * The host's part in tests: the server stand-in, fresh for each test, and waiting on the app's
 * background work while the main looper runs what it posts.
 */
public class Host {

	public static ApiServer server() throws Exception {
		// A fresh process has no umeng workers left from an earlier test to write into its preferences.
		settle();
		ApiServer server = ApiServer.start();
		// Clears whatever an earlier test left in the server.
		server.reset();
		// Each test is a fresh process: the HTTP client singleton is made again on this test's cache.
		Field client = CachingHttpClient.class.getDeclaredField("instance");
		client.setAccessible(true);
		client.set(null, null);
		// onCreate runs again after the client field is cleared, so whatever it sets up sees no
		// old client.
		RuntimeEnvironment.getApplication().onCreate();
		return server;
	}

	/** Waits until no umeng worker (online parameters, update check) is running. */
	public static void settle() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet())
			for (StackTraceElement frame : thread.getStackTrace())
				if (frame.getClassName().startsWith("com.umeng.")) {
					// Waits at most 15 s for each thread; one matching frame is enough, hence the
					// break.
					thread.join(15000);
					break;
				}
	}

	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			// Up to 15 s in total.
			if (System.currentTimeMillis() > end)
				fail("timed out");
			// The looper is idled between checks so that work posted to the main thread gets
			// delivered; the sleep gives background threads time to progress.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
