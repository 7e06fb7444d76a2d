/*
 * Glide stream loader that downloads a URL string with a shared OkHttpClient and reports download
 * progress. getResourceFetcher creates a ProgressDataFetcher for each load. Its loadData runs the
 * call synchronously and returns the byte stream of a ProgressResponseBody, which wraps the
 * network source in a ForwardingSource. That source counts bytes on every read and posts the
 * running total to the listener on the main thread. Glide runs loadData on a worker thread and
 * calls cleanup afterwards; cancel may arrive from another thread.
 */
package com.lorlemex.bikeassistant.util.glide.progress;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.lorlemex.bikeassistant.util.glide.ProgressListener;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 带下载进度的 Glide 图片加载器：用 OkHttp 请求图片，读取时在主线程回调 ProgressListener
 */
public class ProgressModelLoader implements StreamModelLoader<String> {

    /**
     * One client for all loads shares a single connection pool and dispatcher across requests.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Every fetcher this loader creates reports to this same listener.
     */
    private final ProgressListener progressListener;

    public ProgressModelLoader(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
        // Width and height are not passed on, so the whole image is downloaded and any resizing
        // happens later in Glide.
        return new ProgressDataFetcher(model, progressListener);
    }

    /**
     * 请求图片并返回带进度统计的输入流
     */
    private static class ProgressDataFetcher implements DataFetcher<InputStream> {

        private final String url;
        private final ProgressListener listener;
        /**
         * Marked volatile because cancel reads it from a thread other than the one running
         * loadData.
         */
        private volatile Call call;
        private ResponseBody responseBody;
        private InputStream stream;

        ProgressDataFetcher(String url, ProgressListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            Request request = new Request.Builder().url(url).build();
            call = CLIENT.newCall(request);
            // execute blocks the worker thread until the response headers arrive, and throws
            // IOException if the call was cancelled.
            Response response = call.execute();
            responseBody = response.body();
            // A non-success status becomes an exception, so Glide reports a failed load instead of
            // decoding an error body.
            if (!response.isSuccessful() || responseBody == null) {
                throw new IOException("Request failed with code: " + response.code());
            }
            // The stream is kept so cleanup can close it; reading from it is what drives the
            // progress callbacks.
            stream = new ProgressResponseBody(responseBody, listener).byteStream();
            return stream;
        }

        @Override
        public void cleanup() {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                // 关闭失败可忽略
            }
            // Closing the original body releases the connection even when no wrapped stream was
            // created, as after the failed-status exception above.
            if (responseBody != null) {
                responseBody.close();
            }
        }

        @Override
        public String getId() {
            // The URL serves as Glide's cache key, so the same URL shares cached results whichever
            // listener requested it.
            return url;
        }

        @Override
        public void cancel() {
            // Reading the field into a local keeps the null check and the cancel on the same Call,
            // even if loadData replaces it concurrently.
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }
    }

    /**
     * 读取时统计已读字节数的响应体
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        private final ProgressListener listener;
        /**
         * Built lazily once, so repeated source() calls share one buffer and one byte counter.
         */
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
            this.responseBody = responseBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            // OkHttp returns -1 when the length is unknown, and listeners then receive -1 as the
            // total.
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(progressSource(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source progressSource(Source source) {
            return new ForwardingSource(source) {
                // The counter lives in the anonymous source, so each response body counts on its
                // own.
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // A read at end of stream returns -1, which must not be added to the count.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // The values are copied into finals so the posted Runnable reports this read's
                    // numbers and not later ones.
                    final long current = totalBytesRead;
                    final long total = responseBody.contentLength();
                    // Only the -1 read marks the load as done. For a 5000-byte body read as 2048,
                    // 2048 and 904 bytes and then -1, the posted totals are 2048, 4096, 5000 and
                    // 5000, and only the last has done set to true.
                    final boolean done = bytesRead == -1;
                    if (listener != null) {
                        // 回调在主线程，调用者可以直接更新界面
                        MAIN_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.update(current, total, done);
                            }
                        });
                    }
                    return bytesRead;
                }
            };
        }
    }
}
