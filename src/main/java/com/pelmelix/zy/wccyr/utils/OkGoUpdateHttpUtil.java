/*
 * Implements the update library's HttpManager on top of OkHttp. GET, an empty form POST and
 * download all go through enqueue, which runs the call on OkHttp's threads and posts the outcome
 * to the main thread through mHandler. A text request hands back the body text; a download streams
 * the body into the given file and hands back its path. Only transport failures reach onError.
 */
package com.pelmelix.zy.wccyr.utils;

import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本更新的网络请求，基于OkHttp，结果在主线程回调
 */
public class OkGoUpdateHttpUtil implements HttpManager {
    /**
     * One client is shared by every instance, so all requests share its connection pool and
     * dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread builds this
     * object.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void asyncGet(String url, Callback callback) {
        enqueue(new Request.Builder().url(url).build(), null, callback);
    }

    @Override
    public void asyncPost(String url, Callback callback) {
        // The POST sends an empty form body, because OkHttp requires a body for POST.
        enqueue(new Request.Builder().url(url).post(new FormBody.Builder().build()).build(), null, callback);
    }

    @Override
    public void download(String url, File file, Callback callback) {
        enqueue(new Request.Builder().url(url).build(), file, callback);
    }

    /**
     * 请求url，file为空时回调响应文本，否则把响应写入file并回调其路径
     */
    private void enqueue(Request request, final File file, final Callback callback) {
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // String.valueOf guards against an exception with no message, which would
                        // otherwise be passed on as null.
                        callback.onError(String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result;
                // The HTTP status is not checked, so any response, including an error page, goes
                // to onResponse.
                if (file == null) {
                    result = response.body().string();
                } else {
                    // Try-with-resources closes both streams even if a read or write fails. Such
                    // an IOException is thrown back to OkHttp and is not posted to onError.
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // Reached only after the whole body is written, so the callback never sees a
                    // partial file path.
                    result = file.getPath();
                }
                // result is computed on the OkHttp thread before posting, so the main thread only
                // delivers the callback.
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(result);
                    }
                });
            }
        });
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
