/*
 * Server stand-in: replaces the app's backend (api.videoapp.example), its ad server (ads.example)
 * and the online-parameter and update servers of the umeng stand-ins (oc.umeng.example,
 * au.umeng.example), none of which can be had here. One HTTP server on 127.0.0.1:80; the JVM's
 * hosts file stubs/hosts sends those names to it. Every answer is computed from the request and
 * the catalogue stubs/data/catalog.json; the files under stubs/data/files are placeholders.
 */
package com.lanbezo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import app.cache.StreamUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class ApiServer {

	private static final String JSON = "application/json; charset=utf-8";

	private static ApiServer instance;

	/** Play and error reports (/jspt/shipin/sprp, /jspt/shipin/errp) as "path?query", in arrival order. */
	public final List<String> reports = new CopyOnWriteArrayList<String>();

	/** Every request as "User-Agent path?query", in arrival order. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	private final File dataDir;
	private final JSONObject catalog;

	private ApiServer(File dataDir) throws IOException, JSONException {
		this.dataDir = dataDir;
		catalog = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "catalog.json").toPath()),
				StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 32);
		server.createContext("/", exchange -> handle(exchange));
		server.setExecutor(Executors.newCachedThreadPool(task -> {
			Thread thread = new Thread(task, "server stand-in");
			thread.setDaemon(true);
			return thread;
		}));
		server.start();
	}

	/**
	 * Starts the server once (data folder: system property "stubs.data", else stubs/data) and returns it. It is
	 * started from a daemon thread, so its threads are daemons too and never keep the JVM alive.
	 */
	public static synchronized ApiServer start() {
		if (instance == null) {
			File dir = new File(System.getProperty("stubs.data", "stubs/data")).getAbsoluteFile();
			Exception[] failure = new Exception[1];
			Thread starter = new Thread(() -> {
				try {
					instance = new ApiServer(dir);
				} catch (Exception e) {
					failure[0] = e;
				}
			});
			starter.setDaemon(true);
			starter.start();
			try {
				starter.join();
			} catch (InterruptedException e) {
				failure[0] = e;
			}
			if (instance == null) {
				throw new IllegalStateException("server stand-in could not start on 127.0.0.1:80 with " + dir, failure[0]);
			}
		}
		return instance;
	}

	/** The live catalogue the answers are computed from; edit it under its own lock. */
	public JSONObject catalog() {
		return catalog;
	}

	/** Reads catalog.json again and forgets the reports and requests, so each run starts from the data folder. */
	public void reset() throws IOException, JSONException {
		JSONObject fresh = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "catalog.json").toPath()),
				StandardCharsets.UTF_8));
		synchronized (catalog) {
			for (Iterator<String> keys = catalog.keys(); keys.hasNext();) {
				keys.next();
				keys.remove();
			}
			for (Iterator<String> keys = fresh.keys(); keys.hasNext();) {
				String key = keys.next();
				catalog.put(key, fresh.get(key));
			}
		}
		reports.clear();
		requests.clear();
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		String query = uri.getRawQuery();
		byte[] body = StreamUtils.readFully(exchange.getRequestBody());
		requests.add(exchange.getRequestHeaders().getFirst("User-Agent") + " " + path + (query == null ? "" : "?" + query));
		Reply reply;
		long delay = 0;
		try {
			synchronized (catalog) {
				reply = answer(path, query, params(query), new String(body, StandardCharsets.UTF_8));
				// The ad's optional "delay" (ms) holds back the ad server's answer, outside the lock.
				delay = "/api/common".equals(path) ? catalog.getJSONObject("ad").optLong("delay") : 0;
			}
		} catch (Exception e) {
			reply = error(400, "bad request: " + e);
		}
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		boolean head = "HEAD".equals(exchange.getRequestMethod());
		exchange.sendResponseHeaders(reply.code, head ? -1 : reply.body.length);
		OutputStream out = exchange.getResponseBody();
		if (!head) {
			out.write(reply.body);
		}
		out.close();
	}

	private Reply answer(String path, String query, Map<String, String> q, String body)
			throws JSONException, IOException {
		JSONObject apps = catalog.getJSONObject("apps");
		switch (path) {
		case "/common/config/get": {
			JSONObject app = apps.optJSONObject(String.valueOf(q.get("p")));
			return app == null ? error(404, "no app " + q.get("p")) : data(app.getJSONObject("config"));
		}
		case "/jspt/fenlei/getapp": {
			JSONObject app = apps.optJSONObject(String.valueOf(q.get("type")));
			if (app == null) {
				return error(404, "no app " + q.get("type"));
			}
			JSONObject category = app.getJSONObject("category");
			JSONArray positions = category.getJSONArray("positions");
			JSONArray items = new JSONArray();
			for (int i = 0; i < positions.length(); i++) {
				items.put(new JSONObject().put("item", new JSONObject().put("pos", positions.optString(i))));
			}
			return data(new JSONObject().put("title", category.optString("title"))
					.put("has_more", category.optString("has_more", "0")).put("type_items", items));
		}
		case "/jspt/shipin/get": {
			JSONObject album = catalog.getJSONObject("albums").optJSONObject(String.valueOf(q.get("pos")));
			if (album == null) {
				return error(404, "no album at position " + q.get("pos"));
			}
			JSONArray videos = album.getJSONArray("videos");
			JSONArray items = new JSONArray();
			for (int i = 0; i < videos.length(); i++) {
				JSONObject video = videos.getJSONObject(i);
				items.put(new JSONObject().put("vid", video.optString("vid")).put("name", video.optString("name"))
						.put("pic", video.optString("pic")).put("plays", video.optString("plays")));
			}
			return data(new JSONObject().put("title", album.optString("title"))
					.put("img_url", album.optString("img_url")).put("img_dic", album.optString("img_dic"))
					.put("shipin_jianjie", album.optString("shipin_jianjie"))
					.put("api_player", album.optString("api_player")).put("shipin_items", items));
		}
		case "/jspt/shipin/goods": {
			JSONArray goods = catalog.getJSONObject("goods").optJSONArray(String.valueOf(q.get("vid")));
			boolean shown = goods != null && "on".equals(q.get("goods_switch"));
			return data(new JSONObject().put("goods_list", shown ? goods : new JSONArray())
					.put("app_img", catalog.optString("app_img")));
		}
		case "/jspt/shipin/sprp":
		case "/jspt/shipin/errp":
			reports.add(body.isEmpty() ? path + (query == null ? "" : "?" + query) : body);
			return json(200, new JSONObject().put("status", 0));
		case "/api/common": {
			if (!"get_ad".equals(q.get("action"))) {
				return error(404, "no action " + q.get("action"));
			}
			JSONObject ad = catalog.getJSONObject("ad");
			return json(200, new JSONObject().put("status", ad.getInt("status")).put("show_time", ad.getInt("show_time"))
					.put("launcher_url", ad.optString("launcher_url")).put("detail_url", ad.optString("detail_url")));
		}
		case "/check_config_update":
			return json(200, onlineParams(new JSONObject(body)));
		case "/api/check_app_update": {
			JSONObject latest = catalog.getJSONObject("latest");
			String apk = latest.optString("path");
			File file = file("/apk/" + apk.substring(apk.lastIndexOf('/') + 1));
			return json(200, new JSONObject().put("version", latest.optString("version"))
					.put("version_code", latest.getInt("version_code")).put("update_log", latest.optString("update_log"))
					.put("path", apk).put("size", file == null ? 0 : file.length()));
		}
		default:
			break;
		}
		Reply player = player(path, q);
		if (player != null) {
			return player;
		}
		File file = file(path);
		return file == null ? error(404, "not found: " + path)
				: new Reply(200, type(file.getName()), Files.readAllBytes(file.toPath()));
	}

	/**
	 * The player API named by an album's api_player: the streams (type=bofang), the download (type=xiazai) or,
	 * for a video with a "tx" entry, the backup address as plain text (type=tx) of a vid.
	 */
	private Reply player(String path, Map<String, String> q) throws JSONException {
		JSONObject albums = catalog.getJSONObject("albums");
		for (Iterator<String> it = albums.keys(); it.hasNext();) {
			JSONObject album = albums.getJSONObject(it.next());
			if (!path.equals(URI.create(album.optString("api_player")).getPath())) {
				continue;
			}
			JSONArray videos = album.getJSONArray("videos");
			for (int i = 0; i < videos.length(); i++) {
				JSONObject video = videos.getJSONObject(i);
				if (!video.optString("vid").equals(q.get("vid"))) {
					continue;
				}
				JSONArray streams = video.getJSONArray("streams");
				if ("bofang".equals(q.get("type"))) {
					return new Reply(200, JSON, streams.toString().getBytes(StandardCharsets.UTF_8));
				} else if ("xiazai".equals(q.get("type"))) {
					return json(200, new JSONObject().put("status", 0).put("data",
							new JSONArray().put(streams.getString(0))));
				} else if ("tx".equals(q.get("type")) && video.has("tx")) {
					return new Reply(200, "text/plain; charset=utf-8", video.getString("tx").getBytes(StandardCharsets.UTF_8));
				}
				return error(404, "no type " + q.get("type"));
			}
		}
		return null;
	}

	/** Online parameters: unchanged ("No") when the client holds the catalogue's last_config_time; list values go one per line. */
	private JSONObject onlineParams(JSONObject request) throws JSONException {
		JSONObject umeng = catalog.getJSONObject("umeng");
		String time = umeng.optString("last_config_time");
		JSONObject reply = new JSONObject().put("last_config_time", time)
				.put("report_policy", umeng.getInt("report_policy")).put("report_interval", umeng.getInt("report_interval"));
		if (time.equals(request.optString("last_config_time"))) {
			return reply.put("config_update", "No");
		}
		JSONObject params = new JSONObject();
		JSONObject source = umeng.getJSONObject("online_params");
		for (Iterator<String> it = source.keys(); it.hasNext();) {
			String key = it.next();
			JSONArray list = source.optJSONArray(key);
			StringBuilder lines = new StringBuilder();
			for (int i = 0; list != null && i < list.length(); i++) {
				lines.append(i == 0 ? "" : "\n").append(list.optString(i));
			}
			params.put(key, list == null ? source.optString(key) : lines.toString());
		}
		return reply.put("config_update", "Yes").put("online_params", params);
	}

	/** A file under data/files for /files/..., or under data/files/apk for /apk/...; null when there is none. */
	private File file(String path) {
		String name = path.startsWith("/files/") ? path.substring("/files/".length())
				: path.startsWith("/apk/") ? path.substring(1) : null;
		if (name == null || name.contains("..")) {
			return null;
		}
		File file = new File(dataDir, "files/" + name);
		return file.isFile() ? file : null;
	}

	private static String type(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1);
		switch (ext) {
		case "png":
			return "image/png";
		case "mp4":
			return "video/mp4";
		case "apk":
			return "application/vnd.android.package-archive";
		case "html":
			return "text/html; charset=utf-8";
		default:
			return "application/octet-stream";
		}
	}

	private static Map<String, String> params(String query) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	/** The backend's answer: status 0, a hash of the data (the client sends it back with its next request) and the data. */
	private static Reply data(JSONObject data) throws JSONException {
		return json(200, new JSONObject().put("status", 0).put("hash", Integer.toHexString(data.toString().hashCode()))
				.put("data", data));
	}

	private static Reply error(int code, String message) {
		try {
			return json(code, new JSONObject().put("status", 1).put("error", message));
		} catch (JSONException e) {
			return new Reply(code, JSON, new byte[0]);
		}
	}

	private static Reply json(int code, JSONObject json) {
		return new Reply(code, JSON, json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static final class Reply {
		final int code;
		final String type;
		final byte[] body;

		Reply(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}
	}
}
