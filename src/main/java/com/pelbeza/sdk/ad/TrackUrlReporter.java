/*
 * Sends ad tracking URLs one at a time by HTTP GET, after filling macro tokens with the current
 * time, the device's WLAN IPv4 address, ad size, position and touch coordinates, and an optional
 * cm value. Each request's after callback drops the sent URL from the caller's list and recurses
 * on the rest. A failed request hands its final URL and headers to retry, which posts a
 * TrackUrlRetryTask on the main thread.
 */
package com.pelbeza.sdk.ad;

import android.os.Handler;
import android.os.Looper;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.utils.AdLayoutUtils;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.DeviceInfoUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.http.HttpCallback;
import com.pelbeza.sdk.core.utils.http.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class TrackUrlReporter {

    /**
     * Bound to the main looper, so every retry task runs on the UI thread once its 500 ms delay
     * has passed.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final String TAG = StringFog.a(new byte[]{},
            new byte[]{});

    /**
     * Pixel values of the ad view and touch point. They are substituted raw into the URL, and also
     * through pxToDp for a second set of tokens.
     */
    public static class MacroParams {
        public int adType;
        public int position;
        public int width;
        public int height;
        public int downX;
        public int downY;

        public MacroParams(int adType, int position, int width, int height, int downX, int downY) {
            this.adType = adType;
            this.position = position;
            this.width = width;
            this.height = height;
            this.downX = downX;
            this.downY = downY;
        }

        @Override
        public String toString() {
            return StringFog.a(new byte[]{}, new byte[]{}) + adType + StringFog.a(new byte[]{}, new byte[]{}) + position + StringFog.a(new byte[]{}, new byte[]{}) + width + StringFog.a(new byte[]{}, new byte[]{}) + height + StringFog.a(new byte[]{}, new byte[]{}) + downX + StringFog.a(new byte[]{}, new byte[]{}) + downY + '}';
        }
    }

    /**
     * Only the first entry is sent per call. The list must be mutable because after() removes from
     * it, and a null or empty list ends the chain.
     */
    public static void report(final List<String> urls, final MacroParams macroParams, final String cm) {

        if (urls != null && urls.size() != 0) {
            String url = urls.get(0);

            // replaceAll reads each token as a regular expression and each value as a replacement
            // string. Every occurrence is replaced, and a $ or backslash in a value such as cm is
            // given special meaning.
            url = url.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), String.valueOf(System.currentTimeMillis()));
            url = url.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), DeviceInfoUtils.getWlanIpv4Address());

            if (macroParams != null) {
                url = url.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), String.valueOf(macroParams.adType));
                url = url.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), String.valueOf(macroParams.position));
                url = url.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), String.valueOf(macroParams.width));
                url = url.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), String.valueOf(macroParams.height));
                url = url.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), String.valueOf(macroParams.downX));
                url = url.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), String.valueOf(macroParams.downY));
                // Converted variants of the macros above
                if (url.contains(StringFog.a(new byte[]{}, new byte[]{}))) {
                    url = url.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), String.valueOf(AdLayoutUtils.pxToDp(APCore.getContext() , macroParams.downX)));
                }
                if (url.contains(StringFog.a(new byte[]{}, new byte[]{}))) {
                    url = url.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), String.valueOf(AdLayoutUtils.pxToDp(APCore.getContext() , macroParams.downY)));
                }
                if (url.contains(StringFog.a(new byte[]{}, new byte[]{}))) {
                    url = url.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), String.valueOf(AdLayoutUtils.pxToDp(APCore.getContext() , macroParams.width)));
                }
                if (url.contains(StringFog.a(new byte[]{}, new byte[]{}))) {
                    url = url.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), String.valueOf(AdLayoutUtils.pxToDp(APCore.getContext() , macroParams.height)));
                }
                if (url.contains(StringFog.a(new byte[]{}, new byte[]{}))) {
                    url = url.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), String.valueOf(AdLayoutUtils.pxToDp(APCore.getContext() , macroParams.adType)));
                }
                if (url.contains(StringFog.a(new byte[]{}, new byte[]{}))) {
                    url = url.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), String.valueOf(AdLayoutUtils.pxToDp(APCore.getContext() , macroParams.position)));
                }
            }
            if (cm != null) {
                url = url.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), cm);
            }


            LogUtils.v(TAG, StringFog.a(new byte[]{}, new byte[]{}) + url);

            // Carries the user agent from CoreUtils.getUA plus one fixed header. The same map
            // travels with every retry of this URL.
            Map<String, String> headers = new HashMap<>();
            headers.put(StringFog.a(new byte[]{}, new byte[]{}), CoreUtils.getUA(APCore.getContext()));
            headers.put(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
            // The callbacks need an effectively final copy because url is reassigned above.
            final String originalUrl = url;
            HttpRequest.getWithParams(url, headers, new HttpCallback() {
                @Override
                public void before() {
                }

                @Override
                public void after() {
                    // Removing the sent entry and recursing walks the list in order, one request
                    // after another, until the list is empty.
                    urls.remove(0);
                    report(urls, macroParams, cm);
                }

                @Override
                public void success(byte[] data) {
                    LogUtils.d(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + originalUrl);
                }

                @Override
                public void fail(int code, String msg) {
                    // A fresh counter of 2 for each failed URL allows up to two more attempts.
                    // Runs that read 2 and then 1 resend, and a run that reads 0 stops.
                    retry(originalUrl, headers, new AtomicInteger(2));
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    // Retries the request after 500 ms while the counter stays positive
    static void retry(final String url, final Map<String, String> headers, AtomicInteger retryCount) {
        // The same AtomicInteger instance is handed to every repost, so its decrements add up
        // across attempts.
        mainHandler.postDelayed(new TrackUrlRetryTask(retryCount, url, headers), 500);
    }
}
