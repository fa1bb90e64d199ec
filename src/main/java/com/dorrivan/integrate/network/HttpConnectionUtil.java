/*
 * Sends form-encoded GET or POST requests on a new background thread and hands the result back on
 * the main looper. asyncConnect starts the thread, connect performs one blocking request that
 * returns the body or null, and encode builds the query string. A null from connect is retried
 * once when resend is set and then becomes onFault; otherwise onComplete receives the body with
 * the caller's tag.
 */
package com.dorrivan.integrate.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单请求：在工作线程发送，结果回到主线程
 */
public class HttpConnectionUtil {

    public enum HttpMethod {
        GET, POST
    }

    public interface HttpConnectionCallback {

        void onFault();

        void onComplete(String response, Object tag);
    }

    /**
     * 失败时重发一次
     */
    public static void asyncConnect(String url, Map<String, ?> params, HttpMethod method, Object tag,
                                    HttpConnectionCallback callback) {
        asyncConnect(url, params, method, tag, callback, true);
    }

    /**
     * @param resend 请求失败（网络错误或非 200 响应）时是否再发一次
     */
    public static void asyncConnect(final String url, final Map<String, ?> params, final HttpMethod method,
                                    final Object tag, final HttpConnectionCallback callback, final boolean resend) {
        // Created on the calling thread but bound to the main looper, so the callback always runs
        // on the UI thread whichever thread calls this.
        final Handler handler = new Handler(Looper.getMainLooper());
        // A fresh thread for every request, with no pool or limit.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = connect(url, params, method);
                // At most two attempts: the retry runs immediately with no delay, and its result
                // is final.
                if (response == null && resend) {
                    response = connect(url, params, method);
                }
                final String result = response;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            // callback must not be null; it is invoked without a check.
                            callback.onFault();
                        } else {
                            callback.onComplete(result, tag);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * @return 响应内容，失败时为 null
     */
    private static String connect(String url, Map<String, ?> params, HttpMethod method) {
        HttpURLConnection connection = null;
        try {
            String query = encode(params);
            boolean isGet = method == HttpMethod.GET;
            // For GET the query is appended after ? only when it is non-empty, so {a=1} gives
            // url?a=1; for POST it goes in the body instead.
            connection = (HttpURLConnection) new URL(isGet && !query.isEmpty() ? url + "?" + query : url).openConnection();
            // Values are in milliseconds: 10 s to connect and 10 s for each blocking read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method.name());
            if (!isGet) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200, such as 204 or 500, counts as failure and triggers the
            // retry.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("JY_SDK", url + " response code " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4 KB chunks until read returns -1 at end of stream.
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            Log.e("JY_SDK", url + " request failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early non-200 return, so the connection is
                // always released.
                connection.disconnect();
            }
        }
    }

    /**
     * A null map gives an empty string. Keys and values are URL-encoded as UTF-8, with values
     * passed through String.valueOf, so a null value is sent as the text null; pair order follows
     * the map's iteration order.
     */
    private static String encode(Map<String, ?> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Puts the separator only between pairs, so {a=1, b=x y} becomes a=1&b=x+y.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
