/*
 * Sets up a WebView, registers a JavaScript interface that passes page messages to a
 * MetricsBridge, and loads the given markup as inline content. MetricsBridge parses each message
 * as JSON. When its type field equals one expected value, it reads four integers, combines them
 * with the WebView's current size into a TouchData, and hands that to the caller's
 * MetricsListener. The interface is added before the content loads so that scripts in the page can
 * reach it when they run.
 */
package com.pelbeza.sdk.ad.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.utils.WebViewConfigurator;

import org.json.JSONObject;

public class JsBridgeLoader {

    @SuppressLint("AddJavascriptInterface")
    public static void loadContent(Context context, WebView webView, String content, MetricsListener metricsListener) {
        WebViewConfigurator.configureWebView(context, webView);

        MetricsBridge mMetricsBridge = new MetricsBridge(webView, metricsListener);
        webView.addJavascriptInterface(new WebViewBridge(mMetricsBridge), StringFog.a(new byte[]{}, new byte[]{}));
        // The base URL is null and there is no history URL. The MIME type and the encoding both
        // come from StringFog.a values.
        webView.loadDataWithBaseURL(null, content, StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}), null);
    }

    public interface MetricsListener {
        void onMetrics(TouchData metrics);
    }

    public static class MetricsBridge implements WebViewBridge.MessageListener {
        private WebView webView;
        private MetricsListener metricsListener;

        public MetricsBridge(WebView webView, MetricsListener metricsListener) {
            this.webView = webView;
            this.metricsListener = metricsListener;
        }

        /**
         * The down point goes into x/y and the up point into clickX/clickY; the double fields and
         * the times stay at their defaults. For example, down (10,20) and up (12,22) on a 320x50
         * view gives width 320, height 50, x 10, y 20, clickX 12, clickY 22.
         */
        private static TouchData buildMetrics(WebView webView, int downX, int downY, int upX, int upY) {
            TouchData metrics = new TouchData();
            metrics.width = webView.getWidth();
            metrics.height = webView.getHeight();
            metrics.x = downX;
            metrics.y = downY;
            metrics.clickX = upX;
            metrics.clickY = upY;
            return metrics;
        }

        @Override
        public final void onMessage(String message) {
            // Malformed JSON, a missing key, a non-integer value and any exception thrown by the
            // listener all land in the empty catch, so such a message is dropped without notice.
            try {
                JSONObject json = new JSONObject(message);
                String type = json.getString(StringFog.a(new byte[]{}, new byte[]{}));
                if (StringFog.a(new byte[]{}, new byte[]{}).equals(type)) {
                    TouchData metrics = buildMetrics(webView, json.getInt(StringFog.a(new byte[]{}, new byte[]{})),
                            json.getInt(StringFog.a(new byte[]{}, new byte[]{})), json.getInt(StringFog.a(new byte[]{}, new byte[]{})),
                            json.getInt(StringFog.a(new byte[]{}, new byte[]{})));
                    // A null listener is allowed; the metrics are then built and discarded.
                    if (metricsListener != null) {
                        metricsListener.onMetrics(metrics);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
}
