// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils (not served by any registry): real HTTP with HttpURLConnection
// on a background thread, callbacks on the main thread. No response cache; download neither resumes nor renames.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private static final int TIMEOUT = 15 * 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils() {
    }

    /**
     * Returns nothing, while xUtils' send returns a handler through which the caller can cancel
     * the request; here a started request cannot be stopped.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    /** GET, or POST with the params' body parameters form-encoded as UTF-8; the answer is the body as text. */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        execute(callBack, new Work<String>() {
            @Override
            public String run() throws IOException, HttpException {
                HttpURLConnection conn = open(method, url, params);
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    copy(conn, out, callBack);
                    return out.toString(charset(conn.getContentType()));
                } finally {
                    conn.disconnect();
                }
            }
        });
    }

    /** GETs url into the file target (parent folders are made) and answers that file. */
    public void download(final String url, final String target, boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callBack) {
        execute(callBack, new Work<File>() {
            @Override
            public File run() throws IOException, HttpException {
                HttpURLConnection conn = open(HttpRequest.HttpMethod.GET, url, null);
                File file = new File(target);
                try {
                    File parent = file.getParentFile();
                    if (parent != null) parent.mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        copy(conn, out, callBack);
                    } finally {
                        out.close();
                    }
                    return file;
                } catch (IOException e) {
                    file.delete();
                    throw e;
                } finally {
                    conn.disconnect();
                }
            }
        });
    }

    private interface Work<T> {
        T run() throws IOException, HttpException;
    }

    private <T> void execute(final RequestCallBack<T> callBack, final Work<T> work) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        // Each request gets its own new daemon thread, unlike xUtils, which runs requests on a
        // shared thread pool.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpException error;
                try {
                    final T result = work.run();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<T>(result));
                        }
                    });
                    return;
                } catch (HttpException e) {
                    error = e;
                } catch (IOException e) {
                    error = new HttpException(e.getMessage(), e);
                } catch (RuntimeException e) {
                    error = new HttpException(e.toString(), e);
                }
                final HttpException failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(failure, failure.getMessage());
                    }
                });
            }
        }, "HttpUtils");
        thread.setDaemon(true);
        thread.start();
    }

    private static HttpURLConnection open(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws IOException, HttpException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod(method.name());
        if (method == HttpRequest.HttpMethod.POST) {
            byte[] body = (params == null ? "" : params.getFormBody()).getBytes("UTF-8");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream os = conn.getOutputStream();
            try {
                os.write(body);
            } finally {
                os.close();
            }
        }
        int code = conn.getResponseCode();
        if (code >= 300) {
            String msg = code + " " + conn.getResponseMessage();
            conn.disconnect();
            throw new HttpException(msg, null);
        }
        return conn;
    }

    private void copy(HttpURLConnection conn, OutputStream out, final RequestCallBack<?> callBack) throws IOException {
        long length = conn.getContentLengthLong();
        long current = 0;
        InputStream in = conn.getInputStream();
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                current += n;
            }
        } finally {
            in.close();
        }
        final long total = length < 0 ? current : length;
        final long done = current;
        // Progress is posted to onLoading only once, after the whole body has been read, with
        // current equal to total; xUtils instead reports progress repeatedly while the transfer
        // runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, done, false);
            }
        });
    }

    private static String charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    return part.substring(8).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }
}
