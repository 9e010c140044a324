/*
 * Runs HTTP requests on a fixed worker pool and reports each outcome through an HttpCallback on
 * the main thread. The get helpers check the URL and clamp the timeout. request() then posts
 * before(), opens the connection on the calling thread and hands the exchange to the pool. The
 * worker buffers a 200 body and posts success then after via SuccessNotifier, and it follows a 302
 * by calling request() again. It turns other outcomes into a numeric code posted as fail followed
 * by after. The pool and the main-thread handler are static and shared by all requests.
 */
package com.pelbeza.sdk.core.utils.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.analytics.EventType;
import com.pelbeza.sdk.core.analytics.SDKEventReporter;
import com.pelbeza.sdk.core.others.ErrorCodes;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.MapUtils;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpRequest {

    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});
    /**
     * Default connect and read timeout in milliseconds, also substituted for any requested timeout
     * under 100.
     */
    public static final int TIMEOUT_MS = 30000;
    /**
     * Bound to the main looper, so every callback method runs on the main thread in the order it
     * was posted.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static int lastRequestId = 0;

    /**
     * Creates the pool threads in the security manager's group when one is installed, else in the
     * creating thread's group; every thread gets the same name.
     */
    static final class NamedThreadFactory implements ThreadFactory {
        private final ThreadGroup group;
        private final String namePrefix;

        NamedThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            this.group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            this.namePrefix = StringFog.a(new byte[]{}, new byte[]{});
        }

        @Override
        public final Thread newThread(final Runnable r) {
            // A stack size of 0 leaves the choice of stack size to the VM.
            Thread t = new Thread(group, r,
                    namePrefix,
                    0L);

            // Daemon status and priority are inherited from the creating thread, so both are reset
            // to fixed values here.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }

    /**
     * Copies the stream into memory in 1024-byte chunks; returns null for a null stream or when a
     * read throws IOException, and closes the stream on every path.
     */
    private static ByteArrayOutputStream readStream(InputStream inStream) {
        if (inStream == null) {
            return null;
        }
        ByteArrayOutputStream outStream = null;
        try {
            outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inStream.read(buffer, 0, 1024)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            outStream = null;
        } finally {
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outStream;
    }

    public static final int DEFAULT_POOL_SIZE = 4;
    private static final ExecutorService executor;
    static {
        // Any exception from the config lookup keeps this default of 4.
        int poolSize = DEFAULT_POOL_SIZE;
        try {
            poolSize = APConfigManager.getInstance().getSdkConfig().getHttpThreadCount();
        } catch (Exception e) {}
        // A configured count of 0 or -2 becomes 1, because a fixed pool needs at least one thread.
        poolSize = Math.max(1, poolSize);
        LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + poolSize);
        // Created once at class load; when every thread is busy, new requests wait in the pool's
        // queue.
        executor = Executors.newFixedThreadPool(poolSize, new NamedThreadFactory());
    }


    /**
     * Appending a random UUID makes ids for the same path differ between calls; request() uses the
     * id to tag its log lines.
     */
    public static int generateId(String path) {
        String s = path + UUID.randomUUID().toString();
        return s.hashCode();
    }

    private static void setRequestId(int lastRequestId) {
        HttpRequest.lastRequestId = lastRequestId;
    }

    public static void get(String path, HttpCallback callback) {
        getWithParams(path, null, callback);
    }

    /**
     * The map is sent as request headers, not as query parameters.
     */
    public static void getWithParams(String path, Map<String, String> params, HttpCallback callback) {
        getWithParamsAndTimeout(path, params, TIMEOUT_MS, callback);
    }


    private static void getWithTimeout(String path, int timeout, HttpCallback callback) {
        getWithParamsAndTimeout(path, null, timeout, callback);
    }

    private static void getWithParamsAndTimeout(String path, Map<String, String> params, int timeout, HttpCallback callback) {
        // A rejected URL gets fail and after with no before() call first.
        if (CoreUtils.isEmpty(path) || !isValidUrl(path)) {
            notifyFail(callback, 59994);
            return;
        }
        // For example, a timeout of 50 becomes 30000, while 100 is kept as is.
        request(path, null, params, timeout < 100 ? TIMEOUT_MS : timeout, false, callback);
    }

    /**
     * param becomes the request body and params become headers, with the default timeout.
     */
    private static void postWithParams(String path, byte[] param, Map<String, String> params, HttpCallback callback) {
        if (CoreUtils.isEmpty(path) || !isValidUrl(path)) {
            notifyFail(callback, 59994);
            return;
        }
        request(path, param, params, TIMEOUT_MS, false, callback);
    }

    private static void notifyBefore(final HttpCallback callback) {
        if (callback != null) {
            // Posting keeps before() on the main thread even when request is called from a worker
            // thread.
            MAIN_HANDLER.post(new Runnable() {

                @Override
                public final void run() {
                    callback.before();
                }
            });
        }
    }

    private static void notifySuccess(HttpCallback callback, byte[] data) {
        if (callback != null) {
            MAIN_HANDLER.post(new SuccessNotifier(callback, data));
        }
    }

    private static void notifyFail(final HttpCallback callback, final int code) {
        if (callback != null) {
            MAIN_HANDLER.post(new Runnable() {

                @Override
                public final void run() {
                    // The message comes from ErrorCodes for the given code, and after always
                    // follows fail in the same task.
                    callback.fail(code, ErrorCodes.getErrorMsg(code));
                    callback.after();
                }
            });
        }
    }

    /**
     * Does no URL check itself. A null postData selects the method without a body, directConnect
     * bypasses any proxy, and callback may be null.
     */
    public static void request(final String path, final byte[] postData,
                               final Map<String, String> headers, final int timeout, final boolean directConnect, final HttpCallback callback) {

        // Posted before the work is queued, so before() sits ahead of this request's result on the
        // main queue.
        notifyBefore(callback);

        final int requestId = generateId(path);
        try {
            LogUtils.d(TAG, String.format(StringFog.a(new byte[]{}, new byte[]{}), requestId, (postData == null) ? StringFog.a(new byte[]{}, new byte[]{}) : StringFog.a(new byte[]{}, new byte[]{})) + path + StringFog.a(new byte[]{}, new byte[]{}) + headers + StringFog.a(new byte[]{}, new byte[]{}) + timeout + StringFog.a(new byte[]{}, new byte[]{}) + directConnect);
            // Opened on the caller's thread; a malformed URL throws here and reaches the outer
            // catch as 59999.
            final HttpURLConnection conn = openConnection(path, directConnect);
            executor.execute(new Runnable() {

                @Override
                @SuppressLint("DefaultLocale")
                public final void run() {
                    try {
                        // A body decides the method: one method string with output enabled when
                        // postData is present, another without output otherwise.
                        if (postData != null) {
                            conn.setRequestMethod(StringFog.a(new byte[]{}, new byte[]{}));
                            conn.setDoOutput(true);
                        } else {
                            conn.setRequestMethod(StringFog.a(new byte[]{}, new byte[]{}));
                            conn.setDoOutput(false);
                        }

                        // The same value bounds the connect phase and each individual read.
                        conn.setConnectTimeout(timeout);
                        conn.setReadTimeout(timeout);

                        conn.setDoInput(true);
                        conn.setUseCaches(false);
                        // Automatic redirects are off, so a 302 reaches the manual branch below
                        // instead of being followed silently.
                        conn.setInstanceFollowRedirects(false);

                        if (headers != null && !headers.isEmpty()) {
                            for (Map.Entry<String, String> entry : headers.entrySet()) {
                                conn.addRequestProperty(entry.getKey(), entry.getValue());
                            }
                        }

                        if (postData != null) {
                            // Getting the output stream opens the connection, so the headers above
                            // must be added before this line.
                            conn.getOutputStream().write(postData);
                        }

                        // Sends the request if it is not yet sent, then blocks until the status
                        // line arrives or the read timeout expires.
                        int responseCode = conn.getResponseCode();
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            InputStream inStream = conn.getInputStream();
                            ByteArrayOutputStream body = readStream(inStream);
                            byte[] data = body == null ? null : body.toByteArray();
                            // data is null only when readStream hit an IOException while reading
                            // the body.
                            if (data != null) {
                                LogUtils.d(StringFog.a(new byte[]{}, new byte[]{}), String.format(StringFog.a(new byte[]{}, new byte[]{}), requestId));
                                notifySuccess(callback, data);
                                return;
                            }
                            // Fallback: report the raw response body; the caller hears 59999 either way
                            try {
                                LogUtils.d(StringFog.a(new byte[]{}, new byte[]{}), String.format(StringFog.a(new byte[]{}, new byte[]{}), requestId) + StringFog.a(new byte[]{}, new byte[]{}));
                                String html = readStream(inStream).toString(StringFog.a(new byte[]{}, new byte[]{}));
                                // The analytics event carries the request path and the body
                                // decoded as text.
                                SDKEventReporter.reportSdkErrEvent(EventType.HTTP_RESPONSE_ERROR, MapUtils.toMap(new String[]{}, new Object[]{path, html}));
                                notifyFail(callback, 59999);
                                return;
                            } catch (Exception e) {
                                notifyFail(callback, 59999);
                                return;
                            }
                        }
                        // Redirects are followed manually; one with no target fails as any other code
                        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                            String redirect = conn.getHeaderField(StringFog.a(new byte[]{}, new byte[]{}));
                            if (CoreUtils.isNotEmpty(redirect)) {
                                conn.disconnect();
                                // The recursive call posts before() again and draws a new id; the
                                // callback hears the final result only once, from the last hop.
                                request(redirect, postData, headers, timeout, directConnect, callback);
                                return;
                            }
                        }
                        LogUtils.d(StringFog.a(new byte[]{54, 89, 63, 93, 35, 89, 63, 108, 27, 121, 18, 123}, new byte[]{}), String.format(StringFog.a(new byte[]{-10, -103, -56, -104, -35, -124, -61, -104, -56, -53, -114, -53, -120, -113, -16, -43, -109, -53, -56, -103, -33, -124, -33, -47, -115}, new byte[]{}), requestId) + StringFog.a(new byte[]{-2, -63, -69, -32, -88, -9, -84, -78, -74, -13, -83, -78, -84, -9, -86, -25, -84, -4, -2, -13, -80, -78, -69, -32, -84, -3, -84, -68, -2, -9, -84, -32, -79, -32, -2, -15, -79, -10, -69, -78, -28, -78}, new byte[]{}) + responseCode);
                        // Any status other than 200 or a 302 with a target lands here, for example
                        // 204, 301 or 404 all give 59998.
                        notifyFail(callback, 59998);
                    } catch (Exception e) {
                        LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), String.format(StringFog.a(new byte[]{}, new byte[]{}), requestId), e);
                        // Exceptions thrown during the exchange, such as a timeout or a refused
                        // connection, become 59997.
                        notifyFail(callback, 59997);
                    } finally {
                        // Runs on every exit from the try, including the early returns after
                        // success or a redirect.
                        if (conn != null) {
                            try {
                                conn.disconnect();
                            } catch (Exception e2) {
                                LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), String.format(StringFog.a(new byte[]{}, new byte[]{}), requestId), e2);
                                notifyFail(callback, 59997);
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            LogUtils.v(TAG, String.format(StringFog.a(new byte[]{}, new byte[]{}), requestId) + e.toString());
            // Failures on the calling thread, such as a bad URL or the pool rejecting the task,
            // become 59999.
            notifyFail(callback, 59999);
        }
    }

    /**
     * Compiles the pattern on each call, and matches() requires the whole URL to match, not a
     * prefix.
     */
    private static boolean isValidUrl(String url) {
        Pattern pattern = Pattern.compile(StringFog.a(new byte[]{}, new byte[]{}));
        Matcher matcher = pattern.matcher(url);
        return matcher.matches();
    }

    /**
     * Proxy.NO_PROXY skips the system proxy settings; the other branch lets the default proxy
     * selection apply. Neither call connects yet.
     */
    private static HttpURLConnection openConnection(String url, boolean directConnect) throws Exception {
        if (directConnect) {
            return (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        } else {
            return (HttpURLConnection) new URL(url).openConnection();
        }
    }

}
