// Stand-in for umeng's network client: posts a request's JSON and builds the answer from the reply.
package app.cache;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import com.umeng.a.a.c;

public abstract class gf {

    private static final int TIMEOUT = 10 * 1000;

    /** Whether the request may follow redirects. */
    public abstract boolean a();

    /** Posts the request; the answer is built by cls's JSONObject constructor, null on failure. */
    public <T> T a(c request, Class<T> cls) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setInstanceFollowRedirects(a());
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(request.json.toString().getBytes("UTF-8"));
            } finally {
                StreamUtils.closeQuietly(out);
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            byte[] body;
            try {
                body = StreamUtils.readFully(in);
            } finally {
                StreamUtils.closeQuietly(in);
            }
            return cls.getConstructor(JSONObject.class).newInstance(new JSONObject(new String(body, "UTF-8")));
        } catch (Exception e) {
            ge.c("MobclickAgent", "request error: " + request.url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
