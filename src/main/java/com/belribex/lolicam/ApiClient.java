package com.belribex.lolicam;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the app's requests with okhttp and hands each result to its HttpCallback on the main
 * thread. When server is set (e.g. "http://127.0.0.1:8080"), every request goes to that server
 * with its path and query kept; unset, URLs go as written.
 */
public class ApiClient {
    public static String appSecret = "APP_SECRET";
    public static String appId = "APP_ID";
    public static String baseUrl = "https://api.example/";
    public static String server;

    static final OkHttpClient client = new OkHttpClient();

    /**
     * Posts params as a form.
     */
    public static void post(String url, Map<String, String> params, HttpCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        HttpRequest request = new HttpRequest();
        request.url = url;
        request.params = params;
        send(request, new Request.Builder().url(resolve(url)).post(form.build()).build(), callback);
    }

    /**
     * Sends a report by GET; a null callback ignores the answer.
     */
    public static void report(String url, HttpCallback callback) {
        request(url, null, callback != null ? callback : new HttpCallback() {
        });
    }

    /**
     * Adds ts and "signature": SignUtils.sign over every parameter present.
     */
    public static void signParams(Map<String, String> params, String ts) {
        params.put("ts", ts);
        params.put("signature", SignUtils.sign(params));
    }

    /**
     * Adds the parameters every request carries: app version and the OS id ("2", Android).
     */
    public static void addParams(Map<String, String> params) {
        params.put("appversion", LoliCamApplication.getVersionName());
        params.put("osid", "2");
    }

    /**
     * Fetches url; tag names the request (okhttp's Request.tag).
     */
    public static void request(String url, String tag, HttpCallback callback) {
        HttpRequest request = new HttpRequest();
        request.url = url;
        send(request, new Request.Builder().url(resolve(url)).tag(tag).build(), callback);
    }

    static HttpUrl resolve(String url) {
        HttpUrl target = HttpUrl.get(url);
        if (server == null) {
            return target;
        }
        HttpUrl to = HttpUrl.get(server);
        return target.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }

    static void send(final HttpRequest request, Request okRequest, final HttpCallback callback) {
        final int id = request.id;
        callback.onStart(id);
        client.newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call c, final IOException e) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(request, e, id);
                    }
                });
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                final ResponseBody body;
                try {
                    body = new ResponseBody(response.code(), response.body().string());
                } finally {
                    response.close();
                }
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(id);
                        callback.onResponse(body, id);
                        if (body.code >= 200 && body.code < 300) {
                            callback.onSuccess(body.body, id);
                        } else {
                            callback.onError(request, new IOException("HTTP " + body.code), id);
                        }
                    }
                });
            }
        });
    }

    static void deliver(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
