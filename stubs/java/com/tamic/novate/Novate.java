// Stands in for com.tamic.novate.Novate (and Novate.Builder) of the Novate HTTP client library,
// which no registry serves. A working replacement: requests go through the JDK's HttpURLConnection
// on a background thread, and the RxStringCallback runs on the main looper.
package com.tamic.novate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tamic.novate.callback.RxStringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Requests pass through no Retrofit, OkHttp or RxJava layer, which the Novate library is built on,
 * so none of their interceptors, converters or schedulers take part. The shared daemon pool runs
 * each request as one blocking call, and every callback step is posted to the main looper.
 */
public final class Novate {

    private static final String TAG = "Novate";
    private static final Executor EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "novate-http");
        t.setDaemon(true);
        return t;
    });

    private final String baseUrl;
    private final Map<String, String> headers;
    private final int timeoutMillis;
    private final boolean log;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Novate(Builder b) {
        baseUrl = b.baseUrl;
        headers = b.headers;
        timeoutMillis = b.timeoutSeconds * 1000;
        log = b.log;
    }

    /** GET baseUrl+path with the params as a URL-encoded query. */
    public void rxGet(String path, Map<String, ?> params, RxStringCallback callback) {
        StringBuilder query = new StringBuilder();
        try {
            if (params != null) {
                for (Map.Entry<String, ?> e : params.entrySet()) {
                    query.append(query.length() == 0 ? "" : "&")
                            .append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e); // UTF-8 is always there
        }
        String url = join(path);
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        send("GET", url, path, null, null, callback);
    }

    /** POSTs the JSON text as the body (application/json;charset=utf-8). */
    public void rxJson(String path, String json, RxStringCallback callback) {
        send("POST", join(path), path, "application/json;charset=utf-8",
                json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8), callback);
    }

    /** POSTs multipart/form-data, one part named "file" per file, with the file's name. */
    public void rxUploadWithPartListByFile(String path, List<File> files, RxStringCallback callback) {
        String boundary = "----NovateBoundary" + Long.toHexString(System.nanoTime());
        send("POST", join(path), path, "multipart/form-data; boundary=" + boundary,
                new Multipart(boundary, files), callback);
    }

    private String join(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        return base + (path.startsWith("/") ? path : "/" + path);
    }

    private void send(String method, String url, Object tag, String contentType, Object body,
                      RxStringCallback callback) {
        final Object t = tag == null ? url : tag;
        mainHandler.post(() -> callback.onStart(t));
        EXECUTOR.execute(() -> {
            try {
                String text = execute(method, url, contentType, body);
                mainHandler.post(() -> callback.onNext(t, text));
            } catch (Exception e) {
                java.lang.Throwable cause = e.getMessage() != null ? e : new IOException(e.toString(), e);
                Throwable error = new Throwable("请求失败 " + method + " " + url + ": " + cause.getMessage(), cause);
                if (log) {
                    Log.w(TAG, error.getMessage(), e);
                }
                mainHandler.post(() -> callback.onError(t, error));
            }
        });
    }

    private String execute(String method, String url, String contentType, Object body) throws IOException {
        if (log) {
            Log.d(TAG, method + " " + url);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);
            conn.setUseCaches(false);
            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = conn.getOutputStream()) {
                    if (body instanceof Multipart) {
                        ((Multipart) body).writeTo(out);
                    } else {
                        out.write((byte[]) body);
                    }
                }
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = in == null ? "" : read(in);
            if (log) {
                Log.d(TAG, code + " " + url + " " + text);
            }
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            return text;
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) != -1; ) {
                bytes.write(buf, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static final class Multipart {
        final String boundary;
        final List<File> files;

        Multipart(String boundary, List<File> files) {
            this.boundary = boundary;
            this.files = files;
        }

        void writeTo(OutputStream out) throws IOException {
            for (File f : files) {
                String type = URLConnection.guessContentTypeFromName(f.getName());
                String head = "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"file\"; filename=\"" + f.getName() + "\"\r\n"
                        + "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.UTF_8));
                try (InputStream in = new FileInputStream(f)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    public static final class Builder {
        private String baseUrl = "";
        private final Map<String, String> headers = new HashMap<>();
        private int timeoutSeconds = 10;
        private boolean log;

        /**
         * The context is ignored here, whereas the Novate library's Builder keeps the context it
         * is given.
         */
        public Builder(Context context) {
        }

        public Builder baseUrl(String url) {
            baseUrl = url;
            return this;
        }

        /** These headers go with every request; values are sent as String.valueOf(value). */
        public Builder addHeader(Map<String, ?> map) {
            for (Map.Entry<String, ?> e : map.entrySet()) {
                headers.put(e.getKey(), String.valueOf(e.getValue()));
            }
            return this;
        }

        /** Used as both connect and read timeout. */
        public Builder connectTimeout(int seconds) {
            timeoutSeconds = seconds;
            return this;
        }

        /** Logs each request and its answer with android.util.Log (tag "Novate"). */
        public Builder addLog(boolean enabled) {
            log = enabled;
            return this;
        }

        /** Accepted and ignored: this stand-in keeps no response cache. */
        public Builder addCache(boolean enabled) {
            return this;
        }

        public Novate build() {
            return new Novate(this);
        }
    }
}
