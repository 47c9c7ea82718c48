package com.torvizo.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.lanbezo.stub.ApiServer;
import com.lanbezo.yunfu.Host;
import com.lanbezo.yunfu.MyApplication;
import com.lanbezo.yunfu.data.ApiClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's HTTP client with its disk cache, as ApiClient calls it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CachingHttpClientTest {

	/**
	 * The placeholder served for this path is 79 bytes, hence "200 79" below.
	 */
	static final String IMG = "http://api.videoapp.example/files/img/app.png";

	ApiServer server;
	Application app;
	/**
	 * Thread-safe, as results may be added off the test thread while results copies the list.
	 */
	final List<String> got = new CopyOnWriteArrayList<String>();

	@Before
	public void fresh() throws Exception {
		server = Host.server();
		app = RuntimeEnvironment.getApplication();
	}

	RequestCallback callback() {
		return new RequestCallback() {
			// Records "code cached=flag hash title", for example "0 cached=false <hash> Yoga for
			// Beginners"; tests take field 2 as the hash.
			public void onSuccess(int code, JSONObject json, boolean cached) {
				got.add(code + " cached=" + cached + " " + json.optString("hash") + " "
						+ json.optJSONObject("data").optString("title"));
			}

			public void onFailure(int code, String msg) {
				got.add(code + " " + msg);
			}
		};
	}

	AsyncHttpResponseHandler handler() {
		return new AsyncHttpResponseHandler() {
			public void onStart() {
				got.add("start");
			}

			public void onSuccess(int code, Header[] headers, byte[] body) {
				got.add(code + " " + body.length);
			}

			public void onFailure(int code, Header[] headers, byte[] body, Throwable error) {
				got.add(code + " " + error.getMessage());
			}

			public void onFinish() {
				got.add("finish");
			}
		};
	}

	/** Waits for n results and returns them, then forgets them. */
	List<String> results(final int n) throws Exception {
		// Copy then clear, so the next call counts only new results.
		Host.await(() -> got.size() >= n);
		List<String> all = new ArrayList<String>(got);
		got.clear();
		return all;
	}

	List<String> requests(String path) {
		List<String> found = new ArrayList<String>();
		for (String request : server.requests)
			if (request.contains(" " + path))
				found.add(request);
		return found;
	}

	File cacheFile(String key) {
		// Each half of the key is hashed separately and the two decimals joined. For "abcd": half
		// 2, "ab" gives 3105 and "cd" gives 3169, so "31053169"; an odd length puts the extra
		// character in the second half.
		int half = key.length() / 2;
		return new File(((MyApplication) app).storage.getCacheDir(),
				key.substring(0, half).hashCode() + "" + key.substring(half).hashCode());
	}

	@Test
	public void videosAreFetchedWithTheAppsAgentAndTheRepeatComesFromTheCache() throws Exception {
		ApiClient.getInstance().fetchVideos(app, "index", "101", callback());
		String first = results(1).get(0);
		assertTrue(first, first.startsWith("0 cached=false ") && first.endsWith(" Yoga for Beginners"));
		List<String> sent = requests("/jspt/shipin/get");
		assertEquals(1, sent.size());
		// A miss sends the app's agent jspt/yunfu, the type and pos, and hash=0 since no copy is
		// stored.
		assertTrue(sent.get(0), sent.get(0).startsWith("jspt/yunfu /jspt/shipin/get?type=index&pos=101&")
				&& sent.get(0).endsWith("&hash=0"));

		ApiClient.getInstance().fetchVideos(app, "index", "101", callback());
		assertEquals(first.replace("cached=false", "cached=true"), results(1).get(0));
		// The repeat is answered with cached=true and sends no request.
		assertEquals(1, requests("/jspt/shipin/get").size());
	}

	@Test
	public void afterClearCacheTheDiskCopyComesFirstAndItsHashGoesToTheServer() throws Exception {
		ApiClient.getInstance().fetchVideos(app, "index", "101", callback());
		String hash = results(1).get(0).split(" ")[2];
		assertFalse(hash.isEmpty());

		CachingHttpClient.getInstance().clearCache();
		ApiClient.getInstance().fetchVideos(app, "index", "101", callback());
		// After clearCache the stored disk copy is reported first as cached, then the network
		// answer. The second request carries that copy's hash instead of 0.
		List<String> two = results(2);
		assertEquals("0 cached=true " + hash + " Yoga for Beginners", two.get(0));
		assertEquals("0 cached=false " + hash + " Yoga for Beginners", two.get(1));
		List<String> sent = requests("/jspt/shipin/get");
		assertEquals(2, sent.size());
		assertTrue(sent.get(1), sent.get(1).endsWith("&hash=" + hash));
	}

	@Test
	public void aRequestWithoutTheCacheSkipsTheDiskCopy() throws Exception {
		ApiClient.getInstance().fetchVideos(app, "index", "101", callback());
		String first = results(1).get(0);
		// Rebuilds the absolute URL from the logged path, dropping &hash=0 because the client adds
		// the hash itself.
		String url = "http://api.videoapp.example" + requests("/jspt/shipin/get").get(0).split(" ")[1].replace("&hash=0", "");
		CachingHttpClient.getInstance().get(url, null, callback(), false);
		assertEquals(first, results(1).get(0));
		// With the cache flag false the stored copy is ignored, so hash=0 is sent again.
		assertTrue(requests("/jspt/shipin/get").get(1).endsWith("&hash=0"));
	}

	@Test
	public void aFailedAnswerIsReportedAndNotStored() throws Exception {
		ApiClient.getInstance().fetchVideos(app, "index", "999", callback());
		// Position 999 is not in the catalogue, so the server answers 404 and the callback gets -1
		// with the reason phrase. The repeat reaching the server shows nothing was stored.
		assertEquals("-1 Not Found", results(1).get(0));
		ApiClient.getInstance().fetchVideos(app, "index", "999", callback());
		assertEquals("-1 Not Found", results(1).get(0));
		assertEquals(2, requests("/jspt/shipin/get").size());
	}

	@Test
	public void rawGetStoresTheMissReplaysTheHitAndFetchesAgainWhenTheFileIsGone() throws Exception {
		CachingHttpClient client = CachingHttpClient.getInstance();
		client.get(IMG, null, handler(), true);
		assertEquals("[start, 200 79, finish]", results(3).toString());
		File file = cacheFile(IMG);
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/img/app.png").toPath()),
				Files.readAllBytes(file.toPath()));

		client.get(IMG, null, handler(), true);
		assertEquals("[start, 200 79, finish]", results(3).toString());
		assertEquals(1, requests("/files/img/app.png").size());

		assertTrue(file.delete());
		client.get(IMG, null, handler(), true);
		// With the file gone, the next get fails with 404 rather than fetching. The one after that
		// goes to the network, giving the second request.
		assertEquals("[start, 404 error! hit disk cache but read file fail, finish]", results(3).toString());
		client.get(IMG, null, handler(), true);
		assertEquals("[start, 200 79, finish]", results(3).toString());
		assertEquals(2, requests("/files/img/app.png").size());
	}

	@Test
	public void getBeforeInitThrowsAndASecondInitKeepsTheFirstClient() throws Exception {
		try {
			// A client that has not been given a DiskCache by init refuses to get.
			new CachingHttpClient().get(IMG, null, callback(), true);
			fail();
		} catch (IllegalStateException expected) {
		}
		File other = new File(app.getCacheDir(), "other");
		// The shared instance keeps its first cache: the file lands in the app's cache and "other"
		// is never created.
		CachingHttpClient.getInstance().init(new DiskCache(other));
		CachingHttpClient.getInstance().get(IMG, null, handler(), true);
		assertEquals("[start, 200 79, finish]", results(3).toString());
		assertTrue(cacheFile(IMG).exists());
		assertFalse(other.exists());
		assertTrue(requests("/files/img/app.png").get(0).startsWith("jspt/yunfu "));
	}

	@Test
	public void nothingOfOneMebibyteOrMoreIsRead() throws Exception {
		DiskCache cache = new DiskCache(app.getCacheDir());
		// Exactly 1 MiB (1,048,576 bytes) is stored but not returned. One byte less comes back
		// whole.
		cache.put("big", new byte[1024 * 1024]);
		assertTrue(cache.contains("big"));
		assertNull(cache.get("big"));
		cache.put("small", new byte[1024 * 1024 - 1]);
		assertEquals(1024 * 1024 - 1, cache.get("small").length);
	}
}
